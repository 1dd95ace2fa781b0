/*
 * Builds the item list of a report. runReport collects the colset, parameters, flags, title and
 * format into a fresh ReportState, picks a builder by matching the report title in REPORT_TYPES,
 * and gives the state a default layout; executeBuilder then runs that builder and stores the
 * layout on the parameters. Each builder clears the parameter's items, adds the header items, adds
 * its own dimension and total items, and finishes with addSummaryItems for row labels and
 * per-column headers, summaries and info values. Every item goes through addItem, which lets the
 * state's format adjust it before appending. Flag bits in state.flags choose borders (2), the
 * right-hand subtotal position (8), bottom subtotals (4 to suppress, 0x10 for position 1) and the
 * header lines (1, 0x20, 0x100).
 */
package com.zallabex.reporter;

import com.zallabex.graphics.DiColor;
import com.zallabex.i18n.Messages;
import com.zallabex.libcolset.colset;
import com.zallabex.om.errobj_exception;
import com.zallabex.report.Report_data;
import com.zallabex.report.Report_item;
import com.zallabex.report.Report_layout;
import com.zallabex.report.Report_param;
import com.zallabex.report.Report_style;

import java.util.Vector;

/**
 * Only static members; the one piece of class-wide state is the REPORT_TYPES table, and everything
 * specific to a run travels in the ReportState passed between methods.
 */
class ReportAssembler implements ReportKind {
    /**
     * Bit of state.flags tested by addHeaderItems; when set, a "$DATE" text line is added and the
     * following header lines move down 15.
     */
    public static final int DATE_HEADER_FLAG = 1;

    /**
     * Available report types.
     * Each entry maps a title to a report kind key and the builder that lays it out.
     */
    static ReportTypeEntry[] REPORT_TYPES = {
        new ReportTypeEntry("Tabular Report", "Tabular", new TabularBuilder()),
        new ReportTypeEntry("Indented Report", "Intended MultiTab", new IndentedBuilder()),
        new ReportTypeEntry("Multitab Report", "Tabular Multitab", new MultitabBuilder())
    };

    /**
     * Builds a default layout with one column per data type/index pair.
     *
     * @param state current report state
     * @return the layout for this data
     */
    static Report_layout createLayout(ReportState state) {
        Report_param rep_param = state.reportParam;
        Report_layout ret_lay = new Report_layout();

        // With skip_empty set, addSummaryItems passes over layout columns that have no data
        // entries instead of giving them a header and a positional column.
        ret_lay.skip_empty = true;

        if (rep_param.data_types != null && rep_param.data_idxs != null) {
            // The column count is the shorter of the two arrays, so unpaired entries are dropped:
            // 3 types and 2 indexes give 2 columns, pairing types[0] with idxs[0] and types[1]
            // with idxs[1]. When either array is null, cols is not assigned here at all.
            ret_lay.cols = new Report_layout.Column[Math.min(rep_param.data_types.length, rep_param.data_idxs.length)];
            for (int i = 0; i < rep_param.data_types.length && i < rep_param.data_idxs.length; i++) {
                Report_layout.Column col = new Report_layout.Column();
                col.data_types = new int[1];
                col.data_types[0] = rep_param.data_types[i];
                col.data_indexes = new int[1];
                col.data_indexes[0] = rep_param.data_idxs[i];
                ret_lay.cols[i] = col;
            }
        }

        // The default layout has no row labels and hides nothing.
        ret_lay.row_labels = null;
        ret_lay.hidden_types = null;
        ret_lay.hidden_idxs = null;

        return (ret_lay);
    }

    /**
     * Makes a new ReportState for each call, so runs share nothing except the REPORT_TYPES table
     * and its builder instances.
     */
    static void runReport(colset colset, Report_param par,
                          String rpt_type, String reportFormat, int flags,
                          String title, REPFORMAT repformat) throws errobj_exception {
        ReportState state = new ReportState();
        state.format = repformat;
        state.colset = colset;
        state.reportParam = par;
        state.flags = flags;
        state.label = title;
        // rpt_type must equal a table title exactly (String.equals, case-sensitive); the first
        // match wins. Without a match, reportType and callback keep whatever the new state holds,
        // and executeBuilder raises error 1053 if the callback is null.
        for (int i = 0; i < REPORT_TYPES.length; i++) {
            if (REPORT_TYPES[i].title.equals(rpt_type)) {
                state.reportType = REPORT_TYPES[i].key;
                state.callback = REPORT_TYPES[i].builder;
                break;
            }
        }

        // A null reportFormat leaves the state's own value in place; addHeaderItems adds a format
        // line only when state.reportFormat is non-null.
        if (reportFormat != null) {
            state.reportFormat = reportFormat;
        }

        // The layout must be set before the builder runs, because addSummaryItems and
        // createNameItem read state.layout.
        state.layout = createLayout(state);
        executeBuilder(state);
    }

    static void executeBuilder(ReportState state) throws errobj_exception {
        Report_param par = state.reportParam;

        ReportAction format_callback = state.callback;
        // Error 1053 is raised before any item is cleared or added, so a missing builder leaves
        // the parameter's items untouched.
        if (format_callback == null) throw new errobj_exception(1, 1053);
        format_callback.apply(state);

        // The builder may replace the layout in the state; whatever reference the state holds
        // after it runs, null included, becomes par.layoutp.
        if (state.layout != null) {
            par.layoutp = state.layout;
        } else {
            par.layoutp = null;
        }
    }

    static void addItem(ReportState state, Report_item item) throws errobj_exception {
        Report_param rep_param = state.reportParam;

        // A null item is ignored and the format hook is not called.
        if (item == null) return;
        // The format hook runs before the item is stored, so the list holds the adjusted item;
        // state.format must be non-null for any non-null item.
        state.format.formatItem(state, item);

        // The vector is created lazily, so after clearItems the first added item starts a new
        // list; items keep the order in which they were added.
        if (rep_param.items == null) rep_param.items = new Vector<Report_item>();
        rep_param.items.add(item);
    }

    static void clearItems(Report_param rep_param) throws errobj_exception {
        if (rep_param == null) return;
        // Nulling the list instead of emptying it makes the next addItem create a new vector; a
        // null parameter is ignored.
        rep_param.items = null;
    }


    static void addHeaderItems(ReportState state, int[] curvert) throws errobj_exception {
        Report_item title_item;
        // vpos is the vertical offset for the next header line. The date adds 15, the format text
        // 28, and the parent string 12 per parent plus 15. With flags 0x101, a format and 2
        // parents: date, vpos 15; format at 15, vpos 43; parent string at 43, vpos 43 + 24 + 15 =
        // 82. The date and page number items get no ext_vert here.
        int vpos = 0;
        int flags = state.flags;

        if (curvert != null) curvert[0] = vpos;

        // Bit 0x20 adds the page-number line; it does not move vpos.
        if ((flags & 0x20) != 0) {
            title_item = createPageNumberItem();
            title_item.flags = 8201;
            addItem(state, title_item);
        }
        if ((flags & DATE_HEADER_FLAG) != 0) {
            title_item = createTextItem(state, "$DATE", -1, -3, 1);
            title_item.style.internal_spacing = 15;
            title_item.flags = 8197;
            addItem(state, title_item);
            vpos += 15;
        }

        if (state.reportFormat != null) {
            title_item = createPlainTextItem(state.reportFormat);
            title_item.ext_vert = vpos;
            vpos += 28;
            title_item.flags = 8195;
            addItem(state, title_item);
        }

        // Bit 0x100 adds a parent-string item for parent level 0 that skips all-values parents,
        // left-justified (justification 0) and placed below the lines above it.
        if ((flags & 0x100) != 0) {
            title_item = createStyledItem(Report_item.VALUE_PARENT_STRING, -1,
                    -1, 1, 0);
            title_item.parent_level = 0;
            title_item.parent_skip_allvals = true;
            title_item.ext_vert = vpos;
            title_item.style.justification = 0;
            title_item.style.internal_spacing = 15;
            title_item.flags = 8257;
            addItem(state, title_item);
            // Reserves 12 per parent that Report_data.num_parents reports for level 0 of the
            // colset, so the parent list's height depends on the data.
            vpos += 12 * Report_data.num_parents(state.colset, 0, true);
            vpos += 15;
        }
        if (curvert != null) curvert[0] = 0;
    }

    /**
     * Text comes from the localized "page_num" message with "$PAGE" as its argument; the item
     * breaks per page at positional column -2, position 3.
     */
    static Report_item createPageNumberItem() throws errobj_exception {
        Report_item item = new Report_item();
        item.style = Report_style.text();
        item.type = Report_item.VALUE_TEXT;
        item.text = Messages.formatString("page_num", "$PAGE");
        item.breaklevel = Report_item.BREAK_PAGE;
        item.positional_col = -2;
        item.position = 3;
        item.flags = 9;
        return (item);
    }

    /**
     * Shares the page break and positional column -2 of the page-number item but uses position 1;
     * it wraps long text and has internal spacing 15.
     */
    static Report_item createPlainTextItem(String text) throws errobj_exception {
        Report_item item = new Report_item();
        item.style = Report_style.text();
        item.type = Report_item.VALUE_TEXT;
        item.text = text;
        item.breaklevel = Report_item.BREAK_PAGE;
        item.positional_col = -2;
        item.position = 1;
        item.flags = 3;
        item.style.internal_spacing = 15;
        item.wrap_type = Report_item.WRAP_WRAP;
        return (item);
    }

    /**
     * Gives a plain text item with the break level and placement passed in; callers set its flags
     * afterwards when they need them.
     */
    static Report_item createTextItem(ReportState state, String text,
                                      int breaklevel, int positional_col, int position) throws errobj_exception {
        Report_item item = new Report_item();
        item.style = Report_style.text();
        item.type = Report_item.VALUE_TEXT;
        item.breaklevel = breaklevel;
        item.positional_col = positional_col;
        item.position = position;
        item.text = text;
        return (item);
    }

    static Report_item createStyledItem(int Report_item_type,
                                        int breaklevel, int positional_col, int position, int col_num)
            throws errobj_exception {
        Report_item item = new Report_item();
        item.style = Report_style.text();
        item.type = Report_item_type;
        item.breaklevel = breaklevel;
        item.positional_col = positional_col;
        item.position = position;
        // The column number is applied through set_col_num before the type-specific style is
        // chosen.
        item.set_col_num(col_num);
        // Matches the raw type values 0, 4 and 2 rather than named constants. Types 0 and 4 wrap
        // with justification 0; type 2 does the same and adds spacing 10 and the color (128, 0,
        // 64). Any other type keeps the default text style.
        switch (Report_item_type) {
            case 0:
            case 4:
                item.wrap_type = Report_item.WRAP_WRAP;
                item.style.justification = 0;
                break;
            case 2:
                item.wrap_type = Report_item.WRAP_WRAP;
                item.style.justification = 0;
                item.style.internal_spacing = 10;
                item.style.style_color = new DiColor(128, 0, 64);
                break;
            default:
                break;
        }
        return (item);
    }

    // Adds borders around the item and clears its top and bottom lines.
    static void addBorders(Report_item rep_item, boolean borders, boolean rowborders) {
        // When borders is false the item is returned unchanged, and its top and bottom lines stay
        // as they were.
        if (!borders) return;
        rep_item.border_left = rep_item.border_right = 1;
        // rowborders chooses per-row top and bottom borders over the item's own top and bottom;
        // every call in this class passes true.
        if (rowborders) {
            rep_item.border_row_top = rep_item.border_row_bottom =
                    1;
        } else {
            rep_item.border_top = rep_item.border_bottom =
                    1;
        }
        if (borders) {
            rep_item.style.top_line = 0;
            rep_item.style.bottom_line = 0;
        }
    }

    /**
     * Creates the row label items and, for every non-empty layout column,
     * its header and summary or info items.
     *
     * @param state             current report state
     * @param vertical_start    first positional column
     * @param topbreak          break level of the column header items
     * @param subtable_position position of the column header items
     * @param summary_levels    break level of the bottom totals, or -1 for all levels
     * @param flags             bit 1 adds blank items on the upper break levels
     * @return always 0
     * @throws errobj_exception on an unknown data type
     */
    static int addSummaryItems(ReportState state, int vertical_start, int topbreak,
                               int subtable_position, int summary_levels, int flags)
            throws errobj_exception {
        // make the total values.
        Report_item rep_item;
        // state.layout must be non-null, with a non-null cols array, when this runs.
        Report_param rep_param = state.reportParam;
        Report_layout layout = state.layout;
        int flags2 = state.flags;
        int rightvert, botvert;
        boolean borders = (flags2 & 2) != 0;
        // Bit 8 puts the right-hand totals at position 1 instead of 3; the builders use the same
        // rule for their sub_pos.
        if ((flags2 & 8) != 0) {
            rightvert = 1;
        } else {
            rightvert = 3;
        }
        // Bit 4 sets botvert to 0, which suppresses every bottom label and bottom total below;
        // MultitabBuilder always sets this bit. Otherwise bit 0x10 gives position 1 and the
        // default is 3.
        if ((flags2 & 4) != 0) {
            botvert = 0;
        } else if ((flags2 & 0x10) != 0) {
            botvert = 1;
        } else {
            botvert = 3;
        }

        int num_levels = rep_param.num_breaklevels();
        int vpos = vertical_start, tmp_lev;
        // Each row label j gets an item at the innermost break level, one at level 0 when
        // rightvert is non-zero, and bottom items when botvert is non-zero. All of them are
        // stacked 14 apart through ext_vert, and row_labels must be non-null whenever
        // include_row_labels is set.
        if (layout.include_row_labels) {
            for (int j = 0; j < layout.row_labels.length; j++) {
                rep_item = createNameItem(state, layout,
                        layout.row_labels[j], num_levels - 1, vpos, 2, 0, j);
                rep_item.ext_vert = j * 14;
                rep_item.flags = 65536;
                addItem(state, rep_item);

                if (rightvert != 0) {
                    rep_item = createNameItem(state, layout,
                            layout.row_labels[j], 0, vpos, rightvert, 0, j);
                    rep_item.ext_vert = j * 14;
                    rep_item.flags = 65536;
                    addItem(state, rep_item);
                }
                if (botvert != 0) {
                    // either it's one level, or all of them.
                    if (summary_levels != -1) {
                        rep_item = createNameItem(state, layout,
                                layout.row_labels[j], summary_levels, botvert, vpos, 0, j);
                        rep_item.ext_vert = j * 14;
                        rep_item.flags = 65536;
                        addItem(state, rep_item);
                    } else for (tmp_lev = 0; tmp_lev < rep_param.num_breaklevels() - 1; tmp_lev++) {
                        rep_item = createNameItem(state, layout,
                                layout.row_labels[j], tmp_lev + 1, vpos, botvert, 0, j);
                        rep_item.ext_vert = j * 14;
                        rep_item.flags = 65536;
                        addItem(state, rep_item);
                    }
                }
            }
            // Row labels take one positional column, so the first data column starts one to the
            // right of vertical_start.
            vpos++;
        }

        // Put in summaries
        for (int col = 0; col < layout.cols.length; col++) {
            Report_layout.Column layout_col = layout.cols[col];

            // Columns that are empty are skipped when skip_empty is set; with skip_empty cleared
            // they still get a header and use up a positional column.
            if (layout_col.num_cols() != 0 || !layout.skip_empty) {
                addColumnItems(state, layout, layout_col, topbreak, vpos, subtable_position);
                for (int dat = 0; dat < layout_col.num_cols(); dat++) {
                    int data_type = layout_col.data_types[dat];
                    int data_idx = layout_col.data_indexes[dat];

                    // Data type 3 gives a summary value whose subtotal level is the total number
                    // of break levels; type 5 gives an info value; any other type throws error
                    // 100099 naming make_summary_items.
                    if (data_type == 3) {
                        rep_item = createSummaryItem(data_idx, num_levels - 1, vpos, 2,
                                rep_param.num_breaklevels());
                        // summary_formats is indexed by the data index, not by the column, and a
                        // present entry sets the item's format.
                        if (layout.summary_formats != null && layout.summary_formats[data_idx] != null) {
                            rep_item.formatp = layout.summary_formats[data_idx].copy();
                        }
                        rep_item.flags = 33792;
                    } else if (data_type == 5) {
                        rep_item = createStyledItem(Report_item.VALUE_INFO_VALUE, num_levels - 1,
                                vpos, 2, data_idx);
                        rep_item.flags = 1024;
                    } else {
                        throw new errobj_exception(1, 100099,
                                new String[]{"make_summary_items"});
                    }
                    // Entries that share a layout column are stacked 14 apart inside it.
                    rep_item.ext_vert = dat * 14;
                    addBorders(rep_item, borders, true);
                    addItem(state, rep_item);
                    // Flag bit 1 (IndentedBuilder passes it) adds a blank item on each break level
                    // 0 through n-2 at the same spot; for n = 3 that is levels 0 and 1.
                    if ((flags & 0x01) != 0) {
                        for (int hier = 0; hier < rep_param.num_breaklevels() - 1; hier++) {
                            // put a space in the following levels
                            Report_item temp_item = createTextItem(state, " ", hier, vpos, 2);
                            temp_item.ext_vert = dat * 14;
                            temp_item.flags = 33792;
                            addItem(state, temp_item);
                        }
                    }
                    // Only summaries get right-hand and bottom totals; info values appear at the
                    // innermost level alone.
                    if (data_type == 3) {
                        if (rightvert != 0) {
                            rep_item = createSummaryItem(data_idx, 0, vpos, rightvert, 0);
                            rep_item.ext_vert = dat * 14;
                            if (layout.summary_formats != null && layout.summary_formats[data_idx] != null) {
                                rep_item.formatp = layout.summary_formats[data_idx].copy();
                            }
                            addBorders(rep_item, borders, true);
                            rep_item.flags = 36864;
                            addItem(state, rep_item);
                        }
                        // either it's one level, or all of them.
                        if (botvert != 0) {
                            if (summary_levels != -1) {
                                // Here the break level and the subtotal level are both
                                // summary_levels, so the total shows that one level's subtotal.
                                rep_item = createSummaryItem(data_idx, summary_levels, vpos, botvert, summary_levels);
                                rep_item.ext_vert = dat * 14;
                                if (layout.summary_formats != null && layout.summary_formats[data_idx] != null) {
                                    rep_item.formatp = layout.summary_formats[data_idx].copy();
                                }
                                addBorders(rep_item, borders, true);
                                rep_item.flags = 36864;
                                addItem(state, rep_item);
                            } else for (tmp_lev = 0; tmp_lev < rep_param.num_breaklevels() - 1; tmp_lev++) {
                                rep_item = createSummaryItem(data_idx, tmp_lev + 1, vpos, botvert, tmp_lev + 1);
                                rep_item.ext_vert = dat * 14;
                                addBorders(rep_item, borders, true);
                                if (layout.summary_formats != null && layout.summary_formats[data_idx] != null) {
                                    rep_item.formatp = layout.summary_formats[data_idx].copy();
                                }
                                rep_item.flags = 34816;
                                addItem(state, rep_item);
                            }
                        }
                    }
                }
                // vpos moves once per column that was not skipped, so each shown layout column
                // takes exactly one positional column.
                vpos++;
            }
        }
        return 0;
    }


    static Report_item createNameItem(ReportState state, Report_layout layout,
                                      Report_layout.Name col_name,
                                      int breaklevel, int vert_pos, int position, int col_num, int info_num)
            throws errobj_exception {
        Report_item item;
        boolean borders = (state.flags & 2) != 0;
        int colnum;
        // colnum is the data index of entry info_num in layout column col_num when that entry
        // exists and is a summary (type 3), and 0 otherwise. With cols[0] holding types {3} and
        // indexes {7}, info_num 0 gives 7, and info_num 1 falls back to 0.
        if (col_num >= 0 && col_num < layout.cols.length &&
                info_num >= 0 && info_num < layout.cols[col_num].num_cols() &&
                layout.cols[col_num].data_types[info_num] == 3) {
            colnum = layout.cols[col_num].data_indexes[info_num];
        } else {
            colnum = 0;
        }
        // Style 1 gives literal text, styles 3, 4 and 5 give group-name, group-value and
        // summary-name items, and any other style gives an "Unimplemented" text placeholder; row
        // borders are applied in every case.
        switch (col_name.style) {
            case 1:
                item = createTextItem(state, col_name.text, breaklevel, vert_pos, position);
                break;
            case 3:
                item = createStyledItem(Report_item.VALUE_GROUP_NAME, breaklevel, vert_pos, position, colnum);
                break;
            case 4:
                item = createStyledItem(Report_item.VALUE_GROUP_VALUE, breaklevel, vert_pos, position, colnum);
                item.group_index = 0;
                break;
            case 5:
                item = createStyledItem(Report_item.VALUE_SUM_NAME, breaklevel, vert_pos, position, colnum);
                item.real_sum_name = true;
                break;
            default:
                item = createTextItem(state, "Unimplemented", breaklevel, vert_pos, position);
                break;
        }
        addBorders(item, borders, true);
        return (item);
    }

    /**
     * Adds the header items of a layout column according to its name style.
     *
     * @param breaklevel break level of the items
     * @param vertical_pos   positional column of the items
     * @param position       position of the items
     * @throws errobj_exception
     */
    static void addColumnItems(ReportState state, Report_layout layout,
                               Report_layout.Column col, int breaklevel, int vertical_pos, int position)
            throws errobj_exception {
        Report_layout.Name name = col.name;
        Report_item item;
        // Header items that do not list the entries use the first entry's data index, or 0 for an
        // empty column.
        int col_num = 0;
        if (col.num_cols() > 0) col_num = col.data_indexes[0];
        // Style 2 gives one name item per entry, so an empty column gets no header at all. The
        // other styles give a single item, and an unknown style gives an "unimplemented" text item
        // without the header flags.
        switch (name.style) {
            case 2:
                // write the name of every data entry down the column.
                for (int i = 0; i < col.num_cols(); i++) {
                    int data_type = col.data_types[i];
                    int data_idx = col.data_indexes[i];

                    // Summary entries show their summary name and all other entries their info
                    // name, each under its own data index.
                    if (data_type == 3) {
                        item = createStyledItem(Report_item.VALUE_SUM_NAME, breaklevel, vertical_pos,
                                position, data_idx);
                    } else {
                        item = createStyledItem(Report_item.VALUE_INFO_NAME, breaklevel, vertical_pos,
                                position, data_idx);
                    }
                    item.ext_vert = i * 14;
                    // With several stacked names each one is truncated to fit its slot; a lone
                    // name may wrap.
                    if (col.num_cols() > 1) {
                        item.wrap_type = Report_item.WRAP_TRUNC;
                    } else {
                        item.wrap_type = Report_item.WRAP_WRAP;
                    }
                    item.flags = 33280;
                    addItem(state, item);
                }
                break;
            case 1:
                item = createTextItem(state, name.text, breaklevel, vertical_pos, position);
                item.flags = 33280;
                addItem(state, item);
                break;
            case 4:
                item = createStyledItem(Report_item.VALUE_GROUP_VALUE, breaklevel, vertical_pos,
                        position, col_num);
                item.group_index = 0;
                item.flags = 33280;
                addItem(state, item);
                break;
            case 5:
                item = createStyledItem(Report_item.VALUE_SUM_NAME, breaklevel, vertical_pos, position, col_num);
                item.real_sum_name = true;
                item.flags = 33280;
                addItem(state, item);
                break;
            case 3:
                item = createStyledItem(Report_item.VALUE_GROUP_NAME, breaklevel,
                        vertical_pos, position, col_num);
                item.flags = 33280;
                addItem(state, item);
                break;
            default:
                addItem(state, createTextItem(state, "unimplemented", breaklevel, vertical_pos, position));
                break;
        }
    }

    /**
     * Makes a summary item.
     *
     * @param col_num column number of the summary
     */
    static Report_item createSummaryItem(int col_num, int breaklevel,
                                         int vert_pos, int position, int subtot_break) throws errobj_exception {
        Report_item item = new Report_item();
        item.style = Report_style.text();
        item.type = Report_item.VALUE_SUM_VALUE;
        item.set_col_num(col_num);
        item.breaklevel = breaklevel;
        item.positional_col = vert_pos;
        item.position = position;
        // The subtotal level is kept apart from the break level on which the item prints, so one
        // summary can sit on one level and show another level's subtotal.
        item.subtot_breaklevel = subtot_break;
        return (item);
    }

    /**
     * Finds the position of the info column's dimension among the
     * vertical dimensions of the colset.
     *
     * @param info_dim_num info column id
     * @return the vertical dimension index, or -1 if none matches
     */
    private static int findVDimIndex(colset colset, int info_dim_num)
            throws errobj_exception {
        // The info column id is first converted to a dimension number through the colset's view;
        // the linear search then returns the first vertical dimension with that number.
        info_dim_num =
                Report_data.info_dim_number(colset.get_view(), info_dim_num);
        for (int i = 0; i < colset.get_num_v_dims(); i++)
            if (info_dim_num == colset.get_v_dim_num(i))
                return (i);
        return (-1);
    }

    /**
     * runReport matches title against the requested type, and stores key as the state's reportType
     * and builder as its callback. The builder instances live in the static table and are shared
     * by every run, so all per-run data stays in ReportState.
     */
    static class ReportTypeEntry {
        String title;
        String key;
        ReportAction builder;

        ReportTypeEntry(String title, String key, ReportAction builder) {
            this.title = title;
            this.key = key;
            this.builder = builder;
        }
    }

    /**
     * No nesting at all or horizontal breaks
     */
    static class TabularBuilder implements ReportAction {
        @Override
        public void apply(ReportState state) throws errobj_exception {
            Report_param rep_param = state.reportParam;
            int curvert = 0;
            Report_item rep_item;
            int flags = state.flags;
            boolean borders = (flags & 2) != 0;

            // The first break level's column holds the dimension name, dimension values and total
            // label; breaklevel_colnums must have at least one entry.
            int col_num = rep_param.breaklevel_colnums[0];
            int sub_pos;
            if ((flags & 8) != 0) {
                sub_pos = 1;
            } else {
                sub_pos = 3;
            }

            // Items are cleared before the header is added, so a builder run replaces any earlier
            // item list instead of adding to it.
            clearItems(rep_param);

            addHeaderItems(state, null);

            //
            // add item with total.
            //
            if (rep_param.num_summaries() != 0) {
                rep_item = createTextItem(state, "$TOTAL_STRING", 0,
                        col_num, sub_pos);
                addBorders(rep_item, borders, true);
                rep_item.set_col_num(0);
                rep_item.flags = 20736;
                addItem(state, rep_item);
            }

            // The dimension name sits at break level -1, the level also passed as topbreak for the
            // column headers, and the values sit at level 0.
            rep_item = createStyledItem(Report_item.VALUE_DIM_NAME,
                    -1, col_num, 2, 0);
            rep_item.ext_vert = curvert;
            addBorders(rep_item, borders, true);
            rep_item.flags = 16896;
            addItem(state, rep_item);

            rep_item = createStyledItem(Report_item.VALUE_DIM_VALUE,
                    0, col_num, 2, 0);
            addBorders(rep_item, borders, true);
            rep_item.flags = 17408;
            addItem(state, rep_item);

            // summaries start at the first summary column, or column 1 without summaries.
            if (rep_param.num_summaries() != 0) {
                col_num = rep_param.summary_colnums[0];
            } else {
                col_num = 1;
            }
            // Headers go at level -1, position 2, with totals for all levels and no blank padding
            // items.
            addSummaryItems(state, col_num, -1, 2,
                    -1, 0);
            // clear bit 2 of the report type.
            if ((rep_param.report_type & 2) != 0) {
                // Subtracting 2 only when the bit is set clears bit 2 and leaves every other bit
                // as it was.
                rep_param.report_type -= 2;
            }
        }
    }

    static class IndentedBuilder implements ReportAction {
        @Override
        public void apply(ReportState state) throws errobj_exception {

            Report_param rep_param = state.reportParam;
            Report_item rep_item;
            int flags = state.flags;
            int col_num = rep_param.breaklevel_colnums[0];
            boolean borders = (flags & 2) != 0;
            int sub_pos;
            if ((flags & 8) != 0) {
                sub_pos = 1;
            } else {
                sub_pos = 3;
            }
            // Bit 4 of the flags turns off the per-level subtotal rows written below.
            boolean write_subtots = (flags & 4) == 0;
            int at_pos;
            if ((flags & 0x10) != 0) {
                at_pos = 1;
            } else {
                at_pos = 3;
            }
            clearItems(rep_param);
            addHeaderItems(state, null);

            // A blank text item at level -1 fills the header slot of the label column.
            rep_item = createTextItem(state, " ", -1, col_num,
                    2);
            rep_item.flags = 16896;
            addItem(state, rep_item);

            // Print hierarchy labels
            for (int level = 0; level < rep_param.num_breaklevels(); level++) {
                int num_infos = 0;
                rep_item = createStyledItem(Report_item.VALUE_DIM_VALUE,
                        level, col_num, 2, level);
                rep_item.ext_horiz = 10 * level;
                rep_item.flags = 17408;
                addItem(state, rep_item);

                // The innermost level gets no info items. For the others, findVDimIndex maps each
                // info column to its vertical dimension index, and an info is attached to the
                // level with that index. The k-th attached info gets ext_vert (k + 1) * 18, so the
                // first is at 18 and the second at 36; its column number is the info's own index.
                if (level < rep_param.num_breaklevels() - 1) {
                    // write each info that belongs to this level.
                    for (int dat = 0; dat < rep_param.num_infos(); dat++) {
                        int info_dat = findVDimIndex(state.colset, rep_param.info_colids[dat]);
                        if (info_dat != level) continue;
                        rep_item = createStyledItem(Report_item.VALUE_INFO_VALUE, level,
                                col_num, 2, dat);
                        rep_item.ext_vert = ((num_infos + 1) * 18);
                        rep_item.flags = 1024;
                        num_infos++;
                        addItem(state, rep_item);
                    }
                }
            }
            if (write_subtots) {
                // For s from 0 to n-2, the dimension value of level s prints on break level s + 1
                // with "$TOTAL_STRING" after it, indented like its level; the first subtotal gets
                // spacing 20 and the rest 10.
                for (int s = 0; s < rep_param.num_breaklevels() - 1; s++) {
                    rep_item = createStyledItem(Report_item.VALUE_DIM_VALUE,
                            s + 1, col_num, at_pos, s);
                    rep_item.trailing = "$TOTAL_STRING";
                    rep_item.style.justification = 0;
                    rep_item.ext_horiz = 10 * s;
                    if (s == 0) {
                        rep_item.style.internal_spacing = 20;
                    } else {
                        rep_item.style.internal_spacing = 10;
                    }
                    addBorders(rep_item, borders, true);
                    rep_item.flags = 18688;
                    addItem(state, rep_item);
                }
            }
            // Unlike TabularBuilder, the grand total is always added, and summary_colnums must
            // have an entry for the lines below.
            rep_item = createTextItem(state, "$TOTAL_STRING", 0,
                    col_num, sub_pos);
            rep_item.flags = 20736;
            addItem(state, rep_item);

            // shift the summary start left by the break columns in front of it, less one.
            int total_dist = 0;
            // Example: summary column 5 with break columns {0, 1, 2} gives total_dist 3 and a
            // start of 3. With a single break column before it nothing moves, since the count must
            // exceed 1.
            col_num = rep_param.summary_colnums[0];
            for (int level = 0; level < rep_param.num_breaklevels(); level++) {
                if (rep_param.breaklevel_colnums[level] >= col_num) continue;
                total_dist++;
            }
            if (total_dist > 1) col_num -= total_dist - 1;
            // Flags value 1 asks addSummaryItems for blank items on the upper levels next to each
            // summary.
            addSummaryItems(state, col_num, -1, 2,
                    -1, 1);
            // clear bit 2 of the report type.
            if ((rep_param.report_type & 2) != 0) {
                rep_param.report_type -= 2;
            }
        }
    }

    static class MultitabBuilder implements ReportAction {
        @Override
        public void apply(ReportState state) throws errobj_exception {
            Report_param rep_param = state.reportParam;
            // The innermost break level; every dimension value repeats on it.
            int summary_level = rep_param.num_breaklevels() - 1;
            Report_item rep_item;
            int flags = state.flags;
            boolean borders = (flags & 2) != 0;
            int sub_pos;
            if ((flags & 8) != 0) {
                sub_pos = 1;
            } else {
                sub_pos = 3;
            }
            // Setting bit 4 in state.flags makes addSummaryItems write no bottom totals. sub_pos
            // was read before this, and bit 4 is also set in report_type.
            flags = state.flags |= 4;
            rep_param.report_type |= 4;
            int col_num;
            clearItems(rep_param);
            addHeaderItems(state, null);

            // Each break level has its own column, with its dimension value repeated on every
            // innermost row and its dimension name at level -1 as the header.
            for (int level = 0; level < rep_param.num_breaklevels(); level++) {
                col_num = rep_param.breaklevel_colnums[level];

                rep_item = createStyledItem(Report_item.VALUE_DIM_VALUE, summary_level, col_num,
                        2, level);
                rep_item.repeat_vals = true;
                addBorders(rep_item, borders, true);
                rep_item.flags = 17408;
                addItem(state, rep_item);

                rep_item = createStyledItem(Report_item.VALUE_DIM_NAME, -1, col_num,
                        2, level);
                rep_item.flags = 16896;
                addItem(state, rep_item);
            }
            // 10 points of space at the end
            rep_item = createTextItem(state, " ", summary_level, 0, 3);
            rep_item.ext_vert = 10;
            addItem(state, rep_item);

            // put in a total.
            rep_item = createTextItem(state, "$TOTAL_STRING", 0,
                    rep_param.breaklevel_colnums[0], sub_pos);
            rep_item.flags = 28928;
            addItem(state, rep_item);
            // put in blanks for rest.
            for (int total = 1; total < rep_param.breaklevel_colids.length; total++) {
                rep_item = createTextItem(state, "", 0, rep_param.breaklevel_colnums[total], sub_pos);
                rep_item.flags = 12544;
                rep_item.set_col_num(total);
                addItem(state, rep_item);
            }

            // Unlike IndentedBuilder, the summaries start at the first summary column with no
            // shift.
            addSummaryItems(state, rep_param.summary_colnums[0], -1, 2,
                    -1, 0);
            // clear bit 2 of the report type.
            if ((rep_param.report_type & 2) != 0) {
                rep_param.report_type -= 2;
            }
        }
    }

}
