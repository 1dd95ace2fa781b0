/*
 * Pairs the queries produced by compiling a file with the list of errors collected during that
 * compile.
 */
package com.zallabex.springboard.compile;

import com.zallabex.springboard.util.DiError;

import java.util.List;

public class CompiledFile {
    public final List<DiError> errors;
    public final CompiledQueries queries;

    public CompiledFile(CompiledQueries queries, List<DiError> errors) {
        this.queries = queries;
        this.errors = errors;
    }
}
