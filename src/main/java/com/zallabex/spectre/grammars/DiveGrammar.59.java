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
 * Wrappers over SDL tags. Each class reads and edits the SDLTag it is attached to and reports
 * problems through tryValidate.
 */
public class DiveGrammar
{
    /**
     * Base for the tags allowed inside "variations". Label, format, property and custom-property
     * handling is shared here.
     */
    public abstract static class TimeSeriesVariation extends TagBase
    {
        protected TimeSeriesVariation(SDLTag sdl)
        {
            super(sdl);
        }

        protected TimeSeriesVariation(Origin origin)
        {
            super(origin);
        }

        @Override
        public TimeSeriesVariation clone()
        {
            // Going through the dispatching attach gives the clone the subclass that matches its
            // tag name, not this base type.
            return attach(new SDLTag(this.getSdl()));
        }

        /**
         * Also accepts the three prior-year names, which attach routes to the deprecated classes.
         * Keep this list in line with the one in TimeSeriesVariations.tryValidate, which warns
         * about any child name it doesn't list.
         */
        public static boolean matchTagName(String tagName)
        {
            if (tagName.equals("default")) {return true;}
            if (tagName.equals("previous-day")) {return true;}
            if (tagName.equals("previous-days")) {return true;}
            if (tagName.equals("previous-half")) {return true;}
            if (tagName.equals("previous-halves")) {return true;}
            if (tagName.equals("previous-month")) {return true;}
            if (tagName.equals("previous-months")) {return true;}
            if (tagName.equals("previous-quarter")) {return true;}
            if (tagName.equals("previous-quarters")) {return true;}
            if (tagName.equals("previous-range")) {return true;}
            if (tagName.equals("previous-ranges")) {return true;}
            if (tagName.equals("previous-tertile")) {return true;}
            if (tagName.equals("previous-tertiles")) {return true;}
            if (tagName.equals("previous-week")) {return true;}
            if (tagName.equals("previous-weeks")) {return true;}
            if (tagName.equals("previous-year")) {return true;}
            if (tagName.equals("previous-years")) {return true;}
            if (tagName.equals("prior-year")) {return true;}
            if (tagName.equals("prior-year-difference")) {return true;}
            if (tagName.equals("prior-year-percent-difference")) {return true;}
            return false;
        }

        /**
         * The first subclass whose matchTagName accepts the name wins, so this order settles any
         * overlap. Any other name throws SDLError.
         */
        public static TimeSeriesVariation attach(SDLTag sdl)
        {
            if (TimeSeriesDefault.matchTagName(sdl.getName())) {return TimeSeriesDefault.attach(sdl);}
            if (TimeSeriesPreviousVariation.matchTagName(sdl.getName())) {return TimeSeriesPreviousVariation.attach(sdl);}
            if (TimeSeriesPriorYearDeprecated.matchTagName(sdl.getName())) {return TimeSeriesPriorYearDeprecated.attach(sdl);}
            if (TimeSeriesPriorYearDifferenceDeprecated.matchTagName(sdl.getName())) {return TimeSeriesPriorYearDifferenceDeprecated.attach(sdl);}
            if (TimeSeriesPriorYearPercentDifferenceDeprecated.matchTagName(sdl.getName())) {return TimeSeriesPriorYearPercentDifferenceDeprecated.attach(sdl);}
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'default', 'previous-day', 'previous-days', 'previous-half', 'previous-halves', 'previous-month', 'previous-months', 'previous-quarter', 'previous-quarters', 'previous-range', 'previous-ranges', 'previous-tertile', 'previous-tertiles', 'previous-week', 'previous-weeks', 'previous-year', 'previous-years'");
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean ok = true;
            // A non-string label or format is an error and fails validation. A missing one is
            // accepted.
            SDLValue labelValue = this.getSdl().getAttributeValue("label");
            if (labelValue != null && labelValue.getType() != SDLValueType.SDL_STRING)
            {
                ok = false;
                logger.error(labelValue.getOrigin(), "Invalid type for 'label' attribute, expected string but got " + labelValue.getType());
            }
            SDLValue formatValue = this.getSdl().getAttributeValue("format");
            if (formatValue != null && formatValue.getType() != SDLValueType.SDL_STRING)
            {
                ok = false;
                logger.error(formatValue.getOrigin(), "Invalid type for 'format' attribute, expected string but got " + formatValue.getType());
            }
            for (SDLTag tag : this.getSdl().getChildren())
            {
                if (!TimeSeriesPropertyDeprecated.matchTagName(tag.getName())) {continue;}
                // Calling tryValidate before "&& ok" keeps every property validated and its errors
                // logged even after an earlier check failed. Reversed, the && would short-circuit
                // and skip the rest.
                ok = TimeSeriesPropertyDeprecated.attach(tag).tryValidate(logger) && ok;
            }
            for (SDLTag tag : this.getSdl().getChildren())
            {
                if (!TimeSeriesCustomPropertyDeprecated.matchTagName(tag.getName())) {continue;}
                // Same order as above, so each custom property is still validated when ok is
                // already false.
                ok = TimeSeriesCustomPropertyDeprecated.attach(tag).tryValidate(logger) && ok;
            }
            return ok;
        }

        /**
         * Returns null when the attribute is missing. With a null context the stored string is
         * returned unchanged; otherwise it goes through context.apply together with its origin.
         */
        public String getLabel(ParameterContext context)
        {
            SDLValue value = this.getSdl().getAttributeValue("label");
            if (value == null) {return null;}
            if (context == null) {return value.getStringValue();}
            return context.apply(value.getOrigin(), value.getStringValue());
        }
        public String getRawLabel()
        {
            return getLabel(null);
        }
        /**
         * Null removes the attribute rather than storing it, so getLabel returns null afterwards.
         */
        public void setLabel(String value)
        {
            if (value == null) {this.getSdl().removeAttribute("label"); return;}
            this.getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(value)));
        }
        public String getFormat(ParameterContext context)
        {
            SDLValue value = this.getSdl().getAttributeValue("format");
            if (value == null) {return null;}
            if (context == null) {return value.getStringValue();}
            return context.apply(value.getOrigin(), value.getStringValue());
        }
        public String getRawFormat()
        {
            return getFormat(null);
        }
        /**
         * Null removes the attribute, so getFormat returns null afterwards.
         */
        public void setFormat(String value)
        {
            if (value == null) {this.getSdl().removeAttribute("format"); return;}
            this.getSdl().setAttribute(new SDLAttribute("format", SDLValue.of(value)));
        }

        /**
         * A new list is built on every call, so adding to or removing from it leaves the tag
         * unchanged. Edit through setProperties or the properties* methods.
         */
        public List<TimeSeriesPropertyDeprecated> getProperties()
        {
            List<TimeSeriesPropertyDeprecated> result = new ArrayList<>();
            for (SDLTag tag : this.getSdl().getChildren())
            {
                if (!TimeSeriesPropertyDeprecated.matchTagName(tag.getName())) {continue;}
                result.add(TimeSeriesPropertyDeprecated.attach(tag));
            }
            return result;
        }

        public void setProperties(List<TimeSeriesPropertyDeprecated> values)
        {
            // New values go where the first removed property stood, or at the end if there was none.
            int child = this.getSdl().getChildren().size();
            if (child > 0)
            {
                // Walking backward, each removal shifts only entries already visited, so the lower
                // indices still to be checked stay valid. For children [a, P, b, P], removing 3
                // and then 1 leaves [a, b] with child = 1.
                for (int idx = child - 1; idx >= 0; idx--)
                {
                    if (!TimeSeriesPropertyDeprecated.matchTagName(this.getSdl().getChildren().get(idx).getName())) {continue;}
                    this.getSdl().getChildren().remove(idx);
                    child = idx;
                }
            }
            // Values go in list order from child onward. An empty list just removes all
            // properties.
            for (TimeSeriesPropertyDeprecated value : values)
            {
                this.getSdl().getChildren().add(child++, value.getSdl());
            }
        }

        public void propertiesRemove(int index)
        {
            // index counts only property children, from 0. An index at or past that count, or a
            // negative one, never reaches 0 in the loop and ends in SpectreInternalError.
            for (int idx = 0; idx < this.getSdl().getChildren().size(); idx++)
            {
                if (!TimeSeriesPropertyDeprecated.matchTagName(this.getSdl().getChildren().get(idx).getName())) {continue;}
                if (index != 0)
                {
                    index--;
                }
                else
                {
                    this.getSdl().getChildren().remove(idx);
                    return;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void propertiesSet(int index, TimeSeriesPropertyDeprecated value)
        {
            // Same index rules as propertiesRemove. The replacement takes the old tag's position
            // among all children.
            for (int idx = 0; idx < this.getSdl().getChildren().size(); idx++)
            {
                if (!TimeSeriesPropertyDeprecated.matchTagName(this.getSdl().getChildren().get(idx).getName())) {continue;}
                if (index != 0)
                {
                    index--;
                }
                else
                {
                    this.getSdl().getChildren().set(idx, value.getSdl());
                    return;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void propertiesInsert(int index, TimeSeriesPropertyDeprecated value)
        {
            // Starting at size - 1 means that with no matching children and index 0, the new tag
            // goes at the end.
            int insert = this.getSdl().getChildren().size() - 1;
            // index counts only property children; other tags are stepped over and keep their
            // places. For [a, P, b, P, c], index 1 puts the new tag at 3, before the second P.
            // Index 2, one past the last, puts it at 4, after that P and before c.
            for (int idx = 0; idx < this.getSdl().getChildren().size(); idx++)
            {
                if (!TimeSeriesPropertyDeprecated.matchTagName(this.getSdl().getChildren().get(idx).getName())) {continue;}
                if (index != 0)
                {
                    insert = idx;
                    index--;
                }
                else
                {
                    this.getSdl().getChildren().add(idx, value.getSdl());
                    return;
                }
            }
            // An index equal to the number of properties arrives here as 0 and appends after the
            // last one. A larger index, or any negative one, never reaches 0 and throws.
            if (index != 0)
            {
                throw new SpectreInternalError("index out of bounds");
            }
            this.getSdl().getChildren().add(insert + 1, value.getSdl());
        }

        public void propertiesAppend(TimeSeriesPropertyDeprecated value)
        {
            // Searches from the end for the last property and inserts right after it, so the new
            // tag joins the others of its kind. For [P, a, P, b] it lands at 3, before b. With no
            // property, index stays size - 1 and the tag goes at the end.
            int index = this.getSdl().getChildren().size() - 1;
            for (int idx = 0; idx < this.getSdl().getChildren().size(); idx++)
            {
                int pos = this.getSdl().getChildren().size() - 1 - idx;
                if (!TimeSeriesPropertyDeprecated.matchTagName(this.getSdl().getChildren().get(pos).getName())) {continue;}
                index = pos;
                break;
            }
            this.getSdl().getChildren().add(index + 1, value.getSdl());
        }

        public void propertiesAppend(String name, String value)
        {
            propertiesAppend(new TimeSeriesPropertyDeprecated(name, value));
        }

        public List<TimeSeriesCustomPropertyDeprecated> getCustomProperties()
        {
            List<TimeSeriesCustomPropertyDeprecated> result = new ArrayList<>();
            for (SDLTag tag : this.getSdl().getChildren())
            {
                if (!TimeSeriesCustomPropertyDeprecated.matchTagName(tag.getName())) {continue;}
                result.add(TimeSeriesCustomPropertyDeprecated.attach(tag));
            }
            return result;
        }

        public void setCustomProperties(List<TimeSeriesCustomPropertyDeprecated> values)
        {
            // New values go where the first removed custom property stood, or at the end if there was none.
            int child = this.getSdl().getChildren().size();
            if (child > 0)
            {
                // Backward for the same reason as in setProperties: removals never shift indices
                // still to be visited.
                for (int idx = child - 1; idx >= 0; idx--)
                {
                    if (!TimeSeriesCustomPropertyDeprecated.matchTagName(this.getSdl().getChildren().get(idx).getName())) {continue;}
                    this.getSdl().getChildren().remove(idx);
                    child = idx;
                }
            }
            for (TimeSeriesCustomPropertyDeprecated value : values)
            {
                this.getSdl().getChildren().add(child++, value.getSdl());
            }
        }

        public void customPropertiesRemove(int index)
        {
            // index counts only custom-property children. Out of range or negative ends in
            // SpectreInternalError.
            for (int idx = 0; idx < this.getSdl().getChildren().size(); idx++)
            {
                if (!TimeSeriesCustomPropertyDeprecated.matchTagName(this.getSdl().getChildren().get(idx).getName())) {continue;}
                if (index != 0)
                {
                    index--;
                }
                else
                {
                    this.getSdl().getChildren().remove(idx);
                    return;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void customPropertiesSet(int index, TimeSeriesCustomPropertyDeprecated value)
        {
            for (int idx = 0; idx < this.getSdl().getChildren().size(); idx++)
            {
                if (!TimeSeriesCustomPropertyDeprecated.matchTagName(this.getSdl().getChildren().get(idx).getName())) {continue;}
                if (index != 0)
                {
                    index--;
                }
                else
                {
                    this.getSdl().getChildren().set(idx, value.getSdl());
                    return;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void customPropertiesInsert(int index, TimeSeriesCustomPropertyDeprecated value)
        {
            // Same placement rules as propertiesInsert, counting only custom-property children.
            int insert = this.getSdl().getChildren().size() - 1;
            for (int idx = 0; idx < this.getSdl().getChildren().size(); idx++)
            {
                if (!TimeSeriesCustomPropertyDeprecated.matchTagName(this.getSdl().getChildren().get(idx).getName())) {continue;}
                if (index != 0)
                {
                    insert = idx;
                    index--;
                }
                else
                {
                    this.getSdl().getChildren().add(idx, value.getSdl());
                    return;
                }
            }
            if (index != 0)
            {
                throw new SpectreInternalError("index out of bounds");
            }
            this.getSdl().getChildren().add(insert + 1, value.getSdl());
        }

        public void customPropertiesAppend(TimeSeriesCustomPropertyDeprecated value)
        {
            // Inserts after the last custom-property child, or at the end if there is none.
            int index = this.getSdl().getChildren().size() - 1;
            for (int idx = 0; idx < this.getSdl().getChildren().size(); idx++)
            {
                int pos = this.getSdl().getChildren().size() - 1 - idx;
                if (!TimeSeriesCustomPropertyDeprecated.matchTagName(this.getSdl().getChildren().get(pos).getName())) {continue;}
                index = pos;
                break;
            }
            this.getSdl().getChildren().add(index + 1, value.getSdl());
        }

        public void customPropertiesAppend(String name, String value)
        {
            customPropertiesAppend(new TimeSeriesCustomPropertyDeprecated(name, value));
        }
    }

    /**
     * The "variations" tag. Its variation children are reached through the variations* methods,
     * which leave other children in place.
     */
    public static class TimeSeriesVariations extends TagBase
    {
        public static final String TAG_NAME = "variations";

        /**
         * Uses Origin.empty() for tags built in code rather than parsed.
         */
        public TimeSeriesVariations()
        {
            this(Origin.empty());
        }

        public TimeSeriesVariations(Origin origin)
        {
            super(origin);
            // Naming the tag here lets a freshly built object pass attach and matchTagName.
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        /**
         * Unlike attach, this constructor doesn't check the tag name.
         */
        protected TimeSeriesVariations(SDLTag sdl)
        {
            super(sdl);
        }

        public static TimeSeriesVariations attach(SDLTag sdl)
        {
            if (sdl.getName().equals(TAG_NAME)) {return new TimeSeriesVariations(sdl);}
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'variations'");
        }

        @Override
        public TimeSeriesVariations clone()
        {
            return attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String tagName)
        {
            if (tagName.equals("variations")) {return true;}
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean ok = true;
            // "variations" takes no values, so any value is an error.
            if (this.getSdl().getName().equals("variations") && this.getSdl().getValues().size() > 0)
            {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
            }
            if (this.getSdl().getName().equals("variations"))
            {
                // No attribute is expected, so each one draws a warning. Warnings leave ok
                // unchanged.
                for (SDLAttribute attribute : this.getSdl().getAttributes())
                {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            for (SDLTag tag : this.getSdl().getChildren())
            {
                if (!TimeSeriesVariation.matchTagName(tag.getName())) {continue;}
                // The call comes before "&& ok", so each variation is validated even after a
                // failure. Children whose names aren't variations are skipped here and only warned
                // about below.
                ok = TimeSeriesVariation.attach(tag).tryValidate(logger) && ok;
            }
            if (this.getSdl().getName().equals("variations"))
            {
                for (SDLTag tag : this.getSdl().getChildren())
                {
                    String name = tag.getName();
                    // Unknown children are only warned about and don't fail validation.
                    if (name.equals("default") || name.equals("previous-day") || name.equals("previous-days")
                            || name.equals("previous-half") || name.equals("previous-halves")
                            || name.equals("previous-month") || name.equals("previous-months")
                            || name.equals("previous-quarter") || name.equals("previous-quarters")
                            || name.equals("previous-range") || name.equals("previous-ranges")
                            || name.equals("previous-tertile") || name.equals("previous-tertiles")
                            || name.equals("previous-week") || name.equals("previous-weeks")
                            || name.equals("previous-year") || name.equals("previous-years")
                            || name.equals("prior-year") || name.equals("prior-year-difference")
                            || name.equals("prior-year-percent-difference")) {continue;}
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            return ok;
        }

        /**
         * A new list on every call. Changing it doesn't change the tag.
         */
        public List<TimeSeriesVariation> getVariations()
        {
            List<TimeSeriesVariation> result = new ArrayList<>();
            for (SDLTag tag : this.getSdl().getChildren())
            {
                if (!TimeSeriesVariation.matchTagName(tag.getName())) {continue;}
                result.add(TimeSeriesVariation.attach(tag));
            }
            return result;
        }

        public void setVariations(List<TimeSeriesVariation> values)
        {
            // New values go where the first removed variation stood, or at the end if there was none.
            int child = this.getSdl().getChildren().size();
            if (child > 0)
            {
                // Backward so removals never shift indices still to be visited. Non-variation
                // children keep their relative order.
                for (int idx = child - 1; idx >= 0; idx--)
                {
                    if (!TimeSeriesVariation.matchTagName(this.getSdl().getChildren().get(idx).getName())) {continue;}
                    this.getSdl().getChildren().remove(idx);
                    child = idx;
                }
            }
            for (TimeSeriesVariation value : values)
            {
                this.getSdl().getChildren().add(child++, value.getSdl());
            }
        }

        public void variationsRemove(int index)
        {
            // index counts only variation children. Out of range or negative ends in
            // SpectreInternalError.
            for (int idx = 0; idx < this.getSdl().getChildren().size(); idx++)
            {
                if (!TimeSeriesVariation.matchTagName(this.getSdl().getChildren().get(idx).getName())) {continue;}
                if (index != 0)
                {
                    index--;
                }
                else
                {
                    this.getSdl().getChildren().remove(idx);
                    return;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void variationsSet(int index, TimeSeriesVariation value)
        {
            for (int idx = 0; idx < this.getSdl().getChildren().size(); idx++)
            {
                if (!TimeSeriesVariation.matchTagName(this.getSdl().getChildren().get(idx).getName())) {continue;}
                if (index != 0)
                {
                    index--;
                }
                else
                {
                    this.getSdl().getChildren().set(idx, value.getSdl());
                    return;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void variationsInsert(int index, TimeSeriesVariation value)
        {
            // Same placement rules as propertiesInsert, counting only variation children. An index
            // equal to their count appends after the last one.
            int insert = this.getSdl().getChildren().size() - 1;
            for (int idx = 0; idx < this.getSdl().getChildren().size(); idx++)
            {
                if (!TimeSeriesVariation.matchTagName(this.getSdl().getChildren().get(idx).getName())) {continue;}
                if (index != 0)
                {
                    insert = idx;
                    index--;
                }
                else
                {
                    this.getSdl().getChildren().add(idx, value.getSdl());
                    return;
                }
            }
            if (index != 0)
            {
                throw new SpectreInternalError("index out of bounds");
            }
            this.getSdl().getChildren().add(insert + 1, value.getSdl());
        }

        public void variationsAppend(TimeSeriesVariation value)
        {
            // Inserts after the last variation child, or at the end if there is none.
            int index = this.getSdl().getChildren().size() - 1;
            for (int idx = 0; idx < this.getSdl().getChildren().size(); idx++)
            {
                int pos = this.getSdl().getChildren().size() - 1 - idx;
                if (!TimeSeriesVariation.matchTagName(this.getSdl().getChildren().get(pos).getName())) {continue;}
                index = pos;
                break;
            }
            this.getSdl().getChildren().add(index + 1, value.getSdl());
        }
    }

    /**
     * A "week-to-date" range that takes no values and only label, label-format and format
     * attributes.
     */
    public static class TimeSeriesWeekToDate extends TimeSeriesRange
    {
        public static final String TAG_NAME = "week-to-date";

        public TimeSeriesWeekToDate()
        {
            this(Origin.empty());
        }

        public TimeSeriesWeekToDate(Origin origin)
        {
            super(origin);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        protected TimeSeriesWeekToDate(SDLTag sdl)
        {
            super(sdl);
        }

        public static TimeSeriesWeekToDate attach(SDLTag sdl)
        {
            if (sdl.getName().equals(TAG_NAME)) {return new TimeSeriesWeekToDate(sdl);}
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'week-to-date'");
        }

        @Override
        public TimeSeriesWeekToDate clone()
        {
            return attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String tagName)
        {
            if (tagName.equals("week-to-date")) {return true;}
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            // The parent's checks run first. Their result is kept and can only be lowered here.
            boolean ok = super.tryValidate(logger);
            if (this.getSdl().getName().equals("week-to-date") && this.getSdl().getValues().size() > 0)
            {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
            }
            if (this.getSdl().getName().equals("week-to-date"))
            {
                for (SDLAttribute attribute : this.getSdl().getAttributes())
                {
                    // Only these three attributes are expected. Others draw a warning but don't
                    // fail validation.
                    if (attribute.getName().equals("label") || attribute.getName().equals("label-format")
                            || attribute.getName().equals("format")) {continue;}
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals("week-to-date"))
            {
                for (SDLTag tag : this.getSdl().getChildren())
                {
                    String name = tag.getName();
                    // Only property and custom-property children are expected. Others draw a
                    // warning.
                    if (name.equals("property") || name.equals("custom-property")) {continue;}
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            return ok;
        }
    }

    /**
     * A "year-to-date" range with the same rules as week-to-date.
     */
    public static class TimeSeriesYearToDate extends TimeSeriesRange
    {
        public static final String TAG_NAME = "year-to-date";

        public TimeSeriesYearToDate()
        {
            this(Origin.empty());
        }

        public TimeSeriesYearToDate(Origin origin)
        {
            super(origin);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        protected TimeSeriesYearToDate(SDLTag sdl)
        {
            super(sdl);
        }

        public static TimeSeriesYearToDate attach(SDLTag sdl)
        {
            if (sdl.getName().equals(TAG_NAME)) {return new TimeSeriesYearToDate(sdl);}
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'year-to-date'");
        }

        @Override
        public TimeSeriesYearToDate clone()
        {
            return attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String tagName)
        {
            if (tagName.equals("year-to-date")) {return true;}
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            // The parent's checks run first. Their result can only be lowered here.
            boolean ok = super.tryValidate(logger);
            if (this.getSdl().getName().equals("year-to-date") && this.getSdl().getValues().size() > 0)
            {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
            }
            if (this.getSdl().getName().equals("year-to-date"))
            {
                for (SDLAttribute attribute : this.getSdl().getAttributes())
                {
                    // Same three attributes as week-to-date. Others draw a warning.
                    if (attribute.getName().equals("label") || attribute.getName().equals("label-format")
                            || attribute.getName().equals("format")) {continue;}
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals("year-to-date"))
            {
                for (SDLTag tag : this.getSdl().getChildren())
                {
                    String name = tag.getName();
                    if (name.equals("property") || name.equals("custom-property")) {continue;}
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            return ok;
        }
    }
}
