package com.zallabex.aichat.conversation;

import com.zallabex.aichat.AiChatException;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.invocation.InvocationContext;
import dev.langchain4j.service.tool.AiServiceTool;
import dev.langchain4j.service.tool.ToolExecutionResult;
import dev.langchain4j.service.tool.ToolExecutor;
import dev.langchain4j.service.tool.ToolProviderRequest;
import dev.langchain4j.service.tool.ToolProviderResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class wraps executed tools in the langchain4j toolbox mechanism.
 * Supports interruptions and client tasks work.
 */
class ToolWrapper
{
	private AiChatConversationContext _context;
	private AiChatResponse _response;
	/**
	 * Only interrupt() writes this, so once set it stays set for this wrapper.
	 */
	private boolean _interrupted;
	
	ToolWrapper(AiChatConversationContext context)
	{
		_context = context;
	}

    void setResponse(AiChatResponse r) { _response = r; }
    void interrupt() { _interrupted = true; }
	
	/**
	 * Every tool executor is replaced by one that checks the interrupt flag first. After
	 * interrupt(), calls return "Interrupted by user" instead of running the tool. A tool already
	 * running is not stopped.
	 */
	ToolProviderResult provideTools(ToolProviderRequest request)
	{
		// All of the nonsense with ToolProviderResult is because we need to
		// wrap tool executions so that we can interrupt them.
		
		ToolProviderResult r = _context.provideToolsWithClientTasks(request, this::executeClientTask);
		// Keyed by ToolSpecification, so equal specifications keep only the last executor.
		Map<ToolSpecification, ToolExecutor> em = new HashMap<>();
		for (AiServiceTool t : r.aiServiceTools())
		{
			ToolSpecification ts = t.toolSpecification();
			ToolExecutor te = t.toolExecutor();
			em.put(ts, new ToolExecutor() {
				// Only executeWithContext is expected to be called on the wrapper, so this path
				// throws.
				public String execute(ToolExecutionRequest toolExecutionRequest, Object memoryId) {
					throw new RuntimeException("unreachable");
				}
				
				public ToolExecutionResult executeWithContext(ToolExecutionRequest toolExecutionRequest,
						InvocationContext context) {
					if (_interrupted) {
						return ToolExecutionResult.builder()
							.resultText("Interrupted by user")
							.build();
					} else {
						return te.executeWithContext(toolExecutionRequest, context);
					}
				}
			});
		}
		return ToolProviderResult.builder().addAll(em).build(); 
	}

	/**
	 * Passes the client task request on to the current response.
	 */
	private JSONObject executeClientTask(ToolExecutionRequest toolExecutionRequest, String clientTaskName,
			JSONObject arguments) throws AiChatException {
		if (_response == null) throw new NullPointerException("_response");
		return _response.executeClientTask(toolExecutionRequest, clientTaskName, arguments);
	}
}
