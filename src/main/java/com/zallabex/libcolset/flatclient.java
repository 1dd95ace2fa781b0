/*
 * Opens flat data by first making sure the environment carries flatdata state, then always throws
 * a not-implemented error.
 */
package com.zallabex.libcolset;

import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.errdefns;

public class flatclient {
    /**
     * A null env fails inside init_environment with DIERR_BAD_ARG. Otherwise the env keeps its
     * flatdata state and the call throws DIERR_NOT_IMPLEMENTED; desc is not read.
     */
    public static flatdata open(dienv env, flatdesc desc) throws errobj_exception {

        flatdata.init_environment(env);

        errobj_exception err=new errobj_exception(errdefns.DIERR_NOT_IMPLEMENTED);
        throw err;
    }

}
