/*
 * Handles one dive column's styleable config. The column lives either under a group config or in
 * the table file's top-level dive column list. With a group, every item hook (listing, removing,
 * inserting) goes through the group's subcolumns. Without one, the hooks work on the table's dive
 * column configs, creating them on insert and pruning them when they match defaults. The keep flag
 * is always set for grouped columns, and set for top-level ones when the list does not include
 * other columns.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.sdl.SDLTag;

import java.util.ArrayList;
import java.util.List;

public class AnalysisConfigDiveColumnConfig extends AnalysisConfigDiveColumnConfigBase {
    public AnalysisConfigDiveColumnConfig(
        final AnalysisTableGrammar.AnalysisTableFile table,
        final String columnName
    ) {
        this(table, columnName, null, null);
    }

    public AnalysisConfigDiveColumnConfig(
        final AnalysisTableGrammar.AnalysisTableFile table,
        final AnalysisTableGrammar.DiveColumnConfig tag
    ) {
        this(table, tag == null ? null : tag.getColumnName(), tag, null);
    }

    /**
     * The group-aware constructors route item edits to that group's subcolumns instead of the
     * table-level list.
     */
    public AnalysisConfigDiveColumnConfig(
        final AnalysisTableGrammar.AnalysisTableFile table,
        final String columnName,
        final AnalysisConfigDiveColumnGroupConfig groupConfig
    ) {
        this(table, columnName, null, groupConfig);
    }

    public AnalysisConfigDiveColumnConfig(
        final AnalysisTableGrammar.AnalysisTableFile table,
        final AnalysisTableGrammar.DiveColumnConfig tag,
        final AnalysisConfigDiveColumnGroupConfig groupConfig
    ) {
        this(
            table,
            tag == null ? null : tag.getColumnName(),
            tag,
            groupConfig
        );
    }

    private AnalysisConfigDiveColumnConfig(
        final AnalysisTableGrammar.AnalysisTableFile table,
        final String name,
        final AnalysisTableGrammar.DiveColumnConfig tag,
        final AnalysisConfigDiveColumnGroupConfig groupConfig
    ) {
        // The keep flag is computed from the file and the group before the base constructor runs,
        // because instance fields are not yet set.
        super(
            table,
            name,
            tag == null ? null : tag.getSdl(),
            _forceKeep(table, groupConfig)
        );
        _table = table;
        if (groupConfig != null) {
            _groupConfig = groupConfig;
        }
        else {
            _groupConfig = null;
        }
        _setTag(tag == null ? null : tag.getSdl(), true);
    }

    /**
     * A column inside a group is always kept. At the top level, no configs means false, and
     * otherwise the result is the inverse of includeOtherColumns.
     */
    private static boolean _forceKeep(
        final AnalysisTableGrammar.AnalysisTableFile table,
        final AnalysisConfigDiveColumnGroupConfig groupConfig
    ) {
        if (groupConfig != null) return true;
        final var configs = _getDiveColumnConfigs(table);
        if (configs == null) return false;
        return !configs.getIncludeOtherColumns();
    }

    @Override
    protected SDLTag _makeDefaultTag() {
        return new AnalysisTableGrammar.DiveColumnConfig(_name).getSdl();
    }

    /**
     * Group subcolumns take precedence. With no group, the list comes from the table's dive column
     * configs, or is empty when those are absent.
     */
    @Override
    protected List<SDLTag> _getItems() {
        final var items = new ArrayList<SDLTag>();
        if (_groupConfig != null) {
            for (final var column : _groupConfig.getSubcolumns()) {
                items.add(column.getSdl());
            }
        }
        else if (_table.getConfig() != null && _table.getConfig().getDiveColumnConfigs() != null) {
            for (final var column : _table.getConfig().getDiveColumnConfigs().getColumns()) {
                items.add(column.getSdl());
            }
        }
        return items;
    }

    /**
     * Accepts both plain dive column configs and expand subcolumn tags, since either can appear in
     * the item list. Any other tag name yields null.
     */
    @Override
    protected String _getItemName(final SDLTag item) {
        if (AnalysisTableGrammar.DiveColumnConfig.matchTagName(item.getName())) {
            return AnalysisTableGrammar.DiveColumnConfig.attach(item).getColumnName();
        }
        else if (AnalysisTableGrammar.DiveColumnExpandSubcolumn.matchTagName(item.getName())) {
            return AnalysisTableGrammar.DiveColumnExpandSubcolumn.attach(item).getColumnName();
        }
        return null;
    }

    @Override
    protected void _removeItem(int index) {
        if (_groupConfig != null) {
            _groupConfig.removeSubcolumn(index);
        }
        else if (_table.getConfig() != null && _table.getConfig().getDiveColumnConfigs() != null) {
            _table.getConfig().getDiveColumnConfigs().columnsRemove(index);
        }
    }

    /**
     * Grouped inserts are delegated to the group. Top-level inserts first create the table config
     * and the dive column configs as needed, so columnsInsert always has a target.
     */
    @Override
    protected void _insertItem(int index, final SDLTag item) {
        if (_groupConfig != null) {
            _groupConfig.insertSubcolumnConfig(
                index,
                AnalysisTableGrammar.DiveColumnConfig.attach(item)
            );
        }
        else {
            if (_table.getConfig() == null) {
                _table.setConfig(_makeDefaultTableConfigTag());
            }
            if (_table.getConfig().getDiveColumnConfigs() == null) {
                _table.getConfig().setDiveColumnConfigs(_makeDefaultDiveColumnConfigsTag());
            }
            _table.getConfig().getDiveColumnConfigs().columnsInsert(
                index,
                AnalysisTableGrammar.DiveColumnConfig.attach(item)
            );
        }
    }

    /**
     * Only the top-level containers are pruned, whether or not the column belongs to a group. The
     * inner dive column configs are cleared first, so the table config can then match its default.
     */
    @Override
    protected void _pruneDefaultTags() {
        final var config = _table.getConfig();
        if (config != null) {
            if (
                config.getDiveColumnConfigs() != null &&
                config.getDiveColumnConfigs().equals(_makeDefaultDiveColumnConfigsTag())
            ) {
                config.setDiveColumnConfigs(null);
            }
            if (config.equals(_makeDefaultTableConfigTag())) {
                _table.setConfig(null);
            }
        }
    }

    /**
     * Expects a non-null table and returns null when it has no table config.
     */
    private static AnalysisTableGrammar.DiveColumnConfigs _getDiveColumnConfigs(
        final AnalysisTableGrammar.AnalysisTableFile table
    ) {
        final var config = table.getConfig();
        if (config != null) {
            return config.getDiveColumnConfigs();
        }
        return null;
    }

    protected final AnalysisTableGrammar.AnalysisTableFile _table;
    protected final AnalysisConfigDiveColumnGroupConfig _groupConfig;
}
