/*
 * Wraps a registered data source named by its id: the constructor fetches the cplan once through
 * the getter, makeCplan returns that stored object on every call, and equality, hashing and the
 * string form use only the id.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.data.source.SourceManager;
import com.zallabex.springboard.util.DiError;

import java.util.Objects;

/**
 * Data source that comes from the registered data sources.
 */
public final class RegisteredSource extends Source {
  private DiveGrammar.InlineCplan _cplan;

  private String _sourceId;

  public RegisteredSource(
      String sourceId,
      Source.SourceInfoGetter infoGetter,
      SourceManager.RegisteredSourceGetter sourceGetter)
      throws DiError {
    super(infoGetter);
    _sourceId = sourceId;
    // The lookup runs only here, so later makeCplan calls return this same reference without
    // calling the getter again.
    _cplan = sourceGetter.call(sourceId);
  }

  /**
   * No implicit scopes.
   */
  @Override
  boolean hasScopes() {
    return false;
  }

  @Override
  public DiveGrammar.InlineCplan makeCplan() {
    return _cplan;
  }

  @Override
  public int hashCode() {
    return Objects.hash(_sourceId);
  }

  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    if (other == this) {
      return true;
    }
    if (other.getClass() != this.getClass()) {
      return false;
    }
    RegisteredSource o = (RegisteredSource) other;
    // Two instances with the same id are equal even if their fetched cplans differ, matching
    // hashCode on the id alone.
    return Objects.equals(_sourceId, o._sourceId);
  }

  @Override
  public String toString() {
    return "[source " + _sourceId + "]";
  }
}
