/*
 * Resolves every source id to the single AiSource given at construction; the id is ignored.
 */
package com.zallabex.jconnector.ai.source;

import com.zallabex.aichat.tools.source.AiSource;
import com.zallabex.aichat.tools.source.AiSourceResolver;

public class NavoAiSourceResolver implements AiSourceResolver {

    private final AiSource _source;

    public NavoAiSourceResolver(AiSource s) {
        _source = s;
    }

    @Override
    public AiSource resolve(String sourceId) {

        return _source;
    }
}
