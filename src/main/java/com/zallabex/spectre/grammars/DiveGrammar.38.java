package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed views over SDL tags for dive scripts. Each class wraps an SDLTag, builds it with SDLGen
 * when constructed from plain values, and checks its shape in tryValidate.
 */
public class DiveGrammar {

  public static class PgsqlInput
      extends SqlInput
  {
    public static final String TAG_NAME = "pgsql-input";

    public PgsqlInput()
    {
      this(Origin.empty());
    }

    public PgsqlInput(Origin origin)
    {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }

    /**
     * Wraps an existing tag as it is, without renaming it. Any tag whose name is not TAG_NAME is
     * rejected with an SDLError at the tag's own origin.
     */
    public static PgsqlInput attach(SDLTag sdl)
    {
      if (sdl.getName().equals(TAG_NAME))
      {
        PgsqlInput result = new PgsqlInput(sdl);
        return result;
      } else {
        throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
      }
    }

    /**
     * The copy is built from the current SDL tag, so later edits to the clone go to that new tag
     * and not to this one.
     */
    public PgsqlInput clone()
    {
      // Cloning goes back through attach, so the copy is checked against TAG_NAME like any other
      // wrapped tag.
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name)
    {
      // A Java switch on a String throws NullPointerException for a null name, so callers must
      // pass a non-null name.
      switch (name)
      {
        case TAG_NAME:
          return true;
        default:
          return false;
      }
    }

    public boolean tryValidate(TagLogger logger)
    {
      // The SqlInput checks run first, and their failure is kept. The checks below can only turn
      // the result to false, never back to true.
      boolean result = super.tryValidate(logger);
      {
        if (getSdl().getName().equals(TAG_NAME))
        {
          // A pgsql-input takes no positional values; its settings come from the attributes and
          // child tags listed below.
          if (getSdl().getValues().size() > 0)
          {
            result = false;
            logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
          }
        }
      }
      {
        if (getSdl().getName().equals(TAG_NAME))
        {
          for(SDLAttribute a : getSdl().getAttributes())
          {
            // Unknown attributes only log a warning and leave the result unchanged, so an
            // unexpected attribute never fails validation on its own.
            switch (a.getName())
            {
              case "name":
                break;
              case "limit-rows":
                break;
              case "encoding":
                break;
              case "trim":
                break;
              case "query-path":
                break;
              default:
                logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                break;
            }
          }
        }
      }
      {
        if (getSdl().getName().equals(TAG_NAME))
        {
          // Child tags are checked by name only. Their own contents are not validated here.
          for(SDLTag child : getSdl().getChildren())
          {
            switch (child.getName())
            {
              case "property":
                break;
              case "custom-property":
                break;
              case "add":
                break;
              case "breaks":
                break;
              case "chop":
                break;
              case "copy":
                break;
              case "expand":
                break;
              case "filter":
                break;
              case "join":
                break;
              case "keep":
                break;
              case "lookup":
                break;
              case "remove":
                break;
              case "rename":
                break;
              case "replace":
                break;
              case "rotate":
                break;
              case "sort":
                break;
              case "squash":
                break;
              case "prefix":
                break;
              case "query":
                break;
              case "connect-string":
                break;
              case "connect-file":
                break;
              case "column":
                break;
              case "stale-after":
                break;
              case "query-timeout":
                break;
              case "allow-datetime":
                break;
              // Anything not listed is only a warning. Adding a child tag to the grammar means
              // adding a case here, or it keeps warning.
              default:
                logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                break;
            }
          }
        }
      }
      return result;
    }

    protected PgsqlInput(SDLTag sdl)
    {
      super(sdl);
    }
  }

  public static class PluginInput
      extends DataInput
  {
    public static final String TAG_NAME = "plugin-input";

    public PluginInput(String path)
    {
      this(Origin.empty(), path);
    }

    /**
     * The name is set before the value is added, so the path is always value 0 of a plugin-input.
     */
    public PluginInput(Origin origin, String path)
    {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(path));
    }

    public static PluginInput attach(SDLTag sdl)
    {
      if (sdl.getName().equals(TAG_NAME))
      {
        PluginInput result = new PluginInput(sdl);
        return result;
      } else {
        throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
      }
    }

    public PluginInput clone()
    {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name)
    {
      switch (name)
      {
        case TAG_NAME:
          return true;
        default:
          return false;
      }
    }

    public boolean tryValidate(TagLogger logger)
    {
      boolean result = super.tryValidate(logger);
      {
        // Value 0 is type-checked whatever the tag's name. The upper limit of one value below
        // applies only when the name is exactly plugin-input.
        if (getSdl().getValues().size() > 0)
        {
          {
            SDLValue v = getSdl().getValues().get(0);
            if (v.getType() != SDLValueType.SDL_STRING)
            {
              result = false;
              logger.error(v.getOrigin(), "Invalid type for 'path' value, expected string but got " + v.getType());
            }
          }
        } else {
          {
            result = false;
            logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
          }
        }
        if (getSdl().getName().equals(TAG_NAME))
        {
          if (getSdl().getValues().size() > 1)
          {
            result = false;
            logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
          }
        }
      }
      {
        if (getSdl().getName().equals(TAG_NAME))
        {
          for(SDLAttribute a : getSdl().getAttributes())
          {
            switch (a.getName())
            {
              case "name":
                break;
              case "limit-rows":
                break;
              default:
                logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                break;
            }
          }
        }
      }
      {
        if (getSdl().getName().equals(TAG_NAME))
        {
          for(SDLTag child : getSdl().getChildren())
          {
            switch (child.getName())
            {
              case "property":
                break;
              case "custom-property":
                break;
              case "add":
                break;
              case "breaks":
                break;
              case "chop":
                break;
              case "copy":
                break;
              case "expand":
                break;
              case "filter":
                break;
              case "join":
                break;
              case "keep":
                break;
              case "lookup":
                break;
              case "remove":
                break;
              case "rename":
                break;
              case "replace":
                break;
              case "rotate":
                break;
              case "sort":
                break;
              case "squash":
                break;
              case "prefix":
                break;
              default:
                logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                break;
            }
          }
        }
      }
      return result;
    }

    public String getPath(ParameterContext ctx)
    {
      // With a null context the stored string is returned unchanged. Otherwise ctx.apply gets the
      // value's origin with the text, so messages about the result can point back to the source.
      // Value 0 must exist, so call this only on a tag that has passed validation.
      return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }
    public String getRawPath() {
      return getPath(null);
    }

    public void setPath(String v)
    {
      // This replaces value 0 and never adds one, so the tag must already have its path value.
      getSdl().getValues().set(0, SDLValue.of(v));
    }

    protected PluginInput(SDLTag sdl)
    {
      super(sdl);
    }
  }

  public static class PrefixColumn
      extends TagBase
  {
    public static final String TAG_NAME = "prefix";

    public PrefixColumn(String prefix)
    {
      this(Origin.empty(), prefix);
    }

    public PrefixColumn(Origin origin, String prefix)
    {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(prefix));
    }

    public static PrefixColumn attach(SDLTag sdl)
    {
      if (sdl.getName().equals(TAG_NAME))
      {
        PrefixColumn result = new PrefixColumn(sdl);
        return result;
      } else {
        throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
      }
    }

    public PrefixColumn clone()
    {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name)
    {
      switch (name)
      {
        case TAG_NAME:
          return true;
        default:
          return false;
      }
    }

    public boolean tryValidate(TagLogger logger)
    {
      boolean result = true;
      {
        // A prefix tag needs exactly one value, a string. It takes no attributes and no children;
        // any of those only logs a warning.
        if (getSdl().getValues().size() > 0)
        {
          {
            SDLValue v = getSdl().getValues().get(0);
            if (v.getType() != SDLValueType.SDL_STRING)
            {
              result = false;
              logger.error(v.getOrigin(), "Invalid type for 'prefix' value, expected string but got " + v.getType());
            }
          }
        } else {
          {
            result = false;
            logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
          }
        }
        if (getSdl().getName().equals(TAG_NAME))
        {
          if (getSdl().getValues().size() > 1)
          {
            result = false;
            logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
          }
        }
      }
      {
        if (getSdl().getName().equals(TAG_NAME))
        {
          for(SDLAttribute a : getSdl().getAttributes())
          {
            switch (a.getName())
            {
              default:
                logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                break;
            }
          }
        }
      }
      {
        if (getSdl().getName().equals(TAG_NAME))
        {
          for(SDLTag child : getSdl().getChildren())
          {
            switch (child.getName())
            {
              default:
                logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                break;
            }
          }
        }
      }
      return result;
    }

    public String getPrefix(ParameterContext ctx)
    {
      // Same rule as getPath: a null context returns the raw string, and value 0 must exist.
      return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }
    public String getRawPrefix() {
      return getPrefix(null);
    }

    public void setPrefix(String v)
    {
      getSdl().getValues().set(0, SDLValue.of(v));
    }

    protected PrefixColumn(SDLTag sdl)
    {
      super(sdl);
    }
  }

  public static class RelatedTo
      extends TagBase
  {
    public static final String TAG_NAME = "related-to";

    public RelatedTo(String name, String relationship)
    {
      this(Origin.empty(), name, relationship);
    }

    /**
     * The name goes in value 0 and the relationship goes in an attribute. Both are required by
     * tryValidate.
     */
    public RelatedTo(Origin origin, String name, String relationship)
    {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(name));
      gen.addAttribute("relationship", SDLValue.of(relationship));
    }

    public static RelatedTo attach(SDLTag sdl)
    {
      if (sdl.getName().equals(TAG_NAME))
      {
        RelatedTo result = new RelatedTo(sdl);
        return result;
      } else {
        throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
      }
    }

    public RelatedTo clone()
    {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name)
    {
      switch (name)
      {
        case TAG_NAME:
          return true;
        default:
          return false;
      }
    }

    public boolean tryValidate(TagLogger logger)
    {
      boolean result = true;
      {
        if (getSdl().getValues().size() > 0)
        {
          {
            SDLValue v = getSdl().getValues().get(0);
            if (v.getType() != SDLValueType.SDL_STRING)
            {
              result = false;
              logger.error(v.getOrigin(), "Invalid type for 'name' value, expected string but got " + v.getType());
            }
          }
        } else {
          {
            result = false;
            logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
          }
        }
        if (getSdl().getName().equals(TAG_NAME))
        {
          if (getSdl().getValues().size() > 1)
          {
            result = false;
            logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
          }
        }
      }
      {
        {
          // A missing relationship attribute is an error, not a warning, unlike unknown
          // attributes.
          SDLValue v = getSdl().getAttributeValue("relationship");
          if (v != null)
          {
            if (v.getType() != SDLValueType.SDL_STRING)
            {
              result = false;
              logger.error(v.getOrigin(), "Invalid type for 'relationship' attribute, expected string but got " + v.getType());
            }
          } else {
            {
              result = false;
              logger.error(getOrigin(), "Missing 'relationship' attribute for '" + getSdl().getName() + "'");
            }
          }
        }
        if (getSdl().getName().equals(TAG_NAME))
        {
          for(SDLAttribute a : getSdl().getAttributes())
          {
            switch (a.getName())
            {
              case "relationship":
                break;
              default:
                logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                break;
            }
          }
        }
      }
      {
        if (getSdl().getName().equals(TAG_NAME))
        {
          for(SDLTag child : getSdl().getChildren())
          {
            switch (child.getName())
            {
              default:
                logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                break;
            }
          }
        }
      }
      return result;
    }

    public String getName(ParameterContext ctx)
    {
      return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }
    public String getRawName() {
      return getName(null);
    }

    public void setName(String v)
    {
      getSdl().getValues().set(0, SDLValue.of(v));
    }

    public String getRelationship(ParameterContext ctx)
    {
      // getAttributeValue can return null when the attribute is absent, as the check in
      // tryValidate shows, so this needs the attribute to be present.
      return ctx != null ? ctx.apply(getSdl().getAttributeValue("relationship").getOrigin(), getSdl().getAttributeValue("relationship").getStringValue()) : getSdl().getAttributeValue("relationship").getStringValue();
    }
    public String getRawRelationship() {
      return getRelationship(null);
    }

    public void setRelationship(String v)
    {
      // The value is written as a new SDLAttribute named relationship through setAttribute.
      getSdl().setAttribute(new SDLAttribute("relationship", SDLValue.of(v)));
    }

    protected RelatedTo(SDLTag sdl)
    {
      super(sdl);
    }
  }

  /**
   * Base for rollup tags. The constructor adds only the source-name value and never sets a tag
   * name, so each concrete subclass must set its own.
   */
  public static abstract class Rollup
      extends TagBase
  {
    protected Rollup(Origin origin, String sourceName)
    {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.addValue(SDLValue.of(sourceName));
    }

    /**
     * The only tag name accepted is date-rollup, which is handed to DateRollup.attach, so the
     * result is that subclass.
     */
    public static Rollup attach(SDLTag sdl)
    {
      if (DateRollup.matchTagName(sdl.getName()))
      {
        return DateRollup.attach(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'date-rollup'");
    }

    public Rollup clone()
    {
      // Because attach dispatches by name, cloning any Rollup yields whatever DateRollup.attach
      // returns for the copied tag.
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name)
    {
      switch (name)
      {
        case "date-rollup":
          return true;
        default:
          return false;
      }
    }

    /**
     * This checks only that value 0 exists and is a string. There is no upper limit on values, and
     * attributes and children are not checked here.
     */
    public boolean tryValidate(TagLogger logger)
    {
      boolean result = true;
      {
        if (getSdl().getValues().size() > 0)
        {
          {
            SDLValue v = getSdl().getValues().get(0);
            if (v.getType() != SDLValueType.SDL_STRING)
            {
              result = false;
              logger.error(v.getOrigin(), "Invalid type for 'source-name' value, expected string but got " + v.getType());
            }
          }
        } else {
          {
            result = false;
            logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
          }
        }
      }
      return result;
    }

    public String getSourceName(ParameterContext ctx)
    {
      return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }
    public String getRawSourceName() {
      return getSourceName(null);
    }

    public void setSourceName(String v)
    {
      getSdl().getValues().set(0, SDLValue.of(v));
    }

    protected Rollup(SDLTag sdl)
    {
      super(sdl);
    }
  }

  public static class RotateOutputNames
      extends TagBase
  {
    public static final String TAG_NAME = "rotate-output-names";

    public RotateOutputNames(List<String> names)
    {
      this(Origin.empty(), names);
    }

    /**
     * Each name becomes one positional value, in list order, starting at value 0.
     */
    public RotateOutputNames(Origin origin, List<String> names)
    {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      for (String p : names) {
        gen.addValue(SDLValue.of(p));
      }
    }

    public static RotateOutputNames attach(SDLTag sdl)
    {
      if (sdl.getName().equals(TAG_NAME))
      {
        RotateOutputNames result = new RotateOutputNames(sdl);
        return result;
      } else {
        throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
      }
    }

    public RotateOutputNames clone()
    {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name)
    {
      switch (name)
      {
        case TAG_NAME:
          return true;
        default:
          return false;
      }
    }

    public boolean tryValidate(TagLogger logger)
    {
      boolean result = true;
      {
        if (getSdl().getValues().size() > 0)
        {
          int i = 0;
          // Every value must be a string, and each one that is not logs its own error. For
          // example, three values with two non-strings log two errors.
          for (; getSdl().getValues().size() > i; ++i)
          {
            SDLValue v = getSdl().getValues().get(i);
            if (v.getType() != SDLValueType.SDL_STRING)
            {
              result = false;
              logger.error(v.getOrigin(), "Invalid type for 'names' value, expected string but got " + v.getType());
            }
          }
          if (i == 0)
          {
            result = false;
            logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
          }
        }
      }
      {
        if (getSdl().getName().equals(TAG_NAME))
        {
          for(SDLAttribute a : getSdl().getAttributes())
          {
            switch (a.getName())
            {
              default:
                logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                break;
            }
          }
        }
      }
      {
        if (getSdl().getName().equals(TAG_NAME))
        {
          for(SDLTag child : getSdl().getChildren())
          {
            switch (child.getName())
            {
              default:
                logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                break;
            }
          }
        }
      }
      return result;
    }

    public List<String> getNames(ParameterContext ctx)
    {
      List<String> tmp = new ArrayList<>();
      {
        // Values are read from index 0 onward, and each one is resolved through ctx when ctx is
        // given.
        for(int i = 0; i < getSdl().getValues().size(); ++i)
        {
          tmp.add(ctx != null ? ctx.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue());
        }
      }
      // An empty result is treated as an internal error rather than user input.
      if (tmp.size() == 0) throw new SpectreInternalError("Invalid tag state");
      return tmp;
    }

    public List<String> getRawNames() {
      return getNames(null);
    }

    public void setNames(List<String> v)
    {
      // Removing from the front until the list is empty clears all existing values before the new
      // list is added in order. An empty list leaves the tag with no values, and getNames would
      // then throw.
      while (getSdl().getValues().size() > 0) {
        getSdl().getValues().remove(0);
      }
      for (String p : v) {
        getSdl().getValues().add(SDLValue.of(p));
      }
    }

    public void namesRemove(int index)
    {
      // Names start at value 0, so a name index is the same as a value index. For example, with
      // values [a, b, c], namesRemove(1) leaves [a, c].
      getSdl().getValues().remove(0 + index);
    }

    public void namesSet(int index, String v)
    {
      getSdl().getValues().set(0 + index, SDLValue.of(v));
    }

    public void namesInsert(int index, String v)
    {
      // The new name is inserted before the one currently at index. For example, namesInsert(1,
      // "b") on [a, c] gives [a, b, c].
      getSdl().getValues().add(0 + index, SDLValue.of(v));
    }

    public void namesAppend(String v)
    {
      getSdl().getValues().add(SDLValue.of(v));
    }

    protected RotateOutputNames(SDLTag sdl)
    {
      super(sdl);
    }
  }

  public static class RotateRowOut
      extends RotateRowSpec
  {
    public static final String TAG_NAME = "row-out";

    public RotateRowOut(List<String> args)
    {
      this(Origin.empty(), args);
    }

    /**
     * The arguments become positional values in order, after the RotateRowSpec base has been built
     * from the origin.
     */
    public RotateRowOut(Origin origin, List<String> args)
    {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      for (String p : args) {
        gen.addValue(SDLValue.of(p));
      }
    }

    public static RotateRowOut attach(SDLTag sdl)
    {
      if (sdl.getName().equals(TAG_NAME))
      {
        RotateRowOut result = new RotateRowOut(sdl);
        return result;
      } else {
        throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
      }
    }

    public RotateRowOut clone()
    {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name)
    {
      switch (name)
      {
        case TAG_NAME:
          return true;
        default:
          return false;
      }
    }

    public boolean tryValidate(TagLogger logger)
    {
      // The RotateRowSpec checks run first, and their result is kept. The checks here can only
      // make it false.
      boolean result = super.tryValidate(logger);
      {
        if (getSdl().getValues().size() > 0)
        {
          int i = 0;
          for (; getSdl().getValues().size() > i; ++i)
          {
            SDLValue v = getSdl().getValues().get(i);
            if (v.getType() != SDLValueType.SDL_STRING)
            {
              result = false;
              logger.error(v.getOrigin(), "Invalid type for 'args' value, expected string but got " + v.getType());
            }
          }
          if (i == 0)
          {
            result = false;
            logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
          }
        }
      }
      {
        if (getSdl().getName().equals(TAG_NAME))
        {
          for(SDLAttribute a : getSdl().getAttributes())
          {
            switch (a.getName())
            {
              default:
                logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                break;
            }
          }
        }
      }
      {
        if (getSdl().getName().equals(TAG_NAME))
        {
          for(SDLTag child : getSdl().getChildren())
          {
            switch (child.getName())
            {
              default:
                logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                break;
            }
          }
        }
      }
      return result;
    }

    public List<String> getArgs(ParameterContext ctx)
    {
      List<String> tmp = new ArrayList<>();
      {
        for(int i = 0; i < getSdl().getValues().size(); ++i)
        {
          tmp.add(ctx != null ? ctx.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue());
        }
      }
      // As with getNames, an empty argument list is reported as an internal error.
      if (tmp.size() == 0) throw new SpectreInternalError("Invalid tag state");
      return tmp;
    }

    public List<String> getRawArgs() {
      return getArgs(null);
    }

    public void setArgs(List<String> v)
    {
      // This clears and refills the values in the same way as setNames, so the argument order
      // follows the given list.
      while (getSdl().getValues().size() > 0) {
        getSdl().getValues().remove(0);
      }
      for (String p : v) {
        getSdl().getValues().add(SDLValue.of(p));
      }
    }

    public void argsRemove(int index)
    {
      getSdl().getValues().remove(0 + index);
    }

    public void argsSet(int index, String v)
    {
      getSdl().getValues().set(0 + index, SDLValue.of(v));
    }

    public void argsInsert(int index, String v)
    {
      // Arguments start at value 0. For example, argsInsert(0, "x") on [a] gives [x, a].
      getSdl().getValues().add(0 + index, SDLValue.of(v));
    }

    public void argsAppend(String v)
    {
      getSdl().getValues().add(SDLValue.of(v));
    }

    protected RotateRowOut(SDLTag sdl)
    {
      super(sdl);
    }
  }

}
