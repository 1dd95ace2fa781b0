/*
 * Reuses the int32 array encoding unchanged, so TYPE_INT_ARR_ZERO shares its exact byte layout.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.auto.rpccommon_int32_array_encoding_v1;
import com.zallabex.librpc.rpcdl.rpcdl;

public class rpccommon_int_arr_zero_encoding_v1 extends rpccommon_int32_array_encoding_v1 {

    public rpccommon_int_arr_zero_encoding_v1(rpcdl owner, int encoding_version) {
        super(owner, encoding_version);
    }
}
