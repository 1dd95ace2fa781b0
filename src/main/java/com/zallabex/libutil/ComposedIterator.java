package com.zallabex.libutil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks each source iterator in turn, skipping empty ones, and keeps one value read ahead.
 */
public class ComposedIterator<E> implements Iterator<E> 
{ 		 	
		
		private Iterator<E> currentIterator;
		private Iterator<Iterator<E>> iteratorQueue;
		
		private boolean hasPending;
		private E pendingValue;
		
		@SafeVarargs
		public ComposedIterator( Iterator<E> ...iterators )
		{
				// With no iterators, hasPending stays false, so hasNext is false from the start.
				if ( iterators.length > 0 )
				{
						iteratorQueue = Arrays.asList( iterators ).iterator();
						currentIterator = iteratorQueue.next();
						this.findNext();
				}
		}
		public ComposedIterator( List< Iterator<E> > iterators )
		{
				if ( !iterators.isEmpty() )
				{
						iteratorQueue = iterators.iterator();
						currentIterator = iteratorQueue.next();
						this.findNext();
				}
		}
		@Override
		public boolean hasNext() 
		{
				return this.hasPending;
		}
		@Override
		public E next() 
		{
				E retVal = this.pendingValue;
				if ( !this.hasPending )
					throw new NoSuchElementException();
				
				// Advances before returning, so the source has already moved past retVal.
				this.findNext();
				return retVal;
		}
		@Override
		public void remove() 
		{
				this.currentIterator.remove();
		}
		public void findNext()
		{
			this.hasPending = false;
			
			while( true )
			{
				if ( this.currentIterator.hasNext() )
				{
					this.pendingValue = this.currentIterator.next();
					this.hasPending = true;
					break;
				}
				// Once every iterator is used up, this returns with hasPending false.
				if ( !this.iteratorQueue.hasNext() )
					return;
				this.currentIterator = this.iteratorQueue.next();
			}
		}
}
