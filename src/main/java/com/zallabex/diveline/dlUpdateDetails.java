/*
 * Constructed from an offered update's version, location and optional flag.
 */
package com.zallabex.diveline;

/**
 * The client update that the server offers, as returned by {@link dlConnection#getUpdateDetails}.
 */
public class dlUpdateDetails {

    public dlUpdateDetails(String version, String location, boolean optional) {
    }
}
