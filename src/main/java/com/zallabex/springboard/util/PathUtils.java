/*
 * Extracts a lowercase file extension from a path that may use forward slashes, backslashes or
 * both as separators.
 */
package com.zallabex.springboard.util;

/**
 * Utility methods for filenames and paths
 **/
public final class PathUtils {
	public static String getExtension(String path) {
		final int slashIdx = path.lastIndexOf('/');
		if (slashIdx >= 0) {
			path = path.substring(slashIdx + 1);
		}
		final int backslashIdx = path.lastIndexOf('\\');
		if (backslashIdx >= 0) {
			path = path.substring(backslashIdx + 1);
		}
		// Only the last name segment is searched, so "a.d/readme" gives "" and "x\\Y.TXT" gives
		// "txt".
		final int dotIdx = path.lastIndexOf('.');
		return dotIdx >= 0 ? path.substring(dotIdx + 1).toLowerCase() : "";
	}
}
