/*
 * A free-text value that serializes with the dim marker, so it deserializes as a
 * WidgetStandardValue. It always shows blanks as the localized blank string, and it resolves to a
 * group number through the view's parsing or group-name matching.
 */
package com.zallabex.widget;

import com.zallabex.i18n.Messages;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

public class WidgetTempValue extends WidgetValue {
	
	private String value;

	public WidgetTempValue(String value)
	{
		this.value = value;
	}

	@Override
	public WidgetValueType GetValueType() {
		return WidgetValueType.Temp;
	}

	@Override
	public String Serialize() {
		return dimPrefix + value;
	}

	@Override
	public String toString() {
		
		if(value == null || value.equals("") || value.equals(blankValueUnlocalized) )
			return Messages.getString("widget_blank_value"); //$NON-NLS-1$
		else
			return value;
	}

	@Override
	public int GetKeyIndex(view view, String keyName) {
		
		
		int kn = 0;
		try {
			kn = view.parse_key(keyName);
		} catch (errobj_exception e) {
			return -1;
		}
		
		if(kn < 1)
			return -1;
		
		int kvalue = 0;
		try {
			kvalue = view.parse_kvalue_for_QV(kn, value);
		
			if(kvalue > 0)
				return kvalue;

		
			//fall back to matching group names on this key directly
			for(int i = 0; i < view.num_group_names(); i++)
			{
				if(view.group_name(i).equals(value))
				{
					// Unlike the standard value, the group's key is matched by name, which is why
					// this loop sits inside the try.
					if( view.key_name(view.group_dim(i)).equals(keyName))
					{
						return view.group_grp_num(i);
					}
				}
			}
			
			return -1;
		} catch (errobj_exception e) {
			return -1;
		}
	}
}
