/*
 * Static getters and setters for graph_map_layer fields in the same style as
 * graph_map_db_accessor_v1; the reference table has no accessor here, so it is reached only
 * through the public field.
 */
package com.zallabex.libmap;

public class graph_map_layer_accessor_v1 {

    public static Integer get_flags(graph_map_layer core) {
        return core.flags;
    }
    /**
     * Integer arguments are unboxed on assignment, so passing null throws NullPointerException;
     * set_num_objects behaves the same.
     */
    public static void set_flags(graph_map_layer core, Integer value) {
        core.flags = value;
    }

    public static String get_layer_name(graph_map_layer core) {
        return core.layer_name;
    }
    public static void set_layer_name(graph_map_layer core, String value) {
        core.layer_name = value;
    }

    public static String get_designation(graph_map_layer core) {
        return core.designation;
    }
    public static void set_designation(graph_map_layer core, String value) {
        core.designation = value;
    }

    public static fRECT get_boundary_rect(graph_map_layer core) {
        return core.boundary_rect;
    }
    public static void set_boundary_rect(graph_map_layer core, fRECT value) {
        core.boundary_rect = value;
    }

    /**
     * Hands back the layer's own array, so element changes made by the caller show up in the
     * layer.
     */
    public static graph_map_dbobj[] get_objects(graph_map_layer core) {
        return core.objects;
    }
    public static void set_objects(graph_map_layer core, graph_map_dbobj[] value) {
        core.objects = value;
    }

    public static Integer get_num_objects(graph_map_layer core) {
        return core.num_objects;
    }
    public static void set_num_objects(graph_map_layer core, Integer value) {
        core.num_objects = value;
    }

}
