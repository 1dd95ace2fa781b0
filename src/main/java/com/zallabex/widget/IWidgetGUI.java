/*
 * Declares what a widget's screen control must do: open, close, show values and selection, prompt,
 * and commit changes.
 */
package com.zallabex.widget;

public interface IWidgetGUI
{
public WidgetDisplayType GetDisplayType();
public void Open();
public void SetValues();
public void SetSelectedValue();
public boolean IsWidgetbarWidget();
public void Close();
public boolean Prompt();
public void Invalidate();
public boolean Changed();
public void CommitChanges();
}
