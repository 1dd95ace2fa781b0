package com.zallabex.display;

import com.zallabex.col.ttypes;
import com.zallabex.graphics.DiColor;

import java.awt.Color;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedString;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.DefaultIndexedColorMap;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Helpers that build POI fonts, fills, column widths and number formats for both .xls and .xlsx
 * workbooks.
 */
public class XlsUtils {
  
  // This is a pretty good guess for calibri 11 installations on windows, our base docs are wider than this on mac so we
  // adjust it accordingly.
  private final static int DEFAULT_CHAR_WIDTH = 5;

  /**
   * Used only to measure text: no transform, with antialiasing and fractional metrics on.
   */
  private static FontRenderContext fontRenderContext = new FontRenderContext(null, true, true);
  
  /** return styled font based on type of workbook */
  public static Font getStyledFont(Workbook workbook, DiColor fore, short size, String fontName, Boolean isBold, Boolean isUnderline, Boolean isItalic) {
    // isBold, isUnderline and isItalic are unboxed, so none may be null. For .xls an existing
    // matching font is reused; the colour is the palette entry nearest to fore, or nearest to
    // black when fore is null.
    boolean isxlsfile = (workbook instanceof HSSFWorkbook);
    Font font;
    
    if (isxlsfile) {
      HSSFWorkbook hssfbook = (HSSFWorkbook) workbook;
      HSSFPalette palette = hssfbook.getCustomPalette();
      HSSFColor hssfcolor = palette.findSimilarColor(0, 0, 0);
      if (fore != null)
        hssfcolor = palette.findSimilarColor(fore.getRed(), fore.getGreen(), fore.getBlue());
      
      font = hssfbook.findFont(isBold.booleanValue(), 
                               hssfcolor.getIndex(), 
                               (short)(size * 20), 
                               fontName, 
                               isItalic.booleanValue(),
                               false, 
                               (short)0, 
                               (byte)(isUnderline.booleanValue() ? 1 : 0));
      // Bold, colour and underline are set only on a new font. Italic, height and name are set below for
      // every workbook type.
      if (null == font) {
        font = hssfbook.createFont();
        font.setBold(isBold.booleanValue());
        font.setColor(hssfcolor.getIndex());
        font.setUnderline((byte)(isUnderline.booleanValue() ? 1 : 0));
      }
    } else if (workbook instanceof XSSFWorkbook || workbook instanceof SXSSFWorkbook) {
      // XSSF workbooks get a new font each time.
      font = workbook.createFont();
      
      font.setBold(isBold);
      ((XSSFFont)font).setUnderline((byte)(isUnderline.booleanValue() ? 1 : 0));
      
      if (fore != null) {
        Color awtColor = new Color(fore.getRed(),fore.getGreen(),fore.getBlue());
        // Black is not set, so the font keeps its default colour.
        if (!awtColor.equals(Color.BLACK))
          ((XSSFFont)font).setColor(new XSSFColor(awtColor,new DefaultIndexedColorMap()));
      }
      
    } else {
      throw new RuntimeException("Unknown workbook type.");
    }
    
    font.setItalic(isItalic);
    font.setFontHeightInPoints(size);
    font.setFontName(fontName);
    return font;
  }


  /** set the pattern fill and fill color of cellStyle */
  public static void  applyBackgroundColorToCellStyle(Workbook workbook, DiColor fore, CellStyle cellStyle) {
    // For .xls a null colour fills with the palette entry nearest black. For .xlsx a null colour
    // sets no fill. Mismatched workbook and style types change nothing.
    if (workbook instanceof HSSFWorkbook && cellStyle instanceof HSSFCellStyle) {
      
      HSSFWorkbook hssfbook = (HSSFWorkbook)workbook;
      HSSFCellStyle style = (HSSFCellStyle)cellStyle;
      
      HSSFPalette palette = hssfbook.getCustomPalette();
      HSSFColor hssfcolor = palette.findSimilarColor(0, 0, 0);
      if (fore != null)
        hssfcolor = palette.findSimilarColor(fore.getRed(), fore.getGreen(), fore.getBlue());
      
      style.setFillForegroundColor(hssfcolor.getIndex());
      style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
      
    } else if ((workbook instanceof XSSFWorkbook || workbook instanceof SXSSFWorkbook) && cellStyle instanceof XSSFCellStyle) {
      
      // Without a color, no fill is set for xlsx styles.
      XSSFCellStyle style = (XSSFCellStyle)cellStyle;
      
      if (fore != null) {
        Color awtColor = new Color(fore.getRed(),fore.getGreen(),fore.getBlue());
        style.setFillForegroundColor(new XSSFColor(awtColor,new DefaultIndexedColorMap()));
        style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
      }
    }
    
}

  /** measures the width (in pixels) that a 0 occupies in the default font */
  private static int measureDefaultFontWidth() {
    // Advance of "0" in Calibri 11, truncated to whole pixels.
    String zero = "0";
    AttributedString as = new AttributedString(zero);
    as.addAttribute(TextAttribute.FAMILY, "Calibri", 0, zero.length());
    as.addAttribute(TextAttribute.SIZE, 11f);
    TextLayout layout = new TextLayout(as.getIterator(), fontRenderContext);
    return (int) layout.getAdvance();
  }

  /** set the length of the first numcols columns in sheet to match the default font */
  private static void fitColumnsToFont(Sheet sheet, int numcols) {
    // Skipped on Windows, where DEFAULT_CHAR_WIDTH is taken to match already.
    if (System.getProperty("os.name").toLowerCase().contains("win"))
      return;
    
    // Only xlsx sheets are adjusted.
    if (!(sheet instanceof XSSFSheet))
      return;
    
    int fontWidth = measureDefaultFontWidth();
    if (fontWidth == DEFAULT_CHAR_WIDTH)
      return;
    for(int i = 0; i < numcols; i++) {

      // Column widths are in units of 1/256 of a character width, capped at 255 characters.
      int newwidth = 256*fontWidth;
      // Widths scale by fontWidth/5. With fontWidth 6, a width of 2560 becomes 2560*1536/1280 =
      // 3072. The result is capped at 65280.
      sheet.setColumnWidth(i, Math.min(255*256, (sheet.getColumnWidth(i) * newwidth) / (256*DEFAULT_CHAR_WIDTH)));
    }
  }
  
  /**
   * Autosizing runs first so the font scaling applies to the autosized widths.
   */
  public static void autoSizeColumns(Sheet sheet, int numCols) {
    for (int i = 0; i < numCols; i++) {
      sheet.autoSizeColumn(i);
    }
      
    fitColumnsToFont(sheet, numCols);
  }
  
  /**
   * Return a modified version of format string that will work in POI.
   * We know what spectre formats can show up and we don't want to handle the general case.
   * In general, anything in a quoted string is just copied over but characters that
   * are format match characters must be preceded by a \ if they're to be taken literally.
   * @param format Format to convert
   * @param dtype Logical data type of format
   * @return null if not sure how to convert or the converted string otherwise
   */
  public static String fixSpectreFormat(String format, byte dtype) {
    if (format == null)
      return null;
    String out;
    // Numeric and type 0 formats escape the letters shown. Type 13 escapes fewer letters and
    // lowercases the result. Type 15 turns "Yes;No" into "Yes";;"No", with each part quoted.
    if ((ttypes.is_numeric(dtype)) || dtype == 0) {
        out = escapeFormatCharacters(format, "bdeghmnsy*");
    } else if (dtype == 13) {
        out = escapeFormatCharacters(format, "begn*").toLowerCase();
    } else if (dtype == 15) {
        String[] formatParts = format.split(";");
        out = "\"" + formatParts[0] + "\";;\"" + ((formatParts.length > 1) ? formatParts[1] : "") +"\"";
    } else
      out = null;
    return out;  
  }
  
  /**
   * Matching letters outside double quotes get a backslash; case is ignored, so "0 D" becomes "0
   * \D". Text inside quotes is copied unchanged.
   */
  public static String escapeFormatCharacters(String input, String formatSpecificChars) {
    String out = "";
    boolean inquote = false;
    // There are several optimizations that could be done here,
    // but it is fast enough and the code is simpler this way
    for (int i = 0; i <input.length(); i++) {
        char c = input.charAt(i);
        if (c == '"')
            inquote = !inquote;
        char lc = Character.toLowerCase(c);
        if (!inquote && formatSpecificChars.indexOf(lc) >= 0)
          out += "\\" + c;
        else
          out += c;
    }
    return out;
}
  
}
