/*
 * Holds a compiled file together with the results of running its queries, so the compile step's
 * output can be handed whole to a composer.
 */
package com.zallabex.analysis.convert;

import com.zallabex.springboard.compile.CompiledFile;
import com.zallabex.springboard.data.runner.QueryResults;

public class CompiledQueryResults {
    public CompiledQueryResults(CompiledFile compiledFile, QueryResults queryResults) {
        this.compiledFile = compiledFile;
        this.queryResults = queryResults;
    }

    public final CompiledFile compiledFile;
    public final QueryResults queryResults;
}
