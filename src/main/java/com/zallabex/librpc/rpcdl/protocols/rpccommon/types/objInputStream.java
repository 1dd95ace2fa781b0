package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that hands out at most a single byte per bulk read, so that
 * readers layered on top of it do not consume more of the underlying RPC
 * stream than the object they are parsing.
 */


public class objInputStream extends FilterInputStream {
    public objInputStream(InputStream in) {
        super(in);
    }

    /**
     * Ignores len and requests at most one byte, so callers must loop to read more than one.
     */
    public int read(byte b[], int off, int len)
            throws IOException {
        return super.read(b, off, 1);
    }

    public int read(byte b[])
            throws IOException {
        // Same one-byte cap for the array-only form, always at offset 0.
        return super.read(b, 0, 1);
    }
}
