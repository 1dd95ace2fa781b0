/*
 * Chats with a model whose endpoint has nothing listening and checks that the response ends with
 * the provider's connection error. The conversation keeps only the user's message and gets no
 * summary.
 */
package com.zallabex.aichat.conversation;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.aichat.AiChatModel;
import com.zallabex.aichat.AiChatProvider;
import com.zallabex.aichat.SummarizeConversation;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;
import org.slf4j.event.Level;

class AiChatConversationTest
{
	/**
	 * The model endpoint down: the connector's config is read once at its start, so the provider's
	 * baseUrl option (which AuroraAiChat takes from it) points at a closed port here instead.
	 */
	@Test
	void aModelThatCantBeReachedEndsTheResponseWithTheProvidersError() throws Exception
	{
		int port;
		// Port 0 asks for a free port, and closing the socket leaves nothing listening there, so
		// connections to it are refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		var providerOptions = new AiChatProvider.Options();
		providerOptions.baseUrl = "http://127.0.0.1:" + port + "/chat/llm";
		providerOptions.apiKey = "_";
		var modelOptions = new AiChatModel.Options();
		modelOptions.modelName = "_";
		var model = new AiChatModel(new AiChatProvider(providerOptions), modelOptions);
		// The logger's log method is overridden to do nothing, so the expected failure writes no
		// output.
		var conversation = new AiChatConversation(new AiChatConversationLogger(Level.INFO) {
			@Override protected void log(Level level, String message, Throwable cause) {}
		});

		AiChatResponseTracker tracker = conversation.chat(new AiChatConversationService(new AiChatConversationService.Options()),
			new AiChatConversationContext(), model, "hello", null, new SummarizeConversation.Options());
		String error = null;
		boolean finished = false;
		// The loop polls at most 10 times, waiting up to 5000 ms each time, and stops once an
		// update marks the response finished.
		for (int i = 0; i < 10 && !finished; i++) {
			AiChatResponseUpdate update = tracker.getUpdate(5000);
			if (update != null) {
				// The last non-null error is kept, so a later update without an error does not
				// clear it.
				error = update.error() != null ? update.error() : error;
				finished = update.responseFinished();
			}
		}
		assertEquals("AI provider connection failed", error);
		// the user message stays, with no answer and no title
		assertEquals(1, conversation.save().getJSONArray("messages").length());
		// A null summary shows that no title was made for the failed chat.
		assertNull(conversation.summary());
	}
}
