/*
 * Supplies fixed metrics for the name HYGoThic-Medium, which CJKFontChooser maps to this class,
 * with registry Adobe, ordering Korea1 and supplement 1.
 */
package com.zallabex.graphics.pdf.cjkfonts;

public class HYGoThicMedium extends CJKFontData {
    /**
     * One static table is shared by every instance, and getWidthData returns this same array on
     * every call.
     */
    private final static int glyphWidths[] = {
            1, 1, 333, 2, 3, 416, 4, 4, 833, 5, 5, 666, 6, 6, 916, 7, 7, 750, 8, 8, 250, 9, 10, 416, 11, 11,
            583, 12, 12, 833, 13, 13, 375, 14, 14, 833, 15, 16, 375, 17, 26, 583, 27, 28, 416, 29, 31,
            833, 32, 32, 583, 34, 34, 666, 35, 35, 708, 36, 37, 750, 38, 38, 666, 39, 39, 625, 40, 40, 833,
            41, 41, 750, 42, 42, 291, 43, 43, 541, 44, 44, 708, 45, 45, 583, 46, 46, 875, 47, 47, 750, 48, 48,
            791, 49, 49, 666, 50, 50, 791, 51, 51, 708, 52, 52, 666, 53, 53, 583, 54, 54, 750, 55, 55, 625,
            56, 56, 916, 57, 59, 625, 60, 60, 416, 61, 61, 375, 62, 62, 416, 63, 65, 500, 66, 66, 583,
            67, 67, 625, 68, 68, 583, 69, 69, 625, 70, 70, 583, 71, 71, 375, 72, 72, 625, 73, 73, 583,
            74, 75, 250, 76, 76, 541, 77, 77, 250, 78, 78, 916, 79, 82, 625, 83, 83, 333, 84, 84,
            541, 85, 85, 333, 86, 86, 583, 87, 87, 500, 88, 88, 750, 89, 94, 500, 95, 95, 750, 96, 96,
            958, 97, 97, 500, 98, 98, 881, 99, 99, 963, 8094, 8190, 500
    };

    public HYGoThicMedium() {
        // Ascent 880 and descent -120 span 880 - (-120) = 1000 units, and capHeight is set equal
        // to the ascent.
        ascent = 880;
        descent = -120;
        flags = 4;
        italicAngle = 0;
        capHeight = 880;
        stemV = 93;
        this.registry = "Adobe";
        this.ordering = "Korea1";
        this.supplement = 1;

        // The box's last value, 880, matches the ascent, and its second value, -145, lies below
        // the descent of -120.
        this.box = new int[]{-6, -145, 1003, 880};
    }

    @Override
    public final int[] getWidthData() {
        return glyphWidths;
    }
}
