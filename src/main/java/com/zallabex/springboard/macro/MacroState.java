package com.zallabex.springboard.macro;

import com.zallabex.spectre.Name;

/** Interface that provides state about the chart, cells, etc., for macro evaluation. */
public interface MacroState {
    /** Returns the value associated with the label, or null. */
    String getLabel(Name label);
}
