package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabConfigGrammar {

    /**
     * Wraps a "threshold-value" tag: one positional value of any type plus an optional string
     * "column" attribute.
     */
    public static class ColumnThresholdValue extends TagBase {
        public static final String TAG_NAME = "threshold-value";


        /**
         * Tags built in code have no source position, so errors on them point at an empty origin.
         */
        public ColumnThresholdValue() {
            this(Origin.empty());
        }

        public ColumnThresholdValue(Origin origin) {
            super(origin);
            // The name must be set here, or attach and the name checks in tryValidate would not
            // recognise the tag.
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        /**
         * Fails with SDLError on a name mismatch, so every instance built this way holds a tag of
         * this name.
         */
        public static ColumnThresholdValue attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) return new ColumnThresholdValue(tag);
            throw new SDLError(tag.getOrigin(),"Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public ColumnThresholdValue clone() {
            // Goes back through attach, so the clone passes the same name check as the original.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Exact, case-sensitive match; a null argument throws NullPointerException.
         */
        public static boolean matchTagName(String toMatch) {
            if (toMatch.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * Only a non-string "column" sets the result to false; unknown attributes and child tags
         * are logged as warnings but still pass.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean pass = true;
            SDLValue attrColumnValue = getSdl().getAttributeValue("column");
            if (attrColumnValue != null && attrColumnValue.getType() != SDLValueType.SDL_STRING) {
                pass = false;
                logger.error(attrColumnValue.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + attrColumnValue.getType());
            }
            // Unknown-attribute and child-tag warnings are reported only while the tag still
            // carries this name.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute curAttr : getSdl().getAttributes()) {
                    if (curAttr.getName().equals("column")) {
                        continue;
                    }
                    logger.warning(curAttr.getOrigin(),"Unexpected attribute '" + curAttr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag curTag : getSdl().getChildren()) {
                    logger.warning(curTag.getOrigin(),"Unexpected tag '" + curTag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return pass;
        }

        /**
         * Only the first positional value is read and any extra ones are ignored; an empty tag
         * gives null. With a context, the value goes through ctx.apply before it is returned.
         */
        public SDLValue getValue(ParameterContext ctx) {
            if (getSdl().getValues().size() <= 0) return null;
            return ctx != null ? ctx.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        public SDLValue getValue() {
            return getValue(null);
        }

        /**
         * Clears every positional value, extras included, so at most one remains; null leaves the
         * tag empty and getValue then returns null.
         */
        public void setValue(SDLValue val) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            if (val != null) {
                getSdl().getValues().add(val);
            }
        }

        public String getValueColumn(ParameterContext ctx) {
            SDLValue attrValue = getSdl().getAttributeValue("column");
            if (attrValue == null) return null;
            return ctx != null ? ctx.apply(attrValue.getOrigin(), attrValue.getStringValue()) : attrValue.getStringValue();
        }

        public String getValueColumn() {
            return getValueColumn(null);
        }

        /**
         * Null removes the attribute entirely rather than storing an empty value; any other string
         * replaces the current one.
         */
        public void setValueColumn(String val) {
            if (val == null) {
                getSdl().removeAttribute("column");
            } else {
                getSdl().setAttribute(new SDLAttribute("column",SDLValue.of(val)));
            }
        }

        protected ColumnThresholdValue(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Wraps a "title" tag: an optional string value plus an optional string "column-label"
     * attribute.
     */
    public static class ColumnTitle extends TagBase {
        public static final String TAG_NAME = "title";


        public ColumnTitle() {
            this(Origin.empty());
        }

        public ColumnTitle(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static ColumnTitle attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) return new ColumnTitle(tag);
            throw new SDLError(tag.getOrigin(),"Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public ColumnTitle clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String toMatch) {
            if (toMatch.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * A missing title is accepted; only a present first value of the wrong type, or a
         * non-string "column-label", fails validation.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean pass = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue curValue0 = getSdl().getValues().get(0);
                if (curValue0.getType() != SDLValueType.SDL_STRING) {
                    pass = false;
                    logger.error(curValue0.getOrigin(),"Invalid type for 'title' value, expected string but got " + curValue0.getType());
                }
            }
            SDLValue attrColumnLabelValue = getSdl().getAttributeValue("column-label");
            if (attrColumnLabelValue != null && attrColumnLabelValue.getType() != SDLValueType.SDL_STRING) {
                pass = false;
                logger.error(attrColumnLabelValue.getOrigin(), "Invalid type for 'column-label' attribute, expected string but got " + attrColumnLabelValue.getType());
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute curAttr : getSdl().getAttributes()) {
                    if (curAttr.getName().equals("column-label")) {
                        continue;
                    }
                    logger.warning(curAttr.getOrigin(),"Unexpected attribute '" + curAttr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag curTag : getSdl().getChildren()) {
                    logger.warning(curTag.getOrigin(),"Unexpected tag '" + curTag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return pass;
        }

        /**
         * Reads the first value as a string; with a context, the value's own origin is passed
         * along so substitution errors point at it.
         */
        public String getTitle(ParameterContext ctx) {
            if (getSdl().getValues().size() <= 0) return null;
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(),getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getTitle() {
            return getTitle(null);
        }

        /**
         * Replaces all existing values with a single string value; null leaves the title unset.
         */
        public void setTitle(String val) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            if (val != null) {
                getSdl().getValues().add(SDLValue.of(val));
            }
        }

        public String getTitleColumnLabel(ParameterContext ctx) {
            SDLValue attrValue = getSdl().getAttributeValue("column-label");
            if (attrValue == null) return null;
            return ctx != null ? ctx.apply(attrValue.getOrigin(), attrValue.getStringValue()) : attrValue.getStringValue();
        }

        public String getTitleColumnLabel() {
            return getTitleColumnLabel(null);
        }

        /**
         * Null removes "column-label"; any other string replaces it.
         */
        public void setTitleColumnLabel(String val) {
            if (val == null) {
                getSdl().removeAttribute("column-label");
            } else {
                getSdl().setAttribute(new SDLAttribute("column-label",SDLValue.of(val)));
            }
        }

        protected ColumnTitle(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Wraps a "value" tag; its rules match ColumnThresholdValue: one value of any type and an
     * optional string "column".
     */
    public static class ColumnValue extends TagBase {
        public static final String TAG_NAME = "value";


        public ColumnValue() {
            this(Origin.empty());
        }

        public ColumnValue(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static ColumnValue attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) return new ColumnValue(tag);
            throw new SDLError(tag.getOrigin(),"Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public ColumnValue clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String toMatch) {
            if (toMatch.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * Only a non-string "column" fails; unknown attributes and children are warnings.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean pass = true;
            SDLValue attrColumnValue = getSdl().getAttributeValue("column");
            if (attrColumnValue != null && attrColumnValue.getType() != SDLValueType.SDL_STRING) {
                pass = false;
                logger.error(attrColumnValue.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + attrColumnValue.getType());
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute curAttr : getSdl().getAttributes()) {
                    if (curAttr.getName().equals("column")) {
                        continue;
                    }
                    logger.warning(curAttr.getOrigin(),"Unexpected attribute '" + curAttr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag curTag : getSdl().getChildren()) {
                    logger.warning(curTag.getOrigin(),"Unexpected tag '" + curTag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return pass;
        }

        /**
         * The first value or null when there is none; extra values are ignored.
         */
        public SDLValue getValue(ParameterContext ctx) {
            if (getSdl().getValues().size() <= 0) return null;
            return ctx != null ? ctx.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        public SDLValue getValue() {
            return getValue(null);
        }

        /**
         * Leaves at most one value; null empties the tag.
         */
        public void setValue(SDLValue val) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            if (val != null) {
                getSdl().getValues().add(val);
            }
        }

        /**
         * Null when "column" is absent; with a context, the string is run through ctx.apply with
         * the attribute's origin.
         */
        public String getValueColumn(ParameterContext ctx) {
            SDLValue attrValue = getSdl().getAttributeValue("column");
            if (attrValue == null) return null;
            return ctx != null ? ctx.apply(attrValue.getOrigin(), attrValue.getStringValue()) : attrValue.getStringValue();
        }

        public String getValueColumn() {
            return getValueColumn(null);
        }

        public void setValueColumn(String val) {
            if (val == null) {
                getSdl().removeAttribute("column");
            } else {
                getSdl().setAttribute(new SDLAttribute("column",SDLValue.of(val)));
            }
        }

        protected ColumnValue(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Wraps a "value2" tag with the same shape and rules as ColumnValue: one value of any type and
     * an optional string "column".
     */
    public static class ColumnValue2 extends TagBase {
        public static final String TAG_NAME = "value2";


        public ColumnValue2() {
            this(Origin.empty());
        }

        public ColumnValue2(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static ColumnValue2 attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) return new ColumnValue2(tag);
            throw new SDLError(tag.getOrigin(),"Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public ColumnValue2 clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String toMatch) {
            if (toMatch.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * Only a non-string "column" fails; unknown attributes and children are warnings.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean pass = true;
            SDLValue attrColumnValue = getSdl().getAttributeValue("column");
            if (attrColumnValue != null && attrColumnValue.getType() != SDLValueType.SDL_STRING) {
                pass = false;
                logger.error(attrColumnValue.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + attrColumnValue.getType());
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute curAttr : getSdl().getAttributes()) {
                    if (curAttr.getName().equals("column")) {
                        continue;
                    }
                    logger.warning(curAttr.getOrigin(),"Unexpected attribute '" + curAttr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag curTag : getSdl().getChildren()) {
                    logger.warning(curTag.getOrigin(),"Unexpected tag '" + curTag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return pass;
        }

        /**
         * The first value or null when there is none; extra values are ignored.
         */
        public SDLValue getValue(ParameterContext ctx) {
            if (getSdl().getValues().size() <= 0) return null;
            return ctx != null ? ctx.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        public SDLValue getValue() {
            return getValue(null);
        }

        /**
         * Leaves at most one value; null empties the tag.
         */
        public void setValue(SDLValue val) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            if (val != null) {
                getSdl().getValues().add(val);
            }
        }

        public String getValueColumn(ParameterContext ctx) {
            SDLValue attrValue = getSdl().getAttributeValue("column");
            if (attrValue == null) return null;
            return ctx != null ? ctx.apply(attrValue.getOrigin(), attrValue.getStringValue()) : attrValue.getStringValue();
        }

        public String getValueColumn() {
            return getValueColumn(null);
        }

        /**
         * Null removes "column"; any other string replaces it.
         */
        public void setValueColumn(String val) {
            if (val == null) {
                getSdl().removeAttribute("column");
            } else {
                getSdl().setAttribute(new SDLAttribute("column",SDLValue.of(val)));
            }
        }

        protected ColumnValue2(SDLTag sdl) {
            super(sdl);
        }
    }
}
