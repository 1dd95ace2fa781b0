package com.zallabex.libclient;

/**
 * Public structure describing a client_diveline field
 * type.
 *
 */
public class c_fldinfo {
	/**
	 * The fields are public, so direct access and the accessor class can be used interchangeably.
	 */
	public String name;    // name of the client field
	public int dtype;      // data type
	public int flags;      // field flags
	public int num_kvalues; // number of expected known values for a new key, or 0
	public int info_key;   // key value (only for output by variable info)
	public String format;    // format specification
}
