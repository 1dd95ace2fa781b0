/*
 * Supplies fixed metrics for the name HYSMyeongJoStd-Medium, which CJKFontChooser maps to this
 * class, with registry Adobe, ordering Korea1 and supplement 1.
 */
package com.zallabex.graphics.pdf.cjkfonts;

public class HYSMyeongJoStdMedium extends CJKFontData {
    /**
     * Holds the same values as the HYSMyeongJoMedium table, kept as a separate static array that
     * getWidthData returns directly.
     */
    private final static int glyphWidths[] = {
            1, 1, 333, 2, 3, 416, 4, 4, 833, 5, 5, 625, 6, 6, 916, 7, 7, 833, 8, 8, 250, 9, 11, 500, 12, 12, 833,
            13, 13, 291, 14, 14, 833, 15, 15, 291, 16, 16, 375, 17, 26, 625, 27, 28, 333, 29, 30, 833, 31,
            31, 916, 32, 32, 500, 34, 34, 791, 35, 36, 708, 37, 37, 750, 38, 38, 708, 39, 39, 666, 40, 40,
            750, 41, 41, 791, 42, 42, 375, 43, 43, 500, 44, 44, 791, 45, 45, 666, 46, 46, 916, 47, 47,
            791, 48, 48, 750, 49, 49, 666, 50, 50, 750, 51, 51, 708, 52, 52, 666, 53, 54, 791, 55, 55, 750,
            57, 58, 708, 59, 59, 666, 60, 60, 500, 61, 61, 375, 62, 64, 500, 65, 65, 333, 66, 66, 541,
            67, 67, 583, 68, 68, 541, 69, 70, 583, 71, 71, 375, 72, 73, 583, 74, 74, 291, 75, 75, 333, 76, 76, 583,
            77, 77, 291, 78, 78, 875, 79, 82, 583, 83, 83, 458, 84, 84, 541, 85, 85, 375, 86, 87, 583, 88, 88,
            833, 89, 90, 625, 91, 91, 500, 92, 94, 583, 95, 95, 750, 97, 97, 500, 8094, 8190, 500
    };

    /**
     * Every metric here matches HYSMyeongJoMedium, including flags 6, ascent 880, descent -120 and
     * stemV 93.
     */
    public HYSMyeongJoStdMedium() {
        ascent = 880;
        descent = -120;
        flags = 6;
        italicAngle = 0;
        capHeight = 880;
        stemV = 93;
        this.registry = "Adobe";
        this.ordering = "Korea1";
        this.supplement = 1;

        // Only the first box value differs from HYSMyeongJoMedium: it is -28 instead of 0, so the
        // gap between the first and third values grows from 1001 to 1001 - (-28) = 1029.
        this.box = new int[]{-28, -148, 1001, 880};
    }

    @Override
    public final int[] getWidthData() {
        return glyphWidths;
    }
}
