/*
 * Encrypts bytes written to it with a running 16-bit key and passes each cipher byte to a wrapped
 * stream, either raw or as two uppercase hex characters. The constructor checks the key and the
 * lead-byte count, then writes the lead bytes at once. These are one seed byte, whose cipher byte
 * is neither a hex digit nor whitespace, followed by encrypted zeros. Each call to write updates
 * the key from the cipher byte it produced, so bytes must go through this one instance in order.
 */
package com.zallabex.graphics.type1;

import java.io.IOException;

public class AdobeType1Encryptor extends java.io.OutputStream {

    private boolean isHexDigit(int c) {
        return (c >= 0x30) && (c <= 0x39) || (c >= 0x41) && (c <= 0x46) || (c >= 0x61) && (c <= 0x66);
    }

    private boolean isWhitespace(int c) {
        return (c == 32) || (c == 13) || (c == 10) || (c == 9);
    }

    private void writeRaw(int c) throws IOException {
        this.out.write(c);
    }

    /**
     * Expects c in 0..255; for example, 0xD9 writes 'D' then '9'.
     */
    public void writeAsciihex(int c) throws IOException {
        int high = c >> 4;
        if (high >= 10) {
            high += 65 - 10;
        }
        else {
            high += 48;
        }
        int low = c & 0xF;
        if (low >= 10) {
            low += 65 - 10;
        }
        else {
            low += 48;
        }
        this.out.write(high);
        this.out.write(low);
    }

    @Override
    public void write(int b) throws IOException {
        int cipher = 255 & (b ^ (this.key >> 8));
        this.key = (52845 * (cipher + this.key) + 22719) & 0xFFFF;

        if ( this.binary ) {
            writeRaw(cipher);
        } else {
            writeAsciihex(cipher);
        }
    }

    // The first encrypted byte must be neither a hex digit nor whitespace.
    private void writeNonHexSeed() throws IOException {
        int cipher = 32;
        // The key stays within 0..65535, so key >> 8 is 0..255 and the 256 values of i cover every
        // byte; the loop therefore always finds a match.
        for (int i = 0; i < 256; i++) {
            cipher = i ^ (this.key >> 8);
            if ( (!isHexDigit(cipher)) && (!isWhitespace(cipher)) ) break;
        }
        this.key = ((cipher + this.key) * 0xCE6D + 0x58BF) & 0xFFFF;
        if ( this.binary ) {
            writeRaw(cipher);
        } else {
            writeAsciihex(cipher);
        }
    }

    private int key;
    private boolean binary;
    private java.io.OutputStream out;
    private static final int cipherMultiplier = 52845;
    private static final int cipherIncrement = 22719;

    AdobeType1Encryptor(java.io.OutputStream out, boolean b, int n, int R) throws IOException {
        if ( (R < 0) || (R > 65535) ) {
            throw new IllegalArgumentException("R is out of bounds");
        }
        if ( n < 1 ) {
            throw new IllegalArgumentException("n is out of bounds");
        }
        this.out = out;
        this.binary = b;
        this.key = R;
        writeNonHexSeed();
        // Writes n - 1 zeros after the seed, so n counts all lead bytes; create_eexec's n = 4
        // gives four.
        for ( n--; n-- > 0; ) {
            write(0);
        }
    }

    public static AdobeType1Encryptor create_eexec(java.io.OutputStream out, boolean b) throws IOException {
        return new AdobeType1Encryptor(out, b, 4, 55665);
    }
}
