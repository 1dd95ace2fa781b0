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

public class AnalysisTableGrammar {
  /**
   * A chart column display named 'bullet' whose children are any number of 'bar' tags and at most
   * one 'scale'. It takes no values or attributes.
   */
  public static class ColumnDisplayBullet extends ColumnDisplayChart {
    public static final String TAG_NAME = "bullet";

    /**
     * Creates a new tag and binds it as ColumnDisplayBullet
     */
    public ColumnDisplayBullet() {
      this(Origin.empty());
    }

    /**
     * Creates a new tag and binds it as ColumnDisplayBullet
     * @param origin the origin of the tag
     */
    public ColumnDisplayBullet(Origin origin) {
      super(origin);
      new SDLGen(getSdl())
        .setName("bullet");
    }

    /**
     * Attaches to an existing tag as ColumnDisplayBullet
     * @param tag the tag to attach as ColumnDisplayBullet
     * @return a ColumnDisplayBullet attached to tag
     */
    public static ColumnDisplayBullet attach(SDLTag tag) {
      // Any other name is rejected, so a bound ColumnDisplayBullet always wraps a tag named
      // 'bullet'.
      if (tag.getName().equals("bullet")) {
        return new ColumnDisplayBullet(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'bullet'");
    }

    @Override
    public ColumnDisplayBullet clone() {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Tests whether tag name matches this specific tag
     * @param s the tag name to match
     * @return true on match otherwise false
     */
    public static boolean matchTagName(String s) {
      if (s.equals("bullet")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean retval = super.tryValidate(logger);
      // A bullet tag takes no values of its own, and any value fails validation.
      if (getSdl().getName().equals("bullet")
        && getSdl().getValues().size() > 0) {
        retval = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }

      // Attributes are never expected here and only produce warnings.
      if (getSdl().getName().equals("bullet")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      for (SDLTag tag : getSdl().getChildren()) {

        if (ChartBulletBar.matchTagName(tag.getName())) {
          // The child is validated before the && so every bar is checked and logs its own errors
          // even once retval is already false.
          retval = ChartBulletBar.attach(tag).tryValidate(logger) && retval;
        }
      }

      boolean sawScale = false;
      for (SDLTag tag : getSdl().getChildren()) {

        if (SpringboardGrammar.ChartScale.matchTagName(tag.getName())) {
          // A second scale tag only warns, but each one is still validated.
          retval = SpringboardGrammar.ChartScale.attach(tag).tryValidate(logger) && retval;
          if (sawScale) {
            logger.warning(tag.getOrigin(), "Duplicate 'scale' tag");
          } else {
            sawScale = true;
          }
        }
      }

      // Unknown children only produce warnings and never make validation fail.
      if (getSdl().getName().equals("bullet")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (name.equals("bar") || name.equals("scale")) {
            continue;
          }
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return retval;
    }

    /**
     * Returns multiple tags as a list
     * @return a list of ChartBulletBar
     */
    public List<ChartBulletBar> getBars() {
      List<ChartBulletBar> retval = new ArrayList<>();
      for (SDLTag tag : getSdl().getChildren()) {

        if (ChartBulletBar.matchTagName(tag.getName())) {
          retval.add(ChartBulletBar.attach(tag));
        }
      }

      return retval;
    }

    /**
     * Sets multiple tags from list
     * @param value a list of ChartBulletBar
     */
    public void setBars(List<ChartBulletBar> value) {
      // Removes every bar child and reinserts the new list where the first one stood, leaving
      // other children in place. With children [scale, bar, x, bar] and two new bars, the result
      // is [scale, b1, b2, x]. With no bars present the new ones go at the end, and an empty list
      // only removes.
      int index = getSdl().getChildren().size();
      if (index > 0) {
        // Walks backwards so removing a child does not shift the ones still to visit. index ends
        // at the lowest removed position.
        for (int i = index -1; i >= 0; --i) {

          if (ChartBulletBar.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      for (ChartBulletBar item : value) {
      getSdl().getChildren().add(index++, item.getSdl());
      }
    }

    /**
     * Removes a tag from a sequence at a specified index
     * @param index the index for the tag
     * @invariant index >= 0 and index < getBars().size()
     */
    public void barsRemove(int index) {
      // index counts only bar children, while i is the position among all children. An index at or
      // past the bar count, or a negative one, falls through to the exception.
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {

        if (ChartBulletBar.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Sets an existing tag in a sequence

     * @param index the index for the tag
     * @param item the ChartBulletBar to set the tag from
     * @invariant index >= 0 and index < getBars().size()
     */
    public void barsSet(int index, ChartBulletBar item) {
      // Uses the same counting as barsRemove. The bar is replaced in place, so its position among
      // the other children is kept.
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {

        if (ChartBulletBar.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(i, item.getSdl());
            return;
          }
          --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Inserts a new tag to a sequence at a specified index

     * @param index the index for the tag
     * @param item the ChartBulletBar to set the tag from
     * @invariant index >= 0 and index <= getBars().size()
     */
    public void barsInsert(int index, ChartBulletBar item) {
      // Starting loc at size - 1 makes index 0 append at the end when there are no bars yet.
      int loc = getSdl().getChildren().size() - 1;
      // index counts bars only, not all children. An index equal to the bar count inserts right
      // after the last bar: for [bar, x, bar, y] and index 2, loc ends at 2 and the new bar lands
      // at 3, before y.
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {

        if (ChartBulletBar.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(i, item.getSdl());
            return;
          }
          loc = i;
          --index;
        }
      }

      // A negative index never reaches zero in the loop, so it ends here, as does any index past
      // the bar count.
      if (index != 0) {
        throw new SpectreInternalError("index out of bounds");
      }
      getSdl().getChildren().add(loc + 1, item.getSdl());
    }

    /**
     * Appends a tag to a sequence, after the last existing one
     *
     * @param item the ChartBulletBar to append
     */
    public void barsAppend(ChartBulletBar item) {
      // Scans from the end to find the last bar and inserts right after it. With no bars, loc
      // stays size - 1 and the bar goes at the end.
      int loc = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        int index = (getSdl().getChildren().size() -1) - i;

        if (ChartBulletBar.matchTagName(getSdl().getChildren().get(index).getName())) {
          loc = index;
          break;
        }
      }
      getSdl().getChildren().add(loc + 1, item.getSdl());
    }

    /**
     * Appends a new default tag to a sequence
     *
     */
    public void barsAppend() {
      barsAppend(new ChartBulletBar());
    }

    /**
     * Returns a new tag from Sdl
     * @return a new tag, or null if non exist
     */
    public SpringboardGrammar.ChartScale getScale() {
      // Only the first scale is returned. Later duplicates, which validation warns about, are
      // ignored.
      for (SDLTag tag : getSdl().getChildren()) {

        if (SpringboardGrammar.ChartScale.matchTagName(tag.getName())) {
          return SpringboardGrammar.ChartScale.attach(tag);
        }
      }

      // no default value for tag
      return null;
    }

    /**
     * Sets Sdl based on the tag
     * @param value the ChartScale to set the tag from
     */
    public void setScale(SpringboardGrammar.ChartScale value) {
      // Same replace-in-place rule as setBars, for a single scale. A null value only removes.
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index -1; i >= 0; --i) {

          if (SpringboardGrammar.ChartScale.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      if (value != null) {
        getSdl().getChildren().add(index, value.getSdl());
      }
    }

    /**
     * Used by attach to bind an existing tag. Unlike the public constructors, it neither sets the
     * name nor adds children.
     */
    protected ColumnDisplayBullet(SDLTag sdl) {
      super(sdl);
    }
  }

  /**
   * Common base of the 'alert', 'bullet', 'fill' and 'image' column displays. It adds no checks of
   * its own.
   */
  public abstract static class ColumnDisplayChart extends ColumnDisplay {
    protected ColumnDisplayChart(Origin origin) {
      super(origin);
    }

    /**
     * Attaches to an existing tag as ColumnDisplayChart
     * @param tag the tag to attach as ColumnDisplayChart
     * @return a ColumnDisplayChart attached to tag
     */
    public static ColumnDisplayChart attach(SDLTag tag) {
      // Dispatches by tag name to the concrete subclass. The four names are distinct, so the order
      // of the checks does not matter.
      if (ColumnDisplayAlert.matchTagName(tag.getName())) {
        return ColumnDisplayAlert.attach(tag);
      } else if (ColumnDisplayBullet.matchTagName(tag.getName())) {
        return ColumnDisplayBullet.attach(tag);
      } else if (ColumnDisplayFill.matchTagName(tag.getName())) {
        return ColumnDisplayFill.attach(tag);
      } else if (ColumnDisplayImage.matchTagName(tag.getName())) {
        return ColumnDisplayImage.attach(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'alert', 'bullet', 'fill', 'image'");
    }

    /**
     * clone goes through attach, so the copy comes back as the same concrete subclass as this tag.
     */
    @Override
    public ColumnDisplayChart clone() {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Tests whether tag name matches this specific tag
     * @param s the tag name to match
     * @return true on match otherwise false
     */
    public static boolean matchTagName(String s) {
      if (s.equals("alert")) {
        return true;
      } else if (s.equals("bullet")) {
        return true;
      } else if (s.equals("fill")) {
        return true;
      } else if (s.equals("image")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      return super.tryValidate(logger);
    }

    protected ColumnDisplayChart(SDLTag sdl) {
      super(sdl);
    }
  }

  /**
   * A chart column display named 'fill' that needs one 'color' child and may hold one
   * 'value-format' string. It takes no values or attributes.
   */
  public static class ColumnDisplayFill extends ColumnDisplayChart {
    public static final String TAG_NAME = "fill";

    /**
     * Creates a new tag and binds it as ColumnDisplayFill
     */
    public ColumnDisplayFill() {
      this(Origin.empty());
    }

    /**
     * Creates a new tag and binds it as ColumnDisplayFill
     * @param origin the origin of the tag
     */
    public ColumnDisplayFill(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("fill");
      // The default color child lets a new fill pass the required-color check in tryValidate and
      // keeps getColor from throwing.
      ChartColor defaultColor = new ChartColor(Origin.empty());
      gen.addChild(defaultColor.getSdl());
    }

    /**
     * Attaches to an existing tag as ColumnDisplayFill
     * @param tag the tag to attach as ColumnDisplayFill
     * @return a ColumnDisplayFill attached to tag
     */
    public static ColumnDisplayFill attach(SDLTag tag) {
      if (tag.getName().equals("fill")) {
        return new ColumnDisplayFill(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'fill'");
    }

    @Override
    public ColumnDisplayFill clone() {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Tests whether tag name matches this specific tag
     * @param s the tag name to match
     * @return true on match otherwise false
     */
    public static boolean matchTagName(String s) {
      if (s.equals("fill")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean retval = super.tryValidate(logger);
      if (getSdl().getName().equals("fill")
        && getSdl().getValues().size() > 0) {
        retval = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }

      if (getSdl().getName().equals("fill")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      boolean sawColor = false;
      for (SDLTag tag : getSdl().getChildren()) {

        if (ChartColor.matchTagName(tag.getName())) {
          retval = ChartColor.attach(tag).tryValidate(logger) && retval;
          if (sawColor) {
            logger.warning(tag.getOrigin(), "Duplicate 'color' tag");
          } else {
            sawColor = true;
          }
        }
      }

      // Color is the one required child of a fill. A missing one fails validation, while
      // duplicates only warn.
      if (!sawColor) {
        retval = false;
        logger.error(getOrigin(), "Missing 'color' tag in '" + getSdl().getName() + "'");
      }

      // value-format must carry exactly one string value. Zero values, several values or a
      // non-string value each fail validation, while a repeated tag only warns.
      boolean sawValueFormat = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("value-format")) {
          if (tag.getValues().size() == 0) {
            retval = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            retval = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }

          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING) {
              retval = false;
              logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
            }
          }
          if (sawValueFormat) {
            logger.warning(tag.getOrigin(), "Duplicate 'value-format' tag");
          } else {
            sawValueFormat = true;
          }
        }
      }

      if (getSdl().getName().equals("fill")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (name.equals("color") || name.equals("value-format")) {
            continue;
          }
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return retval;
    }

    /**
     * Returns the color tag from Sdl
     * @return the color tag; throws if none exists
     */
    public ChartColor getColor() {
      // Returns the first color child. A fill without one is outside what tryValidate accepts, so
      // this throws rather than returning null.
      for (SDLTag tag : getSdl().getChildren()) {

        if (ChartColor.matchTagName(tag.getName())) {
          return ChartColor.attach(tag);
        }
      }

      throw new SpectreInternalError("Invalid tag state");
    }

    /**
     * Sets Sdl based on the tag
     * @param value the ChartColor to set the tag from
     */
    public void setColor(ChartColor value) {
      // Replaces every color child with the given one, at the position of the first removed, or at
      // the end if there was none.
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index -1; i >= 0; --i) {

          if (ChartColor.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      getSdl().getChildren().add(index, value.getSdl());
    }

    /**
     * Returns the value of the value-format tag from Sdl
     * @return the value, or null if none exists
     */
    public String getValueFormat() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("value-format")) {
          // Reads the first value of the first value-format tag, relying on the single value that
          // tryValidate requires.
          return tag.getValues().get(0).getStringValue();
        }
      }

      // no default value for tag
      return null;
    }

    /**
     * Sets Sdl based on the tag
     * @param value the String to set the tag from
     */
    public void setValueFormat(String value) {
      // Drops every value-format tag and puts the new one where the first stood, or at the end if
      // none existed. A null value only removes.
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index -1; i >= 0; --i) {

          if (getSdl().getChildren().get(i).getName().equals("value-format")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      if (value != null) {
        SDLValue empty = SDLValue.of(value);
        SDLGen gen = new SDLGen(empty.getOrigin(), "value-format");
        gen.addValue(empty);
        getSdl().getChildren().add(index, gen.get());
      }
    }

    /**
     * Used by attach. Unlike the public constructors, it adds no default color child, so a bound
     * fill may lack one until validated.
     */
    protected ColumnDisplayFill(SDLTag sdl) {
      super(sdl);
    }
  }

  /**
   * A chart column display named 'image' with an optional 'url' child and an optional
   * 'value-format' string. It takes no values or attributes.
   */
  public static class ColumnDisplayImage extends ColumnDisplayChart {
    public static final String TAG_NAME = "image";

    /**
     * Creates a new tag and binds it as ColumnDisplayImage
     */
    public ColumnDisplayImage() {
      this(Origin.empty());
    }

    /**
     * Creates a new tag and binds it as ColumnDisplayImage
     * @param origin the origin of the tag
     */
    public ColumnDisplayImage(Origin origin) {
      super(origin);
      new SDLGen(getSdl())
        .setName("image");
    }

    /**
     * Attaches to an existing tag as ColumnDisplayImage
     * @param tag the tag to attach as ColumnDisplayImage
     * @return a ColumnDisplayImage attached to tag
     */
    public static ColumnDisplayImage attach(SDLTag tag) {
      if (tag.getName().equals("image")) {
        return new ColumnDisplayImage(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'image'");
    }

    @Override
    public ColumnDisplayImage clone() {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Tests whether tag name matches this specific tag
     * @param s the tag name to match
     * @return true on match otherwise false
     */
    public static boolean matchTagName(String s) {
      if (s.equals("image")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean retval = super.tryValidate(logger);
      if (getSdl().getName().equals("image")
        && getSdl().getValues().size() > 0) {
        retval = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }

      if (getSdl().getName().equals("image")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // Unlike a fill's color, a url is optional: a missing one is not reported, and getUrl
      // returns null.
      boolean sawUrl = false;
      for (SDLTag tag : getSdl().getChildren()) {

        if (ImageUrl.matchTagName(tag.getName())) {
          retval = ImageUrl.attach(tag).tryValidate(logger) && retval;
          if (sawUrl) {
            logger.warning(tag.getOrigin(), "Duplicate 'url' tag");
          } else {
            sawUrl = true;
          }
        }
      }

      boolean sawValueFormat = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("value-format")) {
          if (tag.getValues().size() == 0) {
            retval = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            retval = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }

          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING) {
              retval = false;
              logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
            }
          }
          if (sawValueFormat) {
            logger.warning(tag.getOrigin(), "Duplicate 'value-format' tag");
          } else {
            sawValueFormat = true;
          }
        }
      }

      if (getSdl().getName().equals("image")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (name.equals("url") || name.equals("value-format")) {
            continue;
          }
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return retval;
    }

    /**
     * Returns a new tag from Sdl
     * @return a new tag, or null if non exist
     */
    public ImageUrl getUrl() {
      for (SDLTag tag : getSdl().getChildren()) {

        if (ImageUrl.matchTagName(tag.getName())) {
          return ImageUrl.attach(tag);
        }
      }

      // no default value for tag
      return null;
    }

    /**
     * Sets Sdl based on the tag
     * @param value the ImageUrl to set the tag from
     */
    public void setUrl(ImageUrl value) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index -1; i >= 0; --i) {

          if (ImageUrl.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      if (value != null) {
        getSdl().getChildren().add(index, value.getSdl());
      }
    }

    /**
     * Returns the value of the value-format tag from Sdl
     * @return the value, or null if none exists
     */
    public String getValueFormat() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("value-format")) {
          return tag.getValues().get(0).getStringValue();
        }
      }

      // no default value for tag
      return null;
    }

    /**
     * Sets Sdl based on the tag
     * @param value the String to set the tag from
     */
    public void setValueFormat(String value) {
      // Same replace-in-place rule as ColumnDisplayFill.setValueFormat.
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index -1; i >= 0; --i) {

          if (getSdl().getChildren().get(i).getName().equals("value-format")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      if (value != null) {
        SDLValue empty = SDLValue.of(value);
        SDLGen gen = new SDLGen(empty.getOrigin(), "value-format");
        gen.addValue(empty);
        getSdl().getChildren().add(index, gen.get());
      }
    }

    protected ColumnDisplayImage(SDLTag sdl) {
      super(sdl);
    }
  }

}
