/*
 * Holds options for exporting a window as PDF, set through chained setters that each return this.
 * Page size, margins and orientation each have a default state (NaN, null and null), which
 * toString reports as "default". Page size is always stored in inches, with the centimetre setter
 * converting on the way in.
 */
package com.zallabex.diveline2.application;

import com.zallabex.graphics.DiMargins;

public class WindowPdfParameters {
	
	public enum Orientation {LANDSCAPE, PORTRAIT}
	
	/**
	 * NaN marks "no explicit size"; toString tests only pageWidth for it.
	 */
	double pageWidth = Double.NaN, pageHeight = Double.NaN;
	DiMargins margins = null;
	Orientation orientation;
	boolean embedFonts, skipSelection, testingUncompressed, testingSkipDates;
	
	public WindowPdfParameters setEmbedFonts(boolean embedFonts) {
		this.embedFonts = embedFonts;
		return this;
	}
	
	public WindowPdfParameters setSkipSelection(boolean skipSelection) {
		this.skipSelection = skipSelection;
		return this;
	}
	
	public WindowPdfParameters setPageSizeInches(double pageWidth, double pageHeight) {
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		return this;
	}
	
	public WindowPdfParameters setPageSizeCentimeters(double width, double height) {
		// Divides by 2.54 cm per inch, e.g. 21 x 29.7 cm is stored as about 8.27 x 11.69.
		this.pageWidth = width / 2.54;
		this.pageHeight = height / 2.54;
		return this;
	}
	
	public WindowPdfParameters setPageSizeDefault() {
		this.pageHeight = Double.NaN;
		this.pageWidth = Double.NaN;
		return this;
	}
	
	public WindowPdfParameters setMargins(double margin) {
		// One value is given for every side.
		margins = new DiMargins(margin);
		return this;
	}
	
	public WindowPdfParameters setMarginsDefault() {
		margins = null;
		return this;
	}
	
	public WindowPdfParameters setOrientation(Orientation orientation) {
		this.orientation = orientation;
		return this;
	}
	
	public WindowPdfParameters setOrientationDefault() {
		this.orientation = null;
		return this;
	}
	
	public WindowPdfParameters setTestingSkipDates(boolean testingSkipDates) {
		this.testingSkipDates = testingSkipDates;
		return this;
	}
	
	public WindowPdfParameters setTestingUncompressed(boolean testingUncompressed) {
		this.testingUncompressed = testingUncompressed;
		return this;
	}
	
	@Override
	public String toString() {
		// Margins print as one number when all four sides are equal, otherwise in
		// top,right,bottom,left order; orientation prints in lower case.
		return "WindowPdfParameters[page-size=" + (Double.isNaN(pageWidth) ? "default" : pageWidth + "x" + pageHeight) + ", margins=" + (margins == null ? "default" : margins.top == margins.left && margins.left == margins.right && margins.right == margins.bottom ? "" + margins.top : margins.top + "," + margins.right + "," + margins.bottom + "," + margins.left) + ", orientation=" + (orientation == null ? "default" : orientation.toString().toLowerCase()) + " embed-fonts=" + embedFonts + "]";
	}
}
