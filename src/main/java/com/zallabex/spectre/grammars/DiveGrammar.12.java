package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Each nested class wraps one SDL tag and gives typed access to its attributes. The class is tied
 * to one tag name, which is checked by attach and set by the public constructors.
 */
public class DiveGrammar {

    /**
     * Wrapper for a "date" tag. It has no positional values and takes only the string attributes
     * min, max and format, plus seed.
     */
    public static class DatagenDate extends DatagenGenerator {
        public static final String TAG_NAME = "date";

        /**
         * Matches the exact tag name only. A switch on a null String throws NullPointerException,
         * so callers must not pass null.
         */
        public static boolean matchTagName(String tagName) {
            switch (tagName) {
                case "date":
                    return true;
            }

            return false;
        }

        /**
         * Returns null when "min" is absent. With a non-null context, the raw string is passed
         * through parameters.apply together with the value's origin; with null, the raw string is
         * returned unchanged. The type is not checked here; tryValidate reports a non-string
         * "min".
         */
        public String getMin(ParameterContext parameters) {
            SDLValue def = getSdl().getAttributeValue("min");

            if (def == null) {
                return null;
            }

            return parameters != null
                    ? parameters.apply(def.getOrigin(), def.getStringValue())
                    : def.getStringValue();
        }


        /**
         * Same as getMin with no parameter context, so the text comes back as written in the
         * source.
         */
        public String getRawMin() {
            return getMin(null);
        }

        /**
         * Passing null removes the attribute rather than storing a null value. Any other string
         * replaces the existing "min".
         */
        public void setMin(String val) {
            if (val == null) {
                getSdl().removeAttribute("min");
            } else {
                getSdl().setAttribute(new com.zallabex.spectre.sdl.SDLAttribute("min", SDLValue.of(val)));
            }
        }

        public String getMax(ParameterContext parameters) {
            SDLValue def = getSdl().getAttributeValue("max");

            if (def == null) {
                return null;
            }

            return parameters != null
                    ? parameters.apply(def.getOrigin(), def.getStringValue())
                    : def.getStringValue();
        }


        public String getRawMax() {
            return getMax(null);
        }

        public void setMax(String val) {
            if (val == null) {
                getSdl().removeAttribute("max");
            } else {
                getSdl().setAttribute(new com.zallabex.spectre.sdl.SDLAttribute("max", SDLValue.of(val)));
            }
        }

        public String getFormat(ParameterContext parameters) {
            SDLValue def = getSdl().getAttributeValue("format");

            if (def == null) {
                return null;
            }

            return parameters != null
                    ? parameters.apply(def.getOrigin(), def.getStringValue())
                    : def.getStringValue();
        }


        public String getRawFormat() {
            return getFormat(null);
        }

        public void setFormat(String val) {
            if (val == null) {
                getSdl().removeAttribute("format");
            } else {
                getSdl().setAttribute(new com.zallabex.spectre.sdl.SDLAttribute("format", SDLValue.of(val)));
            }
        }



        /**
         * Uses an empty origin, so anything logged for a tag built in code has no source position.
         */
        public DatagenDate() {
            this(Origin.empty());
        }

        /**
         * Starts a new tag and names it "date", so that a later attach or a name-gated check in
         * tryValidate accepts it.
         */
        public DatagenDate(Origin origin) {
            super(origin);

            new SDLGen(getSdl()).setName("date");
        }

        /**
         * Wraps an existing tag without checking its name. Outside callers go through attach,
         * which does the check.
         */
        protected DatagenDate(SDLTag value) {
            super(value);
        }

        /**
         * The only public way to wrap a parsed tag. A tag with any other name is rejected with an
         * SDLError at that tag's origin instead of being wrapped.
         */
        public static DatagenDate attach(SDLTag value) {
            if (!value.getName().equals("date")) {
                throw new SDLError(value.getOrigin(), "Invalid tag '" + value.getName() + "', expected 'date'");
            }
            return new DatagenDate(value);
        }

        /**
         * The copied tag keeps the name "date", so the name check in attach passes on the copy.
         */
        @Override
        public DatagenDate clone() {
            return DatagenDate.attach(new SDLTag(getSdl()));
        }

        /**
         * Starts from the base class result. Errors here set the result to false; warnings about
         * unknown attributes or child tags are logged but leave the result unchanged.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);

            if (getSdl().getName().equals("date")) {
                // The tag takes no positional values, so even a single value is an error.
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }


            {
                // These type checks run whatever the tag's name is, unlike the name-gated checks
                // before and after them. All three attributes must be SDL strings; a number such
                // as min=5 is an error.
                SDLValue min = getSdl().getAttributeValue("min");
                if (min != null) {
                    SDLValueType t = min.getType();
                    if (t != SDLValueType.SDL_STRING) {
                        result = false;
                        logger.error(min.getOrigin(), "Invalid type for 'min' attribute, expected string but got " + t);
                    }
                }
            }

            {
                SDLValue max = getSdl().getAttributeValue("max");
                if (max != null) {
                    SDLValueType t = max.getType();
                    if (t != SDLValueType.SDL_STRING) {
                        result = false;
                        logger.error(max.getOrigin(), "Invalid type for 'max' attribute, expected string but got " + t);
                    }
                }
            }

            {
                SDLValue format = getSdl().getAttributeValue("format");
                if (format != null) {
                    SDLValueType t = format.getType();
                    if (t != SDLValueType.SDL_STRING) {
                        result = false;
                        logger.error(format.getOrigin(), "Invalid type for 'format' attribute, expected string but got " + t);
                    }
                }
            }


            // seed is accepted here even though this class has no accessor for it. Removing a case
            // would turn valid input into a warning.
            if (getSdl().getName().equals("date")) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    switch (a.getName()) {
                        case "seed":
                            break;

                        case "min":
                            break;

                        case "max":
                            break;

                        case "format":
                            break;

                        // Unknown attributes produce a warning, not an error, so validation still
                        // passes.
                        default:
                            logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }

            }

            // Child tags are not allowed, but each one only produces a warning.
            if (getSdl().getName().equals("date")) {
                for (SDLTag t : getSdl().getChildren()) {
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return result;
        }

    }

    /**
     * Wrapper for a "datetime" tag. It follows the same rules as "date": no values, string min,
     * max and format, plus seed.
     */
    public static class DatagenDatetime extends DatagenGenerator {
        public static final String TAG_NAME = "datetime";

        public static boolean matchTagName(String tagName) {
            switch (tagName) {
                case "datetime":
                    return true;
            }

            return false;
        }

        /**
         * Returns null when "min" is absent; otherwise the raw text, resolved through parameters
         * when a context is given.
         */
        public String getMin(ParameterContext parameters) {
            SDLValue def = getSdl().getAttributeValue("min");

            if (def == null) {
                return null;
            }

            return parameters != null
                    ? parameters.apply(def.getOrigin(), def.getStringValue())
                    : def.getStringValue();
        }


        public String getRawMin() {
            return getMin(null);
        }

        public void setMin(String val) {
            if (val == null) {
                getSdl().removeAttribute("min");
            } else {
                getSdl().setAttribute(new com.zallabex.spectre.sdl.SDLAttribute("min", SDLValue.of(val)));
            }
        }

        public String getMax(ParameterContext parameters) {
            SDLValue def = getSdl().getAttributeValue("max");

            if (def == null) {
                return null;
            }

            return parameters != null
                    ? parameters.apply(def.getOrigin(), def.getStringValue())
                    : def.getStringValue();
        }


        public String getRawMax() {
            return getMax(null);
        }

        public void setMax(String val) {
            if (val == null) {
                getSdl().removeAttribute("max");
            } else {
                getSdl().setAttribute(new com.zallabex.spectre.sdl.SDLAttribute("max", SDLValue.of(val)));
            }
        }

        public String getFormat(ParameterContext parameters) {
            SDLValue def = getSdl().getAttributeValue("format");

            if (def == null) {
                return null;
            }

            return parameters != null
                    ? parameters.apply(def.getOrigin(), def.getStringValue())
                    : def.getStringValue();
        }


        public String getRawFormat() {
            return getFormat(null);
        }

        public void setFormat(String val) {
            if (val == null) {
                getSdl().removeAttribute("format");
            } else {
                getSdl().setAttribute(new com.zallabex.spectre.sdl.SDLAttribute("format", SDLValue.of(val)));
            }
        }



        public DatagenDatetime() {
            this(Origin.empty());
        }

        public DatagenDatetime(Origin origin) {
            super(origin);

            new SDLGen(getSdl()).setName("datetime");
        }

        protected DatagenDatetime(SDLTag value) {
            super(value);
        }

        /**
         * Rejects any tag not named exactly "datetime", so a "date" tag cannot be wrapped here.
         */
        public static DatagenDatetime attach(SDLTag value) {
            if (!value.getName().equals("datetime")) {
                throw new SDLError(value.getOrigin(), "Invalid tag '" + value.getName() + "', expected 'datetime'");
            }
            return new DatagenDatetime(value);
        }

        @Override
        public DatagenDatetime clone() {
            return DatagenDatetime.attach(new SDLTag(getSdl()));
        }

        /**
         * Follows the same order as the date check: base result, no positional values, string
         * types for min, max and format, then warnings for unknown attributes and children.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);

            if (getSdl().getName().equals("datetime")) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }


            {
                SDLValue min = getSdl().getAttributeValue("min");
                if (min != null) {
                    SDLValueType t = min.getType();
                    if (t != SDLValueType.SDL_STRING) {
                        result = false;
                        logger.error(min.getOrigin(), "Invalid type for 'min' attribute, expected string but got " + t);
                    }
                }
            }

            {
                SDLValue max = getSdl().getAttributeValue("max");
                if (max != null) {
                    SDLValueType t = max.getType();
                    if (t != SDLValueType.SDL_STRING) {
                        result = false;
                        logger.error(max.getOrigin(), "Invalid type for 'max' attribute, expected string but got " + t);
                    }
                }
            }

            {
                SDLValue format = getSdl().getAttributeValue("format");
                if (format != null) {
                    SDLValueType t = format.getType();
                    if (t != SDLValueType.SDL_STRING) {
                        result = false;
                        logger.error(format.getOrigin(), "Invalid type for 'format' attribute, expected string but got " + t);
                    }
                }
            }


            if (getSdl().getName().equals("datetime")) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    switch (a.getName()) {
                        case "seed":
                            break;

                        case "min":
                            break;

                        case "max":
                            break;

                        case "format":
                            break;

                        default:
                            logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }

            }

            if (getSdl().getName().equals("datetime")) {
                for (SDLTag t : getSdl().getChildren()) {
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return result;
        }

    }

    /**
     * Wrapper for a "double" tag. min and max are optional numbers; besides seed, no other
     * attributes or children are expected.
     */
    public static class DatagenDouble extends DatagenGenerator {
        public static final String TAG_NAME = "double";

        public static boolean matchTagName(String tagName) {
            switch (tagName) {
                case "double":
                    return true;
            }

            return false;
        }

        public Double getMin() {
            SDLValue def = getSdl().getAttributeValue("min");

            if (def == null) {
                return null;
            }

            return def.toDouble();
        }

        /**
         * Always writes the value as a double. An integer min of 5 becomes the double 5.0 after a
         * round trip through getMin and setMin, and it still passes validation. null removes the
         * attribute.
         */
        public void setMin(Double v) {
            if (v == null) {
                getSdl().removeAttribute("min");
            } else {
                getSdl().setAttribute(new com.zallabex.spectre.sdl.SDLAttribute("min", SDLValue.of(v.doubleValue())));
            }
        }


        public Double getMax() {
            SDLValue def = getSdl().getAttributeValue("max");

            if (def == null) {
                return null;
            }

            return def.toDouble();
        }

        public void setMax(Double v) {
            if (v == null) {
                getSdl().removeAttribute("max");
            } else {
                getSdl().setAttribute(new com.zallabex.spectre.sdl.SDLAttribute("max", SDLValue.of(v.doubleValue())));
            }
        }


        public DatagenDouble() {
            this(Origin.empty());
        }

        public DatagenDouble(Origin origin) {
            super(origin);

            new SDLGen(getSdl()).setName("double");
        }

        protected DatagenDouble(SDLTag value) {
            super(value);
        }

        public static DatagenDouble attach(SDLTag value) {
            if (!value.getName().equals("double")) {
                throw new SDLError(value.getOrigin(), "Invalid tag '" + value.getName() + "', expected 'double'");
            }
            return new DatagenDouble(value);
        }

        @Override
        public DatagenDouble clone() {
            return DatagenDouble.attach(new SDLTag(getSdl()));
        }

        /**
         * The min and max checks accept integer, fixed100 and double values, and reject anything
         * else, such as a string, with an error. These checks run whatever the tag's name is.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);

            if (getSdl().getName().equals("double")) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }


            {
                SDLValue min = getSdl().getAttributeValue("min");
                if (min != null) {
                    SDLValueType t = min.getType();
                    // All three numeric SDL types are allowed, so these are the only types getMin
                    // and getMax can be expected to convert.
                    if (t != SDLValueType.SDL_INTEGER && t != SDLValueType.SDL_FIXED100
                            && t != SDLValueType.SDL_DOUBLE) {
                        result = false;
                        logger.error(min.getOrigin(), "Invalid type for 'min' attribute, expected a number but got " + t);
                    }
                }
            }

            {
                SDLValue max = getSdl().getAttributeValue("max");
                if (max != null) {
                    SDLValueType t = max.getType();
                    if (t != SDLValueType.SDL_INTEGER && t != SDLValueType.SDL_FIXED100
                            && t != SDLValueType.SDL_DOUBLE) {
                        result = false;
                        logger.error(max.getOrigin(), "Invalid type for 'max' attribute, expected a number but got " + t);
                    }
                }
            }


            if (getSdl().getName().equals("double")) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    switch (a.getName()) {
                        case "seed":
                            break;

                        case "min":
                            break;

                        case "max":
                            break;

                        default:
                            logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }

            }

            if (getSdl().getName().equals("double")) {
                for (SDLTag t : getSdl().getChildren()) {
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return result;
        }

    }

    /**
     * Wrapper for a "first-name" tag. It has no values, no children and only the seed attribute,
     * so it has no accessors of its own.
     */
    public static class DatagenFirstName extends DatagenGenerator {
        public static final String TAG_NAME = "first-name";

        public static boolean matchTagName(String tagName) {
            switch (tagName) {
                case "first-name":
                    return true;
            }

            return false;
        }


        public DatagenFirstName() {
            this(Origin.empty());
        }

        public DatagenFirstName(Origin origin) {
            super(origin);

            new SDLGen(getSdl()).setName("first-name");
        }

        protected DatagenFirstName(SDLTag value) {
            super(value);
        }

        public static DatagenFirstName attach(SDLTag value) {
            if (!value.getName().equals("first-name")) {
                throw new SDLError(value.getOrigin(), "Invalid tag '" + value.getName() + "', expected 'first-name'");
            }
            return new DatagenFirstName(value);
        }

        @Override
        public DatagenFirstName clone() {
            return DatagenFirstName.attach(new SDLTag(getSdl()));
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);

            if (getSdl().getName().equals("first-name")) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }



            if (getSdl().getName().equals("first-name")) {
                // seed is the only attribute accepted without a warning; any other attribute only
                // produces a warning.
                for (SDLAttribute a : getSdl().getAttributes()) {
                    switch (a.getName()) {
                        case "seed":
                            break;

                        default:
                            logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }

            }

            if (getSdl().getName().equals("first-name")) {
                for (SDLTag t : getSdl().getChildren()) {
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return result;
        }

    }

    /**
     * Wrapper for a "fixed100" tag. Its min and max follow the same rules as for "double":
     * optional, any of the three numeric SDL types, read and written as Double.
     */
    public static class DatagenFixed100 extends DatagenGenerator {
        public static final String TAG_NAME = "fixed100";

        public static boolean matchTagName(String tagName) {
            switch (tagName) {
                case "fixed100":
                    return true;
            }

            return false;
        }

        public Double getMin() {
            SDLValue def = getSdl().getAttributeValue("min");

            if (def == null) {
                return null;
            }

            return def.toDouble();
        }

        /**
         * Stores a double, not a fixed100 value. Validation still accepts it because SDL_DOUBLE is
         * one of the allowed types. null removes the attribute.
         */
        public void setMin(Double v) {
            if (v == null) {
                getSdl().removeAttribute("min");
            } else {
                getSdl().setAttribute(new com.zallabex.spectre.sdl.SDLAttribute("min", SDLValue.of(v.doubleValue())));
            }
        }


        public Double getMax() {
            SDLValue def = getSdl().getAttributeValue("max");

            if (def == null) {
                return null;
            }

            return def.toDouble();
        }

        public void setMax(Double v) {
            if (v == null) {
                getSdl().removeAttribute("max");
            } else {
                getSdl().setAttribute(new com.zallabex.spectre.sdl.SDLAttribute("max", SDLValue.of(v.doubleValue())));
            }
        }


        public DatagenFixed100() {
            this(Origin.empty());
        }

        public DatagenFixed100(Origin origin) {
            super(origin);

            new SDLGen(getSdl()).setName("fixed100");
        }

        protected DatagenFixed100(SDLTag value) {
            super(value);
        }

        public static DatagenFixed100 attach(SDLTag value) {
            if (!value.getName().equals("fixed100")) {
                throw new SDLError(value.getOrigin(), "Invalid tag '" + value.getName() + "', expected 'fixed100'");
            }
            return new DatagenFixed100(value);
        }

        @Override
        public DatagenFixed100 clone() {
            return DatagenFixed100.attach(new SDLTag(getSdl()));
        }

        /**
         * Follows the same order as the double check: base result, no positional values, numeric
         * min and max, then warnings for unknown attributes and child tags.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);

            if (getSdl().getName().equals("fixed100")) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }


            {
                SDLValue min = getSdl().getAttributeValue("min");
                if (min != null) {
                    SDLValueType t = min.getType();
                    if (t != SDLValueType.SDL_INTEGER && t != SDLValueType.SDL_FIXED100
                            && t != SDLValueType.SDL_DOUBLE) {
                        result = false;
                        logger.error(min.getOrigin(), "Invalid type for 'min' attribute, expected a number but got " + t);
                    }
                }
            }

            {
                SDLValue max = getSdl().getAttributeValue("max");
                if (max != null) {
                    SDLValueType t = max.getType();
                    if (t != SDLValueType.SDL_INTEGER && t != SDLValueType.SDL_FIXED100
                            && t != SDLValueType.SDL_DOUBLE) {
                        result = false;
                        logger.error(max.getOrigin(), "Invalid type for 'max' attribute, expected a number but got " + t);
                    }
                }
            }


            if (getSdl().getName().equals("fixed100")) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    switch (a.getName()) {
                        case "seed":
                            break;

                        case "min":
                            break;

                        case "max":
                            break;

                        default:
                            logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }

            }

            if (getSdl().getName().equals("fixed100")) {
                for (SDLTag t : getSdl().getChildren()) {
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return result;
        }

    }

}
