/*
 * Binds one named quickview entry in an analysis table file's config to the generic item-config
 * logic of the superclass, and supplies the list hooks that logic calls: read all quickview tags,
 * name a tag, remove or insert by index, make a default tag, and prune defaults. Inserting creates
 * the table config and quickview-configs containers when they are absent. Pruning removes them
 * again once they equal freshly made defaults, so a table with no custom quickviews keeps no
 * config tags. The item is force-kept when the table's quickview list exists and has
 * include-other-quickviews turned off.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.grammars.AnalysisTableGrammar.*;
import com.zallabex.spectre.sdl.SDLTag;

import java.util.ArrayList;
import java.util.List;

public class AnalysisConfigQuickviewConfig extends AnalysisConfigItemConfig {

    public AnalysisConfigQuickviewConfig(AnalysisTableFile table, String name) {
        this(table, name, null);
    }

    public AnalysisConfigQuickviewConfig(AnalysisTableFile table, QuickviewConfig tag) {
        this(table, tag != null ? tag.getQuickviewName() : null, tag);
    }

    private AnalysisConfigQuickviewConfig(AnalysisTableFile table, String name, QuickviewConfig tag) {
        // The force-keep flag is computed by a static helper from the table argument, because
        // instance fields are not yet set while super runs.
        super(table, name, tag != null ? tag.getSdl() : null, _forceKeep(table, name));
        // When built from a name alone, tag is null, so both super and _setTag receive a null SDL
        // tag.
        _setTag(tag != null ? tag.getSdl() : null, true);
    }

    private static boolean _forceKeep(AnalysisTableFile table, String name) {
        QuickviewConfigs configs = _getQuickviewConfigs(table);
        // A missing table, config or quickview list gives false; keep is forced only when the list
        // exists and its include-other-quickviews flag is false.
        return configs != null && !configs.getIncludeOtherQuickviews();
    }


    // ----------------------------------------------------------------
    // internals
    // ----------------------------------------------------------------

    protected SDLTag _makeDefaultTag() {
        // The default tag for a new item is a DimensionQuickviewConfig named after this item, not
        // a plain QuickviewConfig.
        return new DimensionQuickviewConfig(_name).getSdl();
    }

    protected List<SDLTag> _getItems() {
        // Builds a new list of the stored SDL tags, or an empty list when there are no quickview
        // configs; changing this list does not change the file, which is why removal has its own
        // hook.
        List<SDLTag> ret = new ArrayList<>();
        QuickviewConfigs configs = _getQuickviewConfigs(_table);
        if (configs != null)
            for (QuickviewConfig quickviewConfig : configs.getQuickviews()) {
                SDLTag sdl = quickviewConfig.getSdl();
                ret.add(sdl);
            }
        return ret;
    }

    protected String _getItemName(SDLTag tag) {
        return QuickviewConfig.attach(tag).getQuickviewName();
    }

    protected void _removeItem(int index) {
        QuickviewConfigs configs = _getQuickviewConfigs(_table);
        if (configs != null) {
            // The index is a position in the list _getItems returned; with no quickview configs
            // the call does nothing.
            configs.quickviewsRemove(index);
        }
    }

    // get or create quickviews, and add it
    protected void _insertItem(int index, SDLTag sdl) {
        AnalysisTableFile table = _table;
        TableConfig tableConfig = table.getConfig();
        if (tableConfig == null) {
            // Containers are created only on insert, so reads and removals never add tags to the
            // file.
            tableConfig = _makeDefaultTableConfigTag();
            table.setConfig(tableConfig);
        }
        QuickviewConfigs quickviews = tableConfig.getQuickviewConfigs();
        if (quickviews == null) {
            // A new container gets include-other-quickviews set to true, the value for which
            // _forceKeep does not force keeping.
            quickviews = _makeDefaultQuickviewConfigsTag();
            tableConfig.setQuickviewConfigs(quickviews);
        }
        quickviews.quickviewsInsert(index, QuickviewConfig.attach(sdl));
    }

    // drop config tags that are left at their defaults
    protected void _pruneDefaultTags() {
        AnalysisTableFile table = _table;
        TableConfig tableConfig = table.getConfig();
        if (tableConfig != null) {
            QuickviewConfigs quickviews = tableConfig.getQuickviewConfigs();
            if (quickviews != null) {
                QuickviewConfigs defaultQuickviews = _makeDefaultQuickviewConfigsTag();
                // The quickview container is dropped first, so the table config check below can
                // find it default as well.
                if (quickviews.equals(defaultQuickviews))
                    tableConfig.setQuickviewConfigs(null);
            }
            // Runs even when the quickview list was kept; a table config equal to a fresh default
            // is removed from the file.
            if (tableConfig.equals(_makeDefaultTableConfigTag()))
                table.setConfig(null);
        }
    }

    private QuickviewConfigs _makeDefaultQuickviewConfigsTag() {
        QuickviewConfigs ret = new QuickviewConfigs();
        ret.setIncludeOtherQuickviews(true);
        return ret;
    }

    private static QuickviewConfigs _getQuickviewConfigs(AnalysisTableFile table) {
        // Each step checks for null, so any missing level gives null instead of throwing.
        QuickviewConfigs configs = null;
        if (table != null) {
            TableConfig tableConfig = table.getConfig();
            if (tableConfig != null) {
                configs = tableConfig.getQuickviewConfigs();
            }
        }
        return configs;
    }
}
