/*
 * Encodes chars through a 65536-entry table loaded from a class-path resource the first time any
 * instance needs it. A table entry of zero means the char cannot be encoded.
 */
package com.zallabex.graphics.pdf.cmaps;

import java.io.IOException;
import java.io.InputStream;

public class TraditionalChinese extends PdfCMapData
{
	private static final String cmapName = "UniCNS-UCS2-H";
	private static short[] charMap = null;

	// load the character map on first use
	private static synchronized final void loadCharMap()
	{
		// Only the first synchronized caller reads the resource. charMap stays null until the
		// whole table is read, so other callers wait or reuse the full table.
		if(charMap != null) return;
		
		short[] map = new short[65536];
		try
		{
			InputStream in = TraditionalChinese.class.getResourceAsStream("UniCNS-UCS2-H.cmap");
			if(in == null)
			{
				// Failing to find or read the resource throws an Error that escapes the mapping
				// call.
				throw new Error("Cannot find character map "+cmapName);
			}
			for(int x = 0; x < 65536; x++)
			{
				// Two bytes per entry, high byte first: 0x30 then 0x00 gives 0x3000.
				map[x] = (short)((in.read() << 8) + in.read());
			}
			charMap = map;
		}
		catch(IOException e)
		{
			throw new Error("Cannot read character map "+cmapName);
		}
	}

	@Override
	public final int mapCharacter(char ch)
	{
		loadCharMap();

		short offset = charMap[(int)ch];
		// A negative short is reinterpreted as unsigned; for example, -1 becomes 65535.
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
		return "CNS1";
	}
}
