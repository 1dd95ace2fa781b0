package com.zallabex.diveline;

import com.zallabex.display.CanvasMeasurements;
import com.zallabex.display.CanvasParameters;
import com.zallabex.display.DisplayMap;
import com.zallabex.display.DiveWindowRenderer;
import com.zallabex.graphics.DiCanvas;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiDimension;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiRectangle;
import com.zallabex.graphics.java.JavaCanvas;
import com.zallabex.graphics.java.JavaCanvasParameters;
import com.zallabex.graphics.pdf.PdfCanvas;
import com.zallabex.libclient.client_cs;
import com.zallabex.libclient.client_cs_freshness;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.colset_freshness;
import com.zallabex.libcolset.marker_win_open_param;
import com.zallabex.libcolset.marker_win_save_param;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libcolset.win_open_param;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;
import com.zallabex.report.Report_data;
import com.zallabex.widget.WidgetSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;
import com.zallabex.om.errdefns;

/**
 * This class corresponds to a Dive window.
 */
public class dlWindow
{
  ///////////////////////////////////////
  // Constructors
  ///////////////////////////////////////

  /** Constructor.  Called from other places in diveline. */
  dlWindow(dlApplication app, view dienvp, dlWindow dependee, win_open_param wopr)
    throws dlException_Process
  {
    // A marker opener also opens its dependent windows, each with this window as dependee, before
    // _image_params and the undo stacks are set. Any other opener gives no dependents. Errors from
    // get_wopr become dlException_Process.
    _app=app;
    _dependee=dependee;
    try
      {  _dp=wopr.get_wopr(dienvp);  }
    catch(errobj_exception e)
      {  throw new dlException_Process(e.getMessage(),e);  }
    if(wopr instanceof marker_win_open_param)
      {
        marker_win_open_param mwopr=(marker_win_open_param)wopr;
        marker_win_open_param[] dep=mwopr.get_dependent_windows();
        _dependentWindows=new dlWindow[dep.length];
        for(int i=0; i<dep.length; i++)
          {  _dependentWindows[i]=
                 new dlWindow(_app,dienvp,this,dep[i]);  }
      }
    else
      {  _dependentWindows=new dlWindow[0];  }
    _image_params=new dlImageParameters();
    _undoStack=new Stack<dlWinUndo>();
    _redoStack=new Stack<dlWinUndo>();
  }

  /** Constructor taking already-filled special_pars. */
  dlWindow(dlApplication app, view dienvp, dlWindow dependee, special_pars dp)
    throws dlException_Process
  {
    // dp is stored as given, with no copy, and no dependent windows are created.
    _app=app;
    _dependee=dependee;
    _dp=dp;
    _dependentWindows=new dlWindow[0];
    _image_params=new dlImageParameters();
    _undoStack=new Stack<dlWinUndo>();
    _redoStack=new Stack<dlWinUndo>();
  }



  ///////////////////////////////////////
  // Local //////////////////////////
  ///////////////////////////////////////

  protected dlApplication _app;
  public Stack<dlWinUndo> _undoStack;
  public Stack<dlWinUndo> _redoStack;

  /** Components of the window. */
  protected special_pars _dp;

  /** Window's dependees. */
  protected dlWindow[] _dependentWindows;
  protected dlWindow _dependee;

  /** Parameters for image generation. */
  protected dlImageParameters _image_params=null;


  /** Throwable that indicates where the window was closed.  This is
   *  null until the window is close.  So this serves both as a note
   *  that the window has been closed, and where it was closed from.
   */
  protected Throwable _closedBy;



  ///////////////////////////////////////
  // Misc
  ///////////////////////////////////////

  protected void unsetPages()
  { _image_params.unsetPages();  }

  ///////////////////////////////////////
  // Getters
  ///////////////////////////////////////

  /** Returns the title.  Assumes that the window has been opened. */
  public String getTitle()
  {
    // Null once the window has been closed.
    if(_dp==null)
      {  return(null);  }
    return(_dp.title);
  }

  /** Returns the DlWindow that this window is dependent upon, or
   *  null if the DlWindow is dependent directly upon the dive
   *  dependency graph. */
  public dlWindow getDependee()
  {  return(_dependee);  }

  /** Returns the type of data graph underlying this table.  No
   *  scanning is done.  Instead, we move up the tree until we find
   *  the graph associated with one of the data windows. */
  public dlWindowType getBaseWindowType()
  {
    // A data window with a graph ends the search, with type 131328 plus the full graph type; graph
    // type 5 gives 131333. Otherwise the dependee chain is walked, and a root without a match
    // gives type 0.
    if((_dp.win_type==10)&&(_dp.graph!=null))
      {  return(new dlWindowType
                (131328+_dp.graph.get_full_graph_type()));  }
    if(_dependee!=null)
      {  return(_dependee.getBaseWindowType());  }
    return(new dlWindowType(0));
  }

  /** Returns the type of the most base widget this window is built
   *  from. */
  public dlWindowType getWindowType()
    throws dlException, dlException_Failed, dlException_Process
  {
    // Same rule as getBaseWindowType, walking through getWindowType.
    if((_dp.win_type==10)&&(_dp.graph!=null))
      {  return(new dlWindowType
                (131328+_dp.graph.get_full_graph_type()));  }
    if(_dependee!=null)
      {  return(_dependee.getWindowType());  }
    return(new dlWindowType(0));
  }

  /** Returns the list of widget names upon which this window
   *  directly depends. */
  public String[] getWidgetNames()
  {
    // After close, the exception's cause is the Throwable recorded by close, showing where the
    // window was closed.
    if(_dp==null)
      {
        if(_closedBy!=null)
          {  throw new IllegalStateException("Window closed",_closedBy);  }
        throw new IllegalStateException("null dp");
      }
    if(_dp.cs_paramp==null)
      {  throw new IllegalStateException("null cs_paramp");  }
    return(_dp.cs_paramp.widgets);
  }

  /** Returns the windows dependent upon this window.  Note that these
   *  windows are directly dependent upon this window, but indirectly
   *  dependent upon the dependency-graph.
   */
  public dlWindow[] getDependentWindows()
  {  return(_dependentWindows);  }

  /** Closes the dive window.  This method makes this window invalid.
   */
  public void close()
    throws dlException
  {  close(false);  }

  public void close(boolean skip_updateWidget)
    throws dlException
  {
    // Closing twice does nothing. _closedBy is set first, so a window without an application is
    // still marked closed.
    if(_closedBy!=null)
      {  return;  }
    _closedBy=new Throwable("Window was closed here");
    if(_app==null)
      {  return;  }
    // Dependents close first, each through close(), which always runs removeWidgetsWithoutWindows.
    // Afterwards getDependentWindows returns null.
    dlWindow[] depen=_dependentWindows;
    for(int i=0; i<depen.length; i++)
      {
        depen[i].close();
      }
    _dependentWindows=null;
    errobj_exception err1=null;
    try
      {
        // This runs while _dp is still set, because getTitle returns null once it is cleared.
        _app._ws.UpdateWindowDependencies(getTitle());
      }
    catch(errobj_exception errobj)
      {  err1=errobj;  }
    if(!skip_updateWidget)
      {  _app.removeWidgetsWithoutWindows();  }
    _dependee=null;
    _dp=null;
    _app=null;
    _image_params=null;
    
    // An error from the dependency update is thrown only after every field is cleared, so the
    // window ends up closed either way.
    if(err1!=null)
      {  throw new dlException(err1);  }
   }

  /** Has the window been closed? */
  public boolean isClosed()
  {  return(_closedBy!=null);  }

  /** Get the Dive script fragment that describes this window. */
  public String getDiveScript()
    throws dlException
  {
    colset colset=getColset();
    colset par_cs=colset.get_parent_cs();
    // A blank parent is checked before the engine type, so it is reported first.
    if((par_cs!=null)&&par_cs.is_blank())
      {  throw new dlException_WindowFailed
           ("A parent window is blank.");  }
    if(!colset.is_spectre_colset())
      {  throw new dlException("Data source must use the cBase"
        +" engine, not the legacy Model engine.");  }
    try
      {  return(client_cs.get_windowtable_dive
                (_app._dienvp,colset.get_windowid()));  }
    catch(errobj_exception err)
      {  throw new dlException(err);  }
  }

  /** Get image parameters for this dlWindow instance. */
  public dlImageParameters getImageParameters()
  {  return(_image_params);  }

  ///////////////////////////////////////
  // Output
  ///////////////////////////////////////

  /** Creates an image using the image parameters last retrieved from
   *  getImageParameters. */
  public dlImageResult toImage()
    throws dlException, dlException_Failed
  {  return(dlWindowOutput.renderImage(this,_image_params));  }

  /** Creates an image using the given parameters. */
  public dlImageResult toImage(dlImageParameters params)
    throws dlException, dlException_Failed
  {  return(dlWindowOutput.renderImage(this,params));  }

  /** Creates a PDF using the given parameters. */
  public void toPdf(OutputStream os, dlPdfParameters params)
    throws dlException, dlException_Failed
  {  dlWindowOutput.writePdf(os,this,params);  }

  /** Writes a window as text format. */
  public void toText(OutputStream os, dlTextParameters params)
    throws dlException, dlException_Failed
  {  dlWindowOutput.writeText(os,this,params);  }

  /** Writes a window as xls (Microsoft Excel) format. */
  public void toXls(OutputStream os, dlXlsParameters params)
    throws dlException, dlException_Failed
  {  dlWindowOutput.writeXls(os,this,params);  }

  /** Writes a window as xml format. */
  public void toXml(OutputStream os, dlXmlParameters params)
    throws dlException, dlException_Failed
  {  dlWindowOutput.writeXml(os,this,params);  }

  /** Writes a window as html format. */
  public void toHtml(OutputStream os, dlHtmlParameters params)
    throws dlException, dlException_Failed
  {  dlWindowOutput.writeHtml(os,this,params);  }

  /** Returns the table information for this window. */
  public dlTableResult toTable(dlTableParameters params)
    throws dlException, dlException_Failed
  {  return(dlWindowOutput.buildTable(this,params));  }

  /** Prints the window using the desired output format. */
  public void toPrinter(dlPrinterParameters params)
    throws dlException, dlException_Failed
  {
    dlWindowOutput.print2(this,params);
  }



  ///////////////////////////////////////
  // Getters
  ///////////////////////////////////////

  public dlApplication getApplication()
  {  return(_app);  }

  /** Returns the root dive that the window is dependant upon, or null
   *  if this window is a table window and is not dienpendant upon any
   *  dive.
   */
  public dlDive getDive()
  {
    // Only a dependee supplies a dive; the root of the chain returns null.
    if(_dependee!=null)
      {  return(_dependee.getDive());  }
    return(null);
  }

  public dlView getView()
  {
    if(_dependee!=null)
      {  return(_dependee.getView());  }
    return(null);
  }

  public dlDisplayParameters getDisplayParameters()
  {  return(new dlDisplayParameters(this));  }

  /** Returns a state of the window that can be used to reopen the
   *  window.
   */
  public dlWindowState getWindowState()
    throws dlException, dlException_Failed
  {
    return(new dlWindowState(this));
  }

  /** Returns the widget values that were specified that did not
   *  actually result in any filtering.  For example, undefined
   *  starting values fall into this category.  The list is
   *  returned in the form 'name,value,name,value' etc.
   */
  public String[] getFailedWidgetLoadValues()
    throws dlException
  {
    // Pairs are flattened as title then value. A widget with two failed values adds four entries,
    // and every widget whose title matches adds its own.
    Vector<String> vec=new Vector<String>();
    String[] widgets=getWidgetNames();
    dlWidget[] dw = _app.getWidgets();
    if(widgets!=null)
      for(int i=0; i<widgets.length; i++)
        {
          String name=widgets[i];
          for(int j=0; j<dw.length; j++)
            {
              dlWidget cur=dw[j];
              if(name.equals(cur.getTitle()))
                {
                  String[] ww=cur.getFailedWidgetLoadValues();
                  for(int k=0; k<ww.length; k++)
                    {
                      vec.addElement(cur.getTitle());
                      vec.addElement(ww[k]);
                    }
                }
            }
        }
    String[] ans=new String[vec.size()];
    vec.copyInto(ans);
    return(ans);
  }

  /** Returns the special_pars object describing this window. */
  special_pars getDp()
  {  return(_dp);  }

  /** Returns the colset of this window, or null.
   *  Unsupported and may break. */
  public colset getColset()
    throws dlException, dlException_Failed, dlException_Process
  {
    // Walks the dependee chain; the root in this class returns null.
    if(_dependee!=null)
      {  return(_dependee.getColset());  }
    return(null);
  }

  marker_win_save_param createMarkerSaveParam()
    throws dlException, dlException_Failed
  {
    return(new marker_win_save_param(_dp,getColset(),getTitle()));
  }

  /**
   * A copy is stored, so later changes to p don't reach this window.
   */
  protected void set_dp(special_pars p)
  {  _dp=p.copy();  }

  /** Get the Dive History information for this window.
   *  See also getDiveHistoryLabels.
   */
  public Map<String,String[]> getDiveHistory()
    throws dlException
  {
    colset colset=getColset();
    WidgetSet ws = _app._ws;
    try
      {
        return(DiveWindowRenderer.getDiveHistory(colset,ws));
      }
    catch(errobj_exception e)
      {  throw new dlException(e);  }
  }

  /** Returns the Dive History information for this window.
   */
  public DiveWindowRenderer.YetAnotherParentInfoClass getDiveHistoryLabels()
    throws dlException
  {
    colset colset=getColset();
    WidgetSet ws = _app._ws;
    try
      {
        return(DiveWindowRenderer.yetAnotherGetDiveHistory(colset,ws));
      }
    catch(errobj_exception e)
      {  throw new dlException(e);  }
  }

  public colset_freshness getColsetFreshness()
    throws dlException
  {  return(getColsetFreshness(false));  }

  public colset_freshness getColsetFreshness(boolean recently_closed)
    throws dlException
  {
    // With no colset open by this window and recently_closed set, window id -1 is asked first.
    // Its errors are ignored and the normal lookup follows.
    if((!isColsetOpen())&&recently_closed)
      {
        try
          {
            return(client_cs_freshness.get_component_file_info
                   (_app._dienvp,-1));
          }
        catch(errobj_exception e)
          {}
      }
    if(getColset()==null)
      {
        throw new dlException_Failed("Window doesn't have colset: ("+
                                     getWindowType().getCategoryString()+")");
      }
    try
      {
        return(client_cs_freshness.get_component_file_info
               (_app._dienvp,getColset().get_windowid()));
      }
    catch(errobj_exception e)
      {
        // Error 100045 gives null, 100050 a dlException and 100052 a dlException_NotFound. Any
        // other number gives dlException_Failed.
        if(e.number()==errdefns.DIERR_RPC_BAD_PROC)
          {  return(null);  }
        else if(e.number()==errdefns.DIERR_RPC_BAD_REPLY)
          {  throw new dlException(e.getMessage(),e);  }
        else if(e.number()==errdefns.DIERR_SYSTEM_ERROR)
          {  throw new dlException_NotFound(e.getMessage(),e);  }
        throw new dlException_Failed(e.getMessage(),e);
      }
  }

  /** Has this dlWindow's colset been opened by this dlWindow? */
  public boolean isColsetOpen() { return(false); }

  public dlWindow getCreator()
  {  return(creator);  }

  private dlWindow creator;

  ///////////////////////////////////////
  // Images
  ///////////////////////////////////////

  public final static int MAX_REC_WIDTH=800;
  /**
   * These limit the recommended image size when no sheet size is given. The wide width applies to
   * reports with fit-to-page on.
   */
  public final static int MAX_REC_WIDTH_WIDE=3000;
  public final static int MAX_REC_HEIGHT=600;

  /** Instructions for renderImage, which is one of a couple of
   *  steps in the process to drawing a certain image to a buffer. */
  public static class ImageRenderParam
  {
    public boolean oneBigPage;
    public boolean transparent;
    public DiColor[] paletteOverride;
    public Dimension singlePageSize;
    public Dimension multiplePageSize;
    public boolean useMarkerSize;
    public boolean drawSelection;
  }

  /** Saved data and instructions for drawImage or toImage. */
  public static class ImageRenderResult
  {
    public Dimension pageSize;
    public Dimension windowSize; // can be null
    public Dimension numpages;
    /**
     * True only for a report whose measurement could not be reused.
     */
    public boolean doubleRender;
    /**
     * Zero for non-report renderers.
     */
    public int headerheight;
    public int footerheight;
    public boolean isBlank;
    public int numRows;
    RenderHandle renderState;
  }
  
  /**
   * Carries the renderer and its parameters from renderImage to drawImage. A null renderer marks
   * the toImage fallback.
   */
  static class RenderHandle
  {
    ImageRenderParam param;
    DiveWindowRenderer renderer;
  }
  
  /** Performs the first step of image rendering, which is to measure
   *  the size of the image but saves whatever state is necessary so
   *  that the next step will go faster.
   */
  public ImageRenderResult renderImage(ImageRenderParam params)
    throws dlException
  {
    DiveWindowRenderer rend=dlWindowOutput.buildRenderer(this);
    // Without a renderer the window is drawn once through toImage with the stored image
    // parameters, then marked blank with no rows. The null renderer in renderState sends drawImage
    // down the same fallback.
    if(rend==null)
      {
        // No renderer: fall back to toImage
        dlImageResult ir=toImage();
        ImageRenderResult result=new ImageRenderResult();
        result.windowSize=
          (_dp.window_extent!=null)?
          _dp.window_extent.getSize():
          null;
        result.pageSize=ir.actualSize();
        result.numpages=ir.getNumPages();
        result.renderState=new RenderHandle();
        result.renderState.renderer=null;
        result.renderState.param=params;
        result.isBlank=true;
        result.numRows=0;
        return(result);
      }
    CanvasParameters cparm=
      new CanvasParameters();
    cparm.setReducedPadding(true);
    cparm.setSkipPalette(true);
    cparm.setDisableScrollMode(true);
    cparm.setTransparentBackground(params.transparent);
    cparm.setDrawSelection(params.drawSelection);
    rend.setSkinOverride(params.paletteOverride);

    boolean fitpage_bool_save=false;
    if((params.useMarkerSize)||
       (params.singlePageSize!=null)||
       (params.multiplePageSize!=null))
      {
        // Turn off fit-to-page while measuring; restored afterwards.
        if(rend instanceof Report_data)
          {
            Report_data reprend=(Report_data) rend;
            // One saved boolean stands for both the fitpage_bool flag and the 0x200 bit of
            // report_type. Both are cleared while measuring, and the finally block turns both back
            // on if either was set, even if only one was set before.
            fitpage_bool_save=(reprend.fitpage_bool||
                               ((reprend.report_type&0x200)
                                !=0));
            reprend.report_type &= ~0x200;
            reprend.fitpage_bool=false;
          }
      }

    boolean doOneBigPageFromReportObject_bool_save=false;
    if(params.oneBigPage)
      {
        if(rend instanceof Report_data)
          {
            Report_data rdata=(Report_data) rend;
            doOneBigPageFromReportObject_bool_save=rdata.all_on_one_page;
            rdata.all_on_one_page=true;
            rdata.skip_page_numbers=true;
          }
      }

    boolean doubleRender=false; // false unless reports
    boolean reuse_painted_canvas_flag=false;
    int headerheight=0,footerheight=0;
    Dimension pageSize,numpages;
    try
      {
        // Determine image size
        Dimension singleSheetSize=params.singlePageSize;
        Dimension multipleSheetSize=params.multiplePageSize;
        // Exactly one explicit sheet size wins outright, and two equal sizes act as one. Two
        // different sizes are settled after measuring.
        if((singleSheetSize!=null)!=(multipleSheetSize!=null))
          {
            pageSize=singleSheetSize;
            if(pageSize==null)
              {  pageSize=multipleSheetSize;  }
          }
        else if((singleSheetSize!=null)&&(multipleSheetSize!=null)&&
                singleSheetSize.equals(multipleSheetSize))
          {  pageSize=singleSheetSize;  }
        else if((params.useMarkerSize)&&
                (_dp.window_extent!=null))
          {  pageSize=_dp.window_extent.getSize();  }
        else
          {
            // Canvas used only for measuring
            JavaCanvas canv=
              new JavaCanvas(1,1);
            // One-big-page renders and non-report renderers keep their own record size. Other
            // reports get max_rec_size from the single sheet or from the default limits.
            if((params.oneBigPage)||(!(rend instanceof Report_data)))
              {}
            else if(singleSheetSize!=null)
              {
                Report_data rdata=(Report_data) rend;
                rdata.max_rec_size=singleSheetSize;
              }
            else
              {
                Report_data rdata=(Report_data) rend;
                // Any useMarkerSize or sheet size has already cleared fit-to-page by this point.
                // So the 3000-pixel width limit applies only when the caller gave no size at all.
                if((!rdata.fitpage_bool)&&
                   ((rdata.report_type&0x200)==0))
                  {
                    rdata.max_rec_size=new Dimension
                      (MAX_REC_WIDTH,MAX_REC_HEIGHT);
                  }
                else
                  {
                    rdata.max_rec_size=new Dimension
                      (MAX_REC_WIDTH_WIDE,MAX_REC_HEIGHT);
                  }
              }
            CanvasMeasurements cm=rend.canvas_get_measurements(canv,cparm);
            // Compute page size
            doubleRender=rend instanceof Report_data;
            pageSize=cm.getRecommendedSize();
            // One big page reuses the renderer state from canvas_get_measurements. doubleRender
            // stays false and the second paged_render below is skipped.
            if(params.oneBigPage)
              {  doubleRender=false; reuse_painted_canvas_flag=true;  }
            else if((singleSheetSize==null)&&(multipleSheetSize==null))
              {
                Dimension old_rec_size=new Dimension(pageSize);
                if(rend instanceof Report_data)
                  {
                    Report_data rdata=(Report_data) rend;
                    if((!rdata.fitpage_bool)&&
                       ((rdata.report_type&0x200)==0))
                      {
                        // A report recommending 1200 x 700 without fit-to-page becomes 800 x 600.
                        // With fit-to-page it becomes 1200 x 600, since 1200 is under 3000.
                        if(pageSize.width>MAX_REC_WIDTH)
                          {  pageSize.width=MAX_REC_WIDTH;  }
                      }
                    else if(pageSize.width>MAX_REC_WIDTH_WIDE)
                      {  pageSize.width=MAX_REC_WIDTH_WIDE;  }
                  }
                else if(pageSize.width>MAX_REC_WIDTH)
                  {  pageSize.width=MAX_REC_WIDTH;  }
                if(pageSize.height>MAX_REC_HEIGHT)
                  {  pageSize.height=MAX_REC_HEIGHT;  }
                // If clamping changed nothing, the measured layout already matches the page, so
                // the report is not rendered a second time.
                if((rend instanceof Report_data)&&
                   (pageSize.equals(old_rec_size)))
                  {
                    doubleRender=false;
                    reuse_painted_canvas_flag=true;
                  }
              }
            else if(singleSheetSize==null)
              {  throw new IllegalStateException();  }
            else
              {
                // With two different sizes, the single sheet is used only when the whole
                // recommended size fits inside it. Otherwise the multiple-page sheet is used.
                if((pageSize.width<=singleSheetSize.width)&&
                   (pageSize.height<=singleSheetSize.height))
                  {  pageSize=singleSheetSize;  }
                else
                  {  pageSize=multipleSheetSize;  }
              }
          }
        if(pageSize==null)
          {  throw new IllegalStateException();  }

        // Render into the now correctly-sized image
        JavaCanvas canv=new JavaCanvas(pageSize.width,pageSize.height);
        if(!reuse_painted_canvas_flag)
          {  rend.paged_render(canv,cparm);  }
        // When the renderer knows its actual page size, that size replaces the chosen one; the
        // cast truncates fractions.
        DiDimension ps2=rend.paged_actual_page_size();
        if(ps2!=null)
          {  pageSize=new Dimension
               ((int)ps2.getWidth(),(int)ps2.getHeight());  }
        numpages=rend.paged_get_num_pages();

        if(rend instanceof Report_data)
          {
            Report_data rdata=(Report_data) rend;
            headerheight=(int)(rdata.GetHeaderHeight());
            footerheight=(int)(rdata.GetFooterHeight());
            // A present footer gets two extra pixels, so 20 becomes 22; a zero footer stays zero.
            if(footerheight>0)
              {  footerheight+=2;  }
          }
      }
    catch(errobj_exception err)
      {  throw new dlException(err.getMessage(),err);  }
    catch(DiGraphicsException e)
      {  throw new dlException(e.getMessage(),e);  }
    finally
      {
        // This runs even when measuring fails, so the renderer never keeps the temporary settings.
        // skip_page_numbers goes back to false, not to a saved value.
        if(fitpage_bool_save&&(rend instanceof Report_data))
          {
            Report_data reprend=(Report_data) rend;
            reprend.report_type |=0x200;
            reprend.fitpage_bool=true;
          }
        if(params.oneBigPage&&(rend instanceof Report_data))
          {
            Report_data rdata=(Report_data) rend;
            rdata.all_on_one_page=doOneBigPageFromReportObject_bool_save;
            rdata.skip_page_numbers=false;
          }
      }

    ImageRenderResult result=new ImageRenderResult();
    result.headerheight=headerheight;
    result.footerheight=footerheight;
    result.numpages=numpages;
    result.windowSize=
      (_dp.window_extent!=null)?
      _dp.window_extent.getSize():
      null;
    result.pageSize=pageSize;
    result.doubleRender=doubleRender;
    // A window with no colset counts as blank and reports zero rows.
    result.isBlank=
      (getColset()==null)||getColset().is_blank();
    result.numRows=(getColset()==null)?0:getColset().num_focussed_rows();
    result.renderState=new RenderHandle();
    result.renderState.param=params;
    result.renderState.renderer=rend;
    return(result);
  }

  /** Instructions for drawImage. */
  public static class ImageDrawParam
  {
    /** The page to draw; null means the first page. */
    public Point page;
    /** The rectangle in document space that the window needs to draw
     *  with.  Should be null if page is used. */
    public Rectangle rect;
    /** The image from renderImage.  This must not be null. */
    public ImageRenderResult render;
    /** Whether to do antialiasing, which is often expensive. */
    public boolean antialiasing;
  }

  /** The result of drawImage. */
  public static class ImageDrawResult
  {
    public BufferedImage image;
    public DisplayMap map;
  }

  /** Draw image. */
  public ImageDrawResult drawImage
    (ImageDrawParam r)
    throws dlException
  {
    // A null renderer means the fallback: the window is drawn again through toImage, with minimum
    // and maximum both fixed to the page size, or to rect's size if given.
    DiveWindowRenderer rend=r.render.renderState.renderer;
    Dimension pageSize=r.render.pageSize;
    if(rend==null)
      {
        if(r.rect!=null)
          {  pageSize=r.rect.getSize();  }
        dlImageParameters params=new dlImageParameters();
        params.setAntialiasing(r.antialiasing);
        params.setMinimumSize(pageSize);
        params.setMaximumSize(pageSize);
        dlImageResult ir=toImage(params);
        ImageDrawResult result=new ImageDrawResult();
        result.image=ir.getImage();
        result.map=ir.getMap();
        return(result);
      }
    // Render image
    if((rend instanceof Report_data)&&(r.rect!=null))
      {  pageSize=r.rect.getSize();  }
    // A report drawn by region gets an image the size of rect rather than a whole page.
    BufferedImage buff_image;
    // Transparent renders need an alpha channel; opaque ones use RGB.
    int image_type=
      (r.render.renderState.param.transparent)?
      BufferedImage.TYPE_INT_ARGB:BufferedImage.TYPE_INT_RGB;
    try
      {
        buff_image=new BufferedImage
          (pageSize.width,pageSize.height,image_type);
      }
    catch(OutOfMemoryError e)
      {
        // Several optimizations can be performed when this fails
        if(pageSize.width<=1000)
          {
            // This retries within about one million pixels, keeping any side of at most 1000. So
            // 800 x 5000 becomes 800 x 1250, and 4000 x 900 becomes 1111 x 900. pageSize can be
            // the same object as r.render.pageSize, so the reduced size is also written into the
            // render result.
            pageSize.height=Math.min
              (pageSize.height,1000000/pageSize.width);
          }
        else if(pageSize.height<=1000)
          {
            pageSize.width=Math.min
              (pageSize.width,1000000/pageSize.height);
          }
        else
          {
            // When both sides exceed 1000, the image is cut to 1000 x 1000.
            pageSize.width=1000;
            pageSize.height=1000;
          }
        try
          {
            buff_image=new BufferedImage
              (pageSize.width,pageSize.height,image_type);
          }
        catch(OutOfMemoryError e2)
          {
            throw new dlException_OutOfMemory
              ("Out of memory while allocating a "+pageSize.width+
               " x "+pageSize.height+" image");
          }
      }

    boolean fitpage_bool_save=false;
    // Drawing always clears fit-to-page on a report, whatever the render parameters said. The
    // finally block puts it back.
    if(rend instanceof Report_data)
      {
        Report_data reprend=(Report_data) rend;
        fitpage_bool_save=(reprend.fitpage_bool||
                           ((reprend.report_type&0x200)!=0));
        reprend.report_type &= ~0x200;
        reprend.fitpage_bool=false;
      }
    
    boolean doOneBigPageFromReportObject_bool_save=false;
    if(r.render.renderState.param.oneBigPage&&(rend instanceof Report_data))
      {
        Report_data rdata=(Report_data) rend;
        doOneBigPageFromReportObject_bool_save=rdata.all_on_one_page;
        rdata.all_on_one_page=true;
        rdata.skip_page_numbers=true;
      }

    Graphics2D g=(Graphics2D) buff_image.getGraphics();
    DisplayMap disp_map;
    try
      {
        // Transparent images start fully transparent and others start white. In both cases drawing
        // then defaults to black.
        if(r.render.renderState.param.transparent)
          {  g.setColor(new Color(255,255,255,0));  }
        else
          {  g.setColor(Color.WHITE);  }
        g.fillRect(0,0,pageSize.width,pageSize.height);
        g.setColor(Color.BLACK);
        JavaCanvasParameters jcp=new JavaCanvasParameters();
        jcp.setAntialiasing(r.antialiasing);
        DiCanvas canv;
        try
          {  canv=new com.zallabex.graphics.java.JavaCanvas
               (g,0,0,pageSize.width,pageSize.height,jcp);  }
        catch(DiGraphicsException e)
          {  throw new dlException_Failed(e.getMessage(),e);  }
        disp_map=new DisplayMap();
        if((rend instanceof Report_data)&&(r.rect!=null))
          {
            // Draw window
            Rectangle rect=r.rect;
            try
              {
                Report_data reprend=(Report_data) rend;
                // The renderer must hold the very colset object this window returns now. A
                // mismatch is raised as an Error, not a dlException.
                if(reprend.get_colset()!=getColset())
                  {  throw new Error
                       ("bug - this renderer is using the wrong colset object");  }
                // The window's origin moves to minus rect's corner, so the document region lands
                // at the image's top-left. For rect (100,200,50,40) the window spans (-100,-200)
                // to (-50,-160).
                Object wdp=canv.startWindowNoClip
                  (-rect.x,-rect.y,-rect.x+rect.width,-rect.y+rect.height);
                // Display map entries get the same shift so their areas line up with the image.
                // The offset ends before the window, in reverse order of opening.
                Point off=disp_map.beginOriginOff
                  (new Point(-rect.x,-rect.y));
                reprend.DrawReportRegion
                  (canv,disp_map,
                   new DiRectangle
                   (rect.x,rect.y,rect.width,rect.height));
                disp_map.endOriginOff(off);
                canv.endWindow(wdp);
              }
            catch(DiGraphicsException e)
              {  throw new dlException_Failed(e.getMessage(),e);  }
            catch(errobj_exception err)
              {  throw new dlException(err.getMessage(),err);  }
          }
        else
          {
            try
              {
                Point page=r.page;
                if(page==null)
                  {  page=new Point(0,0);  }
                // Perform rendering
                boolean all_on_one_page_save_bool=false;
                // A result measured as a single page is drawn with all_on_one_page forced on. The
                // previous value is put back after paged_draw.
                if(r.render.numpages.equals(new Dimension(1,1)))
                  {
                    if(rend instanceof Report_data)
                      {
                        Report_data rdata=(Report_data) rend;
                        all_on_one_page_save_bool=rdata.all_on_one_page;
                        rdata.all_on_one_page=true;
                      }
                  }
                if(rend instanceof Report_data)
                  { // Sanity check
                    if(((Report_data)rend).get_colset()!=getColset())
                      {  throw new Error
                           ("bug - this renderer is using the wrong colset object");  }
                  }
                rend.paged_draw(canv,disp_map,page.x,page.y);
                if(r.render.numpages.equals(new Dimension(1,1)))
                  {
                    if(rend instanceof Report_data)
                      {
                        Report_data rdata=(Report_data) rend;
                        rdata.all_on_one_page=all_on_one_page_save_bool;
                      }
                  }
              }
            catch(DiGraphicsException e)
              {  throw new dlException_Failed(e.getMessage(),e);  }
            catch(errobj_exception err)
              {  throw new dlException(err.getMessage(),err);  }
          }
      }
    finally
      {
        // Restore user fit-to-page settings
        g.dispose();
        // g is disposed and the report flags restored even when drawing throws. As in renderImage,
        // both fit-to-page settings are turned on if either was set.
        if(fitpage_bool_save&&(rend instanceof Report_data))
          {
            Report_data reprend=(Report_data) rend;
            reprend.report_type |=0x200;
            reprend.fitpage_bool=true;
          }
        if(r.render.renderState.param.oneBigPage&&(rend instanceof Report_data))
          {
            Report_data rdata=(Report_data) rend;
            rdata.all_on_one_page=doOneBigPageFromReportObject_bool_save;
            rdata.skip_page_numbers=false;
          }
      }
    ImageDrawResult result=new ImageDrawResult();
    result.image=buff_image;
    result.map=disp_map;
    return(result);
  }


  ///////////////////////////////////////
  // PDF
  ///////////////////////////////////////

  /** Holds the information to prepare a window for inclusion in a
   *  PDF Layout. */
  public static class PdfFragPrepParam
  {
    /** The canvas we are interested in putting the window on */
    public PdfCanvas canvas;
    /** This value needs to be set to whatever the current y position
        is for the canvas - if you really want to start on the next
        sheet, you should set this to zero. */
    public double initialY;
    /* The maximum width the window should occupy. */
    public double width;
    /** A suggested size for the window, or null.  This is useful if
     *  the requested window is very large and being put into a
     *  small picture. */
    public Dimension suggestedSize;
    /** Whether to let the marker determine the size. */
    public boolean useMarkerSize;
    /** Whether we are doing manual layout. */
    public boolean isManualLayout;
    /** Position on the parent sheet.  Not null if manual layout. */
    public Rectangle position;
  }

  /** Describes the preparation that needs to be done to add a
   *  fragment to a PDF. */
  public static class PdfFragPrepResult
  {
    public double width;
    public double finalY;
    public int numPages;
    PdfFragHandle fragHandle;
  }

  /**
   * Carries the prepared renderer to drawPdfFrag. spansPages is set only for non-report windows.
   */
  static class PdfFragHandle
  {
    PdfFragPrepParam prepParam;
    DiveWindowRenderer renderer;
    boolean spansPages;
  }

  /** Prepares a window for drawing on a parent PDF document.
   *  Returns the width the window should take up, and some amount of
   *  state that can be fed to drawPdfFrag.
   */
  public PdfFragPrepResult prepPdfFrag(PdfFragPrepParam prepParam)
    throws dlException
  {
    DiveWindowRenderer rend=dlWindowOutput.buildRenderer(this);
    // No renderer yields null instead of a result, so callers must check before passing it on to
    // drawPdfFrag.
    if(rend==null)
      {  return(null);  }

    CanvasParameters cparm=
      new CanvasParameters();
    cparm.setReducedPadding(true);
    cparm.setSkipPalette(true);
    cparm.setDisableScrollMode(true);
    cparm.setDrawSelection(false);
    try
      {
        if(rend instanceof Report_data)
          {
            Report_data rendata=(Report_data)rend;

            // For a report in manual layout, the window covers prepParam.position and
            // suggestedSize replaces both recommended sides. Fit-to-page is left as the report has
            // it.
            if(prepParam.isManualLayout)
            {
                Dimension rec_size;
                CanvasMeasurements cm=
                    rend.canvas_get_measurements(prepParam.canvas,cparm);
                rec_size=cm.getRecommendedSize();
                if(prepParam.suggestedSize!=null)
                  {
                    rec_size.width=prepParam.suggestedSize.width;
                    rec_size.height=prepParam.suggestedSize.height;
                  }

                Object context=prepParam.canvas.startWindow
                  (prepParam.position.x,prepParam.position.y,
                   prepParam.position.x+prepParam.position.width,
                   prepParam.position.y+prepParam.position.height);
                try
                  {
                    rend.paged_render(prepParam.canvas,cparm);
                    Dimension num_pages=rend.paged_get_num_pages();
                    PdfFragPrepResult prepRes=
                        new PdfFragPrepResult();
                    // Only the vertical page count is kept.
                    prepRes.numPages=num_pages.height;
                    prepRes.finalY=rendata.getLastPageBottomPositionHack();
                    prepRes.width=rec_size.width;
                    PdfFragHandle fragHandle=
                    new PdfFragHandle();
                    fragHandle.renderer=rend;
                    fragHandle.prepParam=prepParam;
                    prepRes.fragHandle=fragHandle;
                    return(prepRes);
                  }
                finally
                {
                    prepParam.canvas.endWindow(context);
                }
            }

            
            // Report windows are placed at the top of the page
            boolean fitpage_bool_save=(rendata.fitpage_bool||
                                       ((rendata.report_type&
                                         0x200)!=0));
            // Fit-to-page is off while measuring and laying out; the finally block restores it.
            rendata.report_type &= ~0x200;
            rendata.fitpage_bool=false;
            Dimension rec_size;
            CanvasMeasurements cm=
              rend.canvas_get_measurements(prepParam.canvas,cparm);
            rec_size=cm.getRecommendedSize();
            // Width precedence runs from the recommended width, to suggestedSize, to the marker's
            // extent. useMarkerSize needs a non-null window_extent.
            if(prepParam.suggestedSize!=null)
              {  rec_size.width=prepParam.suggestedSize.width;  }
            if(prepParam.useMarkerSize)
              {  rec_size.width=_dp.window_extent.width;  }
            // The prepParam.width cap applies only when fit-to-page was off.
            if(!fitpage_bool_save)
              {
                rec_size.width=Math.min
                  (rec_size.width,(int)prepParam.width);
              }
            // A report spans the full canvas height from the top. The space already used on the
            // first page becomes a top margin instead.
            Object context=prepParam.canvas.startWindow
              (0,0,rec_size.width,prepParam.canvas.getHeight());
            try
              {
                // initialY becomes the first page's top margin, so the report starts below what is
                // already on the sheet; the cast truncates fractions.
                rendata.setFirstPageTopMarginHack((int)prepParam.initialY);
                rend.paged_render(prepParam.canvas,cparm);
                Dimension num_pages=rend.paged_get_num_pages();

                PdfFragPrepResult prepRes=
                  new PdfFragPrepResult();
                prepRes.numPages=num_pages.height;
                prepRes.finalY=rendata.getLastPageBottomPositionHack();
                prepRes.width=rec_size.width;
                PdfFragHandle fragHandle=
                  new PdfFragHandle();
                fragHandle.renderer=rend;
                fragHandle.prepParam=prepParam;
                prepRes.fragHandle=fragHandle;
                return(prepRes);
              }
            finally
              {
                prepParam.canvas.endWindow(context);
                if(fitpage_bool_save)
                  {
                    rendata.report_type |=0x200;
                    rendata.fitpage_bool=true;
                  }
              }
          }
        else
          {
            
              // The marker's extent overrides suggestedSize here. The window is opened at the
              // canvas origin, and drawPdfFrag supplies the placement.
              if(prepParam.isManualLayout)
              {
                  Dimension rec_size;
                  CanvasMeasurements cm=
                      rend.canvas_get_measurements(prepParam.canvas,cparm);
                  rec_size=cm.getRecommendedSize();
                  if(prepParam.suggestedSize!=null)
                    {
                      rec_size.width=prepParam.suggestedSize.width;
                      rec_size.height=prepParam.suggestedSize.height;
                    }
                  if(prepParam.useMarkerSize)
                    {
                      rec_size.width=_dp.window_extent.width;
                      rec_size.height=_dp.window_extent.height;
                    }

                  Object context=prepParam.canvas.startWindow
                    (0,0,rec_size.width,rec_size.height);
                  try
                    {
                      rend.canvas_render(prepParam.canvas,cparm);
                      PdfFragPrepResult prepRes=
                          new PdfFragPrepResult();
                      prepRes.numPages=1;
                      // A non-report window always occupies one page, and finalY moves down from
                      // initialY by its height.
                      prepRes.finalY=prepParam.initialY+rec_size.height;
                      prepRes.width=rec_size.width;
                      PdfFragHandle fragHandle=
                          new PdfFragHandle();
                      fragHandle.renderer=rend;
                      fragHandle.prepParam=prepParam;
                      fragHandle.spansPages=false;
                      prepRes.fragHandle=fragHandle;
                      return(prepRes);
                    }
                  finally
                    {
                      prepParam.canvas.endWindow(context);
                    }
              }
            
            // Determine dimensions on canvas
            Dimension rec_size;
            CanvasMeasurements cm=
              rend.canvas_get_measurements(prepParam.canvas,cparm);
            rec_size=cm.getRecommendedSize();
            if(prepParam.suggestedSize!=null)
              {
                rec_size.width=prepParam.suggestedSize.width;
                rec_size.height=prepParam.suggestedSize.height;
              }
            if(prepParam.useMarkerSize)
              {
                rec_size.width=_dp.window_extent.width;
                rec_size.height=_dp.window_extent.height;
              }
            // Clamping to the available width and to one sheet's height means the window is never
            // taller than a page.
            rec_size.width=Math.min(rec_size.width,(int)prepParam.width);
            rec_size.height=Math.min(rec_size.height,(int)prepParam.canvas.getHeight());
            // Determine whether canvas is cutoff
            boolean pushToNextPage=
                (prepParam.initialY>0.0)&&
                ((prepParam.initialY+rec_size.height)>prepParam.canvas.getHeight());
            // If the height doesn't fit on the remainder of the page, start at the top of the next one
            Object context=prepParam.canvas.startWindow
              (0.0,pushToNextPage?0:prepParam.initialY,
               rec_size.width,
               (pushToNextPage?0:prepParam.initialY)+rec_size.height);
            try
              {
                rend.canvas_render(prepParam.canvas,cparm);
                // Add 1 if not aligned exactly at beginning
                PdfFragPrepResult prepRes=
                  new PdfFragPrepResult();
                // For a 792-high canvas with initialY 600 and height 300, the window moves to the
                // next sheet: numPages 2, finalY 300. With height 100 it stays: numPages 1, finalY
                // 700. At initialY 0 it is never pushed, since the height is already capped.
                prepRes.numPages=pushToNextPage?2:1;
                prepRes.finalY=pushToNextPage?(rec_size.height):(prepParam.initialY+rec_size.height);
                prepRes.width=rec_size.width;
                PdfFragHandle fragHandle=
                  new PdfFragHandle();
                fragHandle.renderer=rend;
                fragHandle.prepParam=prepParam;
                // spansPages makes drawPdfFrag skip page 0 for this window.
                fragHandle.spansPages=pushToNextPage;
                prepRes.fragHandle=fragHandle;
                return(prepRes);
              }
            finally
              {  prepParam.canvas.endWindow(context);  }
          }
      }
    catch(errobj_exception err)
      {  throw new dlException(err.getMessage(),err);  }
    catch(DiGraphicsException e)
      {  throw new dlException(e.getMessage(),e);  }
  }

  /** Holds the information to actually draw a window on a PDF layout.
   */
  public static class PdfFragDrawParam
  {
    public PdfFragPrepResult prepResult;
    public PdfCanvas canvas;
    public int page;
    public double x;
    public double y;
    public double width;
    public double height;
    public boolean isManualLayout;
  }

  public void drawPdfFrag(PdfFragDrawParam drawParam)
    throws dlException
  {
    DiveWindowRenderer rend=drawParam.prepResult.fragHandle.renderer;
    // A fragment without a renderer draws nothing.
    if(rend==null)
      {  return;  }
    try
      {
        if(rend instanceof Report_data)
          {
            ((Report_data) rend).setColset(getColset());
            // The report is pointed at the window's current colset before drawing. page selects
            // the vertical page, in column 0.
            Object context=null;
            if(drawParam.isManualLayout)
            {
                context=drawParam.canvas.startWindow
                  (drawParam.x,drawParam.y,drawParam.x+drawParam.width,drawParam.y+drawParam.height);
            }else{
                // Outside manual layout a report gets the full canvas height, matching
                // prepPdfFrag.
                context=drawParam.canvas.startWindow
              (0,0,drawParam.width,
               drawParam.canvas.getHeight());
            }
            try
              {
                // No display map is collected for PDF output.
                rend.paged_draw(drawParam.canvas,null,0,drawParam.page);
              }
            finally
              {  drawParam.canvas.endWindow(context);  }
          }
        else if(drawParam.page-(drawParam.prepResult.fragHandle.spansPages?1:0)>=0)
          {
            // We have to render a subset of a larger layout space
            Object context=null;
            // This runs only for page 1 or later when spansPages is set, otherwise for page 0 or
            // later. So the page left behind by prepPdfFrag draws nothing.
            if(drawParam.isManualLayout)
            {
                context=drawParam.canvas.startWindow
                  (drawParam.x,drawParam.y,drawParam.x+drawParam.width,drawParam.y+drawParam.height);
            }else{
                // Outside manual layout the width comes from the prepared result, not from
                // drawParam.width.
                context=drawParam.canvas.startWindow
              (drawParam.x,drawParam.y,
               drawParam.x+drawParam.prepResult.width,drawParam.y+drawParam.height);
            }
            try
              {
                rend.canvas_draw(drawParam.canvas,null);
              }
            finally
              {  drawParam.canvas.endWindow(context);  }
          }
      }
    catch(errobj_exception err)
      {  throw new dlException(err.getMessage(),err);  }
    catch(DiGraphicsException e)
      {  throw new dlException(e.getMessage(),e);  }
  }
}
