package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Each nested class wraps one SDL tag and offers typed getters and setters over that tag's values
 * and child tags. Validation reports through a TagLogger: errors make tryValidate return false,
 * while warnings leave the result unchanged.
 */
public class FlowGrammar {

    ///
    /// ENTRY @output-column
    ///
    public static class ChopOutputColumn extends ColumnDefinition {
        public static final String TAG_NAME = "output-column";

        /**
         * Creates a ChopOutputColumn.
         *
         * @param s Name
         */
        public ChopOutputColumn(String s) {
            this(Origin.empty(), s);
        }

        /**
         * Creates a ChopOutputColumn.
         *
         * @param origin The location where the SDL tag was retrieved from
         * @param s Name
         */
        public ChopOutputColumn(Origin origin, String s) {
            // super stores s as the tag's first value; the tag name output-column is set
            // afterwards.
            super(origin, s);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        /**
         * Wraps the given tag only if its name is exactly TAG_NAME. Any other name throws SDLError
         * at the tag's origin.
         */
        public static ChopOutputColumn attach(SDLTag adopt) {
            if (adopt.getName().equals(TAG_NAME))
                return new ChopOutputColumn(adopt);
            throw new SDLError(adopt.getOrigin(), "Invalid tag '" + adopt.getName() + "', expected '" + TAG_NAME + "'");
        }

        /**
         * Builds a new SDLTag from the wrapped one and re-runs attach, so the result is wrapped by
         * the class matching the tag's name.
         */
        @Override
        public ChopOutputColumn clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            return false;
        }

        /**
         * Runs the superclass checks first, then adds checks for output-column. At most one value
         * is allowed. Every attribute is reported as unexpected, and any child outside the listed
         * names is reported too. Attributes and unknown children only warn.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            // Each block here runs only when the wrapped tag is named output-column.
            if (getSdl().getName().equals(TAG_NAME)) {
                // A tag with no values is not flagged here; only more than one value is an error.
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                // Children in this list are accepted without comment here. Unknown children
                // produce a warning but still leave the result valid.
                for (SDLTag child : getSdl().getChildren()) {
                    String childName = child.getName();
                    if (childName.equals("comment"))
                        continue;
                    if (childName.equals("label"))
                        continue;
                    if (childName.equals("format"))
                        continue;
                    if (childName.equals("required-dimension"))
                        continue;
                    if (childName.equals("suggested-dimension"))
                        continue;
                    if (childName.equals("duration"))
                        continue;
                    if (childName.equals("summary-type"))
                        continue;
                    if (childName.equals("time-zone"))
                        continue;
                    if (childName.equals("description"))
                        continue;
                    if (childName.equals("custom-property"))
                        continue;
                    if (childName.equals("sort-by"))
                        continue;
                    if (childName.equals("natural-sort"))
                        continue;
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected ChopOutputColumn(SDLTag root) {
            super(root);
        }
    }

    ///
    /// ENTRY @clean
    ///
    public static class Clean extends TagBase {
        public static final String TAG_NAME = "clean";

        /**
         * Creates a Clean.
         */
        public Clean() {
            this(Origin.empty());
        }

        /**
         * Creates a Clean.
         *
         * @param origin The location where the SDL tag was retrieved from
         */
        public Clean(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static Clean attach(SDLTag adopt) {
            if (adopt.getName().equals(TAG_NAME))
                return new Clean(adopt);
            throw new SDLError(adopt.getOrigin(), "Invalid tag '" + adopt.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public Clean clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            return false;
        }

        /**
         * This does not call super.tryValidate, so only the checks below apply to a clean tag.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // The value is optional; when present, only the first one is type-checked as a string.
            if (getSdl().getValues().size() > 0) {
                SDLValue val = getSdl().getValues().get(0);
                if (val.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(val.getOrigin(), "Invalid type for 's' value, expected string but got " + val.getType());
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Returns null when the tag has no value. Without a context the raw string of the first
         * value is returned. With a context, the string is resolved against that value's origin.
         */
        public String getS(ParameterContext context) {
            if (getSdl().getValues().size() <= 0)
                return null;
            return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getRawS() {
            return getS(null);
        }

        /**
         * Clears every value first, so the tag ends with either one string value or, for null,
         * none.
         */
        public void setS(String val) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            if (val == null) {
                return;
            }
            getSdl().getValues().add(SDLValue.of(val));
        }

        protected Clean(SDLTag root) {
            super(root);
        }
    }

    ///
    /// ENTRY ColumnDefinitionWithoutSort
    ///
    public static abstract class ColumnDefinition extends ColumnDefinitionWithoutSort {
        protected ColumnDefinition(Origin origin, String s) {
            super(origin, s);
        }

        /**
         * The first matching check wins, so the order of these checks decides which subclass takes
         * a name that several of them accept. A name no check accepts throws SDLError at the tag's
         * origin.
         */
        public static ColumnDefinition attach(SDLTag adopt) {
            if (BreakFirstColumn.matchTagName(adopt.getName())) {
                return BreakFirstColumn.attach(adopt);
            }
            if (BreakIndexColumn.matchTagName(adopt.getName())) {
                return BreakIndexColumn.attach(adopt);
            }
            if (BreakLastColumn.matchTagName(adopt.getName())) {
                return BreakLastColumn.attach(adopt);
            }
            if (BreakLevelColumn.matchTagName(adopt.getName())) {
                return BreakLevelColumn.attach(adopt);
            }
            if (CalcColumn.matchTagName(adopt.getName())) {
                return CalcColumn.attach(adopt);
            }
            if (ChopOutputColumn.matchTagName(adopt.getName())) {
                return ChopOutputColumn.attach(adopt);
            }
            if (ColumnDefinitionWithFromColumn.matchTagName(adopt.getName())) {
                return ColumnDefinitionWithFromColumn.attach(adopt);
            }
            if (ExpandOutputColumn.matchTagName(adopt.getName())) {
                return ExpandOutputColumn.attach(adopt);
            }
            if (JoinColumn.matchTagName(adopt.getName())) {
                return JoinColumn.attach(adopt);
            }
            if (RotateDimensionColumn.matchTagName(adopt.getName())) {
                return RotateDimensionColumn.attach(adopt);
            }
            if (RotateValueColumn.matchTagName(adopt.getName())) {
                return RotateValueColumn.attach(adopt);
            }
            if (SquashColumn.matchTagName(adopt.getName())) {
                return SquashColumn.attach(adopt);
            }
            if (SquashDimension.matchTagName(adopt.getName())) {
                return SquashDimension.attach(adopt);
            }
            if (TypedInputColumn.matchTagName(adopt.getName())) {
                return TypedInputColumn.attach(adopt);
            }
            throw new SDLError(adopt.getOrigin(), "Invalid tag '" + adopt.getName() + "', expected one of: 'alias-column', 'first-column', 'index-column', 'last-column', 'level-column', 'add-column', 'replace-column', 'column', 'output-column', 'copy-column', 'column', 'column', 'column', 'output-column', 'column', 'join-column', 'left-column', 'right-column', 'column', 'id-column', 'column', 'column', 'column', 'dimension-column', 'value-column', 'column', 'column', 'dimension', 'column', 'column'");
        }

        @Override
        public ColumnDefinition clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * This is an exact, case-sensitive match. Repeated entries do not change the result; the
         * method only reports whether any entry matches.
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("alias-column"))
                return true;
            if (tagName.equals("first-column"))
                return true;
            if (tagName.equals("index-column"))
                return true;
            if (tagName.equals("last-column"))
                return true;
            if (tagName.equals("level-column"))
                return true;
            if (tagName.equals("add-column"))
                return true;
            if (tagName.equals("replace-column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("output-column"))
                return true;
            if (tagName.equals("copy-column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("output-column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("join-column"))
                return true;
            if (tagName.equals("left-column"))
                return true;
            if (tagName.equals("right-column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("id-column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("dimension-column"))
                return true;
            if (tagName.equals("value-column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("dimension"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("column"))
                return true;
            return false;
        }

        /**
         * The checks for sort-by and natural-sort run after the superclass checks, and each adds
         * its own errors. A child with no value or more than one value is an error. A value of the
         * wrong type is also an error.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            {
                boolean sortByOnce = false;
                for (SDLTag value : getSdl().getChildren()) {
                    if (value.getName().equals("sort-by")) {
                        if (value.getValues().size() == 0) {
                            valid = false;
                            logger.error(value.getOrigin(), "Not enough values for '" + value.getName() + "' tag");
                        }
                        if (value.getValues().size() > 1) {
                            valid = false;
                            logger.error(value.getOrigin(), "Too many values for '" + value.getName() + "' tag");
                        }
                        if (value.getValues().size() > 0) {
                            SDLValue val = value.getValues().get(0);
                            if (val.getType() != SDLValueType.SDL_STRING) {
                                valid = false;
                                logger.error(val.getOrigin(), "Invalid type for '" + value.getName() + "' tag, expected string but got " + val.getType());
                            }
                        }
                        // A second sort-by only warns and does not invalidate. getSortBy reads the
                        // first one.
                        if (sortByOnce) {
                            logger.warning(value.getOrigin(), "Duplicate 'sort-by' tag");
                        }
                        sortByOnce = true;
                    }
                }
            }
            {
                boolean naturalSortOnce = false;
                for (SDLTag value : getSdl().getChildren()) {
                    if (value.getName().equals("natural-sort")) {
                        if (value.getValues().size() == 0) {
                            valid = false;
                            logger.error(value.getOrigin(), "Not enough values for '" + value.getName() + "' tag");
                        }
                        if (value.getValues().size() > 1) {
                            valid = false;
                            logger.error(value.getOrigin(), "Too many values for '" + value.getName() + "' tag");
                        }
                        if (value.getValues().size() > 0) {
                            SDLValue val = value.getValues().get(0);
                            if (val.getType() != SDLValueType.SDL_BOOLEAN) {
                                valid = false;
                                logger.error(val.getOrigin(), "Invalid type for '" + value.getName() + "' tag, expected boolean but got " + val.getType());
                            }
                        }
                        // A duplicate natural-sort only warns. getNaturalSort reads the first one.
                        if (naturalSortOnce) {
                            logger.warning(value.getOrigin(), "Duplicate 'natural-sort' tag");
                        }
                        naturalSortOnce = true;
                    }
                }
            }
            return valid;
        }

        /**
         * Reads the first sort-by child only, so later duplicates are ignored. The child is
         * expected to carry a value, as tryValidate requires. Returns null when there is no
         * sort-by child. A non-null context resolves the string against the value's origin.
         */
        public String getSortBy(ParameterContext context) {
            for (SDLTag value : getSdl().getChildren()) {
                if (value.getName().equals("sort-by")) {
                    return context != null ? context.apply(value.getValues().get(0).getOrigin(), value.getValues().get(0).getStringValue()) : value.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getRawSortBy() {
            return getSortBy(null);
        }

        /**
         * Replaces every sort-by child with at most one new child. The new child goes where the
         * first old one stood. For example, children [comment, sort-by, label, sort-by] become
         * [comment, sort-by(val), label]. A null val only removes the existing sort-by children.
         */
        public void setSortBy(String val) {
            int sortByIndex = getSdl().getChildren().size();
            if (sortByIndex > 0) {
                // The scan runs backwards so that removing a child does not shift the positions
                // still to be visited. When it ends, sortByIndex holds the lowest position that
                // was removed.
                for (int i = sortByIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("sort-by")) {
                        getSdl().getChildren().remove(i);
                        sortByIndex = i;
                    }
                }
            }
            if (val == null) {
                return;
            }
            SDLValue arg0 = SDLValue.of(val);
            SDLGen tag = new SDLGen(arg0.getOrigin(), "sort-by");
            tag.addValue(arg0);
            // If no sort-by child existed, sortByIndex is still the child count, so the new tag is
            // appended last.
            getSdl().getChildren().add(sortByIndex, tag.get());
        }

        /**
         * Returns null rather than false when no natural-sort child exists, so callers can tell
         * unset from false. Reads the first child's value as a boolean, the type tryValidate
         * enforces.
         */
        public Boolean getNaturalSort() {
            for (SDLTag value : getSdl().getChildren()) {
                if (value.getName().equals("natural-sort")) {
                    return value.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }

        /**
         * Follows the same rule as setSortBy. All natural-sort children are removed, and a
         * non-null val is inserted at the position of the first one removed, or at the end if
         * there was none.
         */
        public void setNaturalSort(Boolean val) {
            int naturalSortIndex = getSdl().getChildren().size();
            if (naturalSortIndex > 0) {
                for (int i = naturalSortIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("natural-sort")) {
                        getSdl().getChildren().remove(i);
                        naturalSortIndex = i;
                    }
                }
            }
            if (val == null) {
                return;
            }
            SDLValue arg0 = SDLValue.of(val.booleanValue());
            SDLGen tag = new SDLGen(arg0.getOrigin(), "natural-sort");
            tag.addValue(arg0);
            getSdl().getChildren().add(naturalSortIndex, tag.get());
        }

        protected ColumnDefinition(SDLTag root) {
            super(root);
        }
    }

    ///
    /// ENTRY ColumnDefinition
    ///
    public static abstract class ColumnDefinitionWithFromColumn extends ColumnDefinition {
        protected ColumnDefinitionWithFromColumn(Origin origin, String s) {
            super(origin, s);
        }

        public static ColumnDefinitionWithFromColumn attach(SDLTag adopt) {
            if (AliasColumn.matchTagName(adopt.getName())) {
                return AliasColumn.attach(adopt);
            }
            if (CbaseInputColumn.matchTagName(adopt.getName())) {
                return CbaseInputColumn.attach(adopt);
            }
            if (CopyColumn.matchTagName(adopt.getName())) {
                return CopyColumn.attach(adopt);
            }
            if (DirectoryInputColumn.matchTagName(adopt.getName())) {
                return DirectoryInputColumn.attach(adopt);
            }
            if (DiveInputColumn.matchTagName(adopt.getName())) {
                return DiveInputColumn.attach(adopt);
            }
            if (FlowInputColumn.matchTagName(adopt.getName())) {
                return FlowInputColumn.attach(adopt);
            }
            if (JoinSideColumn.matchTagName(adopt.getName())) {
                return JoinSideColumn.attach(adopt);
            }
            if (LookupColumn.matchTagName(adopt.getName())) {
                return LookupColumn.attach(adopt);
            }
            if (MetadataColumn.matchTagName(adopt.getName())) {
                return MetadataColumn.attach(adopt);
            }
            throw new SDLError(adopt.getOrigin(), "Invalid tag '" + adopt.getName() + "', expected one of: 'alias-column', 'column', 'copy-column', 'column', 'column', 'column', 'left-column', 'right-column', 'column', 'column'");
        }

        @Override
        public ColumnDefinitionWithFromColumn clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("alias-column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("copy-column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("left-column"))
                return true;
            if (tagName.equals("right-column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("column"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            {
                boolean fromColumnOnce = false;
                for (SDLTag value : getSdl().getChildren()) {
                    if (value.getName().equals("from-column")) {
                        if (value.getValues().size() == 0) {
                            valid = false;
                            logger.error(value.getOrigin(), "Not enough values for '" + value.getName() + "' tag");
                        }
                        if (value.getValues().size() > 1) {
                            valid = false;
                            logger.error(value.getOrigin(), "Too many values for '" + value.getName() + "' tag");
                        }
                        if (value.getValues().size() > 0) {
                            SDLValue val = value.getValues().get(0);
                            if (val.getType() != SDLValueType.SDL_STRING) {
                                valid = false;
                                logger.error(val.getOrigin(), "Invalid type for '" + value.getName() + "' tag, expected string but got " + val.getType());
                            }
                        }
                        // A duplicate from-column only warns. getFromColumn reads the first one.
                        if (fromColumnOnce) {
                            logger.warning(value.getOrigin(), "Duplicate 'from-column' tag");
                        }
                        fromColumnOnce = true;
                    }
                }
            }
            return valid;
        }

        /**
         * Reads the first from-column child only and returns null when there is none. A non-null
         * context resolves the string with the value's origin.
         */
        public String getFromColumn(ParameterContext context) {
            for (SDLTag value : getSdl().getChildren()) {
                if (value.getName().equals("from-column")) {
                    return context != null ? context.apply(value.getValues().get(0).getOrigin(), value.getValues().get(0).getStringValue()) : value.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getRawFromColumn() {
            return getFromColumn(null);
        }

        /**
         * Follows the same rule as setSortBy for from-column children. The new child takes the
         * lowest removed position, or goes at the end; null only removes.
         */
        public void setFromColumn(String val) {
            int fromColumnIndex = getSdl().getChildren().size();
            if (fromColumnIndex > 0) {
                for (int i = fromColumnIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("from-column")) {
                        getSdl().getChildren().remove(i);
                        fromColumnIndex = i;
                    }
                }
            }
            if (val == null) {
                return;
            }
            SDLValue arg0 = SDLValue.of(val);
            SDLGen tag = new SDLGen(arg0.getOrigin(), "from-column");
            tag.addValue(arg0);
            getSdl().getChildren().add(fromColumnIndex, tag.get());
        }

        protected ColumnDefinitionWithFromColumn(SDLTag root) {
            super(root);
        }
    }

    ///
    /// ENTRY TagBase
    ///
    public static abstract class ColumnDefinitionWithoutSort extends TagBase {
        /**
         * The name s becomes the tag's first value.
         */
        protected ColumnDefinitionWithoutSort(Origin origin, String s) {
            super(origin);
            new SDLGen(getSdl()).addValue(SDLValue.of(s));
        }

        /**
         * ColumnDefinition names are tried before DatagenInputColumn, so a name both accept goes
         * to the ColumnDefinition side.
         */
        public static ColumnDefinitionWithoutSort attach(SDLTag adopt) {
            if (ColumnDefinition.matchTagName(adopt.getName())) {
                return ColumnDefinition.attach(adopt);
            }
            if (DatagenInputColumn.matchTagName(adopt.getName())) {
                return DatagenInputColumn.attach(adopt);
            }
            throw new SDLError(adopt.getOrigin(), "Invalid tag '" + adopt.getName() + "', expected one of: 'alias-column', 'first-column', 'index-column', 'last-column', 'level-column', 'add-column', 'replace-column', 'column', 'output-column', 'copy-column', 'column', 'column', 'column', 'column', 'output-column', 'column', 'join-column', 'left-column', 'right-column', 'column', 'id-column', 'column', 'column', 'column', 'dimension-column', 'value-column', 'column', 'column', 'dimension', 'column', 'column'");
        }

        @Override
        public ColumnDefinitionWithoutSort clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("alias-column"))
                return true;
            if (tagName.equals("first-column"))
                return true;
            if (tagName.equals("index-column"))
                return true;
            if (tagName.equals("last-column"))
                return true;
            if (tagName.equals("level-column"))
                return true;
            if (tagName.equals("add-column"))
                return true;
            if (tagName.equals("replace-column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("output-column"))
                return true;
            if (tagName.equals("copy-column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("output-column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("join-column"))
                return true;
            if (tagName.equals("left-column"))
                return true;
            if (tagName.equals("right-column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("id-column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("dimension-column"))
                return true;
            if (tagName.equals("value-column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("dimension"))
                return true;
            if (tagName.equals("column"))
                return true;
            if (tagName.equals("column"))
                return true;
            return false;
        }
    }

}
