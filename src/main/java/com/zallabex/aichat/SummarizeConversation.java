/*
 * Builds a short title for a conversation by flattening its user and assistant text into a
 * transcript. The transcript is placed into a request template and sent with a system prompt
 * through the service's text generation call. Options supply the model, optional prompt overrides
 * and headers. Null overrides fall back to the built-in prompt and template.
 */
package com.zallabex.aichat;

import dev.langchain4j.data.message.AiMessage;
import dev.langchain4j.data.message.ChatMessage;
import dev.langchain4j.data.message.Content;
import dev.langchain4j.data.message.TextContent;
import dev.langchain4j.data.message.UserMessage;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

/**
 * Utility methods for summarizing conversations.
 */
public class SummarizeConversation {
    /**
     * Settings read by summarize; model and customHeaders are passed to generateText unchanged.
     */
    public static class Options {

        /**
         * AI model to use for generating the summary.
         */
        public AiChatModel model;

        /**
         * The system message to use when generating the summary.
         * If null, uses a default summarization prompt.
         */
        public String systemMessage;

        /**
         * The request template to use when generating the summary.
         * If null, uses a default template.
         */
        public String requestTemplate;

        /** Optional custom HTTP headers. */
        public Map<String, String> customHeaders = null;

    }

    public static final String SUMMARIZE_CONVERSATION_SYSTEM_MESSAGE = """
            You generate short titles for conversations. Respond with ONLY the title — no quotes, no punctuation at the end, no explanation. 3–8 words.""";

    /**
     * {0} marks where the transcript goes. MessageFormat treats single quotes and other braces in
     * a custom template as syntax, so literal ones need escaping.
     */
    public static final String SUMMARIZE_CONVERSATION_REQUEST_TEMPLATE = """
            Generate a title for this conversation:

            <conversation>
            {0}</conversation>""";

    public static String summarize(
            AiChatService service,
            Options options,
            List<ChatMessage> messages)
            throws AiChatException {
        String systemMessage = options.systemMessage;
        String requestTemplate = options.requestTemplate;
        if (systemMessage == null) {
            systemMessage = SUMMARIZE_CONVERSATION_SYSTEM_MESSAGE;
        }
        if (requestTemplate == null) {
            requestTemplate = SUMMARIZE_CONVERSATION_REQUEST_TEMPLATE;
        }
        // Checked after the defaults are applied, so only a custom template can fail here; without
        // {0} the transcript would never reach the model.
        if (!requestTemplate.contains("{0}")) {
            throw new AiChatException("Summarization request template must contain \"{0}\"");
        }

        StringBuilder sb = new StringBuilder();
        // Only user text contents and assistant text are kept, each as one "[Label]: text" line.
        // System messages, tool results and null or empty texts are skipped, so a turn that only
        // calls tools adds no line.
        for (ChatMessage msg : messages) {
            if (msg instanceof UserMessage um) {
                for (Content content : um.contents()) {
                    if (content instanceof TextContent tc) {
                        String text = tc.text();
                        if(text != null && text.isEmpty() == false) {
                          sb.append("[User]: ");
                          sb.append(tc.text() + "\n");
                        }
                    }
                }
            } else if (msg instanceof AiMessage am) {
                String text = am.text();
                if (text != null && text.isEmpty() == false) {
                    sb.append("[Assistant]: ");
                    sb.append(am.text() + "\n");
                }
            }
        }
        // The builder is formatted through its string form; an empty conversation gives the
        // template with nothing between the conversation tags.
        String request = MessageFormat.format(requestTemplate, sb);

        // Failures from generateText are not caught here and reach the caller.
        return service.generateText(
                options.model,
                systemMessage,
                request,
                options.customHeaders);
    }
}
