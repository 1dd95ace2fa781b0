/*
 * Holds a two-point color gradient, a start point with its color and an end point with its color,
 * set once in the constructor and read through getters. Equality, hashing and the text form all
 * use these six values.
 */
package com.zallabex.graphics;

import java.awt.Color;

public final class DiGradient {
    private double x1;
    private double y1;
    private Color  color1;
    private double x2;
    private double y2;
    private Color  color2;

    public DiGradient(double xOne, double yOne, Color clr1, double xTwo, double yTwo, Color clr2) {
        x1 = xOne;
        y1 = yOne;
        color1 = clr1;
        x2 = xTwo;
        y2 = yTwo;
        color2 = clr2;
    }

    public final double getX1() { return x1; }

    public final double getY1() { return y1; }

    public final Color getC1() { return color1; }

    public final double getX2() { return x2; }

    public final double getY2() { return y2; }

    public final Color getC2() { return color2; }

    public final int hashCode() {
        // Adds the four coordinates and both color hash codes as a double, then truncates to int,
        // so fractions are lost: coordinates of 0.5 each add 2.0 to the sum. A null color throws
        // NullPointerException here.
        return (int) (x1 + y1 + x2 + y2 + color1.hashCode() + color2.hashCode());
    }

    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof DiGradient))
            return false;
        DiGradient gradient = (DiGradient) obj;
        return gradient.x1 == this.x1 && gradient.y1 == this.y1
                && gradient.color1.equals(this.color1) && gradient.x2 == this.x2
                && gradient.y2 == this.y2 && gradient.color2.equals(this.color2);
    }

    public final String toString() {
        return "Gradient[" + x1 + "," + y1 + "(" + color1 + ") to " + x2 + "," + y2 + "(" + color2
                + ")]";
    }
}
