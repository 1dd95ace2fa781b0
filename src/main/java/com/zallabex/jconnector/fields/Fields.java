/*
 * Abstract base over a JSON object holding "summaries" and "hiddenColumns" arrays, whose elements
 * are wrapped on demand as Summary or HiddenColumn objects. Reads never change the JSON. toJson
 * returns the held object itself, so changes made through it show up in later reads.
 */
package com.zallabex.jconnector.fields;

import com.zallabex.jconnector.usage.CurrentUsageSession;
import com.zallabex.spectre.Name;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Fields {
	protected JSONObject _json;
	
	protected Fields(JSONObject json) {
		_json = json;
	}
	
	protected JSONArray getArray(String name) {
		// optJSONArray yields null for an absent or non-array value, and the empty array returned
		// in that case is not attached to _json.
		JSONArray array = _json.optJSONArray(name);
		return (array != null) ? array : new JSONArray();
	}
	public List<Summary> getSummaries() {
		List<Summary> summaries = new ArrayList<Summary>();
		
		JSONArray arr = getArray("summaries");
		for (int i=0; i<arr.length(); ++i) {
			summaries.add(Summary.fromJson(arr.getJSONObject(i)));
		}
		return summaries;
	}
	public Summary findSummary(Name name) {
		JSONArray arr = getArray("summaries");
		for (int i=0; i<arr.length(); ++i) {
			Summary summary = Summary.fromJson(arr.getJSONObject(i));
			// The first match wins; the loop builds a wrapper for each element until then, and
			// null means no summary has that name.
			if (summary.getName().equals(name)) {
				return summary;
			}
		}

		return null;
	}
	public List<HiddenColumn> getHiddenColumns() {
		List<HiddenColumn> hiddenColumns = new ArrayList<HiddenColumn>();
		
		JSONArray arr = getArray("hiddenColumns");
		for (int i=0; i<arr.length(); ++i) {
			hiddenColumns.add(HiddenColumn.fromJson(arr.getJSONObject(i)));
		}
		return hiddenColumns;
	}

	public JSONObject toJson() {
		return _json;
	}
	
	public void setUsageInfo(CurrentUsageSession usageSession) {
		JSONArray summaries = getArray("summaries");
		JSONArray hiddenColumns = getArray("hiddenColumns");
		usageSession.put("fields.summary-count", summaries.length());
		usageSession.put("fields.hidden-count", hiddenColumns.length());
	}
}
