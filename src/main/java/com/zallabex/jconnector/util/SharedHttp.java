/*
 * Holds a single static HttpClient, so all outgoing calls share one configured client.
 */
package com.zallabex.jconnector.util;

import java.net.http.HttpClient;
import java.time.Duration;

/**
 * One HTTP client for the connector's outgoing calls, created on first use. It follows redirects
 * and waits at most 10 s for a connection.
 */
public class SharedHttp {
    /**
     * Redirect.NORMAL follows redirects except those from HTTPS to HTTP.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder()
        .connectTimeout(Duration.ofSeconds(10))
        .followRedirects(HttpClient.Redirect.NORMAL)
        .build();

    public static HttpClient client() {
        return CLIENT;
    }
}
