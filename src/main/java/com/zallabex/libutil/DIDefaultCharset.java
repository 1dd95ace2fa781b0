/*
 * Picks a charset name from the encoding of a reader on standard input: one of the three listed
 * names is returned as reported, and any other gives Cp1252. forceIdentityEncoding is true exactly
 * when get returned a listed name.
 */
package com.zallabex.libutil;

import java.io.InputStreamReader;

public class DIDefaultCharset 
{ 		 	
	private static String[] supportedEncodings = new String[]{ "Cp1255", "cp-1255","windows-1255" };
	public static String get()
	{
		InputStreamReader isr = new InputStreamReader( System.in );
		String enc = isr.getEncoding();
		if ( enc != null )
		{
			for ( int i = 0; i < supportedEncodings.length; i++ )
			{
				if ( enc.equalsIgnoreCase( supportedEncodings[i] ) )
					return enc;
			}
		}
		// Default to Cp1252 for any other encoding
		return "Cp1252";
	}
	public static boolean forceIdentityEncoding()
	{
		String enc = get();

		for ( int i = 0; i < supportedEncodings.length; i++ )
		{
			if ( enc.equalsIgnoreCase( supportedEncodings[i] ) )
				return true;
		}

		return false;
	}
}
