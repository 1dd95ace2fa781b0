package com.zallabex.librpc.rpcdl;

/** A table of all the encoding remappings known by a connection. */

public class rpcdl_encoding_override_table {
	/**
	 * Compared by reference; override is the head of a linked chain.
	 */
	Object key;
	rpcdl_encoding_override override;

	public rpcdl_encoding_override_table(Object key, rpcdl_encoding_override over){
		this.key = key;
		this.override = over;
	}
}
