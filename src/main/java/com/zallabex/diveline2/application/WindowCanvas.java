/*
 * Prepares a window's renderer for drawing into Java images and measures the area to draw. The
 * constructor fixes the size. When both fixed dimensions are positive it renders at that size;
 * otherwise it asks the renderer for a recommended size, then renders at it for graphs or records
 * header and footer heights for reports. draw then paints any rectangle of that area into a new
 * image and returns the image together with the display map built while drawing.
 */
package com.zallabex.diveline2.application;

import com.zallabex.display.CanvasParameters;
import com.zallabex.display.DisplayMap;
import com.zallabex.display.DiveWindowRenderer;
import com.zallabex.display.graphDisplay;
import com.zallabex.diveline2.DiveLineUtil;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiRectangle;
import com.zallabex.graphics.java.JavaCanvas;
import com.zallabex.graphics.java.JavaCanvasParameters;
import com.zallabex.om.errobj_exception;
import com.zallabex.report.Report_data;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class WindowCanvas {
	// internal state
	private Window window;
	private DiveWindowRenderer renderer;
	private WindowCanvasParameters parameters;
	private int width;
	private int height;
	private int headerHeight;
	private int footerHeight;

	// internal construction
	public WindowCanvas(Window window, WindowCanvasParameters params) throws errobj_exception {
		if (window == null)
			throw new IllegalArgumentException("window is null");
		if (params == null)
			throw new IllegalArgumentException("params is null");
		this.window = window;
		this.renderer = this.window.getRenderer();
		// A blank colset gives no renderer, so no canvas can be built for an empty window.
		if (renderer == null)
			throw new RuntimeException("null renderer");

		this.parameters = params;

		CanvasParameters canvasParameters = new CanvasParameters();
		canvasParameters.setReducedPadding(true);
		canvasParameters.setSkipPalette(true);
		canvasParameters.setDisableScrollMode(true);
		canvasParameters.setTransparentBackground(this.parameters.skipBackgrounds);
		canvasParameters.setDrawSelection(!this.parameters.skipSelection);
		canvasParameters.setTesting(params.testingSkipDates);

		this.renderer.setSkinOverride(this.parameters.graphPaletteOverride);
		// Reports are set to lay out on one page before any of the measuring or rendering below.
		if (this.renderer instanceof Report_data)
			((Report_data) this.renderer).all_on_one_page = true;

		// Both fixed dimensions must be positive, and a zero in either falls back to the measured
		// recommended size.
		if (params.fixedWidth > 0 && params.fixedHeight > 0) {
			this.width = params.fixedWidth;
			this.height = params.fixedHeight;

			JavaCanvas canvas = new JavaCanvas(this.width, this.height);
			try {
				renderer.canvas_render(canvas, canvasParameters);
			} catch (DiGraphicsException e) {
				throw DiveLineUtil.newUnhandledException(e);
			}
		} else {
			// This 1 by 1 canvas serves only for measuring, and the recommended size then sets the
			// width and height.
			JavaCanvas canvas = new JavaCanvas(1, 1);
			Dimension dimension = null;
			try {
				dimension = this.renderer.canvas_get_measurements(canvas, canvasParameters).getRecommendedSize();
				this.width = dimension.width;
				this.height = dimension.height;
			} catch (DiGraphicsException e) {
				throw DiveLineUtil.newUnhandledException(e);
			}

			if (this.renderer instanceof graphDisplay) {
				JavaCanvas graphCanvas = new JavaCanvas(this.width, this.height);
				try {
					renderer.canvas_render(graphCanvas, canvasParameters);
				} catch (DiGraphicsException e) {
					throw DiveLineUtil.newUnhandledException(e);
				}
			} else if (this.renderer instanceof Report_data) {
				Report_data reportDisplay = (Report_data) renderer;
				this.headerHeight = (int) reportDisplay.GetHeaderHeight();
				this.footerHeight = (int) reportDisplay.GetFooterHeight();
				// Two pixels are added to a nonzero footer height, so a 30-pixel footer is
				// reported as 32, while a zero footer stays zero.
				if (this.footerHeight > 0)
					this.footerHeight += 2;
			}
		}
	}

	// object methods
	@Override
	public String toString() {
		return "WindowCanvas["
				+ "size=" + width + "x" + height
				+ (headerHeight > 0 ? ", header=" + headerHeight : "")
				+ (footerHeight > 0 ? ", footer=" + footerHeight : "")
				+ "]";
	}

	// new methods
	public Window getWindow() {
		return window;
	}

	public DiveWindowRenderer getCoreDiveWindowRenderer() {
		return renderer;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getHeaderHeight() {
		return headerHeight;
	}

	public int getFooterHeight() {
		return footerHeight;
	}

	// new methods
	public InteractiveImage draw(int x, int y, int width, int height) throws errobj_exception {
		// Any background alpha below 255 selects an ARGB image; otherwise the image is RGB.
		boolean transparency = this.parameters.backgroundColor.getAInt() < 255;

		DisplayMap map = new DisplayMap();
		BufferedImage image;
		try {
			image = new BufferedImage(width, height, transparency ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		} catch (OutOfMemoryError e) {
			// Running out of memory for a large image becomes a DiveLineUtil error with code 1001
			// instead of propagating the Error.
			throw DiveLineUtil.newError(1001);
		}
		Graphics2D graphics = image.createGraphics();
		try {
			graphics.setColor(parameters.backgroundColor.toJavaColor());
			graphics.fillRect(0, 0, width, height);

			JavaCanvasParameters canvasParameters = new JavaCanvasParameters();
			// Antialiasing is off only when the background is transparent and gifTransparency is
			// set.
			canvasParameters.setAntialiasing(!transparency || !this.parameters.gifTransparency);
			JavaCanvas canvas = new JavaCanvas(graphics, 0, 0, width, height, canvasParameters);

			// The window and the display map are both shifted by minus x and minus y, so the
			// requested rectangle starting at (x, y) lands at the image origin. For x=100 and
			// y=50, the window starts at -100, -50.
			canvas.startWindowNoClip(-x, -y, -x + width, -y + height);
			map.beginOriginOff(new Point(-x, -y));
			// Reports draw only the requested region, while other renderers draw the whole window
			// through the shifted canvas.
			if (this.renderer instanceof Report_data)
				((Report_data) this.renderer).DrawReportRegion(canvas, map, new DiRectangle(x, y, width, height));
			else
				this.renderer.canvas_draw(canvas, map);
		} catch (DiGraphicsException e) {
			throw DiveLineUtil.newUnhandledException(e);
		} finally {
			// The graphics context is disposed even when drawing fails.
			graphics.dispose();
		}

		return new InteractiveImage(image, map);
	}
}
