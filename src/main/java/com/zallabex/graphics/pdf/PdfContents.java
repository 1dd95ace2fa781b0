/*
 * Writes the operator text of one PDF content stream into an in-memory AdobeStream that becomes
 * the body of this indirect object. Each public drawing call first checks the path and text modes
 * and throws PdfException when called out of order. State setters compare the new value with a
 * cached copy and append an operator only when it differs. Path calls move pathState from none,
 * through construct and an optional clip, back to none. Text calls must sit between textStart and
 * textEnd. textAdd splits a string into runs by CMap and font, and showText writes Tf only when a
 * run's font resource changes. For Identity-mapped fonts, text is written as TrueType glyph ids,
 * reordered right to left for Hebrew when the default charset is a Hebrew one.
 */
package com.zallabex.graphics.pdf;

import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontUnavailableException;
import com.zallabex.graphics.adobe.AdobeArray;
import com.zallabex.graphics.adobe.AdobeDouble;
import com.zallabex.graphics.adobe.AdobeIndirect;
import com.zallabex.graphics.adobe.AdobeInteger;
import com.zallabex.graphics.adobe.AdobeName;
import com.zallabex.graphics.adobe.AdobeObject;
import com.zallabex.graphics.adobe.AdobeStream;
import com.zallabex.graphics.adobe.AdobeString;
import com.zallabex.graphics.pdf.cmaps.CMapChooser;
import com.zallabex.graphics.pdf.cmaps.Identity;
import com.zallabex.graphics.pdf.cmaps.PdfCMapData;
import com.zallabex.graphics.truetype.TrueTypeFile;
import com.zallabex.libutil.DIDefaultCharset;

import java.io.DataOutput;
import java.io.IOException;

/* Produces a content stream in the PDF file */
public final class PdfContents extends AdobeIndirect {
   /**
    * Created in the field initializer, so the stream already exists when the constructor passes it
    * to setObject. put sets it to null, so no drawing call can append after that.
    */
   private AdobeStream contentStream = new AdobeStream();
   /**
    * Owning file: it supplies the cross-reference table, the font resources and the output that
    * close writes to. close clears it.
    */
   private PdfFile pdfFile;
   /**
    * Page whose resources map receives every font resource that showText writes a Tf for. put
    * clears it.
    */
   private PdfPage resources;

   // Transformation matrix constants

   public static final double[] IDENTITY = { 1, 0, 0, 1, 0, 0 };
   /**
    * These rotation matrices use the a b c d e f order that cm and Tm take. The last two entries
    * are zero, so they rotate about the origin with no translation.
    */
   public static final double[] ROTATENEG90 = { 0, 1, -1, 0, 0, 0 };
   public static final double[] ROTATE90 = { 0, -1, 1, 0, 0, 0 };

   // Graphics state variables

   double[] transMatrix; // current transformation matrix

   /**
    * Shares the IDENTITY array. The constructor copies it into transMatrix, so updating the cache
    * never alters the constant.
    */
   public static final double[] DEFAULT_TRANSMATRIX = IDENTITY;
   /**
    * Updated by pathMoveTo, pathLineTo, pathCurveTo and pathRectangle only. Closing a subpath or
    * drawing text leaves it unchanged.
    */
   private double currentX;
   private double currentY;

   /**
    * setFlatness accepts 0..100 and writes an i operator only when the value differs from this
    * cache.
    */
   double flatness;
   public static final double DEFAULT_FLATNESS = 0.0;

   /**
    * These are the J operand values. setLineCapStyle rejects anything outside 0..2.
    */
   public static final int LINECAP_BUTT = 0;
   public static final int LINECAP_ROUND = 1;
   public static final int LINECAP_SQUARE = 2;

   int lineCapStyle; // line cap style (LINECAP value)

   public static final int DEFAULT_LINECAP = LINECAP_BUTT;

   /**
    * These are the j operand values. setLineJoinStyle rejects anything outside 0..2.
    */
   public static final int LINEJOIN_MITER = 0;
   public static final int LINEJOIN_ROUND = 1;
   public static final int LINEJOIN_BEVEL = 2;

   int lineJoinStyle; // line join style (LINEJOIN value)

   public static final int DEFAULT_LINEJOIN = LINEJOIN_MITER;

   /**
    * After popState this holds {-1}. setDash never accepts a negative entry, so that cache never
    * matches and the next setDash always writes.
    */
   int[] dashPattern; // dash pattern, in user space units
   int dashPhase; // dash phase, in user space units

   /**
    * A zero-length pattern means a solid line. It also skips the sum and phase checks in setDash.
    */
   public final static int[] DEFAULT_DASHPATTERN = new int[0];
   public final static int DEFAULT_DASHPHASE = 0;

   /**
    * After popState this is NaN, which equals nothing, so the next setLineWidth always writes and
    * getLineWidth returns NaN until then.
    */
   double lineWidth; // line width

   public static final double DEFAULT_LINEWIDTH = 1.0;

   // fill mode constants (used for stroke clip and stroke fill as well)

   public final static int FILLMODE_NONZERO = 0;
   /**
    * The fill mode writes no operator itself. pathClip, pathEndFill and pathEndStrokeAndFill read
    * it to pick the plain or the starred (even-odd) operator.
    */
   public final static int FILLMODE_EVENODD = 1;

   int fillMode; // fill mode

   public final static int DEFAULT_FILLMODE = FILLMODE_NONZERO;

   // color mode constants (used for stroke and fill colors)

   public final static int COLORMODE_GRAY = 0;
   /**
    * Gray mode rejects non-gray colors. RGB mode accepts both, but still writes a gray color with
    * the single-operand G or g.
    */
   public final static int COLORMODE_RGB = 1;

   int colorMode;

   public final static int DEFAULT_COLORMODE = COLORMODE_GRAY;

   /**
    * Both colors are null after setColorMode or popState, so the next set of either always writes,
    * and the getters return null until then.
    */
   DiColor strokeColor; // stroke color
   DiColor fillColor; // fill color

   public final static DiColor DEFAULT_STROKECOLOR = DiColor.BLACK;
   public final static DiColor DEFAULT_FILLCOLOR = DiColor.BLACK;

   // Not defined in graphics state since it is just used for
   // debugging...

   int stateStackSize;

   /**
    * Counts q operators minus Q operators. popState refuses to go below zero, and put only warns
    * when the count is above zero.
    */
   public final static int DEFAULT_STATESTACKSIZE = 0;

   // pathState is used for debugging (to check proper calling of ops);
   // it is not part of the PDF graphics state

   private final static int PATHSTATE_NONE = 0;
   /**
    * NONE allows state setters. Any construction operator sets CONSTRUCT. pathClip sets CLIP,
    * after which only the painting operators, which return to NONE, are accepted.
    */
   private final static int PATHSTATE_CONSTRUCT = 1;
   private final static int PATHSTATE_CLIP = 2;

   private int pathState;

   // textState is used for debugging (to check proper calling of ops) as well

   private final static int TEXTSTATE_OUT = 0;
   /**
    * IN lasts from textStart to textEnd. setTextFont, setTextMatrix, textMoveTo and textAdd need
    * IN, while the text state setters and all graphics setters need OUT.
    */
   private final static int TEXTSTATE_IN = 1;

   private int textState;

   double textCharSpacing; // text character spacng parameter

   public final static double DEFAULT_TEXTCHARSPACING = 0.0;

   double textWordSpacing; // text word spacng parameter

   public final static double DEFAULT_TEXTWORDSPACING = 0.0;

   double textHorizScaling; // text horiz scaling

   /**
    * Tz takes a percentage, so 100 means no horizontal scaling.
    */
   public final static double DEFAULT_TEXTHORIZSCALING = 100.0;

   double textLeading; // text leading parameter

   public final static double DEFAULT_TEXTLEADING = 0.0;

   double textRise; // text rise parameter

   public final static double DEFAULT_TEXTRISE = 0.0;

   /**
    * Null after textStart and popState. textAdd throws "font not set!" until setTextFont is called
    * again.
    */
   PdfFont textFont; // current font
   /**
    * Resource named by the last Tf written. showText compares it with each run's font and CMap to
    * skip repeated Tf operators, and textStart clears it.
    */
   FontObject textFontObject; // current font object
   private double textFontObjectSize; // font size last written with Tf
   /**
    * Starts at -1 until setTextFont. showText writes it as the Tf size and compares it with
    * textFontObjectSize.
    */
   double textFontSize; // font size for current font

   /**
    * textStart resets this to identity. textMoveTo multiplies its offsets by the first four
    * entries, and setTextMatrix compares against all six.
    */
   double[] textMatrix; // text line matrix of position and translation

   public final static FontObject DEFAULT_TEXTFONTOBJECT = null;
   public final static double DEFAULT_TEXTFONTSIZE = -1.0;
   public final static double[] DEFAULT_TEXTMATRIX = IDENTITY;

   // Text rendering mode

   public static final int TEXTRENDERMODE_FILL = 1;
   /**
    * Flags combine by addition: fill 1, stroke 2, clip 4. setTextRenderMode maps each sum 0..7 to
    * the Tr code.
    */
   public static final int TEXTRENDERMODE_STROKE = 2;
   public static final int TEXTRENDERMODE_CLIP = 4;

   int textRenderMode;

   public final static int DEFAULT_TEXTRENDERMODE = TEXTRENDERMODE_FILL;

   /**
    * Results of detectEncoding. SINGLE_BYTE means every non-whitespace character is in a Hebrew
    * range. MIXED means Hebrew and other characters meet. DEFAULT means no Hebrew was found, or
    * the charset is not a Hebrew one.
    */
   private static int ENCODING_SINGLE_BYTE = 1;
   private static int ENCODING_MIXED = 2;
   private static int ENCODING_DEFAULT = 3;
   /**
    * detectEncoding compares these names with defaultCharset, ignoring case.
    */
   private static String[] HEBREW_CHARSETS = { "Cp1255", "cp-1255",
	      "windows-1255" };
   /**
    * Read once when the class loads, so a later change of the default charset is not seen here.
    */
   private static String defaultCharset = DIDefaultCharset.get();
   /**
    * Serves as the loop bound over UNICODE_RANGES, so it must match that array's row count.
    */
   private static int RANGE_COUNT = 2;
   /**
    * Inclusive character ranges U+0590–U+05FF and U+FB00–U+FB4F, which isHebrewChar and
    * detectEncoding treat as Hebrew.
    */
   private static int[][] UNICODE_RANGES = {
	      { (int) '\u0590', (int) '\u05ff' },
	      { (int) '\ufb00', (int) '\ufb4f' } };

   // Methods

   PdfContents(PdfFile pdfFile, PdfPage resources) {
      // init

      super.setObject(contentStream);

      // context variables

      this.pdfFile = pdfFile;
      this.resources = resources;
      // Each content object joins the file's cross-reference table as soon as it is built.
      pdfFile.xref.addObject(this);

      // init graphics state

      flatness = DEFAULT_FLATNESS;
      // Defaults match the cache's starting values, so setting a default value before any other
      // change writes nothing.
      lineCapStyle = DEFAULT_LINECAP;
      lineJoinStyle = DEFAULT_LINEJOIN;
      dashPattern = DEFAULT_DASHPATTERN;
      dashPhase = DEFAULT_DASHPHASE;
      lineWidth = DEFAULT_LINEWIDTH;
      fillMode = DEFAULT_FILLMODE;
      colorMode = DEFAULT_COLORMODE;
      strokeColor = DEFAULT_STROKECOLOR;
      fillColor = DEFAULT_FILLCOLOR;
      stateStackSize = DEFAULT_STATESTACKSIZE;
      textCharSpacing = DEFAULT_TEXTCHARSPACING;
      textWordSpacing = DEFAULT_TEXTWORDSPACING;
      textHorizScaling = DEFAULT_TEXTHORIZSCALING;
      textLeading = DEFAULT_TEXTLEADING;
      textRise = DEFAULT_TEXTRISE;
      textFontObject = DEFAULT_TEXTFONTOBJECT;
      textFontSize = DEFAULT_TEXTFONTSIZE;
      textRenderMode = DEFAULT_TEXTRENDERMODE;
      // Copied rather than aliased, since setTextMatrix and textStart write into textMatrix and
      // would otherwise change the shared constant.
      textMatrix = new double[6];
      System.arraycopy(DEFAULT_TEXTMATRIX, 0, textMatrix, 0, 6);

      transMatrix = new double[6];
      System.arraycopy(DEFAULT_TRANSMATRIX, 0, transMatrix, 0, 6);

      currentX = 0.0;
      currentY = 0.0;

      pathState = PATHSTATE_NONE;
      textState = TEXTSTATE_OUT;
   }

   /**
    * Requires no open path or text object. It writes the six entries followed by cm, but only when
    * tm differs from the cached matrix in at least one entry.
    */
   public final void setTransMatrix(double[] tm) throws PdfException {
      int i;

      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      // The length is checked after the mode checks, and a wrong length throws RuntimeException
      // rather than PdfException.
      if (tm.length != 6)
	 throw new RuntimeException("Matrix length is not 6");

      // if already set, return

      for (i = 0; i < 6; ++i)
	 if (transMatrix[i] != tm[i])
	    break;

      // i reaches 6 only when all six entries compare equal. After popState the cache holds NaN,
      // which never compares equal, so the first call after a Q always writes.
      if (i == 6)
	 return;

      // set matrix

      for (i = 0; i < 6; i++) {
	 writeOperand(AdobeDouble.create(tm[i]));
	 contentStream.append(" ");
      }
      contentStream.append("cm ");

      // The cache is updated only after all operands and cm have been appended.
      System.arraycopy(tm, 0, transMatrix, 0, 6);
   }

   public final void setCompression(boolean on) {
      // Filters are cleared first, so repeated calls never stack Flate twice, and false leaves the
      // stream unfiltered.
      contentStream.clearFilters();
      if (on)
	 contentStream.addFilter("Flate");
   }

   /**
    * Writes this object and a trailing newline to the file output, then drops the file reference.
    * It is meant to run once, after paths and text are ended and states popped, since put only
    * warns about those.
    */
   public final void close() throws IOException {
      put(pdfFile.output);
      pdfFile.output.write(bytes("\n"));
      pdfFile = null; // don't keep pdf open
   }

   // Overrides

   @Override
   public final void put(DataOutput output) throws IOException {
      // These checks only print to stderr. The stream is written regardless.
      if (stateStackSize > 0)
	 System.err.println("PdfContents.put - stateStackSize ("
	       + stateStackSize + ") > 0");

      if (pathState != PATHSTATE_NONE)
	 System.err.println("PdfContents.put - In path mode");

      if (textState != TEXTSTATE_OUT)
	 System.err.println("PdfContents.put - In text mode");

      super.put(output);
      // Dropping the stream and page after writing releases their memory. Any later drawing call
      // on this object would find contentStream null.
      contentStream = null; // don't keep contentStream
      resources = null; // don't keep resources
   }

   // PRIVATE methods

   private final void writeOperand(AdobeObject op) throws PdfException {
      try {
	 contentStream.append(op);
      } catch (IOException e) { // should never occur
	 throw new PdfException(e.getMessage(), e);
      }
   }

   // Path construction operators

   public final double getCurrentX() {
      return currentX;
   }

   public final double getCurrentY() {
      return currentY;
   }

   public final void setFlatness(double val) throws PdfException {
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      // The range is checked before the cache, so an out-of-range value throws even if it equals
      // the cached one.
      if (val < 0.0 || val > 100.0)
	 throw new IllegalArgumentException("Invalid flatness " + val);

      // if already set, return

      if (flatness == val)
	 return;

      // set flatness

      flatness = val;

      writeOperand(AdobeDouble.create(val));
      contentStream.append(" i ");
   }

   public final double getFlatness() {
      return flatness;
   }

   public final void setLineCapStyle(int lineCapStyle) throws PdfException {
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      if (lineCapStyle < LINECAP_BUTT || lineCapStyle > LINECAP_SQUARE)
	 throw new IllegalArgumentException("Invalid line cap style "
	       + lineCapStyle);

      // if already set, return

      if (this.lineCapStyle == lineCapStyle)
	 return;

      // set line cap style

      this.lineCapStyle = lineCapStyle;

      // Writes, for example, "1 J " for round caps.
      writeOperand(AdobeInteger.create(lineCapStyle));
      contentStream.append(" J ");
   }

   public final int getLineCapStyle() {
      return lineCapStyle;
   }

   public final void setLineJoinStyle(int lineJoinStyle) throws PdfException {
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      if (lineJoinStyle < LINEJOIN_MITER || lineJoinStyle > LINEJOIN_BEVEL)
	 throw new IllegalArgumentException("Invalid line join style "
	       + lineJoinStyle);

      // if already set, return

      if (this.lineJoinStyle == lineJoinStyle)
	 return;

      // set line join style

      this.lineJoinStyle = lineJoinStyle;

      writeOperand(AdobeInteger.create(lineJoinStyle));
      contentStream.append(" j ");
   }

   public final int getLineJoinStyle() {
      return lineJoinStyle;
   }

   /**
    * Validates each entry while building the array operand, so a failing pattern throws before
    * anything is written or cached.
    */
   public final void setDash(int[] dashPattern, int dashPhase)
	 throws PdfException {
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      int sum;
      int i;
      final AdobeArray a = new AdobeArray();

      sum = 0;
      for (i = 0; i < dashPattern.length; ++i) {
	 if (dashPattern[i] < 0)
	    throw new IllegalArgumentException("Invalid dash pattern "
		  + java.util.Arrays.toString(dashPattern));
	 sum += dashPattern[i];
	 a.append(AdobeInteger.create(dashPattern[i]));
      }
      // An all-zero pattern such as [0, 0] is rejected, since its sum is 0.
      if (dashPattern.length > 0 && sum == 0)
	 throw new IllegalArgumentException("Invalid dash pattern "
	       + java.util.Arrays.toString(dashPattern));
      // The phase must be below the pattern total. For [3, 2] the sum is 5, so phase 4 passes and
      // phase 5 throws.
      if (dashPattern.length > 0 && dashPhase >= sum)
	 throw new IllegalArgumentException("Invalid dash pattern "
	       + java.util.Arrays.toString(dashPattern) + " " + dashPhase);

      // if already set, return

      if (java.util.Arrays.equals(this.dashPattern, dashPattern)
	    && this.dashPhase == dashPhase)
	 return;

      // set dash pattern

      this.dashPattern = new int[dashPattern.length];
      // The caller's array is copied, so changing it later cannot alter the cache.
      System.arraycopy(dashPattern, 0, this.dashPattern, 0, dashPattern.length);
      this.dashPhase = dashPhase;

      // Operator order is the array, then the phase, then d.
      writeOperand(a);
      contentStream.append(" ");
      writeOperand(AdobeInteger.create(dashPhase));
      contentStream.append(" d ");
   }

   /**
    * Writes nothing if the dash is already solid with phase 0.
    */
   public final void setDashSolid() throws PdfException {
      setDash(new int[0], 0);
   }

   public final int[] getDashPattern() {
      // Returns a copy, so callers cannot change the cached pattern.
      final int[] pattern = new int[dashPattern.length];

      System.arraycopy(dashPattern, 0, pattern, 0, dashPattern.length);

      return pattern;
   }

   public final int getDashPhase() {
      return dashPhase;
   }

   public final void setLineWidth(double lineWidth) throws PdfException {
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      // Zero is allowed. Only negative widths throw.
      if (lineWidth < 0)
	 throw new IllegalArgumentException("Invalid line width " + lineWidth);

      // if already set, return

      if (this.lineWidth == lineWidth)
	 return;

      // set line width

      this.lineWidth = lineWidth;

      writeOperand(AdobeDouble.create(lineWidth));
      contentStream.append(" w ");
   }

   public final double getLineWidth() {
      return lineWidth;
   }

   /**
    * Only records the mode. No operator is written; the path ending operators and pathClip consult
    * it when they run.
    */
   public final void setFillMode(int fillMode) throws PdfException {
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      if (fillMode < FILLMODE_NONZERO || fillMode > FILLMODE_EVENODD)
	 throw new IllegalArgumentException("Invalid fill mode " + fillMode);

      // if already set, return

      if (this.fillMode == fillMode)
	 return;

      // set fill mode

      this.fillMode = fillMode;
   }

   public final int getFillMode() {
      return fillMode;
   }

   /**
    * Writes no operator. Switching modes nulls both cached colors, so the next setStrokeColor and
    * setFillColor always write.
    */
   public final void setColorMode(int colorMode) throws PdfException {
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      if (colorMode < COLORMODE_GRAY || colorMode > COLORMODE_RGB)
	 throw new IllegalArgumentException("Invalid color mode " + colorMode);

      // if already set, return

      if (this.colorMode == colorMode)
	 return;

      // set color mode

      this.colorMode = colorMode;

      // to enforce setting on next set call

      strokeColor = null;
      fillColor = null;
   }

   public final int getColorMode() {
      return colorMode;
   }

   public final void setStrokeColor(DiColor color) throws PdfException {
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      // In gray mode an RGB color throws. In RGB mode both kinds are accepted.
      if (colorMode == COLORMODE_GRAY && !color.isGray())
	 throw new IllegalArgumentException("Invalid color type");

      // if already set, return

      if (strokeColor != null && strokeColor.equals(color))
	 return;

      // set stroke color

      strokeColor = color;

      // A gray color is written with one G operand even in RGB mode. Other colors are written as
      // three RG components.
      if (colorMode == COLORMODE_GRAY || color.isGray()) {
	 writeOperand(AdobeDouble.create(color.getGrayDouble()));
	 contentStream.append(" G ");
      } else {
	 writeOperand(AdobeDouble.create(color.getRDouble()));
	 contentStream.append(" ");
	 writeOperand(AdobeDouble.create(color.getGDouble()));
	 contentStream.append(" ");
	 writeOperand(AdobeDouble.create(color.getBDouble()));
	 contentStream.append(" RG ");
      }
   }

   public final DiColor getStrokeColor() {
      return strokeColor;
   }

   /**
    * Same caching and mode rules as setStrokeColor, but writes the fill operators g or rg.
    */
   public final void setFillColor(DiColor color) throws PdfException {
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      if (colorMode == COLORMODE_GRAY && !color.isGray())
	 throw new IllegalArgumentException("Invalid color type");

      // if already set, return

      if (fillColor != null && fillColor.equals(color))
	 return;

      // set fill color

      fillColor = color;

      if (colorMode == COLORMODE_GRAY || color.isGray()) {
	 writeOperand(AdobeDouble.create(color.getGrayDouble()));
	 contentStream.append(" g ");
      } else {
	 writeOperand(AdobeDouble.create(color.getRDouble()));
	 contentStream.append(" ");
	 writeOperand(AdobeDouble.create(color.getGDouble()));
	 contentStream.append(" ");
	 writeOperand(AdobeDouble.create(color.getBDouble()));
	 contentStream.append(" rg ");
      }
   }

   public final DiColor getFillColor() {
      return fillColor;
   }

   // Graphics state operators

   public final void pushState() throws PdfException {
      // no mode check

      contentStream.append("q ");
      // q is accepted in any path or text mode. The counter lets popState refuse an unmatched Q.
      ++stateStackSize;
   }

   /**
    * Also accepted in any mode. After Q, every cached value that Q may have restored is reset to
    * something that never matches, so the next setter writes again.
    */
   public final void popState() throws PdfException {
      // no mode check

      if (stateStackSize <= 0)
	 throw new PdfException("State stack is empty");

      --stateStackSize;

      contentStream.append("Q ");

      // Invalidate current settings so they are written again

      textFont = null;
      // Q restores the font, colors, line width, dash and matrix, so the cached values may be
      // stale; clearing them forces a rewrite.
      strokeColor = null;
      fillColor = null;
      lineWidth = Double.NaN;
      dashPattern = new int[] { -1 };
      // NaN entries make setTransMatrix's comparison fail on every entry, so the next matrix is
      // always written.
      java.util.Arrays.fill(transMatrix, Double.NaN);
   }

   public final int getStateStackSize() {
      return stateStackSize;
   }

   // Graphics XObject drawing operator

   public final void paintImage(double x, double y, double w, double h,
	 ImageXObject xo) throws PdfException {
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      // Wrapped in q and Q, so this cm does not touch the cached transMatrix. Example: x=10, y=20,
      // w=100, h=50 writes "100 0 0 50 10 20 cm", which maps the image's unit square onto that
      // rectangle.
      contentStream.append("q ");
      writeOperand(AdobeDouble.create(w));
      contentStream.append(" ");
      writeOperand(AdobeDouble.create(0.0));
      contentStream.append(" ");
      writeOperand(AdobeDouble.create(0.0));
      contentStream.append(" ");
      writeOperand(AdobeDouble.create(h));
      contentStream.append(" ");
      writeOperand(AdobeDouble.create(x));
      contentStream.append(" ");
      writeOperand(AdobeDouble.create(y));
      contentStream.append(" cm ");
      // Draws the image by its resource name with Do.
      writeOperand(new AdobeName(xo.getName()));
      contentStream.append(" Do Q ");
   }

   // Path construction operators

   public final void pathMoveTo(double x, double y) throws PdfException {
      // After pathClip only a painting operator may follow, so every construction operator throws
      // while in CLIP.
      if (pathState == PATHSTATE_CLIP)
	 throw new PdfException("Bad call leaving path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      // Any construction operator switches to CONSTRUCT; a preceding move is not required by this
      // check.
      pathState = PATHSTATE_CONSTRUCT;

      writeOperand(AdobeDouble.create(x));
      contentStream.append(" ");
      writeOperand(AdobeDouble.create(y));
      contentStream.append(" m ");
      currentX = x;
      currentY = y;
   }

   public final void pathLineTo(double x, double y) throws PdfException {
      if (pathState == PATHSTATE_CLIP)
	 throw new PdfException("Bad call leaving path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      pathState = PATHSTATE_CONSTRUCT;

      writeOperand(AdobeDouble.create(x));
      contentStream.append(" ");
      writeOperand(AdobeDouble.create(y));
      contentStream.append(" l ");
      currentX = x;
      currentY = y;
   }

   public final void pathCurveTo(double x1, double y1, double x2, double y2,
	 double x3, double y3) throws PdfException {
      if (pathState == PATHSTATE_CLIP)
	 throw new PdfException("Bad call leaving path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      pathState = PATHSTATE_CONSTRUCT;

      writeOperand(AdobeDouble.create(x1));
      contentStream.append(" ");
      writeOperand(AdobeDouble.create(y1));
      contentStream.append(" ");
      writeOperand(AdobeDouble.create(x2));
      contentStream.append(" ");
      writeOperand(AdobeDouble.create(y2));
      contentStream.append(" ");
      writeOperand(AdobeDouble.create(x3));
      contentStream.append(" ");
      writeOperand(AdobeDouble.create(y3));
      contentStream.append(" c ");
      // The current point becomes the curve's end point. The two control points are not stored.
      currentX = x3;
      currentY = y3;
   }

   public final void pathCloseSubPath() throws PdfException {
      if (pathState == PATHSTATE_CLIP)
	 throw new PdfException("Bad call leaving path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      pathState = PATHSTATE_CONSTRUCT;

      // h closes the subpath but leaves currentX and currentY unchanged here.
      contentStream.append("h ");
   }

   public final void pathRectangle(double x, double y, double w, double h)
	 throws PdfException {
      if (pathState == PATHSTATE_CLIP)
	 throw new PdfException("Bad call leaving path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      pathState = PATHSTATE_CONSTRUCT;

      writeOperand(AdobeDouble.create(x));
      contentStream.append(" ");
      writeOperand(AdobeDouble.create(y));
      contentStream.append(" ");
      writeOperand(AdobeDouble.create(w));
      contentStream.append(" ");
      writeOperand(AdobeDouble.create(h));
      contentStream.append(" re ");
      // A rectangle moves the current point to its corner x, y, not to the opposite corner.
      currentX = x;
      currentY = y;
   }

   // Clipping operator - sets pathState for ending ops below

   public final void pathClip() throws PdfException {
      // Clip is accepted only directly after construction, so two pathClip calls in a row throw.
      if (pathState != PATHSTATE_CONSTRUCT)
	 throw new PdfException("Bad call out of path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      pathState = PATHSTATE_CLIP;

      // The W or W* operator is chosen from the fill mode at the time of the clip call.
      if (fillMode == FILLMODE_NONZERO)
	 contentStream.append("W ");
      else
	 contentStream.append("W* ");
   }

   // Path painting operators

   public final void pathEndStroke() throws PdfException {
      // Each painting operator accepts CONSTRUCT or CLIP and returns the path state to NONE.
      if (pathState == PATHSTATE_NONE)
	 throw new PdfException("Bad call out of path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      pathState = PATHSTATE_NONE;

      contentStream.append("S ");
   }

   public final void pathEndNop() throws PdfException {
      if (pathState == PATHSTATE_NONE)
	 throw new PdfException("Bad call out of path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      pathState = PATHSTATE_NONE;

      // n paints nothing. After W it ends the path with only the clip taking effect.
      contentStream.append("n ");
   }

   public final void pathEndFill() throws PdfException {
      if (pathState == PATHSTATE_NONE)
	 throw new PdfException("Bad call out of path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      pathState = PATHSTATE_NONE;

      // f fills by the nonzero rule and f* by the even-odd rule.
      if (fillMode == FILLMODE_NONZERO)
	 contentStream.append("f ");
      else
	 contentStream.append("f* ");
   }

   public final void pathEndStrokeAndFill() throws PdfException {
      if (pathState == PATHSTATE_NONE)
	 throw new PdfException("Bad call out of path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      pathState = PATHSTATE_NONE;

      // B fills and then strokes the same path, using the starred form for even-odd.
      if (fillMode == FILLMODE_NONZERO)
	 contentStream.append("B ");
      else
	 contentStream.append("B* ");
   }

   // Text state operators

   public final void setTextCharSpacing(double val) throws PdfException {
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      // These text state setters need text mode OUT, unlike setTextFont and setTextMatrix, which
      // need IN.
      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      // if already set, return

      if (textCharSpacing == val)
	 return;

      // set char spacing

      textCharSpacing = val;

      writeOperand(AdobeDouble.create(val));
      contentStream.append(" Tc ");
   }

   public final double getTextCharSpacing() {
      return textCharSpacing;
   }

   public final void setTextWordSpacing(double val) throws PdfException {
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      // if already set, return

      if (textWordSpacing == val)
	 return;

      // set word spacing

      textWordSpacing = val;

      writeOperand(AdobeDouble.create(val));
      contentStream.append(" Tw ");
   }

   public final double getTextWordSpacing() {
      return textWordSpacing;
   }

   public final void setTextHorizScaling(double val) throws PdfException {
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      // if already set, return

      if (textHorizScaling == val)
	 return;

      // set horizontal scaling

      textHorizScaling = val;

      // The value is written as given, in the same percentage units as DEFAULT_TEXTHORIZSCALING.
      writeOperand(AdobeDouble.create(val));
      contentStream.append(" Tz ");
   }

   public final double getTextHorizScaling() {
      return textHorizScaling;
   }

   public final void setTextLeading(double val) throws PdfException {
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      // if already set, return

      if (textLeading == val)
	 return;

      // set leading

      textLeading = val;

      writeOperand(AdobeDouble.create(val));
      contentStream.append(" TL ");
   }

   public final double getTextLeading() {
      return textLeading;
   }

   public final void setTextRise(double val) throws PdfException {
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      // if already set, return

      if (textRise == val)
	 return;

      // set rise

      textRise = val;

      writeOperand(AdobeDouble.create(val));
      contentStream.append(" Ts ");
   }

   public final double getTextRise() {
      return textRise;
   }

   // Text positioning operators

   public final void setTextFont(PdfFont textFont, double textFontSize)
	 throws PdfException {
      // Needs an open text object, so it must follow textStart. textStart also clears the font, so
      // each text object needs its own setTextFont.
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_IN)
	 throw new PdfException("Bad call out of text mode");

      // if already set, return

      if (this.textFont != null && this.textFont.sameAs(textFont)
	    && this.textFontSize == textFontSize)
	 return;

      // set font

      this.textFont = textFont;
      // Only records the font and size. showText writes the Tf when the first run using them is
      // shown.
      this.textFontSize = textFontSize;
   }

   public final PdfFont getTextFont() {
      return textFont;
   }

   public final double getTextFontSize() {
      return textFontSize;
   }

   // Text positioning operators

   public final void setTextMatrix(double[] tm) throws PdfException {
      // Writes the six entries and Tm only when tm differs from the cache. The cache is reset to
      // identity by textStart.
      int i;

      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_IN)
	 throw new PdfException("Bad call out of text mode");

      if (tm.length != 6)
	 throw new RuntimeException("Matrix length is not 6");

      // if already set, return

      for (i = 0; i < 6; ++i)
	 if (textMatrix[i] != tm[i])
	    break;

      if (i == 6)
	 return;

      // set new text matrix

      for (i = 0; i < 6; ++i) {
	 writeOperand(AdobeDouble.create(tm[i]));
	 contentStream.append(" ");
      }
      contentStream.append("Tm ");

      // Caching the matrix here is what lets textMoveTo scale its offsets by the last Tm written.
      System.arraycopy(tm, 0, textMatrix, 0, 6);
   }

   public final void setTextRenderMode(int val) throws PdfException {
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      // if already set, return

      if (textRenderMode == val)
	 return;

      // set render mode

      textRenderMode = val;

      // Flags map to Tr codes. 0 becomes 3 and 4 (clip only) becomes 7; every other sum drops by
      // one, so fill 1→0, stroke 2→1, fill+stroke 3→2, fill+clip 5→4, stroke+clip 6→5, all 7→6.
      if (val == 0 || val == TEXTRENDERMODE_CLIP)
	 val += 3;
      else
	 --val;
      writeOperand(AdobeInteger.create(val));
      contentStream.append(" Tr ");
   }

   public final int getTextRenderMode() {
      return textRenderMode;
   }

   /**
    * Opens a text object with BT. Font state and the text matrix are reset so each text object
    * starts clean.
    */
   public final void textStart() throws PdfException {
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_OUT)
	 throw new PdfException("Bad call in text mode");

      contentStream.append("BT ");

      textState = TEXTSTATE_IN;

      // force setting of font stuff in each text part

      textFont = null;
      // Clearing the resource makes the first showText in this text object write a Tf even if the
      // font is unchanged.
      textFontObject = null;

      // BT resets the text matrix

      System.arraycopy(DEFAULT_TEXTMATRIX, 0, textMatrix, 0, 6);
   }

   /**
    * Writes a Td with offsets mapped through the cached text matrix's first four entries.
    * textMatrix itself is not updated, so successive calls all use the same matrix.
    */
   public final void textMoveTo(double x, double y) throws PdfException {
      double newX;
      double newY;

      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_IN)
	 throw new PdfException("Bad call out of text mode");

      // With identity the offsets pass through unchanged. With ROTATE90 {0,-1,1,0}, x=10, y=0
      // gives newX = 0 and newY = 10.
      newX = x * textMatrix[0] + y * textMatrix[1];
      newY = x * textMatrix[2] + y * textMatrix[3];

      writeOperand(AdobeDouble.create(newX));
      contentStream.append(" ");
      writeOperand(AdobeDouble.create(newY));
      contentStream.append(" Td ");
   }

   // Text showing operators

   public final void textAdd(String str) throws PdfException {
      // Walks the string once, grouping characters into runs that share one CMap and one font. A
      // run is flushed to showText whenever either must change, and the last run is flushed after
      // the loop. An empty string writes nothing.
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_IN)
	 throw new PdfException("Bad call out of text mode");

      // CMaps
      PdfCMapData winAnsi = CMapChooser.choose("WinAnsiEncoding");
      // The CMap objects are looked up again on every call.
      PdfCMapData simplifiedChinese = CMapChooser.choose("UniGB-UCS2-H");
      PdfCMapData traditionalChinese = CMapChooser.choose("UniCNS-UCS2-H");
      PdfCMapData japanese = CMapChooser.choose("UniJIS-UCS2-H");
      PdfCMapData korean = CMapChooser.choose("UniKS-UCS2-H");
      PdfCMapData identity = CMapChooser.choose("Identity-H");
      // Together with cmap, this holds the font and CMap of the run collected so far.
      PdfFont currentFont = textFont;

      // the cmap of the text collected so far
      PdfCMapData cmap = winAnsi;
      StringBuffer sb = new StringBuffer(str.length());

      // When identity encoding is forced, the WinAnsi branch below is never taken and every run
      // uses the Identity CMap.
      boolean forceIdentityEncoding = DIDefaultCharset.forceIdentityEncoding();
      if (forceIdentityEncoding)
         cmap = identity;

      // The font check comes after the CMap lookups but before any text is written.
      if (textFont == null) throw new PdfException("font not set!");
      for (int i = 0; i < str.length(); i++) {
         char currentChar = str.charAt(i);
         // U+2212 is turned into an ASCII hyphen before any encoding or font check.
         if (currentChar == '\u2212')
        	 currentChar = '-';

         // First branch: a character that WinAnsi encodes and the chosen font renders always goes
         // to a WinAnsi run with textFont. Another run in progress is flushed first.
         if (!forceIdentityEncoding && winAnsi.canEncodeCharacter(currentChar) && textFont.canRenderCharacter(currentChar)) {
            if (cmap != winAnsi || currentFont != textFont) {
               if (sb.length() > 0) {
                  showText(currentFont, cmap, sb.toString());
                  sb.setLength(0);
               }

               cmap = winAnsi;
               currentFont = textFont;
            }

            sb.append(currentChar);
         } else if (cmap.canEncodeCharacter(currentChar) && currentFont.canRenderCharacter(currentChar)) {
            // Second branch: the character fits the current run's CMap and font, so it joins that
            // run without switching.
            sb.append(currentChar);
         } else {
            // Third branch: the run so far is flushed, and a new CMap and font are chosen for this
            // character alone.
            if (sb.length() > 0) {
               showText(currentFont, cmap, sb.toString());
               sb.setLength(0);
            }

            currentFont = textFont;
            PdfCMapData newCmap = winAnsi;

            if (forceIdentityEncoding) {
               cmap = identity;
            } else {
               // The CJK maps are tried in fixed order: simplified Chinese, traditional Chinese,
               // Japanese, then Korean. A character several of them encode gets the first match,
               // and Identity is the last resort.
               if (simplifiedChinese.canEncodeCharacter(currentChar))
                  cmap = simplifiedChinese;
               else if (traditionalChinese.canEncodeCharacter(currentChar))
                  cmap = traditionalChinese;
               else if (japanese.canEncodeCharacter(currentChar))
                  cmap = japanese;
               else if (korean.canEncodeCharacter(currentChar))
                  cmap = korean;
               else
                  cmap = identity;

               // Each CJK CMap is paired with its own CJK font. With Identity, textFont stays
               // unless it cannot render the character.
               if (cmap == simplifiedChinese)
                  currentFont = PdfFont.ofCjk("STSong-Light");
               else if (cmap == traditionalChinese)
                  currentFont = PdfFont.ofCjk("MSung-Light");
               else if (cmap == japanese)
               currentFont = PdfFont.ofCjk("HeiseiMin-W3");
               else if (cmap == korean)
                  currentFont = PdfFont.ofCjk("HYGoThic-Medium");
               else if (!currentFont.canRenderCharacter(currentChar) && cmap == identity){
            	   // Tries one fixed fallback font for the character. If that font is unavailable
            	   // or cannot render it either, textFont is kept.
            	   try {
            		   PdfFont f = new PdfFont(new DiFont("EucrosiaUPC",DiFont.PLAIN,10.0));
            		   if (f.canRenderCharacter(currentChar))
            			   currentFont = f;
            	   } catch (DiFontUnavailableException e) { }
               }
            }

            // The character starts the new run even when no chosen font can render it.
            sb.append(currentChar);
         }
      }

      // Writes the last run, since the loop only flushes a run when a later character forces a
      // switch.
      if (sb.length() > 0) {
         showText(currentFont, cmap, sb.toString());
         sb.setLength(0);
      }
   }

   /**
    * Writes one Tj. Tf is emitted only when the font, the cmap name or the size differs from the
    * last font object written.
    */
   private final void showText(final PdfFont font1, final PdfCMapData cmap1, final String str)
	 throws PdfException {
      // A new Tf is needed when no resource has been written yet, or when the font, the CMap name
      // or the size differs from the last Tf.
      if (textFontObject == null || !textFontObject.getFont().sameAs(font1) || !textFontObject.getCMap().getName().equals(cmap1.getName()) || textFontObjectSize != textFontSize) {
         textFontObject = pdfFile.getFontResource(font1, cmap1);
         textFontObjectSize = textFontSize;
         // The resource is added to the page's resources every time a Tf is written for it.
         resources.resources.addFont(textFontObject);

         writeOperand(new AdobeName(textFontObject.getName()));
         contentStream.append(" ");
         writeOperand(AdobeDouble.create(textFontSize));
         contentStream.append(" Tf ");
      }

      // Each run is passed to warnUnencodableChars on the font resource before it is written.
      textFontObject.warnUnencodableChars(str);
      // Base-14 fonts use the plain string form. Identity-mapped fonts use glyph ids. Everything
      // else uses the string form for the resource's type.
      if (font1.isBase14())
         writeOperand(new AdobeString(str, 0));
      else if (cmap1 instanceof Identity) {
    	  try {
    		  // The TrueType data is read again for every Identity run, and a read failure becomes
    		  // PdfException carrying the text.
    		  TrueTypeFile ttf = font1.getEntry().readTtf();
    		  int glyphIds[] = glyphIndices(ttf,str);
    		  
    		  AdobeString adobeStr = new AdobeString(glyphIds);
    		  writeOperand(adobeStr);
    	   } catch (IOException ioe) {
    		   throw new PdfException("Cannot load ttf data when writing text: " + str, ioe);
    	   }
      } else
         writeOperand(new AdobeString(str, textFontObject.getType()));

      contentStream.append(" Tj ");
   }

   /**
    * Maps each character to a TrueType glyph index. For Hebrew text the array is filled from the
    * end, so the output reads right to left; other text keeps its logical order.
    */
   private final int[] glyphIndices(TrueTypeFile ttf, final String str) {
	int glyphIds[] = new int[str.length()];
	int charType = detectEncoding(str);
	// Convert Unicode to glyph id's
	int next = glyphIds.length - 1;
	for (int nextChar = 0; nextChar < glyphIds.length; ) {
		char currChar = str.charAt(nextChar);
		int currGlyph = ttf.glyphIndex(currChar);
		// All-Hebrew text is fully reversed. For a two-letter Hebrew word, the first letter's
		// glyph lands in the last slot.
		if (charType == ENCODING_SINGLE_BYTE) {
			glyphIds[next--] = currGlyph;
			nextChar++;
		}
		else if (charType == ENCODING_MIXED) {
			// In mixed text, Hebrew letters and whitespace are placed one by one from the end. A
			// run of other characters is placed as a block that keeps its inner order. For "א 12":
			// א goes to slot 3, the space to 2, then 2 to slot 1 and 1 to slot 0.
			if (isHebrewChar(currChar) || Character.isWhitespace(currChar)) {
				glyphIds[next--] = currGlyph;
				nextChar++;
			}
			else {
				// search for next hebrew or whitespace character
				int nonHebrewStart = nextChar;
				while (nextChar < glyphIds.length) {
					currChar = str.charAt(nextChar);
					if (isHebrewChar(currChar) || Character.isWhitespace(currChar))
						break;
					else 
						nextChar++;
				}
				// length counts the non-Hebrew run. The inner loop writes it last character first
				// while next moves down, so the run reads forward in the output.
				int length = nextChar - nonHebrewStart;
				while (length > 0) {
					currChar = str.charAt(nonHebrewStart + length -1);
					currGlyph = ttf.glyphIndex(currChar);
					glyphIds[next--] = currGlyph;
					length--;
				}
			}
		}
		else {
			// Other encodings: indices are filled in order
			glyphIds[nextChar++] = currGlyph;
		}
	}
	return glyphIds;
}

/**
 * Returns DEFAULT at once unless the default charset is one of the Hebrew names. Otherwise it
 * scans only non-whitespace characters.
 */
private final int detectEncoding(final String str) {

	// Check if charset is Windows-1255
	boolean foundLatinHebrewEncoding = false;
	for (int i=0; i<HEBREW_CHARSETS.length; i++) {
		if (defaultCharset.equalsIgnoreCase(HEBREW_CHARSETS[i])) {
			foundLatinHebrewEncoding = true;
			break;
		}
	}
	// If it is not a hebrew charset just assume the encoding is just fine.
	int charType = ENCODING_DEFAULT;
	if (foundLatinHebrewEncoding) {
		for (int i=0; i<str.length(); i++) {
			char currChar = str.charAt(i);
			if (!Character.isWhitespace(currChar)) {
				int j=0;
				for (; j<RANGE_COUNT; j++) {
					if (currChar >= UNICODE_RANGES[j][0] && currChar <= UNICODE_RANGES[j][1]) {
						// A Hebrew character after position 0 while nothing Hebrew has been seen
						// means MIXED. Examples are "a א", and even " א" with its leading space.
						if(i>0 && charType == ENCODING_DEFAULT)
							return ENCODING_MIXED;
						charType = ENCODING_SINGLE_BYTE;
						break;
					}
				}
				// j reaches RANGE_COUNT only for a non-Hebrew character. Once a Hebrew character
				// has been seen, that also means MIXED, as in "אa".
				if (j == RANGE_COUNT && charType == ENCODING_SINGLE_BYTE) {
					return ENCODING_MIXED;
				}
			}
		}
	}
	return charType;
}

/**
 * Tests the inclusive UNICODE_RANGES rows. Whitespace is not counted as Hebrew.
 */
private final boolean isHebrewChar(char ch) {
	for (int i=0; i<RANGE_COUNT; i++) {
		if (ch >= UNICODE_RANGES[i][0] && ch <= UNICODE_RANGES[i][1])
			return true;
	}
	return false;
}

   /**
    * Closes the text object with ET. Font and text matrix caches are left as they are, since the
    * next textStart resets them.
    */
   public final void textEnd() throws PdfException {
      if (pathState != PATHSTATE_NONE)
	 throw new PdfException("Bad call in path mode");

      if (textState != TEXTSTATE_IN)
	 throw new PdfException("Bad call out of text mode");

      contentStream.append("ET ");

      textState = TEXTSTATE_OUT;
   }

}
