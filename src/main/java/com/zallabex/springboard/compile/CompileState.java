/*
 * Holds the context built up while compiling nested instructions: iterator ids and ancestors, data
 * attributes, filters, exception filters, labels with a counter for auto labels, parameters and
 * the parent dive. States form a chain of children. Creating a child freezes its parent, and the
 * child shares the parent's collections by reference until its first write copies them. Every
 * mutator calls checkFrozen, copies the affected collection if it is still the parent's, applies
 * the change, and also replays the change into _splitChanges when that is set. That recording is
 * what lets join take a row state and a column state split from a common point and apply the
 * column's later changes on top of the row.
 */
package com.zallabex.springboard.compile;

import com.zallabex.macro.MacroEnvironment;
import com.zallabex.macro.MacroSource;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.grammars.ParameterContext;
import com.zallabex.spectre.grammars.ParameterState;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.config.Attributes;
import com.zallabex.springboard.config.ParameterUtils;
import com.zallabex.springboard.data.query.CrossDiveQuery;
import com.zallabex.springboard.data.query.DiveQueryBase;
import com.zallabex.springboard.macro.func.MeasureNameMacroFunction;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class CompileState {
    /**
     * Null for a root state. The _ensureOwn methods compare against it by reference to decide
     * whether a field is still shared.
     */
    private final CompileState _parentState;
    /**
     * Set when a child is created from this state; from then on every mutator throws BugError
     * through checkFrozen.
     */
    private boolean _frozen;

    // When a state is split into a row and a column, splitChanges records the changes made
    // after the split, so that the column's changes can later be joined into the row.
    private CompileState _splitChanges;

    // The parent dive shared by the row and the column.
    private DiveQueryBase _commonParentDive;

    private List<String> _iteratorIds;
    private List<SpringboardGrammar.IteratorInstruction> _iteratorAncestors;

    private Attributes _data;

    private List<Expression> _filters;

    /**
     * Inherited by children, so it stays true below any state that cleared its filters. In a
     * recorded-changes state it tells joinImpl to drop the row's filters before adding the
     * column's.
     */
    private boolean _filtersReplaced;

    /**
     * Unlike _filters, this list is only ever appended to here.
     */
    private List<Expression> _exceptionFilters;

    // A map from custom label keys (like "a1") to custom labels (like "Hello") or auto labels, that
    // come from attribute values, using a prefix that doesn't allow name collisions (like "auto:1").
    private Map<Name, String> _labels;

    // Keeps track of the next auto:# value
    private int _nextAutoLabelNum;

    /**
     * Never mutated in place; setParameters swaps in the merged context, so children can share it
     * without copying.
     */
    private ParameterContext _parameterContext;

    private DiveQueryBase _parentDive;

    protected static final String AUTO_PREFIX = "auto:";

    // Creates an empty state with the default macro environment.
    protected CompileState() {
        // Starts from an empty parameter context that carries the default macro environment.
        this(ParameterContext.makeEmpty().withMacroEnv(MacroEnvironment.DEFAULT));
    }

    public CompileState(ParameterContext parameterContext) {
        _parentState = null;

        _frozen = false;
        _splitChanges = null;

        _commonParentDive = null;

        _iteratorIds = new ArrayList<>();
        _iteratorAncestors = new ArrayList<>();
        _data = new Attributes();
        _filters = new ArrayList<>();
        _filtersReplaced = false;
        _exceptionFilters = new ArrayList<>();
        _labels = new HashMap<>();
        // Starts at 1, so the first auto label gets the key "auto:1", which is the key
        // getFirstAutoLabel reads.
        _nextAutoLabelNum = 1;

        _parameterContext = parameterContext;

        _parentDive = null;
    }

    // Creates a child state; the parent is frozen and its fields are shared until they are modified.
    protected CompileState(CompileState other) {
        // Freezing the parent first is what makes sharing by reference safe, because the shared
        // objects can no longer be changed through the parent.
        other.freeze();
        _parentState = other;

        _frozen = false;

        // This may be null.
        _splitChanges = other._splitChanges;

        // This may be null.
        _commonParentDive = other._commonParentDive;

        // Fields are shared with the parent and copied before they are first modified.
        _iteratorIds = other._iteratorIds;
        _iteratorAncestors = other._iteratorAncestors;
        _data = other._data;
        _filters = other._filters;
        _filtersReplaced = other._filtersReplaced;
        _exceptionFilters = other._exceptionFilters;
        _labels = other._labels;
        _nextAutoLabelNum = other._nextAutoLabelNum;

        _parameterContext = other._parameterContext;

        // This may be null.
        _parentDive = other._parentDive;
    }

    protected CompileState(CompileState other, CompileState splitChanges) {
        // this will copy fields and freeze(other)
        this(other);

        // Replaces the inherited recorder. Because this differs from the parent's _splitChanges,
        // _ensureOwnSplitChanges will not copy it, and every later change on this state is written
        // into it directly.
        _splitChanges = splitChanges;
    }

    public CompileState copy() {
        return new CompileState(this);
    }

    protected CompileState getSplitChanges() {
        return _splitChanges;
    }

    /**
     * Constructing ret freezes the row, and joinImpl freezes the column, so neither input can
     * change after the join.
     */
    protected static CompileState join(CompileState row, CompileState column) {
        CompileState ret = new CompileState(row);

        ret.joinImpl(column);

        return ret;
    }

    protected void joinImpl(CompileState column) {
        // The column may no longer be modified.
        column.freeze();

        // The row must come from an unsplit state, while the column must carry its recorded
        // changes and share the same split point.
        if (getSplitChanges() != null) {
            throw new BugError("unexpected splitChanges in row");
        }

        if (column.getSplitChanges() == null) {
            throw new BugError("missing splitChanges in column");
        }

        if (_commonParentDive != column._commonParentDive) {
            throw new BugError("_commonParentDive mismatch");
        }

        // Only the changes recorded after the split are replayed, so whatever the row and column
        // inherited in common is not added twice.
        CompileState data = column.getSplitChanges();

        addIteratorIds(data.getIteratorIds());
        addIteratorAncestors(data.getIteratorAncestors());
        setData(data.getData());

        // Clearing comes before adding. For example, if the row has filters A and B and the column
        // replaced its filters with C, the cell ends with only C.
        if (data._filtersReplaced) {
            _clearFilters();
        }

        _addFilters(data.getFilters());
        _addExceptionFilters(data.getExceptionFilters());

        setLabels(data.getLabels());

        // Passes the parameter states of the recorded changes' context, which the row's context
        // then merges in.
        setParameters(data.getParameterContext().getParameterStates());

        // We need to recalculate the parent dive of the cell, which is the combination of the row and column.
        DiveQueryBase parentOfRow = getParentDive().orElse(null);
        DiveQueryBase parentOfColumn = column.getParentDive().orElse(null);

        DiveQueryBase commonParent = _commonParentDive;

        // A side that did not dive past the split point yields to the other. If the row's parent
        // dive is null or the common one, the column's dive is used. If only the column's is null
        // or common, the row's stays. Otherwise both dives are crossed, given the number of window
        // dimensions of the common parent, or 0 when there is none.
        if (parentOfRow == null || parentOfRow == commonParent) {
            setParentDive(parentOfColumn);
        } else if (parentOfColumn == null || parentOfColumn == commonParent) {
            // nothing to do
        } else {
            // need new parent
            int nSplitDims = commonParent == null ? 0 : commonParent.window.dimensions.size();
            setParentDive(new CrossDiveQuery(nSplitDims, parentOfRow, parentOfColumn));
        }
    }

    protected void freeze() {
        _frozen = true;
    }

    protected void checkFrozen() {
        if (_frozen) {
            throw new BugError("cannot modify CompileState after a child state has been created from it");
        }
    }

    // Copies _splitChanges if it is still shared with the parent state, so that it can be written to.
    protected void _ensureOwnSplitChanges() {
        // The copy is a child of the shared recorder, so it keeps the changes recorded so far and
        // freezes the shared one, leaving the parent's record unchanged.
        if (_parentState != null && _parentState.getSplitChanges() == getSplitChanges()) {
            _splitChanges = getSplitChanges().copy();
        }
    }

    private void _ensureOwnIteratorIds() {
        if (_parentState != null && _parentState._iteratorIds == _iteratorIds) {
            // Copies only on the first write; after that the reference differs from the parent's
            // and later writes go straight to the owned list.
            _iteratorIds = new ArrayList<>(_iteratorIds);
        }
    }

    public void addIteratorId(String id) {
        checkFrozen();

        _ensureOwnIteratorIds();

        _iteratorIds.add(id);

        // The same pattern ends every mutator: once this state has a recorder, the change is
        // repeated on it so that joinImpl can replay it.
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().addIteratorId(id);
        }
    }

    public void addIteratorIds(List<String> ids) {
        checkFrozen();

        // Returning early on null or empty input also avoids making an unneeded copy.
        if (ids == null || ids.isEmpty()) {
            return;
        }

        _ensureOwnIteratorIds();

        _iteratorIds.addAll(ids);

        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().addIteratorIds(ids);
        }
    }

    public List<String> getIteratorIds() {
        // the list may be shared with the parent state
        return _iteratorIds;
    }

    private void _ensureOwnIteratorAncestors() {
        if (_parentState != null && _parentState._iteratorAncestors == _iteratorAncestors) {
            _iteratorAncestors = new ArrayList<>(_iteratorAncestors);
        }
    }

    public void addIteratorAncestor(SpringboardGrammar.IteratorInstruction iter) {
        checkFrozen();

        _ensureOwnIteratorAncestors();

        _iteratorAncestors.add(iter);

        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().addIteratorAncestor(iter);
        }
    }

    public void addIteratorAncestors(List<SpringboardGrammar.IteratorInstruction> iters) {
        checkFrozen();

        // No empty check here, so iters must not be null, since ArrayList.addAll throws on null.
        _ensureOwnIteratorAncestors();

        _iteratorAncestors.addAll(iters);

        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().addIteratorAncestors(iters);
        }
    }

    public List<SpringboardGrammar.IteratorInstruction> getIteratorAncestors() {
        // the list may be shared with the parent state
        return _iteratorAncestors;
    }

    private void _ensureOwnData() {
        if (_parentState != null && _parentState._data == _data) {
            _data = new Attributes(_data);
        }
    }

    public void setData(Name attr, String value) {
        checkFrozen();

        _ensureOwnData();

        _data.put(attr, value);

        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().setData(attr, value);
        }
    }

    public void setData(Attributes other) {
        checkFrozen();

        if (other == null || other.isEmpty()) {
            return;
        }

        _ensureOwnData();

        _data.putAll(other);

        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().setData(other);
        }
    }

    public String getData(Name attr) {
        return _data.get(attr);
    }

    /**
     * May be the same object as the parent's until this state writes data.
     */
    public Attributes getData() {
        // The caller shouldn't try to modify the object.
        return _data;
    }

    // This also sets filters from the filter attribute.
    public Attributes applyDataAttributes(SpringboardGrammar.DataAttributes dataAttributes) {
        // A null return tells getAutoLabel that no measure data is present.
        if (dataAttributes == null) {
            return null;
        }

        Attributes data = Attributes.fromDataAttributes(dataAttributes);
        setData(data);
        SpringboardGrammar.FilterAttribute filterAttr = dataAttributes.getFilterAttribute();
        if (filterAttr != null) {
            // Boolean.TRUE.equals treats a null replace flag the same as false, so the filter is
            // appended.
            if (Boolean.TRUE.equals(filterAttr.getReplace())) {
                replaceFilters(filterAttr.getRawValue());
            } else {
                addFilter(filterAttr.getRawValue());
            }
        }

        return data;
    }

    private void _ensureOwnFilters() {
        if (_parentState != null && _parentState._filters == _filters) {
            _filters = new ArrayList<>(_filters);
        }
    }

    private void _ensureOwnExceptionFilters() {
        if (_parentState != null && _parentState._exceptionFilters == _exceptionFilters) {
            _exceptionFilters = new ArrayList<>(_exceptionFilters);
        }
    }

    public void addFilter(Expression filter) {
        checkFrozen();

        _ensureOwnFilters();

        _filters.add(filter);

        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().addFilter(filter);
        }
    }

    // Clears the current filters and adds the given one.
    public void replaceFilters(Expression filter) {
        _clearFilters();

        addFilter(filter);
    }

    private void _clearFilters() {
        checkFrozen();

        // A fresh list is assigned rather than calling clear(), because the old list may still
        // belong to the parent.
        _filters = new ArrayList<>();
        _filtersReplaced = true;

        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges()._clearFilters();
        }
    }

    /**
     * Going through addFilter gives each element the frozen check, the copy of the shared list and
     * the recording.
     */
    private void _addFilters(List<Expression> filters) {
        for (Expression condition : filters) {
            addFilter(condition);
        }
    }

    public List<Expression> getFilters() {
        // The caller shouldn't try to modify the list.
        return _filters;
    }

    public void addExceptionFilter(Expression filter) {
        checkFrozen();

        _ensureOwnExceptionFilters();

        _exceptionFilters.add(filter);

        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().addExceptionFilter(filter);
        }
    }

    private void _addExceptionFilters(List<Expression> exceptionFilters) {
        for (Expression condition : exceptionFilters) {
            addExceptionFilter(condition);
        }
    }

    public List<Expression> getExceptionFilters() {
        // The caller shouldn't try to modify the list.
        return _exceptionFilters;
    }

    private void _ensureOwnLabels() {
        if (_parentState != null && _parentState._labels == _labels) {
            _labels = new HashMap<>(_labels);
        }
    }

    public void setLabel(Name key, String value) {
        checkFrozen();

        _ensureOwnLabels();

        _labels.put(key, value);

        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().setLabel(key, value);
        }
    }

    public void setLabels(Map<Name, String> labels) {
        checkFrozen();

        if (labels == null || labels.isEmpty()) {
            return;
        }

        _ensureOwnLabels();

        _labels.putAll(labels);

        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().setLabels(labels);
        }
    }

    public String getLabel(Name key) {
        return _labels.get(key);
    }

    public Map<Name, String> getLabels() {
        // The caller shouldn't try to modify the map.
        return _labels;
    }

    protected int _getNextAutoLabelNum() {
        return _nextAutoLabelNum;
    }

    /**
     * Example: 3 gives the key "auto:3". The prefix keeps these keys apart from custom keys such
     * as "a1".
     */
    protected static Name _autoLabelKey(int labelNum) {
        return new Name(AUTO_PREFIX + labelNum);
    }

    /**
     * A null label returns before the counter moves, so it uses up no number. Otherwise the
     * current number is used and then advanced; with a counter of 1 the key is "auto:1" and the
     * counter becomes 2.
     */
    public void addAutoLabel(String label) {
        if (label == null) {
            return;
        }

        setLabel(_autoLabelKey(_nextAutoLabelNum++), label);
    }

    public String getFirstAutoLabel() {
        return getLabel(_autoLabelKey(1));
    }

    public void setParameters(Map<Name, ParameterState> parameters) {
        checkFrozen();

        if (parameters == null || parameters.isEmpty()) {
            return;
        }

        // The merge result replaces this state's context instead of changing the shared one.
        _parameterContext = _parameterContext.mergeParameters(parameters);

        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().setParameters(parameters);
        }
    }

    public ParameterContext getParameterContext() {
        return _parameterContext;
    }

    public void setParentDive(DiveQueryBase diveQuery) {
        checkFrozen();

        _parentDive = diveQuery;

        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().setParentDive(diveQuery);
        }
    }

    public Optional<DiveQueryBase> getParentDive() {
        return Optional.ofNullable(_parentDive);
    }

    /**
     * Applies parameters, then data attributes and filters, then labels. Labels in defaults must
     * all have keys, because defaults never assign auto labels.
     */
    public void applyDefaults(SpringboardGrammar.DefaultsBase defaults) throws DiError {
        setParameters(ParameterUtils.getParameterStates(defaults.getParameters(), getParameterContext()));

        applyDataAttributes(defaults.getDataAttributes());

        for (SpringboardGrammar.InstructionLabel label : defaults.getInstructionLabels()) {
            String key = label.getLabelKey();
            if (key == null) {
                throw new BugError("no label key in cell defaults");
            }

            Name nameKey = new Name(key);
            setLabel(nameKey, label.getRawLabelText());
        }
    }

    /**
     * Data attributes are applied before the auto label is chosen, because getAutoLabel reads the
     * resulting attributes. For example, with measure "Sales" and one unkeyed label "Total", the
     * next auto key gets "Total" and the measure-based label is dropped.
     */
    public void applyInstruction(SpringboardGrammar.Instruction ins) throws DiError {
        setParameters(ParameterUtils.getParameterStates(ins.getParameters(), getParameterContext()));

        String autoLabel = getAutoLabel(ins, applyDataAttributes(ins.getDataAttributes()));

        for (SpringboardGrammar.InstructionLabel label : ins.getInstructionLabels()) {
            String key = label.getLabelKey();
            String cellLabel = label.getRawLabelText();
            if (key != null) {
                setLabel(new Name(key), cellLabel);
            } else {
                // If no key given, then we have an auto label assigned to the cell. It overrides the
                // auto label provided by the measure name.
                addAutoLabel(cellLabel);
                autoLabel = null;
            }
        }

        if (autoLabel != null) {
            addAutoLabel(autoLabel);
        }
    }

    /**
     * Besides returning the macro-encoded text, this stores the raw measure name under
     * MEASURE_NAME_LABEL. For example, measure "Sales" with aux measure "Pct" stores "Sales Pct"
     * and returns it encoded. An aux measure alone returns the encoded aux name and sets no
     * measure-name label.
     */
    protected String getAutoLabel(SpringboardGrammar.Instruction instruction, Attributes data) {
        // If there is a measure or aux measure in this cell, then use that as the default auto label.
        if (data != null) {
            if (data.containsKey(Attributes.DATA_MEASURE)) {
                String auxString = "";
                if (data.containsKey(Attributes.DATA_AUX_MEASURE)) {
                    auxString = " " + data.get(Attributes.DATA_AUX_MEASURE);
                }
                String measureString = data.get(Attributes.DATA_MEASURE);
                String measureNameString = measureString + auxString;
                setLabel(MeasureNameMacroFunction.MEASURE_NAME_LABEL, measureNameString);
                return MacroSource.encodeString(measureNameString);
            } else if (data.containsKey(Attributes.DATA_AUX_MEASURE)) {
                String auxString = data.get(Attributes.DATA_AUX_MEASURE);
                return MacroSource.encodeString(auxString);
            }
        }
        return null;
    }

    /**
     * Only the counter is reset to the parent's value, so labels already added stay in the map and
     * later auto labels reuse, and overwrite, those keys. A root state is left as is.
     */
    public void rollbackAutoLabels() {
        if (_parentState == null) {
            return;
        }

        _nextAutoLabelNum = _parentState._nextAutoLabelNum;
    }
}
