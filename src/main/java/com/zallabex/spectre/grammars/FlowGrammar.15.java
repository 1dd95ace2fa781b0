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

    public static class DiveInput extends FileInputNode {
        public static final String TAG_NAME = "dive-input";

        public DiveInput(String value) {
            this(Origin.empty(), value);
        }

        public DiveInput(Origin origin, String value) {
            super(origin, value);
            // The name is set after the parent constructor runs, so the tag carries TAG_NAME
            // afterwards.
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

            /**
             * Accepts only a tag named exactly TAG_NAME; any other name throws SDLError, so
             * callers check matchTagName first.
             */
            public static DiveInput attach(SDLTag tag) {
                if (tag.getName().equals(TAG_NAME)) {
                    return new DiveInput(tag);
                }
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }

            @Override
            public DiveInput clone() {
                // Goes through attach, so the copy passes the same name check.
                return attach(new SDLTag(this.getSdl()));
            }

        public static boolean matchTagName(String name) {
            // The comparison is exact and case-sensitive.
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            // Checks on this tag's own values and attributes run only when it carries exactly
            // TAG_NAME.
            if (this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(this.getOrigin(),
                        "Too many values for '" + this.getSdl().getName() + "'");
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                // Attributes give warnings only, so they never make the node invalid.
                for (SDLAttribute attr : this.getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            for (SDLTag tag : this.getSdl().getChildren()) {
                // recurse sub-tags
                if (ParameterProvision.matchTagName(tag.getName())) {
                    // The child is validated before "&& valid" so a failure in an earlier child
                    // cannot short-circuit the call. Every pass-parameter is checked and logged
                    // even after valid is already false. The other sub-tag loops below keep the
                    // same order.
                    valid = ParameterProvision.attach(tag).tryValidate(logger) && valid;
                }
            }
            boolean done_limit_rows = false;
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (tag.getName().equals("limit-rows")) {
                    // limit-rows needs exactly one integer value. Each breach is logged separately
                    // and makes the node invalid.
                    if (tag.getValues().size() == 0) {
                        valid = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        valid = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_INTEGER) {
                            valid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName()
                                    + "' tag, expected integer but got " + value.getType());
                        }
                    }
                    // A repeated limit-rows is only a warning; getLimitRows reads just the first
                    // one.
                    if (done_limit_rows) {
                        logger.warning(tag.getOrigin(), "Duplicate 'limit-rows' tag");
                    }
                    done_limit_rows = true;
                }
            }
            for (SDLTag tag : this.getSdl().getChildren()) {
                // recurse sub-tags
                if (DiveInputColumn.matchTagName(tag.getName())) {
                    valid = DiveInputColumn.attach(tag).tryValidate(logger) && valid;
                }
            }
            boolean done_include_other_columns = false;
            for (SDLTag tag : this.getSdl().getChildren()) {
                // recurse sub-tags
                if (IncludeOtherColumns.matchTagName(tag.getName())) {
                    valid = IncludeOtherColumns.attach(tag).tryValidate(logger) && valid;
                    // The duplicate check follows validation, so every copy is still validated.
                    if (done_include_other_columns) {
                        logger.warning(tag.getOrigin(), "Duplicate 'include-other-columns' tag");
                    }
                    done_include_other_columns = true;
                }
            }
            for (SDLTag tag : this.getSdl().getChildren()) {
                // recurse sub-tags
                if (DropColumn.matchTagName(tag.getName())) {
                    valid = DropColumn.attach(tag).tryValidate(logger) && valid;
                }
            }
            boolean done_prefix = false;
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (tag.getName().equals("prefix")) {
                    // prefix must hold exactly one string value, by the same rules as limit-rows.
                    if (tag.getValues().size() == 0) {
                        valid = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        valid = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName()
                                    + "' tag, expected string but got " + value.getType());
                        }
                    }
                    if (done_prefix) {
                        logger.warning(tag.getOrigin(), "Duplicate 'prefix' tag");
                    }
                    done_prefix = true;
                }
            }

            // Unknown tags
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    String tag_name = tag.getName();
                    // Children outside this list give a warning, not an error, so they never make
                    // the node invalid. A child tag kind checked above must also appear here or it
                    // will be warned about.
                    if (!(tag_name.equals("comment")
                        || tag_name.equals("disabled")
                        || tag_name.equals("color")
                        || tag_name.equals("param-source")
                        || tag_name.equals("current-date")
                        || tag_name.equals("date-dimension")
                        || tag_name.equals("extract-timestamp")
                        || tag_name.equals("locale")
                        || tag_name.equals("time-ranges")
                        || tag_name.equals("custom-property")
                        || tag_name.equals("file")
                        || tag_name.equals("file-list")
                        || tag_name.equals("pass-parameter")
                        || tag_name.equals("limit-rows")
                        || tag_name.equals("column")
                        || tag_name.equals("include-other-columns")
                        || tag_name.equals("drop-column")
                        || tag_name.equals("prefix")
                        )) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        public List<ParameterProvision> getParameterProvisions() {
                List<ParameterProvision> res = new ArrayList<ParameterProvision>();
                for (SDLTag tag: this.getSdl().getChildren()) {
                    if (ParameterProvision.matchTagName(tag.getName())) {
                        res.add(ParameterProvision.attach(tag));
                    }
                }
            return res;
        }
        
        public void setParameterProvisions(List<ParameterProvision> newList) {
            int index = this.getSdl().getChildren().size();
            if (index > 0) {
                // Scanning from the end means a removal never shifts the positions still to be
                // visited. When the loop ends, index holds the position of the first removed tag,
                // or the child count if none matched. The new list therefore lands where the old
                // group began, or at the end. Example: children [comment, pass-parameter, file,
                // pass-parameter] leave index 1, and two new items go to positions 1 and 2, ahead
                // of file.
                for (int i = index-1; i >= 0; i--) {
                    if (ParameterProvision.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            for (ParameterProvision item : newList) {
                this.getSdl().getChildren().add(index++, item.getSdl());
            }
        }

        /**
         * The index counts only pass-parameter children and ignores other tags between them, so
         * index 1 removes the second pass-parameter wherever it sits. An index below zero, or at
         * least the match count, never reaches zero and ends in SpectreInternalError.
         */
        public void parameterProvisionsRemove(int index) {
            for (int cnt = 0; cnt < this.getSdl().getChildren().size(); cnt++) {
                SDLTag tag = this.getSdl().getChildren().get(cnt);
                if (ParameterProvision.matchTagName(tag.getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().remove(cnt);
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Counts like parameterProvisionsRemove, but the matching child is replaced in place, so
         * the new tag keeps the old one's position among the other children.
         */
        public void parameterProvisionsSet(int index, ParameterProvision c) {
            for (int cnt = 0; cnt < this.getSdl().getChildren().size(); cnt++) {
                SDLTag tag = this.getSdl().getChildren().get(cnt);
                if (ParameterProvision.matchTagName(tag.getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().set(cnt, c.getSdl());
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index may equal the number of pass-parameter children; the loop then falls through with
         * index 0 and the tag goes right after the last match. Example: matches at positions 2 and
         * 5 with index 2 insert at position 6. With no matches, insert_index stays at size - 1, so
         * index 0 appends at the end of the children.
         */
        public void parameterProvisionsInsert(int index, ParameterProvision c) {
            int insert_index = this.getSdl().getChildren().size() - 1;
            for (int cnt = 0; cnt < this.getSdl().getChildren().size(); cnt++) {
                SDLTag tag = this.getSdl().getChildren().get(cnt);
                if (ParameterProvision.matchTagName(tag.getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().add(cnt, c.getSdl());
                        return;
                    }
                    insert_index = cnt;
                    index -= 1;
                }
            }
            // A nonzero index here means it was negative or larger than the match count.
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            // need to append here
            this.getSdl().getChildren().add(insert_index+1, c.getSdl());
        }

        public void parameterProvisionsAppend(ParameterProvision c) {
            // Starts at size - 1 so that, with no pass-parameter present, the add below appends at
            // the end; for an empty child list that gives position 0.
            int insert_index = this.getSdl().getChildren().size() - 1;
            for (int cnt = 0; cnt < this.getSdl().getChildren().size(); cnt++) {
                // Walks from the last child backwards, so the new tag goes straight after the last
                // existing pass-parameter and the group stays together.
                SDLTag tag = this.getSdl().getChildren().get(this.getSdl().getChildren().size() - 1 - cnt);
                if (ParameterProvision.matchTagName(tag.getName())) {
                    insert_index = this.getSdl().getChildren().size() - 1 - cnt;
                    break;
                }
            }
            this.getSdl().getChildren().add(insert_index+1, c.getSdl());
        }

        /**
         * Add new ParameterProvision to DiveInput
         *  @param name The name of the new ParameterProvision
         */
        public void parameterProvisionsAppend(String name) {
            this.parameterProvisionsAppend(new ParameterProvision(name));
        }

        public Long getLimitRows() {
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (tag.getName().equals("limit-rows")) {
                    // Only the first limit-rows tag is read; tryValidate merely warns about
                    // duplicates. The tag must carry a value, which tryValidate reports as an
                    // error otherwise.
                    SDLValue value = tag.getValues().get(0);
                    return value.getIntegerValue();
                }
            }
            return null;
        }

        public void setLimitRows(Long value) {
            // Remove old value
            int index = this.getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (this.getSdl().getChildren().get(i).getName().equals("limit-rows")) {
                        this.getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // Add new, if non-empty
            if (value != null) {
                SDLValue val0 = SDLValue.of(value.longValue());
                SDLGen n = new SDLGen(val0.getOrigin(), "limit-rows");
                n.addValue(val0);
                this.getSdl().getChildren().add(index++, n.get());
            }
        }

        public List<DiveInputColumn> getColumns() {
                List<DiveInputColumn> res = new ArrayList<DiveInputColumn>();
                for (SDLTag tag: this.getSdl().getChildren()) {
                    if (DiveInputColumn.matchTagName(tag.getName())) {
                        res.add(DiveInputColumn.attach(tag));
                    }
                }
            return res;
        }
        
        /**
         * Same ordering rules as setParameterProvisions, applied to column children.
         */
        public void setColumns(List<DiveInputColumn> newList) {
            int index = this.getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (DiveInputColumn.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            for (DiveInputColumn item : newList) {
                this.getSdl().getChildren().add(index++, item.getSdl());
            }
        }

        /**
         * Same counting as parameterProvisionsRemove, over column children only.
         */
        public void columnsRemove(int index) {
            for (int cnt = 0; cnt < this.getSdl().getChildren().size(); cnt++) {
                SDLTag tag = this.getSdl().getChildren().get(cnt);
                if (DiveInputColumn.matchTagName(tag.getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().remove(cnt);
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void columnsSet(int index, DiveInputColumn c) {
            for (int cnt = 0; cnt < this.getSdl().getChildren().size(); cnt++) {
                SDLTag tag = this.getSdl().getChildren().get(cnt);
                if (DiveInputColumn.matchTagName(tag.getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().set(cnt, c.getSdl());
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same rules as parameterProvisionsInsert: index equal to the column count appends after
         * the last column.
         */
        public void columnsInsert(int index, DiveInputColumn c) {
            int insert_index = this.getSdl().getChildren().size() - 1;
            for (int cnt = 0; cnt < this.getSdl().getChildren().size(); cnt++) {
                SDLTag tag = this.getSdl().getChildren().get(cnt);
                if (DiveInputColumn.matchTagName(tag.getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().add(cnt, c.getSdl());
                        return;
                    }
                    insert_index = cnt;
                    index -= 1;
                }
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            // need to append here
            this.getSdl().getChildren().add(insert_index+1, c.getSdl());
        }

        /**
         * Inserts after the last column, or at the end when there is none.
         */
        public void columnsAppend(DiveInputColumn c) {
            int insert_index = this.getSdl().getChildren().size() - 1;
            for (int cnt = 0; cnt < this.getSdl().getChildren().size(); cnt++) {
                SDLTag tag = this.getSdl().getChildren().get(this.getSdl().getChildren().size() - 1 - cnt);
                if (DiveInputColumn.matchTagName(tag.getName())) {
                    insert_index = this.getSdl().getChildren().size() - 1 - cnt;
                    break;
                }
            }
            this.getSdl().getChildren().add(insert_index+1, c.getSdl());
        }

        /**
         * Add new DiveInputColumn to DiveInput
         *  @param name The name of the new DiveInputColumn
         */
        public void columnsAppend(String name) {
            this.columnsAppend(new DiveInputColumn(name));
        }

        public IncludeOtherColumns getIncludeOtherColumns() {
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (IncludeOtherColumns.matchTagName(tag.getName())) {
                    return IncludeOtherColumns.attach(tag);
                }
            }
            return null;
        }

        public void setIncludeOtherColumns(IncludeOtherColumns c) {
            // Remove all old values
            int index = this.getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (IncludeOtherColumns.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // Append if we have a new one
            if (c != null) {
                this.getSdl().getChildren().add(index, c.getSdl());
            }
        }

        public List<DropColumn> getDropColumns() {
                List<DropColumn> res = new ArrayList<DropColumn>();
                for (SDLTag tag: this.getSdl().getChildren()) {
                    if (DropColumn.matchTagName(tag.getName())) {
                        res.add(DropColumn.attach(tag));
                    }
                }
            return res;
        }
        
        /**
         * Same ordering rules as setParameterProvisions, applied to drop-column children.
         */
        public void setDropColumns(List<DropColumn> newList) {
            int index = this.getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (DropColumn.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            for (DropColumn item : newList) {
                this.getSdl().getChildren().add(index++, item.getSdl());
            }
        }

        /**
         * Same counting as parameterProvisionsRemove, over drop-column children only.
         */
        public void dropColumnsRemove(int index) {
            for (int cnt = 0; cnt < this.getSdl().getChildren().size(); cnt++) {
                SDLTag tag = this.getSdl().getChildren().get(cnt);
                if (DropColumn.matchTagName(tag.getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().remove(cnt);
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void dropColumnsSet(int index, DropColumn c) {
            for (int cnt = 0; cnt < this.getSdl().getChildren().size(); cnt++) {
                SDLTag tag = this.getSdl().getChildren().get(cnt);
                if (DropColumn.matchTagName(tag.getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().set(cnt, c.getSdl());
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same rules as parameterProvisionsInsert, over drop-column children.
         */
        public void dropColumnsInsert(int index, DropColumn c) {
            int insert_index = this.getSdl().getChildren().size() - 1;
            for (int cnt = 0; cnt < this.getSdl().getChildren().size(); cnt++) {
                SDLTag tag = this.getSdl().getChildren().get(cnt);
                if (DropColumn.matchTagName(tag.getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().add(cnt, c.getSdl());
                        return;
                    }
                    insert_index = cnt;
                    index -= 1;
                }
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            // need to append here
            this.getSdl().getChildren().add(insert_index+1, c.getSdl());
        }

        /**
         * Inserts after the last drop-column, or at the end when there is none.
         */
        public void dropColumnsAppend(DropColumn c) {
            int insert_index = this.getSdl().getChildren().size() - 1;
            for (int cnt = 0; cnt < this.getSdl().getChildren().size(); cnt++) {
                SDLTag tag = this.getSdl().getChildren().get(this.getSdl().getChildren().size() - 1 - cnt);
                if (DropColumn.matchTagName(tag.getName())) {
                    insert_index = this.getSdl().getChildren().size() - 1 - cnt;
                    break;
                }
            }
            this.getSdl().getChildren().add(insert_index+1, c.getSdl());
        }

        /**
         * Add new DropColumn to DiveInput
         *  @param name The name of the column to drop
         */
        public void dropColumnsAppend(String name) {
            this.dropColumnsAppend(new DropColumn(name));
        }

        public String getPrefix(ParameterContext ctx) {
            // Uses the first prefix
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (tag.getName().equals("prefix")) {
                    return (ctx != null)
                        ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
                        : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getRawPrefix() {
            return this.getPrefix(null);
        }

        /**
         * Set 'prefix' tag
         *  @param value The new value
         */
        public void setPrefix(String value) {
            // First clear all old values before adding new
            {
                // A null value only removes every prefix tag. Otherwise the new one takes the
                // first old prefix's position, or goes at the end.
                int index = this.getSdl().getChildren().size();
                if (index > 0) {
                    for (int i = index-1; i >= 0; i--) {
                        if (this.getSdl().getChildren().get(i).getName().equals("prefix")) {
                            this.getSdl().getChildren().remove(i);
                            index = i;
                        }
                    }
                }
                // Add new, if non-empty
                if (value != null) {
                    SDLValue val0 = SDLValue.of(value);
                    SDLGen n = new SDLGen(val0.getOrigin(), "prefix");
                    n.addValue(val0);
                    this.getSdl().getChildren().add(index++, n.get());
                }
            }
        }



        protected DiveInput(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class DiveInputColumn extends ColumnDefinitionWithFromColumn {
        public static final String TAG_NAME = "column";

        public DiveInputColumn(String value) {
            this(Origin.empty(), value);
        }

        public DiveInputColumn(Origin origin, String value) {
            super(origin, value);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

            public static DiveInputColumn attach(SDLTag tag) {
                if (tag.getName().equals(TAG_NAME)) {
                    return new DiveInputColumn(tag);
                }
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }

            @Override
            public DiveInputColumn clone() {
                return attach(new SDLTag(this.getSdl()));
            }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            if (this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(this.getOrigin(),
                        "Too many values for '" + this.getSdl().getName() + "'");
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : this.getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }

            // Unknown tags

            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    String tag_name = tag.getName();
                    // Same rule as in DiveInput: unlisted children only give a warning.
                    if (!(tag_name.equals("comment")
                        || tag_name.equals("label")
                        || tag_name.equals("format")
                        || tag_name.equals("required-dimension")
                        || tag_name.equals("suggested-dimension")
                        || tag_name.equals("duration")
                        || tag_name.equals("summary-type")
                        || tag_name.equals("time-zone")
                        || tag_name.equals("description")
                        || tag_name.equals("custom-property")
                        || tag_name.equals("sort-by")
                        || tag_name.equals("natural-sort")
                        || tag_name.equals("from-column")
                        )) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        protected DiveInputColumn(SDLTag sdl) {
            super(sdl);
        }
    }
    
    

    public static class DropColumn extends TagBase {
        public static final String TAG_NAME = "drop-column";

        public DropColumn(String value) {
            this(Origin.empty(), value);
        }

        public DropColumn(Origin origin, String value) {
            super(origin);
            SDLGen n = new SDLGen(this.getSdl());
            n.setName(TAG_NAME);
            // The column name is stored as the tag's single value.
            n.addValue(SDLValue.of(value));
        }

            public static DropColumn attach(SDLTag tag) {
                if (tag.getName().equals(TAG_NAME)) {
                    return new DropColumn(tag);
                }
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }

            @Override
            public DropColumn clone() {
                return attach(new SDLTag(this.getSdl()));
            }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Starts valid and is invalidated by a missing value, a non-string first value, or
            // more than one value.
            boolean valid = true;
            if (this.getSdl().getValues().size() > 0) {
                SDLValue value = this.getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(),
                            "Invalid type for 'name' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(this.getOrigin(),
                        "Not enough values for '" + this.getSdl().getName() + "'");
            }
            if (this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(this.getOrigin(),
                        "Too many values for '" + this.getSdl().getName() + "'");
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : this.getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }

            // Unknown tags

            if (this.getSdl().getName().equals(TAG_NAME)) {
                // A drop-column takes no child tags, so every child is warned about.
                for (SDLTag tag : this.getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }

            return valid;
        }

        /**
         * Get 'name' value
         *  @param ctx The parameter context to apply, or null for the raw value
         */
        public String getName(ParameterContext ctx) {
            // Reads the first value without a size check; tryValidate reports a drop-column with
            // no values.
            return (ctx != null)
                ? ctx.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue())
                : this.getSdl().getValues().get(0).getStringValue();
        }

        public String getRawName() {
            return this.getName(null);
        }

        /**
         * Set 'name' value
         *  @param value The new value
         */
        public void setName(String value) {
            // Replaces the first value, so one must already exist; the public constructors always
            // add one.
            this.getSdl().getValues().set(0, SDLValue.of(value));
        }



        protected DropColumn(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Grammar node for the '{@value #TAG_NAME}' tag
     */
    public static class ExcelInput extends FileInputNode {
        public static final String TAG_NAME = "excel-input";

        public ExcelInput(String value) {
            this(Origin.empty(), value);
        }

        public ExcelInput(Origin origin, String value) {
            super(origin, value);
            // As in DiveInput, the name is set after the parent constructor runs.
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }
    }
}
