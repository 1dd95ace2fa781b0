/*
 * Lists the area names of the widget set's open divebook as selectable rows, one standard value
 * per area in the order the divebook returns them. With no divebook open, the list holds a single
 * error value instead.
 */
package com.zallabex.widget;

import com.zallabex.i18n.Messages;
import com.zallabex.mdl.divebook;
import com.zallabex.om.errobj_exception;

import java.util.List;

public class DivebookAreaWidget extends DivebookWidget {
    public DivebookAreaWidget(WidgetSet widget_set, WidgetDivebookParam param) throws errobj_exception {
    	super(widget_set, param);
    }

    protected void GetRowValues(List<IWidgetValue> wvl) throws errobj_exception {
        String[] area_names;

        divebook dbk = wset.GetDivebook();
        if (dbk == null) {
            wvl.add(new WidgetErrorValue(Messages.getString("no_open_divebook")));
            return;
        }
        area_names = dbk.areas();
        for (String area : area_names) {
            wvl.add(new WidgetStandardValue(area));
        }
    }
}
