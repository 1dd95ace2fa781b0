/*
 * Wraps the four java.text.NumberFormat factory methods so every returned format rounds HALF_UP
 * instead of the JDK default HALF_EVEN.
 */
package com.zallabex.libutil;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class DINumberFormat 
{ 		 	
		/**
		 * With zero fraction digits, 2.5 formats as 3 here, where HALF_EVEN would give 2; all four
		 * factories share this mode.
		 */
		private static RoundingMode roundingMode = RoundingMode.HALF_UP;
		public static NumberFormat getInstance()
		{
			NumberFormat retVal = java.text.NumberFormat.getInstance();
			retVal.setRoundingMode( roundingMode );
			return retVal;
		}
		public static NumberFormat getInstance( Locale inLocale )
		{
			NumberFormat retVal = java.text.NumberFormat.getInstance( inLocale );
			retVal.setRoundingMode( roundingMode );
			return retVal;
		}
		public static NumberFormat getNumberInstance()
		{
			NumberFormat retVal = java.text.NumberFormat.getNumberInstance();
			retVal.setRoundingMode( roundingMode );
			return retVal;
		}
		public static NumberFormat getNumberInstance( Locale inLocale )
		{
			NumberFormat retVal = java.text.NumberFormat.getNumberInstance( inLocale );
			retVal.setRoundingMode( roundingMode );
			return retVal;
		}
}
