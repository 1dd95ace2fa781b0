package com.zallabex.forma2.log;

import java.util.Map;

/**
 * Base interface for logging metrics.
 */
public interface MetricLog {

    /**
     * Appends single record to metric log.
     *
     * @param values List of reported values. Key is metric name and value is
     * value quantized as a number. Only the metrics that have values are
     * present within this log.
     */
    void log(Map<String, Number> values);
}
