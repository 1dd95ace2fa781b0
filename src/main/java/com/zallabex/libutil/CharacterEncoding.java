/*
 * Decodes bytes to a String with a named charset. It falls back to Cp1252 when the result holds
 * U+FFFD, and to the platform default charset when the name is not supported.
 */
package com.zallabex.libutil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CharacterEncoding
{
		public static String decode( byte[] buffer, String charset ) throws IOException
		{
				// buffer must be non-null; this overload decodes the whole array.
				return decode( buffer, 0, buffer.length, charset );
		}
		public static String decode( byte[] buffer, int offset, int length, String charset ) throws IOException
		{
				String retVal = null;
				try
				{
					retVal = new String( buffer, offset, length, charset );
					// fall back to Cp1252 if the charset produced replacement characters
					if ( retVal.indexOf( (char)0xfffd ) != -1 )
					{
						retVal = new String( buffer, offset, length, "Cp1252" );
					}
				}
				catch ( UnsupportedEncodingException e )
				{
					retVal = new String( buffer, offset, length );
				}
				return retVal;
		}
}
