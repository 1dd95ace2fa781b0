/*
 * The chat service of the services stand-in (see Main).
 *
 * Documentation chat (post-message, get-messages): there are no documents here, so the answer is
 * built from the question ("You asked: ..."), streamed as the events that
 * ai.tools.QueryDocChatTool reads:  data: {"event":"message","message_id","conversation_id",
 * "answer"}  ... then  data: {"event":"message_end",...}.  Conversations are kept for get-messages.
 *
 * Model (llm/models, llm/chat/completions), as langchain4j's OpenAI chat model calls it, with or
 * without "stream": true (server-sent events "data: {chunk}" ending with "data: [DONE]"). The
 * Navo-Account-Id and Navo-Access-Token headers must name a signed-in account. The reply is built
 * from the last message:
 *   - a user message that names one of the offered tools (its function name, as a word) gets a
 *     call of that tool (of the longest name named); the arguments are the JSON object written in
 *     the message, if there is one, or else each required string parameter set to the message;
 *   - a tool result gets "The tool returned: <result>";
 *   - anything else gets "You said: <text>".
 */
package stubs.services;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class Chat {
    private static final String MODEL = "stand-in";

    private final Accounts _accounts;
    private final Map<String, JSONArray> _conversations = new HashMap<>();
    private int _count;

    Chat(Accounts accounts) {
        _accounts = accounts;
    }

    /** get-messages, or null for an unknown op. */
    synchronized JSONObject rpc(String op, JSONObject req) {
        if (!op.equals("get-messages")) {
            return null;
        }
        checkAccount(req);
        JSONArray messages = _conversations.get(req.optString("conversationId"));
        return Main.ok(new JSONObject().put("messages", messages != null ? messages.copy() : new JSONArray()));
    }

    void postMessage(HttpExchange ex, JSONObject req) throws IOException {
        String conversationId;
        String messageId;
        String answer;
        synchronized (this) {
            try {
                checkAccount(req);
            } catch (Main.Refusal r) {
                Main.send(ex, 403, new JSONObject().put("error", r.getMessage()));
                return;
            }
            conversationId = req.optString("conversationId", "");
            if (conversationId.isEmpty()) {
                conversationId = Main.randomId("conv-");
            }
            messageId = Main.randomId("msg-");
            answer = "You asked: " + req.optString("message", "");
            _conversations.computeIfAbsent(conversationId, k -> new JSONArray()).put(new JSONObject()
                .put("id", messageId)
                .put("conversationId", conversationId)
                .put("query", req.optString("message", ""))
                .put("answer", answer)
                .put("createdTime", Instant.now().getEpochSecond()));
        }
        try (OutputStream out = Main.startEvents(ex)) {
            for (String piece : pieces(answer)) {
                Main.sendEvent(out, event("message", messageId, conversationId).put("answer", piece).toString());
            }
            Main.sendEvent(out, event("message_end", messageId, conversationId).toString());
        }
    }

    /** The model endpoint: GET models, POST chat/completions. */
    void model(HttpExchange ex, String path) throws IOException {
        if (path.equals("models")) {
            Main.send(ex, 200, new JSONObject().put("object", "list").put("data", new JSONArray().put(new JSONObject()
                .put("id", MODEL).put("object", "model").put("created", 0).put("owned_by", "stand-in"))));
            return;
        }
        if (!path.equals("chat/completions")) {
            Main.send(ex, 404, apiError("unknown path " + path));
            return;
        }
        var headers = ex.getRequestHeaders();
        // Only the Navo-Account-Id and Navo-Access-Token headers are checked here; an
        // Authorization bearer key, which OpenAI requires, is ignored.
        try {
            _accounts.auth(new JSONObject()
                .put("accountId", String.valueOf(headers.getFirst("Navo-Account-Id")))
                .put("accessToken", String.valueOf(headers.getFirst("Navo-Access-Token"))));
        } catch (Main.Refusal r) {
            Main.send(ex, 401, apiError("the Navo account headers name no signed-in account"));
            return;
        }
        JSONObject req = Main.body(ex);
        String id;
        synchronized (this) {
            id = "chatcmpl-" + (++_count);
        }
        JSONArray messages = req.getJSONArray("messages");
        // Only the last message decides the reply, and request fields such as temperature,
        // max_tokens or n are ignored, so there is always exactly one choice of unbounded length,
        // unlike OpenAI, which honours them.
        JSONObject last = messages.getJSONObject(messages.length() - 1);
        String text = text(last.opt("content"));
        JSONObject call = "user".equals(last.optString("role")) ? toolCall(req.optJSONArray("tools"), text, id) : null;
        String content = call != null ? null : ("tool".equals(last.optString("role")) ? "The tool returned: " : "You said: ") + text;
        String finish = call != null ? "tool_calls" : "stop";
        // The usage counts are whitespace-separated words (a tool call adds one), not the model
        // tokens OpenAI counts; for example messages "hi there" and "ok" give 2 + 1 = 3 prompt
        // tokens.
        int promptTokens = 0;
        for (int i = 0; i < messages.length(); i++) {
            promptTokens += words(text(messages.getJSONObject(i).opt("content")));
        }
        int completionTokens = call != null ? words(call.getJSONObject("function").getString("arguments")) + 1 : words(content);
        JSONObject usage = new JSONObject()
            .put("prompt_tokens", promptTokens)
            .put("completion_tokens", completionTokens)
            .put("total_tokens", promptTokens + completionTokens);
        // Any model name is accepted and echoed back, where OpenAI refuses an unknown model with a
        // 404.
        String model = req.optString("model", MODEL);

        if (!req.optBoolean("stream")) {
            JSONObject message = new JSONObject().put("role", "assistant").put("content", content);
            if (call != null) {
                message.put("tool_calls", new JSONArray().put(call));
            }
            Main.send(ex, 200, completion(id, "chat.completion", model).put("choices", new JSONArray().put(new JSONObject()
                .put("index", 0).put("message", message).put("finish_reason", finish))).put("usage", usage));
            return;
        }
        List<JSONObject> deltas = new ArrayList<>();
        deltas.add(new JSONObject().put("role", "assistant").put("content", ""));
        if (call != null) {
            JSONObject function = call.getJSONObject("function");
            deltas.add(new JSONObject().put("tool_calls", new JSONArray().put(new JSONObject()
                .put("index", 0).put("id", call.getString("id")).put("type", "function")
                .put("function", new JSONObject().put("name", function.getString("name")).put("arguments", "")))));
            deltas.add(new JSONObject().put("tool_calls", new JSONArray().put(new JSONObject()
                .put("index", 0).put("function", new JSONObject().put("arguments", function.getString("arguments"))))));
        } else {
            for (String piece : pieces(content)) {
                deltas.add(new JSONObject().put("content", piece));
            }
        }
        try (OutputStream out = Main.startEvents(ex)) {
            for (int i = 0; i < deltas.size(); i++) {
                Main.sendEvent(out, chunk(id, model, deltas.get(i), null).toString());
            }
            Main.sendEvent(out, chunk(id, model, new JSONObject(), finish).toString());
            JSONObject streamOptions = req.optJSONObject("stream_options");
            if (streamOptions != null && streamOptions.optBoolean("include_usage")) {
                Main.sendEvent(out, completion(id, "chat.completion.chunk", model).put("choices", new JSONArray()).put("usage", usage).toString());
            }
            Main.sendEvent(out, "[DONE]");
        }
    }

    /** The tool call that the message asks for, or null (see the rule at the top). */
    private static JSONObject toolCall(JSONArray tools, String text, String id) {
        JSONObject chosen = null;
        for (int i = 0; tools != null && i < tools.length(); i++) {
            JSONObject function = tools.getJSONObject(i).optJSONObject("function");
            String name = function != null ? function.optString("name", "") : "";
            if (!name.isEmpty() && Pattern.compile("\\b" + Pattern.quote(name) + "\\b").matcher(text).find()
                && (chosen == null || name.length() > chosen.getString("name").length())) {
                chosen = function;
            }
        }
        if (chosen == null) {
            return null;
        }
        JSONObject arguments = null;
        Matcher braces = Pattern.compile("\\{.*\\}", Pattern.DOTALL).matcher(text);
        if (braces.find()) {
            try {
                arguments = new JSONObject(braces.group());
            } catch (RuntimeException e) {
                arguments = null;
            }
        }
        if (arguments == null) {
            arguments = new JSONObject();
            JSONObject parameters = chosen.optJSONObject("parameters");
            JSONArray required = parameters != null ? parameters.optJSONArray("required") : null;
            JSONObject properties = parameters != null ? parameters.optJSONObject("properties") : null;
            for (int i = 0; required != null && i < required.length(); i++) {
                JSONObject property = properties != null ? properties.optJSONObject(required.getString(i)) : null;
                if (property != null && "string".equals(property.optString("type"))) {
                    arguments.put(required.getString(i), text);
                }
            }
        }
        return new JSONObject()
            .put("id", "call_" + id.substring(id.indexOf('-') + 1))
            .put("type", "function")
            .put("function", new JSONObject().put("name", chosen.getString("name")).put("arguments", arguments.toString()));
    }

    private void checkAccount(JSONObject req) {
        if (req.has("accountId")) {
            _accounts.auth(req);
        }
    }

    private static JSONObject event(String name, String messageId, String conversationId) {
        return new JSONObject().put("event", name).put("message_id", messageId).put("conversation_id", conversationId);
    }

    private static JSONObject completion(String id, String object, String model) {
        return new JSONObject().put("id", id).put("object", object).put("created", Instant.now().getEpochSecond()).put("model", model);
    }

    private static JSONObject chunk(String id, String model, JSONObject delta, String finish) {
        return completion(id, "chat.completion.chunk", model).put("choices", new JSONArray().put(new JSONObject()
            .put("index", 0).put("delta", delta).put("finish_reason", finish)));
    }

    private static JSONObject apiError(String message) {
        return new JSONObject().put("error", new JSONObject().put("message", message).put("type", "invalid_request_error"));
    }

    /** The text of a message's content: a string, or the "text" of its parts. */
    private static String text(Object content) {
        if (content instanceof JSONArray parts) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < parts.length(); i++) {
                JSONObject part = parts.optJSONObject(i);
                if (part != null && part.opt("text") != null) {
                    sb.append(part.optString("text"));
                }
            }
            return sb.toString();
        }
        return content != null ? content.toString() : "";
    }

    /** The text cut into words (each with its following space), to stream one by one. */
    private static List<String> pieces(String text) {
        List<String> pieces = new ArrayList<>();
        Matcher m = Pattern.compile("\\S*\\s*").matcher(text);
        while (m.find() && !m.group().isEmpty()) {
            pieces.add(m.group());
        }
        return pieces;
    }

    private static int words(String text) {
        return text.isBlank() ? 0 : text.trim().split("\\s+").length;
    }
}
