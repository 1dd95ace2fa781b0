/*
 * Static getters and setters for a DetailFieldMap's detail and parent column numbers, boxed as
 * Integer.
 */
package com.zallabex.libdcore;

public class DetailFieldMap_accessor_v1 {
	
	public static Integer get_detail_num (DetailFieldMap d) { return d.detail_num; }
	/**
	 * Null throws NullPointerException when it is unboxed into the int field.
	 */
	public static void set_detail_num (DetailFieldMap d, Integer detail_num) { d.detail_num = detail_num ;}
	
	public static Integer get_parent_num (DetailFieldMap d) { return d.parent_num; }
	public static void set_parent_num (DetailFieldMap d, Integer parent_num) { d.parent_num = parent_num ;}

}
