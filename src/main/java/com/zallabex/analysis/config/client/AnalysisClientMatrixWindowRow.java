/*
 * Reads and edits the expand state of one matrix window row for a composed data line, working on
 * the row tag held by the base class. A main measure row counts as expanded when the tag has any
 * expand. Other rows are matched against a dimensions tag found from the row's dimension values
 * and keyed by their trailing values. expandDataRow uses null dimensions to collapse and a list to
 * expand or replace.
 */
package com.zallabex.analysis.config.client;

import com.zallabex.analysis.AnalysisIdUtils;
import com.zallabex.analysis.config.AnalysisConfigMatrixWindowRow;
import com.zallabex.analysis.config.AnalysisConfigUtil;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.*;
import com.zallabex.springboard.compose.ComposedLine;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;

public class AnalysisClientMatrixWindowRow extends AnalysisConfigMatrixWindowRow {
    /**
     * The same window as passed to super, kept with its client type.
     */
    protected final AnalysisClientMatrixWindow window;

    protected AnalysisClientMatrixWindowRow(AnalysisClientMatrixWindow window, MatrixWindowRow tag) {
        super(window, tag);
        this.window = window;
    }

    public final boolean isDataRowExpanded(ComposedLine line) {
        // Rows that cannot expand are never reported as expanded.
        if (!AnalysisIdUtils.isExpandableRow(line.instructionId))
            return false;
        if (AnalysisIdUtils.isMainMeasureRow(line.instructionId))
            return _tag != null && _tag.getExpand() != null;
        List<String> dimensionValues = line.dimensionValues;
        // With no tag, null is passed as the expand, so the lookup gets nothing to search.
        DiveWindowDimensionsBase dimensionsTag = AnalysisConfigUtil.findDimensionsTagForRow(_tag != null ? _tag.getExpand() : null, dimensionValues);
        if (dimensionsTag == null)
            return false;
        for (var expand: dimensionsTag.getExpands()) {
            List<String> expandValues = expand.getDimensionValues();
            // Compares the expand's values with the same number of trailing row values; e.g. row
            // values [EU, FR] and expand values [FR] compare [FR] with [FR] and match.
            if (expandValues.equals(dimensionValues.subList(dimensionValues.size() - expandValues.size(), dimensionValues.size())))
                return true;
        }
        return false;
    }

    public final List<Name> getDimensionsAtDataRow(ComposedLine line) {
        return AnalysisConfigUtil.getDimensionsAtRow(_tag != null ? _tag.getExpand() : null, line.dimensionValues);
    }

    public final void expandDataRow(ComposedLine line, List<Name> dimensions) {
        // Without a row tag there is nothing to store the expand in, so the call does nothing.
        if (_tag == null)
            return;

        MatrixWindowRow rowTag = _getTag();
        if (AnalysisIdUtils.isMainMeasureRow(line.instructionId)) {
            // The main measure row only toggles: collapsing (expanded) needs null dimensions and
            // expanding (collapsed) needs a list, otherwise a BugError is thrown.
            if (rowTag.getExpand() != null) {
                if (dimensions != null)
                    throw new BugError("invalid expand on main measure row");
                rowTag.setExpand(null);
            }
            else {
                if (dimensions == null)
                    throw new BugError("selected row already collapsed");
                rowTag.setExpand(new MatrixWindowRowExpand());
                rowTag.getExpand().setDimensions(dimensions.stream().map(dim -> new DiveWindowDimension(dim.toString())).toList());
            }
            _setTag(rowTag);
            return;
        }
        List<String> dimensionValues = line.dimensionValues;
        DiveWindowDimensionsBase dimensionsTag = AnalysisConfigUtil.findDimensionsTagForRow(_tag.getExpand(), dimensionValues);
        if (dimensionsTag == null)
            throw new BugError("dimensions tag is not found");
        // Keys the expand by as many trailing values as the tag has dimensions; e.g. [EU, FR,
        // Paris] with two dimensions gives [FR, Paris].
        List<String> rowValues = dimensionValues.subList(dimensionValues.size() - dimensionsTag.getDimensions().size(), dimensionValues.size());
        List<DiveWindowDimensionExpand> expands = dimensionsTag.getExpands() != null ? dimensionsTag.getExpands() : new ArrayList<>();
        List<DiveWindowDimension> diveWindowDims = dimensions == null ? null : dimensions.stream().map(dim -> new DiveWindowDimension(dim.toString())).toList();
        boolean found = false;
        for (int idx = 0; idx < expands.size(); ++idx) {
            var expand = expands.get(idx);
            if (!expand.getDimensionValues().equals(rowValues))
                continue;
            found = true;
            // Null dimensions remove the matching expand (collapse); a list replaces its
            // dimensions.
            if (diveWindowDims == null)
                expands.remove(idx);
            else
                expand.setDimensions(diveWindowDims);
            break;
        }
        // Null dimensions on a row that has no expand change nothing.
        if (!found && diveWindowDims != null) {
            DiveWindowDimensionExpand expand = new DiveWindowDimensionExpand(rowValues);
            expand.setDimensions(diveWindowDims);
            expands.add(expand);
        }
        // Written back because the list may have been created above when the tag had none.
        dimensionsTag.setExpands(expands);
    }
}
