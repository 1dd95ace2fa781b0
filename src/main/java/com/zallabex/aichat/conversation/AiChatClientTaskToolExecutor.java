package com.zallabex.aichat.conversation;

import com.zallabex.aichat.AiChatException;
import com.zallabex.aichat.AiChatToolExecutor;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.service.tool.ToolExecutionResult;

import org.json.JSONObject;

/**
 * Interface for tool executors that support sending tasks to the client
 * for execution.
 */
public interface AiChatClientTaskToolExecutor extends AiChatToolExecutor {
    /**
     * Execute the tool, optionally sending tasks to the client.
     *
     * @param request the tool execution request
     * @param clientTaskCallback callback for sending a client task and getting its result
     * @return the tool execution result
     * @throws AiChatException if the tool cannot be executed
     */
    ToolExecutionResult executeWithClientTasks(
        ToolExecutionRequest request,
        ClientTaskCallback clientTaskCallback)
        throws AiChatException;

    /**
     * Callback interface for sending client tasks and waiting for results.
     */
    @FunctionalInterface
    public interface ClientTaskCallback {
        /**
         * Send a task to the client and wait for its result.
         *
         * @param request    the originating tool request
         * @param clientName the name of a custom client handler
         * @param args       tool-specific arguments for the client handler
         * @return the task's result JSON
         * @throws AiChatException if the task fails
         */
        JSONObject execute(ToolExecutionRequest request, String clientName, JSONObject args)
            throws AiChatException;
    }
}
