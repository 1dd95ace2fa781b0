/*
 * Serializable layer record with no methods: names, an fRECT, an object array with its count
 * num_objects, and a two-dimensional graph_map_ref table.
 */
package com.zallabex.libmap;

import java.io.Serializable;

public class graph_map_layer implements Serializable
{
    private static final long serialVersionUID = 1L;
    public int flags;
    public String layer_name;
    public String designation;
    public fRECT boundary_rect;
    public graph_map_dbobj[] objects;
    public int num_objects;
    public graph_map_ref[][] reference;
}
