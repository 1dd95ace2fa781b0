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

public class AccessGrammar {
    public static class CbaseLimitRowsByUsernameColumn extends CbaseRowRule {
        public static final String TAG_NAME = "limit-rows-by-username-column";

        public CbaseLimitRowsByUsernameColumn(CbaseLimitRowsColumn column) {
            this(Origin.empty(), column);
        }

        /**
         * Builds the tag through SDLGen directly on this object's SDL, so the column child added
         * here becomes part of that tree.
         */
        public CbaseLimitRowsByUsernameColumn(Origin origin, CbaseLimitRowsColumn column) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("limit-rows-by-username-column");
            gen.addChild(column.getSdl());
        }

        /**
         * The name is checked before wrapping, so a wrong tag fails with SDLError at its source
         * origin rather than later.
         */
        public static CbaseLimitRowsByUsernameColumn attach(SDLTag sdl) {
            if(sdl.getName().equals("limit-rows-by-username-column")) {
                return new CbaseLimitRowsByUsernameColumn(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'limit-rows-by-username-column'");
        }

        @Override
        public CbaseLimitRowsByUsernameColumn clone() {
            // Wraps a new SDLTag built from the current one and goes through attach, so the copy's
            // name is checked the same way as a parsed tag's.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if(name.equals("limit-rows-by-username-column")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            if(getSdl().getName().equals("limit-rows-by-username-column") && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if(getSdl().getName().equals("limit-rows-by-username-column")) {
                for(SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }


            {
                boolean hasUnique = false;
                for(SDLTag tag : getSdl().getChildren()) {
                    if(CbaseLimitRowsColumn.matchTagName(tag.getName())) {
                        CbaseLimitRowsColumn obj = CbaseLimitRowsColumn.attach(tag);
                        // The child is validated before the && so it still runs and logs its own
                        // errors when valid is already false. Swapping the operands would
                        // short-circuit and hide those messages.
                        valid = obj.tryValidate(logger) && valid;
                        // A second 'column' child is only a warning. getColumn reads the first
                        // match in child order, and any later duplicate is ignored.
                        if(hasUnique) {
                            logger.warning(tag.getOrigin(), "Duplicate 'column' tag");
                        } else {
                            hasUnique = true;
                        }
                    }
                }
                // A missing 'column' child is an error, because getColumn throws
                // SpectreInternalError when no child matches.
                if(!hasUnique) {
                    valid = false;
                    logger.error(getOrigin(), "Missing 'column' tag in '" + getSdl().getName() + "'");
                }
            }




            // Children not listed here only produce warnings and never fail validation. The
            // if-group, if-property and if-user tags are accepted here without comment.
            if(getSdl().getName().equals("limit-rows-by-username-column")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if(tagName.equals("if-group")) continue;
                    if(tagName.equals("if-property")) continue;
                    if(tagName.equals("if-user")) continue;
                    if(tagName.equals("column")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        /**
         * Returns a wrapper over the first 'column' child, attached to the live SDL tag rather
         * than copied from it. Callers should run tryValidate first, since an absent child throws
         * SpectreInternalError.
         */
        public CbaseLimitRowsColumn getColumn() {
            for(SDLTag tag : getSdl().getChildren()) {
                if(CbaseLimitRowsColumn.matchTagName(tag.getName())) {
                    return CbaseLimitRowsColumn.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Replaces every existing 'column' child with the given one. The scan runs from the end so
         * that removing a child does not shift the children still to be checked. When the loop
         * ends, index holds the lowest position removed, so the new child takes the place of the
         * first old one. With no match, index stays at the child count and the child is appended.
         */
        public void setColumn(CbaseLimitRowsColumn value) {
            int index = getSdl().getChildren().size();
            if(index > 0) {
                for(int i = index - 1; i >= 0; i -= 1) {
                    if(CbaseLimitRowsColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, value.getSdl());
        }

        protected CbaseLimitRowsByUsernameColumn(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Legacy flat form. Value 0 is the column name, and values 1 and up are the row values.
     * tryValidate always logs a deprecation warning for this tag.
     */
    public static class CbaseLimitRowsByValueDeprecated extends CbaseRowRule {
        public static final String TAG_NAME = "limit-rows-by-value";

        public CbaseLimitRowsByValueDeprecated(String column, List<String> values) {
            this(Origin.empty(), column, values);
        }

        public CbaseLimitRowsByValueDeprecated(Origin origin, String column, List<String> values) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("limit-rows-by-value");
            gen.addValue(SDLValue.of(column));
            for(String value : values) {
                gen.addValue(SDLValue.of(value));
            }
        }

        public static CbaseLimitRowsByValueDeprecated attach(SDLTag sdl) {
            if(sdl.getName().equals("limit-rows-by-value")) {
                return new CbaseLimitRowsByValueDeprecated(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'limit-rows-by-value'");
        }

        @Override
        public CbaseLimitRowsByValueDeprecated clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if(name.equals("limit-rows-by-value")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            // The deprecation warning is logged even when the tag is otherwise valid, and it does
            // not change the result.
            logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
            if(getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if(value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'column' value, expected string but got " + value.getType());
                }
                
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // Every value after the column must be a string. Each bad value is reported at its own
            // origin, so one tag can log several errors.
            if(getSdl().getValues().size() > 1) {
                int index = 1;
                while(getSdl().getValues().size() > index) {
                    SDLValue value = getSdl().getValues().get(index);
                    index += 1;
                    if(value.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        logger.error(value.getOrigin(), "Invalid type for 'values' value, expected string but got " + value.getType());
                    }
                    
                }
                if(index == 1) { // Needs atleast one
                    valid = false;
                    logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                }
            }
            

            if(getSdl().getName().equals("limit-rows-by-value")) {
                for(SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }




            if(getSdl().getName().equals("limit-rows-by-value")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if(tagName.equals("if-group")) continue;
                    if(tagName.equals("if-property")) continue;
                    if(tagName.equals("if-user")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        /**
         * Assumes value 0 exists, which tryValidate checks. With a ParameterContext, the raw
         * string goes through ctx.apply together with the value's origin. With null, the raw
         * string is returned unchanged.
         */
        public String getColumn(ParameterContext ctx) {
            if(ctx != null) {
                return ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            } else {
                return getSdl().getValues().get(0).getStringValue();
            }
        }

        public String getColumn() {
            return getColumn(null);
        }

        public void setColumn(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        /**
         * Returns only the values after the column, each passed through ctx.apply when a context
         * is given. It throws SpectreInternalError when the tag holds the column alone. For
         * example, values ["region", "east", "west"] give ["east", "west"].
         */
        public List<String> getValues(ParameterContext ctx) {
            List<String> resultValues = new ArrayList<>();
            for(int i = 1; i < getSdl().getValues().size(); i += 1) {
                if(ctx != null) {
                    resultValues.add(ctx.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()));
                    
                } else {
                    resultValues.add(getSdl().getValues().get(i).getStringValue());
                }
            }
            if((resultValues.size() == 0)) throw new SpectreInternalError("Invalid tag state");;
            return resultValues;
        }

        public List<String> getValues() {
            return getValues(null);
        }

        /**
         * Keeps value 0, the column, and replaces everything after it with the given list, in the
         * list's order.
         */
        public void setValues(List<String> value) {
            while(getSdl().getValues().size() > 1) {
                getSdl().getValues().remove(1);
            }
            for(String values : value) {
                getSdl().getValues().add(SDLValue.of(values));
            }
        }

        /**
         * The index counts from the first row value, not from the column. The stored position is
         * index + 1, so index 0 removes the value right after the column.
         */
        public void valuesRemove(int index) {
            getSdl().getValues().remove(index + 1);
        }

        /**
         * Same offset as valuesRemove: index 0 sets the SDL value at position 1, and the column at
         * position 0 is never reached.
         */
        public void valuesSet(int index, String value) {
            getSdl().getValues().set(index + 1, SDLValue.of(value));
        }

        /**
         * Inserts before the row value now at index, which is SDL position index + 1. Passing the
         * current row count appends.
         */
        public void valuesInsert(int index, String value) {
            getSdl().getValues().add(index + 1, SDLValue.of(value));
        }

        public void valuesAppend(String value) {
            getSdl().getValues().add(SDLValue.of(value));
        }

        protected CbaseLimitRowsByValueDeprecated(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Structured form of the row rule. It needs exactly one 'column' child and one 'values' child
     * and takes no values of its own.
     */
    public static class CbaseLimitRowsByValues extends CbaseRowRule {
        public static final String TAG_NAME = "limit-rows-by-values";

        public CbaseLimitRowsByValues(CbaseLimitRowsColumn column, CbaseLimitRowsValues values) {
            this(Origin.empty(), column, values);
        }

        public CbaseLimitRowsByValues(Origin origin, CbaseLimitRowsColumn column, CbaseLimitRowsValues values) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("limit-rows-by-values");
            gen.addChild(column.getSdl());
            gen.addChild(values.getSdl());
        }

        public static CbaseLimitRowsByValues attach(SDLTag sdl) {
            if(sdl.getName().equals("limit-rows-by-values")) {
                return new CbaseLimitRowsByValues(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'limit-rows-by-values'");
        }

        @Override
        public CbaseLimitRowsByValues clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if(name.equals("limit-rows-by-values")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            // This tag carries its data only in child tags, so any value on the tag itself is an
            // error.
            if(getSdl().getName().equals("limit-rows-by-values") && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if(getSdl().getName().equals("limit-rows-by-values")) {
                for(SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }


            {
                boolean hasUnique = false;
                for(SDLTag tag : getSdl().getChildren()) {
                    if(CbaseLimitRowsColumn.matchTagName(tag.getName())) {
                        CbaseLimitRowsColumn obj = CbaseLimitRowsColumn.attach(tag);
                        valid = obj.tryValidate(logger) && valid;
                        if(hasUnique) {
                            logger.warning(tag.getOrigin(), "Duplicate 'column' tag");
                        } else {
                            hasUnique = true;
                        }
                    }
                }
                if(!hasUnique) {
                    valid = false;
                    logger.error(getOrigin(), "Missing 'column' tag in '" + getSdl().getName() + "'");
                }
            }

            {
                // This block follows the same rules as the 'column' block: duplicates are
                // warnings, absence is an error, and each match is validated without
                // short-circuit.
                boolean hasUnique = false;
                for(SDLTag tag : getSdl().getChildren()) {
                    if(CbaseLimitRowsValues.matchTagName(tag.getName())) {
                        CbaseLimitRowsValues obj = CbaseLimitRowsValues.attach(tag);
                        valid = obj.tryValidate(logger) && valid;
                        if(hasUnique) {
                            logger.warning(tag.getOrigin(), "Duplicate 'values' tag");
                        } else {
                            hasUnique = true;
                        }
                    }
                }
                if(!hasUnique) {
                    valid = false;
                    logger.error(getOrigin(), "Missing 'values' tag in '" + getSdl().getName() + "'");
                }
            }


            if(getSdl().getName().equals("limit-rows-by-values")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if(tagName.equals("if-group")) continue;
                    if(tagName.equals("if-property")) continue;
                    if(tagName.equals("if-user")) continue;
                    if(tagName.equals("column")) continue;
                    if(tagName.equals("values")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        public CbaseLimitRowsColumn getColumn() {
            for(SDLTag tag : getSdl().getChildren()) {
                if(CbaseLimitRowsColumn.matchTagName(tag.getName())) {
                    return CbaseLimitRowsColumn.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Same replace-in-place rule as the other setters. For example, with children [if-user,
         * column, values], the 'column' child at 1 is removed and the new one is inserted at 1, so
         * the order stays the same.
         */
        public void setColumn(CbaseLimitRowsColumn value) {
            int index = getSdl().getChildren().size();
            if(index > 0) {
                for(int i = index - 1; i >= 0; i -= 1) {
                    if(CbaseLimitRowsColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, value.getSdl());
        }

        /**
         * Returns the first 'values' child and throws SpectreInternalError when there is none.
         */
        public CbaseLimitRowsValues getValues() {
            for(SDLTag tag : getSdl().getChildren()) {
                if(CbaseLimitRowsValues.matchTagName(tag.getName())) {
                    return CbaseLimitRowsValues.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Removes all 'values' children, not just the first, then inserts the new one where the
         * earliest of them stood, or at the end if there was none.
         */
        public void setValues(CbaseLimitRowsValues value) {
            int index = getSdl().getChildren().size();
            if(index > 0) {
                for(int i = index - 1; i >= 0; i -= 1) {
                    if(CbaseLimitRowsValues.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, value.getSdl());
        }

        protected CbaseLimitRowsByValues(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Child tag holding exactly one string value, the column name. It allows no attributes or
     * children, and any it has are reported as warnings.
     */
    public static class CbaseLimitRowsColumn extends TagBase {
        public static final String TAG_NAME = "column";

        public CbaseLimitRowsColumn(String column) {
            this(Origin.empty(), column);
        }

        public CbaseLimitRowsColumn(Origin origin, String column) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("column");
            gen.addValue(SDLValue.of(column));
        }

        public static CbaseLimitRowsColumn attach(SDLTag sdl) {
            if(sdl.getName().equals("column")) {
                return new CbaseLimitRowsColumn(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'column'");
        }

        @Override
        public CbaseLimitRowsColumn clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if(name.equals("column")) return true;
            return false;
        }

        /**
         * Starts from true rather than from a super result, because TagBase validation is not
         * called here.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if(getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if(value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'column' value, expected string but got " + value.getType());
                }
                
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // A second value is an error, and so is a missing one. Only value 0 is ever read.
            if(getSdl().getName().equals("column") && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if(getSdl().getName().equals("column")) {
                for(SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }




            if(getSdl().getName().equals("column")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        /**
         * Reads value 0 and passes it through ctx.apply when a context is given. It assumes
         * validation has confirmed that value exists.
         */
        public String getColumn(ParameterContext ctx) {
            if(ctx != null) {
                return ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            } else {
                return getSdl().getValues().get(0).getStringValue();
            }
        }

        public String getColumn() {
            return getColumn(null);
        }

        public void setColumn(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected CbaseLimitRowsColumn(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Child tag holding one expression value, not a string. getFilter hands it to
     * ctx.apply(Expression) when a context is given.
     */
    public static class CbaseLimitRowsFilter extends TagBase {
        public static final String TAG_NAME = "filter";

        public CbaseLimitRowsFilter(Expression filter) {
            this(Origin.empty(), filter);
        }

        public CbaseLimitRowsFilter(Origin origin, Expression filter) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("filter");
            gen.addValue(new SDLValue(filter));
        }

        public static CbaseLimitRowsFilter attach(SDLTag sdl) {
            if(sdl.getName().equals("filter")) {
                return new CbaseLimitRowsFilter(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'filter'");
        }

        @Override
        public CbaseLimitRowsFilter clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if(name.equals("filter")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if(getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                // Only SDL_EXPRESSION is accepted. A quoted string here is a type error, not an
                // expression to be parsed.
                if(value.getType() != SDLValueType.SDL_EXPRESSION) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'filter' value, expected expression but got " + value.getType());
                }
                
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if(getSdl().getName().equals("filter") && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if(getSdl().getName().equals("filter")) {
                for(SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }




            if(getSdl().getName().equals("filter")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        /**
         * Unlike the string getters, ctx.apply gets no origin here, only the expression.
         */
        public Expression getFilter(ParameterContext ctx) {
            if(ctx != null) {
                return ctx.apply(getSdl().getValues().get(0).getExpressionValue());
            } else {
                return getSdl().getValues().get(0).getExpressionValue();
            }
        }

        public Expression getFilter() {
            return getFilter(null);
        }

        /**
         * Replaces value 0 and so needs it to exist already. An empty tag cannot be filled with
         * this setter.
         */
        public void setFilter(Expression value) {
            getSdl().getValues().set(0, new SDLValue(value));
        }

        protected CbaseLimitRowsFilter(SDLTag sdl) {
            super(sdl);
        }
    }

}
