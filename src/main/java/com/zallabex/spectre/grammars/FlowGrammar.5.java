package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Wrappers over SDLTag nodes of a flow. Each exposes attach, matchTagName and tryValidate, plus
 * typed getters and setters that read and edit the wrapped tag's children and values.
 */
public class FlowGrammar {
  public static class CbaseOutput extends OutputNodeWithProperties {
    protected CbaseOutput(SDLTag sdl) {
      super(sdl);
    }

    public static final String TAG_NAME = "cbase-output";

    public CbaseOutput(String name, String title, String file) {
      this(Origin.empty(), name, title, file);
    }

    /**
     * Gives the tag its name, then adds the required 'file' child, so a new node passes the 'file'
     * checks in tryValidate.
     */
    public CbaseOutput(Origin origin, String name, String title, String file) {
      super(origin, name, title);

      SDLGen gen = new SDLGen(getSdl());
      gen.setName("cbase-output");

      gen.addChild("file").addValue(SDLValue.of(file));
    }

    /**
     * Rejects any tag whose name is not exactly 'cbase-output'; the comparison is case-sensitive.
     */
    public static CbaseOutput attach(SDLTag input) {
      if (input.getName().equals("cbase-output")) {
        return new CbaseOutput(input);
      }
      throw new SDLError(input.getOrigin(),
          "Invalid tag '" + input.getName() + "', expected 'cbase-output'");
    }

    /**
     * Copies the tag into a new SDLTag and wraps it through attach, so the name check runs again.
     */
    public CbaseOutput clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("cbase-output"))
        return true;
      return false;
    }

    /**
     * Checking continues after an error so that one call logs every problem. Only errors make the
     * result false. Unexpected attributes, unexpected child tags and duplicates are logged as
     * warnings only.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;

      if (!super.tryValidate(logger))
        valid = false;

      if (getSdl().getName().equals("cbase-output")) {
        if (getSdl().getValues().size() > 1) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("cbase-output")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(),
              "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      boolean fileFound = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("file")) {
          if (tag.getValues().size() == 0) {
            valid = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            valid = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }

          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
            }
          }

          // A duplicate 'file' tag only warns; getFile reads the first one.
          if (fileFound)
            logger.warning(tag.getOrigin(), "Duplicate 'file' tag");
          fileFound = true;
        }
      }
      if (!fileFound) {
        valid = false;
        logger.error(getOrigin(), "Missing 'file' tag in '" + getSdl().getName() + "'");
      }

      if (getSdl().getName().equals("cbase-output")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          // Children named here are accepted silently. A new child name must also be added here,
          // or every use of it is warned as unexpected.
          if (name.equals("comment") || name.equals("disabled") || name.equals("color") || name.equals("param-source") || name.equals("source") || name.equals("current-date") || name.equals("date-dimension") || name.equals("extract-timestamp") || name.equals("locale") || name.equals("time-ranges") || name.equals("ai-data-access") || name.equals("description") || name.equals("custom-property") || name.equals("file"))
            continue;
          logger.warning(tag.getOrigin(),
              "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return valid;
    }

    /**
     * Reads the first 'file' child, passing the value through the context for parameter
     * substitution when one is given. Expects a tag that passed tryValidate: with no 'file' child
     * this throws SpectreInternalError, and the child must hold a value at index 0.
     */
    public String getFile(ParameterContext context) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("file")) {
          return (context != null) ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
        }
      }
      throw new SpectreInternalError("Invalid tag state");
    }

    public String getRawFile() {
      return getFile(null);
    }

    /**
     * Replaces every 'file' child with a single new one holding the given value, so duplicates
     * collapse to one.
     */
    public void setFile(String file) {
      int index = getSdl().getChildren().size();
      if (getSdl().getChildren().size() > 0) {
        // Walking backwards keeps the indexes of unvisited children stable while removing. Index
        // ends at the lowest match, so the new tag takes the place of the first old one. For
        // example, children [a, file, b, file] lose index 3, then index 1, leaving index = 1 and
        // the result [a, file, b]. With no match, index stays at size and the tag is appended.
        for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
          if (getSdl().getChildren().get(i).getName().equals("file")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      SDLValue value = SDLValue.of(file);
      SDLGen gen = new SDLGen(value.getOrigin(), "file");
      gen.addValue(value);
      getSdl().getChildren().add(index, gen.get());
    }
  }

  public static class ChangeDate extends TagBase {
    protected ChangeDate(SDLTag sdl) {
      super(sdl);
    }

    public static final String TAG_NAME = "date";

    public ChangeDate(String date) {
      this(Origin.empty(), date);
    }

    public ChangeDate(Origin origin, String date) {
      super(origin);

      SDLGen gen = new SDLGen(getSdl());
      gen.setName("date");

      gen.addValue(SDLValue.of(date));
    }

    /**
     * Rejects any tag not named exactly 'date'.
     */
    public static ChangeDate attach(SDLTag input) {
      if (input.getName().equals("date")) {
        return new ChangeDate(input);
      }
      throw new SDLError(input.getOrigin(),
          "Invalid tag '" + input.getName() + "', expected 'date'");
    }

    public ChangeDate clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("date"))
        return true;
      return false;
    }

    /**
     * A missing or non-string value is an error. Once this passes, getDate and setDate can rely on
     * a value at index 0.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;

      if (getSdl().getValues().size() > 0) {
        SDLValue value = getSdl().getValues().get(0);
        if (value.getType() != SDLValueType.SDL_STRING) {
          valid = false;
          logger.error(value.getOrigin(), "Invalid type for 'date' value, expected string but got " + value.getType());
        }
      } else {
        valid = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("date")) {
        if (getSdl().getValues().size() > 1) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("date")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(),
              "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("date")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(),
              "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return valid;
    }

    /**
     * Reads only the first value. Expects at least one, as tryValidate requires.
     */
    public String getDate(ParameterContext context) {
      return (context != null) ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }

    public String getRawDate() {
      return getDate(null);
    }

    /**
     * Overwrites the first value in place, so a value must already exist at index 0.
     */
    public void setDate(String date) {
      getSdl().getValues().set(0, SDLValue.of(date));
    }
  }

  public static class ChangeUser extends TagBase {
    protected ChangeUser(SDLTag sdl) {
      super(sdl);
    }

    public static final String TAG_NAME = "user";

    public ChangeUser(String user) {
      this(Origin.empty(), user);
    }

    public ChangeUser(Origin origin, String user) {
      super(origin);

      SDLGen gen = new SDLGen(getSdl());
      gen.setName("user");

      gen.addValue(SDLValue.of(user));
    }

    /**
     * Rejects any tag not named exactly 'user'.
     */
    public static ChangeUser attach(SDLTag input) {
      if (input.getName().equals("user")) {
        return new ChangeUser(input);
      }
      throw new SDLError(input.getOrigin(),
          "Invalid tag '" + input.getName() + "', expected 'user'");
    }

    public ChangeUser clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("user"))
        return true;
      return false;
    }

    /**
     * Same rules as ChangeDate.tryValidate, for a tag named 'user'.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;

      if (getSdl().getValues().size() > 0) {
        SDLValue value = getSdl().getValues().get(0);
        if (value.getType() != SDLValueType.SDL_STRING) {
          valid = false;
          logger.error(value.getOrigin(), "Invalid type for 'user' value, expected string but got " + value.getType());
        }
      } else {
        valid = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("user")) {
        if (getSdl().getValues().size() > 1) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("user")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(),
              "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("user")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(),
              "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return valid;
    }

    /**
     * Reads only the first value. Expects at least one, as tryValidate requires.
     */
    public String getUser(ParameterContext context) {
      return (context != null) ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }

    public String getRawUser() {
      return getUser(null);
    }

    /**
     * Overwrites the first value in place, so a value must already exist at index 0.
     */
    public void setUser(String user) {
      getSdl().getValues().set(0, SDLValue.of(user));
    }
  }

  public static class Chop extends OneSourceNode {
    protected Chop(SDLTag sdl) {
      super(sdl);
    }

    public static final String TAG_NAME = "chop";

    public Chop(String name, String title, String chopColumn, ChopOutputColumn outputColumn) {
      this(Origin.empty(), name, title, chopColumn, outputColumn);
    }

    /**
     * Adds the two required children, 'chop-column' and then the output column, so a new node
     * satisfies tryValidate's required-tag checks.
     */
    public Chop(Origin origin, String name, String title, String chopColumn, ChopOutputColumn outputColumn) {
      super(origin, name, title);

      SDLGen gen = new SDLGen(getSdl());
      gen.setName("chop");

      gen.addChild("chop-column").addValue(SDLValue.of(chopColumn));
      gen.addChild(outputColumn.getSdl());
    }

    /**
     * Rejects any tag not named exactly 'chop'.
     */
    public static Chop attach(SDLTag input) {
      if (input.getName().equals("chop")) {
        return new Chop(input);
      }
      throw new SDLError(input.getOrigin(),
          "Invalid tag '" + input.getName() + "', expected 'chop'");
    }

    public Chop clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("chop"))
        return true;
      return false;
    }

    /**
     * 'chop-column' and 'output-column' are required. 'delimiter', 'no-trim' and 'no-quotes' are
     * optional, and their absence is not logged.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;

      if (!super.tryValidate(logger))
        valid = false;

      if (getSdl().getName().equals("chop")) {
        if (getSdl().getValues().size() > 1) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("chop")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(),
              "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      boolean chopColumnFound = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("chop-column")) {
          if (tag.getValues().size() == 0) {
            valid = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            valid = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }

          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
            }
          }

          // A duplicate 'chop-column' tag only warns; getChopColumn reads the first one.
          if (chopColumnFound)
            logger.warning(tag.getOrigin(), "Duplicate 'chop-column' tag");
          chopColumnFound = true;
        }
      }
      if (!chopColumnFound) {
        valid = false;
        logger.error(getOrigin(), "Missing 'chop-column' tag in '" + getSdl().getName() + "'");
      }
      boolean delimiterFound = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("delimiter")) {
          if (tag.getValues().size() == 0) {
            valid = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            valid = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }

          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING) {
              valid = false;
              logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
            }
          }

          if (delimiterFound)
            logger.warning(tag.getOrigin(), "Duplicate 'delimiter' tag");
          delimiterFound = true;
        }
      }
      boolean noTrimFound = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("no-trim")) {
          // 'no-trim' is a presence flag: any value or child on it is an error.
          if (tag.getValues().size() > 0) {
            valid = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }
          if (tag.getChildren().size() > 0) {
            valid = false;
            logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
          }

          if (noTrimFound)
            logger.warning(tag.getOrigin(), "Duplicate 'no-trim' tag");
          noTrimFound = true;
        }
      }
      boolean noQuotesFound = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("no-quotes")) {
          if (tag.getValues().size() > 0) {
            valid = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }
          if (tag.getChildren().size() > 0) {
            valid = false;
            logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
          }

          if (noQuotesFound)
            logger.warning(tag.getOrigin(), "Duplicate 'no-quotes' tag");
          noQuotesFound = true;
        }
      }
      boolean outputColumnFound = false;
      for (SDLTag tag : getSdl().getChildren()) {
        // The nested output column runs its own validation, and any error it reports also makes
        // this node invalid.
        if (ChopOutputColumn.matchTagName(tag.getName())) {
          if (!ChopOutputColumn.attach(tag).tryValidate(logger))
            valid = false;
          if (outputColumnFound)
            logger.warning(tag.getOrigin(), "Duplicate 'output-column' tag");
          outputColumnFound = true;
        }
      }
      if (!outputColumnFound) {
        valid = false;
        logger.error(getOrigin(), "Missing 'output-column' tag in '" + getSdl().getName() + "'");
      }

      if (getSdl().getName().equals("chop")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          // Allowed child names for 'chop'. Anything not listed here is warned as unexpected even
          // if an earlier check handles it.
          if (name.equals("comment") || name.equals("disabled") || name.equals("color") || name.equals("param-source") || name.equals("source") || name.equals("chop-column") || name.equals("delimiter") || name.equals("no-trim") || name.equals("no-quotes") || name.equals("output-column"))
            continue;
          logger.warning(tag.getOrigin(),
              "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return valid;
    }

    /**
     * Same contract as getFile: the first 'chop-column' child is read, and a missing one throws.
     */
    public String getChopColumn(ParameterContext context) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("chop-column")) {
          return (context != null) ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
        }
      }
      throw new SpectreInternalError("Invalid tag state");
    }

    public String getRawChopColumn() {
      return getChopColumn(null);
    }

    public void setChopColumn(String chopColumn) {
      int index = getSdl().getChildren().size();
      if (getSdl().getChildren().size() > 0) {
        // Same backward removal as setFile: any duplicates collapse, and the new tag lands where
        // the first old 'chop-column' was, or at the end.
        for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
          if (getSdl().getChildren().get(i).getName().equals("chop-column")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      SDLValue value = SDLValue.of(chopColumn);
      SDLGen gen = new SDLGen(value.getOrigin(), "chop-column");
      gen.addValue(value);
      getSdl().getChildren().add(index, gen.get());
    }

    /**
     * The delimiter is optional, so absence returns null instead of throwing. A present tag must
     * still hold a value.
     */
    public String getDelimiter(ParameterContext context) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("delimiter")) {
          return (context != null) ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    public String getRawDelimiter() {
      return getDelimiter(null);
    }

    /**
     * Passing null only removes existing 'delimiter' tags, which makes the delimiter absent again.
     */
    public void setDelimiter(String delimiter) {
      int index = getSdl().getChildren().size();
      if (getSdl().getChildren().size() > 0) {
        for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
          if (getSdl().getChildren().get(i).getName().equals("delimiter")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if (delimiter != null) {
        SDLValue value = SDLValue.of(delimiter);
        SDLGen gen = new SDLGen(value.getOrigin(), "delimiter");
        gen.addValue(value);
        getSdl().getChildren().add(index, gen.get());
      }
    }

    /**
     * True whenever a 'no-trim' child exists, whatever it holds.
     */
    public boolean getNoTrim() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("no-trim")) {
          return true;
        }
      }
      return false;
    }

    /**
     * Passing false removes every 'no-trim' child. Passing true leaves exactly one, at the first
     * old position or at the end.
     */
    public void setNoTrim(boolean noTrim) {
      int index = getSdl().getChildren().size();
      if (getSdl().getChildren().size() > 0) {
        for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
          if (getSdl().getChildren().get(i).getName().equals("no-trim")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if (noTrim) {
        getSdl().getChildren().add(index, new SDLTag("no-trim"));
      }
    }

    public boolean getNoQuotes() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("no-quotes")) {
          return true;
        }
      }
      return false;
    }

    /**
     * Same rule as setNoTrim, for the 'no-quotes' flag.
     */
    public void setNoQuotes(boolean noQuotes) {
      int index = getSdl().getChildren().size();
      if (getSdl().getChildren().size() > 0) {
        for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
          if (getSdl().getChildren().get(i).getName().equals("no-quotes")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if (noQuotes) {
        getSdl().getChildren().add(index, new SDLTag("no-quotes"));
      }
    }

    /**
     * Wraps the first matching child. A missing output column throws, because validation treats it
     * as required.
     */
    public ChopOutputColumn getOutputColumn() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (ChopOutputColumn.matchTagName(tag.getName())) {
          return ChopOutputColumn.attach(tag);
        }
      }
      throw new SpectreInternalError("Invalid tag state");
    }

    /**
     * Removes every child that ChopOutputColumn.matchTagName accepts, then inserts the given
     * column's own tag object at the first removed position or at the end.
     */
    public void setOutputColumn(ChopOutputColumn outputColumn) {
      int index = getSdl().getChildren().size();
      if (getSdl().getChildren().size() > 0) {
        for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
          if (ChopOutputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      getSdl().getChildren().add(index, outputColumn.getSdl());
    }
  }

}
