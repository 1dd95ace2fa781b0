/*
 * Models an RGB color with a 0–100 alpha percentage and converts it to and from text: parseColor
 * reads keyword, hex and rgb(...) specs, and toString writes the rgb(...) form back. The palette
 * builders read one color spec per slot from the table style. Where a slot is missing or does not
 * parse, they fall back to a built-in default, and they return the colors as rgb(...) strings.
 * getQualitativeColors spreads and blends the five qualitative slots to any requested count.
 */
package com.zallabex.springboard.style;

import com.zallabex.spectre.Name;
import com.zallabex.springboard.config.Attributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Color {
	public final int r;
	public final int g;
	public final int b;
	/**
	 * 100 means opaque and is the default for hex and rgb specs without an alpha; 0 is fully
	 * transparent.
	 */
	public final int alpha;
	
	/**
	 * Three groups of one or two hex digits, so both #f80 and #ff8800 match; greedy matching takes
	 * two digits per group where available.
	 */
	private static final Pattern HEX_COLOR_PATTERN = Pattern.compile("^#([a-f0-9][a-f0-9]?)([a-f0-9][a-f0-9]?)([a-f0-9][a-f0-9]?)$", Pattern.CASE_INSENSITIVE);
	/**
	 * Space-separated decimal channels with an optional " / N%" alpha, e.g. rgb(10 20 30 / 50%);
	 * the end of the string is not anchored.
	 */
	private static final Pattern RGB_COLOR_PATTERN = Pattern.compile("^rgb\\((\\d+)\\s+(\\d+)\\s+(\\d+)(?:\\s+\\/\\s+(\\d+)%)?\\)", Pattern.CASE_INSENSITIVE);
	
	private static final Color WHITE = new Color(255, 255, 255, 100);
	private static final Color BLACK = new Color(  0,   0,   0, 100);
	private static final Color TRANSPARENT = new Color(0, 0, 0, 0);
	
	private static final Color[] DEFAULT_QUALITATIVE_COLORS;
	
	static {
		DEFAULT_QUALITATIVE_COLORS = new Color[] {
			new Color(0xbf, 0x30, 0x30, 100),
			new Color(0xd1, 0x8e, 0x48, 100),
			new Color(0xe6, 0xd8, 0x5a, 100),
			new Color(0x9b, 0xdf, 0x1d, 100),
			new Color(0x3c, 0xc8, 0x3a, 100)
			
		};
	}
	
	private static final Color[] DEFAULT_ORDINAL_COLORS;
	
	static {
		DEFAULT_ORDINAL_COLORS = new Color[] {
			new Color(0x2f, 0x85, 0xad, 100),
			new Color(0x9d, 0xc9, 0x74, 100),
			new Color(0xdd, 0x88, 0x3e, 100),
			new Color(0xe8, 0xdd, 0x81, 100),
			new Color(0x94, 0x79, 0xb7, 100),
			new Color(0xd3, 0x70, 0x70, 100),
			new Color(0x91, 0x98, 0x9d, 100),
			new Color(0x6d, 0x58, 0x3d, 100),
			new Color(0xdd, 0xaa, 0xcc, 100),
			new Color(0x47, 0x5f, 0x8c, 100),
			new Color(0xc1, 0x9e, 0x62, 100),
			new Color(0x67, 0x4a, 0x7a, 100),
			new Color(0xa0, 0xc6, 0xd8, 100),
			new Color(0xa3, 0x51, 0x8d, 100),
			new Color(0x29, 0x62, 0x6b, 100),
			new Color(0xea, 0xe4, 0xbe, 100),
		};
	}
	
	public Color(int r, int g, int b, int alpha) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.alpha = alpha;
	}
	
	/**
	 * Tries the exact lowercase keywords first, then hex, then rgb(...), and returns null for null
	 * or unrecognised input so callers can fall back to a default. Example: "#f80" expands to ff,
	 * 88, 00, giving (255, 136, 0, 100). Digit runs too long for an int make Integer.valueOf throw
	 * NumberFormatException.
	 */
	public static Color parseColor(String spec) {
		if (spec == null) {
			return null;
		}
		
		if (spec.equals("white")) {
			return WHITE;
		}
		
		if (spec.equals("black")) {
			return BLACK;
		}
		
		if (spec.equals("transparent")) {
			return TRANSPARENT;
		}
		
		Matcher hexMatcher = HEX_COLOR_PATTERN.matcher(spec);
		if (hexMatcher.find()) {
			return new Color(
					Integer.valueOf(Color.ensureDoubleHexDigit(hexMatcher.group(1)), 16),
					Integer.valueOf(Color.ensureDoubleHexDigit(hexMatcher.group(2)), 16),
					Integer.valueOf(Color.ensureDoubleHexDigit(hexMatcher.group(3)), 16),
					100);
		}
		
		Matcher rgbMatcher = RGB_COLOR_PATTERN.matcher(spec);
		if (rgbMatcher.find()) {
			return new Color(
					Integer.valueOf(rgbMatcher.group(1)),
					Integer.valueOf(rgbMatcher.group(2)),
					Integer.valueOf(rgbMatcher.group(3)),
					(rgbMatcher.group(4) != null ? Integer.valueOf(rgbMatcher.group(4)) : 100));
		}
		
		return null;
	}
	
	/**
	 * Doubles a single shorthand digit, so "a" becomes "aa" (170) rather than 0x0a (10).
	 */
	private static String ensureDoubleHexDigit(String hexDigitPair) {
		if (hexDigitPair.length() == 1) {
			return hexDigitPair.repeat(2);
		} else {
			return hexDigitPair;
		}
	}
	
	@Override
	public String toString() {
		// Leaves out the alpha part when it is 100, producing text RGB_COLOR_PATTERN parses back,
		// e.g. rgb(255 0 0 / 40%).
		String alphaStr = (alpha == 100 ? ")" : " / " + alpha + "%)");
		return "rgb(" + r + " " + g + " " + b + alphaStr;
	}
	
	/*
	 * Picks a spread of the five qualitative palette colors, blending neighbours
	 * when more colors are needed. A mirrored set is followed by its own reverse.
	 */
	public static List<String> getQualitativeColors(int valueCount, boolean colorsReversed, boolean mirrored, Attributes tableStyle) {
		Color[] paletteColors = _allQualitativeColors(tableStyle);
		
		boolean isOdd = (valueCount % 2 == 1);
		
		if (valueCount <= 1) {
			return List.of(Color.getOrdinalColors(tableStyle).get(0));
		}
		
		// A mirrored set builds only its first half, rounded up, and copies the rest in reverse
		// later; 5 values build 3.
		int prepopulated = valueCount;
		if (mirrored) {
			prepopulated = (int)Math.ceil(valueCount / 2.0);
		}
		
		List<Color> initialColorSet;
		if (prepopulated == 1) {
			initialColorSet = List.of(paletteColors[0]);
		} else if (prepopulated == 2) {
			initialColorSet = List.of(0, 4).stream()
				.map((Integer val) -> paletteColors[val])
				.toList();
		} else if (prepopulated == 3) {
			initialColorSet = List.of(0, 2, 4).stream()
					.map((Integer val) -> paletteColors[val])
					.toList();
		} else if (prepopulated == 4) {
			initialColorSet = List.of(0, 2, 3, 4).stream()
				.map((Integer val) -> paletteColors[val])
				.toList();
		} else {
			initialColorSet = List.of(0, 1, 2, 3, 4).stream()
				.map((Integer val) -> paletteColors[val])
				.toList();
		}
		
		List<Color> colorSet = new ArrayList<Color>(initialColorSet);
		
		// Inserts midpoint blends between neighbours, walking from the end toward the front. If a
		// pass reaches the front and more colors are still needed, the outer loop starts another
		// pass over the longer list. Example: 7 colors from c0..c4 give c0, c1, c2, blend(c2,c3),
		// c3, blend(c3,c4), c4.
		while (prepopulated > colorSet.size()) {
			int index = colorSet.size() - 1;
			while (prepopulated > colorSet.size() && index >= 1) {
				colorSet.add(index, Color.blendColors(colorSet.get(index - 1), colorSet.get(index), 0.5));
				index--;
			}
		}
		
		// Reversal comes before mirroring, so a mirrored set stays symmetric either way.
		if (colorsReversed) {
			Collections.reverse(colorSet);
		}
		
		if (mirrored) {
			List<Color> mirrored_colors = new ArrayList<Color>(colorSet);
			Collections.reverse(mirrored_colors);
			
			// With an odd count the middle color is dropped from the copy so it appears once: 5
			// values give c0, c2, c4, c2, c0, while 4 give c0, c4, c4, c0.
			if (isOdd) {
				mirrored_colors.remove(0);
			}
			
			for (Color mirroredColor: mirrored_colors) {
				colorSet.add(mirroredColor);
			}
		}
		
		return colorSet.stream()
			.map((Color color) -> color.toString())
			.toList();
	}
	
	/**
	 * Fills the five qualitative slots from the style's specs and uses the default at that index
	 * where a key is absent or its spec does not parse.
	 */
	private static Color[] _allQualitativeColors(Attributes tableStyle) {
		Color[] colors = new Color[5];
		for (int i = 0; i < 5; i++) {
			Color providedColor = null;
			Name paletteKey = Attributes.STYLE_QUALITATIVE_COLORS[i];
			if (tableStyle.containsKey(paletteKey)) {
				String paletteColorSpec = tableStyle.get(paletteKey);
				providedColor = Color.parseColor(paletteColorSpec);
			}
			colors[i] = (providedColor != null ? providedColor : DEFAULT_QUALITATIVE_COLORS[i]);
		}
		
		return colors;
	}
	
	/**
	 * Linear interpolation per channel, alpha included: fraction 0 yields one and 1 yields two.
	 * Example: 191 and 230 at 0.5 give 210.5, which rounds to 211.
	 */
	public static Color blendColors(Color one, Color two, double fraction) {
		return new Color(_blendInts(one.r, two.r, fraction),
		_blendInts(one.g, two.g, fraction),
		_blendInts(one.b, two.b, fraction),
		_blendInts(one.alpha, two.alpha, fraction));
	}
	
	private static int _blendInts(int value1, int value2, double fraction) {
		return (int)Math.round((value1 * (1.0 - fraction)) + (value2 * fraction));
	}
	
	/**
	 * Returns one rgb(...) string per ordinal style key, in key order, with the default at the
	 * same index where the style gives no parseable color.
	 */
	public static List<String> getOrdinalColors(Attributes tableStyle) {
		List<String> paletteColors = new ArrayList<String>();
		for (int i = 0; i < Attributes.STYLE_ORDINAL_COLORS.length; i++) {
			Color providedColor = null;
			Name paletteKey = Attributes.STYLE_ORDINAL_COLORS[i];
			if (tableStyle.containsKey(paletteKey)) {
				String paletteColorSpec = tableStyle.get(paletteKey);
				providedColor = Color.parseColor(paletteColorSpec);
			}
			paletteColors.add((providedColor != null ? providedColor : DEFAULT_ORDINAL_COLORS[i]).toString());
		}
		
		return paletteColors;
	}
}
