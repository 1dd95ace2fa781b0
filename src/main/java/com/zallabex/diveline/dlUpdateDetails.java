package com.zallabex.diveline;

/**
 * Read-only holder for the client update that the server offers: its version, the location of
 * its file and whether it may be skipped.
 */
public class dlUpdateDetails {

    private String version;
    private String location;
    private boolean optional;

    public dlUpdateDetails(String version, String location, boolean optional) {
        this.version = version;
        this.location = location;
        this.optional = optional;
    }

    public String getVersion() {
        return version;
    }

    public String getLocation() {
        return location;
    }

    public boolean isOptional() {
        return optional;
    }
}
