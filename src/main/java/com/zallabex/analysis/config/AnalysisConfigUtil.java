/*
 * Static helpers over analysis-table grammar tags. Most of them walk a dive window's tree of
 * dimension expands: each level lists dimensions, and each child expand is keyed by dimension
 * values that match its parent's dimensions in order, so a row's value list is used up level by
 * level. The editing helpers rename, reorder, add or remove dimensions across all branches and
 * keep the child keys aligned with the parent's dimension order. Other helpers resolve a name
 * against an available list, expand cross-column groups into their subcolumns, and test whether a
 * window column item contains a group.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.*;
import com.zallabex.springboard.util.ArrayUtils;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AnalysisConfigUtil {

    /** Return the available name equal to the given one;
        throws if none of the available names matches. */
    public static Name fixName(Name name, String context, Collection<Name> available) {
        // Linear scan using Name.equals; it returns the instance from available rather than the
        // argument and throws a BugError naming the context when nothing matches.
        for (Name avail : available) 
            if (name.equals(avail)) 
                return avail; // best Name object
        throw new BugError("no available " + context + " \"" + name + "\"");
    }


    /** Find tag for row. */
    public static DiveWindowDimensionsBase findDimensionsTagForRow(DiveWindowDimensionsBase root, List<String> dimensionValues) {
        if (root == null) return null;
        // Example: a root with 2 dimensions and row values [x, y, z] uses prefix [x, y] to pick
        // the expand keyed [x, y], then recurses with [z]; that expand is returned if it has
        // exactly 1 dimension. A row with fewer values than the level's dimensions gives null.
        int count = root.getDimensions().size();
        if (count > dimensionValues.size()) 
            return null; // expanded view bigger than detailed view
        if (count == dimensionValues.size()) 
            return root;
        // count < dimensionValues.size()
        List<String> prefix = dimensionValues.subList(0, count);
        for (DiveWindowDimensionExpand sub : root.getExpands()) {
            if (sub.getDimensionValues().equals(prefix))
                return findDimensionsTagForRow(sub, dimensionValues.subList(count, dimensionValues.size()));
        }
        // Null also when no expand is keyed by the row's prefix.
        return null;
    }

    /** Find dimensions at row. */
    public static List<Name> getDimensionsAtRow(DiveWindowDimensionsBase root, List<String> dimensionValues) {
        // Unlike findDimensionsTagForRow, a row shorter than this level returns the level's first
        // names, e.g. 3 dimensions and 2 values give the first two names.
        if (root == null) return List.of();
        int count = root.getDimensions().size();
        List<Name> dimensionNames = root.getDimensions().stream().map(tag -> new Name(tag.getDimensionName())).toList();
        if (count >= dimensionValues.size()) 
            return dimensionNames.subList(0, dimensionValues.size());
        // count < dimensionValues.size()
        List<String> prefix = dimensionValues.subList(0, count);
        for (DiveWindowDimensionExpand sub : root.getExpands()) {
            if (sub.getDimensionValues().equals(prefix)) {
                List<Name> extra = getDimensionsAtRow(sub, dimensionValues.subList(count, dimensionValues.size()));
                if (extra == null) return null;
                return ArrayUtils.concat(dimensionNames, extra);
            }
        }
        // When no expand matches, the result is empty and this level's names are dropped.
        return List.of();
    }

    
    /** Find dimensions in level, where level relative to root dimensions. */
    public static List<Name> getExpandDimensionsAtDepth(DiveWindowDimensionsBase root, int depth) {
        if (root == null) return null;
        // count is the depth left after this level's dimensions. Depth 2 with 2 root dimensions
        // gives 0, which returns the first expand's dimensions; depth 3 gives 1 and is passed on
        // to each expand.
        int count = depth - root.getDimensions().size();
        if (count < 0) return null;
        List<DiveWindowDimensionExpand> expands = root.getExpands();
        // Null also when the tree ends before the requested depth.
        if (expands.isEmpty()) return null;
        if (count == 0) {
            DiveWindowDimensionExpand expand = expands.get(0);
            // Only the first expand of a level is read for its dimensions; one with none is
            // treated as invalid.
            if (expand.getDimensions().size() == 0)
                throw new BugError("Invalid expand: no dimensions selected");
            expand = expands.iterator().next();
            return expand.getDimensions().stream().map(tag -> new Name(tag.getDimensionName())).toList();
        } else { 
            // go deeper
            for (DiveWindowDimensionExpand sub : expands) {
                // The first branch that yields a non-null result wins.
                List<Name> ret = getExpandDimensionsAtDepth(sub, count);
                if (ret != null) return ret;
            }
            return null;
        }
    }


    /** Swap the names of two dimensions throughout the expands. */
    public static boolean switchExpandDimension(List<DiveWindowDimensionExpand> roots, Name a, Name b, List<Name> available) {
        // fixed reports whether any dimension named a was found; renames from b to a alone leave
        // it false. Each target name is resolved through fixName, which throws if it is not
        // available.
        boolean fixed = false;
        for (DiveWindowDimensionExpand root : roots) {
            for (DiveWindowDimension tag : root.getDimensions()) {
                // The else-if swaps each tag at most once, so a tag renamed to b is not renamed
                // back.
                if (a.matches(tag.getDimensionName())) {
                    tag.setDimensionName(fixName(b, "dimension", available).toString());
                    fixed = true;
                } else
                if (b.matches(tag.getDimensionName())) {
                    tag.setDimensionName(fixName(a, "dimension", available).toString());
                }
            }
            List<DiveWindowDimensionExpand> branches = root.getExpands();
            if (branches != null && switchExpandDimension(branches, a, b, available))
                fixed = true;
        }
        return fixed;
    }

    /** Move a dimension from one position to another in this dimension set. */
    public static boolean moveExpandDimension(List<DiveWindowDimensionExpand> roots, int fromIndex, int toIndex) {
        // Indices are relative to this level, and each recursive call subtracts this level's
        // dimension count. With 2 root dimensions, a move from 3 to 4 becomes 1 to 2 one level
        // down. A move happens only at a level holding both indices, so a move across levels
        // changes nothing.
        boolean fixed = false;
        for (DiveWindowDimensionExpand root : roots) {
            List<DiveWindowDimension> dimensions = root.getDimensions();
            // indices below zero belong to an enclosing level
            if (fromIndex >= 0 && toIndex >= 0 && fromIndex < dimensions.size() && toIndex < dimensions.size()) {
                DiveWindowDimension dimension = dimensions.get(fromIndex);
                root.dimensionsRemove(fromIndex);
                root.dimensionsInsert(toIndex, dimension);
                for (DiveWindowDimensionExpand branch : root.getExpands()) {
                    List<String> values = branch.getDimensionValues();
                    // Child keys follow this level's dimension order, so the same
                    // remove-and-insert keeps them aligned. Dimensions [A, B, C] moved 0 to 2
                    // become [B, C, A], and a key [a, b, c] becomes [b, c, a].
                    values.add(toIndex, values.remove(fromIndex));
                    branch.setDimensionValues(values);
                }
                fixed = true;
            }
            List<DiveWindowDimensionExpand> branches = root.getExpands();
            // After a move at this level, the shifted indices are negative, so deeper levels are
            // left unchanged.
            if (branches != null && moveExpandDimension(branches, fromIndex - dimensions.size(), toIndex - dimensions.size()))
                fixed = true;
        }
        return fixed;
    }

    /** Add a dimension */
    public static void addExpandDimension(List<DiveWindowDimensionExpand> roots, int index, Name name) {
        for (DiveWindowDimensionExpand root : roots) {
            // An index up to the dimension count, where equal to it appends, inserts at this level
            // and clears every expand below, because their keys no longer fit. A larger index
            // recurses with the count subtracted.
            if (index <= root.getDimensions().size()) {
                DiveWindowDimension dimension = new DiveWindowDimension(name.toString());
                root.dimensionsInsert(index, dimension);
                root.setExpands(List.of());
            } else {
                List<DiveWindowDimensionExpand> branches = root.getExpands();
                addExpandDimension(branches, index - root.getDimensions().size(), name);
            }
        }
    }

    /** Remove a dimension */
    public static void removeExpandDimension(DiveWindowDimensionsBase root, int index) {
        // The index counts from the root's expands, so the root's own dimensions are never
        // removed. Only the first expand's dimension count is read and used for all its siblings;
        // e.g. 2 dimensions and index 3 recurse into each expand with index 1.
        List<DiveWindowDimensionExpand> subs = root.getExpands();
        if (subs.size() == 0) return;
        DiveWindowDimensionExpand sub = subs.get(0);
        int count = sub.getDimensions().size();
        if (index >= count) {
            for (DiveWindowDimensionExpand curr : subs) 
                removeExpandDimension(curr, index - count);
        } else {
            // With several dimensions at this level, the dimension is removed and so is the
            // matching entry in each child's key.
            if (count > 1) {
                for (DiveWindowDimensionExpand curr : subs) {
                    curr.dimensionsRemove(index);
                    for (DiveWindowDimensionExpand child : curr.getExpands()) 
                        child.dimensionValuesRemove(index);
                }
            } else {
                // the only dimension of this level is removed, so its
                // sub-expands are lifted up and merged in its place.
                List<DiveWindowDimensionExpand> nowTop = new ArrayList<DiveWindowDimensionExpand>();
                List<DiveWindowDimensionExpand> branches = subs;
                for (DiveWindowDimensionExpand curr : branches) {
                    List<DiveWindowDimensionExpand> subbranches = curr.getExpands();
                    for (DiveWindowDimensionExpand child : subbranches)
                        child.setDimensionValues(curr.getDimensionValues());
                    // Children from different branches that now share a key are combined here.
                    nowTop = mergeExpands(nowTop, subbranches);
                }
                root.setExpands(nowTop);

            }
        }
    }

    // merge the expands of b into a, combining those with equal dimension values
    private static List<DiveWindowDimensionExpand> mergeExpands(List<DiveWindowDimensionExpand> a, List<DiveWindowDimensionExpand> b) {
        // Changes and returns a. A node of b whose key matches a node of a has its sub-expands
        // merged recursively into that node, and its own dimensions are not kept; unmatched nodes
        // are appended.
        for (DiveWindowDimensionExpand nodeB : b) {
            boolean merged = false;
            for (DiveWindowDimensionExpand nodeA : a) {
                if (nodeA.getDimensionValues().equals(nodeB.getDimensionValues())) {
                    nodeA.setExpands(mergeExpands(nodeA.getExpands(), nodeB.getExpands()));
                    merged = true;
                    break; 
                }
            }
            if (!merged) a.add(nodeB);
        }
        return a;
    }
    

    public static List<AnalysisConfigDiveWindowCrossColumn> getCrossColumnItemSubcolumns(AnalysisTableFile table, DiveWindowCrossColumnItem item) {
        List<AnalysisConfigDiveWindowCrossColumn> ret = new ArrayList<>();
        // A single cross column gives one wrapper. A group gives one wrapper per subcolumn in the
        // group's config, each carrying the group tag. Any other item gives an empty list.
        if (item instanceof DiveWindowCrossColumn tag) {
            ret.add(new AnalysisConfigDiveWindowCrossColumn(tag));
        } else if (item instanceof DiveWindowCrossColumnGroup tag) {
            AnalysisConfigDiveColumnGroupConfig groupConfig = new AnalysisConfigDiveColumnGroupConfig(table, tag.getGroupName());
            for (DiveColumnConfig child : groupConfig.getSubcolumns()) {
                ret.add(new AnalysisConfigDiveWindowCrossColumn(new Name(child.getColumnName()), tag));
            }
        }
        return ret;
    }


    public static List<AnalysisConfigMatrixWindowCrossColumn> getCrossColumnItemSubcolumns(AnalysisTableFile table, MatrixWindowCrossColumnItem item) {
        List<AnalysisConfigMatrixWindowCrossColumn> ret = new ArrayList<>();
        // Matrix-window counterpart of the dive version above, with the same three cases.
        if (item instanceof MatrixWindowCrossColumn tag) {
            ret.add(new AnalysisConfigMatrixWindowCrossColumn(tag));
        } else if (item instanceof MatrixWindowCrossColumnGroup tag) {
            AnalysisConfigMatrixColumnGroupConfig groupConfig = new AnalysisConfigMatrixColumnGroupConfig(table, tag.getGroupName());
            for (MatrixColumnConfig child : groupConfig.getSubcolumns()) {
                ret.add(new AnalysisConfigMatrixWindowCrossColumn(new Name(child.getColumnName()), tag));
            }
        }
        return ret;
    }



    public static boolean windowColumnItemContainsGroup(DiveWindowColumnItem item) {
        // True for a direct group, or for a cross whose own column list holds a group; nothing
        // below that list is checked.
        if (item instanceof DiveWindowColumnGroup) return true;
        if (item instanceof DiveWindowCross tag) for (DiveWindowCrossColumnItem curr : tag.getColumns().getColumns())
            if (curr instanceof DiveWindowCrossColumnGroup) return true;
        return false;
    }

    public static boolean windowColumnItemContainsGroup(MatrixWindowColumnItem item) {
        // Matrix-window counterpart of the dive check above.
        if (item instanceof MatrixWindowColumnGroup) return true;
        if (item instanceof MatrixWindowCross tag) for (MatrixWindowCrossColumnItem curr : tag.getColumns().getColumns())
            if (curr instanceof MatrixWindowCrossColumnGroup) return true;
        return false;
    }

}
