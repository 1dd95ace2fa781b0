/*
 * Static getter and setter for AttributeList's attr_vals array; the target object must be
 * non-null.
 */
package com.zallabex.libutil;

public class AttributeList_accessor_v1 
{ 		 	
		public static AttributeInfo[] get_attr_vals( AttributeList obj )
		{ return obj.attr_vals; }
		public static void set_attr_vals( AttributeList obj, AttributeInfo[] val )
		{ obj.attr_vals = val; }

}
