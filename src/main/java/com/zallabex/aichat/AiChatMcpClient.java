/*
 * Connects to an MCP server over streamable HTTP and exposes its tools as AiChatToolExecutor
 * instances. Construction never throws: any failure is stored and reported through error() and
 * isReady(), and each later accessor rethrows it unchecked, so callers should check isReady()
 * first.
 */
package com.zallabex.aichat;

import com.zallabex.aichat.util.ExceptionUtils;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.invocation.InvocationContext;
import dev.langchain4j.mcp.McpToolExecutor;
import dev.langchain4j.mcp.client.DefaultMcpClient;
import dev.langchain4j.mcp.client.transport.http.StreamableHttpMcpTransport;
import dev.langchain4j.service.tool.ToolExecutionResult;

import java.net.ConnectException;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class AiChatMcpClient {
  private final String _name;
  private final Options _options;
  private DefaultMcpClient _client;
  private AiChatException _error;
  private boolean _closed;
  
  public static class Options {
    public String url;
    public Map<String,String> customHeaders = new HashMap<>();
    /**
     * Passed to the transport as its timeout, in seconds.
     */
    public int timeoutSeconds = DEFAULT_TIMEOUT_SECONDS;
    public AiChatLogger requestLogger;
    
    public static final int DEFAULT_TIMEOUT_SECONDS = 5;
  }
  
  public AiChatMcpClient(String name, Options options) {
    _name = name;
    _options = options;
    _closed = false;
    
    try {
      final StreamableHttpMcpTransport.Builder mcpTransportBuilder = StreamableHttpMcpTransport.builder()
        .url(_options.url)
        .customHeaders(_options.customHeaders)
        .timeout(Duration.ofSeconds(_options.timeoutSeconds))
      ;
      
      // A logger turns on logging of both requests and responses; without one the transport's
      // logging settings are left at their defaults.
      if(options.requestLogger != null) {
        mcpTransportBuilder.logger(options.requestLogger);
        mcpTransportBuilder.logRequests(true);
        mcpTransportBuilder.logResponses(true);
      }
      
      final StreamableHttpMcpTransport mcpTransport = mcpTransportBuilder.build();
      _client = DefaultMcpClient.builder().key(_name).transport(mcpTransport).build();
      
    } catch(Throwable ex) {
      // The ConnectException may sit anywhere in the cause chain, so the whole chain is searched
      // to choose the more specific connection-failed message.
      final Optional<ConnectException> ce = ExceptionUtils.findCauseOfType(ex, ConnectException.class);
      
      if(ce.isPresent()) {
        _error = new AiChatException("MCP Server connection failed for '" + name + "'", ex);
      } else {
        _error = new AiChatException("MCP Server error for '" + name + "'", ex);
      }
    }
  }
  
  public String name() { return _name; }
  /** _null_ when no error, _AiChatException_ when error. */
  public AiChatException error() { return _error; }
  public boolean isReady() { return _error == null && ! _closed; }
  /**
   * Guard for every public use of the client: a stored construction error is rethrown wrapped in a
   * RuntimeException, and a closed client throws with the message closed.
   */
  private void _checkReady() {
    if(_error != null) throw new RuntimeException(_error);
    if(_closed) throw new RuntimeException("closed");
  }
  
  public DefaultMcpClient client() {
    _checkReady();
    return _client;
  }
  
  public AiChatToolExecutor executor(String name) {
    _checkReady();
    // The executor calls the named tool through this client; the name is not checked against
    // listTools here.
    final McpToolExecutor executor = new McpToolExecutor(_client, name);
    return new AiChatToolExecutor() {
      
      @Override
      public ToolExecutionResult execute(
        ToolExecutionRequest request,
        InvocationContext ctx
      ) {
        return executor.executeWithContext(request, ctx);
      }
    };
  }
  
  public List<ToolSpecification> listTools() {
    _checkReady();
    return _client.listTools();
  }
  
  public boolean hasTool(String toolName) {
    _checkReady();
    // Fetches the tool list from the client on every call and compares names exactly.
    final List<ToolSpecification> list = _client.listTools();
    
    for(ToolSpecification spec : list) {
      if(spec.name().equals(toolName)) {
        return true;
      }
    }
    return false;
  }
  
  public void close() {
    // Goes through the readiness guard, so closing a client whose construction failed throws
    // instead of doing nothing.
    _checkReady();
    if(_client != null) {
      _client.close();
    }
  }
}
