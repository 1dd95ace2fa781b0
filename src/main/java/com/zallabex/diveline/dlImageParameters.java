/*
 * Collects the settings for producing an image: size bounds, page position, paging, scaling,
 * margins, antialiasing, marker-size use, palette override and blank-on-failure behaviour. Most
 * settings are plain fields, each starting at the matching public DEFAULT constant. Margin use and
 * transparent background, however, are pushed into a CanvasParameters owned by this object, which
 * getCanvasParameters exposes.
 */
package com.zallabex.diveline;

import com.zallabex.display.CanvasParameters;
import com.zallabex.graphics.DiColor;

import java.awt.Dimension;
import java.awt.Point;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

public class dlImageParameters {
    public static final Dimension DEFAULT_MIN_SIZE = new Dimension(1,1);
    public static final Dimension DEFAULT_MAX_SIZE = new Dimension(2000,2000);
    public static final Point DEFAULT_PAGE = new Point(0,0);
    public static final boolean DEFAULT_ANTIALIASING = false;
    public static final boolean DEFAULT_PAGEABLE = false;
    public static final boolean DEFAULT_SCALABLE = true;
    public static final boolean DEFAULT_USE_MARGINS = false;
    public static final boolean DEFAULT_USE_MARKER_SIZE = false;
    public static final boolean DEFAULT_BLANK_ON_WIDGET_FAILURE = false;

    private CanvasParameters canvasParameters;
    private Dimension minimumSize = DEFAULT_MIN_SIZE;
    private Dimension maximumSize = DEFAULT_MAX_SIZE;
    private boolean pageable = DEFAULT_PAGEABLE;
    private Point page = DEFAULT_PAGE;
    private boolean antialiasing = DEFAULT_ANTIALIASING;
    private boolean useMargins = DEFAULT_USE_MARGINS;
    private boolean allowScaling = DEFAULT_SCALABLE;
    private boolean useMarkerSize = DEFAULT_USE_MARKER_SIZE;
    private boolean blankOnWidgetFailure = DEFAULT_BLANK_ON_WIDGET_FAILURE;
    private DiColor[] paletteOverride;

    public dlImageParameters() {
        // Margins start off, so padding starts reduced, and scroll mode is disabled for every
        // instance.
        canvasParameters = new CanvasParameters();
        canvasParameters.setReducedPadding(!useMargins);
        canvasParameters.setDisableScrollMode(true);
    }

    /**
     * Puts the page back to DEFAULT_PAGE, the point 0,0.
     */
    protected void unsetPages() {
        page = DEFAULT_PAGE;
    }

    public void setAllowScaling(boolean allowScaling) {
        this.allowScaling = allowScaling;
    }

    public boolean getAllowScaling() {
        return allowScaling;
    }

    /**
     * Stores the flag and mirrors it inverted into CanvasParameters, so true turns reduced padding
     * off.
     */
    public void setUseMargins(boolean useMargins) {
        this.useMargins = useMargins;
        canvasParameters.setReducedPadding(!this.useMargins);
    }

    public boolean getUseMargins() {
        return useMargins;
    }

    public void setPageable(boolean pageable) throws dlException_Invalid {
        this.pageable = pageable;
    }

    public boolean getPageable() {
        return pageable;
    }

    /**
     * Sets the minimum and maximum to the same Dimension object.
     */
    public void setSize(Dimension d) {
        setMinimumSize(d);
        setMaximumSize(d);
    }

    /**
     * Converts paper inches to pixels at 96 per inch, truncating; NA_LETTER at 8.5 by 11 inches
     * gives 816 by 1056.
     */
    public void setMediaSize(MediaSizeName mediaSizeName) {
        MediaSize temp = MediaSize.getMediaSizeForName(mediaSizeName);
        int workingX = (int) (temp.getX(MediaSize.INCH) * 96);
        int workingY = (int) (temp.getY(MediaSize.INCH) * 96);
        setSize(new Dimension(workingX, workingY));
    }

    public void setUseMarkerSize(boolean useMarkerSize){
        this.useMarkerSize = useMarkerSize;
    }

    public boolean getUseMarkerSize(){
        return this.useMarkerSize;
    }

    public void setMinimumSize(Dimension d) {
        this.minimumSize = d;
    }

    public void setMaximumSize(Dimension d) {
        this.maximumSize = d;
    }

    /**
     * Kept only in CanvasParameters; getTransparentBackground reads it back from there.
     */
    public void setTransparentBackground(boolean flag) {
        canvasParameters.setTransparentBackground(flag);
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    /**
     * Stores the caller's Point itself, while getPage hands back copies.
     */
    public void setPage(Point page) {
        this.page = page;
    }

    public void setBlankOnWidgetFailure(boolean blankOnWidgetFailure) { this.blankOnWidgetFailure = blankOnWidgetFailure; }

    /**
     * Starts null; the array is stored without copying.
     */
    public void setPaletteOverride(DiColor[] palette) {
        paletteOverride = palette;
    }

    public Dimension getMinimumSize() {
        return minimumSize;
    }

    public Dimension getMaximumSize() {
        return maximumSize;
    }

    public boolean getTransparentBackground() {
        return canvasParameters.getTransparentBackground();
    }

    public boolean getAntialiasing() {
        return antialiasing;
    }

    /**
     * Returns a clone so that callers cannot move the stored page through the result.
     */
    public Point getPage() {
        return (Point) this.page.clone();
    }

    public CanvasParameters getCanvasParameters() {
        return canvasParameters;
    }

    public boolean getBlankOnWidgetFailure() { return blankOnWidgetFailure; }

    public DiColor[] getPaletteOverride() {
        return paletteOverride;
    }
}
