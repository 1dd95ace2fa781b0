/*
 * Parses one TrueType font from a file, starting at byte 0 or at a member offset inside a
 * collection, and exposes its global metrics, names, cmap lookups, and per-glyph advance widths
 * and bounding boxes. The constructor reads the table directory and then the head, maxp and post
 * tables at once. The name, cmap, horizontal metric and glyph bounds data are read later, on
 * request, and cached in fields; each reader returns early once its field is non-null. Every
 * reader seeks the one shared RandomAccessFile to absolute table offsets. The file stays open
 * until close.
 */
package com.zallabex.graphics.truetype;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TrueTypeFile
{

    /**
     * One table directory record; the checksum between tag and offset is read and discarded, and
     * offset is later used as an absolute file position for seek.
     */
    private class TableEntry
    {

        public String tag;
        public long offset;
        public long length;

        public TableEntry(DataInput file)
            throws IOException
        {
            tag = TrueTypeIO.readTag(file);
            TrueTypeIO.readULong(file);
            offset = TrueTypeIO.readULong(file);
            length = TrueTypeIO.readULong(file);
        }
    }

    /**
     * One hmtx record: the advance width is kept and the signed left side bearing that follows it
     * is skipped.
     */
    private class HorizontalMetric
    {

        public int advanceWidth;

        public HorizontalMetric(DataInput file)
            throws IOException
        {
            advanceWidth = TrueTypeIO.readUShort(file);
            TrueTypeIO.readShort(file);
        }
    }

    /**
     * Glyph header from glyf: the leading contour count is skipped, leaving the four signed
     * bounding-box values in font units.
     */
    private class GlyphBounds
    {

        public int xMin;
        public int yMin;
        public int xMax;
        public int yMax;

        public GlyphBounds(DataInput file)
            throws IOException
        {
            TrueTypeIO.readShort(file);
            xMin = TrueTypeIO.readShort(file);
            yMin = TrueTypeIO.readShort(file);
            xMax = TrueTypeIO.readShort(file);
            yMax = TrueTypeIO.readShort(file);
        }
    }

    /**
     * Holds one cmap encoding record and, after readSubtable, the decoded lookup arrays for format
     * 0, 4 or 6; mapped marks the subtables that glyphIndex, firstChar and lastChar will consider.
     */
    private class CmapSubtable
    {

        public int platformId;
        public int encodingId;
        public long offset;
        public boolean mapped;
        public int language;
        public int format;
        public int firstChar;
        public int lastChar;
        public byte glyphIdBytes[];
        public int startCodes[];
        public int endCodes[];
        public int idDeltas[];
        public int idRangeOffsets[];
        public int glyphIdWords[];
        public int firstCode;
        public int entryCount;
        public int glyphIdRange[];

        /**
         * Reads only the encoding record; offset is relative to the start of the cmap table, and
         * readSubtable must be called later with the file positioned there.
         */
        public CmapSubtable(DataInput file)
            throws IOException
        {
            platformId = TrueTypeIO.readUShort(file);
            encodingId = TrueTypeIO.readUShort(file);
            offset = TrueTypeIO.readULong(file);
            mapped = false;
            lastChar = 0;
            firstChar = 0;
        }

        /**
         * Expects the file at the subtable start; reads the format, length and language header,
         * then the format-specific body, and derives firstChar and lastChar for the range queries.
         */
        public void readSubtable(DataInput file)
            throws IOException
        {
            format = TrueTypeIO.readUShort(file);
            int length = TrueTypeIO.readUShort(file);
            language = TrueTypeIO.readUShort(file);
            if(format == 0)
            {
                mapped = true;
                // Format 0 is a six-byte header plus 256 one-byte glyph ids, so 6 + 256 = 262; a
                // mismatch only warns.
                if(length != 262)
                    System.err.println("Warning - cmap length not right");
                glyphIdBytes = new byte[256];
                for(int i = 0; i < 256; i++)
                    glyphIdBytes[i] = (byte)TrueTypeIO.readByte(file);

                // firstChar and lastChar become the lowest and highest codes with a nonzero glyph
                // id; if every id is zero, both stay 0 from the constructor.
                for(int i = 0; i < 256; i++)
                    if(glyphIdBytes[i] != 0)
                    {
                        firstChar = i;
                        break;
                    }

                for(int i = 255; i >= 0; i--)
                    if(glyphIdBytes[i] != 0)
                    {
                        lastChar = i;
                        break;
                    }

            } else
            if(format == 4)
            {
                // The stored field is twice the segment count, so it is halved; for example 20
                // gives 10 segments.
                int segCount = TrueTypeIO.readUShort(file) / 2;
                if(segCount < 1)
                    throw new IOException("invalid cmap segment count: " + segCount);
                // Words left for the glyph id array: the length minus the 16 header bytes (six
                // ushort fields plus the three skipped fields and the reserved pad) and minus four
                // ushort arrays of segCount entries, 8 bytes per segment. Example: length 100 with
                // 4 segments gives (100 - 32 - 16) / 2 = 26 words.
                int glyphIdCount = (length - 2 * segCount * 4 - 16) / 2;
                if(glyphIdCount < 0)
                    throw new IOException("invalid cmap length: " + length);
                // Skips the three ushort search fields; lookupGlyph scans the segments linearly
                // instead.
                TrueTypeIO.readUShort(file);
                TrueTypeIO.readUShort(file);
                TrueTypeIO.readUShort(file);
                startCodes = new int[segCount];
                endCodes = new int[segCount];
                idDeltas = new int[segCount];
                idRangeOffsets = new int[segCount];
                for(int i = 0; i < segCount; i++)
                    endCodes[i] = TrueTypeIO.readUShort(file);

                // Skips the reserved pad between the end-code and start-code arrays.
                TrueTypeIO.readUShort(file);
                for(int i = 0; i < segCount; i++)
                    startCodes[i] = TrueTypeIO.readUShort(file);

                // If the last segment spans more than one code, lastChar is one below its end.
                // Otherwise the previous segment's end is used, or with a single segment its own
                // end. Example: a last segment 0xFFFF..0xFFFF after one ending at 0x7E gives
                // lastChar 0x7E.
                firstChar = startCodes[0];
                if(startCodes[segCount - 1] < endCodes[segCount - 1])
                    lastChar = endCodes[segCount - 1] - 1;
                else
                if(segCount > 1)
                    lastChar = endCodes[segCount - 2];
                else
                    lastChar = endCodes[0];
                // Deltas are kept unsigned; lookupGlyph adds them and masks to 16 bits, which
                // matches signed addition modulo 65536.
                for(int i = 0; i < segCount; i++)
                    idDeltas[i] = TrueTypeIO.readUShort(file);

                for(int i = 0; i < segCount; i++)
                    idRangeOffsets[i] = TrueTypeIO.readUShort(file);

                // lookupGlyph indexes this array relative to the position of the idRangeOffsets
                // array, which it directly follows in the file.
                glyphIdWords = new int[glyphIdCount];
                for(int i = 0; i < glyphIdWords.length; i++)
                    glyphIdWords[i] = TrueTypeIO.readUShort(file);

                mapped = true;
            } else
            if(format == 6)
            {
                // Format 6 maps the dense range firstCode..firstCode+entryCount-1 straight to
                // glyphIdRange; for example firstCode 32 with entryCount 95 gives lastChar 126.
                firstCode = TrueTypeIO.readUShort(file);
                entryCount = TrueTypeIO.readUShort(file);
                glyphIdRange = new int[entryCount];
                for(int i = 0; i < entryCount; i++)
                    glyphIdRange[i] = TrueTypeIO.readUShort(file);

                firstChar = firstCode;
                lastChar = (firstCode + entryCount) - 1;
            } else
            {
                // Any other format leaves the arrays null and mapped false, so the lookups pass
                // over this subtable.
                System.out.println("Don't understand cmap format " + format + " for " + platformId + " " + encodingId);
            }
        }
    }


    /**
     * Linear search by four-character tag. A missing table raises Error rather than IOException,
     * so callers that declare only IOException still pass it on.
     */
    private TableEntry findTable(String tag)
    {
        for(int i = 0; i < tables.length; i++)
            if(tables[i].tag.equals(tag))
                return tables[i];

        throw new Error("bug - TrueTypeFile.getTable " + tag);
    }

    /**
     * Opens a standalone font whose table directory starts at byte 0.
     */
    public TrueTypeFile(String path)
        throws IOException
    {
        this(path, 0L);
    }

    /**
     * TrueTypeCollection calls this with a member's directory offset. Head, maxp and post are
     * parsed before it returns. On any failure, including the Error from a missing table, the file
     * is closed and the throwable rethrown. On success the handle stays open for the readers that
     * load data on request.
     */
    TrueTypeFile(String path, long offset)
        throws IOException
    {
        file = new RandomAccessFile(path, "r");
        try
        {
            file.seek(offset);
            readTableDirectory();
        } catch (Throwable t)
        {
            file.close();
            throw t;
        }
    }

    /**
     * Reads the offset table at the current position, then every directory record, and only then
     * head, because findTable needs the full tables array.
     */
    private void readTableDirectory()
        throws IOException
    {
        version = TrueTypeIO.readFixed(file);
        if(version != 1.0D)
            System.err.println("Warning - TrueType file version (" + version + ") unknown");
        int num_tables = TrueTypeIO.readUShort(file);
	// Skips the three ushort search fields that follow the table count.
	TrueTypeIO.readUShort(file);
        TrueTypeIO.readUShort(file);
        TrueTypeIO.readUShort(file);
        tables = new TableEntry[num_tables];
        for(int i = 0; i < num_tables; i++)
            tables[i] = new TableEntry(file);

        readHead();
    }

    /**
     * Reads the name table once; the numbers passed to fetchName are name ids, and the name
     * getters return null until this has run.
     */
    public void readNames()
        throws IOException
    {
        if(names != null)
            return;
        TableEntry table = findTable("name");
        file.seek(table.offset);
        names = new TrueTypeNames(file);
	fontFamily = names.fetchName(1);
        fontName = names.fetchName(4);
        fontSubfamily = names.fetchName(2);
        fontNotice = names.fetchName(0);
	fontPsName = names.fetchName(6);
        fontVersion = names.fetchName(5);
    }

    /**
     * Reads head and then chains to maxp and post, so all three are loaded during construction;
     * the indexToLocFormat read here decides how readGlyphData and loadGlyph decode loca.
     */
    private void readHead()
        throws IOException
    {
        TableEntry table = findTable("head");
        file.seek(table.offset);
        double version = TrueTypeIO.readFixed(file);
        if(version != 1.0D)
            System.err.println("Warning - head version (" + version + ") is not 1.0");
        fontRevision = TrueTypeIO.readFixed(file);
        // Skips the checksum adjustment field.
        TrueTypeIO.readULong(file);
        long magic = TrueTypeIO.readULong(file);
        // Compares against the fixed constant the head table must carry; a mismatch aborts
        // construction.
        if(magic != 0x5F0F3CF5L)
            throw new IOException("bad magic value " + magic);
        headFlags = TrueTypeIO.readShort(file);
        unitsPerEm = TrueTypeIO.readShort(file);
        // Skips the two 8-byte date fields.
        TrueTypeIO.skipLongDateTime(file);
        TrueTypeIO.skipLongDateTime(file);
        bboxLeft = TrueTypeIO.readShort(file);
        bboxBottom = TrueTypeIO.readShort(file);
        bboxRight = TrueTypeIO.readShort(file);
        bboxTop = TrueTypeIO.readShort(file);
        macStyle = TrueTypeIO.readUShort(file);
        // Skips the two fields between macStyle and indexToLocFormat.
        TrueTypeIO.readUShort(file);
        TrueTypeIO.readShort(file);
        indexToLocFormat = TrueTypeIO.readShort(file);
        // Out-of-range values only warn; readGlyphData and loadGlyph then treat any nonzero value
        // as the long loca format.
        if(indexToLocFormat < 0 || indexToLocFormat > 1)
            System.err.println("Warning - indexToLocFormat (" + indexToLocFormat + ") out of bounds");
        int format = TrueTypeIO.readShort(file);
        if(format != 0)
            System.err.println("Warning - glyph format (" + format + ") is not 0");
        readMaxp();
        readPost();
    }

    private void readMaxp()
        throws IOException
    {
        TableEntry table = findTable("maxp");
        file.seek(table.offset);
        double version = TrueTypeIO.readFixed(file);
        if(version != 1.0D)
            System.err.println("Warning - maxp version (" + version + ") is not 1.0");
        // numGlyphs sizes the loca and glyph bounds arrays, and lookupGlyph checks every glyph
        // index against it.
        numGlyphs = TrueTypeIO.readUShort(file);
    }

    private void readPost()
        throws IOException
    {
        TableEntry table = findTable("post");
        file.seek(table.offset);
        double post_version = TrueTypeIO.readFixed(file);
        if(post_version != 1.0D && post_version != 3D && post_version != 2D && post_version != 2.5D)
            System.err.println("Warning - post version (" + post_version + ") is not 1.0");
        italicAngle = TrueTypeIO.readFixed(file);
        underlinePosition = TrueTypeIO.readShort(file);
        underlineThickness = TrueTypeIO.readShort(file);
        // The fixed-pitch field is 32 bits wide; any nonzero value counts as fixed pitch.
        fixedPitch = TrueTypeIO.readULong(file) != 0L;
    }

    /**
     * Loads the cmap first. Then reads hhea for the ascender, descender and maximum advance, then
     * numberOfHMetrics advance records from hmtx, averaging their widths. It runs once; later
     * calls stop at the null check.
     */
    public void readHorizontalMetrics()
        throws IOException
    {
        if(horizontalMetrics != null)
            return;
        readCmap();
        TableEntry table = findTable("hhea");
        file.seek(table.offset);
        double version = TrueTypeIO.readFixed(file);
        if(version != 1.0D)
            System.err.println("Warning - hhea version (" + version + ") is not 1.0");
        ascender = TrueTypeIO.readShort(file);
        descender = TrueTypeIO.readShort(file);
        // Skips the line gap.
        TrueTypeIO.readShort(file);
        maxAdvance = TrueTypeIO.readUShort(file);
        // Skips the ten signed fields between the maximum advance and the metric data format.
        TrueTypeIO.readShort(file);
        TrueTypeIO.readShort(file);
        TrueTypeIO.readShort(file);
        TrueTypeIO.readShort(file);
        TrueTypeIO.readShort(file);
        TrueTypeIO.readShort(file);
        TrueTypeIO.readShort(file);
        TrueTypeIO.readShort(file);
        TrueTypeIO.readShort(file);
        TrueTypeIO.readShort(file);
        int metric = TrueTypeIO.readShort(file);
        if(metric != 0)
            System.err.println("Warning - hhea metric format (" + metric + ") is not 0");
        int num_metrics = TrueTypeIO.readUShort(file);
        TableEntry metrics_table = findTable("hmtx");
        file.seek(metrics_table.offset);
        horizontalMetrics = new HorizontalMetric[num_metrics];
        avgWidth = 0.0D;
        for(int i = 0; i < num_metrics; i++)
        {
            horizontalMetrics[i] = new HorizontalMetric(file);
            avgWidth += horizontalMetrics[i].advanceWidth;
        }

        // The average covers the hmtx records only, not numGlyphs; for example advances 500, 600
        // and 700 give 600.0. With zero records the double division yields NaN.
        avgWidth /= num_metrics;
    }

    /**
     * Reads every glyph's bounding box into glyphs, so the glyphBBox getters work only after this
     * has run; it relies on indexToLocFormat from head and loads the cmap first.
     */
    public void readGlyphData()
        throws IOException
    {
        if(glyphs != null)
            return;
        readCmap();
        long locs[] = new long[numGlyphs];
        TableEntry loca_table = findTable("loca");
        file.seek(loca_table.offset);
        if(indexToLocFormat == 0)
        {
            for(int i = 0; i < numGlyphs;)
            {
                // The short loca format stores byte offsets divided by two, so a stored 50 means
                // glyph data at byte 100 inside glyf.
                locs[i] = 2 * TrueTypeIO.readUShort(file);
                i++;
            }

        } else
        {
            for(int i = 0; i < numGlyphs;)
            {
                locs[i] = TrueTypeIO.readULong(file);
                i++;
            }

        }
        glyphs = new GlyphBounds[numGlyphs];
        TableEntry glyf_table = findTable("glyf");
        // Each glyph header is read by seeking to the glyf table offset plus that glyph's loca
        // offset; only the first numGlyphs loca entries are read.
        for(int i = 0; i < numGlyphs;)
        {
            file.seek(glyf_table.offset + locs[i]);
            glyphs[i] = new GlyphBounds(file);
            i++;
        }

    }

    /**
     * Returns one glyph's bounds. It uses the cached array once readGlyphData has run; otherwise
     * it reads one loca entry and the glyph header on demand. readCmap reaches it for the cap
     * height before any glyph array exists.
     */
    private GlyphBounds loadGlyph(int glyph)
        throws IOException
    {
        if(glyphs != null)
            return glyphs[glyph];
        readCmap();
        long offset;
        TableEntry loca_table = findTable("loca");
        if(indexToLocFormat == 0)
        {
            // Short loca entries are two bytes each and hold halved offsets, while long entries
            // are four bytes and hold the offset as is; for example glyph 10 in short format is
            // read at loca + 20.
            file.seek(loca_table.offset + 2 * glyph);
            offset = 2 * TrueTypeIO.readUShort(file);
        } else
        {
            file.seek(loca_table.offset + 4 * glyph);
            offset = TrueTypeIO.readULong(file);
        }
        TableEntry glyf_table = findTable("glyf");
        file.seek(glyf_table.offset + offset);
        return new GlyphBounds(file);
    }

    /**
     * Reads all encoding records, then each subtable body, then derives capHeight. cmapSubtables
     * is assigned before the subtables are read, so the nested readCmap call reached through
     * glyphYMax and loadGlyph returns at the null check instead of recursing.
     */
    private void readCmap()
        throws IOException
    {
        if(cmapSubtables != null)
            return;
        TableEntry table = findTable("cmap");
        file.seek(table.offset);
        int version = TrueTypeIO.readUShort(file);
        if(version != 0)
            System.err.println("Warning - cmap version (" + version + ") is not 0");
        int subtables = TrueTypeIO.readUShort(file);
        cmapSubtables = new CmapSubtable[subtables];
        // Encoding records lie next to each other after the header, so all of them are read before
        // seeking away to any subtable body.
        for(int i = 0; i < subtables; i++)
            cmapSubtables[i] = new CmapSubtable(file);

        for(int i = 0; i < subtables; i++)
        {
            file.seek(table.offset + cmapSubtables[i].offset);
            cmapSubtables[i].readSubtable(file);
        }

        // Cap height is the top of the 'H' glyph found through the platform 3, encoding 1
        // subtable; when none matches or it maps to glyph 0, the current ascender field is used.
        int capGlyph = glyphIndex('H');
        if(capGlyph != 0)
            capHeight = glyphYMax(capGlyph);
        else
            capHeight = getAscender();
    }

    /**
     * Maps a character code through one decoded subtable; codes outside every range give glyph 0,
     * and any result outside 0..numGlyphs-1 is raised as an Error.
     */
    private int lookupGlyph(CmapSubtable table, int code)
    {
        int index = 0;
        if(table.format == 0)
        {
            if(code >= 0 && code <= 255)
            {
                // Glyph ids are stored as signed bytes, so ids 128..255 come back negative and are
                // shifted back up by 256.
                index = table.glyphIdBytes[code];
                if(index < 0)
                    index += 256;
            }
            if(index < 0 || index >= numGlyphs)
                throw new Error("bug - TrueTypeFile.glyphIndex [" + table.format + "] " + code + " -> " + index);
        } else
        if(table.format == 4)
        {
            // Segments are scanned in order, and the first whose start..end range contains the
            // code decides the result.
            for(int i = 0; i < table.startCodes.length; i++)
            {
                if(table.startCodes[i] > code || table.endCodes[i] < code)
                    continue;
                if(table.idRangeOffsets[i] == 0)
                {
                    // With no range offset, the glyph is code plus delta modulo 65536, since +
                    // binds tighter than &; for example code 65 with delta 65507 gives 65572 &
                    // 0xffff = 36.
                    index = code + table.idDeltas[i] & 0xffff;
                    if(index < 0 || index >= numGlyphs)
                        throw new Error("bug - TrueTypeFile.glyphIndex [" + table.format + "] " + code + " -> " + index);
                    break;
                }
                // idRangeOffsets[i] is a byte offset counted from that array slot. Halving it
                // gives words, and subtracting the segCount - i words left in idRangeOffsets gives
                // an index into glyphIdWords, which follows that array. Example: 4 segments, i 1,
                // offset 8, code 2 past start: 4 + 2 - 3 = 3.
                int j = table.idRangeOffsets[i] / 2 + (code - table.startCodes[i]) - (table.idRangeOffsets.length - i);
                if(j >= table.glyphIdWords.length)
                    throw new Error("bug - TrueTypeFile.glyphIndex Partial [" + table.format + "] " + code + " -> " + j);
                index = table.glyphIdWords[j];
                // A zero entry stays glyph 0; any other entry gets the segment delta added modulo
                // 65536.
                if(index != 0)
                    index = index + table.idDeltas[i] & 0xffff;
                if(index < 0 || index >= numGlyphs)
                    throw new Error("bug - TrueTypeFile.glyphIndex [" + table.format + "] " + code + " -> " + index);
                break;
            }

        } else
        if(table.format != 6)
            throw new Error("bug - TrueTypeFile.glyphIndex");
        else
        if(code >= table.firstCode && code - table.firstCode < table.entryCount)
            index = table.glyphIdRange[code - table.firstCode];
        return index;
    }

    /**
     * Uses the first mapped subtable whose platform and encoding match, where -1 matches any, and
     * returns 0 when none does. cmapSubtables is only set by readCmap, so readHorizontalMetrics or
     * readGlyphData must have run first.
     */
    public int glyphIndex(int platform, int encoding, int code)
    {
        for(int i = 0; i < cmapSubtables.length; i++)
        {
            CmapSubtable table = cmapSubtables[i];
            if(table.mapped && (table.platformId == platform || platform == -1) && (table.encodingId == encoding || encoding == -1))
                return lookupGlyph(table, code);
        }

        return 0;
    }

    public int glyphIndex(int code)
    {
        // Defaults to platform 3, encoding 1, the PLATFORM_MICROSOFT and ENCODING_MICROSOFT_UGL
        // values in TrueTypeIO.
        return glyphIndex(3, 1, code);
    }

    /**
     * Picks the subtable the same way as glyphIndex and returns its firstChar, or 0 when none
     * matches.
     */
    public int firstChar(int platform, int encoding)
    {
        for(int i = 0; i < cmapSubtables.length; i++)
        {
            CmapSubtable table = cmapSubtables[i];
            if(table.mapped && (table.platformId == platform || platform == -1) && (table.encodingId == encoding || encoding == -1))
                return table.firstChar;
        }

        return 0;
    }

    public int lastChar(int platform, int encoding)
    {
        for(int i = 0; i < cmapSubtables.length; i++)
        {
            CmapSubtable table = cmapSubtables[i];
            if(table.mapped && (table.platformId == platform || platform == -1) && (table.encodingId == encoding || encoding == -1))
                return table.lastChar;
        }

        return 0;
    }

    public int firstChar()
    {
        return firstChar(3, 1);
    }

    public int lastChar()
    {
        return lastChar(3, 1);
    }

    /**
     * Needs readHorizontalMetrics. Glyphs past the last hmtx record share its advance width; for
     * example, with 3 records glyph 7 gets record 2's advance.
     */
    public int glyphAdvance(int glyph_index)
    {
        if(glyph_index >= horizontalMetrics.length)
            return horizontalMetrics[horizontalMetrics.length - 1].advanceWidth;
        else
            return horizontalMetrics[glyph_index].advanceWidth;
    }

    /**
     * The glyph box getters index the array filled by readGlyphData and return font units.
     */
    public int glyphBBoxBottom(int glyph_index)
    {
        return glyphs[glyph_index].yMin;
    }

    public int glyphBBoxTop(int glyph_index)
    {
        return glyphs[glyph_index].yMax;
    }

    public int glyphBBoxLeft(int glyph_index)
    {
        return glyphs[glyph_index].xMin;
    }

    public int glyphBBoxRight(int glyph_index)
    {
        return glyphs[glyph_index].xMax;
    }

    /**
     * Goes through loadGlyph, so it works before readGlyphData has filled the glyph array.
     */
    private int glyphYMax(int glyph_index)
        throws IOException
    {
        return loadGlyph(glyph_index).yMax;
    }

    public String getFontFamily()
    {
        return fontFamily;
    }

    public String getFontName()
    {
        return fontName;
    }

    public String getFontSubfamily()
    {
        return fontSubfamily;
    }

    public String getFontNotice()
    {
        return fontNotice;
    }

    public String getFontVersion()
    {
        return fontVersion;
    }

    public double getFontRevision()
    {
        return fontRevision;
    }

    public String getFontPsName()
    {
        return fontPsName;
    }

    public int getUnitsPerEm()
    {
        return unitsPerEm;
    }

    public int getAscender()
    {
        return ascender;
    }

    public int getDescender()
    {
        return descender;
    }

    public int getMaxAdvance()
    {
        return maxAdvance;
    }

    public double getAvgWidth()
    {
        return avgWidth;
    }

    public int getBBoxBottom()
    {
        return bboxBottom;
    }

    public int getBBoxTop()
    {
        return bboxTop;
    }

    public int getBBoxLeft()
    {
        return bboxLeft;
    }

    public int getBBoxRight()
    {
        return bboxRight;
    }

    public int getCapHeight()
    {
        return capHeight;
    }

    public double getItalicAngle()
    {
        return italicAngle;
    }

    public double getUnderlinePosition()
    {
        return underlinePosition;
    }

    public double getUnderlineThickness()
    {
        return underlineThickness;
    }

    public boolean isFixedPitch()
    {
        return fixedPitch;
    }

    /**
     * Returns the raw head style bits, to be tested with STYLE_BOLD and STYLE_ITALIC.
     */
    public int getFontStyle()
    {
        return macStyle;
    }

    public int getNumGlyphs()
    {
        return numGlyphs;
    }

    /**
     * Closes the shared handle; any later read on request then fails on the closed file.
     */
    public void close()
        throws IOException
    {
        file.close();
    }

    private RandomAccessFile file;

    private double version;
    private String fontFamily;
    private String fontName;
    private String fontSubfamily;
    private String fontNotice;
    private String fontPsName;
    private String fontVersion;
    private TableEntry tables[];

    private double fontRevision;
    private int headFlags;
    private int unitsPerEm;
    private int bboxLeft;
    private int bboxBottom;
    private int bboxRight;
    private int bboxTop;
    private int macStyle;
    private int indexToLocFormat;
    private int numGlyphs;
    /**
     * Bit masks for the value returned by getFontStyle.
     */
    public static final int STYLE_BOLD = 1;
    public static final int STYLE_ITALIC = 2;
    private TrueTypeNames names;
    /**
     * Null until readCmap runs; the null check also keeps readCmap to a single run.
     */
    private CmapSubtable cmapSubtables[];
    private int ascender;
    private int descender;
    private int maxAdvance;
    private HorizontalMetric horizontalMetrics[];
    private double avgWidth;
    /**
     * Filled only by readGlyphData; loadGlyph reads from it once it is non-null.
     */
    private GlyphBounds glyphs[];
    private int capHeight;
    private double italicAngle;
    private double underlinePosition;
    private double underlineThickness;
    private boolean fixedPitch;
}
