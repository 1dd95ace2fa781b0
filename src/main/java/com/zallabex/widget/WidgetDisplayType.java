/*
 * Display styles a widget's GUI can use. Parsing from text ignores case, and the names toString
 * produces can be read back by Parse.
 */
package com.zallabex.widget;

public enum WidgetDisplayType {

	Pulldown, Picklist, ComboBox, Text, Label, Date;

	public static WidgetDisplayType Parse(String s) {
		return Parse(s, Pulldown);
	}
	
	/**
	 * Unrecognized text returns defaultType, which the one-argument form sets to Pulldown, rather
	 * than failing.
	 */
	public static WidgetDisplayType Parse(String s, WidgetDisplayType defaultType) {
		if (s.equalsIgnoreCase("Pulldown"))
			return Pulldown;
		if (s.equalsIgnoreCase("Picklist"))
			return Picklist;
		if (s.equalsIgnoreCase("Combobox"))
			return ComboBox;
		if (s.equalsIgnoreCase("Text"))
			return Text;
		if (s.equalsIgnoreCase("Label"))
			return Label;
		if (s.equalsIgnoreCase("Date"))
			return Date;
		return defaultType;
	}

	public String toString() {
		if (this==Pulldown)
			return "Pulldown";
		if (this==Picklist)
			return "Picklist";
		if (this==ComboBox)
			return "Combobox";
		if (this==Text)
			return "Text";
		if (this==Label)
			return "Label";
		if (this==Date)
			return "Date";
		return null; // shouldn't happen
	}
	
}
