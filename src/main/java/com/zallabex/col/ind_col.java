package com.zallabex.col;

/** Indirect columns are indexed and remapped columns: each row of this
    column holds a row number of a base column.
 */
public class ind_col extends mem_col implements Cloneable
{
    /** The column containing the real data for this mapping.*/
    protected col      defcol;

    /** Default constructor - called by the ind_col.clone() method.*/
    private ind_col()
    {
        // Used by clone, which then sets every field; defcol stays null until clone assigns it.
        super(0, ttypes.TYPE_INT32);
    }

    /** @param col, The column containing the real data for this mapping
    */

    public
    ind_col(col col)
    {
        // The index table gets one entry per base row, under the same type code 3 every
        // constructor here uses.
        super(col.num_rows(), ttypes.TYPE_INT32);

        // Row i starts out pointing at base row i, so get_value(i) equals col.get_value(i) until a
        // sort or set_index_value reorders the table.
        defcol = col;
        // just initialize the column

        for (int i = 0; i < num_rows ; i++)
            column.set(i, i);
    }

    /**
     * With no base column defcol is null, so reads, writes, sums and sorts must go through the
     * ind_* methods that take the base column as an argument.
     */
    public
    ind_col(int nrows)
    {
        super(nrows, ttypes.TYPE_INT32);
        defcol = null;

        // just initialize the column

        for (int i = 0; i < num_rows ; i++)
            column.set(i, i);
    }

    public col
    encap_col()
    {
        return defcol;
    }

    /**  Returns, but does not dereference to the real column, the row in the index column */ 
    public int
    get_index_value(int row)
    {


        // An overrun of the index table surfaces as an Error naming the row and the table size,
        // not as the array exception.
        try{
            return column.getInt(row);
        }catch (ArrayIndexOutOfBoundsException e){
            throw new Error(
                "get_index_value: Indirect Column "
                +"index out of bounds (row "+row+" / max "+column.size()+")"
            );
        }

    }

    @Override
    public Object get_value(int row){ return( get_ind_value(defcol, row));}

    public Object
    get_ind_value(col dcol, int row)
    {
        int index = 0;

        try{
            index = column.getInt(row);
        }catch (ArrayIndexOutOfBoundsException e){
            throw new Error(
                "get_ind_value: Indirect Column "
                +"index out of bounds: "+row
            );
        }

            // Indices below -num_rows yield null without touching dcol; e.g. with 5 rows, -6 reads
            // as null while -5 is passed to dcol.get_value.
            if (index < -num_rows)
                return (null);

        return (dcol.get_value(index));
    }

    /**
     * Note the argument order: the base-row index comes first and the row of this table second.
     */
    public void
    set_index_value(int index, int row)
    {
        try{
            column.set(row, index);
        }catch (ArrayIndexOutOfBoundsException e){
            throw new Error(
                "set_index_value: out of bounds: "+ row
            );
        }
    }

    @Override
    public void
    set_value(Object data, int row){ set_ind_value(defcol,data,row);}

    public void
    set_ind_value(col dcol, Object data, int row)
    {
        int index = 0;


        try{
            index = column.getInt(row);
        }catch (ArrayIndexOutOfBoundsException e){
            System.err.println(
                "set_ind_value: Indirect Column index out of bounds"    
            );
            throw new Error(
                "set_ind_value: Indirect Column index out of bounds"    
            );
        }

        // Writes through to the base column, so every row of this table that maps to the same base
        // row sees the new value.
        dcol.set_value(data, index);
    }

    /**
     * Returns a row of this table, not of ccol, whose mapped value is largest under ccol.cmp, or
     * -1 when every row has a null index or null mapped value. Only a strictly greater value
     * replaces the current one, so ties keep the earliest row.
     */
    public int
    ind_max(col ccol)
    {
        Object curr_max = null;
        Object tmp = null;
        int res = -1;
        for (int i = 0; i < num_rows; i++){
        // find first valid index
            if ((tmp = column.getAsObject(i)) == null)
                continue;
            curr_max = ccol.get_value((Integer)tmp);
            if (curr_max != null){
                res = i;/* value found */
                break;
            }else{
                res = -1;/* in case the loop ends and all values were null */
                continue;
            }
        }
        if (res == -1)/* i.e. all nulls */ 
            return(res);
        for (int i = res; i < num_rows; i++){
            if( ((tmp = column.getAsObject(i)) != null) && ((tmp = ccol.get_value((Integer)tmp)) != null) )
                if (ccol.cmp(tmp,curr_max) > 0){
                    curr_max = tmp;
                    res = i;
                }else{
                    continue;
                }
        }
        return(res);
    }

    @Override
    public int
    max()
    {
        return(ind_max(defcol));
    }

    /**
     * Mirror of ind_max: smallest mapped value, earliest row on ties, -1 when nothing is non-null.
     */
    public int
    ind_min(col ccol)
    {
        Object curr_min = null;
        Object tmp = null;
        int res = -1;
        for (int i = 0; i < num_rows; i++){
        // find first valid index
            if ((tmp = column.getAsObject(i)) == null)
                continue;
            curr_min = ccol.get_value((Integer)tmp);
            if (curr_min != null){
                res = i;/* value found */
                break;
            }else{
                res = -1;/* in case the loop ends and all values were null */
                continue;
            }
        }
        if (res == -1)/* i.e. all nulls */ 
            return(res);
        for (int i = res; i < num_rows; i++){
            if( ((tmp = column.getAsObject(i)) != null) && ((tmp = ccol.get_value((Integer)tmp)) != null) )
                if (ccol.cmp(tmp,curr_min) < 0){
                    curr_min = tmp;
                    res = i;
                }else{
                    continue;
                }
        }
        return(res);
    }

    @Override
    public int
    min()
    {
        return(ind_min(defcol));
    }

    /**
     * Same as ind_max but only over rows start_row through end_row inclusive, clipped at num_rows;
     * a start_row past either bound returns -1.
     */
    public int
    ind_max_range(col ccol,int start_row, int end_row)
    {
        Object curr_max = null;
        Object tmp = null;
        int res = -1;
        for (int i=start_row; ((i<num_rows) && (i<=end_row)); i++){
        // find first valid index
            if ((tmp = column.getAsObject(i)) == null)
                continue;
            curr_max = ccol.get_value((Integer)tmp);
            if (curr_max != null){
                res = i;/* value found */
                break;
            }else{
                res = -1;/* in case the loop ends and all values were null */
                continue;
            }
        }
        if (res == -1)/* i.e. all nulls */ 
            return(res);
        for (int i = res; ((i<num_rows) && (i<=end_row)); i++){
            if( ((tmp = column.getAsObject(i)) != null) && ((tmp = ccol.get_value((Integer)tmp)) != null) )
                if (ccol.cmp(tmp,curr_max) > 0){
                    curr_max = tmp;
                    res = i;
                }else{
                    continue;
                }
        }

        return(res);
    }

    @Override
    public int
    max_range(int start_row, int end_row)
    {
        return(ind_max_range(defcol,start_row,end_row));
    }            


    public int
    ind_min_range(col ccol,int start_row, int end_row)
    {
        Object curr_min = null;
        Object tmp = null;
        int res = -1;
        for (int i=start_row; ((i<num_rows) && (i<=end_row)); i++){
        // find first valid index
            if ((tmp = column.getAsObject(i)) == null)
                continue;
            curr_min = ccol.get_value((Integer)tmp);
            if (curr_min != null){
                res = i;/* value found */
                break;
            }else{
                res = -1;/* in case the loop ends and all values were null */
                continue;
            }
        }
        if (res == -1)/* i.e. all nulls */ 
            return(res);
        for (int i = res; ((i<num_rows) && (i<=end_row)); i++){
            if( ((tmp = column.getAsObject(i)) != null) && ((tmp = ccol.get_value((Integer)tmp)) != null) )
                if (ccol.cmp(tmp,curr_min) < 0){
                    curr_min = tmp;
                    res = i;
                }else{
                    continue;
                }
        }
        return(res);
    }

    @Override
    public int
    min_range(int start_row, int end_row)
    {
        return(ind_min_range(defcol,start_row,end_row));
    }            


    /** The column is sorted (sort of), by replacing the indices in this
        ind_col, Note the base column isn't actually sorted, merely the
        indirect column table, begin_row and end_row are the bounds for
        the sorting, inclusive */
    public void
    ind_sort(col base_col, int begin_row, int end_row)
    {
        
        // The comparator is picked from the base column's type, and ind_col_srt maps each index
        // entry to its base value before comparing.
        ind_col_srt srt  = new ind_col_srt(  base_col, 
                                             new col_base_srt(
                                                 base_col.dtype() 
                                             )
        );

        // Bounds given high-to-low are swapped and sorted descending, e.g. (9, 2) orders rows 2..9
        // from largest to smallest. Here rev_sort wraps ind_col_srt, so null indices move first in
        // a descending sort.
        if (begin_row < end_row)
            mqsort(begin_row, end_row, srt);
        else
            mqsort(end_row, begin_row, new rev_sort(srt));
    }

    /** Sort on the base column */
    @Override
    public void
    sort(int begin_row, int end_row)
    {
        ind_sort(defcol, begin_row, end_row);
    }

    /** This sort takes a structure that has a comparison function
        which can appropriately collate the passed in arguments (in
        this case considered Objects') */
    public void
    ind_sort_routine(col base_col, int begin_row, int end_row, col_sort col_srt)
    {

        // Unlike ind_sort, rev_sort wraps only col_srt here, so null indices still sort last when
        // the order is descending.
        if (begin_row < end_row)
            mqsort(begin_row, end_row, new ind_col_srt(base_col, col_srt));
        else
            mqsort(end_row, begin_row, 
                   new ind_col_srt(base_col, new rev_sort(col_srt)));

    }

    /** Sort on the base column */
    public void
    sort_routine(int begin_row, int end_row,  col_sort col_srt)
    {
        ind_sort_routine(defcol, begin_row, end_row, col_srt);
    }

    /** Sum the numeric columns for the rows between base_row and
        end_row, inclusive. Ignorable floats and doubles aren't counted.
        Returns null if no value was counted or dest_type is not a
        summable type. Throws an Error if dest_type is 0 or 8 or the
        column type is 8.
        */
    public Object
    ind_sum 
    (
        col              source_col,
        int             base_row, 
        int             end_row,
        byte            dest_type
    )
    {
        int i;

        Number val = null;

        byte      byte_col;
        short     short_col;
        int       int_col; 
        long      long_col;
        float     float_col;
        double    double_col;

        boolean   non_null = false;
            
        byte_col     = 0; 
        short_col    = 0; 


        int_col      = 0; 
        long_col     = 0; 
        float_col    = 0.0f; 
        double_col   = 0.0;


        if ( (dest_type == 0) || (dest_type == 8) || (source_col.dtype() == 8) )
        {
            System.err.println(
                "ind_sum: Destination type or column type not numeric"
            );

            throw( 
                new Error(
                    "ind_sum: Destination type or column type not numeric"
                )
            );
        }

        // Both bounds are inclusive and the index table is read without a bounds check; each
        // mapped value must be a Number or the cast throws.
        for (i=base_row; i<=end_row; i++ )
        {
            val = (Number) source_col.get_value( column.getInt(i) );


            if ( val==null ) continue;

            switch (dest_type)
            {
                case 1:
                    // Compound assignment narrows back to the accumulator's type, so sums wrap
                    // silently: two byte values of 100 give -56, two short values of 30000 give
                    // -5536.
                    byte_col   +=  val.intValue();
                    non_null = true;
                    break;
            
                case 2:
                case 4:
                    short_col  +=  val.intValue();
                    non_null = true;
                    break;
            
                case 3:
                case 5:
                    int_col    +=  val.intValue(); 
                    non_null = true;
                    break;
            
                case 6:
                case 12:
                    long_col   +=  val.longValue(); 
                    non_null = true;
                    break;
            
                case 7:
                    if (!col_base.ignorable(val))
                    {
                        float_col += val.floatValue();
                        non_null = true;
                    }
                    break;

                case 9:
                case 10:
                case 11:
                    if (!col_base.ignorable(val))
                    {
                        double_col += val.doubleValue();
                        non_null = true;
                    }
                    break;
            
                default:
                    break;
            }
        }

        if (!non_null)
        {
            return null;
        }

        switch (dest_type)
        {
            case 1:
                // Byte and short totals are returned boxed as Integer, holding the already wrapped
                // value.
                val = new Integer(byte_col);
                break;
            
            case 2:
            case 4:
                val = new Integer(short_col);
                break;
            
            case 3:
            case 5:
                val = new Integer(int_col);
                break;
            
            case 6:
            case 12:
                val = new Long(long_col);
                break;
            
            case 7:
                val = new Float(float_col);
                break;

            case 9:
            case 10:
            case 11:
                val = new Double(double_col);
                break;
            
            default:
                val = null;
                break;
        }

        return val;
    }

    /** Sum this column's values, read through the base column */
    @Override
    public Object
    sum (int base_row, int end_row, byte dest_type)
    {
        return ind_sum(defcol, base_row, end_row, dest_type);
    }


    /** Fills the rows from the first one with the consecutive values
        start_it to end_it */
    @Override
    public void
    set_range(int start_it, int end_it)
    {
        // Fills from row 0, writing min(end_it-start_it+1, num_rows) rows; e.g. (5, 7) sets rows
        // 0..2 to 5, 6, 7 and leaves later rows as they were. An end_it below start_it writes
        // nothing.
        int i, v;
        for (i = 0, v = start_it;
            (i < end_it-start_it+1) && (i < num_rows); 
            i++, v++)
        {
            column.set(i, v);
        }
    }


    public col copy()
    {
        int i;

        // The copy shares defcol and is sized from this table's row count; only the index entries
        // are duplicated.
        ind_col ret_col = new ind_col( num_rows );
        ret_col.defcol = defcol;

        for (i = 0; i < num_rows; i++){    
            ret_col.column.set(i, column.getInt(i));
        }

        return ret_col;
    }

    public mem_col 
    ind_copy(col defcol)
    {
        int i;
        // Materializes the mapped values into a plain column of defcol's type, which no longer
        // follows later changes to this table or to defcol.
        mem_col ret_col = new mem_col(num_rows, defcol.dtype());
        
        for ( i = 0; i < num_rows; i++ )
        {
            ret_col.set_value( get_ind_value(defcol, i) , i);
        }

        return ret_col;    
    }


    /** Will return the converted column according to destination
        type, each mapped value converted with cvtSingle. A mem_col
        holds the result.*/
    public col 
    ind_cvt(col ind_col, byte col_type)
    {

        int i;
        Object o;

        mem_col ret_col = new mem_col(num_rows, col_type);

        for (i = 0; i < num_rows; i++ ){

            // The ind_col parameter is read as the base column; values are fetched straight from
            // it by index, then converted one by one.
            o = ind_col.get_value( column.getInt(i) );
            o = cvtSingle(o, col_type);
            ret_col.set_value( o, i);
            
        }

        return ret_col;

    }

    @Override
    public col
    cvt(byte col_type)
    {
        return ind_cvt(defcol, col_type) ;
    }

    @Override
    public String toString()
    {
        int i,j;
        StringBuffer sb = new StringBuffer("Indirect column\n");

        sb.append((super.toString())) ;

        if (defcol != null)
        {
            sb.append("\nDefault Column for mapping ind_col\n");
            sb.append(defcol.toString());
            sb.append("\nResulting mapped column\n");
            for (j = 0, i = 0; i < num_rows; i++)
            {
                sb.append(get_value(i));
                sb.append(" ");
                // j reaches 10 only after eleven values, so the first line holds eleven values and
                // later lines ten.
                if (j > 0 && j % 10 == 0 ){ j = 0; sb.append("\n");}
                j++;
            }
        }

        return(sb.toString());
    }

    public String toString(col defcol)
    {
        int i,j;
        StringBuffer sb = new StringBuffer("Indirect Column\n");

        sb.append("Indirect column mapping\n");
        sb.append(super.toString()) ;
        sb.append("\nResulting mapped column\n");
        for (j = 0, i = 0; i < num_rows; i++)
        {
            // Reads through the given column, so this form works when defcol is null.
            sb.append(get_ind_value(defcol,i));
            sb.append(" ");
            if (j > 0 && j % 10 == 0 ){ j = 0; sb.append("\n");}
            j++;
        }

        return(sb.toString());
    }

    @Override
    public Object clone(){
        ind_col c = new ind_col();
        
            c.num_rows     =  this.num_rows;
            c.dtype        =  this.dtype;
            c.flags        =  this.flags;
            c.defcol = this.defcol;
            // Only the index table goes through column.copy(); defcol and format are assigned by
            // reference, so a clone shares the base column.
            c.column       = this.column.copy();
            c.format       =  this.format;
        return(c);
    }
}
