package com.zallabex.graphics.pdf;

import com.zallabex.graphics.adobe.AdobeIndirect;
import com.zallabex.graphics.adobe.AdobeIndirectListener;
import com.zallabex.graphics.adobe.AdobeObject;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
    IndirectObjectList is a list of all the indirect objects in a pdf file.

    The list is append only.  This class manages the indirect object list and
    also writes the end pdf file xref table once all objects are known.
 */

final class IndirectObjectList implements AdobeIndirectListener {

    /**
     * Parallel vectors indexed by object number. offsets[i] stays null until object i is written;
     * objects[i] is cleared once it is.
     */
    DataOutputStream	output;
    int				objectCount;
    Vector<AdobeIndirect>			objects;
    Vector<Long>				offsets;
    Vector<Integer>				generations;

    public IndirectObjectList (DataOutputStream output) {

        this.output = output;

        generations = new Vector<Integer>();
        offsets = new Vector<Long>();
        objects = new Vector<AdobeIndirect>();
        objectCount = 0;

        // Object #0 must be free (otherwise, the document is broken).
        //  object 0 will have the max generation number 65535.

        generations.addElement(new Integer(65535));
        // Object 0 is reserved: offset 0, no object, and numbering of real objects starts at 1.
        offsets.addElement(new Long(0));	// end of list
        objects.addElement(null);
        objectCount++;
    }

    /**
        Add an object to the list.  The object is given a number.
        @param	object		object to add.
     */
    public final void addObject (AdobeIndirect object) {

        // Numbers are handed out in call order (1, 2, 3, ...) with generation 0. setNumbers must
        // run before generationNumber is read below.
        object.setNumbers(objectCount++, 0);
        object.addListener(this);
        // A null offset means "not yet written"; writeXRef rejects any entry still null.
        offsets.addElement(null);
        generations.addElement(object.generationNumber());
        objects.addElement(object);
    }

    /**
        returns the count of indirect objects so far or so
        allocated.  A pdf file should have this many indirect objects.
        @return		the count of indirect objects in the pdf file.
     */
    public final int count () {

        // Includes reserved object 0, so after three addObject calls this returns 4.
        return offsets.size();
    }

    /**
        writes an xref table for all the objects in the pdf file
        at the current location.  All the objects are known at this time.
     */
    public final void writeXRef () throws IOException {

        // All three vectors must stay the same length as objectCount, one slot per object number.
        if (!(objectCount == offsets.size()
                && objectCount == generations.size()))
            throw new Error("bug - PdfIndirectObjectList.writeXRef");

        // Xref Format is
        //
        //    'xref' \n
        //    first xref entry in section $offset 5(generation) 'n|f' bob
        //
        // where $offset is 10 digit offset in file in bytes, generation is
        // 5 digit, n means the entry is used, f means free.  The object
        // number increases from first xref entry.

        output.write(AdobeObject.bytes("xref\n0 "));
        // One subsection starting at object 0 and covering every slot.
        output.write(AdobeObject.bytes(Integer.toString(objectCount)));
        output.write(AdobeObject.bytes("\n"));

        for (int i = 0; i < objectCount; i++) {
            Long offset = offsets.elementAt(i);

            if (offset == null) {

                AdobeObject object = objects.elementAt(i);
                throw new IOException(
                    "bug - Object " + i + " was not written: " + object);
            }

            String io = offset.toString();
            String ig = generations.elementAt(i).toString();

            if (io.length() > 10)
                throw new IOException("Object location >= 10,000,000,000");

            // Zero-padded to 10 digits, e.g. offset 1234 becomes "0000001234".
            while (io.length() < 10)
                io = "0" + io;

            if (ig.length() > 5)
                throw new IOException("Object generation >= 100,000");

            while (ig.length() < 5)
                ig = "0" + ig;

            // Each entry is exactly 20 bytes: 10 digits, space, 5 digits, space, flag, space,
            // newline.
            output.write(AdobeObject.bytes(io + " " + ig + (i == 0 ? " f \n" : " n \n")));
        }
    }

    //--------  Start implementation for indirect listener -------------

    /**
        called when an indirect object is to be written.  Records the
        current file offset of an object one knows about.
        @param	object		indirect object making the request
        @param	output		data output to write values to
     */

    @Override
    public final void indirectPut(AdobeIndirect object, DataOutput output)
    				throws IOException {

        // The slot index found here is the object's number.
        int type = objects.indexOf(object);

        if (type == -1)
            throw new Error("bug - PdfIndirectObjectList.indirectPut 1");

        // The offset is read from this stream's byte count, so the object must be written through
        // the same stream.
        if (this.output != output)
            throw new Error("bug - PdfIndirectObjectList.indirectPut 2");

        if (offsets.elementAt(type) != null) {
            AdobeObject dead = objects.elementAt(type);
            throw new IOException("bug - Object " + type +
                " was written twice: " + dead);
        }

        // DataOutputStream.size() counts only the bytes written through this stream so far.
        offsets.setElementAt(new Long(((DataOutputStream)output).size()), type);
        // Once cleared, indexOf no longer finds this object, so a second put fails the lookup
        // check above.
        objects.setElementAt(null, type);
    }

    //--------  end implementation for indirect listener -------------
}
