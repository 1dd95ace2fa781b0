/*
 * Builds the PDF font dictionary for one PdfFont, choosing its structure from the font type and
 * the default CMap handed to the constructor. Base-14 Type 1 fonts get a bare simple font with
 * WinAnsiEncoding. Other Type 1 fonts, and TrueType fonts with a WinAnsi CMap, get a simple font
 * with a Widths array. CJK fonts, and TrueType fonts with any other CMap, get a Type0 font with
 * one CIDFontType2 descendant and a W array. Width arrays go into separate indirect objects, and
 * descriptors come from FontDescriptor's factories. After construction, canEncodeText and
 * warnUnencodableChars check strings against the loaded TrueType glyphs and the CMap.
 */
package com.zallabex.graphics.pdf;

import com.zallabex.graphics.adobe.AdobeArray;
import com.zallabex.graphics.adobe.AdobeDictionary;
import com.zallabex.graphics.adobe.AdobeIndirect;
import com.zallabex.graphics.adobe.AdobeInteger;
import com.zallabex.graphics.adobe.AdobeName;
import com.zallabex.graphics.adobe.AdobeString;
import com.zallabex.graphics.pdf.cjkfonts.CJKFontData;
import com.zallabex.graphics.pdf.cmaps.CMapChooser;
import com.zallabex.graphics.pdf.cmaps.Identity;
import com.zallabex.graphics.pdf.cmaps.PdfCMapData;
import com.zallabex.graphics.pdf.cmaps.WinAnsi;
import com.zallabex.graphics.truetype.TrueTypeFile;
import com.zallabex.graphics.type1.AdobeFontMetricsFile;
import com.zallabex.graphics.type1.AfmCharMetrics;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Represents a PDF font. Several PostScript Type 1 and Type 2 font models are
 * supported.
 */
final class FontObject extends AdobeIndirect {

	private AdobeDictionary dictionary;
	private PdfFile pdfFile;
	private PdfFont font;
	private String name;

	/**
	 * TYPE1 or TYPE2, set by the constructor branch taken and returned by getType.
	 */
	private int fontType;
	/**
	 * The default CMap passed in; it picks simple or Type0 output for TrueType fonts, supplies the
	 * Encoding name and Ordering, and survives put so the encode checks still work.
	 */
	private PdfCMapData cMap;

	private AdobeFontMetricsFile metrics;
	/**
	 * Set only in the TRUETYPE branch; when it is non-null, both encode checks also require a
	 * glyph for each char.
	 */
	private TrueTypeFile ttfFile;

	/**
	 * Initializes this font object. For Type 1 fonts, checks first to see if the
	 * font is one of the base 14.
	 */

	FontObject(PdfFile pdfFile, PdfFont font, PdfCMapData defaultCMap, String name) throws PdfException {
		this.pdfFile = pdfFile;
		this.font = font;
		this.name = name;
		this.cMap = defaultCMap;

		dictionary = new AdobeDictionary();
		super.setObject(dictionary);
		pdfFile.xref.addObject(this);
		dictionary.add("Type", new AdobeName("Font"));

		// add the Name, Subtype, BaseFont, and Encoding entries

		int font_type = font.getType();

		if (font_type == PdfFont.TYPE1) {

			/* ---- Deal with Type 1 fonts ---- */

			if (font.isBase14()) {
				dictionary.add("Name", new AdobeName(name));
				dictionary.add("Subtype", new AdobeName("Type1"));
				dictionary.add("BaseFont", new AdobeName(font.getName()));
				fontType = TYPE1;
				PdfCMapData winAnsi = CMapChooser.choose("WinAnsiEncoding");
				dictionary.add("Encoding", new AdobeName(winAnsi.getName()));
			} else if (font.isCjk()) {
				fontType = TYPE2;
				String basefont = font.getName();

				dictionary.add("Name", new AdobeName(name));
				dictionary.add("Subtype", new AdobeName("Type0"));
				// BaseFont joins the font name and CMap name with a hyphen, so Foo with CMap Bar
				// becomes Foo-Bar, while the descendant keeps the bare name.
				dictionary.add("BaseFont", new AdobeName(basefont + "-" + cMap.getName()));

				dictionary.add("Encoding", new AdobeName(cMap.getName()));

				AdobeDictionary cidfont = new AdobeDictionary();
				AdobeArray array = new AdobeArray(1);
				array.append(cidfont);
				dictionary.add("DescendantFonts", array);

				cidfont.add("Type", new AdobeName("Font"));
				cidfont.add("Subtype", new AdobeName("CIDFontType2"));
				cidfont.add("BaseFont", new AdobeName(basefont));

				AdobeDictionary csi = new AdobeDictionary();
				csi.add("Registry", new AdobeString("Adobe"));
				csi.add("Ordering", new AdobeString(cMap.getOrdering()));
				csi.add("Supplement", AdobeInteger.create(4));
				cidfont.add("CIDSystemInfo", csi);

				CJKFontData cjk_data = font.getCjkData();

				// The CJK descriptor is always created without embedding, whatever
				// pdfFile.fontEmbedding says.
				FontDescriptor descriptor = FontDescriptor.createCjkDescriptor(pdfFile, font, cjk_data, false);
				cidfont.add("FontDescriptor", descriptor.getRef());

				int width_data[] = cjk_data.getWidthData();

				AdobeArray widths = new AdobeArray(width_data.length);

				// getWidthData is read in triples of first code, last code and width, the form W
				// uses, so its length must be a multiple of 3.
				for (int i = 0; i < width_data.length; i += 3) {
					int lower = width_data[i + 0];
					int upper = width_data[i + 1];
					int width = width_data[i + 2];
					widths.append(AdobeInteger.create(lower));
					widths.append(AdobeInteger.create(upper));
					widths.append(AdobeInteger.create(width));
				}

				AdobeIndirect width_ref = new AdobeIndirect(widths);
				pdfFile.xref.addObject(width_ref);
				cidfont.add("W", width_ref.getRef());
				pdfFile.addObject(width_ref);
			}

			else {
				// If font is not a base 14 font, load font data from the metrics file.

				dictionary.add("Name", new AdobeName(name));
				dictionary.add("Subtype", new AdobeName("Type1"));
				dictionary.add("BaseFont", new AdobeName(font.getName()));

				try {
					metrics = font.getEntry().readAfm();
				} catch (IOException e) {
					throw new PdfException("Error reading font metrics file: "
							+ font.getEntry().getAfm().getPath() + " : " + e.getMessage(), e);
				}

				// Widths and the descriptor read only direction-0 metrics, so a font lacking that
				// direction stops here with an Error.
				if (!metrics.hasDirection(0))
					throw new Error("bug - PdfFontObject.PdfFontObject()");

				int first_char = metrics.getFirstChar();
				int last_char = metrics.getLastChar();
				// LastChar is capped at 255, the highest one-byte code, so codes beyond it get no
				// width entry.
				if (last_char > 255)
					last_char = 255; // damn ugly hack.

				dictionary.add("FirstChar", AdobeInteger.create(first_char));
				dictionary.add("LastChar", AdobeInteger.create(last_char));

				dictionary.add("Encoding", new AdobeName(metrics.getEncoding()));

				AdobeArray widths = new AdobeArray(last_char - first_char + 1);
				AfmCharMetrics cm;
				double width;

				// Adds one entry per code from first_char to last_char: the AFM width truncated to
				// int, or 0 for codes without metrics, so array positions stay aligned with codes.
				for (int code = first_char; code <= last_char; code++) {

					width = 0.0;
					cm = metrics.charMetrics(code);
					if (cm != null) {
						width = cm.dirGetWidthX(0);
						widths.append(AdobeInteger.create((int) width));
					} else {
						widths.append(AdobeInteger.create(0));
					}
				}

				AdobeIndirect width_ref = new AdobeIndirect(widths);
				pdfFile.xref.addObject(width_ref);
				dictionary.add("Widths", width_ref.getRef());
				pdfFile.addObject(width_ref);

				FontDescriptor descriptor;
				descriptor = FontDescriptor.createType1Descriptor(pdfFile, font, metrics, pdfFile.fontEmbedding);
				dictionary.add("FontDescriptor", descriptor.getRef());

				fontType = TYPE2;
				CMapChooser.choose("Identity-H");
			}
		}

		else if (font_type == PdfFont.TRUETYPE) {
			/* ---- But for Type 2 fonts (TrueType) things change a bit by allowing special subtypes */

			try {
				ttfFile = font.getEntry().readTtf();
			} catch (IOException e) {
				throw new PdfException("Error reading ttf file: "
						+ font.getEntry().getTtf().getPath()
						+ " : " + e.getMessage(), e);
			}

			// A WinAnsi CMap yields a simple TrueType font addressed by one-byte codes; any other
			// CMap takes the Type0 path below.
			if (cMap instanceof WinAnsi) {
				fontType = TYPE1;// = simple TrueType

				dictionary.add("Name", new AdobeName(name));
				dictionary.add("Subtype", new AdobeName("TrueType"));
				dictionary.add("BaseFont", new AdobeName(font.getName()));
				dictionary.add("Encoding", new AdobeName(cMap.getName()));

				int unitsPerEm = ttfFile.getUnitsPerEm();

				int first_char = ttfFile.firstChar();
				int last_char = ttfFile.lastChar();
				if (last_char > 255)
					last_char = 255; // damn ugly hack.

				dictionary.add("FirstChar", AdobeInteger.create(first_char));
				dictionary.add("LastChar", AdobeInteger.create(last_char));

				AdobeArray widths = new AdobeArray(last_char - first_char + 1);

				for (int code = first_char; code <= last_char; code++) {
					// Each code maps to Unicode through WinAnsi and then to a glyph; glyph 0 means
					// no glyph and gets width 0. Advances are scaled with rounding: 1139 units at
					// 2048 per em gives (1139000 + 1024) / 2048 = 556.
					int uni = WinAnsi.toUnicode(code);
					int glyph = ttfFile.glyphIndex(uni);

					if (glyph != 0) {
						int width = ttfFile.glyphAdvance(glyph);
						widths.append(AdobeInteger.create((width * 1000 + unitsPerEm / 2) / unitsPerEm));
					} else {
						widths.append(AdobeInteger.create(0));
					}
				}

				AdobeIndirect width_ref = new AdobeIndirect(widths);
				pdfFile.xref.addObject(width_ref);
				dictionary.add("Widths", width_ref.getRef());
				pdfFile.addObject(width_ref);

				FontDescriptor descriptor;
				descriptor = FontDescriptor.createTrueTypeDescriptor(pdfFile, font, ttfFile,
						pdfFile.fontEmbedding);
				dictionary.add("FontDescriptor", descriptor.getRef());
			}

			else {
				/// Multi byte type (CID font)

				fontType = TYPE2;
				String basefont = font.getName();

				dictionary.add("Name", new AdobeName(name));
				dictionary.add("Subtype", new AdobeName("Type0"));
				dictionary.add("BaseFont", new AdobeName(basefont));

				dictionary.add("Encoding", new AdobeName(cMap.getName()));

				if (cMap instanceof Identity) {
					dictionary.add("CIDToGIDMap", new AdobeName("Identity"));
				}

				AdobeDictionary cidfont = new AdobeDictionary();
				AdobeArray array = new AdobeArray(1);
				array.append(cidfont);
				dictionary.add("DescendantFonts", array);

				cidfont.add("Type", new AdobeName("Font"));
				cidfont.add("Subtype", new AdobeName("CIDFontType2"));
				cidfont.add("BaseFont", new AdobeName(basefont));

				AdobeDictionary csi = new AdobeDictionary();
				csi.add("Registry", new AdobeString("Adobe"));
				csi.add("Ordering", new AdobeString(cMap.getOrdering()));
				csi.add("Supplement", AdobeInteger.create(4));
				cidfont.add("CIDSystemInfo", csi);

				// An Identity CMap forces embedding even when pdfFile.fontEmbedding is off.
				boolean embed = pdfFile.fontEmbedding || cMap instanceof Identity;

				FontDescriptor descriptor;
				descriptor = FontDescriptor.createTrueTypeDescriptor(pdfFile, font, ttfFile, embed);
				cidfont.add("FontDescriptor", descriptor.getRef());

				// the default width is the width of the digit '0'
				int unitsPerEm = ttfFile.getUnitsPerEm();
				int dw_uni = 48;
				int dw_glyph = ttfFile.glyphIndex(dw_uni);
				// If the font has no glyph for the digit, dw stays -1 and no DW is written, so
				// every glyph whose scaled width is not -1 is listed in W.
				int dw = -1;
				if (dw_glyph != 0) {
					int width = ttfFile.glyphAdvance(dw_glyph);
					dw = (width * 1000 + unitsPerEm / 2) / unitsPerEm;
					cidfont.add("DW", AdobeInteger.create(dw));
				}

				AdobeArray widths = new AdobeArray();
				int run_width = -1;
				int run_begin = -1;

				// Builds W by run-length coding over glyph ids, where a run collects consecutive
				// glyphs that share a width other than dw. A one-glyph run is written as id [w],
				// and a longer one as first last w. With dw 500 and widths 500, 600, 600, 700, 500
				// for glyphs 0 to 4, W becomes 1 2 600 3 [700].
				for (int glyph = 0; glyph < ttfFile.getNumGlyphs(); glyph++) {
					int width = ttfFile.glyphAdvance(glyph);
					width = (width * 1000 + unitsPerEm / 2) / unitsPerEm;
					if (run_begin > -1) { // we are in a run of glyphs differing from the default width
						if (width == run_width) // continue run
							continue;
						if (run_begin == glyph - 1) {
							widths.append(AdobeInteger.create(run_begin));
							AdobeArray ary = new AdobeArray(1);
							ary.append(AdobeInteger.create(run_width));
							widths.append(ary);
						} else {
							widths.append(AdobeInteger.create(run_begin));
							widths.append(AdobeInteger.create(glyph - 1));
							widths.append(AdobeInteger.create(run_width));
						}
					}
					// A glyph at the default width closes any run without starting one, so it
					// takes DW and is left out of W.
					if (width == dw) {
						run_begin = -1;
					} else { // run broken
						run_begin = glyph;
						run_width = width;
					}
				}

				// write a run still open after the last glyph
				if (run_begin > -1) {
					// Closes the final run in the same two forms, ending at the last glyph id.
					int last_glyph = ttfFile.getNumGlyphs() - 1;
					if (run_begin == last_glyph) {
						widths.append(AdobeInteger.create(run_begin));
						AdobeArray ary = new AdobeArray(1);
						ary.append(AdobeInteger.create(run_width));
						widths.append(ary);
					} else {
						widths.append(AdobeInteger.create(run_begin));
						widths.append(AdobeInteger.create(last_glyph));
						widths.append(AdobeInteger.create(run_width));
					}
				}

				AdobeIndirect width_ref = new AdobeIndirect(widths);
				pdfFile.xref.addObject(width_ref);
				cidfont.add("W", width_ref.getRef());
				pdfFile.addObject(width_ref);
			}
		}

		else
			throw new Error("bug - PdfFontObject.PdfFontObject()");
	}

	public final PdfFont getFont() {
		return font;
	}

	public final String getName() {
		return name;
	}

	public final int getType() {
		return fontType;
	}

	public final PdfCMapData getCMap() {
		return cMap;
	}

	/**
	 * Clears dictionary, pdfFile, font and name but keeps cMap, ttfFile and metrics, so
	 * canEncodeText still works afterwards while getFont and getName return null.
	 */
	@Override
	public final void put(DataOutput out) throws IOException {
		super.put(out);
		dictionary = null;
		pdfFile = null;
		font = null;
		name = null;
	}

	/**
	 * Checks to see if the specified string can be encoded by this font.
	 *
	 * @param string The string to check.
	 * @return Whether string can be encoded.
	 */

	public final boolean canEncodeText(String string) {
		// Checks each UTF-16 char separately, so an empty string yields true and surrogate halves
		// are looked up one at a time. The glyph test applies only when a TrueType file was
		// loaded, and the CMap test applies to each char reached.
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			if (ttfFile != null) {
				int gid = ttfFile.glyphIndex(c);
				if (gid == 0) {
					return false;
				}
			}
			if (!cMap.canEncodeCharacter(c))
				return false;
		}
		return true;
	}

	/**
	 * Prints to the standard output stream what chars cannot be encoded by font and
	 * cmap.
	 */

	public final void warnUnencodableChars(String string) {
		// Reports every failing char rather than stopping at the first, and one char can trigger
		// both messages. The glyph message reads font.getName(), which put clears, so call this
		// before the object is written.
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			if (ttfFile != null) {
				int gid = ttfFile.glyphIndex(c);
				if (gid == 0)
					System.out.println("Warning: font " + font.getName() + " cannot handle character "
							+ Integer.toHexString(c));
			}
			if (!cMap.canEncodeCharacter(c))
				System.out.println(
						"Warning: cmap " + cMap.getName() + " cannot handle character " + Integer.toHexString(c));
		}
	}

	/**
	 * getType returns TYPE1 for base-14 Type 1 and simple TrueType fonts, and TYPE2 for every
	 * other branch, including non-base-14 Type 1 fonts.
	 */
	private static final int TYPE1 = 0;
	private static final int TYPE2 = 1;

}
