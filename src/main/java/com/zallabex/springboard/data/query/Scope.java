/*
 * Base for scopes, each building a dive grammar data input.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.grammars.DiveGrammar;

public abstract class Scope {

  abstract DiveGrammar.DataInput makeInput();

}
