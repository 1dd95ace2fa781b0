/*
 * A source that refers to an existing cplan file by path, together with parameter values, instead
 * of building inputs from scopes. makeCplan returns an inline cplan that sets only the path and
 * the parameter provisions. matchPath tests whether a path has the "cplan" extension, but the
 * constructor itself does not check the path.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.spectre.grammars.ParameterState;
import com.zallabex.springboard.util.PathUtils;

import java.util.Map;
import java.util.Objects;

public final class CplanSource extends Source{

    public final String path;
    public final Map<Name, ParameterState> parameters;

    private final static String CPLAN_EXT = "cplan";

    public CplanSource(String path, Map<Name, ParameterState> parameters, Source.SourceInfoGetter getter){
        super(getter);
        this.path = path;
        // Map.copyOf makes an unmodifiable copy and throws on null keys or values.
        this.parameters = Map.copyOf(parameters);
    }

    public CplanSource(String path, Source.SourceInfoGetter getter){
        this(path, Map.of(), getter);
    }

    public static boolean matchPath(String path){
        return PathUtils.getExtension(path).equals(CPLAN_EXT);
    }

    /**
     * The plan comes from the file, so there are no scopes to report.
     */
    boolean hasScopes(){
        return false;
    }

    public DiveGrammar.InlineCplan makeCplan(){
        var plan = new DiveGrammar.InlineCplan();
        plan.setPath(this.path.toString());
        plan.setParameterProvisions(QueryUtils.makeParameterProvisions(this.parameters));
        return plan;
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

        var o = (CplanSource)other;
        return Objects.equals(this.path, o.path) &&
            Objects.equals(this.parameters, o.parameters);
    }

    public String toString(){
        var parms = QueryUtils.describeParameters(this.parameters);
        // Parameters are appended in parentheses only when their description is non-empty.
        return this.path + (parms.isEmpty() ? "" : (" (" + parms + ")"));
    }

}
