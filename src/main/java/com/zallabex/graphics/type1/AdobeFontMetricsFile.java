package com.zallabex.graphics.type1;

import com.zallabex.graphics.adobe.AdobeBoolean;
import com.zallabex.graphics.adobe.AdobeInteger;
import com.zallabex.graphics.adobe.AdobeNumber;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The constructor parses only the header. Character metrics, composites and kerning are read by
 * readMetrics, which resumes from the line where the header pass stopped.
 */
public class AdobeFontMetricsFile
{
    private BufferedReader reader;
    private String line;
    private double version;
    private boolean metricsLoaded;
    /**
     * currentDirection is 0, 1 or 2, where 2 means direction keys apply to both directions.
     * metricsSets is the value it returns to after EndDirection.
     */
    private int currentDirection, metricsSets;

    public static final int HORIZONTAL = 0, VERTICAL = 1;

    /* Global font info. */
    private Vector<AfmCharMetrics> charMetricsList;

    private String fontName, fullName, familyName;
    private String weight, notice;
    private String fontVersion = null;
    private String encodingScheme;

    private double ascender, descender, capHeight;
    private double stdVW, stdHW;
    private double bboxBottom, bboxLeft, bboxTop, bboxRight;
    private int firstChar, lastChar;

    private class DirectionMetrics
    {
        /** Is the font fixed pitch? */
        public boolean fixedPitch = false;

        /** Does the font have kerning data? */
        public boolean hasKernData = false;

        /** The italic angle - zero usually for no italics! */
        public double italicAngle, underlinePosition, underlineThickness;

        public double avgWidthX, maxWidthX;
        public double avgWidthY, maxWidthY;

        public DirectionMetrics()
        {
            underlineThickness = underlinePosition = italicAngle = 0.0;
            maxWidthY = avgWidthY = maxWidthX = avgWidthX = 0.0;
        }
    };

    /**
     * Index 0 is horizontal and index 1 is vertical. An entry is null when MetricsSets excludes
     * that direction.
     */
    private DirectionMetrics[] directions;

    /**
     * This method parses information common to both directions, returning true
     * if the key could be accepted.
     */
    private boolean parseDirectionKey(int currentDirection, String key,
                                      StringTokenizer strtok) throws IOException
    {
        // With currentDirection 2, each value is written to both directions. The entry for each
        // selected direction must be non-null.
        if (key.equals("UnderlinePosition"))
        {
            double pos = AdobeNumber.readNumber(strtok.nextToken())
                                    .doubleValue();
            if (currentDirection == 0 || currentDirection == 2)
                directions[0].underlinePosition = pos;
            if (currentDirection == 1 || currentDirection == 2)
                directions[1].underlinePosition = pos;
        } else if (key.equals("UnderlineThickness"))
        {
            double pos = AdobeNumber.readNumber(strtok.nextToken())
                                    .doubleValue();
            if (currentDirection == 0 || currentDirection == 2)
                directions[0].underlineThickness = pos;
            if (currentDirection == 1 || currentDirection == 2)
                directions[1].underlineThickness = pos;
        } else if (key.equals("ItalicAngle"))
        {
            double pos = AdobeNumber.readNumber(strtok.nextToken())
                                    .doubleValue();
            if (currentDirection == 0 || currentDirection == 2)
                directions[0].italicAngle = pos;
            if (currentDirection == 1 || currentDirection == 2)
                directions[1].italicAngle = pos;
        } else if (key.equals("CharWidth"))
        {
            // Accepted but not recorded.
        } else if (key.equals("IsFixedPitch"))
        {
            boolean pos = AdobeBoolean.readBoolean(strtok.nextToken())
                                      .booleanValue();

            if (currentDirection == 0 || currentDirection == 2)
                directions[0].fixedPitch = pos;
            if (currentDirection == 1 || currentDirection == 2)
                directions[1].fixedPitch = pos;
        } else
            return false;
        return true;
    }

    /**
     * Parse a kern character reference, returning the name of the referenced
     * character.
     */
    private String parseKernCharacter(String charRef) throws IOException
    {
        if (charRef.charAt(0) != '<' || !charRef.endsWith(">"))
            throw new IOException("Invalid kern pairs line");

        String hex = charRef.substring(1, charRef.length() - 1);
        int charcode;

        // One hex byte is the code itself. Two bytes form a code with the high part first, so
        // <0141> gives 321. Longer values are rejected.
        if (hex.length() != 2 && hex.length() != 4)
            throw new IOException("Invalid hex character in kern pairs");
        try
        {
            charcode = Integer.parseInt(hex, 16);
        } catch (NumberFormatException ex)
        {
            throw new IOException("Invalid hex character in kern pairs");
        }

        // Resolves by character code, so the character metrics must already be loaded.
        return charMetrics(charcode).getName();
    }

    /** Adds a line of kerning data to the char metrics of character name1. */
    private void addKern(int direction, String name1, String name2, double x, double y)
    {
        // Kerning refers to characters by name, so the named character must already be in
        // charMetricsList. Kern data is only handled after StartCharMetrics has been parsed.
        AfmCharMetrics charMetrics = charMetrics(name1);
        if (charMetrics == null)
            throw new Error("bug - AdobeFontMetricsFile.addKern " + name1);

        charMetrics.addKerning(direction, name2, x, y);
    }

    /** Parse a kern pairs line. */
    private void parseKernPairLine(int direction, String str) throws IOException
    {
        // Blank lines are skipped, because nextToken would otherwise throw on them. A line with
        // too few tokens throws NoSuchElementException, which parseFile turns into an IOException.
        if (str.equals(""))
            return;

        StringTokenizer strtok = new StringTokenizer(str);
        String key = strtok.nextToken();

        // KP carries both x and y, KPX only x, and KPY only y. KPH gives both characters as hex
        // codes rather than names.
        if (key.equals("KP"))
            addKern(direction,
                    strtok.nextToken(), strtok.nextToken(),
                    AdobeNumber.readNumber(strtok.nextToken()).doubleValue(),
                    AdobeNumber.readNumber(strtok.nextToken()).doubleValue());
        else if (key.equals("KPX"))
            addKern(direction, strtok.nextToken(), strtok.nextToken(),
                    AdobeNumber.readNumber(strtok.nextToken()).doubleValue(),
                    0.0);
        else if (key.equals("KPY"))
            addKern(direction, strtok.nextToken(), strtok.nextToken(),
                    0.0,
                    AdobeNumber.readNumber(strtok.nextToken()).doubleValue());
        else if (key.equals("KPH"))
            addKern(direction,
                    parseKernCharacter(strtok.nextToken()),
                    parseKernCharacter(strtok.nextToken()),
                    AdobeNumber.readNumber(strtok.nextToken()).doubleValue(),
                    AdobeNumber.readNumber(strtok.nextToken()).doubleValue());
        else
            throw new IOException("Invalid kern pairs line");
    }

    /**
     * Replaces both entries, discarding any values gathered earlier. At least one direction must
     * be enabled.
     */
    private void initDirections(boolean horiz, boolean vert)
    {
        if (horiz)
            directions[0] = new DirectionMetrics();
        else
            directions[0] = null;

        if (vert)
            directions[1] = new DirectionMetrics();
        else
            directions[1] = null;

        if (horiz == false && vert == false)
            throw new IllegalArgumentException("Both directions disabled");
    }

    /**
     * Parses from the current line. In header mode it returns at the first section start, without
     * reading further. This leaves line holding that key, so the later non-header call begins
     * exactly there. Only a full pass reaches the EndFontMetrics check and closes the reader.
     */
    public void parseFile(boolean header) throws IOException
    {
        do
        {
            // A continue in a do-while jumps to the loop condition, so the next line is still
            // read.
            if (line.equals(""))
                continue;
            try
            {
                StringTokenizer strtok = new StringTokenizer(line);
                String key = strtok.nextToken();
                // Keys that start with a lowercase letter are skipped.
                if (Character.isLowerCase(key.charAt(0))) // comment, ignore
                    continue;
                else if (key.equals("FontName"))
                    fontName = line.substring(9);

                else if (key.equals("MetricsSets"))
                {
                    int val = AdobeInteger.readInteger(strtok.nextToken())
                                          .intValue();

                    if (val < 0 || val > 2)
                        throw new IOException("Invalid MetricsSets key");

                    // Resets both directions, so direction values given before MetricsSets are
                    // lost. A value of 2 makes the following direction keys apply to both
                    // directions.
                    metricsSets = val;
                    currentDirection = val;

                    if (val == 0)
                        initDirections(true, false);
                    if (val == 1)
                        initDirections(false, true);
                    if (val == 2)
                        initDirections(true, true);
                }

                else if (key.equals("FullName"))
                    fullName = line.substring(9);

                else if (key.equals("FamilyName"))
                    familyName = line.substring(11);

                else if (key.equals("Weight"))
                    weight = line.substring(7);

                else if (key.equals("FontBBox"))
                {
                    bboxLeft = AdobeNumber.readNumber(strtok.nextToken())
                                          .doubleValue();
                    bboxBottom = AdobeNumber.readNumber(strtok.nextToken())
                                            .doubleValue();
                    bboxRight = AdobeNumber.readNumber(strtok.nextToken())
                                           .doubleValue();
                    bboxTop = AdobeNumber.readNumber(strtok.nextToken())
                                         .doubleValue();
                }

                else if (key.equals("Version"))
                {
                    fontVersion = line.substring(8);
                } else if (key.equals("Comment"))
                {
                    // Ignored for now. xxx?
                } else if (key.equals("Notice"))
                    notice = line.substring(7);

                else if (key.equals("EncodingScheme"))
                    encodingScheme = line.substring(15);

                else if (key.equals("MappingScheme")
                         || key.equals("EscChar")
                         || key.equals("CharacterSet")
                         || key.equals("Characters")
                         || key.equals("IsBaseFont")
                         || key.equals("IsCIDFont")
                         || key.equals("VVector")
                         || key.equals("IsFixedV"))
                {
                    // These items are mostly not implemented (and not needed).
                    // Ones related to encoding should be implemented if
                    // required at some later date. xxx
                }

                // Some other stuff we need to grab..
                else if (key.equals("CapHeight"))
                    capHeight = AdobeNumber.readNumber(strtok.nextToken())
                                           .doubleValue();
                else if (key.equals("XHeight"))
                {
                    // We don't record the XHeight at the moment. Saves memory,
                    // and it's not normally used by a Renderer.
                } else if (key.equals("Ascender"))
                    ascender = AdobeNumber.readNumber(strtok.nextToken())
                                          .doubleValue();
                else if (key.equals("Descender"))
                    descender = AdobeNumber.readNumber(strtok.nextToken())
                                           .doubleValue();
                else if (key.equals("StdVW"))
                    stdVW = AdobeNumber.readNumber(strtok.nextToken())
                                       .doubleValue();
                else if (key.equals("StdHW"))
                    stdHW = AdobeNumber.readNumber(strtok.nextToken())
                                       .doubleValue();

                else if (key.equals("StartDirection"))
                {
                    // Returning here leaves line on StartDirection so readMetrics re-processes it.
                    if (header)
                        return;
                    currentDirection = AdobeInteger.readInteger(strtok.nextToken())
                                                   .intValue();
                }

                else if (key.equals("EndDirection"))
                    currentDirection = metricsSets;

                else if (key.equals("StartCharMetrics"))
                {
                    if (header)
                        return;

                    // The section ends only at a line that is exactly "EndCharMetrics".
                    while ((line = reader.readLine()) != null)
                    {
                        if (line.equals("EndCharMetrics"))
                            break;

                        AfmCharMetrics f = new AfmCharMetrics(line);

                        // The first entry seeds both bounds. firstChar is the first entry's code
                        // and is never lowered afterwards. lastChar tracks the largest code seen.
                        if (charMetricsList.size() == 0)
                        {
                            firstChar = f.getCharacterCode();
                            lastChar = f.getCharacterCode();
                        }

                        // The AFM files are supposed to be ordered!
                        // Do we trust this to be the case?

                        if (f.getCharacterCode() > lastChar)
                            lastChar = f.getCharacterCode();

                        // Maxima are updated as lines are read. The avg fields hold running sums
                        // until the section ends.
                        if (f.hasDirection(0))
                        {
                            DirectionMetrics m = directions[0];
                            if (m.maxWidthX < f.dirGetWidthX(0))
                                m.maxWidthX = f.dirGetWidthX(0);
                            m.avgWidthX += f.dirGetWidthX(0);
                            if (m.maxWidthY < f.dirGetWidthY(0))
                                m.maxWidthY = f.dirGetWidthY(0);
                            m.avgWidthY += f.dirGetWidthY(0);
                        }
                        if (f.hasDirection(1))
                        {
                            DirectionMetrics m = directions[1];
                            if (m.maxWidthX < f.dirGetWidthX(1))
                                m.maxWidthX = f.dirGetWidthX(1);
                            m.avgWidthX += f.dirGetWidthX(1);
                            if (m.maxWidthY < f.dirGetWidthY(1))
                                m.maxWidthY = f.dirGetWidthY(1);
                            m.avgWidthY += f.dirGetWidthY(1);
                        }

                        charMetricsList.addElement(f);
                    }

                    // Turns the sums into averages over all entries. For example, widths 500, 600
                    // and 700 give 600. An empty section divides 0.0 by 0, which gives NaN.
                    if (directions[0] != null)
                    {
                        directions[0].avgWidthX /= charMetricsList.size();
                        directions[0].avgWidthY /= charMetricsList.size();
                    }
                    if (directions[1] != null)
                    {
                        directions[1].avgWidthX /= charMetricsList.size();
                        directions[1].avgWidthY /= charMetricsList.size();
                    }
                } else if (key.equals("StartComposites"))
                {
                    if (header)
                        return;

                    // Handling composites is currently not supported.
                    while ((line = reader.readLine()) != null)
                    {
                        if (line.equals("EndComposites"))
                            break;
                    }
                } else if (key.equals("StartKernData"))
                {
                    if (header)
                        return;

                    while ((line = reader.readLine()) != null)
                    {
                        if (line.equals("EndKernData"))
                            break;

                        strtok = new StringTokenizer(line);
                        key = strtok.nextToken();

                        if (key.equals("StartTrackKern"))
                            while ((line = reader.readLine()) != null)
                            {
                                if (line.equals("EndTrackKern"))
                                    break;

                                // xxx - see AFM specification for parameters
                                // hopefully we can ignore this if it's supposed
                                // to be a hint to avoid rendering overlaps
                                // or some other effect...
                            }
                        else if (key.equals("StartKernPairs")
                                 || key.equals("StartKernPairs0"))
                        {
                            // Pairs for direction 0 require horizontal metrics to be enabled.
                            if (directions[0] == null)
                                throw new IOException("Invalid kern pairs direction");

                            // xxx - we currently assume that this is called
                            // after computing metrics. We might like to be
                            // able to parse this info. without reading the
                            // font.

                            directions[0].hasKernData = true;

                            while ((line = reader.readLine()) != null)
                            {
                                if (line.equals("EndKernPairs"))
                                    break;
                                parseKernPairLine(0, line);
                            }
                        } else if (key.equals("StartKernPairs1"))
                        {
                            if (directions[1] == null)
                                throw new IOException("Invalid kern pairs direction");

                            // xxx - we currently assume that this is called
                            // after computing metrics. We might like to be
                            // able to parse this info. without reading the
                            // font.

                            directions[1].hasKernData = true;

                            while ((line = reader.readLine()) != null)
                            {
                                if (line.equals("EndKernPairs"))
                                    break;
                                parseKernPairLine(1, line);
                            }
                        }
                    } // EndKernData loop
                } // kern data
                else if (!parseDirectionKey(currentDirection, key, strtok))
                    System.err.println("Warning: Unknown AFM key " + key);
            } catch (NoSuchElementException ex)
            {
                // Reports a line with missing tokens as a parse error.
                throw new IOException("Bad line in font metrics file");
            }
        } while ((line = reader.readLine()) != null
                 && !line.equals("EndFontMetrics"));
        // A null line here means end of file was reached before EndFontMetrics.
        if (line == null)
            throw new IOException("No \"EndFontMetrics\" found");
        reader.close();
    }

    /** Parses an Adobe AFM file. */
    public AdobeFontMetricsFile(String filename) throws IOException
    {
        fontName = familyName = fullName = notice = weight = null;
        encodingScheme = null;
        stdHW = stdVW = capHeight = descender = ascender = 0.0;
        bboxRight = bboxTop = bboxLeft = bboxBottom = 0.0;
        charMetricsList = new Vector<AfmCharMetrics>();
        directions = new DirectionMetrics[2];
        // Defaults to horizontal only until a MetricsSets key says otherwise.
        initDirections(true, false);

        FileInputStream fin = new FileInputStream(filename);
        InputStreamReader in = new InputStreamReader(fin);
        reader = new BufferedReader(in);

        currentDirection = HORIZONTAL;
        metricsSets = HORIZONTAL;

        line = reader.readLine();
        // "StartFontMetrics " is 17 characters, so "StartFontMetrics 4.1" yields 4.1. A file whose
        // first line is anything else is rejected.
        if (line.startsWith("StartFontMetrics "))
            version = AdobeNumber.readNumber(line.substring(17)).doubleValue();
        else
            throw new IOException("Invalid Adobe Font Metrics file");
        // An unrecognised version only prints a warning, and parsing continues.
        if (version != 4.1 && version != 2.0)
            System.err.println("Warning: AFM file version (" + version
                + ") unknown");

        // Move to the first line after the header line.
        line = reader.readLine();

        // Header only. metricsLoaded stays false, so readMetrics performs the full pass later.
        parseFile(true);

        metricsLoaded = false;
    }

    /**
     * Reads the actual individual character width metrics, if these were not
     * loaded previously.
     */
    public void readMetrics() throws IOException
    {
        // Repeat calls do nothing once the full pass has completed.
        if (metricsLoaded)
            return;

        parseFile(false);

        metricsLoaded = true;
    }

    /** Gets the font name. */
    public String getFontName()
    {
        return fontName;
    }

    /** Gets the full name. */
    public String getFullName()
    {
        return fullName;
    }

    /** Gets the family name. */
    public String getFamilyName()
    {
        return familyName;
    }

    /** Gets the weight of the font. Can be something like "Bold". */
    public String getWeight()
    {
        return weight;
    }

    /** Gets the notice which is generally to do with copyrights. */
    public String getNotice()
    {
        return notice;
    }

    /** Gets the version of the font. */
    public String getFontVersion()
    {
        return fontVersion;
    }

    /** Gets the encoding scheme. */
    public String getEncoding()
    {
        return encodingScheme;
    }

    /**
     * Gets the ascender metric, which corresponds to the height beyond the Ix
     * character that ascender parts such as in the letter f use.
     */
    public double getAscender()
    {
        return ascender;
    }

    /**
     * Gets the descender metric, which corresponds to the depth beyond the
     * baseline that descender parts such as the tails of parentheses.
     */
    public double getDescender()
    {
        return descender;
    }

    /** Gets the height metric for capitals. */
    public double getCapHeight()
    {
        return capHeight;
    }

    /** Gets the standard vertical line stem width. */
    public double getStdVW()
    {
        return stdVW;
    }

    /** Gets the standard horizontal line stem width. */
    public double getStdHW()
    {
        return stdHW;
    }

    /** Gets the bottom coordinate (y-min) of the BBox. */
    public double getBBoxBottom()
    {
        return bboxBottom;
    }

    /** Gets the top coordinate (y-max) of the BBox. */
    public double getBBoxTop()
    {
        return bboxTop;
    }

    /** Gets the left coordinate (x-min) of the BBox. */
    public double getBBoxLeft()
    {
        return bboxLeft;
    }

    /** Gets the right coordinate (x-max) of the BBox. */
    public double getBBoxRight()
    {
        return bboxRight;
    }

    /** Gets the character code of the first defined character. */
    public int getFirstChar()
    {
        return firstChar;
    }

    /** Gets the character code of the last defined character. */
    public int getLastChar()
    {
        return lastChar;
    }

    /** Is there data for direction d? */
    public boolean hasDirection(int d)
    {
        // An out-of-range index returns false rather than throwing. The dir accessors below rely
        // on this check and throw IllegalArgumentException instead.
        if (d < HORIZONTAL || d > VERTICAL)
            return false;
        return directions[d] != null;
    }

    /** Is the font fixed pitch? */
    public boolean dirIsFixedPitch(int d)
    {
        if (!hasDirection(d))
            throw new IllegalArgumentException("No such direction");
        return directions[d].fixedPitch;
    }

    /** Does the font have kerning data? */
    public boolean dirHasKernData(int d)
    {
        if (!hasDirection(d))
            throw new IllegalArgumentException("No such direction");
        return directions[d].hasKernData;
    }

    /** Get the italic angle - zero usually for no italics! */
    public double dirItalicAngle(int d)
    {
        if (!hasDirection(d))
            throw new IllegalArgumentException("No such direction");
        return directions[d].italicAngle;
    }

    public double dirUnderlinePosition(int d)
    {
        if (!hasDirection(d))
            throw new IllegalArgumentException("No such direction");
        return directions[d].underlinePosition;
    }

    public double dirUnderlineThickness(int d)
    {
        if (!hasDirection(d))
            throw new IllegalArgumentException("No such direction");
        return directions[d].underlineThickness;
    }

    public double dirGetMaxWidthX(int d)
    {
        if (!hasDirection(d))
            throw new IllegalArgumentException("No such direction");
        return directions[d].maxWidthX;
    }

    public double dirGetAvgWidthX(int d)
    {
        if (!hasDirection(d))
            throw new IllegalArgumentException("No such direction");
        return directions[d].avgWidthX;
    }

    public double dirGetMaxWidthY(int d)
    {
        if (!hasDirection(d))
            throw new IllegalArgumentException("No such direction");
        return directions[d].maxWidthY;
    }

    public double dirGetAvgWidthY(int d)
    {
        if (!hasDirection(d))
            throw new IllegalArgumentException("No such direction");
        return directions[d].avgWidthY;
    }

    /**
     * Gets a collection of the character metrics. These are returned in the
     * order of their appearance in the AFM file.
     */
    public Enumeration<AfmCharMetrics> getCharMetrics()
    {
        return charMetricsList.elements();
    }

    /** Get a the CharMetrics object for a given character code. */
    public AfmCharMetrics charMetrics(int charcode)
    {
        AfmCharMetrics rval;
        int i;

        // Linear search, and the first entry with the given code wins.
        for (i = 0; i < charMetricsList.size(); i++)
        {
            rval = charMetricsList.elementAt(i);
            if (rval.getCharacterCode() == charcode)
                return rval;
        }
        return null;
    }

    /**
     * Gets the CharMetrics object for a given character name. This is used when
     * analyzing kerning information.
     */
    public AfmCharMetrics charMetrics(String name)
    {
        AfmCharMetrics f;
        int i;

        // Linear search by exact name, and the first entry with that name wins.
        for (i = 0; i < charMetricsList.size(); i++)
        {
            f = charMetricsList.elementAt(i);
            if (f.getName().equals(name))
                return f;
        }
        return null;
    }

    /**
     * Closes the file reader. All data that can be read should have been read
     * before this is done.
     */
    public void close() throws IOException
    {
        reader.close();
    }
}
