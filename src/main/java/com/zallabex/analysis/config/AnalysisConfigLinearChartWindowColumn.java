package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.Optional;

/**
 *
 * <p>
 * This class represents a column of data visible within a linear chart window  
 * and provides access to the column's configuration settings. The column's 
 * time range, offset, comparison and calendar settings are available if configured.
 *
 */
public class AnalysisConfigLinearChartWindowColumn {

    // Fields
    
    protected final Name _name;

    protected AnalysisTableGrammar.ChartColumn _tag = null;
    private final Optional<AnalysisTableGrammar.DiveColumnConfig> _config;
    
    // Create Linear Chart Window Column
    
    /**
     * Creates a linear window column instance.
     */
    protected AnalysisConfigLinearChartWindowColumn(AnalysisConfigLinearChartWindow window, AnalysisTableGrammar.ChartColumn column) {
        
        _name = new Name(column.getColumnName());
        
        _tag = column;
        
        // The dive column config is looked up once, by column name. If none exists now, every time
        // getter below returns null for the life of this object.
        _config = window.table._getDiveColumnConfigTag(_name);
    }
    
    // Fields
    
    /**
     * Returns this column's name.
     */
    public Name getName() {
        return _name;
    }

    /**
     * Returns the measure name, or the column name if no measure is set.
     * Returns null when the column uses a raw expression.
     */
    public Name getMeasure() {
        Optional<AnalysisTableGrammar.DiveDataSettings> optional = _getData();
        // A raw expression takes precedence. When one is present, getMeasure returns null even if
        // a measure is also set. A missing config or data section counts as no expression.
        boolean exp = optional.map(x -> x.getRawExpression()).map(x -> x != null).orElse(false);
        if (exp) {
            return null;
        } else {
            // Missing config, data or measure falls back to the column's own name. For example,
            // column "Sales" with no measure returns "Sales".
            return optional.map(x -> x.getMeasure()).map(x -> new Name(x)).orElse(_name);
        }
    }  

    /** 
     * Returns this column's time range specification, if available. 
     */
    public String getTimeRange() {
        // Each map turns a null step into empty, so a missing config, data, time range or spec
        // yields null rather than throwing.
        return _getData().map(x -> x.getTimeRange()).map(x -> x.getRangeSpec()).orElse(null);
    }

    /**
     * Returns this column's time offset specification, if available.
     */
    public String getTimeOffset() {
        return _getData().map(x -> x.getTimeOffset()).map(x -> x.getOffsetSpec()).orElse(null);
    }

    /** 
     * Returns this column's time comparison specification, if available.
     */
    public String getTimeComparison() {
        return _getData().map(x -> x.getTimeComparison()).map(x -> x.getComparisonSpec()).orElse(null);
    }

    /** 
     * Returns this column's time calendar specification, if available.
     */
    public String getTimeCalendar() {
        return _getData().map(x -> x.getTimeCalendar()).map(x -> x.getCalendarSpec()).orElse(null);
    }

    // Helpers
    
    private Optional<AnalysisTableGrammar.DiveDataSettings> _getData() {
        // Empty when the column has no dive config or when getData returns null.
        return _config.map(x -> x.getData());
    }
}
