/*
 * Pairs a HtmlParameters instance with a blankOnWidgetFailure flag that starts false; the getter
 * hands out the held instance, so callers configure it in place.
 */
package com.zallabex.diveline;

import com.zallabex.display.HtmlParameters;

public class dlHtmlParameters {
    private HtmlParameters htmlParameters = new HtmlParameters();
    private boolean blankOnWidgetFailure = false;

    public dlHtmlParameters() {
        init();
    }

    private void init() {

    }

    public HtmlParameters getHtmlParameters() {
        return htmlParameters;
    }

    public boolean getBlankOnWidgetFailure() {
        return blankOnWidgetFailure;
    }

    public void setBlankOnWidgetFailure(boolean blankOnWidgetFailure) {
        this.blankOnWidgetFailure = blankOnWidgetFailure;
    }
}
