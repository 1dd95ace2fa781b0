/*
 * Builds a Report_item from an attribute object. It first reads the integer Type and uses it to
 * pick the type-specific settings held in a nested Value object. It then reads the layout, link,
 * border, background, style and exception attributes from the outer object for every type. For
 * old-style cell items it also works out a row, column and number format, and when the cell has
 * text it adds a palinfo entry to the cs_param taken from the special parameters. An unknown type
 * is reported on standard output but still gets the common attributes.
 */
package com.zallabex.report;

import com.zallabex.graphics.DiColor;
import com.zallabex.libclient.model;
import com.zallabex.libcolset.cs_param;
import com.zallabex.libcolset.cspal;
import com.zallabex.libcolset.palinfo;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libdcore.numformat;
import com.zallabex.om.obj;

public class Report_item51
{

    public Report_item51()
    {
    }

    /**
     * special_pars is dereferenced before any type check, so it must not be null. model may be
     * null and only affects parent info items.
     */
    public static Report_item parse(obj obj1, model model1, special_pars special_pars1)
    {
        Report_item report_item1 = new Report_item();
        cs_param cs_param1 = special_pars1.cs_paramp;
        report_item1.type = obj1.get_attr_int_value("Type");
        // A Value that is not itself an obj is treated as absent, so obj3 is null for items with
        // no nested settings.
        Object obj2 = obj1.get_attr_value("Value");
        if(!(obj2 instanceof obj))
            obj2 = null;
        obj obj3 = (obj)obj2;
        switch(report_item1.type)
        {
        default:
            System.out.println("Unsupported report item when parsing marker.");
            break;

        case Report_item.VALUE_SUM_NAME:
            report_item1.set_col_num(obj3.get_attr_int_value("Column_Number"));
            if(obj3.attr_exists("Real_Sum_Name"))
                report_item1.real_sum_name = 0 != obj3.get_attr_int_value("Real_Sum_name");
            else
                report_item1.real_sum_name = false;
            break;

        // Several independent options feed the number format. i records whether any of them fired,
        // and formatp is left untouched when none apply.
        case Report_item.VALUE_SUM_VALUE:
            report_item1.subtot_breaklevel = obj3.get_attr_int_value("Subtotal_Breaklevel");
            int i = 0;
            boolean flag = false;
            int j = 0;
            int k = 0;
            int l = 0;
            int i1 = 0;
            // Negative parentheses set the first format argument to 1, but a recognised
            // Summary_Type below overwrites it. For example, parentheses plus Summary_Type 1 ends
            // with 2, not 1.
            if(obj3.attr_exists("Negative_Parens", 3) && obj3.get_attr_int_value("Negative_parens") != 0)
            {
                j = 1;
                i = 1;
            }
            if(obj3.attr_exists("Summary_Type", 3))
            {
                // Only summary types 1 and 3 change the format. Any other value keeps the
                // negative-parentheses setting and does not create a format by itself.
                switch(obj3.get_attr_int_value("summary_type"))
                {
                case 1:
                    j = 2;
                    k = 0;
                    i1 = 2;
                    i = 1;
                    break;

                case 3:
                    j = 3;
                    l = 0;
                    // For summary type 3, a Percent_Type of 0 gives zero for the third format
                    // argument, and any other value gives 2.
                    if(obj3.get_attr_int_value("Percent_Type") == 0)
                        i1 = 0;
                    else
                        i1 = 2;
                    i = 1;
                    break;
                }
            }
            if(obj3.attr_exists("Skip_Zero", 3) && obj3.get_attr_int_value("Skip_Zero") != 0)
            {
                i = 1;
                flag = true;
            }
            // The second numformat argument is always true here, and the rest come from the
            // variables above. For example, Skip_Zero alone gives numformat(0, true, 0, 0, 0,
            // true).
            if(i != 0)
                report_item1.formatp = new numformat(j, true, i1, k, l, flag);
            report_item1.set_col_num(obj3.get_attr_int_value("Column_Number"));
            break;

        case Report_item.VALUE_TEXT:
            report_item1.text = (String)obj3.get_attr_value("Text");
            break;

        case Report_item.VALUE_XTAB_VALUE:
        case Report_item.VALUE_XTAB_HEADER:
        case Report_item.VALUE_XTAB_TOTALS:
        case Report_item.VALUE_XTAB_ROW_TOTALS:
            report_item1.start_col = obj3.get_attr_int_value("Start_Column");
            report_item1.end_col = obj3.get_attr_int_value("End_Column");
            break;

        case Report_item.VALUE_PARENT_NAME:
        case Report_item.VALUE_PARENT_VALUE:
        case Report_item.VALUE_PARENT_STRING:
            report_item1.parent_level = obj3.get_attr_int_value("Parent_Level");
            break;

        // The multicrosstab cases read Subcol and Summary_Column from the outer item object, not
        // from the Value object.
        case Report_item.VALUE_MCT_DIM_VALUE:
            report_item1.subcol = obj1.get_attr_int_value("Subcol");
            break;

        case Report_item.VALUE_MCT_SUM_NAME:
        case Report_item.VALUE_MCT_COL_TOTAL:
            report_item1.set_col_num(obj1.get_attr_int_value("Summary_Column"));
            report_item1.subcol = obj1.get_attr_int_value("Subcol");
            break;

        case Report_item.VALUE_MCT_VALUE:
            // Without a Value object the subtotal break level falls back to 1.
            if(obj3 != null)
                report_item1.subtot_breaklevel = obj3.get_attr_int_value("Subtotal_Breaklevel");
            else
                report_item1.subtot_breaklevel = 1;
            report_item1.set_col_num(obj1.get_attr_int_value("Summary_Column"));
            report_item1.subcol = obj1.get_attr_int_value("Subcol");
            break;

        case Report_item.VALUE_MCT_ROW_TOTAL:
            report_item1.set_col_num(obj1.get_attr_int_value("Summary_Column"));
            break;

        case Report_item.VALUE_PARENT_INFO_NAME:
        case Report_item.VALUE_PARENT_INFO_VALUE:
            // The column is stored as a key string and turned into a column number through the
            // model. With no model the column is set to -1.
            String s = (String)obj3.get_attr_value("Info_Column");
            if(model1 != null)
                report_item1.set_col_num(model1.parse_key(s));
            else
                report_item1.set_col_num(-1);
            break;

        case Report_item.VALUE_DIM_NAME:
        case Report_item.VALUE_DIM_VALUE:
        case Report_item.VALUE_INFO_NAME:
        case Report_item.VALUE_INFO_VALUE:
        case Report_item.VALUE_PALETTE_COL:
            // These types allow a missing Value object, in which case the column number keeps its
            // default.
            if(obj3 != null)
                report_item1.set_col_num(obj3.get_attr_int_value("Column_Number"));
            break;

        case Report_item.VALUE_GROUP_NAME:
        case Report_item.VALUE_GROUP_DIM_NAME:
        case Report_item.VALUE_GROUP_VALUE:
            report_item1.set_col_num(obj3.get_attr_int_value("Column_Number"));
            report_item1.group_index = obj3.get_attr_int_value("Group_Index");
            break;

        case Report_item.VALUE_WIDGET_NAME:
        case Report_item.VALUE_WIDGET_VALUE:
            report_item1.widgetLevel = obj3.get_attr_int_value("Widget_Level");
            break;

        case Report_item.VALUE_GRAPHIC:
            String s1 = (String)obj3.get_attr_value("Graphic_Filename");
            report_item1.graphic = new Report_graphic(s1);
            // Cell_Row is shifted down by one, so a stored 3 becomes row index 2.
            if(obj3.attr_exists("Cell_Row"))
                report_item1.setRowIndex(-1 + obj3.get_attr_int_value("Cell_Row"));
            break;

        case Report_item.VALUE_OLD_CELL:
            break;
        }
        // The common attributes that follow are read from the outer object for every type,
        // including unsupported ones.
        report_item1.breaklevel = obj1.get_attr_int_value("Breaklevel");
        report_item1.positional_col = obj1.get_attr_int_value("Positional_Column");
        report_item1.position = obj1.get_attr_int_value("Position");
        report_item1.ext_vert = obj1.get_attr_int_value("External_Vertical");
        // The horizontal extent is scaled by four thirds, multiplying first and then dividing as
        // integers. For example, 90 becomes 120 and 10 becomes 13.
        report_item1.ext_horiz = (4 * obj1.get_attr_int_value("External_Horizontal")) / 3;
        // These flags count as set only for positive values, so zero and negative values both mean
        // false.
        report_item1.repeat_vals = obj1.get_attr_int_value("Repeat_Values") > 0;
        report_item1.repeat_page = obj1.get_attr_int_value("Repeat_Page") > 0;
        report_item1.new_page = obj1.get_attr_int_value("Start_on_New_Page") > 0;
        report_item1.wrap_type = obj1.get_attr_int_value("Wrap_Type");
        report_item1.breaklevel_flags = obj1.get_attr_int_value("Breaklevel_flags") > 0;
        report_item1.preceding = (String)obj1.get_attr_value("Preceding");
        report_item1.trailing = (String)obj1.get_attr_value("Trailing");
        report_item1.skip_blanks = obj1.get_attr_int_value("Skip_Blanks") > 0;
        report_item1.contingentRender = obj1.get_attr_int_value("Contingent_Render") > 0;
        // When Link_Type is present, the link fields are filled only if its value is a String; a
        // non-string value leaves them all untouched.
        if(obj1.attr_exists("Link_Type"))
        {
            Object obj4 = obj1.get_attr_value("Link_type");
            if(obj4 != null && (obj4 instanceof String))
            {
                String s5 = (String)obj4;
                // Matching ignores case, and any string other than Column or Reference gives a
                // command link.
                if(s5.equalsIgnoreCase("Column"))
                    report_item1.link_type = Report_item.REP_LINK_COL;
                else
                if(s5.equalsIgnoreCase("Reference"))
                    report_item1.link_type = Report_item.REP_LINK_REF;
                else
                    report_item1.link_type = Report_item.REP_LINK_COMMAND;
                obj4 = obj1.get_attr_value("Link_Activation");
                // Activation is single only for the text Single. Anything else, including a null
                // value, gives double.
                if(obj4 != null && (obj4 instanceof String) && ((String)obj4).equalsIgnoreCase("Single"))
                    report_item1.link_activation_type = Report_item.REP_ACTIVATE_SINGLE;
                else
                    report_item1.link_activation_type = Report_item.REP_ACTIVATE_DOUBLE;
                if(obj1.attr_exists("Link_Column"))
                {
                    obj4 = obj1.get_attr_value("Link_Column");
                    if(obj4 instanceof String)
                        report_item1.link_string = (String)obj4;
                } else
                {
                    report_item1.link_string = null;
                }
            }
        } else
        if(obj1.attr_exists("Link_Column"))
        {
            Object obj5 = obj1.get_attr_value("Link_Column");
            if(obj5 != null && (obj5 instanceof String) && ((String)obj5).length() > 0)
            {
                report_item1.link_string = (String)obj5;
                report_item1.link_type = Report_item.REP_LINK_COL;
                report_item1.link_activation_type = Report_item.REP_ACTIVATE_SINGLE;
            }
        }
        report_item1.border_left = obj1.get_attr_int_value("Border_Left");
        report_item1.border_right = obj1.get_attr_int_value("Border_Right");
        report_item1.border_top = obj1.get_attr_int_value("Border_Top");
        report_item1.border_bottom = obj1.get_attr_int_value("Border_Bottom");
        report_item1.border_row_top = obj1.get_attr_int_value("Border_Row_Top");
        report_item1.border_row_bottom = obj1.get_attr_int_value("Border_Row_Bottom");
        // The background colour is set only when all three components exist. Each is masked to its
        // low eight bits, so 300 becomes 44.
        if(obj1.attr_exists("BK_RGBRed", 3) && obj1.attr_exists("BK_RGBGreen", 3) && obj1.attr_exists("BK_RGBBlue", 3))
            report_item1.bk_color = new DiColor(255 & obj1.get_attr_int_value("BK_RGBRed"), 255 & obj1.get_attr_int_value("BK_RGBGreen"), 255 & obj1.get_attr_int_value("BK_RGBBlue"));
        report_item1.skip_rows = obj1.get_attr_int_value("Background_Skip_Rows") > 0;
        report_item1.bk_row_bool = obj1.get_attr_int_value("Background_Whole_Row") > 0;
        report_item1.style = Report_style51.parse((obj)obj1.get_attr_value("Style"));
        report_item1.exception = Report_exception51.parse(obj1.get_attr_value("Exception"));
        // Old-style cells are handled last, so the row, column, format and vertical extent set
        // here override the values read above.
        if(report_item1.type == Report_item.VALUE_OLD_CELL)
        {
            // The column defaults to the positional column and is replaced only when the cell is
            // addressed by name.
            int k1 = report_item1.positional_col;
            int i2;
            // A numeric Cell_Row is shifted down by one. A Cell_Name gives both row and column
            // through the cspal helpers, and with neither attribute the row is -1.
            if(obj3.attr_exists("Cell_Row", 3))
            {
                i2 = obj3.get_attr_int_value("Cell_Row");
                i2--;
            } else
            if(obj3.attr_exists("Cell_Name", 8))
            {
                String s6 = obj3.get_attr_string_value("Cell_Name");
                i2 = cspal.cell_name_to_cell_row51(s6);
                k1 = cspal.cell_name_to_cell_col51(s6);
            } else
            {
                i2 = -1;
            }
            String s2 = obj3.get_attr_string_value("Text");
            report_item1.text = s2;
            int l2 = 0;
            // Cell format 2 is folded into 1, and any nonzero format makes the second numformat
            // argument true.
            if(obj3.attr_exists("Cell_Format", 3))
            {
                l2 = obj3.get_attr_int_value("Cell_Format");
                if(l2 == 2)
                    l2 = 1;
            }
            boolean flag1 = l2 != 0;
            int j3;
            // Without explicit decimal places, format 1 defaults to 2 and every other format to 0.
            // For example, Cell_Format 2 with no Cell_Decimal_Places ends as format 1 with 2
            // places.
            if(!obj3.attr_exists("Cell_Decimal_Places", 3))
            {
                if(l2 == 1)
                    j3 = 2;
                else
                    j3 = 0;
            } else
            {
                j3 = obj3.get_attr_int_value("Cell_Decimal_Places");
            }
            numformat numformat1 = new numformat(l2, flag1, j3, 0, 0, false);
            report_item1.formatp = numformat1;
            int k3 = obj3.get_attr_int_value("Cell_Error_Type");
            // The palette is sized for this column and row before any entry is added, even for
            // cells with no text.
            cs_param1.ensure_palette_size(k1, i2);
            // Only cells with non-empty text get a palette entry; null and empty text are skipped.
            if(s2 != null && !s2.equals(""))
            {
                palinfo palinfo1 = new palinfo(k1, i2, s2, k3, numformat1);
                cs_param1.add_palinfo(palinfo1);
            }
            // The vertical extent is forced to zero for cells, replacing the External_Vertical
            // value read earlier.
            report_item1.ext_vert = 0;
            report_item1.setRowIndex(i2);
            report_item1.set_col_num(k1);
        }
        return report_item1;
    }
}
