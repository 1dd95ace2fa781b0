/*
 * Reads metrics from a TrueType file and rescales each value from the font's own units per em to a
 * 1000-unit grid.
 */
package com.zallabex.graphics.pdf.fonts;

import com.zallabex.graphics.truetype.TrueTypeFile;

import java.io.File;
import java.io.IOException;

/**
 * TrueType font data from a ttf file
 */
public class TtfFileFontData extends PdfFontData 
{
	private TrueTypeFile file;
	private int unitsPerEm;
	
	public static TtfFileFontData open(File file) throws IOException 
	{
	    return open(file.getCanonicalPath());
	}

	public static TtfFileFontData open(String file) throws IOException 
	{
	    TrueTypeFile metrics = new TrueTypeFile(file);
	    TtfFileFontData data = new TtfFileFontData(metrics);
	    metrics.close();
	    return data;
	}
	
	// scales a font unit value to a 1000 units per em grid, rounded
	static int scaleTo1000(int unitsPerEm, int value) 
	{
	    // Adding half the divisor rounds positive values to the nearest unit: with 2048 units per
	    // em, a value of 1854 gives (1854000 + 1024) / 2048 = 905.
	    return (value * 1000 + unitsPerEm/2) / unitsPerEm;
	}
	
	public TtfFileFontData(TrueTypeFile file) throws IOException 
	{
	    super();
	    this.file = file;
	    this.unitsPerEm = file.getUnitsPerEm();
	    this.ascent = scaleTo1000(this.unitsPerEm, (int)file.getAscender());
	    // The descender and box bottom are negated after scaling, which gives positive distances
	    // for the usual negative values.
	    this.descent = -scaleTo1000(this.unitsPerEm, (int)file.getDescender());
	    this.maxAscent = scaleTo1000(this.unitsPerEm, (int)file.getBBoxTop());
	    this.maxDescent = -scaleTo1000(this.unitsPerEm, (int)file.getBBoxBottom());
	    // Horizontal metrics are read before the maximum advance is queried.
	    file.readHorizontalMetrics();
	    this.maxWidth = scaleTo1000(this.unitsPerEm, (int)file.getMaxAdvance());
	}
	
	@Override
	public int getWidth(char ch) 
	{
	    // The char is looked up as a glyph index, and that glyph's advance is then scaled.
	    int glyphIndex = file.glyphIndex(ch);
	    return scaleTo1000(this.unitsPerEm, (int)file.glyphAdvance(glyphIndex));
	}
}
