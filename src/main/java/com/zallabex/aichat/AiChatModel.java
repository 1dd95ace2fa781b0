/*
 * Pairs a provider with per-model settings and asks the provider to build blocking or streaming
 * chat models from those settings. Boxed option fields may stay null, while contextWindow sizes
 * the chat memory that AiChatService builds.
 */
package com.zallabex.aichat;

import dev.langchain4j.model.TokenCountEstimator;
import dev.langchain4j.model.chat.ChatModel;
import dev.langchain4j.model.chat.StreamingChatModel;

import java.util.Map;

public class AiChatModel {
  
  private AiChatProvider _provider;
  private Options _options;
  
  public static class Options {
    public String modelName;
    public Double temperature;
    public Double topP;
    public Integer topK;
    
    public Double presencePenalty;
    public Double frequencyPenalty;
    
    public Integer maxTokens;
    
    public Boolean returnThinking;
    public Boolean sendThinking;
    public String reasoningEffort;
    public String thinkingType;
    
    /**
     * Token budget for conversation memory; AiChatService subtracts tool definitions and reserved
     * reply tokens from it.
     */
    public int contextWindow = DEFAULT_CONTEXT_WINDOW;
    public Map<String, String> customHeaders = null;
    public Integer timeoutSeconds;
    
    public Boolean cacheSystemMessages;
    public Boolean cacheTools;
    
    public static final int DEFAULT_CONTEXT_WINDOW = 128000;
  };
  
  public AiChatModel(AiChatProvider provider, Options options) {
    _provider = provider;
    _options = options;
  }
  
  public AiChatProvider provider() { return _provider; }
  /**
   * Read straight from the options, so it is null when modelName was never set.
   */
  public String name() { return _options.modelName; }
  
  AiChatModel.Options options() { return _options; }
  TokenCountEstimator getTokenCountEstimator() { return _provider.getTokenCountEstimator(_options); }
  
  /**
   * Delegates to the provider with this model's options, so the given logger and headers apply
   * only to the model built by this call.
   */
  synchronized ChatModel makeChatModel(
    AiChatLogger logger,
    Map<String, String> customHeaders
  ) {
    return _provider.makeChatModel(_options, logger, customHeaders);
  }
  
  synchronized StreamingChatModel makeStreamingChatModel(
    AiChatLogger logger,
    Map<String, String> customHeaders
  ) {
    return _provider.makeStreamingChatModel(_options, logger, customHeaders);
  }
}
