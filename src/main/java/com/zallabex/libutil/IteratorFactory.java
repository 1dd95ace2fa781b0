/*
 * Contract for objects that hand out iterators and release their resources through dispose.
 */
package com.zallabex.libutil;

import java.util.Iterator;

public interface IteratorFactory<T>
{
		public Iterator<T> getIterator();
		public void dispose();
}
