/*
 * Builds a 3D graph that mixes bars, lines and points for up to 16 items, each tied to a column of
 * a colset, one slot per visible row. initialize checks the parameters, and loadItems resolves
 * each item's column, counts bars, lines and points and builds the row header strings. It then
 * lets linear_pars compute scales, legend and headers. finalize_area_sizes calls computeLayout,
 * which turns the center area size into slot, bar and marker sizes. Drawing reads those layout
 * fields, so it depends on that step having run. Drawing then adds bars, lines, points and control
 * markers (mean, median, goal, least-squares line) to the object vector in that order.
 */
package com.zallabex.display.graphs;

import com.zallabex.col.col_base;
import com.zallabex.col.ttypes;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontMetrics;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.csspectre;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;
import com.zallabex.mdl.graph_pars.area_pars;
import com.zallabex.mdl.graph_pars.control_item_pars;
import com.zallabex.mdl.graph_pars.control_pars;
import com.zallabex.mdl.graph_pars.legend_pars;
import com.zallabex.mdl.graph_pars.linear_item_pars;
import com.zallabex.mdl.graph_pars.linear_pars;
import com.zallabex.mdl.graph_pars.scale_pars;
import com.zallabex.om.errobj_exception;

import java.util.StringTokenizer;
import java.util.Vector;

public class LinearGraph_3D extends GraphType1_3D {

  /**
   * Set only in loadItems by casting graph_gp.graph_type_pars, so every accessor and drawing
   * method needs initialize to have run first.
   */
  private linear_pars          linearPars;
  /**
   * Number of focussed rows in the colset; also the length of rowHeaders.
   */
  private int                  numGraphRows;
  /**
   * Count of flagged items whose column was found in the colset.
   */
  private int                  activeItems;
  /**
   * Bar positions per slot, set in loadItems; zero means there are no bars and computeLayout then
   * reserves no depth step for them.
   */
  private int                  numBars;
  private int                  lineCount;
  private int                  pointCount;
  /**
   * One header per focussed row; entries stay null when no header area exists or the info key
   * cannot be parsed.
   */
  private String[]             rowHeaders;
  /**
   * Colset column per item slot, or -1 when the lookup failed; slots of unflagged items keep the
   * default 0.
   */
  private int[]                columnIndexes;

  /**
   * Pixel sizes along the row axis, all written by computeLayout: the width of one row slot, one
   * bar, and the margin on each side of a group of bars.
   */
  private double               slotWidth;
  private double               barWidth;
  private double               barOffset;
  /**
   * Depth taken by one depth step; markerSize is the depth of an object and markerOffset the gap
   * in front of it within its step.
   */
  private double               groupWidth;
  private double               markerSize;
  private double               markerOffset;
  /**
   * Whole depth of all steps split into its x and y parts, truncated to int; the drawing code
   * shifts flipped x positions by totalYDepth.
   */
  private int                  totalXDepth;
  private int                  totalYDepth;

  /**
   * All setup waits for initialize; the constructor only passes its arguments on to the
   * superclass.
   */
  protected LinearGraph_3D(GraphWindowInterface canvas_frame, colset graph_colset, graph_pars gp, String[] parentinfo,
      dienv envp) {
    super(canvas_frame, graph_colset, gp, parentinfo, envp);
  } // LinearGraph_3D constructor

  /**
   * checkGraphPars must run before loadItems, which casts graph_type_pars to linear_pars.
   * loadItems must run before the scale, legend and header steps so those see only items whose
   * columns were found.
   */
  @Override
  public void initialize() {
    // initialize graph stuff.
    checkGraphPars();
    loadItems();

    // Flag 8 asks for scales to be computed; clearing it afterwards keeps a later initialize from
    // computing them again.
    if ((graph_gp.graph_flags & 8) != 0) {
      linearPars.compute_scales(graph_gp, graph_colset);
      graph_gp.graph_flags &= ~8;
    }
    // Legend and headers are computed on every initialize, after loadItems has dropped items whose
    // columns are missing.
    linearPars.compute_legend(graph_gp, graph_colset);
    linearPars.compute_headers(graph_gp, graph_colset);
    // The superclass runs last, once items, scales, legend and headers are ready.
    super.initialize();
  } // initialize

  // -------------------------------------------------------------------------
  // methods which override GraphType functionality.
  // -------------------------------------------------------------------------
  @Override
  public int get_default_sort_column() {
    // If exactly one present item has a column in the colset, that column is
    // the default sort column; otherwise there is none.

    int i, count = 0;
    // Holds the lookup result of the last flagged item checked, which is the one returned when
    // exactly one lookup succeeded.
    int indexCol = -1;

    for (i = 0; i < 16; i++) {
      linear_item_pars item_pars = linearPars.item_pars[i];
      if ((item_pars.flags & 1) != 0) {
        // sanity check item.
        indexCol = graph_colset.find_col_indirected(item_pars.colid);
        if (indexCol != -1)
          ++count;
      } // if
    } // for

    if (count == 1)
      return indexCol;
    else
      return -1;

  } // get_default_sort_column

  @Override
  protected void finalize_area_sizes() {
    fix_graph_row_range();
    computeLayout();
    super.finalize_area_sizes();
  } // finalize_area_sizes

  @Override
  protected void draw_graph_objects(Vector<GraphObject> graph_objects) {
    // The superclass objects go into the vector first, so the item objects appended next come
    // after them.
    super.draw_graph_objects(graph_objects);

    // Lets add the graph objects.
    addAllTypeObjects(graph_objects);

  } // draw_graph_objects

  // -------------------------------------------------------------------------
  // row and depth accessors
  // -------------------------------------------------------------------------

  @Override
  protected int get_num_bars() {
    return numBars;
  } // get_num_bars

  @Override
  protected int get_num_graph_rows() {
    return numGraphRows;
  } // get_num_graph_rows

  @Override
  protected int get_start_graph_row() {
    return linearPars.start_row;
  } // get_start_graph_row

  @Override
  protected int get_num_visible_graph_rows() {
    // Zero here means all rows are visible; computeLayout, addTypeObjects and addControlObjects
    // all replace it with get_num_graph_rows.
    return linearPars.num_visible;
  } // get_num_visible_graph_rows

  @Override
  protected void set_start_graph_row(int start_row) {
    linearPars.start_row = start_row;
  } // set_start_graph_row

  @Override
  protected void set_num_visible_graph_rows(int num_visible) {
    linearPars.num_visible = num_visible;
  } // set_num_visible_graph_rows

  @Override
  protected String get_graph_row_header(int i) {
    // May return null when loadItems found no header area or could not parse the info dimension
    // key.
    return rowHeaders[i];
  } // get_graph_row_header

  @Override
  protected boolean get_graph_row_selected(int i) {
    return get_row_selected(i);
  } // get_graph_row_selected

  @Override
  protected void set_graph_row_object(GraphObject obj, int i) {
    obj.set_row(i);
  } // set_graph_row_object

  @Override
  protected double get_graph_total_x_depth() {
    return totalXDepth;
  } // get_graph_total_x_depth

  @Override
  protected double get_graph_total_y_depth() {
    return totalYDepth;
  } // get_graph_total_y_depth

  // -------------------------------------------------------------------------
  // private routines
  // -------------------------------------------------------------------------

  private void checkGraphPars() {

    // Only graph type 512 with linear_pars and a colset of type 1 are accepted. The
    // RuntimeException aborts initialize before loadItems changes any state.
    if (graph_gp.get_graph_type() != 512 || graph_gp.graph_type_pars == null
        || (graph_gp.graph_type_pars instanceof linear_pars == false)) {
      throw new RuntimeException("invalid graph_pars");
    }

    if (graph_colset.get_type() != 1) {
      throw new RuntimeException("invalid graph_colset: " + graph_colset.get_type());
    }

  } // checkGraphPars

  private void loadItems() {

    linearPars = (linear_pars) graph_gp.graph_type_pars;

    // Counters are reset so that a repeated initialize does not add to the counts of an earlier
    // one.
    pointCount = 0;
    lineCount = 0;
    numBars = 0;
    activeItems = 0;
    columnIndexes = new int[16];

    for (int i = 0; i < 16; i++) {
      linear_item_pars item_pars = linearPars.item_pars[i];
      // Flag 1 marks an item as present. Clearing it when the column is missing makes every later
      // loop over item_pars skip that item.
      if ((item_pars.flags & 1) != 0) {
        columnIndexes[i] = graph_colset.find_col_indirected(item_pars.colid);
        if (columnIndexes[i] == -1)
          item_pars.flags &= ~1;
        else {
          ++activeItems;

          // count items per type
          switch (item_pars.type) {
          // Each bar without flag 4 adds one bar position. A bar with flag 4 sets the count to 1:
          // unflagged bars in slots 0 and 1 give 2, and a flag-4 bar in slot 2 then resets it to
          // 1.
          case 1:
            if ((item_pars.flags & 4) != 0) {
              numBars = 1;
            } else {
              numBars++;
            } // if
            break;
          case 2:
            lineCount++;
            break;
          case 3:
            pointCount++;
            break;
          default:
            // Any type other than 1, 2 or 3 aborts loading with items only partly counted.
            throw new RuntimeException("Unknown item type");
          } // switch
        } // if
      } // if
    } // for

    numGraphRows = graph_colset.num_focussed_rows();
    rowHeaders = new String[numGraphRows];

    // Row headers are only built when an area with attribute 32 exists; otherwise every entry of
    // rowHeaders stays null.
    area_pars headerArea = graph_gp.find_area_by_attr(32, 0);
    if (headerArea == null) {
      return;
    }

    view this_view = graph_colset.viewp();
    int key_1_dim_num = graph_colset.get_v_dim_num(0);
    int attr_key_1 = 0;
    // if the headers show an info dimension, look up its attribute key.
    if ((headerArea.dataheader.flags & 0x10) != 0) {
      try {
        attr_key_1 = this_view.parse_key(headerArea.dataheader.info_dimension);
      } catch (errobj_exception e) {
        return;
      } // try
    }

    for (int i = 0; i < graph_colset.num_focussed_rows(); i++) {
      try {
        // The "others" row gets the colset's others string whatever the header flags say.
        if (i == graph_colset.others_row_indirected()) {
          rowHeaders[i] = graph_colset.column_others_string_indirected(graph_colset.get_envp(), 0, null);
        } else if ((headerArea.dataheader.flags & 0x10) != 0) {
          // row contains info dimension!
          int ind_row = graph_colset.ind_row_to_row(i);
          // Spectre colsets read the info value through csspectre. Other colsets go through the
          // view, keyed by the row's key value in the first dimension.
          if (graph_colset.is_spectre_colset()) {
            rowHeaders[i] = csspectre.info_value(graph_colset, key_1_dim_num, attr_key_1, ind_row);
          } else {
            int dimension_key = graph_colset.full_key_value(key_1_dim_num, ind_row);
            rowHeaders[i] = this_view.info_display(attr_key_1, dimension_key);
          } // if
        } else {
          rowHeaders[i] = graph_colset.column_string_indirected(graph_colset.get_envp(), 0, i, null);
        } // if
      } catch (errobj_exception e) {
        // A failing row gets an empty header and the loop moves on to the next row.
        System.out.println("Problem getting row string in LinearGraph.get_graph_row_strings().");
        rowHeaders[i] = "";
      } // try
      // Flag 0x100 cuts headers to the abbreviation length: with abbreviation 3, "January" becomes
      // "Jan". Null headers are left alone.
      if ((headerArea.dataheader.flags & 0x100) != 0) {
        if (rowHeaders[i] != null && rowHeaders[i].length() > headerArea.dataheader.abbreviation) {
          rowHeaders[i] = rowHeaders[i].substring(0, headerArea.dataheader.abbreviation);
        }
      } // if
    } // for

  } // loadItems

  private void computeLayout() {

    // Each visible row takes one slot. The bars (if any) and every line take
    // one step of depth behind the front of the graph.
    int num_slots = lineCount + ((numBars == 0) ? 0 : 1);

    // At least one unit, so bar widths still divide by a positive count when the graph has only
    // lines or points.
    int num_bar_units = Math.max(numBars, 1);

    // Zero visible rows means all focussed rows share the width.
    int visible_slots = linearPars.num_visible;
    if (visible_slots == 0)
      visible_slots = get_num_graph_rows();

    if (!get_graph_is_flipped()) {
      // Each depth step takes 0.4330125 of a slot along the row axis when unflipped and 0.25 when
      // flipped. Example: width 600, 10 visible rows, bars plus 2 lines gives num_slots 3 and
      // slotWidth 600 / 11.299 ≈ 53.10.
      slotWidth = center_area.rect.width / (visible_slots + 0.4330125 * num_slots);
    } else {
      slotWidth = center_area.rect.height / (visible_slots + 0.25 * num_slots);
    } // if

    // When a quarter of the slot is less than the unit count, bars fill the slot. In the middle
    // band they are a fixed 4 pixels. Otherwise the slot is split into units + 1 parts. Example:
    // slotWidth 53.10 with 2 bars: 13.27 ≥ 3, so barWidth = 53.10 / 3 = 17.70. With slotWidth 10:
    // 2.5 < 3, so barWidth is 4.
    if (slotWidth / 4.0 < num_bar_units)
      barWidth = slotWidth / num_bar_units;
    else if (slotWidth / 4.0 < (num_bar_units + 1))
      barWidth = 4.0;
    else
      barWidth = slotWidth / (num_bar_units + 1);

    // divide the amount of space we have left by half to find the with of a
    // 'side-border'.
    barOffset = (slotWidth - (barWidth * num_bar_units)) / 2;

    // Use all available depth for markers, up to a max of 60.
    markerSize = Math.min(60.0, barWidth * 0.5);
    // The front margin in depth is barOffset scaled by markerSize/barWidth. Continuing the
    // example, barOffset 8.85 and markerSize min(60, 8.85) = 8.85 give markerOffset 4.425 and
    // groupWidth 17.70.
    markerOffset = barOffset * markerSize / barWidth;
    groupWidth = markerSize + 2 * markerOffset;

    // Total depth of all depth steps, split into its x and y parts.
    totalXDepth = (int) (groupWidth * num_slots * 0.866025);
    totalYDepth = (int) (groupWidth * num_slots * 0.5);

  } // computeLayout

  private void addAllTypeObjects(Vector<GraphObject> graph_objects) {

    // Now we add all the objects: bars, then lines, then points.
    addTypeObjects(graph_objects, 1);
    // Objects are appended in this order, so the vector holds every bar before any line, lines
    // before points, and control markers last.
    addTypeObjects(graph_objects, 2);
    addTypeObjects(graph_objects, 3);
    addControlObjects(graph_objects);

  } // addAllTypeObjects

  // Read the value of an item at a row. Returns Double.NaN if it can not
  // find a numeric value.
  private double readValue(int item_index, int row, boolean for_stacked_volume) {

    Object rowData = null;
    int col_index = columnIndexes[item_index];
    // Stays NaN when no row gives a number, so callers can tell "no value" apart from a real 0.
    double stack_total = Double.NaN;

    if (for_stacked_volume) {
      // Sum of the numeric values of all rows up to and including this one.
      stack_total = Double.NaN;
      // Sums from row 0, not from the first visible row. Example: values 2, "x", 3 in rows 0 to 2
      // give 5 for row 2. The first numeric value replaces NaN and later ones add to it.
      for (int k = 0; k <= row; k++) {
        rowData = graph_colset.column_data_indirected(col_index, k);
        if (rowData == null)
          continue;
        // Text data ignored.
        if (rowData instanceof String)
          continue;
        // Nulls, NA, NaN etc are ignored.
        if (col_base.ignorable(rowData)) {
          continue;
        }
        if (Double.isNaN(stack_total)) {
          stack_total = ((Number) rowData).doubleValue();
        } else {
          stack_total += ((Number) rowData).doubleValue();
        }
      } // for
      return stack_total;

    } else {
      rowData = graph_colset.column_data_indirected(col_index, row);
      if (rowData == null)
        return Double.NaN;

      // Text data ignored.
      if (rowData instanceof String) {
        System.out.println("Got string value (" + item_index + "," + row + ") : " + rowData);
        return Double.NaN;
      } // if

      // Nulls, NA, NaN etc are ignored.
      if (col_base.ignorable(rowData)) {
        return Double.NaN;
      }
      // Any value that is not null, not a String and not ignorable is cast to Number, so other
      // types end in a ClassCastException.
      return ((Number) rowData).doubleValue();
    } // if

  } // readValue

  private void setObjectRow(GraphObject graph_obj, int column_index, int row) {
    graph_obj.set_row(row);
  } // setObjectRow

  private void addTypeObjects(Vector<GraphObject> graph_objects, int type) {

    // Data labels are collected here and appended only after all objects of this type, so they
    // come after those objects in the vector.
    Vector<GraphObject> postObjects = new Vector<GraphObject>();
    // Counts the items of this type handled so far. It gives each bar its position in the slot and
    // each line its depth step.
    int numType = 0;
    int start_row = linearPars.start_row;
    int num_visible = linearPars.num_visible;
    if (num_visible == 0)
      num_visible = get_num_graph_rows();
    // Inclusive last row: start_row 5 with 10 visible rows draws rows 5 to 14.
    int end_row = linearPars.start_row + num_visible - 1;
    int vs = 2;
    int num_active_items = linearPars.num_active_items();
    boolean draw_labels = false;

    // Check to see if labels are wanted....
    area_pars labelsPars = graph_gp.find_area_by_attr(64, 0);
    if (labelsPars != null)
      draw_labels = ((labelsPars.datalabels.flags & 1) != 0);

    // starting point in 'items' array and the inc value, which depend on the
    // item type and on flipping.
    int start_i = 0;
    int inc_i = 1;
    // Lines, and every type on a flipped graph, walk the items from 15 down to 0. The loop test
    // covers both directions.
    if (type == 2 || get_graph_is_flipped()) {
      start_i = 15;
      inc_i = -1;
    } // if

    for (int i = start_i; i >= 0 && i < 16; i = i + inc_i) {

      linear_item_pars item_pars = linearPars.item_pars[i];
      Area scaleArea;
      Area sideArea;
      // position of the previous displayed row, where a line segment starts.
      double prev_object_x = 0.0;
      int prev_object_pixel = 0;
      int next_item_index = -1;
      int output_type = 0;

      // check type.
      if ((item_pars.flags & 1) == 0 || item_pars.type != type)
        continue;

      // A bar with flag 4 spans from the value of the item named by get_next_segment_index to its
      // own value. Without such an item it is skipped, and numType does not advance.
      if (item_pars.type == 1 && (item_pars.flags & 4) != 0) {
        next_item_index = linearPars.get_next_segment_index(i);
        if (next_item_index < 0)
          continue;

        // Output type of this item's column.
        output_type = graph_colset.viewp().col_output_type(linearPars.item_pars[i].colid);

      } // if

      // First pick the correct scales.
      if (item_pars.scale_side == 0) {
        if (get_graph_is_flipped())
          scaleArea = bottom_area;
        else
          scaleArea = left_area;
        sideArea = scaleArea;
      } else {
        if (get_graph_is_flipped()) {
          scaleArea = top_area;
          sideArea = bottom_area;
        } else {
          scaleArea = right_area;
          sideArea = left_area;
        }
      } // if
      // A scale of type 0 draws nothing for the items placed on it.
      if (scaleArea.pars.scale.type == 0)
        continue;

      // Configure zero position.
      int zero_pixel = scale_pixel(scaleArea, sideArea, 0.0);
      int flat_object_pixel;
      if (get_graph_is_flipped())
        flat_object_pixel = Math.max(zero_pixel, scale_pixel(scaleArea, sideArea, scaleArea.pars.scale.min));
      else
        flat_object_pixel = Math.min(zero_pixel, scale_pixel(scaleArea, sideArea, scaleArea.pars.scale.min));

      if (draw_labels) {
        int decimals = scaleArea.pars.scale.decimals;
      } // if

      // True while there is no earlier displayed row to start a line segment from. It is set again
      // at each gap, so lines break over missing values.
      boolean first_displayed = true;

      for (int row = start_row; row <= end_row; row++) {

        int label_row = row;

        GraphObject[] xObjects = null;
        GraphObject mainObject = null;
        GraphObject sideObject = null;

        // ---- Compute index position. If graphing from bottom to top then index actually running from upper to lower.
        if (get_graph_is_flipped()) {
          // Flipped graphs read rows in reverse: with rows 5 to 14, row 5 reads label_row 14.
          label_row = end_row - (row - start_row);
        } // if

        // ---- Read this item's value.
        double my_top_value = readValue(i, label_row, false);

        // Missing or infinite values draw nothing for this row and break the line.
        if (Double.isNaN(my_top_value) || Double.isInfinite(my_top_value)) {
          first_displayed = true;
          continue;
        }

        // Stacked items use the running total.
        if ((item_pars.flags & 2) != 0) {
          my_top_value = readValue(i, label_row, true);
          if (Double.isNaN(my_top_value) || Double.isInfinite(my_top_value)) {
            first_displayed = true;
            continue;
          }
        } // if

        // ---- Compute base object position.
        int base_object_pixel = flat_object_pixel;
        if (next_item_index >= 0) {
          double my_base_value = readValue(next_item_index, label_row, false);

          // For full graph type 609, equal top and base values draw nothing. Output type 2 moves
          // each end 1 inward: top 10 and base 4 become 9 and 5, and the top is floored at 0.
          if (graph_gp.get_full_graph_type() == 609) {

            if (my_top_value == my_base_value) {
              continue;
            } // if

            // Widen the step for output type 2.
            if (output_type == 2) {
              my_top_value = Math.max(my_top_value - 1.0, 0.0);
              my_base_value += 1.0;
            } // if
          } // if

          base_object_pixel = scale_pixel(scaleArea, my_base_value);
        } // if

        // ---- Compute top object position.
        int top_object_pixel = scale_pixel(scaleArea, my_top_value);

        double object_inf_x;
        int object_inf_y;

        // ---- Compute relative x and y position.
        switch (type) {
        // Bars start at the slot's left edge; when flipped they start at the center top plus
        // totalYDepth. Each bar then moves by barOffset plus its position times barWidth, and
        // flipped graphs use the positions in reverse. Example: numType 1, barOffset 8.85,
        // barWidth 17.70 puts the bar 26.55 into its slot.
        case 1:
          object_inf_x = (get_graph_is_flipped() ? center_area.rect.y + totalYDepth
              : center_area.rect.x);
          object_inf_x += slotWidth * (label_row - start_row);
          if (get_graph_is_flipped())
            object_inf_x += (barOffset + barWidth * (numBars - 1 - numType));
          else
            object_inf_x += (barOffset + barWidth * numType);
          // Bars use depth step lineCount, behind every line (lineCount-1 down to 0); points sit
          // at step 0.
          object_inf_y = lineCount;
          xObjects = makeBars(graph_objects, item_pars, i, object_inf_y, base_object_pixel, object_inf_x,
              top_object_pixel);
          break;

        case 2:
          object_inf_x = (get_graph_is_flipped() ? center_area.rect.y + totalYDepth
              : center_area.rect.x);
          object_inf_x += slotWidth * (label_row - start_row);
          // Lines and points are centred in the slot.
          object_inf_x += slotWidth / 2.0;
          object_inf_y = lineCount - 1 - numType;
          // A segment joins the previous displayed row to this one, so the first displayed row of
          // a run makes no object.
          if (!first_displayed) {
            xObjects = makeLines(item_pars, i, object_inf_y, prev_object_x, prev_object_pixel, object_inf_x,
                top_object_pixel);
          } else {
            xObjects = null;
          } // if
          break;

        case 3:
          object_inf_x = (get_graph_is_flipped() ? center_area.rect.y + totalYDepth
              : center_area.rect.x);
          object_inf_x += slotWidth * (label_row - start_row);
          object_inf_x += slotWidth / 2.0;
          object_inf_y = 0;
          xObjects = makePoints(item_pars, i, object_inf_y, object_inf_x, top_object_pixel);
          break;

        default:
          throw new RuntimeException("Unexpected object type");
        } // switch

        // ---- Finally assign row, column and send it to back store.
        if (xObjects != null) {
          for (int oz = 0; oz < xObjects.length; oz++) {
            setObjectRow(xObjects[oz], columnIndexes[i], label_row);
            xObjects[oz].set_column(columnIndexes[i]);
            graph_objects.addElement(xObjects[oz]);
          }
        } // if

        // Add datalabel
        if (draw_labels) {
          String alternate_datalabel = null;

          // Output types 5 and 3, or scale flag 4, label with the colset's display text of the raw
          // value. If that fails, the label falls back to the formatted number.
          if (graph_colset.viewp().col_output_type(item_pars.colid) == 5
              || graph_colset.viewp().col_output_type(item_pars.colid) == 3
              || ((scaleArea.pars.scale.flags & 4) != 0)) {
            // Use the displayed data value as the label text.
            Object rawObject = graph_colset.column_data_indirected(columnIndexes[i], label_row);
            try {
              alternate_datalabel = graph_colset.display_data(graph_colset.get_envp(), rawObject, columnIndexes[i],
                  null);
            } catch (errobj_exception e) {
              alternate_datalabel = null;
            } // try
          } // if

          GraphObject label = makeDataLabel(item_pars, i, object_inf_y, object_inf_x, top_object_pixel, my_top_value,
              alternate_datalabel, (num_active_items > 1), scaleArea.pars.scale);
          if (label != null) {
            label.set_row(label_row);
            label.set_column(columnIndexes[i]);
            postObjects.addElement(label);
          } // if
        } // if

        // Recorded only for rows that were displayed, so the next segment starts from here.
        prev_object_pixel = top_object_pixel;
        prev_object_x = object_inf_x;
        first_displayed = false;
      } // for each row

      // Segment bars do not advance numType, so the next bar counted takes the same position in
      // the slot.
      if (type != 1 || (item_pars.flags & 4) == 0) {
        numType++;
      } // if
    } // for each item_pars.

    // Special labels go last.
    for (int y = 0; y < postObjects.size(); y++) {
      graph_objects.addElement((GraphObject) postObjects.elementAt(y));
    }

  } // addTypeObjects

  private void addControlObjects(Vector<GraphObject> graph_objects) {

    control_pars controlPars = linearPars.control;
    // Without control pars there are no mean, median, goal or least-squares markers.
    if (controlPars == null)
      return;
    int num_items = 0;
    // Counts flagged items; with more than one, the mean and median markers take their item's
    // palette color instead of the fixed color.
    for (int i = 0; i < controlPars.items.length && i < 16; i++) {
      if ((linearPars.item_pars[i].flags & 1) != 0)
        num_items++;
    } // for
    graph_double_format dformat = new graph_double_format();
    if ((controlPars.flags & 0x400) != 0) {
      dformat.flags |= dformat.GRAPH_FORMAT_REQD_SUFFIX;
      dformat.factor = 1.0;
      dformat.suffix = "";
    } // if
    // A negative decimals value keeps the format's own default.
    if (controlPars.decimals >= 0)
      dformat.decimals = controlPars.decimals;

    // When k reaches 16 the first time, first_pass turns true and k becomes -1, so the increment
    // restarts at 0. Unselected columns are handled in the first pass, selected ones in the
    // second, and the second pass ends at 16.
    boolean first_pass = false;
    double scale_start_xpos = 0;
    double scale_end_xpos = 0;
    double pixel_pos = 0;

    // Two passes over the items: unselected columns first, then selected ones.
    for (int k = 0; k < (16 + 1); k++) {
      if (k == 16) {
        if (first_pass)
          break;
        else {
          first_pass = true;
          k = -1;
          continue;
        } // if
      } // if

      linear_item_pars item_pars = linearPars.item_pars[k];
      if ((item_pars.flags & 1) == 0) {
        continue;
      } // if

      // Read for every flagged index, so controlPars.items must have an entry for each such index.
      control_item_pars cItem = controlPars.items[k];
      if (first_pass != get_column_selected_by_id(item_pars.colid)) {
        continue;
      } // if

      // start_pos equals start_row, so tdx is 0 and tdy is num_visible - 1. Example: 10 visible
      // rows with slotWidth 50 span from the area's left edge to 499 pixels past it.
      int start_pos = linearPars.start_row;
      int num_visible = linearPars.num_visible;
      if (num_visible == 0)
        num_visible = get_num_graph_rows();
      int end_pos = linearPars.start_row + num_visible - 1;
      int tdx = start_pos - linearPars.start_row;
      int tdy = end_pos - linearPars.start_row;
      if (get_graph_is_flipped()) {
        scale_start_xpos = center_area.rect.y + totalYDepth + slotWidth * (tdx);
        scale_end_xpos = center_area.rect.y + totalYDepth + slotWidth * (tdy + 1) - 1;

      } else {
        scale_start_xpos = center_area.rect.x + slotWidth * (tdx);
        scale_end_xpos = center_area.rect.x + slotWidth * (tdy + 1) - 1;
      } // if

      // Same side rule as addTypeObjects, but values are mapped with the two-argument scale_pixel.
      Area scaleArea;
      if (item_pars.scale_side == 0) {
        if (get_graph_is_flipped())
          scaleArea = bottom_area;
        else
          scaleArea = left_area;
      } else {
        if (get_graph_is_flipped())
          scaleArea = top_area;
        else
          scaleArea = right_area;
      } // if

      // Add Mean line marker.
      if ((controlPars.flags & 1) != 0) {
        String text = controlPars.get_static_string("control_mean") + " = "
            + format_abbreviated_double(cItem.mean, dformat);
        pixel_pos = scale_pixel(scaleArea, cItem.mean);

        addControlMarker(graph_objects, controlPars.cl_flags, k, controlPars.color_cl, (num_items > 1),
            (int) scale_start_xpos, (int) pixel_pos, (int) scale_end_xpos, (int) pixel_pos, text, null);
      } // if

      // Add Median line marker.
      if ((controlPars.flags & 0x80) != 0) {
        String text = controlPars.get_static_string("control_median") + " = "
            + format_abbreviated_double(cItem.median, dformat);
        pixel_pos = scale_pixel(scaleArea, cItem.median);
        addControlMarker(graph_objects, controlPars.median_flags, k, controlPars.color_median, (num_items > 1),
            (int) scale_start_xpos, (int) pixel_pos, (int) scale_end_xpos, (int) pixel_pos, text, null);
      } // if

    } // for

    // Add Goal markers.
    if (get_graph_is_flipped()) {
      scale_start_xpos = center_area.rect.y + totalYDepth;
      scale_end_xpos = center_area.rect.y + center_area.rect.height - 1;
    } else {
      scale_start_xpos = center_area.rect.x;
      scale_end_xpos = center_area.rect.x + center_area.rect.width - totalXDepth - 1;
    }

    Area scaleArea;
    if (get_graph_is_flipped())
      scaleArea = bottom_area;
    else
      scaleArea = left_area;
    if ((controlPars.flags & 0x10) != 0) {
      String text = controlPars.get_static_string("control_goal") + " = "
          + format_abbreviated_double(controlPars.goal, dformat);
      pixel_pos = scale_pixel(scaleArea, controlPars.goal);
      addControlMarker(graph_objects, controlPars.goal_flags, 0, controlPars.color_goal,
          false, (int) scale_start_xpos, (int) pixel_pos, (int) scale_end_xpos, (int) pixel_pos, text, null);
    } // if

    // Flag 0x100 draws the least-squares line. Its row range is clipped to the visible rows:
    // start_row 5, 10 visible, lsq 0 to 12 gives rows 5 to 12, or 0 to 7 relative.
    if ((controlPars.flags & 0x100) != 0) {
      int num_visible = linearPars.num_visible;
      if (num_visible == 0)
        num_visible = get_num_graph_rows();

      int start_deviation = (int) Math.max(linearPars.start_row, linearPars.control.lsq_start);
      int end_deviation = (int) Math.min(linearPars.start_row + num_visible, linearPars.control.lsq_end);

      // Rows of the least-squares line relative to the first visible row.
      int deviation_start = start_deviation - linearPars.start_row;
      int deviation_end = end_deviation - linearPars.start_row;

      if (deviation_start == 0.0)
        deviation_start = (int) (deviation_start - 0.5);
      if (deviation_end == (linearPars.start_row + num_visible - 1))
        deviation_end = (int) (deviation_end + 0.5);

      double startPos;

      if (get_graph_is_flipped())
        startPos = center_area.rect.y;
      else
        startPos = center_area.rect.x;

      // Ends sit at slot centres; relative row 0 maps to startPos + 0.5 × slotWidth.
      scale_start_xpos = startPos + slotWidth * (deviation_start + 0.5);
      scale_end_xpos = startPos + slotWidth * (deviation_end + 0.5);

      // The line is y = a + b·x, with x counted from the first visible row.
      double deviation_start_val = controlPars.a + controlPars.b * deviation_start;
      double deviation_end_val = controlPars.a + controlPars.b * deviation_end;

      // now work out what scale to use.
      scaleArea = null;
      if (!get_graph_is_flipped()) {
        if (controlPars.lsq_scale_side == 0
            || (controlPars.lsq_scale_side == -1
                && ((deviation_start_val >= left_area.pars.scale.min) && (deviation_start_val <= left_area.pars.scale.max))
                && ((deviation_end_val >= left_area.pars.scale.min) && (deviation_end_val <= left_area.pars.scale.max))))
          scaleArea = left_area;
        else if (controlPars.lsq_scale_side == 1
            || (controlPars.lsq_scale_side == -1
                && ((deviation_start_val >= right_area.pars.scale.min) && (deviation_start_val <= right_area.pars.scale.max))
                && ((deviation_end_val >= right_area.pars.scale.min) && (deviation_end_val <= right_area.pars.scale.max))))
          scaleArea = right_area;
      } else {
        if (controlPars.lsq_scale_side == 0
            || (controlPars.lsq_scale_side == -1
                && ((deviation_start_val >= bottom_area.pars.scale.min) && (deviation_start_val <= bottom_area.pars.scale.max))
                && ((deviation_end_val >= bottom_area.pars.scale.min) && (deviation_end_val <= bottom_area.pars.scale.max))))
          scaleArea = bottom_area;
        else if (controlPars.lsq_scale_side == 1
            || (controlPars.lsq_scale_side == -1
                && ((deviation_start_val >= top_area.pars.scale.min) && (deviation_start_val <= top_area.pars.scale.max))
                && ((deviation_end_val >= top_area.pars.scale.min) && (deviation_end_val <= top_area.pars.scale.max))))
          scaleArea = top_area;
      }
      if (scaleArea == null)
        return;

      int start_dev = scale_pixel(scaleArea, deviation_start_val);
      int end_dev = scale_pixel(scaleArea, deviation_end_val);

      // Palette index 0 with draw_palette false keeps the fixed color_lsq.
      addLineObject(graph_objects, controlPars.color_lsq, 0, false, (int) scale_start_xpos, start_dev, (int) scale_end_xpos,
          end_dev);
      // lsq_flags 4 leaves out the label. Otherwise the label holds the column name, the equation
      // and R2 on three lines near the top of the center area.
      if ((controlPars.lsq_flags & 4) == 0) {
        int upper_line = 0;
        if (start_dev > end_dev)
          upper_line = 1;
        int flags = 8;
        int y_pos = (int) (center_area.rect.y) + 2;
        int barStart = (int) center_area.rect.x + 3;
        int barEnd = (int) (center_area.rect.x + center_area.rect.width - 3.0);

        // name of the least-squares column.
        Object des_obj = graph_colset.get_view().colname(controlPars.lsq_colid);
        String new_name;
        // A null column name aborts drawing with a RuntimeException.
        if (des_obj == null)
          throw new RuntimeException("bug - null object");
        else
          new_name = des_obj.toString();
        new_name += "\n" + "Y = " + format_abbreviated_double(controlPars.a, dformat);
        new_name += " + ";
        new_name += format_abbreviated_double(controlPars.b, dformat);
        new_name += " X";
        new_name += "\n" + "R2 = " + format_abbreviated_double(controlPars.r2, dformat);
        // Flag 0x10 forces the horizontal label layout and 0x20 drops the box. Flag 8 is set only
        // when the line does not start lower than it ends, which anchors the label at barEnd;
        // otherwise it anchors at barStart.
        flags = controlPars.lsq_flags;
        flags |= 0x10 | 0x20;
        flags &= ~8;
        if (upper_line == 0) {
          flags |= 8;
        }
        addLabelObject(graph_objects, flags, 0, controlPars.color_lsq, false, barStart, y_pos, barEnd, y_pos, new_name, null);
      } // if

    } // end of LSQ

  } // addControlObjects

  private String abbrevDouble(double controlValue) {
    return ttypes.abbrev_double(controlValue, 5);
  } // abbrevDouble

  /**
   * The line and its label share the same ends and colors; the flags affect only the label.
   */
  private void addControlMarker(Vector<GraphObject> graph_objects, int flags, int palette_index, DiColor fixed_color,
      boolean draw_palette, int x1, int y1, int x2, int y2, String text, String alternate_text) {
    // Add the marker line.
    addLineObject(graph_objects, fixed_color, palette_index, draw_palette, x1, y1, x2, y2);
    // Now write the text next to it.
    addLabelObject(graph_objects, flags, palette_index, fixed_color, draw_palette, x1, y1, x2, y2, text, alternate_text);
  } // addControlMarker

  private void addLineObject(Vector<GraphObject> graph_objects, DiColor fixed_color, int palette_index, boolean draw_palette,
      int x1, int y1, int x2, int y2) {

    // With draw_palette the fixed color is replaced by the palette color at palette_index.
    if (draw_palette)
      fixed_color = graph_gp.get_palette_color(palette_index);

    DiColor border_col = fixed_color;
    DiColor fill_col = fixed_color;
    int width = 1;

    // Flipped graphs swap x and y, so callers always pass row-axis positions as x. The ends are
    // passed to newLine in reverse order.
    if (!get_graph_is_flipped())
      graph_objects.add(GraphObject.newLine(x2, y2, x1, y1, border_col, width, fill_col));
    else
      graph_objects.add(GraphObject.newLine(y2, x2, y1, x1, border_col, width, fill_col));

  } // addLineObject

  private void addLabelObject(Vector<GraphObject> graph_objects, int flags, int palette_index, DiColor fixed_color,
      boolean draw_palette, int x1, int y1, int x2, int y2, String text_line, String alternate_text_line) {

    int label_width;
    int label_height;

    DiFontMetrics fontmetrics;
    int x_pos;
    int y_pos;
    int textflags;

    // Read without a null check; the only callers run after addControlObjects has returned on a
    // null control.
    control_pars controlPars = linearPars.control;
    String textLine = text_line;
    String alternate_textLine = alternate_text_line;

    // Flag 4 suppresses the text. Get out now.
    if ((flags & 4) != 0)
      return;

    if (draw_palette) {
      fixed_color = linearPars.get_palette_color(graph_gp, palette_index);
    }

    // proposed graph object colors.
    DiColor markerColor = fixed_color;
    int box_border = 1;
    DiColor textColor = fixed_color;
    DiColor bgColor = area_background_color(center_area.pars);

    // Keep half the line thickness clear of the line, unless flag 1 is set.
    int border_width = controlPars.line_thickness;
    if (border_width == 0)
      border_width = 3;
    int half_lw = 0;
    if ((flags & 1) == 0)
      half_lw = (int) Math.floor((double) border_width / 2.0);

    DiFont textFont = graph_gp.get_normal_font();

    // Determine the maximum allowed length - if needed.
    int maxLength = 0;
    // A width limit exists only when alternate text is given: the distance between x1 and x2.
    if (alternate_textLine != null) {
      maxLength = Math.abs(x2 - x1);
    } // if

    try {
      fontmetrics = graph_canvas.getFontMetrics(textFont);
      label_height = 0;
      label_width = 0;
      // Multi-line text: the width is that of the widest line and the height is the sum of one
      // font height per line.
      for (StringTokenizer t = new StringTokenizer(textLine, "\n"); t.hasMoreTokens();) {
        label_width = Math.max((int) fontmetrics.stringWidth(t.nextToken()), label_width);
        label_height += (int) fontmetrics.getHeight();
      } // for 
      // Text wider than the limit is swapped for the alternate text. If that is still too wide, no
      // box or text is added.
      if (alternate_textLine != null && label_width > maxLength) {
        textLine = alternate_textLine;
        label_width = (int) fontmetrics.stringWidth(textLine);
        if (label_width > maxLength) {
          // Upps not enough space allowed. Bail out now as the labels wont fit.
          return;
        } // if
      } // if

    } catch (DiGraphicsException eF) {
      // Without font metrics the size is estimated as 14 pixels high and 10 pixels per character
      // of the whole string.
      label_height = 14;
      label_width = 10 * (textLine.length());
      if (alternate_textLine != null && label_width > maxLength) {
        textLine = alternate_textLine;
        label_width = 10 * (textLine.length());
        if (label_width > maxLength) {
          // Upps not enough space allowed. Bail out now as the labels wont fit.
          return;
        } // if
      } // if
    } // try

    // now add the text.
    int boxWidth;
    int boxHeight;
    int box_x_pos;
    int box_y_pos;
    int line_y;
    int x_centre_offset;
    int y_centre_offset;

    // Flipped labels without flag 0x10 swap box dimensions, so the label height runs across the
    // line and the width along it. Flag 8 anchors the box at x1, and otherwise its end meets x2.
    if (get_graph_is_flipped() && (flags & 0x10) == 0) {
      // Flipped: the box stands beside the line, at its start or its end.
      x_centre_offset = 2;
      y_centre_offset = 3;
      boxWidth = label_height + 2 * x_centre_offset;
      boxHeight = label_width + 2 * y_centre_offset;

      if ((flags & 8) != 0) {
        textflags = 256 | 8;
        box_y_pos = x1;
        y_pos = x1 + y_centre_offset;
        line_y = y1;
      } else {
        textflags = 256 | 0x10;
        box_y_pos = x2 - boxHeight;
        y_pos = x2 - y_centre_offset;
        line_y = y2;
      } // if

      // Put the box on the side of the line where it fits.
      if (line_y - boxWidth <= center_area.rect.x) {
        textflags |= 1;
        box_x_pos = line_y + half_lw;
        x_pos = line_y + (x_centre_offset + half_lw);
      } else {
        textflags |= 2;
        box_x_pos = line_y - (boxWidth + half_lw);
        x_pos = line_y - x_centre_offset;
      } // if
    } else {
      // Now figure out where we want text/box position.
      x_centre_offset = 3;
      y_centre_offset = 2;
      boxWidth = label_width + 2 * x_centre_offset;
      boxHeight = label_height + 2 * y_centre_offset;

      // Unflipped, flag 8 puts the box's right edge at x2 and otherwise its left edge at x1. The
      // box goes above the line only when below would reach the bottom of the center area.
      if ((flags & 8) != 0) {
        textflags = 2;
        box_x_pos = x2 - boxWidth;
        x_pos = x2 - x_centre_offset;
        line_y = y2;
      } else {
        textflags = 1;
        box_x_pos = x1;
        x_pos = x1 + x_centre_offset;
        line_y = y1;
      } // if

      // Put the box above the line if it would run off the bottom.
      if (line_y + boxHeight >= center_area.rect.y + center_area.rect.height) {
        textflags |= 0x10;
        y_pos = line_y - y_centre_offset;
        box_y_pos = line_y - (boxHeight + half_lw);
      } else {
        textflags |= 8;
        box_y_pos = line_y + half_lw;
        y_pos = line_y + (y_centre_offset + half_lw);
      } // if
    } // if

    // Flag 0x20 drops the box rectangle and keeps only the text.
    if ((flags & 0x20) == 0) {
      graph_objects.add(GraphObject.newRectangle(box_x_pos, box_y_pos, box_x_pos + boxWidth, box_y_pos + boxHeight,
          markerColor, box_border, bgColor, null));
    } // if

    // finally add the text on the area background.
    graph_objects.add(GraphObject.newText(textFont, textColor, textflags, x_pos, y_pos, bgColor, textLine));

  } // addLabelObject

  private GraphObject makeDataLabel(linear_item_pars di, int item_index, int object_inf_y, double object_inf_x, int top_object_pixel,
      double top_val, String alternate_datalabel, boolean draw_palette, scale_pars scale) {

    String text;
    int pt_type_size = 0;
    double px_offset = 0;
    int py_offset = 0;
    int x_justification = 0;

    DiColor item_color;
    DiColor text_color = DiColor.BLACK;
    DiColor topTextColor = text_color;
    DiColor labelBackground = area_background_color(center_area.pars);

    item_color = linearPars.get_palette_color(graph_gp, item_index);

    // Check to see that the text color is OK.
    if (di.type == 1) {
      DiColor bg_col = graph_gp.get_palette_color(di.palette_index);
      if ((bg_col.is_dark() && text_color.is_dark()) || (bg_col.is_light() && text_color.is_light())) {
        topTextColor = bg_col.make_complement_shaded_color();
      } // if
    } // if  

    // Points with a non-zero point_type pass their radius so the label can clear the marker.
    if (di.point_type != 0)
      pt_type_size = di.point_radius;

    // Bar labels move from the bar's left edge to its centre.
    if (di.type == 1)
      object_inf_x += (barWidth / 2);

    // The label sits at the front of the item's depth step, at markerOffset + step × groupWidth.
    // That depth is split into x (0.866025) and y (0.5) parts, which are applied as x/y shifts
    // when unflipped and with the axes swapped when flipped.
    double depth_x_component = (markerOffset + (object_inf_y * groupWidth)) * 0.866025;
    double depth_y_component = (markerOffset + (object_inf_y * groupWidth)) * 0.5;
    double roofDepth = 0;
    // Bars and lines pass the top face's depth, half of markerSize unflipped and 0.866025 of it
    // flipped. Points pass 0.
    if ((di.type == 1) || (di.type == 2)) {
      if (!get_graph_is_flipped())
        roofDepth = markerSize * 0.5;
      else
        roofDepth = markerSize * 0.866025;
    } // if

    if (!get_graph_is_flipped()) {
      px_offset = object_inf_x + depth_x_component;
      py_offset = (int) (top_object_pixel - depth_y_component);
    } else {
      px_offset = object_inf_x - depth_y_component;
      py_offset = (int) (top_object_pixel + depth_x_component);
    } // if

    // Alternate text is used as given. Otherwise the value is formatted with the center area's
    // datalabel decimals and the column's format; top_val ≥ 0 marks the value as non-negative in
    // both cases.
    if (alternate_datalabel != null) {
      return make_3d_label(px_offset, py_offset, alternate_datalabel, (top_val >= 0), (int) roofDepth, 0, (int) barWidth,
          pt_type_size, x_justification, null, text_color, topTextColor);
    } else {
      int decimals = graph_gp.center_area.datalabels.decimals;
      text = format_datalabel_string(top_val, scale, graph_colset.viewp().col_format(di.colid), decimals);
      return make_3d_label(px_offset, py_offset, text, (top_val >= 0), (int) roofDepth, 0, (int) barWidth,
          pt_type_size, x_justification, null, text_color, topTextColor);
    } //if

  } // makeDataLabel

  private GraphObject[] makeBars(Vector<GraphObject> graph_objects, linear_item_pars di, int item_index, int object_inf_y,
      int base_object_pixel, double object_inf_x, int top_object_pixel) {

    // The face depth is markerSize. The offset places the bar in its step: markerOffset 4.425,
    // groupWidth 17.70 and step 2 give 39.825.
    double depth_x_component = markerSize * 0.866025;
    double depth_y_component = markerSize * 0.5;

    return make_bar(di.palette_index, base_object_pixel, object_inf_x, top_object_pixel, barWidth, depth_x_component,
        depth_y_component, markerOffset + (object_inf_y * groupWidth));
  } // makeBars

  private GraphObject[] makeLines(linear_item_pars di, int item_index, int object_inf_y, double prev_object_x, int prev_object_pixel,
      double this_object_offset, int this_object_pixel) {

    // One object per segment, from the previous displayed row's point to this row's point, at the
    // item's depth step.
    GraphObject[] objects = new GraphObject[1];
    double roofDepth = markerSize;
    double depth_x_component = roofDepth * 0.866025;
    double depth_y_component = roofDepth * 0.5;

    objects[0] = make_line(di.palette_index, prev_object_x, prev_object_pixel, this_object_offset, this_object_pixel,
        depth_x_component, depth_y_component, markerOffset + (object_inf_y * groupWidth));
    return objects;
  } // makeLines

  private GraphObject[] makePoints(linear_item_pars di, int item_index, int object_inf_y, double object_inf_x, int top_object_pixel) {
    GraphObject[] objects = new GraphObject[1];
    double roofDepth = markerSize;

    double depth_x_component = roofDepth * 0.866025;
    double depth_y_component = roofDepth * 0.5;

    // Points use depth step 0 from addTypeObjects, so their offset is just markerOffset.
    objects[0] = make_point(di.palette_index, object_inf_x, top_object_pixel, depth_x_component, depth_y_component, markerOffset
        + (object_inf_y * groupWidth));
    return objects;

  } // makePoints

  @Override
  protected GraphObject[] make_legend_display_object(legend_pars legend, int palette_i, int x, int y, int width, int height) {

    GraphObject[] ob;
    // A color set on the legend item wins over the palette color.
    DiColor palette_color = legend.item_pars[palette_i].color;
    if (palette_color == null)
      palette_color = linearPars.get_palette_color(graph_gp, palette_i);

    // extrude color ....
    DiColor complement = palette_color.make_complement_shaded_color();

    linear_item_pars item_pars = linearPars.item_pars[palette_i];

    int x_pos = x;
    int y_pos = y;
    int x_pos2 = x + width;
    int y_pos2 = y + height;
    int center_x = x + (width / 2);
    int center_y = y + (height / 2);

    // Now for line do different.
    if (item_pars.type == 2) {
      ob = new GraphObject[1];

      int center_pos = ((y_pos + y_pos2) / 2);
      int line_width = 3;
      y_pos = center_pos - (line_width / 2);
      y_pos2 = y_pos + line_width;

      ob[0] = GraphObject.newRectangle(x_pos, y_pos, x_pos2, y_pos2, palette_color, 0, palette_color, null);

    } // if

    else if (item_pars.type == 3) {

      ob = new GraphObject[1];
      // Flipped graphs pass the centre coordinates swapped.
      if (get_graph_is_flipped())
        ob[0] = make_point_dot(item_pars.palette_index, center_y, center_x, item_pars.point_radius, false);

      else
        ob[0] = make_point_dot(item_pars.palette_index, center_x, center_y, item_pars.point_radius, false);

    } // if

    else {
      // bar type.

      ob = new GraphObject[1];
      // Bars are inset by ceil(height / 6) on every side; height 12 gives 2 pixels.
      int gradient_size = (int) Math.ceil(height / 6.0);
      int ctype = 0;
      // The gradient type comes from the first set flag in the order 0x2000, 0x1000, 0x4000,
      // 0x8000. With none set the bar is filled flat.
      if ((graph_gp.gradient_flags & 0x2000) != 0)
        ctype = 2;
      else if ((graph_gp.gradient_flags & 0x1000) != 0)
        ctype = 1;
      else if ((graph_gp.gradient_flags & 0x4000) != 0)
        ctype = 4;
      else if ((graph_gp.gradient_flags & 0x8000) != 0)
        ctype = 8;

      if (ctype != 0)
        ob[0] = GraphObject.newRectangle(x + gradient_size, y + gradient_size, x + width - gradient_size, y + height
            - gradient_size, palette_color, 1, palette_color, null, ctype, palette_color,
            palette_color.make_magnify_color(0.4));
      else
        ob[0] = GraphObject.newRectangle(x + gradient_size, y + gradient_size, x + width - gradient_size, y + height
            - gradient_size, palette_color, 1, palette_color, null);

    } // if

    int j;
    for (j = 0; j < (ob.length); j++) {
      // Clipping is cleared before each object is registered with the legend item.
      ob[j].clip = null;
      set_legend_object(legend, palette_i, ob[j]);
    } // for
    return ob;

  } // make_legend_display_object

} // LinearGraph_3D
