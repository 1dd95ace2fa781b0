/*
 * Builds an SDLTag tree through chained calls on a wrapper around one mutable tag. Adders append
 * to the tag's values, attributes or children and return this. The addChild forms that create the
 * child themselves return a generator for that child, so nested content is added through it.
 * Adders given no origin use the tag's origin; scalar adders use SDLValue's shared instances when
 * that origin is empty.
 */
package com.zallabex.spectre.sdl.gen;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.types.Fixed100Value;

//
// SDLGen can be used as a more convenient way to generate SDLTag objects
// programmatically.
//

public final class SDLGen {
  /**
   * Changed in place by every adder and returned as is by get, so adds made after get still show
   * in the returned tag.
   */
  private SDLTag _tag;

  public SDLGen() {
    this(Origin.empty());
  }

  public SDLGen(String name) {
    this(Origin.empty(), name);
  }

  public SDLGen(Origin origin) {
    this(origin, null);
  }

  /**
   * A null name leaves the new tag's name unset, while an empty string is still passed to setName.
   */
  public SDLGen(Origin origin, String name) {
    _tag = new SDLTag(origin);
    if (name != null) {
      _tag.setName(name);
    }
  }

  /**
   * Wraps the given tag without copying it, so every add here changes that tag.
   */
  public SDLGen(SDLTag tag) {
    _tag = tag;
  }

  public SDLGen setName(String name) {
    _tag.setName(name);
    return this;
  }

  public SDLGen addChild(SDLTag child) {
    if (child == null) throw new NullPointerException();
    _tag.getChildren().add(child);
    return this;
  }

  /**
   * The child generator's current tag is appended, so later adds through that generator still
   * reach it.
   */
  public SDLGen addChild(SDLGen child) {
    addChild(child.get());
    return this;
  }

  /**
   * Passes an empty name rather than null, so the child's setName is called with "".
   */
  public SDLGen addChild() {
    return addChild("");
  }

  /**
   * The child takes this tag's origin. The method returns the child's generator, not this one.
   */
  public SDLGen addChild(String name) {
    SDLGen gen = new SDLGen(_tag.getOrigin(), name);
    _tag.getChildren().add(gen.get());
    return gen;
  }

  public SDLGen addChild(Origin origin) {
    return addChild(origin, "");
  }

  public SDLGen addChild(Origin origin, String name) {
    SDLGen gen = new SDLGen(origin, name);
    _tag.getChildren().add(gen.get());
    return gen;
  }

  public SDLGen addValue(SDLValue value) {
    if (value == null) throw new NullPointerException();
    _tag.getValues().add(value);
    return this;
  }

  public SDLGen addValue(Origin origin) {
    return addValue(new SDLValue(origin));
  }

  public SDLGen addValue(Origin origin, boolean value) {
    return addValue(new SDLValue(origin, value));
  }

  public SDLGen addValue(Origin origin, long value) {
    return addValue(new SDLValue(origin, value));
  }

  public SDLGen addValue(Origin origin, Fixed100Value value) {
    return addValue(new SDLValue(origin, value));
  }

  public SDLGen addValue(Origin origin, double value) {
    return addValue(new SDLValue(origin, value));
  }

  public SDLGen addValue(Origin origin, String value) {
    return addValue(new SDLValue(origin, value));
  }

  public SDLGen addValue(Origin origin, Expression value) {
    return addValue(new SDLValue(origin, value));
  }

  /**
   * With an empty tag origin, the scalar adders append SDLValue's shared instances; for example,
   * addValue(0L) appends the cached zero. Otherwise they build a new value stamped with the tag's
   * origin.
   */
  public SDLGen addValue() {
    if (_tag.getOrigin().isEmpty()) {
      return addValue(SDLValue.NULL);
    } else {
      return addValue(_tag.getOrigin());
    }
  }

  public SDLGen addValue(boolean value) {
    if (_tag.getOrigin().isEmpty()) {
      return addValue(SDLValue.of(value));
    } else {
      return addValue(_tag.getOrigin(), value);
    }
  }

  public SDLGen addValue(long value) {
    if (_tag.getOrigin().isEmpty()) {
      return addValue(SDLValue.of(value));
    } else {
      return addValue(_tag.getOrigin(), value);
    }
  }

  public SDLGen addValue(double value) {
    if (_tag.getOrigin().isEmpty()) {
      return addValue(SDLValue.of(value));
    } else {
      return addValue(_tag.getOrigin(), value);
    }
  }

  /**
   * A null string throws IllegalArgumentException from SDLValue on either branch.
   */
  public SDLGen addValue(String value) {
    if (_tag.getOrigin().isEmpty()) {
      return addValue(SDLValue.of(value));
    } else {
      return addValue(_tag.getOrigin(), value);
    }
  }

  /**
   * Expressions have no shared instances, so this always uses the tag's origin, even when it is
   * empty.
   */
  public SDLGen addValue(Expression value) {
    return addValue(_tag.getOrigin(), value);
  }

  public SDLGen addAttribute(SDLAttribute attribute) {
    if (attribute == null) throw new NullPointerException();
    _tag.getAttributes().add(attribute);
    return this;
  }

  /**
   * With no value given, the attribute holds a null value with the same origin.
   */
  public SDLGen addAttribute(Origin origin, String name) {
    return addAttribute(new SDLAttribute(origin, name, new SDLValue(origin)));
  }

  public SDLGen addAttribute(Origin origin, String name, boolean value) {
    return addAttribute(new SDLAttribute(origin, name, new SDLValue(origin, value)));
  }

  public SDLGen addAttribute(Origin origin, String name, long value) {
    return addAttribute(new SDLAttribute(origin, name, new SDLValue(origin, value)));
  }

  public SDLGen addAttribute(Origin origin, String name, double value) {
    return addAttribute(new SDLAttribute(origin, name, new SDLValue(origin, value)));
  }

  public SDLGen addAttribute(Origin origin, String name, String value) {
    return addAttribute(new SDLAttribute(origin, name, new SDLValue(origin, value)));
  }

  public SDLGen addAttribute(Origin origin, String name, Expression expression) {
    return addAttribute(new SDLAttribute(origin, name, new SDLValue(origin, expression)));
  }

  public SDLGen addAttribute(String name) {
    return addAttribute(_tag.getOrigin(), name);
  }

  /**
   * The attribute's origin comes from the value, so a shared SDLValue.of instance gives it an
   * empty origin.
   */
  public SDLGen addAttribute(String name, SDLValue value) {
    return addAttribute(new SDLAttribute(value.getOrigin(), name, value));
  }

  public SDLGen addAttribute(String name, boolean value) {
    if (_tag.getOrigin().isEmpty()) {
      return addAttribute(name, SDLValue.of(value));
    } else {
      return addAttribute(_tag.getOrigin(), name, value);
    }
  }

  public SDLGen addAttribute(String name, long value) {
    if (_tag.getOrigin().isEmpty()) {
      return addAttribute(name, SDLValue.of(value));
    } else {
      return addAttribute(_tag.getOrigin(), name, value);
    }
  }

  public SDLGen addAttribute(String name, double value) {
    if (_tag.getOrigin().isEmpty()) {
      return addAttribute(name, SDLValue.of(value));
    } else {
      return addAttribute(_tag.getOrigin(), name, value);
    }
  }

  public SDLGen addAttribute(String name, String value) {
    if (_tag.getOrigin().isEmpty()) {
      return addAttribute(name, SDLValue.of(value));
    } else {
      return addAttribute(_tag.getOrigin(), name, value);
    }
  }

  /**
   * Like addValue(Expression), this always uses the tag's origin, even when it is empty.
   */
  public SDLGen addAttribute(String name, Expression expression) {
    return addAttribute(_tag.getOrigin(), name, expression);
  }

  public SDLTag get() {
    return _tag;
  }
}
