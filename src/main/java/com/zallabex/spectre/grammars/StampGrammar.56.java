package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Tag wrappers for the STAMP document grammar.
 */
@SuppressWarnings("unused")
public class StampGrammar
{
    public static class TrellisChartOptions extends TagBase
    {
        public static final String TAG_NAME = "trellis-chart-options";

        public TrellisChartOptions()
        {
            this(Origin.empty());
        }

        public TrellisChartOptions(Origin origin)
        {
            super(origin);
            // Builds an empty tag and gives it only the name; children are added later through the
            // setters.
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static TrellisChartOptions attach(SDLTag sdlTag)
        {
            if (sdlTag.getName().equals(TAG_NAME))
            {
                return new TrellisChartOptions(sdlTag);
            }
            // A tag with another name is rejected with the tag's own origin, so the error points
            // at the source location.
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public TrellisChartOptions clone()
        {
            // The copy is re-wrapped through attach, so the name check runs again on it.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME))
            {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = true;
            // Checks guarded by the TAG_NAME test apply only to a tag named exactly TAG_NAME. Any
            // extra values are an error, while unexpected attributes and children below are only
            // warnings and do not affect the result.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0)
            {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attr : getSdl().getAttributes())
                {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean subchartType0 = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (SubchartType.matchTagName(tag.getName()))
                {
                    // The &= form always evaluates the right side, so every matching child is
                    // validated and logs its own errors even after an earlier child failed.
                    valid &= SubchartType.attach(tag).tryValidate(logger);
                    if (subchartType0)
                    {
                        // A duplicate is only a warning and leaves valid unchanged.
                        // getSubchartType reads only the first match, so later duplicates are
                        // ignored when read and dropped by the setter.
                        logger.warning(tag.getOrigin(), "Duplicate 'subchart-type' tag");
                    }
                    else
                    {
                        subchartType0 = true;
                    }
                }
            }
            boolean subtitleSettings1 = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (SubtitleSettings.matchTagName(tag.getName()))
                {
                    valid &= SubtitleSettings.attach(tag).tryValidate(logger);
                    if (subtitleSettings1)
                    {
                        logger.warning(tag.getOrigin(), "Duplicate 'subtitle-settings' tag");
                    }
                    else
                    {
                        subtitleSettings1 = true;
                    }
                }
            }
            // Names skipped here must match the child types validated above; a new child type has
            // to be added in both places or it is reported as unexpected.
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    String name = tag.getName();
                    if (name.equals("subchart-type"))
                    {
                        continue;
                    }
                    if (name.equals("subtitle-settings"))
                    {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Returns the first subchart-type child, or null when there is none.
         */
        public SubchartType getSubchartType()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (SubchartType.matchTagName(tag.getName()))
                {
                    return SubchartType.attach(tag);
                }
            }
            return null;
        }

        public void setSubchartType(SubchartType subchartType)
        {
            // Remove existing entries; the new one goes where the first removed one was (or at the end)
            int ix = getSdl().getChildren().size();
            if (ix > 0)
            {
                // Walking backwards keeps the indexes of unvisited children valid after each
                // remove(i). Because of that walk, ix ends at the lowest matching index. Example:
                // children [a, subchart-type, b, subchart-type] have size 4. Index 3 is removed
                // (ix=3), then index 1 (ix=1), leaving [a, b], so the new tag lands at 1 as [a,
                // new, b]. With no match, ix stays at the size and the tag is appended.
                for (int i = ix - 1; i >= 0; i--)
                {
                    if (SubchartType.matchTagName(getSdl().getChildren().get(i).getName()))
                    {
                        getSdl().getChildren().remove(i);
                        ix = i;
                    }
                }
            }
            // A null argument only removes, so passing null clears every subchart-type child.
            if (subchartType != null)
            {
                getSdl().getChildren().add(ix, subchartType.getSdl());
            }
        }

        /**
         * Returns the first subtitle-settings child, or null when there is none.
         */
        public SubtitleSettings getSubtitleSettings()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (SubtitleSettings.matchTagName(tag.getName()))
                {
                    return SubtitleSettings.attach(tag);
                }
            }
            return null;
        }

        public void setSubtitleSettings(SubtitleSettings subtitleSettings)
        {
            // Remove existing entries; the new one goes where the first removed one was (or at the end)
            int ix = getSdl().getChildren().size();
            if (ix > 0)
            {
                // Same backwards walk as setSubchartType: removal does not shift unvisited
                // indexes, and ix ends at the earliest removed position.
                for (int i = ix - 1; i >= 0; i--)
                {
                    if (SubtitleSettings.matchTagName(getSdl().getChildren().get(i).getName()))
                    {
                        getSdl().getChildren().remove(i);
                        ix = i;
                    }
                }
            }
            // A null argument only removes, so passing null clears every subtitle-settings child.
            if (subtitleSettings != null)
            {
                getSdl().getChildren().add(ix, subtitleSettings.getSdl());
            }
        }

        /**
         * Used by attach to wrap an existing tag after its name has been checked.
         */
        protected TrellisChartOptions(SDLTag sdlTag)
        {
            super(sdlTag);
        }
    }

    public static abstract class TriangleDirectionSettings extends TagBase
    {

        protected TriangleDirectionSettings(Origin origin)
        {
            super(origin);
        }

        /**
         * Dispatches on the tag name to one of the two concrete settings types. Any other name
         * throws SDLError at the tag's origin.
         */
        public static TriangleDirectionSettings attach(SDLTag sdlTag)
        {
            if (DefineThresholds.matchTagName(sdlTag.getName()))
            {
                return DefineThresholds.attach(sdlTag);
            }
            if (UseColorThresholds.matchTagName(sdlTag.getName()))
            {
                return UseColorThresholds.attach(sdlTag);
            }
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected one of: 'define-direction-thresholds', 'use-color-thresholds-for-triangle-direction'");
        }

        @Override
        public TriangleDirectionSettings clone()
        {
            // Going through attach makes the copy's wrapper type follow the copied tag's name, not
            // this abstract type.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals("define-direction-thresholds"))
            {
                return true;
            }
            if (name.equals("use-color-thresholds-for-triangle-direction"))
            {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            // At this abstract level, no content is rejected and nothing is logged.
            return true;
        }

        protected TriangleDirectionSettings(SDLTag sdlTag)
        {
            super(sdlTag);
        }
    }

    public static class TsAbsolutePeriodNumberInteger extends TagBase
    {
        public static final String TAG_NAME = "period-number";

        public TsAbsolutePeriodNumberInteger(SDLValue value)
        {
            this(Origin.empty(), value);
        }

        public TsAbsolutePeriodNumberInteger(Origin origin, SDLValue value)
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // Each public constructor stores exactly one value, which the index-0 getter and
            // setter rely on.
            gen.addValue(value);
        }

        public static TsAbsolutePeriodNumberInteger attach(SDLTag sdlTag)
        {
            if (sdlTag.getName().equals(TAG_NAME))
            {
                return new TsAbsolutePeriodNumberInteger(sdlTag);
            }
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public TsAbsolutePeriodNumberInteger clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME))
            {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = true;
            // Unlike the checks below, this one is not guarded by the name, so it applies to any
            // tag held by this wrapper.
            if (!(getSdl().getValues().size() > 0))
            {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1)
            {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attr : getSdl().getAttributes())
                {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * The period number.
         */
        public SDLValue getPeriodNumber(ParameterContext ctx)
        {
            // Without a context the stored value is returned as is. With one, the value passes
            // through ctx.apply first. Both paths read index 0, so the tag must hold at least one
            // value, and tryValidate reports the case where it does not.
            return (ctx != null) ? ctx.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        /**
         * The period number.
         */
        public SDLValue getPeriodNumber()
        {
            return getPeriodNumber(null);
        }

        /**
         * The period number.
         */
        public void setPeriodNumber(SDLValue value)
        {
            // Replaces the first value rather than adding one, so a value must already exist, as
            // the public constructors guarantee.
            getSdl().getValues().set(0, value);
        }

        protected TsAbsolutePeriodNumberInteger(SDLTag sdlTag)
        {
            super(sdlTag);
        }
    }

    public static class TsRelativeNumberOfPeriodsInteger extends TagBase
    {
        public static final String TAG_NAME = "number-of-periods";

        public TsRelativeNumberOfPeriodsInteger(SDLValue value)
        {
            this(Origin.empty(), value);
        }

        public TsRelativeNumberOfPeriodsInteger(Origin origin, SDLValue value)
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // Each public constructor stores exactly one value, which the index-0 getter and
            // setter rely on.
            gen.addValue(value);
        }

        public static TsRelativeNumberOfPeriodsInteger attach(SDLTag sdlTag)
        {
            if (sdlTag.getName().equals(TAG_NAME))
            {
                return new TsRelativeNumberOfPeriodsInteger(sdlTag);
            }
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public TsRelativeNumberOfPeriodsInteger clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME))
            {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = true;
            if (!(getSdl().getValues().size() > 0))
            {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1)
            {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attr : getSdl().getAttributes())
                {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * The number of periods.
         */
        public SDLValue getNumberOfPeriods(ParameterContext ctx)
        {
            // Without a context the stored value is returned as is. With one, it passes through
            // ctx.apply together with nothing else. Index 0 must exist.
            return (ctx != null) ? ctx.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        /**
         * The number of periods.
         */
        public SDLValue getNumberOfPeriods()
        {
            return getNumberOfPeriods(null);
        }

        /**
         * The number of periods.
         */
        public void setNumberOfPeriods(SDLValue value)
        {
            // Replaces the first value; it never adds one.
            getSdl().getValues().set(0, value);
        }

        protected TsRelativeNumberOfPeriodsInteger(SDLTag sdlTag)
        {
            super(sdlTag);
        }
    }

    public static class TsToDateToPeriod extends TagBase
    {
        public static final String TAG_NAME = "to-period";

        public TsToDateToPeriod(String periodName)
        {
            this(Origin.empty(), periodName);
        }

        public TsToDateToPeriod(Origin origin, String periodName)
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // The name is wrapped as a string value, the type tryValidate expects.
            gen.addValue(SDLValue.of(periodName));
        }

        public static TsToDateToPeriod attach(SDLTag sdlTag)
        {
            if (sdlTag.getName().equals(TAG_NAME))
            {
                return new TsToDateToPeriod(sdlTag);
            }
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public TsToDateToPeriod clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME))
            {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = true;
            if (getSdl().getValues().size() > 0)
            {
                SDLValue v0 = getSdl().getValues().get(0);
                // The type is only checked when a value exists; the else branch reports the
                // missing value instead.
                if (!(v0.getType() == SDLValueType.SDL_STRING))
                {
                    valid = false;
                    logger.error(v0.getOrigin(), "Invalid type for 'period-name' value, expected string but got " + v0.getType());
                }
            }
            else
            {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1)
            {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attr : getSdl().getAttributes())
                {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * The period to end with
         */
        public String getPeriodName(ParameterContext ctx)
        {
            // getStringValue assumes the first value is a string, which tryValidate checks. The
            // context variant also hands the value's origin to ctx.apply.
            return (ctx != null) ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        /**
         * The period to end with
         */
        public String getPeriodName()
        {
            return getPeriodName(null);
        }

        /**
         * The period to end with
         */
        public void setPeriodName(String periodName)
        {
            // Stores the name as a new string value in the first slot, which must already exist.
            getSdl().getValues().set(0, SDLValue.of(periodName));
        }

        protected TsToDateToPeriod(SDLTag sdlTag)
        {
            super(sdlTag);
        }
    }

    public static class UnitDimension extends ChartOtherDimension
    {
        public static final String TAG_NAME = "unit-dimension";

        public UnitDimension(String name)
        {
            this(Origin.empty(), name);
        }

        public UnitDimension(Origin origin, String name)
        {
            super(origin, name);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static UnitDimension attach(SDLTag sdlTag)
        {
            if (sdlTag.getName().equals(TAG_NAME))
            {
                return new UnitDimension(sdlTag);
            }
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public UnitDimension clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME))
            {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            // The base class checks run first, and their result is the starting value; only the
            // value count above one is added here.
            boolean valid = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1)
            {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attr : getSdl().getAttributes())
                {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    // Only these four child names are accepted without a warning.
                    String name = tag.getName();
                    if (name.equals("hide"))
                    {
                        continue;
                    }
                    if (name.equals("hide-for-variants"))
                    {
                        continue;
                    }
                    if (name.equals("show"))
                    {
                        continue;
                    }
                    if (name.equals("show-for-variants"))
                    {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected UnitDimension(SDLTag sdlTag)
        {
            super(sdlTag);
        }
    }

    public static class Up extends TagBase
    {
        public static final String TAG_NAME = "up";

        public Up()
        {
            this(Origin.empty());
        }

        public Up(Origin origin)
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static Up attach(SDLTag sdlTag)
        {
            if (sdlTag.getName().equals(TAG_NAME))
            {
                return new Up(sdlTag);
            }
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public Up clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME))
            {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = true;
            // Up carries no values; any value at all is an error, while attributes and children
            // only warn.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0)
            {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attr : getSdl().getAttributes())
                {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected Up(SDLTag sdlTag)
        {
            super(sdlTag);
        }
    }
}
