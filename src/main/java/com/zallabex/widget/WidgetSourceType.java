package com.zallabex.widget;

import com.zallabex.om.errobj_exception;
import com.zallabex.om.errdefns;

/**
 * The eight widget sources, mapped to and from display labels. Parsing ignores case, and two
 * labels contain spaces: DbkArea is "Divebook Area" and DbkTopic is "Divebook Topic".
 */
public enum WidgetSourceType 
{
	Standard, Model, External, DbkArea, DbkTopic, Timeseries, List, FreeEntry;


	/**
	 * fromLabel(x.toString()) returns x for every constant. Any other label throws DIERR_BAD_ARG.
	 */
	final static WidgetSourceType fromLabel(String label) throws errobj_exception
	{
		if(label.equalsIgnoreCase("Standard"))
		{
			return Standard;
		}
		else if(label.equalsIgnoreCase("Model"))
		{
			return Model;
		}
		else if(label.equalsIgnoreCase("External"))
		{
			return External;
		}
		else if(label.equalsIgnoreCase("Divebook Area"))
		{
			return DbkArea;
		}
		else if(label.equalsIgnoreCase("Divebook Topic"))
		{
			return DbkTopic;
		}
		else if(label.equalsIgnoreCase("Timeseries"))
		{
			return Timeseries;
		}
		else if(label.equalsIgnoreCase("List"))
		{
			return List;
		}
		else if(label.equalsIgnoreCase("Free Entry"))
		{
			return FreeEntry;
		}
		else
		{
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
	}
	
	@Override
	public String toString()
	{
		if(this == Standard)
		{
			return "Standard";
		}
		else if(this == Model)
		{
			return "Model";
		}
		else if(this == External)
		{
			return "External";
		}
		else if(this == DbkArea)
		{
			return "Divebook Area";
		}
		else if(this == DbkTopic)
		{
			return "Divebook Topic";
		}
		else if(this == Timeseries)
		{
			return "Timeseries";
		}
		else if(this == List)
		{
			return "List";
		}
		else if(this == FreeEntry)
		{
			return "Free Entry";
		}
		else
		{
			return null;
		}
	}
}
