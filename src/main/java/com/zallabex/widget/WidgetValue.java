/*
 * Base for the widget value kinds, giving them a shared string form with fixed markers and a
 * parser from that form back to the right subclass. Its equality ignores content for the
 * content-free kinds. Display, calculation, override and tunnel strings all default to toString,
 * and date accessors default to no date.
 */
package com.zallabex.widget;

import com.zallabex.i18n.Messages;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.errdefns;

public abstract class WidgetValue implements IWidgetValue {

	@Override
	public abstract WidgetValueType GetValueType();
	
	@Override
	public abstract String Serialize();

	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof WidgetValue))
			return false;
		
		WidgetValue wv  = (WidgetValue)obj;
		
		// AllValues, Prompt and Error match any value of the same kind. Every other kind compares
		// display text, so a standard and a temp value with the same text are equal, as are two
		// blank values.
		switch(this.GetValueType())
		{
		case AllValues:
		case Prompt:
		case Error:
			return wv.GetValueType() == this.GetValueType();
		default:
			return this.toString().equals(wv.toString());
		}
	}
	
	@Override
	public int hashCode()
	{
		// Hashes follow the same split as equals, so equal values share a hash.
		switch(this.GetValueType())
		{
		case AllValues:
		case Prompt:
		case Error:
			return this.GetValueType().hashCode();
		default:
			return this.toString().hashCode();
		}
	}
	
	public abstract int GetKeyIndex(view view, String keyName);
	
	protected static final String blankValueUnlocalized = "<Blank Value>"; //$NON-NLS-1$
	

	
	public static IWidgetValue TryDeserialize(String value) {
		
		try {
			// Any string without a known marker becomes a standard value holding the whole string:
			// "Sales" gives "Sales", while "<Dim>:Sales" gives "Sales".
			return Deserialize(value);
		} catch (errobj_exception e) {
			return CreateStandardValue(value);
		}
		
	}
	
	public static WidgetValue Deserialize(String value) throws errobj_exception
	{
		// Exact markers are checked before prefixes; date and period values receive the string
		// with its prefix still on.
		if(value.equals(allValuesString))
		{
			return new WidgetAllValuesValue();
		}
        else if(value.equals(promptString))
        {
        	return new WidgetPromptValue();
        }
        else if(value.startsWith(errorPrefix))
        {
        	return new WidgetErrorValue(value.substring(errorPrefix.length()));
        }
        else if(value.startsWith(dimPrefix))
        {
        	return new WidgetStandardValue(value.substring(dimPrefix.length()));
        }
        else if(value.startsWith(dateNumPrefix))
        {
        	return new WidgetDateNumValue(value);
        }
        else if(value.startsWith(periodNumPrefix))
        {
        	return new WidgetPeriodValue(value);
        }
        else
        	throw new errobj_exception(errdefns.DIERR_BAD_ARG);
	}
	
	@Override
	public String GetCalcValue() {
		return toString();
	}
	
	@Override
	public String GetOverrideValue() {
		return toString();
	}
	
	@Override
	public String GetTunnelValue() {
		return toString();
	}
	
	@Override
	public IWidgetValue GetSafeWidgetValue()
	{
		return this;
	}
	
	protected static String allValuesString="<AllValues>"; //$NON-NLS-1$
	protected static String promptString ="<Prompt>"; //$NON-NLS-1$
	protected static String errorPrefix="<Error>:"; //$NON-NLS-1$
	protected static String dimPrefix="<Dim>:"; //$NON-NLS-1$
	protected static String dateNumPrefix="<DateNum>:"; //$NON-NLS-1$
	protected static String periodNumPrefix="<PeriodNum>:"; //$NON-NLS-1$
	
	//return the appropriate type of widget value for a given 
	//dimension
	public static IWidgetValue CreateDimensionValue(view view, int dim, int kv)
		throws errobj_exception
	{
			
		// Date dimensions get a date-number value; all others get a standard value read from the
		// view's display string.
		if(view.is_date_dimension(dim))
			return new WidgetDateNumValue(view, dim, kv);
		else
			return new WidgetStandardValue(view, dim, kv);
		
	}
	
	public static IWidgetValue CreateStandardValue(String value)
	{
		return new WidgetStandardValue(value);
	}
	
	public static IWidgetValue CreateAllValuesValue()
	{
		return new WidgetAllValuesValue();
	}

	@Override
	public String DateFormat() {
		return null;
	}

	@Override
	public int GetDateNum() {
		return 0;
	}

	@Override
	public boolean IsDateNum() {
		return false;
	}
	
	public static String GetBlankValueString() {
		return Messages.getString("widget_blank_value"); //$NON-NLS-1$
	}
}
