/*
 * Exports a dive window as a raster image, PDF pages, plain text, a spreadsheet, XML, HTML, a
 * print job or a table model. Each entry point first calls buildRenderer, which recursively builds
 * renderers for the dependee chain and then the window's own renderer with its dependents; it
 * returns null when the colset is blank. Each export then checks for a blank colset and, when the
 * parameters ask for it, for widget load failures, and writes a title plus message in place of
 * renderer output. A renderer must be rendered (paged_render, canvas_render, text_render and so
 * on) before it is drawn or asked for page counts. Renderer errors with code DIERR_RPC_BAD_REPLY
 * become dlException; all other errobj_exception and graphics errors become dlException_Failed.
 */
package com.zallabex.diveline;

import com.zallabex.display.CanvasMeasurements;
import com.zallabex.display.CanvasParameters;
import com.zallabex.display.DisplayMap;
import com.zallabex.display.DiveWindowRenderer;
import com.zallabex.display.HtmlParameters;
import com.zallabex.display.HtmlRenderer;
import com.zallabex.display.TableParameters;
import com.zallabex.display.TableRenderer;
import com.zallabex.display.TextParameters;
import com.zallabex.display.TextRenderer;
import com.zallabex.display.XlsRenderer;
import com.zallabex.display.XmlParameters;
import com.zallabex.display.XmlRenderer;
import com.zallabex.display.graphDisplay;
import com.zallabex.display.tabDisplay;
import com.zallabex.graphics.DiCanvas;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiDimension;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontManager;
import com.zallabex.graphics.DiFontMetrics;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiPageSize;
import com.zallabex.graphics.java.JavaCanvas;
import com.zallabex.graphics.java.JavaCanvasParameters;
import com.zallabex.graphics.pdf.PdfCanvas;
import com.zallabex.i18n.Messages;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.cspal;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libdcore.numformat;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.report.Report_data;
import com.zallabex.report.Report_item;
import com.zallabex.report.Report_style;
import com.zallabex.report.ReporterMap;
import com.zallabex.util.ExceptionUtil;
import com.zallabex.widget.WidgetSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaSize;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.zallabex.om.errdefns;

/**
 * Holds only static export routines and private helper classes and keeps no state of its own, so
 * every call rebuilds its renderer from the window.
 */
public class dlWindowOutput {

    /**
     * Returns the number of horizontal and vertical pages that would result if this
     * window were to be rendered with a given build configuration.
     *
     * @return the page count: x being horizontal pages and y being vertical.
     */
    public static final Dimension imagePages(dlWindow win, dlImageParameters dp) throws dlException, dlException_Failed {
        // A fresh renderer is built for this call. A null renderer means the colset is blank, and
        // a blank window is counted as a single page.
        DiveWindowRenderer rend = buildRenderer(win);
        if(rend == null) return new Dimension(1,1);

        CanvasParameters fpm = dp.getCanvasParameters();

        Dimension im_size = new Dimension();

        // Only the render width and height matter here, so the output size and report flag go into
        // objects that are then discarded.
        computeRenderSize(win, dp, rend, im_size, new Dimension(), new boolean[1]);

        BufferedImage im;
        try {
            // A 1 x 1 image is enough because it only supplies a Graphics2D to back the canvas.
            // The canvas itself is sized to im_size, so paging is worked out for the full render
            // area. If even this tiny allocation fails, the method reports one page.
            im = new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB);
        } catch(OutOfMemoryError err) {
            return new Dimension(1,1);
        }
        Graphics2D g = (Graphics2D) im.getGraphics();
        try {
            JavaCanvasParameters jcp = new JavaCanvasParameters();
            jcp.setAntialiasing(dp.getAntialiasing());
            JavaCanvas canv;
            try {
                canv = new JavaCanvas(g, 0, 0, im_size.width, im_size.height, jcp);
            } catch(DiGraphicsException e) {
                throw new dlException_Failed(e.getMessage(), e);
            }

            Dimension ret;

            try {
                // paged_render has to run before paged_get_num_pages, because the page grid comes
                // from the layout that the render step computes.
                rend.paged_render(canv,fpm);
            } catch(DiGraphicsException e) {
                throw new dlException_Failed(e.getMessage(), e);
            } catch(errobj_exception e) {
                // A bad RPC reply is rethrown as a plain dlException. Every other error number
                // becomes dlException_Failed. All export methods below use the same mapping.
                if(e.number() == errdefns.DIERR_RPC_BAD_REPLY)
                    throw new dlException(e.getMessage(), e);
                else
                    throw new dlException_Failed(e.getMessage(), e);
            }
            try {
                ret = rend.paged_get_num_pages();
            } catch(DiGraphicsException e) {
                throw new dlException_Failed(e.getMessage());
            } catch(errobj_exception e) {
                if(e.number() == errdefns.DIERR_RPC_BAD_REPLY)
                    throw new dlException(e.getMessage(), e);
                else
                    throw new dlException_Failed(e.getMessage(), e);
            }
            return ret;
        } finally {
            // The graphics context is released on every exit from the method, including the
            // exception paths above.
            g.dispose();
        }
    }


    /**
     * Uses a 12-point copy of the current font. The header is drawn centered with its baseline two
     * line heights below the top. Each newline-separated line of datatype is then centered below
     * it, one line height apart. StringTokenizer drops empty tokens, so consecutive newlines do
     * not leave blank lines.
     */
    private static final void drawBlankMessage(DiCanvas canv, dlWindow win, dlImageParameters dp, String header, String datatype) throws DiGraphicsException, dlException {
        double size = 12.0;
        canv.setFont(DiFont.copyWithSize(canv.getFont(), size));
        DiFontMetrics fm = canv.getFontMetrics();
        double yh = fm.getMaxHeight();
        double baseline = fm.getMaxAscent();
        double canv_width = canv.getWidth();

        String l1 = header;
        double sw = fm.stringWidth(l1);
        // Centering example: on a 400-wide canvas, a 120-wide string starts at x = (400 - 120) / 2
        // = 140. Its baseline sits at the ascent plus two line heights, which leaves about two
        // empty lines above it.
        canv.drawText((canv_width - sw) / 2, baseline + (yh * 2), l1);

        // Body lines start one line height below the header baseline and move down by one line
        // height each.
        double k = yh * 3;

        StringTokenizer st = new StringTokenizer(datatype, "\n");
        while(st.hasMoreTokens()) {
            l1 = st.nextToken();
            sw = fm.stringWidth(l1);
            canv.drawText((canv_width - sw) / 2, baseline + k, l1);
            k += yh;
        }
    }

    /**
     * A colset counts as blank when it reports itself blank or when blank_window returns nonzero.
     * createRenderer uses this same test to decide that no renderer is built, so a blank result
     * here and a null renderer go together for the same colset.
     */
    private static final boolean isBlankColset(colset cs) {
        return cs.is_blank() || cs.blank_window() != 0;
    }

    private static final boolean isWindowBlank(dlWindow win) throws dlException {
        return isBlankColset(win.getColset());
    }

    /**
     * True only for a non-null, non-empty array. getWidgetFailureText later reads that same array
     * as value/name pairs, and it is only called after this check has passed.
     */
    private static final boolean hasWidgetLoadFailures(dlWindow win) throws dlException {
        String[] failures = win.getFailedWidgetLoadValues();
        return failures != null && failures.length > 0;
    }

    /**
     * This method renders the current window into an Image and returns it.
     * The scale factor can be used to anti-alias the images, values of above 1.0
     * indicate that Dial should render into a larger image and average it down.
     *
     * @return Result of image writting.
     */
    static final dlImageResult renderImage(dlWindow win, dlImageParameters dp) throws dlException, dlException_Failed, dlException_Invalid, dlException_OutOfMemory {
        // store the background color before rendering.
        DiveWindowRenderer rend = buildRenderer(win);
        // bg stays null for a blank colset. It is passed unchanged into the result so callers can
        // paint behind the image.
        Color bg = rend == null ? null : rend.getBackgroundColor();

        CanvasParameters fpm = dp.getCanvasParameters();

        // ARGB is used only when a transparent background is requested, so that the alpha channel
        // survives both the clear and the downsampling. Otherwise pixels are opaque RGB.
        int img_type = dp.getTransparentBackground() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;

        // rend_im_size is the size rendered into, out_im_size the size of the output image.
        // if they differ, blocks of rendered pixels are averaged into single output pixels.
        Dimension rend_im_size = new Dimension();
        Dimension out_im_size = new Dimension();

        boolean paged = dp.getPageable();
        boolean[] is_report = new boolean[1];

        // computeRenderSize fills both sizes and is_report. It returns the factor by which the
        // render image exceeds the output image; 1 means no downsampling.
        float aa_scale = computeRenderSize(win, dp, rend, rend_im_size, out_im_size, is_report);

        // The palette override must be in place before any render or draw call below, because
        // those calls read the renderer's skin.
        if(rend != null) rend.setSkinOverride(dp.getPaletteOverride());

        BufferedImage im;
        try {
            im = new BufferedImage(rend_im_size.width,rend_im_size.height,img_type);
        } catch(OutOfMemoryError err) {
            // bound the image to about a million pixels and try again.
            if(rend_im_size.width <= 1000) {
                // Example: if a failed 800 x 5000 request has width 800, it is retried at 800 x
                // 1250, since 1000000 / 800 = 1250. Only when both sides exceed 1000 is the image
                // forced to 1000 x 1000. aa_scale is not recomputed after this reduction.
                rend_im_size.height = Math.min(rend_im_size.height,1000000/rend_im_size.width);
            } else if(rend_im_size.height <= 1000) {
                rend_im_size.width = Math.min(rend_im_size.width,1000000/rend_im_size.height);
            } else {
                rend_im_size.width = 1000;
                rend_im_size.height = 1000;
            }
            try {
                im = new BufferedImage(rend_im_size.width,rend_im_size.height,img_type);
            } catch(OutOfMemoryError err2) {
                // A second allocation failure is fatal, and the message reports the reduced size
                // that was attempted.
                throw new dlException_OutOfMemory("Out of memory while allocating a "+rend_im_size.width+" x "+rend_im_size.height+" image");
            }
        }

        Graphics2D g = (Graphics2D) im.getGraphics();
        // allgood records whether the clear finished. If the clear threw, the context is disposed
        // here, because the later try block that would otherwise dispose it is never entered.
        boolean allgood = false;
        try {
            // clear background
            if(dp.getTransparentBackground()) {
                // Alpha 0 white: pixels that nothing draws on stay invisible in ARGB output, and
                // they count as white when averaged into neighbouring output pixels.
                g.setColor(new Color(255,255,255,0));
                g.fillRect(0,0,rend_im_size.width,rend_im_size.height);
            } else {
                g.setColor(Color.WHITE);
                g.fillRect(0,0,rend_im_size.width,rend_im_size.height);
            }
            // Drawing defaults to black once the background is filled.
            g.setColor(Color.BLACK);
            allgood = true;
        } finally {
            if(!allgood) g.dispose();
        }
        try {
            JavaCanvasParameters jcp = new JavaCanvasParameters();
            jcp.setAntialiasing(dp.getAntialiasing());
            JavaCanvas canv;
            try {
                canv = new JavaCanvas(g,0,0,rend_im_size.width,rend_im_size.height,jcp);
            } catch(DiGraphicsException e) {
                throw new dlException_Failed(e.getMessage(), e);
            }

            Point rend_pos;
            Dimension npages;
            DisplayMap map = new DisplayMap();

            // A blank colset takes precedence over widget failures. Both message branches draw
            // onto the canvas directly and report one page at 0,0 with an empty DisplayMap, and no
            // downsampling is applied to them.
            if(isWindowBlank(win)) {
                try {
                    drawBlankMessage(canv, win, dp, getBlankTitle(win), getBlankWindowText(win));
                } catch(DiGraphicsException e) {
                    throw new dlException_Failed(e.getMessage(), e);
                }
                rend_pos = new Point(0,0);
                npages = new Dimension(1,1);
            } else if(dp.getBlankOnWidgetFailure() && hasWidgetLoadFailures(win)) {
                try {
                    drawBlankMessage(canv, win, dp, getBlankTitle(win), getWidgetFailureText(win));
                } catch(DiGraphicsException e) {
                    throw new dlException_Failed(e.getMessage(), e);
                }
                rend_pos = new Point(0,0);
                npages = new Dimension(1,1);
            } else {
                // rend is null only for a blank colset, and the first branch has already handled
                // that case, so the guard turns any other null into an IllegalStateException.
                if(rend == null) {
                    throw new IllegalStateException();
                }

                try {
                    // render the window
                    try {
                        // A report that fits the size limits (is_report set) skips both render
                        // calls and goes straight to canvas_draw below. Other windows are rendered
                        // either paged or as a single canvas, depending on the pageable flag.
                        if(!is_report[0] && paged) {
                            rend.paged_render(canv,fpm);

                            // adjust image size to fit the chart
                            DiDimension dp_size = rend.paged_actual_page_size();
                            if(dp_size != null) {
                                // rend_im_size is replaced by the renderer's actual page size, and
                                // the canvas is rebuilt over the same Graphics at that size. The
                                // later downsampling test and the source bounds in the averaging
                                // loop therefore use the page size, not the size of the image that
                                // was allocated.
                                rend_im_size = new Dimension((int) dp_size.getWidth(),(int) dp_size.getHeight());
                                try {
                                    canv = new JavaCanvas(g,0,0,rend_im_size.width,rend_im_size.height,jcp);
                                } catch(DiGraphicsException e) {
                                    throw new dlException_Failed(e.getMessage(), e);
                                }
                            }
                        } else if(!is_report[0]) {
                            rend.canvas_render(canv,fpm);
                        }
                    } catch(DiGraphicsException e) {
                        throw new dlException_Failed(e.getMessage(), e);
                    }
                } catch(errobj_exception e) {
                    if(e.number() == errdefns.DIERR_RPC_BAD_REPLY)
                        throw new dlException(e.getMessage(), e);
                    else
                        throw new dlException_Failed(e.getMessage(), e);
                }
                // The requested page position comes from the parameters and is clamped into the
                // page grid before drawing.
                if(!is_report[0] && paged) {
                    rend_pos = dp.getPage();
                    try {
                        try {
                            npages = rend.paged_get_num_pages();
                        } catch(DiGraphicsException e) {
                            throw new dlException_Failed(e.getMessage(), e);
                        }
                    } catch(errobj_exception e) {
                        if(e.number() == errdefns.DIERR_RPC_BAD_REPLY)
                            throw new dlException(e.getMessage(), e);
                        else
                            throw new dlException_Failed(e.getMessage(), e);
                    }
                    // Clamping example for a grid 3 pages wide and 2 high: a request for row 5
                    // jumps to the last page (2,1); a negative row goes to (0,0); row 1 with x = 7
                    // becomes (2,1); row 0 with x = -4 becomes (0,0). The row is tested first, and
                    // only one branch applies per call.
                    if(rend_pos.y >= npages.height) {
                        rend_pos.y = npages.height - 1;
                        rend_pos.x = npages.width - 1;
                    } else if(rend_pos.y < 0) {
                        rend_pos.x = 0;
                        rend_pos.y = 0;
                    } else if(rend_pos.x >= npages.width) {
                        rend_pos.x = npages.width - 1;
                    } else if(rend_pos.x < 0) {
                        rend_pos.x = 0;
                    }
                } else {
                    // Non-paged output, including a fitting report, is always a single page at the
                    // origin.
                    npages = new Dimension(1,1);
                    rend_pos = new Point(0,0);
                }

                // draw canvasDisplayer onto new coords
                try {
                    try {
                        // The draw call must match the render call above: paged_draw after
                        // paged_render, and canvas_draw after canvas_render or for a report that
                        // was never rendered here. The DisplayMap is filled by the draw call and
                        // returned with the image.
                        if(!is_report[0] && paged)
                            rend.paged_draw(canv,map,rend_pos.x,rend_pos.y);
                        else
                            rend.canvas_draw(canv,map);
                    } catch(DiGraphicsException e) {
                        throw new dlException_Failed(e.getMessage(), e);
                    }
                } catch(errobj_exception e) {
                    if(e.number() == errdefns.DIERR_RPC_BAD_REPLY)
                        throw new dlException(e.getMessage(), e);
                    else
                        throw new dlException_Failed(e.getMessage(), e);
                }

                // anti-alias image into resulting image
                if(rend_im_size.width != out_im_size.width || rend_im_size.height != out_im_size.height) {
                    // anti-alias img into out_im
                    BufferedImage out_im;
                    // This block runs only when render and output sizes differ. The output image
                    // gets the same million-pixel fallback as the render image, so its size may
                    // also shrink under memory pressure.
                    try {
                        out_im = new BufferedImage(out_im_size.width,out_im_size.height,img_type);
                    } catch(OutOfMemoryError err) {
                        // bound the image to about a million pixels and try again.
                        if(out_im_size.width <= 1000) {
                            out_im_size.height = Math.min(out_im_size.height,1000000/out_im_size.width);
                        } else if(out_im_size.height <= 1000) {
                            out_im_size.width = Math.min(out_im_size.width,1000000/out_im_size.height);
                        } else {
                            out_im_size.width = 1000;
                            out_im_size.height = 1000;
                        }
                        try {
                            out_im = new BufferedImage(out_im_size.width,out_im_size.height,img_type);
                        } catch(OutOfMemoryError err2) {
                            throw new dlException_OutOfMemory("Out of memory while allocating a "+out_im_size.width+" x "+out_im_size.height+" image");
                        }
                    }
                    // blankval fills output pixels whose source block starts outside the rendered
                    // area: transparent white for ARGB and opaque white for RGB.
                    int blankval = img_type == BufferedImage.TYPE_INT_ARGB ? 0x00FFFFFF : 0xFFFFFFFF;
                    // for each pixel in out_im, average the nearby pixels of im.
                    // im is aa_scale times bigger than out_im.
                    for(int y=0; y<out_im_size.height; y++) {
                        for(int x=0; x<out_im_size.width; x++) {
                            // average the source pixels within the relevant square and put into dest pixel.
                            int a_sum = 0;
                            int r_sum = 0;
                            int g_sum = 0;
                            int b_sum = 0;
                            int num = 0;

                            // Each output pixel maps to the source block from (int)(x*aa_scale) up
                            // to, but not including, (int)((x+1)*aa_scale). Example with aa_scale
                            // 2.5: output x = 0 covers source columns 0 and 1, and x = 1 covers
                            // columns 2, 3 and 4, because the end is (int)5.0 = 5.
                            int this_y_start = (int) (y*aa_scale);
                            int this_y_end = (int) ((y+1)*aa_scale);

                            int this_x_start = (int) (x*aa_scale);
                            int this_x_end = (int) ((x+1)*aa_scale);

                            // The ys == this_y_start term guarantees that at least one source row
                            // is read per output row, even when start and end truncate to the same
                            // integer. The height test stops reads beyond the rendered area. The
                            // inner loop does the same for columns.
                            for(int ys=this_y_start; (ys==this_y_start || ys<this_y_end) && ys<rend_im_size.height; ys++) {
                                for(int xs=this_x_start; (xs==this_x_start || xs<this_x_end) && xs<rend_im_size.width; xs++) {
                                    int val = im.getRGB(xs,ys);
                                    // Channels are unpacked from the packed ARGB int. The unsigned
                                    // shift keeps alpha within 0 to 255 even though the alpha byte
                                    // holds the sign bit.
                                    a_sum += (val & 0xFF000000) >>> 24;
                                    r_sum += (val & 0x00FF0000) >> 16;
                                    g_sum += (val & 0x0000FF00) >> 8;
                                    b_sum += (val & 0x000000FF);
                                    num++;
                                }
                            }
                            int valpx;
                            // num is zero only when the block's first row or column lies at or
                            // beyond the rendered area; otherwise at least the first source pixel
                            // is always read.
                            if(num == 0) {
                                valpx = blankval;
                            } else {
                                // Integer division truncates each mean. For example, red values
                                // 255, 255, 0 and 0 give 510 / 4 = 127.
                                a_sum /= num;
                                r_sum /= num;
                                g_sum /= num;
                                b_sum /= num;
                                // The averaged channels are repacked in ARGB order. For RGB images
                                // the alpha average is 255, so the pixel stays opaque.
                                valpx = b_sum | (g_sum << 8) | (r_sum << 16) | (a_sum << 24);
                            }
                            out_im.setRGB(x,y,valpx);
                        } // x
                    } // y
                    // swap out_im for im
                    im = out_im;

                    // alter map
                    map.scalePoints(1.0f/aa_scale,1.0f/aa_scale);
                }
            }
            // The result carries the image (the downsampled one when scaling applied), the display
            // map rescaled to output coordinates, the page actually drawn after clamping, the page
            // grid size and the background color.
            return new dlImageResult(im,map,rend_pos,npages,bg);
        } finally {
            g.dispose();
        }
    }

    /**
     * Calculate size to render image based on parameters and the window.
     *
     * @param win <code>dlWindow</code> being rendered, the window of the dial directive.
     * @param dp <code>dlImageParameters</code> for the rendering process.
     * @param rend <code>DiveWindowRenderer</code> to be used to render the image.
     * @param rend_im_size <code>Dimension</code> the size of the image that should be rendered to.
     * @param out_im_size <code>Dimension</code> the size of the image that will be produced as output.
     * @param is_report <code>boolean[]</code> Array holding only one element, set when the window
     *                   is a report that fits within the size limits.
     * @return float scale for anti-aliasing.
     */
    private static final float computeRenderSize(dlWindow win, dlImageParameters dp,
                                           DiveWindowRenderer rend,
                                           Dimension rend_im_size, Dimension out_im_size,
                                           boolean[] is_report) throws dlException, dlException_Failed, dlException_Invalid {
        // All limits are read up front. The recursive call further down stores a new maximum size
        // into dp itself, so the caller's parameters keep the 3000 x 3500 limit after this method
        // returns.
        CanvasParameters fpm = dp.getCanvasParameters();
        boolean use_marker = dp.getUseMarkerSize();
        Dimension min_size = dp.getMinimumSize();
        Dimension max_size = dp.getMaximumSize();
        boolean paged = dp.getPageable();
        // When scaling is allowed, content larger than max_size is rendered at full size and
        // shrunk by the caller, instead of having its render size capped at max_size.
        boolean antialias = dp.getAllowScaling();

        float aa_scale = 1;

        // Uses the same blank tests as the export paths, plus the null-renderer case. The message
        // canvas is a fixed 400 x 250 size, clamped to min first and then max, so max wins on
        // conflict. Example: min width 500 and max width 450 give a width of 450.
        if(rend == null || isWindowBlank(win) || (dp.getBlankOnWidgetFailure() && hasWidgetLoadFailures(win))) {
            // fixed default size for the blank message.
            Dimension wsize = new Dimension(400,250);

            // abide by maxsize and minsize limits.
            if(wsize.width < min_size.width) wsize.width = min_size.width;
            if(wsize.height < min_size.height) wsize.height = min_size.height;
            if(wsize.width > max_size.width) wsize.width = max_size.width;
            if(wsize.height > max_size.height) wsize.height = max_size.height;

            rend_im_size.setSize(wsize);
            out_im_size.setSize(wsize);
        } else {
            // calculate the size of the image within max_size and min_size.
            boolean is_landscape = false;

            // report with the fitpage flag set
            if(rend instanceof Report_data) {
                // Only a Report_data renderer with bit 0x200 of report_type set takes the
                // landscape handling below. Every other renderer goes straight to the general
                // paged sizing.
                is_landscape = (((Report_data)rend).report_type & 0x200) != 0;
            }

            try {
                if(paged) {
                    // A canvas at the minimum size is passed in only so the renderer can measure
                    // itself; this method never draws on it.
                    JavaCanvas dmim = new JavaCanvas(min_size.width,min_size.height);

                    CanvasMeasurements cm = rend.canvas_get_measurements(dmim,fpm);

                    // is_report starts as true for any Report_data. It is cleared below whenever
                    // the recommended size overflows max_size or has to be raised to min_size, and
                    // in that case renderImage renders the report as ordinary paged output.
                    is_report[0] = rend instanceof Report_data;

                    if(use_marker) {
                        Rectangle marker_size = win.getDp().window_extent;
                        if(marker_size != null) {
                            // use literal size.
                            cm = new CanvasMeasurements(marker_size.getSize(),marker_size.getSize());
                            // A window extent, when the marker size option is on, overrides the
                            // measured size, and the window is then treated as ordinary paged
                            // output, not as a report.
                            is_report[0] = false;
                        }
                    }

                    if(is_landscape) {
                        // aspect_ratio is the height of max_size divided by its width. For
                        // example, max 800 x 600 gives 0.75, so a render 1600 wide gets a page
                        // 1200 tall.
                        float aspect_ratio = (float) max_size.height/ (float) max_size.width;

                        // report wider than allowed
                        if(cm.getRecommendedSize().width > max_size.width) {
                            is_report[0] = false;

                            if(antialias) {
                                // render at the report's width and output at max_size.
                                out_im_size.width = max_size.width;
                                out_im_size.height = max_size.height;

                                rend_im_size.width = cm.getRecommendedSize().width;
                                rend_im_size.height = (int) (rend_im_size.width*aspect_ratio);

                                // Example: report width 1600 and max 800 x 600 give image_scale
                                // 2.0, a render size of 1600 x 1200 and an output of 800 x 600. A
                                // report 1000 tall scales to 500, which does not exceed 600, so
                                // the output shrinks to 800 x 500, raised to the minimum height if
                                // needed.
                                float image_scale = ((float)rend_im_size.width)/max_size.width;

                                // If the scaled report is taller than the output, the output keeps
                                // the full max_size height and the scale is returned unchanged.
                                if((int)(cm.getRecommendedSize().height/image_scale) > out_im_size.height) {
                                    return image_scale;
                                }
                                // shrink output height to the scaled report height
                                out_im_size.height = (int)(cm.getRecommendedSize().height/image_scale);
                                if(out_im_size.height < min_size.height) {
                                    out_im_size.height = min_size.height;
                                }
                                return image_scale;
                            }

                            // width>3000: limit to 3000x3500 and don't use fitpage
                            if(cm.getRecommendedSize().width>3000 && rend instanceof Report_data) {
                                ((Report_data)rend).report_type &= ~0x200;
                                ((Report_data)rend).fitpage_bool = false;
                                // Clearing the bit and fitpage_bool, then capping the maximum at
                                // 3000 x 3500, makes the recursive call skip the landscape branch,
                                // because is_landscape is recomputed from the cleared bit. The new
                                // limit is written into dp and outlives this call.
                                dp.setMaximumSize(new Dimension(3000,3500));
                                return computeRenderSize(win, dp, rend, rend_im_size, out_im_size, is_report);
                            }

                            // Without scaling, render and output sizes are equal: the width is the
                            // report width and the height comes from the aspect ratio. The height
                            // then shrinks to the report height when the report is shorter, but
                            // not below min height. Example: width 1200 with ratio 0.75 gives 900;
                            // a report 700 tall then gives 1200 x 700.
                            out_im_size.width = rend_im_size.width = cm.getRecommendedSize().width;
                            out_im_size.height = rend_im_size.height = (int) (rend_im_size.width*aspect_ratio);

                            if(cm.getRecommendedSize().height > rend_im_size.width*aspect_ratio) {
                                return aa_scale;
                            }
                            out_im_size.height = rend_im_size.height = cm.getRecommendedSize().height;
                            if(out_im_size.height < min_size.height) {
                                out_im_size.height = rend_im_size.height = min_size.height;
                            }
                            return aa_scale;
                        }
                    }

                    // General paged case: both sizes start at max_size, and each axis shrinks to
                    // the recommended size when it fits. is_report is cleared when an axis
                    // overflows or is raised to the minimum. Example: max 1000 x 800, min 300 x
                    // 200 and recommended 600 x 150 give a height of 150, raised to 200 with
                    // is_report cleared, and a width of 600.
                    out_im_size.width = rend_im_size.width = max_size.width;
                    out_im_size.height = rend_im_size.height = max_size.height;

                    if(cm.getRecommendedSize().height>rend_im_size.height) {
                        is_report[0] = false;
                    } else {
                        out_im_size.height = rend_im_size.height = cm.getRecommendedSize().height;
                        if(out_im_size.height < min_size.height) {
                            out_im_size.height = rend_im_size.height = min_size.height;
                            is_report[0] = false;
                        }
                    }

                    if(cm.getRecommendedSize().width>rend_im_size.width) {
                        is_report[0] = false;
                    } else {
                        out_im_size.width = rend_im_size.width = cm.getRecommendedSize().width;
                        if(out_im_size.width < min_size.width) {
                            out_im_size.width = rend_im_size.width = min_size.width;
                            is_report[0] = false;
                        }
                    }
                } else {
                    // Non-paged windows never use the report path, even for a Report_data
                    // renderer.
                    is_report[0] = false;
                    JavaCanvas dmim = new JavaCanvas(min_size.width,min_size.height);
                    // The recommended size is raised to the minimum first. A window extent then
                    // replaces it outright, so an extent smaller than the minimum is only
                    // corrected by the clamps further down.
                    Dimension mysize = rend.canvas_get_measurements(dmim, fpm).getRecommendedSize();
                    if(mysize.width < min_size.width)
                        mysize.width = min_size.width;
                    if(mysize.height < min_size.height)
                        mysize.height = min_size.height;

                    if(use_marker) {
                        Rectangle marker_size = win.getDp().window_extent;
                        if(marker_size != null) {
                            // use literal size.
                            mysize = marker_size.getSize();
                        }
                    }

                    out_im_size.width = rend_im_size.width = mysize.width;
                    out_im_size.height = rend_im_size.height = mysize.height;

                    // For an oversized axis the output is capped at max. The render size is capped
                    // as well unless scaling is allowed; in that case it stays large and the ratio
                    // becomes aa_scale.
                    if(rend_im_size.width > max_size.width) {
                        if(!antialias)
                            rend_im_size.width = max_size.width;
                        out_im_size.width = max_size.width;
                    }

                    if(rend_im_size.height > max_size.height) {
                        if(!antialias)
                            rend_im_size.height = max_size.height;
                        out_im_size.height = max_size.height;
                    }

                    // Min clamps run after the max clamps, so here the minimum wins when the two
                    // limits conflict, unlike in the blank-message branch.
                    if(rend_im_size.width < min_size.width) {
                        rend_im_size.width = min_size.width;
                        out_im_size.width = min_size.width;
                    }

                    if(rend_im_size.height < min_size.height) {
                        rend_im_size.height = min_size.height;
                        out_im_size.height = min_size.height;
                    }

                    // Example: a render of 3000 x 1000 with max 1500 x 800 and scaling on gives an
                    // output of 1500 x 800, a width scale of 2.0 and a height scale of 1.25. The
                    // larger value, 2.0, is used for both axes, so output rows from 500 onward
                    // start past source row 1000 and are filled with blankval.
                    if(rend_im_size.width > out_im_size.width) {
                        aa_scale = (float) rend_im_size.width/out_im_size.width;
                    }

                    if(rend_im_size.height > out_im_size.height) {
                        // use the larger of the width and height scales
                        float h_aa = (float) rend_im_size.height/out_im_size.height;
                        if(h_aa > aa_scale) {
                            aa_scale = h_aa;
                        }
                    }
                }
            } catch(DiGraphicsException e) {
                throw new dlException_Failed(e.getMessage(), e);
            } catch(errobj_exception e) {
                if(e.number() == errdefns.DIERR_RPC_BAD_REPLY)
                    throw new dlException(e.getMessage(), e);
                else
                    throw new dlException_Failed(e.getMessage(), e);
            }
        }
        // The blank path and the non-paged path end here. The paged non-landscape path also ends
        // here with 1, because it never changes aa_scale.
        return aa_scale;
    }

    /**
     * Builds the heading for a blank window. The window type selects a localized data-type word,
     * and the colset's blank type selects the message template that word is inserted into. Windows
     * that are not dlDiveWindow, and unmatched codes, fall back to the missing-data template.
     */
    public static final String getBlankTitle(dlWindow win) throws dlException {
        if (win instanceof dlDiveWindow) {
            // The win_type codes 0, 4 and 10 are the same ones createRenderer maps to tabDisplay,
            // Report_data and graphDisplay.
            int win_type = (((dlDiveWindow) win)._dp.win_type);
            colset colset = ((dlDiveWindow) win).getColset();
            // A null colset gives blank type 0, which falls to the default missing-data template.
            int blank_type = colset != null ? colset.get_blank_window_type() : 0;
            String datatype;
            switch (win_type) {
                case 4:
                    datatype = Messages.getString("report");
                    break;
                case 10:
                    datatype = Messages.getString("graph");
                    break;
                case 8:
                    datatype = Messages.getString("blank");
                    break;
                case 0:
                    datatype = Messages.getString("tabular");
                    break;
                default:
                    datatype = Messages.getString("unknown");
                    break;
            }
            String blank_str;
            switch (blank_type) {
                case 1:
                    blank_str = Messages.formatString("bw_missing_group_data", datatype);
                    break;
                case 2:
                    // This template is looked up without any data-type argument.
                    blank_str = Messages.getString("bw_detail_exceeded_max");
                    break;
                case 5:
                    blank_str = Messages.formatString("bw_focus_failed_no_selected_rows", datatype);
                    break;
                case 4:
                    // The find variant is formatted with the data-type word and an empty string as
                    // its second argument.
                    blank_str = Messages.formatString("bw_focus_failed_no_selected_rows_find",datatype, "");
                    break;
                default:
                    blank_str = Messages.formatString("bw_missing_data", datatype);
                    break;
            }
            return blank_str;
        }
        return Messages.formatString("bw_missing_data", Messages.getString("unknown"));
    }

    /**
     * Returns the colset's blank-window string. A null colset or a null string both give an empty
     * string, so callers can tokenize or write the result without checking for null.
     */
    static final String getBlankWindowText(dlWindow win) throws dlException {
        String blabel = null;
        colset cs = win.getColset();
        if (cs != null) {
            blabel = cs.get_blank_window_str();
            if (blabel == null) {
                blabel = "";
            }
        } else {
            blabel = "";
        }
        return blabel;
    }

    /**
     * The failure array holds pairs: the value at even indexes and the widget name at the next odd
     * index. For example, four entries yield two message lines joined by a newline. Callers reach
     * this only after hasWidgetLoadFailures has confirmed a non-empty array.
     */
    static final String getWidgetFailureText(dlWindow win) throws dlException {
        String[] values = win.getFailedWidgetLoadValues();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.length; i+=2) {
            String valStr = values[i];
            String aname = values[i+1];
            if (i != 0) {
                sb.append("\n");
            }
            // The message is formatted with the name first and then the value.
            sb.append(Messages.formatString("widget_selection_failed", aname, valStr));
        }
        return sb.toString();
    }

    /**
     * Uses the same layout as drawBlankMessage, but first starts a new PDF page so the message has
     * a page to be drawn on.
     */
    private static final void drawBlankPdfMessage(PdfCanvas canv, dlWindow win, dlPdfParameters dp, String header, String datatype) throws DiGraphicsException, dlException {
        canv.newPage();
        double size = 12.0;
        canv.setFont(DiFont.copyWithSize(canv.getFont(), size));
        DiFontMetrics fm = canv.getFontMetrics();
        double yh = fm.getMaxHeight();
        double baseline = fm.getMaxAscent();
        double canv_width = canv.getWidth();

        String l1 = header;
        double sw = fm.stringWidth(l1);
        canv.drawText((canv_width - sw) / 2, baseline + (yh * 2), l1);

        double k = yh * 3;

        StringTokenizer st = new StringTokenizer(datatype, "\n");
        while(st.hasMoreTokens()) {
            l1 = st.nextToken();
            sw = fm.stringWidth(l1);
            canv.drawText((canv_width - sw) / 2, baseline + k, l1);
            k += yh;
        }
    }

    /**
     * This method writes the window to a PDF file with the passed in
     * configuration.
     *
     * @param os <code>OutputStream</code> to write to.
     * @param win <code>dlWindow</code> to export.
     * @param dp <code>dlPdfParameters</code> describing the output file.
     */
    static final void writePdf(OutputStream os, dlWindow win, dlPdfParameters dp) throws dlException, dlException_Failed, dlException_System {
        // Standard fonts are set up before the renderer and the PDF canvas are created.
        DiFontManager.standardSetup();
        DiveWindowRenderer rend = buildRenderer(win);

        CanvasParameters fpm = dp.getCanvasParameters();

        PdfCanvas canv;
        try {
            // The canvas writes to the caller's stream using the application's print
            // configuration. It starts at 96 DPI and is retargeted once the rendered page width is
            // known. Construction errors become dlException_System.
            canv = new PdfCanvas(os, win._app._dienvp.print_cfg);
            canv.setCompression(dp.getCompress());
            canv.setFontEmbedding(dp.getEmbedFonts());
            canv.setDPI(96);
        } catch(DiGraphicsException e) {
            throw new dlException_System(e.getMessage());
        } catch(IOException e) {
            throw new dlException_System(e.getMessage());
        }
        // Margins come from the same print configuration. Footer text is set only when present,
        // and scroll mode is disabled for PDF output.
        fpm.setMargins(win._app._dienvp.print_cfg.getMargins());
        if(dp.getFooterText() != null) fpm.setFooterText(dp.getFooterText());

        fpm.setDisableScrollMode(true);

        try {
            if(isWindowBlank(win)) {
                drawBlankPdfMessage(canv, win, dp, getBlankTitle(win), getBlankWindowText(win));
            } else if(dp.getBlankOnWidgetFailure() && hasWidgetLoadFailures(win)) {
                drawBlankPdfMessage(canv, win, dp, getBlankTitle(win), getWidgetFailureText(win));
            } else {
                // For a report with footer text, a temporary text item is appended to the report's
                // items before rendering and removed by index after drawing, so the footer appears
                // in the PDF without staying in the renderer's item list.
                Report_item footer = null;
                if(rend instanceof Report_data && dp.getFooterText() != null) {
                    footer = new Report_item();
                    footer.style = Report_style.text();
                    footer.type = 6;
                    footer.text = dp.getFooterText();
                    footer.breaklevel = -1;
                    footer.position = 3;
                    footer.positional_col = -2;
                    footer.wrap_type = 1;
                    ((Report_data)rend).items.add(footer);
                }

                rend.paged_render(canv,fpm);

                DiPageSize dps = canv.getPageSize();
                double page_width = dps.getHorizontalPoints();

                // adjust targetted dpi so the actual page width fills the PDF page width.
                DiDimension dp_size = rend.paged_actual_page_size();
                double dpi = 96;
                if(dp_size != null) {
                    // Example: a rendered page 1000 units wide on a PDF page 612 points wide gives
                    // a target DPI of 1000 * 96 / 612, about 156.9, which shrinks the drawing to
                    // fill the page width.
                    double target_dpi = (dp_size.getWidth() * dpi) / page_width;
                    canv.setDPI(target_dpi);
                }

                // Pages are emitted row by row and left to right, each on a fresh PDF page, and no
                // display map is collected.
                Dimension npages = rend.paged_get_num_pages();
                for(int y=0; y<npages.height; y++) {
                    for(int x=0; x<npages.width; x++) {
                        canv.newPage();
                        rend.paged_draw(canv,null,x,y);
                    }
                }

                if(footer != null) {
                    ((Report_data)rend).items.remove(((Report_data)rend).items.size()-1);
                }
            }
        } catch(DiGraphicsException e) {
            throw new dlException_Failed(e.getMessage(), e);
        } catch(errobj_exception e) {
            if(e.number() == errdefns.DIERR_RPC_BAD_REPLY)
                throw new dlException(e.getMessage(), e);
            else
                throw new dlException_Failed(e.getMessage(), e);
        }
        try {
            // close is reached only after all pages have been drawn without error. Its IOException
            // becomes dlException_System, and graphics errors become dlException_Failed.
            canv.close();
        } catch(DiGraphicsException e) {
            throw new dlException_Failed(e.getMessage(), e);
        } catch(IOException e) {
            throw new dlException_System(e.getMessage());
        }
    }

    /**
     * This method renders the current window into a PdfCanvas using specially set canvas parameters.
     *
     * @param canv <code>PdfCanvas</code>.
     */
    static final void renderPdfPages(PdfCanvas canv, dlWindow win) throws dlException, dlException_Failed, dlException_System {
        DiFontManager.standardSetup();
        DiveWindowRenderer rend = buildRenderer(win);

        // Unlike writePdf, the caller supplies and owns the canvas and it is not closed here.
        // Default dlPdfParameters supply the canvas settings, so no footer is set, and the
        // renderer's page size is applied to the canvas instead of changing the DPI.
        dlPdfParameters dp = new dlPdfParameters();

        CanvasParameters canvp = dp.getCanvasParameters();
        canvp.setMargins(win._app._dienvp.print_cfg.getMargins());

        canvp.setDisableScrollMode(true);

        try {
            if(isWindowBlank(win)) {
                drawBlankPdfMessage(canv, win, dp, getBlankTitle(win), getBlankWindowText(win));
            } else if(dp.getBlankOnWidgetFailure() && hasWidgetLoadFailures(win)) {
                drawBlankPdfMessage(canv, win, dp, getBlankTitle(win), getWidgetFailureText(win));
            } else {
                rend.paged_render(canv,canvp);

                // calculate the actual page size (as opposed to the current window size)
                // and apply that to the canvas.
                DiDimension dp_size = rend.paged_actual_page_size();
                if(dp_size != null) {
                    canv.setPageSize(new DiPageSize(dp_size.getWidth(),dp_size.getHeight(),1));
                }

                Dimension npages = rend.paged_get_num_pages();
                for(int y=0; y<npages.height; y++) {
                    for(int x=0; x<npages.width; x++) {
                        canv.newPage();
                        rend.paged_draw(canv,null,x,y);
                    }
                }
            }
        } catch(DiGraphicsException e) {
            throw new dlException_Failed(e.getMessage(), e);
        } catch(errobj_exception e) {
            if(e.number() == errdefns.DIERR_RPC_BAD_REPLY)
                throw new dlException(e.getMessage(), e);
            else
                throw new dlException_Failed(e.getMessage(), e);
        }
    }

    /**
     * Writes the header and the message as two newline-terminated lines, using the platform
     * default charset through getBytes. The stream is left open.
     */
    private static final void writeBlankText(OutputStream os, dlWindow win, dlTextParameters dp, String header, String datatype) throws dlException {
        try {
            os.write(header.getBytes());
            os.write("\n".getBytes());
            os.write(datatype.getBytes());
            os.write("\n".getBytes());
        } catch(IOException e) {
            throw new dlException_System(e.getMessage());
        }
    }

    /**
     * This method writes out a blank spreadsheet regardless of what the window contains.
     */
    private static final void writeBlankXls(OutputStream os, dlWindow win, dlXlsParameters dp, String header, String datatype) throws dlException {
        // Writes a workbook with no sheets, in XLSX format when requested and in the older XLS
        // format otherwise. The header and message text do not appear in it.
        try {
            Workbook wb;
            if(dp.getXlsX()) {
                wb = new XSSFWorkbook();
            } else {
                wb = new HSSFWorkbook();
            }
            wb.write(os);
        } catch(IOException e) {
            throw new dlException_System(e.getMessage());
        }
    }

    /**
     * This method writes an error to a spreadsheet output stream
     */
    private static final void writeXlsError(OutputStream os, Throwable err, dlXlsParameters dp) throws dlException {
        // Builds a sheet named Error. The message goes in row 1, column 1, a label in row 2,
        // column 2, and the full stack trace in row 3, column 2. Indexes are zero-based, so the
        // first row and first column stay empty.
        try {
            Workbook wb;
            if(dp.getXlsX()) {
                wb = new XSSFWorkbook();
            } else {
                wb = new HSSFWorkbook();
            }

            Sheet errsheet = wb.createSheet("Error");
            Row r1 = errsheet.createRow(1);
            r1.createCell(1).setCellValue(err.getMessage());

            Row msgrow = errsheet.createRow(2);
            msgrow.createCell(2).setCellValue("Stack trace:");

            Row msg2row = errsheet.createRow(3);
            msg2row.createCell(2).setCellValue(ExceptionUtil.getStackTrace(err));

            wb.write(os);
        } catch(IOException e) {
            throw new dlException_System(e.getMessage());
        }
    }

    /**
     * A renderer of another kind is rejected before any blank check. A null renderer passes the
     * cast and can only reach the blank branches.
     */
    static final void writeText(OutputStream os, dlWindow win, dlTextParameters dp) throws dlException, dlException_Failed, dlException_Unimplemented {
        DiveWindowRenderer rend = buildRenderer(win);
        if(rend != null && !(rend instanceof TextRenderer))
            throw new dlException_Unimplemented("No text renderer for this window type.");
        TextRenderer trend = (TextRenderer) rend;
        TextParameters tp = dp.getTextParameters();
        try {
            if(isWindowBlank(win)) {
                writeBlankText(os, win, dp, getBlankTitle(win), getBlankWindowText(win));
            } else if(dp.getBlankOnWidgetFailure() && hasWidgetLoadFailures(win)) {
                writeBlankText(os, win, dp, getBlankTitle(win), getWidgetFailureText(win));
            } else {
                if(trend == null) {
                    throw new IllegalStateException();
                }
                // text_render must run before text_draw, which writes the rendered text to the
                // stream.
                trend.text_render(tp);
                trend.text_draw(os);
            }
        } catch(errobj_exception e) {
            if(e.number() == errdefns.DIERR_RPC_BAD_REPLY)
                throw new dlException(e.getMessage(), e);
            else
                throw new dlException_Failed(e.getMessage(), e);
        }
    }

    /**
     * This method writes the current dial window contents to an
     * Excel module as it is displayed.
     */
    static final void writeXls(OutputStream os, dlWindow win, dlXlsParameters dp) throws dlException, dlException_Failed, dlException_Unimplemented {
        // The renderer type check happens outside the catch-all below, so a non-spreadsheet
        // renderer still throws dlException_Unimplemented.
        DiveWindowRenderer rend = buildRenderer(win);
        if(rend != null && !(rend instanceof XlsRenderer))
            throw new dlException_Unimplemented("No xls renderer for this window type.");
        XlsRenderer trend = (XlsRenderer) rend;
        try {
            if(isWindowBlank(win)) {
                writeBlankXls(os, win, dp, getBlankTitle(win), getBlankWindowText(win));
            } else if(dp.getBlankOnWidgetFailure() && hasWidgetLoadFailures(win)) {
                writeBlankXls(os, win, dp, getBlankTitle(win), getWidgetFailureText(win));
            } else {
                if(trend == null) {
                    throw new IllegalStateException();
                }

                // Same temporary footer item as in writePdf. It is removed by index once
                // xls_render returns normally.
                Report_item footer = null;
                if(trend instanceof Report_data && dp.getFooterText() != null) {
                    footer = new Report_item();
                    footer.style = Report_style.text();
                    footer.type = 6;
                    footer.text = dp.getFooterText();
                    footer.breaklevel = -1;
                    footer.position = 3;
                    footer.positional_col = -2;
                    footer.wrap_type = 1;
                    ((Report_data)trend).items.add(footer);
                }

                trend.xls_render(os,dp.getXlsParameters());

                if(footer != null) {
                    ((Report_data)trend).items.remove(((Report_data)trend).items.size()-1);
                }
            }
        } catch(Throwable err) {
            // if an error occured, add an error sheet.
            try {
                // Any failure from the render path, including runtime errors, is written as an
                // error workbook to the same stream, after whatever bytes were already written.
                // Failures while writing that workbook are ignored, so render errors never
                // propagate from this method.
                writeXlsError(os, err, dp);
            } catch(Exception e) {
            }
        }
    }

    /**
     * Writes an empty xml document to the output.
     *
     * @param os Output Stream to write to.
     * @param win <code>dlWindow</code> to be renderered.
     * @param dp XML parameters.
     */
    private static final void writeEmptyXml(OutputStream os, dlWindow win, dlXmlParameters dp) throws dlException {
        // Writes a UTF-8 XML declaration and an empty dataroot element. Closing the PrintStream
        // also closes the caller's stream.
        PrintStream ps;
        try {
            ps = new PrintStream(os, false, "UTF-8");
        } catch(UnsupportedEncodingException e) {
            throw new dlException("UTF-8 not supported");
        }
        ps.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        ps.println("<dataroot>");
        ps.println("</dataroot>");
        ps.close();
    }

    /**
     * Blank windows and widget failures both produce an empty document, not a message.
     */
    static final void writeXml(OutputStream os, dlWindow win, dlXmlParameters dp) throws dlException, dlException_Failed, dlException_Unimplemented {
        DiveWindowRenderer rend = buildRenderer(win);
        if(rend != null && !(rend instanceof TextRenderer))
            throw new dlException_Unimplemented("No text renderer for this window type.");
        XmlRenderer trend = (XmlRenderer) rend;
        XmlParameters tp = dp.getXmlParameters();
        try {
            if(isWindowBlank(win)) {
                writeEmptyXml(os, win, dp);
            } else if(dp.getBlankOnWidgetFailure() && hasWidgetLoadFailures(win)) {
                writeEmptyXml(os, win, dp);
            } else {
                if(trend == null) {
                    throw new IllegalStateException();
                }
                // xml_render must run before xml_draw writes to the stream.
                trend.xml_render(tp);
                trend.xml_draw(os);
            }
        } catch(errobj_exception e) {
            if(e.number() == errdefns.DIERR_RPC_BAD_REPLY)
                throw new dlException(e.getMessage(), e);
            else
                throw new dlException_Failed(e.getMessage(), e);
        }
    }

    /**
     * Writes the header and message as plain newline-separated text with no markup, in the
     * platform default charset.
     */
    private static final void writeBlankHtml(OutputStream os, dlWindow win, dlHtmlParameters dp, String header, String datatype) throws dlException {
        try {
            os.write(header.getBytes());
            os.write("\n".getBytes());
            os.write(datatype.getBytes());
            os.write("\n".getBytes());
        } catch(IOException e) {
            throw new dlException_System(e.getMessage());
        }
    }

    /**
     * The structure matches writeText: a type check on the renderer, the blank branches, and then
     * html_render followed by html_draw.
     */
    static final void writeHtml(OutputStream os, dlWindow win, dlHtmlParameters dp) throws dlException, dlException_Failed, dlException_Unimplemented {
        DiveWindowRenderer rend = buildRenderer(win);
        if(rend != null && !(rend instanceof HtmlRenderer))
            throw new dlException_Unimplemented("No HTML renderer for this window type.");
        HtmlRenderer trend = (HtmlRenderer) rend;
        HtmlParameters tp = dp.getHtmlParameters();
        try {
            if(isWindowBlank(win)) {
                writeBlankHtml(os, win, dp, getBlankTitle(win), getBlankWindowText(win));
            } else if(dp.getBlankOnWidgetFailure() && hasWidgetLoadFailures(win)) {
                writeBlankHtml(os, win, dp, getBlankTitle(win), getWidgetFailureText(win));
            } else {
                if(trend == null) {
                    throw new IllegalStateException();
                }
                trend.html_render(tp);
                trend.html_draw(os);
            }
        } catch(errobj_exception e) {
            if(e.number() == errdefns.DIERR_RPC_BAD_REPLY)
                throw new dlException(e.getMessage(), e);
            else
                throw new dlException_Failed(e.getMessage(), e);
        }
    }


    /**
     * Uses the same layout as drawBlankMessage, but keeps the canvas's current font instead of
     * switching to a 12-point copy.
     */
    private static final void drawBlankJavaMessage(JavaCanvas canv, dlWindow win, dlPrinterParameters dp, String header, String datatype) throws DiGraphicsException, dlException {
        DiFontMetrics fm = canv.getFontMetrics();
        double yh = fm.getMaxHeight();
        double baseline = fm.getMaxAscent();
        double canv_width = canv.getWidth();

        String l1 = header;
        double sw = fm.stringWidth(l1);
        canv.drawText((canv_width - sw) / 2, baseline + (yh * 2), l1);

        double k = yh * 3;

        StringTokenizer st = new StringTokenizer(datatype, "\n");
        while(st.hasMoreTokens()) {
            l1 = st.nextToken();
            sw = fm.stringWidth(l1);
            canv.drawText((canv_width - sw) / 2, baseline + k, l1);
            k += yh;
        }
    }

    /**
     * Print the window image to the configured printer, or the default printer if none is named.
     */
    static final void print2(dlWindow win, dlPrinterParameters dp) throws dlException, dlException_Failed {
        if(System.getProperty("java.version").compareTo("1.4") < 0)
            throw new dlException_Failed("Dial can only print when run in Java version 1.4 or higher.");
        DiveWindowRenderer rend = buildRenderer(win);

        String printer_name = dp.getPrinter();
        int nocopies = dp.getCopies();
        MediaSize mw = dp.getMediaSize();
        int orientation = dp.getOrientation();

        // The paper is sized in points at 72 per inch from the requested media, and the whole
        // sheet is the imageable area. For example, a media size of 8.5 x 11 inches gives 612 x
        // 792.
        Paper paper = new Paper();
        double res = 72;
        paper.setSize(mw.getX(MediaSize.INCH)*res,mw.getY(MediaSize.INCH)*res);
        paper.setImageableArea(0,0,paper.getWidth(),paper.getHeight());

        PageFormat pf = new PageFormat();
        pf.setPaper(paper);
        pf.setOrientation(orientation);

        PrintService printer = null;
        // The named service is looked up by exact name match. When no name is given, the printer
        // job keeps its default service.
        if(printer_name != null) {
            PrintService[] printers = PrinterJob.lookupPrintServices();
            StringBuffer printerlist = new StringBuffer();
            int i;
            for(i=0; i<printers.length; i++) {
                printerlist.append("\""+printers[i].getName()+"\", ");
                if(printers[i].getName().equals(printer_name)) {
                    printer = printers[i];
                    break;
                }
            }
            // i reaches printers.length only when no name matched. With no services at all, the
            // list in the error reads "(none defined)".
            if(i >= printers.length) {
                if(i == 0) printerlist.append("(none defined)");
                throw new dlException_Failed("Unknown printer: "+printer_name+". \nAvailable printers: "+printerlist);
            }
        }

        PrinterJob pj = PrinterJob.getPrinterJob();

        // setup the printer and copies.
        if(printer != null) {
            try {
                pj.setPrintService(printer);
            } catch (PrinterException e) {
                throw new dlException_Failed("Printer Exception: "+e.getMessage(),e);
            }
        }

        // Copies and job name are set before the printable is attached, and pj.print then drives
        // the printable's print method page by page.
        pj.setCopies(nocopies);
        pj.setJobName("Dial Marker Window");

        // The blank checks mirror the other exports. RendererPrintable lays out its pages in its
        // constructor, so renderer errors surface here, before printing starts.
        if(isWindowBlank(win)) {
            pj.setPrintable(new WindowPrintable(win, pf, dp, getBlankTitle(win), getBlankWindowText(win)), pf);
        } else if(dp.getBlankOnWidgetFailure() && hasWidgetLoadFailures(win)) {
            pj.setPrintable(new WindowPrintable(win, pf, dp, getBlankTitle(win), getWidgetFailureText(win)), pf);
        } else {
            pj.setPrintable(new RendererPrintable(rend, pf, dp),pf);
        }

        try {
            pj.print();
        } catch (PrinterException e) {
            throw new dlException_Failed("Printer Exception: "+e.getMessage(),e);
        }
    }

    /**
     * Builds a table result that represents the current window's contents
     * in the same order that it is displayed.
     *
     * @param win table window renderer to be used.
     * @param dp parameters describing how to output the model contents.
     *
     * @throws dlException_Failed miscellaneous fault
     *
     * @return The constructed table model
     */
    static final dlTableResult buildTable(dlWindow win, dlTableParameters dp) throws dlException, dlException_Failed, dlException_Unimplemented {
        DiveWindowRenderer rend = buildRenderer(win);
        TableParameters tp = dp.getTableParameters();

        // A renderer other than tabDisplay is never rendered here; its table is read straight from
        // the colset instead.
        if(rend != null && !(rend instanceof tabDisplay)) {
            ColsetTableResults colresult = new ColsetTableResults(win.getColset());
            return new dlTableResult(colresult);
        }

        // A null renderer passes this cast and reaches the blank checks below. For a blank colset
        // those checks return a BlankTableResults.
        tabDisplay trend = (tabDisplay) rend;
        try {
            if (isWindowBlank(win)) {
                BlankTableResults colresult = new BlankTableResults(dp, getBlankTitle(win), getBlankWindowText(win));
                return new dlTableResult(colresult);
            } else if(dp.getBlankOnWidgetFailure() && hasWidgetLoadFailures(win)) {
                BlankTableResults colresult = new BlankTableResults(dp, getBlankTitle(win), getWidgetFailureText(win));
                return new dlTableResult(colresult);
            }

            if(trend == null) {
                throw new IllegalStateException();
            }
            // table_render must run before table_draw produces the results.
            trend.table_render(tp);
            TableRenderer.TableResults trd = trend.table_draw();
            return new dlTableResult(trd);
        } catch(errobj_exception e) {
            if(e.number() == errdefns.DIERR_RPC_BAD_REPLY)
                throw new dlException(e.getMessage(), e);
            else
                throw new dlException_Failed(e.getMessage(), e);
        }
    }

    /**
     * Builds a renderer for one special_pars and then, recursively, a child renderer for each
     * dependent. The children share the same colset and widget set and take the new renderer as
     * their parent. A blank colset yields null and builds no children. Null children are skipped,
     * and a win_type other than 0, 4 or 10 throws dlException_Unimplemented.
     */
    private static final DiveWindowRenderer createRenderer(DiveWindowRenderer parent, colset cs, special_pars dp, WidgetSet ws, dienv dienv) throws dlException, dlException_Failed, dlException_Unimplemented {
        DiveWindowRenderer rend;
        if (isBlankColset(cs)) {
            rend = null;
        } else {
            try {
                if (dp.win_type == 0) {
                    rend = new tabDisplay(parent, cs, dp, ws, dienv);
                } else if (dp.win_type == 10) {
                    rend = new graphDisplay(parent, null, cs, dp, ws, dienv);
                } else if (dp.win_type == 4) {
                    rend = new Report_data(parent, cs, dp, ws);
                } else {
                    throw new dlException_Unimplemented("No window renderer for this window type.");
                }
                // The split-parent flag is applied right after construction, before any dependents
                // are attached.
                if (dp.is_split_parent) rend.set_is_split_parent();
            } catch (errobj_exception e) {
                if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
                    throw new dlException(e.getMessage(), e);
                else
                    throw new dlException_Failed(e.getMessage(), e);
            }
            // add all of the dependent renderers.
            if (dp.dependents != null) {
                Vector sds = new Vector();
                for(int i=0; i<dp.dependents.length; i++) {
                    // the renderer just created is the parent of each dependent.
                    DiveWindowRenderer eachrend = createRenderer(rend, cs, dp.dependents[i], ws, dienv);
                    if (eachrend != null) sds.addElement(eachrend);
                }
                // setDependents is only called with a non-empty list, so a renderer whose
                // dependents all come back null keeps no dependents.
                if (sds.size() > 0)
                    rend.setDependents(sds);
            }
        }
        return rend;
    }

    /**
     * Creates a DiveWindowRenderer. The returned renderer will be of a
     * specific subclass based on this window's special_pars. This will also create
     * any additional renderers that need to be combined with the primary renderer.
     *
     * @return <code>DiveWindowRenderer</code> rendering layer of this dial window.
     */
    static final DiveWindowRenderer buildRenderer(dlWindow win) throws dlException, dlException_Failed, dlException_Unimplemented {
        // The dependee chain is built first. Each level becomes the parent of the next, and the
        // recursion ends at a window with no dependee. Each call builds every renderer from
        // scratch.
        dienv dienvp = win._app._dienvp;
        WidgetSet ws = win._app._ws;

        colset cs = win.getColset();
        special_pars dp = win.getDp();
        dlWindow dependee = win.getDependee();

        DiveWindowRenderer parent = null;
        if(dependee != null) {
            parent = buildRenderer(dependee);
        }

        return createRenderer(parent, cs, dp, ws, dienvp);
    }

    /**
     * Lays out the pages once, in the constructor, on a canvas enlarged by scale. print then maps
     * each print page index onto the matching grid page among the pages in the selected ranges.
     */
    private static class RendererPrintable implements Printable {
        /**
         * The layout canvas is scale times the imageable area, and print scales the graphics by
         * 1/scale. For example, a 540-point-wide area is laid out as 720 units and drawn back at
         * 540 points.
         */
        double scale = 4.0/3.0;

        DiveWindowRenderer rend;
        Dimension npages;
        dlPrinterParameters dp;

        RendererPrintable(DiveWindowRenderer rend, PageFormat pf, dlPrinterParameters dp) throws dlException {
            this.dp = dp;
            this.rend = rend;

            try {
                rend.paged_render(new JavaCanvas((int)(pf.getImageableWidth()*scale),(int)(pf.getImageableHeight()*scale)),dp.getCanvasParameters());

                npages = rend.paged_get_num_pages();

            } catch(DiGraphicsException e) {
                throw new dlException_Failed("Graphics Exception: "+e.getMessage(), e);
            } catch (errobj_exception err) {
                throw new dlException_Failed(err.getMessage(), err);
            }
        }

        /**
         * Pages are addressed by row and then column. A null range list selects every page.
         */
        public boolean isPageInRange(int y, int x) {
            dlPrinterParameters.PageIndex pg = new dlPrinterParameters.PageIndex(y, x);
            dlPrinterParameters.PageRange[] ranges = dp.getRanges();
            if (ranges == null)
                return true;
            for (int i = 0; i < ranges.length; i++) {
                if (ranges[i].contains(pg)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int print(Graphics g, PageFormat pf, int pageno) throws PrinterException {
            // Walks the grid row by row, counting only in-range pages, until pageno drops below
            // zero, which leaves x and y on the matching page. Example: in a 2 x 2 grid with every
            // page in range, pageno 2 stops at y = 1, x = 0.
            int y = 0, x = 0;
            for(y = 0; y < npages.height; y++) {
                for (x = 0; x < npages.width; x++) {
                    if (isPageInRange(y, x)) {
                        if (--pageno < 0) {
                            break;
                        }
                    }
                }
                if (pageno < 0)
                    break;
            }
            
            // A pageno that is still non-negative means the in-range pages ran out, which ends the
            // print job.
            if(pageno >= 0)
                return Printable.NO_SUCH_PAGE;

            JavaCanvasParameters jcp = new JavaCanvasParameters();
            try {
                Graphics2D g2 = (Graphics2D) g;
                AffineTransform at = g2.getTransform();
                // Scaling down by 1/scale makes the enlarged canvas fit the imageable area. The
                // saved transform is restored after drawing, so the printer's Graphics is returned
                // in its original state.
                g2.scale(1/scale,1/scale);
                JavaCanvas canv = new JavaCanvas(g2, (int)pf.getImageableX(),(int)pf.getImageableY(),
                        (int)(pf.getImageableWidth()*scale),(int)(pf.getImageableHeight()*scale),jcp);

                rend.paged_draw(canv,null,x,y);

                g2.setTransform(at);
            } catch(DiGraphicsException e) {
            } catch(errobj_exception err) {
                throw new PrinterException(err.getMessage());
            }
            return Printable.PAGE_EXISTS;
        }
    }

    /**
     * Prints the blank message as a single page. Any page index other than 0 is reported as
     * NO_SUCH_PAGE, which ends the job after one page.
     */
    private static class WindowPrintable implements Printable {
        double scale = 4.0/3.0;

        dlWindow win;
        dlPrinterParameters dp;

        String title;
        String text;

        WindowPrintable(dlWindow win, PageFormat pf, dlPrinterParameters dp, String title, String text) throws dlException {
            this.dp = dp;
            this.win = win;
            this.title = title;
            this.text = text;
        }

        @Override
        public int print(Graphics g, PageFormat pf, int pageno) throws PrinterException {
            if(pageno != 0)
                return Printable.NO_SUCH_PAGE;

            JavaCanvasParameters jcp = new JavaCanvasParameters();
            try {
                Graphics2D g2 = (Graphics2D) g;
                AffineTransform at = g2.getTransform();
                g2.scale(1/scale,1/scale);
                JavaCanvas canv = new JavaCanvas(g2, (int)pf.getImageableX(),(int)pf.getImageableY(),
                        (int)(pf.getImageableWidth()*scale),(int)(pf.getImageableHeight()*scale),jcp);

                drawBlankJavaMessage(canv, win, dp, title, text);

                g2.setTransform(at);
            } catch(DiGraphicsException e) {
            } catch (dlException err) {
                throw new PrinterException(err.getMessage());
            }
            return Printable.PAGE_EXISTS;
        }
    }

    /**
     * Implementation of TableRenderer.TableResults for the window blank message.
     *
     * It is always a simple 1 column, 2 row table, containing the message.
     */
    private static class BlankTableResults implements TableRenderer.TableResults {

        /**
         * The title becomes the first header row and the text the second; both are passed in
         * already built by the caller.
         */
        private String title;
        private String text;

        BlankTableResults(dlTableParameters dp, String title, String text) throws dlException {
            this.title = title;
            this.text = text;
        }

        @Override
        public int getColumnCount() {
            // The table has one header column and two header rows. Data row and data column counts
            // are zero, so only the header cells carry content.
            return 2 - 1;
        }

        @Override
        public int getColumnWidth(int column) {
            return -1;
        }

        @Override
        public DiColor getDataColor(int row, int column) {
            return null;
        }

        @Override
        public String getDataFormat(int row, int column) {
            return null;
        }

        @Override
        public int getDataColumnCount() {
            return 2 - 2;
        }

        @Override
        public int getDataRowCount() {
            return 2 - 2;
        }

        @Override
        public String getDataString(int row, int column) {
            // Column 0 returns the title and any other column returns the text, whatever the row.
            if (column == 0) {
                return title;
            }

            return this.text;
        }

        @Override
        public Object getDataValue(int row, int column) {
            if (column == 0) {
                return title;
            }

            return this.text;
        }

        @Override
        public Map<String, String[]> getDiveHistory() {
            return new HashMap<String, String[]>();
        }

        @Override
        public String[] getRowDiveKeys() {
            return new String[0];
        }

        @Override
        public String[] getColumnDiveKeys() {
            return new String[0];
        }

        @Override
        public String[] getDiveKeys() {
            return new String[0];
        }

        @Override
        public String[] getRowDiveValues(int row) {
            return new String[0];
        }

        @Override
        public String[] getColumnDiveValues(int column) {
            return new String[0];
        }

        @Override
        public int getColumnNextSortDirection(int column) {
            return 0;
        }

        @Override
        public String[] getDiveValues(int row, int column) {
            return new String[0];
        }

        @Override
        public int getHeaderColumnCount() {
            return 2 - 1;
        }

        @Override
        public int getHeaderRowCount() {
            return 2;
        }

        @Override
        public int getHeaderRowLines(int row) {
            return 1;
        }

        @Override
        public int getRowCount() {
            return 2;
        }

        @Override
        public boolean isFlipped() {
            return false;
        }

        @Override
        public ReporterMap.Link getLink(int row, int column) {
            return null;
        }

        @Override
        public boolean isBlank() {
            return true;
        }

        @Override
        public String getColumnName(int column) {
            return "";
        }

        @Override
        public String getColumnLabel(int column) {
            return "";
        }
    }

    private static class ColsetTableResults implements TableRenderer.TableResults {

        /**
         * Reads cells straight from the colset. buildTable uses it for windows whose renderer is
         * not a tabDisplay.
         */
        colset colset;

        ColsetTableResults(colset colset) {
            this.colset = colset;
        }

        @Override
        public int getColumnCount() {
            return colset.num_focussed_columns();
        }

        @Override
        public int getColumnWidth(int column) {
            return -1;
        }

        @Override
        public DiColor getDataColor(int row, int column) {
            return null;
        }

        @Override
        public int getDataColumnCount() {
            // The data columns are the ones left after the v-dimension header columns.
            return getColumnCount() - getHeaderColumnCount();
        }

        @Override
        public int getDataRowCount() {
            return colset.num_focussed_rows();
        }

        @Override
        public String getDataString(int row, int column) {
            try {
                // For colset type 4 the first two columns are names, for types other than 4 and 6
                // the first column is a name, and type 6 has no name columns. Data column indexes
                // are shifted down by that count. Example: in type 4, column 3 reads data column
                // 1.
                if (colset.get_type() == 4) {
                    if(column < 2)
                        return colset.col_name_indirected(colset.get_envp(), row, column);
                    column -= 2;
                } else if (colset.get_type() != 6) {
                    if(column < 1)
                        return colset.col_name_indirected(colset.get_envp(), row, column);
                    column--;
                }
                return colset.column_string_indirected(colset.get_envp(), row, column, null);
            } catch (errobj_exception err) {
                return null;
            }
        }

        @Override
        public Object getDataValue(int row, int column) {
            try {
                if (colset.get_type() == 4) {
                    if(column < 2)
                        return colset.col_name_indirected(colset.get_envp(), row, column);
                    column -= 2;
                } else if (colset.get_type() != 6) {
                    if(column < 1)
                        return colset.col_name_indirected(colset.get_envp(), row, column);
                    column--;
                }
                // Uses the same column mapping as getDataString but returns the raw cell object.
                // Errors return null.
                return colset.column_data_indirected(row, column);
            } catch (errobj_exception err) {
                return null;
            }
        }

        @Override
        public String getDataFormat(int row, int column) {
            try {
                // Builds a spreadsheet-style number format: "#,##0" with group separators, or "0"
                // without. It then appends two decimals when the decimal count is negative, none
                // when it is zero, and otherwise that many zeros. Example: group separators with 3
                // decimals give "#,##0.000".
                numformat nf = cspal.get_cell_info(colset, row, column).get_format();
                if(nf == null) return null;
                int dp = nf.get_num_decimals();
                String form = nf.get_group_seperators() ? "#,##0" : "0";
                if(dp < 0) form += ".00";
                else if(dp > 0) {
                    form += ".";
                    for(int i=0; i<dp; i++)
                        form += "0";
                }
                return form;
            } catch (errobj_exception err) {
                return null;
            }
        }

        @Override
        public Map<String, String[]> getDiveHistory() {
            return new HashMap<String, String[]>();
        }

        @Override
        public String[] getColumnDiveKeys() {
            return new String[0];
        }

        @Override
        public String[] getRowDiveKeys() {
            // Row dive keys are the same v-dimension keys as getDiveKeys.
            return getDiveKeys();
        }

        @Override
        public String[] getDiveKeys() {
            if(colset.get_type() == 6)
                return new String[0];
            // One key name per v-dimension, looked up through the view's database by dimension
            // number.
            String[] dive_keys = new String[colset.get_num_v_dims()];
            for(int i=0; i<dive_keys.length; i++) {
                dive_keys[i] = colset.viewp().db().key_name(colset.get_v_dim_num(i));
            }
            return dive_keys;
        }

        @Override
        public String[] getColumnDiveValues(int column) {
            return new String[0];
        }

        @Override
        public int getColumnNextSortDirection(int column) {
            // The default direction is -1. Type 6 always returns -1, v-dimension columns default
            // to 1, and a column currently sorted at -1 switches to 1.
            int dir = -1;
            if(colset.get_type() == 6)
                return dir;
            // v-dimension columns
            if(column < colset.get_num_v_dims())
                dir = 1;
            // a column already sorted with direction -1 switches to 1.
            for(int i=0; i<colset.get_num_sort_cols(); i++) {
                // Only the first sort column that maps to this column index decides the direction.
                if(colset.find_col_indirected(colset.get_sort_col(i).get_colid()) == column) {
                    if(colset.get_sort_dir(i) == -1)
                        dir = 1;
                    break;
                }
            }
            return dir;
        }

        @Override
        public String[] getRowDiveValues(int row) {
            // header rows, the summary row, or the v-dimension values of a data row.
            if(colset.get_type() == 6)
                return new String[0];
            // Rows below numsum are header rows with no dive values. Type 2 uses nhdims, and other
            // types use nhdims + 1. Row numsum is the all-values summary row. Example: with 2
            // h-dimensions and a type other than 2, rows 0 to 2 are empty and row 3 gives the
            // all-values label.
            final int nhdims = colset.get_num_h_dims();
            final int numsum = colset.get_type() == 2 ? nhdims : nhdims + 1;
            if(row < numsum) {
                return new String[0];
            }
            if(row == numsum) {
                return new String[]{Messages.getString("widget_all_values")};
            }
            String[] dive_values = new String[colset.get_num_v_dims()];
            for(int p=0; p<dive_values.length; p++) {
                // Numeric cells are turned into display values for the matching v-dimension.
                // Non-numeric cells and failed lookups leave null entries in the array.
                Object obj = colset.column_data_indirected(p, row);
                if(obj instanceof Number) {
                    try {
                        dive_values[p] = colset.viewp().kvalue_display(colset.get_v_dim_num(p), ((Number)obj).intValue());
                    } catch(errobj_exception err) {
                    }
                }
            }
            return dive_values;
        }

        @Override
        public String[] getDiveValues(int row, int column) {
            if(colset.get_type() == 6)
                return new String[0];
            String[] dive_values = new String[colset.get_num_v_dims()];
            for(int p=0; p<dive_values.length; p++) {
                // Same lookup as getRowDiveValues, keyed by column instead of row, and without the
                // header and summary special cases.
                Object obj = colset.column_data_indirected(p, column);
                if(obj instanceof Number) {
                    try {
                        dive_values[p] = colset.viewp().kvalue_display(colset.get_v_dim_num(p), ((Number)obj).intValue());
                    } catch(errobj_exception err) {
                    }
                }
            }
            return dive_values;
        }

        @Override
        public int getHeaderColumnCount() {
            return colset.get_num_v_dims();
        }

        @Override
        public int getHeaderRowCount() {
            // Type 4 has two header rows, type 6 has none, and every other type has one.
            return colset.get_type() == 4 ?
                2 :
                colset.get_type() == 6 ? 0 : 1;
        }

        @Override
        public int getHeaderRowLines(int row) {
            return 1;
        }

        @Override
        public ReporterMap.Link getLink(int row, int column) {
            return null;
        }

        @Override
        public int getRowCount() {
            // The row count is the focussed data rows plus the header rows.
            return getDataRowCount() + getHeaderRowCount();
        }

        @Override
        public boolean isFlipped() {
            return false;
        }

        @Override
        public boolean isBlank() {
            // Reports the colset's own blank flag, not the blank_window code that isBlankColset
            // also checks.
            return colset.is_blank();
        }

        @Override
        public String getColumnName(int column) {
            try {
                // The name is read with the column as the first index and 0 as the second. Errors
                // give an empty string instead of an exception.
                return colset.col_name_indirected(colset.get_envp(), column, 0);
            } catch (errobj_exception err) {
                return "";
            }
        }

        @Override
        public String getColumnLabel(int column) {
            try {
                return colset.col_label_indirected(colset.get_envp(), column, 0);
            } catch (errobj_exception err) {
                return "";
            }
        }
    }
}
