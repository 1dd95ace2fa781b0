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

public class DiveGrammar {

    public static class SummaryWindowGroup extends SummaryWindowOperation {
        public static final String TAG_NAME = "group";

        /**
         * Values are stored in order: dimension at index 0, value at index 1. The getters and
         * setters depend on that order.
         */
        public SummaryWindowGroup(String dimension, String value) {
            this(Origin.empty(), dimension, value);
        }

        public SummaryWindowGroup(Origin origin, String dimension, String value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("group");
            gen.addValue(SDLValue.of(dimension));
            gen.addValue(SDLValue.of(value));
        }

        public static SummaryWindowGroup attach(SDLTag tag) {
            if (tag.getName().equals("group")) {
                return new SummaryWindowGroup(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'group'");
        }

        @Override
        public SummaryWindowGroup clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("group")) {
                return true;
            }
            return false;
        }

        /**
         * Both values are required strings, and more than two is an error. The optional filter
         * attribute must be an expression. Any other attribute or any child only draws a warning.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            if (getSdl().getValues().size() > 0) {
                SDLValue value = (SDLValue) getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(),
                            "Invalid type for 'dimension' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getValues().size() > 1) {
                SDLValue value = (SDLValue) getSdl().getValues().get(1);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(),
                            "Invalid type for 'value' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("group") && getSdl().getValues().size() > 2) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            SDLValue filterValue = getSdl().getAttributeValue("filter");
            if (filterValue != null && filterValue.getType() != SDLValueType.SDL_EXPRESSION) {
                valid = false;
                logger.error(filterValue.getOrigin(),
                        "Invalid type for 'filter' attribute, expected expression but got " + filterValue.getType());
            }
            if (getSdl().getName().equals("group")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("filter")) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("group")) {
                for (SDLTag child : getSdl().getChildren()) {
                    logger.warning(child.getOrigin(),
                            "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * This reads index 0 without a bounds check, so it assumes a tag that has passed
         * validation. A null context returns the stored string unchanged.
         */
        public String getDimension(ParameterContext context) {
            return context != null
                    ? context.apply(((SDLValue) getSdl().getValues().get(0)).getOrigin(),
                    ((SDLValue) getSdl().getValues().get(0)).getStringValue())
                    : ((SDLValue) getSdl().getValues().get(0)).getStringValue();
        }

        public String getRawDimension() {
            return getDimension(null);
        }

        /**
         * This replaces an existing slot and does not add one, so the tag must already hold a
         * dimension.
         */
        public void setDimension(String dimension) {
            getSdl().getValues().set(0, SDLValue.of(dimension));
        }

        public String getValue(ParameterContext context) {
            return context != null
                    ? context.apply(((SDLValue) getSdl().getValues().get(1)).getOrigin(),
                    ((SDLValue) getSdl().getValues().get(1)).getStringValue())
                    : ((SDLValue) getSdl().getValues().get(1)).getStringValue();
        }

        public String getRawValue() {
            return getValue(null);
        }

        /**
         * This replaces the value at index 1, so that slot must already exist.
         */
        public void setValue(String value) {
            getSdl().getValues().set(1, SDLValue.of(value));
        }

        /**
         * This returns null when the tag has no filter attribute, whether or not a context is
         * given.
         */
        public Expression getFilter(ParameterContext context) {
            SDLValue filterValue = getSdl().getAttributeValue("filter");
            if (filterValue == null) {
                return null;
            }
            return context != null ? context.apply(filterValue.getExpressionValue())
                    : filterValue.getExpressionValue();
        }

        public Expression getRawFilter() {
            return getFilter(null);
        }

        /**
         * Null removes the attribute instead of storing an empty expression.
         */
        public void setFilter(Expression expression) {
            if (expression == null) {
                getSdl().removeAttribute("filter");
            } else {
                getSdl().setAttribute(new SDLAttribute("filter", new SDLValue(expression)));
            }
        }

        protected SummaryWindowGroup(SDLTag tag) {
            super(tag);
        }
    }

    public abstract static class SummaryWindowOperation extends WindowOperation {
        protected SummaryWindowOperation(Origin origin) {
            super(origin);
        }

        /**
         * This dispatches on the tag name to the matching subclass. It must accept the same names
         * as matchTagName below, or callers that check matchTagName first would hit the SDLError.
         */
        public static SummaryWindowOperation attach(SDLTag tag) {
            if (SummaryWindowAuxTable.matchTagName(tag.getName())) {
                return SummaryWindowAuxTable.attach(tag);
            }
            if (SummaryWindowCrossFilter.matchTagName(tag.getName())) {
                return SummaryWindowCrossFilter.attach(tag);
            }
            if (SummaryWindowCrossRemove.matchTagName(tag.getName())) {
                return SummaryWindowCrossRemove.attach(tag);
            }
            if (SummaryWindowGroup.matchTagName(tag.getName())) {
                return SummaryWindowGroup.attach(tag);
            }
            if (SummaryWindowTotalsDeprecated.matchTagName(tag.getName())) {
                return SummaryWindowTotalsDeprecated.attach(tag);
            }
            if (SummaryWindowWithin.matchTagName(tag.getName())) {
                return SummaryWindowWithin.attach(tag);
            }
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName()
                    + "', expected one of: 'aux-table', 'cross-filter', 'cross-remove', 'group', 'within'");
        }

        @Override
        public SummaryWindowOperation clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Keep this name list in step with the dispatch in attach.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("aux-table")) {
                return true;
            }
            if (name.equals("cross-filter")) {
                return true;
            }
            if (name.equals("cross-remove")) {
                return true;
            }
            if (name.equals("group")) {
                return true;
            }
            if (name.equals("totals")) {
                return true;
            }
            if (name.equals("within")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            return super.tryValidate(logger);
        }

        protected SummaryWindowOperation(SDLTag tag) {
            super(tag);
        }
    }

    public static class SummaryWindowTotalsDeprecated extends SummaryWindowOperation {
        public static final String TAG_NAME = "totals";

        public SummaryWindowTotalsDeprecated(String name) {
            this(Origin.empty(), name);
        }

        public SummaryWindowTotalsDeprecated(Origin origin, String name) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("totals");
            gen.addValue(SDLValue.of(name));
        }

        public static SummaryWindowTotalsDeprecated attach(SDLTag tag) {
            if (tag.getName().equals("totals")) {
                return new SummaryWindowTotalsDeprecated(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'totals'");
        }

        @Override
        public SummaryWindowTotalsDeprecated clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("totals")) {
                return true;
            }
            return false;
        }

        /**
         * The deprecation warning is always logged but never makes the tag invalid. Index 0 is the
         * required string name. Index 1 is an optional expression. Values beyond index 1 are not
         * checked.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
            if (getSdl().getValues().size() > 0) {
                SDLValue value = (SDLValue) getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(),
                            "Invalid type for 'name' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getValues().size() > 1) {
                SDLValue value = (SDLValue) getSdl().getValues().get(1);
                if (value.getType() != SDLValueType.SDL_EXPRESSION) {
                    valid = false;
                    logger.error(value.getOrigin(),
                            "Invalid type for 'expression' value, expected expression but got " + value.getType());
                }
            }
            // No attributes are expected, so every attribute is warned about.
            if (getSdl().getName().equals("totals")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("totals")) {
                for (SDLTag child : getSdl().getChildren()) {
                    logger.warning(child.getOrigin(),
                            "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        public String getName(ParameterContext context) {
            return context != null
                    ? context.apply(((SDLValue) getSdl().getValues().get(0)).getOrigin(),
                    ((SDLValue) getSdl().getValues().get(0)).getStringValue())
                    : ((SDLValue) getSdl().getValues().get(0)).getStringValue();
        }

        public String getRawName() {
            return getName(null);
        }

        /**
         * This replaces the name in place, so index 0 must already exist.
         */
        public void setName(String name) {
            getSdl().getValues().set(0, SDLValue.of(name));
        }

        /**
         * With only the name present there is no expression, and this returns null.
         */
        public Expression getExpression(ParameterContext context) {
            if (getSdl().getValues().size() <= 1) {
                return null;
            }
            return context != null ? context.apply(((SDLValue) getSdl().getValues().get(1)).getExpressionValue())
                    : ((SDLValue) getSdl().getValues().get(1)).getExpressionValue();
        }

        public Expression getRawExpression() {
            return getExpression(null);
        }

        /**
         * Everything after index 0 is dropped, so at most one expression follows the name. Null
         * leaves just the name.
         */
        public void setExpression(Expression expression) {
            while (getSdl().getValues().size() > 1) {
                getSdl().getValues().remove(1);
            }
            if (expression != null) {
                getSdl().getValues().add(new SDLValue(expression));
            }
        }

        protected SummaryWindowTotalsDeprecated(SDLTag tag) {
            super(tag);
        }
    }

    public static class SummaryWindowWithin extends SummaryWindowOperation {
        public static final String TAG_NAME = "within";

        public SummaryWindowWithin(List<String> columns) {
            this(Origin.empty(), columns);
        }

        public SummaryWindowWithin(Origin origin, List<String> columns) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("within");
            for (String column : columns) {
                gen.addValue(SDLValue.of(column));
            }
        }

        public static SummaryWindowWithin attach(SDLTag tag) {
            if (tag.getName().equals("within")) {
                return new SummaryWindowWithin(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'within'");
        }

        @Override
        public SummaryWindowWithin clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("within")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            // Every value is a column name and must be a string. There is no upper limit on the
            // count.
            if (getSdl().getValues().size() > 0) {
                int index = 0;
                while (getSdl().getValues().size() > index) {
                    SDLValue value = (SDLValue) getSdl().getValues().get(index++);
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        logger.error(value.getOrigin(),
                                "Invalid type for 'columns' value, expected string but got " + value.getType());
                    }
                }
                if (index == 0) {
                    valid = false;
                    logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("within")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Each operation child is validated recursively through its own attached wrapper.
            // Children that are not operations are not validated here.
            for (SDLTag child : getSdl().getChildren()) {
                if (WindowOperation.matchTagName(child.getName())) {
                    // The child is validated before the && so every child logs its errors even
                    // after an earlier failure. Swapping the operands would short-circuit and hide
                    // later messages.
                    valid = WindowOperation.attach(child).tryValidate(logger) && valid;
                }
            }
            if (getSdl().getName().equals("within")) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    // These names are accepted silently as children. Any other child only draws a
                    // warning and does not make the tag invalid.
                    if (name.equals("aux-table") || name.equals("cross-filter") || name.equals("cross-remove")
                            || name.equals("group") || name.equals("totals") || name.equals("within")
                            || name.equals("add") || name.equals("filter") || name.equals("lookup")
                            || name.equals("remove") || name.equals("rename") || name.equals("replace")
                            || name.equals("sort")) {
                        continue;
                    }
                    logger.warning(child.getOrigin(),
                            "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Columns map one-to-one onto the tag's values, starting at value index 0. When a context
         * is given, each string goes through context.apply with its own origin.
         */
        public List<String> getColumns(ParameterContext context) {
            List<String> columns = new ArrayList<>();
            for (int i = 0; i < getSdl().getValues().size(); i++) {
                columns.add(context != null
                        ? context.apply(((SDLValue) getSdl().getValues().get(i)).getOrigin(),
                        ((SDLValue) getSdl().getValues().get(i)).getStringValue())
                        : ((SDLValue) getSdl().getValues().get(i)).getStringValue());
            }
            // A tag with no values is treated as an internal error here rather than returning an
            // empty list.
            if (columns.size() == 0) {
                throw new SpectreInternalError("Invalid tag state");
            }
            return columns;
        }

        public List<String> getRawColumns() {
            return getColumns(null);
        }

        /**
         * This clears all values first, so the result holds exactly the given columns, in order.
         */
        public void setColumns(List<String> columns) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            for (String column : columns) {
                getSdl().getValues().add(SDLValue.of(column));
            }
        }

        /**
         * Column index equals value index because columns start at value 0. An index outside the
         * list is not caught here.
         */
        public void columnsRemove(int index) {
            getSdl().getValues().remove(0 + index);
        }

        public void columnsSet(int index, String column) {
            getSdl().getValues().set(0 + index, SDLValue.of(column));
        }

        public void columnsInsert(int index, String column) {
            getSdl().getValues().add(0 + index, SDLValue.of(column));
        }

        public void columnsAppend(String column) {
            getSdl().getValues().add(SDLValue.of(column));
        }

        /**
         * Only children whose names pass WindowOperation.matchTagName are wrapped, in child order.
         * The positions in this list are the indexes that the operations* methods take.
         */
        public List<WindowOperation> getOperations() {
            List<WindowOperation> operations = new ArrayList<>();
            for (SDLTag child : getSdl().getChildren()) {
                if (WindowOperation.matchTagName(child.getName())) {
                    operations.add(WindowOperation.attach(child));
                }
            }
            return operations;
        }

        // Replaces the operation children in place: new ones go where the first old one stood.
        public void setOperations(List<WindowOperation> operations) {
            // With no operation children, insertAt stays at the child count, so the new operations
            // are appended after everything else.
            int insertAt = getSdl().getChildren().size();
            if (insertAt > 0) {
                // Walking backwards means a removal never shifts a child that is still to be
                // checked. insertAt ends on the lowest removed position, which earlier children
                // keep. For example, [x, op, op, y] becomes [x, y], and the new operations go in
                // from position 1: [x, new1, new2, y].
                for (int i = insertAt - 1; i >= 0; i--) {
                    if (WindowOperation.matchTagName(((SDLTag) getSdl().getChildren().get(i)).getName())) {
                        getSdl().getChildren().remove(i);
                        insertAt = i;
                    }
                }
            }
            // insertAt++ keeps the given order and places the operations one after another.
            for (WindowOperation operation : operations) {
                getSdl().getChildren().add(insertAt++, operation.getSdl());
            }
        }

        public void operationsRemove(int index) {
            // The index counts only operation children; other children are skipped. For example,
            // in [x, op0, y, op1], index 1 is child position 3.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (WindowOperation.matchTagName(((SDLTag) getSdl().getChildren().get(i)).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            // This is reached when the index is negative or not less than the number of operation
            // children.
            throw new SpectreInternalError("index out of bounds");
        }

        public void operationsSet(int index, WindowOperation operation) {
            // The index is counted the same way as in operationsRemove. The new tag takes the old
            // one's child position, so children that are not operations keep their places.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (WindowOperation.matchTagName(((SDLTag) getSdl().getChildren().get(i)).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, operation.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void operationsInsert(int index, WindowOperation operation) {
            // This starts at the last child, so with no operation children, index 0 inserts at the
            // end.
            int lastOperation = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (WindowOperation.matchTagName(((SDLTag) getSdl().getChildren().get(i)).getName())) {
                    if (index == 0) {
                        // An index below the operation count inserts before that operation, which
                        // may come after children that are not operations.
                        getSdl().getChildren().add(i, operation.getSdl());
                        return;
                    }
                    lastOperation = i;
                    index--;
                }
            }
            // Only an index equal to the operation count reaches here legally. It inserts just
            // after the last operation, ahead of any trailing children that are not operations.
            // For example, [op0, x] with index 1 gives [op0, new, x].
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(lastOperation + 1, operation.getSdl());
        }

        public void operationsAppend(WindowOperation operation) {
            // This scans from the end, so the first match is the last operation. With none, the
            // new tag is appended after all children.
            int lastOperation = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int candidate = getSdl().getChildren().size() - 1 - i;
                if (WindowOperation.matchTagName(((SDLTag) getSdl().getChildren().get(candidate)).getName())) {
                    lastOperation = candidate;
                    break;
                }
            }
            getSdl().getChildren().add(lastOperation + 1, operation.getSdl());
        }

        protected SummaryWindowWithin(SDLTag tag) {
            super(tag);
        }
    }
}
