/*
 * Flags decide when the source is advanced. The constructor and findNext pull elements until one
 * accepted element is buffered; next hands it out and marks that a fresh search is due, and
 * hasNext or next runs that search lazily.
 */
package com.zallabex.libutil;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Yields only the source elements the predicate accepts, reading the next accepted element ahead
 * when asked.
 */
public class FilterIterator< E > implements Iterator< E >
{
		private Iterator<E> source;
		/**
		 * True while pendingValue holds an accepted element not yet returned.
		 */
		private boolean hasPending;
		/**
		 * Set by next, so the following hasNext or next searches again and moves the source only
		 * when asked.
		 */
		private boolean needsSearch;
		private E pendingValue;
		private FilterPredicate<E>	predicate;
		
		public FilterIterator( Iterator<E> src, FilterPredicate<E> pred )
		{
				source = src;
				predicate = pred;
				// Because the search runs here, the source is already moved past the first
				// accepted element at construction.
				this.findNext();
		}
		
		@Override
		public boolean hasNext()  
		{
				if ( this.needsSearch )
					this.findNext();
				return this.hasPending;
		}
		@Override
		public E next()  
		{
				if ( this.needsSearch )
					this.findNext();
				if ( !this.hasPending )
					throw new NoSuchElementException();
				E retVal = this.pendingValue;
				
				this.needsSearch = true;
				return retVal;
		}
		@Override
		public void remove() 
		{
				source.remove();
		}
		public void findNext()
		{
			this.hasPending = false;
			this.needsSearch = false;
			
			while ( !this.hasPending && source.hasNext() )
			{
					E obj = source.next();
					if ( predicate.accepts( obj ) )
					{
							this.pendingValue = obj;
							this.hasPending = true;
					}
			}
		}

}
