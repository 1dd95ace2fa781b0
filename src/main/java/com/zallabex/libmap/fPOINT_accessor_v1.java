/*
 * Static boxed getters and setters for the two fPOINT fields; a setter given a null Float throws
 * NullPointerException when it unboxes.
 */
package com.zallabex.libmap;

public class fPOINT_accessor_v1 {

    public static Float get_x(fPOINT obj) {
        return obj.x;
    }

    public static void set_x(fPOINT obj, Float val) {
        obj.x = val;
    }

    public static Float get_y(fPOINT obj) {
        return obj.y;
    }

    public static void set_y(fPOINT obj, Float val) {
        obj.y = val;
    }

}
