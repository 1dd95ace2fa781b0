/*
 * Maps each attribute name to an ordered list of string values: add_value appends, set_value and
 * set_value_array replace the whole list, and the find methods read values back without changing
 * the table.
 */
package com.zallabex.libutil;

import java.util.Hashtable;
import java.util.Vector;

public class attrlist
{
	private Hashtable<String,Vector<String>> table = new Hashtable<String,Vector<String>>();

	public void add_value(String attrname, String value)
	{
		Vector<String> values = table.get(attrname);
		if (values == null)
		{
			values = new Vector<String>();
			table.put(attrname,values);
		}
		values.addElement(value);
	}

	public void set_value(String attrname, String value)
	{
		Vector<String> values = table.get(attrname);
		if (values == null)
		{
			values = new Vector<String>();
			table.put(attrname,values);
		}
		else
			values.clear();
		values.addElement(value);
	}
	
	public void set_value_array(String attrname, String[] value_array)
	{
		Vector<String> values = table.get(attrname);
		if (values == null)
		{
			values = new Vector<String>();
			table.put(attrname,values);
		}
		else
			values.clear();
		// A null array still leaves an empty list stored under the name, so find_num_values then
		// returns 0 rather than -1.
		if (value_array != null)
		{
			for (int i = 0; i < value_array.length; i++)
				values.addElement(value_array [i]);
		}
	}

	public int find_num_values(String attrname)
	{
		Vector values = (Vector)table.get(attrname);
		// -1 means the name was never stored, unlike 0 for a list that was emptied.
		if (values == null)
			return(-1);
		return(values.size());
	}

	public String find_value_by_index(String attrname, int index)
	{
		if (index < 0)
			return(null);
		Vector values = (Vector)table.get(attrname);
		if (values == null)
			return(null);
		if (index >= values.size())
			return(null);
		return((String)values.elementAt(index));
	}
	
	/**
	 * Returns null when the name is absent or its list is empty.
	 */
	public String find_value(String attrname)
	{
		return(find_value_by_index(attrname,0));
	}

	attrlist newAttrlist()
	{
		return(new attrlist());
	}
}
