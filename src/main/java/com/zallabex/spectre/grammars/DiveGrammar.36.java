package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Wrappers for the ODBC-related tags of the dive grammar. Each nested class binds to exactly one
 * tag name, builds that tag from code and checks its shape in tryValidate.
 */
public class DiveGrammar {

    /**
     * Flag tag that takes no values, attributes or children. Validation always reports it as
     * deprecated.
     */
    public static class OdbcAllowDatetimeDeprecated extends TagBase {
        public static final String TAG_NAME = "allow-datetime";

        /**
         * Origin.empty() is for tags built in code rather than read from a source, so messages
         * about them carry no location.
         */
        public OdbcAllowDatetimeDeprecated() {
            this(Origin.empty());
        }

        public OdbcAllowDatetimeDeprecated(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        /**
         * Accepts only a tag whose name is exactly TAG_NAME. Any other name throws SDLError at
         * that tag's origin instead of wrapping the wrong tag.
         */
        public static OdbcAllowDatetimeDeprecated attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new OdbcAllowDatetimeDeprecated(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        /**
         * The copy goes back through attach, so it passes the same name check as the original.
         */
        @Override
        public OdbcAllowDatetimeDeprecated clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Case-sensitive exact match. A null name throws NullPointerException here rather than
         * returning false.
         */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean allValid = true;

            // Logged on every validation, before the other checks and whether or not they pass. It
            // does not make the tag invalid.
            logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
            // The shape checks below run only while the tag still carries TAG_NAME. A subclass
            // built through the protected constructor with another name skips them. Any value at
            // all is an error, since this tag takes none.
            if (this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 0) {
                allValid = false;
                logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                // Stray attributes and children are only warned about and leave allValid
                // unchanged.
                for (SDLAttribute i : this.getSdl().getAttributes()) {
                    logger.warning(i.getOrigin(), "Unexpected attribute '" + i.getName() + "' for '" + this.getSdl()
                            .getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag i : this.getSdl().getChildren()) {
                    logger.warning(i.getOrigin(), "Unexpected tag '" + i.getName() + "' for '" + this.getSdl()
                            .getName() + "'");
                }
            }

            return allValid;
        }

        protected OdbcAllowDatetimeDeprecated(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Tag holding exactly one value of any type. Unlike the connect tags, no value type is
     * checked.
     */
    public static class OdbcBind extends TagBase {
        public static final String TAG_NAME = "bind";

        public OdbcBind(SDLValue value) {
            this(Origin.empty(), value);
        }

        public OdbcBind(Origin origin, SDLValue value) {
            super(origin);
            SDLGen sdlGen = new SDLGen(getSdl());
            sdlGen.setName(TAG_NAME);
            sdlGen.addValue(value);
        }

        public static OdbcBind attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new OdbcBind(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public OdbcBind clone() {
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
            boolean allValid = true;

            // Unlike the other checks, this one is not limited to TAG_NAME, so it applies to any
            // tag the wrapper holds.
            if (this.getSdl().getValues().size() <= 0) {
                allValid = false;
                logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
            }
            // Missing and extra values are reported by separate checks. Zero values gives only
            // "Not enough" and two values gives only "Too many".
            if (this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 1) {
                allValid = false;
                logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute i : this.getSdl().getAttributes()) {
                    logger.warning(i.getOrigin(), "Unexpected attribute '" + i.getName() + "' for '" + this.getSdl()
                            .getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag i : this.getSdl().getChildren()) {
                    logger.warning(i.getOrigin(), "Unexpected tag '" + i.getName() + "' for '" + this.getSdl()
                            .getName() + "'");
                }
            }

            return allValid;
        }

        /**
         * Reads the first value, so it expects the single value tryValidate requires. With a
         * context the value goes through context.apply. With null it comes back as stored.
         */
        public SDLValue getValue(ParameterContext context) {
            return (context != null) ? context.apply(this.getSdl().getValues().get(0)) : this.getSdl()
                    .getValues()
                    .get(0);
        }

        public SDLValue getRawValue() {
            return this.getValue(null);
        }

        /**
         * Replaces the first value rather than appending, so the tag must already hold one, as the
         * constructors ensure.
         */
        public void setValue(SDLValue value) {
            this.getSdl().getValues().set(0, value);
        }

        protected OdbcBind(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Deprecated form of an input column. It accepts the column attributes and child tags listed
     * below and otherwise follows InputColumnBase.
     */
    public static class OdbcColumnOverrideDeprecated extends InputColumnBase {
        public static final String TAG_NAME = "column-override";

        public OdbcColumnOverrideDeprecated(String name) {
            this(Origin.empty(), name);
        }

        public OdbcColumnOverrideDeprecated(Origin origin, String name) {
            super(origin, name);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static OdbcColumnOverrideDeprecated attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new OdbcColumnOverrideDeprecated(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public OdbcColumnOverrideDeprecated clone() {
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
            boolean allValid = true;

            // super.tryValidate is on the left of && so it always runs and logs its own messages.
            // With the operands swapped, a false allValid would skip it.
            allValid = super.tryValidate(logger) && allValid;
            logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
            // At most one value is allowed here. Whether one is required is left to
            // InputColumnBase.
            if (this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 1) {
                allValid = false;
                logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                // Attributes in this list are accepted silently. Any other attribute only draws a
                // warning, so adding or removing names changes warnings, never validity.
                for (SDLAttribute i : this.getSdl().getAttributes()) {
                    if (i.getName().equals("type") || i.getName()
                            .equals("label") || i.getName()
                            .equals("calendar") || i.getName()
                            .equals("period-type") || i.getName()
                            .equals("format") || i.getName()
                            .equals("input-format") || i.getName()
                            .equals("required-dimension") || i.getName()
                            .equals("summary-type") || i.getName()
                            .equals("suggested-dimension") || i.getName()
                            .equals("sort-by") || i.getName()
                            .equals("disable-similar-values-warnings") || i.getName()
                            .equals("disable-date-range-warnings") || i.getName()
                            .equals("sort-natural") || i.getName()
                            .equals("duration") || i.getName()
                            .equals("time-zone") || i.getName()
                            .equals("input-time-zone") || i
                            .getName()
                            .equals("start-year") || i
                            .getName()
                            .equals("unique")) {
                        continue;
                    }
                    logger.warning(i.getOrigin(), "Unexpected attribute '" + i.getName() + "' for '" + this.getSdl()
                            .getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag i : this.getSdl().getChildren()) {
                    String tagName = i.getName();
                    // The only child tags accepted without a warning.
                    if (tagName.equals("property") || tagName.equals("custom-property") || tagName.equals("nulls")) {
                        continue;
                    }
                    logger.warning(i.getOrigin(), "Unexpected tag '" + i.getName() + "' for '" + this.getSdl()
                            .getName() + "'");
                }
            }

            return allValid;
        }

        protected OdbcColumnOverrideDeprecated(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Tag holding one string value naming a connect file.
     */
    public static class OdbcConnectFile extends TagBase {
        public static final String TAG_NAME = "connect-file";

        public OdbcConnectFile(String connectFile) {
            this(Origin.empty(), connectFile);
        }

        public OdbcConnectFile(Origin origin, String connectFile) {
            super(origin);
            SDLGen sdlGen = new SDLGen(getSdl());
            sdlGen.setName(TAG_NAME);
            // SDLValue.of on a String keeps the value a string, so a tag built here passes the
            // type check in tryValidate.
            sdlGen.addValue(SDLValue.of(connectFile));
        }

        public static OdbcConnectFile attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new OdbcConnectFile(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public OdbcConnectFile clone() {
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
            boolean allValid = true;

            // Only the first value's type is checked, and the error points at that value's origin
            // rather than the tag's.
            if (this.getSdl().getValues().size() > 0) {
                SDLValue value = this.getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    allValid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'connect-file' value, expected string but got " + value
                            .getType());
                }
            } else {
                allValid = false;
                logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
            }
            // A tag with two values, the first a string, fails only this check.
            if (this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 1) {
                allValid = false;
                logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute i : this.getSdl().getAttributes()) {
                    logger.warning(i.getOrigin(), "Unexpected attribute '" + i.getName() + "' for '" + this.getSdl()
                            .getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag i : this.getSdl().getChildren()) {
                    logger.warning(i.getOrigin(), "Unexpected tag '" + i.getName() + "' for '" + this.getSdl()
                            .getName() + "'");
                }
            }

            return allValid;
        }

        /**
         * Reads the first value as a string, so it expects tryValidate to have passed. With a
         * context the string and the value's origin go through context.apply. With null the stored
         * string is returned unchanged.
         */
        public String getConnectFile(ParameterContext context) {
            return (context != null) ? context.apply(this.getSdl().getValues().get(0)
                    .getOrigin(), this.getSdl().getValues().get(0)
                    .getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
        }

        public String getRawConnectFile() {
            return this.getConnectFile(null);
        }

        /**
         * Replaces the existing first value with a string value, so the tag must already hold one.
         */
        public void setConnectFile(String connectFile) {
            this.getSdl().getValues().set(0, SDLValue.of(connectFile));
        }

        protected OdbcConnectFile(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Tag holding one string value with the connection string. It follows the same value rules as
     * connect-file.
     */
    public static class OdbcConnectString extends TagBase {
        public static final String TAG_NAME = "connect-string";

        public OdbcConnectString(String connectString) {
            this(Origin.empty(), connectString);
        }

        public OdbcConnectString(Origin origin, String connectString) {
            super(origin);
            SDLGen sdlGen = new SDLGen(getSdl());
            sdlGen.setName(TAG_NAME);
            sdlGen.addValue(SDLValue.of(connectString));
        }

        public static OdbcConnectString attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new OdbcConnectString(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public OdbcConnectString clone() {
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
            boolean allValid = true;

            if (this.getSdl().getValues().size() > 0) {
                SDLValue value = this.getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    allValid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'connect-string' value, expected string but got " + value
                            .getType());
                }
            } else {
                allValid = false;
                logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
            }
            if (this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 1) {
                allValid = false;
                logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute i : this.getSdl().getAttributes()) {
                    logger.warning(i.getOrigin(), "Unexpected attribute '" + i.getName() + "' for '" + this.getSdl()
                            .getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag i : this.getSdl().getChildren()) {
                    logger.warning(i.getOrigin(), "Unexpected tag '" + i.getName() + "' for '" + this.getSdl()
                            .getName() + "'");
                }
            }

            return allValid;
        }

        /**
         * Same resolution as getConnectFile: it goes through context.apply only when a context is
         * given.
         */
        public String getConnectString(ParameterContext context) {
            return (context != null) ? context.apply(this.getSdl().getValues().get(0)
                    .getOrigin(), this.getSdl().getValues().get(0)
                    .getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
        }

        public String getRawConnectString() {
            return this.getConnectString(null);
        }

        /**
         * Overwrites the existing first value and does not add one to an empty tag.
         */
        public void setConnectString(String connectString) {
            this.getSdl().getValues().set(0, SDLValue.of(connectString));
        }

        protected OdbcConnectString(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Tag holding one string value naming a data source. It follows the same value rules as
     * connect-file.
     */
    public static class OdbcDsn extends TagBase {
        public static final String TAG_NAME = "dsn";

        public OdbcDsn(String dsn) {
            this(Origin.empty(), dsn);
        }

        public OdbcDsn(Origin origin, String dsn) {
            super(origin);
            SDLGen sdlGen = new SDLGen(getSdl());
            sdlGen.setName(TAG_NAME);
            sdlGen.addValue(SDLValue.of(dsn));
        }

        public static OdbcDsn attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new OdbcDsn(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public OdbcDsn clone() {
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
            boolean allValid = true;

            if (this.getSdl().getValues().size() > 0) {
                SDLValue value = this.getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    allValid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'dsn' value, expected string but got " + value
                            .getType());
                }
            } else {
                allValid = false;
                logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
            }
            if (this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 1) {
                allValid = false;
                logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute i : this.getSdl().getAttributes()) {
                    logger.warning(i.getOrigin(), "Unexpected attribute '" + i.getName() + "' for '" + this.getSdl()
                            .getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag i : this.getSdl().getChildren()) {
                    logger.warning(i.getOrigin(), "Unexpected tag '" + i.getName() + "' for '" + this.getSdl()
                            .getName() + "'");
                }
            }

            return allValid;
        }

        /**
         * Same resolution as getConnectFile. A null context returns the stored name.
         */
        public String getDsn(ParameterContext context) {
            return (context != null) ? context.apply(this.getSdl().getValues().get(0)
                    .getOrigin(), this.getSdl().getValues().get(0)
                    .getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
        }

        public String getRawDsn() {
            return this.getDsn(null);
        }

        /**
         * Overwrites the existing first value and does not add one to an empty tag.
         */
        public void setDsn(String dsn) {
            this.getSdl().getValues().set(0, SDLValue.of(dsn));
        }

        protected OdbcDsn(SDLTag sdl) {
            super(sdl);
        }
    }

}
