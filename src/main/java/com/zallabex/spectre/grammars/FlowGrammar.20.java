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

public class FlowGrammar {

    public static class FilterExpr extends OneSourceNode {
        public static final String TAG_NAME = "filter-expr";

        /**
         * The origin defaults to Origin.empty().
         */
        public FilterExpr(String source, String param_source, Expression expression) {
            this(Origin.empty(), source, param_source, expression);
        }

        /**
         * The superclass handles the source fields. This constructor then renames the tag and adds
         * a single 'expression' child.
         */
        public FilterExpr(Origin withOrigin, String source, String param_source, Expression expression) {
            super(withOrigin, source, param_source);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild("expression").addValue(new SDLValue(expression));
        }

        protected FilterExpr(SDLTag tag) {
            super(tag);
        }

        /**
         * Wraps the tag without validating it and fails with SDLError only on a name mismatch.
         * Call tryValidate before relying on the getters.
         */
        public static FilterExpr attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new FilterExpr(tag);
            throw new SDLError(tag.getOrigin(), String.format("Invalid tag '%1$s', expected '%2$s'", tag.getName(), TAG_NAME));
        }

        @Override
        public FilterExpr clone() {
            // Goes through attach, so the copy is subject to the same name check.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * The comparison is exact and case-sensitive.
         */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);

            // Value, attribute and unknown-child checks apply only while the tag carries this
            // class's name. The 'expression' checks below run regardless.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), String.format("Too many values for '%1$s'", getSdl().getName()));
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attrib : getSdl().getAttributes())
                    logger.warning(attrib.getOrigin(), String.format("Unexpected attribute '%1$s' for '%2$s'", attrib.getName(), getSdl().getName()));
            }

            //handle validations for 'expression'
            boolean expressionFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("expression")) {
                    if (tag.getValues().size() == 0) {
                        valid = false;
                        logger.error(tag.getOrigin(), String.format("Not enough values for '%1$s' tag", tag.getName()));
                    }
                    if (tag.getValues().size() > 1) {
                        valid = false;
                        logger.error(tag.getOrigin(), String.format("Too many values for '%1$s' tag", tag.getName()));
                    }

                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_EXPRESSION) {
                            valid = false;
                            logger.error(value.getOrigin(), String.format("Invalid type for '%1$s' tag, expected expression but got %2$s", tag.getName(), value.getType()));
                        }
                    }

                    // A second 'expression' only draws a warning and does not make the tag
                    // invalid. Getters use the first one.
                    if (expressionFound) {
                        logger.warning(tag.getOrigin(), "Duplicate 'expression' tag");
                    } else {
                        expressionFound = true;
                    }
                }
            }
            if (!expressionFound) {
                valid = false;
                logger.error(getOrigin(), String.format("Missing 'expression' tag in '%1$s'", getSdl().getName()));
            }
            // Children named here pass silently. Any other child draws a warning, never an error.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("comment") || name.equals("disabled") || name.equals("color") || name.equals("param-source") || name.equals("source") || name.equals("expression"))
                        continue;
                    logger.warning(tag.getOrigin(), String.format("Unexpected tag '%1$s' for '%2$s'", tag.getName(), getSdl().getName()));
                }
            }

            return valid;
        }

        /**
         * Only the first 'expression' child is read, and only its first value. When a context is
         * given, it is applied to the stored expression; null returns it as stored. A missing
         * child is a SpectreInternalError, which tryValidate reports beforehand as a missing tag.
         */
        public Expression getExpression(ParameterContext context) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("expression")) {
                    return context != null ? context.apply(tag.getValues().get(0).getExpressionValue()) : tag.getValues().get(0).getExpressionValue();
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public Expression getRawExpression() {
            return getExpression(null);
        }

        /**
         * Old 'expression' children are removed from the end so removals do not shift positions
         * still to be visited. insert_pos ends at the lowest removed position, so the new child
         * takes the place of the first old one, or is appended when there was none. For example,
         * [comment, expression, source, expression] becomes [comment, expression(new), source].
         */
        public void setExpression(Expression value) {
            int insert_pos = getSdl().getChildren().size();
            if (insert_pos > 0) {
                for (int i = insert_pos - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("expression")) {
                        getSdl().getChildren().remove(i);
                        insert_pos = i;
                    }
                }
            }
            SDLValue value_node = new SDLValue(value);
            SDLGen gen = new SDLGen(value_node.getOrigin(), "expression");
            gen.addValue(value_node);
            getSdl().getChildren().add(insert_pos, gen.get());
        }
    }

    public static class FlowCalendar extends TagBase {
        public static final String TAG_NAME = "calendar";

        public FlowCalendar(String name) {
            this(Origin.empty(), name);
        }

        /**
         * The constructor always adds the name as the first value, which getName and setName rely
         * on.
         */
        public FlowCalendar(Origin withOrigin, String name) {
            super(withOrigin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(name));
        }

        protected FlowCalendar(SDLTag tag) {
            super(tag);
        }

        public static FlowCalendar attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new FlowCalendar(tag);
            throw new SDLError(tag.getOrigin(), String.format("Invalid tag '%1$s', expected '%2$s'", tag.getName(), TAG_NAME));
        }

        @Override
        public FlowCalendar clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            // The name is the tag's first positional value and must be a string. Exactly one value
            // is allowed.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), String.format("Invalid type for 'name' value, expected string but got %1$s", value.getType()));
                }
            } else {
                valid = false;
                logger.error(getOrigin(), String.format("Not enough values for '%1$s'", getSdl().getName()));
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), String.format("Too many values for '%1$s'", getSdl().getName()));
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attrib : getSdl().getAttributes())
                    logger.warning(attrib.getOrigin(), String.format("Unexpected attribute '%1$s' for '%2$s'", attrib.getName(), getSdl().getName()));
            }

            //handle validations for 'comment'
            boolean commentFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (Comment.matchTagName(tag.getName())) {
                    // Child validation is called before '&& valid' so it still runs and logs after
                    // an earlier failure. Swapping the operands would skip it by short-circuit.
                    valid = Comment.attach(tag).tryValidate(logger) && valid;
                    if (commentFound) {
                        logger.warning(tag.getOrigin(), "Duplicate 'comment' tag");
                    } else {
                        commentFound = true;
                    }
                }
            }

            //handle validations for 'file'
            boolean fileFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("file")) {
                    if (tag.getValues().size() == 0) {
                        valid = false;
                        logger.error(tag.getOrigin(), String.format("Not enough values for '%1$s' tag", tag.getName()));
                    }
                    if (tag.getValues().size() > 1) {
                        valid = false;
                        logger.error(tag.getOrigin(), String.format("Too many values for '%1$s' tag", tag.getName()));
                    }

                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(), String.format("Invalid type for '%1$s' tag, expected string but got %2$s", tag.getName(), value.getType()));
                        }
                    }

                    if (fileFound) {
                        logger.warning(tag.getOrigin(), "Duplicate 'file' tag");
                    } else {
                        fileFound = true;
                    }
                }
            }

            //handle validations for 'type'
            boolean typeFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("type")) {
                    if (tag.getValues().size() == 0) {
                        valid = false;
                        logger.error(tag.getOrigin(), String.format("Not enough values for '%1$s' tag", tag.getName()));
                    }
                    if (tag.getValues().size() > 1) {
                        valid = false;
                        logger.error(tag.getOrigin(), String.format("Too many values for '%1$s' tag", tag.getName()));
                    }

                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(), String.format("Invalid type for '%1$s' tag, expected string but got %2$s", tag.getName(), value.getType()));
                        }
                    }

                    if (typeFound) {
                        logger.warning(tag.getOrigin(), "Duplicate 'type' tag");
                    } else {
                        typeFound = true;
                    }
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("comment") || name.equals("file") || name.equals("type"))
                        continue;
                    logger.warning(tag.getOrigin(), String.format("Unexpected tag '%1$s' for '%2$s'", tag.getName(), getSdl().getName()));
                }
            }

            return valid;
        }

        /**
         * Relies on the first value being present, which the constructor always provides and
         * tryValidate checks.
         */
        public String getName() {
            return getSdl().getValues().get(0).getStringValue();
        }

        /**
         * List.set replaces an existing slot, so the tag must already hold a value.
         */
        public void setName(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        public Comment getComment() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (Comment.matchTagName(tag.getName())) {
                    return Comment.attach(tag);
                }
            }
            return null;
        }

        /**
         * A null value only removes existing comments. Otherwise the new comment takes the
         * position of the first removed one.
         */
        public void setComment(Comment value) {
            int insert_pos = getSdl().getChildren().size();
            if (insert_pos > 0) {
                for (int i = insert_pos - 1; i >= 0; --i) {
                    if (Comment.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insert_pos = i;
                    }
                }
            }
            if (value != null)
                getSdl().getChildren().add(insert_pos, value.getSdl());
        }

        /**
         * Returns null when there is no 'file' child. The context receives the value's origin
         * along with the string.
         */
        public String getFile(ParameterContext context) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("file")) {
                    return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getRawFile() {
            return getFile(null);
        }

        /**
         * Follows the same replace-in-place rule as setExpression, and a null value only removes
         * existing children.
         */
        public void setFile(String value) {
            int insert_pos = getSdl().getChildren().size();
            if (insert_pos > 0) {
                for (int i = insert_pos - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("file")) {
                        getSdl().getChildren().remove(i);
                        insert_pos = i;
                    }
                }
            }
            if (value != null) {
                SDLValue value_node = SDLValue.of(value);
                SDLGen gen = new SDLGen(value_node.getOrigin(), "file");
                gen.addValue(value_node);
                getSdl().getChildren().add(insert_pos, gen.get());
            }
        }

        /**
         * Returns null when there is no 'type' child. The context receives the value's origin
         * along with the string.
         */
        public String getType(ParameterContext context) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("type")) {
                    return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getRawType() {
            return getType(null);
        }

        /**
         * Follows the same replace-in-place rule as setFile, and null only removes.
         */
        public void setType(String value) {
            int insert_pos = getSdl().getChildren().size();
            if (insert_pos > 0) {
                for (int i = insert_pos - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("type")) {
                        getSdl().getChildren().remove(i);
                        insert_pos = i;
                    }
                }
            }
            if (value != null) {
                SDLValue value_node = SDLValue.of(value);
                SDLGen gen = new SDLGen(value_node.getOrigin(), "type");
                gen.addValue(value_node);
                getSdl().getChildren().add(insert_pos, gen.get());
            }
        }
    }

    public static class FlowChange extends TagBase {
        public static final String TAG_NAME = "change";

        public FlowChange(ChangeDate change_date, ChangeUser change_user) {
            this(Origin.empty(), change_date, change_user);
        }

        /**
         * Both children are added in the order given, and neither argument may be null.
         */
        public FlowChange(Origin withOrigin, ChangeDate change_date, ChangeUser change_user) {
            super(withOrigin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild(change_date.getSdl());
            gen.addChild(change_user.getSdl());
        }

        protected FlowChange(SDLTag tag) {
            super(tag);
        }

        public static FlowChange attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new FlowChange(tag);
            throw new SDLError(tag.getOrigin(), String.format("Invalid tag '%1$s', expected '%2$s'", tag.getName(), TAG_NAME));
        }

        @Override
        public FlowChange clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            // A change tag carries no positional values, so any value is an error.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), String.format("Too many values for '%1$s'", getSdl().getName()));
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attrib : getSdl().getAttributes())
                    logger.warning(attrib.getOrigin(), String.format("Unexpected attribute '%1$s' for '%2$s'", attrib.getName(), getSdl().getName()));
            }

            //handle validations for 'date'
            boolean dateFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ChangeDate.matchTagName(tag.getName())) {
                    valid = ChangeDate.attach(tag).tryValidate(logger) && valid;
                    if (dateFound) {
                        logger.warning(tag.getOrigin(), "Duplicate 'date' tag");
                    } else {
                        dateFound = true;
                    }
                }
            }
            // Both 'date' and 'user' are required. Duplicates only draw a warning.
            if (!dateFound) {
                valid = false;
                logger.error(getOrigin(), String.format("Missing 'date' tag in '%1$s'", getSdl().getName()));
            }

            //handle validations for 'user'
            boolean userFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ChangeUser.matchTagName(tag.getName())) {
                    valid = ChangeUser.attach(tag).tryValidate(logger) && valid;
                    if (userFound) {
                        logger.warning(tag.getOrigin(), "Duplicate 'user' tag");
                    } else {
                        userFound = true;
                    }
                }
            }
            if (!userFound) {
                valid = false;
                logger.error(getOrigin(), String.format("Missing 'user' tag in '%1$s'", getSdl().getName()));
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("date") || name.equals("user"))
                        continue;
                    logger.warning(tag.getOrigin(), String.format("Unexpected tag '%1$s' for '%2$s'", tag.getName(), getSdl().getName()));
                }
            }

            return valid;
        }

        /**
         * Returns the first date child. A missing one is a SpectreInternalError, which tryValidate
         * reports beforehand as a missing tag.
         */
        public ChangeDate getChangeDate() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ChangeDate.matchTagName(tag.getName())) {
                    return ChangeDate.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Existing dates are removed before value is dereferenced, so value must not be null.
         */
        public void setChangeDate(ChangeDate value) {
            int insert_pos = getSdl().getChildren().size();
            if (insert_pos > 0) {
                for (int i = insert_pos - 1; i >= 0; --i) {
                    if (ChangeDate.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insert_pos = i;
                    }
                }
            }
            getSdl().getChildren().add(insert_pos, value.getSdl());
        }

        public ChangeUser getChangeUser() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ChangeUser.matchTagName(tag.getName())) {
                    return ChangeUser.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Existing users are removed before value is dereferenced, so value must not be null.
         */
        public void setChangeUser(ChangeUser value) {
            int insert_pos = getSdl().getChildren().size();
            if (insert_pos > 0) {
                for (int i = insert_pos - 1; i >= 0; --i) {
                    if (ChangeUser.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insert_pos = i;
                    }
                }
            }
            getSdl().getChildren().add(insert_pos, value.getSdl());
        }
    }

    public static class FlowChangeLog extends TagBase {
        public static final String TAG_NAME = "change-log";

        public FlowChangeLog() {
            this(Origin.empty());
        }

        /**
         * The log starts with no change children.
         */
        public FlowChangeLog(Origin withOrigin) {
            super(withOrigin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        protected FlowChangeLog(SDLTag tag) {
            super(tag);
        }

        public static FlowChangeLog attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new FlowChangeLog(tag);
            throw new SDLError(tag.getOrigin(), String.format("Invalid tag '%1$s', expected '%2$s'", tag.getName(), TAG_NAME));
        }

        @Override
        public FlowChangeLog clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            // A change log has no values of its own. Zero changes is valid.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), String.format("Too many values for '%1$s'", getSdl().getName()));
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attrib : getSdl().getAttributes())
                    logger.warning(attrib.getOrigin(), String.format("Unexpected attribute '%1$s' for '%2$s'", attrib.getName(), getSdl().getName()));
            }

            for (SDLTag tag : getSdl().getChildren()) {
                if (FlowChange.matchTagName(tag.getName())) {
                    valid = FlowChange.attach(tag).tryValidate(logger) && valid;
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("change"))
                        continue;
                    logger.warning(tag.getOrigin(), String.format("Unexpected tag '%1$s' for '%2$s'", tag.getName(), getSdl().getName()));
                }
            }

            return valid;
        }

        /**
         * Builds a new list on each call. Its entries wrap the child tags themselves.
         */
        public List<FlowChange> getFlowChanges() {
            List<FlowChange> list = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (FlowChange.matchTagName(tag.getName())) {
                    list.add(FlowChange.attach(tag));
                }
            }
            return list;
        }

        /**
         * Every existing change is removed, then the given list is inserted in order at the
         * position of the first removed change, or at the end if there was none. insert_pos++
         * keeps the list order. An empty list only removes.
         */
        public void setFlowChanges(List<FlowChange> value) {
            int insert_pos = getSdl().getChildren().size();
            if (insert_pos > 0) {
                for (int i = insert_pos - 1; i >= 0; --i) {
                    if (FlowChange.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insert_pos = i;
                    }
                }
            }
            for (FlowChange item : value) {
                getSdl().getChildren().add(insert_pos++, item.getSdl());
            }
        }

        /**
         * The index counts only 'change' children. For example, with children [x, change, y,
         * change], index 1 removes raw position 3. A negative or too large index never reaches 0
         * and ends in SpectreInternalError.
         */
        public void flowChangesRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (FlowChange.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * The index is counted the same way as in flowChangesRemove. The replacement keeps the raw
         * position of the change it replaces.
         */
        public void flowChangesSet(int index, FlowChange value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (FlowChange.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * The index counts only 'change' children, not raw child positions. An index equal to the
         * number of changes inserts right after the last change. With no change children the new
         * one goes at the end, because insert_pos starts at size - 1. For example, children [a,
         * change, b] with index 1 leave insert_pos at 1, so the new change lands at position 2,
         * giving [a, change, new, b].
         */
        public void flowChangesInsert(int index, FlowChange value) {
            int insert_pos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (FlowChange.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    insert_pos = i;
                    index--;
                }
            }
            // Past the loop, index has been reduced once per change found, so any value other than
            // 0 means the requested index was negative or above the change count.
            if (index != 0)
                throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(insert_pos + 1, value.getSdl());
        }

        /**
         * This scans from the last child backwards and inserts right after the last existing
         * change. Without any change it appends at the end, and with no children at all it inserts
         * at position 0.
         */
        public void flowChangesAppend(FlowChange value) {
            int insert_pos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int ix = getSdl().getChildren().size() - 1 - i;
                if (FlowChange.matchTagName(getSdl().getChildren().get(ix).getName())) {
                    insert_pos = ix;
                    break;
                }
            }
            getSdl().getChildren().add(insert_pos + 1, value.getSdl());
        }

        /**
         * Shorthand that builds the change and appends it after the last existing change.
         */
        public void flowChangesAppend(ChangeDate change_date, ChangeUser change_user) {
            flowChangesAppend(new FlowChange(change_date, change_user));
        }
    }
}
