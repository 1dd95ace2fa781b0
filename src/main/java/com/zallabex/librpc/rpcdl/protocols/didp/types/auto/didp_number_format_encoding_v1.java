package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.numformat;
import com.zallabex.libdcore.numformat_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Writes and reads a numformat as a 2-byte count of 5, followed by num-decimals, skip-zeroes,
 * type, currency-type and percentage-type. Each field is a 2-byte label, then the value when the
 * label is nonzero.
 */
public class didp_number_format_encoding_v1 extends rpcdl_datatype_encoding {

	public didp_number_format_encoding_v1(rpcdl rpcdl_obj, int encoding_id_arg) {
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
        //add the data value of currency-type
        //add the data value of percentage-type

    // write the number of fields in the type definition.
    dos.writeShort(5);

        //use the number format accessor to get the value of num-decimals
        v_Integer = numformat_accessor_v1.get_num_decimals(v_numformat);
        // Encode writes label 0 for a null field, but decode rejects 0 for all five fields, so
        // every field must be set. The framing alone is 2 + 5 × 2 = 12 bytes before any values.
        short v_exists = (v_Integer == null) ? (short)0 : (short)0x1002;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Integer);
        }
        //use the number format accessor to get the value of skip-zeroes
        Boolean v_Boolean = numformat_accessor_v1.get_skip_zeroes(v_numformat);
        // skip-zeroes is the only Boolean field here and uses label 0x100b. The Integer fields use
        // 0x1002.
        v_exists = (v_Boolean == null) ? (short)0 : (short)0x100b;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Boolean);
        }
        //use the number format accessor to get the value of type
        v_Integer = numformat_accessor_v1.get_type(v_numformat);
        v_exists = (v_Integer == null) ? (short)0 : (short)0x1002;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Integer);
        }
        //use the number format accessor to get the value of currency-type
        v_Integer = numformat_accessor_v1.get_currency_type(v_numformat);
        v_exists = (v_Integer == null) ? (short)0 : (short)0x1002;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Integer);
        }
        //use the number format accessor to get the value of percentage-type
        v_Integer = numformat_accessor_v1.get_percentage_type(v_numformat);
        v_exists = (v_Integer == null) ? (short)0 : (short)0x1002;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Integer);
        }
    }

	/**
	 * Reads fields strictly in encode order. Any mismatch throws errobj_exception(100056) and
	 * discards the new numformat.
	 */
	@Override
	public Object decode(DataInputStream dis) throws java.io.IOException, com.zallabex.om.errobj_exception {

        Integer v_Integer = null;
        numformat decoded_obj_numformat = null;
        
        decoded_obj_numformat = new numformat();

        //first of all read the number of the elements of this type.
        int v_num_fields = dis.readShort() & 0xffff;
        if (v_num_fields != 5)
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }
        //the read the label for the "num-decimals" field
        short v_exist_label = dis.readShort();
        if ((v_exist_label == 0) || (v_exist_label == (short)0x1002))
        {
            // No field of this type may be absent, so label 0 throws like an unknown label.
            if (v_exist_label == 0)
            {
                //there is no value for this attribute
                throw new com.zallabex.om.errobj_exception(100056);
            }
            else
            {
                // A value of another type from dispatchDecode throws ClassCastException at this
                // cast.
                v_Integer = (Integer)dispatchDecode(dis, v_exist_label);
            }
        }
        else
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }

        numformat_accessor_v1.set_num_decimals(decoded_obj_numformat, v_Integer);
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
                // Set inside the branch because the Boolean is scoped here. Reaching this line is
                // the only non-throwing path.
                Boolean v_Boolean = (Boolean)dispatchDecode(dis, v_exist_label);
                numformat_accessor_v1.set_skip_zeroes(decoded_obj_numformat, v_Boolean);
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

        numformat_accessor_v1.set_type(decoded_obj_numformat, v_Integer);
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

        numformat_accessor_v1.set_currency_type(decoded_obj_numformat, v_Integer);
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

        // All five fields have been read in order by this point.
        numformat_accessor_v1.set_percentage_type(decoded_obj_numformat, v_Integer);
		return decoded_obj_numformat;

    }

}
