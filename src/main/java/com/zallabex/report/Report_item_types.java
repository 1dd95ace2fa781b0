/*
 * Holds a fixed table that pairs each report item type number with a display label. The numbers
 * skip 9 and 10, so from the Crosstab Totals entry onward an entry's array position differs from
 * its id; position 9, for example, holds id 11. A label must therefore be found by matching on id,
 * not by indexing.
 */
package com.zallabex.report;

public class Report_item_types
{
    /**
     * Pairs one type number with its label; both fields are set only by the constructor.
     */
    static class ItemType
    {

        int id;
        String label;

        ItemType(int i, String s)
        {
            id = i;
            label = s;
        }
    }


    public Report_item_types()
    {
    }

    static ItemType types[] = {
        new ItemType(0, "Dimension Name"), new ItemType(1, "Dimension Value"), new ItemType(2, "Summary Name"), new ItemType(3, "Summary Value"), new ItemType(4, "Info Name"), new ItemType(5, "Info Value"), new ItemType(6, "Text"), new ItemType(7, "Crosstab Value"), new ItemType(8, "Crosstab Header"), new ItemType(11, "Crosstab Totals"), new ItemType(12, "Crosstab Row Totals"), new ItemType(13, "Parent Name"), new ItemType(14, "Parent Value"), 
        new ItemType(15, "Multicrosstab Dimension Value"), new ItemType(16, "Multicrosstab Summary Name"), new ItemType(17, "Multicrosstab Value"), new ItemType(18, "Multicrosstab Row Total"), new ItemType(19, "Multicrosstab Column Total"), new ItemType(20, "Parent Info Name"), new ItemType(21, "Parent Info Value"), new ItemType(22, "Group Name"), new ItemType(23, "Group Dimension Name"), new ItemType(24, "Group Value"), new ItemType(25, "Widget Name"), 
        new ItemType(26, "Widget Value"), new ItemType(27, "Parent String"), new ItemType(28, "Graphic"), new ItemType(29, "Cell"), new ItemType(30, "Palette Column"), new ItemType(31, "Others Value")
    };
}
