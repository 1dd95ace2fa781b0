/*
 * Editable copy of a divebook's area and topic lists, made by divebook.get_divebook_buffer and
 * applied by set_divebook_buffer. In a MenuSection, flags is the item count and count is the
 * original area index, or -1 for a new area. Items keep their original area and topic index in id
 * and order, or -1 with a link name in hint. After deletions, areaCount and flags can be smaller
 * than the array lengths, and full arrays grow by one slot. Additions, deletions and moves set
 * changed; swaps do not.
 */
package com.zallabex.mdl;

public class divebook_buffer 
{
	/**
	 * The owner is asked for the original type of any item that carries no hint.
	 */
	divebook 		owner;

	/** Count of areas. */
	int				areaCount;
	/** areas array */
	MenuSection  []	areas;
	/** Set when the content has been changed. */
	boolean			changed;

    public      String [] 	areas()
	{
    	String [] rc = new String [ areaCount ];
    	for( int i=0; i<areaCount; i++ )
    		rc[ i ] = areas[ i ].label;
    
    	return rc;
    }

	public      String [] 	topics( int areaIdx )
	{
		MenuSection area = areas[ areaIdx ];
    	
    	String [] rc = new String [ area.flags ];
    	for( int i=0; i<area.flags; i++ )
    		rc[ i ] = area.items[ i ].title;
    
    	return rc;
    }
	
    public	    String		topic_name( int areaIdx, int topicIdx )
    {
    	return areas[ areaIdx ].items[ topicIdx ].title;
    }

	/**
	 * @return divebook.DI_LINK for a changed link, otherwise the owner's topic type
	 */
    public      int        get_object_type( int areaIdx, int topicIdx )
    {
    	MenuItemDef item = areas[ areaIdx ].items[ topicIdx ];
    	// A hint is non-null only on items stored by add_link, since get_divebook_buffer leaves it
    	// null.
    	if( item.hint != null )
    	{
    		// was modified link
    		return divebook.DI_LINK;
    	}

    	// old, original info
    	return owner.get_object_type( item.id, item.order );
    }

    /**
	 * Add area to divebook.
	 * @return Index of the area.
	 */
	public      int         add_area( String name )
	{
		// see if such exists
		for( int i=0; i<areaCount; i++ )
			if( name.equals( areas[ i ].label ))
				return i;

		// add new
		if( areas.length <= areaCount )
		{
			// The array grows by exactly one slot, and only when it is full.
			MenuSection [] tmp = new MenuSection [ areaCount + 1 ];
			for( int i=0; i<areaCount; i++ )
				tmp[ i ] = areas[ i ];
			areas = tmp;
		}

		MenuSection menu = new MenuSection();
		// A count of -1 marks an area with no original index.
		menu.count  = -1;
		menu.label  = name;
		menu.flags  = 0;
		menu.items  = new MenuItemDef[ 0 ];

		areas[ areaCount ] = menu;

		areaCount++;
		changed = true;

		return areaCount -1;
    }

	/**
	 * @param aNum Area number
	 * @return 0
	 */
	public      int         add_link( int aNum, String topic, String link )
	{
		MenuSection menu = areas[ aNum ];
			
		MenuItemDef item = null;
		// Items are matched by title, and the last match wins. An existing item is overwritten as
		// a link.
		for( int i=0; i<menu.flags; i++ )
		{
			if( topic.equals( menu.items[ i ].title ))
				item = menu.items[ i ];
		}

		if( item == null )
		{
			// add new
			if( menu.items.length <= menu.flags )
			{
				MenuItemDef [] tmp = new MenuItemDef [ menu.flags + 1 ];
				for( int i=0; i<menu.flags; i++ )
					tmp[ i ] = menu.items[ i ];
				menu.items = tmp;
			}

			item = new MenuItemDef();
			menu.items[ menu.flags ] = item;

			// grow
			menu.flags++;
		}

		// store data
		item.id       = -1;
		item.order    = -1;
		item.title    = topic;
		item.hint     = link;
				
		changed = true;

		return 0;
	}

    public      void       delete_area( int aNum )
    {
    	if( aNum < 0 || aNum >= areaCount )
    		return;

    	// Later areas shift left. For example, deleting area 1 of 4 moves areas 2 and 3 to slots 1
    	// and 2 and leaves areaCount at 3.
    	for( int i=aNum; i<areaCount -1; i++ )
    		areas[ i ] = areas[ i + 1 ];
    
    	areaCount--;					

		changed = true;
    }

	public    void         move_topic( int anNum, int topic, int newAnNum )
	{
		if( anNum < 0 || anNum >= areaCount )
    		return;

		// Moving to the same area does nothing.
		if( anNum == newAnNum )
			return;
		
		MenuSection menu     = areas[ anNum ];
		MenuSection newAMenu = null;
		if( newAnNum >= 0 )
			newAMenu = areas[ newAnNum ];
		
		MenuItemDef item = menu.items[ topic ];

		// delete from menu
		for( int i=topic; i<menu.flags -1; i++ )
			menu.items[ i ] = menu.items[ i + 1 ];

		menu.flags--;
		changed = true;
		
		// A negative target only removes the topic from its area.
		if( newAnNum < 0 )
			return;
			
		// store to new area
		if( newAMenu.items.length <= newAMenu.flags )
		{
			MenuItemDef [] tmp = new MenuItemDef [ newAMenu.flags + 1 ];
			for( int i=0; i<newAMenu.flags; i++ )
				tmp[ i ] = newAMenu.items[ i ];

			newAMenu.items = tmp;
		}

		// The moved item is appended at the end of the target area.
		newAMenu.items[ newAMenu.flags ] = item;
		newAMenu.flags++;
	}

    /**
     * Swaps two area slots without setting changed.
     */
    public      void        swap_areas( int anum1, int anum2 )
    {
    	MenuSection area = areas[ anum1 ];
    	areas[ anum1 ]   = areas[ anum2 ];
    	areas[ anum2 ]   = area;
    }

    /**
     * Despite its name, this overload swaps two topics within one area.
     */
    public      void        swap_areas( int anum, int topic1, int topic2 )
    {
    	MenuSection area   = areas[ anum ];
    	MenuItemDef item   = area.items[ topic1 ];
    	area.items[ topic1 ] = area.items[ topic2 ];
    	area.items[ topic2 ] = item;
    }
}
