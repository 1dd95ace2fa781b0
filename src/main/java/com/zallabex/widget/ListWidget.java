/*
 * Resolves its values once, at construction. A list file named by the parameter wins, the
 * parameter's fixed values are the fallback, and an empty list is the last resort, so
 * resolvedValues is never null afterwards. GetRowValues lays out the optional all-values entry
 * followed by one standard value per resolved string. The widget's own name serves as its
 * dimension.
 */
package com.zallabex.widget;

import com.zallabex.om.errobj_exception;

import java.util.List;
import java.util.Vector;

/*
                     Widget List
                     ......................

  A widget whose values come from a fixed list or from a list file.

*/

public class ListWidget extends DimensionLikeWidget
{
private List<String> fixedValues;
private String valuesFilename;
private boolean includeAllValues;
private List<String> resolvedValues;

                //.....................................
                //        accessor functions         .
                //.....................................

public List<String> GetFixedValues() {
   return fixedValues; }
public String GetValuesFilename() {
   return valuesFilename; }
public boolean GetIncludeAllValues() {
   return includeAllValues; }


                    //..............................
                    //   constructor
                    //..............................

public ListWidget(WidgetSet widgetSet, ListWidgetParam param)
{
super(widgetSet, param);
// The fixed values are copied, so later changes to the parameter's list do not reach this widget;
// a null list stays null, so MakeParam writes it back as absent.
if(param.GetValues() != null) fixedValues = new Vector<String>(param.GetValues());
valuesFilename = param.GetValuesFilename();
includeAllValues = param.GetIncludeAllValues();
autoAssociate = param.GetAutoAssociate();

if(valuesFilename != null) {
// If the list-file read throws or returns null, the fixed values are used instead.
try {
resolvedValues = widgetSet.GetApp().GetListFileValues(valuesFilename);
} catch(errobj_exception ee) {
   }}

if(resolvedValues == null && fixedValues != null)
	resolvedValues = new Vector<String>(fixedValues);
if(resolvedValues == null) resolvedValues = new Vector<String>();
}


                //..............................
                //   MakeParam                  .
                //..............................

@Override
public WidgetParam MakeParam()
{
return new ListWidgetParam(this);
}

                    //..............................
                    //   override DimensionLikeWidget .
                    //..............................

@Override
public String GetDimension()
{
return name;
}

@Override
protected void GetRowValues(List<IWidgetValue> valueList) throws errobj_exception
{
// The all-values entry is built from the count of resolved values; for example, a three-item list
// gives the all-values entry built with 3, followed by the three items.
if(includeAllValues) valueList.add(new WidgetAllValuesValue(resolvedValues.size()));
for(String rawValue : resolvedValues)
    valueList.add(new WidgetStandardValue(rawValue));
}

@Override
public int GetNumRealValues()
{
// Excludes the all-values entry, so this equals the number of list items.
return resolvedValues.size();
}


@Override
public boolean HasAllValues()
{
return includeAllValues;
}

@Override
public String GetDateFormat()
{
    return null;
}



}
