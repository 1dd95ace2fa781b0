/*
 * Builds an error whose message reads "Invalid <type> file: <reason>" and keeps the bare reason
 * for getReason(). The shorter constructors fill in "SDL" as the type or a null cause.
 */
package com.zallabex.spectre.sdl;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreError;

public class InvalidSdlFileError extends SpectreError {
    
    private String _reason;
    
    public InvalidSdlFileError(Origin origin, String messageType, String reason, Throwable cause) {
        super(origin, "Invalid " + messageType + " file: " + reason, cause);
        
        _reason = reason;
    }
    
    public InvalidSdlFileError(Origin origin, String reason, Throwable cause) {
        this(origin, "SDL", reason, cause);
    }
    
    public InvalidSdlFileError(Origin origin, String messageType, String reason) {
        this(origin, messageType, reason, null);
    }
    
    public InvalidSdlFileError(Origin origin, String reason) {
        // The cast picks the cause overload; a bare null would match two three-argument
        // constructors.
        this(origin, reason, (Throwable) null);
    }
    
    public String getReason() {
        return _reason;
    }
}
