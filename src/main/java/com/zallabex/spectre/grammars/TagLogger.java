/*
 * Routes validation messages with their origin to separate warning and error callbacks. Either
 * callback may be null, in which case that kind of message is silently dropped; the error callback
 * decides whether an error stops processing.
 */
package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.WarningCallback;

public class TagLogger {
    private WarningCallback _warningCallback;
    private WarningCallback _errorCallback;
    
    public TagLogger(WarningCallback warningLogger, WarningCallback errorLogger) {
        _warningCallback = warningLogger;
        _errorCallback = errorLogger;
    }
    
    
    public WarningCallback getWarningCallback() {
        return _warningCallback;
    }
    
    public WarningCallback getErrorCallback() {
        return _errorCallback;
    }
    
    public void warning(Origin origin, String info) {
        if (_warningCallback!=null) _warningCallback.call(origin, info);
    }
    
    public void error(Origin origin, String info) {
        if (_errorCallback!=null) _errorCallback.call(origin, info);
    }
}
