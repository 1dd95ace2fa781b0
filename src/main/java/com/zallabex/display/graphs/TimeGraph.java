/*
 * Draws a bar chart where each row is a bar spanning two values on the value axis, with arrows
 * linking a row to the earlier row named as its parent, and an optional line at today's date.
 * initialize gives the three item slots their roles and builds the parent links through
 * computeDependencyRows, which stores row pairs in item 1's arr0/arr1 arrays. draw_graph_objects
 * adds the inherited objects, then makes two passes of addTypedItemObjects: one for type 1 (bars
 * from item 0) and one for type 2 (links from item 1). Both passes read the shared linear state
 * (start_row, num_visible, item_pars) and the area rectangles set up by the base class. Legend
 * swatches are plain inset rectangles in palette colors.
 */
package com.zallabex.display.graphs;

import com.zallabex.col.ttypes;
import com.zallabex.col.ymd;
import com.zallabex.graphics.DiColor;
import com.zallabex.libcolset.colset;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.errobj_exception;

import java.util.Calendar;
import java.util.Vector;

public class TimeGraph extends LinearGraph {
    protected TimeGraph(GraphWindowInterface w, colset cs, graph_pars gp,
                        String[] parentinfo, dienv envp) {
        super(w, cs, gp, parentinfo, envp);
    }

    @Override
    public void initialize() {
        verify_graph_pars();
        setup_fields();
        linear.gantt_compute_legend(graph_gp, graph_colset.get_view());
        num_bars = 1;
        num_lines = 1;
        // Item 0 becomes type 1 (bars, drawn by the first pass of add_free_labels) and item 1 type
        // 2 (links, drawn by the second pass); item 2 becomes type 0, which neither pass draws,
        // and only its column feeds the legend color lookup.
        linear.item_pars[0].type = 1;
        linear.item_pars[1].type = 2;
        linear.item_pars[2].type = 0;
        // In this class the links are built only here, so they reflect start_row as it is at
        // initialization and are not rebuilt on each draw.
        computeDependencyRows (graph_colset);
    }

    @Override
    protected void draw_graph_objects(Vector<GraphObject> v) {
        // The inherited objects go first, so every bar, link and today mark is appended after them
        // in v.
        super.draw_graph_objects(v);
        add_free_labels(v);
    }

    private void add_free_labels(Vector<GraphObject> v) {
        // Type 1 runs before type 2, so all bars precede the dependency links in v.
        addTypedItemObjects(v, 1, false, false);
        addTypedItemObjects(v, 2, false, false);
    }

    private void addTypedItemObjects(Vector<GraphObject> v, int type, boolean draw_free_label,
                                     boolean format_y_value) {
        // Draws the bars and dependency arrows of the items of the given type
        // (any type when negative), then the "today" marker when enabled.

        int j;
        graph_pars.linear_item_pars pars;
        double scaled_y;
        GraphType.Area scaled_y_area;
        double x;
        int start = linear.start_row;
        int num_rows = linear.num_visible;
        GraphObject[] so = null;

        // A num_visible of 0 falls back to the full graph row count.
        if (num_rows == 0) {
            num_rows = get_num_graph_rows();
        }
        // Last visible row, inclusive: start_row 10 with 15 rows gives 10..24.
        int ending = linear.start_row + num_rows - 1;
        graph_pars.linear_item_pars gpars = linear.item_pars[2];
        String text;
        int i = 0;

        // When no area with attribute 8 exists, the column lookup is skipped and every bar keeps
        // palette color 0.
        graph_pars.area_pars area_pars = graph_gp.find_area_by_attr(8, 0);
        String col_text;
        int col_num = 0;
        if (area_pars != null) {
            try {
                // The legend text column comes from item 2; if its key cannot be parsed, column 0
                // is used instead.
                col_num = graph_colset.viewp().parse_key(gpars.column);
            } catch (errobj_exception ee) {
                col_num = 0;
            }
        }

        // In a flipped graph the value axis is the bottom area, and rows advance along rect.y
        // instead of rect.x.
        if (get_graph_is_flipped()) {
            scaled_y_area = bottom_area;
        } else {
            scaled_y_area = left_area;
        }

        GraphObject[] dset = null;
        int c_n = 0;
        // Only j 1 and 0 produce objects; j 2 always reaches the continue below, whatever its
        // flags.
        for (j = 2; j >= 0; j--) {
            pars = linear.item_pars[j];
            // Flag 1 enables an item, and a negative type accepts every type; type-1 items are
            // also skipped unless flag 4 is set.
            if ((pars.flags & 1) == 0) {
                continue;
            }
            if (pars.type != type && type >= 0) {
                continue;
            }
            if (pars.type == 1 && (pars.flags & 4) == 0) {
                continue;
            }
            int c_type = graph_colset.viewp().col_output_type(linear.item_pars[j].colid);

            int a, ab, a_v_dim_num;
            // Bars cover only the visible rows, while links walk every recorded pair, since either
            // end may be off screen.
            if (j == 0) {
                a = start;
                ab = ending;
            } else if (j == 1 && pars.arr0 != null && pars.arr1 != null) {
                a = 0;
                ab = pars.arr0.length - 1;
                // Room for two end points (start dot and arrow head) per link.
                dset = new GraphObject[(ab - a + 1) * 2];
                c_n = 0;
            } else {
                continue;
            }
            for (i = a; i <= ab; i++) {
                switch (j) {
                    case 0:
                        a_v_dim_num = 0;
                        // A bar spans from the alt value to the value of row i, both scaled onto
                        // the value axis.
                        scaled_y = get_alt_value(a_v_dim_num, i, false);
                        int py0 = scale_pixel(scaled_y_area, scaled_y);
                        double ytemp = get_value(a_v_dim_num, i, false);
                        int py1 = scale_pixel(scaled_y_area, ytemp);
                        if (Double.isNaN(scaled_y) || Double.isInfinite(scaled_y) ||
                                Double.isNaN(ytemp) || Double.isInfinite(ytemp)) {
                            continue;
                        }
                        // For columns of output type 3, a bar or link is dropped unless both
                        // values lie strictly between 0 and 2958465.
                        if (c_type == 3 &&
                                (scaled_y <= 0 || scaled_y >= 2958465.0 ||
                                        ytemp <= 0 || ytemp >= 2958465.0)) {
                            continue;
                        }
                        if (get_graph_is_flipped()) {
                            // Bars start one gap in from their row slot: with start 10, row 12,
                            // tick_width 30 and gap_width 4, x is rect.x + 64.
                            x = center_area.rect.y + (tick_width * (i - a) + gap_width);
                        } else {
                            x = center_area.rect.x + (tick_width * (i - a) + gap_width);
                        }
                        DiColor bar_color = graph_gp.get_palette_color(0);
                        if (area_pars != null) {
                            // Color the bar with the legend entry matching this row's value.
                            int ind_row = graph_colset.ind_row_to_row(i);
                            int a_col_num_v_dim_num = graph_colset.get_v_dim_num(a_v_dim_num);
                            try {
                                int key = graph_colset.full_key_value(a_col_num_v_dim_num, ind_row);
                                col_text = graph_colset.viewp().info_display(col_num, key);
                            } catch (errobj_exception ee) {
                                col_text = null;
                            }
                            // The first legend entry whose non-empty text equals the row's
                            // non-empty display text sets the color; with no match the bar stays
                            // palette color 0.
                            for (int k = 0; k < area_pars.legend.num_attrs; k++) {
                                text = area_pars.legend.item_pars[k].text;
                                if (text == null || text.length() == 0 || col_text == null ||
                                        col_text.length() == 0) {
                                    continue;
                                }
                                if (text.compareTo(col_text) != 0) {
                                    continue;
                                }
                                bar_color = area_pars.legend.item_pars[k].color;
                                break;
                            }
                        }


                        // Each piece is tagged with its row and column and clipped to the plot
                        // area.
                        so = make_bar(bar_color, py0, x, py1, bar_width,
                                false, true);
                        for (int k = 0; k < so.length; k++) {
                            so[k].set_row(i);
                            so[k].set_column(columns[j]);
                            so[k].clip = center_area.rect;
                            v.addElement(so[k]);
                        }
                        break;

                    case 1:
                        // A link is skipped only when both rows lie off screen on the same side;
                        // one that crosses the visible window is still drawn.
                        if ((pars.arr0[i] < start && pars.arr1[i] < start) || (pars.arr0[i] > ending && pars.arr1[i] > ending))
                            break;
                        a_v_dim_num = 0;
                        // The link starts at the parent row (arr1) at its alt value and ends at
                        // the dependent row (arr0) at its value.
                        scaled_y = get_alt_value(a_v_dim_num, (int) pars.arr1[i], false);
                        ytemp = get_value(a_v_dim_num, (int) pars.arr0[i], false);
                        if (Double.isNaN(scaled_y) || Double.isInfinite(scaled_y) ||
                                Double.isNaN(ytemp) || Double.isInfinite(ytemp)) {
                            continue;
                        }
                        if (c_type == 3 &&
                                (scaled_y <= 0 || scaled_y >= 2958465.0 ||
                                        ytemp <= 0 || ytemp >= 2958465.0)) {
                            continue;
                        }
                        int fromY, toY;
                        double fromX, toX, middleX = 0, toXN = 0;
                        int middleY = 0, toYN = 0;
                        boolean isDL = false;
                        int z;
                        int toShape, size1 = 3, size2 = 4;
                        fromY = scale_pixel(scaled_y_area, scaled_y);
                        toY = scale_pixel(scaled_y_area, ytemp);
                        // Rows scrolled out of view are drawn just outside the plot area.
                        double spacing = 20;
                        // A visible end sits at its row's center: start 10, row 12 and tick_width
                        // 30 give rect.x + 75; ends off screen sit 20 pixels outside the plot
                        // edge.
                        if (get_graph_is_flipped()) {
                            if (pars.arr1[i] < start) {
                                fromX = center_area.rect.y - spacing;
                            } else if (pars.arr1[i] > ending) {
                                fromX = center_area.rect.y + center_area.rect.width + spacing;
                            } else {
                                fromX = center_area.rect.y + tick_width * (pars.arr1[i] - start) + tick_width / 2.0;
                            }
                            if (pars.arr0[i] < start) {
                                toX = center_area.rect.y - spacing;
                            } else if (pars.arr0[i] > ending) {
                                toX = center_area.rect.y + center_area.rect.width + spacing;
                            } else {
                                toX = center_area.rect.y + tick_width * (pars.arr0[i] - start) + tick_width / 2.0;
                            }
                        } else {
                            if (pars.arr1[i] < start) {
                                fromX = center_area.rect.x - spacing;
                            } else if (pars.arr1[i] > ending) {
                                fromX = center_area.rect.x + center_area.rect.width + spacing;
                            } else {
                                fromX = center_area.rect.x + tick_width * (pars.arr1[i] - start) + tick_width / 2.0;
                            }
                            if (pars.arr0[i] < start) {
                                toX = center_area.rect.x - spacing;
                            } else if (pars.arr0[i] > ending) {
                                toX = center_area.rect.x + center_area.rect.width + spacing;
                            } else {
                                toX = center_area.rect.x + tick_width * (pars.arr0[i] - start) + tick_width / 2.0;
                            }
                        }

                        // When the Y values differ, the link becomes an elbow: down or up from the
                        // start along fromX, then across at toY; the first segment has zero length
                        // because the middle point equals the start.
                        if (fromY < toY) {
                            middleX = fromX;
                            middleY = fromY;
                            toXN = middleX;
                            toYN = toY;
                            isDL = true;
                        } else if (fromY > toY) {
                            middleX = fromX;
                            middleY = fromY;
                            if (fromX > toX) {
                                // When the start lies above, the vertical leg is moved half a tick
                                // (truncated, so tick_width 25 gives 12) in either X direction;
                                // with equal X there is no shift.
                                middleX += (int) (tick_width * 0.5);
                            } else if (toX > fromX) {
                                middleX += (int) (tick_width * 0.5);
                            }
                            toXN = middleX;
                            toYN = toY;
                            isDL = true;
                        }

                        z = 2;
                        if (fromX < toX) {
                            // The arrow tip is pulled back toward the start by half a bar plus the
                            // head size, so with bar_width 10 it stops 9 pixels short of the row
                            // center; the shape code depends on direction and flip.
                            toX -= (bar_width * 0.5 + size2);
                            if (get_graph_is_flipped()) {
                                toShape = 4;
                            } else {
                                toShape = 6;
                            }
                        } else {
                            toX += (bar_width * .5 + size2);
                            if (get_graph_is_flipped()) {
                                toShape = 3;
                            } else {
                                toShape = 5;
                            }
                        }
                        // Equal Y values give a single straight line; otherwise three segments,
                        // the last ending at the shortened tip.
                        if (isDL) {
                            v.addElement(linear_make_line(graph_pars.GRAPH_GANTT_DEPENDENCY_COLOR, z, fromX, fromY, middleX, middleY));
                            v.addElement(linear_make_line(graph_pars.GRAPH_GANTT_DEPENDENCY_COLOR, z, middleX, middleY, toXN, toYN));
                            v.addElement(linear_make_line(graph_pars.GRAPH_GANTT_DEPENDENCY_COLOR, z, toXN, toYN, toX, toY));
                        } else {
                            v.addElement(linear_make_line(graph_pars.GRAPH_GANTT_DEPENDENCY_COLOR, z, fromX, fromY, toX, toY));
                        }
                        if (dset == null) {
                            v.addElement(linear_make_point(fromX, fromY, 1, size1,
                                    graph_pars.GRAPH_GANTT_DEPENDENCY_COLOR, false));
                            v.addElement(linear_make_point(toX, toY, toShape, size2,
                                    graph_pars.GRAPH_GANTT_DEPENDENCY_COLOR, false));
                        } else {
                            // End points are collected and added after all lines so they are drawn on top.
                            dset[c_n++] = linear_make_point(fromX, fromY, 1, size1,
                                    graph_pars.GRAPH_GANTT_DEPENDENCY_COLOR, false);
                            dset[c_n++] = linear_make_point(toX, toY, toShape, size2,
                                    graph_pars.GRAPH_GANTT_DEPENDENCY_COLOR, false);
                        }

                        break;
                    default:
                        continue;
                }


            }
        }
        if (dset != null) {
            for (i = 0; i < c_n; i++) {
                v.addElement(dset[i]);
            }
        }

        graph_pars.control_pars cp = linear.control;
        // Control flag 0x200 enables the today line, which is added at the end of each call and
        // spans the plot area less 2 pixels.
        if ((cp.flags & 0x200) != 0) {
            String today = cp.get_static_string("control_today");
            int x0, x1, y0, y1;
            if (get_graph_is_flipped()) {
                x0 = (int) center_area.rect.y;
                x1 = (int) (center_area.rect.y + center_area.rect.height - 2);
            } else {
                x0 = (int) center_area.rect.x;
                x1 = (int) (center_area.rect.x + center_area.rect.width - 2);
            }
            // Today comes from the default Calendar, so it follows the system time zone.
            Calendar cal = Calendar.getInstance();
            ymd current_date = new ymd(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
            y0 = scale_pixel(scaled_y_area, ttypes.ymd_to_di(
                    current_date.y, current_date.m, current_date.d));
            y1 = y0;
            make_statistic_flat_mark(v, cp.today_flags, 0,
                    cp.color_today, false, x0, y0, x1, y1, today, null, null);
        }

    }

    /**
     * Links each row from start_row onward to the nearest earlier row whose label in column 0
     * equals the row's parent text. Dependent rows go into arr0 and parent rows into arr1, and
     * both stay null when nothing matches.
     */
    void computeDependencyRows(colset cset) {
        int count = 0;
        int i, j, k, m, n, p;
        graph_pars.linear_item_pars pars = linear.item_pars[1];
        // Cleared first so that links from an earlier call never outlive a failed or empty
        // rebuild.
        pars.arr0 = pars.arr1 = null;
        //Find the parent column.
        try {
            // If the parent column key does not parse, the method returns with no links, and the
            // drawing pass skips the dependency item.
            i = cset.viewp().parse_key(pars.column);
        } catch (errobj_exception ee) {
            return;
        }
        int num_rows = cset.num_focussed_rows();
        // Each row records at most one link, so n entries are enough; this needs start_row to be
        // no greater than num_focussed_rows, because a negative n makes the array allocation
        // throw.
        n = num_rows - linear.start_row;
        double[] darr0 = new double[n];
        double[] darr1 = new double[n];
        int v_dim_num = cset.get_v_dim_num(0);
        for (j = linear.start_row; j < num_rows; j++) {
            k = cset.ind_row_to_row(j);
            String sfrom = "";
            try {
                p = cset.full_key_value(v_dim_num, k);
                sfrom = cset.viewp().info_display(i, p);
            } catch (errobj_exception ec) {
                continue;
            }
            if (sfrom == null || sfrom.length() == 0) continue;
            // Search the earlier rows for the one whose label matches this row's parent.
            String ts = "";
            // The search walks back to row 0, past start_row, so a parent may be off screen: with
            // row 3's parent text "A" matching rows 1 and 0, only the link (3, 1) is kept.
            for (m = j - 1; m >= 0; m--) {
                try {
                    ts = cset.column_string_indirected(cset.get_envp(), 0, m, null);
                } catch (errobj_exception ec) {
                    continue;
                }
                if (ts == null || ts.length() == 0) continue;
                if (ts.compareTo(sfrom) == 0) {
                    // The stored values are row numbers as doubles; the drawing code casts them
                    // back to int for the value lookups.
                    darr0[count] = j;
                    darr1[count] = m;
                    count++;
                    break;
                }
            }
        }
        // The scratch arrays are copied into arrays of exactly count entries, because the drawing
        // code reads arr0.length as the link count.
        if (count > 0) {
            pars.arr0 = new double[count];
            pars.arr1 = new double[count];
            for (k = 0; k < count; k++) {
                pars.arr0[k] = darr0[k];
                pars.arr1[k] = darr1[k];
            }

        }

    }

    @Override
    protected GraphObject[] make_legend_display_object(graph_pars.legend_pars lpars,
                                                       int i, int x, int y, int width, int height) {
        // The swatch is filled and outlined in palette color i.
        DiColor color = graph_gp.get_palette_color(i);
        GraphObject[] so = new GraphObject[1];
        // The inset is one sixth of the height, rounded up: height 20 gives s 4, which leaves a
        // 12-pixel-tall rectangle.
        int s = (int) Math.ceil(height / 6.0);
        so[0] = GraphObject.newRectangle(x + s, y + s,
                x + width - s, y + height - s, color, 1, color, null);

        return (so);
    }
}
