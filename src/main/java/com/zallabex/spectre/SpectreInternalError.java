package com.zallabex.spectre;

// errors that are bugs in internal code.
public class SpectreInternalError extends SpectreError {

    public SpectreInternalError(String message) {
        // These errors carry no origin, so their message always starts with "[internal error] ".
        super("[internal error] " + message);
    }

    public SpectreInternalError(String message, Throwable t) {
        super("[internal error] " + message, t);
    }
}
