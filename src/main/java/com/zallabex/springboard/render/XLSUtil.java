/*
 * Static helpers for spreadsheet output: length conversion between pixels, points and ch units,
 * color mapping for both workbook formats, border styles from CSS-like widths, and escaping of
 * number and date format strings. The ch conversions measure the font through AWT text layout.
 */
package com.zallabex.springboard.render;

import com.zallabex.diveassist.DisplayCellType;
import com.zallabex.springboard.style.Color;
import com.zallabex.springboard.style.Length;
import com.zallabex.springboard.util.DiError;

import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedString;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.xssf.usermodel.DefaultIndexedColorMap;
import org.apache.poi.xssf.usermodel.XSSFColor;

public final class XLSUtil {

    public static final int UNIT_OFFSET_LENGTH = 7;
    /**
     * POI sets column widths in 1/256ths of a character width.
     */
    public static final short COLUMN_WIDTH_FACTOR = 256;
    public static final int[] UNIT_OFFSET_MAP = {0, 36, 73, 109, 146, 182, 219};

    /**
     * Whole-number pixel or point values, spaces allowed before the number and the unit, e.g. " 12
     * px"; nothing may follow the unit.
     */
    static final Pattern PX_PATTERN = Pattern.compile("^\\s*(\\d+)\\s*px$");
    static final Pattern PT_PATTERN = Pattern.compile("^\\s*(\\d+)\\s*pt$");
    
    /**
     * Width in pixels of a rendered "0", the CSS ch unit, at the font's name and point height,
     * rounded to a whole number.
     */
    static int getChToPxFactor(Font font) {
        AttributedString attrString = new AttributedString("0");
        attrString.addAttribute(TextAttribute.FAMILY, font.getFontName(), 0, 1);
        attrString.addAttribute(TextAttribute.SIZE, Short.valueOf(font.getFontHeightInPoints()));
        FontRenderContext frc = new FontRenderContext(null, true/*antialiased*/, true/*fractional metrics*/);
        TextLayout layout = new TextLayout(attrString.getIterator(), frc);
        int pxLength = (int)Math.round(layout.getBounds().getWidth());
        return pxLength;
    }
    
    public static int getLengthInPoints(Length length, Font font) throws DiError {
        // Pixels become points at 72/96 = 0.75, and ch lengths go through the measured "0" width:
        // 2ch with a 7 px factor gives round(10.5) = 11 pt. Other units throw DiError.
        if (length.unit == Length.Unit.PX) {
            return (int)Math.round(length.value * 0.75);// pixel -> point
        } else if (length.unit == Length.Unit.CH) {
            int chPx = getChToPxFactor(font);
            return (int)Math.round(length.value * chPx * 0.75);//0.75 = pixel -> point
        }
        throw new DiError("Length " + length + " cannot be parsed");
    }
    
    public static int getLengthInPixels(Length length, Font font) throws DiError {
        if (length.unit == Length.Unit.PX) {
            return (int)Math.round(length.value);
        } else if (length.unit == Length.Unit.CH) {
            int chPx = getChToPxFactor(font);
            return (int)Math.round(length.value * chPx);
        }
        throw new DiError("Length " + length + " cannot be parsed");
    }

    public static int getLengthInCharacters(Length length, Font font) throws DiError {
        if (length.unit == Length.Unit.PX) {
            // Pixels are divided by the ch width, e.g. 70 px with a 7 px factor gives 10
            // characters.
            return (int)Math.round(length.value / getChToPxFactor(font));
        } else if (length.unit == Length.Unit.CH) {
            return (int)Math.round(length.value);
        }
        throw new DiError("Length " + length + " cannot be parsed");
    }
    
    /**
     * Find the most similar HSSFColor for an color
     */
    public static HSSFColor colorToHssfColor(Color color, HSSFWorkbook workbook) {
        int r = color.r;
        int g = color.g;
        int b = color.b;
        
        // Picks the closest existing color in the workbook's custom palette.
        return workbook.getCustomPalette().findSimilarColor(r, g, b);
    }

    public static XSSFColor colorToXssfColor(Color color) {
        // Exact RGB, with the default indexed map used to resolve indexed colors.
        return new XSSFColor(new java.awt.Color(color.r, color.g, color.b), new DefaultIndexedColorMap());
    }
    
    public static BorderStyle borderWidthAttrToExcelBorder(String width, Font font) {
        try {
            // 1 px is thin, 2 px medium, 3 px and more thick; zero, negative and unparsable widths
            // give no border. Ch widths are measured with the given font.
            final int widthPx = XLSUtil.getLengthInPixels(Length.parseLength(width), font);
            if (widthPx == 1) {
                return BorderStyle.THIN;
            } else if (widthPx == 2) {
                return BorderStyle.MEDIUM;
            } else if (widthPx >= 3) {
                return BorderStyle.THICK;
            }
            return BorderStyle.NONE;
        } catch (DiError ex) {
            return BorderStyle.NONE;
        }
    }
    
    /**
     * Fix/alter a format to comply with the specifications from the format conditional contained in the format
     * string ala {@link org.apache.poi.ss.usermodel.CellStyle#setDataFormat(short) }
     * 
     * @param input An Excel format pattern
     * @param format The display type of the cell
     * @return A conditionally compliant format string
     */
    public static String fixFormat(String input, DisplayCellType format) {
        if (input == null) return null;

        // Number formats escape letters that would otherwise act as format codes, e.g. "0.0 kg"
        // becomes "0.0 k\g".
        if (format == DisplayCellType.DCT_NUMBER) {
            return escapeFormatCharacters(input, "bdeghmnsy*");
        } else if (format == DisplayCellType.DCT_DATE || format == DisplayCellType.DCT_DATETIME) {
            // Date formats keep their date codes, escape the rest of the set, then lowercase
            // everything, quoted text included, so "YYYY-MM-DD" becomes "yyyy-mm-dd".
            return escapeFormatCharacters(input, "begn*").toLowerCase();
        } else if (format == DisplayCellType.DCT_BOOLEAN) {
            // "Yes;No" becomes "Yes";;"No": the positive section shows the first label, the
            // negative section is empty and the zero section shows the second. A single label
            // leaves the zero section empty.
            String[] splits = input.split(";");
            return "\"" + splits[0] + "\";;\"" + (splits.length > 1 ? splits[1] : "")  + "\"";
        }
        // Other display types get no format.
        return null;
    }

    /**
     * Escape the given characters with a backslash, except inside double-quoted sections.
     */
    public static String escapeFormatCharacters(String input, String characters) {
        String output = "";
        boolean quoted = false;
        // Each double quote toggles quoted mode and is copied itself; matching is case-insensitive
        // but keeps the original character, so escaping "d" in "Day d" gives "\Day \d".
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            }
            char lower = Character.toLowerCase(c);
            if (!quoted && characters.indexOf(lower) >= 0) {
                output = output + "\\" + c;
            } else {
                output = output + c;
            }
        }
        return output;
    }
}
