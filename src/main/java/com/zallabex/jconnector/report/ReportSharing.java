/*
 * Holds a sharing-options JSON object as received. toJson returns that same object, so a change
 * through either reference shows in both.
 */
package com.zallabex.jconnector.report;

import org.json.JSONObject;

/**
 * A shared report's sharing options, as the client and the sharing service exchange them
 * ("sharingOptions").
 */
public class ReportSharing {
    private final JSONObject _json;

    public ReportSharing(JSONObject json) {
        _json = json;
    }

    public JSONObject toJson() {
        return _json;
    }
}
