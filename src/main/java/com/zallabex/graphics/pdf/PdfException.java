package com.zallabex.graphics.pdf;

import com.zallabex.graphics.DiGraphicsException;

/**
 * A graphics exception associated with a PDF <code>DiCanvas</code>.
 **/
public class PdfException
    extends DiGraphicsException
{
    /**
     * Each constructor passes straight to DiGraphicsException; the two-argument form keeps the
     * cause.
     */
    public PdfException() { super(); }
    public PdfException(String message) { super(message); }
    public PdfException(String message, Throwable t) { super(message, t); }
}
