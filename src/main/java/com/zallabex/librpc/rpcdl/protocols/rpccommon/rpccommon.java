/*
 * Defines the rpccommon protocol: a table of wire data types with their encoders, a small set of
 * built-in procedures and one encoding-override table. The constructor builds all three once and
 * stores them in the inherited types, procs and overrides fields. Each datatype pairs a numeric id
 * with one or more encoding objects, and each encoding object receives a back-reference to this
 * protocol. Array types either have a dedicated encoder or reuse a generic array encoding that
 * points at the element type's id. Procedures and overrides refer to data types only by those
 * numeric ids (1, 4098, 4104, 2052, 4102, 4103), and each of these ids is registered by
 * createTypes.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon;

import com.zallabex.librpc.rpc_error;
import com.zallabex.librpc.rpc_type_encoding_data;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.auto.rpccommon_boolean_array_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.auto.rpccommon_byte_array_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.auto.rpccommon_double_array_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.auto.rpccommon_float_array_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.auto.rpccommon_int16_array_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.auto.rpccommon_int32_array_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.auto.rpccommon_int64_array_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.auto.rpccommon_librpc_type_encoding_data_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_bcol_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_boolean_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_byte_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_double_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_error_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_float_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_int16_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_int32_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_int64_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_int_arr_zero_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_obj_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_obj_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_ofile_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_ofile_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_password_string_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_str_arr_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_string_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_utf8string_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_utf8stringtable_encoding_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_array_datatype_encoding;
import com.zallabex.librpc.rpcdl.rpcdl_datatype;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.librpc.rpcdl.rpcdl_encoding_deltas_table;
import com.zallabex.librpc.rpcdl.rpcdl_param;
import com.zallabex.librpc.rpcdl.rpcdl_paramlist;
import com.zallabex.librpc.rpcdl.rpcdl_procedure;
import com.zallabex.libutil.bcol;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

import java.util.Vector;

/**
 * Subclass of rpcdl that only fills in inherited fields; apart from the three private builders it
 * adds no members of its own.
 */
public class rpccommon extends rpcdl
{
	public rpccommon()
	{
		// The protocol metadata is assigned before any table is built, so the encoding objects
		// constructed with this inside createTypes already see these fields set.
		rpcdl_version = 1.0;
		protocol_version = 0x00000001;
		date_code = "22 February 2004";
		name = "rpccommon";
		protocol_uid = 0x00000001;

		// The builders are private and called only here, so each rpccommon instance builds its own
		// fresh set of tables exactly once.
		types = createTypes();
		procs = createProcedures();
		overrides = createDeltaTables();
	}

	/**
	 * Builds the datatype table. Scalar ids start at 4096, and each array type's id is its element
	 * id plus 2048: for example, 4096 becomes 6144 and 4102 becomes 6150. The error type 1 and the
	 * handshake type 4 follow the same rule, giving 2049 and 2052. The third rpcdl_datatype
	 * argument is false only for the 8-bit, two-, four- and eight-byte, float, double and
	 * true-false types, and true for every array and object type.
	 */
	private rpcdl_datatype[] createTypes()
	{
		Vector datatypes = new Vector();

		{
			// Each block fills a one-slot encoding array with a version-1 encoder, except the OM
			// object and object-file blocks, which fill two slots.
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_byte_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(4096, "8 bits", false, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_byte_array_encoding_v1(this, 1);
			// Byte arrays have their own encoding class rather than the generic array encoding.
			// The same holds for the two-, four- and eight-byte, float, double and true-false
			// arrays, while object, file, string, error, bit column and handshake arrays use the
			// generic one.
			datatypes.addElement(new rpcdl_datatype(6144, "Array of: 8 bits", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_int16_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(4097, "Two bytes, in network order", false, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_int16_array_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(6145, "Array of: Two bytes, in network order", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_int32_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(4098, "Four bytes, in network order", false, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_int32_array_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(6146, "Array of: Four bytes, in network order", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_int64_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(4099, "Eight bytes, in network order", false, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_int64_array_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(6147, "Array of: Eight bytes, in network order", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_float_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(4100, "Single-precision floating-point number, IEEE", false, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_float_array_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(6148, "Array of: Single-precision floating-point number, IEEE", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_double_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(4101, "Double-precision floating-point number, IEEE", false, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_double_array_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(6149, "Array of: Double-precision floating-point number, IEEE", true, encoding));
		}

		{
			// Two encodings, listed newest first: version 2 in slot 0 and version 1 in slot 1. The
			// object-file type below uses the same order.
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[2];
			encoding[0] = new rpccommon_obj_encoding_v2(this, 2);
			encoding[1] = new rpccommon_obj_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(4102, "An OM object", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			// Arrays of OM objects use the generic array encoding. Its third argument, 4102, is
			// the id of the OM object type registered just above.
			encoding[0] = new rpcdl_array_datatype_encoding(this, 1, 4102)
			{
				// createArray returns an array of the element's Java class rather than a plain
				// Object[]. Java arrays are covariant, so an obj[] can travel as Object[] and
				// later be cast back to obj[], which a plain Object[] would not allow. Each
				// anonymous subclass below follows the same pattern for its own element class.
				public Object[] createArray(int count) {return new obj[count];}
			};
			datatypes.addElement(new rpcdl_datatype(6150, "Array of: An OM object", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[2];
			encoding[0] = new rpccommon_ofile_encoding_v2(this, 2);
			encoding[1] = new rpccommon_ofile_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(4103, "An OM object file (0 or more objects)", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpcdl_array_datatype_encoding(this, 1, 4103)
			{
				public Object[] createArray(int count) {return new ofile[count];}
			};
			datatypes.addElement(new rpcdl_datatype(6151, "Array of: An OM object file (0 or more objects)", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_string_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(4104, "A NUL-terminated array of characters", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpcdl_array_datatype_encoding(this, 1, 4104)
			{
				public Object[] createArray(int count) {return new String[count];}
			};
			datatypes.addElement(new rpcdl_datatype(6152, "Array of: A NUL-terminated array of characters", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_error_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(1, "An error object", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			// The element id here is 1, the error type registered just above, and elements are
			// held in an rpc_error array.
			encoding[0] = new rpcdl_array_datatype_encoding(this, 1, 1)
			{
				public Object[] createArray(int count) {return new rpc_error[count];}
			};
			datatypes.addElement(new rpcdl_datatype(2049, "Array of: An error object", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_bcol_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(4105, "A bit column", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpcdl_array_datatype_encoding(this, 1, 4105)
			{
				public Object[] createArray(int count) {return new bcol[count];}
			};
			datatypes.addElement(new rpcdl_datatype(6153, "Array of: A bit column", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_str_arr_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(4106, "NULL-terminated array of strings, can use with str_arr_*()", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpcdl_array_datatype_encoding(this, 1, 4106)
			{
				// Each element of type 4106 is itself a String array, so the outer array is
				// String[count][]. Its rows start out null, as Java leaves them.
				public Object[] createArray(int count) {return new String[count][];}
			};
			datatypes.addElement(new rpcdl_datatype(6154, "Array of: NULL-terminated array of strings, can use with str_arr_*()", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_boolean_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(4107, "A true-false value", false, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_boolean_array_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(6155, "Array of: A true-false value", true, encoding));
		}

		{
			// Type 4 and its array type 2052 are what both handshake procedures use for their type
			// encodings parameter.
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_librpc_type_encoding_data_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(4, "For internal use of librpc, during handshaking", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpcdl_array_datatype_encoding(this, 1, 4)
			{
				public Object[] createArray(int count) {return new rpc_type_encoding_data[count];}
			};
			datatypes.addElement(new rpcdl_datatype(2052, "Array of: For internal use of librpc, during handshaking", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_password_string_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(4109, "A NUL-terminated array of characters, that will not appear in logs", true, encoding));
		}

		{
			// Uses the same String element class as the plain string array 6152. Only the element
			// id differs (4109 instead of 4104), which selects the other element type.
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpcdl_array_datatype_encoding(this, 1, 4109)
			{
				public Object[] createArray(int count) {return new String[count];}
			};
			datatypes.addElement(new rpcdl_datatype(6157, "Array of: A NUL-terminated array of characters, that will not appear in logs", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_int_arr_zero_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(4110, "A zero-terminated array of int32s", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_utf8string_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(4111, "A NUL-terminated UTF-8 character string", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpcdl_array_datatype_encoding(this, 1, 4111)
			{
				public Object[] createArray(int count) {return new String[count];}
			};
			datatypes.addElement(new rpcdl_datatype(6159, "Array of: A NUL-terminated UTF-8 character string", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpccommon_utf8stringtable_encoding_v1(this, 1);
			datatypes.addElement(new rpcdl_datatype(4112, "2D array of utf8strings", true, encoding));
		}

		{
			rpcdl_datatype_encoding[] encoding = new rpcdl_datatype_encoding[1];
			encoding[0] = new rpcdl_array_datatype_encoding(this, 1, 4112)
			{
				// Type 4112 is a two-dimensional string table, so an array of it needs three
				// levels: String[count][][].
				public Object[] createArray(int count) {return new String[count][][];}
			};
			datatypes.addElement(new rpcdl_datatype(6160, "Array of: 2D array of utf8strings", true, encoding));
		}

		// Vector.copyInto keeps insertion order, so the returned array lists the types exactly in
		// the order the blocks above add them.
		rpcdl_datatype[] res = new rpcdl_datatype[datatypes.size()];
		datatypes.copyInto(res);
		return res;
	}

	/**
	 * Builds the built-in procedures. Each rpcdl_procedure gets a numeric id, a version, a name,
	 * input and output parameter lists, an empty subparams array, two nulls and false. An id
	 * appears twice where two versions are registered, as with error_xfer (id 1, versions 1 and 2)
	 * and handshake (id 4, versions 1 and 2).
	 */
	private rpcdl_procedure[] createProcedures()
	{
		Vector procedures = new Vector();

		{
			rpcdl_paramlist in = new rpcdl_paramlist();
			rpcdl_paramlist out = new rpcdl_paramlist();
			{
				// The array has length 0, so the loop body never runs and every procedure receives
				// an empty subparams array.
				rpcdl_paramlist[] subparams = new rpcdl_paramlist[0];
				for (int i=0; i<subparams.length; i++)
				{
					subparams[i] = new rpcdl_paramlist();
				}
				// Each parameter names its type by id. Id 1 is the error type, so error_xfer both
				// takes and returns one error object.
				in.addParameter(new rpcdl_param(1, "error", true));
				out.addParameter(new rpcdl_param(1, "error", true));
				procedures.addElement(new rpcdl_procedure(1, 1, "error_xfer", in, subparams, out, null, null, false));
			}
		}

		{
			rpcdl_paramlist in = new rpcdl_paramlist();
			rpcdl_paramlist out = new rpcdl_paramlist();
			{
				rpcdl_paramlist[] subparams = new rpcdl_paramlist[0];
				for (int i=0; i<subparams.length; i++)
				{
					subparams[i] = new rpcdl_paramlist();
				}
				in.addParameter(new rpcdl_param(1, "error", true));
				out.addParameter(new rpcdl_param(1, "error", true));
				// Version 2 of error_xfer has the same parameters as version 1; only the version
				// number in the second argument differs.
				procedures.addElement(new rpcdl_procedure(1, 2, "error_xfer", in, subparams, out, null, null, false));
			}
		}

		{
			rpcdl_paramlist in = new rpcdl_paramlist();
			rpcdl_paramlist out = new rpcdl_paramlist();
			{
				rpcdl_paramlist[] subparams = new rpcdl_paramlist[0];
				for (int i=0; i<subparams.length; i++)
				{
					subparams[i] = new rpcdl_paramlist();
				}
				// abort takes two four-byte values (type 4098), a request number and flags, and
				// leaves its output list empty.
				in.addParameter(new rpcdl_param(4098, "request number", true));
				in.addParameter(new rpcdl_param(4098, "flags", true));
				procedures.addElement(new rpcdl_procedure(2, 1, "abort", in, subparams, out, null, null, false));
			}
		}

		{
			rpcdl_paramlist in = new rpcdl_paramlist();
			rpcdl_paramlist out = new rpcdl_paramlist();
			{
				rpcdl_paramlist[] subparams = new rpcdl_paramlist[0];
				for (int i=0; i<subparams.length; i++)
				{
					subparams[i] = new rpcdl_paramlist();
				}
				// progress_xfer has an empty input list. Its outputs are three four-byte values
				// (type, current and total) followed by a text string of type 4104.
				out.addParameter(new rpcdl_param(4098, "type", true));
				out.addParameter(new rpcdl_param(4098, "current", true));
				out.addParameter(new rpcdl_param(4098, "total", true));
				out.addParameter(new rpcdl_param(4104, "text", true));
				procedures.addElement(new rpcdl_procedure(3, 1, "progress_xfer", in, subparams, out, null, null, false));
			}
		}

		{
			rpcdl_paramlist in = new rpcdl_paramlist();
			rpcdl_paramlist out = new rpcdl_paramlist();
			{
				rpcdl_paramlist[] subparams = new rpcdl_paramlist[0];
				for (int i=0; i<subparams.length; i++)
				{
					subparams[i] = new rpcdl_paramlist();
				}
				// Handshake sends a four-byte reference and an array of type 2052, whose elements
				// are type 4 records. It receives an array of the same type back.
				in.addParameter(new rpcdl_param(4098, "reference", true));
				in.addParameter(new rpcdl_param(2052, "type encodings", true));
				out.addParameter(new rpcdl_param(2052, "type encodings", true));
				procedures.addElement(new rpcdl_procedure(4, 1, "handshake", in, subparams, out, null, null, false));
			}
		}

		{
			rpcdl_paramlist in = new rpcdl_paramlist();
			rpcdl_paramlist out = new rpcdl_paramlist();
			{
				rpcdl_paramlist[] subparams = new rpcdl_paramlist[0];
				for (int i=0; i<subparams.length; i++)
				{
					subparams[i] = new rpcdl_paramlist();
				}
				in.addParameter(new rpcdl_param(4098, "reference", true));
				in.addParameter(new rpcdl_param(2052, "type encodings", true));
				out.addParameter(new rpcdl_param(2052, "type encodings", true));
				// Version 2 of handshake differs from version 1 only by this extra output, a
				// string of type 4104.
				out.addParameter(new rpcdl_param(4104, "string charset", true));
				procedures.addElement(new rpcdl_procedure(4, 2, "handshake", in, subparams, out, null, null, false));
			}
		}

		rpcdl_procedure[] res = new rpcdl_procedure[procedures.size()];
		procedures.copyInto(res);
		return res;
	}

	/**
	 * Builds the encoding override table. The result holds one table with reference 0 and two
	 * entries, each pairing a type id with a one-byte array.
	 */
	private rpcdl_encoding_deltas_table[] createDeltaTables()
	{
		rpcdl_encoding_deltas_table[] res;

		{
			rpc_type_encoding_data[] entries = new rpc_type_encoding_data[2];
			// Types 4102 and 4103 are the only ones that createTypes gives a second, version-2
			// encoding, and they are the only types listed here.
			entries[0] = new rpc_type_encoding_data(4102, new byte[]{2});
			entries[1] = new rpc_type_encoding_data(4103, new byte[]{2});
			res = new rpcdl_encoding_deltas_table[1];
			res[0] = new rpcdl_encoding_deltas_table();
			// The table is made with the no-argument constructor, so its reference and entries are
			// assigned directly to its fields afterward.
			res[0].reference = 0;
			res[0].entries = entries;
		}

		// The result always holds exactly one table.
		return res;
	}
}
