package com.zallabex.display;

import com.zallabex.display.graphs.GraphObject;
import com.zallabex.display.graphs.GraphType;
import com.zallabex.display.graphs.GraphWindowInterface;
import com.zallabex.graphics.DiCanvas;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiRectangle;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.cspal;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libcolset.wcdef;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.report.Report_data;
import com.zallabex.report.Report_item;
import com.zallabex.widget.WidgetSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.util.Iterator;
import java.util.Vector;

/**************************************************************************************************
 * graphDisplay renders a graph window. It is derived from tabDisplay; the content of the graph is
 * drawn by a GraphType, while this class makes the window operate like any other tab window and
 * maps the drawn graph objects back to the dive data.
 **************************************************************************************************/
public class graphDisplay extends tabDisplay
{
    /**
     * Assigned only at the end of the constructor; every render, click, scroll and flip call is
     * passed on to it.
     */
    private GraphType graphType;  // handles details of chart drawing. 
    private GraphWindowInterface windowInterface; // Gives us a handle back to 
   // the graph window (for graph properties dlg).
    private DiRectangle canvasBounds;  // The bounds of the canvas.

    /**
     * Replaced on every render pass and kept in drawing order, so later entries are drawn over
     * earlier ones.
     */
    private Vector<GraphObject> graphObjects; // Vector of shapes to display on the screen.

    /**
     * Default padding around the graph.
     */
    private static final int DEFAULT_TOP_PADDING    = 50;
    /**
     * These defaults apply only to a top-level graph; with a parent, or when reduced padding is
     * requested, every side gets 2 instead.
     */
    private static final int DEFAULT_BOTTOM_PADDING = 75;
    private static final int DEFAULT_LEFT_PADDING   = 75;
    private static final int DEFAULT_RIGHT_PADDING  = 75;

    public graphDisplay(DiveWindowRenderer windowRenderer, GraphWindowInterface winInter, 
    		colset cs, special_pars sp, WidgetSet widget_set, dienv eenv)
    {
        super(windowRenderer, cs, sp, widget_set, eenv);

        this.windowInterface = winInter;
        this.colSet = cs;
        this.specialPars= sp;
        this.widgetSet = widget_set;
        displayMap = null;
        env = eenv;

        // colSet may be null; view then stays null, and can_focus, can_sort and drawObjectMapping
        // check for that.
        if (colSet == null)
        {
            view = null;
        }
        else
        {
            view = colSet.get_view();
        }

        // Need to grab parent info array before instantiating the GraphType.
        String parent_info[];

        try
        {
            // get_parent_info is overridden in this class and runs while the constructor is still
            // executing, so graphType is still null at this point.
            parent_info = get_parent_info(true);
        }
        catch (errobj_exception ex)
        {
            // A failure still builds the graph, with an empty parent info array instead of null.
            parent_info = new String[0];
            System.out.println(ex.format_error(0));
        }

        // Now that we have set up our base class members, create the GraphType which
        // actually does our rendering work.
        this.graphType = GraphType.create(windowInterface, colSet, sp, parent_info, env);
    }

    /**
     * Create a String representation of this window.
     */
    @Override
    public String to_clipboard_string()
    {
        return "";
    }

    /**
     * Retrieve parent info array.
     *
     * @return Parent info string.
     */
    @SuppressWarnings("hiding")
    @Override
    protected String[] get_parent_info(boolean skip_all) throws errobj_exception
    {
        return get_parent_info2(skip_all);
    }

    /**
     * @return true if this window can be focussed.
     * Focus is disabled when columns are selected; otherwise it is enabled if rows are selected,
     * or if nothing is selected and the tab pane is focussed.
     */
    public boolean can_focus()
    {
        if (colSet == null)
            return false;

        // The result reduces to: no column selected, and either a row selected or the tab pane
        // focussed.
        boolean tab_pane_focussed = colSet.is_focussed();

        // If cols selected, turn off focus (since no operation to turn off when cols or rows selected)
        if (colSet.num_cols_selected() > 0)
            return false;

        // Otherwise, if rows or cols selected (or both), turn on focus.
        if (colSet.num_rows_selected() > 0 || colSet.num_cols_selected() > 0 ||
                // Otherwise, is neither rows or cols selected, but tab pane has focus, turn focus on.
                (colSet.num_rows_selected() == 0 && colSet.num_cols_selected() == 0 && tab_pane_focussed))
        {
            return true;
        }

        return false;
    }

    public boolean can_sort()
    {
        if (colSet == null)
            return false;

        // Only colSet is checked; specialPars and its graph settings must be non-null here.
        int graph_type = specialPars.graph.get_graph_type();

        if (graph_type == 1280 ||
                graph_type == 256 ||
                graph_type == 768)

        {
            // These graph types cannot be sorted
            return false;
        }

        // There is also sorting of rows, which operates just the same if exactly
        // one column is selected and there is more than one row.
        else if (colSet.num_focussed_rows() > 1 && colSet.num_cols_selected() == 1)
        {
            return true;
        }
        // If no cols are selected, but there is more than one row on the chart,
        // it is still possible to default select a column to sort.
        else if (colSet.num_focussed_rows() > 1 && colSet.num_cols_selected() < 1)
        {
            // With no column selected, sorting is offered only if the graph type names a default
            // column; -1 means it has none.
            return (graphType.get_default_sort_column() != -1);

        }

        return false;
    }

    /**
     * returns the default column to sort.
     */
    public int get_default_sort_column()
    {
        return graphType.get_default_sort_column();
    }

    /**
     * @see com.zallabex.display.tabDisplay#can_flip()
     *
     * @return Boolean true if we can flip.
     */
    @Override
    public boolean can_flip()
    {
        // Graph type 1280 cannot be flipped.
        if (specialPars.graph.get_graph_type() == 1280)
        {
            return false;
        }

        return true;
    }

    /**
     * @return boolean true if can zoom false otherwise.
     */
    public boolean can_zoom()
    {
        return false;
    }

    /**
     * @see com.zallabex.display.tabDisplay#getBackgroundColor()
     *
     * @return the background color of the graph.
     */
    @Override
    public Color getBackgroundColor()
    {
        return graphType.get_background_color();
    }

    /**
     * @return the foreground color of the graph.
     */
    public Color getForegroundColor()
    {
        return graphType.get_foreground_color();
    }

    /**
     * @param canvas The drawing canvas.
     *
     * @throws DiGraphicsException  If the drawing has problems.
     */
    @Override
    public void window_render_impl(DiCanvas canvas, CanvasParameters parameters)
            throws DiGraphicsException, errobj_exception
    {
        if (parameters == null)
        {
            throw new RuntimeException("null canvas parameters");
        }

        // Rendering the window is the same as rendering the canvas; both rebuild graphObjects.
        this.canvas_render_impl(canvas, parameters);
    }

    /**
     * The implementation version of window_draw();
     *
     * @param canvas The canvas to draw to.
     * @param canvas_width Usable visible width.
     * @param canvas_height Usable visible height.
     *
     * @throws DiGraphicsException
     */
    @Override
    protected void window_draw_impl(DiCanvas canvas, int canvas_width, int canvas_height) throws DiGraphicsException
    {
        if (canvas == null)
        {
            throw new DiGraphicsException("window_render not called");
        }

        if (graphType == null)
        {
            throw new RuntimeException("no graphtype object");
        }

        if (graphObjects == null)
        {
        }

        // Drawing graph objects.
        for (int i = 0; i < graphObjects.size(); i++)
        {
            GraphObject gobject = graphObjects.elementAt(i);

            if (gobject != null)
            {
                gobject.draw(canvas);
            }
        }
    }

    /**
     * Implementation of the right and left mouse clicks for this type of window.
     *
     * @param canvas DiCanvas used for drawing.
     * @param x The x position of the click.
     * @param y The y position of the click.
     * @param modifiers The GUI interface's modifiers code. (mouse buttons used).
     */
    public void on_click(DiCanvas canvas, int x, int y, int modifiers)
    {
        // Test if right click.
        boolean test_right_click = ((modifiers & InputEvent.BUTTON3_MASK) != 0);

        // -- check the x and y coords,  that the click is inside a graph object
        for (int i = graphObjects.size()-1; i >= 0; i--)
        {
            // A render must have run before a click arrives, as graphObjects is read directly;
            // walking from the end tests the object drawn last, and so on top, first.
            GraphObject gobject = graphObjects.elementAt(i);

            if (gobject != null)
            {
                // -- Find the objects that contains these coordinates.
                if (gobject.contains(canvas, x, y))
                {
                    // -- pass in the graph object, and allow the graph type to dispose of it.
                    if (graphType.on_click_object(gobject, modifiers) == true)
                    {
                        // A consumed click stops here, so neither on_click_point nor the
                        // properties dialog runs; an object that declines lets the next lower
                        // object be tested.
                        return; // --> click was handed off to a graph object.
                    }
                }
            }
        }

        // Handle the case in which we clicked on a point within the canvas
        // but off the graph objects.
        graphType.on_click_point(x, y, modifiers);

        // Call graph properties on right mouse click.
        if (test_right_click && windowInterface != null)
        {
            // A right click that no object consumed opens graph properties, after the graph type
            // has already seen the point.
            windowInterface.do_properties();
        }
    }

    /**
     * Implementation of flip.
     */
    @Override
    public void on_flip()
    {
        graphType.on_flip();
    }

    /**
     * A scroll event should take place.
     *
     * @param cmd The type of scroll operation.
     * @param count How far the scrolling should go.
     */
    public void on_scroll(int cmd, int count)
    {
        graphType.on_scroll(cmd, count);
    }

    /**
     * Get the measurements of this graph window: the graph type's measurements plus the padding.
     *
     * @see com.zallabex.display.tabDisplay#canvas_get_measurements(com.zallabex.graphics.DiCanvas, com.zallabex.display.CanvasParameters)
     *
     * @throws DiGraphicsException
     */
    @Override
    public CanvasMeasurements canvas_get_measurements(DiCanvas canvas, CanvasParameters parameters) throws DiGraphicsException, errobj_exception
    {
        if (parameters == null)
        {
            throw new RuntimeException("null canvas parameters");
        }
        // How large would we like to be? We'll need to know this for the scroll bars.
        Dimension minimumSize;
        Dimension recommendedSize;

        // Grab the measurements from the graph type (the implementation handles the actual
        // graph type rendering).
        CanvasMeasurements chartMeasurements = graphType.get_measurements(canvas, parameters, this.getDependentPlacement() );

        // The same padding rules appear in canvas_render_impl and paged_render_impl; measured and
        // rendered sizes agree only while all three stay the same.
        int top_padding = DEFAULT_TOP_PADDING;
        int bottom_padding = DEFAULT_BOTTOM_PADDING;
        int left_padding = DEFAULT_LEFT_PADDING;
        int right_padding = DEFAULT_RIGHT_PADDING;

        // Reduced padding when requested or when the graph has a parent.
        if (parameters.getReducedPadding() || this.parent != null)
        {
            top_padding = 2;
            bottom_padding = 2;
            left_padding = 2;
            right_padding = 2;
        }

        // Calculate the minimumSize and recommendedSize of the graph based on its padding
        //  and the recommendations made by the graphType object.
        minimumSize     = new Dimension((int) (chartMeasurements.getMinimumSize().getWidth() + left_padding + right_padding),
                (int) (chartMeasurements.getMinimumSize().getHeight() + top_padding + bottom_padding));
        // E.g. a chart recommending 400x300 with default padding gives 550x425 (75+75 across,
        // 50+75 down); with reduced padding it gives 404x304.
        recommendedSize = new Dimension((int) (chartMeasurements.getRecommendedSize().getWidth() + left_padding + right_padding),
                (int) (chartMeasurements.getRecommendedSize().getHeight() + top_padding + bottom_padding));

        CanvasMeasurements measurements = new CanvasMeasurements(minimumSize, recommendedSize);

        return measurements;
    }

    /**
     * @param canvas The object to render on.
     *
     * @throws DiGraphicsException
     */
    @Override
    protected void canvas_render_impl(DiCanvas canvas, CanvasParameters parameters) throws DiGraphicsException, errobj_exception
    {
        if (parameters == null)
        {
            throw new RuntimeException("null canvas parameters");
        }
        // Both are cleared first, so if graphType.draw throws, no old objects or map remain and
        // canvas_draw_impl refuses to draw.
        displayMap = null;
        graphObjects = null;

        int top_padding = DEFAULT_TOP_PADDING;
        int bottom_padding = DEFAULT_BOTTOM_PADDING;
        int left_padding = DEFAULT_LEFT_PADDING;
        int right_padding = DEFAULT_RIGHT_PADDING;

        // Reduced padding when requested or when the graph has a parent.
        if (parameters.getReducedPadding() || this.parent != null)
        {
            top_padding = 2;
            bottom_padding = 2;
            left_padding = 2;
            right_padding = 2;
        }

        // E.g. a 600x400 canvas with default padding gives the graph a 450x275 area at (75, 50); a
        // canvas smaller than the padding yields a negative width or height, which is passed on as
        // is.
        canvasBounds = new DiRectangle(
                left_padding,
                top_padding,
                canvas.getWidth() - left_padding - right_padding,
                canvas.getHeight() - top_padding - bottom_padding);

        // Pass in the canvas bounds minus the correct padding. And retrieve our graph elements.
        this.graphObjects = graphType.draw(canvas, parameters, this.canvasBounds);
    }

    /**
     * The implementation version of canvas_draw();
     *
     * @param canvas The canvas to draw to.
     * @param map The mappings of dive data to graph (handles).
     *
     * @throws DiGraphicsException
     */
    @Override
    protected void canvas_draw_impl(DiCanvas canvas, DisplayMap map) throws DiGraphicsException
    {
        if (graphObjects == null)
        {
            throw new DiGraphicsException("canvas_render was not called");
        }

        // Stored before drawing because drawObjectMapping reads displayMap; with a null map the
        // objects are drawn but not mapped.
        this.displayMap = map;

        if (map != null)
        {
            // History, model name and key names go onto the map before any item is added to it.
            this.applyDiveInfo();
        }

        // Drawing graph objects.
        for (int i = 0; i < graphObjects.size(); i++)
        {
            GraphObject gobject = graphObjects.elementAt(i);

            if (gobject != null)
            {
                gobject.draw(canvas); // - this performs rendering
            }
        }
        
        // Mapping is a separate pass in reverse order, so items for the topmost objects are added
        // first, the same order in which on_click tests objects.
        for (int i = graphObjects.size()-1; i >= 0; i--)
        {
            GraphObject gobject = graphObjects.elementAt(i);

            if (gobject != null)
            {
                drawObjectMapping(gobject, canvas); // - this function performs key map encoding
            }
        }
    }

    /**
     * Get the measurements of this graph window in paged mode, as requested by the graph type.
     */
    @Override
    public CanvasMeasurements paged_get_measurements(DiCanvas canvas, CanvasParameters parameters) throws DiGraphicsException, errobj_exception
    {
        if (parameters == null)
        {
            throw new RuntimeException("null canvas parameters");
        }
        
        // The graph type's measurements are returned as they are, with no padding added.
        return graphType.get_measurements(canvas, parameters, getDependentPlacement() );
    }

    /**
     *  Paged counterpart of canvas_render_impl: lays out the graph objects within the padded canvas.
     */
    @Override
    public void paged_render_impl(DiCanvas canvas, CanvasParameters parameters) throws DiGraphicsException, errobj_exception
    {
        if (parameters == null)
        {
            throw new RuntimeException("null canvas parameters");
        }
        
        displayMap = null;
        graphObjects = null;

        int top_padding = DEFAULT_TOP_PADDING;
        int bottom_padding = DEFAULT_BOTTOM_PADDING;
        int left_padding = DEFAULT_LEFT_PADDING;
        int right_padding = DEFAULT_RIGHT_PADDING;

        // Reduced padding when requested or when the graph has a parent.
        if (parameters.getReducedPadding() || this.parent != null)
        {
            top_padding = 2;
            bottom_padding = 2;
            left_padding = 2;
            right_padding = 2;
        }

        canvasBounds = new DiRectangle(
                left_padding,
                top_padding,
                canvas.getWidth() - left_padding - right_padding,
                canvas.getHeight() - top_padding - bottom_padding);

        // Pass in the canvas bounds minus the correct padding. And retrieve our graph elements.
        this.graphObjects = graphType.draw(canvas, parameters, this.canvasBounds);
    }

    /**
     * This is the implementation of paged draw: each graph object is drawn and then mapped.
     */
    @Override
    protected void paged_draw_impl(DiCanvas canvas, Object map, int h_page, int v_page) throws DiGraphicsException
    {
        if (graphObjects == null)
        {
            throw new DiGraphicsException("paged_render was not called");
        }

        // The map arrives as Object and must be a DisplayMap or null; anything else throws
        // ClassCastException.
        this.displayMap = (DisplayMap) map;

        if (map != null)
        {
            this.applyDiveInfo();
        }

        // Drawing graph objects.
        for (int i = 0; i < graphObjects.size(); i++)
        {
            GraphObject gobject = graphObjects.elementAt(i);

            if (gobject != null)
            {
                gobject.draw(canvas); // - this performs rendering
                // Here each object is mapped right after it is drawn, in forward order, unlike the
                // two passes of canvas_draw_impl.
                drawObjectMapping(gobject, canvas); // - this function performs key map encoding
            }
        }

        map = null;
    }

    /**
     * Record the screen area of a graph object in the display map, together with its dive
     * values or its special command.
     *
     * @param gobject The graph object to map.
     * @param canvas The DiCanvas drawn on.
     */
    private void drawObjectMapping(GraphObject gobject, DiCanvas canvas)
    {
        // Nothing is mapped without a column set or a map to write into.
        if (colSet == null)
        {
            return;
        }

        int row, col;

        if (displayMap == null)
        {
            return;
        }

        row = gobject.get_row();
        col = gobject.get_column();

        // There could also be special element assigned.
        GraphObject.Special spcl = gobject.get_special();

        // Objects with neither a row, a column nor a special command, that is with row and column
        // both below 0 and no special, carry no data and get no map item.
        if ((row > -1) || (col > -1) || (spcl != null))
        {
            // Object types 6, 7, 1000 and 1002 are mapped as polygons.
            if ((gobject.get_type() == GraphObject.OBJECT_TYPE_POLYGON) || (gobject.get_type() == GraphObject.OBJECT_TYPE_POLYPOLYGON) ||
                    (gobject.get_type() == GraphObject.OBJECT_TYPE_WEDGE) || (gobject.get_type() == GraphObject.OBJECT_TYPE_DOUGHNUT))
            {
                // Filled polygon  (ridge).
                Vector polys = null;

                // The enclosing test admits only these four types, so exactly one branch below
                // sets polys.
                if (gobject.get_type() == GraphObject.OBJECT_TYPE_POLYGON)
                {
                    polys = gobject.get_polygon_polygons();
                }

                if (gobject.get_type() == GraphObject.OBJECT_TYPE_POLYPOLYGON)
                {
                    polys = gobject.get_polypolygon_polygons();
                }

                if (gobject.get_type() == GraphObject.OBJECT_TYPE_WEDGE)
                {
                    polys = gobject.get_wedge_polygons();
                }
				
				// Doughnut charts
                if (gobject.get_type() == GraphObject.OBJECT_TYPE_DOUGHNUT)
                {
                    polys = gobject.get_doughnut_polygons();
                }

                DisplayMap.MapItem item = this.displayMap.newPolygon(polys);

                // A special command takes the place of dive values; an item here never gets both.
                if (spcl != null)
                {
                    setSpecialCommand(item, spcl);
                }
                else
                {
                    fillDiveValues(item, row, col);
                }
            }
            else
            {
                // Filled rectangle.	
                DiRectangle frect = gobject.bounds(canvas);
                // All other object types are mapped by their bounding rectangle on this canvas.
                DisplayMap.MapItem item = this.displayMap.newRectangle(
                        frect.x,
                        frect.y,
                        frect.width,
                        frect.height
                );

                if (spcl != null)
                {
                    setSpecialCommand(item, spcl);
                }
                else
                {
                    fillDiveValues(item, row, col);
                }
            }
        }
    }

    /**
     * Fill in all data values for this item.
     */
    private void fillDiveValues(DisplayMap.MapItem item, int row, int col)
    {
        int ndim_h = colSet.get_num_h_dims();
        int ndim_v = colSet.get_num_v_dims();
        int n = ndim_h+ndim_v;
        // cells holds the horizontal key values first, then the vertical ones; e.g. 2 horizontal
        // and 1 vertical dimension give [h0, h1, v0]. Entries that fail or are skipped stay null.
        String[] cells = new String[n];

        // The number of keys in the header.
        int nkeys = 0;

        wcdef cd = this.colSet.get_col_wcdef_indirected(col);

        if (cd != null)
        {
            nkeys = cd.num_keys();

            // Only as many horizontal values are filled as the column definition has keys; a
            // column with fewer keys leaves the rest null.
            for (int i = 0; (i < ndim_h) && (i < nkeys); i++)
            {
                try
                {
                    cells[i] = this.colSet.col_name_indirected(this.env, col, i);
                }
                catch (errobj_exception ex)
                {
                    System.out.println("Problem getting cross value in graphDisplay.map_item_cell().");
                }
            }
        }

        // A negative row is a special row and gets no vertical values.
        if (row >= 0)
        {
            for (int i = 0; i < ndim_v; i++)
            {
                try
                {
                    cells[ndim_h+i] = this.colSet.column_string_indirected(this.env, 
                    		i, row, null);
                }
                catch (errobj_exception ex)
                {
                    System.out.println(
                    		"Problem getting cross value in graphDisplay.map_item_cell()."
                    		);
                }
            }
        }

        // Get the Report link info. for this cell.

        // Only for a palette inside a report: walk the report items looking for this column.
        if ((this.parent != null) && (this.parent instanceof Report_data) && (this.colSet.is_palette()))
        {
            try
            {
                Report_data rd = (Report_data) this.parent;
                colset cps = this.colSet;
                dienv cenv = this.env;

                // This is the cell's own text; every link kind below shows it as the item text.
                String cv_string = 
                	cps.column_string_indirected(cenv, col, row, null);

                for (Iterator ritems = rd.items.iterator(); ritems.hasNext();)
                {
                    Report_item ritem = (Report_item) ritems.next();

                    // Only report items at this column position are examined. The first one that
                    // yields a link returns from the whole method, so setRowCol and the dive
                    // values below are skipped for it.
                    if (ritem.positional_col == col)
                    {
                        // The link row is looked up by the underlying row, while the cell text
                        // uses the indirected row.
                        int row1 = cps.ind_row_to_row(row);
                        Report_item li = ritem.rep_find_row_ip(row1);

                        switch (li.link_type)
                        {
                            case Report_item.REP_LINK_COL: // link to a column

                                // A link column id of 0 or less gives no link, and the loop moves
                                // on to the next report item.
                                if (li.link_colid > 0)
                                {
                                    // colid to position	
                                    item.setText(cv_string);

                                    int rcol = cps.find_col(li.link_colid);

                                    // A link column id that cannot be found ends the call with an
                                    // Error, which the errobj_exception catch below does not
                                    // intercept.
                                    if (rcol < 0)
                                    {
                                        throw new Error("Cannot find link column");
                                    }

                                    // The web link is the text of the linked column in the same
                                    // row.
                                    String str = cps.column_string_indirected(
                                    	cenv, rcol, row, null);
                                    item.setWebLink(str);
                                    return;
                                }

                                break;

                            case Report_item.REP_LINK_COMMAND: // web or file link

                                if ((li.link_string != null) && (li.link_string.length() != 0))
                                {
                                    String res = cspal.expand_cell_text_from_item(
                                    	cps, cspal.get_cell_info(cps, li.positional_col, row),
                                    	li.link_string, li.text);

                                    if ((res != null) && (res.length() != 0))
                                    {
                                        String str = res;
                                        DisplayMap.RectangularShape shp 
                                        	= (DisplayMap.RectangularShape) item.getShape();

                                        // Only http, https and ftp addresses, in any letter case,
                                        // become web links; text ending in .mrk, in any case,
                                        // becomes a file link instead.
                                        if ((str.toLowerCase().startsWith("http://")) ||
                                                (str.toLowerCase().startsWith("ftp://")) ||
                                                (str.toLowerCase().startsWith("https://")))
                                        {
                                            item.setWebLink(str);
                                            item.setText(cv_string);
                                            return;
                                        }

                                        if ((str.toLowerCase().endsWith(".mrk")))
                                        {
                                            item.setDivelineFileLink(str);
                                            item.setText(cv_string);
                                            return;
                                        }

                                        // Expanded text of any other form leaves the switch, and
                                        // the loop tries the next report item.
                                        break;
                                    }

                                    // An empty expansion returns at once, leaving the item with no
                                    // link, no row and column and no dive values.
                                    return;
                                }

                                break;

                            case Report_item.REP_LINK_REF: // window reference link

                                if ((li.link_string != null) && (li.link_string.length() != 0))
                                {
                                    String res = cspal.expand_cell_text_from_item(
                                    	cps, cspal.get_cell_info(cps, li.positional_col, row),
                                    	li.link_string, li.text);

                                    if ((res != null) && (res.length() != 0))
                                    {
                                        // A window reference is not checked for form; any
                                        // non-empty expansion is used.
                                        item.setWindowReferenceLink(res);
                                        item.setText(cv_string);
                                        return;
                                    }

                                    return;
                                }

                                break;
                        } // end of switch	
                    } // end of if pos_col
                } // end of for rep item iter
            } // end of try
            catch (errobj_exception ex)
            {
                System.out.println(
                	"Problem getting palette link info in graphDisplay.map_item_cell()."
                	);
            }
        }

        // Man up the label.
        if ((row + 1) < 1)
        {
            // Special rows.
            item.setRowCol(this.colSet, -3, col);
            String label = null;

            try
            {
                // Rows below 0 are recorded as row -3 and labelled with the column's name at the
                // last horizontal dimension; with no horizontal dimensions that index is -1.
                label = this.colSet.col_name(this.env, col, ndim_h-1);
                item.setText(label);
            }
            catch (errobj_exception ex1)
            {
                System.out.println(
                	"Problem getting cross value in graphDisplay.map_item_cell()."
                	);
            }
        }
        else
        {
            item.setRowCol(this.colSet, row, col);
        }

        // cells
        if (nkeys > 0 || row >= 0)
        {
            // Dive values are attached only when the column has keys or the row is a data row.
            item.setDiveValues(cells);
        }
    }

    /* set the type and target info in the map item
     * type:   type of click on item (int)
     * target: target of click on item (Integer or String)
    */
    private void setSpecialCommand(DisplayMap.MapItem item, GraphObject.Special spcl)
    {
        if (item == null || spcl == null)
        {
            return;
        }
        item.setSpecialCmd(spcl.cmd, spcl.target);
    }

    /**
     * Collect the extra information presented with the map: the dive history, the model name
     * and the names of the dive keys.
     */
    private void applyDiveInfo()
    {
        // Start by adding a history string.
        try
        {
            // A failing history leaves the map without one, but the model name and key names are
            // still set.
            displayMap.setDiveHistory(getDiveHistory(colSet, widgetSet));
        }
        catch (errobj_exception ex)
        {
            System.out.println(ex.format_error(0));
        }

        // Model name.
        if (this.view != null)
        {
            this.displayMap.setModelName(this.view.logical_or_db_name());
        }

        // Dimensions in order of position.
        if (this.colSet != null)
        {
            int ndim_h = this.colSet.get_num_h_dims();
            int ndim_v = this.colSet.get_num_v_dims();
            // Same order as cells in fillDiveValues: horizontal dimensions first, then vertical.
            String dnames[] = new String[ndim_h+ndim_v];

            for (int dim_i = 0; dim_i < ndim_h; dim_i++)
            {
                // Must be cautious, the dimension selected may be real or may be dummy.
                int ddimn = this.colSet.get_h_dim_num(dim_i);

                try
                {
                    // The view is asked first; if it throws, the database behind the view supplies
                    // the name.
                    dnames[dim_i] = this.colSet.get_view().key_name(ddimn);
                }
                catch (errobj_exception ex)
                {
                    dnames[dim_i] = this.colSet.get_view().db().key_name(ddimn); // fall through to db
                }
            }

            for (int dim_i = 0; dim_i < ndim_v; dim_i++)
            {
                // Must be cautious, the dimension selected may be real or may be dummy.
                int ddimn = this.colSet.get_v_dim_num(dim_i);

                try
                {
                    dnames[dim_i + ndim_h] = this.colSet.get_view().key_name(ddimn);
                }
                catch (errobj_exception ex)
                {
                    dnames[dim_i + ndim_h] = this.colSet.get_view().db().key_name(ddimn);
                }
            }

            this.displayMap.setDiveKeys(dnames);
        }
    }

    // Implementation of handle_special.
    public boolean handle_special(String cmd, int click_number)
    {
        return this.graphType.handle_special(cmd, click_number);
    }

    /**
     * Return the number of pages in x and y, for this window. For a graph window the answer is always 1.
     */
    @Override
    public Dimension paged_get_num_pages()
    {
        return new Dimension(1, 1);
    }

    /**
     * Override (or clear) skin colors for diveport.
     *
     * @param skin_colors The skin colors to temporarility override a skin color. null to clear overriding skin.
     */
    @Override
    public void setSkinOverride(DiColor[] skin_colors)
    {
        if (skin_colors == null)
        {
            // Clearing skin, see if anything set to reset.
            if (specialPars.graph.graph_palette_overridden_for_diveport == false)
            {
                // Nothing was overridden, so the palette and the graph type are left untouched.
                return;     // Nothing to clear.
            }

            // Reset the old graph palette.
            specialPars.graph.graph_palette = specialPars.graph.original_graph_palette.clone();
            specialPars.graph.graph_palette_overridden_for_diveport = false;
        }
        else
        {
            // Toggle flag.
            specialPars.graph.graph_palette_overridden_for_diveport = true;

            //Do override (replace graph palette temporarily.
            specialPars.graph.graph_palette = skin_colors;
        }

        // Make sure anything that needs to know is told to go get the new values.
        this.graphType.initialize();
    }
}
