/*
 * Collects named lists of string values for opening a model and turns them into a core
 * AttributeList. The add methods return this instance so calls can chain, and getCoreParams reads
 * whatever has been gathered when it is called.
 */
package com.zallabex.diveline2.application;

import com.zallabex.libutil.AttributeInfo;
import com.zallabex.libutil.AttributeList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenModelParameters {
	Map<String, List<String>> modelAttributes = new HashMap<String, List<String>>();

	public OpenModelParameters addModelAttributes(Map<String, List<String>> modelAttributes) {
		this.modelAttributes.putAll(modelAttributes);
		return this;
	}

	public OpenModelParameters addModelAttribute(String name, List<String> values) {
		// Adding a name again replaces its earlier values.
		modelAttributes.put(name, values);
		return this;
	}

	public OpenModelParameters addModelAttribute(String name, String... values) {
		return addModelAttribute(name, Arrays.asList(values));
	}

	AttributeList getCoreParams() {
		// Builds one AttributeInfo per entry, each holding that name's values as a string array.
		// With no entries the array is empty, and the order follows the HashMap, not the order of
		// adding.
		AttributeInfo[] attr_vals = new AttributeInfo[modelAttributes.size()];
		int index = 0;
		for (Map.Entry<String, List<String>> item : modelAttributes.entrySet())
			attr_vals[index++] = new AttributeInfo(item.getKey(), item.getValue().toArray(new String[item.getValue().size()]));
		AttributeList list = new AttributeList();
		list.attr_vals = attr_vals;
		return list;
	}
}
