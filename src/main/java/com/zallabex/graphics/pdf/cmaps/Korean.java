/*
 * Encodes chars through a 65536-entry table loaded once from a class-path resource and shared by
 * all instances. A zero entry means the char cannot be encoded.
 */
package com.zallabex.graphics.pdf.cmaps;

import java.io.IOException;
import java.io.InputStream;

public class Korean extends PdfCMapData 
{
	private static final String cmapName = "UniKS-UCS2-H";
	private static short[] charMap = null;
	
	// load the character map on first use
	private static synchronized final void loadCharMap()
	{
		// The synchronized check means only the first call loads the table. charMap is set only
		// after all entries are read, so no caller sees a partial table.
		if(charMap != null) return;
		
		short[] map = null;
		try
		{
			InputStream in = Korean.class.getResourceAsStream("UniKS-UCS2-H.cmap");
			if(in == null)
			{
				// A missing resource or an IOException becomes an Error, thrown to whichever
				// mapping call triggered the load.
				throw new Error("Cannot find character map " + cmapName);
			}
			map = new short[65536];
			for(int x = 0; x < 65536; x++)
			{
				// The high byte comes first: bytes 0x01 and 0xA5 combine to 0x01A5.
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
		// A negative short is turned back into its unsigned value; for example, -2 gives 65534.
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
		return "Korea1";
	}
}
