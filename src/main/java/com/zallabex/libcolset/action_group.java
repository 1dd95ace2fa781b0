/*
 * Represents a group action whose bitmask combines set-group (1) and others (2); a mask of 0 marks
 * a stop-group action. The mask comes from two booleans, a raw int, or the obj attributes matched
 * case-insensitively against "true". unparse always writes both attributes as TRUE or FALSE.
 * process hands the whole mask to the csclient view's setGroup, and the two spectre answers depend
 * only on the others bit.
 */
package com.zallabex.libcolset;

import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

public class action_group extends action {
	public static final int ACTION_GROUP=1;
	public static final int GROUP_SET_GROUP=1;
	public static final int GROUP_OTHERS=2;
	public static final int STOP_GROUP=0;
	action_group_data groupData;
	public action_group(boolean set_group_bool, boolean set_group_others_bool) {
		super(ACTION_GROUP);
		this.groupData=new action_group_data();
		// For example, (true, false) gives 1, (false, true) gives 2, and (false, false) gives 0,
		// which is_stop_group reports as a stop.
		this.groupData.flags = (set_group_bool?GROUP_SET_GROUP:0) | (set_group_others_bool?GROUP_OTHERS:0);
	}
	public action_group(int _flags) {
		super(ACTION_GROUP);
		this.groupData = new action_group_data();
		this.groupData.flags = _flags;
	}
	action_group(obj fromObj) {
		super(ACTION_GROUP);
		int flags=0;
		String str1 = fromObj.get_attr_string_value("Group_Set_Group");
		if (str1 != null && str1.equalsIgnoreCase("true"))
		{
			flags |= GROUP_SET_GROUP;
		}
		str1 = fromObj.get_attr_string_value("Group_Set_Group_Others");
		if (str1 != null && str1.equalsIgnoreCase("true"))
		{
			flags |= GROUP_OTHERS;
		}
		this.groupData = new action_group_data();
		this.groupData.flags = flags;
	}
	int getFlags() {
		if (groupData == null) {
			return 0;
		}
		return groupData.flags;
	}
	@Override
	public void unparse(obj toObj) throws errobj_exception {
		toObj.set_attr_value("Action_Type","Group");
		// Writing both values explicitly keeps the attribute form complete, even though the reader
		// treats a missing attribute as false.
		if ((this.groupData.flags & GROUP_SET_GROUP) != 0) {
			toObj.set_attr_value("Group_Set_Group","TRUE");
		} else {
			toObj.set_attr_value("Group_Set_Group","FALSE");
		}
		if ((this.groupData.flags & GROUP_OTHERS) != 0) {
			toObj.set_attr_value("Group_Set_Group_Others","TRUE");
		} else {
			toObj.set_attr_value("Group_Set_Group_Others","FALSE");
		}
	}
	@Override
	public action copy(boolean all) throws errobj_exception{
		obj t1 = this.write(new ofile());
		action ret = new action_group(t1);
		if (all && this.next != null)
			ret.next = this.next.copy(true);
		return ret;
	}
	@Override
	public void process(colset dst) throws errobj_exception{
		int flags = this.getFlags();
		// A nonzero result from setGroup is raised as errobj_exception with code 3.
		int _err = ((csclient)dst).setGroup(flags);
		if (_err != 0) {
			throw new errobj_exception(3,_err);
		}
	}
	public boolean is_stop_group() {
		if (this.groupData.flags == STOP_GROUP)
			return true;
		return false;
	}
	@Override
	public boolean spectre_skip_bool() {
		// Exactly one of the two spectre answers is true for any mask: a mask without the others
		// bit is skipped, and one with it is delayed.
		if ((this.groupData.flags & GROUP_OTHERS) == 0)
			return true;
		return false;
	}
	@Override
	public boolean spectre_delayed_action() {
		if ((this.groupData.flags & GROUP_OTHERS) != 0)
			return true;
		return false;
	}
}
