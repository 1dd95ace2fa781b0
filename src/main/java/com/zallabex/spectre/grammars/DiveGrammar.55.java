package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Grammar holder. Each nested class wraps one SDL tag kind, and TAG_NAME is the exact tag name
 * that class accepts.
 */
public class DiveGrammar {

    /**
     * Wraps a "recent-tertiles" tag: one integer count value, an optional boolean "forward"
     * attribute, and "property" or "custom-property" children.
     */
    public static class TimeSeriesRecentTertiles extends TimeSeriesRange {

        public static final String TAG_NAME = "recent-tertiles";
        
        public TimeSeriesRecentTertiles(long count) {
            // The tag carries Origin.empty() instead of a source position, so it suits tags built
            // in code rather than parsed ones.
            this(Origin.empty(), count);
        }
        
        public TimeSeriesRecentTertiles(Origin origin, long count) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // The count is added as a value. getCount and setCount both use index 0, so it must be
            // the first value on the tag.
            gen.addValue(SDLValue.of(count));
        }

        public static TimeSeriesRecentTertiles attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                // attach is the public path that checks the name before wrapping. The protected
                // constructor wraps whatever tag it is given.
                return new TimeSeriesRecentTertiles(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public TimeSeriesRecentTertiles clone() {
            // Rewrapping through attach means a clone passes the same name check as any attached
            // tag.
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            // Exact, case-sensitive match. A null name throws NullPointerException.
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {            
            // Starts from the superclass result and only ever clears it. Errors make the tag
            // invalid and warnings do not. Every check runs, so all problems are logged in one
            // pass.
            boolean valid = super.tryValidate(logger);
        
            // Values for "count"
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_INTEGER) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'count' value, expected integer but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
        
            // The name guard limits this check to tags named exactly TAG_NAME. A wrapped tag under
            // any other name skips it, along with the attribute and child checks below.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Attributes for "forward"
            SDLValue forward_value = getSdl().getAttributeValue("forward");        
            if (forward_value != null) {
                // forward is optional. Only a present value whose type is not boolean is an error.
                if (forward_value.getType() != SDLValueType.SDL_BOOLEAN) {
                    valid = false;
                    logger.error(forward_value.getOrigin(), "Invalid type for 'forward' attribute, expected boolean but got " + forward_value.getType());
                }
            }
                    
            // Attributes for "label" or "label-format" or "format" or "forward"
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // Unknown attributes only warn and leave the tag valid.
                    if (!attr.getName().equals("label") && !attr.getName().equals("label-format") && !attr.getName().equals("format") && !attr.getName().equals("forward")) {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            // Children "property" or "custom-property"
    
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    // Other child tags only warn. Children are not validated themselves here.
                    if (!name.equals("property") && !name.equals("custom-property")) {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        
        public long getCount() {
            // Assumes a validated tag. With no values the index 0 lookup fails, and only
            // tryValidate checks that the value is an integer.
            return getSdl().getValues().get(0).getIntegerValue();
        }

        public void setCount(long value) {
            // Replaces the first value rather than appending, so a count must already exist. Any
            // further values are left in place.
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        
        
        public Boolean getForward() {
            SDLValue value = getSdl().getAttributeValue("forward");
            // Returns null when the attribute is absent, which keeps "unset" apart from an
            // explicit false.
            if (value == null) return null;
            return value.getBooleanValue();
        }

        public void setForward(Boolean value) {
            // Passing null removes the attribute, so getForward reports it as unset again.
            if (value == null) getSdl().removeAttribute("forward");
            else getSdl().setAttribute(new SDLAttribute("forward", SDLValue.of(value)));
        }
        

        /**
         * Does no name check. Reach it through attach so the tag name is verified first.
         */
        protected TimeSeriesRecentTertiles(SDLTag tag) {
            super(tag);
        }

    }

    /**
     * Wraps a "recent-weeks" tag with the same value, attribute and child rules as
     * TimeSeriesRecentTertiles.
     */
    public static class TimeSeriesRecentWeeks extends TimeSeriesRange {

        public static final String TAG_NAME = "recent-weeks";
        
        public TimeSeriesRecentWeeks(long count) {
            this(Origin.empty(), count);
        }
        
        public TimeSeriesRecentWeeks(Origin origin, long count) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // getCount and setCount use index 0, so the count must be the first value.
            gen.addValue(SDLValue.of(count));
        }

        public static TimeSeriesRecentWeeks attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                // The name is checked here. The protected constructor does not check it.
                return new TimeSeriesRecentWeeks(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public TimeSeriesRecentWeeks clone() {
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
            // Same checks as TimeSeriesRecentTertiles: errors clear valid, while unknown
            // attributes and children only warn.
            boolean valid = super.tryValidate(logger);
        
            // Values for "count"
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_INTEGER) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'count' value, expected integer but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
        
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Attributes for "forward"
            SDLValue forward_value = getSdl().getAttributeValue("forward");        
            if (forward_value != null) {
                if (forward_value.getType() != SDLValueType.SDL_BOOLEAN) {
                    valid = false;
                    logger.error(forward_value.getOrigin(), "Invalid type for 'forward' attribute, expected boolean but got " + forward_value.getType());
                }
            }
                    
            // Attributes for "label" or "label-format" or "format" or "forward"
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (!attr.getName().equals("label") && !attr.getName().equals("label-format") && !attr.getName().equals("format") && !attr.getName().equals("forward")) {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            // Children "property" or "custom-property"
    
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    if (!name.equals("property") && !name.equals("custom-property")) {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        
        public long getCount() {
            // Needs a validated tag with at least one integer value.
            return getSdl().getValues().get(0).getIntegerValue();
        }

        public void setCount(long value) {
            // Replaces the existing count and fails if there is none.
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        
        
        public Boolean getForward() {
            SDLValue value = getSdl().getAttributeValue("forward");
            if (value == null) return null;
            return value.getBooleanValue();
        }

        public void setForward(Boolean value) {
            // null removes the attribute, so getForward returns null again.
            if (value == null) getSdl().removeAttribute("forward");
            else getSdl().setAttribute(new SDLAttribute("forward", SDLValue.of(value)));
        }
        

        protected TimeSeriesRecentWeeks(SDLTag tag) {
            super(tag);
        }

    }

    /**
     * Wraps a "recent-years" tag with the same value, attribute and child rules as
     * TimeSeriesRecentTertiles.
     */
    public static class TimeSeriesRecentYears extends TimeSeriesRange {

        public static final String TAG_NAME = "recent-years";
        
        public TimeSeriesRecentYears(long count) {
            this(Origin.empty(), count);
        }
        
        public TimeSeriesRecentYears(Origin origin, long count) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // getCount and setCount use index 0, so the count must be the first value.
            gen.addValue(SDLValue.of(count));
        }

        public static TimeSeriesRecentYears attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                // The name is checked here. The protected constructor does not check it.
                return new TimeSeriesRecentYears(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public TimeSeriesRecentYears clone() {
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
            // Same checks as TimeSeriesRecentTertiles: errors clear valid, while unknown
            // attributes and children only warn.
            boolean valid = super.tryValidate(logger);
        
            // Values for "count"
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_INTEGER) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'count' value, expected integer but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
        
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Attributes for "forward"
            SDLValue forward_value = getSdl().getAttributeValue("forward");        
            if (forward_value != null) {
                if (forward_value.getType() != SDLValueType.SDL_BOOLEAN) {
                    valid = false;
                    logger.error(forward_value.getOrigin(), "Invalid type for 'forward' attribute, expected boolean but got " + forward_value.getType());
                }
            }
                    
            // Attributes for "label" or "label-format" or "format" or "forward"
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (!attr.getName().equals("label") && !attr.getName().equals("label-format") && !attr.getName().equals("format") && !attr.getName().equals("forward")) {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            // Children "property" or "custom-property"
    
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    if (!name.equals("property") && !name.equals("custom-property")) {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        
        public long getCount() {
            // Needs a validated tag with at least one integer value.
            return getSdl().getValues().get(0).getIntegerValue();
        }

        public void setCount(long value) {
            // Replaces the existing count and fails if there is none.
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        
        
        public Boolean getForward() {
            SDLValue value = getSdl().getAttributeValue("forward");
            if (value == null) return null;
            return value.getBooleanValue();
        }

        public void setForward(Boolean value) {
            // null removes the attribute, so getForward returns null again.
            if (value == null) getSdl().removeAttribute("forward");
            else getSdl().setAttribute(new SDLAttribute("forward", SDLValue.of(value)));
        }
        

        protected TimeSeriesRecentYears(SDLTag tag) {
            super(tag);
        }

    }

    /**
     * Wraps a "rolling-days" tag with the same value, attribute and child rules as
     * TimeSeriesRecentTertiles.
     */
    public static class TimeSeriesRollingDays extends TimeSeriesRange {

        public static final String TAG_NAME = "rolling-days";
        
        public TimeSeriesRollingDays(long count) {
            this(Origin.empty(), count);
        }
        
        public TimeSeriesRollingDays(Origin origin, long count) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // getCount and setCount use index 0, so the count must be the first value.
            gen.addValue(SDLValue.of(count));
        }

        public static TimeSeriesRollingDays attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                // The name is checked here. The protected constructor does not check it.
                return new TimeSeriesRollingDays(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public TimeSeriesRollingDays clone() {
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
            // Same checks as TimeSeriesRecentTertiles: errors clear valid, while unknown
            // attributes and children only warn.
            boolean valid = super.tryValidate(logger);
        
            // Values for "count"
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_INTEGER) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'count' value, expected integer but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
        
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Attributes for "forward"
            SDLValue forward_value = getSdl().getAttributeValue("forward");        
            if (forward_value != null) {
                if (forward_value.getType() != SDLValueType.SDL_BOOLEAN) {
                    valid = false;
                    logger.error(forward_value.getOrigin(), "Invalid type for 'forward' attribute, expected boolean but got " + forward_value.getType());
                }
            }
                    
            // Attributes for "label" or "label-format" or "format" or "forward"
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (!attr.getName().equals("label") && !attr.getName().equals("label-format") && !attr.getName().equals("format") && !attr.getName().equals("forward")) {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            // Children "property" or "custom-property"
    
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    if (!name.equals("property") && !name.equals("custom-property")) {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        
        public long getCount() {
            // Needs a validated tag with at least one integer value.
            return getSdl().getValues().get(0).getIntegerValue();
        }

        public void setCount(long value) {
            // Replaces the existing count and fails if there is none.
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        
        
        public Boolean getForward() {
            SDLValue value = getSdl().getAttributeValue("forward");
            if (value == null) return null;
            return value.getBooleanValue();
        }

        public void setForward(Boolean value) {
            // null removes the attribute, so getForward returns null again.
            if (value == null) getSdl().removeAttribute("forward");
            else getSdl().setAttribute(new SDLAttribute("forward", SDLValue.of(value)));
        }
        

        protected TimeSeriesRollingDays(SDLTag tag) {
            super(tag);
        }

    }

    /**
     * Wraps the deprecated "rolling" tag: one integer count and "property" or "custom-property"
     * children. There is no "forward" attribute and no accessor for it.
     */
    public static class TimeSeriesRollingDeprecated extends TimeSeriesRange {

        public static final String TAG_NAME = "rolling";
        
        public TimeSeriesRollingDeprecated(long count) {
            this(Origin.empty(), count);
        }
        
        public TimeSeriesRollingDeprecated(Origin origin, long count) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // getCount and setCount use index 0, so the count must be the first value.
            gen.addValue(SDLValue.of(count));
        }

        public static TimeSeriesRollingDeprecated attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                // The name is checked here. The protected constructor does not check it.
                return new TimeSeriesRollingDeprecated(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public TimeSeriesRollingDeprecated clone() {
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
            boolean valid = super.tryValidate(logger);
        
            // The deprecation warning is logged on every validation and does not clear valid, so a
            // well-formed "rolling" tag still passes.
            logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
        
            // Values for "count"
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_INTEGER) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'count' value, expected integer but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
        
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

                    
            // Attributes for "label" or "label-format" or "format"
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // Unlike the other range tags, "forward" is not in this list. A forward
                    // attribute on "rolling" only draws this warning, gets no type check, and has
                    // no accessor.
                    if (!attr.getName().equals("label") && !attr.getName().equals("label-format") && !attr.getName().equals("format")) {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            // Children "property" or "custom-property"
    
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    if (!name.equals("property") && !name.equals("custom-property")) {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        
        public long getCount() {
            // Needs a validated tag with at least one integer value.
            return getSdl().getValues().get(0).getIntegerValue();
        }

        public void setCount(long value) {
            // Replaces the existing count and fails if there is none.
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        

        protected TimeSeriesRollingDeprecated(SDLTag tag) {
            super(tag);
        }

    }

    /**
     * Wraps a "rolling-halves" tag with the same value, attribute and child rules as
     * TimeSeriesRecentTertiles.
     */
    public static class TimeSeriesRollingHalves extends TimeSeriesRange {

        public static final String TAG_NAME = "rolling-halves";
        
        public TimeSeriesRollingHalves(long count) {
            this(Origin.empty(), count);
        }
        
        public TimeSeriesRollingHalves(Origin origin, long count) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // getCount and setCount use index 0, so the count must be the first value.
            gen.addValue(SDLValue.of(count));
        }

        public static TimeSeriesRollingHalves attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                // The name is checked here. The protected constructor does not check it.
                return new TimeSeriesRollingHalves(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public TimeSeriesRollingHalves clone() {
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
            // Same checks as TimeSeriesRecentTertiles: errors clear valid, while unknown
            // attributes and children only warn.
            boolean valid = super.tryValidate(logger);
        
            // Values for "count"
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_INTEGER) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'count' value, expected integer but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
        
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Attributes for "forward"
            SDLValue forward_value = getSdl().getAttributeValue("forward");        
            if (forward_value != null) {
                if (forward_value.getType() != SDLValueType.SDL_BOOLEAN) {
                    valid = false;
                    logger.error(forward_value.getOrigin(), "Invalid type for 'forward' attribute, expected boolean but got " + forward_value.getType());
                }
            }
                    
            // Attributes for "label" or "label-format" or "format" or "forward"
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (!attr.getName().equals("label") && !attr.getName().equals("label-format") && !attr.getName().equals("format") && !attr.getName().equals("forward")) {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            // Children "property" or "custom-property"
    
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    if (!name.equals("property") && !name.equals("custom-property")) {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        
        public long getCount() {
            // Needs a validated tag with at least one integer value.
            return getSdl().getValues().get(0).getIntegerValue();
        }

        public void setCount(long value) {
            // Replaces the existing count and fails if there is none.
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        
        
        public Boolean getForward() {
            SDLValue value = getSdl().getAttributeValue("forward");
            if (value == null) return null;
            return value.getBooleanValue();
        }

        public void setForward(Boolean value) {
            // null removes the attribute, so getForward returns null again.
            if (value == null) getSdl().removeAttribute("forward");
            else getSdl().setAttribute(new SDLAttribute("forward", SDLValue.of(value)));
        }
        

        protected TimeSeriesRollingHalves(SDLTag tag) {
            super(tag);
        }

    }

}
