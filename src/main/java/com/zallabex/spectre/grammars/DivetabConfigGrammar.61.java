package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Typed wrappers over SDL tags. Each nested class holds an SDLTag: getters read from it, setters
 * edit it in place, and tryValidate reports problems through a TagLogger. tryValidate returns
 * false only when it logged an error; warnings never change the result.
 */
public class DivetabConfigGrammar
{

    /**
     * The "text" stamp display. It needs exactly one text comparison child and may have one string
     * label; it takes no values or attributes.
     */
    public static class TextStampDisplay extends StampDisplay
    {
        // Public Fields
        public static final String TAG_NAME = "text";

        // Public Constructors
        public TextStampDisplay(TimeRange timeRange, TextComparison textComparison)
        { this(Origin.empty(), timeRange, textComparison); }

        public TextStampDisplay(Origin origin, TimeRange timeRange, TextComparison textComparison)
        {
            super(origin, timeRange);
            var gen = new SDLGen(getSdl());
            gen.setName("text");
            gen.addChild(textComparison.getSdl());
        }

        public static TextStampDisplay attach(SDLTag sdl)
        {
            if(!sdl.getName().equals("text"))
            { throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'text'"); }

            return new TextStampDisplay(sdl);
        }

        /**
         * The copy goes back through attach, so it keeps the name check and the concrete wrapper
         * type.
         */
        @Override
        public TextStampDisplay clone()
        { return attach(new SDLTag(getSdl())); }

        public static boolean matchTagName(String nameToCheck)
        {
            if(nameToCheck.equals("text")) { return true; }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            // Starts from the base class result, so errors found there still make this tag
            // invalid.
            var isValid = super.tryValidate(logger);
            var tagName = getSdl().getName();

            if(tagName.equals("text"))
            {
                if(getSdl().getValues().size() > 0)
                {
                    isValid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if(tagName.equals("text"))
            {
                for(var attribute : getSdl().getAttributes())
                { logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'"); }
            }

            boolean hasTextComparison = false;
            for(var childTag : getSdl().getChildren())
            {
                if(TextComparison.matchTagName(childTag.getName()))
                {
                    // Validation runs before the `&& isValid` so that every matching child is
                    // still checked and logged after an earlier failure. With `isValid && ...` the
                    // short circuit would skip later children's errors.
                    isValid = TextComparison.attach(childTag).tryValidate(logger) && isValid;
                    // A second text comparison is only a warning; getTextComparison uses the first
                    // one.
                    if(hasTextComparison) { logger.warning(childTag.getOrigin(), "Duplicate 'text-comparison' tag"); }
                    else { hasTextComparison = true; }
                }
            }
            // Having no text comparison is an error, because getTextComparison would throw on such
            // a tag.
            if(!hasTextComparison)
            {
                isValid = false;
                logger.error(getOrigin(), "Missing 'text-comparison' tag in '" + getSdl().getName() + "'");
            }

            var hasChildLabel = false;
            for(var childTag : getSdl().getChildren())
            {
                if(childTag.getName().equals("label"))
                {
                    // A label needs exactly one value: none and more than one are both errors.
                    // Only the first value's type is checked.
                    if(childTag.getValues().size() == 0)
                    {
                        isValid = false;
                        logger.error(childTag.getOrigin(), "Not enough values for '" + childTag.getName() + "' tag");
                    }
                    if(childTag.getValues().size() > 1)
                    {
                        isValid = false;
                        logger.error(childTag.getOrigin(), "Too many values for '" + childTag.getName() + "' tag");
                    }

                    if(childTag.getValues().size() > 0)
                    {
                        var value = childTag.getValues().get(0);
                        if(value.getType() != SDLValueType.SDL_STRING)
                        {
                            isValid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + childTag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }

                    // A duplicate label is only a warning; getLabel reads the first one.
                    if(hasChildLabel) { logger.warning(childTag.getOrigin(), "Duplicate 'label' tag"); }
                    else { hasChildLabel = true; }
                }
            }

            if(tagName.equals("text"))
            {
                for(var childTag : getSdl().getChildren())
                {
                    var childTagName = childTag.getName();
                    // Lists the child names this tag accepts. The first five after "calendar" are
                    // the names TimeRange.matchTagName accepts, and "total" is
                    // TotalComparisonDeprecated's tag. A child not named here only draws a warning
                    // and never makes the tag invalid.
                    if(!childTagName.equals("calendar") && !childTagName.equals("current-day") && !childTagName.equals("month-to-date") && !childTagName.equals("quarter-to-date") && !childTagName.equals("rolling-months") && !childTagName.equals("year-to-date") &&
                            !childTagName.equals("previous") && !childTagName.equals("previous-day") && !childTagName.equals("previous-year") &&
                            !childTagName.equals("total") && !childTagName.equals("versus") &&
                            !childTagName.equals("label"))
                    { logger.warning(childTag.getOrigin(), "Unexpected tag '" + childTag.getName() + "' for '" + getSdl().getName() + "'"); }
                }
            }

            return isValid;
        }

        /**
         * Returns the first matching child, so a duplicate one is ignored. Throws
         * SpectreInternalError when none exists, so call it only on a tag built by the public
         * constructor or one that passed validation.
         */
        public TextComparison getTextComparison() {
            for(var childTag : getSdl().getChildren())
            {
                if(TextComparison.matchTagName(childTag.getName())) { return TextComparison.attach(childTag); }
            }

            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Replaces every existing text comparison with this one, placed where the first old one
         * stood. With none present, it is appended after all other children.
         */
        public void setTextComparison(TextComparison textComparison) {
            int insertIndex = getSdl().getChildren().size();
            if(insertIndex > 0)
            {
                // The loop walks backwards so that removing an entry never shifts the entries
                // still to be checked. insertIndex ends at the lowest removed position. For
                // example, children [a, tc, b, tc] lose index 3, then index 1, giving insertIndex
                // 1 and [a, new, b].
                for(int i = insertIndex - 1; i >= 0; i--)
                {
                    if(TextComparison.matchTagName(getSdl().getChildren().get(i).getName()))
                    {
                        getSdl().getChildren().remove(i);
                        insertIndex = i;
                    }
                }
            }

            getSdl().getChildren().add(insertIndex, textComparison.getSdl());
        }

        public String getLabel() { return getLabel(null); }

        public String getLabel(ParameterContext p)
        {
            for(var childTag : getSdl().getChildren())
            {
                if(childTag.getName().equals("label"))
                {
                    // Reads only the first value of the first label child and assumes it has one,
                    // which validation requires. With a ParameterContext the raw string and its
                    // origin go through p.apply; without one the raw string is returned.
                    return p != null ? p.apply(childTag.getValues().get(0).getOrigin(), childTag.getValues().get(0).getStringValue()) : childTag.getValues().get(0).getStringValue();
                }
            }

            return null;
        }

        public void setLabel(String label) {
            int insertIndex = getSdl().getChildren().size();
            if(insertIndex > 0)
            {
                for(int i = insertIndex - 1; i >= 0; i--)
                {
                    if(getSdl().getChildren().get(i).getName().equals("label"))
                    {
                        getSdl().getChildren().remove(i);
                        insertIndex = i;
                    }
                }
            }

            // Old labels are removed first, so passing null clears the label without adding a new
            // one.
            if(label == null) return;
            var value = SDLValue.of(label);
            var gen = new SDLGen(value.getOrigin(), "label");
            gen.addValue(value);
            getSdl().getChildren().add(insertIndex, gen.get());
        }

        // Protected Constructors
        protected TextStampDisplay(SDLTag sdl)
        { super(sdl); }

    }

    /**
     * The "threshold-color" tag. It has an optional string value and an optional string "column"
     * attribute, with no children.
     */
    public static class ThresholdColor extends TagBase {
        // Public Fields
        public static final String TAG_NAME = "threshold-color";

        // Public Constructors
        public ThresholdColor()
        { this(Origin.empty()); }

        public ThresholdColor(Origin origin)
        {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName("threshold-color");
        }

        /**
         * Throws SDLError when the name differs, so a wrapper made through attach always matches
         * its tag name.
         */
        public static ThresholdColor attach(SDLTag sdl)
        {
            if(!sdl.getName().equals("threshold-color"))
            { throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'threshold-color'"); }

            return new ThresholdColor(sdl);
        }

        @Override
        public ThresholdColor clone()
        { return attach(new SDLTag(getSdl())); }

        public static boolean matchTagName(String nameToCheck)
        {
            if(nameToCheck.equals("threshold-color")) { return true; }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            var isValid = true;
            var tagName = getSdl().getName();

            // The value is optional and only the first one is type-checked. No count limit is
            // applied here.
            if(getSdl().getValues().size() > 0) {
                var value = getSdl().getValues().get(0);
                if(value.getType() != SDLValueType.SDL_STRING) {
                    isValid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
                }
            }

            var styleAttr = getSdl().getAttributeValue("column");
            if(styleAttr != null) {
                if(styleAttr.getType() != SDLValueType.SDL_STRING) {
                    isValid = false;
                    logger.error(
                            styleAttr.getOrigin(),
                            "Invalid type for 'column' attribute, expected string but got " + styleAttr.getType()
                    );
                }
            }

            if(tagName.equals("threshold-color"))
            {
                for(var attribute : getSdl().getAttributes())
                {
                    // "column" is the only accepted attribute; any other draws a warning.
                    if(attribute.getName().equals("column")) continue;
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if(tagName.equals("threshold-color"))
            {
                for(var childTag : getSdl().getChildren())
                { logger.warning(childTag.getOrigin(), "Unexpected tag '" + childTag.getName() + "' for '" + getSdl().getName() + "'"); }
            }

            return isValid;
        }

        public String getValue() { return getValue(null); }

        public String getValue(ParameterContext p) {
            if(getSdl().getValues().size() <= 0) return null;

            return p != null ? p.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public void setValue(String format) {
            // Clears every value, not just the first. A null format therefore leaves the tag
            // without a value, and getValue then returns null.
            while(getSdl().getValues().size() > 0)
            { getSdl().getValues().remove(0); }

            if(format != null) getSdl().getValues().add(SDLValue.of(format));
        }

        public String getStyleColumn() { return getStyleColumn(null); }

        public String getStyleColumn(ParameterContext p)
        {
            var val = getSdl().getAttributeValue("column");
            if(val == null) { return null; }
            else if(p != null) { return p.apply(val.getOrigin(), val.getStringValue()); }
            else { return val.getStringValue(); }
        }

        /**
         * Null removes the attribute, so getStyleColumn returns null afterwards.
         */
        public void setStyleColumn(String value)
        { if(value == null) getSdl().removeAttribute("column"); else getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value))); }

        // Protected Constructors
        protected ThresholdColor(SDLTag sdl)
        { super(sdl); }

    }

    /**
     * Base for the five time-range tags. It handles only the optional label child; each subclass
     * is reached through attach.
     */
    public abstract static class TimeRange extends TagBase {
        // Protected Constructors
        protected TimeRange(Origin origin)
        { super(origin); }

        public static boolean matchTagName(String nameToCheck)
        {
            if(nameToCheck.equals("current-day")) { return true; }
            if(nameToCheck.equals("month-to-date")) { return true; }
            if(nameToCheck.equals("quarter-to-date")) { return true; }
            if(nameToCheck.equals("rolling-months")) { return true; }
            if(nameToCheck.equals("year-to-date")) { return true; }
            return false;
        }

        /**
         * Chooses the concrete subclass from the tag name. Any name outside the five listed throws
         * SDLError, so a TimeRange always wraps one of them.
         */
        public static TimeRange attach(SDLTag sdl)
        {
            if(CurrentDayRange.matchTagName(sdl.getName())) { return CurrentDayRange.attach(sdl); }
            if(MonthToDateRange.matchTagName(sdl.getName())) { return MonthToDateRange.attach(sdl); }
            if(QuarterToDateRange.matchTagName(sdl.getName())) { return QuarterToDateRange.attach(sdl); }
            if(RollingMonthsRange.matchTagName(sdl.getName())) { return RollingMonthsRange.attach(sdl); }
            if(YearToDateRange.matchTagName(sdl.getName())) { return YearToDateRange.attach(sdl); }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'current-day', 'month-to-date', 'quarter-to-date', 'rolling-months', 'year-to-date'");
        }

        @Override
        public TimeRange clone()
        { return attach(new SDLTag(getSdl())); }

        /**
         * Checks only label children. Unknown children and attributes draw no warning at this
         * level.
         */
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            var isValid = true;

            var hasChildLabel = false;
            for(var childTag : getSdl().getChildren())
            {
                if(StampDataItemLabel.matchTagName(childTag.getName()))
                {
                    isValid = StampDataItemLabel.attach(childTag).tryValidate(logger) && isValid;
                    if(hasChildLabel) { logger.warning(childTag.getOrigin(), "Duplicate 'label' tag"); }
                    else { hasChildLabel = true; }
                }
            }

            return isValid;
        }

        public StampDataItemLabel getLabel() {
            for(var childTag : getSdl().getChildren())
            {
                if(StampDataItemLabel.matchTagName(childTag.getName())) { return StampDataItemLabel.attach(childTag); }
            }

            return null;
        }

        public void setLabel(StampDataItemLabel label) {
            int insertIndex = getSdl().getChildren().size();
            if(insertIndex > 0)
            {
                for(int i = insertIndex - 1; i >= 0; i--)
                {
                    if(StampDataItemLabel.matchTagName(getSdl().getChildren().get(i).getName()))
                    {
                        getSdl().getChildren().remove(i);
                        insertIndex = i;
                    }
                }
            }

            // Passing null removes every label child and adds none.
            if(label != null) getSdl().getChildren().add(insertIndex, label.getSdl());
        }

        protected TimeRange(SDLTag sdl)
        { super(sdl); }

    }

    /**
     * The "title-justification" tag. It holds exactly one string value; its content is not checked
     * against any fixed set here.
     */
    public static class TitleJustification extends TagBase {
        // Public Fields
        public static final String TAG_NAME = "title-justification";

        // Public Constructors
        public TitleJustification(String justification)
        { this(Origin.empty(), justification); }

        public TitleJustification(Origin origin, String justification)
        {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName("title-justification");
            gen.addValue(SDLValue.of(justification));
        }

        public static TitleJustification attach(SDLTag sdl)
        {
            if(!sdl.getName().equals("title-justification"))
            { throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'title-justification'"); }

            return new TitleJustification(sdl);
        }

        @Override
        public TitleJustification clone()
        { return attach(new SDLTag(getSdl())); }

        public static boolean matchTagName(String nameToCheck)
        {
            if(nameToCheck.equals("title-justification")) { return true; }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            var isValid = true;
            var tagName = getSdl().getName();

            if(getSdl().getValues().size() > 0) {
                var value = getSdl().getValues().get(0);
                if(value.getType() != SDLValueType.SDL_STRING) {
                    isValid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'justification' value, expected string but got " + value.getType());
                }
            } else {
                isValid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if(tagName.equals("title-justification"))
            {
                if(getSdl().getValues().size() > 1)
                {
                    isValid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if(tagName.equals("title-justification"))
            {
                for(var attribute : getSdl().getAttributes())
                { logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'"); }
            }

            if(tagName.equals("title-justification"))
            {
                for(var childTag : getSdl().getChildren())
                { logger.warning(childTag.getOrigin(), "Unexpected tag '" + childTag.getName() + "' for '" + getSdl().getName() + "'"); }
            }

            return isValid;
        }

        public String getJustification() { return getJustification(null); }

        public String getJustification(ParameterContext p) { return p != null ? p.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue(); }

        public void setJustification(String justification) {
            // Overwrites the first value in place, so a value must already exist. The constructor
            // always adds one; an attached tag has one only if it passed validation.
            getSdl().getValues().set(0, SDLValue.of(justification));
        }

        // Protected Constructors
        protected TitleJustification(SDLTag sdl)
        { super(sdl); }

    }

    /**
     * The "total" comparison. It needs a string "aux-measure" attribute, takes no values, and
     * always warns that it is deprecated.
     */
    public static class TotalComparisonDeprecated extends TextComparison {
        // Public Fields
        public static final String TAG_NAME = "total";

        // Public Constructors
        public TotalComparisonDeprecated(String auxMeasure)
        { this(Origin.empty(), auxMeasure); }

        public TotalComparisonDeprecated(Origin origin, String auxMeasure)
        {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName("total");
            gen.addAttribute("aux-measure", SDLValue.of(auxMeasure));
        }

        public static TotalComparisonDeprecated attach(SDLTag sdl)
        {
            if(!sdl.getName().equals("total"))
            { throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'total'"); }

            return new TotalComparisonDeprecated(sdl);
        }

        @Override
        public TotalComparisonDeprecated clone()
        { return attach(new SDLTag(getSdl())); }

        public static boolean matchTagName(String nameToCheck)
        {
            if(nameToCheck.equals("total")) { return true; }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            var isValid = super.tryValidate(logger);
            var tagName = getSdl().getName();

            // Logged on every validation, even for an otherwise valid tag. It is a warning only
            // and leaves isValid unchanged.
            logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");

            if(tagName.equals("total"))
            {
                if(getSdl().getValues().size() > 0)
                {
                    isValid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            var auxMeasureAttr = getSdl().getAttributeValue("aux-measure");
            if(auxMeasureAttr != null) {
                if(auxMeasureAttr.getType() != SDLValueType.SDL_STRING) {
                    isValid = false;
                    logger.error(
                            auxMeasureAttr.getOrigin(),
                            "Invalid type for 'aux-measure' attribute, expected string but got " + auxMeasureAttr.getType()
                    );
                }
            } else {
                isValid = false;
                logger.error(getOrigin(), "Missing 'aux-measure' attribute for '" + getSdl().getName() + "'");
            }

            if(tagName.equals("total"))
            {
                for(var attribute : getSdl().getAttributes())
                {
                    if(attribute.getName().equals("aux-measure")) continue;
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if(tagName.equals("total"))
            {
                for(var childTag : getSdl().getChildren())
                {
                    var childTagName = childTag.getName();
                    // Besides "label", only these four comparison children are accepted without a
                    // warning.
                    if(!childTagName.equals("difference") && !childTagName.equals("percent-difference") && !childTagName.equals("percent-of-target") && !childTagName.equals("percent-of-total") &&
                            !childTagName.equals("label"))
                    { logger.warning(childTag.getOrigin(), "Unexpected tag '" + childTag.getName() + "' for '" + getSdl().getName() + "'"); }
                }
            }

            return isValid;
        }

        public String getAuxMeasure() { return getAuxMeasure(null); }

        /**
         * The aux-measure attribute must exist. getAttributeValue yields null when it is absent,
         * and this line would then throw a NullPointerException.
         */
        public String getAuxMeasure(ParameterContext p) { return p != null ? p.apply(getSdl().getAttributeValue("aux-measure").getOrigin(), getSdl().getAttributeValue("aux-measure").getStringValue()) : getSdl().getAttributeValue("aux-measure").getStringValue(); }

        /**
         * Unlike setFormat, there is no null branch here. The attribute is required and is always
         * set.
         */
        public void setAuxMeasure(String auxMeasure) { getSdl().setAttribute(new SDLAttribute("aux-measure", SDLValue.of(auxMeasure))); }

        // Protected Constructors
        protected TotalComparisonDeprecated(SDLTag sdl)
        { super(sdl); }

    }

    /**
     * The "update-time" tag. It needs a string "aux-measure" attribute, may have a string "format"
     * attribute, and takes no values or children.
     */
    public static class UpdateTime extends TagBase {
        // Public Fields
        public static final String TAG_NAME = "update-time";

        // Public Constructors
        public UpdateTime(String auxMeasure)
        { this(Origin.empty(), auxMeasure); }

        public UpdateTime(Origin origin, String auxMeasure)
        {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName("update-time");
            gen.addAttribute("aux-measure", SDLValue.of(auxMeasure));
        }

        public static UpdateTime attach(SDLTag sdl)
        {
            if(!sdl.getName().equals("update-time"))
            { throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'update-time'"); }

            return new UpdateTime(sdl);
        }

        @Override
        public UpdateTime clone()
        { return attach(new SDLTag(getSdl())); }

        public static boolean matchTagName(String nameToCheck)
        {
            if(nameToCheck.equals("update-time")) { return true; }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            var isValid = true;
            var tagName = getSdl().getName();

            if(tagName.equals("update-time"))
            {
                if(getSdl().getValues().size() > 0)
                {
                    isValid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            var auxMeasureAttr = getSdl().getAttributeValue("aux-measure");
            if(auxMeasureAttr != null) {
                if(auxMeasureAttr.getType() != SDLValueType.SDL_STRING) {
                    isValid = false;
                    logger.error(
                            auxMeasureAttr.getOrigin(),
                            "Invalid type for 'aux-measure' attribute, expected string but got " + auxMeasureAttr.getType()
                    );
                }
            } else {
                isValid = false;
                logger.error(getOrigin(), "Missing 'aux-measure' attribute for '" + getSdl().getName() + "'");
            }

            var formatAttr = getSdl().getAttributeValue("format");
            if(formatAttr != null) {
                if(formatAttr.getType() != SDLValueType.SDL_STRING) {
                    isValid = false;
                    logger.error(
                            formatAttr.getOrigin(),
                            "Invalid type for 'format' attribute, expected string but got " + formatAttr.getType()
                    );
                }
            }

            if(tagName.equals("update-time"))
            {
                for(var attribute : getSdl().getAttributes())
                {
                    // Only "aux-measure" and "format" are accepted; any other attribute draws a
                    // warning.
                    if(attribute.getName().equals("aux-measure") || attribute.getName().equals("format")) continue;
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if(tagName.equals("update-time"))
            {
                for(var childTag : getSdl().getChildren())
                { logger.warning(childTag.getOrigin(), "Unexpected tag '" + childTag.getName() + "' for '" + getSdl().getName() + "'"); }
            }

            return isValid;
        }

        public String getAuxMeasure() { return getAuxMeasure(null); }

        /**
         * Same rule as the getter in TotalComparisonDeprecated: aux-measure must be present, or
         * the null from getAttributeValue causes a NullPointerException.
         */
        public String getAuxMeasure(ParameterContext p) { return p != null ? p.apply(getSdl().getAttributeValue("aux-measure").getOrigin(), getSdl().getAttributeValue("aux-measure").getStringValue()) : getSdl().getAttributeValue("aux-measure").getStringValue(); }

        public void setAuxMeasure(String auxMeasure) { getSdl().setAttribute(new SDLAttribute("aux-measure", SDLValue.of(auxMeasure))); }

        public String getFormat() { return getFormat(null); }

        public String getFormat(ParameterContext p) {
            var attr = getSdl().getAttributeValue("format");
            if(attr == null) return null;
            return p != null ? p.apply(attr.getOrigin(), attr.getStringValue()) : attr.getStringValue();
        }

        public void setFormat(String format) {
            // Null removes the attribute, so getFormat then returns null.
            if(format == null) getSdl().removeAttribute("format");
            else getSdl().setAttribute(new SDLAttribute("format", SDLValue.of(format)));
        }

        // Protected Constructors
        protected UpdateTime(SDLTag sdl)
        { super(sdl); }

    }

}
