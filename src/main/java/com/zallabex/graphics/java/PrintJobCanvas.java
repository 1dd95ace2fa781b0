package com.zallabex.graphics.java;

import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiRectangle;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.PrintJob;

/**
 * An implementation of DiCanvas for printing using
 * a java.awt.PrintJob.
 */

public class PrintJobCanvas extends JavaCanvas
{
    private PrintJob printJob;
    private float pageScale;
    private JavaCanvasParameters parameters;
    
    /**
     * Constructors.
     */
    public PrintJobCanvas(PrintJob printJob, JavaCanvasParameters parameters)
        throws DiGraphicsException
    {
        // The canvas starts at the page size the print job reports.
        super(printJob.getPageDimension().width,
              printJob.getPageDimension().height);

        this.printJob = printJob;
        // Set after super returns, so the flag is on before setupPageScale and any newPage call.
        printing = true;
        this.parameters = parameters;
        
        setupPageScale();
    }

    /**
     * Start a new page. Returns false if the print job
     * supplies no graphics for it.
     */
    public boolean newPage() throws DiGraphicsException
    {   /*
         * The page graphics are shifted by a fixed offset of
         * 18 pixels before drawing.
         */
        
        Graphics2D pageGraphics = (Graphics2D)printJob.getGraphics();

        // With no graphics there is no page to draw on, and the canvas is left untouched.
        if(pageGraphics == null)
        {
            return false;
        }
        else
        {
            // Shift left and up by 18 in both axes before init, so every later drawing on this
            // page is offset by that amount.
            int HACK_FIX = 18;
            pageGraphics.translate(-HACK_FIX, -HACK_FIX);

            
            Dimension dim = printJob.getPageDimension();
                        
            // The window covers the whole page from 0,0; the translation above still applies to
            // it.
            init(pageGraphics,
                 new DiRectangle(0.0, 0.0, dim.width, dim.height),
                 parameters);
            return true;
        }
    }

    /**
     * Computes the ratio of the page height to the page width.
     */
    public void setupPageScale()
    {
        Dimension dim = printJob.getPageDimension();
        // Float division: a page of 612 by 792 gives about 1.294, and a zero width gives Infinity
        // instead of an exception.
        pageScale = (float)dim.height / (float)dim.width;
    }
}
