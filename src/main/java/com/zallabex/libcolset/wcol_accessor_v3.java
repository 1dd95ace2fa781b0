/*
 * Static getters and setters for each wcol field except flagged and label. The doubles are passed
 * as boxed Double and the flag int as Integer.
 */
package com.zallabex.libcolset;

import com.zallabex.col.col;

public class wcol_accessor_v3 {
	public static wcdef get_wcdefp (wcol w) {return w.wcdef;}
	public static void set_wcdefp (wcol w, wcdef wcdef) {
		w.wcdef = wcdef;
	}
	
	public static col get_colp (wcol w) {return w.col;}
	public static void set_colp (wcol w, col col) {
		w.col = col;
	}
	
	public static col get_flags_colp (wcol w) {return w.flagsCol;}
	public static void set_flags_colp (wcol w, col flagsCol) {
		w.flagsCol = flagsCol;
	}
	
	public static Double get_total (wcol w) {return w.total;}
	public static void set_total (wcol w, Double total) {
		w.total = total;
	}
	
	public static Double get_subtotal (wcol w) {return w.subtotal;}
	public static void set_subtotal (wcol w, Double subtotal) {
		w.subtotal = subtotal;
	}
	
	/**
	 * Reads NaN after the five-argument constructor and 0.0 after the empty one.
	 */
	public static Double get_others (wcol w) {return w.others;}
	public static void set_others (wcol w, Double others) {
		w.others = others;
	}
	
	/**
	 * The five-argument constructor sets this to 0.
	 */
	public static Integer get_total_flags (wcol w) {return w.totalFlags;}
	/**
	 * Null throws NullPointerException when it is unboxed into the int field.
	 */
	public static void set_total_flags (wcol w, Integer totalFlags) {
		w.totalFlags = totalFlags;
	}

}
