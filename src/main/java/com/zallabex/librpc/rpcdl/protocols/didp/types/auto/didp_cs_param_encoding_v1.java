/*
 * Writes a cs_param to a binary stream and reads one back, with every field going through
 * cs_param_accessor_v1. encode writes a short count of 7, then each of seven fields in fixed order
 * as a short tag, which is 0 for null and a nonzero type tag otherwise, followed by the value
 * dispatchEncode writes for that tag. decode reads the same layout in the same order, checks the
 * count and every tag, and uses dispatchDecode for the values. The five Integer fields come first
 * and are required on decode, and the two arrays after them are optional.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libcolset.cs_param;
import com.zallabex.libcolset.cs_param_accessor_v1;
import com.zallabex.libcolset.palinfo;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_cs_param_encoding_v1 extends rpcdl_datatype_encoding {

	public didp_cs_param_encoding_v1(rpcdl top, int id) {
		super(top, id);
	}

	@Override
	public void encode(DataOutputStream out, Object o) throws IOException,
			errobj_exception {
		cs_param param = (cs_param) o;
		// number of encoded fields
		out.writeShort(7);
		Integer keyNum = cs_param_accessor_v1.get_key_num(param);
		int keyNumTag;
		// Null is sent as a bare tag 0. A non-null Integer is sent with tag 4098 followed by its
		// encoded value.
		if (keyNum == null) {
			keyNumTag = 0;
		} else {
			keyNumTag = 4098;
		}

		// The tag precedes the value so the reader can decide whether to read one and with which
		// decoder.
		out.writeShort(keyNumTag);

		if (keyNumTag != 0)
			dispatchEncode(out, keyNumTag, keyNum);

		Integer diveType = cs_param_accessor_v1.get_dive_type(param);
		int diveTypeTag;
		if (diveType == null) {
			diveTypeTag = 0;
		} else {
			diveTypeTag = 4098;
		}

		out.writeShort(diveTypeTag);

		if (diveTypeTag != 0)
			dispatchEncode(out, diveTypeTag, diveType);

		Integer diveNum = cs_param_accessor_v1.get_dive_num(param);
		int diveNumTag;
		if (diveNum == null) {
			diveNumTag = 0;
		} else {
			diveNumTag = 4098;
		}

		out.writeShort(diveNumTag);

		if (diveNumTag != 0)
			dispatchEncode(out, diveNumTag, diveNum);

		Integer numCols = cs_param_accessor_v1.get_num_cols(param);
		int numColsTag;
		if (numCols == null) {
			numColsTag = 0;
		} else {
			numColsTag = 4098;
		}

		out.writeShort(numColsTag);

		if (numColsTag != 0)
			dispatchEncode(out, numColsTag, numCols);

		Integer numRows = cs_param_accessor_v1.get_num_rows(param);
		int numRowsTag;
		if (numRows == null) {
			numRowsTag = 0;
		} else {
			numRowsTag = 4098;
		}

		out.writeShort(numRowsTag);

		if (numRowsTag != 0)
			dispatchEncode(out, numRowsTag, numRows);

		palinfo[] palinfos = cs_param_accessor_v1.get_palinfos(param);
		int palinfosTag;
		// Only a null array is treated as absent. An empty palinfo array still gets tag 10252 and
		// an encoded value.
		if (palinfos == null) {
			palinfosTag = 0;
		} else {
			palinfosTag = 10252;
		}

		out.writeShort(palinfosTag);

		if (palinfosTag != 0)
			dispatchEncode(out, palinfosTag, palinfos);

		String[] widgets = cs_param_accessor_v1.get_widgets(param);
		int widgetsTag;
		if (widgets == null) {
			widgetsTag = 0;
		} else {
			// The string array uses its own tag, 6152, and decode accepts only that tag or 0 here.
			widgetsTag = 6152;
		}

		out.writeShort(widgetsTag);

		if (widgetsTag != 0)
			dispatchEncode(out, widgetsTag, widgets);

	}

	@Override
	public Object decode(DataInputStream in) throws IOException,
			errobj_exception {
		cs_param param = new cs_param();
		// The mask reads the signed short as 0..65535. Any count but 7 fails with
		// errobj_exception(100056) before any field is read.
		if ((0x0ffff & in.readShort()) != 7) {
			throw new errobj_exception(100056);
		}

		{
			// Blocks follow encode's order, so each readShort takes the tag of the corresponding
			// field.
			short tag = in.readShort();
			// key_num, dive_type, dive_num, num_cols and num_rows must each arrive with tag 4098.
			// A 0 tag for a null value is rejected like any other.
			if (tag != 4098) {
				throw new errobj_exception(100056);
			}

			Integer keyNum = null;

			if (tag == 0) {
				throw new errobj_exception(100056);
			}

			// The cast relies on dispatchDecode producing an Integer for tag 4098.
			keyNum = (Integer) dispatchDecode(in, tag);
			cs_param_accessor_v1.set_key_num(param, keyNum);

		}

		{
			short tag = in.readShort();
			if (tag != 4098) {
				throw new errobj_exception(100056);
			}

			Integer diveType = null;

			if (tag == 0) {
				throw new errobj_exception(100056);
			}

			diveType = (Integer) dispatchDecode(in, tag);
			cs_param_accessor_v1.set_dive_type(param, diveType);

		}

		{
			short tag = in.readShort();
			if (tag != 4098) {
				throw new errobj_exception(100056);
			}

			Integer diveNum = null;

			if (tag == 0) {
				throw new errobj_exception(100056);
			}

			diveNum = (Integer) dispatchDecode(in, tag);
			cs_param_accessor_v1.set_dive_num(param, diveNum);

		}

		{
			short tag = in.readShort();
			if (tag != 4098) {
				throw new errobj_exception(100056);
			}

			Integer numCols = null;

			if (tag == 0) {
				throw new errobj_exception(100056);
			}

			numCols = (Integer) dispatchDecode(in, tag);
			cs_param_accessor_v1.set_num_cols(param, numCols);

		}

		{
			short tag = in.readShort();
			if (tag != 4098) {
				throw new errobj_exception(100056);
			}

			Integer numRows = null;

			if (tag == 0) {
				throw new errobj_exception(100056);
			}

			numRows = (Integer) dispatchDecode(in, tag);
			cs_param_accessor_v1.set_num_rows(param, numRows);

		}

		{
			short tag = in.readShort();
			// Optional arrays accept 0, meaning null with no further bytes, or exactly their type
			// tag. Any other tag throws errobj_exception(100056).
			if ((tag != 0) && (tag != 10252)) {
				throw new errobj_exception(100056);
			}

			palinfo[] palinfos = null;

			if (tag == 0) {
				palinfos = null;
			} else {
				palinfos = (palinfo[]) dispatchDecode(in, tag);
			}

			// The setter runs for both branches, so a 0 tag sets palinfos to null explicitly.
			cs_param_accessor_v1.set_palinfos(param, palinfos);

		}

		{
			short tag = in.readShort();
			if ((tag != 0) && (tag != 6152)) {
				throw new errobj_exception(100056);
			}

			String[] widgets = null;

			if (tag == 0) {
				widgets = null;
			} else {
				widgets = (String[]) dispatchDecode(in, tag);
			}

			cs_param_accessor_v1.set_widgets(param, widgets);

		}

		// Returns the cs_param created at the start of this call, fully populated in field order.
		return param;
	}

}
