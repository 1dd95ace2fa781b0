/*
 * Gives a client-side view of an analysis table: it holds the table file and a composable
 * analysis, and answers label, style, quickview and window queries from them. It also keeps an
 * undo/redo history. dive and undive edit _tableFile's window list in place and reset the
 * next-window index. Callers wrap edits in makeUndoBlock, and the block's close pushes the state
 * captured when it opened. undo and redo swap the current state with the top of the other stack,
 * and both throw while a block is open. withComposable and clone build new instances carrying the
 * stack entries. toJson and fromJson round-trip the table SDL, the composed analysis and selected
 * UI strings.
 */
package com.zallabex.analysis.config.client;

import com.zallabex.analysis.compile.CompiledAnalysis;
import com.zallabex.analysis.compile.ParentInfo;
import com.zallabex.analysis.compose.ComposableAnalysis;
import com.zallabex.analysis.compose.ComposedAnalysis;
import com.zallabex.analysis.config.AnalysisConfigQuickview;
import com.zallabex.analysis.config.AnalysisConfigTable;
import com.zallabex.analysis.config.AnalysisConfigUtil;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.*;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.types.DateValue;
import com.zallabex.springboard.compose.table.ComposableTable;
import com.zallabex.springboard.config.Attributes;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.PropUiEnvironment;
import com.zallabex.springboard.util.UiEnvironment;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Stack;

import org.json.JSONObject;

public class AnalysisClientTable extends AnalysisConfigTable {
    /**
     * Captured once per instance at construction, so it does not change over the instance's life,
     * even if the calendar day turns.
     */
    public final DateValue today;

    /**
     * Snapshot of everything undo and redo restore: the table file, which window is current, and
     * the opaque external state.
     */
    static class UndoStackItem {
        AnalysisTableFile tableFile;
        OptionalInt nextWindowIndex;
        Object externalState;

        public UndoStackItem(
            AnalysisTableFile tableFile,
            OptionalInt nextWindowIndex,
            Object externalState
        ) {
            this.tableFile = tableFile;
            this.nextWindowIndex = nextWindowIndex;
            this.externalState = externalState;
        }
    }

    /**
     * _undoStack holds states older than the current one and _redoStack holds states left by undo;
     * _inUndoBlock is true between makeUndoBlock and the block's close.
     */
    protected final Stack<UndoStackItem> _undoStack = new Stack<>();
    protected final Stack<UndoStackItem> _redoStack = new Stack<>();
    protected boolean _inUndoBlock = false;

    /**
     * Index into the table's window list of the current window; dive treats an empty value as the
     * last window when it cuts the list.
     */
    protected OptionalInt _nextWindowIndex = OptionalInt.empty();

    /**
     * Opaque caller state saved and restored with each undo entry; UndoBlock compares it by
     * reference, not equals.
     */
    protected Object _externalState;

    private ComposableAnalysis _composable;

    public AnalysisClientTable(
        AnalysisTableFile tableFile,
        CompiledAnalysis compiledAnalysis,
        UiEnvironment uiEnv
    ) {
        this(tableFile, new ComposableAnalysis(compiledAnalysis), uiEnv);
    }

    public AnalysisClientTable(
        AnalysisTableFile tableFile,
        ComposedAnalysis composedAnalysis,
        UiEnvironment uiEnv
    ) {
        this(tableFile, new ComposableAnalysis(composedAnalysis), uiEnv);
    }

    public AnalysisClientTable(
        AnalysisTableFile tableFile,
        ComposableAnalysis composable,
        UiEnvironment uiEnv
    ) {
        this(tableFile, composable, uiEnv, null);
    }

    public AnalysisClientTable(
        AnalysisTableFile tableFile,
        ComposableAnalysis composable,
        UiEnvironment uiEnv,
        Object externalState
    ) {
        // A table already changed by the composable takes precedence over the tableFile argument.
        super(
            composable.changedTable.orElse(tableFile),
            composable.sourceInfo,
            composable.skin,
            uiEnv
        );
        _composable = composable;
        _nextWindowIndex = _composable.windowIndex;
        today = DateValue.today();
        _externalState = externalState;
        // Must run after _composable and _nextWindowIndex are set, since getWindow reads the index
        // and the dive-window fix reads the composable's rows.
        getWindow().ifPresent(window -> {
            if (window instanceof AnalysisClientDiveWindow cdw) {
                cdw._fixSelection(_getComposable().getTableRows().toList());
            }
        });
    }

    public final Object getExternalState() {
        return _externalState;
    }

    /**
     * Composes anew on every call; toJson depends on this.
     */
    public ComposedAnalysis getFullyComposed() {
        return _composable.compose();
    }

    public ComposableTable getComposableTable() {
        return _composable.getTableComposer();
    }

    public List<ParentInfo> getParentInfos() {
        return _composable.parentInfos;
    }

    ComposableAnalysis _getComposable() {
        return _composable;
    }

    /**
     * Keeps this table file and external state, but the constructor uses composed.changedTable
     * instead when present; history entries are carried over.
     */
    public final AnalysisClientTable withComposable(
        ComposableAnalysis composed
    ) {
        return _applyUndoRedoStacks(
            new AnalysisClientTable(_tableFile, composed, uiEnv, _externalState)
        );
    }

    @Override
    public final AnalysisClientTable clone() {
        // The table file is cloned so the copy's edits do not reach this instance; the constructor
        // uses that clone only when the composable has no changedTable.
        return _applyUndoRedoStacks(
            new AnalysisClientTable(
                _tableFile.clone(),
                _composable.withoutChangedTable(),
                uiEnv,
                _externalState
            )
        );
    }

    /**
     * addAll copies the item references, so both instances share the entries but push and pop on
     * separate stacks.
     */
    private AnalysisClientTable _applyUndoRedoStacks(
        AnalysisClientTable client
    ) {
        client._undoStack.addAll(_undoStack);
        client._redoStack.addAll(_redoStack);
        return client;
    }

    /**
     * Writes the table SDL, the freshly composed analysis and the UI strings; the undo history,
     * external state and _nextWindowIndex field are not written.
     */
    public final JSONObject toJson(boolean includeStack, boolean includeLocation) {
        return new JSONObject()
            .put("tableFile", _tableFile.getSdl().toJson())
            .put(
                "composedAnalysis",
                getFullyComposed().toJson(includeStack, includeLocation)
            )
            .put("uiEnvProps", _uiEnvPropsToJson());
    }

    /**
     * Rebuilds with null external state and empty undo/redo stacks; the window index comes from
     * the composed analysis.
     */
    public static AnalysisClientTable fromJson(JSONObject json) {
        return new AnalysisClientTable(
            AnalysisTableFile.attach(
                SDLTag.fromJson(json.getJSONObject("tableFile"))
            ),
            new ComposableAnalysis(
                ComposedAnalysis.fromJson(
                    json.getJSONObject("composedAnalysis")
                )
            ),
            new PropUiEnvironment(json.getJSONObject("uiEnvProps"))
        );
    }

    /**
     * Title, subtitle and endnote come from fixed label keys; a missing key gives an empty
     * Optional.
     */
    public Optional<String> getTitle() {
        return Optional.ofNullable(_composable.labels.get("TABLE_TITLE"));
    }

    public Optional<String> getSubtitle() {
        return Optional.ofNullable(_composable.labels.get("TABLE_SUBTITLE"));
    }

    public Optional<String> getEndnote() {
        return Optional.ofNullable(_composable.labels.get("TABLE_ENDNOTE"));
    }

    /**
     * Each label getter looks up its prefix plus the name and falls back to the name itself, so
     * with no "DIMENSION:region" label, region yields "region".
     */
    public String getDimensionLabel(Name name) {
        return _composable.labels.getOrDefault("DIMENSION:" + name, name.toString());
    }

    public String getDiveColumnLabel(Name name) {
        return _composable.labels.getOrDefault("DIVE_COLUMN:" + name, name.toString());
    }

    public String getDiveColumnExpandLabel(Name name) {
        return _composable.labels.getOrDefault("DIVE_COLUMN_EXPAND:" + name, name.toString());
    }

    public String getMatrixRowLabel(Name name) {
        return _composable.labels.getOrDefault("MATRIX_ROW:" + name, name.toString());
    }

    public String getMatrixColumnLabel(Name name) {
        return _composable.labels.getOrDefault("MATRIX_COLUMN:" + name, name.toString());
    }

    public String getMatrixColumnExpandLabel(Name name) {
        return _composable.labels.getOrDefault("MATRIX_COLUMN_EXPAND:" + name, name.toString());
    }

    public String getQuickviewLabel(Name name) {
        return _composable.labels.getOrDefault("QUICKVIEW:" + name, name.toString());
    }

    public final boolean canUndo() {
        return !_undoStack.isEmpty();
    }

    /**
     * Throws inside an undo block because the block's close would then push a snapshot taken
     * before the state was swapped.
     */
    public final void undo() {
        if (_inUndoBlock) {
            throw new BugError("can't undo in undo block");
        }
        if (canUndo()) {
            // The current table is cloned because dive and undive mutate _tableFile in place;
            // without it, the redo entry would change with later edits.
            _redoStack.push(
                new UndoStackItem(
                    _tableFile.clone(),
                    _nextWindowIndex,
                    _externalState
                )
            );
            UndoStackItem item = _undoStack.pop();
            _tableFile = item.tableFile;
            _nextWindowIndex = item.nextWindowIndex;
            _externalState = item.externalState;
        }
    }

    /**
     * Records the state at open and, on close, pushes it onto the undo stack so one undo reverts
     * every edit made inside the block.
     */
    protected class UndoBlock implements Closeable {
        private AnalysisTableFile _tableClone;
        private Object _externalStateClone;
        private OptionalInt _nextWindowIndexClone;

        UndoBlock() {
            // Cloned for the same reason as in undo: edits inside the block mutate _tableFile
            // itself.
            _tableClone = _tableFile.clone();
            _nextWindowIndexClone = _nextWindowIndex;
            _externalStateClone = _externalState;
            _inUndoBlock = true;
        }

        @Override public void close() {
            UndoStackItem prev = _undoStack.isEmpty() ?
                null :
                _undoStack.peek();
            // Skips the push when the snapshot's table equals the top entry's and the external
            // state is the same object; the window index is not compared.
            if (
                prev == null ||
                !prev.tableFile.equals(_tableClone) ||
                prev.externalState != _externalStateClone
            ) {
                _undoStack.push(
                    new UndoStackItem(
                        _tableClone,
                        _nextWindowIndexClone,
                        _externalStateClone
                    )
                );
                // A new undo entry discards the redo history.
                _redoStack.clear();
            }
            _inUndoBlock = false;
        }
    }

    /**
     * Meant for try-with-resources; a second block before the first closes throws.
     */
    public final Closeable makeUndoBlock() {
        if (_inUndoBlock) {
            throw new BugError("nested undo blocks");
        }
        return new UndoBlock();
    }

    public final boolean canRedo() {
        return !_redoStack.isEmpty();
    }

    /**
     * Mirror of undo: saves the current state on the undo stack and restores the top redo entry;
     * no-op when none.
     */
    public final void redo() {
        if (_inUndoBlock) {
            throw new BugError("can't redo in undo block");
        }
        if (canRedo()) {
            _undoStack.push(
                new UndoStackItem(
                    _tableFile.clone(),
                    _nextWindowIndex,
                    _externalState
                )
            );
            UndoStackItem item = _redoStack.pop();
            _tableFile = item.tableFile;
            _nextWindowIndex = item.nextWindowIndex;
            _externalState = item.externalState;
        }
    }

    /**
     * Throws when the quickview is not selected; a DIMENSION-type quickview gets the dimension
     * subclass with its config tag cast to DimensionQuickviewConfig.
     */
    @Override public AnalysisClientQuickview getQuickview(Name quickview) {
        Optional<Quickview> opt = _getQuickviewTag(quickview);
        if (opt == null || opt.isEmpty()) {
            throw new BugError("quickview \"" + quickview + "\" is not selected");
        }
        if (_getQuickviewType(quickview) == AnalysisConfigQuickview.Type.DIMENSION) {
            return new AnalysisClientDimensionQuickview(
                this,
                quickview,
                _getQuickviewConfigTag(quickview).map(c -> (DimensionQuickviewConfig)c),
                opt.get()
            );
        } else {
            return new AnalysisClientQuickview(
                this,
                quickview,
                _getQuickviewConfigTag(quickview),
                opt.get()
            );
        }
    }

    /**
     * Throws BugError unless the current-date quickview is selected.
     */
    @Override public AnalysisClientCurrentDateQuickview getCurrentDateQuickview() {
        if (!isCurrentDateQuickviewSelected()) {
            throw new BugError("current date quickview is not selected");
        }
        return new AnalysisClientCurrentDateQuickview(
            this,
            _getCurrentDateQuickviewConfigTag(),
            _getCurrentDateQuickviewTag().get()
        );
    }

    /**
     * Throws BugError unless the calendar quickview is selected.
     */
    @Override public AnalysisClientCalendarQuickview getCalendarQuickview() {
        if (!isCalendarQuickviewSelected()) {
            throw new BugError("calendar quickview is not selected");
        }
        return new AnalysisClientCalendarQuickview(
            this,
            _getCalendarQuickviewConfigTag(),
            _getCalendarQuickviewTag().get()
        );
    }

    public final OptionalInt getNextWindowIndex() {
        return _nextWindowIndex;
    }

    /**
     * Builds a new client window wrapper on each call via _makeWindow.
     */
    public final Optional<AnalysisClientWindow> getWindow() {
        return _getWindowTag(_nextWindowIndex).map(tag -> _makeWindow(tag));
    }

    /**
     * Derives a new window from the current one, cuts off windows after the current one, appends
     * the new one and makes the end of the list current. Chart windows take exactly one dimension;
     * any other kind yields a dive window whose cross columns are reshaped.
     */
    public final void dive(List<Name> dimensions) {
        Window priorTag = _getWindowTag(_nextWindowIndex).orElse(null);
        Window newTag;
        if (priorTag instanceof LinearChartWindow lcw) {
            newTag = lcw.clone();
            ((LinearChartWindow) newTag).setActions(null);
            ((LinearChartWindow) newTag).setSelection(null);
            // The new tag is not yet attached, so throwing here leaves the table unchanged.
            if (dimensions.size() != 1) {
                throw new BugError("Only one dimension is allowed in each chart window");
            }
            // Each requested name is passed through fixName against the dimensions the table
            // offers before it is stored.
            List<Name> tableDimensions = getAvailableDimensions();
            ((LinearChartWindow) newTag).setDimension(
                new DiveWindowDimension(
                    AnalysisConfigUtil.fixName(dimensions.get(0), "dimension", tableDimensions).toString()
                )
            );
        } else if (priorTag instanceof PieChartWindow pcw) {
            newTag = pcw.clone();
            ((PieChartWindow) newTag).setActions(null);
            ((PieChartWindow) newTag).setSelection(null);
            if (dimensions.size() != 1) {
                throw new BugError("Only one dimension is allowed in each chart window");
            }
            List<Name> tableDimensions = getAvailableDimensions();
            ((PieChartWindow) newTag).setDimension(
                new DiveWindowDimension(
                    AnalysisConfigUtil.fixName(dimensions.get(0), "dimension", tableDimensions).toString()
                )
            );
        } else {
            // A prior dive window is cloned to keep its columns; any other prior window, or none,
            // starts a fresh dive window.
            DiveWindow dw;
            if (priorTag instanceof DiveWindow dw1) {
                dw = dw1.clone();
            } else {
                dw = new DiveWindow();
            }
            dw.setActions(null);
            dw.setSelection(null);
            DiveWindowDimensions dwDimensions = new DiveWindowDimensions();
            List<Name> tableDimensions = getAvailableDimensions();
            for (Name dimension : dimensions) {
                dwDimensions.dimensionsAppend(
                    AnalysisConfigUtil.fixName(dimension, "dimension", tableDimensions).toString()
                );
            }
            dw.setDimensions(dwDimensions);
            DiveWindowColumns dwColumns = dw.getColumns();
            if (dwColumns != null) {
                // Names of plain columns already present, so replacing a cross below never adds a
                // duplicate column.
                var existingNames = new HashSet<Name>();
                for (var col : dwColumns.getColumns()) {
                    if (col instanceof DiveWindowColumn dwc) {
                        existingNames.add(new Name(dwc.getColumnName()));
                    }
                }
                // Dimensions now fixed by the dive: the requested ones plus those in the prior
                // dive window's selected cross cells.
                var diveName =  new HashSet<Name>(dimensions);
                if (priorTag instanceof DiveWindow pdw) {
                    var priorSelection = pdw.getSelection();
                    if (priorSelection != null) {
                        for (var crossCell : priorSelection.getCrossCell()) {
                            for (var sdim : crossCell.getCrossColumn().getDimensions()) {
                                diveName.add(new Name(sdim.getDimensionName()));
                            }
                        }
                    }
                }
                // A cross column left with no dimensions outside diveName is replaced in place by
                // its subcolumns; one that loses only some keeps the rest. Inserted entries are
                // plain DiveWindowColumns, so later indices that land on them change nothing.
                // Example: columns [A, cross(region){X}], diving on region, become [A, X's
                // subcolumns not already named].
                for (int i = 0; i < dwColumns.getColumns().size(); ++i) {
                    if (dwColumns.getColumns().get(i) instanceof DiveWindowCross dwcross) {
                        List<DiveWindowDimension> residualDimensions = dwcross.getDimensions()
                            .getDimensions()
                            .stream()
                            .filter(d -> !diveName.contains(new Name(d.getDimensionName())))
                            .toList();
                        if (residualDimensions.size() == 0) {
                            // no residual dimensions, replace with equivalent columns
                            dwColumns.columnsRemove(i);
                            // Inserts start where the cross was, keeping its position in the
                            // column order.
                            int ii = i;
                            for (var ccol : dwcross.getColumns().getColumns()) {
                                for (var subcol : AnalysisConfigUtil.getCrossColumnItemSubcolumns(_tableFile, ccol)) {
                                    if (!existingNames.contains(subcol.getName())) {
                                        DiveWindowColumn dwc = new DiveWindowColumn(
                                            subcol.getName().toString()
                                        );
                                        dwColumns.columnsInsert(ii++, dwc);
                                        existingNames.add(subcol.getName());
                                    }
                                }
                            }
                        } else if (residualDimensions.size() < dwcross.getDimensions().getDimensions().size()) {
                            // residual dimensions, replace with smaller cross
                            dwcross.getDimensions().setDimensions(residualDimensions);
                            // The remaining cross has fewer dimensions, so the at-values of each
                            // subcolumn getCrossColumnItemSubcolumns resolves are reset.
                            for (var ccol : dwcross.getColumns().getColumns()) {
                                for (var subcol : AnalysisConfigUtil.getCrossColumnItemSubcolumns(_tableFile, ccol)) {
                                    subcol.setAtValues(new ArrayList<>());
                                }
                            }

                        }
                    }
                }
            }
            newTag = dw;
        }

        TableWindows windowsTag = _tableFile.getWindows();
        if (windowsTag == null) {
            windowsTag = new TableWindows();
            _tableFile.setWindows(windowsTag);
        }
        // Keeps windows 0 through the current index; an empty index keeps them all. Example: [w0,
        // w1, w2] with index 0 becomes [w0, new]; with an empty index, [w0, w1, w2, new].
        windowsTag.setWindows(
            windowsTag.getWindows().subList(
                0,
                1 + _nextWindowIndex.orElse(windowsTag.getWindows().size() - 1)
            )
        );
        windowsTag.windowsAppend(newTag);
        // Cleared so later dives treat the appended window as the current end.
        _nextWindowIndex = OptionalInt.empty();
    }

    /**
     * Returns to the window before the last; with a single window the count check below skips the
     * removals.
     */
    public final void undive() {
        undive(getWindowCount() - 2);
    }

    /**
     * Drops every window after windowIndex and clears the selection of the one now last; an index
     * at or past the end removes nothing.
     */
    public final void undive(int windowIndex) {
        TableWindows windowsTag = _tableFile.getWindows();
        if (windowsTag == null) {
            return;
        }
        int count = getWindowCount();
        if (count > 1) {
            for (int i = count - 1; i > windowIndex; --i) {
                windowsTag.windowsRemove(i);
            }
            Window priorWindow = windowsTag.getWindows().get(windowIndex);
            if (priorWindow instanceof DiveWindow dw) {
                dw.setSelection(null);
            } else if (priorWindow instanceof LinearChartWindow lcw) {
                lcw.setSelection(null);
            } else if (priorWindow instanceof PieChartWindow pcw) {
                pcw.setSelection(null);
            } else {
                // Matrix or other window types reach here after the removals above have already
                // happened.
                throw new BugError("bad prior window in undive");
            }
        }
        _nextWindowIndex = OptionalInt.empty();
    }

    /**
     * Style getters resolve fixed role names through _getSpecialRoleAttributes.
     */
    public final Attributes getBreadcrumbStyleAttributes() {
        return _getSpecialRoleAttributes(new Name("dive-parent"));
    }

    public final Attributes getParentInfoStyleAttributes() {
        return _getSpecialRoleAttributes(new Name("parent-info"));
    }

    public final Attributes getTitleStyleAttributes() {
        return _getSpecialRoleAttributes(new Name("title"));
    }

    public final Attributes getSubtitleStyleAttributes() {
        return _getSpecialRoleAttributes(new Name("subtitle"));
    }

    public final Attributes getEndnoteStyleAttributes() {
        return _getSpecialRoleAttributes(new Name("endnote"));
    }

    public final Attributes getIconButtonStyleAttributes() {
        return _getSpecialRoleAttributes(new Name("icon-button"));
    }

    @Override protected List<DiveColumnExpandConfig> _getDiveColumnExpandConfigsFor(Name column) {
        return super._getDiveColumnExpandConfigsFor(column);
    }

    /**
     * Throws when the group is missing, unlike the subcolumn lookup below, which returns null when
     * the group or its subcolumns are absent.
     */
    protected DiveColumnGroupConfig _getDiveColumnGroupConfig(Name groupName) {
        DiveColumnGroupConfig tag = _getDiveColumnGroupConfigTag(groupName);
        if (tag == null) {
            throw new BugError("column group \"" + groupName + "\" not found");
        }
        return tag;
    }

    protected List<DiveColumnConfig> _getDiveColumnGroupSubcolumnTags(
        Name groupName
    ) {
        DiveColumnGroupConfig dcgc =
            _getDiveColumnGroupConfigTag(groupName);
        if (dcgc != null) {
            DiveColumnGroupSubcolumns dcgs =
                dcgc.getSubcolumns();
            if (dcgs != null) {
                return dcgs.getSubcolumns();
            }
        }
        return null;
    }

    /**
     * Same split as the dive column groups: this throws when missing, the subrow lookup returns
     * null.
     */
    protected MatrixRowGroupConfig _getMatrixRowGroupConfig(Name groupName) {
        MatrixRowGroupConfig tag = _getMatrixRowGroupConfigTag(groupName);
        if (tag == null) {
            throw new BugError("row group \"" + groupName + "\" not found");
        }
        return tag;
    }

    protected List<MatrixRowConfig> _getMatrixRowGroupSubrowTags(
        Name groupName
    ) {
        MatrixRowGroupConfig mrgc =
            _getMatrixRowGroupConfigTag(groupName);
        if (mrgc != null && mrgc.getSubrows() != null) {
            return mrgc.getSubrows().getSubrows();
        }
        return null;
    }

    @Override protected List<MatrixColumnExpandConfig> _getMatrixColumnExpandConfigsFor(Name column) {
        return super._getMatrixColumnExpandConfigsFor(column);
    }

    /**
     * Throws when missing; _getMatrixColumnGroupSubcolumnTags returns null instead.
     */
    protected MatrixColumnGroupConfig _getMatrixColumnGroupConfig(
        Name groupName
    ) {
        MatrixColumnGroupConfig tag = _getMatrixColumnGroupConfigTag(groupName);
        if (tag == null) {
            throw new BugError("column group \"" + groupName + "\" not found");
        }
        return tag;
    }

    protected List<MatrixColumnConfig> _getMatrixColumnGroupSubcolumnTags(
        Name groupName
    ) {
        MatrixColumnGroupConfig mcgc =
            _getMatrixColumnGroupConfigTag(groupName);
        if (mcgc != null) {
            MatrixColumnGroupSubcolumns mcgs =
                mcgc.getSubcolumns();
            if (mcgs != null) {
                return mcgs.getSubcolumns();
            }
        }
        return null;
    }

    /**
     * Starts from the skin's cell defaults, then merges, in list order, every role definition with
     * exactly one role name that matches; a null skin gives empty attributes.
     */
    protected Attributes _getSpecialRoleAttributes(Name name) {
        Attributes attrs = new Attributes();
        if (_composable.skin != null) {
            var dc = _composable.skin.getCellDefaults();
            if (dc != null) {
                attrs.putAll(Attributes.fromStyleAttributes(dc.getStyleAttributes()));
            }
        }
        if (_composable.skin != null) {
            var roleDefs = _composable.skin.getRoleDefinitions();
            if (roleDefs != null) {
                for (var roleDef : roleDefs.getRoles()) {
                    if (roleDef.getRoleName().size() == 1 && name.matches(roleDef.getRoleName().get(0))) {
                        attrs.putAll(Attributes.fromStyleAttributes(roleDef.getStyleAttributes()));
                    }
                }
            }
        }
        return attrs;
    }

    /**
     * Maps each window tag type to its client wrapper; any other type throws, naming the tag's SDL
     * name.
     */
    @Override protected AnalysisClientWindow _makeWindow(Window window) {
        if (window instanceof DiveWindow dive) {
            return new AnalysisClientDiveWindow(this, dive);
        } else if (window instanceof MatrixWindow matrix) {
            return new AnalysisClientMatrixWindow(this, matrix);
        } else if (window instanceof LinearChartWindow lchart) {
            return new AnalysisClientLinearChartWindow(this, lchart);
        } else if (window instanceof PieChartWindow pchart) {
            return new AnalysisClientPieChartWindow(this, pchart);
        } else {
            throw new BugError(
                "window type \"" + window.getSdl().getName() + "\""
            );
        }
    }

    /**
     * Records uiEnv's local string for each fixed key so fromJson can rebuild a PropUiEnvironment
     * from them.
     */
    private JSONObject _uiEnvPropsToJson() {
        JSONObject json = new JSONObject();
        for (String name : List.of(
            "no-values",
            "all-values",
            "n-values",
            "n-rows",
            "calendar",
            "current-date"
        )) {
            json.put(name, uiEnv.getLocalString(name, "{0}"));
        }
        return json;
    }
}
