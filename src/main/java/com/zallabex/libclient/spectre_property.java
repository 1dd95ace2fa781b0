/*
 * Mutable pair of public strings: a property name and its value.
 */
package com.zallabex.libclient;

public class spectre_property {
    public String name;
    public String value;
}
