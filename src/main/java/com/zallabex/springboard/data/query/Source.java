package com.zallabex.springboard.data.query;

import com.zallabex.spectre.filesystem.GenericPath;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.data.source.SourceInfo;
import com.zallabex.springboard.util.DiError;

import java.util.Optional;

public abstract class Source {
  public interface SourceInfoGetter {
    SourceInfo call(Source source) throws DiError;
  }

  // we make a default SourceInfo getter function a parameter so that we can lazily
  // compute the source info.
  // we use it if we need the source info for this particular source
  private final SourceInfoGetter _sourceInfoGetter;

  // _sourceInfo is non-null once we've called _sourceInfoGetter
  private SourceInfo _sourceInfo = null;

  /**
   * The getter is only stored here. It first runs on getSourceInfo.
   */
  protected Source(SourceInfoGetter sourceInfoGetter) {
    this._sourceInfoGetter = sourceInfoGetter;
  }

  //
  // Interface
  //

  // we lazily compute the source info once it is requested
  public synchronized SourceInfo getSourceInfo() throws DiError {
    if (this._sourceInfo == null) {
      this._sourceInfo = this._sourceInfoGetter.call(this);
    }
    return this._sourceInfo;
  }

  abstract boolean hasScopes();

  public abstract DiveGrammar.InlineCplan makeCplan();

  /**
   * By default a source has no override. Subclasses may supply one.
   */
  public Optional<GenericPath> getReferencePathOverride() {
    return Optional.empty();
  }
}
