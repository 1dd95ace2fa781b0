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

    public static class DatagenState extends DatagenGenerator {
        public static final String TAG_NAME = "state";

        /**
         * Throws SDLError when the tag name differs, so callers can test with matchTagName first.
         */
        public static DatagenState attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new DatagenState(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }


        public DatagenState() {
            this(Origin.empty());
        }

        public DatagenState(Origin origin) {
            super(origin);

            // Sets the name that attach and matchTagName compare against.
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
        }


        @Override
        public DatagenState clone() {
            // clone goes through attach, so the copy must keep the name "state" or attach throws.
            return DatagenState.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            return name.equals(TAG_NAME);
        }


        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean validated = super.tryValidate(logger);
            int valueIndex = 0;

            // A state tag takes no positional values, and any value is an error.
            if (getSdl().getName().equals("state")) {
                if (getSdl().getValues().size() > valueIndex) {
                    validated = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("state")) {
                // Only "seed" is expected. Other attributes and any child tags produce warnings,
                // which leave the result unchanged.
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (!attr.getName().equals("seed")) {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            if (getSdl().getName().equals("state")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return validated;
        }


        protected DatagenState(SDLTag tag) {
            super(tag);
        }
    }

    public static class DatagenString extends DatagenGenerator {
        public static final String TAG_NAME = "string";

        public static DatagenString attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new DatagenString(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }


        public DatagenString(List<String> strings) {
            this(Origin.empty(), strings);
        }

        public DatagenString(Origin origin, List<String> strings) {
            super(origin);

            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);

            for (String str : strings) {
                sdl.addValue(SDLValue.of(str));
            }
        }


        @Override
        public DatagenString clone() {
            return DatagenString.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            return name.equals(TAG_NAME);
        }


        @Override
        public boolean tryValidate(TagLogger logger) {
            // Starts from the base result, so a failure found by DatagenGenerator validation is
            // kept.
            boolean validated = super.tryValidate(logger);
            int valueIndex = 0;

            if (getSdl().getValues().size() > valueIndex) {
                while (getSdl().getValues().size() > valueIndex) {
                    SDLValue value = getSdl().getValues().get(valueIndex++);

                    // Every value must be a string. Each wrong value is logged at its own origin,
                    // so one tag can produce several errors.
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        validated = false;
                        logger.error(value.getOrigin(), "Invalid type for 'strings' value, expected string but got " + value.getType());
                    }
                }

                if (valueIndex == 0) {
                    validated = false;
                    logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("string")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (!attr.getName().equals("seed")) {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            if (getSdl().getName().equals("string")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return validated;
        }

        public List<String> getStrings(ParameterContext context) {
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < getSdl().getValues().size(); ++i) {
                // With a context, each value is passed through it together with its own origin. A
                // null context returns the stored text unchanged.
                strings.add(context != null ? context.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue());
            }

            // Throws when the tag holds no values. An empty list passed to the constructor or to
            // setStrings, or removing the last string, leaves it in that state.
            if (strings.size() == 0) throw new SpectreInternalError("Invalid tag state");

            return strings;
        }

        public List<String> getRawStrings() {
            return getStrings(null);
        }

        public void setStrings(List<String> strings) {
            // Clears values from the front until the list is empty. Afterwards the values are
            // exactly the given strings in order.
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            for (String str : strings) {
                getSdl().getValues().add(SDLValue.of(str));
            }
        }

        public void stringsRemove(int index) {
            // The values hold only the strings, so a strings index maps one-to-one onto the value
            // index.
            int idx = 0 + index;

            getSdl().getValues().remove(idx);
        }

        public void stringsSet(int index, String str) {
            getSdl().getValues().set(0 + index, SDLValue.of(str));
        }

        public void stringsInsert(int index, String str) {
            getSdl().getValues().add(0 + index, SDLValue.of(str));
        }

        public void stringsAppend(String str) {
            getSdl().getValues().add(SDLValue.of(str));
        }


        protected DatagenString(SDLTag tag) {
            super(tag);
        }
    }

    public static class DatagenWord extends DatagenGenerator {
        public static final String TAG_NAME = "word";

        public static DatagenWord attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new DatagenWord(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }


        public DatagenWord() {
            this(Origin.empty());
        }

        public DatagenWord(Origin origin) {
            super(origin);

            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
        }


        @Override
        public DatagenWord clone() {
            // As with the other tags, the copy must keep the name "word" to pass attach.
            return DatagenWord.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            return name.equals(TAG_NAME);
        }


        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean validated = super.tryValidate(logger);
            int valueIndex = 0;

            if (getSdl().getName().equals("word")) {
                // A word tag takes no positional values.
                if (getSdl().getValues().size() > valueIndex) {
                    validated = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            {
                // length, min-length and max-length are optional, but when present each must be an
                // integer.
                SDLValue attr = getSdl().getAttributeValue("length");
                if (attr != null) {
                    if (attr.getType() != SDLValueType.SDL_INTEGER) {
                        validated = false;
                        logger.error(attr.getOrigin(), "Invalid type for 'length' attribute, expected integer but got " + attr.getType());
                    }
                }
            }
            {
                SDLValue attr = getSdl().getAttributeValue("min-length");
                if (attr != null) {
                    if (attr.getType() != SDLValueType.SDL_INTEGER) {
                        validated = false;
                        logger.error(attr.getOrigin(), "Invalid type for 'min-length' attribute, expected integer but got " + attr.getType());
                    }
                }
            }
            {
                SDLValue attr = getSdl().getAttributeValue("max-length");
                if (attr != null) {
                    if (attr.getType() != SDLValueType.SDL_INTEGER) {
                        validated = false;
                        logger.error(attr.getOrigin(), "Invalid type for 'max-length' attribute, expected integer but got " + attr.getType());
                    }
                }
            }
            if (getSdl().getName().equals("word")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // seed and the three length attributes are the accepted names. Anything else
                    // only warns.
                    if (!attr.getName().equals("seed") && !attr.getName().equals("length") && !attr.getName().equals("min-length") && !attr.getName().equals("max-length")) {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            if (getSdl().getName().equals("word")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return validated;
        }





        public Long getLength() {
            SDLValue value = getSdl().getAttributeValue("length");
            // Returns null when the attribute is absent. Otherwise it relies on the value being an
            // integer, as tryValidate requires.
            return value == null ? null : value.getIntegerValue();
        }

        public void setLength(Long value) {
            // Passing null removes the attribute, so getLength returns null again.
            if (value == null) {
                getSdl().removeAttribute("length");
            } else {
                getSdl().setAttribute(new SDLAttribute("length", SDLValue.of(value.longValue())));
            }
        }

        public Long getMinLength() {
            SDLValue value = getSdl().getAttributeValue("min-length");
            return value == null ? null : value.getIntegerValue();
        }

        public void setMinLength(Long value) {
            if (value == null) {
                getSdl().removeAttribute("min-length");
            } else {
                getSdl().setAttribute(new SDLAttribute("min-length", SDLValue.of(value.longValue())));
            }
        }

        public Long getMaxLength() {
            SDLValue value = getSdl().getAttributeValue("max-length");
            return value == null ? null : value.getIntegerValue();
        }

        public void setMaxLength(Long value) {
            if (value == null) {
                getSdl().removeAttribute("max-length");
            } else {
                getSdl().setAttribute(new SDLAttribute("max-length", SDLValue.of(value.longValue())));
            }
        }


        protected DatagenWord(SDLTag tag) {
            super(tag);
        }
    }

    public static class DateRollup extends Rollup {
        public static final String TAG_NAME = "date-rollup";

        public static DateRollup attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new DateRollup(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }


        public DateRollup(String output, String calendar, String periodType) {
            this(Origin.empty(), output, calendar, periodType);
        }

        public DateRollup(Origin origin, String output, String calendar, String periodType) {
            super(origin, output);

            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            // The constructor always adds both required attributes, so neither missing-attribute
            // check fires for a tag built this way.
            sdl.addAttribute("calendar", SDLValue.of(calendar));
            sdl.addAttribute("period-type", SDLValue.of(periodType));
        }


        @Override
        public DateRollup clone() {
            return DateRollup.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            return name.equals(TAG_NAME);
        }


        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean validated = super.tryValidate(logger);
            int valueIndex = 0;

            if (getSdl().getName().equals("date-rollup")) {
                // The error is size > 1, so one positional value is accepted here, while state and
                // word accept none.
                if (getSdl().getValues().size() > valueIndex + 1) {
                    validated = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            {
                SDLValue attr = getSdl().getAttributeValue("calendar");
                if (attr != null) {
                    if (attr.getType() != SDLValueType.SDL_STRING) {
                        validated = false;
                        logger.error(attr.getOrigin(), "Invalid type for 'calendar' attribute, expected string but got " + attr.getType());
                    }
                } else {
                    // calendar is required: its absence is an error, not a warning.
                    validated = false;
                    logger.error(getOrigin(), "Missing 'calendar' attribute for '" + getSdl().getName() + "'");
                }
            }
            {
                SDLValue attr = getSdl().getAttributeValue("period-type");
                if (attr != null) {
                    if (attr.getType() != SDLValueType.SDL_STRING) {
                        validated = false;
                        logger.error(attr.getOrigin(), "Invalid type for 'period-type' attribute, expected string but got " + attr.getType());
                    }
                } else {
                    // period-type is required in the same way as calendar.
                    validated = false;
                    logger.error(getOrigin(), "Missing 'period-type' attribute for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("date-rollup")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (!attr.getName().equals("calendar") && !attr.getName().equals("period-type")) {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            if (getSdl().getName().equals("date-rollup")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return validated;
        }





        public String getCalendar(ParameterContext context) {
            SDLValue attr = getSdl().getAttributeValue("calendar");
            // Expects the attribute to exist, as tryValidate requires. If it is missing, attr is
            // null and this throws NullPointerException.
            return context != null ? context.apply(attr.getOrigin(), attr.getStringValue()) : attr.getStringValue();
        }

        public String getRawCalendar() {
            return getCalendar(null);
        }

        public void setCalendar(String value) {
            getSdl().setAttribute(new SDLAttribute("calendar", SDLValue.of(value)));
        }

        public String getPeriodType(ParameterContext context) {
            // Same precondition as getCalendar: period-type must be present.
            SDLValue attr = getSdl().getAttributeValue("period-type");
            return context != null ? context.apply(attr.getOrigin(), attr.getStringValue()) : attr.getStringValue();
        }

        public String getRawPeriodType() {
            return getPeriodType(null);
        }

        public void setPeriodType(String value) {
            getSdl().setAttribute(new SDLAttribute("period-type", SDLValue.of(value)));
        }


        protected DateRollup(SDLTag tag) {
            super(tag);
        }
    }

    public static class DefaultCalendarOperation extends TagBase {
        public static final String TAG_NAME = "default-calendar";

        public static DefaultCalendarOperation attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new DefaultCalendarOperation(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }


        public DefaultCalendarOperation(String defaultCalendarName) {
            this(Origin.empty(), defaultCalendarName);
        }

        public DefaultCalendarOperation(Origin origin, String defaultCalendarName) {
            super(origin);

            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            sdl.addValue(SDLValue.of(defaultCalendarName));
        }


        @Override
        public DefaultCalendarOperation clone() {
            return DefaultCalendarOperation.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            return name.equals(TAG_NAME);
        }


        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean validated = true;
            int valueIndex = 0;

            if (getSdl().getValues().size() > valueIndex) {
                {
                    // valueIndex moves past the name, so the check below reports any value beyond
                    // the first as too many.
                    SDLValue value = getSdl().getValues().get(valueIndex++);

                    if (value.getType() != SDLValueType.SDL_STRING) {
                        validated = false;
                        logger.error(value.getOrigin(), "Invalid type for 'default-calendar-name' value, expected string but got " + value.getType());
                    }
                }
            } else {
                // A missing name is an error, and the too-many check then finds nothing extra.
                validated = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("default-calendar")) {
                if (getSdl().getValues().size() > valueIndex) {
                    validated = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("default-calendar")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("default-calendar")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return validated;
        }


        public String getDefaultCalendarName(ParameterContext context) {
            // Reads the first value directly. A tag with no values makes List.get throw
            // IndexOutOfBoundsException, so validate first.
            return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getRawDefaultCalendarName() {
            return getDefaultCalendarName(null);
        }

        public void setDefaultCalendarName(String name) {
            // set(0, ...) replaces an existing value and needs one to be present. The public
            // constructors always add it.
            getSdl().getValues().set(0, SDLValue.of(name));
        }


        protected DefaultCalendarOperation(SDLTag tag) {
            super(tag);
        }
    }

    public static class DefaultSummaries extends TagBase {
        public static final String TAG_NAME = "default-summaries";

        public static DefaultSummaries attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new DefaultSummaries(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }


        public DefaultSummaries() {
            this(Origin.empty());
        }

        public DefaultSummaries(Origin origin) {
            super(origin);

            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
        }


        @Override
        public DefaultSummaries clone() {
            return DefaultSummaries.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            return name.equals(TAG_NAME);
        }


        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean validated = true;
            int valueIndex = 0;

            if (getSdl().getName().equals("default-summaries")) {
                if (getSdl().getValues().size() > valueIndex) {
                    validated = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("default-summaries")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            for (SDLTag tag : getSdl().getChildren()) {
                if (DefaultSummary.matchTagName(tag.getName())) {
                    DefaultSummary instance = DefaultSummary.attach(tag);
                    // tryValidate runs before the &&, so every child is validated and logs its
                    // errors even after an earlier child has failed.
                    validated = instance.tryValidate(logger) && validated;
                }
            }
            if (getSdl().getName().equals("default-summaries")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    // Any child not named "column" only gets a warning. Warnings never clear
                    // validated.
                    if (!tag.getName().equals("column")) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return validated;
        }




        public List<DefaultSummary> getDefaultSummaries() {
            // Each call builds new wrappers in child order and skips other child tags.
            List<DefaultSummary> ret = new ArrayList<>();

            for (SDLTag tag : getSdl().getChildren()) {
                if (DefaultSummary.matchTagName(tag.getName())) {
                    ret.add(DefaultSummary.attach(tag));
                }
            }

            return ret;
        }



        public void setDefaultSummaries(List<DefaultSummary> values) {
            // With no existing summaries, nodeIndex stays at the child count, so the new list goes
            // after all other children.
            int nodeIndex = getSdl().getChildren().size();
            // Walking backwards keeps the indices of unvisited children valid while removing. It
            // also leaves nodeIndex at the lowest removed position, so the new summaries take the
            // place of the first old one. For children [a, S1, b, S2], the loop removes index 3
            // and then 1, and nodeIndex ends at 1. Two new summaries then give [a, N1, N2, b].
            for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                if (DefaultSummary.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    nodeIndex = i;
                }
            }

            for (DefaultSummary instance : values) {
                getSdl().getChildren().add(nodeIndex++, instance.getSdl());
            }
        }


        public void defaultSummariesRemove(int index) {
            // index counts summary children only and skips other child tags. A negative or
            // too-large index throws SpectreInternalError, not IndexOutOfBoundsException.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DefaultSummary.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }


        public void defaultSummariesSet(int index, DefaultSummary value) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DefaultSummary.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        // Replacing in place keeps the summary's position among the other child
                        // tags.
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index--;
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }


        public void defaultSummariesInsert(int index, DefaultSummary value) {
            // If there are no summary children, tagIndex + 1 equals the child count, so index 0
            // appends at the end.
            int tagIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DefaultSummary.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    // Remembers the last summary seen, so an index equal to the summary count
                    // inserts right after it rather than at the end of all children. For [S0, x,
                    // S1, y] and index 2, the result is [S0, x, S1, new, y].
                    tagIndex = i;
                    index--;
                }
            }
            // Only an index from 0 to the summary count is accepted. A negative or larger index
            // reaches the SpectreInternalError below rather than a list exception.
            if (index == 0) {
                getSdl().getChildren().add(tagIndex + 1, value.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }


        public void defaultSummariesAppend(DefaultSummary value) {
            // Starts at the last child, so with no summary present the new one is appended after
            // all other children.
            int tagIndex = getSdl().getChildren().size() - 1;
            // Search backwards for the last summary tag and insert after it
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int pos = getSdl().getChildren().size() - 1 - i;
                if (DefaultSummary.matchTagName(getSdl().getChildren().get(pos).getName())) {
                    tagIndex = pos;
                    break;
                }
            }
            getSdl().getChildren().add(tagIndex + 1, value.getSdl());
        }

        public void defaultSummariesAppend(String column) {
            defaultSummariesAppend(new DefaultSummary(column));
        }

        protected DefaultSummaries(SDLTag tag) {
            super(tag);
        }
    }
}
