package com.zallabex.diveline;

import com.zallabex.display.CanvasParameters;
import com.zallabex.display.DiveWindowRenderer;
import com.zallabex.display.HtmlRenderer;
import com.zallabex.display.TableParameters;
import com.zallabex.display.TableRenderer;
import com.zallabex.display.TextParameters;
import com.zallabex.display.TextRenderer;
import com.zallabex.display.XlsRenderer;
import com.zallabex.display.tabDisplay;
import com.zallabex.et.ETSend;
import com.zallabex.graphics.DiDimension;
import com.zallabex.graphics.DiFontManager;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiPageSize;
import com.zallabex.graphics.java.JavaCanvas;
import com.zallabex.graphics.java.JavaCanvasParameters;
import com.zallabex.graphics.pdf.PdfCanvas;
import com.zallabex.i18n.Messages;
import com.zallabex.libclient.client_mdlwrap;
import com.zallabex.libclient.client_sqlsourcefile;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.report.ReporterMap;
import com.zallabex.reporter.CFilterParSet;
import com.zallabex.reporter.CMfcrepDoc;
import com.zallabex.reporter.Repsource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import com.zallabex.om.errdefns;

public class dlReporter {

  //	----------------------------------------------------------------------
  public CMfcrepDoc _doc;

  //	----------------------------------------------------------------------
  public dlReporter(dlConnection connection)
  {
    // The session environment is shared with the connection, and the setup calls below need it.
    this._dienvp = connection._dienvp;

    try {
      // A failure here is reported and construction goes on, so the reporter is built even when
      // setup fails.
      client_mdlwrap.mdlwrap_set_tsqv_callbacks(_dienvp);
    }
    catch (errobj_exception e) {
      ETSend.sendError(e);
    }

    try {
      client_sqlsourcefile.client_sqlsourcefile_open(_dienvp);
    }
    catch (errobj_exception e) {
      ETSend.sendError(e);
    }

    // The document is created last, after the callbacks are installed and the source file is
    // opened.
    _doc = new CMfcrepDoc(_dienvp);
  }

  //	----------------------------------------------------------------------
  public void openReportBook(String name) 
      throws dlException_Open, 
      dlException_Permission, 
      dlException_Invalid, 
      dlException_Process
  {

    try {
      _doc.OnOpenDocument(name);
    }
    catch (errobj_exception e) {
      // Error codes 1006 and 100001 become dlException_Open, 1155 becomes dlException_Permission,
      // and any other code becomes dlException_Process. openReportBookTopic and openReport use the
      // same mapping.
      if (e.number() == errdefns.DIERR_CANT_OPEN || e.number() == 100001)
        throw new dlException_Open(e.getMessage(), e);
      else if (e.number() == errdefns.DIERR_PERMISSION_DENIED)
        throw new dlException_Permission(e.getMessage(), e);
      throw new dlException_Process(e.getMessage(), e);
    }
  }

  //	----------------------------------------------------------------------
  public String [] getReportBookAreas() 
  {

    // Check state
    if (_doc.repbook == null || _doc.repbook_open == false)
      return null;

    // How many?
    int na = _doc.repbook.num_areas();

    // Allocate
    String [] val = new String[na];

    // Collect names
    for (int i = 0; i < na; ++i)

      // Next
      val[i] = _doc.repbook.area_name(i);

    // Done
    return val;
  }

  //	----------------------------------------------------------------------
  public String [] getReportBookTopics(String area) 
  {

    // Check state
    if (_doc.repbook == null || _doc.repbook_open == false)
      return null;

    // Check arguments
    if (area == null)
      return null;

    // How many areas?
    int na = _doc.repbook.num_areas();

    // Loop to find area
    for (int ia = 0; ia < na; ++ia)

      // Match name
      if (area.equals(_doc.repbook.area_name(ia))) {

        // How many topics?
        int nt = _doc.repbook.num_topics(ia);

        // Allocate
        String [] topics = new String[nt];

        // Collect names
        for (int i = 0; i < nt; ++i)

          // Next
          topics[i] = _doc.repbook.topic_name(ia, i);

        // Found
        return topics;
      }

    // None
    return null;
  }
  
  //	----------------------------------------------------------------------
  /**
   * Gets type of named topic in selected area.
   * 
   * @param area area name
   * @param topic topic name
   * @return the topic type, or null if the topic is not found
   * @throws dlException if the type lookup fails
   */
  public String getReportBookTopicType(String area, String topic) 
      throws dlException
  {

    // Check state
    if (_doc.repbook == null || _doc.repbook_open == false)
      return null;

    // Check arguments
    if (area == null)
      return null;
    if (topic == null)
      return null;

    // How many areas?
    int na = _doc.repbook.num_areas();

    // Loop to find area
    for (int ia = 0; ia < na; ++ia)

      // Match name
      if (area.equals(_doc.repbook.area_name(ia))) {

        // How many topics?
        int nt = _doc.repbook.num_topics(ia);

        // Collect names
        for (int i = 0; i < nt; ++i)

          // Next
          if (topic.equals(_doc.repbook.topic_name(ia, i)))

            // Get type
            try {
              // The first topic with a matching name decides the result. If the area holds no such
              // topic, the scan goes on to any later area with the same name.
              return _doc.repbook.topic_type(ia, i);
            }

          // Failed
            catch (errobj_exception e) {
              throw new dlException(e.getMessage(), e);
            }
      }

    // None
    return null;
  }

  //	----------------------------------------------------------------------
  public void openReportBookTopic(String area, String topic) 
      throws dlException_Open, 
      dlException_Permission, 
      dlException_Invalid, 
      dlException_Process
  {

    try {
      Repsource repsource = new Repsource(area, topic);
      _doc.OpenReport(repsource);
    }
    catch (errobj_exception e) {
      if (e.number() == errdefns.DIERR_CANT_OPEN || e.number() == 100001)
        throw new dlException_Open(e.getMessage(), e);
      else if (e.number() == errdefns.DIERR_PERMISSION_DENIED)
        throw new dlException_Permission(e.getMessage(), e);
      throw new dlException_Process(e.getMessage(), e);
    }
  }
  
  //	----------------------------------------------------------------------
  public void openReport(String rname) 
      throws dlException_Open, 
      dlException_Permission, 
      dlException_Invalid, 
      dlException_Process
  {

    try {
      Repsource rs = new Repsource (rname);
      _doc.OpenReport (rs);
    }

    // Failed
    catch (errobj_exception e) {
      if (e.number() == errdefns.DIERR_CANT_OPEN || e.number() == 100001)
        throw new dlException_Open(e.getMessage(), e);
      else if (e.number() == errdefns.DIERR_PERMISSION_DENIED)
        throw new dlException_Permission(e.getMessage(), e);
      throw new dlException_Process(e.getMessage(), e);
    }
  }

  //	----------------------------------------------------------------------
  public void closeReport() 
      throws dlException_Process
  {

    // Complete
    _doc.CloseReport();
  }
  
  //	----------------------------------------------------------------------
  public String getDataSourceName() {

    // Check
    if (_doc.datasource == null)
      return null;

    // Copy name
    return _doc.datasource.source_name;
  }

  //	----------------------------------------------------------------------
  public int getDataSourceType() {

    // Check
    if (_doc.datasource == null)
      return 0;

    // Complete
    return _doc.datasource.source_type;
  }

  //	----------------------------------------------------------------------
  public String[] getDataSourceDimensions() 
  {

    // Check
    if (_doc.datasource == null)
      return null;

    // Complete
    return _doc.datasource.key_names;
  }

  //	----------------------------------------------------------------------
  public String[] getDataSourceSummaries() 
  {

    // Check
    if (_doc.datasource == null)
      return null;

    // Complete
    return _doc.datasource.col_names;
  }

  //	----------------------------------------------------------------------
  public String[] getFilters()  
  {

    // Check
    if (_doc.filterset == null) {
      // Unlike most lookups here, this returns an empty array rather than null when there is no
      // filter set.
      return new String[0];
    }

    // How many to collect
    int n = _doc.filterset.NumFilters();

    //	Allocate
    String[] labels = new String[n];

    // For all filters
    for (int ix = 0; ix < n; ++ix)

      // Collect label
      labels[ix] = _doc.filterset.FilterLabel(ix);

    // Complete
    return labels;
  }

  //	----------------------------------------------------------------------
  public int getFilterIndex(String label) {

    // Check
    if (_doc.filterset == null)
      return -1;

    // Null label, we want real
    if (label == null)
      return -1;

    // How many to collect
    int n = _doc.filterset.NumFilters();

    // Check label
    for (int ix = 0; ix < n; ++ix)

      // Label
      if (label.equalsIgnoreCase(_doc.filterset.FilterLabel(ix)))

        // Found
        return ix;

    // Not found
    return -1;
  }

  //	----------------------------------------------------------------------
  public boolean getFilterHasAllValues(String label) {

    // Check
    if (_doc.filterset == null)
      return false;

    // Null label, we want real
    if (label == null)
      return false;

    // How many to collect
    int n = _doc.filterset.NumFilters();

    // Check label
    for (int ix = 0; ix < n; ++ix)

      // Label
      if (label.equalsIgnoreCase(_doc.filterset.FilterLabel(ix)))

        // Found
        return _doc.filterset.FilterHasAllValues(ix);

    // Not found
    return false;
  }

  //	----------------------------------------------------------------------
  public String[] getFilterValues(String label) {

    // Check
    if (_doc.filterset == null)
      return null;

    // Null label, we want real
    if (label == null)
      return null;

    // How many to collect
    int n = _doc.filterset.NumFilters();

    // Check name
    for (int ix = 0; ix < n; ++ix)

      // Do we have it?
      if (label.equalsIgnoreCase(_doc.filterset.FilterLabel(ix))) {

        // Check options
        boolean has_all = _doc.filterset.FilterHasAllValues(ix);

        // Values count
        int nvals = _doc.filterset.NumFilterValues(ix);

        // Start index
        int start_ix = 0;

        // Has 'all'?
        if (has_all) {
          // When the filter has an "all" entry, it sits at index 0 and is left out. Five values
          // with "all" give four results, taken from indices 1 to 4.
          nvals -= 1;
          start_ix += 1;
        }

        // Allocate
        String[] values = new String[nvals];

        // Copy
        for (int jx = 0; jx < nvals; ++jx)

          // Next
          values[jx] = _doc.filterset.FilterValue(ix, jx + start_ix);

        // Complete
        return values;
      }

    // Not found
    return null;
  }

  //	----------------------------------------------------------------------
  public String[] getFilterSelection(String label) {

    // Check
    if (_doc.filterset == null)
      return null;

    // Null label, we want real
    if (label == null)
      return null;

    // How many to collect
    int n = _doc.filterset.NumFilters();

    // Check name
    for (int ix = 0; ix < n; ++ix)

      // Do we have it?
      if (label.equalsIgnoreCase(_doc.filterset.FilterLabel(ix))) {

        // Check for 'all'
        if (_doc.filterset.FilterAllSelected(ix))
          return new String[0];

        // How many to collect
        int sn = _doc.filterset.NumFilterSelections(ix);

        // Create output
        String[] selected = new String[sn];

        // Loop values
        for (int sx = 0; sx < sn; ++sx)

          // What gui type?
          switch(_doc.filterset.FilterGuiType(ix)) {

          // Type is label only
          case FILTERGUI_LABELONLY: {
            // A label-only filter makes the whole call return null. This is reached only when at
            // least one selection exists; with none, an empty array is returned.
            return null;
          }

          // Text edit or combobox
          case FILTERGUI_EDIT:
          // Edit and combobox filters put the same full selection text into every slot.
          case FILTERGUI_COMBOBOX: {

            // Just copy the text
            selected[sx] = _doc.filterset.FilterSelectionText(ix);

            // Done
            break;
          }

          // List selection types
          default:
          // Unknown GUI types are handled as list types. The selection holds a raw value index,
          // which counts the "all" entry, unlike the indices of getFilterValues.
          case FILTERGUI_PULLDOWN:
          case FILTERGUI_STATIC:
            selected[sx] =
            _doc.filterset.FilterValue(ix, 
                _doc.filterset.FilterSelection(ix, sx));
            break;
          }

        // Complete
        return selected;
      }

    // Not found
    return null;
  }

  //	----------------------------------------------------------------------
  public boolean getFilterFixed(String label) {

    // Check
    if (_doc.filterset == null)
      return false;

    // Null label, we want real
    if (label == null)
      return false;

    // How many to collect
    int n = _doc.filterset.NumFilters();

    // Check name
    for (int ix = 0; ix < n; ++ix)

      // Do we have it?
      if (label.equalsIgnoreCase(_doc.filterset.FilterLabel(ix))) 

        // Our
        return _doc.filterset.GetFixBool(ix);

    // Not found
    return false;
  }

  //	----------------------------------------------------------------------
  public void setFilterSelection(String label, String[] selection) 
      throws dlException
  {

    // Check
    if (_doc.filterset == null)
      return;

    // Null label, we want real
    if (label == null)
      return;

    // How many to collect
    int n = _doc.filterset.NumFilters();

    // Check name
    for (int ix = 0; ix < n; ++ix)

      // Do we have it?
      if (label.equalsIgnoreCase(_doc.filterset.FilterLabel(ix)))

        // Trap errors
        try {

          // Do work
          _doc.filterset.SetFilterSelection(ix, selection);
          // Only the first label matching without regard to case is changed. An unknown label is
          // ignored without error.
          return;
        }
      // All done
        catch (errobj_exception e) {
          throw new dlException(e.getMessage(), e);
        }

    //	Otherwise no such filter
  }

  //	----------------------------------------------------------------------
  public String[] getAvailableFilters() 
  {

    // Check state
    if (_doc.filterset == null)
      return null;

    // How many?
    int nf = _doc.filterset.NumFilters();

    // Create array
    String[] labels = new String[nf];

    // Collect names
    for (int fx = 0; fx < nf; ++fx)

      // Save name
      labels[fx] = _doc.filterset.FilterLabel(fx);

    // Complete
    return labels;
  }

  //	----------------------------------------------------------------------
  public boolean isGoButtonActive() 
  {

    // Check state
    if (_doc.filterset == null)
      return false;

    // Delegate
    return _doc.filterset.CheckGo();
  }

  //	----------------------------------------------------------------------
  public void update() 
      throws dlException
  {

    // Reopen the colset
    try {
      _doc.OpenColset();
    }

    // Report
    catch (errobj_exception e) {
      throw new dlException(e.getMessage(), e);
    }
  }

  //	----------------------------------------------------------------------
  public void removeFilter(String label) 
      throws dlException
  {

    // Check
    if (_doc.filterset == null)
      return;

    // Null label, we want real
    if (label == null)
      return;

    // How many filters?
    int n = _doc.filterset.NumFilters();

    // Loop and check names
    for (int ix = 0; ix < n; ++ix)

      // Found?
      if (label.equalsIgnoreCase(_doc.filterset.FilterLabel(ix)))

        // Operate
        try {
          _doc.filterset.RemoveFilter(ix);
          // Only the first matching filter is removed, and the call returns at once.
          return;
        }
      // Done
        catch (errobj_exception e) {
          throw new dlException(e.getMessage(), e);
        }

    //	Not found
  }

  //	----------------------------------------------------------------------
  public void createFilter(String label, boolean ok, String[] selection)
      throws dlException
  {

    // Check
    if (_doc.filterset == null)
      return;
    // With no filter set or no label, nothing is created and no error is raised.
    if (label == null)
      return;

    // Operate
    try {
      _doc.filterset.CreateFilter(label, ok, selection);
    }

    // Done
    catch (errobj_exception e) {
      throw new dlException(e.getMessage(), e);
    }
  }

  //	----------------------------------------------------------------------
  public int getFilterPrompt(String label) {

    // Check state
    if (_doc.open_report == null || _doc.open_report.GetFilterPars() == null)
      return PROMPT_NO;

    // Check label
    if (label == null)
      return PROMPT_NO;

    // Collect set
    CFilterParSet fps = _doc.open_report.GetFilterPars();

    // How many
    int n = fps.NumFilterPars();

    // Loop
    for (int ix = 0; ix < n; ++ix)

      // Do we have it?
      if (label.equalsIgnoreCase(fps.GetFilterPar(ix).GetDimName()))

        // Our
        return fps.GetFilterPar(ix).GetPrompt();

    // Not found
    return PROMPT_NO;
  }

  //	----------------------------------------------------------------------
  public int getFilterGuiType(String label) {

    // Check
    if (_doc.filterset == null)
      return -1;

    // Null label, we want real
    if (label == null)
      return -1;

    // How many to collect
    int n = _doc.filterset.NumFilters();

    // Check label
    for (int ix = 0; ix < n; ++ix)

      // Label
      if (label.equalsIgnoreCase(_doc.filterset.FilterLabel(ix)))

        // Found
        return _doc.filterset.FilterGuiType(ix);

    // Not found
    return -1;
  }

  //	----------------------------------------------------------------------
  public String getReportName() 
  {

    // Check state
    if (_doc.open_report == null)
      return null;

    // Complete
    return _doc.open_report.get_name();
  }

  //	----------------------------------------------------------------------
  public int getReportCategory() 
  {

    // Check state
    if (_doc.open_report == null)
      return REPORTCATEGORY_UNKNOWN;

    // Complete
    return _doc.open_report.report_category();
  }

  //	----------------------------------------------------------------------
  public String getReportType() 
  {

    // Check state
    if (_doc.open_report == null)
      return null;

    // Complete
    return _doc.open_report.GetType();
  }

  //	----------------------------------------------------------------------
  public String getReportFormat() 
  {

    // Check state
    if (_doc.open_report == null)
      return null;

    // Complete
    return _doc.open_report.GetReportFormat();
  }

  //	----------------------------------------------------------------------
  public String getReportTitle() 
  {

    // Check state
    if (_doc.open_report == null)
      return null;

    // Complete
    return _doc.open_report.GetReportTitle();
  }

  //	----------------------------------------------------------------------
  public String[] getReportVerticalDimensions() 
  {

    // Check state
    if (_doc.open_report == null)
      return null;

    // Complete
    return _doc.open_report.GetDimensionNames();
  }

  //	----------------------------------------------------------------------
  public String[] getReportVerticalDimensionsAvailable() 
  {

    //	Check state
    if (_doc.open_report == null)
      return null;

    // How many
    int nallavail_dims = _doc.open_report.num_available_dims();

    // Collect names
    String allavail_dims[] = new String[nallavail_dims];

    // Collect all
    for (int i = 0; i < allavail_dims.length; ++i)
      allavail_dims[i] = _doc.open_report.available_dim_name(i);

    // Complete
    return allavail_dims;
  }

  //	----------------------------------------------------------------------
  public void setReportVerticalDimensions(String[] names) 
      throws dlException
  {

    // Check state
    if (_doc.open_report == null)
      return;

    // Trap program errors
    try {

      // Loop names
      for (int ix = 0; ix < names.length; ++ix)

        // Select
        _doc.open_report.select_available_dim(ix, names[ix]);

      // Match data
      _doc.OpenColset();
    }

    // Report
    catch (errobj_exception e) {
      throw new dlException(e.getMessage(), e);
    }
  }

  //	----------------------------------------------------------------------
  public int getNumRows() 
  {

    // Check state
    if (_doc.open_report == null || _doc.dwp == null)
      return 0;

    // Complete
    return _doc.dwp.num_rows();
  }

  //	----------------------------------------------------------------------
  public int getNumColumns() 
  {

    // Check state
    if (_doc.open_report == null || _doc.dwp == null)
      return 0;

    // Complete
    return _doc.dwp.num_cols();
  }

  //	----------------------------------------------------------------------
  public String []  getPriorDownlinks() 
  {

    // Complete
    return _doc.prior_downlinks();
  }

  //	----------------------------------------------------------------------
  public String[] getDownlinks() 
  {

    // Check state
    if (_doc.open_report == null)
      return null;

    // Collect how many downlinks for this report
    int nld = _doc.num_downlinks();

    // Allocate
    String []  ld = new String[nld];

    // Loop and collect names
    for (int i = 0; i < nld; ++i)

      // Collect
      ld[i] = _doc.downlink_name(i);

    // Complete
    return ld;
  }

  //	----------------------------------------------------------------------
  public void downlink(String label, String []  coords)
      throws dlException 
  {

    // Check input
    if (_doc.open_report == null)
      return;
    // Bad input makes the call return without opening anything and without reporting an error.
    if (label == null)
      return;
    if (coords == null)
      return;

    // Check coord len must be as dimension count in this report
    int nd = _doc.open_report.num_dimensions();

    // There must be exactly one coordinate per report dimension, and none may be null.
    if (nd != coords.length)
      return;

    // Check individual coords
    for (int i = 0; i < nd; ++i)

      // Check
      if (coords[i] == null)
        return;

    // Find downlink
    int nld = _doc.num_downlinks();
    // The downlink name must match exactly, while the coordinates below match without regard to
    // case.
    for (int il = 0; il < nld; ++il)

      // Spot
      if (label.equals(_doc.downlink_name(il))) {

        // How many rows?
        int nrows = _doc.dwp.num_rows();

        // Loop rows
        for (int ir = 0; ir < nrows; ++ir) {

          // Assume match
          boolean found = true;

          // Check coordinate match, must be as number of dims
          try {
            // Rows are scanned in order, and a row matches only if every dimension value equals
            // its coordinate.
            for (int c = 0; found && c < nd; ++c)

              // Check coords
              if (!coords[c].equalsIgnoreCase(_doc.dwp.dim_value(c, ir)))
                found =false;

            // Have we found row?
            if (found) {

              // Open
              _doc.open_downlink(ir, il);
              // Only the first matching row is opened.
              return;
            }

            // Trapped
          }
          catch (errobj_exception e) {
            throw new dlException(e.getMessage(), e);
          }

        }	// Loop rows

      }	// 	Our downlink

    //	Otherwise quit

  }

  //	----------------------------------------------------------------------
  public boolean isDownlinked() 
  {

    // Check state
    if (_doc.open_report == null)
      return false;

    // Has a source report?
    return _doc.open_report.GetParent() != null;
  }

  //	----------------------------------------------------------------------
  public void back()
      throws dlException
  {

    // Call
    try {
      // This returns from a downlink to its source report.
      _doc.close_downlink();
    }

    // Report
    catch (errobj_exception e) {
      throw new dlException(e.getMessage(), e);
    }
  }

  //	----------------------------------------------------------------------
  public int sortColumn(String name, int direction) 
      throws dlException
  { 
    // Trap program
    try {

      // Loop to find matching column
      int ncols = _doc.dwp.num_cols();
      // The column name must match exactly. _doc.dwp must exist, since it is not checked for null.
      // A name that is not found ends in dlException_NotFound.
      for (int i = 0; i < ncols; ++i)

        // Try match
        if (_doc.dwp.col_name(i).equals(name)) {

          // Specified sort order or cycle?
          if (direction == SORT_AUTO)

            // Sort
            direction = _doc.dwp.sort_column(i);
          else
            _doc.dwp.sort_column(i, direction);

          // Complete
          return direction;
        }
    }

    // Failed
      catch (errobj_exception e) {
        throw new dlException(e.getMessage(), e);
      }

    // Not found
    throw new dlException_NotFound("No such column: "+name);
  }

  //	----------------------------------------------------------------------
  /**
   * Renders the current report for image output. The result is passed
   * to drawImage to draw a page.
   */
  public ImageRenderResult renderImage(ImageRenderParam param)
      throws dlException
      {

    // Get renderer
    DiveWindowRenderer renderer = null;
    try {
      renderer = _doc.open_report.getWindowRenderer();
    }
    catch (errobj_exception e) {
      throw new dlException(e.getMessage(), e);
    }

    // Create parameter object
    CanvasParameters cp = new CanvasParameters();
    // Image output uses reduced padding around the report.
    cp.setReducedPadding(true);
    cp.setTransparentBackground(param.transparent);
    cp.setDrawSelection(param.drawSelection);

    // Size
    Dimension isize = null;
    Dimension numpages = null;

    try {
      Dimension singlePageSize = param.singlePageSize;
      Dimension multiplePageSize = param.multiplePageSize;
      
      // Exactly one page size given: use it as is, with no measuring. Both given and equal: use
      // that size. Every other case measures first.
      if (((singlePageSize != null) ? 1 : 0) != ((multiplePageSize != null) ? 1 : 0))
        isize = (singlePageSize != null) ? singlePageSize : multiplePageSize;
      else if (singlePageSize != null && multiplePageSize != null && singlePageSize.equals(multiplePageSize))
        isize = singlePageSize;
      else
      {
        // Measure on a minimal canvas to get the recommended size
        isize = renderer.canvas_get_measurements(new JavaCanvas(1, 1), cp).getRecommendedSize();
        
        // With neither size given, the measured size is capped at MAX_REC_WIDTH x MAX_REC_HEIGHT,
        // so 1200 x 400 becomes 800 x 400.
        if (singlePageSize == null && multiplePageSize == null)
        {
          // Set size limit
          if (isize.width > MAX_REC_WIDTH)
            isize.width = MAX_REC_WIDTH;
          if (isize.height > MAX_REC_HEIGHT)
            isize.height = MAX_REC_HEIGHT;
        }
        else
        {
          // Both sizes are non-null here and differ, so singlePageSize is the one-page target and
          // multiplePageSize the paged one.
          if (singlePageSize == null)
            throw new IllegalStateException();
          
          // The measured size fits on one page. It is widened to the full single page unless
          // mayBeSmaller lets the smaller measured size stand. Otherwise the report is paged at
          // multiplePageSize.
          if (isize.width <= singlePageSize.width && isize.height <= singlePageSize.height)
          {
            // OK for a fully rendered page.
            if (!param.mayBeSmaller)
              isize = singlePageSize;
          }
          else
          {
            // Needs paged preview
            isize = multiplePageSize;
          }
        }
      }

      // Every branch above must leave a size. A null one stops here before rendering.
      if (isize == null)
        throw new IllegalStateException();

      // Prepare
      renderer.paged_render(new JavaCanvas(isize.width, isize.height), cp);
      // The renderer may settle on a page size other than the one asked for. The result reports
      // the actual size, truncated to whole pixels.
      DiDimension actualPageSize = renderer.paged_actual_page_size();
      if (actualPageSize != null)
      {
        isize = new Dimension((int) actualPageSize.getWidth(), (int) actualPageSize.getHeight());
      }
      // The page grid is numpages.width columns by numpages.height rows.
      numpages = renderer.paged_get_num_pages();
    }
    catch (errobj_exception e) {
      throw new dlException(e.getMessage(), e);
    }
    catch (DiGraphicsException e) {
      throw new dlException(e.getMessage(), e);
    }
    ImageRenderResult res = new ImageRenderResult();
    res.numpages = numpages;
    res.size = isize; 
    // The renderer, now holding the paged layout, goes back to drawImage inside this
    // package-private holder. Callers can pass the result along but cannot reach the renderer.
    res.rendererHolder = new WindowRendererHolder();
    res.rendererHolder.windowRenderer = renderer;
    return res;
      }
  
  static class WindowRendererHolder {
    DiveWindowRenderer windowRenderer;  
  }

  //	----------------------------------------------------------------------
  /**
   * Method for rendering a BufferedImage.
   * <p>
   * If more pages than one, specify
   * one at a time.
   * 
   * @param param draw parameters, including the render result
   */
  public ImageDrawResult drawImage(ImageDrawParam param)
      throws dlException
      {
    DiveWindowRenderer renderer = param.render.rendererHolder.windowRenderer;
    // This is the same Dimension object as param.render.size. Shrinking it below after running out
    // of memory also changes the render result for every later draw.
    Dimension isize = param.render.size;
    int itype;
    // This transparent flag is separate from ImageRenderParam.transparent. It alone picks an
    // alpha-capable image type.
    if (param.transparent)
      itype = BufferedImage.TYPE_INT_ARGB;
    else
      itype = BufferedImage.TYPE_INT_RGB;

    // Allocate image, shrinking it if memory runs out
    BufferedImage image;
    try {
      image = new BufferedImage(isize.width, isize.height, itype);
    }
    catch (OutOfMemoryError e) {
      // The fallback keeps the area near one million pixels. 800 x 5000 becomes 800 x 1250, 5000 x
      // 600 becomes 1666 x 600, and 3000 x 2000 becomes 1000 x 1000.
      if (isize.width <= 1000)
        isize.height = Math.min(isize.height, 1000 * 1000 / isize.width);
      else if (isize.height <= 1000)
        isize.width = Math.min(isize.width, 1000 * 1000 / isize.height);
      else {
        isize.width = 1000;
        isize.height = 1000;
      }
      // Only one retry is made, at the reduced size.
      try {
        image = new BufferedImage(isize.width, isize.height, itype);
      }
      catch (OutOfMemoryError ee) {
        // The message gives the reduced size that also failed, not the requested one.
        throw new dlException_OutOfMemory("Out of memory while allocating a " + 
            isize.width + " x " + isize.height + " image");
      }
    }
    Graphics2D graphics = (Graphics2D) image.getGraphics();
    ReporterMap map;
    try {
      // A new BufferedImage starts with all pixels zero, so the background is painted first. White
      // with zero alpha leaves an ARGB image fully see-through.
      if (param.transparent)
        graphics.setColor(new Color(0xff, 0xff, 0xff, 0));
      else
        graphics.setColor(Color.WHITE);
      // Cover the whole image so no unpainted strip is left where the report does not draw.
      graphics.fillRect(0, 0, isize.width, isize.height);

      // Set good initial pen everywhere.
      graphics.setColor(Color.BLACK);

      // Parameters
      JavaCanvasParameters jcp = new JavaCanvasParameters();
      jcp.setAntialiasing(param.antialiasing);

      // Get graphics handle
      JavaCanvas jgp;
      try {
        jgp = new JavaCanvas(graphics, 0, 0, isize.width, isize.height, jcp);
      }
      catch (DiGraphicsException e) {
        throw new dlException_Failed(e.getMessage(), e);
      }

      // Map filled while drawing
      map = new ReporterMap();

      try {
        Point pageCoordinate = param.page;
        // A null page draws the top-left page of the grid.
        if (pageCoordinate == null)
          pageCoordinate = new Point(0, 0);
        
        renderer.paged_draw(jgp, map, pageCoordinate.x, pageCoordinate.y);
      }
      catch (DiGraphicsException e) {
        throw new dlException_Failed(e.getMessage(), e);
      }
      catch (errobj_exception e) {
        throw new dlException(e.getMessage(), e);
      }
    }
    
    finally
    {
      // Release the graphics context even when drawing throws.
      graphics.dispose();
    }

    ImageDrawResult res = new ImageDrawResult();
    res.image = image;
    res.map = map;
    return res;
      }
  
  /**
   * Leaving both page sizes null requests the measured size capped at 800 x 600. Setting just one
   * uses it unchanged.
   */
  public static class ImageRenderParam
  {
    public boolean transparent;
    public boolean mayBeSmaller;
    public Dimension singlePageSize;
    public Dimension multiplePageSize;
    public boolean drawSelection;
  }
  
  /**
   * render must come from renderImage on this reporter. page selects a cell of render.numpages,
   * and null means the first page.
   */
  public static class ImageDrawParam
  {
    public Point page;
    public boolean transparent;
    public boolean antialiasing;
    public ImageRenderResult render;
  }
  
  /**
   * size may be reduced by drawImage when image allocation runs out of memory.
   */
  public static class ImageRenderResult
  {
    public Dimension size;
    public Dimension numpages;
    WindowRendererHolder rendererHolder;
  }  
  
  public static class ImageDrawResult
  {
    public BufferedImage image;
    public ReporterMap map;
  }

  //  ----------------------------------------------------------------------
  @SuppressWarnings("deprecation")
  public void toPdf(OutputStream out, dlPdfParameters params)
      throws dlException
      {
    // Set default font manager
    DiFontManager.standardSetup();

    // Get renderer
    DiveWindowRenderer renderer;
    // A report must be open. _doc.open_report is not checked before use.
    try {
      renderer = _doc.open_report.getWindowRenderer();
    } catch (errobj_exception e) {
      throw new dlException(e.getMessage(), e);
    }

    // Create parameter object
    CanvasParameters cp = params.getCanvasParameters();

    // Get graphics handle
    PdfCanvas pdfCanvas;

    try {
      // Create
      pdfCanvas =
          new PdfCanvas(out, _dienvp.print_cfg);
      pdfCanvas.setCompression(params.getCompress());
      pdfCanvas.setFontEmbedding(params.getEmbedFonts());
    }
    catch (IOException e) {
      throw new dlException_System(e.getMessage());
    }

    try {
      // Render and draw all pages
      renderer.paged_render(pdfCanvas, cp);
      DiPageSize pageSize = pdfCanvas.getPageSize();
      DiDimension actualPageSize = renderer.paged_actual_page_size();
      double dpi = 96d;
      // Scale the PDF resolution to the renderer's actual page width against the paper width in
      // points. An actual width of 1632 on an 816-point page gives 192 dpi, and with no actual
      // size 96 dpi is used.
      if (actualPageSize != null)
        dpi = (double) 1 * actualPageSize.getWidth() * 96.0 / pageSize.getHorizontalPoints();
      pdfCanvas.setDPI(dpi);
      Dimension numpages = renderer.paged_get_num_pages();
      // Pages are written row by row, left to right within each row. A grid 2 wide and 3 high
      // gives 6 PDF pages.
      for (int y = 0; y < numpages.height; y++)
        for (int x = 0; x < numpages.width; x++)
        {
          pdfCanvas.newPage();
          // No hit map is collected for PDF output.
          renderer.paged_draw(pdfCanvas, null, x, y);
        }
    } catch (DiGraphicsException e) {
      throw new dlException_Failed(e.getMessage(), e);
    } catch (errobj_exception e)
    {
      // Error 100050 is passed on as a plain dlException and every other code as
      // dlException_Failed. The same rule is used by toText, toXls and toTable.
      if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
        throw new dlException(e.getMessage(), e);
      throw new dlException_Failed(e.getMessage(), e);
    }
    
    // Closing completes the document. It is reached only after every page has been drawn without
    // error.
    try {
      // Done
      pdfCanvas.close();
    }
    catch (DiGraphicsException e) {
      throw new dlException_Failed(e.getMessage(), e);
    }
    catch (IOException e) {
      throw new dlException_System(e.getMessage());
    }
      }

  //  ----------------------------------------------------------------------
  @SuppressWarnings("deprecation")
  public byte [] toPageImagePNG(dlPdfParameters params, int x, int y)
      throws dlException, IOException
  {
    // Tabular reports have no page image
    if (getReportCategory() == REPORTCATEGORY_TABULAR)
      return null;
    
    // Set default font manager
    DiFontManager.standardSetup();

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    dlReporter.ImageDrawParam drawParam;
    {      
      // All render defaults apply: no page sizes, so the measured size capped at 800 x 600 is
      // used, with no selection drawn and an opaque render.
      dlReporter.ImageRenderParam renderParam = new dlReporter.ImageRenderParam();
      
      drawParam = new dlReporter.ImageDrawParam();
      drawParam.antialiasing = true;
      drawParam.transparent = true;
      drawParam.page = new Point(x, y);

      // Rendering happens on every call, so each page requested through this method lays out the
      // report again.
      drawParam.render = renderImage(renderParam);
    }

    ImageIO.write(drawImage(drawParam).image, "png", out);

    return out.toByteArray();
      }

  //  ----------------------------------------------------------------------
  @SuppressWarnings("deprecation")
  public void toText(OutputStream out, dlTextParameters params)
      throws dlException
      {

    // Get renderer
    DiveWindowRenderer renderer;
    try {
      renderer = _doc.open_report.getWindowRenderer();
    } catch (errobj_exception e) {
      throw new dlException(e.getMessage(), e);
    }

    // Check support
    if (!(renderer instanceof TextRenderer))
      throw new dlException_Unimplemented("No text renderer for this window type.");
    TextRenderer textRenderer = (TextRenderer) renderer;

    // Create parameter object
    TextParameters cp = params.getTextParameters();

    try {
      // Render and write the text
      textRenderer.text_render(cp);
      // text_render must run before text_draw writes the output.
      textRenderer.text_draw(out);
    } catch (errobj_exception e)
    {
      if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
        throw new dlException(e.getMessage(), e);
      throw new dlException_Failed(e.getMessage(), e);
    }
      }

  //  ----------------------------------------------------------------------
  @SuppressWarnings("deprecation")
  public void toXls(OutputStream out, dlXlsParameters params)
      throws dlException
      {

    // Get renderer
    DiveWindowRenderer renderer;
    try {
      renderer = _doc.open_report.getWindowRenderer();
    } catch (errobj_exception e) {
      throw new dlException(e.getMessage(), e);
    }

    // Check support
    if (!(renderer instanceof HtmlRenderer))
      throw new dlException_Unimplemented("No HTML renderer for this window type.");
    XlsRenderer htmlRenderer = (XlsRenderer) renderer;

    try {
      // Render the spreadsheet
      htmlRenderer.xls_render(out, params.getXlsParameters());
    } catch (errobj_exception e)
    {
      if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
        throw new dlException(e.getMessage(), e);
      throw new dlException_Failed(e.getMessage(), e);
    }
      }

  //  ----------------------------------------------------------------------
  @SuppressWarnings("deprecation")
  public dlTableResult toTable(dlTableParameters params) 
      throws dlException, dlException_Failed, dlException_Unimplemented
      {

    // Get renderer
    DiveWindowRenderer renderer;
    try {
      renderer = _doc.open_report.getWindowRenderer();
    } catch (errobj_exception e) {
      throw new dlException(e.getMessage(), e);
    }

    // Check support
    if (!(renderer instanceof tabDisplay))
      throw new dlException_Unimplemented("No table renderer for this window type.");
    tabDisplay tabRenderer = (tabDisplay) renderer;

    // Create parameter object
    TableParameters tp = params.getTableParameters();

    TableRenderer.TableResults ret;
    try {
      // Render and collect the table
      tabRenderer.table_render(tp);
      // table_render must run before table_draw collects the results.
      ret = tabRenderer.table_draw();
    } catch (errobj_exception e)
    {
      if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
        throw new dlException(e.getMessage(), e);
      throw new dlException_Failed(e.getMessage(), e);
    }
    return new dlTableResult(ret);
      }

  //	----------------------------------------------------------------------
  /**
   * Check if a filter selection is "all", ie the value starts with the translation of "All values".
   * 
   * @param selection a filter value to check
   * @return true, if the filter values is "all" 
   */
  public static boolean isFilterSelectionAllValues(String selection)
  {
    // This is a case-sensitive prefix test against the localized "all values" text, so any value
    // beginning with that text counts as "all".
    return (selection != null && selection.startsWith(Messages.getString("widget_all_values")));
  }
  
  //	----------------------------------------------------------------------
  /**
   * Compare two filter values. A value starting with the "All values" translation is
   * treated as null. This makes null and "all" equivalent.
   * 
   * @param selection1
   * @param selection2
   * 
   * @return true, if the filter values match.
   */
  public static boolean compareFilterValues(String selection1, String selection2)
  {
    // Separate the "all" value case.
    if (isFilterSelectionAllValues(selection1))
      selection1 = null;
    if (isFilterSelectionAllValues(selection2))
      selection2 = null;

    // If both are "all", they are equal. If only one is "all", they are not.
    if (selection1 == null && selection2 == null)
      return true;
    // Exactly one side is "all" or null.
    if (selection1 == null || selection2 == null)
      return false;
    
    // Ordinary values match ignoring case.
    return selection1.equalsIgnoreCase(selection2);
  }
  
  //	----------------------------------------------------------------------
  /**
   * Compare two filter selections, which can contain 0, 1 or more values. Each pair of
   * values is compared using compareFilterValues.
   * 
   * @param selection1
   * @param selection2
   * 
   * @return true, if the selections match.
   */
  public static boolean compareFilterSelections(String[] selection1, String[] selection2)
  {
    // If both are null, they are equal. If only one is null, they are not.
    if (selection1 == null && selection2 == null)
      return true;
    if (selection1 == null || selection2 == null)
      return false;
    
    // Selections are compared by position, so the same values in another order do not match. For
    // example, {"a","b"} and {"b","a"} differ.
    if (selection1.length != selection2.length)
      return false;
    
    for (int idx = 0; idx < selection1.length; idx++)
    {
      // Each position uses compareFilterValues, so null and an "all" entry in the same slot count
      // as equal.
      if (!compareFilterValues(selection1[idx], selection2[idx]))
        return false;
    }
    
    return true;
  }

  //	----------------------------------------------------------------------
  public final static int DATASOURCE_SQL = 2;

  //	----------------------------------------------------------------------
  public final static int DATASOURCE_SQL_TUNNEL = 3;

  //	----------------------------------------------------------------------
  public final static int DATASOURCE_DIVEPLAN = 4;

  //	----------------------------------------------------------------------
  public final static int REPORTCATEGORY_UNKNOWN = 0;

  //	----------------------------------------------------------------------
  public final static int REPORTCATEGORY_TABULAR = 1;

  //	----------------------------------------------------------------------
  public final static int REPORTCATEGORY_REPORT = 2;

  //	----------------------------------------------------------------------
  public final static String REPORTTYPE_TABULAR = "Tabular";

  //	----------------------------------------------------------------------
  public final static String REPORTTYPE_MULTITAB = "MultiTab";

  //	----------------------------------------------------------------------
  public final static String REPORTTYPE_TABULAR_REPORT = "Tabular Report";

  //	----------------------------------------------------------------------
  public final static String REPORTTYPE_INDENTED_REPORT = "Indented Report";

  //	----------------------------------------------------------------------
  public final static String REPORTTYPE_MULTITAB_REPORT = "Multitab Report";

  //	----------------------------------------------------------------------
  public final static int SORT_UP = 1;

  //	----------------------------------------------------------------------
  public final static int SORT_DOWN = -1;

  //	----------------------------------------------------------------------
  public final static int SORT_AUTO = 42;

  //	----------------------------------------------------------------------
  public final static int PROMPT_NO = 0;

  //	----------------------------------------------------------------------
  public final static int PROMPT_YES = 1;

  //	----------------------------------------------------------------------
  public final static int PROMPT_ONLY = 2;

  //	----------------------------------------------------------------------
  public final static int FILTERGUI_LABELONLY = 0;

  //	----------------------------------------------------------------------
  public final static int FILTERGUI_PULLDOWN = 1;

  //	----------------------------------------------------------------------
  public final static int FILTERGUI_STATIC = 2;

  //	----------------------------------------------------------------------
  public final static int FILTERGUI_EDIT = 4;

  //	----------------------------------------------------------------------
  public final static int FILTERGUI_COMBOBOX = 5;

  //	----------------------------------------------------------------------
  // Image size limit used when no page size is given.
  public static final int MAX_REC_WIDTH = 800;
  
  //	----------------------------------------------------------------------
  // Image size limit used when no page size is given.
  public static final int MAX_REC_HEIGHT = 600;

  //	----------------------------------------------------------------------
  /**
   * Session environment
   */
  public dienv _dienvp;

}
