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

public class FlowGrammar {
    /**
     * Grammar definition for the "alias" tag.
     */
    public static class Alias extends OneSourceNode {
        public static final String TAG_NAME = "alias";

        public Alias(final String name, final String value) {
            this(Origin.empty(), name, value);
        }

        public Alias(
            final Origin origin,
            final String name,
            final String value
        ) {
            // The base constructor builds the tag, and the name is then set to TAG_NAME so the
            // result always passes attach and matchTagName.
            super(origin, name, value);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        /**
         * Wraps an existing tag only when its name is exactly TAG_NAME; any other name throws
         * SDLError carrying the tag's origin.
         */
        public static Alias attach(final SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new Alias(tag);
            }
            throw new SDLError(
                tag.getOrigin(),
                "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public Alias clone() {
            // Goes through attach, so the rebuilt tag must still carry TAG_NAME.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String name) {
            if (name.equals("alias")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(final TagLogger logger) {
            // Results are combined with AND, so any failing check makes the whole tag invalid.
            // Attribute and unexpected-tag findings are warnings only and never clear isValid.
            boolean isValid = super.tryValidate(logger);
            // Validate values
            if (getSdl().getName().equals("alias") && getSdl().getValues().size() > 1) {
                isValid = false;
                logger.error(getOrigin(),
                    "Too many values for '" + getSdl().getName() + "'");
            }
            // Validate attributes
            if (getSdl().getName().equals("alias")) {
                for (final SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                        "Unexpected attribute '" + attribute.getName() + "' for '"
                            + getSdl().getName() + "'");
                }
            }
            // Validate children
            for (final SDLTag tag : getSdl().getChildren()) {
                if (AliasColumn.matchTagName(tag.getName())) {
                    // The child's tryValidate is called before the && so it always runs and logs,
                    // even once isValid is already false. Swapping the operands would
                    // short-circuit and hide errors from later children.
                    isValid = AliasColumn.attach(tag).tryValidate(logger) && isValid;
                }
            }
            for (final SDLTag tag : getSdl().getChildren()) {
                if (CopyColumn.matchTagName(tag.getName())) {
                    isValid = CopyColumn.attach(tag).tryValidate(logger) && isValid;
                }
            }
            // 'remove-other-columns' is a flag tag without values or children
            boolean hasRemoveOtherColumns = false;
            for (final SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("remove-other-columns")) {
                    if (tag.getValues().size() > 0) {
                        isValid = false;
                        logger.error(tag.getOrigin(),
                            "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getChildren().size() > 0) {
                        isValid = false;
                        logger.error(tag.getOrigin(),
                            "Too many children for '" + tag.getName() + "' tag");
                    }
                    // A repeated flag is still checked for values and children above, but only
                    // warns as a duplicate. It does not make the tag invalid, and
                    // getRemoveOtherColumns treats one or more as true.
                    if (hasRemoveOtherColumns) {
                        logger.warning(tag.getOrigin(), "Duplicate 'remove-other-columns' tag");
                        continue;
                    }
                    hasRemoveOtherColumns = true;
                }
            }
            for (final SDLTag tag : getSdl().getChildren()) {
                if (AliasRemoveColumn.matchTagName(tag.getName())) {
                    isValid = AliasRemoveColumn.attach(tag).tryValidate(logger) && isValid;
                }
            }
            // 'prefix' takes exactly one string value
            boolean hasPrefix = false;
            // Count and type are checked separately, so a tag with several values reports too many
            // values and still has its first value type-checked.
            for (final SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("prefix")) {
                    if (tag.getValues().size() == 0) {
                        isValid = false;
                        logger.error(tag.getOrigin(),
                            "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        isValid = false;
                        logger.error(tag.getOrigin(),
                            "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        final SDLValue valuePrefix = tag.getValues().get(0);
                        if (valuePrefix.getType() != SDLValueType.SDL_STRING) {
                            isValid = false;
                            logger.error(valuePrefix.getOrigin(),
                                "Invalid type for '" + tag.getName() + "' tag, expected string but got "
                                    + valuePrefix.getType());
                        }
                    }

                    // A duplicate prefix only warns. getPrefix reads the first prefix tag, so
                    // later ones have no effect.
                    if (hasPrefix) {
                        logger.warning(tag.getOrigin(), "Duplicate 'prefix' tag");
                        continue;
                    }
                    hasPrefix = true;
                }
            }
            // Every child this class reads must be listed here; a new child kind left off this
            // list gets an "Unexpected tag" warning even when valid. Unknown tags only warn and
            // never change the result.
            if (getSdl().getName().equals("alias")) {
                for (final SDLTag tag : getSdl().getChildren()) {
                    final String tagName = tag.getName();
                    if (tagName.equals("comment")
                        || tagName.equals("disabled")
                        || tagName.equals("color")
                        || tagName.equals("param-source")
                        || tagName.equals("source")
                        || tagName.equals("alias-column")
                        || tagName.equals("copy-column")
                        || tagName.equals("remove-other-columns")
                        || tagName.equals("remove-column")
                        || tagName.equals("prefix")) {
                            continue;
                    }
                    logger.warning(tag.getOrigin(),
                        "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return isValid;
        }

        /**
         * Lists alias-column children in document order. Wrappers are built by attach over each
         * child tag, and other child kinds are skipped.
         */
        public List<AliasColumn> getColumns() {
            final List<AliasColumn> tagsList = new ArrayList<>();
            for (final SDLTag tag : getSdl().getChildren()) {
                if (AliasColumn.matchTagName(tag.getName())) {
                    tagsList.add(AliasColumn.attach(tag));
                }
            }
            return tagsList;
        }

        /**
         * Replaces every alias-column child with the given list while keeping the block where the
         * first old one stood. The scan runs backwards so a removal never shifts a child not yet
         * visited, and index ends at the lowest removed position. Example: children [source,
         * alias-column A, prefix, alias-column B] lose B at 3 and then A at 1, leaving [source,
         * prefix] with index 1, so the new columns go in from position 1. With no old columns they
         * go at the end, and an empty list just removes them all.
         */
        public void setColumns(final List<AliasColumn> list) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int tagIndex = index - 1; tagIndex >= 0; tagIndex--) {
                    if (AliasColumn.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                        getSdl().getChildren().remove(tagIndex);
                        index = tagIndex;
                    }
                }
            }

            for (final AliasColumn value : list) {
                getSdl().getChildren().add(index++, value.getSdl());
            }
        }

        /**
         * Index is a position among alias-column children only, so other tags between them do not
         * count. A negative index moves further from 0 with each match and never hits it, so, like
         * an index past the last column, it ends in the throw below.
         */
        public void columnsRemove(int index) {
            for (int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++) {
                if (AliasColumn.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(tagIndex);
                        return;
                    }
                    index--;

                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Replaces the index-th alias-column in its current slot, so its position among other
         * children is kept. An out-of-range index throws.
         */
        public void columnsSet(int index, final AliasColumn value) {
            for (int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++) {
                if (AliasColumn.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(tagIndex, value.getSdl());
                        return;
                    }
                    index--;

                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Index counts only alias-column children, not all children. Index equal to the column
         * count places the new column right after the last existing one. With no columns at all
         * only index 0 is accepted, and lastIndex stays size - 1, so the column goes at the end of
         * the children.
         */
        public void columnsInsert(int index, final AliasColumn value) {
            int lastIndex = getSdl().getChildren().size() - 1;
            for (int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++) {
                if (AliasColumn.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(tagIndex, value.getSdl());
                        return;
                    }
                    lastIndex = tagIndex;
                    index--;

                }
            }
            if (index == 0) {
                // Reached only when index was exactly the number of matching children, so this
                // appends directly after the last one.
                getSdl().getChildren().add(lastIndex + 1, value.getSdl());
                return;
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Searches from the end for the last alias-column so the new one lands right after it and
         * the columns stay together. Without one, lastIndex stays size - 1 and the column is added
         * as the last child.
         */
        public void columnsAppend(final AliasColumn value) {
            int lastIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                final int valueIndex = getSdl().getChildren().size() - 1 - i;
                if (AliasColumn.matchTagName(
                    getSdl().getChildren().get(valueIndex).getName())) {
                    lastIndex = valueIndex;
                    break;
                }
            }
            getSdl().getChildren().add(lastIndex + 1, value.getSdl());
        }

        public void columnsAppend(final String name) {
            columnsAppend(new AliasColumn(name));
        }

        public List<CopyColumn> getCopyColumns() {
            final List<CopyColumn> tagsList = new ArrayList<>();
            for (final SDLTag tag : getSdl().getChildren()) {
                if (CopyColumn.matchTagName(tag.getName())) {
                    tagsList.add(CopyColumn.attach(tag));
                }
            }
            return tagsList;
        }

        /**
         * Same replace-in-place rule as setColumns, applied to copy-column children.
         */
        public void setCopyColumns(final List<CopyColumn> list) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int tagIndex = index - 1; tagIndex >= 0; tagIndex--) {
                    if (CopyColumn.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                        getSdl().getChildren().remove(tagIndex);
                        index = tagIndex;
                    }
                }
            }

            for (final CopyColumn value : list) {
                getSdl().getChildren().add(index++, value.getSdl());
            }
        }

        public void copyColumnsRemove(int index) {
            for (int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++) {
                if (CopyColumn.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(tagIndex);
                        return;
                    }
                    index--;

                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void copyColumnsSet(int index, final CopyColumn value) {
            for (int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++) {
                if (CopyColumn.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(tagIndex, value.getSdl());
                        return;
                    }
                    index--;

                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same rules as columnsInsert, counting only copy-column children.
         */
        public void copyColumnsInsert(int index, final CopyColumn value) {
            int lastIndex = getSdl().getChildren().size() - 1;
            for (int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++) {
                if (CopyColumn.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(tagIndex, value.getSdl());
                        return;
                    }
                    lastIndex = tagIndex;
                    index--;

                }
            }
            if (index == 0) {
                getSdl().getChildren().add(lastIndex + 1, value.getSdl());
                return;
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same rule as columnsAppend, for copy-column children.
         */
        public void copyColumnsAppend(final CopyColumn value) {
            int lastIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                final int valueIndex = getSdl().getChildren().size() - 1 - i;
                if (CopyColumn.matchTagName(
                    getSdl().getChildren().get(valueIndex).getName())) {
                    lastIndex = valueIndex;
                    break;
                }
            }
            getSdl().getChildren().add(lastIndex + 1, value.getSdl());
        }

        public void copyColumnsAppend(final String name) {
            copyColumnsAppend(new CopyColumn(name));
        }

        public boolean getRemoveOtherColumns() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("remove-other-columns")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Removes all remove-other-columns flags first so at most one remains. True re-adds it at
         * the first removed position, or at the end; false leaves none.
         */
        public void setRemoveOtherColumns(boolean value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int tagIndex = index - 1; tagIndex >= 0; tagIndex--) {
                    if (getSdl().getChildren().get(tagIndex).getName()
                        .equals("remove-other-columns")) {
                        getSdl().getChildren().remove(tagIndex);
                        index = tagIndex;
                    }

                }
            }
            if (value) {
                getSdl().getChildren().add(index, new SDLTag("remove-other-columns"));
            }
        }

        public List<AliasRemoveColumn> getRemoveColumns() {
            final List<AliasRemoveColumn> tagsList = new ArrayList<>();
            for (final SDLTag tag : getSdl().getChildren()) {
                if (AliasRemoveColumn.matchTagName(tag.getName())) {
                    tagsList.add(AliasRemoveColumn.attach(tag));
                }
            }
            return tagsList;
        }

        /**
         * Same replace-in-place rule as setColumns, applied to remove-column children.
         */
        public void setRemoveColumns(final List<AliasRemoveColumn> list) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int tagIndex = index - 1; tagIndex >= 0; tagIndex--) {
                    if (AliasRemoveColumn.matchTagName(
                        getSdl().getChildren().get(tagIndex).getName())) {
                        getSdl().getChildren().remove(tagIndex);
                        index = tagIndex;
                    }
                }
            }

            for (final AliasRemoveColumn value : list) {
                getSdl().getChildren().add(index++, value.getSdl());
            }
        }

        public void removeColumnsRemove(int index) {
            for (int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++) {
                if (AliasRemoveColumn.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(tagIndex);
                        return;
                    }
                    index--;

                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void removeColumnsSet(int index, final AliasRemoveColumn value) {
            for (int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++) {
                if (AliasRemoveColumn.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(tagIndex, value.getSdl());
                        return;
                    }
                    index--;

                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same rules as columnsInsert, counting only remove-column children.
         */
        public void removeColumnsInsert(int index, final AliasRemoveColumn value) {
            int lastIndex = getSdl().getChildren().size() - 1;
            for (int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++) {
                if (AliasRemoveColumn.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(tagIndex, value.getSdl());
                        return;
                    }
                    lastIndex = tagIndex;
                    index--;

                }
            }
            if (index == 0) {
                getSdl().getChildren().add(lastIndex + 1, value.getSdl());
                return;
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same rule as columnsAppend, for remove-column children.
         */
        public void removeColumnsAppend(final AliasRemoveColumn value) {
            int lastIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                final int valueIndex = getSdl().getChildren().size() - 1 - i;
                if (AliasRemoveColumn.matchTagName(
                    getSdl().getChildren().get(valueIndex).getName())) {
                    lastIndex = valueIndex;
                    break;
                }
            }
            getSdl().getChildren().add(lastIndex + 1, value.getSdl());
        }

        public void removeColumnsAppend(final String name) {
            removeColumnsAppend(new AliasRemoveColumn(name));
        }

        /**
         * Returns the first prefix tag's string, passed through context.apply when a context is
         * given and raw when it is null. Returns null when there is no prefix tag. It reads value
         * 0 unconditionally, so it relies on the one-value rule that tryValidate enforces.
         */
        public String getPrefix(final ParameterContext context) {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("prefix")) {
                    return context != null
                        ? context.apply(tag.getValues().get(0).getOrigin(),
                            tag.getValues().get(0).getStringValue())
                        : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getRawPrefix() {
            return getPrefix(null);
        }

        /**
         * Removes every prefix tag and, for a non-null value, adds a single new one where the
         * first old one stood, or at the end if there was none. Null clears the prefix.
         */
        public void setPrefix(final String value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int tagIndex = index - 1; tagIndex >= 0; tagIndex--) {
                    if (getSdl().getChildren().get(tagIndex).getName().equals("prefix")) {
                        getSdl().getChildren().remove(tagIndex);
                        index = tagIndex;
                    }

                }
            }
            if (value != null) {
                final SDLValue sdlValue = SDLValue.of(value);
                final SDLGen gen = new SDLGen(sdlValue.getOrigin(), "prefix");
                gen.addValue(sdlValue);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        protected Alias(final SDLTag tag) {
            super(tag);
        }

    }

    /**
     * Grammar definition for the "alias-column" tag.
     */
    public static class AliasColumn extends ColumnDefinitionWithFromColumn {
        public static final String TAG_NAME = "alias-column";

        public AliasColumn(final String name) {
            this(Origin.empty(), name);
        }

        public AliasColumn(
            final Origin origin,
            final String name
        ) {
            super(origin, name);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static AliasColumn attach(final SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new AliasColumn(tag);
            }
            throw new SDLError(
                tag.getOrigin(),
                "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public AliasColumn clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String name) {
            if (name.equals("alias-column")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(final TagLogger logger) {
            // The base-class result is kept, and the checks below only add errors or warnings on
            // top of it.
            boolean isValid = super.tryValidate(logger);
            // Validate values
            if (getSdl().getName().equals("alias-column") && getSdl().getValues().size() > 1) {
                isValid = false;
                logger.error(getOrigin(),
                    "Too many values for '" + getSdl().getName() + "'");
            }
            // Validate attributes
            if (getSdl().getName().equals("alias-column")) {
                for (final SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                        "Unexpected attribute '" + attribute.getName() + "' for '"
                            + getSdl().getName() + "'");
                }
            }
            // Warn about unexpected child tags
            if (getSdl().getName().equals("alias-column")) {
                // Children not on this list only produce warnings and never make the column
                // invalid.
                for (final SDLTag tag : getSdl().getChildren()) {
                    final String tagName = tag.getName();
                    if (tagName.equals("comment")
                        || tagName.equals("label")
                        || tagName.equals("format")
                        || tagName.equals("required-dimension")
                        || tagName.equals("suggested-dimension")
                        || tagName.equals("duration")
                        || tagName.equals("summary-type")
                        || tagName.equals("time-zone")
                        || tagName.equals("description")
                        || tagName.equals("custom-property")
                        || tagName.equals("sort-by")
                        || tagName.equals("natural-sort")
                        || tagName.equals("from-column")) {
                            continue;
                    }
                    logger.warning(tag.getOrigin(),
                        "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return isValid;
        }

        protected AliasColumn(final SDLTag tag) {
            super(tag);
        }

    }

    /**
     * Grammar definition for the "remove-column" tag.
     */
    public static class AliasRemoveColumn extends TagBase {
        public static final String TAG_NAME = "remove-column";

        public AliasRemoveColumn(final String name) {
            this(Origin.empty(), name);
        }

        /**
         * Always adds exactly one value, so getName and setName can read and replace value 0 on a
         * tag built here.
         */
        public AliasRemoveColumn(final Origin origin, final String name) {
            super(origin);
            final SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(name));
        }

        public static AliasRemoveColumn attach(final SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new AliasRemoveColumn(tag);
            }
            throw new SDLError(
                tag.getOrigin(),
                "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public AliasRemoveColumn clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String name) {
            if (name.equals("remove-column")) {
                return true;
            }
            return false;
        }

        /**
         * The base class is not consulted here; the single name value is the only content checked.
         * A missing value and a non-string first value are errors, and so is a second value.
         */
        @Override
        public boolean tryValidate(final TagLogger logger) {
            boolean isValid = true;
            if (getSdl().getValues().size() > 0) {
                final SDLValue valueName = getSdl().getValues().get(0);
                if (valueName.getType() != SDLValueType.SDL_STRING) {
                    isValid = false;
                    logger.error(valueName.getOrigin(),
                        "Invalid type for 'name' value, expected string but got "
                            + valueName.getType());
                }
            } else {
                isValid = false;
                logger.error(getOrigin(),
                    "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("remove-column") && getSdl().getValues().size() > 1) {
                isValid = false;
                logger.error(getOrigin(),
                    "Too many values for '" + getSdl().getName() + "'");
            }
            // Validate attributes
            if (getSdl().getName().equals("remove-column")) {
                for (final SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                        "Unexpected attribute '" + attribute.getName() + "' for '"
                            + getSdl().getName() + "'");
                }
            }
            // Validate children
            if (getSdl().getName().equals("remove-column")) {
                for (final SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(),
                        "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName()
                            + "'");
                }
            }
            return isValid;
        }

        /**
         * Reads value 0 without a check, so a tag attached from input should pass tryValidate
         * first. A null context returns the raw string without applying parameters.
         */
        public String getName(final ParameterContext context) {
            return context != null
                ? context.apply(
                    getSdl().getValues().get(0).getOrigin(),
                    getSdl().getValues().get(0).getStringValue())
                : getSdl().getValues().get(0).getStringValue();
        }

        public String getRawName() {
            return getName(null);
        }

        public void setName(final String value) {
            // Replaces value 0 in place, so the tag must already hold a value; the public
            // constructors always add one.
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected AliasRemoveColumn(final SDLTag tag) {
            super(tag);
        }

    }

}
