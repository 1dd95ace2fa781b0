/*
 * Parses a non-negative number followed by a px or ch unit, such as "12px" or " 1.5 CH ", into a
 * value and a unit. It prints the value back without a decimal part when it is whole.
 */
package com.zallabex.springboard.style;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Length {
	public static enum Unit {
		PX,
		CH;
		
		@Override
		public String toString() {
			return this.name().toLowerCase();
		}
		
		static String regexMatchAnyGroup() {
			return "(("
					+ Stream.of(Unit.values())
					.map(Unit::toString)
					.collect(Collectors.joining("|"))
					+ "))";
		}
		
		static Unit fromString(String unitString) {
			String lowerCase = unitString.toLowerCase();
			for (Unit unit: Unit.values()) {
				if (unit.toString().equals(lowerCase)) {
					return unit;
				}
			}
			
			return null;
		}
	}
	
	private static final Pattern SPEC_PATTERN;
	
	static {
		// The unit part expands to ((px|ch)), so group 2 holds the unit text; the input is
		// lowercased first, and whitespace around the number and unit is allowed.
		SPEC_PATTERN = Pattern.compile("^\\s*(\\d+|\\d+\\.\\d+)\\s*" + Unit.regexMatchAnyGroup() + "\\s*$");
	}
	
	public final double value;
	public final Unit unit;
	
	public Length(double value, Unit type) {
		this.value = value;
		this.unit = type;
	}
	
	public static Length parseLength(String spec) {
		if (spec == null) {
			return null;
		}
		
		Matcher matcher = SPEC_PATTERN.matcher(spec.toLowerCase());
		
		if (matcher.find()) {
			return new Length(
					Double.valueOf(matcher.group(1)),
					Unit.fromString(matcher.group(2)));
		}
		
		return null;
	}
	
	@Override
	public String toString() {
		return _unformattedNumber(value) + unit.toString();
	}
	
	/**
	 * A whole value drops the decimal part: 12.0 prints as "12" and 1.5 as "1.5", so lengths read
	 * as 12px or 1.5ch.
	 */
	private static String _unformattedNumber(double value) {
		if (value == (long)value) {
			return String.valueOf((long)value);
		} else {
			return String.valueOf(value);
		}
	}
}
