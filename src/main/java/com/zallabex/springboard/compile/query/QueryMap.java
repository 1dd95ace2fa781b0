/*
 * Gives each distinct query an integer ID starting at 1, using the query's equality to reuse the
 * ID of an equal query already added. It keeps maps in both directions, and it can export the
 * queries as JSON keyed by ID or as readable text.
 */
package com.zallabex.springboard.compile.query;

import com.zallabex.springboard.data.query.Query;
import com.zallabex.springboard.util.DiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QueryMap {

	private Map<Query, Integer> _queryIndexes = new HashMap<>();
	private Map<Integer, Query> _queries = new HashMap<>();
	
	private int _nextQueryId = 1;
	
	private int newQueryId() {
		return _nextQueryId++;
	}
	
	public int getQueryCount() {
		return _queries.size();
	}
	
	/**
	 * The ID -1 yields null, as does any ID never handed out.
	 */
	public Query getQuery(int queryId) {
		if (queryId == -1) {
			return null;
		} else {
			return _queries.get(queryId);
		}
	}
	
	/**
	 * Returns the live map, so callers see later additions.
	 */
	public Map<Integer, Query> getQueries() {
		return _queries;
	}
	
	//Returns the ID of the query that was passed in or the ID of the equivalent
	//query if one has already been added
	public int addQuery(Query query) {
		Integer queryId = _queryIndexes.get(query);
		if (queryId == null) {
			// Only a query not seen before uses up an ID: adding A gives 1, adding an equal A
			// again gives 1, and then B gives 2.
			queryId = newQueryId();
			_queries.put(queryId, query);
			_queryIndexes.put(query, queryId);
		}
		return queryId;
	}
	
	public JSONObject toJSON() {
		JSONObject queries = new JSONObject();
		_queries.forEach((k, v) -> {
			queries.put(k.toString(), v);
		});
		return queries;
	}
	
	public String describe() {
		StringBuilder rets = new StringBuilder();
		_queries.forEach((id, query) -> {
			rets.append(id + ": " + query + "\n");
			try {
				// A DiError from makeDive is printed and skipped, so one bad query does not stop
				// the rest of the listing.
				rets.append(query.makeDive().toString());
			} catch (DiError err) {
				err.printStackTrace();
			}
		});
		return rets.toString();
	}
	
}
