package com.zallabex.spectre.grammars;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;

import java.util.ArrayList;
import java.util.List;

public class DiveGrammar {

    /**
     * Typed view of an input column tag. The name is the first value, the other settings are
     * attributes, and Property, CustomProperty and nulls entries are child tags. Getters read the
     * wrapped SDL tag directly and setters write to it.
     */
    public static abstract class InputColumnBase extends TagBase {

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Validation keeps going after a failure so that every problem in the tag is logged in
            // one pass. valid only records whether any error was found.
            boolean valid = true;
            // The name must be the first value and must be a string. Values after the first are
            // not checked.
            if (getSdl().getValues().size() > 0) {
                SDLValue arg = getSdl().getValues().get(0);
                if (arg.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(arg.getOrigin(), "Invalid type for 'name' value, expected string but got " + arg.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            // All attributes are optional. Only the type of a present attribute is checked, not
            // its content, so any integer passes as start-year, for example.
            SDLValue attribute;
            attribute = getSdl().getAttributeValue("type");
            if (attribute != null) {
                if (attribute.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(attribute.getOrigin(), "Invalid type for 'type' attribute, expected string but got " + attribute.getType());
                }
            }
            attribute = getSdl().getAttributeValue("label");
            if (attribute != null) {
                if (attribute.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(attribute.getOrigin(), "Invalid type for 'label' attribute, expected string but got " + attribute.getType());
                }
            }
            attribute = getSdl().getAttributeValue("calendar");
            if (attribute != null) {
                if (attribute.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(attribute.getOrigin(), "Invalid type for 'calendar' attribute, expected string but got " + attribute.getType());
                }
            }
            attribute = getSdl().getAttributeValue("period-type");
            if (attribute != null) {
                if (attribute.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(attribute.getOrigin(), "Invalid type for 'period-type' attribute, expected string but got " + attribute.getType());
                }
            }
            attribute = getSdl().getAttributeValue("format");
            if (attribute != null) {
                if (attribute.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(attribute.getOrigin(), "Invalid type for 'format' attribute, expected string but got " + attribute.getType());
                }
            }
            attribute = getSdl().getAttributeValue("input-format");
            if (attribute != null) {
                if (attribute.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(attribute.getOrigin(), "Invalid type for 'input-format' attribute, expected string but got " + attribute.getType());
                }
            }
            attribute = getSdl().getAttributeValue("required-dimension");
            if (attribute != null) {
                if (attribute.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(attribute.getOrigin(), "Invalid type for 'required-dimension' attribute, expected string but got " + attribute.getType());
                }
            }
            attribute = getSdl().getAttributeValue("summary-type");
            if (attribute != null) {
                if (attribute.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(attribute.getOrigin(), "Invalid type for 'summary-type' attribute, expected string but got " + attribute.getType());
                }
            }
            attribute = getSdl().getAttributeValue("suggested-dimension");
            if (attribute != null) {
                if (attribute.getType() != SDLValueType.SDL_BOOLEAN) {
                    valid = false;
                    logger.error(attribute.getOrigin(), "Invalid type for 'suggested-dimension' attribute, expected boolean but got " + attribute.getType());
                }
            }
            attribute = getSdl().getAttributeValue("sort-by");
            if (attribute != null) {
                if (attribute.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(attribute.getOrigin(), "Invalid type for 'sort-by' attribute, expected string but got " + attribute.getType());
                }
            }
            attribute = getSdl().getAttributeValue("disable-similar-values-warnings");
            if (attribute != null) {
                if (attribute.getType() != SDLValueType.SDL_BOOLEAN) {
                    valid = false;
                    logger.error(attribute.getOrigin(), "Invalid type for 'disable-similar-values-warnings' attribute, expected boolean but got " + attribute.getType());
                }
            }
            attribute = getSdl().getAttributeValue("disable-date-range-warnings");
            if (attribute != null) {
                if (attribute.getType() != SDLValueType.SDL_BOOLEAN) {
                    valid = false;
                    logger.error(attribute.getOrigin(), "Invalid type for 'disable-date-range-warnings' attribute, expected boolean but got " + attribute.getType());
                }
            }
            attribute = getSdl().getAttributeValue("sort-natural");
            if (attribute != null) {
                if (attribute.getType() != SDLValueType.SDL_BOOLEAN) {
                    valid = false;
                    logger.error(attribute.getOrigin(), "Invalid type for 'sort-natural' attribute, expected boolean but got " + attribute.getType());
                }
            }
            attribute = getSdl().getAttributeValue("duration");
            if (attribute != null) {
                if (attribute.getType() != SDLValueType.SDL_BOOLEAN) {
                    valid = false;
                    logger.error(attribute.getOrigin(), "Invalid type for 'duration' attribute, expected boolean but got " + attribute.getType());
                }
            }
            attribute = getSdl().getAttributeValue("time-zone");
            if (attribute != null) {
                if (attribute.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(attribute.getOrigin(), "Invalid type for 'time-zone' attribute, expected string but got " + attribute.getType());
                }
            }
            attribute = getSdl().getAttributeValue("input-time-zone");
            if (attribute != null) {
                if (attribute.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(attribute.getOrigin(), "Invalid type for 'input-time-zone' attribute, expected string but got " + attribute.getType());
                }
            }
            attribute = getSdl().getAttributeValue("start-year");
            if (attribute != null) {
                if (attribute.getType() != SDLValueType.SDL_INTEGER) {
                    valid = false;
                    logger.error(attribute.getOrigin(), "Invalid type for 'start-year' attribute, expected integer but got " + attribute.getType());
                }
            }
            attribute = getSdl().getAttributeValue("unique");
            if (attribute != null) {
                if (attribute.getType() != SDLValueType.SDL_BOOLEAN) {
                    valid = false;
                    logger.error(attribute.getOrigin(), "Invalid type for 'unique' attribute, expected boolean but got " + attribute.getType());
                }
            }
            // Property, CustomProperty and nulls children are validated in separate passes. Their
            // messages are therefore logged grouped by kind, not in document order.
            for (SDLTag child: getSdl().getChildren()) {
                if (CommonGrammar.Property.matchTagName(child.getName())) {
                    // The child call sits to the left of && so it always runs and logs its own
                    // errors, even after valid is already false.
                    valid = CommonGrammar.Property.attach(child).tryValidate(logger) && valid;
                }
            }
            for (SDLTag child: getSdl().getChildren()) {
                if (CommonGrammar.CustomProperty.matchTagName(child.getName())) {
                    valid = CommonGrammar.CustomProperty.attach(child).tryValidate(logger) && valid;
                }
            }
            // Only the first nulls tag is accepted silently. Later ones draw a warning but are
            // still validated, and the warning alone does not make the tag invalid.
            boolean hadNulls = false;
            for (SDLTag child: getSdl().getChildren()) {
                if (Nulls.matchTagName(child.getName())) {
                    valid = Nulls.attach(child).tryValidate(logger) && valid;
                    if (hadNulls) {
                        logger.warning(child.getOrigin(), "Duplicate 'nulls' tag");
                    } else {
                        hadNulls = true;
                    }
                }
            }
            return valid;
        }

        public String getName(ParameterContext parameterContext)
        {
            // Reads value 0 without a size check. On a tag with no values the list lookup throws,
            // so call this only on a tag that passed tryValidate.
            SDLValue x = getSdl().getValues().get(0);
            // A null context returns the stored text unchanged, which the getRaw... methods rely
            // on.
            return parameterContext != null ? parameterContext.apply(x.getOrigin(), x.getStringValue()) : x.getStringValue();
        }

        public String getRawName()
        {
            return getName(null);
        }

        /**
         * Replaces the existing first value and cannot add one, so on a tag with no values
         * List.set throws.
         */
        public void setName(String name)
        {
            getSdl().getValues().set(0, SDLValue.of(name));
        }
        /**
         * Every string attribute getter below works the same way: null means the attribute is
         * absent; otherwise it returns the text, passed through parameterContext when one is
         * given.
         */
        public String getType(ParameterContext parameterContext)
        {
            SDLValue x = getSdl().getAttributeValue("type");
            if (x == null) {
                return null;
            } else {
                return parameterContext != null ? parameterContext.apply(x.getOrigin(), x.getStringValue()) : x.getStringValue();
            }
        }

        public String getRawType()
        {
            return getType(null);
        }

        /**
         * Null removes the attribute, so the matching getter returns null afterwards. Each setter
         * stores a value of the type tryValidate expects for that attribute.
         */
        public void setType(String value)
        {
            if (value == null) {
                getSdl().removeAttribute("type");
            } else {
                getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(value)));
            }
        }
        public String getLabel(ParameterContext parameterContext)
        {
            SDLValue x = getSdl().getAttributeValue("label");
            if (x == null) {
                return null;
            } else {
                return parameterContext != null ? parameterContext.apply(x.getOrigin(), x.getStringValue()) : x.getStringValue();
            }
        }

        public String getRawLabel()
        {
            return getLabel(null);
        }

        public void setLabel(String value)
        {
            if (value == null) {
                getSdl().removeAttribute("label");
            } else {
                getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(value)));
            }
        }
        public String getCalendar(ParameterContext parameterContext)
        {
            SDLValue x = getSdl().getAttributeValue("calendar");
            if (x == null) {
                return null;
            } else {
                return parameterContext != null ? parameterContext.apply(x.getOrigin(), x.getStringValue()) : x.getStringValue();
            }
        }

        public String getRawCalendar()
        {
            return getCalendar(null);
        }

        public void setCalendar(String value)
        {
            if (value == null) {
                getSdl().removeAttribute("calendar");
            } else {
                getSdl().setAttribute(new SDLAttribute("calendar", SDLValue.of(value)));
            }
        }
        public String getPeriodType(ParameterContext parameterContext)
        {
            SDLValue x = getSdl().getAttributeValue("period-type");
            if (x == null) {
                return null;
            } else {
                return parameterContext != null ? parameterContext.apply(x.getOrigin(), x.getStringValue()) : x.getStringValue();
            }
        }

        public String getRawPeriodType()
        {
            return getPeriodType(null);
        }

        public void setPeriodType(String value)
        {
            if (value == null) {
                getSdl().removeAttribute("period-type");
            } else {
                getSdl().setAttribute(new SDLAttribute("period-type", SDLValue.of(value)));
            }
        }
        public String getFormat(ParameterContext parameterContext)
        {
            SDLValue x = getSdl().getAttributeValue("format");
            if (x == null) {
                return null;
            } else {
                return parameterContext != null ? parameterContext.apply(x.getOrigin(), x.getStringValue()) : x.getStringValue();
            }
        }

        public String getRawFormat()
        {
            return getFormat(null);
        }

        public void setFormat(String value)
        {
            if (value == null) {
                getSdl().removeAttribute("format");
            } else {
                getSdl().setAttribute(new SDLAttribute("format", SDLValue.of(value)));
            }
        }
        public String getInputFormat(ParameterContext parameterContext)
        {
            SDLValue x = getSdl().getAttributeValue("input-format");
            if (x == null) {
                return null;
            } else {
                return parameterContext != null ? parameterContext.apply(x.getOrigin(), x.getStringValue()) : x.getStringValue();
            }
        }

        public String getRawInputFormat()
        {
            return getInputFormat(null);
        }

        public void setInputFormat(String value)
        {
            if (value == null) {
                getSdl().removeAttribute("input-format");
            } else {
                getSdl().setAttribute(new SDLAttribute("input-format", SDLValue.of(value)));
            }
        }
        public String getRequiredDimension(ParameterContext parameterContext)
        {
            SDLValue x = getSdl().getAttributeValue("required-dimension");
            if (x == null) {
                return null;
            } else {
                return parameterContext != null ? parameterContext.apply(x.getOrigin(), x.getStringValue()) : x.getStringValue();
            }
        }

        public String getRawRequiredDimension()
        {
            return getRequiredDimension(null);
        }

        public void setRequiredDimension(String value)
        {
            if (value == null) {
                getSdl().removeAttribute("required-dimension");
            } else {
                getSdl().setAttribute(new SDLAttribute("required-dimension", SDLValue.of(value)));
            }
        }
        public String getSummaryType(ParameterContext parameterContext)
        {
            SDLValue x = getSdl().getAttributeValue("summary-type");
            if (x == null) {
                return null;
            } else {
                return parameterContext != null ? parameterContext.apply(x.getOrigin(), x.getStringValue()) : x.getStringValue();
            }
        }

        public String getRawSummaryType()
        {
            return getSummaryType(null);
        }

        public void setSummaryType(String value)
        {
            if (value == null) {
                getSdl().removeAttribute("summary-type");
            } else {
                getSdl().setAttribute(new SDLAttribute("summary-type", SDLValue.of(value)));
            }
        }
        /**
         * Returns a Boolean so that an absent attribute (null) stays distinct from false. The same
         * holds for the other boolean getters and for getStartYear. Unboxing the result directly
         * throws when the attribute is absent.
         */
        public Boolean getSuggestedDimension()
        {
            SDLValue x = getSdl().getAttributeValue("suggested-dimension");
            if (x == null) {
                return null;
            }
            return x.getBooleanValue();
        }

        public void setSuggestedDimension(Boolean value)
        {
            if (value == null) {
                getSdl().removeAttribute("suggested-dimension");
            } else {
                getSdl().setAttribute(new SDLAttribute("suggested-dimension", SDLValue.of(value.booleanValue())));
            }
        }
        public String getSortBy(ParameterContext parameterContext)
        {
            SDLValue x = getSdl().getAttributeValue("sort-by");
            if (x == null) {
                return null;
            } else {
                return parameterContext != null ? parameterContext.apply(x.getOrigin(), x.getStringValue()) : x.getStringValue();
            }
        }

        public String getRawSortBy()
        {
            return getSortBy(null);
        }

        public void setSortBy(String value)
        {
            if (value == null) {
                getSdl().removeAttribute("sort-by");
            } else {
                getSdl().setAttribute(new SDLAttribute("sort-by", SDLValue.of(value)));
            }
        }
        public Boolean getDisableSimilarValuesWarnings()
        {
            SDLValue x = getSdl().getAttributeValue("disable-similar-values-warnings");
            if (x == null) {
                return null;
            }
            return x.getBooleanValue();
        }

        public void setDisableSimilarValuesWarnings(Boolean value)
        {
            if (value == null) {
                getSdl().removeAttribute("disable-similar-values-warnings");
            } else {
                getSdl().setAttribute(new SDLAttribute("disable-similar-values-warnings", SDLValue.of(value.booleanValue())));
            }
        }
        public Boolean getDisableDateRangeWarnings()
        {
            SDLValue x = getSdl().getAttributeValue("disable-date-range-warnings");
            if (x == null) {
                return null;
            }
            return x.getBooleanValue();
        }

        public void setDisableDateRangeWarnings(Boolean value)
        {
            if (value == null) {
                getSdl().removeAttribute("disable-date-range-warnings");
            } else {
                getSdl().setAttribute(new SDLAttribute("disable-date-range-warnings", SDLValue.of(value.booleanValue())));
            }
        }
        public Boolean getNaturalSort()
        {
            SDLValue x = getSdl().getAttributeValue("sort-natural");
            if (x == null) {
                return null;
            }
            return x.getBooleanValue();
        }

        public void setNaturalSort(Boolean value)
        {
            if (value == null) {
                getSdl().removeAttribute("sort-natural");
            } else {
                getSdl().setAttribute(new SDLAttribute("sort-natural", SDLValue.of(value.booleanValue())));
            }
        }
        public Boolean getDuration()
        {
            SDLValue x = getSdl().getAttributeValue("duration");
            if (x == null) {
                return null;
            }
            return x.getBooleanValue();
        }

        public void setDuration(Boolean value)
        {
            if (value == null) {
                getSdl().removeAttribute("duration");
            } else {
                getSdl().setAttribute(new SDLAttribute("duration", SDLValue.of(value.booleanValue())));
            }
        }
        public String getTimeZone(ParameterContext parameterContext)
        {
            SDLValue x = getSdl().getAttributeValue("time-zone");
            if (x == null) {
                return null;
            } else {
                return parameterContext != null ? parameterContext.apply(x.getOrigin(), x.getStringValue()) : x.getStringValue();
            }
        }

        public String getRawTimeZone()
        {
            return getTimeZone(null);
        }

        public void setTimeZone(String value)
        {
            if (value == null) {
                getSdl().removeAttribute("time-zone");
            } else {
                getSdl().setAttribute(new SDLAttribute("time-zone", SDLValue.of(value)));
            }
        }
        public String getInputTimeZone(ParameterContext parameterContext)
        {
            SDLValue x = getSdl().getAttributeValue("input-time-zone");
            if (x == null) {
                return null;
            } else {
                return parameterContext != null ? parameterContext.apply(x.getOrigin(), x.getStringValue()) : x.getStringValue();
            }
        }

        public String getRawInputTimeZone()
        {
            return getInputTimeZone(null);
        }

        public void setInputTimeZone(String value)
        {
            if (value == null) {
                getSdl().removeAttribute("input-time-zone");
            } else {
                getSdl().setAttribute(new SDLAttribute("input-time-zone", SDLValue.of(value)));
            }
        }
        /**
         * The year is not range-checked; any integer the attribute holds is returned.
         */
        public Long getStartYear()
        {
            SDLValue x = getSdl().getAttributeValue("start-year");
            if (x == null) {
                return null;
            }
            return x.getIntegerValue();
        }

        public void setStartYear(Long value)
        {
            if (value == null) {
                getSdl().removeAttribute("start-year");
            } else {
                getSdl().setAttribute(new SDLAttribute("start-year", SDLValue.of(value.longValue())));
            }
        }
        public Boolean getUnique()
        {
            SDLValue x = getSdl().getAttributeValue("unique");
            if (x == null) {
                return null;
            }
            return x.getBooleanValue();
        }

        public void setUnique(Boolean value)
        {
            if (value == null) {
                getSdl().removeAttribute("unique");
            } else {
                getSdl().setAttribute(new SDLAttribute("unique", SDLValue.of(value.booleanValue())));
            }
        }

        /**
         * The list is built fresh on every call, so adding to or removing from it does not change
         * the children. setProperties and the properties... methods do that.
         */
        public List<CommonGrammar.Property> getProperties()
        {
            List<CommonGrammar.Property> result = new ArrayList<>();
            for (SDLTag child: getSdl().getChildren()) {
                if (CommonGrammar.Property.matchTagName(child.getName())) {
                    result.add(CommonGrammar.Property.attach(child));
                }
            }
            return result;
        }

        /**
         * Replaces every Property child and leaves all other children in place and in order.
         * Properties that were scattered among other tags end up grouped at the first one's
         * position.
         */
        public void setProperties(List<CommonGrammar.Property> values)
        {
            // With no Property children, index stays at the child count, so the new list is added
            // at the end.
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // Walks backwards so that removing a child does not shift the positions still to
                // be visited. Each removal moves index down, so it ends where the first Property
                // child stood. For example, [A, P, B, P, C] loses the P at 3 and then the P at 1,
                // leaving [A, B, C] with index 1.
                for (int i = index - 1; i >= 0; --i) {
                    if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // New properties go in as one block starting at index, in the order given. With the
            // example above, two values give [A, P1, P2, B, C]. An empty list just removes all
            // Property children.
            for (CommonGrammar.Property value: values) {
                getSdl().getChildren().add(index++, value.getSdl());
            }
        }

        /**
         * index counts Property children only, not all children. Indexes at or beyond the Property
         * count, and negative ones, throw SpectreInternalError because the countdown never hits 0.
         */
        public void propertiesRemove(int index)
        {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * Counts the same way as propertiesRemove. The replacement takes the old child's exact
         * position among all children.
         */
        public void propertiesSet(int index, CommonGrammar.Property value)
        {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts Property children only, from 0 up to their count inclusive. Other children
         * are skipped and keep their positions.
         */
        public void propertiesInsert(int index, CommonGrammar.Property value)
        {
            // j starts at the last child so that, with no Property children, index 0 inserts at
            // the very end.
            int j = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    --index;
                    // j tracks the last Property seen, so an index equal to the Property count
                    // inserts right after that Property rather than after all children. For
                    // example, [A, P, B] with index 1 gives [A, P, new, B].
                    j = i;
                }
            }
            // Any index above the Property count, and any negative index, never reaches 0 and ends
            // here.
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(j + 1, value.getSdl());
        }

        /**
         * Keeps Property children together by placing the new one after the last existing Property
         * instead of after all children.
         */
        public void propertiesAppend(CommonGrammar.Property value)
        {
            // With no Property child, j stays at the last child, so the new one goes at the end.
            // With no children at all, j is -1 and the new one goes at position 0.
            int j = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int k = getSdl().getChildren().size() - 1 - i; // Put the item right after the last matching item
                if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(k).getName())) {
                    j = k;
                    break;
                }
            }
            getSdl().getChildren().add(j + 1, value.getSdl());
        }

        /**
         * Convenience form that wraps the name and value in a new Property and appends it after
         * the last existing one.
         */
        public void propertiesAppend(String name, SDLValue value)
        {
            propertiesAppend(new CommonGrammar.Property(name, value));
        }
        /**
         * Built fresh on each call, like getProperties, so changing the returned list leaves the
         * children as they are.
         */
        public List<CommonGrammar.CustomProperty> getCustomProperties()
        {
            List<CommonGrammar.CustomProperty> result = new ArrayList<>();
            for (SDLTag child: getSdl().getChildren()) {
                if (CommonGrammar.CustomProperty.matchTagName(child.getName())) {
                    result.add(CommonGrammar.CustomProperty.attach(child));
                }
            }
            return result;
        }

    }

}
