package com.zallabex.webui.util;

/**
 * Class defining a dimension to be used by the webUI
 */
public final class WebUIDimension {
	private double percentValue;
	private int pixelValue;
	
	/**
	 * Exactly one value is meaningful: percent objects store -1 as the pixel value, pixel objects
	 * store NaN as the percent.
	 */
	private WebUIDimension(double percentValue, int pixelValue){
		this.percentValue = percentValue;
		this.pixelValue = pixelValue;
	}
	
	/**
	 * @return Whether the dimension is defined in pixels
	 */
	public boolean isPixels(){
		// Percent objects hold -1 here, so any count of zero or more marks pixels; a negative
		// count given to createPixels reads as neither.
		return pixelValue >= 0;
	}
	
	/**
	 * @return Whether the dimension is defined as a percentage
	 */
	public boolean isPercent(){
		// NaN never equals itself, so isNaN is the test used here.
		return !Double.isNaN(percentValue);
	}
	
	/**
	 * @return The value in percent
	 */
	public double getPercent(){
		return percentValue;
	}
	
	/**
	 * @return The value in pixels
	 */
	public int getPixels(){
		return pixelValue;
	}
	
	/**
	 * Creates a percent dimension object
	 * @param percent The percent to use
	 * @return The created object
	 */
	public static WebUIDimension createPercent(double percent){
		return new WebUIDimension(percent, -1);
	}
	
	/**
	 * Creates a pixel dimension object
	 * @param pixels The number of pixels to use
	 * @return The created object
	 */
	public static WebUIDimension createPixels(int pixels){
		return new WebUIDimension(Double.NaN, pixels);
	}
}
