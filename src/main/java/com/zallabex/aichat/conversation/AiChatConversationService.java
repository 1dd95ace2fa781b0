package com.zallabex.aichat.conversation;

import com.zallabex.aichat.AiChatService;

public class AiChatConversationService extends AiChatService {
  public static class Options extends AiChatService.Options {
    /**
     * Whether to return thinking blocks to the caller.
     */
    public boolean returnThinking = false;

    /**
     * Whether to return full tool call details (arguments and results) to the caller.
     */
    public boolean returnToolDetails = false;

    /**
     * Read through returnSystemMessage(), and defaults to false.
     */
    public boolean returnSystemMessage = false;
  }

  private Options _options;

  public AiChatConversationService(Options options) {
    super(options);
    this._options = options;
  }

  boolean returnSystemMessage() {
    return this._options.returnSystemMessage;
  }

  /**
   * Get the ChatMessageToJson.Options for this service.
   */
  public ChatMessageToJson.Options getChatMessageToJsonOptions() {
    ChatMessageToJson.Options options = new ChatMessageToJson.Options();
    options.includeThinking = _options.returnThinking;
    options.includeToolDetails = _options.returnToolDetails;
    return options;
  }
}
