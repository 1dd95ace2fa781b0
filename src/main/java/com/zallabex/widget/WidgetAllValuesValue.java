/*
 * Value that stands for selecting every entry. It serializes to the shared all-values marker and
 * displays a localized label, optionally followed by a count.
 */
package com.zallabex.widget;

import com.zallabex.i18n.Messages;
import com.zallabex.libdcore.view;

public class WidgetAllValuesValue extends WidgetValue {

	private Integer valuesCount;
	
	public WidgetAllValuesValue() {
		valuesCount = null;
	}

	public WidgetAllValuesValue(int valuesCount) {
		this.valuesCount = valuesCount;
	}

	public void SetValuesCount(Integer count) {
		valuesCount = count;
	}
	
	public WidgetValueType GetValueType() {
		return WidgetValueType.AllValues;
	}

	@Override
	public String Serialize() {
		return allValuesString;
	}

	public String toString() {
		String display = Messages.getString("widget_all_values");
		// With a count of 12 the label gains " (12)"; a null count, as the no-argument constructor
		// leaves, shows the label alone.
		if (valuesCount != null)
			display = display + " (" + valuesCount + ")";
		return display;
	}
	
	@Override
	public int GetKeyIndex(view view, String keyName) {
		return 0;
	}

	@Override
	public String GetOverrideValue() {
		// Override and tunnel values use fixed English text rather than the localized label.
		return "All Values";
	}
	
	@Override
	public String GetTunnelValue() {
		return "All Values";
	}
}
