/*
 * Implements the DiCanvas drawing operations on an AWT Graphics2D, adding the current window's
 * origin to every coordinate before drawing. Windows and clips nest. startWindow and startClip
 * return opaque tokens that hold the previous rectangle, and endWindow and endClip put it back, so
 * calls must be paired and ended in reverse order. The last font, color, pattern, line width and
 * text rotation that were set are cached in fields, but the pattern only affects
 * drawFilledRectangle. A canvas built without a Graphics2D still answers size, clip and
 * font-metric queries, while most drawing and style calls throw DiGraphicsException.
 */
package com.zallabex.graphics.java;

import com.zallabex.graphics.DiCanvas;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontMetrics;
import com.zallabex.graphics.DiGradient;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiPattern;
import com.zallabex.graphics.DiRectangle;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class JavaCanvas extends DiCanvas {
  /**
   * The AWT context that receives all output. It is null for the size-only constructor, and the
   * drawing methods check for that before using it.
   */
  protected Graphics2D gc;
  protected DiFont font; // last-set
  protected DiColor color; // last-set
  protected DiPattern pattern; // last-set
  /**
   * Kept in screen coordinates, already offset by the window origin. Each startClip intersects it
   * with the new region, and endClip swaps the saved one back.
   */
  protected DiRectangle clip; // clip region on screen
  /**
   * offsetX and offsetY add its x and y to every incoming coordinate, and getWidth and getHeight
   * report its size.
   */
  protected DiRectangle window; // output window on screen
  /**
   * Held in degrees and converted to radians in drawText. Zero means text is drawn unrotated.
   */
  protected double text_rotate;
  /**
   * Mirrors the last setLineWidth so getLineWidth can report it. init sets it to 1 without
   * installing a stroke, so gc keeps its own stroke until setLineWidth is called.
   */
  protected double line_width;
  /**
   * Only stored and returned. Nothing in this class draws differently when it is set.
   */
  protected boolean printing;
  
  /**
   * Lower-case logical AWT family names. toAwtFont matches requested names against these ignoring
   * case, so the family is passed to Font in this spelling.
   */
  private static final String[] FONT_FAMILIES =
  {"sansserif", "serif", "monospaced", "dialog", "dialoginput", "symbol"};
  /**
   * Names checked by drawText. For these fonts, characters the font cannot show are remapped into
   * the U+F000 range.
   */
  private static final String[] SYMBOL_FONTS = {"symbol", "webdings", "wingdings"};

  /** Prepare gc to draw the contents of this canvas inside the specified region (startx, starty) - (startx + width, starty + height). */
  public JavaCanvas(Graphics2D gc, int startx, int starty, int width, int height, JavaCanvasParameters params) throws DiGraphicsException {
    // The region becomes both the initial clip and the initial window, so drawing coordinate (0,0)
    // lands at (startx, starty).
    init(gc, new DiRectangle(startx, starty, width, height), params);
  }

  /** Construct a JavaCanvas with the specified dimensions that has no gc and hence is not drawable. */
  public JavaCanvas(int width, int height) {
    // No Graphics2D is attached, so only geometry and font-metric queries work.
    init(new DiRectangle(0.0, 0.0, width, height));
  }
  
  /** Initialize this JavaCanvas. */
  protected final void init(Graphics2D gc, DiRectangle clip, JavaCanvasParameters params) throws DiGraphicsException {
    // gc must be assigned before setColor and setFont below, because both throw when gc is null.
    this.gc = gc;
    // Clearing the cached font stops setFont's same-font shortcut from skipping the AWT font
    // installation below.
    font = null;
    color = null;
    pattern = DiPattern.SOLID;
    this.clip = clip;
    gc.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING, params.getAntialiasing() ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    setColor(DiColor.BLACK);
    setFont(new DiFont("Sansserif", DiFont.PLAIN, 8.0));
    // Window and clip start as the same rectangle, and later windows are placed relative to it.
    window = clip;
    line_width = 1;
    text_rotate = 0;
  }

  /** Initialize this JavaCanvas. */
  protected final void init(DiRectangle clip) {
    // Color, font, line width and rotation are left untouched here, so on a fresh undrawable
    // canvas getColor returns null.
    gc = null;
    font = null;
    color = null;
    pattern = DiPattern.SOLID;
    this.clip = clip;
    window = clip;
  }

  /**
   * Maps a window-relative x to the screen. For example, with the window at x=100, an input of 5
   * becomes 105.
   */
  private final double offsetX(double x) {
    return x+window.x;
  }
  
  private final double offsetY(double y) {
    return y+window.y;
  }

  @Override
  public final Object startWindowNoClip(double startx, double starty, double endx, double endy) throws DiGraphicsException {
    // The new origin is relative to the current window. From a window at (100,50),
    // startWindowNoClip(10,20,60,80) gives a window at (110,70) sized 50x60. The clip is
    // unchanged, so output may spill outside the new window, and the token carries no clip token.
    WindowState window_state = new WindowState();
    window_state.savedWindow = window;
    window = new DiRectangle(offsetX(startx), offsetY(starty), endx-startx, endy-starty);
    return window_state;
  }
  
  @Override
  public final Object startWindow(double startx, double starty, double endx, double endy) throws DiGraphicsException {
    WindowState window_state = new WindowState();
    window_state.savedWindow = window;
    window = new DiRectangle(offsetX(startx), offsetY(starty), endx-startx, endy-starty);
    // startClip runs after the window is replaced, so (0,0) already refers to the new origin. The
    // clip therefore becomes exactly the window rectangle intersected with the current clip.
    window_state.savedClipToken = startClip(0, 0, endx-startx, endy-starty);
    return window_state;
  }

  @Override
  public final void endWindow(Object window_token) throws DiGraphicsException {
    // Any WindowState is accepted. Other objects, including null, are rejected.
    if (!(window_token instanceof WindowState))
      throw new DiGraphicsException("Invalid window object: "+window_token);
    WindowState window_state = (WindowState)window_token;
    window = window_state.savedWindow;
    // The window is restored first, then the clip. The clip token is null only for tokens from
    // startWindowNoClip.
    if (window_state.savedClipToken != null)
      endClip(window_state.savedClipToken);
  }

  @Override
  public final Object startClip(double clip_startx, double clip_starty,
          double clip_endx, double clip_endy) throws DiGraphicsException {
    // The new clip is intersected with the current one, so nested clips can only shrink. A
    // negative width or height is reported on standard output but still used. The rectangle is
    // truncated to ints for gc, so 10.7 becomes 10.
    ClipState clip_state = new ClipState();
    clip_state.savedClip = clip;
    if (clip_endx < clip_startx)
      System.out.println("Clip region has negative width");
    if (clip_endy < clip_starty)
      System.out.println("Clip region has negative height");
    clip = DiRectangle.intersect(clip, new DiRectangle(offsetX(clip_startx),
            offsetY(clip_starty), clip_endx-clip_startx, clip_endy-clip_starty));
    if (gc != null)
      gc.setClip((int)clip.x, (int)clip.y, (int)clip.width, (int)clip.height);
    return clip_state;
  }

  @Override
  public final void endClip(Object clip_token) throws DiGraphicsException {
    if (!(clip_token instanceof ClipState))
      throw new DiGraphicsException("Invalid clip object: "+clip_token);
    ClipState clip_state = (ClipState)clip_token;
    // The clip goes back to whatever it was when this token was made, so ending tokens out of
    // order reinstates an older region.
    clip = clip_state.savedClip;
    // The clip is reapplied to gc only when drawable. Undrawable canvases just track the
    // rectangle.
    if (gc != null)
      gc.setClip((int)clip.x, (int)clip.y, (int)clip.width, (int)clip.height);
  }

  @Override
  public final void startErase() {
    // With the CLEAR composite, later draws and fills set pixels to transparent instead of
    // painting. stopErase restores normal SRC_OVER painting.
    gc.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR));
  }

  @Override
  public final void stopErase() {
    gc.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
  }

  @Override
  public final boolean isPrinting() {
    return printing;
  }

  public final void setPrinting(boolean printing) {
    this.printing = printing;
  }

  @Override
  public final double getWidth() {
    // Reports the current window's size, not the clip's.
    return window.width;
  }

  @Override
  public final double getHeight() {
    return window.height;
  }

  @Override
  public final void setGradient(DiGradient g, DiColor notgradientcolor) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    // The gradient end points get no window offset, so they are taken as screen coordinates.
    gc.setPaint(new GradientPaint((float)g.getX1(), (float)g.getY1(), g.getC1(),
            (float)g.getX2(), (float)g.getY2(), g.getC2()));
    // getColor will report notgradientcolor while gc paints with the gradient. A later setColor
    // replaces the gradient, because Graphics2D.setColor also sets the paint.
    color = notgradientcolor;
  }

  @Override
  public final void setColor(DiColor color) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    // Color's float constructor expects each channel in 0.0 to 1.0 and throws
    // IllegalArgumentException outside that range.
    gc.setColor(new Color((float)color.getRDouble(), (float)color.getGDouble(),
            (float)color.getBDouble(), (float)color.getADouble()));
    this.color = color;
  }

  @Override
  public final DiColor getColor() {
    return color;
  }

  @Override
  public final void setPattern(DiPattern pattern) throws DiGraphicsException {
    // Only stored. applyPattern reads it during drawFilledRectangle, and no other fill consults
    // it.
    this.pattern = pattern;
  }

  @Override
  public final DiPattern getPattern() {
    return pattern;
  }

  @Override
  public final void setLineWidth(double line_width) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    this.line_width = line_width;
    // The stroke uses square caps, miter joins with a miter limit of 10, and no dash. Its width is
    // in screen pixels because windows only translate.
    gc.setStroke(new BasicStroke((float)this.line_width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, null, 0.0f));
  }

  @Override
  public final double getLineWidth() {
    // Unlike the setters, the getters throw an unchecked RuntimeException on an undrawable canvas.
    if (gc == null)
      throw new RuntimeException("Draw operation on undrawable JavaCanvas");
    return line_width;
  }

  @Override
  public final void setTextRotate(double text_rotate) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    this.text_rotate = text_rotate;
  }

  @Override
  public final double getTextRotate() {
    if (gc == null)
      throw new RuntimeException("Draw operation on undrawable JavaCanvas");
    return text_rotate;
  }

  @Override
  public final void drawLine(double startx, double starty, double endx, double endy) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    double x1 = offsetX(startx);
    double y1 = offsetY(starty);
    double x2 = offsetX(endx);
    double y2 = offsetY(endy);
    // Endpoints are truncated to int, so fractional coordinates lose up to a pixel; for example,
    // 3.9 becomes 3.
    gc.drawLine((int)x1, (int)y1, (int)x2, (int)y2);
  }

  @Override
  public final void drawImage(double startx, double starty, Image image) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    double x1 = offsetX(startx);
    double y1 = offsetY(starty);
    // With no ImageObserver, nothing is notified if the image has not finished loading, so only
    // what is ready now is drawn.
    gc.drawImage(image, (int)x1, (int)y1, null);
  }

  @Override
  public final void drawImage(double startx, double starty, Image image, double width, double height) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    double x1 = offsetX(startx);
    double y1 = offsetY(starty);
    // Only the origin is offset. The image is scaled to the given width and height, truncated to
    // ints.
    gc.drawImage(image, (int)x1, (int)y1, (int)width, (int)height, null);
  }

  @Override
  public final void drawLines(double xs[], double ys[]) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    // Equal lengths are required. Empty arrays pass this check but fail on xs[0] with
    // ArrayIndexOutOfBoundsException.
    if (xs.length != ys.length)
      throw new IllegalArgumentException("x and y point lists differ in length");

    // A float path keeps sub-pixel coordinates, unlike drawLine. It is stroked with the current
    // stroke.
    GeneralPath poly = new GeneralPath();
    poly.moveTo((float)offsetX(xs[0]), (float)offsetY(ys[0]));
    for (int i=1; i<xs.length; i++) 
      poly.lineTo((float)offsetX(xs[i]), (float)offsetY(ys[i]));
    gc.draw(poly);
  }

  @Override
  public final void drawPolygon(double xs[], double ys[]) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    if (xs.length != ys.length)
      throw new IllegalArgumentException("x and y point lists differ in length");

    GeneralPath poly = new GeneralPath();
    poly.moveTo((float)offsetX(xs[0]), (float)offsetY(ys[0]));
    for (int i=1; i<xs.length; i++) 
      poly.lineTo((float)offsetX(xs[i]), (float)offsetY(ys[i]));
    // The outline returns to the first point with lineTo rather than closePath, so the path stays
    // open and the stroke puts caps there instead of a join.
    poly.lineTo((float)offsetX(xs[0]), (float)offsetY(ys[0]));
    gc.draw(poly);
  }

  @Override
  public final void drawFilledPolygon(double xs[], double ys[]) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    if (xs.length != ys.length)
      throw new IllegalArgumentException("x and y point lists differ in length");

    GeneralPath poly = new GeneralPath();
    poly.moveTo((float)offsetX(xs[0]), (float)offsetY(ys[0]));
    for (int i=1; i<xs.length; i++) 
      poly.lineTo((float)offsetX(xs[i]), (float)offsetY(ys[i]));
    poly.lineTo((float)offsetX(xs[0]), (float)offsetY(ys[0]));
    // Filled with the current paint, either a color or a gradient. The pattern is not applied
    // here.
    gc.fill(poly);
  }

  @Override
  public final void drawRectangle(double startx, double starty, double endx, double endy) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    double x1 = offsetX(startx);
    double y1 = offsetY(starty);
    double x2 = offsetX(endx);
    double y2 = offsetY(endy);
    gc.drawRect((int)x1, (int)y1, (int)(x2-x1), (int)(y2-y1));
  }

  @Override
  public final void drawFilledRectangle(double startx, double starty, double endx, double endy) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    double x1 = offsetX(startx);
    double y1 = offsetY(starty);
    double x2 = offsetX(endx);
    double y2 = offsetY(endy);
    // A start left of or above the screen origin is moved to 1 while the end stays put. For
    // example, x1=-5 and x2=20 fill from 1 with width 19.
    if (x1 < 0) x1 = 1;
    if (y1 < 0) y1 = 1;
    // The paint is saved and restored around the pattern, so the texture applies only to this fill
    // and later drawing uses the previous color or gradient.
    Paint savePaint = gc.getPaint();
    applyPattern();
    gc.fillRect((int)x1, (int)y1, (int)(x2-x1), (int)(y2-y1));
    gc.setPaint(savePaint);
  }
  
  /** Install a texture paint for pattern types 2 and 3; other patterns leave the paint unchanged. */
  private void applyPattern() {
    // With a null pattern, or any type other than the two handled below, the current paint is used
    // unchanged.
    if (pattern == null)
      return;
    switch (pattern.getType()) {
      case DiPattern.PATTERN_TYPE_HASH:
        // The hash tile is 2x2, with the current color on the diagonal (0,0),(1,1) and white
        // elsewhere. It is stretched over a 4x4 anchor, so each texel covers 2x2 pixels and the
        // stripe repeats every 4 pixels from the user-space origin, not from the rectangle.
        // TYPE_INT_RGB discards alpha, so a translucent color comes out opaque.
        BufferedImage bufImg = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        Color col = gc.getColor();
        for(int i=0; i<2; i++)
          for(int j=0; j<2; j++)
            if (i==j)
              bufImg.setRGB(i, j, col.getRGB());
            else
              bufImg.setRGB(i, j, DiColor.WHITE.getARGB());
        Rectangle2D rect = new Rectangle(0,0,4,4);
        TexturePaint tp = new TexturePaint(bufImg, rect);
        gc.setPaint(tp);
        break;
      case DiPattern.PATTERN_TYPE_DOTS:
        // The dots tile is 4x4 and white, with four colored pixels at (0,0),(2,1),(1,2),(3,3). The
        // 8x8 anchor enlarges each one to a 2x2 dot.
        bufImg = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        col = gc.getColor();
        for(int i=0; i<4; i++)
          for(int j=0; j<4; j++)
            bufImg.setRGB(i, j, DiColor.WHITE.getARGB());

        for(int i=0; i<4; i++)
          for(int j=0; j<4; j++)
            bufImg.setRGB(i, j, DiColor.WHITE.getARGB());

        bufImg.setRGB(0, 0, col.getRGB());
        bufImg.setRGB(2, 1, col.getRGB());
        bufImg.setRGB(1, 2, col.getRGB());
        bufImg.setRGB(3, 3, col.getRGB());
        rect = new Rectangle(0,0,8,8);
        tp = new TexturePaint(bufImg, rect);
        gc.setPaint(tp);
        break;
    }
  }
  
  @Override
  public final void drawOval(double startx, double starty, double endx, double endy) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    double x1 = offsetX(startx);
    double y1 = offsetY(starty);
    double x2 = offsetX(endx);
    double y2 = offsetY(endy);
    // The ellipse is inscribed in the offset bounding box and keeps fractional coordinates.
    gc.draw(new Ellipse2D.Double(x1, y1, x2-x1, y2-y1));
  }

  @Override
  public final void drawFilledOval(double startx, double starty, double endx, double endy) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    double x1 = offsetX(startx);
    double y1 = offsetY(starty);
    double x2 = offsetX(endx);
    double y2 = offsetY(endy);
    gc.fill(new Ellipse2D.Double(x1, y1, x2-x1, y2-y1));
  }

  @Override
  public final void drawArc(double startx, double starty, double endx, double endy,
          double start_radians, double end_radians, boolean including_chord) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    double x1 = offsetX(startx);
    double y1 = offsetY(starty);
    double x2 = offsetX(endx);
    double y2 = offsetY(endy);
    // Angles arrive in radians, measured clockwise from 12 o'clock. Arc2D takes degrees
    // counterclockwise from 3 o'clock, so the arc starts at the end angle and sweeps back to the
    // start. For example, start 0 and end π/2 give an Arc2D start of 0° and an extent of 90°. PIE
    // adds the two radii to the centre.
    gc.draw(new Arc2D.Double(x1, y1, x2-x1, y2-y1,
            90.0-end_radians*180/Math.PI/*start*/,
            (end_radians-start_radians)*180/Math.PI/*extent*/,
            including_chord ? Arc2D.PIE : Arc2D.OPEN));
  }

  @Override
  public final void drawFilledArc(double startx, double starty, double endx, double endy,
          double start_radians, double end_radians) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    double x1 = offsetX(startx);
    double y1 = offsetY(starty);
    double x2 = offsetX(endx);
    double y2 = offsetY(endy);
    // The arc is always filled as a PIE, so the filled wedge includes its centre.
    gc.fill(new Arc2D.Double(x1, y1, x2-x1, y2-y1,
            90.0-end_radians*180/Math.PI, (end_radians-start_radians)*180/Math.PI, Arc2D.PIE));
  }

  @Override
  public final void draw3DWedgeSide(double startx, double starty, double endx, double endy,
          double start_radians, double end_radians, double depth) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    double x1 = offsetX(startx);
    double y1 = offsetY(starty);
    double x2 = offsetX(endx);
    double y2 = offsetY(endy);

    // draw the side if it is in the bottom half of the ellipse
    double front_start = Math.max(Math.PI/2, start_radians);
    double front_end = Math.min(3*Math.PI/2, end_radians);
    if (front_start < front_end) {
      double front_extent = front_end-front_start;
      GeneralPath side = new GeneralPath();

      // This is the same conversion as drawArc on the clamped range. A front from π/2 to π gives
      // -90° with an extent of 90°.
      double front_start_degrees = 90.0-front_end*180/Math.PI;
      double front_extent_degrees = front_extent*180/Math.PI;
      Rectangle2D front_rect = new Rectangle2D.Double(x1, y1, x2-x1, y2-y1);
      // first add the front of the side
      side.append(new Arc2D.Double(front_rect, front_start_degrees, front_extent_degrees, Arc2D.OPEN), true);

      // then connect the front to the back of the side
      Rectangle2D back_rect = new Rectangle2D.Double(x1, y1+depth, x2-x1, y2-y1);
      // The back arc is shifted down by depth and traced in reverse with a negative extent. With
      // connect set to true, a line joins the front arc's end to it, and closePath then encloses
      // the band.
      side.append(new Arc2D.Double(back_rect, front_start_degrees+front_extent_degrees, -front_extent_degrees, Arc2D.OPEN), true);

      // close the side
      side.closePath();
      // and draw it
      gc.draw(side);
    }

    // The semi-axes and centre of the bounding ellipse, used to find where each radial edge meets
    // the rim.
    double xaxis = (x2-x1)/2;
    double yaxis = (y2-y1)/2;
    double center_x = x1+xaxis;
    double center_y = y1+yaxis;

    // possibly draw the first (start_radians) and last (end_radians) edges
    if (end_radians < Math.PI) { 
      double end_x1 = center_x + Math.sin(end_radians)*xaxis;
      double end_y1 = center_y - Math.cos(end_radians)*yaxis;
      GeneralPath edge = new GeneralPath();
      edge.moveTo((float)center_x, (float)center_y);
      edge.lineTo((float)end_x1, (float)end_y1);
      edge.lineTo((float)end_x1, (float)(end_y1+depth));
      edge.lineTo((float)center_x, (float)(center_y+depth));
      edge.closePath();
      gc.draw(edge);
    }

    // The start-angle face is drawn only when the start lies in the left half, past π. The same
    // quadrilateral is traced in the opposite direction.
    if (start_radians > Math.PI) {
      double end_x1 = center_x + Math.sin(start_radians)*xaxis;
      double end_y1 = center_y - Math.cos(start_radians)*yaxis;
      GeneralPath edge = new GeneralPath();
      edge.moveTo((float)center_x, (float)center_y);
      edge.lineTo((float)center_x, (float)(center_y+depth));
      edge.lineTo((float)end_x1, (float)(end_y1+depth));
      edge.lineTo((float)end_x1, (float)end_y1);
      edge.closePath();
      gc.draw(edge);
    }
  }

  @Override
  public final void drawFilled3DWedgeSide(double startx, double starty, double endx, double endy,
          double start_radians, double end_radians, double depth) throws DiGraphicsException {
    // Repeats draw3DWedgeSide's geometry but fills each path, so the two must change together for
    // outlines to match fills.
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    double x1 = offsetX(startx);
    double y1 = offsetY(starty);
    double x2 = offsetX(endx);
    double y2 = offsetY(endy);

    // fill the side if it is in the bottom half of the ellipse
    double front_start = Math.max(Math.PI/2, start_radians);
    double front_end = Math.min(3*Math.PI/2, end_radians);
    if (front_start < front_end) {
      double front_extent = front_end-front_start;
      GeneralPath side = new GeneralPath();

      double front_start_degrees = 90.0-front_end*180/Math.PI;
      double front_extent_degrees = front_extent*180/Math.PI;
      Rectangle2D front_rect = new Rectangle2D.Double(x1, y1, x2-x1, y2-y1);
      // first add the front of the side
      side.append(new Arc2D.Double(front_rect, front_start_degrees, front_extent_degrees, Arc2D.OPEN), true);

      // then connect the front to the back of the side
      Rectangle2D back_rect = new Rectangle2D.Double(x1, y1+depth, x2-x1, y2-y1);
      side.append(new Arc2D.Double(back_rect, front_start_degrees+front_extent_degrees, -front_extent_degrees, Arc2D.OPEN), true);

      // close the side
      side.closePath();
      // and fill it
      gc.fill(side);
    }

    double xaxis = (x2-x1)/2;
    double yaxis = (y2-y1)/2;
    double center_x = x1+xaxis;
    double center_y = y1+yaxis;

    // possibly fill the first (start_radians) and last (end_radians) edges
    if (end_radians < Math.PI) { 
      double end_x1 = center_x + Math.sin(end_radians)*xaxis;
      double end_y1 = center_y - Math.cos(end_radians)*yaxis;
      GeneralPath edge = new GeneralPath();
      edge.moveTo((float)center_x, (float)center_y);
      edge.lineTo((float)end_x1, (float)end_y1);
      edge.lineTo((float)end_x1, (float)(end_y1+depth));
      edge.lineTo((float)center_x, (float)(center_y+depth));
      edge.closePath();
      gc.fill(edge);
    }

    if (start_radians > Math.PI) {
      double end_x1 = center_x + Math.sin(start_radians)*xaxis;
      double end_y1 = center_y - Math.cos(start_radians)*yaxis;
      GeneralPath edge = new GeneralPath();
      edge.moveTo((float)center_x, (float)center_y);
      edge.lineTo((float)center_x, (float)(center_y+depth));
      edge.lineTo((float)end_x1, (float)(end_y1+depth));
      edge.lineTo((float)end_x1, (float)end_y1);
      edge.closePath();
      gc.fill(edge);
    }
  }

  /**
   * DiFont style bit 1 maps to Font.BOLD (1) and bit 2 to Font.ITALIC (2). Other bits are dropped,
   * so a style of 7 yields 3.
   */
  private static final int fontStyleFlags(DiFont font) {
    int flags = 0;
    // bit 1 is bold, bit 2 is italic
    if ((font.getFontStyle() & 1) != 0)
      flags++;
    if ((font.getFontStyle() & 2) != 0)
      flags += 2;
    return flags;
  }
  
  /** Convert a DiFont to an AWT font. The size will be converted from points to pixels at
   * 96 dpi. */
  private static final Font toAwtFont(DiFont font) {
    String name = font.getFontName();
    int pixelSize = toPixelSize(font.getFontSize());
    // deal with default font name
    if (name.equalsIgnoreCase("default"))
      return new Font("sansserif", fontStyleFlags(font), pixelSize);
    // deal with case differences in standard families
    for (int i = 0; i < FONT_FAMILIES.length; i++) {
      if (FONT_FAMILIES[i].equalsIgnoreCase(name))
        return new Font(FONT_FAMILIES[i], fontStyleFlags(font), pixelSize);
    }
    // others are what they are
    return new Font(name, fontStyleFlags(font), pixelSize);
  }
  
  /** Convert the specified size in points to screen pixels at 96 dpi. */
  private static int toPixelSize(double points) {
    // A point is 1/72 inch, so 8pt gives 10.67, rounded to 11px, and 12pt gives 16px.
    return (int) Math.round(points * 96 / 72);
  }
  
  @Override
  public final void setFont(DiFont font) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");

    // if specifying the same font this is a nop
    if (this.font != null && this.font.equals(font))
      return;

    // The cached font is updated only after the AWT font is installed.
    gc.setFont(toAwtFont(font));
    this.font = font;
  }

  @Override
  public final DiFont getFont() {
    if (gc == null)
      throw new RuntimeException("Draw operation on undrawable JavaCanvas");
    return font;
  }

  @Override
  public final DiFontMetrics getFontMetrics(DiFont font) throws DiGraphicsException {
    if (font == null)
      throw new IllegalArgumentException("Null font in getFontMetrics");
    
    Font awtFont = toAwtFont(font);
    // A SansSerif copy with the same style and size is measured too and passed to JavaFontMetrics
    // alongside the requested font's metrics.
    Font sansSerifFont = toAwtFont(DiFont.copyWithName(font, "sansserif"));

    // Without gc, the metrics come from the Graphics of a throwaway 1x1 image, so undrawable
    // canvases can still measure text. The finally block disposes that Graphics even when
    // construction throws.
    if (gc == null) {
      int width = 1;
      int height = 1;
      BufferedImage bimg = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      Graphics g = bimg.getGraphics();
      try {
        return new JavaFontMetrics(awtFont, g.getFontMetrics(awtFont), g.getFontMetrics(sansSerifFont));
      } finally {
        g.dispose();
      }
    } else
      return new JavaFontMetrics(awtFont, gc.getFontMetrics(awtFont), gc.getFontMetrics(sansSerifFont));
  }

  @Override
  public final void drawText(double x, double y, String text) throws DiGraphicsException {
    if (gc == null)
      throw new DiGraphicsException("Draw operation on undrawable JavaCanvas");
    // Null or empty text returns without touching the font or transform.
    if (text == null || text.equals(""))
      return;
    // if the current font cannot display the text and it is a symbol font, map the
    // characters into the U+F000 private-use range and try again.
    boolean canDisplayUpTo = (gc.getFont().canDisplayUpTo(text) != -1);
    if (canDisplayUpTo) {
      boolean isSymbolFont = false;
      // The cached DiFont's name is compared case-insensitively against the symbol font list, not
      // the AWT font's name.
      for (int i = 0; i < SYMBOL_FONTS.length; i++)
        if (SYMBOL_FONTS[i].equalsIgnoreCase(font.getFontName()))
          isSymbolFont = true;
      if (isSymbolFont) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
          // OR-ing with 0xF000 sets the top four bits; for example, 'A' (0x41) becomes 0xF041.
          sb.append((char) (text.charAt(i) | 0xF000));
        }
        text = sb.toString();
        canDisplayUpTo = (gc.getFont().canDisplayUpTo(text) != -1);
      }
    }
    // if the glyphs still cannot be shown, temporarily revert to SansSerif
    if (canDisplayUpTo)
      gc.setFont(toAwtFont(DiFont.copyWithName(font, "sansserif")));
    // y is the text baseline, as in drawString.
    double draw_x = offsetX(x);
    double draw_y = offsetY(y);
    AffineTransform save_transform = null;
    // Rotation pivots on the text's start point. Because y points down, 90 degrees turns the text
    // clockwise on screen.
    if (text_rotate != 0) {
      double radians_rotate = text_rotate*Math.PI/180;
      save_transform = gc.getTransform();
      gc.rotate(radians_rotate, draw_x, draw_y);
    }
    gc.drawString(text, (float)draw_x, (float)draw_y);
    // The saved transform is restored so the rotation does not affect later drawing.
    if (text_rotate != 0)
      gc.setTransform(save_transform);
    if (canDisplayUpTo)
      gc.setFont(toAwtFont(font));
  }

  @Override
  public final boolean testFont(DiFont font) {
    // Every font is reported as available.
    return true;
  }

  @Override
  public final DiFont getNearestFont(DiFont font) {
    // Names are matched by substring in order, and the first hit wins. "sansserif" and "sans
    // serif" are tested before "serif", which they contain, so "My Sans Serif" maps to SansSerif.
    // Unmatched names also fall back to SansSerif, and style and size are always kept.
    String font_name = font.getFontName().toLowerCase();
    if (font_name.indexOf("sansserif") != -1 || font_name.indexOf("sans serif") != -1 || font_name.equals("default"))
      return new DiFont("SansSerif", font.getFontStyle(), font.getFontSize());
    else if (font_name.indexOf("serif") != -1)
      return new DiFont("Serif", font.getFontStyle(), font.getFontSize());
    else if (font_name.indexOf("monospaced") != -1 || font_name.indexOf("fixed") != -1)
      return new DiFont("Monospaced", font.getFontStyle(), font.getFontSize());
    else if (font_name.indexOf("dialog") != -1)
      return new DiFont("Dialog", font.getFontStyle(), font.getFontSize());
    else if (font_name.indexOf("dialoginput") != -1)
      return new DiFont("DialogInput", font.getFontStyle(), font.getFontSize());
    else if (font_name.indexOf("symbol") != -1)
      return new DiFont("Symbol", font.getFontStyle(), font.getFontSize());
    else
      return new DiFont("SansSerif", font.getFontStyle(), font.getFontSize());
  }
  
  /**
   * The token from startWindow and startWindowNoClip. savedClipToken is null for the no-clip
   * variant.
   */
  private static final class WindowState {
    DiRectangle savedWindow;
    Object savedClipToken;
    
    WindowState() {}
  }
  
  /**
   * The token from startClip. endClip restores savedClip from it.
   */
  private static final class ClipState {
    DiRectangle savedClip;
    
    ClipState() {}
  }
}
