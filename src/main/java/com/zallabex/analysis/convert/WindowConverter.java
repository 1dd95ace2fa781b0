package com.zallabex.analysis.convert;

import com.zallabex.analysis.compile.ParentInfo;
import com.zallabex.analysis.config.server.AnalysisServerDiveWindow;
import com.zallabex.analysis.config.server.AnalysisServerLinearChartWindow;
import com.zallabex.analysis.config.server.AnalysisServerMatrixWindow;
import com.zallabex.analysis.config.server.AnalysisServerPieChartWindow;
import com.zallabex.analysis.config.server.AnalysisServerTable;
import com.zallabex.analysis.config.server.AnalysisServerWindow;
import com.zallabex.diveassist.QuickviewSession;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindow;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowDimension;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowDimensions;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.LinearChartWindow;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.PieChartWindow;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.Window;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardFileBase;
import com.zallabex.springboard.compose.ComposedFile;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

/**
 * Translation of analysis server window config to Springboard.
 */
abstract class WindowConverter {

    private TableConverter _tableConv;
    private AnalysisServerWindow _window;
    private Optional<Expression> _parentFilter;
    private boolean _forParentWindowFilter;

    /**
     * A dedicated interface rather than Supplier, so the compose step can throw the checked
     * DiError.
     */
    interface ComposeWindowFunc {
        ComposedFile call() throws DiError;
    }

    protected WindowConverter(TableConverter tableConv, AnalysisServerWindow window, Optional<Expression> parentFilter, boolean forParentWindowFilter) {
        _tableConv = tableConv;
        _window = window;
        _parentFilter = parentFilter;
        _forParentWindowFilter = forParentWindowFilter;
    }

    /*
     * Accessors for derived classes.
     */
    TableConverter getTableConverter() { return _tableConv; }

    /**
     * Table, session and options are read through the shared table converter, so every window of
     * one table uses the same values.
     */
    AnalysisServerTable getTable() { return _tableConv.getTable(); }
    
    QuickviewSession getQuickviewSession() { return _tableConv.getQuickviewSession(); }

    Optional<Expression> getParentFilter() { return _parentFilter; }
    
    TableConverterOptions getOptions() { return _tableConv.getOptions(); }

    AnalysisServerWindow getWindow() { return _window; }
    
    boolean forParentWindowFilter() { return _forParentWindowFilter; }

    /*
     * Derived-class window converter interface.
     */

    /**
     * Converts the server analysis table window to a Springboard file.
     * @return converted SDL Springboard file
     * @throws DiError
     */
    abstract
    SpringboardFileBase convert() throws DiError;

    /**
     * Returns an SDL filter expression for the window, if any.
     * @param composeWindowFunc specialized compose functional interface for convert process
     * @return window filter, if present
     * @throws DiError
     */
    abstract
    Optional<Expression> windowFilter(ComposeWindowFunc composeWindowFunc) throws DiError;

    /**
     * Returns parent info for the window.
     * @return expand parent info
     * @throws DiError
     */
    abstract
    ParentInfo parentInfo() throws DiError;

    /**
     * Factory for derived window converter for its config conversion.
     * @param tableConv converter for table
     * @param window table window to convert
     * @param parentFilter SDL expression for parent table 
     * @param forParentWindowFilter true if converting table window for the parent window filter
     * @return converter for the analysis server window
     */
    static WindowConverter
    getWindowConverter(TableConverter tableConv, AnalysisServerWindow window, Optional<Expression> parentFilter, boolean forParentWindowFilter) {
        if (window instanceof AnalysisServerDiveWindow)
            return new DiveWindowConverter(tableConv, (AnalysisServerDiveWindow)window, parentFilter, forParentWindowFilter);
        if (window instanceof AnalysisServerMatrixWindow)
            return new MatrixWindowConverter(tableConv, (AnalysisServerMatrixWindow)window, parentFilter, forParentWindowFilter);
        if (window instanceof AnalysisServerLinearChartWindow)
            return new LinearChartWindowConverter(tableConv, (AnalysisServerLinearChartWindow)window, parentFilter, forParentWindowFilter);
        if (window instanceof AnalysisServerPieChartWindow)
            return new PieChartWindowConverter(tableConv, (AnalysisServerPieChartWindow)window, parentFilter, forParentWindowFilter);
        // An unrecognised server window type is treated as a programming error (BugError) rather
        // than a config error (DiError).
        throw new BugError("window type \"" + window.getClass().getSimpleName() + "\"");
    }

    /*
     * Dimension name accessor.
     */

    /**
     * Gets dimension names in the table source windows and in the current and
     * all previous windows in the config.
     * @return all present dimension names
     */
    Set<Name>
    getDimensionNamesFromParentWindowsAndSelf() {
        // A set, so a dimension used by several windows appears once, judged by Name equality.
        Set<Name> dimNames = new HashSet<>();
        // Get dimension names for table windows, if present
        if (getTable().serverSourceInfo.tableWindows.isPresent()) {
            for (Window window : getTable().serverSourceInfo.tableWindows.get().getWindows()) {
                if (window instanceof DiveWindow) {
                    DiveWindowDimensions dimensions = ((DiveWindow)window).getDimensions();
                    if (dimensions != null) {
                        // A dive window without a dimensions block contributes no names.
                        for (DiveWindowDimension dimension : dimensions.getDimensions())
                            dimNames.add(new Name(dimension.getDimensionName()));
                    }
                } else if (window instanceof LinearChartWindow) {
                    LinearChartWindow linearChart = (LinearChartWindow)window;
                    DiveWindowDimension dimension = linearChart.getDimension();
                    // Chart windows carry a single dimension, which is used without a null check.
                    dimNames.add(new Name(dimension.getDimensionName()));
                } else if (window instanceof PieChartWindow) {
                    PieChartWindow pieChart = (PieChartWindow)window;
                    DiveWindowDimension dimension = pieChart.getDimension();
                    dimNames.add(new Name(dimension.getDimensionName()));
                } else {
                    // Programming error.
                    throw new BugError("window type \"" + window.getSdl().getName() + "\"");
                }
            }
        }
        
        // Get dimension names for analysis server table window config
        for (AnalysisServerWindow serverWindow : getTable().getWindows()) {
            // Names are collected from each server window up to and including the one being
            // converted, and later windows are skipped. If the current window is not in the
            // table's list, every window contributes.
            dimNames.addAll(serverWindow.getDimensionNames());
            // The current window is matched with equals, not identity.
            if (serverWindow.equals(getWindow()))
                break;
        }
        return dimNames;
    }
}
