package com.zallabex.libdcore;

import com.zallabex.col.col;
import com.zallabex.om.errobj_exception;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/***************************************************************************

	update interface for parameterized calcs

***************************************************************************/

public abstract class view_parameter_calcs extends view_column_ops
{
/***************************************************************************

	re-set the calcs whose definitions refer to the parameter, keeping
	the view's "modified" flag as it was; returns the number of the
	last error raised (0 if none)

***************************************************************************/

public int update_param_calcs(String param) {
	// Saved before any set_calc call so the flag is restored after the loop, whatever those calls
	// do to it.
	boolean was_modified = this.modified;
	if (param == null || param.length() == 0)
		return(0);
	int error = 0;
	for (int i = 0; i < this.num_calcs_avail; i++) {
		calc_defn cd = this.calcs[i];
		// Calcs with no definition are skipped; refersToParam would throw on a null definition.
		if (cd.defn == null)
			continue;
		if (refersToParam(cd.defn,param)) {
			// A failing calc does not stop the loop, so later calcs are still re-set; only the
			// last error number is returned.
			try {
				this.set_calc(cd.calcid,cd.name,cd.defn);
			}
			catch (errobj_exception err) {
				error = err.number();
			}
		}
	}
	this.modified = was_modified;
	return(error);
}

/***************************************************************************

	return the id's of the selected calculated columns which use the
	specified parameter, directly or through any calc they depend on

***************************************************************************/

public int[] selected_param_cols(String param)
throws errobj_exception
{
	// Returns null, not an empty array, when nothing is selected or no selected calc matches.
	if (this.selected_colids == null || this.selected_colids.length == 0)
		return(null);
	Vector vec = new Vector();
	// Shared by all selected columns, so a calc already found not to use the parameter is walked
	// only once per call.
	HashSet hashed_calcids = new HashSet();
	for (int i = 0; i < this.selected_colids.length; i++) {
		int colid = this.selected_colids[i];
		int type = this.colid_col_type(colid);
		// Only columns of type 13 are checked; their COLUMN_KEY is taken as the calc id.
		if (col.COLUMN_TYPE(type) != 13)
			continue;
		if (this.calcRefersToParam(param,col.COLUMN_KEY(type),hashed_calcids))
			vec.addElement(colid);
	}
	if (vec.size() == 0)
		return(null);
	int[] calcids = new int[vec.size()];
	for (int i = 0; i < vec.size(); i++)
		calcids[i] = ((Integer)vec.elementAt(i)).intValue();
	return(calcids);
}

/***************************************************************************

	determine whether the calc specified by calcid, or any of the
	calcs it depends upon, uses the specified param
	calcs found not to use it are hashed so they are not checked again

***************************************************************************/

private boolean calcRefersToParam(String param, int calcid, Set<Integer> hashed_calcids)
{
	// Only negative results are cached; a calc that uses the parameter is walked again each time
	// it is reached.
	if (hashed_calcids.contains(calcid))
		return(false);
	calc_defn calc = this.find_calc(calcid);
	if (calc == null) {
		hashed_calcids.add(calcid);
		return(false);
	}
	if (calc.defn != null && refersToParam(calc.defn,param))
		return(true);
	int[] calcids = this.dependent_calcs(calcid);
	if (calcids == null) {
		hashed_calcids.add(calcid);
		return(false);
	}
	int j;
	// Stops at the first dependency that uses the parameter, so j < length means found.
	for (j = 0; j < calcids.length; j++) {
		if (this.calcRefersToParam(param,calcids[j],hashed_calcids))
			break;
	}
	if (j < calcids.length)
		return(true);
	hashed_calcids.add(calcid);
	return(false);
}

/***************************************************************************

	does the calc definition contain a reference to the specified param?

***************************************************************************/

static boolean refersToParam(String defn, String param) {
	// Each "$(" must be followed by the whole parameter, matched case-insensitively, then ")".
	// With param "rate", "$(Rate)" matches but "$(Rates)" does not.
	int i = 0;
	while (i < defn.length() && (i = defn.indexOf("$(",i)) >= 0) {
		i += 2;
		int j = 0;
		while (i < defn.length()) {
			if (j == param.length() && defn.charAt(i) == ')')
				return(true);
			if  (j < param.length()
				&& (defn.charAt(i) == param.charAt(j)
				 || defn.charAt(i) == Character.toLowerCase(param.charAt(j))
				 || defn.charAt(i) == Character.toUpperCase(param.charAt(j)))) {
				i++;
				j++;
			}
			else
				break;
		}
	}
	return(false);
}

/***************************************************************************

	does the current view include a calc that refers to the
	specified parameter?

***************************************************************************/

public boolean uses_param(String param) {
	// A null or empty parameter never counts as used.
	if (param == null || param.length() == 0)
		return(false);
	for (int i = 0; i < this.num_calcs_avail; i++) {
		calc_defn cd = this.calcs[i];
		if (cd.defn != null && refersToParam(cd.defn,param))
			return(true);
	}
	return(false);
}

}
