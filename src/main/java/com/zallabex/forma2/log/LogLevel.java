package com.zallabex.forma2.log;

/**
 * Log level for log entries.
 */
public enum LogLevel {

    /**
     * Finest level for verbose logging and debugging.
     */
    DEBUG,
    
    /**
     * Log entries that provide information level info. Usually used to log
     * beginning and ending of sessions and all significant configuration
     * changes.
     */
    INFO,

    /**
     * Log all potentially significant problems.
     */
    WARNING,

    /**
     * Log errors that prevent anything from working as expected. Immediate
     * operator intervention is needed.
     */
    ERROR;
    
    /**
     * Lower case enum constant name.
     * 
     * @return Lower case enum constant name.
     */
    @Override
    public String toString() {
        // Lower-case names such as "warning" are what the Log Level column stores.
        return super.name().toLowerCase();
    }
    
    /**
     * Parses log level.
     * 
     * @param value Case insensitive level name.
     * @return Log level.
     */
    public static LogLevel parse(String value) {
        // Any case is accepted. An unknown name throws IllegalArgumentException, and null throws
        // NullPointerException.
        return LogLevel.valueOf(value.toUpperCase());
    }
    
}
