/*
 * Base for filter tests: subclasses implement accepts and may read the optional _data object given
 * at construction.
 */
package com.zallabex.libutil;

public abstract class FilterPredicate<E> 
{ 		 
		protected Object _data;
		
		public FilterPredicate()
		{
			_data = null;
		}
		public FilterPredicate( Object in_data )
		{
			_data = in_data;
		}
		abstract public boolean accepts( E obj );
}
