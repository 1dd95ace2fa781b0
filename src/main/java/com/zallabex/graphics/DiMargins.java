package com.zallabex.graphics;

/**
 * Container class used for storing margin information.
 */
public final class DiMargins {

    public double top;
    public double left;
    public double bottom;
    public double right;

    /**
     * Create a margin object from another object.
     *
     * <p>This object is constructed by copying fields from the specified DiMargins object.</p>
     *
     * @param dm Object that contains the margin information to be copied
     */
    public DiMargins(DiMargins dm) {
        // Only the four primitive values are copied, so later changes to either object leave the
        // other unchanged.
        this(dm.top, dm.left, dm.bottom, dm.right);
    }

    /**
     * Constructor.
     *
     * <p>This constructor will create a margin object with all margins set to the
     * specified value</p>
     *
     * @param f Margin size for all sides.
     */
    public DiMargins(double f) {
        // All four sides get the same value, for example 10 gives 10 on every side.
        top = left = bottom = right = f;
    }

    /**
     * Constructor.
     *
     * <p>Create a margin object with the specified values for each margin.</p>
     *
     * @param top    Top margin size
     * @param left   Left margin size
     * @param bottom Bottom margin size
     * @param right  right margin size
     */
    public DiMargins(double top, double left, double bottom, double right) {
        // Arguments run top, left, bottom, right, which is not clockwise order.
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    /*
    Create a margin object with no margins defined.
    <p>By default all margins have a value of 0.
    */
    public DiMargins() {
    }

    /**
     * String representation of a margin object.
     *
     * @return String
     */
    public final String toString() {
        String s = "(Top: ";
        s += top;
        s += ", Left: ";
        s += left;
        s += ", Bottom: ";
        s += bottom;
        s += ", Right: ";
        s += right + ")";
        return s;
    }

    /**
     * Return a simple hashcode
     *
     * @return int
     */
    public final int hashCode() {
        // Each side is narrowed to float before hashing. Margins that are equal under equals
        // always hash alike.
        return Float.floatToIntBits((float) top) + Float.floatToIntBits((float) left)
                + Float.floatToIntBits((float) bottom) + Float.floatToIntBits((float) right);
    }

    /**
     * Test for equality.
     *
     * @param obj DiMargins object to test against
     * @return boolean
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof DiMargins)) {
            return false;
        }
        DiMargins dm = (DiMargins) obj;
        // Every side must match exactly; there is no tolerance.
        return dm.top == this.top && dm.left == this.left && dm.bottom == this.bottom
                && dm.right == this.right;
    }

}
