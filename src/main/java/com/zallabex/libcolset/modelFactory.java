/*
 * Opens models, views and markers for one client environment. Models and views are opened through
 * openByExtension, which picks the client call from the key's suffix. Opening a marker takes two
 * steps: getMarkerObj or getDivebookTopicObj first builds a MarkerObjData holding the object and
 * an old-format flag, and then open_marker or open_divebook_topic hands it to
 * read_views_and_return_result. That method calls loadViews and wraps the views in a marker or
 * marker_51 handler. The dienv given to the constructor is passed to the client, marker and view
 * readers.
 */
package com.zallabex.libcolset;

import com.zallabex.libclient.client_marker;
import com.zallabex.libclient.open_marker_ret;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.AttributeList;
import com.zallabex.libutil.VersionInfo;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.divebook;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.widget.WidgetSet;
import com.zallabex.widget.WidgetSetParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.zallabex.om.errdefns;

public class modelFactory {

	private dienv env;

	public modelFactory(dienv env) {
		super();
		this.env = env;
	}

    /**
     * Calls openByExtension with no destination attributes and with reuse of project views turned
     * off.
     */
    public view open_model(String key, boolean search) throws com.zallabex.om.errobj_exception {
    	return openByExtension(key, search, null, false);
    }

	public view open_model(String key, boolean search, AttributeList dest_attrs, boolean can_reuse_project_views) throws com.zallabex.om.errobj_exception
    {
		return openByExtension(key, search, dest_attrs, can_reuse_project_views);
    }

	public marker_open_result open_marker(
			MarkerObjData objData,
			WidgetSet param_calc,
			AttributeList dest_attrs,
			console_interface gui
		) throws com.zallabex.om.errobj_exception{
		try{
			return read_views_and_return_result(objData, param_calc, dest_attrs, gui);
		}
		catch(errobj_exception e){
			// Any failure while reading is wrapped in a new errobj_exception that keeps the
			// original error as its cause.
			throw new errobj_exception(e, 1, 100280);
		}
	}

	public MarkerObjData getMarkerObj(String obj_path, boolean allow_search) throws com.zallabex.om.errobj_exception{
	    // The server may search for the file unless no_search, the negation of allow_search, is set.
	    open_marker_ret open_result = client_marker.open_marker(this.env, obj_path, null, null, !allow_search);
	    boolean oldMarkerVersion; 
	    obj obj;
	    
		try {
			obj o[] = new obj[1];
			o[0] = null;
			// The one-element array is an out parameter that marker_open fills with the opened
			// object. A false return from marker_open means the marker is in the old format.
			oldMarkerVersion = !marker.marker_open(obj_path, open_result.ofp, this.env, o, allow_search);
			obj = o[0];
		}
		catch(errobj_exception e) {
			throw e;
		}

		return new MarkerObjData(obj, oldMarkerVersion);
	}
	
	public boolean getCloseAll(MarkerObjData objData) {
		boolean return_value;
		
		// The format flag set when the marker was opened picks the reader, because each format
		// stores the close-all setting in its own way.
		if (objData.getOldMarkerVersion())
			return_value = marker_51.read_closeall(objData.getObj());
		else
			return_value = marker.read_closeall(objData.getObj());
	
		return return_value;
	}
	
	ViewsAndExternals loadViews(
			MarkerObjData objData,
			WidgetSet paramCalc,
			console_interface gui,
			AttributeList attrList) throws errobj_exception {
		obj obj = objData.getObj();
		boolean old_marker = objData.getOldMarkerVersion();
	    VersionInfo diwin_ver = null;
		
		// Old markers are always treated as version 5.1. Newer markers read Version_String from
		// their HeaderBlock.
		if (old_marker){
			diwin_ver = VersionInfo.version51;
		}
		else{
			String dr_version = obj.get_attr_obj_value("HeaderBlock").get_attr_string_value("Version_String");
			diwin_ver = new VersionInfo(dr_version);
		}
		
		// A program older than 6.4 cannot open a marker saved by 6.4 or later
		if (!VersionInfo.current().getMajorMinor().equals("0.0") &&
		    VersionInfo.compare_major(VersionInfo.current(), VersionInfo.version64) < 0 &&
			VersionInfo.compare_major(diwin_ver, VersionInfo.version64) >= 0 ) {
			// Reached only when the running program reports a real version, not "0.0", below 6.4
			// and the marker is 6.4 or newer. For example, version 6.3 opening a 6.4 marker fails
			// here.
			throw new errobj_exception(errdefns.DIERR_63_MARKER_WARNING);
		}

		//
		// Apply the widget parameters stored in the marker
		//		
		List order = paramCalc.GetOrder();
		
		// The order is read before the marker's parameters are added to it, and it is handed back
		// through SetOrder after the views load.
		WidgetSetParam params = WidgetSetParam.FromMarkerObj(env, objData.getObj());
		if (params != null)
			params.AddToOrder(order);

	    paramCalc.ApplyParam(params);
		paramCalc.Populate();

		view[] vw_ls = null;
		ViewsAndExternals loadedViews = null;
		
		// New markers read their views and externals together. The marker_51 path gives only
		// views, so null is stored for the externals.
		if (!objData.getOldMarkerVersion()) {
			loadedViews = new_marker.readViews(obj, attrList, env);
			vw_ls = loadedViews.getViews();
		}
		else{
			oldmarker_stuff result = marker_51.openMarkerViews(obj, env, gui);
			vw_ls = result.views;
			loadedViews = new ViewsAndExternals(vw_ls, null);
		
			//
			// If the old marker gives a paper size, use it together with
			// the orientation stored in the old marker
			//
			if (result.reportTemplate != null) {
				// The old marker's closeAll flag sets the orientation: true gives 1 and false
				// gives 0.
				env.print_cfg.setOrientation(result.closeAll ? 1 : 0);

				if (result.reportTemplate.equalsIgnoreCase("Letter")) {
					env.print_cfg.setPageWidth(8.5);
					env.print_cfg.setPageHeight(11.0);
				}
				else if (result.reportTemplate.equalsIgnoreCase("Legal")) {
					env.print_cfg.setPageWidth(8.5);
					env.print_cfg.setPageHeight(14.0);
				}
				else if (result.reportTemplate.equalsIgnoreCase("A4")) {
					// A4 is 210 by 297 mm, converted to inches by dividing by 25.4. Any other
					// template name leaves the page size unchanged.
					env.print_cfg.setPageWidth(8.26771653543307);
					env.print_cfg.setPageHeight(11.653543307086615);
				}
			}
		}
		
		// The parameter calculations and post-load widgets need the finished view list, so these
		// steps must come after the views are read.
		ArrayList<view> views = new ArrayList<view>(Arrays.asList(vw_ls));
		
		// Now update the parameter calculations with the loaded views
		paramCalc.UpdateParamCalcs(views);
		
		paramCalc.AddPostViewLoadWidgets(views);
		
		// Set again the original order
		paramCalc.SetOrder(order);
		
		return loadedViews;
	}

	public MarkerObjData getDivebookTopicObj(divebook book, int idxntry, int idxpage) throws errobj_exception{
	    obj obj;
		try {
			obj = book.get_object(idxntry, idxpage);
		}
		catch(errobj_exception e) {
			throw e;
		}

		// The matching notify_opening_topic_finish is issued only in the finally block of
		// open_divebook_topic.
		book.notify_opening_topic_start(idxntry, idxpage);		
	    boolean oldMarkerVersion = !marker.marker_obj_open(env, obj);

		return new MarkerObjData(obj, oldMarkerVersion);		
	}
	
	public marker_open_result open_divebook_topic(
			divebook book,
			MarkerObjData objData,
			WidgetSet param_calc,
			AttributeList dest_attrs,
			console_interface gui
		) throws errobj_exception {
		try {
			return read_views_and_return_result(objData, param_calc, dest_attrs, gui);
		}
		catch(errobj_exception e){
			throw new errobj_exception(e, 1, 100279);
		}
		finally {
			try {
				// Runs whether reading succeeded or failed. If this call throws, its exception
				// replaces any exception from the read.
				book.notify_opening_topic_finish();
			}
			catch(errobj_exception e){
				throw e;
			}
		}		
	}
	
	public marker_open_result read_views_and_return_result(
			MarkerObjData objData,
			WidgetSet paramCalc,
		    AttributeList attrList,
			console_interface gui
		) throws errobj_exception{
		marker_interface marker_obj;

		ViewsAndExternals loadedViews; 

		try {
			loadedViews = loadViews(objData, paramCalc, gui, attrList);
		}
		catch(errobj_exception e) {
			throw e;
		}

		view[] vw_ls = loadedViews.getViews();
		
		if (!objData.getOldMarkerVersion()) {
			// The handler class must match the format that was used to read the views.
			marker_obj = new marker(vw_ls, objData.getObj(), env);
		}
		else{
			marker_obj = new marker_51(vw_ls, objData.getObj());
		}
		
		return new marker_open_result(vw_ls, marker_obj, objData.getOldMarkerVersion(), null, loadedViews.getExternals());
	}

	private view openByExtension(String key, boolean search, AttributeList dest_attrs, boolean can_reuse_project_views) throws errobj_exception {
		// The suffix test ignores case, so "A.DVP" opens as a view. Every other key opens as a
		// model, and only that path uses can_reuse_project_views.
		if (key.toLowerCase().endsWith(".dvp"))
			return clientfile.cs_open_view(env, key, 1, dest_attrs, search);
		else
			return clientfile.cs_open_model(env, key, 1, dest_attrs, search, can_reuse_project_views);
	}
}
