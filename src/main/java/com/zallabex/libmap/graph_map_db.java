/*
 * Serializable map database holding a name, a folder and a layer array whose first num_layers
 * slots are read, with lookup of a layer by designation and a list of all designations.
 */
package com.zallabex.libmap;

import java.io.Serializable;

public class graph_map_db implements Serializable
{
    private static final long serialVersionUID = 1L;
    public int flags;

    public String db_name;
    public String db_folder;
    public graph_map_layer[] layers;
    /**
     * Bounds both loops below, so it must not exceed layers.length.
     */
    public int num_layers;

    // Case-insensitive lookup by designation; stops at the first empty slot.
    public graph_map_layer get_layer(String layer_name)
    {
        if ( layer_name == null )
            return null;
        for ( int i = 0; i < num_layers; i++ )
        {
            if ( layers[i]==null )
                return null;
            if ( layers[i].designation.equalsIgnoreCase(layer_name) )
                return layers[i];
        }
        return null;
    }
    /**
     * Skips null slots instead of stopping as get_layer does: with num_layers 3 and slot 1 empty,
     * the result is {a, null, c}.
     */
    public String[] get_all_layers()
    {
        String[] out = new String[num_layers];
        for ( int i = 0; i < num_layers; i++ )
        {
            if ( layers[i]!=null )
                out[i]=layers[i].designation;
        }
        return out;
    }
}
