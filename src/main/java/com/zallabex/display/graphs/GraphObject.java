/*
 * Models one drawable chart element (a point, line, polyline, rectangle, polygon, text, image,
 * shaded sphere, wedge, doughnut or arc) and carries it through construction, hit testing, bounds,
 * translation and painting on a DiCanvas. Static factories pick a type code, let the private
 * constructor set pen and fill state, and store a type-specific record from the nested data
 * classes in the untyped shape field. Every later operation switches on the type code and casts
 * shape back, so the type code and the shape class must always match. The flags word is shared
 * state: the constructor and setters write it, and paintShape, get_row and get_column read it to
 * decide what to draw or report.
 */
package com.zallabex.display.graphs;

import com.zallabex.graphics.DiCanvas;
import com.zallabex.graphics.DiCanvasUtil;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontMetrics;
import com.zallabex.graphics.DiGradient;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiPattern;
import com.zallabex.graphics.DiRectangle;

import java.awt.Color;
import java.awt.Image;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Instances come only from the static factories, since both constructors are private. Polylines
 * and polypolygons start empty and need addLine or addPolygon calls before they have any content.
 */
public class GraphObject
{
  /**
   * Fallbacks the constructor stores when a colour or pattern is null or the thickness is not
   * positive. The flags still record the null, so a defaulted pen or fill is kept but not drawn.
   */
  public static final DiColor DEFAULT_PEN_COLOR=DiColor.BLACK;
  public static final int DEFAULT_PEN_THICKNESS=1;
  public static final DiColor DEFAULT_FILL_COLOR=DiColor.WHITE;
  public static final DiPattern DEFAULT_FILL_PATTERN=DiPattern.SOLID;
  /**
   * chooseFont tries DEFAULT_TEXT_FONT as the backup family for text, and returns BACKUP_TEXT_FONT
   * as the last resort when no other candidate passes testFont.
   */
  public static final DiFont DEFAULT_TEXT_FONT=new DiFont("Arial",DiFont.PLAIN,8.0);
  public static final DiFont BACKUP_TEXT_FONT=new DiFont("Default",DiFont.PLAIN,8.0);

  /**
   * Type codes select the branch in hitTest, computeBounds, shiftShape, toString and paintShape,
   * and each code implies one shape class: POINT and SPHERE share PointData, and WEDGE and
   * DOUGHNUT share WedgeData.
   */
  public static final int OBJECT_TYPE_POINT=1;
  public static final int OBJECT_TYPE_LINE=2;
  public static final int OBJECT_TYPE_POINTLINE=3;
  public static final int OBJECT_TYPE_POLYLINE=4;
  public static final int OBJECT_TYPE_RECTANGLE=5;
  public static final int OBJECT_TYPE_POLYGON=6;
  public static final int OBJECT_TYPE_POLYPOLYGON=7;
  public static final int OBJECT_TYPE_TEXT=8;
  public static final int OBJECT_TYPE_IMAGE=9;
  public static final int OBJECT_TYPE_SPHERE=10;
  public static final int OBJECT_TYPE_WEDGE=1000;
  public static final int OBJECT_TYPE_ARC=1001;
  public static final int OBJECT_TYPE_DOUGHNUT=1002;

  /**
   * Bits of the flags field. NOROW and NOCOLUMN make get_row and get_column report -1, NOVISIBLE
   * makes paintShape return before drawing, and a fill is drawn only when FILL is set and NOBRUSH
   * is clear.
   */
  public static final int OBJECT_FLAG_NOPEN=0x0001;
  public static final int OBJECT_FLAG_NOBRUSH=0x0002;
  public static final int OBJECT_FLAG_FILL=0x0004;
  public static final int OBJECT_FLAG_NOROW=0x0010;
  public static final int OBJECT_FLAG_NOCOLUMN=0x0020;
  public static final int OBJECT_FLAG_NOVISIBLE=0x0100;

  /**
   * Bits for TextData.flags. Alignment bits shift the anchor in computeBounds, the VERTICAL bits
   * rotate the text, and TEXT_OPAQUE paints the text bounds in the TextData colour before the text
   * itself.
   */
  public static final int TEXT_FLAG_ALIGN_LEFT=0x0001;
  public static final int TEXT_FLAG_ALIGN_RIGHT=0x0002;
  public static final int TEXT_FLAG_ALIGN_CENTER=0x0004;
  public static final int TEXT_FLAG_ALIGN_TOP=0x0008;
  public static final int TEXT_FLAG_ALIGN_BOTTOM=0x0010;
  public static final int TEXT_FLAG_ALIGN_VCENTER=0x0020;
  public static final int TEXT_FLAG_VERTICAL_LEFT=0x0100;
  public static final int TEXT_FLAG_VERTICAL_RIGHT=0x0200;
  public static final int TEXT_FLAG_VERTICAL_SLANTED=0x0400;
  public static final int TEXT_OPAQUE=0x1000;

  /**
   * Gradient direction bits, of which the factories read only the low four. If both horizontal
   * bits are set, HR2L wins because it is tested second; of the vertical pair, VT2B wins for the
   * same reason.
   */
  public static final int GRADIENT_FLAG_HL2R=0x0001;
  public static final int GRADIENT_FLAG_HR2L=0x0002;
  public static final int GRADIENT_FLAG_VT2B=0x0004;
  public static final int GRADIENT_FLAG_VB2T=0x0008;
  public static final int GRADIENT_FLAG_ALL=0x000f;

  /**
   * Limits for splitting an arc into straight segments in the polygon and polyline getters: at
   * least ARC_MIN_SEGMENT_COUNT segments, and more when a segment would be longer than roughly
   * ARC_MAX_SEGMENT_LENGTH pixels.
   */
  public static final double ARC_MAX_SEGMENT_LENGTH=8;
  public static final int ARC_MIN_SEGMENT_COUNT=8;

  /**
   * Fixed at construction; it decides how shape is cast in every switch.
   */
  private int type;
  private int flags;
  /**
   * Meaningful only while the matching NOROW or NOCOLUMN bit is clear; both start at -1.
   */
  private int row,column;
  private String name;
  /**
   * Optional caller-supplied record that toString prints; drawing and hit testing do not read it.
   */
  private Special special;
  private String tag;
  /**
   * Package-visible drawing state. After construction, penColor, fillColor and fillPattern are
   * never null because of the defaults.
   */
  DiColor penColor;
  int penThickness;
  DiColor fillColor;
  DiPattern fillPattern;
  /**
   * When non-null, paintShape wraps all drawing of this object in startClip and endClip.
   */
  DiRectangle clip;
  /**
   * One of the nested data records, chosen by type. translate changes it in place, as do addLine
   * and addPolygon.
   */
  Object shape;
  /**
   * Gradient paint that paintShape installs before drawing. gradientFlags records the direction
   * bits that built it, and the sphere painter reads it to mirror its light.
   */
  DiGradient gradient;
  int gradientFlags;

  /**
   * Substitutes defaults for null or non-positive inputs but derives the flags from the raw
   * arguments: a null fillColor gives NOBRUSH and a non-null one FILL, and a null penColor gives
   * NOPEN. For example newArea passes both as null, so its flags are NOROW|NOCOLUMN|NOBRUSH|NOPEN
   * and paintShape draws nothing for it, yet contains still answers for it.
   */
  private GraphObject(int type,
                         DiColor penColor,int penThickness,
                         DiColor fillColor,DiPattern fillPattern)
  {
    this.type=type;
    flags=OBJECT_FLAG_NOROW|OBJECT_FLAG_NOCOLUMN;
    shape=null;
    this.penColor=(penColor!=null ? penColor : DEFAULT_PEN_COLOR);
    this.penThickness=(penThickness>0 ? penThickness : DEFAULT_PEN_THICKNESS);
    this.fillColor=(fillColor!=null ? fillColor : DEFAULT_FILL_COLOR);
    this.fillPattern=(fillPattern!=null ? fillPattern : DEFAULT_FILL_PATTERN);
    // Starting at -1 matches the NOROW and NOCOLUMN bits set above.
    row=-1;
    column=-1;
    gradient=null;
    gradientFlags=0;
    if (fillColor==null) flags|=OBJECT_FLAG_NOBRUSH;
    else                 flags|=OBJECT_FLAG_FILL;
    if (penColor==null) flags|=OBJECT_FLAG_NOPEN;
  }

  /**
   * Same as the five-argument constructor, then records the clip rectangle that paintShape will
   * apply; the other constructor leaves clip null.
   */
  private GraphObject(int type,
                         DiColor penColor,int penThickness,
                         DiColor fillColor,DiPattern fillPattern,
                         DiRectangle clip)
  {
    this(type,penColor,penThickness,fillColor,fillPattern);
    this.clip=clip;
  }

  /**
   * The point is a circle of the given radius centred on x,y. Hit testing and bounds use that
   * radius, and painting fills the circle then outlines it.
   */
  public static GraphObject newPoint(int x,int y,int radius,
                                              DiColor penColor,int penThickness,
                                              DiColor fillColor,DiPattern fillPattern)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_POINT,penColor,penThickness,fillColor,fillPattern);
    go.shape=new PointData(x,y,radius);
    return go;
  }

  public static GraphObject newPoint(int x,int y,int radius,
                                              DiColor penColor,int penThickness,
                                              DiColor fillColor,DiPattern fillPattern,
                                              DiRectangle clip)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_POINT,penColor,penThickness,fillColor,fillPattern,clip);
    go.shape=new PointData(x,y,radius);
    return go;
  }

  /**
   * A sphere gets no pen (the null pen sets NOPEN) and always a solid pattern. A null fillColor
   * sets NOBRUSH and falls back to DEFAULT_FILL_COLOR; the sphere painter does not check NOBRUSH
   * and shades from the stored fillColor.
   */
  public static GraphObject newSphere(int x,int y,int radius,
                                              DiColor fillColor,DiRectangle clip)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_SPHERE,null,0,fillColor,DiPattern.SOLID,clip);
    go.shape=new PointData(x,y,radius);
    return go;
  }

  /**
   * Here fillColor only changes the flags: paintShape draws a line in penColor whenever either the
   * pen or the fill flag allows it.
   */
  public static GraphObject newLine(int x1,int y1,int x2,int y2,
                                             DiColor penColor,int penThickness,
                                             DiColor fillColor)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_LINE,penColor,penThickness,fillColor,null);
    go.shape=new LineData(x1,y1,x2,y2);
    return go;
  }

  /**
   * Stores a dot at x1,y1 joined by a line to x2,y2. Only the dot, not the line, counts for hit
   * testing.
   */
  public static GraphObject newPointLine(int x1,int y1,int x2,int y2,int radius,
                                                  DiColor penColor,int penThickness,
                                                  DiColor fillColor,DiPattern fillPattern)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_POINTLINE,penColor,penThickness,fillColor,fillPattern);
    go.shape=new PointLineData(x1,y1,x2,y2,radius);
    return go;
  }

  /**
   * lineCount fixes the capacity. The object starts empty, and each addLine call fills the next
   * slot.
   */
  public static GraphObject newPolyLine(int lineCount,
                                                 DiColor penColor,int penThickness,
                                                 DiColor fillColor)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_POLYLINE,penColor,penThickness,fillColor,null);
    go.shape=new PolyLineData(lineCount);
    return go;
  }

  /**
   * Throws when the object is not a polyline; PolyLineData throws once the capacity given to
   * newPolyLine is used up.
   */
  public void addLine(int x1,int y1,int x2,int y2)
  {
    if (type!=OBJECT_TYPE_POLYLINE) throw new RuntimeException("bad call on non-poly-line");
    PolyLineData pld=(PolyLineData)shape;
    pld.addLine2(new LineData(x1,y1,x2,y2));
  }

  public static GraphObject newRectangle(int x1,int y1,int x2,int y2,
                                                 DiColor penColor,int penThickness,
                                                 DiColor fillColor,DiPattern fillPattern)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_RECTANGLE,penColor,penThickness,fillColor,fillPattern);
    // Corners are sorted so that x1<=x2 and y1<=y2, which the inclusive hit test relies on; for
    // example (30,40,10,5) is stored as (10,5,30,40).
    if (x1>x2) { int t=x1; x1=x2; x2=t; }
    if (y1>y2) { int t=y1; y1=y2; y2=t; }
    go.shape=new RectData(x1,y1,x2,y2);
    return go;
  }

  /**
   * Builds the plain rectangle, then, if any low grad_flags bit is set, adds a gradient from
   * color1 to color2. Both endpoints start at the first corner, so an axis without a flag stays
   * constant: corners (10,20)-(110,70) with HL2R give (10,20) to (110,20), and adding VT2B gives
   * (10,20) to (110,70).
   */
  public static GraphObject newRectangle(int x1,int y1,int x2,int y2,
                                                 DiColor penColor,int penThickness,
                                                 DiColor fillColor,DiPattern fillPattern,
                                                 int grad_flags,DiColor color1,DiColor color2)
  {
    GraphObject go=newRectangle(x1,y1,x2,y2,penColor,penThickness,fillColor,fillPattern);
    // Without direction bits there is no gradient, and the result equals the plain factory's.
    if ((grad_flags & 0xf) == 0) {
      return newRectangle(x1,y1,x2,y2,penColor,penThickness,fillColor,fillPattern);
    }
    // gradientFlags keeps the full value, including any bits above the low four.
    go.gradientFlags=grad_flags;
    int gx1=x1,gy1=y1,gx2=x1,gy2=y1;
    if ((grad_flags & GRADIENT_FLAG_HL2R) != 0) { gx1=Math.min(x1,x2); gx2=Math.max(x1,x2); }
    if ((grad_flags & GRADIENT_FLAG_HR2L) != 0) { gx1=Math.max(x1,x2); gx2=Math.min(x1,x2); }
    if ((grad_flags & GRADIENT_FLAG_VB2T) != 0) { gy1=Math.max(y1,y2); gy2=Math.min(y1,y2); }
    if ((grad_flags & GRADIENT_FLAG_VT2B) != 0) { gy1=Math.min(y1,y2); gy2=Math.max(y1,y2); }
    go.set_gradient(gx1,gy1,color1,gx2,gy2,color2);
    return go;
  }

  /**
   * Converts the corners by truncating each field to int, with x2 taken as x plus width. For
   * example x=5.7 and width 10 give x1=5 and x2=15.
   */
  public static GraphObject newRectangle(DiRectangle r,
                                                 DiColor penColor,int penThickness,
                                                 DiColor fillColor,DiPattern fillPattern)
  {
    int inset=0;
    int x1=(int)r.x,x2=(int)r.x+(int)r.width-inset;
    int y1=(int)r.y,y2=(int)r.y+(int)r.height-inset;
    return newRectangle(x1,y1,x2,y2,penColor,penThickness,fillColor,fillPattern);
  }

  /**
   * A rectangle with neither pen nor fill: it paints nothing but still takes part in contains,
   * bounds and translate.
   */
  public static GraphObject newArea(int x1,int y1,int x2,int y2)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_RECTANGLE,null,0,null,null);
    if (x1>x2) { int t=x1; x1=x2; x2=t; }
    if (y1>y2) { int t=y1; y1=y2; y2=t; }
    go.shape=new RectData(x1,y1,x2,y2);
    return go;
  }

  /**
   * PolygonData copies xs and ys, so later changes to the caller's arrays do not reach the object.
   * The two arrays are expected to be the same length, because later loops index ys by the length
   * of xs.
   */
  public static GraphObject newPolygon(int xs[],int ys[],
                                               DiColor penColor,int penThickness,
                                               DiColor fillColor)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_POLYGON,penColor,penThickness,fillColor,null);
    go.shape=new PolygonData(xs,ys);
    return go;
  }

  /**
   * As with newPolyLine, the count is a capacity, and polygons are added one at a time with
   * addPolygon.
   */
  public static GraphObject newPolyPolygon(int polygonCount,
                                                   DiColor penColor,int penThickness,
                                                   DiColor fillColor)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_POLYPOLYGON,penColor,penThickness,fillColor,null);
    go.shape=new PolyPolygonData(polygonCount);
    return go;
  }

  /**
   * Stores a copy of the vertex arrays. Throws on a non-polypolygon, or once the capacity given to
   * newPolyPolygon is reached.
   */
  public void addPolygon(int xs[],int ys[])
  {
    if (type!=OBJECT_TYPE_POLYPOLYGON) throw new RuntimeException("bad call on non-poly-poly-gon");
    PolyPolygonData ppgd=(PolyPolygonData)shape;
    ppgd.addPolygon2(new PolygonData(xs,ys));
  }

  /**
   * Text gets no fill (NOBRUSH) and is painted only when penColor is non-null, since a null pen
   * sets NOPEN. The color argument is used only as the background under TEXT_OPAQUE. A null text
   * throws after the object has been built.
   */
  public static GraphObject newText(DiFont font,DiColor penColor,int flags,int x,int y,DiColor color,String text)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_TEXT,penColor,DEFAULT_PEN_THICKNESS,null,null);
    if (text==null) throw new RuntimeException("null text");
    go.shape=new TextData(flags,x,y,font,color,0,text);
    return go;
  }

  /**
   * Same as the basic text factory, but stores extra in TextData.
   */
  public static GraphObject newText(DiFont font,DiColor penColor,int flags,int x,int y,DiColor color,int extra,String text)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_TEXT,penColor,DEFAULT_PEN_THICKNESS,null,null);
    if (text==null) throw new RuntimeException("null text");
    go.shape=new TextData(flags,x,y,font,color,extra,text);
    return go;
  }

  /**
   * Same as the basic text factory, plus a clip rectangle applied while painting.
   */
  public static GraphObject newText(DiFont font,DiColor penColor,int flags,int x,int y,DiColor color,String text,DiRectangle clip)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_TEXT,penColor,DEFAULT_PEN_THICKNESS,null,null,clip);
    if (text==null) throw new RuntimeException("null text");
    go.shape=new TextData(flags,x,y,font,color,0,text);
    return go;
  }

  /**
   * Width and height are stored as -1, meaning natural size, so bounds and paint ask the Image for
   * its dimensions. A null image throws.
   */
  public static GraphObject newImage(int x,int y,Image image)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_IMAGE,null,0,null,null);
    if (image==null) throw new RuntimeException("null image");
    go.shape=new ImageData(x,y,image,-1,-1);
    return go;
  }

  /**
   * With a non-negative width and height the image is drawn scaled to that size; a negative value
   * for either falls back to natural size.
   */
  public static GraphObject newImage(int x,int y,Image image,int width,int height)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_IMAGE,null,0,null,null);
    if (image==null) throw new RuntimeException("null image");
    go.shape=new ImageData(x,y,image,width,height);
    return go;
  }

  /**
   * Angles are radians measured clockwise from the top of the screen: angle a maps to
   * centerX+ellipseX*sin(a), centerY-ellipseY*cos(a), so 0 is the top and PI/2 the right. Hit
   * testing checks angles against startAngle..endAngle directly, so when startAngle exceeds
   * endAngle no point passes. Depth 0 and a null side colour mean no 3D side is drawn.
   */
  public static GraphObject newWedge(int centerX,int centerY,
                                             int ellipseX,int ellipseY,
                                             double startAngle,double endAngle,
                                             DiColor penColor,int penThickness,
                                             DiColor fillColor)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_WEDGE,penColor,penThickness,fillColor,null);
    go.shape=new WedgeData(centerX,centerY,ellipseX,ellipseY,startAngle,endAngle,0,null);
    return go;
  }

  /**
   * Adds a gradient derived from fillColor across the wedge's bounds, widened by 2 pixels on every
   * side. The end colours come from make_magnify_color, with a pair of factors picked by whether
   * fillColor reports itself dark, light or neither. Because fillColor is dereferenced, it must be
   * non-null whenever a low grad_flags bit is set.
   */
  public static GraphObject newWedge(int centerX,int centerY,
                                             int ellipseX,int ellipseY,
                                             double startAngle,double endAngle,
                                             DiColor penColor,int penThickness,
                                             DiColor fillColor, int grad_flags)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_WEDGE,penColor,penThickness,fillColor,null);
    go.shape=new WedgeData(centerX,centerY,ellipseX,ellipseY,startAngle,endAngle,0,null);
    if ((grad_flags & 0xf) == 0) return go;
    go.gradientFlags=grad_flags;
    // Wedge bounds never read the canvas, so null is passed.
    DiRectangle bounds=go.computeBounds(go.shape,OBJECT_TYPE_WEDGE,null,null);
    int x1,y1,x2,y2;
    int inset=2;
    x1=(int)(bounds.x-inset);
    y1=(int)(bounds.y-inset);
    x2=(int)(bounds.x+bounds.width+inset);
    y2=(int)(bounds.y+bounds.height+inset);
    // As in the gradient rectangle, an axis without a direction bit keeps both endpoints on the
    // first corner, so only the chosen directions vary.
    int gx1=x1,gy1=y1,gx2=x1,gy2=y1;
    if ((grad_flags & GRADIENT_FLAG_HL2R) != 0) { gx1=Math.min(x1,x2); gx2=Math.max(x1,x2); }
    if ((grad_flags & GRADIENT_FLAG_HR2L) != 0) { gx1=Math.max(x1,x2); gx2=Math.min(x1,x2); }
    if ((grad_flags & GRADIENT_FLAG_VB2T) != 0) { gy1=Math.max(y1,y2); gy2=Math.min(y1,y2); }
    if ((grad_flags & GRADIENT_FLAG_VT2B) != 0) { gy1=Math.min(y1,y2); gy2=Math.max(y1,y2); }
    double p1,p2;
    if (fillColor.is_dark()) { p1=-0.4; p2=0.2; }
    else if (fillColor.is_light()) { p1=-2/15.0; p2=0.4; }
    else { p1=-0.2; p2=0.4; }
    go.set_gradient(gx1,gy1,fillColor.make_magnify_color(p1),
                    gx2,gy2,fillColor.make_magnify_color(p2));
    return go;
  }

  /**
   * The doughnut's outer ellipse goes in WedgeData; hit testing, bounds and get_doughnut_polygons
   * all place the inner edge at half the radii. The gradient setup matches newWedge.
   */
  public static GraphObject newDoughnut(int centerX,int centerY,
                                             int ellipseX,int ellipseY,
                                             double startAngle,double endAngle,
                                             DiColor penColor,int penThickness,
                                             DiColor fillColor, int grad_flags)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_DOUGHNUT,penColor,penThickness,fillColor,null);
    go.shape=new WedgeData(centerX,centerY,ellipseX,ellipseY,startAngle,endAngle,0,null);
    if ((grad_flags & 0xf) == 0) return go;
    go.gradientFlags=grad_flags;
    DiRectangle bounds=go.computeBounds(go.shape,OBJECT_TYPE_DOUGHNUT,null,null);
    int x1,y1,x2,y2;
    int inset=2;
    x1=(int)(bounds.x-inset);
    y1=(int)(bounds.y-inset);
    x2=(int)(bounds.x+bounds.width+inset);
    y2=(int)(bounds.y+bounds.height+inset);
    int gx1=x1,gy1=y1,gx2=x1,gy2=y1;
    if ((grad_flags & GRADIENT_FLAG_HL2R) != 0) { gx1=Math.min(x1,x2); gx2=Math.max(x1,x2); }
    if ((grad_flags & GRADIENT_FLAG_HR2L) != 0) { gx1=Math.max(x1,x2); gx2=Math.min(x1,x2); }
    if ((grad_flags & GRADIENT_FLAG_VB2T) != 0) { gy1=Math.max(y1,y2); gy2=Math.min(y1,y2); }
    if ((grad_flags & GRADIENT_FLAG_VT2B) != 0) { gy1=Math.min(y1,y2); gy2=Math.max(y1,y2); }
    double p1,p2;
    if (fillColor.is_dark()) { p1=-0.4; p2=0.2; }
    else if (fillColor.is_light()) { p1=-2/15.0; p2=0.4; }
    else { p1=-0.2; p2=0.4; }
    go.set_gradient(gx1,gy1,fillColor.make_magnify_color(p1),
                    gx2,gy2,fillColor.make_magnify_color(p2));
    return go;
  }

  /**
   * 3D form of newDoughnut: depth extrudes the ring downward in screen y, and sideColor fills the
   * side faces that paintShape gets from DiCanvasUtil.get3DDoughnutSideLines.
   */
  public static GraphObject new3DDoughnut(int centerX,int centerY,
                                             int ellipseX,int ellipseY,
                                             double startAngle,double endAngle,int depth,
                                             DiColor penColor,int penThickness,
                                             DiColor fillColor,DiColor sideColor, int grad_flags)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_DOUGHNUT,penColor,penThickness,fillColor,null);
    go.shape=new WedgeData(centerX,centerY,ellipseX,ellipseY,startAngle,endAngle,depth,sideColor);
    if ((grad_flags & 0xf) == 0) return go;
    go.gradientFlags=grad_flags;
    DiRectangle bounds=go.computeBounds(go.shape,OBJECT_TYPE_DOUGHNUT,null,null);
    int x1,y1,x2,y2;
    int inset=2;
    x1=(int)(bounds.x-inset);
    y1=(int)(bounds.y-inset);
    x2=(int)(bounds.x+bounds.width+inset);
    y2=(int)(bounds.y+bounds.height+inset);
    int gx1=x1,gy1=y1,gx2=x1,gy2=y1;
    if ((grad_flags & GRADIENT_FLAG_HL2R) != 0) { gx1=Math.min(x1,x2); gx2=Math.max(x1,x2); }
    if ((grad_flags & GRADIENT_FLAG_HR2L) != 0) { gx1=Math.max(x1,x2); gx2=Math.min(x1,x2); }
    if ((grad_flags & GRADIENT_FLAG_VB2T) != 0) { gy1=Math.max(y1,y2); gy2=Math.min(y1,y2); }
    if ((grad_flags & GRADIENT_FLAG_VT2B) != 0) { gy1=Math.min(y1,y2); gy2=Math.max(y1,y2); }
    double p1,p2;
    if (fillColor.is_dark()) { p1=-0.4; p2=0.2; }
    else if (fillColor.is_light()) { p1=-2/15.0; p2=0.4; }
    else { p1=-0.2; p2=0.4; }
    go.set_gradient(gx1,gy1,fillColor.make_magnify_color(p1),
                    gx2,gy2,fillColor.make_magnify_color(p2));
    return go;
  }

  // No fill allowed
  public static GraphObject newArc(int centerX,int centerY,
                                           int ellipseX,int ellipseY,
                                           double startAngle,double endAngle,
                                           DiColor penColor,int penThickness)
  {
    // The null fill sets NOBRUSH, and the arc branch of paintShape only strokes. contains is
    // always false for an arc.
    GraphObject go=new GraphObject(OBJECT_TYPE_ARC,penColor,penThickness,null,null);
    go.shape=new ArcData(centerX,centerY,ellipseX,ellipseY,startAngle,endAngle);
    return go;
  }

  /**
   * Same gradient setup as newWedge. depth and sideColor in WedgeData make paintShape draw the
   * side face and make computeBounds extend the box downward by depth.
   */
  public static GraphObject new3DWedge(int centerX,int centerY,
                                             int ellipseX,int ellipseY,
                                             double startAngle,double endAngle,int depth,
                                             DiColor penColor,int penThickness,
                                             DiColor fillColor,DiColor sideColor,
                                             int grad_flags)
  {
    GraphObject go=new GraphObject(OBJECT_TYPE_WEDGE,penColor,penThickness,fillColor,null);
    go.shape=new WedgeData(centerX,centerY,ellipseX,ellipseY,startAngle,endAngle,depth,sideColor);
    if ((grad_flags & 0xf) == 0) return go;
    go.gradientFlags=grad_flags;
    DiRectangle bounds=go.computeBounds(go.shape,OBJECT_TYPE_WEDGE,null,null);
    int x1,y1,x2,y2;
    int inset=2;
    x1=(int)(bounds.x-inset);
    y1=(int)(bounds.y-inset);
    x2=(int)(bounds.x+bounds.width+inset);
    y2=(int)(bounds.y+bounds.height+inset);
    int gx1=x1,gy1=y1,gx2=x1,gy2=y1;
    if ((grad_flags & GRADIENT_FLAG_HL2R) != 0) { gx1=Math.min(x1,x2); gx2=Math.max(x1,x2); }
    if ((grad_flags & GRADIENT_FLAG_HR2L) != 0) { gx1=Math.max(x1,x2); gx2=Math.min(x1,x2); }
    if ((grad_flags & GRADIENT_FLAG_VB2T) != 0) { gy1=Math.max(y1,y2); gy2=Math.min(y1,y2); }
    if ((grad_flags & GRADIENT_FLAG_VT2B) != 0) { gy1=Math.min(y1,y2); gy2=Math.max(y1,y2); }
    double p1,p2;
    if (fillColor.is_dark()) { p1=-0.4; p2=0.2; }
    else if (fillColor.is_light()) { p1=-2/15.0; p2=0.4; }
    else { p1=-0.2; p2=0.4; }
    go.set_gradient(gx1,gy1,fillColor.make_magnify_color(p1),
                    gx2,gy2,fillColor.make_magnify_color(p2));
    return go;
  }

  public int get_type()
    { return type; }

  public int get_flags()
    { return flags; }

  /**
   * Replaces the whole word, including the pen, fill, visibility and row/column bits, so to change
   * one bit, combine the new value with get_flags.
   */
  public void set_flags(int flags)
    { this.flags=flags; }

  public void set_special(Special s)
    { special=s; }

  public Special get_special()
    { return special; }

  /**
   * Reports -1 whenever NOROW is set, whatever row is stored.
   */
  public int get_row()
    {
      if ((flags&OBJECT_FLAG_NOROW)!=0) return -1;
      return row;
    }

  public int get_column()
    {
      if ((flags&OBJECT_FLAG_NOCOLUMN)!=0) return -1;
      return column;
    }

  /**
   * -1 sets NOROW, any other negative value throws an Error, and a non-negative row clears NOROW.
   * In every accepted case the value is stored.
   */
  public void set_row(int row)
    {
      if (row==-1) { flags|=OBJECT_FLAG_NOROW; }
      else if (row<0) { throw new Error("use set_special"); }
      else { flags&=~OBJECT_FLAG_NOROW; }
      this.row=row;
    }

  public void set_no_row()
  {
    set_row(-1);
  }

  /**
   * -1 sets NOCOLUMN and a non-negative column clears it; the value is stored either way.
   */
  public void set_column(int column)
    {
      if (column==-1) flags|=OBJECT_FLAG_NOCOLUMN;
      else if (column>=0) flags&=~OBJECT_FLAG_NOCOLUMN;
      this.column=column;
    }

  public void set_no_column()
  {
    set_column(-1);
  }

  /**
   * Row is set first, so an invalid row throws before the column changes.
   */
  public void set_row_column(int row,int column)
    {
      set_row(row);
      set_column(column);
    }

  /**
   * Converts both colours to java.awt.Color and replaces any earlier gradient. gradientFlags is
   * not changed here.
   */
  public void set_gradient(int x1,int y1,DiColor c1,
                              int x2,int y2,DiColor c2)
{
    Color cc1=c1.toJavaColor();
    Color cc2=c2.toJavaColor();
    gradient=new DiGradient(x1,y1,cc1,x2,y2,cc2);
  }

  /**
   * Toggles only NOVISIBLE; a hidden object still has bounds and still answers contains.
   */
  public void set_visible(boolean visible) {
    if (visible) flags&=~OBJECT_FLAG_NOVISIBLE;
    else flags|=OBJECT_FLAG_NOVISIBLE;
  }

  /**
   * Casts shape according to type. Composite types recurse with their element type and return true
   * on the first hit. Unknown types throw.
   */
  private boolean hitTest(Object shape,int type,DiCanvas c,int x,int y)
  {
    switch (type) {
    case OBJECT_TYPE_POINT:
    case OBJECT_TYPE_SPHERE:
    {
      PointData pd=(PointData)shape;
      // The test is squared distance from the centre against radius squared, edge included. For
      // example centre (10,10) with radius 3 hits (12,12), since 8<=9.
      if ((double)((pd.x-x)*(pd.x-x)+(pd.y-y)*(pd.y-y)) <=
           pd.radius*pd.radius) return true;
      return false;
    }

    case OBJECT_TYPE_LINE:
    {
      LineData ld=(LineData)shape;
      // A zero-length line is tested as a dot of radius penThickness+1.
      if (ld.x1==ld.x2&&ld.y1==ld.y2) {
        if ((double)((ld.x1-x)*(ld.x1-x)+(ld.y1-y)*(ld.y1-y)) <=
             (penThickness+1)*(penThickness+1)) return true;
        return false;
      }
      // Projects the point onto the segment, with u the parameter of the closest point, clamped to
      // 0..1 so the ends act as caps. Example: segment (0,0)-(10,0), pen 1, point (5,1) gives
      // u=0.5 and closest point (5,0); squared distance 1 is below 4, so it hits.
      double r=((ld.x1-ld.x2)*(ld.x1-ld.x2)+(ld.y1-ld.y2)*(ld.y1-ld.y2));
      double u=((x-ld.x1)*(ld.x2-ld.x1)+(y-ld.y1)*(ld.y2-ld.y1))/r;
      if (u<0.0) u=0.0;
      if (u>1.0) u=1.0;
      double xx=ld.x1+u*(ld.x2-ld.x1);
      double yy=ld.y1+u*(ld.y2-ld.y1);
      if (((xx-x)*(xx-x)+(yy-y)*(yy-y)) < (penThickness+1)*(penThickness+1)) return true;
      return false;
    }

    case OBJECT_TYPE_POINTLINE:
    {
      PointLineData pld=(PointLineData)shape;
      // Only the dot at x1,y1 is tested.
      if ((double)((pld.x1-x)*(pld.x1-x)+(pld.y1-y)*(pld.y1-y))<=
           pld.radius*pld.radius) return true;
      return false;
    }

    case OBJECT_TYPE_POLYLINE:
    {
      PolyLineData pl=(PolyLineData)shape;
      for (int i=0;i<pl.lineCount();i++)
        if (hitTest(pl.getLine(i),OBJECT_TYPE_LINE,c,x,y)) return true;
      return false;
    }

    case OBJECT_TYPE_RECTANGLE:
    {
      RectData rd=(RectData)shape;
      // Inclusive on all four edges; this relies on the factories having sorted the corners.
      return (rd.x1<=x&&rd.x2>=x&&rd.y1<=y&&rd.y2>=y);
    }

    case OBJECT_TYPE_POLYGON:
    {
      PolygonData pd=(PolygonData)shape;
      // Bounding-box reject, half-open on the right and bottom.
      DiRectangle drc=computeBounds(pd,OBJECT_TYPE_POLYGON,c,null);
      if (drc.x>x||drc.y>y||drc.x+drc.width<=x||drc.y+drc.height<=y) return false;

      // Each qualifying edge flips result. In the interpolation, the divisor is the edge's y
      // difference, which is never zero because the edge straddles y.
      boolean result=false;
      for (int i=0;i<pd.xs.length-1;i++) {
        // Consider each edge of the polygon in turn.

        if ((pd.ys[i] - y < 0) != (pd.ys[i+1] - y < 0)) {
          // If the vertical height of the point x,y is between the vertical height of
          // each of the corners of this edge of the polygon, we are interested ...

          if (pd.xs[i]-x > 0 && pd.xs[i+1]-x > 0)
            // ... if additionally both the corners of this edge are horizontally to
            // the right of x,y ...
            result=!result;
          else if ((pd.xs[i]-x < 0) != (pd.xs[i+1]-x < 0))
            // ... or if one of the corners of this edge is horizontally to
            // the left of x,y and the other is to the right ...
            if (pd.xs[i]-x + ((double)(y-pd.ys[i]) / (pd.ys[i+1]-pd.ys[i]) * (pd.xs[i+1]-pd.xs[i])) >= 0)
              result=!result;
        }
      }

      // ...if the number of such edges we are interested in is even, x,y is outside
      // the polygon. If it is odd, x,y is inside the polygon.

      return result;
    }

    case OBJECT_TYPE_POLYPOLYGON:
    {
      PolyPolygonData ppd=(PolyPolygonData)shape;
      // A hit in any member polygon counts; overlapping or nested polygons are not subtracted from
      // each other.
      for (int i=0;i<ppd.polygonCount();i++)
        if (hitTest(ppd.getPolygon(i),OBJECT_TYPE_POLYGON,c,x,y)) return true;
      return false;
    }

    case OBJECT_TYPE_TEXT:
    {
      // Text and images hit inside their computed bounds, half-open: the left and top edges count,
      // x+width and y+height do not. Text bounds need the canvas for font metrics.
      DiRectangle bounds=computeBounds(shape,OBJECT_TYPE_TEXT,c,null);
      return (bounds.x <= x && bounds.y <= y &&
              (bounds.x+bounds.width) > x && (bounds.y+bounds.height) > y);
    }

    case OBJECT_TYPE_IMAGE:
    {
      DiRectangle bounds=computeBounds(shape,OBJECT_TYPE_IMAGE,c,null);
      return (bounds.x <= x && bounds.y <= y &&
              (bounds.x+bounds.width) > x && (bounds.y+bounds.height) > y);
    }

    case OBJECT_TYPE_WEDGE:
    case OBJECT_TYPE_DOUGHNUT:
    {
      // Box reject before the angle test.
      WedgeData wd=(WedgeData)shape;
      DiRectangle bounds=computeBounds(wd,type,c,null);
      if (bounds.x>x||bounds.y>y||(bounds.x+bounds.width)<=x||(bounds.y+bounds.height)<=y)
        return false;
      // lsq is the squared distance from the centre. The atan2 arguments are scaled by the
      // opposite radius so that an ellipse maps to the clockwise-from-top angle used for drawing,
      // and negative results are shifted into 0..2*PI before the start/end check.
      int lsq=(x-wd.centerX)*(x-wd.centerX)+(y-wd.centerY)*(y-wd.centerY);
      double angle=Math.atan2((x-wd.centerX)*wd.radiusY,(wd.centerY-y)*wd.radiusX);
      if (angle<0) angle+=Math.PI*2;
      if (angle<wd.startAngle||angle>wd.endAngle) return false;
      // ell approximates the ellipse radius at this angle by linear interpolation between radiusY
      // at top and bottom and radiusX at the sides. Example: radiusX=100, radiusY=50 and angle
      // PI/4 give (100*PI/4+50*PI/4)/(PI/2)=75, so a point hits when its distance from the centre
      // is at most 75+penThickness.
      double ell=0;
      if (angle>=0 && angle<Math.PI/2)
        ell=(wd.radiusX*angle+wd.radiusY*(Math.PI/2-angle))/(Math.PI/2);
      else if (angle>=Math.PI/2 && angle<Math.PI)
        ell=(wd.radiusX*(Math.PI-angle)+wd.radiusY*(angle-Math.PI/2))/(Math.PI/2);
      else if (angle>=Math.PI && angle<4.71238898038469)
        ell=(wd.radiusX*(angle-Math.PI)+wd.radiusY*(4.71238898038469-angle))/(Math.PI/2);
      else
        ell=(wd.radiusX*(Math.PI*2-angle)+wd.radiusY*(angle-4.71238898038469))/(Math.PI/2);
      if (lsq>(ell+penThickness)*(ell+penThickness)) return false;
      // Doughnuts also reject points in the hole, whose radius is half of ell plus penThickness.
      if (type==OBJECT_TYPE_DOUGHNUT&&lsq<(0.5*ell+penThickness)*(0.5*ell+penThickness)) return false;
      return true;
    }

    // Arcs are never hit.
    case GraphObject.OBJECT_TYPE_ARC:
      return false;

    default:
      throw new RuntimeException("Unknown graph object type");
    }
  }

  /**
   * Tests in the object's own coordinates; the canvas is used only for text bounds.
   */
  public boolean contains(DiCanvas c,int x,int y)
  {
    return hitTest(shape,type,c,x,y);
  }

  /**
   * Picks a usable font in this order: the requested font if the canvas accepts it, then the
   * canvas's nearest match, then the backup family at the requested style and size, then
   * BACKUP_TEXT_FONT's family at that style and size, and finally BACKUP_TEXT_FONT itself. With no
   * requested font, it returns the backup if accepted, and otherwise BACKUP_TEXT_FONT.
   */
  private DiFont chooseFont(DiCanvas c,DiFont f,DiFont backup)
  {
    if (f==null) {
      if (backup!=null&&c.testFont(backup)) return backup;
      else return BACKUP_TEXT_FONT;
    }
    if (f!=null&&c.testFont(f)) return f;
    DiFont ff=c.getNearestFont(f);
    if (ff!=null) return ff;
    if (backup!=null) {
      DiFont bb=new DiFont(backup.getFontName(),f.getFontStyle(),f.getFontSize());
      if (c.testFont(bb)) return bb;
    }
    DiFont p=new DiFont(BACKUP_TEXT_FONT.getFontName(),f.getFontStyle(),f.getFontSize());
    if (c.testFont(p)) return p;
    return BACKUP_TEXT_FONT;
  }

  /**
   * Computes the inclusive pixel box of shape. When rect is non-null, it grows rect to cover the
   * shape too and returns the same object. Composite types fold each element into rect this way,
   * so an empty polyline or polypolygon returns the rect passed in, which is null from bounds.
   * Text returns null when font metrics cannot be obtained.
   */
  private DiRectangle computeBounds(Object shape,int type,DiCanvas c,DiRectangle rect)
  {
    int x1=0,y1=0,x2=0,y2=0;
    switch (type) {
    case OBJECT_TYPE_POINT:
    case OBJECT_TYPE_SPHERE:
    {
      PointData pd=(PointData)shape;
      x1=pd.x-pd.radius;
      x2=pd.x+pd.radius;
      y1=pd.y-pd.radius;
      y2=pd.y+pd.radius;
      break;
    }

    case OBJECT_TYPE_LINE:
    {
      LineData ld=(LineData)shape;
      x1=Math.min(ld.x1,ld.x2);
      y1=Math.min(ld.y1,ld.y2);
      x2=Math.max(ld.x1,ld.x2);
      y2=Math.max(ld.y1,ld.y2);
      break;
    }

    case OBJECT_TYPE_POINTLINE:
    {
      PointLineData pld=(PointLineData)shape;
      // The dot at x1,y1 adds its radius; the far end x2,y2 counts only as a point.
      x1=Math.min(pld.x1-pld.radius,pld.x2);
      y1=Math.min(pld.y1-pld.radius,pld.y2);
      x2=Math.max(pld.x1+pld.radius,pld.x2);
      y2=Math.max(pld.y1+pld.radius,pld.y2);
      break;
    }

    case OBJECT_TYPE_POLYLINE:
    {
      PolyLineData pl=(PolyLineData)shape;
      for (int i=0;i<pl.lineCount();i++)
        rect=computeBounds(pl.getLine(i),OBJECT_TYPE_LINE,c,rect);
      return rect;
    }

    case OBJECT_TYPE_RECTANGLE:
    {
      RectData rd=(RectData)shape;
      x1=rd.x1;
      y1=rd.y1;
      x2=rd.x2;
      y2=rd.y2;
      break;
    }

    case OBJECT_TYPE_POLYGON:
    {
      PolygonData pd=(PolygonData)shape;
      // A polygon with no vertices adds nothing and returns rect unchanged, possibly null.
      if (pd.xs.length==0) return rect;
      x1=x2=pd.xs[0];
      y1=y2=pd.ys[0];
      for (int i=1;i<pd.xs.length;i++) {
        x1=Math.min(x1,pd.xs[i]);
        y1=Math.min(y1,pd.ys[i]);
        x2=Math.max(x2,pd.xs[i]);
        y2=Math.max(y2,pd.ys[i]);
      }
      break;
    }

    case OBJECT_TYPE_POLYPOLYGON:
    {
      PolyPolygonData ppd=(PolyPolygonData)shape;
      for (int i=0;i<ppd.polygonCount();i++)
        rect=computeBounds(ppd.getPolygon(i),OBJECT_TYPE_POLYGON,c,rect);
      return rect;
    }

    case OBJECT_TYPE_TEXT:
    {
      TextData td=(TextData)shape;
      int x=td.x,y=td.y;
      DiFont font=chooseFont(c,td.font,DEFAULT_TEXT_FONT);
      DiFontMetrics fm;
      try {
        fm=c.getFontMetrics(font);
      } catch (DiGraphicsException e) {
        return null;
      }
      int tot_width=0;
      int tot_height=0;
      // StringTokenizer treats consecutive newlines as one separator, so blank lines add no
      // height. Each line adds the font's max height, and the width is that of the widest line.
      StringTokenizer st=new StringTokenizer(td.text,"\n");
      while (st.hasMoreTokens()) {
        String thisline=st.nextToken();
        tot_height+=(int)fm.getMaxHeight();
        tot_width=(int)Math.max(tot_width,fm.stringWidth(thisline));
      }

      // Slanted text lies on a 45-degree diagonal, so width and height are each scaled by
      // sqrt(2)/2, and the alignment pair picks the box corners; any combination not listed takes
      // the last case. The break skips the alignment step below.
      if ((td.flags&TEXT_FLAG_VERTICAL_SLANTED)!=0) {
        int w=(int)(tot_width*Math.sqrt(2.0)/2.0);
        int h=(int)(tot_height*Math.sqrt(2.0)/2.0);
        if ((td.flags&(TEXT_FLAG_ALIGN_LEFT))!=0 &&
            (td.flags&TEXT_FLAG_ALIGN_BOTTOM)!=0) {
          x1=x-h; y1=y-w-h; x2=x+w-1; y2=y;
        } else if ((td.flags&(TEXT_FLAG_ALIGN_LEFT))!=0 &&
                   (td.flags&TEXT_FLAG_ALIGN_TOP)!=0) {
          x1=x; y1=y-w; x2=x+w+h-1; y2=y+h-1;
        } else if ((td.flags&(TEXT_FLAG_ALIGN_RIGHT))!=0 &&
                   (td.flags&TEXT_FLAG_ALIGN_BOTTOM)!=0) {
          x1=x-w-h; y1=y-h; x2=x; y2=y+w-1;
        } else {
          x1=x-w; y1=y; x2=x+h-1; y2=y+w+h-1;
        }
        break;
      }

      // Rotated text swaps width and height before alignment.
      if ((td.flags&(TEXT_FLAG_VERTICAL_LEFT|TEXT_FLAG_VERTICAL_RIGHT))!=0) {
        int i=tot_width; tot_width=tot_height; tot_height=i;
      }

      // Align
      if ((td.flags&(TEXT_FLAG_ALIGN_RIGHT))!=0) { x-=tot_width; }
      else if ((td.flags&(TEXT_FLAG_ALIGN_CENTER))!=0) { x-=(tot_width/2); }
      if ((td.flags&(TEXT_FLAG_ALIGN_BOTTOM))!=0) { y-=tot_height; }
      else if ((td.flags&(TEXT_FLAG_ALIGN_VCENTER))!=0) { y-=(tot_height/2); }

      x1=x; y1=y;
      x2=x1+tot_width-1; y2=y1+tot_height-1;

      break;
    }

    case OBJECT_TYPE_IMAGE:
    {
      ImageData id=(ImageData)shape;
      x1=id.x; y1=id.y;
      // A negative stored size means natural size. With a null observer, Image.getWidth and
      // getHeight return -1 while the size is not yet known.
      if (id.width<0||id.height<0) {
        x2=id.x+id.image.getWidth(null)-1;
        y2=id.y+id.image.getHeight(null)-1;
      } else {
        x2=id.x+id.width-1;
        y2=id.y+id.height-1;
      }
      break;
    }

    case OBJECT_TYPE_WEDGE:
    {
      // Starts from the centre, then adds the ellipse's extreme point for each axis direction (0,
      // PI/2, PI and 4.71238898038469) that lies within startAngle..endAngle, then the two end
      // points. depth is added below the bottom extreme and below each end point. Example: centre
      // (100,100), radii 50, angles 0..PI/2 give the box (100,50)-(150,100).
      WedgeData wd=(WedgeData)shape;
      int bx1=wd.centerX,bx2=bx1,by1=wd.centerY,by2=by1;
      if (0 >= wd.startAngle && 0 <= wd.endAngle) by1=Math.min(by1,wd.centerY-wd.radiusY);
      if (Math.PI/2 >= wd.startAngle && Math.PI/2 <= wd.endAngle) bx2=Math.max(bx2,wd.centerX+wd.radiusX);
      if (Math.PI >= wd.startAngle && Math.PI <= wd.endAngle) by2=Math.max(by2,wd.centerY+wd.radiusY+wd.depth);
      if (4.71238898038469 >= wd.startAngle && 4.71238898038469 <= wd.endAngle) bx1=Math.min(bx1,wd.centerX-wd.radiusX);
      int sx=(int)(wd.centerX+wd.radiusX*Math.sin(wd.startAngle));
      int sy=(int)(wd.centerY-wd.radiusY*Math.cos(wd.startAngle));
      bx1=Math.min(bx1,sx); bx2=Math.max(bx2,sx);
      by1=Math.min(by1,sy); by2=Math.max(by2,sy+wd.depth);
      int ex=(int)(wd.centerX+wd.radiusX*Math.sin(wd.endAngle));
      int ey=(int)(wd.centerY-wd.radiusY*Math.cos(wd.endAngle));
      bx1=Math.min(bx1,ex); bx2=Math.max(bx2,ex);
      by1=Math.min(by1,ey); by2=Math.max(by2,ey+wd.depth);
      x1=bx1; y1=by1;
      x2=bx2; y2=by2;
      break;
    }

    case OBJECT_TYPE_DOUGHNUT:
    {
      // Same as the wedge box, plus the two end points of the inner, half-radius edge.
      WedgeData wd=(WedgeData)shape;
      int bx1=wd.centerX,bx2=bx1,by1=wd.centerY,by2=by1;
      if (0 >= wd.startAngle && 0 <= wd.endAngle) by1=Math.min(by1,wd.centerY-wd.radiusY);
      if (Math.PI/2 >= wd.startAngle && Math.PI/2 <= wd.endAngle) bx2=Math.max(bx2,wd.centerX+wd.radiusX);
      if (Math.PI >= wd.startAngle && Math.PI <= wd.endAngle) by2=Math.max(by2,wd.centerY+wd.radiusY+wd.depth);
      if (4.71238898038469 >= wd.startAngle && 4.71238898038469 <= wd.endAngle) bx1=Math.min(bx1,wd.centerX-wd.radiusX);
      int sx=(int)(wd.centerX+wd.radiusX*Math.sin(wd.startAngle));
      int sy=(int)(wd.centerY-wd.radiusY*Math.cos(wd.startAngle));
      bx1=Math.min(bx1,sx); bx2=Math.max(bx2,sx);
      by1=Math.min(by1,sy); by2=Math.max(by2,sy+wd.depth);
      int ex=(int)(wd.centerX+wd.radiusX*Math.sin(wd.endAngle));
      int ey=(int)(wd.centerY-wd.radiusY*Math.cos(wd.endAngle));
      bx1=Math.min(bx1,ex); bx2=Math.max(bx2,ex);
      by1=Math.min(by1,ey); by2=Math.max(by2,ey+wd.depth);
      sx=(int)(wd.centerX+wd.radiusX*0.5*Math.sin(wd.startAngle));
      sy=(int)(wd.centerY-wd.radiusY*0.5*Math.cos(wd.startAngle));
      bx1=Math.min(bx1,sx); bx2=Math.max(bx2,sx);
      by1=Math.min(by1,sy); by2=Math.max(by2,sy+wd.depth);
      ex=(int)(wd.centerX+wd.radiusX*0.5*Math.sin(wd.endAngle));
      ey=(int)(wd.centerY-wd.radiusY*0.5*Math.cos(wd.endAngle));
      bx1=Math.min(bx1,ex); bx2=Math.max(bx2,ex);
      by1=Math.min(by1,ey); by2=Math.max(by2,ey+wd.depth);
      x1=bx1; y1=by1;
      x2=bx2; y2=by2;
      break;
    }

    // Same as the wedge box, without depth.
    case GraphObject.OBJECT_TYPE_ARC:
    {
      ArcData ad=(ArcData)shape;
      int bx1=ad.centerX,bx2=bx1,by1=ad.centerY,by2=by1;
      if (0 >= ad.startAngle && 0 <= ad.endAngle) by1=Math.min(by1,ad.centerY-ad.radiusY);
      if (Math.PI/2 >= ad.startAngle && Math.PI/2 <= ad.endAngle) bx2=Math.max(bx2,ad.centerX+ad.radiusX);
      if (Math.PI >= ad.startAngle && Math.PI <= ad.endAngle) by2=Math.max(by2,ad.centerY+ad.radiusY);
      if (4.71238898038469 >= ad.startAngle && 4.71238898038469 <= ad.endAngle) bx1=Math.min(bx1,ad.centerX-ad.radiusX);
      int sx=(int)(ad.centerX+ad.radiusX*Math.sin(ad.startAngle));
      int sy=(int)(ad.centerY-ad.radiusY*Math.cos(ad.startAngle));
      bx1=Math.min(bx1,sx); bx2=Math.max(bx2,sx);
      by1=Math.min(by1,sy); by2=Math.max(by2,sy);
      int ex=(int)(ad.centerX+ad.radiusX*Math.sin(ad.endAngle));
      int ey=(int)(ad.centerY-ad.radiusY*Math.cos(ad.endAngle));
      bx1=Math.min(bx1,ex); bx2=Math.max(bx2,ex);
      by1=Math.min(by1,ey); by2=Math.max(by2,ey);
      x1=bx1; y1=by1;
      x2=bx2; y2=by2;
      break;
    }

    default:
      throw new RuntimeException("Unknown graph object type");
    }

    // Inclusive corners become a size by adding one: (10,20)-(30,25) gives a 21x6 rectangle. When
    // merging, width and height are computed from the old x and y, so they must be assigned before
    // x and y move.
    if (rect==null)
      return new DiRectangle(x1,y1,x2-x1+1,y2-y1+1);
    rect.width=Math.max(rect.x+rect.width,x2+1)-Math.min(rect.x,x1);
    rect.height=Math.max(rect.y+rect.height,y2+1)-Math.min(rect.y,y1);
    rect.x=Math.min(rect.x,x1);
    rect.y=Math.min(rect.y,y1);
    return rect;
  }

  /**
   * Gives the box in object coordinates. It can be null for text whose metrics fail and for an
   * empty polyline, polypolygon or polygon.
   */
  public DiRectangle bounds(DiCanvas c)
  {
    return computeBounds(shape,type,c,null);
  }

  /**
   * Moves coordinates in place, recursing for composite types. Wedges and arcs move only their
   * centre, because radii and angles are relative to it.
   */
  private void shiftShape(Object shape,int type,int dx,int dy)
  {
    switch (type) {
    case OBJECT_TYPE_POINT:
    case OBJECT_TYPE_SPHERE:
    {
      PointData pd=(PointData)shape;
      pd.x+=dx;
      pd.y+=dy;
      break;
    }

    case OBJECT_TYPE_LINE:
    {
      LineData ld=(LineData)shape;
      ld.x1+=dx; ld.x2+=dx;
      ld.y1+=dy; ld.y2+=dy;
      break;
    }

    case OBJECT_TYPE_POINTLINE:
    {
      PointLineData pld=(PointLineData)shape;
      pld.x1+=dx; pld.x2+=dx;
      pld.y1+=dy; pld.y2+=dy;
      break;
    }

    case OBJECT_TYPE_POLYLINE:
    {
      PolyLineData pl=(PolyLineData)shape;
      for (int i=0;i<pl.lineCount();i++)
        shiftShape(pl.getLine(i),OBJECT_TYPE_LINE,dx,dy);
      break;
    }

    case OBJECT_TYPE_RECTANGLE:
    {
      RectData rd=(RectData)shape;
      rd.x1+=dx; rd.x2+=dx;
      rd.y1+=dy; rd.y2+=dy;
      break;
    }

    case OBJECT_TYPE_POLYGON:
    {
      PolygonData pd=(PolygonData)shape;
      for (int i=0;i<pd.xs.length;i++) { pd.xs[i]+=dx; pd.ys[i]+=dy; }
      break;
    }

    case OBJECT_TYPE_POLYPOLYGON:
    {
      PolyPolygonData ppd=(PolyPolygonData)shape;
      for (int i=0;i<ppd.polygonCount();i++)
        shiftShape(ppd.getPolygon(i),OBJECT_TYPE_POLYGON,dx,dy);
      break;
    }

    case OBJECT_TYPE_TEXT:
    {
      TextData td=(TextData)shape;
      td.x+=dx;
      td.y+=dy;
      break;
    }

    case OBJECT_TYPE_IMAGE:
    {
      ImageData id=(ImageData)shape;
      id.x+=dx;
      id.y+=dy;
      break;
    }

    case OBJECT_TYPE_WEDGE:
    case OBJECT_TYPE_DOUGHNUT:
    {
      WedgeData wd=(WedgeData)shape;
      wd.centerX+=dx; wd.centerY+=dy;
      break;
    }

    case GraphObject.OBJECT_TYPE_ARC:
    {
      ArcData ad=(ArcData)shape;
      ad.centerX+=dx; ad.centerY+=dy;
      break;
    }

    default:
      throw new RuntimeException("Unknown graph object type");
    }
  }

  /**
   * Only the shape moves; the gradient endpoints and the clip rectangle stay where they were.
   */
  void translate(int dx,int dy)
  {
    shiftShape(shape,type,dx,dy);
  }

  /**
   * Text output includes its string. Row and column print from the stored fields whenever they are
   * not -1, without consulting the NOROW or NOCOLUMN bits. Unknown types give "???".
   */
  @Override
  public String toString()
  {
    StringBuffer s=new StringBuffer();
    switch (type) {
    case OBJECT_TYPE_POINT:
      s.append("POINT(");
      break;

    case OBJECT_TYPE_LINE:
      s.append("LINE(");
      break;

    case OBJECT_TYPE_POINTLINE:
      s.append("POINTLINE(");
      break;

    case OBJECT_TYPE_POLYLINE:
      s.append("POLYLINE(");
      break;

    case OBJECT_TYPE_RECTANGLE:
      s.append("RECTANGLE(");
      break;

    case OBJECT_TYPE_POLYGON:
      s.append("POLYGON(");
      break;

    case OBJECT_TYPE_POLYPOLYGON:
      s.append("POLYPOLYGON(");
      break;

    case OBJECT_TYPE_TEXT:
      s.append("TEXT(S("+((TextData)shape).text+")");
      break;

    case OBJECT_TYPE_IMAGE:
      s.append("IMAGE(");
      break;

    case OBJECT_TYPE_SPHERE:
      s.append("SPHERE(");
      break;

    case GraphObject.OBJECT_TYPE_WEDGE:
      s.append("WEDGE(");
      break;

    case GraphObject.OBJECT_TYPE_ARC:
      s.append("ARC(");
      break;

    case GraphObject.OBJECT_TYPE_DOUGHNUT:
      s.append("DOUGHNUT(");
      break;

    default:
      return "???";
    }
    if (row!=-1) s.append(",ROW("+row+")");
    if (column!=-1) s.append(",COL("+column+")");
    if (special!=null) s.append(",SPECIAL("+special.toString()+")");
    s.append(")");
    return s.toString();
  }

  /**
   * Returns at once for invisible objects; otherwise it starts the clip if any, installs the
   * gradient, then runs the type's branch. The finally block ends the clip on every exit,
   * including early returns and exceptions. Composite types recurse, so each element repeats the
   * clip and gradient setup.
   */
  private void paintShape(Object shape,int type,DiCanvas c)
    throws DiGraphicsException
  {
    boolean no_pen=((flags&OBJECT_FLAG_NOPEN)!=0);
    // set_flags can produce combinations the constructor never does, so both bits are checked.
    boolean draw_brush=((flags&OBJECT_FLAG_FILL)!=0&&
                        (flags&OBJECT_FLAG_NOBRUSH)==0);
    boolean using_gradient=false;
    Object oclip=null;
    if ((flags&OBJECT_FLAG_NOVISIBLE)!=0) return;
    if (clip!=null) oclip=c.startClip(clip);
    // The canvas takes the gradient with its first colour converted back to a DiColor. Branches
    // that honour the gradient test using_gradient and skip setColor while it is true.
    if (gradient!=null) {
      Color cc=gradient.getC1();
      DiColor ccc=new DiColor(cc.getRed(),
                              cc.getGreen(),
                              cc.getBlue(),
                              cc.getAlpha());
      c.setGradient(gradient,ccc);
      using_gradient=true;
    }

    try {
      switch (type) {
      case OBJECT_TYPE_POINT:
      {
        PointData pd=(PointData)shape;
        // The fill comes before the outline so the edge lies on top. The pattern is reset to SOLID
        // so later drawing on the shared canvas is not patterned.
        if (draw_brush) {
          c.setColor(fillColor);
          c.setLineWidth(penThickness);
          c.setPattern(fillPattern);
          c.drawFilledOval(pd.x-pd.radius,pd.y-pd.radius,pd.x+pd.radius,pd.y+pd.radius);
          c.setPattern(DiPattern.SOLID);
        }
        if (!no_pen) {
          c.setColor(penColor);
          c.setLineWidth(penThickness);
          c.drawOval(pd.x-pd.radius,pd.y-pd.radius,pd.x+pd.radius,pd.y+pd.radius);
        }
        return;
      }

      case OBJECT_TYPE_LINE:
      {
        // A line is drawn in penColor when either the pen or the fill is enabled; it is skipped
        // only when both are off.
        if (!draw_brush&&no_pen) return;
        LineData ld=(LineData)shape;
        c.setColor(penColor);
        c.setLineWidth(penThickness);
        c.drawLine(ld.x1,ld.y1,ld.x2,ld.y2);
        return;
      }

      case OBJECT_TYPE_POINTLINE:
      {
        PointLineData pld=(PointLineData)shape;
        // Order: the connecting line, then the dot's fill, then its outline, so the dot covers the
        // end of the line.
        if (!no_pen) {
          c.setColor(penColor);
          c.setLineWidth(penThickness);
          c.drawLine(pld.x1,pld.y1,pld.x2,pld.y2);
        }
        if (draw_brush) {
          c.setColor(fillColor);
          c.drawFilledOval(pld.x1-pld.radius,pld.y1-pld.radius,pld.x1+pld.radius,pld.y1+pld.radius);
        }
        if (!no_pen) {
          c.setColor(penColor);
          c.drawOval(pld.x1-pld.radius,pld.y1-pld.radius,pld.x1+pld.radius,pld.y1+pld.radius);
        }
        return;
      }

      case OBJECT_TYPE_POLYLINE:
      {
        PolyLineData pl=(PolyLineData)shape;
        for (int i=0;i<pl.lineCount();i++)
          paintShape(pl.getLine(i),OBJECT_TYPE_LINE,c);
        return;
      }

      case OBJECT_TYPE_RECTANGLE:
      {
        RectData rd=(RectData)shape;
        if (draw_brush) {
          // With a gradient active, neither the fill nor the outline sets a colour.
          if (!using_gradient) c.setColor(fillColor);
          c.setPattern(fillPattern);
          c.drawFilledRectangle(rd.x1,rd.y1,rd.x2,rd.y2);
          c.setPattern(DiPattern.SOLID);
        }
        if (!no_pen) {
          if (!using_gradient) c.setColor(penColor);
          c.setLineWidth(penThickness);
          c.drawRectangle(rd.x1,rd.y1,rd.x2,rd.y2);
        }
        return;
      }

      case OBJECT_TYPE_POLYGON:
      {
        PolygonData pd=(PolygonData)shape;
        // The canvas polygon calls take doubles, so every paint copies the int vertices into new
        // arrays.
        double dxs[]=new double[pd.xs.length];
        double dys[]=new double[pd.ys.length];
        for (int i=0;i<pd.xs.length;i++) dxs[i]=pd.xs[i];
        for (int i=0;i<pd.ys.length;i++) dys[i]=pd.ys[i];
        if (draw_brush) {
          if (!using_gradient) c.setColor(fillColor);
          c.setPattern(fillPattern);
          c.drawFilledPolygon(dxs,dys);
          c.setPattern(DiPattern.SOLID);
        }
        if (!no_pen) {
          if (!using_gradient) c.setColor(penColor);
          c.setLineWidth(penThickness);
          c.drawPolygon(dxs,dys);
        }
        return;
      }

      case OBJECT_TYPE_POLYPOLYGON:
      {
        PolyPolygonData ppd=(PolyPolygonData)shape;
        for (int i=0;i<ppd.polygonCount();i++)
          paintShape(ppd.getPolygon(i),OBJECT_TYPE_POLYGON,c);
        return;
      }

      case OBJECT_TYPE_TEXT:
      {
        DiFont ff;
        TextData td=(TextData)shape;
        ff=chooseFont(c,td.font,DEFAULT_TEXT_FONT);
        DiFontMetrics fm;
        // Text is drawn only with a pen. Bounds come first because every layout below positions
        // lines inside them. If the metrics lookup fails, the branch ends without drawing.
        if (!no_pen) {
          DiRectangle bounds=computeBounds(shape,OBJECT_TYPE_TEXT,c,null);
          try {
            fm=c.getFontMetrics(ff);
          } catch (DiGraphicsException dge) {
            break;
          }
          c.setColor(penColor);
          c.setFont(ff);
          // Opaque text first fills its bounds with the TextData colour, then switches back to the
          // pen colour.
          if ((td.flags&TEXT_OPAQUE)!=0) {
            c.setColor(td.color);
            c.drawFilledRectangle(bounds);
            c.setColor(penColor);
          }
          // Rotated -45 degrees. w and h are the line width and the accumulated height times
          // sin(-PI/4), so neither is positive. The alignment pair picks which of them offset each
          // line's start, and hite grows by the max height per line.
          if ((td.flags&TEXT_FLAG_VERTICAL_SLANTED)!=0) {
            int hite=0;
            StringTokenizer st=new StringTokenizer(td.text,"\n");
            double angle=-Math.PI/4.0;
            double sine=Math.sin(angle);
            c.setTextRotate(-45.0);
            while (st.hasMoreTokens()) {
              String thisline=st.nextToken();
              int w=(int)(sine*(int)fm.stringWidth(thisline));
              int h=(int)(sine*(fm.getAscent()+hite));
              double x,y;
              if ((td.flags&TEXT_FLAG_ALIGN_LEFT)!=0 &&
                  (td.flags&TEXT_FLAG_ALIGN_BOTTOM)!=0) {
                x=td.x; y=td.y;
              } else if ((td.flags&TEXT_FLAG_ALIGN_LEFT)!=0 &&
                         (td.flags&TEXT_FLAG_ALIGN_TOP)!=0) {
                x=td.x-h; y=td.y-h;
              } else if ((td.flags&TEXT_FLAG_ALIGN_RIGHT)!=0 &&
                         (td.flags&TEXT_FLAG_ALIGN_BOTTOM)!=0) {
                x=td.x+w; y=td.y-w;
              } else {
                x=td.x+w-h; y=td.y-w-h;
              }
              c.drawText(x,y,thisline);
              hite+=fm.getMaxHeight();
            }
            c.setTextRotate(0.0);
          } else if ((td.flags&TEXT_FLAG_VERTICAL_LEFT)!=0) {
            // At 90 degrees the first line's baseline sits one ascent inside the right edge of
            // bounds, and each further line moves left by the max height. VCENTER and BOTTOM place
            // each line along the vertical extent by its length.
            c.setTextRotate(90);
            double x=bounds.x+bounds.width-fm.getAscent();
            StringTokenizer st=new StringTokenizer(td.text,"\n");
            while (st.hasMoreTokens()) {
              String thisline=st.nextToken();
              double len=fm.stringWidth(thisline);
              double y;
              if ((td.flags&TEXT_FLAG_ALIGN_VCENTER)!=0) y=bounds.y+bounds.height/2.0-len/2.0;
              else if ((td.flags&TEXT_FLAG_ALIGN_BOTTOM)!=0) y=bounds.y+bounds.height-len;
              else y=bounds.y;
              c.drawText(x,y,thisline);
              x-=fm.getMaxHeight();
            }
            c.setTextRotate(0.0);
          } else if ((td.flags&TEXT_FLAG_VERTICAL_RIGHT)!=0) {
            // Mirror of the 90-degree case at -90: lines start one ascent in from the left edge
            // and move right, and each y is offset by the line length in the opposite sense.
            c.setTextRotate(-90);
            double x=bounds.x+fm.getAscent();
            StringTokenizer st=new StringTokenizer(td.text,"\n");
            while (st.hasMoreTokens()) {
              String thisline=st.nextToken();
              double len=fm.stringWidth(thisline);
              double y;
              if ((td.flags&TEXT_FLAG_ALIGN_VCENTER)!=0) y=bounds.y+bounds.height/2.0+len/2.0;
              else if ((td.flags&TEXT_FLAG_ALIGN_BOTTOM)!=0) y=bounds.y+bounds.height;
              else y=bounds.y+len;
              c.drawText(x,y,thisline);
              x+=fm.getMaxHeight();
            }
            c.setTextRotate(0.0);
          } else {
            // The first baseline is one ascent below the top of bounds, and each line steps down
            // by the max height. CENTER and RIGHT align each line within the box width. Every
            // branch resets rotation to 0 so later text on the canvas is upright.
            double y=bounds.y+fm.getAscent();
            StringTokenizer st=new StringTokenizer(td.text,"\n");
            while (st.hasMoreTokens()) {
              String thisline=st.nextToken();
              double len=fm.stringWidth(thisline);
              double x;
              if ((td.flags&TEXT_FLAG_ALIGN_CENTER)!=0) x=bounds.x+bounds.width/2.0-len/2.0;
              else if ((td.flags&TEXT_FLAG_ALIGN_RIGHT)!=0) x=bounds.x+bounds.width-len;
              else x=bounds.x;
              c.drawText(x,y,thisline);
              y+=fm.getMaxHeight();
            }
            c.setTextRotate(0.0);
          }
        }
        break;
      }

      case OBJECT_TYPE_IMAGE:
      {
        ImageData id=(ImageData)shape;
        // A negative stored size draws the image at its natural size.
        if (id.width<0||id.height<0) c.drawImage(id.x,id.y,id.image);
        else                         c.drawImage(id.x,id.y,id.image,id.width,id.height);
        break;
      }

      case OBJECT_TYPE_SPHERE:
      {
        // The sphere is painted as single-pixel rectangles, each given its own shade by setColor.
        // The pen is not used.
        c.setLineWidth(0);
        c.setPattern(DiPattern.SOLID);
        PointData pd=(PointData)shape;
        double kd=0.40; // Diffuse contribution
        double ks=0.60; // Specular contribution
        double ns=72;   // Specular exponent
        double ka=0.40; // Ambient contribution
        double L1x=-0.326058,L1y=-0.325058,L1z=0.888074;
        double DLx=-110,DLy=-110,DLz=110;
        double D0x=-0.57735,D0y=-0.57735,D0z=0.57735;
        double d0=320;
        double d1=70;
        DiColor[] ccolors=new DiColor[8];
        // These base channels are what each pixel's shade scales. ccolors starts as eight copies
        // of fillColor, so any outline sample not reached below keeps the base colour.
        int rr=fillColor.getRInt();
        int gg=fillColor.getGInt();
        int bb_=fillColor.getBInt();
        for (int i=0;i<ccolors.length;i++) ccolors[i]=new DiColor(fillColor);
        boolean first_left=false,first_right=false;
        boolean second_left=false,second_right=false;
        // HL2R flips the x components of the light vectors; otherwise VT2B flips the y components.
        // Other flags leave the light as it is.
        if ((gradientFlags & GRADIENT_FLAG_HL2R) != 0) {
          L1x=-L1x; DLx=-DLx; D0x=-D0x;
        } else if ((gradientFlags & GRADIENT_FLAG_VT2B) != 0) {
          L1y=-L1y; DLy=-DLy; D0y=-D0y;
        }
        // third picks the rows, at half-pixel offset, where the diagonal outline samples are
        // taken.
        double r2=pd.radius*pd.radius;
        double third=Math.floor(pd.radius/Math.sqrt(2))+0.5;
        DiColor lastc=new DiColor(fillColor);
        // Visits pixel centres at half-pixel offsets across the bounding square and skips those
        // outside the circle. z is the truncated surface height, so (x,y,z)/d is roughly the unit
        // surface normal.
        for (double y=-pd.radius+0.5;y<=pd.radius-0.5;y++) {
          double ysq=(double)(y*y);
          for (double x=-pd.radius+0.5;x<=pd.radius-0.5;x++) {
            float xsq;
            xsq=(float)(x*x);
            if (xsq+ysq>r2) continue;
            int z=(int)Math.sqrt(r2-xsq-ysq);
            float zsq=(float)(z*z);
            double d=Math.sqrt(xsq+ysq+zsq);
            double lx=x/d;
            double ly=y/d;
            double lz=z/d;
            double sprod=lx*D0x+ly*D0y+lz*D0z;
            double bb,cos_theta,cos4_theta;
            // Pixels whose normal has a non-positive dot product with D0 get only the ambient
            // term. The rest add a diffuse term and a specular term raised to the power ns, both
            // scaled by d0/(distance to DL plus d1), with each channel capped at 255.
            if (sprod<=0) {
              bb=0;
              cos4_theta=0;
              sprod=0;
            } else {
              bb=Math.sqrt((DLx-x)*(DLx-x)+(DLy-y)*(DLy-y)+(DLz-z)*(DLz-z));
              cos_theta=L1x*lx+L1y*ly+L1z*lz;
              cos4_theta=Math.exp(ns*Math.log(cos_theta));
            }

            int r_=rr,g_=gg,b_=bb_;
            double ambient=ka;
            if (sprod<=0) {
              r_*=ambient;
              g_*=ambient;
              b_*=ambient;
            } else {
              double scale=d0/(bb+d1);
              double diffuse=scale*kd*sprod;
              double specular=scale*ks*cos4_theta;
              int rrr=(int)(rr*(ambient+diffuse+specular));
              int ggg=(int)(gg*(ambient+diffuse+specular));
              int bbb=(int)(bb_*(ambient+diffuse+specular));

              r_=Math.min(rrr,255);
              g_=Math.min(ggg,255);
              b_=Math.min(bbb,255);
            }

            lastc=new DiColor(r_,g_,b_);
            c.setColor(lastc);
            c.drawFilledRectangle(pd.x+x,pd.y+y,pd.x+x+1,pd.y+y+1);
            // Records the outline colours: the top and bottom pixels of the centre column, the
            // outer pixels of the middle row, and the first pixel of the rows at minus and plus
            // third.
            if (y==-pd.radius+0.5 && x==0.5) ccolors[0]=new DiColor(lastc);
            else if (y==0.5 && x==-pd.radius+0.5) ccolors[6]=new DiColor(lastc);
            else if (y==0.5 && x==pd.radius-0.5) ccolors[2]=new DiColor(lastc);
            else if (y==pd.radius-0.5 && x==0.5) ccolors[4]=new DiColor(lastc);
            if (!first_left&&y==-third) { ccolors[7]=new DiColor(lastc); first_left=true; }
            if (!first_right&&y==third) { ccolors[5]=new DiColor(lastc); first_right=true; }
          }
          // After the row that set first_left, its last pixel goes into slot 1, and likewise slot
          // 3 for the plus-third row. The second_ flags stop either slot from being overwritten.
          if (first_left&&!second_left) { ccolors[1]=new DiColor(lastc); second_left=true; }
          else if (first_right&&!second_right) { ccolors[3]=new DiColor(lastc); second_right=true; }
        }
        // Outline arcs, in degrees
        double start=-22.5,end=22.5;
        c.setLineWidth(1);
        // Eight 45-degree arcs, the first centred on angle 0, each drawn in its sampled colour and
        // converted to radians for drawArc.
        for (int i=0;i<ccolors.length;i++,start+=45.0,end+=45.0) {
          c.setColor(ccolors[i]);
          c.drawArc(pd.x-pd.radius,pd.y-pd.radius,pd.x+pd.radius,pd.y+pd.radius,
                    start*Math.PI/180.0,end*Math.PI/180.0,false);
        }

        break;
      }

      case OBJECT_TYPE_WEDGE:
      {
        WedgeData wd=(WedgeData)shape;
        // The fill honours the gradient, but the outline always uses penColor. All wedge drawing
        // uses the ellipse's bounding box, the centre plus and minus the radii.
        if (draw_brush) {
          if (!using_gradient) c.setColor(fillColor);
          double dx1=wd.centerX-wd.radiusX;
          double dy1=wd.centerY-wd.radiusY;
          double dx2=(wd.centerX+wd.radiusX);
          double dy2=(wd.centerY+wd.radiusY);
          c.drawFilledArc(dx1,dy1,dx2,dy2,wd.startAngle,wd.endAngle);
        }
        if (!no_pen) {
          c.setColor(penColor);
          c.setLineWidth(penThickness);
          double dx1=wd.centerX-wd.radiusX;
          double dy1=wd.centerY-wd.radiusY;
          double dx2=(wd.centerX+wd.radiusX);
          double dy2=(wd.centerY+wd.radiusY);
          c.drawArc(dx1,dy1,dx2,dy2,wd.startAngle,wd.endAngle,true);
        }
        // The side face is drawn after the top, in the side colour from WedgeData; depth 0 skips
        // it.
        if (wd.depth>0) {
          DiColor side=wd.color;
          if (draw_brush) {
            c.setColor(side);
            double dx1=wd.centerX-wd.radiusX;
            double dy1=wd.centerY-wd.radiusY;
            double dx2=(wd.centerX+wd.radiusX);
            double dy2=(wd.centerY+wd.radiusY);
            c.drawFilled3DWedgeSide(dx1,dy1,dx2,dy2,wd.startAngle,wd.endAngle,wd.depth);
          }
          if (!no_pen) {
            c.setColor(penColor);
            c.setLineWidth(penThickness);
            double dx1=wd.centerX-wd.radiusX;
            double dy1=wd.centerY-wd.radiusY;
            double dx2=(wd.centerX+wd.radiusX);
            double dy2=(wd.centerY+wd.radiusY);
            c.draw3DWedgeSide(dx1,dy1,dx2,dy2,wd.startAngle,wd.endAngle,wd.depth);
          }
        }
        break;
      }

      case GraphObject.OBJECT_TYPE_ARC:
      {
        ArcData ad=(ArcData)shape;
        if (!no_pen) {
          // The stroke sets penColor only when no gradient is active.
          if (!using_gradient) c.setColor(penColor);
          c.setLineWidth(penThickness);
          double dx1=ad.centerX-ad.radiusX;
          double dy1=ad.centerY-ad.radiusY;
          double dx2=ad.centerX+ad.radiusX;
          double dy2=ad.centerY+ad.radiusY;
          c.drawArc(dx1,dy1,dx2,dy2,ad.startAngle,ad.endAngle,false);
        }
        break;
      }

      case GraphObject.OBJECT_TYPE_DOUGHNUT:
      {
        WedgeData wd=(WedgeData)shape;
        double dx1=wd.centerX-wd.radiusX;
        double dy1=wd.centerY-wd.radiusY;
        double dx2=(wd.centerX+wd.radiusX);
        double dy2=(wd.centerY+wd.radiusY);
        // Side polygons come back as alternating x and y arrays, and a null x entry is skipped.
        // Sides are drawn before the top so the top face covers their upper edges.
        if (wd.depth>0) {
          DiColor side=wd.color;
          double[][] sidelines=
            DiCanvasUtil.get3DDoughnutSideLines(dx1,dy1,dx2,dy2,wd.startAngle,wd.endAngle,wd.depth);
          for (int i=0;i<sidelines.length;i+=2) {
            if (sidelines[i]==null) continue;
            if (draw_brush) {
              c.setColor(side);
              c.drawFilledPolygon(sidelines[i],sidelines[i+1]);
            }
            if (!no_pen) {
              c.setColor(penColor);
              c.setLineWidth(penThickness);
              c.drawPolygon(sidelines[i],sidelines[i+1]);
            }
          }
        }
        if (draw_brush) {
          // The gradient is installed again because the side faces above have called setColor in
          // the meantime.
          if (using_gradient) {
            Color cc=gradient.getC1();
            DiColor ccc=new DiColor(cc.getRed(),
                                    cc.getGreen(),
                                    cc.getBlue(),
                                    cc.getAlpha());
            c.setGradient(gradient,ccc);
          } else {
            c.setColor(fillColor);
          }
          c.drawFilledDoughnut(dx1,dy1,dx2,dy2,wd.startAngle,wd.endAngle);
        }
        if (!no_pen) {
          c.setColor(penColor);
          c.setLineWidth(penThickness);
          c.drawDoughnut(dx1,dy1,dx2,dy2,wd.startAngle,wd.endAngle,true);
        }
        break;
      }

      default:
        throw new RuntimeException("Unknown graph object type "+type);
      }
    } finally {
      // Ends only a clip this call started; with no clip, nothing is ended.
      if (clip!=null) c.endClip(oclip);
    }
  }

  /**
   * Draws in the object's own coordinates; canvas failures propagate as DiGraphicsException.
   */
  public void draw(DiCanvas c)
    throws DiGraphicsException
  {
    paintShape(shape,type,c);
  }

  /**
   * Flattens a wedge into polygons, returned as consecutive x and y arrays; the first pair is a
   * fan of the centre plus mindepth+1 arc points. The segment count is 8 unless
   * sin(span/8)*maxradius exceeds 8, in which case it is span/atan(8/maxradius). A quarter wedge
   * of radius 100 gives about 19.5 for that test, so (int)(1.5708/0.0798)=19 segments.
   */
  public Vector<double[]> get_wedge_polygons()
  {
    if (get_type()!=OBJECT_TYPE_WEDGE) throw new RuntimeException("not a wedge");
    Vector<double[]> v=new Vector<double[]>();
    WedgeData wd=(WedgeData)shape;
    int maxradius=Math.max(wd.radiusX,wd.radiusY);
    int mindepth=ARC_MIN_SEGMENT_COUNT;
    if (Math.sin((wd.endAngle-wd.startAngle)/mindepth)*maxradius>ARC_MAX_SEGMENT_LENGTH)
      mindepth=(int)((wd.endAngle-wd.startAngle)/Math.atan(ARC_MAX_SEGMENT_LENGTH/maxradius));
    double[] xx=new double[2+mindepth];
    double[] yy=new double[2+mindepth];
    xx[0]=wd.centerX;
    yy[0]=wd.centerY;
    for (int i=0;i<=mindepth;i++) {
      double ang=wd.startAngle+(wd.endAngle-wd.startAngle)*i/mindepth;
      xx[i+1]=wd.centerX+Math.sin(ang)*wd.radiusX;
      yy[i+1]=wd.centerY-Math.cos(ang)*wd.radiusY;
      // An angle of exactly 2*PI gets x pinned to the centre, removing the small residue that
      // sin(2*PI) leaves in floating point.
      if (ang==2*Math.PI) xx[i+1]=wd.centerX;
    }
    v.addElement(xx);
    v.addElement(yy);
    if (wd.depth!=0) {
      // Each side quad runs from the centre to the edge point and down by depth at both. The
      // start-edge quad lists its points in the opposite order.
      if (wd.endAngle<Math.PI) {
        double[] px=new double[4];
        double[] py=new double[4];
        px[0]=wd.centerX;
        py[0]=wd.centerY;
        px[1]=(wd.centerX+wd.radiusX*Math.sin(wd.endAngle));
        py[1]=(wd.centerY-wd.radiusY*Math.cos(wd.endAngle));
        px[2]=px[1];
        py[2]=py[1]+wd.depth;
        px[3]=px[0];
        py[3]=py[0]+wd.depth;
        v.addElement(px);
        v.addElement(py);
      }
      if (wd.startAngle>Math.PI) {
        double[] px=new double[4];
        double[] py=new double[4];
        px[0]=wd.centerX;
        py[0]=wd.centerY;
        px[3]=(wd.centerX+wd.radiusX*Math.sin(wd.startAngle));
        py[3]=(wd.centerY-wd.radiusY*Math.cos(wd.startAngle));
        px[2]=px[3];
        py[2]=py[3]+wd.depth;
        px[1]=px[0];
        py[1]=py[0]+wd.depth;
        v.addElement(px);
        v.addElement(py);
      }
      double start=Math.max(Math.PI/2,wd.startAngle);
      double end=Math.min(4.71238898038469,wd.endAngle);
      if (start<end) {
        maxradius=Math.max(wd.radiusX,wd.radiusY);
        mindepth=ARC_MIN_SEGMENT_COUNT;
        if (Math.sin((end-start)/mindepth)*maxradius>ARC_MAX_SEGMENT_LENGTH)
          mindepth=(int)((end-start)/Math.atan(ARC_MAX_SEGMENT_LENGTH/maxradius));
        // The curved side is a closed strip: top points fill indices 0..mindepth, and the same
        // points moved down by depth fill from the far end backward, so walking the array traces
        // the top edge forward and the bottom edge back.
        double[] x=new double[(mindepth+1)*2];
        double[] y=new double[(mindepth+1)*2];
        for (int i=0;i<=mindepth;i++) {
          double ang=start+(end-start)*i/mindepth;
          x[i]=wd.centerX+Math.sin(ang)*wd.radiusX;
          y[i]=wd.centerY-Math.cos(ang)*wd.radiusY;
          if (ang==2*Math.PI) x[i]=wd.centerX;
          x[(mindepth+1)*2-1-i]=x[i];
          y[(mindepth+1)*2-1-i]=y[i]+wd.depth;
        }
        v.addElement(x);
        v.addElement(y);
      }
    }
    return v;
  }

  /**
   * Outer arc at full radii forward, then inner arc at half radii backward, giving one closed ring
   * of 2*(mindepth+1) points in a single x/y pair. The segment count follows the rule in
   * get_wedge_polygons.
   */
  public Vector<double[]> get_doughnut_polygons()
  {
    if (get_type()!=OBJECT_TYPE_DOUGHNUT) throw new RuntimeException("not a wedge");
    Vector<double[]> v=new Vector<double[]>();
    WedgeData wd=(WedgeData)shape;
    int maxradius=Math.max(wd.radiusX,wd.radiusY);
    int mindepth=ARC_MIN_SEGMENT_COUNT;
    if (Math.sin((wd.endAngle-wd.startAngle)/mindepth)*maxradius>ARC_MAX_SEGMENT_LENGTH)
      mindepth=(int)((wd.endAngle-wd.startAngle)/Math.atan(ARC_MAX_SEGMENT_LENGTH/maxradius));
    double[] xx=new double[(mindepth+1)*2];
    double[] yy=new double[(mindepth+1)*2];
    int k=0;
    for (int i=0;i<=mindepth;i++,k++) {
      double ang=wd.startAngle+(wd.endAngle-wd.startAngle)*i/mindepth;
      xx[k]=wd.centerX+Math.sin(ang)*wd.radiusX;
      yy[k]=wd.centerY-Math.cos(ang)*wd.radiusY;
      if (ang==2*Math.PI) xx[k]=wd.centerX;
    }
    for (int i=mindepth;i>=0;i--,k++) {
      double ang=wd.startAngle+(wd.endAngle-wd.startAngle)*i/mindepth;
      xx[k]=wd.centerX+Math.sin(ang)*wd.radiusX*0.5;
      yy[k]=wd.centerY-Math.cos(ang)*wd.radiusY*0.5;
      if (ang==2*Math.PI) xx[k]=wd.centerX;
    }
    v.addElement(xx);
    v.addElement(yy);
    return v;
  }

  /**
   * Returns a new array each call, start angle then end angle.
   */
  public double[] get_wedge_angles()
  {
    if (get_type()!=OBJECT_TYPE_WEDGE) throw new RuntimeException("not a wedge");
    WedgeData wd=(WedgeData)shape;
    double[] da=new double[2];
    da[0]=wd.startAngle;
    da[1]=wd.endAngle;
    return da;
  }

  /**
   * The same arc points as the wedge fan, without the centre; only wedges are accepted.
   */
  public Vector<double[]> get_arc_polyline()
  {
    if (get_type()!=OBJECT_TYPE_WEDGE) throw new RuntimeException("not a wedge");
    Vector<double[]> v=new Vector<double[]>();
    WedgeData wd=(WedgeData)shape;
    int maxradius=Math.max(wd.radiusX,wd.radiusY);
    int mindepth=ARC_MIN_SEGMENT_COUNT;
    if (Math.sin((wd.endAngle-wd.startAngle)/mindepth)*maxradius>ARC_MAX_SEGMENT_LENGTH)
      mindepth=(int)((wd.endAngle-wd.startAngle)/Math.atan(ARC_MAX_SEGMENT_LENGTH/maxradius));
    double[] xx=new double[1+mindepth];
    double[] yy=new double[1+mindepth];
    for (int i=0;i<=mindepth;i++) {
      double ang=wd.startAngle+(wd.endAngle-wd.startAngle)*i/mindepth;
      xx[i]=wd.centerX+Math.sin(ang)*wd.radiusX;
      yy[i]=wd.centerY-Math.cos(ang)*wd.radiusY;
      if (ang==2*Math.PI) xx[i]=wd.centerX;
    }
    v.addElement(xx);
    v.addElement(yy);
    return v;
  }

  /**
   * Copies the vertices as doubles into a new x array and a new y array.
   */
  public Vector<double[]> get_polygon_polygons()
  {
    if (get_type()!=OBJECT_TYPE_POLYGON) throw new RuntimeException("not a polygon");
    Vector<double[]> v=new Vector<double[]>();
    PolygonData pd=(PolygonData)shape;
    double dxs[]=new double[pd.xs.length];
    double dys[]=new double[pd.ys.length];
    for (int i=0;i<pd.xs.length;i++) dxs[i]=pd.xs[i];
    for (int i=0;i<pd.ys.length;i++) dys[i]=pd.ys[i];
    v.addElement(dxs);
    v.addElement(dys);
    return v;
  }

  /**
   * Pairs of x and y arrays, one pair per added polygon, in the order they were added.
   */
  public Vector<double[]> get_polypolygon_polygons()
  {
    if (get_type()!=OBJECT_TYPE_POLYPOLYGON) throw new RuntimeException("not a polygon");
    Vector<double[]> v=new Vector<double[]>();
    PolyPolygonData pd=(PolyPolygonData)shape;
    for (int i=0;i<pd.polygonCount();i++) {
      PolygonData ppd=pd.getPolygon(i);
      double dxs[]=new double[ppd.xs.length];
      double dys[]=new double[ppd.ys.length];
      for (int j=0;j<ppd.xs.length;j++) dxs[j]=ppd.xs[j];
      for (int j=0;j<ppd.ys.length;j++) dys[j]=ppd.ys[j];
      v.addElement(dxs);
      v.addElement(dys);
    }
    return v;
  }

  /**
   * oddeven is expected to be 0 or 1: 0 returns the x arrays and 1 the y arrays, each truncated
   * back to int.
   */
  public int[][] get_polypolygon_polygons_x(int oddeven)
  {
    Vector<double[]> vv=get_polypolygon_polygons();
    int[][] ii=new int[vv.size()/2][];
    int ll=0;
    for (int i=0;i<vv.size();i+=2) {
      double[] dd=vv.get(i+oddeven);
      ii[ll]=new int[dd.length];
      for (int j=0;j<dd.length;j++)
        ii[ll][j]=(int)dd[j];
      ll++;
    }
    return ii;
  }

  /**
   * Command string and target number, stored by set_special and printed through its toString.
   */
  public static abstract class Special
  {
    public String cmd;
    public int target;
  }

  /**
   * Shared by points and spheres: centre and radius in pixels.
   */
  static class PointData
  {
    public int x,y,radius;
    PointData(int x,int y,int radius)
    {
      this.x=x; this.y=y; this.radius=radius;
    }
  }

  static class LineData
  {
    public int x1,y1;
    public int x2,y2;
    LineData(int x1,int y1,int x2,int y2)
    {
      this.x1=x1; this.y1=y1; this.x2=x2; this.y2=y2;
    }
  }

  static class PointLineData
  {
    public int x1,y1,x2,y2,radius;
    PointLineData(int x1,int y1,int x2,int y2,int radius)
    {
      this.x1=x1; this.y1=y1; this.x2=x2; this.y2=y2;
      this.radius=radius;
    }
  }

  /**
   * Fixed capacity; only slots below lineCount are filled, and the loops elsewhere stop there.
   */
  static class PolyLineData
  {
    private LineData[] lines;
    private int lineCount;
    PolyLineData(int lineCount)
    {
      lines=new LineData[lineCount];
      this.lineCount=0;
    }
    void setLine(int i,LineData s) { lines[i]=s; }
    void addLine2(LineData s)
    {
      if (lineCount>=lines.length) {
        throw new RuntimeException("Line count exceeded");
      } else {
        setLine(lineCount,s);
        lineCount++;
      }
    }
    int lineCount() { return lineCount; }
    LineData getLine(int i) { return lines[i]; }
  }

  static class RectData
  {
    public int x1,y1,x2,y2;
    RectData(int x1,int y1,int x2,int y2)
    { this.x1=x1; this.y1=y1; this.x2=x2; this.y2=y2; }
  }

  /**
   * Copies both arrays, so neither may be null.
   */
  static class PolygonData
  {
    public int xs[],ys[];
    PolygonData(int xs[],int ys[])
    {
      this.xs=new int[xs.length];
      System.arraycopy(xs,0,this.xs,0,xs.length);
      this.ys=new int[ys.length];
      System.arraycopy(ys,0,this.ys,0,ys.length);
    }
  }

  /**
   * Fixed capacity; only slots below polygonCount are filled.
   */
  static class PolyPolygonData
  {
    private PolygonData[] polygons;
    private int polygonCount;
    PolyPolygonData(int polygonCount)
    {
      polygons=new PolygonData[polygonCount];
      this.polygonCount=0;
    }
    void setPolygon(int i,PolygonData s) { polygons[i]=s; }
    void addPolygon2(PolygonData s)
    {
      if (polygonCount>=polygons.length) {
        throw new RuntimeException("Polygon count exceeded");
      } else {
        setPolygon(polygonCount,s);
        polygonCount++;
      }
    }
    int polygonCount() { return polygonCount; }
    PolygonData getPolygon(int i) { return polygons[i]; }
  }

  /**
   * Anchor point, layout flags and text. color is the opaque background, and a null font is left
   * for chooseFont to fill.
   */
  static class TextData
  {
    public int flags,x,y;
    public String text;
    public DiFont font;
    public DiColor color;
    int extra;
    TextData(int flags,int x,int y,DiFont font,DiColor color,int extra,String text)
    {
      this.flags=flags; this.x=x; this.y=y; this.text=text; this.color=color;
      this.font=font; this.extra=extra;
    }
  }

  /**
   * A width or height below 0 means natural size.
   */
  static class ImageData
  {
    public int x,y,width,height;
    public Image image;
    ImageData(int x,int y,Image image,int width,int height) {
      this.x=x; this.y=y; this.width=width; this.height=height;
      this.image=image;
    }
  }

  /**
   * Shared by wedges and doughnuts: the radii describe the outer ellipse, angles run clockwise
   * from the top in radians, depth extends the side downward in y, and color is the side colour,
   * null when depth is 0.
   */
  static class WedgeData
  {
    public DiColor color;
    public int centerX,centerY;
    public int radiusX,radiusY;
    public double startAngle,endAngle;
    public int depth;
    WedgeData(int centerX,int centerY,
              int radiusX,int radiusY,
              double startAngle,double endAngle,
              int depth,DiColor color)
    {
      this.color=color;
      this.centerX=centerX; this.centerY=centerY;
      this.radiusX=radiusX; this.radiusY=radiusY;
      this.startAngle=startAngle; this.endAngle=endAngle;
      this.depth=depth;
    }
  }

  /**
   * Same geometry as WedgeData, without depth or side colour.
   */
  static class ArcData
  {
    public int centerX,centerY;
    public int radiusX,radiusY;
    public double startAngle,endAngle;
    ArcData(int centerX,int centerY,
            int radiusX,int radiusY,
            double startAngle,double endAngle)
    {
      this.centerX=centerX; this.centerY=centerY;
      this.radiusX=radiusX; this.radiusY=radiusY;
      this.startAngle=startAngle; this.endAngle=endAngle;
    }
  }
}
