/*
 * Extends the chat context so that tool executors can reach the client during a turn.
 * provideToolsWithClientTasks wraps each registered tool in a ToolExecutor. Tools implementing
 * AiChatClientTaskToolExecutor receive the callback for sending tasks to the client. Other tools
 * run through their plain execute with the invocation context.
 */
package com.zallabex.aichat.conversation;

import com.zallabex.aichat.AiChatContext;
import com.zallabex.aichat.AiChatException;
import com.zallabex.aichat.AiChatToolExecutor;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.invocation.InvocationContext;
import dev.langchain4j.service.tool.ToolExecutionResult;
import dev.langchain4j.service.tool.ToolExecutor;
import dev.langchain4j.service.tool.ToolProviderRequest;
import dev.langchain4j.service.tool.ToolProviderResult;

import java.util.Map;

public class AiChatConversationContext extends AiChatContext {

    /**
     * Build a ToolProviderResult whose executors hand the client task
     * callback to tools that support client tasks.
     *
     * @param request the tool provider request
     * @param clientTaskCallback callback for sending a client task and waiting for result
     * @return the tool provider result with wrapped executors
     */
    ToolProviderResult provideToolsWithClientTasks(
            ToolProviderRequest request,
            AiChatClientTaskToolExecutor.ClientTaskCallback clientTaskCallback) {
        // One wrapper per entry of tools(), under the same specification, so the model sees the
        // same tool set.
        ToolProviderResult.Builder builder =  ToolProviderResult.builder();
        for (Map.Entry<ToolSpecification, AiChatToolExecutor> entry : this.tools().entrySet()) {
            AiChatToolExecutor toolExecutor = entry.getValue();
            builder.add(
                entry.getKey(),
                new ToolExecutor() {
                    @Override
                    public String execute(ToolExecutionRequest request, Object memoryId) {
                        throw new RuntimeException("unimplemented");
                    }

                    @Override
                    public ToolExecutionResult executeWithContext(
                            ToolExecutionRequest toolRequest,
                            InvocationContext context) {
                        // The executor's type is checked on each request, and only client-task
                        // executors receive the callback.
                        if (toolExecutor instanceof AiChatClientTaskToolExecutor clientTaskExecutor) {
                            // failures are reported to the model as an error result
                            try {
                                // An AiChatException becomes an error result carrying its message,
                                // so the model sees the failure and the turn goes on; other
                                // exceptions are not caught here.
                                return clientTaskExecutor.executeWithClientTasks(
                                        toolRequest,
                                        clientTaskCallback);
                            } catch(AiChatException exception) {
                                    return ToolExecutionResult.builder()
                                            .isError(true)
                                            .resultText(exception.getMessage())
                                            .build();
                            }
                        } else {
                            // Plain executors receive the invocation context unchanged.
                            return toolExecutor.execute(toolRequest, context);
                        }
                    }
                }
            );
        }
        return builder.build();
    }
}
