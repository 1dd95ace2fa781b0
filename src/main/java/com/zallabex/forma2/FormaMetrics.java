/*
 * Collects JVM, web session, HTTP request and DiveLine connection and traffic figures into a
 * caller-supplied map keyed by the same names that getMetricNames lists. Memory and thread figures
 * are instantaneous readings, while the counter-based figures are reported as the change since the
 * previous collectMetrics call. That change is computed against static baselines shared by every
 * caller, so each call consumes the increase it reports and a later call sees only what happened
 * after it.
 */
package com.zallabex.forma2;

import com.zallabex.diveline.dlConnectionPool;
import com.zallabex.librpc.transports.tcp.TCPInputStream;
import com.zallabex.librpc.transports.tcp.TCPOutputStream;

import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.Map;

/**
 * Provides metrics about a Forma application.
 *
 * This provides metrics for Java memory usage
 *
 */

public final class FormaMetrics
	{
	/**
	 * These strings are the keys written by collectMetrics and listed by getMetricNames, so a
	 * metric added to one place must be added to both.
	 */
	private static final String MEMORY_USED_METRIC = "JVM Memory Used";
	private static final String MEMORY_MAX_METRIC = "JVM Memory Max";
    private static final String THREAD_COUNT_METRIC = "JVM Thread Count";
	private static final String WEB_SESSIONS_METRIC = "Web Sessions";
	private static final String WEB_SESSIONS_OPENED_METRIC = "Web Sessions Opened";
	private static final String WEB_SESSIONS_CLOSED_METRIC = "Web Sessions Closed";
	private static final String WEB_HTTP_REQUESTS_METRIC = "Web HTTP Requests";
	private static final String DIVELINE_CONNECTIONS_METRIC = "DiveLine Connections";
	private static final String DIVELINE_CONNECTIONS_OPENED_METRIC = "DiveLine Connections Opened";
	private static final String DIVELINE_CONNECTIONS_CLOSED_METRIC = "DiveLine Connections Closed";
	private static final String DIVELINE_BYTES_SENT_METRIC = "DiveLine Bytes Sent";
	private static final String DIVELINE_BYTES_RECEIVED_METRIC = "DiveLine Bytes Received";

	/**
	 * Appends to the caller's list without clearing it, in a fixed order.
	 */
	public static void getMetricNames(List<String> names)
		{
		names.add(MEMORY_USED_METRIC);
		names.add(MEMORY_MAX_METRIC);
        names.add(THREAD_COUNT_METRIC);
		names.add(WEB_SESSIONS_METRIC);
		names.add(WEB_SESSIONS_OPENED_METRIC);
		names.add(WEB_SESSIONS_CLOSED_METRIC);
		names.add(WEB_HTTP_REQUESTS_METRIC);
		names.add(DIVELINE_CONNECTIONS_METRIC);
		names.add(DIVELINE_CONNECTIONS_OPENED_METRIC);
		names.add(DIVELINE_CONNECTIONS_CLOSED_METRIC);
		names.add(DIVELINE_BYTES_SENT_METRIC);
		names.add(DIVELINE_BYTES_RECEIVED_METRIC);
		}

	/**
	 * Each baseline holds the counter total seen at the last collection; starting at zero makes
	 * the first call report everything since startup.
	 */
	private static int sessionsOpenedBaseline = 0;
	private static int sessionsClosedBaseline = 0;
	private static long httpRequestsBaseline = 0;
	private static int connectionsOpenedBaseline = 0;
	private static int connectionsClosedBaseline = 0;
	private static long bytesSentBaseline = 0;
	private static long bytesReceivedBaseline = 0;

	public static void collectMetrics(FormaApplication application,
			Map<String, Number> metrics)
		{
		// Heap in use is the memory currently reserved by the JVM minus the free part of it.
		metrics.put(MEMORY_USED_METRIC,
                Runtime.getRuntime().totalMemory() -
                Runtime.getRuntime().freeMemory());
		metrics.put(MEMORY_MAX_METRIC,
                Runtime.getRuntime().maxMemory());
        metrics.put(THREAD_COUNT_METRIC,
                ManagementFactory.getThreadMXBean().getThreadCount());

		// Example: a total of 10 sessions opened against a baseline of 7 reports 3 and moves the
		// baseline to 10.
		int sessionsOpened =
				application.getSessionsOpened() - sessionsOpenedBaseline;
		sessionsOpenedBaseline += sessionsOpened;
		int sessionsClosed =
				application.getSessionsClosed() - sessionsClosedBaseline;
		sessionsClosedBaseline += sessionsClosed;

		// After the baselines are advanced they equal the current totals, so 10 opened and 4
		// closed reports 6 open sessions.
		metrics.put(WEB_SESSIONS_METRIC,
				sessionsOpenedBaseline - sessionsClosedBaseline);
		metrics.put(WEB_SESSIONS_OPENED_METRIC, sessionsOpened);
		metrics.put(WEB_SESSIONS_CLOSED_METRIC, sessionsClosed);

		long httpRequests = application.getHttpRequestCount() - httpRequestsBaseline;
		httpRequestsBaseline += httpRequests;

		metrics.put(WEB_HTTP_REQUESTS_METRIC, httpRequests);

		// Same delta scheme as sessions, applied to the connection pool's counters.
		int connectionsOpened =
				dlConnectionPool.getConnectionsOpened() - connectionsOpenedBaseline;
		connectionsOpenedBaseline += connectionsOpened;
		int connectionsClosed =
				dlConnectionPool.getConnectionsClosed() - connectionsClosedBaseline;
		connectionsClosedBaseline += connectionsClosed;

		metrics.put(DIVELINE_CONNECTIONS_METRIC,
				connectionsOpenedBaseline - connectionsClosedBaseline);
		metrics.put(DIVELINE_CONNECTIONS_OPENED_METRIC, connectionsOpened);
		metrics.put(DIVELINE_CONNECTIONS_CLOSED_METRIC, connectionsClosed);

		// Byte totals come from static counters on the TCP streams, and their deltas are kept as
		// long values.
		long bytesSentTotal = TCPOutputStream.getBytesSent();
		long bytesSent = bytesSentTotal - bytesSentBaseline;
		bytesSentBaseline += bytesSent;
		long bytesReceivedTotal = TCPInputStream.getBytesReceived();
		long bytesReceived = bytesReceivedTotal - bytesReceivedBaseline;
		bytesReceivedBaseline += bytesReceived;

		metrics.put(DIVELINE_BYTES_SENT_METRIC, bytesSent);
		metrics.put(DIVELINE_BYTES_RECEIVED_METRIC, bytesReceived);
		}
	}
