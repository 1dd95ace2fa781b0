package com.zallabex.graphics;

/**
 * Metrics for a specific font.
 *
 */
public abstract class DiFontMetrics {

    /**
     * Returns the average typographical ascent in pixels for this font. The
     * ascent for an individual character is the distance from the baseline to
     * the top of the character.
     *
     * @return The average typographical ascent.
     */
    public abstract double getAscent();

    /**
     * Returns the average typographical descent in pixels for this font. The
     * descent for an individual character is the distance from the baseline to
     * the bottom of the character.
     *
     * @return The average typographical descent.
     */
    public abstract double getDescent();

    /**
     * Returns the average typographical character height in pixels for this
     * font. By average, we mean the sum of the average ascent and the average
     * descent.
     *
     * @return The sum of the average ascent and descent for this font.
     */
    public double getHeight() {
        // Descent is added to ascent, so implementations report it as a positive distance. An
        // ascent of 9 and descent of 3 give 12.
        return (getAscent() + getDescent());
    }

    /**
     * Returns the maximum typographical ascent in pixels for this font. The
     * ascent for an individual character is the distance from the baseline to
     * the top of the character.
     *
     * @return The maximum typographical ascent.
     */
    public abstract double getMaxAscent();

    /**
     * Returns the maximum typographical descent in pixels for this font. The
     * descent for an individual character is the distance from the baseline to
     * the bottom of the character.
     *
     * @return The maximum typographical descent.
     */
    public abstract double getMaxDescent();

    /**
     * Returns the maximum typographical character height in pixels for this
     * font. By maximum, we mean the sum of the the maximum ascent and the
     * maximum descent.
     *
     * @return The sum of the maximum ascent and descent for this font.
     */
    public double getMaxHeight() {
        return (getMaxAscent() + getMaxDescent());
    }

    /**
     * Returns the maximum advance in pixels for this font. The advance for an
     * individual character is the horizontal displacement between two
     * consecutive characters. In monospaced fonts, this is the horizontal
     * displacement for all characters.
     *
     * @return The maximum advance.
     */
    public abstract double getMaxAdvance();

    /**
     * Returns the advance of this character in pixels when shown in this font.
     * The advance for an individual character is the horizontal displacement
     * between two consecutive characters. In monospaced fonts, this is the
     * horizontal displacement for all characters.
     *
     * @return The advance of the character c.
     */
    public abstract double charAdvance(char c);

    /**
     * Returns the advance of this character in pixels when shown in this font.
     * The advance for an individual character is the horizontal displacement
     * between two consecutive characters. In monospaced fonts, this is the
     * horizontal displacement for all characters.
     *
     * @return The advance of the character c.
     */
    public double charWidth(char c) {
        // Same value as charAdvance. Subclasses need only implement charAdvance.
        return charAdvance(c);
    }

    /**
     * Returns the leftmost extent of character c. Note this is slightly
     * different from charAdvance(char), since characters can be displaced from
     * their baseline position.
     *
     * @return The leftmost extent of character c, typically negative.
     */
    public double charOffsetX(char c) {
        // By default a glyph starts at its origin. Subclasses with side bearings override this.
        return 0;
    }

    /**
     * Returns the topmost extent of character c. Note this is slightly
     * different from charAdvance(char), since characters can be displaced from
     * their baseline position.
     *
     * @return The topmost extent of character c.
     */
    public double charOffsetY(char c) {
        // By default every character reports the font's average ascent.
        return getAscent();
    }

    /**
     * Returns the advance of this string in pixels when shown in this font. The
     * advance for an individual character is the horizontal displacement
     * between two consecutive characters. In monospaced fonts, this is the
     * horizontal displacement for all characters.
     *
     * @param s The String of which the advance will be returned.
     * @return The advance of the string s.
     */
    public abstract double stringAdvance(String s);

    /**
     * Returns the advance of this string in pixels when shown in this font. The
     * advance for an individual character is the horizontal displacement
     * between two consecutive characters. In monospaced fonts, this is the
     * horizontal displacement for all characters.
     *
     * @param s The String of which the advance will be returned.
     * @return The advance of the string s.
     */
    public double stringWidth(String s) {
        // Same value as stringAdvance.
        return stringAdvance(s);
    }

    /**
     * Returns the leftmost extent of string s. Note this is slightly different
     * from stringAdvance(String), since characters can be displaced from their
     * baseline position.
     *
     * @return The leftmost extent of string s, typically negative.
     */
    public double stringOffsetX(String s) {
        // By default a string starts at its origin.
        return 0;
    }

    /**
     * Returns the topmost extent of string s. Note this is slightly different
     * from stringAdvance(String), since characters can be displaced from their
     * baseline position.
     *
     * @return The topmost extent of string s.
     */
    public double stringOffsetY(String s) {
        // By default every string reports the font's average ascent.
        return getAscent();
    }
}
