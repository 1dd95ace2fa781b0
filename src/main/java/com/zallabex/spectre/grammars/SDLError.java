/*
 * Marks SpectreError failures raised when validating SDL tags, keeping origin and message.
 */
package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreError;

public class SDLError extends SpectreError {
    public SDLError(Origin origin, String info) {
        super(origin, info);
    }
}
