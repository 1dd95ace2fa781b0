package com.zallabex.graphics;

/**
 * Exception thrown when an attempt is made to use an unavailable font.
 *
 */
public class DiFontUnavailableException extends DiGraphicsException {
    // CONSTRUCTORS

    /**
     * Creates a new <code>DiFontUnavailableException</code> without a detail
     * message.
     */
    public DiFontUnavailableException() {
    }

    /**
     * Constructs a <code>DiFontUnavailableException</code> for the specified
     * font.
     *
     * @param font the name of the unavailable font
     */
    public DiFontUnavailableException(String font) {
        // The message becomes "Font unavailable: " plus the name, while fontName keeps the bare
        // name. The no-argument constructor leaves fontName null.
        super("Font unavailable: " + font);
        fontName = font;
    }

    /**
     * Constructs a <code>DiFontUnavailableException</code> for the specified
     * font with additional detail.
     *
     * @param font the name of the unavailable font
     * @param fontPath additional detail, shown in parentheses
     */
    public DiFontUnavailableException(String font, String fontPath) {
        // The detail text is appended in parentheses after the name.
        super("Font unavailable: " + font + " (" + fontPath + ")");
        fontName = font;
    }

    // DATA
    /**
     * The font that was not available.
     *
     * @serial
     */
    public String fontName;
}
