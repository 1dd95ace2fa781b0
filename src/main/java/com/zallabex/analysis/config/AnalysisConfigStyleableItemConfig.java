/*
 * Adds style-attribute access to a config item by wrapping the item's current tag in a new
 * AnalysisConfigStyleAttributes on each call. Reads leave the tag unchanged. Writes change the
 * tag's children through the wrapper and then pass the same tag back to _setTag to store it.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.grammars.AnalysisTableGrammar.*;
import com.zallabex.spectre.sdl.SDLTag;

public abstract class AnalysisConfigStyleableItemConfig extends AnalysisConfigItemConfig {

    protected AnalysisConfigStyleableItemConfig(AnalysisTableFile table, String name, SDLTag tag, boolean forceKeep) {
        super(table, name, tag, forceKeep);
    }

    public String getStyleAttribute(String name) {
        SDLTag parent = _getTag();
        AnalysisConfigStyleAttributes holder = new AnalysisConfigStyleAttributes(parent);
        return holder.get(name);
    }

    public void setStyleAttribute(String name, String value) {
        SDLTag parent = _getTag();
        AnalysisConfigStyleAttributes holder = new AnalysisConfigStyleAttributes(parent);
        holder.set(name, value);
        _setTag(parent);
    }

}
