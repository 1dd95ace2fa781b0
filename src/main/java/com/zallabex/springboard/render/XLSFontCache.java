/*
 * Turns style attributes into POI fonts of one workbook, creating each distinct combination once
 * and returning the same Font object afterwards. A text cell display can override the style color.
 * The five style strings form the cache key, and every font comes from the wrapped workbook, so a
 * cache belongs to exactly one workbook. Name, size, weight, slant and color are applied in that
 * order, and unparsable values leave the workbook's font defaults in place.
 */
package com.zallabex.springboard.render;

import com.zallabex.springboard.compose.table.display.ComposedCellDisplay;
import com.zallabex.springboard.compose.table.display.ComposedTextCellDisplay;
import com.zallabex.springboard.config.Attributes;
import com.zallabex.springboard.style.Color;
import com.zallabex.springboard.style.Length;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFFont;

public class XLSFontCache {
    
    private Workbook _workbook;
    /**
     * Keyed by family, size, weight, style and color strings; Arrays.asList accepts nulls, so
     * absent attributes still give equal keys.
     */
    private Map<List<String>, Font> _cache = new HashMap<>();

    public XLSFontCache(Workbook workbook) {
        _workbook = workbook;
    }

    public Font getFont(Attributes attributes, ComposedCellDisplay display) {
        String fontFamily = attributes.get(Attributes.STYLE_FONT_FAMILY);
        String fontSize = attributes.get(Attributes.STYLE_FONT_SIZE);
        String fontWeight = attributes.get(Attributes.STYLE_FONT_WEIGHT);
        String fontStyle = attributes.get(Attributes.STYLE_FONT_STYLE);
        String fontColor = attributes.get(Attributes.STYLE_COLOR);
        
        // A text cell's own color replaces the style color and becomes part of the key.
        if (display != null) {
            if (display instanceof ComposedTextCellDisplay) {
                String compose = ((ComposedTextCellDisplay)display).color;
                if (compose != null) {
                    fontColor = compose;
                }
            }
        }
        
        List<String> key = Arrays.asList(fontFamily, fontSize, fontWeight, fontStyle, fontColor);
        Font result = _cache.get(key);
        if (result != null) return result;
        
        Font font = _workbook.createFont();
        
        if (fontFamily != null) {
            // Only the first entry of a comma-separated list counts, and the three generic names
            // map to common fonts: "Georgia, serif" becomes "Georgia", while "sans-serif" becomes
            // Arial.
            String family = fontFamily.split(",")[0].trim();
            
            if (family.equals("serif")) {
                family = "Times New Roman";
            } else if (family.equals("sans-serif")) {
                family = "Arial";
            } else if (family.equals("monospace")) {
                family = "Courier New";
            }
            
            font.setFontName(family);
        }
        
        if (attributes.containsKey(Attributes.STYLE_FONT_SIZE)) {
            try {
                Length length = Length.parseLength(attributes.get(Attributes.STYLE_FONT_SIZE));
                // Pixels become points at 0.75, so "16px" gives 12 pt; ch lengths are measured
                // with this new font's already set name and current height. Parse or unit errors
                // leave the size unchanged.
                font.setFontHeightInPoints((short)XLSUtil.getLengthInPoints(length, font));
            } catch (Exception e) {
                // Ignore
            }
        }

        if (attributes.containsKey(Attributes.STYLE_FONT_WEIGHT)) {
            String fontWeight1 = attributes.get(Attributes.STYLE_FONT_WEIGHT);
            if (fontWeight1.equals("normal")) {
                font.setBold(false);
            } else if (fontWeight1.equals("bold") || fontWeight1.equals("bolder")) {
                font.setBold(true);
            } else {
                try {
                    // Numeric weights of 700 and up turn bold on, so "600" keeps the default;
                    // words other than normal, bold and bolder change nothing.
                    int iv = Integer.parseInt(fontWeight1);
                    if (iv >= 700) {
                        font.setBold(true);
                    }
                } catch (Exception e) {
                    // Ignore
                }
            }
        }
        
        if (attributes.containsKey(Attributes.STYLE_FONT_STYLE)) {
            String fontStyle1 = attributes.get(Attributes.STYLE_FONT_STYLE);
            if (fontStyle1.equals("normal")) {
                font.setItalic(false);
            } else if (fontStyle1.equals("italic")) {
                font.setItalic(true);
            }
        }
        
        // Fonts with a successfully applied color are cached and returned here
        if (fontColor != null) {
            try {
                Color finalFontColor = Color.parseColor(fontColor);
                // HSSF workbooks get the nearest palette color index; any other workbook's font is
                // cast to XSSFFont and gets the exact RGB value.
                if (_workbook instanceof HSSFWorkbook) {
                    HSSFFont hfont = (HSSFFont)font;
                    if (finalFontColor != null) {
                        hfont.setColor(
                                XLSUtil.colorToHssfColor(finalFontColor, (HSSFWorkbook)_workbook).getIndex()
                        );
                    }
                    // Cached under the key even when parseColor gave null and no color was set.
                    _cache.put(key, hfont);
                    return hfont;
                } else {
                    XSSFFont xfont = (XSSFFont)font;
                    if (finalFontColor != null) {
                        xfont.setColor(XLSUtil.colorToXssfColor(finalFontColor));
                    }
                    _cache.put(key, xfont);
                    return xfont;
                }
            } catch (Exception e) {
                // Ignore
            }
        }
        
        // Reached with no color at all, or when parsing or applying the color threw; the font is
        // then cached without a color.
        _cache.put(key, font);
        
        return font;
    }
}
