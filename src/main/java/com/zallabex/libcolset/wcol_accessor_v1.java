/*
 * Static getters and setters for a wcol's definition, data col, flags col, total and subtotal. The
 * totals are passed as boxed Double, so the getters never return null.
 */
package com.zallabex.libcolset;

import com.zallabex.col.col;

public class wcol_accessor_v1 {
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
	/**
	 * Passing null throws NullPointerException when it is unboxed into the double field.
	 */
	public static void set_total (wcol w, Double total) {
		w.total = total;
	}
	
	public static Double get_subtotal (wcol w) {return w.subtotal;}
	public static void set_subtotal (wcol w, Double subtotal) {
		w.subtotal = subtotal;
	}
}
