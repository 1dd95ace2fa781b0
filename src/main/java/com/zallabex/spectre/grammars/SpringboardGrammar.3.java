package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Grammar for SDL documents.
 */
public class SpringboardGrammar {

    public static class ChartShape extends TagBase {
        public static final String TAG_NAME = "shape";

        public ChartShape(String value) {
            this(Origin.empty(), value);
        }

        /**
         * The shape string becomes the tag's single value.
         */
        public ChartShape(Origin origin, String value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(value));
        }

        public static ChartShape attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ChartShape(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        /**
         * The copy is rebuilt through attach, so it passes the same tag-name check as a parsed
         * tag.
         */
        public ChartShape clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * An exact, case-sensitive match. A null name throws NullPointerException.
         */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            // A missing value is an error, because getValue and setValue both index position 0.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
                }
            } else {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                // More than one value is an error, while unexpected attributes and children below
                // only warn.
                if (getSdl().getValues().size() > 1) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }


        /**
         * Assumes at least one value. An empty value list throws IndexOutOfBoundsException rather
         * than returning null.
         */
        public String getValue() {
            return getSdl().getValues().get(0).getStringValue();
        }

        /**
         * Replaces the existing first value. set(0) does not add one, so the tag must already hold
         * a value.
         */
        public void setValue(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }


        protected ChartShape(SDLTag tag) {
            super(tag);
        }
    }


    public static class ChartSpecification extends TagBase {
        public static final String TAG_NAME = "specification";

        public ChartSpecification(ChartType type) {
            this(Origin.empty(), type);
        }

        public ChartSpecification(Origin origin, ChartType type) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild(type.getSdl());
        }

        public static ChartSpecification attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ChartSpecification(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public ChartSpecification clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            {
                // Duplicates only warn, yet each one is still validated. getChartValueDefaults
                // returns only the first.
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ChartValueDefaults.matchTagName(tag.getName())) {
                        // The child is validated before being combined with result, so every child
                        // still logs its own problems after an earlier failure. Writing result &&
                        // ... would short-circuit and skip them.
                        result = ChartValueDefaults.attach(tag).tryValidate(logger) && result;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'value-defaults' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ChartType.matchTagName(tag.getName())) {
                        result = ChartType.attach(tag).tryValidate(logger) && result;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'chart-type' tag");
                        } else {
                            found = true;
                        }
                    }
                }
                // A missing chart type is an error, matching getChartType, which throws when none
                // is present.
                if (!found) {
                    result = false;
                    logger.error(getOrigin(), "Missing 'chart-type' tag in '" + getSdl().getName() + "'");
                }
            }

            // This allow-list has to match ChartValueDefaults.TAG_NAME and the names accepted by
            // ChartType.matchTagName. Any other child only warns and does not change the result.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("value-defaults")
                     || tag.getName().equals("linear")
                     || tag.getName().equals("pie")) {
                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }


        /**
         * Returns the first 'value-defaults' child, or null when there is none, since this child
         * is optional.
         */
        public ChartValueDefaults getChartValueDefaults() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ChartValueDefaults.matchTagName(tag.getName())) {
                    return ChartValueDefaults.attach(tag);
                }
            }
            return null;
        }

        /**
         * Removes every 'value-defaults' child, scanning from the end so that each removal leaves
         * the indices still to be visited unchanged. index finishes at the position of the
         * earliest match, so the new tag takes the place of the first old one. With no match it is
         * appended at the end. For example, children [a, value-defaults, b, value-defaults] lose
         * position 3 and then 1, index ends at 1, and the result is [a, new, b]. Passing null only
         * removes.
         */
        public void setChartValueDefaults(ChartValueDefaults tag) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (ChartValueDefaults.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(index, tag.getSdl());
            }
        }


        /**
         * Returns the first 'linear' or 'pie' child. Throws SpectreInternalError when there is
         * none, a state that tryValidate reports as a missing 'chart-type' tag.
         */
        public ChartType getChartType() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ChartType.matchTagName(tag.getName())) {
                    return ChartType.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Uses the same replace-in-place scheme as setChartValueDefaults, but with no null check.
         * A null tag fails on tag.getSdl() after the old chart types have already been removed.
         * Both 'linear' and 'pie' children are removed, because ChartType.matchTagName accepts
         * either.
         */
        public void setChartType(ChartType tag) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (ChartType.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, tag.getSdl());
        }


        protected ChartSpecification(SDLTag tag) {
            super(tag);
        }
    }


    public abstract static class ChartType extends TagBase {
        protected ChartType(Origin origin) {
            super(origin);
        }

        /**
         * Dispatches on the tag name, so the returned object is the concrete LinearChart or
         * PieChart. clone also goes through here and keeps the concrete type.
         */
        public static ChartType attach(SDLTag tag) {
            if (LinearChart.matchTagName(tag.getName())) {
                return LinearChart.attach(tag);
            } else if (PieChart.matchTagName(tag.getName())) {
                return PieChart.attach(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'linear', 'pie'");
            }
        }

        public ChartType clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("linear")) {
                return true;
            } else if (name.equals("pie")) {
                return true;
            } else {
                return false;
            }
        }

        public boolean tryValidate(TagLogger logger) {
            return true;
        }


        protected ChartType(SDLTag tag) {
            super(tag);
        }
    }


    public static class ChartValueDefaults extends DefaultsBase {
        public static final String TAG_NAME = "value-defaults";

        public ChartValueDefaults() {
            this(Origin.empty());
        }

        public ChartValueDefaults(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static ChartValueDefaults attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ChartValueDefaults(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public ChartValueDefaults clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            // The base-class checks run first, and their failure is kept even when the checks at
            // this level pass.
            result = super.tryValidate(logger) && result;

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Children outside this list only warn and do not affect the result.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("parameters")
                     || tag.getName().equals("data")
                     || tag.getName().equals("style")
                     || tag.getName().equals("role")
                     || tag.getName().equals("label")) {
                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }


        protected ChartValueDefaults(SDLTag tag) {
            super(tag);
        }
    }


    public static class ChartVariables extends Instructions {
        public static final String TAG_NAME = "variables";

        public ChartVariables() {
            this(Origin.empty());
        }

        public ChartVariables(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static ChartVariables attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ChartVariables(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public ChartVariables clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            result = super.tryValidate(logger) && result;

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Children outside these instruction names only warn and do not change the result.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("if")
                     || tag.getName().equals("dive")
                     || tag.getName().equals("group")
                     || tag.getName().equals("category")
                     || tag.getName().equals("variable")
                     || tag.getName().equals("measures")
                     || tag.getName().equals("segment")
                     || tag.getName().equals("cell")
                     || tag.getName().equals("column")
                     || tag.getName().equals("row")) {
                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }


        protected ChartVariables(SDLTag tag) {
            super(tag);
        }
    }


    public static class ColorAttribute extends StringAttribute {
        public static final String TAG_NAME = "color";

        public ColorAttribute(String value) {
            this(Origin.empty(), value);
        }

        /**
         * setName runs after the StringAttribute constructor, so the tag name ends up as 'color'
         * whatever that constructor assigned.
         */
        public ColorAttribute(Origin origin, String value) {
            super(origin, value);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static ColorAttribute attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ColorAttribute(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public ColorAttribute clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            result = super.tryValidate(logger) && result;

            if (getSdl().getName().equals(TAG_NAME)) {
                // Only the upper bound on values is checked at this level.
                if (getSdl().getValues().size() > 1) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }


        protected ColorAttribute(SDLTag tag) {
            super(tag);
        }
    }


    public abstract static class Condition extends TagBase {
        protected Condition(Origin origin) {
            super(origin);
        }

        /**
         * 'one-row' is the only condition form recognised. Any other name throws SDLError rather
         * than returning null.
         */
        public static Condition attach(SDLTag tag) {
            if (OneRowCondition.matchTagName(tag.getName())) {
                return OneRowCondition.attach(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'one-row'");
            }
        }

        public Condition clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("one-row")) {
                return true;
            } else {
                return false;
            }
        }

        public boolean tryValidate(TagLogger logger) {
            return true;
        }


        protected Condition(SDLTag tag) {
            super(tag);
        }
    }

    // An 'if' tag holding a 'one-row' condition and 'then-children' and
    // 'else-children' instruction blocks.
    public static class ConditionalInstruction extends Instruction {
        public static final String TAG_NAME = "if";

        public ConditionalInstruction(String value) {
            this(Origin.empty(), value);
        }

        /**
         * The three required children are created up front. This keeps getCondition,
         * getThenInstructions and getElseInstructions from throwing on a freshly built tag, and
         * lets a new tag pass the missing-child checks in tryValidate.
         */
        public ConditionalInstruction(Origin origin, String value) {
            super(origin, value);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild(new OneRowCondition(Origin.empty()).getSdl());
            gen.addChild(new ThenInstructions(Origin.empty()).getSdl());
            gen.addChild(new ElseInstructions(Origin.empty()).getSdl());
        }

        public static ConditionalInstruction attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ConditionalInstruction(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public ConditionalInstruction clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            result = super.tryValidate(logger) && result;

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            {
                // Each required block follows the same rule. Duplicates warn but are all
                // validated, and absence is an error, which matches the getters below that throw
                // when the child is missing.
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (OneRowCondition.matchTagName(tag.getName())) {
                        result = OneRowCondition.attach(tag).tryValidate(logger) && result;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'one-row' tag");
                        } else {
                            found = true;
                        }
                    }
                }
                if (!found) {
                    result = false;
                    logger.error(getOrigin(), "Missing 'one-row' tag in '" + getSdl().getName() + "'");
                }
            }

            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ThenInstructions.matchTagName(tag.getName())) {
                        result = ThenInstructions.attach(tag).tryValidate(logger) && result;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'then-children' tag");
                        } else {
                            found = true;
                        }
                    }
                }
                if (!found) {
                    result = false;
                    logger.error(getOrigin(), "Missing 'then-children' tag in '" + getSdl().getName() + "'");
                }
            }

            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ElseInstructions.matchTagName(tag.getName())) {
                        result = ElseInstructions.attach(tag).tryValidate(logger) && result;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'else-children' tag");
                        } else {
                            found = true;
                        }
                    }
                }
                if (!found) {
                    result = false;
                    logger.error(getOrigin(), "Missing 'else-children' tag in '" + getSdl().getName() + "'");
                }
            }

            // Besides the three required blocks, this accepts the same five names as
            // 'value-defaults'. Any other child only warns.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("parameters")
                     || tag.getName().equals("data")
                     || tag.getName().equals("style")
                     || tag.getName().equals("role")
                     || tag.getName().equals("label")
                     || tag.getName().equals("one-row")
                     || tag.getName().equals("then-children")
                     || tag.getName().equals("else-children")) {
                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }


        /**
         * Returns the first 'one-row' child. Throws SpectreInternalError if there is none, which
         * tryValidate reports as a missing 'one-row' tag.
         */
        public OneRowCondition getCondition() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (OneRowCondition.matchTagName(tag.getName())) {
                    return OneRowCondition.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Replaces every 'one-row' child at the position of the first one, or appends when there
         * is none; the scan runs backward for the same reason as in setChartValueDefaults. A null
         * tag fails only after the old conditions are gone.
         */
        public void setCondition(OneRowCondition tag) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (OneRowCondition.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, tag.getSdl());
        }


        public ThenInstructions getThenInstructions() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ThenInstructions.matchTagName(tag.getName())) {
                    return ThenInstructions.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Replaces every 'then-children' child at the position of the first one, or appends when
         * there is none. A null tag fails only after the old blocks are removed.
         */
        public void setThenInstructions(ThenInstructions tag) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (ThenInstructions.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, tag.getSdl());
        }


        public ElseInstructions getElseInstructions() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ElseInstructions.matchTagName(tag.getName())) {
                    return ElseInstructions.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Replaces every 'else-children' child at the position of the first one, or appends when
         * there is none. A null tag fails only after the old blocks are removed.
         */
        public void setElseInstructions(ElseInstructions tag) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (ElseInstructions.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, tag.getSdl());
        }


        protected ConditionalInstruction(SDLTag tag) {
            super(tag);
        }
    }
}
