package com.zallabex.diveline2;

/**
 * Holds fixed client details. The defaults are no IP address (null) and debug mode off.
 */
public abstract class DiveLineClient {
    private String     appName;
    private String     appVersion;
    private String     ipAddress;
    private boolean    debugMode;

    // this abstract class can not be instantiated
    public DiveLineClient( String appName, String appVersion ) {
        this( appName, appVersion, null, false );
    }

    // this abstract class can not be instantiated
    public DiveLineClient( String appName, String appVersion, boolean debugMode ) {
        this( appName, appVersion, null, debugMode );
    }

    // this abstract class can not be instantiated
    public DiveLineClient( String appName, String appVersion, String ipAddress) {
        this( appName, appVersion, ipAddress, false );
    }

    // this abstract class can not be instantiated
    public DiveLineClient( String appName, String appVersion, String ipAddress, boolean debugMode ) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.ipAddress = ipAddress;
        this.debugMode = debugMode;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    // Error hook; does nothing by default
    public void logError(Throwable t) {

    }

    @Override
    public String toString() {
        // The address part is left out when ipAddress is null, giving for example
        // "DiveLineClient[app 1.0]".
        return "DiveLineClient["
            + this.appName + " "
            + this.appVersion
            + (this.ipAddress == null ? "" : " address=" + this.ipAddress)
            + "]";
    }
}
