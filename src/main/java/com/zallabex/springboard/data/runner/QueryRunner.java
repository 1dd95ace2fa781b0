/*
 * Turns queries into dive requests, runs them as one batch through DiveAssist, and sorts each
 * outcome into results or errors keyed by query id. The first pass builds the requests in order
 * and puts each request's query id and timer at the same list position, so the batch's result
 * index finds both. A query whose dive cannot be built fails at once and is left out of the batch.
 * The batch is read until next returns null. If it throws, every query that has no result or error
 * yet gets that error.
 */
package com.zallabex.springboard.data.runner;

import com.zallabex.diveassist.DiveAssist;
import com.zallabex.diveassist.DiveBatch;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.filesystem.GenericPath;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.data.query.Query;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryRunner {

  /**
   * Runs a set of queries as one dive batch.
   *
   * @param path reference path used for queries without their own override
   */
  public static QueryResults runQueries(DiveAssist assist, GenericPath path, Map<Integer, Query> queriesByQueryId) {
    // The overall timer is closed when the block exits, including on an exception.
    try (var allTimer = new DiTimer()) {
      var results = new HashMap<Integer, QueryResult>();
      var errors = new HashMap<Integer, QueryError>();
      var diveTimers = new ArrayList<DiTimer>();

      // Generate all the requests from the queries.
      var queryIds = new ArrayList<Integer>();
      var diveRequests = new ArrayList<DiveGrammar.DiveRequest>();
      var dives = new HashMap<Integer, DiveGrammar.Dive>();

      for (var entry: queriesByQueryId.entrySet()) {
        Integer queryId = entry.getKey();
        Query query = entry.getValue();
        DiveGrammar.Dive dive = null;
        try {
          // A query's own reference path override wins over the shared path.
          DiveGrammar.DiveRequest req =  new DiveGrammar.DiveRequest(query.getReferencePathOverride().orElse(path).toString());
          dive = query.makeDive();
          dives.put(queryId, dive);
          req.setDive(dive);
          // Ids and requests are added only after the dive is set, so the two lists stay aligned,
          // and a failure before this point adds no request.
          queryIds.add(queryId);
          diveRequests.add(req);

          // The active timer is read before the per-dive timer is made and set back afterwards, so
          // it is the same after this step as before.
          DiTimer toplevel = DiTimer.getActiveTimer();
          diveTimers.add(new DiTimer());
          DiTimer.setActiveTimer(toplevel);
        } catch (Throwable err) {
          errors.put(queryId, new QueryError(queryId, query, dive, DiError.of(err)));
        }
      }

      try (var batch = assist.openDiveBatch(diveRequests)) {
        DiveBatch.DiveBatchResult diveBatchResult;
        while ((diveBatchResult = batch.next()) != null) {
          // The index is the position in diveRequests. Example: with queries 2, 4 and 9 where 4
          // failed to build, index 1 is query 9.
          Integer diveIndex = diveBatchResult.index;
          Integer queryId = queryIds.get(diveIndex);
          Query query = queriesByQueryId.get(queryId);
          DiveGrammar.Dive dive = dives.get(queryId);
          if (diveBatchResult.error != null) {
            QueryError qerr = new QueryError(queryId, query, dive, DiError.of(diveBatchResult.error));
            errors.put(queryId, qerr);
            diveTimers.get(diveBatchResult.index).stop("Query " + queryId + " (error): " + query);
            continue;
          }
          long numRows = diveBatchResult.result.getRowCount();
          var ncols = diveBatchResult.result.getColumnCount();
          results.put(queryId, new DiveQueryResult(query, diveBatchResult.result));
          diveTimers.get(diveBatchResult.index).stop("Query " + queryId + " (" + numRows + " rows, " + ncols + " columns): " + query);
        }
      } catch (Throwable err) {
        // Positions are walked over the requests, skipping queries already resolved by the loop
        // above.
        for (int diveIndex = 0; diveIndex < diveRequests.size(); diveIndex++) {
          var queryId = queryIds.get(diveIndex);
          if (errors.containsKey(queryId)) {
            continue;
          }
          if (results.containsKey(queryId)) {
            continue;
          }
          // Every query still without a result or error fails with the batch error.
          Query query = queriesByQueryId.get(queryId);
          DiveGrammar.Dive dive = dives.get(queryId);
          errors.put(queryId, new QueryError(queryId, query, dive, DiError.of(err)));
          // A failure while stopping a timer is added as suppressed to the batch error so the
          // remaining queries still get their errors.
          try {
            diveTimers.get(diveIndex).stop("Query " + queryId + " (error): " + query);
          }
          catch (Throwable err2) {
            err.addSuppressed(err2);
          }
        }
      }

      // The count covers only queries whose requests reached the batch.
      allTimer.stop("Ran " + queryIds.size() + " queries");
      return new QueryResults(results, errors);
    }
  }
}
