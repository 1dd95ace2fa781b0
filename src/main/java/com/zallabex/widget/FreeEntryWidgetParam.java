package com.zallabex.widget;

import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

/**
 * Parameters for a free entry widget; adds only the text width to the common widget parameters.
 */
public class FreeEntryWidgetParam extends WidgetParam
{

private int textWidth;

                //...................................
                //  accessor functions             .
                //...................................

public int GetTextWidth() {
   return textWidth; }
public void SetTextWidth(int newTextWidth) {
   textWidth = newTextWidth; }

                //...................................
                //   constructors
                //...................................

public FreeEntryWidgetParam(obj aParam) throws errobj_exception
{
super(aParam);
// Read from the stored "Text_Width" attribute, so it round-trips with the widget through the
// widget constructor below.
textWidth = aParam.get_attr_int_value("Text_Width");
}

public FreeEntryWidgetParam(FreeEntryWidget aWidget)
{
super(aWidget);
textWidth = aWidget.GetTextWidth();
}

public FreeEntryWidgetParam(String aName)
{
super(aName);
// Default width used when a param is created from a name only.
textWidth = 100;
}

                //.........................................
                //  GetWidget 
                //.........................................

@Override
IWidget GetWidget(WidgetSet widgetSet) throws errobj_exception
{
return new FreeEntryWidget(widgetSet, this);
}
}
