/*
 * Static getter and setter for each of the four fRECT edges, boxing on read. A setter given a null
 * Float throws NullPointerException when it unboxes, and every method needs a non-null rect.
 */
package com.zallabex.libmap;

public class fRECT_accessor_v1 {

    public static Float get_left(fRECT obj) {
        return obj.left;
    }

    public static void set_left(fRECT obj, Float val) {
        obj.left = val;
    }

    public static Float get_top(fRECT obj) {
        return obj.top;
    }

    public static void set_top(fRECT obj, Float val) {
        obj.top = val;
    }

    public static Float get_right(fRECT obj) {
        return obj.right;
    }

    public static void set_right(fRECT obj, Float val) {
        obj.right = val;
    }

    public static Float get_bottom(fRECT obj) {
        return obj.bottom;
    }

    public static void set_bottom(fRECT obj, Float val) {
        obj.bottom = val;
    }

}
