/*
 * Holds the state of one open report document and drives its life cycle: loading a report from an
 * object file or a report book topic, building its model data source, filter set and colset view,
 * drilling down into downlinks, and saving back. Reports form a stack in reports whose last
 * element is open_report. Opening a downlink pushes a child and adds filters for the chosen row;
 * close_downlink pops it and undoes those filters. Update repopulates the filters and rebuilds the
 * colset unless the open report still needs prompting.
 */
package com.zallabex.reporter;

import com.zallabex.libclient.client_marker;
import com.zallabex.libclient.client_om;
import com.zallabex.libcolset.fileutils;
import com.zallabex.libmdlwrap.MDLWRAP;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

import java.util.Vector;
import com.zallabex.om.errdefns;

public class CMfcrepDoc {
	public dienv envp;
	
	/**
	 * Starts with no report loaded: the data source, colset and filter set stay null until
	 * OpenReport or ReplaceReport sets them, so most queries below return empty defaults.
	 */
	public CMfcrepDoc(dienv envp) {
		this.envp = envp;
		dwp = null;
		datasource = null;
		repbook_open = false;
		open_report = null;
		filterset = null;
		repbook = new Repbook();
		repsource = new Repsource();
		reports = new Vector<RReport>();
	}
	
	public void close() {
		CloseReport();
	}
	
	/**
	 * Chooses the loader from the file type, and any other type is ignored without error. A report
	 * file goes through OpenReport with a fresh Repsource naming the file, while a report book is
	 * only opened and flagged, leaving any current report untouched.
	 */
	public void OnOpenDocument(String filePath) throws errobj_exception
	{
		switch (fileutils.filename_to_filetype(filePath))
		{
		case 4:		// report file
			{
			Repsource repsource = new Repsource();						
			repsource.set_filename(filePath);
			this.OpenReport(repsource);
			}
			break;
		case 16777216:	// report book
			repbook.open(envp, filePath);
			repbook_open = true;
			break;
		}
	}
	
	/**
	 * Locates the source object first and only then calls CloseReport, so a missing file object or
	 * topic throws before the current report is torn down. Type -1 returns at once, and any type
	 * other than -1, 0 or 1 throws. The field repsource records where the report came from, which
	 * OnSaveDocument later uses to pick the save path.
	 */
	public void OpenReport(Repsource repoptions) throws errobj_exception {
		obj sourceobj;

		if (repoptions.get_type() == -1)
			return;

		if (repoptions.get_type() == 0)	// from file
		{
			ofile repfile;
			try {
				repfile = client_om.parse_file(envp, repoptions.get_filename(), false);		
			} finally  {
				client_marker.done_opening_report(envp);
			}
			repsource.set_filename(repoptions.get_filename());
			sourceobj = repfile.get_obj(REPT, "Main");
			if (sourceobj == null)
				throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
		else if (repoptions.get_type() == 1)	// from repbook topic
		{
			sourceobj = repbook.GetTopicData(repoptions.get_area_name(), repoptions.get_topic_name());
			if (sourceobj == null)
				throw new errobj_exception(errdefns.DIERR_BAD_ARG);
			repsource.set_dbkinfo(repoptions.get_area_name(), repoptions.get_topic_name());
		}
		else
		{
			throw new errobj_exception(errdefns.DIERR_INTERNAL_PROGRAMMING_ERROR);
		}

		CloseReport();		

		// The new report is built on the new data source and gets its own filter set; Update then
		// populates it and opens the colset unless prompting is needed.
		MDLWRAP newdatasource = MDLWRAP.mdlwrap_read(envp, sourceobj);
		datasource = newdatasource;

		RReport report = new RReport(this, sourceobj);
		reports.add(report);

		open_report = report;

		filterset = new CFilterset(datasource);
		report.AddFilterPars(filterset);

		Update();		
	}
		
	/**
	 * Rebuilds the colset view for the open report from the current data source and filter set.
	 * Sort columns and directions of the previous view are captured before it is closed and
	 * reapplied to the new one, so re-filtering keeps the user's order. Requires open_report to be
	 * non-null, and always returns 0.
	 */
	public int OpenColset() throws errobj_exception
	{
		CCSSortInfo sortinfo = null;
		
		if (dwp != null)
		{	
			sortinfo = dwp.getSortInfo();
			dwp.close();
		}
		
		dwp = null;

		CColsetpar cspar = new CColsetpar(open_report.GetDimensionNames());
		cspar.SetSummaryType(open_report.GetColumnSelectionType());
		cspar.SetSummaryCols(open_report.GetCustomColumnSelection());

		dwp = new Colset(envp, datasource, filterset, cspar);		
		
		if (sortinfo != null)
			dwp.applySortInfo(sortinfo);

		// Formatting is applied only when the view has data.
		if (!dwp.IsBlank())
			open_report.format_colset(dwp);
		return 0;
	}

	/**
	 * Children are closed before the filter set and data source they use. The data source is only
	 * closed when non-null, which ReplaceReport relies on to keep a shared source open.
	 */
	public boolean CloseReport() {
		int reportnum;		
		if (dwp != null)
			dwp.close();
		dwp = null;
		for (reportnum = 0; reportnum < reports.size(); reportnum++)
			reports.get(reportnum).close();		
		reports.clear();
		open_report = null;
		if (filterset != null)
			filterset.close();
		filterset = null;
		if (datasource != null)
			MDLWRAP.mdlwrap_close(datasource);
		datasource = null;
		return (true);
	}

	public boolean is_dim_col(int col) {
		if (dwp == null) return false;
		return dwp.is_dim_col(col);
	}
	
	public boolean check_edit_dims() {
		if (open_report == null) return false;

		return open_report.can_edit_dimensions();
	}

	public int num_available_dims() {
		if (open_report == null) return 0;

		return open_report.num_available_dims();
	}
	
	public String available_dim_name(int dim) {
		if (open_report == null)  return "";
		return open_report.available_dim_name(dim);
	}
	
	/**
	 * dim is an index into the available list and is turned into a name before being passed on,
	 * while dim_in is forwarded unchanged.
	 */
	public void select_available_dim(int dim_in, int dim) {
		if (open_report == null)
			return;

		String name = open_report.available_dim_name(dim);

		open_report.select_available_dim(dim_in, name);
	}
	
	public int num_downlinks() {
		if (open_report == null) return 0;

		return open_report.num_downlinks();
	}
	public String downlink_name(int i) {
		if (open_report == null) return "";

		return open_report.downlink_name(i);
	}
	
	/**
	 * row indexes the current colset, so the parent's view must be open. The filter fix state is
	 * stored before any change so close_downlink can restore it. One filter is created per parent
	 * dimension from that row's value: with two dimensions, two filters are appended, and
	 * close_downlink later removes exactly the parent's num_dimensions filters.
	 */
	public void open_downlink(int row, int dl_num) throws errobj_exception 
	{
		RReport newreport = open_report.get_downlink(dl_num);
		if (newreport == null)
			throw new errobj_exception(errdefns.DIERR_INTERNAL_PROGRAMMING_ERROR);

		newreport.SetDownlinkRow(row);

		filterset.StoreFixState();

		if (newreport.GetDisableParentFilters())
			filterset.SetFixBool(0, filterset.NumFilters()-1, true);
	
		// Cascading on the new filters is the inverse of the child's allow-cascade setting.
		boolean cascade_new = !newreport.GetAllowCascade();
				
		// add in new filters based on fields in row
		for (int p = 0; p < open_report.num_dimensions(); p++)
		{
			String dim_name = open_report.dimension_name(p);
			String dim_value = dwp.dim_value(p, row);	// get value of dim in parent for this row
			filterset.CreateFilter(dim_name, dim_value, cascade_new);
		}

		reports.add(newreport);
		open_report = newreport;

		newreport.AddFilterPars(filterset);

		Update();		
	}
	
	/**
	 * Does nothing while only the root report is open. Otherwise pops the child, makes its parent
	 * open again, strips the row filters the drill-down added and rebuilds the view directly,
	 * without repopulating the filter set.
	 */
	public void close_downlink() throws errobj_exception {
		if (reports.size() < 2)
			return;
		open_report.RemoveFilterPars(filterset);
		open_report.close();
		int curridx = reports.size() - 1;
		reports.remove(curridx);
		open_report = reports.get(curridx-1);		
		filterset.RemoveLastFilters(open_report.num_dimensions());
		filterset.RestoreFixState();
		OpenColset();		
	}
	
	public void Update() throws errobj_exception {
		filterset.Populate();
		// The colset is not rebuilt here, so right after OpenReport dwp stays null until a later
		// Update gets past this check.
		if (open_report.GetNeedsPrompt())
			return;	// parameters still need prompting
		OpenColset();	
	}

	/**
	 * Installs newreport in one of three ways. With no report, it becomes the root on
	 * newdatasource. With only the root open, everything is closed and rebuilt around newreport.
	 * Deeper in a drill-down, the parent's downlink whose name equals name is replaced by a copy
	 * of newreport, and the child on top of the stack is swapped while keeping the existing filter
	 * set and its row filters. Throws if no downlink has that name.
	 */
	public void ReplaceReport(RReport newreport, MDLWRAP newdatasource, String name) throws errobj_exception 
	{
		newreport.GetFilterPars().InitNeedsPrompt();

		if (reports.size() == 0)
		{
			datasource = newdatasource;
			reports.add(newreport);
			open_report = newreport;
			open_report.SetDataSource(newdatasource);
			filterset = new CFilterset(newdatasource);
			newreport.AddFilterPars(filterset);
			Update();
		}
		else if (reports.size() == 1)	// open report is original parent
		{
			// we're replacing the first report in this case, so close old data source if different from new
			if (newdatasource == datasource)
			{
				// Clearing the field first keeps CloseReport from closing the source that is about
				// to be reused.
				datasource = null;
			}
			CloseReport();
			datasource = newdatasource;
			reports.add(newreport);
			open_report = newreport;
			filterset = new CFilterset(datasource);		// current filterset closed in CloseReport
			newreport.AddFilterPars(filterset);
			Update();
		}
		else
		{
			RReport prevreport = reports.get(reports.size() - 2);

			// find the parent's downlink being replaced
			int newlink = -1;

			int num_downlinks = prevreport.num_downlinks();

			for (int p = 0; p < num_downlinks; p++)
			{
				if (prevreport.downlink_name(p).equals(name))
				{
					newlink = p;
					break;
				}
			}
			
			if (newlink == -1)
				throw new errobj_exception(errdefns.DIERR_INTERNAL_PROGRAMMING_ERROR);

			prevreport.set_downlink(newlink, newreport.copy());

			open_report.RemoveFilterPars(filterset);
			open_report.close();

			int curridx = reports.size() - 1;
			reports.remove(curridx);
			reports.add(newreport);
			open_report = newreport;
			open_report.AddFilterPars(filterset);
			Update();
		}
	}
		
	/**
	 * The save path follows repsource's type: 0 writes a report file, 1 writes back to the report
	 * book topic, and other types save nothing. Returns true in every case.
	 */
	public boolean OnSaveDocument(String filePath) throws errobj_exception {
		switch (repsource.get_type())
		{
		case 0:
			SaveRepFile(filePath);
			return true;
		case 1:
			SaveRepBookTopic();
			return true;
		default:
			if (repbook.IsOpen())
			{
			}
		}
		return true; 
	}
	
	/**
	 * Only the root report, reports.get(0), is saved, together with the data source, into a fresh
	 * object stored under the current area and topic. With no report nothing is written.
	 */
	public void SaveRepBookTopic() throws errobj_exception 
	{
		obj mainobj = new obj();		
		if (reports.size() <= 0)
			return;

		RReport report = reports.get(0);

		MDLWRAP.mdlwrap_write(datasource, mainobj);

		report.SaveObj(mainobj);
		repbook.SetTopicData(envp, repsource.get_area_name(), repsource.get_topic_name(), mainobj);
	}
	
	/**
	 * Writes program and version attributes, then the data source and the root report, into a new
	 * object of type REPT named Main. With no report nothing is saved.
	 */
	public void SaveRepFile(String filePath) throws errobj_exception {
		if (reports.size() <= 0)
			return;

		ofile repfile = new ofile();
		obj mainobj = new obj(repfile, REPT, "Main");
		mainobj.set_attr_value("Program", "Reporter (Java)");
		mainobj.set_attr_value("Version", "6.0 (0)");
		RReport report = reports.get(0);
		MDLWRAP.mdlwrap_write(datasource, mainobj);
		report.SaveObj(mainobj);
		// Saved as the object file that OpenReport parses back.
		client_marker.save(envp, repfile, filePath);
	}
	
	/**
	 * Returns the part after the last '/', so "reports/q1.rep" gives "q1.rep". A path without '/'
	 * is returned whole, and no other separator is recognised.
	 */
	public static String RepGetFileTitle(String filePath) {
		int pathend = filePath.lastIndexOf('/');
		if (pathend >= 0)
			return filePath.substring(pathend+1);
		return filePath;	// just what we got
	}
	
	/**
	 * Walks parent links from the open report up to the root, inserting each name at the front, so
	 * the result runs from the first downlink down to the open one and excludes the root's own
	 * name. For root R with child A and grandchild B open, the result is [A, B].
	 */
	public String[] prior_downlinks() {
		if (open_report==null) return new String[0];
		Vector<String> downlinks = new Vector<String>();
		RReport report = open_report;
		while (report.parent != null) {
			downlinks.insertElementAt(report.name, 0);
			report = report.parent;
		}
		String[] ans = new String[downlinks.size()];
		for (int i=0; i<ans.length; i++)
			ans[i] = downlinks.elementAt(i);
		return ans;
	}
	
	public Repbook repbook;			/* the repbook, if any, that the current rep is part of */
	/**
	 * Set only when OnOpenDocument opens a report book.
	 */
	public boolean repbook_open;
	public Repsource repsource;
	public MDLWRAP datasource;

	public Vector<RReport> reports;	/* the clients remembered reports */
	public RReport open_report;		/* tip of reports */

	/**
	 * Current view of the open report, replaced by OpenColset and closed by CloseReport.
	 */
	public Colset dwp;
	public CFilterset filterset;		/* ptr to filter set */
	
	/**
	 * Object type used both when reading the Main object in OpenReport and when creating it in
	 * SaveRepFile.
	 */
	protected static final int REPT = 1380274260;
}
