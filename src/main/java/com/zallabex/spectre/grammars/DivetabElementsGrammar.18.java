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

public class DivetabElementsGrammar {

  /**
   * Tag start: portrait.
   */
  public static class CentralPortrait extends TagBase {
    public static final String TAG_NAME = "portrait";

    /**
     * Built in code, the tag gets an empty origin, so messages about it carry no source location.
     */
    public CentralPortrait(CentralElement element) {
      this(Origin.empty(), element);
    }

    public CentralPortrait(Origin origin, CentralElement element) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("portrait");
      gen.addChild(element.getSdl());
    }

    /**
     * Only this factory checks the tag name. The protected constructor wraps any tag as it is.
     */
    public static CentralPortrait attach(SDLTag tag) {
      if(tag.getName().equals("portrait")) {
        return new CentralPortrait(tag);
      }
      else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'portrait'");
      }
    }

    @Override
    public CentralPortrait clone() {
      // Goes through attach, so the copy gets the same name check as a parsed tag.
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if(tagName.equals("portrait")) {
        return true;
      }
      else {
        return false;
      }
    }

    @Override
    public boolean tryValidate (TagLogger logger) {
      boolean tryValidate = true;
      if(getSdl().getName().equals("portrait")) {
        if(getSdl().getValues().size() > 0) {
          tryValidate = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if(getSdl().getName().equals("portrait")) {
        for(SDLAttribute attribute : getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      boolean gotElement = false;
      for(SDLTag tag : getSdl().getChildren()) {
        if(CentralElement.matchTagName(tag.getName())) {
          // The child is validated before the && so its errors are always logged, even after an
          // earlier failure. Every matching child is validated, duplicates included, but
          // duplicates only warn.
          tryValidate = CentralElement.attach(tag).tryValidate(logger) && tryValidate;
          if(gotElement) {
            logger.warning(tag.getOrigin(), "Duplicate 'element' tag");
            continue;
          }
          gotElement = true;
        }
      }
      // A missing element is an error because getElement throws without one.
      if(!gotElement) {
        tryValidate = false;
        logger.error(getOrigin(), "Missing 'element' tag in '" + getSdl().getName() + "'");
      }
      // Names outside this list only warn and never make validation fail.
      if(getSdl().getName().equals("portrait")) {
        for(SDLTag tag : getSdl().getChildren()) {
          String tagName = tag.getName();
          if(tagName.equals("bar-chart")) {
            continue;
          }
          else if(tagName.equals("box")) {
            continue;
          }
          else if(tagName.equals("grid")) {
            continue;
          }
          else if(tagName.equals("hbar-chart")) {
            continue;
          }
          else if(tagName.equals("hsplit")) {
            continue;
          }
          else if(tagName.equals("image")) {
            continue;
          }
          else if(tagName.equals("line")) {
            continue;
          }
          else if(tagName.equals("line-chart")) {
            continue;
          }
          else if(tagName.equals("pie-chart")) {
            continue;
          }
          else if(tagName.equals("spacer")) {
            continue;
          }
          else if(tagName.equals("table")) {
            continue;
          }
          else if(tagName.equals("vsplit")) {
            continue;
          }
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return tryValidate;
    }

    /**
     * Returns the first matching child when duplicates exist. It throws when there is none, which
     * a passing tryValidate rules out.
     */
    public CentralElement getElement() {
      for(SDLTag tag : getSdl().getChildren()) {
        if(CentralElement.matchTagName(tag.getName())) {
          return CentralElement.attach(tag);
        }
      }
      throw new SpectreInternalError("Invalid tag state");
    }

    public void setElement(CentralElement element) {
      // Replaces every 'element' child with one new tag at the position of the first old one. The
      // loop runs from the end so earlier indices stay valid after a removal. lastIndex ends at
      // the lowest removed index, or stays at size so the tag is appended. For example, [a,
      // element, b, element] becomes [a, new, b].
      int lastIndex = getSdl().getChildren().size();
      if(lastIndex > 0) {
        for(int i = lastIndex - 1; i >= 0; i--) {
          if(CentralElement.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            lastIndex = i;
          }
        }
      }
      getSdl().getChildren().add(lastIndex, element.getSdl());
    }

    protected CentralPortrait(SDLTag tag) {
      super(tag);
    }
  }

  /**
   * Tag start: screen.
   */
  public static class CentralScreen extends TagBase {
    public static final String TAG_NAME = "screen";

    public CentralScreen(CentralLandscape landscape, CentralPortrait portrait) {
      this(Origin.empty(), landscape, portrait);
    }

    /**
     * Children are added landscape first, then portrait.
     */
    public CentralScreen(Origin origin, CentralLandscape landscape, CentralPortrait portrait) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("screen");
      gen.addChild(landscape.getSdl());
      gen.addChild(portrait.getSdl());
    }

    /**
     * Throws SDLError on a name other than 'screen'.
     */
    public static CentralScreen attach(SDLTag tag) {
      if(tag.getName().equals("screen")) {
        return new CentralScreen(tag);
      }
      else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'screen'");
      }
    }

    @Override
    public CentralScreen clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if(tagName.equals("screen")) {
        return true;
      }
      else {
        return false;
      }
    }

    @Override
    public boolean tryValidate (TagLogger logger) {
      boolean tryValidate = true;
      if(getSdl().getName().equals("screen")) {
        if(getSdl().getValues().size() > 0) {
          tryValidate = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      {
        SDLValue value = getSdl().getAttributeValue("id");
        if(value != null) {
          if(value.getType() != SDLValueType.SDL_STRING) {
            tryValidate = false;
            logger.error(value.getOrigin(), "Invalid type for 'id' attribute, expected string but got " + value.getType());
          }
        }
      }
      if(getSdl().getName().equals("screen")) {
        for(SDLAttribute attribute : getSdl().getAttributes()) {
          if(attribute.getName().equals("id")) {
            continue;
          }
          logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      boolean gotLandscape = false;
      for(SDLTag tag : getSdl().getChildren()) {
        if(CentralLandscape.matchTagName(tag.getName())) {
          // The child is called first so a failure so far cannot short-circuit its own checks.
          tryValidate = CentralLandscape.attach(tag).tryValidate(logger) && tryValidate;
          if(gotLandscape) {
            logger.warning(tag.getOrigin(), "Duplicate 'landscape' tag");
            continue;
          }
          gotLandscape = true;
        }
      }
      if(!gotLandscape) {
        tryValidate = false;
        logger.error(getOrigin(), "Missing 'landscape' tag in '" + getSdl().getName() + "'");
      }
      boolean gotPortrait = false;
      for(SDLTag tag : getSdl().getChildren()) {
        if(CentralPortrait.matchTagName(tag.getName())) {
          tryValidate = CentralPortrait.attach(tag).tryValidate(logger) && tryValidate;
          if(gotPortrait) {
            logger.warning(tag.getOrigin(), "Duplicate 'portrait' tag");
            continue;
          }
          gotPortrait = true;
        }
      }
      if(!gotPortrait) {
        tryValidate = false;
        logger.error(getOrigin(), "Missing 'portrait' tag in '" + getSdl().getName() + "'");
      }
      if(getSdl().getName().equals("screen")) {
        for(SDLTag tag : getSdl().getChildren()) {
          String tagName = tag.getName();
          if(tagName.equals("landscape")) {
            continue;
          }
          else if(tagName.equals("portrait")) {
            continue;
          }
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return tryValidate;
    }

    public String getId(ParameterContext context) {
      SDLValue value = getSdl().getAttributeValue("id");
      if(value == null) {
        return null;
      }
      // Without a context the raw attribute string is returned. Otherwise the context is applied
      // along with the value's origin.
      return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
    }

    public String getId() {
      return this.getId(null);
    }

    /**
     * null removes the attribute instead of storing an empty value.
     */
    public void setId(String value) {
      if(value == null) {
        getSdl().removeAttribute("id");
      }
      else {
        getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(value)));
      }
    }

    /**
     * Returns the first 'landscape' child and throws if there is none.
     */
    public CentralLandscape getLandscape() {
      for(SDLTag tag : getSdl().getChildren()) {
        if(CentralLandscape.matchTagName(tag.getName())) {
          return CentralLandscape.attach(tag);
        }
      }
      throw new SpectreInternalError("Invalid tag state");
    }

    /**
     * Keeps the position of the first old 'landscape' child and drops the others. With none, the
     * new one is appended.
     */
    public void setLandscape(CentralLandscape landscape) {
      int lastIndex = getSdl().getChildren().size();
      if(lastIndex > 0) {
        for(int i = lastIndex - 1; i >= 0; i--) {
          if(CentralLandscape.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            lastIndex = i;
          }
        }
      }
      getSdl().getChildren().add(lastIndex, landscape.getSdl());
    }

    /**
     * Returns the first 'portrait' child and throws if there is none.
     */
    public CentralPortrait getPortrait() {
      for(SDLTag tag : getSdl().getChildren()) {
        if(CentralPortrait.matchTagName(tag.getName())) {
          return CentralPortrait.attach(tag);
        }
      }
      throw new SpectreInternalError("Invalid tag state");
    }

    /**
     * Keeps the position of the first old 'portrait' child and drops the others. With none, the
     * new one is appended.
     */
    public void setPortrait(CentralPortrait portrait) {
      int lastIndex = getSdl().getChildren().size();
      if(lastIndex > 0) {
        for(int i = lastIndex - 1; i >= 0; i--) {
          if(CentralPortrait.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            lastIndex = i;
          }
        }
      }
      getSdl().getChildren().add(lastIndex, portrait.getSdl());
    }

    protected CentralScreen(SDLTag tag) {
      super(tag);
    }
  }

  public static class CentralSpacer extends CentralElement {
    public static final String TAG_NAME = "spacer";

    public CentralSpacer() {
      this(Origin.empty());
    }

    public CentralSpacer(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("spacer");
    }

    public static CentralSpacer attach(SDLTag tag) {
      if(tag.getName().equals("spacer")) {
        return new CentralSpacer(tag);
      }
      else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'spacer'");
      }
    }

    @Override
    public CentralSpacer clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if(tagName.equals("spacer")) {
        return true;
      }
      else {
        return false;
      }
    }

    @Override
    public boolean tryValidate (TagLogger logger) {
      // The CentralElement checks run first, then the spacer adds its own on top.
      boolean tryValidate = super.tryValidate(logger);
      if(getSdl().getName().equals("spacer")) {
        if(getSdl().getValues().size() > 0) {
          tryValidate = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      // 'percent' is accepted here but its type is not checked.
      if(getSdl().getName().equals("spacer")) {
        for(SDLAttribute attribute : getSdl().getAttributes()) {
          if(attribute.getName().equals("id")) {
            continue;
          }
          if(attribute.getName().equals("percent")) {
            continue;
          }
          logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if(getSdl().getName().equals("spacer")) {
        for(SDLTag tag : getSdl().getChildren()) {
          if(tag.getName().equals("background-color")) {
            continue;
          }
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return tryValidate;
    }

    public SDLValue getPercent(ParameterContext context) {
      SDLValue value = getSdl().getAttributeValue("percent");
      if(value == null) {
        return null;
      }
      // The raw SDLValue is returned, or the context-applied one when a context is given.
      return context != null ? context.apply(value) : value;
    }

    public SDLValue getPercent() {
      return this.getPercent(null);
    }

    /**
     * null removes 'percent'. Any value type is stored as given.
     */
    public void setPercent(SDLValue value) {
      if(value == null) {
        getSdl().removeAttribute("percent");
      }
      else {
        getSdl().setAttribute(new SDLAttribute("percent", value));
      }
    }

    protected CentralSpacer(SDLTag tag) {
      super(tag);
    }
  }

  /**
   * Tag start: tab.
   */
  public static class CentralTab extends TagBase {
    public static final String TAG_NAME = "tab";

    public CentralTab() {
      this(Origin.empty());
    }

    public CentralTab(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("tab");
    }

    /**
     * Throws SDLError on a name other than 'tab'.
     */
    public static CentralTab attach(SDLTag tag) {
      if(tag.getName().equals("tab")) {
        return new CentralTab(tag);
      }
      else {
        throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'tab'");
      }
    }

    @Override
    public CentralTab clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if(tagName.equals("tab")) {
        return true;
      }
      else {
        return false;
      }
    }

    @Override
    public boolean tryValidate (TagLogger logger) {
      boolean tryValidate = true;
      // The label is the first positional value and only its type is checked. Further values are
      // not reported here.
      if(getSdl().getValues().size() > 0) {
        SDLValue value = getSdl().getValues().get(0);
        {
          if(value.getType() != SDLValueType.SDL_STRING) {
            tryValidate = false;
            logger.error(value.getOrigin(), "Invalid type for 'label' value, expected string but got " + value.getType());
          }
        }
      }
      {
        SDLValue value = getSdl().getAttributeValue("filtered");
        if(value != null) {
          if(value.getType() != SDLValueType.SDL_BOOLEAN) {
            tryValidate = false;
            logger.error(value.getOrigin(), "Invalid type for 'filtered' attribute, expected boolean but got " + value.getType());
          }
        }
      }
      if(getSdl().getName().equals("tab")) {
        for(SDLAttribute attribute : getSdl().getAttributes()) {
          if(attribute.getName().equals("filtered")) {
            continue;
          }
          logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // A tab may have zero screens, and no count is enforced.
      for(SDLTag tag : getSdl().getChildren()) {
        if(CentralScreen.matchTagName(tag.getName())) {
          tryValidate = CentralScreen.attach(tag).tryValidate(logger) && tryValidate;
        }
      }
      if(getSdl().getName().equals("tab")) {
        for(SDLTag tag : getSdl().getChildren()) {
          if(tag.getName().equals("screen")) {
            continue;
          }
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return tryValidate;
    }

    public String getLabel(ParameterContext context) {
      // Returns null when the tag has no values.
      if(getSdl().getValues().size() <= 0) {
        return null;
      }
      return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }

    public String getLabel() {
      return this.getLabel(null);
    }

    /**
     * Clears every value, not only the first, so the label ends up as the only value. null leaves
     * the tag with no values.
     */
    public void setLabel(String value) {
      while(getSdl().getValues().size() > 0) {
        getSdl().getValues().remove(0);
      }
      if(value != null) {
        getSdl().getValues().add(SDLValue.of(value));
      }
    }

    /**
     * Returns null when 'filtered' is absent, which is distinct from false.
     */
    public Boolean getFiltered() {
      SDLValue value = getSdl().getAttributeValue("filtered");
      if(value == null) {
        return null;
      }
      return value.getBooleanValue();
    }

    /**
     * null removes 'filtered', so a tab can hold true, false or no setting.
     */
    public void setFiltered(Boolean value) {
      if(value == null) {
        getSdl().removeAttribute("filtered");
      }
      else {
        getSdl().setAttribute(new SDLAttribute("filtered", SDLValue.of(value.booleanValue())));
      }
    }

    public List<CentralScreen> getScreens() {
      List<CentralScreen> result = new ArrayList<CentralScreen>();
      for(SDLTag tag : getSdl().getChildren()) {
        if(CentralScreen.matchTagName(tag.getName())) {
          result.add(CentralScreen.attach(tag));
        }
      }
      return result;
    }

    public void setScreens(List<CentralScreen> values) {
      // Same backward removal as the single-child setters, so the new screens take the place of
      // the first old screen, in list order. An empty list only removes the old ones.
      int lastIndex = getSdl().getChildren().size();
      if(lastIndex > 0) {
        for(int i = lastIndex - 1; i >= 0; i--) {
          if(CentralScreen.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            lastIndex = i;
          }
        }
      }
      for(CentralScreen value : values) {
        getSdl().getChildren().add(lastIndex++, value.getSdl());
      }
    }

    /**
     * index counts only 'screen' children, not all children. A negative index or one at or past
     * the screen count throws SpectreInternalError.
     */
    public void screensRemove(int index) {
      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        if(CentralScreen.matchTagName(getSdl().getChildren().get(i).getName())) {
          if(index-- == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Replaces the index-th 'screen' child in place, so other children keep their positions. It
     * uses the same index rules as screensRemove.
     */
    public void screensSet(int index, CentralScreen value) {
      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        if(CentralScreen.matchTagName(getSdl().getChildren().get(i).getName())) {
          if(index-- == 0) {
            getSdl().getChildren().set(i, value.getSdl());
            return;
          }
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * index counts only 'screen' children and the new screen goes before the index-th one. An
     * index equal to the screen count puts it right after the last screen. For example, with [x,
     * s0, y, s1], index 1 inserts at 3 and index 2 inserts at 4. With no screens, lastIndex stays
     * size - 1, so index 0 appends at the end. A negative index or one above the count throws.
     */
    public void screensInsert(int index, CentralScreen value) {
      int lastIndex = getSdl().getChildren().size() - 1;
      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        if(CentralScreen.matchTagName(getSdl().getChildren().get(i).getName())) {
          if(index-- == 0) {
            getSdl().getChildren().add(i, value.getSdl());
            return;
          }
          lastIndex = i;
        }
      }
      if(index == 0) {
        getSdl().getChildren().add(lastIndex + 1, value.getSdl());
        return;
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void screensAppend(CentralScreen value) {
      // Scans from the end for the last 'screen' child and inserts directly after it, so screens
      // stay together when other children follow. For example, [s0, x, y] inserts at 1. With no
      // screens, the new one is appended after all children.
      int lastIndex = getSdl().getChildren().size() - 1;
      for(int i = 0; i < getSdl().getChildren().size(); i++) {
        if(CentralScreen.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
          lastIndex = getSdl().getChildren().size() - 1 - i;
          break;
        }
      }
      getSdl().getChildren().add(lastIndex + 1, value.getSdl());
    }

    public void screensAppend(CentralLandscape landscape, CentralPortrait portrait) {
      this.screensAppend(new CentralScreen(landscape, portrait));
    }

    protected CentralTab(SDLTag tag) {
      super(tag);
    }
  }
}
