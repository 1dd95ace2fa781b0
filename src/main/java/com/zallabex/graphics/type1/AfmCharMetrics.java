/*
 * Parses one character-metrics line into a character code, a name, a bounding box and widths for
 * writing directions 0 and 1. The line is split on semicolons into entries, and the first
 * whitespace-separated token of each entry selects which field its remaining tokens fill. A
 * direction record is created only when a width key for that direction appears, so hasDirection
 * reports whether the line gave any width for it. Kerning pairs are attached later through
 * addKerning under a name string. kernX and kernY throw IllegalArgumentException when the
 * direction or the pair is absent, while dirKernChars throws only for a missing direction.
 */
package com.zallabex.graphics.type1;

import com.zallabex.graphics.adobe.AdobeInteger;
import com.zallabex.graphics.adobe.AdobeNumber;
import com.zallabex.graphics.adobe.AdobeString;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public
    class AfmCharMetrics {

    public int getCharacterCode() {
        return this.characterCode;
    }

    public String getName() {
        return this.name;
    }

    public double getBBoxLeft() {
        return this.bboxLeft;
    }

    public double getBBoxRight() {
        return this.bboxRight;
    }

    public double getBBoxBottom() {
        return this.bboxBottom;
    }

    public double getBBoxTop() {
        return this.bboxTop;
    }

    /**
     * Out-of-range indices return false instead of throwing, and each accessor below calls this
     * first so bad indices surface as IllegalArgumentException.
     */
    public boolean hasDirection(final int dir) {
        return ( (dir < 0) || (dir > 1) ) ? false : (this.directions[dir] != null);
    }

    public double dirGetWidthX(final int dir) {
        if ( !hasDirection(dir) ) {
            throw new IllegalArgumentException("No such direction");
        }
        return this.directions[dir].widthX;
    }

    public double dirGetWidthY(final int dir) {
        if ( !hasDirection(dir) ) {
            throw new IllegalArgumentException("No such direction");
        }
        return this.directions[dir].widthY;
    }

    /**
     * Works only for a direction the parsed line created; the pair table is made on first use, and
     * a second pair under the same name replaces the first.
     */
    void addKerning(final int dir, final String name, final double x, final double y) {
        if ( !hasDirection(dir) ) {
            throw new IllegalArgumentException("No such direction");
        }
        if ( this.directions[dir].kerningPairs == null ) {
            this.directions[dir].kerningPairs = new Hashtable<String, KerningPair>();
        }
        this.directions[dir].kerningPairs.put(name, new KerningPair(x, y));
    }

    /**
     * Returns an empty enumeration, not null, when an existing direction has no pairs yet.
     */
    public Enumeration<String> dirKernChars(final int dir) {
        if ( !hasDirection(dir) ) {
            throw new IllegalArgumentException("No such direction");
        }
        if ( this.directions[dir].kerningPairs == null ) {
            return new Vector<String>().elements();
        }
        return this.directions[dir].kerningPairs.keys();
    }

    /**
     * Three separate failures share one exception type: a missing direction, a direction with no
     * pairs, and a name not in the table.
     */
    public double kernX(final int dir, final String name) {
        if ( !hasDirection(dir) ) {
            throw new IllegalArgumentException("No such direction");
        }
        if ( this.directions[dir].kerningPairs == null ) {
            throw new IllegalArgumentException("No such kerning");
        }

        final KerningPair kerning = this.directions[dir].kerningPairs.get(name);
        if ( kerning == null ) {
            throw new IllegalArgumentException("No such kerning");
        }
        return kerning.kernX;
    }

    public double kernY(final int dir, final String name) {
        if ( !hasDirection(dir) ) {
            throw new IllegalArgumentException("No such direction");
        }
        if ( this.directions[dir].kerningPairs == null ) {
            throw new IllegalArgumentException("No such kerning");
        }
        final KerningPair kerning = this.directions[dir].kerningPairs.get(name);
        if ( kerning == null ) {
            throw new IllegalArgumentException("No such kerning");
        }
        return kerning.kernY;
    }

    /**
     * Unlike hasDirection, an out-of-range index throws here, and an existing record is kept so a
     * width set by an earlier key survives when a later key sets the other component.
     */
    private void ensureDirection(final int dir) {
        if ( (dir < 0) || (dir > 1) ) {
            throw new IllegalArgumentException("No such direction");
        }
        if ( this.directions[dir] == null ) {
            this.directions[dir] = new Direction();
        }
    }

    private int characterCode;
    private String name;
    private double bboxTop;
    private double bboxLeft;
    private double bboxBottom;
    private double bboxRight;
    /**
     * Always length 2 and indexed by direction; a null slot means no width key for that direction
     * appeared.
     */
    private Direction[] directions;

    private class KerningPair {

        public KerningPair(final double x, final double y) {
            this.kernX = x;
            this.kernY = y;
        }

        public double kernX;
        public double kernY;
    }

    private class Direction {

        public double widthX;
        public double widthY;
        public Hashtable<String, KerningPair> kerningPairs;

        public Direction() {
            this.widthY = 0.0;
            this.widthX = 0.0;

            this.kerningPairs = null;
        }
    }

    /**
     * Throws IOException for a malformed CH value; a key missing its value token makes
     * StringTokenizer.nextToken throw NoSuchElementException instead.
     */
    AfmCharMetrics(final String line) throws IOException {
        // The code stays -1 when the line has neither C nor CH; the name stays null without N, and
        // the box stays all zero without B.
        this.characterCode = -1;
        this.name = null;
        this.bboxRight = this.bboxTop = this.bboxLeft = this.bboxBottom = 0.0;
        this.directions = new Direction[2];
        this.directions[0] = null;
        this.directions[1] = null;

        // Empty entries, such as the one after a trailing semicolon, yield no tokens and are
        // skipped by the hasMoreTokens check.
        for ( StringTokenizer lines = new StringTokenizer(line, ";"); lines.hasMoreTokens(); ) {
            StringTokenizer tokens = new StringTokenizer(lines.nextToken());
            if ( tokens.hasMoreTokens() ) {
                // VV and L are matched but their values are left unread, and unrecognized keys are
                // skipped the same way; a key that appears again overwrites the earlier value.
                final String identifier = tokens.nextToken();
                if (identifier.equals("C")) {
                    this.characterCode = AdobeInteger.readInteger(tokens.nextToken()).intValue();
                }else if (identifier.equals("CH"))  {
                    final String value = tokens.nextToken();
                    // The value must begin with '<'; anything else is rejected before it reaches
                    // AdobeString.
                    if ( value.charAt(0) != 0x3C ) {
                        throw new IOException("Invalid CH");
                    }
                    final String characterName = AdobeString.readString(value).stringValue(0);
                    // One char gives its own value, and two chars combine high byte first: chars
                    // 0x01 and 0x41 give 1 * 256 + 65 = 321. Any other length is rejected.
                    if ( characterName.length() == 1 ) {
                        this.characterCode = characterName.charAt(0);
                    }else if ( characterName.length() == 2 ) {
                        this.characterCode = characterName.charAt(0) * 256 + characterName.charAt(1);
                    }else {
                        throw new IOException("Invalid CH");
                    }
                }else if (identifier.equals("W0"))  {
                    // W0 and W1 take two numbers, x then y, while the single-component keys below
                    // set just one width of a new or existing record.
                    this.ensureDirection(0);
                    this.directions[0].widthX = AdobeNumber.readNumber(tokens.nextToken()).doubleValue();
                    this.directions[0].widthY = AdobeNumber.readNumber(tokens.nextToken()).doubleValue();
                }else if (identifier.equals("W1"))  {
                    this.ensureDirection(1);
                    this.directions[1].widthX = AdobeNumber.readNumber(tokens.nextToken()).doubleValue();
                    this.directions[1].widthY = AdobeNumber.readNumber(tokens.nextToken()).doubleValue();
                }else if (identifier.equals("VV"))  {
                }else if (identifier.equals("WX") || identifier.equals("W0X"))  {
                    this.ensureDirection(0);
                    this.directions[0].widthX = AdobeNumber.readNumber(tokens.nextToken()).doubleValue();
                }else if (identifier.equals("W1X"))  {
                    this.ensureDirection(1);
                    this.directions[1].widthX = AdobeNumber.readNumber(tokens.nextToken()).doubleValue();
                }else if (identifier.equals("WY") || identifier.equals("W0Y"))  {
                    this.ensureDirection(0);
                    this.directions[0].widthY = AdobeNumber.readNumber(tokens.nextToken()).doubleValue();
                }else if (identifier.equals("W1Y"))  {
                    this.ensureDirection(1);
                    this.directions[1].widthY = AdobeNumber.readNumber(tokens.nextToken()).doubleValue();
                }else if (identifier.equals("N"))  {
                    // Only the next token is taken, so a name containing whitespace is cut short.
                    this.name = tokens.nextToken();
                }else if (identifier.equals("B"))  {
                    // The four numbers are read in left, bottom, right, top order.
                    this.bboxLeft = AdobeNumber.readNumber(tokens.nextToken()).doubleValue();
                    this.bboxBottom = AdobeNumber.readNumber(tokens.nextToken()).doubleValue();
                    this.bboxRight = AdobeNumber.readNumber(tokens.nextToken()).doubleValue();
                    this.bboxTop = AdobeNumber.readNumber(tokens.nextToken()).doubleValue();
                }else if (identifier.equals("L"))  {
                }
            }
        }
    }

}
