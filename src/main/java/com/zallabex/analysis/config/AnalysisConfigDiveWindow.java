/*
 * Wraps one dive window of an analysis table configuration as an editable tabular view. It reads
 * and rewrites the window's grammar tag and asks the owning table for available names, column
 * configs and dimension-count settings. Row dimensions form one flattened list: the selected main
 * dimensions, then each expand level in turn, and most edits turn a flattened index into a main
 * position or an expand depth before calling AnalysisConfigUtil. Columns are a sequence of plain
 * columns, column groups and crosses whose positions match getSelectedColumns. After structural
 * edits, _fixActions prunes sort and focus actions that no longer refer to anything shown, so it
 * must run once the dimensions and columns it checks are in place.
 */
package com.zallabex.analysis.config;

import com.zallabex.analysis.AnalysisDeprecations;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.*;
import com.zallabex.springboard.util.ArrayUtils;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Holds no state beyond the two references; every getter re-reads the window tag, so the counts
 * and lists it returns always reflect the tag's current contents.
 */
public class AnalysisConfigDiveWindow implements AnalysisConfigTabularWindow {

    /**
     * Owning table, consulted for available dimensions and columns, column configs, totals
     * placement and the table-level dimension-count list.
     */
    public final AnalysisConfigTable table;
    /**
     * Grammar tag that every edit mutates; several edits store null rather than an empty tag when
     * a section such as columns or actions becomes empty.
     */
    public final DiveWindow window;

    // constructor

    protected AnalysisConfigDiveWindow(AnalysisConfigTable table,
            DiveWindow window) {
        this.table = table;
        this.window = window;
    }

    // interface AnalysisConfigTabularWindow

    @Override
    public final boolean isTabular() {
        return true;
    }

    @Override
    public final boolean isChart() {
        return false;
    }

    @Override
    public final int getHeaderRowCount() {
        // Header rows stack as an optional group row, one row per cross dimension level, the
        // column-name row, then a totals row when totals come first; a window with a group, a
        // two-dimension cross and leading totals gives 1 + 2 + 1 + 1 = 5.
        int headers = 0;
        if (this.hasColumnGroups())
            headers += 1;
        headers += this.getCrossHeaderRowCount();
        // The column-name row is counted even when the window has no columns.
        headers += 1;

        if (this._hasTotalsRow() && !this.table.areTotalsAfter())
            headers += 1;

        return headers;
    }

    @Override
    public final int getFooterRowCount() {
        int footers = 0;

        // The totals row lands here only when the table puts totals after the body; one more row
        // holds chart scales for bullet columns.
        if (this._hasTotalsRow() && this.table.areTotalsAfter())
            footers += 1;

        if (this.hasScales())
            footers += 1;

        return footers;
    }

    @Override
    public final int getHeaderColumnCount() {
        int count = this.getMainAndExpandDimensions().size();
        // With a multitab-indented table all row dimensions share one indented header column, so 3
        // dimensions give 1 column while 0 dimensions still give 0.
        return this.table.isMultitabIndented() ? Math.min(count, 1) : count;
    }

    @Override
    public final boolean hasColumnGroups() {
        DiveWindowColumns columns = this.window.getColumns();
        if (columns != null) {
            // Returns at the first group found; only items before it are type-checked, so an
            // unknown item type raises BugError only if it precedes every group.
            for (DiveWindowColumnItem colTag : columns.getColumns()) {
                if (colTag instanceof DiveWindowColumn) {

                } else if (colTag instanceof DiveWindowColumnGroup) {
                    return true;
                } else if (colTag instanceof DiveWindowCross) {

                } else {
                    throw new BugError("unrecogized column type " + colTag.getSdl().getName());
                }
            }
        }
        return false;
    }

    @Override
    public final boolean hasScales() {
        DiveWindowColumns columns = this.window.getColumns();
        // Delegates to the recursive scan over plain columns, group subcolumns and cross
        // subcolumns; a window without a columns tag has no scale row.
        if (columns != null)
            return this._columnsHaveScaledCharts(columns.getColumns());
        else
            return false;
    }

    public final int getCrossHeaderRowCount() {
        int headers = 0;
        DiveWindowColumns columns = this.window.getColumns();
        if (columns != null) {
            for (DiveWindowColumnItem colTag : columns.getColumns()) {
                if (colTag instanceof DiveWindowColumn) {
                    // nop
                } else if (colTag instanceof DiveWindowColumnGroup) {
                    // nop
                } else if (colTag instanceof DiveWindowCross) {
                    DiveWindowCross crossColumn = (DiveWindowCross) colTag;
                    DiveWindowCrossDimensions dimensions = crossColumn.getDimensions();
                    // Crosses may differ in depth, so the deepest one sets the row count: crosses
                    // over one and three dimensions give 3, and plain columns and groups add
                    // nothing.
                    headers = Math.max(dimensions.getDimensions().size(), headers);
                } else {
                    throw new BugError("unrecogized column type " + colTag.getSdl().getName());
                }
            }
        }
        return headers;
    }

    // dimensions

    public final List<Name> getSelectedDimensions() {
        // Builds a new mutable list of new Name objects on each call; changing it does not touch
        // the tag until it is passed back through selectDimensions.
        List<Name> dimensions = new ArrayList<>();
        DiveWindowDimensions dimensionsTag = this.window.getDimensions();

        if (dimensionsTag != null) {
            for (DiveWindowDimension dimTag : dimensionsTag.getDimensions())
                dimensions.add(new Name(dimTag.getDimensionName()));
        }

        return dimensions;
    }

    public final List<Name> getMainAndExpandDimensions() {
        List<Name> dimensions = this.getSelectedDimensions();

        List<Name> expandDims;
        // Each expand level is looked up at the flattened index where it would start: selected
        // [A,B] with expands [C] and [D,E] asks for depth 2, then 3, then 5, giving [A,B,C,D,E].
        // The loop ends only when the helper returns null.
        while ((expandDims = this.getExpandDimensionsAtDepth(dimensions.size())) != null)
            dimensions = ArrayUtils.concat(dimensions, expandDims);

        return dimensions;
    }

    /**
     * Here `after` is the dimension being inserted and `dim` is the anchor it goes behind; a null
     * anchor means append to the main dimensions.
     */
    public final void addDimensionAfter(Name dim, Name after) {
        // The inserted name is passed through fixName against the table's available dimensions,
        // and the result of that call is what gets stored.
        after = AnalysisConfigUtil.fixName(after, "dimension",
                this.table.getAvailableDimensions());

        List<Name> dimensions = this.getSelectedDimensions();

        // With nothing selected, only an append is accepted; naming an anchor then is a BugError.
        if (dimensions.isEmpty()) {
            if (dim != null)
                throw new BugError("no selected dimension \"" + dim + "\"");
            else {
                // Edits to the main list go through selectDimensions, which also clears every
                // expand level and prunes actions.
                this.selectDimensions(List.of(after));
                return;
            }
        } else if (dim == null) {
            dimensions.add(after);
            this.selectDimensions(dimensions);
            return;
        }

        int depth = dimensions.indexOf(dim);
        if (depth != -1) {
            dimensions.add(depth + 1, after);
            this.selectDimensions(dimensions);
            return;
        }

        dimensions = this.getMainAndExpandDimensions();
        depth = dimensions.indexOf(dim);
        if (depth != -1) {
            List<DiveWindowDimensionExpand> expands = this.window
                    .getDimensions().getExpands();
            // An anchor found only in the flattened list becomes an expand depth one past the
            // anchor: main [A,B] with expand [C] and anchor C at index 2 gives 2 - 2 + 1 = 1. This
            // path leaves actions untouched.
            depth = depth - this.getSelectedDimensions().size() + 1;
            AnalysisConfigUtil.addExpandDimension(expands, depth, after);
            return;
        }

        // The anchor is in neither the main list nor any expand level.
        throw new BugError("no selected dimension \"" + dim + "\"");
    }

    public final void removeDimension(Name dim) {
        DiveWindowDimensions dimensionsTag = this.window.getDimensions();
        if (dimensionsTag == null)
            throw new BugError("no dimensions tag");

        List<Name> dimensions = this.getSelectedDimensions();

        int depth = dimensions.indexOf(dim);
        if (depth != -1) {
            // Removing a main dimension also removes the value at the same index from every
            // expand, keeping each expand's value list aligned with the main dimensions by
            // position.
            dimensionsTag.dimensionsRemove(depth);

            List<DiveWindowDimensionExpand> expands = dimensionsTag
                    .getExpands();
            for (DiveWindowDimensionExpand expand : expands)
                expand.dimensionValuesRemove(depth);

            // With no main dimensions left every expand level is cleared too, and the emptied tag
            // is still written back rather than set to null.
            if (dimensionsTag.getDimensions().size() == 0)
                this.clearExpands();

            this.window.setDimensions(dimensionsTag);
        } else {
            List<Name> allDimensions = this.getMainAndExpandDimensions();
            depth = allDimensions.indexOf(dim);
            if (depth == -1)
                throw new BugError("no selected dimension \"" + dim + "\"");
            else
                depth = depth - dimensions.size(); // turn into expand depth

            AnalysisConfigUtil.removeExpandDimension(dimensionsTag, depth);
        }

        // Runs after both branches so that sort and focus actions naming the removed dimension are
        // dropped.
        this._fixActions();
    }

    public final void selectDimensions(List<Name> dimensions) {
        // An unchanged selection returns early and keeps expands and actions as they are; equality
        // follows list order, so a reordering counts as a change.
        if (dimensions.equals(this.getSelectedDimensions())) {
            return;
        }

        // A fresh tag replaces the old one, so expands on the old tag are discarded; clearExpands
        // below acts only on the new tag.
        DiveWindowDimensions dimensionsTag = new DiveWindowDimensions();
        List<Name> availableDimensions = this.table.getAvailableDimensions();

        if (dimensions.size() > 0) {
            for (Name dim : dimensions) {
                dim = AnalysisConfigUtil.fixName(dim, "dimension",
                        availableDimensions);
                dimensionsTag.dimensionsAppend(dim.toString());
            }

            // An empty list removes the dimensions tag altogether instead of storing an empty one.
            this.window.setDimensions(dimensionsTag);
        } else
            this.window.setDimensions(null);

        this.clearExpands();

        this._fixActions();
    }

    public final void switchDimension(Name toRemove, Name toAdd) {
        DiveWindowDimensions dimensionsTag = this.window.getDimensions();
        if (dimensionsTag == null)
            throw new BugError("no selected dimension \"" + toRemove + "\"");

        List<Name> dimensions = this.table.getAvailableDimensions();

        // find and replace the dimension in the dimensions list
        boolean observed = false;
        for (DiveWindowDimension dimTag : dimensionsTag.getDimensions()) {
            // Swaps rather than just replaces: a slot holding toRemove becomes toAdd, and a slot
            // already holding toAdd becomes toRemove, so selected [A,B,C] switched with (A,C)
            // becomes [C,B,A].
            if (toRemove.matches(dimTag.getDimensionName())) {
                observed = true;
                Name dim = AnalysisConfigUtil.fixName(toAdd, "dimension", dimensions);
                dimTag.setDimensionName(dim.toString());
            } else if (toAdd.matches(dimTag.getDimensionName())) {
                Name dim = AnalysisConfigUtil.fixName(toRemove, "dimension", dimensions);
                dimTag.setDimensionName(dim.toString());
            }
        }

        // repeat for expands
        List<DiveWindowDimensionExpand> expands = dimensionsTag.getExpands();
        // Expands get the same swap, and a hit there alone is enough for the call to succeed.
        if (AnalysisConfigUtil.switchExpandDimension(expands, toRemove, toAdd, dimensions))
            observed = true;

        if (!observed)
            throw new BugError("no selected dimension \"" + toRemove + "\"");

        this._fixActions();
    }

    public final boolean canMoveDimension(Name toMove, Name after) {
        List<Name> dimensions = this.getMainAndExpandDimensions();
        int moveDepth = dimensions.indexOf(toMove);
        if (moveDepth < 0)
            throw new BugError("no selected dimension \"" + toMove + "\"");

        int afterDepth = dimensions.indexOf(after);
        if (afterDepth < 0)
            throw new BugError("no selected dimension \"" + after + "\"");

        // A move is allowed only within one level, meaning both in the main list or both in the
        // same expand level. Main [A,B] with levels [C,D] and [E]: C after D gives indices 2 and
        // 3, both below the first level's end of 4, so true; D after E gives 3 and 4, which
        // straddle 4, so false.
        int depth = this.getSelectedDimensions().size();

        if (moveDepth < depth && afterDepth < depth)
            return true;
        else if (moveDepth >= depth && afterDepth >= depth) {
            List<Name> expand;

            while ((expand = this.getExpandDimensionsAtDepth(depth)) != null) {
                depth += expand.size();

                if (moveDepth < depth && afterDepth < depth)
                    return true;
                else if (moveDepth >= depth && afterDepth >= depth)
                    continue;
                else
                    return false;
            }

            throw new BugError("canMoveDimension failed");
        } else
            return false;
    }

    public final void moveDimension(Name toMove, Name after) {
        List<Name> main = this.getSelectedDimensions();

        List<Name> dimensions = this.getMainAndExpandDimensions();
        int moveDepth = dimensions.indexOf(toMove);
        int afterDepth = dimensions.indexOf(after);

        // Unknown or identical names return silently, unlike canMoveDimension, which throws for
        // unknown names.
        if (moveDepth < 0 || afterDepth < 0)
            return;
        if (moveDepth == afterDepth)
            return;

        DiveWindowDimensions dimensionsTag = this.window.getDimensions();
        if (dimensionsTag == null)
            throw new BugError("no dimensions tag");

        if (moveDepth < main.size() && afterDepth < main.size()) {
            // in main
            DiveWindowDimension dimTag = dimensionsTag.getDimensions()
                    .get(moveDepth);
            // The moved tag is removed and reinserted at the anchor's original index, so it takes
            // the anchor's place: [A,B,C] moving A to C gives [B,C,A], while moving C to A gives
            // [C,A,B].
            dimensionsTag.dimensionsRemove(moveDepth);
            dimensionsTag.dimensionsInsert(afterDepth, dimTag);

            // update expands
            List<DiveWindowDimensionExpand> expands = dimensionsTag
                    .getExpands();
            for (DiveWindowDimensionExpand expand : expands) {
                List<String> values = expand.getDimensionValues();
                // Each expand's value list gets the same remove-and-insert so the values stay
                // paired with their main dimension.
                String value = values.remove(moveDepth);
                values.add(afterDepth, value);
                expand.setDimensionValues(values);
            }
        } else {
            // in expand
            moveDepth -= main.size(); // turn to expand depth
            afterDepth -= main.size();
            List<DiveWindowDimensionExpand> expands = dimensionsTag
                    .getExpands();
            if (AnalysisConfigUtil.moveExpandDimension(expands, moveDepth, afterDepth))
                return;
            else
                return;
        }
    }

    public final boolean areDimensionCountsExpanded() {
        if (!this.table.areDimensionCountsEnabled())
            throw new BugError("dimension count columns not enabled");

        // Counts are kept on the table, but expansion is a per-window flag; the result is true
        // only when the flag is set and at least one count is selected.
        return this.window.getExpandDimensionCountColumns() && (this.table
                .getSelectedDimensionCounts().size() > 0);
    }

    public final void expandDimensionCounts(boolean expand) {
        if (!this.table.areDimensionCountsEnabled())
            throw new BugError("dimension counts are not enabled");

        this.window.setExpandDimensionCountColumns(expand);
    }

    public void addDimensionCountAfter(Name after, Name dim) {
        // Unlike addDimensionAfter, `after` is the anchor here and `dim` is the count being added.
        // A missing or null anchor appends at the end, duplicates are not checked, and the list is
        // stored on the table, not on the window.
        List<Name> counts = this.table.getSelectedDimensionCounts();
        int index = counts.indexOf(after);
        if (index != -1)
            counts.add(index + 1, dim);
        else
            counts.add(dim);
        this.table.setSelectedDimensionCounts(counts);
    }

    public void removeDimensionCount(Name dim) {
        List<Name> counts = this.table.getSelectedDimensionCounts();
        int index = counts.indexOf(dim);
        // Names that are not selected are ignored.
        if (index != -1) {
            counts.remove(index);
            this.table.setSelectedDimensionCounts(counts);
        }
    }

    public void moveDimensionCount(Name from, Name to) {
        List<Name> counts = this.table.getSelectedDimensionCounts();

        // Both names go through fixName against the current counts.
        from = AnalysisConfigUtil.fixName(from, "dimension count", counts);
        to = AnalysisConfigUtil.fixName(to, "dimension count", counts);

        int fromPos = counts.indexOf(from);
        int toPos = counts.indexOf(to);

        if (fromPos < 0)
            return;
        else if (toPos < 0)
            return;
        else if (fromPos == toPos)
            return;

        // The two entries trade places rather than shifting the others: [X,Y,Z] moving X to Z
        // gives [Z,Y,X].
        counts.set(fromPos, to);
        counts.set(toPos, from);

        this.table.setSelectedDimensionCounts(counts);
    }

    // columns

    @Override
    public final List<Name> getAvailableColumns() {
        return this.table.getAvailableDiveColumns();
    }

    @Override
    public final List<Name> getSelectedColumns() {
        // One entry per column item, with groups listed by group name and each cross as null, so
        // indices line up with addColumnAt, removeColumnAt and getColumnAt.
        List<Name> selected = new ArrayList<>();

        DiveWindowColumns columnsTag = this.window.getColumns();
        if (columnsTag != null) {
            for (DiveWindowColumnItem colTag : columnsTag.getColumns()) {
                if (colTag instanceof DiveWindowColumn) {
                    Name col = new Name(((DiveWindowColumn) colTag).getColumnName());
                    selected.add(col);
                } else if (colTag instanceof DiveWindowColumnGroup) {
                    Name group = new Name(((DiveWindowColumnGroup) colTag).getGroupName());
                    selected.add(group);
                } else if (colTag instanceof DiveWindowCross) {
                    selected.add(null);
                } else {
                    throw new BugError("unrecognized column type "
                            + colTag.getSdl().getName());
                }
            }
        }

        return selected;
    }

    @Override
    public final List<Name> getColumnsForAdding() {
        List<Name> selected = this.getSelectedColumns();
        // Anything already selected, plain columns and groups alike, is filtered out of the
        // available list.
        return this.getAvailableColumns().stream()
                .filter((col) -> !selected.contains(col)).toList();
    }

    @Override
    public final List<Name> getColumnsForSwitching(int index) {
        // The candidates are the same for every slot; the index is not consulted.
        return this.getColumnsForAdding();
    }

    @Override
    public final void addColumnAt(int index, Name toAdd) {
        DiveWindowColumns columnsTag = this.window.getColumns();
        if (columnsTag == null)
            columnsTag = new DiveWindowColumns();

        List<Name> availableColumns = this.getAvailableColumns();

        // Groups and plain columns are looked up in the same available list; the table decides
        // which tag type to build, and only the label passed to fixName differs.
        if (this.table.isColumnGroup(toAdd)) {
            DiveWindowColumnGroup group = new DiveWindowColumnGroup(
                    AnalysisConfigUtil.fixName(toAdd, "column group", availableColumns).toString());
            columnsTag.columnsInsert(index, group);
        } else {
            DiveWindowColumn column = new DiveWindowColumn(
                    AnalysisConfigUtil.fixName(toAdd, "column", availableColumns).toString());
            columnsTag.columnsInsert(index, column);
        }

        // Writing back attaches a newly created columns tag to the window.
        this.window.setColumns(columnsTag);
    }

    @Override
    public final void removeColumnAt(int index) {
        DiveWindowColumns columnsTag = this.window.getColumns();
        if (columnsTag == null)
            return;

        columnsTag.columnsRemove(index);
        // Comparing with a new empty tag detects that the last item is gone; the window then
        // stores null instead of an empty columns tag.
        if (columnsTag.equals(new DiveWindowColumns()))
            this.window.setColumns(null);
        else
            this.window.setColumns(columnsTag);

        // Removing a cross can leave cross sort or focus references pointing at nothing, so
        // actions are pruned.
        this._fixActions();
    }

    @Override
    public final void removeAllColumns() {
        this.window.setColumns(null);
        this._fixActions();
    }

    @Override
    public final void moveColumn(int colFrom, int colTo) {
        // Negative indices are ignored. The same remove-then-insert as moveDimension applies, so
        // moving 0 to 2 over [a,b,c] gives [b,c,a]; action references are checked by membership,
        // not order, so no pruning follows.
        if (colFrom < 0 || colTo < 0)
            return;

        DiveWindowColumns columnsTag = this.window.getColumns();
        if (columnsTag == null)
            return;

        DiveWindowColumnItem colTag = columnsTag.getColumns().get(colFrom);
        columnsTag.columnsRemove(colFrom);
        columnsTag.columnsInsert(colTo, colTag);
    }

    public final void addCrossColumnAt(int index, List<Name> dimensions,
            List<Name> columns) {
        DiveWindowColumns columnsTag = this.window.getColumns();
        if (columnsTag == null)
            columnsTag = new DiveWindowColumns();

        List<DiveWindowCrossColumnItem> columnItems = new ArrayList<>();
        // A null column list yields a cross with no columns. Names are stored as given without the
        // fixName check used by addColumnAt, and the table still decides whether each one is a
        // group or a plain column.
        if (columns != null) {
            for (Name col : columns) {
                if (this.table.isColumnGroup(col)) {
                    DiveWindowCrossColumnGroup item = new DiveWindowCrossColumnGroup(col.toString());
                    columnItems.add(item);
                } else {
                    DiveWindowCrossColumn item = new DiveWindowCrossColumn(col.toString());
                    columnItems.add(item);
                }
            }
        }

        DiveWindowCross cross = new DiveWindowCross(
                new DiveWindowCrossDimensions(dimensions.stream()
                        .map((name) -> new DiveWindowDimension(name.toString()))
                        .toList()),
                new DiveWindowCrossColumns(columnItems));

        columnsTag.columnsInsert(index, cross);

        this.window.setColumns(columnsTag);
    }

    public final void removeCrossColumnAt(int index, Name dimension) {
        DiveWindowColumns columnsTag = this.window.getColumns();
        if (columnsTag == null)
            throw new BugError("no column at index \"" + index + "\"");

        if (columnsTag.getColumns()
                .get(index) instanceof DiveWindowCross cross) {
            // Removes every dimension matching the name; if some remain, the cross keeps them in
            // order and its columns are untouched.
            List<DiveWindowDimension> dimensions = cross.getDimensions().getDimensions().stream()
                    .filter(dim -> !dimension.matches(dim.getDimensionName())).toList();

            if (dimensions.size() == 0) {
                // remove cross and explode into regular columns
                this.removeColumnAt(index);

                // The selection is read after the cross is removed, so columns shown elsewhere are
                // skipped rather than duplicated: a cross over [Year] with [Sales, Cost] at index
                // 1, with Cost at index 0, unpacks to [Cost, Sales].
                List<Name> exclude = this.getSelectedColumns();
                List<Name> availableCols = this.getAvailableColumns();

                for (DiveWindowCrossColumnItem reportItem : cross.getColumns()
                        .getColumns()) {
                    Name alias;
                    boolean isGroup;
                    if (reportItem instanceof DiveWindowCrossColumnGroup) {
                        alias = new Name(((DiveWindowCrossColumnGroup) reportItem).getGroupName());
                        isGroup = true;
                    } else if (reportItem instanceof DiveWindowCrossColumn) {
                        alias = new Name(((DiveWindowCrossColumn) reportItem).getColumnName());
                        isGroup = false;
                    } else {
                        alias = null;
                        isGroup = false;
                    }

                    if (!exclude.contains(alias)) {
                        // Post-increment keeps the unpacked columns in the cross's original order,
                        // starting at the cross's old slot.
                        this.addColumnAt(index++,
                                AnalysisConfigUtil.fixName(alias, isGroup ? "group" : "column",
                                        availableCols));
                    }
                }
            } else {
                // just remove the dimension from the cross
                cross.getDimensions().setDimensions(dimensions);
            }
        } else
            throw new BugError("no cross at index \"" + index + "\"");

        // Runs after either outcome; in the reduced-dimension case it is the only prune, and it
        // matters because cross references compare the exact dimension list.
        this._fixActions();
    }

    @Override
    public AnalysisConfigDiveWindowColumnItem getColumnAt(int index) {
        DiveWindowColumns columnsTag = this.window.getColumns();
        if (columnsTag != null) {
            // Wraps the item in a new config object chosen by the item's type; with no columns
            // tag, any index is a BugError.
            DiveWindowColumnItem colTag = columnsTag.getColumns().get(index);

            if (colTag instanceof DiveWindowColumn)
                return new AnalysisConfigDiveWindowColumn(this, (DiveWindowColumn) colTag);
            else if (colTag instanceof DiveWindowColumnGroup)
                return new AnalysisConfigDiveWindowColumnGroup(this, (DiveWindowColumnGroup) colTag);
            else if (colTag instanceof DiveWindowCross)
                return new AnalysisConfigDiveWindowCross(this, (DiveWindowCross) colTag);
            else {
                throw new BugError("unrecogized column type " + colTag.getSdl().getName());
            }
        } else
            throw new BugError("no column at index \"" + index + "\"");
    }

    public AnalysisConfigDiveWindowCross getCrossAt(int index) {
        DiveWindowColumns columnsTag = this.window.getColumns();
        if (columnsTag != null) {
            // Any item that is not a cross, or a window with no columns, gives a BugError.
            DiveWindowColumnItem colTag = columnsTag.getColumns().get(index);
            if (colTag instanceof DiveWindowCross)
                return new AnalysisConfigDiveWindowCross(this, (DiveWindowCross) colTag);
        }
        throw new BugError("no cross at index " + index);
    }

    public List<Name> getCrossDimensions() {
        List<Name> dimensions = new ArrayList<>();

        DiveWindowColumns columnsTag = this.window.getColumns();
        if (columnsTag != null) {
            // Dimensions of all crosses are concatenated in column order, so a dimension used by
            // two crosses appears twice.
            for (DiveWindowColumnItem colTag : columnsTag.getColumns()) {
                if (colTag instanceof DiveWindowCross) {
                    dimensions.addAll(((DiveWindowCross) colTag).getDimensions().getDimensions().stream()
                            .map(dim -> new Name(dim.getDimensionName())).toList());
                }
            }
        }

        return dimensions;
    }

    // conditions

    public final boolean hasTotals() {
        // Totals default to on: both null and TRUE count as on, and only an explicit FALSE turns
        // them off; setTotals keeps this by storing null for true.
        return !Boolean.FALSE.equals(this.window.getTotals());
    }

    private boolean _hasTotalsRow() {
        // Without row dimensions there is no totals row, even when totals are on.
        return this.hasTotals() && !this.getSelectedDimensions().isEmpty();
    }

    public final boolean hasSubtotals() {
        // Subtotals and hidden blank lines default to off: only TRUE enables them, and their
        // setters store null for false.
        return Boolean.TRUE.equals(this.window.getSubtotals());
    }

    public final void setTotals(boolean totals) {
        this.window.setTotals(totals ? null : Boolean.FALSE);
    }

    public final void setSubtotals(boolean subtotals) {
        this.window.setSubtotals(subtotals ? Boolean.TRUE : null);
    }

    public final boolean getHideBlankLines() {
        return Boolean.TRUE.equals(this.window.getHideBlankLines());
    }

    public final void setHideBlankLines(boolean hide) {
        this.window.setHideBlankLines(hide ? Boolean.TRUE : null);
    }

    public final void clearSelection() {
        this.window.setSelection(null);
    }

    public final List<Name> getExpandDimensionsAtDepth(int depth) {
        return AnalysisConfigUtil.getExpandDimensionsAtDepth(this.window.getDimensions(), depth);
    }

    public final void clearExpands() {
        // Empties the expand levels but keeps the main dimensions, and does nothing when no
        // dimensions tag exists.
        DiveWindowDimensions dimensionsTag = this.window.getDimensions();
        if (dimensionsTag == null)
            return;

        dimensionsTag.setExpands(List.of());
    }

    public final SortAction getLastSortAction() {
        Actions actionsTag = this.window.getActions();
        if (actionsTag == null)
            return null;
        List<Action> actions = actionsTag.getActions();
        // Scans from the end, so the most recently added sort action wins when several exist.
        for (int i = actions.size() - 1; i >= 0; i--) {
            Action action = actions.get(i);
            if (action instanceof SortAction)
                return (SortAction) action;
        }
        return null;
    }

    public final FocusAction getLastFocusAction() {
        Actions actionsTag = this.window.getActions();
        if (actionsTag == null)
            return null;
        List<Action> actions = actionsTag.getActions();
        // Scans from the end in the same way, so the latest focus action is returned.
        for (int i = actions.size() - 1; i >= 0; i--) {
            Action action = actions.get(i);
            if (action instanceof FocusAction)
                return (FocusAction) action;
        }
        return null;
    }

    public final void setBasicTable(List<Name> dimensions, List<Name> name) {
        // selectDimensions already prunes actions, but against the old columns, so the prune is
        // repeated once the new plain columns are in place.
        this.selectDimensions(dimensions);

        this.window.setColumns(null);
        for (int i = 0; i < name.size(); i++)
            this.addColumnAt(i, name.get(i));

        this._fixActions();
    }

    public final void setCrossTab(List<Name> dimensions,
            Name column, List<Name> aliases) {
        this.selectDimensions(dimensions);

        this.window.setColumns(null);
        // Builds one cross at index 0 whose only dimension is `column` and whose columns are
        // `aliases`, discarding every previous column item.
        this.addCrossColumnAt(0, List.of(column), aliases);

        this._fixActions();
    }

    // internal

    protected void _fixActions() {
        // Only main dimensions go into the set, so dimension and dimension-count references are
        // judged against them alone, while focus rows use the main and expand dimensions.
        HashSet<Name> allDimensions = new HashSet<Name>(this.getSelectedDimensions());

        Actions actionsTag = this.window.getActions();
        if (actionsTag != null) {
            // _keepAction is not a pure filter: it also rewrites surviving sort lists and focus
            // rows in place before the list is stored back.
            List<Action> validActions = actionsTag.getActions().stream()
                    .filter((action) -> this._keepAction(action, allDimensions))
                    .toList();

            // With no actions left, the actions tag is removed rather than kept empty.
            if (validActions.isEmpty())
                this.window.setActions(null);
            else
                actionsTag.setActions(validActions);
        }
    }

    protected boolean _keepAction(Action action, Set<Name> allDimensions) {
        // collect cross columns
        List<DiveWindowCross> crosses = new ArrayList<>();
        // Crosses are collected again for each action so that cross references are checked against
        // the window's current crosses.
        if (this.window.getColumns() != null)
            for (DiveWindowColumnItem colItem : this.window.getColumns().getColumns())
                if (colItem instanceof DiveWindowCross)
                    crosses.add((DiveWindowCross) colItem);

        if (action instanceof SortAction) {
            SortAction sort = (SortAction) action;
            List<SortColumn> columnList = sort.getSortColumns();
            List<SortColumn> validSorts = columnList.stream()
                    .filter((sortCol) -> this._keepColumnReference(sortCol.getColumn(), allDimensions, crosses))
                    .toList();
            // Invalid sort columns are removed from the action itself, and the action survives
            // only if at least one sort column remains.
            sort.setSortColumns(validSorts);
            return !validSorts.isEmpty();
        }

        else if (action instanceof FocusAction) {
            FocusAction focus = (FocusAction) action;
            FocusRule rule = focus.getFocusRule();
            if (rule instanceof FocusColumn) {
                // check to see if dimensions are satisfied
                return this._keepColumnReference(
                        ((FocusColumn) focus.getFocusRule()).getColumn(),
                        allDimensions, crosses);
            }

            else if (rule instanceof FocusExpression
                    || rule instanceof FocusFirst
                    || rule instanceof FocusLast)
                return true;

            else if (rule instanceof FocusRows) {
                // Focus rows are trimmed in place, and the action is dropped when no row survives.
                return this._keepFocusRows((FocusRows) rule);
            }

            else {
                // Unknown focus rules and unknown action types both raise BugError instead of
                // being silently kept or dropped.
                throw new BugError("focus type " + rule
                        .getSdl().getName());
            }
        }

        else
            throw new BugError("action type " + action
                    .getSdl().getName());
    }

    protected boolean _keepFocusRows(FocusRows rows) {
        List<Name> dimensions = this.getMainAndExpandDimensions();

        List<FocusRow> validRows = new ArrayList<>();

        for (FocusRow row : rows.getRows()) {
            List<FocusDimension> validDims = new ArrayList<>();

            List<Name> dimList = row.getFocusDimensions().stream()
                    .map((dim) -> new Name(dim.getDimensionName())).toList();

            // Each row keeps only the focus dimensions still shown in the main or expand levels,
            // reordered to follow the flattened order: with dimensions [A,B,C], a row over [C,X,A]
            // becomes [A,C].
            for (Name dimension : dimensions) {
                int index = dimList.indexOf(dimension);
                if (index > -1) {
                    validDims.add(row.getFocusDimensions().get(index));
                }
            }

            // Rows left with no dimension are dropped; returning false tells _keepAction to drop
            // the whole focus action.
            if (validDims.size() > 0)
                validRows.add(new FocusRow(validDims));
        }

        if (validRows.size() > 0) {
            rows.setRows(validRows);
            return true;
        } else {
            return false;
        }
    }

    protected boolean _keepColumnReference(ColumnReference ref, Set<Name> allDimensions, List<DiveWindowCross> crosses) {
        // Deprecated reference forms are first converted by AnalysisDeprecations, so the checks
        // below see only the current types.
        ref = AnalysisDeprecations.fixDeprecatedColumnReference(ref);

        // A dimension column survives only while its dimension is selected, and a dimension-count
        // column only while its dimension is not.
        if (ref instanceof DimensionColumnReference)
            return allDimensions
                    .contains(new Name(((DimensionColumnReference) ref).getDimensionName()));
        else if (ref instanceof DimensionCountColumnReference)
            return !allDimensions
                    .contains(new Name(((DimensionCountColumnReference) ref).getDimensionName()));
        else if (ref instanceof CrossColumnReference) {
            // find cross in window and check if column is still present
            CrossColumnReference cross = (CrossColumnReference) ref;
            List<Name> dimensions = cross.getDimensions().getDimensions().stream()
                    .map((dim) -> new Name(dim.getDimensionName())).toList();

            boolean matchFound = false;
            for (DiveWindowCross crossTag : crosses) {
                List<Name> dimensions2 = crossTag.getDimensions().getDimensions().stream()
                        .map((dim) -> new Name(dim.getDimensionName())).toList();

                // A cross matches only when the dimension lists are equal in the same order, so a
                // reference over [Region, Year] does not match a cross over [Year, Region]; the
                // column must then be in that cross by column or group name.
                if (dimensions2.equals(dimensions)) {
                    // find column
                    List<Name> columns = crossTag.getColumns().getColumns().stream()
                            .map((colItem) -> {
                                Name col = null;
                                if (colItem instanceof DiveWindowCrossColumn)
                                    col = new Name(((DiveWindowCrossColumn) colItem).getColumnName());
                                else if (colItem instanceof DiveWindowCrossColumnGroup)
                                    col = new Name(((DiveWindowCrossColumnGroup) colItem).getGroupName());

                                return col;
                            }).toList();

                    if (columns.contains(new Name(cross.getColumn().getColumnName()))) {
                        matchFound = true;
                        break;
                    }
                }
            }

            return matchFound;
        } else {
            // Any other reference kind is always kept.
            return true;
        }
    }

    protected boolean _columnsHaveScaledCharts(List<? extends DiveWindowColumnItem> columns) {
        // Returns true at the first column that would draw a scaled bullet chart, recursing into
        // groups and collecting expands from plain columns and cross subcolumns.
        for (DiveWindowColumnItem colTag : columns) {
            if (colTag instanceof DiveWindowColumn) {
                DiveWindowColumn col = (DiveWindowColumn) colTag;
                DiveWindowColumnExpand expand = col.getExpand();
                // A plain column has at most one expand, which is wrapped in a list so it can
                // share the check used for crosses.
                List<DiveWindowColumnExpand> colExpands = expand != null ? List.of(expand) : List.of();

                if (this._columnHasScaledCharts(new Name(col.getColumnName()), colExpands))
                    return true;
            } else if (colTag instanceof DiveWindowColumnGroup) {
                DiveWindowColumnGroup group = (DiveWindowColumnGroup) colTag;

                // Group members are the window's own subcolumns plus configured subcolumns not
                // already listed by name; a missing group config is a BugError.
                DiveColumnGroupConfig groupTag = this.table._getDiveColumnGroupConfigTag(new Name(group.getGroupName()));
                if (groupTag != null) {
                    // avoid modifying group tag
                    List<DiveWindowColumn> groupCols = new ArrayList<>(group.getSubcolumns());

                    DiveColumnGroupSubcolumns subs = groupTag.getSubcolumns();
                    if (subs != null) {
                        for (DiveColumnConfig sub : subs.getSubcolumns()) {
                            Name colName = new Name(sub.getColumnName());
                            if (!groupCols.stream().anyMatch(
                                    (existingCol) -> colName.matches(existingCol.getColumnName())))
                                groupCols.add(new DiveWindowColumn(colName.toString()));
                        }
                    }

                    if (this._columnsHaveScaledCharts(groupCols))
                        return true;
                } else
                    throw new BugError("column group \"" + group.getGroupName() + "\" not found");
            } else if (colTag instanceof DiveWindowCross) {
                DiveWindowCross cross = (DiveWindowCross) colTag;

                for (DiveWindowCrossColumnItem item : cross.getColumns().getColumns()) {
                    for (AnalysisConfigDiveWindowCrossColumn col : AnalysisConfigUtil
                            .getCrossColumnItemSubcolumns(this.table.getTableFile(), item)) {
                        // Cross subcolumns come from the table file, and only at-values that carry
                        // an expand contribute.
                        List<DiveWindowColumnExpand> expands = col.getAtValues().stream()
                                .map((at) -> at.getExpand()).filter((expand) -> expand != null).toList();

                        if (this._columnHasScaledCharts(col.getName(), expands))
                            return true;
                    }
                }
            }
        }

        return false;
    }

    protected boolean _columnHasScaledCharts(Name column, List<DiveWindowColumnExpand> expands) {
        Optional<DiveColumnConfig> colConfig = this.table._getDiveColumnConfigTag(column);
        // A null result means the column is unknown and raises BugError, while an empty Optional
        // only skips the main display check and still checks the expands.
        if (colConfig == null)
            throw new BugError("column \"" + column + "\" not found");

        // check main
        if (colConfig.isPresent()) {
            ColumnDisplay display = colConfig.get().getDisplay();
            if (display instanceof ColumnDisplayBullet) {
                ColumnDisplayBullet bullet = (ColumnDisplayBullet) display;
                // A bullet counts as scaled unless its scale exists and explicitly sets showScale
                // to FALSE; a missing scale or a null flag both count as scaled.
                if (bullet.getScale() == null || !Boolean.FALSE.equals(bullet.getScale().getShowScale()))
                    return true;
            }
        }

        // check expands
        List<DiveColumnExpandConfig> tableExpands = this.table._getDiveColumnExpandConfigsFor(column);
        for (DiveWindowColumnExpand expand : expands) {
            for (DiveColumnExpandConfig configExpand : tableExpands) {
                // Expand names are compared ignoring case, and the break means only the first
                // matching config is examined for each window expand.
                if (configExpand.getExpandName().equalsIgnoreCase(expand.getExpandName())) {
                    DiveColumnExpandSubcolumns subs = configExpand.getSubcolumns();
                    if (subs != null) {
                        for (DiveColumnExpandSubcolumn sub : subs.getSubcolumns()) {
                            ColumnDisplay display = sub.getDisplay();
                            if (display instanceof ColumnDisplayBullet) {
                                ColumnDisplayBullet bullet = (ColumnDisplayBullet) display;
                                if (bullet.getScale() == null || !Boolean.FALSE.equals(bullet.getScale().getShowScale()))
                                    return true;
                            }
                        }
                    }

                    break;
                }
            }
        }

        return false;
    }
}
