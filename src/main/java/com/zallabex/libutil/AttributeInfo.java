/*
 * Pairs one attribute name with its array of string values, set directly or through the
 * constructor.
 */
package com.zallabex.libutil;

public class AttributeInfo 
{ 		 	
		public String attribute_name;
		public String[] values;
		public AttributeInfo()
		{
		}
		public AttributeInfo 
		(
				String p1 
			,   String[] p2
		)
		{
				attribute_name = p1;
				values = p2;
		}
}
