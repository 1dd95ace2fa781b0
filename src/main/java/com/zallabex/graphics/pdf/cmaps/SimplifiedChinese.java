/*
 * Encodes chars with a 65536-entry table that is read lazily from a class-path resource and held
 * statically for every instance. A zero entry marks a char as not encodable.
 */
package com.zallabex.graphics.pdf.cmaps;

import java.io.IOException;
import java.io.InputStream;

public class SimplifiedChinese extends PdfCMapData 
{
	private static final String cmapName = "UniGB-UCS2-H";
	private static short[] charMap = null;
	
	// load the character map on first use
	private static final synchronized void loadCharMap()
	{
		// Synchronization lets only one thread run the load. The finished array is published only
		// after all 65536 entries are read.
		if(charMap != null) return;
		
		try
		{
			InputStream in = SimplifiedChinese.class.getResourceAsStream("UniGB-UCS2-H.cmap");
			if(in == null)
			{
				// A resource that cannot be found or read raises an Error instead of a checked
				// exception.
				throw new Error("Cannot find character map " + cmapName);
			}
			short[] map = new short[65536];
			for(int x = 0; x < 65536; x++)
			{
				// Each code is assembled big-endian from two bytes; for example, 0x00 and 0x7F
				// give 0x007F.
				map[x] = (short)((in.read() << 8) + in.read());
			}
			charMap = map;
		}
		catch(IOException e)
		{
			throw new Error("Cannot read character map " + cmapName);
		}
	}
	
	@Override
	public final int mapCharacter(char ch)
	{
		loadCharMap();
		
		short offset = charMap[(int)ch];
		// Entries are treated as unsigned 16-bit codes, so a stored -3 returns 65533.
		if(offset > 0)
			return (int)offset;
		else
			return 65536 + (int)offset;
	}
	
	@Override
	public final boolean canEncodeCharacter(char ch)
	{
		loadCharMap();
		
		short offset = charMap[(int)ch];
		return (offset != 0);
	}
	
	@Override
	public final String getName()
	{
		return cmapName;
	}
	
	@Override
	public final String getOrdering()
	{
		return "GB1";
	}
}
