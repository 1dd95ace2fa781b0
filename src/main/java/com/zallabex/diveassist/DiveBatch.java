/*
 * Wraps a batch of dive requests running remotely under one id taken from the batch tag. Each call
 * to next makes one "next-dive-result-multi" RPC and returns a result or an error. Each carries
 * the request index the server reports, until the expected count is used up. close waits for the
 * batch, records its timer, then runs the cleanup that the Cleaner would otherwise run once the
 * object becomes unreachable.
 */
package com.zallabex.diveassist;

import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.lang.ref.Cleaner;

/**
 * Iterates over the results of a batch of Dives
 */
public class DiveBatch implements AutoCloseable {
    /**
     * The cleanup action holds only the DiveAssist, id and timer, never the DiveBatch itself,
     * since a Cleaner action that referenced its object would keep it reachable forever.
     */
    private static class CloseDiveBatch implements Runnable {
        private DiveAssist _diveAssist;
        private long _id;
        private DiTimer _timer;

        CloseDiveBatch(DiveAssist diveAssist, long id, DiTimer timer) {
            _diveAssist = diveAssist;
            _id = id;
            _timer = timer;
        }

        @Override
        public void run() {
            _diveAssist.closeDiveBatch(_id);
            _timer.close();
        }
    }

    /**
     * Exactly one of result and error is non-null; index is the request index reported by the
     * server, which callers use to place the result.
     */
    public static class DiveBatchResult {
        public final int index;
        public final DiveResult result;
        public final SpectreError error;

        DiveBatchResult(int index, DiveResult result) {
            this.index = index;
            this.result = result;
            error = null;
        }

        DiveBatchResult(int index, SpectreError error) {
            this.index = index;
            this.result = null;
            this.error = error;
        }
    }

    private DiveAssist _diveAssist;
    private long _id;
    private boolean _closed;
    private DiTimer _timer;
    /**
     * Counted down once per next call; at zero next returns null without another RPC.
     */
    private int _remainingRequestCount;
    private Cleaner.Cleanable _cleanable;

    DiveBatch(DiveAssist diveAssist, SDLTag dive_batch_tag, int request_count) {
        _diveAssist = diveAssist;
        _id = dive_batch_tag.getValues().get(0).getIntegerValue();
        _remainingRequestCount = request_count;

        // Create the DiveBatch Timer, then restore the timer that was active
        // before it was created.
        DiTimer old_active = DiTimer.getActiveTimer();
        _timer = new DiTimer();
        // Restoring the previous active timer keeps the caller's timing intact while this timer
        // spans the batch's whole lifetime.
        DiTimer.setActiveTimer(old_active);
        _cleanable = DiveAssist.CLEANER.register(this,
                new CloseDiveBatch(_diveAssist, _id, _timer));
        _closed = false;
    }

    /**
     * Get the next result in the DiveBatch, or null if there are none left
     */
    public DiveBatchResult next() {
        if (_remainingRequestCount == 0) {
            return null;
        }

        SDLGen g = new SDLGen("next-dive-result-multi");
        g.addValue(_id);
        SDLTag dive_result_tag = this._diveAssist.rpc(g.get());
        // count the request before inspecting the result
        _remainingRequestCount--;
        int req_idx =
                (int)dive_result_tag.getValues().remove(0).getIntegerValue();
        if (req_idx < 0)
            throw new SpectreInternalError("no more dive results");
        if (dive_result_tag.getChildren().size() > 0 &&
                dive_result_tag.getChildren().get(0).getName().equals("error")) {
            // The error is returned, not thrown, so the caller decides; parallelDives rethrows it.
            SpectreError err = _diveAssist.parseErrorTag(dive_result_tag.getChildren().get(0));
            return new DiveBatchResult(req_idx, err);
        }
        DiveResult dive_result = new DiveResult(this._diveAssist, dive_result_tag);
        return new DiveBatchResult(req_idx, dive_result);
    }

    @Override
    public synchronized void close(){
        // Makes a second close a no-op, so it neither waits on the batch again nor stops the timer
        // twice.
        if (_closed) {
            return;
        }
        _closed = true;

        String debug = _diveAssist.waitDiveBatch(_id);
        if (debug != null) {
            _timer.stopRemote("Executed dive batch", debug);
        } else {
            _timer.stop("Executed dive batch");
        }
        // Runs CloseDiveBatch now; a Cleanable runs its action at most once, so the Cleaner will
        // not repeat it.
        _cleanable.clean();
    }
}
