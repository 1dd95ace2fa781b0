package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

import static com.zallabex.spectre.sdl.SDLValueType.SDL_STRING;
import static java.lang.String.format;

/**
 * Typed wrappers over SDL tags. Each one keeps its data in the underlying SDLTag and reads it back
 * from there on every call.
 */
public class DivetabElementsGrammar {
  public static class DbookArea extends TagBase {
    public static final String TAG_NAME = "dbook-area";

    /**
     * Creates a new 'dbook-area' tag.
     */
    public DbookArea(String name) {
      this(Origin.empty(), name);
    }

    /**
     * Creates a new 'dbook-area' tag with the specified origin.
     */
    public DbookArea(Origin origin, String name) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      
      gen.setName("dbook-area");
      // The name is stored as the single positional value, and getName and setName read it at
      // index 0.
      gen.addValue(SDLValue.of(name));
    }

    /**
     * Attaches ('dbook-area') tag.
     */
    public static DbookArea attach(SDLTag tag) {
      // An error is thrown for any other tag name, so a wrapper never sits over a tag of the wrong
      // kind.
      if (tag.getName().equals("dbook-area")) {
        return new DbookArea(tag);
      } else {
        throw new SDLError(tag.getOrigin(), format("Invalid tag '%s', expected 'dbook-area'", tag.getName()));
      }
    }

    @Override
    public DbookArea clone() {
      // Goes through attach, so the tag name is checked again on the new SDLTag.
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Returns whether specified name matches 'dbook-area'.
     */
    public static boolean matchTagName(String name) {
      if (name.equals("dbook-area")) {
        return true;
      } else {
        return false;
      }
    }

    /**
     * Validates the tag.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      // Errors clear the result. Unexpected attributes and children are only logged as warnings
      // and do not make the tag invalid.
      boolean valid = true;

      if (getSdl().getValues().size() > 0) {
        SDLValue v = getSdl().getValues().get(0);
        if (v.getType() != SDL_STRING) {
          valid = false;
          logger.error(v.getOrigin(), format("Invalid type for 'name' value, expected string but got %s", v.getType()));
        }
      } else {
        valid = false;
        logger.error(getOrigin(), format("Not enough values for '%s'", getSdl().getName()));
      }

      if (getSdl().getName().equals("dbook-area")) {
        if (getSdl().getValues().size() > 1) {
          valid = false;
          logger.error(getOrigin(), format("Too many values for '%s'", getSdl().getName()));
        }
      }

      // attributes

      if (getSdl().getName().equals("dbook-area")) {
        for(SDLAttribute a : getSdl().getAttributes()) {
          logger.warning(a.getOrigin(), format("Unexpected attribute '%s' for '%s'", a.getName(), getSdl().getName()));
        }
      }

      // children

      for(SDLTag tag: getSdl().getChildren()) {
        if (DbookTopic.matchTagName(tag.getName())) {
          // The child is validated before the && is evaluated. That way every topic is checked and
          // logged even after an earlier failure, and any failure still clears valid.
          valid = DbookTopic.attach(tag).tryValidate(logger) && valid;
        }
      }

      if (getSdl().getName().equals("dbook-area")) {
        for(SDLTag tag: getSdl().getChildren()) {
          if (!(tag.getName().equals("dbook-topic"))) {
            logger.warning(tag.getOrigin(), format("Unexpected tag '%s' for '%s'", tag.getName(), getSdl().getName()));
          }
        }
      }

      return valid;
    }

    // name

    public String getName(ParameterContext ctx) {
      // Expects a first value to be present, as tryValidate requires. The value is passed through
      // ctx only when ctx is not null.
      return ctx != null
        ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
        : getSdl().getValues().get(0).getStringValue();
    }

    public String getName() {
      return getName(null);
    }

    public void setName(String value) {
      // This replaces the first value, so it needs one to exist already. The constructors always
      // add one.
      getSdl().getValues().set(0, SDLValue.of(value));
    }

    // topics

    public List<DbookTopic> getTopics() {
      List<DbookTopic> lst = new ArrayList<DbookTopic>();
      for(SDLTag child : getSdl().getChildren()) {
        if (DbookTopic.matchTagName(child.getName())) {
          lst.add(DbookTopic.attach(child));
        }
      }
      return lst;
    }

    /**
     * Replaces every topic child with the given list while leaving other children where they are.
     * The new topics are placed where the first old topic stood, or at the end if there was none.
     * For example, with children [x, topic, y, topic], the list goes in at index 1, after x and
     * before y.
     */
    public void setTopics(List<DbookTopic> lst) {
      int index = getSdl().getChildren().size();

      if (index > 0) {
        for(int i = index - 1; i >= 0; i--) {
          if (DbookTopic.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            // The loop runs backwards, so each removal leaves the lower indices unchanged. When it
            // finishes, index holds the position of the lowest topic that was removed.
            index = i;
          }
        }
      }

      // index++ keeps the list in its given order. For two topics inserted at index 1, they land
      // at 1 and 2.
      for(DbookTopic tag : lst) {
        getSdl().getChildren().add(index++, tag.getSdl());
      }
    }

    /**
     * pos counts only topic children. If pos is negative or not less than the topic count, an
     * error is thrown.
     */
    public void topicsRemove(int pos) {
      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        if (DbookTopic.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (pos == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          pos--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * This replaces the pos-th topic child in place. pos is bounded the same way as in
     * topicsRemove.
     */
    public void topicsSet(int pos, DbookTopic tag) {
      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        if (DbookTopic.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (pos == 0) {
            getSdl().getChildren().set(i, tag.getSdl());
            return;
          }
          pos--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * pos counts only topic children, not all children. If pos equals the topic count, the tag
     * goes right after the last topic. If pos is larger or negative, an error is thrown. Other
     * children keep their places.
     */
    public void topicsInsert(int pos, DbookTopic tag) {
      // This is the fallback for when there are no topics: with pos 0 and no topic children, the
      // tag is appended after the last child.
      int insertAfter = getSdl().getChildren().size() - 1;

      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        if (DbookTopic.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (pos == 0) {
            getSdl().getChildren().add(i, tag.getSdl());
            return;
          } else {
            insertAfter = i;
            pos--;
          }
        }
      }

      // A pos that has not reached zero after the scan is larger than the topic count, or is
      // negative.
      if (pos != 0) {
        throw new SpectreInternalError("index out of bounds");
      }

      // insertAfter is the last topic seen, so the new tag follows it directly. For topics at 2
      // and 5 and pos 2, it is added at index 6.
      getSdl().getChildren().add(insertAfter + 1, tag.getSdl());
    }

    /**
     * Adds the tag right after the last existing topic, so topics stay grouped even if other
     * children follow them. With no topic present, it goes at the end.
     */
    public void topicsAppend(DbookTopic tag) {
      int insertAfter = getSdl().getChildren().size() - 1;

      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        // This scans from the last child back to the first, so the first match found is the last
        // topic.
        int pos = getSdl().getChildren().size() - 1 - i;
        if (DbookTopic.matchTagName(getSdl().getChildren().get(pos).getName())) {
          insertAfter = pos;
          break;
        }
      }

      getSdl().getChildren().add(insertAfter + 1, tag.getSdl());
    }

    public void topicsAppend(String name) {
      topicsAppend(new DbookTopic(name));
    }

    /**
     * Wraps an existing tag without checking its name. Use attach for a checked wrapper.
     */
    protected DbookArea(SDLTag tag) {
      super(tag);
    }
  }

  public static class DbookTopic extends TagBase {
    public static final String TAG_NAME = "dbook-topic";

    /**
     * Creates a new 'dbook-topic' tag.
     */
    public DbookTopic(String name) {
      this(Origin.empty(), name);
    }

    /**
     * Creates a new 'dbook-topic' tag with the specified origin.
     */
    public DbookTopic(Origin origin, String name) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      
      gen.setName("dbook-topic");
      gen.addValue(SDLValue.of(name));
    }

    /**
     * Attaches ('dbook-topic') tag.
     */
    public static DbookTopic attach(SDLTag tag) {
      if (tag.getName().equals("dbook-topic")) {
        return new DbookTopic(tag);
      } else {
        throw new SDLError(tag.getOrigin(), format("Invalid tag '%s', expected 'dbook-topic'", tag.getName()));
      }
    }

    @Override
    public DbookTopic clone() {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Returns whether specified name matches 'dbook-topic'.
     */
    public static boolean matchTagName(String name) {
      if (name.equals("dbook-topic")) {
        return true;
      } else {
        return false;
      }
    }

    /**
     * Validates the tag.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;

      if (getSdl().getValues().size() > 0) {
        SDLValue v = getSdl().getValues().get(0);
        if (v.getType() != SDL_STRING) {
          valid = false;
          logger.error(v.getOrigin(), format("Invalid type for 'name' value, expected string but got %s", v.getType()));
        }
      } else {
        valid = false;
        logger.error(getOrigin(), format("Not enough values for '%s'", getSdl().getName()));
      }

      if (getSdl().getName().equals("dbook-topic")) {
        if (getSdl().getValues().size() > 1) {
          valid = false;
          logger.error(getOrigin(), format("Too many values for '%s'", getSdl().getName()));
        }
      }

      // attributes

      if (getSdl().getName().equals("dbook-topic")) {
        for(SDLAttribute a : getSdl().getAttributes()) {
          logger.warning(a.getOrigin(), format("Unexpected attribute '%s' for '%s'", a.getName(), getSdl().getName()));
        }
      }

      // children

      boolean valid_info_tag = false;
      // 'info' is optional. Each occurrence must carry exactly one string value, and every problem
      // with it is logged as an error.
      for(SDLTag tag: getSdl().getChildren()) {
        if (tag.getName().equals("info")) {
          if (tag.getValues().size() == 0) {
            valid = false;
            logger.error(tag.getOrigin(), format("Not enough values for '%s' tag", tag.getName()));
          }
          if (tag.getValues().size() > 1) {
            valid = false;
            logger.error(tag.getOrigin(), format("Too many values for '%s' tag", tag.getName()));
          }
          if (tag.getValues().size() > 0) {
            SDLValue v = tag.getValues().get(0);
            if (v.getType() != SDL_STRING) {
              valid = false;
              logger.error(v.getOrigin(), format("Invalid type for '%s' tag, expected string but got %s", tag.getName(), v.getType()));
            }
          }
          // A second 'info' tag is only a warning. getInfo reads the first one.
          if (!valid_info_tag) {
            valid_info_tag = true;
          } else {
            logger.warning(tag.getOrigin(), "Duplicate 'info' tag");
          }
        }
      }

      boolean valid_link_tag = false;
      for(SDLTag tag: getSdl().getChildren()) {
        if (tag.getName().equals("link")) {
          if (tag.getValues().size() == 0) {
            valid = false;
            logger.error(tag.getOrigin(), format("Not enough values for '%s' tag", tag.getName()));
          }
          if (tag.getValues().size() > 1) {
            valid = false;
            logger.error(tag.getOrigin(), format("Too many values for '%s' tag", tag.getName()));
          }
          if (tag.getValues().size() > 0) {
            SDLValue v = tag.getValues().get(0);
            if (v.getType() != SDL_STRING) {
              valid = false;
              logger.error(v.getOrigin(), format("Invalid type for '%s' tag, expected string but got %s", tag.getName(), v.getType()));
            }
          }
          // A duplicate 'link' tag is only a warning. getLink reads the first one.
          if (!valid_link_tag) {
            valid_link_tag = true;
          } else {
            logger.warning(tag.getOrigin(), "Duplicate 'link' tag");
          }
        }
      }

      if (getSdl().getName().equals("dbook-topic")) {
        for(SDLTag tag: getSdl().getChildren()) {
          String name = tag.getName();
          if (!(name.equals("info") || name.equals("link"))) {
            logger.warning(tag.getOrigin(), format("Unexpected tag '%s' for '%s'", tag.getName(), getSdl().getName()));
          }
        }
      }

      return valid;
    }

    // name

    public String getName(ParameterContext ctx) {
      return ctx != null
        ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
        : getSdl().getValues().get(0).getStringValue();
    }

    public String getName() {
      return getName(null);
    }

    public void setName(String value) {
      getSdl().getValues().set(0, SDLValue.of(value));
    }

    // info

    public String getInfo(ParameterContext ctx) {
      // Returns the first 'info' child, or null when there is none. Expects that child to have a
      // value.
      for(SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("info")) {
          return ctx != null
            ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
            : tag.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    public String getInfo() {
      return getInfo(null);
    }

    /**
     * Removes every 'info' child. A non-null value is then added back in a single tag where the
     * first old one stood, or at the end. Passing null just removes them.
     */
    public void setInfo(String value) {
      int insertAt = getSdl().getChildren().size();
      if (insertAt > 0) {
        for(int i = insertAt - 1; i >= 0; i--) {
          if (getSdl().getChildren().get(i).getName().equals("info")) {
            getSdl().getChildren().remove(i);
            // Counting down leaves insertAt at the lowest removed index.
            insertAt = i;
          }
        }
      }
      if (value != null) {
        SDLValue v = SDLValue.of(value);
        SDLGen gen = new SDLGen(v.getOrigin(), "info");
        gen.addValue(v);
        getSdl().getChildren().add(insertAt, gen.get());
      }
    }

    // link

    public String getLink(ParameterContext ctx) {
      // Returns the first 'link' child, or null when there is none.
      for(SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("link")) {
          return ctx != null
            ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
            : tag.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    public String getLink() {
      return getLink(null);
    }

    /**
     * Works the same way as setInfo, but for 'link' children.
     */
    public void setLink(String value) {
      int insertAt = getSdl().getChildren().size();
      if (insertAt > 0) {
        for(int i = insertAt - 1; i >= 0; i--) {
          if (getSdl().getChildren().get(i).getName().equals("link")) {
            getSdl().getChildren().remove(i);
            insertAt = i;
          }
        }
      }
      if (value != null) {
        SDLValue v = SDLValue.of(value);
        SDLGen gen = new SDLGen(v.getOrigin(), "link");
        gen.addValue(v);
        getSdl().getChildren().add(insertAt, gen.get());
      }
    }

    protected DbookTopic(SDLTag tag) {
      super(tag);
    }
  }

  public static class DefaultStamp extends TagBase {
    public static final String TAG_NAME = "default-stamp";

    /**
     * Creates a new 'default-stamp' tag.
     */
    public DefaultStamp(String measure, String stamp) {
      this(Origin.empty(), measure, stamp);
    }

    /**
     * Creates a new 'default-stamp' tag with the specified origin.
     */
    public DefaultStamp(Origin origin, String measure, String stamp) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      
      gen.setName("default-stamp");
      // measure and stamp are stored as attributes, not positional values. tryValidate rejects any
      // positional value.
      gen.addAttribute("measure", SDLValue.of(measure));
      gen.addAttribute("stamp", SDLValue.of(stamp));
    }

    /**
     * Attaches ('default-stamp') tag.
     */
    public static DefaultStamp attach(SDLTag tag) {
      if (tag.getName().equals("default-stamp")) {
        return new DefaultStamp(tag);
      } else {
        throw new SDLError(tag.getOrigin(), format("Invalid tag '%s', expected 'default-stamp'", tag.getName()));
      }
    }

    @Override
    public DefaultStamp clone() {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Returns whether specified name matches 'default-stamp'.
     */
    public static boolean matchTagName(String name) {
      if (name.equals("default-stamp")) {
        return true;
      } else {
        return false;
      }
    }

    /**
     * Validates the tag.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;

      // This tag takes no positional values, so even one value is an error.
      if (getSdl().getName().equals("default-stamp")) {
        if (getSdl().getValues().size() > 0) {
          valid = false;
          logger.error(getOrigin(), format("Too many values for '%s'", getSdl().getName()));
        }
      }

      // attributes

      SDLValue a_measure = getSdl().getAttributeValue("measure");
      if (a_measure != null) {
        if (a_measure.getType() != SDL_STRING) {
          valid = false;
          logger.error(a_measure.getOrigin(), format("Invalid type for 'measure' attribute, expected string but got %s", a_measure.getType()));
        }
      } else {
        valid = false;
        logger.error(getOrigin(), format("Missing 'measure' attribute for '%s'", getSdl().getName()));
      }

      SDLValue a_stamp = getSdl().getAttributeValue("stamp");
      if (a_stamp != null) {
        if (a_stamp.getType() != SDL_STRING) {
          valid = false;
          logger.error(a_stamp.getOrigin(), format("Invalid type for 'stamp' attribute, expected string but got %s", a_stamp.getType()));
        }
      } else {
        valid = false;
        logger.error(getOrigin(), format("Missing 'stamp' attribute for '%s'", getSdl().getName()));
      }

      if (getSdl().getName().equals("default-stamp")) {
        for(SDLAttribute a : getSdl().getAttributes()) {
          if (a.getName().equals("measure")) {
            continue;
          } else if (a.getName().equals("stamp")) {
            continue;
          } else {
            logger.warning(a.getOrigin(), format("Unexpected attribute '%s' for '%s'", a.getName(), getSdl().getName()));
          }
        }
      }

      // children

      if (getSdl().getName().equals("default-stamp")) {
        for(SDLTag tag: getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), format("Unexpected tag '%s' for '%s'", tag.getName(), getSdl().getName()));
        }
      }

      return valid;
    }

    // measure

    public String getMeasure(ParameterContext ctx) {
      // The 'measure' attribute must be present, because v is dereferenced without a check.
      SDLValue v = getSdl().getAttributeValue("measure");
      return ctx != null
        ? ctx.apply(v.getOrigin(), v.getStringValue())
        : v.getStringValue();
    }

    public String getMeasure() {
      return getMeasure(null);
    }

    public void setMeasure(String value) {
      getSdl().setAttribute(new SDLAttribute("measure", SDLValue.of(value)));
    }

    // stamp

    public String getStamp(ParameterContext ctx) {
      // The 'stamp' attribute must be present, because v is dereferenced without a check.
      SDLValue v = getSdl().getAttributeValue("stamp");
      return ctx != null
        ? ctx.apply(v.getOrigin(), v.getStringValue())
        : v.getStringValue();
    }

    public String getStamp() {
      return getStamp(null);
    }

    public void setStamp(String value) {
      getSdl().setAttribute(new SDLAttribute("stamp", SDLValue.of(value)));
    }

    protected DefaultStamp(SDLTag tag) {
      super(tag);
    }
  }

  public static class DefaultStamps extends TagBase {
    public static final String TAG_NAME = "default-stamps";

    /**
     * Creates a new 'default-stamps' tag.
     */
    public DefaultStamps() {
      this(Origin.empty());
    }

    /**
     * Creates a new 'default-stamps' tag with the specified origin.
     */
    public DefaultStamps(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      
      gen.setName("default-stamps");
    }

    /**
     * Attaches ('default-stamps') tag.
     */
    public static DefaultStamps attach(SDLTag tag) {
      if (tag.getName().equals("default-stamps")) {
        return new DefaultStamps(tag);
      } else {
        throw new SDLError(tag.getOrigin(), format("Invalid tag '%s', expected 'default-stamps'", tag.getName()));
      }
    }

    @Override
    public DefaultStamps clone() {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Returns whether specified name matches 'default-stamps'.
     */
    public static boolean matchTagName(String name) {
      if (name.equals("default-stamps")) {
        return true;
      } else {
        return false;
      }
    }

    /**
     * Validates the tag.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;

      if (getSdl().getName().equals("default-stamps")) {
        if (getSdl().getValues().size() > 0) {
          valid = false;
          logger.error(getOrigin(), format("Too many values for '%s'", getSdl().getName()));
        }
      }

      // attributes

      if (getSdl().getName().equals("default-stamps")) {
        for(SDLAttribute a : getSdl().getAttributes()) {
          logger.warning(a.getOrigin(), format("Unexpected attribute '%s' for '%s'", a.getName(), getSdl().getName()));
        }
      }

      // children

      for(SDLTag tag: getSdl().getChildren()) {
        if (DefaultStamp.matchTagName(tag.getName())) {
          // Validates every child before the && is evaluated, so each 'default-stamp' is checked
          // even after an earlier failure.
          valid = DefaultStamp.attach(tag).tryValidate(logger) && valid;
        }
      }

      if (getSdl().getName().equals("default-stamps")) {
        for(SDLTag tag: getSdl().getChildren()) {
          if (!(tag.getName().equals("default-stamp"))) {
            logger.warning(tag.getOrigin(), format("Unexpected tag '%s' for '%s'", tag.getName(), getSdl().getName()));
          }
        }
      }

      return valid;
    }

    // default-stamp

    public List<DefaultStamp> getDefaultStamp() {
      List<DefaultStamp> lst = new ArrayList<DefaultStamp>();
      for(SDLTag child : getSdl().getChildren()) {
        if (DefaultStamp.matchTagName(child.getName())) {
          lst.add(DefaultStamp.attach(child));
        }
      }
      return lst;
    }

    /**
     * Same as setTopics. The new stamps are placed where the first old 'default-stamp' stood, or
     * at the end.
     */
    public void setDefaultStamp(List<DefaultStamp> lst) {
      int index = getSdl().getChildren().size();

      if (index > 0) {
        for(int i = index - 1; i >= 0; i--) {
          if (DefaultStamp.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            // Counting down leaves index at the lowest removed position.
            index = i;
          }
        }
      }

      for(DefaultStamp tag : lst) {
        getSdl().getChildren().add(index++, tag.getSdl());
      }
    }

    /**
     * pos counts only 'default-stamp' children. A negative or too large pos throws an error.
     */
    public void defaultStampRemove(int pos) {
      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        if (DefaultStamp.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (pos == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          pos--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void defaultStampSet(int pos, DefaultStamp tag) {
      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        if (DefaultStamp.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (pos == 0) {
            getSdl().getChildren().set(i, tag.getSdl());
            return;
          }
          pos--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * pos may equal the stamp count, which inserts the tag after the last stamp. A larger or
     * negative pos throws an error.
     */
    public void defaultStampInsert(int pos, DefaultStamp tag) {
      int insertAfter = getSdl().getChildren().size() - 1;

      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        if (DefaultStamp.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (pos == 0) {
            getSdl().getChildren().add(i, tag.getSdl());
            return;
          } else {
            insertAfter = i;
            pos--;
          }
        }
      }

      if (pos != 0) {
        throw new SpectreInternalError("index out of bounds");
      }

      getSdl().getChildren().add(insertAfter + 1, tag.getSdl());
    }

    /**
     * Adds the tag right after the last 'default-stamp', or at the end when there is none.
     */
    public void defaultStampAppend(DefaultStamp tag) {
      int insertAfter = getSdl().getChildren().size() - 1;

      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        int pos = getSdl().getChildren().size() - 1 - i;
        if (DefaultStamp.matchTagName(getSdl().getChildren().get(pos).getName())) {
          insertAfter = pos;
          break;
        }
      }

      getSdl().getChildren().add(insertAfter + 1, tag.getSdl());
    }

    /**
     * Builds a new stamp with an empty origin.
     */
    public void defaultStampAppend(String measure, String stamp) {
      defaultStampAppend(new DefaultStamp(measure, stamp));
    }

    protected DefaultStamps(SDLTag tag) {
      super(tag);
    }
  }

}
