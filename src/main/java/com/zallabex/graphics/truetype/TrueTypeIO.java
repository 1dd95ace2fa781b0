/*
 * Static big-endian readers for the TrueType primitive types, each built from unsigned bytes taken
 * from a DataInput, plus the platform, encoding and language id constants used to pick cmap
 * subtables and names.
 */
package com.zallabex.graphics.truetype;

import java.io.DataInput;
import java.io.IOException;

public class TrueTypeIO {

    public static final int PLATFORM_UNICODE = 0;
    public static final int PLATFORM_MACINTOSH = 1;
    public static final int PLATFORM_ISO = 2;
    public static final int PLATFORM_MICROSOFT = 3;
    public static final int ENCODING_MICROSOFT_UNDEFINED = 0;
    public static final int ENCODING_MICROSOFT_UGL = 1;
    public static final int LANGUAGE_MICROSOFT_ENGLISH_AMERICAN = 1033;
    public static final int ENCODING_MACINTOSH_ROMAN = 0;
    public static final int LANGUAGE_MACINTOSH_ENGLISH = 0;
    public static final int ENCODING_ISO_7BIT = 0;
    public static final int ENCODING_ISO_10646 = 1;
    public static final int ENCODING_ISO_8859_1 = 2;

    public static int readByte(DataInput in)
	    throws IOException
    {
        return in.readUnsignedByte();
    }

    /**
     * Maps four bytes one to one to chars, so the tag is always four chars long.
     */
    public static String readTag(DataInput in)
        throws IOException
    {
        char c1 = (char)readByte(in);
        char c2 = (char)readByte(in);
        char c3 = (char)readByte(in);
        char c4 = (char)readByte(in);
        return "" + c1 + c2 + c3 + c4;
    }

    /**
     * Signed byte: values above 127 wrap to negative, so 255 gives -1.
     */
    public static int readChar(DataInput in)
        throws IOException
    {
        int retval = readByte(in);
        if(retval > 127)
            return retval - 256;
        else
            return retval;
    }

    /**
     * Example: bytes 0x01 0x02 give 258.
     */
    public static int readUShort(DataInput in)
        throws IOException
    {
        
        int msb = readByte(in);
        int lsb = readByte(in);
        return (msb << 8) + lsb;
    }

    public static int readShort(DataInput in)
        throws IOException
    {
        int msb = readByte(in);
        int lsb = readByte(in);
        // A value with the top bit set is shifted down by 65536, so 0xFF 0xFE gives -2.
        if(msb > 127)
            return (msb << 8) + lsb - 65536;
        else
            return (msb << 8) + lsb;
    }

    /**
     * Returned as a long so the full unsigned 32-bit range fits without going negative.
     */
    public static long readULong(DataInput in)
        throws IOException
    {
        long msb = readByte(in);
        long b5 = readByte(in);
        long b2 = readByte(in);
        long lsb = readByte(in);
        return (msb << 24) + (b5 << 16) + (b2 << 8) + lsb;
    }

    public static int readLong(DataInput in)
        throws IOException
    {
        long msb = readByte(in);
        long b5 = readByte(in);
        long b2 = readByte(in);
        long lsb = readByte(in);
        if(msb > 127L)
            return (int)((msb << 24) + (b5 << 16) + (b2 << 8) + lsb - 0x100000000L);
        else
            return (int)((msb << 24) + (b5 << 16) + (b2 << 8) + lsb);
    }

    public static void skipLongDateTime(DataInput in)
	    throws IOException
    {
        in.skipBytes(8);
    }

    /**
     * 16.16 fixed point: a signed integer part plus an unsigned fraction over 65536, so 0x0001
     * 0x8000 gives 1.5.
     */
    public static double readFixed(DataInput in)
        throws IOException
    {
        return (double)readShort(in) + (double)readUShort(in) / 65536D;
    }

    /**
     * 2.14 fixed point: the top two bits are a signed whole part, with 2 and 3 becoming -2 and -1,
     * and the low 14 bits are a fraction over 16384; 0x7000 gives 1 + 12288/16384 = 1.75.
     */
    public static double readF2Dot14(DataInput in)
        throws IOException
    {
        int as_int = readUShort(in);
        int whole = as_int >> 14;
        int part = as_int & 0x3fff;
        if(whole > 1)
            whole -= 4;
        return (double)whole + (double)part / 16384D;
    }

}
