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

public class StampGrammar {

    /**
     * Each option lives as a child tag of the wrapped SDL tag and is found by tag name. Setters
     * keep at most one child per single-valued option; thresholds form an ordered run of children.
     */
    public static class IndicatorComponent extends SizedComponentWithClickActions {

        protected IndicatorComponent(SDLTag tag) { super(tag); }

        // Replaces any existing value tags, inserting the new one where the first old one was (or at the end).
        public void setValue(Value tag) {
            // Starting at the child count makes the insert an append when no value tag exists yet.
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                // Walking backwards means each removal shifts only the children after i, so the
                // indices still to visit stay valid. idx ends at the lowest removed position, and
                // later removals never move it. Example: children [A, V, B, V] leave idx at 1, so
                // the new value lands between A and B.
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (Value.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            getSdl().getChildren().add(idx, tag.getSdl());
        }

        /**
         * Returns only the first matching child, so later duplicates are ignored; null when there
         * is none.
         */
        public IndicatorShape getShape() {
            for (SDLTag t : getSdl().getChildren()) {
                if (IndicatorShape.matchTagName(t.getName())) {
                    return IndicatorShape.attach(t);
                }
            }
            return null;
        }
        /**
         * Passing null removes every shape child and adds nothing. Otherwise this uses the same
         * placement as setValue: the new tag sits where the first old one was, or at the end.
         */
        public void setShape(IndicatorShape tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (IndicatorShape.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }

        public List<ExtendedThresholdWithId> getThresholdsList() {
            List<ExtendedThresholdWithId> list = new ArrayList<>();
            for (SDLTag t : getSdl().getChildren()) {
                if (ExtendedThresholdWithId.matchTagName(t.getName())) {
                    list.add(ExtendedThresholdWithId.attach(t));
                }
            }
            return list;
        }
        /**
         * All existing thresholds are replaced by the new list as one contiguous run, placed where
         * the first old threshold was, or at the end if there was none. An empty list only
         * removes.
         */
        public void setThresholdsList(List<ExtendedThresholdWithId> list) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (ExtendedThresholdWithId.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            for (ExtendedThresholdWithId tag : list) {
                // Post-incrementing keeps the inserted tags in list order.
                getSdl().getChildren().add(idx++, tag.getSdl());
            }
        }
        /**
         * i is a position among threshold children only; other children are skipped and not
         * counted. A negative i or one past the last threshold falls through to the exception, and
         * nothing is removed.
         */
        public void thresholdsListRemove(int i) {
            for (int j = 0; j < getSdl().getChildren().size(); j++) {
                SDLTag t = getSdl().getChildren().get(j);
                if (ExtendedThresholdWithId.matchTagName(t.getName())) {
                    if (i == 0) {
                        getSdl().getChildren().remove(j);
                        return;
                    }
                    i--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Replaces the i-th threshold in place, so its position among the other children is kept.
         * Out-of-range i throws as in thresholdsListRemove.
         */
        public void thresholdsListSet(int i, ExtendedThresholdWithId tag) {
            for (int j = 0; j < getSdl().getChildren().size(); j++) {
                SDLTag t = getSdl().getChildren().get(j);
                if (ExtendedThresholdWithId.matchTagName(t.getName())) {
                    if (i == 0) {
                        getSdl().getChildren().set(j, tag.getSdl());
                        return;
                    }
                    i--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * i counts threshold children only, and the new tag goes before the i-th threshold.
         * Example: for children [A, T0, B, T1, C], i of 1 inserts at index 3 (before T1), and i of
         * 2 inserts at index 4 (between T1 and C).
         */
        public void thresholdsListInsert(int i, ExtendedThresholdWithId tag) {
            // Defaulting to the last index means that with no thresholds present, an insert with i
            // of 0 lands at the very end of the children.
            int j_last = getSdl().getChildren().size() - 1;
            for (int j = 0; j < getSdl().getChildren().size(); j++) {
                SDLTag t = getSdl().getChildren().get(j);
                if (ExtendedThresholdWithId.matchTagName(t.getName())) {
                    if (i == 0) {
                        getSdl().getChildren().add(j, tag.getSdl());
                        return;
                    }
                    // Remembers the latest threshold seen, so an i equal to the threshold count
                    // inserts right after it.
                    j_last = j;
                    i--;
                }
            }
            // Inserting at the end of the thresholds: place right after the last one.
            if (i == 0) {
                getSdl().getChildren().add(j_last + 1, tag.getSdl());
            } else {
                // Reached when i is larger than the threshold count, or negative, since a negative
                // i never counts down to 0.
                throw new SpectreInternalError("index out of bounds");
            }
        }
        public void thresholdsListAppend(ExtendedThresholdWithId tag) {
            // Scan backwards for the last threshold; append after it, or at the end if none.
            int j_last = getSdl().getChildren().size() - 1;
            for (int j = 0; j < getSdl().getChildren().size(); j++) {
                // Turns the forward counter into a reverse index: with 4 children, j of 0 to 3
                // visits 3 down to 0. The loop stops at the first match from the end.
                int j2 = getSdl().getChildren().size() - 1 - j;
                SDLTag t = getSdl().getChildren().get(j2);
                if (ExtendedThresholdWithId.matchTagName(t.getName())) {
                    j_last = j2;
                    break;
                }
            }
            getSdl().getChildren().add(j_last + 1, tag.getSdl());
        }

        public ColorsStringList getColors() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ColorsStringList.matchTagName(t.getName())) {
                    return ColorsStringList.attach(t);
                }
            }
            return null;
        }
        /**
         * Same rule as setShape: null clears every colors child, otherwise it is replaced in
         * place.
         */
        public void setColors(ColorsStringList tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (ColorsStringList.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }

        public ComponentFilter getFilter() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ComponentFilter.matchTagName(t.getName())) {
                    return ComponentFilter.attach(t);
                }
            }
            return null;
        }
        /**
         * Same rule as setShape: null clears every filter child.
         */
        public void setFilter(ComponentFilter tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (ComponentFilter.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }

        public ScaleMin getScaleMin() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ScaleMin.matchTagName(t.getName())) {
                    return ScaleMin.attach(t);
                }
            }
            return null;
        }
        /**
         * Same rule as setShape: null clears every minimum-scale child.
         */
        public void setScaleMin(ScaleMin tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (ScaleMin.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }

        public ScaleMax getScaleMax() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ScaleMax.matchTagName(t.getName())) {
                    return ScaleMax.attach(t);
                }
            }
            return null;
        }
        /**
         * Same rule as setShape: null clears every maximum-scale child.
         */
        public void setScaleMax(ScaleMax tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (ScaleMax.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }

        public IndicatorJustification getJustification() {
            for (SDLTag t : getSdl().getChildren()) {
                if (IndicatorJustification.matchTagName(t.getName())) {
                    return IndicatorJustification.attach(t);
                }
            }
            return null;
        }
        /**
         * Same rule as setShape: null clears every justification child.
         */
        public void setJustification(IndicatorJustification tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (IndicatorJustification.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }

        public IndicatorVerticalAlign getVerticalAlign() {
            for (SDLTag t : getSdl().getChildren()) {
                if (IndicatorVerticalAlign.matchTagName(t.getName())) {
                    return IndicatorVerticalAlign.attach(t);
                }
            }
            return null;
        }
        /**
         * Same rule as setShape: null clears every vertical-align child.
         */
        public void setVerticalAlign(IndicatorVerticalAlign tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (IndicatorVerticalAlign.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }

        public OverflowBehavior getOverflow() {
            for (SDLTag t : getSdl().getChildren()) {
                if (OverflowBehavior.matchTagName(t.getName())) {
                    return OverflowBehavior.attach(t);
                }
            }
            return null;
        }
        /**
         * Same rule as setShape: null clears every overflow child.
         */
        public void setOverflow(OverflowBehavior tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (OverflowBehavior.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }

        public Style getIndicatorStyle() {
            for (SDLTag t : getSdl().getChildren()) {
                if (Style.matchTagName(t.getName())) {
                    return Style.attach(t);
                }
            }
            return null;
        }
        /**
         * Same rule as setShape: null clears every style child.
         */
        public void setIndicatorStyle(Style tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (Style.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }

        public ColorBackground getColorBackground() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ColorBackground.matchTagName(t.getName())) {
                    return ColorBackground.attach(t);
                }
            }
            return null;
        }
        /**
         * Same rule as setShape: null clears every background-color child.
         */
        public void setColorBackground(ColorBackground tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (ColorBackground.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }

        public ColorValue getColorValue() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ColorValue.matchTagName(t.getName())) {
                    return ColorValue.attach(t);
                }
            }
            return null;
        }
        /**
         * Same rule as setShape: null clears every value-color child.
         */
        public void setColorValue(ColorValue tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (ColorValue.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }

        public Title getTitle() {
            for (SDLTag t : getSdl().getChildren()) {
                if (Title.matchTagName(t.getName())) {
                    return Title.attach(t);
                }
            }
            return null;
        }
        /**
         * Same rule as setShape: null clears every title child.
         */
        public void setTitle(Title tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (Title.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }

        public Subtitle getSubtitle() {
            for (SDLTag t : getSdl().getChildren()) {
                if (Subtitle.matchTagName(t.getName())) {
                    return Subtitle.attach(t);
                }
            }
            return null;
        }
        /**
         * Same rule as setShape: null clears every subtitle child.
         */
        public void setSubtitle(Subtitle tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (Subtitle.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }

        public HideAxes getHideAxes() {
            for (SDLTag t : getSdl().getChildren()) {
                if (HideAxes.matchTagName(t.getName())) {
                    return HideAxes.attach(t);
                }
            }
            return null;
        }
        /**
         * Same rule as setShape: null clears every hide-axes child.
         */
        public void setHideAxes(HideAxes tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (HideAxes.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }

        public ValueFont getValueFont() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ValueFont.matchTagName(t.getName())) {
                    return ValueFont.attach(t);
                }
            }
            return null;
        }
        /**
         * Same rule as setShape: null clears every value-font child.
         */
        public void setValueFont(ValueFont tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (ValueFont.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }

        public ScaleOptions getScaleOptions() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ScaleOptions.matchTagName(t.getName())) {
                    return ScaleOptions.attach(t);
                }
            }
            return null;
        }
        /**
         * Same rule as setShape: null clears every scale-options child.
         */
        public void setScaleOptions(ScaleOptions tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (ScaleOptions.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }

        public AlertOptions getAlertOptions() {
            for (SDLTag t : getSdl().getChildren()) {
                if (AlertOptions.matchTagName(t.getName())) {
                    return AlertOptions.attach(t);
                }
            }
            return null;
        }
        /**
         * Same rule as setShape: null clears every alert-options child.
         */
        public void setAlertOptions(AlertOptions tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (AlertOptions.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }

        public GaugeOptions getGaugeOptions() {
            for (SDLTag t : getSdl().getChildren()) {
                if (GaugeOptions.matchTagName(t.getName())) {
                    return GaugeOptions.attach(t);
                }
            }
            return null;
        }
        /**
         * Same rule as setShape: null clears every gauge-options child.
         */
        public void setGaugeOptions(GaugeOptions tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (GaugeOptions.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }

        public BarOptions getBarOptions() {
            for (SDLTag t : getSdl().getChildren()) {
                if (BarOptions.matchTagName(t.getName())) {
                    return BarOptions.attach(t);
                }
            }
            return null;
        }
        /**
         * Same rule as setShape: null clears every bar-options child.
         */
        public void setBarOptions(BarOptions tag) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (BarOptions.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(idx, tag.getSdl());
            }
        }
    }

    /**
     * A tag named "justification" holding exactly one string value, with no attributes or
     * children.
     */
    public static class IndicatorJustification extends TagBase {

        protected IndicatorJustification(SDLTag tag) { super(tag); }

        public static final String TAG_NAME = "justification";

        /**
         * Uses Origin.empty() for tags built in code rather than parsed, so they carry no source
         * position.
         */
        public IndicatorJustification(String val) { this(Origin.empty(), val); }

        public IndicatorJustification(Origin origin, String val) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName("justification");
            sdl.addValue(SDLValue.of(val));
        }

        /**
         * Any tag whose name is not exactly "justification" is rejected with an SDLError that
         * points at the tag's origin.
         */
        public static IndicatorJustification attach(SDLTag tag) {
            if (tag.getName().equals("justification")) {
                return new IndicatorJustification(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'justification'");
            }
        }
        /**
         * The clone goes back through attach, so it passes the same name check as any attached
         * tag.
         */
        @Override public IndicatorJustification clone() { return attach(new SDLTag(getSdl())); }

        /**
         * The match is exact and case-sensitive.
         */
        public static boolean matchTagName(String tag) {
            if (tag.equals("justification")) { return true; }
            return false;
        }

        /**
         * Errors make the result false: a missing value, a first value that is not a string, or
         * more than one value. A non-string first value and extra values can both be reported at
         * once. Attributes and children only log warnings and never change the result.
         */
        @Override public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'justification' value, expected string but got "+value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
            }
            // The name guard limits these checks to tags actually named "justification".
            if ( getSdl().getName().equals("justification") && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
            }
            if ( getSdl().getName().equals("justification") ) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            if ( getSdl().getName().equals("justification") ) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            return valid;
        }
        /**
         * Assumes value 0 exists, as tryValidate requires. A null ctx returns the raw string;
         * otherwise ctx.apply also receives the value's origin.
         */
        public String getJustification(ParameterContext ctx) {
            return ctx != null
                ? ctx.apply(getSdl().getValues().get(0).getOrigin(),getSdl().getValues().get(0).getStringValue())
                :getSdl().getValues().get(0).getStringValue();
        }
        public String getJustification() { return getJustification(null); }
        /**
         * Overwrites only the first value, so one must already be present.
         */
        public void setJustification(String val) { getSdl().getValues().set(0, SDLValue.of(val)); }
    }
    
    /**
     * A tag named "shape" holding exactly one string value, with the same validation rules as
     * IndicatorJustification.
     */
    public static class IndicatorShape extends TagBase {

        protected IndicatorShape(SDLTag tag) { super(tag); }

        public static final String TAG_NAME = "shape";

        public IndicatorShape(String val) { this(Origin.empty(), val); }

        public IndicatorShape(Origin origin, String val) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName("shape");
            sdl.addValue(SDLValue.of(val));
        }

        /**
         * Rejects any name other than exactly "shape" with an SDLError at the tag's origin.
         */
        public static IndicatorShape attach(SDLTag tag) {
            if (tag.getName().equals("shape")) {
                return new IndicatorShape(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'shape'");
            }
        }
        @Override public IndicatorShape clone() { return attach(new SDLTag(getSdl())); }

        public static boolean matchTagName(String tag) {
            if (tag.equals("shape")) { return true; }
            return false;
        }

        /**
         * Only value problems make this false; attributes and children produce warnings alone.
         */
        @Override public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'indicator-shape' value, expected string but got "+value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
            }
            if ( getSdl().getName().equals("shape") && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
            }
            if ( getSdl().getName().equals("shape") ) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            if ( getSdl().getName().equals("shape") ) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            return valid;
        }
        /**
         * Reads value 0 without a size check; a null ctx returns the raw string.
         */
        public String getIndicatorShape(ParameterContext ctx) {
            return ctx != null
                ? ctx.apply(getSdl().getValues().get(0).getOrigin(),getSdl().getValues().get(0).getStringValue())
                :getSdl().getValues().get(0).getStringValue();
        }
        public String getIndicatorShape() { return getIndicatorShape(null); }
        /**
         * Overwrites only the first value, so one must already be present.
         */
        public void setIndicatorShape(String val) { getSdl().getValues().set(0, SDLValue.of(val)); }
    }
}
