package com.zallabex.librpc;

import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

/**
 * RPC handler.  Through this interface, a server can implement rpc procedures.
 */
public interface rpc_handler
{
    /**
     * invoke
     *
     * Invoke an RPC with the given number, version, and arguments.
     *
     * @param owner the environment used for performing this task
     * @param number the rpc number
     * @param version the rpc version
     * @param param the arguments to the rpc
     *
     * @exception errobj_exception thrown if something goes wrong
     *
     */
    public abstract rpc_arglist invoke(dienv owner, int number, int version, rpc_arglist param)
	throws errobj_exception;

}
