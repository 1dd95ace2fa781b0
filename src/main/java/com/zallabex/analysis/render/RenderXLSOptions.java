/*
 * Flags read by RenderXLS.renderTableXLS; each defaults to false.
 */
package com.zallabex.analysis.render;

public class RenderXLSOptions {
    public boolean oldXls = false;
    public boolean optimizeForLargeTables = false;
    public boolean preciseCellWidths = false;
}
