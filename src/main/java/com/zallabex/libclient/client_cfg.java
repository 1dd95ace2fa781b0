/*
 * Client-side wrappers for user, group, lock, configuration, user-property and published-table
 * requests. Each method builds an rpc_arglist, makes one remote_call over the connection held in
 * env.client_envp, and unwraps named fields from the rpc_result. The status is checked first, and
 * a nonzero status throws the result's error details, so no return field is read after a failure.
 * The class keeps no state of its own.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.ofile;
import com.zallabex.spectre.Name;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import com.zallabex.om.errdefns;

public class client_cfg {
	/**
	 * A null "user list" becomes a zero-length array, so callers can loop without a null check;
	 * the array getters below follow the same rule.
	 */
	public static diveline_user_info[] get_users (dienv env) throws errobj_exception {
		rpc_result rpres;
		diveline_user_info[] res;
		rpc_arglist rpal;
		rpal = new rpc_arglist();
		rpres = env.client_envp.getConnection().remote_call(8325, 1, rpal);
		if(rpres.status!=0) throw rpres.error.getDetails();
		res = rpres.returns.unwrap_diveline_user_info_array("user list");
		if(res==null) res = new diveline_user_info[0];
		return res;
	}

	public static String[] get_usernames_for_proxy (dienv env) throws errobj_exception {
		rpc_result rpres;
		String[] res;
		rpc_arglist rpal;
		rpal = new rpc_arglist();
		rpres = env.client_envp.getConnection().remote_call(8334, 1, rpal);
		if(rpres.status!=0) throw rpres.error.getDetails();
		res = rpres.returns.unwrap_string_array("usernames");
		if(res==null) res = new String[0];
		return res;
	}

	public static diveline_group_info[] get_groups (dienv env) throws errobj_exception {
		rpc_result rpres;
		diveline_group_info[] res;
		rpc_arglist rpal;
		rpal = new rpc_arglist();
		rpres = env.client_envp.getConnection().remote_call(8326, 1, rpal);
		if(rpres.status!=0) throw rpres.error.getDetails();
		res = rpres.returns.unwrap_diveline_group_info_array("group list");
		if(res==null) res = new diveline_group_info[0];
		return res;
	}

	public static String[] get_group_members (dienv env, String group) throws errobj_exception {
		rpc_result rpres;
		String[] res;
		rpc_arglist rpal;
		rpal = new rpc_arglist();
		rpal.addArgument(rpc_arg.wrap_string("group",group));
		rpres = env.client_envp.getConnection().remote_call(8327, 1, rpal);
		if(rpres.status!=0) throw rpres.error.getDetails();
		res = rpres.returns.unwrap_string_array("members");
		if(res==null) res = new String[0];
		return res;
	}

	public static String[] get_user_groups (dienv env, String user) throws errobj_exception {
		rpc_result rpres;
		String[] res;
		rpc_arglist rpal;
		rpal = new rpc_arglist();
		rpal.addArgument(rpc_arg.wrap_string("user",user));
		rpres = env.client_envp.getConnection().remote_call(8328, 1, rpal);
		if(rpres.status!=0) throw rpres.error.getDetails();
		res = rpres.returns.unwrap_string_array("groups");
		if(res==null) res = new String[0];
		return res;
	}

	/**
	 * Returns whatever the reply holds under "dataroot"; unlike the array getters, it has no
	 * fallback for null.
	 */
	public static String lock (dienv env) throws errobj_exception {
		rpc_result rpres;
		rpc_arglist rpal;

		rpal = new rpc_arglist();
		rpres = env.client_envp.getConnection().remote_call(8279, 1, rpal);
		if(rpres.status!=0) throw rpres.error.getDetails();
		return rpres.returns.unwrap_string("dataroot");
	}

	public static void unlock (dienv env) throws errobj_exception {
		rpc_result rpres;
		rpc_arglist rpal;

		rpal = new rpc_arglist();
		rpres = env.client_envp.getConnection().remote_call(8280, 1, rpal);
		if(rpres.status!=0) throw rpres.error.getDetails();
		return;
	}

	/**
	 * Reads only the "Username" attribute of object 0 in the returned ofile. Null comes back both
	 * when no ofile is returned and when the ofile holds no objects, so a null result does not
	 * tell these two cases apart.
	 */
	public static String lock_info (dienv env) throws errobj_exception {
		rpc_result rpres;
		rpc_arglist rpal;
		ofile of;

		rpal = new rpc_arglist();
		rpres = env.client_envp.getConnection().remote_call(8284, 1, rpal);
		if(rpres.status!=0) throw rpres.error.getDetails();
		of = rpres.returns.unwrap_ofile("ofile");
		if (of == null)
			return null;
		if(of.num_objs()<1)
			return null;
		return of.get_obj_num(0).get_attr_string_value("Username");
	}

	/**
	 * A null return means the reply carried no ofile, not that the call failed, since failures
	 * throw before this point.
	 */
	public static ofile get_ofile (dienv env, String object_type) throws errobj_exception {
		rpc_result rpres;
		rpc_arglist rpal;
		ofile res;
		rpal = new rpc_arglist();
		rpal.addArgument(rpc_arg.wrap_string("object type",object_type));
		rpres = env.client_envp.getConnection().remote_call(8281, 1, rpal);
		if(rpres.status!=0)
			throw rpres.error.getDetails();
		res = rpres.returns.unwrap_ofile("ofile");
		if (res == null)
			return null;
		return res;
	}

	/**
	 * Nothing is returned, so success shows only as the absence of an exception.
	 */
	public static void set_ofile (dienv env, ofile ofile) throws errobj_exception {
		rpc_result rpres;
		rpc_arglist rpal;
		rpal = new rpc_arglist();
		rpal.addArgument(rpc_arg.wrap_ofile("config ofile",ofile));
		rpres = env.client_envp.getConnection().remote_call(8282, 1, rpal);
		if(rpres.status!=0)
			throw rpres.error.getDetails();
	}

	/**
	 * Results come back through one-element out-arrays: both must be non-null with length at least
	 * 1, and only index 0 is written. On failure, neither array is touched because the throw comes
	 * before both writes.
	 */
	public static void get_et_info(dienv env, boolean[] status_out, String[] source_id_out) throws errobj_exception {
		rpc_result rpres;
		rpc_arglist rpal;
		rpal = new rpc_arglist();
		rpres = env.client_envp.getConnection().remote_call(8446, 1, rpal);
		if(rpres.status!=0) throw rpres.error.getDetails();
		status_out[0] = rpres.returns.unwrap_boolean("enabled");
		source_id_out[0] = rpres.returns.unwrap_string("source id");
	}

	public static Map<Name, Set<String>> get_user_properties (dienv env, String username) throws errobj_exception {
		return loadUserProperties(env, username, false);
	}

	/**
	 * Loads only the client-accessible subset of the user's properties.
	 */
	public static Map<Name, Set<String>> get_client_accessible_user_properties (dienv env, String username) throws errobj_exception {
		return loadUserProperties(env, username, true);
	}

	/**
	 * Turns the JSON object into a map keyed by Name. A value of true maps its key to null,
	 * meaning the property is set but has no values. An array becomes an insertion-ordered set of
	 * each element's string form, with duplicates dropped. A nested object is skipped, and any
	 * other value (false, string, number, JSON null) throws. Example:
	 * {"a":true,"b":["x",2,"x"],"c":{}} gives a→null, b→{"x","2"}, and no entry for c.
	 */
	private static Map<Name, Set<String>> loadUserProperties(dienv env, String username, boolean clientAccessible) throws errobj_exception {
		rpc_result rpres;
		rpc_arglist rpal;
		JSONObject jsn;

		rpal = new rpc_arglist();
		rpal.addArgument(rpc_arg.wrap_string("username", username));
		// Both call codes take the same username argument and return the same "properties" string,
		// so only the subset returned differs.
		int cc = clientAccessible ? 8541 : 8530;
		rpres = env.client_envp.getConnection().remote_call(cc, 1, rpal);
		if(rpres.status!=0) {
			// On a failed call the server's error details are thrown.
			throw rpres.error.getDetails();
		}
		String s = rpres.returns.unwrap_utf8string("properties");
		Map<Name, Set<String>> rv = new HashMap<>();
		jsn = new JSONObject(s);
		for (String key : jsn.keySet()) {
			Name nam = new Name(key);
			Object val = jsn.get(key);
			if (Boolean.TRUE.equals(val)) {
				rv.put(nam, null);
				continue;
			}
			if (val instanceof JSONObject) {
				// Object values are skipped.
				continue;
			}
			if (val instanceof JSONArray) {
				Set<String> values = new LinkedHashSet<>();
				for (Object item : ((JSONArray)val).toList()) values.add(String.valueOf(item));
				rv.put(nam, values);
				continue;
			}
			throw new errobj_exception(errdefns.DIERR_INTERNAL_PROGRAMMING_ERROR, 1, new String[] {"invalid JSON value for property " + key});
		}
		// The map is a HashMap, so the JSON key order is lost. Callers need containsKey to tell a
		// key mapped to null from an absent key.
		return rv;
	}

	public static dlUserMetaInfo[] get_users_meta (dienv env, boolean only_active) throws errobj_exception {
		rpc_result rpres;
		dlUserMetaInfo[] res;
		rpc_arglist rpal;
		rpal = new rpc_arglist();
		rpal.addArgument(rpc_arg.wrap_boolean("detail",only_active));
		rpres = env.client_envp.getConnection().remote_call(8373, 2, rpal);
		if(rpres.status!=0) throw rpres.error.getDetails();
		res = rpres.returns.unwrap_diveline_user_meta_info_array("user meta list");
		if(res==null) res = new dlUserMetaInfo[0];
		return res;
	}

	/**
	 * List.of gives an unmodifiable list, and a null array becomes the empty list. List.of also
	 * rejects null elements, so the array must contain no null entries.
	 */
	public static List<published_table_info> get_published_table_infos (dienv env) throws errobj_exception {
		rpc_result rpres;
		published_table_info[] res;
		rpc_arglist rpal;

		rpal = new rpc_arglist();
		rpres = env.client_envp.getConnection().remote_call(8534, 1, rpal);
		if(rpres.status!=0) throw rpres.error.getDetails();
		res = rpres.returns.unwrap_published_table_info_array("table infos");
		if(res==null) return List.of();
		return List.of(res);
	}
}
