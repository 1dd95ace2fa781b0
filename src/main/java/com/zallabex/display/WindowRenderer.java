package com.zallabex.display;

import com.zallabex.graphics.DiCanvas;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.om.errobj_exception;

/** basic api for something that can render itself in a window, so that a renderer can be told
  * to draw itself into a canvas without external components or events.
  */
public interface WindowRenderer {
  
  /** do any prep needed for the render, this will allocate graphic resources etc. if necessary */
  public void window_render(DiCanvas canvas, CanvasParameters cparms) throws DiGraphicsException, errobj_exception;
  
  /** do a draw into the passed canvas and at current location. The height and width are the
   * current dimensions of the canvas (after scaling). The width and height are passed to 
   * make it clear that the component should draw in that area as opposed to ignoring the
   * canvas width and height and accessing the width and height locally
   */
  public void window_draw(DiCanvas canvas, int width, int height) throws DiGraphicsException, errobj_exception;
  
}
