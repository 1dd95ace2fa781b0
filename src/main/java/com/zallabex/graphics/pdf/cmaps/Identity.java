/*
 * Identity CMap: every char is encodable and maps to its own 16-bit code.
 */
package com.zallabex.graphics.pdf.cmaps;

public class Identity extends PdfCMapData 
{
	private static final String cmapName = "Identity-H";

	//constructor
	public Identity()
	{
	}
	
	@Override
	public int mapCharacter(char ch)
	{
		// For example, 'A' (65) maps to 65.
		return ch;
	}
	
	@Override
	public boolean canEncodeCharacter(char ch)
	{
		return true;
	}
	
	@Override
	public String getName()
	{
		return cmapName;
	}
	
	@Override
	public String getOrdering()
	{
		return "Identity";
	}
}
