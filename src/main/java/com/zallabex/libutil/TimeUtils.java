/*
 * Formats a millisecond count as hours:minutes:seconds.millis.
 */
package com.zallabex.libutil;

import java.util.concurrent.TimeUnit;

public class TimeUtils
{
  public static String formatInterval( long inMS )
  {
    long hours   = TimeUnit.MILLISECONDS.toHours( inMS );
    long minutes = TimeUnit.MILLISECONDS.toMinutes( inMS - TimeUnit.HOURS.toMillis( hours ) );
    long seconds = TimeUnit.MILLISECONDS.toSeconds( inMS - TimeUnit.HOURS.toMillis( hours ) - TimeUnit.MINUTES.toMillis( minutes ) );
    long millis  = TimeUnit.MILLISECONDS.toMillis( inMS - TimeUnit.HOURS.toMillis( hours ) - TimeUnit.MINUTES.toMillis( minutes ) - TimeUnit.SECONDS.toMillis( seconds ) );
		
		// Each part is what is left after removing the larger units: 3723004 ms gives
		// "01:02:03.004". Hours do not wrap at 24, so 90000000 ms gives "25:00:00.000".
		return String.format( "%02d:%02d:%02d.%03d", hours, minutes, seconds, millis );
  }
}
