package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.numformat;
import com.zallabex.libdcore.numformat_accessor_v2;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Same layout as the v1 number format, but with group-sep inserted between type and currency-type
 * and a count of 6. The two layouts cannot be read by each other's decode, because the count check
 * rejects the other.
 */
public class didp_number_format_encoding_v2 extends rpcdl_datatype_encoding {

	public didp_number_format_encoding_v2(rpcdl rpcdl_obj, int encoding_id_arg) {
		super(rpcdl_obj, encoding_id_arg);
	}

    @Override
    public void encode(DataOutputStream dos, Object datatype_obj) throws java.io.IOException, com.zallabex.om.errobj_exception {
        Integer v_Integer = null;
        numformat v_numformat = null;

        v_numformat = (numformat)datatype_obj;

        //construct first the header of the datatype
        //add the data value of num-decimals
        //add the data value of skip-zeroes
        //add the data value of type
        //add the data value of group-sep
        //add the data value of currency-type
        //add the data value of percentage-type

    // write the number of fields in the type definition.
    dos.writeShort(6);

        //use the number format accessor to get the value of num-decimals
        v_Integer = numformat_accessor_v2.get_num_decimals(v_numformat);
        // Every field is required on decode, so a null written as label 0 here makes the stream
        // unreadable. The framing is 2 + 6 × 2 = 14 bytes before values.
        short v_exists = (v_Integer == null) ? (short)0 : (short)0x1002;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Integer);
        }
        //use the number format accessor to get the value of skip-zeroes
        Boolean v_Boolean = numformat_accessor_v2.get_skip_zeroes(v_numformat);
        v_exists = (v_Boolean == null) ? (short)0 : (short)0x100b;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Boolean);
        }
        //use the number format accessor to get the value of type
        v_Integer = numformat_accessor_v2.get_type(v_numformat);
        v_exists = (v_Integer == null) ? (short)0 : (short)0x1002;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Integer);
        }
        //use the number format accessor to get the value of group-sep
        v_Boolean = numformat_accessor_v2.get_group_sep(v_numformat);
        // group-sep shares Boolean label 0x100b with skip-zeroes. Only its position after type
        // tells them apart.
        v_exists = (v_Boolean == null) ? (short)0 : (short)0x100b;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            // The value follows its label only when nonzero, which is how decode knows whether
            // value bytes come next.
            dispatchEncode(dos, v_exists, v_Boolean);
        }
        //use the number format accessor to get the value of currency-type
        v_Integer = numformat_accessor_v2.get_currency_type(v_numformat);
        v_exists = (v_Integer == null) ? (short)0 : (short)0x1002;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Integer);
        }
        //use the number format accessor to get the value of percentage-type
        v_Integer = numformat_accessor_v2.get_percentage_type(v_numformat);
        v_exists = (v_Integer == null) ? (short)0 : (short)0x1002;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Integer);
        }
    }

	/**
	 * Reads the six fields in encode order. A wrong count, an unknown label or a label 0 throws
	 * errobj_exception(100056).
	 */
	@Override
	public Object decode(DataInputStream dis) throws java.io.IOException, com.zallabex.om.errobj_exception {

        Integer v_Integer = null;
        numformat decoded_obj_numformat = null;
        
        decoded_obj_numformat = new numformat();

        //first of all read the number of the elements of this type.
        int v_num_fields = dis.readShort() & 0xffff;
        // A five-field v1 stream is rejected here.
        if (v_num_fields != 6)
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }
        //the read the label for the "num-decimals" field
        short v_exist_label = dis.readShort();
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

        numformat_accessor_v2.set_num_decimals(decoded_obj_numformat, v_Integer);
        //the read the label for the "skip-zeroes" field
        v_exist_label = dis.readShort();
        if ((v_exist_label == 0) || (v_exist_label == (short)0x100b))
        {
            if (v_exist_label == 0)
            {
                //there is no value for this attribute
                throw new com.zallabex.om.errobj_exception(100056);
            }
            else
            {
                // The setter is inside the branch because the decoded Boolean is scoped to it.
                Boolean v_Boolean = (Boolean)dispatchDecode(dis, v_exist_label);
                numformat_accessor_v2.set_skip_zeroes(decoded_obj_numformat, v_Boolean);
            }
        }
        else
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }

        //the read the label for the "type" field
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

        numformat_accessor_v2.set_type(decoded_obj_numformat, v_Integer);
        //the read the label for the "group-sep" field
        v_exist_label = dis.readShort();
        // group-sep must be read fourth. Reading it after currency-type would take an Integer
        // label as this one and throw.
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
                // Set only on the present path, the only non-throwing one.
                numformat_accessor_v2.set_group_sep(decoded_obj_numformat, v_Boolean);
            }
        }
        else
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }

        //the read the label for the "currency-type" field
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

        numformat_accessor_v2.set_currency_type(decoded_obj_numformat, v_Integer);
        //the read the label for the "percentage-type" field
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

        numformat_accessor_v2.set_percentage_type(decoded_obj_numformat, v_Integer);
		// Reached only after all six fields have decoded.
		return decoded_obj_numformat;

    }

}
