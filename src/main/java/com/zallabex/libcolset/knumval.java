/*
 * Pairs two ints, knum and kval, both set by the constructor.
 */
package com.zallabex.libcolset;

public class knumval {
    public int knum;
    public int kval;

    public knumval(int knum, int kval) {
        this.knum = knum;
        this.kval = kval;
    }
}
