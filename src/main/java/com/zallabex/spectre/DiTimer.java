package com.zallabex.spectre;

import java.io.Closeable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * DiTimer - Timers used for performance logging.
 *
 * Timers span an interval of time and can be nested. Useful for
 * tracing where time spent in programs and printing logs.
 */
public class DiTimer implements Closeable {

    private DiTimer _parent;
    private long    _startTime;
    private long    _stopTime;
    private String  _message;
    private String  _detail;
    private List<DiTimer> _children;

    private Throwable _stopTrace;
    /**
     * Each thread has its own active timer, and new timers nest under it.
     */
    private static ThreadLocal<DiTimer> _activeTimer = new ThreadLocal<>();

    /**
     * External interface for turning on capture of stop traces.
     *
     * @param flag true if stop traces are to be captured.
     */
    public static void setSaveStopTraces(boolean flag) {
        _saveStopTraces = flag;
    }

    /**
     * The current active timer on this thread
     */
    public static DiTimer getActiveTimer() {
        return _activeTimer.get();
    }

    /**
     * Set the active timer on the current thread.
     *
     * @throws SpectreInternalError if supplied timer is not running
     */
    public static void setActiveTimer(DiTimer timer) {
        if (timer != null) {
            timer.checkRunning();
        }
        _activeTimer.set(timer);
    }

    /**
     * Creates a running timer and makes it the active timer on this thread.
     *
     * If another timer is active and still running, the new timer is
     * attached to it as a child.
     */
    public DiTimer() {
        _startTime = System.nanoTime();

        _parent = getActiveTimer();
        if (_parent != null) {
            // The parent's monitor is held because print walks _children under that same lock.
            synchronized (_parent) {
                // don't attach stopped timers
                if (_parent.isRunning()) {
                    if (_parent._children == null) {
                        _parent._children = new ArrayList<DiTimer>();
                    }
                    _parent._children.add(this);

                }
            }
        }
        // This must come before setActiveTimer, whose running check fails until _stopTime is -1.
        _stopTime = -1;
        setActiveTimer(this);
    }

    /**
     * _stopTime is -1 while running and -2 once cancelled. Any other value is the stop time in
     * nanoseconds.
     */
    private boolean isStopped() {
        return _stopTime > -1;
    }

    private boolean isRunning() {
        return (_stopTime == -1);
    }

    /**
     * @throws SpectreInternalError if this timer has already been stopped
     */
    private void checkRunning() {
        if (!this.isRunning()) {
            SpectreInternalError e = new SpectreInternalError("timer already stopped");
            e.addDebug("Message: " + _message);
            if (_stopTrace != null) {
                e.addSuppressed(_stopTrace);
            }
            throw e;
        }
    }

    private void deactivate() {
        checkRunning();

        // If another timer is active, the active timer is left unchanged.
        if (getActiveTimer() != this) {
            return;
        }
        // deactivate self and all parents that are not running
        DiTimer nextActive = _parent;
        // Stopped or cancelled ancestors are skipped, so the thread falls back to the nearest
        // running ancestor, or to null.
        while (nextActive != null && !nextActive.isRunning()) {
            nextActive = nextActive._parent;
        }

        setActiveTimer(nextActive);
    }

    /**
     * Gets the duration of the timer.
     *
     * Timer must be stopped or still running.
     * Time is in seconds.
     *
     * @return The duration in seconds
     */
    public double duration() {
        if (this.isRunning()) {
            return (((double)(System.nanoTime() - _startTime)) / 1000000000); // nanoseconds in seconds
        }
        if (this.isStopped()) {
            return (((double)(_stopTime - _startTime)) / 1000000000); // nanoseconds in seconds
        }
        // A cancelled timer reports 0.
        return 0;
    }

    /**
     * stop and close timer
     *
     * @throws SpectreInternalError timer not currently running
     */
    public synchronized void stop(String message, String detail) {
        _message = message;
        _detail = detail;

        // This runs before the stop time is set, because its running check needs _stopTime at -1.
        // A second stop therefore throws and keeps the first stop time.
        this.deactivate();
        _stopTime = System.nanoTime();
        if (_saveStopTraces) {
            // Later failed running checks attach this trace as suppressed, which shows where the
            // first stop happened.
            _stopTrace = new Throwable("stopped here");
        }
    }

    /**
     * stop and close timer
     *
     * @throws SpectreInternalError timer not currently running
     */
    public void stop(String message) {
        this.stop(message, "");
    }

    /**
     * stop and close timer and add info to results from remote
     *
     * @throws SpectreInternalError timer not currently running
     */
    public void stopRemote(String message, String detail) {
        StringBuilder d = new StringBuilder();
        // Each non-empty line becomes "+line\n". Blank lines are dropped because repeated
        // delimiters yield no tokens, so "a\r\n\r\nb" becomes "+a\n+b\n".
        StringTokenizer st = new StringTokenizer(detail,"\r\n");
        while (st.hasMoreTokens()) {
            String line = st.nextToken();
            d.append("+");
            d.append(line);
            d.append("\n");
        }
        stop(message, d.toString());
    }

    /**
     * Cancels the timer.
     *
     * Useful if you didn't actually do the work you thought you did
     * in the timer interval.
     *
     * @throws SpectreInternalError timer not currently running
     */
    public synchronized void cancel() {

        this.deactivate();

        // A cancelled timer is neither running nor stopped, so its parent's report leaves it out.
        _stopTime = -2; // Cancelled marker
    }

    private static boolean _saveStopTraces = false;

    @Override
    public void close() {
        // After stop this does nothing, so try-with-resources can wrap a stopped timer. A timer
        // that was never stopped is cancelled rather than reported.
        if (isRunning()) {
            cancel();
        }
    }

    private static String _secondsFormat = "0.000000";
    /**
     * Gaps longer than 1,000,000 ns (1 ms) between children are shown as "(unknown)".
     */
    private static long _minUnknown = 1000000;

    /**
     * Nanoseconds to seconds
     */
    private static String printSeconds(DecimalFormat f, long duration) {
        // 1500000 ns formats as "0.001500".
        return f.format(((double)duration) / 1000000000);
    }

    private static void printItem(StringBuffer buffer, DecimalFormat f, long baseTime, long startTime, long stopTime, String message, int indent) {
        for (int j = 0;  j < indent; j++) {
            buffer.append("  ");
        }
        // Start and end are offsets from the start of the reported root timer.
        buffer.append(printSeconds(f, startTime - baseTime));
        buffer.append("-");
        buffer.append(printSeconds(f, stopTime - baseTime));
        buffer.append(" (");
        buffer.append(printSeconds(f, stopTime - startTime));
        buffer.append("): ");
        buffer.append(message);
        buffer.append("\n");
    }

    private synchronized void print(StringBuffer buffer, DecimalFormat f, long baseTime, int indent, boolean overlap) {
        // Running and cancelled timers both fail this check.
        if (!isStopped()) {
            throw new SpectreInternalError("timer still running");
        }
        printItem(buffer, f, baseTime, _startTime, _stopTime, _message + (overlap ? " (overlaps previous)" : ""), indent);
        if(!_detail.isEmpty()) {
            for (String line : _detail.split("\\n")) {
                for (int j = 0;  j < indent + 2   ; j++) {
                    buffer.append("  ");
                }
                buffer.append(line);
                buffer.append("\n");
            }
        }

        long previous = _startTime;
        if (_children != null) {
            boolean anyStopped = false;
            for (DiTimer t : _children) {
                if (t.isStopped()) {
                    anyStopped = true;
                    // Children are printed in the order they were attached, and any gap before
                    // each one is shown.
                    if (t._startTime > previous + _minUnknown) {
                        printItem(buffer, f, baseTime, previous, t._startTime, "(unknown)", indent + 1);
                    }
                    // The overlap flag is set when a child starts before the latest end seen so
                    // far.
                    t.print(buffer, f, baseTime, indent + 1, (t._startTime < previous));
                    // Taking the maximum keeps a child that lies inside an earlier one from moving
                    // the end marker back.
                    previous = Math.max(previous, t._stopTime);
                }
            }
            // A trailing gap is shown only when at least one child was printed.
            if (anyStopped) {
                if (_stopTime > previous + _minUnknown) {
                    printItem(buffer, f, baseTime, previous, _stopTime, "(unknown)", indent + 1);
                }
            }
        }
    }

    /**
     * Gathers execution information from the execution timer.
     *
     * @return String containing execution information.
     */
    public String report() {
        StringBuffer buffer = new StringBuffer();
        DecimalFormat f = new DecimalFormat(_secondsFormat);
        // This timer must already be stopped. Its own line starts at 0.000000.
        print(buffer, f, _startTime, 0, false);
        return buffer.toString();
    }

    //////////////////////////////////////////////////////////////////////
    // Utilities
    //////////////////////////////////////////////////////////////////////

    /**
     * Format counts appropriately with singular, plural
     *
     * @param item_count count of items
     * @param item_singular singular version of count
     * @param item_plural plural version of count
     *
     * @return String version of the count and the name
     */
    public static String format_count(long item_count, String item_singular, String item_plural) {
        // Only exactly 1 takes the singular, so 0 gives "0 items".
        if (item_count == 1) {
            return String.valueOf(item_count) + " " + item_singular;
        } else {
            return String.valueOf(item_count) + " " + item_plural;
        }
    }

    /**
     * Format counts appropriately with assumed plural
     *
     * @param item_count count of items
     * @param item_name singular version of count; plural adds "s"
     *
     * @return String version of the count and the name
     */
    public static String format_count(long item_count, String item_name) {
        if (item_count == 1) {
            return String.valueOf(item_count) + " " + item_name;
        } else {
            // The plural is formed by appending "s", so "box" becomes "boxs".
            return String.valueOf(item_count) + " " + item_name + "s";
        }
    }

}
