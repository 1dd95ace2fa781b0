package com.zallabex.librpc.rpcdl;

/** A single parameter described in an RPC parameter list or 
  * return value list.  */

public 
class rpcdl_param {

	/**
	 * When a message is received, an argument must have exactly this type. A missing required
	 * parameter causes error 100049.
	 */
	int type;
	// The data type involved.

	String name;
	// The name of this particular parameter.

	boolean required;
	// If this parameter is required for a valid RPC call.

	public
	rpcdl_param(int type, String name, boolean required) {
		this.type = type;
		this.name = name;
		this.required = required;
	}

	// Prints the contents of this parameter into the specified stringbuffer.
	public 
	void unparse(StringBuffer b) {
		b.append(toString());
		b.append("\n");
	}
	
	public
	String toString() {
		// For example, {count,3,required}.
		String result =
			"Parameter: " +
			"{" + name + "," + type + "," +
			(required ? "required" : "optional") + "}";
		return result;
	}
}
