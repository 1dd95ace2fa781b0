/*
 * Describes a font as the PDF writer needs it: Type 1 or TrueType, the name to emit, and whether
 * it is a standard base 14 font, a built-in CJK font or a file-backed font from DiFontManager. The
 * DiFont constructor tries those three sources in that order, and the static helpers map free-form
 * family names onto base 14 names or fallback fonts. PdfFontMetrics uses sameAs to share cached
 * metric data and canRenderCharacter to decide when to fall back to CJK widths.
 */
package com.zallabex.graphics.pdf;

import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontManager;
import com.zallabex.graphics.DiFontManagerEntry;
import com.zallabex.graphics.DiFontUnavailableException;
import com.zallabex.graphics.pdf.cjkfonts.CJKFontChooser;
import com.zallabex.graphics.pdf.cjkfonts.CJKFontData;
import com.zallabex.graphics.truetype.TrueTypeFile;

import java.io.IOException;

public final class PdfFont {
  public static final int TYPE1 = 0;
  public static final int TRUETYPE = 1;

  private int type;
  private String family;
  private String name;
  private boolean base14;
  private boolean cjk;

  private DiFontManagerEntry entry;

  private CJKFontData cjkData;

  private PdfFont() {
  }

  /**
   * Accepts an exact base 14 name in any case, or "default", which yields Helvetica; any other
   * name throws IllegalArgumentException.
   */
  static PdfFont ofBase14(String family) {
    PdfFont font = new PdfFont();

    boolean found = false;

    if (!family.equalsIgnoreCase("default")) {
      int i;
      for (i = 0; i < base14Names.length; i++) {
        if (base14Names[i].equalsIgnoreCase(family)) {
          found = true;
          break;
        }
      }

      if (!found) {
        throw new IllegalArgumentException("Font \"" + family + "\" not an adobe base 14 font");
      }

      font.type = TYPE1;
      font.name = base14Names[i];
      // Rounds the index down to a multiple of four to reach the first name of its group, e.g.
      // Times-Italic at index 10 gives index 8, Times-Roman.
      font.family = base14Names[i >> 2 << 2];
      font.base14 = true;
      return font;
    }

    font.type = TYPE1;
    font.name = "Helvetica";
    font.family = "Helvetica";
    font.base14 = true;
    return font;
  }

  /**
   * Takes the canonical spelling from cjkNames and loads its width data through CJKFontChooser;
   * CJK fonts count as TYPE1 for type checks.
   */
  static PdfFont ofCjk(String family) {
    PdfFont font = new PdfFont();

    boolean found = false;

    int i;
    for (i = 0; i < cjkNames.length; i++) {
      if (cjkNames[i].equalsIgnoreCase(family)) {
        found = true;
        break;
      }
    }

    if (!found) {
      throw new IllegalArgumentException("Font \"" + family + "\" not an adobe CJK font");
    }

    font.type = TYPE1;
    font.name = cjkNames[i];
    font.family = cjkNames[i];
    font.cjk = true;
    font.cjkData = CJKFontChooser.choose(font.name);
    return font;
  }

  /**
   * A base 14 match wins, then a CJK name, and only then the font manager, so any style of
   * Helvetica resolves to a base 14 font without a file lookup.
   */
  PdfFont(DiFont font) throws DiFontUnavailableException
  {
    String base14Name = resolveStandardName(font.getFontName(), font.getFontStyle());
    if (base14Name != null) {
      this.type = TYPE1;
      this.name = base14Name;
      this.base14 = true;
      this.entry = null;
      return;
    }

    String cjkName = findCjkName(font.getFontName(), font.getFontStyle());
    if (cjkName != null) {
      this.type = TYPE1;
      this.name = cjkName;
      this.family = cjkName;
      this.cjk = true;
      this.cjkData = CJKFontChooser.choose(this.name);
      this.entry = null;
      return;
    }

    // Only file-backed fonts keep an entry; base 14 and CJK fonts leave it null.
    DiFontManagerEntry fontEntry = DiFontManager.fetchEntry(font);
    if (fontEntry != null) {
      switch (fontEntry.getType()) {
        case DiFontManagerEntry.TYPE1:
          type = TYPE1;
          break;
        case DiFontManagerEntry.TRUETYPE:
          type = TRUETYPE;
          break;
        default:
          throw new DiFontUnavailableException(font.getFontName(), "unexpected font type");
      }
      entry = fontEntry;
      base14 = false;
      if (type == TYPE1) {
        name = fontEntry.getPsName();
      } else if (type == TRUETYPE) {
        name = fontEntry.getTtName();
      } else {
        throw new Error("bug - PdfFont.PdfFont()");
      }
    } else {
      throw new DiFontUnavailableException(font.getFontName());
    }
  }

  final int getType() {
    return type;
  }

  final String getName() {
    return name;
  }

  final DiFontManagerEntry getEntry() {
    return entry;
  }

  final boolean isBase14() {
    return base14;
  }

  final boolean isCjk() {
    return cjk;
  }

  final CJKFontData getCjkData() {
    return cjkData;
  }

  /**
   * Compares only type and name, so a CJK font and a base 14 font, both TYPE1, differ by name
   * alone; PdfFontMetrics uses this as its cache key.
   */
  final boolean sameAs(PdfFont other) {
    if (type != other.type) {
      return false;
    }

    if (type == TYPE1) {
      return name.equals(other.name);
    } else if (type == TRUETYPE) {
      return name.equals(other.name);
    } else {
      throw new Error("bug - PdfFont.equals");
    }
  }

  @Override
  public final String toString() {
    return name;
  }
  /**
   * The first three families come in groups of four (regular, bold, oblique or italic, both),
   * which ofBase14 relies on to derive the family name.
   */
  private static final String[] base14Names = {"Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique", "Helvetica",
                                               "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique", "Times-Roman", "Times-Bold", "Times-Italic",
                                               "Times-BoldItalic", "Symbol", "ZapfDingbats"};

  private static final String[] cjkNames = {"HeiseiKakuGo-W5", "HeiseiMin-W3", "HYGoThic-Medium", "HYSMyeongJo-Medium", "HYSMyeongJoStd-Medium",
                                            "KozMinPro-Regular", "MHei-Medium", "MSung-Light", "MSungStd-Light", "STSong-Light", "STSongStd-Light"};

  /**
   * Matches only the first column of familyTable, e.g. "Times Roman" but not "Times-Roman".
   */
  static final boolean isBase14Family(String family) {
    for (int i = 0; i < familyTable.length; i++) {
      if (familyTable[i][0].equalsIgnoreCase(family)) {
        return true;
      }
    }
    return false;
  }
  /**
   * Each row is a family name followed by the names for style index 0 to 3; Symbol and
   * ZapfDingbats have no styled variants, so those slots are null.
   */
  private static final String[][] familyTable = {{"Times Roman", "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic"},
      {"Courier", "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique"},
      {"Helvetica", "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique"},
      {"Symbol", "Symbol", null, null, null},
      {"ZapfDingbats", "ZapfDingbats", null, null, null}};

  /**
   * Hyphens become spaces so "Times-Roman" finds the "Times Roman" row, and "default" selects row
   * 2, Helvetica. The low two bits of s pick the column, e.g. Times-Roman with s = 3 gives
   * Times-BoldItalic, while Symbol with a style bit set gives null, as does an unknown family.
   */
  static final String resolveStandardName(String family, int s) {
    // change '-' to ' '
    family = family.replace('-', ' ');

    int i;
    if (family.equalsIgnoreCase("default")) {
      i = 2;
    } else {
      for (i = 0; i < familyTable.length; i++) {
        if (familyTable[i][0].equalsIgnoreCase(family)) {
          break;
        }
      }
    }
    if (i < familyTable.length) {
      // resolve style
      int style = s & 3;
      int j = 0;
      if (style == 0) {
        j = 0;
      } else if (style == 1) {
        j = 1;
      } else if (style == 2) {
        j = 2;
      } else if (style == 3) {
        j = 3;
      }
      return familyTable[i][1 + j];
    } else {
      return null;
    }
  }

  /**
   * Symbol and dingbat families stay plain; otherwise Arial in the requested style is tried
   * through DiFontManager.testFont before falling back to the nearest base 14 family.
   */
  public static final DiFont getDefaultFont(DiFont font) {
    String family = font.getFontName().toLowerCase();

    if ((family.indexOf("symbol") != -1)) {
      return new DiFont("Symbol", DiFont.PLAIN, font.getFontSize());
    } else if ((family.indexOf("dingbats") != -1)) {
      return new DiFont("ZapfDingbats", DiFont.PLAIN, font.getFontSize());
    }

    DiFont defaultFont = new DiFont("Arial", font.getFontStyle(), font.getFontSize());

    if (DiFontManager.testFont(defaultFont)) {
      return defaultFont;
    }

    return nearestBase14(font);
  }

  public static final DiFont nearestBase14(DiFont font) {
    String family = font.getFontName().toLowerCase();

    // Tests run in order: the sans serif tests come before the plain "serif" test because
    // "sansserif" also contains "serif"; unmatched names become Helvetica.
    if ((family.indexOf("courier") != -1) || (family.indexOf("fixed") != -1) || (family.indexOf("monospaced") != -1)) {
      return new DiFont("Courier", font.getFontStyle(), font.getFontSize());
    } else if ((family.indexOf("sansserif") != -1) || (family.indexOf("sans serif") != -1) || (family.indexOf("helvetica") != -1)
               || family.equalsIgnoreCase("default")) {
      return new DiFont("Helvetica", font.getFontStyle(), font.getFontSize());
    } else if ((family.indexOf("serif") != -1) || (family.indexOf("times") != -1) || (family.indexOf("roman") != -1)) {
      return new DiFont("Times-Roman", font.getFontStyle(), font.getFontSize());
    } else if ((family.indexOf("symbol") != -1)) {
      return new DiFont("Symbol", DiFont.PLAIN, font.getFontSize());
    } else if ((family.indexOf("dingbats") != -1)) {
      return new DiFont("ZapfDingbats", DiFont.PLAIN, font.getFontSize());
    } else {
      return new DiFont("Helvetica", font.getFontStyle(), font.getFontSize());
    }
  }

  /**
   * Spaces become hyphens so "STSong Light" finds STSong-Light; the style argument plays no part
   * in the match.
   */
  static final String findCjkName(String family, int s) {
    // change ' ' to '-'
    family = family.replace(' ', '-');

    for (int i = 0; i < cjkNames.length; i++) {
      if (cjkNames[i].equalsIgnoreCase(family)) {
        return cjkNames[i];
      }
    }

    return null;
  }

  /**
   * Only TrueType fonts are checked, and glyph index 0 is the missing-glyph slot, so it means c
   * cannot be drawn. Every other font reports true, and a failed file read surfaces as
   * PdfException.
   */
  public final boolean canRenderCharacter(char c) throws PdfException {
    if (getType() == TRUETYPE) {
      TrueTypeFile ttf = null;
      try {
        ttf = getEntry().readTtf();
      } catch (IOException e) {
        throw new PdfException("Error reading ttf file: " + getEntry().getTtf().getPath() + " : " + e.getMessage(), e);
      }
      if (ttf != null) {
        if (ttf.glyphIndex(c) == 0) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Stops at the first character that cannot be rendered; an empty string gives true.
   */
  public final boolean canRenderString(String s) throws PdfException {
    for (int i = 0; i < s.length(); i++) {
      if (!canRenderCharacter(s.charAt(i))) {
        return false;
      }

    }

    return true;
  }
}
