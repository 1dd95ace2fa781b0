/*
 * Checks font and CMap classes generated from AFM, CJK and CMap data, and then FontGenerator
 * itself. Run on a two-glyph AFM file in a temporary folder, FontGenerator must write a class with
 * one width line per character code. Codes the file does not list must get zero. Run on a missing
 * file, it must write nothing.
 */
package meta;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.graphics.pdf.cjkfonts.CJKFontChooser;
import com.zallabex.graphics.pdf.cmaps.CMapChooser;
import com.zallabex.graphics.pdf.cmaps.PdfCMapData;
import com.zallabex.graphics.pdf.cmaps.WinAnsi;
import com.zallabex.graphics.pdf.fonts.FontChooser;
import com.zallabex.graphics.pdf.fonts.PdfFontData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GeneratorsTest {

    @TempDir
    Path dir;

    /** The classes committed from the served AFM and CJK files give the widths those files hold. */
    @Test
    void generatedFontClassesGiveTheServedWidths() {
        PdfFontData helvetica = FontChooser.choose("Helvetica");
        assertEquals(667, helvetica.getWidth('A'));   // Helvetica.afm: C 65 ; WX 667 ; N A
        assertEquals(278, helvetica.getWidth(' '));
        assertEquals(718, helvetica.getAscent());
        // The descent is checked as a positive number.
        assertEquals(207, helvetica.getDescent());
        assertEquals(600, FontChooser.choose("Courier-Bold").getWidth('m'));
        // STSong-Light.properties: W=1 207 2 270 ..., CID 1 is the space
        int[] w = CJKFontChooser.choose("STSong-Light").getWidthData();
        // The first three ints hold CID 1 twice and then its width 207.
        assertArrayEquals(new int[] {1, 1, 207}, new int[] {w[0], w[1], w[2]});
    }

    /** FontGenerator turns an AFM file into a width table indexed by character code. */
    @Test
    void fontGeneratorWritesTheWidthTableOfAnAfmFile() throws Exception {
        Path afm = dir.resolve("Test.afm");
        Files.write(afm, List.of("StartFontMetrics 4.1", "FontName Test-Sans", "FullName Test Sans",
                "Notice none", "FontBBox -10 -210 900 800", "Ascender 700", "Descender -200",
                "StartCharMetrics 2",
                "C 32 ; WX 250 ; N space ; B 0 0 0 0 ;",
                "C 65 ; WX 640 ; N A ; B 5 0 635 720 ;",
                "EndCharMetrics", "EndFontMetrics"));
        FontGenerator.main(new String[] {"-afm", afm.toString(), "-o", "TestSans", "-d", dir.toString()});

        List<String> src = Files.readAllLines(dir.resolve("TestSans.java"));
        // The table starts after the line holding only an opening brace, so code n is at open + 1
        // + n; 32 is the space and 65 is A.
        int open = src.indexOf("    {");
        assertEquals("        250, // space", src.get(open + 1 + 32));
        assertEquals("        640, // A", src.get(open + 1 + 65));
        // Code 66 is not in the AFM file, so its entry is 0 with no glyph name.
        assertEquals("        0,", src.get(open + 1 + 66));
        assertTrue(src.contains("public class TestSans extends PdfBaseFontData {"));
        // Descender -200 is written as descent 200, and maxAscent 800 is the FontBBox top, not the
        // Ascender 700.
        assertTrue(src.contains("        descent = 200;"));
        assertTrue(src.contains("        maxAscent = 800;"));
    }

    /** The WinAnsi class from CMapGenerator maps both ways, and the CJK CMaps load as resources. */
    @Test
    void generatedWinAnsiMapsBothWaysAndCjkCMapsLoad() {
        PdfCMapData winAnsi = CMapChooser.choose("WinAnsiEncoding");
        // The euro sign maps to code 128 and back, while A keeps its own code.
        assertEquals(128, winAnsi.mapCharacter('\u20ac'));
        assertEquals(0x20ac, WinAnsi.toUnicode(128));
        assertEquals('A', winAnsi.mapCharacter('A'));
        // é is in WinAnsi, a CJK ideograph is not.
        assertTrue(winAnsi.canEncodeCharacter('\u00e9'));
        assertFalse(winAnsi.canEncodeCharacter('\u4e2d'));
        // UniGB-UCS2-H: <4e00> <4e00> 4162
        assertEquals(4162, CMapChooser.choose("UniGB-UCS2-H").mapCharacter('\u4e00'));
        assertTrue(CMapChooser.choose("UniJIS-UCS2-H").canEncodeCharacter('\u3042'));
    }

    /** A missing AFM file is reported and leaves no class behind. */
    @Test
    void fontGeneratorWritesNothingForAMissingAfmFile() {
        // main must return without throwing here; neither the class nor a FontChooser.java may be
        // written.
        FontGenerator.main(new String[] {"-afm", dir.resolve("none.afm").toString(), "-o", "None",
                "-d", dir.toString()});
        assertFalse(Files.exists(dir.resolve("None.java")));
        assertFalse(Files.exists(dir.resolve("FontChooser.java")));
    }
}
