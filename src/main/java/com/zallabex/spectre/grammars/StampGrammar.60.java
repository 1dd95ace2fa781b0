package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {
    public static class VaryPointSize extends TagBase {
        public static final String TAG_NAME = "vary-point-size";
        /**
         * For tags built in code, which have no source position.
         */
        public VaryPointSize(PointSizeValue value) {
            this(Origin.empty(), value);
        }
        public VaryPointSize(Origin origin, PointSizeValue value) {
            super(origin);
            // The point size is added as a child tag, not as an SDL value, which matches what
            // tryValidate expects.
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("vary-point-size");
            gen.addChild(value.getSdl());
        }

        /**
         * Wraps an existing tag; throws SDLError at the tag's origin when its name is not
         * vary-point-size.
         */
        public static VaryPointSize attach(SDLTag sdl) {
            if (sdl.getName().equals("vary-point-size")) {
                return new VaryPointSize(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"+ sdl.getName() +"', expected 'vary-point-size'");
        }

        @Override
        public VaryPointSize clone() {
            // Re-attaches a new SDLTag built from this one, so the copy goes through the same name
            // check as parsed input and keeps the exact subclass type.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Exact, case-sensitive comparison.
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("vary-point-size")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            if (getSdl().getName().equals("vary-point-size")) {
                // This tag takes no values at all; its content is carried entirely by child tags.
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() +"'");
                }
            }

            if (getSdl().getName().equals("vary-point-size")) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '"+ a.getName() +"' for '"+ getSdl().getName() +"'");
                }
            }

            boolean seenValue = false;
            for (SDLTag c : getSdl().getChildren()) {
                if (PointSizeValue.matchTagName(c.getName())) {
                    // The child's tryValidate is called before "&& valid" so it always runs and
                    // logs its messages, even when valid is already false.
                    valid = PointSizeValue.attach(c).tryValidate(logger) && valid;
                    // A duplicate only warns and leaves valid unchanged; the getters return the
                    // first matching child.
                    if (seenValue) logger.warning(c.getOrigin(), "Duplicate 'value' tag");
                    else seenValue = true;
                }
            }
            // value is the only required child; min-size, max-size, scale-min and scale-max may be
            // absent without error.
            if (!seenValue) {
                valid = false;
                logger.error(getOrigin(), "Missing 'value' tag in '"+ getSdl().getName() +"'");
            }

            boolean seenMinSize = false;
            for (SDLTag c : getSdl().getChildren()) {
                if (MinSize.matchTagName(c.getName())) {
                    valid = MinSize.attach(c).tryValidate(logger) && valid;
                    if (seenMinSize) logger.warning(c.getOrigin(), "Duplicate 'min-size' tag");
                    else seenMinSize = true;
                }
            }

            boolean seenMaxSize = false;
            for (SDLTag c : getSdl().getChildren()) {
                if (MaxSize.matchTagName(c.getName())) {
                    valid = MaxSize.attach(c).tryValidate(logger) && valid;
                    if (seenMaxSize) logger.warning(c.getOrigin(), "Duplicate 'max-size' tag");
                    else seenMaxSize = true;
                }
            }

            boolean seenScaleMin = false;
            for (SDLTag c : getSdl().getChildren()) {
                if (PointScaleMin.matchTagName(c.getName())) {
                    valid = PointScaleMin.attach(c).tryValidate(logger) && valid;
                    if (seenScaleMin) logger.warning(c.getOrigin(), "Duplicate 'scale-min' tag");
                    else seenScaleMin = true;
                }
            }

            boolean seenScaleMax = false;
            for (SDLTag c : getSdl().getChildren()) {
                if (PointScaleMax.matchTagName(c.getName())) {
                    valid = PointScaleMax.attach(c).tryValidate(logger) && valid;
                    if (seenScaleMax) logger.warning(c.getOrigin(), "Duplicate 'scale-max' tag");
                    else seenScaleMax = true;
                }
            }

            // Unknown children and attributes only produce warnings, so they never change the
            // returned result.
            if (getSdl().getName().equals("vary-point-size")) {
                for (SDLTag c : getSdl().getChildren()) {
                    String name = c.getName();
                    if (name.equals("value")) continue;
                    if (name.equals("min-size")) continue;
                    if (name.equals("max-size")) continue;
                    if (name.equals("scale-min")) continue;
                    if (name.equals("scale-max")) continue;
                    logger.warning(c.getOrigin(), "Unexpected tag '"+ c.getName() +"' for '"+ getSdl().getName() +"'");
                }
            }

            return valid;
        }

        public PointSizeValue getValue() {
            for(SDLTag sdl : getSdl().getChildren()) {
                if (PointSizeValue.matchTagName(sdl.getName())) return PointSizeValue.attach(sdl);
            }
            // A missing value is reported as an error by tryValidate, so here it is an internal
            // failure rather than a null return as in the optional getters.
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setValue(PointSizeValue value) {
            // Removes every existing value child and inserts the new one where the first of them
            // stood, so the tag keeps its place among its siblings; with none present it is
            // appended. Example: children [a, value, b, value] lose index 3 and then index 1,
            // targetIdx ends at 1, and the result is [a, new, b].
            int targetIdx = getSdl().getChildren().size();
            if (targetIdx > 0) {
                // Scanning backward keeps the indices of children not yet visited valid after each
                // remove.
                for(int i = targetIdx-1; i >= 0; --i) {
                    if (PointSizeValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        targetIdx = i;
                    }
                }
            }
            // Unlike the optional setters there is no null branch here: value is required, and a
            // null argument fails on getSdl().
            getSdl().getChildren().add(targetIdx, value.getSdl());
        }

        /**
         * Returns the first min-size child, or null when there is none.
         */
        public MinSize getMinSize() {
            for(SDLTag sdl : getSdl().getChildren()) {
                if (MinSize.matchTagName(sdl.getName())) return MinSize.attach(sdl);
            }
            return null;
        }

        /**
         * Passing null removes every min-size child and adds nothing, which clears the setting.
         */
        public void setMinSize(MinSize value) {
            int targetIdx = getSdl().getChildren().size();
            if (targetIdx > 0) {
                for(int i = targetIdx-1; i >= 0; --i) {
                    if (MinSize.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        targetIdx = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(targetIdx, value.getSdl());
            }
        }

        public MaxSize getMaxSize() {
            for(SDLTag sdl : getSdl().getChildren()) {
                if (MaxSize.matchTagName(sdl.getName())) return MaxSize.attach(sdl);
            }
            return null;
        }

        /**
         * Same placement rule as setMinSize; null clears every max-size child.
         */
        public void setMaxSize(MaxSize value) {
            int targetIdx = getSdl().getChildren().size();
            if (targetIdx > 0) {
                for(int i = targetIdx-1; i >= 0; --i) {
                    if (MaxSize.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        targetIdx = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(targetIdx, value.getSdl());
            }
        }

        public PointScaleMin getPointScaleMin() {
            for(SDLTag sdl : getSdl().getChildren()) {
                if (PointScaleMin.matchTagName(sdl.getName())) return PointScaleMin.attach(sdl);
            }
            return null;
        }

        /**
         * Same placement rule as setMinSize; null clears every scale-min child.
         */
        public void setPointScaleMin(PointScaleMin value) {
            int targetIdx = getSdl().getChildren().size();
            if (targetIdx > 0) {
                for(int i = targetIdx-1; i >= 0; --i) {
                    if (PointScaleMin.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        targetIdx = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(targetIdx, value.getSdl());
            }
        }

        public PointScaleMax getPointScaleMax() {
            for(SDLTag sdl : getSdl().getChildren()) {
                if (PointScaleMax.matchTagName(sdl.getName())) return PointScaleMax.attach(sdl);
            }
            return null;
        }

        /**
         * Same placement rule as setMinSize; null clears every scale-max child.
         */
        public void setPointScaleMax(PointScaleMax value) {
            int targetIdx = getSdl().getChildren().size();
            if (targetIdx > 0) {
                for(int i = targetIdx-1; i >= 0; --i) {
                    if (PointScaleMax.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        targetIdx = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(targetIdx, value.getSdl());
            }
        }

        /**
         * Protected, so an existing tag is wrapped only through attach, which checks the name
         * first.
         */
        protected VaryPointSize(SDLTag sdl) {
            super(sdl);
        }
    }

    public abstract static class VisibilitySetting extends TagBase {
        protected VisibilitySetting(Origin origin) {
            super(origin);
        }
        
        /**
         * Dispatches by tag name to a concrete subclass, trying variable-based names before
         * variant-based ones; any other name throws SDLError at the tag's origin.
         */
        public static VisibilitySetting attach(SDLTag sdl) {
            if (VariableBasedVisibilitySetting.matchTagName(sdl.getName())) {
                return VariableBasedVisibilitySetting.attach(sdl);
            }
            if (VariantBasedVisibilitySetting.matchTagName(sdl.getName())) {
                return VariantBasedVisibilitySetting.attach(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"+ sdl.getName() +"', expected one of: 'hide', 'hide-for-variants', 'show', 'show-for-variants'");
        }

        @Override
        public VisibilitySetting clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("hide")) return true;
            if (tagName.equals("hide-for-variants")) return true;
            if (tagName.equals("show")) return true;
            if (tagName.equals("show-for-variants")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            return true;
        }

        protected VisibilitySetting(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class XValue extends LimitedBaseValue {
        public static final String TAG_NAME = "x-value";
        public XValue(String value) {
            this(Origin.empty(), value);
        }
        public XValue(Origin origin, String value) {
            super(origin, value);
            new SDLGen(getSdl()).setName("x-value");
        }

        public static XValue attach(SDLTag sdl) {
            if (sdl.getName().equals("x-value")) {
                return new XValue(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"+ sdl.getName() +"', expected 'x-value'");
        }

        @Override
        public XValue clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("x-value")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Base-class checks run first, and their failure is kept in valid.
            boolean valid = super.tryValidate(logger);

            if (getSdl().getName().equals("x-value")) {
                // More than one value is an error.
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() +"'");
                }
            }

            if (getSdl().getName().equals("x-value")) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '"+ a.getName() +"' for '"+ getSdl().getName() +"'");
                }
            }

            if (getSdl().getName().equals("x-value")) {
                for (SDLTag c : getSdl().getChildren()) {
                    logger.warning(c.getOrigin(), "Unexpected tag '"+ c.getName() +"' for '"+ getSdl().getName() +"'");
                }
            }

            return valid;
        }

        protected XValue(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class YValue extends LimitedBaseValue {
        public static final String TAG_NAME = "y-value";
        public YValue(String value) {
            this(Origin.empty(), value);
        }
        public YValue(Origin origin, String value) {
            super(origin, value);
            new SDLGen(getSdl()).setName("y-value");
        }

        public static YValue attach(SDLTag sdl) {
            if (sdl.getName().equals("y-value")) {
                return new YValue(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"+ sdl.getName() +"', expected 'y-value'");
        }

        @Override
        public YValue clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("y-value")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);

            if (getSdl().getName().equals("y-value")) {
                // More than one value is an error.
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() +"'");
                }
            }

            if (getSdl().getName().equals("y-value")) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '"+ a.getName() +"' for '"+ getSdl().getName() +"'");
                }
            }

            if (getSdl().getName().equals("y-value")) {
                for (SDLTag c : getSdl().getChildren()) {
                    logger.warning(c.getOrigin(), "Unexpected tag '"+ c.getName() +"' for '"+ getSdl().getName() +"'");
                }
            }

            return valid;
        }

        protected YValue(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class YearStyle extends TagBase {
        public static final String TAG_NAME = "year-style";
        public YearStyle(String value) {
            this(Origin.empty(), value);
        }
        public YearStyle(Origin origin, String value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("year-style");
            // Stores the string as the single value that the getters read at index 0.
            gen.addValue(SDLValue.of(value));
        }

        public static YearStyle attach(SDLTag sdl) {
            if (sdl.getName().equals("year-style")) {
                return new YearStyle(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"+ sdl.getName() +"', expected 'year-style'");
        }

        @Override
        public YearStyle clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("year-style")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // Exactly one string value is expected: no values, or a non-string first value, is an
            // error; extra values are reported below.
            if (getSdl().getValues().size() > 0) {
                SDLValue v = getSdl().getValues().get(0);
                if (v.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(v.getOrigin(), "Invalid type for 'year-style' value, expected string but got "+ v.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '"+ getSdl().getName() +"'");
            }


            if (getSdl().getName().equals("year-style")) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() +"'");
                }
            }

            if (getSdl().getName().equals("year-style")) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '"+ a.getName() +"' for '"+ getSdl().getName() +"'");
                }
            }

            if (getSdl().getName().equals("year-style")) {
                for (SDLTag c : getSdl().getChildren()) {
                    logger.warning(c.getOrigin(), "Unexpected tag '"+ c.getName() +"' for '"+ getSdl().getName() +"'");
                }
            }

            return valid;
        }

        /**
         * Reads index 0, which tryValidate requires to exist; with no values, get(0) throws
         * IndexOutOfBoundsException. With a context, the raw string is passed through
         * context.apply together with the value's origin; with null, the raw string is returned.
         */
        public String getYearStyle(ParameterContext context) {
            if (context != null) {
                Origin origin = getSdl().getValues().get(0).getOrigin();
                String sdl = getSdl().getValues().get(0).getStringValue();
                sdl = context.apply(origin, sdl);
                return sdl;
            }
            return getSdl().getValues().get(0).getStringValue();
        }

        public String getYearStyle() {
            return getYearStyle(null);
        }

        /**
         * Replaces index 0 instead of appending, so a value must already exist; on an empty value
         * list, set throws IndexOutOfBoundsException.
         */
        public void setYearStyle(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected YearStyle(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class ZoomLevel extends TagBase {
        public static final String TAG_NAME = "zoom-level";
        public ZoomLevel(String value) {
            this(Origin.empty(), value);
        }
        public ZoomLevel(Origin origin, String value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("zoom-level");
            // Stores the string as the single value that the getters read at index 0.
            gen.addValue(SDLValue.of(value));
        }

        public static ZoomLevel attach(SDLTag sdl) {
            if (sdl.getName().equals("zoom-level")) {
                return new ZoomLevel(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"+ sdl.getName() +"', expected 'zoom-level'");
        }

        @Override
        public ZoomLevel clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("zoom-level")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // Same rule as year-style: one string value is required.
            if (getSdl().getValues().size() > 0) {
                SDLValue v = getSdl().getValues().get(0);
                if (v.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(v.getOrigin(), "Invalid type for 'zoom-level' value, expected string but got "+ v.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '"+ getSdl().getName() +"'");
            }


            if (getSdl().getName().equals("zoom-level")) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() +"'");
                }
            }

            if (getSdl().getName().equals("zoom-level")) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '"+ a.getName() +"' for '"+ getSdl().getName() +"'");
                }
            }

            if (getSdl().getName().equals("zoom-level")) {
                for (SDLTag c : getSdl().getChildren()) {
                    logger.warning(c.getOrigin(), "Unexpected tag '"+ c.getName() +"' for '"+ getSdl().getName() +"'");
                }
            }

            return valid;
        }

        /**
         * Same contract as getYearStyle: index 0 must exist, and a null context returns the raw
         * string.
         */
        public String getZoomLevel(ParameterContext context) {
            if (context != null) {
                Origin origin = getSdl().getValues().get(0).getOrigin();
                String sdl = getSdl().getValues().get(0).getStringValue();
                sdl = context.apply(origin, sdl);
                return sdl;
            }
            return getSdl().getValues().get(0).getStringValue();
        }

        public String getZoomLevel() {
            return getZoomLevel(null);
        }

        /**
         * Replaces index 0 only; an empty value list throws IndexOutOfBoundsException.
         */
        public void setZoomLevel(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected ZoomLevel(SDLTag sdl) {
            super(sdl);
        }
    }
}
