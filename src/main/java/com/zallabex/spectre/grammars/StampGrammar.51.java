package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class StampGrammar {


    /**
     * Wrapper for a "start-value" tag. BaseValue handles the value, and this class adds an
     * optional "format" child and checks which other children are allowed.
     */
    public static class StartValue extends BaseValue {
        public static final String TAG_NAME = "start-value";

        public StartValue(String startValue) {
            this(Origin.empty(), startValue);
        }

        /**
         * The name is set after super so the tag is always "start-value", whatever the base
         * constructor leaves.
         */
        public StartValue(Origin origin, String startValue) {
             super(origin, startValue);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        /**
         * Rejects any tag whose name differs exactly, using a case-sensitive check. The error
         * carries the tag's own origin.
         */
        public static StartValue attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new StartValue(tag);
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public StartValue clone() {
            // Goes through attach so the copy passes the same name check.
            return StartValue.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // The child check is put before "&& valid" so it runs, and logs, even after an earlier
            // failure. Reversing the operands would short-circuit and hide later errors.
            valid = super.tryValidate(logger) && valid;

            // More than one value is an error. No value at all is not checked here.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            //issue warnings for duplicate optional children
            boolean seenFormat = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ValueFormat.matchTagName(tag.getName())) {
                    valid = ValueFormat.attach(tag).tryValidate(logger) && valid;
                    if (seenFormat) {
                        logger.warning(tag.getOrigin(), "Duplicate 'format' tag");
                    }
                    seenFormat = true;
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                // Listed names are accepted silently. Any other child name is only a warning and
                // never fails validation.
                for (SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if (tagName.equals("aux-measure")) {
                    } else if (tagName.equals("hide")) {
                    } else if (tagName.equals("hide-for-variants")) {
                    } else if (tagName.equals("show")) {
                    } else if (tagName.equals("show-for-variants")) {
                    } else if (tagName.equals("format")) {
                    } else if (tagName.equals("number-format")) {
                    } else {
                        logger.warning(tag.getOrigin(),
                                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        /**
         * Returns the first "format" child only, or null when there is none.
         */
        public ValueFormat getFormat() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ValueFormat.matchTagName(tag.getName())) {
                    return ValueFormat.attach(tag);
                }
            }
            return null;
        }

        /**
         * Replaces every "format" child with the given one, placed where the first old format was.
         * The scan runs backward so that removing entry i leaves the indices still to be visited
         * unchanged. For example, [a, format, b, format] removes 3 and then 1 and inserts at 1.
         * With no old format it is appended at the end. Passing null only removes.
         */
        public void setFormat(ValueFormat format) {
            int indexToReplace = getSdl().getChildren().size();
            if (indexToReplace > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    SDLTag it = getSdl().getChildren().get(i);
                    if (ValueFormat.matchTagName(it.getName())) {
                        getSdl().getChildren().remove(i);
                        indexToReplace = i;
                    }
                }
            }
            if (format != null) {
                getSdl().getChildren().add(indexToReplace, format.getSdl());
            }
        }

        protected StartValue(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Wrapper for a "style" tag: an optional css-class string value followed by "prop" children.
     */
    public static class Style extends TagBase {
        public static final String TAG_NAME = "style";

        public Style() {
            this(Origin.empty());
        }

        public Style(Origin origin) {
             super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static Style attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new Style(tag);
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public Style clone() {
            return Style.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            // The css-class value is optional, so having no values is not an error.
            if (getSdl().getValues().size() > 0) {
                SDLValue value0 = getSdl().getValues().get(0);
                if (value0.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value0.getOrigin(),
                            "Invalid type for 'css-class' value, expected string but got " + value0.getType());
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Unknown children only warn, but every "prop" child must validate for the style to be
            // valid.
            for (SDLTag tag : getSdl().getChildren()) {
                if (StyleProperty.matchTagName(tag.getName())) {
                    valid = StyleProperty.attach(tag).tryValidate(logger) && valid;
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if (tagName.equals(StyleProperty.TAG_NAME)) {
                    } else {
                        logger.warning(tag.getOrigin(),
                                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        /**
         * Returns null when the tag has no value. With a ParameterContext, the raw string is
         * passed through it along with that value's origin.
         */
        public String getCssClass(ParameterContext parameterContext) {
            if (getSdl().getValues().size() <= 0)
                return null;
            return parameterContext == null ? getSdl().getValues().get(0).getStringValue() : parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
        }

        public String getCssClass() {
            return getCssClass(null);
        }

        /**
         * Clears all values first so at most one remains. A null value leaves the tag with none,
         * and getCssClass then returns null.
         */
        public void setCssClass(String value) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            if (value != null)
                getSdl().getValues().add(SDLValue.of(value));
        }

        public List<StyleProperty> getProperties() {
            List<StyleProperty> list = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (StyleProperty.matchTagName(tag.getName())) {
                    list.add(StyleProperty.attach(tag));
                }
            }
            return list;
        }

        /**
         * Removes all "prop" children and inserts the list as one contiguous run at the position
         * of the first removed one, or at the end if there were none. For example, [prop, x, prop]
         * with two new properties becomes [new1, new2, x]. An empty list just removes them.
         */
        public void setProperties(List<StyleProperty> list) {
            int indexToReplace = getSdl().getChildren().size();
            if (indexToReplace > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    SDLTag it = getSdl().getChildren().get(i);
                    if (StyleProperty.matchTagName(it.getName())) {
                        getSdl().getChildren().remove(i);
                        indexToReplace = i;
                    }
                }
            }
            for (StyleProperty it : list) {
                // The post-increment keeps the given list order.
                getSdl().getChildren().add(indexToReplace++, it.getSdl());
            }
        }

        /**
         * index counts only "prop" children, not all children. An index that is too large or
         * negative throws SpectreInternalError, and the list is left unchanged.
         */
        public void propertiesRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag tag = getSdl().getChildren().get(i);
                if (StyleProperty.matchTagName(tag.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same indexing as propertiesRemove. Replaces the child in place, so its position among
         * the other children is kept.
         */
        public void propertiesSet(int index, StyleProperty value) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag tag = getSdl().getChildren().get(i);
                if (StyleProperty.matchTagName(tag.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Inserts so that the new property becomes the index-th "prop" child. Only "prop" children
         * are counted, so other children keep their relative places. With index equal to the
         * number of properties, it goes right after the last one. For example, with children [a,
         * prop, prop, b] and index 2, it lands at position 3, between the second prop and b. With
         * no properties at all, it is appended at the end. Any index above the count, or below
         * zero, throws, because index then never reaches 0.
         */
        public void propertiesInsert(int index, StyleProperty value) {
            // Starts at size - 1 so that with no "prop" children the final add puts the value at
            // the end of the list.
            int insertionPoint = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag tag = getSdl().getChildren().get(i);
                if (StyleProperty.matchTagName(tag.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    insertionPoint = i;
                    index--;
                }
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(insertionPoint + 1, value.getSdl());
        }

        /**
         * Adds the value right after the last existing "prop" child, not at the end of the list,
         * so non-prop children that follow stay after the properties. For example, [prop, x]
         * becomes [prop, new, x]. With no properties it is appended at the end.
         */
        public void propertiesAppend(StyleProperty value) {
            int insertionPoint = getSdl().getChildren().size() - 1;
            // Scans from the end, so the first match found is the last property.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int invertedIndex = getSdl().getChildren().size() - 1 - i;
                SDLTag tag = getSdl().getChildren().get(invertedIndex);
                if (StyleProperty.matchTagName(tag.getName())) {
                    insertionPoint = invertedIndex;
                    break;
                }
            }
            getSdl().getChildren().add(insertionPoint + 1, value.getSdl());
        }

        public void propertiesAppend(String stylePropertyKey, String stylePropertyValue) {
            propertiesAppend(new StyleProperty(stylePropertyKey, stylePropertyValue));
        }


        protected Style(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Wrapper for a "prop" tag, which must carry exactly two string values: the property key, then
     * the property value.
     */
    public static class StyleProperty extends TagBase {
        public static final String TAG_NAME = "prop";

        public StyleProperty(String stylePropertyKey, String stylePropertyValue) {
            this(Origin.empty(), stylePropertyKey, stylePropertyValue);
        }

        public StyleProperty(Origin origin, String stylePropertyKey, String stylePropertyValue) {
             super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // Key first, then value. The getters read positions 0 and 1.
            gen.addValue(SDLValue.of(stylePropertyKey));
            gen.addValue(SDLValue.of(stylePropertyValue));
        }

        public static StyleProperty attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new StyleProperty(tag);
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public StyleProperty clone() {
            return StyleProperty.attach(new SDLTag(getSdl()));
        }

        /**
         * Exact, case-sensitive comparison with "prop".
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            // Each of the two positions reports its own "Not enough values" error, so a "prop"
            // with no values logs it twice.
            if (getSdl().getValues().size() > 0) {
                SDLValue value0 = getSdl().getValues().get(0);
                if (value0.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value0.getOrigin(),
                            "Invalid type for 'style-property-key' value, expected string but got " + value0.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getValues().size() > 1) {
                SDLValue value1 = getSdl().getValues().get(1);
                if (value1.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value1.getOrigin(),
                            "Invalid type for 'style-property-value' value, expected string but got " + value1.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // More than two values is an error, and any attribute or child is only a warning.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 2) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(),
                            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        /**
         * Assumes value 0 exists, which tryValidate requires. Without it, get(0) throws instead of
         * returning null.
         */
        public String getStylePropertyKey(ParameterContext parameterContext) {
            return parameterContext == null ? getSdl().getValues().get(0).getStringValue() : parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
        }

        public String getStylePropertyKey() {
            return getStylePropertyKey(null);
        }

        /**
         * List.set requires index 0 to exist already. It replaces the value and never adds one.
         */
        public void setStylePropertyKey(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        public String getStylePropertyValue(ParameterContext parameterContext) {
            return parameterContext == null ? getSdl().getValues().get(1).getStringValue() : parameterContext.apply(getSdl().getValues().get(1).getOrigin(), getSdl().getValues().get(1).getStringValue());
        }

        public String getStylePropertyValue() {
            return getStylePropertyValue(null);
        }

        /**
         * Needs both values present. A "prop" with only a key throws here.
         */
        public void setStylePropertyValue(String value) {
            getSdl().getValues().set(1, SDLValue.of(value));
        }


        protected StyleProperty(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Wrapper for a "subchart-type" tag holding exactly one string value and no children.
     */
    public static class SubchartType extends TagBase {
        public static final String TAG_NAME = "subchart-type";

        public SubchartType(String subchartType) {
            this(Origin.empty(), subchartType);
        }

        public SubchartType(Origin origin, String subchartType) {
             super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(subchartType));
        }

        public static SubchartType attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new SubchartType(tag);
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public SubchartType clone() {
            return SubchartType.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            if (getSdl().getValues().size() > 0) {
                SDLValue value0 = getSdl().getValues().get(0);
                if (value0.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value0.getOrigin(),
                            "Invalid type for 'subchart-type' value, expected string but got " + value0.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // Exactly one value is required: none and more than one are both errors.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(),
                            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        /**
         * Assumes the single value exists, which tryValidate requires.
         */
        public String getSubchartType(ParameterContext parameterContext) {
            return parameterContext == null ? getSdl().getValues().get(0).getStringValue() : parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
        }

        public String getSubchartType() {
            return getSubchartType(null);
        }

        public void setSubchartType(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }


        protected SubchartType(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Wrapper for a "subtitle" tag: one string text value plus optional color and font children.
     */
    public static class Subtitle extends TagBase {
        public static final String TAG_NAME = "subtitle";

        public Subtitle(String subtitleText) {
            this(Origin.empty(), subtitleText);
        }

        public Subtitle(Origin origin, String subtitleText) {
             super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(subtitleText));
        }

        public static Subtitle attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new Subtitle(tag);
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public Subtitle clone() {
            return Subtitle.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            if (getSdl().getValues().size() > 0) {
                SDLValue value0 = getSdl().getValues().get(0);
                if (value0.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value0.getOrigin(),
                            "Invalid type for 'subtitle-text' value, expected string but got " + value0.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            //issue warnings for duplicate optional children
            boolean seenPlainColor = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (PlainColor.matchTagName(tag.getName())) {
                    valid = PlainColor.attach(tag).tryValidate(logger) && valid;
                    if (seenPlainColor) {
                        logger.warning(tag.getOrigin(), "Duplicate 'color' tag");
                    }
                    seenPlainColor = true;
                }
            }

            //issue warnings for duplicate optional children
            boolean seenFont = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (Font.matchTagName(tag.getName())) {
                    valid = Font.attach(tag).tryValidate(logger) && valid;
                    if (seenFont) {
                        logger.warning(tag.getOrigin(), "Duplicate 'font' tag");
                    }
                    seenFont = true;
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if (tagName.equals("color")) {
                    } else if (tagName.equals("bullet-bar-color")) {
                    } else if (tagName.equals("font")) {
                    } else if (tagName.equals("scale-font")) {
                    } else {
                        logger.warning(tag.getOrigin(),
                                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        public String getSubtitleText(ParameterContext parameterContext) {
            return parameterContext == null ? getSdl().getValues().get(0).getStringValue() : parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
        }

        public String getSubtitleText() {
            return getSubtitleText(null);
        }

        /**
         * Replaces value 0, which must already exist.
         */
        public void setSubtitleText(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        /**
         * Returns the first "color" child only, or null if there is none.
         */
        public PlainColor getPlainColor() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (PlainColor.matchTagName(tag.getName())) {
                    return PlainColor.attach(tag);
                }
            }
            return null;
        }

        /**
         * Works like setFont: all "color" children are replaced by one at the first old position,
         * null clears them, and with no old one the value is appended at the end.
         */
        public void setPlainColor(PlainColor value) {
            int indexToReplace = getSdl().getChildren().size();
            if (indexToReplace > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    SDLTag it = getSdl().getChildren().get(i);
                    if (PlainColor.matchTagName(it.getName())) {
                        getSdl().getChildren().remove(i);
                        indexToReplace = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(indexToReplace, value.getSdl());
            }
        }

        public Font getFont() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (Font.matchTagName(tag.getName())) {
                    return Font.attach(tag);
                }
            }
            return null;
        }

        /**
         * Same replace-at-first-position rule as setPlainColor.
         */
        public void setFont(Font value) {
            int indexToReplace = getSdl().getChildren().size();
            if (indexToReplace > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    SDLTag it = getSdl().getChildren().get(i);
                    if (Font.matchTagName(it.getName())) {
                        getSdl().getChildren().remove(i);
                        indexToReplace = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(indexToReplace, value.getSdl());
            }
        }


        protected Subtitle(SDLTag sdl) {
            super(sdl);
        }
    }

}
