package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Grammar wrappers for data-generator tags. Each nested class binds one SDL tag name, checks its
 * shape in tryValidate and reads or writes its 'min'/'max' children.
 */
public class FlowGrammar {
    /**
     * Generator tag for datetimes. 'min' and 'max' are stored as strings and are not parsed in
     * this class.
     */
    public static class DatagenDatetimeGenerator extends DatagenGenerator {
        public static final String TAG_NAME = "datetime";

        /**
         * Uses an empty origin, for tags built in code rather than parsed from a source.
         */
        public DatagenDatetimeGenerator() {
            this(com.zallabex.spectre.Origin.empty());
        }

        /**
         * Builds a new tag at the given origin and names it TAG_NAME, so attach and matchTagName
         * accept it.
         */
        public DatagenDatetimeGenerator(Origin origin) {
            super(origin);
            new SDLGen(super.getSdl())
                .setName(TAG_NAME);
        }

        /**
         * Wraps an existing tag. A tag with any other name throws an SDLError carrying that tag's
         * origin.
         */
        public static DatagenDatetimeGenerator attach(SDLTag sdl) {
            if(!sdl.getName().equals("datetime")) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + "datetime" + "'");
            }
            return new DatagenDatetimeGenerator(sdl);
        }

        /**
         * Goes through attach, so a wrapped tag whose name no longer matches makes clone throw.
         */
        public DatagenDatetimeGenerator clone() {
            return attach(new SDLTag(super.getSdl()));
        }
        public static boolean matchTagName(String name) {
            if(name.equals("datetime")) {
                return true;
            }
            return false;
        }
        /**
         * Combines the superclass result with this tag's own checks. Errors set the result to
         * false. Warnings (stray attributes, duplicate or unknown children) are only logged and
         * leave the result unchanged.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean ret = super.tryValidate(logger);
            // The top-level value and attribute checks run only while the wrapped tag carries this
            // class's name. The 'min'/'max' blocks below run regardless.
            if(getSdl().getName().equals(TAG_NAME)) {
                if(getSdl().getValues().size() > 0) {
                	ret = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if(getSdl().getName().equals(TAG_NAME)) {
            	for(SDLAttribute attr: getSdl().getAttributes()) {
            		logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            	}
            }

            {
                // Each 'min' must hold exactly one string value. Zero or several values is an
                // error. A second 'min' tag is only a warning.
                boolean found = false;
                for(SDLTag child : getSdl().getChildren()) {
                    if(child.getName().equals("min")) {
                        if(child.getValues().size() == 0) {
                            ret = false;
                            logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                        }
                        if(child.getValues().size() > 1) {
                            ret = false;
                            logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }
                        if(child.getValues().size() > 0) {
                            SDLValue value = child.getValues().get(0);
                            if(value.getType() != SDLValueType.SDL_STRING) {
                                ret = false;
                                logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected " + "string" + " but got " + value.getType());
                            }
                        }
                        // Only the first 'min' sets found, so each later one logs its own
                        // duplicate warning.
                        if(found) {
                            logger.warning(child.getOrigin(),"Duplicate 'min' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }
            {
                boolean found = false;
                for(SDLTag child : getSdl().getChildren()) {
                    if(child.getName().equals("max")) {
                        if(child.getValues().size() == 0) {
                            ret = false;
                            logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                        }
                        if(child.getValues().size() > 1) {
                            ret = false;
                            logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }
                        if(child.getValues().size() > 0) {
                            SDLValue value = child.getValues().get(0);
                            if(value.getType() != SDLValueType.SDL_STRING) {
                                ret = false;
                                logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected " + "string" + " but got " + value.getType());
                            }
                        }
                        if(found) {
                            logger.warning(child.getOrigin(),"Duplicate 'max' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }
            if(getSdl().getName().equals(TAG_NAME)) {
            	for(SDLTag child : getSdl().getChildren()) {
            		String name = child.getName();
            		// 'seed' is accepted here without any check in this method. 'min' and 'max'
            		// were checked above.
            		if(name.equals("seed") || name.equals("min") || name.equals("max")) {
            			continue;
            		}
            		logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            	}
            }
            return ret;
        }
        /**
         * Returns the first 'min' child's value, or null when there is none. Later duplicates,
         * which tryValidate only warns about, are ignored. It reads values.get(0) without a check,
         * so a 'min' with no value is not handled here. tryValidate reports that case as an error.
         */
        public String getMin(ParameterContext ctx) {
            for(SDLTag tag: getSdl().getChildren()) {
                if(tag.getName().equals("min")) {
                    // With a context, the string goes through ctx.apply together with the value's
                    // origin. With a null ctx, the literal text is returned as written.
                    return (ctx != null) ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        /**
         * The literal 'min' text, with no parameter context applied.
         */
        public String getRawMin() {
            return getMin(null);
        }

        /**
         * Removes every existing 'min' child and, when value is non-null, inserts one new 'min'
         * where the first old one was. The loop runs backwards so removals don't shift indices
         * still to be visited. When it ends, lastPos holds the lowest removed index. Example:
         * [seed, min, x, min] removes index 3, then index 1, giving [seed, x], and the new tag
         * lands at 1: [seed, min, x]. With no 'min' present, lastPos stays at the size and the tag
         * is appended. A null value only removes.
         */
        public void setMin(String value) {
            int lastPos = getSdl().getChildren().size();
            if(lastPos > 0) {
                for(int i = lastPos - 1; i >= 0; i--) {
                    if(getSdl().getChildren().get(i).getName().equals("min")) {
                        getSdl().getChildren().remove(i);
                        lastPos = i;
                    }
                }
            }
            if(value != null) {
                SDLValue v = SDLValue.of(value);
                SDLGen gen = new SDLGen(v.getOrigin(), "min");
                gen.addValue(v);
                getSdl().getChildren().add(lastPos, gen.get());
            }
        }
        /**
         * Mirror of getMin for 'max': first match wins, null when absent, and a value is assumed
         * present.
         */
        public String getMax(ParameterContext ctx) {
            for(SDLTag tag: getSdl().getChildren()) {
                if(tag.getName().equals("max")) {
                    return (ctx != null) ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        /**
         * The literal 'max' text, with no parameter context applied.
         */
        public String getRawMax() {
            return getMax(null);
        }

        /**
         * Same replace-in-place rule as setMin, for 'max': all 'max' children go, and the new one
         * takes the first old one's position or is appended.
         */
        public void setMax(String value) {
            int lastPos = getSdl().getChildren().size();
            if(lastPos > 0) {
                for(int i = lastPos - 1; i >= 0; i--) {
                    if(getSdl().getChildren().get(i).getName().equals("max")) {
                        getSdl().getChildren().remove(i);
                        lastPos = i;
                    }
                }
            }
            if(value != null) {
                SDLValue v = SDLValue.of(value);
                SDLGen gen = new SDLGen(v.getOrigin(), "max");
                gen.addValue(v);
                getSdl().getChildren().add(lastPos, gen.get());
            }
        }

        /**
         * No name check here, unlike attach.
         */
        protected DatagenDatetimeGenerator(SDLTag sdl) {
            super(sdl);
        }
    }
    /**
     * Generator tag for double values with optional numeric 'min' and 'max' bounds.
     */
    public static class DatagenDoubleGenerator extends DatagenGenerator {
        public static final String TAG_NAME = "double";

        public DatagenDoubleGenerator() {
            this(com.zallabex.spectre.Origin.empty());
        }

        public DatagenDoubleGenerator(Origin origin) {
            super(origin);
            new SDLGen(super.getSdl())
                .setName(TAG_NAME);
        }

        /**
         * Wraps an existing tag. A tag with any other name throws an SDLError.
         */
        public static DatagenDoubleGenerator attach(SDLTag sdl) {
            if(!sdl.getName().equals("double")) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + "double" + "'");
            }
            return new DatagenDoubleGenerator(sdl);
        }

        public DatagenDoubleGenerator clone() {
            return attach(new SDLTag(super.getSdl()));
        }
        public static boolean matchTagName(String name) {
            if(name.equals("double")) {
                return true;
            }
            return false;
        }
        /**
         * Same structure as the datetime check, except that 'min'/'max' must be numeric: an
         * integer, fixed100 or double value.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean ret = super.tryValidate(logger);
            if(getSdl().getName().equals(TAG_NAME)) {
                if(getSdl().getValues().size() > 0) {
                	ret = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if(getSdl().getName().equals(TAG_NAME)) {
            	for(SDLAttribute attr: getSdl().getAttributes()) {
            		logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            	}
            }

            {
                boolean found = false;
                for(SDLTag child : getSdl().getChildren()) {
                    if(child.getName().equals("min")) {
                        if(child.getValues().size() == 0) {
                            ret = false;
                            logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                        }
                        if(child.getValues().size() > 1) {
                            ret = false;
                            logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }
                        if(child.getValues().size() > 0) {
                            SDLValue value = child.getValues().get(0);
                            SDLValueType type = value.getType();
                            if(type != SDLValueType.SDL_INTEGER && type != SDLValueType.SDL_FIXED100 && type != SDLValueType.SDL_DOUBLE) {
                                ret = false;
                                logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected a number but got " + type);
                            }
                        }
                        if(found) {
                            logger.warning(child.getOrigin(),"Duplicate 'min' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }
            {
                boolean found = false;
                for(SDLTag child : getSdl().getChildren()) {
                    if(child.getName().equals("max")) {
                        if(child.getValues().size() == 0) {
                            ret = false;
                            logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                        }
                        if(child.getValues().size() > 1) {
                            ret = false;
                            logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }
                        if(child.getValues().size() > 0) {
                            SDLValue value = child.getValues().get(0);
                            SDLValueType type = value.getType();
                            if(type != SDLValueType.SDL_INTEGER && type != SDLValueType.SDL_FIXED100 && type != SDLValueType.SDL_DOUBLE) {
                                ret = false;
                                logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected a number but got " + type);
                            }
                        }
                        if(found) {
                            logger.warning(child.getOrigin(),"Duplicate 'max' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }
            if(getSdl().getName().equals(TAG_NAME)) {
            	for(SDLTag child : getSdl().getChildren()) {
            		String name = child.getName();
            		if(name.equals("seed") || name.equals("min") || name.equals("max")) {
            			continue;
            		}
            		logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            	}
            }
            return ret;
        }
        public Double getMin() {
            for(SDLTag tag: getSdl().getChildren()) {
                if(tag.getName().equals("min")) {
                    return tag.getValues().get(0).toDouble();
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as the datetime setMin. The value is stored as a double SDL
         * value, so a 'min' first written as an integer or fixed100 comes back as a double tag
         * after a set.
         */
        public void setMin(Double value) {
            int lastPos = getSdl().getChildren().size();
            if(lastPos > 0) {
                for(int i = lastPos - 1; i >= 0; i--) {
                    if(getSdl().getChildren().get(i).getName().equals("min")) {
                        getSdl().getChildren().remove(i);
                        lastPos = i;
                    }
                }
            }
            if(value != null) {
                SDLValue v = SDLValue.of(value.doubleValue());
                SDLGen gen = new SDLGen(v.getOrigin(), "min");
                gen.addValue(v);
                getSdl().getChildren().add(lastPos, gen.get());
            }
        }
        /**
         * First 'max' child as a Double, or null when absent. Assumes the tag has a value.
         */
        public Double getMax() {
            for(SDLTag tag: getSdl().getChildren()) {
                if(tag.getName().equals("max")) {
                    return tag.getValues().get(0).toDouble();
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setMin, for 'max'. Passing null removes every 'max' child.
         */
        public void setMax(Double value) {
            int lastPos = getSdl().getChildren().size();
            if(lastPos > 0) {
                for(int i = lastPos - 1; i >= 0; i--) {
                    if(getSdl().getChildren().get(i).getName().equals("max")) {
                        getSdl().getChildren().remove(i);
                        lastPos = i;
                    }
                }
            }
            if(value != null) {
                SDLValue v = SDLValue.of(value.doubleValue());
                SDLGen gen = new SDLGen(v.getOrigin(), "max");
                gen.addValue(v);
                getSdl().getChildren().add(lastPos, gen.get());
            }
        }

        /**
         * Skips the name check that attach performs.
         */
        protected DatagenDoubleGenerator(SDLTag sdl) {
            super(sdl);
        }
    }
    /**
     * Generator tag for first names. It takes no values and no bounds, and only 'seed' is allowed
     * as a child.
     */
    public static class DatagenFirstNameGenerator extends DatagenGenerator {
        public static final String TAG_NAME = "first-name";

        public DatagenFirstNameGenerator() {
            this(com.zallabex.spectre.Origin.empty());
        }

        public DatagenFirstNameGenerator(Origin origin) {
            super(origin);
            new SDLGen(super.getSdl())
                .setName(TAG_NAME);
        }

        public static DatagenFirstNameGenerator attach(SDLTag sdl) {
            if(!sdl.getName().equals("first-name")) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + "first-name" + "'");
            }
            return new DatagenFirstNameGenerator(sdl);
        }

        public DatagenFirstNameGenerator clone() {
            return attach(new SDLTag(super.getSdl()));
        }
        public static boolean matchTagName(String name) {
            if(name.equals("first-name")) {
                return true;
            }
            return false;
        }
        /**
         * A first-name tag takes no values and allows only 'seed' children. Anything else gets a
         * warning, not an error.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean ret = super.tryValidate(logger);
            if(getSdl().getName().equals(TAG_NAME)) {
                if(getSdl().getValues().size() > 0) {
                	ret = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if(getSdl().getName().equals(TAG_NAME)) {
            	for(SDLAttribute attr: getSdl().getAttributes()) {
            		logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            	}
            }

            if(getSdl().getName().equals(TAG_NAME)) {
            	for(SDLTag child : getSdl().getChildren()) {
            		String name = child.getName();
            		if(name.equals("seed")) {
            			continue;
            		}
            		logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            	}
            }
            return ret;
        }

        protected DatagenFirstNameGenerator(SDLTag sdl) {
            super(sdl);
        }
    }
    /**
     * Generator tag for fixed100 values. Its bounds use the same numeric rules as the double
     * generator.
     */
    public static class DatagenFixed100Generator extends DatagenGenerator {
        public static final String TAG_NAME = "fixed100";

        public DatagenFixed100Generator() {
            this(com.zallabex.spectre.Origin.empty());
        }

        public DatagenFixed100Generator(Origin origin) {
            super(origin);
            new SDLGen(super.getSdl())
                .setName(TAG_NAME);
        }

        public static DatagenFixed100Generator attach(SDLTag sdl) {
            if(!sdl.getName().equals("fixed100")) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + "fixed100" + "'");
            }
            return new DatagenFixed100Generator(sdl);
        }

        public DatagenFixed100Generator clone() {
            return attach(new SDLTag(super.getSdl()));
        }
        public static boolean matchTagName(String name) {
            if(name.equals("fixed100")) {
                return true;
            }
            return false;
        }
        /**
         * Same numeric 'min'/'max' rules as the double generator. Fixed100 bounds may also be
         * given as integers or doubles.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean ret = super.tryValidate(logger);
            if(getSdl().getName().equals(TAG_NAME)) {
                if(getSdl().getValues().size() > 0) {
                	ret = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if(getSdl().getName().equals(TAG_NAME)) {
            	for(SDLAttribute attr: getSdl().getAttributes()) {
            		logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            	}
            }

            {
                boolean found = false;
                for(SDLTag child : getSdl().getChildren()) {
                    if(child.getName().equals("min")) {
                        if(child.getValues().size() == 0) {
                            ret = false;
                            logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                        }
                        if(child.getValues().size() > 1) {
                            ret = false;
                            logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }
                        if(child.getValues().size() > 0) {
                            SDLValue value = child.getValues().get(0);
                            SDLValueType type = value.getType();
                            if(type != SDLValueType.SDL_INTEGER && type != SDLValueType.SDL_FIXED100 && type != SDLValueType.SDL_DOUBLE) {
                                ret = false;
                                logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected a number but got " + type);
                            }
                        }
                        if(found) {
                            logger.warning(child.getOrigin(),"Duplicate 'min' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }
            {
                boolean found = false;
                for(SDLTag child : getSdl().getChildren()) {
                    if(child.getName().equals("max")) {
                        if(child.getValues().size() == 0) {
                            ret = false;
                            logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                        }
                        if(child.getValues().size() > 1) {
                            ret = false;
                            logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }
                        if(child.getValues().size() > 0) {
                            SDLValue value = child.getValues().get(0);
                            SDLValueType type = value.getType();
                            if(type != SDLValueType.SDL_INTEGER && type != SDLValueType.SDL_FIXED100 && type != SDLValueType.SDL_DOUBLE) {
                                ret = false;
                                logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected a number but got " + type);
                            }
                        }
                        if(found) {
                            logger.warning(child.getOrigin(),"Duplicate 'max' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }
            if(getSdl().getName().equals(TAG_NAME)) {
            	for(SDLTag child : getSdl().getChildren()) {
            		String name = child.getName();
            		if(name.equals("seed") || name.equals("min") || name.equals("max")) {
            			continue;
            		}
            		logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            	}
            }
            return ret;
        }
        /**
         * First 'min' child as a Double. Like the double generator, this does not keep the
         * fixed100 type.
         */
        public Double getMin() {
            for(SDLTag tag: getSdl().getChildren()) {
                if(tag.getName().equals("min")) {
                    return tag.getValues().get(0).toDouble();
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as the datetime setMin. The value is always written as a
         * double SDL value, not as fixed100.
         */
        public void setMin(Double value) {
            int lastPos = getSdl().getChildren().size();
            if(lastPos > 0) {
                for(int i = lastPos - 1; i >= 0; i--) {
                    if(getSdl().getChildren().get(i).getName().equals("min")) {
                        getSdl().getChildren().remove(i);
                        lastPos = i;
                    }
                }
            }
            if(value != null) {
                SDLValue v = SDLValue.of(value.doubleValue());
                SDLGen gen = new SDLGen(v.getOrigin(), "min");
                gen.addValue(v);
                getSdl().getChildren().add(lastPos, gen.get());
            }
        }
        /**
         * First 'max' child as a Double, or null when absent.
         */
        public Double getMax() {
            for(SDLTag tag: getSdl().getChildren()) {
                if(tag.getName().equals("max")) {
                    return tag.getValues().get(0).toDouble();
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setMin, for 'max', also writing a double value.
         */
        public void setMax(Double value) {
            int lastPos = getSdl().getChildren().size();
            if(lastPos > 0) {
                for(int i = lastPos - 1; i >= 0; i--) {
                    if(getSdl().getChildren().get(i).getName().equals("max")) {
                        getSdl().getChildren().remove(i);
                        lastPos = i;
                    }
                }
            }
            if(value != null) {
                SDLValue v = SDLValue.of(value.doubleValue());
                SDLGen gen = new SDLGen(v.getOrigin(), "max");
                gen.addValue(v);
                getSdl().getChildren().add(lastPos, gen.get());
            }
        }

        /**
         * Skips the name check that attach performs.
         */
        protected DatagenFixed100Generator(SDLTag sdl) {
            super(sdl);
        }
    }
}
