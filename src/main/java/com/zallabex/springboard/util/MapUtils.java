/*
 * Merges two maps into a new one.
 */
package com.zallabex.springboard.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility methods for map operations.
 **/
public final class MapUtils {
	/**
	 * Create a new map holding the entries of both maps; entries of m2 win on equal keys.
	 **/
	public static final <K, V> Map<K, V> extend(final Map<K, V> m1, final Map<K, V> m2) {
		// Copying m1 into a new HashMap leaves both inputs unchanged; putAll then replaces m1's
		// values for keys that m2 also has.
		final Map<K, V> result = new HashMap<>(m1);
		result.putAll(m2);
		return result;
	}
}
