/*
 * Response abstraction covering status, headers, body stream and error reporting.
 */
package com.zallabex.webui.impl.html.server;

import java.io.IOException;
import java.io.OutputStream;

public interface HtmlUIResponse
{
  /**
   * 304 is the HTTP Not Modified status, used with setStatus to answer a conditional request
   * without a body.
   */
  static final int SC_NOT_MODIFIED = 304 ;
  
  public void setContentType(String contentType) ;

  public void setContentLength(int length) ;

  public void setHeader(String header, String value) ;

  public void setDateHeader(String header, long date) ;
  
  public void setStatus(int status) ;

  public OutputStream getOutputStream() throws IOException ;

  public void sendError(int errorCode, String errorMessage) throws IOException ;
}
