/*
 * Client-side window type, a subtype of the config window that adds no members.
 */
package com.zallabex.analysis.config.client;

import com.zallabex.analysis.config.AnalysisConfigWindow;

public interface AnalysisClientWindow extends AnalysisConfigWindow {
}
