/*
 * Runs an external process with stdout discarded and returns its exit code, forcibly ending it and
 * its descendants once a deadline passes.
 */
package com.zallabex.springboard.render;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class SbRenderProcess {
    public static final int EXIT_CODE_TIMEOUT = 2;

    private static final int STAGE_COUNT = 4;
    private static final long PROCESS_GRACE_MILLIS = 60000L;

    private SbRenderProcess() {}

    public static int run(ProcessBuilder builder, long timeoutMilliseconds) throws IOException, InterruptedException {
        builder.redirectOutput(ProcessBuilder.Redirect.DISCARD);

        Process process = builder.start();

        // A zero or negative timeout waits without limit.
        if (timeoutMilliseconds <= 0) {
            return process.waitFor();
        }

        // The deadline is four times the timeout plus one minute, so 30000 ms waits up to 180000
        // ms; descendants are killed before the parent.
        if (!process.waitFor(timeoutMilliseconds * STAGE_COUNT + PROCESS_GRACE_MILLIS, TimeUnit.MILLISECONDS)) {
            process.descendants().forEach(ProcessHandle::destroyForcibly);
            process.destroyForcibly();
            return EXIT_CODE_TIMEOUT;
        }

        return process.exitValue();
    }
}
