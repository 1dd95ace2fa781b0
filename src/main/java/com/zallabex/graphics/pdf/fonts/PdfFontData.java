/*
 * Holds the vertical and width metrics that subclass constructors set and the getters return, plus
 * an abstract per-char width.
 */
package com.zallabex.graphics.pdf.fonts;

/**
 * font metrics data
 */
public abstract class PdfFontData 
{
	protected int ascent;
	/**
	 * The file-based subclasses store descents negated, as positive distances below the baseline.
	 */
	protected int descent;
	protected int maxAscent;
	protected int maxDescent;
	protected int maxWidth;
				
	public abstract int getWidth(char ch);
	
	public int getAscent()
	{
		return this.ascent;
	}
	
	public int getDescent()
	{
		return this.descent;
	}
	
	public int getMaxAscent()
	{
		return this.maxAscent;
	}
	
	public int getMaxDescent()
	{
		return this.maxDescent;
	}
	
	public int getMaxWidth()
	{
		return this.maxWidth;
	}
}
