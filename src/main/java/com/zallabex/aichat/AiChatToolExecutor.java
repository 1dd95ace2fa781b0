/*
 * Callback that runs one tool request with its invocation context and returns the result;
 * AiChatContext forwards library tool calls to it.
 */
package com.zallabex.aichat;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.invocation.InvocationContext;
import dev.langchain4j.service.tool.ToolExecutionResult;

public interface AiChatToolExecutor {
  public ToolExecutionResult execute(
    ToolExecutionRequest request,
    InvocationContext ctx
  );
}
