package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Each nested class wraps one SDL tag, chosen by name. Each class can create that tag, check the
 * tag's shape, and read or replace its parts.
 */
public class StampGrammar {

    public static class HideIfNull extends Flag {
        public static final String TAG_NAME = "hide-if-null";
        
        /**
         * Only a tag whose name equals TAG_NAME is accepted. Any other name throws SDLError at the
         * tag's origin, so a wrapper never holds a tag of the wrong name.
         */
        public static HideIfNull attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new HideIfNull(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" +TAG_NAME + "'");
        }
        
        @Override
        public HideIfNull clone() {
            // The copy goes back through attach, so it passes the same name check as any other
            // tag.
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }
        
        protected HideIfNull(SDLTag sdl) {
            super(sdl);
        }
        
        public HideIfNull() {
            this(Origin.empty());
        }
        
        /**
         * The name is set after the base constructor has built the tag. The literal must stay
         * equal to TAG_NAME, or attach and matchTagName will reject the tag this creates.
         */
        public HideIfNull(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("hide-if-null");
        }
        
        /**
         * The base checks run first. A flag takes no values, and any value is an error. "if" is
         * the only attribute accepted without a warning, and every child tag draws a warning.
         * Warnings never change the result; only errors do.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean failed = !super.tryValidate(logger);
            // These checks apply only while the tag carries this exact name, so a tag renamed
            // under this wrapper is judged by the base checks alone.
            if (getSdl().getName().equals("hide-if-null") && getSdl().getValues().size() > 0) {
                failed = true;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("hide-if-null")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    switch (attribute.getName()) {
                        case "if":
                            break;
                        default:
                            logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            if (getSdl().getName().equals("hide-if-null")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            return !failed;
        }
        
    }

    public static class HideInLegend extends Flag {
        public static final String TAG_NAME = "hide-in-legend";
        
        public static HideInLegend attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new HideInLegend(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" +TAG_NAME + "'");
        }
        
        @Override
        public HideInLegend clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }
        
        protected HideInLegend(SDLTag sdl) {
            super(sdl);
        }
        
        public HideInLegend() {
            this(Origin.empty());
        }
        
        public HideInLegend(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("hide-in-legend");
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean failed = !super.tryValidate(logger);
            if (getSdl().getName().equals("hide-in-legend") && getSdl().getValues().size() > 0) {
                failed = true;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("hide-in-legend")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    switch (attribute.getName()) {
                        case "if":
                            break;
                        default:
                            logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            if (getSdl().getName().equals("hide-in-legend")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            return !failed;
        }
        
    }

    public static class HideInfoButtonFlag extends Flag {
        public static final String TAG_NAME = "hide-info-button";
        
        public static HideInfoButtonFlag attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new HideInfoButtonFlag(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" +TAG_NAME + "'");
        }
        
        @Override
        public HideInfoButtonFlag clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }
        
        protected HideInfoButtonFlag(SDLTag sdl) {
            super(sdl);
        }
        
        public HideInfoButtonFlag() {
            this(Origin.empty());
        }
        
        public HideInfoButtonFlag(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("hide-info-button");
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean failed = !super.tryValidate(logger);
            if (getSdl().getName().equals("hide-info-button") && getSdl().getValues().size() > 0) {
                failed = true;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("hide-info-button")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    switch (attribute.getName()) {
                        case "if":
                            break;
                        default:
                            logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            if (getSdl().getName().equals("hide-info-button")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            return !failed;
        }
        
    }

    public static class HideNullsFlag extends Flag {
        public static final String TAG_NAME = "hide-nulls";
        
        public static HideNullsFlag attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new HideNullsFlag(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" +TAG_NAME + "'");
        }
        
        @Override
        public HideNullsFlag clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }
        
        protected HideNullsFlag(SDLTag sdl) {
            super(sdl);
        }
        
        public HideNullsFlag() {
            this(Origin.empty());
        }
        
        public HideNullsFlag(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("hide-nulls");
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean failed = !super.tryValidate(logger);
            if (getSdl().getName().equals("hide-nulls") && getSdl().getValues().size() > 0) {
                failed = true;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("hide-nulls")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    switch (attribute.getName()) {
                        case "if":
                            break;
                        default:
                            logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            if (getSdl().getName().equals("hide-nulls")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            return !failed;
        }
        
    }

    public static class HideOddRowColoringFlag extends Flag {
        public static final String TAG_NAME = "hide-odd-row-coloring";
        
        public static HideOddRowColoringFlag attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new HideOddRowColoringFlag(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" +TAG_NAME + "'");
        }
        
        @Override
        public HideOddRowColoringFlag clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }
        
        protected HideOddRowColoringFlag(SDLTag sdl) {
            super(sdl);
        }
        
        public HideOddRowColoringFlag() {
            this(Origin.empty());
        }
        
        public HideOddRowColoringFlag(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("hide-odd-row-coloring");
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean failed = !super.tryValidate(logger);
            if (getSdl().getName().equals("hide-odd-row-coloring") && getSdl().getValues().size() > 0) {
                failed = true;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("hide-odd-row-coloring")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    switch (attribute.getName()) {
                        case "if":
                            break;
                        default:
                            logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            if (getSdl().getName().equals("hide-odd-row-coloring")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            return !failed;
        }
        
    }

    public static class HideTitlesFlag extends Flag {
        public static final String TAG_NAME = "hide-titles";
        
        public static HideTitlesFlag attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new HideTitlesFlag(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" +TAG_NAME + "'");
        }
        
        @Override
        public HideTitlesFlag clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }
        
        protected HideTitlesFlag(SDLTag sdl) {
            super(sdl);
        }
        
        public HideTitlesFlag() {
            this(Origin.empty());
        }
        
        public HideTitlesFlag(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("hide-titles");
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean failed = !super.tryValidate(logger);
            if (getSdl().getName().equals("hide-titles") && getSdl().getValues().size() > 0) {
                failed = true;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("hide-titles")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    switch (attribute.getName()) {
                        case "if":
                            break;
                        default:
                            logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            if (getSdl().getName().equals("hide-titles")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            return !failed;
        }
        
    }

    /**
     * A dimension that can also hold a visibility setting, on top of what RollableDimension
     * accepts.
     */
    public static class HideableDimension extends RollableDimension {
        public static final String TAG_NAME = "dimension";
        
        public static HideableDimension attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new HideableDimension(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" +TAG_NAME + "'");
        }
        
        @Override
        public HideableDimension clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }
        
        protected HideableDimension(SDLTag sdl) {
            super(sdl);
        }
        
        public HideableDimension(String metric) {
            this(Origin.empty(), metric);
        }
        
        public HideableDimension(Origin origin, String metric) {
            super(origin, metric);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("dimension");
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean failed = !super.tryValidate(logger);
            // A single value is allowed here, but more than one is an error. Every attribute draws
            // a warning at this level.
            if (getSdl().getName().equals("dimension") && getSdl().getValues().size() > 1) {
                failed = true;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("dimension")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    switch (attribute.getName()) {
                        default:
                            logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            // Every visibility-setting child is validated, not just the first. A second one only
            // draws a warning; it does not fail validation.
            boolean foundVisibilitySetting = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (VisibilitySetting.matchTagName(tag.getName())) {
                    // The child's check sits left of "||" so it still runs after an earlier
                    // failure. Swapping the operands would skip it, along with its messages, once
                    // failed is true.
                    failed = !VisibilitySetting.attach(tag).tryValidate(logger) || failed;
                    if (foundVisibilitySetting)
                        logger.warning(tag.getOrigin(), "Duplicate 'visibility-setting' tag");
                    else
                        foundVisibilitySetting = true;
                }
            }
            // Children named here are accepted quietly. Any other name draws a warning but never
            // fails validation.
            if (getSdl().getName().equals("dimension")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        case "date-rollup-period":
                        case "date-rollup-span":
                        case "label-format":
                        case "hide":
                        case "hide-for-variants":
                        case "show":
                        case "show-for-variants":
                            break;
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            return !failed;
        }
        
        /**
         * Only the first matching child is returned, and any later duplicates are ignored. Returns
         * null when there is none.
         */
        public VisibilitySetting getVisibilitySetting() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (VisibilitySetting.matchTagName(tag.getName()))
                    return VisibilitySetting.attach(tag);
            }
            return null;
        }
        
        
        public void setVisibilitySetting(VisibilitySetting val) {
            // the new tag takes the place of the first removed one, or goes last
            int i = getSdl().getChildren().size();
            if (i > 0) {
                // Scanning from the end means a removal never shifts the index of a child not yet
                // visited. For example, with children [a, V, b, V], j = 3 removes V and sets i =
                // 3. Then j = 1 removes V and sets i = 1. The new tag lands between a and b.
                for (int j = i - 1; j >= 0; --j) {
                    if (VisibilitySetting.matchTagName(getSdl().getChildren().get(j).getName())) {
                        getSdl().getChildren().remove(j);
                        i = j;
                    }
                }
            }
            // A null argument removes every visibility setting and adds nothing.
            if (val != null)
                getSdl().getChildren().add(i, val.getSdl());
        }
    }

    /**
     * A box value tag named "high" that holds at most one value, with no attributes or children
     * accepted without a warning.
     */
    public static class High extends BoxBaseValue {
        public static final String TAG_NAME = "high";
        
        public static High attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new High(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" +TAG_NAME + "'");
        }
        
        @Override
        public High clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }
        
        protected High(SDLTag sdl) {
            super(sdl);
        }
        
        public High(String val) {
            this(Origin.empty(), val);
        }
        
        public High(Origin origin, String val) {
            super(origin, val);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("high");
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean failed = !super.tryValidate(logger);
            if (getSdl().getName().equals("high") && getSdl().getValues().size() > 1) {
                failed = true;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("high")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    switch (attribute.getName()) {
                        default:
                            logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            if (getSdl().getName().equals("high")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            return !failed;
        }
        
    }

    /**
     * An HTML component. It holds exactly one string value with the HTML content and may hold a
     * size child.
     */
    public static class HtmlComponent extends ComponentWithLimitedClickActions {
        public static final String TAG_NAME = "html";
        
        public static HtmlComponent attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new HtmlComponent(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" +TAG_NAME + "'");
        }
        
        @Override
        public HtmlComponent clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }
        
        protected HtmlComponent(SDLTag sdl) {
            super(sdl);
        }
        
        /**
         * The content becomes the only value, so getHtmlContent and setHtmlContent have index 0 to
         * work on.
         */
        public HtmlComponent(ComponentPosition position, String htmlContent) {
            this(Origin.empty(), position, htmlContent);
        }
        
        public HtmlComponent(Origin origin, ComponentPosition position, String htmlContent) {
            super(origin, position);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("html");
            gen.addValue(SDLValue.of(htmlContent));
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean failed = !super.tryValidate(logger);
            // Only the first value's type is checked. A missing value is an error, and extra
            // values are reported separately below.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    failed = true;
                    // The message calls the value 'html-content' rather than using the tag's name.
                    logger.error(value.getOrigin(), "Invalid type for 'html-content' value, expected string but got " + value.getType());
                }
            } else {
                failed = true;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("html") && getSdl().getValues().size() > 1) {
                failed = true;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("html")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    switch (attribute.getName()) {
                        default:
                            logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            // Each size child is validated, and its failure fails this component. A repeated size
            // only draws a warning.
            boolean foundSize = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (Size.matchTagName(tag.getName())) {
                    // The call stays left of "||" so every size child is checked and logged even
                    // after an earlier failure.
                    failed = !Size.attach(tag).tryValidate(logger) || failed;
                    if (foundSize)
                        logger.warning(tag.getOrigin(), "Duplicate 'size' tag");
                    else
                        foundSize = true;
                }
            }
            // "size" is listed so it does not draw a second, unexpected-tag warning after the
            // check above.
            if (getSdl().getName().equals("html")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        case "position":
                        case "style":
                        case "hide":
                        case "hide-for-variants":
                        case "show":
                        case "show-for-variants":
                        case "click-actions":
                        case "size":
                            break;
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            return !failed;
        }
        
        /**
         * Reads value 0, so at least one value must exist, which tryValidate reports when it does
         * not. With a context, the string goes through context.apply together with the value's own
         * origin. With null, the raw string is returned.
         */
        public String getHtmlContent(ParameterContext context) {
            String result;
            if (context != null) {
                result = context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            } else {
                result = getSdl().getValues().get(0).getStringValue();
            }
            return result;
        }
        
        public String getHtmlContent() {
            return getHtmlContent(null);
        }
        
        /**
         * Replaces the first value in place, so the tag must already have one. This never adds a
         * value to an empty tag.
         */
        public void setHtmlContent(String val) {
            getSdl().getValues().set(0, SDLValue.of(val));
        }
        
        /**
         * Returns the first size child only, or null when there is none.
         */
        public Size getSize() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (Size.matchTagName(tag.getName()))
                    return Size.attach(tag);
            }
            return null;
        }
        
        
        public void setSize(Size val) {
            // the new tag takes the place of the first removed one, or goes last
            int i = getSdl().getChildren().size();
            if (i > 0) {
                // Same backward scan as setVisibilitySetting. After the loop, i is the index of
                // the earliest size removed, or the child count when none was found.
                for (int j = i - 1; j >= 0; --j) {
                    if (Size.matchTagName(getSdl().getChildren().get(j).getName())) {
                        getSdl().getChildren().remove(j);
                        i = j;
                    }
                }
            }
            // A null argument removes every size child and adds nothing.
            if (val != null)
                getSdl().getChildren().add(i, val.getSdl());
        }
    }

}
