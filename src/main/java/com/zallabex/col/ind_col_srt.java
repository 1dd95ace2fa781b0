/*
 * Orders two row numbers by the base-column values they point at, passing those values to the
 * wrapped routine; a null row number always ranks after the other one.
 */
package com.zallabex.col;

public class ind_col_srt implements col_sort
{
    protected  col colp;
    protected col_sort routine;

    public ind_col_srt(col cl,  col_sort rt ){
        routine = rt;
        colp = cl;
    }

    @Override
    public int  cmp
    (
     Object fst, 
     Object snd
     ){
        Object ofst = null;
        Object osnd = null;

        // null indices sort last
        if (fst == null)
            return(1);
        
        if (snd == null)
            return(-1);
        
        ofst = colp.get_value( (Integer)fst);
        osnd = colp.get_value( (Integer)snd); 
        return(routine.cmp(ofst,osnd));
    }
}
