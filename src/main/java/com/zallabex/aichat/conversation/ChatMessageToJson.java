/*
 * Turns langchain4j chat messages into JSON objects tagged with a "type" of user, ai, tool or
 * system, choosing the converter by the message's runtime class. Options decides whether AI
 * thinking text, tool call arguments and tool result text are written; ALL turns both flags on.
 * Message attributes are copied only when they hold the expected Java type, and a "data"
 * attribute, kept as a JSON string, is parsed back into a nested object.
 */
package com.zallabex.aichat.conversation;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.data.message.AiMessage;
import dev.langchain4j.data.message.ChatMessage;
import dev.langchain4j.data.message.Content;
import dev.langchain4j.data.message.SystemMessage;
import dev.langchain4j.data.message.TextContent;
import dev.langchain4j.data.message.ToolExecutionResultMessage;
import dev.langchain4j.data.message.UserMessage;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatMessageToJson {
    public static class Options {
        public boolean includeThinking = false;
        public boolean includeToolDetails = false;
        /**
         * Package-private preset with both flags set in the static block below; callers outside
         * the package set the public fields on their own instance instead.
         */
        static final Options ALL = new Options();
        static {
            ALL.includeThinking = true;
            ALL.includeToolDetails = true;
        }
    }

    public static JSONObject chatMessageToJson(ChatMessage m, Options opt) {
        if (m instanceof UserMessage) {
            return userMessageToJson((UserMessage)m);
        } else if (m instanceof AiMessage) {
            return aiMessageToJson((AiMessage)m, opt);
        } else if (m instanceof ToolExecutionResultMessage) {
            return toolExecutionResultMessageToJson(
                (ToolExecutionResultMessage) m, opt);
        } else if (m instanceof SystemMessage) {
            return systemMessageToJson((SystemMessage) m);
        } else {
            // Any other ChatMessage subclass is rejected, so serializing a list stops at the first
            // unsupported message.
            throw new RuntimeException("message type " + m.getClass().getSimpleName());
        }
    }

    public static JSONObject userMessageToJson(UserMessage u) {
        JSONObject jo = new JSONObject().put("type", "user");
        StringBuilder s = new StringBuilder();
        // Only text parts are kept, joined with no separator: parts "Hi" and " there" give "Hi
        // there"; other content kinds are skipped.
        for (Content c : u.contents()) {
            if (c instanceof TextContent) {
                TextContent tc = (TextContent)c;
                s.append(tc.text());
            }
        }
        jo.put("text", s.toString());
        Object created = u.attributes().get("created");
        if (created != null && created instanceof String)
            jo.put("created", created);
        Object data = u.attributes().get("data");
        if (data != null && data instanceof String) {
            // org.json throws JSONException here if the stored string is not a JSON object.
            jo.put("data", new JSONObject((String)data));
        }
        return jo;
    }

    public static JSONObject systemMessageToJson(SystemMessage s) {
        JSONObject jo = new JSONObject().put("type", "system");
        jo.put("text", s.text());
        return jo;
    }

    public static JSONObject aiMessageToJson(AiMessage a, Options opt) {
        JSONObject jo = new JSONObject()
            .put("type", "ai");
        if (a.thinking() != null && opt.includeThinking)
            jo.put("thinking", a.thinking());
        if (a.text() != null)
            jo.put("text", a.text());
        // Each request always contributes its id and name, the id being what a tool result message
        // carries as its own id; the raw argument string is added only with includeToolDetails.
        if (a.hasToolExecutionRequests()) {
            JSONArray ja = new JSONArray();
            for (ToolExecutionRequest tr : a.toolExecutionRequests()) {
                JSONObject tro = new JSONObject()
                    .put("id", tr.id())
                    .put("name", tr.name());
                if (opt.includeToolDetails)
                    tro.put("arguments", tr.arguments());
                ja.put(tro);
            }
            jo.put("toolExecutionRequests", ja);
        }
        // Attributes are checked by type, so a value stored with another type, such as an Integer
        // duration, is left out rather than causing a failure.
        Object duration = a.attributes().get("duration");
        if (duration != null && duration instanceof Double)
            jo.put("duration", duration);
        Object thinkingDuration = a.attributes().get("thinkingDuration");
        if (thinkingDuration != null && thinkingDuration instanceof Double)
            jo.put("thinkingDuration", thinkingDuration);
        Object interrupted = a.attributes().get("interrupted");
        if (interrupted != null && interrupted instanceof Boolean)
            jo.put("interrupted", interrupted);
        Object finish = a.attributes().get("finishReason");
        // finishReason needs a String and the token counts need Integers, following the same
        // skip-on-mismatch rule.
        if (finish instanceof String)
            jo.put("finishReason", finish);
        Object inputTokens = a.attributes().get("inputTokens");
        if (inputTokens instanceof Integer)
            jo.put("inputTokens", inputTokens);
        Object outputTokens = a.attributes().get("outputTokens");
        if (outputTokens instanceof Integer)
            jo.put("outputTokens", outputTokens);
        Object data = a.attributes().get("data");
        if (data != null && data instanceof String) {
            jo.put("data", new JSONObject((String)data));
        }
        return jo;
    }

    public static JSONObject toolExecutionResultMessageToJson(
        ToolExecutionResultMessage t, Options opt) {
        JSONObject jo = new JSONObject()
            .put("type", "tool")
            .put("id", t.id());
        // Without includeToolDetails a tool result shows only its id and duration, leaving out the
        // output text.
        if (opt.includeToolDetails) {
            jo.put("text", t.text());
        }
        Object duration = t.attributes().get("duration");
        if (duration != null && duration instanceof Double) {
            jo.put("duration", duration);
        }
        return jo;
    }
}
