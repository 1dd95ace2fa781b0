package com.zallabex.graphics;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

/**
 * Shape methods take opposite corners (x1,y1)-(x2,y2); the DiRectangle overloads turn x, y, width,
 * height into corners, e.g. x=10, width=5 gives x1=10, x2=15.
 */
public abstract class DiCanvas {
	
	public static final int LIBRARY_VERSION = 0;
	
	public abstract boolean isPrinting();
	public abstract double getWidth();
	public abstract double getHeight();
	public DiDimension getSize() { return new DiDimension(getWidth(), getHeight()); }
	
	// note the Object return value from startClip actually contains the
	// information required to reset the clip, and endClip takes this as an
	// argument.  View that as an implementation detail - the code that calls
	// startClip should call the corresponding endClip, but the value of the
	// returned Object are never used.  For the case of nested clip regions, use
	// a stack.
	public abstract Object startClip(double x1, double y1, double x2, double y2) throws DiGraphicsException;
	public Object startClip(DiRectangle rect) throws DiGraphicsException {
		return startClip(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);
	}
	public abstract void endClip(Object oldClip) throws DiGraphicsException;
	
	// The only difference between a window and a clip region is that a
	// window can be outside the bounds of the canvas
	public abstract Object startWindow(double x1, double y1, double x2, double y2) throws DiGraphicsException;
	public Object startWindow(DiRectangle rect) throws DiGraphicsException {
		return startWindow(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);
	}
	public abstract void endWindow(Object oldWindow) throws DiGraphicsException;
	
	// like window, but doesn't do any particular clipping
	public abstract Object startWindowNoClip(double x1, double y1, double x2, double y2) throws DiGraphicsException;
	
	public abstract void startErase() throws DiGraphicsException;
	public abstract void stopErase() throws DiGraphicsException;
	
	public abstract void setGradient(DiGradient gradient, DiColor fromEnd) throws DiGraphicsException;
	
	public abstract void setColor(DiColor color) throws DiGraphicsException;
	public abstract DiColor getColor();
	public abstract void setPattern(DiPattern pattern) throws DiGraphicsException;
	public abstract DiPattern getPattern();
	public abstract void setFont(DiFont font) throws DiGraphicsException;
	public abstract DiFont getFont();
	public abstract DiFontMetrics getFontMetrics(DiFont forFont) throws DiGraphicsException;
	/**
	 * The current font is treated as always having metrics, so a DiFontUnavailableException here
	 * becomes an Error instead of a DiGraphicsException.
	 */
	public DiFontMetrics getFontMetrics() throws DiGraphicsException {
		DiFont forFont = getFont();
		try {
			return getFontMetrics(forFont);
		}
		catch (DiFontUnavailableException ex) {
			throw new Error("bug - DiCanvas.getFontMetrics " + forFont, ex);
		}
	}
	public abstract void setTextRotate(double rot) throws DiGraphicsException;
	public abstract double getTextRotate();
	public abstract void drawText(double x, double y, String txt) throws DiGraphicsException;
	public abstract void setLineWidth(double width) throws DiGraphicsException;
	public abstract double getLineWidth();
	public abstract void drawLine(double x1, double y1, double x2, double y2) throws DiGraphicsException;
	public void drawLine(DiPoint p1, DiPoint p2) throws DiGraphicsException {
		drawLine(p1.x, p1.y, p2.x, p2.y);
	}
	public abstract void drawLines(double[] x, double[] y) throws DiGraphicsException;
	public void drawLines(DiPoint[] points) throws DiGraphicsException {
		// The points are split into parallel x and y arrays of equal length; an empty array is
		// passed on as two empty arrays.
		double[] x = new double[points.length];
		double[] y = new double[points.length];
		for (int k = 0; k < points.length; k++) {
			x[k] = points[k].x;
			y[k] = points[k].y;
		}
		drawLines(x, y);
	}
	
	public abstract void drawPolygon(double[] x, double[] y) throws DiGraphicsException;
	public void drawPolygon(DiPoint[] points) throws DiGraphicsException {
		double[] x = new double[points.length];
		double[] y = new double[points.length];
		for (int k = 0; k < points.length; k++) {
			x[k] = points[k].x;
			y[k] = points[k].y;
		}
		drawPolygon(x, y);
	}
	
	public abstract void drawFilledPolygon(double[] x, double[] y) throws DiGraphicsException;
	public void drawFilledPolygon(DiPoint[] points) throws DiGraphicsException {
		double[] x = new double[points.length];
		double[] y = new double[points.length];
		for (int k = 0; k < points.length; k++) {
			x[k] = points[k].x;
			y[k] = points[k].y;
		}
		drawFilledPolygon(x, y);
	}

	public abstract void drawOval(double x1, double y1, double x2, double y2) throws DiGraphicsException;
	public void drawOval(DiRectangle rect) throws DiGraphicsException {
		drawOval(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);
	}
	
	public abstract void drawFilledOval(double x1, double y1, double x2, double y2) throws DiGraphicsException;
	public void drawFilledOval(DiRectangle rect) throws DiGraphicsException {
		drawFilledOval(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);
	}

	public void drawRectangle(double x1, double y1, double x2, double y2) throws DiGraphicsException {
		// Corners go (x1,y1), (x1,y2), (x2,y2), (x2,y1); only these four points are passed, with
		// no repeated closing point.
		drawPolygon(new double[]{x1, x1, x2, x2}, new double[]{y1, y2, y2, y1});
	}
	public void drawRectangle(DiRectangle r) throws DiGraphicsException {
		drawRectangle(r.x, r.y, r.x + r.width, r.y + r.height);
	}

	public void drawFilledRectangle(double x1, double y1, double x2, double y2) throws DiGraphicsException {
		drawFilledPolygon(new double[]{x1, x1, x2, x2}, new double[]{y1, y2, y2, y1});
	}
	
	public void drawFilledRectangle(DiRectangle r) throws DiGraphicsException {
		drawFilledRectangle(r.x, r.y, r.x + r.width, r.y + r.height);
	}

	public void drawArc(double x1, double y1, double x2, double y2,
			double start, double end, boolean close) throws DiGraphicsException {
		double[][] lines = DiCanvasUtil.getArcLines(x1, y1, x2, y2, start, end, close);
		// With close the points are drawn as a polygon; otherwise they are drawn as an open
		// line series.
		if (close) {
			drawPolygon(lines[0], lines[1]);
		}
		else {
			drawLines(lines[0], lines[1]);
		}
	}

	public void drawFilledArc(double x1, double y1, double x2, double y2,
			double start, double end) throws DiGraphicsException {
		// Filled arcs always use the close=true geometry, the same point set that an outlined
		// closed arc draws as a polygon.
		double[][] lines = DiCanvasUtil.getArcLines(x1, y1, x2, y2, start, end, true);
		drawFilledPolygon(lines[0], lines[1]);
	}
	
	/** if you draw shapes differently without this, use the get3DWedgeSideLines method directly to get the coordinates */
	public void draw3DWedgeSide(double x1, double y1, double x2, double y2,
			double start, double end, double height) throws DiGraphicsException {
		double[][] lines = DiCanvasUtil.get3DWedgeSideLines(x1, y1, x2, y2, start, end, height);
		// The result holds rows in pairs, x coordinates at k and y coordinates at k+1; a null x
		// row marks a side with nothing to draw.
		for (int k = 0; k < lines.length; k += 2) {
			if (lines[k] == null) continue;
			drawPolygon(lines[k], lines[k + 1]);
		}
	}
	public void drawFilled3DWedgeSide(double x1, double y1, double x2, double y2,
			double start, double end, double height) throws DiGraphicsException {
		double[][] lines = DiCanvasUtil.get3DWedgeSideLines(x1, y1, x2, y2, start, end, height);
		for (int k = 0; k < lines.length; k += 2) {
			if (lines[k] == null) continue;
			drawFilledPolygon(lines[k], lines[k + 1]);
		}
	}
	
	// a doughnut is the shape you get when you start with a wedge but swap holes and points, to
	// subtract out a wedge from an oval.
	public void drawDoughnut(double x1, double y1, double x2, double y2,
			double start, double end, boolean close) throws DiGraphicsException {
		double[][] lines = DiCanvasUtil.getDoughnutLines(x1, y1, x2, y2, start, end, close);
		if (close)
			drawPolygon(lines[0], lines[1]);
		else
			drawLines(lines[0], lines[1]);
	}

	public void drawFilledDoughnut(double x1, double y1, double x2, double y2,
			double start, double end) throws DiGraphicsException {
		double[][] lines = DiCanvasUtil.getDoughnutLines(x1, y1, x2, y2, start, end, true);
		drawFilledPolygon(lines[0], lines[1]);
	}
	
	public void draw3DDoughnutSide(double x1, double y1, double x2, double y2,
			double start, double end, double height) throws DiGraphicsException {
		double[][] lines = DiCanvasUtil.get3DDoughnutSideLines(x1, y1, x2, y2, start, end, height);
		for (int k = 0; k < lines.length; k += 2) {
			if (lines[k] == null) continue;
			drawPolygon(lines[k], lines[k + 1]);
		}
	}

	public void drawFilled3DDoughnutSide(double x1, double y1, double x2, double y2,
			double start, double end, double height) throws DiGraphicsException {
		double[][] lines = DiCanvasUtil.get3DDoughnutSideLines(x1, y1, x2, y2, start, end, height);
		for (int k = 0; k < lines.length; k += 2) {
			if (lines[k] == null) continue;
			drawFilledPolygon(lines[k], lines[k + 1]);
		}
	}
		
	//////////////////////////////////////////////////////////////////
	
	public void drawImage(double x0, double y0, Image img) throws DiGraphicsException {
		// The image's own pixel size becomes the drawn size; Image.getWidth returns -1 while the
		// size is still unknown, so the image should already be loaded.
		drawImage(x0, y0, img, img.getWidth(null), img.getHeight(null));
	}
	
	// By default, grabs all pixels of the image and passes them to the
	// pixel-array drawImage method below.
	// The canvas should override as appropriate.
	public void drawImage(double x0, double y0, Image img, double width, double height) throws DiGraphicsException {
		int w = img.getWidth(null);
		int h = img.getHeight(null);
		// Pixels are stored row by row with scan width w, so pixel (x, y) is at index y*w + x;
		// e.g. with w=4, pixel (1, 2) is at 9.
		int pixels[] = new int[w * h];
		PixelGrabber pg = new PixelGrabber(
			img, 0, 0, w, h, pixels, 0, w
		);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			System.out.println("Warning: Interrupted while waiting for image pixels");
			return;
		}
		// An aborted grab, like an interrupted one, only prints a warning and draws nothing; no
		// DiGraphicsException is thrown.
		if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
			System.out.println("Warning: Aborted while waiting for image pixels");
			return;
		}
		double canvX1 = x0;
		double canvY1 = y0;
		// The target corners come from width and height, e.g. x0=10, width=20 gives x1=10, x2=30,
		// while the pixel array keeps the image's own w by h size.
		double canvX2 = canvX1 + width;
		double canvY2 = canvY1 + height;
		drawImage(canvX1, canvY1, canvX2, canvY2, w, h, pixels);
	}

	public void drawImage(DiPoint point, Image img) throws DiGraphicsException { drawImage(point.x, point.y, img); };
	
	// Canvases that can draw pixel arrays override this.
	public void drawImage(double x1, double y1, double x2, double y2,
			int imgWidth, int imgHeight, int[] pixels) throws DiGraphicsException {
		// Default drawImage method.  Only prints a warning.
		System.out.println("Warning: Cannot write pixel arrays to this canvas");
	}

	/** Returns true if the given font is good (as in, shouldn't cause an exception if passed to setFont) */
	public boolean testFont(DiFont f) {
		// Only the font is passed, so the answer does not depend on which canvas is asked.
		return DiFontManager.testFont(f);
	}
	
	/** if some variation of the given font works fine with this canvas, return it, otherwise return null.
	 * test returned value with testFont if you need to know whether the canvas can "handle" a font.
	 */
	public DiFont getNearestFont(DiFont f) { return null; }
	
	/** do these two canvases produce the same output? */
	public boolean equivalentTo(DiCanvas other) { return this.getClass() == other.getClass(); }
}
