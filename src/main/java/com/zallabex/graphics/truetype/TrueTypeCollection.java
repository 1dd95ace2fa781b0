/*
 * Reads a TrueType collection header: it checks the ttcf tag, warns on a header version other than
 * 1.0 or 2.0, and reads one 32-bit directory offset per member font. The file is closed as soon as
 * the header is read, so only the path and the offsets are kept. Each getFont call opens its own
 * TrueTypeFile, which the caller must close.
 */
package com.zallabex.graphics.truetype;

import java.io.IOException;
import java.io.RandomAccessFile;

public class TrueTypeCollection {
    private String path;
    private RandomAccessFile file;
    private long offsets[];
    
    public TrueTypeCollection(String path) throws IOException {
        this.path = path;
        file = new RandomAccessFile(path, "r");
        try {
        String type = TrueTypeIO.readTag(file);
        if (!type.equals("ttcf"))
            throw new IOException("not a TTC file: " + path);
        double version = TrueTypeIO.readFixed(file);
        if (version != 1.0 && version != 2.0)
            System.out.println(
		"Warning - TrueType collection header version (" + 
		    version + ") unknown");
        long num = TrueTypeIO.readULong(file);
        // Rejects a count that could not fit in the bytes left at four bytes per offset, which
        // also bounds the array allocation.
        if (num < 1 || num > Integer.MAX_VALUE
                || num > (file.length() - file.getFilePointer()) / 4)
            throw new IOException("invalid number of fonts: " + num);
        offsets = new long[(int)num];
        for (int i = 0; i < offsets.length; i++)
            offsets[i] = TrueTypeIO.readULong(file);
        } finally {
            file.close();
        }
    }
    
    public int getNumFonts() {
        return offsets.length;
    }

    public TrueTypeFile getFont(int num) 
	    throws IOException {
        if (num < 0 || num >= offsets.length)
            throw new IOException("invalid font number: " + num);
        return new TrueTypeFile(path, offsets[num]);
    }
}
