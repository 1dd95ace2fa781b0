package com.zallabex.graphics;

import com.zallabex.om.obj;

import java.util.StringTokenizer;

/**
 * Immutable representation of a logical font (name, pitch, family, size,
 * style). Instances are compared by value.
 *
 */
public final class DiFont {

    /**
     * Style values are bit flags, so they combine with |; for example BOLD | UNDERLINE is 5.
     */
    public static final int PLAIN = 0x0;
    public static final int BOLD = 0x1;
    public static final int ITALIC = 0x2;
    public static final int UNDERLINE = 0x4;

    /**
     * MAX_STYLE is 7, so the constructor accepts every combination of the three flags and rejects
     * any higher bit.
     */
    private static final int MAX_STYLE = BOLD | ITALIC | UNDERLINE;

    public static final int BOLDITALIC = BOLD | ITALIC;

    /**
     * The *_BIT masks match the flag values. Integer style bits read from dicode objects are
     * tested against them and mapped onto BOLD, ITALIC and UNDERLINE.
     */
    private static final int BOLD_BIT = 0x1;
    private static final int ITALIC_BIT = 0x2;

    private static final int UNDERLINE_BIT = 0x4;

    public static final int PITCH_DONTCARE = 0x0;
    public static final int PITCH_FIXED = 0x1;
    public static final int PITCH_VARIABLE = 0x2;

    private static final int MAX_PITCH = 0x2;

    public static final int FAMILY_DONTCARE = 0x0;
    public static final int FAMILY_DECORATIVE = 0x1;
    public static final int FAMILY_MODERN = 0x2;
    public static final int FAMILY_ROMAN = 0x3;
    public static final int FAMILY_SCRIPT = 0x4;
    public static final int FAMILY_SWISS = 0x5;

    private static final int MAX_FAMILY = 0x5;

    private String fontName;

    private int style;

    private double pointSize;

    private short family;

    private short pitch;

    /**
     * Creates a DiFont that is a complete copy of another DiFont.
     */
    public DiFont(DiFont font) {
        this(font.fontName, font.pitch, font.family, font.pointSize, font.style);
    }

    /**
     * Creates a DiFont with the specified name, size, and style. Pitch and
     * family are set to PITCH/FAMILY_DONTCARE.
     *
     * @param name The name of the font. Must be non-null and non-empty.
     * @param style Style for the DiFont, for example: DiFont.BOLD or
     * DiFont.BOLD | DiFont.ITALIC.
     * @param pointSize The size of the font in points. Negative values are
     * treated as pixels: -11 becomes 8, -15 becomes 10, others are scaled
     * by 4/5.
     */
    public DiFont(String name, int style, double pointSize) {
        this(name, PITCH_DONTCARE, FAMILY_DONTCARE, pointSize, style);
    }

    /**
     * Creates a DiFont with the specified name, pitch, family, size, and
     * style.
     *
     * @param name The name of the font. Must be non-null and non-empty.
     * @param pitch Either DiFont.PITCH_FIXED, DiFont.PITCH_VARIABLE, or
     * DiFont.PITCH_DONTCARE.
     * @param family Either DiFont.FAMILY_SWISS, DiFont.FAMILY_ROMAN,
     * DiFont.FAMILY_SCRIPT, DiFont.FAMILY_MODERN,
     * DiFont.FAMILY_DECORATIVE, or DiFont.FAMILY_DONTCARE.
     * @param pointSize The size of the font in points. Negative values are
     * treated as pixels: -11 becomes 8, -15 becomes 10, others are scaled
     * by 4/5.
     * @param style Style for the DiFont, for example: DiFont.BOLD or
     * DiFont.BOLD | DiFont.ITALIC.
     */
    public DiFont(String name, int pitch, int family, double pointSize, int style) {
        // All validation happens before any field is set, so an instance never holds an
        // out-of-range pitch, family, style or size.
        if ((name == null) || (name.equals(""))) {
            throw new IllegalArgumentException("Invalid DiFont name: " + name);
        }
        if ((pitch < 0) || (pitch > MAX_PITCH)) {
            throw new IllegalArgumentException("Invalid DiFont pitch: " + pitch);
        }
        if ((family < 0) || (family > MAX_FAMILY)) {
            throw new IllegalArgumentException("Invalid DiFont family: " + family);
        }
        if ((style < 0) || (style > MAX_STYLE)) {
            throw new IllegalArgumentException("Invalid DiFont style: " + style);
        }
        // Sizes within 0.0001 of zero, and sizes beyond ±1000, are rejected. The check runs before
        // the pixel conversion, so -1000 is accepted and becomes 800 points.
        if (((pointSize > -0.0001) && (pointSize < 0.0001))
                || (pointSize < -1000.0) || (pointSize > 1000.0)) {
            throw new IllegalArgumentException("Invalid DiFont pointSize: " + pointSize);
        }
        // The two special pixel sizes are tested before the general 4/5 scaling. A size of -11
        // becomes 8, and neither later branch then applies because 8 is positive. A size of -20
        // becomes 16.
        if (pointSize == -11.) {
            pointSize = 8.;
        }
        if (pointSize == -15.) {
            pointSize = 10.;
        } else if (pointSize < 0.) {
            pointSize = (-pointSize) * 4. / 5.;
        }
        this.fontName = name;
        this.pitch = (short) pitch;
        this.family = (short) family;
        this.pointSize = pointSize;
        this.style = style;
    }

    /**
     * Copies a DiFont, applying a new style.
     *
     * @param font The source DiFont.
     * @param style An integer variable bitfield representing the font style.
     */
    public static final DiFont copyWithStyle(DiFont font, int style) {
        return new DiFont(font.fontName, font.pitch, font.family, font.pointSize, style);
    }

    /**
     * Copies a DiFont, applying a new point size.
     *
     * @param font The source DiFont.
     * @param pointSize The size of the font in points. Negative values are
     * treated as pixels: -11 becomes 8, -15 becomes 10, others are scaled
     * by 4/5.
     */
    public static final DiFont copyWithSize(DiFont font, double pointSize) {
        return new DiFont(font.fontName, font.pitch, font.family, pointSize, font.style);
    }

    /**
     * Copies a DiFont changing only the font face name.
     *
     * @param font The source DiFont.
     * @param fontName The name of the font. Must be non-null and non-empty.
     */
    public static final DiFont copyWithName(DiFont font, String fontName) {
        return new DiFont(fontName, font.pitch, font.family, font.pointSize, font.style);
    }

    /**
     * Copies a DiFont changing both point size and style at once.
     *
     * @param font The source DiFont.
     * @param pointSize The size of the font in points. Negative values are
     * treated as pixels: -11 becomes 8, -15 becomes 10, others are scaled
     * by 4/5.
     * @param style An integer variable bitfield representing the font style.
     */
    public static final DiFont copyWithSizeAndStyle(DiFont font, double pointSize, int style) {
        return new DiFont(font.fontName, font.pitch, font.family, pointSize, style);
    }

    /**
     * Copies a DiFont changing only the font face name.
     *
     * @param font The source DiFont.
     * @param fontName The name of the font. Must be non-null and non-empty.
     */
    public static final DiFont copyWithFaceName(DiFont font, String fontName) {
        return new DiFont(fontName, font.pitch, font.family, font.pointSize, font.style);
    }

    /**
     * Converts this DiFont object to a String representation.
     *
     * @return A String representation of this DiFont object.
     */
    public final String toString() {
        // Only bold and italic appear in the text, and the size prints as a double. A bold,
        // underlined 10-point Arial gives "Arial Bold 10.0".
        int style_bits = style & (BOLD_BIT + ITALIC_BIT);
        String style_modifier = "";

        if ((style_bits & BOLD_BIT) != 0) {
            style_modifier += " Bold";
        }
        if ((style_bits & ITALIC_BIT) != 0) {
            style_modifier += " Italic";
        }

        return fontName + style_modifier + ' ' + pointSize;
    }

    public final String getFontName() {
        return fontName;
    }

    public final int getFontStyle() {
        return style;
    }

    public final double getFontSize() {
        return pointSize;
    }

    public final int getFontPitch() {
        return pitch;
    }

    public final int getFontFamily() {
        return family;
    }

    public final int hashCode() {
        // The size goes through float bits so that equal doubles always hash alike. Style, family
        // and pitch are shifted into separate bytes before being added.
        int hash = fontName.hashCode() + (style << 24)
                + (family << 16) + (pitch << 8)
                + Float.floatToIntBits((float) pointSize);
        return hash;
    }

    public final boolean equals(Object other) {
        if ((other == null) || !(other instanceof DiFont)) {
            return false;
        }
        DiFont font = (DiFont) other;
        // The name comparison here is case-sensitive, unlike the lowercased lookup key in
        // DiFontManager.
        return fontName.equals(font.fontName) && (pitch == font.pitch)
                && (family == font.family) && (pointSize == font.pointSize)
                && (style == font.style);
    }

    /**
     * Parse a font from a dicode obj. The following attributes will be
     * recognized: Font_Name (String, mandatory), Pitch (String), Family
     * (String), Point_Size (Numeric), Style_Flags (String), Font_Size
     * (Integer) and Font_Flags (Integer). Font_Size and Font_Flags can be used
     * instead of Point_Size and Style_Flags; Font_Flags holds the style bits
     * as an integer. Returns null if no name or a zero size is found.
     *
     * @param obj The Data Object to Parse
     * @return The DiFont corresponding to the obj
     */
    public static final DiFont parse(obj obj) {
        String name;
        String pitch_name = null;
        int pitch = 0;
        String family_name = null;
        int family = 0;
        double pointSize = 0.;
        String style_flags = null;
        int style = 0;

        // attribute type codes: 8 string, 11 numeric, 3 integer
        if (!obj.attr_exists("Font_Name", 8)) {
            return null;
        }

        name = obj.get_attr_string_value("Font_Name");

        if (obj.attr_exists("Pitch", 8)) {
            pitch_name = obj.get_attr_string_value("Pitch");
            pitch = findValueByName(PITCH_NAMES, pitch_name);
            if (pitch == -1) {
                pitch = PITCH_DONTCARE;
            }
        }
        if (obj.attr_exists("Family", 8)) {
            family_name = obj.get_attr_string_value("Family");
            family = findValueByName(FAMILY_NAMES, family_name);
            if (family == -1) {
                family = FAMILY_DONTCARE;
            }
        }
        if (obj.attr_exists("Point_Size", 11)) {
            pointSize = obj.get_attr_double_value("Point_Size");
        }
        // Font_Size is read after Point_Size, so it wins when both are present.
        if (obj.attr_exists("Font_Size", 3)) {
            pointSize = obj.get_attr_int_value("Font_Size");
        }
        if (obj.attr_exists("Style_Flags", 8)) {
            style_flags = obj.get_attr_string_value("Style_Flags");
            style = parseStyleFlags(style_flags);
        }
        // The Font_Flags bits are OR'd onto any style already taken from Style_Flags rather than
        // replacing it.
        if (obj.attr_exists("Font_Flags", 3)) {
            int font_flags = obj.get_attr_int_value("Font_Flags");

            if ((font_flags & BOLD_BIT) != 0) {
                style |= BOLD;
            }

            if ((font_flags & ITALIC_BIT) != 0) {
                style |= ITALIC;
            }

            if ((font_flags & UNDERLINE_BIT) != 0) {
                style |= UNDERLINE;
            }
        }

        if (pointSize == 0.) {
            return null;
        }
        return new DiFont(name, pitch, family, pointSize, style);
    }

    private static final class FontOption {

        int value;

        String label;

        FontOption(int value, String label) {
            this.value = value;
            this.label = label;
        }
    }

    /**
     * Tokens are split on commas and spaces, and names match case-insensitively. A numeric token
     * counts as a bit mask, and any other token is ignored. For example, "bold, 2" gives BOLD |
     * ITALIC, which is 3.
     */
    private static final int parseStyleFlags(String style_flag_string) {
        FontOption[] matrix = STYLE_NAMES;
        StringTokenizer toks = new StringTokenizer(style_flag_string, ", ");
        int style_flags = 0;

        while (toks.hasMoreTokens()) {
            String tok = toks.nextToken();
            int value;

            value = findValueByName(matrix, tok);
            if (value != -1) {
                style_flags |= value;
            } else {
                try {
                    int num_flags = Integer.parseInt(tok);

                    if ((num_flags & BOLD_BIT) != 0) {
                        style_flags |= BOLD;
                    }
                    if ((num_flags & ITALIC_BIT) != 0) {
                        style_flags |= ITALIC;
                    }
                    if ((num_flags & UNDERLINE_BIT) != 0) {
                        style_flags |= UNDERLINE;
                    }
                } catch (NumberFormatException failure) {
                }
            }
        }

        return style_flags;
    }

    /**
     * Returns -1 when nothing matches, a value no table contains. A null label would match only a
     * null name, but no table here has a null label.
     */
    private static final int findValueByName(FontOption[] matrix, String name) {
        for (int i = 0; i < matrix.length; i++) {
            if (((matrix[i].label == null) && (name == null))
                    || ((matrix[i].label != null)
                    && matrix[i].label.equalsIgnoreCase(name))) {
                return matrix[i].value;
            }
        }

        return -1;
    }

    /**
     * The order of this table fixes the order of names written by formatStyleFlags.
     */
    private static FontOption[] STYLE_NAMES = {
        new FontOption(BOLD, "bold"),
        new FontOption(ITALIC, "italic"),
        new FontOption(UNDERLINE, "underline")
    };

    /**
     * The "" entry maps an empty Pitch or Family string to don't-care.
     */
    private static FontOption[] PITCH_NAMES = {
        new FontOption(PITCH_DONTCARE, ""),
        new FontOption(PITCH_FIXED, "fixed"),
        new FontOption(PITCH_VARIABLE, "variable")
    };

    private static FontOption[] FAMILY_NAMES = {
        new FontOption(FAMILY_DONTCARE, ""),
        new FontOption(FAMILY_DECORATIVE, "decorative"),
        new FontOption(FAMILY_MODERN, "modern"),
        new FontOption(FAMILY_ROMAN, "roman"),
        new FontOption(FAMILY_SCRIPT, "script"),
        new FontOption(FAMILY_SWISS, "swiss")
    };

    /**
     * Unparse this font to a corresponding dicode object form. The data object
     * will have attributes: Font_Name (non-null, String), Pitch and Family
     * (omitted when don't-care), Point_Size, and Style_Flags (omitted when
     * plain; any combination of "bold", "italic" and "underline").
     */
    public final obj unparse() {
        // Pitch and Family are written only when set, so findNameByValue is never asked for the ""
        // label here.
        obj obj = new obj();

        obj.set_attr_value("Font_Name", fontName);
        if (pitch != PITCH_DONTCARE) {
            obj.set_attr_value("Pitch", findNameByValue(PITCH_NAMES, pitch));
        }
        if (family != FAMILY_DONTCARE) {
            obj.set_attr_value("Family", findNameByValue(FAMILY_NAMES, family));
        }
        obj.set_attr_value("Point_Size", pointSize);
        if (style != 0) {
            obj.set_attr_value("Style_Flags", formatStyleFlags(style));
        }

        return obj;
    }

    private static final String findNameByValue(FontOption[] matrix, int value) {
        for (int i = 0; i < matrix.length; i++) {
            if (value == matrix[i].value) {
                return matrix[i].label;
            }
        }

        return null;
    }

    /**
     * Names are joined with commas and no spaces, in table order. A style of 5 gives
     * "bold,underline", and 0 gives "".
     */
    private static final String formatStyleFlags(int style_flags) {
        FontOption[] matrix = STYLE_NAMES;
        StringBuffer buf = new StringBuffer();
        boolean first = true;

        for (int i = 0; i < matrix.length; i++) {
            if ((style_flags & matrix[i].value) != 0) {
                if (!first) {
                    buf.append(',');
                } else {
                    first = false;
                }
                buf.append(matrix[i].label);
            }
        }

        return buf.toString();
    }

    /**
     * Builds the same attribute set as unparse, with the names spelled out inline.
     */
    public static obj write_font_obj(DiFont font) {
        int family = font.getFontFamily();
        int pitch = font.getFontPitch();
        int style = font.getFontStyle();
        String family_str = null;
        String pitch_str = null;
        String style_str = null;

        switch (family) {
            case FAMILY_SWISS:
                family_str = "swiss";
                break;
            case FAMILY_MODERN:
                family_str = "modern";
                break;
            case FAMILY_DECORATIVE:
                family_str = "decorative";
                break;
            case FAMILY_ROMAN:
                family_str = "roman";
                break;
            case FAMILY_SCRIPT:
                family_str = "script";
                break;
            case FAMILY_DONTCARE:
            default:
                break;
        }

        switch (pitch) {
            case PITCH_VARIABLE:
                pitch_str = "variable";
                break;
            case PITCH_FIXED:
                pitch_str = "fixed";
                break;
            case PITCH_DONTCARE:
            default:
                break;
        }

        if (style != 0) {
            style_str = "";
            if ((style & BOLD) != 0) {
                if (!style_str.equals("")) {
                    style_str += ",";
                }

                style_str += "bold";
            }
            if ((style & ITALIC) != 0) {
                if (!style_str.equals("")) {
                    style_str += ",";
                }

                style_str += "italic";
            }
            if ((style & UNDERLINE) != 0) {
                if (!style_str.equals("")) {
                    style_str += ",";
                }

                style_str += "underline";
            }
        }

        obj obj = new obj();

        obj.set_attr_value("Font_Name", font.getFontName());
        if (pitch_str != null) {
            obj.set_attr_value("Pitch", pitch_str);
        }
        if (family_str != null) {
            obj.set_attr_value("Family", family_str);
        }
        obj.set_attr_value("Point_Size", font.getFontSize());
        if (style_str != null) {
            obj.set_attr_value("Style_Flags", style_str);
        }

        return obj;
    }

    /**
     * Stricter than parse: Point_Size is required, and Font_Size and Font_Flags are not read. A
     * Point_Size of 0 reaches the constructor and throws instead of returning null.
     */
    public static DiFont read_font_obj(obj fontobj) {
        String family = null;
        String pitch = null;
        String style = null;
        int num_family = 0;
        int num_pitch = 0;
        int num_style = 0;
        String name;
        double size;

        // attribute type codes: 8 string, 11 numeric
        if (!fontobj.attr_exists("Font_Name", 8)) {
            return null;
        }

        name = fontobj.get_attr_string_value("Font_Name");

        if (!fontobj.attr_exists("Point_Size", 11)) {
            return null;
        }

        size = fontobj.get_attr_double_value("Point_Size");

        if (fontobj.attr_exists("Pitch", 8)) {
            pitch = fontobj.get_attr_string_value("Pitch");
        }
        if (fontobj.attr_exists("Family", 8)) {
            family = fontobj.get_attr_string_value("Family");
        }
        if (fontobj.attr_exists("Style_Flags", 8)) {
            style = fontobj.get_attr_string_value("Style_Flags");
        }

        // An unrecognised family or pitch name leaves the value at don't-care.
        if (family != null) {
            if (family.equalsIgnoreCase("decorative")) {
                num_family = FAMILY_DECORATIVE;
            }
            if (family.equalsIgnoreCase("modern")) {
                num_family = FAMILY_MODERN;
            }
            if (family.equalsIgnoreCase("roman")) {
                num_family = FAMILY_ROMAN;
            }
            if (family.equalsIgnoreCase("script")) {
                num_family = FAMILY_SCRIPT;
            }
            if (family.equalsIgnoreCase("swiss")) {
                num_family = FAMILY_SWISS;
            }
        }

        if (pitch != null) {
            if (pitch.equalsIgnoreCase("fixed")) {
                num_pitch = PITCH_FIXED;
            }
            if (pitch.equalsIgnoreCase("variable")) {
                num_pitch = PITCH_VARIABLE;
            }
        }

        if (style != null) {
            // Style_Flags is split on commas only, and tokens are not trimmed.
            StringTokenizer tok = new StringTokenizer(style, ",");

            num_style = DiFont.PLAIN;
            while (tok.hasMoreTokens()) {
                String keyword = tok.nextToken();

                if (keyword.equalsIgnoreCase("bold")) {
                    num_style |= BOLD;
                }
                if (keyword.equalsIgnoreCase("italic")) {
                    num_style |= ITALIC;
                }
                if (keyword.equalsIgnoreCase("underline")) {
                    num_style |= UNDERLINE;
                }
            }
        }

        return new DiFont(name, num_pitch, num_family, size, num_style);
    }
}
