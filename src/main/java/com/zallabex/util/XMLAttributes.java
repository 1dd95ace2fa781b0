package com.zallabex.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The attributes of a start tag handed to {@link XMLHandler#start}, by name in document order.
 **/
public class XMLAttributes {
	private final Map<String, String> _values = new LinkedHashMap<>();

	public void put(final String name, final String value) {
		_values.put(name, value);
	}

	/**
	 * The attribute's value, or null when the tag has no such attribute.
	 **/
	public String get(final String name) {
		return _values.get(name);
	}
}
