package com.zallabex.graphics;

/**
 * A point class used to store X and Y coordinates.
 * <p/>
 * <p/>
 * In particular all points passed to or from graphics objects should be defined as a DiPoint object.
 */

public final class DiPoint {

    public double x;
    public double y;

    /**
     * The fields are public and mutable, so hash-based collections holding a point can lose it
     * after a change.
     */
    public final void setFields(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Construct a point.
     *
     * @param x X location
     * @param y Y location
     */
    public DiPoint(double x, double y) {
        setFields(x, y);
    }

    /**
     * Construct a point from another point object.
     *
     * @param pt Point object
     */
    public DiPoint(DiPoint pt) {
        // this() zeroes both fields first, and then they are overwritten with the source point's
        // values.
        this();
        setFields(pt.x, pt.y);
    }

    /**
     * Construct a new point set at 0,0.
     */
    public DiPoint() {
        this.x = this.y = 0.0;
    }

    /**
     * Return a string representation of a point.
     *
     * @return String
     */
    public final String toString() {
        String s = "(";
        s += x;
        s += ",";
        s += y + ")";
        return s;
    }

    /**
     * Return a simple hashcode value
     *
     * @return int
     */
    public final int hashCode() {
        // Both coordinates are narrowed to float before hashing. Equal points always hash alike.
        return Float.floatToIntBits((float) x) + Float.floatToIntBits((float) y);
    }

    /**
     * Test for equality
     *
     * @param obj other object
     * @return boolean
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof DiPoint)) {
            return false;
        }
        DiPoint pt = (DiPoint) obj;
        // The comparison is exact, so 0.1 + 0.2 and 0.3 are different points.
        return pt.x == this.x && pt.y == this.y;
    }
}
