package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {

    public static class BarOptions extends TagBase {
        public static final String TAG_NAME = "bar-options";

        public BarOptions() {
            this(Origin.empty());
        }

        /**
         * The name is set after the base constructor runs, so it replaces any name the base set.
         */
        public BarOptions(Origin origin) {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);

        }

        public static BarOptions attach(SDLTag t) {
            if (t.getName().equals(TAG_NAME)) {
                return new BarOptions(t);
            } else {
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public StampGrammar.BarOptions clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            // This tag takes no values, so even one value is an error.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (var a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            boolean showValueOnBarSeen = false;
            for (var c : getSdl().getChildren()) {
                if (ShowValueOnBar.matchTagName(c.getName())) {
                    // The child check sits before "&& valid" so every child is validated and
                    // logged even after an earlier failure. With the operands swapped, later
                    // children would be skipped once valid is false.
                    valid = ShowValueOnBar.attach(c).tryValidate(logger) && valid;
                    if (showValueOnBarSeen) {
                        // Duplicates only warn and leave valid unchanged. The getter returns the
                        // first one and ignores the rest.
                        logger.warning(c.getOrigin(), "Duplicate 'show-value-on-bar' tag");
                    } else {
                        showValueOnBarSeen = true;
                    }
                }
            }

            boolean bulletBarColorSeen = false;
            for (var c : getSdl().getChildren()) {
                if (BulletBarColor.matchTagName(c.getName())) {
                    valid = BulletBarColor.attach(c).tryValidate(logger) && valid;
                    if (bulletBarColorSeen) {
                        logger.warning(c.getOrigin(), "Duplicate 'bullet-bar-color' tag");
                    } else {
                        bulletBarColorSeen = true;
                    }
                }
            }

            boolean targetSeen = false;
            for (var c : getSdl().getChildren()) {
                if (IndicatorTarget.matchTagName(c.getName())) {
                    valid = IndicatorTarget.attach(c).tryValidate(logger) && valid;
                    if (targetSeen) {
                        logger.warning(c.getOrigin(), "Duplicate 'target' tag");
                    } else {
                        targetSeen = true;
                    }
                }
            }

            boolean baselineSeen = false;
            for (var c : getSdl().getChildren()) {
                if (Baseline.matchTagName(c.getName())) {
                    valid = Baseline.attach(c).tryValidate(logger) && valid;
                    if (baselineSeen) {
                        logger.warning(c.getOrigin(), "Duplicate '" + Baseline.TAG_NAME + "' tag");
                    } else {
                        baselineSeen = true;
                    }
                }
            }

            // This is a literal list of accepted child names. A child handled by one of the loops
            // above but missing here would be validated and also reported as unexpected, so keep
            // the two in step.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (var c : getSdl().getChildren()) {
                    String name = c.getName();
                    if (!(name.equals("show-value-on-bar") || name.equals("bullet-bar-color") || name.equals("target") || name.equals(Baseline.TAG_NAME))) {
                        logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        /**
         * Returns the first matching child, or null when there is none.
         */
        public ShowValueOnBar getShowValueOnBar() {
            for (var c : getSdl().getChildren()) {
                if (ShowValueOnBar.matchTagName(c.getName())) {
                    return ShowValueOnBar.attach(c);
                }
            }
            return null;
        }

        public void setShowValueOnBar(ShowValueOnBar element) {
            // Remove existing matches; the new child goes where the first one was, or at the end
            int found = getSdl().getChildren().size();
            if (found > 0) {
                // Walk backwards so that removing an entry never shifts the indices still to be
                // visited. Each removal sets found to that index, so after the loop found is the
                // position of the first match. For example, children [a, S, b, S] lose index 3 and
                // then index 1, leaving [a, b] with found = 1, and the new child lands between a
                // and b.
                for (int i = found - 1; i >= 0; i--) {
                    if (ShowValueOnBar.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        found = i;
                    }
                }
            }
            if (element != null) {
                getSdl().getChildren().add(found, element.getSdl());
            }
        }

        public BulletBarColor getBulletBarColor() {
            for (var c : getSdl().getChildren()) {
                if (BulletBarColor.matchTagName(c.getName())) {
                    return BulletBarColor.attach(c);
                }
            }
            return null;
        }

        public void setBulletBarColor(BulletBarColor element) {
            // Same replace rule as setShowValueOnBar: every matching child is removed, and the new
            // one takes the first removed slot, or is appended when none matched. Passing null
            // only removes.
            int found = getSdl().getChildren().size();
            if (found > 0) {
                for (int i = found - 1; i >= 0; i--) {
                    if (BulletBarColor.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        found = i;
                    }
                }
            }
            if (element != null) {
                getSdl().getChildren().add(found, element.getSdl());
            }
        }

        public IndicatorTarget getIndicatorTarget() {
            for (var c : getSdl().getChildren()) {
                if (IndicatorTarget.matchTagName(c.getName())) {
                    return IndicatorTarget.attach(c);
                }
            }
            return null;
        }

        public void setIndicatorTarget(IndicatorTarget element) {
            // Same replace rule as setBulletBarColor. Null removes every target child.
            int found = getSdl().getChildren().size();
            if (found > 0) {
                for (int i = found - 1; i >= 0; i--) {
                    if (IndicatorTarget.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        found = i;
                    }
                }
            }
            if (element != null) {
                getSdl().getChildren().add(found, element.getSdl());
            }
        }

        public Baseline getBaseline() {
            for (var c : getSdl().getChildren()) {
                if (Baseline.matchTagName(c.getName())) {
                    return Baseline.attach(c);
                }
            }
            return null;
        }

        public void setBaseline(Baseline element) {
            // Same replace rule as setBulletBarColor. Null removes every baseline child.
            int found = getSdl().getChildren().size();
            if (found > 0) {
                for (int i = found - 1; i >= 0; i--) {
                    if (Baseline.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        found = i;
                    }
                }
            }
            if (element != null) {
                getSdl().getChildren().add(found, element.getSdl());
            }
        }

        /**
         * Wraps an existing tag without renaming it. attach checks the name before calling this.
         */
        protected BarOptions(SDLTag tag) {
            super(tag);
        }
    }

    public static class BaseColorValue extends BaseValue {
        public static final String TAG_NAME = "color-value";

        public BaseColorValue(String value) {
            this(Origin.empty(), value);
        }

        public BaseColorValue(Origin origin, String value) {
            super(origin, value);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);

        }

        public static BaseColorValue attach(SDLTag t) {
            // The exact name is tested before the ColorValue branch, so a "color-value" tag always
            // yields a BaseColorValue here.
            if (t.getName().equals(TAG_NAME)) {
                return new BaseColorValue(t);
            }

            if (ColorValue.matchTagName(t.getName())) {
                return ColorValue.attach(t);
            }

            throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected one of: '" + TAG_NAME + "', 'color-value'");
        }

        @Override
        public StampGrammar.BaseColorValue clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            if (name.equals("color-value")) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Base checks run first. BaseValue's name-gated checks are skipped because this tag's
            // name differs, so the one-value limit is repeated here under this name.
            boolean valid = super.tryValidate(logger);

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (var a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (var c : getSdl().getChildren()) {
                    String name = c.getName();
                    if (!(name.equals("aux-measure") || name.equals("hide") || name.equals("hide-for-variants") || name.equals("show") || name.equals("show-for-variants"))) {
                        logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        protected BaseColorValue(SDLTag tag) {
            super(tag);
        }
    }

    public abstract static class BaseDimension extends TagBase {
        protected BaseDimension(Origin origin, String value) {
            super(origin);
            var gen = new SDLGen(getSdl());
            // The given value becomes the first value, which getDimVarColumn reads at index 0. No
            // name is set here.
            gen.addValue(SDLValue.of(value));

        }

        /**
         * ChartOtherDimension is tried first, so a name accepted by both branches goes to
         * ChartOtherDimension.
         */
        public static BaseDimension attach(SDLTag t) {
            if (ChartOtherDimension.matchTagName(t.getName())) {
                return ChartOtherDimension.attach(t);
            }

            if (RollableDimension.matchTagName(t.getName())) {
                return RollableDimension.attach(t);
            }

            throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected one of: 'box-level-dimension', 'category', 'dimension', 'group', 'dimension', 'source', 'target', 'unit-dimension'");
        }

        @Override
        public StampGrammar.BaseDimension clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("box-level-dimension")) {
                return true;
            }

            if (name.equals("category")) {
                return true;
            }

            if (name.equals("dimension")) {
                return true;
            }

            if (name.equals("group")) {
                return true;
            }

            if (name.equals("dimension")) {
                return true;
            }

            if (name.equals("source")) {
                return true;
            }

            if (name.equals("target")) {
                return true;
            }

            if (name.equals("unit-dimension")) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            // Only the first value is type-checked. Extra values and attributes are not reported
            // here.
            if (getSdl().getValues().size() > 0) {
                var v = getSdl().getValues().get(0);
                if (v.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(v.getOrigin(), "Invalid type for 'dim-var-column' value, expected string but got " + v.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            return valid;
        }

        /**
         * Precondition: at least one value, as tryValidate demands, because index 0 is read
         * unchecked. With a context, the raw string and its origin go through context.apply.
         * Without one, the raw string is returned.
         */
        public String getDimVarColumn(ParameterContext context) {
            if (context != null) {
                return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            }
            return getSdl().getValues().get(0).getStringValue();
        }

        public String getDimVarColumn() {
            return getDimVarColumn(null);
        }

        public void setDimVarColumn(String value) {
            // Replaces index 0 and needs it to exist. It never adds a value.
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected BaseDimension(SDLTag tag) {
            super(tag);
        }
    }

    public static class BaseValue extends LimitedBaseValue {
        public static final String TAG_NAME = "base-value";

        public BaseValue(String value) {
            this(Origin.empty(), value);
        }

        public BaseValue(Origin origin, String value) {
            super(origin, value);
            // Subclasses call this constructor and then set their own name, so "base-value" is the
            // final name only for a plain BaseValue.
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);

        }

        /**
         * The exact name is checked first, then each subclass in this order. The first match
         * decides the returned class.
         */
        public static BaseValue attach(SDLTag t) {
            if (t.getName().equals(TAG_NAME)) {
                return new BaseValue(t);
            }

            if (BaseColorValue.matchTagName(t.getName())) {
                return BaseColorValue.attach(t);
            }

            if (Baseline.matchTagName(t.getName())) {
                return Baseline.attach(t);
            }

            if (EndValue.matchTagName(t.getName())) {
                return EndValue.attach(t);
            }

            if (ExtendedBaseValue.matchTagName(t.getName())) {
                return ExtendedBaseValue.attach(t);
            }

            if (IndicatorTarget.matchTagName(t.getName())) {
                return IndicatorTarget.attach(t);
            }

            if (StartValue.matchTagName(t.getName())) {
                return StartValue.attach(t);
            }

            throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected one of: '" + TAG_NAME + "', 'additional-value', 'color-value', '" + Baseline.TAG_NAME + "', 'color-value', 'end-value', 'extended-base-value', 'first-value', 'target', 'second-value', 'start-value', 'value'");
        }

        @Override
        public StampGrammar.BaseValue clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            if (name.equals("additional-value")) {
                return true;
            }

            if (name.equals("color-value")) {
                return true;
            }

            if (name.equals(Baseline.TAG_NAME)) {
                return true;
            }

            if (name.equals("color-value")) {
                return true;
            }

            if (name.equals("end-value")) {
                return true;
            }

            if (name.equals("extended-base-value")) {
                return true;
            }

            if (name.equals("first-value")) {
                return true;
            }

            if (name.equals("target")) {
                return true;
            }

            if (name.equals("second-value")) {
                return true;
            }

            if (name.equals("start-value")) {
                return true;
            }

            if (name.equals("value")) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);

            // Gated on the name so that subclasses calling super.tryValidate apply their own limit
            // instead of failing here.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (var a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // These loops are not gated on the tag name, so subclasses such as Baseline get the
            // aux-measure and toggle checks through super.tryValidate.
            boolean auxMeasSeen = false;
            for (var c : getSdl().getChildren()) {
                if (AuxMeasure.matchTagName(c.getName())) {
                    valid = AuxMeasure.attach(c).tryValidate(logger) && valid;
                    if (auxMeasSeen) {
                        logger.warning(c.getOrigin(), "Duplicate 'aux-measure' tag");
                    } else {
                        auxMeasSeen = true;
                    }
                }
            }

            boolean toggleSeen = false;
            for (var c : getSdl().getChildren()) {
                if (VisibilitySetting.matchTagName(c.getName())) {
                    valid = VisibilitySetting.attach(c).tryValidate(logger) && valid;
                    if (toggleSeen) {
                        // The message says 'toggle' whichever visibility tag name was repeated.
                        logger.warning(c.getOrigin(), "Duplicate 'toggle' tag");
                    } else {
                        toggleSeen = true;
                    }
                }
            }

            // Skipped for subclass tags, which keep their own list of accepted children.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (var c : getSdl().getChildren()) {
                    String name = c.getName();
                    if (!(name.equals("aux-measure") || name.equals("hide") || name.equals("hide-for-variants") || name.equals("show") || name.equals("show-for-variants"))) {
                        logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        public AuxMeasure getAuxMeas() {
            for (var c : getSdl().getChildren()) {
                if (AuxMeasure.matchTagName(c.getName())) {
                    return AuxMeasure.attach(c);
                }
            }
            return null;
        }

        public void setAuxMeas(AuxMeasure element) {
            // Same replace rule as BarOptions.setBulletBarColor. Null removes every matching
            // child.
            int found = getSdl().getChildren().size();
            if (found > 0) {
                for (int i = found - 1; i >= 0; i--) {
                    if (AuxMeasure.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        found = i;
                    }
                }
            }
            if (element != null) {
                getSdl().getChildren().add(found, element.getSdl());
            }
        }

        public VisibilitySetting getToggle() {
            for (var c : getSdl().getChildren()) {
                if (VisibilitySetting.matchTagName(c.getName())) {
                    return VisibilitySetting.attach(c);
                }
            }
            return null;
        }

        public void setToggle(VisibilitySetting element) {
            // Same replace rule as BarOptions.setBulletBarColor. Every child matched by
            // VisibilitySetting is removed, so one toggle replaces all of them.
            int found = getSdl().getChildren().size();
            if (found > 0) {
                for (int i = found - 1; i >= 0; i--) {
                    if (VisibilitySetting.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        found = i;
                    }
                }
            }
            if (element != null) {
                getSdl().getChildren().add(found, element.getSdl());
            }
        }

        protected BaseValue(SDLTag tag) {
            super(tag);
        }
    }

    public static class Baseline extends BaseValue {
        public static final String TAG_NAME = "baseline";

        public Baseline(String value) {
            this(Origin.empty(), value);
        }

        public Baseline(Origin origin, String value) {
            super(origin, value);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);

        }

        public static Baseline attach(SDLTag t) {
            if (t.getName().equals(TAG_NAME)) {
                return new Baseline(t);
            } else {
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public StampGrammar.Baseline clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // BaseValue's checks run first, including the aux-measure and toggle children, which
            // is why those names stay in the allowed list below.
            boolean valid = super.tryValidate(logger);

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (var a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            boolean timeSeriesSeen = false;
            for (var c : getSdl().getChildren()) {
                if (TimeSeries.matchTagName(c.getName())) {
                    valid = TimeSeries.attach(c).tryValidate(logger) && valid;
                    if (timeSeriesSeen) {
                        logger.warning(c.getOrigin(), "Duplicate 'time-series' tag");
                    } else {
                        timeSeriesSeen = true;
                    }
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (var c : getSdl().getChildren()) {
                    String name = c.getName();
                    // This is BaseValue's accepted list plus the time-series tag names.
                    if (!(name.equals("aux-measure") || name.equals("hide") || name.equals("hide-for-variants") || name.equals("show") || name.equals("show-for-variants") || name.equals("absolute-time-series") || name.equals("relative-time-series") || name.equals("to-date-time-series") || name.equals("time-series") || name.equals("comparison-time-series"))) {
                        logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        public TimeSeries getTimeSeries() {
            for (var c : getSdl().getChildren()) {
                if (TimeSeries.matchTagName(c.getName())) {
                    return TimeSeries.attach(c);
                }
            }
            return null;
        }

        public void setTimeSeries(TimeSeries element) {
            // Same replace rule as BarOptions.setBulletBarColor. Null removes every time-series
            // child.
            int found = getSdl().getChildren().size();
            if (found > 0) {
                for (int i = found - 1; i >= 0; i--) {
                    if (TimeSeries.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        found = i;
                    }
                }
            }
            if (element != null) {
                getSdl().getChildren().add(found, element.getSdl());
            }
        }

        protected Baseline(SDLTag tag) {
            super(tag);
        }
    }

}
