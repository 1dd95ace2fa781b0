/*
 * Receives a warning message together with the Origin it concerns.
 */
package com.zallabex.spectre;

public interface WarningCallback {
    public void call(Origin origin, String message);
}
