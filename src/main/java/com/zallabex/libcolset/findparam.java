/*
 * Holds the settings of one find request and turns them into a search expression. The public
 * fields are filled in by the caller. assemble_advanced_find_string then reads the match flags,
 * n_mode and the value fields, and overwrites find_stringp with text such as Col>=10 And Col<20.
 * The raw text is read from find_stringp and the result is written back to the same field. copy()
 * and clone() produce a separate findparam with the same settings, so a request can be kept or
 * changed without touching the original.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;
import com.zallabex.libutil.dates;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class findparam {
    public static final int MAX_FIND_STR_LEN = 1024;
    public static final int MAX_FIND_COL_NAME = 256;

    public static final int  FIND_NONE                  = 0;
    public static final int  FIND_REGULAR               = 1;
    public static final int  FIND_EXTENDED              = 2;
    public static final int  FIND_BEFORE_DIVE           = 3;

    /**
     * Bit values combined in find_mtype. assemble_advanced_find_string tests NEMPTY, FIRST, LAST,
     * FPCT and LPCT in that order, so when several are set the first one wins.
     */
    public static final int  FIND_MATCH_CONTAINS       = 1;
    public static final int  FIND_MATCH_EXACTLY        = 2;
    public static final int  FIND_MATCH_CASE            = 4;
    public static final int  FIND_MATCH_BEGIN          = 16;
    public static final int  FIND_MATCH_NEMPTY          = 32;
    public static final int  FIND_MATCH_FIRST           = 64;
    public static final int  FIND_MATCH_LAST            = 128;
    public static final int  FIND_MATCH_RANGE           = 256;
    public static final int  FIND_MATCH_PER_RANGE       = 512;
    public static final int  FIND_MATCH_FPCT            = 1024;
    public static final int  FIND_MATCH_LPCT            = 2048;

    public static final int  FIND_DLG_LESS           = 0;
    public static final int  FIND_DLG_MORE           = 1;

    /**
     * Values for n_mode. Only STRING, PERIOD, NUMERIC and DATE produce an expression; any other
     * value leaves find_stringp as it was unless a match flag applies.
     */
    public static final int  FIND_TYPE_STRING           = 1;
    public static final int  FIND_TYPE_NUMERIC          = 2;
    public static final int  FIND_TYPE_DATE             = 3;
    public static final int  FIND_TYPE_PERIOD           = 4;
    public static final int  FIND_TYPE_NONE             = 5;
    public static final int  FIND_TYPE_EXT              = 6;
    public static final int  FIND_TYPE_ANY              = 7;

    /**
     * Values for num_and_or. ONE_VALUE writes only the top bound; AND and OR also write the bottom
     * bound, joined by that word.
     */
    public static final int  FIND_NUMERIC_ONE_VALUE     = 0;
    public static final int  FIND_NUMERIC_AND           = 1;
    public static final int  FIND_NUMERIC_OR            = 2;

    /**
     * Comparison codes for num_compare_top and num_compare_bottom, mapped to >=, >, =, < and <=.
     * Any other value stops the numeric assembly.
     */
    public static final int  FIND_NUMERIC_GREATER_EQUAL = 0;
    public static final int  FIND_NUMERIC_GREATER       = 1;
    public static final int  FIND_NUMERIC_EQUAL         = 2;
    public static final int  FIND_NUMERIC_LESS          = 3;
    public static final int  FIND_NUMERIC_LESS_EQUAL    = 4;


    public int      find_type     ;
    public int                      find_mtype    ;
    public int      n_mode        ;
    /**
     * On input this is the raw search text (a string, or min::max for periods). The assembly
     * replaces it with the built expression, so running it twice would wrap an already built
     * string again.
     */
    public String     find_stringp  ;
    public int                      num_items_first;  /* Number of values for First() mode */
    public int                      num_items_last ;  /* Number of values for Last() mode */
    public int                      num_per_first ;   /* Percentage for First%() mode */
    public int                      num_per_last  ;   /* Percentage for Last%() mode */
    public double   find_num_top  ;   /* Value for first field in Range mode */
    public double   find_num_bottom; /* Value for second field in Range mode */
    public int                      num_and_or    ; /* FIND_NUMERIC_ONE_VALUE, _AND or _OR */
    public int                      num_compare_top ;
    public int                      num_compare_bottom ;

    /**
     * In date mode, true writes the bound as Today(offset) from the matching offset field, and
     * false writes Date(...) from find_num_top or find_num_bottom.
     */
    public boolean  find_from_today;
    public boolean  find_to_today;
    public int      find_from_offset;
    public int      find_to_offset;

    public boolean  find_next     ;
    public boolean  find_others    ;
    public boolean  find_focus     ;
    public boolean  find_group     ;
    public boolean  find_group_others;   /* true == find for all other groups also */
    public boolean  find_save      ;
    public boolean  find_can_focus ;
    public boolean  find_can_group ;
    public boolean  find_expanded  ;
    public String         str_date_format ;
    public String         str_column      ;  /* Name of column for this only search */
    public wcdef colp;   /* Column for this only search */
    public int                      kv;   /* Keyval to hilite */
    public view viewp;

    /**
     * Copies every field one by one. colp is duplicated through its own copy(), while viewp is the
     * same reference, so the original and the copy still point at one view.
     */
    public findparam copy() {
        findparam out = new findparam();

        out.find_type      = this.find_type;
        out.find_mtype     = this.find_mtype;
        out.n_mode         = this.n_mode;
        out.find_stringp   = this.find_stringp;
        out.num_items_first = this.num_items_first;
        out.num_items_last  = this.num_items_last;
        out.num_per_first  = this.num_per_first;
        out.num_per_last   = this.num_per_last;
        out.find_num_top   = this.find_num_top;
        out.find_num_bottom = this.find_num_bottom;
        out.num_and_or     = this.num_and_or;
        out.num_compare_top = this.num_compare_top;
        out.num_compare_bottom = this.num_compare_bottom;
        out.find_from_today = this.find_from_today;
        out.find_to_today   = this.find_to_today;
        out.find_from_offset = this.find_from_offset;
        out.find_to_offset  = this.find_to_offset;
        out.find_next       = this.find_next;
        out.find_others     = this.find_others;
        out.find_focus      = this.find_focus;
        out.find_group      = this.find_group;
        out.find_group_others = this.find_group_others;
        out.find_save       = this.find_save;
        out.find_can_focus  = this.find_can_focus;
        out.find_can_group  = this.find_can_group;
        out.find_expanded   = this.find_expanded;
        out.str_date_format = this.str_date_format;
        out.str_column      = this.str_column;
        if(this.colp == null) {
            out.colp = null;
        } else {
            out.colp = this.colp.copy();
        }
        out.kv              = this.kv;
        out.viewp           = this.viewp;

        return out;
    }

    /**
     * Delegates to copy() rather than Object.clone, so no Cloneable is needed and colp gets the
     * same handling.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Writes the expression into find_stringp. It returns early, printing a message, on a null or
     * malformed period string or on an unknown comparison code. The First and Last forms omit the
     * column name; every other form starts with str_column.
     */
    public void assemble_advanced_find_string() {
        int flag=0;
        // The root locale with grouping off gives plain dot-decimal numbers with at most three
        // fraction digits, e.g. 1234.5678 becomes 1234.568 and 5.0 becomes 5.
        NumberFormat myf = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.ROOT));
        myf.setGroupingUsed(false);

        if((find_mtype & FIND_MATCH_NEMPTY)!=0) {
            find_stringp = "NotEmpty(";
            find_stringp += (str_column);
            find_stringp += (")");
        } else if((find_mtype & FIND_MATCH_FIRST)!=0) {
                    find_stringp = "First(" + num_items_first + ")";
        } else if((find_mtype & FIND_MATCH_LAST)!=0) {
            find_stringp = "Last(" + num_items_last + ")";
        } else if((find_mtype & FIND_MATCH_FPCT)!=0) {
            find_stringp = str_column + " First%(" + num_per_first + ")";
        } else if((find_mtype & FIND_MATCH_LPCT)!=0) {
            find_stringp = str_column + " Last%(" + num_per_last + ")";
        } else if(n_mode == FIND_TYPE_STRING) {
            if(find_stringp != null) {
                String out = str_column + " ";
                if((find_mtype & FIND_MATCH_EXACTLY)!=0) {
                    out += "=";
                }

                if((find_mtype & FIND_MATCH_BEGIN)!=0) {
                    out += ("Begins With");
                } else {
                    out += ("Contains");
                }
                out += (" \"");
                out += (find_stringp);
                out += ("\"");
                find_stringp = out;
            }
        } else if(n_mode == FIND_TYPE_PERIOD) {
            /*PERIOD*/
            /*from - to*/
            if(find_stringp == null) {
                System.out.println("Empty period string in assemble_advanced_find_string()." );
                return;
            }
            /*try getting out values*/
            int ptrdelim = find_stringp.indexOf("::");
            // Example: A::B becomes Col>=Period(A) And Col<=Period(B), and A:: gives only
            // Col>=Period(A). If both sides are empty, find_stringp keeps the raw :: text.
            if(ptrdelim>-1){
                /*yep, in use domain separator*/
                String minval = find_stringp.substring(0, ptrdelim);
                String maxval = find_stringp.substring(ptrdelim+2, find_stringp.length());

                if(minval!=null && minval.length()>0){
                    find_stringp = str_column;
                    find_stringp += ">=Period(";
                    find_stringp += minval;
                    find_stringp += ")";
                    flag=1;
                }

                if(maxval!=null && maxval.length()>0) {
                    if(flag==1){
                        find_stringp += " And ";
                    } else {
                        // Only the max side is present, so the raw min::max text is dropped before
                        // appending. For example, ::B gives Col<=Period(B).
                        find_stringp = "";
                    }
                    find_stringp += str_column;
                    find_stringp += "<=Period(";
                    find_stringp += maxval;
                    find_stringp += ")";
                }
            }else{
                // Text without :: leaves find_stringp unchanged.
                System.out.println("Bad period string format in assemble_advanced_find_string()." );
                return;
            }
           } else if(n_mode == FIND_TYPE_NUMERIC) {
            // Example: top 10 with GREATER_EQUAL, bottom 20 with LESS and num_and_or AND gives
            // Amount>=10 And Amount<20.
            String rnum = myf.format(find_num_top);
            if(rnum != null && rnum.length()>0) {
                String comp = null;
                switch(num_compare_top) {
                case FIND_NUMERIC_GREATER_EQUAL: comp = ">="; break;
                case FIND_NUMERIC_GREATER: comp = ">"; break;
                case FIND_NUMERIC_EQUAL: comp = "="; break;
                case FIND_NUMERIC_LESS: comp = "<"; break;
                case FIND_NUMERIC_LESS_EQUAL: comp = "<="; break;
                // Returns before find_stringp is touched, so it keeps its previous value.
                default: System.out.println("Bad first numeric comparison in assemble_advanced_find_string()."); return;
                }
                find_stringp = str_column;
                find_stringp += comp;
                find_stringp += rnum;
                flag=1;
            }
            if(num_and_or == FIND_NUMERIC_AND || num_and_or == FIND_NUMERIC_OR) {
                rnum = myf.format(find_num_bottom);
                if(rnum != null && rnum.length()>0) {
                    if(flag==1) {
                        if(num_and_or == FIND_NUMERIC_AND) {
                            find_stringp += " And ";
                        } else {
                            find_stringp += " Or ";
                        }
                    }
                    String comp = null;
                    switch(num_compare_bottom) {
                    case FIND_NUMERIC_GREATER_EQUAL: comp = ">="; break;
                    case FIND_NUMERIC_GREATER: comp = ">"; break;
                    case FIND_NUMERIC_EQUAL: comp = "="; break;
                    case FIND_NUMERIC_LESS: comp = "<"; break;
                    case FIND_NUMERIC_LESS_EQUAL: comp = "<="; break;
                    // Returns at once, keeping whatever has been appended so far, including the
                    // And or Or connector.
                    default: System.out.println("Bad second numeric comparison in assemble_advanced_find_string()."); return;
                    }
                    find_stringp += str_column;
                    find_stringp += comp;
                    find_stringp += rnum;
                }
            }
        } else if(n_mode == FIND_TYPE_DATE) {
            // The from bound and the to bound are always both written, joined by And. Example:
            // from today with offset -7 and to today with offset 0 gives Col>=Today(-7) And
            // Col<=Today(0).
            if(find_from_today) {
                find_stringp = str_column;
                find_stringp += ">=Today(";
                find_stringp += (find_from_offset);
                find_stringp += (")");
            } else {
                // The cast drops any fractional part of find_num_top before it is turned into a
                // date string.
                String fdate = dates.get_date_string((long)find_num_top);
                find_stringp = str_column;
                find_stringp += ">=Date(";
                find_stringp += fdate;
                find_stringp += (")");
            }

            find_stringp += " And ";
            if(find_to_today) {
                // With grouping off this gives the same digits as plain concatenation would for an
                // int offset.
                String tillV = myf.format(find_to_offset);
                find_stringp += str_column;
                find_stringp += "<=Today(";
                find_stringp += tillV;
                find_stringp += (")");
            } else {
                String tdate = dates.get_date_string((long)find_num_bottom);
                find_stringp += str_column;
                find_stringp += "<=Date(";
                find_stringp += tdate;
                find_stringp += (")");
            }
        }
    }


}
