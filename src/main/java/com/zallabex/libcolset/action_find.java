/*
 * Records a find on one column, holding the column's text spec and a copied findparam in an
 * action_find_data. It is built from a name, from a view and wcdef, or from an obj. unparse and
 * copy round-trip through the obj form. process writes the params into a fresh obj and runs
 * csfind.find on the colset.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

public class action_find extends action{

	private action_find_data data;


	public static final int ACTION_FIND = 6;

	public action_find(String column, findparam fp) throws errobj_exception {
		super(ACTION_FIND);
		data = new action_find_data();
		data.column = column;
		data.findParams = fp.copy();		
	}

	public action_find(view v, wcdef cdef, findparam fp ) throws errobj_exception {
		super(ACTION_FIND);
		data = new action_find_data();
		data.column = cdef.unparse(v);
		data.findParams = fp.copy();		
	}


	action_find (obj o) throws errobj_exception {
		super(ACTION_FIND);
		data = new action_find_data();
		Object ret = o.get_attr_value("Find_Column");
		// Find_Column is required; without it the constructor throws before any params are read.
		if(ret == null) {
			throw new errobj_exception(3, 1005);
		}
		data.column = (String)ret;
		data.findParams = csfind.read_find_params_from_obj(o);
	}

	@Override
	public void unparse ( obj o ) throws errobj_exception {
		o.set_attr_value("Action_Type", "Find");
		if(data == null) return;

		if(data.column != null) o.set_attr_value("Find_Column", data.column);
		int i = csfind.write_find_params_to_obj(o, data.findParams);
		if(i != 0) throw new errobj_exception(3, i);

    }

	@Override
	public action copy ( boolean list )
	throws errobj_exception {
		
		ofile of = new ofile();
	    obj o = write( of );
	    action a = new action_find ( o );
	    
	    if(list&&next!=null) {
	    	a.next = next.copy( true );
	    }
		return a;
		
	}

	public findparam params() {
		return data.findParams;
	}
	public String col(){
		return data.column;
	}
	@Override
	public void process(colset c)
	throws errobj_exception{
		if(data == null) return;

		// Builds a throwaway obj holding only the params and hands it to csfind.find with the
		// colset.
		obj o = new obj();
		csfind.write_find_params_to_obj(o, params());		
		csfind.find(c, o);		
	}
	@Override
	boolean needsRefresh(){
		return true;
	}

	@Override
	public boolean usesWidget(String widget_name){
		return csfind.find_contains_quickview(data.findParams, widget_name);
	}

	@Override
	public boolean spectre_skip_bool() {
		return true;
	}

	@Override
	public boolean spectre_delayed_action() {
		// Delayed unless the params request find_focus.
		return !data.findParams.find_focus;
	}

}
