/*
 * Carries a subset result together with the sets the caller must free. A null free list becomes an
 * empty one, so callers can always iterate it.
 */
package com.zallabex.widget;

import com.zallabex.libclient.dbset;

import java.util.List;
import java.util.Vector;

public class WidgetSetSubsetReturn 
{
	private dbset set;
	private List<dbset> freeSets;
	
	public WidgetSetSubsetReturn(dbset set, List<dbset> freeSets)
	{
		this.set = set;
		this.freeSets = freeSets;
		
		if(freeSets == null)
			this.freeSets = new Vector<dbset> ();
	}
	
	public dbset GetSet()
	{
		return set;
	}
	
	public List<dbset> GetFreeSets()
	{
		return freeSets;
	}
	
	
}
