package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libcolset.palresult;
import com.zallabex.libcolset.palresult_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Writes and reads a palresult as a count of 4, then dval, result, error-num and dtype in that
 * order. Each is a 2-byte label, 0 for null, with the value following when nonzero.
 */
public class didp_palette_cell_result_encoding_v1 extends rpcdl_datatype_encoding {

	public didp_palette_cell_result_encoding_v1(rpcdl rpcdl_obj, int encoding_id_arg) {
		super(rpcdl_obj, encoding_id_arg);
	}

    @Override
    public void encode(DataOutputStream dos, Object datatype_obj) throws java.io.IOException, com.zallabex.om.errobj_exception {
        String v_String = null;
        Integer v_Integer = null;
        palresult v_palresult = null;

        v_palresult = (palresult)datatype_obj;

        //construct first the header of the datatype
        //add the data value of dval
        //add the data value of result
        //add the data value of error-num
        //add the data value of dtype

    // write the number of fields in the type definition.
    dos.writeShort(4);

        //use the palresult accessor to get the value of dval
        Double v_double = palresult_accessor_v1.get_dval(v_palresult);
        // dval is a Double under label 0x1005. A null dval is written as 0, but decode rejects
        // that, so dval must be set.
        short v_exists = (v_double == null) ? (short)0 : (short)0x1005;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_double);
        }
        //use the palresult accessor to get the value of result
        v_String = palresult_accessor_v1.get_result(v_palresult);
        // result may be null, and decode accepts label 0 for it.
        v_exists = (v_String == null) ? (short)0 : (short)0x1008;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_String);
        }
        //use the palresult accessor to get the value of error-num
        v_Integer = palresult_accessor_v1.get_error_num(v_palresult);
        // error-num and dtype both use 0x1002 and are both required on decode. Only their order
        // keeps them apart.
        v_exists = (v_Integer == null) ? (short)0 : (short)0x1002;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Integer);
        }
        //use the palresult accessor to get the value of dtype
        v_Integer = palresult_accessor_v1.get_dtype(v_palresult);
        v_exists = (v_Integer == null) ? (short)0 : (short)0x1002;
        dos.writeShort(v_exists);
        if (v_exists !=0)
        {
            dispatchEncode(dos, v_exists, v_Integer);
        }
    }

	/**
	 * Reads fields in encode order. A wrong count, an unexpected label or an absent required field
	 * throws errobj_exception(100056).
	 */
	@Override
	public Object decode(DataInputStream dis) throws java.io.IOException, com.zallabex.om.errobj_exception {

        String v_String = null;
        Integer v_Integer = null;
        palresult decoded_obj_palresult = null;
        
        decoded_obj_palresult = new palresult();

        //first of all read the number of the elements of this type.
        int v_num_fields = dis.readShort() & 0xffff;
        if (v_num_fields != 4)
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }
        //the read the label for the "dval" field
        short v_exist_label = dis.readShort();
        if ((v_exist_label == 0) || (v_exist_label == (short)0x1005))
        {
            if (v_exist_label == 0)
            {
                //there is no value for this attribute
                throw new com.zallabex.om.errobj_exception(100056);
            }
            else
            {
                // dval is set inside the branch, the only path that does not throw.
                Double v_double = (Double)dispatchDecode(dis, v_exist_label);
                palresult_accessor_v1.set_dval(decoded_obj_palresult, v_double);
            }
        }
        else
        {
            throw new com.zallabex.om.errobj_exception(100056);
        }

        //the read the label for the "result" field
        v_exist_label = dis.readShort();
        // result is the only optional field of this type.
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

        palresult_accessor_v1.set_result(decoded_obj_palresult, v_String);
        //the read the label for the "error-num" field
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

        palresult_accessor_v1.set_error_num(decoded_obj_palresult, v_Integer);
        //the read the label for the "dtype" field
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

        palresult_accessor_v1.set_dtype(decoded_obj_palresult, v_Integer);
		// Reached only after all four fields have decoded.
		return decoded_obj_palresult;

    }

}
