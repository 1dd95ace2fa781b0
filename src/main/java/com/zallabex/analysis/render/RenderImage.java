package com.zallabex.analysis.render;

import com.zallabex.analysis.config.client.AnalysisClientTable;
import com.zallabex.springboard.render.table.RenderImageOptions;
import com.zallabex.springboard.util.DiError;

import java.io.File;
import java.io.OutputStream;

/**
 * Renders an analysis table as an image by passing its JSON, tagged "analysis-table", to the
 * shared table renderer, which writes to output_stream.
 */
public class RenderImage {
    public static void renderTableImage(AnalysisClientTable table, File client_root_dir, String chrome_binary_path,
            String chrome_version, OutputStream output_stream,
            RenderImageOptions options) throws DiError {
        com.zallabex.springboard.render.table.RenderImage.renderTableImageFromSource(
                table.toJson(false, true), "analysis-table",
                client_root_dir, chrome_binary_path, chrome_version,
                output_stream, options);
    }
}
