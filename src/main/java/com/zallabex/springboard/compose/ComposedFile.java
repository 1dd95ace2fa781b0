package com.zallabex.springboard.compose;

import com.zallabex.springboard.util.DiError;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;

public abstract class ComposedFile {

    /**
     * List of errors.
     */
    public final List<DiError> errors;

    public ComposedFile (List<DiError> errors) {
        this.errors = errors;
    }

    public abstract JSONObject toJson(boolean includeStack);

    protected JSONObject toJsonBase(boolean includeStack) {
        var map = new JSONObject();

        // The errors key is present only when the list is not empty. Each error is serialized with
        // the same includeStack flag.
        if (!errors.isEmpty()) {
            map.put("errors", errors.stream().map(e -> e.toJson(includeStack)).collect(Collectors.toList()));
        }

        return map;
    }
}
