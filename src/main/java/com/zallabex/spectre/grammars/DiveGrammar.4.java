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

public class DiveGrammar {

  /**
   * Base type for configuration operations.
   * <p>
   * The only configuration operation is the calendar tag.
   */
  public abstract static class ConfigOperation extends TagBase {
    protected ConfigOperation(Origin origin) {
      super(origin);
    }

    /**
     * Attach the matching ConfigOperation to an existent SDL tag.
     * <p>
     * @param tag SDL tag, must be "calendar"
     * @return the new ConfigOperation object
     */
    public static ConfigOperation attach(SDLTag tag) {
      if (CalendarConfig.matchTagName(tag.getName())) {
        return CalendarConfig.attach(tag);
      }

      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'calendar'");
    }

    @Override
    public ConfigOperation clone() {
      return ConfigOperation.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("calendar"))
        return true;

      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      return true;
    }

    protected ConfigOperation(SDLTag tag) {
      super(tag);
    }
  }


  /**
   * Base type for tags that produce calculated columns.
   */
  public abstract static class CalcSource extends ColumnOperation {
    protected CalcSource(Origin origin) {
      super(origin);
    }

    /**
     * Attach the matching CalcSource to an existent SDL tag.
     * <p>
     * @param tag SDL tag, one of the calc source tags
     * @return the new CalcSource object
     */
    public static CalcSource attach(SDLTag tag) {
      if (Calc.matchTagName(tag.getName()))
        return Calc.attach(tag);
      if (ForLoop.matchTagName(tag.getName()))
        return ForLoop.attach(tag);
      if (ImportCalcs.matchTagName(tag.getName()))
        return ImportCalcs.attach(tag);
      if (TimeSeries.matchTagName(tag.getName()))
        return TimeSeries.attach(tag);

      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName()
          + "', expected one of: 'calc', 'for-calcs', 'for-file', 'for-pair', 'for', 'import-calcs', 'time-series'");
    }

    @Override
    public CalcSource clone() {
      return CalcSource.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("calc"))
        return true;
      if (name.equals("for-calcs"))
        return true;
      if (name.equals("for-file"))
        return true;
      if (name.equals("for-parameters-from-file"))
        return true;
      if (name.equals("for-pair"))
        return true;
      if (name.equals("for"))
        return true;
      if (name.equals("import-calcs"))
        return true;
      if (name.equals("time-series"))
        return true;

      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      return super.tryValidate(logger);
    }

    protected CalcSource(SDLTag tag) {
      super(tag);
    }
  }


  /**
   * A calendar tag.
   * <p>
   * This is a single calendar defintion, including the
   * file, type, optional input specification,
   * and calendar tags.
   */
  public static class CalendarConfig extends ConfigOperation {
    public static final String TAG_NAME = "calendar";

    /**
     * Create a new, very simple Calendar.
     * <p>
     * @param name the calendar name
     */
    public CalendarConfig(String name) {
      this(Origin.empty(), name);
    }

    /**
     * Constructor for a new Calendar.
     * <p>
     * You will get a very basic calendar to get you started.
     * @param name the calendar name
     */
    public CalendarConfig(Origin origin, String name) {
      super(origin);

      SDLGen gen = new SDLGen(getSdl());
      gen.setName(CalendarConfig.TAG_NAME);
      gen.addValue(SDLValue.of(name));
    }

    /**
     * Attach a new Calendar to an existent SDL tag.
     * <p>
     * @param tag SDL tag, must be "calendar"
     * @return the new Calendar object
     */
    public static CalendarConfig attach(SDLTag tag) {
      if (tag.getName().equals(CalendarConfig.TAG_NAME)) {
        return new CalendarConfig(tag);
      }

      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + CalendarConfig.TAG_NAME + "'");
    }

    @Override
    public CalendarConfig clone() {
      return (CalendarConfig) CalendarConfig.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals(CalendarConfig.TAG_NAME))
        return true;

      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // Checks keep going after a failure so every problem is logged in one pass. Duplicate
      // children and unknown attributes or tags are only warnings and do not affect the result.
      boolean isValid = super.tryValidate(logger);

      if (getSdl().getValues().size() > 0) {
        SDLValue value = getSdl().getValues().get(0);
        if (value.getType() != SDLValueType.SDL_STRING) {
          isValid = false;
          logger.error(value.getOrigin(), "Invalid type for 'calendar-name' value, expected string but got " + value.getType());
        }
      } else {
        isValid = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }

      if (getSdl().getName().equals(CalendarConfig.TAG_NAME)) {
        if (getSdl().getValues().size() > 1) {
          isValid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      SDLValue type = getSdl().getAttributeValue("type");
      if (type != null && type.getType() != SDLValueType.SDL_STRING) {
        isValid = false;
        logger.error(type.getOrigin(), "Invalid type for 'type' attribute, expected string but got " + type.getType());
      }

      SDLValue file = getSdl().getAttributeValue("file");
      if (file != null && file.getType() != SDLValueType.SDL_STRING) {
        isValid = false;
        logger.error(file.getOrigin(), "Invalid type for 'file' attribute, expected string but got " + file.getType());
      }

      // Attributes other than type and file produce a warning, not an error.
      if (getSdl().getName().equals(CalendarConfig.TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          if (!(attr.getName().equals("type") || attr.getName().equals("file"))) {
            logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }

      // Every input child is validated, but only the first one counts: getInput and the other
      // getters return the first match.
      boolean found = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (DataInput.matchTagName(tag.getName())) {
          // The child validator is called before the && so it always runs and logs its messages,
          // even after an earlier failure. Putting isValid first would short-circuit and hide
          // those errors.
          isValid = DataInput.attach(tag).tryValidate(logger) && isValid;
          if (found) {
            logger.warning(tag.getOrigin(), "Duplicate 'input' tag");
          } else {
            found = true;
          }
        }
      }

      for (SDLTag tag : getSdl().getChildren()) {
        if (CalendarPeriod.matchTagName(tag.getName()))
          isValid = CalendarPeriod.attach(tag).tryValidate(logger) && isValid;
      }

      found = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("date-format")) {
          if (tag.getValues().size() == 0) {
            isValid = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }

          if (tag.getValues().size() > 1) {
            isValid = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }

          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING) {
              isValid = false;
              logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
            }
          }

          if (found) {
            logger.warning(tag.getOrigin(), "Duplicate 'date-format' tag");
          } else {
            found = true;
          }
        }
      }

      found = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("first-day-of-week")) {
          if (tag.getValues().size() == 0) {
            isValid = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }

          if (tag.getValues().size() > 1) {
            isValid = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }

          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING) {
              isValid = false;
              logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
            }
          }

          if (found) {
            logger.warning(tag.getOrigin(), "Duplicate 'first-day-of-week' tag");
          } else {
            found = true;
          }
        }
      }

      found = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (CalendarFiscalStart.matchTagName(tag.getName())) {
          isValid = CalendarFiscalStart.attach(tag).tryValidate(logger) && isValid;

          if (found) {
            logger.warning(tag.getOrigin(), "Duplicate 'year-starts-on-or-after' tag");
          } else {
            found = true;
          }
        }
      }

      found = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("fiscal-year-before")) {
          if (tag.getValues().size() == 0) {
            isValid = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }

          if (tag.getValues().size() > 1) {
            isValid = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }

          if (tag.getValues().size() > 0) {
            SDLValue value = tag.getValues().get(0);
            if (value.getType() != SDLValueType.SDL_BOOLEAN) {
              isValid = false;
              logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
            }
          }

          if (found) {
            logger.warning(tag.getOrigin(), "Duplicate 'fiscal-year-before' tag");
          } else {
            found = true;
          }
        }
      }

      // Unknown child tags only produce a warning; the list below is every child name a calendar
      // accepts.
      if (getSdl().getName().equals(CalendarConfig.TAG_NAME)) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();

          // child tags accepted inside a calendar
          if (name.equals("cbase-input") ||
              name.equals("input") ||
              name.equals("consolidate") ||
              name.equals("datagen-input") ||
              name.equals("dive-input") ||
              name.equals("excel-input") ||
              name.equals("flow-input") ||
              name.equals("json-input") ||
              name.equals("metadata") ||
              name.equals("odbc-input") ||
              name.equals("pgsql-input") ||
              name.equals("plugin-input") ||
              name.equals("text-input") ||
              name.equals("list-input") ||
              name.equals("tunnel-input") ||
              name.equals("period") ||
              name.equals("date-format") ||
              name.equals("first-day-of-week") ||
              name.equals("year-starts-on-or-after") ||
              name.equals("fiscal-year-before")) {
            continue;
          }

          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return isValid;
    }


    /**
     * Assumes the tag has at least one value, as tryValidate requires; a calendar with no values
     * throws here. Without a ParameterContext the stored string comes back unchanged.
     */
    public String getCalendarName(ParameterContext pc) {
      return pc != null ?
        pc.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) :
        getSdl().getValues().get(0).getStringValue();
    }

    public String getRawCalendarName() {
      return getCalendarName(null);
    }

    /**
     * Replaces the existing first value, so the tag must already have one. The public constructors
     * always add one.
     */
    public void setCalendarName(String cn) {
      getSdl().getValues().set(0, SDLValue.of(cn));
    }


    /**
     * Returns null when the type attribute is absent; it is never defaulted.
     */
    public String getCalendarType(ParameterContext pc) {
      SDLValue value = getSdl().getAttributeValue("type");
      if (value == null)
        return null;

      return pc != null ?
        pc.apply(value.getOrigin(), value.getStringValue()) :
        value.getStringValue();
    }

    public String getRawCalendarType() {
      return getCalendarType(null);
    }

    /**
     * Null removes the attribute instead of storing a null value.
     */
    public void setCalendarType(String type) {
      if (type == null) {
        getSdl().removeAttribute("type");
      } else {
        getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(type)));
      }
    }


    public String getCalendarFile(ParameterContext pc) {
      SDLValue value = getSdl().getAttributeValue("file");
      if (value == null)
        return null;

      return pc != null ?
        pc.apply(value.getOrigin(), value.getStringValue()) :
        value.getStringValue();
    }

    public String getRawCalendarFile() {
      return getCalendarFile(null);
    }

    /**
     * Null removes the attribute instead of storing a null value.
     */
    public void setCalendarFile(String file) {
      if (file == null) {
        getSdl().removeAttribute("file");
      } else {
        getSdl().setAttribute(new SDLAttribute("file", SDLValue.of(file)));
      }
    }


    public DataInput getInput() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (DataInput.matchTagName(tag.getName()))
          return DataInput.attach(tag);
      }

      return null;
    }

    /**
     * Removes every input child, scanning backwards so earlier indices stay valid during removal,
     * and leaves loc at the position of the earliest one removed. The new input goes into that
     * slot, or at the end when none existed. For example, [period, input, date-format, input]
     * becomes [period, new, date-format]. Passing null only removes.
     */
    public void setInput(DataInput input) {
      int loc = getSdl().getChildren().size();
      if (loc > 0) {
        for (int i = loc - 1; i >= 0; i--) {
          if (DataInput.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            loc = i;
          }
        }
      }

      if (input != null)
        getSdl().getChildren().add(loc, input.getSdl());
    }


    public List<CalendarPeriod> getPeriods() {
      List<CalendarPeriod> periods = new ArrayList<CalendarPeriod>();

      for (SDLTag tag : getSdl().getChildren()) {
        if (CalendarPeriod.matchTagName(tag.getName()))
          periods.add(CalendarPeriod.attach(tag));
      }

      return periods;
    }

    /**
     * Replaces all period children as one block at the position of the first old period, keeping
     * the list's order. If there were no periods, the block is appended after the other children.
     */
    public void setPeriods(List<CalendarPeriod> periods) {
      int loc = getSdl().getChildren().size();
      if (loc > 0) {
        for (int i = loc - 1; i >= 0; i--) {
          if (CalendarPeriod.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            loc = i;
          }
        }
      }

      for (CalendarPeriod period : periods) {
        getSdl().getChildren().add(loc++, period.getSdl());
      }
    }

    /**
     * idx is the position among period children only. A negative idx never reaches 0 and ends in
     * the out-of-bounds error, as does one at or past the period count.
     */
    public void periodsRemove(int idx) {
      for (int loc = 0; loc < getSdl().getChildren().size(); loc ++) {
        if (CalendarPeriod.matchTagName(getSdl().getChildren().get(loc).getName())) {
          if (idx == 0) {
            getSdl().getChildren().remove(loc);
            return;
          }

          idx --;
        }
      }

      throw new SpectreInternalError("index out of bounds");
    }

    public void periodsSet(int idx, CalendarPeriod period) {
      for (int loc = 0; loc < getSdl().getChildren().size(); loc ++) {
        if (CalendarPeriod.matchTagName(getSdl().getChildren().get(loc).getName())) {
          if (idx == 0) {
            getSdl().getChildren().set(loc, period.getSdl());
            return;
          }

          idx --;
        }
      }

      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * idx counts period children only, not all children. An idx below the period count inserts
     * before that period, and an idx equal to the count inserts right after the last period. For
     * example, in [input, A, B, date-format], idx 2 lands at position 3, between B and
     * date-format. With no periods, loc stays size - 1, so idx 0 appends at the end. Any other idx
     * throws.
     */
    public void periodsInsert(int idx, CalendarPeriod period) {
      int loc = getSdl().getChildren().size() - 1;

      for (int l = 0; l < getSdl().getChildren().size(); l ++) {
        if (CalendarPeriod.matchTagName(getSdl().getChildren().get(l).getName())) {
          if (idx == 0) {
            getSdl().getChildren().add(l, period.getSdl());
            return;
          }

          loc = l;
          idx --;
        }
      }

      if (idx != 0)
        throw new SpectreInternalError("index out of bounds");

      getSdl().getChildren().add(loc + 1, period.getSdl());
    }

    /**
     * Scans from the end for the last period and inserts just after it, so a new period stays
     * grouped with the existing ones. With no periods, loc stays size - 1 and the period is
     * appended at the end.
     */
    public void periodsAppend(CalendarPeriod period) {
      int loc = getSdl().getChildren().size() - 1;

      for (int i = 0; i < getSdl().getChildren().size(); i ++) {
        if (CalendarPeriod.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
          loc = getSdl().getChildren().size() - 1 - i;
          break;
        }
      }

      getSdl().getChildren().add(loc + 1, period.getSdl());
    }

    public void periodsAppend(String start, String end) {
      periodsAppend(new CalendarPeriod(start, end));
    }


    /**
     * Returns the first date-format child's value, or null when there is none. A present tag must
     * hold at least one value, as tryValidate checks.
     */
    public String getDateFormat(ParameterContext pc) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("date-format")) {
          return pc != null ?
            pc.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) :
            tag.getValues().get(0).getStringValue();
        }
      }

      return null;
    }

    public String getRawDateFormat() {
      return getDateFormat(null);
    }

    /**
     * Same replace-in-place rule as setInput: every existing date-format tag is removed and the
     * new one takes the earliest removed slot, or goes at the end. Null only removes.
     */
    public void setDateFormat(String format) {
      int loc = getSdl().getChildren().size();
      if (loc > 0) {
        for (int i = loc - 1; i >= 0; i --) {
          if (getSdl().getChildren().get(i).getName().equals("date-format")) {
            getSdl().getChildren().remove(i);
            loc = i;
          }
        }
      }

      if (format != null) {
        SDLValue value = SDLValue.of(format);

        // The new tag takes the origin of the value it wraps.
        SDLGen gen = new SDLGen(value.getOrigin(), "date-format");
        gen.addValue(value);

        getSdl().getChildren().add(loc, gen.get());
      }
    }


    public String getFirstDayOfWeek(ParameterContext pc) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("first-day-of-week")) {
          return pc != null ?
            pc.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) :
            tag.getValues().get(0).getStringValue();
        }
      }

      return null;
    }

    public String getRawFirstDayOfWeek() {
      return getFirstDayOfWeek(null);
    }

    /**
     * Same replace-in-place rule as setDateFormat, for first-day-of-week.
     */
    public void setFirstDayOfWeek(String first) {
      int loc = getSdl().getChildren().size();
      if (loc > 0) {
        for (int i = loc - 1; i >= 0; i --) {
          if (getSdl().getChildren().get(i).getName().equals("first-day-of-week")) {
            getSdl().getChildren().remove(i);
            loc = i;
          }
        }
      }

      if (first != null) {
        SDLValue value = SDLValue.of(first);

        SDLGen gen = new SDLGen(value.getOrigin(), "first-day-of-week");
        gen.addValue(value);

        getSdl().getChildren().add(loc, gen.get());
      }
    }


    public CalendarFiscalStart getYearStartsOnOrAfter() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (CalendarFiscalStart.matchTagName(tag.getName()))
          return CalendarFiscalStart.attach(tag);
      }

      return null;
    }

    /**
     * Null only removes; otherwise the given tag takes the slot of the earliest fiscal-start child
     * removed, or goes at the end.
     */
    public void setYearStartsOnOrAfter(CalendarFiscalStart start) {
      int loc = getSdl().getChildren().size();
      if (loc > 0) {
        for (int i = loc - 1; i >= 0; i --) {
          if (CalendarFiscalStart.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            loc = i;
          }
        }
      }

      if (start != null) {
        getSdl().getChildren().add(loc, start.getSdl());
      }
    }


    /**
     * Returns null when the tag is absent, so callers can tell "not set" apart from false.
     */
    public Boolean getFiscalYearBefore() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("fiscal-year-before"))
          return tag.getValues().get(0).getBooleanValue();
      }

      return null;
    }

    /**
     * Null removes the tag; otherwise the boxed value is unboxed into a boolean SDL value placed
     * in the earliest removed slot.
     */
    public void setFiscalYearBefore(Boolean fyb) {
      int loc = getSdl().getChildren().size();
      if (loc > 0) {
        for (int i = loc - 1; i >= 0; i --) {
          if (getSdl().getChildren().get(i).getName().equals("fiscal-year-before")) {
            getSdl().getChildren().remove(i);
            loc = i;
          }
        }
      }

      if (fyb != null) {
        SDLValue value = SDLValue.of(fyb.booleanValue());

        SDLGen gen = new SDLGen(value.getOrigin(), "fiscal-year-before");
        gen.addValue(value);

        getSdl().getChildren().add(loc, gen.get());
      }
    }


    /**
     * Constructor for the calendar tag.
     * <p>
     * Use the attach() method to get an instance of this.
     * @param tag the calendar tag
     */
    protected CalendarConfig(SDLTag tag) {
      super(tag);
    }
  }

}
