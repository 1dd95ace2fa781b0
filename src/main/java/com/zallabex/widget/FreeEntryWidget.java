package com.zallabex.widget;

import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import com.zallabex.om.errdefns;

/**
 * Widget whose value is free text rather than a choice from a population. It keeps two strings:
 * value, the current entry changed by SelectValues and SetOverride, and activatedValue, the copy
 * Activate takes. GetKidx and GetActivatedValues read activatedValue, and Changed compares the two
 * strings. GetKidx resolves the activated text against a view as a key value or, failing that, as
 * a named group on the dimension named after the widget.
 */
public class FreeEntryWidget extends Widget {
    private int textWidth;
    private String value;
    private String activatedValue;

    public FreeEntryWidget(WidgetSet widget_set, FreeEntryWidgetParam param) {
    	super(widget_set, param);
    	textWidth = param.GetTextWidth();
        loadValue();
        activatedValue = value;
    }
    
    /**
     * Starts from the first load value, or the empty string when there are none; with several
     * values, the pick follows the set's iteration order.
     */
    void loadValue(){
        value = "";
    	
    	Set<IWidgetValue> vls = loadInfo.GetLoadValues();
    	if(vls != null && vls.size() > 0){
        	for(IWidgetValue v: vls){
        		value = v.GetCalcValue();
        		break;
        	}
        }
    }
    
	public int GetTextWidth() {
		return textWidth;
	}
	
	public void SetTextWidth(int txtWidth) {
		textWidth = txtWidth;
	}

    public WidgetParam MakeParam() {
    	return new FreeEntryWidgetParam(this);
    }

    public int GetFixedWidth() {
        return textWidth;
    }
    
    public boolean GetRightJustify(){
    	return false;
    }

    public void Activate() throws errobj_exception {
        activatedValue = value;
        wset.AddActivateWidget(this);
    }

    public boolean Changed() throws errobj_exception {
        return !value.equals(activatedValue);
    }
    
    public Set<IWidgetValue> GetActivatedValues() {
    	Set<IWidgetValue> ret = new HashSet<IWidgetValue>();
		ret.add(new WidgetStandardValue(activatedValue, false));
    	return ret;
    }
    
    /**
     * There is no population, so no index is ever selected.
     */
    public Set<Integer> GetSelectedIndexes() {
    	return new HashSet<Integer>();
    }

    public Set<IWidgetValue> GetSelectedValues() {
    	Set<IWidgetValue> ret = new HashSet<IWidgetValue>();
        ret.add(new WidgetStandardValue(value, false));
        return ret;
    }

    protected void PopulateActual() throws errobj_exception {
    	population = new Vector<IWidgetValue>();
	}

    /**
     * Exactly one value is required, otherwise DIERR_BAD_ARG is thrown. Returns true only when the
     * text actually changes.
     */
    protected boolean SelectValues(Set<IWidgetValue> values) throws errobj_exception {
    	if(values.size() != 1) throw new errobj_exception(errdefns.DIERR_BAD_ARG);

        for(IWidgetValue vl: values){
            if(value.equals(vl.GetCalcValue())){
            	return false;
            }
            value = vl.GetCalcValue();
            return true;
        }
        
        return false;
    }

	/**
	 * Always reports a change, even when the override text equals the current value.
	 */
	public boolean SetOverride(WidgetOverride override) {
		Set<IWidgetValue> vls = override.GetValues();
        if(vls == null || vls.size() == 0) {
			// If there are no values to override with, clear the value
            value = "";
            return true;
        }
        
        for(IWidgetValue v: vls){
    		value = v.GetCalcValue();
        	break;
        }

        return true;
	}
    
    /**
     * The key number comes from parsing the widget name in the view, so the name must match a
     * dimension there.
     */
    public int GetKnum(view v) throws errobj_exception {
    	return v.parse_key(name);
    }
    
    /**
     * Null, empty or blank-marker text means no restriction (0), as does an unknown dimension. For
     * example, text North is first parsed as a key value; if that gives 0, the named groups are
     * scanned for one called North on this dimension, and -1 is returned if none matches.
     */
    public int GetKidx(view v) throws errobj_exception {
        if(activatedValue == null || activatedValue.isEmpty() || activatedValue.equals(WidgetValue.GetBlankValueString())){
            return 0;
        }
        
    	int kn = GetKnum(v);
    	if(kn == 0){
    		return 0;
    	}
    	
    	int kidx = v.parse_kvalue_for_QV(kn, activatedValue);
    	if(kidx != 0){
    		return kidx;
    	}
    	
        // See if a group with this name exists
        for(int g=0; g < v.num_group_names(); g++){
            if(v.group_name(g).equals(activatedValue) && 
            		v.key_name(v.group_dim(g)).equals(name)){
                kidx = v.group_grp_num(g);
                return kidx;
            }
        }
    
        return -1;
    }

	public List<IWidgetValue> GetUnfilteredValueList() throws errobj_exception {
		return GetPopulation();
	}

	public String GetDateFormat() {
		return null;
	}
}
