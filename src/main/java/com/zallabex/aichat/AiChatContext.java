/*
 * Collects what a chat turn needs besides the model: an optional system prompt, named tools with
 * their executors, and extra HTTP headers. AiChatService reads the system message, headers and
 * tool specifications from it and also passes the object itself as the ToolProvider, so
 * provideTools is how the registered tools reach the model.
 */
package com.zallabex.aichat;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.data.message.SystemMessage;
import dev.langchain4j.invocation.InvocationContext;
import dev.langchain4j.service.tool.ToolExecutionResult;
import dev.langchain4j.service.tool.ToolExecutor;
import dev.langchain4j.service.tool.ToolProvider;
import dev.langchain4j.service.tool.ToolProviderRequest;
import dev.langchain4j.service.tool.ToolProviderResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AiChatContext implements ToolProvider {
  private String _systemMessage;
  /**
   * Keyed by specification, but addTool keeps tool names unique across all keys.
   */
  private Map<ToolSpecification, AiChatToolExecutor> _tools;
  private Map<String, String> _customHeaders;
  
  public AiChatContext() {
    _customHeaders = new HashMap<>();
    _tools = new HashMap<>();
  }
  
  public void setSystemMessage(String message) {
    _systemMessage = message;
  }
  
  public void addTool(ToolSpecification tool, AiChatToolExecutor executor)
  throws AiChatException {
    // Rejects a second tool with an existing name even when its specification differs, so the
    // model never sees two tools sharing one name.
    final boolean dup = hasTool(tool.name());
    
    if(dup) {
      throw new AiChatException("Duplicate tool name '" + tool.name() + "'");
    }
    _tools.put(tool, executor);
  }
  
  public boolean hasTool(String name) {
    final boolean dup = _tools.keySet().stream().anyMatch(
      spec -> spec.name().equals(name)
    );
    return dup;
  }
  
  public void addCustomHeader(String key, String value) {
    _customHeaders.put(key, value);
  }
  
  public Set<ToolSpecification> getToolSpecifications() {
    // Returns an unmodifiable copy, so callers cannot add tools that bypass the duplicate-name
    // check.
    return Set.copyOf(_tools.keySet());
  }
  
  protected Map<ToolSpecification, AiChatToolExecutor> tools() {
    return _tools;
  }
  
  public String systemMessage() {
    return _systemMessage;
  }
  
  public SystemMessage systemMessageObj() {
    // Null or whitespace-only text yields null, which the service treats as having no system
    // message.
    if(_systemMessage == null || _systemMessage.isBlank()) {
      return null;
    }
    return SystemMessage.from(_systemMessage);
  }
  
  public Map<String, String> customHeaders() {
    return _customHeaders;
  }
  
  @Override
  public ToolProviderResult provideTools(ToolProviderRequest ignore) {
    final ToolProviderResult.Builder builder = ToolProviderResult.builder();
    
    for(Map.Entry<ToolSpecification, AiChatToolExecutor> e : _tools.entrySet()) {
      final AiChatToolExecutor toolExecutor = e.getValue();
      final ToolExecutor executor = new ToolExecutor() {
        
        @Override
        public String execute(ToolExecutionRequest r1, Object r2) {
          throw new RuntimeException("unimplemented");
        }
        
        @Override
        public ToolExecutionResult executeWithContext(
          ToolExecutionRequest request,
          InvocationContext ctx
        ) {
          return toolExecutor.execute(request, ctx);
        }
        
      };
      
      
      builder.add(e.getKey(), executor);
    }
    return builder.build();
  }
}
