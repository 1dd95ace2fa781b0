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
 * Each nested class wraps one SDLTag and reads and writes it in place, so the wrapper and the tag
 * always agree.
 */
public class DiveGrammar {
    public static class CalendarFile extends TagBase {
        public final static String TAG_NAME = "calendar";
        public CalendarFile(String type) {
            this(Origin.empty(), type);
        }
        public CalendarFile(Origin origin, String type) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addAttribute("type", SDLValue.of(type));
        }
        /**
         * Wraps an existing tag without copying it, so changes through the wrapper change sdl.
         * Throws SDLError when the name is not "calendar".
         */
        public static CalendarFile attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) return new CalendarFile(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
        }
        /**
         * Copies the tag, then goes through attach, so the copy passes the same name check.
         */
        @Override
        public CalendarFile clone() {
            return CalendarFile.attach(new SDLTag(this.getSdl()));
        }
        /**
         * A switch on a String throws NullPointerException for a null name.
         */
        public static boolean matchTagName(String name) {
            switch (name) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }
        /**
         * Checks values, the 'type' attribute and children, logging every problem instead of
         * stopping at the first. Returns false only on errors. Warnings never change the result.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            if (this.getSdl().getName().equals(TAG_NAME)) {
                if (this.getSdl().getValues().size() > 0) {
                    ok = false;
                    logger.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            SDLValue attr_type = this.getSdl().getAttributeValue("type");
            if (attr_type != null) {
                if (attr_type.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(attr_type.getOrigin(), "Invalid type for 'type' attribute, expected string but got "+attr_type.getType());
                }
            } else {
                ok = false;
                logger.error(this.getOrigin(), "Missing 'type' attribute for '"+this.getSdl().getName()+"'");
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    if (attribute.getName().equals("type")) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            // A repeated input is only warned about and does not set ok to false. The getters read
            // only the first one.
            boolean seen_input = false;
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (DataInput.matchTagName(tag.getName())) {
                    // Validation runs before "&& ok" so every child is checked and logged even
                    // after an earlier failure.
                    ok = DataInput.attach(tag).tryValidate(logger) && ok;
                    if (seen_input) {
                        logger.warning(tag.getOrigin(), "Duplicate 'input' tag");
                    } else {
                        seen_input = true;
                    }
                }
            }
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (CalendarPeriod.matchTagName(tag.getName())) {
                    ok = CalendarPeriod.attach(tag).tryValidate(logger) && ok;
                }
            }
            // Duplicates are warned about but not failed. Each copy is still checked for value
            // count and type.
            boolean seen_date_format = false;
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (tag.getName().equals("date-format")) {
                    if (tag.getValues().size() == 0) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Not enough values for '"+tag.getName()+"' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Too many values for '"+tag.getName()+"' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            ok = false;
                            logger.error(value.getOrigin(), "Invalid type for '"+tag.getName()+"' tag, expected string but got "+value.getType());
                        }
                    }
                    if (seen_date_format) {
                        logger.warning(tag.getOrigin(), "Duplicate 'date-format' tag");
                    } else {
                        seen_date_format = true;
                    }
                }
            }
            boolean seen_first_day_of_week = false;
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (tag.getName().equals("first-day-of-week")) {
                    if (tag.getValues().size() == 0) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Not enough values for '"+tag.getName()+"' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Too many values for '"+tag.getName()+"' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            ok = false;
                            logger.error(value.getOrigin(), "Invalid type for '"+tag.getName()+"' tag, expected string but got "+value.getType());
                        }
                    }
                    if (seen_first_day_of_week) {
                        logger.warning(tag.getOrigin(), "Duplicate 'first-day-of-week' tag");
                    } else {
                        seen_first_day_of_week = true;
                    }
                }
            }
            // This list is the full set of child names this tag accepts. Others only draw a
            // warning, so they never fail validation.
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    switch (tag.getName()) {
                        case "cbase-input":
                        case "input":
                        case "consolidate":
                        case "datagen-input":
                        case "dive-input":
                        case "excel-input":
                        case "flow-input":
                        case "json-input":
                        case "metadata":
                        case "odbc-input":
                        case "pgsql-input":
                        case "plugin-input":
                        case "text-input":
                        case "list-input":
                        case "tunnel-input":
                        case "period":
                        case "date-format":
                        case "first-day-of-week":
                            break;
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                    }
                }
            }
            return ok;
        }
        /**
         * Needs the 'type' attribute; without it attr_type is null and this throws. A null ctx
         * returns the stored string unchanged. Otherwise the string goes through ctx.apply with
         * the attribute's origin.
         */
        public String getCalendarType(ParameterContext ctx) {
            SDLValue attr_type = this.getSdl().getAttributeValue("type");
            return ((ctx != null) ? ctx.apply(attr_type.getOrigin(), attr_type.getStringValue()) : attr_type.getStringValue());
        }
        public String getRawCalendarType() {
            return getCalendarType(null);
        }
        public void setCalendarType(String type) {
            this.getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(type)));
        }
        public DataInput getInput() {
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (DataInput.matchTagName(tag.getName())) {
                    return DataInput.attach(tag);
                }
            }
            return null;
        }
        /**
         * Replaces every input child with at most one. Removing from the end leaves insert_pos at
         * the lowest index that held an input, so the new input takes the place of the first old
         * one; with no old input it goes at the end.
         */
        public void setInput(DataInput tag) {
            int insert_pos = this.getSdl().getChildren().size();
            if (insert_pos > 0) {
                for (int i = this.getSdl().getChildren().size()-1; i >= 0; --i) {
                    if (DataInput.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        insert_pos = i;
                    }
                }
            }
            // A null tag leaves the calendar with no input.
            if (tag != null) this.getSdl().getChildren().add(insert_pos, tag.getSdl());
        }
        public List<CalendarPeriod> getPeriods() {
            List<CalendarPeriod> nested = new ArrayList<CalendarPeriod>();
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (CalendarPeriod.matchTagName(tag.getName())) {
                    nested.add(CalendarPeriod.attach(tag));
                }
            }
            return nested;
        }
        /**
         * Removes every period child, then inserts the new list as one contiguous run where the
         * first old period stood. Example: children [input, period, date-format, period] lose
         * indexes 3 and 1, insert_pos ends at 1, and two new periods land at 1 and 2, before
         * date-format. With no old periods they go at the end.
         */
        public void setPeriods(List<CalendarPeriod> nested) {
            int insert_pos = this.getSdl().getChildren().size();
            if (insert_pos > 0) {
                for (int i = this.getSdl().getChildren().size()-1; i >= 0; --i) {
                    if (CalendarPeriod.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        insert_pos = i;
                    }
                }
            }
            // insert_pos is bumped after each add so the list keeps its order. An empty list just
            // removes all periods.
            for (CalendarPeriod tag : nested) {
                this.getSdl().getChildren().add(insert_pos++, tag.getSdl());
            }
        }
        /**
         * pos counts only period children. A pos equal to or above the period count, or below
         * zero, reaches the throw.
         */
        public void periodsRemove(int pos) {
            for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
                if (CalendarPeriod.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        this.getSdl().getChildren().remove(i);
                        return;
                    }
                    --pos;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        public void periodsSet(int pos, CalendarPeriod tag) {
            for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
                if (CalendarPeriod.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        this.getSdl().getChildren().set(i, tag.getSdl());
                        return;
                    }
                    --pos;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * pos counts only period children, not all children. Equal to the period count, it inserts
         * right after the last period. Example: [input, period, period] with pos 2 puts the new
         * one at index 3.
         */
        public void periodsInsert(int pos, CalendarPeriod tag) {
            int last = this.getSdl().getChildren().size()-1;
            for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
                if (CalendarPeriod.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        this.getSdl().getChildren().add(i, tag.getSdl());
                        return;
                    }
                    last = i;
                    --pos;
                }
            }
            // Any pos above the period count is left nonzero here. A negative pos never reaches 0
            // in the loop, so it ends here too.
            if (pos != 0) throw new SpectreInternalError("index out of bounds");
            // With no periods at all, last stays at size-1, so the new period goes at the end of
            // the children.
            this.getSdl().getChildren().add(last+1, tag.getSdl());
        }
        /**
         * Scans from the end to find the last period and inserts right after it, keeping periods
         * grouped. With no period, last stays at size-1 and the tag is appended.
         */
        public void periodsAppend(CalendarPeriod tag) {
            int last = this.getSdl().getChildren().size()-1;
            for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
                if (CalendarPeriod.matchTagName(this.getSdl().getChildren().get(this.getSdl().getChildren().size()-1-i).getName())) {
                    last = this.getSdl().getChildren().size()-1-i;
                    break;
                }
            }
            this.getSdl().getChildren().add(last+1, tag.getSdl());
        }
        public void periodsAppend(String periodType, String format) {
            periodsAppend(new CalendarPeriod(periodType, format));
        }
        /**
         * Reads only the first date-format child and returns null when there is none. It assumes
         * that tag has a value, which tryValidate requires.
         */
        public String getDateFormat(ParameterContext ctx) {
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (tag.getName().equals("date-format")) {
                    return ((ctx != null) ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue());
                }
            }
            return null;
        }
        public String getRawDateFormat() {
            return getDateFormat(null);
        }
        /**
         * Drops all date-format children and, unless format is null, adds one new tag where the
         * first old one stood, or at the end. Passing null removes the setting.
         */
        public void setDateFormat(String format) {
            int insert_pos = this.getSdl().getChildren().size();
            if (insert_pos > 0) {
                for (int i = this.getSdl().getChildren().size()-1; i >= 0; --i) {
                    if (this.getSdl().getChildren().get(i).getName().equals("date-format")) {
                        this.getSdl().getChildren().remove(i);
                        insert_pos = i;
                    }
                }
            }
            if (format != null) {
                SDLValue value = SDLValue.of(format);
                SDLGen tag = new SDLGen(value.getOrigin(), "date-format");
                tag.addValue(value);
                this.getSdl().getChildren().add(insert_pos, tag.get());
            }
        }
        /**
         * Same rule as getDateFormat: first first-day-of-week child only, null when absent.
         */
        public String getFirstDayOfWeek(ParameterContext ctx) {
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (tag.getName().equals("first-day-of-week")) {
                    return ((ctx != null) ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue());
                }
            }
            return null;
        }
        public String getRawFirstDayOfWeek() {
            return getFirstDayOfWeek(null);
        }
        /**
         * Same rule as setDateFormat: null removes every first-day-of-week child.
         */
        public void setFirstDayOfWeek(String day) {
            int insert_pos = this.getSdl().getChildren().size();
            if (insert_pos > 0) {
                for (int i = this.getSdl().getChildren().size()-1; i >= 0; --i) {
                    if (this.getSdl().getChildren().get(i).getName().equals("first-day-of-week")) {
                        this.getSdl().getChildren().remove(i);
                        insert_pos = i;
                    }
                }
            }
            if (day != null) {
                SDLValue value = SDLValue.of(day);
                SDLGen tag = new SDLGen(value.getOrigin(), "first-day-of-week");
                tag.addValue(value);
                this.getSdl().getChildren().add(insert_pos, tag.get());
            }
        }
        /**
         * Wraps sdl without a name check. attach is the checked entry point.
         */
        protected CalendarFile(SDLTag sdl) {
            super(sdl);
        }
    }
    /**
     * Fiscal year start, with month held as a string attribute and day as an integer attribute.
     */
    public static class CalendarFiscalStart extends TagBase {
        public final static String TAG_NAME = "year-starts-on-or-after";
        public CalendarFiscalStart(String month, long day) {
            this(Origin.empty(), month, day);
        }
        public CalendarFiscalStart(Origin origin, String month, long day) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addAttribute("month", SDLValue.of(month));
            gen.addAttribute("day", SDLValue.of(day));
        }
        public static CalendarFiscalStart attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) return new CalendarFiscalStart(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
        }
        @Override
        public CalendarFiscalStart clone() {
            return CalendarFiscalStart.attach(new SDLTag(this.getSdl()));
        }
        public static boolean matchTagName(String name) {
            switch (name) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }
        /**
         * Requires a string 'month' and an integer 'day'. Any child tag or extra attribute only
         * draws a warning.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            if (this.getSdl().getName().equals(TAG_NAME)) {
                if (this.getSdl().getValues().size() > 0) {
                    ok = false;
                    logger.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            SDLValue attr_month = this.getSdl().getAttributeValue("month");
            if (attr_month != null) {
                if (attr_month.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(attr_month.getOrigin(), "Invalid type for 'month' attribute, expected string but got "+attr_month.getType());
                }
            } else {
                ok = false;
                logger.error(this.getOrigin(), "Missing 'month' attribute for '"+this.getSdl().getName()+"'");
            }
            SDLValue attr_day = this.getSdl().getAttributeValue("day");
            if (attr_day != null) {
                if (attr_day.getType() != SDLValueType.SDL_INTEGER) {
                    ok = false;
                    logger.error(attr_day.getOrigin(), "Invalid type for 'day' attribute, expected integer but got "+attr_day.getType());
                }
            } else {
                ok = false;
                logger.error(this.getOrigin(), "Missing 'day' attribute for '"+this.getSdl().getName()+"'");
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    if (attribute.getName().equals("month") || attribute.getName().equals("day")) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            return ok;
        }
        /**
         * Needs the 'month' attribute; without it attr_month is null and this throws.
         */
        public String getMonth(ParameterContext ctx) {
            SDLValue attr_month = this.getSdl().getAttributeValue("month");
            return ((ctx != null) ? ctx.apply(attr_month.getOrigin(), attr_month.getStringValue()) : attr_month.getStringValue());
        }
        public String getRawMonth() {
            return getMonth(null);
        }
        public void setMonth(String month) {
            this.getSdl().setAttribute(new SDLAttribute("month", SDLValue.of(month)));
        }
        /**
         * Needs the 'day' attribute. Returns the stored integer as is and ignores any
         * ParameterContext.
         */
        public long getDay() {
            SDLValue attr_day = this.getSdl().getAttributeValue("day");
            return attr_day.getIntegerValue();
        }
        public void setDay(long day) {
            this.getSdl().setAttribute(new SDLAttribute("day", SDLValue.of(day)));
        }
        protected CalendarFiscalStart(SDLTag sdl) {
            super(sdl);
        }
    }
    /**
     * One period entry: the period type is the tag's first value and the format is the 'format'
     * attribute.
     */
    public static class CalendarPeriod extends TagBase {
        public final static String TAG_NAME = "period";
        public CalendarPeriod(String period_type, String format) {
            this(Origin.empty(), period_type, format);
        }
        public CalendarPeriod(Origin origin, String period_type, String format) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(period_type));
            gen.addAttribute("format", SDLValue.of(format));
        }
        public static CalendarPeriod attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) return new CalendarPeriod(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
        }
        @Override
        public CalendarPeriod clone() {
            return CalendarPeriod.attach(new SDLTag(this.getSdl()));
        }
        public static boolean matchTagName(String name) {
            switch (name) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }
        /**
         * The check for a first value runs whatever the tag name is; the too-many-values check
         * runs only for "period".
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            if (this.getSdl().getValues().size() > 0) {
                SDLValue value = this.getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(value.getOrigin(), "Invalid type for 'period-type' value, expected string but got "+value.getType());
                }
            } else {
                ok = false;
                logger.error(this.getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'");
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                if (this.getSdl().getValues().size() > 1) {
                    ok = false;
                    logger.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            SDLValue attr_format = this.getSdl().getAttributeValue("format");
            if (attr_format != null) {
                if (attr_format.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(attr_format.getOrigin(), "Invalid type for 'format' attribute, expected string but got "+attr_format.getType());
                }
            } else {
                ok = false;
                logger.error(this.getOrigin(), "Missing 'format' attribute for '"+this.getSdl().getName()+"'");
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    if (attribute.getName().equals("format")) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            return ok;
        }
        /**
         * Reads value 0, so the tag needs at least one value, as tryValidate requires.
         */
        public String getPeriodType(ParameterContext ctx) {
            return ((ctx != null) ? ctx.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue());
        }
        public String getRawPeriodType() {
            return getPeriodType(null);
        }
        /**
         * Overwrites value 0, so the tag must already hold at least one value; set does not add
         * one.
         */
        public void setPeriodType(String type) {
            this.getSdl().getValues().set(0, SDLValue.of(type));
        }
        /**
         * Needs the 'format' attribute; without it attr_format is null and this throws.
         */
        public String getPeriodFormat(ParameterContext ctx) {
            SDLValue attr_format = this.getSdl().getAttributeValue("format");
            return ((ctx != null) ? ctx.apply(attr_format.getOrigin(), attr_format.getStringValue()) : attr_format.getStringValue());
        }
        public String getRawPeriodFormat() {
            return getPeriodFormat(null);
        }
        public void setPeriodFormat(String format) {
            this.getSdl().setAttribute(new SDLAttribute("format", SDLValue.of(format)));
        }
        protected CalendarPeriod(SDLTag sdl) {
            super(sdl);
        }
    }
}
