package com.zallabex.librpc.rpcdl;

/** An "override" stores the data type number and encoding information,
  * linked to the next override.  */

public class rpcdl_encoding_override {
	int datatype;
	rpcdl_datatype_encoding encoding;
	rpcdl_encoding_override next;

	/**
	 * Overrides form a singly linked chain through next; null ends it.
	 */
	public rpcdl_encoding_override(int datatype, rpcdl_datatype_encoding encoding, rpcdl_encoding_override next) {
		this.datatype = datatype;
		this.encoding = encoding;
		this.next = next;
	}
}
