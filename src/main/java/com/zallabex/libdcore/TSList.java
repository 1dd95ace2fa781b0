/*
 * Holds a possibly null array of TSObject elements, with index and name lookups that treat a null
 * array as empty.
 */
package com.zallabex.libdcore;

public class TSList {
	public TSObject			ts_objs [];
	
	/**
	 * Calls setParent(this) on each non-null element; a null array does nothing.
	 */
	public void setParentPointers()
	{
	    if (ts_objs != null)
	    {
	        int len = ts_objs.length;
	        for(int i = 0; i < len; i++ )
	        {
	        	TSObject obj = ts_objs[i];
	            if (obj != null) obj.setParent(this);
	        }
	    }		
	}

	public static TSList create ()
	{
		// Starts with a null array, which get_num_tsobjs reports as 0.
		TSList tslist = new TSList();
		tslist.ts_objs = null;
		return tslist;
	}
	
	public int get_num_tsobjs() { return (ts_objs == null ? 0 : ts_objs.length ) ;}
	
	// returns null if no ts objects are present or the index is out of range
	public TSObject get_nth_tsobj( int num )
	{
		return(ts_objs == null ? null : (num < 0 || num >= ts_objs.length ? null : ts_objs[num]));
	}

	// falls back to the English name
	public TSObject get_percomp_obj()
	{
		TSObject result = find_obj( TSObject.TS_PERCOMP_NAME() );
        return ( result != null ? result : find_obj(TSObject.TS_PERCOMP_NAME_ENGLISH()));
	}
	
	// by name only
	public TSObject find_obj( String name )
	{
		TSObject		result = null;
		int numObjs = get_num_tsobjs();

		if ( name == null )
		{
			return null;
		}

		for ( int i = 0; i < numObjs; i++ )
		{
			// The comparison is exact and case-sensitive, the first matching element is returned,
			// and no match leaves the result null.
			if ( get_nth_tsobj(i).name.equals( name ) )
			{
				result = get_nth_tsobj(i);
				break;
			}
		}
		return( result );
	}

}
