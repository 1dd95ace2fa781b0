/*
 * Builds the 3D stacked bar graph. initialize checks the graph parameters and column set, records
 * which columns are drawn as stacked bars and which as lines, then computes scales, legend and
 * headers before the base class sets up. When area sizes are finalized, computeLayout derives the
 * row slot width, bar width and projected depth from the center area; the depth hooks and bar
 * builders read those values. Drawing adds one stack of 3D segments per visible row, with
 * negatives below zero and positives above, plus optional data labels, then 2D polylines for
 * line-flagged columns.
 */
package com.zallabex.display.graphs;

import com.zallabex.col.col_base;
import com.zallabex.libcolset.colset;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.errobj_exception;

import java.util.Vector;

/**
 * Three-dimensional rendering of the stacked (and stacked-percent) bar graphs.
 */
public class StackGraph_3D extends GraphType1_3D
{
  /**
   * Same object as graph_gp.graph_type_pars, so start_row and num_visible written through the row
   * hooks go straight back into the graph parameters.
   */
  private graph_pars.stack_pars stackPars;
  /**
   * numCols counts bar series and lineCount counts line series. colOffset is the number of leading
   * focussed columns that are not data (1 or 2), added back when a data column number is turned
   * into a column index.
   */
  private int numRows, numCols, lineCount, colOffset;
  private String[] rowHeaders;
  /**
   * Parallel arrays: colIndices and paletteIndices are indexed by bar series, the three line
   * arrays by line series. paletteIndices stays null unless the graph is type 1029/1030.
   */
  private int[] colIndices, paletteIndices, lineColIndices, linePalettes, lineThicknesses;
  /**
   * Set by computeLayout from the center area size and read by every bar, label and line builder,
   * so it must run before drawing.
   */
  private double rowStep, barWidth, barMargin, cellSize, barSize, depthOffset;
  private int totalXDepth, totalYDepth;

  protected StackGraph_3D(GraphWindowInterface gWin, colset colset, graph_pars gp,
      String[] parentinfo, dienv env)
  {
    super(gWin, colset, gp, parentinfo, env);
  }

  @Override
  public void initialize()
  {
    // Validation throws before any field is touched, so a wrong parameter type never reaches the
    // cast in setupFields.
    checkGraphPars();
    setupFields();

    // Bit 8 requests a scale recompute; clearing it means later initialize calls keep the existing
    // scales until the bit is set again.
    if((graph_gp.graph_flags&8)!=0) {
      stackPars.compute_scales(graph_gp, graph_colset);
      graph_gp.graph_flags &= ~8;
    }

    stackPars.compute_legend(graph_gp, graph_colset);
    stackPars.compute_headers(graph_gp, graph_colset);

    // A zero data_colid means no single data column is set, so attributes are copied from the
    // column set once more after the legend and headers are computed.
    if(stackPars.data_colid==0)
      stackPars.transfer_attributes(graph_colset);

    super.initialize();
  }

  @Override
  protected void finalize_area_sizes()
  {
    fix_graph_row_range();
    // Runs after fix_graph_row_range and before the base class, because it reads center_area.rect
    // and stackPars.num_visible. The depths it sets are what get_graph_total_x_depth and
    // get_graph_total_y_depth report.
    computeLayout();
    super.finalize_area_sizes();
  }

  @Override
  protected void draw_graph_objects(Vector<GraphObject> objects)
  {
    super.draw_graph_objects(objects);
    add_free_labels(objects);
  }

  @Override
  public boolean handle_special(String cmd, int mods)
  {
    if(cmd==null) return false;

    // The special is built only to obtain its command string. A matching command selects its
    // target column with event id 0.
    GraphObject.Special spec=new StackGraph.CrossColumnSpecial(0);
    if(cmd.equals(spec.cmd)) {
      selectColumn(spec.target, 0);
      return true;
    }
    return super.handle_special(cmd, mods);
  }

  @Override
  public boolean on_click_object(GraphObject obj, int evt_id)
  {
    int ptype = graph_gp.get_active_palette_tool();

    GraphObject.Special spec = obj.get_special();
    // Palette tool objects always go to the base class first. Any other click is then ignored
    // while palette tool 2 is active.
    if(spec!=null && spec instanceof GraphType.PaletteToolSpecial)
      return super.on_click_object(obj, evt_id);

    if(ptype==2) return false;

    if(spec!=null && spec instanceof StackGraph.CrossColumnSpecial) {
      StackGraph.CrossColumnSpecial cspec=(StackGraph.CrossColumnSpecial)spec;
      selectColumn(cspec.target, evt_id);
      return true;
    }

    return super.on_click_object(obj, evt_id);
  }

  // ---- Hooks for GraphType1_3D ----
  @Override protected int get_num_bars()               { return 1; }
  @Override protected int get_num_graph_rows()         { return numRows; }
  @Override protected int get_start_graph_row()        { return stackPars.start_row; }
  @Override protected int get_num_visible_graph_rows() { return stackPars.num_visible; }
  @Override protected void set_start_graph_row(int r)   { stackPars.start_row = r; }
  @Override protected void set_num_visible_graph_rows(int r) { stackPars.num_visible = r; }
  @Override protected String get_graph_row_header(int row)    { return rowHeaders[row]; }
  @Override protected boolean get_graph_row_selected(int row) { return get_row_selected(row); }
  @Override protected void set_graph_row_object(GraphObject obj, int row) { obj.set_row(row); }
  @Override protected double get_graph_total_x_depth() { return totalXDepth; }
  @Override protected double get_graph_total_y_depth() { return totalYDepth; }

  // ---- Private helpers ----
  private void checkGraphPars()
  {
    // Only graph type 1024 with stack parameters is accepted. Full types 1029/1030 need a column
    // set of type 1; every other stacked type needs type 2 or 4.
    if(!((graph_gp.get_graph_type()==1024)&&
         (graph_gp.graph_type_pars!=null&&
          (graph_gp.graph_type_pars instanceof graph_pars.stack_pars))))
      throw new RuntimeException("invalid graph_pars");

    if((graph_gp.get_full_graph_type()==1029)||
       (graph_gp.get_full_graph_type()==1030)) {
      if(graph_colset.get_type()!=1)
        throw new RuntimeException("invalid graph_pars");
    }
    else {
      if((graph_colset.get_type()!=2)&&(graph_colset.get_type()!=4))
        throw new RuntimeException("invalid graph_colset");
    }
  }

  private void setupFields()
  {
    stackPars=(graph_pars.stack_pars)graph_gp.graph_type_pars;
    stackPars.transfer_attributes(graph_colset);
    numRows=graph_colset.num_focussed_rows();

    // Type 1 sets have one leading non-data column and the others have two, so the count of data
    // columns excludes them.
    if(graph_colset.get_type()==1) {
      numCols=graph_colset.num_focussed_columns()-1;
      colOffset=1;
    }
    else {
      numCols=graph_colset.num_focussed_columns()-2;
      colOffset=2;
    }

    // For types 1029/1030 the series come from the 40 item slots instead of from the column order.
    // Slots with a positive colid are split by flag 0x10: flagged items become lines with their
    // own palette and thickness, the rest become bars. Because the arrays hold 40 entries, every
    // slot fits.
    if((graph_gp.get_full_graph_type()==1029)||
       (graph_gp.get_full_graph_type()==1030)) {
      numCols=0;
      lineCount=0;
      colIndices=new int[40];
      paletteIndices=new int[40];
      lineColIndices=new int[40];
      linePalettes=new int[40];
      lineThicknesses=new int[40];
      for(int ii=0; ii<40; ii++) {
        int item_colid=stackPars.item_pars[ii].colid;
        if(item_colid>0) {
          int item_ind=graph_colset.find_col(item_colid);
          if((stackPars.item_pars[ii].flags&0x10)!=0) {
            lineColIndices[lineCount]=item_ind;
            linePalettes[lineCount]=stackPars.item_pars[ii].palette_index;
            lineThicknesses[lineCount]=stackPars.item_pars[ii].line_thickness;
            lineCount++;
          }
          else {
            colIndices[numCols]=item_ind;
            paletteIndices[numCols]=stackPars.item_pars[ii].palette_index;
            numCols++;
          }
        }
      }
    }
    else {
      // In the other types every data column is a bar series in column order, and its color comes
      // from its column position.
      colIndices=new int[numCols];
      paletteIndices=null;
      for(int ii=0; ii<numCols; ii++) colIndices[ii]=ii+colOffset;
    }

    rowHeaders=new String[numRows];
    for(int ii=0; ii<graph_colset.num_focussed_rows(); ii++) {
      try {
        // Row headers are read from column 0 of each focussed row. A failure leaves an empty
        // header and prints a message instead of stopping setup.
        rowHeaders[ii]=graph_colset.column_string_indirected
          (graph_colset.get_envp(), 0, ii, null);
      } catch(errobj_exception exn) {
        System.out.println("Problem getting row header in StackGraph_3D.setup_fields().");
        rowHeaders[ii]="";
      }
    }
  }

  private void computeLayout()
  {
    double graph_width=center_area.rect.width;
    double graph_height=center_area.rect.height;
    int num_bars=1;

    int num_visible=stackPars.num_visible;
    if(num_visible==0) num_visible=get_num_graph_rows();

    // Slot width divides the axis length by the visible rows plus half of one projected depth
    // (0.4330125 is half of the 0.866025 x-depth factor; 0.25 is half of the 0.5 y-depth factor).
    // Example: width 400 and 10 rows give rowStep ≈ 38.34.
    if(!get_graph_is_flipped())
      rowStep=graph_width/(num_visible+0.4330125*(double)num_bars);
    else
      rowStep=graph_height/(num_visible+(.5/2.0)*(double)num_bars);

    // Slots narrower than 4 pixels are filled completely, slots from 4 to 8 get a 4-pixel bar, and
    // wider slots get half the slot. For rowStep 38.34 that is barWidth 19.17.
    if(rowStep/4.0<1.0)
      barWidth=rowStep;
    else if(rowStep/4.0<2.0)
      barWidth=4.0;
    else
      barWidth=rowStep/2.0;

    // Continuing the example: margin 9.585, barSize 9.585 (capped at 60), depthOffset
    // 9.585·9.585/19.17 ≈ 4.79, cellSize 19.17. That gives totalXDepth 16 and totalYDepth 9.
    barMargin=(rowStep-barWidth)/2.0;
    barSize=java.lang.Math.min(60.0, barWidth*.5);
    depthOffset=barMargin*barSize/barWidth;
    cellSize=barSize+2.0*depthOffset;

    totalXDepth=(int)(cellSize*num_bars*0.866025);
    totalYDepth=(int)(cellSize*num_bars*.5);
  }

  private void add_free_labels(Vector<GraphObject> objects)
  {
    addStackObjects(objects);
  }

  private double cellValue(int ind, int row)
  {
    // Null, string and ignorable cells all become NaN, and callers skip NaN cells. That way a bad
    // cell leaves a gap instead of failing the row.
    Object val=graph_colset.column_row_value(ind, row);
    if(val==null) return Double.NaN;
    if(val instanceof java.lang.String) {
      System.out.println("Got string value (" + ind + "," + row + ") : " + val);
      return Double.NaN;
    }
    if(col_base.ignorable(val)) return Double.NaN;
    return ((Number)val).doubleValue();
  }

  private void setObjectRowColumn(GraphObject object, int ind, int row)
  {
    // The arguments are passed as row then column, the reverse of this helper's own order.
    object.set_row_column(row, ind);
  }

  private void addStackObjects(Vector<GraphObject> objects)
  {
    GraphObject[] bars=null;
    double startHeight;
    int firstRow=stackPars.start_row;
    // Local count of visible rows, which shadows the numRows field. A zero num_visible means all
    // rows are shown.
    int numRows=stackPars.num_visible;
    if(numRows==0) numRows=get_num_graph_rows();
    int lastRow=stackPars.start_row+numRows-1;
    double total;
    double value;
    int ind;
    graph_pars.area_pars data_labels;
    int draw_data_labels=0;

    // Data labels are drawn only when an area with attribute 64 exists and its datalabels flag bit
    // 1 is set.
    data_labels=graph_gp.find_area_by_attr(64, 0);
    if(data_labels!=null) {
      if((data_labels.datalabels.flags&1)!=0)
        draw_data_labels=1;
    }

    GraphType.Area label_area;
    // The value axis is the area with flag 0x10: top or bottom when flipped, left or right
    // otherwise. Its scale clamps and converts every segment height.
    if(get_graph_is_flipped()) {
      if((top_area.pars.flags&0x10)!=0)
        label_area=top_area;
      else
        label_area=bottom_area;
    }
    else {
      if((left_area.pars.flags&0x10)!=0)
        label_area=left_area;
      else
        label_area=right_area;
    }

    for(int ii=firstRow; ii<=lastRow; ii++) {
      total=1.0;
      // Percent types scale each value by the row's absolute sum. Example: 3, -1, 6 sum to 10 and
      // become 30, -10 and 60.
      if((stackPars.type==1027)||(stackPars.type==1028))
        total=sumAbsoluteRow(ii);

      double negative_height=0;
      double positive_height=0;
      String bar_value;

      double base;
      // Row slots start at the center area's x, or at its y moved down by the projected y depth
      // when graph flag 0x40 is set. The bar then sits one margin into its slot.
      if((graph_gp.graph_flags&0x40)==0)
        base=center_area.rect.x;
      else base=center_area.rect.y+totalYDepth;
      base += (rowStep*(double)(ii-firstRow)+barMargin);

      // This first pass only totals the negative values, so the negative stack can be built upward
      // from its lowest point.
      for(int jj=0; jj<numCols; jj++) {
        value=cellValue(colIndices[jj], ii);
        if(Double.isNaN(value)) continue;
        if((stackPars.type==1027)||(stackPars.type==1028))
          value=100.0*value/total;
        if(value<0.0) {
          negative_height += value;
        }
      }

      for(int jj=0; jj<numCols; jj++) {
        int col_color;
        if(paletteIndices!=null) col_color=paletteIndices[jj];
        else col_color=graph_colset.ind_col_to_col(colIndices[jj])-colOffset;
        ind=colIndices[jj];
        value=cellValue(ind, ii);
        if(Double.isNaN(value)) continue;
        if(value==0.0) continue;
        if((stackPars.type==1027)||(stackPars.type==1028))
          value=100.0*value/total;
        // Negatives are stacked in column order from the bottom. Example: -1 then -3 give a total
        // of -4; the first occupies -4..-3 and the second -3..0, so the last negative column
        // touches zero. Both ends are clamped to the scale range before conversion to pixels.
        if(value<0.0) {
          double low, high;
          low=negative_height;
          negative_height -= value;
          high=negative_height;
          startHeight=java.lang.Math.min(java.lang.Math.max(high, label_area.pars.scale.min),
                                         label_area.pars.scale.max);
          low=java.lang.Math.min(java.lang.Math.max(low, label_area.pars.scale.min),
                                 label_area.pars.scale.max);
          startHeight=(double)scale_pixel(label_area, startHeight);
          low=(double)scale_pixel(label_area, low);
          bars=makeBars(objects, col_color, (int)startHeight, base, (int)low);
          if(bars!=null)
            for(int kk=0; kk<bars.length; kk++) {
              setObjectRowColumn(bars[kk], ind, ii);
              objects.addElement(bars[kk]);
            }
          if(draw_data_labels==1) {
            bar_value=null;
            // Non-percent graphs whose scale has flag 4 label a segment with the cell's display
            // text. Otherwise the text is formatted from the value, which is the percentage in
            // percent types.
            if((stackPars.type!=1027)&&(stackPars.type!=1028))
              if((label_area.pars.scale.flags&4)!=0) {
                Object row_data=graph_colset.column_data_indirected(ind, ii);
                try {
                  bar_value=graph_colset.display_data(graph_colset.get_envp(), row_data, ind, null);
                } catch(errobj_exception exn) { bar_value=null;}
              }
            objects.addElement(makeBarLabel(col_color, value, bar_value, label_area.pars.scale,
                                            (int)startHeight, base, (int)low));
          }
        }
      }
      // Positives are stacked from zero upward in reverse column order. Example: column 0 = 2 and
      // column 1 = 5 give column 1 at 0..5 and column 0 at 5..7. Zero and empty cells add no
      // segment and no label.
      for(int jj=numCols-1; jj>=0; jj--) {
        int col_color;
        if(paletteIndices!=null) col_color=paletteIndices[jj];
        else col_color=graph_colset.ind_col_to_col(colIndices[jj])-colOffset;
        ind=colIndices[jj];
        value=cellValue(ind, ii);
        if(Double.isNaN(value)) continue;
        if(value==0.0) continue;
        if((stackPars.type==1027)||(stackPars.type==1028))
          value=100.0*value/total;
        if(value<0.0) continue;
        double low, high;
        low=positive_height;
        positive_height += value;
        high=positive_height;
        low=java.lang.Math.min(java.lang.Math.max(low, label_area.pars.scale.min),
                               label_area.pars.scale.max);
        high=java.lang.Math.min(java.lang.Math.max(high, label_area.pars.scale.min),
                                label_area.pars.scale.max);
        startHeight=(double)scale_pixel(label_area, high);
        low=(double)scale_pixel(label_area, low);
        bars=makeBars(objects, col_color, (int)startHeight, base, (int)low);
        if(bars!=null)
          for(int kk=0; kk<bars.length; kk++) {
            setObjectRowColumn(bars[kk], ind, ii);
            objects.addElement(bars[kk]);
          }
        if(draw_data_labels==1) {
          bar_value=null;
          if((stackPars.type!=1027)&&(stackPars.type!=1028))
            if((label_area.pars.scale.flags&4)!=0) {
              Object row_data=graph_colset.column_data_indirected(ind, ii);
              try {
                bar_value=graph_colset.display_data(graph_colset.get_envp(), row_data, ind, null);
              } catch(errobj_exception exn) { bar_value=null;}
            }
          objects.addElement(makeBarLabel(col_color, value, bar_value, label_area.pars.scale,
                                          (int)startHeight, base, (int)low));
        }
      }
    }

    // Each line column joins consecutive non-empty rows, so an empty row is bridged rather than
    // breaking the line. Line values go to scale_pixel as stored, without the percent scaling or
    // clamping applied to bars.
    for(int ii=0; ii<lineCount; ii++) {
      ind=lineColIndices[ii];
      double last_pos=0.0;
      int last_point=0;
      boolean have_last=false;

      for(int jj=firstRow; jj<=lastRow; jj++) {
        value=cellValue(ind, jj);
        if(Double.isNaN(value)) continue;

        int pix_point=scale_pixel(label_area, value);

        double point_pos;
        if(get_graph_is_flipped())
          point_pos=center_area.rect.y+rowStep*(double)(jj-firstRow)+rowStep/2.0;
        else
          point_pos=center_area.rect.x+rowStep*(double)(jj-firstRow)+rowStep/2.0;

        if(have_last==true) {
          objects.addElement(make_2d_line(linePalettes[ii], lineThicknesses[ii], last_pos, last_point,
                                          point_pos, pix_point));
        }

        last_pos=point_pos;
        last_point=pix_point;
        have_last=true;
      }
    }
  }

  private double sumAbsoluteRow(int row)
  {
    int ind;
    double total=0.0, value;
    Object data;

    // Uses the same skipping rules as cellValue but prints nothing. A zero total only happens when
    // every usable value is zero, and those cells are skipped before any segment is drawn.
    for(int ii=0; ii<numCols; ii++) {
      ind=colIndices[ii];
      data=graph_colset.column_row_value(ind, row);
      if((data==null)||(data instanceof String)||col_base.ignorable(data)) continue;
      value=((Number)data).doubleValue();
      total += java.lang.Math.abs(value);
    }
    return total;
  }

  private GraphObject[] makeBars(Vector<GraphObject> objects, int ind, int start_y,
      double x, int end_y)
  {
    // The face depth is projected with the same 0.866025 and 0.5 factors as the total depth, so
    // each bar's side matches the depth reserved in the layout.
    double virt_width=barSize*0.866025, virt_height=barSize*.5;
    return make_bar(ind, start_y, x, end_y, barWidth, virt_width, virt_height, depthOffset);
  }

  private GraphObject makeBarLabel(int ind, double yval, String value_string,
      graph_pars.scale_pars scale_gp, int start_y, double x, int end_y)
  {
    double virt_width, virt_height;
    int label_virt_width, label_virt_height;
    int start_x, int_start_y, end_x, int_end_y;
    GraphObject object=null;
    boolean draw_line_chart=get_graph_is_flipped();

    String value_string_real=null;
    if(value_string!=null) value_string_real=value_string;
    else {
      // Without display text, the value is formatted with the center area's data-label decimals
      // and the display format of stackPars.data_colid.
      int decimal_places=graph_gp.center_area.datalabels.decimals;
      String dfmt=graph_colset.viewp().col_format(stackPars.data_colid);
      value_string_real=format_datalabel_string(yval, scale_gp, dfmt, decimal_places);
    }

    // The label is shifted by the projected depth offset so that it lines up with the bar's front
    // face. Unflipped labels move right and up; flipped labels move left and down. Each label
    // spans one barWidth.
    virt_width=depthOffset*0.866025;
    virt_height=depthOffset*.5;
    label_virt_width=(int)virt_width;
    label_virt_height=(int)virt_height;

    if(get_graph_is_flipped()) {
      start_x=(int)(x-(double)label_virt_height);
      int_start_y=start_y+label_virt_width;
      end_x=(int)((x-(double)label_virt_height)+barWidth);
      int_end_y=end_y+label_virt_width;
    }
    else {
      start_x=(int)(x+(double)label_virt_width);
      int_start_y=start_y-label_virt_height;
      end_x=(int)((x+(double)label_virt_width)+barWidth);
      int_end_y=end_y-label_virt_height;
    }
    // The flipped state is passed as the final argument.
    object=make_label_over_bar(ind, value_string_real, start_x, int_start_y, end_x, int_end_y, draw_line_chart);
    return object;
  }

  private void selectColumn(int col, int evt_id)
  {
    int[] cols=new int[1];
    // Column numbers count from the first data column, so colOffset is added to address the
    // focussed column. Nothing happens when no graph window is attached.
    cols[0]=col+colOffset;
    if(graph_window!=null)
      graph_window.select_cols(cols, evt_id);
  }
}
