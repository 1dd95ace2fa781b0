/*
 * Exposes one named matrix row group of an analysis table file as a styleable item whose tag lives
 * in the group list of the table's matrix-row-configs. The group also owns its subrows: row
 * configs from getSubrowConfig call back into removeSubrow and insertSubrowConfig. Those methods
 * edit this group's tag and store it again through _setTag. The group-level hooks list the groups,
 * name them, and remove or insert one by index. They also create missing containers on insert and
 * prune default containers afterward.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.grammars.AnalysisTableGrammar.AnalysisTableFile;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixRowConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixRowConfigs;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixRowGroupConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixRowGroupSubrows;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableConfig;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;

public class AnalysisConfigMatrixRowGroupConfig extends AnalysisConfigStyleableItemConfig {

    /**
     * Fails with BugError unless a group of exactly that name already exists in the table's group
     * list; a null name counts as not found.
     */
    public AnalysisConfigMatrixRowGroupConfig(AnalysisTableFile table, String groupName) {
        super(table, groupName, null, true);
        if(!_groupFound(table, groupName)) {
            throw new BugError("Group not found in matrix-row-group-configs: " + groupName);
        }
        _setTag(null, true);
    }

    /**
     * Linear scan using case-sensitive equals. Returns false when the table has no config or no
     * row container.
     */
    private static boolean _groupFound(AnalysisTableFile table, String groupName) {
        boolean groupFound = false;
        if(groupName != null) {
            MatrixRowConfigs configs = _getMatrixRowConfigs(table);
            if(configs != null) {
                for(MatrixRowGroupConfig config : configs.getGroups()) {
                    if(groupName.equals(config.getGroupName())) {
                        groupFound = true;
                        break;
                    }
                }
            }
        }
        return groupFound;
    }

    /**
     * The returned row is bound to this group, so its edits land in this group's subrows rather
     * than in the table-level rows.
     */
    public AnalysisConfigStyleableItemConfig getSubrowConfig(String subrowRowName) {
        return new AnalysisConfigMatrixRowConfig(_table, subrowRowName, this);
    }

    /**
     * Reads the tag returned by _getTag(); a group without a subrows container gives an empty
     * list.
     */
    public List<MatrixRowConfig> getSubrows() {
        MatrixRowGroupConfig tag = MatrixRowGroupConfig.attach(_getTag());
        return tag.getSubrows() != null ? tag.getSubrows().getSubrows() : List.of();
    }

    public void removeSubrow(int index) {
        // Nothing happens when this group has no stored tag or no subrows. Otherwise the subrow is
        // removed from the attached tag, and the tag is written back.
        if(this._tag != null) {
            MatrixRowGroupConfig groupConfig = MatrixRowGroupConfig.attach(this._tag);
            if(groupConfig.getSubrows() != null) {
                groupConfig.getSubrows().subrowsRemove(index);
                this._setTag(groupConfig.getSdl());
            }
        }
    }

    public void insertSubrowConfig(int index, MatrixRowConfig config) {
        MatrixRowGroupConfig tag = MatrixRowGroupConfig.attach(_getTag());
        // A missing subrows container is created empty first so the first insert succeeds; the
        // changed tag is then written back through _setTag.
        if(tag.getSubrows() == null) {
            tag.setSubrows(new MatrixRowGroupSubrows(List.of()));
        }
        tag.getSubrows().subrowsInsert(index, config);
        this._setTag(tag.getSdl());
    }

    @Override
    protected SDLTag _makeDefaultTag() {
        // A group with no stored config falls back to the default group tag built for its name.
        return _makeDefaultMatrixRowGroupConfigTag(_name).getSdl();
    }

    @Override
    protected List<SDLTag> _getItems() {
        // Gives an empty list when the table has no config or no row container.
        List<SDLTag> list = new ArrayList<>();
        MatrixRowConfigs configs = _getMatrixRowConfigs(_table);
        if(configs != null) {
            for(MatrixRowGroupConfig config : configs.getGroups()) {
                list.add(config.getSdl());
            }
        }
        return list;
    }

    @Override
    protected String _getItemName(SDLTag tag) {
        return MatrixRowGroupConfig.attach(tag).getGroupName();
    }

    @Override
    protected void _removeItem(int index) {
        MatrixRowConfigs configs = _getMatrixRowConfigs(_table);
        if(configs != null) {
            configs.groupsRemove(index);
        }
    }

    @Override
    protected void _insertItem(int index, SDLTag tag) {
        AnalysisTableFile table = _table;

        TableConfig tableConfig = table.getConfig();
        // The table config and then the row container are created when absent, so the group can be
        // inserted at the index even into a file with no config.
        if(tableConfig == null) {
            tableConfig = _makeDefaultTableConfigTag();
            table.setConfig(tableConfig);
        }

        MatrixRowConfigs configs = tableConfig.getMatrixRowConfigs();
        if(configs == null) {
            configs = _makeDefaultMatrixRowConfigsTag();
            tableConfig.setMatrixRowConfigs(configs);
        }

        configs.groupsInsert(index, MatrixRowGroupConfig.attach(tag));
    }

    @Override
    protected void _pruneDefaultTags() {
        AnalysisTableFile table = _table;
        TableConfig tableConfig = table.getConfig();
        if(tableConfig != null) {
            MatrixRowConfigs rowsTag = tableConfig.getMatrixRowConfigs();
            // The row container is pruned first so that a table config left equal to its default
            // can then be removed as well.
            if(rowsTag != null && rowsTag.equals(_makeDefaultMatrixRowConfigsTag())) {
                tableConfig.setMatrixRowConfigs(null);
            }
            if(tableConfig.equals(_makeDefaultTableConfigTag())) {
                table.setConfig(null);
            }
        }
    }

    /**
     * Unlike the other paths through this class, a null table yields null here.
     */
    private static MatrixRowConfigs _getMatrixRowConfigs(AnalysisTableFile table) {
        if(table != null) {
            TableConfig tableConfig = table.getConfig();
            return tableConfig != null ? tableConfig.getMatrixRowConfigs() : null;
        } else {
            return null;
        }
    }
}
