/*
 * Keeps flat tabular data as an array of flatcol, each holding its values in a col, and answers
 * lookups by column and row index. init_environment attaches one flatdata_env_info to an
 * environment and leaves an existing one in place, so repeated calls are harmless. The lookup
 * methods check bounds at each level: column index, empty column slot, missing value store, then
 * row index. Any failure gives null, or 0 for the type, instead of an exception. row_string
 * combines row_data and column_type to format a value with numformat. columns must be set before
 * any lookup is made.
 */
package com.zallabex.libcolset;

import com.zallabex.col.col;
import com.zallabex.libdcore.numformat;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.errdefns;

public class flatdata {
    
    /**
     * Sets up the flatdata environment info on the given environment,
     * unless it is already there.
     *
     * @throws errobj_exception if the environment is null
     */
    public static void init_environment(dienv in_env) throws errobj_exception {
        if(in_env==null) {
            errobj_exception err=new errobj_exception(errdefns.DIERR_BAD_ARG);
            throw err;
        }
        
        if(in_env.flatdata_envp != null) {
            return;
        }
        in_env.flatdata_envp = new flatdata_env_info();
            in_env.flatdata_envp.source = null;
        
    }
    /*****************************************************************************/

    dienv         env;
    flatdesc desc;
    int                currentIndex;     /* Index of current row */
    flatcol[]         columns;
    int                numRows;
    view           view;
    col       indColp;

    public String column_name(int column) {
        if(column>=0 && column < columns.length) {
            if(columns[column]==null) {
                return null;
            }
            return(columns[column].name);

        } else {
            return(null);
        }
    }

    public Object row_data(int column, int row) {
        return(raw_data(column,row));
    }

    public Object raw_data(int column, int row) {
        col     cp;
        if(column>=0 && column < columns.length) {
            if(columns[column]==null) {
                return(null);
            }

            cp = columns[column].rowData;
            if(cp==null) {
                return(null);
            }

            // The row limit comes from the column's own value store, not from numRows, so columns
            // of different lengths are each checked against their own size.
            if(row>=0 && row<cp.num_rows()) {
                return( (cp.value(row)));
            } else {
                return(null);
            }
        } else {
            return(null);
        }
    }

    public String row_string(int column, int row) {
        Object val = row_data(column, row);
        if(val==null) {
            return(null);
        }

        // A bad column index cannot reach this point, since row_data would already have returned
        // null.
        int colType = column_type(column);
        numformat ftl=new numformat();
        return(ftl.format_value(val, colType,  -1));
    }

    public int column_type(int column) {
        if(column>=0 && column <columns.length) {
            if(columns[column] ==null) {
                return(0);
            }else{
                return(columns[column].colType);
            }
        }else {
            return(0);
        }

    }

}
