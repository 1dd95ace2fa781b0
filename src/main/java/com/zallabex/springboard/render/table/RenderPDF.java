/*
 * Produces a PDF of a table by saving its JSON in a temporary directory, invoking an external
 * render command through SbRenderProcess and streaming the resulting file to the given output. Any
 * DiError raised on the way is rethrown with the full command and the renderer's stderr text
 * attached. The file names in sbTempDir are fixed, so each directory should host one render at a
 * time; the JSON, PDF and stderr files are removed afterwards unless debug is set.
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

public class RenderPDF {

    
    /**
     * Passed through as the --source-type argument.
     */
    public static final String SOURCE_TYPE_SPRINGBOARD = "springboard-table";
    public static final String SOURCE_TYPE_ANALYSIS = "analysis-table";
    
    public static void renderTablePDF(ComposedTableFile composedFile,
            File sbTempDir,
            String sbRenderCommand,
            String chromePath,
            OutputStream output,
            RenderPDFOptions options)
    throws DiError
    {
        // Composed table files are serialized with toJson(false) and tagged with the springboard
        // source type.
        renderTablePDFFromSource(composedFile.toJson(false),
            SOURCE_TYPE_SPRINGBOARD,
            sbTempDir,
            sbRenderCommand,
            chromePath,
            output,
            options);
    }

    public static void renderTablePDFFromSource(JSONObject tableJson,
            String sourceType,
            File sbTempDir,
            String sbRenderCommand,
            String chromePath,
            OutputStream output,
            RenderPDFOptions options)
    throws DiError
    {
        File jsonFilePath = new File(sbTempDir, "table.json");
        File pdfFilePath = new File(sbTempDir, "output.pdf");
        File errFilePath = new File(sbTempDir, "stderr.log");
        File timingFilePath = new File(sbTempDir, "timing.log");

        List<String> commands = new ArrayList<>();
        commands.add(sbRenderCommand);
        commands.add("render-pdf");
        commands.add("--chrome");
        commands.add(chromePath);
        commands.add("--source-type");
        commands.add(sourceType);
        commands.add("--input");
        commands.add(jsonFilePath.toString());
        commands.add("--output");
        commands.add(pdfFilePath.toString());
        
        // A flag without a value, added only when background printing is wanted.
        if (options.printBackground) {
            commands.add("--print-background");
        }
        commands.add("--scale");
        commands.add(Double.toString(options.scale));

        // With a positive timeout, the renderer gets it as an argument and SbRenderProcess waits
        // up to four times that plus 60 s.
        if (options.timeoutMilliseconds > 0) {
            commands.add("--timeout-milliseconds");
            commands.add(Long.toString(options.timeoutMilliseconds));
        }

        // Timing or debug asks the renderer for a timing log, which is read back after the PDF is
        // copied.
        if (options.debug || options.timing) {
            commands.add("--save-timing");
            commands.add(timingFilePath.toString());
        }

        if (options.debug) {
            File htmlFilePath = new File(sbTempDir, "output.html");
            commands.add("--save-html");
            commands.add(htmlFilePath.toString());
        }

        try (DiTimer t = new DiTimer()) {
            // The input file has to be complete before the process starts, since the renderer
            // reads it through --input.
            try (FileWriter fos = new FileWriter(jsonFilePath, Charset.forName("UTF-8"))) {
                fos.write(tableJson.toString());
            } catch (IOException ex) {
                throw new DiError("Failed to write table JSON to " + jsonFilePath + ": " + ex.getMessage(), ex);
            }

            // if debugging, output a bat file to be able to repeat the action
            if (options.debug) {
                // Replay file holding the space-joined command; failing to write it is ignored.
                File outFilePath = new File(sbTempDir, "print.bat");
                try (FileWriter fos = new FileWriter(outFilePath, Charset.forName("UTF-8"))) {
                    fos.write(commands.stream().collect(Collectors.joining(" ")));
                } catch (IOException ex) {
                    // Ignore for now
                }
            }

            ProcessBuilder builder = new ProcessBuilder(commands);
            // Stderr is captured to a file so it can be attached to errors.
            builder.redirectError(errFilePath);
            try {
                int ret = SbRenderProcess.run(builder, options.timeoutMilliseconds);

                // A timeout is reported only when one was requested; otherwise exit code 2 is
                // reported as an ordinary failure code.
                if (ret == SbRenderProcess.EXIT_CODE_TIMEOUT && options.timeoutMilliseconds > 0) {
                    throw new DiError("PDF rendering did not finish within " + (options.timeoutMilliseconds/1000) + " seconds");
                } else if (ret != 0) {
                    throw new DiError("PDF rendering failed with error code " + ret);
                }
            } catch (IOException ex) {
                throw new DiError("Error running sb-render: " + ex.getMessage(), ex);
            } catch (InterruptedException ex) {
                throw new DiError("PDF rendering interrupted: " + ex.getMessage(), ex);
            }

            try {
                // Copies the whole file to the stream; an aborted client connection, detected by
                // the exception's class name, ends the call quietly.
                Files.copy(pdfFilePath.toPath(), output);
            } catch (IOException ex) {
                if (ex.getClass().getName().endsWith("ClientAbortException")) {
                    // client went away; nothing more to do
                    return;
                } else {
                    throw new DiError("Error sending PDF to client: " + ex.getMessage(), ex);
                }
            }

            if (options.debug || options.timing) {
                try {
                    // Falls back to local timing when the timing log can't be read.
                    t.stopRemote("Rendered PDF", Files.readString(timingFilePath.toPath()));
                } catch (IOException ex) {
                    t.stop("Rendered PDF");
                }
            } else {
                t.stop("Rendered PDF");
            }
        } catch (DiError ex) {
            // Every DiError from this block, the exit code and timeout errors included, gains the
            // command line and any stderr output.
            ex.addDetails("command: " + commands.stream().collect(Collectors.joining(" ")));
            if (errFilePath.exists()) {
                try {
                    ex.addDetails("output:\n" + Files.readString(errFilePath.toPath()));
                } catch (IOException ey) {
                    // ignore
                }
            }
            throw ex;
        }
        finally {
            // Cleanup runs on success, failure and early return; debug skips it so the files can
            // be inspected.
            if (!options.debug) {
                jsonFilePath.delete();
                pdfFilePath.delete();
                errFilePath.delete();
            }
        }
    }
}
