package com.zallabex.jconnector.ai.source;

import com.zallabex.aichat.tools.source.AiDataAccess;
import com.zallabex.aichat.tools.source.AiSourceAccessPolicy;
import com.zallabex.jconnector.source.Source;

/**
 * The access level comes only from the source's AI settings and is the same for every source id.
 */
public class NavoAiSourceAccessPolicy implements AiSourceAccessPolicy {

    private final Source _source;

    public NavoAiSourceAccessPolicy(Source s) {
        _source = s;
	}

    @Override
    public AiDataAccess desiredAccessLevel(String sourceId) {
        return _source.getAiSettings().getDataAccess();
    }

    @Override
    public String calendarOverride(String sourceId) 
    {
        // null means no calendar override.
        return null;
    }
}
