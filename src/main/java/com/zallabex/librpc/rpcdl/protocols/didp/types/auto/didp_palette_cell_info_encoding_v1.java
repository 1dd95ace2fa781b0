package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libcolset.palinfo;
import com.zallabex.libcolset.palinfo_accessor_v1;
import com.zallabex.libdcore.numformat;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Writes and reads a palinfo as a count of 6, then name, col-num, row-num, definition, error-type
 * and formatp in that order, each as a 2-byte label with the value following when nonzero. On
 * decode, name, definition and formatp may be absent, while col-num, row-num and error-type must
 * be present.
 */
public class didp_palette_cell_info_encoding_v1 extends rpcdl_datatype_encoding {

	public didp_palette_cell_info_encoding_v1(rpcdl rpcdl_obj, int encoding_id_arg) {
		super(rpcdl_obj, encoding_id_arg);
	}

    @Override
    public void encode(DataOutputStream dos, Object datatype_obj) throws java.io.IOException, com.zallabex.om.errobj_exception {
        String v_String = null;
        Integer v_Integer = null;
        palinfo v_palinfo = null;

        v_palinfo = (palinfo)datatype_obj;

        //construct first the header of the datatype
        //add the data value of name
        //add the data value of col-num
        //add the data value of row-num
        //add the data value of definition
        //add the data value of error-type
        //add the data value of formatp

    // write the number of fields in the type definition.
    dos.writeShort(6);

        //use the palinfo accessor to get the value of name
        v_String = palinfo_accessor_v1.get_name(v_palinfo);
        // name may be null. It writes label 0, which decode turns back into null.
        short v_exists = (v_String == null) ? (short)0 : (short)0x1008;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_String);
        }
        //use the palinfo accessor to get the value of col-num
        v_Integer = palinfo_accessor_v1.get_col_num(v_palinfo);
        // A null col-num is written as label 0, which decode rejects. The same goes for row-num
        // and error-type.
        v_exists = (v_Integer == null) ? (short)0 : (short)0x1002;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Integer);
        }
        //use the palinfo accessor to get the value of row-num
        v_Integer = palinfo_accessor_v1.get_row_num(v_palinfo);
        v_exists = (v_Integer == null) ? (short)0 : (short)0x1002;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Integer);
        }
        //use the palinfo accessor to get the value of definition
        v_String = palinfo_accessor_v1.get_definition(v_palinfo);
        v_exists = (v_String == null) ? (short)0 : (short)0x1008;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_String);
        }
        //use the palinfo accessor to get the value of error-type
        v_Integer = palinfo_accessor_v1.get_error_type(v_palinfo);
        v_exists = (v_Integer == null) ? (short)0 : (short)0x1002;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Integer);
        }
        //use the palinfo accessor to get the value of formatp
        numformat v_numformat = palinfo_accessor_v1.get_formatp(v_palinfo);
        // formatp is a nested numformat under label 0x200e. Its value bytes come from
        // dispatchEncode after the label, so the label is the only framing written here for it.
        v_exists = (v_numformat == null) ? (short)0 : (short)0x200e;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_numformat);
        }
    }

	/**
	 * Reads fields in encode order. A wrong count or an unexpected label throws
	 * errobj_exception(100056) and drops the partial palinfo.
	 */
	@Override
	public Object decode(DataInputStream dis) throws java.io.IOException, com.zallabex.om.errobj_exception {

        String v_String = null;
        Integer v_Integer = null;
        palinfo decoded_obj_palinfo = null;
        
        decoded_obj_palinfo = new palinfo();

        //first of all read the number of the elements of this type.
        int v_num_fields = dis.readShort() & 0xffff;
        if (v_num_fields != 6)
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }
        //the read the label for the "name" field
        short v_exist_label = dis.readShort();
        // Label 0 here means a null name, not an error.
        if ((v_exist_label == 0) || (v_exist_label == (short)0x1008))
        {
            if (v_exist_label == 0)
            {
                //there is no value for this attribute
                v_String = null;
            }
            else
            {
                v_String = (String)dispatchDecode(dis, v_exist_label);
            }
        }
        else
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }

        palinfo_accessor_v1.set_name(decoded_obj_palinfo, v_String);
        //the read the label for the "col-num" field
        v_exist_label = dis.readShort();
        if ((v_exist_label == 0) || (v_exist_label == (short)0x1002))
        {
            // col-num is required, so label 0 throws.
            if (v_exist_label == 0)
            {
                //there is no value for this attribute
                throw new com.zallabex.om.errobj_exception(100056);
            }
            else
            {
                v_Integer = (Integer)dispatchDecode(dis, v_exist_label);
            }
        }
        else
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }

        palinfo_accessor_v1.set_col_num(decoded_obj_palinfo, v_Integer);
        //the read the label for the "row-num" field
        v_exist_label = dis.readShort();
        if ((v_exist_label == 0) || (v_exist_label == (short)0x1002))
        {
            if (v_exist_label == 0)
            {
                //there is no value for this attribute
                throw new com.zallabex.om.errobj_exception(100056);
            }
            else
            {
                v_Integer = (Integer)dispatchDecode(dis, v_exist_label);
            }
        }
        else
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }

        palinfo_accessor_v1.set_row_num(decoded_obj_palinfo, v_Integer);
        //the read the label for the "definition" field
        v_exist_label = dis.readShort();
        // definition is optional like name, so label 0 gives null.
        if ((v_exist_label == 0) || (v_exist_label == (short)0x1008))
        {
            if (v_exist_label == 0)
            {
                //there is no value for this attribute
                v_String = null;
            }
            else
            {
                v_String = (String)dispatchDecode(dis, v_exist_label);
            }
        }
        else
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }

        palinfo_accessor_v1.set_definition(decoded_obj_palinfo, v_String);
        //the read the label for the "error-type" field
        v_exist_label = dis.readShort();
        if ((v_exist_label == 0) || (v_exist_label == (short)0x1002))
        {
            if (v_exist_label == 0)
            {
                //there is no value for this attribute
                throw new com.zallabex.om.errobj_exception(100056);
            }
            else
            {
                v_Integer = (Integer)dispatchDecode(dis, v_exist_label);
            }
        }
        else
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }

        palinfo_accessor_v1.set_error_type(decoded_obj_palinfo, v_Integer);
        //the read the label for the "formatp" field
        v_exist_label = dis.readShort();
        // Declared here because formatp is the last field and the only one of this type.
        numformat v_numformat = null;
        // Only 0 or 0x200e is accepted. Any other label, including an Integer or String label,
        // throws.
        if ((v_exist_label == 0) || (v_exist_label == (short)0x200e))
        {
            if (v_exist_label == 0)
            {
                //there is no value for this attribute
                v_numformat = null;
            }
            else
            {
                // The cast relies on dispatchDecode returning a numformat for 0x200e. Anything
                // else throws ClassCastException.
                v_numformat = (numformat)dispatchDecode(dis, v_exist_label);
            }
        }
        else
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }

        palinfo_accessor_v1.set_formatp(decoded_obj_palinfo, v_numformat);
		// Reached only after all six fields have been read.
		return decoded_obj_palinfo;

    }

}
