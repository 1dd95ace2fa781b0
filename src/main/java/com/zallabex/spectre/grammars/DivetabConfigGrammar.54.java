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
 * Typed views over SDL tags. Each wrapper holds an SDLTag and its getters and setters read and
 * edit that tag's children in place.
 */
public class DivetabConfigGrammar {

  /**
   * Area holding external central pages, an update time and a date display name.
   */
  public static class StampArea extends Area {
    // =============== external-central-pages ===============
    public void externalCentralPagesInsert(int n, ExternalCentralPage val) {
      // If no matching child exists, pos + 1 equals size, so index 0 inserts at the end of the
      // children.
      int pos = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (ExternalCentralPage.matchTagName(getSdl().getChildren().get(i).getName())) {
          pos = i;
          if (n == 0) {
            getSdl().getChildren().add(pos, val.getSdl());
            return;
          }
          n--;
        }
      }
      // Reached when n equals the number of matches, which inserts right after the last match.
      // With three matches, n = 3 appends after the third.
      if (n == 0) {
        getSdl().getChildren().add(pos + 1, val.getSdl());
        return;
      }
      // A negative n or one larger than the match count never reaches 0, so it ends here.
      throw new SpectreInternalError("index out of bounds");
    }

    public void externalCentralPagesAppend(ExternalCentralPage val) {
      int pos = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        // Scans from the end so the first hit is the last matching child.
        int idx = getSdl().getChildren().size() - 1 - i;
        if (ExternalCentralPage.matchTagName(getSdl().getChildren().get(idx).getName())) {
          pos = idx;
          break;
        }
      }
      // The new entry lands right after the last match, or at the end when there is none. For
      // children [a, stamp, stamp, b], pos is 2 and the new stamp goes in at 3, before b.
      getSdl().getChildren().add(pos + 1, val.getSdl());
    }

    public void externalCentralPagesAppend(String url, String description) {
      externalCentralPagesAppend(new ExternalCentralPage(url, description));
    }

    public UpdateTime getUpdateTime() {
      for (SDLTag child : getSdl().getChildren()) {
        if (UpdateTime.matchTagName(child.getName())) {
          return UpdateTime.attach(child);
        }
      }
      return null;
    }
    public void setUpdateTime(UpdateTime val) {
      // Scanning backwards keeps the indices still to be visited valid as entries are removed.
      // nextPos ends at the lowest removed index, so the new tag takes the place of the first old
      // one, or goes at the end if none existed.
      int nextPos = getSdl().getChildren().size();
      for (int i = nextPos - 1; i >= 0; --i) {
        if (UpdateTime.matchTagName(getSdl().getChildren().get(i).getName())) {
          getSdl().getChildren().remove(i);
          nextPos = i;
        }
      }
      // Passing null only removes every existing update-time tag.
      if (val != null) {
        getSdl().getChildren().add(nextPos, val.getSdl());
      }
    }

    public String getDateDisplayName(ParameterContext ctx) {
      for (SDLTag te : getSdl().getChildren()) {
        if (te.getName().equals("date-display-name")) {
          // Only the first "date-display-name" child is read. It must carry at least one value or
          // get(0) throws. With a null ctx the raw string is returned unchanged.
          return ctx != null ? ctx.apply(te.getValues().get(0).getOrigin(), te.getValues().get(0).getStringValue()) : te.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    public String getDateDisplayName() {
      return getDateDisplayName(null);
    }

    /**
     * Null removes the tag. Otherwise all copies are replaced by one tag at the position of the
     * first.
     */
    public void setDateDisplayName(String value) {
      int nextPos = getSdl().getChildren().size();
      for (int i = nextPos - 1; i >= 0; --i) {
        if (getSdl().getChildren().get(i).getName().equals("date-display-name")) {
          getSdl().getChildren().remove(i);
          nextPos = i;
        }
      }
      if (value != null) {
        SDLValue sdlValue = SDLValue.of(value);
        SDLGen sdlGen = new SDLGen(sdlValue.getOrigin(), "date-display-name");
        sdlGen.addValue(sdlValue);
        getSdl().getChildren().add(nextPos, sdlGen.get());
      }
    }

    protected StampArea(SDLTag node) {
      super(node);
    }
  }

  /**
   * A named book whose children are "stamp" items and nested "stamp-book" includes.
   */
  public static class StampBook extends TagBase  {

    public final static String TAG_NAME = "stamp-book";
    public StampBook(String name) {
      this(Origin.empty(), name);
    }
    public StampBook(Origin origin, String name) {
      super(origin);

      SDLGen sdlGen = new SDLGen(getSdl());
      sdlGen.setName(TAG_NAME);
      sdlGen.addValue(SDLValue.of(name));
    }

    public static StampBook attach(SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new StampBook(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
    }

    /**
     * Wraps a new SDLTag built from this one instead of sharing the same node.
     */
    @Override
    public StampBook clone() {
      return StampBook.attach(new SDLTag(getSdl()));
    }

    /**
     * Exact, case-sensitive comparison. A null name throws.
     */
    public static boolean matchTagName(String tagName) {

      if (tagName.equals(TAG_NAME)) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // Despite its name, this flag is true when no error was logged. Only errors clear it;
      // warnings never change the result.
      boolean issues = true;

      if (getSdl().getValues().size() > 0) {
        SDLValue val = getSdl().getValues().get(0);
        if (val.getType() != SDLValueType.SDL_STRING) {
          issues = false;
          logger.error(val.getOrigin(), "Invalid type for 'name' value, expected string but got " + val.getType());
        }
      }
      else {
        issues = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 1) {
          issues = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        // Attributes only draw warnings, so they never affect the returned result.
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      for (SDLTag t : getSdl().getChildren()) {
        if (StampBookItem.matchTagName(t.getName())) {
          StampBookItem e = StampBookItem.attach(t);
          // The child's check runs before the && so that every child is validated and logged even
          // after an earlier failure. Swapping the operands would skip the rest through
          // short-circuiting.
          issues = e.tryValidate(logger) && issues;
        }
      }
      for (SDLTag t : getSdl().getChildren()) {
        if (StampBookInclude.matchTagName(t.getName())) {
          StampBookInclude e = StampBookInclude.attach(t);
          issues = e.tryValidate(logger) && issues;
        }
      }
      // "stamp" and "stamp-book" are the only children accepted here. Anything else draws a
      // warning, not an error.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag te : getSdl().getChildren()) {
          String teName = te.getName();
          if (teName.equals("stamp")) continue;
          if (teName.equals("stamp-book")) continue;
          logger.warning(te.getOrigin(), "Unexpected tag '" + te.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return issues;
    }


    public String getName(ParameterContext ctx) {
      // Expects at least one value. An empty value list throws from get(0), so run tryValidate
      // first on parsed input.
      return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }

    public String getName() {
      return getName(null);
    }

    public void setName(String name) {
      // Replaces the first value in place, so the tag must already have one.
      getSdl().getValues().set(0, SDLValue.of(name));
    }


    // =============== stamps ===============
    public List<StampBookItem> getStamps() {
      List<StampBookItem> ret = new ArrayList<StampBookItem>();
      for (SDLTag te : getSdl().getChildren()) {
        if (StampBookItem.matchTagName(te.getName())) {
          ret.add(StampBookItem.attach(te));
        }
      }
      return ret;
    }

    public void setStamps(List<StampBookItem> list) {
      // Removes every stamp and writes the list back as one run starting where the first old stamp
      // stood. An empty list just removes them all.
      int nextPos = getSdl().getChildren().size();
      for (int i = nextPos - 1; i >= 0; --i) {
        if (StampBookItem.matchTagName(getSdl().getChildren().get(i).getName())) {
          getSdl().getChildren().remove(i);
          nextPos = i;
        }
      }
      for (StampBookItem n : list) {
        getSdl().getChildren().add(nextPos++, n.getSdl());
      }
    }

    /**
     * n counts only stamp children, not positions in the full child list. Other child tags are
     * skipped.
     */
    public void stampsRemove(int n) {
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (StampBookItem.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (n == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          n--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Replaces the n-th stamp in place, keeping its position among the other children.
     */
    public void stampsSet(int n, StampBookItem val) {
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (StampBookItem.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (n == 0) {
            getSdl().getChildren().set(i, val.getSdl());
            return;
          }
          n--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Same index rules as externalCentralPagesInsert. n equal to the stamp count inserts after the
     * last stamp.
     */
    public void stampsInsert(int n, StampBookItem val) {
      int pos = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (StampBookItem.matchTagName(getSdl().getChildren().get(i).getName())) {
          pos = i;
          if (n == 0) {
            getSdl().getChildren().add(pos, val.getSdl());
            return;
          }
          n--;
        }
      }
      if (n == 0) {
        getSdl().getChildren().add(pos + 1, val.getSdl());
        return;
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Keeps stamps grouped: the new one goes after the last existing stamp rather than after other
     * trailing children.
     */
    public void stampsAppend(StampBookItem val) {
      int pos = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        int idx = getSdl().getChildren().size() - 1 - i;
        if (StampBookItem.matchTagName(getSdl().getChildren().get(idx).getName())) {
          pos = idx;
          break;
        }
      }
      getSdl().getChildren().add(pos + 1, val.getSdl());
    }

    public void stampsAppend(String name) {
      stampsAppend(new StampBookItem(name));
    }

    // =============== stampBookIncludes ===============
    public List<StampBookInclude> getStampBooks() {
      List<StampBookInclude> ret = new ArrayList<StampBookInclude>();
      for (SDLTag te : getSdl().getChildren()) {
        if (StampBookInclude.matchTagName(te.getName())) {
          ret.add(StampBookInclude.attach(te));
        }
      }
      return ret;
    }

    public void setStampBooks(List<StampBookInclude> list) {
      int nextPos = getSdl().getChildren().size();
      for (int i = nextPos - 1; i >= 0; --i) {
        if (StampBookInclude.matchTagName(getSdl().getChildren().get(i).getName())) {
          getSdl().getChildren().remove(i);
          nextPos = i;
        }
      }
      for (StampBookInclude n : list) {
        getSdl().getChildren().add(nextPos++, n.getSdl());
      }
    }

    public void stampBooksRemove(int n) {
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (StampBookInclude.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (n == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          n--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void stampBooksSet(int n, StampBookInclude val) {
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (StampBookInclude.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (n == 0) {
            getSdl().getChildren().set(i, val.getSdl());
            return;
          }
          n--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void stampBooksInsert(int n, StampBookInclude val) {
      int pos = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        if (StampBookInclude.matchTagName(getSdl().getChildren().get(i).getName())) {
          pos = i;
          if (n == 0) {
            getSdl().getChildren().add(pos, val.getSdl());
            return;
          }
          n--;
        }
      }
      if (n == 0) {
        getSdl().getChildren().add(pos + 1, val.getSdl());
        return;
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void stampBooksAppend(StampBookInclude val) {
      int pos = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i) {
        int idx = getSdl().getChildren().size() - 1 - i;
        if (StampBookInclude.matchTagName(getSdl().getChildren().get(idx).getName())) {
          pos = idx;
          break;
        }
      }
      getSdl().getChildren().add(pos + 1, val.getSdl());
    }

    public void stampBooksAppend(String name) {
      stampBooksAppend(new StampBookInclude(name));
    }

    protected StampBook(SDLTag node) {
      super(node);
    }
  }

  public static class StampBookInclude extends TagBase  {
    /**
     * StampBook uses the same tag name, so a nested "stamp-book" child of a StampBook is read as a
     * StampBookInclude. Either class's attach() accepts the other's tag.
     */
    public final static String TAG_NAME = "stamp-book";

    public StampBookInclude(String name) {
      this(Origin.empty(), name);
    }
    public StampBookInclude(Origin origin, String name) {
      super(origin);

      SDLGen sdlGen = new SDLGen(getSdl());
      sdlGen.setName(TAG_NAME);
      sdlGen.addValue(SDLValue.of(name));
    }

    public static StampBookInclude attach(SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new StampBookInclude(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public StampBookInclude clone() {
      return StampBookInclude.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {

      if (tagName.equals(TAG_NAME)) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean issues = true;

      if (getSdl().getValues().size() > 0) {
        SDLValue val = getSdl().getValues().get(0);
        if (val.getType() != SDLValueType.SDL_STRING) {
          issues = false;
          logger.error(val.getOrigin(), "Invalid type for 'name' value, expected string but got " + val.getType());
        }
      }
      else {
        issues = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 1) {
          issues = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      // An include takes no children, so every child draws a warning.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag te : getSdl().getChildren()) {
          logger.warning(te.getOrigin(), "Unexpected tag '" + te.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return issues;
    }


    public String getName(ParameterContext ctx) {
      return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }

    public String getName() {
      return getName(null);
    }

    public void setName(String name) {
      getSdl().getValues().set(0, SDLValue.of(name));
    }


    protected StampBookInclude(SDLTag node) {
      super(node);
    }
  }


  /**
   * A single "stamp" entry naming one stamp. It takes exactly one string value and no children.
   */
  public static class StampBookItem extends TagBase  {
    public final static String TAG_NAME = "stamp";

    public StampBookItem(String name) {
      this(Origin.empty(), name);
    }
    public StampBookItem(Origin origin, String name) {
      super(origin);

      SDLGen sdlGen = new SDLGen(getSdl());
      sdlGen.setName(TAG_NAME);
      sdlGen.addValue(SDLValue.of(name));
    }

    public static StampBookItem attach(SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new StampBookItem(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public StampBookItem clone() {
      return StampBookItem.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {

      if (tagName.equals(TAG_NAME)) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean issues = true;

      if (getSdl().getValues().size() > 0) {
        SDLValue val = getSdl().getValues().get(0);
        if (val.getType() != SDLValueType.SDL_STRING) {
          issues = false;
          logger.error(val.getOrigin(), "Invalid type for 'name' value, expected string but got " + val.getType());
        }
      }
      else {
        issues = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 1) {
          issues = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag te : getSdl().getChildren()) {
          logger.warning(te.getOrigin(), "Unexpected tag '" + te.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return issues;
    }


    public String getName(ParameterContext ctx) {
      return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }

    public String getName() {
      return getName(null);
    }

    public void setName(String name) {
      getSdl().getValues().set(0, SDLValue.of(name));
    }


    protected StampBookItem(SDLTag node) {
      super(node);
    }
  }
  /**
   * A "label" tag with one string name and an optional "column-title" child.
   */
  public static class StampDataItemLabel extends TagBase  {
    public final static String TAG_NAME = "label";

    public StampDataItemLabel(String name) {
      this(Origin.empty(), name);
    }
    public StampDataItemLabel(Origin origin, String name) {
      super(origin);

      SDLGen sdlGen = new SDLGen(getSdl());
      sdlGen.setName(TAG_NAME);
      sdlGen.addValue(SDLValue.of(name));
    }

    public static StampDataItemLabel attach(SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new StampDataItemLabel(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public StampDataItemLabel clone() {
      return StampDataItemLabel.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {

      if (tagName.equals(TAG_NAME)) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean issues = true;

      if (getSdl().getValues().size() > 0) {
        SDLValue val = getSdl().getValues().get(0);
        if (val.getType() != SDLValueType.SDL_STRING) {
          issues = false;
          logger.error(val.getOrigin(), "Invalid type for 'name' value, expected string but got " + val.getType());
        }
      }
      else {
        issues = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 1) {
          issues = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      // Every "column-title" child has its values checked, including duplicates. Only the repeat
      // itself is downgraded to a warning.
      boolean found_columnTitle = false;
      for (SDLTag te : getSdl().getChildren()) {
        if (te.getName().equals("column-title")) {
          if (te.getValues().size() == 0) {
            issues = false;
            logger.error(te.getOrigin(), "Not enough values for '" + te.getName() + "' tag");
          }
          if (te.getValues().size() > 1) {
            issues = false;
            logger.error(te.getOrigin(), "Too many values for '" + te.getName() + "' tag");
          }
          if (te.getValues().size() > 0) {
            SDLValue val = te.getValues().get(0);
            if (val.getType() != SDLValueType.SDL_STRING) {
              issues = false;
              logger.error(val.getOrigin(), "Invalid type for '" + te.getName() + "' tag, expected string but got " + val.getType());
            }
          }
          // A duplicate does not clear the result. getColumnTitle reads the first one only.
          if (found_columnTitle) {
            logger.warning(te.getOrigin(), "Duplicate 'column-title' tag");
            continue;
          }
          found_columnTitle = true;
        }
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag te : getSdl().getChildren()) {
          if (te.getName().equals("column-title")) continue;
          logger.warning(te.getOrigin(), "Unexpected tag '" + te.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return issues;
    }


    public String getName(ParameterContext ctx) {
      return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }

    public String getName() {
      return getName(null);
    }

    public void setName(String name) {
      getSdl().getValues().set(0, SDLValue.of(name));
    }


    // =============== columnTitle ===============
    public String getColumnTitle(ParameterContext ctx) {
      for (SDLTag te : getSdl().getChildren()) {
        if (te.getName().equals("column-title")) {
          // Returns the first title, or null when there is none. A title without values throws
          // here, though tryValidate reports it as an error.
          return ctx != null ? ctx.apply(te.getValues().get(0).getOrigin(), te.getValues().get(0).getStringValue()) : te.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    public String getColumnTitle() {
      return getColumnTitle(null);
    }

    /**
     * Null removes the title. Otherwise any duplicates collapse into one tag at the first one's
     * position.
     */
    public void setColumnTitle(String value) {
      int nextPos = getSdl().getChildren().size();
      for (int i = nextPos - 1; i >= 0; --i) {
        if (getSdl().getChildren().get(i).getName().equals("column-title")) {
          getSdl().getChildren().remove(i);
          nextPos = i;
        }
      }
      if (value != null) {
        SDLValue sdlValue = SDLValue.of(value);
        SDLGen sdlGen = new SDLGen(sdlValue.getOrigin(), "column-title");
        sdlGen.addValue(sdlValue);
        getSdl().getChildren().add(nextPos, sdlGen.get());
      }
    }

    protected StampDataItemLabel(SDLTag node) {
      super(node);
    }
  }
}
