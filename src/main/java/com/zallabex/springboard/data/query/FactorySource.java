/*
 * A source backed by a factory output path, with optional scope names, parameters, a reference
 * path override and a ready-made inline plan. makeCplan returns the given plan when there is one;
 * otherwise it builds a new plan that points at the all-measures plan under the path and carries
 * parameter provisions built from the parameters. Equality and hashing use only the path and the
 * parameters.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.filesystem.GenericPath;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.spectre.grammars.ParameterState;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

public final class FactorySource extends Source {

  public FactorySource(
      String path,
      Set<Name> scopeNames,
      Map<Name, ParameterState> parameters,
      SourceInfoGetter sourceInfoGetter,
      Optional<GenericPath> referencePathOverride,
      DiveGrammar.InlineCplan cplan) {
    super(sourceInfoGetter);
    this.path = path;
    this.scopeNames = scopeNames;
    this.parameters = parameters;
    _referencePathOverride = referencePathOverride;
    _cplan = cplan;
  }

  public FactorySource(String path, SourceInfoGetter sourceInfoGetter) {
    // Leaves scopeNames and the plan null and uses no parameters and no override, so makeCplan
    // always builds a plan.
    this(path, null, Map.of(), sourceInfoGetter, Optional.empty(), null);
  }

  public static boolean matchPath(String path) {
    // Matches "factory-output" alone or any path ending in "/factory-output", such as
    // "a/factory-output" but not "a/my-factory-output".
    return path.endsWith("/" + OUT_PATH) || path.equals(OUT_PATH);
  }

  @Override
  boolean hasScopes() {
    // Always true, so DiveBuilder accepts input operations for this source.
    return true;
  }

  @Override
  public DiveGrammar.InlineCplan makeCplan() {
    if (_cplan == null) {
      // Built fresh on each call; for example a path of "x" gives
      // "x/__internal/all-measures.cplan".
      var cplan = new DiveGrammar.InlineCplan();
      cplan.setPath(path + "/" + ALL_MEASURES_CPLAN_PATH_REL);
      cplan.setParameterProvisions(QueryUtils.makeParameterProvisions(parameters));
      return cplan;
    } else {
      return _cplan;
    }
  }

  @Override
  public Optional<GenericPath> getReferencePathOverride() {
    return _referencePathOverride;
  }

  @Override
  public String toString() {
    var parameterString = QueryUtils.describeParameters(parameters);
    // The parameter description is added in parentheses only when it is not empty.
    return path
        + (parameterString.isEmpty() ? "" : " (" + parameterString + ")");
  }

  @Override
  public int hashCode() {
    return Objects.hash(path, parameters);
  }

  @Override
  public boolean equals(Object object) {
    if (object == null) return false;
    if (object == this) return true;
    if (object.getClass() != getClass()) return false;
    var other = (FactorySource) object;
    return Objects.equals(path, other.path) && Objects.equals(parameters, other.parameters);
  }

  public static final String OUT_PATH = "factory-output";
  public static final String ALL_MEASURES_CPLAN_PATH_REL = "__internal/all-measures.cplan";
  public static final String FACTORY_JSON_REL = "__internal/__factory.json";
  public static final String CURRENT_DATE_TXT_REL = "__internal/current-date.txt";

  public final String path;
  public final Set<Name> scopeNames;
  public final Map<Name, ParameterState> parameters;

  private final Optional<GenericPath> _referencePathOverride;

  private final DiveGrammar.InlineCplan _cplan;
}
