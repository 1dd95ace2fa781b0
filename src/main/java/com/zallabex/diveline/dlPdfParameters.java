/*
 * Holds PDF output settings: compression (on by default), font embedding (off),
 * blank-on-widget-failure (off) and optional footer text (null by default), along with a set of
 * canvas settings.
 */
package com.zallabex.diveline;

import com.zallabex.display.CanvasParameters;

public class dlPdfParameters {
    /**
     * Created once per instance and returned as-is by getCanvasParameters, so every caller shares
     * and edits this same object.
     */
    private CanvasParameters canvasParameters = new CanvasParameters();

    private boolean compress = true;
    private boolean embedFonts = false;
    private boolean blankOnWidgetFailure = false;

    private String footerText = null;

    public dlPdfParameters() {
        initDefaults();
    }

    private void initDefaults() {

    }

    public CanvasParameters getCanvasParameters() {
        return canvasParameters;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public boolean getEmbedFonts() {
        return embedFonts;
    }

    public void setEmbedFonts(boolean embedFonts) {
        this.embedFonts = embedFonts;
    }

    public boolean getCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public boolean getBlankOnWidgetFailure() {
        return blankOnWidgetFailure;
    }

    public void setBlankOnWidgetFailure(boolean blankOnWidgetFailure) {
        this.blankOnWidgetFailure = blankOnWidgetFailure;
    }
}
