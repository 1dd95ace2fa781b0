/*
 * Base for character maps: subclasses turn chars into codes and report which chars they can
 * encode.
 */
package com.zallabex.graphics.pdf.cmaps;

public abstract class PdfCMapData 
{
	public abstract int mapCharacter(char ch);
	
	//tests
	public abstract boolean canEncodeCharacter(char ch);
	
	public final boolean canEncodeString(String s)
	{
		// An empty string gives true; the loop stops at the first char that cannot be encoded.
		for(int x = 0; x < s.length(); x++) 
		{
			if(!canEncodeCharacter(s.charAt(x))) 
			{
				return false;
			}
		}
		return true;
	}

	public abstract String getName();
	public abstract String getOrdering();
}
