/*
 * Represents the prompt placeholder among widget values: it serializes as the shared promptString,
 * shows a localized label and never resolves to a key.
 */
package com.zallabex.widget;

import com.zallabex.i18n.Messages;
import com.zallabex.libdcore.view;

public class WidgetPromptValue extends WidgetValue
{
    public WidgetValueType GetValueType()
    {
        return WidgetValueType.Prompt;
    }
    
    public String Serialize()
    {
        return promptString;
    }
    
    public String toString()
    {
        return Messages.getString("distr_widget_prompt"); //$NON-NLS-1$
    }

    @Override
    public int GetKeyIndex(view view, String keyName)
    {
        // -1 means no key index, as it does in WidgetPeriodValue.GetKeyIndex.
        return -1;
    }
}
