/*
 * Mutable width and height pair, zero by default, with equality on the exact double values.
 */
package com.zallabex.graphics;

public final class DiDimension {
	private double width;
	private double height;
	public DiDimension() {
		
	}
	public DiDimension(double width, double height) {
		this.width = width;
		this.height = height;
	}
	public final double getHeight() {
		return(this.height);
	}
	public final double getWidth() {
		return(this.width);
	}
	public final void setSize(double width, double height) {
		this.width = width;
		this.height = height;
	}
	public final String toString() {
		return("(" + this.width + "x" + this.height + ")");
	}
	/**
	 * Sums the float bit patterns, so the hash ignores precision beyond float that equals still
	 * compares.
	 */
	public final int hashCode() {
		return(Float.floatToIntBits((float)this.width) + Float.floatToIntBits((float) this.height));
	}
	public final boolean equals(final Object o) {
		if(!(o instanceof DiDimension)) { return(false); }
		DiDimension dim = (DiDimension) o;

		return(dim.width == this.width && dim.height == this.height);
	}
}
