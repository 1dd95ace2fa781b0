/*
 * Draws stacked bars, one bar per graph row, and optional polylines over the same row window.
 * initialize checks the graph and colset types, loads stack_pars and sorts colset columns into bar
 * and line series, then prepares legend and headers before the base initialization runs.
 * prepare_draw fixes the slot and bar geometry, and draw_graph_objects then appends the stack
 * objects. Negative values stack downward toward the most negative total and positive values stack
 * upward from zero, each segment clamped to the value axis scale. The row window (start row,
 * visible count) lives in the shared stack_pars, and clicks on cross-column objects select a
 * colset column shifted by columnOffset.
 */
package com.zallabex.display.graphs;

import com.zallabex.col.col_base;
import com.zallabex.graphics.DiColor;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.csspectre;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.errobj_exception;

import java.util.Vector;

/**
 * Fields such as graph_gp, graph_colset, center_area and graph_window are inherited from
 * GraphType1, not declared here.
 */
public class StackGraph extends GraphType1 {

    // --- Nested types ---

    public static class CrossColumnSpecial extends GraphObject.Special {
        public CrossColumnSpecial(int t) {
            cmd    = "CrossColumnSpecial";
            target = t;
        }
    }

    // --- Instance fields ---

    // Cache for row header strings
    private String[] cachedHeaders = null;

    // StackGraph internal fields
    private graph_pars.stack_pars stackPars;

    /**
     * Count of focussed colset rows, set in loadStackPars and used as the visible count when
     * num_visible is 0.
     */
    private int numGraphRows;
    /**
     * Number of valid entries in barColumns: in full types 1029/1030 only item_pars entries
     * without flag 0x10, otherwise every focussed column past columnOffset.
     */
    private int numBarColumns;
    /**
     * Number of valid entries in the line arrays; it is assigned only for full types 1029/1030, so
     * it keeps its earlier value (0 at first) otherwise.
     */
    private int numLineItems;

    /**
     * Leading colset columns that are not data series: 1 for colset type 1, 2 otherwise.
     */
    private int columnOffset;

    // Which colset columns are bar series, and their palette indices
    private int[] barColumns;
    /**
     * Null in the default mode, which makes the draw loops derive the palette index from the
     * column's position instead.
     */
    private int[] barPaletteIndices;

    // Which colset columns are line series, their palette indices, thicknesses
    private int[] lineColumns;
    private int[] linePaletteIndices;
    private int[] lineThicknesses;

    // Bar layout geometry
    private double slotWidth;
    /**
     * Pixels per graph row along the category axis: width, or height when the graph is flipped.
     */
    private double barWidth;
    /**
     * Gap before the bar that centres it in its slot.
     */
    private double barOffset;

    // --- Constructor ---

    protected StackGraph(GraphWindowInterface gwi, colset cs, graph_pars gp,
                         String[] parentinfo, dienv e) {
        super(gwi, cs, gp, parentinfo, e);
    }

    // --- Lifecycle ---

    public void initialize() {
        // Throws RuntimeException on a mismatched graph or colset type before loadStackPars casts
        // graph_type_pars.
        clampGraphRowWindow();

        loadStackPars();

        // Flag bit 8 requests a scale recomputation; it is cleared so later initializations skip
        // it until the bit is set again.
        if((graph_gp.graph_flags & 8) != 0) {
            stackPars.compute_scales(graph_gp, graph_colset);
            graph_gp.graph_flags &= ~8;
        }

        // Attributes are transferred again when the data column id or cross key is still not
        // positive.
        if(stackPars.data_colid  <= 0 || stackPars.cross_key <= 0)
            stackPars.transfer_attributes(graph_colset);

        stackPars.compute_legend(graph_gp, graph_colset);

        stackPars.compute_headers(graph_gp, graph_colset);

        // Clearing the cache makes get_graph_dataheader_strings rebuild headers from the newly
        // loaded state.
        cachedHeaders = null;

        // Runs after stackPars is loaded, since the row window hooks below dereference it.
        super.initialize();
    }

    // --- GraphType overrides ---

    public boolean handle_special(String cmd, int button) {
        Object     s;
        GraphObject.Special s1;

        if(cmd == null)
            return false;

        // The throwaway instance only supplies the command string; a match selects target 0, the
        // first data column, with flags 0.
        s1 = new CrossColumnSpecial(0);
        if(cmd.equals(s1.cmd))
            { selectColumn(((CrossColumnSpecial)s1).target, 0); return true; }

        return super.handle_special(cmd, button);
    }

    /**
     * Palette tool objects always go to the base class; with palette tool 2 active, every other
     * click is ignored and false returned.
     */
    public boolean on_click_object(GraphObject datum, int button) {
        int palette_tool = graph_gp.get_active_palette_tool();
        GraphObject.Special s;

        s = datum.get_special();

        if(s != null && s instanceof GraphType.PaletteToolSpecial)
            return super.on_click_object(datum, button);

        if(palette_tool == 2)
            return false;

        // The mouse button is passed on as the selection flags.
        if(s != null && s instanceof CrossColumnSpecial)
            { selectColumn(((CrossColumnSpecial)s).target, button); return true; }

        return super.on_click_object(datum, button);
    }

    protected void prepare_draw() {
        super.prepare_draw();
        // Must run before drawing because buildStackObjects and makeBarObject read slotWidth,
        // barOffset and barWidth.
        computeBarGeometry();
    }

    protected void draw_graph_objects(Vector<GraphObject> graph_objects) {
        super.draw_graph_objects(graph_objects);
        // Stack objects are appended after whatever the base class added to the vector.
        addFreeLabels(graph_objects);
    }

    protected int get_num_bars() {
        // All series of a row share one bar slot because they are stacked, not placed side by
        // side.
        return 1;
    }

    // --- Row window hooks ---

    protected int get_num_graph_rows()         { return numGraphRows; }
    /**
     * The row window is kept in stackPars, so scrolling changes the shared graph parameters.
     */
    protected int get_start_graph_row()        { return stackPars.start_row; }
    protected int get_num_visible_graph_rows() { return stackPars.num_visible; }

    protected void set_start_graph_row(int sr)        { stackPars.start_row   = sr; }
    protected void set_num_visible_graph_rows(int nv) { stackPars.num_visible = nv; }

    // --- Header row strings and selection ---

    protected String[] get_graph_dataheader_strings() {
        // initialize clears the cache, so headers are built once per initialization.
        if(cachedHeaders != null)
            return cachedHeaders;

        // The area with attribute 32 carries the header settings; without it the base aux strings
        // are returned and nothing is cached.
        graph_pars.area_pars ap = graph_gp.find_area_by_attr(32, 0);
        if(ap == null)
            return super.get_graph_dataheader_aux_strings();

        view    vw   = graph_colset.viewp();
        String[] ms  = new String[graph_colset.num_focussed_rows()];
        int     vd  = graph_colset.get_v_dim_num(0);
        int     key = 0;

        // Flag 0x10 takes headers from an info dimension; if its key does not parse, the base aux
        // strings are returned.
        if((ap.dataheader.flags & 0x10) != 0) {
            try { key = vw.parse_key(ap.dataheader.info_dimension); }
            catch(errobj_exception x) {
                return super.get_graph_dataheader_aux_strings();
            }
        }

        for(int ri = 0; ri < graph_colset.num_focussed_rows(); ri++) {
            try {
                // The colset's "others" row gets the colset's others string instead of a looked-up
                // value.
                if(ri == graph_colset.others_row_indirected())
                    ms[ri] = graph_colset.column_others_string_indirected(
                                 graph_colset.get_envp(), 0, null);
                else if((ap.dataheader.flags & 0x10) != 0) {
                    // Info lookups need the real row, so the indirected index is converted first;
                    // spectre colsets use csspectre.
                    int rp = graph_colset.ind_row_to_row(ri);
                    if(graph_colset.is_spectre_colset())
                        ms[ri] = csspectre.info_value(graph_colset, vd, key, rp);
                    else
                        ms[ri] = vw.info_display(key,
                                     graph_colset.full_key_value(vd, rp));
                }
                else
                    ms[ri] = graph_colset.column_string_indirected(
                                 graph_colset.get_envp(), 0, ri, null);
            }
            catch(errobj_exception x) {
                // A failing row prints a message and gets an empty string so the remaining rows
                // are still built.
                System.out.println("Problem getting row string in LinearGraph.get_graph_row_strings().");
                ms[ri] = "";
            }
            // Flag 0x100 truncates to abbreviation characters, e.g. 3 turns "January" into "Jan".
            if((ap.dataheader.flags & 0x100) != 0 &&
               ms[ri] != null && ms[ri].length() > ap.dataheader.abbreviation)
               ms[ri] = ms[ri].substring(0, ap.dataheader.abbreviation);
        }

        cachedHeaders = ms;
        return ms;
    }

    protected boolean get_graph_row_selected(int ri) {
        return get_row_selected(ri);
    }

    // --- Stack-specific private helpers ---

    // Check that the graph parameters and the colset type suit a stack graph
    private void clampGraphRowWindow() {
        // A stack graph needs graph type 1024 and a stack_pars instance as its type parameters.
        if(graph_gp.get_graph_type() != 1024 ||
                       graph_gp.graph_type_pars == null ||
                !(graph_gp.graph_type_pars instanceof graph_pars.stack_pars))
            throw new RuntimeException("invalid graph_pars");

        // Full types 1029/1030 need colset type 1; every other full type needs colset type 2 or 4.
        if(graph_gp.get_full_graph_type() == 1029 ||
           graph_gp.get_full_graph_type() == 1030) {
            if(graph_colset.get_type() != 1)
                throw new RuntimeException("invalid " + "graph_pars");
        } else {
            if(graph_colset.get_type() != 2 &&
                                          graph_colset.get_type() != 4)
                throw new RuntimeException("invalid graph_colset");
        }
    }

    // Load stack_pars and work out which columns are drawn as bars and which as lines
    private void loadStackPars() {
        stackPars  = (graph_pars.stack_pars)graph_gp.graph_type_pars;
        stackPars.transfer_attributes(graph_colset);

        numGraphRows = graph_colset.num_focussed_rows();

        // E.g. 7 focussed columns in a type 2 colset give 5 bar columns starting at index 2.
        if(graph_colset.get_type() == 1) {
            numBarColumns = graph_colset.num_focussed_columns() - 1;
            columnOffset  = 1;
        } else {
            numBarColumns = graph_colset.num_focussed_columns() - 2;
            columnOffset  = 2;
        }

        // In these modes series come from the 40 item_pars entries: a positive colid is mapped
        // through find_col, flag 0x10 makes it a line item and anything else a bar, so
        // numBarColumns is reset and recounted.
        if(graph_gp.get_full_graph_type() == 1029 ||
                              graph_gp.get_full_graph_type() == 1030) {
            numBarColumns     = 0;
            numLineItems      = 0;
            // Fixed size 40 matches the loop bound; the loop reads item_pars[0] to item_pars[39].
            barColumns        = new int[40];
            barPaletteIndices = new int[40];
            lineColumns       = new int[40];
            linePaletteIndices= new int[40];
            lineThicknesses   = new int[40];

            for(int i = 0; i < 40; i++) {
                int c = stackPars.item_pars[i].colid;
                if(c > 0) {
                    c = graph_colset.find_col(c);
                    if((stackPars.item_pars[i].flags & 0x10) != 0) {
                        lineColumns[numLineItems]        = c;
                        linePaletteIndices[numLineItems] = stackPars.item_pars[i].palette_index;
                        lineThicknesses[numLineItems]    = stackPars.item_pars[i].line_thickness;
                        numLineItems++;
                    } else {
                        barColumns[numBarColumns]        = c;
                        barPaletteIndices[numBarColumns] = stackPars.item_pars[i].palette_index;
                        numBarColumns++;
                    }
                }
            }
        } else {
            barColumns        = new int[numBarColumns];
            barPaletteIndices = null;
            // E.g. offset 2 with 3 bars gives barColumns {2, 3, 4}.
            for(int i = 0; i < numBarColumns; i++)
                barColumns[i] = i + columnOffset;
        }
    }

    // Compute bar layout geometry (slot width, bar width, offset within slot)
    private void computeBarGeometry() {
        // A num_visible of 0 means the whole row set is shown.
        int nv = stackPars.num_visible;
        if(nv == 0) nv = get_num_graph_rows();

        if(!get_graph_is_flipped()) slotWidth = center_area.rect.width / nv;
        else slotWidth = center_area.rect.height / nv;

        // Slots under 4 px are filled completely, slots of 4 to 8 px get a fixed 4 px bar, wider
        // slots a half-width bar: slot 20 gives bar 10 and offset 5, slot 6 gives bar 4 and offset
        // 1.
        if(slotWidth / 4.0 < 1.0) barWidth = slotWidth;
        else if(slotWidth / 4.0 < 2.0) barWidth = 4.0;
        else barWidth = slotWidth / 2.0;

        barOffset = (slotWidth - barWidth) / 2.0;
    }

    // Add the stacked bar, label and line objects
    private void addFreeLabels(Vector<GraphObject> graph_objects) {
        buildStackObjects(graph_objects);
    }

    // Retrieve numeric value for a bar segment; returns NaN if not available
    private double getNumericValue(int c, int r) {
        // Null, string and ignorable values all become NaN so callers skip that cell; strings are
        // also logged.
        Object v = graph_colset.column_row_value(c, r);
        if(v == null) return Double.NaN;
        if(v instanceof String) {
            System.out.println("Got string value (" + c + "," + r + ") : " + v);
            return Double.NaN;
        }
        if(col_base.ignorable(v)) return Double.NaN;
        return ((Number)v).doubleValue();
    }

    // Sum of all bar column absolute values at row r (used for pct modes)
    private double sumAbsoluteRow(int r) {
        // Absolute sum of the bar columns at row r, skipping missing cells; it is the 100% base in
        // percentage modes.
        double s = 0.0;
        for(int i = 0; i < numBarColumns; i++) {
            int c = barColumns[i];
            Object v = graph_colset.column_row_value(c, r);
            if(v != null && !(v instanceof String) && !col_base.ignorable(v))
                s += Math.abs(((Number)v).doubleValue());
        }
        return s;
    }

    // Tag a graph object with its source column and row (no-op if o is null)
    private void tagObjectCell(GraphObject o, int col, int r) {
        if(o == null) return;
        o.set_row_column(r, col);
    }

    // Build all bar/line objects and (optionally) labels for the visible row window
    private void buildStackObjects(Vector<GraphObject> graph_objects) {
        // end_row is inclusive: start 5 with 10 visible covers rows 5 to 14.
        int start_row = stackPars.start_row;
        int num_vis   = stackPars.num_visible;
        if(num_vis == 0) num_vis = get_num_graph_rows();
        int end_row = start_row + num_vis - 1;

        // The area with attribute 64 holds the data label settings, and its bit 1 turns labels on.
        graph_pars.area_pars lp = graph_gp.find_area_by_attr(64, 0);
        boolean label_on = false;
        if(lp != null)
            label_on = (lp.datalabels.flags & 1) != 0;

        GraphType.Area ta;
        // The value axis area whose scale maps values to pixels: top or bottom when flipped, left
        // or right otherwise, chosen by flag 0x10.
        if(get_graph_is_flipped()) {
            if((top_area.pars.flags & 0x10) != 0) ta = top_area;
            else ta = bottom_area;
        } else {
            if((left_area.pars.flags & 0x10) != 0) ta = left_area;
            else ta = right_area;
        }

        // --- Bar segments ---
        for(int ri = start_row; ri <= end_row; ri++) {
            double total = 1.0;
            // Types 1027 and 1028 rescale each value to px*100/total, e.g. 30, -10, 60 give a
            // total of 100 and become 30, -10 and 60 percent.
            if(stackPars.type == 1027 ||
               stackPars.type == 1028)
                total = sumAbsoluteRow(ri);

            double bar_start, center_start = 0.0;
            double current_neg = 0.0, current_pos = 0.0;

            // Graph flag 0x40 takes the bar origin from the y edge of the centre area instead of
            // the x edge.
            if((graph_gp.graph_flags & 0x40) == 0)
                center_start = center_area.rect.x;
            else
                center_start = center_area.rect.y;
            // E.g. origin 100, slot 20, offset 5: the third visible row starts at 100 + 40 + 5 =
            // 145.
            bar_start = center_start + (slotWidth * (ri - start_row) + barOffset);

            // Negative pass
            for(int c = 0; c < numBarColumns; c++) {
                double px = getNumericValue(barColumns[c], ri);
                if(Double.isNaN(px)) continue;
                if(stackPars.type == 1027 ||
                   stackPars.type == 1028)
                    px = (px * 100.0) / total;
                if(px < 0.0) current_neg += px;
            }

            for(int c = 0; c < numBarColumns; c++) {
                int pi;
                if(barPaletteIndices != null)
                    pi = barPaletteIndices[c];
                else
                    pi = graph_colset.ind_col_to_col(barColumns[c]) - columnOffset;
                int cp = barColumns[c];
                double px = getNumericValue(cp, ri);
                if(Double.isNaN(px) || px == 0.0) continue;
                if(stackPars.type == 1027 ||
                   stackPars.type == 1028)
                    px = (px * 100.0) / total;
                if(px >= 0.0) continue;

                // With negatives -10 and -20, current_neg starts at -30; the first column spans
                // -30 to -20 and the second -20 to 0.
                double v0 = current_neg;
                current_neg -= px;
                double v1 = current_neg;

                // Clamping to the scale cuts segments that extend past the axis at its edge.
                double v0c = Math.min(Math.max(v0, ta.pars.scale.min), ta.pars.scale.max);
                double v1c = Math.min(Math.max(v1, ta.pars.scale.min), ta.pars.scale.max);

                // The upper value v1 gives bi0 and the lower value v0 gives bi1.
                int bi0 = scale_pixel(ta, v1c);
                int bi1 = scale_pixel(ta, v0c);

                GraphObject crect = makeBarObject(pi, bi0, bar_start, bi1, false);
                tagObjectCell(crect, cp, ri);
                graph_objects.addElement(crect);

                if(label_on) {
                    String s = null;
                    // Text from display_data is used only outside percentage modes and with scale
                    // flag 4; otherwise the label is formatted from px, which is a percentage in
                    // those modes.
                    if(stackPars.type != 1027 &&
                       stackPars.type != 1028 &&
                       (ta.pars.scale.flags & 4) != 0) {
                        Object datum = graph_colset.column_data_indirected(cp, ri);
                        try { s = graph_colset.display_data(graph_colset.get_envp(), datum, cp, null); }
                        catch(errobj_exception x) { s = null; }
                    }
                    GraphObject cl = makeLabelObject(pi, px, s, ta.pars.scale,
                                                     bi0, bar_start, bi1);
                    tagObjectCell(cl, cp, ri);
                    graph_objects.addElement(cl);
                }
            }

            // Positive pass
            for(int c = numBarColumns - 1; c >= 0; c--) {
                int pi;
                if(barPaletteIndices != null)
                    pi = barPaletteIndices[c];
                else
                    pi = graph_colset.ind_col_to_col(barColumns[c]) - columnOffset;
                int cp = barColumns[c];
                double py = getNumericValue(cp, ri);
                if(Double.isNaN(py) || py == 0.0) continue;
                if(stackPars.type == 1027 ||
                   stackPars.type == 1028)
                    py = (py * 100.0) / total;
                if(py < 0.0) continue;

                double v0 = current_pos;
                current_pos += py;
                double v1 = current_pos;

                double v0c = Math.min(Math.max(v0, ta.pars.scale.min), ta.pars.scale.max);
                double v1c = Math.min(Math.max(v1, ta.pars.scale.min), ta.pars.scale.max);

                int bi0 = scale_pixel(ta, v1c);
                int bi1 = scale_pixel(ta, v0c);

                GraphObject crect = makeBarObject(pi, bi0, bar_start, bi1, false);
                tagObjectCell(crect, cp, ri);
                graph_objects.addElement(crect);

                if(label_on) {
                    String s = null;
                    if(stackPars.type != 1027 &&
                       stackPars.type != 1028 &&
                       (ta.pars.scale.flags & 4) != 0) {
                        Object datum = graph_colset.column_data_indirected(cp, ri);
                        try { s = graph_colset.display_data(graph_colset.get_envp(), datum, cp, null); }
                        catch(errobj_exception x) { s = null; }
                    }
                    GraphObject cl = makeLabelObject(pi, py, s, ta.pars.scale,
                                                     bi0, bar_start, bi1);
                    tagObjectCell(cl, cp, ri);
                    graph_objects.addElement(cl);
                }
            }
        }

        // --- Line items ---
        for(int i = 0; i < numLineItems; i++) {
            int li = lineColumns[i];
            // has_last marks that a previous point exists; the first valid row only records its
            // point.
            double last_pos = 0.0; int last_bi = 0; int has_last = 0;
            for(int ri = start_row; ri <= end_row; ri++) {
                double py = getNumericValue(li, ri);
                if(Double.isNaN(py)) continue;
                int bi = scale_pixel(ta, py);
                double pos;
                if(get_graph_is_flipped())
                    pos = center_area.rect.y + slotWidth * (ri - start_row) + slotWidth / 2.0;
                else
                    pos = center_area.rect.x + slotWidth * (ri - start_row) + slotWidth / 2.0;
                if(has_last == 1) {
                    graph_objects.addElement(
                        make_line(linePaletteIndices[i], lineThicknesses[i],
                                  last_pos, last_bi, pos, bi));
                }
                last_pos = pos; last_bi = bi; has_last = 1;
            }
        }
    }

    // Construct a bar object from pixel coordinates
    private GraphObject makeBarObject(int pi, int b0, double start, int b1, boolean shaded) {
        // Uses barWidth from computeBarGeometry, so prepare_draw must have run.
        return make_bar(pi, b0, start, b1, barWidth, shaded);
    }

    // Construct a data label object over a bar segment
    private GraphObject makeLabelObject(int pi, double px, String s,
                                        graph_pars.scale_pars ts,
                                        int b0, double start, int b1) {
        boolean is_flipped = get_graph_is_flipped();
        String ms;
        if(s != null)
            ms = s;
        else {
            // Decimals come from the centre area's label settings, and the number format from the
            // column given by data_colid.
            int ndec = graph_gp.center_area.datalabels.decimals;
            ms = format_datalabel_string(px, ts,
                             graph_colset.viewp().col_format(stackPars.data_colid), ndec);
        }
        // The label box spans the bar's width, with its ends truncated to int.
        return make_label_over_bar(pi, ms, (int)start, b0, (int)(start + barWidth), b1, is_flipped);
    }

    // Select a column and notify the owning window
    private void selectColumn(int col, int flags) {
        int[] cols = new int[1];
        // Targets count from the first data series, so the offset turns them into colset column
        // indices.
        cols[0] = col + columnOffset;
        if(graph_window != null)
            graph_window.select_cols(cols, flags);
    }

    // Custom legend swatch: thin horizontal bar for line items, default for bar items
    protected GraphObject[] make_legend_display_object(graph_pars.legend_pars leg,
                                                   int item, int x, int y, int wid, int len) {
        DiColor color = leg.item_pars[item].color;
        // Without a legend colour, the stack palette colour for the same item index is used.
        if(color == null)
            color = stackPars.get_palette_color(graph_gp, item);
        graph_pars.stack_item_pars ip = stackPars.item_pars[item];

        int x0 = x, x1 = x + wid;
        int y0 = y, y1 = y + len;
        int cx = x + wid / 2, cy = y + len / 2;

        // Line items get a 3 px tall strip centred vertically across the full width: y 10 and len
        // 12 give offs (10+22-3)/2 = 14, so the strip spans 14 to 17.
        if((ip.flags & 0x10) != 0) {
            int lt = 3; // line swatch thickness
            int offs = (y0 + y1 - lt) / 2;
            GraphObject o = GraphObject.newRectangle(x0, offs, x1, offs + lt, color, 0, color, null);
            return new GraphObject[]{ o };
        } else {
            return super.make_legend_display_object(leg, item, x, y, wid, len);
        }
    }
}
