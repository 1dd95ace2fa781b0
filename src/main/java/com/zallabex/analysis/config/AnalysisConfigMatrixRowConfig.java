/*
 * Exposes one matrix row's styling entry in an analysis table file, stored in one of two lists:
 * the table's matrix-row-configs rows, or the subrows of a row group when a group is supplied. The
 * inherited item logic drives it through the overridden hooks, which list the candidate tags, name
 * each one, and remove or insert a tag by index. Inserting creates missing table-level containers
 * first, and pruning drops them again once they equal their defaults.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.grammars.AnalysisTableGrammar.AnalysisTableFile;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixRowConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixRowConfigs;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableConfig;
import com.zallabex.spectre.sdl.SDLTag;

import java.util.ArrayList;
import java.util.List;

public class AnalysisConfigMatrixRowConfig extends AnalysisConfigStyleableItemConfig {

    protected final AnalysisTableFile _table;
    protected final AnalysisConfigMatrixRowGroupConfig _groupConfig;

    public AnalysisConfigMatrixRowConfig(AnalysisTableFile table, String name) {
        this(table, name, (AnalysisConfigMatrixRowGroupConfig)null);
    }

    public AnalysisConfigMatrixRowConfig(AnalysisTableFile table, String name, AnalysisConfigMatrixRowGroupConfig group) {
        this(table, name, null, group);
    }

    public AnalysisConfigMatrixRowConfig(AnalysisTableFile table, MatrixRowConfig config) {
        this(table, config, null);
    }

    /**
     * The row name is taken from the parsed tag; a null config gives a null name and no stored
     * tag.
     */
    public AnalysisConfigMatrixRowConfig(AnalysisTableFile table, MatrixRowConfig config, AnalysisConfigMatrixRowGroupConfig group) {
        this(table, config != null ? config.getRowName() : null, config, group);
    }

    /**
     * Both the superclass and _setTag receive the row's SDL tag, or null when there is none;
     * _table and _groupConfig are assigned before _setTag runs.
     */
    private AnalysisConfigMatrixRowConfig(AnalysisTableFile table, String rowName, MatrixRowConfig rowConfig, AnalysisConfigMatrixRowGroupConfig group) {
        super(table, rowName, rowConfig != null ? rowConfig.getSdl() : null, true);
        _table = table;
        _groupConfig = group;
        _setTag(rowConfig != null ? rowConfig.getSdl() : null, true);
    }

    @Override
    protected SDLTag _makeDefaultTag() {
        // A row with no stored config falls back to a fresh row tag carrying only its name.
        return (new MatrixRowConfig(_name)).getSdl();
    }

    @Override
    protected List<SDLTag> _getItems() {
        List<SDLTag> list = new ArrayList<>();
        // A grouped row searches only its group's subrows, and an ungrouped row searches the
        // table-level rows. With no table config or row container, the list is empty.
        if(_groupConfig != null) {
            for(MatrixRowConfig row : _groupConfig.getSubrows()) {
                list.add(row.getSdl());
            }
        } else if(_table.getConfig() != null && _table.getConfig().getMatrixRowConfigs() != null) {
            for(MatrixRowConfig row : _table.getConfig().getMatrixRowConfigs().getRows()) {
                list.add(row.getSdl());
            }
        }
        return list;
    }

    @Override
    protected String _getItemName(SDLTag tag) {
        // Tags of any other kind yield a null name, so they never match a row name.
        if(MatrixRowConfig.matchTagName(tag.getName())) {
            return MatrixRowConfig.attach(tag).getRowName();
        } else {
            return null;
        }
    }

    @Override
    protected void _removeItem(int index) {
        // Does nothing when an ungrouped row's table has no row container to remove from.
        if(_groupConfig != null) {
            _groupConfig.removeSubrow(index);
        } else if(_table.getConfig() != null && _table.getConfig().getMatrixRowConfigs() != null) {
            _table.getConfig().getMatrixRowConfigs().rowsRemove(index);
        }
    }

    @Override
    protected void _insertItem(int index, SDLTag tag) {
        if(_groupConfig != null) {
            _groupConfig.insertSubrowConfig(index, MatrixRowConfig.attach(tag));
        } else {
            // Containers are created on demand, table config first, so a file with no config at
            // all can still receive its first row.
            if(_table.getConfig() == null) {
                _table.setConfig(_makeDefaultTableConfigTag());
            }
            if(_table.getConfig().getMatrixRowConfigs() == null) {
                _table.getConfig().setMatrixRowConfigs(_makeDefaultMatrixRowConfigsTag());
            }
            _table.getConfig().getMatrixRowConfigs().rowsInsert(index, MatrixRowConfig.attach(tag));
        }
    }

    @Override
    protected void _pruneDefaultTags() {
        TableConfig tableConfig = _table.getConfig();
        if(tableConfig != null) {
            MatrixRowConfigs rowsTag = tableConfig.getMatrixRowConfigs();
            // The row container is cleared before the table config is compared, so a config left
            // holding only a default container can itself compare equal to the default and be
            // removed.
            if(rowsTag != null && rowsTag.equals(_makeDefaultMatrixRowConfigsTag())) {
                tableConfig.setMatrixRowConfigs(null);
            }
            if(tableConfig.equals(_makeDefaultTableConfigTag())) {
                _table.setConfig(null);
            }
        }
    }

    private static MatrixRowConfigs _getMatrixRowConfigs(AnalysisTableFile table) {
        TableConfig tableConfig = table.getConfig();
        return tableConfig != null ? tableConfig.getMatrixRowConfigs() : null;
    }
}
