/*
 * Builds a key name and display text for a key value, and joins several such texts into one short
 * list. A positive value shows its own display text; a negative one is expanded through its group
 * members, listing up to five or a count summary.
 */
package com.zallabex.libcolset;

import com.zallabex.col.col;
import com.zallabex.i18n.Messages;
import com.zallabex.libclient.dbset;
import com.zallabex.libdcore.view;

import java.util.List;

public class ParentKeyDisplay {

	private String keyName;
	private String keyValue;
	
	public ParentKeyDisplay(String key, String value) {
		this.keyName = key;
		this.keyValue = value;
	}
	
	public ParentKeyDisplay(view v, int keyidx, int keyVal, dbset dbps) {
		this.keyName = v.db().key_name(keyidx);
		this.keyValue = buildKeyValueDisplay(v, keyidx, keyVal, dbps);
	}
	
	public String GetKeyName() {
		return this.keyName;
	}
	
	public String GetKeyValue() {
		return this.keyValue;
	}

	private String buildKeyValueDisplay(view v, int keyidx,
			int keyVal, dbset dbps) {
			
		// Zero gives empty value text.
		if (keyVal == 0) {
			return "";
		}

		try {
			String kvals = "";

			if (keyVal > 0) {
				kvals = v.kvalue_display(keyidx, keyVal);
			} else {
				// Negative values are treated as groups and expanded through their member rows.
				col c = v.db().grp_members(keyidx, keyVal);
				if (c == null)
					return "";

				// A one-member group shows that member instead of the group.
				if (c.num_rows() == 1) { // list containing the row itself
					kvals = v.kvalue_display(keyidx, c.ivalue(0));
				} else {
					kvals = v.kvalue_display(keyidx, keyVal) + " (";

					// Two to five members are listed after the group text, as "G (a, b)"; six or
					// more show the member count and the count of all keys.
					if (c.num_rows() < 6) {
						for (int i = 0; i < c.num_rows(); i++) {
							if (i > 0) {
								kvals += ", ";
							}
							kvals += v.kvalue_display(keyidx, c.ivalue(i));
						}
					} else {
						col all_keys = dbps.get_kcolp(keyidx);
						kvals += Messages.formatString("dm_group_parent_info", new String[]{Integer.toString(c.num_rows()), Integer.toString(all_keys.num_rows())});
					}

					kvals += ")";
				}
			}
			return kvals;
		} catch (Exception e) {
			return "";
		}

	}

	/**
	 * One entry is shown alone; otherwise up to four follow the group title, then a fifth itself
	 * if it is the last, or a count of the rest, so six entries show four and a count of 2. An
	 * empty list gives the title with empty parentheses.
	 */
	public static String displayList(List<String> keyDisplays) {
		String keylist = "";

		if (keyDisplays.size() == 1) {
			keylist = keyDisplays.get(0);
		} else {
			keylist = Messages.getString("group_row_title") + " (";

			int n_displayed = Math.min(keyDisplays.size(), 4);
			for (int i = 0; i < n_displayed; i++) {
				if (i > 0)
					keylist += ", ";
				keylist += keyDisplays.get(i);
			}

			if (n_displayed < keyDisplays.size()) {
				keylist += ", ";
				if (keyDisplays.size() == n_displayed + 1) {
					keylist += keyDisplays.get(n_displayed);
				} else {
					keylist += Messages.formatString("dm_num_more", keyDisplays.size() - n_displayed);
				}
			}

			keylist += ")";
		}

		return keylist;
	}
	
}
