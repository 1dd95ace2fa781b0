/*
 * Keeps the display state of a dive console (which model, detail, info, palette, history and
 * category panels are minimized or hidden) for four panel kinds and for each view the application
 * has open. Per-view state lives in arrays indexed by kind and then by view position. refreshViews
 * keeps these arrays aligned with application.getFullViews(), and many accessors call it first.
 * When the view list changes it rebuilds the arrays, carrying flags over by viewid and giving new
 * views defaults. It also holds per-view dimension counts and builds the text lines of an info
 * panel by walking a dive window and its parents.
 */
package com.zallabex.diveline;

import com.zallabex.i18n.Messages;
import com.zallabex.libclient.model;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

import java.util.Vector;
import com.zallabex.om.errdefns;

public class dlConsole
{

	private dlApplication application; // master application for console
	/**
	 * Library views cached from the application's full view list, in the same order; null until
	 * the first refreshViews call, which compares viewids against them to detect a change.
	 */
	private view[] views = null;
	/**
	 * Indexed [kind][viewIndex]; the four outer slots are made by the constructor, but each row
	 * stays null until refreshViews fills it, and a new view starts not minimized.
	 */
	private boolean[][] modelMinimized = null;
	/**
	 * Same layout as modelMinimized, but a view with no carried-over state starts minimized.
	 */
	private boolean[][] detailMinimized = null;
	/**
	 * One entry per cached view, in the same order; replaced with fresh objects whenever
	 * refreshViews sees the view list change.
	 */
	private dlDimensionCounts[] dimensionCounts = null;
	/**
	 * Indexed [kind][viewIndex][category]; each category row is one longer than the view's
	 * category count so the last slot stands for the other-dimensions group, and a new row starts
	 * all minimized.
	 */
	private boolean[][][] categoryMinimized = null;
	/**
	 * Same layout as categoryMinimized; a new row marks true only the categories named _hidden in
	 * any letter case.
	 */
	private boolean[][][] categoryHidden = null;
	private boolean consoleHidden = false;
	private boolean consoleMinimized = false;
	/**
	 * Info, palette, history and all-model flags are indexed by kind 0 to 3 only, with no view
	 * dimension and no bounds check in their accessors.
	 */
	private boolean infoMinimized[] = null;
	private boolean paletteMinimized[] = null;
	private boolean historyMinimized[] = null; // for dive history in the console
	private boolean allModelMinimized[] = null;
	
	protected dlConsole(dlApplication application)
	{
		this.application = application; // set our master application
		
		// Inner arrays are left null here and built by refreshViews, which is what the null checks
		// in the category accessors guard against.
		this.modelMinimized = new boolean[4][];
		this.detailMinimized = new boolean[4][];
		this.categoryMinimized = new boolean[4][][];
		this.categoryHidden = new boolean[4][][];
		
		this.infoMinimized = new boolean[4];
		this.paletteMinimized = new boolean[4];
		this.historyMinimized = new boolean[4];
		this.allModelMinimized = new boolean[4];

	}
	/**
	 * The result is one longer than num_categories, with the localized other-dimensions label
	 * last; a view with no categories gives null rather than an array holding only that label.
	 * Example: categories A and B give {A, B, label}.
	 */
	public String[] getCategories(dlView selectedView)
	{
		int num_categories = selectedView.get_view().num_categories();			
		if ( num_categories == 0 ) return null;
		else
		{
			String[] ss = new String[num_categories + 1]; // extra category for other dimensions
			for(int c = 0; c < num_categories; c++)
			{
				ss[c] = selectedView.get_view().category(c);
			}
			ss[num_categories] = Messages.getString("cs_other_dimensions");
			return ss;
		}
	}
	
	/**
	 * Looks the view up by position in the cached list without refreshing it first, returning null
	 * for an out-of-range index or before the first refresh; here the last entry is the fixed
	 * English text.
	 */
	public String[] getCategories(int viewIndex)
	{
		if ( views == null ) return null;
		else if ( viewIndex < 0 || viewIndex >= views.length ) return null;
		else
		{
			view libView = views[viewIndex];
	
			int num_categories = libView.num_categories();			
			if ( num_categories == 0 ) return null;
			else
			{
				String[] ss = new String[num_categories + 1]; // extra category for other dimensions
				for(int c = 0; c < num_categories; c++)
				{
					ss[c] = libView.category(c);
				}
				ss[num_categories] = "Other Dimensions";
				return ss;
			}
		}
	}
	
	public int numCategories(dlView selectedView)
	{
		return selectedView.get_view().num_categories();
	}

	/**
	 * Reads the cached list without refreshing, so it returns 0 before the first refresh as well
	 * as for an out-of-range index.
	 */
	public int numCategories(int viewIndex)
	{
		if ( views == null ) return 0;
		else if ( viewIndex < 0 || viewIndex >= views.length ) return 0;
		else return views[viewIndex].num_categories();
	}

	public int numDimensionsForCategory(dlView selectedView, int category)
	{
		refreshViews();
		// indexOfView gives -1 for an unknown view, which the index overload turns into a count of
		// 0.
		return numDimensionsForCategory(indexOfView(selectedView), category);
	}
	
	/**
	 * Named categories of a view that does not keep model order are counted from the library's own
	 * dimension list. The other-dimensions slot, and any category of a view that keeps model
	 * order, are counted by scanning the per-dimension category numbers in dimensionCounts.
	 * Example: with three categories, category 3 always takes the scan.
	 */
	public int numDimensionsForCategory(int viewIndex, int category)
	{
		refreshViews();
        int count = 0;
        // Only -1 is treated as not found; any other index is used directly and must lie within
        // the cached list.
        if ( viewIndex != -1 ) {
            if ( (! views[viewIndex].category_maintain_model_order()) && 
                    category < views[viewIndex].num_categories() ) {
                int[] dims = views[viewIndex].category_dims(category);
                if ( dims != null ) {
                    return dims.length;
                } else {
                    return 0;
                }
            } else {
                dlDimensionCounts counts = dimensionCounts[viewIndex];
                for (int dimIndex = 0; dimIndex < counts.dim_category.length; dimIndex++) {
                    if ( category == counts.dim_category[dimIndex] ) count++;
                }
            }
    	}
    	return count;
	}
	public boolean isCategoryHidden(int kind, dlView selectedView, int category)
	{
		refreshViews();
		return isCategoryHidden(kind, indexOfView(selectedView), category);
	}
	
	/**
	 * Every missing level and every negative or too-large category reads as not hidden; kind is
	 * used unchecked and must be 0 to 3, and viewIndex has no upper-bound check.
	 */
	public boolean isCategoryHidden(int kind, int viewIndex, int category)
	{
		refreshViews();
		if ( categoryHidden == null ) return false;
		else if ( categoryHidden[kind] == null ) return false;
		else if ( viewIndex < 0 ) return false;
		else if ( categoryHidden[kind][viewIndex] == null ) return false;
		else if ( category < 0 ) return false;
		else if ( category >= categoryHidden[kind][viewIndex].length ) return false;
		else return categoryHidden[kind][viewIndex][category];
	}
	public boolean isCategoryMinimized(int kind, dlView selectedView, int category)
	{
		refreshViews();
		return isCategoryMinimized(kind, indexOfView(selectedView), category);
	}
	
	/**
	 * Guarded the same way as isCategoryHidden, so a view or category it cannot place reads as not
	 * minimized.
	 */
	public boolean isCategoryMinimized(int kind, int viewIndex, int category)
	{
		refreshViews();
		if ( categoryMinimized == null ) return false;
		else if ( categoryMinimized[kind] == null ) return false;
		else if ( viewIndex < 0 ) return false;
		else if ( categoryMinimized[kind][viewIndex] == null ) return false;
		else if ( category < 0 ) return false;
		else if ( category >= categoryMinimized[kind][viewIndex].length ) return false;
		else return categoryMinimized[kind][viewIndex][category];
	}
	
	public void setCategoryMinimized(int kind, dlView selectedView, int category, boolean value)
	{
		refreshViews();
		setCategoryMinimized(kind, indexOfView(selectedView), category, value);
	}

	/**
	 * A write it cannot place is silently dropped; the flag outlives later refreshes only while a
	 * view with the same viewid stays in the list.
	 */
	public void setCategoryMinimized(int kind, int viewIndex, int category, boolean value)
	{
		refreshViews();
		if ( categoryMinimized == null ) return;
		else if ( categoryMinimized[kind] == null ) return;
		else if ( viewIndex < 0 ) return;
		else if ( categoryMinimized[kind][viewIndex] == null ) return;
		else if ( category < 0 ) return;
		else if ( category >= categoryMinimized[kind][viewIndex].length ) return;
		else categoryMinimized[kind][viewIndex][category] = value;
	}

	public void setCategoryHidden(int kind, dlView selectedView, int category, boolean value)
	{
		refreshViews();
		setCategoryHidden(kind, indexOfView(selectedView), category, value);
	}

	public void setCategoryHidden(int kind, int viewIndex, int category, boolean value)
	{
		refreshViews();
		if ( categoryHidden == null ) return;
		else if ( categoryHidden[kind] == null ) return;
		else if ( viewIndex < 0 ) return;
		else if ( categoryHidden[kind][viewIndex] == null ) return;
		else if ( category < 0 ) return;
		else if ( category >= categoryHidden[kind][viewIndex].length ) return;
		else categoryHidden[kind][viewIndex][category] = value;
	}
	
	/**
	 * Indexed by kind directly, so index must be 0 to 3; the flag starts false.
	 */
	public boolean isInfoMinimized(int index)
	{
		return infoMinimized[index];
	}
	public void setInfoMinimized(int index, boolean value)
	{
		infoMinimized[index] = value;
	}

	/**
	 * An unknown view reads as minimized, the opposite of the category getters.
	 */
	public boolean isModelMinimized(int kind, dlView selectedView)
	{
		refreshViews();
		int index = indexOfView(selectedView);
		if ( index < 0 ) return true;
		return modelMinimized[kind][index];
	}

	public boolean isModelMinimized(int kind, int viewIndex)
	{
		refreshViews();
		if ( viewIndex < 0 ) return true;
		if ( viewIndex >= modelMinimized[kind].length ) return true;
		return modelMinimized[kind][viewIndex];
	}

	
	/**
	 * Writes for a view not in the application's list are dropped.
	 */
	public void setModelMinimized(int kind, dlView selectedView, boolean value)
	{
		refreshViews();
		int index = indexOfView(selectedView);
		if ( index < 0 ) return;
		modelMinimized[kind][index] = value;
	}

	public void setModelMinimized(int kind, int viewIndex, boolean value)
	{
		refreshViews();
		if ( viewIndex < 0 ) return;
		if ( viewIndex >= modelMinimized[kind].length ) return;
		modelMinimized[kind][viewIndex] = value;
	}
	public boolean isDetailMinimized(int kind, dlView selectedView)
	{
		refreshViews();
		int index = indexOfView(selectedView);
		if ( index < 0 ) return true;
		return detailMinimized[kind][index];
	}
	public boolean isDetailMinimized(int kind, int viewIndex)
	{
		refreshViews();
		if ( viewIndex < 0 ) return true;
		if ( viewIndex >= detailMinimized[kind].length ) return true;
		return detailMinimized[kind][viewIndex];
	}

	public void setDetailMinimized(int kind, dlView selectedView, boolean value)
	{
		refreshViews();
		int index = indexOfView(selectedView);
		if ( index < 0 ) return;
		detailMinimized[kind][index] = value;
	}
	
	public void setDetailMinimized(int kind, int viewIndex, boolean value)
	{
		refreshViews();
		if ( viewIndex < 0 ) return;
		if ( viewIndex >= detailMinimized[kind].length ) return;
		detailMinimized[kind][viewIndex] = value;
	}

	public boolean isAllModelMinimized(int index)
	{
		return allModelMinimized[index];
	}
	public void setAllModelMinimized(int index, boolean value)
	{
		allModelMinimized[index] = value;
	}

	public boolean isHistoryMinimized(int index)
	{
		return historyMinimized[index];
	}
	public void setHistoryMinimized(int index, boolean value)
	{
		historyMinimized[index] = value;
	}
	
	public boolean isPaletteMinimized(int index)
	{
		return paletteMinimized[index];
	}
	public void setPaletteMinimized(int index, boolean value)
	{
		paletteMinimized[index] = value;
	}

	
	public boolean isConsoleMinimized()
	{
		return consoleMinimized;
	}
	public void setConsoleMinimized(boolean consoleMinimized)
	{
		this.consoleMinimized = consoleMinimized;
	}

	public boolean isConsoleHidden()
	{
		return consoleHidden;
	}
	public void setConsoleHidden(boolean consoleHidden)
	{
		this.consoleHidden = consoleHidden;
	}
	
	/**
	 * With a null window it lists, for every full view, each info entry whose key is non-zero as
	 * name: key name. Otherwise it adds lines for the given window and then each parent in turn,
	 * so the innermost dive comes first.
	 */
	public String[] getInfo(dlDiveWindow window) throws dlException, dlException_Failed
	{
		Vector vector = new Vector();
		if ( window == null )
		{
			// asked to show info for *all* views
			dlView[] fullViews = application.getFullViews();
			if ( fullViews != null )
			{
				for (int v = 0; v < fullViews.length; v++)
				{
					view libView = fullViews[v].get_view();
					int info_start = libView.db().info_start();
					int info_end = libView.db().info_end();
					for (int infoIndex = info_start; infoIndex <= info_end; infoIndex++)
					{
						String infoName = libView.db().info_name(infoIndex);
						int info_key = libView.db().info_key(infoIndex);
						if ( info_key != 0 )
						{
							vector.addElement(infoName + ": " + libView.db().key_name(info_key));
						}
					}
				}
			}
		}
		else do
		{
			view libView = window.getView().get_view();
			int info_start = libView.db().info_start();
			int info_end = libView.db().info_end();
			int[] selected = window.selectedRows();
			String[] diveKeyNames = window.getDiveKeyNames();
			// -1 and -2 mark group selections rather than a single row
			if ( selected.length == 1 && selected[0] != -1 && selected[0] != -2 )
			{
				// A single real row: each dive key shows its column value for that row, then each
				// info entry whose key is one of the dive keys shows the view's display text for
				// that key's full value in the row.
				for (int k = 0; k < diveKeyNames.length; k++)
				{
					vector.addElement(diveKeyNames[k] + ": " + window.getColumn(k).display(selected[0]));
				}
				int[] diveKeys = window.getDiveKeys();
				model infoModel = libView.db();
				for (int infoIndex = info_start; infoIndex <= info_end; infoIndex++)
				{
					int info_key = infoModel.info_key(infoIndex);
					for (int k = 0; k < diveKeys.length; k++)
					{
						if ( info_key != diveKeys[k] ) continue;
						String infoName = infoModel.info_name(infoIndex);
						String value;
						try
						{
							value = libView.info_display(infoIndex, window.fullKeyValue(info_key, selected[0]));
						}
					    catch (errobj_exception ex)
					    {
					        // A bad RPC reply becomes dlException and any other library error
					        // becomes dlException_Failed, ending the whole walk with no partial
					        // result.
					        if ( ex.number() == errdefns.DIERR_RPC_BAD_REPLY )
					            throw new dlException(ex.getMessage(), ex);
					        else
					            throw new dlException_Failed(ex.getMessage(), ex);
					    }
						vector.addElement(infoName + ": " + value);
						break;
					}
				}
			}
			else
			{
				// With zero rows, several rows or a group marker, keys are listed without values,
				// followed by Group when the first selected entry is -1 or -2.
				for (int k = 0; k < diveKeyNames.length; k++)
				{
					String keyName = diveKeyNames[k];
					if ( selected.length > 0 && selected[0] == -1 )
					{
						vector.addElement(keyName + ": Group");
					}
					else if ( selected.length > 0 && selected[0] == -2 )
					{
						vector.addElement(keyName + ": Group");
					}
					else
					{
						vector.addElement(keyName);
					}
				}
			}
			
			// Moves out one dive level; the loop ends after the window that has no parent.
			window = window.getParent();
		}
		while ( window != null );
		
		// Vector is untyped, so the strings are copied into a plain array for the caller.
		String[] ss = new String[vector.size()];
		vector.copyInto(ss);
		return ss;
	}
	
	// -- dimcounts stuff
	
	public synchronized dlDimensionCounts[] getDimensionCounts(dlDiveWindow window, boolean allDives_modelSubList) throws dlException_Failed, dlException
	{
		// Applies the window to every view's counts in place and returns the console's own field;
		// a later view-list change replaces that field, leaving callers holding the old array.
		refreshViews();
		for (int v = 0; v < dimensionCounts.length; v++)
		{
			dimensionCounts[v].applyDiveWindow(window, allDives_modelSubList);
		}
    	
		return this.dimensionCounts;
	}
	public int[] getCrossableDimKeys(dlDiveWindow window) throws dlException
	{
		// Delegates to the static helper; no console state is read.
		return dlDimensionCounts.getCrossableDimKeys(window);
	}
	public String[] getCrossableDimNames(dlDiveWindow window) throws dlException
	{
		return dlDimensionCounts.getCrossableDimNames(window);
	}

	//
	// -- support pretty much from here onwards
	//
	private synchronized void refreshViews()
	{
		//
		// manage our view information
		//
    	dlView fullViews[] = application.getFullViews();
    	
    	// The cache counts as stale when it is missing, differs in length or differs in viewid at
    	// any position, so a reorder of the same views also rebuilds.
    	boolean changed = false;
    	// A null list is treated as empty, which leaves every per-view array at length zero.
    	if ( fullViews == null ) fullViews = new dlView[0];
    	if ( this.views == null ) changed = true;
    	else if ( this.views.length != fullViews.length ) changed = true;
    	else for (int v = 0;  v < fullViews.length; v++)
    	{
			if ( this.views[v].viewid() != fullViews[v].get_view().viewid() )
			{
				changed = true;
				break;
			}
    	}
    	
    	if ( changed )
    	{
    		view[] newViews = new view[fullViews.length];
    		for (int v = 0; v < fullViews.length; v++)
    		{
    			newViews[v] = fullViews[v].get_view();
    		}
        	// Each kind gets new rows, matched against this.views, which still holds the old list
        	// until after this loop.
        	for (int kind = 0; kind < 4; kind++)
        	{
        		// see if there's anything to be preserved
        		boolean[] modelMinimized = new boolean[fullViews.length];
        		boolean[] detailMinimized = new boolean[fullViews.length];
        		boolean[][] categoryHidden = new boolean[fullViews.length][];
        		boolean[][] categoryMinimized = new boolean[fullViews.length][];
        		for (int i = 0; i < fullViews.length; i++)
        		{
        			// A new view gets detail minimized and model not minimized; a view found in
        			// the old list by viewid takes all four of its old entries instead, including
        			// its category rows by reference.
        			detailMinimized[i] = true;
        			for (int j = 0; this.views != null && j < this.views.length; j++)
        			{
        				if ( newViews[i].viewid() == this.views[j].viewid() )
        				{
        					modelMinimized[i] = this.modelMinimized[kind][j];
        					detailMinimized[i] = this.detailMinimized[kind][j];
        					categoryHidden[i] = this.categoryHidden[kind][j];
        					categoryMinimized[i] = this.categoryMinimized[kind][j];
        					break;
        				}
        			}
        			// Sized num_categories + 1, the same length getCategories returns; with no
        			// categories getCategories gives null and the single slot stays visible.
        			if ( categoryHidden[i] == null )
        			{
        				categoryHidden[i] = new boolean[fullViews[i].get_view().num_categories() + 1];
    	    			String[] categories = getCategories(fullViews[i]);
    	    			if ( categories != null )
    	    			{
        	    			for (int c = 0; c < categoryHidden[i].length; c++)
        	    			{
        	    				if ( categories[c].equalsIgnoreCase("_hidden") )
        	    				{
        	    					categoryHidden[i][c] = true;
        	    				}
        	    			}
    	    			}
        			}
        			if ( categoryMinimized[i] == null )
        			{
        				categoryMinimized[i] = new boolean[fullViews[i].get_view().num_categories() + 1]; // extra category for other dimensions
        				// All categories, including the other-dimensions slot, start minimized.
        				for (int c = 0; c < categoryMinimized[i].length; c++)
        				{
        					categoryMinimized[i][c] = true;
        				}
        			}
        		}
        		this.modelMinimized[kind] = modelMinimized;
        		this.detailMinimized[kind] = detailMinimized;
        		this.categoryHidden[kind] = categoryHidden;
        		this.categoryMinimized[kind] = categoryMinimized;
        		
        		// Counts are rebuilt for every view, so a view-list change drops any dive window
        		// applied to them earlier.
        		this.dimensionCounts = new dlDimensionCounts[newViews.length];
        		for (int v = 0; v < this.dimensionCounts.length; v++)
        		{
        			this.dimensionCounts[v] = new dlDimensionCounts(fullViews[v]);
        		}
        	}
    		// Assigned only after every kind is rebuilt, because the preservation loop above must
    		// still see the old views at their old positions.
    		this.views = newViews;
    	}
	}
	
	/**
	 * Finds the view's position by viewid in the application's current list, not the cache;
	 * callers run refreshViews first so the cached arrays follow that list. Returns -1 when the
	 * view is absent or the list is null; selectedView itself must not be null.
	 */
	private int indexOfView(dlView selectedView)
	{
    	dlView[] fullViews = application.getFullViews();

    	for (int v = 0; fullViews != null && v < fullViews.length; v++)
    	{
    		if ( selectedView.get_view().viewid() == fullViews[v].get_view().viewid() ) return v;
    	}
    	return -1;
	}
	/**
	 * No index check: viewIndex must be a valid position in the current view list.
	 */
	public boolean categoryMaintainModelOrder(int viewIndex)
	{
		refreshViews();
		return views[viewIndex].category_maintain_model_order();
	}
	/**
	 * Returns the library's dimension list unchanged, which may be null, a case
	 * numDimensionsForCategory handles.
	 */
	public int[] categoryDims(int viewIndex, int category)
	{
		refreshViews();
		return views[viewIndex].category_dims(category);
	}
}
