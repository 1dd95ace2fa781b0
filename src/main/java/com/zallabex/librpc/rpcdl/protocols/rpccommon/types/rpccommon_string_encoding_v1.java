/*
 * Writes a String as a four-byte byte count plus its bytes in a settable charset, which starts as
 * DIDefaultCharset.get(). Decode reads the same form through readBytes from the UTF-8 string
 * encoding, then converts with CharacterEncoding.decode using the same charset. setCharset changes
 * both directions, so both ends must use the same charset.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.libutil.CharacterEncoding;
import com.zallabex.libutil.DIDefaultCharset;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class rpccommon_string_encoding_v1
extends rpcdl_datatype_encoding
{
    private String        charset;

    public rpccommon_string_encoding_v1(
            rpcdl             rpcdl,
            int               version
    )
    {
        super(rpcdl, version);
        charset = DIDefaultCharset. get();
    }

    public void encode(
            DataOutputStream  stream,
            Object            obj
    )
    throws IOException
    {
        String                str = (String) obj;
        byte[]                buf;
        // A null string writes only a zero length, so on decode it cannot be told apart from a
        // string whose encoding is zero bytes.
        if (str == null)
        {
            stream. writeInt(0);
            return;
        }
        try
        {
            buf = str. getBytes(charset);
        }
        catch (UnsupportedEncodingException ex) {
            // unknown charset: fall back to the low byte of each char
            stream. writeInt(str. length());
            stream. writeBytes(str);
            return;
        }

        int                   len = buf. length;
        stream.   writeInt(len);
        stream.   write(buf, 0, len);
    }

    public Object decode(
            DataInputStream   stream
    )
    throws IOException
    {
        return CharacterEncoding.decode(rpccommon_utf8string_encoding_v1.readBytes(stream), charset);
    }

    public void setCharset(
            String            charset
    )
    {
        this. charset = charset;
    }

}
