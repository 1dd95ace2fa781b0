package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class FlowGrammar {

    /*
     * Abstract typed input column: picks the concrete column from its tag name, validates its
     * settings tags, and reads and writes those settings.
     */
    public abstract static class TypedInputColumn extends ColumnDefinition {

        /**
         * Runs the parent checks first, then checks each known setting tag. Every problem is
         * logged and checking goes on, so one call reports all errors at once. The result is false
         * if any error was logged; warnings never change it.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean retval = super.tryValidate(logger);
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("type")) {
                        // Exactly one value is allowed. Zero or more than one is an error. The
                        // default branch is last, so it needs no break.
                        switch (tag.getValues().size()) {
                            case 0:
                                retval = false;
                                logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                                break;
                            case 1:
                                break;
                            default:
                                retval = false;
                                logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        } ;
                        // The type check still runs after a count error, as long as a value
                        // exists. A tag with two values whose first value is not a string gets
                        // both errors.
                        if (tag.getValues().size() > 0) {
                            SDLValue value = tag.getValues().get(0);
                            if (value.getType() != SDLValueType.SDL_STRING) {
                                retval = false;
                                logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                            }
                        }
                        // A duplicate only earns a warning and does not fail validation. The
                        // getters read the first occurrence, and the setters replace every
                        // occurrence.
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'type' tag");
                        }
                        seen = true;
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("calendar")) {
                        switch (tag.getValues().size()) {
                            case 0:
                                retval = false;
                                logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                                break;
                            case 1:
                                break;
                            default:
                                retval = false;
                                logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        } ;
                        if (tag.getValues().size() > 0) {
                            SDLValue value = tag.getValues().get(0);
                            if (value.getType() != SDLValueType.SDL_STRING) {
                                retval = false;
                                logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                            }
                        }
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'calendar' tag");
                        }
                        seen = true;
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("period-type")) {
                        switch (tag.getValues().size()) {
                            case 0:
                                retval = false;
                                logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                                break;
                            case 1:
                                break;
                            default:
                                retval = false;
                                logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        } ;
                        if (tag.getValues().size() > 0) {
                            SDLValue value = tag.getValues().get(0);
                            if (value.getType() != SDLValueType.SDL_STRING) {
                                retval = false;
                                logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                            }
                        }
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'period-type' tag");
                        }
                        seen = true;
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("input-format")) {
                        switch (tag.getValues().size()) {
                            case 0:
                                retval = false;
                                logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                                break;
                            case 1:
                                break;
                            default:
                                retval = false;
                                logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        } ;
                        if (tag.getValues().size() > 0) {
                            SDLValue value = tag.getValues().get(0);
                            if (value.getType() != SDLValueType.SDL_STRING) {
                                retval = false;
                                logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                            }
                        }
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'input-format' tag");
                        }
                        seen = true;
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("similar-values-warning")) {
                        switch (tag.getValues().size()) {
                            case 0:
                                retval = false;
                                logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                                break;
                            case 1:
                                break;
                            default:
                                retval = false;
                                logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        } ;
                        if (tag.getValues().size() > 0) {
                            SDLValue value = tag.getValues().get(0);
                            // This setting and date-range-warning must be booleans, unlike the
                            // string settings above.
                            if (value.getType() != SDLValueType.SDL_BOOLEAN) {
                                retval = false;
                                logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
                            }
                        }
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'similar-values-warning' tag");
                        }
                        seen = true;
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("date-range-warning")) {
                        switch (tag.getValues().size()) {
                            case 0:
                                retval = false;
                                logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                                break;
                            case 1:
                                break;
                            default:
                                retval = false;
                                logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        } ;
                        if (tag.getValues().size() > 0) {
                            SDLValue value = tag.getValues().get(0);
                            if (value.getType() != SDLValueType.SDL_BOOLEAN) {
                                retval = false;
                                logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
                            }
                        }
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'date-range-warning' tag");
                        }
                        seen = true;
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("start-year")) {
                        switch (tag.getValues().size()) {
                            case 0:
                                retval = false;
                                logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                                break;
                            case 1:
                                break;
                            default:
                                retval = false;
                                logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        } ;
                        if (tag.getValues().size() > 0) {
                            SDLValue value = tag.getValues().get(0);
                            // start-year must be an integer; getStartYear returns it as a Long.
                            if (value.getType() != SDLValueType.SDL_INTEGER) {
                                retval = false;
                                logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + value.getType());
                            }
                        }
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'start-year' tag");
                        }
                        seen = true;
                    }
                }
            }
            return retval;
        }

        /**
         * Returns the first "type" child, or null when there is none. It reads value 0 without
         * checking, so it relies on the tag having at least one value, which tryValidate requires.
         */
        public String getType(ParameterContext ctx_param) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("type")) {
                    SDLValue value = tag.getValues().get(0);
                    // With a context, the string goes through ctx_param.apply along with its
                    // origin. With null, the stored string is returned as written.
                    return ctx_param != null ? ctx_param.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
                }
            }
            return null;
        }

        public String getRawType() {
            // A null context skips ctx_param, giving the string exactly as stored.
            return getType(null);
        }

        /**
         * Replaces every "type" child with a single new one, placed where the first old one was.
         * If there was none, the new tag is appended at the end. Passing null only removes.
         */
        public void setType(String type) {
            int offset = getSdl().getChildren().size();
            if (offset > 0) {
                // Walks backwards so that removing index i does not shift the indexes still to be
                // visited.
                for (int i = offset - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("type")) {
                        getSdl().getChildren().remove(i);
                        // Because the walk is backwards, offset ends at the lowest matching index,
                        // which is where the first occurrence was.
                        offset = i;
                    }
                }
            }
            // Null leaves the tag removed and adds nothing, so the getter then returns null.
            if (type != null) {
                SDLValue __value = SDLValue.of(type);
                SDLGen tag = new SDLGen(__value.getOrigin(), "type");
                tag.addValue(__value);
                // For example, children [a, type, b, type] lose index 3 and then index 1, leaving
                // offset 1. The result is [a, type(new), b]. With no match on a list of 3, offset
                // stays 3 and the tag is appended. With an empty list, it is added at 0.
                getSdl().getChildren().add(offset, tag.get());
            }
        }

        /**
         * Same first-match rule and context handling as getType, applied to "calendar".
         */
        public String getCalendar(ParameterContext ctx_param) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("calendar")) {
                    SDLValue value = tag.getValues().get(0);
                    return ctx_param != null ? ctx_param.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
                }
            }
            return null;
        }

        public String getRawCalendar() {
            return getCalendar(null);
        }

        /**
         * Same replace-in-place rule as setType: all "calendar" children are removed and at most
         * one is re-added at the first one's position.
         */
        public void setCalendar(String calendar) {
            int offset = getSdl().getChildren().size();
            if (offset > 0) {
                for (int i = offset - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("calendar")) {
                        getSdl().getChildren().remove(i);
                        offset = i;
                    }
                }
            }
            if (calendar != null) {
                SDLValue __value = SDLValue.of(calendar);
                SDLGen tag = new SDLGen(__value.getOrigin(), "calendar");
                tag.addValue(__value);
                getSdl().getChildren().add(offset, tag.get());
            }
        }

        /**
         * Same first-match rule and context handling as getType, applied to "period-type".
         */
        public String getPeriodType(ParameterContext ctx_param) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("period-type")) {
                    SDLValue value = tag.getValues().get(0);
                    return ctx_param != null ? ctx_param.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
                }
            }
            return null;
        }

        public String getRawPeriodType() {
            return getPeriodType(null);
        }

        /**
         * Same replace-in-place rule as setType, applied to "period-type".
         */
        public void setPeriodType(String periodType) {
            int offset = getSdl().getChildren().size();
            if (offset > 0) {
                for (int i = offset - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("period-type")) {
                        getSdl().getChildren().remove(i);
                        offset = i;
                    }
                }
            }
            if (periodType != null) {
                SDLValue __value = SDLValue.of(periodType);
                SDLGen tag = new SDLGen(__value.getOrigin(), "period-type");
                tag.addValue(__value);
                getSdl().getChildren().add(offset, tag.get());
            }
        }

        /**
         * Same first-match rule and context handling as getType, applied to "input-format".
         */
        public String getInputFormat(ParameterContext ctx_param) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("input-format")) {
                    SDLValue value = tag.getValues().get(0);
                    return ctx_param != null ? ctx_param.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
                }
            }
            return null;
        }

        public String getRawInputFormat() {
            return getInputFormat(null);
        }

        /**
         * Same replace-in-place rule as setType, applied to "input-format".
         */
        public void setInputFormat(String inputFormat) {
            int offset = getSdl().getChildren().size();
            if (offset > 0) {
                for (int i = offset - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("input-format")) {
                        getSdl().getChildren().remove(i);
                        offset = i;
                    }
                }
            }
            if (inputFormat != null) {
                SDLValue __value = SDLValue.of(inputFormat);
                SDLGen tag = new SDLGen(__value.getOrigin(), "input-format");
                tag.addValue(__value);
                getSdl().getChildren().add(offset, tag.get());
            }
        }

        /**
         * Takes no context, so the value is returned as stored. Null means the tag is absent,
         * which differs from false.
         */
        public Boolean getSimilarValuesWarning() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("similar-values-warning")) {
                    SDLValue value = tag.getValues().get(0);
                    return value.getBooleanValue();
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setType. Null removes the setting rather than storing
         * false.
         */
        public void setSimilarValuesWarning(Boolean similarValuesWarning) {
            int offset = getSdl().getChildren().size();
            if (offset > 0) {
                for (int i = offset - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("similar-values-warning")) {
                        getSdl().getChildren().remove(i);
                        offset = i;
                    }
                }
            }
            if (similarValuesWarning != null) {
                // Unboxing is reached only after the null check above.
                SDLValue __value = SDLValue.of(similarValuesWarning.booleanValue());
                SDLGen tag = new SDLGen(__value.getOrigin(), "similar-values-warning");
                tag.addValue(__value);
                getSdl().getChildren().add(offset, tag.get());
            }
        }

        /**
         * Takes no context. Null means absent and differs from false.
         */
        public Boolean getDateRangeWarning() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("date-range-warning")) {
                    SDLValue value = tag.getValues().get(0);
                    return value.getBooleanValue();
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setType. Null removes the setting.
         */
        public void setDateRangeWarning(Boolean dateRangeWarning) {
            int offset = getSdl().getChildren().size();
            if (offset > 0) {
                for (int i = offset - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("date-range-warning")) {
                        getSdl().getChildren().remove(i);
                        offset = i;
                    }
                }
            }
            if (dateRangeWarning != null) {
                SDLValue __value = SDLValue.of(dateRangeWarning.booleanValue());
                SDLGen tag = new SDLGen(__value.getOrigin(), "date-range-warning");
                tag.addValue(__value);
                getSdl().getChildren().add(offset, tag.get());
            }
        }

        /**
         * Takes no context. Null means no "start-year" child exists.
         */
        public Long getStartYear() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("start-year")) {
                    SDLValue value = tag.getValues().get(0);
                    return value.getIntegerValue();
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setType. Null removes the setting.
         */
        public void setStartYear(Long startYear) {
            int offset = getSdl().getChildren().size();
            if (offset > 0) {
                for (int i = offset - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("start-year")) {
                        getSdl().getChildren().remove(i);
                        offset = i;
                    }
                }
            }
            if (startYear != null) {
                // Unboxing is reached only after the null check above.
                SDLValue __value = SDLValue.of(startYear.longValue());
                SDLGen tag = new SDLGen(__value.getOrigin(), "start-year");
                tag.addValue(__value);
                getSdl().getChildren().add(offset, tag.get());
            }
        }

        protected TypedInputColumn(Origin origin, String columnName) {
            super(origin, columnName);
        }

        protected TypedInputColumn(SDLTag sdlTag) {
            super(sdlTag);
        }

        /**
         * Chooses the concrete column by asking each subclass in turn whether it accepts the tag
         * name. ExternalInputColumn is asked first, so it wins any name both would accept. A name
         * neither accepts throws SDLError.
         */
        public static TypedInputColumn attach(SDLTag sdlTag) {
            if (ExternalInputColumn.matchTagName(sdlTag.getName()))
                return ExternalInputColumn.attach(sdlTag);
            else
            if (ListInputColumn.matchTagName(sdlTag.getName()))
                return ListInputColumn.attach(sdlTag);
            else
                throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected one of: 'column', 'column', 'id-column', 'column', 'column', 'column', 'column'");
        }

        /**
         * Builds a new SDLTag from this one's SDL and attaches it again. The concrete subclass is
         * therefore chosen from the tag name, just as in attach.
         */
        public TypedInputColumn clone() {
            return TypedInputColumn.attach(new SDLTag(getSdl()));
        }

        /**
         * Accepts "column" and "id-column"; every other name returns false.
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("column")) return true;
            if (tagName.equals("column")) return true;
            if (tagName.equals("id-column")) return true;
            if (tagName.equals("column")) return true;
            if (tagName.equals("column")) return true;
            if (tagName.equals("column")) return true;
            if (tagName.equals("column")) return true;
            return false;
        }

    }

}
