/*
 * Base for renderers that draw a window and its dependent windows onto a canvas, either as one
 * window, page by page, or on one canvas. Each public render entry point replaces null parameters
 * with defaults, stores them, then calls a subclass hook. Each draw entry point calls the subclass
 * draw hook unless the renderer is a split parent, then draws the dependents through
 * renderDependents, which reuses the stored parameters. Static helpers collect the dive history
 * from widget selections, skipped parents and ancestor colsets, as a map, as parallel lists, or as
 * a flat name/value array for titles.
 */
package com.zallabex.display;

import com.zallabex.col.col;
import com.zallabex.graphics.DiCanvas;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiDimension;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiRectangle;
import com.zallabex.i18n.Messages;
import com.zallabex.libcolset.ParentKeyDisplay;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.dep_placement;
import com.zallabex.om.errobj_exception;
import com.zallabex.widget.IWidget;
import com.zallabex.widget.IWidgetValue;
import com.zallabex.widget.TimeseriesWidget;
import com.zallabex.widget.WidgetDisplayType;
import com.zallabex.widget.WidgetSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public abstract class DiveWindowRenderer implements
	CanvasRenderer,
	PagedRenderer,
	WindowRenderer
{
    /**
     * Set only by the constructor in this class.
     */
    protected DiveWindowRenderer parent;
    /**
     * Renderers drawn inside this one; null means none. The vector is kept as given by
     * setDependents.
     */
    private Vector<DiveWindowRenderer> dependents;
    /**
     * Where this renderer sits inside its parent; a dependent with a null placement is skipped
     * when the parent draws its dependents.
     */
    private dep_placement placement;
	private boolean splitParent; // when set, only the dependents are drawn
	/**
	 * Parameters from the latest render call. renderDependents copies them for each dependent, so
	 * a render call should come before a draw call, otherwise defaults are used.
	 */
	private CanvasParameters parameters;
    protected DiveWindowRenderer (DiveWindowRenderer p, dep_placement dp) {
        this.parent = p;
        this.placement = dp;
    }
	/**
	 * Makes the draw methods skip this renderer's own drawing and draw only its dependents;
	 * nothing here clears the flag.
	 */
	public void set_is_split_parent () {
		this.splitParent = true;
	}
    /**
     * Null parameters become a default CanvasParameters, stored so later dependent drawing uses
     * the same settings.
     */
    public final void window_render (DiCanvas canvas, CanvasParameters parameters)
            throws DiGraphicsException, errobj_exception
    {
		if (parameters == null)
			parameters = new CanvasParameters();
		this.parameters = parameters;
		this.window_render_impl(canvas, parameters);
    }

    protected abstract void window_render_impl (DiCanvas canvas, CanvasParameters parameters)
			throws DiGraphicsException, errobj_exception;

    /**
     * The offsets go only to the subclass hook; dependents are drawn at page 0,0 with no display
     * map.
     */
    public final void window_draw (DiCanvas canvas, int offsetx, int offsety)
							throws DiGraphicsException, errobj_exception
    {
		if (!this.splitParent) // (treated as a leaf)
			this.window_draw_impl(canvas, offsetx, offsety);
        drawDependents(canvas, null, 0, 0);
    }

    protected abstract void window_draw_impl (DiCanvas canvas, int offsetx, int offsety)
							throws DiGraphicsException, errobj_exception;

    public final void paged_render (DiCanvas canvas, CanvasParameters parameters)
            throws DiGraphicsException, errobj_exception
    {
		if (parameters == null)
			parameters = new CanvasParameters();
		this.parameters = parameters;
		this.paged_render_impl(canvas, parameters);
    }
	/**
	 * Default reports no actual page size; subclasses override it when they know one.
	 */
	public DiDimension paged_actual_page_size () { return null; }
    protected abstract void paged_render_impl (DiCanvas canvas, CanvasParameters parameters)
			throws DiGraphicsException, errobj_exception;

    public final void paged_draw (DiCanvas canvas, Object data, int pagex, int pagey)
							throws DiGraphicsException, errobj_exception
    {
		if (!this.splitParent) // (treated as a leaf)
			this.paged_draw_impl(canvas, data, pagex, pagey);
        // data goes to the hook unchanged; it becomes the dependents' display map only when it is
        // a DisplayMap, otherwise the dependents get no map and no origin shift.
        DisplayMap mapping = (data instanceof DisplayMap) ? (DisplayMap)data : null;
        drawDependents(canvas, mapping, pagex, pagey);
    }

    protected abstract void paged_draw_impl (DiCanvas canvas, Object data, int pagex, int pagey)
							throws DiGraphicsException, errobj_exception;

    public final void canvas_render (DiCanvas canvas, CanvasParameters parameters)
            throws DiGraphicsException, errobj_exception
    {
		if (parameters == null)
			parameters = new CanvasParameters();
		this.parameters = parameters;
		this.canvas_render_impl(canvas, parameters);
    }

    protected abstract void canvas_render_impl (DiCanvas canvas, CanvasParameters parameters)
			throws DiGraphicsException, errobj_exception;

    public final void canvas_draw (DiCanvas canvas, DisplayMap mapping)
							throws DiGraphicsException, errobj_exception
    {
		if (!this.splitParent) // (treated as a leaf)
			this.canvas_draw_impl(canvas, mapping);
        // Unlike window_draw, the mapping is passed on, so each dependent's mapping origin is
        // shifted to its own window.
        drawDependents(canvas, mapping, 0, 0);
    }

    protected abstract void canvas_draw_impl (DiCanvas canvas, DisplayMap mapping)
							throws DiGraphicsException, errobj_exception;

    /**
     * Replaces the whole dependent list; null draws none.
     */
    public void setDependents(Vector<DiveWindowRenderer> d) {
        dependents = d;
    }

    protected dep_placement getDependentPlacement() {
        return placement;
    }

    /**
     * Drawing pass over the dependents; the measured extent is discarded.
     */
    private void drawDependents(DiCanvas canvas, DisplayMap mapping, int pagex, int pagey) throws DiGraphicsException, errobj_exception {
        renderDependents(canvas, mapping, pagex, pagey, true);
    }

    /**
     * Walks the dependents in order: places each window, measures it when a size is left at zero,
     * renders it inside its own canvas window, optionally draws it, and grows the returned size to
     * the furthest right and bottom edge. With draw false it still opens a window and renders each
     * dependent but skips drawing, which is how getMaxDependentMeasurements measures.
     */
    private Dimension renderDependents(DiCanvas canvas, DisplayMap mapping, int pagex, int pagey, boolean draw) throws DiGraphicsException, errobj_exception {
		if (this.parameters == null)
			this.parameters = new CanvasParameters();
		// Dependents work on the copy, so turning off the transparent background leaves this
		// renderer's own parameters as they were.
		CanvasParameters deppars = this.parameters.copy();
		deppars.setTransparentBackground(false);
        Dimension maxMeasurements = new Dimension(0, 0);
        if (dependents != null) {
            for (DiveWindowRenderer dep : dependents) {
                dep_placement placement = dep.getDependentPlacement();
                if (placement == null)
                    continue;
                DiRectangle bounds = placeDependentWindow(placement, pagex, pagey);
                if (bounds == null)
                    continue;
                // A size is measured only when both the placed bounds and the placement give zero
                // for it; e.g. bounds width 0 with placement width 0 takes the recommended size,
                // while a nonzero placement width keeps the zero bound. Measuring replaces both
                // width and height.
                if ((bounds.width == 0d && placement.width == 0) ||
                    (bounds.height == 0d && placement.height == 0))
                {
                    // Calling this puts the renderer into a state where it will
                    // return meaningful measurements on the following line.
                    dep.canvas_render(canvas, deppars);
                    CanvasMeasurements m =
						dep.canvas_get_measurements(canvas, deppars);
                    // Without measurements the dependent is skipped, not drawn.
                    if (m == null)
                        continue;
                    bounds.width = m.getRecommendedSize().width;
                    bounds.height = m.getRecommendedSize().height;
                }
                // The window and the mapping origin are both undone in the finally block, even if
                // drawing throws.
                Object window = canvas.startWindow(bounds);
                Point oldoffset = null;
                if (mapping != null) {
                    Point offset = new Point((int)bounds.x, (int)bounds.y);
                    // The map origin moves to the window's top-left corner, truncated to int; the
                    // old origin is kept so it can be restored.
                    oldoffset = mapping.beginOriginOff(offset);
                }
                // Make sure measurements are current.
                dep.canvas_render(canvas, deppars);

                try {
                    if (draw)
                    {
                        dep.canvas_draw(canvas, mapping);
						// For this graph type a one-pixel black frame is drawn along the window's
						// inner edge, in window coordinates starting at 0,0.
						if (dep instanceof graphDisplay) {
							graphDisplay gd = (graphDisplay)dep;
							if (gd.specialPars != null && gd.specialPars.graph != null && gd.specialPars.graph.get_graph_type() == 2560) {
								canvas.setColor(DiColor.BLACK);
								canvas.drawRectangle(0d,0d,bounds.width-1d,bounds.height-1d);
							}
						}
                    }
                }
                finally {
                    canvas.endWindow(window);
                    if (mapping != null)
                        mapping.endOriginOff(oldoffset);
                }
                // The extent grows to the far edge, e.g. bounds x 10 with width 90 makes the width
                // at least 100; values are truncated to int.
                if (bounds.x + bounds.width > maxMeasurements.width)
                    maxMeasurements.width = (int)(bounds.x + bounds.width);
                if (bounds.y + bounds.height > maxMeasurements.height)
                    maxMeasurements.height = (int)(bounds.y + bounds.height);
            }
        }
        return maxMeasurements;
    }

    /**
     * Measures without drawing and without a display map, but still renders each dependent.
     */
    protected Dimension getMaxDependentMeasurements(DiCanvas canvas, int pagex, int pagey)
		throws DiGraphicsException, errobj_exception
	{
        return renderDependents(canvas, null, pagex, pagey, false);
    }

    /**
     * Default places nothing, so renderDependents skips every dependent unless a subclass returns
     * bounds; a zero width or height in the bounds asks for measurement.
     */
    protected DiRectangle placeDependentWindow(dep_placement placement, int pagex, int pagey) {
        return null;
    }

    /**
     * Maps each non-label widget name to its selected values, or to null when all values are
     * selected, then adds skipped parents, then keys from each ancestor colset up to the root.
     * Skipped parents replace a widget entry with the same key, while ancestor keys already
     * present are left alone. Colsets of type 6 add only widget entries.
     */
    public static Map<String, String[]> getDiveHistory(colset cs, WidgetSet widgetset) throws errobj_exception {
        Map<String, String[]> map = new HashMap<String, String[]>();

        if (widgetset != null)
        {
            for (IWidget widget : widgetset.GetWidgets())
            {
                if (widget.GetDisplayType() == WidgetDisplayType.Label)
                    continue;

                String key = widget.GetName();
                String[] values = null;
                if (!widget.AllValuesSelected())
                {
                    // Dates are normally listed as their date numbers, e.g. dates 5 and 7 give
                    // {"5", "7"}.
                    if (widget.GetDisplayType() == WidgetDisplayType.Date)
                    {
						// A selected date number of 0 ("All") makes the
						// entry use the labels of the selected dates.
                        List<String> dates = new ArrayList<String>();
						boolean has_all_date = false;
                        for (IWidgetValue wval : widget.GetSelectedValues()) {
                            int dnum = wval.GetDateNum();
							if (dnum == 0) has_all_date = true;
                            dates.add(Integer.toString(dnum));
                        }

						if (has_all_date) { 
							 // widget has "All" date
							values = widget.GetSelectedStrings().toArray(new String[0]);
						}
						else { // no "All" date within widget
							values = dates.toArray(new String[0]);
						}
                    }
                    else
                    {
                        Set<String> wstrings = widget.GetSelectedStrings();
                        values = wstrings.toArray(new String[0]);
                    }
                }
                //Add to list (which can be null if all is selected)
                map.put(key, values);
            }
        }

        int type = cs.get_type();
        if (type != 6)
        {
            colset diveHistoryColset = cs;
            // Added skipped parents
            List skipParents = diveHistoryColset.GetSkippedParents();
            if (skipParents != null)
            {
                Iterator parentIter = skipParents.iterator();
                while (parentIter.hasNext())
                {
                    ParentKeyDisplay pkd = (ParentKeyDisplay) parentIter.next();
                    String key = pkd.GetKeyName();
                    String value = pkd.GetKeyValue();
                    // Empty skipped-parent values are left out rather than stored as an entry.
                    if (value.length() > 0)
                        map.put(key, new String[] { value });
                }
            }
            //Add all previous
            while (diveHistoryColset.get_parent_cs() != null)
            {
                // Each step moves one level up; within a level the aux keys are read in index
                // order.
                diveHistoryColset = diveHistoryColset.get_parent_cs();
                // Get string of all previous dives
                for (int ii = 0; ii < diveHistoryColset.num_aux_keys(); ++ii)
                {
                    int knum = diveHistoryColset.get_aux_key_num(ii);
                    String key = diveHistoryColset.viewp().db().key_name(knum);
                    if (map.containsKey(key))
                        // should probably check to makesure preceeding colset means the same thing
                        continue;
                    map.put(key, diveHistoryColset.get_aux_key_value_strings(ii));
                }
            }
        }
        return map;
    }

    /**
     * Parallel lists: displayValues at index i belongs to keys at index i, and a null entry means
     * all values are selected.
     */
    public static class YetAnotherParentInfoClass {
        public List<String> keys = new ArrayList<String>();
        public List<List<String>> displayValues = new ArrayList<List<String>>();
    }

    /**
     * Same sources as getDiveHistory, but kept in order: widgets first, then skipped parents not
     * already named, then ancestor colsets from the nearest up, with selected strings instead of
     * date numbers.
     */
    public static YetAnotherParentInfoClass yetAnotherGetDiveHistory(colset cs, WidgetSet widgetset) throws errobj_exception {
        // A breadcrumb trail of all the widgets in play and their selections.
        YetAnotherParentInfoClass yapic = new YetAnotherParentInfoClass();
        // extra copy for faster presence detection.
        Set<String> keysInUse = new HashSet<String>();

        if (widgetset != null)
        {
            for (IWidget widget : widgetset.GetWidgets())
            {
                if (widget.GetDisplayType() == WidgetDisplayType.Label)
                    continue;

                String key = widget.GetName();

                List<String> dispvals = null;
                if (!widget.AllValuesSelected()) // widget *value* 'All'
                {
                    Set<String> wstrings = widget.GetSelectedStrings();
                    dispvals = new ArrayList<String>();
                    dispvals.addAll(wstrings);
                }
                //else -- leave dispvals null
                yapic.keys.add(key);
                yapic.displayValues.add(dispvals);
                keysInUse.add(key);
            }
        }

        int type = cs.get_type();
        if (type != 6)
        {
            colset diveHistoryColset = cs;
            // Added skipped parents
            List skipParents = diveHistoryColset.GetSkippedParents();
            if (skipParents != null)
            {
                Iterator parentIter = skipParents.iterator();
                while (parentIter.hasNext())
                {
                    ParentKeyDisplay pkd = (ParentKeyDisplay) parentIter.next();
                    String key = pkd.GetKeyName();
                    // skip if already present
                    if (keysInUse.contains(key)) continue;

                    String value = pkd.GetKeyValue();
                    if (value.length() > 0)
                    {
                        yapic.keys.add(key);
                        yapic.displayValues.add(Collections.singletonList(value));
                        keysInUse.add(key);
                    }
                }
            }

            // Walk up through the parent colsets.
            while (diveHistoryColset.get_parent_cs() != null)
            {
                diveHistoryColset = diveHistoryColset.get_parent_cs();

                // An ancestor with no mvals is passed over, its aux keys included.
                if (diveHistoryColset.get_mvals() == null) {
                    continue;
                }

                // Among ancestors only the group branch checks keysInUse; the other entries are
                // appended even when the key is already listed, so keys may repeat.
                for (int i = 0; i < diveHistoryColset.num_aux_keys(); ++i) {
                    int knum = diveHistoryColset.get_aux_key_num(i);
                    String key = diveHistoryColset.viewp().db().key_name(knum);
                    List<String> dispvals = null;

                    // This kind of colset gives its value strings directly; others look up the
                    // kval and show it with kvalue_display.
                    if (diveHistoryColset.is_spectre_colset()) {
                        String[] vals = diveHistoryColset.get_aux_key_value_strings(i);
                        dispvals = Arrays.asList(vals);
                    }
                    else {
                        // Note that group members are a possibility here.
                        int ival = diveHistoryColset.get_mval(i).kval;
                        if (ival < 0) {
                            // A negative kval stands for a group: list its members.
                            if (keysInUse.contains(key)) continue;

                            // An unknown group is skipped; otherwise each member row's integer
                            // value is displayed, in row order.
                            col gc = diveHistoryColset.viewp().db().grp_members(knum, ival);
                            if (gc == null) continue;

                            dispvals = new ArrayList<String>();
                            for (int k = 0; k < gc.num_rows(); ++k) {
                                int kvalue = gc.ivalue(k);
                                dispvals.add(diveHistoryColset.viewp().kvalue_display(knum, kvalue));
                            }
                        } else { // not (group)...
                            dispvals = Collections.singletonList(
                                diveHistoryColset.viewp().kvalue_display(knum, ival));
                        }
                    }


                    yapic.keys.add(key);
                    yapic.displayValues.add(dispvals);
                    keysInUse.add(key);
                }
            }
        }

        return yapic;
    }

    /** 
     * 
     * @param cs                Colset for which to display parent info 
     * @param widgetset         Widget set containing widgets for title info. If null,
     *                              info comes from parent dives only. 
     * @param skipAllWidgets    If true, omit key and value for all "all" widgets
     * @param skipMultipleSelections    If true, omit key and value for all widgets with 
     *	                                    multiple selections (arrays with length > 1) 
     * @param skipUnused    Currently ignored.
     * @param widgetsToDisplay          List of widget names, which will be attempted to be displayed in title.  
     * @return the values as a name-value pair, in name-value pair order 
     * @throws errobj_exception
     */
    protected static String[] get_parent_info(colset cs, WidgetSet widgetset,
            boolean skipAllWidgets, boolean skipMultipleSelections, boolean skipUnused, List<String> widgetsToDisplay) throws errobj_exception
    {
        // keys and values grow together, so index i of each forms one pair.
        Vector<String> keys = new Vector<String>();
        Vector<String> values = new Vector<String>();

        // Ancestors are collected nearest first and read from the last index, so the root comes
        // first.
        Vector<colset> parents = new Vector<colset>();
        
        // Type 6 uses only widget labels, in the else branch.
        if (cs.get_type() != 6) {
            colset diveHistoryColset = cs;
            // Add parent widgets to the list 
            if (widgetset != null && widgetsToDisplay != null) {
                
                // Add in known widgets with selected values
                for (int i = 0; i < widgetsToDisplay.size(); ++i) {
                    String wname = widgetsToDisplay.get(i);
                    IWidget w = widgetset.FindWidget(wname);
                    if (w == null)
                        continue;
    
                    if ( skipAllWidgets && w.AllValuesSelected())
                        continue;

                    // Get knum because it's possible for knames to be multiple
                    int knum = w.GetKnum(diveHistoryColset.viewp());
                    String key = diveHistoryColset.viewp().db().key_name(knum);
                    
					String[] vals = w.GetSelectedStrings().toArray(new String[0]);
                    if (vals.length < 1) // arrays are always non-null
                        continue;
                    // length >= 1; this also handles multi-select
    
                    String val;
                    if (vals.length == 1) val = vals[0];
                    else { // length > 1
                        if (skipMultipleSelections) continue;

						// Several selections become one string, e.g. a, b and c give the
						// group_row_title message followed by " (a, b, c)".
						String valsSuffix = Messages.getString("group_row_title");
                        val = valsSuffix + " (" + vals[0];
                        for (int j = 1; j < vals.length; ++j) {
                            val += ", ";
                            val += vals[j];
                        }
                        val += ")";
                    }
    
                    // Unique keys
                    if (!keys.contains(key)) {
                        keys.addElement(key);
                        values.addElement(val);
                    }
                }
            }

            // Add parent info from colsets
            while (diveHistoryColset.get_parent_cs() != null) {
                diveHistoryColset = diveHistoryColset.get_parent_cs();
                parents.addElement(diveHistoryColset);
            }

            // Root-most ancestor first; its aux keys are appended without a duplicate check.
            for (int i = parents.size() - 1; i >= 0; --i)
            {
                colset colset = parents.elementAt(i);
                for (int ii = 0; ii < colset.num_aux_keys(); ++ii)
                {
                    int knum = colset.get_aux_key_num(ii);

                    String value = colset.get_aux_key_value_string(ii, 0, true);

                    keys.addElement(colset.viewp().db().key_name(knum));
                    values.addElement(value);
                }
                // Add parent widgets to the list 
                if (widgetset != null && widgetsToDisplay != null) {
                    
                    // Add in known widgets with selected values
                    for (int j = 0; j < widgetsToDisplay.size(); ++j) {
                        String wname = widgetsToDisplay.get(j);
                        IWidget w = widgetset.FindWidget(wname);
                        if (w == null)
                            continue;

                        if ( skipAllWidgets && w.AllValuesSelected())
                            continue;
        
                        // Get knum because it's possible for knames to be multiple
                        int knum = w.GetKnum(colset.viewp());
                        String key = colset.viewp().db().key_name(knum);
                        
						String[] vals = w.GetSelectedStrings().toArray(new String[0]);
                        if (vals.length < 1)  // arrays are always non-null
                            continue;
                        // length >= 1; this also handles multi-select
        
                        String val;
                        if (vals.length == 1) val = vals[0];
                        else { // length > 1
                            if (skipMultipleSelections) continue;
    
                            // Here several selections collapse to the multiple_selections message
                            // instead of being listed.
                            val = Messages.getString("multiple_selections");
                        }
        
                        // Unique keys
                        if (!keys.contains(key)) {
                            keys.addElement(key);
                            values.addElement(val);
                        }
                    }
                }
                
            }
            
            // Timeseries widgets are added by label, not key name, after all colset keys; a label
            // already used as a key is skipped.
            if (widgetset != null)
            {
                for (IWidget w : widgetset.GetWidgets())
                {
                    if (!(w instanceof TimeseriesWidget)) continue;
                    
                    if (skipAllWidgets && w.AllValuesSelected())
                        continue;
					String name = w.GetLabel();

					String val;
					if (w.GetDisplayType() == WidgetDisplayType.Date) {
						// Date-specific behavior
						Set<IWidgetValue> datevals = w.GetSelectedValues();
						if (datevals.size() < 1)
							continue;
						if (datevals.size() == 1) {
							// With one date, the widget's single selected string is used.
							val = w.GetSelectedString(); // the one date
						}
						else {
							if (skipMultipleSelections) continue;
							val = Messages.getString("multiple_selections");
						}
					}
					else {
						String[] strvals = w.GetSelectedStrings().toArray(new String[0]);
						if (strvals.length < 1) {
							continue;
						}
						else if (strvals.length == 1) {
							val = strvals[0];
						}
						else {
							if (skipMultipleSelections) continue;

							val = Messages.getString("multiple_selections");
						}
					}

                    // Unique keys
                    if (!keys.contains(name))
                    {
						keys.addElement(name);
						values.addElement(val);
                    }
                }
            }
        }
        else {
            // only include widgets
            if (widgetset != null)
            {
                // Every widget counts here, labels included, and names are not checked for
                // duplicates.
                for (IWidget w : widgetset.GetWidgets())
                {
                    if (skipAllWidgets && w.AllValuesSelected())
                        continue;

                    String name = w.GetLabel();
                    String val;
					String[] strvals = w.GetSelectedStrings().toArray(new String[0]);

                    if (strvals.length < 1)
                        continue;
                    if (strvals.length == 1)
                        val = strvals[0];
                    else {
                        if (skipMultipleSelections) continue;
                        val = Messages.getString("multiple_selections");
                    }

                    keys.addElement(name);
                    values.addElement(val);
                }
            }
        }

        // Flattened as name, value, name, value; e.g. keys [A, B] with values [x, y] give {A, x,
        // B, y}.
        String result[] = new String[keys.size() + values.size()];
        for (int i = 0; i < keys.size(); ++i)
        {
            result[i * 2 + 0] = (String) keys.elementAt(i);
            result[i * 2 + 1] = (String) values.elementAt(i);
        }
        return result;
    }

	public abstract Color getBackgroundColor();
	/**
	 * No-op by default; subclasses that take skin colours override it.
	 */
	public void setSkinOverride (DiColor colors[]) { }
}
