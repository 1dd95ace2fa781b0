/*
 * Static getter and setter pairs that expose package-private cs_param fields to code outside the
 * package: key number, dive type and number, palette size, palette entries and widgets. Numbers
 * are boxed to Integer on read and unboxed on write, so passing a null Integer to a setter throws
 * NullPointerException. Arrays are handed over by reference, not copied.
 */
package com.zallabex.libcolset;

public class cs_param_accessor_v1 {

	public static Integer get_key_num(final cs_param p) { return p.key_num; }
	public static void set_key_num(final cs_param p, final Integer i) { p.key_num = i; }

	public static Integer get_dive_type(final cs_param p) { return p.dive_type; }
	public static void set_dive_type(final cs_param p, final Integer i) { p.dive_type = i; }

	public static Integer get_dive_num(final cs_param p) { return p.dive_num; }
	public static void set_dive_num(final cs_param p, final Integer i) { p.dive_num = i; }

	public static Integer get_num_cols(final cs_param p) { return p.num_cols; }
	public static void set_num_cols(final cs_param p, final Integer i) { p.num_cols = i; }

	public static Integer get_num_rows(final cs_param p) { return p.num_rows; }
	public static void set_num_rows(final cs_param p, final Integer i) { p.num_rows = i; }

	public static palinfo[] get_palinfos(final cs_param p) { return p.palinfos; }
	public static void set_palinfos(final cs_param p, final palinfo[] pp) { p.palinfos = pp; }

	public static String[] get_widgets(final cs_param p) { return p.widgets; }
	public static void set_widgets(final cs_param p, final String[] aps) { p.widgets = aps; }

}
