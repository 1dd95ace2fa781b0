package com.zallabex.col;

import java.util.Date;
import java.util.GregorianCalendar;

/**
   y, m, d used to created Date objects based on using the
   GregorianCalendar. NOTE: months are 1-12, not 0-11 as required by
   GregorianCalendar. This method of setting dates should only be used for
   setting dates and feeding to GregorianCalendar, as it is unclear
   where it should set the hours, mill-secs, ect, and what time zone it
   should assume.
*/

public class ymd
{
    public int y, m, d;
    public ymd(){y=0;m=0;d=0;}
    public ymd(int y, int m, int d){this.y=y; this.m=m; this.d=d;}
        
    @Override
    public String toString(){return y+"/"+m+"/"+d;}
        
    public void
    validate()
    {
        // A year outside 1899..2500 is only reported on standard output; bad months and days
        // throw. Day 31 passes for any month.
        if (y < 1899 || y > 2500) System.out.println("bad year: " + y);
        if (m < 1 || m > 12) throw(new Error("bad month: " + m));
        if (d < 1 || d > 31) throw(new Error("bad day: " + d));
    }

    public Date toDate()
    {
        // Month shifts to GregorianCalendar's 0-based form; the time is midnight in the default
        // time zone, and the lenient calendar rolls day 31 of a 30-day month into day 1 of the
        // next.
        return new GregorianCalendar(y, m - 1, d).getTime();
    }//toDate
}
