/*
 * Holds three immutable flags for a scale, fixed at construction: explicit minimum, explicit
 * maximum, and whether zero is included.
 */
package com.zallabex.springboard.compose.table.display;

public class ScaleOptions {
    public final boolean explicitMin;
    public final boolean explicitMax;
    public final boolean includeZero;

    public ScaleOptions(boolean explicitMin, boolean explicitMax, boolean includeZero) {
        this.explicitMin = explicitMin;
        this.explicitMax = explicitMax;
        this.includeZero = includeZero;
    }
}
