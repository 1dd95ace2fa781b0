/*
 * Serialises a cs_param as type code 9 and reads it back. The format repeats the eight-field
 * tag-and-value layout of the type-8 encoder and adds a ninth Integer,
 * spectre_generate_dive_request_only, at the end. All access goes through cs_param_accessor_v3.
 * encode marks each null with tag 0. decode treats only palinfos and widgets as optional and
 * requires the exact Integer tag 4098 for the other seven fields. Any unexpected type code or tag
 * throws errobj_exception 100056, and the field order must match in both methods.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libcolset.cs_param;
import com.zallabex.libcolset.cs_param_accessor_v3;
import com.zallabex.libcolset.palinfo;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_cs_param_encoding_v3 extends rpcdl_datatype_encoding {
	/**
	 * There is no per-instance state; owner and schema are held by the superclass.
	 */
	public didp_cs_param_encoding_v3(rpcdl p_owner, int p_schema) {
		super(p_owner, p_schema);
	}

	@Override
	public void encode(DataOutputStream p_out, Object p_obj) throws IOException, errobj_exception{
		// Any object that is not a cs_param fails here with ClassCastException before any byte is
		// written.
		cs_param obj=(cs_param)p_obj;
		// Code 9 keeps this layout apart from the type-8 one; decode below refuses anything else,
		// so a stream without the ninth field is rejected at the first short.
		p_out.writeShort(9);
		Integer of_key_num=cs_param_accessor_v3.get_key_num(obj);
		int tag_key_num;
		if (of_key_num==null)
			tag_key_num=0;
		else
			tag_key_num=4098;
		p_out.writeShort(tag_key_num);
		if (tag_key_num!=0) {
			// The tag passed here must equal the one just written, since decode hands the read tag
			// to dispatchDecode to read the value.
			this.dispatchEncode(p_out, tag_key_num, of_key_num);
		}
		Integer of_dive_type=cs_param_accessor_v3.get_dive_type(obj);
		int tag_dive_type;
		if (of_dive_type==null)
			tag_dive_type=0;
		else
			tag_dive_type=4098;
		p_out.writeShort(tag_dive_type);
		if (tag_dive_type!=0) {
			this.dispatchEncode(p_out, tag_dive_type, of_dive_type);
		}
		Integer of_dive_num=cs_param_accessor_v3.get_dive_num(obj);
		int tag_dive_num;
		if (of_dive_num==null)
			tag_dive_num=0;
		else
			tag_dive_num=4098;
		p_out.writeShort(tag_dive_num);
		if (tag_dive_num!=0) {
			this.dispatchEncode(p_out, tag_dive_num, of_dive_num);
		}
		Integer of_num_cols=cs_param_accessor_v3.get_num_cols(obj);
		int tag_num_cols;
		if (of_num_cols==null)
			tag_num_cols=0;
		else
			tag_num_cols=4098;
		p_out.writeShort(tag_num_cols);
		if (tag_num_cols!=0) {
			this.dispatchEncode(p_out, tag_num_cols, of_num_cols);
		}
		Integer of_num_rows=cs_param_accessor_v3.get_num_rows(obj);
		int tag_num_rows;
		if (of_num_rows==null)
			tag_num_rows=0;
		else
			tag_num_rows=4098;
		p_out.writeShort(tag_num_rows);
		if (tag_num_rows!=0) {
			this.dispatchEncode(p_out, tag_num_rows, of_num_rows);
		}
		palinfo[] of_palinfos=cs_param_accessor_v3.get_palinfos(obj);
		int tag_palinfos;
		if (of_palinfos==null)
			tag_palinfos=0;
		else
			tag_palinfos=10252;
		// For arrays a null writes only 0; an empty palinfos array is non-null, so it gets 10252
		// and is dispatched.
		p_out.writeShort(tag_palinfos);
		if (tag_palinfos!=0) {
			this.dispatchEncode(p_out, tag_palinfos, of_palinfos);
		}
		String[] of_widgets=cs_param_accessor_v3.get_widgets(obj);
		int tag_widgets;
		if (of_widgets==null)
			tag_widgets=0;
		else
			tag_widgets=6152;
		// Widgets use tag 6152, the same as in the type-8 layout, so its reader and this one agree
		// on that tag.
		p_out.writeShort(tag_widgets);
		if (tag_widgets!=0) {
			this.dispatchEncode(p_out, tag_widgets, of_widgets);
		}
		Integer of_need_subtotals=cs_param_accessor_v3.get_need_subtotals(obj);
		int tag_need_subtotals;
		if (of_need_subtotals==null)
			tag_need_subtotals=0;
		else
			tag_need_subtotals=4098;
		p_out.writeShort(tag_need_subtotals);
		if (tag_need_subtotals!=0) {
			this.dispatchEncode(p_out, tag_need_subtotals, of_need_subtotals);
		}
		// The ninth field goes after need_subtotals; moving it breaks the fixed order that decode
		// relies on.
		Integer of_spectre_generate_dive_request_only=cs_param_accessor_v3.get_spectre_generate_dive_request_only(obj);
		int tag_spectre_generate_dive_request_only;
		if (of_spectre_generate_dive_request_only==null)
			tag_spectre_generate_dive_request_only=0;
		else
			tag_spectre_generate_dive_request_only=4098;
		p_out.writeShort(tag_spectre_generate_dive_request_only);
		if (tag_spectre_generate_dive_request_only!=0) {
			this.dispatchEncode(p_out, tag_spectre_generate_dive_request_only, of_spectre_generate_dive_request_only);
		}
	}

	@Override
	public Object decode(DataInputStream p_in) throws IOException, errobj_exception {
		cs_param obj=new cs_param();
		// The sign-extended short is masked to 16 bits before comparing with 9.
		int type=p_in.readShort();
		if ((type&0xffff)!=9) {
			throw new errobj_exception(100056);
		}
		short tag;
		tag=p_in.readShort();
		// A required Integer: only 4098 passes, and a 0 tag from a null on the encode side throws
		// 100056.
		if ((tag)!=(4098)) {
			throw new errobj_exception(100056);
		}
		if (tag==0) {
			throw new errobj_exception(100056);
		}
		// The Integer cast assumes dispatchDecode yields Integer for tag 4098; otherwise
		// ClassCastException propagates.
		Integer of_key_num=(Integer)this.dispatchDecode(p_in, tag);
		cs_param_accessor_v3.set_key_num(obj, of_key_num);
		tag=p_in.readShort();
		if ((tag)!=(4098)) {
			throw new errobj_exception(100056);
		}
		if (tag==0) {
			throw new errobj_exception(100056);
		}
		Integer of_dive_type=(Integer)this.dispatchDecode(p_in, tag);
		cs_param_accessor_v3.set_dive_type(obj, of_dive_type);
		tag=p_in.readShort();
		if ((tag)!=(4098)) {
			throw new errobj_exception(100056);
		}
		if (tag==0) {
			throw new errobj_exception(100056);
		}
		Integer of_dive_num=(Integer)this.dispatchDecode(p_in, tag);
		cs_param_accessor_v3.set_dive_num(obj, of_dive_num);
		tag=p_in.readShort();
		if ((tag)!=(4098)) {
			throw new errobj_exception(100056);
		}
		if (tag==0) {
			throw new errobj_exception(100056);
		}
		Integer of_num_cols=(Integer)this.dispatchDecode(p_in, tag);
		cs_param_accessor_v3.set_num_cols(obj, of_num_cols);
		tag=p_in.readShort();
		if ((tag)!=(4098)) {
			throw new errobj_exception(100056);
		}
		if (tag==0) {
			throw new errobj_exception(100056);
		}
		Integer of_num_rows=(Integer)this.dispatchDecode(p_in, tag);
		cs_param_accessor_v3.set_num_rows(obj, of_num_rows);
		tag=p_in.readShort();
		// Optional array: 0 stores null and skips the value, 10252 dispatches, and every other tag
		// throws.
		if (
			(tag!=0) && (tag!=10252)
		) {
			throw new errobj_exception(100056);
		}
		palinfo[] of_palinfos;
		if (tag==0) {
			of_palinfos=null;
		} else {
			of_palinfos=(palinfo[])this.dispatchDecode(p_in, tag);
		}
		cs_param_accessor_v3.set_palinfos(obj, of_palinfos);
		tag=p_in.readShort();
		// Widgets follow the same rule with 6152, and null reaches the setter when the tag is 0.
		if (
			(tag!=0) && (tag!=6152)
		) {
			throw new errobj_exception(100056);
		}
		String[] of_widgets;
		if (tag==0) {
			of_widgets=null;
		} else {
			of_widgets=(String[])this.dispatchDecode(p_in, tag);
		}
		cs_param_accessor_v3.set_widgets(obj, of_widgets);
		tag=p_in.readShort();
		if ((tag)!=(4098)) {
			throw new errobj_exception(100056);
		}
		if (tag==0) {
			throw new errobj_exception(100056);
		}
		Integer of_need_subtotals=(Integer)this.dispatchDecode(p_in, tag);
		cs_param_accessor_v3.set_need_subtotals(obj, of_need_subtotals);
		// The ninth field is required, so input that ends after need_subtotals fails in readShort
		// with EOFException.
		tag=p_in.readShort();
		if ((tag)!=(4098)) {
			throw new errobj_exception(100056);
		}
		if (tag==0) {
			throw new errobj_exception(100056);
		}
		Integer of_spectre_generate_dive_request_only=(Integer)this.dispatchDecode(p_in, tag);
		cs_param_accessor_v3.set_spectre_generate_dive_request_only(obj, of_spectre_generate_dive_request_only);
		// The stream is left positioned right after the ninth value.
		return obj ;
	}
}
