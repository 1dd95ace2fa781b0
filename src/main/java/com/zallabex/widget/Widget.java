/*
 * Abstract base for selectable widgets. It takes its configuration from a WidgetParam, owns a GUI
 * stub, and holds the population of candidate values that subclasses fill in PopulateActual, which
 * runs through Populate. Callers select through the Frob overloads, which turn indexes or strings
 * into value sets, pass them to the subclass's SelectValues, refresh the GUI and, when something
 * changed, tell the WidgetSet to update dependent widgets. initialLoad stays true until the first
 * Frob or override and gates the prompt checks. populationFlag records whether Populate still has
 * to run.
 */
package com.zallabex.widget;

import com.zallabex.libdcore.view;
import com.zallabex.libutil.DINumberFormat;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import com.zallabex.om.errdefns;

public abstract class Widget implements IWidget {

	protected String name;
	protected String englishName;
	protected WidgetSourceType sourceType;

	protected List<String> widgetDependencies;
	protected WidgetActivationType activationType;
	
	protected boolean initialLoad;
	protected WidgetLoadInfo loadInfo;
	protected IWidgetGUI gui;
	
	protected WidgetSet wset;
	
	protected PopulationFlag populationFlag;
	protected List<IWidgetValue> population;
	
	/**
	 * Set while Frob runs, so a nested Frob started from SelectValues or the GUI calls returns at
	 * once instead of recursing.
	 */
	private boolean frobbing;
	
	// Used for prompting
	protected boolean hasPromptValue;
	protected boolean selectOverrideBool;
	
	/**
	 * Cleared at the start of each Frob, before SelectValues runs.
	 */
	protected List<String> failedLoadValues;

	public Widget(WidgetSet wset, WidgetParam param) {

		this.wset = wset;
		this.name = param.GetName();
		this.englishName = param.GetEnglishName();
		sourceType = param.GetSourceType();
		widgetDependencies = new Vector<String>(param.GetWidgetDependencies());
		activationType = param.GetActivationType();
		// True until the first Frob or override; the prompt checks only apply while it is set.
		initialLoad = true;
		loadInfo = new WidgetLoadInfo(param.GetLoadInfo());
		gui = new WidgetGuiStub(param.GetDisplayType(), this);
		
		// A new widget starts out needing population.
		populationFlag = PopulationFlag.Required;

		hasPromptValue = false;
		
		failedLoadValues = new ArrayList<String>();
	}

	final public String GetName() {
		return this.name;
	}

	final public String GetEnglishName() {
		// Falls back to the internal name when no English name was given.
		return (englishName==null) ? name : englishName;
	}
	
	final public WidgetSourceType GetSourceType() {
		return sourceType;
	}

	final public List<String> GetWidgetDependencies() {
		return widgetDependencies;
	}

	final public WidgetActivationType GetActivationType() {
		return activationType;
	}

	final public boolean NeedsPromptDialog() {
		return (initialLoad && loadInfo.GetLoadType()==WidgetLoadType.PromptDialog);
	}

	final public WidgetDisplayType GetDisplayType() {
		return gui.GetDisplayType();
	}
	
	@Override
	public String GetDimension() {
		return null;
	}

	public String ExternalModel() {
		return null;
	}
	
	@Override
	public boolean AutoAssociate(view targetView) {
		return false;
	}

	@Override
	public boolean GetRightJustify() {
		return false;
	}
	
	@Override
	public int GetFixedWidth() {
		return 0;
	}
	
	final public WidgetLoadInfo GetLoadInfo() {
		return loadInfo;
	}
	
	/**
	 * NeedsPrompt covers both prompt load types. NeedsPromptValue is also true whenever
	 * hasPromptValue is set, even after the initial load.
	 */
	final protected boolean NeedsPrompt() {
		return (initialLoad && (loadInfo.GetLoadType()==WidgetLoadType.PromptValue || loadInfo.GetLoadType()==WidgetLoadType.PromptDialog));
	}

	final protected boolean NeedsPromptValue() {
		return hasPromptValue || (initialLoad && loadInfo.GetLoadType()==WidgetLoadType.PromptValue);
	}
	
	final public void Write(obj target, List<view> v) {
		WidgetParam param = MakeParam();
		param.writeAttributes(target, v);
	}

	abstract public WidgetParam MakeParam();

	public void UpdateLoadInfo() {
		loadInfo.UpdateSelection(this);
	}
	
	public void Close() {
		gui.Close();
	}
	
	final public void Frob(int[] indexes) throws errobj_exception {
		// Translate Indexes into Values
		Set<IWidgetValue> frobValues = new HashSet<IWidgetValue>();
		for(int index : indexes) {
			// Indexes outside the population are skipped and duplicates collapse in the set. With
			// three values, the indexes {-1, 0, 5} select only the first value. population must
			// already be filled by Populate.
			if (index >= 0 && index < population.size())
				frobValues.add(population.get(index));
		}
		
		Frob(frobValues);
	}

	abstract protected boolean SelectValues(Set<IWidgetValue> values) throws errobj_exception;
	
	final public void Frob(Set<IWidgetValue> values) throws errobj_exception {

		if (frobbing)
			return;
		frobbing = true;

		boolean change;
		// The finally block clears frobbing even when SelectValues or the GUI calls throw; in that
		// case the initialLoad reset and the dependency updates below are skipped.
		try {
			failedLoadValues.clear();
			change = SelectValues(values);
			gui.Invalidate();
			gui.SetSelectedValue();
		} finally {
			frobbing = false;
		}
				
		initialLoad = false;
		
		// Dependents are refreshed on any change, but only widgets activated by Frob commit and
		// notify at once; Go widgets wait for an explicit Activate.
		if (change)
			wset.UpdateWidgetDependencies(this.name);
		
		if (change && this.activationType==WidgetActivationType.Frob) {
			this.Activate();
			wset.notifyWidgetsChanged();
		}
	}
	
	final public void Frob(String[] values) throws errobj_exception {
		Set<IWidgetValue> frobValues = new HashSet<IWidgetValue>();
		// Each string becomes a standard value, and repeated strings collapse into one entry.
		for(String value : values)
			frobValues.add(new WidgetStandardValue(value));
		Frob(frobValues);
	}
	
	public final void FrobToAllValues() throws errobj_exception {
		// Selects population index 0 as the all-values entry. Widgets whose HasAllValues is false
		// reject the call with DIERR_BAD_ARG.
		if (!HasAllValues())
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		
		Frob(new int[]{0});
	}
	
	public void Activate() throws errobj_exception {
		gui.CommitChanges();
	}
	
	public String GetLabel() {
		return name;
	}
	
	abstract public Set<IWidgetValue> GetSelectedValues();
	abstract public Set<Integer> GetSelectedIndexes();
	
	final public void Populate() throws errobj_exception {
		Populate(false);
	}
	
	final public void Populate(boolean force) throws errobj_exception {
		// The flag reads IsPopulating only while PopulateActual runs. An exception leaves it there
		// and skips gui.SetValues.
		this.populationFlag = PopulationFlag.IsPopulating;

		PopulateActual(force);
		
		this.populationFlag = PopulationFlag.Done;
		gui.SetValues();
	}
	
	abstract protected void PopulateActual() throws errobj_exception;
	
	/**
	 * Subclasses that honor the force flag override this; the default ignores it.
	 */
	protected void PopulateActual(boolean b) throws errobj_exception {
		PopulateActual();
	}
	
	final public List<IWidgetValue> GetPopulation() {
		return population;
	}
	
	@Override
	public boolean AllValuesSelected() {
		return false;
	}

	@Override
	public int GetNumRealValues() {
		return 0;
	}
	
	public String GetSelectedString() throws errobj_exception {
		// Returns the first value in set iteration order, or an empty string when nothing is
		// selected; with several values, which one comes first depends on the set.
		for(IWidgetValue value : GetSelectedValues())
			return value.toString();
		return "";
	}

	abstract public Set<IWidgetValue> GetActivatedValues();
	
	public String GetActiveString() throws errobj_exception {
		for(IWidgetValue value : GetActivatedValues())
			return value.toString();
		return "";
	}

	public boolean Changed() throws errobj_exception {
		return gui.Changed();
	}

	public boolean HasAllValues() {
		return false;
	}
	
	public List<String> GetFailedLoadValues() {
		return failedLoadValues;
	}

	@Override
	public int GetKnum(view view) throws errobj_exception {
		return 0;
	}

	@Override
	public int GetKidx(view view) throws errobj_exception {
		return 0;
	}
	
	public boolean CloseView(view view) {
		return false;
	}

	@Override
	public Set<view> GetViews() {
		return new HashSet<view>();
	}

	@Override
	public String GetPromptHeader() {
		return "";
	}

	@Override
	public String GetPromptText() {
		return "";
	}
	
	public void SetNeedsPopulation() {
		populationFlag = PopulationFlag.Required;
	}
	
	public boolean GetNeedsPopulation() {
		return (populationFlag == PopulationFlag.Required);
	}
	
	public Set<String> GetSelectedStrings() {
		Set<String> ret = new HashSet<String>();
		for(IWidgetValue value : GetSelectedValues())
			ret.add(value.toString());
		return ret;
	}

	public IWidgetValue GetSingleSelectedValue() {
		// When several values are selected, the one returned depends on the set's iteration order.
		Set<IWidgetValue> values = GetSelectedValues();
		if (values.size()==0)
			return null;
		// else
		for(IWidgetValue value : values)
			return value;
		return null; // Shouldn't happen
	}
	
	public int GetSingleSelectedIndex() {
		// Gives -1 when no index is selected; otherwise the first index in set iteration order.
		Set<Integer> indexes = GetSelectedIndexes();
		if (indexes.size()==0)
			return -1;
		// else
		for(int index : indexes)
			return index;
		return -1; // Shouldn't happen
	}

	
	public boolean SetOverride(WidgetOverride override) throws errobj_exception {
		// A single prompt value is not accepted as an override
		if (override.GetValues().size()==1) {
			for(IWidgetValue value : override.GetValues()) 
				if (value.GetValueType()==WidgetValueType.Prompt)
					return false;
		}

		// The change is measured against the selection before the load info takes the override.
		// Setting selectOverrideBool and clearing initialLoad and hasPromptValue then turns off
		// later prompting.
		boolean changed = !(GetSelectedValues().equals(override.GetValues()));
		loadInfo.SetOverride(override);
		
		selectOverrideBool = true;
		
		initialLoad = false;
		hasPromptValue = false;
		
		return changed;
	}
	
	public List<IWidgetValue> GetUnfilteredValueList() throws errobj_exception {
		return new ArrayList<IWidgetValue>();
	}

	
	/**
	 * Created on first use and shared by every widget.
	 */
	private static NumberFormat numberFormat;
	
	public static int ParseNumber(String value) {
		if (numberFormat==null)
			numberFormat = DINumberFormat.getInstance();
		try {
			// Returns the parsed number's int value. Text that fails to parse gives 0, so "42"
			// gives 42 and "abc" gives 0.
			return numberFormat.parse(value).intValue();
		} catch (ParseException e) {
		}
		return 0;
	}

}
