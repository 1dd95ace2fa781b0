package com.zallabex.display;

import com.zallabex.om.errobj_exception;

import java.io.OutputStream;

/** something a renderer can implement to allow direct production of xml output. */
public interface XmlRenderer {
  
  /** do any preparation needed for the xml render. */
  public void xml_render(XmlParameters xmlParms) throws errobj_exception;
  
  /** render the model based on the parameters previous set up in xmlrender. Meaning depends on renderer */
  public void xml_draw(OutputStream os) throws errobj_exception;
 
}
