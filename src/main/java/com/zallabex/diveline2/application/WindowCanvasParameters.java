/*
 * Collects options for drawing a window onto a canvas, set through chained setters that each
 * return this so calls can be strung together. Size is held as one of three modes (fixed,
 * automatic with a minimum, or plain automatic) by which pair of int fields is positive, and each
 * size setter zeroes the other pair so only one mode is set at a time. Fields are package-private,
 * so other classes in this package read them directly.
 */
package com.zallabex.diveline2.application;

import com.zallabex.graphics.DiColor;

public class WindowCanvasParameters {
	DiColor backgroundColor = new DiColor(255, 255, 255, 0);
	boolean skipBackgrounds = false;
	boolean skipSelection = false;
	boolean gifTransparency = false;
	DiColor[] graphPaletteOverride = null;
	/**
	 * All four start at zero, which toString reports as "auto"; setSizeAuto returns to that state.
	 */
	int autoMinWidth, autoMinHeight, fixedWidth, fixedHeight;
	boolean testingSkipDates = false;
	
	public WindowCanvasParameters setBackgroundColor(DiColor backgroundColor) {
		this.backgroundColor = backgroundColor;
		return this;
	}
	
	public WindowCanvasParameters setSkipBackgrounds(boolean skipBackgrounds) {
		this.skipBackgrounds = skipBackgrounds;
		return this;
	}

	public WindowCanvasParameters setSkipSelection(boolean skipSelection) {
		this.skipSelection = skipSelection;
		return this;
	}

	public WindowCanvasParameters setGifTransparency(boolean gifTransparency) {
		this.gifTransparency = gifTransparency;
		return this;
	}
	
	public WindowCanvasParameters setGraphPaletteOverride(DiColor[] graphPaletteOverride) {
		this.graphPaletteOverride = graphPaletteOverride;
		return this;
	}

	public WindowCanvasParameters setSizeAuto() {
		autoMinWidth = 0;
		autoMinHeight = 0;
		fixedWidth = 0;
		fixedHeight = 0;
		return this;
	}

	public WindowCanvasParameters setSizeAutoWithMinimum(int autoMinWidth, int autoMinHeight) {
		// Zero is the marker for "not set", so only positive sizes are accepted; e.g. (0, 300)
		// throws before any field changes, leaving the previous mode intact.
		if (autoMinWidth <= 0) throw new IllegalArgumentException("invalid width");
		if (autoMinHeight <= 0) throw new IllegalArgumentException("invalid height");
		this.autoMinWidth = autoMinWidth;
		this.autoMinHeight = autoMinHeight;
		fixedWidth = 0;
		fixedHeight = 0;
		return this;
	}
	
	public WindowCanvasParameters setSizeFixed(int fixedWidth, int fixedHeight) {
		// Same rule as the minimum sizes: a width or height of zero or less throws and nothing is
		// changed.
		if (fixedWidth <= 0) throw new IllegalArgumentException("invalid width");
		if (fixedHeight <= 0) throw new IllegalArgumentException("invalid height");
		autoMinWidth = 0;
		autoMinHeight = 0;
		this.fixedWidth = fixedWidth;
		this.fixedHeight = fixedHeight;
		return this;
	}
	
	public WindowCanvasParameters setTestingSkipDates(boolean testingSkipDates) {
		this.testingSkipDates = testingSkipDates;
		return this;
	}
	
	@Override
	public String toString() {
		String s;
		// Fixed size is checked before the minimum; the setters never leave both pairs positive,
		// so the order only decides the result if the fields are written directly.
		if (fixedWidth > 0 && fixedHeight > 0) {
			s = fixedWidth + "x" + fixedHeight;
		}
		else if (autoMinWidth > 0 && autoMinHeight > 0) {
			s = "auto(but at least " + autoMinWidth + "x" + autoMinHeight + ")";
		}
		else {
			s = "auto";
		}
		return "WindowCanvasParameters[size=" + s + ", background=" + backgroundColor + "]";
	}
}
