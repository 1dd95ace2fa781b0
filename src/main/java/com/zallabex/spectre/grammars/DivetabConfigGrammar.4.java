package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabConfigGrammar
{
    /**
     * Alert column tag.
     *
     */
    public static class AlertColumn extends DivetabConfigGrammar.InlineColumn
    {
        public static final String TAG_NAME = "alert";

        public AlertColumn()
        {
            this(Origin.empty());
        }

        public AlertColumn(Origin origin)
        {
            super(origin);
            // Sets the name to 'alert' after the base constructor, so that attach, matchTagName
            // and tryValidate recognise the tag.
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("alert");
        }

        /**
         * Accepts an existing tag only if its name is exactly 'alert', compared case-sensitively.
         * Any other name throws SDLError at the tag's origin.
         */
        public static AlertColumn attach(SDLTag tag) throws SDLError
        {
            if (tag.getName().equals("alert"))
                return new AlertColumn(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'alert'");
        }

        @Override
        public AlertColumn clone()
        {
            // Goes through attach, so the result passes the same name check as a parsed tag.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName)
        {
            if (tagName.equals("alert"))
                return true;
            return false;
        }

        /**
         * Validates the base column first, then each child kind in turn. A missing, extra or
         * wrongly typed value is an error and makes the result false. Duplicate tags and unknown
         * names are only warnings and leave the result unchanged.
         */
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = super.tryValidate(logger);
            // The attribute check runs only when the tag is named 'alert'. Only 'title' and
            // 'column' pass without a warning.
            if (getSdl().getName().equals("alert"))
            {
                for (SDLAttribute att : getSdl().getAttributes())
                {
                    if (att.getName().equals("title"))
                        continue;
                    if (att.getName().equals("column"))
                        continue;
                    logger.warning(att.getOrigin(), "Unexpected attribute '" + att.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean valueFound = false;
            // Every 'value' tag is validated, duplicates included. The second and later ones only
            // add a warning.
            for (SDLTag tag : getSdl().getChildren())
            {
                if (ColumnValue.matchTagName(tag.getName()))
                {
                    // The child check comes before "&& valid" so that every 'value' tag is
                    // validated and logged even after an earlier failure. With valid first, the
                    // expression would short-circuit and skip the logging of later errors.
                    valid = ColumnValue.attach(tag).tryValidate(logger) && valid;
                    if (valueFound)
                    {
                        logger.warning(tag.getOrigin(), "Duplicate 'value' tag");
                    }
                    else
                    {
                        valueFound = true;
                    }
                }
            }
            boolean lowThresholdFound = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (ColumnLowThreshold.matchTagName(tag.getName()))
                {
                    // Each 'low-threshold' tag is validated, and only a repeat adds a warning.
                    valid = ColumnLowThreshold.attach(tag).tryValidate(logger) && valid;
                    if (lowThresholdFound)
                    {
                        logger.warning(tag.getOrigin(), "Duplicate 'low-threshold' tag");
                    }
                    else
                    {
                        lowThresholdFound = true;
                    }
                }
            }
            boolean highThresholdFound = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (ColumnHighThreshold.matchTagName(tag.getName()))
                {
                    // Each 'high-threshold' tag is validated, and only a repeat adds a warning.
                    valid = ColumnHighThreshold.attach(tag).tryValidate(logger) && valid;
                    if (highThresholdFound)
                    {
                        logger.warning(tag.getOrigin(), "Duplicate 'high-threshold' tag");
                    }
                    else
                    {
                        highThresholdFound = true;
                    }
                }
            }
            boolean lowColorFound = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (tag.getName().equals("low-color"))
                {
                    // 'low-color' must hold exactly one string value, and both zero and more than
                    // one are errors. For 'low-color "a" "b"', "Too many values" is logged and the
                    // type of "a" is still checked.
                    if (tag.getValues().size() == 0)
                    {
                        valid = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1)
                    {
                        valid = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    // Guards the get(0), so an empty tag reports only "Not enough values".
                    if (tag.getValues().size() > 0)
                    {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING)
                        {
                            valid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }
                    if (lowColorFound)
                    {
                        logger.warning(tag.getOrigin(), "Duplicate 'low-color' tag");
                    }
                    else
                    {
                        lowColorFound = true;
                    }
                }
            }
            boolean middleColorFound = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (tag.getName().equals("middle-color"))
                {
                    if (tag.getValues().size() == 0)
                    {
                        valid = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1)
                    {
                        valid = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0)
                    {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING)
                        {
                            valid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }
                    if (middleColorFound)
                    {
                        logger.warning(tag.getOrigin(), "Duplicate 'middle-color' tag");
                    }
                    else
                    {
                        middleColorFound = true;
                    }
                }
            }
            boolean highColorFound = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (tag.getName().equals("high-color"))
                {
                    if (tag.getValues().size() == 0)
                    {
                        valid = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1)
                    {
                        valid = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0)
                    {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING)
                        {
                            valid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }
                    if (highColorFound)
                    {
                        logger.warning(tag.getOrigin(), "Duplicate 'high-color' tag");
                    }
                    else
                    {
                        highColorFound = true;
                    }
                }
            }
            boolean alertStyleFound = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (tag.getName().equals("alert-style"))
                {
                    if (tag.getValues().size() == 0)
                    {
                        valid = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1)
                    {
                        valid = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0)
                    {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING)
                        {
                            valid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }
                    if (alertStyleFound)
                    {
                        logger.warning(tag.getOrigin(), "Duplicate 'alert-style' tag");
                    }
                    else
                    {
                        alertStyleFound = true;
                    }
                }
            }
            boolean alertSizeFound = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (tag.getName().equals("alert-size"))
                {
                    if (tag.getValues().size() == 0)
                    {
                        valid = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1)
                    {
                        valid = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0)
                    {
                        SDLValue value = tag.getValues().get(0);
                        // Unlike the color and style tags, 'alert-size' needs an integer value.
                        if (value.getType() != SDLValueType.SDL_INTEGER)
                        {
                            valid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + value.getType());
                        }
                    }
                    if (alertSizeFound)
                    {
                        logger.warning(tag.getOrigin(), "Duplicate 'alert-size' tag");
                    }
                    else
                    {
                        alertSizeFound = true;
                    }
                }
            }
            // Names listed here are accepted without further checks in this method. A new child
            // tag that this column should accept must be added here, or it draws an "Unexpected
            // tag" warning. These warnings never change the result.
            if (getSdl().getName().equals("alert"))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    String tagName = tag.getName();
                    if (tagName.equals("title"))
                        continue;
                    if (tagName.equals("expand"))
                        continue;
                    if (tagName.equals("expand-set"))
                        continue;
                    if (tagName.equals("width"))
                        continue;
                    if (tagName.equals("justification"))
                        continue;
                    if (tagName.equals("background-color"))
                        continue;
                    if (tagName.equals("border-color-right"))
                        continue;
                    if (tagName.equals("border-color-left"))
                        continue;
                    if (tagName.equals("link"))
                        continue;
                    if (tagName.equals("dive-link"))
                        continue;
                    if (tagName.equals("value"))
                        continue;
                    if (tagName.equals("low-threshold"))
                        continue;
                    if (tagName.equals("high-threshold"))
                        continue;
                    if (tagName.equals("low-color"))
                        continue;
                    if (tagName.equals("middle-color"))
                        continue;
                    if (tagName.equals("high-color"))
                        continue;
                    if (tagName.equals("alert-style"))
                        continue;
                    if (tagName.equals("alert-size"))
                        continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        public ColumnValue getValue()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (ColumnValue.matchTagName(tag.getName()))
                    return ColumnValue.attach(tag);
            }
            return null;
        }

        /**
         * Replaces every 'value' child with the given one and keeps the position of the first old
         * one, so the order of the other children is unchanged.
         */
        public void setValue(ColumnValue value)
        {
            int valueInsertIdx = getSdl().getChildren().size();
            // Search for children with the same name as the value
            if (valueInsertIdx > 0)
            {
                // Walking from the end means each removal leaves the lower indices unchanged. The
                // index ends at the lowest match, so the new tag takes the place of the first old
                // one. For children [a, value, b, value], both values are removed and the new one
                // is inserted at index 1, giving [a, new, b].
                for (int i = valueInsertIdx - 1; i >= 0; --i)
                {
                    if (ColumnValue.matchTagName(getSdl().getChildren().get(i).getName()))
                    {
                        valueInsertIdx = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            // A null argument only removes the existing 'value' children. When there was no
            // earlier match, the new tag is appended at the end.
            if (value != null)
            {
                getSdl().getChildren().add(valueInsertIdx, value.getSdl());
            }
        }

        public ColumnLowThreshold getLowThreshold()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (ColumnLowThreshold.matchTagName(tag.getName()))
                    return ColumnLowThreshold.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setValue. The new 'low-threshold' goes where the first old
         * one stood, and null leaves none.
         */
        public void setLowThreshold(ColumnLowThreshold lowThreshold)
        {
            int lowThresholdInsertIdx = getSdl().getChildren().size();
            // Search for children with the same name as the lowThreshold
            if (lowThresholdInsertIdx > 0)
            {
                for (int i = lowThresholdInsertIdx - 1; i >= 0; --i)
                {
                    if (ColumnLowThreshold.matchTagName(getSdl().getChildren().get(i).getName()))
                    {
                        lowThresholdInsertIdx = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (lowThreshold != null)
            {
                getSdl().getChildren().add(lowThresholdInsertIdx, lowThreshold.getSdl());
            }
        }

        public ColumnHighThreshold getHighThreshold()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (ColumnHighThreshold.matchTagName(tag.getName()))
                    return ColumnHighThreshold.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setValue for 'high-threshold'; null removes them all.
         */
        public void setHighThreshold(ColumnHighThreshold highThreshold)
        {
            int highThresholdInsertIdx = getSdl().getChildren().size();
            // Search for children with the same name as the highThreshold
            if (highThresholdInsertIdx > 0)
            {
                for (int i = highThresholdInsertIdx - 1; i >= 0; --i)
                {
                    if (ColumnHighThreshold.matchTagName(getSdl().getChildren().get(i).getName()))
                    {
                        highThresholdInsertIdx = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (highThreshold != null)
            {
                getSdl().getChildren().add(highThresholdInsertIdx, highThreshold.getSdl());
            }
        }

        /**
         * Only the first 'low-color' child counts, so later duplicates are ignored, and the result
         * is null when there is none. With a context, the stored string goes through context.apply
         * with the value's origin. Without one, it is returned as stored.
         */
        public String getLowColor(ParameterContext context)
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (tag.getName().equals("low-color"))
                {
                    // Reads index 0 without a size check, so it relies on the tag holding a value.
                    // tryValidate reports a 'low-color' tag with no value as an error.
                    return context != null
                        ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
                        : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getLowColor()
        {
            return getLowColor(null);
        }

        /**
         * Same replace-in-place rule as setValue for 'low-color'; null removes them all.
         */
        public void setLowColor(String lowColor)
        {
            int lowColorInsertIdx = getSdl().getChildren().size();
            // Search for children with the same name as the lowColor
            if (lowColorInsertIdx > 0)
            {
                for (int i = lowColorInsertIdx - 1; i >= 0; --i)
                {
                    if (getSdl().getChildren().get(i).getName().equals("low-color"))
                    {
                        lowColorInsertIdx = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            // Wraps the string in a new 'low-color' tag that takes its origin from the value.
            if (lowColor != null)
            {
                SDLValue val = SDLValue.of(lowColor);
                SDLGen gen = new SDLGen(val.getOrigin(), "low-color");
                gen.addValue(val);
                getSdl().getChildren().add(lowColorInsertIdx, gen.get());
            }
        }

        /**
         * Same first-match lookup as getLowColor, for 'middle-color'.
         */
        public String getMiddleColor(ParameterContext context)
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (tag.getName().equals("middle-color"))
                {
                    return context != null
                        ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
                        : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getMiddleColor()
        {
            return getMiddleColor(null);
        }

        /**
         * Same replace-in-place rule as setValue for 'middle-color'; null removes them all.
         */
        public void setMiddleColor(String middleColor)
        {
            int middleColorInsertIdx = getSdl().getChildren().size();
            // Search for children with the same name as the middleColor
            if (middleColorInsertIdx > 0)
            {
                for (int i = middleColorInsertIdx - 1; i >= 0; --i)
                {
                    if (getSdl().getChildren().get(i).getName().equals("middle-color"))
                    {
                        middleColorInsertIdx = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (middleColor != null)
            {
                SDLValue val = SDLValue.of(middleColor);
                SDLGen gen = new SDLGen(val.getOrigin(), "middle-color");
                gen.addValue(val);
                getSdl().getChildren().add(middleColorInsertIdx, gen.get());
            }
        }

        /**
         * Same first-match lookup as getLowColor, for 'high-color'.
         */
        public String getHighColor(ParameterContext context)
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (tag.getName().equals("high-color"))
                {
                    return context != null
                        ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
                        : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getHighColor()
        {
            return getHighColor(null);
        }

        /**
         * Same replace-in-place rule as setValue for 'high-color'; null removes them all.
         */
        public void setHighColor(String highColor)
        {
            int highColorInsertIdx = getSdl().getChildren().size();
            // Search for children with the same name as the highColor
            if (highColorInsertIdx > 0)
            {
                for (int i = highColorInsertIdx - 1; i >= 0; --i)
                {
                    if (getSdl().getChildren().get(i).getName().equals("high-color"))
                    {
                        highColorInsertIdx = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (highColor != null)
            {
                SDLValue val = SDLValue.of(highColor);
                SDLGen gen = new SDLGen(val.getOrigin(), "high-color");
                gen.addValue(val);
                getSdl().getChildren().add(highColorInsertIdx, gen.get());
            }
        }

        /**
         * Same first-match lookup as getLowColor, for 'alert-style'.
         */
        public String getAlertStyle(ParameterContext context)
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (tag.getName().equals("alert-style"))
                {
                    return context != null
                        ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
                        : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getAlertStyle()
        {
            return getAlertStyle(null);
        }

        /**
         * Same replace-in-place rule as setValue for 'alert-style'; null removes them all.
         */
        public void setAlertStyle(String alertStyle)
        {
            int alertStyleInsertIdx = getSdl().getChildren().size();
            // Search for children with the same name as the alertStyle
            if (alertStyleInsertIdx > 0)
            {
                for (int i = alertStyleInsertIdx - 1; i >= 0; --i)
                {
                    if (getSdl().getChildren().get(i).getName().equals("alert-style"))
                    {
                        alertStyleInsertIdx = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (alertStyle != null)
            {
                SDLValue val = SDLValue.of(alertStyle);
                SDLGen gen = new SDLGen(val.getOrigin(), "alert-style");
                gen.addValue(val);
                getSdl().getChildren().add(alertStyleInsertIdx, gen.get());
            }
        }

        /**
         * Returns the first 'alert-size' as a boxed Long, or null when absent. Like the color
         * getters, it reads index 0 without checking the value count.
         */
        public Long getAlertSize()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (tag.getName().equals("alert-size"))
                {
                    return tag.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setValue for 'alert-size'; null removes them all,
         * otherwise the long is stored as one integer value.
         */
        public void setAlertSize(Long alertSize)
        {
            int alertSizeInsertIdx = getSdl().getChildren().size();
            // Search for children with the same name as the alertSize
            if (alertSizeInsertIdx > 0)
            {
                for (int i = alertSizeInsertIdx - 1; i >= 0; --i)
                {
                    if (getSdl().getChildren().get(i).getName().equals("alert-size"))
                    {
                        alertSizeInsertIdx = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (alertSize != null)
            {
                SDLValue val = SDLValue.of(alertSize.longValue());
                SDLGen gen = new SDLGen(val.getOrigin(), "alert-size");
                gen.addValue(val);
                getSdl().getChildren().add(alertSizeInsertIdx, gen.get());
            }
        }

        /**
         * Does no name check; attach is the checked way to wrap a tag.
         */
        protected AlertColumn(SDLTag tag)
        {
            super(tag);
        }
    }


    /**
     * Analysis column tag.
     *
     */
    public static class AnalysisColumn extends TagBase
    {
        public static final String TAG_NAME = "analysis-column";

        public AnalysisColumn(String name)
        {
            this(Origin.empty(), name);
        }

        /**
         * Builds an 'analysis-column' tag whose single value is the name. getName and setName rely
         * on that value being at index 0.
         */
        public AnalysisColumn(Origin origin, String name)
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("analysis-column");
            gen.addValue(SDLValue.of(name));
        }

        /**
         * Same rule as the other attach methods: only the exact name 'analysis-column' is
         * accepted, and anything else throws SDLError.
         */
        public static AnalysisColumn attach(SDLTag tag) throws SDLError
        {
            if (tag.getName().equals("analysis-column"))
                return new AnalysisColumn(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'analysis-column'");
        }

        @Override
        public AnalysisColumn clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName)
        {
            if (tagName.equals("analysis-column"))
                return true;
            return false;
        }

        /**
         * The tag must hold exactly one string value and nothing else. Any attribute or child tag
         * only gets a warning, while a missing, extra or non-string value makes the result false.
         * For 'analysis-column "Sales" "Extra"', one "Too many values" error is logged and "Sales"
         * still passes the type check.
         */
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = true;
            if (getSdl().getValues().size() > 0)
            {
                SDLValue val = getSdl().getValues().get(0);
                if (val.getType() != SDLValueType.SDL_STRING)
                {
                    valid = false;
                    logger.error(val.getOrigin(), "Invalid type for 'name' value, expected string but got " + val.getType());
                }
            }
            else
            {
                // With no value there is no value origin, so the error points at the tag's own
                // origin.
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("analysis-column") && getSdl().getValues().size() > 1)
            {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("analysis-column"))
            {
                for (SDLAttribute att : getSdl().getAttributes())
                {
                    logger.warning(att.getOrigin(), "Unexpected attribute '" + att.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("analysis-column"))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * With a context, the name goes through context.apply with the value's origin. Without
         * one, the stored string is returned.
         */
        public String getName(ParameterContext context)
        {
            return context != null
                ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
                : getSdl().getValues().get(0).getStringValue();
        }

        public String getName()
        {
            return getName(null);
        }

        public void setName(String name)
        {
            // Replaces index 0 in place. This assumes the tag already holds a value, which the
            // public constructors always add.
            getSdl().getValues().set(0, SDLValue.of(name));
        }

        protected AnalysisColumn(SDLTag tag)
        {
            super(tag);
        }
    }


}
