/*
 * Handles one dimension's styleable config inside the table file's dimension configs list. The
 * base class works through the item hooks here: listing the entries, naming them, removing and
 * inserting at an index, and pruning container tags that are back at their defaults. Missing
 * table-config and dimension-configs tags are created on insert and removed again by pruning when
 * they match a fresh default. The keep flag passed upward is set when the dimension list does not
 * include other dimensions.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.sdl.SDLTag;

import java.util.ArrayList;
import java.util.List;

public class AnalysisConfigDimensionConfig extends AnalysisConfigStyleableItemConfig {
    public AnalysisConfigDimensionConfig(
        final AnalysisTableGrammar.AnalysisTableFile table,
        final String columnName
    ) {
        this(table, columnName, null);
    }

    public AnalysisConfigDimensionConfig(
        final AnalysisTableGrammar.AnalysisTableFile table,
        final AnalysisTableGrammar.DimensionConfig tag
    ) {
        // With a tag, the column name is taken from the tag itself.
        this(table, tag == null ? null : tag.getColumnName(), tag);
    }

    private AnalysisConfigDimensionConfig(
        final AnalysisTableGrammar.AnalysisTableFile table,
        final String name,
        final AnalysisTableGrammar.DimensionConfig tag
    ) {
        // The keep flag is computed from the file before the base constructor runs, since nothing
        // in this instance exists yet at that point.
        super(
            table,
            name,
            tag == null ? null : tag.getSdl(),
            _forceKeep(table, name)
        );
        _setTag(tag == null ? null : tag.getSdl(), true);
    }

    /**
     * Returns false when the file has no dimension configs. Otherwise it returns the inverse of
     * includeOtherDimensions, so a list that excludes other dimensions forces entries to be kept.
     */
    private static boolean _forceKeep(
        final AnalysisTableGrammar.AnalysisTableFile table,
        String columnName
    ) {
        final var configs = _getDimensionConfigs(table);
        if (configs == null) return false;
        return !configs.getIncludeOtherDimensions();
    }

    @Override
    protected SDLTag _makeDefaultTag() {
        return new AnalysisTableGrammar.DimensionConfig(_name).getSdl();
    }

    /**
     * Returns an empty list, rather than null, when either the table config or the dimension
     * configs are missing.
     */
    @Override
    protected List<SDLTag> _getItems() {
        final var items = new ArrayList<SDLTag>();
        final var configs = _getDimensionConfigs(_table);
        if (configs != null) {
            for (final var config : configs.getDimensions()) {
                items.add(config.getSdl());
            }
        }
        return items;
    }

    @Override
    protected String _getItemName(final SDLTag item) {
        return AnalysisTableGrammar.DimensionConfig.attach(item).getColumnName();
    }

    @Override
    protected void _removeItem(int index) {
        final var configs = _getDimensionConfigs(_table);
        if (configs != null) {
            configs.dimensionsRemove(index);
        }
    }

    /**
     * Creates the table config, and then the dimension configs with their defaults, when they are
     * missing, so the insert always has a container to go into.
     */
    @Override
    protected void _insertItem(int index, final SDLTag item) {
        final AnalysisTableGrammar.AnalysisTableFile table = _table;
        var tableConfig = table.getConfig();
        if (tableConfig == null) {
            tableConfig = _makeDefaultTableConfigTag();
            table.setConfig(tableConfig);
        }
        var config = tableConfig.getDimensionConfigs();
        if (config == null) {
            config = _makeDefaultDimensionConfigsTag();
            tableConfig.setDimensionConfigs(config);
        }
        config.dimensionsInsert(
            index,
            AnalysisTableGrammar.DimensionConfig.attach(item)
        );
    }

    /**
     * Works inward first: the dimension configs are cleared when they equal a fresh default. Only
     * then can the table config compare equal to its own default and be removed. Reversing the
     * order would leave an empty table config behind.
     */
    @Override
    protected void _pruneDefaultTags() {
        final AnalysisTableGrammar.AnalysisTableFile table = _table;
        final var tableConfig = table.getConfig();
        if (tableConfig != null) {
            final var dimensionConfigs = tableConfig.getDimensionConfigs();
            if (dimensionConfigs != null && dimensionConfigs.equals(_makeDefaultDimensionConfigsTag())) {
                tableConfig.setDimensionConfigs(null);
            }
            if (tableConfig.equals(_makeDefaultTableConfigTag())) {
                table.setConfig(null);
            }
        }
    }

    /**
     * The default includes other dimensions, so an absent container implies no forced keeping.
     */
    private AnalysisTableGrammar.DimensionConfigs _makeDefaultDimensionConfigsTag() {
        final var configs = new AnalysisTableGrammar.DimensionConfigs();
        configs.setIncludeOtherDimensions(true);
        return configs;
    }

    private static AnalysisTableGrammar.DimensionConfigs _getDimensionConfigs(
        final AnalysisTableGrammar.AnalysisTableFile table
    ) {
        if (table != null) {
            final var config = table.getConfig();
            if (config != null) {
                return config.getDimensionConfigs();
            }
        }
        return null;
    }
}
