/*
 * A dimension whose values come through several scopes, each mapped by name to a basic dimension.
 * addToCplan registers the dimension id once and adds one input operation per scope, and equality,
 * hashing and the text form all include the scope map.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.DiveGrammar;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

// subclass of Dimension that requires scopes
public final class ScopedDimension extends Dimension {
  public final Map<Name, BasicDimension> scopeDimensions;

  public ScopedDimension(Name name, Map<Name, BasicDimension> scopeDimensions,
                         Optional<String> format) {
    super(name, format);
    // Map.copyOf takes an unmodifiable copy, so later changes to the caller's map don't reach this
    // object; it throws NullPointerException on a null key or value.
    this.scopeDimensions = Map.copyOf(scopeDimensions);
  }

  public ScopedDimension(Name name, Map<Name, BasicDimension> scopeDimensions) {
    this(name, scopeDimensions, Optional.empty());
  }

  @Override
  public ScopedDimension withFormat(String format) {
    return new ScopedDimension(this.name, this.scopeDimensions, Optional.of(format));
  }

  //
  // Dimension Methods
  //

  @Override
  boolean requiresScopes() {
    return true;
  }

  @Override
  void addToCplan(DiveBuilder b, String cdimId) {
    b.setDimensionId(this.name, cdimId);
    // Every scope input gets an InputAdd that ties the same cdimId set just above to that scope's
    // basic dimension expression, so all scopes feed one dimension id.
    this.scopeDimensions.forEach(
        (key, val) -> b.addInputOperation(key, new DiveGrammar.InputAdd(cdimId, val.makeExpression())));
  }

  //
  // Interface
  //

  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    else if (other == this) {
      return true;
    }
    else if (other.getClass() != this.getClass()) {
      return false;
    }

    ScopedDimension otherScopedDimension = (ScopedDimension) other;
    // Two scoped dimensions are equal only if the base fields match and every scope name maps to
    // an equal basic dimension.
    return this.dimensionEquals(otherScopedDimension) &&
           (Objects.equals(this.scopeDimensions, otherScopedDimension.scopeDimensions));
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), this.scopeDimensions);
  }

  private static String describeScopeDimension(Map.Entry<Name, BasicDimension> pair) {
    return pair.getKey() + ":" + pair.getValue();
  }

  @Override
  public String toString() {
    // Entries follow the copied map's iteration order, which Map.copyOf leaves unspecified, so the
    // order of scopes in the text may vary.
    var additionalScopesString =
        this.scopeDimensions.entrySet().stream().map(ScopedDimension::describeScopeDimension)
            .collect(Collectors.joining(","));
    return this.name + " (" + additionalScopesString + ")";
  }
}
