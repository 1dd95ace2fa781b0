package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {

    public static class AlternateColorSort extends Flag {
        public final static String TAG_NAME = "alternate-color-sort";
        protected AlternateColorSort(SDLTag tag) { super(tag); }

        /**
         * super(origin) creates the tag, and the name is set afterwards; a Flag built this way
         * always carries TAG_NAME.
         */
        public AlternateColorSort(@org.jetbrains.annotations.NotNull Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public AlternateColorSort() { this(Origin.empty()); }

        @org.jetbrains.annotations.NotNull
        public static AlternateColorSort attach(@org.jetbrains.annotations.NotNull SDLTag tag) {
            // attach wraps an existing tag without copying it and throws SDLError if the name
            // differs. Any tag passed in must carry this exact name.
            if (!tag.getName().equals(TAG_NAME)) throw new SDLError(tag.getOrigin(), String.format("Invalid tag '%s', expected '%s'", tag.getName(), TAG_NAME));
            return new AlternateColorSort(tag);
        }

        @org.jetbrains.annotations.NotNull
        public AlternateColorSort clone() { return attach(new SDLTag(getSdl())); }

        public static boolean matchTagName(@org.jetbrains.annotations.NotNull String name) {
            return name.equals(TAG_NAME);
        }

        /**
         * Only errors set result to false. Unexpected attributes and children are logged as
         * warnings and still pass.
         */
        public boolean tryValidate(@org.jetbrains.annotations.NotNull TagLogger logger) {
            boolean result = super.tryValidate(logger);
            // This guard and the ones below run the checks only when the tag is named
            // alternate-color-sort, which attach already enforces.
            if (getSdl().getName().equals("alternate-color-sort")) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), String.format("Too many values for '%s'", getSdl().getName()));
                }
            }
            if (getSdl().getName().equals("alternate-color-sort")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    // "if" is the only attribute accepted without a warning. It is presumably
                    // handled by Flag.
                    if (!attribute.getName().equals("if")) {
                        logger.warning(attribute.getOrigin(), String.format("Unexpected attribute '%s' for '%s'", attribute.getName(), getSdl().getName()));
                    }
                }
            }
            if (getSdl().getName().equals("alternate-color-sort")) {
                // This tag takes no children; each one is warned about.
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), String.format("Unexpected tag '%s' for '%s'", tag.getName(), getSdl().getName()));
                }
            }
            return result;
        }
    }

    /**
     * Shares the tag name "analysis" with AnalysisComponent, so matchTagName alone cannot tell the
     * two apart. Which class applies depends on where the tag sits.
     */
    public static class AnalysisClickAction extends PortalPageClickAction {
        public final static String TAG_NAME = "analysis";
        protected AnalysisClickAction(SDLTag tag) { super(tag); }

        /**
         * The superclass stores pageId; this constructor only renames the tag to "analysis".
         */
        public AnalysisClickAction(@org.jetbrains.annotations.NotNull Origin origin, @org.jetbrains.annotations.NotNull ClickActionPageId pageId) {
            super(origin, pageId);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public AnalysisClickAction(@org.jetbrains.annotations.NotNull ClickActionPageId pageId) { this(Origin.empty(), pageId); }

        @org.jetbrains.annotations.NotNull
        public static AnalysisClickAction attach(@org.jetbrains.annotations.NotNull SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME)) throw new SDLError(tag.getOrigin(), String.format("Invalid tag '%s', expected '%s'", tag.getName(), TAG_NAME));
            return new AnalysisClickAction(tag);
        }

        @org.jetbrains.annotations.NotNull
        public AnalysisClickAction clone() { return attach(new SDLTag(getSdl())); }

        public static boolean matchTagName(@org.jetbrains.annotations.NotNull String name) {
            return name.equals(TAG_NAME);
        }

        public boolean tryValidate(@org.jetbrains.annotations.NotNull TagLogger logger) {
            boolean result = super.tryValidate(logger);
            if (getSdl().getName().equals("analysis")) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), String.format("Too many values for '%s'", getSdl().getName()));
                }
            }
            if (getSdl().getName().equals("analysis")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), String.format("Unexpected attribute '%s' for '%s'", attribute.getName(), getSdl().getName()));
                }
            }
            // Only the first dimension child is silently accepted. Each later one is still
            // validated, and also warned about as a duplicate.
            boolean dimensionSeen = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (AnalysisDimension.matchTagName(tag.getName())) {
                    // The child is validated before && result so that its messages are logged even
                    // when result is already false. Writing result && ... would skip it.
                    result = AnalysisDimension.attach(tag).tryValidate(logger) && result;
                    if (dimensionSeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'dimension' tag");
                    } else {
                        dimensionSeen = true;
                    }
                }
            }
            // This list names every child the click action accepts. Children checked only by the
            // superclass must be listed here too, or they are warned about as unexpected.
            if (getSdl().getName().equals("analysis")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String n = tag.getName();
                    if (!(n.equals("label") || n.equals("scope") || n.equals("hide") || n.equals("hide-for-variants") || n.equals("show") || n.equals("show-for-variants") || n.equals("page-id") || n.equals("measure") || n.equals("factory") || n.equals("popup") || n.equals("popup-size") || n.equals("dimension"))) {
                        logger.warning(tag.getOrigin(), String.format("Unexpected tag '%s' for '%s'", tag.getName(), getSdl().getName()));
                    }
                }
            }
            return result;
        }

        /**
         * Returns the first dimension child only. Later duplicates draw a warning in tryValidate,
         * but they are ignored here.
         */
        @org.jetbrains.annotations.Nullable
        public AnalysisDimension getDimension() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (AnalysisDimension.matchTagName(tag.getName())) {
                    return AnalysisDimension.attach(tag);
                }
            }
            return null;
        }

        /**
         * Removal walks from the end so that deleting a child never shifts an index still to be
         * visited. Afterwards idx holds the position of the first matching child, so the new tag
         * takes its place; with no match it stays at size() and the tag is appended. Example: [a,
         * dimension, b, dimension] removes index 3, then index 1, leaving [a, b] with idx 1, and
         * inserting gives [a, new, b]. Passing null only removes every matching child.
         */
        public void setDimension(@org.jetbrains.annotations.Nullable AnalysisDimension value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    if (AnalysisDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(idx, value.getSdl());
            }
        }
    }

    /**
     * Shares the tag name "analysis" with AnalysisClickAction. The two differ only in the children
     * they accept and validate.
     */
    public static class AnalysisComponent extends SizedComponentWithClickActions {
        public final static String TAG_NAME = "analysis";
        protected AnalysisComponent(SDLTag tag) { super(tag); }

        /**
         * The superclass stores position and size; this constructor then names the tag "analysis".
         */
        public AnalysisComponent(@org.jetbrains.annotations.NotNull Origin origin, @org.jetbrains.annotations.NotNull ComponentPosition position, @org.jetbrains.annotations.NotNull Size size) {
            super(origin, position, size);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public AnalysisComponent(@org.jetbrains.annotations.NotNull ComponentPosition position, @org.jetbrains.annotations.NotNull Size size) { this(Origin.empty(), position, size); }

        @org.jetbrains.annotations.NotNull
        public static AnalysisComponent attach(@org.jetbrains.annotations.NotNull SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME)) throw new SDLError(tag.getOrigin(), String.format("Invalid tag '%s', expected '%s'", tag.getName(), TAG_NAME));
            return new AnalysisComponent(tag);
        }

        @org.jetbrains.annotations.NotNull
        public AnalysisComponent clone() { return attach(new SDLTag(getSdl())); }

        public static boolean matchTagName(@org.jetbrains.annotations.NotNull String name) {
            return name.equals(TAG_NAME);
        }

        public boolean tryValidate(@org.jetbrains.annotations.NotNull TagLogger logger) {
            boolean result = super.tryValidate(logger);
            if (getSdl().getName().equals("analysis")) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), String.format("Too many values for '%s'", getSdl().getName()));
                }
            }
            if (getSdl().getName().equals("analysis")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), String.format("Unexpected attribute '%s' for '%s'", attribute.getName(), getSdl().getName()));
                }
            }
            boolean dimensionColumnWidthSeen = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (DimensionColumnWidthInteger.matchTagName(tag.getName())) {
                    // Child validation comes first in the && so it always runs and logs, whatever
                    // result already holds.
                    result = DimensionColumnWidthInteger.attach(tag).tryValidate(logger) && result;
                    if (dimensionColumnWidthSeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'dimension-column-width' tag");
                    } else {
                        dimensionColumnWidthSeen = true;
                    }
                }
            }
            boolean numericColumnWidthSeen = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (NumericColumnWidthInteger.matchTagName(tag.getName())) {
                    result = NumericColumnWidthInteger.attach(tag).tryValidate(logger) && result;
                    if (numericColumnWidthSeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'numeric-column-width' tag");
                    } else {
                        numericColumnWidthSeen = true;
                    }
                }
            }
            // custom-analysis has no wrapper class, so its rules are checked inline. It must have
            // exactly one value, and that value must be a string. Both the zero case and the
            // more-than-one case fail validation.
            boolean customAnalysisSeen = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("custom-analysis")) {
                    if (tag.getValues().size() == 0) {
                        result = false;
                        logger.error(tag.getOrigin(), String.format("Not enough values for '%s' tag", tag.getName()));
                    }
                    if (tag.getValues().size() > 1) {
                        result = false;
                        logger.error(tag.getOrigin(), String.format("Too many values for '%s' tag", tag.getName()));
                    }
                    // The type is checked only when a value exists. With two or more values only
                    // the first is type-checked, and the count error is logged separately.
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            result = false;
                            logger.error(value.getOrigin(), String.format("Invalid type for '%s' tag, expected string but got %s", tag.getName(), value.getType()));
                        }
                    }
                    // A repeated tag is only a warning and leaves result unchanged; the getter
                    // reads the first one.
                    if (customAnalysisSeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'custom-analysis' tag");
                    } else {
                        customAnalysisSeen = true;
                    }
                }
            }
            boolean assistedAnalyticsSeen = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (AssistedAnalytics.matchTagName(tag.getName())) {
                    result = AssistedAnalytics.attach(tag).tryValidate(logger) && result;
                    if (assistedAnalyticsSeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'assisted-analytics' tag");
                    } else {
                        assistedAnalyticsSeen = true;
                    }
                }
            }
            boolean defaultMeasureSeen = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (DefaultMeasure.matchTagName(tag.getName())) {
                    result = DefaultMeasure.attach(tag).tryValidate(logger) && result;
                    if (defaultMeasureSeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'default-measure' tag");
                    } else {
                        defaultMeasureSeen = true;
                    }
                }
            }
            // This list names every child accepted under a component "analysis". Any child added
            // to the class must also be added here, or it draws an "Unexpected tag" warning.
            if (getSdl().getName().equals("analysis")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String n = tag.getName();
                    if (!(n.equals("position") || n.equals("style") || n.equals("hide") || n.equals("hide-for-variants") || n.equals("show") || n.equals("show-for-variants") || n.equals("click-actions") || n.equals("size") || n.equals("dimension-column-width") || n.equals("numeric-column-width") || n.equals("custom-analysis") || n.equals("assisted-analytics") || n.equals("default-measure"))) {
                        logger.warning(tag.getOrigin(), String.format("Unexpected tag '%s' for '%s'", tag.getName(), getSdl().getName()));
                    }
                }
            }
            return result;
        }

        @org.jetbrains.annotations.Nullable
        public DimensionColumnWidthInteger getDimensionColumnWidth() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (DimensionColumnWidthInteger.matchTagName(tag.getName())) {
                    return DimensionColumnWidthInteger.attach(tag);
                }
            }
            return null;
        }

        /**
         * Replaces every dimension-column-width child with value at the position of the first one,
         * or appends if there was none; null just removes them all.
         */
        public void setDimensionColumnWidth(@org.jetbrains.annotations.Nullable DimensionColumnWidthInteger value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    if (DimensionColumnWidthInteger.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(idx, value.getSdl());
            }
        }

        @org.jetbrains.annotations.Nullable
        public NumericColumnWidthInteger getNumericColumnWidth() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (NumericColumnWidthInteger.matchTagName(tag.getName())) {
                    return NumericColumnWidthInteger.attach(tag);
                }
            }
            return null;
        }

        /**
         * Replaces every numeric-column-width child with value at the first old position, or
         * appends; null removes them all.
         */
        public void setNumericColumnWidth(@org.jetbrains.annotations.Nullable NumericColumnWidthInteger value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    if (NumericColumnWidthInteger.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(idx, value.getSdl());
            }
        }

        /**
         * Returns the first custom-analysis child's value. get(0) throws if that tag has no
         * values, a case tryValidate reports as an error. When ctx is given, the string goes
         * through ctx.apply along with its origin.
         */
        @org.jetbrains.annotations.Nullable
        public String getCustomAnalysis(@org.jetbrains.annotations.Nullable ParameterContext ctx) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("custom-analysis")) {
                    return (ctx != null) ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        @org.jetbrains.annotations.Nullable
        public String getCustomAnalysis() { return getCustomAnalysis(null); }

        /**
         * Removes every custom-analysis child, then inserts a new one-value tag at the first
         * removed position, or at the end if none existed. Null only removes.
         */
        public void setCustomAnalysis(@org.jetbrains.annotations.Nullable String value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("custom-analysis")) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (value != null) {
                // The generated tag takes its origin from the new value.
                SDLValue sdlValue = SDLValue.of(value);
                SDLGen gen = new SDLGen(sdlValue.getOrigin(), "custom-analysis");
                gen.addValue(sdlValue);
                getSdl().getChildren().add(idx, gen.get());
            }
        }

        @org.jetbrains.annotations.Nullable
        public AssistedAnalytics getAssistedAnalytics() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (AssistedAnalytics.matchTagName(tag.getName())) {
                    return AssistedAnalytics.attach(tag);
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule as the other setters: all assisted-analytics children go, and
         * the new one takes the first old slot.
         */
        public void setAssistedAnalytics(@org.jetbrains.annotations.Nullable AssistedAnalytics value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    if (AssistedAnalytics.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(idx, value.getSdl());
            }
        }

        @org.jetbrains.annotations.Nullable
        public DefaultMeasure getDefaultMeasure() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (DefaultMeasure.matchTagName(tag.getName())) {
                    return DefaultMeasure.attach(tag);
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule: all default-measure children are removed, and value, if not
         * null, takes the first old slot.
         */
        public void setDefaultMeasure(@org.jetbrains.annotations.Nullable DefaultMeasure value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    if (DefaultMeasure.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(idx, value.getSdl());
            }
        }
    }

    public static class AnalysisDimension extends TagBase {
        public final static String TAG_NAME = "dimension";
        protected AnalysisDimension(SDLTag tag) { super(tag); }

        /**
         * The tag starts with value as its only value, which is what tryValidate and
         * getDimensionName expect.
         */
        public AnalysisDimension(@org.jetbrains.annotations.NotNull Origin origin, @org.jetbrains.annotations.NotNull String value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(value));
        }

        public AnalysisDimension(@org.jetbrains.annotations.NotNull String value) { this(Origin.empty(), value); }

        @org.jetbrains.annotations.NotNull
        public static AnalysisDimension attach(@org.jetbrains.annotations.NotNull SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME)) throw new SDLError(tag.getOrigin(), String.format("Invalid tag '%s', expected '%s'", tag.getName(), TAG_NAME));
            return new AnalysisDimension(tag);
        }

        @org.jetbrains.annotations.NotNull
        public AnalysisDimension clone() { return attach(new SDLTag(getSdl())); }

        public static boolean matchTagName(@org.jetbrains.annotations.NotNull String name) {
            return name.equals(TAG_NAME);
        }

        /**
         * Starts from true rather than from a superclass result; TagBase contributes no checks
         * here.
         */
        public boolean tryValidate(@org.jetbrains.annotations.NotNull TagLogger logger) {
            boolean result = true;
            // With no values, the type check is skipped and a "Not enough values" error is logged
            // instead.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    logger.error(value.getOrigin(), String.format("Invalid type for 'dimension-name' value, expected string but got %s", value.getType()));
                }
            } else {
                result = false;
                logger.error(getOrigin(), String.format("Not enough values for '%s'", getSdl().getName()));
            }
            // The value count is checked separately from the type, so a tag can log both errors.
            if (getSdl().getName().equals("dimension")) {
                if (getSdl().getValues().size() > 1) {
                    result = false;
                    logger.error(getOrigin(), String.format("Too many values for '%s'", getSdl().getName()));
                }
            }
            if (getSdl().getName().equals("dimension")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), String.format("Unexpected attribute '%s' for '%s'", attribute.getName(), getSdl().getName()));
                }
            }
            if (getSdl().getName().equals("dimension")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), String.format("Unexpected tag '%s' for '%s'", tag.getName(), getSdl().getName()));
                }
            }
            return result;
        }

        /**
         * Reads value 0 without a size check, so a tag with no values throws here. tryValidate
         * reports that case as an error.
         */
        @org.jetbrains.annotations.NotNull
        public String getDimensionName(@org.jetbrains.annotations.Nullable ParameterContext ctx) {
            return (ctx != null) ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        @org.jetbrains.annotations.NotNull
        public String getDimensionName() { return getDimensionName(null); }

        /**
         * List.set(0, ...) requires an existing value; on a tag with no values it throws instead
         * of adding one.
         */
        public void setDimensionName(@org.jetbrains.annotations.NotNull String value) {
            SDLValue sdlValue = SDLValue.of(value);
            getSdl().getValues().set(0, sdlValue);
        }
    }

    public static class AnotherThresholdId extends TagBase {
        public final static String TAG_NAME = "another-threshold-id";
        protected AnotherThresholdId(SDLTag tag) { super(tag); }

        /**
         * The tag starts with its single required string value, so getThresholdIdText is usable at
         * once.
         */
        public AnotherThresholdId(@org.jetbrains.annotations.NotNull Origin origin, @org.jetbrains.annotations.NotNull String value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(value));
        }

        public AnotherThresholdId(@org.jetbrains.annotations.NotNull String value) { this(Origin.empty(), value); }

        @org.jetbrains.annotations.NotNull
        public static AnotherThresholdId attach(@org.jetbrains.annotations.NotNull SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME)) throw new SDLError(tag.getOrigin(), String.format("Invalid tag '%s', expected '%s'", tag.getName(), TAG_NAME));
            return new AnotherThresholdId(tag);
        }

        @org.jetbrains.annotations.NotNull
        public AnotherThresholdId clone() { return attach(new SDLTag(getSdl())); }

        public static boolean matchTagName(@org.jetbrains.annotations.NotNull String name) {
            return name.equals(TAG_NAME);
        }

        public boolean tryValidate(@org.jetbrains.annotations.NotNull TagLogger logger) {
            boolean result = true;
            // Exactly one string value is required: none is an error, a non-string first value is
            // an error, and extra values are an error below.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    logger.error(value.getOrigin(), String.format("Invalid type for 'threshold-id-text' value, expected string but got %s", value.getType()));
                }
            } else {
                result = false;
                logger.error(getOrigin(), String.format("Not enough values for '%s'", getSdl().getName()));
            }
            if (getSdl().getName().equals("another-threshold-id")) {
                if (getSdl().getValues().size() > 1) {
                    result = false;
                    logger.error(getOrigin(), String.format("Too many values for '%s'", getSdl().getName()));
                }
            }
            if (getSdl().getName().equals("another-threshold-id")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), String.format("Unexpected attribute '%s' for '%s'", attribute.getName(), getSdl().getName()));
                }
            }
            if (getSdl().getName().equals("another-threshold-id")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), String.format("Unexpected tag '%s' for '%s'", tag.getName(), getSdl().getName()));
                }
            }
            return result;
        }

        /**
         * Reads value 0 unchecked; a tag with no values throws here, and tryValidate reports that
         * case.
         */
        @org.jetbrains.annotations.NotNull
        public String getThresholdIdText(@org.jetbrains.annotations.Nullable ParameterContext ctx) {
            return (ctx != null) ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        @org.jetbrains.annotations.NotNull
        public String getThresholdIdText() { return getThresholdIdText(null); }

        /**
         * set(0, ...) replaces the first value and throws if the tag has none.
         */
        public void setThresholdIdText(@org.jetbrains.annotations.NotNull String value) {
            SDLValue sdlValue = SDLValue.of(value);
            getSdl().getValues().set(0, sdlValue);
        }
    }
}
