package com.zallabex.diveline;

import com.zallabex.Version;
import com.zallabex.display.Reference;
import com.zallabex.display.ReferenceException;
import com.zallabex.display.reference_manager;
import com.zallabex.display.reference_win_open_param;
import com.zallabex.et.ETSend;
import com.zallabex.i18n.Messages;
import com.zallabex.libclient.client_files;
import com.zallabex.libclient.client_marker;
import com.zallabex.libclient.client_param;
import com.zallabex.libclient.dbset;
import com.zallabex.libcolset.ExternalReconcileInfo;
import com.zallabex.libcolset.MarkerObjData;
import com.zallabex.libcolset.clientfile;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.colset_env;
import com.zallabex.libcolset.colset_freshness;
import com.zallabex.libcolset.console_interface;
import com.zallabex.libcolset.csclient;
import com.zallabex.libcolset.fileutils;
import com.zallabex.libcolset.marker_open_result;
import com.zallabex.libcolset.marker_options;
import com.zallabex.libcolset.marker_win_open_param;
import com.zallabex.libcolset.marker_win_save_param;
import com.zallabex.libcolset.modelFactory;
import com.zallabex.libcolset.new_marker;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libcolset.win_open_param;
import com.zallabex.libdcore.ts_buildclient;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.AttributeList;
import com.zallabex.libutil.PrintCfg;
import com.zallabex.libutil.dienv;
import com.zallabex.libutil.param;
import com.zallabex.mdl.divebook;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;
import com.zallabex.spectre.project.ProjectUrl;
import com.zallabex.widget.DivebookWidget;
import com.zallabex.widget.IWidget;
import com.zallabex.widget.IWidgetSetApp;
import com.zallabex.widget.IWidgetSetListener;
import com.zallabex.widget.WidgetDisplayType;
import com.zallabex.widget.WidgetOverride;
import com.zallabex.widget.WidgetSet;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;
import com.zallabex.om.errdefns;

/** Holds the dives, windows, views, palettes and widgets of one application.
  */
public class dlApplication
{
	/** Number of dives in a set.
	  */
	public static final int NUM_DIVES = 4;

	/** Connection this application (set of windows, etc.) is attached to.
	  */
	private dlConnection connection;

	/** Object describing the console.
	  */
	private dlConsole console;

	/** Widget set of this application.
	  */
	protected WidgetSet _ws;

	/** Array of dlDive objects.  The associated windows for each dive are accessible from here.
	  */
	private dlDive[] dives;

	/** Array of palettes.
	  */
	private dlPalette[] palettes;

	/** Divebook associated with application.  Maximum of one divebook per 
	    application.
	  */
	private dlDiveBook diveBook;

	/** Supporting object for _ws.
	  */
	private IWidgetSetApp widgetSetApp;

	/** Supporting object for _ws.
	  */
	private IWidgetSetListener widgetSetListener;

	/** List of open views.
	  */
	private List<dlView> views;

	/** Reference to the diveline environment.
	  */
	public dienv _dienvp;

	/** Factory used to open marker files as well as model files.
	  */
	protected modelFactory _mFactory;

	protected console_interface _coni;

	/** Window recommended after the last Marker open, or null if none.
	  *
	  * This variable is reset to null when widgets are activated or reset, and when
	  * it is returned by {@link #getRecommendedWindowAfterTopicQuickviewOpen}.
	  */
	private dlWindow recommendedWindow = null;

	protected boolean _okToCloseModelsOnOpen = false;

	boolean markerOpening = false;

	boolean topicOpening = false;

	/** Constructor used to create an empty application set.
	  */
	public dlApplication(dlConnection connection)
	{
		_dienvp = connection._dienvp;

		_mFactory = new modelFactory(_dienvp);

		// The callback objects must exist before the WidgetSet, which takes widgetSetApp. The
		// application registers with the connection only once fully built.
		widgetSetApp = this.new WidgetSetAppCallbacks();
		widgetSetListener = this.new WidgetSetChangeListener();

		console = new dlConsole(this);

		_coni = this.new console_interface_impl();

		_ws = new WidgetSet(widgetSetApp);
		param.set_callbacks(_dienvp, _ws);
		_ws.AddListener(widgetSetListener);

		dives = new dlDive[NUM_DIVES];
		views = new ArrayList<dlView>();

		for (int i = 0; i < dives.length; i++) {
			dives[i] = new dlDive(this, i);
		}

		palettes = new dlPalette[0];
		this.connection = connection;
		connection.registerApplication(this);
	}

	/** Returns WidgetSet object which maintains widget functionality.
	  */
	public WidgetSet getWidgetSet()
	{
		return _ws;
	}

	public dlConsole getConsole()
	{
		return console;
	}

	public int getViewCount()
	{
		return views.size();
	}

	/** Returns list of open views.
	  */
	public List<dlView> getViews()
	{
		return views;
	}

	/** Get the number of full views in the application.  Full views are those that
	  * are neither derived nor external.
	  */
	public int numFullViews()
	{
		List<dlView> views = getViews();

		int numFullViews = 0;

		if (views != null) {
			for (dlView view : views) {
				if (!view._derived && !view.isExternal()) numFullViews++;
			}
		}

		return numFullViews;
	}

	/** Get the set of full views in the application.
	  */
	public dlView[] getFullViews()
	{
		int numFullViews;
		List<dlView> views;
		dlView[] fullViews;

		numFullViews = numFullViews();
		// Returns null, not an empty array, when there are no full views.
		if (numFullViews == 0) return null;

		views = getViews();
		fullViews = new dlView[numFullViews];

		int fullViewNum = 0;
		
		for (dlView view : views) {
			if (!view._derived && !view.isExternal()) fullViews[fullViewNum++] = view;
		}

		return fullViews;
	}

	/** Get the full view in the application at the given view index.
	  */	
	public dlView getFullView(int viewNum)
	{
		// viewNum counts only full views, not positions in views.
		List<dlView> views = getViews();
		int index = 0;

		for (dlView view : views) {
			if (view._derived || view.isExternal()) continue;
			if (index == viewNum) return view;
			index++;
		}

		return null;
	}

	/** Returns the dlDive object at the given index.
	  */
	public dlDive getDive(int num) throws dlException_NotFound
	{
		// Returns null after close instead of throwing.
		if (dives == null) return null;
		
		if (num < 0 || num >= NUM_DIVES) {
			throw new dlException_NotFound("dive number out of bounds");
		}
		return dives[num];
	}

	/** Returns all dlDive objects.
	  */
	public dlDive[] getDives()
	{
		return dives;
	}

	/** Returns the dlPalette object at the given index.
	  */
	public dlPalette getPalette(int num) throws dlException_NotFound
	{
		if (palettes == null) {
			throw new dlException_NotFound("palette array not initialized");
		}
		else if (num < 0 || num >= palettes.length) {
			throw new dlException_NotFound("palette number out of bounds");
		}
		return palettes[num];
	}

	/** Returns all palettes.
	  */
	public dlPalette[] getPalettes()
	{
		if (palettes == null) return new dlPalette[0];
		return palettes;
	}

	/** Returns the dlWidget object for the widget at the given index.
	  */
	public dlWidget getWidget(int num) throws dlException_NotFound,
		dlException_Failed
	{
		int numWidgets = getNumWidgets();

		if (num < 0 || num >= numWidgets) {
			throw new dlException_NotFound("widget number out of bounds");
		}

		List<IWidget> ws = _ws.GetWidgets();
		// Each call wraps the widget in a new dlWidget, so returned objects cannot be compared by
		// identity.
		return new dlWidget(this, ws.get(num));
	}
	
	/** Returns all dlWidget objects.
	  */
	public dlWidget[] getWidgets() throws dlException_Failed
	{
		List<IWidget> ws;
		dlWidget[] widgets;

		ws = _ws.GetWidgets();

		widgets = new dlWidget[ws.size()];

		int i = 0;
		for (IWidget widget : ws) {			
			widgets[i++] = new dlWidget(this, widget); 
		}
		
		return widgets;
	}

	/** Returns number of widgets in this application.
	  */
	public int getNumWidgets()
	{
		return _ws.GetWidgets().size();
	}

	/** Returns the number of widgets of the specified type in this application.
	  */
	public int getNumWidgets(WidgetDisplayType type)
	{
		int totalWidgets = 0;
		for (IWidget widget : _ws.GetWidgets()) {
			if (widget.GetDisplayType() == type) totalWidgets++;
		}
		return totalWidgets;
	}

	/** Activates the pending widget changes.
	  */
	public void goWidget()
		throws dlException,
			   dlException_Failed
	{
		// Cleared before activating, so a stale recommendation is not returned even if activation
		// fails.
		recommendedWindow = null;
		try {
			_ws.Activate();
		} catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY) { 
				throw new dlException(e.getMessage(), e);
			} else {
				throw new dlException_Failed(e.getMessage());
			}
		}
	}
	
	/** Restores widgets to their initial selections.
	  */
	public void resetWidgets()
		throws dlException,
			   dlException_Failed
	{
		recommendedWindow = null;
		try {
			_ws.RevertToInitialSelections();
		} catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(e.getMessage(), e);
			} else {
				throw new dlException_Failed(e.getMessage());
			}
		}
	}
	
	/** Returns whether any widgets have changed and thus would be processed
	    when a Go is performed.
	  */
	public boolean waitingGo() throws dlException						   
	{
		try {
			return _ws.Changed();
		} catch (errobj_exception e) {
			throw new dlException(e);
		}
	}

    /** Returns whether this Marker's widget set contains
	  * a Go button.
	  */
    public boolean hasGo()
    {
		if (isClosed()) return false;
        return getWidgetSet().AnyUseGoActivation();
    }

	/** Deletes all widgets from this application.
	  */
	public void deleteAllWidgets()
	{
		_ws.Clear();
	}
	
	/** Applies the given widget overrides to multiple widgets at once.
	  */
	public void frobMultipleWidgets(Map<String, WidgetOverride> wipTable) throws dlException
	{
		frobMultipleWidgets(wipTable, false);
	}

	public void frobMultipleWidgets(Map<String, WidgetOverride> wipTable, boolean configAwareFrob) throws dlException
	{
		try {
			_ws.FrobMultipleWidgets(wipTable, configAwareFrob);
		} catch (errobj_exception e) {
			throw new dlException(e);
		}
	}

	/** Returns first window found with the given title.
	  *
	  * If the window title is not found, NotFoundException
	  * will be thrown.
	  */
	public dlWindow findWindowByTitle(String title) throws dlException_NotFound
	{
		for (int diveNum = 0; diveNum < dives.length; diveNum++) {
			dlDiveWindow window = dives[diveNum].findWindowByTitle(title);
			if (window != null) return window;
		}
		throw new dlException_NotFound("No window named \"" + title + "\" found.");
	}

	public dlWindow[] findWindowsByTitle(String title)
	{
		dlWindow[][] windowArrays;
		int numWindows;
		dlWindow[] windows;

		windowArrays = new dlWindow[dives.length][];
		numWindows = 0;

		// Per-dive results are collected first to size the result, then flattened in dive order.
		// For example, counts 2, 0, 1, 0 give an array of 3.
		for (int diveNum = 0; diveNum < dives.length; diveNum++) {
			windowArrays[diveNum] = dives[diveNum].findWindowsByTitle(title);
			numWindows += windowArrays[diveNum].length;
		}

		windows = new dlWindow[numWindows];
		numWindows = 0;

		for (int diveNum = 0; diveNum < dives.length; diveNum++) {
			for (int arrayNum = 0; arrayNum < windowArrays[diveNum].length; arrayNum++) {
				windows[numWindows++] = windowArrays[diveNum][arrayNum];
			}
		}

		return windows;
	}

	/** Returns first window found with the given dimension name.
	  *
	  * If no windows contain the given dimension name, NotFoundException will be
	  * thrown.
	  */
	public dlWindow findWindowByDimensionName(String dimName) throws dlException_NotFound
	{
		for (int diveNum = 0; diveNum < dives.length; diveNum++) {
			dlDiveWindow window = dives[diveNum].findWindowByDimensionName(dimName);
			if (window != null) return window;
		}
		throw new dlException_NotFound("No window containing dimension \""
			+ dimName + "\" found.");
	}

	public dlWindow[] findWindowsByDimensionName(String dimName)
	{
		dlWindow[][] windowArrays;
		int numWindows;
		dlWindow[] windows;

		windowArrays = new dlWindow[dives.length][];
		numWindows = 0;

		for (int diveNum = 0; diveNum < dives.length; diveNum++) {
			windowArrays[diveNum] = dives[diveNum].findWindowsByDimensionName(dimName);
			numWindows += windowArrays[diveNum].length;
		}

		windows = new dlWindow[numWindows];
		numWindows = 0;

		for (int diveNum = 0; diveNum < dives.length; diveNum++) {
			for (int arrayNum = 0; arrayNum < windowArrays[diveNum].length; arrayNum++) {
				windows[numWindows++] = windowArrays[diveNum][arrayNum];
			}
		}

		return windows;
	}

	/** Returns first widget found with the given title.
	  *
	  * If the widget title is not found, NotFoundException
	  * will be thrown.
	  */
	public dlWidget findWidgetByTitle(String title) throws dlException_NotFound,
		dlException_Failed
	{
		for (int widgetNum = 0; widgetNum < getNumWidgets(); widgetNum++) {
			dlWidget widget = getWidget(widgetNum);
			if (title.equals(widget.getTitle())) return widget;
		}
		throw new dlException_NotFound("No widget named \"" + title + "\" found.");
	}

	/** Returns first widget found with the given dimension name.
	  *
	  * If no widgets contain the given dimension name, NotFoundException will be
	  * thrown.
	  */
	public dlWidget findWidgetByDimensionName(String dimName) throws dlException_NotFound,
		dlException_Failed
	{
		for (int widgetNum = 0; widgetNum < getNumWidgets(); widgetNum++) {
			dlWidget widget = getWidget(widgetNum);
			if (dimName.equals(widget.getDiveKeyName())) return widget;
		}
		throw new dlException_NotFound("No widget containing dimension \""
			+ dimName + "\" found.");
	}

	public dlWidget[] findWidgetsByDimensionName(String dimName)
		throws dlException_Failed
	{
		dlWidget widget;
		int numWidgets;
		dlWidget[] widgetMap;

		numWidgets = 0;

		// Counts and then fills in two passes, so both passes must use the same match test.
		// Widgets that getWidget cannot find are skipped.
		for (int i = 0; i < getNumWidgets(); i++) {
			try {
				widget = getWidget(i);
				if (dimName.equals(widget.getDiveKeyName())) numWidgets++;
			} catch (dlException_NotFound e) {
			}
		}

		widgetMap = new dlWidget[numWidgets];
		numWidgets = 0;

		for (int i = 0; i < getNumWidgets(); i++) {
			try {
				widget = getWidget(i);
				if (dimName.equals(widget.getDiveKeyName())) widgetMap[numWidgets++] = widget;
			} catch (dlException_NotFound e) {
			}
		}

		return widgetMap;
	}

	/** Returns first view found with the given dimension name.
	  *
	  * If no views contain the given dimension name, NotFoundException will be
	  * thrown.
	  */
	public dlView findViewByDimensionName(String dimName) throws dlException_NotFound,
		dlException
	{
		for (int viewNum = 0; viewNum < getViewCount(); viewNum++) {
			try {
				// parseKey succeeding means the view has the dimension. Only dlException_NotFound
				// is treated as a miss; other errors propagate.
				views.get(viewNum).parseKey(dimName);
				return views.get(viewNum);
			} catch (dlException_NotFound e) {
			}
		}

		throw new dlException_NotFound("No view containing dimension \""
			+ dimName + "\" found.");
	}

	public dlView[] findViewsByDimensionName(String dimName) throws dlException
	{
		int numCorrectDimName = 0;
		for (int viewNum = 0; viewNum < getViewCount(); viewNum++) {
			try {
				views.get(viewNum).parseKey(dimName);
				numCorrectDimName++;
			} catch (dlException_NotFound exception) {
			}
		}

		dlView[] viewMap = new dlView[numCorrectDimName];
		numCorrectDimName = 0;

		for (int viewNum = 0; viewNum < getViewCount(); viewNum++) {
			try {
				dlView view = views.get(viewNum);
				view.parseKey(dimName);
				viewMap[numCorrectDimName++] = view;
			} catch (dlException_NotFound exception) {
			}
		}

		return viewMap;
	}

	/** Opens model at given model URL with no model parameters.
	  */
	public dlView openModel(String url)
		throws dlException,
			   dlException_Open
	{
		return openModel(url, null, false);
	}

	/** Opens model at given model URL and returns its view.
	  *
	  * If the view is already open, the existing view is returned.
	  */
	public dlView openModel(String url, AttributeList modelParams, boolean canReuseProjectViews)
		throws dlException,
			   dlException_Open
	{
		view v = null;
		dlView dv = null;
		try {
			// The path is projectified first so a project URL can switch the connection's project
			// before the model opens.
			url = connection.projectifyPath(url);

			if (ProjectUrl.testString(url)) {
				ProjectUrl parsedUrl = new ProjectUrl(url);
				connection.setProject(parsedUrl.getProjectName());
			}

			v = _mFactory.open_model(url, true,	modelParams, canReuseProjectViews);

			dv = newView(v);

		} catch (errobj_exception e) {
			// Error number 100050 is rethrown as a plain dlException, and all others as
			// dlException_Open. goWidget, resetWidgets and the save methods make the same split.
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(e.getMessage(), e);
			} else {
				throw new dlException_Open(e.getMessage(), e);
			}
		}

		// A null dv means the view was already registered. The existing wrapper is returned and
		// widgets are not repopulated.
		if (dv == null) return getView(v);

		// Widget refresh failures are ignored, so the model open still succeeds.
		try {
			_ws.Populate();

			List<view> modelViews = new ArrayList<view>();
			for (dlView view : views) {
				modelViews.add(view.get_view());
			}

			_ws.UpdateParamCalcs(modelViews);
		} catch (errobj_exception e) {
			// Errors while updating widgets are ignored.
		}

		return dv;
	}

	/** Opens divebook by given URL and returns handle to divebook.
	  */
	public dlDiveBook openDiveBook(String bookUrl, boolean noSearch)
		throws dlException,
			   dlException_Open,
			   dlException_Process
	{
		if (diveBook != null) diveBook.close();

		bookUrl = connection.projectifyPath(bookUrl);

		if (ProjectUrl.testString(bookUrl)) {
			ProjectUrl parsedUrl = new ProjectUrl(bookUrl);
			connection.setProject(parsedUrl.getProjectName());
		}

		diveBook = new dlDiveBook(this, bookUrl, noSearch);
		return diveBook;
	}

	/** Close the currently open DiveBook.
	  */
	public void closeDiveBook()
	{
		if (diveBook != null) {
			diveBook.close();
		}
		diveBook = null;
	}

	/** Returns handle to currently open divebook if it exists,
	  * throws NotFoundException if a book is not currently open.
	  *
	  * A maximum of one book may be open per application.
	  */
	public dlDiveBook getDiveBook() throws dlException_NotFound
	{
		if (diveBook != null) {
			return diveBook;
		} else {
			throw new dlException_NotFound("No divebook currently open.");
		}
	}

	/** Indicates whether an open DiveBook exists.
	  */
	public boolean hasOpenDiveBook()
	{
		return diveBook != null;
	}

	/** Opens reference with no widget replacements and returns a dlWindow.
	  */
	public dlWindow openWindowReference(String refName) throws dlException,
			dlException_Open,
			dlException_Process
	{
		return openWindowReference(refName, null);
	}

	/** Opens reference with given widget replacements and returns a dlWindow.
	  */
	public dlWindow openWindowReference(String refName, dlMarkerOpenParam paramOverrides)
			throws dlException,
			dlException_Open,
			dlException_Process
	{
		// Widget overrides are applied before activation. The result is null if activation never
		// calls make_reference_link_windows.
		if (paramOverrides == null) paramOverrides = new dlMarkerOpenParam();

		apply_ws_overrides(paramOverrides.getWidgetReplacements());

		try {
			Reference ref = new Reference(refName);			
			reference_manager_impl manager = new reference_manager_impl(paramOverrides.getDiveReplacements());
			ref.activate(null, manager);

			return manager.getWindowResult();

		} catch (ReferenceException e) {
			throw new dlException_Open(e.getMessage(), e);
		} catch (errobj_exception e) {
			throw new dlException_Open(e.getMessage(), e);
		}
	}

	/** Opens marker using given file name and returns window specified by marker file.
	  */
	public dlWindow openMarker(String markerFileName)
		throws dlException,
			   dlException_Open,
			   dlException_Process
	{
		return openMarker(markerFileName, (dlMarkerOpenParam)null);
	}

	/** Opens marker using given file name and returns window specified by marker file.
	  */
	public dlWindow openMarker(String markerFileName, dlMarkerOpenParam paramOverrides)
		throws dlException,
			   dlException_Open,
			   dlException_Process
	{
		return openMarker(markerFileName, paramOverrides, true);
	}

	/** Opens marker using given file name and returns window specified by marker file.
	  * It will also create a new window for each report palette in the marker file.
	  *
	  * @param markerFileName Path to the marker to open.
	  * @param paramOverrides Parameter changes (widget settings) to apply to the marker. Can be null.
	  * @param allowSearch Whether the server may search for the marker file.
	  */
	public dlWindow openMarker(String markerFileName, dlMarkerOpenParam paramOverrides,
					 boolean allowSearch) throws dlException, dlException_Open,
					 dlException_Process
	{
		if (paramOverrides == null) paramOverrides = new dlMarkerOpenParam();

		marker_open_result result;
		dlWindow markerWindow = null;

		try {
			markerFileName = connection.projectifyPath(markerFileName);

			if (ProjectUrl.testString(markerFileName)) {
				ProjectUrl parsedUrl = new ProjectUrl(markerFileName);
				connection.setProject(parsedUrl.getProjectName());
			}

			MarkerObjData markerObj = _mFactory.getMarkerObj(markerFileName,
					allowSearch);

			// Open views are closed only when both this application's setting and the marker's own
			// close-all flag allow it.
			if (_okToCloseModelsOnOpen && _mFactory.getCloseAll(markerObj)) {
				closeAllViews();
			}
			// Overrides are set on the widget set before open_marker receives that widget set.
			apply_ws_overrides(paramOverrides.getWidgetReplacements());

			result = _mFactory.open_marker(markerObj, _ws, paramOverrides.getTunnelParametersAsAttributeList(),
				null);

			result.exporting_dive_script = paramOverrides.exporting_dive_script;

			// Stays true until doneOpeningSomething clears it, even if processMarker throws.
			markerOpening = true;

			markerWindow = processMarker(result, paramOverrides.getDiveReplacements());

		} catch (errobj_exception e) {
			// Error 1053 on a name whose file type is not 1 gets the localized message. Every
			// other error keeps its own message.
			if (e.number() == errdefns.DIERR_BAD_ARG && fileutils.filename_to_filetype(markerFileName) != 1) {
				throw new dlException_Open(Messages.getString("marker_no_mrk"), e);
			}
			else {
				throw new dlException_Open(e.getMessage(), e);
			}
		}
		
		return markerWindow;
	}

	/** Same as openMarker, but passes false for allowSearch.
	  */
	public dlWindow openMarkerFromDialog(String markerFileName, dlMarkerOpenParam paramOverrides)
			throws dlException, dlException_Open, dlException_Process
	{
		return openMarker(markerFileName, paramOverrides, false);
	}

	/** Notifies the server that a pending Marker or Topic open has finished.
	  */
	public void doneOpeningSomething()
	{
		try {
			// Each flag is cleared before notifying, so a failed notification is not retried. The
			// two blocks are independent, so one failure does not skip the other.
			if (markerOpening) {
				markerOpening = false;
				client_marker.done_opening_marker(_dienvp);
			}
		} catch (errobj_exception e) {
		}
		try {
			if (topicOpening) {
				topicOpening = false;
				diveBook._book.notify_opening_topic_finish();
			}
		} catch (errobj_exception e) {
		}
	}

	/** Get the window recommended after the last Marker open.
	  *
	  * The recommended window is only kept long enough to return it once.
	  */
	public dlWindow getRecommendedWindowAfterTopicQuickviewOpen()
	{
		dlWindow recWindow = recommendedWindow;
		recommendedWindow = null;
		return recWindow;
	}

	/** Closes all windows, views and palettes but preserves
	  * the connection.
	  */
	public void closeAllWindows() throws dlException
	{
		// releaseResources nulls _ws, dives, palettes and views. If the application is already
		// closed (_dienvp null), nothing is rebuilt.
		dlException temp = null;
		try {
			releaseResources();
		} catch (dlException e) {
			temp = e;
		}
		if (_dienvp == null) return;

		// Rebuilds the same state as the constructor; keep the two in step. The saved error is
		// rethrown only after rebuilding, so the application stays usable.
		_ws = new WidgetSet(widgetSetApp);
		param.set_callbacks(_dienvp, _ws);
		_ws.AddListener(widgetSetListener);
		
		palettes = new dlPalette[0];
		dives = new dlDive[NUM_DIVES];
		views = new ArrayList<dlView>();

		for (int i = 0; i < dives.length; i++) {
			dives[i] = new dlDive(this, i);
		}
		
		if (temp != null) throw new dlException(temp);
	}

	/** Closes all views; same as closeAllWindows.
	  */
	public void closeAllViews()
			throws dlException
	{
		closeAllWindows();
	}

	/** Closes indicated full view.
	  */
	public void closeView(int viewNum) throws dlException
	{
		// viewNum is a full-view index, and out-of-range values are ignored.
		if (views == null || viewNum < 0 || viewNum >= numFullViews()) return;
		dlView view = getFullView(viewNum);
		view.close();
	}
	
	/** Closes the divebook and all windows, and unregisters this application
	  * from its connection.
	  *
	  * After this method is called, the dlApplication is no longer tied to
	  * any live connection.
	  */
	public void close() throws dlException
	{
		// _dienvp set to null marks the application closed, so a second close() does nothing.
		if (_dienvp == null) return;
		connection.unregisterApplication(this);
		if (diveBook != null) diveBook.close();

		dlException exception = null;

		try {
			releaseResources();
		} catch (dlException e) {
			exception = e;
		}
		// This is cleared even when releaseResources failed. The error is then rethrown wrapped.
		_dienvp = null;
		if (exception != null) throw new dlException(exception);
	}

	/** Returns whether this application is closed.
	  */
	public boolean isClosed()
	{
		return _ws == null;
	}

	/** Creates a new palette window.
	  */
	public dlPalette newPalette(marker_win_open_param wp) throws dlException,
		dlException_Process
	{
		dlPalette p;
		dlPalette[] newPalettes;

		p = new dlPalette(this, wp);

		// The array grows by one copy per new palette.
		newPalettes = new dlPalette[palettes.length + 1];

		System.arraycopy(palettes, 0, newPalettes, 0, palettes.length);

		newPalettes[palettes.length] = p;

		palettes = newPalettes;
		
		return p;
	}

	/** Syncs all dives.
	  */
	public void sync() throws dlException, dlException_Failed
	{
		dlDive[] dives = getDives();
		
		for (int i = 0; i < dives.length; i++) {
			dives[i].sync();
		}
	}
	
	/** Creates a dlView for the given view.  Returns null if the view is already registered.
	  */
	protected dlView newView(view v) throws dlException
	{
		return newView(v, null);
	}

	/** Creates a dlView for the given view, closing other views of the same database
	  * that are not shown in any window and not listed in doNotCloseViews.
	  */
	protected dlView newView(view v, Set<Integer> doNotCloseViews)
			throws dlException
	{
		List<dlView> closeViews = new ArrayList<dlView>();

		for (dlView dview : views) {
			view tempView = dview.get_view();
			int viewid = tempView.viewid();

			// A view counts as already registered if it is the same object or has the same viewid.
			// Callers read null as "already open" and look up the existing wrapper with getView.
			if (tempView == v || viewid == v.viewid()) {
				return null;
			}

			// Only views of the same database as v are candidates for closing. A candidate is kept
			// if any window of any dive shows it, searching from each top window down through its
			// children.
			if (!tempView.db_name().equals(v.db_name())) {
				continue;
			}

			if (doNotCloseViews != null && doNotCloseViews.contains(viewid)) {
				continue;
			}

			boolean notInWindows = true;

			for (dlDive dive : dives) {
				dlDiveWindow window = dive.getTopWindow();
				for (; window != null; window = window.getChild()) {
					dlView windowView = window.getView();
					if (windowView != null && windowView.get_view().viewid() == viewid) {
						notInWindows = false;
						break;
					}
				}
				if (!notInWindows) break;
			}
			
			if (notInWindows) {
				closeViews.add(dview);
			}
        }

        // Closing is deferred until the scan is done. almostClose relies on close() removing a
        // view from views, so closing inside the loop above would change the list being iterated.
        // An early return of null therefore closes nothing.
        for (dlView view : closeViews) {
			view.close();
		}
		
		dlView dview = new dlView(v, this);
		views.add(dview);
		return dview;
	}
	
	/** Returns dlView object for given view.
	  */
	protected dlView getView(view v) throws dlException_NotFound
	{
		if (v == null) {
			throw new dlException_NotFound("Model view unexpectedly null");
		}

		int numViews = getViewCount();
		for (int i = 0; i < numViews; i++) {
			dlView dv = views.get(i);
			if (dv.get_view() == v || dv.get_view().viewid() == v.viewid()) {
				return dv;
			}
		}

		throw new dlException_NotFound();
	}

	/** Returns dlView object at the given index.
	  */
	public dlView getView(int viewNum) throws dlException_NotFound
	{
		if (viewNum < 0 || viewNum >= getViewCount()) {
			throw new dlException_NotFound();
		}

		return views.get(viewNum);
	}

	/** Returns view number for given dlView.
	  */
	public int getViewNum(dlView view) throws dlException_NotFound
	{
		int numViews = getViewCount();
		for (int i = 0; i < numViews; i++) {
			dlView dView = views.get(i);

			if (dView == view) {
				return i;
			}
		}
		throw new dlException_NotFound();
	}

	/** Returns view number for given view.
	  */
	protected int getViewNum(view v) throws dlException_NotFound
	{
		int numViews = getViewCount();
		for (int i = 0; i < numViews; i++) {
			dlView dView = views.get(i);

			if (dView.get_view().viewid() == v.viewid()) {
				return i;
			}
		}
		throw new dlException_NotFound();
	}

	/** Closes given view.
	  *
	  * If the view is not used externally it is closed.  Otherwise its windows
	  * and widgets are closed and the view is converted to an external one.
	  */
	public void closeViewNonExternal(dlView view) throws dlException_Failed, dlException
	{
		if (!view.usedExternally()) {
			view.close();
		} else {
			for (int diveNum = 0; diveNum < NUM_DIVES; diveNum++) {
				dives[diveNum].closeView(view);
			}

			_ws.CloseView(view.get_view());
			removeWidgetsWithoutWindows();

			view.convertToExternal();
		}
	}

	protected void unregisterView(dlView view) throws dlException
	{
		int viewNum;
		try {
			viewNum = getViewNum(view);
		} catch (dlException_NotFound e) {
			return;
		}

		for (int diveNum = 0; diveNum < NUM_DIVES; diveNum++) {
			dives[diveNum].closeView(view);
		}

		view v = view.get_view();

		_ws.CloseView(v);
		removeWidgetsWithoutWindows();
		views.remove(viewNum);
	}

	protected void unregisterViewNoDep(view v)
	{
		int viewNum;
		try {
			viewNum = getViewNum(v);
		} catch (dlException_NotFound e) {
			return;
		}

		views.remove(viewNum);
	}

	protected void apply_ws_overrides(Map<String, WidgetOverride> wipTable)
	{
		if (wipTable != null) {
			_ws.SetOverrides(wipTable);
		}
	}

	protected marker_options getMarkerOptions()
	{
		marker_options mo = new marker_options();
		
		mo.set_template_name(null);
		
		// One external diveplan entry per dive index.
		for (int i = 0; i < dives.length; i++) {
			mo.setExternalDiveplan(i, dives[i]._externalModelFilename);
		}
		
		return mo;
	}
	
	protected marker_win_save_param[][] saveDives() throws dlException,
						dlException_Failed
	{
		marker_win_save_param[][] dives = new marker_win_save_param[NUM_DIVES][];

		for (int i = 0; i < NUM_DIVES; i++) {
			dives[i] = this.dives[i].saveWindows();
		}

		return dives;
	}

	protected marker_win_save_param[] savePalettes() throws dlException,
						dlException_Failed
	{
		// Null, not an empty array, when there are no palettes.
		if (palettes == null || palettes.length == 0) return null;
		marker_win_save_param[] palettes = new marker_win_save_param[this.palettes.length];

		for (int i = 0; i < palettes.length; i++) {
			palettes[i] = this.palettes[i].createMarkerSaveParam();
		}

		return palettes;
	}

	/** Saves current state to a marker file.
	  * @param markerFileName Path to where to save marker.
	  */
	public void saveMarker(String markerFileName)
			throws dlException,
			   dlException_Failed
	{
		try {
			// The marker object is built from current state before the target path is
			// projectified.
			ofile mrkOFile = saveMarker().get_ofile();
			markerFileName = connection.projectifyPath(markerFileName);

			client_marker.save(_dienvp, mrkOFile, markerFileName);

		} catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(e.getMessage(), e);
			} else {
				throw new dlException_Open(e.getMessage());
			}
		}
	}

	/** Returns marker obj built from the current state.
	  */
	protected obj saveMarker() throws dlException, dlException_Failed
	{
		try {
			marker_options markerOptions = getMarkerOptions();
			marker_win_save_param[][] wp = saveDives();
			marker_win_save_param[] palettes = savePalettes();
			marker_win_save_param[] wips = null;

			String version = Version.getVersion();
			PrintCfg print_cfg = _dienvp.print_cfg;

			return new_marker.save_marker_obj(_dienvp, markerOptions, _ws, wp, palettes, wips, version, print_cfg);
		} catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(e.getMessage(), e);
			} else {
				throw new dlException_Open(e.getMessage());
			}
		}
	}

	protected dlWindow processMarker(marker_open_result result, Map<String, List<String>> repMap)
		throws dlException,
			   dlException_Process
	{
		boolean processed = false;
		Vector<dlView> newViews = new Vector<dlView>();
		dlWindow markerWindow = null;

		try {
			// Marks which dives already hold windows before the marker's dives are mapped. The
			// array size matches NUM_DIVES.
			boolean[] dive = new boolean[4];

			for (int diveNum = 0; diveNum < NUM_DIVES; diveNum++) {
				if (dives[diveNum].getTopWindow() != null) dive[diveNum] = true;
			}

			try {
				result.mrk.populate_dive_map(dive);
			} catch (errobj_exception e) {
				throw new dlException_Process("Failed to process marker: " + e.getMessage(), e);
			}

			// These are the view ids the marker's own windows need. newView must not close them as
			// unused views of the same database, even though no window shows them yet.
			Set<Integer> doNotCloseViews = new HashSet<Integer>();

			for (int i = 0; i < NUM_DIVES; i++) {
				int numWindow = result.mrk.num_windows(i);
				for (int j = 0; j < numWindow; j++) {
					doNotCloseViews.add(result.mrk.get_view_for_window(i, j).viewid());
				}
			}

			if (result.views != null) {
				for (int i = 0; i < result.views.length; i++) {
					dlView dv = newView(result.views[i], doNotCloseViews);
					if (dv != null) {
						newViews.add(dv);
					}
				}
			}

			for (int diveNum = 0; diveNum < NUM_DIVES; diveNum++) {
				int numWindows = result.mrk.num_windows(diveNum);
				if (numWindows <= 0) continue;
				marker_win_open_param[] params = new marker_win_open_param[numWindows];
				for (int windowNum = 0; windowNum < numWindows; windowNum++) {
					// Only the last window of each dive receives the exporting_dive_script flag.
					// For example, with numWindows 3 only windowNum 2 gets true.
					params[windowNum] = new marker_win_open_param(result.mrk,
						windowNum, diveNum, _dienvp, result.old_marker_version,
						result.exporting_dive_script && (windowNum == numWindows - 1));
				}

				// The first non-null ExternalReconcileInfo whose original view index equals this
				// dive number supplies the external file name. Otherwise null is passed.
				String external_dv = null;

				if (result.externals != null) {
					for (ExternalReconcileInfo info : result.externals) {
						if (info == null) continue;
						if (info.GetOriginalViewIndex() == diveNum) {
							external_dv = info.GetExtFilename();
							break;
						}
					}
				}

				// A dlException_NotFound from setup is ignored, so one dive that cannot be set up
				// does not stop the others.
				try {
					dives[diveNum].setup(result.mrk, params, repMap, external_dv);
				} catch (dlException_NotFound e) {
				}
			}

			// Widgets are populated, then parameter calcs are refreshed across every registered
			// view, then initial selections are activated. A widget error here does not fail the
			// marker open.
			try {
				_ws.Populate();

				List<view> modelViews = new ArrayList<view>();
				for (dlView view : views) {
					modelViews.add(view.get_view());
				}

				_ws.UpdateParamCalcs(modelViews);
				_ws.ActivateInitial();
			} catch (errobj_exception e) {
				// Errors while updating widgets are ignored.
			}

			int numReportPalettes;

			numReportPalettes = result.mrk.get_num_report_palettes();

			for (int i = 0; i < numReportPalettes; i++) {
				dlPalette p;
				marker_win_open_param pd;

				pd = new marker_win_open_param(result.mrk, i, -1,
					_dienvp, result.old_marker_version);
				// The first report palette becomes the returned window. Every palette is created
				// either way.
				if (markerWindow == null) {
					p = newPalette(pd);
					markerWindow = p;
				} else {
					p = newPalette(pd);
				}
			}

			// Find a bottom-level window to recommend.
			for (int diveNum = 0; markerWindow == null && diveNum < NUM_DIVES; diveNum++) {
				if (result.mrk.num_windows(diveNum) > 0) {
					markerWindow = dives[diveNum].getBottomWindow();
				}
			}

			processed = true;

		} finally {
			// Only views created by this call are closed when processing does not finish. Views
			// that newView found already registered returned null and were never added to
			// newViews, so they stay open.
			if (!processed) {
				for (dlView v : newViews) {
					v.close();
				}
			}
		}
		
		if (!processed) {
			throw new dlException_Process("Unable to process opened Marker file.");
		}
		
		// These console flags are only ever set here, never cleared.
		if (result.mrk.console_minimized()) console.setConsoleMinimized(true);
		if (result.mrk.console_hidden()) console.setConsoleHidden(true);
	
		removeWidgetsWithoutWindows();
			
		// Kept until read once by getRecommendedWindowAfterTopicQuickviewOpen, or until goWidget
		// or resetWidgets clears it.
		recommendedWindow = markerWindow;
		return markerWindow;
	}

	/** To be called by dlDiveBook to get rid of stale dlDiveBook object
	  * when closing book.
	  */
	protected void unregisterDiveBook()
	{
		diveBook = null;
	}

	/** To be called by dlPalette to remove it from the palette list.
	  */
	protected void unregisterPalette(dlPalette palette)
	{
		if (palettes == null) return;
		
		for (int i = 0; i < palettes.length; i++) {
			if (palettes[i] == palette) {
				// Removes the first entry identical to palette. For example, removing index 1 of 4
				// copies entry 0, then entries 2 and 3, giving length 3.
				dlPalette[] newPaletteList = new dlPalette[palettes.length - 1];
				System.arraycopy(palettes, 0, newPaletteList, 0, i);
				System.arraycopy(palettes, i + 1, newPaletteList, i, palettes.length - i - 1);
				palettes = newPaletteList;
				return;
			}
		}
	}

	/** Internal function for reopening windows in a view.
	  */
	public void reopenViewWindows(dlView viewToReopen)
	{
		for (int diveNum = 0; diveNum < NUM_DIVES; diveNum++) {
			// The first errobj_exception stops the whole reopen. A dlException only skips that
			// window.
			for (dlDiveWindow window = dives[diveNum]._top_window; window != null; window = window._child) {
				try {
					if (window.getColset().get_view().viewid() == viewToReopen.get_view().viewid()) {
						try {
							window.getColset().update();
							window.cascade();
						} catch (errobj_exception e) {
							ETSend.sendError(e);
							System.out.println(e.getMessage());
							return;
						}
					}
				} catch (dlException e) {
					ETSend.sendError(e);
				}
			}
		}
	}

	/** Performs most of the work of closing a dlApplication object.
      *
      * _ws is closed and its reference, along with the dive, palette and view
      * references, is reset to null.
	  */
	private void releaseResources() throws dlException
	{
		dlException temp = null;

		try {
			almostClose();
		} catch (dlException e) {
			temp = e;
		}

		// The widget set is closed and all references are nulled even if almostClose failed.
		// isClosed() tests _ws for null.
		if (_ws != null) _ws.Close();
		
		_ws = null;
		dives = null;
		palettes = null;
		views = null;

		if (temp != null) throw new dlException(temp);
	}

	/** Clears widgets and closes all windows, palettes and views, without
	  * resetting the references to them.
	  */
	public void almostClose() throws dlException
	{
		// Widgets are cleared first, then dive windows, then palettes (their errors are ignored),
		// then views.
		if (_ws != null) _ws.Clear();

		dlDive[] dives = getDives();

		if (dives != null) {
			for (int diveNum = 0; diveNum < dives.length; diveNum++) {
				dives[diveNum].closeWindows();
			}
		}

		dlPalette[] palettes = getPalettes();

		if (palettes != null) {
			for (int palNum = 0; palNum < palettes.length; palNum++) {
				try {
					palettes[palNum].close();
				} catch (dlException e) {}
			}
		}

		List<dlView> views = getViews();

		if (views != null) {
			// Each close() must remove the view from views, or this loop never ends.
			while (!views.isEmpty()) {
				views.get(0).close();
			}
		}
	}
	
	public String getReferencingDirectory() throws dlException_Failed
	{
		try {
			return client_files.get_referencing_directory(_dienvp);
		} catch (errobj_exception e) {
			// Error 100045 yields null here, and setReferencingDirectory silently ignores it.
			if (e.number() == errdefns.DIERR_RPC_BAD_PROC) {
				return null;
			}
			throw new dlException_Failed(e.getMessage(), e);
		}
	}

	public void setReferencingDirectory(String dir) throws dlException_Failed
	{
		try {
			client_files.set_referencing_directory(_dienvp, dir);
		} catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_PROC) {
				return;
			}
			throw new dlException_Failed(e.getMessage(), e);
		}
	}
	
	public boolean fileExists(String name) throws dlException
	{
		String path;
		String file;

		// Splits at the last '/'. For example "a/b/c.txt" lists "a/b" for "c.txt", "/x" lists ""
		// for "x", and a name without a slash lists "/". Names match case-insensitively.
		int slashIndex = name.lastIndexOf("/");
		
		if (slashIndex < 0) {
			path = "/";
			file = name;
		} else {
			path = name.substring(0, slashIndex);
			file = name.substring(slashIndex + 1);
		}
		
		String[] listings = connection.listObjects(path);

		if (listings == null) return false;

		for (int i = 0; i < listings.length; i++) {
			if (listings[i] == null) continue;
			if (listings[i].equalsIgnoreCase(file)) return true;
		}

		return false;
	}
	
	public int getPicklistWidth()
	{
		if (_ws == null) return 0;
		return _ws.GetPicklistWidth();
	}

	public void setPicklistWidth(int width) throws dlException
	{
		_ws.SetPicklistWidth(width);
	}

	/** Instantiates a window for undo purposes.
	  */
	public dlDiveWindow undoReopen(dlDiveWindow _parent, dlDive dive,
		special_pars sp,
		Stack<dlWinUndo> undoStack, Stack<dlWinUndo> redoStack,
		dlWinUndo reopen, dlWinUndo initUndo, boolean isUndo) throws dlException
	{
		// The new window shares the given undo and redo stacks. initUndo goes on the redo stack
		// when undoing, otherwise on the undo stack.
		special_pars sp2 = sp;
		view v = sp2.cs_paramp.viewp;
		dlDiveWindow window = new dlDiveWindow(this, dive, v, _parent, sp2);

		window._undoStack = undoStack;
		window._redoStack = redoStack;

		if (isUndo) {
			window._redoStack.push(initUndo);				
		} else {
			window._undoStack.push(initUndo);
		}

		return window;
	}

	/** Controls whether pre-existing models will by default be closed when a new model is opened.
	  */
	public void setOkToCloseModelsOnOpen(boolean set)
	{
		_okToCloseModelsOnOpen = set;
	}

	/** Indicates pre-existing model close-on-model-open setting.
	  */
	public boolean getOkToCloseModelsOnOpen()
	{
		return _okToCloseModelsOnOpen;
	}

	/** Reopens the views and windows affected by changed widgets.
	  *
	  * @param changedWidgetNames The names of the changed widgets.
	  * @param changedViews Views to rebuild; views found to be affected are added to this list.
	  */
	private void reopenForChangedWidgets(List<String> changedWidgetNames, List<view> changedViews)
	{
		try {
			// Parameter values are pushed to the environment before any view is checked. A failure
			// is reported, not thrown.
			client_param.set_all(_dienvp);
		} catch (errobj_exception e) {
			ETSend.sendError(e);
		}

		List<IWidget> userWidgets;
		List<dlView> userViews;

		// The ts-build set starts from the caller's views only. Views appended to changedViews
		// below are cascaded but never ts-built, and changedViews itself is mutated for the
		// caller.
		Set<view> reopenViewTs = new HashSet<view>(changedViews);
		Set<view> reopenViewDbexec = new HashSet<view>();

		for (String widgetName : changedWidgetNames) {
			if (_ws.FindWidget(widgetName) instanceof DivebookWidget) {
				continue;
			}

			// Scans every view colset_env lists under type 1, not just this application's views.
			for (int i = 0; i < colset_env.num_views(_dienvp, 1); i++) {
				view v = colset_env.find_view_by_type(_dienvp, 1, i);
				int[] colNums;
				try {
					v.update_param_calcs(widgetName);
					colNums = v.selected_param_cols(widgetName);
					if (colNums != null) {
						changedViews.add(v);
					}
					else if (v.uses_param(widgetName)) {
						changedViews.add(v);
					}
					// A view that uses the widget for dbexec is moved from the ts-build set to the
					// reopen set, so it is reopened instead of rebuilt.
					if (v.uses_param_for_dbexec(widgetName)) {
						reopenViewDbexec.add(v);
						reopenViewTs.remove(v);
						changedViews.add(v);
					}
				} catch (errobj_exception e) {
					System.out.println("Problem updating calcs/cols from params in widgetset.reopen_wips().");
					ETSend.sendError(e);
				}
			}
		}

		userWidgets = _ws.GetWidgets();
		userViews = views;

		// Widgets with a restricted selection that did not change still mark the views they
		// affect. Here a view needs at least one selected column or a uses_param match.
		for (IWidget widget : userWidgets) {
			if (!widget.AllValuesSelected()) {
				if (!changedWidgetNames.contains(widget.GetName())) {
					for (dlView view : userViews) {
						view v = view.get_view();
						v.update_param_calcs(widget.GetName());
						int[] colNums;
						try {
							colNums = v.selected_param_cols(widget.GetName());

							if (colNums != null && colNums.length > 0) {
								changedViews.add(v);
							}
							else if (v.uses_param(widget.GetName())) {
								changedViews.add(v);
							}
						} catch (errobj_exception e) {}
					}
				}
			}
		}

		Set<dlDiveWindow> cascadeSet = new HashSet<dlDiveWindow>();

		// Once a window of a dive is queued for cascade, the rest of that dive's windows are skipped.
		for (dlDive dive : dives) {
			dlDiveWindow window = dive.getTopWindow();
			while (window != null) {
				boolean breakWindow = false;

				String[] widgetNames = window.getWidgetNames();
				// Three tests run in turn: a fixed view widget that changed, the window's view
				// being among changedViews, and the window using a changed widget directly. The
				// first hit queues the window.
				try {
					List<String> mvWidgets = _ws.FixViewWidgetList(widgetNames,
							window.getView().get_view(), window.getDiveType(), window.isTopWindowOfView());

					for (String mvWidget : mvWidgets) {
						if (changedWidgetNames.contains(mvWidget)) {
							cascadeSet.add(window);
							breakWindow = true;
							break;
						}
					}

					if (breakWindow) break;

					for (view viewObj : changedViews) {
						if (window.getColset().get_view().viewid() == viewObj.viewid()) {
							cascadeSet.add(window);
							breakWindow = true;
							break;
						}
					}

					if (breakWindow) break;

					for (String changedWidgetName : changedWidgetNames) {
						if (window.usesWidget(changedWidgetName)) {
							cascadeSet.add(window);
							breakWindow = true;
							break;
						}
					}
				} catch (dlException e) {
					ETSend.sendError(e);
				}

				if (breakWindow) break;

				window = window.getChild();
			}
		}

		// The order is ts builds, then window cascades, then dbexec reopens, then palette reopens.
		// Each failure is reported and the remaining steps still run.
		for (view reopenTsView : reopenViewTs) {
			try {
				ts_buildclient.ts_build(reopenTsView, false);
			} catch (errobj_exception e) {
				ETSend.sendError(e);
			}
		}

		for (dlDiveWindow winObj : cascadeSet) {
			try {
				winObj.cascade();
			} catch (dlException_Failed e) {
				ETSend.sendError(e);
			} catch (dlException e) {
				ETSend.sendError(e);
			}
		}

		for (view reopenDbexecView : reopenViewDbexec) {
			try {
				clientfile.cs_reopen_view(reopenDbexecView, 1, null);
			} catch (errobj_exception e) {
				ETSend.sendError(e);
			}
		}

		reppal_activate_widget();
	}

	/** Internal function for reopening all palettes.
	  */
	public void reppal_activate_widget()
	{
		// The palette-reopening flag is set on the widget set and is not cleared here. A failing
		// palette is reported and the rest are still reopened.
		_ws.SetTsPaletteReopening(true);
		for (int i = 0; i < palettes.length; i++) {
			try {
				palettes[i].reopen();
			} catch (dlException e) {
				ETSend.sendError(e);
			}
		}
	}

	public void removeWidgetsWithoutWindows()
	{
		// Intentionally does nothing.
	}

	/** Updates the widget dependencies of the window with the given title.
	  */
	public void updateWindowDependencies(String title) throws dlException
	{
		try {
			_ws.UpdateWindowDependencies(title);
		} catch (errobj_exception e) {
			throw new dlException(e);
		}
	}

	/** Checks the given freshness for the current user with the connection.
	  */
	public boolean checkFreshness(colset_freshness currentFresh) throws dlException
	{
		String user = connection.getUsername();
		return connection.checkFreshness(user, currentFresh);
	}

    /** Returns date/time that the specified file was last modified.
      */
    public Date getFileModifiedTime(String fname) throws dlException_NotFound, dlException_Failed, dlException
    {
		return connection.getFileModifiedTime(fname);
    }

	/** Callbacks for the widget set to open models, divebooks, list files, etc.
	  */
	private class WidgetSetAppCallbacks implements IWidgetSetApp
	{
		@Override
		public List<String> GetListFileValues(String fileName) throws errobj_exception {
			List<String> pickListValues = new ArrayList<String>();
			String projObjectName = connection.projectifyPath(fileName);
			ByteArrayOutputStream contents = new ByteArrayOutputStream();
			client_files.download(_dienvp, 2, projObjectName, 0L, 0, contents);

			BufferedReader fileReader;

			try {
				// The downloaded bytes are decoded with the platform default charset. The first
				// line is skipped and each remaining line is one picklist value. An empty file
				// gives an empty list.
				String encodedContents = contents.toString(Charset.defaultCharset().toString());
				fileReader = new BufferedReader(new StringReader(encodedContents));
				
				if (!fileReader.ready()) return pickListValues;
				if (fileReader.readLine() == null) return pickListValues; // skip first line
				while (fileReader.ready()) {
					String thisValue = fileReader.readLine();
					if (thisValue == null) return pickListValues;
					pickListValues.add(thisValue);
				}

				return pickListValues;
			} catch (UnsupportedEncodingException e) {
				// Encoding and I/O failures both surface as errobj_exception(e, 1, 1053).
				throw new errobj_exception(e, 1, 1053);
			}
			catch (IOException e) {
				throw new errobj_exception(e, 1, 1053);
			}
		}

		/**
		 * Whatever docPath is given, an already open divebook is returned. On failure the error is
		 * reported and null is returned.
		 */
		@Override
		public divebook OpenDivebook(String docPath) {
			// Reuse the divebook that is already open
			if (diveBook != null) return diveBook._book;

			try {
				dlDiveBook dbook = openDiveBook(docPath, false);
				return dbook._book;
			} catch (dlException_Process e) {
				ETSend.sendError(e);
			} catch (dlException_Open e) {
				ETSend.sendError(e);
			} catch (dlException e) {
				ETSend.sendError(e);
			}
			return null;
		}

		@Override
		public void OpenDivebookTopic(int areaIndex, int topicIndex) {
			try {
				dlDiveBook dbook = getDiveBook();
				dbook.openTopic(areaIndex, topicIndex);
				doneOpeningSomething();
			} catch (dlException_Process e) {
				ETSend.sendError(e);
			} catch (dlException_Open e) {
				ETSend.sendError(e);
			} catch (dlException_TopicNotFound e) {
				ETSend.sendError(e);
			} catch (dlException_AreaNotFound e) {
				ETSend.sendError(e);
			} catch (dlException_TopicTypeMismatch e) {
				ETSend.sendError(e);
			} catch (dlException e) {
				ETSend.sendError(e);
			}
		}

		@Override
		public view OpenModel(String name) {
			try {
				view outputView;
				// The ".dvp" suffix is matched case-insensitively and opened as a view. Any other
				// name is opened as a model, and null is returned on failure.
				if (name.toLowerCase().endsWith(".dvp")) {
					outputView = clientfile.cs_open_view(_dienvp, name, 4, null, true);
				} else {
					outputView = clientfile.cs_open_model(_dienvp, name, 4, null, true, false);
				}
				return outputView;
			} catch (errobj_exception e) {
				ETSend.sendError(e);
			}
			return null;
		}

		@Override
		public void WidgetsActivate(List<String> ws, List<view> vs)
		{
			reopenForChangedWidgets(ws, vs);
		}

		@Override
		public dbset WindowSet(String title) {
			// The window's aux set wins. Otherwise the colset's aux set is used, else its parent
			// dbset, with a grouped colset first registering its group subset on the window. Later
			// windows with the same title can replace a non-aux result.
			dbset set = null;
			for (dlDive dive : dives) {
				for (dlDiveWindow topWindow = dive.getTopWindow(); topWindow != null; topWindow = topWindow.getChild()) {
					if (topWindow.getTitle().equals(title)) {
						try {
							set = topWindow.getAuxSet();
							if (set != null) {
								return set;
							}
							
							colset currentSet = topWindow.getColset();
							if (currentSet == null) continue;
							
							if (currentSet.aux_set() != null) {
								set = currentSet.aux_set();
							} else if (currentSet.group_number() != 0) {
								try {
									dbset chartset = currentSet.setp().subset(currentSet.get_v_dim_num(0), currentSet.group_number());
									if (chartset != set) {
										Vector<dbset> vect = new Vector<dbset>();
										vect.add(chartset);
										topWindow.addSubsets(vect);
									}
								} catch (errobj_exception e) {
									ETSend.sendError(e);
								}
							}
							if (set == null) {
								set = currentSet.get_parent_dbset();
							}
						} catch (dlException_Process e) {
							ETSend.sendError(e);
						} catch (dlException_Failed e) {
							ETSend.sendError(e);
						} catch (dlException e) {
							ETSend.sendError(e);
						}
					}
				}
			}
			return set;
		}

		@Override
		public void SetAllParams()
		{
			try {
				client_param.set_all(_dienvp);
			} catch (errobj_exception e) {}
		}

		@Override
		public void CloseView(view v) {
			csclient.close_view_actual(_dienvp, v);
		}
	}

	/** Listener that reopens affected windows when widgets change.
	  */
	private class WidgetSetChangeListener implements IWidgetSetListener
	{
		@Override
		public void WidgetsChanged(List<String> changed, List<view> views) {
			reopenForChangedWidgets(changed, views);
		}
	}
	
	protected class console_interface_impl implements console_interface
	{
		@Override
		public boolean view_used(view v) {
			try {
				// getView throws rather than returning null for an unregistered view, so the catch
				// is the usual "not used" path.
				if (getView(v) == null) return false;
			} catch (dlException e) {
				return false;
			}
			return true;
		}
	}

	/** Reference manager used when opening window references.
	  */
	protected class reference_manager_impl implements reference_manager
	{
		private Map<String, List<String>> replacementMap;

		private dlWindow windowResult;

		public reference_manager_impl(Map<String, List<String>> repMap)
		{
			replacementMap = repMap;
		}

		@Override
		public void open_file(String open_param, AttributeList model_options,
				Reference ref) throws errobj_exception {
			view v;

			try {
				dlView dview = openModel(open_param, model_options, false);
				v = dview.get_view();
			} catch (dlException e) {
				// An errobj_exception cause is rethrown as is, keeping its number. Anything else
				// is wrapped with 1006.
				if (e.getCause() instanceof errobj_exception) {
					throw (errobj_exception)e.getCause();
				}
				throw new errobj_exception(e, 1006);
			}

			ref.activate_callback(v, this);
		}

		public dlWindow getWindowResult()
		{
			return windowResult;
		}

		@Override
		public boolean make_reference_link_windows(view v, Enumeration<reference_win_open_param> wp_list) throws errobj_exception
		{
			int diveNum;

			// Look for an empty dive to use for the reference link.
			for (diveNum = 0; diveNum < NUM_DIVES; diveNum++) {
				// The first dive with no top window receives the linked windows. When all dives
				// are in use, dive 0 is used.
				if (dives[diveNum].getTopWindow() == null) break;
			}

			// If no dives are empty, use the first one.
			if (diveNum >= NUM_DIVES) diveNum = 0;

			Vector<reference_win_open_param> win_params_vector = new Vector<reference_win_open_param>();

			while (wp_list.hasMoreElements()) {
				win_params_vector.addElement(wp_list.nextElement());
			}

			win_open_param[] winParams = new win_open_param[win_params_vector.size()];
			for (int i = 0; i < winParams.length; i++) {
				winParams[i] = win_params_vector.elementAt(i);
			}

			try {
				dives[diveNum].setup(null, winParams, replacementMap, null);
			} catch (dlException_NotFound e) {
			} catch (dlException e) {
				// Other setup errors become a bare errobj_exception(1, 1006) without the original
				// message.
				throw new errobj_exception(1, 1006);
			}
			
			windowResult = dives[diveNum].getBottomWindow();

			return true;
		}
	}
}
