package com.zallabex.display;

import com.zallabex.graphics.DiColor;
import com.zallabex.om.errobj_exception;
import com.zallabex.report.ReporterMap;

import java.util.Map;

/** provide a way for displays to do a data draw and a draw of table cells by themselves */
public interface TableRenderer {
  
  /** do any preparation needed for the table render. This should be called before the layout 
   * as it may adjust column widths */
  public void table_render(TableParameters tableParms) throws errobj_exception;
  
  /** render just the cell data and their decorations, returns a description of the resulting
   * table layout. */
  public TableResults table_draw() throws errobj_exception;
  
  /** explain table layout a bit to client */
  public static interface TableResults {
    
    /**
     * Whole-table count; data and header counts are reported separately below.
     */
    public int getRowCount();
    
    public int getColumnCount();
    
    public int getDataRowCount();
    
    public int getDataColumnCount();
    
    public int getHeaderRowCount();
    
    public int getHeaderColumnCount();
    
    /** number of header lines in row */
    public int getHeaderRowLines(int row);
    
    /** in display points */
    public int getColumnWidth(int col);
    
    /** returns the logical value of cell */
    public Object getDataValue(int row, int col);
    
    /** returns data characteristics for this cell */
    public String getDataString(int row, int col);
    
    /** color and format for this cell */
    public DiColor getDataColor(int row, int col);
    public String getDataFormat(int row, int col);

    /** drill information */
    public Map<String,String[]> getDiveHistory();
    public String[] getRowDiveKeys();
    public String[] getColumnDiveKeys();
    public String[] getDiveKeys();
    public String[] getRowDiveValues(int row);
    public String[] getColumnDiveValues(int col);
    /**
     * Takes a column index, like getColumnWidth.
     */
    public int getColumnNextSortDirection(int column);
    public String[] getDiveValues(int row, int col);

    public boolean isFlipped();

    /** for a given cell, return link (or null if not) */
    public ReporterMap.Link getLink(int row, int col);
    
    public boolean isBlank();

    public String getColumnName(int idx);
    public String getColumnLabel(int column);

  }

}
