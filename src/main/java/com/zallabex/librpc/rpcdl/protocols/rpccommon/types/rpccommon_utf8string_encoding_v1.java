/*
 * Writes a String as a four-byte byte count followed by its UTF-8 bytes; decode reads the count
 * and bytes back through readBytes and converts them with CharacterEncoding.decode.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.libutil.CharacterEncoding;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class rpccommon_utf8string_encoding_v1
extends rpcdl_datatype_encoding
{
    private String        charset;

    public rpccommon_utf8string_encoding_v1(
            rpcdl             rpcdl,
            int               version
    )
    {
        super(rpcdl, version);
        charset = "UTF-8";
    }

    public void encode(
            DataOutputStream  stream,
            Object            obj
    )
    throws IOException
    {
        String                str = (String) obj;
        byte[]                buf;
        // Null is written as a zero length with no bytes, the same form as a string that encodes
        // to no bytes.
        if (str == null)
        {
            stream. writeInt(0);
            return;
        }
        // Every Java platform must support UTF-8, so unlike the plain string encoding there is no
        // fallback branch here.
        buf = str. getBytes(charset);

        int                   len = buf. length;
        stream.   writeInt(len);
        stream.   write(buf, 0, len);
    }

    public Object decode(
            DataInputStream   stream
    )
    throws IOException
    {
        return CharacterEncoding.decode(readBytes(stream), charset);
    }

    /**
     * Reads a length-prefixed byte string in chunks, so a length past the data's end fails there
     * instead of allocating it all up front. The plain string encoding reads the same form.
     */
    static byte[] readBytes(
            DataInputStream   stream
    )
    throws IOException
    {
        int                   len = stream. readInt();
        if (len < 0)
        {
            throw new IOException("Invalid string length: " + len);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The buffer holds at most 8192 bytes; for example len 20000 reads 8192, 8192, then 3616,
        // and readFully throws EOFException if the stream ends first.
        byte[]                chunk = new byte[Math.min(len, 8192)];
        int                   remaining = len;
        while (remaining > 0)
        {
            int               n = Math.min(chunk.length, remaining);
            stream.   readFully(chunk, 0, n);
            out.      write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

}
