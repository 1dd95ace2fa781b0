/*
 * Carries the list widget settings between a stored attribute object, a live ListWidget and a
 * default built from a name. Reading checks that each attribute exists, so absent ones keep their
 * defaults. Writing skips the value list and filename when they are null but always writes both
 * flags, so an object that is written and read back gives the same settings. GetWidget builds a
 * ListWidget from these fields, and the widget then resolves the actual values.
 */
package com.zallabex.widget;

import com.zallabex.libdcore.view;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.List;
import java.util.Vector;

/*
                               List Widget Param
                               .................

       Parameters of a list widget: the fixed values, the values file,
      whether an "all values" entry is included, and auto-association.

*/

public class ListWidgetParam extends WidgetParam
{

private List<String> values;
private String valuesFilename;
private boolean includeAllValues;
private boolean autoAssociate;

                //...................................
                //  accessor functions             .
                //...................................

public List<String> GetValues() {
   return values; }
public void SetValues(List<String> newValues) {
   values = newValues; }

public String GetValuesFilename() {
   return valuesFilename; }
public void SetValuesFilename(String newFilename) {
   valuesFilename = newFilename; }

public boolean GetIncludeAllValues() {
   return includeAllValues; }
public void SetIncludeAllValues(boolean newIncludeAllValues) {
   includeAllValues = newIncludeAllValues; }

public boolean GetAutoAssociate() {
    return autoAssociate; }
public void SetAutoAssociate(boolean newAutoAssociate) {
    autoAssociate = newAutoAssociate; }






              //...................................
              //         constructors          .
              //...................................

public ListWidgetParam(obj aParam) throws errobj_exception
{
super(aParam);

// A missing attribute leaves its field at the Java default: null for the values and the filename,
// false for the flags.
if(aParam.attr_exists("List_Values")) values = aParam.get_attr_array_value("List_Values").ToStringList();
if(aParam.attr_exists("List_Filename")) valuesFilename = aParam.get_attr_string_value("List_Filename");
if(aParam.attr_exists("Include_Allvalues")) includeAllValues = aParam.get_attr_boolean_value("Include_Allvalues");
if(aParam.attr_exists("Auto_Associate")) autoAssociate = aParam.get_attr_boolean_value("Auto_Associate");
else autoAssociate = false;
}

public ListWidgetParam(ListWidget aWidget)
{
super(aWidget);
// Copies the widget's fixed values, not its resolved ones, so values loaded from a list file are
// never written into the parameter.
if(aWidget.GetFixedValues() != null) values = new Vector<String>(aWidget.GetFixedValues());
valuesFilename = aWidget.GetValuesFilename();
includeAllValues = aWidget.GetIncludeAllValues();
autoAssociate = aWidget.GetAutoAssociate();
}

public ListWidgetParam(String widgetName)
{
super(widgetName);
values = null;
valuesFilename = null;
includeAllValues = false;
autoAssociate = false;
}


                             //.........................
                             // GetWidget              .
                             //.........................
@Override
IWidget GetWidget(WidgetSet widgetSet) throws errobj_exception
{
return new ListWidget(widgetSet, this);
}

                             //.........................
                             // writeAttributes        .
                             //.........................
@Override
void writeAttributes(obj parent, List<view> all_views)
{
super.writeAttributes(parent, all_views);
// The list is wrapped in an arr for storage; the attribute constructor reads it back with
// ToStringList.
if(values != null) parent.set_attr_value("List_Values", new arr(values));
if(valuesFilename != null) parent.set_attr_value("List_Filename", valuesFilename);
// Both flags are written even when false, so a stored object always carries them.
parent.set_attr_value("Include_Allvalues", includeAllValues); 
parent.set_attr_value("Auto_Associate", autoAssociate); 
}

}
