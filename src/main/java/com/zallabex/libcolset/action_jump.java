/*
 * Represents a jump action that carries no data of its own. Its attribute form is only the
 * Action_Type value. process asks the csclient view of the colset to set its aux from the current
 * row and raises any nonzero result.
 */
package com.zallabex.libcolset;

import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

public class action_jump extends action {
	public final static int ACTION_JUMP=7;
	public action_jump() {
		super(ACTION_JUMP);
	}
	/**
	 * The source object is ignored because a jump has no attributes to read.
	 */
	action_jump(obj fromObj) {
		super(ACTION_JUMP);
	}
	
	@Override
	public void unparse(obj box) throws errobj_exception {
		box.set_attr_value("Action_Type","Jump");
	}
	@Override
	public action copy (boolean all) throws errobj_exception {
		obj t = this.write(new ofile());
		action ret = new action_jump(t);
		if (all && this.next != null)
			ret.next = this.next.copy(true);
		return ret;
	}
	@Override
	public void process(colset s) throws errobj_exception {
		int _err = ((csclient)s).setAuxFromRow();
		if (_err != 0) {
			// A nonzero code becomes errobj_exception(3, code), as in the other actions.
			throw new errobj_exception(3,_err);
		}
	}
	@Override
	public boolean spectre_skip_bool() {
		return true;
	}
}
