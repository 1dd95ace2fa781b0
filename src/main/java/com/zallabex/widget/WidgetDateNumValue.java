/*
 * Widget value that holds a date number and the format used to display it. It can be built
 * directly, read from a view's key, or parsed back from the string Serialize produces. equals and
 * hashCode use only the date number, so the same date in two formats compares equal.
 */
package com.zallabex.widget;

import com.zallabex.col.DateFormatException;
import com.zallabex.col.ttypes;
import com.zallabex.i18n.Messages;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.errdefns;

public class WidgetDateNumValue extends WidgetValue {

	private int dateNum;
	private String format;
	private static String defaultFormat = "yyyy/mm/dd";
	
	public WidgetDateNumValue(int k, String f) {
		this.dateNum = k;
		this.format = f;
	}

	public WidgetDateNumValue(int k) {
		this.dateNum = k;
		this.format = defaultFormat;
	}

	WidgetDateNumValue(view view, int keyNum, int k) throws errobj_exception {
		this.dateNum = view.db().key_datenum_value(keyNum, k);
		this.format = view.col_format(view.find_key_colid(keyNum));
	}
	
	/**
	 * Expects dateNumPrefix, then the number, then optionally a space and a format. The prefix
	 * plus "12345 yyyy/mm/dd" gives 12345 with that format; the prefix plus "12345" falls back to
	 * the default format. A non-numeric number part throws NumberFormatException.
	 */
	WidgetDateNumValue(String saveValue) throws errobj_exception {
		if (saveValue.startsWith(dateNumPrefix) == false)
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);

		String data = saveValue.substring(dateNumPrefix.length());
		int index = data.indexOf(" ");

		if (index == -1) {
			dateNum = Integer.parseInt(data);
			format = defaultFormat;
		}
		else {
			dateNum = Integer.parseInt(data.substring(0, index));
			format = data.substring(index+1);
		}
	}

	public int GetKeyIndex(view view, String keyColName) {
		try {
			int keyColID = view.parse_key(keyColName);
			// A key that does not parse to a positive id, and any errobj_exception, both give
			// index 0.
			if (keyColID <= 0)
				return 0;
			// Spectre databases are matched by the displayed date, with a zero date shown as an
			// empty string; others are matched by the number as text.
			if (view.db().is_spectre())
				return view.db().parse_value_for_spectre_QV(keyColID, displayString(false));

			return view.db().parse_value(keyColID, Integer.valueOf(dateNum).toString());
		}
		catch (errobj_exception ex) {
			return 0;
		}
	}

	public WidgetValueType GetValueType() {
		return WidgetValueType.DateNum;
	}

	@Override
	public String Serialize() {
		return dateNumPrefix + dateNum + " " + format;
	}

	@Override
	public int hashCode() {
		return dateNum;
	}
	
	@Override
	public String toString() {
		return displayString(true);
	}
	
	private String displayString(boolean blankAsLabel) {
		try {
			// Zero means no date: it shows the blank label for display and an empty string for key
			// matching.
			if (dateNum==0) {
				if (blankAsLabel)
					return GetBlankValueString();
				else
					return "";
			}
			return ttypes.display_date(format, dateNum);
		} catch (DateFormatException e) {
			// A date that cannot be formatted shows a localized error string instead of throwing.
			return Messages.getErrorString(1002);
		}
	}
	
	public int getDateNum() {
		return dateNum;
	}
	
	public String getFormat() {
		return format;
	}

	@Override
	public boolean equals(Object o) {
		
		if (o instanceof WidgetDateNumValue) {
			WidgetDateNumValue dateNumValue = (WidgetDateNumValue) o;
			return dateNumValue.getDateNum() == this.dateNum; 
		}
		return super.equals(o);
		
	}

	@Override
	public String DateFormat() {
		return format;
	}

	@Override
	public int GetDateNum() {
		return dateNum;
	}
	
	@Override
	public boolean IsDateNum() {
		return true;
	}

	@Override
	public String GetOverrideValue() {
		return Integer.valueOf(dateNum).toString();
	}

}
