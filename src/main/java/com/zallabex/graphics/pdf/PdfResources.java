/*
 * Collects the fonts, image XObjects and procedure set names a page uses, and at write time turns
 * them into this dictionary's Font, XObject and ProcSet entries before writing it. Each add method
 * keeps insertion order and skips an item already present by equals. The lists are dropped after
 * put, so every add must come before the one put call.
 */
package com.zallabex.graphics.pdf;

import com.zallabex.graphics.adobe.AdobeArray;
import com.zallabex.graphics.adobe.AdobeDictionary;
import com.zallabex.graphics.adobe.AdobeName;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

//	A PdfResources is a mapping of names to IndirectObjects (fonts) and
//	a list of symbols.  See pdf spec.

final class PdfResources extends AdobeDictionary {

    Vector<FontObject>	fonts;
    Vector<String>		procSets;
    Vector<ImageXObject>	xObjects;

    public PdfResources () {

        fonts = new Vector<FontObject>();
        procSets = new Vector<String>();
        xObjects = new Vector<ImageXObject>();
    }

    /**
     * Duplicates are found with indexOf, so a font added by several drawing calls appears once in
     * the Font dictionary.
     */
    public final void addFont (FontObject font) {

        if (fonts.indexOf(font) != -1)
            return;

        fonts.addElement(font);
    }

    public final void addProcSet (String procSet) {

        if (procSets.indexOf(procSet) != -1)
            return;

        procSets.addElement(procSet);
    }

    public final void addXObject (ImageXObject xObject) {

        if (xObjects.indexOf(xObject) != -1)
            return;

        xObjects.addElement(xObject);
    }

    @Override
    public final void put (DataOutput output) throws IOException {

        // The entries are rebuilt on each put, and an empty list removes any key set earlier
        // instead of writing an empty dictionary.
        if (fonts.size() > 0) {
            AdobeDictionary fontObjects = new AdobeDictionary();

            for (int i = 0; i < fonts.size(); i++) {
                FontObject font = fonts.elementAt(i);
                // Each font is keyed by its own name and points to the font through its indirect
                // reference from getRef.
                fontObjects.add(font.getName(), font.getRef());
            }

            super.set("Font", fontObjects);
        } else {
            super.remove("Font");
        }

        if (xObjects.size() > 0) {
            AdobeDictionary xObjectSet = new AdobeDictionary();

            for (int i = 0; i < xObjects.size(); i++) {
                ImageXObject imgXobject = xObjects.elementAt(i);
                xObjectSet.add(imgXobject.getName(), imgXobject.getRef());
            }

            super.set("XObject", xObjectSet);
        } else {
            super.remove("XObject");
        }

        if (procSets.size() > 0) {
            AdobeArray procSetSet = new AdobeArray();

            for (int i = 0; i < procSets.size(); i++) {
                String proc = procSets.elementAt(i);
                procSetSet.append(new AdobeName(proc));
            }

            super.set("ProcSet", procSetSet);
        } else {
            super.remove("ProcSet");
        }

        super.put(output);
        // After writing, any later add or put would hit a null list, so the resources are final
        // once written.
        fonts = null;
        procSets = null;
        xObjects = null;
    }
}
