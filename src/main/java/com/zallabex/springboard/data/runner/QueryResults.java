/*
 * Holds the outcome of a batch of queries by query id, with results and errors in separate maps.
 * toJson writes one entry per id under its decimal string, either the result's JSON or an object
 * with an "error" key. fromJson splits the entries back by whether "error" is present. close
 * closes every result.
 */
package com.zallabex.springboard.data.runner;

import com.zallabex.springboard.util.DiError;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.OptionalInt;

import org.json.JSONObject;

public class QueryResults {

  // By-Query-ID relation
  private Map<Integer, QueryResult> _results;
  private Map<Integer, QueryError> _errors;

  /**
   * The maps are stored as given; later changes to them by the caller show here.
   */
  public QueryResults(Map<Integer, QueryResult> results, Map<Integer, QueryError> errors) {
    _results = results;
    _errors = errors;
  }

  public static QueryResults makeEmptyForTests() {
    return new QueryResults(Map.of(), Map.of());
  }

  /**
   * An empty id gives null, as an unknown id does.
   */
  public QueryResult getResult(OptionalInt queryId) {
    if (queryId.isPresent()) {
      return getResult(queryId.getAsInt());
    }
    return null;
  }

  public QueryResult getResult(int queryId) {
    return _results.get(queryId);
  }

  public Collection<QueryError> getErrors() {
    return _errors.values();
  }

  public JSONObject toJson(boolean detailedErrors) {
    return toJson(detailedErrors, false);
  }

  /**
   * @param detailedErrors more error information
   * @param getAllData false to get only the first N rows, true to get all rows
   */
  public JSONObject toJson(boolean detailedErrors, boolean getAllData) {
    return toJson(detailedErrors, getAllData, false);
  }

  public JSONObject toJson(boolean detailedErrors, boolean getAll, boolean getAllBlocks) {
    return toJson(detailedErrors, getAll, getAllBlocks, false);
  }

  public JSONObject toJson(boolean detailedErrors, boolean getAll, boolean getAllBlocks, boolean getLastBlock) {
    JSONObject json = new JSONObject();
    for (var qres: _results.entrySet()) {
      var queryId = qres.getKey();
      var result = qres.getValue();
      // A DiError while writing one result, such as too many rows with getAll, becomes an error
      // entry for that id only, and the other ids are still written.
      try {
        json.put(queryId.toString(), result.toJson(queryId, getAll, getAllBlocks, getLastBlock));
      }
      catch (DiError e) {
        json.put(queryId.toString(), new JSONObject().put("error", e.toJson(detailedErrors)));
      }
    }
    // Errors are written after results, so an id present in both maps ends up with the error
    // entry.
    for (var qerr: _errors.entrySet()) {
      var queryId = qerr.getKey();
      var result = qerr.getValue();
      json.put(queryId.toString(), new JSONObject().put("error", result.toJson(detailedErrors)));
    }
    return json;
  }

  public static QueryResults fromJson(JSONObject json) {
    var results = new HashMap<Integer, QueryResult>();
    var errors = new HashMap<Integer, QueryError>();
    for (String queryIdStr: json.keySet()){
      JSONObject rowJson = json.getJSONObject(queryIdStr);
      Integer queryId = Integer.parseInt(queryIdStr);
      // Entries without "error" are read as QueryResultJson.
      if (rowJson.has("error")) {
        errors.put(queryId, QueryError.fromJson(rowJson.getJSONObject("error")));
      } else {
        results.put(queryId, QueryResult.fromJson(rowJson));
      }
    }
    return new QueryResults(results, errors);
  }

  public String describe() {
    StringBuilder str = new StringBuilder();
    // Only results are described; errors are not listed.
    _results.forEach((queryId, result) -> {
        str.append(queryId + ": " + result.describe() + "\n");
    });
    return str.toString();
  }

  public void close() {
    for (var result: _results.values()) {
      result.close();
    }
  }
}
