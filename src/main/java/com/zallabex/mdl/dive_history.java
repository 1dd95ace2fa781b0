/*
 * Declares lookups for past dive history by backtrack count and for widgets by keyword.
 */
package com.zallabex.mdl;

import com.zallabex.widget.IWidget;

public interface dive_history {
	public String get_dive_history(int backtrack);

	public String get_widget_selected_value(String widget_keyword);

	public String get_widget_keyname(String widget_keyword);

	public IWidget get_widget(String keyword);
}
