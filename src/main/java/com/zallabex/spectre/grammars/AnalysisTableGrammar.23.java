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

public class AnalysisTableGrammar {

    public static class FocusLessThan extends FocusColumnRule {
        protected FocusLessThan(SDLTag sdl) { super(sdl); }

        public static final String TAG_NAME = "less-than";

        static public boolean matchTagName(final String name) {
            return name.equals(TAG_NAME);
        }

        public FocusLessThan(final SDLValue target) {
            this(Origin.empty(), target);
        }

        /**
         * The name and the single target value are written onto this tag's SDL through SDLGen. The
         * target is stored as given, without any context applied.
         */
        public FocusLessThan(final Origin origin, final SDLValue target) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            sdl.addValue(target);
        }

        /**
         * Wraps the given tag after checking its exact, case-sensitive name. A tag with any other
         * name raises SDLError rather than returning null.
         */
        static public FocusLessThan attach(final SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new FocusLessThan(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        /**
         * Rebuilds through attach, so the name check runs again on the new tag.
         */
        @Override
        public FocusLessThan clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Exactly one value is required. Zero or more than one value is an error.
         */
        @Override
        public boolean tryValidate(final TagLogger logger) {
            boolean result = super.tryValidate(logger);

            if (getSdl().getValues().size() > 0) {
            } else {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (final SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (final SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * With a context, the stored value is passed through context.apply. With null, the stored
         * value comes back as is, which is what getRawTarget relies on. Both assume the one value
         * that tryValidate requires.
         */
        public SDLValue getTarget(ParameterContext context) {
            return (context != null) ? context.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        public SDLValue getRawTarget() {
            return getTarget(null);
        }

        /**
         * Replaces the existing first value and does not add one, so the tag must already hold its
         * target.
         */
        public void setTarget(SDLValue value) {
            getSdl().getValues().set(0, value);
        }

    }

    public static class FocusLessThanOrEquals extends FocusColumnRule {
        protected FocusLessThanOrEquals(SDLTag sdl) { super(sdl); }

        public static final String TAG_NAME = "less-than-or-equals";

        static public boolean matchTagName(final String name) {
            return name.equals(TAG_NAME);
        }

        public FocusLessThanOrEquals(final SDLValue target) {
            this(Origin.empty(), target);
        }

        public FocusLessThanOrEquals(final Origin origin, final SDLValue target) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            sdl.addValue(target);
        }

        static public FocusLessThanOrEquals attach(final SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new FocusLessThanOrEquals(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public FocusLessThanOrEquals clone() {
            return attach(new SDLTag(getSdl()));
        }

        @Override
        public boolean tryValidate(final TagLogger logger) {
            boolean result = super.tryValidate(logger);

            if (getSdl().getValues().size() > 0) {
            } else {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (final SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (final SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Same as FocusLessThan.getTarget: a null context returns the stored value unchanged.
         */
        public SDLValue getTarget(ParameterContext context) {
            return (context != null) ? context.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        public SDLValue getRawTarget() {
            return getTarget(null);
        }

        public void setTarget(SDLValue value) {
            getSdl().getValues().set(0, value);
        }

    }

    public static class FocusNot extends TagBase {
        protected FocusNot(SDLTag sdl) { super(sdl); }

        public static final String TAG_NAME = "not";

        static public boolean matchTagName(final String name) {
            return name.equals(TAG_NAME);
        }

        public FocusNot() {
            this(Origin.empty());
        }

        public FocusNot(final Origin origin) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
        }

        static public FocusNot attach(final SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new FocusNot(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public FocusNot clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * A not tag takes no values. Attributes and children only draw warnings.
         */
        @Override
        public boolean tryValidate(final TagLogger logger) {
            boolean result = true;

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (final SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (final SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

    }

    public static class FocusRow extends TagBase {
        protected FocusRow(SDLTag sdl) { super(sdl); }

        public static final String TAG_NAME = "row";

        static public boolean matchTagName(final String name) {
            return name.equals(TAG_NAME);
        }

        public FocusRow(final List<FocusDimension> dimensions) {
            this(Origin.empty(), dimensions);
        }

        /**
         * Each dimension's own SDL tag is added as a child, in list order.
         */
        public FocusRow(final Origin origin, final List<FocusDimension> dimensions) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            for (var x : dimensions) { sdl.addChild(x.getSdl()); }
        }

        static public FocusRow attach(final SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new FocusRow(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public FocusRow clone() {
            return attach(new SDLTag(getSdl()));
        }

        @Override
        public boolean tryValidate(final TagLogger logger) {
            boolean result = true;

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Attributes and unknown children only produce warnings and never clear result, so
            // tags carrying them still validate.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (final SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean foundDimension = false;
            for (final SDLTag tag : getSdl().getChildren()) {
                if (FocusDimension.matchTagName(tag.getName())) {
                    // The child is validated before the && so that every dimension logs its own
                    // errors, even after result is already false. Reversing the operands would
                    // stop validation at the first failure.
                    result = FocusDimension.attach(tag).tryValidate(logger) && result;
                    foundDimension = true;
                }
            }
            // A row needs at least one dimension. Having other children does not satisfy this.
            if (!foundDimension) {
                result = false;
                logger.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (final SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("dimension")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Throws when no dimension child exists, a state tryValidate reports as an error. Call
         * this only on a tag that validated.
         */
        public List<FocusDimension> getFocusDimensions() {
            List<FocusDimension> list = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (FocusDimension.matchTagName(tag.getName())) {
                    list.add(FocusDimension.attach(tag));
                }
            }
            if (list.size() == 0) throw new SpectreInternalError("Invalid tag state");
            return list;
        }

        /**
         * Every child whose name matches 'dimension' is removed, scanning from the end so removals
         * do not shift indices still to be visited. index ends at the lowest removed position, so
         * the new dimensions take the old block's place among other children. For example, [a,
         * dimension, b, dimension] becomes [a, b] with index 1, and two new dimensions give [a,
         * d1, d2, b]. With no dimension children, index stays at the child count and the list is
         * appended at the end.
         */
        public void setFocusDimensions(final List<FocusDimension> dimensions) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int x = index - 1; x >= 0; --x) {
                    if (FocusDimension.matchTagName(getSdl().getChildren().get(x).getName())) {
                        getSdl().getChildren().remove(x);
                        index = x;
                    }
                }
            }
            for (var x : dimensions) { getSdl().getChildren().add(index++, x.getSdl()); }
        }

        /**
         * index is the position among dimension children only, so other tags in between are
         * skipped. For example, in [x, dimension, dimension], index 1 removes child 2. A negative
         * index or one past the last dimension throws SpectreInternalError.
         */
        public void focusDimensionsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (FocusDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Replaces the index-th dimension child in place. The index has the same meaning and
         * bounds as in focusDimensionsRemove.
         */
        public void focusDimensionsSet(int index, FocusDimension value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (FocusDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts only dimension children, not all children. An index equal to the dimension
         * count inserts just after the last dimension. With no dimensions at all, end stays at the
         * last child, so index 0 appends at the very end. A negative or larger index keeps index
         * nonzero and throws.
         */
        public void focusDimensionsInsert(int index, FocusDimension value) {
            int end = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (FocusDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i,value.getSdl());
                        return;
                    }
                    end = i;
                    --index;
                }
            }
            if (index != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(end + 1,value.getSdl());
        }

        /**
         * The new dimension goes right after the last existing dimension, found by scanning from
         * the back, so other children after it keep their order. With no dimension children, end
         * stays at size - 1 and the value is added at the end.
         */
        public void focusDimensionsAppend(FocusDimension value) {
            int end = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int ri = getSdl().getChildren().size() - 1 - i;
                if (FocusDimension.matchTagName(getSdl().getChildren().get(ri).getName())) {
                    end = ri;
                    break;
                }
            }
            getSdl().getChildren().add(end + 1,value.getSdl());
        }

        public void focusDimensionsAppend(final String name, final String value) {
            focusDimensionsAppend(new FocusDimension(name, value));
        }

    }

    public static class FocusRows extends FocusRule {
        protected FocusRows(SDLTag sdl) { super(sdl); }

        public static final String TAG_NAME = "rows";

        static public boolean matchTagName(final String name) {
            return name.equals(TAG_NAME);
        }

        public FocusRows(final List<FocusRow> rows) {
            this(Origin.empty(), rows);
        }

        /**
         * Each row's own SDL tag is added as a child, in list order.
         */
        public FocusRows(final Origin origin, final List<FocusRow> rows) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            for (var x : rows) { sdl.addChild(x.getSdl()); }
        }

        static public FocusRows attach(final SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new FocusRows(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public FocusRows clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Runs the FocusRule checks first and then adds the rows-specific ones. Values are not
         * allowed at all.
         */
        @Override
        public boolean tryValidate(final TagLogger logger) {
            boolean result = super.tryValidate(logger);

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (final SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean foundRow = false;
            for (final SDLTag tag : getSdl().getChildren()) {
                if (FocusRow.matchTagName(tag.getName())) {
                    // Child rows are validated before the && so that all of them report errors,
                    // not only the first bad one.
                    result = FocusRow.attach(tag).tryValidate(logger) && result;
                    foundRow = true;
                }
            }
            // A rows tag needs at least one row child.
            if (!foundRow) {
                result = false;
                logger.error(getOrigin(), "Missing 'row' tag in '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (final SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("row")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Throws on a rows tag with no row children. tryValidate rejects that case, so validate
         * first.
         */
        public List<FocusRow> getRows() {
            List<FocusRow> list = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (FocusRow.matchTagName(tag.getName())) {
                    list.add(FocusRow.attach(tag));
                }
            }
            if (list.size() == 0) throw new SpectreInternalError("Invalid tag state");
            return list;
        }

        /**
         * Same placement rule as FocusRow.setFocusDimensions: old row children are removed from
         * the back, and the new rows go where the first old row stood, or at the end if there was
         * none.
         */
        public void setRows(final List<FocusRow> rows) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int x = index - 1; x >= 0; --x) {
                    if (FocusRow.matchTagName(getSdl().getChildren().get(x).getName())) {
                        getSdl().getChildren().remove(x);
                        index = x;
                    }
                }
            }
            for (var x : rows) { getSdl().getChildren().add(index++, x.getSdl()); }
        }

        /**
         * index is the position among row children only. A negative or too-large index throws.
         */
        public void rowsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (FocusRow.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void rowsSet(int index, FocusRow value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (FocusRow.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts only row children. An index equal to the row count places the row right
         * after the last existing row. With no rows, index 0 appends after all children, and any
         * other index throws.
         */
        public void rowsInsert(int index, FocusRow value) {
            int end = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (FocusRow.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i,value.getSdl());
                        return;
                    }
                    end = i;
                    --index;
                }
            }
            if (index != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(end + 1,value.getSdl());
        }

        /**
         * The new row goes right after the last existing row, or at the end of the children if
         * there is none.
         */
        public void rowsAppend(FocusRow value) {
            int end = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int ri = getSdl().getChildren().size() - 1 - i;
                if (FocusRow.matchTagName(getSdl().getChildren().get(ri).getName())) {
                    end = ri;
                    break;
                }
            }
            getSdl().getChildren().add(end + 1,value.getSdl());
        }

        public void rowsAppend(final List<FocusDimension> dimensions) {
            rowsAppend(new FocusRow(dimensions));
        }

    }

    /**
     * Base for the rules accepted by a focus. attach picks the concrete class by tag name and
     * raises SDLError for any other name. matchTagName must accept the same five names that attach
     * handles.
     */
    public abstract static class FocusRule extends TagBase {
        protected FocusRule(SDLTag sdl) { super(sdl); }

        protected FocusRule(Origin origin) { super(origin); }

        static public FocusRule attach(final SDLTag sdl) {
            if (FocusColumn.matchTagName(sdl.getName())) return FocusColumn.attach(sdl);
            if (FocusExpression.matchTagName(sdl.getName())) return FocusExpression.attach(sdl);
            if (FocusFirst.matchTagName(sdl.getName())) return FocusFirst.attach(sdl);
            if (FocusLast.matchTagName(sdl.getName())) return FocusLast.attach(sdl);
            if (FocusRows.matchTagName(sdl.getName())) return FocusRows.attach(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'column', 'expression', 'first', 'last', 'rows'");
        }

        /**
         * Goes through the dispatching attach, so the copy is a concrete rule type and not
         * FocusRule itself.
         */
        @Override
        public FocusRule clone() {
            return attach(new SDLTag(getSdl()));
        }

        static public boolean matchTagName(final String name) {
            if (name.equals("column")) return true;
            if (name.equals("expression")) return true;
            if (name.equals("first")) return true;
            if (name.equals("last")) return true;
            if (name.equals("rows")) return true;
            return false;
        }

        /**
         * The base check always passes, so subclasses that call super get their result only from
         * their own checks.
         */
        @Override
        public boolean tryValidate(final TagLogger logger) {
            boolean result = true;

            return result;
        }

    }

    public static class FocusStartsWith extends FocusColumnRule {
        protected FocusStartsWith(SDLTag sdl) { super(sdl); }

        public static final String TAG_NAME = "starts-with";

        static public boolean matchTagName(final String name) {
            return name.equals(TAG_NAME);
        }

        public FocusStartsWith(final String value) {
            this(Origin.empty(), value);
        }

        /**
         * The string is wrapped with SDLValue.of, so the stored value has string type.
         */
        public FocusStartsWith(final Origin origin, final String value) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            sdl.addValue(SDLValue.of(value));
        }

        static public FocusStartsWith attach(final SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new FocusStartsWith(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public FocusStartsWith clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * The single value must be an SDL string. A wrong type is reported at the value's own
         * origin rather than the tag's.
         */
        @Override
        public boolean tryValidate(final TagLogger logger) {
            boolean result = super.tryValidate(logger);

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
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (final SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (final SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Assumes a first value of string type, as tryValidate enforces.
         */
        public String getValue() {
            return getSdl().getValues().get(0).getStringValue();
        }

        /**
         * Replaces the first value, so a value must already be present.
         */
        public void setValue(final String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

    }
}
