/*
 * Serializable data record with no methods: flags, an fRECT, an fPOINT, reference strings, float
 * arrays ptsx and ptsy, and a frame index.
 */
package com.zallabex.libmap;

import java.io.Serializable;

public class graph_map_dbobj implements Serializable
{
    private static final long serialVersionUID = 1L;
    public int flags;
    public fRECT boundary_rect;
    public fPOINT centroid;
    public String[] reference_string;
    public float[][] ptsx;
    public float[][] ptsy;
    public int frame_index;
}
