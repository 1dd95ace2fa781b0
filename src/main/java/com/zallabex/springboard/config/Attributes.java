/*
 * A map from Name keys to raw attribute text, built from the SDL children of data, style or
 * role-definition tags and round-tripped through flat JSON objects. Typed grammar attributes are
 * flattened to strings on the way in: source params get a "param:" or "value:" prefix, and scope
 * lists become JSON array text, which decodeArray turns back into a list. Style values can be run
 * through a ParameterContext to expand macros. Role definitions always come back non-null, while
 * the data and style factories return null for missing input or a tag with no children.
 */
package com.zallabex.springboard.config;

import com.zallabex.macro.MacroSource;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.ParameterContext;
import com.zallabex.spectre.grammars.SpringboardGrammar.Attribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.DataAttributes;
import com.zallabex.spectre.grammars.SpringboardGrammar.ExpressionAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.FilterAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.RoleDefinition;
import com.zallabex.spectre.grammars.SpringboardGrammar.SourceParamAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.SourceScopesAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.StringAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.StyleAttributes;
import com.zallabex.spectre.sdl.SDLTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Attributes extends HashMap<Name,String> {
    /**
     * Value prefixes for source params: "param:" is followed by the name of the parameter the
     * value is taken from, and "value:" by a literal raw value.
     */
    public static final String DATA_SOURCE_PARAM_TYPE_PARAM = "param:";
    public static final String DATA_SOURCE_PARAM_TYPE_VALUE = "value:";

    public static final Name DATA_SOURCE = new Name("source");
    /**
     * Source-param keys are built as the tag name, "-", and the param's name. A tag named
     * "source-param" with param "region" would give "source-param-region", which starts with this
     * prefix.
     */
    public static final Name DATA_SOURCE_PARAM_PREFIX = new Name("source-param-");
    public static final Name DATA_SOURCE_SCOPES = new Name("source-scopes");
    public static final Name DATA_MEASURE = new Name("measure");
    public static final Name DATA_MEASURE_EXPR = new Name("measure-expression");
    public static final Name DATA_AUX_MEASURE = new Name("aux-measure");
    public static final Name DATA_FORMAT = new Name("format");
    public static final Name DATA_TIME_RANGE = new Name("time-range");
    public static final Name DATA_TIME_DIMENSION = new Name("time-dimension");
    public static final Name DATA_TIME_ANCHOR = new Name("time-anchor");
    public static final Name DATA_TIME_CALENDAR = new Name("time-calendar");
    public static final Name DATA_TIME_OFFSET = new Name("time-offset");
    public static final Name DATA_TIME_COMPARISON = new Name("time-comparison");
    public static final Name DATA_GOOD_DIRECTION = new Name("good-direction");

    public static final Name STYLE_COLOR = new Name("color");
    public static final Name STYLE_BACKGROUND_COLOR = new Name("background-color");
    public static final Name STYLE_LEFT_PADDING = new Name("left-padding");
    public static final Name STYLE_RIGHT_PADDING = new Name("right-padding");
    public static final Name STYLE_TOP_PADDING = new Name("top-padding");
    public static final Name STYLE_BOTTOM_PADDING = new Name("bottom-padding");
    public static final Name STYLE_LEFT_BORDER_WIDTH = new Name("left-border-width");
    public static final Name STYLE_RIGHT_BORDER_WIDTH = new Name("right-border-width");
    public static final Name STYLE_TOP_BORDER_WIDTH = new Name("top-border-width");
    public static final Name STYLE_BOTTOM_BORDER_WIDTH = new Name("bottom-border-width");
    public static final Name STYLE_LEFT_BORDER_COLOR = new Name("left-border-color");
    public static final Name STYLE_RIGHT_BORDER_COLOR = new Name("right-border-color");
    public static final Name STYLE_TOP_BORDER_COLOR = new Name("top-border-color");
    public static final Name STYLE_BOTTOM_BORDER_COLOR = new Name("bottom-border-color");
    public static final Name STYLE_FONT_FAMILY = new Name("font-family");
    public static final Name STYLE_FONT_SIZE = new Name("font-size");
    public static final Name STYLE_FONT_STYLE = new Name("font-style");
    public static final Name STYLE_FONT_WEIGHT = new Name("font-weight");
    public static final Name STYLE_HORIZONTAL_ALIGNMENT = new Name("horizontal-alignment");
    public static final Name STYLE_VERTICAL_ALIGNMENT = new Name("vertical-alignment");
    public static final Name STYLE_HEIGHT = new Name("height");
    public static final Name STYLE_MIN_HEIGHT = new Name("min-height");
    public static final Name STYLE_MAX_HEIGHT = new Name("max-height");
    public static final Name STYLE_WIDTH = new Name("width");
    public static final Name STYLE_MIN_WIDTH = new Name("min-width");
    public static final Name STYLE_MAX_WIDTH = new Name("max-width");
    public static final Name STYLE_TEXT_OVERFLOW = new Name("text-overflow");
    public static final Name STYLE_TEXT_WRAP = new Name("text-wrap");
    public static final Name STYLE_TEXT_INDENT = new Name("text-indent");

    public static final Name STYLE_HIGHLIGHT_COLOR = new Name("highlight-color");
    public static final Name STYLE_HIGHLIGHT_BACKGROUND_COLOR = new Name("highlight-background-color");
    public static final Name STYLE_SELECT_COLOR = new Name("select-color");
    public static final Name STYLE_SELECT_BACKGROUND_COLOR = new Name("select-background-color");

    /**
     * The qualitative and ordinal color slots are numbered from 1 in the key text, so index i of
     * each array holds the key ending in i+1.
     */
    public static final Name[] STYLE_QUALITATIVE_COLORS = new Name[]{
            new Name("qualitative-color-1"),
            new Name("qualitative-color-2"),
            new Name("qualitative-color-3"),
            new Name("qualitative-color-4"),
            new Name("qualitative-color-5")
    };
    public static final Name[] STYLE_ORDINAL_COLORS = new Name[]{
            new Name("ordinal-color-1"),
            new Name("ordinal-color-2"),
            new Name("ordinal-color-3"),
            new Name("ordinal-color-4"),
            new Name("ordinal-color-5"),
            new Name("ordinal-color-6"),
            new Name("ordinal-color-7"),
            new Name("ordinal-color-8"),
            new Name("ordinal-color-9"),
            new Name("ordinal-color-10"),
            new Name("ordinal-color-11"),
            new Name("ordinal-color-12"),
            new Name("ordinal-color-13"),
            new Name("ordinal-color-14"),
            new Name("ordinal-color-15"),
            new Name("ordinal-color-16")
    };

    public static final Name STYLE_REPEAT_LABELS = new Name("repeat-labels");

    public static final String VAL_YES = "yes";
    public static final String VAL_NO = "no";
    public static final String VAL_AUTO = "auto";
    public static final String VAL_NONE = "none";

    public static final String VAL_HORIZONTAL_ALIGNMENT_LEFT = "left";
    public static final String VAL_HORIZONTAL_ALIGNMENT_RIGHT = "right";
    public static final String VAL_HORIZONTAL_ALIGNMENT_CENTER = "center";

    public static final String VAL_VERTICAL_ALIGNMENT_TOP = "top";
    public static final String VAL_VERTICAL_ALIGNMENT_BOTTOM = "bottom";
    /**
     * The vertical center value is "middle", unlike the horizontal one, which is "center".
     */
    public static final String VAL_VERTICAL_ALIGNMENT_CENTER = "middle";

    public Attributes() {
        super();
    }

    /**
     * The HashMap copy constructor copies the entries into a new map, so later puts on either map
     * do not affect the other.
     */
    public Attributes(Attributes that) {
        super(that);
    }

    /**
     * Turns each child tag into a typed Attribute through Attribute.attach and stores it as a
     * string under a key derived from the tag name. Returns null, not an empty map, when the
     * parent has no children. An empty map can still result when every child is a filter or of an
     * unhandled kind.
     */
    private static Attributes _getAttributesFromSdlChildren(SDLTag sdlParent) {
        List<SDLTag> sdlTags = sdlParent.getChildren();
        if (sdlTags.isEmpty()) return null;

        Attributes attrs = new Attributes();
        // Entries are put in child order, so a later child with the same key replaces an earlier
        // one.
        for (SDLTag sdlTag : sdlTags) {
            Attribute attribute = Attribute.attach(sdlTag);

            if (attribute instanceof StringAttribute) {
                attrs.put(new Name(sdlTag.getName()), ((StringAttribute)attribute).getRawValue());
            }
            else if (attribute instanceof FilterAttribute) {
                // filters are not kept as attributes
            }
            else if (attribute instanceof ExpressionAttribute) {
                // Expression attributes are kept as the toString text of their raw value.
                attrs.put(new Name(sdlTag.getName()), ((ExpressionAttribute)attribute).getRawValue().toString());
            }
            else if (attribute instanceof SourceParamAttribute) {
                Name name = new Name(sdlTag.getName() + "-" + ((SourceParamAttribute)attribute).getName());
                String value;
                String param = ((SourceParamAttribute)attribute).getFromParameter();
                // A parameter reference takes precedence over a literal. A value taken from
                // parameter "year" is stored as "param:year"; otherwise a literal 2020 is stored
                // as "value:2020".
                if (param != null) value = DATA_SOURCE_PARAM_TYPE_PARAM + param;
                else value = DATA_SOURCE_PARAM_TYPE_VALUE + ((SourceParamAttribute)attribute).getRawValue();
                attrs.put(name, value);
            }
            else if (attribute instanceof SourceScopesAttribute) {
                // Scope names are stored as JSON array text, such as ["a","b"], which decodeArray
                // reads back.
                attrs.put(new Name(sdlTag.getName()), encodeArray(((SourceScopesAttribute)attribute).getRawScopeNames()));
            }
        }

        return attrs;
    }

    public static Attributes fromDataAttributes(DataAttributes dataAttributes) {
        // Null input gives null, and so does a tag with no children.
        if (dataAttributes == null) return null;
        return _getAttributesFromSdlChildren(dataAttributes.getSdl());
    }

    public static Attributes fromStyleAttributes(StyleAttributes styleAttributes) {
        if (styleAttributes == null) return null;
        return _getAttributesFromSdlChildren(styleAttributes.getSdl());
    }

    /**
     * Unlike the two factories above, this never returns null: with no style children it returns
     * an empty map, and otherwise it expands macros with context. roleDef and its style attributes
     * are both dereferenced, so neither may be null.
     */
    public static Attributes fromRoleDefinition(RoleDefinition roleDef, ParameterContext context) {
        Attributes styles = _getAttributesFromSdlChildren(roleDef.getStyleAttributes().getSdl());
        if (styles == null) {
            return new Attributes();
        } else {
            return resolveStyleAttributes(styles, context);
        }
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        // In org.json, putting a null value removes the key, so an entry whose value is null is
        // left out of the JSON.
        for (Name key : keySet()) obj.put(key.toString(), get(key));
        return obj;
    }

    public static Attributes fromJson(JSONObject obj) {
        Attributes result = new Attributes();
        // getString requires every value to be a string, so a number or a nested object makes this
        // throw a JSONException.
        for (String key : obj.keySet()) result.put(new Name(key), obj.getString(key));
        return result;
    }

    /**
     * First scans for any value containing a macro. If there is none, it returns styleAttrs itself
     * rather than a copy, so changes to the result also change the map that was passed in.
     */
    public static Attributes resolveStyleAttributes(Attributes styleAttrs, ParameterContext context) {
        boolean macros = false;
        for (Entry<Name,String> entry : styleAttrs.entrySet()) {
            String value = entry.getValue();
            if (MacroSource.hasMacro(value)) {
                macros = true;
                break;
            }
        }
        if (!macros) return styleAttrs;

        // Once any value has a macro, every value, with or without one, goes into a new map.
        Attributes result = new Attributes();
        for (Entry<Name,String> entry : styleAttrs.entrySet()) {
            Name key = entry.getKey();
            String value = entry.getValue();
            // With a null context the values are copied unchanged.
            if (context != null) value = context.apply(null, value);
            result.put(key, value);
        }
        return result;
    }

    /**
     * An empty list encodes as "[]".
     */
    public static String encodeArray(List<String> elements) {
        JSONArray jarray = new JSONArray(elements);
        return jarray.toString();
    }

    public static List<String> decodeArray(String str) {
        // Expects JSON array text. Malformed text, or an element that is not a string, throws a
        // JSONException, and "[]" gives an empty list.
        JSONArray jarray = new JSONArray(str);
        List<String> elements = new ArrayList<>();
        for (int i = 0; i < jarray.length(); i++) elements.add(jarray.getString(i));
        return elements;
    }
}
