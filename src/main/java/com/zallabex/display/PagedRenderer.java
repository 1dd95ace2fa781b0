/*
 * Contract for output split into pages: render with the parameters, ask for measurements and the
 * page count, then draw one page at a time by its x and y page position.
 */
package com.zallabex.display;

import com.zallabex.graphics.DiCanvas;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.om.errobj_exception;

import java.awt.Dimension;

public interface PagedRenderer {
	public CanvasMeasurements paged_get_measurements(DiCanvas canvas, CanvasParameters parameters)
			throws DiGraphicsException, errobj_exception;

	public void paged_render(DiCanvas canvas, CanvasParameters parameters)
			throws DiGraphicsException, errobj_exception;

	public Dimension paged_get_num_pages()
			throws DiGraphicsException, errobj_exception;
	
	public void paged_draw(DiCanvas canvas, Object data, int page_x, int page_y)
			throws DiGraphicsException, errobj_exception;
}
