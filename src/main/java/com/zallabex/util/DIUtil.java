/*
 * Escapes strings for XML text and attributes, URLs, and JavaScript strings and comments, and
 * compares arrays. The XML variants build on encodeXMLBody and then replace more characters. Most
 * methods map null to "", but decodeURL returns null for null.
 */
package com.zallabex.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * String encoding helpers for XML, URLs and JavaScript, and small array helpers.
 **/
public class DIUtil {

	/**
	 * Escape &amp; &lt; &gt; so s can stand as XML/HTML text. Null gives "".
	 **/
	public static String encodeXMLBody(final String s) {
		if (s == null) {
			return "";
		}
		// The & is replaced first so the & inside the later entities is not escaped again: "<"
		// becomes "&lt;", not "&amp;lt;".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * As encodeXMLBody, and each space becomes a non-breaking space so the text keeps its spacing.
	 **/
	public static String encodeXMLBodyNoSpace(final String s) {
		// The replacement runs after encodeXMLBody, so the & of "&#160;" stays as it is.
		return encodeXMLBody(s).replace(" ", "&#160;");
	}

	/**
	 * As encodeXMLBody, and quotes and line breaks are escaped too, so s can stand in an attribute value.
	 **/
	public static String encodeXMLAttribute(final String s) {
		// Line breaks and tabs become character references, so they keep their value in the
		// attribute instead of being turned into spaces.
		return encodeXMLBody(s).replace("\"", "&quot;").replace("'", "&#39;")
			.replace("\n", "&#10;").replace("\r", "&#13;").replace("\t", "&#9;");
	}

	/**
	 * URL-encode s (UTF-8, form encoding). Null gives "".
	 **/
	public static String encodeURL(final String s) {
		// Form encoding writes a space as "+", so "a b" becomes "a+b".
		return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/**
	 * Decode a URL-encoded string (UTF-8). Null gives null.
	 **/
	public static String decodeURL(final String s) {
		// A "+" decodes to a space. A malformed % sequence makes URLDecoder throw
		// IllegalArgumentException.
		return s == null ? null : URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	/**
	 * Escape s so it can stand inside a single- or double-quoted JavaScript string. Null gives "".
	 **/
	public static String encodeJsQuote(final String s) {
		if (s == null) {
			return "";
		}
		final StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				// keeps "</script>" from ending the enclosing script block
				case '/': sb.append(i > 0 && s.charAt(i - 1) == '<' ? "\\/" : "/"); break;
				default:
					if (c < 0x20 || c == '\u2028' || c == '\u2029') {
						sb.append(String.format("\\u%04x", (int)c));
					}
					else {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}

	/**
	 * Make s safe to stand inside a JavaScript block comment: "*&#47;" cannot end the comment. Null gives "".
	 **/
	public static String encodeJSComment(final String s) {
		return s == null ? "" : s.replace("*/", "* /");
	}

	/**
	 * True when both arrays are null, or have the same length and equal elements.
	 **/
	public static boolean arrayeq(final Object[] a, final Object[] b) {
		return Arrays.equals(a, b);
	}
}
