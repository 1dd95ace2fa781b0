/*
 * Reads and writes one boxed value at a time over Java data streams, choosing the binary width and
 * box class from an integer type code. unserialize_type maps each code to a private reader and
 * serialize_type maps it to a private writer, both in the big-endian layout these streams use. For
 * unsigned codes the reader boxes into a wider class, so the value stays non-negative. Codes
 * without a case read nothing and return null, or write nothing.
 */
package com.zallabex.col;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ttypes_serialization
{
    public static Object
    unserialize_type(DataInputStream dis, int e_type)
        throws IOException
    {
        // Codes 3 and 9 both read four bytes as a signed Integer, and codes 10 and 12 both read
        // eight bytes as a Long; code 8 or any unlisted code returns null without consuming input.
        switch (e_type) {
        case 1 :
            return readByte(dis);

        case 2 :
            return readShort(dis);

        case 3 :
            return readInt(dis);

        case 4 :
            return readUnsignedByte(dis);

        case 5 :
            return readUnsignedShort(dis);

        case 6 :
            return readUnsignedInt(dis);

        case 7 : 
            return readFloat(dis);

        case 9 :
            return readInt(dis);

        case 10 :
            return readLong(dis);

        case 11 : 
            return readDouble(dis);

        case 12 :
            return readLong(dis);

        default:
            return null;
    }      
    }

    private static Object
    readShort(DataInputStream dis)
        throws IOException
    {
        short v;

        v = dis.readShort();
        return( new Short(v) );
    }

    private static Object
    readUnsignedShort(DataInputStream dis)
        throws IOException
    {
        short v;

        v = dis.readShort();

        // Masking with 0xFFFF undoes sign extension, so a stored 0xFFFF comes back as 65535 rather
        // than -1.
        return( new Integer(v & 0xFFFF) );
    }

    private static Object
    readByte(DataInputStream dis)
        throws IOException
    {
        byte v;

        v = dis.readByte();

        return( new Byte(v) );
    }

    private static Object
    readUnsignedByte(DataInputStream dis)
        throws IOException
    {
        int v;

        v = dis.readUnsignedByte();
        
        // The stream already yields 0 to 255 here; the value is boxed as a Short, so a stored 0xFF
        // gives 255.
        return( new Short((short) ( v & 0xFF) ));
    }

    private static Object
    readInt(DataInputStream dis)
        throws IOException
    {
        int v;

        v = dis.readInt();

        return( new Integer(v) );
    }

    private static Object
    readUnsignedInt(DataInputStream dis)
        throws IOException
    {
        int v;

        v = dis.readInt();
        
        // The long mask keeps all 32 bits as a positive value, so a stored -1 reads as 4294967295.
        return( new Long( v & 0xFFFFFFFFL ) );
    }

    private static Object
    readLong(DataInputStream dis)
        throws IOException
    {
        long v;

        v = dis.readLong();

        return( new Long(v) );
    }

    private static Object
    readFloat(DataInputStream dis)
        throws IOException
    {
        float v;

        v = dis.readFloat();

        return( new Float(v) );
    }

    private static Object
    readDouble(DataInputStream dis)
        throws IOException
    {
        double v;

        v = dis.readDouble();

        return( new Double(v) );
    }


    public static void
    serialize_type(DataOutputStream dos, Object o, int e_type)
        throws IOException
    {
        // Each writer casts o to one box class, so o must match its code: Byte for 1 and 4, Short
        // for 2 and 5, Integer for 3, 6 and 9, Long for 10 and 12, Float for 7, Double for 11, or
        // the cast throws ClassCastException.
        switch (e_type) {

        case 1 :
            writeByte(dos,o);
            return;

        case 2 :
            writeShort(dos, o);
            break;

        case 3 :
            writeInt(dos, o);
            break;

        case 4 :
            writeByte(dos,o);
            return;

        case 5 :
            writeShort(dos, o);
            break;

        case 6 :
            writeInt(dos, o);
            break;

        case 7 : 
            writeFloat(dos, o);
            break;

        case 9 :
            writeInt(dos, o);
            break;

        case 10 :
            writeLong(dos, o);
            break;
    
        case 11 : 
            writeDouble(dos, o);
            break;

        case 12 :
            writeLong(dos, o);
            break;

        default :
    }

        return;        
    }

    private static void
    writeByte(DataOutputStream dos, Object o)
        throws IOException
    {
        byte v;

        v = ((Byte)o).byteValue();

        dos.writeByte(v);
        return;
    }

    private static void
    writeShort(DataOutputStream dos, Object o)
        throws IOException
    {

        short v;

        v = ((Short)o).shortValue();

        // Emits exactly two bytes, high byte first, matching what readShort consumes on the
        // reading side.
        dos.writeShort(v);
        return;
    }

    private static void
    writeInt(DataOutputStream dos, Object o)
        throws IOException
    {
        int v;

        v = ((Integer)o).intValue();

        dos.writeInt(v);
        return;
    }

    private static void
    writeLong(DataOutputStream dos, Object o)
        throws IOException
    {
    
        long v;

        v = ((Long)o).longValue();
        dos.writeLong(v);
        return;
    }

    private static void
    writeFloat(DataOutputStream dos, Object o)
        throws IOException
    {
    
        float v;

        v = ((Float)o).floatValue();
        dos.writeFloat(v);
        return;
    }

    private static void
    writeDouble(DataOutputStream dos, Object o)
        throws IOException
    {
    
        double v;

        v = ((Double)o).doubleValue();
        dos.writeDouble(v);
        return;
    }
}
