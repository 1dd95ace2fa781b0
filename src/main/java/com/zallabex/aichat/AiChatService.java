/*
 * Runs chat requests against an AiChatModel through LangChain4j AI services, building a new
 * service object for every call. Prior messages are loaded into a token-window memory whose budget
 * is the model's context window less the estimated size of the tool definitions and a fixed reply
 * reserve, so older history that does not fit is dropped before the request. Blocking and
 * streaming variants share this setup, and the context overloads take the system message, headers,
 * tools and tool provider from an AiChatContext.
 */
package com.zallabex.aichat;

import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.data.message.ChatMessage;
import dev.langchain4j.data.message.Content;
import dev.langchain4j.data.message.SystemMessage;
import dev.langchain4j.data.message.ToolExecutionResultMessage;
import dev.langchain4j.data.message.UserMessage;
import dev.langchain4j.memory.ChatMemory;
import dev.langchain4j.memory.chat.TokenWindowChatMemory;
import dev.langchain4j.model.TokenCountEstimator;
import dev.langchain4j.service.AiServices;
import dev.langchain4j.service.Result;
import dev.langchain4j.service.TokenStream;
import dev.langchain4j.service.tool.ToolProvider;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class AiChatService {
  private Options _options;
  
  public static class Options {
    public AiChatLogger requestLogger;
  };
  
  public AiChatService(Options options) {
    _options = options;
  }
  
  AiChatService.Options options() { return _options; }
  
  /**
   * Service shape for one-shot text generation with no memory or tools.
   */
  private static interface TextGenerator {
    public String generate(String prompt);
  }
  public String generateText(
    AiChatModel model,
    String systemMessage,
    String prompt,
    Map<String, String> customHeaders
  ) throws AiChatException {
    // Each call builds a new chat model and service, so nothing carries over between prompts.
    final TextGenerator gen = _makeTextGenerator(model, systemMessage, customHeaders);
    return gen.generate(prompt);
  }
  
  private static interface Assistant {
    public TokenStream chat(List<Content> contents);
  }
  public TokenStream streamingChat(
    AiChatContext context,
    AiChatModel model,
    List<ChatMessage> history,
    UserMessage message
  ) throws AiChatException {
    // The context serves as the tool provider and also supplies the specifications used to size
    // the memory.
    return streamingChat(
      context.systemMessageObj(),
      model,
      history,
      context,
      message,
      context.customHeaders(),
      context.getToolSpecifications()
    );
  }
  public TokenStream streamingChat(
    SystemMessage systemMessage,
    AiChatModel model,
    List<ChatMessage> history,
    ToolProvider toolProvider,
    UserMessage message,
    Map<String, String> customHeaders,
    Set<ToolSpecification> toolSpecs
  ) throws AiChatException {
    final Assistant assistant = _makeAssistant(
      systemMessage, model, history, toolProvider, customHeaders, toolSpecs
    );
    // Only the message contents are sent; the returned stream does nothing until the caller
    // attaches handlers and starts it.
    return assistant.chat(message.contents());
  }
  
  private static interface BlockingAssistant {
    public Result<String> chat(List<Content> contents);
  }
  public Result<String> chat(
    AiChatContext context,
    AiChatModel model,
    List<ChatMessage> history,
    UserMessage message
  ) throws AiChatException {
    return chat(
      context.systemMessageObj(),
      model,
      history,
      context,
      message,
      context.customHeaders(),
      context.getToolSpecifications()
    );
  }
  public Result<String> chat(
    SystemMessage systemMessage,
    AiChatModel model,
    List<ChatMessage> history,
    ToolProvider toolProvider,
    UserMessage message,
    Map<String, String> customHeaders,
    Set<ToolSpecification> toolSpecs
  ) throws AiChatException {
    final BlockingAssistant assistant = _makeBlockingAssistant(
      systemMessage, model, history, toolProvider, customHeaders, toolSpecs
    );
    // Blocks until the model's final answer, including any tool rounds the service runs.
    return assistant.chat(message.contents());
  }
  
  /**
   * Counts how many history messages remain once trimmed to the same token window chat uses, which
   * shows how much history the model will actually see.
   */
  public int getEffectiveMessageCount(
    AiChatModel model,
    List<ChatMessage> history
  ) {
    return getEffectiveMessageCount(model, history, Set.of());
  }
  public int getEffectiveMessageCount(
    AiChatModel model,
    List<ChatMessage> history,
    Set<ToolSpecification> toolSpecs
  ) {
    final TokenWindowChatMemory mem = _newChatMemory(model, toolSpecs);
    // Adding the whole history lets the memory evict the oldest messages past the budget, so the
    // remaining size is the effective count.
    mem.add(history);
    return mem.messages().size();
  }
  
  private TokenWindowChatMemory _newChatMemory(
    AiChatModel model,
    Set<ToolSpecification> toolSpecs
  ) {
    final TokenCountEstimator estimator = model.getTokenCountEstimator();
    // With a 128000-token window and tool definitions estimated at 3000 tokens, the budget is
    // 128000 - 3000 - 1000 = 124000; when tools and reserve exceed the window it floors at 1
    // instead of going negative.
    final int toolTokens = _estimateToolTokens(estimator, toolSpecs);
    // leave room for tool definitions and the model's reply
    final int maxTokens = Math.max(
      model.options().contextWindow - toolTokens - RESERVED_OUTPUT_TOKENS,
      1
    );
    return TokenWindowChatMemory.withMaxTokens(
      maxTokens, estimator
    );
  }
  private int _estimateToolTokens(
    TokenCountEstimator estimator,
    Set<ToolSpecification> toolSpecs
  ) {
    // No tools costs nothing; otherwise every specification is serialized to JSON and estimated as
    // one concatenated text.
    if(toolSpecs == null || toolSpecs.isEmpty()) return 0;
    final StringBuilder str = new StringBuilder();
    
    for(ToolSpecification spec : toolSpecs) {
      final String json = spec.toJson();
      str.append(json);
    }
    return estimator.estimateTokenCountInText(str.toString());
  }
  
  private Assistant _makeAssistant(
    SystemMessage systemMessage,
    AiChatModel model,
    List<ChatMessage> history,
    ToolProvider toolProvider,
    Map<String, String> customHeaders,
    Set<ToolSpecification> toolSpecs
  ) {
    final ChatMemory mem = _newChatMemory(model, toolSpecs);
    mem.add(history);
    // Added after the history and only when present; a blank context prompt arrives here as null.
    if(systemMessage != null) mem.add(systemMessage);
    
    // When the model asks for a tool that does not exist, the service answers with an error result
    // naming it instead of failing the chat.
    return AiServices.builder(Assistant.class)
      .streamingChatModel(model.makeStreamingChatModel(_options.requestLogger, customHeaders))
      .chatMemory(mem)
      .toolProvider(toolProvider)
      .hallucinatedToolNameStrategy(hallucinatedToolRequest
        -> ToolExecutionResultMessage.from(
          hallucinatedToolRequest,
          "Error: there is no tool named " + hallucinatedToolRequest.name()
        )
      )
      .build();
  }
  
  private BlockingAssistant _makeBlockingAssistant(
    SystemMessage systemMessage,
    AiChatModel model,
    List<ChatMessage> history,
    ToolProvider toolProvider,
    Map<String, String> customHeaders,
    Set<ToolSpecification> toolSpecs
  ) {
    final ChatMemory mem = _newChatMemory(model, toolSpecs);
    mem.add(history);
    // Same memory setup as the streaming assistant, so both paths trim history identically.
    if(systemMessage != null) mem.add(systemMessage);
    
    return AiServices.builder(BlockingAssistant.class)
      .chatModel(model.makeChatModel(_options.requestLogger, customHeaders))
      .chatMemory(mem)
      .toolProvider(toolProvider)
      .hallucinatedToolNameStrategy(hallucinatedToolRequest
        -> ToolExecutionResultMessage.from(
          hallucinatedToolRequest,
          "Error: there is no tool named " + hallucinatedToolRequest.name()
        )
      )
      .build();
  }
  
  private TextGenerator _makeTextGenerator(
    AiChatModel model,
    String systemMessage,
    Map<String, String> customHeaders
  ) {
    // No memory or tool provider is attached, so only the system message and the single prompt are
    // sent.
    return AiServices.builder(TextGenerator.class)
      .chatModel(model.makeChatModel(_options.requestLogger, customHeaders))
      .systemMessage(systemMessage)
      .build();
  }
  
  private static final int RESERVED_OUTPUT_TOKENS = 1000; 
}
