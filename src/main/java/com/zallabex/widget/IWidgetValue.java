/*
 * Declares one population entry: its kind, its serialized and calculation forms, date handling,
 * and override and tunnel forms.
 */
package com.zallabex.widget;

public interface IWidgetValue
{
public String Serialize();
public WidgetValueType GetValueType();
public String GetCalcValue();
public IWidgetValue GetSafeWidgetValue();

public boolean IsDateNum();
public int GetDateNum();
public String DateFormat();

public String GetOverrideValue();
public String GetTunnelValue();
}
