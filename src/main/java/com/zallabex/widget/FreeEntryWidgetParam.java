/*
 * Holds a free-entry widget's settings, which add one integer text width to the base parameter
 * attributes. A parameter is read from a stored attribute object, copied from a live
 * FreeEntryWidget, or created from a name. GetWidget turns it back into a FreeEntryWidget.
 * writeAttributes stores the width after the base attributes, so the first constructor can read a
 * written object back.
 */
package com.zallabex.widget;

import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.List;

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
// Read from the "Text_Width" attribute that writeAttributes stores.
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
sourceType = WidgetSourceType.FreeEntry;
// A new named parameter starts with width 100 and the FreeEntry source type; the other two
// constructors leave sourceType to the base class.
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

@Override
void writeAttributes(obj parent, List<view> all_views)
{
super.writeAttributes(parent, all_views);
parent.set_attr_value("Text_Width", textWidth);
}
}
