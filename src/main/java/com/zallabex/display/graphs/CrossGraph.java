/*
 * Builds the display objects for a cross chart, where each active item slot in the cross
 * parameters picks one data row and plots its values across the data columns as bars, lines,
 * points or bubbles. initialize validates the graph and colset types, copies the cross parameters
 * and item counts into fields, optionally recomputes scales, then builds the legend and headers
 * before the base initialization. prepare_draw derives the slot and bar widths from the center
 * area, and draw_graph_objects appends the item objects in layer order. The graph "rows" of the
 * base class are data columns here, offset by firstDataColumn and taken every other column when a
 * second colset is present. crossPars, firstDataColumn, numBars, slotWidth, barWidth and barOffset
 * are shared state, so setupFields must run before computeBarScales, and computeBarScales before
 * addTypedObjects.
 */
package com.zallabex.display.graphs;

import com.zallabex.col.col_base;
import com.zallabex.graphics.DiColor;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.csspectre;
import com.zallabex.libcolset.wcdef;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.errobj_exception;

import java.util.Vector;

/**
 * Overrides the row accessors of GraphType1 so that its row-based drawing and header code works on
 * the data columns of the colset.
 */
public class CrossGraph extends GraphType1 {
   /**
    Main constructor for a CrossGraph-Chart
   **/
   protected CrossGraph(GraphWindowInterface gw, colset gc, graph_pars gp, String[] parentinfo, dienv cenv) {
      // Only the base state is set here; the cross fields keep their defaults until initialize
      // runs.
      super(gw, gc, gp, parentinfo, cenv);
   }

   /**
    Initialize
   **/
   @Override
   public void initialize() {
      // Must run before setupFields, which casts graph_type_pars to cross_pars without
      // checking.
      clampGraphRowWindow();
      // Fills crossPars, firstDataColumn, numRows and the per-type item counts, which every later
      // step and the drawing code read.
      setupFields();

      // Bit 8 of graph_flags is a one-shot request for scale recomputation; it is cleared
      // afterwards, so later initialize calls skip compute_scales unless the bit is set again.
      if ((graph_gp.graph_flags & 8) != 0) {
         crossPars.compute_scales(graph_gp, graph_colset);
         graph_gp.graph_flags &= ~8;
      }

      crossPars.compute_legend(graph_gp, graph_colset);
      crossPars.compute_headers(graph_gp, graph_colset);
      // Drops the header cache so the next get_graph_dataheader_strings call rebuilds it against
      // the current colset.
      cachedHeaders = null;

      // The base initialization runs only after the cross fields, legend and headers are in place.
      super.initialize();
   }

   /**
    Prepare some data before drawing
   **/
   @Override
   protected void prepare_draw() {
      super.prepare_draw();
      // Needs numBars from initialize and the center area rectangle; it runs after the base
      // preparation.
      computeBarScales();
   }

   /**
    * draw the objects on top of the graph
   **/
   @Override
   protected void draw_graph_objects(Vector<GraphObject> output_disp) {
      super.draw_graph_objects(output_disp);

      // Item objects are appended after everything the base class added, so they come later in the
      // output list.
      add_free_labels(output_disp);
   }

   /**
    * get_num_bars
   **/
   @Override
   protected int get_num_bars() {
      // Counts only active items of type 0, as tallied in setupFields; lines, points and bubbles
      // don't take bar space.
      return numBars;
   }

   /**
    * get the number of rows available to be shown in the graph
   **/
   @Override
   protected int get_num_graph_rows() {
      // Number of data columns after the leading non-data columns, halved when a second colset
      // interleaves its columns.
      return numRows;
   }

   /**
    * get the starting row where we will begin drawing the graph
   **/
   @Override
   protected int get_start_graph_row() {
      // The visible window is kept in crossPars, so it stays with the graph parameters rather than
      // with this object.
      return crossPars.start_row;
   }

   /**
    * get the number of rows to show at a time in the graph
   **/
   @Override
   protected int get_num_visible_graph_rows() {
      // A value of 0 means all rows; computeBarScales and addTypedObjects then use
      // get_num_graph_rows instead.
      return crossPars.num_visible;
   }

   /**
    * set the starting row where we will begin drawing the graph
   **/
   @Override
   protected void set_start_graph_row(int sr) {
      crossPars.start_row = sr;
   }

   /**
    * set the number of rows to show at a time in the graph
   **/
   @Override
   protected void set_num_visible_graph_rows(int nv) {
      crossPars.num_visible = nv;
   }

   /**
    * get the top bar datatitle strings
   **/
   @Override
   protected String[] get_graph_dataheader_strings() {
      // Once built, the header array is returned unchanged until initialize resets it. The fallback
      // paths below are not cached.
      if (cachedHeaders != null) {
         return cachedHeaders;
      }
      // Headers come from the area with attribute 32; without that area, the base class's aux
      // strings are used and nothing is cached.
      graph_pars.area_pars ap = graph_gp.find_area_by_attr(32, 0);
      if (ap == null) {
         return super.get_graph_dataheader_aux_strings();
      }

      view datav = graph_colset.viewp();
      int info_dim = 0;
      // Flag 0x10 selects headers built from an info dimension; its key is parsed once here, and a
      // parse failure falls back to the base strings.
      if ((ap.dataheader.flags & 0x10) != 0) {
         try {
            info_dim = datav.parse_key(ap.dataheader.info_dimension);
         } catch (errobj_exception e) {
            return super.get_graph_dataheader_aux_strings();
         }
      }
      // A second colset is present when get_td_colid(1) is positive; its columns interleave with
      // the first, so only every second column gets a header.
      boolean two_colsets = (graph_colset.get_td_colid(1) > 0);

      // Example: 8 focussed columns, firstDataColumn 3 and two colsets give (8 - 3) / 2 = 2
      // headers, for columns 3 and 5; integer division drops an odd trailing column.
      int num = graph_colset.num_focussed_columns() - firstDataColumn;
      if (two_colsets) {
         num /= 2;
      }

      String[] strs = new String[num];

      for (int i = 0; i < num; i++) {
         int cnum;
         if (two_colsets == true) {
            cnum = firstDataColumn + 2 * i;
         } else {
            cnum = firstDataColumn + i;
         }

         try {
            if ((ap.dataheader.flags & 0x10) != 0) {
               if (graph_colset.is_spectre_colset() == true) {
                  // For spectre colsets the indirected column number is converted first, and its
                  // offset from the first data column indexes the spectre info values.
                  int col = graph_colset.ind_col_to_col(cnum);
                  strs[i] = csspectre.info_value(graph_colset, graph_colset.get_h_dim_num(0), info_dim, col - firstDataColumn);
               } else {
                  strs[i] = datav.info_display(info_dim, graph_colset.td_kidx(cnum - firstDataColumn));
               }
            } else {
               // Without flag 0x10 the header is simply the column name.
               strs[i] = graph_colset.col_name_indirected(graph_envp, cnum, 0);
            }
         } catch (errobj_exception e) {
            // shouldn't
            System.out.println("Unable to get valid column title in CrossGraph.get_graph_row_strings()");
            // A failing column gets a placeholder while the others are still built, and the
            // placeholder is cached along with them.
            strs[i] = "???";
         }
      }
      // Only this fully built array is cached; it is reused until initialize clears it.
      cachedHeaders = strs;
      return strs;
   }


   /**
    Determine if the graph row is selected (true/false)
   **/
   @Override
   protected boolean get_graph_row_selected(int row) {
      // Graph rows are data columns shifted by firstDataColumn; with two colsets every other column.
      return (get_column_selected(row * (graph_colset.get_td_colid(1) > 0 ? 2 : 1) + firstDataColumn));
   }

   /**
    Set a data header object's column for "row"
   **/
   @Override
   protected void set_dataheader_object_row(GraphObject gob, int row) {
      // Maps a graph row back to its colset column, for example row 2 with two colsets and
      // firstDataColumn 3 gives column 7.
      gob.set_column(row * (graph_colset.get_td_colid(1) > 0 ? 2 : 1) + firstDataColumn);
   }





   /*------------------------------------------------------------------------*/
   /*--- private routines ---------------------------------------------------*/
   /*------------------------------------------------------------------------*/

   private String[] cachedHeaders = null;

   /**
    * Throws a RuntimeException unless the graph type is 768 with cross_pars attached, and the
    * colset type is 1 for summary cross types, or 2 or 4 otherwise; it changes no state.
    */
   private void clampGraphRowWindow() {
      // Sanity check!
      if (graph_gp.get_graph_type() != 768 || graph_gp.graph_type_pars == null ||
            !(graph_gp.graph_type_pars instanceof graph_pars.cross_pars)) {
         throw new RuntimeException("invalid graph_pars");
      }
      // Sanity check!
      if (((graph_pars.cross_pars) graph_gp.graph_type_pars).is_cross_type_summary(graph_gp.get_full_graph_type())) {
         if (graph_colset.get_type() != 1) {
            throw new RuntimeException("invalid graph_pars");
         }
      } else {
         if (graph_colset.get_type() != 2 && graph_colset.get_type() != 4) {
            throw new RuntimeException("invalid graph_colset");
         }
      }
   }

   /*
    Takes the cross parameters from graph_gp, works out the data rows and columns
    and counts the active items by type.
   */
   private void setupFields() {
      // The cast relies on the instanceof check that clampGraphRowWindow has already passed.
      crossPars = (graph_pars.cross_pars) graph_gp.graph_type_pars;
      crossPars.transfer_attributes(graph_colset);

      if ((crossPars.flags & 0x10) != 0) {
         // Flag 0x10 of the cross parameters fills empty rows before the column and item counts
         // are taken.
         crossPars.fill_empty_rows(graph_colset, crossPars.type);
      }

      boolean two_colsets = (graph_colset.get_td_colid(1) > 0);
      int coltype = graph_colset.get_type();
      // Colset type 1 has one leading non-data column, other types two, or three with a second
      // colset; example: type 2, 9 columns, two colsets give numRows (9 - 2) / 2 = 3 and
      // firstDataColumn 3.
      if (coltype == 1) {
         numRows = graph_colset.num_focussed_columns() - 1;
         firstDataColumn = 1;
      } else {
         numRows = graph_colset.num_focussed_columns() - 2;
         firstDataColumn = 2;

         if (two_colsets == true) {
            firstDataColumn = 3;
            numRows /= 2;
         }
      }

      numBubbles = numPoints = numLines = numBars = activeItemCount = 0;
      // All 40 item slots are scanned and only those with flag bit 1 count; an unknown item type
      // throws, so initialize fails on a bad item.
      for (int jj = 0; jj < 40; jj++) {
         graph_pars.cross_item_pars cp = crossPars.item_pars[jj];
         if ((cp.flags & 1) == 0) {
            continue;
         }
         activeItemCount++;
         switch (cp.type) {
            case 0:
               numBars++;
               break;
            case 1:
               numLines++;
               break;
            case 2:
               numPoints++;
               break;
            case 3:
               numBubbles++;
               break;
            default:
               throw new RuntimeException("Cross Plot - Unknown Item Type");
         }
      }
   }

   private void computeBarScales() {
      int num_visible = crossPars.num_visible;
      // Zero visible rows means the whole row range shares the center area.
      if (num_visible == 0) {
         num_visible = get_num_graph_rows();
      }

      if (get_graph_is_flipped() == false) {
         // The slot is the space for one graph row along the category axis: the width when
         // upright, the height when flipped.
         slotWidth = (center_area.rect.width) / num_visible;
      } else {
         slotWidth = (center_area.rect.height) / num_visible;
      }

      // Example: slotWidth 100 and 3 bars give 25 >= 4, so barWidth = 100 / 4 = 25 with one bar's
      // gap spare; slotWidth 14 gives 3.5, which is at least 3 but below 4, so barWidth 4;
      // slotWidth 8 gives 2 < 3, so the bars split the slot, 8 / 3.
      if (slotWidth / 4.0 < numBars) {
         barWidth = slotWidth / numBars;
      } else {
         // Leave some spacing in between the bars
         if (slotWidth / 4.0 < numBars + 1) {
            barWidth = 4;
         } else {
            barWidth = slotWidth / (numBars + 1);
         }
      }
      // Centres the group of bars in the slot: with slotWidth 100 and three 25-pixel bars the
      // offset is (100 - 75) / 2 = 12.5.
      barOffset = (slotWidth - (barWidth * numBars)) / 2.0;
   }

   private void add_free_labels(Vector<GraphObject> output_disp) {
      // Layer order is bars, lines, bubbles, then points; each call appends its own data labels
      // after its objects, so labels of later types can cover earlier objects.
      addTypedObjects(output_disp, 0);
      addTypedObjects(output_disp, 1);
      addTypedObjects(output_disp, 3);
      // Points always on top.
      addTypedObjects(output_disp, 2);
   }

   /**
    Adds the graph objects of the items of the given type: 0 bars, 1 lines, 2 points,
    3 bubbles, or a negative value for all. Data labels are added after all other objects.
   **/
   private void addTypedObjects(Vector<GraphObject> output_disp, int type) {
      // Holds a line item's real type while that item is replayed once as points; nonzero also
      // lets the replay pass the type filter.
      int type_override = 0;
      // Counts the items already processed in this call; for bars it is the bar's index inside
      // each slot.
      int barsDrawn = 0;
      Vector labels = new Vector<GraphObject>();
      boolean adding_bar = true;

      // Data labels are driven by the area with attribute 64; without it, no labels are made.
      graph_pars.area_pars ap = graph_gp.find_area_by_attr(64, 0);

      boolean draw_data_labels = false;
      if (ap != null) {
         draw_data_labels = (ap.datalabels.flags & 1) != 0;
      }

      int start_row = this.crossPars.start_row;
      int num_visible = this.crossPars.num_visible;
      if (num_visible == 0) {
         num_visible = get_num_graph_rows();
      }

      // The window is inclusive at both ends: start 2 with 5 visible covers graph rows 2 to 6.
      int end_row = this.crossPars.start_row + num_visible - 1;

      Area area;
      // The value scale comes from the bottom or top area when flipped and from the left or right
      // area otherwise, chosen by the area's 0x10 flag.
      if (get_graph_is_flipped() == true) {
         if ((bottom_area.pars.flags & 0x10) != 0) {
            area = bottom_area;
         } else {
            area = top_area;
         }
      } else {
         if ((left_area.pars.flags & 0x10) != 0) {
            area = left_area;
         } else {
            area = right_area;
         }
      }

      // Bars start at zero or at the scale minimum; the smaller pixel of the two is taken when
      // upright and the larger when flipped.
      int pxZero = scale_pixel(area, 0.0);
      int pxMinBase = scale_pixel(area, area.pars.scale.min);
      int pxBaseY;
      if (get_graph_is_flipped() == true) {
         pxBaseY = Math.max(pxZero, pxMinBase);
      } else {
         pxBaseY = Math.min(pxZero, pxMinBase);
      }

      int total_active_items = crossPars.num_active_items();

      int td_colid = graph_colset.get_td_colid(1);
      boolean two_colsets = (td_colid > 0);
      // Walks the 40 item slots; the xxj increment at the end of a line item makes the same slot
      // run a second time.
      for (int xxj = 40 - 1; xxj >= 0; xxj--) {
         int lj;
         // Bars are walked forwards, all other types backwards
         if (type == 0) {
            // Bars go in slot order so barsDrawn places them left to right; the other types go in
            // reverse, so lower slots are appended last.
            lj = (40 - 1) - xxj;
         } else {
            lj = xxj;
         }

         graph_pars.cross_item_pars op = crossPars.item_pars[lj];
         int lastY = 0;
         double lastXPosition = 0.0;
         // The item's row label is resolved to a colset row; an unknown label or an inactive slot
         // is skipped without touching barsDrawn.
         int row = graph_colset.find_row_label_indirected(op.row);
         if (row <= -1 || (op.flags & 1) == 0) {
            continue;
         }
         // An item passes when its type matches, during a point replay, or when a negative type
         // asks for all items.
         if (!((op.type == type) || (type_override != 0) || (type < 0))) {
            continue;
         }

         boolean prev_defined_data_value = false;

         /* Loop across the current row.*/
         int col_step = two_colsets ? 2 : 1;
         int x_address = 0;
         // xx counts graph rows while col_num steps through the colset columns, two at a time with
         // a second colset.
         for (int col_num = firstDataColumn, xx = 0; col_num < graph_colset.num_focussed_columns(); col_num += col_step, xx++) {
            Object value = null;
            double data_value;

            // Trim not-shown rows
            if (xx < start_row || xx > end_row) {
               // Columns outside the visible window are skipped before x_address advances, so the
               // first visible column lands in slot 0.
               continue;
            }
            // Trim not-shown columns of 2 cs sets
            if (two_colsets == true && ((col_num - firstDataColumn) % 2) != 0) {
               continue;
            }

            // With op.sum the value is the running total of the row up to this column, otherwise
            // the single cell.
            data_value = getCellValue(col_num, row, op.sum);

            if (Double.isNaN(data_value) || Double.isInfinite(data_value)) {
               // An undefined value still takes its slot, but prev_defined_data_value stays as it
               // was, so a line joins the last defined value to the next one across the gap.
               x_address++;
               continue;
            }
            int y_address = scale_pixel(area, data_value);


            double xPosition;
            if (get_graph_is_flipped() == true) {
               // Slot start along the category axis; the flipped graph runs it down the center
               // area's y.
               xPosition = center_area.rect.y + x_address * slotWidth;
            } else {
               xPosition = center_area.rect.x + x_address * slotWidth;
            }
            x_address++;

            switch (op.type) {
               case 0: {
                  double xBarPosition;
                  // Example: slot at x 200, barOffset 12.5, barWidth 25 and barsDrawn 2 place the
                  // bar at 262.5; xPosition then moves to its centre, 275, for the label.
                  xBarPosition = xPosition + (barOffset + barWidth * barsDrawn);
                  GraphObject[] bar = makeBars(op, pxBaseY, xBarPosition, y_address, false, adding_bar);
                  xPosition = xBarPosition + barWidth / 2.0;
                  for (int t = 0; t < bar.length; t++) {
                     bar[t].set_column(col_num);
                     bar[t].set_row(row);
                     output_disp.addElement(bar[t]);
                  }
               }
               break;

               case 1:
                  {
                     // Lines, points and bubbles sit at the centre of the slot.
                     xPosition += slotWidth / 2.0;
                     // Don't draw line, if this is the beginning of the line.
                     if (prev_defined_data_value == false) {
                        // This break only leaves the switch, so the first value still becomes the
                        // start of the next segment.
                        break;
                     }
                     GraphObject gonew = makeLine(op, lastXPosition, lastY, xPosition, y_address);
                     if (gonew == null) {
                        // A missing segment skips the label and the last-position update for this
                        // column.
                        continue;
                     }
                     gonew.set_column(col_num);
                     gonew.set_row(row);
                     output_disp.addElement(gonew);
                     break;
                  }
               case 2: {
                  xPosition += slotWidth / 2.0;
                  GraphObject gob = makePoint(op, xPosition, y_address, false);
                  gob.set_column(col_num);
                  gob.set_row(row);
                  output_disp.addElement(gob);
                  break;
               }
               case 3: {
                  // First get the column information to determine how big the bubbles should be.

                  if (col_num >= graph_colset.num_focussed_columns() - 1) {
                     break;
                  }

                  wcdef col_def = graph_colset.get_col_wcdef_indirected(col_num);

                  if (col_def == null) {
                     // Don't know how to draw this
                     break;
                  }

                  wcdef def = col_def.copy();
                  def.set_colid(td_colid);
                  // The z column is the one whose definition matches this column's with the second
                  // colset's colid swapped in; without one, no bubble is drawn.
                  int z_col = graph_colset.find_col_by_wcdef(def);

                  if (z_col < 0) {
                     break;
                  }

                  /* Compute the third dimension value from the matching z column. */
                  double z_value = getCellValue(z_col, row, false);
                  if (Double.isNaN(z_value) || Double.isInfinite(z_value)) {
                     // An undefined z value skips both the label and the last-position update.
                     continue;
                  }

                  /* Determine in which range the value falls and assign a relative bubble size. */
                  int bradius;
                  // The radius is capped at half the slot less one pixel, and at 50.
                  double max_size = Math.min(((slotWidth - 2) / 2.0), 50);

                  // Values above the z scale get the full size; values below its minimum get no
                  // bubble.
                  if (z_value > crossPars.z_scale.max) {
                     bradius = (int) max_size;
                  } else {
                     if (z_value < crossPars.z_scale.min) {
                        break;
                     }
                     if (crossPars.z_scale.min == crossPars.z_scale.max) {
                        bradius = 3;
                     } else {
                        double position = (z_value - crossPars.z_scale.min) / (crossPars.z_scale.max - crossPars.z_scale.min);
                        // Example: z scale 0 to 100, max_size 40 and z 30 give ceil(0.3 * 40) =
                        // 12; z 1 gives ceil(0.4) = 1, which is raised to the minimum of 3.
                        bradius = (int) Math.max(Math.min(Math.ceil(position * max_size), (int) max_size), 3.0);
                     }
                  }

                  xPosition += slotWidth / 2.0;
                  GraphObject gob = makeBubble(op, xPosition, y_address, bradius, false);
                  gob.set_column(col_num);
                  gob.set_row(row);
                  output_disp.addElement(gob);
                  break;
               }
               default:
                  throw new RuntimeException("Unexpected object type");
            }

            /*------------------------------------------------------------------------------------*/
            if (draw_data_labels == true) {
               String display_label = null;
               // With scale flag 4 the label text comes from the colset's own display formatting;
               // a failure falls back to the numeric formatting in makeDataLabel.
               if ((area.pars.scale.flags & 4) != 0) {
                  value = graph_colset.column_data_indirected(col_num, row);
                  try {
                     display_label = graph_colset.display_data(graph_colset.get_envp(), value, col_num, null);
                  } catch (errobj_exception e) {
                     display_label = null;
                  }
               }

               // The GraphObject objects for the data labels are returned. We
               // handle them at the end.
               GraphObject gob = makeDataLabel(op, lj, xPosition, y_address,
                     data_value, display_label, total_active_items > 1, area.pars.scale);
               // Labels are held back in their own list so they can be appended after every object
               // of this call.
               if (gob != null) {
                  gob.set_column(col_num);
                  gob.set_row(row);
                  labels.addElement(gob);
               }
            }
            /*------------------------------------------------------------------------------------*/
            // Set up the next line's start position
            lastXPosition = xPosition;
            // The position is kept as the start of the next line segment.
            lastY = y_address;
            prev_defined_data_value = true;
         }

         /*--------------------------------------------------------------------------------------*/
         // A line item is run once more as points to draw its markers, then its type is restored.
         if (op.type == 1) {
            // Example: a line item in the type 1 pass draws its segments, then is switched to type
            // 2 and its slot repeated, so the points pass draws its markers before the real type
            // is restored.
            type_override = op.type;
            op.type = 2;
            xxj++;
         } else if (type_override != 0) {
            op.type = type_override;
            type_override = 0;
            // Both the restore branch and the ordinary branch advance barsDrawn, so each slot
            // counts once, not once per pass.
            barsDrawn++;
         } else {
            barsDrawn++;
         }
      }
      /*----------------------------------------------------------------------------------*/
      // Finally draw the data Labels on top of everything
      for (int n = 0; n < labels.size(); n++) {
         // Appended last, so data labels follow every object of this type in the output.
         output_disp.addElement((GraphObject) labels.elementAt(n));
      }
      /*----------------------------------------------------------------------------------*/
   }

   /**
    * Picks the label's colors and text: line items get their palette color, or its complement when
    * it matches the default font color in darkness or lightness, while other items use the default
    * font color.
    */
   private GraphObject makeDataLabel(graph_pars.cross_item_pars op, int item_num, double xposition, int yposition, double data_value,
                                     String label, boolean total_active_items, graph_pars.scale_pars sp) {
      area_background_color(center_area.pars);
      DiColor color = graph_gp.get_palette_color(item_num);
      /*--- Label pars -------*/
      graph_pars.area_pars ap = graph_gp.find_area_by_attr(64, 0);
      DiColor default_color = DiColor.BLACK;

      if (ap != null) {
         default_color = graph_gp.graph_get_default_area_attr_font_color(ap, 64);
      }
      // Override the color if the object type is a line.
      if (op.type == 1) {
         DiColor col = graph_gp.get_palette_color(op.palette_index);
         // Complementing avoids a line's label color blending with the default font color when
         // both are dark or both light.
         if ((col.is_dark() && default_color.is_dark()) || (col.is_light() && default_color.is_light())) {
            color = col.make_complement_shaded_color();
         } else {
            color = default_color;
         }
      } else {
         color = default_color;
      }

      int y = 0;
      double shift_x = 0;

      if (op.type == 769 || op.type == 776) {
         xposition += (barWidth / 2.0);
      }

      /*----------*/
      int wrap_width = 0;
      // Without a display label the value is formatted with the area's decimals and the column
      // format of the cross data column.
      if (label == null) {
         int decimal = graph_gp.center_area.datalabels.decimals;

         label = format_datalabel_string(data_value, sp, graph_colset.viewp().col_format(crossPars.data_colid), decimal);
      }
      // The label is offset from the value's pixel, told whether the value is non-negative, and
      // given the bar width truncated to int.
      return make_label(xposition + shift_x, yposition + y, label, data_value >= 0, (int) barWidth, wrap_width, 0, default_color, color);
   }

   /**
    * Returns NaN for anything that can't be plotted, and the caller skips NaN and infinite
    * results.
    */
   private double getCellValue(int col_num, int row, boolean is_sum) {
      double data_value;
      if (is_sum == true) {
         data_value = Double.NaN;
         // Adds every numeric cell from the first data column up to col_num inclusive; example: 2,
         // null, 5 give 7 at the third column, and a row with no numbers gives NaN.
         for (int j = firstDataColumn; j <= col_num; j++) {
            Object value = graph_colset.column_data_indirected(j, row);
            if (value == null || value instanceof String || col_base.ignorable(value)) {
               continue;
            }

            if (Double.isNaN(data_value)) {
               // The first number replaces NaN, since NaN plus anything stays NaN.
               data_value = ((Number) value).doubleValue();
            } else {
               data_value += ((Number) value).doubleValue();
            }
         }
      } else {
         // Entries each single: no stacking on the same row.
         Object value = graph_colset.column_data_indirected(col_num, row);

         // Null, string and ignorable cells all give NaN, so one bad cell leaves only that slot
         // empty.
         if (value == null) {
            data_value = Double.NaN;
         } else if (value instanceof String) {
            // string values cannot be plotted
            System.out.println("Got string value (" + col_num + "," + row + ") : " + value);
            data_value = Double.NaN;
         } else {
            if (col_base.ignorable(value)) {
               data_value = Double.NaN;
            } else {
               data_value = ((Number) value).doubleValue();
            }
         }
      }
      return data_value;
   }


   private GraphObject[] makeBars(graph_pars.cross_item_pars op, int pxBaseY, double xPosition, int yPosition, boolean nofill, boolean stacked) {
      // Every bar uses the shared barWidth from computeBarScales.
      return make_bar(op.palette_index, pxBaseY, xPosition, yPosition, barWidth, nofill, stacked);
   }

   /**
    lastXPosition and lastY are used to draw the line from point to point, both of flipped or non-flipped.
   **/
   private GraphObject makeLine(graph_pars.cross_item_pars op, double lastXPosition, int lastY, double xPosition, int y_address) {
      GraphObject go;
      go = make_line(op.palette_index, op.line_thickness, lastXPosition, lastY, xPosition, y_address);
      // Clipping to the center area cuts off segments outside the scale.
      go.clip = center_area.rect;
      return go;
   }

   private GraphObject makePoint(graph_pars.cross_item_pars op, double xPosition, int y_address, boolean use_y_color) {
      double x_position;
      int y_position;
      // When flipped, the value pixel becomes the x coordinate and the slot position the y
      // coordinate.
      if (get_graph_is_flipped() == false) {
         x_position = (int) xPosition;
         y_position = y_address;
      } else {
         x_position = y_address;
         y_position = (int) xPosition;
      }
      GraphObject go;
      if (op.point_type == 0) {
         go = make_blank_point(op.palette_index, (int) x_position, y_position);
      } else if (op.point_type == 2) {
         go = make_point_square(op.palette_index, (int) x_position, y_position, op.point_radius, use_y_color);
      } else if (op.point_type == 3) {
         go = make_point_triangle_up(op.palette_index, (int) x_position, y_position, op.point_radius, use_y_color);
      } else if (op.point_type == 4) {
         go = make_point_triangle_down(op.palette_index, (int) x_position, y_position, op.point_radius, use_y_color);
      } else if (op.point_type == 8) {
         go = make_point_diamond(op.palette_index, (int) x_position, y_position, op.point_radius, use_y_color);
      } else if (op.point_type == 7) {
         go = make_point_cross(op.palette_index, (int) x_position, y_position, op.point_radius, use_y_color);
      } else if (op.point_type == 9) {
         go = make_point_x_mark(op.palette_index, (int) x_position, y_position, op.point_radius, use_y_color);
      } else if (op.point_type == 1) {
         go = make_point_dot(op.palette_index, (int) x_position, y_position, op.point_radius, use_y_color);
      } else {
         // Point type 0 and any unlisted type give a blank point.
         go = make_blank_point(op.palette_index, (int) x_position, y_position);
      }

      // Clip the points to the center area bounds
      go.clip = center_area.rect;
      // Points are clipped to the center area like lines and bubbles.
      return go;
   }

   private GraphObject makeBubble(graph_pars.cross_item_pars op, double xPosition, int y_address, int bradius, boolean transparent) {
      GraphObject go;
      go = make_bubble(op.palette_index, xPosition, y_address, bradius, transparent);
      // Bubbles are clipped to the center area, so large radii near the edge are cut.
      go.clip = center_area.rect;
      return go;
   }

   /**
    Makes the legend display objects for the item it
   **/
   @Override
   protected GraphObject[] make_legend_display_object(graph_pars.legend_pars legend, int it, int rx1, int ry1, int width, int height) {
      GraphObject[] sobs;
      DiColor c = legend.item_pars[it].color;
      if (c == null) {
         // Without a color set on the legend item, the cross parameters supply the item's palette
         // color.
         c = crossPars.get_palette_color(graph_gp, it);
      }

      c.make_complement_shaded_color(); // unused

      // we're going to make use of the makePoint object
      // so lets preserve the changes
      graph_pars.cross_item_pars cp = crossPars.item_pars[it];
      // The radius and point type are saved because the overrides below write into the shared item
      // parameters that makePoint reads.
      int radi = cp.point_radius;
      int ptype = cp.point_type;

      int x0 = rx1;
      int y0 = ry1;
      // width and height are a size, not corner coordinates.
      int x1 = rx1 + width;
      int y1 = ry1 + height;
      int xmid = rx1 + width / 2;
      int ymid = ry1 + height / 2;
      // Line items show a 3-pixel line across the box with a radius 6 point at its centre.
      if (cp.type == 1) {
         sobs = new GraphObject[2];
         int lwid = 3;
         int ypos = (y0 + y1) / 2 - (lwid / 2);
         sobs[0] = GraphObject.newRectangle(x0, ypos, x1, ypos + lwid, c, 0, c, null);

         // make a point
         cp.point_radius = 6;  // override
         if (get_graph_is_flipped() == true) {
            // makePoint swaps its coordinates when flipped, so passing them swapped here keeps the
            // point at (xmid, ymid) either way.
            sobs[1] = makePoint(cp, ymid, xmid, false);
         } else {
            sobs[1] = makePoint(cp, xmid, ymid, false);
         }
      } else if (cp.type == 2) {
         sobs = new GraphObject[1];
         cp.point_radius = 6;  // override
         if (cp.point_type == 0) {
            // A blank point would show nothing in the legend, so type 0 becomes a dot.
            cp.point_type = 1; // override
         }

         if (get_graph_is_flipped() == true) {
            sobs[0] = makePoint(cp, ymid, xmid, false);
         } else {
            sobs[0] = makePoint(cp, xmid, ymid, false);
         }
      } else {
         // Bars, Bubbles
         sobs = new GraphObject[1];
         // Bars and bubbles get a rectangle inset by a sixth of the height, rounded up: a height
         // of 20 gives an inset of 4 on each side.
         int xlg = (int) Math.ceil((double) height / 6.0);
         int fill = 0;
         // The first set bit wins in the order 0x2000, 0x1000, 0x4000, 0x8000, giving fill styles
         // 2, 1, 4 and 8.
         if ((graph_gp.gradient_flags & 0x2000) != 0) {
            fill = 2;
         } else if ((graph_gp.gradient_flags & 0x1000) != 0) {
            fill = 1;
         } else if ((graph_gp.gradient_flags & 0x4000) != 0) {
            fill = 4;
         } else if ((graph_gp.gradient_flags & 0x8000) != 0) {
            fill = 8;
         }

         if (fill != 0) {
            DiColor magColor;
            // The gradient runs from the item color to a magnified form of it.
            magColor = c.make_magnify_color(0.4) ;

            sobs[0] = GraphObject.newRectangle(rx1 + xlg, ry1 + xlg, rx1 + width - xlg, ry1 + height - xlg,
                  c, 1, c, null, fill, c, magColor);
         } else {
            sobs[0] = GraphObject.newRectangle(rx1 + xlg, ry1 + xlg, rx1 + width - xlg, ry1 + height - xlg,
                  c, 1, c, null);
         }
      }

      for (int i = 0; i < sobs.length; i++) {
         // Legend objects are not clipped to the center area.
         sobs[i].clip = null;
         set_legend_object(legend, it, sobs[i]);
      }

      // restore
      cp.point_radius = radi;
      cp.point_type = ptype;

      return sobs;
   }

   /**
    * Count of data columns shown as graph rows, set in setupFields.
    */
   private int numRows;
   private int activeItemCount;
   /**
    * Colset column of graph row 0; 1, 2 or 3 depending on the colset type and a second colset.
    */
   private int firstDataColumn;
   private int numBars;
   private int numLines;
   private int numPoints;
   private int numBubbles;
   /**
    * Pixel size of one graph row along the category axis, from computeBarScales.
    */
   private double slotWidth;
   /**
    * Cross parameters from graph_gp; its start_row and num_visible are also updated through the
    * row setters.
    */
   private graph_pars.cross_pars crossPars;
   /**
    * Width of one bar in pixels, shared by all bar items and used as the label width.
    */
   private double barWidth;
   /**
    * Gap before the first bar in each slot that centres the group of bars.
    */
   private double barOffset;
}
