/*
 * Pairs a view with a parsed key number and a group number that counts only while the view's model
 * is the one recorded when the group was set; Close frees that group.
 */
package com.zallabex.widget;

import com.zallabex.libclient.model;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

public class WidgetViewInfo {
	
	public WidgetViewInfo(view view, String key) throws errobj_exception
	{
		this.view = view;
		this.kn = view.parse_key(key);
		
		groupNum = 0;
	}
	
	private view view;
	private int kn;
	private int groupNum;
	private model db;
	
	public view GetView() { return view; }
	public int GetKn() { return kn; }
	public void SetKn(int kn) { this.kn = kn; }
	public int GetGroupNum() { return (groupNum != 0 && view.db() == db) ? groupNum : 0 ; }
	public void SetGroupNum(int gn 
			) { 
		groupNum = gn ;
		db = view.db();
	}
	
	public void Close()
	{
		// A group from an earlier model reads as zero and is not freed.
		groupNum = GetGroupNum();
		if(groupNum != 0)
			view.db().grp_free(kn, groupNum);
	}
}
