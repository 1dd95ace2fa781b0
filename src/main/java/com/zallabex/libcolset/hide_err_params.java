/*
 * Plain holder of a name, positions, text, separator and parent link.
 */
package com.zallabex.libcolset;

public class hide_err_params {
    String       name;
    int[]           positions;
    String       text;
    hide_err_params parent;
    char         separator;

}
