package com.zallabex.display;

import com.zallabex.om.errobj_exception;

import java.io.OutputStream;

/** something a renderer can implement to allow direct production of text output */
public interface TextRenderer {

  /** do any preparation needed for the text render. */
  public void text_render(TextParameters textParms) throws errobj_exception;
  
  /** render the model based on the parameters previous set up in textrender */
  public void text_draw(OutputStream os) throws errobj_exception;
 
}
