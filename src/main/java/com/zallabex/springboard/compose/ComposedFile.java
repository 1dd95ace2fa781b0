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

    public abstract JSONObject toJson(boolean scriptSafe);

    protected JSONObject toJsonBase(boolean scriptSafe) {
        var map = new JSONObject();

        // The errors key is present only when the list is not empty. Each error is serialized with
        // the same scriptSafe flag.
        if (!errors.isEmpty()) {
            map.put("errors", errors.stream().map(e -> e.toJson(scriptSafe)).collect(Collectors.toList()));
        }

        return map;
    }
}
