package com.zallabex.diveline;

import com.zallabex.i18n.Messages;
import com.zallabex.libcolset.alist;
import com.zallabex.libcolset.cs_param;
import com.zallabex.libcolset.marker_interface;
import com.zallabex.libcolset.marker_win_save_param;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libcolset.win_open_param;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

import java.util.List;
import java.util.Map;
import com.zallabex.om.errdefns;

/**
 * The dive context
 * 
 */
public class dlDive {
	/**
	 * the application class
	 */
	private dlApplication application;
	/**
	 * dive number
	 */
	protected int _divenum;
	/**
	 * top window
	 */
	protected dlDiveWindow _top_window;
	/**
	 * external model filename
	 */
	protected String _externalModelFilename;

	/**
	 * constructor
	 * 
	 * @param a the dlApplication
	 * @param divenum the dive number
	 */
	protected dlDive(dlApplication a,int divenum) {
		// A new dive starts with no windows and no external model file.
		application=a;
		_divenum=divenum;
		_top_window=null;
		_externalModelFilename=null;
	}

	/**
	 * get the top window
	 * 
	 * @return the top window
	 */
	public dlDiveWindow getTopWindow() { return _top_window; }

	/**
	 * get the bottom window
	 * 
	 * @return the bottom window
	 */
	public dlDiveWindow getBottomWindow() {
		// This follows the child links down from the top and gives null when the dive has no
		// windows.
		dlDiveWindow w=_top_window;
		while ((w!=null)&&(w._child!=null))
			w=w._child;
		return w;
	}

	/**
	 * get the dive number
	 * 
	 * @return the dive number
	 */
	public int getNumber() { return _divenum; }

	/**
	 * get the top view
	 * 
	 * @return the top view, or null if this dive doesn't have a top window
	 */
	public dlView getTopView() {
		if (_top_window!=null)
			return _top_window.getView();
		else
			return null;
	}

	/**
	 * find a window by title
	 * 
	 * @param title the title to look for
	 * @return the window, or null
	 */
	public dlDiveWindow findWindowByTitle(String title) {
		dlDiveWindow w=_top_window;
		while (w!=null) {
			// A window with a null title is skipped, so passing null finds nothing.
			if ((w.getTitle()!=null)&&(w.getTitle().equals(title)))
				return w;
			w=w._child;
		}
		return null;
	}

	/**
	 * find windows by title
	 * 
	 * @param title the title to look for
	 * @return the array of windows (possibly zero-size)
	 */
	public dlDiveWindow[] findWindowsByTitle(String title) {
		// The first pass counts the matches so the array is sized exactly, and the second pass
		// fills it in the same top-to-bottom order. A null title never matches.
		dlDiveWindow w=_top_window;
		int i=0;
		while (w!=null) {
			if ((w.getTitle()!=null)&&(w.getTitle().equals(title)))
				i++;
			w=w._child;
		}
		dlDiveWindow[] wl=new dlDiveWindow[i];
		w=_top_window;
		i=0;
		while (w!=null) {
			if ((w.getTitle()!=null)&&(w.getTitle().equals(title)))
				wl[i++]=w;
			w=w._child;
		}
		return wl;
	}

	/**
	 * find a window by index
	 * 
	 * @param index the index
	 * @return the window, or null
	 */
	public dlDiveWindow findWindowByIndex(int index) {
		dlDiveWindow w = _top_window;
		// Index 0 is the top window, and a negative index also gives the top. An index past the
		// bottom gives null.
		while ((index--)>0 && w!=null)
			w=w._child;
		return w;
	}

	/**
	 * find a window by dimension name
	 * 
	 * @param dimensionName the name of the dimension
	 * @return the window, or null
	 */
	public dlDiveWindow findWindowByDimensionName(String dimensionName) {
		dlDiveWindow w = _top_window;
		while (w!=null) {
			String diveKeyNames[]=w.getDiveKeyNames();
			for (int i=0;i<diveKeyNames.length;i++)
				if (diveKeyNames[i].equals(dimensionName))
					return w;
			w=w._child;
		}
		return null;
	}

	/**
	 * find windows by dimension name
	 * 
	 * @param dimensionName the dimension name
	 * @return the array (possibly zero-size)
	 */
	public dlDiveWindow[] findWindowsByDimensionName(String dimensionName) {
		dlDiveWindow w = _top_window;
		int count=0;
		while (w!=null) {
			String diveKeyNames[]=w.getDiveKeyNames();
			// The break counts a window once even when several of its key names match. The fill
			// pass below must use the same rule, or the array size will not fit.
			for (int i=0;i<diveKeyNames.length;i++)
				if (diveKeyNames[i].equals(dimensionName)) {
					count++;
					break;
				}
			w=w._child;
		}
		dlDiveWindow[] wl=new dlDiveWindow[count];
		w=_top_window;
		int j=0;
		while (w!=null) {
			String diveKeyNames[]=w.getDiveKeyNames();
			for (int i=0;i<diveKeyNames.length;i++)
				if (diveKeyNames[i].equals(dimensionName)) {
					wl[j++]=w;
					break;
				}
			w=w._child;
		}
		return wl;
	}

	/**
	 * close all windows
	 * @throws dlException 
	 */
	public void closeWindows() throws dlException {
		// Widgets left without windows are removed.
		closeWindows(false);
	}

	/**
	 * close all the windows
	 * 
	 * @param skip_updateWidget if true, widgets left without windows are not removed
	 * @throws dlException 
	 */
	public void closeWindows(boolean skip_updateWidget) throws dlException {
		if (_top_window!=null) {
			// The field is cleared only after close returns, so a close that throws leaves the top
			// window in place.
			_top_window.close(skip_updateWidget);
			_top_window=null;
		}
	}

	/**
	 * Is the bottom window ready to dive?
	 * @throws dlException 
	 * @throws dlException_Failed 
	 * 
	 * @return true if there is no window or the bottom window is ready.
	 */
	public boolean diveReady() throws dlException, dlException_Failed {
		// A dive with no windows counts as ready.
		dlDiveWindow w=getBottomWindow();
		if (w==null) return true;
		if (w.diveReady()) return true;
		return false;
	}

	/**
	 * dive at the bottom of the dive tree
	 * 
	 * @param key the key to dive on
	 * @param diveType the type of dive to perform (3 is a jump dive)
	 * @return the new window
	 * @throws dlException
	 * @throws dlException_Failed
	 * @throws dlException_Invalid
	 */
	public dlDiveWindow dive(int key,int diveType) throws dlException, dlException_Failed, dlException_Invalid {
		// Dives of type 3 need a target view, so they must use an overload that takes a dlView.
		dlDiveWindow b=getBottomWindow();
		if (b==null)
			throw new dlException_Invalid("View must be specified for initial dive.");
		if (diveType==3)
			throw new dlException_Invalid("View must be specified for jump dive.");
		dlDiveWindow w=b.dive(key,diveType);
		w.getDp().title=makeWindowTitle(w);
		return w;
	}

	/**
	 * dive at the bottom of the dive tree
	 * 
	 * @param key the key to dive on
	 * @param diveType the type of dive to perform (3 is a jump dive)
	 * @return the new window
	 * @throws dlException
	 * @throws dlException_Failed
	 * @throws dlException_Invalid
	 */
	public dlDiveWindow dive(String key,int diveType) throws dlException, dlException_Failed, dlException_Invalid {
		dlDiveWindow b=getBottomWindow();
		if (b==null)
			throw new dlException_Invalid("View must be specified for initial dive.");
		if (diveType==3)
			throw new dlException_Invalid("View must be specified for jump dive.");
		dlDiveWindow w=b.dive(b.getView().parseKey(key),diveType);
		w.getDp().title=makeWindowTitle(w);
		return w;
	}

	/**
	 * dive at the bottom of the dive tree
	 * 
	 * @param key the key to dive on
	 * @return the new window
	 * @throws dlException
	 * @throws dlException_Failed
	 * @throws dlException_Invalid
	 */
	public dlDiveWindow dive(int key) throws dlException, dlException_Failed, dlException_Invalid {
		return dive(key,(alist)null);
	}

	/**
	 * dive at the bottom of the dive tree
	 * 
	 * @param key the key to dive on
	 * @param actionList the optional action list
	 * @return the new window
	 * @throws dlException
	 * @throws dlException_Failed
	 * @throws dlException_Invalid
	 */
	public dlDiveWindow dive(int key,alist actionList) throws dlException, dlException_Failed, dlException_Invalid {
		dlDiveWindow b=getBottomWindow();
		if (b==null)
			throw new dlException_Invalid("View must be specified for initial dive.");
		dlDiveWindow w=b.dive(key,actionList);
		w.getDp().title=makeWindowTitle(w);
		return w;
	}

	/**
	 * dive at the bottom of the tree
	 * 
	 * @param key the key to dive on
	 * @return the new window
	 * @throws dlException
	 * @throws dlException_Failed
	 * @throws dlException_Invalid
	 */
	public dlDiveWindow dive(String key) throws dlException, dlException_Failed, dlException_Invalid {
		dlDiveWindow b=getBottomWindow();
		if (b==null)
			throw new dlException_Invalid("View must be specified for initial dive.");
		dlDiveWindow w=b.dive(b.getView().parseKey(key));
		w.getDp().title=makeWindowTitle(w);
		return w;
	}

	/**
	 * dive at the bottom of the tree
	 * 
	 * @param key the key to dive on
	 * @param diveType the type of dive to perform
	 * @param linkedView the view to dive to
	 * @param actionList the optional action list
	 * @return the new window
	 * @throws dlException
	 * @throws dlException_Failed
	 * @throws dlException_Invalid
	 */
	public dlDiveWindow dive(int key,int diveType,dlView linkedView,alist actionList) throws dlException, dlException_Failed, dlException_Invalid {
		dlDiveWindow bw=getBottomWindow();
		// With no windows this falls back to an initial dive on linkedView, and diveType is not
		// passed on.
		if (bw==null)
			return dive(linkedView,key);
		else {
			dlDiveWindow w=bw.dive(key, diveType, linkedView.get_view(), actionList);
			w.getDp().title=makeWindowTitle(w);
			return w;
		}
	}
	
	/**
	 * dive at the bottom of the tree
	 * 
	 * @param key the key to dive on
	 * @param diveType the type of dive to perform
	 * @param linkedView the view to dive to
	 * @return the new window
	 * @throws dlException
	 * @throws dlException_Failed
	 * @throws dlException_Invalid
	 */
	public dlDiveWindow dive(int key,int diveType,dlView linkedView) throws dlException, dlException_Failed, dlException_Invalid {
		dlDiveWindow bw=getBottomWindow();
		if (bw==null)
			return dive(linkedView,key);
		else {
			dlDiveWindow w=bw.dive(key, diveType, linkedView);
			w.getDp().title=makeWindowTitle(w);
			return w;
		}
	}

	/**
	 * perform initial dive on the related view
	 * 
	 * @param linkedView the view to dive
	 * @param key the key to dive
	 * @return the new window
	 * @throws dlException
	 * @throws dlException_Failed
	 * @throws dlException_Invalid
	 */
	public dlDiveWindow dive(dlView linkedView,int key) throws dlException, dlException_Failed, dlException_Invalid {
		return dive(linkedView,key,null);
	}
	
	/**
	 * perform initial dive on the related view
	 * 
	 * @param linkedView the view to dive
	 * @param key the key to dive
	 * @param actionList the optional action list
	 * @return the new window
	 * @throws dlException
	 * @throws dlException_Failed
	 * @throws dlException_Invalid
	 */
	public dlDiveWindow dive(dlView linkedView,int key,alist actionList) throws dlException, dlException_Failed, dlException_Invalid {
		// A top-level dive is allowed only while the dive has no windows.
		if (_top_window!=null)
			throw new dlException_Invalid("Cannot perform top-level dive in non-empty dive.");
		// The initial dive key must be a dimension or info key of linkedView.
		if (linkedView.isDimension(key)||linkedView.isInfo(key)) {
			special_pars sp=new special_pars();
			sp.cs_paramp=new cs_param(linkedView.get_view(),null,key,0,_divenum,actionList);
			// Quickviews linked to the view are attached to the new window automatically.
			sp.cs_paramp.widgets = application._ws.AutoAssociateQuickviews(linkedView.get_view()).toArray(new String [0]);
			dlDiveWindow w=new dlDiveWindow(application,this,linkedView.get_view(),null,sp);
			w.getDp().title=makeWindowTitle(w);
			return w;
		} else
			throw new dlException_Invalid("Initial dive must be on a full dimension");
	}

	/**
	 * perform initial dive on the related view
	 * 
	 * @param key the key to dive
	 * @param linkedView the view to dive
	 * @return the new window
	 * @throws dlException
	 * @throws dlException_Failed
	 * @throws dlException_Invalid
	 */
	public dlDiveWindow dive(dlView linkedView,String key) throws dlException, dlException_Failed, dlException_Invalid {
		dlDiveWindow w=dive(linkedView,linkedView.parseKey(key));
		w.getDp().title=makeWindowTitle(w);
		return w;
	}	
	
	/**
	 * synch changes from the bottom of the window stack
	 * 
	 * @throws dlException
	 * @throws dlException_Failed
	 */
	public void sync() throws dlException, dlException_Failed {
		dlDiveWindow w=getBottomWindow();
		if (w==null) return;
		w.sync();
	}

	/**
	 * get the number of windows in this dive
	 * 
	 * @return the number of windows
	 */
	public int numWindows() {
		int count=0;
		dlDiveWindow w=_top_window;
		while (w!=null) {
			count++;
			w=w.getChild();
		}
		return count;
	}

	/**
	 * save all the windows in this dive
	 * 
	 * @return the save parameters
	 * @throws dlException
	 * @throws dlException_Failed
	 */
	protected marker_win_save_param[] saveWindows() throws dlException, dlException_Failed {
		// An empty dive gives null, not a zero-length array. Otherwise the entries run from top to
		// bottom.
		int nw=numWindows();
		if (nw==0) return null;
		dlDiveWindow w=_top_window;
		marker_win_save_param[] msps=new marker_win_save_param[nw];
		for (int i=0;i<nw;i++) {
			msps[i]=w.createMarkerSaveParam();
			w = w.getChild();
		}
		return msps;
	}

	/**
	 * setup (a/k/a open) the dive and apply filters
	 * 
	 * @param startup_marker the startup marker (not used here)
	 * @param win_open_params the win_open_params to apply
	 * @param filterList the filters to apply
	 * @param externalModelFilename the external model filename
	 * @throws dlException_Process
	 * @throws dlException 
	 */
	protected void setup(marker_interface startup_marker,win_open_param[] win_open_params,Map<String,List<String>> filterList,String externalModelFilename) throws dlException_Process, dlException {
		_externalModelFilename=externalModelFilename;
		dlDiveWindow previous_window=null;
		// Any windows already in this dive are closed first, keeping their widgets, so setup
		// always rebuilds the chain from empty.
		closeWindows(true);
		// An empty parameter array leaves the dive with no windows after the close above.
		if (win_open_params.length>0) {
			try {
				boolean lastWin=false;
				for (int i = 0;i<win_open_params.length;i++) {
					win_open_param op = win_open_params[i];
					// The filters reach every window but the last one, and only the last one is
					// flagged with lastWin.
					if (i==win_open_params.length-1) {
						filterList=null;
						lastWin=true;
					}
					// Each new window is built on top of the one made just before it, so the array
					// order becomes the top-to-bottom order of the chain.
					previous_window=new dlDiveWindow(application,this,previous_window,op,filterList,lastWin);
					view f_view=(previous_window.getView()!=null)?previous_window.getView().get_view():null;
					List widgets=application._ws.FixViewWidgetList(previous_window.getWidgetNames(),f_view,previous_window.getDiveType(),previous_window.isTopWindowOfView());
					if (widgets.size()>0) {
						try {
							application._ws.AssociateView(f_view,widgets);
						} catch (errobj_exception e) {
							// Widget association errors are rethrown wrapped in dlException, and
							// they are not covered by the quiet catch below.
							throw new dlException(e);
						}
					}
					// The first window built becomes the top of the chain. If a later window
					// fails, the windows built so far stay in place.
					if (i==0)
						_top_window=previous_window;
					// A null or empty title is replaced with the generated one.
					if ((previous_window.getTitle()==null) || (previous_window.getTitle().length()==0))
						previous_window._dp.title=makeWindowTitle(previous_window);
				}
				if (previous_window==null)
					throw new IllegalStateException();
				// This flag is set only when the loop finishes. The quiet error path skips it.
				previous_window.cacheDirty=true;
			} catch (dlException_Process e) {
				// error number 100114 ends the setup quietly
				if (!((e.getCause()!=null)&&(e.getCause() instanceof errobj_exception)&&(((errobj_exception)e.getCause()).number()==errdefns.DIERR_UNKNOWN_DIMENSION_NAME)))
					throw e;
			}
		}
	}

	/**
	 * construct a quick window title
	 * 
	 * @param w the window
	 * @return the title
	 */
	private String makeWindowTitle(dlDiveWindow w) {
		// The first dive key name leads the title, so the window needs at least one key name. The
		// dive letter counts from 'A' by dive number: dive 0 gives "A" and dive 2 gives "C".
		return w.getDiveKeyNames()[0] + " [" + w.getView().getName() + "-" + Messages.formatString("console_dive",""+(char)('A'+_divenum))+ "]";
	}

	/**
	 * close a view
	 * 
	 * @param view the view to close
	 * @throws dlException
	 */
	protected void closeView(dlView view) throws dlException {
		dlDiveWindow w=_top_window;
		while (w!=null) {
			// Views are compared by identity, and only the first window showing the view is
			// closed.
			if (w.getView()==view) {
				w.close();
				return;
			}
			w=w._child;
		}
	}

	/**
	 * get the external model filename, if there is one
	 * 
	 * @return external model filename, or null
	 */
    public String getExternalModelFilename() {
    	return _externalModelFilename;
    }
}
