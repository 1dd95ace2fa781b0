/*
 * Models one report column for layout as a tree: each node keeps an ideal width, a flag saying the
 * width was fixed by the definition, and an array of child columns. set_report_column_width is
 * called per report item and only raises widths, sizing the column itself, its per-td children, or
 * the grandchildren at the item's subcol index, never touching a node whose set_width is true.
 * create_subcols and ensureSubcols size the arrays those passes index into, and fromObj and toObj
 * convert a node and its children to and from obj form.
 */
package com.zallabex.report;

import com.zallabex.graphics.DiRectangle;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.Enumeration;

public 
class Report_pos_column
{
DiRectangle bounds;
public double ideal_width;
public boolean set_width;
int colIndex;
boolean fitted;

/**
 * num_subcols can differ from subcols.length, since ensureSubcols sets it even when it leaves a
 * longer array in place.
 */
public Report_pos_column[] subcols;
public int num_subcols;

public static int default_column_width = 30;

public Report_pos_column()
{
bounds = new DiRectangle();
subcols = new Report_pos_column[0];
num_subcols = 0;
}

/**
 * Deep copy: children are copied recursively; if the source's subcols is null the copy keeps a
 * null array and a zero count.
 */
public Report_pos_column(Report_pos_column po)
{
bounds = new DiRectangle(po.bounds);
ideal_width = po.ideal_width;
set_width = po.set_width;
colIndex = po.colIndex;
fitted = po.fitted;
if (po.subcols != null)
{
num_subcols = po.subcols.length;
subcols = new Report_pos_column[num_subcols];
for (int i = 0; i < num_subcols; i++)
{
subcols[i] = new Report_pos_column(po.subcols[i]);
}
}
}

/**
 * Widths only grow here, so feeding every item of a column in turn leaves the widest result.
 */
public void set_report_column_width(Report_data rd, Report_item ri) throws errobj_exception
{
int colid = ri.get_colid_from_item(rd);
int num_kids = rd.colset.num_focussed_td_kidxs();
switch (ri.type)
{
case 30:
if (set_width) break;
int item_width = ri.get_width(rd);
ideal_width = Math.max(ideal_width, item_width);
break;

default:
if (set_width) break;
int test_width;
// A wrapping name needs only its widest word, e.g. for Total Sales the larger of the widths of
// Total and Sales; a page-wrapped item leaves the width unchanged.
if ((ri.type == Report_item.VALUE_DIM_NAME || ri.type == Report_item.VALUE_SUM_NAME || ri.type == Report_item.VALUE_INFO_NAME)
	&& ri.wrap_type == Report_item.WRAP_WRAP) 
{
// widest single word of the column name
test_width = 0;
int word_start = 0;
String str;
if (ri.type == Report_item.VALUE_SUM_NAME && ri.real_sum_name)
{
str = rd.get_real_col_name(colid);
}
else str = rd.get_col_name(colid);

if (str != null)
{
int new_start;
while ((new_start = str.indexOf(' ', word_start)) != -1)
{
test_width = Math.max(test_width, 
	ri.string_width(rd, str.substring(word_start, new_start)));
word_start = new_start + 1;
}
test_width = Math.max(test_width,
	ri.string_width(rd, str.substring(word_start, str.length())));
}
else System.out.println("Item type: " + ri.type + ", null " + ri.get_col_num());
}
else if (ri.wrap_type == Report_item.WRAP_PAGE) break;
else test_width = ri.get_width(rd);

ideal_width = Math.max(ideal_width, test_width);
break;

case 7:
case 8:
case 11:
int num_tds;
if (ri.end_col >= 0) num_tds = ri.end_col - ri.start_col;
else num_tds = rd.getFocussedTdCount() - ri.start_col;
if (num_tds <= 0) return;
// One child per td, capped by the focussed kid count: e.g. 2 existing children, 5 tds and 4 kids
// gives max(2, 5) = 5, then min(5, 4) = 4.
int num_useful_kids = Math.max(subcols.length, num_tds);
num_useful_kids = Math.min(num_useful_kids, num_kids);
ensureSubcols(num_useful_kids);

for (int i = 0; i < num_useful_kids; i++)
{
if (!subcols[i].set_width)
{
test_width = 0;
int col = i + ri.start_col;
switch (ri.type)
{
case 7:
for (int row = 0; row < rd.getRecordCount(); row++)
{
test_width = Math.max(test_width,
	ri.string_width(rd, rd.td_get_cell(colid, row, col, ri.formatp)) 
	+ ri.getDecorationWidth(rd, null));
}
break;

case 8:
test_width = ri.string_width(rd, rd.td_col_header(col));
break;

case 11:
test_width = ri.string_width(rd, rd.td_col_total(colid, col, ri.formatp)) 
	+ ri.getDecorationWidth(rd, null);
break;
}
subcols[i].ideal_width = Math.max(subcols[i].ideal_width, test_width + 4);
}
}
break;

case 15:
case 16:
case 17:
case 19:
int num_mct_tds = rd.getFocussedTdCount();
if (num_mct_tds <= 0) return;
int num_useful_mct_kids = Math.max(subcols.length, num_mct_tds);
num_useful_mct_kids = Math.min(num_useful_mct_kids, num_kids);
ensureSubcols(num_useful_mct_kids);

int first_subcol;
// A negative subcol sizes grandchild slot 0, unless another multi-column item at the same
// positional column carries its own subcol, in which case this item returns without sizing.
if (ri.subcol < 0)
{
for (Enumeration e = rd.items.elements(); e.hasMoreElements();)
{
Report_item next_item = (Report_item) e.nextElement();
if (next_item != null && next_item.positional_col == ri.positional_col
	&& (next_item.type == Report_item.VALUE_MCT_DIM_VALUE
	|| next_item.type == Report_item.VALUE_MCT_SUM_NAME
	|| next_item.type == Report_item.VALUE_MCT_VALUE
	|| next_item.type == Report_item.VALUE_MCT_COL_TOTAL)
	&& next_item.subcol >= 0)
{
return;
}
}
first_subcol = 0;
}
else first_subcol = ri.subcol;

for (int i = 0; i < num_useful_mct_kids; i++)
{
Report_pos_column next_col_to_use = subcols[i];
// Grows this child's own children so index first_subcol exists, keeping existing entries.
if (first_subcol >= next_col_to_use.subcols.length)
{
int old_num_subcols = next_col_to_use.subcols.length;
int new_num_subcols = first_subcol + 1;
Report_pos_column[] new_subcols_array = new Report_pos_column[new_num_subcols];
System.arraycopy(next_col_to_use.subcols, 0, new_subcols_array, 0, 
				Math.min(old_num_subcols, new_num_subcols));
next_col_to_use.subcols = new_subcols_array;
for (int j = old_num_subcols; j < new_num_subcols; j++)
{
next_col_to_use.subcols[j] = new Report_pos_column();
}
next_col_to_use.num_subcols = new_num_subcols;
}

if (!subcols[i].subcols[first_subcol].set_width)
{
test_width = 0;
switch (ri.type)
{
case 17:
for (int row = 0; row < rd.getRecordCount(); row++)
{
int record_num = row;
test_width = Math.max(test_width,
	ri.string_width(rd, rd.mct_value(colid, i, record_num, 
		ri.subtot_breaklevel, ri.formatp)) 
		+ ri.getDecorationWidth(rd, null));
}
break;

case 16:
String txt;
int dive_num = ri.get_col_num();

// A column number past the summary ids measures an empty string.
if (dive_num >= rd.summary_colids.length) txt = "";
else txt = rd.get_col_name(rd.summary_colids[ri.get_col_num()]);
test_width = Math.max(test_width, ri.widest_word_width(rd, txt));
break;

case 15:
test_width = Math.max(test_width, 
	ri.widest_word_width(rd, rd.td_col_header(i)));
break;

case 19:
test_width = ri.string_width(rd, rd.td_col_total(colid, i, ri.formatp)) 
	+ ri.getDecorationWidth(rd, null);
break;
}

// Page-wrapped items measure but do not store; others store the width plus 6.
if (ri.wrap_type != Report_item.WRAP_PAGE)
{
subcols[i].subcols[first_subcol].ideal_width = Math.max(
	subcols[i].subcols[first_subcol].ideal_width, test_width + 6);
}
}
}
break;

}
}

/**
 * Grows subcols only when it is shorter than the request, keeping existing children; num_subcols
 * is set to the request either way.
 */
private void ensureSubcols(int num_subcols)
{
int old_num_subcols_len = subcols.length;
this.num_subcols = num_subcols;
if (old_num_subcols_len >= num_subcols) return;
Report_pos_column[] new_subcols = new Report_pos_column[num_subcols];
System.arraycopy(subcols, 0, new_subcols, 0, old_num_subcols_len);
for (int i = old_num_subcols_len; i < new_subcols.length; i++)
{
new_subcols[i] = new Report_pos_column();
}
subcols = new_subcols;
}

/**
 * For these types the top level is resized to exactly the focussed td count, dropping or adding
 * children, and each child then gets at least subcol + 1 children, so a subcol of -1 adds none.
 */
public void create_subcols(Report_data rd, Report_item ri)
{
int num_subcols_to_use = 0;

switch (ri.type)
{
case 7:
case 15:
case 17:
case 16:
case 19:
num_subcols_to_use = rd.getFocussedTdCount();
if (num_subcols_to_use <= 0) return;
int old_subcols_len = subcols.length;
Report_pos_column[] new_subcols = new Report_pos_column[num_subcols_to_use];
System.arraycopy(subcols, 0, new_subcols, 0, Math.min(old_subcols_len, num_subcols_to_use));
subcols = new_subcols;
for (int i = old_subcols_len; i < num_subcols_to_use; i++)
{
subcols[i] = new Report_pos_column();
}
num_subcols = num_subcols_to_use;

// now ensure that each subcol has enough subcols

for (int i = 0; i < num_subcols_to_use; i++)
{
Report_pos_column next_col_to_use = subcols[i];
int old_num_subsubcols = next_col_to_use.subcols.length;
int new_num_subsubcols = ri.subcol + 1;
if (old_num_subsubcols < new_num_subsubcols)
{
Report_pos_column[] new_subsubcols_array = new Report_pos_column[new_num_subsubcols];
System.arraycopy(next_col_to_use.subcols, 0, new_subsubcols_array, 0, 
				Math.min(old_num_subsubcols, new_num_subsubcols));
next_col_to_use.subcols = new_subsubcols_array;
for (int j = old_num_subsubcols; j < new_num_subsubcols; j++)
{
next_col_to_use.subcols[j] = new Report_pos_column();
}
next_col_to_use.num_subcols = new_num_subsubcols;
}
}
break;

}
}

/**
 * Recurses into Subcols; a Set_Width of 0 means the width is not fixed, and any other value is
 * taken as is.
 */
static Report_pos_column fromObj(obj pobj)
{
Report_pos_column pc = new Report_pos_column();
int sw = pobj.get_attr_int_value("Set_Width");
if (sw != 0)
{
pc.set_width = true;
pc.ideal_width = sw;
}
arr subcol_arr = pobj.get_attr_array_value("Subcols");
if (subcol_arr != null)
{
pc.num_subcols = subcol_arr.get_num_elements();
pc.subcols = new Report_pos_column[pc.num_subcols];
for (int i = 0; i < pc.num_subcols; i++)
{
obj subcol_obj = (obj) subcol_arr.get_element(i);
pc.subcols[i] = fromObj(subcol_obj);
}
}
return pc;
}

/**
 * Writes the width only when fixed, truncated to int, and 0 otherwise, so a free width reads back
 * as unfixed; children are written only when there are any.
 */
obj toObj()
{
obj pobj = new obj();
pobj.set_attr_value("Set_Width", Integer.valueOf(set_width ? (int) ideal_width : 0));
int num_subcols_to_write = subcols == null ? 0 : subcols.length;
if (num_subcols_to_write > 0)
{
arr to_write = new arr(num_subcols_to_write);
for (int i = 0; i < num_subcols_to_write; i++)
{
to_write.set_element(i, subcols[i].toObj());
}
pobj.set_attr_value("SubCols", to_write);
}
return pobj;
}
}
