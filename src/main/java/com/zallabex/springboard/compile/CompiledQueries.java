/*
 * Holds the query ids map and query map, both created empty, as the shared destination for
 * compiled queries.
 */
package com.zallabex.springboard.compile;

import com.zallabex.springboard.compile.query.QueryIdsMap;
import com.zallabex.springboard.compile.query.QueryMap;

public class CompiledQueries {
    public final QueryIdsMap queryIdsMap;
    public final QueryMap queryMap;

    public CompiledQueries() {
        queryIdsMap = new QueryIdsMap();
        queryMap = new QueryMap();
    }
}
