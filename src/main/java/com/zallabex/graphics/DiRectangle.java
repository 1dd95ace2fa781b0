package com.zallabex.graphics;

/**
 * Container class used to store and manipulate rectangles.
 * <p/>
 * <p/>
 * In particular all rectangles passed to or from graphics objects should be defined as a DiRectangle object.
 */
@SuppressWarnings("unused")
public final class DiRectangle {
    public double x;
    public double y;
    public double width;
    public double height;

    public final void setFields(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Create a new rectangle object from another rectangle object.
     * @param rect DiRectangle
     */
    public DiRectangle(DiRectangle rect) {
        this(rect.x, rect.y, rect.width, rect.height);
    }

    /**
     * Create a new rectangle object at 0,0 with zero size
     */
    public DiRectangle() {
        this.x = this.y = this.width = this.height = 0.0;
    }

    /**
     * Create a rectangle object with dimensions taken from a DiDimension object.
     *
     * @param dim DiDimension
     */
    public DiRectangle(DiDimension dim) {
        // The rectangle is placed at origin 0,0 with the dimension's size.
        this(0.0, 0.0, dim.getWidth(), dim.getHeight());
    }

    /**
     * Create a rectangle object with the specified location and size.
     *
     * @param x      Left
     * @param y      Top
     * @param width  Width
     * @param height Height
     */
    public DiRectangle(double x, double y, double width, double height) {
        setFields(x, y, width, height);
    }

    /**
     * Test if this rectangle intersects another rectangle.
     *
     * <p>Test if two rectangles intersect. Do not use this method to find common areas, use the intersect method instead</p>
     *
     * @param rect Other rectangle object
     * @return boolean
     */
    public boolean intersects(DiRectangle rect) {
        // A null rectangle never intersects anything.
        if (rect == null) {
            return false;
        }
        // The comparison is strict, so edges that only touch do not count. (0,0,10,10) and
        // (10,0,5,5) give false.
        return (Math.min(x + width, rect.x + rect.width) > Math.max(x, rect.x) &&
                Math.min(y + height, rect.y + rect.height) > Math.max(y, rect.y));
    }

    /**
     * Find the area of intersection between two rectangles.
     *
     * @param rect1 First rectangle object
     * @param rect2 Second rectangle object
     * @return DiRectangle
     */
    public static final DiRectangle intersect(DiRectangle rect1, DiRectangle rect2) {
        // A null argument means no limit, so the other rectangle itself is returned, not a copy.
        // Two nulls give null.
        if (rect1 == null) {
            return rect2;
        }
        if (rect2 == null) {
            return rect1;
        }
        // (0,0,10,10) and (5,5,10,10) give (5,5,5,5). Disjoint rectangles give a negative width or
        // height, never null.
        double x = Math.max(rect1.x, rect2.x);
        double y = Math.max(rect1.y, rect2.y);
        double width = Math.min(rect1.x + rect1.width, rect2.x + rect2.width) - x;
        double height = Math.min(rect1.y + rect1.height, rect2.y + rect2.height) - y;
        return new DiRectangle(x, y, width, height);
    }

    /**
     * Change the size of a rectangle by a predetermined amount.
     *
     * <p>This function will increase the size of a rectangle in both
     * the horizontal and vertical dimensions. If the delta values are
     * positive, the rectangle will be increased in size. If they
     * are negative it will be made smaller. The origin of the rectangle
     * shall be changed only so that it remains in the center of the
     * new rectangle.</p>
     *
     * @param dx Change in the horizontal direction
     * @param dy Change in the vertical direction
     */
    public void InflateRect(double dx, double dy) {
        // Each side moves by the delta. With x=0, width=10 and dx=2 the result is x=-2, width=14,
        // and the centre stays at 5.
        x -= dx;
        y -= dy;
        width += 2.0 * dx;
        height += 2.0 * dy;
    }

    /**
     * Return a string representation.
     *
     * @return String
     */
    public final String toString() {
        String s = "(";
        s += x + ",";
        s += y + " ";
        s += width + "x";
        s += height + ")";
        return s;
    }

    /**
     * Return a (simple) hashcode value for this object.
     *
     * @return int
     */
    public final int hashCode() {
        // Each value is narrowed to float before hashing. Equal rectangles always hash alike.
        return Float.floatToIntBits((float) x) + Float.floatToIntBits((float) y)
                + Float.floatToIntBits((float) width) + Float.floatToIntBits((float) height);
    }

    /**
     * Check for equality.
     *
     * @param obj Test object
     * @return boolean
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof DiRectangle)) {
            return false;
        }
        DiRectangle r = (DiRectangle) obj;
        return r.x == this.x && r.y == this.y && r.width == this.width && r.height == this.height;
    }
}
