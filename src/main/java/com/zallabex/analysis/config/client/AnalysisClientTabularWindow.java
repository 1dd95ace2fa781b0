/*
 * Declares how a tabular client window turns id strings back into a dimension name, a parsed
 * column id with selected index and names, or the styleable config.
 */
package com.zallabex.analysis.config.client;

import com.zallabex.analysis.config.AnalysisConfigStyleableItemConfig;

public interface AnalysisClientTabularWindow extends AnalysisClientWindow {
    public interface ParsedColumnId {
        int selectedIndex();
        String selectedName();
        String columnName();
    }

    public interface ParsedColumnExpandId extends ParsedColumnId {
        String expandedName();
        String expandName();
    }

    String parseDimensionId(String id);
    ParsedColumnId parseColumnId(String id);
    AnalysisConfigStyleableItemConfig getDimensionOrColumnConfig(String id);
}
