package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar
{

    /// <summary>
    /// time-series
    /// </summary>
    public static class BasicTimeSeries extends NonComparisonTimeSeries
    {
        public static final String TAG_NAME = "time-series";

        //
        // Constructors (Abstract/Usage-Specific)
        //

        public BasicTimeSeries()
        {
            this(Origin.empty());
        }

        public BasicTimeSeries(Origin origin)
        {
            super(origin);

            // The name is set after super has built the tag, so it replaces any name the parent
            // constructor gave.
            SDLGen t = new SDLGen(getSdl());
            t.setName(TAG_NAME);
        }

        //
        // Constructor/Clone Specific (Invariant)
        //

        public static BasicTimeSeries attach(SDLTag tag)
        {
            // The name must match exactly. Any other tag is rejected with an SDLError carrying
            // that tag's origin.
            if (tag.getName().equals(TAG_NAME)) {
                return new BasicTimeSeries(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public BasicTimeSeries clone()
        {
            // Cloning goes through attach, so the copied tag is name-checked again before it is
            // wrapped.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            // name must not be null, because equals is called on it.
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        //
        // Validation
        //

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean status = super.tryValidate(logger);



            // These checks run only while the tag carries exactly this name. A subclass that
            // renames the tag skips them and applies its own limits.
            if (getSdl().getName().equals("time-series")) {
                // 'time-series' takes no values, so any value fails validation.
                if (getSdl().getValues().size() > 0) {
                    status = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }


            if (getSdl().getName().equals("time-series")) {
                // Unexpected attributes are only warnings and never change status.
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                                   "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }


            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (TimeSeriesRange.matchTagName(tag.getName())) {
                        // The child is validated before the && so its errors are still logged
                        // after status is already false. With the operands swapped,
                        // short-circuiting would skip validating the child.
                        status = TimeSeriesRange.attach(tag).tryValidate(logger) && status;
                        // A duplicate is still validated but only draws a warning, so status is
                        // not lowered. getRange binds only the first one.
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate '" + "range" + "' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (TimeSeriesVariation.matchTagName(tag.getName())) {
                        // Validated before the && so the child's errors are logged even when
                        // status is already false.
                        status = TimeSeriesVariation.attach(tag).tryValidate(logger) && status;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate '" + "variation" + "' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (TimeSeriesCompanion.matchTagName(tag.getName())) {
                        // Validated before the && so the child's errors are logged even when
                        // status is already false.
                        status = TimeSeriesCompanion.attach(tag).tryValidate(logger) && status;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate '" + "companion" + "' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }


            // Only 'range', 'variation' and 'companion' are known children. Anything else is
            // warned about, but status is unchanged.
            if (getSdl().getName().equals("time-series")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String s = tag.getName();
                    if (s.equals("range")) {
                    } else if (s.equals("variation")) {
                    } else if (s.equals("companion")) {
                    } else {
                        logger.warning(tag.getOrigin(),
                                       "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return status;
        }


        //
        // Bindings
        //

        // Child: range

        public TimeSeriesRange getRange()
        {
            // Returns the first 'range' child, or null when there is none. The child is optional,
            // so tryValidate raises no missing-tag error for it.
            for (SDLTag tag : getSdl().getChildren()) {
                if (TimeSeriesRange.matchTagName(tag.getName())) {
                    return TimeSeriesRange.attach(tag);
                }
            }
            return null;
        }

        /**
         * Replaces all 'range' children with a single one. The new tag takes the place of the
         * first old one, or goes at the end if there was none. A null value only removes.
         */
        public void setRange(TimeSeriesRange value)
        {
            int index = getSdl().getChildren().size();
            // Scans backwards so that removing a child does not shift the indices still to be
            // visited. Every matching child is removed, and index ends at the position of the
            // earliest one. Example: children [range, x, range] lose entries 2 and then 0, index
            // ends at 0, and the result is [value, x].
            for (int i = index - 1; i >= 0; i--) {
                if (TimeSeriesRange.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }

            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        // Child: variation

        public TimeSeriesVariation getVariation()
        {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TimeSeriesVariation.matchTagName(tag.getName())) {
                    return TimeSeriesVariation.attach(tag);
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setRange: all 'variation' children go, and the new one
         * takes the first one's position or is appended. Null only removes.
         */
        public void setVariation(TimeSeriesVariation value)
        {
            int index = getSdl().getChildren().size();
            for (int i = index - 1; i >= 0; i--) {
                if (TimeSeriesVariation.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }

            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        // Child: companion

        public TimeSeriesCompanion getCompanion()
        {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TimeSeriesCompanion.matchTagName(tag.getName())) {
                    return TimeSeriesCompanion.attach(tag);
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setRange, applied to 'companion' children. Null only
         * removes.
         */
        public void setCompanion(TimeSeriesCompanion value)
        {
            int index = getSdl().getChildren().size();
            for (int i = index - 1; i >= 0; i--) {
                if (TimeSeriesCompanion.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }

            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }


        //
        // Abstract Implementation
        //

        protected BasicTimeSeries(SDLTag tag)
        {
            super(tag);
        }

    }

    /// <summary>
    /// binned-color-scale
    /// </summary>
    public static class BinnedColorScale extends ColorScale
    {
        public static final String TAG_NAME = "binned-color-scale";

        //
        // Constructors (Abstract/Usage-Specific)
        //

        public BinnedColorScale(BinsInteger bins)
        {
            this(Origin.empty(),
                 bins);
        }

        public BinnedColorScale(Origin origin,
                                BinsInteger bins)
        {
            super(origin);

            SDLGen t = new SDLGen(getSdl());
            t.setName(TAG_NAME);
            // bins must not be null. Its tag is added as the required child that getBins relies
            // on.
            t.addChild(bins.getSdl());
        }

        //
        // Constructor/Clone Specific (Invariant)
        //

        public static BinnedColorScale attach(SDLTag tag)
        {
            if (tag.getName().equals(TAG_NAME)) {
                return new BinnedColorScale(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public BinnedColorScale clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        //
        // Validation
        //

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean status = super.tryValidate(logger);



            if (getSdl().getName().equals("binned-color-scale")) {
                if (getSdl().getValues().size() > 0) {
                    status = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }


            if (getSdl().getName().equals("binned-color-scale")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                                   "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }


            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (BinsInteger.matchTagName(tag.getName())) {
                        // Validated before the && so the child's errors are logged even when
                        // status is already false.
                        status = BinsInteger.attach(tag).tryValidate(logger) && status;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate '" + "bins" + "' tag");
                        } else {
                            found = true;
                        }
                    }
                }
                // 'bins' is the one required child of this tag, so its absence is an error.
                // Duplicates are only warned about, and getBins uses the first one.
                if (!found) {
                    status = false;
                    logger.error(getOrigin(), "Missing 'bins' tag in '" + getSdl().getName() + "'");
                }
            }


            if (getSdl().getName().equals("binned-color-scale")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String s = tag.getName();
                    // 'use-mid' and 'colors' pass without a warning, although this method does not
                    // validate them itself.
                    if (s.equals("use-mid")) {
                    } else if (s.equals("colors")) {
                    } else if (s.equals("bins")) {
                    } else {
                        logger.warning(tag.getOrigin(),
                                       "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return status;
        }


        //
        // Bindings
        //

        // Child: bins

        public BinsInteger getBins()
        {
            for (SDLTag tag : getSdl().getChildren()) {
                if (BinsInteger.matchTagName(tag.getName())) {
                    return BinsInteger.attach(tag);
                }
            }
            // Reached only when the tag has no 'bins' child. The constructors always add one, so
            // this can only come from an attached tag, which tryValidate reports as missing.
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * value must not be null. There is no removal-only path here, and value.getSdl() is called
         * unconditionally.
         */
        public void setBins(BinsInteger value)
        {
            // Same backward scan as setRange: all 'bins' children are removed, and the new one
            // takes the position of the first.
            int index = getSdl().getChildren().size();
            for (int i = index - 1; i >= 0; i--) {
                if (BinsInteger.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }

            getSdl().getChildren().add(index, value.getSdl());
        }


        //
        // Abstract Implementation
        //

        protected BinnedColorScale(SDLTag tag)
        {
            super(tag);
        }

    }

    /// <summary>
    /// bins
    /// </summary>
    public static class BinsInteger extends TagBase
    {
        public static final String TAG_NAME = "bins";

        //
        // Constructors (Abstract/Usage-Specific)
        //

        public BinsInteger(SDLValue bins)
        {
            this(Origin.empty(),
                 bins);
        }

        public BinsInteger(Origin origin,
                           SDLValue bins)
        {
            super(origin);

            SDLGen t = new SDLGen(getSdl());
            t.setName(TAG_NAME);
            t.addValue(bins);
        }

        //
        // Constructor/Clone Specific (Invariant)
        //

        public static BinsInteger attach(SDLTag tag)
        {
            if (tag.getName().equals(TAG_NAME)) {
                return new BinsInteger(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public BinsInteger clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        //
        // Validation
        //

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean status = true;

            // 'bins' needs exactly one value: having none is an error here, and having more than
            // one is an error below. Its type is not checked, unlike the string-valued tags.
            if (getSdl().getValues().size() <= 0) {
                status = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("bins")) {
                if (getSdl().getValues().size() > 1) {
                    status = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }


            if (getSdl().getName().equals("bins")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                                   "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }


            if (getSdl().getName().equals("bins")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(),
                                   "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }



            return status;
        }


        //
        // Bindings
        //

        public SDLValue getBins(ParameterContext parameters)
        {
            // Precondition: at least one value, as after the constructor or a passing tryValidate.
            // Otherwise get(0) throws.
            SDLValue value = getSdl().getValues().get(0);
            // With null parameters the stored value is returned unchanged. Otherwise it is passed
            // through parameters.apply.
            return parameters != null ? parameters.apply(value) : value;

        }

        public SDLValue getBins()
        {
            return getBins(null);
        }

        public void setBins(SDLValue value)
        {
            // Overwrites the existing first value and never adds one, so a tag with no values
            // throws here.
            getSdl().getValues().set(0, value);
        }

        //
        // Abstract Implementation
        //

        protected BinsInteger(SDLTag tag)
        {
            super(tag);
        }

    }

    /// <summary>
    /// blank-cell-color
    /// </summary>
    public static class BlankCellColor extends TagBase
    {
        public static final String TAG_NAME = "blank-cell-color";

        //
        // Constructors (Abstract/Usage-Specific)
        //

        public BlankCellColor(String blankCellColor)
        {
            this(Origin.empty(),
                 blankCellColor);
        }

        public BlankCellColor(Origin origin,
                              String blankCellColor)
        {
            super(origin);

            SDLGen t = new SDLGen(getSdl());
            t.setName(TAG_NAME);
            t.addValue(SDLValue.of(blankCellColor));
        }

        //
        // Constructor/Clone Specific (Invariant)
        //

        public static BlankCellColor attach(SDLTag tag)
        {
            if (tag.getName().equals(TAG_NAME)) {
                return new BlankCellColor(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public BlankCellColor clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        //
        // Validation
        //

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean status = true;

            // The type check runs only when a value exists. With several values, only the first is
            // type-checked, and the too-many error below is raised as well.
            if (getSdl().getValues().size() <= 0) {
                status = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            } else {
                {
                    SDLValue value = getSdl().getValues().get(0);
                    SDLValueType valueType = value.getType();
                    if (valueType != SDLValueType.SDL_STRING) {
                        status = false;
                        // Type errors point at the value's origin, while count errors point at the
                        // tag's origin.
                        logger.error(value.getOrigin(), "Invalid type for 'blank-cell-color' value, expected string but got " + valueType);
                    }
                }
            }

            if (getSdl().getName().equals("blank-cell-color")) {
                if (getSdl().getValues().size() > 1) {
                    status = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }


            if (getSdl().getName().equals("blank-cell-color")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                                   "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }


            if (getSdl().getName().equals("blank-cell-color")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(),
                                   "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }



            return status;
        }


        //
        // Bindings
        //

        public String getBlankCellColor(ParameterContext parameters)
        {
            SDLValue value = getSdl().getValues().get(0);
            // Reads the first value as a string. Null parameters return it as stored; otherwise it
            // goes through parameters.apply with the value's origin.
            return parameters != null ? parameters.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();

        }

        public String getBlankCellColor()
        {
            return getBlankCellColor(null);
        }

        public void setBlankCellColor(String value)
        {
            // Overwrites the first value and never appends, so at least one value must already
            // exist.
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        //
        // Abstract Implementation
        //

        protected BlankCellColor(SDLTag tag)
        {
            super(tag);
        }

    }

    /// <summary>
    /// blank-message
    /// </summary>
    public static class BlankMessage extends TagBase
    {
        public static final String TAG_NAME = "blank-message";

        //
        // Constructors (Abstract/Usage-Specific)
        //

        public BlankMessage(String blankMessageString)
        {
            this(Origin.empty(),
                 blankMessageString);
        }

        public BlankMessage(Origin origin,
                            String blankMessageString)
        {
            super(origin);

            SDLGen t = new SDLGen(getSdl());
            t.setName(TAG_NAME);
            t.addValue(SDLValue.of(blankMessageString));
        }

        //
        // Constructor/Clone Specific (Invariant)
        //

        public static BlankMessage attach(SDLTag tag)
        {
            if (tag.getName().equals(TAG_NAME)) {
                return new BlankMessage(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public BlankMessage clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        //
        // Validation
        //

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean status = true;

            if (getSdl().getValues().size() <= 0) {
                // At least one value is required. Both a missing value and a value of the wrong
                // type are errors, not warnings.
                status = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            } else {
                {
                    SDLValue value = getSdl().getValues().get(0);
                    SDLValueType valueType = value.getType();
                    if (valueType != SDLValueType.SDL_STRING) {
                        status = false;
                        logger.error(value.getOrigin(), "Invalid type for 'blank-message-string' value, expected string but got " + valueType);
                    }
                }
            }

            if (getSdl().getName().equals("blank-message")) {
                if (getSdl().getValues().size() > 1) {
                    status = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }


            if (getSdl().getName().equals("blank-message")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                                   "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }


            if (getSdl().getName().equals("blank-message")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(),
                                   "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }



            return status;
        }


        //
        // Bindings
        //

        public String getBlankMessageString(ParameterContext parameters)
        {
            SDLValue value = getSdl().getValues().get(0);
            // Same rule as the other string bindings: the first value must exist, and null
            // parameters skip parameters.apply.
            return parameters != null ? parameters.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();

        }

        public String getBlankMessageString()
        {
            return getBlankMessageString(null);
        }

        public void setBlankMessageString(String value)
        {
            // Overwrites the first value and never appends, so at least one value must already
            // exist.
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        //
        // Abstract Implementation
        //

        protected BlankMessage(SDLTag tag)
        {
            super(tag);
        }

    }

    /// <summary>
    /// Common base of the 'high', 'low', 'max', 'mid' and 'min' tags.
    /// </summary>
    public static abstract class BoxBaseValue extends TagBase
    {
        //
        // Constructors (Abstract/Usage-Specific)
        //

        protected BoxBaseValue(Origin origin,
                               String columnOrValue)
        {
            super(origin);

            // This constructor sets no tag name; it only adds the string value.
            SDLGen t = new SDLGen(getSdl());
            t.addValue(SDLValue.of(columnOrValue));
        }

        //
        // Constructor/Clone Specific (Invariant)
        //

        public static BoxBaseValue attach(SDLTag tag)
        {
            // The names tried here must stay in step with matchTagName. A name accepted there but
            // not dispatched here would throw below.
            if (High.matchTagName(tag.getName())) {
                return High.attach(tag);
            }
            if (Low.matchTagName(tag.getName())) {
                return Low.attach(tag);
            }
            if (Max.matchTagName(tag.getName())) {
                return Max.attach(tag);
            }
            if (Mid.matchTagName(tag.getName())) {
                return Mid.attach(tag);
            }
            if (Min.matchTagName(tag.getName())) {
                return Min.attach(tag);
            }
            // Thrown for any name other than the five listed.
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one " +
                               "of: 'high', 'low', 'max', 'mid', 'min'");
        }

        @Override
        public BoxBaseValue clone()
        {
            // Goes through attach, so the clone is of the concrete subclass matching the tag name.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals("high")) {
                return true;
            }
            if (name.equals("low")) {
                return true;
            }
            if (name.equals("max")) {
                return true;
            }
            if (name.equals("mid")) {
                return true;
            }
            if (name.equals("min")) {
                return true;
            }
            return false;
        }

        //
        // Validation
        //

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean status = true;

            // Checks only that a first value exists and is a string. Value count, attributes and
            // children are not checked in this class.
            if (getSdl().getValues().size() <= 0) {
                status = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            } else {
                {
                    SDLValue value = getSdl().getValues().get(0);
                    SDLValueType valueType = value.getType();
                    if (valueType != SDLValueType.SDL_STRING) {
                        status = false;
                        logger.error(value.getOrigin(), "Invalid type for 'value-var-column' value, expected string but got " + valueType);
                    }
                }
            }




            return status;
        }


        //
        // Bindings
        //

        public String getValueVarColumn(ParameterContext parameters)
        {
            // Requires at least one value, or get(0) throws. Null parameters return the string as
            // stored.
            SDLValue value = getSdl().getValues().get(0);
            return parameters != null ? parameters.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();

        }

        public String getValueVarColumn()
        {
            return getValueVarColumn(null);
        }

        public void setValueVarColumn(String value)
        {
            // Overwrites the first value and never appends.
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        //
        // Abstract Implementation
        //

        protected BoxBaseValue(SDLTag tag)
        {
            super(tag);
        }

    }

    /// <summary>
    /// box-level-dimension
    /// </summary>
    public static class BoxLevelDimension extends ChartOtherDimension
    {
        public static final String TAG_NAME = "box-level-dimension";

        //
        // Constructors (Abstract/Usage-Specific)
        //

        public BoxLevelDimension(String levelName)
        {
            this(Origin.empty(),
                 levelName);
        }

        public BoxLevelDimension(Origin origin,
                                 String levelName)
        {
            // The parent constructor is given levelName, and the tag is then renamed to
            // 'box-level-dimension'.
            super(origin,
                  levelName);

            SDLGen t = new SDLGen(getSdl());
            t.setName(TAG_NAME);
        }

        //
        // Constructor/Clone Specific (Invariant)
        //

        public static BoxLevelDimension attach(SDLTag tag)
        {
            if (tag.getName().equals(TAG_NAME)) {
                return new BoxLevelDimension(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public BoxLevelDimension clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        //
        // Validation
        //

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            // The parent's checks run first. The limits below apply only while the tag keeps this
            // name.
            boolean status = super.tryValidate(logger);



            if (getSdl().getName().equals("box-level-dimension")) {
                // Only an upper bound of one value is checked here.
                if (getSdl().getValues().size() > 1) {
                    status = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }


            if (getSdl().getName().equals("box-level-dimension")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                                   "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }


            if (getSdl().getName().equals("box-level-dimension")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String s = tag.getName();
                    // Only 'hide', 'show' and their '-for-variants' forms are accepted as
                    // children. Others draw a warning without changing status.
                    if (s.equals("hide")) {
                    } else if (s.equals("hide-for-variants")) {
                    } else if (s.equals("show")) {
                    } else if (s.equals("show-for-variants")) {
                    } else {
                        logger.warning(tag.getOrigin(),
                                       "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return status;
        }


        //
        // Abstract Implementation
        //

        protected BoxLevelDimension(SDLTag tag)
        {
            super(tag);
        }

    }

}
