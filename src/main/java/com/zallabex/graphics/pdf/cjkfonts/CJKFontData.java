/*
 * Holds fixed metrics for one CJK font: subclasses set the protected fields in their constructors
 * and supply a width table, and the getters return these values unchanged.
 */
package com.zallabex.graphics.pdf.cjkfonts;

public abstract class CJKFontData {
    protected int ascent;
    protected int descent;
    protected int flags;
    protected int italicAngle;
    protected int capHeight;
    protected int stemV;

    protected int supplement;

    protected String registry;
    protected String ordering;
    protected int box[];

    public abstract int[] getWidthData();

    public int getAscent() {
        return ascent;
    }

    public int getDescent() {
        return descent;
    }

    public int getFlags() {
        return flags;
    }

    public int getItalicAngle() {
        return italicAngle;
    }

    public int getCapHeight() {
        return capHeight;
    }

    public int getStemV() {
        return stemV;
    }

    public String getRegistry() {
        return registry;
    }

    public String getOrdering() {
        return ordering;
    }

    public int getSupplement() {
        return supplement;
    }

    /**
     * Returns the array itself, not a copy; any field a subclass leaves unset reads as 0 or null.
     */
    public int[] getFontBBox() {
        return box;
    }

}
