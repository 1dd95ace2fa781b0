/*
 * Static getters and setters for each public field of graph_map_db, taking and returning boxed or
 * reference types so callers can read and write a database without touching its fields directly.
 */
package com.zallabex.libmap;

public class graph_map_db_accessor_v1 {
    public static Integer get_flags(graph_map_db core) {
        return core.flags;
    }
    /**
     * The Integer is unboxed on assignment, so passing null throws NullPointerException;
     * set_num_layers behaves the same.
     */
    public static void set_flags(graph_map_db core, Integer value) {
        core.flags = value;
    }
    public static String get_db_name(graph_map_db core) {
        return core.db_name;
    }
    public static void set_db_name(graph_map_db core, String value) {
        core.db_name = value;
    }
    public static String get_db_folder(graph_map_db core) {
        return core.db_folder;
    }
    public static void set_db_folder(graph_map_db core, String value) {
        core.db_folder = value;
    }
    /**
     * Returns the database's own array, so writes through it change the layers.
     */
    public static graph_map_layer[] get_layers(graph_map_db core) {
        return core.layers;
    }
    public static void set_layers(graph_map_db core, graph_map_layer[] value) {
        core.layers = value;
    }
    public static Integer get_num_layers(graph_map_db core) {
        return core.num_layers;
    }
    public static void set_num_layers(graph_map_db core, Integer value) {
        core.num_layers = value;
    }
}
