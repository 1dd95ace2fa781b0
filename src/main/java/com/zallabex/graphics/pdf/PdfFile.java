package com.zallabex.graphics.pdf;

import com.zallabex.graphics.DiDimension;
import com.zallabex.graphics.adobe.AdobeDictionary;
import com.zallabex.graphics.adobe.AdobeIndirect;
import com.zallabex.graphics.adobe.AdobeInteger;
import com.zallabex.graphics.adobe.AdobeObject;
import com.zallabex.graphics.pdf.cmaps.PdfCMapData;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A class representing a PDF file and its objects.
 * Pages are added to it, and its font, image and other
 * indirect objects are written when it is closed.
 */
public final class PdfFile
{
    /**
     * A DataOutputStream is needed because its size() gives the byte offset written to startxref.
     */
    DataOutputStream output;
    IndirectObjectList xref;
    private Vector<FontObject> fontResources;
    private Vector<ImageXObject> imageResources;
    private Vector<AdobeIndirect> objects;
    private PdfCatalog catalog;
    boolean fontEmbedding;
    boolean imageInterpolation;

    /* header - used for all pdf */

    public static final String header = "%PDF-1.3\n%\u20ac\u2020\u2021\u2022\n"
        + "% This PDF file written with the Di-Pdf java library version 1\n\n";

    /* footer - identical for all pdf */

    public static final String footer = "%%EOF\n";
    
    /** Constructor is private.
     * @see #create
     * @see #open
     */
    private PdfFile(DataOutputStream output)
        throws IOException
    {
        this.output = output;
        // The xref table shares this stream, so object offsets are recorded against the same byte
        // count.
        xref = new IndirectObjectList(output);
        fontResources = new Vector<FontObject>();
        imageResources = new Vector<ImageXObject>();
        objects = new Vector<AdobeIndirect>();
        catalog = new PdfCatalog(this);
        fontEmbedding = false;
        imageInterpolation = false;
        // The header is written in the constructor, so it comes before any page or object.
        writeHeader();
    }

    /**
     * Creates a PDF file for writing to a file.
     *
     * @param filename the file name to write to (will be overwritten)
     */
    public final static PdfFile create(String filename)
        throws IOException
    {
        File file = new File(filename);
        // The result of delete is not checked; FileOutputStream truncates any file that remains.
        file.delete();    
        FileOutputStream fileout = new FileOutputStream(filename);
        DataOutputStream out = new DataOutputStream(fileout);
        return new PdfFile(out);
    }

    /**
     * Creates a PDF file for writing to any OutputStream.
     *
     * @param out the OutputStream to write to
     */
    public final static PdfFile open(OutputStream out)
        throws IOException
    {
        DataOutputStream ba = new DataOutputStream(out);
        return new PdfFile(ba);
    }

    
    /* write the PDF header */
    private final void writeHeader()
        throws IOException
    {
        output.write(AdobeObject.bytes(header));
    }

    private final void writeTrailer()
        throws IOException
    {
        output.write(AdobeObject.bytes("trailer\n"));
        AdobeDictionary ad = new AdobeDictionary();
        // Size is the number of entries in the xref table.
        ad.add("Size", AdobeInteger.create(xref.count()));
        ad.add("Root", catalog.getRef());
        ad.put(output);
    }

    /*******************************************
     * WRITE XREF AND EOF
     *******************************************/

    /* write the xref section to the output stream
       Also writes startxref id and %%EOF
    */
    private final void writeXrefAndEof()
        throws IOException
    {
        // Taken before the table is written, since startxref must give where the xref section
        // begins; size() counts only bytes written through this stream.
        long offset = output.size();
        xref.writeXRef();
        writeTrailer();
        output.write(AdobeObject.bytes("\nstartxref\n"));
        output.write(AdobeObject.bytes(Long.toString(offset)));
        output.write(AdobeObject.bytes("\n"));
        output.write(AdobeObject.bytes(footer));
    }

    /**
     * Closes the PdfFile.
     *
     * Writes the remaining objects, the cross-reference
     * table and the trailer, then closes the output.
     */
    public final void close()
        throws IOException
    {
        // Order matters: catalog first, then fonts, images and queued objects, all before the xref
        // table so their offsets are recorded; a second close throws because the fields are
        // nulled.
        catalog.finish();
        output.write(AdobeObject.bytes("\n"));
        writeFontResources();
        output.write(AdobeObject.bytes("\n"));
        writeImageResources();
        output.write(AdobeObject.bytes("\n"));
        writeObjects();
        output.write(AdobeObject.bytes("\n"));
        writeXrefAndEof();
        output.close();
        output = null;
        xref = null;
        catalog = null;
        fontResources = null;
        imageResources = null;
        objects = null;
    }

    /**
     * Create a new page for PDF.
     *
     * @throws IOException problem writing contents to output
     * @throws PdfException problem in the PDF file
     */
    public final PdfPage newPage(DiDimension pagedimension)
        throws IOException, PdfException
    {
        return catalog.getPages().addPage(pagedimension);
    }

    /* select or add a font resource for the given font */
    final FontObject getFontResource(PdfFont f, PdfCMapData cmap)
        throws PdfException
    {
        // A font resource is reused only for the same font and a CMap name equal ignoring case.
        for(int i = 0; i < fontResources.size(); i++)
        {
            FontObject rf = fontResources.elementAt(i);
            if(        rf.getFont().sameAs(f)
                    && rf.getCMap().getName().equalsIgnoreCase(cmap.getName()) )
            {
                return rf;
            } 
        }

        // Names follow first use: the third distinct font is F3.
        String resourcename = "F" + (fontResources.size() + 1);
        FontObject rf = new FontObject(this, f, cmap, resourcename);
        fontResources.addElement(rf);
        return rf;
    }

    /* add an image resource for the given RGB pixel data */
    final ImageXObject addImage(int width, int height, int[] rgb)
        throws PdfException
    {
        // Images are never shared; each call adds Im1, Im2 and so on.
        String resourcename = "Im" + (imageResources.size() + 1);
        ImageXObject imagex = new ImageXObject(this, width, height, rgb, resourcename);
        imageResources.addElement(imagex);
        return imagex;
    }

    /* write the fonts to the file */
    private final void writeFontResources()
        throws IOException
    {
        for(int i = 0; i < fontResources.size(); i++)
        {
            AdobeIndirect font = fontResources.elementAt(i);
            // A newline goes between objects, not before the first.
            if(i != 0)
                output.write(AdobeObject.bytes("\n"));
            font.put(output);
        }
    }

    /* write the images to the file */
    private final void writeImageResources()
        throws IOException
    {
        for(int i = 0; i < imageResources.size(); i++)
        {
            AdobeIndirect imagex = imageResources.elementAt(i);
            if(i != 0)
                output.write(AdobeObject.bytes("\n"));
            imagex.put(output);
        }
    }

    /* queue an indirect object to be written when the file is closed */

    final void addObject(AdobeIndirect o)
    {
        // Queued objects are written only at close, after fonts and images.
        objects.addElement(o);
    }

    private final void writeObjects()
        throws IOException
    {
        for(int i = 0; i < objects.size(); i++)
        {
            AdobeIndirect o = objects.elementAt(i);
            if(i != 0)
                output.write(AdobeObject.bytes("\n"));
            o.put(output);
        }
    }
}
