package com.zallabex.display;

import com.zallabex.om.errobj_exception;

import java.io.OutputStream;

/** something a renderer can implement to allow direct production of xls output. */
public interface XlsRenderer {
  
  /** render the desired sheet of the model, use the default name */
  public void xls_render(OutputStream os, XlsParameters xlsParms) throws errobj_exception;
  
  /** render the desired sheet of the model, use the provided name. Note the name to the renderer
   * is the one the renderer should use, no further cleanup is expected by the renderer.
   */
  public void xls_render(OutputStream os, XlsParameters xlsParms, String sheetName) throws errobj_exception;

}
