package com.zallabex.factory;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.grammars.CommonGrammar;
import com.zallabex.spectre.sdl.SDLParser;
import com.zallabex.spectre.sdl.SDLTag;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Representation of a parameter available for a scope or a measure.
 */
public class FactoryRuntimeParameter {

    private final Name _name;
    private final JSONObject _json;

    public final static String PROP_SELECTION = "selection";
    public final static String PROP_TAG = "tag";

    /**
     * The name comes from the caller and is not read from the JSON, which need not contain one.
     */
    FactoryRuntimeParameter(Name name, JSONObject jParameter) {
        _name = name;
        _json = jParameter;
    }

    /**
     * @return The whole JSON definition.
     */
    public JSONObject getJson() {
        return _json;
    }

    /**
     * @return Name of the Parameter.
     */
    public Name getName() {
        return _name;
    }

    /**
     * @return Whether the parameter is "selection" or "evaluation", using the Spectre terminology.
     */
    public boolean isSelection() {
        // A missing value counts as false, which means an evaluation parameter.
        return _json.optBoolean(PROP_SELECTION, false);
    }

    /**
     * @return The SDL-Engine representation of the parameter tag.
     */
    private SDLTag _getSdlTag() {
        // Throws JSONException when "tag" is absent. The tag text is parsed again on every call.
        String tag = _json.getString(PROP_TAG);
        try {
            // Only the first parsed tag is used.
            return SDLParser.parseSDLFile(tag, "parameter " + _name, null).getTags().get(0);
        } catch (IOException exception) {
            // The checked IOException is wrapped so that callers need not declare it.
            throw new SpectreInternalError("invalid parameter tag", exception);
        }
    }

    /**
     * @return An SDL-spectre representation "take-parameter" tag.
     */
    public CommonGrammar.ParameterDeclaration getDeclaration() {
        SDLTag sdlTag = _getSdlTag();
        // The tag is renamed whatever name it had in the JSON. This is safe because it is a fresh
        // parse, so the stored JSON stays unchanged.
        sdlTag.setName("take-parameter");
        return CommonGrammar.ParameterDeclaration.attach(sdlTag);
    }
}
