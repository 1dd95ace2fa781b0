/*
 * Holds a widget value that names a period by a date number plus display text. It can be built
 * from a view key, from a raw number with a view, or from a serialized string. Serialize writes
 * the prefix, number and text that the string constructor reads back. Display text comes either
 * from a client_genesis call or from a period number and year computed from the date, chosen by
 * the view database's is_spectre flag. equals uses the same split: identical datenums match at
 * once; otherwise period number and year are compared, or display text when no view applies.
 */
package com.zallabex.widget;

import com.zallabex.libclient.client_genesis;
import com.zallabex.libdcore.PeriodCategory;
import com.zallabex.libdcore.period;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.gen_date_obj;
import com.zallabex.libutil.schtime;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.errdefns;

public class WidgetPeriodValue extends WidgetValue
{
    private String displayText = null;
    private int datenum = 0;
    
    // Add view and dim index here so we can drill down in equals 
    // with different key values to match on period numbers... 
    private view view = null;
    private int dimIndex = 0;

    /**
     * Reads the display text and date number for one key of the view; view and dimIndex are stored
     * only after both reads succeed.
     */
    public WidgetPeriodValue(view view, int dimIndex, int keyIndex)
    {
        try
        {
            displayText = view.kvalue_display(dimIndex, keyIndex);
            datenum = period.KValueDatenum(view, dimIndex, keyIndex);

            this.view = view;
            this.dimIndex = dimIndex;
        }
        catch (errobj_exception e)
        {
            // On failure the view stays null, so equals later falls back to the other value's
            // view, and displayText keeps whatever was read before the error.
            datenum = 0;
        }
    }

    public WidgetPeriodValue(int numget, view view, int dimIndex)
    {
        datenum = numget;
        // datenum must already be set here, since getDisplayText reads it.
        displayText = getDisplayText(view, dimIndex);

        this.view = view;
        this.dimIndex = dimIndex;
    }

    /**
     * Expects periodNumPrefix, then digits, then optionally a space and text, with no space giving
     * empty text. The split is at the first space, so the text may itself hold spaces: the prefix
     * followed by "123 Week 4" gives 123 and "Week 4". A missing prefix raises DIERR_BAD_ARG,
     * non-digits make parseInt throw, and no view is stored.
     */
    public WidgetPeriodValue(String serialized) throws errobj_exception
    {
        String numString = serialized;
        if (!serialized.startsWith(WidgetValue.periodNumPrefix))
        {
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        }
        numString = numString.substring(WidgetValue.periodNumPrefix.length());
        int separator = numString.indexOf(" ");
        if (separator == -1)
        {
            datenum = Integer.parseInt(numString);
            displayText = "";
        }
        else
        {
            datenum = Integer.parseInt(numString.substring(0,
                    separator));
            displayText = numString.substring(separator + 1);
        }
    }
    
    @Override
    public int GetDateNum()
    {
        return datenum;
    }
    
    @Override
    public String GetOverrideValue()
    {
        return Integer.valueOf(datenum).toString();
    }
    
    /**
     * Maps a date to its number within the dimension's period type; categories other than the four
     * cases give 0. For a month index of 4, Month gives 5, Quarter gives 4/3+1 = 2 and Half gives
     * 4/6+1 = 1.
     */
    private int computePeriodNumber(view view, int dimIndex, gen_date_obj gdo)
    {        
        String type = period.period_type(view, dimIndex);
        int num = 0;
        switch(PeriodCategory.Parse(type))
        {
        case Week:
            // This changes the caller's gdo, so the year read afterwards in getDisplayText and
            // equals is taken from the date with the added day.
            gdo.set_day(gdo.get_day() + 1);  //! Add a day
            num = schtime.SCH_week_num(gdo);
            break;
            
        case Month:
            num = gdo.get_month() + 1;
            break;

        case Quarter:
            num = gdo.get_month() / 3 + 1;
            break;

        case Half:
            num = gdo.get_month() / 6 + 1;
            break;
        }
        
        return num;
    }
    
    private String getDisplayText(view view, int dimIndex)
    {
    	// Spectre databases get the text from client_genesis, and an error there yields empty
    	// text; other databases build it from the computed period number and year.
    	if (view.db().is_spectre())
    	{
    		try {
				return client_genesis.datenum_to_period_value(view.getEnv(), view.viewid(), dimIndex, datenum);
			} catch (errobj_exception e) {
				return "";
			}
    	}
    	else
    	{
	        gen_date_obj gdo = gen_date_obj.gen_datenum_get_date(datenum);
	        return period.period_key_display(view, dimIndex, computePeriodNumber(view, dimIndex, gdo),
	                gdo.get_year());
    	}
    }

    /**
     * Resolves keyName to a dimension, then looks up the key whose text matches this value's
     * display text recomputed for that dimension; an unknown name or a negative dimension gives
     * -1.
     */
    @Override
    public int GetKeyIndex(view view, String keyName)
    {
        int dim;
        try
        {
            dim = view.parse_key(keyName);
        }
        catch(errobj_exception noKey)
        {
            dim = -1;
        }
        if (dim < 0)
        {
            return -1;
        }

        return view.parse_kvalue_for_QV(dim,
                getDisplayText(view, dim));
    }
    
    @Override
    public WidgetValueType GetValueType()
    {
        return WidgetValueType.PeriodNum;
    }

    @Override
    public String Serialize()
    {
        // The single space is the separator the string constructor splits on.
        return periodNumPrefix + Integer.valueOf(datenum).toString()
                + " " + displayText;
    }

    @Override
    public String toString()
    {
        return displayText;
    }
    
    @Override
    public int hashCode()
    {
        // Values with different datenums may be equal, so every value shares one hash code.
        return 0;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof WidgetPeriodValue)
        {
        	// Let's not even bother to calculate period num / year for totally identical values...
            WidgetPeriodValue ppo = (WidgetPeriodValue)o;
            if (ppo.datenum == this.datenum)
            	return true;

            // If our view is null for some reason, use the passed in view object...
            view activeView = (view != null ? view : ppo.view);
            
            if (activeView != null && !activeView.db().is_spectre())
            {
                gen_date_obj gdo1 = gen_date_obj.gen_datenum_get_date(this.datenum);
                gen_date_obj gdo2 = gen_date_obj.gen_datenum_get_date(ppo.datenum);
            	
            	// Without both dates, or with dimIndex 0 on this value, period numbers are not
            	// compared and the values count as different.
            	if (gdo1 == null || gdo2 == null || this.dimIndex == 0)
            		return false;
            	
                int num1 = this.computePeriodNumber(activeView, this.dimIndex, gdo1);
                int num2 = this.computePeriodNumber(activeView, this.dimIndex, gdo2);
                int year1 = gdo1.get_year();
                int year2 = gdo2.get_year();
            	// Two different datenums in the same quarter and year therefore compare equal.
            	return (num1 == num2 && year1 == year2);
            }            
            else
            {
               	// With no view, or with a spectre database, equality rests on the display text
               	// alone.
               	return ppo.displayText.equals(this.displayText);
            }
        }
        // Objects that are not period values are left to WidgetValue's equals.
        return super.equals(o);
    }
}
