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
    public static class ValueNameFont extends TagBase {

        public static final String TAG_NAME = "value-name-font";

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        public static ValueNameFont attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new ValueNameFont(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        public ValueNameFont() {
            this(Origin.empty());
        }

        public ValueNameFont(Origin origin) {
            super(origin);
            new SDLGen(getSdl())
                  .setName(TAG_NAME);
        }

        @Override
        public ValueNameFont clone() {
            return ValueNameFont.attach(new SDLTag(getSdl()));
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            // This tag takes no values, so even one value is an error, while attributes only give
            // warnings.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            {
                // Every font child is validated, duplicates included, and a later copy only adds a
                // warning. getFont reads the first match, so later copies have no effect on what
                // is returned.
                boolean present = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (Font.matchTagName(tag.getName())) {
                        result = Font.attach(tag).tryValidate(logger) && result;
                        if (present) {
                            logger.warning(tag.getOrigin(), "Duplicate 'font' tag");
                            continue;
                        }
                        present = true;
                    }
                }
            }
            {
                boolean present = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (PlainColor.matchTagName(tag.getName())) {
                        result = PlainColor.attach(tag).tryValidate(logger) && result;
                        if (present) {
                            logger.warning(tag.getOrigin(), "Duplicate 'color' tag");
                            continue;
                        }
                        present = true;
                    }
                }
            }
            // scale-font and bullet-bar-color are accepted here without a warning, but this class
            // neither validates nor reads them.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (!name.equals("font") &&
                        !name.equals("scale-font") &&
                        !name.equals("color") &&
                        !name.equals("bullet-bar-color")) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }

        /**
         * Returns the first font child, or null if there is none.
         */
        @SuppressWarnings("UnnecessaryLocalVariable")
        public Font getFont() {
            {
                Font result = null;
                find_tag: for (SDLTag tag : getSdl().getChildren()) {
                    if (Font.matchTagName(tag.getName())) {
                        result = Font.attach(tag);
                        break find_tag;
                    }
                }
                return result;
            }
        }

        public void setFont(Font font) {
            {
                // Removes every font child, walking backwards so that each removal leaves the
                // indices still to be visited unchanged. tagsEndPosition ends at the index of the
                // first font removed, so the new font takes that slot. For example, children [a,
                // font, b, font] become [a, b] and then [a, font, b]. With no font present, the
                // new one is appended. A null font only clears them.
                int tagsEndPosition = getSdl().getChildren().size();
                if (tagsEndPosition > 0) {  /* Remove all tags with this name */
                    for (int i = tagsEndPosition - 1; i >= 0; --i) {
                        if (Font.matchTagName(getSdl().getChildren().get(i).getName())) {
                            getSdl().getChildren().remove(i);
                            tagsEndPosition = i;
                        }
                    }
                }
                if (font != null) {
                    getSdl().getChildren().add(tagsEndPosition, font.getSdl());
                }
            }
        }

        @SuppressWarnings("UnnecessaryLocalVariable")
        public PlainColor getColor() {
            {
                PlainColor result = null;
                find_tag: for (SDLTag tag : getSdl().getChildren()) {
                    if (PlainColor.matchTagName(tag.getName())) {
                        result = PlainColor.attach(tag);
                        break find_tag;
                    }
                }
                return result;
            }
        }

        public void setColor(PlainColor color) {
            {
                // Same rule as setFont: all color children are removed, and the new one goes where
                // the first of them stood, or at the end if none existed. Null only clears them.
                int tagsEndPosition = getSdl().getChildren().size();
                if (tagsEndPosition > 0) {  /* Remove all tags with this name */
                    for (int i = tagsEndPosition - 1; i >= 0; --i) {
                        if (PlainColor.matchTagName(getSdl().getChildren().get(i).getName())) {
                            getSdl().getChildren().remove(i);
                            tagsEndPosition = i;
                        }
                    }
                }
                if (color != null) {
                    getSdl().getChildren().add(tagsEndPosition, color.getSdl());
                }
            }
        }

        protected ValueNameFont(SDLTag sdl) {
            super(sdl);
        }

    }

    public abstract static class ValueOptionsFlag extends Flag {


        public static boolean matchTagName(String tagName) {
            if (tagName.equals("multivalue")) {
                return true;
            }
            if (tagName.equals("no-value")) {
                return true;
            }
            return false;
        }

        /**
         * Dispatches on the tag name to the concrete subclass. The names here must match
         * matchTagName, or a tag accepted there would throw here.
         */
        public static ValueOptionsFlag attach(SDLTag sdl) {
            if (MultivalFlag.matchTagName(sdl.getName())) {
                return MultivalFlag.attach(sdl);
            }
            if (NovalueFlag.matchTagName(sdl.getName())) {
                return NovalueFlag.attach(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'multivalue', 'no-value'");
        }


        @Override
        public ValueOptionsFlag clone() {
            return ValueOptionsFlag.attach(new SDLTag(getSdl()));
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);


            return result;
        }

        protected ValueOptionsFlag(Origin origin) {
            super(origin);
        }

        protected ValueOptionsFlag(SDLTag sdl) {
            super(sdl);
        }

    }

    public abstract static class VariableBasedVisibilitySetting extends VisibilitySetting {


        public static boolean matchTagName(String tagName) {
            if (tagName.equals("hide")) {
                return true;
            }
            if (tagName.equals("show")) {
                return true;
            }
            return false;
        }

        /**
         * 'hide' and 'show' map to the two subclasses. Any other name throws an SDLError with the
         * tag's origin.
         */
        public static VariableBasedVisibilitySetting attach(SDLTag sdl) {
            if (HideBasedOnVariable.matchTagName(sdl.getName())) {
                return HideBasedOnVariable.attach(sdl);
            }
            if (ShowBasedOnVariable.matchTagName(sdl.getName())) {
                return ShowBasedOnVariable.attach(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'hide', 'show'");
        }


        @Override
        public VariableBasedVisibilitySetting clone() {
            // The concrete subclass of the copy is chosen again from the tag name.
            return VariableBasedVisibilitySetting.attach(new SDLTag(getSdl()));
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);
            {
                SDLValue valueReference = getSdl().getAttributeValue("if");
                if (valueReference != null) {
                    if (valueReference.getType() != SDLValueType.SDL_STRING) {
                        result = false;
                        logger.error(valueReference.getOrigin(), "Invalid type for 'if' attribute, expected string but got " + valueReference.getType());
                    }
                } else {
                    result = false;
                    logger.error(getOrigin(), "Missing 'if' attribute for '" + getSdl().getName() + "'");
                }
            }

            return result;
        }

        @SuppressWarnings("UnnecessaryLocalVariable")
        public String getExpressionToEvaluate(ParameterContext parameters) {
            {
                // Expects the 'if' attribute to exist, as the constructor and a passing
                // tryValidate ensure; without it this dereferences null. A null parameters returns
                // the raw string without substitution.
                SDLValue valueReference = getSdl().getAttributeValue("if");
                String result = parameters != null ?
                                      parameters.apply(valueReference.getOrigin(), valueReference.getStringValue()) :
                                      valueReference.getStringValue();
                return result;
            }
        }

        public String getExpressionToEvaluate() {
            return getExpressionToEvaluate(null);
        }

        public void setExpressionToEvaluate(String expressionToEvaluate) {
            getSdl().setAttribute(new SDLAttribute("if", SDLValue.of(expressionToEvaluate)));
        }

        /**
         * The expression is stored as the 'if' attribute, the one tryValidate requires to be a
         * string.
         */
        protected VariableBasedVisibilitySetting(Origin origin, String expressionToEvaluate) {
            super(origin);
            new SDLGen(getSdl())
                  .addAttribute("if", SDLValue.of(expressionToEvaluate));
        }

        protected VariableBasedVisibilitySetting(SDLTag sdl) {
            super(sdl);
        }

    }

    public static class Variant extends TagBase {

        public static final String TAG_NAME = "variant";

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        public static Variant attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new Variant(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        public Variant(String variantName) {
            this(Origin.empty(), variantName);
        }

        /**
         * The name is always added as the first value, which getVariantName and setVariantName
         * rely on.
         */
        public Variant(Origin origin, String variantName) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(variantName));
        }

        @Override
        public Variant clone() {
            return Variant.attach(new SDLTag(getSdl()));
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            // Only the first value is type-checked; any further value is reported separately as
            // too many.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    logger.error(value.getOrigin(), "Invalid type for 'variant-name' value, expected string but got " + value.getType());
                }
            } else {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            {
                SDLValue value = getSdl().getAttributeValue("label");
                if (value != null) {
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        result = false;
                        logger.error(value.getOrigin(), "Invalid type for 'label' attribute, expected string but got " + value.getType());
                    }
                }
            }
            // 'label' is the only attribute accepted without a warning.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("label"))
                        continue;
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (SetVariable.matchTagName(tag.getName())) {
                        result = SetVariable.attach(tag).tryValidate(logger) && result;
                    }
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (!tag.getName().equals("set")) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }

        @SuppressWarnings("UnnecessaryLocalVariable")
        public String getVariantName(ParameterContext parameters) {
            // Reads value 0 without checking it exists; a Variant with no values throws here.
            String result = parameters != null ?
                                  parameters.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) :
                                  getSdl().getValues().get(0).getStringValue();
            return result;
        }

        public String getVariantName() {
            return getVariantName(null);
        }

        public void setVariantName(String variantName) {
            // List.set needs value 0 to exist already; it replaces the name and never adds one.
            getSdl().getValues().set(0, SDLValue.of(variantName));
        }

        @SuppressWarnings("UnnecessaryLocalVariable")
        public String getVariantLabel(ParameterContext parameters) {
            {
                SDLValue valueReference = getSdl().getAttributeValue("label");
                // An absent label yields null rather than an empty string.
                if (valueReference == null) {
                    return null;
                }
                String result = parameters != null ?
                                      parameters.apply(valueReference.getOrigin(), valueReference.getStringValue()) :
                                      valueReference.getStringValue();
                return result;
            }
        }

        public String getVariantLabel() {
            return getVariantLabel(null);
        }

        public void setVariantLabel(String variantLabel) {
            // Null removes the label attribute, so getVariantLabel returns null again afterwards.
            if (variantLabel == null) {
                getSdl().removeAttribute("label");
                return;
            }
            getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(variantLabel)));
        }

        @SuppressWarnings("UnnecessaryLocalVariable")
        public List<SetVariable> getVariables() {
            {
                List<SetVariable> result = new ArrayList<>();
                for (SDLTag tag : getSdl().getChildren()) {
                    if (SetVariable.matchTagName(tag.getName())) {
                        result.add(SetVariable.attach(tag));
                    }
                }
                return result;
            }
        }

        public void setVariables(List<SetVariable> variables) {
            {
                // Removes all matching children, then inserts the new ones as one block where the
                // first old one stood. The post-increment keeps them in list order. For example,
                // [a, set1, b, set2] with two new variables gives [a, x, y, b]. variables must be
                // non-null; an empty list just removes every matching child.
                int tagsEndPosition = getSdl().getChildren().size();
                if (tagsEndPosition > 0) {  /* Remove all tags with this name */
                    for (int i = tagsEndPosition - 1; i >= 0; --i) {
                        if (SetVariable.matchTagName(getSdl().getChildren().get(i).getName())) {
                            getSdl().getChildren().remove(i);
                            tagsEndPosition = i;
                        }
                    }
                }
                for (SetVariable variable : variables) {
                    getSdl().getChildren().add(tagsEndPosition++, variable.getSdl());
                }
            }
        }

        /**
         * index is the position among matching children only, so other children in between do not
         * shift it. A negative index never reaches 0 and ends in the exception, as does one past
         * the last match.
         */
        public void variablesRemove(int index) {
            {
                /* Find index+1-th tag with this name and remove it */
                int i = 0;
                find_tag: for (i = 0; i < getSdl().getChildren().size(); ++i) {
                    if (SetVariable.matchTagName(getSdl().getChildren().get(i).getName())) {
                        if (index == 0) {
                            getSdl().getChildren().remove(i);
                            return;
                        }
                        index -= 1;
                    }
                }
                throw new SpectreInternalError("index out of bounds");
            }
        }

        /**
         * Uses the same index rule as variablesRemove. The child at that position is replaced in
         * place, so its position among the other children does not change.
         */
        public void variablesSet(int index, SetVariable variable) {
            {
                /* Find index+1-th tag with this name and replace it */
                int i = 0;
                find_tag: for (i = 0; i < getSdl().getChildren().size(); ++i) {
                    if (SetVariable.matchTagName(getSdl().getChildren().get(i).getName())) {
                        if (index == 0) {
                            getSdl().getChildren().set(i, variable.getSdl());
                            return;
                        }
                        index -= 1;
                    }
                }
                throw new SpectreInternalError("index out of bounds");
            }
        }

        public void variablesInsert(int index, SetVariable variable) {
            {
                // index counts only matching children, not all children. An index equal to the
                // number of matching children inserts right after the last one. For example,
                // children [a, set, b] with index 1 insert at position 2, giving [a, set, new, b].
                // With no matching child, lastTagPosition stays size - 1 and index 0 appends at
                // the end. Any larger or negative index throws.
                int lastTagPosition = getSdl().getChildren().size() - 1;
                /* Find index+1-th tag with this name and insert new one before it */
                {
                    int i = 0;
                    find_tag: for (i = 0; i < getSdl().getChildren().size(); ++i) {
                        if (SetVariable.matchTagName(getSdl().getChildren().get(i).getName())) {
                            if (index == 0) {
                                getSdl().getChildren().add(i, variable.getSdl());
                                return;
                            }
                            lastTagPosition = i;
                            index -= 1;
                        }
                    }
                }
                if (index == 0) {
                    getSdl().getChildren().add(lastTagPosition + 1, variable.getSdl());
                    return;
                }
                throw new SpectreInternalError("index out of bounds");
            }
        }

        public void variablesAppend(SetVariable variable) {
            {
                // Scans from the end for the last matching child and inserts just after it,
                // keeping the variables together. If none matches, lastTagPosition stays size - 1,
                // so the tag is appended after all children. For example, in [set, a], the new tag
                // goes to index 1, giving [set, new, a].
                int lastTagPosition = getSdl().getChildren().size() - 1;
                find_tag: for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                    int j = getSdl().getChildren().size() - 1 - i;
                    if (SetVariable.matchTagName(getSdl().getChildren().get(j).getName())) {
                        lastTagPosition = j;
                        break find_tag;
                    }
                }
                getSdl().getChildren().add(lastTagPosition + 1, variable.getSdl());
            }
        }

        public void variablesAppend(String name, SDLValue value) {
            {
                SetVariable tagObject = new SetVariable(name, value);
                variablesAppend(tagObject);
            }
        }

        protected Variant(SDLTag sdl) {
            super(sdl);
        }

    }

    public abstract static class VariantBasedVisibilitySetting extends VisibilitySetting {


        public static boolean matchTagName(String tagName) {
            if (tagName.equals("hide-for-variants")) {
                return true;
            }
            if (tagName.equals("show-for-variants")) {
                return true;
            }
            return false;
        }

        /**
         * Picks the subclass from the tag name; the list-based variants are built only for these
         * two names.
         */
        public static VariantBasedVisibilitySetting attach(SDLTag sdl) {
            if (HideForVariantsValueList.matchTagName(sdl.getName())) {
                return HideForVariantsValueList.attach(sdl);
            }
            if (ShowForVariantsValueList.matchTagName(sdl.getName())) {
                return ShowForVariantsValueList.attach(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'hide-for-variants', 'show-for-variants'");
        }


        @Override
        public VariantBasedVisibilitySetting clone() {
            return VariantBasedVisibilitySetting.attach(new SDLTag(getSdl()));
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);
            {
                // Every value must be a string naming a variant. All values are checked, so each
                // bad one gets its own error.
                if (getSdl().getValues().size() > 0) {
                    int i;
                    for (i = 0; getSdl().getValues().size() > i; ++i) {
                        SDLValue valueReference = getSdl().getValues().get(i);
                        if (valueReference.getType() != SDLValueType.SDL_STRING) {
                            result = false;
                            logger.error(valueReference.getOrigin(), "Invalid type for 'name-of-variant' value, expected string but got " + valueReference.getType());
                        }
                    }
                    if (i == 0) {
                        result = false;
                        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                    }
                }
            }

            return result;
        }

        @SuppressWarnings("UnnecessaryLocalVariable")
        public List<String> getNameOfVariant(ParameterContext parameters) {
            List<String> result = new ArrayList<>();
            for (int i = 0; i < getSdl().getValues().size(); ++i) {
                result.add(parameters != null ?
                                 parameters.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) :
                                 getSdl().getValues().get(i).getStringValue());
            }
            // An empty value list is treated as an invalid tag state and throws, rather than
            // returning an empty list.
            if (result.size() == 0) {
                throw new SpectreInternalError("Invalid tag state");
            }
            return result;
        }

        public List<String> getNameOfVariant() {
            return getNameOfVariant(null);
        }

        public void setNameOfVariant(List<String> nameOfVariant) {
            // Clears all values before adding the new ones. An empty list therefore leaves no
            // values, which getNameOfVariant then rejects.
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            for (String value : nameOfVariant) {
                getSdl().getValues().add(SDLValue.of(value));
            }
        }

        public void nameOfVariantRemove(int index) {
            // Variant names start at value 0, so index maps directly to the value list. An
            // out-of-range index throws IndexOutOfBoundsException from the list.
            getSdl().getValues().remove(0 + index);
        }

        public void nameOfVariantSet(int index, String value) {
            getSdl().getValues().set(0 + index, SDLValue.of(value));
        }

        public void nameOfVariantInsert(int index, String value) {
            getSdl().getValues().add(0 + index, SDLValue.of(value));
        }

        public void nameOfVariantAppend(String value) {
            getSdl().getValues().add(SDLValue.of(value));
        }

        /**
         * The constructor stores one string value per variant name, in the given order.
         */
        protected VariantBasedVisibilitySetting(Origin origin, List<String> nameOfVariant) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            for (String value : nameOfVariant) {
                gen.addValue(SDLValue.of(value));
            }
        }

        protected VariantBasedVisibilitySetting(SDLTag sdl) {
            super(sdl);
        }

    }

}
