/*
 * Describes one RPCDL data type and its encodings. toString gives a one-line summary that ends in
 * a newline.
 */
package com.zallabex.librpc.rpcdl;

/**
 * Implementation of the RPCDL 'datatype' element: a type id, its
 * description and the encodings known for it.
 */
public class rpcdl_datatype
{
	int id;
	// The data type number sent on the wire.

	String name;
	// Description of this data type.

	boolean streamed;
	// If a flag byte saying whether a value follows precedes each value.

	rpcdl_datatype_encoding[] encodings;
	// The encodings of this data type, searched by kind.

	public rpcdl_datatype(int id, String name, boolean streamed, rpcdl_datatype_encoding[] encodings)
	{
		this.id = id;
		this.name = name;
		this.streamed = streamed;
		this.encodings = encodings;
	}

	public String toString()
	{
		// For id 7, name "Long" and streamed true, this gives "Type: [7] Long (streamed)" followed
		// by a newline.
		return "Type: [" + id + "] " + name + (streamed ? " (streamed)" : "") + "\n";
	}
}
