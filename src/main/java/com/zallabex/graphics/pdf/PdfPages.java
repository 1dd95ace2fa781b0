package com.zallabex.graphics.pdf;

import com.zallabex.graphics.DiDimension;
import com.zallabex.graphics.adobe.AdobeArray;
import com.zallabex.graphics.adobe.AdobeDictionary;
import com.zallabex.graphics.adobe.AdobeIndirect;
import com.zallabex.graphics.adobe.AdobeInteger;
import com.zallabex.graphics.adobe.AdobeName;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

/**
    PdfPages represents a pdf pages object.
 */

final class PdfPages extends AdobeIndirect {

    private AdobeDictionary dictionary;
    private PdfFile file;
    private AdobeArray kids;
    private Vector<AdobeIndirect> children;
    private PdfPages parent;	// null for top level
    private int count;
    private DiDimension size;	// default size for a page

    /**
        Create the top level pdf page tree.
     */
    public PdfPages (PdfFile file, DiDimension size) {

        this.file = file;
        file.xref.addObject(this);

        dictionary = new AdobeDictionary();
        super.setObject(dictionary);

        kids = new AdobeArray();
        children = new Vector<AdobeIndirect>();
        parent = null;		// top level pages
        count = 0;		// no kids
        this.size = size;

        dictionary.add("Type", new AdobeName("Pages"));
    }

    public PdfPages (PdfFile file) {

        this(file, null);
    }

    /**
        Adds another page tree to a pdf page tree.
        @param size 		size or null to use parents.
        @return		PdfPages object added to the end of a pdf page tree.
     */
    public PdfPages addSubPages (DiDimension size) throws IOException {

        // The kid registers itself in the xref, so it is numbered after this node.
        PdfPages kid = new PdfPages(file);
        kid.parent = this;
        kid.size = size;
        kid.dictionary.add("Parent", getRef());
        addKid(kid);

        return kid;
    }

    public PdfPages addSubPages () throws IOException {

        return addSubPages((DiDimension)null);
    }

    /**
     * Only the last child is still open. Each earlier child was finished when its next sibling was
     * added, so children are written in order, one open at a time.
     */
    private final void finishLastKid () throws IOException {

        if (children.size() == 0)
            return;

        Object o = children.lastElement();

        if (o instanceof PdfPages)
            ((PdfPages) o).finish();
        else
            ((PdfPage) o).finish();
    }

    /**
        Adds a page to the tree.
        @param	size		size of the page object or null for default.
        @return		PdfPage object added at end of page tree.
     */
    public final PdfPage addPage (DiDimension size) throws IOException, PdfException {

        // Finishing the previous kid first writes it before the new page is numbered.
        finishLastKid();
        PdfPage kid = new PdfPage(file, this, size);
        kids.append(kid.getRef());
        children.addElement(kid);

        PdfPages p = this;

        // Bumps this node and every ancestor, so the root's count is the total page count. A page
        // added two levels down raises three counts by one.
        while (p != null) {
            p.count++;
            p = p.parent;
        }

        return kid;
    }

    /**
        Call when all pages in a tree are finished.
     */

    public final void finish () throws IOException {

        // This node's Kids and Count are written here, so pages added after finish do not appear
        // in the file. Its last child is written after it.
        put(file.output);
        file.output.write(bytes("\n"));
        finishLastKid();

        file 	= null;
        children 	= null;
    }

    /**
        Used internally to build the pages data structures.
        @param 	kid 		kid to add to the end of the pages.
     */
    final void addKid (PdfPages kid) throws IOException {

        // addKid changes no count; pages added later under the kid raise this node's count through
        // the parent chain.
        finishLastKid();
        kids.append(kid.getRef());
        children.addElement(kid);
    }

    /**
     * Walks up the ancestors; null only when no node on the path has a size.
     */
    final DiDimension getEffectiveSize () {

        if (size != null)
            return size;
        else
            if (parent != null)
                return parent.getEffectiveSize();
            else
                return null;
    }

    public final int getCount () {

        return count;
    }

    @Override
    public final void put (DataOutput output) throws IOException {

        // MediaBox is set only from this node's own size; inherited sizes are not repeated.
        if (size != null) {
            PdfRectangle bbox = new PdfRectangle(0, 0,
                                  size.getHeight(), size.getWidth());

            dictionary.set("MediaBox", bbox);
        }

        dictionary.set("Kids", kids);
        dictionary.set("Count", AdobeInteger.create(count));

        super.put(output);

        // At this point, the PdfPages is written; later changes to it
        // will not occur in the file.   This also frees resources.

        dictionary	= null;
        kids		= null;
        parent		= null;
        size		= null;
    }
}
