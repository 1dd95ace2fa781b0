/*
 * Serializes a col as a header of four ints followed by the row values, and rebuilds it as a
 * mem_col on decode. The header holds the row count, a column count that is always written as 0
 * and ignored on read, the dtype and the flags. Flag bit 2 selects a sparse form: a bcol mask
 * comes first, and only rows whose bit is set carry a value. Both methods require dtype to lie in
 * 0..15, and decode must read each part in exactly the order encode writes it.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types;

import com.zallabex.col.col;
import com.zallabex.col.mem_col;
import com.zallabex.col.ttypes_serialization;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.libutil.bcol;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import com.zallabex.om.errdefns;

public class didp_column_encoding_v1 extends rpcdl_datatype_encoding {

	public didp_column_encoding_v1(rpcdl conn, int native_version) {
		super(conn, native_version);
	}

	@Override
	public void encode(DataOutputStream out, Object data) throws IOException, errobj_exception {
		col               datacol;
		int               x;
		byte              dtype;
		int               num_rows;
		int               num_cols;
		byte              encoding_flags;
		String            str;
		//
		datacol        = (col)data;
		num_rows       = datacol.num_rows();
		num_cols       = 0;
		dtype          = datacol.dtype();
		encoding_flags = datacol.get_flags();

		// The header is always four 4098 values in this order, which decode reads back as Integer.
		// dtype and flags are widened from byte to int.
		this.dispatchEncode(out, 4098, num_rows);
		this.dispatchEncode(out, 4098, num_cols);
		this.dispatchEncode(out, 4098, (int)dtype);
		this.dispatchEncode(out, 4098, (int)encoding_flags);
		
		// This range check runs only after the header is written, so on failure those four values
		// are already in out.
		if ( dtype < 0 || dtype >= 16 ) {
			throw new errobj_exception(errdefns.DIERR_RPC_ENCODE_FAILURE); 
		}
		
		// In sparse form, 4 rows with mask 1,0,0,1 give the header, the bcol, then values for rows
		// 0 and 3 only. String columns here also go through serialize_type, which the decode
		// default case mirrors.
		if ( (encoding_flags & 2) != 0 ) {
			// encode initial bcol describing the column
			bcol mbcol;
			//
			mbcol = datacol.partial_bcol();
			this.dispatchEncode(out, 4105, mbcol);
			//
			for ( x=0; x < num_rows; ++x ) {
				if ( mbcol.value(x) ) {
					ttypes_serialization.serialize_type(out, datacol.value(x), dtype);
				}
			}        			
		} else {
			switch (dtype) {
			case 8: // string column
				for ( x=0; x < num_rows; ++x ) {
					str = (String)datacol.value(x);
					// A null string is sent as an empty string, so decode yields an empty string
					// rather than null for that row.
					if ( str == null ) {
						str = "";
					}
					this.dispatchEncode(out, 4104, str);
				}
				break;
			default:
				for ( x=0; x < num_rows; ++x ) {
					ttypes_serialization.serialize_type(out, datacol.value(x), dtype);
				}
				break;
			}
		}

	}

	@Override
	public Object decode(DataInputStream in) throws IOException, errobj_exception {
		col               datacol;
		int               x;
		int               dtype;
		int               num_rows;
		int               encoding_flags;
		bcol              partial_bcol;
		//
		num_rows       =  (Integer)this.dispatchDecode(in, 4098);
		// column count, not used
		this.dispatchDecode(in, 4098);
		dtype          =  (Integer)this.dispatchDecode(in, 4098);
		encoding_flags =  (Integer)this.dispatchDecode(in, 4098);

		// Both checks run before any allocation. A dtype outside 0..15 or a negative row count
		// aborts with DIERR_RPC_DECODE_FAILURE.
		if ( dtype < 0 || dtype >= 16 ) {
			throw new errobj_exception(errdefns.DIERR_RPC_DECODE_FAILURE); 
		}
		
		if ( num_rows < 0 ) {
			throw new errobj_exception(errdefns.DIERR_RPC_DECODE_FAILURE);
		}
		
		if ( (encoding_flags & 2) != 0 ) {
			// The third constructor argument true builds a column for sparse filling. Rows whose
			// mask bit is clear get no set call, and the mask is attached with partial_set_bcol
			// only after all rows are read.
			datacol = new mem_col(num_rows, (byte)dtype, true);
			// create dense arrays and then write into sparse
			partial_bcol = (bcol)this.dispatchDecode(in, 4105);
			// The numbered cases read fixed-width big-endian values straight from the stream, so
			// they must match what serialize_type writes for that dtype. Other dtypes, including
			// 8, go through unserialize_type.
			switch ( dtype ) {
			case 1: // int8
				for ( x=0; x < num_rows; ++x ) {
					if ( partial_bcol.value(x) ) {
						datacol.set_value_int((int)in.readByte(), x);
					}
				}
				break;
			case 2: // int16
				for ( x=0; x < num_rows; ++x ) {
					if ( partial_bcol.value(x) ) {
						datacol.set_value_int((int)in.readShort(),x);	
					}
				}
				break;
			case 3: // int32
				for ( x=0; x < num_rows; ++x ) {
					if ( partial_bcol.value(x) ) {
						datacol.set_value_int(in.readInt(),x);
					}
				}
				break;
			case 4: // uint8
				for ( x=0; x < num_rows; ++x ) {
					if ( partial_bcol.value(x) ) {
						// Unsigned types are widened with masks: a byte of -1 becomes 255, and a
						// short of -1 becomes 65535.
						datacol.set_value_int((int)(0xff) & (int)in.readByte(),x);
					}
				}
				break;
			case 5: // uint16
				for ( x=0; x < num_rows; ++x ) {
					if ( partial_bcol.value(x) ) {
						datacol.set_value_int((int)(0xffff) & (int)in.readShort(), x);	
					}
				}
				break;
			case 6: // uint32
				for ( x=0; x < num_rows; ++x ) {
					if ( partial_bcol.value(x) ) {
						// uint32 needs a long: an int of -1 masked with 0xffffffffL becomes
						// 4294967295.
						datacol.set_value_long(((long)in.readInt()) & 0xffffffffL,x);
					}
				} 
				break;
			case 7: // float
				for ( x=0; x < num_rows; ++x ) {
					if ( partial_bcol.value(x) ) {
						datacol.set_value_float(in.readFloat(),x);	
					}
				}
				break;
			case 11: // double
				for ( x=0; x < num_rows; ++x ) {
					if ( partial_bcol.value(x) ) {
						datacol.set_value_double(in.readDouble(),x);
					}		 
				}
				break;
			case 12: // long
				for ( x=0; x < num_rows; ++x ) {
					if ( partial_bcol.value(x) ) {
						datacol.set_value_long(in.readLong(),x);
					}
				}
				break;
			default:
				for ( x=0; x < num_rows; ++x ) {
					if ( partial_bcol.value(x) ) {
						datacol.set_value(ttypes_serialization.unserialize_type(in,dtype), x);
					}
				}
				break;        				
			}
			((mem_col)datacol).partial_set_bcol(partial_bcol);
		} else {
			switch (dtype) {
			case 8: // string column
				// Dense strings are read as num_rows 4104 values, one per row, matching the encode
				// string loop.
				datacol = new mem_col(num_rows, (byte)8);
				for ( x=0; x < num_rows; ++x ) {
					datacol.set_value_string((String)this.dispatchDecode(in, 4104), x);                	
				}
				break;
			default:
				datacol = new mem_col(num_rows, (byte)dtype);
				switch (dtype) {
				case 1: // int8
					for ( x=0; x < num_rows; ++x ) {
						datacol.set_value_int((int)in.readByte(),x);
					}
					break;
				case 2: // int16
					for ( x=0; x < num_rows; ++x ) {
						datacol.set_value_int((int)in.readShort(),x);
					}
					break;
				case 3: // int32
					for ( x=0; x < num_rows; ++x ) {
						datacol.set_value_int(in.readInt(),x);
					}
					break;
				case 4: // uint8
					for ( x=0; x < num_rows; ++x ) {
						datacol.set_value_int((int)(0xff) & (int)in.readByte(),x);
					}
					break;
				case 5: // uint16
					for ( x=0; x < num_rows; ++x ) {
						datacol.set_value_int((int)(0xffff) & (int)in.readShort(), x);	
					}
					break;
				case 6: // uint32
					for ( x=0; x < num_rows; ++x ) {
						datacol.set_value_long(((long)in.readInt()) & 0xffffffffL, x);
					}
					break;
				case 7: // float
					for ( x=0; x < num_rows; ++x ) {
						datacol.set_value_float(in.readFloat(),x);	
					}
					break;
				case 11: // double
					for ( x=0; x < num_rows; ++x ) {
						datacol.set_value_double(in.readDouble(), x);
					}        			
					break;
				case 12: // long
					for ( x=0; x < num_rows; ++x ) {
						datacol.set_value_long(in.readLong(), x);
					}
					break;
				default:
					for ( x=0; x < num_rows; ++x ) {
						datacol.set_value(ttypes_serialization.unserialize_type(in, dtype), x);
					}		    		
					break;
				}
				break;
			}
		}
		
		return datacol;
	}
}
