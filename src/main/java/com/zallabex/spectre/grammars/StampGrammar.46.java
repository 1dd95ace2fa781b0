package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;
import java.util.List;

/**
 * Typed wrappers over SDL tags. Each class checks the tag name on attach and reports problems
 * through a TagLogger during tryValidate. Errors make the result false; warnings do not.
 */
public class StampGrammar {

    public static class SetVariable extends TagBase {
        public static final String TAG_NAME = "set";

        public SetVariable(String variableName, SDLValue value) {
            // Convenience form with an empty origin, for tags built in code rather than parsed.
            this(Origin.empty(), variableName, value);
        }

        public SetVariable(Origin origin, String variableName, SDLValue value) {
            super(origin);
            // Name, then variable name, then value. The getters and setters below rely on this
            // order: index 0 is the name and index 1 is the value.
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(variableName));
            gen.addValue(value);
        }

        /**
         * Wraps an existing tag without building a new one. Any name other than 'set' throws
         * SDLError carrying the tag's origin.
         */
        public static SetVariable attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new SetVariable(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public SetVariable clone() {
            // Goes back through attach, so a clone whose name no longer matches throws just as
            // attach would.
            return SetVariable.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            // Exact, case-sensitive comparison. A null tagName throws NullPointerException.
            return tagName.equals(TAG_NAME);
        }

        /**
         * Used only after the name has been checked, through attach and clone.
         */
        protected SetVariable(SDLTag sdl) {
            super(sdl);
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            var valid = true;
            if (getSdl().getValues().size() > 0) {
                var value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'variable-name' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // A name alone is not enough. Only exactly two values, the name and then the value,
            // pass both this check and the one below.
            if (getSdl().getValues().size() <= 1) {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // The count, attribute and unexpected-child checks only apply when the tag is actually
            // named 'set'. A tag wrapped under another name is held only to the value and
            // child-flag rules.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 2) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                // 'set' accepts no attributes at all. Each one is a warning and leaves the result
                // valid.
                for (var attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            var childTagFound = false;
            for (var tag : getSdl().getChildren()) {
                if (EditableInDiveportFlag.matchTagName(tag.getName())) {
                    // The child's tryValidate is called before "&& valid" so it always runs and
                    // logs its errors. Written the other way round, Java would skip it once an
                    // earlier check had failed.
                    valid = EditableInDiveportFlag.attach(tag).tryValidate(logger) && valid;
                    // A repeated flag only warns, after its own validation has run. Every copy
                    // after the first is reported.
                    if (childTagFound) {
                        logger.warning(tag.getOrigin(), "Duplicate 'editable-in-diveport' tag");
                    }
                    childTagFound = true;
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (var tag : getSdl().getChildren()) {
                    // This literal must accept the same name as
                    // EditableInDiveportFlag.matchTagName, or a valid flag child would also draw
                    // an "Unexpected tag" warning.
                    if (!tag.getName().equals("editable-in-diveport")) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }


            return valid;

        }


        /**
         * Index 0 must exist, or List.get throws, so validate first. With a null context the raw
         * string is returned. Otherwise the context transforms it, using the value's origin.
         */
        public String getVariableName(ParameterContext context) {
            return context != null ?
                    context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) :
                    getSdl().getValues().get(0).getStringValue();
        }

        public String getVariableName() {
            return getVariableName(null);
        }

        /**
         * List.set replaces an existing slot, so the tag must already hold a name value. It throws
         * on an empty value list.
         */
        public void setVariableName(String variableName) {
            getSdl().getValues().set(0, SDLValue.of(variableName));
        }

        /**
         * Index 1 must exist. A tag holding only a name throws here rather than returning null.
         */
        public SDLValue getVariableValue(ParameterContext context) {
            return context != null ?
                    context.apply(getSdl().getValues().get(1)) :
                    getSdl().getValues().get(1);
        }

        public SDLValue getVariableValue() {
            return getVariableValue(null);
        }

        /**
         * As with the name, slot 1 must already exist, since set never grows the list.
         */
        public void setVariableValue(SDLValue value) {
            getSdl().getValues().set(1, value);
        }


        /**
         * Only the first matching child is returned; later duplicates are ignored. Null means
         * there is no flag.
         */
        public EditableInDiveportFlag getEditableInDiveport() {
            for (var tag : getSdl().getChildren()) {
                if (EditableInDiveportFlag.matchTagName(tag.getName())) {
                    return EditableInDiveportFlag.attach(tag);
                }
            }
            return null;
        }

        public void setEditableInDiveport(EditableInDiveportFlag tag) {
            // Drop existing flags; the new one goes where the first of them was, or at the end
            var position = getSdl().getChildren().size();
            if (position > 0) {
                // Walk backwards so each removal only shifts entries already visited. Position
                // ends at the lowest matching index. For example, [a, flag, b, flag] loses index 3
                // and then 1, and the new flag goes in at 1, giving [a, new, b].
                for (int i = position - 1; i >= 0; i--) {
                    if (EditableInDiveportFlag.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            // A null argument just removes every existing flag and adds nothing.
            if (tag != null) {
                getSdl().getChildren().add(position, tag.getSdl());
            }
        }

    }

    public static class ShowBasedOnVariable extends VariableBasedVisibilitySetting {
        public static final String TAG_NAME = "show";

        public ShowBasedOnVariable(String variableName) {
            this(Origin.empty(), variableName);
        }

        public ShowBasedOnVariable(Origin origin, String variableName) {
            // The parent constructor runs with the variable name before the tag is renamed to
            // 'show'.
            super(origin, variableName);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static ShowBasedOnVariable attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ShowBasedOnVariable(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public ShowBasedOnVariable clone() {
            return ShowBasedOnVariable.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            return tagName.equals(TAG_NAME);
        }

        protected ShowBasedOnVariable(SDLTag sdl) {
            super(sdl);
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // The parent's checks run first, so their messages come before these and their result
            // is kept.
            var valid = super.tryValidate(logger);

            // 'show' takes no values of its own; any value is an error.
            if ((getSdl().getName().equals(TAG_NAME)) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (var attribute : getSdl().getAttributes()) {
                    // 'if' is the only attribute that passes without a warning.
                    if (!attribute.getName().equals("if")) {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                // 'show' takes no children; each one is a warning, not an error.
                for (var tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }


            return valid;

        }
    }

    public static class ShowCellValues extends Flag {
        public static final String TAG_NAME = "show-cell-values";

        public ShowCellValues() {
            this(Origin.empty());
        }

        public ShowCellValues(Origin origin) {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static ShowCellValues attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ShowCellValues(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public ShowCellValues clone() {
            return ShowCellValues.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            return tagName.equals(TAG_NAME);
        }

        protected ShowCellValues(SDLTag sdl) {
            super(sdl);
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            var valid = super.tryValidate(logger);

            // A flag tag carries no values, so even one value is an error.
            if ((getSdl().getName().equals(TAG_NAME)) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (var attribute : getSdl().getAttributes()) {
                    // Only 'if' is accepted; other attributes warn but keep the result valid.
                    if (!attribute.getName().equals("if")) {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (var tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }


            return valid;

        }
    }


    public static class ShowDataLabels extends Flag {
        public static final String TAG_NAME = "show-data-labels";


        public ShowDataLabels() {
            this(Origin.empty());
        }

        public ShowDataLabels(Origin origin) {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static ShowDataLabels attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ShowDataLabels(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public ShowDataLabels clone() {
            return ShowDataLabels.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            return tagName.equals(TAG_NAME);
        }

        protected ShowDataLabels(SDLTag sdl) {
            super(sdl);
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            var valid = super.tryValidate(logger);

            if ((getSdl().getName().equals(TAG_NAME)) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (var attribute : getSdl().getAttributes()) {
                    if (!attribute.getName().equals("if")) {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (var tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }


            return valid;

        }
    }


    public static class ShowForVariantsValueList extends VariantBasedVisibilitySetting {
        public static final String TAG_NAME = "show-for-variants";


        public ShowForVariantsValueList(List<String> values) {
            this(Origin.empty(), values);
        }

        public ShowForVariantsValueList(Origin origin, List<String> values) {
            super(origin, values);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static ShowForVariantsValueList attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ShowForVariantsValueList(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public ShowForVariantsValueList clone() {
            return ShowForVariantsValueList.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            return tagName.equals(TAG_NAME);
        }

        protected ShowForVariantsValueList(SDLTag sdl) {
            super(sdl);
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // No value-count check is made here, so whatever the parent accepts stands.
            var valid = super.tryValidate(logger);


            if (getSdl().getName().equals(TAG_NAME)) {
                // Every attribute draws a warning, 'if' included, unlike the flag tags in this
                // file.
                for (var attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (var tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

    }

    public static class ShowLabel extends Flag {
        public static final String TAG_NAME = "show-label";


        public ShowLabel() {
            this(Origin.empty());
        }

        public ShowLabel(Origin origin) {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static ShowLabel attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ShowLabel(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public ShowLabel clone() {
            return ShowLabel.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            return tagName.equals(TAG_NAME);
        }

        protected ShowLabel(SDLTag sdl) {
            super(sdl);
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            var valid = super.tryValidate(logger);

            if ((getSdl().getName().equals(TAG_NAME)) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (var attribute : getSdl().getAttributes()) {
                    if (!attribute.getName().equals("if")) {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (var tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }


            return valid;

        }
    }

    public static class ShowMeanFlag extends Flag {
        public static final String TAG_NAME = "show-mean";


        public ShowMeanFlag() {
            this(Origin.empty());
        }

        public ShowMeanFlag(Origin origin) {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static ShowMeanFlag attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ShowMeanFlag(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public ShowMeanFlag clone() {
            return ShowMeanFlag.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            return tagName.equals(TAG_NAME);
        }

        protected ShowMeanFlag(SDLTag sdl) {
            super(sdl);
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            var valid = super.tryValidate(logger);

            if ((getSdl().getName().equals(TAG_NAME)) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (var attribute : getSdl().getAttributes()) {
                    if (!attribute.getName().equals("if")) {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            // Each of the three child kinds is scanned separately. Every matching child is
            // validated, and all copies after the first are warned about.
            var childTagFound = false;
            for (var tag : getSdl().getChildren()) {
                if (PlainColor.matchTagName(tag.getName())) {
                    valid = PlainColor.attach(tag).tryValidate(logger) && valid;
                    if (childTagFound) {
                        logger.warning(tag.getOrigin(), "Duplicate 'color' tag");
                    }
                    childTagFound = true;
                }
            }
            var childTagFound2 = false;
            for (var tag : getSdl().getChildren()) {
                if (LineStyle.matchTagName(tag.getName())) {
                    valid = LineStyle.attach(tag).tryValidate(logger) && valid;
                    if (childTagFound2) {
                        logger.warning(tag.getOrigin(), "Duplicate 'line-style' tag");
                    }
                    childTagFound2 = true;
                }
            }
            var childTagFound3 = false;
            for (var tag : getSdl().getChildren()) {
                if (ShowLabel.matchTagName(tag.getName())) {
                    valid = ShowLabel.attach(tag).tryValidate(logger) && valid;
                    if (childTagFound3) {
                        logger.warning(tag.getOrigin(), "Duplicate 'show-label' tag");
                    }
                    childTagFound3 = true;
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (var tag : getSdl().getChildren()) {
                    var name = tag.getName();
                    // These names must stay in step with the three matchTagName checks above.
                    // 'bullet-bar-color' is listed so it draws no warning, but nothing here
                    // validates its contents.
                    if (!name.equals("color") &&
                            !name.equals("bullet-bar-color") &&
                            !name.equals("line-style") &&
                            !name.equals("show-label")) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }


            return valid;

        }

        /**
         * Returns the first 'color'-matching child, or null when there is none.
         */
        public PlainColor getPlainColor() {
            for (var tag : getSdl().getChildren()) {
                if (PlainColor.matchTagName(tag.getName())) {
                    return PlainColor.attach(tag);
                }
            }
            return null;
        }

        public void setPlainColor(PlainColor tag) {
            // Same rule as the other setters: every existing match is removed, and the new tag
            // takes the lowest removed index, or the end if there was none.
            var position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; i--) {
                    if (PlainColor.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(position, tag.getSdl());
            }
        }

        public LineStyle getLineStyle() {
            for (var tag : getSdl().getChildren()) {
                if (LineStyle.matchTagName(tag.getName())) {
                    return LineStyle.attach(tag);
                }
            }
            return null;
        }

        public void setLineStyle(LineStyle tag) {
            // Backward walk keeps the indices still to visit stable while removing.
            var position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; i--) {
                    if (LineStyle.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(position, tag.getSdl());
            }
        }

        public ShowLabel getShowLabel() {
            for (var tag : getSdl().getChildren()) {
                if (ShowLabel.matchTagName(tag.getName())) {
                    return ShowLabel.attach(tag);
                }
            }
            return null;
        }

        public void setShowLabel(ShowLabel tag) {
            // A null tag only clears existing show-label children.
            var position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; i--) {
                    if (ShowLabel.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(position, tag.getSdl());
            }
        }

    }

}
