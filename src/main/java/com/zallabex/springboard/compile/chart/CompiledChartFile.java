/*
 * Holds the result of a chart compile: the compiled queries and the errors collected while
 * compiling.
 */
package com.zallabex.springboard.compile.chart;

import com.zallabex.springboard.compile.CompiledFile;
import com.zallabex.springboard.compile.CompiledQueries;
import com.zallabex.springboard.util.DiError;

import java.util.List;

public class CompiledChartFile extends CompiledFile {
    public CompiledChartFile(
            CompiledQueries compiledQueries,
            List<DiError> errors
    ) {
        super(compiledQueries, errors);
    }
}
