/*
 * Wraps parsed SDL tags as typed objects for a shortcuts file: a "shortcuts" root that holds
 * "shortcut" tags. Each shortcut has optional description, created and disabled strings, one
 * target ("web-page", "diveport-page" or "divetab-page") and an optional "created-by" tag. Every
 * wrapper keeps its SDLTag through TagBase and reads and edits that tag in place. Tag-valued
 * getters therefore return fresh wrappers over the same children, and setters splice children into
 * the live child list. attach checks a tag's name before wrapping it, and ShortcutTarget.attach
 * picks the concrete target class from the name. tryValidate walks the tree from the root down,
 * logging errors that make it return false and warnings that do not.
 */
package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; it only groups the nested static tag classes, which refer to one
 * another directly.
 */
public class ShortcutGrammar {

  /**
   * A named shortcut with optional description, created, disabled, target and created-by
   * children.
   */
  public static class Shortcut extends TagBase {
    /**
     * Compared by attach, matchTagName and the name guards in tryValidate;
     * ShortcutsFile.tryValidate compares child names with the literal "shortcut" instead of this
     * constant, so the two must change together.
     */
    public static final String TAG_NAME = "shortcut";

    /**
     * Uses Origin.empty(), so anything later logged against this tag carries that empty origin
     * rather than a source position.
     */
    public Shortcut(String name) {
      this(Origin.empty(), name);
    }

    /**
     * SDLGen edits the tag that getSdl() holds after super(origin): it names it and adds the
     * single name value that getName and setName expect at index 0; no optional children are
     * added.
     */
    public Shortcut(Origin origin, String name) {
      super(origin);

      var gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(name));
    }

    /**
     * Wraps the given tag without copying it, so edits through the wrapper change the tree it came
     * from; only the name is checked here, and the contents are left to tryValidate. A tag of
     * another name raises SDLError at that tag's origin.
     */
    public static Shortcut attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new Shortcut(tag);
      }
      throw new SDLError(
          tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }

    /**
     * Wraps new SDLTag(getSdl()) instead of this tag, so the result sits on a different SDLTag
     * object; how much of the tree that constructor copies decides how independent the clone is.
     */
    @Override
    public Shortcut clone() {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Exact, case-sensitive comparison; parents use it to choose which children to wrap as
     * Shortcut.
     */
    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    /**
     * Runs every check even after one has failed, so a single call logs all problems at once.
     * Errors set valid to false, while unknown attributes, duplicate children and unknown children
     * are only warnings. Example: shortcut "a" "b" with two description children logs Too many
     * values and returns false, plus one Duplicate 'description' warning.
     */
    @Override
    public boolean tryValidate(TagLogger log) {
      boolean valid = true;
      // Only the first value is type-checked; any extra values are reported by the count check
      // that follows.
      if (getSdl().getValues().size() > 0) {
        var value = getSdl().getValues().get(0);
        if (value.getType() != SDLValueType.SDL_STRING) {
          valid = false;
          log.error(
              value.getOrigin(),
              "Invalid type for 'name' value, expected string but got " + value.getType());
        }
      } else {
        valid = false;
        log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      // A missing name already logged Not enough values above, so this only adds an error for two
      // or more values.
      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 1) {
          valid = false;
          log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      // Attributes draw warnings only and so never change the returned result.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (var attr : getSdl().getAttributes()) {
          log.warning(
              attr.getOrigin(),
              "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      {
        // seen records whether a description child was met earlier in this pass; a second one is
        // only warned about, and getDescription reads just the first.
        int seen = 0;
        for (var child : getSdl().getChildren()) {
          if (child.getName().equals("description")) {
            if (child.getValues().size() == 0) {
              valid = false;
              log.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 1) {
              valid = false;
              log.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
            }
            // The count errors above do not stop the loop, so this guard keeps an empty child from
            // being indexed; with no value there is nothing to type-check.
            var value = child.getValues().size() > 0 ? child.getValues().get(0) : null;
            if (value != null && value.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              log.error(
                  value.getOrigin(),
                  "Invalid type for '"
                      + child.getName()
                      + "' tag, expected string but got "
                      + value.getType());
            }

            // A duplicate leaves valid unchanged; the file still validates if each copy on its own
            // is well formed.
            if (seen != 0) {
              log.warning(child.getOrigin(), "Duplicate 'description' tag");
            } else {
              seen = 1;
            }
          }
        } // end for each children
      } // end children
      {
        // Same checks as for description, applied to created children; created is optional, so
        // having none is not an error.
        int seen = 0;
        for (var child : getSdl().getChildren()) {
          if (child.getName().equals("created")) {
            if (child.getValues().size() == 0) {
              valid = false;
              log.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 1) {
              valid = false;
              log.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
            }
            var value = child.getValues().size() > 0 ? child.getValues().get(0) : null;
            if (value != null && value.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              log.error(
                  value.getOrigin(),
                  "Invalid type for '"
                      + child.getName()
                      + "' tag, expected string but got "
                      + value.getType());
            }

            if (seen != 0) {
              log.warning(child.getOrigin(), "Duplicate 'created' tag");
            } else {
              seen = 1;
            }
          }
        } // end for each children
      } // end children
      {
        // disabled is held as a string, not a boolean: a value of any other SDL type fails the
        // string check below.
        int seen = 0;
        for (var child : getSdl().getChildren()) {
          if (child.getName().equals("disabled")) {
            if (child.getValues().size() == 0) {
              valid = false;
              log.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 1) {
              valid = false;
              log.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
            }
            var value = child.getValues().size() > 0 ? child.getValues().get(0) : null;
            if (value != null && value.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              log.error(
                  value.getOrigin(),
                  "Invalid type for '"
                      + child.getName()
                      + "' tag, expected string but got "
                      + value.getType());
            }

            if (seen != 0) {
              log.warning(child.getOrigin(), "Duplicate 'disabled' tag");
            } else {
              seen = 1;
            }
          }
        } // end for each children
      } // end children
      {
        // All three target tag names match here, so a web-page child next to a diveport-page child
        // counts as a duplicate target. ShortcutTarget.attach then picks the concrete class whose
        // tryValidate runs.
        int seen = 0;
        for (var child : getSdl().getChildren()) {
          if (ShortcutTarget.matchTagName(child.getName())) {
            var childTag = ShortcutTarget.attach(child);
            // tryValidate stands before && so the child is still checked, and still logs its
            // messages, after valid has turned false; with the operands swapped, short-circuiting
            // would skip it.
            valid = childTag.tryValidate(log) && valid;

            if (seen != 0) {
              log.warning(child.getOrigin(), "Duplicate 'target' tag");
            } else {
              seen = 1;
            }
          } // end if childTag
        } // end for each children
      } // end children
      {
        int seen = 0;
        for (var child : getSdl().getChildren()) {
          // Same pattern as the target block: each created-by child is validated through
          // CreatedBy.tryValidate, and repeats are only warned about.
          if (CreatedBy.matchTagName(child.getName())) {
            var childTag = CreatedBy.attach(child);
            valid = childTag.tryValidate(log) && valid;

            if (seen != 0) {
              log.warning(child.getOrigin(), "Duplicate 'created-by' tag");
            } else {
              seen = 1;
            }
          } // end if childTag
        } // end for each children
      } // end children
      // The allowed names are listed by hand, including the three names that
      // ShortcutTarget.matchTagName accepts; a new target kind must be added both here and there,
      // or its tag draws an Unexpected tag warning.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (var child : getSdl().getChildren()) {
          var name = child.getName();
          if (name.equals("description") || name.equals("created") ||
              name.equals("disabled") || name.equals("diveport-page") ||
              name.equals("divetab-page") || name.equals("web-page") ||
              name.equals("created-by")) {
          } else {
            log.warning(
                child.getOrigin(),
                "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
          }
        } // end foreach
      } // end name check
      return valid;
    } // end validate

    /**
     * Reads index 0 with no checks, so it relies on the name value that the constructor adds and
     * that tryValidate requires.
     */
    public String getName() {
      return getSdl().getValues().get(0).getStringValue();
    }

    /**
     * Replaces rather than adds: set(0, ...) needs a value already at index 0, which both public
     * constructors provide.
     */
    public void setName(String val) {
      getSdl().getValues().set(0, SDLValue.of(val));
    }

    /**
     * Returns the first description child's first value, or null when there is no description
     * child; a description child without values is not handled here, so this relies on validation
     * having passed.
     */
    public String getDescription() {
      for (var child : getSdl().getChildren()) {
        if (child.getName().equals("description")) {
          return child.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    /**
     * Removes every description child, scanning backwards so that each removal does not shift
     * positions still to be visited. index ends at the lowest removed position, so the new child
     * takes the place of the first old one. Example: [description, created, description] with
     * setDescription("x") removes position 2 and then 0, leaves index 0, and yields [description
     * "x", created]. With no description child, index stays at size and the child is appended.
     */
    public void setDescription(String val) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("description")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      // null only removes, which is how an optional child is cleared.
      if (val != null) {
        var value = SDLValue.of(val);

        // The child is built on its own with the value's origin, and its finished tag from get()
        // is what gets inserted.
        var tag = new SDLGen(value.getOrigin(), "description");
        tag.addValue(value);

        // index is still correct after the removals, because removing later children never moves
        // the earlier position it points to.
        getSdl().getChildren().add(index, tag.get());
      }
    }

    /**
     * Same lookup as getDescription: the first created child's first value, or null when there is
     * none.
     */
    public String getCreated() {
      for (var child : getSdl().getChildren()) {
        if (child.getName().equals("created")) {
          return child.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    /**
     * Same remove-then-insert-in-place steps as setDescription, applied to created children; null
     * clears them.
     */
    public void setCreated(String val) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("created")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      if (val != null) {
        var value = SDLValue.of(val);

        var tag = new SDLGen(value.getOrigin(), "created");
        tag.addValue(value);

        getSdl().getChildren().add(index, tag.get());
      }
    }

    /**
     * Returns the stored text as is; nothing here turns it into a flag.
     */
    public String getDisabled() {
      for (var child : getSdl().getChildren()) {
        if (child.getName().equals("disabled")) {
          return child.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    /**
     * Same remove-then-insert-in-place steps as setDescription, applied to disabled children; null
     * clears them.
     */
    public void setDisabled(String val) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("disabled")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      if (val != null) {
        var value = SDLValue.of(val);

        var tag = new SDLGen(value.getOrigin(), "disabled");
        tag.addValue(value);

        getSdl().getChildren().add(index, tag.get());
      }
    }
    /**
     * Matches any of the three target names and returns the first such child, wrapped as its
     * concrete class by ShortcutTarget.attach. Each call builds a new wrapper over the same child
     * tag, so edits through it change this shortcut.
     */
    public ShortcutTarget getTarget() {
        for (var child : getSdl().getChildren()) {
            if (ShortcutTarget.matchTagName(child.getName())) {
                return ShortcutTarget.attach(child);
            }
        }
        return null;
    }
    /**
     * Removes children of every target kind, not only val's kind, so switching from a web-page to
     * a diveport-page target still leaves a single target, placed where the first old one was.
     */
    public void setTarget(ShortcutTarget val) {
        int index = getSdl().getChildren().size();
        if (index > 0) {
            for (int i = index - 1; i >= 0; --i) {
                if (ShortcutTarget.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
        }
        if (val != null) {
            // val.getSdl() is inserted with no clone here, so that very tag becomes this
            // shortcut's child; pass val.clone() to keep the two apart.
            getSdl().getChildren().add(index, val.getSdl());
        }
    }
    /**
     * First created-by child wrapped by CreatedBy.attach, or null when there is none; the wrapper
     * edits the child in place.
     */
    public CreatedBy getCreatedBy() {
        for (var child : getSdl().getChildren()) {
            if (CreatedBy.matchTagName(child.getName())) {
                return CreatedBy.attach(child);
            }
        }
        return null;
    }
    /**
     * Replaces every created-by child with val's tag at the position of the first one, inserted
     * with no clone here; null only removes.
     */
    public void setCreatedBy(CreatedBy val) {
        int index = getSdl().getChildren().size();
        if (index > 0) {
            for (int i = index - 1; i >= 0; --i) {
                if (CreatedBy.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
        }
        if (val != null) {
            getSdl().getChildren().add(index, val.getSdl());
        }
    }

    /**
     * Used only by attach; wraps the given tag as is, without adding a name or children.
     */
    protected Shortcut(SDLTag tag) {
      super(tag);
    }
  }

  /**
   * Shortcut target pointing at a web page, given by a required url child.
   */
  public static class WebPageTarget extends ShortcutTarget {
    /**
     * Besides this class, the literal also appears in Shortcut's allowed-children list, while
     * ShortcutTarget.attach and matchTagName refer to this constant.
     */
    public static final String TAG_NAME = "web-page";

    public WebPageTarget(String url) {
      this(Origin.empty(), url);
    }

    /**
     * Adds the url child that tryValidate requires and getUrl reads, so a target built here has
     * every required part.
     */
    public WebPageTarget(Origin origin, String url) {
      super(origin);

      var gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      {
        var tag = gen.addChild("url");
        tag.addValue(SDLValue.of(url));
      }
    }

    /**
     * Wraps the given tag without copying it; a tag of another name raises SDLError, and the
     * contents are left to tryValidate.
     */
    public static WebPageTarget attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new WebPageTarget(tag);
      }
      throw new SDLError(
          tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }

    /**
     * Narrows the return type of ShortcutTarget.clone; both wrap new SDLTag(getSdl()).
     */
    @Override
    public WebPageTarget clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    /**
     * Starts from the base class result, which is true, and adds checks on top: the tag itself
     * takes no values, exactly one url is expected, a missing url is an error, and a repeated url
     * is only a warning.
     */
    @Override
    public boolean tryValidate(TagLogger log) {
      boolean valid = super.tryValidate(log);

      if (getSdl().getName().equals(TAG_NAME)) {
        // Any value at all counts as too many, because this target keeps its data in children
        // only.
        if (getSdl().getValues().size() > 0) {
          valid = false;
          log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (var attr : getSdl().getAttributes()) {
          log.warning(
              attr.getOrigin(),
              "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      {
        int seen = 0;
        for (var child : getSdl().getChildren()) {
          if (child.getName().equals("url")) {
            if (child.getValues().size() == 0) {
              valid = false;
              log.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 1) {
              valid = false;
              log.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
            }
            var value = child.getValues().size() > 0 ? child.getValues().get(0) : null;
            if (value != null && value.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              log.error(
                  value.getOrigin(),
                  "Invalid type for '"
                      + child.getName()
                      + "' tag, expected string but got "
                      + value.getType());
            }

            if (seen != 0) {
              log.warning(child.getOrigin(), "Duplicate 'url' tag");
            } else {
              seen = 1;
            }
          }
        } // end for each children
        // Checked after the loop, because seen is set only once a url child has been met; a url
        // child with no value still counts as present here, having already been reported above.
        if (seen == 0) {
          valid = false;
          log.error(getOrigin(), "Missing 'url' tag in '" + getSdl().getName() + "'");
        }
      } // end children
      // Only url is accepted as a child; anything else draws a warning and does not affect the
      // result.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (var child : getSdl().getChildren()) {
          var name = child.getName();
          if (name.equals("url")) {
          } else {
            log.warning(
                child.getOrigin(),
                "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
          }
        } // end foreach
      } // end name check
      return valid;
    } // end validate

    /**
     * Throws SpectreInternalError instead of returning null because url is required; reaching that
     * line means no url child exists, a state that tryValidate reports as an error.
     */
    public String getUrl() {
      for (var child : getSdl().getChildren()) {
        if (child.getName().equals("url")) {
          return child.getValues().get(0).getStringValue();
        }
      }
      throw new SpectreInternalError("Invalid tag state");
    }

    /**
     * Unlike the optional setters there is no null branch: a url child is put back on every call,
     * so a target edited only through setters keeps the single url that getUrl reads.
     */
    public void setUrl(String val) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("url")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      {
        var value = SDLValue.of(val);

        var tag = new SDLGen(value.getOrigin(), "url");
        tag.addValue(value);

        getSdl().getChildren().add(index, tag.get());
      }
    }

    /**
     * Used only by attach and clone; wraps the given tag as is.
     */
    protected WebPageTarget(SDLTag tag) {
      super(tag);
    }
  }
  /**
   * Shortcut target pointing at a Diveport page, given by required site-url and page-id children,
   * with optional data and self-service children.
   */
  public static class DiveportPageTarget extends ShortcutTarget {
    public static final String TAG_NAME = "diveport-page";

    public DiveportPageTarget(String siteUrl, String pageId) {
      this(Origin.empty(), siteUrl, pageId);
    }

    /**
     * Adds site-url and then page-id, the two children tryValidate requires, so getSiteUrl and
     * getPageId work on a target built here.
     */
    public DiveportPageTarget(Origin origin, String siteUrl, String pageId) {
      super(origin);

      var gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      {
        var tag = gen.addChild("site-url");
        tag.addValue(SDLValue.of(siteUrl));
      }
      {
        var tag = gen.addChild("page-id");
        tag.addValue(SDLValue.of(pageId));
      }
    }

    public static DiveportPageTarget attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new DiveportPageTarget(tag);
      }
      throw new SDLError(
          tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public DiveportPageTarget clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger log) {
      // site-url and page-id are each required and logged as Missing when absent, data is optional
      // and checked only when present, and a nested self-service tag is validated by
      // SelfService.tryValidate. Example: a diveport-page with only a page-id child logs Missing
      // 'site-url' and returns false.
      boolean valid = super.tryValidate(log);

      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 0) {
          valid = false;
          log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (var attr : getSdl().getAttributes()) {
          log.warning(
              attr.getOrigin(),
              "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      {
        int seen = 0;
        for (var child : getSdl().getChildren()) {
          if (child.getName().equals("site-url")) {
            if (child.getValues().size() == 0) {
              valid = false;
              log.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 1) {
              valid = false;
              log.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
            }
            var value = child.getValues().size() > 0 ? child.getValues().get(0) : null;
            if (value != null && value.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              log.error(
                  value.getOrigin(),
                  "Invalid type for '"
                      + child.getName()
                      + "' tag, expected string but got "
                      + value.getType());
            }

            if (seen != 0) {
              log.warning(child.getOrigin(), "Duplicate 'site-url' tag");
            } else {
              seen = 1;
            }
          }
        } // end for each children
        // Checked after the loop, since seen is set only once a site-url child has been met.
        if (seen == 0) {
          valid = false;
          log.error(getOrigin(), "Missing 'site-url' tag in '" + getSdl().getName() + "'");
        }
      } // end children
      {
        int seen = 0;
        for (var child : getSdl().getChildren()) {
          if (child.getName().equals("page-id")) {
            if (child.getValues().size() == 0) {
              valid = false;
              log.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 1) {
              valid = false;
              log.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
            }
            var value = child.getValues().size() > 0 ? child.getValues().get(0) : null;
            if (value != null && value.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              log.error(
                  value.getOrigin(),
                  "Invalid type for '"
                      + child.getName()
                      + "' tag, expected string but got "
                      + value.getType());
            }

            if (seen != 0) {
              log.warning(child.getOrigin(), "Duplicate 'page-id' tag");
            } else {
              seen = 1;
            }
          }
        } // end for each children
        // The same after-loop check for page-id; page-id is required here but optional in
        // DivetabPageTarget.
        if (seen == 0) {
          valid = false;
          log.error(getOrigin(), "Missing 'page-id' tag in '" + getSdl().getName() + "'");
        }
      } // end children
      {
        // data is optional, so there is no Missing check after this loop, only the value and
        // duplicate checks.
        int seen = 0;
        for (var child : getSdl().getChildren()) {
          if (child.getName().equals("data")) {
            if (child.getValues().size() == 0) {
              valid = false;
              log.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 1) {
              valid = false;
              log.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
            }
            var value = child.getValues().size() > 0 ? child.getValues().get(0) : null;
            if (value != null && value.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              log.error(
                  value.getOrigin(),
                  "Invalid type for '"
                      + child.getName()
                      + "' tag, expected string but got "
                      + value.getType());
            }

            if (seen != 0) {
              log.warning(child.getOrigin(), "Duplicate 'data' tag");
            } else {
              seen = 1;
            }
          }
        } // end for each children
      } // end children
      {
        int seen = 0;
        for (var child : getSdl().getChildren()) {
          if (SelfService.matchTagName(child.getName())) {
            var childTag = SelfService.attach(child);
            // The child's check runs before && so self-service messages are logged even after
            // valid has become false.
            valid = childTag.tryValidate(log) && valid;

            if (seen != 0) {
              log.warning(child.getOrigin(), "Duplicate 'self-service' tag");
            } else {
              seen = 1;
            }
          } // end if childTag
        } // end for each children
      } // end children
      // Only the four names checked above are accepted; other children draw warnings, leaving the
      // result unchanged.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (var child : getSdl().getChildren()) {
          var name = child.getName();
          if (name.equals("site-url") || name.equals("page-id") ||
              name.equals("data") || name.equals("self-service")) {
          } else {
            log.warning(
                child.getOrigin(),
                "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
          }
        } // end foreach
      } // end name check
      return valid;
    } // end validate

    /**
     * Throws because site-url is required; returns the first site-url child's first value.
     */
    public String getSiteUrl() {
      for (var child : getSdl().getChildren()) {
        if (child.getName().equals("site-url")) {
          return child.getValues().get(0).getStringValue();
        }
      }
      throw new SpectreInternalError("Invalid tag state");
    }

    /**
     * No null branch: a site-url child is re-added on every call, at the position of the first one
     * removed, or at the end if there was none.
     */
    public void setSiteUrl(String val) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("site-url")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      {
        var value = SDLValue.of(val);

        var tag = new SDLGen(value.getOrigin(), "site-url");
        tag.addValue(value);

        getSdl().getChildren().add(index, tag.get());
      }
    }

    /**
     * Throws when page-id is missing because it is required here, whereas
     * DivetabPageTarget.getPageId returns null in that case.
     */
    public String getPageId() {
      for (var child : getSdl().getChildren()) {
        if (child.getName().equals("page-id")) {
          return child.getValues().get(0).getStringValue();
        }
      }
      throw new SpectreInternalError("Invalid tag state");
    }

    public void setPageId(String val) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("page-id")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      {
        var value = SDLValue.of(val);

        var tag = new SDLGen(value.getOrigin(), "page-id");
        tag.addValue(value);

        getSdl().getChildren().add(index, tag.get());
      }
    }

    /**
     * data is optional, so a missing child yields null instead of an exception.
     */
    public String getData() {
      for (var child : getSdl().getChildren()) {
        if (child.getName().equals("data")) {
          return child.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    /**
     * Same remove-then-insert-in-place steps as the other optional setters; null removes every
     * data child.
     */
    public void setData(String val) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("data")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      if (val != null) {
        var value = SDLValue.of(val);

        var tag = new SDLGen(value.getOrigin(), "data");
        tag.addValue(value);

        getSdl().getChildren().add(index, tag.get());
      }
    }
    /**
     * The presence of the child is what carries meaning: SelfService has no accessors, and null
     * means there is no self-service child.
     */
    public SelfService getSelfService() {
        for (var child : getSdl().getChildren()) {
            if (SelfService.matchTagName(child.getName())) {
                return SelfService.attach(child);
            }
        }
        return null;
    }
    /**
     * Replaces every self-service child with val's tag, inserted with no clone here, at the first
     * removed position; null removes them.
     */
    public void setSelfService(SelfService val) {
        int index = getSdl().getChildren().size();
        if (index > 0) {
            for (int i = index - 1; i >= 0; --i) {
                if (SelfService.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
        }
        if (val != null) {
            getSdl().getChildren().add(index, val.getSdl());
        }
    }

    /**
     * Used only by attach and clone; wraps the given tag as is.
     */
    protected DiveportPageTarget(SDLTag tag) {
      super(tag);
    }
  }
  /**
   * A self-service marker tag; it takes no values, attributes or children.
   */
  public static class SelfService extends TagBase {
    public static final String TAG_NAME = "self-service";

    public SelfService() {
      this(Origin.empty());
    }

    /**
     * Creates a bare named tag: no values, attributes or children, which is the only shape
     * tryValidate accepts without a message.
     */
    public SelfService(Origin origin) {
      super(origin);

      var gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }

    public static SelfService attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new SelfService(tag);
      }
      throw new SDLError(
          tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public SelfService clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    /**
     * Only values make the result false; attributes and children of any name are reported as
     * warnings, so a self-service tag with children still returns true.
     */
    @Override
    public boolean tryValidate(TagLogger log) {
      boolean valid = true;
      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 0) {
          valid = false;
          log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (var attr : getSdl().getAttributes()) {
          log.warning(
              attr.getOrigin(),
              "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // There is no list of allowed names here: every child is unexpected.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (var child : getSdl().getChildren()) {
          log.warning(
              child.getOrigin(),
              "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        } // end foreach
      } // end name check
      return valid;
    } // end validate

    protected SelfService(SDLTag tag) {
      super(tag);
    }
  }
  /**
   * Names what created a Shortcut, with optional version and site children.
   */
  public static class CreatedBy extends TagBase {
    public static final String TAG_NAME = "created-by";

    public CreatedBy(String name) {
      this(Origin.empty(), name);
    }

    /**
     * Adds the single name value that getName and setName rely on at index 0; version and site are
     * left out, since both are optional.
     */
    public CreatedBy(Origin origin, String name) {
      super(origin);

      var gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(name));
    }

    public static CreatedBy attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new CreatedBy(tag);
      }
      throw new SDLError(
          tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public CreatedBy clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    /**
     * Same value rules as Shortcut: exactly one value, and it must be a string. version and site
     * are optional string children, and repeats are only warned about. Example: created-by 5 logs
     * an Invalid type error for the name value and returns false.
     */
    @Override
    public boolean tryValidate(TagLogger log) {
      boolean valid = true;
      // Only the first value is type-checked; the check that follows reports two or more values.
      if (getSdl().getValues().size() > 0) {
        var value = getSdl().getValues().get(0);
        if (value.getType() != SDLValueType.SDL_STRING) {
          valid = false;
          log.error(
              value.getOrigin(),
              "Invalid type for 'name' value, expected string but got " + value.getType());
        }
      } else {
        valid = false;
        log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 1) {
          valid = false;
          log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (var attr : getSdl().getAttributes()) {
          log.warning(
              attr.getOrigin(),
              "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      {
        // version is optional, so there is no Missing check after this loop.
        int seen = 0;
        for (var child : getSdl().getChildren()) {
          if (child.getName().equals("version")) {
            if (child.getValues().size() == 0) {
              valid = false;
              log.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 1) {
              valid = false;
              log.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
            }
            var value = child.getValues().size() > 0 ? child.getValues().get(0) : null;
            if (value != null && value.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              log.error(
                  value.getOrigin(),
                  "Invalid type for '"
                      + child.getName()
                      + "' tag, expected string but got "
                      + value.getType());
            }

            if (seen != 0) {
              log.warning(child.getOrigin(), "Duplicate 'version' tag");
            } else {
              seen = 1;
            }
          }
        } // end for each children
      } // end children
      {
        // The same optional checks, applied to site children.
        int seen = 0;
        for (var child : getSdl().getChildren()) {
          if (child.getName().equals("site")) {
            if (child.getValues().size() == 0) {
              valid = false;
              log.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 1) {
              valid = false;
              log.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
            }
            var value = child.getValues().size() > 0 ? child.getValues().get(0) : null;
            if (value != null && value.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              log.error(
                  value.getOrigin(),
                  "Invalid type for '"
                      + child.getName()
                      + "' tag, expected string but got "
                      + value.getType());
            }

            if (seen != 0) {
              log.warning(child.getOrigin(), "Duplicate 'site' tag");
            } else {
              seen = 1;
            }
          }
        } // end for each children
      } // end children
      // version and site are the only accepted children; others only draw warnings.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (var child : getSdl().getChildren()) {
          var name = child.getName();
          if (name.equals("version") || name.equals("site")) {
          } else {
            log.warning(
                child.getOrigin(),
                "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
          }
        } // end foreach
      } // end name check
      return valid;
    } // end validate

    /**
     * Reads index 0 with no checks, relying on the name value the constructor adds or tryValidate
     * requires.
     */
    public String getName() {
      return getSdl().getValues().get(0).getStringValue();
    }

    /**
     * set(0, ...) replaces the existing name and needs one to be present.
     */
    public void setName(String val) {
      getSdl().getValues().set(0, SDLValue.of(val));
    }

    /**
     * First version child's first value, or null when there is none.
     */
    public String getVersion() {
      for (var child : getSdl().getChildren()) {
        if (child.getName().equals("version")) {
          return child.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    /**
     * Removes every version child and inserts the new one where the first was; null only removes.
     */
    public void setVersion(String val) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("version")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      if (val != null) {
        var value = SDLValue.of(val);

        var tag = new SDLGen(value.getOrigin(), "version");
        tag.addValue(value);

        getSdl().getChildren().add(index, tag.get());
      }
    }

    /**
     * First site child's first value, or null when there is none.
     */
    public String getSite() {
      for (var child : getSdl().getChildren()) {
        if (child.getName().equals("site")) {
          return child.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    /**
     * Same replace-in-place steps as setVersion, applied to site children.
     */
    public void setSite(String val) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("site")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      if (val != null) {
        var value = SDLValue.of(val);

        var tag = new SDLGen(value.getOrigin(), "site");
        tag.addValue(value);

        getSdl().getChildren().add(index, tag.get());
      }
    }

    protected CreatedBy(SDLTag tag) {
      super(tag);
    }
  }
  /**
   * Shortcut target pointing at a Divetab page, given by a required site-url child and optional
   * page-id, area-id and data children. The getters can pass values through a ParameterContext.
   */
  public static class DivetabPageTarget extends ShortcutTarget {
    public static final String TAG_NAME = "divetab-page";

    public DivetabPageTarget(String siteUrl) {
      this(Origin.empty(), siteUrl);
    }

    /**
     * Adds only site-url, since page-id, area-id and data are optional for this target.
     */
    public DivetabPageTarget(Origin origin, String siteUrl) {
      super(origin);

      var gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      {
        var tag = gen.addChild("site-url");
        tag.addValue(SDLValue.of(siteUrl));
      }
    }

    public static DivetabPageTarget attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new DivetabPageTarget(tag);
      }
      throw new SDLError(
          tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public DivetabPageTarget clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    /**
     * Only site-url is required; page-id, area-id and data are each checked only when present, and
     * any of them repeated draws a warning, not an error.
     */
    @Override
    public boolean tryValidate(TagLogger log) {
      boolean valid = super.tryValidate(log);

      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 0) {
          valid = false;
          log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (var attr : getSdl().getAttributes()) {
          log.warning(
              attr.getOrigin(),
              "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      {
        int seen = 0;
        for (var child : getSdl().getChildren()) {
          if (child.getName().equals("site-url")) {
            if (child.getValues().size() == 0) {
              valid = false;
              log.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 1) {
              valid = false;
              log.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
            }
            var value = child.getValues().size() > 0 ? child.getValues().get(0) : null;
            if (value != null && value.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              log.error(
                  value.getOrigin(),
                  "Invalid type for '"
                      + child.getName()
                      + "' tag, expected string but got "
                      + value.getType());
            }

            if (seen != 0) {
              log.warning(child.getOrigin(), "Duplicate 'site-url' tag");
            } else {
              seen = 1;
            }
          }
        } // end for each children
        // Checked after the loop, since seen is set only once a site-url child has been met.
        if (seen == 0) {
          valid = false;
          log.error(getOrigin(), "Missing 'site-url' tag in '" + getSdl().getName() + "'");
        }
      } // end children
      {
        // page-id is optional here, unlike in DiveportPageTarget, so no Missing check follows this
        // loop.
        int seen = 0;
        for (var child : getSdl().getChildren()) {
          if (child.getName().equals("page-id")) {
            if (child.getValues().size() == 0) {
              valid = false;
              log.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 1) {
              valid = false;
              log.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
            }
            var value = child.getValues().size() > 0 ? child.getValues().get(0) : null;
            if (value != null && value.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              log.error(
                  value.getOrigin(),
                  "Invalid type for '"
                      + child.getName()
                      + "' tag, expected string but got "
                      + value.getType());
            }

            if (seen != 0) {
              log.warning(child.getOrigin(), "Duplicate 'page-id' tag");
            } else {
              seen = 1;
            }
          }
        } // end for each children
      } // end children
      {
        // area-id is optional; a present one must hold exactly one string value.
        int seen = 0;
        for (var child : getSdl().getChildren()) {
          if (child.getName().equals("area-id")) {
            if (child.getValues().size() == 0) {
              valid = false;
              log.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 1) {
              valid = false;
              log.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
            }
            var value = child.getValues().size() > 0 ? child.getValues().get(0) : null;
            if (value != null && value.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              log.error(
                  value.getOrigin(),
                  "Invalid type for '"
                      + child.getName()
                      + "' tag, expected string but got "
                      + value.getType());
            }

            if (seen != 0) {
              log.warning(child.getOrigin(), "Duplicate 'area-id' tag");
            } else {
              seen = 1;
            }
          }
        } // end for each children
      } // end children
      {
        // data is optional, with the same single-string rule.
        int seen = 0;
        for (var child : getSdl().getChildren()) {
          if (child.getName().equals("data")) {
            if (child.getValues().size() == 0) {
              valid = false;
              log.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 1) {
              valid = false;
              log.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
            }
            var value = child.getValues().size() > 0 ? child.getValues().get(0) : null;
            if (value != null && value.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              log.error(
                  value.getOrigin(),
                  "Invalid type for '"
                      + child.getName()
                      + "' tag, expected string but got "
                      + value.getType());
            }

            if (seen != 0) {
              log.warning(child.getOrigin(), "Duplicate 'data' tag");
            } else {
              seen = 1;
            }
          }
        } // end for each children
      } // end children
      // Accepts only the four names checked above; self-service, which DiveportPageTarget allows,
      // draws a warning here.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (var child : getSdl().getChildren()) {
          var name = child.getName();
          if (name.equals("site-url") || name.equals("page-id") ||
              name.equals("area-id") || name.equals("data")) {
          } else {
            log.warning(
                child.getOrigin(),
                "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
          }
        } // end foreach
      } // end name check
      return valid;
    } // end validate

    /**
     * When param is non-null, the stored string and its value's origin go through param.apply, and
     * whatever that returns is given back; with null the stored string comes back unchanged.
     * Throws when there is no site-url child, since it is required.
     */
    public String getSiteUrl(ParameterContext param) {
      for (var child : getSdl().getChildren()) {
        if (child.getName().equals("site-url")) {
          // The origin is passed along, presumably so that param.apply can tie its own messages to
          // the value's place in the source.
          return (param != null
              ? param.apply(
                  child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue())
              : child.getValues().get(0).getStringValue());
        }
      }
      throw new SpectreInternalError("Invalid tag state");
    }

    /**
     * Shorthand for getSiteUrl(null): the stored string with no ParameterContext applied.
     */
    public String getRawSiteUrl() {
      return getSiteUrl(null);
    }

    /**
     * No null branch: a site-url child is re-added on every call, keeping the child that
     * getSiteUrl needs.
     */
    public void setSiteUrl(String val) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("site-url")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      {
        var value = SDLValue.of(val);

        var tag = new SDLGen(value.getOrigin(), "site-url");
        tag.addValue(value);

        getSdl().getChildren().add(index, tag.get());
      }
    }

    /**
     * Same as getSiteUrl with respect to param, but returns null when page-id is absent, because
     * it is optional here.
     */
    public String getPageId(ParameterContext param) {
      for (var child : getSdl().getChildren()) {
        if (child.getName().equals("page-id")) {
          return (param != null
              ? param.apply(
                  child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue())
              : child.getValues().get(0).getStringValue());
        }
      }
      return null;
    }

    public String getRawPageId() {
      return getPageId(null);
    }

    /**
     * Removes every page-id child and inserts the new one where the first was; null only removes,
     * since page-id is optional.
     */
    public void setPageId(String val) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("page-id")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      if (val != null) {
        var value = SDLValue.of(val);

        var tag = new SDLGen(value.getOrigin(), "page-id");
        tag.addValue(value);

        getSdl().getChildren().add(index, tag.get());
      }
    }

    /**
     * Returns null when area-id is absent; otherwise applies param in the same way as getSiteUrl.
     */
    public String getAreaId(ParameterContext param) {
      for (var child : getSdl().getChildren()) {
        if (child.getName().equals("area-id")) {
          return (param != null
              ? param.apply(
                  child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue())
              : child.getValues().get(0).getStringValue());
        }
      }
      return null;
    }

    public String getRawAreaId() {
      return getAreaId(null);
    }

    /**
     * Same replace-in-place steps as setPageId, applied to area-id children.
     */
    public void setAreaId(String val) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("area-id")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      if (val != null) {
        var value = SDLValue.of(val);

        var tag = new SDLGen(value.getOrigin(), "area-id");
        tag.addValue(value);

        getSdl().getChildren().add(index, tag.get());
      }
    }

    /**
     * Returns null when data is absent; otherwise applies param in the same way as getSiteUrl.
     */
    public String getData(ParameterContext param) {
      for (var child : getSdl().getChildren()) {
        if (child.getName().equals("data")) {
          return (param != null
              ? param.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue())
              : child.getValues().get(0).getStringValue());
        }
      }
      return null;
    }

    /**
     * Shorthand for getData(null): the stored string with no ParameterContext applied.
     */
    public String getRawData() {
      return getData(null);
    }

    /**
     * Same replace-in-place steps as setPageId, applied to data children.
     */
    public void setData(String val) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (getSdl().getChildren().get(i).getName().equals("data")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      if (val != null) {
        var value = SDLValue.of(val);

        var tag = new SDLGen(value.getOrigin(), "data");
        tag.addValue(value);

        getSdl().getChildren().add(index, tag.get());
      }
    }

    protected DivetabPageTarget(SDLTag tag) {
      super(tag);
    }
  }
  /**
   * Base of the three target kinds. It adds no values or children of its own, and its static
   * attach and matchTagName cover all three names, so code that does not know the kind can still
   * recognise and wrap any target.
   */
  public static abstract class ShortcutTarget extends TagBase {
    /**
     * The three names are distinct, so the order of these tests does not change the result. A tag
     * matching none of them raises SDLError listing every accepted name.
     */
    public static ShortcutTarget attach(SDLTag tag) {
      if (DiveportPageTarget.matchTagName(tag.getName())) {
        return DiveportPageTarget.attach(tag);
      }
      if (DivetabPageTarget.matchTagName(tag.getName())) {
        return DivetabPageTarget.attach(tag);
      }
      if (WebPageTarget.matchTagName(tag.getName())) {
        return WebPageTarget.attach(tag);
      }
      throw new SDLError(
          tag.getOrigin(),
          "Invalid tag '"
              + tag.getName()
              + "', expected one of: '"
              + DiveportPageTarget.TAG_NAME
              + "', '"
              + DivetabPageTarget.TAG_NAME
              + "', '"
              + WebPageTarget.TAG_NAME
              + "'");
    }

    /**
     * Goes through the dispatching attach, so the copy has the same concrete class as this target;
     * each subclass overrides this with a narrower return type.
     */
    @Override
    public ShortcutTarget clone() {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Must list the same names as attach, or a tag could be matched here and then rejected there;
     * Shortcut's allowed-children list repeats these names too.
     */
    public static boolean matchTagName(String name) {
      if (name.equals(DiveportPageTarget.TAG_NAME)) {
        return true;
      }
      if (name.equals(DivetabPageTarget.TAG_NAME)) {
        return true;
      }
      if (name.equals(WebPageTarget.TAG_NAME)) {
        return true;
      }
      return false;
    }

    /**
     * Accepts everything and logs nothing; each subclass calls it first and adds its own checks to
     * the result.
     */
    @Override
    public boolean tryValidate(TagLogger log) {
      return true;
    }

    /**
     * Protected so that only the subclasses create targets, either fresh from an origin or over an
     * existing tag.
     */
    protected ShortcutTarget(Origin origin) {
      super(origin);
    }

    protected ShortcutTarget(SDLTag tag) {
      super(tag);
    }
  }
  /**
   * Top-level tag of a shortcuts file, holding a list of shortcut tags.
   */
  public static class ShortcutsFile extends TagBase {
    public static final String TAG_NAME = "shortcuts";

    public ShortcutsFile() {
      this(Origin.empty());
    }

    /**
     * Creates an empty root with no shortcuts; shortcuts are added through shortcutsAppend,
     * shortcutsInsert or setShortcuts.
     */
    public ShortcutsFile(Origin origin) {
      super(origin);

      var gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }

    public static ShortcutsFile attach(SDLTag tag) {
      if (tag.getName().equals(TAG_NAME)) {
        return new ShortcutsFile(tag);
      }
      throw new SDLError(
          tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public ShortcutsFile clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(TAG_NAME)) {
        return true;
      }
      return false;
    }

    /**
     * Each shortcut child is wrapped and validated in turn. Repeated shortcut children are
     * expected, so there is no seen counter, and children with other names are only warned about,
     * not validated.
     */
    @Override
    public boolean tryValidate(TagLogger log) {
      boolean valid = true;
      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 0) {
          valid = false;
          log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (var attr : getSdl().getAttributes()) {
          log.warning(
              attr.getOrigin(),
              "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // Every shortcut child is validated, even after an earlier one has failed, so one call
      // reports the problems of the whole file.
      for (var child : getSdl().getChildren()) {
        if (Shortcut.matchTagName(child.getName())) {
          var childTag = Shortcut.attach(child);
          // The child's check runs before && so it still runs, and still logs, once valid is
          // false.
          valid = childTag.tryValidate(log) && valid;
        }
      }
      // Compares against the literal "shortcut", which has to match Shortcut.TAG_NAME.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (var child : getSdl().getChildren()) {
          var name = child.getName();
          if (name.equals("shortcut")) {
          } else {
            log.warning(
                child.getOrigin(),
                "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
          }
        } // end foreach
      } // end name check
      return valid;
    } // end validate

    /**
     * Returns a new list of fresh wrappers in document order. Adding to or removing from that list
     * changes nothing in the tag, but edits through an element change the shortcut child it wraps.
     */
    public List<Shortcut> getShortcuts() {
      var out = new ArrayList<Shortcut>();
      for (var child : getSdl().getChildren()) {
        if (Shortcut.matchTagName(child.getName())) {
          out.add(Shortcut.attach(child));
        }
      }
      return out;
    }

    /**
     * Removes every shortcut child and inserts the new ones, in list order, starting where the
     * first old one was. Example: [shortcut A, x, shortcut B] with [C, D] removes B at 2 and A at
     * 0, leaving [x] and index 0, then yields [C, D, x]. Other children keep their relative order.
     */
    public void setShortcuts(List<Shortcut> val) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; --i) {
          if (Shortcut.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      // index++ keeps the new shortcuts next to each other in list order; val must not be null,
      // because a for-each over null throws NullPointerException.
      for (var child : val) {
        getSdl().getChildren().add(index++, child.getSdl());
      }
    }

    /**
     * index counts shortcut children only, skipping others. Example: [x, shortcut A, shortcut B]
     * and shortcutsRemove(1): position 1 drops index to 0, and position 2 is removed, so B goes.
     */
    public void shortcutsRemove(int index) {
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (Shortcut.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          index--;
        }
      }
      // Reached when index is negative or not below the number of shortcut children; a negative
      // index only moves further from 0 as it is decremented.
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Counts shortcut children the same way as shortcutsRemove and replaces at the same child
     * position, so the children around it keep their order; val.getSdl() is stored with no clone
     * here.
     */
    public void shortcutsSet(int index, Shortcut val) {
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (Shortcut.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(i, val.getSdl());
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * index may equal the number of shortcuts, which inserts right after the last one. Example:
     * [shortcut A, x] and shortcutsInsert(1, C): position 0 sets lastIndex 0 and index 0, and
     * after the loop C goes at 1, giving [A, C, x]; shortcutsInsert(0, C) gives [C, A, x].
     */
    public void shortcutsInsert(int index, Shortcut val) {
      // Starts at the last child so that, with no shortcut children at all, lastIndex + 1 is the
      // end of the list.
      int lastIndex = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (Shortcut.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(i, val.getSdl());
            return;
          } else {
            lastIndex = i;
            index--;
          }
        }
      }
      // index reaching 0 only after the loop means it equalled the shortcut count, so the new
      // shortcut follows the last one instead of going to the end of all children.
      if (index == 0) {
        getSdl().getChildren().add(lastIndex + 1, val.getSdl());
      } else {
        throw new SpectreInternalError("index out of bounds");
      }
    }

    /**
     * Places the new shortcut right after the last existing shortcut, or at the end when there is
     * none. Example: [A, x, B, y] scans y and then B, sets lastIndex 2 and yields [A, x, B, C, y];
     * with no children, lastIndex is -1 and the shortcut goes at 0.
     */
    public void shortcutsAppend(Shortcut val) {
      int lastIndex = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        // Walks positions from the end, so the first match is the last shortcut child and the loop
        // can stop there.
        int iEnd = getSdl().getChildren().size() - 1 - i;
        if (Shortcut.matchTagName(getSdl().getChildren().get(iEnd).getName())) {
          lastIndex = iEnd;
          break;
        }
      }
      getSdl().getChildren().add(lastIndex + 1, val.getSdl());
    }

    /**
     * Builds the shortcut with the empty origin and only its name value, then appends it as above.
     */
    public void shortcutsAppend(String name) {
      shortcutsAppend(new Shortcut(name));
    }

    protected ShortcutsFile(SDLTag tag) {
      super(tag);
    }
  }
}
