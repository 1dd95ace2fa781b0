package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Nested grammar classes in this file wrap SDL tags; each accessor reads or writes the wrapped tag
 * directly.
 */
public class DiveGrammar {

    /**
     * Base type for input tags. attach picks the concrete subclass by tag name.
     */
    public abstract static class Input extends TagBase {

        protected Input(Origin origin) {
            super(origin);
        }

        /**
         * The first subclass whose matchTagName accepts the name wins. If those name sets overlap,
         * reordering these branches changes which type is returned.
         */
        public static Input attach(SDLTag sdl) {
            if (CplanInput.matchTagName(sdl.getName())) {
                return CplanInput.attach(sdl);
            } else if (DataInput.matchTagName(sdl.getName())) {
                return DataInput.attach(sdl);
            } else if (DomainInput.matchTagName(sdl.getName())) {
                return DomainInput.attach(sdl);
            } else if (MultilevelInput.matchTagName(sdl.getName())) {
                return MultilevelInput.attach(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() +"', expected one of: '" + "cbase-input" + "', '" + "consolidate" + "', '" + "cplan-input" + "', '" + "datagen-input" + "', '" + "dive-input" + "', '" + "domain-input" + "', '" + "excel-input" + "', '" + "flow-input" + "', '" + "json-input" + "', '" + "metadata" + "', '" + "multilevel" + "', '" + "odbc-input" + "', '" + "pgsql-input" + "', '" + "plugin-input" + "', '" + "text-input" + "', '" + "list-input" + "', '" + "tunnel-input" + "'");
            }
        }

        @Override
        public Input clone() {
            // Re-attaching the copied tag returns the concrete subclass for its name rather than a
            // bare Input.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Accepts only these exact, case-sensitive names. Any other string, including the empty
         * string, returns false.
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("cbase-input")) {
                return true;
            }
            if (tagName.equals("input")) {
                return true;
            }
            if (tagName.equals("consolidate")) {
                return true;
            }
            if (tagName.equals("cplan-input")) {
                return true;
            }
            if (tagName.equals("datagen-input")) {
                return true;
            }
            if (tagName.equals("dive-input")) {
                return true;
            }
            if (tagName.equals("domain-input")) {
                return true;
            }
            if (tagName.equals("excel-input")) {
                return true;
            }
            if (tagName.equals("flow-input")) {
                return true;
            }
            if (tagName.equals("json-input")) {
                return true;
            }
            if (tagName.equals("metadata")) {
                return true;
            }
            if (tagName.equals("multilevel")) {
                return true;
            }
            if (tagName.equals("odbc-input")) {
                return true;
            }
            if (tagName.equals("pgsql-input")) {
                return true;
            }
            if (tagName.equals("plugin-input")) {
                return true;
            }
            if (tagName.equals("text-input")) {
                return true;
            }
            if (tagName.equals("list-input")) {
                return true;
            }
            if (tagName.equals("tunnel-input")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            return true;
        }

        protected Input(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Wraps an "add" tag, or a "replace" tag through InputReplace, whose attach result must be an
     * InputAdd for line 131 to compile. Value 0 is the name string and value 1 is the expression;
     * the accessors read these by position.
     */
    public static class InputAdd extends InputOperation {

        public static final String TAG_NAME = "add";

        public InputAdd(String name, Expression expression) {
            this(Origin.empty(), name, expression);
        }

        /**
         * The generated tag gets the values in the order name, expression. getName and
         * getExpression read them back from positions 0 and 1, so the order must not change.
         */
        public InputAdd(Origin origin, String name, Expression expression) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("add");
            gen.addValue(SDLValue.of(name));
            gen.addValue(new SDLValue(expression));
        }

        /**
         * An exact "add" gets this class. Any name InputReplace accepts goes there instead, so one
         * call can produce either type.
         */
        public static InputAdd attach(SDLTag sdl) {
            if (sdl.getName().equals("add")) {
                return new InputAdd(sdl);
            } else if (InputReplace.matchTagName(sdl.getName())) {
                return InputReplace.attach(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() +"', expected one of: '" + "add" + "', '" + "replace" + "'");
            }
        }

        @Override
        public InputAdd clone() {
            // The copied tag goes back through attach, so a clone of a "replace" tag stays an
            // InputReplace rather than becoming a plain InputAdd.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("add")) {
                return true;
            }
            if (tagName.equals("replace")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Every check below runs even after one fails, so a single pass logs all problems.
            // With no values at all, "Not enough values" is logged twice, once for each position.
            boolean valid = super.tryValidate(logger);
            if (getSdl().getValues().size() > 0) {
                SDLValue v= getSdl().getValues().get(0);
                if (v.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(v.getOrigin(), "Invalid type for 'name' value," + " expected " + "string" + " but got " +
                            v.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getValues().size() > 1) {
                SDLValue v= getSdl().getValues().get(1);
                if (v.getType() != SDLValueType.SDL_EXPRESSION) {
                    valid = false;
                    logger.error(v.getOrigin(), "Invalid type for 'expression' value," + " expected " + "expression" + " but got " +
                            v.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            // The value-count limit and the unexpected-attribute and unexpected-child warnings
            // apply only to the exact name "add". Tags named "replace" skip them here.
            if (getSdl().getName().equals("add")) {
                if (getSdl().getValues().size() > 2) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            // A missing attribute is allowed. Only an attribute that is present but has the wrong
            // type makes the tag invalid.
            SDLValue a0 = getSdl().getAttributeValue("label");
            if (a0 != null) {
                if (a0.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(a0.getOrigin(), "Invalid type for 'label' attribute," + " expected " + "string" + " but got " +
                            a0.getType());
                }
            }
            SDLValue a1 = getSdl().getAttributeValue("format");
            if (a1 != null) {
                if (a1.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(a1.getOrigin(), "Invalid type for 'format' attribute," + " expected " + "string" + " but got " +
                            a1.getType());
                }
            }
            SDLValue a2 = getSdl().getAttributeValue("required-dimension");
            if (a2 != null) {
                if (a2.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(a2.getOrigin(), "Invalid type for 'required-dimension' attribute," + " expected " + "string" + " but got " +
                            a2.getType());
                }
            }
            SDLValue a3 = getSdl().getAttributeValue("summary-type");
            if (a3 != null) {
                if (a3.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(a3.getOrigin(), "Invalid type for 'summary-type' attribute," + " expected " + "string" + " but got " +
                            a3.getType());
                }
            }
            SDLValue a4 = getSdl().getAttributeValue("suggested-dimension");
            if (a4 != null) {
                if (a4.getType() != SDLValueType.SDL_BOOLEAN) {
                    valid = false;
                    logger.error(a4.getOrigin(), "Invalid type for 'suggested-dimension' attribute," + " expected " + "boolean" + " but got " +
                            a4.getType());
                }
            }
            SDLValue a5 = getSdl().getAttributeValue("sort-by");
            if (a5 != null) {
                if (a5.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(a5.getOrigin(), "Invalid type for 'sort-by' attribute," + " expected " + "string" + " but got " +
                            a5.getType());
                }
            }
            SDLValue a6 = getSdl().getAttributeValue("sort-natural");
            if (a6 != null) {
                if (a6.getType() != SDLValueType.SDL_BOOLEAN) {
                    valid = false;
                    logger.error(a6.getOrigin(), "Invalid type for 'sort-natural' attribute," + " expected " + "boolean" + " but got " +
                            a6.getType());
                }
            }
            SDLValue a7 = getSdl().getAttributeValue("duration");
            if (a7 != null) {
                if (a7.getType() != SDLValueType.SDL_BOOLEAN) {
                    valid = false;
                    logger.error(a7.getOrigin(), "Invalid type for 'duration' attribute," + " expected " + "boolean" + " but got " +
                            a7.getType());
                }
            }
            // Unknown attributes only produce a warning and never change the result. "name" is
            // accepted silently, with no type check.
            if (getSdl().getName().equals("add")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("name")) {
                        continue;
                    }
                    if (attribute.getName().equals("label")) {
                        continue;
                    }
                    if (attribute.getName().equals("format")) {
                        continue;
                    }
                    if (attribute.getName().equals("required-dimension")) {
                        continue;
                    }
                    if (attribute.getName().equals("summary-type")) {
                        continue;
                    }
                    if (attribute.getName().equals("suggested-dimension")) {
                        continue;
                    }
                    if (attribute.getName().equals("sort-by")) {
                        continue;
                    }
                    if (attribute.getName().equals("sort-natural")) {
                        continue;
                    }
                    if (attribute.getName().equals("duration")) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            for (SDLTag child : getSdl().getChildren()) {
                if (CommonGrammar.CustomProperty.matchTagName(child.getName())) {
                    // The child is validated before "&& valid" so its errors are still logged
                    // after the tag is already invalid. Swapping the operands would skip it.
                    valid = CommonGrammar.CustomProperty.attach(child).tryValidate(logger) && valid;
                }
            }
            for (SDLTag child : getSdl().getChildren()) {
                if (CommonGrammar.Property.matchTagName(child.getName())) {
                    valid = CommonGrammar.Property.attach(child).tryValidate(logger) && valid;
                }
            }
            if (getSdl().getName().equals("add")) {
                for (SDLTag child : getSdl().getChildren()) {
                    if (child.getName().equals("custom-property")) {
                        continue;
                    }
                    if (child.getName().equals("property")) {
                        continue;
                    }
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Assumes value 0 exists and is a string, as tryValidate checks. On an unvalidated tag
         * with no values this throws. A null context returns the stored string unchanged.
         */
        public String getName(ParameterContext context) {
            if (context != null) {
                return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            } else {
                return getSdl().getValues().get(0).getStringValue();
            }
        }

        public String getRawName() {
            return getName(null);
        }

        /**
         * Replaces value 0 and needs it to exist already. List.set never appends, so this does not
         * work on a tag with no values.
         */
        public void setName(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        /**
         * Same positional rule as getName, using value 1. A null context returns the stored
         * expression unchanged.
         */
        public Expression getExpression(ParameterContext context) {
            if (context != null) {
                return context.apply(getSdl().getValues().get(1).getExpressionValue());
            } else {
                return getSdl().getValues().get(1).getExpressionValue();
            }
        }

        public Expression getRawExpression() {
            return getExpression(null);
        }

        /**
         * Needs value 1 to exist already, the same as setName.
         */
        public void setExpression(Expression value) {
            getSdl().getValues().set(1, new SDLValue(value));
        }

        /**
         * Returns null when the attribute is absent, so callers can tell "not set" apart from an
         * empty string.
         */
        public String getLabel(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("label");
            if (value == null) {
                return null;
            }
            if (context != null) {
                return context.apply(value.getOrigin(), value.getStringValue());
            } else {
                return value.getStringValue();
            }
        }

        public String getRawLabel() {
            return getLabel(null);
        }

        /**
         * Null removes the attribute instead of storing a null value. The other string and Boolean
         * setters follow the same rule.
         */
        public void setLabel(String value) {
            if (value == null) {
                getSdl().removeAttribute("label");
            } else {
                getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(value)));
            }
        }

        public String getFormat(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("format");
            if (value == null) {
                return null;
            }
            if (context != null) {
                return context.apply(value.getOrigin(), value.getStringValue());
            } else {
                return value.getStringValue();
            }
        }

        public String getRawFormat() {
            return getFormat(null);
        }

        public void setFormat(String value) {
            if (value == null) {
                getSdl().removeAttribute("format");
            } else {
                getSdl().setAttribute(new SDLAttribute("format", SDLValue.of(value)));
            }
        }

        public String getRequiredDimension(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("required-dimension");
            if (value == null) {
                return null;
            }
            if (context != null) {
                return context.apply(value.getOrigin(), value.getStringValue());
            } else {
                return value.getStringValue();
            }
        }

        public String getRawRequiredDimension() {
            return getRequiredDimension(null);
        }

        public void setRequiredDimension(String value) {
            if (value == null) {
                getSdl().removeAttribute("required-dimension");
            } else {
                getSdl().setAttribute(new SDLAttribute("required-dimension", SDLValue.of(value)));
            }
        }

        public String getSummaryType(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("summary-type");
            if (value == null) {
                return null;
            }
            if (context != null) {
                return context.apply(value.getOrigin(), value.getStringValue());
            } else {
                return value.getStringValue();
            }
        }

        public String getRawSummaryType() {
            return getSummaryType(null);
        }

        public void setSummaryType(String value) {
            if (value == null) {
                getSdl().removeAttribute("summary-type");
            } else {
                getSdl().setAttribute(new SDLAttribute("summary-type", SDLValue.of(value)));
            }
        }

        /**
         * Null means the attribute is absent. No parameter context applies to Boolean attributes.
         */
        public Boolean getSuggestedDimension() {
            SDLValue value = getSdl().getAttributeValue("suggested-dimension");
            if (value == null) {
                return null;
            }
            return value.getBooleanValue();
        }

        public void setSuggestedDimension(Boolean value) {
            if (value == null) {
                getSdl().removeAttribute("suggested-dimension");
            } else {
                // The null check above comes first, so the unboxing here never sees null.
                getSdl().setAttribute(new SDLAttribute("suggested-dimension", SDLValue.of(value.booleanValue())));
            }
        }

        public String getSortBy(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("sort-by");
            if (value == null) {
                return null;
            }
            if (context != null) {
                return context.apply(value.getOrigin(), value.getStringValue());
            } else {
                return value.getStringValue();
            }
        }

        public String getRawSortBy() {
            return getSortBy(null);
        }

        public void setSortBy(String value) {
            if (value == null) {
                getSdl().removeAttribute("sort-by");
            } else {
                getSdl().setAttribute(new SDLAttribute("sort-by", SDLValue.of(value)));
            }
        }

        public Boolean getNaturalSort() {
            SDLValue value = getSdl().getAttributeValue("sort-natural");
            if (value == null) {
                return null;
            }
            return value.getBooleanValue();
        }

        public void setNaturalSort(Boolean value) {
            if (value == null) {
                getSdl().removeAttribute("sort-natural");
            } else {
                getSdl().setAttribute(new SDLAttribute("sort-natural", SDLValue.of(value.booleanValue())));
            }
        }

        public Boolean getDuration() {
            SDLValue value = getSdl().getAttributeValue("duration");
            if (value == null) {
                return null;
            }
            return value.getBooleanValue();
        }

        public void setDuration(Boolean value) {
            if (value == null) {
                getSdl().removeAttribute("duration");
            } else {
                getSdl().setAttribute(new SDLAttribute("duration", SDLValue.of(value.booleanValue())));
            }
        }

        /**
         * Builds a new list on every call. Adding or removing entries in it does not change the
         * tag's children; use setCustomProperties or the indexed methods for that.
         */
        public List<CommonGrammar.CustomProperty> getCustomProperties() {
            List<CommonGrammar.CustomProperty> result = new ArrayList<>();
            for (SDLTag child : getSdl().getChildren()) {
                if (CommonGrammar.CustomProperty.matchTagName(child.getName())) {
                    result.add(CommonGrammar.CustomProperty.attach(child));
                }
            }
            return result;
        }

        public void setCustomProperties(List<CommonGrammar.CustomProperty> value) {
            // New entries go where the first removed one was, or at the end if none was found
            int max = getSdl().getChildren().size();
            if (max > 0) {
                // Walking from the end means each removal leaves the unvisited lower indices
                // unshifted. max ends at the lowest removed index. For example, with children [p,
                // c, x, c], index 3 and then index 1 are removed, max becomes 1, and the result is
                // [p, new..., x].
                for (int i = max - 1; i >= 0; --i) {
                    if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        max = i;
                    }
                }
            }
            // An empty list just removes all custom properties. If none existed, max is still the
            // child count, so the new ones are appended.
            for (CommonGrammar.CustomProperty v : value) {
                getSdl().getChildren().add(max++, v.getSdl());
            }
        }

        /**
         * The index counts only custom-property children and skips all others. With children [a,
         * c, b, c], index 1 removes the child at position 3. A negative index never reaches 0, so
         * it ends in the exception.
         */
        public void customPropertiesRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * Uses the same counting as customPropertiesRemove. This replaces in place and keeps the
         * position among the other children.
         */
        public void customPropertiesSet(int index, CommonGrammar.CustomProperty value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * An index below the count inserts before that custom property. An index equal to the
         * count inserts right after the last one. With [a, c, b, c], index 1 goes to position 3
         * and index 2 goes to position 4.
         */
        public void customPropertiesInsert(int index, CommonGrammar.CustomProperty value) {
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    last = i;
                    index--;
                }
            }
            // Any index left here was greater than the count, or negative. With no custom
            // properties, only index 0 passes, and it appends at the end.
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(last + 1, value.getSdl());
        }

        public void customPropertiesAppend(CommonGrammar.CustomProperty value) {
            // Insert right after the last existing custom property, or at the end
            int last = getSdl().getChildren().size() - 1;
            // j runs from the last child down to the first, so the first match is the last custom
            // property. With no children, last stays -1 and the insert lands at position 0.
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int j = getSdl().getChildren().size() - 1 - i;
                if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(j).getName())) {
                    last = j;
                    break;
                }
            }
            getSdl().getChildren().add(last + 1, value.getSdl());
        }

        public void customPropertiesAppend(String name, SDLValue value) {
            customPropertiesAppend(new CommonGrammar.CustomProperty(name, value));
        }

        public List<CommonGrammar.Property> getProperties() {
            List<CommonGrammar.Property> result = new ArrayList<>();
            for (SDLTag child : getSdl().getChildren()) {
                if (CommonGrammar.Property.matchTagName(child.getName())) {
                    result.add(CommonGrammar.Property.attach(child));
                }
            }
            return result;
        }

        /**
         * Same removal and placement rules as setCustomProperties. Properties take the slot of the
         * first removed property, or go at the end.
         */
        public void setProperties(List<CommonGrammar.Property> value) {
            int max = getSdl().getChildren().size();
            if (max > 0) {
                // Walks from the end so removals do not shift indices that have not been visited
                // yet. max ends at the lowest removed position.
                for (int i = max - 1; i >= 0; --i) {
                    if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        max = i;
                    }
                }
            }
            for (CommonGrammar.Property v : value) {
                getSdl().getChildren().add(max++, v.getSdl());
            }
        }

        /**
         * The index counts only property children. A negative index or one past the count ends in
         * the exception.
         */
        public void propertiesRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * Replaces the property at that index in place, using the same counting as
         * propertiesRemove.
         */
        public void propertiesSet(int index, CommonGrammar.Property value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * An index equal to the property count inserts right after the last property. With no
         * properties, only 0 is accepted, and it appends at the end.
         */
        public void propertiesInsert(int index, CommonGrammar.Property value) {
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    last = i;
                    index--;
                }
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(last + 1, value.getSdl());
        }

        /**
         * Scans from the end for the last property and inserts after it. With no properties, this
         * inserts after the last child.
         */
        public void propertiesAppend(CommonGrammar.Property value) {
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int j = getSdl().getChildren().size() - 1 - i;
                if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(j).getName())) {
                    last = j;
                    break;
                }
            }
            getSdl().getChildren().add(last + 1, value.getSdl());
        }

        public void propertiesAppend(String name, SDLValue value) {
            propertiesAppend(new CommonGrammar.Property(name, value));
        }

        /**
         * Wraps an existing tag without checking its name or values. attach and tryValidate do
         * those checks.
         */
        protected InputAdd(SDLTag sdl) {
            super(sdl);
        }

    }

}
