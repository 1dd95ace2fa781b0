package com.zallabex.diveline2.application;

/**
 * This class contains flags used when a new {@link DiveLineApplication} is
 * created.
 */
public class DiveLineApplicationFlags {
    /**
     * Read by openMarker. When true, palettes are skipped once any dive was set up, and at most
     * one palette opens.
     */
    boolean singleWindowMode = false;
    boolean testingNotLazyMode = false;

    /**
     * Should markers be opened in single-window mode?
     * 
     * If this is true, report palettes are only opened when no dive window was
     * opened, and then only the first one.
     * 
     * Defaults to false.
     */
    public DiveLineApplicationFlags setSingleWindowMode(boolean val) {
        singleWindowMode = val;
        return this;
    }

    /**
     * Sets the testing not-lazy mode flag.
     * 
     * Defaults to false.
     */
    public DiveLineApplicationFlags setTestingNotLazyMode(boolean val) {
        testingNotLazyMode = val;
        return this;
    }
}
