/*
 * Holds marker state as package-visible fields, counts alongside the view and external plan
 * arrays, and defines no behaviour.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;
import com.zallabex.om.ofile;

//Marking stuff
public class oldmarker_stuff
{
    
    int numDives;
    view[] views;
    String[] externalPlans;
    int numViews;
    ofile file;
 	String applicationTemplate;
        String areaName;
        String markerInfo;
        int flags;
        String topicName;
        boolean closeAll;
        String reportTemplate;
}
