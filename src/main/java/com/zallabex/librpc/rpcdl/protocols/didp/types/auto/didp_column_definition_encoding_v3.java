/*
 * Serializes a col_defn to a binary stream and rebuilds one from it, reading and writing its
 * fields only through col_defn_accessor_v3. encode writes a short field count of 8 and then eight
 * fields in a fixed order. Each field is a short tag, which is 0 when the value is null and a
 * fixed nonzero type tag otherwise, followed by the value written by the inherited dispatchEncode.
 * decode reads the same sequence in the same order, checks the count and every tag, and lets
 * dispatchDecode read each value. Any change to field order, count or tags has to be made in both
 * methods.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.col_defn;
import com.zallabex.libdcore.col_defn_accessor_v3;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_column_definition_encoding_v3 extends rpcdl_datatype_encoding {

	public didp_column_definition_encoding_v3(rpcdl top, int id) {
		super(top, id);
	}

	@Override
	public void encode(DataOutputStream out, Object o) throws IOException,
			errobj_exception {
		col_defn defn = (col_defn) o;
		// number of encoded fields
		out.writeShort(8);
		Integer colType = col_defn_accessor_v3.get_col_type(defn);
		int colTypeTag;
		// A null value is marked by tag 0 with no value bytes after it. A present Integer gets tag
		// 4098, which both selects the encoder inside dispatchEncode and is the tag decode expects
		// for this field.
		if (colType == null) {
			colTypeTag = 0;
		} else {
			colTypeTag = 4098;
		}

		// The tag is written before the value so the reader knows whether a value follows and
		// which decoder to use.
		out.writeShort(colTypeTag);

		if (colTypeTag != 0)
			dispatchEncode(out, colTypeTag, colType);

		Integer tdKnum = col_defn_accessor_v3.get_td_knum(defn);
		int tdKnumTag;
		if (tdKnum == null) {
			tdKnumTag = 0;
		} else {
			tdKnumTag = 4098;
		}

		out.writeShort(tdKnumTag);

		if (tdKnumTag != 0)
			dispatchEncode(out, tdKnumTag, tdKnum);

		Integer tdKidx = col_defn_accessor_v3.get_td_kidx(defn);
		int tdKidxTag;
		if (tdKidx == null) {
			tdKidxTag = 0;
		} else {
			tdKidxTag = 4098;
		}

		out.writeShort(tdKidxTag);

		if (tdKidxTag != 0)
			dispatchEncode(out, tdKidxTag, tdKidx);

		int[] tdKnums = col_defn_accessor_v3.get_td_knums(defn);
		int tdKnumsTag;
		// Only null counts as absent. An empty array is non-null, so it still gets tag 4110 and an
		// encoded value.
		if (tdKnums == null) {
			tdKnumsTag = 0;
		} else {
			tdKnumsTag = 4110;
		}

		out.writeShort(tdKnumsTag);

		if (tdKnumsTag != 0)
			dispatchEncode(out, tdKnumsTag, tdKnums);

		int[] tdKidxs = col_defn_accessor_v3.get_td_kidxs(defn);
		int tdKidxsTag;
		if (tdKidxs == null) {
			tdKidxsTag = 0;
		} else {
			tdKidxsTag = 4110;
		}

		out.writeShort(tdKidxsTag);

		if (tdKidxsTag != 0)
			dispatchEncode(out, tdKidxsTag, tdKidxs);

		int[] parentKnums = col_defn_accessor_v3.get_parent_knums(defn);
		int parentKnumsTag;
		if (parentKnums == null) {
			parentKnumsTag = 0;
		} else {
			// The parent arrays use tag 6146, not the 4110 of the td arrays, and decode checks for
			// exactly these tags field by field.
			parentKnumsTag = 6146;
		}

		out.writeShort(parentKnumsTag);

		if (parentKnumsTag != 0)
			dispatchEncode(out, parentKnumsTag, parentKnums);

		int[] parentKidxs = col_defn_accessor_v3.get_parent_kidxs(defn);
		int parentKidxsTag;
		if (parentKidxs == null) {
			parentKidxsTag = 0;
		} else {
			parentKidxsTag = 6146;
		}

		out.writeShort(parentKidxsTag);

		if (parentKidxsTag != 0)
			dispatchEncode(out, parentKidxsTag, parentKidxs);

		String externalView = col_defn_accessor_v3.get_external_view(defn);
		int externalViewTag;
		if (externalView == null) {
			externalViewTag = 0;
		} else {
			externalViewTag = 4104;
		}

		out.writeShort(externalViewTag);

		if (externalViewTag != 0)
			dispatchEncode(out, externalViewTag, externalView);

	}

	@Override
	public Object decode(DataInputStream in) throws IOException,
			errobj_exception {
		col_defn defn = new col_defn();
		// readShort returns a signed value, so the mask maps it to 0..65535 before the comparison.
		// Any count other than 8 fails with errobj_exception(100056) before any field is read.
		if ((0x0ffff & in.readShort()) != 8) {
			throw new errobj_exception(100056);
		}

		{
			// Each braced block reads one field, in the order encode wrote them, so each readShort
			// consumes the tag belonging to that field.
			short tag = in.readShort();
			// col_type, td_knum and td_kidx must carry tag 4098. Any other tag, including 0 for a
			// null value, ends decoding with errobj_exception(100056).
			if (tag != 4098) {
				throw new errobj_exception(100056);
			}

			Integer colType = null;

			if (tag == 0) {
				throw new errobj_exception(100056);
			}

			// The cast relies on dispatchDecode producing an Integer for tag 4098.
			colType = (Integer) dispatchDecode(in, tag);
			col_defn_accessor_v3.set_col_type(defn, colType);

		}

		{
			short tag = in.readShort();
			if (tag != 4098) {
				throw new errobj_exception(100056);
			}

			Integer tdKnum = null;

			if (tag == 0) {
				throw new errobj_exception(100056);
			}

			tdKnum = (Integer) dispatchDecode(in, tag);
			col_defn_accessor_v3.set_td_knum(defn, tdKnum);

		}

		{
			short tag = in.readShort();
			if (tag != 4098) {
				throw new errobj_exception(100056);
			}

			Integer tdKidx = null;

			if (tag == 0) {
				throw new errobj_exception(100056);
			}

			tdKidx = (Integer) dispatchDecode(in, tag);
			col_defn_accessor_v3.set_td_kidx(defn, tdKidx);

		}

		{
			short tag = in.readShort();
			// Optional fields accept only 0 or their own type tag. For example, a tag of 6146 here
			// is rejected.
			if ((tag != 0) && (tag != 4110)) {
				throw new errobj_exception(100056);
			}

			int[] tdKnums = null;

			if (tag == 0) {
				tdKnums = null;
			} else {
				tdKnums = (int[]) dispatchDecode(in, tag);
			}

			// The setter runs even for tag 0, so the field is set to null explicitly.
			col_defn_accessor_v3.set_td_knums(defn, tdKnums);

		}

		{
			short tag = in.readShort();
			if ((tag != 0) && (tag != 4110)) {
				throw new errobj_exception(100056);
			}

			int[] tdKidxs = null;

			if (tag == 0) {
				tdKidxs = null;
			} else {
				tdKidxs = (int[]) dispatchDecode(in, tag);
			}

			col_defn_accessor_v3.set_td_kidxs(defn, tdKidxs);

		}

		{
			short tag = in.readShort();
			if ((tag != 0) && (tag != 6146)) {
				throw new errobj_exception(100056);
			}

			int[] parentKnums = null;

			if (tag == 0) {
				parentKnums = null;
			} else {
				parentKnums = (int[]) dispatchDecode(in, tag);
			}

			col_defn_accessor_v3.set_parent_knums(defn, parentKnums);

		}

		{
			short tag = in.readShort();
			if ((tag != 0) && (tag != 6146)) {
				throw new errobj_exception(100056);
			}

			int[] parentKidxs = null;

			if (tag == 0) {
				parentKidxs = null;
			} else {
				parentKidxs = (int[]) dispatchDecode(in, tag);
			}

			col_defn_accessor_v3.set_parent_kidxs(defn, parentKidxs);

		}

		{
			short tag = in.readShort();
			if ((tag != 0) && (tag != 4104)) {
				throw new errobj_exception(100056);
			}

			String externalView = null;

			if (tag == 0) {
				externalView = null;
			} else {
				externalView = (String) dispatchDecode(in, tag);
			}

			col_defn_accessor_v3.set_external_view(defn, externalView);

		}

		// Each call returns the new col_defn created at the start of decode.
		return defn;
	}

}
