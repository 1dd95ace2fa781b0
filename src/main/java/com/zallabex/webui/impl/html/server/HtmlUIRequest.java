/*
 * Abstract request view: subclasses supply raw parameter and header access, and the two helpers
 * reduce a multi-valued parameter to its first value.
 */
package com.zallabex.webui.impl.html.server;

public abstract class HtmlUIRequest
{
  public abstract String [] getParameterValues(String parm) ;
  public abstract String getHeader(String head) ;
  public abstract long getDateHeader(String head) ;
  public abstract boolean isSecure() ;
  
  public String getStringParameter(String parm)
  {
    String [] s = getParameterValues(parm) ;
    return ((s == null) || (s.length < 1))
                                ? null
                                : s[0] ;
  }
  
  /**
   * Returns 0 when the parameter is absent, empty or unparseable: "12" gives 12, "abc" gives 0, so
   * 0 is indistinguishable from missing.
   */
  public int getIntParameter(String parm)
  {
    String [] s = getParameterValues(parm) ;
    if ((s == null) || (s.length < 1))
      return 0 ;
    try
    {
      return Integer.parseInt(s[0]) ;
    }
    catch (NumberFormatException e)
    {
      return 0 ;
    }
  }
}
