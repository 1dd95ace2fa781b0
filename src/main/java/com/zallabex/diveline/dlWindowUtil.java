package com.zallabex.diveline;

import com.zallabex.libcolset.colset;
import com.zallabex.om.errobj_exception;
import com.zallabex.util.DIUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Static utilities for accessing window contents */

public class dlWindowUtil
    {
    /**
        Returns the names of all dimension in this window.
        Returns the dimension names in the order in which they occur
        within the window.
    **/

    public static String [] getAllDimensions (dlWindow win)
        {
        String [] result;

        // When the window has no view this returns an empty array, never null, so callers can loop
        // without a null check.
        if (win.getView() != null)
            result = win.getView().getAllDimensions();
        else
            result = new String [0];

        return result;
        }

    /**
        Returns the names of all dimension labels (Table Names)
        for this window. Returns the dimension names in the order
        in which they occur within the window.
    **/

    public static String [] getAllDimensionLabels (dlWindow win)
        {
        String [] result;

        // A window with no view yields an empty array rather than null.
        if (win.getView() != null)
            result = win.getView().getAllDimensionLabels();
        else
            result = new String [0];

        return result;
        }

    /**
        Returns the string labels  to use for each
        columns in the header of this window.
    **/

    public static String [] getHeaderColumnNames (dlWindow win) throws dlException
        {
        String [] result = null;

        colset source = win.getColset();

        // Work out what the columns are currently called:
        try{
        // A colset of type 6 has a single header column; any other type has one column per v-dim.
        // getHeaderColumnCount() must return the same count.
        if (source.get_type() == 6)
        // Table has one column:
            result = new String [1];
        else
            result = new String[source.get_num_v_dims()];

        if (source.get_type() == 6)
            result[0] = source.column_string_indirected(source.get_envp(),0,0,null);

        else
            {
            for (int i = 0; i <result.length; i++)
                {
                // Position i among the v-dims is first mapped to a dimension number, and that
                // number is then looked up in the view to get its key name.
                int dim_no = source.get_v_dim_num (i);
	            String dim_spec = source.viewp().key_name(dim_no);
                result[i] = dim_spec;
                }

            }
        }
        catch (errobj_exception e) {throw new dlException (e);}

        return result;
        }

    /**
        Returns the number of columns required for the header of this window.
        Note that this will be one for tables.
    **/

    public static int getHeaderColumnCount (dlWindow win) throws dlException
        {
        colset source = win.getColset();
        // This must agree with the length of the array returned by getHeaderColumnNames(), since
        // getAllRowHeaders() sizes each row with it.
        if (source.get_type() == 6)
            return 1;
        else
            return source.get_num_v_dims();
        }

    /**
        Returns the headers for the specified row number (one-based).
        Row zero yields null unless the window is a table.
    **/

    public static String [] getRowHeaders (dlWindow win, int imatrix) throws dlException
        {

        try
        {

        String [] item;
        colset source = win.getColset();

        // For type 6, every call returns the text at column 0, row imatrix (row 0 is the header row).
        if (source.get_type() == 6)
            {
        // One text column:
            item = new String [1];
            item[0] = source.column_string_indirected(source.get_envp(),0,imatrix,null); // special table allows only column=0;
            }
        else
            {
            // Row numbers are one-based, so row zero has no matching colset row.
            if (imatrix == 0)
        // No row headers for row zero
                return null;

            int ncols;
            // Type 6 was handled above, so in this branch ncols is always get_num_v_dims().
            ncols = (source.get_type() == 6)? 1: source.get_num_v_dims();

            item = new String[ncols];
            for (int i = 0; i < ncols; i++)
                {
                // The colset row is zero-based, so one-based row 3 reads colset row 2.
                String text = source.column_string_indirected(source.get_envp(),i,imatrix-1,null);{
                item[i] = text;}
                }
            }

        return item;
      }
      catch (errobj_exception e) {throw new dlException (e);}
      }
    public static String [][] getAllRowHeaders (dlWindow win) throws dlException
        {
        // -1 means no limit, because only a positive limit caps the row count.
        return getAllRowHeaders (win, -1);
        }

    /**
        Returns an array containing all file headers in 'this' file.
        Each entry contains a String array that contains the headers
        for that row.
    **/
    public static String [][] getAllRowHeaders (dlWindow win, int limit) throws dlException
        {
        String [][] result;
  try
  {

        colset source = win.getColset();

        if (source.get_type() == 6)
            {
            // Colset row 0 is the header row. With 5 focussed rows this returns 4 entries, read
            // from colset rows 1 to 4.
            int n = source.num_focussed_rows() - 1; // header del
            // A limit of zero or less leaves the count uncapped.
            if (limit > 0)
                n = Math.min(limit, n);

            result = new String [n][];
            for (int imatrix = 0; imatrix < result.length; imatrix++)
                {
            // one text column
                result [imatrix] = new String [1];
                result [imatrix][0] = source.column_string_indirected(source.get_envp(),0,imatrix+1,null);
            }
        }
        else
            {
            // Here every focussed row is data, so rows are read starting from colset row 0.
            int n = source.num_focussed_rows();
            if (limit > 0)
                n = Math.min(limit, n);

            result = new String [n][];
            int field_count = getHeaderColumnCount (win);
            for (int imatrix = 0; imatrix < result.length; imatrix++)
                {
                result [imatrix] = new String [field_count];
                for (int ifield = 0; ifield < field_count; ifield++)
                    {
                    String _string= source.column_string_indirected(source.get_envp(),ifield,imatrix,null);
                    result [imatrix][ifield] = _string;
                    }
                }
            }
            }

            catch(errobj_exception e) {throw new dlException (e);}

        return result;
        }

    /**
        Converts an array of row numbers into an array of headers.
        Row numbers of -1 are skipped.
    **/

    public static List <String []> rowsToHeaders (dlWindow win, List<Long>sel_rows) throws dlException
        {
        List <String []> result = new ArrayList <String[]> ();
        if (sel_rows != null)
            {
            for (Long imatrix_ : sel_rows)
                {
                // The -1 test uses the full long value, so a number that only truncates to -1 as
                // an int is not skipped.
                int imatrix = (int) imatrix_.longValue();
                // A null list gives an empty result. Row 0 adds a null entry for a colset that is
                // not type 6. Any dlException is rethrown wrapped in a new dlException.
                if (imatrix_.longValue() != -1L)
                    try { result.add (getRowHeaders (win, imatrix)); }
                    catch (dlException_Failed e) {throw new dlException (e);}
                    catch (dlException_Process e) {throw new dlException (e);} catch (dlException e) {throw new dlException (e);}
                }
            }
        return result;
        }


    /**
        Converts an array of headers into an array of row numbers.
        This is the inverse operation of rowsToHeaders().
        <p>
        Each entry is a reference to the headers within this file.
    **/

    public static List <Long> headersToRows (dlWindow win, List<String[]> seconds) throws dlException
        {
        List <Long> result = new ArrayList <Long > ();

// Map rows by header:
        if (seconds != null)
            {
            String [][] file_headers = getAllRowHeaders(win);
            for (String [] second  : seconds)
                {
                // Every matching row is added, so a duplicated header yields several row numbers
                // and an unmatched one yields none. Output follows the order of the input headers.
                for (int imatrix = 0; imatrix < file_headers.length; imatrix++)
                    {
                    String [] file_header = file_headers [imatrix];
                    if (DIUtil.arrayeq (file_header, second))
                        {
                        // The index is made one-based so the result can be passed back to
                        // rowsToHeaders() and getRowHeaders().
                        result.add (1L+imatrix);
                        }
                    }
                }
            }


        return result;
        }

    /**
        Allocates the selected rows to the diveData structure for
        cross linking purpose.
    **/

    public static Map <String, String []> crossLinkHeadersToDiveData
        (dlWindow win, List<String []> seconds) throws dlException
        {
        // Entries are put into the map returned by getDiveHistory(), and that same map is
        // returned. A label already present is replaced.
        Map <String, String []> result = win.getDiveHistory();

        if (seconds != null)
            {
            String [] headers = getHeaderColumnNames(win);
            for (int iheader= 0; iheader < headers.length; iheader++)
                {
                String column_label = headers [iheader];

                Set <String> values = new HashSet <String> ();
                for (int imatrix = 0; imatrix < seconds.size(); imatrix++)
                    {
                    // Each entry must hold at least one value per header column, otherwise the
                    // index below is out of bounds.
                    String [] values_from_first_dim = seconds.get (imatrix);
                    values.add (values_from_first_dim[iheader]);
                    }

            // Guaranteed unique:
                result.put (column_label, values.toArray (new String [values.size()]));
                }
            }

        return result;
        }

    //----- Diveline2 methods -----//

    public static String getSourceSystemProperty( dlWindow win, String property ) {
        // The property name is looked up with the prefix "system_".
        return getStringAttribute( win, "system_" + property );
    }

    public static String getSpectreSourceUrl( dlWindow win ) {
        return getStringAttribute( win, "source_url" );
    }

    private static String getStringAttribute( dlWindow win, String attr_name ) {
        dlView dl_view = win.getView();
        String value = null;
        if (dl_view != null) {
            try {
                Object o = dl_view.get_view().db().get_attr_val( attr_name, 8 );
                // A missing view, a non-String or empty value, or a failed lookup all give null.
                if (o instanceof String && !((String) o).isEmpty()) {
                    value = (String) o;
                }
            } catch( errobj_exception e ) {
                // do nothing
            }
        }
        return value;
    }
    }
