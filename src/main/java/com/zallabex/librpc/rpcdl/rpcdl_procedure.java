/*
 * Bundles one procedure's id, version and name with its main, alternate and return parameter
 * lists, a parameter order, an optional handler and an async flag; toString labels it by whether a
 * handler is attached.
 */
package com.zallabex.librpc.rpcdl;

import com.zallabex.librpc.rpc_handler;

/**
 * Implementation of the RPCDL 'procedure' element
 */
public class rpcdl_procedure
{
	int id;
	int version;
	String name;
	rpcdl_paramlist paramList;
	rpcdl_paramlist[] altParamLists;
	rpcdl_paramlist returnParamList;
	int[] paramOrder;

	rpc_handler handler;
	boolean async;

	/**
	 * The lists and arrays are stored as the same references passed in, so the caller's later
	 * changes to them show through.
	 */
	public rpcdl_procedure(int proc_id, int proc_version, String proc_name,
			rpcdl_paramlist _paramList, rpcdl_paramlist[] _altParamLists,
			rpcdl_paramlist _returnParamList, int[] _paramOrder,
			rpc_handler _handler, boolean is_async)
	{
		this.id = proc_id;
		this.version = proc_version;
		this.name = proc_name;
		this.paramList = _paramList;
		this.returnParamList = _returnParamList;
		this.altParamLists = _altParamLists;
		this.paramOrder = _paramOrder;
		this.handler = _handler;
		this.async = is_async;
	}

	public String toString()
	{
		String output = "";

		output = "Proc: [" + id + "] " + name + " version " + version;
		// Without a handler, the procedure is reported as call only.
		if (this.handler != null)
			output += "    -- Handler present --\n";
		else
			output += "    -- Call only -- \n";

		return output;
	}
}
