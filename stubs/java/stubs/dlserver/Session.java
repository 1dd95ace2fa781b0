/*
 * Part of the DiveLine server stand-in (see Main): one client connection. It is the rpc_handler of
 * the procedures it answers, with the arguments and return values the didp protocol declares for
 * them; every other procedure stays without a handler, which the rpc layer answers with its own
 * "unimplemented" error (100047). The rpc layer sends a handler's result as the one final reply, so
 * the blocks of a files_download go out before it as intermediate replies (beforeSend, which the
 * connection's transport calls).
 */
package stubs.dlserver;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.zallabex.libclient.access_token_info;
import com.zallabex.libclient.auth_state;
import com.zallabex.libclient.client_files;
import com.zallabex.libclient.dlUserMetaInfo;
import com.zallabex.libclient.file_name_info;
import com.zallabex.libclient.last_login_info;
import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_handler;
import com.zallabex.librpc.rpc_message;
import com.zallabex.librpc.rpc_result;
import com.zallabex.librpc.rpc_type_encoding_data;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_base;
import com.zallabex.librpc.rpcdl.rpcdl_procedure;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.rpccommonConstants;
import com.zallabex.librpc.transports.rpc_transport;
import com.zallabex.libutil.bcol;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

class Session implements rpc_handler {
	static final String PRODUCT = "DiveLine (stand-in)";
	static final String VERSION = "7.2 (1)";

	/** procedure number, version: what this stand-in answers */
	static final int[][] ANSWERED = {
			{ 4, 2 }, { 8193, 6 }, { 8194, 1 }, { 8315, 1 }, { 8361, 1 }, { 8380, 1 }, // connection
			{ 8249, 9 }, { 8528, 1 }, { 8252, 1 }, { 8337, 3 }, { 8477, 1 }, { 8477, 2 }, { 8529, 1 }, { 8529, 2 }, // sign-in
			{ 8531, 1 }, { 8532, 1 }, { 8533, 1 }, { 8212, 1 }, { 8212, 2 }, { 8273, 1 }, { 8527, 1 }, // tokens, files, DIDB
			{ 8534, 1 }, // published tables
			{ 8195, 3 }, { 8333, 1 }, { 8198, 1 }, { 8199, 1 }, // models
			{ 8197, 1 }, { 8204, 1 }, { 8205, 1 }, { 8363, 2 }, { 8332, 1 }, { 8339, 1 } }; // windows
	/** callable before a login */
	static final int[] BEFORE_LOGIN = { 4, 8193, 8194, 8249, 8252, 8337, 8361, 8380, 8528, 8529 };
	/** the type of the Security section of the server policies, as client_policies reads them */
	static final int SECURITY_POLICIES = 0x53454350;

	private final Main server;
	private final Store store;
	private final rpcdl protocol;
	private final String peer;
	private final String sessionId;
	private Store.User user;
	final Views views;
	/** the blocks of a files_download of this thread, sent before its final reply (see beforeSend) */
	private final ThreadLocal<List<byte[]>> downloads = new ThreadLocal<>();

	Session(Main server, rpcdl protocol, String peer) {
		this.server = server;
		this.store = server.store;
		this.protocol = protocol;
		this.peer = peer;
		this.sessionId = store.newSecret();
		this.views = new Views(store);
	}

	/**
	 * Makes handler the handler of the ANSWERED procedures of protocol, as the protocol's own
	 * find_procedure finds them for a received request. The generated protocol classes are the
	 * client's, whose procedures carry no handler and keep it in a field of their own package, so
	 * the lookup and the field are reached through reflection.
	 */
	static void serve(rpcdl protocol, rpc_handler handler) throws ReflectiveOperationException {
		Method find = rpcdl_base.class.getDeclaredMethod("find_procedure", int.class, int.class);
		Field handlerField = rpcdl_procedure.class.getDeclaredField("handler");
		find.setAccessible(true);
		handlerField.setAccessible(true);
		for (int[] a : ANSWERED)
			handlerField.set(find.invoke(protocol, a[0], a[1]), handler);
	}

	@Override
	public rpc_arglist invoke(dienv owner, int number, int version, rpc_arglist p) throws errobj_exception {
		if (user == null && !contains(BEFORE_LOGIN, number))
			throw new errobj_exception(errdefns.DIERR_AUTH_REQUIRED);
		rpc_arglist r = new rpc_arglist();
		switch (number) {
		case 4: // handshake: agree on type encodings
			return negotiate(p);
		case 8193: // handshake
			r.addArgument(rpc_arg.wrap_string("product name", PRODUCT));
			r.addArgument(rpc_arg.wrap_string("version", VERSION));
			r.addArgument(rpc_arg.wrap_string("session id", sessionId));
			r.addArgument(rpc_arg.wrap_int32("port", server.getPort()));
			r.addArgument(rpc_arg.wrap_string("node name", "localhost"));
			r.addArgument(rpc_arg.wrap_ofile("policies", policies()));
			return r;
		case 8194: // version
			r.addArgument(rpc_arg.wrap_string("version", VERSION));
			return r;
		case 8249: // auth_password_login
			return loggedIn(store.login(p.unwrap_string("username"), p.unwrap_password_string("password")), r);
		case 8528: // auth_token_login: an access token, or an id_token of the OIDC issuer
			if ("oidc bearer".equals(p.unwrap_string("id token type")))
				return loggedIn(store.oidcLogin(p.unwrap_password_string("id token")), r);
			if (!"user access token".equals(p.unwrap_string("id token type")))
				throw new errobj_exception(errdefns.DIERR_RPC_LOGIN_FAILED);
			return loggedIn(store.tokenLogin(p.unwrap_password_string("id token")), r);
		case 8529: // auth_preauthenticate (versions 1 and 2, any user and provider)
			r.addArgument(rpc_arg.wrap_auth_state("auth state", store.authState()));
			return r;
		case 8252: // auth_dlcgi_get_url: there is no dlcgi here
			throw new errobj_exception(errdefns.DIERR_DLCGI_NOT_SUPPORTED);
		case 8337: // auth_gateway_login: this is no gateway
			throw new errobj_exception(errdefns.DIERR_WEBAUTH_NOT_GATEWAY);
		case 8315: // set_locale_info
			return r;
		case 8361: // quit (the client closes the connection)
			return r;
		case 8380: // get_client_address
			r.addArgument(rpc_arg.wrap_string("ip address", peer));
			return r;
		case 8477: { // auth_one_time_password: good for one login of this user
			String otp = store.newSecret();
			user.oneTimePasswords.put(otp, Boolean.TRUE);
			r.addArgument(rpc_arg.wrap_password_string("password", otp));
			return r;
		}
		case 8212: // files_list_with_info
			r.addArgument(rpc_arg.wrap_file_name_info_array("filelist", list(p.unwrap_string("directory"))));
			return r;
		case 8273: // files_download: the blocks go as intermediate replies, this is the final one
			downloads.set(download(p));
			return r;
		case 8534: // cfg_get_published_table_infos
			r.addArgument(rpc_arg.wrap_published_table_info_array("table infos", store.publishedTables()));
			return r;
		case 8527: // didb_get_data_to_json_str
			r.addArgument(rpc_arg.wrap_utf8string("json string", didb(p)));
			return r;
		case 8531: // user_get_access_tokens
			synchronized (store) {
				List<access_token_info> l = new ArrayList<>();
				for (Store.Token t2 : user.tokens.values()) {
					access_token_info i = new access_token_info();
					i.name = t2.name;
					i.comment = t2.comment;
					i.created = t2.created;
					i.expires = t2.expires;
					l.add(i);
				}
				r.addArgument(rpc_arg.wrap_access_token_info_array("tokens", l.toArray(new access_token_info[0])));
			}
			return r;
		case 8532: { // user_add_access_token
			Store.Token t2 = new Store.Token();
			t2.name = p.unwrap_utf8string("name");
			t2.comment = p.unwrap_utf8string("comment");
			t2.expires = p.unwrap_int32("expires");
			t2.created = (int) (System.currentTimeMillis() / 1000);
			t2.value = store.newSecret();
			synchronized (store) {
				user.tokens.put(t2.name, t2);
			}
			r.addArgument(rpc_arg.wrap_string("token", t2.value));
			return r;
		}
		case 8533: // user_remove_access_token
			synchronized (store) {
				user.tokens.remove(p.unwrap_utf8string("name"));
			}
			return r;
		case 8195: // cs_open_model
			return views.openModel(p.unwrap_string("filename"));
		case 8197: // cs_open
			return views.openColset(p);
		case 8198: // db_key_value
			return views.keyValue(p);
		case 8199: // db_key_populate
			return views.keyPopulate(p);
		case 8204: // cs_update_level
			return views.updateLevel(p);
		case 8205: // cs_update_hind_col
			return views.updateHind(p);
		case 8363: // cs_setaux
			return views.setAux(p);
		case 8332: // cs_close
			return views.closeColset(p);
		case 8333: // cs_close_view
			return views.closeView(p);
		case 8339: // view_parse_kvalue
			return views.parseKvalue(p);
		}
		throw new errobj_exception(errdefns.DIERR_RPC_PROC_UNIMPLEMENTED);
	}

	/**
	 * The protocol picks its encodings from the client's list the way the client's own
	 * negotiate_encoders does, through an rpc whose one call is answered here with that list; the
	 * list it sends there (its own) is the reply, so both ends pick the same encodings. No charset
	 * is given, so both keep their default.
	 */
	private rpc_arglist negotiate(rpc_arglist p) throws errobj_exception {
		rpc_type_encoding_data[] theirs = p.unwrap_librpc_type_encoding_data_array("type encodings");
		rpc_arglist reply = new rpc_arglist();
		rpc local = new rpc(null, protocol, null) {
			@Override
			public rpc_result remote_call(int procnum, int version, rpc_arglist args) throws errobj_exception {
				reply.addArgument(rpc_arg.wrap_librpc_type_encoding_data_array("type encodings",
						args.unwrap_librpc_type_encoding_data_array("type encodings")));
				reply.addArgument(rpc_arg.wrap_string("string charset", null));
				rpc_arglist r = new rpc_arglist();
				r.addArgument(rpc_arg.wrap_librpc_type_encoding_data_array("type encodings", theirs));
				r.addArgument(rpc_arg.wrap_string("string charset", null));
				return new rpc_result(true, r);
			}
		};
		try {
			protocol.negotiate_encoders(local);
		} finally {
			local.destroy();
		}
		return reply;
	}

	/** The server policies of the handshake: the sign-in it asks for (the default auth state) */
	private ofile policies() {
		obj auth = new obj("auth", 0);
		auth.set_attr_value("state", store.authState().getNextAuth());
		obj details = store.oidcDetails();
		if (details != null)
			auth.set_attr_value("details", details);
		ofile policies = new ofile();
		new obj(policies, SECURITY_POLICIES, "Security").set_attr_value("auth", auth);
		return policies;
	}

	/** The reply of a login (version 9 of auth_password_login, and auth_token_login) */
	private rpc_arglist loggedIn(Store.User u, rpc_arglist r) throws errobj_exception {
		if (u == null)
			throw new errobj_exception(errdefns.DIERR_RPC_LOGIN_FAILED);
		user = u;
		dlUserMetaInfo info = new dlUserMetaInfo();
		info.username = u.name;
		info.fullname = u.name;
		info.is_admin = u.admin;
		info.homedir = "/";
		last_login_info last = new last_login_info();
		last.last_login_utc = -1;
		r.addArgument(rpc_arg.wrap_string("username", u.name));
		r.addArgument(rpc_arg.wrap_diveline_user_meta_info("info", info));
		r.addArgument(rpc_arg.wrap_last_login_info("last login", last));
		r.addArgument(rpc_arg.wrap_utf8string("motd", null));
		r.addArgument(rpc_arg.wrap_auth_state("auth state", new auth_state(auth_state.AUTHENTICATED)));
		return r;
	}

	/** A file given as "/a/b" in folder (which it may not leave), or a not-found error */
	private static File file(File folder, String path) throws errobj_exception {
		if (folder == null || path.contains(".."))
			throw new errobj_exception(1, errdefns.DIERR_CANNOT_FIND_FILE, new String[] { path });
		return new File(folder, path);
	}

	/** The folder's entries (and the models) under a directory given as "/a/b" */
	private file_name_info[] list(String directory) throws errobj_exception {
		String dir = directory == null || directory.isEmpty() ? "/" : directory;
		File d = file(store.root, dir);
		if (!d.isDirectory())
			throw new errobj_exception(1, errdefns.DIERR_CANNOT_FIND_FILE, new String[] { dir });
		List<file_name_info> l = new ArrayList<>();
		File[] files = d.listFiles();
		if (files != null)
			for (File f : files)
				l.add(entry(f.getName(), f.isDirectory(), f.length(), f.lastModified()));
		String prefix = dir.endsWith("/") ? dir : dir + "/";
		for (Map.Entry<String, Table> m : store.models.entrySet())
			if (m.getKey().startsWith(prefix) && m.getKey().indexOf('/', prefix.length()) < 0)
				l.add(entry(m.getKey().substring(prefix.length()), false, m.getValue().file.length(), m.getValue().file.lastModified()));
		return l.toArray(new file_name_info[0]);
	}

	/**
	 * The blocks of a file from the offset on: in the project namespace a published table given by
	 * its project URL (project://published/FILE), in the others a file of the folder as listed
	 */
	private List<byte[]> download(rpc_arglist p) throws errobj_exception {
		String id = p.unwrap_string("file id");
		String published = "project://" + Store.PUBLISHED_PROJECT + "/";
		File f;
		if (p.unwrap_int32("namespace") != client_files.NAMESPACE_PROJECT)
			f = file(store.root, id);
		else if (id.startsWith(published))
			f = file(store.published, id.substring(published.length() - 1));
		else
			f = file(null, id);
		if (!f.isFile())
			throw new errobj_exception(1, errdefns.DIERR_CANNOT_FIND_FILE, new String[] { id });
		byte[] bytes;
		try {
			bytes = Files.readAllBytes(f.toPath());
		} catch (IOException e) {
			throw new errobj_exception(e);
		}
		int size = p.findArgument("block size", rpccommonConstants.TYPE_INT32) != null ? p.unwrap_int32("block size") : 65536;
		List<byte[]> blocks = new ArrayList<>();
		for (long at = Math.max(0, p.unwrap_int64("offset")); at < bytes.length; at += size)
			blocks.add(Arrays.copyOfRange(bytes, (int) at, (int) Math.min(bytes.length, at + size)));
		return blocks;
	}

	/**
	 * Called by the connection's transport before it sends a message: before the final reply of a
	 * files_download, that call's blocks as its intermediate replies (the rpc layer sends a
	 * handler's result as the one final reply, on the thread that ran the handler)
	 */
	void beforeSend(rpc_transport transport, rpc_message reply) throws errobj_exception {
		List<byte[]> blocks = downloads.get();
		if (blocks == null || !reply.is_final_reply())
			return;
		downloads.remove();
		for (byte[] block : blocks) {
			bcol options = new bcol();
			options.set(rpc_message.OPTION_IS_REPLY);
			rpc_message m = new rpc_message(reply.rpc_number, reply.rpc_version, options);
			m.request_number = reply.request_number;
			m.named_args.addArgument(rpc_arg.wrap_byte_array("bytes", block));
			transport.sendMessage(protocol, m);
		}
	}

	private static file_name_info entry(String name, boolean dir, long size, long modified) {
		file_name_info i = new file_name_info();
		i.str_name = name;
		i.n_is_dir = dir ? 1 : 0;
		i.str_ftype = dir ? "d" : "f";
		i.n_size_kb = (int) ((size + 1023) / 1024);
		i.date_mod = (int) (modified / 1000);
		return i;
	}

	/** A user's DIDB data, kept in the folder as didb/USER.json; another user's only for an admin */
	private String didb(rpc_arglist p) throws errobj_exception {
		String who = user.name;
		if (p.findArgument("user id", rpccommonConstants.TYPE_UTF8STRING) != null && p.unwrap_utf8string("user id") != null) {
			who = p.unwrap_utf8string("user id");
			if (!who.equals(user.name) && !user.admin)
				throw new errobj_exception(errdefns.DIERR_PERMISSION_DENIED);
		}
		JSONObject jo = new JSONObject();
		File f = new File(new File(store.root, "didb"), who + ".json");
		if (f.isFile() && !who.contains("/")) {
			try {
				jo = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new errobj_exception(e);
			}
		}
		if (!jo.has("version"))
			jo.put("version", String.valueOf(p.unwrap_int32("max json version")));
		jo.put("as_of_timestamp", Instant.now().toString());
		return jo.toString();
	}

	private static boolean contains(int[] a, int v) {
		for (int x : a)
			if (x == v)
				return true;
		return false;
	}
}
