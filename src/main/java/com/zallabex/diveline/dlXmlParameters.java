/*
 * Holds settings for an XML export. The include-totals setting is forwarded to a wrapped
 * XmlParameters object, while a blank-on-widget-failure flag, false by default, stays in this
 * class.
 */
package com.zallabex.diveline;

import com.zallabex.display.XmlParameters;

public class dlXmlParameters
    {
    /**
     * getXmlParameters returns this instance itself, so later setIncludeTotals calls reach it.
     */
    private XmlParameters xmlParameters = new XmlParameters();
    private boolean blankOnWidgetFailure=false;

    public dlXmlParameters()
        {
        init();
        }

    private void init()
        {
        }

    public void setIncludeTotals(boolean b)
        {
        xmlParameters.setIncludeTotals(b);
        }

    public boolean getIncludeTotals()
        {
        return xmlParameters.getIncludeTotals();
        }

    public XmlParameters getXmlParameters()
        {
        return xmlParameters;
        }

    public boolean getBlankOnWidgetFailure()
        {
        return blankOnWidgetFailure;
        }

    public void setBlankOnWidgetFailure(boolean b)
        {
        blankOnWidgetFailure = b;
        }
    }
