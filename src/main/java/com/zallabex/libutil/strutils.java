/*
 * Static string helpers that each handle one case on its own: trimming spaces, converting to
 * String while keeping null, and padding on the left.
 */
package com.zallabex.libutil;

/**
 * strutils is a list of methods dealing with individual issues over strings
  */


public class strutils 
{
   /**
   * remove all trailing and leading spaces from the string
   * @param array a String object to trim
   * @return a newly trimmed string, "" if string is full of spaces, null if input is null
   */
  public static String trim_string( String array )
  {
   if( (array == null) || (array.length() == 0) )
    return array;

   // Character.isSpaceChar matches Unicode space separators only, so tabs and line breaks at
   // either end are kept, unlike with String.trim.
   int i = 0;
   int len = array.length();
   String workstr;
    
   // forward trim
   while( ( i < array.length() ) && Character.isSpaceChar( array.charAt( i ) ) )
    i++;
  // When every character is a space, the forward scan has run off the end and the method returns
  // before the backward scan; otherwise that scan always stops at or after i.
  if(i >= array.length())
    return "" ;
  int tmp = len - 1;
    
   // backward trim
   while( ( tmp >= 0 ) && ( Character.isSpaceChar( array.charAt( tmp ) ) ) )
     tmp--;

   // tmp is the last non-space index, so tmp + 1 is the exclusive end: "  a b " gives "a b".
   workstr = array.substring( i, tmp +1 );
   return workstr;

  }

  /**
   * Return a string representation of this object. If the object is not null, the value returned by its <code>toString()</code> method is
   * returned; if it is null, <code>null</code> is returned instead.
   *
   * @param obj the <code>Object</code> to convert to a String
   * @return a String representation of <code>obj</code>
   * @see String#valueOf(java.lang.Object)
   */
  public static String valueOfOrNull(Object obj) 
  {
    if (obj == null) 
    {
      return null;
    }
    return String.valueOf(obj);
  }
  
  /**
   * pad string to the left with the specified character
   * @param in : string to pad, null gives null
   * @param filler : fill to the left with this char
   * @param length : wanted string length; a longer string is returned unchanged
   * @return the padded String
   */
  public static String padLeft(String in, char filler, int length)
  {
     if( in == null)
        return null ; 
     String fill ;
     int pad;
        
     if( (pad = length - in.length()) <= 0)
        return in ;

     // new char[pad] starts as all '\0' characters, which replace turns into the filler, so
     // padLeft("7", '0', 3) gives "007".
     fill = new String(new char[pad]);
     fill = fill.replace('\0' , filler);
     return fill + in ;
  }
}
