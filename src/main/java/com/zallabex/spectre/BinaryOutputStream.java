/*
 * Writes little-endian numbers and length-prefixed, null-terminated UTF-8 strings to a wrapped
 * stream. Multi-byte values are split into one 8-byte scratch buffer and written as a single
 * block, so calls on one instance share that buffer.
 */
package com.zallabex.spectre;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BinaryOutputStream {

    private DataOutputStream _s;
    private byte[] _buf;

    public BinaryOutputStream(OutputStream s) {
        _s = new DataOutputStream(s);
        _buf = new byte[8];
    }

    public void writeString(String s) throws IOException {
        // The prefix counts encoded bytes, not characters: "é" encodes to 2 bytes, so the prefix
        // is 3.
        byte[] encString = s.getBytes("UTF8");
        writeInt(encString.length + 1); // include null terminator
        write(encString, 0, encString.length);
        writeByte((byte)0);
    }

    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        _s.write(b, off, len);
    }

    public void writeByte(byte b) throws IOException {
        _s.writeByte(b);
    }

    public void writeUnsignedByte(int b) throws IOException {
        // Only the low 8 bits are kept, so 255 is written as 0xFF and 256 as 0x00.
        writeByte((byte)b);
    }

    public void writeShort(short s) throws IOException {
        // write LSB, then MSB
        _buf[1] = (byte)(s >> 8);
        _buf[0] = (byte)s;
        _s.write(_buf, 0, 2);
    }

    public void writeUnsignedShort(int s) throws IOException {
        writeShort((short)s);
    }

    public void writeInt(int i) throws IOException {
        // write LSB octets, then MSB octets
        _buf[3] = (byte)(i >> 24);
        _buf[2] = (byte)(i >> 16);
        _buf[1] = (byte)(i >> 8);
        _buf[0] = (byte)i;
        _s.write(_buf, 0, 4);
    }

    public void writeUnsignedInt(long i) throws IOException {
        // Only the low 32 bits are written, so values above 4294967295 lose their high bits.
        writeInt((int)i);
    }

    public void writeLong(long l) throws IOException {
        // write LSB octets, then MSB octets
        _buf[7] = (byte)(l >> 56);
        _buf[6] = (byte)(l >> 48);
        _buf[5] = (byte)(l >> 40);
        _buf[4] = (byte)(l >> 32);
        _buf[3] = (byte)(l >> 24);
        _buf[2] = (byte)(l >> 16);
        _buf[1] = (byte)(l >> 8);
        _buf[0] = (byte)l;
        _s.write(_buf, 0, 8);
    }

    public void writeFloat(float f) throws IOException {
        writeInt(Float.floatToIntBits(f));
    }

    public void writeDouble(double d) throws IOException {
        writeLong(Double.doubleToLongBits(d));
    }

    public void flush() throws IOException {
        // Forwards the flush to the wrapped stream.
        _s.flush();
    }
}
