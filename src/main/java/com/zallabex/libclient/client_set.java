package com.zallabex.libclient;

import com.zallabex.col.col;
import com.zallabex.col.typed_data;
import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

/**
 * Set calls on the server. Each method throws the server's error detail when the reply status is
 * non-zero.
 */
public class client_set {

	/**
	 * Open a subset of a set
	 * @param set_uid Unique identifier for the data structure
	 * @param key_number Signed key number
	 * @param subkey_value subkey value means the starting position within the set.
	 * @return new set
	 * @throws errobj_exception rpc error
	 */
	public static dbset subset (
	        dienv               env,
	        int                 set_uid,
	        int                 key_number,
	        int                 subkey_value)
	throws errobj_exception {

		dienv     envptr = null;
		rpc  conn;

		conn = env.client_envp.getConnection();

		rpc_arglist message = new rpc_arglist ();
		message.addArgument (rpc_arg.wrap_int32 ("set uid",set_uid));
		message.addArgument (rpc_arg.wrap_int32 ("key number",key_number));
		// The subkey value is sent under the name "key index".
		message.addArgument (rpc_arg.wrap_int32 ("key index",subkey_value));

		rpc_result rep;
		rep = conn.remote_call (
		              8200,
		              1,  /* version */
		              message);
		if (rep.status != 0)
			throw rep. error.getDetails();

		dbset the_set;

		// The new set is attached to env before it is returned.
		the_set = rep.returns.unwrap_dbset ("new set");

		// Counted before attach, so setsOpened also counts a set whose attach throws. free
		// increments setsClosed to match.
		env.setsOpened.incrementAndGet();
		the_set.attach (env,null);

		return the_set;
	}

	/**
	 * Data at one point in one set
	 * @param set_uid Unique identifier for the data structure
	 * @param col_type column type
	 * @param dtype receives the data type
	 * @param data_value receives the data
	 * @return always 0
	 * @throws errobj_exception rpc error
	 */
	public static int value (
	        dienv               env,
	        int                 set_uid,
	        int                 col_type,
	        int                 dtype[],
	        Object              data_value[])
	throws errobj_exception {

		dienv     envptr = null;
		rpc  conn;

		conn = env.client_envp.getConnection();

		typed_data    value = null;

		rpc_arglist message = new rpc_arglist ();
		message.addArgument (rpc_arg.wrap_int32 ("set uid",set_uid));
		message.addArgument (rpc_arg.wrap_int32 ("col type",col_type));

		rpc_result rep;
		rep = conn.remote_call (
		              8265,
		              1,  /* version */
		              message);
		if (rep.status != 0)
			throw rep. error.getDetails();

		value = rep.returns.unwrap_typed_data ("value");

		// dtype and data_value may be null. When given, only element 0 is written, so each
		// needs a length of at least 1.
		if (value == null) {
			if (dtype != null)
				dtype[0] = 0;
			if (data_value != null)
				data_value[0] = null;
		}
		else {
			if (dtype != null)
				dtype[0] = value.dtype;
			if (data_value != null)
				data_value[0] = value.datap;
		}

		return 0;
	}

	/**
	 * Index at one point in one set
	 * @param set_uid Unique identifier for the data structure
	 * @param key_number Signed key number
	 * @return key index
	 * @throws errobj_exception rpc error
	 */
	public static int key_index (
	        dienv               env,
	        int                 set_uid,
	        int                 key_number)
	throws errobj_exception {

		dienv     envptr = null;
		rpc  conn;

		conn = env.client_envp.getConnection();

		int           retval;

		rpc_arglist message = new rpc_arglist ();
		message.addArgument (rpc_arg.wrap_int32 ("set uid",set_uid));
		message.addArgument (rpc_arg.wrap_int32 ("key number",key_number));

		rpc_result rep;

		rep = conn. remote_call (
		              8264,
		              1,  /* version */
		              message);

		if (rep.status != 0)
			throw rep. error.getDetails();

		retval = rep. returns.unwrap_int32 ("key index");

		return retval;
	}

	public static int[][] counts (
	        dienv               env,
	        int                 set_uid)
	throws errobj_exception {
		com.zallabex.librpc.rpc conn;

		conn = env.client_envp.getConnection();

		int   counts[];
		int   union_marks[];

		rpc_arglist message = new rpc_arglist ();
		message.addArgument (rpc_arg.wrap_int32 ("set uid",set_uid));

		rpc_result rep;

		rep = conn. remote_call (
		              8342,
		              1,  /* version */
		              message);
		if (rep.status != 0)
			throw rep. error.getDetails();

		// The result is a pair: row 0 holds "counts" and row 1 holds "values".
		counts      = rep. returns.unwrap_int32_array ("counts");
		union_marks = rep. returns.unwrap_int32_array ("values");

		int[][] returns;
		returns = new int[2][];
		returns[0] = counts;
		returns[1] = union_marks;

		return returns;
	}

	/**
	 *  Free the server side data structure; any
	 *  further call on this set will fail
	 *  
	 * @throws errobj_exception rpc error
	 */
	public static void free (
	        dienv               env,
	        int                 set_uid)
	throws errobj_exception {

		com.zallabex.librpc.rpc conn;

		conn = env.client_envp.getConnection();

		rpc_arglist message = new rpc_arglist ();
		message.addArgument (rpc_arg.wrap_int32 ("set uid",set_uid));

		rpc_result rep;
		rep = conn. remote_call (
		              8343,
		              1,  /* version */
		              message);

		// setsClosed is incremented before the status check, so a failed free still counts as
		// closed.
		env.setsClosed.incrementAndGet();

		if (rep.status != 0)
			throw rep.error.getDetails();
	}

	/**
	 * 
	 * @param set_uid Unique identifier for the data structure
	 * @param key_number Signed key number
	 * @return key column
	 * @throws errobj_exception rpc error
	 */
	public static col kcolp (
	        dienv               env,
	        int                 set_uid,
	        int                 key_number,
	        boolean    []       dim_values_fresh)
	throws errobj_exception {

		dienv     envptr = null;

		com.zallabex.librpc.rpc conn;

		conn = env.client_envp.getConnection();

		col         the_col = null;

		boolean     _dim_values_fresh;

		rpc_arglist message = new rpc_arglist ();
		message.addArgument (rpc_arg.wrap_int32 ("set uid",set_uid));
		message.addArgument (rpc_arg.wrap_int32 ("key number",key_number));

		rpc_result rep;

		rep = conn.remote_call (
		              8201,
		              1,  /* version */
		              message);

		if (rep.status != 0)
			throw rep.error.getDetails();

		the_col = rep.returns.unwrap_column ("key column");

		// The fresh flag is optional on both sides. A null or empty array skips it, and a reply
		// without "dim values fresh" reports true.
		if (dim_values_fresh != null && dim_values_fresh.length > 0) {
			try {
				// Any non-zero int32 counts as fresh.
				_dim_values_fresh = rep.returns.unwrap_int32 ("dim values fresh") != 0;
				dim_values_fresh[0] = _dim_values_fresh;
			} catch (errobj_exception e) {
				_dim_values_fresh = true;
				dim_values_fresh[0] = _dim_values_fresh;
			}
		}

		return the_col;
	}
}
