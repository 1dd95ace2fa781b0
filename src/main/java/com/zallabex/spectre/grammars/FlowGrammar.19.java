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

/**
 * Typed wrappers over SDL tags for flow nodes. Each class checks its tag name on attach and
 * reports problems through tryValidate.
 */
public class FlowGrammar {
    /**
     * Wraps a 'file-list' tag that has no values of its own and one 'source' child with a string
     * value.
     */
    public static class FileList extends TagBase {
        public static final String TAG_NAME = "file-list";

        /********************************************************
        * Constructor with values and no attributes specified. The tag name is set to 'file-list'.
        *
        * @param source
        ********************************************************/
        public FileList(String source) { this(Origin.empty(), source); }

        /********************************************************
        * Constructor with values and no attributes specified and origin given. The tag name is set
        * to 'file-list'.
        *
        * @param origin location of the generated tag, used for errors and warnings
        * @param source
        ********************************************************/
        public FileList(Origin origin, String source) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            sdl.addChild("source").addValue(SDLValue.of(source));
        }

        /********************************************************
        * Creates a new tag object from SDLTag which is expected to be of type 'file-list'.
        *
        * The following names are accepted for this type of object:
        *   file-list
        *
        * @param tag
        ********************************************************/
        public static FileList attach(SDLTag tag) {
            // Only an exact, case-sensitive name match is accepted. Any other name raises SDLError
            // at the tag's origin.
            if (tag.getName().equals(TAG_NAME))
                return new FileList(tag);

            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        /********************************************************
        * Creates a clone of this tag.
        *
        * @return clone of this grammar tag
        ********************************************************/
        @Override
        public FileList clone() { return attach(new SDLTag(getSdl())); }

        /********************************************************
        * Returns true if name is accepted as tag name for tag type 'file-list'
        * This method checks agains the following names:
        *   file-list
        *
        * @param name name of the tag
        ********************************************************/
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        /********************************************************
        * Validates current tag and reports errors and warnings to logger using tag origins
        * as link to SDL objects being reported.
        *
        * @param logger object to report errors and warnings to
        ********************************************************/
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            // A 'file-list' tag carries no values of its own. Any value at all is an error.
            if (getSdl().getName().equals("file-list") && getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            // Attributes are not accepted. They only warn and leave result unchanged.
            if (getSdl().getName().equals(TAG_NAME))
                for(SDLAttribute a : getSdl().getAttributes())
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");

            int occurreSource = 0;
            for(SDLTag c : getSdl().getChildren()) {
                if (c.getName().equals("source")) {
                    // A 'source' needs exactly one value. Zero and more than one each log their
                    // own error.
                    if (!(c.getValues().size() > 0)) {
                        result = false;
                        logger.error(c.getOrigin(), "Not enough values for '" + c.getName() + "' tag");
                    }
                    if (!(c.getValues().size() <= 1)) {
                        result = false;
                        logger.error(c.getOrigin(), "Too many values for '" + c.getName() + "' tag");
                    }

                    // Validate tag type
                    if (c.getValues().size() > 0) {
                        SDLValue value = c.getValues().get(0);
                        if (!(value.getType() == SDLValueType.SDL_STRING)) {
                            result = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + c.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }
                    // Only the first 'source' is counted. Later ones only warn and do not fail
                    // validation, and getSource reads the first.
                    if (occurreSource == 0)
                        occurreSource++;
                    else
                        logger.warning(c.getOrigin(), "Duplicate 'source' tag");
                }
            }
            // Exactly one 'source' child is expected. A missing one is an error and makes
            // getSource throw.
            if (occurreSource == 0) {
                result = false;
                logger.error(getOrigin(), "Missing 'source' tag in '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for(SDLTag t : getSdl().getChildren()) {
                    if (t.getName().equals("source")) continue;
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /********************************************************
        * Returns the value at index 0 of the 'source' child tag as string.
        ********************************************************/
        public String getSource() {
            // Returns the first 'source' child. It relies on that child having a value, which
            // tryValidate checks.
            for(SDLTag c : getSdl().getChildren()) {
                if (c.getName().equals("source"))
                    return c.getValues().get(0).getStringValue();
            }
            // Reached only when no 'source' child exists, a state tryValidate reports as an error.
            throw new SpectreInternalError("Invalid tag state");
        }

        /********************************************************
        * Sets tag values at index 0 with given string.
        *
        * @param source value to assign to tag
        ********************************************************/
        public void setSource(String source) {
            // Children are scanned from the end so that removing one does not shift the positions
            // still to be visited. index ends at the position of the first 'source' child, or
            // stays at the list size when there is none. For example, [comment, source, action,
            // source] loses positions 3 and 1, and the new tag goes in at 1, giving [comment,
            // source, action].
            int index = getSdl().getChildren().size();
            if (index != 0) {
                for(int i = index - 1; i >= 0; i--)
                    if (getSdl().getChildren().get(i).getName().equals("source")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
            }

            SDLValue value = SDLValue.of(source);
            SDLGen sdl = new SDLGen(value.getOrigin(), "source");
            sdl.addValue(value);
            // This keeps a single 'source' child where the first old one stood. If there was none,
            // the new tag goes at the end of the children.
            getSdl().getChildren().add(index, sdl.get());
        }

        /**
         * Wraps the given tag without checking its name. Use attach for the checked path.
         */
        protected FileList(SDLTag tag) {
            super(tag);
        }
    }






























    /**
     * Wraps a 'filter' tag that holds an optional 'action' child and one or more 'column'
     * children.
     */
    public static class Filter extends OneSourceNode {
        public static final String TAG_NAME = "filter";

        /********************************************************
        * Constructor with values and no attributes specified. The tag name is set to 'filter'.
        *
        * @param name
        * @param source
        * @param column
        ********************************************************/
        public Filter(String name, String source, List<FilterColumn> column) { this(Origin.empty(), name, source, column); }

        /********************************************************
        * Constructor with values and no attributes specified and origin given. The tag name is set
        * to 'filter'.
        *
        * @param origin location of the generated tag, used for errors and warnings
        * @param name
        * @param source
        * @param column
        ********************************************************/
        public Filter(Origin origin, String name, String source, List<FilterColumn> column) {
            super(origin, name, source);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            // Columns are added as children in list order, after whatever the base constructor set
            // up.
            for(FilterColumn c : column)
                sdl.addChild(c.getSdl());
        }

        /********************************************************
        * Creates a new tag object from SDLTag which is expected to be of type 'filter'.
        *
        * The following names are accepted for this type of object:
        *   filter
        *
        * @param tag
        ********************************************************/
        public static Filter attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new Filter(tag);

            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        /********************************************************
        * Creates a clone of this tag.
        *
        * @return clone of this grammar tag
        ********************************************************/
        @Override
        public Filter clone() { return attach(new SDLTag(getSdl())); }

        /********************************************************
        * Returns true if name is accepted as tag name for tag type 'filter'
        * This method checks agains the following names:
        *   filter
        *
        * @param name name of the tag
        ********************************************************/
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        /********************************************************
        * Validates current tag and reports errors and warnings to logger using tag origins
        * as link to SDL objects being reported. Child 'column' tags are validated as well.
        *
        * @param logger object to report errors and warnings to
        ********************************************************/
        @Override
        public boolean tryValidate(TagLogger logger) {
            // The base class checks run first. Everything below only adds to result, so a base
            // failure is never cleared.
            boolean result = super.tryValidate(logger);
            // The filter tag itself may carry at most one value. Two or more is an error.
            if (getSdl().getName().equals("filter") && getSdl().getValues().size() > 1) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME))
                for(SDLAttribute a : getSdl().getAttributes())
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");

            int occurreAction = 0;
            for(SDLTag c : getSdl().getChildren()) {
                if (c.getName().equals("action")) {
                    if (!(c.getValues().size() > 0)) {
                        result = false;
                        logger.error(c.getOrigin(), "Not enough values for '" + c.getName() + "' tag");
                    }
                    if (!(c.getValues().size() <= 1)) {
                        result = false;
                        logger.error(c.getOrigin(), "Too many values for '" + c.getName() + "' tag");
                    }

                    // Validate tag type
                    if (c.getValues().size() > 0) {
                        SDLValue value = c.getValues().get(0);
                        if (!(value.getType() == SDLValueType.SDL_STRING)) {
                            result = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + c.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }
                    // A repeated 'action' only warns and does not fail validation. getAction reads
                    // the first one.
                    if (occurreAction == 0)
                        occurreAction++;
                    else
                        logger.warning(c.getOrigin(), "Duplicate 'action' tag");
                }
            }
            // Every 'column' child is validated, even after an earlier one fails, so all errors
            // get logged. result &= makes any failing column fail the filter.
            int occurreColumn = 0;
            for(SDLTag c : getSdl().getChildren()) {
                if (FilterColumn.matchTagName(c.getName())) {
                    // attach re-checks the name, so a child matched here never makes it throw.
                    result &= FilterColumn.attach(c).tryValidate(logger);
                    occurreColumn++;
                }
            }
            // At least one 'column' is required. getColumn throws on the same condition.
            if (occurreColumn == 0) {
                result = false;
                logger.error(getOrigin(), "Missing 'column' tag in '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for(SDLTag t : getSdl().getChildren()) {
                    String name = t.getName();
                    // These child names are accepted without a warning. Any other name only warns
                    // and never fails validation.
                    if (name.equals("comment") || name.equals("disabled") || name.equals("color") || name.equals("param-source") || name.equals("source") || name.equals("action") || name.equals("column")) continue;
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /********************************************************
        * Returns tag values at index 0 as string. The return value will be processed
        * for ${} style parameters. Returns null if there is no 'action' tag.
        *
        * @param params parameter context used to resolve ${} parameters, if null them parameters are not processed
        ********************************************************/
        public String getAction(ParameterContext params) {
            // Only the first 'action' is read. Its value origin is passed on, so parameter errors
            // point at that value.
            for(SDLTag c : getSdl().getChildren()) {
                if (c.getName().equals("action"))
                    return params != null ? params.apply(c.getValues().get(0).getOrigin(), c.getValues().get(0).getStringValue()) : c.getValues().get(0).getStringValue();
            }
            return null;
        }

        /********************************************************
        * Returns tag values at index 0 as string, without processing ${} style parameters.
        ********************************************************/
        public String getRawAction() { return getAction(null); }

        /********************************************************
        * Sets tag values at index 0 with given string. A null value removes the tag.
        *
        * @param action value to assign to tag
        ********************************************************/
        public void setAction(String action) {
            // Same backwards remove as setSource. A null action only removes, and a non-null one
            // is inserted where the first old 'action' child stood.
            int index = getSdl().getChildren().size();
            if (index != 0) {
                for(int i = index - 1; i >= 0; i--)
                    if (getSdl().getChildren().get(i).getName().equals("action")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
            }
            if (action != null) {
                SDLValue value = SDLValue.of(action);
                SDLGen sdl = new SDLGen(value.getOrigin(), "action");
                sdl.addValue(value);
                getSdl().getChildren().add(index, sdl.get());
            }
        }

        /********************************************************
        * Returns list of child tags for tag 'column'
        ********************************************************/
        public List<FilterColumn> getColumn() {
            List<FilterColumn> result = new ArrayList<>();
            for(SDLTag c : getSdl().getChildren())
                if (FilterColumn.matchTagName(c.getName()))
                    result.add(FilterColumn.attach(c));
            // An empty result is treated as an invalid tag state, matching the missing-'column'
            // error in tryValidate.
            if (result.size() == 0) throw new SpectreInternalError("Invalid tag state");
            return result;
        }

        /********************************************************
        * Sets list of child tags for tag 'column'
        *
        * @param column values to assign to tag
        ********************************************************/
        public void setColumn(List<FilterColumn> column) {
            // All 'column' children are removed from the end backwards, and index lands where the
            // first one stood. The new columns then go in one after another from there, so columns
            // that were scattered become one contiguous run. An empty list only removes columns,
            // and getColumn then throws.
            int index = getSdl().getChildren().size();
            if (index != 0) {
                for(int i = index - 1; i >= 0; i--)
                    if (FilterColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
            }
            for(FilterColumn t : column) {
                getSdl().getChildren().add(index++, t.getSdl());
            }
        }

        /********************************************************
        * Removes tag at index.
        *
        * @param index index of the tag in list of tags to remove
        ********************************************************/
        public void columnRemove(int index) {
            // index counts 'column' children only, not all children. For example, with children
            // [source, column A, action, column B], columnRemove(1) removes column B at child
            // position 3. An index at or past the column count throws. A negative index never
            // reaches 0, so it throws too.
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                if (FilterColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /********************************************************
        * Replaces tag at index with value
        *
        * @param index index of the tag in list of tags to replace
        * @param column value to use as replacement
        ********************************************************/
        public void columnSet(int index, FilterColumn column) {
            // Replaces the index-th 'column' child in place, keeping its position among the other
            // children. An index at or past the column count throws.
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                if (FilterColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, column.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /********************************************************
        * Inserts new value into the list of values at index. Throws SpectreInternalError if index is out of range.
        *
        * @param index value will be added before this index
        * @param column value to insert
        ********************************************************/
        public void columnInsert(int index, FilterColumn column) {
            // lastIndex starts at size - 1, so with no columns an index of 0 appends at the end of
            // the children. An index equal to the column count puts the new tag straight after the
            // last column. For example, [column A, action, column B] with index 2 inserts at
            // position 3. A larger or negative index throws.
            int lastIndex = this.getSdl().getChildren().size() - 1;
            for(int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (FilterColumn.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().add(i, column.getSdl());
                        return;
                    }
                    lastIndex = i;
                    index--;
                }
            }
            if (index != 0) throw new SpectreInternalError("index out of bounds");
            this.getSdl().getChildren().add(lastIndex + 1, column.getSdl());
        }

        /********************************************************
        * Appends value to list of values for tag 'column'
        *
        * @param column value to add to tag
        ********************************************************/
        public void columnAppend(FilterColumn column) {
            // Scans from the end for the last 'column' child and inserts right after it, which
            // need not be the end of the child list. With no columns, lastIndex stays at size - 1
            // and the tag is appended at the end.
            int lastIndex = this.getSdl().getChildren().size() - 1;
            for(int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (FilterColumn.matchTagName(this.getSdl().getChildren().get(this.getSdl().getChildren().size() - 1 - i).getName())) {
                    lastIndex = this.getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            this.getSdl().getChildren().add(lastIndex + 1, column.getSdl());
        }

        /********************************************************
        * Appends value to list of values for tag 'column'
        *
        * @param columnName value to assign
        * @param value value to assign
        ********************************************************/
        public void columnAppend(String columnName, List<FilterColumnValue> value) { columnAppend(new FilterColumn(columnName, value)); }

        /**
         * Wraps the given tag without checking its name. Use attach for the checked path.
         */
        protected Filter(SDLTag tag) {
            super(tag);
        }
    }

























    /**
     * Wraps a 'column' tag whose single string value is the column name and whose 'value' children
     * hold the entries.
     */
    public static class FilterColumn extends TagBase {
        public static final String TAG_NAME = "column";

        /********************************************************
        * Constructor with values and no attributes specified. The tag name is set to 'column'.
        *
        * @param columnName
        * @param value
        ********************************************************/
        public FilterColumn(String columnName, List<FilterColumnValue> value) { this(Origin.empty(), columnName, value); }

        /********************************************************
        * Constructor with values and no attributes specified and origin given. The tag name is set
        * to 'column'.
        *
        * @param origin location of the generated tag, used for errors and warnings
        * @param columnName
        * @param value
        ********************************************************/
        public FilterColumn(Origin origin, String columnName, List<FilterColumnValue> value) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            // The column name is always the first value, which the getters and setColumnName rely
            // on.
            sdl.addValue(SDLValue.of(columnName));
            // The 'value' children keep the order of the given list.
            for(FilterColumnValue c : value)
                sdl.addChild(c.getSdl());
        }

        /********************************************************
        * Creates a new tag object from SDLTag which is expected to be of type 'column'.
        *
        * The following names are accepted for this type of object:
        *   column
        *
        * @param tag
        ********************************************************/
        public static FilterColumn attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new FilterColumn(tag);

            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        /********************************************************
        * Creates a clone of this tag.
        *
        * @return clone of this grammar tag
        ********************************************************/
        @Override
        public FilterColumn clone() { return attach(new SDLTag(getSdl())); }

        /********************************************************
        * Returns true if name is accepted as tag name for tag type 'column'
        * This method checks agains the following names:
        *   column
        *
        * @param name name of the tag
        ********************************************************/
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        /********************************************************
        * Validates current tag and reports errors and warnings to logger using tag origins
        * as link to SDL objects being reported. Child 'value' tags are validated as well.
        *
        * @param logger object to report errors and warnings to
        ********************************************************/
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            // The first value is the column name and must be a string. A column with no value is
            // an error, and getColumnName would fail on it.
            if (getSdl().getValues().size() > 0) {

                // Validate tag type
                SDLValue value = getSdl().getValues().get(0);
                if (!(value.getType() == SDLValueType.SDL_STRING)) {
                    result = false;
                    logger.error(value.getOrigin(), "Invalid type for 'column-name' value, expected string but got " + value.getType());
                }
            }
            else {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // Together with the check above, this means exactly one value is accepted.
            if (getSdl().getName().equals("column") && getSdl().getValues().size() > 1) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME))
                for(SDLAttribute a : getSdl().getAttributes())
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");

            // Every 'value' child is validated and logs its own errors. Any failure fails the
            // column.
            int occurreValue = 0;
            for(SDLTag c : getSdl().getChildren()) {
                if (FilterColumnValue.matchTagName(c.getName())) {
                    // attach re-checks the name, so a child matched here never makes it throw.
                    result &= FilterColumnValue.attach(c).tryValidate(logger);
                    occurreValue++;
                }
            }
            // At least one 'value' is required. getValue throws on the same condition.
            if (occurreValue == 0) {
                result = false;
                logger.error(getOrigin(), "Missing 'value' tag in '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for(SDLTag t : getSdl().getChildren()) {
                    if (t.getName().equals("value")) continue;
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /********************************************************
        * Returns tag values at index 0 as string. The return value will be processed
        * for ${} style parameters.
        *
        * @param params parameter context used to resolve ${} parameters, if null them parameters are not processed
        ********************************************************/
        public String getColumnName(ParameterContext params) { return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue(); }

        /********************************************************
        * Returns tag values at index 0 as string, without processing ${} style parameters.
        ********************************************************/
        public String getRawColumnName() { return getColumnName(null); }

        /********************************************************
        * Sets tag values at index 0 with given string.
        *
        * @param columnName value to assign to tag
        ********************************************************/
        public void setColumnName(String columnName) { getSdl().getValues().set(0, SDLValue.of(columnName)); }

        /********************************************************
        * Returns list of child tags for tag 'value'
        ********************************************************/
        public List<FilterColumnValue> getValue() {
            List<FilterColumnValue> result = new ArrayList<>();
            for(SDLTag c : getSdl().getChildren())
                if (FilterColumnValue.matchTagName(c.getName()))
                    result.add(FilterColumnValue.attach(c));
            // An empty result is treated as an invalid tag state, matching the missing-'value'
            // error in tryValidate.
            if (result.size() == 0) throw new SpectreInternalError("Invalid tag state");
            return result;
        }

        /********************************************************
        * Sets list of child tags for tag 'value'
        *
        * @param value values to assign to tag
        ********************************************************/
        public void setValue(List<FilterColumnValue> value) {
            // Same remove-then-reinsert scheme as Filter.setColumn. The given values end up
            // contiguous at the position of the first old 'value' child, or at the end if there
            // was none. An empty list leaves no values, so getValue then throws.
            int index = getSdl().getChildren().size();
            if (index != 0) {
                for(int i = index - 1; i >= 0; i--)
                    if (FilterColumnValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
            }
            for(FilterColumnValue t : value) {
                getSdl().getChildren().add(index++, t.getSdl());
            }
        }

        /********************************************************
        * Removes tag at index.
        *
        * @param index index of the tag in list of tags to remove
        ********************************************************/
        public void valueRemove(int index) {
            // index counts 'value' children only. An index at or past their count throws, and so
            // does a negative one.
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                if (FilterColumnValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /********************************************************
        * Replaces tag at index with value
        *
        * @param index index of the tag in list of tags to replace
        * @param value value to use as replacement
        ********************************************************/
        public void valueSet(int index, FilterColumnValue value) {
            // Replaces the index-th 'value' child in place. An out-of-range index throws.
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                if (FilterColumnValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /********************************************************
        * Inserts new value into the list of values at index. Throws SpectreInternalError if index is out of range.
        *
        * @param index value will be added before this index
        * @param value value to insert
        ********************************************************/
        public void valueInsert(int index, FilterColumnValue value) {
            // An index equal to the number of 'value' children inserts right after the last one,
            // or at the end of the children when there are none. A larger or negative index
            // throws.
            int lastIndex = this.getSdl().getChildren().size() - 1;
            for(int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (FilterColumnValue.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    lastIndex = i;
                    index--;
                }
            }
            if (index != 0) throw new SpectreInternalError("index out of bounds");
            this.getSdl().getChildren().add(lastIndex + 1, value.getSdl());
        }

        /********************************************************
        * Appends value to list of values for tag 'value'
        *
        * @param value value to add to tag
        ********************************************************/
        public void valueAppend(FilterColumnValue value) {
            // The new tag goes right after the last existing 'value' child, found by scanning from
            // the end. Without one, it is appended at the end of the children.
            int lastIndex = this.getSdl().getChildren().size() - 1;
            for(int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (FilterColumnValue.matchTagName(this.getSdl().getChildren().get(this.getSdl().getChildren().size() - 1 - i).getName())) {
                    lastIndex = this.getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            this.getSdl().getChildren().add(lastIndex + 1, value.getSdl());
        }

        /********************************************************
        * Appends value to list of values for tag 'value'
        *
        * @param value value to assign
        ********************************************************/
        public void valueAppend(String value) { valueAppend(new FilterColumnValue(value)); }

        /**
         * Wraps the given tag without checking its name. Use attach for the checked path.
         */
        protected FilterColumn(SDLTag tag) {
            super(tag);
        }
    }





























    /**
     * Wraps a 'value' tag with exactly one string value and no children.
     */
    public static class FilterColumnValue extends TagBase {
        public static final String TAG_NAME = "value";

        /********************************************************
        * Constructor with values and no attributes specified. The tag name is set to 'value'.
        *
        * @param value
        ********************************************************/
        public FilterColumnValue(String value) { this(Origin.empty(), value); }

        /********************************************************
        * Constructor with values and no attributes specified and origin given. The tag name is set
        * to 'value'.
        *
        * @param origin location of the generated tag, used for errors and warnings
        * @param value
        ********************************************************/
        public FilterColumnValue(Origin origin, String value) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            sdl.addValue(SDLValue.of(value));
        }

        /********************************************************
        * Creates a new tag object from SDLTag which is expected to be of type 'value'.
        *
        * The following names are accepted for this type of object:
        *   value
        *
        * @param tag
        ********************************************************/
        public static FilterColumnValue attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new FilterColumnValue(tag);

            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        /********************************************************
        * Creates a clone of this tag.
        *
        * @return clone of this grammar tag
        ********************************************************/
        @Override
        public FilterColumnValue clone() { return attach(new SDLTag(getSdl())); }

        /********************************************************
        * Returns true if name is accepted as tag name for tag type 'value'
        * This method checks agains the following names:
        *   value
        *
        * @param name name of the tag
        ********************************************************/
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        /********************************************************
        * Validates current tag and reports errors and warnings to logger using tag origins
        * as link to SDL objects being reported.
        *
        * @param logger object to report errors and warnings to
        ********************************************************/
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            // The first value must be a string. A tag with no value is an error, and getValue
            // would fail on it.
            if (getSdl().getValues().size() > 0) {

                // Validate tag type
                SDLValue value = getSdl().getValues().get(0);
                if (!(value.getType() == SDLValueType.SDL_STRING)) {
                    result = false;
                    logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
                }
            }
            else {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // Together with the check above, this means exactly one value is accepted.
            if (getSdl().getName().equals("value") && getSdl().getValues().size() > 1) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME))
                for(SDLAttribute a : getSdl().getAttributes())
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");


            // A 'value' tag accepts no children. Each one found only warns.
            if (getSdl().getName().equals(TAG_NAME)) {
                for(SDLTag t : getSdl().getChildren())
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
            }
            return result;
        }

        /********************************************************
        * Returns tag values at index 0 as string. The return value will be processed
        * for ${} style parameters.
        *
        * @param params parameter context used to resolve ${} parameters, if null them parameters are not processed
        ********************************************************/
        public String getValue(ParameterContext params) { return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue(); }

        /********************************************************
        * Returns tag values at index 0 as string, without processing ${} style parameters.
        ********************************************************/
        public String getRawValue() { return getValue(null); }

        /********************************************************
        * Sets tag values at index 0 with given string.
        *
        * @param value value to assign to tag
        ********************************************************/
        public void setValue(String value) { getSdl().getValues().set(0, SDLValue.of(value)); }

        /**
         * Wraps the given tag without checking its name. Use attach for the checked path.
         */
        protected FilterColumnValue(SDLTag tag) {
            super(tag);
        }
    }

}
