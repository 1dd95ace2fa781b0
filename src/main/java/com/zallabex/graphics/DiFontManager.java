/*
 * Keeps one process-wide registry of font files found in a list of directories, held in static
 * fields and guarded by the class lock. Directories enter through addDirectory, addPath or
 * ensureStandardPath, which set dirty. scan then reads every .ttf and .ttc file in those
 * directories and builds one DiFontManagerEntry per font, indexed by lower-cased family name plus
 * style. testFont, fetchEntry and availableFonts answer only from what the last scan built, so
 * they find nothing before scan runs. standardSetup chains these steps for the usual setup.
 */
package com.zallabex.graphics;

import com.zallabex.graphics.truetype.TrueTypeCollection;
import com.zallabex.graphics.truetype.TrueTypeFile;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Manages system font information including the list of available fonts. Fonts
 * may be queried with testFont, fetchEntry and availableFonts.
 *
 */
public final class DiFontManager {

    /**
     * Set by the first ensureStandardPath call, so the Windows defaults are added at most once
     * until clear resets it.
     */
    private static boolean initialized = false;

    /**
     * True when a directory was added after the last scan; scan skips its work only when this is
     * false and scanned is true.
     */
    private static boolean dirty = false;

    private static boolean scanned = false;

    private static Vector<String> directories = new Vector<>();

    private static Vector<DiFontManagerEntry> entries = new Vector<>();

    /**
     * Lookup key that ignores the case of the family name but not the style, so "arial" and
     * "Arial" with the same style match, while pitch, family code and point size take no part.
     */
    private static final class FontKey {

        private String family;

        private int style;

        public FontKey(DiFont dfont) {
            this.family = dfont.getFontName().toLowerCase();
            this.style = dfont.getFontStyle();
        }

        public FontKey(DiFontManagerEntry dfm_entry) {
            this.family = dfm_entry.getFamily().toLowerCase();
            this.style = dfm_entry.getStyle();
        }

        public boolean equals(Object other) {
            if ((other == null) || !(other instanceof FontKey)) {
                return false;
            }

            FontKey o = (FontKey) other;

            // Compares the same two fields that hashCode combines, which keeps equal keys in the
            // same hash bucket.
            return o.family.equals(family) && o.style == style;
        }

        public int hashCode() {
            return family.hashCode() + style;
        }
    }

    /**
     * A later entry with an equal key replaces an earlier one here, while entries keeps both, so
     * availableFonts can list fonts that fetchEntry never returns.
     */
    private static Map<FontKey, DiFontManagerEntry> entryIndex = new HashMap<>();

    private static final void checkDirectory(File dir) throws IOException {
        if (!dir.exists()) {
            throw new IOException(dir.getPath() + " does not exist");
        }
        if (!dir.isDirectory()) {
            throw new IOException(dir.getPath() + " is not a directory");
        }
        if (!dir.canRead()) {
            throw new IOException(dir.getPath() + " is not readable");
        }
    }

    /**
     * Empty the font manager of all known fonts and paths.
     */
    public static synchronized final void clear() throws IOException {
        initialized = false;
        directories = new Vector<>();
        entries = new Vector<>();
        dirty = false;
        // With scanned false, the next scan rebuilds its lists even though dirty is false.
        scanned = false;
    }

    public static synchronized final void ensureStandardPath() {
        if (initialized) {
            return;
        }

        initialized = true;

        String os_name;

        try {
            os_name = System.getProperty("os.name");
        } catch (SecurityException e) {
            // If reading os.name is denied, the Windows font directories are still tried.
            os_name = "windows";
        }

        if (os_name.toLowerCase().indexOf("windows") != -1) {
            try {
                // Not verbose, so either directory may be absent without any message.
                addPathEntries("C:\\WINDOWS\\FONTS", false);
            } catch (SecurityException e) {
            }
            try {
                addPathEntries("C:\\WINNT\\FONTS", false);
            } catch (SecurityException e) {
            }
        }
    }

    /**
     * Add a directory to the path that will be scanned for available fonts.
     *
     * @param dir The directory to be scanned.
     */
    public static synchronized final void addDirectory(String dir) throws IOException {
        // Duplicates are found by exact string equality before the disk is checked, so a repeated
        // entry returns at once.
        for (int i = 0; i < directories.size(); i++) {
            if (directories.elementAt(i).equals(dir)) {
                return;
            }
        }
        // checkDirectory throws before the add, so an invalid directory never joins the list and
        // dirty is not set.
        checkDirectory(new File(dir));
        directories.addElement(dir);
        dirty = true;
    }

    public static synchronized final void addPath(String path_entries) {
        addPathEntries(path_entries, true);
    }

    private static synchronized final void addPathEntries(String path_entries,
            boolean verbose) {
        // Only ';' separates entries: "C:\\A;C:\\B" yields two directories, and empty pieces are
        // dropped by the tokenizer.
        StringTokenizer toks = new StringTokenizer(path_entries, ";");
        String path = "";

        while (toks.hasMoreTokens()) {
            try {
                // path is assigned before addDirectory so the skip message names the entry that
                // failed.
                path = toks.nextToken();
                addDirectory(path);
            } catch (IOException e) {
                if (verbose) {
                    System.out.println("Skipping fontpath entry \"" + path
                            + "\" due to an error: " + e.getMessage());
                }
            }
        }
    }

    private static final DiFontManagerEntry[] readCollectionEntries(File file)
            throws IOException {
        TrueTypeCollection ttc = new TrueTypeCollection(file.getCanonicalPath());
        int num_entries = ttc.getNumFonts();
        DiFontManagerEntry[] entries = new DiFontManagerEntry[num_entries];

        for (int i = 0; i < num_entries; i++) {
            TrueTypeFile ttf = ttc.getFont(i);
            try {
                ttf.readNames();

                int dfm_style = 0;
                int style = ttf.getFontStyle();

                // TrueType style bit 1 becomes BOLD and bit 2 becomes ITALIC; other bits are
                // dropped, which keeps the style within the range DiFont accepts.
                if ((style & 1) != 0) {
                    dfm_style += 1; // BOLD
                }
                if ((style & 2) != 0) {
                    dfm_style += 2; // ITALIC
                }

                // The index i is kept so readTtf can reopen this same font inside the collection.
                entries[i] = DiFontManagerEntry.createCollectionEntry(ttf.getFontPsName(),
                        ttf.getFontFamily(), dfm_style, file, i);
            } finally {
                // Each font is closed even when readNames throws; such a throw ends the whole
                // collection, which scanDirectory then reports and skips.
                ttf.close();
            }

        }

        return entries;
    }

    /**
     * Reads the names of a single TrueType file and builds its entry.
     */
    private static final DiFontManagerEntry readTrueTypeEntry(File file)
            throws IOException {
        TrueTypeFile ttf = new TrueTypeFile(file.getCanonicalPath());

        try {
            ttf.readNames();

            int dfm_style = 0;
            int style = ttf.getFontStyle();

            if ((style & 1) != 0) {
                dfm_style += 1; // BOLD
            }
            if ((style & 2) != 0) {
                dfm_style += 2; // ITALIC
            }

            return DiFontManagerEntry.createTrueTypeEntry(ttf.getFontPsName(),
                    ttf.getFontFamily(), dfm_style, file);
        } finally {
            ttf.close();
        }
    }

    private static final void scanDirectory(String dirname) throws IOException {
        File dir = new File(dirname);
        checkDirectory(dir);
        String[] list = dir.list();

        // Files are taken in the order dir.list gives, and since later equal keys replace earlier
        // ones, that order decides which file answers a lookup.
        for (int i = 0; i < list.length; i++) {
            File file = new File(dir, list[i]);
            DiFontManagerEntry dfe = null;
            DiFontManagerEntry[] entry_list = null;
            String fname = file.getName().toLowerCase();

            if (fname.endsWith(".ttf")) {
                try {
                    dfe = readTrueTypeEntry(file);
                } catch (IOException e) {
                    System.out.println(dirname + " : " + file.getName() + " - "
                            + e.getMessage());
                } catch (java.lang.Error e) {
                    System.out.println(dirname + " : " + file.getName() + " - "
                            + e.getMessage());
                }
            } else if (fname.endsWith(".ttc")) {
                try {
                    entry_list = readCollectionEntries(file);
                } catch (IOException e) {
                    System.out.println(dirname + " : " + file.getName() + " - "
                            + e.getMessage());
                } catch (java.lang.Error e) {
                    System.out.println(dirname + " : " + file.getName() + " - "
                            + e.getMessage());
                }
            }

            if (dfe != null) {
                entries.addElement(dfe);
                entryIndex.put(new FontKey(dfe), dfe);
            }
            if (entry_list != null) {
                for (int j = 0; j < entry_list.length; j++) {
                    entries.add(entry_list[j]);
                    entryIndex.put(new FontKey(entry_list[j]), entry_list[j]);
                }
            }
        }
    }

    /**
     * Determines whether or not the paths have been scanned.
     */
    public static synchronized final boolean isScanned() {
        return scanned;
    }

    /**
     * Performs a full scan of the fontpath, and prepares the DiFontManager to
     * answer queries from testFont, fetchEntry and availableFonts. Does
     * nothing if a scan was done and no directory was added since.
     */
    public static synchronized final void scan() throws IOException {
        if (!dirty && scanned) {
            return;
        }

        // Rebuilt from scratch, so after a directory is added every earlier directory is read
        // again and no entry appears twice.
        entries = new Vector<>();
        entryIndex = new HashMap<>();

        for (int i = 0; i < directories.size(); i++) {
            // A directory that fails checkDirectory here throws out of scan, leaving dirty and
            // scanned as they were and the lists holding only the directories read so far.
            scanDirectory(directories.elementAt(i));
        }

        dirty = false;
        scanned = true;
    }

    /**
     * Test for a font with available metrics.
     *
     * @param dfont The font to check.
     * @return True if the indicated font is available, false otherwise.
     */
    public static synchronized final boolean testFont(DiFont dfont) {
        // Uses the DiFont's face name and style, so fonts of 10 and 12 points give the same
        // answer.
        return entryIndex.containsKey(new FontKey(dfont));
    }

    /**
     * Fetch the DiFontManagerEntry for the font described by dfont.
     *
     * @param dfont The DiFont for which to fetch metrics information.
     * @return A DiFontManagerEntry for the indicated font, or null if that
     * font is not available.
     */
    public static synchronized final DiFontManagerEntry fetchEntry(DiFont dfont) {
        return entryIndex.get(new FontKey(dfont));
    }

    /**
     * Returns a List of the DiFonts of all scanned entries.
     *
     * @return A List of all fonts known to have metrics.
     */
    public static synchronized final List<DiFont> availableFonts() {
        // Each DiFont comes from its entry, which builds it at 10 points.
        List<DiFont> fonts = new Vector<>();
        Enumeration<DiFontManagerEntry> entry_enum = entries.elements();

        while (entry_enum.hasMoreElements()) {
            fonts.add(entry_enum.nextElement().getDiFont());
        }

        return fonts;
    }

    public static final void standardSetup() {
        // Skips all work once a scan has produced at least one entry; if no font was found, each
        // call tries again.
        if (!entries.isEmpty()) {
            return;
        }

        try {
            ensureStandardPath();

            try {
                // Entries from di.fontpath are added after the Windows defaults and, unlike those,
                // report skipped entries.
                String addpath = System.getProperty("di.fontpath");
                if (addpath != null) {
                    addPath(addpath);
                }
            } catch (SecurityException e) {
                System.err.println("Warning - no permission for di.fontpath "
                        + "property");
            }

            // Scans only when something changed, so repeated calls cost little once a scan has
            // filled the lists.
            scan();
        } catch (IOException e) {
            System.err.println("Warning - trouble scanning font path - "
                    + e.getMessage());
        }
    }
}
