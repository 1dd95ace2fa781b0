/*
 * Holds header data for a marker: a single package-visible name.
 */
package com.zallabex.libcolset;

public class markerheader {

	String header_name;
}
