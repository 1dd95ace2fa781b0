package com.zallabex.librpc.rpcdl;

import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Encoding information for a single datatype.  */
abstract public class rpcdl_datatype_encoding {
    /**
     * findEncoding treats kind 1 as the standard encoding of a type.
     */
    int kind;
    // What encoding format we're using for this data type.

    private rpcdl owner;

    public rpcdl_datatype_encoding(rpcdl o, int k) {
	this.owner = o; this.kind = k; 
    }

    // Encodes some data into a stream.
    public abstract 
	void encode(DataOutputStream s, Object datum) throws IOException, errobj_exception;
    
    // Unencodes stuff.
    public abstract 
	Object decode(DataInputStream s) throws IOException, errobj_exception;

		    // Encodes a single data element.
		    public
		    void dispatchEncode(DataOutputStream d,
				    int type, Object obj)
			 throws IOException, errobj_exception {
			// Nested elements are looked up through the owner, so overrides and parent protocols
			// apply and unknown types raise 100069. No presence byte is written for them.
			rpcdl_datatype_encoding denc = 
			    owner.findEncoding(type, null);
			denc.encode(d, obj);
		    }

		    // Decode a single element.
		    public
			Object dispatchDecode(DataInputStream d,
					      int type) 
			 throws IOException, errobj_exception {
			rpcdl_datatype_encoding denc =
			    owner.findEncoding(type, null);
			return denc.decode(d);
		    }
		}
