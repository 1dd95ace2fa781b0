/*
 * Value that represents a failure. It is built from an exception or a message and displayed inside
 * angle brackets.
 */
package com.zallabex.widget;

import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

public class WidgetErrorValue extends WidgetValue {

	private Exception cause;
	private String message;
	
	public WidgetErrorValue(Exception cause) {
		this.cause = cause;
	}

	public WidgetErrorValue(String message) {
		this.message = message;
	}

	public WidgetValueType GetValueType() {
		return WidgetValueType.Error;
	}

	@Override
	public String Serialize() {
		return errorPrefix + toString();
	}

	@Override
	public String toString() {
		String causeText;
		// An errobj_exception contributes its message and other exceptions their toString. With
		// neither a cause nor a message the text is Unknown Error.
		if (cause != null) {
			if (cause instanceof errobj_exception) 
				causeText = cause.getMessage();
			else
				causeText = cause.toString();
		} else if (message != null) {
			causeText = message;
		} else {
			causeText = "Unknown Error";
		}
		return "<" + causeText + ">";
	}

	@Override
	public int GetKeyIndex(view view, String keyName) {
		// Returns -1, where the all-values and date values here return 0 when they find no key.
		return -1;
	}

}
