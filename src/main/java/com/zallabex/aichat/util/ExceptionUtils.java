/*
 * Walks a throwable's cause chain to find the first throwable of a requested type, and uses that
 * search to turn a failed AI provider call into a short message for the user. A ConnectException
 * anywhere in the chain is checked before a langchain4j HttpException, and the HTTP case is split
 * by message text and then by status code.
 */
package com.zallabex.aichat.util;

import dev.langchain4j.exception.HttpException;

import java.net.ConnectException;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

public class ExceptionUtils {

    public static <T extends Throwable> Optional<T> findCauseOfType(Throwable throwable, Class<T> type) {
        Set<Throwable> seen = new HashSet<>();
        Throwable current = throwable;
        // The set stops the walk when a cause chain loops back to a throwable already visited. The
        // starting throwable is tested first, and a null start skips the loop and gives empty.
        while (current != null && seen.add(current)) {
            if (type.isInstance(current)) {
                return Optional.of(type.cast(current));
            }
            current = current.getCause();
        }
        return Optional.empty();
    }

    public static Optional<String> describeAiProviderError(Throwable throwable) {
        Optional<ConnectException> connectException = findCauseOfType(throwable, ConnectException.class);
        Optional<HttpException> httpException = findCauseOfType(throwable, HttpException.class);

        // A connection failure wins even when an HttpException is also in the chain.
        if (connectException.isPresent()) {
            return Optional.of("AI provider connection failed");
        }
        if (httpException.isPresent()) {
            String errorMessage = httpException.get().getMessage();
            int errorCode = httpException.get().statusCode();
            // The text check comes before the status check, so a 400 carrying this text still gets
            // the retry message.
            if (errorMessage != null && errorMessage.contains("error parsing tool call")) {
                return Optional.of("AI model returned an invalid tool call (the response may have been truncated). Please try your request again.");
            } else if (errorCode >= 400 && errorCode < 500) {
                return Optional.of("AI provider rejected the request (HTTP " + errorCode + ")");
            } else {
                return Optional.of("AI provider connection failed");
            }
        }
        return Optional.empty();
    }
}
