/*
 * Looks up a message by key in a JSON object and replaces numbered placeholders such as {0} with
 * the matching argument.
 */
package com.zallabex.springboard.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * UI environment that reads messages from a JSON properties file.
 **/
public class PropUiEnvironment extends UiEnvironment {
	private static Pattern ARG_PATTERN = Pattern.compile("\\{[0-9]+\\}");

	private JSONObject _props;

	public PropUiEnvironment(final JSONObject props) {
		_props = props;
	}

	@Override
	public String getLocalString(final String key, final String... args) {
		if (!_props.has(key)) {
			// TODO - missing key error?
			return "";
		}
		final String value = _props.getString(key);
		return PropUiEnvironment.ARG_PATTERN.matcher(value).replaceAll(mt -> {
			final String group = mt.group();
			// The digits between the braces index args directly, so an index at or past
			// args.length throws; quoteReplacement keeps "$" and backslashes literal, e.g. "{1}"
			// with args ["a", "$5"] yields "$5".
			return Matcher.quoteReplacement(args[Integer.parseInt(group.substring(1, group.length() - 1))]);
		});
	}
}
