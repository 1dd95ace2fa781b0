/*
 * Writes a composed table into the first sheet of an Excel workbook through Apache POI, working
 * with both HSSF and XSSF styles. renderTableXLS measures the table and then composes it in row
 * batches. It groups each batch's cells by row, sorts them by column, and appends them to the
 * sheet in order, skipping empty and merged positions so that every sheet row covers every table
 * column. In the normal path, each cell gets a fresh mutable style filled by applyStyleAttributes
 * and then applyCellDisplay, and that style is then cached. With optimizeForLargeTables, only
 * data-format styles are shared, through _getFormatStyle. Column widths measured by
 * _trackColumnWidth build up in one array across all batches and are written to the sheet after
 * the last batch.
 */
package com.zallabex.springboard.render.table;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DisplayCellType;
import com.zallabex.output.xls.ImmutableCellStyle;
import com.zallabex.output.xls.MutableCellStyle;
import com.zallabex.output.xls.MutableHSSFCellStyle;
import com.zallabex.output.xls.MutableXSSFCellStyle;
import com.zallabex.output.xls.XLSOutput;
import com.zallabex.output.xls.XLSOutputSheet;
import com.zallabex.spectre.types.DateValue;
import com.zallabex.springboard.compose.table.ComposableTable;
import com.zallabex.springboard.compose.table.ComposedCell;
import com.zallabex.springboard.compose.table.ComposedTableFile;
import com.zallabex.springboard.compose.table.TableAxis;
import com.zallabex.springboard.compose.table.TableRange;
import com.zallabex.springboard.compose.table.TableSize;
import com.zallabex.springboard.compose.table.display.ComposedCellDisplay;
import com.zallabex.springboard.compose.table.display.ComposedChartCellDisplay;
import com.zallabex.springboard.compose.table.display.ComposedLink;
import com.zallabex.springboard.compose.table.display.ComposedTextCellDisplay;
import com.zallabex.springboard.compose.table.display.chart.ComposedAlertChart;
import com.zallabex.springboard.compose.table.display.chart.ComposedChart;
import com.zallabex.springboard.compose.table.display.chart.ComposedFillChart;
import com.zallabex.springboard.config.Attributes;
import com.zallabex.springboard.render.XLSFontCache;
import com.zallabex.springboard.render.XLSUtil;
import com.zallabex.springboard.style.Color;
import com.zallabex.springboard.style.Length;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.SheetUtil;
import org.apache.poi.xssf.usermodel.XSSFHyperlink;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public final class RenderXLS {
    /**
     * Target number of cells composed per batch; dividing it by the column count gives rows per
     * batch, e.g. 25 columns give 400 rows per batch and 20000 columns still give 1 row.
     */
    private static final int CELLS_PER_BATCH = 10000;

    /**
     * Same as the full overload with no display, so the font cache is asked for a font with a null
     * display.
     */
    public static void applyStyleAttributes(Workbook workbook, MutableCellStyle poiStyle, XLSFontCache fontCache, Attributes attrs) {
        applyStyleAttributes(workbook, poiStyle, fontCache, attrs, null);
    }

    /**
     * Copies style attributes onto poiStyle. The font is resolved first because indentation and
     * border widths are measured against it. With null attrs the only change is vertical alignment
     * TOP. Border and fill colors branch on the style class: HSSF styles take a palette index,
     * which needs the workbook cast to HSSFWorkbook, and any other style is cast to the XSSF
     * class, so workbook and style must be of the same format.
     */
    public static void applyStyleAttributes(Workbook workbook, MutableCellStyle poiStyle, XLSFontCache fontCache, Attributes attrs, ComposedCellDisplay display) {
        // --- Horizontal alignment ---
        if (attrs != null && attrs.containsKey(Attributes.STYLE_HORIZONTAL_ALIGNMENT)) {
            String alignString = attrs.get(Attributes.STYLE_HORIZONTAL_ALIGNMENT);
            // Alignment changes only when the key is present; any value other than right or
            // center, including null, gives LEFT.
            if (alignString != null && alignString.equals("right")) {
                poiStyle.setAlignment(HorizontalAlignment.RIGHT);
            } else if (alignString != null && alignString.equals("center")) {
                poiStyle.setAlignment(HorizontalAlignment.CENTER);
            } else {
                poiStyle.setAlignment(HorizontalAlignment.LEFT);
            }
        }

        // --- Fonts ---
        Font font = null;
        // Font stays null when attrs is null, and the later length conversions then receive a null
        // font.
        if (attrs != null) {
            font = fontCache.getFont(attrs, display);
            poiStyle.setFont(font);
        }

        // --- Vertical alignment ---
        poiStyle.setVerticalAlignment(VerticalAlignment.TOP);
        
        // TOP was set just above, so a missing key or an unrecognised value such as "baseline"
        // keeps TOP.
        if (attrs != null && attrs.containsKey(Attributes.STYLE_VERTICAL_ALIGNMENT)) {
            String alignString = attrs.get(Attributes.STYLE_VERTICAL_ALIGNMENT);
            if (alignString.equals("top")) {
                poiStyle.setVerticalAlignment(VerticalAlignment.TOP);
            } else if (alignString.equals("bottom")) {
                poiStyle.setVerticalAlignment(VerticalAlignment.BOTTOM);
            } else if (alignString.equals("middle")) {
                poiStyle.setVerticalAlignment(VerticalAlignment.CENTER);
            }
        }

        // --- Word wrap ---
        if (attrs != null && attrs.containsKey(Attributes.STYLE_TEXT_WRAP)) {
            String wrapString = attrs.get(Attributes.STYLE_TEXT_WRAP);
            // Values other than yes or no leave the style's wrap setting as it was.
            if (wrapString.equals("no")) {
                poiStyle.setWrapText(false);
            } else if (wrapString.equals("yes")) {
                poiStyle.setWrapText(true);
            }
        }

        // --- Indentation ---
        if (attrs != null && attrs.containsKey(Attributes.STYLE_TEXT_INDENT)) {
            short indention;
            try {
                // The indent length is converted to a character count using the resolved font and
                // narrowed to short; a DiError from parsing gives zero indentation instead of
                // failing the cell.
                indention = (short)XLSUtil.getLengthInCharacters(Length.parseLength(attrs.get(Attributes.STYLE_TEXT_INDENT)), font);
            } catch (DiError e) {
                indention = 0;
            }
            poiStyle.setIndention(indention);
        }

        // --- Borders ---
        if (attrs != null) {
            // Each present width attribute is mapped to a POI border style through XLSUtil, with
            // the font passed in for font-relative lengths; absent sides keep their current
            // border.
            if (attrs.containsKey(Attributes.STYLE_LEFT_BORDER_WIDTH)) {
                poiStyle.setBorderLeft(XLSUtil.borderWidthAttrToExcelBorder(attrs.get(Attributes.STYLE_LEFT_BORDER_WIDTH), font));
            }

            if (attrs.containsKey(Attributes.STYLE_RIGHT_BORDER_WIDTH)) {
                poiStyle.setBorderRight(XLSUtil.borderWidthAttrToExcelBorder(attrs.get(Attributes.STYLE_RIGHT_BORDER_WIDTH), font));
            }

            if (attrs.containsKey(Attributes.STYLE_TOP_BORDER_WIDTH)) {
                poiStyle.setBorderTop(XLSUtil.borderWidthAttrToExcelBorder(attrs.get(Attributes.STYLE_TOP_BORDER_WIDTH), font));
            }

            if (attrs.containsKey(Attributes.STYLE_BOTTOM_BORDER_WIDTH)) {
                poiStyle.setBorderBottom(XLSUtil.borderWidthAttrToExcelBorder(attrs.get(Attributes.STYLE_BOTTOM_BORDER_WIDTH), font));
            }

            if (attrs.containsKey(Attributes.STYLE_LEFT_BORDER_COLOR)) {
                // A color that parses to null is skipped, so that side keeps its current border
                // color.
                Color color = Color.parseColor(attrs.get(Attributes.STYLE_LEFT_BORDER_COLOR));
                if (color != null) {
                    if (poiStyle instanceof MutableHSSFCellStyle) {
                        ((MutableHSSFCellStyle)poiStyle).setLeftBorderColor(XLSUtil.colorToHssfColor(color, (HSSFWorkbook)workbook).getIndex());
                    } else {
                        ((MutableXSSFCellStyle)poiStyle).setLeftBorderColor(XLSUtil.colorToXssfColor(color));
                    }
                }
            }
            
            if (attrs.containsKey(Attributes.STYLE_RIGHT_BORDER_COLOR)) {
                Color color = Color.parseColor(attrs.get(Attributes.STYLE_RIGHT_BORDER_COLOR));
                if (color != null) {
                    if (poiStyle instanceof MutableHSSFCellStyle) {
                        ((MutableHSSFCellStyle)poiStyle).setRightBorderColor(XLSUtil.colorToHssfColor(color, (HSSFWorkbook)workbook).getIndex());
                    } else {
                        ((MutableXSSFCellStyle)poiStyle).setRightBorderColor(XLSUtil.colorToXssfColor(color));
                    }
                }
            }
            
            if (attrs.containsKey(Attributes.STYLE_TOP_BORDER_COLOR)) {
                Color color = Color.parseColor(attrs.get(Attributes.STYLE_TOP_BORDER_COLOR));
                if (color != null) {
                    if (poiStyle instanceof MutableHSSFCellStyle) {
                        ((MutableHSSFCellStyle)poiStyle).setTopBorderColor(XLSUtil.colorToHssfColor(color, (HSSFWorkbook)workbook).getIndex());
                    } else {
                        ((MutableXSSFCellStyle)poiStyle).setTopBorderColor(XLSUtil.colorToXssfColor(color));
                    }
                }
            }
            
            if (attrs.containsKey(Attributes.STYLE_BOTTOM_BORDER_COLOR)) {
                Color color = Color.parseColor(attrs.get(Attributes.STYLE_BOTTOM_BORDER_COLOR));
                if (color != null) {
                    if (poiStyle instanceof MutableHSSFCellStyle) {
                        ((MutableHSSFCellStyle)poiStyle).setBottomBorderColor(XLSUtil.colorToHssfColor(color, (HSSFWorkbook)workbook).getIndex());
                    } else {
                        ((MutableXSSFCellStyle)poiStyle).setBottomBorderColor(XLSUtil.colorToXssfColor(color));
                    }
                }
            }
        }

        // --- Fills ---
        if (attrs != null && attrs.containsKey(Attributes.STYLE_BACKGROUND_COLOR)) {
            // Background goes last; setCellStyleBackgroundColor swallows errors, so a bad color
            // never aborts styling.
            setCellStyleBackgroundColor(poiStyle, workbook, attrs.get(Attributes.STYLE_BACKGROUND_COLOR));
        }
    }

    /**
     * Applied after applyStyleAttributes for the same style, so for text displays its alignment
     * and background replace the attribute ones. The data format is set only when a value exists,
     * because fixFormat needs the value's type to adjust the format string.
     */
    private static void applyCellDisplay(Workbook workbook, MutableCellStyle style, ComposedCellDisplay display) {
        // --- Format ---
        if (display instanceof ComposedTextCellDisplay && ((ComposedTextCellDisplay)display).value != null) {
            ComposedTextCellDisplay textDisplay = (ComposedTextCellDisplay)display;
            
            String formatString = XLSUtil.fixFormat(textDisplay.format, textDisplay.value.getType());
            
            // A null result from fixFormat leaves the style's existing data format in place.
            if (formatString != null) {
                style.setDataFormat(workbook.createDataFormat().getFormat(formatString));
            }
        }

        // --- Horizontal alignment ---
        if (display instanceof ComposedTextCellDisplay) {
            // Unlike the attribute path, every text display sets alignment, with LEFT for null or
            // unknown values, so a display without alignment still replaces an attribute-level
            // right or center.
            String alignString = ((ComposedTextCellDisplay)display).getHorizontalAlignment();
            if (alignString != null && alignString.equals("right")) {
                style.setAlignment(HorizontalAlignment.RIGHT);
            } else if (alignString != null && alignString.equals("center")) {
                style.setAlignment(HorizontalAlignment.CENTER);
            } else {
                style.setAlignment(HorizontalAlignment.LEFT);
            }
        }

        // --- Fills ---
        if (display instanceof ComposedTextCellDisplay) {
            // A null display background keeps whatever fill the style attributes produced.
            String colorString = ((ComposedTextCellDisplay)display).backgroundColor;
            if (colorString != null) {
                setCellStyleBackgroundColor(style, workbook, colorString);
            }
        }
    }

    /**
     * Sets a solid fill in the given color. The fill pattern is set only after the color call
     * succeeds, so any exception, for example from parsing, is swallowed and leaves the fill
     * pattern as it was.
     */
    private static void setCellStyleBackgroundColor(MutableCellStyle poiStyle, Workbook workbook, String colorString) {
        if (colorString != null) {
            try {
                Color color = Color.parseColor(colorString);
                if (poiStyle instanceof MutableHSSFCellStyle) {
                    ((MutableHSSFCellStyle)poiStyle).setFillForegroundColor(XLSUtil.colorToHssfColor(color, (HSSFWorkbook)workbook).getIndex());
                } else {
                    ((MutableXSSFCellStyle)poiStyle).setFillForegroundColor(XLSUtil.colorToXssfColor(color));
                }
                poiStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            } catch (Exception e) {}
        }
    }
    
    public static void renderTableXLS(ComposableTable table, XLSOutput xls, RenderXLSOptions options) {
        // Builds a new font cache over the output's workbook for this single render.
        renderTableXLS(table, xls, new XLSFontCache(xls.getWorkbook()), options);
    }

    /**
     * Main render loop. All cells are appended in strict row-then-column order through
     * sheet.addRow, addCell and skipCell, so every skip below exists to keep the sheet's column
     * cursor aligned with table columns.
     */
    public static void renderTableXLS(ComposableTable table, XLSOutput xls, XLSFontCache fontCache, RenderXLSOptions options) {
        boolean optimize = options.optimizeForLargeTables;
        // Content-based column sizing runs only when neither large-table optimisation nor width
        // estimation is requested.
        boolean doAutoSize = !optimize && !options.estimateColumnWidths;

        // --- Get the sheet ---
        XLSOutputSheet sheet = xls.getSheets().get(0);
        // All style, format, font and hyperlink objects are created from this workbook.
        Workbook workbook = xls.getWorkbook();

        // --------------------------------------------------------------------------------------
        // --- Cache some useful values, and prepare the batch loop.
        // ---

        // --- Figure out the size of the whole table. ---
        TableSize tableSize = table.measureTable();
        // The full size is measured up front so batching and right-padding can use the final row
        // and column counts.
        int totalRowCount = tableSize.rowCount;
        int totalColumnCount = tableSize.columnCount;

        // --- If we're auto-sizing, we'll track our max widths irrespective of batch processing. ---
        short[] columnWidths = new short[totalColumnCount];

        // --- Stuff for tracking column width. ---
        float nCharWidth = SheetUtil.getDefaultCharWidthAsFloat(workbook);
        // Used by SheetUtil.getCellWidth to format values such as dates before measuring their
        // text width.
        DataFormatter dateFormatter = new DataFormatter();

        // --- Keep track of any cell content which is needing to be repeated. ---
        RepeatTracker repeatTracker = new RepeatTracker();

        // --- Stuff to make sure we don't create a ton of unnecessary and identical styles. ---
        Map<DisplayCellType, Map<String, ImmutableCellStyle>> formatStyleCache = new EnumMap<>(DisplayCellType.class);

        // --- Batch up the table rendering. ---
        int batchByRowCount = Math.max(1, RenderXLS.CELLS_PER_BATCH / Math.max(1, totalColumnCount));

        // --------------------------------------------------------------------------------------
        // --- Cycle through the batches.
        // ---
        for(int batchRowSkip = 0; batchRowSkip < totalRowCount; batchRowSkip += batchByRowCount) {
            // Copied to a final local so the grouping lambda can capture it. For example, 2500
            // rows and 10 columns give 1000 rows per batch, batches start at 0, 1000 and 2000, and
            // the last batch holds 500 rows.
            final int batchStart = batchRowSkip;

            // --- Make this one stop at the end of the intended table. ---
            int thisBatchRowCount = Math.min(batchByRowCount, (totalRowCount - batchStart));

            // --- Retrieve the next slice of the table. ---
            ComposedTableFile tableFile = table.composeTable(new TableRange(0, batchStart, -1, thisBatchRowCount));

            // --------------------------------------------------------------------------------------
            // --- Group the cells by row, ordering within each group by column.
            // ---

            // --- Group them. ---
            List<List<ComposedCell>> rows = new ArrayList<>();
            // One list per batch row, created in advance so rows without any composed cell still
            // exist and are written as padded empty rows.
            for(int i = 0; i < thisBatchRowCount; i++) {
                rows.add(new ArrayList<>());
            }
            // Composed cells carry absolute table rows, so batchStart is subtracted; a cell on row
            // 1003 in the batch starting at 1000 lands in list 3.
            tableFile.table.getComposedCells().forEach(c -> {rows.get(c.row-batchStart).add(c);});

            // --- Order them by column. ---
            for(List<ComposedCell> row : rows) {
                // Ascending column order is required because the skip logic below only moves the
                // sheet's cursor forward.
                row.sort(Comparator.comparingInt(cc -> cc.column));
            }

            // --------------------------------------------------------------------------------------
            // --- Now cycle through the rows to make POI cells.
            // ---
            for(int ri = 0; ri < thisBatchRowCount; ri++) {
                // One sheet row per table row in the batch; heightPoint collects the tallest
                // explicit height among its cells.
                Row xrow = sheet.addRow();

                // --- Any row height specifications? Figure out the tallest, then apply to added row. ---
                int heightPoint = 0;
                // --- If there are ComposableCells in this row... ---
                int nextColumnExpected = 0;
                // nextColumnExpected is the next sheet column to fill, and it already includes
                // columns covered by earlier column spans in this row.
                for(ComposedCell composed : rows.get(ri))
                {
                    // --- Skip any unpopulated cells to the left. ---
                    while(nextColumnExpected < composed.column) {
                        // Emits an empty position for each table column that has no composed cell
                        // before this one.
                        sheet.skipCell();
                        nextColumnExpected += 1;
                    }

                    // --- Any style to be used? There need not be. ---
                    MutableCellStyle mutableCellStyle = null;

                    // --- Avoid retrieving mutableCellStyle and applying styles/display if optimizing. ---
                    if (!optimize) {
                        // A fresh style per cell; the later cacheStyle call is what collapses
                        // identical styles.
                        mutableCellStyle = xls.getMutableCellStyle();
                        RenderXLS.applyStyleAttributes(workbook, mutableCellStyle, fontCache, composed.display.style, composed.display);
                        RenderXLS.applyCellDisplay(workbook, mutableCellStyle, composed.display);
                    }

                    // --- Setup for value and format. ---
                    DisplayCell displayCell = null;
                    String formatString = null;

                    // --- Any style definitions we'll want to use? ---
                    if (composed.display instanceof ComposedTextCellDisplay)
                    {
                        ComposedTextCellDisplay textDisplay = (ComposedTextCellDisplay)composed.display;
                        // The value may be null, in which case _addValueCell writes an empty
                        // string.
                        displayCell = textDisplay.value;
                        formatString = textDisplay.format;

                        // --------------------------------------------------------------------------------------
                        // --- Is this a repeat? If so, the ";;;" format hides the value. If optimizing,
                        // bypass.
                        // ---
                        if (!optimize && options.applyNoRepeat && displayCell != null && textDisplay.noRepeat != null) {
                            // The ";;;" format leaves every section empty, so the value stays in
                            // the cell but displays as nothing. mutableCellStyle is non-null here because
                            // this branch runs only when not optimizing.
                            if (textDisplay.noRepeat.equals(TableAxis.ROW) && repeatTracker.isRepeat(TableAxis.ROW, composed.row, composed.column, displayCell.asString())) {
                                // This replaces any format set earlier by applyCellDisplay, so a
                                // hidden repeat keeps its value but loses its number or date
                                // format.
                                mutableCellStyle.setDataFormat(workbook.createDataFormat().getFormat(";;;"));
                            } else if (textDisplay.noRepeat.equals(TableAxis.COLUMN) && repeatTracker.isRepeat(TableAxis.COLUMN, composed.row, composed.column, displayCell.asString())) {
                                mutableCellStyle.setDataFormat(workbook.createDataFormat().getFormat(";;;"));
                            }
                        }
                    }
                    else if(composed.display instanceof ComposedChartCellDisplay)
                    {
                        // Fill charts become a background color and alert charts supply the cell's
                        // value; any other chart leaves displayCell null and produces an empty
                        // string cell.
                        ComposedChart chart = ((ComposedChartCellDisplay)composed.display).chart;
                        if (chart instanceof ComposedFillChart)
                        {
                            if (!optimize) {
                                // The guard matters because mutableCellStyle is only created on
                                // the non-optimised path.
                                RenderXLS.setCellStyleBackgroundColor(mutableCellStyle, workbook, ((ComposedFillChart)chart).color);
                            }
                        }
                        else if(chart instanceof ComposedAlertChart)
                        {
                            // The alert value is written as an ordinary typed cell with no
                            // chart-specific format string.
                            displayCell = ((ComposedAlertChart)chart).value;
                        }
                    }

                    // --------------------------------------------------------------------------------------
                    // --- Cache everything. If optimizing, we're only caching formats.
                    // ---
                    ImmutableCellStyle persistStyle;
                    // In the optimised path, styles are shared per value type and format string,
                    // so 10000 numbers with one format use one style.
                    if (!optimize) {
                        // mutableCellStyle becomes the ImmutableCellStyle attached to the cell.
                        persistStyle = xls.cacheStyle(mutableCellStyle);
                    } else {
                        // --- Cells without a value get no style. ---
                        persistStyle = displayCell != null ? _getFormatStyle(xls, formatStyleCache, displayCell.getType(), formatString) : null;
                    }

                    // --------------------------------------------------------------------------------------
                    // --- Populate a cell with the value. ---
                    Cell cell = _addValueCell(sheet, displayCell, persistStyle);

                    // --- Any links? Divetab page links are skipped. ---
                    if (!optimize && composed.display instanceof ComposedTextCellDisplay) {
                        // Hyperlinks are added only on the non-optimised path, and only for text
                        // displays.
                        ComposedTextCellDisplay textDisplay = (ComposedTextCellDisplay)composed.display;
                        if (textDisplay.links != null && textDisplay.links.size() > 0) {
                            // --- Only the first link is used. ---
                            ComposedLink link = textDisplay.links.get(0);
                            // Links of type "divetab-page" get no hyperlink; every other link
                            // becomes a URL hyperlink, and its name is added as a tooltip only in
                            // XSSF workbooks.
                            if (!"divetab-page".equals(link.type)) {
                                Hyperlink hyperlink = workbook.getCreationHelper().createHyperlink(HyperlinkType.URL);
                                hyperlink.setAddress(link.url);
                                if (workbook instanceof XSSFWorkbook) {
                                    ((XSSFHyperlink)hyperlink).setTooltip(link.name);
                                }
                                cell.setHyperlink(hyperlink);
                            }
                        }
                    }

                    // --- Row height and column widths. ---
                    if (!optimize) {
                        // Uses mutableCellStyle's font, which is why this block is limited to the
                        // non-optimized path.
                        Font font = workbook.getFontAt(mutableCellStyle.getFontIndex());
                        // These attributes are the same ones passed to applyStyleAttributes, so
                        // height and width read the settings that styled the cell.
                        Attributes attributes = composed.display.style;

                        // --- Do any styles affect the row height? ---
                        if (attributes != null && attributes.containsKey(Attributes.STYLE_HEIGHT)) {
                            try {
                                // The tallest parsed height across the row's cells wins; parse
                                // failures are ignored, and a row with no valid height keeps the
                                // sheet default because heightPoint stays 0.
                                heightPoint = Math.max(heightPoint, XLSUtil.getLengthInPoints(Length.parseLength(attributes.get(Attributes.STYLE_HEIGHT)), font));
                            } catch (Exception e) {}
                        }

                        // --- If tracking column widths, do so. ---
                        if (doAutoSize) {
                            // Measurement happens after the value is written because the width is
                            // taken from the actual POI cell.
                            _trackColumnWidth(sheet, dateFormatter, nCharWidth, composed, cell, font, columnWidths);
                        }
                    }

                    // --- Spans of the cell. ---
                    int cellSpan = composed.columnSpan; // width
                    // Spans come from composition; a value of 1 in both directions means an
                    // ordinary single cell.
                    int rowSpan = composed.rowSpan; // height

                    // --- Merges? ---
                    if (cellSpan != 1 || rowSpan != 1)
                    {
                        // The region starts at the sheet row number from xrow; a cell in sheet row
                        // 5, column 2, with columnSpan 3 and rowSpan 2 merges rows 5 to 6 and
                        // columns 2 to 4.
                        sheet.addMergedRegion(new CellRangeAddress(xrow.getRowNum(), xrow.getRowNum() + rowSpan - 1, composed.column, composed.column + cellSpan - 1));
                    }

                    // --- If we merge cells with POI, must skip merged cells. ---
                    for(int i = 1; i < cellSpan; i++) {
                        // A column span of 3 skips 2 positions in this row; rows below a row span
                        // are not skipped here and are filled by their own composed cells or by
                        // padding.
                        sheet.skipCell();
                    }

                    // --- Make note of where against the column index. ---
                    nextColumnExpected += cellSpan;
                }

                // --- Now check to see if any cells need padding to the right. ---
                while(nextColumnExpected < totalColumnCount) {
                    // Pads to the full table width so every sheet row has the same number of
                    // positions.
                    sheet.skipCell();
                    nextColumnExpected += 1;
                }

                // --- Apply the height, if any. ---
                if (heightPoint != 0) {
                    // Applied once per row, after all its cells, so the tallest requested height
                    // is used.
                    xrow.setHeightInPoints(heightPoint);
                }
            }
        }

        // --------------------------------------------------------------------------------------
        // --- If tracking columns, apply them to the sheet.
        if (doAutoSize) {
            // Runs after all batches, so each column gets the widest value seen across the whole
            // table.
            for(int column = 0; column < totalColumnCount; column++) {
                // Zero means nothing was measured for the column, which then keeps the sheet's
                // default width.
                int persistWidth = columnWidths[column];
                if (persistWidth != 0) {
                    // --- Pad by one character width. ---
                    persistWidth += XLSUtil.COLUMN_WIDTH_FACTOR;
                    
                    // POI column widths are in 1/256ths of a character, the same scale the tracked
                    // widths use.
                    sheet.getSheet().setColumnWidth(column, persistWidth);
                }
            }

            // --- Correct the widths when Calibri is not available. ---
            sheet.fixColumnWidthsIfNoCalibri(totalColumnCount);
        }
    }

    /**
     * Picks the typed addCell overload from the value's DisplayCellType, and the unstyled overload
     * when no style is given. A null displayCell has a null type and falls through to an empty
     * string cell.
     */
    private static Cell _addValueCell(XLSOutputSheet sheet, DisplayCell displayCell, ImmutableCellStyle persistStyle) 
    {
        DisplayCellType type = displayCell == null ? null : displayCell.getType();
        
        // --- All number types. ---
        if (type == DisplayCellType.DCT_NUMBER) 
        {
            // Every numeric type is written as a double, so very large integers can lose precision
            // in the sheet.
            double value = displayCell.asDouble();
            
            if (persistStyle == null) {
                return sheet.addCell(value);
            } else {
                return sheet.addCell(value, persistStyle);
            }
        } 
        
        // --- Boolean. ---
        else if(type == DisplayCellType.DCT_BOOLEAN) 
        {
            boolean value = displayCell.asBoolean();
            
            if (persistStyle == null) {
                return sheet.addCell(value);
            } else {
                return sheet.addCell(value, persistStyle);
            }
        }
        
        // --- Dates/datetimes. ---
        else if (type == DisplayCellType.DCT_DATE || type == DisplayCellType.DCT_DATETIME) 
        {
            // The date is rebuilt from a day count since 2000. Only DCT_DATETIME adds the seconds
            // offset; DCT_DATE keeps the calendar time as returned.
            Calendar calendar = DateValue.fromDays2000(displayCell.getDateDays2000()).getCalendar();
            
            if (type == DisplayCellType.DCT_DATETIME) {
                // --- Add the offset. ---
                calendar.add(Calendar.SECOND, displayCell.getDateSecondsOffset());
            }

            Date date = calendar.getTime();

            if (persistStyle == null) {
                return sheet.addCell(date);
            } else {
                return sheet.addCell(date, persistStyle);
            }
        }
        
        // --- Just use the string what else can you do. ---
        else 
        {
            // Any type not matched above is written as its string form.
            String stringValue = displayCell == null ? "": displayCell.asString();
            
            if (persistStyle == null) {
                return sheet.addCell(stringValue);
            } else {
                return sheet.addCell(stringValue, persistStyle);
            }
        }
    }

    /**
     * Computes a column width for one cell in the units used by setColumnWidth and raises
     * columnWidths for that column if it is larger. The content width comes from SheetUtil and is
     * scaled by COLUMN_WIDTH_FACTOR, then bounded by width, min-width and max-width attributes, or
     * by a chart's minimum width when no min-width is set.
     */
    private static void _trackColumnWidth(XLSOutputSheet poiSheet, DataFormatter dateFormatter, float nCharWidth, ComposedCell composed, Cell cell, Font font, short[] columnWidths) {
        // --- Do any styles affect the column width? ---
        Attributes attributes = composed.display.style;

        // --- Default: the width of the cell's content. ---
        short widthValue = (short)Math.ceil(SheetUtil.getCellWidth(cell, nCharWidth, dateFormatter, true, poiSheet.getMergedRegions()) * XLSUtil.COLUMN_WIDTH_FACTOR);

        // --- Do any styles affect the column width? ---
        if ((attributes != null && (attributes.containsKey(Attributes.STYLE_WIDTH) || attributes.containsKey(Attributes.STYLE_MIN_WIDTH) || attributes.containsKey(Attributes.STYLE_MAX_WIDTH))) || composed.display instanceof ComposedChartCellDisplay) {
            // Chart displays can arrive without attributes; an empty Attributes lets the lookups
            // below return null instead of failing.
            if (attributes == null) {
                attributes = new Attributes();
            }

            // --- Try... ---
            try
            {
                // -1 means no bound in that direction.
                int minimumWidth = -1;
                int maximumWidth = -1;

                // --- First, is there a hard width? ---
                String attributeWidth = attributes.get(Attributes.STYLE_WIDTH);
                // A fixed width other than auto sets min and max to the same value, so the result
                // equals that width whatever the content.
                if (attributeWidth != null && !attributeWidth.equals("auto")) {
                    Length attributeLength = Length.parseLength(attributeWidth);
                    minimumWidth = XLSUtil.getLengthInPixels(attributeLength, font);
                    maximumWidth = XLSUtil.getLengthInPixels(attributeLength, font);
                } else {
                    // --- Is there a minimum width? ---
                    attributeWidth = attributes.get(Attributes.STYLE_MIN_WIDTH);
                    
                    // A chart with no min-width attribute uses its own minimum width.
                    if (attributeWidth == null && composed.display instanceof ComposedChartCellDisplay) {
                        attributeWidth = ((ComposedChartCellDisplay)composed.display).chart.getMinWidth();
                    }
                    
                    // The value "none" means no minimum, the same as an absent attribute.
                    if (attributeWidth != null && !attributeWidth.equals("none")) {
                        minimumWidth = XLSUtil.getLengthInPixels(Length.parseLength(attributeWidth), font);
                    }

                    // --- Is there a maximum width? ---
                    attributeWidth = attributes.get(Attributes.STYLE_MAX_WIDTH);
                    if (attributeWidth != null && !attributeWidth.equals("none")) {
                        maximumWidth = XLSUtil.getLengthInPixels(Length.parseLength(attributeWidth), font);
                    }
                }

                // --- Do we have a minimum width? ---
                if (minimumWidth != -1) {
                    // Pixels are scaled by COLUMN_WIDTH_FACTOR and divided by UNIT_OFFSET_LENGTH,
                    // multiplying before the integer division, and the table entry for the
                    // remaining pixels is added.
                    short fromAttribute = (short)((short)(XLSUtil.COLUMN_WIDTH_FACTOR * minimumWidth / XLSUtil.UNIT_OFFSET_LENGTH) + XLSUtil.UNIT_OFFSET_MAP[minimumWidth % XLSUtil.UNIT_OFFSET_LENGTH]);

                    // --- Is this truly more? ---
                    if (fromAttribute > widthValue) {
                        // The minimum only raises the content width.
                        widthValue = fromAttribute;
                    }
                }

                // --- Do we have a maximum width? ---
                if (maximumWidth != -1 ) {
                    // The maximum is applied after the minimum, so when they conflict the maximum
                    // wins.
                    short fromAttribute = (short)((short)(XLSUtil.COLUMN_WIDTH_FACTOR * maximumWidth / XLSUtil.UNIT_OFFSET_LENGTH) + XLSUtil.UNIT_OFFSET_MAP[maximumWidth % XLSUtil.UNIT_OFFSET_LENGTH]);

                    // --- Is this truly less? ---
                    if (fromAttribute < widthValue) {
                        // The maximum only lowers the width; all parsing happens before widthValue
                        // changes, so any exception leaves the content width.
                        widthValue = fromAttribute;
                    }
                }
            } catch(Exception e) {
                // do nothing.
            }
        }

        // --- Keep the widest value for the column. ---
        if (widthValue > columnWidths[composed.column]) {
            // Only the widest cell per column is kept; a spanned cell counts only against its
            // first column.
            columnWidths[composed.column] = widthValue;
        }
    }

    /**
     * Returns a shared style holding only a data format, cached per value type and then per format
     * string, including a null format. A null result from fixFormat, or a failure, is cached as
     * null, so such cells stay unstyled and the lookup is not retried.
     */
    private static ImmutableCellStyle _getFormatStyle(XLSOutput xls, Map<DisplayCellType, Map<String, ImmutableCellStyle>> formatStyleCache, DisplayCellType type, String format) {
        Map<String, ImmutableCellStyle> cache = formatStyleCache.computeIfAbsent(type, t->{ return (new HashMap<>());});

        if (!cache.containsKey(format)) {
            ImmutableCellStyle styled = null;

            try
            {
                // --- Apply the style. ---
                String good = XLSUtil.fixFormat(format, type);
                if (good != null) {
                    MutableCellStyle style = xls.getMutableCellStyle();
                    style.setDataFormat(xls.getWorkbook().createDataFormat().getFormat(good));
                    styled = xls.cacheStyle(style);
                }
            } catch(Exception e) {
                // --- Do nothing. ---
            }

            // --- Stash it. ---
            cache.put(format, styled);
        }

        // The map may hold null for the key, which the caller passes on as no style.
        return cache.get(format);
    }
}
