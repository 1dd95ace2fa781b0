package com.zallabex.graphics;

import com.zallabex.graphics.truetype.TrueTypeCollection;
import com.zallabex.graphics.truetype.TrueTypeFile;
import com.zallabex.graphics.type1.AdobeFontMetricsFile;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Font information object associated with a specific font style. For example,
 * Arial and Arial Bold would be two distinct DiFontManagerEntry objects.
 * DiFontManagerEntry objects are produced as the results of scanning
 * directories on the system.
 *
 */
public final class DiFontManagerEntry {

    /**
     * Indicates that this is an Adobe Type1 font entry.
     */
    public static final int TYPE1 = 0;

    /**
     * Indicates that this is a TrueType font entry.
     */
    public static final int TRUETYPE = 1;

    /**
     * Each factory fills one source: a TTF file, a TTC file plus index, or a PFX plus AFM pair.
     */
    private int type;

    private String psName;

    private String family;

    private int style;

    private File pfxFile;

    private File ttfFile;

    private File ttcFile;

    private File afmFile;

    private int ttcIndex;

    private AdobeFontMetricsFile metrics;

    private TrueTypeFile trueTypeFile;

    private DiFont font;

    private DiFontManagerEntry() {
    }

    /**
     * Create a TrueType entry backed by a single TTF file.
     */
    static final DiFontManagerEntry createTrueTypeEntry(String ps_name, String family, int style,
            File ttf) {
        DiFontManagerEntry result = new DiFontManagerEntry();
        result.type = TRUETYPE;
        result.psName = ps_name;
        result.family = family;
        result.style = style;
        result.ttfFile = ttf;
        // The DiFont takes a fixed 10-point size; lookups compare only name and style. An empty
        // family makes the DiFont constructor throw.
        result.font = new DiFont(family, style, 10.);
        return result;
    }

    /**
     * Create a TrueType entry for one font within a TTC file.
     */
    static final DiFontManagerEntry createCollectionEntry(String ps_name, String family, int style,
            File ttc, int ttc_index) {
        DiFontManagerEntry result = new DiFontManagerEntry();
        result.type = TRUETYPE;
        result.psName = ps_name;
        result.family = family;
        result.style = style;
        result.ttcFile = ttc;
        result.ttcIndex = ttc_index;
        result.font = new DiFont(family, style, 10.);
        return result;
    }

    /**
     * Create a Type 1 entry backed by a PFX file and its AFM metrics file.
     */
    static final DiFontManagerEntry createType1Entry(String ps_name, String family, int style,
            File pfx, File afm) {
        DiFontManagerEntry result = new DiFontManagerEntry();
        result.type = TYPE1;
        result.psName = ps_name;
        result.family = family;
        result.style = style;
        result.pfxFile = pfx;
        result.afmFile = afm;
        result.font = new DiFont(family, style, 10.);
        return result;
    }

    /**
     * Obtain the DiFont object for this entry.
     *
     * @return the DiFont object associated with this entry
     */
    public final DiFont getDiFont() {
        return font;
    }

    /**
     * Obtain the Type associated with this entry.
     *
     * @return the entry type (TYPE1 or TRUETYPE)
     */
    public final int getType() {
        return type;
    }

    /**
     * Obtain the native PostScript name for the font this DiFontManagerEntry
     * refers to.
     *
     * @return the PostScript name for this font
     */
    public final String getPsName() {
        return psName;
    }

    /**
     * Obtain the native family for this DiFontManagerEntry.
     *
     * @return the family name for the font this DiFontManagerEntry refers to
     */
    public final String getFamily() {
        return family;
    }

    /**
     * Obtain the numeric code indicating the style for this
     * DiFontManagerEntry.
     *
     * @return an integer style code for this DiFontManagerEntry
     */
    public final int getStyle() {
        return style;
    }

    /**
     * Obtain the base file descriptor: the PFX, TTF, TTC or AFM file, checked
     * in that order.
     *
     * @return the first non-null file referred to by this DiFontManagerEntry,
     * or null if there is none
     */
    public final File getFile() {
        // For a Type 1 entry the PFX is returned, not the AFM.
        if (pfxFile != null) {
            return pfxFile;
        }
        if (ttfFile != null) {
            return ttfFile;
        }
        if (ttcFile != null) {
            return ttcFile;
        }
        if (afmFile != null) {
            return afmFile;
        }
        return null;
    }

    /**
     * Obtain the file descriptor for the PFX file associated with this
     * DiFontManagerEntry.
     *
     * @return a File representing the PFX file for this DiFontManagerEntry
     */
    public final File getPfx() {
        return pfxFile;
    }

    /**
     * Obtain the file descriptor for the TTF file associated with this
     * DiFontManagerEntry.
     *
     * @return a File representing the TTF file for this DiFontManagerEntry
     */
    public final File getTtf() {
        return ttfFile;
    }

    /**
     * Obtain the file descriptor for the TTC file associated with this
     * DiFontManagerEntry.
     *
     * @return a File representing the TTC file for this DiFontManagerEntry
     */
    public final File getTtc() {
        return ttcFile;
    }

    /**
     * Obtain the font index of this font within its TTC file.
     *
     * @return the zero-based index of this font within the TTC
     */
    public final int getTtcIndex() {
        return ttcIndex;
    }

    /**
     * Obtain the file descriptor for the AFM file associated with this
     * DiFontManagerEntry.
     *
     * @return a File representing the AFM file for this DiFontManagerEntry
     */
    public final File getAfm() {
        return afmFile;
    }

    /**
     * Obtain the font family name, without spaces, and including information
     * on the style. For example, Arial,Bold or Arial,BoldItalic.
     *
     * @return the spaceless family name, including style
     */
    public final String getTtName() {
        // Whitespace is removed from the family name. "Times New Roman" in bold gives
        // "TimesNewRoman,Bold". Underline adds no suffix.
        StringTokenizer words = new StringTokenizer(family);
        StringBuffer buffer = new StringBuffer();

        while (words.hasMoreElements()) {
            buffer.append(words.nextElement());
        }

        String suffix = "";
        int si = style & (DiFont.BOLD + DiFont.ITALIC);

        if (si == DiFont.BOLD) {
            suffix = ",Bold";
        }
        if (si == DiFont.ITALIC) {
            suffix = ",Italic";
        }
        if (si == DiFont.BOLDITALIC) {
            suffix = ",BoldItalic";
        }
        buffer.append(suffix);

        return buffer.toString();
    }

    /**
     * Read the AFM file for this DiFontManagerEntry, caching the result. Not
     * synchronized.
     *
     * @return The AdobeFontMetricsFile loaded from the AFM file associated
     * with this DiFontManagerEntry.
     */
    public final AdobeFontMetricsFile readAfm() throws IOException {
        if (metrics == null) {
            // Only Type 1 entries set afmFile.
            metrics = new AdobeFontMetricsFile(afmFile.getCanonicalPath());
            metrics.readMetrics();
        }

        return metrics;
    }

    /**
     * Read the TrueType font described by this DiFontManagerEntry, from its
     * TTC file if it has one and from its TTF file otherwise, caching the
     * result. Not synchronized.
     *
     * @return The TrueType file with its horizontal metrics loaded.
     * @throws IOException If the file cannot be read.
     */
    public final TrueTypeFile readTtf() throws IOException {
        if (trueTypeFile == null) {
            // The TTC is preferred over a TTF when this entry has one.
            if (ttcFile != null) {
                trueTypeFile = new TrueTypeCollection(ttcFile.getCanonicalPath()).getFont(ttcIndex);
            } else {
                trueTypeFile = new TrueTypeFile(ttfFile.getCanonicalPath());
            }
            trueTypeFile.readHorizontalMetrics();
        }

        return trueTypeFile;
    }
}
