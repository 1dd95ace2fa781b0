/*
 * Wraps a POI cell style as a value that can be applied to cells, copied into other styles, and
 * compared or hashed by its formatting rather than by identity. Equality and hashing read the same
 * attributes: alignment, wrap, indent, the four borders, fill pattern, data format, font index,
 * and the border and fill colors. Colors are compared by ARGB bytes when both styles are XSSF and
 * by short palette index otherwise. Each instance also measures, once, how wide its font is
 * relative to the workbook's font 0.
 */
package com.zallabex.output.xls;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Objects;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;

public class ImmutableCellStyle {
  /**
   * A null style is tolerated: it hashes to 0, equals only another null-wrapped style, and gives a
   * width factor of 1.0.
   */
  private CellStyle cellStyle;
  /**
   * Cached width ratio, where -1.0 means it has not been measured yet.
   */
  private double characterWidth;

  public ImmutableCellStyle(CellStyle style) {
    this.cellStyle = style;
    this.characterWidth = -1.0;
  }

  public void cloneStyleTo(CellStyle style) {
    style.cloneStyleFrom(cellStyle);
  }

  public void cloneStyleTo(MutableCellStyle style) {
    style.cloneStyleFrom(cellStyle);
  }

  public void applyToCell(Cell cell) {
    cell.setCellStyle(cellStyle);
  }

  public double getCharacterWidth(Workbook workbook) {
    // The ratio is measured lazily on the first call and kept, so later calls return that first
    // result even if they pass a different workbook.
    if (characterWidth < 0) {
      characterWidth = _getCharacterWidthInternal(workbook);
    }

    // A zero, negative or NaN measurement falls back to 1.0, so the returned factor is always
    // positive.
    return characterWidth > 0 ? characterWidth : 1.0;
  }

  @Override
  public int hashCode() {
    return computeCellStyleHash(cellStyle);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof ImmutableCellStyle)) {
      return false;
    }

    ImmutableCellStyle other = (ImmutableCellStyle) o;
    return cellStyleEquals(cellStyle, other.cellStyle);
  }

  private double _getCharacterWidthInternal(Workbook workbook) {
    if (cellStyle == null) {
      return 1.0;
    }

    Font font = workbook.getFontAt(cellStyle.getFontIndex());
    if (font == null) {
      return 1.0;
    }

    // Estimate the width of a character in this font.
    // We do this by taking the font-style, applying it to a Java font via a buffered image,
    // measuring the width of a 0 character, and then finding the multiplier required to go from
    // the default font's character width to this font's character width.
    BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    // The 1x1 image exists only to supply a Graphics2D for font metrics; nothing is drawn on it.
    Graphics2D g2d = img.createGraphics();
    // Fractional metrics keep the measured widths unrounded, so whole-pixel rounding does not skew
    // the ratio.
    g2d.setRenderingHint(
        RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    double thisFontZeroWidth;
    double defaultFontZeroWidth;
    try {
      thisFontZeroWidth = _zeroWidthPx(g2d, font);
      defaultFontZeroWidth = _zeroWidthPx(g2d, workbook.getFontAt(0));
    } finally {
      // Disposed in finally so the graphics context is released even if a metrics lookup throws.
      g2d.dispose();
    }

    // Guards the division, since _zeroWidthPx returns -1.0 when font 0 is missing.
    if (defaultFontZeroWidth <= 0.0) {
      return 1.0;
    }

    // For example, a "0" that is 7.5 px wide in this font over 6.0 px in font 0 gives 1.25.
    return thisFontZeroWidth / defaultFontZeroWidth;
  }

  private static double _zeroWidthPx(Graphics2D g2d, Font font) {
    if (font == null) {
      return -1.0;
    }

    String fontName = font.getFontName();
    short fontSizePt = font.getFontHeightInPoints();
    // AWT style flags are bits, so bold plus italic ORs into BOLD|ITALIC, while PLAIN is 0 and
    // adds nothing.
    int styleFlags = (font.getBold() ? java.awt.Font.BOLD : java.awt.Font.PLAIN)
        | (font.getItalic() ? java.awt.Font.ITALIC : java.awt.Font.PLAIN);

    java.awt.Font javaAwtFont = new java.awt.Font(fontName, styleFlags, fontSizePt);
    FontMetrics fm = g2d.getFontMetrics(javaAwtFont);
    return fm.getStringBounds("0", g2d).getWidth();
  }

  private static boolean cellStyleEquals(CellStyle o1, CellStyle o2) {
    if (o1 == o2) {
      return true;
    }
    if (o1 == null || o2 == null) {
      return false;
    }

    return o1.getAlignment() == o2.getAlignment()
        && o1.getVerticalAlignment() == o2.getVerticalAlignment()
        && o1.getWrapText() == o2.getWrapText()
        && o1.getIndention() == o2.getIndention()
        && o1.getBorderLeft() == o2.getBorderLeft()
        && o1.getBorderRight() == o2.getBorderRight()
        && o1.getBorderTop() == o2.getBorderTop()
        && o1.getBorderBottom() == o2.getBorderBottom()
        && o1.getFillPattern() == o2.getFillPattern()
        && o1.getDataFormat() == o2.getDataFormat()
        && o1.getFontIndex() == o2.getFontIndex()
        && colorsEqual(o1, o2);
  }

  private static boolean colorsEqual(CellStyle o1, CellStyle o2) {
    // ARGB comparison is used only when both styles are XSSF; a mixed pair falls back to the short
    // index getters.
    if (o1 instanceof XSSFCellStyle && o2 instanceof XSSFCellStyle) {
      XSSFCellStyle a = (XSSFCellStyle) o1;
      XSSFCellStyle b = (XSSFCellStyle) o2;
      return xssfColorEquals(a.getLeftBorderXSSFColor(), b.getLeftBorderXSSFColor())
          && xssfColorEquals(a.getRightBorderXSSFColor(), b.getRightBorderXSSFColor())
          && xssfColorEquals(a.getTopBorderXSSFColor(), b.getTopBorderXSSFColor())
          && xssfColorEquals(a.getBottomBorderXSSFColor(), b.getBottomBorderXSSFColor())
          && xssfColorEquals(
              a.getFillForegroundXSSFColor(),
              b.getFillForegroundXSSFColor());
    }

    return o1.getLeftBorderColor() == o2.getLeftBorderColor()
        && o1.getRightBorderColor() == o2.getRightBorderColor()
        && o1.getTopBorderColor() == o2.getTopBorderColor()
        && o1.getBottomBorderColor() == o2.getBottomBorderColor()
        && o1.getFillForegroundColor() == o2.getFillForegroundColor();
  }

  private static boolean xssfColorEquals(XSSFColor o1, XSSFColor o2) {
    // Two null colors count as equal, but a single null never matches a non-null color.
    if (o1 == null || o2 == null) {
      return o1 == o2;
    }

    return Arrays.equals(o1.getARGB(), o2.getARGB());
  }

  /**
   * Hashes the same attributes that cellStyleEquals compares, with the colors folded in through
   * computeColorsHash.
   */
  private static int computeCellStyleHash(CellStyle cs) {
    if (cs == null) {
      return 0;
    }

    return Objects.hash(
        cs.getAlignment(),
        cs.getVerticalAlignment(),
        cs.getWrapText(),
        cs.getIndention(),
        cs.getBorderLeft(),
        cs.getBorderRight(),
        cs.getBorderTop(),
        cs.getBorderBottom(),
        cs.getFillPattern(),
        cs.getDataFormat(),
        cs.getFontIndex(),
        computeColorsHash(cs));
  }

  private static int computeColorsHash(CellStyle cs) {
    if (cs instanceof XSSFCellStyle) {
      XSSFCellStyle xcs = (XSSFCellStyle) cs;
      return Objects.hash(
          xssfColorHash(xcs.getLeftBorderXSSFColor()),
          xssfColorHash(xcs.getRightBorderXSSFColor()),
          xssfColorHash(xcs.getTopBorderXSSFColor()),
          xssfColorHash(xcs.getBottomBorderXSSFColor()),
          xssfColorHash(xcs.getFillForegroundXSSFColor()));
    }

    return Objects.hash(
        cs.getLeftBorderColor(),
        cs.getRightBorderColor(),
        cs.getTopBorderColor(),
        cs.getBottomBorderColor(),
        cs.getFillForegroundColor());
  }

  private static int xssfColorHash(XSSFColor color) {
    if (color == null) {
      return 0;
    }

    return Arrays.hashCode(color.getARGB());
  }
}
