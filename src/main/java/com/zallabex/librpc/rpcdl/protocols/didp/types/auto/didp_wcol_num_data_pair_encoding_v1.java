package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libcolset.wcol;
import com.zallabex.libcolset.wcol_num_data_pair;
import com.zallabex.libcolset.wcol_num_data_pair_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Wire format: a 16-bit field count of 2, then for each field a 16-bit type tag. The field body
 * follows only when the tag is non-zero, and a zero tag means null.
 */
public class didp_wcol_num_data_pair_encoding_v1 extends rpcdl_datatype_encoding {

	public didp_wcol_num_data_pair_encoding_v1(rpcdl owner, int encoding_version) {

		super(owner, encoding_version);
	}

	public void encode(DataOutputStream out, Object obj)
			throws IOException, errobj_exception
	{

		wcol_num_data_pair pair = (wcol_num_data_pair) obj;

		// This encoding always has two fields.

		out.writeShort(2);

		Integer field;
		int field_type;

		// See if the col_num object in the wcol_num_data_pair is null:
		field = wcol_num_data_pair_accessor_v1.get_col_num(pair);
		// 4098 is TYPE_INT32 (0x1000 + 2). A null col_num is still written as tag 0 with no body,
		// but decode rejects that tag.
		if (field == null) field_type = 0;
		else field_type = 4098;

		// Write the field type...
		out.writeShort(field_type);

		// ... and (if required), the contents of the field
		if (field_type != 0)
		{
			dispatchEncode(out, field_type, field);
		}

		wcol field2;
		int field_type2;

		// See if the data object in the wcol_num_data_pair is null:
		field2 = wcol_num_data_pair_accessor_v1.get_data(pair);
		if (field2 == null) field_type2 = 0;
		else field_type2 = 8210;

		// Write the field type...
		out.writeShort(field_type2);

		// ... and (if required), the contents of the field
		if (field_type2 != 0)
		{
			dispatchEncode(out, field_type2, field2);
		}
	}


	public Object decode(DataInputStream in)
			throws IOException, errobj_exception {


		wcol_num_data_pair pair =
				new wcol_num_data_pair();

		Object field;
		int field_type;

		// There are always two fields

		int field_count;

		// Masked so the count is read as unsigned (0 to 65535). Any count other than 2 throws
		// 100056.
		field_count = ((int) in.readShort() & 0xffff);
		if (field_count != 2) throw new errobj_exception(100056);

		// Read the field type -- if non-zero, read the contents of the
		// field

		// First field -- col_num, type 4098 (TYPE_INT32), required

		field_type = in.readShort();
		// col_num is required. A zero tag, or any tag other than 4098, throws 100056.
		if (field_type != 0)
		{
			if ((field_type != 4098))
				throw new errobj_exception(100056);
		}
		else throw new errobj_exception(100056);

		// If the field is non-zero, decode it and store it in the pair.

		if (field_type != 0)
		{
			field = dispatchDecode(in, field_type);

			wcol_num_data_pair_accessor_v1.set_col_num(pair, (java.lang.Integer) field);


		}
		// Second field -- data, type 8210, optional

		field_type = in.readShort();
		// data is optional. Tag 0 leaves data null, and any tag other than 0 or 8210 throws
		// 100056.
		if (field_type != 0)
		{
			if ((field_type != 8210))
				throw new errobj_exception(100056);
		}
		// If the field is non-zero, decode it and store it in the pair.

		if (field_type != 0)
		{
			field = dispatchDecode(in, field_type);

			wcol_num_data_pair_accessor_v1.set_data(pair, (com.zallabex.libcolset.wcol) field);


		}
		else
		{
			field = null;

			wcol_num_data_pair_accessor_v1.set_data(pair, null);

		}


		return pair;
	}

}
