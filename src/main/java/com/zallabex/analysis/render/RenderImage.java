/*
 * Renders an analysis table as an image by serializing it with toJson(false, true) and passing
 * that source, tagged "analysis-table", to the shared table image renderer. The renderer also gets
 * the temp directory, render command, browser path, output stream and options, and any failure
 * surfaces as a DiError.
 */
package com.zallabex.analysis.render;

import com.zallabex.analysis.config.client.AnalysisClientTable;
import com.zallabex.springboard.render.table.RenderImageOptions;
import com.zallabex.springboard.util.DiError;

import java.io.File;
import java.io.OutputStream;

public class RenderImage {
    public static void renderTableImage(AnalysisClientTable table, File sb_temp_dir, String sb_render_command,
            String chrome_path, OutputStream output_stream,
            RenderImageOptions options) throws DiError {
        com.zallabex.springboard.render.table.RenderImage.renderTableImageFromSource(
                table.toJson(false, true), "analysis-table",
                sb_temp_dir, sb_render_command, chrome_path,
                output_stream, options);
    }
}
