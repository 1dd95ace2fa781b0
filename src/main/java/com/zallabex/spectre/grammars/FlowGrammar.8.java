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
 * Flows are the main building block of the data management system. Flows are
 * either designed in the SpectreFabric visual tool, or created using the
 * Spectre API specifically during data transformation operations
 * 
 * Each flow is expressed as an acyclic graph (DAG) of nodes. Each node
 * represents some kind of data processing operation. Some kind(s) of nodes will
 * produce an output of a datastore, or logical database table that can be
 * consumed by another SpectreServer or other application
 */
public class FlowGrammar {
    /**
     * A {@code comment} tag holding a single string value.
     */
    public static class Comment extends TagBase {
        public static final String TAG_NAME = "comment";

        protected Comment(SDLTag sdl) {
            super(sdl);
        }

        /**
         * The comment text becomes the single string value that tryValidate requires.
         */
        public Comment(Origin origin, String comment) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(comment));

        }

        public Comment(String comment) {
            this(Origin.empty(), comment);
        }

        /**
         * Goes through attach, so the copy gets the same name check as any wrapped tag.
         */
        @Override
        public Comment clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Only tags named comment are accepted; any other name throws SDLError carrying the tag's
         * own origin.
         */
        public static Comment attach(SDLTag sdl) {
            if ((sdl.getName().equals(TAG_NAME))) {
                return new Comment(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(),
                        "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public static boolean matchTagName(String tagName) {
            if ((tagName.equals(TAG_NAME))) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // passed collects every failure instead of returning early, so one call logs all
            // problems with the tag.
            boolean passed = true;

            if ((getSdl().getValues().size() > 0)) {
                SDLValue value = getSdl().getValues().get(0);
                if ((value.getType() == SDLValueType.SDL_STRING)) {
                    // success condition
                } else {
                    passed = false;

                    logger.error(value.getOrigin(),
                            "Invalid type for 'comment' value, expected string but got " + value.getType());
                }

            } else {
                passed = false;

                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if ((getSdl().getName().equals("comment")) && (getSdl().getValues().size() > 1)) {
                passed = false;

                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if ((getSdl().getName().equals("comment"))) {
                // Attributes only produce warnings here; they never make validation fail.
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if ((getSdl().getName().equals("comment"))) {
                // A comment accepts no children; each one is warned about but does not fail
                // validation.
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }

            }

            return passed;
        }

        /**
         * Expects at least one value. The constructors always add one, but an attached tag with no
         * values makes get(0) throw; tryValidate reports that case as an error.
         */
        public String getComment() {
            return getSdl().getValues().get(0).getStringValue();
        }

        /**
         * set(0) replaces the existing first value and needs one to be present; it never adds a
         * value.
         */
        public void setComment(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

    }

    /**
     * Node combining the data of its {@code source} tags into one.
     */
    public static class Concat extends MultiSourceNode {
        public static final String TAG_NAME = "concat";

        protected Concat(SDLTag sdl) {
            super(sdl);
        }

        public Concat(Origin origin, String label, List<String> sources) {
            super(origin, label, sources);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);

        }

        public Concat(String label, List<String> sources) {
            this(Origin.empty(), label, sources);
        }

        @Override
        public Concat clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static Concat attach(SDLTag sdl) {
            if ((sdl.getName().equals(TAG_NAME))) {
                return new Concat(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(),
                        "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public static boolean matchTagName(String tagName) {
            if ((tagName.equals(TAG_NAME))) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Base validation runs first; its result is kept and only narrowed by the checks
            // below.
            boolean passed = super.tryValidate(logger);

            if ((getSdl().getName().equals("concat")) && (getSdl().getValues().size() > 1)) {
                passed = false;

                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if ((getSdl().getName().equals("concat"))) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if ((getSdl().getName().equals("concat"))) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    // Allowed children. Anything else only warns, so a new child kind must be
                    // listed here or every use of it will be warned about.
                    if ((tagName.equals("comment")) || (tagName.equals("disabled")) || (tagName.equals("color")) || (tagName.equals("param-source")) || (tagName.equals("source"))) {
                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }

            }

            return passed;
        }

    }

    /**
     * Create a column from an existing column, allowing you to change its name
     * and to add properties to it such as {@code required-dimension} or
     * {@code suggested-dimension}.
     */
    public static class CopyColumn extends ColumnDefinitionWithFromColumn {
        public static final String TAG_NAME = "copy-column";

        protected CopyColumn(SDLTag sdl) {
            super(sdl);
        }

        public CopyColumn(Origin origin, String name) {
            super(origin, name);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);

        }

        public CopyColumn(String name) {
            this(Origin.empty(), name);
        }

        @Override
        public CopyColumn clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static CopyColumn attach(SDLTag sdl) {
            if ((sdl.getName().equals(TAG_NAME))) {
                return new CopyColumn(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(),
                        "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public static boolean matchTagName(String tagName) {
            if ((tagName.equals(TAG_NAME))) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean passed = super.tryValidate(logger);

            if ((getSdl().getName().equals("copy-column")) && (getSdl().getValues().size() > 1)) {
                passed = false;

                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if ((getSdl().getName().equals("copy-column"))) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if ((getSdl().getName().equals("copy-column"))) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    // Allowed children of copy-column; unlisted names warn but do not fail
                    // validation.
                    if ((tagName.equals("comment")) || (tagName.equals("label")) || (tagName.equals("format")) || (tagName.equals("required-dimension")) || (tagName.equals("suggested-dimension")) || (tagName.equals("duration")) || (tagName.equals("summary-type")) || (tagName.equals("time-zone")) || (tagName.equals("description")) || (tagName.equals("custom-property")) || (tagName.equals("sort-by")) || (tagName.equals("natural-sort")) || (tagName.equals("from-column"))) {
                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }

            }

            return passed;
        }

    }

    /**
     * File input node for the {@code cplan-input} tag.
     */
    public static class CplanInput extends FileInputNode {
        public static final String TAG_NAME = "cplan-input";

        protected CplanInput(SDLTag sdl) {
            super(sdl);
        }

        public CplanInput(Origin origin, String name) {
            super(origin, name);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);

        }

        public CplanInput(String name) {
            this(Origin.empty(), name);
        }

        @Override
        public CplanInput clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static CplanInput attach(SDLTag sdl) {
            if ((sdl.getName().equals(TAG_NAME))) {
                return new CplanInput(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(),
                        "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public static boolean matchTagName(String tagName) {
            if ((tagName.equals(TAG_NAME))) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Inherited file input checks run first; every check below only narrows their result.
            boolean passed = super.tryValidate(logger);

            if ((getSdl().getName().equals("cplan-input")) && (getSdl().getValues().size() > 1)) {
                passed = false;

                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if ((getSdl().getName().equals("cplan-input"))) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            for (SDLTag tag : getSdl().getChildren()) {
                if (ParameterProvision.matchTagName(tag.getName())) {
                    // The child's result is evaluated before the && so every provision is
                    // validated and logged even when passed is already false; swapping the
                    // operands would skip them.
                    passed = ParameterProvision.attach(tag).tryValidate(logger) && passed;
                }
            }

            // A filter must hold exactly one expression value. Repeats are warned about but not
            // failed, and getFilter reads only the first one.
            boolean filterSeen = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("filter")) {
                    // An empty filter tag is reported here, and the type check below is skipped
                    // because there is no value to inspect.
                    if ((tag.getValues().size() == 0)) {
                        passed = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }

                    if ((tag.getValues().size() > 1)) {
                        passed = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    if ((tag.getValues().size() > 0)) {
                        SDLValue value = tag.getValues().get(0);
                        if ((value.getType() == SDLValueType.SDL_EXPRESSION)) {
                            // success condition
                        } else {
                            passed = false;

                            logger.error(value.getOrigin(),
                                    "Invalid type for '" + tag.getName() + "' tag, expected expression but got " + value.getType());
                        }
                    }

                    if (filterSeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'filter' tag");
                    } else {
                        filterSeen = true;
                    }
                }
            }

            for (SDLTag tag : getSdl().getChildren()) {
                if (DimensionColumn.matchTagName(tag.getName())) {
                    passed = DimensionColumn.attach(tag).tryValidate(logger) && passed;
                }
            }

            for (SDLTag tag : getSdl().getChildren()) {
                if (SummaryColumn.matchTagName(tag.getName())) {
                    passed = SummaryColumn.attach(tag).tryValidate(logger) && passed;
                }
            }

            // limit-rows takes exactly one integer value; repeats only warn.
            boolean limitRowsSeen = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("limit-rows")) {
                    if ((tag.getValues().size() == 0)) {
                        passed = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }

                    if ((tag.getValues().size() > 1)) {
                        passed = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    if ((tag.getValues().size() > 0)) {
                        SDLValue value = tag.getValues().get(0);
                        if ((value.getType() == SDLValueType.SDL_INTEGER)) {
                            // success condition
                        } else {
                            passed = false;

                            logger.error(value.getOrigin(),
                                    "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + value.getType());
                        }
                    }

                    if (limitRowsSeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'limit-rows' tag");
                    } else {
                        limitRowsSeen = true;
                    }
                }
            }

            // prefix takes exactly one string value; repeats only warn.
            boolean prefixSeen = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("prefix")) {
                    if ((tag.getValues().size() == 0)) {
                        passed = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }

                    if ((tag.getValues().size() > 1)) {
                        passed = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    if ((tag.getValues().size() > 0)) {
                        SDLValue value = tag.getValues().get(0);
                        if ((value.getType() == SDLValueType.SDL_STRING)) {
                            // success condition
                        } else {
                            passed = false;

                            logger.error(value.getOrigin(),
                                    "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }

                    if (prefixSeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'prefix' tag");
                    } else {
                        prefixSeen = true;
                    }
                }
            }

            // include-other-dimension-columns is a bare flag: any value or child fails validation,
            // while a repeat only warns.
            boolean includeDimensionSeen = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("include-other-dimension-columns")) {
                    if ((tag.getValues().size() > 0)) {
                        passed = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    if ((tag.getChildren().size() > 0)) {
                        passed = false;
                        logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
                    }

                    if (includeDimensionSeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'include-other-dimension-columns' tag");
                    } else {
                        includeDimensionSeen = true;
                    }
                }
            }

            // include-other-summary-columns follows the same bare-flag rule.
            boolean includeSummarySeen = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("include-other-summary-columns")) {
                    if ((tag.getValues().size() > 0)) {
                        passed = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    if ((tag.getChildren().size() > 0)) {
                        passed = false;
                        logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
                    }

                    if (includeSummarySeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'include-other-summary-columns' tag");
                    } else {
                        includeSummarySeen = true;
                    }
                }
            }

            for (SDLTag tag : getSdl().getChildren()) {
                if (DropColumn.matchTagName(tag.getName())) {
                    passed = DropColumn.attach(tag).tryValidate(logger) && passed;
                }
            }

            if ((getSdl().getName().equals("cplan-input"))) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    // Complete list of children cplan-input accepts, including the ones validated
                    // above. Unlisted names warn but do not change passed.
                    if ((tagName.equals("comment")) || (tagName.equals("disabled")) || (tagName.equals("color")) || (tagName.equals("param-source")) || (tagName.equals("current-date")) || (tagName.equals("date-dimension")) || (tagName.equals("extract-timestamp")) || (tagName.equals("locale")) || (tagName.equals("time-ranges")) || (tagName.equals("custom-property")) || (tagName.equals("file")) || (tagName.equals("file-list")) || (tagName.equals("pass-parameter")) || (tagName.equals("filter")) || (tagName.equals("dimension-column")) || (tagName.equals("summary-column")) || (tagName.equals("limit-rows")) || (tagName.equals("prefix")) || (tagName.equals("include-other-dimension-columns")) || (tagName.equals("include-other-summary-columns")) || (tagName.equals("drop-column"))) {
                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }

            }

            return passed;
        }

        /**
         * Returns new wrappers over the matching children in document order; editing the returned
         * list does not change the tag, but editing an element does, since each wraps the child
         * itself.
         */
        public List<ParameterProvision> getParameterProvisions() {
            List<ParameterProvision> found = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (ParameterProvision.matchTagName(tag.getName())) {
                    found.add(ParameterProvision.attach(tag));
                }
            }

            return found;
        }

        /**
         * Replaces every parameter provision child with the given list. The backward scan keeps
         * the remaining indices valid while removing, and leaves insertAt at the slot of the
         * earliest removed tag, so the new group takes the old group's place. With no existing
         * match the group is appended at the end, and an empty list simply removes them all.
         */
        public void setParameterProvisions(List<ParameterProvision> parameterProvisions) {
            int insertAt = getSdl().getChildren().size();
            if ((insertAt > 0)) {
                // Walking from the last child down means a removal never shifts a child that has
                // not been checked yet.
                for (int tagIndex = insertAt - 1; tagIndex >= 0; tagIndex--) {
                    if (ParameterProvision.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                        getSdl().getChildren().remove(tagIndex);
                        insertAt = tagIndex;
                    }
                }
            }

            for (ParameterProvision v : parameterProvisions) {
                getSdl().getChildren().add(insertAt++, v.getSdl());
            }

        }

        /**
         * pos counts only parameter provision children, not all children. Example: with children
         * [comment, P0, file, P1], pos 1 removes the child at index 3. A negative pos, or one not
         * below the number of provisions, never reaches 0 and throws SpectreInternalError.
         */
        public void parameterProvisionsRemove(int pos) {
            for (int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++) {
                if (ParameterProvision.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if ((pos == 0)) {
                        getSdl().getChildren().remove(tagIndex);

                        return;
                    }

                    pos--;
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * pos counts provisions only, as in parameterProvisionsRemove; the replacement keeps the
         * old tag's position among the children. An out-of-range pos throws SpectreInternalError.
         */
        public void parameterProvisionsSet(int pos, ParameterProvision v) {
            for (int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++) {
                if (ParameterProvision.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if ((pos == 0)) {
                        getSdl().getChildren().set(tagIndex, v.getSdl());

                        return;
                    }

                    pos--;
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Inserts before the pos-th provision. A pos equal to the provision count places the new
         * tag right after the last provision. Example: [comment, P0, file, P1] with pos 2 inserts
         * at index 4, and with pos 1 at index 3. Any other pos throws SpectreInternalError.
         */
        public void parameterProvisionsInsert(int pos, ParameterProvision v) {
            // With no provisions at all, appendPos stays at size - 1, so pos 0 adds at the very
            // end.
            int appendPos = getSdl().getChildren().size() - 1;
            for (int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++) {
                if (ParameterProvision.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if ((pos == 0)) {
                        getSdl().getChildren().add(tagIndex, v.getSdl());

                        return;
                    }

                    appendPos = tagIndex;
                    pos--;
                }
            }

            if ((pos == 0)) {
                getSdl().getChildren().add(appendPos + 1, v.getSdl());

                return;
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Adds right after the last existing provision so provisions stay grouped, or at the end
         * when there are none. Example: [P0, file, comment] puts the new tag at index 1.
         */
        public void parameterProvisionsAppend(ParameterProvision v) {
            int appendPos = getSdl().getChildren().size() - 1;
            for (int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++) {
                // rtagIndex walks from the last child toward the first, so the first match found
                // is the last provision.
                int rtagIndex = getSdl().getChildren().size() - 1 - tagIndex;
                if (ParameterProvision.matchTagName(getSdl().getChildren().get(rtagIndex).getName())) {
                    appendPos = rtagIndex;

                    break;
                }
            }

            getSdl().getChildren().add(appendPos + 1, v.getSdl());

        }

        public void parameterProvisionsAppend(String parameter) {
            parameterProvisionsAppend(new ParameterProvision(parameter));
        }

        /**
         * Returns the first filter tag's expression, passed through c when c is non-null, or null
         * when no filter tag exists. Relies on the tag holding a value; get(0) throws on an empty
         * filter tag.
         */
        public Expression getFilter(ParameterContext c) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("filter")) {
                    return (c != null ? c.apply(tag.getValues().get(0).getExpressionValue()) : tag.getValues().get(0).getExpressionValue());
                }
            }

            return null;
        }

        public Expression getRawFilter() {
            return getFilter(null);
        }

        /**
         * Removes every filter tag and, when value is non-null, adds a single new one where the
         * earliest old one stood, or at the end if there was none. Passing null clears the filter.
         */
        public void setFilter(Expression value) {
            int insertAt = getSdl().getChildren().size();
            if ((insertAt > 0)) {
                for (int tagIndex = insertAt - 1; tagIndex >= 0; tagIndex--) {
                    if (getSdl().getChildren().get(tagIndex).getName().equals("filter")) {
                        getSdl().getChildren().remove(tagIndex);
                        insertAt = tagIndex;
                    }
                }
            }

            if ((value != null)) {
                // The new filter tag takes its origin from the value, so errors about it point at
                // the expression.
                SDLValue setValue = new SDLValue(value);
                SDLGen gen = new SDLGen(setValue.getOrigin(), "filter");
                gen.addValue(setValue);
                getSdl().getChildren().add(insertAt, gen.get());
            }

        }

        /**
         * Wraps each dimension-column child in document order; the returned list is new, but its
         * elements wrap the live children.
         */
        public List<DimensionColumn> getDimensionColumn() {
            List<DimensionColumn> found = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (DimensionColumn.matchTagName(tag.getName())) {
                    found.add(DimensionColumn.attach(tag));
                }
            }

            return found;
        }

        /**
         * Same replacement rule as setParameterProvisions: the new columns take the place of the
         * earliest old dimension-column, or go at the end, and an empty list removes them all.
         */
        public void setDimensionColumn(List<DimensionColumn> dimensionColumns) {
            int insertAt = getSdl().getChildren().size();
            if ((insertAt > 0)) {
                for (int tagIndex = insertAt - 1; tagIndex >= 0; tagIndex--) {
                    if (DimensionColumn.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                        getSdl().getChildren().remove(tagIndex);
                        insertAt = tagIndex;
                    }
                }
            }

            for (DimensionColumn v : dimensionColumns) {
                getSdl().getChildren().add(insertAt++, v.getSdl());
            }

        }

        /**
         * pos counts dimension-column children only. A negative pos, or one not below their count,
         * throws SpectreInternalError.
         */
        public void dimensionColumnRemove(int pos) {
            for (int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++) {
                if (DimensionColumn.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if ((pos == 0)) {
                        getSdl().getChildren().remove(tagIndex);

                        return;
                    }

                    pos--;
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Replaces the pos-th dimension-column in place; an out-of-range pos throws
         * SpectreInternalError.
         */
        public void dimensionColumnSet(int pos, DimensionColumn v) {
            for (int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++) {
                if (DimensionColumn.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if ((pos == 0)) {
                        getSdl().getChildren().set(tagIndex, v.getSdl());

                        return;
                    }

                    pos--;
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * pos equal to the dimension-column count places the tag right after the last one, and
         * with none present pos 0 appends at the end. Any other out-of-range pos throws.
         */
        public void dimensionColumnInsert(int pos, DimensionColumn v) {
            int appendPos = getSdl().getChildren().size() - 1;
            for (int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++) {
                if (DimensionColumn.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if ((pos == 0)) {
                        getSdl().getChildren().add(tagIndex, v.getSdl());

                        return;
                    }

                    appendPos = tagIndex;
                    pos--;
                }
            }

            if ((pos == 0)) {
                getSdl().getChildren().add(appendPos + 1, v.getSdl());

                return;
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Keeps dimension-columns grouped by inserting after the last one found from the end, or
         * at the end when there are none.
         */
        public void dimensionColumnAppend(DimensionColumn v) {
            int appendPos = getSdl().getChildren().size() - 1;
            for (int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++) {
                int rtagIndex = getSdl().getChildren().size() - 1 - tagIndex;
                if (DimensionColumn.matchTagName(getSdl().getChildren().get(rtagIndex).getName())) {
                    appendPos = rtagIndex;

                    break;
                }
            }

            getSdl().getChildren().add(appendPos + 1, v.getSdl());

        }

        public void dimensionColumnAppend(String name) {
            dimensionColumnAppend(new DimensionColumn(name));
        }

        /**
         * Wraps each summary-column child in document order; the list is new but its elements wrap
         * the live children.
         */
        public List<SummaryColumn> getSummaryColumn() {
            List<SummaryColumn> found = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (SummaryColumn.matchTagName(tag.getName())) {
                    found.add(SummaryColumn.attach(tag));
                }
            }

            return found;
        }

        /**
         * Same replacement rule as setDimensionColumn, applied to summary-column children.
         */
        public void setSummaryColumn(List<SummaryColumn> summaryColumns) {
            int insertAt = getSdl().getChildren().size();
            if ((insertAt > 0)) {
                for (int tagIndex = insertAt - 1; tagIndex >= 0; tagIndex--) {
                    if (SummaryColumn.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                        getSdl().getChildren().remove(tagIndex);
                        insertAt = tagIndex;
                    }
                }
            }

            for (SummaryColumn v : summaryColumns) {
                getSdl().getChildren().add(insertAt++, v.getSdl());
            }

        }

    }

}
