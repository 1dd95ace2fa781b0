/*
 * A source made of several named scopes that are combined into one inline cplan, with each scope
 * contributing one input named by its key. hasScopes reports true, which separates it from a
 * source that points at a single plan file.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.DiveGrammar;

import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

public final class BasicSource extends Source{

    public final Map<Name, BasicScope> scopes;

    public BasicSource(Map<Name, BasicScope> scopes, Source.SourceInfoGetter getter){
        super(getter);
        // The scopes are copied into an unmodifiable map, so the caller's later changes do not
        // alter the plan.
        this.scopes = Map.copyOf(scopes);
    }

    @Override
    boolean hasScopes(){
        return true;
    }

    public DiveGrammar.InlineCplan makeCplan(){
        var plan = new DiveGrammar.InlineCplan();
        // The names pass through a TreeSet, so inputs are appended in sorted name order whatever
        // the map's iteration order is; this requires Name to be comparable.
        for (var name: new TreeSet<>(this.scopes.keySet())){
            var scope = this.scopes.get(name);
            var input = scope.makeInput();
            input.setName(name.toString());
            plan.inputsAppend(input);
        }
        return plan;
    }

    private static String _scopeToString(Map.Entry<Name, BasicScope> entry){
        return entry.getKey() + ":" + entry.getValue();
    }

    public String toString(){
        final var s = this.scopes
            .entrySet()
            .stream()
            .map(BasicSource::_scopeToString)
            .collect(Collectors.joining(","));
        // A single scope prints bare as name:scope, and two or more are comma-joined inside
        // parentheses in the map's iteration order, which is not sorted.
        return this.scopes.size() == 1 ? s : ("(" + s + ")");
    }

    public int hashCode(){
        return Objects.hash(this.scopes);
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
        var o = (BasicSource)other;
        return Objects.equals(this.scopes, o.scopes);
    }


}
