/*
 * Wraps model queries as remote calls: column type data types and availability, key and info
 * values by index, parsing a value into a key index, counting key values, populating key columns,
 * and fetching typed attributes. Each method takes the connection from the environment, sends
 * named arguments as message version 1, throws the returned error details on a nonzero status, and
 * unwraps one named result. Typed results arrive as typed_data. key_value and info_value hand the
 * type and data back through one-element arrays supplied by the caller, while the attribute
 * getters check the returned type against the requested one.
 */
package com.zallabex.libclient;

import com.zallabex.col.col;
import com.zallabex.col.typed_data;
import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;

public class client_db {
    
    /**
     * Returns the "data type" integer the remote side reports for column type idx of the model.
     */
    static public int col_type_dtype(dienv ienv, int model_uid, int idx) throws errobj_exception {
	rpc remote_call;
	rpc_arglist arglist = null, result_arglist = null;
        rpc_result result = null;
	
	remote_call = ienv.client_envp.getConnection();
	
	arglist = new rpc_arglist();
	arglist.addArgument(rpc_arg.wrap_int32("model uid", model_uid));
	arglist.addArgument(rpc_arg.wrap_int32("col type", idx));
	result = remote_call.remote_call(8224, 1, arglist);
	
	if(result.status != 0) {
	    throw result.error.getDetails();
	}
	
	return result.returns.unwrap_int32("data type");
    }
    
     /**
      * Sends the model, key number and a source column, and returns the "value column" from the
      * reply as a column.
      */
     static public col key_populate(dienv ienv, int in_modeluid, int in_keynum, col src) 
                throws errobj_exception {
        rpc remote_call;
	rpc_arglist arglist = null;
	rpc_result result = null;
	
        
        remote_call = ienv.client_envp.getConnection();
        arglist = new rpc_arglist();
        
        arglist.addArgument(rpc_arg.wrap_int32("model uid", in_modeluid));
        arglist.addArgument(rpc_arg.wrap_int32("key number", in_keynum));
        arglist.addArgument(rpc_arg.wrap_column("key column", src));
        
        result = remote_call.remote_call(8199, 1, arglist);

        if(result.status != 0) {
	    throw result.error.getDetails();
	}
        
        return result.returns.unwrap_column("value column");
    }
     
    /**
     * Sends the same arguments as key_populate to a different procedure and returns the reply's
     * "values" as a UTF-8 string array.
     */
    static public String[] key_populate_spectre(dienv ienv, int in_modeluid, int in_keynum, col src)
            throws errobj_exception {
        
        rpc remote_call;
	rpc_arglist arglist = null;
	rpc_result result = null;
	
        
        remote_call = ienv.client_envp.getConnection();
        arglist = new rpc_arglist();
        
        arglist.addArgument(rpc_arg.wrap_int32("model uid", in_modeluid));
        arglist.addArgument(rpc_arg.wrap_int32("key number", in_keynum));
        arglist.addArgument(rpc_arg.wrap_column("key column", src));
        
        result = remote_call.remote_call(8514, 1, arglist);
        
        if(result.status != 0) {
	    throw result.error.getDetails();
	}
        
        return result.returns.unwrap_utf8string_array("values");
    }

    /**
     * Writes the type to dtype[0] and the data to val[0]; either array may be null to skip that
     * output. When the reply has no typed value, they get 0 and null. Every path that returns
     * gives 0, and failures are thrown.
     */
    static public int key_value(dienv ienv, int model_uid, int key_num, int kidx, int[] dtype, Object[] val) throws errobj_exception {
	rpc remote_call;
	rpc_arglist arglist = null, result_arglist = null;
        rpc_result result = null;
	typed_data tmp=null;
        int ret = -1;
	
	remote_call = ienv.client_envp.getConnection();
	
	arglist = new rpc_arglist();
	arglist.addArgument(rpc_arg.wrap_int32("model uid", model_uid));
	arglist.addArgument(rpc_arg.wrap_int32("key number", key_num));
	arglist.addArgument(rpc_arg.wrap_int32("key index", kidx));
	result = remote_call.remote_call(8198, 1, arglist);
	
	if(result.status != 0) {
	    throw result.error.getDetails();
	}
	
	// A null here is a normal outcome, not an error, unlike in get_attr_val.
	tmp = result.returns.unwrap_typed_data("key value");
	if(tmp == null) {
	    if(dtype != null) {
		dtype[0] = 0;
	    }
	    if(val != null) {
		val[0] = null;
	    }
	} else {
	    if(dtype != null) {
		dtype[0] = tmp.dtype;
	    }
	    if(val != null) {
		val[0] = tmp.datap;
	    }
	}
	return 0;
    }
    
    /**
     * Same out-array contract as key_value, but for an info number and info index.
     */
    static public int info_value(dienv ienv, int model_uid, int info_num, int kidx, int[] dtype, Object[] val) throws errobj_exception {
	rpc remote_call;
	rpc_arglist arglist = null, result_arglist = null;
        rpc_result result = null;
	typed_data tmp=null;
        int ret = -1;
	
	remote_call = ienv.client_envp.getConnection();
	
	arglist = new rpc_arglist();
	arglist.addArgument(rpc_arg.wrap_int32("model uid", model_uid));
	arglist.addArgument(rpc_arg.wrap_int32("info number", info_num));
	arglist.addArgument(rpc_arg.wrap_int32("info index", kidx));
	result = remote_call.remote_call(8263, 1, arglist);
	
	if(result.status != 0) {
	    throw result.error.getDetails();
	}
	
	tmp = result.returns.unwrap_typed_data("info value");
	if(tmp == null) {
	    if(dtype != null) {
		dtype[0] = 0;
	    }
	    if(val != null) {
		val[0] = null;
	    }
	} else {
	    if(dtype != null) {
		dtype[0] = tmp.dtype;
	    }
	    if(val != null) {
		val[0] = tmp.datap;
	    }
	}
	return 0;
    }
    
    /**
     * Fetch a single attribute value; throws if it is missing or of another type than requested.
     * @param ienv
     * @param model_uid
     * @param attr_name
     * @param dtype
     * @return
     * @throws errobj_exception 
     */
    static public Object get_attr_val(dienv ienv, int model_uid, String attr_name, int dtype) throws errobj_exception {
	rpc remote_call;
	rpc_arglist arglist = null, result_arglist = null;
        rpc_result result = null;
	typed_data tmp=null;
	
	remote_call = ienv.client_envp.getConnection();
	tmp = null;
	
	arglist = new rpc_arglist();
	arglist.addArgument(rpc_arg.wrap_int32("model uid", model_uid));
	arglist.addArgument(rpc_arg.wrap_string("attribute name", attr_name));
	arglist.addArgument(rpc_arg.wrap_int32("attribute type", dtype));
	// The requested type is sent, yet the reply's type is still compared below before the data is
	// returned.
	result = remote_call.remote_call(8267, 1, arglist);
	
	if(result.status != 0) {
	    throw result.error.getDetails();
	}
	
	tmp = result.returns.unwrap_typed_data("attribute value");
	if(tmp != null) {
	    // A type mismatch and a missing value both raise DIERR_BAD_ARG, so callers cannot tell the
	    // two apart.
	    if(tmp.dtype == dtype) {
		return tmp.datap;
	    } else
		throw new errobj_exception(errobj_exception.ERRT_ERROR, errdefns.DIERR_BAD_ARG);
	} else {
	    throw new errobj_exception(errobj_exception.ERRT_ERROR, errdefns.DIERR_BAD_ARG);
	}
    }
    
    /**
     * Fetch several attribute values at once; throws if any value is missing or of another type than requested.
     * @param ienv
     * @param model_name
     * @param attr_names
     * @param dtypes
     * @return
     * @throws errobj_exception 
     */
    static public Object[] get_fast_attr_vals(dienv ienv, String model_name, String[] attr_names, int[] dtypes) throws errobj_exception {
	rpc remote_call;
	rpc_arglist arglist = null, result_arglist = null;
        rpc_result result = null;
	typed_data[] tmp_arr=null;
	
	remote_call = ienv.client_envp.getConnection();
	tmp_arr = null;
	
	arglist = new rpc_arglist();
	arglist.addArgument(rpc_arg.wrap_string("model name", model_name));
	arglist.addArgument(rpc_arg.wrap_string_array("attribute names", attr_names));
	// Names and types are parallel arrays; dtypes[i] is the expected type of attr_names[i].
	arglist.addArgument(rpc_arg.wrap_int32_array("attribute types", dtypes));
	result = remote_call.remote_call(8268, 1, arglist);
	
	if(result.status != 0) {
	    throw result.error.getDetails();
	}
	
	tmp_arr = result.returns.unwrap_typed_data_array("attribute values");
	if(tmp_arr == null) {
	    throw new errobj_exception(errobj_exception.ERRT_ERROR, errdefns.DIERR_BAD_ARG);
	}
	// Every value is checked before any is copied, so a bad entry produces an exception rather
	// than a partly filled result.
	for(int i = 0; i < attr_names.length; i++) {
	    if(tmp_arr[i] == null || dtypes[i] != tmp_arr[i].dtype) {
		throw new errobj_exception(errobj_exception.ERRT_ERROR, errdefns.DIERR_BAD_ARG);
	    }
	}
	
	// The result length follows the reply array, and values are copied by position, so val[i]
	// belongs to attr_names[i].
	Object[] val = new Object[tmp_arr.length];
	for(int i = 0; i < attr_names.length; i++) {
	    if(val != null && i < val.length) {
		val[i] = tmp_arr[i].datap;
	    }
	}
	
	return val;
    }

    /**
     * Returns the "key index" the remote side assigns to the given text under this key.
     */
    static public int parse_value(dienv ienv, int model_uid, int key_num, String value) throws errobj_exception {
	rpc remote_call;
	rpc_arglist arglist = null, result_arglist = null;
        rpc_result result = null;
	
	remote_call = ienv.client_envp.getConnection();
	
	arglist = new rpc_arglist();
	arglist.addArgument(rpc_arg.wrap_int32("model uid", model_uid));
	arglist.addArgument(rpc_arg.wrap_int32("key number", key_num));
	arglist.addArgument(rpc_arg.wrap_string("value", value));
	result = remote_call.remote_call(8223, 1, arglist);
	
	if(result.status != 0) {
	    throw result.error.getDetails();
	}
	
	return result.returns.unwrap_int32("key index");
    }
    
    /**
     * Returns the number of values the key has, as reported in "count".
     */
    static public int num_kvalues(dienv ienv, int model_uid, int key_num) throws errobj_exception {
	rpc remote_call;
	rpc_arglist arglist = null, result_arglist = null;
        rpc_result result = null;
	
	remote_call = ienv.client_envp.getConnection();
	
	arglist = new rpc_arglist();
	arglist.addArgument(rpc_arg.wrap_int32("model uid", model_uid));
	arglist.addArgument(rpc_arg.wrap_int32("key number", key_num));
	result = remote_call.remote_call(8340, 1, arglist);
	
	if(result.status != 0) {
	    throw result.error.getDetails();
	}
	
	return result.returns.unwrap_int32("count");
    }

   /**
    * col_type_avail
    *  Get a flag as to whether a column type is available or not.
    */
    static public boolean col_type_avail(dienv ienv, int model_uid, int idx) throws errobj_exception {
	rpc remote_call;
	rpc_arglist arglist = null, result_arglist = null;
        rpc_result result = null;
	
	remote_call = ienv.client_envp.getConnection();
	
	arglist = new rpc_arglist();
	
	arglist.addArgument(rpc_arg.wrap_int32("model uid", model_uid));
	arglist.addArgument(rpc_arg.wrap_int32("col type", idx));
	result = remote_call.remote_call(8452, 1, arglist);
	
	if(result.status != 0) {
	    throw result.error.getDetails();
	}
	
	// Availability comes only from the remote reply; nothing is computed locally.
	return result.returns.unwrap_boolean("available");
    }

}
