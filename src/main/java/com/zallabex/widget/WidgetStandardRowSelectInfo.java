/*
 * Immutable pair of a row type and its display text.
 */
package com.zallabex.widget;

public class WidgetStandardRowSelectInfo 
{
	private WidgetRowType rowType;
	private String text;
	
	public WidgetStandardRowSelectInfo(WidgetRowType rowType, String text)
	{
		this.rowType = rowType;
		this.text = text;
	}
	
	public WidgetRowType GetRowType()
	{
		return rowType;
	}
	
	public String GetText()
	{
		return text;
	}
	
}
