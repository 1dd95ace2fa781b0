/*
 * Widths come from a per-char table that subclasses fill.
 */
package com.zallabex.graphics.pdf.fonts;

public abstract class PdfBaseFontData extends PdfFontData
{ 
    protected int[] width;
    
	@Override
	public int getWidth(char ch)
	{
	    // Codes past the end of the table get width 0.
	    if(ch >= width.length) return 0;
		return width[ch];
	}
}
