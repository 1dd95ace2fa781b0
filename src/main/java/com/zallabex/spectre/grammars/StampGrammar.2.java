package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Tag wrapper classes, each bound to one SDL tag name. They build tags through SDLGen, re-wrap
 * existing tags with attach, report problems through tryValidate and edit child tags in place.
 */
public class StampGrammar {
    /**
     * Wrapper for a relative-time-series tag: the parent's time-series children plus exactly one
     * required number-of-periods child, with no values or attributes.
     */
    public static class AdvTimeSeriesRelative extends AdvTimeSeries {
        public AdvTimeSeriesRelative(AdvTsOffsetPeriod offsetPeriod, AdvTsOffsetNumberInteger offsetNumber, AdvTsPeriod period, TsRelativeNumberOfPeriodsInteger numberOfPeriods) {
            this(Origin.empty(), offsetPeriod, offsetNumber, period, numberOfPeriods);
        }

        public AdvTimeSeriesRelative(Origin origin, AdvTsOffsetPeriod offsetPeriod, AdvTsOffsetNumberInteger offsetNumber, AdvTsPeriod period, TsRelativeNumberOfPeriodsInteger numberOfPeriods) {
            // The parent builds its part first. Then the tag is renamed and number-of-periods is
            // appended after the parent's children. numberOfPeriods must be non-null.
            super(origin, offsetPeriod, offsetNumber, period);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild(numberOfPeriods.getSdl());
        }

        /**
         * Wraps an existing tag as this type. A tag under any other name throws SDLError rather
         * than returning null.
         */
        public static AdvTimeSeriesRelative attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new AdvTimeSeriesRelative(tag);
            }
            throw new SDLError(tag.getOrigin(), String.format("Invalid tag '%s', expected '%s'", tag.getName(), TAG_NAME));
        }

        @Override
        public AdvTimeSeriesRelative clone() {
            // Goes through attach, so the copy passes the same name check as any attached tag.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            // A null name throws NullPointerException.
            return tagName.equals(TAG_NAME) ? true : false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // The parent's result is combined with this class's checks. Every check still runs and
            // logs after an earlier failure.
            boolean ok = super.tryValidate(logger);

            // These checks run only when the tag carries this class's own name, so a tag under
            // another name skips them.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                ok = false;
                logger.error(getOrigin(), String.format("Too many values for '%s'", getSdl().getName()));
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // Attributes are never allowed here, but each one only logs a warning and does
                    // not change ok.
                    logger.warning(attr.getOrigin(), String.format("Unexpected attribute '%s' for '%s'", attr.getName(), getSdl().getName()));
                }
            }
            boolean have_TsRelativeNumberOfPeriodsInteger = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (TsRelativeNumberOfPeriodsInteger.matchTagName(tag.getName())) {
                    // The child is validated before the && so its errors and warnings are always
                    // logged, even when ok is already false. Swapping the operands would
                    // short-circuit and skip them. Each duplicate is validated too.
                    ok = TsRelativeNumberOfPeriodsInteger.attach(tag).tryValidate(logger) && ok;
                    // A second number-of-periods only logs a warning and leaves ok unchanged;
                    // getNumberOfPeriods reads the first one.
                    if (have_TsRelativeNumberOfPeriodsInteger) {
                        logger.warning(tag.getOrigin(), "Duplicate 'number-of-periods' tag");
                    } else {
                        have_TsRelativeNumberOfPeriodsInteger = true;
                    }
                }
            }
            // number-of-periods is required. A missing one is an error here, and
            // getNumberOfPeriods throws when it is absent.
            if (!have_TsRelativeNumberOfPeriodsInteger) {
                ok = false;
                logger.error(getOrigin(), String.format("Missing 'number-of-periods' tag in '%s'", getSdl().getName()));
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    // Children accepted without a warning. Any other child only logs a warning and
                    // leaves ok unchanged. This list must stay in step with the names the matchers
                    // accept, or a child that passed validation is also reported as unexpected.
                    if (name.equals("offset-period") ||
                        name.equals("offset-number") ||
                        name.equals("period") ||
                        name.equals("number-of-periods")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), String.format("Unexpected tag '%s' for '%s'", tag.getName(), getSdl().getName()));
                }
            }

            return ok;
        }

        public TsRelativeNumberOfPeriodsInteger getNumberOfPeriods() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TsRelativeNumberOfPeriodsInteger.matchTagName(tag.getName())) {
                    return TsRelativeNumberOfPeriodsInteger.attach(tag);
                }
            }
            // Reached only when no number-of-periods child exists, which tryValidate reports as an
            // error. With duplicates, the first matching child wins.
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Walks the children backwards so that removing one does not shift the indexes still to be
         * visited. Every existing number-of-periods child is removed, and index ends at the lowest
         * removed position, so the new tag takes the place of the first old one. With none
         * present, it is appended at the end. Example: for [offset-period, number-of-periods,
         * period, number-of-periods], removals at 3 and then 1 leave index 1 and give
         * [offset-period, new, period]. The tag must be non-null, since its SDL is always
         * inserted.
         */
        public void setNumberOfPeriods(TsRelativeNumberOfPeriodsInteger tag) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (TsRelativeNumberOfPeriodsInteger.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, tag.getSdl());
        }

        protected AdvTimeSeriesRelative(SDLTag tag) {
            super(tag);
        }

        public static final String TAG_NAME = "relative-time-series";
    }

    /**
     * Wrapper for a to-date-time-series tag: the parent's time-series children plus exactly one
     * required to-period child, with no values or attributes.
     */
    public static class AdvTimeSeriesToDate extends AdvTimeSeries {
        public AdvTimeSeriesToDate(AdvTsOffsetPeriod offsetPeriod, AdvTsOffsetNumberInteger offsetNumber, AdvTsPeriod period, TsToDateToPeriod toPeriod) {
            this(Origin.empty(), offsetPeriod, offsetNumber, period, toPeriod);
        }

        public AdvTimeSeriesToDate(Origin origin, AdvTsOffsetPeriod offsetPeriod, AdvTsOffsetNumberInteger offsetNumber, AdvTsPeriod period, TsToDateToPeriod toPeriod) {
            // Parent first, then rename and append to-period after the parent's children. toPeriod
            // must be non-null.
            super(origin, offsetPeriod, offsetNumber, period);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild(toPeriod.getSdl());
        }

        public static AdvTimeSeriesToDate attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new AdvTimeSeriesToDate(tag);
            }
            throw new SDLError(tag.getOrigin(), String.format("Invalid tag '%s', expected '%s'", tag.getName(), TAG_NAME));
        }

        @Override
        public AdvTimeSeriesToDate clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            return tagName.equals(TAG_NAME) ? true : false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = super.tryValidate(logger);

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                ok = false;
                logger.error(getOrigin(), String.format("Too many values for '%s'", getSdl().getName()));
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), String.format("Unexpected attribute '%s' for '%s'", attr.getName(), getSdl().getName()));
                }
            }
            boolean have_TsToDateToPeriod = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (TsToDateToPeriod.matchTagName(tag.getName())) {
                    ok = TsToDateToPeriod.attach(tag).tryValidate(logger) && ok;
                    if (have_TsToDateToPeriod) {
                        logger.warning(tag.getOrigin(), "Duplicate 'to-period' tag");
                    } else {
                        have_TsToDateToPeriod = true;
                    }
                }
            }
            // to-period is required. A missing one is an error here, and getToPeriod throws when
            // it is absent.
            if (!have_TsToDateToPeriod) {
                ok = false;
                logger.error(getOrigin(), String.format("Missing 'to-period' tag in '%s'", getSdl().getName()));
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("offset-period") ||
                        name.equals("offset-number") ||
                        name.equals("period") ||
                        name.equals("to-period")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), String.format("Unexpected tag '%s' for '%s'", tag.getName(), getSdl().getName()));
                }
            }

            return ok;
        }

        public TsToDateToPeriod getToPeriod() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TsToDateToPeriod.matchTagName(tag.getName())) {
                    return TsToDateToPeriod.attach(tag);
                }
            }
            // Reached only when no to-period child exists, which tryValidate reports as an error.
            // With duplicates, the first matching child wins.
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Same replace-in-place walk as setNumberOfPeriods: all to-period children are removed,
         * and the new one goes where the first old one was, or at the end. The tag must be
         * non-null.
         */
        public void setToPeriod(TsToDateToPeriod tag) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (TsToDateToPeriod.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, tag.getSdl());
        }

        protected AdvTimeSeriesToDate(SDLTag tag) {
            super(tag);
        }

        public static final String TAG_NAME = "to-date-time-series";
    }

    /**
     * Wrapper for an offset-number tag: exactly one value of any type, and no attributes or
     * children.
     */
    public static class AdvTsOffsetNumberInteger extends TagBase {
        public AdvTsOffsetNumberInteger(SDLValue value) {
            this(Origin.empty(), value);
        }

        public AdvTsOffsetNumberInteger(Origin origin, SDLValue value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(value);
        }

        public static AdvTsOffsetNumberInteger attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new AdvTsOffsetNumberInteger(tag);
            }
            throw new SDLError(tag.getOrigin(), String.format("Invalid tag '%s', expected '%s'", tag.getName(), TAG_NAME));
        }

        @Override
        public AdvTsOffsetNumberInteger clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            return tagName.equals(TAG_NAME) ? true : false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;

            // Only the count is checked here; unlike the period tags, the value's type is not.
            // "Not enough values" applies under any name, while "too many" applies only under this
            // class's name.
            if (!(getSdl().getValues().size() > 0)) {
                ok = false;
                logger.error(getOrigin(), String.format("Not enough values for '%s'", getSdl().getName()));
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    ok = false;
                    logger.error(getOrigin(), String.format("Too many values for '%s'", getSdl().getName()));
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), String.format("Unexpected attribute '%s' for '%s'", attr.getName(), getSdl().getName()));
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), String.format("Unexpected tag '%s' for '%s'", tag.getName(), getSdl().getName()));
                }
            }

            return ok;
        }

        public SDLValue getOffsetNumber(ParameterContext ctx) {
            // A null ctx returns the stored value unchanged; otherwise, the value goes through
            // ctx.apply. At least one value must exist, since an empty value list makes get(0)
            // throw IndexOutOfBoundsException.
            return ctx != null ? ctx.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        public SDLValue getOffsetNumber() {
            return getOffsetNumber(null);
        }

        public void setOffsetNumber(SDLValue value) {
            // Replaces the first value and needs one to exist. The constructors always add one,
            // but an attached tag may have none.
            getSdl().getValues().set(0, value);
        }

        protected AdvTsOffsetNumberInteger(SDLTag tag) {
            super(tag);
        }

        public static final String TAG_NAME = "offset-number";
    }

    /**
     * Wrapper for an offset-period tag: exactly one string value, and no attributes or children.
     */
    public static class AdvTsOffsetPeriod extends TagBase {
        public AdvTsOffsetPeriod(String period_name) {
            this(Origin.empty(), period_name);
        }

        public AdvTsOffsetPeriod(Origin origin, String period_name) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(period_name));
        }

        public static AdvTsOffsetPeriod attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new AdvTsOffsetPeriod(tag);
            }
            throw new SDLError(tag.getOrigin(), String.format("Invalid tag '%s', expected '%s'", tag.getName(), TAG_NAME));
        }

        @Override
        public AdvTsOffsetPeriod clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            return tagName.equals(TAG_NAME) ? true : false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;

            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                // Only the first value is type-checked; extra values are reported as too many
                // below.
                if (value.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(value.getOrigin(), String.format("Invalid type for 'period-name' value, expected string but got %s", value.getType()));
                }
            } else {
                ok = false;
                logger.error(getOrigin(), String.format("Not enough values for '%s'", getSdl().getName()));
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    ok = false;
                    logger.error(getOrigin(), String.format("Too many values for '%s'", getSdl().getName()));
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), String.format("Unexpected attribute '%s' for '%s'", attr.getName(), getSdl().getName()));
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), String.format("Unexpected tag '%s' for '%s'", tag.getName(), getSdl().getName()));
                }
            }

            return ok;
        }

        public String getPeriodName(ParameterContext ctx) {
            // When ctx is given, the value's origin is passed along with the string so that
            // ctx.apply can report against it.
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getPeriodName() {
            return getPeriodName(null);
        }

        /**
         * Replaces the first value, so one must already exist.
         */
        public void setPeriodName(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected AdvTsOffsetPeriod(SDLTag tag) {
            super(tag);
        }

        public static final String TAG_NAME = "offset-period";
    }

    /**
     * Wrapper for a period tag, with the same rules as offset-period: one string value, and no
     * attributes or children.
     */
    public static class AdvTsPeriod extends TagBase {
        public AdvTsPeriod(String period_name) {
            this(Origin.empty(), period_name);
        }

        public AdvTsPeriod(Origin origin, String period_name) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(period_name));
        }

        public static AdvTsPeriod attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new AdvTsPeriod(tag);
            }
            throw new SDLError(tag.getOrigin(), String.format("Invalid tag '%s', expected '%s'", tag.getName(), TAG_NAME));
        }

        @Override
        public AdvTsPeriod clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            return tagName.equals(TAG_NAME) ? true : false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;

            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(value.getOrigin(), String.format("Invalid type for 'period-name' value, expected string but got %s", value.getType()));
                }
            } else {
                ok = false;
                logger.error(getOrigin(), String.format("Not enough values for '%s'", getSdl().getName()));
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    ok = false;
                    logger.error(getOrigin(), String.format("Too many values for '%s'", getSdl().getName()));
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), String.format("Unexpected attribute '%s' for '%s'", attr.getName(), getSdl().getName()));
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), String.format("Unexpected tag '%s' for '%s'", tag.getName(), getSdl().getName()));
                }
            }

            return ok;
        }

        public String getPeriodName(ParameterContext ctx) {
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getPeriodName() {
            return getPeriodName(null);
        }

        public void setPeriodName(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected AdvTsPeriod(SDLTag tag) {
            super(tag);
        }

        public static final String TAG_NAME = "period";
    }

    /**
     * Wrapper for an alert-options tag: no values, and four optional children, each expected at
     * most once.
     */
    public static class AlertOptions extends TagBase {
        public AlertOptions() {
            this(Origin.empty());
        }

        public AlertOptions(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static AlertOptions attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new AlertOptions(tag);
            }
            throw new SDLError(tag.getOrigin(), String.format("Invalid tag '%s', expected '%s'", tag.getName(), TAG_NAME));
        }

        @Override
        public AlertOptions clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            return tagName.equals(TAG_NAME) ? true : false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                ok = false;
                logger.error(getOrigin(), String.format("Too many values for '%s'", getSdl().getName()));
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), String.format("Unexpected attribute '%s' for '%s'", attr.getName(), getSdl().getName()));
                }
            }
            boolean have_TextColorsList = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (TextColorsList.matchTagName(tag.getName())) {
                    // Validated before the && so its messages are logged even after an earlier
                    // failure. The four optional children below follow the same rule: absence is
                    // fine, and a duplicate is only a warning.
                    ok = TextColorsList.attach(tag).tryValidate(logger) && ok;
                    if (have_TextColorsList) {
                        logger.warning(tag.getOrigin(), "Duplicate 'text-colors' tag");
                    } else {
                        have_TextColorsList = true;
                    }
                }
            }
            boolean have_TextPosition = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (TextPosition.matchTagName(tag.getName())) {
                    ok = TextPosition.attach(tag).tryValidate(logger) && ok;
                    if (have_TextPosition) {
                        logger.warning(tag.getOrigin(), "Duplicate 'text-position' tag");
                    } else {
                        have_TextPosition = true;
                    }
                }
            }
            boolean have_ShowWhenNull = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ShowWhenNull.matchTagName(tag.getName())) {
                    ok = ShowWhenNull.attach(tag).tryValidate(logger) && ok;
                    if (have_ShowWhenNull) {
                        logger.warning(tag.getOrigin(), "Duplicate 'show-when-null' tag");
                    } else {
                        have_ShowWhenNull = true;
                    }
                }
            }
            boolean have_TriangleDirectionSettings = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (TriangleDirectionSettings.matchTagName(tag.getName())) {
                    ok = TriangleDirectionSettings.attach(tag).tryValidate(logger) && ok;
                    if (have_TriangleDirectionSettings) {
                        logger.warning(tag.getOrigin(), "Duplicate 'triangle-direction-settings' tag");
                    } else {
                        have_TriangleDirectionSettings = true;
                    }
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    // Names accepted without a warning. They must match what the four child
                    // matchers accept, or a valid child is also reported as unexpected. Anything
                    // else is only a warning.
                    if (name.equals("text-colors") ||
                        name.equals("text-position") ||
                        name.equals("show-when-null") ||
                        name.equals("define-direction-thresholds") ||
                        name.equals("use-color-thresholds-for-triangle-direction")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), String.format("Unexpected tag '%s' for '%s'", tag.getName(), getSdl().getName()));
                }
            }

            return ok;
        }

        /**
         * Optional child: returns null when absent and the first match when duplicated.
         */
        public TextColorsList getTextColors() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TextColorsList.matchTagName(tag.getName())) {
                    return TextColorsList.attach(tag);
                }
            }
            return null;
        }

        /**
         * Same backwards replace-in-place walk, but a null tag only removes every text-colors
         * child. That is how this optional setting is cleared.
         */
        public void setTextColors(TextColorsList tag) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (TextColorsList.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(index, tag.getSdl());
            }
        }

        public TextPosition getTextPosition() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TextPosition.matchTagName(tag.getName())) {
                    return TextPosition.attach(tag);
                }
            }
            return null;
        }

        /**
         * Replace-in-place as in setTextColors; null clears every text-position child.
         */
        public void setTextPosition(TextPosition tag) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (TextPosition.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(index, tag.getSdl());
            }
        }

        public ShowWhenNull getShowWhenNull() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ShowWhenNull.matchTagName(tag.getName())) {
                    return ShowWhenNull.attach(tag);
                }
            }
            return null;
        }

        /**
         * Replace-in-place as in setTextColors; null clears every show-when-null child.
         */
        public void setShowWhenNull(ShowWhenNull tag) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (ShowWhenNull.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(index, tag.getSdl());
            }
        }

        public TriangleDirectionSettings getTriangleDirectionSettings() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TriangleDirectionSettings.matchTagName(tag.getName())) {
                    return TriangleDirectionSettings.attach(tag);
                }
            }
            return null;
        }

        /**
         * Replace-in-place as in setTextColors; null clears every matching child.
         */
        public void setTriangleDirectionSettings(TriangleDirectionSettings tag) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (TriangleDirectionSettings.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(index, tag.getSdl());
            }
        }

        protected AlertOptions(SDLTag tag) {
            super(tag);
        }

        public static final String TAG_NAME = "alert-options";
    }
}
