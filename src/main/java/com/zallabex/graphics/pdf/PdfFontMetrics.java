/*
 * Computes text measurements for a PdfFont at a given size, scaling glyph widths given in
 * thousandths of an em from base 14 tables, AFM files, TrueType files or CJK width tables. create
 * shares font data through a static least-recently-used cache keyed by PdfFont.sameAs and copies
 * the text state (rise, horizontal scaling, character and word spacing, leading) from a
 * PdfContents. charAdvance falls back to CJK or EucrosiaUPC widths for characters the font cannot
 * render.
 */
package com.zallabex.graphics.pdf;

import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontMetrics;
import com.zallabex.graphics.DiFontUnavailableException;
import com.zallabex.graphics.pdf.cmaps.CMapChooser;
import com.zallabex.graphics.pdf.cmaps.PdfCMapData;
import com.zallabex.graphics.pdf.fonts.AfmFileFontData;
import com.zallabex.graphics.pdf.fonts.FontChooser;
import com.zallabex.graphics.pdf.fonts.PdfFontData;
import com.zallabex.graphics.pdf.fonts.TtfFileFontData;
import com.zallabex.libutil.DIDefaultCharset;

import java.io.IOException;
import java.util.Vector;

public final class PdfFontMetrics extends DiFontMetrics {
  private PdfFont font;
  private double fontSize;

  private double textRise;
  private double textHorizScaling;
  private double textCharSpacing;
  private double textWordSpacing;
  private double textLeading;

  protected PdfFontData data;

  /**
   * Upper bound on cached entries; the oldest is evicted when adding one would exceed it.
   */
  private static final int CACHE_SIZE = 32;

  /**
   * Shared by all callers; the most recently used entry sits at the end and the least recently
   * used at index 0.
   */
  private static Vector<PdfFontMetrics> cache = new Vector<PdfFontMetrics>();

  static final PdfFontMetrics create(PdfFont font, double fontSize, PdfContents contents) throws PdfException {
    int i;
    PdfFontMetrics cacheFont = null;
    for (i = 0; i < cache.size(); i++) {
      cacheFont = cache.elementAt(i);

      if (!cacheFont.font.sameAs(font)) {
        cacheFont = null;
        continue;
      }

      // A hit is moved to the end unless it is already last, keeping the end the most recent.
      if (i < cache.size() - 1) {
        // bring it current
        cache.removeElementAt(i);
        cache.addElement(cacheFont);
      }
      break;
    }
    // A new object is made on every call so each carries its own size and text state; only the
    // font data is shared with a cached entry.
    PdfFontMetrics fontMetrics = new PdfFontMetrics();
    fontMetrics.font = font;
    fontMetrics.fontSize = fontSize;
    if (cacheFont == null) {
      PdfFontData fontData;

      if (font.getType() == PdfFont.TYPE1) {
        if (font.isBase14()) {
          fontData = FontChooser.choose(font.getName());
          if (fontData == null) {
            throw new Error("bug - PdfFontMetrics.create \"" + font.getName() + "\"");
          }
        } else {
          try {
            fontData = new AfmFileFontData(font.getEntry().readAfm());
          } catch (IOException e) {
            throw new PdfException("Error reading font metrics file: " + font.getEntry().getAfm().getPath() + " : " + e.getMessage(), e);
          }
        }
      } else if (font.getType() == PdfFont.TRUETYPE) {
        try {
          fontData = new TtfFileFontData(font.getEntry().readTtf());
        } catch (IOException e) {
          throw new PdfException("Error reading font file: " + font.getEntry().getTtf().getPath() + " : " + e.getMessage(), e);
        }
      } else {
        throw new Error("bug - PdfFontMetrics.create subtype " + font.getType());
      }

      // update font info
      fontMetrics.data = fontData;

      // update cache
      {
        // With 32 entries already present, index 0 is dropped before appending, so the size stays
        // at 32.
        if (cache.size() + 1 > CACHE_SIZE) {
          // remove least recently used - assumes most recently used at end
          cache.removeElementAt(0);
        }
        // add to end
        cache.addElement(fontMetrics);
      }

    } else {
      // take font data from cache
      fontMetrics.data = cacheFont.data;
    }

    // Without a content stream the text state takes defaults: no rise, 100 percent scaling and no
    // spacing.
    if (contents == null) {
      fontMetrics.textRise = 0.0;
      fontMetrics.textHorizScaling = 100.0;
      fontMetrics.textCharSpacing = 0.0;
      fontMetrics.textWordSpacing = 0.0;
      fontMetrics.textLeading = 0.0;
    } else {
      fontMetrics.textRise = contents.getTextRise();
      fontMetrics.textHorizScaling = contents.getTextHorizScaling();
      fontMetrics.textCharSpacing = contents.getTextCharSpacing();
      fontMetrics.textWordSpacing = contents.getTextWordSpacing();
      fontMetrics.textLeading = contents.getTextLeading();
    }

    return fontMetrics;
  }

  @Override
  public final double getAscent() {
    // Widths are in thousandths of the font size, e.g. an ascent of 718 at 12 points gives 8.616,
    // and the text rise is then added.
    return (double) data.getAscent() * 0.001 * fontSize + textRise;
  }

  @Override
  public final double getDescent() {
    // The rise is subtracted here while it is added to the ascents.
    return (double) data.getDescent() * 0.001 * fontSize - textRise;
  }

  @Override
  public final double getMaxAscent() {
    return (double) data.getMaxAscent() * 0.001 * fontSize + textRise;
  }

  @Override
  public final double getMaxDescent() {
    return (double) data.getMaxDescent() * 0.001 * fontSize - textRise;
  }

  @Override
  public final double getMaxAdvance() {
    // Scaling is a percentage, e.g. a width of 600 at 10 points with 50 percent scaling and no
    // character spacing gives 3.0.
    return (double) data.getMaxWidth() * 0.001 * fontSize * (textHorizScaling / 100.0) + textCharSpacing;
  }

  @Override
  public final double charAdvance(char c) {
    // With identity encoding forced, the font's own width is used even when it has no glyph for c.
    boolean forceIdentityEncoding = DIDefaultCharset.forceIdentityEncoding();

    try {
      if (forceIdentityEncoding || font.canRenderCharacter(c)) {
        return (double) data.getWidth(c) * 0.001 * fontSize * (textHorizScaling / 100.0) + textCharSpacing;
      }
    } catch (PdfException e) {
      // then just go on
    }

    // Assume c is a CJK character
    PdfCMapData gbEnc = CMapChooser.choose("UniGB-UCS2-H");
    PdfCMapData cnsEnc = CMapChooser.choose("UniCNS-UCS2-H");
    PdfCMapData jisEnc = CMapChooser.choose("UniJIS-UCS2-H");
    PdfCMapData ksEnc = CMapChooser.choose("UniKS-UCS2-H");
    PdfCMapData identityEnc = CMapChooser.choose("Identity-H");

    PdfFont cjkFont = null;
    PdfFont ttfont = null;
    PdfCMapData enc = null;

    // The first CMap that can encode c wins, in the order GB, CNS, JIS, KS; anything else goes to
    // Identity-H, and each of the first four selects its matching built-in CJK font below.
    if (gbEnc.canEncodeCharacter(c)) {
      enc = gbEnc;
    } else if (cnsEnc.canEncodeCharacter(c)) {
      enc = cnsEnc;
    } else if (jisEnc.canEncodeCharacter(c)) {
      enc = jisEnc;
    } else if (ksEnc.canEncodeCharacter(c)) {
      enc = ksEnc;
    } else {
      enc = identityEnc;
    }

    if (enc == gbEnc) {
      cjkFont = PdfFont.ofCjk("STSong-Light");
    } else if (enc == cnsEnc) {
      cjkFont = PdfFont.ofCjk("MSung-Light");
    } else if (enc == jisEnc) {
      cjkFont = PdfFont.ofCjk("HeiseiMin-W3");
    } else if (enc == ksEnc) {
      cjkFont = PdfFont.ofCjk("HYGoThic-Medium");
    } else if (enc == identityEnc) {
      // work out DiFont to support identityEnc
      try {
        // For Identity-H, EucrosiaUPC is used only if the font manager has it and it has a glyph
        // for c; otherwise no font is chosen and the advance is 0.0.
        PdfFont eucrosiaFont = new PdfFont(new DiFont("EucrosiaUPC", DiFont.PLAIN, 10.0));
        if (eucrosiaFont.canRenderCharacter(c)) {
          ttfont = eucrosiaFont;
        }
      } catch (DiFontUnavailableException e) {
        // fail
      } catch (PdfException e) {
        // fail
      }
    }

    if (ttfont == null) {
      ttfont = cjkFont;
    }

    if (ttfont != null) {
      if (ttfont.isCjk()) {
        // The table holds flat triples of first code, last code and width, e.g. a triple 1, 95,
        // 500 gives code 40 a width of 500 thousandths.
        int[] widthData = ttfont.getCjkData().getWidthData();
        int code = enc.mapCharacter(c);
        for (int i = 0; i < widthData.length; i += 3) {
          if (code >= widthData[i + 0] && code <= widthData[i + 1]) {
            // return value
            return (double) widthData[i + 2] * 0.001 * fontSize * (textHorizScaling / 100.0) + textCharSpacing;
          }
        }
        // width default 1000
        return fontSize * (textHorizScaling / 100.0) + textCharSpacing;
      } else if (ttfont.getType() == PdfFont.TYPE1) {
        AfmFileFontData afmData;
        try {
          // Reads the AFM data anew on each call instead of using the cache; a read failure yields
          // 0.0.
          afmData = new AfmFileFontData(ttfont.getEntry().readAfm());
          return (double) afmData.getWidth(c) * 0.001 * fontSize * (textHorizScaling / 100.0) + textCharSpacing;
        } catch (IOException ioe) {
          return 0.0;
        }
      } else if (ttfont.getType() == PdfFont.TRUETYPE) {
        TtfFileFontData ttfData;
        try {
          ttfData = new TtfFileFontData(ttfont.getEntry().readTtf());
          return (double) ttfData.getWidth(c) * 0.001 * fontSize * (textHorizScaling / 100.0) + textCharSpacing;
        } catch (IOException ioe) {
          return 0.0;
        }
      } else {
        throw new Error("bug - PdfFontMetrics.charAdvance subtype " + ttfont.getType());
      }
    }
    return 0.0;
  }

  @Override
  public final double stringAdvance(String s) {
    double d = 0.0;
    int words = 0;

    char c;
    // Word spacing is added once per space character (U+0020 only), e.g. "a b c" with word spacing
    // 2 adds 4 to the sum of its five character advances.
    for(int i = 0; i < s.length(); i++) {
      c = s.charAt(i);
      d += charAdvance(c);
      if (c == ' ') {
        words++;
      }
    }

    d += textWordSpacing * words;

    return d;
  }

}
