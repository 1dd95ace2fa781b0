package com.zallabex.libcolset;

import com.zallabex.libclient.dbset;
import com.zallabex.libdcore.view;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;
import com.zallabex.om.errdefns;

/**
 * Set-aux action: visible marks a group selection, enabled marks an "Others" selection, and with
 * neither set the action selects by key values.
 */
public class action_setaux extends action {

	public static final int ACTION_SET_AUX = 4;

	public static final int ACTION_SET_AUX_GROUP = -10001;
	public static final int ACTION_SET_AUX_OTHERS = -10002;
	public static final String GROUP = "Group";
	public static final String OTHERS = "Others";

	private action_set_aux_data auxData = new action_set_aux_data();

	/**
	 * keyNames is copied only when keys is non-null. values is copied only when both flags are
	 * false, and one element is read for every key.
	 */
	public action_setaux(String[] keys, String[] values, boolean groupID, boolean unselected) 
	throws errobj_exception {

		super(ACTION_SET_AUX);

		this.auxData.visible = groupID;
		this.auxData.enabled = unselected;

		if (keys != null) {
			this.auxData.keyNames = new String[keys.length];
			for (int i = 0; i < keys.length; i++)
				this.auxData.keyNames[i] = keys[i];
		}


		// Values are only kept when neither the group nor the others flag is set
		if ((!groupID && !unselected)) {
			this.auxData.keyValues = new String[values.length];
			// ascending false makes process() turn these display strings back into value indexes
			// with parse_kvalue.
			this.auxData.ascending = false;
			for (int i = 0; i < keys.length; i++)
				this.auxData.keyValues[i] = values[i];
		}
	}


	/**
	 * values may hold only the ACTION_SET_AUX_GROUP or ACTION_SET_AUX_OTHERS sentinel, and only as
	 * its single element. Otherwise it is read in step with keys as value indexes.
	 */
	public action_setaux(colset colset, int[] keys, int[] values) throws errobj_exception {
		super(ACTION_SET_AUX);

		view view = colset.get_view();

		action_set_aux_data auxData = this.auxData;

		auxData.owner = colset;

		auxData.keyNames = new String[keys.length];
		for (int i = 0; i < keys.length; i++)
			auxData.keyNames[i] = view.key_name(keys[i]);

		if (values[0] == ACTION_SET_AUX_GROUP && values.length == 1) {
			auxData.visible = true;
		} else if (values[0] == ACTION_SET_AUX_OTHERS && values.length == 1) {
			auxData.enabled = true;
		} else {
			auxData.keyValues = new String[values.length];
			auxData.keyIndexes = new int[values.length];

			// ascending true makes process() use keyIndexes directly instead of parsing keyValues.
			auxData.ascending = true;
			for (int i = 0; i < keys.length; i++) {
				// On a spectre database no display strings are stored, so keyValues entries stay
				// null and only keyIndexes carries the selection.
				if( !view.db().is_spectre() ) {						
					auxData.keyValues[i] = view.kvalue_display(keys[i], values[i]);
				}
				auxData.keyIndexes[i] = values[i];
			}
		}
	}

	/**
	 * Rebuilds the action from the attributes unparse() writes. owner and keyIndexes are never set
	 * here, so ascending stays false and values are re-parsed by name.
	 */
	action_setaux(obj obj) throws errobj_exception {

		super(ACTION_SET_AUX);

		action_set_aux_data auxData = this.auxData;

		// Get the key names and key values. These may be arrays
		if (obj.attr_exists("group_bool")) {
			String groupBool = (String) obj.get_attr_value("group_bool");
			// A group or others flag gets a single empty key name. A key_names/Key_Vals pair read
			// below replaces it.
			if (groupBool.equalsIgnoreCase("TRUE")) {
				auxData.visible = true;
				auxData.keyNames = new String[1];
				auxData.keyNames[0] = "";
			} else if(groupBool.equalsIgnoreCase("OTHERS") ) {
				auxData.enabled = true;
				auxData.keyNames = new String[1];
				auxData.keyNames[0] = "";
			}
		}
		arr keyName = null;
		if (obj.attr_exists("key_names"))
			keyName = (arr) obj.get_attr_value("Key_Names");
		arr keyValue = null;
		if (obj.attr_exists("Key_Vals"))
			keyValue = (arr) obj.get_attr_value("Key_Vals");
		if (keyName != null && keyValue != null) {
			int count = keyName.get_num_elements();
			// Names and values are paired by position, so unequal lengths are rejected rather than
			// truncated.
			if (count != keyValue.get_num_elements())
				// keyNames and keyValues sizes do not match
				throw new errobj_exception(3, 1080);
			auxData.keyNames = new String[count];
			auxData.keyValues = new String[count];
			for (int i = 0; i < count; i++) {
				auxData.keyNames[i] = (String) keyName.get_element(i);
				auxData.keyValues[i] = (String) keyValue.get_element(i);
			}

		}
		auxData.label = obj.get_attr_string_value("expression");
		auxData.mode = obj.get_attr_int_value("engine");

	}

	/**
	 * Group takes precedence over Others. Key names, values, expression and engine are written
	 * only when neither flag is set.
	 */
	@Override
	public void unparse(obj obj) throws errobj_exception {
		obj.set_attr_value("Action_Type", "Set_Aux");

		if (auxData.visible) {
			obj.set_attr_value("Group_Bool", "TRUE");
		} else if(auxData.enabled){
			obj.set_attr_value("Group_Bool", "OTHERS");
		} else {

			// A spectre owner writes its own attributes through csspectre.
			if ( auxData.owner != null && auxData.owner.is_spectre_colset() ) {
				csspectre.populateSetAuxAttrs(obj, auxData);
			}
			else {
				// Only as many names as values are written, so keyNames must be at least as long
				// as keyValues.
				if (auxData.keyValues != null && auxData.keyValues.length != 0) {
					arr keyNames = new arr(auxData.keyValues.length);
					arr keyValues = new arr(auxData.keyValues.length);
					for (int i = 0; i < auxData.keyValues.length; i++) {
						keyNames.set_element(i, auxData.keyNames[i]);
						keyValues.set_element(i, auxData.keyValues[i]);
					}
					obj.set_attr_value("key_names", keyNames);
					obj.set_attr_value("key_vals", keyValues);
				}

				if (null != auxData.label)
					obj.set_attr_value("expression", auxData.label);
				// engine is left out when mode is 0.
				if (0 != auxData.mode)
					obj.set_attr_value("engine", auxData.mode);
			}
		}

	}

	/**
	 * The copy is a write/parse round trip, so it keeps only what unparse() writes.
	 */
	@Override
	public action copy(boolean with_sister) throws errobj_exception {
		obj o = write(new ofile());
		action action_result = new action_setaux(o);
		if (with_sister && next != null) {
			action_result.next = next.copy(true);
		}
		return action_result;
	}

	@Override
	public void process(colset colset) throws errobj_exception {

		// We need to do some checking to determine if this is a legal action to be used on this actionStack
		int numKeyValues = auxData.keyValues == null ? 0 : auxData.keyValues.length;
		int numKeys = auxData.keyNames == null ? 0 : auxData.keyNames.length;

		// Sanity check.
		if (auxData.visible) {					
			if (colset.get_num_v_dims() > 1 && !colset.is_spectre_colset()) {			
				// If this isn't a 1D colset, we shouldn't get here ever
				throw new errobj_exception(errdefns.DIERR_BAD_ARG);
			}
		} else if (auxData.enabled) {
			if (colset.get_num_v_dims() > 1 && !colset.is_spectre_colset()) {			
				// If this isn't a 1D colset, we shouldn't get here ever
				throw new errobj_exception(errdefns.DIERR_BAD_ARG);
			}
		} else {
			if (numKeyValues == 0) {				
				throw new errobj_exception(errdefns.DIERR_BAD_ARG);
			} else if (numKeyValues != numKeys) {
				throw new errobj_exception(errdefns.DIERR_BAD_ARG);				
				// The number of key values should be less than or equal to the number of horizontal + vertical dimensions 
			} else if (numKeyValues > colset.get_num_v_dims() + colset.get_num_h_dims()) {
				throw new errobj_exception(errdefns.DIERR_BAD_ARG);
			}
		}

		// Key names are resolved against the colset's current view at process time, not at
		// construction.
		int[] keyIndexes = new int[numKeys];
		int[] keyValueIndexes = new int[numKeyValues];

		for(int i = 0; i < numKeys; i++) {
			keyIndexes[i] = colset.get_view().parse_key(auxData.keyNames[i]);
		}

		for(int i = 0; i < numKeyValues; i++) {						
			if (auxData.ascending)
				keyValueIndexes[i] = auxData.keyIndexes[i];
			else
				keyValueIndexes[i] = colset.get_view().parse_kvalue(keyIndexes[i], auxData.keyValues[i]);
		}	

		
		// We need to make sure this set aux call will actually change the selection before performing it		
		boolean isSetAux = false;
		// If the colset already holds the requested selection, the action returns before any call
		// is made. Without this check an unchanged selection would still be re-applied.
		if (auxData.visible) {
			if( colset.mvals != null && colset.mvals[0] == colset.groupNumber )
				isSetAux = true;				
		} else if (auxData.enabled) {
			if( colset.mvals != null && colset.mvals[0] == colset.othersGroupNumber )
				isSetAux = true;
		} else if (colset.aux_set() != null && colset.mvals != null && colset.mvals.length > 0 && colset.mvals[0] > 0 && colset.mvals.length == keyValueIndexes.length ) {
			int i;
			for(i = 0; i < numKeyValues; i++) {
				if( colset.mvals[i] != keyValueIndexes[i] )
					break;
			}
			// If we got to the end of the loop without breaking, all of our keyValueIndexes are the same as the mvals so the selection isn't really changing
			if( i >= keyValueIndexes.length )
				isSetAux = true;
		}


		// If we matched the mvals with input, we've made no changes to the selection. Bail out
		if( isSetAux )
			return;

		// The cast requires colset to be a csclient.
		try {
			if (auxData.visible) {
				((csclient) colset).setaux_actual(keyIndexes, new int[] { ACTION_SET_AUX_GROUP }, this);
			} else if (auxData.enabled) {
				((csclient) colset).setaux_actual(keyIndexes, new int[] { ACTION_SET_AUX_OTHERS }, this);
			} else {
				((csclient) colset).setaux_actual(keyIndexes, keyValueIndexes, this);
			}				
		} catch( errobj_exception ex ) {

			int errNum = ex.number();
			switch (errNum) 
			{
			// Error 100045 is handled by building the aux sets locally from the resolved value
			// indexes. Every other error propagates.
			case 100045:
				applyAuxSet( colset, keyValueIndexes, auxData.visible || auxData.enabled, !auxData.visible && auxData.enabled );		
				break;
			default:	
				throw( ex );
			}
		}
	}

	/**
	 * Rebuilds mvals and the aux dbset chain from the base set. Each level subsets the previous
	 * one by one dimension. Existing aux sets are cleared only when there is no child colset.
	 */
	private static void applyAuxSet( colset thecolset, int[] keyValueIndexes, boolean b_group, boolean b_others ) throws errobj_exception {
		int i;
		int num_dims = keyValueIndexes.length;

		if (thecolset.childColset == null && thecolset.aux_sets() != null) {
			for (i = 0; i < num_dims; i++) {
			}
			thecolset.set_aux_sets(null);
			thecolset.set_aux_set(null);		
		} else if (thecolset.childColset == null && thecolset.aux_set() != null) {
			thecolset.set_aux_set(null);
		}				

		if (thecolset.mvals != null)
			thecolset.mvals = (int[]) null;

		// An empty index list is accepted only for a group, which stores a single mvals entry.
		if( num_dims > 0 ) {
			thecolset.mvals = new int[num_dims];
		} else if ( !b_group ) {
			String[] a_ret_vals = new String[1];
			a_ret_vals[0] = "No keys and not a group in action_setaux.process().";
			throw new errobj_exception(1, 100099, a_ret_vals);
		} else {
			// Is a group
			thecolset.mvals = new int[1];
		}

		// Allocate space to hold all the different aux selection levels (not including the baseset)
		dbset[] new_aux_sets = null;
		if( num_dims > 1 )
			new_aux_sets = new dbset[num_dims];

		// Keep track of the prior DBS
		dbset p_prev = thecolset.set;

		if( b_group )
		{
			// A group always subsets on the first vertical dimension, using the colset's group
			// number, or its others group number for Others.
			int dim_num = thecolset.get_v_dim_num(0);
			int group_num = b_others ? thecolset.others_group_number() : thecolset.group_number();

			thecolset.mvals[0] = group_num;

			// Add the group to the aux set
			if( p_prev != null )
				p_prev = p_prev.subset(dim_num,group_num);
		} else {
			for( i = 0; i < num_dims; i++ )
			{
				int dim_num;
				// Indexes run over vertical dimensions first, then horizontal. With 2 vertical
				// dims, i = 2 maps to horizontal dim 0.
				if (i < thecolset.get_num_v_dims())
				{
					dim_num = thecolset.get_v_dim_num(i);
				}
				else
				{
					dim_num = thecolset.get_h_dim_num(i - thecolset.get_num_v_dims());
				}

				// Store the value we got
				thecolset.mvals[i] = keyValueIndexes[i];

				// Add this key/index to the aux sets array
				if( keyValueIndexes[i] <= 0 )
				{
					// If selection isn't well-defined don't bother
					p_prev = null;
				}
				else
				{
					if( p_prev != null )
					{
						p_prev = p_prev.subset(dim_num,keyValueIndexes[i]);
					}
				}

				// Keep track of the depth of aux sets into a new array
				if (new_aux_sets != null)
				{
					new_aux_sets[i] = p_prev;
				}
			}
		}

		// Only replace the aux sets when there is more than one key
		if( new_aux_sets != null )
			thecolset.set_aux_sets(new_aux_sets);

		// We always want to set aux set to the closest sub-dataset
		thecolset.set_aux_set(p_prev);
	}

	/**
	 * Returns a fresh array. Group and others report the single label GROUP or OTHERS instead of
	 * key values.
	 */
	public String[] getKeyValues() {
		if( auxData.visible )
		{
			String[] tmp = new String[1];
			tmp[0] = GROUP;
			return tmp;
		}
		else if ( auxData.enabled )
		{
			String[] tmp = new String[1];
			tmp[0] = OTHERS;
			return tmp;
		}
		else
		{
			if( auxData.keyValues == null )
				return null;
			
			String[] tmp = new String[auxData.keyValues.length];
			System.arraycopy(auxData.keyValues, 0, tmp, 0, auxData.keyValues.length);
			return tmp;
		}		
	}

	/**
	 * Returns a copy, so callers cannot alter the stored names.
	 */
	public String[] getKeyNames() {
		if( auxData.keyNames == null )
			return null;
		String[] tmp = new String[auxData.keyNames.length];
		System.arraycopy(auxData.keyNames, 0, tmp, 0, auxData.keyNames.length);
		return tmp;
	}

	@Override
	boolean isMergeable(boolean post_selects) {
		return true;
	}

	public boolean isGroupOrOthers() {
		return auxData.visible || auxData.enabled;
	}
}
