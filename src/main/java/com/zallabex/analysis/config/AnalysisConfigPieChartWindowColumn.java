package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ChartColumn;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveDataSettings;

import java.util.Optional;

/**
 * Configuration for a chart pie chart column
 */
public class AnalysisConfigPieChartWindowColumn {
    protected final Name _name;
    protected ChartColumn _tag = null;
    /**
     * Empty when the table has no dive column config for this name; getMeasure then returns the
     * column name and the time getters return null. A config with a raw expression makes
     * getMeasure return null.
     */
    private final Optional<DiveColumnConfig> _config;
    
    /**
     * Constructor
     */
    protected AnalysisConfigPieChartWindowColumn(
        final AnalysisConfigPieChartWindow window, final ChartColumn columnTag
    ) {
        // Base constructor
        _name = new Name(columnTag.getColumnName());
        // The config lookup below uses the name taken from this chart tag.
        _tag = columnTag;
        
        // Find item
        _config = window.table._getDiveColumnConfigTag(_name);
    }
    
    /**
     * Returns column name
     */
    public Name getName() {
        // Return name
        return _name;
    }
    
    /**
     * Returns column measure or null for arbitrary expression
     */
    public Name getMeasure() {
        // Optionally resolve measure
        final Optional<DiveDataSettings> dataOpt = _getData();

        // Check for arbitrary expression
        if (dataOpt.map(d -> d.getRawExpression() != null).orElse(false)) return null;
        
        // Resolve
        return dataOpt.map(n -> n.getMeasure()).
            map(n -> new Name(n)).orElse(_name);
    }
    
    /**
     * Returns data time range
     */
    public String getTimeRange() {
        // Return range spec
        return _getData().map(d -> d.getTimeRange()).map(t -> t.getRangeSpec()).orElse(null);
    }
    
    /**
     * Returns measure time offset
     */
    public String getTimeOffset() {
        // Return range offset
        return _getData().map(d -> d.getTimeOffset()).map(t -> t.getOffsetSpec()).orElse(null);
    }

    /**
     * Returns measure time comparison values
     */
    public String getTimeComparison() {
        // Return time comparison
        return _getData().map(d -> d.getTimeComparison()).map(t -> t.getComparisonSpec()).orElse(null);
    }

    /**
     * Returns measure calendar
     */
    public String getTimeCalendar() {
        // Return calendar
        return _getData().map(d -> d.getTimeCalendar()).map(t -> t.getCalendarSpec()).orElse(null);
    }
    
    /**
     * Returns data configurator
     */
    private Optional<DiveDataSettings> _getData() {
        // Return data block
        return _config.<DiveDataSettings>map(d -> d.getData());
    }
}
