/*
 * Saves and loads a marker: an attribute tree rooted at an obj that holds a header block, printer
 * settings, marker options, per-cell dive lists, report palettes, flatdata entries and a closing
 * array of view ids. Saving fills one Vector of views as it goes: writeDives and addMarkerViews
 * add each view by identity through indexOfView, and the view's position in that vector becomes a
 * window's View_Index; writeViews then stores the list last, so those indexes line up with it.
 * Loading uses read_options, readHeader, readPrinterInfo, readDiveCells and readViews. readViews
 * opens one view per stored id. For dives that name an external dive plan it swaps in consolidated
 * views and renumbers window indexes when a slot is already taken.
 */
package com.zallabex.libcolset;

import com.zallabex.graphics.DiMargins;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.AttributeList;
import com.zallabex.libutil.PrintCfg;
import com.zallabex.libutil.Rect;
import com.zallabex.libutil.dienv;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;
import com.zallabex.widget.WidgetSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import com.zallabex.om.errdefns;

public class new_marker
{
    public static final String DEFAULT_MARK = "filename.mrk";
    
    /**
     * Creates a fresh ofile and a root obj named Main bound to it, then fills that root through
     * the overload below and hands the populated root back.
     */
    public static obj save_marker_obj(dienv dp, marker_options moptsp,
                                      WidgetSet wm,
                                      marker_win_save_param special_wins[][],
                                      marker_win_save_param system_wins[],
                                      marker_win_save_param flatdata_wins[], String version_string,
                                      PrintCfg printerinfop) throws errobj_exception
    {
        ofile of = new ofile();
        obj new_obj = new obj(of, 1297238866, "Main");
        
        save_marker_obj(dp, new_obj, moptsp, wm,
                                special_wins, system_wins,
                                flatdata_wins, version_string,
                                printerinfop);
        
        return new_obj;
    }
    
    /**
     * Writes every section into outobj in a fixed order. Data_Type 2 marks a full marker, where
     * save_diveplan_obj writes 1. The views vector starts empty and gathers views in the order
     * they are first referenced. writeViews runs last so the stored Views array holds every view
     * whose index was written earlier; run first, it would store an empty array while View_Index
     * values still point into it.
     */
    public static void save_marker_obj(dienv dp, obj outobj, marker_options moptsp,
                                WidgetSet wm,
                                marker_win_save_param specialWindowParams[][],
                                marker_win_save_param paletteParams[],
                                marker_win_save_param flatdataParams[],
                                String versionString,
                                PrintCfg printerCfg) throws errobj_exception
    {
        Vector<view> views = new Vector<>();
        
        outobj.set_attr_value("Data_Type", 2);
        
        writeHeaderBlock(outobj, versionString);
        
        writePrinterInfo(outobj, printerCfg);
        
        writeMarkerOptions(outobj, moptsp);
        
        // Runs before addMarkerViews, so views used by dive windows get the lowest indexes, in the
        // order the cells list them.
        writeDives(outobj, moptsp, specialWindowParams, views);
        
        addMarkerViews(dp, moptsp, views);
        
        // A null palette or flatdata array, or a null widget set, just leaves that section out.
        if (paletteParams != null)
        {
            writeReportPalettes(outobj, moptsp, paletteParams);
        }
        
        if (wm != null)
        {
            wm.MakeParam().Write(outobj, views);
        }
        
        if (flatdataParams != null)
        {
            writeFlatdata(outobj, moptsp, flatdataParams);
        }
        
        writeViews(outobj, views, moptsp);
    }
    
    /**
     * Falls back to a default marker_options when the environment holds none; the fallback is not
     * stored back, so each such call returns a separate object.
     */
    public static marker_options get_marker_options(dienv dp)
    {
        marker_options moptsp = dp.cs_envp.get_marker_options();
        
        if (moptsp == null)
        {
            moptsp = new marker_options();
        }
        
        return moptsp;
    }
    
    /**
     * Stores moptsp in the environment as given, null included; get_marker_options then supplies
     * defaults on the next read.
     */
    public static void set_marker_options(dienv dp, marker_options moptsp)
    {
        dp.cs_envp.set_marker_options(moptsp);
        
        if (moptsp == null)
        {
            return;
        }
    }
    
    /**
     * Builds a nested options obj and attaches it as Marker_Options. Null string fields are left
     * out rather than written empty, while Close_All is always written. The console rectangle is
     * written only when hide_console is set, as a four-element array in writeRect order.
     */
    private static void writeMarkerOptions(obj out, marker_options moptsp)
    {
        obj moptsObj = new obj(null, 0, null);
        
        if (moptsp.template_name != null)
        {
            moptsObj.set_attr_value("Application_Template", moptsp.template_name);
        }
        
        if (moptsp.output_name != null)
        {
            moptsObj.set_attr_value("Area_Name", moptsp.output_name);
        }
        
        if (moptsp.input_name != null)
        {
            moptsObj.set_attr_value("Topic_Name", moptsp.input_name);
        }
        
        moptsObj.set_attr_value("Close_All", moptsp.close_all);
        
        if (moptsp.console_title != null)
        {
            moptsObj.set_attr_value("Marker_Info", moptsp.console_title);
        }
        
        if (moptsp.hide_console)
        {
            moptsObj.set_attr_value("Infowin_open", "TRUE");
            arr rect_arr = new arr(4);
            writeRect(moptsp.console_rect, rect_arr);
            moptsObj.set_attr_value("Infowin_Rect", rect_arr);
        }
        
        if (moptsp.mtab_dive_template != null)
        {
            moptsObj.set_attr_value("Mtab_Report_Dive_Template", moptsp.mtab_dive_template);
        }
        
        if (moptsp.mct_dive_template != null)
        {
            moptsObj.set_attr_value("Mctab_Report_Dive_Template", moptsp.mct_dive_template);
        }
        
        if (moptsp.console_hidden)
        {
            moptsObj.set_attr_value("Hide_Console", "TRUE");
        }
        
        out.set_attr_value("Marker_Options", moptsObj);
    }
    
    /**
     * Reads options from markobj's own attributes into a new marker_options. Close_All defaults to
     * true, and only an explicit FALSE, in any case, clears it. Hide_Console, Console_Left and
     * Hide_Toolbar default to false, and any present value other than FALSE sets console_hidden,
     * suppress_prompt and auto_save respectively.
     */
    public static marker_options read_options(obj markobj)
    {
        marker_options moptsp = new marker_options();
        
        moptsp.template_name = markobj.get_attr_string_value("Application_Template");
        moptsp.output_name = markobj.get_attr_string_value("Area_Name");
        moptsp.input_name = markobj.get_attr_string_value("Topic_Name");
        String pszAttr = markobj.get_attr_string_value("Close_All");
        if (pszAttr != null && pszAttr.equalsIgnoreCase("FALSE"))
        {
            moptsp.close_all = false;
        }
        else
        {
            moptsp.close_all = true;
        }
        
        pszAttr = markobj.get_attr_string_value("Hide_Console");
        if ((pszAttr == null) || (pszAttr.equalsIgnoreCase("FALSE")))
        {
            moptsp.console_hidden = false;
        }
        else
        {
            moptsp.console_hidden = true;
        }
        
        pszAttr = markobj.get_attr_string_value("Console_Left");
        if (pszAttr == null || (pszAttr.equalsIgnoreCase("FALSE")))
        {
            moptsp.suppress_prompt = false;
        }
        else
        {
            moptsp.suppress_prompt = true;
        }
        
        pszAttr = markobj.get_attr_string_value("Hide_Toolbar");
        if ((pszAttr == null) || (pszAttr.equalsIgnoreCase("FALSE")))
        {
            moptsp.auto_save = false;
        }
        else
        {
            moptsp.auto_save = true;
        }
        
        // console_rect is filled from infowin_rect only when Infowin_open is TRUE and that
        // rectangle exists; every other case gives a new Rect. readRect writes into the existing
        // console_rect object rather than replacing it.
        pszAttr = markobj.get_attr_string_value("Infowin_open");
        if (pszAttr != null && pszAttr.equalsIgnoreCase("TRUE"))
        {
            moptsp.hide_console = true;
            if (markobj.attr_exists("infowin_rect"))
            {
                arr rect_arr = (arr) markobj.get_attr_value("infowin_rect");
                readRect(rect_arr, moptsp.console_rect);
            }
            else
            {
                moptsp.console_rect = new Rect();
            }
        }
        else
        {
            moptsp.hide_console = false;
            moptsp.console_rect = new Rect();
        }
        
        moptsp.console_title = markobj.get_attr_string_value("Marker_Info");
        
        moptsp.mtab_dive_template = markobj.get_attr_string_value("Mtab_Report_Dive_Template");
        moptsp.mct_dive_template = markobj.get_attr_string_value("Mctab_Report_Dive_Template");
        
        return moptsp;
    }
    
    private static markerheader createHeader(String version_string)
    {
        markerheader header = new markerheader();
        header.header_name = version_string;
        
        return header;
    }
    
    /**
     * Throws errobj_exception(-1) when there is no Version_String; otherwise wraps that string in
     * a new markerheader.
     */
    static markerheader readHeader(obj markobj) throws errobj_exception
    {
        markerheader header = new markerheader();
        
        String version_string = markobj.get_attr_string_value("Version_String");
        if (version_string == null)
        {
            throw new errobj_exception(-1);
        }
        header.header_name = version_string;
        return header;
    }
    
    private static void writeHeader(obj headerObj, markerheader header)
    {
        headerObj.set_attr_value("Version_String", header.header_name);
    }
    
    /**
     * Stores version_string under Version_String in a nested obj and attaches that obj as
     * HeaderBlock.
     */
    private static void writeHeaderBlock(obj markobj, String version_string) throws errobj_exception
    {
        obj headerObj = new obj(null, 0, null);
        markerheader header = createHeader(version_string);
        if (header == null)
        {
            throw new errobj_exception(-1);
        }
        writeHeader(headerObj, header);
        markobj.set_attr_value("HeaderBlock", headerObj);
    }
    
    /**
     * Writes nothing when printerCfg is null. Page width and height are written only when
     * positive, and the header and footer only when non-null. Orientation and the four margins are
     * always written, with Margin_type set to 0.
     */
    private static void writePrinterInfo(obj markobj, PrintCfg printerCfg)
    {
        if (printerCfg == null)
        {
            return;
        }
        
        obj printObj = new obj(null, 0, null);
        
        printObj.set_attr_value("Orientation", printerCfg.getOrientation());
        
        double pageWidth = printerCfg.getPageWidth();
        if (pageWidth > 0)
        {
            printObj.set_attr_value("Page_Width", pageWidth);
        }
        
        double pageHeight = printerCfg.getPageHeight();
        if (pageHeight > 0)
        {
            printObj.set_attr_value("Page_Height", pageHeight);
        }
        
        String pageHeader = printerCfg.getPageHeader();
        if (pageHeader != null)
        {
            printObj.set_attr_value("Page_Header", pageHeader);
        }
        
        String pageFooter = printerCfg.getPageFooter();
        if (pageFooter != null)
        {
            printObj.set_attr_value("Page_Footer", pageFooter);
        }
        
        printObj.set_attr_value("Margin_type", 0);
        
        DiMargins margins = printerCfg.getMargins();
        printObj.set_attr_value("Top_Margin", margins.top);
        printObj.set_attr_value("Left_Margin", margins.left);
        printObj.set_attr_value("Bottom_Margin", margins.bottom);
        printObj.set_attr_value("Right_Margin", margins.right);
        
        markobj.set_attr_value("Printer_Info", printObj);
    }
    
    /**
     * Applies stored print settings to dp.print_cfg, creating it first if absent. A missing
     * Orientation throws an internal programming error before anything is applied. Page sizes that
     * are zero or negative, and header or footer values that are not strings, leave the current
     * settings untouched.
     */
    static void readPrinterInfo(obj markobj, dienv dp) throws errobj_exception
    {
        if (dp.print_cfg == null)
        {
            dp.print_cfg = new PrintCfg();
        }
        
        Object vp = markobj.get_attr_value("Orientation");
        if (vp == null)
        {
            String[] err_str = new String[1];
            err_str[0] = "new_marker.read_printerinfo problem";
            errobj_exception eep = new errobj_exception(errdefns.DIERR_INTERNAL_PROGRAMMING_ERROR, 1, err_str);
            throw eep;
        }
        int orientation = (Integer) vp;
        dp.print_cfg.setOrientation(orientation);
        
        double pageW = markobj.get_attr_double_value("Page_Width");
        double pageH = markobj.get_attr_double_value("Page_Height");
        
        if (pageW > 0)
        {
            dp.print_cfg.setPageWidth(pageW);
        }
        
        if (pageH > 0)
        {
            dp.print_cfg.setPageHeight(pageH);
        }
        
        vp = markobj.get_attr_value("Page_Header");
        if (vp != null)
        {
            if (vp instanceof String)
            {
                dp.print_cfg.setPageHeader((String) vp);
            }
        }
        vp = markobj.get_attr_value("Page_Footer");
        if (vp != null)
        {
            if (vp instanceof String)
            {
                dp.print_cfg.setPageFooter((String) vp);
            }
        }
        
        // Margin_Type is used only when it is an Integer; otherwise mtype stays 0 and the margins
        // are applied as stored.
        Object typeObj = markobj.get_attr_value("Margin_Type");
        int mtype = 0;
        if ((typeObj != null) && (typeObj instanceof Integer))
        {
            mtype = (Integer) typeObj;
        }
        
        // Catch the NumberFormatException and discard the margins
        try
        {
            // good turns false as soon as any of the four margins is missing or not a Double, and
            // then none is applied, so a partial set never overwrites the current margins.
            boolean good = true;
            
            Object pDoubleTop = markobj.get_attr_value("Top_Margin");
            double top = 0;
            if ((pDoubleTop != null) && (pDoubleTop instanceof Double))
            {
                top = (Double) pDoubleTop;
            }
            else
            {
                good = false;
            }
            
            Object pDoubleBot = markobj.get_attr_value("Bottom_Margin");
            double bottom = 0;
            if ((pDoubleBot != null) && (pDoubleBot instanceof Double))
            {
                bottom = (Double) pDoubleBot;
            }
            else
            {
                good = false;
            }
            
            Object pDoubleLeft = markobj.get_attr_value("Left_Margin");
            double left = 0;
            if ((pDoubleLeft != null) && (pDoubleLeft instanceof Double))
            {
                left = (Double) pDoubleLeft;
            }
            else
            {
                good = false;
            }
            
            Object pDoubleRight = markobj.get_attr_value("Right_Margin");
            double right = 0;
            if ((pDoubleRight != null) && (pDoubleRight instanceof Double))
            {
                right = (Double) pDoubleRight;
            }
            else
            {
                good = false;
            }
            
            if (good)
            {
                // any non-zero margin type means the values are in centimetres
                if (mtype != 0)
                {
                    // For example, a stored top of 2.54 becomes 1.0.
                    top = C2I(top);
                    bottom = C2I(bottom);
                    left = C2I(left);
                    right = C2I(right);
                }
                dp.print_cfg.setMargins(top, left, bottom, right);
            }
        }
        catch (NumberFormatException nfe)
        {
        }
    }
    
    /**
     * Converts centimetres to inches by dividing by 2.54; 5.08 gives 2.0.
     */
    public static double C2I(double centiDouble)
    {
        return centiDouble / 2.54;
    }
    
    /**
     * Inverse of C2I: 2.0 inches gives 5.08.
     */
    public static double I2C(double inches)
    {
        return inches * 2.54;
    }
    
    /**
     * Writes one obj per non-empty special window cell into a Dives array. Cells whose dive_order
     * exceeds 4 are skipped, negative orders are labelled Any Dive, and any other order becomes a
     * letter counted from A. Each window records View_Index, its view's position in views, with
     * the view added there if new, before unparse adds the window's own attributes. Throws
     * DIERR_BAD_ARG unless there are exactly four cells, views is non-null and markobj has an
     * ofile.
     */
    private static void writeDives(obj markobj, marker_options options,
                                   marker_win_save_param specialWindowParams[][],
                                   Vector<view> views) throws errobj_exception
    {
        if (specialWindowParams == null || specialWindowParams.length != 4 || views == null)
        {
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        }
        
        if (markobj.get_ofile() == null)
        {
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        }
        
        int num_old_param_lists = 0;
        for (int i = 0; i < 4; ++i)
        {
            if (specialWindowParams[i] != null && specialWindowParams[i].length != 0
                    && options.dive_order[i] <= 4)
            {
                num_old_param_lists++;
            }
        }
        
        if (num_old_param_lists == 0)
        {
            return;
        }
        
        // Sized for every non-empty cell whose dive_order is 4 or below. new_rep packs entries
        // from index 0, so every element is set.
        arr dives_arr = new arr(num_old_param_lists);
        
        int new_rep = 0;
        for (int diveCell = 0; diveCell < 4; diveCell++)
        {
            if (specialWindowParams[diveCell] == null || specialWindowParams[diveCell].length == 0)
            {
                continue;
            }
            
            if (options.dive_order[diveCell] > 4)
            {
                continue;
            }
            
            obj dive_obj = new obj(null, 0, null);
            
            if (options.dive_order[diveCell] < 0)
            {
                dive_obj.set_attr_value("Dive", "Any Dive");
            }
            else
            {
                // For example, a dive_order of 2 gives the label C, and 0 gives A.
                dive_obj.set_attr_value("Dive", "" + (char) ('A' + options.dive_order[diveCell]));
            }
            
            if (options.external_diveplans[diveCell] != null)
            {
                dive_obj.set_attr_value("External_Diveplan", options.external_diveplans[diveCell]);
            }
            
            int num_old_windows = specialWindowParams[diveCell].length;
            if (num_old_windows != 0)
            {
                arr win_arr = new arr(num_old_windows);
                for (int widxx = 0; widxx < num_old_windows; ++widxx)
                {
                    obj wparobj = new obj();
                    
                    // Views are matched by identity, so two distinct view objects for the same
                    // data get separate indexes.
                    int idx = indexOfView(specialWindowParams[diveCell][widxx].get_special_pars().cs_paramp.viewp, views);
                    if (idx < 0)
                    {
                        throw new errobj_exception(errdefns.DIERR_NO_MEMORY);
                    }
                    
                    wparobj.set_attr_value("View_Index", idx);
                    specialWindowParams[diveCell][widxx].unparse(wparobj);
                    
                    win_arr.set_element(widxx, wparobj);
                }
                dive_obj.set_attr_value("Windows", win_arr);
            }
            
            dives_arr.set_element(new_rep, dive_obj);
            new_rep++;
        }
        
        markobj.set_attr_value("Dives", dives_arr);
    }
    
    /**
     * Returns the position of master in vec by reference comparison; when it is absent, appends it
     * and returns the new last index, so with two views held, a new view returns 2. Throws
     * DIERR_BAD_ARG when vec is null.
     */
    private static int indexOfView(view master, Vector<view> vec) throws errobj_exception
    {
        if (vec == null)
        {
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        }
        int count = vec.size();
        for (int i = 0; i < count; ++i)
        {
            if (master == vec.get(i))
            {
                return i;
            }
        }
        vec.add(master);
        return vec.size() - 1;
    }
    
    /**
     * Stores each view's viewid in vector order, so the View_Index values written for dive windows
     * index straight into this Views array.
     */
    private static void writeViews(obj markobj, Vector<view> views, marker_options moptsp)
    {
        int num_view_strings = views.size();
        arr view_strings_arr = new arr(num_view_strings);
        
        for (int i = 0; i < num_view_strings; ++i)
        {
            view_strings_arr.set_element(i, views.get(i).viewid());
        }
        
        markobj.set_attr_value("Views", view_strings_arr);
    }
    
    /**
     * Creates a fresh ofile with a root obj for a single view, holding its viewid and Data_Type 1,
     * where a full marker has 2.
     */
    public static obj save_diveplan_obj(view viewp) throws errobj_exception
    {
        ofile of = new ofile();
        obj new_obj = new obj(of, 1447642455, null);
        
        new_obj.set_attr_value("Viewid", viewp.viewid());
        new_obj.set_attr_value("Data_Type", 1);
        
        return new_obj;
    }
    
    int parseDiveplan(obj file, special_pars spp)
    {
        throw new Error("marker_parse_depplacement not implemented");
    }
    
    /**
     * Stores the rectangle as top, left, bottom, right at indexes 0 to 3; readRect expects that
     * order with Integer elements and fills an existing Rect in place.
     */
    static void writeRect(Rect r, arr arr)
    {
        arr.set_element(0, r.top);
        arr.set_element(1, r.left);
        arr.set_element(2, r.bottom);
        arr.set_element(3, r.right);
    }
    
    static void readRect(arr arr, Rect r)
    {
        r.top = (Integer) arr.get_element(0);
        r.left = (Integer) arr.get_element(1);
        r.bottom = (Integer) arr.get_element(2);
        r.right = (Integer) arr.get_element(3);
    }
    
    /**
     * Writes one obj per report palette parameter, in array order, under Report_Palettes; a null
     * or empty array writes no attribute at all.
     */
    private static void writeReportPalettes(obj markobj, marker_options moptsp,
                                            marker_win_save_param system_window_params[])
            throws errobj_exception
    {
        int num_reports = 0;
        if (system_window_params == null)
        {
            num_reports = 0;
        }
        else
        {
            num_reports = system_window_params.length;
        }
        if (num_reports == 0)
        {
            return;
        }
        
        arr reports_arr = new arr(num_reports);
        
        for (int i = 0; i < num_reports; ++i)
        {
            obj rep_obj = new obj(null, 0, null);
            
            system_window_params[i].unparse(rep_obj);
            
            reports_arr.set_element(i, rep_obj);
        }
        
        markobj.set_attr_value("Report_Palettes", reports_arr);
    }
    
    /**
     * Same layout as writeReportPalettes, stored under Flatdata.
     */
    private static void writeFlatdata(obj markobj, marker_options moptsp,
                                      marker_win_save_param flatdata_params[])
            throws errobj_exception
    {
        int num_fdata = 0;
        if (flatdata_params == null)
        {
            num_fdata = 0;
        }
        else
        {
            num_fdata = flatdata_params.length;
        }
        if (num_fdata == 0)
        {
            return;
        }
        
        arr fdata_arr = new arr(num_fdata);
        
        for (int i = 0; i < num_fdata; ++i)
        {
            obj rep_obj = new obj(null, 0, null);
            
            flatdata_params[i].unparse(rep_obj);
            
            fdata_arr.set_element(i, rep_obj);
        }
        
        markobj.set_attr_value("Flatdata", fdata_arr);
    }
    
    /**
     * Opens the views listed in markobj's Views array and returns them together with the external
     * dive records. Returns null when there is no Views attribute or when any listed view fails to
     * open, and throws when the attribute exists but holds null. retlist starts with one null slot
     * per stored view. External dives fill some slots first, and the second loop opens the rest
     * from their stored obj.
     */
    static ViewsAndExternals readViews(obj markobj, AttributeList options, dienv dp)
            throws errobj_exception
    {
        List<view> retlist = new ArrayList<>();
        
        if (!markobj.attr_exists("Views"))
        {
            return null;
        }
        arr viewsarr = (arr) markobj.get_attr_value("Views");
        if (viewsarr == null)
        {
            System.out.println("null views_arr in new_marker.read_views().");
            throw new errobj_exception(-1);
        }
        int vawwidth = viewsarr.get_num_elements();
        
        for (int i = 0; i < vawwidth; i++)
        {
            retlist.add(null);
        }
        
        // Each external entry either takes over its original slot or is appended past the stored
        // views, with its dive's windows renumbered to the new index. It is appended when a local
        // dive's first window uses that view or the slot is already taken. Example: with three
        // stored views, if dive 1 is external on view 0 and dive 0 is local on view 0, the
        // consolidated view goes to index 3 and dive 1's windows change View_Index from 0 to 3.
        ExternalReconcileInfo extnfo[]=openExternalDives(dp, markobj, viewsarr, options);
        if ( extnfo != null){
             for ( int i=0;i < extnfo.length; i++){
                ExternalReconcileInfo n = extnfo[i];
                if (n == null) continue; 
                int ptr = n.GetOriginalViewIndex();
                int runptr = ptr;
                if (  hasDiveUsingView(dp, markobj, n.GetOriginalViewIndex())
                    || retlist.get(n.GetOriginalViewIndex()) != null
                    ){
                    runptr = retlist.size();
                    retlist.add(n.GetConstructedView() );
                    remapViewIndex( dp, markobj, i, ptr,runptr);
                }else{
                    runptr = n.GetOriginalViewIndex();
                    retlist.set( runptr,n.GetConstructedView() );
                }
                 
                 //now we can loop through the rest of the slots to close dups.
                 for( int j=i+1;j<extnfo.length;j++){
                    if (extnfo[j] == null) continue; 
                    // Later entries on the same original view whose file name differs, ignoring
                    // case, are cleared so they are not placed again; if this entry was moved,
                    // their dive's windows are first renumbered to the same new index.
                    if  ( extnfo[j].GetOriginalViewIndex() == n.GetOriginalViewIndex() ){
                        if ( ! extnfo[j].GetExtFilename().equalsIgnoreCase( n.GetExtFilename())
                             ){
                            if ( runptr != n.GetOriginalViewIndex()){
                                //an external reference to a view that needs to have its index remapped
                                remapViewIndex( dp, markobj, j, n.GetOriginalViewIndex(), runptr);
                             }
                            extnfo[j]=null; //cancel the entry in extnfo
                        }
                    }
                 }
             }
        }


        
        // Only the first vawwidth slots are checked, since views appended for external dives were
        // placed already.
        for (int i = 0; i < vawwidth; i++)
        {
            view vp = retlist.get(i);
            if (vp == null)
            {
                vp = clientfile.cs_open_view_obj(dp, (obj) viewsarr.get_element(i), 1, options);
                if (vp == null)
                {
                    return null;
                }
                retlist.set(i, vp);
            }
        }
        
        return
                new ViewsAndExternals(retlist.toArray(new view[0]),extnfo);
    }
    
    
    
    /**
     * In the dive at position startWithDive, rewrites every window whose View_Index equals
     * fromView to toView. Does nothing if there is no dives array, the position is out of range,
     * or the dive or its Windows array is missing.
     */
    private static void remapViewIndex(  dienv dp, obj markobj,  int startWithDive, int fromView, int toView){
        arr divesarr = markobj.get_attr_array_value("dives");
        if ( divesarr == null) return;
        if (startWithDive < 0 || startWithDive >=divesarr.get_num_elements() ) return;
        obj diveobj = (obj) divesarr.get_element(startWithDive);
        if (diveobj == null) return;
        arr windows_arr = diveobj.get_attr_array_value("Windows");
        if (windows_arr == null) return;
        for( int i=0;i<windows_arr.get_num_elements();i++){
            obj wobj = (obj) windows_arr.get_element(i);
            int viewindex = wobj.get_attr_int_value("View_Index");
            if ( viewindex == fromView){
                wobj.set_attr_value("View_Index", toView);
            }
        }
    }
    
    /**
     * Reports whether any local dive, one with no External_Diveplan or with the value <NONE>, has
     * a first window on viewindex; only window 0 of each dive is checked.
     */
    private static boolean hasDiveUsingView(dienv dp, obj markobj, int viewindex){
        arr dives_arr = markobj.get_attr_array_value("dives");
        if ( dives_arr == null || dives_arr.get_num_elements() == 0) return false;
        for( int diveIndex = 0 ; diveIndex < dives_arr.get_num_elements() ; diveIndex++ ){
            obj divex = (obj) dives_arr.get_element( diveIndex);
            if ( divex == null) continue;
            String externaldiveplan = divex.get_attr_string_value("External_Diveplan");
            if ( externaldiveplan == null || externaldiveplan.equalsIgnoreCase( "<NONE>") ) {
            }else{
                continue;
            }
            
            arr windows_arr = divex.get_attr_array_value("Windows");
            if ( windows_arr == null || windows_arr.get_num_elements() == 0) continue;
            obj windowobj = (obj) windows_arr.get_element( 0);
            if (windowobj == null) continue;
            int this_vindex = windowobj.get_attr_int_value("View_Index");
            if ( this_vindex == viewindex){
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * Returns one slot per entry of the dives array, or null when there is none; slot positions
     * match dive positions, which readViews passes to remapViewIndex. A slot is set only when the
     * dive names an External_Diveplan, has a non-empty Windows array and its first window has
     * View_Index. The stored view at that index is then opened as a consolidated view over the
     * external file. A dive that repeats an earlier slot's view index and exact file name, or
     * whose view fails to open, stays null.
     */
    private static ExternalReconcileInfo[] openExternalDives( dienv dp, obj markobj, arr viewsarr, AttributeList options) throws errobj_exception
    {
        ExternalReconcileInfo retval[]=null;
        arr divesarr = markobj.get_attr_array_value("dives");
        if ( divesarr == null) return null;
        retval = new ExternalReconcileInfo[divesarr.get_num_elements()];
        

        
        for( int divenum = 0; divenum < divesarr.get_num_elements(); divenum++){
            retval[divenum]=null;
            obj diveobject = (obj) divesarr.get_element( divenum);
            if ( diveobject.attr_exists("External_Diveplan") ){
                String extfilen = diveobject.get_attr_string_value("External_Diveplan");
                if ( diveobject.attr_exists("Windows")){
                    arr windows_array = diveobject.get_attr_array_value("Windows");
                    if ( windows_array.get_num_elements() > 0 ){
                        obj windowobject = (obj)windows_array.get_element( 0);
                        if ( windowobject.attr_exists("View_Index")){
                            int viewid = windowobject.get_attr_int_value("View_Index");
                            //now check to see if this dive uses an earlier ExternalReconcileInfo;
                            boolean dup=false;
                            for( int recent=0; recent<divenum; recent++){
                                if ( retval[recent] != null && viewid == retval[recent].GetOriginalViewIndex() ){
                                    if (  extfilen.equals( retval[recent].GetExtFilename() ) ){
                                        dup=true;
                                        break;
                                    }
                                }
                            }
                            if(dup) continue;
                            obj proto = (obj) viewsarr.get_element( viewid);
                            view constructedView =
                                    clientfile.CSOpenConsolidatedView(dp, proto, extfilen, 1, options);
                            if (constructedView == null) continue;
                            retval[divenum] = new ExternalReconcileInfo( constructedView,viewid, 
                                                  extfilen, diveobject);    
                        }
                    }
                }
            }
        }

        return retval;
    }

    
    
    /**
     * Returns the dive label at each of the first four positions of the dives array: -2 where
     * there is no dive, -1 for a missing label or Any Dive in any case, and otherwise the first
     * letter minus A, so B gives 1. Throws DIERR_BAD_ARG when an entry is null or not an obj.
     */
    static int[] readDiveCells(obj markobj) throws errobj_exception
    {
        int[] retval = new int[4];
        for (int i = 0; i < 4; ++i)
        {
            retval[i] = -2;
        }
        
        arr dives_arr = markobj.get_attr_array_value("dives");
        
        int num_dives;
        if (dives_arr == null)
        {
            num_dives = 0;
        }
        else
        {
            num_dives = dives_arr.get_num_elements();
        }
        if (num_dives == 0)
        {
            return retval;
        }
        
        for (int divenum = 0; divenum < num_dives; divenum++)
        {
            Object z = dives_arr.get_element(divenum);
            if (z == null || (z instanceof obj) == false)
            {
                throw new errobj_exception(errdefns.DIERR_BAD_ARG);
            }
            obj divex = (obj) z;
            
            int dnum;
            String dive_p = divex.get_attr_string_value("Dive");
            if (dive_p == null || dive_p.equalsIgnoreCase("any dive"))
            {
                dnum = -1;
            }
            else
            {
                char x = dive_p.charAt(0);
                dnum = ((int) x - 'A');
            }
            
            retval[divenum] = dnum;
        }
        
        return retval;
    }

    /**
     * Adds to views each view of type 1 found for an entry of dive_sizes, so it is listed in Views
     * even when no dive window refers to it. Sizes with no matching view are skipped, and a null
     * dive_sizes adds nothing.
     */
    private static void addMarkerViews(dienv dienv, marker_options opt, Vector<view> views) throws errobj_exception {
        if (opt.dive_sizes == null) return;
        for (int i = 0; i < opt.dive_sizes.length; ++i) {
            view viewp = colset_env.find_view_by_type(dienv, 1, opt.dive_sizes[i]);
            if (viewp != null) {
                int idx = indexOfView(viewp, views);
                if (idx < 0) {
                    throw new errobj_exception(errdefns.DIERR_NO_MEMORY);
                }
            }
        }
    }
}
