/*
 * Quotes and escapes a string as a JSON string literal using org.json.
 */
package com.zallabex.springboard.util;

import org.json.JSONObject;

public final class StringUtils {
	public static String quoteString(String x) {
		return JSONObject.quote(x);
	}
}
