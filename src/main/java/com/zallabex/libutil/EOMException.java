/*
 * An IOException subtype, built with or without a message.
 */
package com.zallabex.libutil;

import java.io.IOException;

public class EOMException extends IOException
{
		public EOMException()
		{
			super();
		}
		public EOMException( String s )
		{
			super( s );
		}
}
