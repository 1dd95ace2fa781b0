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
 * Each nested class wraps one SDL tag. Its accessors read and edit that tag's values, attributes
 * and children in place. tryValidate reports problems to the logger rather than throwing.
 */
public class DivetabConfigGrammar
{
    /**
     * A "stamp" tag has one string value (the name) and optional string attributes calendar,
     * range, previous and label. Its children include a stamp-display tag and any number of
     * analysis-column tags.
     */
    public static class StampDefinition extends TagBase
    {
        public static final String TAG_NAME = "stamp";

        public StampDefinition(String value)
        {
            this(Origin.empty(), value);
        }

        public StampDefinition(Origin origin, String value)
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(value));
        }

        /**
         * Wraps the given tag instead of building a new one, and throws SDLError unless its name
         * is exactly "stamp".
         */
        public static StampDefinition attach(SDLTag sdlTag)
        {
            if (sdlTag.getName().equals(TAG_NAME)) return new StampDefinition(sdlTag);
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public StampDefinition clone()
        {
            // Going through attach gives the copy the same name check as any other wrapped tag.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * The match is exact and case-sensitive, and name must be non-null.
         */
        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            // An error clears result, but every later check still runs, so one pass reports all
            // problems rather than stopping at the first.
            boolean result = true;

            if (getSdl().getValues().size() > 0)
            {
                SDLValue value_0 = getSdl().getValues().get(0);
                if (value_0.getType() != SDLValueType.SDL_STRING)
                {
                    result = false;
                    logger.error(value_0.getOrigin(), "Invalid type for 'name' value, expected string but got " + value_0.getType());
                }
            }
            else
            {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // The extra-value check, the unexpected-attribute check and the unexpected-tag check
            // each run only when the tag's name is exactly TAG_NAME.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1)
            {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            SDLValue calendarAttribute = getSdl().getAttributeValue("calendar");
            if (calendarAttribute != null && calendarAttribute.getType() != SDLValueType.SDL_STRING)
            {
                result = false;
                logger.error(calendarAttribute.getOrigin(), "Invalid type for 'calendar' attribute, expected string but got " + calendarAttribute.getType());
            }

            SDLValue rangeAttribute = getSdl().getAttributeValue("range");
            if (rangeAttribute != null && rangeAttribute.getType() != SDLValueType.SDL_STRING)
            {
                result = false;
                logger.error(rangeAttribute.getOrigin(), "Invalid type for 'range' attribute, expected string but got " + rangeAttribute.getType());
            }

            SDLValue previousAttribute = getSdl().getAttributeValue("previous");
            if (previousAttribute != null && previousAttribute.getType() != SDLValueType.SDL_STRING)
            {
                result = false;
                logger.error(previousAttribute.getOrigin(), "Invalid type for 'previous' attribute, expected string but got " + previousAttribute.getType());
            }

            SDLValue labelAttribute = getSdl().getAttributeValue("label");
            if (labelAttribute != null && labelAttribute.getType() != SDLValueType.SDL_STRING)
            {
                result = false;
                logger.error(labelAttribute.getOrigin(), "Invalid type for 'label' attribute, expected string but got " + labelAttribute.getType());
            }

            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    if (attribute.getName().equals("calendar")) continue;
                    if (attribute.getName().equals("range")) continue;
                    if (attribute.getName().equals("previous")) continue;
                    if (attribute.getName().equals("label")) continue;
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            boolean stampDisplay_seen = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (StampDisplay.matchTagName(tag.getName()))
                {
                    // The child is validated before "&& result". That order keeps an earlier
                    // failure from short-circuiting the child's own checks.
                    result = StampDisplay.attach(tag).tryValidate(logger) && result;
                    // A second stamp-display is still validated but only warned about, never
                    // failed. getStampDisplay returns the first one.
                    if (stampDisplay_seen)
                    {
                        logger.warning(tag.getOrigin(), "Duplicate 'stamp-display' tag");
                        continue;
                    }
                    stampDisplay_seen = true;
                }
            }

            for (SDLTag tag : getSdl().getChildren())
            {
                if (AnalysisColumn.matchTagName(tag.getName()))
                    result = AnalysisColumn.attach(tag).tryValidate(logger) && result;
            }

            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    String name = tag.getName();
                    if (name.equals("bar-chart")) continue;
                    if (name.equals("line-chart")) continue;
                    if (name.equals("text")) continue;
                    if (name.equals("analysis-column")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Reads value 0 unchecked, so a tag with no values fails on the list access. Callers rely
         * on tryValidate having passed. With a context, the raw string and its origin go through
         * context.apply. With null, the raw string is returned.
         */
        public String getName(ParameterContext context)
        {
            return (context != null
                    ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
                    : getSdl().getValues().get(0).getStringValue());
        }

        public String getName()
        {
            return this.getName(null);
        }

        /**
         * Replaces value 0, so a value must already exist. Both public constructors add one.
         */
        public void setName(String value)
        {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        /**
         * Returns null when the attribute is absent, whether or not a context is given.
         */
        public String getCalendarDeprecated(ParameterContext context)
        {
            SDLValue value = getSdl().getAttributeValue("calendar");
            if (value == null) return null;
            return (context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue());
        }

        public String getCalendarDeprecated()
        {
            return this.getCalendarDeprecated(null);
        }

        /**
         * Null removes the attribute rather than storing a value. The range, previous and label
         * setters follow the same rule.
         */
        public void setCalendarDeprecated(String value)
        {
            if (value == null) getSdl().removeAttribute("calendar");
            else getSdl().setAttribute(new SDLAttribute("calendar", SDLValue.of(value)));
        }

        public String getRangeDeprecated(ParameterContext context)
        {
            SDLValue value = getSdl().getAttributeValue("range");
            if (value == null) return null;
            return (context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue());
        }

        public String getRangeDeprecated()
        {
            return this.getRangeDeprecated(null);
        }

        public void setRangeDeprecated(String value)
        {
            if (value == null) getSdl().removeAttribute("range");
            else getSdl().setAttribute(new SDLAttribute("range", SDLValue.of(value)));
        }

        public String getPreviousDeprecated(ParameterContext context)
        {
            SDLValue value = getSdl().getAttributeValue("previous");
            if (value == null) return null;
            return (context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue());
        }

        public String getPreviousDeprecated()
        {
            return this.getPreviousDeprecated(null);
        }

        public void setPreviousDeprecated(String value)
        {
            if (value == null) getSdl().removeAttribute("previous");
            else getSdl().setAttribute(new SDLAttribute("previous", SDLValue.of(value)));
        }

        public String getLabel(ParameterContext context)
        {
            SDLValue value = getSdl().getAttributeValue("label");
            if (value == null) return null;
            return (context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue());
        }

        public String getLabel()
        {
            return this.getLabel(null);
        }

        public void setLabel(String value)
        {
            if (value == null) getSdl().removeAttribute("label");
            else getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(value)));
        }

        public StampDisplay getStampDisplay()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (StampDisplay.matchTagName(tag.getName()))
                    return StampDisplay.attach(tag);
            }
            return null;
        }

        public void setStampDisplay(StampDisplay obj)
        {
            // Remove existing displays; the new one goes where the first removed one was, else at the end
            int insertAfter = getSdl().getChildren().size();
            if (insertAfter > 0)
            {
                // Walking backwards keeps the indices of unvisited children stable as matches are
                // removed. insertAfter ends at the lowest removed index. Example: [a, display, b,
                // display] loses positions 3 then 1, and a new display lands at 1, giving [a, new,
                // b]. A null obj only removes.
                for (int i = insertAfter - 1; i >= 0; i--)
                {
                    if (StampDisplay.matchTagName(getSdl().getChildren().get(i).getName()))
                    {
                        getSdl().getChildren().remove(i);
                        insertAfter = i;
                    }
                }
            }

            if (obj != null) getSdl().getChildren().add(insertAfter, obj.getSdl());
        }

        public List<AnalysisColumn> getAnalysisColumns()
        {
            List<AnalysisColumn> result = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren())
            {
                if (AnalysisColumn.matchTagName(tag.getName()))
                    result.add(AnalysisColumn.attach(tag));
            }
            return result;
        }

        /**
         * Removes every analysis-column, scanning backwards as in setStampDisplay. The new list is
         * then inserted in order where the first old column stood, or at the end if there was
         * none. Example: [a, col, b, col] with two new columns gives [a, n1, n2, b]. An empty list
         * just removes them all.
         */
        public void setAnalysisColumns(List<AnalysisColumn> obj)
        {
            int insertAfter = getSdl().getChildren().size();
            if (insertAfter > 0)
            {
                for (int i = insertAfter - 1; i >= 0; i--)
                {
                    if (AnalysisColumn.matchTagName(getSdl().getChildren().get(i).getName()))
                    {
                        getSdl().getChildren().remove(i);
                        insertAfter = i;
                    }
                }
            }

            for (AnalysisColumn item : obj) getSdl().getChildren().add(insertAfter++, item.getSdl());
        }

        /**
         * index counts only analysis-column children, not all children. Example: with [x, col, y,
         * col], index 1 removes position 3. A negative or too-large index never reaches 0 and
         * throws SpectreInternalError.
         */
        public void analysisColumnsRemove(int index)
        {
            for (int i = 0; i < getSdl().getChildren().size(); i++)
            {
                if (AnalysisColumn.matchTagName(getSdl().getChildren().get(i).getName()))
                {
                    if (index == 0) { getSdl().getChildren().remove(i); return; }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Uses the same column-only indexing as analysisColumnsRemove. The replacement keeps its
         * position among the other children.
         */
        public void analysisColumnsSet(int index, AnalysisColumn obj)
        {
            for (int i = 0; i < getSdl().getChildren().size(); i++)
            {
                if (AnalysisColumn.matchTagName(getSdl().getChildren().get(i).getName()))
                {
                    if (index == 0) { getSdl().getChildren().set(i, obj.getSdl()); return; }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index may equal the column count, which places the new column just after the last
         * existing one. With no columns, insertAfter stays size - 1 and the column goes at the
         * end. Example: [x, col, y, col] with index 2 inserts at position 4.
         */
        public void analysisColumnsInsert(int index, AnalysisColumn obj)
        {
            int insertAfter = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++)
            {
                if (AnalysisColumn.matchTagName(getSdl().getChildren().get(i).getName()))
                {
                    if (index == 0) { getSdl().getChildren().add(i, obj.getSdl()); return; }
                    insertAfter = i;
                    index--;
                }
            }
            if (index == 0) { getSdl().getChildren().add(insertAfter + 1, obj.getSdl()); return; }
            throw new SpectreInternalError("index out of bounds");
        }

        public void analysisColumnsAppend(AnalysisColumn obj)
        {
            // Insert right after the last existing column, or at the end if there is none
            int insertAfter = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++)
            {
                // Counting down from the last child makes the break stop at the last column. With
                // no children at all, insertAfter is -1 and the add lands at position 0.
                int x = getSdl().getChildren().size() - 1 - i;
                if (AnalysisColumn.matchTagName(getSdl().getChildren().get(x).getName()))
                {
                    insertAfter = x;
                    break;
                }
            }
            getSdl().getChildren().add(insertAfter + 1, obj.getSdl());
        }

        public void analysisColumnsAppend(String value)
        {
            analysisColumnsAppend(new AnalysisColumn(value));
        }

        protected StampDefinition(SDLTag sdlTag)
        {
            super(sdlTag);
        }
    }

    /**
     * A "dimension" tag has exactly one string value and no attributes or children. Stray
     * attributes or children only warn.
     */
    public static class StampDimension extends TagBase
    {
        public static final String TAG_NAME = "dimension";

        public StampDimension(String value)
        {
            this(Origin.empty(), value);
        }

        public StampDimension(Origin origin, String value)
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(value));
        }

        public static StampDimension attach(SDLTag sdlTag)
        {
            if (sdlTag.getName().equals(TAG_NAME)) return new StampDimension(sdlTag);
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public StampDimension clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean result = true;

            if (getSdl().getValues().size() > 0)
            {
                SDLValue value_0 = getSdl().getValues().get(0);
                if (value_0.getType() != SDLValueType.SDL_STRING)
                {
                    result = false;
                    logger.error(value_0.getOrigin(), "Invalid type for 'dimension' value, expected string but got " + value_0.getType());
                }
            }
            else
            {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1)
            {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // This tag takes no attributes, so each one found is reported as a warning, not an
            // error.
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Value 0 must exist, as with StampDefinition.getName. An empty value list fails on the
         * list access.
         */
        public String getDimension(ParameterContext context)
        {
            return (context != null
                    ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
                    : getSdl().getValues().get(0).getStringValue());
        }

        public String getDimension()
        {
            return this.getDimension(null);
        }

        /**
         * Needs an existing value 0. The public constructors always add one.
         */
        public void setDimension(String value)
        {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected StampDimension(SDLTag sdlTag)
        {
            super(sdlTag);
        }
    }

    /**
     * A "dimensions" tag has no values and no attributes. Its only expected children are dimension
     * tags.
     */
    public static class StampDimensions extends TagBase
    {
        public static final String TAG_NAME = "dimensions";

        public StampDimensions()
        {
            this(Origin.empty());
        }

        public StampDimensions(Origin origin)
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static StampDimensions attach(SDLTag sdlTag)
        {
            if (sdlTag.getName().equals(TAG_NAME)) return new StampDimensions(sdlTag);
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public StampDimensions clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean result = true;

            // This tag takes no values, so even one is an error.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0)
            {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            for (SDLTag tag : getSdl().getChildren())
            {
                // The child is validated before "&& result" so an earlier failure never skips its
                // checks.
                if (StampDimension.matchTagName(tag.getName()))
                    result = StampDimension.attach(tag).tryValidate(logger) && result;
            }

            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    String name = tag.getName();
                    if (name.equals("dimension")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        public List<StampDimension> getDimensions()
        {
            List<StampDimension> result = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren())
            {
                if (StampDimension.matchTagName(tag.getName()))
                    result.add(StampDimension.attach(tag));
            }
            return result;
        }

        /**
         * Removes every dimension child by scanning backwards, then inserts the new list in order
         * at the first removed position, or at the end if there was none. An empty list just
         * removes.
         */
        public void setDimensions(List<StampDimension> obj)
        {
            int insertAfter = getSdl().getChildren().size();
            if (insertAfter > 0)
            {
                for (int i = insertAfter - 1; i >= 0; i--)
                {
                    if (StampDimension.matchTagName(getSdl().getChildren().get(i).getName()))
                    {
                        getSdl().getChildren().remove(i);
                        insertAfter = i;
                    }
                }
            }

            for (StampDimension item : obj) getSdl().getChildren().add(insertAfter++, item.getSdl());
        }

        /**
         * index counts only dimension children, not all children. An out-of-range or negative
         * index throws SpectreInternalError.
         */
        public void dimensionsRemove(int index)
        {
            for (int i = 0; i < getSdl().getChildren().size(); i++)
            {
                if (StampDimension.matchTagName(getSdl().getChildren().get(i).getName()))
                {
                    if (index == 0) { getSdl().getChildren().remove(i); return; }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void dimensionsSet(int index, StampDimension obj)
        {
            for (int i = 0; i < getSdl().getChildren().size(); i++)
            {
                if (StampDimension.matchTagName(getSdl().getChildren().get(i).getName()))
                {
                    if (index == 0) { getSdl().getChildren().set(i, obj.getSdl()); return; }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index may equal the dimension count, which appends after the last dimension, or at the
         * end when there is none.
         */
        public void dimensionsInsert(int index, StampDimension obj)
        {
            int insertAfter = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++)
            {
                if (StampDimension.matchTagName(getSdl().getChildren().get(i).getName()))
                {
                    if (index == 0) { getSdl().getChildren().add(i, obj.getSdl()); return; }
                    insertAfter = i;
                    index--;
                }
            }
            if (index == 0) { getSdl().getChildren().add(insertAfter + 1, obj.getSdl()); return; }
            throw new SpectreInternalError("index out of bounds");
        }

        public void dimensionsAppend(StampDimension obj)
        {
            int insertAfter = getSdl().getChildren().size() - 1;
            // Scans from the end so the break finds the last dimension. With no children,
            // insertAfter is -1 and the add lands at position 0.
            for (int i = 0; i < getSdl().getChildren().size(); i++)
            {
                int x = getSdl().getChildren().size() - 1 - i;
                if (StampDimension.matchTagName(getSdl().getChildren().get(x).getName()))
                {
                    insertAfter = x;
                    break;
                }
            }
            getSdl().getChildren().add(insertAfter + 1, obj.getSdl());
        }

        public void dimensionsAppend(String value)
        {
            dimensionsAppend(new StampDimension(value));
        }

        protected StampDimensions(SDLTag sdlTag)
        {
            super(sdlTag);
        }
    }
}
