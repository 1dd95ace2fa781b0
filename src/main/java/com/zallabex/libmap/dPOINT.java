/*
 * Mutable, serializable pair of double coordinates; the no-argument constructor starts both at
 * zero.
 */
package com.zallabex.libmap;

import java.io.Serializable;

public class dPOINT implements Serializable {
    private static final long serialVersionUID = 1L;
    public double x;
    public double y;

    public dPOINT(double x_in, double y_in) {
        x = x_in;
        y = y_in;

    }

    public dPOINT() {
        x = 0.0;
        y = 0.0;
    }
}
