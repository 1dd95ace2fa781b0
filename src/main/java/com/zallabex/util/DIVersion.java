/*
 * Parses the major and minor numbers from the start of a version string and holds them.
 * getThisVersion applies the parser to this build's version and turns a parse failure into an
 * unchecked exception.
 */
package com.zallabex.util;

import com.zallabex.Version;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The major and minor numbers of a version string such as "1.20.2" or "1.20 (2 abc)".
 **/
public class DIVersion {
	/**
	 * Any non-digits come first, then digits, a dot and digits; text after the minor number is
	 * ignored, so "v1.20 (2 abc)" gives 1 and 20.
	 */
	private static final Pattern VERSION_PATTERN = Pattern.compile("^\\D*(\\d+)\\.(\\d+)");

	private final int _major;
	private final int _minor;

	private DIVersion(final int major, final int minor) {
		_major = major;
		_minor = minor;
	}

	/**
	 * Parse the leading "major.minor" of a version; any text before the first digit is skipped.
	 **/
	public static DIVersion parse(final String version) throws ParseException {
		// Null is matched as "", so it fails with ParseException rather than a
		// NullPointerException.
		final Matcher m = VERSION_PATTERN.matcher(version == null ? "" : version);
		if (!m.find()) {
			throw new ParseException("Invalid version: " + version, 0);
		}
		// A number too large for int makes parseInt throw NumberFormatException, not
		// ParseException.
		return new DIVersion(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
	}

	/**
	 * The version of this build ({@link Version#getVersion()}).
	 **/
	public static DIVersion getThisVersion() {
		try {
			return parse(Version.getVersion());
		}
		catch (final ParseException e) {
			// Rethrown unchecked, so callers do not have to handle ParseException.
			throw new IllegalStateException(e);
		}
	}

	public int getMajor() {
		return _major;
	}

	public int getMinor() {
		return _minor;
	}
}
