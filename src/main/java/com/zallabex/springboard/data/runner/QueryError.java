/*
 * An error tied to one query id, which carries the query text and, when one was built, its dive as
 * details. The id is written to JSON and read back by fromJson. fromJson rebuilds the base error
 * first and then uses the private constructor, which copies the message and details and keeps the
 * id but has no cause.
 */
package com.zallabex.springboard.data.runner;

import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.data.query.Query;
import com.zallabex.springboard.util.DiError;

import org.json.JSONObject;

public class QueryError extends DiError
{
  private static final long serialVersionUID = 1L;
  private int _queryId;

  public QueryError(int queryId, Query query, DiveGrammar.Dive dive, DiError error)
  {
    // The message gets a prefix such as "At query 7: ", and the given error is kept as the cause.
    super("At query " + queryId + ": " + error.getMessage(), error);
    _queryId = queryId;
    addDetails("queryId: " + _queryId);
    addDetails("query:\n" + query.toString());
    // The dive is null when the failure came before the query's dive was made.
    if (dive != null)
    {
      addDetails("dive:\n" + dive.toString());
    }
  }

  /**
   * Special constructor for loads from JSON.
   */
  private QueryError(DiError err, int queryId)
  {
    super(err.getMessage());
    addDetails(err.getDetails());
    _queryId = queryId;
  }

  @Override
  public JSONObject toJson(boolean withCause)
  {
    JSONObject json = super.toJson(withCause);
    json.put("queryId", _queryId);
    return json;
  }

  public static QueryError fromJson(JSONObject json)
  {
    DiError err = DiError.fromJson(json);
    int queryId = json.getInt("queryId");
    return new QueryError(err, queryId);
  }
}
