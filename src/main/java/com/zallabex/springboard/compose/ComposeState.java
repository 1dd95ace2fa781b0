package com.zallabex.springboard.compose;

import com.zallabex.macro.MacroSource;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.ParameterContext;
import com.zallabex.spectre.grammars.ParameterState;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.config.Attributes;
import com.zallabex.springboard.config.ParameterUtils;
import com.zallabex.springboard.macro.MacroState;
import com.zallabex.springboard.macro.func.DimensionValueMacroFunction;
import com.zallabex.springboard.macro.func.MeasureNameMacroFunction;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Composition state that is inherited, split and joined while composing fragments.
 */
public class ComposeState implements MacroState {

   /**
     * The parent state to this state.
     */
    private final ComposeState _parentState;

    /**
     * True if this state cannot be modified.
     */
    private boolean _frozen;

    /**
     * A child CompileState that is used to track changes after a position split.
     */
    private ComposeState _splitChanges;

    /**
     * list of iterator IDs that define the current location.
     */
    private List<String> _iteratorIds;

    /**
     * list of iterator ancestor instructions.
     */
    private List<SpringboardGrammar.IteratorInstruction> _iteratorAncestors;

    /**
     * current data set for this state.
     */
    private Attributes _data;

    /**
     * current style settings of this state.
     */
    private Attributes _style;

    /**
     * default style settings for this state.
     */
    private Attributes _styleDefault;

    /**
     * current roles of this state.
     */
    private Set<Name> _roles;

    /**
     * list of labels for this state.
     */
    private Map<Name, String> _labels;

    /**
     * next number for auto-generated label.
     */
    private int _nextAutoLabelNum;

    /**
     * list of current dimension name IDs.
     */
    private List<String> _dimensionNames;

    /**
     * list of current dimension value IDs.
     */
    private List<String> _dimensionValues;

    /**
     * current parameter context for this state.
     */
    private ParameterContext _parameterContext;

    /**
     * index of the current data fragment being processed.
     */
    private int _dataIndex;

    /**
     * number of total data fragments.
     */
    private int _dataCount;

    /**
     * auto-label name prefix.
     */
    protected final static String AUTO_PREFIX = "auto:";

    /**
     * Constructs a new compile state with an empty initial state.
     */
    protected ComposeState () {
        // An empty parameter context still gets the two local macro functions, added by the main
        // constructor.
        this(ParameterContext.makeEmpty());
    }

    /**
     * Constructs a new compile state with the given parameter context.
     * @param context initial parameter context.
     */
    public ComposeState (ParameterContext context) {
        // A root state has no parent, so every ensure-own check below is false and all containers
        // are written in place.
        _parentState = null;
        _frozen = false;
        _splitChanges = null;
        _iteratorIds = new ArrayList<>();
        _iteratorAncestors = new ArrayList<>();
        _data = new Attributes();
        _style = new Attributes();
        _styleDefault = new Attributes();
        _roles = new HashSet<>();
        _labels = new HashMap<>();
        // Auto-label numbering starts at 1, which is the key getFirstAutoLabel looks up.
        _nextAutoLabelNum = 1;
        _dimensionNames = new ArrayList<>();
        _dimensionValues = new ArrayList<>();
        _parameterContext = context;
        // -1 for both index and count means no data fragment is being processed;
        // setDataIndexAndCount never stores -1.
        _dataIndex = -1;
        _dataCount = -1;
        _addLocalMacros();
    }

    /**
     * Constructs a new compile state whose initial state is inherited from the given state.
     * @param parent parent state.
     */
    protected ComposeState (ComposeState parent) {
        // The parent is frozen before its containers are shared, so it can no longer change them
        // under this child. Every container below is shared by reference, and each mutator copies
        // its own container on the first write.
        parent.freeze();
        _parentState = parent;
        _frozen = false;
        // The split change record is shared as well; _ensureOwnSplitChanges copies it before the
        // first write made through this child.
        _splitChanges = parent._splitChanges;
        _iteratorIds = parent._iteratorIds;
        _iteratorAncestors = parent._iteratorAncestors;
        _data = parent._data;
        _style = parent._style;
        _styleDefault = parent._styleDefault;
        _roles = parent._roles;
        _labels = parent._labels;
        _nextAutoLabelNum = parent._nextAutoLabelNum;
        _dimensionNames = parent._dimensionNames;
        _dimensionValues = parent._dimensionValues;
        _parameterContext = parent._parameterContext;
        _dataIndex = parent._dataIndex;
        _dataCount = parent._dataCount;
    }

    /**
     * Constructs a new compile state whose change set is based on the given state. */
    protected ComposeState (ComposeState parent, ComposeState splitChanges) {
        this(parent);
        // Replaces the inherited split change record, so later mutations of this state are also
        // recorded into the given state.
        _splitChanges = splitChanges;
    }

    public ComposeState copy () {
        // The copy is a child of this state, so this state is frozen by the call.
        return new ComposeState(this);
    }

    /**
     * Returns the state change set, ie. the state difference since a position split.
     * @return state change set.
     */
    protected ComposeState getSplitChanges () {
        return _splitChanges;
    }

    /**
     * Merges a row fragment with a column fragment.
     * @param row row CompileState.
     * @param column column CompileState.
     * @return merged CompileState.
     */
    protected static ComposeState join (ComposeState row, ComposeState column) {
        // The result is a child of the row, so the row is frozen and the column's changes are
        // applied on top of the row's full state.
        var result = new ComposeState(row);
        result.joinImpl(column);
        return result;
    }

    /**
     * Implementation of the join algorithm.
     * @param other split CompileState from the other branch.
     */
    protected void joinImpl (ComposeState other) {
        // Freezing the column means it can no longer be changed once it has been joined.
        other.freeze();

        // finish the row branch now, by adding the changes accrued since last split

        if (getSplitChanges() != null) throw new BugError("unexpected splitChanges in row");
        var splitChanges = other.getSplitChanges();
        if (splitChanges == null) throw new BugError("missing splitChanges in column");

        // Lists and roles are appended, while data, styles, style defaults, labels and parameters
        // overwrite matching keys of the row. Dimension values and the auto-label counter are not
        // carried over.
        addIteratorIds(splitChanges.getIteratorIds());
        addIteratorAncestors(splitChanges.getIteratorAncestors());
        setData(splitChanges.getData());
        setStyles(splitChanges.getStyles());
        setStyleDefaults(splitChanges.getStyleDefaults());
        addRoles(splitChanges.getRoles());
        setLabels(splitChanges.getLabels());
        setParameters(splitChanges.getParameterContext().getParameterStates());

        // With no row data index, the column's pair is taken as is, even -1/-1. With no column
        // index, the row's pair stays.
        if (_dataIndex == -1) {
            _dataIndex = splitChanges.getDataIndex();
            _dataCount = splitChanges.getDataCount();
        } else {
            if (splitChanges.getDataIndex() != -1) {
                // Combines both positions into one row-major index. Row 1 of 3 with column 2 of 4
                // gives 1*4+2 = 6 of 3*4 = 12. A product that overflows to a negative value fails
                // the range check.
                setDataIndexAndCount(_dataIndex * splitChanges.getDataCount() + splitChanges.getDataIndex(), _dataCount * splitChanges.getDataCount());
            }
        }
    }

    /**
     * Marks this instance as frozen, so changes will no longer be allowed.
     */
    protected void freeze () {
        // Freezing is one-way; no method clears the flag.
        _frozen = true;
    }

    /**
     * Throws if this state has been frozen.
     */
    protected void checkFrozen () {
        // Every mutator calls this first, so a state becomes read-only once a child, copy or join
        // result has been built from it.
        if (_frozen) throw new BugError("cannot modify CompileState after a child state has been created from it");
    }

    /**
     * Clones the split change table if it's the still the same instance.
     */
    protected void _ensureOwnSplitChanges () {
        // The inherited split change record is copied on the first write, so mirrored changes
        // never reach the parent's record. The copy also freezes that record.
        if (_parentState != null && _splitChanges != null
            && _parentState.getSplitChanges() == _splitChanges) {
            _splitChanges = _splitChanges.copy();
        }
    }

    /**
     * Clones the iterator ID list if it's the still the same instance.
     */
    private void _ensureOwnIteratorIds () {
        // After inheriting, the list is still the parent's, so it is copied before the first
        // append. Later appends go to this state's own list.
        if (_parentState != null && _parentState._iteratorIds == _iteratorIds) {
            _iteratorIds = new ArrayList<> (_iteratorIds);
        }
    }

    /**
     * Adds an iterator with the given ID.
     * @param s iterator ID.
     */
    public void addIteratorId (String s) {
        checkFrozen();
        _ensureOwnIteratorIds();
        _iteratorIds.add(s);
        // Each change is mirrored into the split change record. That record then holds only what
        // changed since the split, and joinImpl replays it.
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().addIteratorId(s);
        }
    }

    /**
     * Adds a list of iterators.
     * @param list list of iterator IDs.
     */
    public void addIteratorIds (List<String> list) {
        checkFrozen();
        // Null or empty input leaves the state and the split change record untouched and copies
        // nothing.
        if (list == null || list.isEmpty()) return;
        _ensureOwnIteratorIds();
        _iteratorIds.addAll(list);
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().addIteratorIds(list);
        }
    }

    /**
     * Returns the list of current iterator IDs. The first is the outermost.
     * @return list of current iterator IDs.
     */
    public List<String> getIteratorIds () {
        // Returns the live list, possibly shared with the parent. Changing it directly would
        // bypass copy-on-write and the split change record.
        return _iteratorIds;
    }

    /**
     * Clones the iterator ancestor list if it's the still the same instance.
     */
    private void _ensureOwnIteratorAncestors () {
        if (_parentState != null && _parentState._iteratorAncestors == _iteratorAncestors) {
            _iteratorAncestors = new ArrayList<> (_iteratorAncestors);
        }
    }

    /**
     * Adds an iterator ancestor to the current list of ancestors.
     * @param inst ancestor instruction to add.
     */
    public void addIteratorAncestor (SpringboardGrammar.IteratorInstruction inst) {
        checkFrozen();
        _ensureOwnIteratorAncestors();
        _iteratorAncestors.add(inst);
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().addIteratorAncestor(inst);
        }
    }

    /**
     * Adds a list of iterator ancestors.
     * @param list list of ancestors instructions to add.
     */
    public void addIteratorAncestors (List<SpringboardGrammar.IteratorInstruction> list) {
        // A null list throws from addAll. An empty list still makes this state copy the inherited
        // list.
        checkFrozen();
        _ensureOwnIteratorAncestors();
        _iteratorAncestors.addAll(list);
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().addIteratorAncestors(list);
        }
    }

    /**
     * Returns the list of iterator ancestors, outermost first.
     * @return list of iterator ancestors.
     */
    public List<SpringboardGrammar.IteratorInstruction> getIteratorAncestors () {
        return _iteratorAncestors;
    }

    /**
     * Clones the data table if it's the still the same instance.
     */
    private void _ensureOwnData () {
        if (_parentState != null && _parentState._data == _data) {
            _data = new Attributes(_data);
        }
    }

    /**
     * Sets an attribute for this state.
     * @param key attribute name.
     * @param value attribute value.
     */
    public void setData (Name key, String value) {
        checkFrozen();
        _ensureOwnData();
        _data.put(key, value);
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().setData(key, value);
        }
    }

    /**
     * Sets a series of attributes for this state.
     * @param map attribute key/value map to set.
     */
    public void setData (Attributes map) {
        checkFrozen();
        if (map == null || map.isEmpty()) return;
        _ensureOwnData();
        _data.putAll(map);
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().setData(map);
        }
    }

    /**
     * Returns the value of the given attribute.
     * @param key attribute name.
     * @return attribute value or null.
     */
    public String getData (Name key) {
        return _data.get(key);
    }

    /**
     * Returns the state's data table.
     * @return data table.
     */
    public Attributes getData () {
        return _data;
    }

    /**
     * Clones the style table if it's the still the same instance.
     */
    private void _ensureOwnStyle() {
        if (_parentState != null && _parentState._style == _style) {
            _style = new Attributes(_style);
        }
    }

    /**
     * Adds a single style key/value pair to this state.
     * @param key style name.
     * @param value style value.
     */
    public void setStyle (Name key, String value) {
        checkFrozen();
        _ensureOwnStyle();
        _style.put(key, value);
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().setStyle(key, value);
        }
    }

    /**
     * Sets a list of style key/value pairs to set for this state.
     * @param map style map to set.
     */
    public void setStyles (Attributes map) {
        checkFrozen();
        if (map == null || map.isEmpty()) return;
        _ensureOwnStyle();
        _style.putAll(map);
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().setStyles(map);
        }
    }

    /**
     * Returns the style for the given property.
     * @param key style name.
     * @return style value or null.
     */
    public String getStyle (Name key) {
        return _style.get(key);
    }

    /**
     * Returns the list of styles for this state.
     * @return list of styles.
     */
    public Attributes getStyles () {
        return _style;
    }

    /**
     * Clones the default style table if it's the still the same instance.
     */
    private void _ensureOwnStyleDefault () {
        if (_parentState != null && _parentState._styleDefault == _styleDefault) {
            _styleDefault = new Attributes(_styleDefault);
        }
    }

    /**
     * Adds a single default style key/value pair to this state.
     * @param key default style name.
     * @param value default style value.
     */
    public void setStyleDefault (Name key, String value) {
        checkFrozen();
        _ensureOwnStyleDefault();
        _styleDefault.put(key, value);
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().setStyleDefault(key, value);
        }
    }

    /**
     * Sets a list of default style key/value pairs to set for this state.
     * @param map default style map to set.
     */
    public void setStyleDefaults (Attributes map) {
        checkFrozen();
        if (map == null || map.isEmpty()) return;
        _ensureOwnStyleDefault();
        _styleDefault.putAll(map);
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().setStyleDefaults(map);
        }
    }

    /**
     * Returns the default style for the given property.
     * @param key default style name.
     * @return default style value or null.
     */
    public String getStyleDefault (Name key) {
        return _styleDefault.get(key);
    }

    /**
     * Returns the list of default styles for this state.
     * @return list of default styles.
     */
    public Attributes getStyleDefaults () {
        return _styleDefault;
    }

    /**
     * Clones the role list if it's the still the same instance.
     */
    private void _ensureOwnRoles () {
        if (_parentState != null && _parentState._roles == _roles) {
            _roles = new HashSet<>(_roles);
        }
    }

    /**
     * Add a single role to the state.
     * @param role role name to add.
     */
    public void addRole (Name role) {
        checkFrozen();
        // A null role is ignored.
        if (role == null) return;
        _ensureOwnRoles();
        _roles.add(role);
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().addRole(role);
        }
    }

    /**
     * Adds a set of roles to the state.
     * @param set list of role names to add.
     */
    public void addRoles (Set<Name> set) {
        checkFrozen();
        if (set == null || set.isEmpty()) return;
        _ensureOwnRoles();
        _roles.addAll(set);
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().addRoles(set);
        }
    }

    /**
     * Returns the list of roles for the state.
     * @return list of roles.
     */
    public Set<Name> getRoles () {
        return _roles;
    }

    /**
     * Clones the label table if it's the still the same instance.
     */
    private void _ensureOwnLabels () {
        if (_parentState != null && _parentState._labels == _labels) {
            _labels = new HashMap<>(_labels);
        }
        // The inherited parameter context holds macro functions created with an ancestor state, so
        // a label change also rebinds them to this state.
        _ensureOwnParameterContext();
    }

    /**
     * Adds a single label paragraph  to the state.
     * @param key label_key to add.
     * @param text labels text.
     */
    public void setLabel (Name key, String text) {
        checkFrozen();
        _ensureOwnLabels();
        _labels.put(key, text);
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().setLabel(key, text);
        }
    }

    /**
     * Sets a list of labels to this state.
     * @param map label table.
     */
    public void setLabels (Map<Name, String> map) {
        checkFrozen();
        if (map == null || map.isEmpty()) return;
        _ensureOwnLabels();
        _labels.putAll(map);
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().setLabels(map);
        }
    }

    /**
     * Returns the text for the given label key.
     * @param key label_key.
     * @return label text or null.
     */
    @Override
    public String getLabel (Name key) {
        return _labels.get(key);
    }

    /**
     * Returns the label table for the current state.
     * @return label table.
     */
    public Map<Name, String> getLabels () {
        return _labels;
    }

    /**
     * Returns the next number to be use to create an auto-label.
     * @return next auto-label number.
     */
    protected int _getNextAutoLabelNum () {
        return _nextAutoLabelNum;
    }

    /**
     * Creates an auto-label key for the given number.
     * @param num auto-label number.
     * @return label key.
     */
    protected static Name _autoLabelKey (int num) {
        // Keys are "auto:" followed by the number; for example, 3 gives "auto:3".
        return new Name(AUTO_PREFIX + num);
    }

    /**
     * Creates a new auto-label associated with the given text.
     * @param text auto-label text.
     */
    public void addAutoLabel (String text) {
        if (text == null) return;
        // The counter belongs to this state and is not mirrored into the split change record; only
        // the resulting label is.
        setLabel(_autoLabelKey(_nextAutoLabelNum++), text);
    }

    /**
     * Returns the value of the first auto-label for the state, or null if not defined.
     * @return first auto-label text.
     */
    public String getFirstAutoLabel () {
        // Numbering starts at 1, so this is the first auto-label made in this state or inherited
        // from its ancestors.
        return getLabel(_autoLabelKey(1));
    }

    /**
     * Ensures that the current dimension value and dimension name lists are unique to this state.
     */
    private void _ensureOwnDimensions () {
        // Names and values are parallel lists paired by index. Both are copied whenever either is
        // still shared, which keeps their lengths equal.
        if (_parentState != null &&
            (_parentState._dimensionNames == _dimensionNames || _parentState._dimensionValues == _dimensionValues)) {
            _dimensionNames = new ArrayList<>(_dimensionNames);
            _dimensionValues = new ArrayList<>(_dimensionValues);
        }
    }

    /**
     * Adds a single dimension name/value pair to this state.
     * @param name dimension name.
     * @param value dimension value.
     */
    public void addDimensionValue (String name, String value) {
        checkFrozen();
        _ensureOwnDimensions();
        _dimensionNames.add(name);
        _dimensionValues.add(value);
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().addDimensionValue(name, value);
        }
    }

    /**
     * Returns the current list of dimension names.
     * @return the current list of dimension names.
     */
    public List<String> getDimensionNames () {
        return _dimensionNames;
    }

    /**
     * Returns the current list of dimension values.
     * @return the current list of dimension values.
     */
    public List<String> getDimensionValues () {
        return _dimensionValues;
    }

    /**
     * Creates an own parameter context, with local macros, if it's still the parent's.
     */
    private void _ensureOwnParameterContext () {
        // Adds macros bound to this state, and the returned context replaces the inherited
        // reference.
        if (_parentState != null && _parentState._parameterContext == _parameterContext) {
            _addLocalMacros();
        }
    }

    /**
     * Includes macro functions local to this instance.
     */
    private void _addLocalMacros () {
        // Both functions are constructed with this state, so each state that writes parameters or
        // labels gets its own pair.
        _parameterContext = _parameterContext.addMacros(Map.of(
                DimensionValueMacroFunction.NAME, new DimensionValueMacroFunction(this),
                MeasureNameMacroFunction.NAME, new MeasureNameMacroFunction(this)));
    }

    /**
     * Merges the current parameter values with the given parameter fragment.
     * @param map parameter fragment to merge.
     */
    public void setParameters (Map<Name, ParameterState> map) {
        checkFrozen();
        if (map == null || map.isEmpty()) return;
        _ensureOwnParameterContext();
        _parameterContext = _parameterContext.mergeParameters(map);
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().setParameters(map);
        }
    }

    /**
     * Returns the current parameter context.
     * @return current parameter context.
     */
    public ParameterContext getParameterContext () {
        return _parameterContext;
    }

    /**
     * Sets the data index and count fragment currently being processed.
     * @param index index.
     * @param count count.
     */
    public void setDataIndexAndCount (int index, int count) {
        checkFrozen();
        // Requires 0 <= index < count, so a count of 0 is always rejected. -1 is set only by
        // clearDataIndexAndCount or the root constructor.
        if (index < 0 || count < 0 || index >= count) throw new BugError("invalid data index and count (" + index + ", " + count + ")");
        _dataIndex = index;
        _dataCount = count;
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().setDataIndexAndCount(index, count);
        }
    }

    /**
     * Clears the data index and count parameters.
     */
    public void clearDataIndexAndCount () {
        checkFrozen();
        _dataIndex = -1;
        _dataCount = -1;
        if (getSplitChanges() != null) {
            _ensureOwnSplitChanges();
            getSplitChanges().clearDataIndexAndCount();
        }
    }

    /**
     * Returns the data index being processed.
     * @return data index.
     */
    public int getDataIndex () {
        return _dataIndex;
    }

    /**
     * Returns the data count being processed.
     * @return data count.
     */
    public int getDataCount () {
        return _dataCount;
    }

    /**
     * Applies defaults to the given state.
     * @param defaults cell defaults instruction.
     * @param dataOnly data-only processing flag.
     * @throws DiError on parsing error.
     */
    public void applyDefaults (SpringboardGrammar.DefaultsBase defaults, boolean dataOnly) throws DiError {
        // Parameters are resolved against the current context and merged before anything else. In
        // data-only mode, only parameters and data are applied.
        setParameters(ParameterUtils.getParameterStates(defaults.getParameters(), getParameterContext()));
        setData(Attributes.fromDataAttributes(defaults.getDataAttributes()));
        if (dataOnly) return;

        // Defaults go into the style default table, never into the current styles.
        setStyleDefaults(Attributes.fromStyleAttributes(defaults.getStyleAttributes()));
        for (var label: defaults.getInstructionLabels()) {
            var labelKey = label.getLabelKey();
            if (labelKey == null) {
                // A defaults label without a key is a BugError, whereas applyInstruction turns
                // such a label into an auto-label.
                throw new BugError("no label key in cell defaults");
            } else {
                setLabel(new Name(labelKey), label.getRawLabelText());
            }
        }
    }

    /**
     * Applies a new instruction to the compose state.
     * @param instruction instruction to apply.
     * @param dataOnly data-only processing flag.
     * @throws DiError on parsing error.
     */
    public void applyInstruction(SpringboardGrammar.Instruction instruction, boolean dataOnly) throws DiError {
        // Parameters are merged first so the role names below resolve with this instruction's own
        // parameter values.
        setParameters(ParameterUtils.getParameterStates(instruction.getParameters(), getParameterContext()));

        setData(Attributes.fromDataAttributes(instruction.getDataAttributes()));
        // Data-only processing stops here, so no styles, roles, labels or measure-name label are
        // set.
        if (dataOnly) return;

        setStyles(Attributes.fromStyleAttributes(instruction.getStyleAttributes()));
        
        for (var role: instruction.getRole()) {
            addRole(new Name(role.getRoleName(getParameterContext())));
        }
        
        var attributes = Attributes.fromDataAttributes(instruction.getDataAttributes());
        setData(attributes);

        // Computing this also sets the measure-name label as a side effect.
        var pendingAutoLabel = getAutoLabel(instruction, attributes);

        for (var label: instruction.getInstructionLabels()) {
            var key = label.getLabelKey();
            var text = label.getRawLabelText();
            if (key != null) {
                setLabel(new Name(key), text);
            } else {
                addAutoLabel(text);
                // Any unkeyed label takes the place of the measure-derived auto-label.
                pendingAutoLabel = null;
            }
        }
        // With no unkeyed label, the measure text becomes the next auto-label, after any keyed
        // labels have been set.
        if (pendingAutoLabel != null) {
            addAutoLabel(pendingAutoLabel);
        }
    }

    /**
     * Returns the default measure text for this instruction.
     * @param instruction instruction to get measure text for.
     * @param attributes current attribute table.
     * @return current measure text or null.
     */
    protected String getAutoLabel (SpringboardGrammar.Instruction instruction, Attributes attributes) {
        // A null table, or one holding neither measure key, yields null.
        if (attributes != null) {
            if (attributes.containsKey(Attributes.DATA_MEASURE)) {
                // measure + auxMeasure
                String auxSuffix = attributes.containsKey(Attributes.DATA_AUX_MEASURE) ? (" " + attributes.get(Attributes.DATA_AUX_MEASURE)) : "";
                String measureLabel = attributes.get(Attributes.DATA_MEASURE) + auxSuffix;
                setLabel(MeasureNameMacroFunction.MEASURE_NAME_LABEL, measureLabel);
                // The measure-name label holds the plain text; only the returned auto-label text
                // goes through MacroSource.encodeString.
                return MacroSource.encodeString(measureLabel);
            } else if (attributes.containsKey(Attributes.DATA_AUX_MEASURE)) {
                // An auxiliary measure alone becomes the auto-label but does not set the
                // measure-name label.
                return MacroSource.encodeString(attributes.get(Attributes.DATA_AUX_MEASURE));
            }
        }

        return null;
    }

    /**
     * Resets the auto-label counter to the parent state's value, dropping auto-label numbers
     * generated since.
     */
    public void rollbackAutoLabels () {
        // A root state has no parent and keeps its counter.
        if (_parentState == null) return;
        // Only the counter is reset. Labels already written stay, and later auto-labels reuse
        // their keys and overwrite them.
        _nextAutoLabelNum = _parentState._nextAutoLabelNum;
    }
}
