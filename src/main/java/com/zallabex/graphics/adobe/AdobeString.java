/*
 * Holds a string object as raw bytes and writes it as a parenthesized literal with backslash
 * escapes. The bytes come from text in one of two encodings, or from 16-bit character codes stored
 * big-endian.
 */
package com.zallabex.graphics.adobe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;

public final class AdobeString extends AdobeObject {

    /**
     * Selectors for the two-argument constructor; any other value is rejected with
     * IllegalArgumentException.
     */
    public static final int ENCODING_WINANSI = 0;
    public static final int ENCODING_UCS2BE = 1;

    /**
     * Encoded bytes as they appear between the parentheses, before escaping.
     */
    private byte[] data;

    /**
     * Only backslash, both parentheses, LF and CR are escaped, so unbalanced parentheses cannot
     * end the literal early; all other bytes pass through unchanged.
     */
    private static final boolean needsEscape(final byte b) {
        return b == '\\' || b == '(' || b == ')' || b == '\n' || b == '\r';
    }

    private static final byte escapeChar(final byte b) {
        if (b == '\n') {
            return 'n';    //10
        } else if (b == '\r') {
            return 'r'; //13
        } else if (b == '\t') {
            return 't'; //9
        } else if (b == '\b') {
            return 'b'; //8
        } else if (b == '\f') {
            return 'f'; //12
        } else if (b == '\\') {
            return '\\';
        } else if (b == '(') {
            return '(';
        } else if (b == ')') {
            return ')';
        } else {
            return b;
        }
    }

    /**
     * For the text a(b) the output is (a\(b\)), and a line feed becomes backslash followed by n.
     */
    private static final byte[] toEscapedLiteral(final byte[] bytes) {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write('(');
        for (int i = 0; i < bytes.length; i++) {
            if (needsEscape(bytes[i])) {
                stream.write('\\');
                stream.write(escapeChar(bytes[i]));
            } else {
                stream.write(bytes[i]);
            }
        }
        stream.write(')');
        return stream.toByteArray();
    }

    public static final AdobeString readString(final PushbackInputStream pushbackInputStream) throws IOException {
        throw new IllegalStateException("Unimplemented - reading PDFs");
    }

    public static final AdobeString readString(final String string) throws IOException {
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes(string));
        return readString(new PushbackInputStream(byteArrayInputStream));
    }

    public AdobeString(final String st) {
        this(st, ENCODING_WINANSI);
    }

    public AdobeString(final int[] charCodes) {
        // Each code becomes two bytes, high then low, and the casts drop anything above 16 bits,
        // so 0x0141 gives 0x01 0x41.
        this.data = new byte[charCodes.length * 2];
        for (int i = 0; i < charCodes.length; ++i) {
            this.data[i * 2 + 0] = (byte) (charCodes[i] >> 8);
            this.data[i * 2 + 1] = (byte) (charCodes[i]);
        }
    }

    public AdobeString(final String text, final int encoding) {
        if (encoding == ENCODING_WINANSI) {
            this.data = bytes(text);
        } else if (encoding == ENCODING_UCS2BE) {
            try {
                // UTF-16BE is written without a byte-order mark, two bytes per character in the
                // Basic Multilingual Plane.
                this.data = text.getBytes("UTF-16BE");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException("Bug: UTF-16BE not supported by JVM - cannot write most PDFs");
            }
        } else {
            throw new IllegalArgumentException("unexpected encoding " + encoding);
        }
    }

    @Override
    public final void put(final DataOutput dataOutput) throws IOException {
        dataOutput.write(toEscapedLiteral(data));
    }

    public final String stringValue(final int encoding) {
        throw new IllegalStateException("Unimplemented - reading PDFs");
    }

    @Override
    public final String toString() {
        // Bytes are turned into text with the platform default charset.
        return "[AdobeString:" + new String(data) + "]";
    }

}
