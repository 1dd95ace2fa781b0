/*
 * Converts attribute maps into an array of AttributeInfo entries and back, and compares, hashes
 * and deep-copies such lists. fromMap and fromMap2 build the array from a map, toMap reads it out
 * keyed by name, and equals treats two lists as equal when the same names map to the same value
 * sets, ignoring order. All instance methods work on the public attr_vals field, which may be
 * null.
 */
package com.zallabex.libutil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AttributeList 
{ 		 	
		/**
		 * Null and empty are distinct here: equals treats two null arrays as equal, copy returns
		 * null for a null array, and toMap needs a non-null array.
		 */
		public AttributeInfo[] attr_vals;
		public static AttributeList fromMap( Map<String, List<String>> map )
		{
				if ( map == null )
					return null;
				List<AttributeInfo> list = new ArrayList<AttributeInfo>();
				for ( Map.Entry<String, List<String>> entry : map.entrySet() )
				{
						// Entry order follows the map's iteration order; every value list must be
						// non-null, and its elements are copied into a new array.
						list.add( new AttributeInfo( entry.getKey(), entry.getValue().toArray( new String[entry.getValue().size()] ) ) );
				}
				AttributeList retVal = new AttributeList();
				retVal.attr_vals = list.toArray( new AttributeInfo[list.size()] );
				return retVal;
		}
		/**
		 * Unlike fromMap, accepts any value type and turns it into strings; each entry yields
		 * exactly one AttributeInfo, so the result array can be sized from map.size() up front.
		 */
		public static AttributeList fromMap2( Map<String, Object> map )
		{
				if ( map == null )
					return null;
				AttributeInfo[] list = new AttributeInfo[map.size()];
				int index = 0;
				for ( Map.Entry<String, Object> entry : map.entrySet() )
				{
						Object value = entry.getValue();
						// A null value becomes the empty string and so ends up as the one-element
						// array [""].
						if ( value == null )
							value = "";
						String[] strings;
						if ( value instanceof Object[] )
						{
								// A String[] is kept as the same array; other Object[] elements
								// are converted one by one, nulls to "", so {1, null} gives ["1",
								// ""].
								if ( value instanceof String[] )
									strings = (String[])value;
								else
								{
										strings = new String[((Object[])value).length];
										for ( int i = 0; i < strings.length; i++ )
										{
												Object obj = ((Object[])value)[i];
												if ( obj == null )
													obj = "";
												strings[i] = obj.toString();
										}
								}
						}
						else
						{
								// Scalars, including primitive arrays such as int[] which are not
								// Object[], become a single toString value: 5 gives ["5"].
								strings = new String[]{ value.toString() };
						}
						list[index++] = new AttributeInfo( entry.getKey(), strings );
				}
				AttributeList retVal = new AttributeList();
				retVal.attr_vals = list;
				return retVal;
		}
		public Map<String, String[]> toMap()
		{
				Map<String, String[]> retVal = new HashMap<String, String[]>();
				for ( AttributeInfo item : this.attr_vals )
				{
						// If two entries share a name, the later one overwrites the earlier; value
						// arrays are put as they are, not copied.
						retVal.put( item.attribute_name, item.values );
				}
				return retVal;
		}
		public boolean equals( Object value )
		{
				if ( !( value instanceof AttributeList ) )
					return false;
				AttributeList al2 = (AttributeList)value;
				if ( this.attr_vals == null && al2.attr_vals == null )
					return true;
				if ( this.attr_vals == null || al2.attr_vals == null )
					return false;
				// Equal lengths must hold before the value comparison, which then checks only this
				// list's names against the other list.
				if ( this.attr_vals.length != al2.attr_vals.length )
					return false;
				
				// Values go into sets, so order and repeats are ignored: a=[x,y] equals a=[y,x,x].
				Map< String, Set<String> > al1Values = new HashMap< String, Set<String> >();
				for ( AttributeInfo item : this.attr_vals )
				{
						 al1Values.put( item.attribute_name, new HashSet<String>( Arrays.asList( item.values ) ) );
				}
				Map< String, Set<String> > al2Values = new HashMap< String, Set<String> >();
				for ( AttributeInfo item : al2.attr_vals )
				{
						 al2Values.put( item.attribute_name, new HashSet<String>( Arrays.asList( item.values ) ) );
				}
				for ( String attrName : al1Values.keySet() )
				{
						Set<String> set = al2Values.get( attrName );
						if ( set == null || !set.equals( al1Values.get( attrName ) ) )
							return false;
				}
				return true;
		}
		/**
		 * Uses only the attribute count, since that is all equals always requires to match.
		 */
		public int hashCode()
		{
				return this.attr_vals == null ? 0 : this.attr_vals.length;
		}
		public AttributeList copy()
		{
			// A list with a null array copies to null rather than to a new, empty AttributeList.
			if ( this.attr_vals == null )
				return null;
			AttributeList retVal = new AttributeList();
			int itemCount = this.attr_vals.length;
			retVal.attr_vals = new AttributeInfo[itemCount];
			for ( int i = 0; i < itemCount; i++ )
			{
				AttributeInfo src = this.attr_vals[i];
				AttributeInfo ai = new AttributeInfo();
				ai.attribute_name = src.attribute_name;
				// Each AttributeInfo and values array is new, so changing the copy's arrays leaves
				// the source alone; the strings themselves are shared, and every source values
				// array must be non-null.
				ai.values = new String[src.values.length];
				for ( int j = 0; j < src.values.length; j++ )
				{
					ai.values[j] = src.values[j];
				}
				retVal.attr_vals[i] = ai;
			}
			return retVal;
		}
}
