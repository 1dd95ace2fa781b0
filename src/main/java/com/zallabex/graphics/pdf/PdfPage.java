package com.zallabex.graphics.pdf;

import com.zallabex.graphics.DiDimension;
import com.zallabex.graphics.adobe.AdobeDictionary;
import com.zallabex.graphics.adobe.AdobeIndirect;
import com.zallabex.graphics.adobe.AdobeName;

import java.io.DataOutput;
import java.io.IOException;

/**
    PdfPage represents a pdf page object.
 */

final class PdfPage extends AdobeIndirect {

    private AdobeDictionary dictionary;
    private PdfFile file;
    private PdfPages parent;
    private PdfContents contents;
    private DiDimension size;
    PdfResources resources;

    /**
        Create a new pdf page, owned by parent page
     */

    public PdfPage (PdfFile file, PdfPages parent, DiDimension size) throws PdfException {

        this.file = file;
        // Registering here gives the page its object number before PdfContents below takes the
        // next one.
        file.xref.addObject(this);

        dictionary = new AdobeDictionary();
        super.setObject(dictionary);

        this.parent = parent;
        // A PdfResources is a mapping of names to IndirectObjects (fonts) and
        // a list of symbols.  See pdf spec.

        resources = new PdfResources();
        resources.addProcSet("PDF");
        resources.addProcSet("Text");

        // Uses the page's own (possibly null) size until getSize is asked.
        contents = new PdfContents(file, this);

        this.size = size;

        // A page with no size of its own relies on its parent's effective size; one of the two
        // must exist.
        if ((size	== null) && (parent.getEffectiveSize() == null))
            throw new PdfException("Page created with no size");

        dictionary.add("Type", new AdobeName("Page"));
        dictionary.add("Parent", parent.getRef());
    }

    /**
        Called when no more operations are be encoded in this page.
        Frees up some space and finishes the encoding for the page.
     */

    public final void finish() throws IOException {

        // The page dictionary is written first, then its contents are closed. After this, file and
        // contents are null, so getContents returns null.
        put(file.output);
        file.output.write(bytes("\n"));
        contents.close();
        file 		= null;
        contents 	= null;
    }

    /**
        Returns a PdfResources object for the page; can be used to
        add font and other information to a pdf page
        @return 		PdfResources object for the page
     */

    public final PdfResources getResources() {

        return resources;
    }

    /**
        Returns PdfContents object for page; can be used to encode
        operations on a page
        @return 		PdfContents object for page
     */

    public final PdfContents getContents() {

        return contents;
    }

    /**
     * Falls back to the parent chain when the page has no size of its own.
     */
    final DiDimension getSize () {

        if (size == null)
            return parent.getEffectiveSize();
        else
            return size;
    }

    // returns the effective width in PDF coordinates

    public final double getWidth2 () {

        return getSize().getWidth();
    }

    // returns the effective height in PDF coordinates

    public final double getHeight2 () {

        return getSize().getHeight();
    }

    @Override
    public final void put (DataOutput output) throws IOException {

        if (size != null) {
            PdfRectangle bbox = new PdfRectangle(0, 0,
                                  size.getHeight(), size.getWidth());

            dictionary.set("MediaBox", bbox);
        }

        // Resources is written inline as a direct dictionary, not as a reference.
        dictionary.set("Resources", resources);
        dictionary.set("Contents", contents.getRef());

        super.put(output);

        // At this point, the PdfPage is written; later changes to the page
        // will not occur in the file.   This also frees resources.

        dictionary	= null;
        // After put, getSize, getWidth2, getHeight2 and a second put all meet null fields.
        parent		= null;
        size		= null;
        resources	= null;
    }
}
