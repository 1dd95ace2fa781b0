/*
 * Lists the seven kinds an SDLValue can hold; describe returns a lowercase name for each.
 */
package com.zallabex.spectre.sdl;

public enum SDLValueType {
  SDL_NULL,
  SDL_BOOLEAN,
  SDL_INTEGER,
  SDL_FIXED100,
  SDL_DOUBLE,
  SDL_STRING,
  SDL_EXPRESSION;
  
  public String describe() {
    switch (this) {
    case SDL_NULL:
      return "null";
    case SDL_BOOLEAN:
      return "boolean";
    case SDL_INTEGER:
      return "integer";
    case SDL_FIXED100:
      return "fixed100";
    case SDL_DOUBLE:
      return "double";
    case SDL_STRING:
      return "string";
    case SDL_EXPRESSION:
      return "expression";
    default:
      // Every constant has a case, so this branch is only reached if a constant is added without
      // one.
      throw new IllegalStateException("SDLValueType.describe " + this);
    }
  }
}
