package com.zallabex.graphics.truetype;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

/** A class to encapsulate access to TrueType Names. */
public class TrueTypeNames
{
    private RandomAccessFile file;
    private long tableStart;
    private long stringOffset;
    private NameRecord[] nameRecords;

    /**
     * One entry of the naming table. The string bytes in data stay null until readData is called,
     * so the text is loaded only for records that are actually fetched.
     */
    private class NameRecord
    {
        public int platformId, encodingId, languageId;
        public int nameId;
        public int length, offset;
        public byte[] data;

        public NameRecord(DataInput in) throws IOException
        {
            platformId = TrueTypeIO.readUShort(in);
            encodingId = TrueTypeIO.readUShort(in);
            languageId = TrueTypeIO.readUShort(in);
            nameId = TrueTypeIO.readUShort(in);
            length = TrueTypeIO.readUShort(in);
            offset = TrueTypeIO.readUShort(in);
            data = null;
        }

        public void readData(DataInput in) throws IOException
        {
            this.data = new byte[length];
            in.readFully(data);
        }
    };

    /**
     * Creates the TrueType NAME table parser from the RandomAccessFile, with
     * the parser starting at the current seek ptr. It's recommended that
     * seek(start_of_table) be called before creating the parser.
     **/
    public TrueTypeNames(RandomAccessFile in) throws IOException
    {
        int format, count;

        file = in;
        // Record offsets are relative to the string storage, which is itself relative to the table
        // start. The start must be captured before any header field is read.
        tableStart = in.getFilePointer(); /* note the start */
        format = TrueTypeIO.readUShort(in);
        if (format != 0)
            throw new IOException("Naming Table format (" + format + ") is not 0");
        count = TrueTypeIO.readUShort(in);
        // String storage offset from tableStart. For example, tableStart 1000, stringOffset 66 and
        // a record offset 12 put the string at file position 1078.
        stringOffset = TrueTypeIO.readUShort(in);

        // A count of zero gives an empty array, so every fetch then returns null.
        nameRecords = new NameRecord[count];
        for (int i = 0; i < count; i++)
            nameRecords[i] = new NameRecord(in);
    }

    /**
     * Exact match on all four keys with no wildcards. Returns null when no record matches.
     */
    public byte[] fetchNameBytes(int platformId, int encodingId, int languageId, int nameId) 
        throws IOException
    {
        for (int i = 0; i < nameRecords.length; i++)
            if (nameRecords[i].platformId == platformId
                && nameRecords[i].encodingId == encodingId
                && nameRecords[i].languageId == languageId
                && nameRecords[i].nameId == nameId)
            {
                if (nameRecords[i].data == null)
                {
                    file.seek(tableStart + stringOffset + nameRecords[i].offset);
                    nameRecords[i].readData(file);
                }
                // Returns a copy, so the caller cannot alter the bytes cached in the record.
                byte[] rval = new byte[nameRecords[i].data.length];
                System.arraycopy(nameRecords[i].data, 0, rval, 0, rval.length);
                return rval;
            }
        return null;
    }

    public String fetchName(int platformId, int encodingId, int languageId, int nameId) 
        throws IOException
    {
        // Matches can be found if, in the above condition, any of the keys is
        // passed as -1. For example, to search for a Microsoft Western
        // European English, set nameId to the nameID (e.g., NAME_FAMILY),
        // set languageId to 0x409, encodingId to 1 and platformId to 3.
        //
        // Unfortunately, it's not so easy. For example, some fonts use
        // combining accents by placing the accent to the right of the
        // accented letter. When trying to extract a string, make sure
        // that the string is correctly extracted!! That is, check if there
        // is an escape character we need to strip out... (Should do some
        // escape character stripping here by default... (!!!))
        // As a possible solution, return a vector of possible values, or
        // just try to do things correctly???
        // For now, do something really ugly, and return the first value
        // that we find...
        // When we're actually presenting this, should provide some way
        // to allow the user to determine what is the appropriate decoding?

        // Find the first record matching these keys
        for (int i = 0; i < nameRecords.length; i++)
            if (nameRecords[i].nameId == nameId
                && (nameRecords[i].platformId == platformId || platformId == -1)
                && (nameRecords[i].encodingId == encodingId || encodingId == -1)
                    && (nameRecords[i].languageId == languageId || languageId == -1))
            {
                // Reads lazily and caches the result. The seek moves the shared file pointer, so
                // the caller's position in the file is not kept.
                if (nameRecords[i].data == null)
                {
                    file.seek(tableStart + stringOffset + nameRecords[i].offset);
                    nameRecords[i].readData(file);
                }

                // Platform 3 strings are two bytes per character with the high byte first. A
                // character whose high byte is zero keeps its low byte, and any other character
                // becomes a space. For example, 0x00 0x41 0x04 0x10 gives "A ".
                if (nameRecords[i].platformId == 3)
                {
                    if (nameRecords[i].encodingId != 1
                            && nameRecords[i].encodingId != 0)
                        System.err.println("Warning: unknown microsoft character encoding "
                            + nameRecords[i].encodingId);

                    StringBuffer rval = new StringBuffer();
                    boolean hasEnglish = false;
                    // Steps two bytes at a time, one character per step.
                    for (int j = 0; j < nameRecords[i].data.length; j += 2)
                        if (nameRecords[i].data[j] == 0x0)
                        {
                            rval.append((char)(nameRecords[i].data[j + 1] & 0xFF));
                            hasEnglish = true;
                        } else
                            // xxx - this is ugly!
                            rval.append(" ");

                    // If no character had a zero high byte, the raw bytes are decoded with the
                    // platform default charset instead.
                    if (hasEnglish == true)
                        return rval.toString();

                    // If it's not English... try to do something else.
                    return new String(nameRecords[i].data);
                } else if (nameRecords[i].platformId == 1)
                {
                    /*
                     * FIXME - handle all mac character encodings - what do
                     * these refer to? Mac Roman!
                     */
                    if (nameRecords[i].encodingId != 0)
                        System.err.println("Warning: unknown macintosh character encoding "
                            + nameRecords[i].encodingId);

                    return new String(nameRecords[i].data);
                } else
                    return new String(nameRecords[i].data);
            }

        return null;
    }

    /**
     * @param nameId
     *            the desired name id
     * @return Font name string if found, or null if not found.
     */
    public String fetchName(int nameId) throws IOException
    {
        // Tries the Windows platform first (3, 1, 1033, which is 0x409 as in the comment above).
        // If that fails, takes the first record with this nameId under any platform, encoding or
        // language.
        String value = fetchName(3, 1, 1033, nameId);

        if (value == null)
            value = fetchName(-1, -1, -1, nameId);

        return value;
    }

    /* Constants for the name tag. */
    public static final int NAME_NOTICE    = 0;
    public static final int NAME_FAMILY    = 1;
    public static final int NAME_SUBFAMILY = 2;
    public static final int NAME_ID        = 3;
    public static final int NAME_FULLNAME  = 4;
    public static final int NAME_VERSION   = 5;
    public static final int NAME_PSNAME    = 6;
    public static final int NAME_TRADEMARK = 7;
}
