/*
 * Loads key=value settings from the files named in an environment variable or a default path list,
 * and serves them by exact, case-sensitive key. The constructor splits the path list and calls
 * loadFile on each file in order, and every file adds to the same values map.
 */
package com.zallabex.libutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemConfig
{
		private String                 configSource;
		private Map<String, String>    values = new HashMap<String, String>();


		private static List<String> splitPath( String path )
		{
			List<String> retVal = new ArrayList<String>();
			for ( String token : path.split( File.pathSeparator ) )
			{
				retVal.add( token );
			}
			return retVal;
		}

		private void loadFile( String inFilePath ) throws IOException
		{
				FileReader fr = null;
				try
				{
						fr = new FileReader( inFilePath );
						BufferedReader rd = new BufferedReader( fr );
						String line;
						while ( (line = rd.readLine()) != null )
						{
								String trimmed = line.trim();
								// Lines are trimmed only to detect blank lines and comments that
								// start with '#'.
								if ( trimmed.isEmpty() || trimmed.charAt( 0 ) == '#' )
									continue;
								
								int equPos = line.indexOf( '=' );
								if ( equPos < 0 )
									continue;
								String key = line.substring( 0, equPos ).trim();
								// The key is trimmed but the value is not: "  port = 80" gives key
								// "port" and value " 80".
								String value = line.substring( equPos + 1 );

								// An empty value is skipped, so a later file can still supply that
								// key.
								if ( value.isEmpty() )
									continue;

								// the first file that defines a key wins
								if ( values.containsKey( key ) )
									continue;

								values.put( key, value );
						}
				}
				finally
				{
					if ( fr != null )
						fr.close();
				}
		}


		/**
		 * If the variable is unset or empty and inDefault is null or empty, no file is read,
		 * describeSource returns null and every get returns null.
		 */
		public SystemConfig( String inVar, String inDefault ) throws IOException
		{
			String configValue = null;

			if ( inVar != null )
			{
				configValue = System.getenv( inVar );
			}

			if ( configValue == null || configValue.isEmpty() )
			{
				configValue = inDefault;
			}

			if ( configValue == null || configValue.isEmpty() )
				return;

			configSource = configValue;

			// Paths are separated by File.pathSeparator, ':' on Unix and ';' on Windows. A file
			// that cannot be opened or read throws IOException out of the constructor.
			for ( String path : splitPath( configValue ) )
			{
				loadFile( path );
			}
		}

		public String get( String key )
		{
			if ( key == null )
				return null;

			return values.get( key );
		}

		public String describeSource()
		{
			return this.configSource;
		}

}
