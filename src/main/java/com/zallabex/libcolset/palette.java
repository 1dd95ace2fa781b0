/*
 * Holds a palette grid whose per-cell info and result arrays are indexed column first, along with
 * row and column ids, macro infos and cell details, plus error style codes and a bounds-checked
 * cell lookup.
 */
package com.zallabex.libcolset;

//
// The palette object.  
//
public class palette {
    public int num_cols;
    public int num_rows;

    public palinfo cell_infos[][];
    public palresult cell_results[][];
    public palinfo macro_infos[];

    cell_id rowIds[];
    cell_id colIds[];

    CellDetail cellDetails[];

    //cell error styles
    public static final int CELL_ERROR_DEFN = 0;
    public static final int CELL_ERROR_BLANK = 1;
    public static final int CELL_ERROR_ERROR = 2;
    public static final int CELL_ERROR_DISPLAY = 3;
    public static final int CELL_ERROR_ZERO = 4;

    /**
     * Count of the error styles above, one more than the highest code, 4.
     */
    public static final int CELL_NUM_ERROR_STYLES = 5;
    
    //
    // Convenience methods
    public palinfo get_cell_info(int col,int row){
        // Returns null rather than throwing when the grid is missing, when either index falls
        // outside num_cols or num_rows, or when the column array is null.
        if  ( cell_infos == null) return null;
        if ( col < 0 || col >= this.num_cols) return null;
        if ( row < 0 || row >= this.num_rows) return null;
        if ( cell_infos[col]==null) return null;
        return cell_infos[col][row];
    }

    //details about a specific cell 
    class CellDetail{
        String label;
        double weight;
        int count;
        String text;
    }
}
