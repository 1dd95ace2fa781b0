/*
 * Resolves the dimension name to a key id in its view at construction, then rebuilds the
 * population from that view's database on each request. AddValues is the shared builder: it places
 * an optional all-values entry and the named groups before or after the dimension rows.
 * AddDimensionValues records the row count that the all-values entry and GetNumRealValues report.
 * GetRowValues applies the dependency subset and GetUnfilteredValueList does not.
 * IndexInPopulation adds a fallback that rewrites a number typed for a date dimension into the
 * dimension's date format.
 */
package com.zallabex.widget;

import com.zallabex.col.col;
import com.zallabex.libclient.dbset;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.dates;
import com.zallabex.om.errobj_exception;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.zallabex.om.errdefns;

/*
                    One Model Widget
                    ................

    A dimension widget whose values come from one dimension of a single view,
  optionally followed or preceded by the named groups of that dimension.

*/

public abstract class OneModelWidget extends DimensionWidget
{
/**
 * Row count of the dimension column in the current set, taken before limits apply; it is null
 * until the first build and is reset at the start of each build.
 */
private Integer totalRowCount;
protected view viewp;
/**
 * Stays 0 when there is no view or no dimension, which AddValues and GetDateFormat treat as an
 * unknown dimension.
 */
private int dimensionKeyId;

                //..................................................
                //.  Constructor
                //..................................................
protected OneModelWidget(WidgetSet widgetSet, DimensionWidgetParam param, view newviewp) throws errobj_exception
{
super(widgetSet, param);
viewp = newviewp;
if(viewp != null) {
   if(dimension != null) dimensionKeyId = viewp.parse_key(dimension);
   AssociateView(viewp); }
}

                //..................................................
                //  AddValues
                //..................................................
private void AddValues(List<IWidgetValue> valueList, boolean filter) throws errobj_exception
{
// Both checks run before anything is added, so a widget without a view or dimension fails with
// nothing appended.
if(viewp == null) throw new errobj_exception(errdefns.DIERR_UNKNOWN_MODEL);
if(dimensionKeyId == 0) throw new errobj_exception(errdefns.DIERR_UNKNOWN_DIMENSION);

WidgetAllValuesValue allValuesValue = null;
// The all-values entry is added first, but its count is set only after the rows are read, once
// totalRowCount is known.
if(popOrder.GetAllValues()) {
   allValuesValue = new WidgetAllValuesValue();
   valueList.add(allValuesValue); }

if(popOrder.GetNamedGroups() == WidgetPopNameGroup.First) AddGroupValues(valueList);

try {
     AddDimensionValues(valueList, filter); }
catch(errobj_exception ee) {
    // On the empty-set error, the entries already added are kept and the trailing groups are still
    // appended.
    if(ee.number() != 1041) throw ee;
   //   in case of error 1041 (empty set), we continue on..
    }

if(popOrder.GetAllValues()) allValuesValue.SetValuesCount(totalRowCount);
if(popOrder.GetNamedGroups() == WidgetPopNameGroup.Last) AddGroupValues(valueList);
}


                //..................................................
                //  GetRowValues
                //..................................................
@Override
protected void GetRowValues(List<IWidgetValue> valueList) throws errobj_exception
{
AddValues(valueList, true);
}

                //..................................................
                //  AddDimensionValues
                //..................................................
private void AddDimensionValues(List<IWidgetValue> valueList, boolean filter) throws errobj_exception
{
// Reset first, so a failed read leaves GetNumRealValues at 0 rather than a stale count.
totalRowCount = null;
WidgetParamInfo info = new WidgetParamInfo(wset, viewp, widgetDependencies);
dbset currentSet = viewp.db().top_set();
// Only the filtered path narrows the set by the dependencies; the unfiltered path reads the
// database's top set directly.
if(filter) currentSet = info.Subset(currentSet);
if(currentSet == null) throw new errobj_exception(errdefns.DIERR_EMPTY_SET);

col dimCol = currentSet.get_kcolp(dimensionKeyId);
if(dimCol == null) throw new errobj_exception(errdefns.DIERR_NO_VALUES);
// Counted before the Skip check and before limits, so the all-values count covers every row of the
// set even when no rows are listed.
totalRowCount = dimCol.num_rows();   // make row count for "All Values"
if(popOrder.GetValues() == WidgetPopValues.Skip) return;

if(dimCol != null) viewp.db().key_populate(dimensionKeyId, dimCol);

// Add regular values
dimCol = limits.Apply(viewp, dimensionKeyId, dimCol);
for(int i = 0; i < dimCol.num_rows(); i++) {
   int index = i;
   // SortDown walks the column from its end; for example, with 4 rows, i from 0 to 3 reads indexes
   // 3, 2, 1, 0.
   if(popOrder.GetValues() == WidgetPopValues.SortDown) index = dimCol.num_rows() - (1 + i);
   int row_num = dimCol.ivalue(index);
   valueList.add(WidgetValue.CreateDimensionValue(viewp, dimensionKeyId, row_num)); }
info.Free();
}

                //..................................................
                //  AddGroupValues
                //..................................................
private void AddGroupValues(List<IWidgetValue> valueList)
{
// Only groups defined on this widget's dimension are considered, and each must also pass the
// limits.
for(int i = 0; i < viewp.num_group_names(); i++)
   if(viewp.group_dim(i) == dimensionKeyId) {
      // Empty groups are dropped only when is_spectre() is false; otherwise every group on the
      // dimension is listed.
      if(!viewp.db().is_spectre()) {
         int grp_num = viewp.group_grp_num(i);
         col groupCol = viewp.db().grp_members(dimensionKeyId, grp_num);
         // Leave the group out if it has no members.
         if(groupCol == null || groupCol.num_rows() == 0) continue; }

      String groupName = viewp.group_name(i);
      if(limits.KeepValue(groupName)) valueList.add(new WidgetStandardValue(viewp.group_name(i))); } 

}

                //.........................................................
                //   CloseView()                                          .
                //.........................................................
@Override
public final boolean CloseView(view closeview)
{
if(closeview == viewp) return true;
else return super.CloseView(closeview);
}

                //.........................................................
                //   GetNumRealValues                  .
                //.........................................................

@Override
public final int GetNumRealValues()
{
return (totalRowCount != null ? totalRowCount : 0);
}

@Override
public Set<view> GetViews()
{
Set<view> views = new HashSet<view>();
// The set always holds just this widget's view, even when that view is null.
views.add(viewp);
return views;
}

//...............................................................
// GetUnfilteredValueList
//...............................................................

@Override
public List<IWidgetValue> GetUnfilteredValueList() throws errobj_exception
{
List<IWidgetValue> pars = new ArrayList<IWidgetValue>();
AddValues(pars, false);
return pars;
}

    //..................................................
    //   GetDateFormat                   .
    //..................................................
@Override
public String GetDateFormat()
{
// A format is returned only for a known date dimension; an error while looking up the key column
// gives null instead of an exception.
if(viewp == null || dimensionKeyId == 0) return null;
else {
if(viewp.is_date_dimension(dimensionKeyId)) {
    try {
        int keyColId = viewp.find_key_colid(dimensionKeyId);
        return viewp.DateFormat(keyColId); }
    catch(errobj_exception ee) {
        return null; }
    }
else return null;
}
}

@Override
public int IndexInPopulation(IWidgetValue targetValue)
{
// When a plain standard value is not found, it gets a second try as a date. A number from 3000 to
// 70000 is formatted with this dimension's date format, the target is corrected in place to that
// text, and the text is looked up. The correction stays even if the lookup then fails.
int index = population.indexOf(targetValue);
if(index == -1 && targetValue instanceof WidgetStandardValue) {
    String dateFormat = GetDateFormat();
    // Dimensions without a date format get no fallback.
    if(dateFormat == null) return -1;
    int value = Widget.ParseNumber(targetValue.toString());
    if(value >= 3000 && value <= 70000) {
            try {
                String dateformat = dates.unparse_number_date(value, dates.parse_date_format(dateFormat));
                ((WidgetStandardValue) targetValue).correctValue(dateformat);
                return population.indexOf(new WidgetStandardValue(dateformat)); }
            catch(errobj_exception ee) {}
    }
return -1;
}
else return index;
}
}
