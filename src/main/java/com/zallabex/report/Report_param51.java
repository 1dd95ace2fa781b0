/*
 * Reads a report definition object into a Report_param, copying its scalar attributes and then
 * walking its macro, item, style and column arrays. Besides building the returned object, parse
 * writes into dsp: macros become palinfo entries on its cs_param, and some graphic items become
 * dependent window specs on it. Old-style cell items are folded into one palette-column item per
 * positional column, which holds them as row items.
 */
package com.zallabex.report;

import com.zallabex.libclient.model;
import com.zallabex.libcolset.cs_param;
import com.zallabex.libcolset.dep_placement;
import com.zallabex.libcolset.palinfo;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libdcore.view;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.arr;
import com.zallabex.om.obj;

import java.awt.Point;
import java.util.Vector;

public class Report_param51
{
public static Report_param parse(obj report_obj, view v, special_pars dsp)
{
// May be null, in which case the macro definitions are not read at all.
cs_param paramp = dsp.cs_paramp;
Report_param report_param = new Report_param();
model m;

// Without a view, m stays null for Report_item51.parse, and graphic items go through the
// palette-graph check below.
if (v != null) m = v.db();
else m = null;

report_param.report_category = report_obj.get_attr_int_value("Report_Category");
report_param.report_filename = report_obj.get_attr_string_value("Report_Filename");
report_param.report_type = report_obj.get_attr_int_value("Report_Type");
report_param.default_type = report_obj.get_attr_string_value("Default_Type");
report_param.summary_stack = report_obj.get_attr_int_value("Summary_Stack");
report_param.inter_column_skip = report_obj.get_attr_int_value("Column_Spacing");
report_param.pagenum_type = report_obj.get_attr_int_value("Pagenum_Type");
report_param.landscape = report_obj.get_attr_boolean_value("Landscape");
// Only the horizontal attribute is checked; when it exists both are read and has_size marks
// set_size as valid.
if (report_obj.attr_exists("Set_Size_H"))
{
    report_param.has_size = true;
    int h = report_obj.get_attr_int_value("Set_Size_H"), v2 = report_obj.get_attr_int_value("Set_Size_V");
    report_param.set_size = new Point(h, v2);
}
report_param.dive_bool = true;
arr the_macros = report_obj.get_attr_array_value("Macros");

// Elements that are not obj are skipped by the caught cast, and a macro with no Definition adds no
// palinfo.
if (the_macros != null && paramp != null)
{
    for (int i = 0; i < the_macros.get_num_elements(); i++)
    {
        obj this_macro;
        try {this_macro = (obj) the_macros.get_element(i);}
        catch (ClassCastException ce) {continue;}
        String palette = this_macro.get_attr_string_value("Name");
        String formula = this_macro.get_attr_string_value("Definition");
        if (formula != null)
        {
            palinfo pi = new palinfo(palette, formula);
            paramp.add_palinfo(pi);
        }
    }
}

report_param.items = new Vector<>();
// The type code check guards the cast to arr; any other stored type leaves items empty.
if (report_obj.attr_exists("Report_Items") && report_obj.get_attr_type("Report_Items") == -4)
{
    arr items = (arr) report_obj.get_attr_value("Report_Items");

    for (int i = 0; i < items.get_num_elements(); i++)
    if (items.get_element(i) instanceof obj)
    {
        obj item_obj = (obj) items.get_element(i);
        Report_item item = Report_item51.parse(item_obj, m, dsp);

        if (item != null)
        {
            // The first old cell at a positional column creates that column's palette item and
            // later ones reuse it; a blank cell still creates the palette item before being
            // dropped, so the column exists even when every cell in it is blank.
            if (item.type == Report_item.VALUE_OLD_CELL)
            {
                boolean this_palette_blank = isBlankPaletteItem(item);
                Report_item palette_item = null;
                for (Report_item test_item : report_param.items)
                if (test_item.type == Report_item.VALUE_PALETTE_COL && test_item.positional_col == item.positional_col)
                {
                    palette_item = test_item;
                    break;
                }

                if (palette_item == null)
                {
                    palette_item = Report_item.new_palette_item(item.positional_col);
                    report_param.items.addElement(palette_item);
                }
                if (this_palette_blank) continue;

                item.type = Report_item.VALUE_PALETTE_COL;
                palette_item.setRowItem(item.getRowIndex(), item);
            }
            else if (item.type == Report_item.VALUE_GRAPHIC && v == null)
            {
                // With no view, a page-break graphic at position 2 is not kept as an item but
                // becomes a dependent palette graph window on dsp.
                if (item.breaklevel == Report_item.BREAK_PAGE && item.position == 2)
                {
                    addPaletteGraph(dsp, item);
                }
                else report_param.items.addElement(item);
            }
            else report_param.items.addElement(item);
        }
    }
}

// Styles that parse to null are dropped, so the result can be shorter than the source array;
// without a Styles array report_param.styles is not assigned here.
if (report_obj.attr_exists("Styles") && report_obj.get_attr_type("Styles") == -4)
{
    Vector styles_list = new Vector();
    arr styles_array = (arr) report_obj.get_attr_value("Styles");

    for (int i = 0; i < styles_array.get_num_elements(); i++)
    if (styles_array.get_element(i) instanceof obj)
    {
        obj style_obj = (obj) styles_array.get_element(i);
        Report_style next_style = Report_style51.parse(style_obj);

        if (next_style != null) styles_list.addElement(next_style);
    }
    report_param.styles = new Report_style[styles_list.size()];
    styles_list.copyInto(report_param.styles);
}


// Overrides the value read earlier only when the attribute exists with type code 3.
if (report_obj.attr_exists("Column_Spacing", 3))
{
report_param.inter_column_skip = report_obj.get_attr_int_value("Column_Spacing");
}

if (report_obj.attr_exists("Columns", -4))
{
arr columns = (arr) report_obj.get_attr_value("Columns");
report_param.pos_columns = new Report_pos_column[columns.get_num_elements()];

for (int i = 0; i < report_param.pos_columns.length; i++)
{
obj next_col = (obj) columns.get_element(i);

int set_width = next_col.get_attr_int_value("Set_Width");
report_param.pos_columns[i] = new Report_pos_column();
if (set_width != 0)
{
report_param.pos_columns[i].set_width = true;
// Stored widths are scaled by 4/3 with integer division, e.g. 30 gives 40 and 31 gives 124 / 3 =
// 41.
report_param.pos_columns[i].ideal_width = (set_width * 4) / 3;
}
}
}
return report_param;
}

/**
 * Builds a dependent window spec placed at the item's column and row index, with an image graph
 * taken from the item's graphic file, and registers it on dsp.
 */
private static void addPaletteGraph(special_pars dsp, Report_item item) {
    special_pars palette_graph_spec = new special_pars();

    palette_graph_spec.win_type = 10;
    palette_graph_spec.title = "Palette Graph";
    palette_graph_spec.dependent_bool = true;
    palette_graph_spec.depp = new dep_placement(0,
            item.positional_col, item.getRowIndex());

    palette_graph_spec.graph = new graph_pars();
    palette_graph_spec.graph.set_graph_type(2305);

    graph_pars.image_pars image_pars = new graph_pars.image_pars(item.graphic.get_filename());
    image_pars.set_defaults(palette_graph_spec.graph, null, 0);

    dsp.add_dependent(palette_graph_spec);
}



/**
 * Blank means a negative positional column, or no text with all six borders zero and no background
 * colour; such cells add nothing to the palette item.
 */
private static boolean isBlankPaletteItem(Report_item item)
{
if (item.positional_col < 0)
{
return true;
}
if (item.text == null || item.text.equals("")) 
{
if (item.border_left == 0 && item.border_top == 0 &&
    item.border_right == 0 && item.border_bottom == 0 &&
    item.border_row_top == 0 && item.border_row_bottom == 0)
{
if (item.bk_color == null) return true;
}
}
return false;
}
}
