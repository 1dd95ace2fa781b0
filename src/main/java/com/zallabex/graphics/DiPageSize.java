package com.zallabex.graphics;

/******************************************************************************
 * Class that describes a page size.
 * <p/>
 * The x value is the width of the paper and the y value is the height of the
 * paper. This size is stored in points. Methods for accessing and dealing with
 * this information are provided.
 *****************************************************************************/

public final class DiPageSize {
    public static final double POINTS = 1.0;
    public static final int DPI = 96;
    /**
     * A unit factor is the size of one point in that unit. At 96 DPI, 8.5 inches / (1/96) = 816
     * points.
     */
    public static final double INCHES = POINTS / DPI;
    public static final double CENTIMETERS = 0.026458333333333334;
    /**
     * This equals 25.4 / 96, so 210 mm / 0.2645833 is about 793.7 points.
     */
    public static final double MILLIMETERS = 0.26458333333333334;

    /**
     * Rotations are in degrees. Only these four values pass the checks in the public constructor
     * and rotate.
     */
    public static final int PORTRAIT = 0;
    public static final int LANDSCAPE = 90;
    public static final int UPORTRAIT = 180;
    public static final int ULANDSCAPE = 270;

    public static final DiPageSize A5 = new DiPageSize(148., 210., MILLIMETERS);
    public static final DiPageSize A4 = new DiPageSize(210., 297., MILLIMETERS);
    public static final DiPageSize A3 = new DiPageSize(297., 420., MILLIMETERS);
    public static final DiPageSize B4 = new DiPageSize(250., 353., MILLIMETERS);
    public static final DiPageSize C4 = new DiPageSize(229., 324., MILLIMETERS);
    public static final DiPageSize P4 = new DiPageSize(215., 280., MILLIMETERS);
    public static final DiPageSize LETTER = new DiPageSize(8.5, 11., INCHES);
    public static final DiPageSize LEGAL = new DiPageSize(8.5, 14., INCHES);
    public static final DiPageSize EXECUTIVE = new DiPageSize(7.5, 10., INCHES);

    private double width;
    private double height;
    private int rotation;

    /**
     * Sizes arrive here already in points, and the rotation is not checked.
     */
    private DiPageSize(double width, double height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public DiPageSize(DiPageSize size) {
        this(size.width, size.height, size.rotation);
    }

    /**
     * Create a DiPageSize object from a width and height.
     * <p/>
     * <p/>
     * The specified sizes are assumed to be in the units specified.
     *
     * @param width  Page width
     * @param height Page height
     * @param units  Conversion factor
     */
    public DiPageSize(double width, double height, double units) {
        this(width / units, height / units, PORTRAIT);
    }

    /**
     * Create a DiPageSize object from a width and height.
     * <p/>
     * <p/>
     * The specified sizes are assumed to be in the units specified.
     *
     * @param width  Page width
     * @param height Page height
     * @param units  Conversion factor
     * @param rot    Page rotation (0, 90, 180, 270 degrees)
     */
    public DiPageSize(double width, double height, double units, int rot) throws IllegalArgumentException {
        this(width / units, height / units, rot);
        // The check has to follow this(...), so the fields are already set when the exception is
        // thrown.
        if (rot != PORTRAIT && rot != LANDSCAPE && rot != UPORTRAIT && rot != ULANDSCAPE)
            throw new IllegalArgumentException("Bad page rotation " + rot);
    }

    public final DiPageSize rotate(int rotation) throws IllegalArgumentException {
        if (rotation != PORTRAIT && rotation != LANDSCAPE && rotation != UPORTRAIT
                && rotation != ULANDSCAPE)
            throw new IllegalArgumentException("Bad page rotation " + rotation);
        // Rotations add modulo 360, so 270 rotated by 180 gives 90. POINTS (1.0) leaves the stored
        // sizes unchanged.
        return new DiPageSize(width, height, POINTS, (this.rotation + rotation) % 360);
    }

    /**
     * Return the width of the paper in points.
     *
     * @return double
     */
    public final double getHorizontalPoints() {
        // A quarter turn swaps width and height; a half turn keeps them.
        if (rotation == PORTRAIT || rotation == UPORTRAIT) {
            return width;
        } else
            return height;
    }

    /**
     * Return the height of the paper in points.
     *
     * @return double
     */
    public final double getVerticalPoints() {
        if (rotation == PORTRAIT || rotation == UPORTRAIT) {
            return height;
        } else
            return width;
    }

    /**
     * The value is truncated, so 793.7 points gives 793.
     */
    public final int getWidth() { return (int) getHorizontalPoints(); }

    public final int getHeight() { return (int) getVerticalPoints(); }
}
