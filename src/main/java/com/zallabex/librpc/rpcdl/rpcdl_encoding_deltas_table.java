package com.zallabex.librpc.rpcdl;

import com.zallabex.librpc.rpc_type_encoding_data;

/** Table of encoding deltas.
  */

public 
class rpcdl_encoding_deltas_table {

    /** The protocol hierarchy reference number associated with this table.  */
    public int reference;

    /** Encoding delta table.  */
    public rpc_type_encoding_data[] entries;
}
