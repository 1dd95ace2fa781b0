package com.zallabex.librpc;

import com.zallabex.om.errobj_exception;

/**
 * This class implements a well known "error" container.
 */
public class rpc_error
{
    boolean fatal;
    errobj_exception details;

    /**
     * Class constructor.
     */
    public rpc_error(errobj_exception details, boolean fatal)
    {
	this.fatal = fatal;
	this.details = details;
    }

    /**
     * Retrieve the details of this error.
     */
    public errobj_exception getDetails()
    {
	return details;
    }

    /**
     * remote_call_ex uses this to swap in details built from the originals.
     */
    public void setDetails( errobj_exception details )
    {
    	this.details = details;
    }

}
