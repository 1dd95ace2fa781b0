/*
 * Reads little-endian numbers and length-prefixed, null-terminated UTF-8 strings from a wrapped
 * stream, in the same layout that BinaryOutputStream writes. Each multi-byte read fills the start
 * of one scratch buffer through readFully and builds the value byte by byte. A stream that ends
 * early raises the EOFException from DataInputStream's readFully.
 */
package com.zallabex.spectre;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BinaryInputStream {

    private DataInputStream _s;
    /**
     * Sized for the widest value, a long; each read overwrites only the first 2, 4 or 8 bytes, and
     * all calls on one instance share it.
     */
    private byte[] _buf;

    public BinaryInputStream(InputStream s) {
        _s = new DataInputStream(s);
        _buf = new byte[8];
    }

    // string format is:
    //   'int32' size + 1 (includes trailing \0)
    //   size bytes encoded using UTF8 character encoding
    //   1 byte - '\0'
    public String readString() throws IOException {
        int size = readInt();
        // The size counts the terminator, so an empty string is stored as size 1 plus one zero
        // byte, and 0 or a negative size is rejected.
        if (size < 1) {
            throw new IOException("invalid string length: " + size);
        }
        int remaining = size - 1;
        // read in chunks so the buffer only grows as data actually arrives
        byte[] chunk = new byte[Math.min(remaining, 8192)];
        ByteArrayOutputStream encString = new ByteArrayOutputStream(chunk.length);
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            readFully(chunk, 0, n);
            encString.write(chunk, 0, n);
            remaining -= n;
        }
        // The terminator byte is consumed but its value is not checked.
        readByte(); // skip null terminator
        return new String(encString.toByteArray(), "UTF8");
    }

    public void readFully(byte[] b) throws IOException {
        _s.readFully(b);
    }

    public void readFully(byte[] b, int off, int len) throws IOException {
        _s.readFully(b, off, len);
    }

    public int skipBytes(int n) throws IOException {
        return _s.skipBytes(n);
    }

    public byte readByte() throws IOException {
        return _s.readByte();
    }

    public short readUnsignedByte() throws IOException {
        return (short)_s.readUnsignedByte();
    }

    public short readShort() throws IOException {
        // read LSB, then MSB
        readFully(_buf, 0, 2);
        // Bytes 0x34 0x12 give 0x1234; the short cast keeps the sign, so 0xFF 0xFF gives -1, where
        // readUnsignedShort returns 65535.
        return (short)((_buf[1] & 0xff) << 8 | (_buf[0] & 0xff));
    }

    public int readUnsignedShort() throws IOException {
        // read LSB, then MSB
        readFully(_buf, 0, 2);
        return ((_buf[1] & 0xff) << 8 | (_buf[0] & 0xff));
    }

    public int readInt() throws IOException {
        // read LSB octets, then MSB octets
        readFully(_buf, 0, 4);
        // The top byte is left unmasked because shifting it by 24 pushes its sign extension out,
        // leaving its sign in bit 31.
        return (_buf[3] << 24
            | (_buf[2] & 0xff) << 16
            | (_buf[1] & 0xff) << 8
            | (_buf[0] & 0xff));
    }

    public long readUnsignedInt() throws IOException {
        // read LSB octets, then MSB octets
        readFully(_buf, 0, 4);
        // Masking and widening each byte keeps the result in 0..4294967295, so FF FF FF FF gives
        // 4294967295 rather than -1.
        return ((long)(_buf[3] & 0xff) << 24
            | (long)(_buf[2] & 0xff) << 16
            | (long)(_buf[1] & 0xff) << 8
            | (long)(_buf[0] & 0xff));
    }

    public long readLong() throws IOException {
        // read LSB octets, then MSB octets
        readFully(_buf, 0, 8);
        return ((long)_buf[7] << 56
            | (long)(_buf[6] & 0xff) << 48
            | (long)(_buf[5] & 0xff) << 40
            | (long)(_buf[4] & 0xff) << 32
            | (long)(_buf[3] & 0xff) << 24
            | (long)(_buf[2] & 0xff) << 16
            | (long)(_buf[1] & 0xff) << 8
            | (long)(_buf[0] & 0xff));
    }

    public float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    public double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }
}
