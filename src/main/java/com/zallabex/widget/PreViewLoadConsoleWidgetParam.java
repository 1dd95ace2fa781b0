/*
 * Adds one integer to the dimension widget parameters, the position of the console view, and
 * builds a ConsoleDimensionWidget bound to that view. Only the two-argument GetWidget from
 * WidgetCreator can create a widget. The one-argument form always throws a bad-argument error,
 * because it has no view list. ParseOldParamObj reads the older layout through ReadOld, then sets
 * the index and forces the Model source type.
 */
package com.zallabex.widget;

import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.List;
import com.zallabex.om.errdefns;

/*
                        Console widget param
                        ....................

   The widget's view is taken by "Console_View_Index" from the list of
 views passed to GetWidget.
*/

public class PreViewLoadConsoleWidgetParam extends DimensionWidgetParam implements WidgetCreator
{

private int consoleViewIndex;
   //.........................................
   //   private constructor                  .
   //.........................................

private PreViewLoadConsoleWidgetParam()
{}

                //...................................
                //   constructors
                //...................................

public PreViewLoadConsoleWidgetParam(obj aParam) throws errobj_exception
{
super(aParam);
consoleViewIndex = aParam.get_attr_int_value("Console_View_Index");
}


                //.........................................
                //   GetWidget
                //.........................................
@Override
public Widget GetWidget(WidgetSet widgetSet, List<view> views) throws errobj_exception
{
// List.get throws IndexOutOfBoundsException when the stored index is outside the list; for
// example, index 2 with two views.
return new ConsoleDimensionWidget(widgetSet, this, views.get(consoleViewIndex));
}

                //.........................................
                //   GetWidget
                //.........................................

@Override
public IWidget GetWidget(WidgetSet widgetSet) throws errobj_exception
{
throw new errobj_exception(errdefns.DIERR_BAD_ARG);
}

                 //........................................................
                 // static  ParseOldParamObj
                 //........................................................
public static WidgetParam ParseOldParamObj(obj widgetObj)
{
PreViewLoadConsoleWidgetParam newParam = new PreViewLoadConsoleWidgetParam();
newParam.ReadOld(widgetObj);

// The index is read after ReadOld, so this attribute sets the field whatever ReadOld did with it.
newParam.consoleViewIndex = widgetObj.get_attr_int_value("Console_View_Index");
newParam.sourceType = WidgetSourceType.Model;

return newParam;
}


}
