/*
 * Lists the topics of the area currently selected in the widget set's divebook. On activation it
 * asks the set to open the chosen area and topic.
 */
package com.zallabex.widget;

import com.zallabex.i18n.Messages;
import com.zallabex.mdl.divebook;
import com.zallabex.om.errobj_exception;

import java.util.List;

public class DivebookTopicWidget extends DivebookWidget {
    public DivebookTopicWidget(WidgetSet widget_set, WidgetDivebookParam param) throws errobj_exception {
    	super(widget_set, param);
    }

    public final void Activate() throws errobj_exception  {
    	super.Activate();
        
    	int selected_area = wset.GetSelectedDbkArea();
    	int selected_topic = GetSingleSelectedIndex();

    	// A value of -1 from either lookup means no choice, so nothing is opened.
    	if(selected_area == -1 || selected_topic == -1){
    		return;
    	}
    	
    	wset.ActivateDivebook(selected_area, selected_topic);
    }

    protected void GetRowValues(List<IWidgetValue> wvl) throws errobj_exception {
        String[] topic_names;
        divebook dbk = wset.GetDivebook();
        // A missing divebook or area yields one row holding a message as a standard value, not an
        // error value.
        if (dbk == null) {
            wvl.add(new WidgetStandardValue(Messages.getString("no_open_divebook")));
            return;
        }
        
        if(wset.GetSelectedDbkArea() == -1){
            wvl.add(new WidgetStandardValue(Messages.getString("select_dbk_area")));
            return;
        }
        
        topic_names = dbk.topics(wset.GetSelectedDbkArea());
        for (String topic : topic_names) {
            wvl.add(new WidgetStandardValue(topic));
        }
    }
}
