/*
 * Client-side wrappers that carry out file operations on a server through remote calls on the
 * connection from the dienv's client environment. These operations are directory checks, listing,
 * delete, move, directory creation, timestamps, streamed download, the referencing directory and
 * home project lookup. Each method builds an rpc_arglist of named arguments, calls a fixed
 * procedure number and call version, throws the server's error details when the status is nonzero,
 * and then unwraps named return values. Overloads without a namespace use NAMESPACE_DATA.
 * delete_file, move_file, create_directory and get_timestamp retry at version 1 without a
 * namespace when a version 2 data-namespace call fails with DIERR_RPC_BAD_PROC.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_callback;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.spectre.project.ProjectUrl;

import java.io.IOException;
import java.io.OutputStream;
import com.zallabex.om.errdefns;

public class client_files
{
	/**
	 * Namespace ids are sent as the int32 "namespace" argument; NAMESPACE_DATA is the default that
	 * every shorter overload passes.
	 */
	public static final int NAMESPACE_UPDATER = 1;
	public static final int NAMESPACE_DATA = 2;
	public static final int NAMESPACE_DOWNLOAD = 3;
	public static final int NAMESPACE_ACCESS = 4;
	public static final int NAMESPACE_PRODUCTION = 5;
	public static final int NAMESPACE_PROJECT = 6;

	static public int is_directory(dienv env, String fileName, boolean[] out_isdir, boolean[] out_listable)
	throws errobj_exception
	{
		return is_directory(env, fileName, NAMESPACE_DATA, out_isdir, out_listable);
	}
	
	/**
	 * Each out array is a one-element holder; a null holder is skipped, so callers can ask for
	 * only one of the two flags. The method returns 0 on success, and every failure is thrown
	 * rather than returned.
	 */
	static public int is_directory(dienv env, String fileName, int namespace, boolean[] out_isdir, boolean[] out_listable)
	throws errobj_exception
	{
		rpc endpoint = null;
		int ret = -1;
		
		endpoint = env.client_envp.getConnection();

		rpc_arglist arglist  = new rpc_arglist();
		arglist.addArgument(rpc_arg.wrap_string("directory", fileName));
		arglist.addArgument(rpc_arg.wrap_int32("namespace", namespace));
		rpc_result res = endpoint.remote_call(8210, 2, arglist);
		if(res.status != 0)
		{
			throw res.error.getDetails();
		}
		
		boolean isdir = res.returns.unwrap_boolean("is directory");
		boolean listable = res.returns.unwrap_boolean("listable");
		
		if(null != out_isdir)
		{
			out_isdir[0] = isdir;
		}

		if(null != out_listable)
		{
			// Listable is reported only for a directory: if the server answers is directory false
			// and listable true, out_listable[0] becomes false.
			out_listable[0] = isdir && listable;
		}
		
		ret = 0;
		
		return ret;
	}

	static public int list(dienv env, String fileName, String[][] out_names, byte[][] out_types)
	throws errobj_exception
	{
		return list(env, null, fileName, NAMESPACE_DATA, out_names, out_types);
	}

	static public int list(dienv env, String project, String fileName, String[][] out_names, byte[][] out_types)
	throws errobj_exception
	{
		// A null project selects NAMESPACE_DATA and any non-null project, even an empty string,
		// selects NAMESPACE_PROJECT.
		return list(env, project, fileName, (project == null ? NAMESPACE_DATA : NAMESPACE_PROJECT), out_names, out_types);
	}

	/**
	 * out_names and out_types must each have at least one element, since the results are stored in
	 * index 0. The project argument is sent only when it is non-null.
	 */
	static public int list(dienv env, String project, String fileName, int namespace, String[][] out_names, byte[][] out_types)
	throws errobj_exception
	{
		rpc endpoint = null;
		int ret = -1;

		endpoint = env.client_envp.getConnection();

		rpc_arglist arglist  = new rpc_arglist();
		arglist.addArgument(rpc_arg.wrap_string("directory", fileName));
		arglist.addArgument(rpc_arg.wrap_int32("namespace", namespace));
		if(null != project)
		{
			arglist.addArgument(rpc_arg.wrap_string("project", project));
		}
		rpc_result res = endpoint.remote_call(8211, 2, arglist);
		if(res.status != 0)
		{
			throw res.error.getDetails();
		}
		
		String[] names = res.returns.unwrap_string_array("filelist");
		byte[] bytes = res.returns.unwrap_byte_array("types");
		// The names and types must pair up one-to-one. Both null passes, and both present with
		// equal lengths passes. Three names with two types, or names present with types null,
		// throws DIERR_BAD_ARG.
		if( (names != null && bytes != null && names.length != bytes.length) || (names == null) != (bytes == null) )
		{
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
		//we have both sets of items or neither; null them in sync
		out_names[0] = names; //returns ptr to ptr
		out_types[0] = bytes; //returns ptr to ptr
		ret = 0;
		
		return ret;
	}

	static public file_name_info[] list_with_info(dienv env, String fileName)
	throws errobj_exception
	{
		return list_with_info(env, fileName, NAMESPACE_DATA);
	}

	/**
	 * Unlike list, there is no project argument here, and a missing reply array becomes an empty
	 * array so callers can iterate without a null check.
	 */
	static public file_name_info[] list_with_info(dienv env, String fileName, int namespace)
	throws errobj_exception
	{
		rpc endpoint = null;
		int ret = -1;

		endpoint = env.client_envp.getConnection();

		rpc_arglist arglist  = new rpc_arglist();
		arglist.addArgument(rpc_arg.wrap_string("directory", fileName));
		arglist.addArgument(rpc_arg.wrap_int32("namespace", namespace));
		rpc_result res = endpoint.remote_call(8212, 2, arglist);
		if(res.status != 0)
		{
			throw res.error.getDetails();
		}
		
		file_name_info[] ret_items = res.returns.unwrap_file_name_info_array("filelist");
		if(null == ret_items)
		{
			ret_items = new file_name_info[0];
		}
		
		return ret_items;
	}

	static public int delete_file(dienv env, String dirName, String baseName)
	throws errobj_exception
	{
		return delete_file(env, dirName, baseName, client_files.NAMESPACE_DATA);
	}

	static public int delete_file(dienv env, String dirName, String baseName, int namespace)
	throws errobj_exception
	{
		rpc endpoint = null;
		int ret = -1;

		endpoint = env.client_envp.getConnection();

		// A null directory is treated as empty, so a null dirName with base "a.txt" targets
		// "/a.txt".
		if(null == dirName)
		{
			dirName = "";
		}
				
		if( (baseName == null) || (baseName.length() == 0) )
		{
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
		
		// The separator is added only when missing: "docs" or "docs/" with "a.txt" both give
		// "docs/a.txt".
		String target = dirName + (dirName.endsWith("/") ? "" : "/") + baseName;
		rpc_arglist arglist  = new rpc_arglist();
		arglist.addArgument(rpc_arg.wrap_string("filename", target));
		arglist.addArgument(rpc_arg.wrap_int32("namespace", namespace));
		rpc_result res = endpoint.remote_call(8269, 2, arglist);
		if(res.status != 0)
		{
			//on this error, retry with the older call version without a namespace
			if( (namespace == NAMESPACE_DATA) && res.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC) )
			{
				// The fallback result replaces the first one, so the check below throws the
				// retry's error if the retry also fails.
				arglist  = new rpc_arglist();
				arglist.addArgument(rpc_arg.wrap_string("filename", target));
				res = endpoint.remote_call(8269, 1, arglist);
			}
		}
		// This covers both a failure that did not qualify for the retry and a failed retry.
		if(res.status != 0)
		{
			throw res.error.getDetails();
		}
		
		ret = 0;
		
		return ret;
	}

	static public int move_file(dienv env, String fromPath,String fromName, String toPath,String toName, boolean delOld)
	throws errobj_exception
	{
		return move_file(env, NAMESPACE_DATA, fromPath,fromName, toPath,toName, delOld);
	}

	static public int move_file(dienv env, int namespace, String fromPath,String fromName, String toPath,String toName, boolean delOld)
	throws errobj_exception
	{
		rpc endpoint = null;
		int ret = -1;

		endpoint = env.client_envp.getConnection();

		// toPath is not validated and is sent as given; only the source path and both names must
		// be non-empty.
		if( (fromPath==null)||(fromName==null)||(toName==null)||(fromPath.length()==0)||(fromName.length()==0)||(toName.length()==0) )
		{
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
		
		rpc_arglist arglist  = new rpc_arglist();
		arglist.addArgument(rpc_arg.wrap_int32("namespace", namespace));
		arglist.addArgument(rpc_arg.wrap_string("directory", fromPath));
		arglist.addArgument(rpc_arg.wrap_string("old filename", fromName));
		arglist.addArgument(rpc_arg.wrap_string("new directory", toPath));
		arglist.addArgument(rpc_arg.wrap_string("new filename", toName));
		// The flag travels as int32 1 or 0, and the version 1 fallback sends the same value.
		arglist.addArgument(rpc_arg.wrap_int32("delete old", (delOld ? 1 : 0)));
		rpc_result res = endpoint.remote_call(8270, 2, arglist);
		if(res.status != 0)
		{
			//on this error, retry with the older call version without a namespace
			if( (namespace == NAMESPACE_DATA) && res.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC) )
			{
				arglist  = new rpc_arglist();
				arglist.addArgument(rpc_arg.wrap_string("directory", fromPath));
				arglist.addArgument(rpc_arg.wrap_string("old filename", fromName));
				arglist.addArgument(rpc_arg.wrap_string("new directory", toPath));
				arglist.addArgument(rpc_arg.wrap_string("new filename", toName));
				arglist.addArgument(rpc_arg.wrap_int32("delete old", (delOld ? 1 : 0)));
				res = endpoint.remote_call(8270, 1, arglist);
			}
		}
		if(res.status != 0)
		{
			throw res.error.getDetails();
		}
		
		ret = 0;
		
		return ret;
	}

	static public String create_directory(dienv env, String dirPath, String userDirName)
	throws errobj_exception
	{
		return create_directory(env, NAMESPACE_DATA, dirPath, userDirName);
	}

	static public String create_directory(dienv env, int namespace, String dirPath, String userDirName)
	throws errobj_exception
	{
		rpc endpoint = null;
		
		endpoint = env.client_envp.getConnection();

		if(dirPath == null || dirPath.length() == 0)
		{
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}

		if(userDirName == null || userDirName.length() == 0)
		{
			// An empty or null name falls back to a fixed default instead of failing.
			userDirName = "New Folder";
		}
		
		rpc_arglist arglist  = new rpc_arglist();
		arglist.addArgument(rpc_arg.wrap_int32("namespace", namespace));
		arglist.addArgument(rpc_arg.wrap_string("base directory", dirPath));
		arglist.addArgument(rpc_arg.wrap_string("new directory", userDirName));
		rpc_result res = endpoint.remote_call(8271, 2, arglist);
		if(res.status != 0)
		{
			//on this error, retry with the older call version without a namespace
			if( (namespace == NAMESPACE_DATA) && res.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC) )
			{
				arglist  = new rpc_arglist();
				arglist.addArgument(rpc_arg.wrap_string("base directory", dirPath));
				arglist.addArgument(rpc_arg.wrap_string("new directory", userDirName));
				res = endpoint.remote_call(8271, 1, arglist);
			}
		}
		if(res.status != 0)
		{
			throw res.error.getDetails();
		}
		
		// The result is the directory name the server reports back; a missing or empty reply is
		// treated as a failure and thrown as errobj_exception(3, 1053).
		String ret = res.returns.unwrap_string("new directory");
		if(null == ret || 0 == ret.length())
		{
			throw new errobj_exception(3, 1053);
		}
		
		return ret;
	}

	static public int get_timestamp(dienv env, String pathname)
	throws errobj_exception
	{
		return get_timestamp(env, pathname, NAMESPACE_DATA);
	}

	static public int get_timestamp(dienv env, String pathname, int namespace)
	throws errobj_exception
	{
		int timestamp = 0;
		rpc endpoint = null;
		
		endpoint = env.client_envp.getConnection();

		if(pathname == null || pathname.length() == 0)
		{
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}

		rpc_arglist arglist  = new rpc_arglist();
		arglist.addArgument(rpc_arg.wrap_int32("namespace", namespace));
		arglist.addArgument(rpc_arg.wrap_string("filename", pathname));
		rpc_result res = endpoint.remote_call(8272, 2, arglist);
		if(res.status != 0)
		{
			//on this error, retry with the older call version without a namespace
			if( (namespace == NAMESPACE_DATA) && res.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC) )
			{
				arglist  = new rpc_arglist();
				arglist.addArgument(rpc_arg.wrap_string("filename", pathname));
				res = endpoint.remote_call(8272, 1, arglist);
			}
		}
		if(res.status != 0)
		{
			throw res.error.getDetails();
		}
		
		// The timestamp is returned exactly as the server's int32 "time stamp" value.
		timestamp = res.returns.unwrap_int32("time stamp");
		
		return timestamp;
	}
	
	/**
	 * Receives the partial replies of a streamed download and appends each block's bytes to the
	 * caller's stream in arrival order.
	 */
	private static class DownloadCallback
	implements rpc_callback
	{
		private OutputStream output;
		/**
		 * This holds the most recent block failure, and a later failing block overwrites an
		 * earlier one. Blocks after a failure are still processed.
		 */
		public errobj_exception error;
		/**
		 * Bytes are counted before they are written, so a block whose write fails is still
		 * included in the total.
		 */
		public long totalBytes;
		
		public DownloadCallback(OutputStream os)
		{
			output = os;
		}
		
		@Override
		public void reply_received(long seq_id, rpc_result result, boolean isFinal)
		{
			// The final reply records no error here, so the caller sees only the final result
			// status.
			if(isFinal)
			{
				return;
			}

			try
			{
				if(result.status != 0)
				{
					// The thrown details are caught just below and stored in error, so no
					// exception leaves the callback.
					throw result.error.getDetails();
				}
				
				byte[] bytes = result.returns.unwrap_byte_array("bytes");
				totalBytes += bytes.length;
				
				//write the received block
				try
				{
					output.write(bytes);
				}
				catch(IOException e)
				{
					// Stream failures are wrapped as DIERR_SYSTEM_ERROR with the IOException text
					// as the detail string.
					throw new errobj_exception(e, 1, errdefns.DIERR_SYSTEM_ERROR, new String[] { e.toString() });
				}
			}
			catch(errobj_exception err)
			{
				//cache errors, so we can throw synchronous
				error = err;
			}
		}
		
	}
	
	/**
	 * Streams the file from the byte offset position into os and returns how many bytes arrived.
	 * The stream is neither flushed nor closed here.
	 */
	static public long download(dienv env, int namespace, String filename, long position, int block_size, OutputStream os)
	throws errobj_exception
	{
		rpc endpoint = env.client_envp.getConnection();

		if(null == filename || 0 == filename.length() || null == os)
		{
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
		
		rpc_arglist arglist  = new rpc_arglist();
		arglist.addArgument(rpc_arg.wrap_int32("namespace", namespace));
		arglist.addArgument(rpc_arg.wrap_string("file id", filename));
		arglist.addArgument(rpc_arg.wrap_int64("offset", position));
		// With a zero or negative block_size, no block size is sent and the server picks one.
		if(block_size > 0)
		{
			arglist.addArgument(rpc_arg.wrap_int32("block size", block_size));
		}
		
		DownloadCallback cb = new DownloadCallback(os);
		rpc_result res = endpoint.remote_call_ex(8273, 1, arglist, cb);
		// A block error takes priority over the final status, because the final reply is ignored
		// by the callback.
		if(null != cb.error)
		{
			throw cb.error;
		}
		if(res.status != 0)
		{
			throw res.error.getDetails();
		}
		
		return cb.totalBytes;
	}

	static public String get_referencing_directory(dienv env)
	throws errobj_exception
	{
		// This call takes no arguments and returns whatever the server reports under "directory".
		rpc endpoint = env.client_envp.getConnection();
		rpc_arglist arglist  = new rpc_arglist();
		rpc_result res = endpoint.remote_call(8365, 1, arglist);
		if(res.status != 0)
		{
			throw res.error.getDetails();
		}
		
		return res.returns.unwrap_string("directory");
	}

	static public void set_referencing_directory(dienv env, String referencing_directory)
	throws errobj_exception
	{
		rpc endpoint = env.client_envp.getConnection();
		rpc_arglist arglist  = new rpc_arglist();
		arglist.addArgument(rpc_arg.wrap_string("directory", referencing_directory));
		rpc_result res = endpoint.remote_call(8366, 1, arglist);
		if(res.status != 0)
		{
			throw res.error.getDetails();
		}
	}

	//does directory exist and is not empty?
	static public boolean is_directory_nonempty(dienv env, String project, String name)
	{
		try
		{
			String[][] dir_names = new String[1][];
			byte[][] dir_types = new byte[1][];
			
			// An empty project becomes null so that list uses the data namespace instead of the
			// project namespace.
			if(null != project && 0 == project.length())
			{
				project = null;
			}
			
			// The result is true only when listing succeeds with at least one entry, so an empty
			// directory gives false.
			return (list(env, project, name, dir_names, dir_types) == 0 && dir_names[0] != null && dir_names[0].length > 0);
		}
		catch (errobj_exception e)
		{
			// Any errobj_exception yields false, so a missing directory and a server failure look
			// the same to the caller.
			return false;
		}
	}

	static public ProjectUrl find_home_project_url(dienv env, ProjectUrl url)
	throws errobj_exception
	{
		rpc endpoint = env.client_envp.getConnection();

		// Only a null url throws; the server's failures below return null instead.
		if(null == url)
		{
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
		
		rpc_arglist arglist  = new rpc_arglist();
		arglist.addArgument(rpc_arg.wrap_utf8string("target url", url.toString()));
		rpc_result res = endpoint.remote_call(8524, 1, arglist);
		if(res.status != 0)
		{
			// Unlike the other calls, a failed status returns null rather than throwing, so
			// callers must check for null.
			return null;
		}

		String ret_home_url = res.returns.unwrap_utf8string("home url");
		if(ret_home_url == null)
		{
			return null;
		}
		return new ProjectUrl(ret_home_url);
	}
}
