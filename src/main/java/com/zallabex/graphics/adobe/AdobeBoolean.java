package com.zallabex.graphics.adobe;

import java.io.ByteArrayInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;

/**
 * Class for managing PDF boolean objects.
 */
@SuppressWarnings("unused")
public class AdobeBoolean extends AdobeObject {
    /**
     * readBoolean returns these shared instances rather than new objects.
     */
    public static final AdobeBoolean FALSE;
    public static final AdobeBoolean TRUE;

    static {
        FALSE = new AdobeBoolean(false);
        TRUE = new AdobeBoolean(true);
    }

    boolean value;

    public AdobeBoolean(boolean value) {
        this.value = value;
    }

    /**
     * Return a AdobeBoolean object parsed from a given input stream
     *
     * <p>The input stream should be in internal Adobe (private) format.</p>
     *
     * @param in Input stream
     * @return AdobeBoolean
     * @throws IOException
     */
    public static final AdobeBoolean readBoolean(InputStream in) throws IOException {
        StringBuffer sb = new StringBuffer();
        int i;

        // Characters for which isWhiteSpace holds are skipped first. End of stream at this point
        // is an error.
        while (isWhiteSpace(i = in.read())) // skip whitespace
            ;
        if (i == -1) // end of file reached
            throw new IOException("Invalid Adobe boolean");
        sb.append((char) i); // the first character

        // The word ends only at whitespace or end of stream. The terminating character is
        // consumed, not pushed back.
        do {
            i = in.read();
            if (isWhiteSpace(i) || i == -1)
                break;
            sb.append((char) (i & 0xff)); // more text
        } while (true);

        String s = sb.toString();
        // The match is exact and case-sensitive; any other word, for example "True", is rejected.
        if (s.equals("true")) {
            return TRUE;
        }
        if (s.equals("false")) {
            return FALSE;
        }
        throw new IOException("Invalid Adobe boolean");
    }

    /**
     * Return a AdobeBoolean object parsed from a given String.
     *
     * <p>This method simply constructs a String Input stream
     * and calls the readBoolean(InputStream) method.<p>
     *
     * @param data String
     * @return AdobeBoolean
     * @throws IOException
     */
    public static final AdobeBoolean readBoolean(String data) throws IOException {
        return readBoolean(new ByteArrayInputStream(bytes(data)));
    }

    /**
     * The output is the bare keyword with no surrounding spaces.
     */
    public void put(DataOutput o) throws IOException {
        if (value) {
            o.write(bytes("true"));
        } else {
            o.write(bytes("false"));
        }
    }

    public String toString() {
        return "[AdobeBoolean:" + value + "]";
    }

    public final boolean booleanValue() {
        return value;
    }
}
