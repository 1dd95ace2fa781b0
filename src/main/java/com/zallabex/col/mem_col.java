package com.zallabex.col;

/** A column created with an initialized size.
*/
public class mem_col extends col_base
{
    /**
     * Adds nothing to col_base; both constructors pass their arguments straight through.
     */
    public mem_col(int num_rows, byte dtype){
        super(num_rows, dtype);
    }
    public mem_col(int num_rows, byte dtype, boolean initNaN){
        super(num_rows, dtype, initNaN);
    }
}
