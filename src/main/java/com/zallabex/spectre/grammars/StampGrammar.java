package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class StampGrammar {
    public static class AdditionalValue extends ExtendedBaseValue {
        public static final String TAG_NAME = "additional-value";

        public AdditionalValue(String value) {
            this(Origin.empty(), value);
        }

        public AdditionalValue(Origin origin, String value) {
            super(origin, value);
            SDLGen gen = new SDLGen(getSdl());
            // The name is set after super, so the tag carries this name from construction.
            gen.setName("additional-value");
        }

        public static AdditionalValue attach(SDLTag sdl) {
            // Only this exact name is accepted; any other tag raises SDLError at its origin.
            if (sdl.getName().equals("additional-value")) {
                return new AdditionalValue(sdl);
            }
            throw new SDLError(
                    sdl.getOrigin(),
                    "Invalid tag '" + sdl.getName() + "', expected 'additional-value'"
            );
        }

        @Override
        public AdditionalValue clone() {
            SDLTag tmp = new SDLTag(getSdl());
            return AdditionalValue.attach(tmp);
        }

        public static boolean matchTagName(String name) {
            {
                if (name.equals("additional-value")) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean r = true;

            // This overwrites the initial true with the base class result, so base failures carry
            // through.
            r = super.tryValidate(logger);
            // These checks run only when the wrapped tag has exactly this name. Up to one value is
            // allowed; two or more is an error.
            if (getSdl().getName().equals("additional-value")) {
                if (getSdl().getValues().size() > 1) {
                    r = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            // Unknown attributes are only warnings and never change r.
            if (getSdl().getName().equals("additional-value")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(
                            attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'"
                    );
                }
            }

            boolean foundHideInLegend = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (HideInLegend.matchTagName(tag.getName())) {
                    // The child is validated before `&& r` so that every child is still checked
                    // and logged after an earlier failure; with `r && ...` short-circuiting would
                    // skip the rest.
                    r = HideInLegend.attach(tag).tryValidate(logger) && r;
                    // A duplicate is a warning, not an error; the first occurrence is the one the
                    // getter returns.
                    if (foundHideInLegend) {
                        logger.warning(tag.getOrigin(), "Duplicate 'hide-in-legend' tag");
                    } else {
                        foundHideInLegend = true;
                    }
                }
            }
            boolean foundColor = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (PlainColor.matchTagName(tag.getName())) {
                    r = PlainColor.attach(tag).tryValidate(logger) && r;
                    if (foundColor) {
                        logger.warning(tag.getOrigin(), "Duplicate 'color' tag");
                    } else {
                        foundColor = true;
                    }
                }
            }

            if (getSdl().getName().equals("additional-value")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    // Names listed here are accepted silently. Any other child gives a warning but
                    // does not fail validation.
                    if (name.equals("aux-measure") ||
                            name.equals("hide") ||
                            name.equals("hide-for-variants") ||
                            name.equals("show") ||
                            name.equals("show-for-variants") ||
                            name.equals("absolute-time-series") ||
                            name.equals("relative-time-series") ||
                            name.equals("to-date-time-series") ||
                            name.equals("time-series") ||
                            name.equals("comparison-time-series") ||
                            name.equals("label") ||
                            name.equals("point-style") ||
                            name.equals("hide-in-legend") ||
                            name.equals("color") ||
                            name.equals("bullet-bar-color")) {
                        continue;
                    }
                    logger.warning(
                            tag.getOrigin(),
                            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'"
                    );
                }
            }

            return r;
        }

        public HideInLegend getHideInLegend() {
            // This returns the first match, or null when absent, since hide-in-legend is optional.
            for (SDLTag tag : getSdl().getChildren()) {
                if (HideInLegend.matchTagName(tag.getName())) {
                    return HideInLegend.attach(tag);
                }
            }
            return null;
        }

        public void setHideInLegend(HideInLegend value) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                // This walks backwards so that removing index i leaves the lower indices still to
                // be visited unchanged. It drops every existing hide-in-legend child. pos ends at
                // the lowest removed index, so the replacement takes the place of the first old
                // one. For example, [a, H, b, H] becomes [a, new, b]. With no match, pos stays at
                // size and the value is appended.
                for (int i = pos - 1; i >= 0; i--) {
                    SDLTag tmp = getSdl().getChildren().get(i);
                    if (HideInLegend.matchTagName(tmp.getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            // A null value only removes, which makes hide-in-legend optional.
            if (value != null) {
                getSdl().getChildren().add(pos, value.getSdl());
            }
        }

        public PlainColor getColor() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (PlainColor.matchTagName(tag.getName())) {
                    return PlainColor.attach(tag);
                }
            }
            return null;
        }

        public void setColor(PlainColor value) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                // This is the same backward removal as setHideInLegend. All color children go, and
                // the new one lands where the first of them stood, or at the end if there were
                // none.
                for (int i = pos - 1; i >= 0; i--) {
                    SDLTag tmp = getSdl().getChildren().get(i);
                    if (PlainColor.matchTagName(tmp.getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(pos, value.getSdl());
            }
        }

        protected AdditionalValue(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class AdditionalValuesList extends TagBase {
        public static final String TAG_NAME = "additional-values";

        public AdditionalValuesList() {
            this(Origin.empty());
        }

        public AdditionalValuesList(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("additional-values");
        }

        public static AdditionalValuesList attach(SDLTag sdl) {
            if (sdl.getName().equals("additional-values")) {
                return new AdditionalValuesList(sdl);
            }
            throw new SDLError(
                    sdl.getOrigin(),
                    "Invalid tag '" + sdl.getName() + "', expected 'additional-values'"
            );
        }

        @Override
        public AdditionalValuesList clone() {
            SDLTag tmp = new SDLTag(getSdl());
            return AdditionalValuesList.attach(tmp);
        }

        public static boolean matchTagName(String name) {
            {
                if (name.equals("additional-values")) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean r = true;

            if (getSdl().getName().equals("additional-values")) {
                // The list tag takes no values at all, unlike additional-value, which allows one.
                if (getSdl().getValues().size() > 0) {
                    r = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("additional-values")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(
                            attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'"
                    );
                }
            }

            for (SDLTag tag : getSdl().getChildren()) {
                if (AdditionalValue.matchTagName(tag.getName())) {
                    r = AdditionalValue.attach(tag).tryValidate(logger) && r;
                }
            }

            // Only additional-value children are expected; anything else is a warning and does not
            // change r.
            if (getSdl().getName().equals("additional-values")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("additional-value")) {
                        continue;
                    }
                    logger.warning(
                            tag.getOrigin(),
                            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'"
                    );
                }
            }

            return r;
        }

        public List<AdditionalValue> getAdditionalValues() {
            // This returns a new list built on each call, so adding to or removing from it does
            // not change the children. Use the setters or the index methods for that.
            List<AdditionalValue> ret = new ArrayList<AdditionalValue>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (AdditionalValue.matchTagName(tag.getName())) {
                    ret.add(AdditionalValue.attach(tag));
                }
            }
            return ret;
        }

        public void setAdditionalValues(List<AdditionalValue> value) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                // This removes every additional-value child and keeps other children where they
                // are. pos ends at the first removed slot, so the new list is spliced in there.
                for (int i = pos - 1; i >= 0; i--) {
                    SDLTag tmp = getSdl().getChildren().get(i);
                    if (AdditionalValue.matchTagName(tmp.getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            for (AdditionalValue item : value) {
                // pos++ keeps the items in list order. For example, with [x, AV, y, AV] and two
                // new items, the result is [x, N1, N2, y]. An empty list only removes.
                getSdl().getChildren().add(pos++, item.getSdl());
            }
        }

        public void additionalValuesRemove(int index) {
            // index counts additional-value children only, not all children. For example, with [x,
            // AV0, y, AV1], index 1 removes child position 3. A negative index or one past the
            // last match never reaches 0, so it throws.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (AdditionalValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void additionalValuesSet(int index, AdditionalValue value) {
            // This uses the same counting as additionalValuesRemove. The matching child is
            // replaced in place, so sibling order is unchanged.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (AdditionalValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void additionalValuesInsert(int index, AdditionalValue value) {
            // Starting at size-1 makes the fallback insert at size, the end of the list, when
            // there are no matches.
            int pos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (AdditionalValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    // This remembers the last match seen. index == count of matches is allowed and
                    // inserts right after the last one. For example, [AV, x] with index 1 gives
                    // [AV, new, x].
                    pos = i;
                    index--;
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(pos + 1, value.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }

        public void additionalValuesAppend(AdditionalValue value) {
            // On an empty child list this is -1, the loop does not run, and the value goes in at
            // 0.
            int pos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                // This scans from the end for the last additional-value child. The new value goes
                // right after it, or after all children if there is none, so it never lands
                // between other tags before the existing values.
                int n = getSdl().getChildren().size() - 1 - i;
                if (AdditionalValue.matchTagName(getSdl().getChildren().get(n).getName())) {
                    pos = n;
                    break;
                }
            }
            getSdl().getChildren().add(pos + 1, value.getSdl());
        }

        public void additionalValuesAppend(String value) {
            // The wrapped value gets an empty origin.
            AdditionalValue valueObj = new AdditionalValue(value);
            additionalValuesAppend(valueObj);
        }

        protected AdditionalValuesList(SDLTag sdl) {
            super(sdl);
        }
    }

    public static abstract class AdvTimeSeries extends NonComparisonTimeSeries {
        protected AdvTimeSeries(
                Origin origin,
                AdvTsOffsetPeriod offsetPeriod,
                AdvTsOffsetNumberInteger offsetNumber,
                AdvTsPeriod period) {
            // The children are added in a fixed order: offset-period, offset-number, period.
            // Subclasses set the tag name and add their own children after these.
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.addChild(offsetPeriod.getSdl());
            gen.addChild(offsetNumber.getSdl());
            gen.addChild(period.getSdl());
        }

        /**
         * This dispatches on the tag name to the concrete subclass, so callers get the right type
         * from a generic tag.
         */
        public static AdvTimeSeries attach(SDLTag sdl) {
            if (AdvTimeSeriesAbsolute.matchTagName(sdl.getName())) {
                return AdvTimeSeriesAbsolute.attach(sdl);
            }
            if (AdvTimeSeriesRelative.matchTagName(sdl.getName())) {
                return AdvTimeSeriesRelative.attach(sdl);
            }
            if (AdvTimeSeriesToDate.matchTagName(sdl.getName())) {
                return AdvTimeSeriesToDate.attach(sdl);
            }
            throw new SDLError(
                    sdl.getOrigin(),
                    "Invalid tag '" + sdl.getName() + "', expected one of: 'absolute-time-series', 'relative-time-series', 'to-date-time-series'"
            );
        }

        @Override
        public AdvTimeSeries clone() {
            // The tag is rewrapped through attach, so the clone has the same concrete subclass as
            // the original.
            SDLTag tmp = new SDLTag(getSdl());
            return AdvTimeSeries.attach(tmp);
        }

        public static boolean matchTagName(String name) {
            {
                if (name.equals("absolute-time-series")) {
                    return true;
                }
                if (name.equals("relative-time-series")) {
                    return true;
                }
                if (name.equals("to-date-time-series")) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean r = true;

            // The three required children are each checked once. A missing one is an error, and an
            // extra one is a warning.
            r = super.tryValidate(logger);
            boolean foundOffsetPeriod = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (AdvTsOffsetPeriod.matchTagName(tag.getName())) {
                    r = AdvTsOffsetPeriod.attach(tag).tryValidate(logger) && r;
                    if (foundOffsetPeriod) {
                        logger.warning(tag.getOrigin(), "Duplicate 'offset-period' tag");
                    } else {
                        foundOffsetPeriod = true;
                    }
                }
            }
            if (!foundOffsetPeriod) {
                r = false;
                logger.error(getOrigin(), "Missing 'offset-period' tag in '" + getSdl().getName() + "'");
            }

            boolean foundOffsetNumber = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (AdvTsOffsetNumberInteger.matchTagName(tag.getName())) {
                    r = AdvTsOffsetNumberInteger.attach(tag).tryValidate(logger) && r;
                    if (foundOffsetNumber) {
                        logger.warning(tag.getOrigin(), "Duplicate 'offset-number' tag");
                    } else {
                        foundOffsetNumber = true;
                    }
                }
            }
            if (!foundOffsetNumber) {
                r = false;
                logger.error(getOrigin(), "Missing 'offset-number' tag in '" + getSdl().getName() + "'");
            }

            boolean foundPeriod = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (AdvTsPeriod.matchTagName(tag.getName())) {
                    r = AdvTsPeriod.attach(tag).tryValidate(logger) && r;
                    if (foundPeriod) {
                        logger.warning(tag.getOrigin(), "Duplicate 'period' tag");
                    } else {
                        foundPeriod = true;
                    }
                }
            }
            if (!foundPeriod) {
                r = false;
                logger.error(getOrigin(), "Missing 'period' tag in '" + getSdl().getName() + "'");
            }

            return r;
        }

        public AdvTsOffsetPeriod getOffsetPeriod() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (AdvTsOffsetPeriod.matchTagName(tag.getName())) {
                    return AdvTsOffsetPeriod.attach(tag);
                }
            }
            // offset-period is required. tryValidate reports its absence as an error, and this
            // getter throws instead of returning null.
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setOffsetPeriod(AdvTsOffsetPeriod value) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    SDLTag tmp = getSdl().getChildren().get(i);
                    if (AdvTsOffsetPeriod.matchTagName(tmp.getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            // Unlike the optional setters, there is no null branch, so value is required. The
            // matching children have already been removed when value.getSdl() is called.
            getSdl().getChildren().add(pos, value.getSdl());
        }

        public AdvTsOffsetNumberInteger getOffsetNumber() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (AdvTsOffsetNumberInteger.matchTagName(tag.getName())) {
                    return AdvTsOffsetNumberInteger.attach(tag);
                }
            }
            // offset-number is required, so this throws when it is absent instead of returning
            // null.
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setOffsetNumber(AdvTsOffsetNumberInteger value) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    SDLTag tmp = getSdl().getChildren().get(i);
                    if (AdvTsOffsetNumberInteger.matchTagName(tmp.getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            getSdl().getChildren().add(pos, value.getSdl());
        }

        public AdvTsPeriod getPeriod() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (AdvTsPeriod.matchTagName(tag.getName())) {
                    return AdvTsPeriod.attach(tag);
                }
            }
            // period is required, so this throws when it is absent instead of returning null.
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setPeriod(AdvTsPeriod value) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    SDLTag tmp = getSdl().getChildren().get(i);
                    if (AdvTsPeriod.matchTagName(tmp.getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            getSdl().getChildren().add(pos, value.getSdl());
        }

        protected AdvTimeSeries(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class AdvTimeSeriesAbsolute extends AdvTimeSeries {
        public static final String TAG_NAME = "absolute-time-series";

        public AdvTimeSeriesAbsolute(
                AdvTsOffsetPeriod offsetPeriod,
                AdvTsOffsetNumberInteger offsetNumber,
                AdvTsPeriod period,
                TsAbsolutePeriodNumberInteger periodNumber) {
            this(Origin.empty(), offsetPeriod, offsetNumber, period, periodNumber);
        }

        public AdvTimeSeriesAbsolute(
                Origin origin,
                AdvTsOffsetPeriod offsetPeriod,
                AdvTsOffsetNumberInteger offsetNumber,
                AdvTsPeriod period,
                TsAbsolutePeriodNumberInteger periodNumber) {
            super(origin, offsetPeriod, offsetNumber, period);
            SDLGen gen = new SDLGen(getSdl());
            // The name is set after the base constructor, which does not set one. period-number is
            // added after the three base children.
            gen.setName("absolute-time-series");
            gen.addChild(periodNumber.getSdl());
        }

        public static AdvTimeSeriesAbsolute attach(SDLTag sdl) {
            if (sdl.getName().equals("absolute-time-series")) {
                return new AdvTimeSeriesAbsolute(sdl);
            }
            throw new SDLError(
                    sdl.getOrigin(),
                    "Invalid tag '" + sdl.getName() + "', expected 'absolute-time-series'"
            );
        }

        @Override
        public AdvTimeSeriesAbsolute clone() {
            SDLTag tmp = new SDLTag(getSdl());
            return AdvTimeSeriesAbsolute.attach(tmp);
        }

        public static boolean matchTagName(String name) {
            {
                if (name.equals("absolute-time-series")) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean r = true;

            // The base checks for offset-period, offset-number and period run first. Their result
            // is the starting value of r.
            r = super.tryValidate(logger);
            if (getSdl().getName().equals("absolute-time-series")) {
                // An absolute series takes no values.
                if (getSdl().getValues().size() > 0) {
                    r = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("absolute-time-series")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(
                            attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'"
                    );
                }
            }

            boolean foundPeriodNumber = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (TsAbsolutePeriodNumberInteger.matchTagName(tag.getName())) {
                    r = TsAbsolutePeriodNumberInteger.attach(tag).tryValidate(logger) && r;
                    if (foundPeriodNumber) {
                        logger.warning(tag.getOrigin(), "Duplicate 'period-number' tag");
                    } else {
                        foundPeriodNumber = true;
                    }
                }
            }
            // period-number is required for the absolute form.
            if (!foundPeriodNumber) {
                r = false;
                logger.error(getOrigin(), "Missing 'period-number' tag in '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("absolute-time-series")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    // These are the base's three children plus period-number. Anything else is a
                    // warning only.
                    if (name.equals("offset-period") ||
                            name.equals("offset-number") ||
                            name.equals("period") ||
                            name.equals("period-number")) {
                        continue;
                    }
                    logger.warning(
                            tag.getOrigin(),
                            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'"
                    );
                }
            }

            return r;
        }

        public TsAbsolutePeriodNumberInteger getPeriodNumber() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TsAbsolutePeriodNumberInteger.matchTagName(tag.getName())) {
                    return TsAbsolutePeriodNumberInteger.attach(tag);
                }
            }
            // period-number is required, so this throws when it is absent instead of returning
            // null.
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setPeriodNumber(TsAbsolutePeriodNumberInteger value) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    SDLTag tmp = getSdl().getChildren().get(i);
                    // This is backward removal as in the base setters. The new value takes the
                    // first removed slot, or goes at the end.
                    if (TsAbsolutePeriodNumberInteger.matchTagName(tmp.getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            getSdl().getChildren().add(pos, value.getSdl());
        }

        protected AdvTimeSeriesAbsolute(SDLTag sdl) {
            super(sdl);
        }
    }

}
