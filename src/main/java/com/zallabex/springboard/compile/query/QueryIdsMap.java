/*
 * Keeps a tree of JSON objects that groups entries first by kind (instruction, cell, scale or
 * condition), then by item IDs, then by split condition IDs. Each getter walks that path, creating
 * any missing object on the way, and wraps the object at the end in a QueryIds. The tree is one
 * live object: toJson returns it, and fromJson adopts the given object itself.
 */
package com.zallabex.springboard.compile.query;

import com.zallabex.springboard.util.BugError;

import java.util.List;

import org.json.JSONObject;

public class QueryIdsMap {

	protected JSONObject _json = new JSONObject();
	
	protected static final String INSTRUCTION = "instruction";
	protected static final String CELL = "cell";
	protected static final String SCALE = "scale";
	protected static final String CONDITION = "condition";
	
	/**
	 * Returns the object under key, adding an empty one if the key is absent (opt gives null), so
	 * repeated lookups along one path reach the same node. A non-object value at the key is a
	 * BugError.
	 */
	private JSONObject _getOrCreate(JSONObject parent, String key) {
		Object value = parent.opt(key);
		if (value == null) {
			value = new JSONObject();
			parent.put(key, value);
			return (JSONObject)value;
		} else if (value instanceof JSONObject) {
			return (JSONObject)value;
		} else {
			throw new BugError("expected object at key \"" + key + "\", got " + value.getClass().getSimpleName());
		}
	}
	
	/**
	 * For example, getCell("r1", "c2", ["k"]) resolves _json["cell"]["r1"]["c2"]["k"]. A null
	 * condition list stops at the last item ID.
	 */
	protected JSONObject _getThing(String type, List<String> splitConditionIds, String... itemIds) {
		JSONObject item = _getOrCreate(_json, type);
		for (String itemId : itemIds) {
			item = _getOrCreate(item, itemId);
		}
		if (splitConditionIds != null) {
			for (String conditionId : splitConditionIds) {
				item = _getOrCreate(item, conditionId);
			}
		}
		return item;
	}
	
	public QueryIds getInstruction(String instId, List<String> splitConditionIds) {
		return new QueryIds(_getThing(INSTRUCTION, splitConditionIds, instId));
	}
	
	public QueryIds getCell(String rowId, String columnId, List<String> splitConditionIds) {
		return new QueryIds(_getThing(CELL, splitConditionIds, rowId, columnId));
	}
	
	public QueryIds getScaleGroup(String scaleId, List<String> splitConditionIds) {
		return new QueryIds(_getThing(SCALE, splitConditionIds, scaleId));
	}
	
	public QueryIds getCondition(String conditionId, List<String> splitConditionIds) {
		return new QueryIds(_getThing(CONDITION, splitConditionIds, conditionId));
	}
	
	
	public JSONObject toJson() {
		return _json;
	}

	public static QueryIdsMap fromJson(JSONObject json) {
		QueryIdsMap ret = new QueryIdsMap();
		ret._json = json;
		return ret;
	}
	
}
