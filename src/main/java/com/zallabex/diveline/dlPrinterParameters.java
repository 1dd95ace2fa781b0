/*
 * Holds print job settings: copies, orientation, media size, printer name, page ranges and canvas
 * settings. The nested PageIndex and PageRange types parse page text such as "3b" or "2-5" into
 * zero-based page numbers with optional letters, and test whether a page falls within a range.
 */
package com.zallabex.diveline;

import com.zallabex.display.CanvasParameters;

import java.awt.print.PageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

public class dlPrinterParameters {

    /**
     * A page position: a zero-based pageNumber plus a pageLetter, where 0 is 'a', 1 is 'b' and so
     * on, and -1 means no letter.
     */
    public static class PageIndex {
        int pageNumber;
        int pageLetter;

        public PageIndex(int pn, int pl) {
            pageNumber = pn;
            pageLetter = pl;
        }

        public PageIndex(int pn) {
            pageNumber = pn;
            pageLetter = -1;
        }

        /**
         * Parses the number with the locale's integer format, so "3b" gives pageNumber 2 and
         * pageLetter 1, and "12" gives 11 and -1; text without a leading number throws
         * ParseException at offset 0.
         */
        public PageIndex(String ord) throws ParseException {
            NumberFormat nf = NumberFormat.getIntegerInstance();
            ParsePosition pos = new ParsePosition(0);
            Number n = nf.parse(ord, pos);
            if (pos.getIndex() == 0)
                throw new ParseException("Cannot parse page index '" + ord + "'", 0);
            pageNumber = n.intValue() - 1;
            int i = pos.getIndex();
            while (i < ord.length() && Character.isWhitespace(ord.charAt(i)))
                i++;
            if (i >= ord.length())
                pageLetter = -1;
            else {
                // Only the first non-space character after the number is read; a letter of either
                // case is accepted, and anything else throws with that character's offset.
                char c = ord.charAt(i);
                if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))
                    pageLetter = Character.toLowerCase(c) - 'a';
                else
                    throw new ParseException("Cannot parse page index '" + ord + "'", i);
            }
        }

        /**
         * Orders by page number first; the letters decide only when both sides have one.
         */
        public int compareTo(PageIndex o) {
            if (pageNumber < o.pageNumber)
                return -1;
            if (pageNumber > o.pageNumber)
                return 1;
            // A missing letter matches any letter on the same page, so "3" compares equal to both
            // "3a" and "3b".
            if (pageLetter == -1 || o.pageLetter == -1)
                return 0;
            if (pageLetter < o.pageLetter)
                return -1;
            if (pageLetter > o.pageLetter)
                return 1;
            return 0;
        }

        @Override
        public int hashCode() {
            throw new RuntimeException("unimplemented");
        }

        @Override
        public boolean equals(Object o) {
            if ((o instanceof PageIndex) == false)
                return false;
            PageIndex pi = (PageIndex) o;
            return compareTo(pi) == 0;
        }

        @Override
        public String toString() {
            if (pageLetter == -1)
                return "" + (pageNumber + 1);
            else
                return "" + (pageNumber + 1) + (char) ('a' + pageLetter);
        }
    }

    /**
     * An inclusive span of PageIndex values; a null start or end leaves that side open.
     */
    public static class PageRange {
        PageIndex start;
        PageIndex end;

        public PageRange() {
        }

        public PageRange(PageIndex s) {
            start = s;
            end = s;
        }

        public PageRange(PageIndex s, PageIndex e) {
            start = s;
            end = e;
        }

        /**
         * Splits at the first hyphen: "2-5" covers pages 2 to 5, "-4" has no start, "7-" has no
         * end, and text without a hyphen makes start and end the same index.
         */
        public PageRange(String range) throws ParseException {
            int hyphen = range.indexOf('-');
            if (hyphen < 0)
                start = end = new PageIndex(range);

            else {
                String s1 = range.substring(0, hyphen).trim();
                String s2 = range.substring(hyphen + 1).trim();
                if (s1.length() > 0)
                    start = new PageIndex(s1);
                if (s2.length() > 0)
                    end = new PageIndex(s2);
            }
        }

        /**
         * With a letterless bound such as the range "3", pages 3a, 3b and so on are all inside,
         * because of the wildcard rule in compareTo.
         */
        public boolean contains(PageIndex pi) {
            return (start == null || pi.compareTo(start) >= 0)
                    && (end == null || pi.compareTo(end) <= 0);
        }

        /**
         * Writes a single index when both ends compare equal; otherwise writes start-end, leaving
         * the open side blank.
         */
        @Override
        public String toString() {
            if (start != null) {
                if (end != null) {
                    if (start.compareTo(end) == 0)
                        return start.toString();
                    return start + "-" + end;
                } else
                    return start + "-";
            }
            return "-" + end;
        }
    }

    CanvasParameters canvasParameters;
    int copies;
    MediaSize mediaSize;
    String printer;
    PageRange[] ranges;
    int orientation;
    private boolean blankOnWidgetFailure;

    /**
     * Defaults are one copy, portrait, no printer name, US Letter media and new canvas settings;
     * ranges stays null until setRanges is called.
     */
    public dlPrinterParameters() {
        copies = 1;
        orientation = PageFormat.PORTRAIT;
        printer = null;
        blankOnWidgetFailure = false;
        canvasParameters = new CanvasParameters();
        initDefaults();
    }

    private void initDefaults() {
        mediaSize = MediaSize.getMediaSizeForName(MediaSizeName.NA_LETTER);
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public int getCopies() {
        return copies;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Stores whatever MediaSize.getMediaSizeForName returns, which is null when no size is
     * registered for the name.
     */
    public void setMedia(MediaSizeName name) {
        this.mediaSize = MediaSize.getMediaSizeForName(name);
    }

    public void setMediaSize(MediaSize ms) {
        this.mediaSize = ms;
    }

    public MediaSize getMediaSize() {
        return this.mediaSize;
    }

    public void setRanges(PageRange[] ranges) {
        this.ranges = ranges;
    }

    public PageRange[] getRanges() {
        return ranges;
    }

    public void setPrinter(String printerName) {
        printer = printerName;
    }

    public String getPrinter() {
        return printer;
    }

    public CanvasParameters getCanvasParameters() {
        return canvasParameters;
    }

    public boolean getBlankOnWidgetFailure() {
        return blankOnWidgetFailure;
    }

    public void setBlankOnWidgetFailure(boolean blankOnWidgetFailure) {
        this.blankOnWidgetFailure = blankOnWidgetFailure;
    }
}
