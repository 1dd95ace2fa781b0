/*
 * Base for filters that wrap another FilterPredicate; each subclass decides acceptance in accepts.
 */
package com.zallabex.libutil;

public abstract class WrappedFilterPredicate<E> extends FilterPredicate<E>
{
	protected FilterPredicate<E> _wrappedFilter;
	public WrappedFilterPredicate(FilterPredicate<E> filter)
	{
		_wrappedFilter = filter;
	}
	
	@Override
	public abstract boolean accepts(E obj) ;
}
