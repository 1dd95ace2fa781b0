/*
 * Each population pass saves the current selection, asks the subclass for a fresh row list, and
 * maps the selection onto the new list. On the first load, or when a selection override is set, it
 * applies the loadInfo rules; otherwise it looks up the saved values by equality. Values that
 * cannot be found are kept in missingValues and shown as temporary entries. Any failure replaces
 * the population with a single error entry. Activate takes the snapshot of activated values, and
 * Changed compares the live selection against it.
 */
package com.zallabex.widget;

import com.zallabex.i18n.Messages;
import com.zallabex.om.errobj_exception;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import com.zallabex.om.errdefns;

/*
                 Regular population widget
                 .........................

   Base class for widgets that rebuild their whole population from
 GetRowValues() and keep the selection as indexes into it.

*/

public abstract class RegularPopulationWidget extends Widget
{
/**
 * Text of requested values that were not in the population; each selection pass appends them as
 * temp entries and selects them.
 */
protected Set<String> missingValues;
/**
 * Positions in population; positions outside its range are skipped by GetSelectedValues and
 * updateActivatedValues.
 */
protected Set<Integer> selectedIndexes;
    /**
     * Values whose lookup succeeded in the last selection pass; selectDesiredValues trims it to
     * the ones it finds.
     */
    protected Set<IWidgetValue> desiredValues;
    protected Set<IWidgetValue> activatedValues;
    protected boolean hasError;
	protected boolean hasPrompt;

    public RegularPopulationWidget(WidgetSet widgetSet1, WidgetParam param)
    {
        super(widgetSet1, param);
        selectedIndexes = new HashSet<Integer>();
        desiredValues = new HashSet<IWidgetValue>();
        activatedValues = new HashSet<IWidgetValue>();
        missingValues = new HashSet<String>();
    }

    @Override
    protected final void PopulateActual() throws errobj_exception
    {
        try {
            // This local hides the field of the same name: it saves the selection before the
            // population is replaced, and selectDesiredValues finds these values again afterwards.
            Set<IWidgetValue> desiredValues = GetSelectedValues();
            List<IWidgetValue> pars = new Vector<IWidgetValue>();
            // On the first pass, population is pointed at the new list early, so the error path
            // below always has a list to clear.
            if(population == null) population = pars;
			if(NeedsPromptValue()) { pars.add(new WidgetPromptValue()); hasPromptValue = true; }

            try {
                GetRowValues(pars); }

            catch(errobj_exception ee) {
                // An empty-set error (1041) from the subclass is not a failure; the population is
                // then just the prompt entry, if any.
                if(ee.number() != 1041) throw ee; }

            population = pars;
            selectedIndexes.clear();
            // For example, if B is selected in [A, B, C] and the new list is [B, C], the saved
            // value B is found again at index 1.
            if(initialLoad || selectOverrideBool) selectLoadedValues();
            else selectDesiredValues(desiredValues);
            // Only the initial load takes activation straight from the selection; later passes
            // with Frob activation call Activate when the new selection differs from the saved
            // one.
            if(initialLoad) updateActivatedValues();
            else
			{
			if(activationType == WidgetActivationType.Frob) if(! desiredValues.equals(GetSelectedValues())) Activate();
			// Activated all-values entries get their count refreshed to the new number of real
			// values.
			for(IWidgetValue rpv : activatedValues)
				if(rpv instanceof WidgetAllValuesValue) ((WidgetAllValuesValue) rpv).SetValuesCount(GetNumRealValues());
				}
			// A prompt-dialog load without an override keeps initialLoad set, so the load rules
			// apply again on the next pass.
			if(loadInfo == null || hasLoadOverride() || loadInfo.GetLoadType() != WidgetLoadType.PromptDialog)
				initialLoad = false;
            selectOverrideBool = false;
            hasError = false;
            }

        catch(errobj_exception ee) {
            // After an error the population holds the optional prompt entry plus one error entry,
            // and index 0 is selected and activated: the prompt entry if there is one, else the
            // error entry.
            population.clear();
            if(NeedsPromptValue()) { population.add(new WidgetPromptValue()); hasPromptValue = true; }
            WidgetErrorValue ev = new WidgetErrorValue(ee); population.add(ev);
            selectedIndexes.clear(); selectedIndexes.add(0); updateActivatedValues();
            hasError = true; } }

    protected abstract void GetRowValues(List<IWidgetValue> valueList) throws errobj_exception;

    private boolean hasLoadOverride()
    {
        return (loadInfo != null && loadInfo.GetOverride() != null);
    }

    private void selectLoadedValues() throws errobj_exception
    {
        selectedIndexes.clear();
        missingValues.clear();

        // Without an override, either no load info or a prompt load type selects only index 0.
        if(!hasLoadOverride() && (loadInfo == null || loadInfo.GetLoadType() == WidgetLoadType.PromptDialog || loadInfo.GetLoadType() == WidgetLoadType.PromptValue)) {
            selectedIndexes.add(0);
            return; }

        if(loadInfo.UseLoadIndex()) {
            int index = computeLoadIndex();
            selectedIndexes.add(index); }

        else {
            // Each load value is looked up; an all-values request becomes a standard value with
            // the localized all-values text when the population holds that text. A value-based
            // load with no load values is rejected as a bad argument.
            Set<IWidgetValue> loadValues = loadInfo.GetLoadValues();
            if(loadValues != null) {
                desiredValues.clear();
                for(IWidgetValue wv : loadValues) {
                    if(wv instanceof WidgetAllValuesValue) {
                        if(IndexInPopulation(new WidgetStandardValue(Messages.getString("widget_all_values"))) > -1)
                            wv = new WidgetStandardValue(Messages.getString("widget_all_values")); }

                    // With a sticky load, a value that is not found is remembered as missing, so
                    // selectDesiredValues appends it as a temp entry and selects it.
                    if(IndexInPopulation(wv) == -1 && loadInfo.IsSticky()) {
                        missingValues.add(wv.toString());
                        failedLoadValues.add(wv.toString()); }
                    desiredValues.add(wv); }
                selectDesiredValues(null); }

            else throw new errobj_exception(errdefns.DIERR_BAD_ARG); }
    }

/**
 * Plain equality lookup; OneModelWidget overrides it to also match typed dates.
 */
protected int IndexInPopulation(IWidgetValue value)
{
return population.indexOf(value);
}

    /**
     * E.g. First with offset 2 gives 2; Last with offset 0 and 10 rows gives 9; the result is
     * clamped into the population, and is 0 when the population is empty.
     */
    private int computeLoadIndex()
    {
        // Load types other than First and Last keep index 0 before clamping.
        int index = 0;
        if(loadInfo.GetLoadType() == WidgetLoadType.First) index += loadInfo.GetOffset();
        else if(loadInfo.GetLoadType() == WidgetLoadType.Last) index = population.size() - (1 + loadInfo.GetOffset());
        // The upper clamp runs first, so an empty population gives -1 here, and the lower clamp
        // then turns that into 0.
        if(index >= population.size()) index = population.size() - 1;
        if(index < 0) index = 0;
        return index; }

    private void selectDesiredValues(Set<IWidgetValue> previousSelection)
    {
        // Missing values that now appear in the population move into desiredValues; those still
        // absent are appended as temp entries, selected, and kept as missing for the next pass.
        Set<String> newMissingValues = new HashSet<String>();
        for(String missingValue : missingValues) {
            WidgetTempValue value = new WidgetTempValue(missingValue);
            if(IndexInPopulation(value) < 0) {
                newMissingValues.add(missingValue);
                population.add(value);
                selectedIndexes.add(population.size() - 1); }
            else desiredValues.add(value); }
        missingValues = newMissingValues;

        Set<IWidgetValue> newDesiredValues = new HashSet<IWidgetValue>();
        // Only desired values that are found are kept; the rest are recorded in failedLoadValues.
        for(IWidgetValue dsv : desiredValues) {
            int index = IndexInPopulation(dsv);
            if(index >= 0) {
                selectedIndexes.add(index);
                newDesiredValues.add(dsv); }
            else {
                failedLoadValues.add(dsv.toString()); } }

        desiredValues = newDesiredValues;

        if(previousSelection != null)
            for(IWidgetValue desiredValue : previousSelection) {
                int index = IndexInPopulation(desiredValue);
                if(index != -1) selectedIndexes.add(index);
                // Values no longer in the population are dropped.
                }

        // An empty selection falls back to index 0, so at least one index is always selected.
        if(selectedIndexes.size() == 0) selectedIndexes.add(0);
    }

    private boolean selectionMatches(Set<IWidgetValue> values)
    {
        // Sizes must match, and each selected index must map to a value in the set; an index past
        // the end of the population counts as a mismatch.
        if(selectedIndexes.size() != values.size()) return false;
        for(int index : selectedIndexes) {
            if(index >= population.size()) return false;
            if(!values.contains(population.get(index))) return false; }
        return true; }

    @Override
    protected final boolean SelectValues(Set<IWidgetValue> values) throws errobj_exception
    {
        // Returns false and changes nothing when the request already matches; otherwise the
        // selection is replaced and true is returned.
        if(selectionMatches(values)) return false;

        selectedIndexes.clear();
        missingValues.clear();
        desiredValues.clear();
        for(IWidgetValue proposed : values) {
            // Prompt and error entries are never selectable, and an all-values request is ignored
            // when this widget offers no all-values entry.
            if(proposed.GetValueType() == WidgetValueType.Prompt) continue;
            if(proposed.GetValueType() == WidgetValueType.Error) continue;
            if((proposed instanceof WidgetAllValuesValue) && !HasAllValues()) continue;

            int idx = IndexInPopulation(proposed);
            // A value that exists only as a temp entry is treated as missing, so it is created
            // again when the list is repopulated.
            if(idx >= 0 && population.get(idx).GetValueType() != WidgetValueType.Temp) {
                selectedIndexes.add(idx);
                desiredValues.add(proposed); }
            else {
                missingValues.add(proposed.toString()); } }

        boolean repop = false;

        // We need to repopulate if one of the values is missing, since
        // that value will become a newly created temp value, which needs to be added.
        if(missingValues.size() > 0 || hasPromptValue) repop = true;
        // The prompt flag is cleared whether or not a repopulation follows.
        hasPromptValue = false;

        if(repop) Populate();
        return true;
    }

    private void updateActivatedValues()
    {
        activatedValues.clear();
        // Indexes outside the population are skipped; for example, a stale index 5 in a list of 3
        // entries.
        for(int selectedIndex : selectedIndexes) {
            if(selectedIndex >= 0 && selectedIndex < population.size()) activatedValues.add(population.get(selectedIndex)); }
    }


    @Override
    public boolean Changed()
            throws errobj_exception
    {
        // Reports a change when the live selection differs from the snapshot taken at the last
        // Activate.
        Set<IWidgetValue> selectedValues = activatedValues;
        return !selectionMatches(selectedValues);
    }

    @Override
    public final Set<IWidgetValue> GetActivatedValues()
    {
        return activatedValues;
    }

    @Override
    public final Set<Integer> GetSelectedIndexes()
    {
        return selectedIndexes;
    }
    @Override
    public final Set<IWidgetValue> GetSelectedValues()
    {
        Set<IWidgetValue> pars = new HashSet<IWidgetValue>();
        for(int index : selectedIndexes) {
            if(index < 0 || index >= population.size()) continue;
            pars.add(population.get(index)); }
        return pars;
    }

    @Override
    public void Activate() throws errobj_exception
    {
        // The snapshot is refreshed first, so GetActivatedValues already returns the new selection
        // during the base call.
        updateActivatedValues();
        super.Activate();
    }
    
	@Override
	public List<IWidgetValue> GetUnfilteredValueList()
			throws errobj_exception {
		// Builds a separate list and leaves population and the selection untouched; unlike
		// PopulateActual, it adds no prompt entry and lets a 1041 error propagate.
		List<IWidgetValue> pars = new ArrayList<IWidgetValue>();
		GetRowValues(pars);
		return pars;
	}
    
}
