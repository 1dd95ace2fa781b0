/*
 * Serializable rectangle of four float edges with no derived size or center.
 */
package com.zallabex.libmap;

import java.io.Serializable;

public class fRECT implements Serializable {
    private static final long serialVersionUID = 1L;
    public float left;
    public float top;
    public float right;
    public float bottom;

}
