/*
 * Client calls for project binary contents, per-user project files and survey responses, each
 * going through client.getConnection(env). Downloads use remote_call_ex with
 * BinaryDownloadCallback, which copies each partial reply's bytes to the caller's stream and keeps
 * any failure for the caller to rethrow. Uploads from an InputStream are cut into chunks of up to
 * 1 MiB; each chunk goes out through the single-chunk overload under one upload id, with a growing
 * offset, and the last chunk is flagged finished. The only shared state is idCounter, which is
 * read and advanced solely inside the synchronized nextUploadId.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_callback;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class client_workbench {

	public static class UserSpaceFileInfo {
		public String path;
		public long timestamp;
	}

	static private int idCounter = 1;

	/**
	 * The callback's error is checked before the overall status, so a failed write or bad chunk is
	 * reported even when the call itself succeeds. The count returned is the sum of bytes from
	 * every non-final reply.
	 */
	public static long project_get_binary_contents(dienv env, String refName,
			OutputStream output) throws errobj_exception {
		rpc rpc_env = client.getConnection(env);

		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_string("reference", refName)); // ref name

		//make the call with callback	
		BinaryDownloadCallback callback = new BinaryDownloadCallback(output);
		rpc_result res = rpc_env.remote_call_ex(28695, 1,
				list, callback);
		if (callback.error != null)
			throw callback.error;
		if (res.status != 0)
			throw res.error.getDetails();
		//return the byte count that we really downloaded
		return callback.byteCount;
	}

	/**
	 * Sends one chunk of an upload, using procedure 28694 version 2. uid ties chunks of one upload
	 * together, offset places this chunk, and complete marks the last one.
	 */
	public static void project_set_binary_contents(dienv env, String refName,
			String uid, long offset, byte[] data, boolean complete)
			throws errobj_exception {
		rpc rpc_env = client.getConnection(env);

		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_string("reference", refName));
		list.addArgument(rpc_arg.wrap_string("UID", uid));
		list.addArgument(rpc_arg.wrap_int64("offset", offset));
		list.addArgument(rpc_arg.wrap_byte_array("bytes", data));
		list.addArgument(rpc_arg.wrap_boolean("finished", complete));

		//make the call
		rpc_result res = rpc_env.remote_call(28694, 2, list); // PROJECT_SET_BINARY_CONTENTS
		if (res.status != 0)
			throw res.error.getDetails();

	}

	/**
	 * Produces ids u1, u2 and so on. Because the method is synchronized, concurrent uploads never
	 * share an id.
	 */
	private static synchronized String nextUploadId() {
		return "u" + idCounter++;
	}

	/**
	 * Fills the shared buffer until it is full or the stream ends, then sends what it has. For a
	 * 2.5 MiB stream this sends 1 MiB at offset 0, then 1 MiB at offset 1048576, then 0.5 MiB at
	 * 2097152 flagged complete. For a stream of exactly 1 MiB, the second pass reads -1 at once
	 * and sends an empty, complete chunk.
	 */
	public static void project_set_binary_contents(dienv env, String refName,
			InputStream input) throws errobj_exception, IOException {
		final byte[] buff = new byte[1 << 20];
		int ocnt = 0, rcnt = 0;
		long offset = 0;
		boolean complete = false;
		String uid = nextUploadId();
		while (true) {
			ocnt = 0;
			while (true) {
				rcnt = input.read(buff, ocnt, buff.length - ocnt);
				if (rcnt == 0) {
					break;
				} else if (rcnt == -1) {
					complete = true;
					break;
				} else {
					ocnt += rcnt;
				}
				if (ocnt == buff.length) { //done.
					break;
				}
			}
			// A full chunk is sent straight from buff. A short one is copied so that only its ocnt
			// bytes go out.
			byte[] temp = buff;
			//truncate if necessary
			if (ocnt < buff.length) {
				temp = new byte[ocnt];
				System.arraycopy(buff, 0, temp, 0, ocnt);
			}
			project_set_binary_contents(env, refName, uid, offset, temp,
					complete);
			if (complete)
				break;
			offset += ocnt;
		}
	}

	/**
	 * Pairs paths[ix] with timestamps[ix]. If either array is missing the result is an empty list,
	 * and the loop runs over paths, so timestamps must be at least as long.
	 */
	public static List<UserSpaceFileInfo> list_project_user_space_files(
			dienv env, String projectName, String userName, String path)
			throws errobj_exception {
		rpc rpc_env = client.getConnection(env);

		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_string("project", projectName));
		list.addArgument(rpc_arg.wrap_string("user", userName));
		list.addArgument(rpc_arg.wrap_string("path", path));

		//make the call
		rpc_result res = rpc_env.remote_call(28709, 1, list); // LIST_PROJECT_USER_SPACE_FILES
		if (res.status != 0)
			throw res.error.getDetails();

		String[] paths = res.returns.unwrap_string_array("paths");
		long[] timestamps = res.returns.unwrap_int64_array("timestamps");

		List<UserSpaceFileInfo> infos = new ArrayList<UserSpaceFileInfo>();

		if (paths != null && timestamps != null) {
			for (int ix = 0; ix < paths.length; ix++) {
				UserSpaceFileInfo info = new UserSpaceFileInfo();
				info.path = paths[ix];
				info.timestamp = timestamps[ix];
				infos.add(info);
			}
		}

		return infos;
	}

	/**
	 * Returns the server's int64 "timestamp" for the given project, user and path.
	 */
	public static long get_project_user_space_file_info(dienv env,
			String projectName, String userName, String path)
			throws errobj_exception {
		rpc rpc_env = client.getConnection(env);

		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_string("project", projectName));
		list.addArgument(rpc_arg.wrap_string("user", userName));
		list.addArgument(rpc_arg.wrap_string("path", path));

		//make the call
		rpc_result res = rpc_env.remote_call(28710, 1, list); // GET_PROJECT_USER_SPACE_FILE_INFO
		if (res.status != 0)
			throw res.error.getDetails();

		return res.returns.unwrap_int64("timestamp");
	}

	public static void delete_project_user_space_file(dienv env,
			String projectName, String userName, String path)
			throws errobj_exception {
		rpc rpc_env = client.getConnection(env);

		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_string("project", projectName));
		list.addArgument(rpc_arg.wrap_string("user", userName));
		list.addArgument(rpc_arg.wrap_string("path", path));

		//make the call
		rpc_result res = rpc_env.remote_call(28763, 1, list); // delete project user space file
		if (res.status != 0)
			throw res.error.getDetails();
	}

	/**
	 * keys and responses are sent as two parallel UTF-8 string arrays, so entry i of one goes with
	 * entry i of the other.
	 */
	public static void survey_response(dienv env, String path, List<String> keys,
			List<String> responses) throws errobj_exception {
			rpc rpc_env = client.getConnection(env);

		//build arglist
		rpc_arglist list = new rpc_arglist();
		list.addArgument(rpc_arg.wrap_utf8string("responses path", path));
		list.addArgument(rpc_arg.wrap_utf8string_array("response keys",
				keys.toArray(new String[keys.size()])));
		list.addArgument(rpc_arg.wrap_utf8string_array("response values",
				responses.toArray(new String[responses.size()])));
		
		//make the call
		rpc_result res = rpc_env.remote_call(28751, 1, list); // register survey response
		if (res.status != 0)
			throw res.error.getDetails();
	}

	/**
	 * error holds the most recent failure from any reply. Later replies are still processed after
	 * a failure and can overwrite it.
	 */
	private static class BinaryDownloadCallback implements rpc_callback {

		public errobj_exception error;
		public long byteCount;
		private OutputStream output;

		public BinaryDownloadCallback(OutputStream output) {
			this.output = output;
		}

		@Override
		public void reply_received(long trackid, rpc_result res, boolean isFinal) {
			// The final reply is ignored and adds nothing to byteCount.
			if (isFinal)
				return;

			try {
				if (res.status != 0)
					throw res.error.getDetails();

				byte[] data = res.returns.unwrap_byte_array("bytes");
				// The count grows before the write, so bytes from a reply whose write fails are
				// still counted.
				byteCount += data.length;
				try {
					output.write(data);
				} catch (IOException e) {
					// An IOException from the output stream is reported as DIERR_SYSTEM_ERROR,
					// with the exception text as its argument.
					throw new errobj_exception(e, 1, errdefns.DIERR_SYSTEM_ERROR,
							new String[] { e.toString() });
				}

			} catch (errobj_exception e) {
				this.error = e;
			}
		}
	}

}
