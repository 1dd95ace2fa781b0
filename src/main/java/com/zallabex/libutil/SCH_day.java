/*
 * Holds four short date fields: year, mon, day and dow.
 */
package com.zallabex.libutil;

public class SCH_day 
{ 		 	
		/**
		 * As a short, 0xffff is -1.
		 */
		public static final short SCH_UNSPECIFIED = (short)0xffff;
		public short year;
		public short mon;
		public short day;
		public short dow;
}
