/*
 * Holds settings for an XLS export. Footer text, totals, the xlsx flag, parent info and sheet name
 * are forwarded to one wrapped XlsParameters object. The blank-on-widget-failure flag is kept only
 * in this class. Callers that need the underlying object get it from getXlsParameters.
 */
package com.zallabex.diveline;

import com.zallabex.display.XlsParameters;

public class dlXlsParameters
    {
    /**
     * Created once per instance, and getXlsParameters returns this same object rather than a copy.
     * A setter called after a caller has fetched it still changes what that caller sees.
     */
    private XlsParameters xlsParameters = new XlsParameters();
    /**
     * False unless set, and never passed on to xlsParameters.
     */
    private boolean blankOnWidgetFailure=false;

    public dlXlsParameters()
        {
        init();
        }

    private void init()
        {
        }

    public XlsParameters getXlsParameters()
        {
        return xlsParameters;
        }

    public void setFooterText(String text)
        {
        xlsParameters.setFooterText(text);
        }

    public String getFooterText()
        {
        return xlsParameters.getFooterText();
        }

    public boolean getBlankOnWidgetFailure()
        {
        return blankOnWidgetFailure;
        }

    public void setBlankOnWidgetFailure(boolean b)
        {
        blankOnWidgetFailure = b;
        }

    public void setIncludeTotals(boolean b)
        {
        xlsParameters.setIncludeTotals(b);
        }

    public boolean getIncludeTotals()
        {
        return xlsParameters.getIncludeTotals();
        }

    public boolean getXlsX()
        {
        return xlsParameters.getXlsX();
        }

    public void setXlsX(boolean b)
        {
        xlsParameters.setXlsX(b);
        }

    public void setIncludeParentInfo(boolean b)
        {
        xlsParameters.setIncludeParentInfo(b);
        }

    public boolean getIncludeParentInfo()
        {
        return xlsParameters.getIncludeParentInfo();
        }

    public void setXlsSheetName(String s)
        {
        xlsParameters.setXlsSheetName(s);
        }

    public String getXlsSheetName()
        {
        return xlsParameters.getXlsSheetName();
        }
    }
