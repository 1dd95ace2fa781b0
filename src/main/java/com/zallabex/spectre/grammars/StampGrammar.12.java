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

public class StampGrammar {
  
  /**
   * Wraps a "scope" tag holding exactly one string value. The value may be run through a
   * ParameterContext on read.
   */
  public static class ClickActionScope extends TagBase {
    public static final String TAG_NAME = "scope";
    public ClickActionScope(String scope) {
      this(Origin.empty(), scope);
    }
    public ClickActionScope(Origin origin, String scope) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(scope));
    }
    /**
     * Name match is exact and case-sensitive. Any other name throws SDLError rather than returning
     * null.
     */
    public static ClickActionScope attach(SDLTag tag) {
      if ( tag.getName().equals(TAG_NAME) )
        return new ClickActionScope(tag);
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }
    /**
     * The copy goes back through attach, so the same name check applies to the clone.
     */
    @Override public ClickActionScope clone() {
      return attach(new SDLTag(getSdl()));
    }
    public static boolean matchTagName(String name) {
      if ( name.equals(TAG_NAME) )
        return true;
      return false;
    }
    /**
     * Type and count errors make the result false. Stray attributes and child tags are only warned
     * about and never fail validation. A first value of the wrong type combined with extra values
     * logs both errors.
     */
    @Override public boolean tryValidate(TagLogger logger) {
      boolean ok = true;
      if ( getSdl().getValues().size() > 0 ) {
        SDLValue value = getSdl().getValues().get(0);
        if ( value.getType() != SDLValueType.SDL_STRING ) {
          ok = false;
          logger.error(value.getOrigin(), "Invalid type for 'scope' value, expected string but got " + value.getType());
        }
      } else {
        ok = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      // Checked separately from the type test so that an over-long value list is reported even
      // when the first value is already wrong.
      if ( getSdl().getName().equals(TAG_NAME) && 
           getSdl().getValues().size() > 1 ) {
        ok = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if ( getSdl().getName().equals(TAG_NAME) ) {
        for ( SDLAttribute attr: getSdl().getAttributes() ) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if ( getSdl().getName().equals(TAG_NAME) ) {
        for ( SDLTag child: getSdl().getChildren() ) {
          logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return ok;
    }
    /**
     * Needs at least one value, so call this only after tryValidate succeeds. A null context
     * returns the raw string. Otherwise the context rewrites it, using the value's origin for its
     * messages.
     */
    public String getScope( ParameterContext context ) {
      return context != null  
      ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
      : getSdl().getValues().get(0).getStringValue();
    }
    public String getScope() {
      return getScope(null);
    }
    /**
     * Replaces the first value in place, so a value must already exist. Any extra values are left
     * untouched.
     */
    public void setScope(String scope) {
      getSdl().getValues().set(0, SDLValue.of(scope));
    }
    protected ClickActionScope(SDLTag tag) {
      super(tag);
    }
  }
  
  /**
   * Same single-string-value rules as ClickActionScope, for the "factory" tag.
   */
  public static class ClickActionFactory extends TagBase {
    public static final String TAG_NAME = "factory";

    public ClickActionFactory(String factoryName) {
      this(Origin.empty(), factoryName);
    }
    public ClickActionFactory(Origin origin, String factoryName) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(factoryName));
    }
    public static ClickActionFactory attach(SDLTag tag) {
      if ( tag.getName().equals(TAG_NAME) )
        return new ClickActionFactory(tag);
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }
    @Override public ClickActionFactory clone() {
      return attach(new SDLTag(getSdl()));
    }
    public static boolean matchTagName(String name) {
      if ( name.equals(TAG_NAME) )
        return true;
      return false;
    }
    @Override public boolean tryValidate(TagLogger logger) {
      boolean ok = true;
      if ( getSdl().getValues().size() > 0 ) {
        SDLValue value = getSdl().getValues().get(0);
        if ( value.getType() != SDLValueType.SDL_STRING ) {
          ok = false;
          logger.error(value.getOrigin(), "Invalid type for 'factory-name' value, expected string but got " + value.getType());
        }
      } else {
        ok = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if ( getSdl().getName().equals(TAG_NAME) && 
           getSdl().getValues().size() > 1 ) {
        ok = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if ( getSdl().getName().equals(TAG_NAME) ) {
        for ( SDLAttribute attr: getSdl().getAttributes() ) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if ( getSdl().getName().equals(TAG_NAME) ) {
        for ( SDLTag child: getSdl().getChildren() ) {
          logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return ok;
    }
    /**
     * Needs at least one value. A null context returns the stored string unchanged.
     */
    public String getFactoryName( ParameterContext context ) {
      return context != null  
      ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
      : getSdl().getValues().get(0).getStringValue();
    }
    public String getFactoryName() {
      return getFactoryName(null);
    }
    public void setFactoryName(String factoryName) {
      getSdl().getValues().set(0, SDLValue.of(factoryName));
    }
    protected ClickActionFactory(SDLTag tag) {
      super(tag);
    }
  }
  
  /**
   * Same single-string-value rules as ClickActionScope, for the "page-id" tag.
   */
  public static class ClickActionPageId extends TagBase {
    public static final String TAG_NAME = "page-id";

    public ClickActionPageId(String pageId) {
      this(Origin.empty(), pageId);
    }
    public ClickActionPageId(Origin origin, String pageId) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(pageId));
    }
    public static ClickActionPageId attach(SDLTag tag) {
      if ( tag.getName().equals(TAG_NAME) )
        return new ClickActionPageId(tag);
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }
    @Override public ClickActionPageId clone() {
      return attach(new SDLTag(getSdl()));
    }
    public static boolean matchTagName(String name) {
      if ( name.equals(TAG_NAME) )
        return true;
      return false;
    }
    @Override public boolean tryValidate(TagLogger logger) {
      boolean ok = true;
      if ( getSdl().getValues().size() > 0 ) {
        SDLValue value = getSdl().getValues().get(0);
        if ( value.getType() != SDLValueType.SDL_STRING ) {
          ok = false;
          logger.error(value.getOrigin(), "Invalid type for 'page-id' value, expected string but got " + value.getType());
        }
      } else {
        ok = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if ( getSdl().getName().equals(TAG_NAME) && 
           getSdl().getValues().size() > 1 ) {
        ok = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if ( getSdl().getName().equals(TAG_NAME) ) {
        for ( SDLAttribute attr: getSdl().getAttributes() ) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if ( getSdl().getName().equals(TAG_NAME) ) {
        for ( SDLTag child: getSdl().getChildren() ) {
          logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return ok;
    }
    public String getPageId( ParameterContext context ) {
      return context != null  
      ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
      : getSdl().getValues().get(0).getStringValue();
    }
    public String getPageId() {
      return getPageId(null);
    }
    public void setPageId(String pageId) {
      getSdl().getValues().set(0, SDLValue.of(pageId));
    }
    protected ClickActionPageId(SDLTag tag) {
      super(tag);
    }
  }
  
  /**
   * Same single-string-value rules as ClickActionScope, for the "filename" tag.
   */
  public static class ClickActionDownloadFilename extends TagBase {
    public static final String TAG_NAME = "filename";

    public ClickActionDownloadFilename(String filename) {
      this(Origin.empty(), filename);
    }
    public ClickActionDownloadFilename(Origin origin, String filename) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(filename));
    }
    public static ClickActionDownloadFilename attach(SDLTag tag) {
      if ( tag.getName().equals(TAG_NAME) )
        return new ClickActionDownloadFilename(tag);
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }
    @Override public ClickActionDownloadFilename clone() {
      return attach(new SDLTag(getSdl()));
    }
    public static boolean matchTagName(String name) {
      if ( name.equals(TAG_NAME) )
        return true;
      return false;
    }
    @Override public boolean tryValidate(TagLogger logger) {
      boolean ok = true;
      if ( getSdl().getValues().size() > 0 ) {
        SDLValue value = getSdl().getValues().get(0);
        if ( value.getType() != SDLValueType.SDL_STRING ) {
          ok = false;
          logger.error(value.getOrigin(), "Invalid type for 'filename' value, expected string but got " + value.getType());
        }
      } else {
        ok = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if ( getSdl().getName().equals(TAG_NAME) && 
           getSdl().getValues().size() > 1 ) {
        ok = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if ( getSdl().getName().equals(TAG_NAME) ) {
        for ( SDLAttribute attr: getSdl().getAttributes() ) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if ( getSdl().getName().equals(TAG_NAME) ) {
        for ( SDLTag child: getSdl().getChildren() ) {
          logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return ok;
    }
    public String getFilename( ParameterContext context ) {
      return context != null  
      ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
      : getSdl().getValues().get(0).getStringValue();
    }
    public String getFilename() {
      return getFilename(null);
    }
    public void setFilename(String filename) {
      getSdl().getValues().set(0, SDLValue.of(filename));
    }
    protected ClickActionDownloadFilename(SDLTag tag) {
      super(tag);
    }
  }
  
  /**
   * Single boolean value. Unlike the string tags, it has no ParameterContext overload, so the
   * value is never rewritten by parameters.
   */
  public static class ClickActionDownloadAddParentInfo extends TagBase {
    public static final String TAG_NAME = "add-parent-info";

    public ClickActionDownloadAddParentInfo(boolean addParentInfo) {
      this(Origin.empty(), addParentInfo);
    }
    public ClickActionDownloadAddParentInfo(Origin origin, boolean addParentInfo) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(addParentInfo));
    }
    public static ClickActionDownloadAddParentInfo attach(SDLTag tag) {
      if ( tag.getName().equals(TAG_NAME) )
        return new ClickActionDownloadAddParentInfo(tag);
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }
    @Override public ClickActionDownloadAddParentInfo clone() {
      return attach(new SDLTag(getSdl()));
    }
    public static boolean matchTagName(String name) {
      if ( name.equals(TAG_NAME) )
        return true;
      return false;
    }
    /**
     * Same checks as the string tags, except the first value must be a boolean.
     */
    @Override public boolean tryValidate(TagLogger logger) {
      boolean ok = true;
      if ( getSdl().getValues().size() > 0 ) {
        SDLValue value = getSdl().getValues().get(0);
        if ( value.getType() != SDLValueType.SDL_BOOLEAN ) {
          ok = false;
          logger.error(value.getOrigin(), "Invalid type for 'add-parent-info' value, expected boolean but got " + value.getType());
        }
      } else {
        ok = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if ( getSdl().getName().equals(TAG_NAME) && 
           getSdl().getValues().size() > 1 ) {
        ok = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if ( getSdl().getName().equals(TAG_NAME) ) {
        for ( SDLAttribute attr: getSdl().getAttributes() ) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if ( getSdl().getName().equals(TAG_NAME) ) {
        for ( SDLTag child: getSdl().getChildren() ) {
          logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return ok;
    }
    /**
     * Needs at least one value, so validate first.
     */
    public boolean getAddParentInfo() {
      return getSdl().getValues().get(0).getBooleanValue();
    }
    public void setAddParentInfo(boolean addParentInfo) {
      getSdl().getValues().set(0, SDLValue.of(addParentInfo));
    }
    protected ClickActionDownloadAddParentInfo(SDLTag tag) {
      super(tag);
    }
  }
  
  /**
   * Same single-string-value rules as ClickActionScope, for the "popup-size" tag.
   */
  public static class ClickActionPopupSize extends TagBase {
    public static final String TAG_NAME = "popup-size";

    public ClickActionPopupSize(String popupSize) {
      this(Origin.empty(), popupSize);
    }
    public ClickActionPopupSize(Origin origin, String popupSize) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(popupSize));
    }
    public static ClickActionPopupSize attach(SDLTag tag) {
      if ( tag.getName().equals(TAG_NAME) )
        return new ClickActionPopupSize(tag);
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }
    @Override public ClickActionPopupSize clone() {
      return attach(new SDLTag(getSdl()));
    }
    public static boolean matchTagName(String name) {
      if ( name.equals(TAG_NAME) )
        return true;
      return false;
    }
    @Override public boolean tryValidate(TagLogger logger) {
      boolean ok = true;
      if ( getSdl().getValues().size() > 0 ) {
        SDLValue value = getSdl().getValues().get(0);
        if ( value.getType() != SDLValueType.SDL_STRING ) {
          ok = false;
          logger.error(value.getOrigin(), "Invalid type for 'popup-size' value, expected string but got " + value.getType());
        }
      } else {
        ok = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if ( getSdl().getName().equals(TAG_NAME) && 
           getSdl().getValues().size() > 1 ) {
        ok = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if ( getSdl().getName().equals(TAG_NAME) ) {
        for ( SDLAttribute attr: getSdl().getAttributes() ) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if ( getSdl().getName().equals(TAG_NAME) ) {
        for ( SDLTag child: getSdl().getChildren() ) {
          logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return ok;
    }
    public String getPopupSize( ParameterContext context ) {
      return context != null  
      ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
      : getSdl().getValues().get(0).getStringValue();
    }
    public String getPopupSize() {
      return getPopupSize(null);
    }
    public void setPopupSize(String popupSize) {
      getSdl().getValues().set(0, SDLValue.of(popupSize));
    }
    protected ClickActionPopupSize(SDLTag tag) {
      super(tag);
    }
  }
  
  /**
   * A "click-actions" tag whose action children are NoDownloadClickAction tags. The list methods
   * below index only those children, skipping any other children without moving them.
   */
  public static class ClickActionsNoDownloadList extends TagBase {
    public static final String TAG_NAME = "click-actions";
    public ClickActionsNoDownloadList() {

      this(Origin.empty());
    }
    public ClickActionsNoDownloadList(Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }
    public static ClickActionsNoDownloadList attach(SDLTag tag) {
      if ( tag.getName().equals(TAG_NAME) )
        return new ClickActionsNoDownloadList(tag);
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
    }
    @Override public ClickActionsNoDownloadList clone() {
      return attach(new SDLTag(getSdl()));
    }
    public static boolean matchTagName(String name) {
      if ( name.equals(TAG_NAME) )
        return true;
      return false;
    }
    /**
     * Any value at all is an error. Attributes and unlisted children only produce warnings.
     */
    @Override public boolean tryValidate(TagLogger logger) {
      boolean ok = true;
      if ( getSdl().getName().equals(TAG_NAME) &&
            getSdl().getValues().size() > 0 ) {
        ok = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
        
      // ok is placed last in the && so every child is validated and logged, even after an earlier
      // child has failed.
      for ( SDLTag child: getSdl().getChildren() ) {
        if ( NoDownloadClickAction.matchTagName(child.getName()) )
          ok = NoDownloadClickAction.attach(child).tryValidate(logger) && ok;
      }

      // Only "analysis", "crosslink" and "portal-page" children escape the warning. Other names
      // are still kept in the tree.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child : getSdl().getChildren()) {
          String childTagName = child.getName();
          if (!childTagName.equals("analysis") &&
              !childTagName.equals("crosslink") &&
              !childTagName.equals("portal-page")) {
            logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }

      return ok;
    }
    /**
     * Builds a fresh list on every call, so adding to or removing from it leaves the tag's
     * children as they were.
     */
    public List<NoDownloadClickAction> getActions() {
      List<NoDownloadClickAction> actions = new ArrayList<>();
      for ( SDLTag tag: getSdl().getChildren() ) {
        if ( NoDownloadClickAction.matchTagName(tag.getName()) )
          actions.add(NoDownloadClickAction.attach(tag));
      }
      return actions;
    }
    /**
     * Walks backwards so a removal never shifts an index not yet visited. Afterwards offset is the
     * position of the first removed action, or the old child count if none matched. New actions
     * therefore take the old block's place, or go at the end. For example, with children [x, a1,
     * y, a2] and two new actions, the tree becomes [x, n1, n2, y].
     */
    public void setActions(List<NoDownloadClickAction> actions) {
      int offset = getSdl().getChildren().size();
      if ( offset > 0 ) {
        for ( int i = offset - 1; i >= 0; --i ) {
          if ( NoDownloadClickAction.matchTagName(getSdl().getChildren().get(i).getName()) ) {
            getSdl().getChildren().remove(i);
            offset = i;
          }
        }
      }
      for ( NoDownloadClickAction action: actions ) {
        getSdl().getChildren().add(offset++, action.getSdl());
      }
    }
    /**
     * index counts only action children. A negative index or one at or past the action count never
     * reaches 0 and ends in SpectreInternalError.
     */
    public void actionsRemove(int index) {
      for ( int i = 0; i < getSdl().getChildren().size(); ++ i ) {
        if ( NoDownloadClickAction.matchTagName(getSdl().getChildren().get(i).getName()) ) {
          if ( index == 0 ) {
            getSdl().getChildren().remove(i);
            return;
          }
          index -= 1;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    /**
     * Same counting as actionsRemove. The replacement keeps the child's position among the
     * non-action tags.
     */
    public void actionsSet(int index, NoDownloadClickAction value) {
      for ( int i = 0; i < getSdl().getChildren().size(); ++ i ) {
        if ( NoDownloadClickAction.matchTagName(getSdl().getChildren().get(i).getName()) ) {
          if ( index == 0 ) {
            getSdl().getChildren().set(i, value.getSdl());
            return;
          }
          index -= 1;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    /**
     * index may equal the action count, meaning the new action goes right after the last existing
     * action. With no actions at all, lastI stays at size - 1 and the new one is appended at the
     * end. For example, with [x, a1, y], index 1 inserts at position 2, giving [x, a1, n, y].
     */
    public void actionsInsert(int index, NoDownloadClickAction value) {
      int lastI = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (NoDownloadClickAction.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(i, value.getSdl());
            return;
          }
          lastI = i;
          index -= 1;
        }
      }
      // Reached when index equals the action count. Anything larger, or negative, falls through to
      // the error.
      if (index == 0) {
        getSdl().getChildren().add(lastI + 1, value.getSdl());
        return;
      }
      throw new SpectreInternalError("index out of bounds");
    }
    /**
     * Scans from the end for the last action and inserts just after it, so trailing non-action
     * children stay behind the actions. With no actions, lastI is size - 1 and the value is
     * appended at the end.
     */
    public void actionsAppend(NoDownloadClickAction value) {
      int lastI = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        int j = getSdl().getChildren().size() - 1 - i;
        if (NoDownloadClickAction.matchTagName(getSdl().getChildren().get(j).getName())) {
          lastI = j;
          break;
        }
      }
      getSdl().getChildren().add(lastI + 1, value.getSdl());
    }
    protected ClickActionsNoDownloadList(SDLTag tag) {
      super(tag);

    }
  }

}
