/*
 * Keeps the content of a PDF-style stream object in memory and writes it as a dictionary followed
 * by the encoded bytes between stream and endstream keywords. Callers append raw bytes, text,
 * serialized objects or whole input streams, and choose encoders with addFilter. put applies
 * Flate, ASCIIHex or ASCII85 encoding to a copy of the content, and records the matching Decode
 * names and the encoded Length in the dictionary. readStream goes the other way: it parses a
 * dictionary, the raw bytes and the keywords from a pushback stream, then undoes Flate and
 * ASCIIHex filters so the buffer holds decoded data. put releases all state, so each instance can
 * be written only once.
 */
package com.zallabex.graphics.adobe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public final class AdobeStream extends AdobeObject {

    /**
     * put adds the Filter and Length entries to this dictionary just before writing it.
     */
    private AdobeDictionary dictionary;
    /**
     * Unencoded content; every append writes here, and filters are applied only to a copy taken in
     * put.
     */
    private ByteArrayOutputStream buffer;
    /**
     * Filter names without the Decode suffix, ordered so that the last element is the first
     * encoding put applies.
     */
    private Vector<String> filters;

    public AdobeStream() {
        this(new ByteArrayOutputStream(1024));
    }

    private AdobeStream(final ByteArrayOutputStream buffer) {
        dictionary = new AdobeDictionary();
        this.buffer = buffer;
        filters = new Vector<>();
    }

    public final void addFilter(final String filterName) {
        // Inserting at the front lets put, which walks the vector from the end, apply filters in
        // the order they were added. Adding Flate then ASCII85 gives [ASCII85, Flate], encodes
        // Flate first, and writes the Filter array as [ASCII85Decode FlateDecode], the order in
        // which a reader decodes.
        filters.insertElementAt(filterName, 0);
    }

    public final void clearFilters() {
        filters = new Vector<>();
    }

    public final void append(final String s) {
        append(bytes(s));
    }

    public final void append(final AdobeObject object) throws IOException {
        // Streams and indirect objects are refused with an Error; any other object appends
        // whatever its own put writes.
        if (object instanceof AdobeStream || object instanceof AdobeIndirect)
        {
            throw new Error("bug - AdobeStream.append");
        }
        // TODO: Why write it out and then take it back in? This shouldn't be done this way.
        object.put(new DataOutputStream(buffer));
    }

    public final void append(final InputStream inputStream) throws IOException {
        // Copies in chunks of at most BUFFER_SIZE until read returns -1; the input stream is left
        // open.
        final byte[] bytes = new byte[BUFFER_SIZE];
        int numBytes;
        while ((numBytes = inputStream.read(bytes)) != -1) {
            buffer.write(bytes, 0, numBytes);
        }
    }

    public final void append(final byte[] bytes) {
        buffer.write(bytes, 0, bytes.length);
    }

    public final AdobeDictionary getDictionary() {
        return dictionary;
    }

    public final int size() {
        return buffer.size();
    }

    @Override
    public final void put(final DataOutput dataOutput) throws IOException {
        // bytes and numBytes are replaced by each filter's output in turn, so numBytes, not
        // bytes.length, marks how much of the array is valid.
        byte[] bytes = buffer.toByteArray();
        int numBytes = bytes.length;
        final AdobeArray adobeArray = new AdobeArray();
        // Walks from the end so the filter added earliest is applied first; each prepend puts the
        // newest encoding at the front of the Filter array.
        for (int i = filters.size() - 1; i >= 0; i--) {
            final String filterName = filters.elementAt(i);
            if (filterName.equals("Flate")) {
                adobeArray.prepend(new AdobeName("FlateDecode"));
                final Deflater deflater = new Deflater();
                deflater.setInput(bytes, 0, numBytes);
                deflater.finish();
                // Output starts at OUTPUT_BUFFER_SIZE and grows by that step whenever it fills,
                // with deflation resuming at writeOffset; a zero return ends the loop.
                bytes = new byte[OUTPUT_BUFFER_SIZE];
                int writeOffset = 0;
                int deflated;
                while ((deflated = deflater.deflate(bytes, writeOffset, bytes.length - writeOffset)) != 0) {
                    writeOffset += deflated;
                    if (writeOffset == bytes.length) {
                        bytes = resizeBuffer(bytes, bytes.length + OUTPUT_BUFFER_SIZE);
                    }
                }
                numBytes = writeOffset;
                // A zero return before the compressor reports it is finished means the output is
                // incomplete, so it is treated as an error.
                if (!deflater.finished()) {
                    throw new IOException("Compression error in Adobe stream");
                }
            } else if (filterName.equals("ASCIIHex")) {
                adobeArray.prepend(new AdobeName("ASCIIHexDecode"));
                // space for translation + 1 '>' + 1 newline every 80 chars
                final byte[] hexBuffer = new byte[2 * numBytes + 1 + (1 + numBytes / 80)];
                int writeOffset = 0;
                for (int readOffset = 0; readOffset < numBytes; readOffset++) {
                    // Masking with 0xF0 before the shift stops negative bytes from sign-extending.
                    // For 0xA7, high is 0xA and is written as 'A', and low is 7 and is written as
                    // '7'.
                    int high = (int) (bytes[readOffset] & 0xF0) >> 4;
                    int low = (int) (bytes[readOffset] & 0x0F);
                    byte highChar, lowChar;
                    if (high >= 0xA) {
                        high = (high - 0xA);
                        highChar = (byte) ('A' + high);
                    } else {
                        highChar = (byte) ('0' + high);
                    }
                    if (low >= 0xA) {
                        low = (low - 0xA);
                        lowChar = (byte) ('A' + low);
                    } else {
                        lowChar = (byte) ('0' + low);
                    }
                    hexBuffer[writeOffset++] = highChar;
                    hexBuffer[writeOffset++] = lowChar;
                    // A newline follows every 80th input byte, which is every 160 hex digits.
                    if ((readOffset + 1) % 80 == 0) {
                        hexBuffer[writeOffset++] = '\n';
                    }
                }
                // '>' is the end-of-data marker that the decoder in parseStream stops at.
                hexBuffer[writeOffset++] = '>';
                bytes = hexBuffer;
                numBytes = writeOffset;
            } else if (filterName.equals("ASCII85")) {
                adobeArray.prepend(new AdobeName("ASCII85Decode"));
                // 5 bytes per 4; 2 '~>' + 1 newline per 128
                final byte[] hexBuffer = new byte[5 * (1 + numBytes / 4) + 2 + (1 + numBytes / 128)];
                int writeOffset = 0;
                int readOffset = 0;
                // Only full four-byte groups are encoded here; a tail of 1 to 3 bytes is left for
                // the block below.
                while (readOffset + 3 < numBytes) {
                    // cumulate bytes into a long
                    long cumulative =
                    accumulateByte(accumulateByte(accumulateByte(accumulateByte(0, bytes[readOffset + 0], 24),
                        bytes[readOffset + 1], 16),
                        bytes[readOffset + 2], 8),
                        bytes[readOffset + 3], 0);
                    // The four bytes form an unsigned big-endian 32-bit value, and an all-zero
                    // group is shortened to the single character 'z'.
                    if (cumulative == 0) {
                        hexBuffer[writeOffset++] = 'z';
                    } else {
                        // Any other value is written as five base-85 digits, most significant
                        // first, each offset by 33 so that digits 0 to 84 become '!' through 'u'.
                        hexBuffer[writeOffset++] = (byte) (33 + (((cumulative / 85 / 85 / 85) / 85)));
                        hexBuffer[writeOffset++] = (byte) (33 + (((cumulative / 85 / 85 / 85) % 85)));
                        hexBuffer[writeOffset++] = (byte) (33 + (((cumulative / 85 / 85) % 85)));
                        hexBuffer[writeOffset++] = (byte) (33 + (((cumulative / 85) % 85)));
                        hexBuffer[writeOffset++] = (byte) (33 + (cumulative % 85));
                    }
                    if ((readOffset + 1) % 128 == 0) {
                        hexBuffer[writeOffset++] = '\n';
                    }
                    readOffset += 4;
                }
                if (readOffset < numBytes) // finish up short byte groups
                {
                    // The tail is padded with zero bytes to a full group and always written as
                    // five digits, never as 'z', before the surplus digits are dropped.
                    long sum = accumulateByte(0, bytes[readOffset + 0], 24);
                    if (readOffset + 1 < numBytes) {
                        sum = accumulateByte(sum, bytes[readOffset + 1], 16);
                    }
                    if (readOffset + 2 < numBytes) {
                        sum = accumulateByte(sum, bytes[readOffset + 2], 8);
                    }
                    hexBuffer[writeOffset++] = (byte) (33 + (((sum / 85 / 85 / 85) / 85)));
                    hexBuffer[writeOffset++] = (byte) (33 + (((sum / 85 / 85 / 85) % 85)));
                    hexBuffer[writeOffset++] = (byte) (33 + (((sum / 85 / 85) % 85)));
                    hexBuffer[writeOffset++] = (byte) (33 + (((sum / 85) % 85)));
                    hexBuffer[writeOffset++] = (byte) (33 + ((sum) % 85));
                    // Keeps n + 1 digits for n leftover bytes: with 2 bytes left, 4 - 2 = 2 digits
                    // are removed and 3 remain.
                    writeOffset -= 4 - (numBytes - readOffset);
                }
                hexBuffer[writeOffset++] = '~';
                hexBuffer[writeOffset++] = '>';
                bytes = hexBuffer;
                numBytes = writeOffset;
            } else {
                // An unknown name fails the whole write before anything has been written to
                // dataOutput.
                throw new IOException("Cannot handle \"" + filterName + "\" filter in Adobe stream");
            }
        }

        // Length is the size after all encodings, which is the number of bytes a reader must take
        // before endstream.
        dictionary.add("Filter", adobeArray);
        dictionary.add("Length", AdobeInteger.create(numBytes));
        dictionary.put(dataOutput);
        dataOutput.write(bytes(" stream\n"));
        dataOutput.write(bytes, 0, numBytes);
        dataOutput.write(bytes("endstream"));

        // State is released after writing, so a later put, append, size or byteArrayValue on this
        // instance meets a null field.
        buffer = null;
        filters = null;
        dictionary = null;

    }

    public final byte[] byteArrayValue() {
        // Returns a copy of the content as appended, or as decoded by parseStream, with no filter
        // applied.
        return buffer.toByteArray();
    }

    @Override
    public final String toString() {
        return "[AdobeStream]";
    }

    private final byte[] resizeBuffer(final byte[] bytes, final int newSize) {
        final byte[] newBytes = new byte[newSize];
        // The whole old array is copied, so callers must pass a newSize at least bytes.length;
        // both callers grow it by a full step.
        System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
        return newBytes;
    }

    private final boolean isWhitespace(final byte b) {
        // These four are the only separators that ASCIIHex decoding skips between digits.
        return b == ' ' || b == '\n' || b == '\t' || b == '\r';
    }

    /**
     * Parses the dictionary, the stream keyword, exactly Length raw bytes and endstream, then
     * decodes the filters in order. Any failure throws IOException and leaves the buffer
     * unchanged.
     */
    private final void parseStream(final PushbackInputStream pushbackInputStream) throws IOException {
        final AdobeObject dictionaryObject = AdobeObject.get(pushbackInputStream);
        if (!(dictionaryObject instanceof AdobeDictionary)) {
            throw new IOException("Invalid Adobe stream");
        }
        // the parsed dictionary is only consulted here; the stream's own dictionary stays as it was
        final AdobeDictionary dictionary = (AdobeDictionary) dictionaryObject;
        // An F entry marks data kept outside the input, which this reader refuses.
        if (dictionary.fetch("F") != null) {
            throw new IOException("Cannot handle Adobe external-file streams");
        }
        final AdobeObject lengthObject = dictionary.fetch("Length");
        if (!(lengthObject instanceof AdobeInteger)) {
            throw new IOException("Invalid Adobe stream");
        }
        // Length must be a non-negative integer.
        int length = ((AdobeInteger) lengthObject).intValue();
        if (length < 0) {
            throw new IOException("Invalid Adobe stream");
        }
        String st = AdobeObject.getKeyword(pushbackInputStream);
        if (!st.equals("stream")) {
            throw new IOException("Invalid Adobe stream");
        }
        // Exactly one end-of-line must follow the keyword, either CRLF or LF; a lone CR or any
        // other byte is rejected.
        int c = pushbackInputStream.read();
        if (c == '\r') {
            c = pushbackInputStream.read();
            if (c != '\n') {
                throw new IOException("Invalid Adobe stream");
            }
        } else if (c != '\n') {
            throw new IOException("Invalid Adobe stream");
        }
        // Initial capacity is capped at BUFFER_SIZE so a large declared Length is not
        // preallocated. read may return fewer bytes than asked, so the loop runs until Length
        // bytes have arrived, and end of input before that is an error.
        final ByteArrayOutputStream streamBytes = new ByteArrayOutputStream(Math.min(length, BUFFER_SIZE));
        final byte[] chunk = new byte[BUFFER_SIZE];
        int remaining = length;
        while (remaining > 0) {
            final int numBytes = pushbackInputStream.read(chunk, 0, Math.min(remaining, chunk.length));
            if (numBytes == -1) {
                throw new IOException("Invalid Adobe stream");
            }
            streamBytes.write(chunk, 0, numBytes);
            remaining -= numBytes;
        }
        byte[] bytes = streamBytes.toByteArray();
        st = AdobeObject.getKeyword(pushbackInputStream);
        if (!st.equals("endstream")) {
            throw new IOException("Invalid Adobe stream");
        }
        // Filters are stored in the order the Filter entry lists them, which is decode order; put
        // walks them backwards, so writing this stream again produces the same Filter array.
        this.filters = new Vector<>();
        final AdobeObject adobeObject = dictionary.fetch("Filter");
        if (adobeObject != null) {
            if (adobeObject instanceof AdobeName) {
                final String filterName = ((AdobeName) adobeObject).stringValue();
                // A single name may have the Decode suffix or not, so FlateDecode and Flate both
                // become Flate, while every array entry must end in Decode.
                if (filterName.endsWith("Decode")) {
                    filters.addElement(filterName.substring(0, filterName.length() - 6));
                } else {
                    filters.addElement(filterName);
                }
            } else if (adobeObject instanceof AdobeArray) {
                for (int i = 0; i < ((AdobeArray) adobeObject).size(); ++i) {
                    final AdobeObject filterObject = ((AdobeArray) adobeObject).elementAt(i);
                    if (!(filterObject instanceof AdobeName)) {
                        throw new IOException("Invalid Adobe stream");
                    }
                    final String filterName = ((AdobeName) filterObject).stringValue();
                    if (!filterName.endsWith("Decode")) {
                        throw new IOException("Invalid Adobe stream");
                    }
                    filters.addElement(filterName.substring(0, filterName.length() - 6));
                }
            } else {
                throw new IOException("Invalid Adobe stream");
            }
        }
        // Each filter's output is the next filter's input, with length tracking the valid byte
        // count.
        for (int i = 0; i < filters.size(); i++) {
            final String filterName = filters.elementAt(i);
            if (filterName.equals("Flate")) {
                final Inflater inflater = new Inflater();
                // Output grows by BUFFER_SIZE until inflate returns zero, and the result is
                // accepted only if the inflater finished and needs no preset dictionary.
                inflater.setInput(bytes, 0, length);
                bytes = new byte[BUFFER_SIZE];
                int writeOffset = 0;
                int inflated;
                try {
                    while ((inflated = inflater.inflate(bytes, writeOffset, bytes.length - writeOffset)) != 0) {
                        writeOffset += inflated;
                        if (writeOffset == bytes.length) {
                            bytes = resizeBuffer(bytes, bytes.length + BUFFER_SIZE);
                        }
                    }
                } catch (DataFormatException e) {
                    throw new IOException("Decompression error in Adobe stream");
                }
                length = writeOffset;
                if (inflater.needsDictionary() || !inflater.finished()) {
                    throw new IOException("Decompression error in Adobe stream");
                }
            } else if (filterName.equals("ASCIIHex")) {
                int writeOffset = 0;
                final byte[] hexBuffer = new byte[length >> 1];
                for (int readOffset = 0; ; ) {
                    // Whitespace between digits is skipped, and reaching the end without '>' is an
                    // error.
                    while (readOffset < length && isWhitespace(bytes[readOffset])) {
                        readOffset++;
                    }
                    if (readOffset >= length) {
                        throw new IOException("Invalid Adobe stream");
                    }
                    if (bytes[readOffset] == '>') {
                        break;
                    }
                    if (readOffset + 1 >= length) {
                        throw new IOException("Invalid Adobe stream");
                    }
                    byte high = bytes[readOffset];
                    byte low = bytes[readOffset + 1];
                    // An odd final digit is padded with '0', so '4>' yields 0x40; stepping
                    // readOffset back one lands the next pass on '>'.
                    if (low == '>') {
                        low = '0';
                        readOffset--;
                    }
                    // Letters map to 10 to 15 in either case.
                    if (high >= 'a') {
                        high = (byte) (high - 'a' + 0xA);
                    } else if (high >= 'A') {
                        high = (byte) (high - 'A' + 0xA);
                    } else {
                        high = (byte) (high - '0');
                    }
                    if (low >= 'a') {
                        low = (byte) (low - 'a' + 0xA);
                    } else if (low >= 'A') {
                        low = (byte) (low - 'A' + 0xA);
                    } else {
                        low = (byte) (low - '0');
                    }
                    hexBuffer[writeOffset++] = (byte) (high * 16 + low);
                    readOffset += 2;
                }
                bytes = hexBuffer;
                length = writeOffset;
            } else {
                throw new IOException("Cannot handle \"" + filterName + "\" filter in Adobe stream");
            }
        }

        // The buffer is replaced only here, now holding the decoded bytes that append and put work
        // on.
        buffer = new ByteArrayOutputStream(length);
        buffer.write(bytes, 0, length);
    }

    /**
     * Reads b as unsigned, so -1 becomes 0x100 - 1 = 255, then shifts it into place. Shifts of 24,
     * 16, 8 and 0 build a big-endian 32-bit value in a long with no sign problems.
     */
    private final long accumulateByte(long sum, final byte b, final int numShifts) {
        long value;
        if (b < 0) {
            value = 0x100 + b;
        } else {
            value = b;
        }
        return sum + (value << numShifts);
    }

    /**
     * The new stream keeps its own empty dictionary; only the content and the filter list come
     * from the input.
     */
    protected static final AdobeStream readStream(final PushbackInputStream pushbackInputStream) throws IOException {
        final AdobeStream stream = new AdobeStream();
        stream.parseStream(pushbackInputStream);
        return stream;
    }

    protected static final AdobeStream readStream(final String string) throws IOException {
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes(string));
        return readStream(new PushbackInputStream(byteArrayInputStream));
    }

    /**
     * Step for copying input and for growing inflate output; OUTPUT_BUFFER_SIZE is the growth step
     * for deflate output.
     */
    private final static int BUFFER_SIZE = 4096;                // 4K
    private final static int OUTPUT_BUFFER_SIZE = 4096;         // 4K

}
