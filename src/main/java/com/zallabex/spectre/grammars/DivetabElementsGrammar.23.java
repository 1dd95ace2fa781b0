package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Each nested class wraps one SDLTag and exposes its positional value and attributes through
 * getters and setters.
 */
public class DivetabElementsGrammar {

    /**
     * Wraps a 'threshold' tag, which holds one positional value and an optional string 'column'
     * attribute.
     */
    public static class ColumnThreshold extends TagBase {
        public static final String TAG_NAME = "threshold";

        public ColumnThreshold() {
            this(Origin.empty());
        }

        /**
         * Builds a new tag at the given origin and names it 'threshold', so the result passes
         * attach and matchTagName.
         */
        public ColumnThreshold(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName("threshold");
        }

        /**
         * Wraps an existing tag only if its name is exactly 'threshold'. Any other name raises
         * SDLError at the tag's origin; it never returns null.
         */
        public static ColumnThreshold attach(SDLTag tag) {
            if (tag.getName().equals("threshold")) {
                return new ColumnThreshold(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'threshold'");
        }

        @Override
        public ColumnThreshold clone() {
            // Builds a new SDLTag from this one and re-attaches it, so the clone goes through the
            // same name check.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * The match is exact and case-sensitive. A null name throws NullPointerException because
         * equals is called on it.
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("threshold"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = true;
            SDLValue column_attrib = getSdl().getAttributeValue("column");
            // A wrong type for 'column' is the only thing that makes validation fail.
            // getValueColumn reads it with getStringValue and relies on it being a string.
            if (column_attrib != null && column_attrib.getType() != SDLValueType.SDL_STRING) {
                isValid = false;
                logger.error(column_attrib.getOrigin(), "Invalid type for 'column' attribute, expected string but got " +
                        column_attrib.getType());
            }
            if (getSdl().getName().equals("threshold")) {
                // Unknown attributes and child tags only log warnings and leave the result
                // unchanged.
                for (SDLAttribute attrib : getSdl().getAttributes()) {
                    if (attrib.getName().equals("column"))
                        continue;
                    logger.warning(attrib.getOrigin(), "Unexpected attribute '" +
                            attrib.getName() +
                            "' for '" +
                            getSdl().getName() +
                            "'");
                }
            }
            if (getSdl().getName().equals("threshold")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" +
                            tag.getName() +
                            "' for '" +
                            getSdl().getName() +
                            "'");
                }
            }
            return isValid;
        }

        /**
         * Only the first positional value counts, and later ones are ignored. With no values the
         * result is null. With a context, the value goes through context.apply; without one it is
         * returned as stored.
         */
        public SDLValue getValue(ParameterContext context) {
            if (getSdl().getValues().size() <= 0)
                return null;
            return context != null ? context.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        public SDLValue getValue() {
            return getValue(null);
        }

        /**
         * Removes every existing value first, so at most one remains. Null leaves the tag with no
         * value, and getValue then returns null.
         */
        public void setValue(SDLValue value) {
            while (getSdl().getValues().size() > 0)
                getSdl().getValues().remove(0);
            if (value != null) {
                getSdl().getValues().add(value);
            }
        }

        /**
         * Returns null when the attribute is absent. There is no type check here, since
         * tryValidate reports a non-string column.
         */
        public String getValueColumn(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("column");
            if (value == null)
                return null;
            return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }

        public String getValueColumn() {
            return getValueColumn(null);
        }

        /**
         * Null removes the attribute. Any other value replaces it with a string value.
         */
        public void setValueColumn(String value) {
            if (value == null) {
                getSdl().removeAttribute("column");
            } else {
                getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
            }
        }

        protected ColumnThreshold(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Same shape and rules as ColumnThreshold, for a 'threshold-value' tag.
     */
    public static class ColumnThresholdValue extends TagBase {
        public static final String TAG_NAME = "threshold-value";

        public ColumnThresholdValue() {
            this(Origin.empty());
        }

        public ColumnThresholdValue(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName("threshold-value");
        }

        public static ColumnThresholdValue attach(SDLTag tag) {
            if (tag.getName().equals("threshold-value")) {
                return new ColumnThresholdValue(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'threshold-value'");
        }

        @Override
        public ColumnThresholdValue clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("threshold-value"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = true;
            // As in ColumnThreshold, only a non-string 'column' fails validation.
            SDLValue column_attrib = getSdl().getAttributeValue("column");
            if (column_attrib != null && column_attrib.getType() != SDLValueType.SDL_STRING) {
                isValid = false;
                logger.error(column_attrib.getOrigin(), "Invalid type for 'column' attribute, expected string but got " +
                        column_attrib.getType());
            }
            if (getSdl().getName().equals("threshold-value")) {
                for (SDLAttribute attrib : getSdl().getAttributes()) {
                    if (attrib.getName().equals("column"))
                        continue;
                    logger.warning(attrib.getOrigin(), "Unexpected attribute '" +
                            attrib.getName() +
                            "' for '" +
                            getSdl().getName() +
                            "'");
                }
            }
            if (getSdl().getName().equals("threshold-value")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" +
                            tag.getName() +
                            "' for '" +
                            getSdl().getName() +
                            "'");
                }
            }
            return isValid;
        }

        public SDLValue getValue(ParameterContext context) {
            if (getSdl().getValues().size() <= 0)
                return null;
            return context != null ? context.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        public SDLValue getValue() {
            return getValue(null);
        }

        public void setValue(SDLValue value) {
            while (getSdl().getValues().size() > 0)
                getSdl().getValues().remove(0);
            if (value != null) {
                getSdl().getValues().add(value);
            }
        }

        public String getValueColumn(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("column");
            if (value == null)
                return null;
            return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }

        public String getValueColumn() {
            return getValueColumn(null);
        }

        public void setValueColumn(String value) {
            if (value == null) {
                getSdl().removeAttribute("column");
            } else {
                getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
            }
        }

        protected ColumnThresholdValue(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Wraps a 'title' tag, which holds a string value and an optional string 'column-label'
     * attribute.
     */
    public static class ColumnTitle extends TagBase {
        public static final String TAG_NAME = "title";

        public ColumnTitle() {
            this(Origin.empty());
        }

        public ColumnTitle(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName("title");
        }

        public static ColumnTitle attach(SDLTag tag) {
            if (tag.getName().equals("title")) {
                return new ColumnTitle(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'title'");
        }

        @Override
        public ColumnTitle clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("title"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = true;
            // Only the first value is type-checked, and a tag with no value is valid.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    isValid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'title' value, expected string but got " +
                            value.getType());
                }
            }
            // A non-string 'column-label' fails validation. getTitleColumnLabel reads it with
            // getStringValue.
            SDLValue column_label_attrib = getSdl().getAttributeValue("column-label");
            if (column_label_attrib != null && column_label_attrib.getType() != SDLValueType.SDL_STRING) {
                isValid = false;
                logger.error(column_label_attrib.getOrigin(), "Invalid type for 'column-label' attribute, expected string but got " +
                        column_label_attrib.getType());
            }
            if (getSdl().getName().equals("title")) {
                for (SDLAttribute attrib : getSdl().getAttributes()) {
                    if (attrib.getName().equals("column-label"))
                        continue;
                    logger.warning(attrib.getOrigin(), "Unexpected attribute '" +
                            attrib.getName() +
                            "' for '" +
                            getSdl().getName() +
                            "'");
                }
            }
            if (getSdl().getName().equals("title")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" +
                            tag.getName() +
                            "' for '" +
                            getSdl().getName() +
                            "'");
                }
            }
            return isValid;
        }

        /**
         * Returns the first value as a string, or null when there are none. It assumes a string
         * value, which tryValidate checks.
         */
        public String getTitle(ParameterContext context) {
            if (getSdl().getValues().size() <= 0)
                return null;
            return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getTitle() {
            return getTitle(null);
        }

        /**
         * Replaces all values with a single string value. Null leaves none, so getTitle then
         * returns null.
         */
        public void setTitle(String value) {
            while (getSdl().getValues().size() > 0)
                getSdl().getValues().remove(0);
            if (value != null) {
                getSdl().getValues().add(SDLValue.of(value));
            }
        }

        public String getTitleColumnLabel(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("column-label");
            if (value == null)
                return null;
            return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }

        public String getTitleColumnLabel() {
            return getTitleColumnLabel(null);
        }

        /**
         * Null removes 'column-label'. Any other value replaces it with a string value.
         */
        public void setTitleColumnLabel(String value) {
            if (value == null) {
                getSdl().removeAttribute("column-label");
            } else {
                getSdl().setAttribute(new SDLAttribute("column-label", SDLValue.of(value)));
            }
        }

        protected ColumnTitle(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Same shape and rules as ColumnThreshold, for a 'value' tag.
     */
    public static class ColumnValue extends TagBase {
        public static final String TAG_NAME = "value";

        public ColumnValue() {
            this(Origin.empty());
        }

        public ColumnValue(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName("value");
        }

        public static ColumnValue attach(SDLTag tag) {
            if (tag.getName().equals("value")) {
                return new ColumnValue(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'value'");
        }

        @Override
        public ColumnValue clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("value"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = true;
            // Only a non-string 'column' fails validation. Extra attributes and children only
            // warn.
            SDLValue column_attrib = getSdl().getAttributeValue("column");
            if (column_attrib != null && column_attrib.getType() != SDLValueType.SDL_STRING) {
                isValid = false;
                logger.error(column_attrib.getOrigin(), "Invalid type for 'column' attribute, expected string but got " +
                        column_attrib.getType());
            }
            if (getSdl().getName().equals("value")) {
                for (SDLAttribute attrib : getSdl().getAttributes()) {
                    if (attrib.getName().equals("column"))
                        continue;
                    logger.warning(attrib.getOrigin(), "Unexpected attribute '" +
                            attrib.getName() +
                            "' for '" +
                            getSdl().getName() +
                            "'");
                }
            }
            if (getSdl().getName().equals("value")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" +
                            tag.getName() +
                            "' for '" +
                            getSdl().getName() +
                            "'");
                }
            }
            return isValid;
        }

        public SDLValue getValue(ParameterContext context) {
            if (getSdl().getValues().size() <= 0)
                return null;
            return context != null ? context.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        public SDLValue getValue() {
            return getValue(null);
        }

        public void setValue(SDLValue value) {
            while (getSdl().getValues().size() > 0)
                getSdl().getValues().remove(0);
            if (value != null) {
                getSdl().getValues().add(value);
            }
        }

        public String getValueColumn(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("column");
            if (value == null)
                return null;
            return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }

        public String getValueColumn() {
            return getValueColumn(null);
        }

        public void setValueColumn(String value) {
            if (value == null) {
                getSdl().removeAttribute("column");
            } else {
                getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
            }
        }

        protected ColumnValue(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Same shape and rules as ColumnThreshold, for a 'value2' tag.
     */
    public static class ColumnValue2 extends TagBase {
        public static final String TAG_NAME = "value2";

        public ColumnValue2() {
            this(Origin.empty());
        }

        public ColumnValue2(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName("value2");
        }

        public static ColumnValue2 attach(SDLTag tag) {
            if (tag.getName().equals("value2")) {
                return new ColumnValue2(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'value2'");
        }

        @Override
        public ColumnValue2 clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("value2"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = true;
            // Only a non-string 'column' fails validation. Extra attributes and children only
            // warn.
            SDLValue column_attrib = getSdl().getAttributeValue("column");
            if (column_attrib != null && column_attrib.getType() != SDLValueType.SDL_STRING) {
                isValid = false;
                logger.error(column_attrib.getOrigin(), "Invalid type for 'column' attribute, expected string but got " +
                        column_attrib.getType());
            }
            if (getSdl().getName().equals("value2")) {
                for (SDLAttribute attrib : getSdl().getAttributes()) {
                    if (attrib.getName().equals("column"))
                        continue;
                    logger.warning(attrib.getOrigin(), "Unexpected attribute '" +
                            attrib.getName() +
                            "' for '" +
                            getSdl().getName() +
                            "'");
                }
            }
            if (getSdl().getName().equals("value2")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" +
                            tag.getName() +
                            "' for '" +
                            getSdl().getName() +
                            "'");
                }
            }
            return isValid;
        }

        public SDLValue getValue(ParameterContext context) {
            if (getSdl().getValues().size() <= 0)
                return null;
            return context != null ? context.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        public SDLValue getValue() {
            return getValue(null);
        }

        public void setValue(SDLValue value) {
            while (getSdl().getValues().size() > 0)
                getSdl().getValues().remove(0);
            if (value != null) {
                getSdl().getValues().add(value);
            }
        }

        public String getValueColumn(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("column");
            if (value == null)
                return null;
            return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }

        public String getValueColumn() {
            return getValueColumn(null);
        }

        public void setValueColumn(String value) {
            if (value == null) {
                getSdl().removeAttribute("column");
            } else {
                getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
            }
        }

        protected ColumnValue2(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Base of the cplan family. The static attach picks the concrete subclass from the tag name.
     */
    public abstract static class CplanBase extends TagBase {
        protected CplanBase(Origin origin) {
            super(origin);
        }

        /**
         * Attaches the tag as the concrete cplan element that matches its name.
         */
        public static CplanBase attach(SDLTag tag) {
            // CplanDeprecated is tried before CplanWrapper, so a name both accept attaches as
            // CplanDeprecated. Reordering these checks changes which class is returned.
            if (CplanDeprecated.matchTagName(tag.getName()))
                return CplanDeprecated.attach(tag);
            if (CplanWrapper.matchTagName(tag.getName()))
                return CplanWrapper.attach(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'cplan-wrapper'");
        }

        @Override
        public CplanBase clone() {
            // The copy goes through the dispatching attach, so it is again the concrete subclass
            // its name selects, not a bare CplanBase.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Accepts any of five names. Comparisons are exact, and a null name throws
         * NullPointerException.
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("cplan"))
                return true;
            if (tagName.equals("cplan-wrapper"))
                return true;
            if (tagName.equals("diveplan"))
                return true;
            if (tagName.equals("view"))
                return true;
            if (tagName.equals("view-wrapper"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // There are no checks at this level, so it always reports valid.
            return true;
        }

        protected CplanBase(SDLTag sdl) {
            super(sdl);
        }
    }
}
