/*
 * Collects a reference's key name, selected key values, window type and optional attribute object,
 * and turns them into window-opening parameters on request. get_wopr sets the window type and
 * builds a cs_param through buildCsParam. For window types 4 and 10 it then fills report or graph
 * settings from the attributes. buildCsParam resolves the key against the view stored at
 * construction, logs selection actions for the key values, and then derives dimension settings
 * from the attributes. That stored view is dereferenced by parse_key, while get_wopr's target
 * argument is used only in the graph case.
 */
package com.zallabex.display;

import com.zallabex.libcolset.action_dims;
import com.zallabex.libcolset.action_focus;
import com.zallabex.libcolset.action_group;
import com.zallabex.libcolset.action_select;
import com.zallabex.libcolset.action_setaux;
import com.zallabex.libcolset.alist;
import com.zallabex.libcolset.cs_param;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libcolset.win_open_param;
import com.zallabex.libdcore.view;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.Vector;

/**
 * Parameters for an open-window request against a named reference: the key name, the selected
 * key values, the window type and the optional reference attributes that shape the window.
 */
public class reference_win_open_param implements win_open_param {

    private String refName;
    private Vector<String> refNames;
    private String keyName;
    private Vector<String> keyValues;
    private int winType;
    private obj attributes;
    private view view;
    private reference_manager referenceManager;

    public reference_win_open_param(String refName, Vector<String> refNames,
                                    String keyName, Vector<String> keyValues,
                                    view v, reference_manager referenceManager) {

        // Window type 0 with null attributes makes get_wopr skip the report and graph switch.
        // buildCsParam then returns right after logging the selection actions.
        this(refName, refNames, keyName, keyValues, 0, null, v, referenceManager);
    }

    public reference_win_open_param(String refName, Vector<String> refNames,
                                    String keyName, Vector<String> keyValues,
                                    int winType, obj attributes,
                                    view v, reference_manager referenceManager) {
        this.refName = refName;
        this.refNames = refNames;
        this.keyName = keyName;
        this.keyValues = keyValues;
        this.winType = winType;
        this.attributes = attributes;
        this.view = v;
        this.referenceManager = referenceManager;
    }

    @Override
    public special_pars get_wopr(view target) throws errobj_exception {
        special_pars special = new special_pars();

        special.win_type = winType;

        // The cs_param is built before the switch because the graph case reads its key_num.
        special.cs_paramp = buildCsParam();

        if (attributes != null) {
            // Any other window type gets only the window type and cs_param, so the attributes then
            // matter only for the dimension actions built in buildCsParam.
            switch (winType) {
                // report window
                case 4:
                    special.reportpar.default_type = (String) attributes.get_attr_value("Report_Default");
                    special.reportpar.report_title = (String) attributes.get_attr_value("Report_Title");
                    special.reportpar.report_filename = (String) attributes.get_attr_value("Report_Template");
                    break;
                // graph window
                case 10:
                    // The target view passed to get_wopr is used here, not the view stored at
                    // construction.
                    special.graph = graph_pars.createFromReferenceAttributes(target, special.cs_paramp.key_num, attributes);
                    break;
            }
        }

        return special;
    }

    @Override
    public view get_viewp() {
        return view;
    }

    /**
     * Builds the cs_param for the window, logging the selection, focus/group, aux and dimension
     * actions derived from the key values and the reference attributes.
     */
    private cs_param buildCsParam() throws errobj_exception {
        cs_param cs = new cs_param();
        cs.dive_type = 0;
        cs.viewp = view;
        cs.key_name = keyName;
        cs.key_num = view.parse_key(keyName);
        // A key number of zero or below means the view could not resolve keyName. The error
        // carries that name as its argument, and no actions are logged.
        if (cs.key_num <= 0) {
            throw new errobj_exception(1, 100114,
                    new String[]{cs.key_name});
        }
        cs.alistp = new alist();

        // Log action_select with the selected key values; when several values are selected,
        // also log action_focus and action_group.
        if (keyValues != null) {
            String[] hlevel = {keyName};
            int numVals = keyValues.size();
            // Each value becomes a one-element row to match the single-level hlevel; for example,
            // values A and B give {{A},{B}}.
            String[][] values = new String[numVals][];
            for (int i = 0; i < numVals; i++) {
                values[i] = new String[]{ keyValues.elementAt(i) };
            }

            action_select as = new action_select(0, hlevel, values, null);
            cs.alistp.log_action(as);

            // With two or more values, the focus and group actions follow the select. With one
            // value, only the select and setaux actions are logged.
            if (numVals > 1) {
                action_focus af = new action_focus(1);
                cs.alistp.log_action(af);

                action_group ag = new action_group(true, false);
                cs.alistp.log_action(ag);
            }

            // Log action_setaux with the first selected value
            action_setaux asetaux = new action_setaux(hlevel, values[0], numVals > 1, false);
            cs.alistp.log_action(asetaux);
        }

        // Without attributes no action_dims is ever logged.
        if (attributes == null) return cs;

        // action_dims is logged only when the dimension list or an across dimension is present.

        // ==================== ACROSS_DIMENSION / CROSS_COLUMN ====================
        String[] across_dim = null;
        String[] summaries = null;
        boolean mct = false;

        String acrossDim = (String) attributes.get_attr_value("Across_Dimension");
        if (acrossDim != null) {
            across_dim = new String[]{ acrossDim };
            // mct becomes true for an across dimension, but a Mct_Dimension attribute read below
            // replaces across_dim and resets mct to false.
            mct = true;
        }
        String crossCol = (String) attributes.get_attr_value("Cross_Column");
        if (crossCol != null) {
            summaries = new String[]{ crossCol };
        }

        // ==================== MULT_KEYS (dimen_list) ====================
        String[] dimen_list;
        Object multKeys = attributes.get_attr_value("Mult_Keys");
        if (multKeys != null && (multKeys instanceof Vector)) {
            Vector mkList = (Vector) multKeys;
            dimen_list = new String[mkList.size()];
            for (int i = 0; i < dimen_list.length; i++) {
                dimen_list[i] = (String) mkList.elementAt(i);
            }
        } else {
            // Falls back to the key name when Mult_Keys is absent or not a Vector, so dimen_list
            // is never null past this point.
            dimen_list = new String[]{ cs.key_name };
        }

        // ==================== MCT_DIMENSION ====================
        String mctDim = (String) attributes.get_attr_value("Mct_Dimension");
        if (mctDim != null) {
            across_dim = new String[]{ mctDim };
            mct = false;
        }

        // ==================== MCT_SUMMARIES ====================
        Object mctSum = attributes.get_attr_value("Mct_Summaries");
        // Mct_Summaries replaces any summary taken from Cross_Column. A value that is neither a
        // Vector nor a String leaves the earlier summaries in place.
        if (mctSum != null) {
            if (mctSum instanceof Vector) {
                Vector mctList = (Vector) mctSum;
                summaries = new String[mctList.size()];
                for (int i = 0; i < summaries.length; i++) {
                    summaries[i] = (String) mctList.get(i);
                }
            } else if (mctSum instanceof String) {
                summaries = new String[]{ (String) mctSum };
            }
        }

        // Because dimen_list is never null here, the action is logged whenever its first entry or
        // the first across dimension entry is non-null.
        if ((dimen_list != null && dimen_list.length > 0 && dimen_list[0] != null) ||
            (across_dim != null && across_dim.length > 0 && across_dim[0] != null)) {
            action_dims ad = new action_dims(dimen_list, across_dim, summaries, mct);
            cs.alistp.log_action(ad);
        }

        return cs;
    }

    /**
     * Always reports a detail flag of zero, whatever the reference or attributes.
     */
    public int get_detail_flag() {
        return 0;
    }

}
