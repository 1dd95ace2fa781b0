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

    //<editor-fold defaultstate="collapsed" desc="col.list-input">
    public static class ListInput extends InputNode {
        public static final String TAG_NAME = "list-input";

        public ListInput(String name) {
            this(Origin.empty(), name);
        }

        public ListInput(Origin origin, String name) {
            super(origin, name);
            // The tag name is set after the superclass builds the tag, so attach accepts what this
            // constructor produces.
            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName("list-input");
        }

        /**
         * Throws SDLError for any tag not named list-input.
         */
        public static ListInput attach(SDLTag tag) {
            if (tag.getName().equals("list-input")) return new ListInput(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'list-input'");
        }

        @Override
        public ListInput clone() {
            // The copy goes through attach, so it is checked against the tag name like any other
            // attached tag.
            return ListInput.attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String name) {
            switch (name) {
                case "list-input":
                    return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger errors) {
            boolean valid = super.tryValidate(errors);
            /* special values */
            if (this.getSdl().getName().equals("list-input") && this.getSdl().getValues().size() > 1) {
                valid = false;
                errors.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
            }
            /* unwanted attributes */
            if (this.getSdl().getName().equals("list-input")) {
                for (SDLAttribute attr : this.getSdl().getAttributes())
                    errors.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
            }
            /* column details */
            for (SDLTag child : this.getSdl().getChildren()) {
                if (ListInputColumn.matchTagName(child.getName()))
                    valid = ListInputColumn.attach(child).tryValidate(errors) && valid;
            }
            /* row details */
            for (SDLTag child : this.getSdl().getChildren()) {
                if (ListRow.matchTagName(child.getName()))
                    valid = ListRow.attach(child).tryValidate(errors) && valid;
            }
            /* similar-values-warning */
            boolean seenSimilarValuesWarning = false;
            // The value count and type are errors, while a second tag is only a warning.
            // getSimilarValuesWarning reads only the first tag.
            for (SDLTag child : this.getSdl().getChildren()) {
                if (child.getName().equals("similar-values-warning")) {
                    if (child.getValues().size() == 0) {
                        valid = false;
                        errors.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 1) {
                        valid = false;
                        errors.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 0) {
                        SDLValue val_0 = child.getValues().get(0);
                        if (val_0.getType() != SDLValueType.SDL_BOOLEAN) {
                            valid = false;
                            errors.error(val_0.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected boolean but got " + val_0.getType());
                        }
                    }
                    if (seenSimilarValuesWarning) {
                        errors.warning(child.getOrigin(), "Duplicate 'similar-values-warning' tag");
                    } else {
                        seenSimilarValuesWarning = true;
                    }
                }
            }
            /* date-range-warning */
            boolean seenDateRangeWarning = false;
            // This follows the same rules as similar-values-warning: exactly one boolean value,
            // and a repeated tag is only a warning.
            for (SDLTag child : this.getSdl().getChildren()) {
                if (child.getName().equals("date-range-warning")) {
                    if (child.getValues().size() == 0) {
                        valid = false;
                        errors.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 1) {
                        valid = false;
                        errors.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 0) {
                        SDLValue val_0 = child.getValues().get(0);
                        if (val_0.getType() != SDLValueType.SDL_BOOLEAN) {
                            valid = false;
                            errors.error(val_0.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected boolean but got " + val_0.getType());
                        }
                    }
                    if (seenDateRangeWarning) {
                        errors.warning(child.getOrigin(), "Duplicate 'date-range-warning' tag");
                    } else {
                        seenDateRangeWarning = true;
                    }
                }
            }
            /* unknown tags */
            if (this.getSdl().getName().equals("list-input")) {
                for (SDLTag child : this.getSdl().getChildren()) {
                    switch (child.getName()) {
                        case "comment":
                        case "disabled":
                        case "color":
                        case "param-source":
                        case "current-date":
                        case "date-dimension":
                        case "extract-timestamp":
                        case "locale":
                        case "time-ranges":
                        case "custom-property":
                        case "column":
                        case "row":
                        case "similar-values-warning":
                        case "date-range-warning":
                            break;
                        default:
                            errors.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + this.getSdl().getName() + "'");
                    }
                }
            }
            return valid;
        }


        /**
         * Column descriptions.
         */
        public java.util.List<ListInputColumn> getColumns() {
            // A new list is built on each call, so adding to or removing from it does not change
            // the tag. Use the columns methods for that.
            java.util.List<ListInputColumn> result = new java.util.ArrayList<>();
            for (SDLTag child : this.getSdl().getChildren()) {
                if (ListInputColumn.matchTagName(child.getName()))
                    result.add(ListInputColumn.attach(child));
            }
            return result;
        }

        /**
         * Replaces every column child with the given list. The scan runs backwards so that a
         * removal never shifts an index still to be visited. insertAt ends at the position of the
         * first column removed, so the new columns sit together there. For example, children
         * [column A, comment, column B] become [comment], and the new columns are inserted at 0,
         * before the comment. With no columns present they are appended at the end, and an empty
         * list simply removes all columns.
         */
        public void setColumns(java.util.List<ListInputColumn> values) {
            int insertAt = this.getSdl().getChildren().size();
            if (insertAt > 0)
                for (int i = this.getSdl().getChildren().size() - 1; i >= 0; i--)
                    if (ListInputColumn.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        insertAt = i;
                    }
            for (ListInputColumn value : values)
                this.getSdl().getChildren().add(insertAt++, value.getSdl());
        }

        /**
         * The index counts column children only; other children are skipped. A negative index or
         * one at or past the column count never reaches 0, so it ends in SpectreInternalError.
         */
        public void columnsRemove(int index) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (ListInputColumn.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * The index is counted among column children only. The value's tag replaces the old one in
         * place, so its position among other children is kept. A bad index throws as in
         * columnsRemove.
         */
        public void columnsSet(int index, ListInputColumn value) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (ListInputColumn.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * The index counts only column children, not all children. An index equal to the column
         * count inserts right after the last column. With no columns the value goes at the end of
         * the children. For example, with [comment, column A, column B, row], index 2 inserts at
         * 3, before the row. Index 3, or any negative index, throws.
         */
        public void columnsInsert(int index, ListInputColumn value) {
            int insertAt = this.getSdl().getChildren().size() - 1;
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (ListInputColumn.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    insertAt = i;
                    index--;
                }
            }
            if (index == 0) {
                this.getSdl().getChildren().add(insertAt + 1, value.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Inserts right after the last existing column, so other children that follow it keep
         * their place. With [comment, column A, row] the new column goes to 2, before the row.
         * With no columns, insertAt + 1 equals the child count, which appends at the end.
         */
        public void columnsAppend(ListInputColumn value) {
            int insertAt = this.getSdl().getChildren().size() - 1;
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                int j = this.getSdl().getChildren().size() - 1 - i;
                if (ListInputColumn.matchTagName(this.getSdl().getChildren().get(j).getName())) {
                    insertAt = j;
                    break;
                }
            }
            this.getSdl().getChildren().add(insertAt + 1, value.getSdl());
        }

        public void columnsAppend(String name) {
            this.columnsAppend(new ListInputColumn(name));
        }


        /**
         * Row details.
         */
        public java.util.List<ListRow> getRow() {
            // A new list is built on each call. Use the row methods to change the tag.
            java.util.List<ListRow> result = new java.util.ArrayList<>();
            for (SDLTag child : this.getSdl().getChildren()) {
                if (ListRow.matchTagName(child.getName()))
                    result.add(ListRow.attach(child));
            }
            return result;
        }

        /**
         * This has the same rules as setColumns, applied to row children: the new rows are
         * gathered at the position of the first old row, or at the end.
         */
        public void setRow(java.util.List<ListRow> values) {
            int insertAt = this.getSdl().getChildren().size();
            if (insertAt > 0)
                for (int i = this.getSdl().getChildren().size() - 1; i >= 0; i--)
                    if (ListRow.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        insertAt = i;
                    }
            for (ListRow value : values)
                this.getSdl().getChildren().add(insertAt++, value.getSdl());
        }

        /**
         * The index counts row children only. An out-of-range or negative index throws
         * SpectreInternalError.
         */
        public void rowRemove(int index) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (ListRow.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * The replacement keeps the old row's position among the children.
         */
        public void rowSet(int index, ListRow value) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (ListRow.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * This has the same index rules as columnsInsert: an index equal to the row count inserts
         * after the last row, and with no rows the value is appended at the end.
         */
        public void rowInsert(int index, ListRow value) {
            int insertAt = this.getSdl().getChildren().size() - 1;
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (ListRow.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    insertAt = i;
                    index--;
                }
            }
            if (index == 0) {
                this.getSdl().getChildren().add(insertAt + 1, value.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * The new row goes right after the last row, or at the end when there are none.
         */
        public void rowAppend(ListRow value) {
            int insertAt = this.getSdl().getChildren().size() - 1;
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                int j = this.getSdl().getChildren().size() - 1 - i;
                if (ListRow.matchTagName(this.getSdl().getChildren().get(j).getName())) {
                    insertAt = j;
                    break;
                }
            }
            this.getSdl().getChildren().add(insertAt + 1, value.getSdl());
        }

        public void rowAppend() {
            this.rowAppend(new ListRow());
        }


        /**
         * Value of the similar-values-warning tag, or null when the tag is absent.
         */
        public Boolean getSimilarValuesWarning() {
            // Only the first matching tag is read. It is expected to carry a value, which
            // tryValidate requires.
            for (SDLTag child : this.getSdl().getChildren()) {
                if (child.getName().equals("similar-values-warning"))
                    return child.getValues().get(0).getBooleanValue();
            }
            return null;
        }

        /**
         * All existing similar-values-warning tags are removed. The new one takes the place of the
         * first of them, or goes at the end when there were none. Null only removes.
         */
        public void setSimilarValuesWarning(Boolean value) {
            int insertAt = this.getSdl().getChildren().size();
            if (insertAt > 0)
                for (int i = this.getSdl().getChildren().size() - 1; i >= 0; i--)
                    if (this.getSdl().getChildren().get(i).getName().equals("similar-values-warning")) {
                        this.getSdl().getChildren().remove(i);
                        insertAt = i;
                    }
            if (value != null) {
                SDLValue val_0 = SDLValue.of(value.booleanValue());
                SDLGen gen = new SDLGen(val_0.getOrigin(), "similar-values-warning");
                gen.addValue(val_0);
                this.getSdl().getChildren().add(insertAt, gen.get());
            }
        }


        /**
         * This returns the first date-range-warning tag's boolean, or null when the tag is absent.
         * Like the other getter, it expects the tag to have a value.
         */
        public Boolean getDateRangeWarning() {
            for (SDLTag child : this.getSdl().getChildren()) {
                if (child.getName().equals("date-range-warning"))
                    return child.getValues().get(0).getBooleanValue();
            }
            return null;
        }

        /**
         * This has the same replace-in-place rules as setSimilarValuesWarning. Null removes the
         * tag.
         */
        public void setDateRangeWarning(Boolean value) {
            int insertAt = this.getSdl().getChildren().size();
            if (insertAt > 0)
                for (int i = this.getSdl().getChildren().size() - 1; i >= 0; i--)
                    if (this.getSdl().getChildren().get(i).getName().equals("date-range-warning")) {
                        this.getSdl().getChildren().remove(i);
                        insertAt = i;
                    }
            if (value != null) {
                SDLValue val_0 = SDLValue.of(value.booleanValue());
                SDLGen gen = new SDLGen(val_0.getOrigin(), "date-range-warning");
                gen.addValue(val_0);
                this.getSdl().getChildren().add(insertAt, gen.get());
            }
        }


        protected ListInput(SDLTag tag) {
            super(tag);
        }
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="col.list-input.column">
    public static class ListInputColumn extends TypedInputColumn {
        public static final String TAG_NAME = "column";

        public ListInputColumn(String name) {
            this(Origin.empty(), name);
        }

        public ListInputColumn(Origin origin, String name) {
            super(origin, name);
            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName("column");
        }

        public static ListInputColumn attach(SDLTag tag) {
            if (tag.getName().equals("column")) return new ListInputColumn(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'column'");
        }

        @Override
        public ListInputColumn clone() {
            return ListInputColumn.attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String name) {
            switch (name) {
                case "column":
                    return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger errors) {
            boolean valid = super.tryValidate(errors);
            /* special values */
            if (this.getSdl().getName().equals("column") && this.getSdl().getValues().size() > 1) {
                valid = false;
                errors.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
            }
            /* unwanted attributes */
            if (this.getSdl().getName().equals("column")) {
                for (SDLAttribute attr : this.getSdl().getAttributes())
                    errors.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
            }
            /* unknown tags */
            if (this.getSdl().getName().equals("column")) {
                for (SDLTag child : this.getSdl().getChildren()) {
                    switch (child.getName()) {
                        case "comment":
                        case "label":
                        case "format":
                        case "required-dimension":
                        case "suggested-dimension":
                        case "duration":
                        case "summary-type":
                        case "time-zone":
                        case "description":
                        case "custom-property":
                        case "sort-by":
                        case "natural-sort":
                        case "type":
                        case "calendar":
                        case "period-type":
                        case "input-format":
                        case "similar-values-warning":
                        case "date-range-warning":
                        case "start-year":
                            break;
                        default:
                            errors.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + this.getSdl().getName() + "'");
                    }
                }
            }
            return valid;
        }

        protected ListInputColumn(SDLTag tag) {
            super(tag);
        }
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="col.list-input.row">
    public static class ListRow extends TagBase {
        public static final String TAG_NAME = "row";

        public ListRow() {
            this(Origin.empty());
        }

        public ListRow(Origin origin) {
            super(origin);
            // The tag is renamed to row so attach accepts it.
            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName("row");
        }

        public static ListRow attach(SDLTag tag) {
            if (tag.getName().equals("row")) return new ListRow(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'row'");
        }

        @Override
        public ListRow clone() {
            return ListRow.attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String name) {
            switch (name) {
                case "row":
                    return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger errors) {
            // This does not call super.tryValidate, so only the checks below decide validity. Any
            // number of values is allowed, including none, but each one must be a string.
            boolean valid = true;
            /* special values */
            if (this.getSdl().getValues().size() > 0) {
                int i = 0;
                while (this.getSdl().getValues().size() > i) {
                    SDLValue value = this.getSdl().getValues().get(i++);
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        errors.error(value.getOrigin(), "Invalid type for 'values' value, expected string but got " + value.getType());
                    }
                }
            }
            /* unwanted attributes */
            if (this.getSdl().getName().equals("row")) {
                for (SDLAttribute attr : this.getSdl().getAttributes())
                    errors.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
            }
            /* unknown tags */
            if (this.getSdl().getName().equals("row")) {
                // A row takes no children, so each child produces a warning.
                for (SDLTag child : this.getSdl().getChildren())
                    errors.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + this.getSdl().getName() + "'");
            }
            return valid;
        }

        /**
         * A null spec returns the raw strings. Otherwise each value is passed through spec.apply
         * together with its origin. The result is a new list, so editing it does not change the
         * tag.
         */
        public java.util.List<String> getValues(ParameterContext spec) {
            java.util.List<String> result = new java.util.ArrayList<>();
            for (int i = 0; i < this.getSdl().getValues().size(); i++)
                result.add((spec != null) ? spec.apply(this.getSdl().getValues().get(i).getOrigin(), this.getSdl().getValues().get(i).getStringValue()) : this.getSdl().getValues().get(i).getStringValue());
            return result;
        }

        public java.util.List<String> getRawValues() {
            return this.getValues(null);
        }

        /**
         * Clears all values first, so the row holds exactly the given strings in their order.
         */
        public void setValues(java.util.List<String> values) {
            while (this.getSdl().getValues().size() > 0)
                this.getSdl().getValues().remove(0);
            for (String value : values)
                this.getSdl().getValues().add(SDLValue.of(value));
        }

        /**
         * The index addresses the row's value list directly, so its range is checked by that list,
         * not here.
         */
        public void valuesRemove(int index) {
            this.getSdl().getValues().remove(0 + index);
        }

        public void valuesSet(int index, String value) {
            this.getSdl().getValues().set(0 + index, SDLValue.of(value));
        }

        public void valuesInsert(int index, String value) {
            this.getSdl().getValues().add(0 + index, SDLValue.of(value));
        }

        public void valuesAppend(String value) {
            this.getSdl().getValues().add(SDLValue.of(value));
        }

        protected ListRow(SDLTag tag) {
            super(tag);
        }
    }

    //</editor-fold>
}
