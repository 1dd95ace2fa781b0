package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Holds one nested class per tag. Each class wraps an SDLTag, checks the tag name in attach, and
 * reports problems through tryValidate.
 */
public class StampGrammar {

    /**
     * Tag with no values and five required children: min, low, mid, high and max.
     */
    public static class BoxValues extends TagBase {

        // Tag name
        public static final String TAG_NAME = "box-values";

        // Attaching constructor from SDL object.
        protected BoxValues(SDLTag sdl) {
            super(sdl);
        }

        // A convenience constructor that just takes required data
        public BoxValues(Min min, Low low, Mid mid, High high, Max max) 
        {
            this(Origin.empty(), min, low, mid, high, max);
        }

        // Builds a new tag from its origin and required children
        public BoxValues(Origin origin, Min min, Low low, Mid mid, High high, Max max) 
        {
            super(origin);
            // SDLGen edits this tag's own SDL object in place. Children are added in the order
            // min, low, mid, high, max, and the setters keep each child at its position.
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild(min.getSdl());
            gen.addChild(low.getSdl());
            gen.addChild(mid.getSdl());
            gen.addChild(high.getSdl());
            gen.addChild(max.getSdl());
        }

        // Wraps an existing SDL object
        public static BoxValues attach(SDLTag sdl) {
            // The protected constructor does no name check, so attach is the checked entry point.
            // Any other name throws SDLError.
            if (sdl.getName().equals(TAG_NAME))
                return new BoxValues(sdl);
            else
                throw new SDLError(sdl.getOrigin(),
                        "Invalid tag '" + sdl.getName()
                        + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public BoxValues clone() {
            // Wraps a new SDLTag built from this one, so the name check in attach always passes.
            return attach(new SDLTag(getSdl()));
        }

        // Matching tag name
        public static boolean matchTagName(String _name_) {
            // Exact, case-sensitive comparison. A null name throws NullPointerException.
            if (_name_.equals(TAG_NAME))
                return true;
            else
                return false;
        }

        // Validator
        @Override
        public boolean tryValidate(TagLogger tl) {

            boolean result = true;

            // Verifying tag value parameters
            if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                // Reached only under this tag name. A subclass with another name is left to make
                // its own value checks, so the message is not logged twice.
                result = false;
                tl.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Verifying tag attributes
            if(getSdl().getName().equals(TAG_NAME)) {
                // Attributes are not allowed, but each one only warns and never changes result.
                for (SDLAttribute ad : getSdl().getAttributes()) {
                    // Extra attributes only get a warning
                    tl.warning(ad.getOrigin(), "Unexpected attribute '" + ad.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Verifying tag children
            // -- min
            boolean min_found = false;
            // Every matching child is validated, including duplicates. A second match is a
            // warning, not a failure.
            for (SDLTag ts : getSdl().getChildren()) {
                if (Min.matchTagName(ts.getName())) {
                    Min t = Min.attach(ts);
                    // The child's validation comes before the &&, so it always runs and logs, even
                    // once result is already false. Swapping the operands would skip it.
                    result = t.tryValidate(tl) && result;
                    // Warn on duplicates
                    if (min_found)
                        tl.warning(ts.getOrigin(), "Duplicate 'min' tag");
                    else
                        min_found = true;
                }
            }
            // A missing required child is an error and fails validation.
            if (!min_found) {
                result = false;
                tl.error(getOrigin(), "Missing 'min' tag in '" + getSdl().getName() + "'");
            }
            // -- low
            boolean low_found = false;
            for (SDLTag ts : getSdl().getChildren()) {
                if (Low.matchTagName(ts.getName())) {
                    Low t = Low.attach(ts);
                    result = t.tryValidate(tl) && result;
                    // Warn on duplicates
                    if (low_found)
                        tl.warning(ts.getOrigin(), "Duplicate 'low' tag");
                    else
                        low_found = true;
                }
            }
            if (!low_found) {
                result = false;
                tl.error(getOrigin(), "Missing 'low' tag in '" + getSdl().getName() + "'");
            }
            // -- mid
            boolean mid_found = false;
            for (SDLTag ts : getSdl().getChildren()) {
                if (Mid.matchTagName(ts.getName())) {
                    Mid t = Mid.attach(ts);
                    result = t.tryValidate(tl) && result;
                    // Warn on duplicates
                    if (mid_found)
                        tl.warning(ts.getOrigin(), "Duplicate 'mid' tag");
                    else
                        mid_found = true;
                }
            }
            if (!mid_found) {
                result = false;
                tl.error(getOrigin(), "Missing 'mid' tag in '" + getSdl().getName() + "'");
            }
            // -- high
            boolean high_found = false;
            for (SDLTag ts : getSdl().getChildren()) {
                if (High.matchTagName(ts.getName())) {
                    High t = High.attach(ts);
                    result = t.tryValidate(tl) && result;
                    // Warn on duplicates
                    if (high_found)
                        tl.warning(ts.getOrigin(), "Duplicate 'high' tag");
                    else
                        high_found = true;
                }
            }
            if (!high_found) {
                result = false;
                tl.error(getOrigin(), "Missing 'high' tag in '" + getSdl().getName() + "'");
            }
            // -- max
            boolean max_found = false;
            for (SDLTag ts : getSdl().getChildren()) {
                if (Max.matchTagName(ts.getName())) {
                    Max t = Max.attach(ts);
                    result = t.tryValidate(tl) && result;
                    // Warn on duplicates
                    if (max_found)
                        tl.warning(ts.getOrigin(), "Duplicate 'max' tag");
                    else
                        max_found = true;
                }
            }
            if (!max_found) {
                result = false;
                tl.error(getOrigin(), "Missing 'max' tag in '" + getSdl().getName() + "'");
            }

            // Verifying that there are no extra tag children
            if (getSdl().getName().equals(TAG_NAME))
            {
                // These literal names must agree with the child classes' TAG_NAME values. A new
                // child type must also be listed here, or it is warned about as unexpected.
                for (SDLTag ts : getSdl().getChildren()) {
                    final String n = ts.getName();
                    if (n.equals("min")) continue;
                    else if (n.equals("low")) continue;
                    else if (n.equals("mid")) continue;
                    else if (n.equals("high")) continue;
                    else if (n.equals("max")) continue;
                    else
                        tl.warning(ts.getOrigin(), "Unexpected tag '" + ts.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Unexpected attributes, unexpected children and duplicates leave result unchanged.
            // Only errors make it false.
            return result;
        }

        /**
         * Min public accessor(s)
         */
        
        public Min getMin() {
            // Returns the first 'min' child when there are duplicates, which tryValidate only
            // warns about.
            for (SDLTag ts : getSdl().getChildren()) {
                if (Min.matchTagName(ts.getName()))
                    return Min.attach(ts);
            }
            // Reached only when no 'min' child exists, a state tryValidate reports as an error.
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setMin(Min new_min) {
            int insert_point = getSdl().getChildren().size();
            if (insert_point > 0) {
                // Walks backward so that removing an entry does not shift the indices still to be
                // visited. Every 'min' child is removed, and insert_point ends at the lowest
                // matching index, so the new child takes the first one's place. With no match it
                // is appended. Example: [min, low, min] loses indices 2 and then 0, and the new
                // min goes in at 0, giving [new, low].
                for (int i=insert_point-1; i>=0; --i) {
                    if (Min.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insert_point = i;
                    }
                }
            }
            // The argument must not be null, because getSdl() is called on it. This required child
            // cannot be cleared through the setter.
            getSdl().getChildren().add(insert_point, new_min.getSdl());
        }

        /**
         * Low public accessor(s)
         */
        
        public Low getLow() {
            for (SDLTag ts : getSdl().getChildren()) {
                if (Low.matchTagName(ts.getName()))
                    return Low.attach(ts);
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setLow(Low new_low) {
            int insert_point = getSdl().getChildren().size();
            if (insert_point > 0) {
                // Same backward removal as setMin: every 'low' child is removed and the new one
                // takes the first one's place.
                for (int i=insert_point-1; i>=0; --i) {
                    if (Low.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insert_point = i;
                    }
                }
            }
            getSdl().getChildren().add(insert_point, new_low.getSdl());
        }

        /**
         * Mid public accessor(s)
         */
        
        public Mid getMid() {
            for (SDLTag ts : getSdl().getChildren()) {
                if (Mid.matchTagName(ts.getName()))
                    return Mid.attach(ts);
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setMid(Mid new_mid) {
            int insert_point = getSdl().getChildren().size();
            if (insert_point > 0) {
                // Same backward removal as setMin, applied to 'mid'.
                for (int i=insert_point-1; i>=0; --i) {
                    if (Mid.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insert_point = i;
                    }
                }
            }
            getSdl().getChildren().add(insert_point, new_mid.getSdl());
        }

        /**
         * High public accessor(s)
         */
        
        public High getHigh() {
            for (SDLTag ts : getSdl().getChildren()) {
                if (High.matchTagName(ts.getName()))
                    return High.attach(ts);
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setHigh(High new_high) {
            int insert_point = getSdl().getChildren().size();
            if (insert_point > 0) {
                // Same backward removal as setMin, applied to 'high'.
                for (int i=insert_point-1; i>=0; --i) {
                    if (High.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insert_point = i;
                    }
                }
            }
            getSdl().getChildren().add(insert_point, new_high.getSdl());
        }

        /**
         * Max public accessor(s)
         */
        
        public Max getMax() {
            for (SDLTag ts : getSdl().getChildren()) {
                if (Max.matchTagName(ts.getName()))
                    return Max.attach(ts);
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setMax(Max new_max) {
            int insert_point = getSdl().getChildren().size();
            if (insert_point > 0) {
                // Same backward removal as setMin, applied to 'max'.
                for (int i=insert_point-1; i>=0; --i) {
                    if (Max.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insert_point = i;
                    }
                }
            }
            getSdl().getChildren().add(insert_point, new_max.getSdl());
        }
    }

    /**
     * Tag holding exactly one string value, with no attributes or children expected.
     */
    public static class BrokenRulePointColor extends TagBase {

        // Tag name
        public static final String TAG_NAME = "broken-rule-point-color";

        // Attaching constructor from SDL object.
        protected BrokenRulePointColor(SDLTag sdl) {
            super(sdl);
        }

        // A convenience constructor that just takes required data
        public BrokenRulePointColor(String plain_color_value) 
        {
            this(Origin.empty(), plain_color_value);
        }

        // Builds a new tag from its origin and required value
        public BrokenRulePointColor(Origin origin, String plain_color_value) 
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(plain_color_value));
        }

        // Wraps an existing SDL object
        public static BrokenRulePointColor attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new BrokenRulePointColor(sdl);
            else
                throw new SDLError(sdl.getOrigin(),
                        "Invalid tag '" + sdl.getName()
                        + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public BrokenRulePointColor clone() {
            return attach(new SDLTag(getSdl()));
        }

        // Matching tag name
        public static boolean matchTagName(String _name_) {
            if (_name_.equals(TAG_NAME))
                return true;
            else
                return false;
        }

        // Validator
        @Override
        public boolean tryValidate(TagLogger tl) {

            boolean result = true;

            // Verifying tag value parameters
            if(getSdl().getValues().size() > 0) {
                // This value check has no name guard, so it also applies when a subclass renames
                // the tag. Only the first value is type-checked.
                final SDLValue plain_color_value_value = getSdl().getValues().get(0);
                if (plain_color_value_value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    tl.error(plain_color_value_value.getOrigin(), "Invalid type for 'plain-color-value' value, expected string but got " + plain_color_value_value.getType());
                }
            } else {
                result = false;
                tl.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            // Extra values count as an error only under this tag name.
            if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                result = false;
                tl.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Verifying tag attributes
            if(getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute ad : getSdl().getAttributes()) {
                    // Extra attributes only get a warning
                    tl.warning(ad.getOrigin(), "Unexpected attribute '" + ad.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Verifying tag children
            if (getSdl().getName().equals(TAG_NAME))
            {
                // Any child is unexpected here, and it only draws a warning.
                for (SDLTag ts : getSdl().getChildren()) {
                    tl.warning(ts.getOrigin(), "Unexpected tag '" + ts.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return result;
        }

        /**
         * PlainColorValue public accessor(s)
         */
        
        public String getPlainColorValue(ParameterContext _context_) {
            // Assumes at least one value exists, as tryValidate requires. With a context, the
            // stored string goes through _context_.apply together with the value's origin. With
            // null, it is returned as stored.
            return _context_ != null ?
                _context_.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
                : getSdl().getValues().get(0).getStringValue();
        }

        public String getPlainColorValue() {
            return getPlainColorValue(null);
        }

        public void setPlainColorValue(String new_plain_color_value) {
            // Replaces the first value and keeps any others. It cannot add a value when the list
            // is empty.
            getSdl().getValues().set(0, SDLValue.of(new_plain_color_value));
        }
    }

    /**
     * Tag holding exactly one string value, with no attributes or children expected.
     */
    public static class BrokenRulePointStyle extends TagBase {

        // Tag name
        public static final String TAG_NAME = "broken-rule-point-style";

        // Attaching constructor from SDL object.
        protected BrokenRulePointStyle(SDLTag sdl) {
            super(sdl);
        }

        // A convenience constructor that just takes required data
        public BrokenRulePointStyle(String point_style) 
        {
            this(Origin.empty(), point_style);
        }

        // Builds a new tag from its origin and required value
        public BrokenRulePointStyle(Origin origin, String point_style) 
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(point_style));
        }

        // Wraps an existing SDL object
        public static BrokenRulePointStyle attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new BrokenRulePointStyle(sdl);
            else
                throw new SDLError(sdl.getOrigin(),
                        "Invalid tag '" + sdl.getName()
                        + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public BrokenRulePointStyle clone() {
            return attach(new SDLTag(getSdl()));
        }

        // Matching tag name
        public static boolean matchTagName(String _name_) {
            if (_name_.equals(TAG_NAME))
                return true;
            else
                return false;
        }

        // Validator
        @Override
        public boolean tryValidate(TagLogger tl) {

            boolean result = true;

            // Verifying tag value parameters
            if(getSdl().getValues().size() > 0) {
                // This value check has no name guard, so it also applies when a subclass renames
                // the tag. Only the first value is type-checked.
                final SDLValue point_style_value = getSdl().getValues().get(0);
                if (point_style_value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    tl.error(point_style_value.getOrigin(), "Invalid type for 'point-style' value, expected string but got " + point_style_value.getType());
                }
            } else {
                result = false;
                tl.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                result = false;
                tl.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Verifying tag attributes
            if(getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute ad : getSdl().getAttributes()) {
                    // Extra attributes only get a warning
                    tl.warning(ad.getOrigin(), "Unexpected attribute '" + ad.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Verifying tag children
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag ts : getSdl().getChildren()) {
                    tl.warning(ts.getOrigin(), "Unexpected tag '" + ts.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return result;
        }

        /**
         * PointStyle public accessor(s)
         */
        
        public String getPointStyle(ParameterContext _context_) {
            // Assumes at least one value exists, as tryValidate requires. A null context returns
            // the stored string unchanged.
            return _context_ != null ?
                _context_.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
                : getSdl().getValues().get(0).getStringValue();
        }

        public String getPointStyle() {
            return getPointStyle(null);
        }

        public void setPointStyle(String new_point_style) {
            // Replaces the first value only, and needs one to exist.
            getSdl().getValues().set(0, SDLValue.of(new_point_style));
        }
    }

    /**
     * PlainColor under its own tag name. At most one value is allowed.
     */
    public static class BulletBarColor extends PlainColor {

        // Tag name
        public static final String TAG_NAME = "bullet-bar-color";

        // Attaching constructor from SDL object.
        protected BulletBarColor(SDLTag sdl) {
            super(sdl);
        }

        // A convenience constructor that just takes required data
        public BulletBarColor(String plain_color_value) 
        {
            this(Origin.empty(), plain_color_value);
        }

        // Builds a new tag from its origin and required value, renamed from the parent tag
        public BulletBarColor(Origin origin, String plain_color_value) 
        {
            super(origin, plain_color_value);
            // The parent constructor gives the tag the parent's name. Renaming it here is what
            // lets attach and matchTagName, which look for this TAG_NAME, accept the result.
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        // Wraps an existing SDL object
        public static BulletBarColor attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new BulletBarColor(sdl);
            else
                throw new SDLError(sdl.getOrigin(),
                        "Invalid tag '" + sdl.getName()
                        + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public BulletBarColor clone() {
            return attach(new SDLTag(getSdl()));
        }

        // Matching tag name
        public static boolean matchTagName(String _name_) {
            if (_name_.equals(TAG_NAME))
                return true;
            else
                return false;
        }

        // Validator
        @Override
        public boolean tryValidate(TagLogger tl) {

            // Starts from the parent's result so its errors still count. The checks below run only
            // while the tag carries this name.
            boolean result = super.tryValidate(tl);

            // Verifying tag value parameters
            if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                // More than one value is an error under this name.
                result = false;
                tl.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Verifying tag attributes
            if(getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute ad : getSdl().getAttributes()) {
                    // Extra attributes only get a warning
                    tl.warning(ad.getOrigin(), "Unexpected attribute '" + ad.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Verifying tag children
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag ts : getSdl().getChildren()) {
                    tl.warning(ts.getOrigin(), "Unexpected tag '" + ts.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return result;
        }

    }

    /**
     * Tag with no values, required year-style and zoom-level children, and an optional navigable
     * child.
     */
    public static class CalendarState extends TagBase {

        // Tag name
        public static final String TAG_NAME = "calendar-state";

        // Attaching constructor from SDL object.
        protected CalendarState(SDLTag sdl) {
            super(sdl);
        }

        // A convenience constructor that just takes required data
        public CalendarState(YearStyle year_style, ZoomLevel zoom_level) 
        {
            this(Origin.empty(), year_style, zoom_level);
        }

        // Builds a new tag from its origin and required children
        public CalendarState(Origin origin, YearStyle year_style, ZoomLevel zoom_level) 
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // Only the required children are added. 'navigable' is absent until setNavigable is
            // called.
            gen.addChild(year_style.getSdl());
            gen.addChild(zoom_level.getSdl());
        }

        // Wraps an existing SDL object
        public static CalendarState attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new CalendarState(sdl);
            else
                throw new SDLError(sdl.getOrigin(),
                        "Invalid tag '" + sdl.getName()
                        + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public CalendarState clone() {
            return attach(new SDLTag(getSdl()));
        }

        // Matching tag name
        public static boolean matchTagName(String _name_) {
            if (_name_.equals(TAG_NAME))
                return true;
            else
                return false;
        }

        // Validator
        @Override
        public boolean tryValidate(TagLogger tl) {

            boolean result = true;

            // Verifying tag value parameters
            if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                // No values are allowed under this tag name.
                result = false;
                tl.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Verifying tag attributes
            if(getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute ad : getSdl().getAttributes()) {
                    // Extra attributes only get a warning
                    tl.warning(ad.getOrigin(), "Unexpected attribute '" + ad.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Verifying tag children
            // -- navigable
            boolean navigable_found = false;
            // 'navigable' is optional: duplicates warn, but an absent one is not reported.
            for (SDLTag ts : getSdl().getChildren()) {
                if (NavigableFlag.matchTagName(ts.getName())) {
                    NavigableFlag t = NavigableFlag.attach(ts);
                    result = t.tryValidate(tl) && result;
                    // Warn on duplicates
                    if (navigable_found)
                        tl.warning(ts.getOrigin(), "Duplicate 'navigable' tag");
                    else
                        navigable_found = true;
                }
            }
            // -- year-style
            boolean year_style_found = false;
            for (SDLTag ts : getSdl().getChildren()) {
                if (YearStyle.matchTagName(ts.getName())) {
                    YearStyle t = YearStyle.attach(ts);
                    result = t.tryValidate(tl) && result;
                    // Warn on duplicates
                    if (year_style_found)
                        tl.warning(ts.getOrigin(), "Duplicate 'year-style' tag");
                    else
                        year_style_found = true;
                }
            }
            // year-style is required, so its absence fails validation.
            if (!year_style_found) {
                result = false;
                tl.error(getOrigin(), "Missing 'year-style' tag in '" + getSdl().getName() + "'");
            }
            // -- zoom-level
            boolean zoom_level_found = false;
            for (SDLTag ts : getSdl().getChildren()) {
                if (ZoomLevel.matchTagName(ts.getName())) {
                    ZoomLevel t = ZoomLevel.attach(ts);
                    result = t.tryValidate(tl) && result;
                    // Warn on duplicates
                    if (zoom_level_found)
                        tl.warning(ts.getOrigin(), "Duplicate 'zoom-level' tag");
                    else
                        zoom_level_found = true;
                }
            }
            // zoom-level is required, so its absence fails validation.
            if (!zoom_level_found) {
                result = false;
                tl.error(getOrigin(), "Missing 'zoom-level' tag in '" + getSdl().getName() + "'");
            }

            // Verifying that there are no extra tag children
            if (getSdl().getName().equals(TAG_NAME))
            {
                // The literal names must match the child classes' TAG_NAME values, or valid
                // children are warned about as unexpected.
                for (SDLTag ts : getSdl().getChildren()) {
                    final String n = ts.getName();
                    if (n.equals("navigable")) continue;
                    else if (n.equals("year-style")) continue;
                    else if (n.equals("zoom-level")) continue;
                    else
                        tl.warning(ts.getOrigin(), "Unexpected tag '" + ts.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return result;
        }

        /**
         * Navigable public accessor(s)
         */
        
        public NavigableFlag getNavigable() {
            // Returns the first 'navigable' child when there are duplicates.
            for (SDLTag ts : getSdl().getChildren()) {
                if (NavigableFlag.matchTagName(ts.getName()))
                    return NavigableFlag.attach(ts);
            }
            // An absent optional child yields null, unlike the required getters, which throw.
            return null;
        }

        public void setNavigable(NavigableFlag new_navigable) {
            int insert_point = getSdl().getChildren().size();
            if (insert_point > 0) {
                // Same backward removal as setMin: every 'navigable' child is removed, and
                // insert_point ends at the first one's index.
                for (int i=insert_point-1; i>=0; --i) {
                    if (NavigableFlag.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insert_point = i;
                    }
                }
            }
            // A null argument just removes every 'navigable' child, which is how this optional
            // child is cleared.
            if (new_navigable != null)
                getSdl().getChildren().add(insert_point, new_navigable.getSdl());
        }

        /**
         * YearStyle public accessor(s)
         */
        
        public YearStyle getYearStyle() {
            for (SDLTag ts : getSdl().getChildren()) {
                if (YearStyle.matchTagName(ts.getName()))
                    return YearStyle.attach(ts);
            }
            // Reached only when no 'year-style' child exists, which tryValidate reports as an
            // error.
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setYearStyle(YearStyle new_year_style) {
            int insert_point = getSdl().getChildren().size();
            if (insert_point > 0) {
                // Same backward removal as setMin, applied to 'year-style'. The argument must not
                // be null.
                for (int i=insert_point-1; i>=0; --i) {
                    if (YearStyle.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insert_point = i;
                    }
                }
            }
            getSdl().getChildren().add(insert_point, new_year_style.getSdl());
        }

        /**
         * ZoomLevel public accessor(s)
         */
        
        public ZoomLevel getZoomLevel() {
            for (SDLTag ts : getSdl().getChildren()) {
                if (ZoomLevel.matchTagName(ts.getName()))
                    return ZoomLevel.attach(ts);
            }
            // Reached only when no 'zoom-level' child exists, which tryValidate reports as an
            // error.
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setZoomLevel(ZoomLevel new_zoom_level) {
            int insert_point = getSdl().getChildren().size();
            if (insert_point > 0) {
                // Same backward removal as setMin, applied to 'zoom-level'. The argument must not
                // be null.
                for (int i=insert_point-1; i>=0; --i) {
                    if (ZoomLevel.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insert_point = i;
                    }
                }
            }
            getSdl().getChildren().add(insert_point, new_zoom_level.getSdl());
        }
    }

}
