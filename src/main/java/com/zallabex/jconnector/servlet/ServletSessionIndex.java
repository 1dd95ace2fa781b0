/*
 * Keeps platform sessions keyed by user id in a concurrent map and expires idle ones. put and get
 * refresh a session's last-access time. A daemon thread started by the constructor checks every
 * minute and removes and invalidates sessions idle longer than the timeout. shutdown stops that
 * thread, then removes and invalidates the sessions left.
 */
package com.zallabex.jconnector.servlet;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ServletSessionIndex {

    private final ConcurrentHashMap<String, DiverPlatformSession> sessions =
            new ConcurrentHashMap<>();
    private final long timeoutMillis;
    private final ScheduledExecutorService reaper;

    public ServletSessionIndex(final long _timeoutMillis) {
        this.timeoutMillis = _timeoutMillis;

        // Background reaper: invalidates any session inactive past the timeout.
        reaper = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread th = new Thread(r, "session-reaper");
            // A daemon thread, so the reaper alone does not keep the JVM running.
            th.setDaemon(true);
            return th;
        });
        // The first check runs one minute after construction and then every minute, so a session
        // may outlive the timeout by up to about a minute.
        reaper.scheduleAtFixedRate(this::reapStaleSessions, 1, 1, TimeUnit.MINUTES);
    }

    public void put(final String userId, final DiverPlatformSession session) {
        // Touching before storing keeps the next reaper pass from treating a newly stored session
        // as stale.
        session.touch();
        sessions.put(userId, session);
    }

    public DiverPlatformSession get(final String userId) {
        DiverPlatformSession session = sessions.get(userId);
        if (session != null) {
            session.touch();
            return session;
        }
        return null;
    }

    private void reapStaleSessions() {
        final long now = System.currentTimeMillis();
        sessions.forEach((userId, session) -> {
            // The test is strictly greater: with a 30-minute timeout, a session touched exactly 30
            // minutes ago survives this pass and is taken on the next.
            if (now - session.getLastAccessMs() > timeoutMillis) {
                // ConcurrentHashMap allows removal during forEach, and the entry leaves the index
                // before invalidate runs, so it is gone even if invalidate throws.
                forgetSession(userId);
                try {
                    session.invalidate(null);
                } catch (RuntimeException e) {
                    // ignore, so later runs of the reaper still take place
                }
            }
        });
    }

    public void forgetSession(final String userId) {
        sessions.remove(userId);
    }

    public void shutdown() {
        reaper.shutdown();
        sessions.forEach((userId, s) -> {
            try {
            forgetSession(userId);
            s.invalidate(null);
            } catch (IllegalStateException e) {
                // ignore
            }
        });
    }
}
