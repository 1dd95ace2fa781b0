package com.zallabex.libutil;

import java.util.HashMap;
import java.util.Map;

/**
 * A HashMap with String keys whose get, containsKey and getKey fall back to a case-insensitive
 * linear scan when the exact key is absent. put, remove and other inherited methods still match
 * keys exactly, so keys that differ only in case can coexist.
 */
public class CaseInsensitiveStringMap<T> extends HashMap<String, T>
{
		public CaseInsensitiveStringMap()
		{
				super();
		}
		public CaseInsensitiveStringMap( Map<? extends String, ? extends T> map )
		{
				super();
				this.putAll( map );
		}
		/**
		 * Returns the key as stored: after put("Name", 1), getKey("NAME") returns "Name". With
		 * several case variants, the first one met in iteration order wins.
		 */
		public String getKey( String key )
		{
				if ( super.containsKey( key ) )
					return key;
				for ( Map.Entry<String, T> entry : this.entrySet() )
				{
						if ( entry.getKey().equalsIgnoreCase( key ) )
							return entry.getKey();
				}
				return null;
		}
		@Override
		public boolean containsKey( Object key )
		{
				if ( super.containsKey( key ) )
					return true;
				if ( !( key instanceof String ) )
					return false;
				for ( Map.Entry<String, T> entry : this.entrySet() )
				{
						if ( entry.getKey().equalsIgnoreCase( (String)key ) )
							return true;
				}
				return false;
		}
		@Override
		public T get( Object key )
		{
				// The exact check comes first, so a key mapped to null returns null without a
				// scan.
				if ( super.containsKey( key ) )
					return super.get( key );
				if ( !( key instanceof String ) )
					return null;
				for ( Map.Entry<String, T> entry : this.entrySet() )
				{
						if ( entry.getKey().equalsIgnoreCase( (String)key ) )
							return entry.getValue();
				}
				return null;
		}

}
