package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {
    /**
     * Wraps a 'threshold-value' tag with one string value and optional inclusive, aux-measure and
     * time-series children. It shares its tag name with ExtendedMeasureThresholdWithId; which
     * wrapper is built depends only on which attach is called.
     */
    public static class ExtendedMeasureThreshold extends ExtendedThresholdNoId {
        public static final String TAG_NAME = "threshold-value";
        public ExtendedMeasureThreshold(String value) {
            this(Origin.empty(), value);
        }
        public ExtendedMeasureThreshold(Origin origin, String value) {
            super(origin);
            // Builds a fresh tag named TAG_NAME holding one value, so a wrapper made here passes
            // the value-count checks in tryValidate.
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(value));
        }

        /**
        * Attaches to a new SDL tag.
        * @param sdl SDL tag to attach to.
        * @return The attached wrapper.
        */
        public static ExtendedMeasureThreshold attach(SDLTag sdl) {
            // This is the checked path; the protected constructor wraps any tag as given.
            if (sdl.getName().equals(TAG_NAME)) {
                return new ExtendedMeasureThreshold(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        /**
        * Clones the tag.
        * @return The tag wrapper for the clone.
        */
        public ExtendedMeasureThreshold clone() {
            // The copy goes back through attach, so its name is checked again.
            return attach(new SDLTag(getSdl()));
        }

        /**
        * Returns true if the specified name matches the tag name.
        * @param name Name to match.
        * @return True if there is a match.
        */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        /**
        * Does a deeper validation to make sure the SDL tag can be attached to this particular subclass.
        * @param logger Logger to write out to in case of failure.
        * @return True if there is no error.
        */
        public boolean tryValidate(TagLogger logger) {
            // Parent checks run first, so their messages come before this tag's own.
            boolean good = super.tryValidate(logger);
            // The type is checked only when a value exists; an empty value list is reported as an
            // error instead.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    good = false;
                    logger.error(value.getOrigin(), "Invalid type for 'value-var-column' value, expected string but got " + value.getType());
                }
            } else {
                good = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            // More than one value is an error, so together with the check above exactly one value
            // is accepted.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                good = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                // No attributes are defined for this tag. Each one is reported as a warning and
                // never makes the result false.
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean seen_aux_measure = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (AuxMeasure.matchTagName(child.getName())) {
                    // The child's own validation is the left operand, so it runs for every match
                    // even after good is already false. Swapping the operands would short-circuit
                    // and drop that child's error messages. Validation comes before the duplicate
                    // check, so repeated tags are still checked.
                    good = AuxMeasure.attach(child).tryValidate(logger) && good;
                    if (!seen_aux_measure) {
                        seen_aux_measure = true;
                    } else {
                        // A repeat only warns and leaves good unchanged; getAuxMeas reads the
                        // first match only.
                        logger.warning(child.getOrigin(), "Duplicate 'aux-measure' tag");
                        continue;
                    }
                }
            }
            boolean seen_time_series = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeSeries.matchTagName(child.getName())) {
                    // Every time-series child is validated even when good is already false;
                    // repeats only warn and getTimeSeries returns the first.
                    good = TimeSeries.attach(child).tryValidate(logger) && good;
                    if (!seen_time_series) {
                        seen_time_series = true;
                    } else {
                        logger.warning(child.getOrigin(), "Duplicate 'time-series' tag");
                        continue;
                    }
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                // Names with empty branches are accepted without a message. Any other child only
                // produces a warning, so it does not change the result.
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    if (name.equals("inclusive")) {
                    } else if (name.equals("aux-measure")) {
                    } else if (name.equals("absolute-time-series")) {
                    } else if (name.equals("relative-time-series")) {
                    } else if (name.equals("to-date-time-series")) {
                    } else if (name.equals("time-series")) {
                    } else if (name.equals("comparison-time-series")) {
                    } else {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return good;
        }

        /**
        * Gets value-var-column as a string
        * @param context Run-time context to apply parameters in.
        * @return String.
        */
        public String getValueVarColumn(ParameterContext context) {
            // Expects at least one value, as tryValidate requires; with none, get(0) fails. A null
            // context returns the stored string without applying parameters.
            if (context != null) {
                return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            } else {
                return getSdl().getValues().get(0).getStringValue();
            }
        }

        /**
        * Convenience binder to get value-var-column as a string
        * @return String.
        */
        public String getValueVarColumn() {
            return getValueVarColumn(null);
        }

        /**
        * Sets value-var-column for this object
        */
        public void setValueVarColumn(String value) {
            // Replaces the existing first value rather than adding one, so the tag must already
            // hold a value.
            getSdl().getValues().set(0, SDLValue.of(value));
        }


        /**
         * Returns the first matching child only, or null when there is none.
         */
        public AuxMeasure getAuxMeas() {
            for (SDLTag child : getSdl().getChildren()) {
                if (AuxMeasure.matchTagName(child.getName())) {
                    return AuxMeasure.attach(child);
                }
            }
            return null;
        }
        /**
        * Sets aux-meas tag for this object
        * @param tag Value to set, or null to remove it.
        */
        public void setAuxMeas(AuxMeasure tag) {
            int first_found = getSdl().getChildren().size();
            if (first_found > 0) {
                // Walks backwards so that removing an entry never shifts an index still to be
                // visited. When the loop ends, first_found holds the position of the earliest
                // match, or the old size when nothing matched. Example: children [a, M, b, M],
                // where M matches, removes index 3 and then index 1, leaving first_found at 1 and
                // the list as [a, b].
                for (int i = first_found - 1; i >= 0; i--) {
                    if (AuxMeasure.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        first_found = i;
                    }
                }
            }
            if (tag != null) {
                // Inserting at first_found puts the new tag where the first old one stood; with no
                // earlier match it is appended at the end. Passing null only removes.
                getSdl().getChildren().add(first_found, tag.getSdl());
            }
        }


        public TimeSeries getTimeSeries() {
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeSeries.matchTagName(child.getName())) {
                    return TimeSeries.attach(child);
                }
            }
            return null;
        }
        /**
        * Sets time-series tag for this object
        * @param tag Value to set, or null to remove it.
        */
        public void setTimeSeries(TimeSeries tag) {
            int first_found = getSdl().getChildren().size();
            if (first_found > 0) {
                // Same backward removal as setAuxMeas: the new tag takes the first removed
                // position, or is appended.
                for (int i = first_found - 1; i >= 0; i--) {
                    if (TimeSeries.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        first_found = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(first_found, tag.getSdl());
            }
        }


        /**
         * Wraps an existing tag without checking its name; use attach for a checked wrapper.
         */
        protected ExtendedMeasureThreshold(SDLTag tag) {
            super(tag);
        }
    }
    /**
     * Same 'threshold-value' tag as ExtendedMeasureThreshold, but an id child is also accepted and
     * is checked in ExtendedThresholdWithId.
     */
    public static class ExtendedMeasureThresholdWithId extends ExtendedThresholdWithId {
        public static final String TAG_NAME = "threshold-value";
        public ExtendedMeasureThresholdWithId(String value) {
            this(Origin.empty(), value);
        }
        public ExtendedMeasureThresholdWithId(Origin origin, String value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(value));
        }

        /**
        * Attaches to a new SDL tag.
        * @param sdl SDL tag to attach to.
        * @return The attached wrapper.
        */
        public static ExtendedMeasureThresholdWithId attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new ExtendedMeasureThresholdWithId(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        /**
        * Clones the tag.
        * @return The tag wrapper for the clone.
        */
        public ExtendedMeasureThresholdWithId clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
        * Returns true if the specified name matches the tag name.
        * @param name Name to match.
        * @return True if there is a match.
        */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        /**
        * Does a deeper validation to make sure the SDL tag can be attached to this particular subclass.
        * @param logger Logger to write out to in case of failure.
        * @return True if there is no error.
        */
        public boolean tryValidate(TagLogger logger) {
            boolean good = super.tryValidate(logger);
            // Same value rules as the no-id variant: exactly one value, and it must be a string.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    good = false;
                    logger.error(value.getOrigin(), "Invalid type for 'value-var-column' value, expected string but got " + value.getType());
                }
            } else {
                good = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                good = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean seen_aux_measure = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (AuxMeasure.matchTagName(child.getName())) {
                    // Validation runs before the && so every matching child is checked; repeats
                    // only warn.
                    good = AuxMeasure.attach(child).tryValidate(logger) && good;
                    if (!seen_aux_measure) {
                        seen_aux_measure = true;
                    } else {
                        logger.warning(child.getOrigin(), "Duplicate 'aux-measure' tag");
                        continue;
                    }
                }
            }
            boolean seen_time_series = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeSeries.matchTagName(child.getName())) {
                    // Every time-series child is validated even when good is already false;
                    // repeats only warn.
                    good = TimeSeries.attach(child).tryValidate(logger) && good;
                    if (!seen_time_series) {
                        seen_time_series = true;
                    } else {
                        logger.warning(child.getOrigin(), "Duplicate 'time-series' tag");
                        continue;
                    }
                }
            }
            // Identical to the no-id list except that 'id' is also accepted silently.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    if (name.equals("inclusive")) {
                    } else if (name.equals("id")) {
                    } else if (name.equals("aux-measure")) {
                    } else if (name.equals("absolute-time-series")) {
                    } else if (name.equals("relative-time-series")) {
                    } else if (name.equals("to-date-time-series")) {
                    } else if (name.equals("time-series")) {
                    } else if (name.equals("comparison-time-series")) {
                    } else {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return good;
        }

        /**
        * Gets value-var-column as a string
        * @param context Run-time context to apply parameters in.
        * @return String.
        */
        public String getValueVarColumn(ParameterContext context) {
            // Needs at least one value; a null context returns the stored string unchanged.
            if (context != null) {
                return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            } else {
                return getSdl().getValues().get(0).getStringValue();
            }
        }

        /**
        * Convenience binder to get value-var-column as a string
        * @return String.
        */
        public String getValueVarColumn() {
            return getValueVarColumn(null);
        }

        /**
        * Sets value-var-column for this object
        */
        public void setValueVarColumn(String value) {
            // Replaces the first value, so one must already exist.
            getSdl().getValues().set(0, SDLValue.of(value));
        }


        public AuxMeasure getAuxMeas() {
            for (SDLTag child : getSdl().getChildren()) {
                if (AuxMeasure.matchTagName(child.getName())) {
                    return AuxMeasure.attach(child);
                }
            }
            return null;
        }
        /**
        * Sets aux-meas tag for this object
        * @param tag Value to set, or null to remove it.
        */
        public void setAuxMeas(AuxMeasure tag) {
            // Removes from the back so indices stay valid; the replacement lands at the first
            // removed position, or at the end.
            int first_found = getSdl().getChildren().size();
            if (first_found > 0) {
                for (int i = first_found - 1; i >= 0; i--) {
                    if (AuxMeasure.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        first_found = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(first_found, tag.getSdl());
            }
        }


        public TimeSeries getTimeSeries() {
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeSeries.matchTagName(child.getName())) {
                    return TimeSeries.attach(child);
                }
            }
            return null;
        }
        /**
        * Sets time-series tag for this object
        * @param tag Value to set, or null to remove it.
        */
        public void setTimeSeries(TimeSeries tag) {
            // Backward removal keeps indices valid; the replacement takes the first removed
            // position, or goes last.
            int first_found = getSdl().getChildren().size();
            if (first_found > 0) {
                for (int i = first_found - 1; i >= 0; i--) {
                    if (TimeSeries.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        first_found = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(first_found, tag.getSdl());
            }
        }


        protected ExtendedMeasureThresholdWithId(SDLTag tag) {
            super(tag);
        }
    }
    /**
     * Wraps a 'threshold' tag holding exactly one value of any type; only inclusive children are
     * expected.
     */
    public static class ExtendedSimpleThreshold extends ExtendedThresholdNoId {
        public static final String TAG_NAME = "threshold";
        public ExtendedSimpleThreshold(SDLValue value) {
            this(Origin.empty(), value);
        }
        public ExtendedSimpleThreshold(Origin origin, SDLValue value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(value);
        }

        /**
        * Attaches to a new SDL tag.
        * @param sdl SDL tag to attach to.
        * @return The attached wrapper.
        */
        public static ExtendedSimpleThreshold attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new ExtendedSimpleThreshold(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        /**
        * Clones the tag.
        * @return The tag wrapper for the clone.
        */
        public ExtendedSimpleThreshold clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
        * Returns true if the specified name matches the tag name.
        * @param name Name to match.
        * @return True if there is a match.
        */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        /**
        * Does a deeper validation to make sure the SDL tag can be attached to this particular subclass.
        * @param logger Logger to write out to in case of failure.
        * @return True if there is no error.
        */
        public boolean tryValidate(TagLogger logger) {
            boolean good = super.tryValidate(logger);
            // Unlike the measure variants, only the value count is checked, not its type.
            if (getSdl().getValues().size() <= 0) {
                good = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                good = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    if (child.getName().equals("inclusive")) {
                    } else {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return good;
        }

        /**
        * Gets threshold-value as a value
        * @param context Run-time context to apply parameters in.
        * @return Value
        */
        public SDLValue getThresholdValue(ParameterContext context) {
            // Needs at least one value; a null context returns the stored value unchanged.
            if (context != null) {
                return context.apply(getSdl().getValues().get(0));
            } else {
                return getSdl().getValues().get(0);
            }
        }

        /**
        * Convenience binder to get threshold-value as a value
        * @return Value.
        */
        public SDLValue getThresholdValue() {
            return getThresholdValue(null);
        }

        /**
        * Sets threshold-value for this object
        */
        public void setThresholdValue(SDLValue value) {
            // Replaces the first value, so one must already exist.
            getSdl().getValues().set(0, value);
        }


        protected ExtendedSimpleThreshold(SDLTag tag) {
            super(tag);
        }
    }
    /**
     * Same 'threshold' tag as ExtendedSimpleThreshold, but an id child is also accepted.
     */
    public static class ExtendedSimpleThresholdWithId extends ExtendedThresholdWithId {
        public static final String TAG_NAME = "threshold";
        public ExtendedSimpleThresholdWithId(SDLValue value) {
            this(Origin.empty(), value);
        }
        public ExtendedSimpleThresholdWithId(Origin origin, SDLValue value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(value);
        }

        /**
        * Attaches to a new SDL tag.
        * @param sdl SDL tag to attach to.
        * @return The attached wrapper.
        */
        public static ExtendedSimpleThresholdWithId attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new ExtendedSimpleThresholdWithId(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        /**
        * Clones the tag.
        * @return The tag wrapper for the clone.
        */
        public ExtendedSimpleThresholdWithId clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
        * Returns true if the specified name matches the tag name.
        * @param name Name to match.
        * @return True if there is a match.
        */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        /**
        * Does a deeper validation to make sure the SDL tag can be attached to this particular subclass.
        * @param logger Logger to write out to in case of failure.
        * @return True if there is no error.
        */
        public boolean tryValidate(TagLogger logger) {
            boolean good = super.tryValidate(logger);
            // Same count rule as ExtendedSimpleThreshold: exactly one value of any type.
            if (getSdl().getValues().size() <= 0) {
                good = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                good = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Only 'inclusive' and 'id' pass silently; any other child warns without failing.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    if (name.equals("inclusive")) {
                    } else if (name.equals("id")) {
                    } else {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return good;
        }

        /**
        * Gets threshold-value as a value
        * @param context Run-time context to apply parameters in.
        * @return Value
        */
        public SDLValue getThresholdValue(ParameterContext context) {
            // Needs at least one value; a null context returns the stored value unchanged.
            if (context != null) {
                return context.apply(getSdl().getValues().get(0));
            } else {
                return getSdl().getValues().get(0);
            }
        }

        /**
        * Convenience binder to get threshold-value as a value
        * @return Value.
        */
        public SDLValue getThresholdValue() {
            return getThresholdValue(null);
        }

        /**
        * Sets threshold-value for this object
        */
        public void setThresholdValue(SDLValue value) {
            // Replaces the first value, so one must already exist.
            getSdl().getValues().set(0, value);
        }


        /**
         * Wraps an existing tag without checking its name; use attach for a checked wrapper.
         */
        protected ExtendedSimpleThresholdWithId(SDLTag tag) {
            super(tag);
        }
    }

    /**
    * Corresponds to the 'threshold' subclass of tags, which are:
    * threshold-value, threshold-value, threshold, threshold
    * Extended by the following tags:
    * threshold-value, threshold
    */
    public static abstract class ExtendedThreshold extends Threshold {
        protected ExtendedThreshold(Origin origin) {
            super(origin);
        }

        /**
        * Attaches to a new SDL tag.
        * @param sdl SDL tag to attach to.
        * @return The attached wrapper.
        */
        public static ExtendedThreshold attach(SDLTag sdl) {
            // Both subclasses accept exactly the same two names, so the order of these checks
            // decides the wrapper type. A 'threshold' or 'threshold-value' tag attached here
            // always comes back as the no-id variant, and the with-id branch is not reached for
            // either name.
            if (ExtendedThresholdNoId.matchTagName(sdl.getName())) {
                return ExtendedThresholdNoId.attach(sdl);
            } else if (ExtendedThresholdWithId.matchTagName(sdl.getName())) {
                return ExtendedThresholdWithId.attach(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'threshold-value', 'threshold-value', 'threshold', 'threshold'");
            }
        }

        /**
        * Clones the tag.
        * @return The tag wrapper for the clone.
        */
        public ExtendedThreshold clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
        * Returns true if the specified name matches the tag name.
        * @param name Name to match.
        * @return True if there is a match.
        */
        public static boolean matchTagName(String name) {
            // The two name sets are identical, so this is true exactly for 'threshold-value' and
            // 'threshold'.
            if (ExtendedThresholdNoId.matchTagName(name)) {
                return true;
            }
            if (ExtendedThresholdWithId.matchTagName(name)) {
                return true;
            }
            return false;
        }

        /**
        * Does a deeper validation to make sure the SDL tag can be attached to this particular subclass.
        * @param logger Logger to write out to in case of failure.
        * @return True if there is no error.
        */
        public boolean tryValidate(TagLogger logger) {
            boolean good = super.tryValidate(logger);
            boolean seen_inclusive = false;
            // Applies to all four threshold tags. Every inclusive child is validated; repeats only
            // warn, and getInclusive returns the first.
            for (SDLTag child : getSdl().getChildren()) {
                if (Inclusive.matchTagName(child.getName())) {
                    good = Inclusive.attach(child).tryValidate(logger) && good;
                    if (!seen_inclusive) {
                        seen_inclusive = true;
                    } else {
                        logger.warning(child.getOrigin(), "Duplicate 'inclusive' tag");
                        continue;
                    }
                }
            }
            return good;
        }


        public Inclusive getInclusive() {
            for (SDLTag child : getSdl().getChildren()) {
                if (Inclusive.matchTagName(child.getName())) {
                    return Inclusive.attach(child);
                }
            }
            return null;
        }
        /**
        * Sets inclusive tag for this object
        * @param tag Value to set, or null to remove it.
        */
        public void setInclusive(Inclusive tag) {
            int first_found = getSdl().getChildren().size();
            if (first_found > 0) {
                // Backward removal keeps indices valid; the new inclusive tag takes the position
                // of the first removed one, or goes last.
                for (int i = first_found - 1; i >= 0; i--) {
                    if (Inclusive.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        first_found = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(first_found, tag.getSdl());
            }
        }


        protected ExtendedThreshold(SDLTag tag) {
            super(tag);
        }
    }

    /**
    * Corresponds to the 'extended-threshold-no-id' subclass of tags, which are:
    * threshold-value, threshold
    * 
    */
    public static abstract class ExtendedThresholdNoId extends ExtendedThreshold {
        protected ExtendedThresholdNoId(Origin origin) {
            super(origin);
        }

        /**
        * Attaches to a new SDL tag.
        * @param sdl SDL tag to attach to.
        * @return The attached wrapper.
        */
        public static ExtendedThresholdNoId attach(SDLTag sdl) {
            // 'threshold-value' maps to the measure wrapper and 'threshold' to the simple one; the
            // names differ, so the order of these checks does not matter here.
            if (ExtendedMeasureThreshold.matchTagName(sdl.getName())) {
                return ExtendedMeasureThreshold.attach(sdl);
            } else if (ExtendedSimpleThreshold.matchTagName(sdl.getName())) {
                return ExtendedSimpleThreshold.attach(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'threshold-value', 'threshold'");
            }
        }

        /**
        * Clones the tag.
        * @return The tag wrapper for the clone.
        */
        public ExtendedThresholdNoId clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
        * Returns true if the specified name matches the tag name.
        * @param name Name to match.
        * @return True if there is a match.
        */
        public static boolean matchTagName(String name) {
            if (name.equals(ExtendedMeasureThreshold.TAG_NAME)) {
                return true;
            }
            if (name.equals(ExtendedSimpleThreshold.TAG_NAME)) {
                return true;
            }
            return false;
        }

        /**
        * Does a deeper validation to make sure the SDL tag can be attached to this particular subclass.
        * @param logger Logger to write out to in case of failure.
        * @return True if there is no error.
        */
        public boolean tryValidate(TagLogger logger) {
            // Adds no checks of its own; the inclusive child is checked in ExtendedThreshold.
            return super.tryValidate(logger);
        }

        protected ExtendedThresholdNoId(SDLTag tag) {
            super(tag);
        }
    }

    /**
    * Corresponds to the 'extended-threshold-with-id' subclass of tags, which are:
    * threshold-value, threshold
    * 
    */
    public static abstract class ExtendedThresholdWithId extends ExtendedThreshold {
        protected ExtendedThresholdWithId(Origin origin) {
            super(origin);
        }

        /**
        * Attaches to a new SDL tag.
        * @param sdl SDL tag to attach to.
        * @return The attached wrapper.
        */
        public static ExtendedThresholdWithId attach(SDLTag sdl) {
            if (ExtendedMeasureThresholdWithId.matchTagName(sdl.getName())) {
                return ExtendedMeasureThresholdWithId.attach(sdl);
            } else if (ExtendedSimpleThresholdWithId.matchTagName(sdl.getName())) {
                return ExtendedSimpleThresholdWithId.attach(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'threshold-value', 'threshold'");
            }
        }

        /**
        * Clones the tag.
        * @return The tag wrapper for the clone.
        */
        public ExtendedThresholdWithId clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
        * Returns true if the specified name matches the tag name.
        * @param name Name to match.
        * @return True if there is a match.
        */
        public static boolean matchTagName(String name) {
            if (name.equals(ExtendedMeasureThresholdWithId.TAG_NAME)) {
                return true;
            }
            if (name.equals(ExtendedSimpleThresholdWithId.TAG_NAME)) {
                return true;
            }
            return false;
        }

        /**
        * Does a deeper validation to make sure the SDL tag can be attached to this particular subclass.
        * @param logger Logger to write out to in case of failure.
        * @return True if there is no error.
        */
        public boolean tryValidate(TagLogger logger) {
            // The inclusive checks from ExtendedThreshold run first, then the id checks.
            boolean good = super.tryValidate(logger);
            boolean seen_id = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (Id.matchTagName(child.getName())) {
                    // Validation runs before the && so every id child is checked; a repeat only
                    // warns and getId returns the first.
                    good = Id.attach(child).tryValidate(logger) && good;
                    if (!seen_id) {
                        seen_id = true;
                    } else {
                        logger.warning(child.getOrigin(), "Duplicate 'id' tag");
                        continue;
                    }
                }
            }
            return good;
        }


        /**
         * Returns the first matching child only, or null when there is none.
         */
        public Id getId() {
            for (SDLTag child : getSdl().getChildren()) {
                if (Id.matchTagName(child.getName())) {
                    return Id.attach(child);
                }
            }
            return null;
        }
        /**
        * Sets id tag for this object
        * @param tag Value to set, or null to remove it.
        */
        public void setId(Id tag) {
            int first_found = getSdl().getChildren().size();
            if (first_found > 0) {
                // Backward removal keeps indices valid; the new id takes the position of the first
                // removed one, or goes last.
                for (int i = first_found - 1; i >= 0; i--) {
                    if (Id.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        first_found = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(first_found, tag.getSdl());
            }
        }


        protected ExtendedThresholdWithId(SDLTag tag) {
            super(tag);
        }
    }

}
