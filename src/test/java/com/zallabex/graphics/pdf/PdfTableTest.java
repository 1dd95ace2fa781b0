/*
 * Draws through PdfCanvas with compression off, so the written PDF can be read as text and
 * checked. The main test draws a three-row, two-column table with one Chinese cell and then walks
 * the cross-reference table. The other two tests use drawn, which runs one drawing call on a fresh
 * one-page canvas. They check how one coordinate and one image stream are written.
 */
package com.zallabex.graphics.pdf;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontManager;
import com.zallabex.libutil.PrintCfg;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class PdfTableTest {

    /**
     * A two-column table drawn on a PdfCanvas, as the renderers draw theirs, gives a PDF whose
     * cross-reference table points at every object and whose page holds the cell texts, the
     * Chinese one through the STSong-Light font and the UniGB-UCS2-H CMap.
     */
    @Test
    void tableWrittenToPdfOpensAndHoldsItsText() throws Exception {
        DiFontManager.standardSetup();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PdfCanvas canvas = new PdfCanvas(out, new PrintCfg());
        canvas.setCompression(false);
        canvas.newPage();
        canvas.setColor(DiColor.BLACK);
        canvas.setFont(new DiFont("Helvetica", 0, 10.0));
        String[][] cells = {{"Region", "Sales"}, {"East", "1,250"}, {"\u5408\u8ba1", "1,250"}};
        for (int r = 0; r < cells.length; r++) {
            // Each row sits 20 units below the last: rules at y 50, 70 and 90, and each row's text
            // 15 units further than its rule.
            canvas.drawLine(50, 50 + 20 * r, 250, 50 + 20 * r);
            for (int c = 0; c < 2; c++)
                canvas.drawText(55 + 100 * c, 65 + 20 * r, cells[r][c]);
        }
        canvas.close();

        // ISO-8859-1 maps each byte to exactly one char, so string indexes equal the byte offsets
        // the PDF records.
        String pdf = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.trim().endsWith("%%EOF"));
        Matcher sx = Pattern.compile("startxref\\s+(\\d+)\\s+%%EOF\\s*$").matcher(pdf);
        assertTrue(sx.find());
        int xref = Integer.parseInt(sx.group(1));
        // The number after startxref must be the exact byte offset of the xref keyword.
        assertTrue(pdf.startsWith("xref", xref));
        // Only the text between xref and trailer is searched. Each match is an in-use entry: a
        // ten-digit offset, a five-digit generation and n.
        Matcher entry = Pattern.compile("(\\d{10}) (\\d{5}) n").matcher(pdf.substring(xref, pdf.indexOf("trailer", xref)));
        int objects = 0;
        while (entry.find()) {
            int offset = Integer.parseInt(entry.group(1));
            // Each entry must land on an "N G obj" header, so an offset that is even one byte off
            // fails here.
            assertTrue(pdf.substring(offset).matches("(?s)\\d+ \\d+ obj.*"), "object at " + offset);
            objects++;
        }
        assertTrue(objects > 3);

        for (String text : new String[] {"(Region) Tj", "(Sales) Tj", "(East) Tj", "(1,250) Tj"})
            assertTrue(pdf.contains(text), text);
        assertTrue(pdf.contains("/BaseFont /Helvetica"));
        assertTrue(pdf.contains("/BaseFont /STSong-Light-UniGB-UCS2-H"));
    }

    /** A rule at a computed x that is zero but for rounding is written at 0, not at 5.551115. */
    @Test
    void nearZeroCoordinateIsWrittenAsZero() throws Exception {
        String pdf = drawn(canvas -> canvas.drawLine(0.1 + 0.2 - 0.3, 50, 250, 50));
        // In doubles, 0.1 + 0.2 - 0.3 leaves about 5.55e-17 rather than 0, yet the line is
        // expected at x 0. The y of 50 is written as 742, counted from the other page edge.
        assertTrue(pdf.contains(" 0 742 m 250 742 l S "), pdf);
    }

    /** A 1 by 1 image's three RGB bytes are written as four ASCII85 characters, not five. */
    @Test
    void imageOfThreeBytesKeepsItsLength() throws Exception {
        String pdf = drawn(canvas -> canvas.drawImage(10, 10, 20, 20, 1, 1, new int[] {0xff102030}));
        // Three bytes form one partial ASCII85 group of four characters. With the two-character
        // end marker, the stream length is 6.
        assertTrue(pdf.contains("/Length 6 >> stream\n&0NY~>endstream"), pdf);
    }

    /**
     * A separate interface lets a drawing lambda throw checked exceptions, which Consumer would
     * not allow.
     */
    private interface Drawing {
        void draw(PdfCanvas canvas) throws Exception;
    }

    /**
     * Returns the whole output of a fresh canvas with one page, on which only the given drawing
     * ran.
     */
    private static String drawn(Drawing drawing) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PdfCanvas canvas = new PdfCanvas(out, new PrintCfg());
        canvas.setCompression(false);
        canvas.newPage();
        drawing.draw(canvas);
        canvas.close();
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
