/*
 * Holds an RGBA colour both as 0..255 ints and as 0..1 fractions, kept in step by each constructor
 * and by magnify_color, the one method that changes an instance after construction. Around it sit
 * factories from packed ARGB, from attribute objects and from comma strings, and a three-stop
 * heatmap gradient. It also has lightening and darkening helpers driven by get_v, and conversions
 * to packed ints, hex strings and java.awt.Color. equals and hashCode look only at the int
 * channels.
 */
package com.zallabex.graphics;

import com.zallabex.om.obj;

import java.awt.Color;
import java.util.StringTokenizer;

public final class DiColor {
	/**
	 * Shared grey constants built from fractions: 0.75 rounds to 191, 0.5 to 128 and 0.25 to 64.
	 * magnify_color changes its receiver, so make_magnify_color, which copies first, is the way to
	 * derive colours from these.
	 */
	public final static DiColor BLACK = new DiColor(0.0);

	public final static DiColor WHITE = new DiColor(1.0);

	public final static DiColor LIGHT_GRAY = new DiColor(0.75);

	public final static DiColor GRAY = new DiColor(0.5);

	public final static DiColor DARK_GRAY = new DiColor(0.25);

	private double redFraction;

	private double greenFraction;

	private double blueFraction;

	private double alphaFraction;

	private int red;

	private int green;

	private int blue;

	private int alpha;

	/**
	 * True only for an opaque colour whose three channels match.
	 */
	private boolean gray;

	/**
	 * Throws IllegalArgumentException for any channel outside 0..255, before storing anything.
	 */
	public DiColor(final int red, final int green, final int blue, final int alpha) {
		if (red < 0 || red > 255 || green < 0 || green > 255 || blue < 0 || blue > 255 || alpha < 0 || alpha > 255)
			throw new IllegalArgumentException("Color parameters out of bounds");

		redFraction = red / 255.0;
		greenFraction = green / 255.0;
		blueFraction = blue / 255.0;
		alphaFraction = alpha / 255.0;

		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;

		this.gray = red == green && green == blue && alpha == 255;
	}

    public DiColor(final DiColor base) {
		this (base.red, base.green, base.blue, base.alpha);
	}

	public DiColor(final Color base) {
        this (base.getRed(), base.getGreen(), base.getBlue(), base.getAlpha());
    }

	/**
	 * Fractions outside 0..1 are rejected. The ints come from rounding half up, so 0.5 gives 128,
	 * while the exact fraction is kept.
	 */
	public DiColor(double redFraction, double greenFraction, double blueFraction, double alphaFraction) {
		if (redFraction < 0 || redFraction > 1 || greenFraction < 0 || greenFraction > 1 || blueFraction < 0 || blueFraction > 1 || alphaFraction < 0 || alphaFraction > 1)
			throw new IllegalArgumentException("Color parameters out of bounds");

		this.redFraction = redFraction;
		this.greenFraction = greenFraction;
		this.blueFraction = blueFraction;
		this.alphaFraction = alphaFraction;

		this.red = (int) ((redFraction * 255) + 0.5);
		this.green = (int) ((greenFraction * 255) + 0.5);
		this.blue = (int) ((blueFraction * 255) + 0.5);
		this.alpha = (int) ((alphaFraction * 255) + 0.5);

		this.gray = redFraction == greenFraction && greenFraction == blueFraction && alphaFraction == 1.0;
	}

	public DiColor(final int red, final int green, final int blue) {
		this(red, green, blue, 255);
	}

	public DiColor(double redFraction, double greenFraction, double blueFraction) {
		this(redFraction, greenFraction, blueFraction, 1.0);
	}

	public DiColor(int gray) {
		this(gray, gray, gray, 255);
	}

	public DiColor(double grayFraction) {
		this(grayFraction, grayFraction, grayFraction, 1.0);
	}

    /**
     * Masking each byte keeps the int constructor from throwing; 0x80FF0000 gives red 255, green
     * 0, blue 0, alpha 128.
     */
    public static DiColor fromARGB(int ARGB) {
        return new DiColor(
			(ARGB >>> 16) & 0xFF,
			(ARGB >>> 8) & 0xFF,
			(ARGB >>> 0) & 0xFF,
			(ARGB >>> 24) & 0xFF);
    }


	/**
	 * Clamps the fraction to 0..1 and falls back to a blue, green, red ramp when no colour is
	 * given. When only the middle stop is missing, it uses the truncated channel mean of the ends,
	 * so blue and red give (127,0,127,255). If an end colour stays null, the interpolation step
	 * dereferences it and throws NullPointerException.
	 */
	public static DiColor get_heatmap_color(double colorFraction, double alphaFraction, DiColor negativeColor, DiColor zeroColor, DiColor positiveColor, boolean hardLimit) {
		DiColor retval = null;

		if (colorFraction < 0) {
			colorFraction = 0;
		}
		if (colorFraction > 1) {
			colorFraction = 1;
		}

		if (negativeColor == null && zeroColor == null && positiveColor == null) {
			negativeColor = new DiColor(0, 0, 255);
			zeroColor = new DiColor(0, 255, 0);
			positiveColor = new DiColor(255, 0, 0);
		}

		if(zeroColor == null) {
			if(negativeColor != null && positiveColor != null) {
				zeroColor = new DiColor((int) ((negativeColor.getRInt() + positiveColor.getRInt()) / 2.0), 
						(int) ((negativeColor.getGInt() + positiveColor.getGInt()) / 2.0), 
						(int) ((negativeColor.getBInt() + positiveColor.getBInt()) / 2.0), 
						(int) ((negativeColor.getAInt() + positiveColor.getAInt()) / 2.0));
			}
		}

		retval = get_heatmap_three_linear(colorFraction, alphaFraction, negativeColor, zeroColor, positiveColor, hardLimit);

		return retval;
	}
	
	/**
	 * Interpolates linearly from negativeColor to zeroColor over 0..0.5 and from zeroColor to
	 * positiveColor over 0.5..1, truncating each channel. With the default ramp, 0.25 gives adj
	 * 0.5 and (0,127,127).
	 */
	public static DiColor get_heatmap_three_linear(double colorFraction, double alphaFraction, DiColor negativeColor, DiColor zeroColor, DiColor positiveColor, boolean hardLimit) {
		int interpolatedRed = 0;
		int interpolatedGreen = 0;
		int interpolatedBlue = 0;
		int interpolatedAlpha = 255;

		DiColor retval = null;

		if (colorFraction < 0) {
			colorFraction = 0;
		}
		if (colorFraction > 1) {
			colorFraction = 1;
		}

		if (colorFraction <= 0.5) {
			double adj = colorFraction * 2;
			interpolatedRed = (int) (((zeroColor.getRInt() - negativeColor.getRInt()) * adj) + negativeColor.getRInt()); 
			interpolatedGreen = (int) (((zeroColor.getGInt() - negativeColor.getGInt()) * adj) + negativeColor.getGInt()); 
			interpolatedBlue = (int) (((zeroColor.getBInt() - negativeColor.getBInt()) * adj) + negativeColor.getBInt()); 
            interpolatedAlpha = (int) (((zeroColor.getAInt() - negativeColor.getAInt()) * adj) + negativeColor.getAInt());
		}
		else {
			double adj = 2*(colorFraction - 0.5);
			interpolatedRed = (int) (((positiveColor.getRInt() - zeroColor.getRInt()) * adj) + zeroColor.getRInt());
			interpolatedGreen = (int) (((positiveColor.getGInt() - zeroColor.getGInt()) * adj) + zeroColor.getGInt());
			interpolatedBlue = (int) (((positiveColor.getBInt() - zeroColor.getBInt()) * adj) + zeroColor.getBInt());
            interpolatedAlpha = (int) (((positiveColor.getAInt() - zeroColor.getAInt()) * adj) + zeroColor.getAInt());
		}

		// hardLimit multiplies all three channels by 255 over the largest one, so (0,127,127) is
		// scaled by 255/127. If all three are 0, 255/0 is infinite, 0 times that is NaN, and the
		// int cast gives 0, so black stays black.
		if(hardLimit) {
			int max = 0;
			if(interpolatedRed > max) { max = interpolatedRed; }
			if(interpolatedGreen > max) { max = interpolatedGreen; }
			if(interpolatedBlue > max) { max = interpolatedBlue; }

			interpolatedRed = (int) (interpolatedRed * (255.0/(max*1.0)));
			interpolatedGreen = (int) (interpolatedGreen * (255.0/(max*1.0)));
			interpolatedBlue = (int) (interpolatedBlue * (255.0/(max*1.0)));
		}

		// A channel above 255 is pinned there and the other two are scaled by the same ratio,
		// which keeps their proportions; negatives are raised to 0.
		if (interpolatedRed > 255) {
			interpolatedGreen = (int) (interpolatedGreen * (255.0/(interpolatedRed*1.0)));
			interpolatedBlue = (int) (interpolatedBlue * (255.0/(interpolatedRed*1.0)));

			interpolatedRed = 255;			
		}
		if (interpolatedRed < 0) { interpolatedRed = 0; }

		if (interpolatedGreen > 255) {
			interpolatedRed = (int) (interpolatedRed * (255.0/(interpolatedGreen*1.0)));
			interpolatedBlue = (int) (interpolatedBlue * (255.0/(interpolatedGreen*1.0)));

			interpolatedGreen = 255;
		}
		if (interpolatedGreen < 0) { interpolatedGreen = 0; }

		if (interpolatedBlue > 255) {
			interpolatedRed = (int) (interpolatedRed * (255.0/(interpolatedBlue*1.0)));
			interpolatedGreen = (int) (interpolatedGreen * (255.0/(interpolatedBlue*1.0)));
			interpolatedBlue = 255;
		}
		if (interpolatedBlue < 0) { interpolatedBlue = 0; }		

        if (interpolatedAlpha > 255) interpolatedAlpha = 255;
        if (interpolatedAlpha < 0) interpolatedAlpha = 0;

		// The following check takes into account the possibility that different colors
		// with different alpha channels are being used to define the gradient
		if(negativeColor.getAInt() == 255 && zeroColor.getAInt() == 255 && positiveColor.getAInt() == 255) {
			// When all stops are opaque, alpha is alphaFraction*255 truncated, so alphaFraction
			// outside 0..1 makes the constructor throw; otherwise the interpolated alpha is used
			// and alphaFraction is ignored.
			retval = new DiColor(interpolatedRed, interpolatedGreen, interpolatedBlue, (int) (alphaFraction*255));
		}
		else {
			retval = new DiColor(interpolatedRed, interpolatedGreen, interpolatedBlue, interpolatedAlpha);
		}

		return(retval);
	}

	/**
	 * Packs alpha, red, green and blue into one int; an alpha of 128 or more makes the result
	 * negative, and fromARGB reverses the packing.
	 */
	public final int getARGB() {
		return (this.alpha << 24) + (this.red << 16) + (this.green << 8) + this.blue;
	}

    public final double getRDouble() {
		return redFraction;
	}
	public final double getGDouble() {
		return greenFraction;
	}
	public final double getBDouble() {
		return blueFraction;
	}
	public final double getADouble() {
		return alphaFraction;
	}
	public final int getRInt() {
		return red;
	}
	public final int getGInt() {
		return green;
	}
	public final int getBInt() {
		return blue;
	}
	public final int getAInt() {
		return alpha;
	}

	public final int getRed() { return getRInt(); }
	public final int getGreen() { return getGInt(); }
	public final int getBlue() { return getBInt(); }

	public final boolean isGray() {
		return gray;
	}

    public final boolean isTransparent() {
        return alpha == 0;
    }

	public final double getGrayDouble() {
		return getRDouble();
	}
	public final int getGrayInt() {
		return getRInt();
	}

	public final int hashCode() {
		// Same packing as getARGB, so equal colours hash alike.
		return (getRInt() << 16) | (getGInt() << 8) | getBInt() | (getAInt() << 24);
	}

	/**
	 * Compares only the int channels, so two colours whose fractions differ but round to the same
	 * ints are equal.
	 */
	public final boolean equals(final Object o) {
		if (o == null || !(o instanceof DiColor))
			return false;
		DiColor color = (DiColor) o;
		return color.red == red && color.green == green && color.blue == blue && color.alpha == alpha;
	}

	public final DiColor invert() {
		// Alpha is kept as it is; only the colour channels flip.
		return new DiColor(255 - red, 255 - green, 255 - blue, alpha);
	}

	/**
	 * Writes only red, green and blue; alpha is dropped, so parse reads the colour back as opaque.
	 */
	public final void unparse(obj into) {
		into.set_attr_value("RGBRed", this.getRed());
		into.set_attr_value("RGBGreen", this.getGreen());
		into.set_attr_value("RGBBlue", this.getBlue());
	}

	public final obj unparse() {
		obj into = new obj();
		this.unparse(into);
		return(into);
	}
	public final String toString() {
		// Alpha is printed only when the colour is not fully opaque.
		if(this.alpha == 255) {
			return "(" + this.getRed() + "," + this.getGreen() +  "," + this.getBlue() + ")" ;
		}
		else {
			return "(" + this.getRed() + "," + this.getGreen() +  "," + this.getBlue() + "," + this.getAInt() + ")" ;
		}
	}
	/**
	 * Two lowercase hex digits per channel, with no leading # and no alpha: (255,8,0) gives
	 * ff0800.
	 */
	public final String toHtmlString() {
		StringBuffer sb = new StringBuffer();
		String temp;

		temp = Integer.toHexString(red);
		if(temp.length() < 2) { sb.append('0'); }
		sb.append(temp);

		temp = Integer.toHexString(green);
		if(temp.length() < 2) { sb.append('0'); }
		sb.append(temp);

		temp = Integer.toHexString(blue);
		if(temp.length() < 2) { sb.append('0'); }
        sb.append(temp);
        
        return(sb.toString());
	}
	public final Color toJavaColor() { return new Color(this.red, this.green, this.blue, this.alpha); }
	/**
	 * Reads up to five comma-separated tokens; the first three must parse to non-negative ints,
	 * and a valid fourth becomes alpha. Integer.parseInt does not trim, so "255, 128, 0" leaves -1
	 * in slot 1 and returns null, while "255,128,0" gives an opaque colour. Values above 255 make
	 * the constructor throw.
	 */
	public static final DiColor parseJavascriptString(String red_green_blue) {
		if(red_green_blue == null) { return(null); }

		StringTokenizer parser = null;
		int[] values = new int[5]; int i; int cursor;
		for(i = 0; i < 5; i++) { values[i] = -1; }
		
		parser = new StringTokenizer(red_green_blue, ",");
		for(cursor = 0; parser.hasMoreTokens() && cursor < 5; ) {
			String token = parser.nextToken();
			try {
				// cursor is incremented before parseInt runs, so a bad token still uses up its
				// slot and leaves -1 there.
				values[cursor++] = Integer.parseInt(token);
			}
			catch(NumberFormatException e) {
				// Do nothing
			}
		}
		
		if(values[0] >= 0 && values[1] >= 0 && values[2] >= 0) {
			if(values[3] >= 0) {
				return(new DiColor(values[0], values[1], values[2], values[3]));
			}
			else {
				return(new DiColor(values[0], values[1], values[2]));
			}
		}
		else {
			return(null);
		}
	}
	/**
	 * Returns null if any channel attribute is absent; masking with 0xFF keeps the values in
	 * range, so 256 becomes 0.
	 */
	public static final DiColor parse(final obj attrs) {
		if (!attrs.attr_exists("RGBRed", 3) || !attrs.attr_exists("RGBGreen", 3) || !attrs.attr_exists("RGBBlue", 3))
			return null; // attributes not found
		return new DiColor(
			attrs.get_attr_int_value("RGBRed") & 0xFF,
			attrs.get_attr_int_value("RGBGreen") & 0xFF,
			attrs.get_attr_int_value("RGBBlue") & 0xFF);
	}
	
	/*
	It is the mag_factor that controls the amount that 
	this color is either lightened or darkened.  A range
	of -1.0 to 1.0 is acceptable. Positive numbers lighten
	the color, negative numbers darken the color and zero 
	makes no change.
	*/
	public final void magnify_color(double mag_factor) {
		// Clamped to -1..1. Darkening scales each channel down, and lightening moves it toward 255
		// by that fraction of the gap: red 100 becomes 177 with 0.5 and 50 with -0.5. Alpha is
		// unchanged.
		double m_mag_factor = Math.min(Math.max(mag_factor, -1.0), 1.0);
		
		if(m_mag_factor < 0) {
			red += (int) (red * m_mag_factor);
			green += (int) (green * m_mag_factor);
			blue += (int) (blue * m_mag_factor);
		}
		else if(m_mag_factor > 0) {
			red += (int) ((255 - red) * m_mag_factor);
			green += (int) ((255 - green) * m_mag_factor);
			blue += (int) ((255 - blue) * m_mag_factor);
		}
		else {
			return;
		}
		
		// A factor of 0 returned earlier, so this runs only after a change. The fractions are
		// rebuilt from the ints, which drops any extra precision the fraction constructor kept.
		redFraction = red / 255.0;
		greenFraction = green / 255.0;
		blueFraction = blue / 255.0;
		alphaFraction = alpha / 255.0;

		gray = red == green && green == blue && alpha == 255;
	}
	
	/*
	This returns a new object whose color 
	has been either lightened or darkened by a factor
	-1.0 <= mag_factor <= 1.0
	mag_factor of 0 yields no change in the color
	*/
	public DiColor make_magnify_color(double mag_factor) {
		DiColor retval = new DiColor(this);
		retval.magnify_color(mag_factor);
		
		return(retval);
	}
	
	/*
	If the value of the color passed in is at most 0.65 then a
	neutral color of tone 232 is recommended.  Otherwise a neutral
	color of tone 128 (mid-grey) is recommended.
	*/
	public DiColor make_complement_neutral_color(DiColor original_color) {
		// get_v divides the largest channel by 256, so 0.65 splits at 166 (0.648) against 167
		// (0.652).
		DiColor retval = null;
		if(original_color.get_v() <= 0.65) {
			retval = new DiColor(232);
		}
		else {
			retval = new DiColor(128);
		}
		
		return(retval);
	}
	public DiColor make_complement_neutral_color() {
		return(this.make_complement_neutral_color(this));
	}
	
	public DiColor make_complement_shaded_color(DiColor original_color) {
		DiColor retval = new DiColor(original_color);
		
		// Dark means the largest channel is 76 or less, and light means 192 or more. LIGHT_GRAY at
		// 191 is neither, so it is darkened by 0.3 to 134.
		if(original_color.is_dark() == true) {
			retval.magnify_color(0.6);
		}
		else if(original_color.is_light() == true) {
			retval.magnify_color(-0.6);
		}
		else {
			retval.magnify_color(-0.3);
		}
		
		return(retval);
	}
	public DiColor make_complement_shaded_color() {
		return(this.make_complement_shaded_color(this));
	}
	
	public final boolean is_dark() {
		if(get_v() <= 0.3) {
			return(true);
		}
		else {
			return(false);
		}
	}
	
	public final boolean is_light() {
		if(get_v() >= 0.75) {
			return(true);
		}
		else {
			return(false);
		}
	}
	
	/**
	 * Dividing by 256 means pure white gives 255/256, never 1.0.
	 */
	public final double get_v() {
		double retval = 0;
		
		retval = Math.max(red, green);
		retval = Math.max(blue, retval);
		
		return(retval/256);
	}

    /**
     * Truncates each step toward zero, clamps to 0..255, and always returns an opaque colour
     * whatever alpha the inputs have; factors outside 0..1 extrapolate before the clamp.
     */
    public DiColor interpolate_color(DiColor second_color, double interpolation_factor) {
        DiColor retval = null;
        int temp_red = this.red + (int) ((second_color.red - this.red) * interpolation_factor);
        int temp_green = this.green + (int) ((second_color.green - this.green) * interpolation_factor);
        int temp_blue = this.blue + (int) ((second_color.blue - this.blue) * interpolation_factor);

        temp_red = Math.min(Math.max(temp_red, 0), 255);
        temp_green = Math.min(Math.max(temp_green, 0), 255);
        temp_blue = Math.min(Math.max(temp_blue, 0), 255);

        retval = new DiColor(temp_red, temp_green, temp_blue);

        return(retval);
    }
}
