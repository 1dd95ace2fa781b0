/*
 * Records a JavaScript error reported by the client into usage data under "error.client", keeping
 * only its name, message and stack, and answers ok:true.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

// Endpoint: "/api/client-error"
// Args: error: JS error object
// Result: ok=true
public class HandlerClientError {

    public static void process(JavaConnector connector, UserSession session, Context context) throws Exception {
        try (DiTimer timerScope = new DiTimer()) { 
            JSONObject requestJson = new JSONObject(context.body());
            // error must be present as an object; getJSONObject throws otherwise.
            JSONObject error = requestJson.getJSONObject("error");
            // optString means an error object without name, message or stack is still recorded.
            connector.usagePutArray(context, "error.client", 
                new JSONObject().put("name", error.optString("name"))
                                .put("message", error.optString("message"))
                                .put("stack", error.optString("stack")));
            context.json(Map.of("ok", true));
       } catch (Throwable e) {
           connector.logInternalError(context, e);
           context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
