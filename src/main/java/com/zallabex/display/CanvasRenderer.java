/*
 * Contract for objects that work with a DiCanvas. One call reports sizes for given parameters, one
 * renders using those parameters, and one draws using a DisplayMap.
 */
package com.zallabex.display;

import com.zallabex.graphics.DiCanvas;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.om.errobj_exception;

public interface CanvasRenderer
{
public CanvasMeasurements canvas_get_measurements( DiCanvas canvas, CanvasParameters parameters ) throws DiGraphicsException, errobj_exception;
public void canvas_render( DiCanvas canvas, CanvasParameters parameters ) throws DiGraphicsException, errobj_exception;
public void canvas_draw( DiCanvas canvas, DisplayMap display_map ) throws DiGraphicsException, errobj_exception;
}

/* eof */
