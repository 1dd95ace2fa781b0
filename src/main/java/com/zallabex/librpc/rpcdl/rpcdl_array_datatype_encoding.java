package com.zallabex.librpc.rpcdl;

import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Encoding/decoding of an array datatype. This also contains the element type so that the elements
 * can be encoded/decoded.
 *
 */

public abstract class rpcdl_array_datatype_encoding extends rpcdl_datatype_encoding
{

    /**
     * The array element type.
     */
    private int elementType;

    /**
     * Invoke the rpcdl_datatype_encoding constructor.
     * 
     * @param rpcdl The rpcdl owning this encoding
     * @param kind The encoding kind of this datatype
     * @param elementType The element type for arrays
     */
    public rpcdl_array_datatype_encoding(rpcdl rpcdl, int kind, int elementType)
    {
        super(rpcdl, kind);
        this.elementType = elementType;
    }

    @Override
    public void encode(DataOutputStream stream, Object value) throws IOException, errobj_exception
    {
        // value must be an Object[], otherwise a ClassCastException is thrown. Wire format: a
        // 4-byte length, then for each element one presence byte (1 or 0), followed by the
        // element's encoding only when it is present. For example, {a, null} becomes 00 00 00 02,
        // 01, encoding of a, 00.
        Object [] array = (Object []) value;
        int len = array.length;
        stream.writeInt(len);
        for(int i = 0; i < len; i++)
        {
            byte present = (byte) (array[i] != null ? 1 : 0);
            stream.write(present);
            if (present > 0)
                dispatchEncode(stream, this.elementType, array[i]);
        }
    }

    /**
     * Create an instance of the array. This must be implemented in the subclass as it
     * is type specific.
     * @param size The size of the array to create
     * @return The array
     */
    public abstract Object [] createArray(int size);

    @Override
    public Object decode(DataInputStream stream) throws IOException, errobj_exception
    {
        int len = stream.readInt();
        // A negative length is rejected before anything is read or allocated.
        if (len < 0)
            throw new IOException("Invalid array length: " + len);
        // The list grows as elements decode rather than being sized from len, so an oversized
        // length runs into EOFException when the data ends instead of allocating it all up front.
        List<Object> elements = new ArrayList<Object>();
        for(int i = 0; i < len; i++)
        {
            // read() returns -1 at end of stream. After the cast, any byte above 0 means present,
            // while 0 and 0x80 to 0xFF decode as null.
            int presentByte = stream.read();
            if (presentByte < 0)
                throw new EOFException();
            byte present = (byte) presentByte;
            if (present > 0)
                elements.add(dispatchDecode(stream, this.elementType));
            else
                elements.add(null);
        }
        
        // createArray supplies the element-typed array. Because its size matches the list, toArray
        // fills that array and returns it.
        Object[] result = createArray(elements.size());
        return elements.toArray(result);
    }

}
