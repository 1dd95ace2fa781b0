/*
 * TYPE_PASSWORD_STRING uses the same byte layout as a plain string, because it inherits the string
 * encoding unchanged.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpcdl.rpcdl;

public class rpccommon_password_string_encoding_v1 extends rpccommon_string_encoding_v1 {

    public rpccommon_password_string_encoding_v1(rpcdl owner, int encoding_version) {
        super(owner, encoding_version);
    }
}
