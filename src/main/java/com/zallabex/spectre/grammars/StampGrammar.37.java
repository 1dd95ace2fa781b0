package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Typed wrappers over stamp-grammar SDL tags. Each wrapper keeps all its data in the tag returned
 * by getSdl(). The getters and setters read and write that tag directly; the classes shown hold no
 * other fields.
 */
public class StampGrammar {

    /**
     * A "wrap-text" tag that takes no values and one optional boolean attribute.
     */
    public static class OverflowBehavior extends TagBase {
        public static final String TAG_NAME = "wrap-text";

        public OverflowBehavior() {
            this(Origin.empty());
        }

        public OverflowBehavior(Origin origin) {
            super(origin);

            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        /**
         * Accepts only an exact, case-sensitive name match. Any other name raises SDLError at the
         * tag's origin, so callers can test matchTagName first to avoid the exception.
         */
        public static OverflowBehavior attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new OverflowBehavior(tag);
            throw new SDLError(
                    tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public OverflowBehavior clone() {
            // Builds a new SDLTag from this one and re-attaches it. The copy goes through the same
            // name check, and its class follows the tag name.
            return attach(new SDLTag(this.getSdl()));
        }

        /**
         * Exact, case-sensitive comparison. tagName must not be null, because equals is called on
         * it.
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Every check runs even after one fails, so a single pass logs all problems. Errors
            // make the result false. Unexpected attributes and child tags only log warnings and
            // leave the result unchanged.
            boolean valid = true;
            // Name-guarded checks apply only when the tag is literally named TAG_NAME. A tag
            // wrapped under another name skips them.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0)
                {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            // This type check has no name guard, so a non-boolean 'hanging-indent' is an error
            // whatever the tag is called. Leaving the attribute out is allowed.
            SDLValue __hanging = getSdl().getAttributeValue("hanging-indent");
            if (__hanging != null && __hanging.getType() != SDLValueType.SDL_BOOLEAN)
            {
                valid = false;
                logger.error(__hanging.getOrigin(), "Invalid type for 'hanging-indent' attribute, expected boolean but got " + __hanging.getType());
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // 'hanging-indent' is the only attribute accepted without a warning.
                    if (attr.getName().equals("hanging-indent"))
                        continue;
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag sub : getSdl().getChildren()) {
                    logger.warning(sub.getOrigin(), "Unexpected tag '" + sub.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Returns null when the attribute is absent, so callers can tell "unset" apart from false.
         */
        public Boolean getHanging() {
            SDLValue attr = getSdl().getAttributeValue("hanging-indent");
            if (attr == null)
                return null;
            return attr.getBooleanValue();
        }

        public void setHanging(Boolean value) {
            // Null removes the attribute instead of storing a value, and getHanging then reports
            // null again.
            if (value == null)
                getSdl().removeAttribute("hanging-indent");
            else
                getSdl().setAttribute(new SDLAttribute("hanging-indent", SDLValue.of(value.booleanValue())));
        }

        /**
         * Wraps an existing tag without checking its name. attach performs that check, so outside
         * callers go through attach.
         */
        protected OverflowBehavior(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A "pagebreak-row" tag with no values, built on MatrixRowBase.
     */
    public static class PagebreakMatrixRow extends MatrixRowBase {
        public static final String TAG_NAME = "pagebreak-row";

        public PagebreakMatrixRow() {
            this(Origin.empty());
        }

        public PagebreakMatrixRow(Origin origin) {
            super(origin);

            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        public static PagebreakMatrixRow attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new PagebreakMatrixRow(tag);
            throw new SDLError(
                    tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public PagebreakMatrixRow clone() {
            return attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Starts from MatrixRowBase's result, so a failure found there stays false here. This
            // level only adds the no-values rule and the warning lists.
            boolean valid = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0)
                {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // 'name' and 'id' are only exempt from the warning here; this level does no
                    // type check on them.
                    if (attr.getName().equals("name"))
                        continue;
                    if (attr.getName().equals("id"))
                        continue;
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag sub : getSdl().getChildren()) {
                    // 'style-name' is the only child tag accepted without a warning, and any
                    // number of them pass.
                    if (sub.getName().equals("style-name")) {
                        continue;
                    }

                    logger.warning(sub.getOrigin(), "Unexpected tag '" + sub.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected PagebreakMatrixRow(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A "use-percent-comparison" flag with no values and an optional string 'format' attribute.
     */
    public static class PercentComparisonFlag extends Flag {
        public static final String TAG_NAME = "use-percent-comparison";

        public PercentComparisonFlag() {
            this(Origin.empty());
        }

        public PercentComparisonFlag(Origin origin) {
            super(origin);

            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        public static PercentComparisonFlag attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new PercentComparisonFlag(tag);
            throw new SDLError(
                    tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public PercentComparisonFlag clone() {
            return attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Starts from Flag's result, so a failure there stays false.
            boolean valid = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0)
                {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            // 'format' is optional, but when present it must be a string. Like the other type
            // checks, this one is not name-guarded.
            SDLValue __format = getSdl().getAttributeValue("format");
            if (__format != null && __format.getType() != SDLValueType.SDL_STRING)
            {
                valid = false;
                logger.error(__format.getOrigin(), "Invalid type for 'format' attribute, expected string but got " + __format.getType());
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // 'if' and 'format' are the only attributes accepted silently.
                    if (attr.getName().equals("if"))
                        continue;
                    if (attr.getName().equals("format"))
                        continue;
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag sub : getSdl().getChildren()) {
                    logger.warning(sub.getOrigin(), "Unexpected tag '" + sub.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Returns null when 'format' is absent. With a context, the text goes through ctx.apply
         * together with the attribute's origin; with a null context, the raw text is returned.
         */
        public String getPercentComparisonFormat(ParameterContext ctx) {
            SDLValue attr = getSdl().getAttributeValue("format");
            if (attr == null)
                return null;
            return ctx != null ? ctx.apply(attr.getOrigin(), attr.getStringValue()) : attr.getStringValue();
        }

        public String getPercentComparisonFormat() {
            return getPercentComparisonFormat(null);
        }

        public void setPercentComparisonFormat(String value) {
            if (value == null)
                getSdl().removeAttribute("format");
            else
                getSdl().setAttribute(new SDLAttribute("format", SDLValue.of(value)));
        }

        protected PercentComparisonFlag(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A "color" tag holding exactly one string value. The 'bullet-bar-color' tag is also handled
     * through this type.
     */
    public static class PlainColor extends TagBase {
        public static final String TAG_NAME = "color";

        public PlainColor(String value) {
            this(Origin.empty(), value);
        }

        public PlainColor(Origin origin, String value) {
            super(origin);

            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(value));
        }

        public static PlainColor attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new PlainColor(tag);
            // A 'bullet-bar-color' tag is handed to BulletBarColor.attach, so this attach can
            // return that subtype rather than a plain PlainColor. matchTagName below accepts both
            // names to stay in step with this dispatch.
            if (BulletBarColor.matchTagName(tag.getName()))
                return BulletBarColor.attach(tag);
            throw new SDLError(
                    tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected one of: '" + TAG_NAME + "', 'bullet-bar-color'");
        }

        @Override
        public PlainColor clone() {
            // Re-attaching by name means cloning a bullet-bar-color tag returns a BulletBarColor,
            // not a plain PlainColor.
            return attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            if (tagName.equals("bullet-bar-color"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // Only the first value is type-checked and must be a string. A missing value is an
            // error under any tag name.
            if (getSdl().getValues().size() > 0) {
                SDLValue val = getSdl().getValues().get(0);
                if (val.getType() != SDLValueType.SDL_STRING)
                    {
                        valid = false;
                        logger.error(val.getOrigin(), "Invalid type for 'plain-color-value' value, expected string but got " + val.getType());
                    }
            }
            else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            // The one-value upper bound and the attribute and child warnings run only under the
            // name 'color'. A bullet-bar-color tag gets just the presence and string-type check
            // from this level.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1)
                {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag sub : getSdl().getChildren()) {
                    logger.warning(sub.getOrigin(), "Unexpected tag '" + sub.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Reads the first value and assumes one exists; on a tag with no values get(0) throws, so
         * validate first. With a context, the string is passed through ctx.apply along with the
         * value's origin.
         */
        public String getPlainColorValue(ParameterContext ctx){
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getPlainColorValue(){
            return getPlainColorValue(null);
        }

        /**
         * Overwrites the first value in place and never adds one, so the tag must already hold a
         * value.
         */
        public void setPlainColorValue(String value){
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected PlainColor(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A "scale-max" tag holding one value of any SDL type.
     */
    public static class PointScaleMax extends TagBase {
        public static final String TAG_NAME = "scale-max";

        public PointScaleMax(SDLValue value) {
            this(Origin.empty(), value);
        }

        public PointScaleMax(Origin origin, SDLValue value) {
            super(origin);

            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(value);
        }

        public static PointScaleMax attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new PointScaleMax(tag);
            throw new SDLError(
                    tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public PointScaleMax clone() {
            return attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // Only the count is enforced here, exactly one value; its type is never checked, so
            // any SDL type passes.
            if (getSdl().getValues().size() <= 0) {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1)
                {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag sub : getSdl().getChildren()) {
                    logger.warning(sub.getOrigin(), "Unexpected tag '" + sub.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Returns the stored SDLValue, or ctx.apply's result for it when a context is given. The
         * first value must exist.
         */
        public SDLValue getPointScaleMax(ParameterContext ctx){
            return ctx != null ? ctx.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        public SDLValue getPointScaleMax(){
            return getPointScaleMax(null);
        }

        /**
         * Replaces the existing first value and never appends one.
         */
        public void setPointScaleMax(SDLValue value){
            getSdl().getValues().set(0, value);
        }

        protected PointScaleMax(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A "scale-min" tag holding one value of any SDL type, with the same rules as scale-max.
     */
    public static class PointScaleMin extends TagBase {
        public static final String TAG_NAME = "scale-min";

        public PointScaleMin(SDLValue value) {
            this(Origin.empty(), value);
        }

        public PointScaleMin(Origin origin, SDLValue value) {
            super(origin);

            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(value);
        }

        public static PointScaleMin attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new PointScaleMin(tag);
            throw new SDLError(
                    tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public PointScaleMin clone() {
            return attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // Count only, exactly one value; the type is not checked.
            if (getSdl().getValues().size() <= 0) {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1)
                {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag sub : getSdl().getChildren()) {
                    logger.warning(sub.getOrigin(), "Unexpected tag '" + sub.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * The first value must exist; a context, when given, is applied to the whole SDLValue.
         */
        public SDLValue getPointScaleMin(ParameterContext ctx){
            return ctx != null ? ctx.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        public SDLValue getPointScaleMin(){
            return getPointScaleMin(null);
        }

        public void setPointScaleMin(SDLValue value){
            getSdl().getValues().set(0, value);
        }

        protected PointScaleMin(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A "point-size" tag holding one value of any SDL type.
     */
    public static class PointSize extends TagBase {
        public static final String TAG_NAME = "point-size";

        public PointSize(SDLValue value) {
            this(Origin.empty(), value);
        }

        public PointSize(Origin origin, SDLValue value) {
            super(origin);

            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(value);
        }

        public static PointSize attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new PointSize(tag);
            throw new SDLError(
                    tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public PointSize clone() {
            return attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // Count only, exactly one value; the value's type is not checked.
            if (getSdl().getValues().size() <= 0) {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1)
                {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag sub : getSdl().getChildren()) {
                    logger.warning(sub.getOrigin(), "Unexpected tag '" + sub.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * The first value must exist before this is called.
         */
        public SDLValue getPointSize(ParameterContext ctx){
            return ctx != null ? ctx.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        public SDLValue getPointSize(){
            return getPointSize(null);
        }

        /**
         * Replaces the first value; the tag must already have one.
         */
        public void setPointSize(SDLValue value){
            getSdl().getValues().set(0, value);
        }

        protected PointSize(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A "value" tag whose construction and base checks come from ScatterBaseValue.
     */
    public static class PointSizeValue extends ScatterBaseValue {
        public static final String TAG_NAME = "value";

        public PointSizeValue(String value) {
            this(Origin.empty(), value);
        }

        public PointSizeValue(Origin origin, String value) {
            super(origin, value);

            // Runs after the super constructor, so the tag ends up named 'value' whatever the base
            // set.
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        public static PointSizeValue attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new PointSizeValue(tag);
            throw new SDLError(
                    tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public PointSizeValue clone() {
            return attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Adds only an upper bound of one value. Any lower bound or type check comes from the
            // super call.
            boolean valid = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1)
                {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                // Under the name 'value', every attribute draws a warning, because none are listed
                // as accepted.
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag sub : getSdl().getChildren()) {
                    logger.warning(sub.getOrigin(), "Unexpected tag '" + sub.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected PointSizeValue(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A "point-style" tag holding exactly one string value.
     */
    public static class PointStyle extends TagBase {
        public static final String TAG_NAME = "point-style";

        public PointStyle(String value) {
            this(Origin.empty(), value);
        }

        public PointStyle(Origin origin, String value) {
            super(origin);

            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(value));
        }

        public static PointStyle attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new PointStyle(tag);
            throw new SDLError(
                    tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public PointStyle clone() {
            return attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // The single value must be present and be a string; absence is an error under any
            // name.
            if (getSdl().getValues().size() > 0) {
                SDLValue val = getSdl().getValues().get(0);
                if (val.getType() != SDLValueType.SDL_STRING)
                    {
                        valid = false;
                        logger.error(val.getOrigin(), "Invalid type for 'point-style' value, expected string but got " + val.getType());
                    }
            }
            else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1)
                {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag sub : getSdl().getChildren()) {
                    logger.warning(sub.getOrigin(), "Unexpected tag '" + sub.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Assumes a first value exists; get(0) throws on an empty tag.
         */
        public String getPointStyle(ParameterContext ctx){
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getPointStyle(){
            return getPointStyle(null);
        }

        /**
         * Overwrites the existing first value and never adds one.
         */
        public void setPointStyle(String value){
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected PointStyle(SDLTag tag) {
            super(tag);
        }
    }

}
