/*
 * Renders a table to a PNG by writing its JSON into a temporary directory, running an external
 * render command on it through SbRenderProcess, and copying the produced image to the caller's
 * stream. A DiError from any step is rethrown carrying the command line and the renderer's stderr
 * log. File names inside sbTempDir are fixed, so concurrent renders need separate directories;
 * without debug, the input, image and stderr files are deleted afterwards.
 */
package com.zallabex.springboard.render.table;

import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.compose.table.ComposedTableFile;
import com.zallabex.springboard.render.SbRenderProcess;
import com.zallabex.springboard.util.DiError;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class RenderImage {

    /**
     * Passed to the renderer as the --source-type value.
     */
    public static final String SOURCE_TYPE_SPRINGBOARD = "springboard-table";
    public static final String SOURCE_TYPE_ANALYSIS = "analysis-table";
    
    public static void renderTableImage(ComposedTableFile composedFile,
            File sbTempDir,
            String sbRenderCommand,
            String chromePath,
            OutputStream output,
            RenderImageOptions options)
    throws DiError
    {
        // Composed files are serialized with toJson(false) and always use the springboard source
        // type.
        renderTableImageFromSource(composedFile.toJson(false),
            SOURCE_TYPE_SPRINGBOARD,
            sbTempDir,
            sbRenderCommand,
            chromePath,
            output,
            options);
    }

    public static void renderTableImageFromSource(JSONObject sourceJson,
            String sourceType,
            File sbTempDir,
            String sbRenderCommand,
            String chromePath,
            OutputStream output,
            RenderImageOptions options)
    throws DiError
    {
        File jsonFilePath = new File(sbTempDir, "table.json");
        File imageFilePath = new File(sbTempDir, "output.png");
        File errFilePath = new File(sbTempDir, "stderr.log");
        File timingFilePath = new File(sbTempDir, "timing.log");

        List<String> commands = new ArrayList<>();
        commands.add(sbRenderCommand);
        commands.add("render-image");
        commands.add("--chrome");
        commands.add(chromePath);
        commands.add("--source-type");
        commands.add(sourceType);
        commands.add("--input");
        commands.add(jsonFilePath.toString());
        commands.add("--output");
        commands.add(imageFilePath.toString());
        commands.add("--scale");
        commands.add(Double.toString(options.scale));

        // The renderer gets a timeout only when it is positive; SbRenderProcess then allows four
        // times that plus a minute before killing the process.
        if (options.timeoutMilliseconds > 0) {
            commands.add("--timeout-milliseconds");
            commands.add(Long.toString(options.timeoutMilliseconds));
        }

        if (options.debug || options.timing) {
            commands.add("--save-timing");
            commands.add(timingFilePath.toString());
        }

        // Debug also asks the renderer to keep its intermediate HTML next to the other files.
        if (options.debug) {
            File htmlFilePath = new File(sbTempDir, "output.html");
            commands.add("--save-html");
            commands.add(htmlFilePath.toString());
        }

        try (DiTimer t = new DiTimer()) {
            try (FileWriter fos = new FileWriter(jsonFilePath, Charset.forName("UTF-8"))) {
                fos.write(sourceJson.toString());
            } catch (IOException ex) {
                throw new DiError("Failed to write table JSON to " + jsonFilePath + ": " + ex.getMessage(), ex);
            }

            // if debugging, output a bat file to be able to repeat the action
            if (options.debug) {
                // An IOException while writing this replay file does not stop the render.
                File outFilePath = new File(sbTempDir, "print.bat");
                try (FileWriter fos = new FileWriter(outFilePath, Charset.forName("UTF-8"))) {
                    fos.write(commands.stream().collect(Collectors.joining(" ")));
                } catch (IOException ex) {
                    // Ignore for now
                }
            }

            ProcessBuilder builder = new ProcessBuilder(commands);
            // Stderr goes to a file that is attached to any DiError below; SbRenderProcess
            // discards stdout.
            builder.redirectError(errFilePath);
            
            try {
                int ret = SbRenderProcess.run(builder, options.timeoutMilliseconds);
                // Exit code 2 reads as a timeout only when a timeout was set; the message uses
                // whole seconds, so 1500 ms reports 1 second.
                if (ret == SbRenderProcess.EXIT_CODE_TIMEOUT && options.timeoutMilliseconds > 0) {
                    throw new DiError("Image rendering did not finish within " + (options.timeoutMilliseconds/1000) + " seconds");
                } else if (ret != 0) {
                    throw new DiError("Image rendering failed with error code " + ret);
                }
            } catch (IOException ex) {
                throw new DiError("Error running sb-render: " + ex.getMessage(), ex);
            } catch (InterruptedException ex) {
                throw new DiError("Image rendering interrupted: " + ex.getMessage(), ex);
            }

            try {
                Files.copy(imageFilePath.toPath(), output);
            } catch (IOException ex) {
                // A client disconnect is recognized by class name alone, and the method then
                // returns without error or timing.
                if (ex.getClass().getName().endsWith("ClientAbortException")) {
                    // client went away; nothing more to do
                    return;
                } else {
                    throw new DiError("Error sending image to client: " + ex.getMessage(), ex);
                }
            }

            if (options.debug || options.timing) {
                // The renderer's timing log is merged into this timer when requested; if it can't
                // be read, only local timing is recorded.
                try {
                    t.stopRemote("Rendered PDF", Files.readString(timingFilePath.toPath()));
                } catch (IOException ex) {
                    t.stop("Rendered PDF");
                }
            } else {
                t.stop("Rendered PDF");
            }
        } catch (DiError ex) {
            // Enriches every DiError from the steps above, the timeout and exit code ones
            // included, before rethrowing it.
            ex.addDetails("command: " + commands.stream().collect(Collectors.joining(" ")));
            if (errFilePath.exists()) {
                try {
                    ex.addDetails("output:\n" + Files.readString(errFilePath.toPath()));
                } catch (IOException ey) {
                    // ignore
                }
            }
            throw ex;
        } finally {
            // Debug keeps everything; otherwise only the input, image and stderr files are
            // removed.
            if (!options.debug) {
                jsonFilePath.delete();
                imageFilePath.delete();
                errFilePath.delete();
            }
        }
    }

}
