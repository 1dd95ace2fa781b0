package com.zallabex.graphics.adobe;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Listener class used in association with AdobeIndirect objects.
 * <p/>
 * <p>Listeners are notified before an indirect object is written.</p>
 */

public interface AdobeIndirectListener {
    /**
     * Called before the indirect object's body is written, with the same output.
     */
    void indirectPut(AdobeIndirect adobeindirect, DataOutput o) throws IOException;
}
