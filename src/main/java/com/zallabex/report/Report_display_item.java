/*
 * Lays out and paints one report cell. wrap_dip picks a width from the item's positional column,
 * crosstab sub-column or the printable page width. When the text is too wide it rewrites text with
 * embedded newlines and sets lineCount. draw_item reads lineCount through countLines and uses the
 * four rectangles and the item's style to place each line, ellipsis, underline, markers, exception
 * arrow and border lines; draw_item_shading fills the background as a separate call. When
 * report_data.display is set, draw_item first records link, sort or drill data for the cell in a
 * DisplayMap or ReporterMap. drawToTextBuffer writes the same lines into a character grid instead
 * of a canvas.
 */
package com.zallabex.report;

import com.zallabex.display.DisplayMap;
import com.zallabex.graphics.DiCanvas;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiRectangle;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.cspal;
import com.zallabex.libcolset.palinfo;
import com.zallabex.om.errobj_exception;

import java.awt.Image;

import org.apache.commons.lang3.StringUtils;

/**
 * This class handles the display of one item on the report.
 */
public class Report_display_item {
   /**
    * Horizontal placement, the style top and bottom lines, images, map rectangles and text-buffer
    * cells all start from cellRect; textRect drives vertical placement and clipping, rowRect is
    * the row-wide shading area and borderRect gives the x of the left and right borders.
    */
   DiRectangle cellRect;
   DiRectangle textRect;
   DiRectangle rowRect;
   DiRectangle borderRect;
   
   /**
    * Row in the colset used for colour, image, link and drill lookups, and its parity decides
    * banded shading; xtabCol is passed to the colour lookup.
    */
   int rowIndex;
   int xtabCol;
   /**
    * Replaced by wrapText with a copy that holds embedded newlines, so after wrapping it is no
    * longer the raw cell value.
    */
   String text;
   
   /**
    * Number of wrapped lines; countLines and drawToTextBuffer read it only for wrap types
    * WRAP_WRAP and WRAP_NOSPACE, and other items draw a single line.
    */
   int lineCount;
   Report_item item;
   Report_display_item sibling;
   /**
    * Drawn with inverted colours on screen when the canvas parameters ask for selection drawing.
    */
   boolean selected;
   double spare;
   
   /**
    * Wrap the string into the appropriate rectangle.
    *
    */
   public void wrap_dip(Report_data report_data, int xcol) {
      Report_item item = this.item;
      double max_width;
      
      // Loaded before any width is measured here; draw_item loads it again before reading
      // fontMetrics.
      this.item.loadFont(report_data);
      
      // Items tied to a positional column take that column's width; crosstab items use the
      // sub-column xcol, and MCT items go one level deeper when subcol is set. Any other item may
      // span the page width less both margins.
      if (item.positional_col >= 0) {
         if (item.type == Report_item.VALUE_XTAB_HEADER
         || item.type == Report_item.VALUE_XTAB_VALUE
         || item.type == Report_item.VALUE_XTAB_TOTALS) {
            max_width = (report_data.pos_columns[item.positional_col]).subcols[xcol].bounds.width;
         }
         else if (item.type == Report_item.VALUE_MCT_DIM_VALUE
            || item.type == Report_item.VALUE_MCT_SUM_NAME
            || item.type == Report_item.VALUE_MCT_VALUE
            || item.type == Report_item.VALUE_MCT_COL_TOTAL) {
            // A negative subcol means the MCT item has no nested sub-column, so the xcol
            // sub-column's own width is used.
            if (item.subcol < 0)
               max_width = (report_data.pos_columns[item.positional_col]).subcols[xcol].bounds.width;
            else
               max_width = (report_data.pos_columns[item.positional_col]).subcols[xcol].subcols[item.subcol].bounds.width;
         }
         else
            max_width = (report_data.pos_columns[item.positional_col]).bounds.width;
      }
      else 
         max_width = report_data.pageSize.width - report_data.printHead.get_right_margin() - report_data.printHead.get_left_margin();
      // The horizontal extension narrows the available width; in render mode 1 it is scaled first,
      // in any other mode it is taken off as it stands.
      if (item.ext_horiz != 0) {
         // In render mode 1 the extension is converted with tenthsToUnits before it is taken off.
         if (report_data.renderMode == 1) max_width -= item.tenthsToUnits(item.ext_horiz);
         else max_width -= item.ext_horiz;
      }
      // Example: max_width 100 and ext_horiz 0; text 130 wide is wrapped, while text 90 wide keeps
      // its value and gets one line without being rewritten.
      if (item.string_width(report_data, text) - item.ext_horiz > max_width)
         wrapText(report_data, max_width);
      else lineCount = 1;
      // wrapText leaves lineCount unchanged when text is null, so a zero left from before is
      // raised to one here.
      if (lineCount == 0) lineCount = 1;
   }
      
   /**
    * Wrap the string at word breaks or at a maximum width.
    * Sets the string's line count.
    */
   void wrapText(Report_data report_data, double max_width) {
      // With no text neither text nor lineCount changes.
      if (text == null) return;
      
      // Only WRAP_WRAP breaks at word boundaries; every other wrap type reaching here is cut by
      // character width.
      if (item.wrap_type == Report_item.WRAP_WRAP)
          text = wrapAtWords(report_data, text, max_width);
      else text = wrapAtChars(report_data, text, max_width);
      /* count the number of embedded newlines.  */
      lineCount = 0;
      // Both wrappers end each line with a newline, so the newline count equals the line count;
      // "ab\ncd\n" gives 2. The single space they return for a too-narrow column has no newline,
      // so the count 0 becomes 1.
      int i = -1;
      while ((i = text.indexOf("\n", i + 1)) != -1) lineCount++;
      if (lineCount == 0) lineCount = 1;
   }
      
   /**
    * Word wrapping implementation.  Breaks lines before the given cell's
    * maximum width is reached.  Inserts embedded newlines.
    *
    * @param cstr 	the text to wrap
    * @param abst_width	the maximum pixel width accepted before wrapping
    * @return 		the String new wrapped, contains embedded newlines
    */
   private String wrapAtWords(Report_data report_data, String cstr, double abst_width) {
      // If the column is no wider than one "A", the whole text is replaced by a single space and
      // nothing is wrapped.
      if (abst_width <= item.string_width(report_data, "A"))
          return " ";
      int length = cstr.length();
      StringBuffer out_string = new StringBuffer(cstr.length() / 5 +  1);
      
      int begin_word = 0;
      while (begin_word < length) {
         // Whitespace is skipped only at the start of the second and later lines, so leading
         // spaces on the first line are kept.
         if (begin_word != 0) {   	/* toss continuous spaces */
            while (begin_word < length && Character.isWhitespace(cstr.charAt(begin_word)))
                begin_word++;
         }
         // Trailing whitespace ends the loop without adding an empty line.
         if (begin_word >= length) break;
         /* paste together sequential words */
         int begin_line = begin_word;
         // Position just past the last break character whose line still fit; begin_line ==
         // last_begin_word means no word has fitted yet.
         int last_begin_word = begin_word;
         int last_width = 0;
         // Greedy pasting: move to the next break character, measure begin_line up to it, and if
         // it fits step over the break and try the next word. Example with "one two three" where
         // only "one two" fits: "one" fits (next start 4), "one two" fits (next start 8), "one two
         // three" is too wide, so begin_word returns to 8.
         while (last_width <= abst_width && begin_word < length) {
            while (begin_word < length && !isBreakChar(cstr.charAt(begin_word)))
               begin_word++;
            last_width = item.string_width(report_data, cstr.substring(begin_line, begin_word));
            // When the last word fits, begin_word equals length, so the loop stops and the rest of
            // the text becomes this line.
            if (last_width <= abst_width) {
               if (begin_word < length)
                  begin_word++;
               last_begin_word = begin_word;
               continue;
            }
            /* pasted too far: go back to the end of the last word that fit */
            if (begin_line != last_begin_word)
               begin_word = last_begin_word;
         }
         /* When the line cannot hold one word, the whole word is pasted on. */
         int line_length;
         // An embedded newline is a break character and stays inside the line it ends; later words
         // that still fit are pasted after it on the same output line.
         if (begin_line == last_begin_word)
            line_length = begin_word - begin_line;
         else
            line_length = last_begin_word - begin_line;
         /* drop a trailing space at the end of the line */
         int line_end = begin_line + line_length;
         // Only a trailing space is dropped; a line ending at '/', '\\' or '-' keeps that
         // character. Example: "one two " is written as "one two".
         if (line_end > 1 && cstr.charAt(line_end - 1) == ' ')
            out_string.append(cstr.substring(begin_line, begin_line + line_length - 1));
         else
            out_string.append(cstr.substring(begin_line, begin_line + line_length));
         // A line that already ends with the embedded newline gets no second one, so existing line
         // breaks are not doubled.
         if (!((out_string.toString()).endsWith("\n"))) out_string.append("\n");
      }
      // The whole buffer is returned, trailing newline included, which wrapText relies on for its
      // count.
      int tmp = out_string.length()-1;
      return (out_string.toString()).substring(0,tmp+1);
   }
	  
   /** Characters at which a line may be broken.
    */
   private boolean isBreakChar(char ch) {
      // Tabs and other whitespace are not break points, even though any whitespace is skipped at
      // the start of a line.
      return (ch == ' ' || ch == '/' || ch == '\\' || ch == '-' || ch == '\n') ? true : false;
   }
	     
   /**
    *  Character wrapping implementation.  Breaks lines before the given cell's
    *  maximum width is reached.  Inserts embedded newlines.
    *
    * @param cstr 	the text to wrap
    * @param abst_width	the maximum pixel width accepted before wrapping
    * @return 		the String new wrapped, contains embedded newlines
    */
   private String wrapAtChars(Report_data report_data, String cstr, double abst_width) {
      int i, begin_line;
      
      // Same narrow-column guard as word wrapping: the result is a single space with no newline.
      if (abst_width <= item.string_width(report_data, "A")) return " ";
      StringBuffer out_string = new StringBuffer();
      begin_line = 0;
      // Each character is measured with the rest of the current line; once the width reaches
      // abst_width - 2, a newline goes before it and it starts the next line. Example: width 50,
      // 10 px per character, "abcdef": "abcde" is 50 ≥ 48, so the result is "abcd\nef\n".
      for (i = 0; i < cstr.length(); i++) {
         if ((item.string_width(report_data, (cstr.substring(begin_line, i + 1))) >= (abst_width - 2))) {
            out_string.append('\n');
            begin_line = i;
         }
         out_string.append(cstr.charAt(i));
      }

      // Guarantees the trailing newline that wrapText counts as the last line.
      if (!((out_string.toString()).endsWith("\n")))   out_string.append( '\n' );
      return out_string.toString();
   }

   /**
    * Draw the item's text, markers, arrow and borders.
    */
   public void draw_item(DiCanvas dc,Report_data report_data,int row,int xcol) throws DiGraphicsException {
      int line_height = 0;
      int lines = 0;
      DiColor draw_color = null;
      int goodness = 0;
       
      // Map links are recorded for every item, graphic or text, before anything is painted; any
      // display object that is not a DisplayMap is treated as a ReporterMap.
      if (report_data.display != null) {
         if (report_data.display instanceof DisplayMap)      
            attachDisplayLinks((DisplayMap) report_data.display, new DiRectangle(cellRect.x, cellRect.y, cellRect.width, cellRect.height), report_data, item);
         else attachReporterLinks((ReporterMap) report_data.display, new DiRectangle(cellRect.x, cellRect.y, cellRect.width, cellRect.height), report_data, item);
      }
      // Graphic items draw only their image: no text, markers, arrows or borders.
      if (item.type == Report_item.VALUE_GRAPHIC) {
         drawImageCell(dc, report_data, row, xcol);
         return;
      }
      // With empty text, only drawBorders runs below, with lines and line_height both 0.
      if (text != null && text.length() > 0) {
         if (item.exception != null) {
            goodness = item.exception.get_goodness(report_data, this);
            draw_color = item.exception.get_color(goodness);	            
         }
         DiColor text_color;
	
         // Text colour order: the exception colour when the exception colours the foreground, else
         // the cell's colour from getForegroundColor, else black.
         if (item.exception != null && item.exception.do_foreground()) 
             text_color = draw_color;
         else text_color = getForegroundColor(report_data);               
         if (text_color == null) text_color = DiColor.BLACK;
         // Selected or hidden items are inverted on screen only, never when printing.
         if (!dc.isPrinting()
             && report_data.canvasParams.getDrawSelection()
             && (selected || item.hiddenFlag)) text_color = text_color.invert(); 

         // loadFont must run before fontMetrics is read below.
         item.loadFont(report_data); 
         // Each line's y is its top plus the font's maximum ascent, and lines are spaced by the
         // maximum height.
         int font_max_ascent = (int) item.fontMetrics.getMaxAscent();
         dc.setColor(text_color);
         dc.setFont(item.font);
         line_height = (int) item.fontMetrics.getMaxHeight();
         lines = countLines();
         /* Draw each line of the text */
         for (int line_count = 0, last_line_end = 0, next_line_end; line_count < lines; line_count++) {
            String thisString;
            if ((next_line_end = text.indexOf('\n', last_line_end)) == -1)
                thisString = text.substring(last_line_end);
            else {
               thisString = text.substring(last_line_end, next_line_end);
               last_line_end = next_line_end + 1;
            }
            int text_width = (int)item.fontMetrics.stringWidth(thisString);
            int yPosition;
            // Vertical justification 1 centres the block, 2 aligns it to the bottom, any other
            // value to the top. Example: textRect y 100, height 40, 2 lines of 12: centred tops
            // are 108 and 120, bottom-aligned tops 116 and 128, each plus the ascent.
            switch (item.style.v_justification) {
               case 1:
                  yPosition = (int) (textRect.y + textRect.height/2.0) - (lines * line_height)/2 + line_height * line_count + font_max_ascent;
                  break;
               case 2:
                  yPosition = (int) (textRect.y + textRect.height - lines * line_height) + line_height * line_count + font_max_ascent;
                  break;
               default:
                  yPosition = (int) textRect.y + line_height * line_count + font_max_ascent;
                  break;
            }
            // Top line styles 5 and 6 push the text down one pixel.
            if (item.style.top_line == 5 || item.style.top_line == 6)
               yPosition++;
            int text_x;
            // Justification 0 is left with a 3 px pad plus one line height for a left arrow; 1 is
            // centred but never left of the cell; 2 is right with a 2 px pad, moved left for the
            // edit arrow, sort icon and right arrow; anything else is flush left with no pad.
            // Example for 2: cell x 10, width 100, text 40 gives x 68.
            switch (item.style.justification) {
               case 0: 
                  text_x = (int) cellRect.x;
                  text_x += 3;
                  if (item.exception != null && item.exception.has_left_arrow())
                     text_x += line_height;
                  break;                    
               case 1:
                  text_x = Math.max((int) cellRect.x,(int)(cellRect.x + cellRect.width/2.0 - text_width/2));
                  break;
               case 2:
                  text_x = Math.max((int) cellRect.x, (int)(cellRect.x+ cellRect.width - text_width - 2.0));
                  if (item.isEditDim())  text_x -= item.getArrowWidth();
                  if (item.isSortable()) text_x -= item.getSortWidth();
                  if ((item.exception != null) && (item.exception.has_right_arrow()))
                     text_x = Math.max((int) cellRect.x, text_x - line_height);
                  break;
               default:
                  text_x = (int) cellRect.x;
                  break;
            }
            /* Clip so that the line does not overflow the column border. */
            DiRectangle clip_rect = new DiRectangle(textRect.x, textRect.y, textRect.width, textRect.height);
            // The ellipsis is used only when the line is more than 2 px wider than textRect, wider
            // than "..." itself, and the wrap type is neither WRAP_WRAP nor WRAP_NOSPACE; the clip
            // then shrinks by the ellipsis width so the dots fit at the right edge.
            double ellipse_width = item.fontMetrics.stringWidth("...");
            boolean draw_ellipse = false;
            if (text_width > textRect.width + 2.0 &&
                text_width > ellipse_width &&
                item.wrap_type != Report_item.WRAP_WRAP &&
                item.wrap_type != Report_item.WRAP_NOSPACE) {
               draw_ellipse = true; 
               clip_rect.width -= ellipse_width;
            }

            // startClip hands back the previous clip, which endClip restores after the line is
            // drawn.
            Object old_clip = dc.startClip(clip_rect);
            dc.drawText(text_x,yPosition,thisString);
            dc.endClip(old_clip);
            if (draw_ellipse) dc.drawText(textRect.x + (textRect.width -ellipse_width),yPosition,"...");
            // When the font style has the 4 bit set, a line is drawn one pixel below the text's y
            // across its measured width.
            if ((item.font.getFontStyle() & 4) != 0) dc.drawLine(text_x, yPosition+1, text_x + text_width, yPosition+1);
         }
         dc.setColor(DiColor.BLACK);
         if (item.isEditDim()) drawBottomMarker(dc);
         if (item.isSortable()) drawSortIndicator(dc, report_data);
         // The style top line runs along the cell top; the style bottom line sits 3 px above the
         // cell bottom.
         drawBorderLine(dc, item.style.top_line,cellRect.x,cellRect.y,
		 cellRect.x+cellRect.width,cellRect.y);
         drawBorderLine(dc, item.style.bottom_line,cellRect.x,
		 cellRect.y+cellRect.height-3,
		 cellRect.x+cellRect.width,
		 cellRect.y+cellRect.height-3);
         // The arrow needs an exception that has one and a colour chosen from its goodness.
         if ((item.exception != null) && (item.exception.has_arrow()) && draw_color != null)
            drawArrow(dc, draw_color, goodness);
      }
      // Restore the default color.
      dc.setColor(DiColor.BLACK);
      // Runs for every non-graphic item, including those with empty text.
      drawBorders(dc, lines, line_height);
   }
      
   /** For text, an item may display more than one line.
    */
   private int countLines() {
      int lines;
    
      if (text == null) return 0;
      // Types 14, 13 and 27 at parent level 0, and types 25 and 26 with widgetLevel 0, count the
      // text's own newlines. All other items use lineCount for wrap types 1 and 3 and one line
      // otherwise.
      if ((item != null) && (item.type == Report_item.VALUE_PARENT_VALUE || item.type == Report_item.VALUE_PARENT_NAME
                       || item.type == Report_item.VALUE_PARENT_STRING) ) {
         if (item.parent_level > 0) 
            lines = (item.wrap_type == Report_item.WRAP_WRAP) || (item.wrap_type == Report_item.WRAP_NOSPACE) ? lineCount : 1;
         else
            lines = 1 + StringUtils.countMatches(text,"\n");
      }  
      else if ((item.type != Report_item.VALUE_WIDGET_NAME) && (item.type != Report_item.VALUE_WIDGET_VALUE) ) {
         lines = (item.wrap_type == Report_item.WRAP_WRAP) || (item.wrap_type == Report_item.WRAP_NOSPACE) ? lineCount : 1;
      }
      else if (item.widgetLevel != 0) 
         lines = (item.wrap_type == Report_item.WRAP_WRAP) || (item.wrap_type == Report_item.WRAP_NOSPACE) ? lineCount : 1;
      else
         lines = 1 + StringUtils.countMatches(text,"\n");
      return lines;
   }
     
   /**
    * Drawn at the cell's top right, 1 px below the top; nothing when the image is not loaded.
    */
   private void drawBottomMarker(DiCanvas dc) throws DiGraphicsException {
      if (Report_item.contextArrowImage == null) return;
      dc.drawImage(cellRect.x + cellRect.width - Report_item.contextArrowImage.getWidth(null), cellRect.y + 1, Report_item.contextArrowImage);
   }
	
   /**
    * The up or down arrow appears only when this item's column is the sole sort column; otherwise
    * the can-sort image is shown on screen only and skipped if not loaded.
    */
   private void drawSortIndicator(DiCanvas dc, Report_data report_data) throws DiGraphicsException {
      if (isSingleSortColumn(item, report_data)) {
         if (isSortAscending(item, report_data))
            dc.drawImage(cellRect.x + cellRect.width - Report_item.arrowUpImage.getWidth(null), cellRect.y + 1, Report_item.arrowUpImage);
         else dc.drawImage(cellRect.x + cellRect.width - Report_item.arrowDownImage.getWidth(null), cellRect.y + 1, Report_item.arrowDownImage);
      } else {
         if (Report_item.canSortImage == null) return;
         if (dc.isPrinting()) return;
         dc.drawImage(cellRect.x + cellRect.width - Report_item.canSortImage.getWidth(null), cellRect.y + 1, Report_item.canSortImage);
      }
   }
	
	/**
	 * draw_item calls this only when there is no exception or the exception does not colour the
	 * foreground, so the colour-number lookup runs only with no exception; otherwise 0 is
	 * converted. A null conversion falls back to the style colour.
	 */
	private DiColor getForegroundColor(Report_data report_data) {
		int colorNum = 0;
		if (item.exception == null || item.exception.do_foreground()) {
			colorNum = report_data.getWcolColorNum(item, rowIndex, xtabCol);
		}
		DiColor c = Report_exception.makeColorFromWcolColorNum(colorNum);
		if (c == null)
			c = item.style.style_color;

		return c;
	}

	/**
	 * Goodness 1 draws an up arrow, -1 a down arrow, anything else the exception's neutral type;
	 * REPEX_NONE draws nothing.
	 */
	private void drawArrow(DiCanvas dc, DiColor draw_color, int goodness) throws DiGraphicsException {
		int arrow_type;
		double arrow_x;
		double arrow_y;
		double arrow_size;

		switch (goodness) {
			case 1: /* GOOD */
				arrow_type = Report_exception.REPEX_UP;
				break;
			case -1: /* BAD */
				arrow_type = Report_exception.REPEX_DOWN;
				break;
			default: /* NEUTRAL */
				arrow_type = item.exception.get_neutral_arrow_type();
		}
		if (arrow_type == Report_exception.REPEX_NONE)
			return;
		// The size is the cell height less 4, made even below: height 21 gives 17, then 16.
		arrow_size = (cellRect.y + cellRect.height - 2) - (cellRect.y + 2);
		arrow_y = cellRect.y + 2;
		// Vertical justification 1 centres the arrow in textRect and 2 puts it 2 px above the
		// bottom; otherwise it stays 2 px below the cell top.
		switch (item.style.v_justification) {
			case 1:
				arrow_y = textRect.y + (textRect.height / 2.0 - arrow_size / 2.0);
				break;
			case 2:
				arrow_y = textRect.y + textRect.height - 2 - arrow_size;
				break;
		}
		/* Make arrow size even. */
	 	if ( (arrow_size % 2) != 0 ) arrow_size--;
	 	// A right arrow sits 2 px inside textRect's right edge, otherwise 2 px inside its left
	 	// edge.
	 	if (item.exception.has_right_arrow()) {
			 arrow_x = textRect.x + textRect.width - 2 - arrow_size;
		 } else {
			 arrow_x = textRect.x + 2;
		 }
		 DiRectangle destRect = new DiRectangle();
		 destRect.x = arrow_x;
		 destRect.width = arrow_size;
		 destRect.y = arrow_y;
		 destRect.height = arrow_size;
		 // Circle style fills an oval; arrow style uses the seven-point outline and any other
		 // style a triangle or diamond. A black outline is added when the exception asks for a
		 // border, and the caller's colour is restored afterwards.
		 if(item.exception.GetArrowStyle() == Report_exception.REPEX_STYLE_CIRCLE) {
		    DiColor old_color = dc.getColor();
		    dc.setColor(draw_color);
		    dc.drawFilledOval(destRect);
		    if(item.exception.DrawBorder()) {
                        dc.setColor(DiColor.BLACK);
			dc.drawOval(destRect);
		    }
		    dc.setColor(old_color);
		 } else {
		    double xy_points[][];
		    if (item.exception.GetArrowStyle() == Report_exception.REPEX_STYLE_ARROW) xy_points = arrowPolygon(destRect, arrow_type);
		    else xy_points = arrowTriangle(destRect,arrow_type);
		    DiColor old_color = dc.getColor();
                    dc.setColor(draw_color);
		    dc.drawFilledPolygon(xy_points[0],xy_points[1]);
		    if(item.exception.DrawBorder()) {
                        dc.setColor(DiColor.BLACK);
                        dc.drawPolygon(xy_points[0],xy_points[1]);
		    }
		    dc.setColor(old_color);
                }
	}
	 	
		/**
		 * Returns the polygon as [x values, y values]. Up and down arrows have a shaft inset
		 * floor(height / 5) from each side and a head over half the height; 16x16 at the origin
		 * pointing up gives (3,16),(3,8),(0,8),(8,0),(16,8),(13,8),(13,16).
		 */
		private double[][] arrowPolygon(DiRectangle ar,int arrow_type) {
			int ii = 0;
			double xy_points[][] = new double[2][];

			double left = ar.x;
			double right = ar.x + ar.width;
			double top = ar.y;
			double bottom = ar.y + ar.height;
			double height = ar.height;
			double width = ar.width;
			switch (arrow_type) {
			case Report_exception.REPEX_UP: /* up */
				ii = 0;
				xy_points[0] = new double[7];
				xy_points[1] = new double[7];
				xy_points[0][ii] = left + Math.floor(height / 5.0);
				xy_points[1][ii++] = bottom;
				xy_points[0][ii] = left + Math.floor(height / 5.0);
				xy_points[1][ii++] = bottom - height / 2.0;
				xy_points[0][ii] = left;
				xy_points[1][ii++] = bottom - height / 2.0;
				xy_points[0][ii] = left + width / 2.0;
				xy_points[1][ii++] = bottom - height;
				xy_points[0][ii] = right;
				xy_points[1][ii++] = bottom - height / 2.0;
				xy_points[0][ii] = right - Math.floor(height / 5.0);
				xy_points[1][ii++] = bottom - height / 2.0;
				xy_points[0][ii] = right - Math.floor(height / 5.0);
				xy_points[1][ii++] = bottom;
				break;
			case Report_exception.REPEX_DOWN: /* down */
				ii = 0;
				xy_points[0] = new double[7];
				xy_points[1] = new double[7];
				xy_points[0][ii] = left + Math.floor(height / 5.0);
				xy_points[1][ii++] = top;
				xy_points[0][ii] = left + Math.floor(height / 5.0);
				xy_points[1][ii++] = top + height / 2.0;
				xy_points[0][ii] = left;
				xy_points[1][ii++] = top + height / 2.0;
				xy_points[0][ii] = left + width / 2.0;
				xy_points[1][ii++] = top + height;
				xy_points[0][ii] = right;
				xy_points[1][ii++] = top + height / 2.0;
				xy_points[0][ii] = right - Math.floor(height / 5.0);
				xy_points[1][ii++] = top + height / 2.0;
				xy_points[0][ii] = right - Math.floor(height / 5.0);
				xy_points[1][ii++] = top;
				break;
			// Ten points, a head at each side 3/8 of the width long; 16x16 at the origin gives
			// (0,8),(6,1),(6,5),(10,5),(10,1),(16,8),(10,15),(10,11),(6,11),(6,15).
			case Report_exception.REPEX_SIDE: /* double-headed horizontal */
				ii = 0;
				xy_points[0] = new double[10];
				xy_points[1] = new double[10];
				xy_points[0][ii] = left;
				xy_points[1][ii++] = bottom - height / 2.0;
				xy_points[0][ii] = left + Math.floor(width / 8.0) * 3;
				xy_points[1][ii++] = top + Math.floor(height / 10.0);
				xy_points[0][ii] = left + Math.floor(width / 8.0) * 3;
				xy_points[1][ii++] = top + Math.floor(height / 10.0) * 5;
				xy_points[0][ii] = right - Math.floor(width / 8.0) * 3;
				xy_points[1][ii++] = top + Math.floor(height / 10.0) * 5;
				xy_points[0][ii] = right - Math.floor(width / 8.0) * 3;
				xy_points[1][ii++] = top + Math.floor(height / 10.0);
				xy_points[0][ii] = right;
				xy_points[1][ii++] = bottom - height / 2.0;
				xy_points[0][ii] = right - Math.floor(width / 8.0) * 3;
				xy_points[1][ii++] = bottom - Math.floor(height / 10.0);
				xy_points[0][ii] = right - Math.floor(width / 8.0) * 3;
				xy_points[1][ii++] = bottom - Math.floor(height / 10.0) * 5;
				xy_points[0][ii] = left + Math.floor(width / 8.0) * 3;
				xy_points[1][ii++] = bottom - Math.floor(height / 10.0) * 5;
				xy_points[0][ii] = left + Math.floor(width / 8.0) * 3;
				xy_points[1][ii++] = bottom - Math.floor(height / 10.0);
				break;
			}
			return xy_points;
		}

		/**
		 * Same [x values, y values] layout; up and down are full-box triangles with the apex at
		 * the centre of the far edge.
		 */
		private double[][] arrowTriangle(DiRectangle ar,int arrow_type) {
			int ii = 0;
			double[][] xy_points =  new double[2][];

			double left = (ar.x);
			double right = (ar.x + ar.width);
			double top = (ar.y);
			double bottom = (ar.y + ar.height);
			double height = (ar.height);
			double width = (ar.width);

			switch (arrow_type) {
			case Report_exception.REPEX_UP: /* up */
				xy_points[0] = new double[3];
				xy_points[1] = new double[3];
				ii = 0;
				xy_points[0][ii] = left;
				xy_points[1][ii++] = bottom;
				xy_points[0][ii] = left + Math.floor(width / 2.0);
				xy_points[1][ii++] = top;
				xy_points[0][ii] = right;
				xy_points[1][ii++] = bottom;
				break;
			case Report_exception.REPEX_DOWN: /* down */
				xy_points[0] = new double[3];
				xy_points[1] = new double[3];
				ii = 0;
				xy_points[0][ii] = left;
				xy_points[1][ii++] = top;
				xy_points[0][ii] = left + Math.floor(width / 2.0);
				xy_points[1][ii++] = bottom;
				xy_points[0][ii] = right;
				xy_points[1][ii++] = top;
				break;
			// Diamond with its top and bottom points inset floor(height / 5); 16x16 at the origin
			// gives (0,8),(8,3),(16,8),(8,13).
			case Report_exception.REPEX_SIDE: /* diamond */
				xy_points[0] = new double[4];
				xy_points[1] = new double[4];
				ii = 0;
				double triangle_step = Math.floor(height / 5.0);
				xy_points[0][ii] = left;
				xy_points[1][ii++] = top + Math.floor(height / 2.0);
				xy_points[0][ii] = left + Math.floor(width / 2.0);
				xy_points[1][ii++] = top + triangle_step;
				xy_points[0][ii] = right;
				xy_points[1][ii++] = top + Math.floor(height / 2.0);
				xy_points[0][ii] = left + Math.floor(width / 2.0);
				xy_points[1][ii++] = bottom - triangle_step;
				break;
			}

			return xy_points;
		}
		
		/**
		 * Left and right x come from borderRect; the side lines and the row lines span the full
		 * textRect height.
		 */
		private void drawBorders(DiCanvas dc, int lines, int line_height) {
			double cell_top, cell_bottom;
			double left = borderRect.x;
			double right = borderRect.x + borderRect.width;

			// For centred or bottom text, the top and bottom borders hug the text block; otherwise
			// they follow the cell. Example: centred, textRect y 100, height 40, 2 lines of 12
			// gives top 108 and bottom 132; with 0 lines both meet at 120.
			switch (item.style.v_justification) {
			case 1:
				cell_top = (textRect.y + (textRect.height / 2.0 - lines * line_height / 2));
				cell_bottom = cell_top + lines * line_height;
				break;
			case 2:
				cell_top = textRect.y + textRect.height - lines * line_height;
				cell_bottom = cell_top + lines * line_height;
				break;
			default:
				cell_top = cellRect.y;
				cell_bottom = cellRect.y + cellRect.height;
			}
			double row_top = textRect.y;
			double row_bottom = textRect.y + textRect.height;

			drawBorderLine(dc,item.border_left, left, row_top, left, row_bottom);
			drawBorderLine(dc,item.border_top, left, cell_top, right, cell_top);
			drawBorderLine(dc,item.border_bottom, left, cell_bottom, right, cell_bottom);
			drawBorderLine(dc,item.border_right, right	, row_top, right, row_bottom);

			drawBorderLine(dc,item.border_row_top, left, row_top, right, row_top);
			drawBorderLine(dc, item.border_row_bottom, left, row_bottom, right, row_bottom);
	}

	private void drawBorderLine(DiCanvas dc, int style, double x1, double y1, double x2, double y2) {
		try {
			switch (style) {
				case 0:
					return;
				case 5:
					dc.drawLine(x1, y1 + 2, x2, y2 + 2);
					break;
			}
			dc.drawLine(x1, y1, x2, y2);
		} catch (DiGraphicsException e) {
			e.printStackTrace();
		}
	}
	    
	/**
	 * Stick the text into the appropriate place in the text buffer.
	 *
	 * @param	report_data	used here for the page size for bounds checking.
	 * @param 	buf	the text buffer to fill with this item's text
	 */
void drawToTextBuffer(Report_data report_data, byte[][] buf) {
	// buf is indexed [row][column] and cellRect is read in character cells, one row per line.
	if (text == null) return;
	int text_length = text.length();
	if (text_length == 0) return;
	int lines;
	if (item.type == Report_item.VALUE_PARENT_VALUE ||
	    item.type == Report_item.VALUE_PARENT_NAME ||
	    item.type == Report_item.VALUE_PARENT_STRING) {
            // Counts newlines plus one: "a\nb\nc" gives 3 lines.
            if (item.parent_level == 0) {
               lines = 1;
               for (int i = 0; i < text_length; i++) {
                  i = text.indexOf('\n', i);
                  if (i < 0) break;
                  lines++;
               }
            }
            else lines = (item.wrap_type == Report_item.WRAP_WRAP) || (item.wrap_type == Report_item.WRAP_NOSPACE) ? lineCount : 1;
        }
        else lines = (item.wrap_type == Report_item.WRAP_WRAP) || (item.wrap_type == Report_item.WRAP_NOSPACE) ? lineCount: 1;
	int j = 0;
	int last_start = 0;						/* position on string being written */
	// Each pass takes the text up to the next newline, or to the end when none is left.
	for (int i = 0; i < lines; i++) {
		last_start = j;
		j = text.indexOf('\n',last_start);
		if (j < 0) j = text_length;		/* end of last line */
	
		int x_start = 0;
		int y_row = (int)(cellRect.y+ i);
		// Width is in characters: centred lines start half the spare width in and never left of
		// the cell, right-justified lines end at the cell's right edge.
		switch (item.style.justification) {
		   default:
		   case 0:		
                      x_start = (int) cellRect.x;
		      break;
		   case 1:
                     x_start = (int) (cellRect.x + cellRect.width/2.0 - (j - last_start)/2);
                     if (x_start < cellRect.x) x_start = (int) cellRect.x; 
		      break;
		   case 2: 
                      x_start = (int)(cellRect.x + cellRect.width - (j - last_start));
		      break;
		}
		/* test for page bounds on the fly */
		if (y_row < 0 || y_row >= report_data.pageSize.height) return;
		if (x_start < 0 || x_start >= report_data.pageSize.width) return;
		if ((x_start + (j - last_start)) < 0 || x_start >= report_data.pageSize.width) return;
		byte[] cur_line = buf[y_row];		
		int chars_to_copy; 
		// A line is cut to width + 1 characters unless the wrap type is WRAP_PAGE, and always to
		// end one column before the page edge.
		if ((j - last_start) < cellRect.width + 1)
                   chars_to_copy = j - last_start;
		else if (item.wrap_type == Report_item.WRAP_PAGE) chars_to_copy = j - last_start;
                else chars_to_copy = (int)(cellRect.width + 1);
		if (x_start + chars_to_copy >= report_data.pageSize.width)
                   chars_to_copy = (int)(report_data.pageSize.width - x_start - 1);
                // Each character is copied as its low byte only.
                text.getBytes(last_start, last_start + chars_to_copy, cur_line, x_start);
		/* mark truncated lines with dots */
		if (chars_to_copy < (j - last_start)) {
                   // Truncated lines get dots in the last three cell columns. Example: width 5,
                   // "abcdefghij" at x 0 copies "abcdef", then dots at columns 5, 4 and 3, giving
                   // "abc...".
                   for (int k = 0; k < 3; k++) {
                      if (!(x_start + cellRect.width - k < 0 || x_start + cellRect.width - k >= report_data.pageSize.width))
                         cur_line[x_start + (int) cellRect.width - k] = '.';
                   }
                }
		// Moves past the newline and any newlines straight after it, so blank lines are not
		// written.
		for (j++; j < text_length; j++) 
                   if (text.charAt(j) != '\n')  break;
        }
}

/**
 * The image is drawn at the cell's top-left corner; a missing graphic or image draws nothing, and
 * drawing errors are ignored.
 */
private void drawImageCell(DiCanvas dc, Report_data report_data,int rowno, int xcol) {
	if (item.graphic == null) return;
	Image i = item.graphic.get_image(report_data, item, rowIndex, rowno, xcol);
	if (i == null) return;
	try {
	   dc.drawImage(cellRect.x, cellRect.y, i);
	} catch (DiGraphicsException e) {
	}
}
	
/**  This method checks to see if the current item goes to an imap layer.
 *   If so, the hyperlink/data information is written out to the imap.
 */
private void attachReporterLinks(ReporterMap r, DiRectangle r2,
				 Report_data report_data, Report_item it) {
	// Dimension values get a rectangle carrying the text and, when the item's column is one of the
	// v dimensions, the display strings of every v dimension in this row; dimension and summary
	// names carry the column name. Other types add nothing, and colset errors leave the map as it
	// is.
	ReporterMap.Item link = null;
	if (r == null) return;
	try {															 
		String theRow [];
		colset cs = report_data.colset;
		if (it.type == Report_item.VALUE_DIM_VALUE) { 
			if (link == null) link = r.newRectangle(r2.x,r2.y,r2.width,r2.height);
			int num_flex_cols = cs.get_num_v_dims();
			link.getLink().setText(text);
			if (it.get_col_num() < num_flex_cols) {
				theRow = new String[num_flex_cols];
				for (int ii = 0; ii < num_flex_cols; ii++) {
					Object cell = cs.column_data_indirected(ii, rowIndex);
					theRow[ii] = cs.display_data(cs.get_envp(), cell, ii, null);
				}
				link.getLink().setRow(theRow);
				link.getLink().setRowData(r, cs, rowIndex);
			}
		}
		else if (it.type == Report_item.VALUE_DIM_NAME) {
			if (link == null) link = r.newRectangle(r2.x,r2.y,r2.width,r2.height);
			link.getLink().setDimension(cs.col_name(cs.get_envp(), cs.find_col_indirected(it.get_colid_from_item(report_data)) ,0));
		}
		else if (it.type == Report_item.VALUE_SUM_NAME) {
			if (link == null) link = r.newRectangle(r2.x,r2.y,r2.width,r2.height);
			link.getLink().setSummary(cs.col_name(cs.get_envp(),cs.find_col_indirected(it.get_colid_from_item(report_data)),0));
		}
	} catch (errobj_exception e) {}
}
		
/**  This method checks to see if the current item goes to an imap layer.
 *   If so, the hyperlink/data information is written out to the imap.
 *
 */
private void attachDisplayLinks(DisplayMap r, DiRectangle r2,
				   Report_data report_data, Report_item it) {
	// Each branch creates at most one rectangle and later steps reuse it, so a cell gets a single
	// map item holding text, drill, sort and hyperlink data together.
	DisplayMap.MapItem link = null;
	if (r == null) return;
	try {
		colset cs = report_data.colset;
		if (cs != null) {
			if (it.type == Report_item.VALUE_DIM_VALUE) { 
				if (link == null) link = r.newRectangle(r2.x,r2.y,r2.width,r2.height);
				// Drill values are the display strings of all v dimensions in this row, with the
				// depth from get_item_depth.
				int num_flex_cols = cs.get_num_v_dims();
				link.setText(text);
				if (it.get_col_num() < num_flex_cols) {
					String[] theRow = new String[num_flex_cols];
					for (int ii = 0; ii < num_flex_cols; ii++) {
						Object cell = cs.column_data_indirected(ii, rowIndex);
						theRow[ii] = cs.display_data(cs.get_envp(), cell, ii, null);
					}
					link.setDiveValues(theRow);
					link.setDiveDepth(get_item_depth(report_data));						
				}
				link.setRowCol(cs,rowIndex,-3);				
			} else if ((it.type == Report_item.VALUE_SUM_NAME) 
                          || (it.type == Report_item.VALUE_DIM_NAME) 
                          || (it.type == Report_item.VALUE_INFO_NAME)) {
				if (link == null) link = r.newRectangle(r2.x,r2.y,r2.width,r2.height);
				int ccno = cs.find_col_indirected(it.get_colid_from_item(report_data));
				link.setRowCol(cs,-3,ccno);
				// The order starts at -1; dimension names get 1 when any sort column exists or the
				// column index is above 0; a column found among the sort columns gets its sort
				// direction negated, so direction 1 gives -1.
				int order = -1;
				if (it.type == Report_item.VALUE_DIM_NAME && (cs.get_num_sort_cols() > 0 || ccno > 0)) order = 1;
				for (int ii = 0; ii < cs.get_num_sort_cols(); ii++) {
					if (cs.find_col_indirected(cs.get_sort_col(ii).get_colid()) == ccno) {
						order = -1 * cs.get_sort_dir(ii);
						break;
					}
				}
				link.setSort(ccno,order);           
			} else if ((it.type == Report_item.VALUE_TEXT) && ((it.flags & 0x20000) != 0) && ((it.flags & 0x100) == 0)) {
				if (link == null) link = r.newRectangle(r2.x,r2.y,r2.width,r2.height);
				int num_flex_cols = cs.get_num_v_dims();
				link.setText(text);
				link.setRowCol(cs,-2,-3);
				if (it.get_col_num() < num_flex_cols) {
					String[] theRow = new String[num_flex_cols];
					for (int ii = 0; ii < num_flex_cols; ii++)
						theRow[ii] = (cs.column_string_indirected(cs.get_envp(),ii, rowIndex, null));
					link.setDiveValues(theRow); 
				}     
			} else if ((it.type == Report_item.VALUE_TEXT) && (it.breaklevel == Report_item.BREAK_PAGE)
                                && (it.positional_col >= 0) ) {
				int single_col = report_data.col_to_single_cs_col(it.positional_col);
				if (single_col >= 0) {
					link = r.newRectangle(r2.x, r2.y, r2.width, r2.height);
					link.setRowCol(cs, -3,single_col);
				}
			}
			// Example: if every item at this positional column maps to colset column 4, a sort
			// link on 4 is added; items mapping to 4 and 5 set col_num to -2 and no sort link is
			// made.
			if (it.type == Report_item.VALUE_TEXT) {
				/** Sort on the column shared by all items at the same positional col.
				 *  Quit if they use multiple columns.
				 */
				int col_num = -1;
				Report_item other;
				for (int ii = 0; ii < report_data.items.size(); ii++) {
					other = report_data.items.get(ii);
					if (other.positional_col != this.item.positional_col) continue;
					int colid = other.get_colid_from_item(report_data);
					if (colid == -1) continue;
					int testno = cs.find_col_indirected(colid);
					if (testno == -1) continue;
					if (col_num == -1) {
						col_num = testno;
						continue;
					}
					if (testno != col_num) {
						col_num = -2;
						break;
					}
				}
				if (col_num > -1) {
					int order = -1;
					if (cs.get_num_sort_cols() > 0 || col_num > 0) order = 1;
					for (int ii = 0; ii < cs.get_num_sort_cols(); ii++) {
						if (cs.find_col_indirected(cs.get_sort_col(ii).get_colid()) == col_num) {
							order = -1 * cs.get_sort_dir(ii);
							break;
						}
					}
					if (link == null) link = r.newRectangle(r2.x,r2.y,r2.width,r2.height);           
					link.setSort(col_num,order);           
				}
			}
		}
					
		// Hyperlinks need visible text; the drill and sort data above are recorded even without
		// it.
		if (text == null || text.length() == 0) return;
		switch (it.link_type) {
		// A column link needs a positive link_colid; the URL is that column's string in this row.
		// A missing column throws Error, which the errobj_exception handler does not catch, so it
		// leaves draw_item.
		case Report_item.REP_LINK_COL:
			if (it.link_colid <= 0) break;
			if (link == null) link = r.newRectangle(r2.x,r2.y,r2.width,r2.height);
			link.setText(text);
			int col_no = cs.find_col(it.link_colid);
			if (col_no < 0) throw new Error("Cannot find link column");
			String temp_field = cs.column_string_indirected(report_data.env,col_no,rowIndex,null);
			link.setWebLink(temp_field);
			break;
		case Report_item.REP_LINK_COMMAND:
			if ((it.link_string == null) || (it.link_string.length() == 0)) break;
			// Cell info stays null when the item has no positional column or the lookup fails; the
			// expansion then runs without it.
			palinfo cell_info = null;
			if (it.positional_col >= 0) 
				try {
					cell_info = cspal.get_cell_info(report_data.colset, it.positional_col, rowIndex);
				} catch (errobj_exception e) {}
			String link_str = cspal.expand_cell_text_from_item(report_data.colset,
					    cell_info, it.link_string, text);
			if (link_str != null && link_str.length() != 0) {
				if (link_str.toLowerCase().startsWith("http://") || link_str.toLowerCase().startsWith("ftp://") || link_str.toLowerCase().startsWith("https://")) {
					if (link == null) link = r.newRectangle(r2.x,r2.y,r2.width,r2.height);
					link.setWebLink(link_str);
					link.setText(text);
				} else if (link_str.toLowerCase().endsWith(".mrk")) {
					if (link == null) link = r.newRectangle(r2.x,r2.y,r2.width,r2.height);
					link.setDivelineFileLink(link_str);
					link.setText(text);
				}
			}
			break;
		case Report_item.REP_LINK_REF:
			if (it.link_string == null || it.link_string.length() == 0) break;
			/* get the info for the cell with the text whose hyperlink is mapped */
			cell_info = null;
			if (it.positional_col >= 0) 
				try {
					cell_info = cspal.get_cell_info(report_data.colset, it.positional_col, rowIndex);
				} catch (errobj_exception e) {}
			link_str = cspal.expand_cell_text_from_item(report_data.colset,cell_info,
					    it.link_string, text);
			// Any non-empty expansion becomes a window reference link, with no check of its form.
			if (link_str == null || link_str.length() == 0) break;
					
			if (link == null) link = r.newRectangle(r2.x,r2.y,r2.width,r2.height);
			link.setWindowReferenceLink(link_str);
			link.setText(text);
		}
			
	} catch (errobj_exception e) {}
}

   public void set_selected(boolean b) {
      selected = b;
   }
      
   public boolean selected() {
      return selected;
   }
      
   public Report_item ip() {
      return item;
   }
      
   public int xtab_colnum() {
      return xtabCol;
   }
      
   public int row() {
      return rowIndex;
   }
      
   /**
    * Fill the item's background with its exception, background or selection color.
    */
   public void draw_item_shading(DiCanvas dc, Report_data report_data) throws DiGraphicsException {
      // Colour order: the exception background colour over rowRect, then the item's background
      // colour over its row or cell, then the selection fill.
      DiColor cur_color = null;
      Report_item item = this.item;
      DiRectangle cur_rect = null;
       
      Report_exception ex = item.exception;
       
      if (ex != null && ex.do_background()) {
         int goodness = ex.get_goodness(report_data,this);
         cur_color = ex.get_color(goodness);		   
      }
      if (ex != null && cur_color != null) {
         cur_rect = rowRect;
      }
      else if (item.bk_color != null
                && !item.bk_color.equals(report_data.backgroundColor != null ? report_data.backgroundColor : DiColor.WHITE)
                 && (!item.skip_rows || (rowIndex % 2 != 0))) {
         cur_color = item.bk_color;
         if (item.bk_row_bool) cur_rect = rowRect;
         else cur_rect = cellRect;
      }
      // Selected or hidden items on screen always fill rowRect, with the chosen colour inverted or
      // black when none was chosen.
      if (!dc.isPrinting()
           && report_data.canvasParams.getDrawSelection()
            && (selected || item.hiddenFlag))   {
         /* draw selected items inverted */
         if (cur_color == null) cur_color = DiColor.BLACK;
         else cur_color = cur_color.invert();
         dc.setColor(cur_color);
         dc.drawFilledRectangle(rowRect);
      } else if (cur_color != null && cur_rect != null) {
         /* draw item with its color */
         dc.setColor(cur_color);
         dc.drawFilledRectangle(cur_rect);
      }
   }
	
   /**
    * Get the text to be displayed by this item.
    */
   public String get_text() {
      // After wrap_dip the text may hold inserted newlines.
      return text;
   }

   /**
    * Returns the row number.
    */
   public int get_row() {
      return rowIndex;
   }

   /** Return true if the column passed is the only column being sorted.
    */
   private boolean isSingleSortColumn(Report_item item, Report_data report_data) {
      // True only when exactly one sort column exists and it has this item's column id.
      if (report_data.colset.get_num_sort_cols() == 1
            && report_data.colset.get_sort_col(0).get_colid() == item.get_colid_from_item(report_data))
         return true;
      else return false;
   }
       
   private boolean isSortAscending(Report_item item, Report_data report_data) {
      // Called only after isSingleSortColumn, so sort column 0 is this item's column; direction 1
      // counts as ascending.
      if (report_data.colset.get_sort_dir(0) == 1)
         return true;
      else return false;
   }
    
   /**
    *  Return the item's depth: its breaklevel (plus 1 unless the position is
    *  1 or 3), but no more than one past the highest column number of the
    *  type 1 items.
    *
    *	@return		the depth
    */
   public int get_item_depth(Report_data report_data) {
      int col_num;
      int max_flex_col = 0;
      
      // Example: breaklevel 2 at position 2 gives 3; if the highest dimension-value column number
      // is 1 the result is min(3, 2) = 2. With no dimension-value items the depth is capped at 1.
      if (item.position == 1 || item.position == 3) col_num = item.breaklevel;
      else col_num = item.breaklevel + 1;
      
      for (int ii = 0; ii < report_data.items.size(); ii++) {
         Report_item it = report_data.items.get(ii);
         if (it.type == Report_item.VALUE_DIM_VALUE) max_flex_col = Math.max(max_flex_col, it.get_col_num());
      }
      return Math.min(col_num,max_flex_col + 1);
   }
}
