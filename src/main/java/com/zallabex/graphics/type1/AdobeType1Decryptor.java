/*
 * Decrypts a Type 1 encrypted section byte by byte as an InputStream. The constructor skips
 * leading whitespace and reads four bytes to decide between binary and hexadecimal text. It runs
 * those bytes through the cipher to advance the key, then throws away the rest of the n leading
 * bytes through read(). Each read() decrypts one byte (two hex digits in text mode), updates the
 * rolling key, and watches the plaintext for the closefile marker, after which it reports end of
 * stream.
 */
package com.zallabex.graphics.type1;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;

/** Decrypts Adobe Type 1 encrypted data given in binary or hexadecimal form. */
public class AdobeType1Decryptor extends InputStream
{
    /** The data input from which the font data is read. */
    private DataInput input;
    private boolean isBinary;
    /**
     * Rolling 16-bit key. Each decrypted byte changes it, so bytes must be decrypted strictly in
     * order.
     */
    private int cipherKey;

    private static final int ENCRYPT_MULTIPLIER = 52845; // 0xCE6D
    private static final int ENCRYPT_OFFSET     = 22719; // 0x58BF

    /**
     * Count of marker characters matched so far. 9 means the whole word matched; 10 means
     * whitespace followed it and the stream has ended.
     */
    private int closefileMatched;
    private static final String  CLOSEFILE_MARK       = "closefile";
    private static final int     CLOSEFILE_LAST_INDEX = 9;

    private boolean isHexDigit (int c)
    {
        return (c >= ((int)'0') && c <= ((int)'9'))
            || (c >= ((int)'A') && c <= ((int)'F'))
            || (c >= ((int)'a') && c <= ((int)'f'));
    }

    private boolean isWhitespace (int c)
    {
        return c == ((int)' ') || c == ((int)'\r') ||
               c == ((int)'\n') || c == ((int)'\t');
    }

    /**
     * The key update uses the cipher byte, not the plain byte. The 0xFFFF mask applies to the
     * whole sum, since & binds after + and *, keeping the key within 16 bits.
     */
    private int decryptByte (int cipher) throws IOException
    {
        if (cipher == -1)
            return cipher;
        int plain = cipher ^ (cipherKey >> 8);
        cipherKey = (cipher + cipherKey) * ENCRYPT_MULTIPLIER + ENCRYPT_OFFSET & 0xFFFF;
        return plain;
    }

    /**
     * Joins two hex digit characters into one cipher byte, e.g. 'c' and '3' give 12*16+3 = 195,
     * then decrypts it with the same key step as decryptByte.
     */
    public int readAsciihex (int hi, int lo) throws IOException
    {
        int hi_b;
        if (hi == -1)
            return hi;
        if (hi >= ((int)'a') && hi <= ((int)'f'))
            hi_b = (hi - ((int)'a') + 10);
        else if (hi >= ((int)'A') && hi <= ((int)'F'))
            hi_b = (hi - ((int)'A') + 10);
        else if (hi >= ((int)'0') && hi <= ((int)'9'))
            hi_b = (hi - ((int)'0'));
        else
            throw new IOException ("Bad hexadecimal form");

        int lo_b;
        if (lo == -1)
            return lo;
        if (lo >= ((int)'a') && lo <= ((int)'f'))
            lo_b = (lo - ((int)'a') + 10);
        else if (lo >= ((int)'A') && lo <= ((int)'F'))
            lo_b = (lo - ((int)'A') + 10);
        else if (lo >= ((int)'0') && lo <= ((int)'9'))
            lo_b = (lo - ((int)'0'));
        else
            throw new IOException ("Bad hexadecimal form");

        int cipher = hi_b * 16 + lo_b;
        int plain = (cipher ^ (cipherKey >> 8));
        cipherKey = (cipher + cipherKey) * ENCRYPT_MULTIPLIER + ENCRYPT_OFFSET & 0xFFFF;
        return plain;
    }

    @Override
    public int read () throws IOException
    {
        // Once closefile and a following whitespace have been seen, every later call returns -1
        // without touching the input.
        if (closefileMatched > CLOSEFILE_LAST_INDEX)
            return -1;

        int d;

        if (isBinary)
            d = decryptByte (input.readByte () & 0xFF);
        else
        {
            int hexa;
            // Only whitespace before the high digit is skipped; the low digit must come directly
            // after it.
            do
                hexa = input.readByte ();
            while (isWhitespace (hexa) == true);
            
            d = readAsciihex (hexa, input.readByte ());
        }

        // Advances the match on the next expected marker character, or on whitespace after the
        // full word; any other byte restarts the match at zero.
        if ((closefileMatched == CLOSEFILE_LAST_INDEX && isWhitespace(d))
            || (closefileMatched < CLOSEFILE_LAST_INDEX
                && d == (int)CLOSEFILE_MARK.charAt(closefileMatched)))
            closefileMatched++;
        else
            closefileMatched = 0;

        return d;
    }

    /**
     * @param   in          The input file.
     * @param   n           The number of bytes to discard from the input
     *                      stream. At least four.
     * @param   R           The key.
     */
    AdobeType1Decryptor (DataInput in, int n, int R) throws IOException
    {
        int first_decrypted, first_byte, second_byte, third_byte;

        if (R < 0 || R > 65535)
            throw new IllegalArgumentException ("R is out of bounds");
        if (n < 4)
            throw new IllegalArgumentException ("n is out of bounds");

        input = in;
        cipherKey = R;
        closefileMatched = 0;

        do
            first_byte = input.readUnsignedByte ();
        while (isWhitespace (first_byte));

        second_byte = input.readUnsignedByte ();
        third_byte  = input.readUnsignedByte ();
        first_decrypted = input.readUnsignedByte ();

        if (first_byte == -1 || second_byte == -1 ||
            third_byte == -1 || first_decrypted == -1)
            throw new IOException ("Early EOF");

        boolean binary = true;

        // All four bytes must be hex digits for text mode; a single non-hex byte selects binary.
        if (isHexDigit (first_byte) && isHexDigit (second_byte) &&
            isHexDigit (third_byte) && isHexDigit (first_decrypted))
            binary = false;

        isBinary = binary;

        // These bytes are decrypted only for their effect on the key and count toward the
        // discarded prefix. Four hex characters form just two bytes, so n drops by 2 there, and
        // with n = 4 two more bytes are read below.
        if (isBinary)
        {
            decryptByte (first_byte & 0xFF);
            decryptByte (second_byte & 0xFF);
            decryptByte (third_byte & 0xFF);
            decryptByte (first_decrypted & 0xFF);
            n -= 4;
        }
        else
        {
            readAsciihex (first_byte, second_byte);
            readAsciihex (third_byte, first_decrypted);
            n -= 2;
        }

        // Skip the first n characters
        while (n-- > 0)
            read ();
    }

    public static AdobeType1Decryptor create_eexec (DataInput data) throws IOException
    {
        // Discards four leading bytes and starts from key 55665.
        return new AdobeType1Decryptor (data, 4, 55665);
    }
}
