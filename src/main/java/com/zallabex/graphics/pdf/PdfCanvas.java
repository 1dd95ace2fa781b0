package com.zallabex.graphics.pdf;

import com.zallabex.graphics.DiCanvas;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiDimension;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontManager;
import com.zallabex.graphics.DiFontMetrics;
import com.zallabex.graphics.DiFontUnavailableException;
import com.zallabex.graphics.DiGradient;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiPageSize;
import com.zallabex.graphics.DiPattern;
import com.zallabex.graphics.DiRectangle;
import com.zallabex.libutil.PrintCfg;

import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>An implementation of DiCanvas for the PDF file format.
 *
 * <p>Fonts installed in the DiFontManager can be embedded
 * when font embedding is enabled.
 */
public final class PdfCanvas extends DiCanvas
{
    public static final int SUBLIBRARY_VERSION = 1;
    
    private static final boolean enabled = true;

    private static DiColor defaultColor = DiColor.BLACK;
    private static DiFont defaultFont = new DiFont("Helvetica", DiFont.PLAIN, 1.2);

    protected PdfFile file;
    protected PdfPage page;
    /**
     * con is null until the first newPage and after close; any call that writes to con needs an
     * open page.
     */
    protected PdfContents con; // path or text contents
    protected DiPageSize pagesize;
    protected DiDimension pagedimension; // pagesize in pdf points
    protected DiFont font;
    protected DiColor color;
    protected DiPattern pattern;
    protected boolean compression;
    protected boolean inPath;
    protected boolean inText;
    protected boolean inClip;
    protected double text_rotate;
    protected double dpi;
    protected DiRectangle clip;
    protected DiRectangle window;

    public static final double PDF_DPI = 72.0;

    /**
     * Holds what endWindow restores; savedClip is left null for windows opened with
     * startWindowNoClip.
     */
    private static final class WindowState
    {
        DiRectangle savedWindow;
        Object savedClip;
    }

    /**
     * Clears inPath, inText and inClip without emitting closing operators, so any open path, text
     * or clip must already be closed or belong to a discarded page.
     */
    protected final void reset()
    {
        inPath = false;
        inText = false;
        inClip = false;
        // The window is the page scaled by dpi/72: at 72 dpi a 612 by 792 point page gives a 612
        // by 792 window, at 144 dpi it gives 1224 by 1584.
        window = new DiRectangle(0,
                               0,
                               pagedimension.getWidth() * dpi / 72d,
                               pagedimension.getHeight() * dpi / 72d);
        clip = window;
        font = defaultFont;
        color = defaultColor;
        text_rotate = 0d;
    }

    protected final void init()
    {
        init(null);
    }

    protected final void init(PrintCfg pc)
    {
        page = null;
        con = null;
        // Without a PrintCfg the page defaults to letter size.
        if(pc == null)
            pagesize = DiPageSize.LETTER;
        else
            pagesize = pc.getPageSize();
        // The page size is scaled by 72/96 into PDF points, e.g. 816 gives 612.
        pagedimension = new DiDimension(pagesize.getHorizontalPoints() * 72d / 96d,
                                      pagesize.getVerticalPoints() * 72d / 96d);
        // dpi starts at 72, so canvas units equal PDF points until setDPI is called.
        dpi = PDF_DPI;
        reset();
        // Compression persists across pages; newPage applies it to each new contents.
        compression = true;
    }

    /**
     * Creates a PdfCanvas that is printed to a file
     * of the specified filename.
     */
    public PdfCanvas(String filename)
        throws IOException
    {
        // create deletes any existing file of that name first.
        file = PdfFile.create(filename);
        init();
    }

    /**
     * Creates a PdfCanvas that is printed to an output stream
     * for the specified PrintCfg.
     */
    public PdfCanvas(OutputStream stream, PrintCfg pc)
        throws IOException
    {
        file = PdfFile.open(stream);
        init(pc);
    }

    /**
     * Closes this Canvas, writes end of file.
     */
    public final void close()
        throws IOException, DiGraphicsException
    {
        // Pending path, text and clip are closed before the file writes its objects and trailer;
        // afterwards the fields are null, so later drawing calls throw.
        closePath();
        closeText();
        closeClip();
        file.close();
        page = null;
        file = null;
        con = null;
        pagesize = null;
        font = null;
        color = null;
        clip = null;
        window = null;
    }

    /**
     * Start a new page.
     */
    public final void newPage()
        throws DiGraphicsException
    {
        // Open path, text and clip belong to the old page's contents and must be ended there
        // before con is replaced.
        closePath();
        closeText();
        closeClip();
        con = null;
        page = null;
        try
        {
            // If this throws, page and con stay null.
            page = file.newPage(pagedimension);
        }
        catch(IOException ex)
        {
            throw new DiGraphicsException(
                "IOException writing page: " + ex.getMessage(),
                ex);
        }
        con = page.getContents();
        con.setCompression(compression);
        con.setColorMode(PdfContents.COLORMODE_RGB);
        // Scales canvas units by 72/dpi: at 144 dpi, 144 canvas units span 72 points.
        double[] trans = {1, 0, 0, 1, 0, 0};
        trans[0] = 72d / dpi;
        trans[3] = 72d / dpi;
        con.setTransMatrix(trans);
        // reset runs last so the window is sized with the current dpi and page dimension.
        reset();
    }

    /**
     * Sets the pagesize for the following pages.
     */
    public final void setPageSize(DiPageSize ps)
        throws DiGraphicsException
    {
        pagesize = ps;
        // Same 72/96 scaling as init.
        pagedimension = new DiDimension(pagesize.getHorizontalPoints() * 72d * (1.0/96.0),
                                      pagesize.getVerticalPoints() * 72d * (1.0/96.0));
        // With a page open, the current window keeps its size; the next newPage resets it to the
        // new size.
        if(page == null)
            reset();
    }

    /**
     * Get the page selection.
     */
    public final DiPageSize getPageSize()
        throws DiGraphicsException
    {
        return pagesize;
    }

    /**
     * Start new page with page selection.
     */
    public final void newPage(DiPageSize ps)
        throws DiGraphicsException
    {
        setPageSize(ps);
        newPage();
    }

    /* convert a canvas x coordinate to a PDF x coordinate */
    private final double toPdfX(double x)
    {
        // Only the window offset is added; canvas x already runs in the PDF direction and dpi
        // scaling is done by the content matrix.
        return x + window.x;
    }

    /* convert a canvas y coordinate to a PDF y coordinate (origin at bottom) */
    private final double toPdfY(double y)
    {
        // Flips y, since PDF y grows upward from the page bottom: at 72 dpi on a 792-point page
        // with window.y 0, y 100 maps to 692.
        return pagedimension.getHeight() * dpi / 72d
            - (y + window.y);
    }

    /**
     * Starts a new graphics window. Start and end
     * window must be paired.
     *
     * @see #endWindow
     */
    @Override
    public final Object startWindowNoClip(double x1, double y1,
                                 double x2, double y2)
        throws DiGraphicsException
    {
        WindowState ws = new WindowState();
        ws.savedWindow = window;
        // Offsets are relative to the current window, so nested windows add up; width and height
        // come from the corners.
        window = new DiRectangle(window.x + x1, window.y + y1,
                               x2 - x1, y2 - y1);
        return ws;
    }

    /**
     * Starts a new graphics window. Start and end
     * window must be paired.
     *
     * @see #endWindow
     */
    @Override
    public final Object startWindow(double x1, double y1,
                                 double x2, double y2)
        throws DiGraphicsException
    {
        WindowState ws = new WindowState();
        ws.savedWindow = window;
        window = new DiRectangle(window.x + x1, window.y + y1,
                               x2 - x1, y2 - y1);
        // Called after the window is replaced, so the clip starts at the new window's origin;
        // toPdfX and toPdfY add the offset when the clip is opened.
        ws.savedClip = startClip(0, 0, x2 - x1, y2 - y1);
        return ws;
    }

    /**
     * Ends the graphics window and resets the clip.
     *
     * @see #startWindow
     */
    @Override
    public final void endWindow(Object o)
        throws DiGraphicsException
    {
        // Takes only the object returned by startWindow or startWindowNoClip.
        if(!(o instanceof WindowState))
            throw new DiGraphicsException("Invalid window object");
        WindowState ws = (WindowState)o;
        // The outer window is restored before the clip, so later drawing uses the outer
        // coordinates.
        window = ws.savedWindow;

        if(ws.savedClip != null)
            endClip(ws.savedClip);
    }

    /**
     * Starts a new clipping section.
     * @see #endClip
     */
    @Override
    public final Object startClip(double x1, double y1,
                                double x2, double y2)
        throws DiGraphicsException
    {
        DiRectangle o = clip;
        // Intersecting with the current clip means nested clips only shrink; the corners become a
        // width and height.
        clip = DiRectangle.intersect(clip, new DiRectangle(x1, y1,
                                                     x2 - x1, y2 - y1));
        // Any applied clip state is popped here; the narrowed clip is pushed lazily by the next
        // openClip.
        closeClip();
        // The previous clip is returned for endClip to restore.
        return o;
    }

    /**
     * Ends a clipping section.
     * @see #startClip
     */
    @Override
    public final void endClip(Object o)
        throws DiGraphicsException
    {
        if(!(o instanceof DiRectangle))
            throw new DiGraphicsException("Invalid clip object");
        clip = (DiRectangle)o;
        // After the pop, the restored clip is applied again by the next drawing call's openClip.
        closeClip(); // drop clip
    }

    /** Does nothing.
      * @see #stopErase
      */
    @Override
    public final void startErase() { }

    /** Does nothing.
      * @see #startErase
      */
    @Override
    public final void stopErase() { }

    /**
     * Returns true if the canvas represents a printer.
     *
     * Returns true.
     */
    @Override
    public final boolean isPrinting() { return true; }

    /**
     * Gets total width.
     */
    @Override
    public final double getWidth()
    { return window.width; }

    /**
     * Gets total height.
     */
    @Override
    public final double getHeight()
    { return window.height; }

    /* do all pending closes necessary to close path */
    protected final void closePath()
        throws DiGraphicsException
    {
        if(inPath)
        {
            // An open path is stroked when closed, unless closePathFill ended it first.
            con.pathEndStroke();
            inPath = false;
        }
    }

    /* fill and end the current path */
    protected final void closePathFill()
        throws DiGraphicsException
    {
        // Emits a fill whatever inPath holds, so a path must have been built first.
        con.pathEndFill();
        inPath = false;
    }

    /* do all pending closes necessary to close text */
    protected final void closeText()
        throws DiGraphicsException
    {
        if(inText)
        {
            con.textEnd();
            inText = false;
        }
    }

    /* do all pending opens necessary to open text path */
    protected final void openText()
        throws DiGraphicsException
    {
        if(!inText)
        {
            // Font and rotation are applied only when a text object opens.
            inText = true;
            con.textStart();
            PdfFont f = getPdfFont(font);
            // Font size is scaled by 96/72, e.g. 12 becomes 16.
            con.setTextFont(f, font.getFontSize() * 96d / 72d);
            // 0, -90 and 90 use fixed matrices; any other angle gets a cos/sin matrix, e.g. 45
            // degrees gives about 0.707 in all four entries with the second negated.
            if(text_rotate == 0)
            {
                con.setTextMatrix(PdfContents.IDENTITY);
            }
            else if(text_rotate == -90)
            {
                con.setTextMatrix(PdfContents.ROTATENEG90);
            }
            else if(text_rotate == 90)
            {
                con.setTextMatrix(PdfContents.ROTATE90);
            }
            else
            {
                double rotate = text_rotate * Math.PI / 180d;
                double[] trans =
                {
                    Math.cos(rotate), -Math.sin(rotate),
                    Math.sin(rotate), Math.cos(rotate), 0, 0
                };
                con.setTextMatrix(trans);
            }
        }
    }

    /* close the current path, then drop the clip state if one is active */
    protected final void closeClip()
        throws DiGraphicsException
    {
        // A path must be ended before the state is popped, so closePath runs first.
        closePath();
        if(inClip)
        {
            inClip = false;
            if(clip != null)
            {
                // This pop matches the push openClip made when clip was non-null.
                con.popState();
            }
        }
    }

    /* push the graphics state and apply the clip rectangle */
    protected final void openClip()
        throws DiGraphicsException
    {
        // The clip is pushed once and reused by later drawing until closeClip sets inClip false.
        if(!inClip)
        {
            inClip = true;
            if(clip != null)
            {
                /* setup clip shape */
                con.pushState();
                // The rectangle starts at its lower-left corner, which is the bottom edge in
                // canvas coordinates because PDF y grows upward.
                con.pathRectangle(toPdfX(clip.x),
                                  toPdfY(clip.y + clip.height),
                                  clip.width,
                                  clip.height);
                con.pathClip();
                // Ends the clip path without painting it.
                con.pathEndNop();
            }
        }
    }

    /**
     * Gets the currently set dpi.
     */
    public final double getDPI()
    { return dpi; }

    /**
     * Sets the dpi, rescaling the current window and clip.
     */
    public final void setDPI(double dpi)
        throws DiGraphicsException
    {
        // Window and clip are rescaled by new/old dpi, e.g. 72 to 144 doubles every coordinate;
        // clip must be non-null.
        window = new DiRectangle(window.x * dpi / this.dpi,
                               window.y * dpi / this.dpi,
                               window.width * dpi / this.dpi,
                               window.height * dpi / this.dpi);
        clip = new DiRectangle(clip.x * dpi / this.dpi,
                             clip.y * dpi / this.dpi,
                             clip.width * dpi / this.dpi,
                             clip.height * dpi / this.dpi);
        // The old clip state is popped before the matrix changes, so the next openClip applies the
        // rescaled clip.
        if(con != null)
            closeClip();

        double[] trans = {1, 0, 0, 1, 0, 0};
        // The factor is old/new dpi: 72 to 144 gives 0.5.
        trans[0] = this.dpi / dpi;
        trans[3] = this.dpi / dpi;
        // With no page open only the dpi field changes; newPage then sets 72/dpi itself.
        if(con != null)
            con.setTransMatrix(trans);
        this.dpi = dpi;
    }

    /**
     * Sets the PdfCanvas to embed fonts that are
     * present in the DiFontManager.
     */
    public final void setFontEmbedding(boolean b)
    {
        // Also read by getNearestFont, so this changes which fonts are substituted; file must
        // still be open.
        file.fontEmbedding = b;
    }

    /**
     * Sets whether to compress the contents of pages or not.
     */
    public final void setCompression(boolean b)
    {
        compression = b;
        // Stored for later pages and applied right away when a page is open.
        if(con != null)
            con.setCompression(b);
    }

    /**
     * Sets the image interpolation flag for following
     * drawImage calls.
     */
    public final void setImageInterpolation(boolean b)
    {
        file.imageInterpolation = b;
    }

    /**
     * Sets the current gradient.
     *
     * The PdfCanvas does not support gradients; the given color is used.
     */
    @Override
    public final void setGradient(DiGradient grad, DiColor top)
        throws DiGraphicsException
    {
        setColor(top);
    }

    /**
     * Sets the current color.
     *
     * @param col the color to set
     */
    @Override
    public final void setColor(DiColor col)
        throws DiGraphicsException
    {
        // Pending text, path and clip are closed first so the color is set outside the pushed clip
        // state and is not undone when that state is popped; needs an open page.
        closeText();
        closePath();
        closeClip();
        con.setStrokeColor(col);
        con.setFillColor(col);
        color = col;
    }

    /**
     * Gets the current color.
     */
    @Override
    public final DiColor getColor()
    { return color; }

    /**
     * Sets the current pattern.
     *
     * The PdfCanvas only stores the pattern.
     */
    @Override
    public final void setPattern(DiPattern pa)
        throws DiGraphicsException
    {
        pattern = pa;
    }

    /**
     * Gets the current pattern.
     */
    @Override
    public final DiPattern getPattern()
    { return pattern; }

    /**
     * Set line width for drawing paths.
     *
     * @param w the width
     */
    @Override
    public final void setLineWidth(double w)
        throws DiGraphicsException
    {
        // Closed first for the same reason as setColor, so the width outlasts the clip state.
        closeText();
        closePath();
        closeClip();
        con.setLineWidth(w);
    }

    /**
     * Gets the current line width. The value returned can be differernt
     * than that set.
     */
    @Override
    public final double getLineWidth()
    {
        // Without a page this reports 1.0.
        if(con == null)
            return 1.0;
        else
            return con.getLineWidth();
    }

    /**
     * Set text rotation angle in degrees.
     */
    @Override
    public final void setTextRotate(double r)
        throws DiGraphicsException
    {
        // An unchanged angle emits no operator.
        if(r == text_rotate)
            return;
        
        text_rotate = r;

        // Outside a text object the angle takes effect when openText next runs.
        if(inText)
        {
            if(text_rotate == 0)
            {
                con.setTextMatrix(PdfContents.IDENTITY);
            }
            else if(text_rotate == -90)
            {
                con.setTextMatrix(PdfContents.ROTATENEG90);
            }
            else if(text_rotate == 90)
            {
                con.setTextMatrix(PdfContents.ROTATE90);
            }
            else
            {
                double rotate = text_rotate * Math.PI / 180d;
                double[] trans =
                {
                    Math.cos(rotate), -Math.sin(rotate),
                    Math.sin(rotate), Math.cos(rotate), 0, 0
                };
                con.setTextMatrix(trans);
            }
        }

    }

    /**
     * Gets the current text rotate angle in degrees.
     */
    @Override
    public final double getTextRotate()
    { return text_rotate; }

    /* moves pen up, without stroking or filling */
    protected final void moveTo(double x, double y)
        throws DiGraphicsException
    {
        // The clip goes on before the path starts, since the clip uses its own path; then any text
        // object is ended before path operators.
        openClip();
        double newx = toPdfX(x);
        double newy = toPdfY(y);
        closeText();
        // The path stays open and is stroked or filled later by closePath or closePathFill.
        inPath = true;
        con.pathMoveTo(newx, newy);
    }

    /* line to, without stroking or filling */
    protected final void lineTo(double x, double y)
        throws DiGraphicsException
    {
        openClip();
        double newx = toPdfX(x);
        double newy = toPdfY(y);
        closeText();
        inPath = true;
        con.pathLineTo(newx, newy);
    }

    /* curve to, without stroking or filling */
    protected final void curveTo(double x0, double y0,
                               double x1, double y1,
                               double x2, double y2)
        throws DiGraphicsException
    {
        openClip();
        double newx0 = toPdfX(x0);
        double newy0 = toPdfY(y0);
        double newx1 = toPdfX(x1);
        double newy1 = toPdfY(y1);
        double newx2 = toPdfX(x2);
        double newy2 = toPdfY(y2);
        closeText();
        inPath = true;
        con.pathCurveTo(newx0,newy0, newx1,newy1, newx2,newy2);
    }

    /**
     * Draws a line.
     *
     * @param x0, y0 the starting point
     * @param x1, y1 the ending point
     */
    @Override
    public final void drawLine(double x0, double y0, double x1, double y1)
        throws DiGraphicsException
    {
        // The path is left open, so successive lines join one path until something closes it.
        moveTo(x0, y0);
        lineTo(x1, y1);
    }

    /**
     * Draws a series of connected lines.
     *
     * @param x, y the point sequence
     */
    @Override
    public final void drawLines(double[] x, double y[])
        throws DiGraphicsException
    {
        if(x.length != y.length)
            throw new IllegalArgumentException("x and y point lists "
                                               + "differ in length");
        // Mismatched lengths throw first; empty arrays throw on index 0.
        moveTo(x[0], y[0]);
        for(int i = 1; i < x.length; i++)
            lineTo(x[i], y[i]);
    }

    /**
     * Draw a polygon.
     *
     * @param x, y the points
     */
    @Override
    public final void drawPolygon(double[] x, double[] y)
        throws DiGraphicsException
    {
        drawLines(x, y);
        // Closes the outline back to the first point.
        lineTo(x[0], y[0]);
    }

    /**
     * Draw a filled polygon.
     * The color must be set first.
     *
     * @param x, y the points
     */
    @Override
    public final void drawFilledPolygon(double[] x, double[] y)
        throws DiGraphicsException
    {
        // Any pending path is stroked first, so the fill covers only this shape.
        closePath(); /* kill any previous path */
        drawPolygon(x, y);
        closePathFill();
    }

    /**
     * Draw an ellipse.
     *
     * @param x1, y1 upper left corner of ellipse
     * @param x2, y2 lower right corner of ellipse
     */
    @Override
    public final void drawOval(double x1, double y1, double x2, double y2)
        throws DiGraphicsException
    {
        // Four Bezier curves with controls one fifth of the size in from the corners: x1 0, x2 100
        // gives rx 50 and dx 20, so the first curve runs from x 50 via 80 and 100 to 100.
        double rx = (x2 - x1) / 2d;
        double ry = (y2 - y1) / 2d;
        double dx = (x2 - x1) / 5d;
        double dy = (y2 - y1) / 5d;
        moveTo(x1 + rx, y1);
        curveTo(x2 - dx, y1, x2, y1 + dy, x2, y1 + ry);
        curveTo(x2, y2 - dy, x2 - dx, y2, x1 + rx, y2);
        curveTo(x1 + dx, y2, x1, y2 - dy, x1, y1 + ry);
        curveTo(x1, y1 + dy,  x1 + dx, y1, x1 + rx, y1);
    }

    /**
     * Draw a filled ellipse.
     * The color must be set first.
     *
     * @param x1, y1 upper left corner of ellipse
     * @param x2, y2 lower right corner of ellipse
     */
    @Override
    public final void drawFilledOval(double x1, double y1,
                                     double x2, double y2)
        throws DiGraphicsException
    {
        closePath(); /* kill any previous path */
        drawOval(x1, y1, x2, y2);
        closePathFill();
    }

    /**
     * Draw an image.
     *
     * @param x1, y1 the upper left corner
     * @param x2, y2 the lower right corner
     * @param width, height the image size in pixels
     * @param rgb the pixel data in RGB
     */
    @Override
    public final void drawImage(double x1, double y1, double x2, double y2,
                                  int width, int height, int[] rgb)
        throws DiGraphicsException
    {
        closeText();
        closePath();
        // The clip is applied before the image is painted.
        openClip();
        // add the image to the file and to the page resources
        ImageXObject imagex = file.addImage(width, height, rgb);
        page.resources.addXObject(imagex);
        double pdfx = toPdfX(x1);
        // The image is placed by its lower-left corner, which is y2 in canvas coordinates.
        double pdfy = toPdfY(y2);
        con.paintImage(pdfx, pdfy, x2 - x1, y2 - y1, imagex);
    }

    /**
     * Sets the font.
     */
    @Override
    public final void setFont(DiFont f)
        throws DiGraphicsException
    {
        font = f;
        // Outside a text object the font is applied when openText next runs.
        if(inText)
        {
            PdfFont pf = getPdfFont(f);
            con.setTextFont(pf, f.getFontSize() * 96d / 72d);
        }
    }

    /**
     * Gets the current font.
     */
    @Override
    public final DiFont getFont()
    { return font; }

    /**
     * Returns the font metrics object for a font from this canvas.
     * The DiFontMetrics object can be used to align text.
     *
     * @param f the font to get the metrics for
     * @return the correct font metrics
     */
    @Override
    public final DiFontMetrics getFontMetrics(DiFont f)
        throws DiGraphicsException
    {
        if(f == null)
            throw new IllegalArgumentException("Null font in getFontMetrics");
        
        PdfFont pf = getPdfFont(f);
        // Scaled by 96/72 as in openText, so the metrics match the drawn text.
        return PdfFontMetrics.create(pf, f.getFontSize() * 96d / 72d, con);
    }

    /**
     * Draws text.
     *
     * @param x, y the origin
     * @param str the text
     */
    @Override
    public final void drawText(double x, double y, String str)
        throws DiGraphicsException
    {
        // Null or empty text emits nothing and changes no state.
        if(str == null || str.equals(""))
            return;
        
        double newx = toPdfX(x);
        double newy = toPdfY(y);
        closePath();
        closeText();
        openClip();
        openText();
        con.textMoveTo(newx, newy);
        con.textAdd(str);
        // Each drawText ends its text object, so the next one opens with the current font and
        // rotation.
        closeText();
    }

    /**
     * Test if the drawing canvas can print in the given font.
     */
    @Override
    public final boolean testFont(DiFont f)
    {
        // Standard PDF font names always pass; other fonts pass only after the font manager has
        // scanned.
        if(PdfFont.resolveStandardName(f.getFontName(), f.getFontStyle()) != null)
            return true;
        
        if(DiFontManager.isScanned())
            return DiFontManager.testFont(f);
        else
            return false;
    }

    /**
     * Gets the nearest font to the preferred font that
     * is available to the underlying canvas.
     */
    @Override
    public final DiFont getNearestFont(DiFont f)
    {
        // A font known to the font manager is kept as-is only when embedding is on.
        if(file.fontEmbedding)
        {
            if(DiFontManager.fetchEntry(f) != null)
                return f;
        }
        return PdfFont.getDefaultFont(f);
    }

    /* get a PdfFont for the font, falling back to the nearest available font */
    private PdfFont getPdfFont(DiFont f)
        throws DiGraphicsException
    {
        PdfFont pf = null;
        try
        {
            pf = new PdfFont(f);
        }
        catch(DiFontUnavailableException ex)
        {
            // If the fallback is also unavailable, the second constructor's exception propagates;
            // a null fallback returns null.
            DiFont nf = getNearestFont(f);
            if(nf != null)
                pf = new PdfFont(nf);
        }
        return pf;
    }
}
