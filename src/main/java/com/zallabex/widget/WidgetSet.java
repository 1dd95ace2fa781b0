/*
 * Keeps an ordered list of widgets for an application and coordinates how they are built,
 * populated, activated and repopulated. A WidgetSetParam supplies the widgets: ordinary params
 * become widgets at once, while WidgetCreator params wait until AddPostViewLoadWidgets receives
 * the loaded views. Activation records widget names and views in pending lists.
 * notifyWidgetsChanged passes those lists to listeners, then marks widgets whose views use an
 * activated name as needing population, then clears the lists. Model views opened through the app
 * are cached by name, and Close hands them back to the app.
 */
package com.zallabex.widget;

import com.zallabex.libclient.dbset;
import com.zallabex.libdcore.view;
import com.zallabex.mdl.divebook;
import com.zallabex.om.errobj_exception;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class WidgetSet 
{
	/**
	 * Application callback used to open models, divebooks and divebook topics, to close views and
	 * to push all parameter values after population.
	 */
	private IWidgetSetApp app;
	/**
	 * Population and activation follow this order. SetOrder replaces the list object rather than
	 * reordering it in place.
	 */
	private List<IWidget> widgets;  //ordered
	
	/**
	 * Stays null until the first FindModelNameView miss that the app can satisfy.
	 */
	private Vector<ModelView> modelViews;
	
	/**
	 * Names activated since the last notify or clear, with no duplicates because AddActivateWidget
	 * checks first.
	 */
	private List<String> activatedWidgetNames;
	
	/**
	 * Views activated since the last notify or clear. Unlike the names, duplicates are kept.
	 */
	private List<view> activatedViews;

	/**
	 * Stays null until ApplyParam runs.
	 */
	private List<WidgetCreator> postViewLoadParams;	
	
	/**
	 * Stays null until SetOverrides runs. Later calls merge into it.
	 */
	private Map<String, WidgetOverride> overrides;
	/**
	 * Stays 0 unless ApplyParam receives a non-null param or SetPicklistWidth is called.
	 */
	private int picklistWidth = 0;
	private List<IWidgetSetListener> listeners;
	private divebook divebook;
	
	/**
	 * When true, ClearTSQV detaches the view from timeseries widgets but keeps those widgets.
	 */
	private boolean tsPaletteReopening;
	

	private boolean sortSubsetDimensions;
	
	
	private class ModelView
	{
		String modelName;
		view view;
	}
	
	/**
	 * Creates the lists that the other methods iterate without null checks, and leaves modelViews,
	 * overrides and postViewLoadParams null.
	 */
	private WidgetSet()
	{
		widgets = new Vector<IWidget>();
		activatedWidgetNames = new Vector<String>();
		activatedViews = new Vector<view> ();
		listeners = new Vector<IWidgetSetListener> ();
		divebook = null;
		
		tsPaletteReopening = false;
		
		sortSubsetDimensions = true;
	}
	
	public WidgetSet(IWidgetSetApp app)
	{
		this();
		
		this.app = app;
	}
	
	public WidgetSet(IWidgetSetApp app, WidgetSetParam param) throws errobj_exception
	{
		this(app);
		
		ApplyParam(param);
	}

	//does not populate at this point
	public void ApplyParam(WidgetSetParam param) throws errobj_exception
	{
		// The list is recreated on every call, so creators held from an earlier call are dropped
		// while widgets already added stay. A null param returns here with picklistWidth and
		// sortSubsetDimensions unchanged.
		postViewLoadParams = new Vector<WidgetCreator>();
		
		if(param == null)
		{
			return;
		}
		
		// Creators are held back because they need views to build their widget; every other param
		// is added now without populating.
		for(WidgetParam wParam : param.GetParams())
		{		
			if(wParam instanceof WidgetCreator)
			{
				postViewLoadParams.add((WidgetCreator) wParam);
			}
			else
			{
				AddWidget(wParam, false);
			}
		}
		
		picklistWidth = param.GetPicklistWidth();
		sortSubsetDimensions = param.GetSortSubsetDimensions();
	}
	
	/**
	 * Clears each widget's override and flags it for initial load, repopulates with initial set,
	 * reloads free-entry values, activates every widget and then notifies listeners. The casts
	 * succeed only when each entry is a Widget.
	 */
	public void RevertToInitialSelections() throws errobj_exception
	{
		for(IWidget widget : widgets)
		{
			((Widget)widget).initialLoad = true;
			((Widget)widget).loadInfo.SetOverride(null);
		}
		
		Populate(true);
		
		for(IWidget widget : widgets)
		{	
			if(widget instanceof FreeEntryWidget)
			{
				((FreeEntryWidget) widget).loadValue();
			}	
			widget.Activate();
		}
		
		notifyWidgetsChanged();
	}
	
	
	//runs param checkoverrides ...
	public void AddWidget(WidgetParam param, boolean populateNow) throws errobj_exception
	{
		// Runs before GetWidget so that whatever CheckOverrides takes from this set is in place
		// when the widget is built.
		param.CheckOverrides(this);
		
		IWidget widget = param.GetWidget(this);
		addWidget(widget, populateNow);
	}
	
	/**
	 * Does nothing before ApplyParam. The held creators are not removed, so each call builds a
	 * fresh set of widgets from them.
	 */
	public void AddPostViewLoadWidgets(List<view> views) throws errobj_exception
	{
		if(postViewLoadParams != null)
		{
			for(WidgetCreator param : postViewLoadParams)
			{
				((WidgetParam) param).CheckOverrides(this);
				
				IWidget widget = param.GetWidget(this, views);
				addWidget(widget, false);
			}
		}
	}
	
	private void addWidget(IWidget widget, boolean populateNow) throws errobj_exception
	{
		widgets.add(widget);
		if(populateNow)
		{
			widget.Populate();
		}
	}
	/**
	 * Linear, case-sensitive search that returns the first match, or null when no widget has the
	 * name.
	 */
	public IWidget FindWidget(String name)
	{
		for(IWidget widget : widgets)
		{
			if(widget.GetName().equals(name))
			{
				return widget;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the live list, not a copy. After SetOrder, a reference obtained earlier no longer
	 * reflects the set.
	 */
	public List<IWidget> GetWidgets()
	{
		return widgets;
	}
	
	
	//THIS ACTUALLY POPULATES!
	public void UpdateWidgetDependencies(String widgetName) throws errobj_exception
	{
		// A non-null name must belong to a widget in the set, because the DbkArea check below
		// dereferences the FindWidget result. Only direct dependents are marked here;
		// FrobMultipleWidgets is the method that follows dependencies transitively.
		if(widgetName == null)
		{
			return;
		}
		
		for(IWidget widget : widgets)
		{
			if(widget.GetWidgetDependencies().contains(widgetName))
			{
				((Widget)widget).SetNeedsPopulation();
			}
		}
		
		//if DbkArea is changed, DbkTopic needs to be repopulated (even though its Dependencies does not include DbkArea).
		
		if(FindWidget(widgetName).GetSourceType() == WidgetSourceType.DbkArea)
		{
			for(IWidget widget : widgets)
			{
				if(widget.GetSourceType() == WidgetSourceType.DbkTopic)
				{
					((Widget)widget).SetNeedsPopulation();
				}
			}
		}

		// Populates every widget still flagged, including widgets that regen or other callers
		// marked earlier.
		for(IWidget widget : widgets)
		{
			if(((Widget)widget).GetNeedsPopulation())
			{
				widget.Populate();
			}
		}

	}
	
	public IWidgetSetApp GetApp()
	{
		return app;
	}
	
	/**
	 * Looks up the cache case-insensitively. On a miss it asks the app to open the model and
	 * caches the result. A null result is not cached, so every later miss asks the app again.
	 */
	public view FindModelNameView(String name)
	{
		if(modelViews != null)
		{
			for(int i=0; i<modelViews.size(); i++)
			{
				ModelView mv = modelViews.get(i);
				if(name.equalsIgnoreCase(mv.modelName))
				{
					return mv.view;
				}
			}
		}
		
		
		view view = app.OpenModel(name);
		if(view == null)
			return null;
		
		if(modelViews == null)
		{
			modelViews = new Vector<ModelView> ();
		}
		ModelView mv = new ModelView();
		mv.view = view;
		mv.modelName = name;		
		modelViews.addElement(mv);
		
		return view;
	}
	
	/**
	 * Widget names are recorded only once until the next clear.
	 */
	public void AddActivateWidget(Widget widget)
	{
		if(activatedWidgetNames.contains(widget.GetName()))
		{
			return;
		}
		activatedWidgetNames.add(widget.GetName());
	}
	
	public void AddActivateView(view view)
	{
		activatedViews.add(view);
	}
	
	/**
	 * FinishSubsets is called only when a subset set came back, but the param info is freed on
	 * both paths. WidgetSetSubsetReturn turns the null free list into an empty list.
	 */
	public WidgetSetSubsetReturn SubSet(List<String> widgetNames, view view, dbset set) throws errobj_exception
	{
		WidgetParamInfo paramInfo = new WidgetParamInfo(this, view, widgetNames);
		
		dbset returnSet = paramInfo.Subset(set);
		
		List<dbset> freeSets = null;
		if(returnSet == null)
		{
			paramInfo.Free();
		}
		else
		{
			freeSets = paramInfo.FinishSubsets();
			paramInfo.Free();
		}
		
		
		return new WidgetSetSubsetReturn(returnSet, freeSets);
	}
	
	
	
	
	/**
	 * The LinkedHashSet keeps the caller's order and drops duplicate and unknown names. For
	 * example, with names {"b","x","b"} where only b exists, and widget a auto-associating, the
	 * result is ["b","a"].
	 */
	public List<String> FixViewWidgetList(String[] widgetNames, view view, int viewType, boolean includeWndQVs)
	{
		Set<String> widgetNameSet = new LinkedHashSet<String>();

		//remove invalid widget names
		if(widgetNames != null)
		{
			for(String name : widgetNames)
			{
				if(FindWidget(name) != null)
					widgetNameSet.add(name);
			}		
		}
		
		
		//add other logical ones (only for view types 0 and 3)
		if(includeWndQVs)
		{
			// Auto-associated widgets are appended in set order and only for view types 0 and 3.
			if(viewType == 0 ||
					viewType == 3)
			{
				for(IWidget widget : widgets)
				{
					if(widget.AutoAssociate(view))
					{
						widgetNameSet.add(widget.GetName());
					}
				}
			}
		}
		
		
		return new ArrayList<String> (widgetNameSet);
	}

	
	public int GetPicklistWidth()
	{
		return picklistWidth;
	}
	public void SetPicklistWidth(int width)
	{
		picklistWidth = width;
	}
	
	public void ActivateDivebook(int areaNumber, int topicNumber)
	{
		app.OpenDivebookTopic(areaNumber, topicNumber);
	}
	
	/**
	 * Wraps each plain value list in a WidgetOverride and merges the result like SetOverrides.
	 */
	public void oldSetOverrides(Map<String, List<String>> overrides)
	{
		
		Map<String, WidgetOverride> overridesMap = new HashMap<String, WidgetOverride>();
		
		Set<String> keys = overrides.keySet();
		for(String key : keys)
		{
			overridesMap.put(key, new WidgetOverride(overrides.get(key)));
		}
		
		SetOverrides(overridesMap);
	}
	
	/**
	 * The first call copies the map. Later calls replace entries with equal keys and keep all
	 * other entries.
	 */
	public void SetOverrides(Map<String, WidgetOverride> overrides)
	{
		if(this.overrides == null)
		{
			this.overrides = new HashMap<String, WidgetOverride> (overrides);
		}
		else
		{
			this.overrides.putAll(overrides);
		}
	}
	
	public WidgetOverride GetOverrides(String widgetName)
	{
		if(overrides == null)
			return null;
		if(overrides.containsKey(widgetName))
		{
			return overrides.get(widgetName);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Stops at the first widget reporting a change.
	 */
	public boolean Changed() throws errobj_exception
	{
		for(IWidget w : widgets)
		{
			if(w.Changed())
			{
				return true;
			}
		}
		return false;
	}
	
	//for Go versions of certain widgets ...
	public void Activate() throws errobj_exception
	{
		// Only Go-activated widgets that report a change are activated, but listeners are notified
		// even when none was.
		for(IWidget w : widgets)
		{
			if(w.GetActivationType() == WidgetActivationType.Go)
			{
				//if widget has changed at all, activate ...
				if(w.Changed())
				{
					w.Activate();
				}
			}
		}
		
		notifyWidgetsChanged();
	}
	
	public boolean AnyUseGoActivation()
	{
		for(IWidget widget : widgets)
		{
			if(widget.GetActivationType() == WidgetActivationType.Go)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Listeners receive the pending lists themselves, and clearPendingChanges empties them right
	 * after. A listener that needs the names later must copy them. regen has to run before the
	 * clear because it reads the names.
	 */
	void notifyWidgetsChanged()
	{
		for(IWidgetSetListener listener : listeners)
		{
			listener.WidgetsChanged(activatedWidgetNames, activatedViews);
		}
		
		//mark widgets that need repopulation (based on activation of other widgets)
		regen();
		
		clearPendingChanges();
	}
	
	void clearPendingChanges()
	{
		activatedWidgetNames.clear();
		activatedViews.clear();	
	}
	
	/**
	 * Each activated name marks every widget that owns a view using that name as a database
	 * execution parameter.
	 */
	private void regen()
	{
		//for now, just do by checking for params ...
		
		for(String name : activatedWidgetNames)
		{
			for(IWidget widget : widgets)
			{
				for(view view : widget.GetViews())
				{
					if(view.uses_param_for_dbexec(name))
					{
						widget.SetNeedsPopulation();
					}
				}
			}
		}
	}
	
	/**
	 * An existing widget named after the timeseries type gains the view, and the cast expects that
	 * widget to be a TimeseriesWidget. Otherwise a new widget is built and added without
	 * populating.
	 */
	public void BuildTSQV(view view, TSQVType tsqvType, TSQVType depType, String initialValue, boolean isPrompt) throws errobj_exception
	{
		if(tsqvType == null)
			return;
		
		IWidget widget = this.FindWidget(tsqvType.Name());
		
		if(widget != null)
		{
			((TimeseriesWidget) widget).AddView(view);
		}
		else
		{
			TimeseriesWidgetParam param = new TimeseriesWidgetParam(view, tsqvType, depType, initialValue, isPrompt);
			param.CheckOverrides(this);
			addWidget(param.GetWidget(this), false);
		}
	}


	
	/**
	 * Widgets are closed first, then each cached model view goes back to the app. The cache itself
	 * is left in place.
	 */
	public void Close()
	{
		Clear();
		
		if(modelViews != null)
		{
			for(ModelView mv : modelViews)
			{
				app.CloseView(mv.view);
			}
		}
	}
	
	/**
	 * Each widget is closed before the lists are emptied. Listeners, overrides, cached model views
	 * and the divebook are kept.
	 */
	public void Clear()
	{
		for(IWidget w : widgets)
		{
			w.Close();
		}
		
		if(widgets != null)
			widgets.clear();

		if(postViewLoadParams != null)
			postViewLoadParams.clear();

		if(activatedViews != null)
			activatedViews.clear();
		if(activatedWidgetNames != null)
			activatedWidgetNames.clear();
	}
	
	public void DeleteWidget(IWidget widget)
	{
		widget.Close();
		activatedWidgetNames.remove(widget.GetName());
		widgets.remove(widget);
	}
	
	public void Populate() throws errobj_exception
	{
		Populate(false);
	}
	
	public void Populate(boolean initial) throws errobj_exception
	{
		// Iterates over a copy so that a widget's Populate can change the widget list without
		// disturbing the loop. SetAllParams runs once, after every widget.
		List<IWidget> widgets2 = new ArrayList<IWidget> (widgets);
		for(IWidget widget : widgets2)
		{
			widget.Populate(initial);
		}
		app.SetAllParams();
	}
	
	public List<String> CloseView(view view)
	{
		List<String> delWidgetNames = new Vector<String>();
		// Names are collected first and deleted afterwards, because removing from widgets inside
		// this for-each would break the iteration. The deleted names are returned.
		for(IWidget widget : widgets)
		{
			if(widget.CloseView(view))
			{
				delWidgetNames.add(widget.GetName());
			}
		}

		//for now, delete any widgets whose view is closed ...
		for(String widgetName : delWidgetNames)
		{
			DeleteWidget(FindWidget(widgetName));
		}
		
		return delWidgetNames;
	}
	
	public WidgetSetParam MakeParam()
	{
		return new WidgetSetParam(this);
	
	}
	
	
	/**
	 * Listed names come first in the given order and unknown names are skipped; unlisted widgets
	 * follow in their current order. For example, [a,b,c] with names [c,x,a] becomes [c,a,b]. A
	 * name listed twice puts its widget in the list twice.
	 */
	public void SetOrder(List<String> names)
	{
		List<IWidget> widgets = new Vector<IWidget>();
		
		for(String name : names)
		{
			IWidget widget = FindWidget(name);
			if(widget == null)
			{
				continue;
			}
			widgets.add(widget);
		}
		
		//other widgets ...
		for(IWidget widget : this.widgets)
		{
			if(names.contains(widget.GetName()))
			{
				continue;
			}
			widgets.add(widget);
		}
		
		this.widgets = widgets;
	}
	
	public List<String> GetOrder()
	{
		List<String> names = new Vector<String>();
		for(IWidget widget : widgets)
		{
			names.add(widget.GetName());
		}
		return names;
	}
	

	/**
	 * Repopulates each dimension widget whose window dependency matches the name, ignoring case.
	 */
	public void UpdateWindowDependencies(String windowName) throws errobj_exception
	{
		for(IWidget widget : widgets)
		{
			if(widget instanceof DimensionWidget)
			{
				if(((DimensionWidget)widget).GetWindowDependency() != null
						&& ((DimensionWidget)widget).GetWindowDependency().equalsIgnoreCase(windowName))
				{
					widget.Populate();
				}
			}
		}
	}
	
	public boolean IsDependeeWindow(String windowName) throws errobj_exception
	{
		for(IWidget widget : widgets)
		{
			if(widget instanceof DimensionWidget)
			{
				if(((DimensionWidget)widget).GetWindowDependency() != null
						&& ((DimensionWidget)widget).GetWindowDependency().equalsIgnoreCase(windowName))
				{
					return true;
				}
			}
		}
		return false;
	}	
	
	public List<String> AutoAssociateQuickviews(view view)
	{
		List<String> names = new Vector<String>();
		
		for(IWidget widget : widgets)
		{
			if(widget.AutoAssociate(view))
			{
				names.add(widget.GetName());
			}
		}
		
		return names;
	}
	
	/**
	 * Adding the same listener again has no effect.
	 */
	public void AddListener(IWidgetSetListener listener)
	{
		if(listeners.contains(listener))
			return;
		listeners.add(listener);
	}
	
	public void RemoveListener(IWidgetSetListener listener)
	{
		listeners.remove(listener);
	}
	
	public void ClearTSQV(view view)
	{
		List<IWidget> removeWidgets = new Vector<IWidget> ();
		
		// CloseView runs on every timeseries widget regardless of the reopening flag. Only
		// deletion is skipped while the palette is reopening, and deletion waits until after the
		// loop.
		for(IWidget widget : widgets)
		{
			if(widget instanceof TimeseriesWidget)
			{
				if(widget.CloseView(view))
				{
					if(!tsPaletteReopening)
					{
						removeWidgets.add(widget);
					}
				}
			}
		}
		
		for(IWidget widget : removeWidgets)
		{
			DeleteWidget(widget);
		}
	}
	
	//convenient way to get info for now ...
	public String GetTSQVVal(view view, TSQVType tsqvType) 
	{
		// Returns an empty string when no widget matches or when reading the selection throws.
		IWidget widget = this.FindWidget(tsqvType.Name());
		if(widget == null)
		{
			return "";
		}
		
		if(widget instanceof TimeseriesWidget)
		{
			return ((TimeseriesWidget)widget).CallbackString();
		}
		else
		{
			try
			{
				return widget.GetSelectedString();
			}
			catch(Exception e)
			{
				return "";
			}
		}
	}
	
	public void ReplaceView(view oldView, view newView) throws errobj_exception
	{
		// An index loop is used so that widgets.set can swap the rebuilt widget into the same
		// position. The rebuilt widget is populated before its dependents are updated, because
		// they read from it.
		for(int i=0; i<widgets.size(); i++)
		{
			IWidget widget = widgets.get(i);
			if(widget instanceof ConsoleDimensionWidget)
			{
				ConsoleDimensionWidget cwidget = (ConsoleDimensionWidget)widget;
				
				if(cwidget.GetView() == oldView)
				{
					ConsoleWidgetParam param = (ConsoleWidgetParam) cwidget.MakeParam();
					param.setView(newView);
					
					
					IWidget widget2 = param.GetWidget(this);
					widget.Close();
					widgets.set(i, widget2);
					
					widget2.Populate();
					
					UpdateWidgetDependencies(widget2.GetName());
				}	
			}					
		}
	}
	
	/**
	 * Opens the divebook only once. If the app returns null, the next call tries again.
	 */
	public void EnsureDivebook(String defaultName)
	{
		if(divebook != null)
		{
			return;
		}
		divebook = app.OpenDivebook(defaultName);	
	}
	
	public divebook GetDivebook()
	{
		return divebook;
	}
	
	//return value is -1 if the selected value is not a standard one
	public int GetSelectedDbkArea()
	{
		// The first area widget decides: -1 for a non-standard value, otherwise its selected
		// index. Without any area widget the result is 0.
		for(IWidget w : widgets)
		{
			if(w instanceof DivebookAreaWidget)
			{	
				if(((DivebookAreaWidget)w).GetSingleSelectedValue().GetValueType() != WidgetValueType.Standard)
				{
					return -1;
				}
	
				return ((DivebookAreaWidget)w).GetSingleSelectedIndex();
			}
		}
		
		return 0;
	}
	
	
	public void FrobMultipleWidgets(Map<String, WidgetOverride> overrides) throws errobj_exception
	{
		FrobMultipleWidgets(overrides, false);
	}
	
	/**
	 * Unknown keys and overrides that SetOverride reports as not applied are skipped. Applied
	 * widgets are flagged for population, and Frob-activated ones are activated immediately.
	 */
	public void FrobMultipleWidgets(Map<String, WidgetOverride> overrides, boolean widgetsUnchanged) throws errobj_exception
	{
		for(String key : overrides.keySet())
		{
			Widget widget = (Widget) FindWidget(key);
			if(widget == null)
				continue;
			
			boolean frobbed = widget.SetOverride(overrides.get(key));
			if(!frobbed)
				continue;
			
			//only activate if its the widget itself that was changed ...
			if(widget.activationType == WidgetActivationType.Frob)
				widget.Activate();
			widget.SetNeedsPopulation();
		}
		
		//mark widgets whose dependencies need population, until nothing changes
		boolean changed;
		// Flags spread until a full pass adds none. With c depending on b and b on a, overriding a
		// marks b and then c, however they are ordered. The loop ends because flags are only ever
		// added and flagged widgets are skipped.
		do
		{
			changed = false;
			for(IWidget iWidget : widgets)
			{
				Widget widget = (Widget)iWidget;
				if(widget.GetNeedsPopulation())
					continue;
				List<String> deps = widget.GetWidgetDependencies();
				for(String s : deps)
				{
	
					Widget dWidget = (Widget)FindWidget(s);
					if(dWidget == null)
						continue;
					if(dWidget.GetNeedsPopulation())
					{
						changed = true;
						widget.SetNeedsPopulation();
					}
				}
			}
		} while(changed);
		
		boolean anyNeedPop = false;
		for(IWidget iWidget : widgets)
		{
			Widget widget = (Widget)iWidget;
			if(widget.GetNeedsPopulation())
			{
				anyNeedPop = true;
				break;
			}
		}
		
		// With widgetsUnchanged set and nothing flagged, only the parameters are pushed; otherwise
		// the whole set is populated.
		if(widgetsUnchanged && anyNeedPop == false)
		{
			app.SetAllParams();
		}
		else
		{
			Populate();
		}

		// Listeners are told only if something was activated, including Frob activations above.
		if(activatedWidgetNames.size() > 0)
		{
			notifyWidgetsChanged();
		}
		
	}
	
	//associate views and widgets dependent on those views (dimensionwidgets)
	//also does not redraw (activate) associated quick views
	public void AssociateView(view view, List<String> widgetNames) throws errobj_exception
	{
		// Names that are unknown or that don't belong to dimension-like widgets are ignored.
		for(int i=0; i<widgetNames.size(); i++)
		{
			IWidget widget = FindWidget(widgetNames.get(i));
			if(widget != null && widget instanceof DimensionLikeWidget)
			{
				((DimensionLikeWidget)widget).AssociateView(view);
			}
		}
	}

	
	/**
	 * Asks the view to recompute calculations for a parameter named after each widget.
	 */
	protected void UpdateViewParamCalcs(view view)
	{	
		for(IWidget widget : widgets)
		{
			String paramName = widget.GetName();
			
			view.update_param_calcs(paramName);
		}
		
	}
	
	public void UpdateParamCalcs(List<view> views)
	{
		for(view view : views)
		{
			UpdateViewParamCalcs(view);
		}
	}
	
	
	/**
	 * Activates Go widgets except divebook topic widgets. The pending lists are then cleared
	 * without notifying listeners.
	 */
	public void ActivateInitial() throws errobj_exception
	{		
		for(IWidget w : widgets)
		{
			if(w.GetActivationType() == WidgetActivationType.Go && !(w instanceof DivebookTopicWidget))
			{
				w.Activate();
			}
		}
		
		clearPendingChanges();

	}
	
	public void SetTsPaletteReopening(boolean paletteReopening)
	{
		this.tsPaletteReopening = paletteReopening;
	}
	
	public boolean GetTsPaletteReopening()
	{
		return this.tsPaletteReopening;
	}

	public boolean GetSortSubsetDimensions()
	{
		return sortSubsetDimensions;
	}
	public void SetSortSubsetDimensions(boolean flag)
	{
		sortSubsetDimensions = flag;
	}
	
}
