/*
 * Ends iteration after limit elements by passing everything through a FilterIterator and counting
 * what next returns.
 */
package com.zallabex.libutil;

import java.util.Iterator;

public class LimitedIterator<E> extends FilterIterator<E> 
{

		private int returnedCount;
		private int limit;
		
		public LimitedIterator( Iterator<E> src, int limit )
		{
			super( src, new FilterPredicate<E>()
					{
						@Override
						public boolean accepts( E obj ) { return true; }
					} );
			this.limit = limit;
		}

		@Override
		public boolean hasNext() 
		{
				// With limit 2 over [a,b,c], hasNext is false after two next calls.
				return returnedCount < limit && super.hasNext();
		}
		@Override
		public E next()  
		{
				E retVal = super.next();
				returnedCount++;
				return retVal;
		}

}
