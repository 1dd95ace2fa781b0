/*
 * Static helpers for quoting text, formatting byte counts, loading JSON resources and building the
 * application's base URL from a request.
 */
package com.zallabex.forma2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FormaUtil {

    /**
     * A null string becomes the bare word null; otherwise Java escapes are applied inside double
     * quotes, so a"b becomes "a\"b".
     */
    public static String quoteString(String s) {
        if (s == null) {
            return "null";
        }
        return "\"" + StringEscapeUtils.escapeJava(s) + "\"";
    }

    public static String formatBytes(long bytes) {
        int unit = 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // The exponent counts whole 1024 steps, e.g. 1536 gives exp 1, prefix K and "1.5 KB";
        // values under 1024 stay in plain bytes.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = ("" + "KMGTPE".charAt(exp-1));
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    public static JSONObject jsonObjectfromResource(Class<?> c, String path) throws IOException, JSONException {
        // The resource is read fully as UTF-8 in 8192-char chunks and parsed as a single JSON
        // object; try-with-resources closes the stream.
        try (InputStream inputStream = c.getResourceAsStream(path)) {
            StringBuilder textBuilder = new StringBuilder();
            final char[] buf = new char[8192];
            int r;
            InputStreamReader reader;
            try {
                reader = new InputStreamReader(inputStream, Charset.forName("UTF-8"));
            } catch (IllegalCharsetNameException icne) {
                throw FormaException.wrapUnhandled(icne);
            }
            BufferedReader br = new BufferedReader(reader);
            while ((r = br.read(buf)) >= 0) {
                textBuilder.append(buf, 0, r);
            }
            return new JSONObject(textBuilder.toString());
        }
    }

    public static String getServletAppUrl(HttpServletRequest servlet_request) {
        String servlet_url = servlet_request.getRequestURL().toString();
        String context = servlet_request.getContextPath();
        // Cuts the request URI off the full URL and appends the context path, e.g. S + /app/x/y
        // with URI /app/x/y and context /app gives S + /app.
        return servlet_url.substring(0, servlet_url.length() - servlet_request.getRequestURI().length()) + context;
    }
}
