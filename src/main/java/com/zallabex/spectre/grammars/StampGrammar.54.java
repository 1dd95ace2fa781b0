package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Holds small wrappers around SDL tags. Each one is tied to a single tag name and checks that its
 * tag carries exactly one value of a fixed type.
 */
public class StampGrammar {
    public static class TimeSeriesCompanion extends TagBase {
        public static final String TAG_NAME = "companion";
        public TimeSeriesCompanion(String value) { this(Origin.empty(), value); }
        /**
         * Builds a fresh tag with exactly one string value, the shape tryValidate accepts.
         */
        public TimeSeriesCompanion(Origin origin, String value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("companion");
            gen.addValue(SDLValue.of(value));
        }
        /**
         * Wraps an existing tag. A tag with any other name throws SDLError at that tag's origin.
         */
        public static TimeSeriesCompanion attach(SDLTag sdl) {
            if (sdl.getName().equals("companion"))
                return new TimeSeriesCompanion(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'companion'");
        }
        @Override
        public TimeSeriesCompanion clone() { return attach(new SDLTag(getSdl())); }
        /**
         * Exact, case-sensitive comparison with TAG_NAME.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("companion")) return true;
            else return false;
        }
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'companion' value, expected string but got " + value.getType());
                }
            }
            else {
                valid = false;
                logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("companion")) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("companion")) {
                for (SDLAttribute attribute : getSdl().getAttributes())
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("companion")) {
                for (SDLTag child : getSdl().getChildren())
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
            return valid;
        }
        /**
         * Expects a first value, which tryValidate requires; on a tag with no values, get(0)
         * throws. With a ParameterContext the raw string goes through params.apply together with
         * the value's origin. With null it is returned unchanged.
         */
        public String getCompanion(ParameterContext params) {
           return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }
        public String getCompanion() { return getCompanion(null); }
        /**
         * Replaces the first value and never adds one, so the tag must already hold a value, as
         * tags from the public constructors do.
         */
        public void setCompanion(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        /**
         * Wraps the given tag without checking its name. Use attach when the name has not been
         * checked yet.
         */
        protected TimeSeriesCompanion(SDLTag sdl) {
            super(sdl);
        }
    }
    public static class TimeSeriesRange extends TagBase {
        public static final String TAG_NAME = "range";
        public TimeSeriesRange(String value) { this(Origin.empty(), value); }
        /**
         * Builds a tag with exactly one string value, matching what tryValidate expects.
         */
        public TimeSeriesRange(Origin origin, String value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("range");
            gen.addValue(SDLValue.of(value));
        }
        /**
         * Wraps an existing tag. A different name throws SDLError at that tag's origin.
         */
        public static TimeSeriesRange attach(SDLTag sdl) {
            if (sdl.getName().equals("range"))
                return new TimeSeriesRange(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'range'");
        }
        @Override
        public TimeSeriesRange clone() { return attach(new SDLTag(getSdl())); }
        public static boolean matchTagName(String name) {
            if (name.equals("range")) return true;
            else return false;
        }
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'range' value, expected string but got " + value.getType());
                }
            }
            else {
                valid = false;
                logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("range")) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("range")) {
                for (SDLAttribute attribute : getSdl().getAttributes())
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("range")) {
                for (SDLTag child : getSdl().getChildren())
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
            return valid;
        }
        /**
         * Needs a first value, just as getCompanion does. Parameters are applied only when params
         * is non-null.
         */
        public String getRange(ParameterContext params) {
            return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }
        public String getRange() { return getRange(null); }
        /**
         * Overwrites the first value and fails on a tag that has none.
         */
        public void setRange(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        protected TimeSeriesRange(SDLTag sdl) {
            super(sdl);
        }
    }
    public static class TimeSeriesVariation extends TagBase {
        public static final String TAG_NAME = "variation";
        public TimeSeriesVariation(String value) { this(Origin.empty(), value); }
        /**
         * Builds a tag with exactly one string value.
         */
        public TimeSeriesVariation(Origin origin, String value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("variation");
            gen.addValue(SDLValue.of(value));
        }
        public static TimeSeriesVariation attach(SDLTag sdl) {
            if (sdl.getName().equals("variation"))
                return new TimeSeriesVariation(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'variation'");
        }
        @Override
        public TimeSeriesVariation clone() { return attach(new SDLTag(getSdl())); }
        public static boolean matchTagName(String name) {
            if (name.equals("variation")) return true;
            else return false;
        }
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'variation' value, expected string but got " + value.getType());
                }
            }
            else {
                valid = false;
                logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("variation")) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("variation")) {
                for (SDLAttribute attribute : getSdl().getAttributes())
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("variation")) {
                for (SDLTag child : getSdl().getChildren())
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
            return valid;
        }
        /**
         * Needs a first value. Parameters are applied only when params is non-null.
         */
        public String getVariation(ParameterContext params) {
            return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }
        public String getVariation() { return getVariation(null); }
        /**
         * Overwrites the first value and never appends one.
         */
        public void setVariation(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        protected TimeSeriesVariation(SDLTag sdl) {
            super(sdl);
        }
    }
    public static class Title extends TagBase {
        public static final String TAG_NAME = "title";
        public Title(String title_text) { this(Origin.empty(), title_text); }
        /**
         * Builds a title with one string value and no children. Color and font are added later
         * through the setters.
         */
        public Title(Origin origin, String title_text) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("title");
            gen.addValue(SDLValue.of(title_text));
        }
        public static Title attach(SDLTag sdl) {
            if (sdl.getName().equals("title"))
                return new Title(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'title'");
        }
        @Override
        public Title clone() { return attach(new SDLTag(getSdl())); }
        public static boolean matchTagName(String name) {
            if (name.equals("title")) return true;
            else return false;
        }
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    // The message names the value 'title-text', not the tag name.
                    logger.error(value.getOrigin(), "Invalid type for 'title-text' value, expected string but got " + value.getType());
                }
            }
            else {
                valid = false;
                logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("title")) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("title")) {
                for (SDLAttribute attribute : getSdl().getAttributes())
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
            }
            // Each matching child is validated, and its errors count against the title.
            boolean color_found = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (PlainColor.matchTagName(child.getName())) {
                    // The child is validated before being combined with valid, so an earlier
                    // failure does not skip this child's checks and messages.
                    valid = PlainColor.attach(child).tryValidate(logger) && valid;
                    // A repeated color is only a warning and leaves the result unchanged.
                    // getPlainColor reads the first match, so later ones have no effect through
                    // that getter.
                    if (color_found) logger.warning(child.getOrigin(), "Duplicate 'color' tag");
                    else color_found = true;
                }
            }
            boolean font_found = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (Font.matchTagName(child.getName())) {
                    // A duplicate font is likewise only a warning, and getFont returns the first
                    // match.
                    valid = Font.attach(child).tryValidate(logger) && valid;
                    if (font_found) logger.warning(child.getOrigin(), "Duplicate 'font' tag");
                    else font_found = true;
                }
            }
            if (getSdl().getName().equals("title")) {
                for (SDLTag child : getSdl().getChildren()) {
                    String tag_name = child.getName();
                    // Children with these names pass without a warning. Only PlainColor and Font
                    // matches are validated in the loops above.
                    if (tag_name.equals("color") || tag_name.equals("bullet-bar-color") || tag_name.equals("font") || tag_name.equals("scale-font")) continue;
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        /**
         * Needs a first value. Parameters are applied only when params is non-null.
         */
        public String getTitleText(ParameterContext params) {
           return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }
        public String getTitleText() { return getTitleText(null); }
        public void setTitleText(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        /**
         * Returns the first child PlainColor matches, or null when there is none.
         */
        public PlainColor getPlainColor() {
            for (SDLTag child : getSdl().getChildren()) {
                if (PlainColor.matchTagName(child.getName()))
                    return PlainColor.attach(child);
            }
            return null;
        }
        /**
         * Removes every child that PlainColor matches, then inserts the new tag where the first
         * match stood. The scan runs from the end so a removal never shifts an index still to be
         * visited. Example: children [font, color, x, color] leave index 1 after the loop and end
         * as [font, new, x]. With no match the new tag is appended, and a null value only removes.
         */
        public void setPlainColor(PlainColor value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (PlainColor.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null)
                getSdl().getChildren().add(index, value.getSdl());
        }
        /**
         * Returns the first child Font matches, or null when there is none.
         */
        public Font getFont() {
            for (SDLTag child : getSdl().getChildren()) {
                if (Font.matchTagName(child.getName()))
                    return Font.attach(child);
            }
            return null;
        }
        /**
         * Follows the same rule as setPlainColor for Font children. All matches are removed and
         * the replacement takes the first one's position, or goes last when there was none. Null
         * only clears.
         */
        public void setFont(Font value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (Font.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null)
                getSdl().getChildren().add(index, value.getSdl());
        }
        protected Title(SDLTag sdl) {
            super(sdl);
        }
    }
    public static class TocNumColumns extends TagBase {
        public static final String TAG_NAME = "num-columns";
        public TocNumColumns(long value) { this(Origin.empty(), value); }
        /**
         * Builds a tag with one integer value.
         */
        public TocNumColumns(Origin origin, long value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("num-columns");
            gen.addValue(SDLValue.of(value));
        }
        public static TocNumColumns attach(SDLTag sdl) {
            if (sdl.getName().equals("num-columns"))
                return new TocNumColumns(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'num-columns'");
        }
        @Override
        public TocNumColumns clone() { return attach(new SDLTag(getSdl())); }
        public static boolean matchTagName(String name) {
            if (name.equals("num-columns")) return true;
            else return false;
        }
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                // Only the type is checked here, so zero and negative counts are accepted.
                if (value.getType() != SDLValueType.SDL_INTEGER) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'num-columns' value, expected integer but got " + value.getType());
                }
            }
            else {
                valid = false;
                logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("num-columns")) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("num-columns")) {
                for (SDLAttribute attribute : getSdl().getAttributes())
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("num-columns")) {
                for (SDLTag child : getSdl().getChildren())
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
            return valid;
        }
        /**
         * Returns the stored long as is, with no range check. It needs a first value, as
         * tryValidate requires.
         */
        public long getNumColumns() {
            return getSdl().getValues().get(0).getIntegerValue();
        }
        public void setNumColumns(long value) {
            // Overwrites the first value and fails on a tag that has none.
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        protected TocNumColumns(SDLTag sdl) {
            super(sdl);
        }
    }
    public static class TocPageId extends TagBase {
        public static final String TAG_NAME = "page-id";
        public TocPageId(String value) { this(Origin.empty(), value); }
        /**
         * Builds a tag with exactly one string value.
         */
        public TocPageId(Origin origin, String value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("page-id");
            gen.addValue(SDLValue.of(value));
        }
        public static TocPageId attach(SDLTag sdl) {
            if (sdl.getName().equals("page-id"))
                return new TocPageId(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'page-id'");
        }
        @Override
        public TocPageId clone() { return attach(new SDLTag(getSdl())); }
        public static boolean matchTagName(String name) {
            if (name.equals("page-id")) return true;
            else return false;
        }
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'page-id' value, expected string but got " + value.getType());
                }
            }
            else {
                valid = false;
                logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("page-id")) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("page-id")) {
                for (SDLAttribute attribute : getSdl().getAttributes())
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("page-id")) {
                for (SDLTag child : getSdl().getChildren())
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
            return valid;
        }
        /**
         * Needs a first value. Parameters are applied only when params is non-null.
         */
        public String getPageId(ParameterContext params) {
           return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }
        public String getPageId() { return getPageId(null); }
        /**
         * Overwrites the first value and never appends one.
         */
        public void setPageId(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        protected TocPageId(SDLTag sdl) {
            super(sdl);
        }
    }
    public static class TocPagesJustification extends TagBase {
        public static final String TAG_NAME = "pages-justification";
        public TocPagesJustification(String value) { this(Origin.empty(), value); }
        /**
         * Builds a tag with exactly one string value. The content of the string is not checked
         * anywhere in this class.
         */
        public TocPagesJustification(Origin origin, String value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("pages-justification");
            gen.addValue(SDLValue.of(value));
        }
        public static TocPagesJustification attach(SDLTag sdl) {
            if (sdl.getName().equals("pages-justification"))
                return new TocPagesJustification(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'pages-justification'");
        }
        @Override
        public TocPagesJustification clone() { return attach(new SDLTag(getSdl())); }
        public static boolean matchTagName(String name) {
            if (name.equals("pages-justification")) return true;
            else return false;
        }
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'pages-justification' value, expected string but got " + value.getType());
                }
            }
            else {
                valid = false;
                logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("pages-justification")) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("pages-justification")) {
                for (SDLAttribute attribute : getSdl().getAttributes())
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("pages-justification")) {
                for (SDLTag child : getSdl().getChildren())
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
            return valid;
        }
        /**
         * Needs a first value. Parameters are applied only when params is non-null.
         */
        public String getPagesJustification(ParameterContext params) {
           return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }
        public String getPagesJustification() { return getPagesJustification(null); }
        /**
         * Overwrites the first value and fails on a tag that has none.
         */
        public void setPagesJustification(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        protected TocPagesJustification(SDLTag sdl) {
            super(sdl);
        }
    }
}
