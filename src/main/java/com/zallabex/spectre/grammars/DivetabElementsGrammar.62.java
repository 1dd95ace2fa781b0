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

  public static abstract class CplanOperation extends TagBase {
    protected CplanOperation(Origin origin) {
      super(origin);
    }

    /**
     * Picks the concrete operation by tag name; anything other than 'calc' or 'filter' throws
     * SDLError.
     */
    public static CplanOperation attach(SDLTag sdl) {
      if (Calc.matchTagName(sdl.getName())) return Calc.attach(sdl);
      if (CplanFilter.matchTagName(sdl.getName())) return CplanFilter.attach(sdl);
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'calc', 'filter'");
    }

    /**
     * Goes back through attach so the result keeps the subtype that matches the tag name.
     */
    public CplanOperation clone() {
      return CplanOperation.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("calc")) return true;
      if (name.equals("filter")) return true;
      return false;
    }

    /**
     * Reports nothing and never fails at this level.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      return true;
    }

    protected CplanOperation(SDLTag sdl) {
      super(sdl);
    }
  }

  public static class WebPageReference extends LinkReference {
    public static final String TAG_NAME = "web-page";

    public WebPageReference() {
      this(Origin.empty());
    }

    public WebPageReference(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("web-page");
    }

    public static WebPageReference attach(SDLTag sdl) {
      if (sdl.getName().equals("web-page")) return new WebPageReference(sdl);
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'web-page'");
    }

    public WebPageReference clone() {
      return WebPageReference.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("web-page")) return true;
      return false;
    }

    /**
     * Errors make the result false, while unexpected attributes and children only warn. The url
     * value is optional, and only the first value is type-checked.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean result = true;
      result = super.tryValidate(logger) && result;
      if (getSdl().getValues().size() > 0) {
        SDLValue val = getSdl().getValues().get(0);
        if (val.getType() != SDLValueType.SDL_STRING) {
          result = false;
          logger.error(val.getOrigin(), "Invalid type for 'url' value, expected string but got " + val.getType());
        }
      }
      SDLValue attrval;
      attrval = getSdl().getAttributeValue("column");
      if (attrval != null) {
        if (attrval.getType() != SDLValueType.SDL_STRING) {
          result = false;
          logger.error(attrval.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + attrval.getType());
        }
      }
      if (getSdl().getName().equals("web-page")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          if (attr.getName().equals("column")) continue;
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("web-page")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return result;
    }

    /**
     * Returns null when the tag has no value. With a context, the raw string goes through
     * ctx.apply together with the value's origin.
     */
    public String getUrl(ParameterContext ctx) {
      if (getSdl().getValues().size() <= 0) return null;
      if (ctx != null) return ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
      return getSdl().getValues().get(0).getStringValue();
    }

    public String getUrl() { return this.getUrl(null); }

    /**
     * Clears every value, so setUrl(null) leaves none and getUrl then returns null.
     */
    public void setUrl(String val) {
      while (getSdl().getValues().size() > 0) getSdl().getValues().remove(0);
      if (val != null) getSdl().getValues().add(SDLValue.of(val));
    }

    public String getUrlColumn(ParameterContext ctx) {
      SDLValue attr = getSdl().getAttributeValue("column");
      if (attr == null) return null;
      if (ctx != null) return ctx.apply(attr.getOrigin(), attr.getStringValue());
      return attr.getStringValue();
    }

    public String getUrlColumn() { return this.getUrlColumn(null); }

    /**
     * Null removes the attribute instead of storing a value.
     */
    public void setUrlColumn(String value) {
      if (value == null) {
        getSdl().removeAttribute("column");
      } else {
        getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
      }
    }

    protected WebPageReference(SDLTag sdl) {
      super(sdl);
    }
  }

  public static class WrappedCplan extends TagBase {
    public static final String TAG_NAME = "cplan";

    public WrappedCplan(String path) {
      this(Origin.empty(), path);
    }

    public WrappedCplan(Origin origin, String path) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("cplan");
      gen.addValue(SDLValue.of(path));
    }

    /**
     * A 'view' tag is accepted too and yields WrappedViewDeprecated, which is why matchTagName
     * also admits 'view'.
     */
    public static WrappedCplan attach(SDLTag sdl) {
      if (sdl.getName().equals("cplan")) return new WrappedCplan(sdl);
      if (WrappedViewDeprecated.matchTagName(sdl.getName())) return WrappedViewDeprecated.attach(sdl);
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'cplan'");
    }

    public WrappedCplan clone() {
      return WrappedCplan.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("cplan")) return true;
      if (name.equals("view")) return true;
      return false;
    }

    /**
     * A string path value is required for both names. The value-count limit and the attribute and
     * child-name warnings apply only to 'cplan', so a 'view' tag gets just the path and operation
     * checks.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean result = true;
      if (getSdl().getValues().size() > 0) {
        SDLValue val = getSdl().getValues().get(0);
        if (val.getType() != SDLValueType.SDL_STRING) {
          result = false;
          logger.error(val.getOrigin(), "Invalid type for 'path' value, expected string but got " + val.getType());
        }
      } else {
        result = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("cplan")) {
        if (getSdl().getValues().size() > 1) {
          result = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("cplan")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // Operations are validated whatever the tag name. Every one is checked even after an earlier
      // failure, because the call comes before "&& result".
      for (SDLTag tag : getSdl().getChildren()) {
      if (CplanOperation.matchTagName(tag.getName())) result = CplanOperation.attach(tag).tryValidate(logger) && result;
      }
      if (getSdl().getName().equals("cplan")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (name.equals("calc")) continue;
          if (name.equals("filter")) continue;
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return result;
    }

    /**
     * Assumes a first value exists. tryValidate reports its absence, and the public constructors
     * always add one.
     */
    public String getPath(ParameterContext ctx) {
      if (ctx != null) return ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
      return getSdl().getValues().get(0).getStringValue();
    }

    public String getPath() { return this.getPath(null); }

    /**
     * Replaces the first value in place, so a path must already be present; this cannot add one to
     * an empty tag.
     */
    public void setPath(String val) {
      getSdl().getValues().set(0, SDLValue.of(val));
    }

    /**
     * Builds a fresh list of new wrappers on each call; adding to or removing from the list does
     * not change the tag's children.
     */
    public List<CplanOperation> getOperations() {
      List<CplanOperation> l = new ArrayList<>();
      for (SDLTag tag : getSdl().getChildren()) {
        if (CplanOperation.matchTagName(tag.getName())) l.add(CplanOperation.attach(tag));
      }
      return l;
    }

    public void setOperations(List<CplanOperation> values) {
      // new operations go where the first removed one was, or at the end if there was none
      int cursorPosition = getSdl().getChildren().size();
      if (cursorPosition > 0) {
        // Walks backwards so that removing a child does not shift the indices still to be visited;
        // cursorPosition ends at the lowest removed index. For children [take-parameter, calc, x,
        // filter], both operations go, the cursor ends at 1, and the new ones land before x.
        for (int ri = cursorPosition - 1; ri >= 0; ri--) {
          if (!CplanOperation.matchTagName(getSdl().getChildren().get(ri).getName())) continue;
          getSdl().getChildren().remove(ri);
          cursorPosition = ri;
        }
      }
      for (CplanOperation val : values) {
        getSdl().getChildren().add(cursorPosition++, val.getSdl());
      }
    }

    /**
     * The index counts operation children only, skipping other tags. An index past the last
     * operation, or a negative one, throws SpectreInternalError.
     */
    public void operationsRemove(int index) {
      for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
        if (!CplanOperation.matchTagName(getSdl().getChildren().get(pos).getName())) continue;
        if (index == 0) {
          getSdl().getChildren().remove(pos);
          return;
        }
        index--;
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Uses the same indexing as operationsRemove; the replacement takes the old child's exact
     * position among all children.
     */
    public void operationsSet(int index, CplanOperation val) {
      for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
        if (!CplanOperation.matchTagName(getSdl().getChildren().get(pos).getName())) continue;
        if (index == 0) {
          getSdl().getChildren().set(pos, val.getSdl());
          return;
        }
        index--;
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Valid indices run from 0 to the operation count. With no operations, cursorPosition stays at
     * the last child, so index 0 appends after all other children.
     */
    public void operationsInsert(int index, CplanOperation val) {
      int cursorPosition = getSdl().getChildren().size() - 1;
      for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
        if (!CplanOperation.matchTagName(getSdl().getChildren().get(pos).getName())) continue;
        if (index == 0) {
          getSdl().getChildren().add(pos, val.getSdl());
          return;
        }
        cursorPosition = pos;
        index--;
      }
      // inserting at the count of operations places it right after the last one
      if (index == 0) {
        getSdl().getChildren().add(cursorPosition + 1, val.getSdl());
        return;
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void operationsAppend(CplanOperation val) {
      // insert after the last existing operation, or at the end if there is none
      int cursorIndex = getSdl().getChildren().size() - 1;
      for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
        int ri = getSdl().getChildren().size() - 1 - pos;
        if (!CplanOperation.matchTagName(getSdl().getChildren().get(ri).getName())) continue;
        cursorIndex = ri;
        break;
      }
      getSdl().getChildren().add(cursorIndex + 1, val.getSdl());
    }

    protected WrappedCplan(SDLTag sdl) {
      super(sdl);
    }
  }

  /**
   * Container tag that takes no values, an optional string 'dependency' attribute, and children
   * made of parameter declarations, one cplan and quickviews.
   */
  public static class WrappedQuickviewSet extends TagBase {
    public static final String TAG_NAME = "quickview-set";

    public WrappedQuickviewSet() {
      this(Origin.empty());
    }

    public WrappedQuickviewSet(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("quickview-set");
    }

    public static WrappedQuickviewSet attach(SDLTag sdl) {
      if (sdl.getName().equals("quickview-set")) return new WrappedQuickviewSet(sdl);
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'quickview-set'");
    }

    public WrappedQuickviewSet clone() {
      return WrappedQuickviewSet.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("quickview-set")) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean result = true;
      if (getSdl().getName().equals("quickview-set")) {
        if (getSdl().getValues().size() > 0) {
          result = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      SDLValue attrval;
      attrval = getSdl().getAttributeValue("dependency");
      if (attrval != null) {
        if (attrval.getType() != SDLValueType.SDL_STRING) {
          result = false;
          logger.error(attrval.getOrigin(), "Invalid type for 'dependency' attribute, expected string but got " + attrval.getType());
        }
      }
      if (getSdl().getName().equals("quickview-set")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          if (attr.getName().equals("dependency")) continue;
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      for (SDLTag tag : getSdl().getChildren()) {
      // Each child is validated even after an earlier failure, because the call comes before "&&
      // result".
      if (CommonGrammar.ParameterDeclaration.matchTagName(tag.getName())) result = CommonGrammar.ParameterDeclaration.attach(tag).tryValidate(logger) && result;
      }
      int tagCount;
      tagCount = 0;
      for (SDLTag tag : getSdl().getChildren()) {
        if (WrappedCplan.matchTagName(tag.getName())) {
          result = WrappedCplan.attach(tag).tryValidate(logger) && result;
          // A second 'cplan' or 'view' child only warns. Every one is still validated, but
          // getCplan returns only the first.
          if (tagCount != 0) {
            logger.warning(tag.getOrigin(), "Duplicate 'cplan' tag");
          }
          tagCount++;
        }
      }
      for (SDLTag tag : getSdl().getChildren()) {
        if (QuickviewerGrammar.Quickview.matchTagName(tag.getName())) result = QuickviewerGrammar.Quickview.attach(tag).tryValidate(logger) && result;
      }
      if (getSdl().getName().equals("quickview-set")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (name.equals("take-parameter")) continue;
          if (name.equals("cplan")) continue;
          // 'view' is listed because WrappedCplan.matchTagName admits it.
          if (name.equals("view")) continue;
          if (name.equals("dimension-quickview")) continue;
          if (name.equals("list-quickview")) continue;
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return result;
    }

    /**
     * Returns null when the attribute is absent; with a context, the string goes through ctx.apply
     * with the attribute's origin.
     */
    public String getDependency(ParameterContext ctx) {
      SDLValue attr = getSdl().getAttributeValue("dependency");
      if (attr == null) return null;
      if (ctx != null) return ctx.apply(attr.getOrigin(), attr.getStringValue());
      return attr.getStringValue();
    }

    public String getDependency() { return this.getDependency(null); }

    public void setDependency(String value) {
      if (value == null) {
        getSdl().removeAttribute("dependency");
      } else {
        getSdl().setAttribute(new SDLAttribute("dependency", SDLValue.of(value)));
      }
    }

    public List<CommonGrammar.ParameterDeclaration> getParameterDeclarations() {
      List<CommonGrammar.ParameterDeclaration> l = new ArrayList<>();
      for (SDLTag tag : getSdl().getChildren()) {
        if (CommonGrammar.ParameterDeclaration.matchTagName(tag.getName())) l.add(CommonGrammar.ParameterDeclaration.attach(tag));
      }
      return l;
    }

    /**
     * Uses the same backward removal as WrappedCplan.setOperations: all declarations are dropped,
     * and the new list goes where the first one stood, or at the end when there was none.
     */
    public void setParameterDeclarations(List<CommonGrammar.ParameterDeclaration> values) {
      int cursorPosition = getSdl().getChildren().size();
      if (cursorPosition > 0) {
        for (int ri = cursorPosition - 1; ri >= 0; ri--) {
          if (!CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(ri).getName())) continue;
          getSdl().getChildren().remove(ri);
          cursorPosition = ri;
        }
      }
      for (CommonGrammar.ParameterDeclaration val : values) {
        getSdl().getChildren().add(cursorPosition++, val.getSdl());
      }
    }

    /**
     * The index counts declaration children only; out-of-range indices throw SpectreInternalError.
     */
    public void parameterDeclarationsRemove(int index) {
      for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
        if (!CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(pos).getName())) continue;
        if (index == 0) {
          getSdl().getChildren().remove(pos);
          return;
        }
        index--;
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void parameterDeclarationsSet(int index, CommonGrammar.ParameterDeclaration val) {
      for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
        if (!CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(pos).getName())) continue;
        if (index == 0) {
          getSdl().getChildren().set(pos, val.getSdl());
          return;
        }
        index--;
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Inserting at the declaration count places the new one right after the last declaration, or
     * at the end of all children when there are none.
     */
    public void parameterDeclarationsInsert(int index, CommonGrammar.ParameterDeclaration val) {
      int cursorPosition = getSdl().getChildren().size() - 1;
      for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
        if (!CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(pos).getName())) continue;
        if (index == 0) {
          getSdl().getChildren().add(pos, val.getSdl());
          return;
        }
        cursorPosition = pos;
        index--;
      }
      if (index == 0) {
        getSdl().getChildren().add(cursorPosition + 1, val.getSdl());
        return;
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Goes after the last existing declaration, or at the end when there is none.
     */
    public void parameterDeclarationsAppend(CommonGrammar.ParameterDeclaration val) {
      int cursorIndex = getSdl().getChildren().size() - 1;
      for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
        int ri = getSdl().getChildren().size() - 1 - pos;
        if (!CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(ri).getName())) continue;
        cursorIndex = ri;
        break;
      }
      getSdl().getChildren().add(cursorIndex + 1, val.getSdl());
    }

    /**
     * Wraps the name in a new ParameterDeclaration and appends it like any other declaration.
     */
    public void parameterDeclarationsAppend(String name) {
      this.parameterDeclarationsAppend(new CommonGrammar.ParameterDeclaration(name));
    }

    /**
     * Returns the first 'cplan' or 'view' child, or null when there is none.
     */
    public WrappedCplan getCplan() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (WrappedCplan.matchTagName(tag.getName())) return WrappedCplan.attach(tag);
      }
      return null;
    }

    /**
     * Removes every 'cplan' and 'view' child, so duplicates collapse to one, and the new tag takes
     * the lowest removed position. Null only removes.
     */
    public void setCplan(WrappedCplan value) {
      int cursorPosition;
      cursorPosition = getSdl().getChildren().size();
      if (cursorPosition > 0) {
        for (int ri = cursorPosition - 1; ri >= 0; ri--) {
          if (WrappedCplan.matchTagName(getSdl().getChildren().get(ri).getName())) {
            getSdl().getChildren().remove(ri);
            cursorPosition = ri;
          }
        }
      }
      if (value != null) {
        getSdl().getChildren().add(cursorPosition, value.getSdl());
      }
    }

    public List<QuickviewerGrammar.Quickview> getQuickviews() {
      List<QuickviewerGrammar.Quickview> l = new ArrayList<>();
      for (SDLTag tag : getSdl().getChildren()) {
        if (QuickviewerGrammar.Quickview.matchTagName(tag.getName())) l.add(QuickviewerGrammar.Quickview.attach(tag));
      }
      return l;
    }

    /**
     * Drops all quickviews and inserts the new list where the first one stood, or at the end when
     * there was none.
     */
    public void setQuickviews(List<QuickviewerGrammar.Quickview> values) {
      int cursorPosition = getSdl().getChildren().size();
      if (cursorPosition > 0) {
        for (int ri = cursorPosition - 1; ri >= 0; ri--) {
          if (!QuickviewerGrammar.Quickview.matchTagName(getSdl().getChildren().get(ri).getName())) continue;
          getSdl().getChildren().remove(ri);
          cursorPosition = ri;
        }
      }
      for (QuickviewerGrammar.Quickview val : values) {
        getSdl().getChildren().add(cursorPosition++, val.getSdl());
      }
    }

    /**
     * The index counts quickview children only; out-of-range indices throw SpectreInternalError.
     */
    public void quickviewsRemove(int index) {
      for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
        if (!QuickviewerGrammar.Quickview.matchTagName(getSdl().getChildren().get(pos).getName())) continue;
        if (index == 0) {
          getSdl().getChildren().remove(pos);
          return;
        }
        index--;
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void quickviewsSet(int index, QuickviewerGrammar.Quickview val) {
      for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
        if (!QuickviewerGrammar.Quickview.matchTagName(getSdl().getChildren().get(pos).getName())) continue;
        if (index == 0) {
          getSdl().getChildren().set(pos, val.getSdl());
          return;
        }
        index--;
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Inserting at the quickview count places the new one right after the last quickview, or at
     * the end when there are none.
     */
    public void quickviewsInsert(int index, QuickviewerGrammar.Quickview val) {
      int cursorPosition = getSdl().getChildren().size() - 1;
      for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
        if (!QuickviewerGrammar.Quickview.matchTagName(getSdl().getChildren().get(pos).getName())) continue;
        if (index == 0) {
          getSdl().getChildren().add(pos, val.getSdl());
          return;
        }
        cursorPosition = pos;
        index--;
      }
      if (index == 0) {
        getSdl().getChildren().add(cursorPosition + 1, val.getSdl());
        return;
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void quickviewsAppend(QuickviewerGrammar.Quickview val) {
      int cursorIndex = getSdl().getChildren().size() - 1;
      for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
        int ri = getSdl().getChildren().size() - 1 - pos;
        if (!QuickviewerGrammar.Quickview.matchTagName(getSdl().getChildren().get(ri).getName())) continue;
        cursorIndex = ri;
        break;
      }
      getSdl().getChildren().add(cursorIndex + 1, val.getSdl());
    }

    protected WrappedQuickviewSet(SDLTag sdl) {
      super(sdl);
    }
  }
}
