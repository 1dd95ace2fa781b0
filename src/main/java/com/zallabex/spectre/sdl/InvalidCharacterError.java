/*
 * Marks an SDLLexer error for a control or non-ASCII character found before the first newline
 * token.
 */
package com.zallabex.spectre.sdl;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreError;

public class InvalidCharacterError extends SpectreError {
    
    /**
     *  Constructor
     * @param origin
     * @param message
     */
    public InvalidCharacterError(Origin origin, String message) {
        super(origin, message);
    }
}
