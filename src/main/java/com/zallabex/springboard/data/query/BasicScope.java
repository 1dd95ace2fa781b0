/*
 * Describes one data input by its file path and parameter values, and classifies it by file
 * extension when it is constructed. The constructor rejects a path with no extension or with an
 * extension outside the six known ones. It also rejects non-empty parameters unless the extension
 * is "tnl" or "dive". makeInput then maps the stored extension to the matching DiveGrammar input
 * type. It passes parameter provisions only for the two parameterizable kinds. matchPath lets
 * callers test a path against the same extension list without constructing an instance.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.spectre.grammars.ParameterState;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.PathUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public final class BasicScope{

    private static final String FLOW_EXT  = "flow";
    private static final String CBASE_EXT = "cbase";
    private static final String DIVE_EXT  = "dive";
    private static final String TUNNEL_EXT = "tnl";
    private static final String TEXT_EXT  = "txt";
    private static final String CSV_EXT   = "csv";

    private final static List<String> KNOWN_EXTENSIONS
        = List.of(FLOW_EXT, CBASE_EXT, DIVE_EXT, TUNNEL_EXT, TEXT_EXT, CSV_EXT);
    
    /**
     * Maps each known extension to itself, so a lookup yields null for anything unknown, which the
     * constructor turns into an error.
     */
    private final static Map<String, String> KNOWN_EXTENSIONS_MAP = KNOWN_EXTENSIONS
        .stream()
        .collect(Collectors.toUnmodifiableMap(e -> e, e -> e));

    public final String path;
    public final Map<Name, ParameterState> parameters;
    private final String _extension;

    public BasicScope(String path, Map<Name, ParameterState> parameters){
        this.path = path;

        var extension = PathUtils.getExtension(this.path);
        if (extension.isEmpty()){
            throw new BugError("no extension");
        }

        // The lookup is an exact string match against the entries of KNOWN_EXTENSIONS.
        this._extension = KNOWN_EXTENSIONS_MAP.get(extension);
        if (this._extension == null){
            throw new BugError("unexpected extension " + extension);
        }

        // Map.copyOf gives an unmodifiable copy, so later changes to the caller's map do not reach
        // this scope, and it throws on null keys or values.
        this.parameters = Map.copyOf(parameters);
        // An empty map is accepted for every extension, but any parameter on, for example, a "csv"
        // or "flow" path throws.
        if (!this.parameters.isEmpty() && !_isParameterizable(this._extension)){
            throw new BugError(this.path + " is not parameterizable");
        }
    }

    public BasicScope(String path){
        this(path, Collections.emptyMap());
    }

    /**
     * Unlike the constructor, this returns false instead of throwing for a missing or unknown
     * extension.
     */
    public static boolean matchPath(String path){
        var extension = PathUtils.getExtension(path);
        return _isKnown(extension);
    }

    private static boolean _isKnown(String extension){
        return KNOWN_EXTENSIONS.contains(extension);
    }

    private static boolean _isParameterizable(String extension){
        return extension.equals(TUNNEL_EXT) || extension.equals(DIVE_EXT);
    }

    /**
     * The if-chain compares against the same constants that the constructor admitted, so each
     * stored extension selects exactly one input type.
     */
    DiveGrammar.DataInput makeInput(){
        var path = this.path.toString();
        if (this._extension.equals(FLOW_EXT)){
            return new DiveGrammar.FlowInput(path);
        } else if (this._extension.equals(CBASE_EXT)){
            var input = new DiveGrammar.CbaseInput();
            input.setPaths(List.of(path));
            return input;
        } else if (this._extension.equals(DIVE_EXT)){
            var input = new DiveGrammar.DiveInput();
            input.setPath(path);
            input.setParameterProvisions(QueryUtils.makeParameterProvisions(this.parameters));
            return input;
        } else if (this._extension.equals(TUNNEL_EXT)){
            var input = new DiveGrammar.TunnelInput(path);
            input.setParameterProvisions(QueryUtils.makeParameterProvisions(this.parameters));
            return input;
        } else if (this._extension.equals(TEXT_EXT)){
            var input = new DiveGrammar.TextInput();
            input.pathsAppend(path);
            return input;
        } else if (this._extension.equals(CSV_EXT)){
            // A csv file becomes the same TextInput as txt; the only difference is the comma
            // delimiter set below.
            var input = new DiveGrammar.TextInput();
            input.pathsAppend(path);
            input.setDelimiter(",");
            return input;
        } else {
            // The constructor admits only the six known extensions, so this branch is reached only
            // if the extension list and this chain fall out of step.
            throw new BugError("unimplemented source type: " + path);
        }
    }

    public String toString(){
        var parms = QueryUtils.describeParameters(this.parameters);
        // Parameters are appended in parentheses only when describeParameters returns non-empty
        // text.
        return this.path + (parms.isEmpty() ? "" : (" (" + parms + ")"));
    }

    public int hashCode(){
        return Objects.hash(this.path, this.parameters);
    }

    public boolean equals(Object other){
        if (other == null){
            return false;
        }

        if (other == this){
            return true;
        }

        if (other.getClass() != this.getClass()){
            return false;
        }

        var o = (BasicScope)other;
        return Objects.equals(this.path, o.path) &&
            Objects.equals(this.parameters, o.parameters);
    }

}
