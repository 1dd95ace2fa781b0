/*
 * Encodes chars through a 65536-entry table, read from a class-path resource on first use and kept
 * for all instances. A zero entry marks a char that this map cannot encode.
 */
package com.zallabex.graphics.pdf.cmaps;

import java.io.IOException;
import java.io.InputStream;

public class Japanese extends PdfCMapData 
{
	private static final String cmapName = "UniJIS-UCS2-H";
	private static short[] charMap = null;
	
	// load the character map on first use
	private static final synchronized void loadCharMap()
	{
		// Because the method is synchronized, only the first caller fills the table. charMap is
		// assigned only after the loop ends, so callers never see a half-filled table.
		if(charMap != null) return;
		
		try
		{
			InputStream in = Japanese.class.getResourceAsStream("UniJIS-UCS2-H.cmap");
			if(in == null)
			{
				// A missing resource or a read failure surfaces as an Error from mapCharacter or
				// canEncodeCharacter.
				throw new Error("Cannot find character map " + cmapName);
			}
			short[] map = new short[65536];
			for(int x = 0; x < 65536; x++)
			{
				// Each entry is two bytes, high byte first: bytes 0x12 and 0x34 give 0x1234.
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
		// Stored shorts are read back as unsigned, so a stored -1 yields 65535.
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
		return "Japan1";
	}
}
