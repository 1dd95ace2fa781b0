package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.name_grp;
import com.zallabex.libdcore.name_grp_accessor_v2;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.obj;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Writes and reads a name_grp as a 2-byte field count followed by eight fields in a fixed order:
 * grp-name, dim-num, grp-value, dim-values, defn, dim-name, exclude-flag, lookup. Each field is a
 * 2-byte label, 0 when the value is null, and the value follows only when the label is nonzero.
 */
public class didp_name_grp_encoding_v2 extends rpcdl_datatype_encoding {

	public didp_name_grp_encoding_v2(rpcdl rpcdl_obj, int encoding_id_arg) {
		super(rpcdl_obj, encoding_id_arg);
	}

    @Override
    public void encode(DataOutputStream dos, Object datatype_obj) throws java.io.IOException, com.zallabex.om.errobj_exception {
        String v_String = null;
        Integer v_Integer = null;
        String[] v_String_array = null;
        name_grp v_name_grp = null;

        // A non-name_grp argument throws ClassCastException here, before any byte is written.
        v_name_grp = (name_grp)datatype_obj;

        //construct first the header of the datatype
        //add the data value of grp-name
        //add the data value of dim-num
        //add the data value of grp-value
        //add the data value of dim-values
        //add the data value of defn
        //add the data value of dim-name
        //add the data value of exclude-flag
        //add the data value of lookup

    // write the number of fields in the type definition.
    dos.writeShort(8);

        //use the name-grp accessor to get the value of grp-name
        v_String = name_grp_accessor_v2.get_grp_name(v_name_grp);
        // The count 8 written above must match the check in decode, so adding, removing or
        // reordering a field means changing both methods together.
        short v_exists = (v_String == null) ? (short)0 : (short)0x1008;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            // The label is written first and passed on with the value, because decode reads the
            // label and hands it to dispatchDecode to read exactly these value bytes.
            dispatchEncode(dos, v_exists, v_String);
        }
        //use the name-grp accessor to get the value of dim-num
        v_Integer = name_grp_accessor_v2.get_dim_num(v_name_grp);
        // A null dim-num is written as label 0, but decode rejects 0 for this field. The same
        // holds for grp-value, exclude-flag and lookup, so all four must be set for the stream to
        // decode here.
        v_exists = (v_Integer == null) ? (short)0 : (short)0x1002;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Integer);
        }
        //use the name-grp accessor to get the value of grp-value
        v_Integer = name_grp_accessor_v2.get_grp_value(v_name_grp);
        v_exists = (v_Integer == null) ? (short)0 : (short)0x1002;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Integer);
        }
        //use the name-grp accessor to get the value of dim-values
        v_String_array = name_grp_accessor_v2.get_dim_values(v_name_grp);
        // A null array writes only label 0 and decodes back to null.
        v_exists = (v_String_array == null) ? (short)0 : (short)0x100a;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_String_array);
        }
        //use the name-grp accessor to get the value of defn
        obj v_obj = name_grp_accessor_v2.get_defn(v_name_grp);
        // defn goes under its own label, 0x1006, and decode accepts only that label or 0.
        v_exists = (v_obj == null) ? (short)0 : (short)0x1006;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_obj);
        }
        //use the name-grp accessor to get the value of dim-name
        v_String = name_grp_accessor_v2.get_dim_name(v_name_grp);
        v_exists = (v_String == null) ? (short)0 : (short)0x1008;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_String);
        }
        //use the name-grp accessor to get the value of exclude-flag
        v_Integer = name_grp_accessor_v2.get_exclude_flag(v_name_grp);
        v_exists = (v_Integer == null) ? (short)0 : (short)0x1002;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Integer);
        }
        //use the name-grp accessor to get the value of lookup
        Boolean v_Boolean = name_grp_accessor_v2.get_lookup(v_name_grp);
        v_exists = (v_Boolean == null) ? (short)0 : (short)0x100b;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Boolean);
        }
    }

	/**
	 * Reads the fields in exactly the order encode writes them, since nothing but position tells
	 * them apart. A wrong count, an unexpected label or a 0 label on a required field throws
	 * errobj_exception(100056), and the partly filled name_grp is dropped.
	 */
	@Override
	public Object decode(DataInputStream dis) throws java.io.IOException, com.zallabex.om.errobj_exception {

        String v_String = null;
        Integer v_Integer = null;
        String[] v_String_array = null;
        name_grp decoded_obj_name_grp = null;
        
        decoded_obj_name_grp = new name_grp();

        //first of all read the number of the elements of this type.
        int v_num_fields = dis.readShort() & 0xffff;
        if (v_num_fields != 8)
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }
        //the read the label for the "grp-name" field
        short v_exist_label = dis.readShort();
        // grp-name is optional: label 0 gives null, 0x1008 gives a decoded value, and anything
        // else throws.
        if ((v_exist_label == 0) || (v_exist_label == (short)0x1008))
        {
            if (v_exist_label == 0)
            {
                //there is no value for this attribute
                v_String = null;
            }
            else
            {
                // The cast relies on dispatchDecode returning a String for this label. Any other
                // type throws ClassCastException, not errobj_exception.
                v_String = (String)dispatchDecode(dis, v_exist_label);
            }
        }
        else
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }

        name_grp_accessor_v2.set_grp_name(decoded_obj_name_grp, v_String);
        //the read the label for the "dim-num" field
        v_exist_label = dis.readShort();
        // dim-num is required, so label 0 throws even though it is an accepted label.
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

        name_grp_accessor_v2.set_dim_num(decoded_obj_name_grp, v_Integer);
        //the read the label for the "grp-value" field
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

        name_grp_accessor_v2.set_grp_value(decoded_obj_name_grp, v_Integer);
        //the read the label for the "dim-values" field
        v_exist_label = dis.readShort();
        if ((v_exist_label == 0) || (v_exist_label == (short)0x100a))
        {
            if (v_exist_label == 0)
            {
                //there is no value for this attribute
                v_String_array = null;
            }
            else
            {
                v_String_array = (String[])dispatchDecode(dis, v_exist_label);
            }
        }
        else
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }

        name_grp_accessor_v2.set_dim_values(decoded_obj_name_grp, v_String_array);
        //the read the label for the "defn" field
        v_exist_label = dis.readShort();
        // defn is declared here because it is only used from this field on. It is optional like
        // grp-name.
        obj v_obj = null;
        if ((v_exist_label == 0) || (v_exist_label == (short)0x1006))
        {
            if (v_exist_label == 0)
            {
                //there is no value for this attribute
                v_obj = null;
            }
            else
            {
                v_obj = (obj)dispatchDecode(dis, v_exist_label);
            }
        }
        else
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }

        name_grp_accessor_v2.set_defn(decoded_obj_name_grp, v_obj);
        //the read the label for the "dim-name" field
        v_exist_label = dis.readShort();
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

        name_grp_accessor_v2.set_dim_name(decoded_obj_name_grp, v_String);
        //the read the label for the "exclude-flag" field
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

        name_grp_accessor_v2.set_exclude_flag(decoded_obj_name_grp, v_Integer);
        //the read the label for the "lookup" field
        v_exist_label = dis.readShort();
        // lookup is required. Example: with every optional field null, the stream still holds 2
        // count bytes, 16 label bytes and the four required values.
        if ((v_exist_label == 0) || (v_exist_label == (short)0x100b))
        {
            if (v_exist_label == 0)
            {
                //there is no value for this attribute
                throw new com.zallabex.om.errobj_exception(100056);
            }
            else
            {
                Boolean v_Boolean = (Boolean)dispatchDecode(dis, v_exist_label);
                // The setter sits inside the present branch, which is the only way past this check
                // without throwing.
                name_grp_accessor_v2.set_lookup(decoded_obj_name_grp, v_Boolean);
            }
        }
        else
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }

		// Only reached once all eight fields have been read in order.
		return decoded_obj_name_grp;

    }

}
