/*
 * Sets JVM system properties so proxies come from the operating system, and on Windows and macOS
 * the trust store is the system's own. Other systems keep the JDK's default trust store.
 */
package com.zallabex.jconnector.util;

import java.util.Locale;

/**
 * Makes the desktop connector's outgoing connections use the operating system's network setup.
 */
public class OsNetworking {
    /**
     * Use the system's proxy settings, and on Windows and macOS trust the certificates of the
     * system's store, as the user's browser does. Call before any connection is made.
     */
    public static void installForDesktop() {
        System.setProperty("java.net.useSystemProxies", "true");
        // A missing os.name reads as "", which matches neither branch.
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.startsWith("windows")) {
            System.setProperty("javax.net.ssl.trustStoreType", "Windows-ROOT");
        } else if (os.startsWith("mac")) {
            System.setProperty("javax.net.ssl.trustStoreType", "KeychainStore");
        }
    }
}
