/*
 * Immutable pair of a source id and an optional customer id, constructible only inside its
 * package.
 */
package com.zallabex.diveline2;

import org.apache.commons.lang3.StringEscapeUtils;

public final class ErrorReportingInfo {

    private String sourceId;
    private String customerId;

    ErrorReportingInfo(String sourceId, String customerId) {
        this.sourceId = sourceId;
        this.customerId = customerId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getCustomerId() {
        return customerId;
    }

    @Override
    public String toString() {
        // The customer id is Java-escaped and quoted so quotes or control characters print
        // readably, and it is left out entirely when null.
        return ErrorReportingInfo.class.getSimpleName() + '['
                + sourceId + (customerId != null ? (" customer-id=\"" + StringEscapeUtils.escapeJava(customerId) + "\"") : "") + "]";
    }

}
