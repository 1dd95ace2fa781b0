/*
 * Builds font metrics from an AFM file. It copies ascent, descent and bounding-box values into the
 * base fields and answers per-char widths from the parsed metrics.
 */
package com.zallabex.graphics.pdf.fonts;

import com.zallabex.graphics.type1.AdobeFontMetricsFile;
import com.zallabex.graphics.type1.AfmCharMetrics;

import java.io.File;
import java.io.IOException;

/**
 * Type1 font data from an AFM-File
 */

public class AfmFileFontData extends PdfFontData
{ 
	private AdobeFontMetricsFile metrics;
	
	public static AfmFileFontData open(File file) throws IOException
	{
	    // Resolves the file to its canonical path and delegates to the string overload.
	    return open(file.getCanonicalPath());
	}

	public static AfmFileFontData open(String file) throws IOException
	{
	    AdobeFontMetricsFile metrics = new AdobeFontMetricsFile(file);
	    AfmFileFontData data = new AfmFileFontData(metrics);
	    metrics.close();
	    return data;
	}
	
	// construct the font data
	public AfmFileFontData(AdobeFontMetricsFile metrics) throws IOException
	{
	    this.metrics = metrics;
    	this.ascent = (int)metrics.getAscender();
    	// The descender and the box bottom are negated, so a descender of -200 is stored as 200.
    	this.descent = -(int)metrics.getDescender();
    	this.maxAscent = (int)metrics.getBBoxTop();
    	this.maxDescent = -(int)metrics.getBBoxBottom();
    	// Per-char metrics are read before the maximum width is queried.
    	metrics.readMetrics();
    	this.maxWidth = (int)metrics.dirGetMaxWidthX(0);
	}
	
	@Override
	public int getWidth(char ch)
	{
	    AfmCharMetrics charMetrics = metrics.charMetrics(ch);
	    // A char with no metrics entry has width 0.
	    if(charMetrics == null) return 0;
	    return (int)charMetrics.dirGetWidthX(0);
	}
}
