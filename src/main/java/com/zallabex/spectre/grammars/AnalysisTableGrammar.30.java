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
 * Each nested class wraps one SDL tag and reads or writes it only through getSdl(); the setters
 * change that tag's child list in place.
 */
public class AnalysisTableGrammar {
    /**
     * Wraps a 'matrix-row-group-config' tag. Value 0 is the group name. The optional 'rows',
     * 'label' and 'style' children are each expected at most once.
     */
    public static class MatrixRowGroupConfig extends TagBase {
        public static final String TAG_NAME = "matrix-row-group-config";

        public MatrixRowGroupConfig(String groupName) {
            this(Origin.empty(), groupName);
        }

        public MatrixRowGroupConfig(Origin origin, String groupName) {
            super(origin);
            // The generator writes into this instance's own tag, so the group name becomes value
            // 0, which getGroupName and tryValidate read.
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(groupName));
        }

        /**
         * Accepts only a tag named exactly TAG_NAME. Any other name throws SDLError carrying the
         * tag's origin.
         */
        public static MatrixRowGroupConfig attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new MatrixRowGroupConfig(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', " +
                               "expected '" + TAG_NAME + "'");
        }

        @Override public MatrixRowGroupConfig clone() {
            // Goes through attach, so the new tag passes the same name check as any wrapped tag.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            return (false || tagName.equals(TAG_NAME) );
        }

        /**
         * Errors set the result to false. Unknown attributes, unknown tags and duplicate children
         * only log warnings and leave the result unchanged. Every check runs even after a failure,
         * so one pass reports all problems.
         */
        @Override public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            // Validate value 0: group-name
            if (getSdl().getValues().size() > 0) {
                SDLValue v = getSdl().getValues().get(0);
                if (!(v.getType() == SDLValueType.SDL_STRING)) {
                    ok = false;
                    logger.error(v.getOrigin(), "Invalid type for 'group-name' value," +
                                 " expected string but got " + v.getType());
                }
            } else {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            // Validate excessive values for group-name
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            // Warn about unknown attributes
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "'" +
                                   " for '" + getSdl().getName() + "'");
                }
            }
            // Validate child 'rows' tag(s)
            boolean subrows_seen = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (MatrixRowGroupSubrows.matchTagName(child.getName())) {
                    MatrixRowGroupSubrows subrows = MatrixRowGroupSubrows.attach(child);
                    // The child's validation is on the left of "&& ok" so an earlier failure
                    // cannot short-circuit it and hide its messages.
                    ok = subrows.tryValidate(logger) && ok;
                    // Validate tag is not duplicated
                    if (subrows_seen) {
                        logger.warning(child.getOrigin(), "Duplicate 'rows' tag");
                    }
                    subrows_seen = true;
                }
            }
            // Validate child 'label' tag(s).
            // Expected types: string
            boolean label_seen = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("label")) {
                    // Validate values
                    if (child.getValues().size() == 0) {
                        ok = false;
                        logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 1) {
                        ok = false;
                        logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                    }
                    // The first value's type is still checked when there are too many values, so
                    // both errors can be logged.
                    if (child.getValues().size() > 0) {
                        SDLValue value = child.getValues().get(0);
                        if (!(value.getType() == SDLValueType.SDL_STRING)) {
                            ok = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag," +
                                         " expected string but got " + value.getType());
                        }
                    }
                    // Validate tag is not duplicated
                    if (label_seen) {
                        logger.warning(child.getOrigin(), "Duplicate 'label' tag");
                    }
                    label_seen = true;
                }
            }
            // Validate child 'style' tag(s)
            boolean style_seen = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (SpringboardGrammar.StyleAttributes.matchTagName(child.getName())) {
                    SpringboardGrammar.StyleAttributes style = SpringboardGrammar.StyleAttributes.attach(child);
                    ok = style.tryValidate(logger) && ok;
                    // Validate tag is not duplicated
                    if (style_seen) {
                        logger.warning(child.getOrigin(), "Duplicate 'style' tag");
                    }
                    style_seen = true;
                }
            }
            // Warn about unknown tags
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    // This list must match the child checks above, or a child is both validated
                    // and warned about as unexpected.
                    if (!(false || name.equals("rows") || name.equals("label") || name.equals("style")) ) {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "'" +
                                       " for '" + getSdl().getName() + "'");
                    }
                }
            }
            return ok;
        }

        public String getGroupName() {
            // Assumes value 0 exists, as tryValidate requires. On a tag with no values, get(0)
            // fails rather than returning null.
            return getSdl().getValues().get(0).getStringValue();
        }

        public void setGroupName(String groupName) {
            // Replaces value 0 in place and never adds one, so the tag must already have a value.
            getSdl().getValues().set(0, SDLValue.of(groupName));
        }


        /**
         * Returns the first 'rows' child, or null when there is none.
         */
        public MatrixRowGroupSubrows getSubrows() {
            // Get child 'rows' tag(s)
            for (SDLTag child : getSdl().getChildren()) {
                if (MatrixRowGroupSubrows.matchTagName(child.getName())) {
                    return MatrixRowGroupSubrows.attach(child);
                }
            }
            return null;
        }

        public void setSubrows(MatrixRowGroupSubrows value) {
            // Delete existing 'rows' tag(s)
            int index = getSdl().getChildren().size();
            // Removing from the end keeps the indices of children not yet visited valid. index
            // ends at the lowest removed position, so the replacement takes the place of the first
            // old tag. Example: children [label, rows, style, rows] lose both rows tags, index is
            // 1, and the new rows goes between label and style.
            for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                if (MatrixRowGroupSubrows.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
            // A null value only deletes.
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        public String getLabel(ParameterContext pc) {
            // Get child 'label' tag(s)
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("label")) {
                    // Assumes the label has a value. A 'label' child without values makes get(0)
                    // fail.
                    SDLValue value = child.getValues().get(0);
                    // With a ParameterContext the stored text goes through pc.apply with the
                    // value's origin. getRawLabel passes null to get the text unchanged.
                    return pc != null
                            ? pc.apply(value.getOrigin(), value.getStringValue())
                            : value.getStringValue();
                }
            }
            return null;
        }

        public String getRawLabel() {
            return getLabel(null);
        }

        public void setLabel(String value) {
            // Delete existing 'label' tag(s)
            int index = getSdl().getChildren().size();
            // Same removal and placement rule as setSubrows: the new label takes the first old
            // label's position, or goes at the end.
            for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                if (getSdl().getChildren().get(i).getName().equals("label")) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
            if (value != null) {
                SDLValue v0 = SDLValue.of(value);
                SDLGen gen = new SDLGen(v0.getOrigin(), "label");
                gen.addValue(v0);
                SDLTag newTag = gen.get();
                getSdl().getChildren().add(index, newTag);
            }
        }
        public SpringboardGrammar.StyleAttributes getStyle() {
            // Get child 'style' tag(s)
            for (SDLTag child : getSdl().getChildren()) {
                if (SpringboardGrammar.StyleAttributes.matchTagName(child.getName())) {
                    return SpringboardGrammar.StyleAttributes.attach(child);
                }
            }
            return null;
        }

        public void setStyle(SpringboardGrammar.StyleAttributes value) {
            // Delete existing 'style' tag(s)
            int index = getSdl().getChildren().size();
            // Same removal and placement rule as setSubrows.
            for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                if (SpringboardGrammar.StyleAttributes.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        protected MatrixRowGroupConfig(SDLTag baseSdl) {
            super(baseSdl);
        }
    }
    /**
     * Wraps 'matrix-row-configs', which takes no values. Its children are any number of
     * matrix-row-config, matrix-row-group-config and drop-row tags, plus an optional
     * include-other-rows flag. The rows*, groups* and dropRows* methods count only children of
     * their own kind and leave other children where they are.
     */
    public static class MatrixRowConfigs extends TagBase {
        public static final String TAG_NAME = "matrix-row-configs";

        public MatrixRowConfigs() {
            this(Origin.empty());
        }

        public MatrixRowConfigs(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static MatrixRowConfigs attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new MatrixRowConfigs(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', " +
                               "expected '" + TAG_NAME + "'");
        }

        @Override public MatrixRowConfigs clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            return (false || tagName.equals(TAG_NAME) );
        }

        @Override public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            // Validate excessive values for matrix-row-configs, should have none
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            // Warn about unknown attributes
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "'" +
                                   " for '" + getSdl().getName() + "'");
                }
            }
            // Validate child 'matrix-row-config' tag(s)
            for (SDLTag child : getSdl().getChildren()) {
                if (MatrixRowConfig.matchTagName(child.getName())) {
                    MatrixRowConfig matrixRowConfig = MatrixRowConfig.attach(child);
                    // Each row is validated even after an earlier failure, so all row errors are
                    // logged.
                    ok = matrixRowConfig.tryValidate(logger) && ok;
                }
            }
            // Validate child 'matrix-row-group-config' tag(s)
            for (SDLTag child : getSdl().getChildren()) {
                if (MatrixRowGroupConfig.matchTagName(child.getName())) {
                    MatrixRowGroupConfig matrixRowGroupConfig = MatrixRowGroupConfig.attach(child);
                    ok = matrixRowGroupConfig.tryValidate(logger) && ok;
                }
            }
            // Validate child 'include-other-rows' tag(s).
            // Accepts no values or children
            boolean includeOtherRows_seen = false;
            for (SDLTag child : getSdl().getChildren()) {
                // The flag is valid only as a bare tag. Values or children are errors; a repeat is
                // only a warning.
                if (child.getName().equals("include-other-rows")) {
                    // Validate excessive values; should have none
                    if (child.getValues().size() > 0) {
                        ok = false;
                        logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                    }
                    // Validate excessive children; should have none
                    if (child.getChildren().size() > 0) {
                        ok = false;
                        logger.error(child.getOrigin(), "Too many children for '" + child.getName() + "' tag");
                    }
                    // Validate tag is not duplicated
                    if (includeOtherRows_seen) {
                        logger.warning(child.getOrigin(), "Duplicate 'include-other-rows' tag");
                    }
                    includeOtherRows_seen = true;
                }
            }
            // Validate child 'drop-row' tag(s)
            for (SDLTag child : getSdl().getChildren()) {
                if (DropRow.matchTagName(child.getName())) {
                    DropRow dropRow = DropRow.attach(child);
                    ok = dropRow.tryValidate(logger) && ok;
                }
            }
            // Warn about unknown tags
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    // This list must match the child checks above, or a validated child is also
                    // warned about as unexpected.
                    if (!(false || name.equals("matrix-row-config") || name.equals("matrix-row-group-config") || name.equals("include-other-rows") || name.equals("drop-row")) ) {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "'" +
                                       " for '" + getSdl().getName() + "'");
                    }
                }
            }
            return ok;
        }

        public List<MatrixRowConfig> getRows() {
            List<MatrixRowConfig> values = new ArrayList<MatrixRowConfig>();
            // Get child 'matrix-row-config' tag(s)
            for (SDLTag child : getSdl().getChildren()) {
                if (MatrixRowConfig.matchTagName(child.getName())) {
                    values.add(MatrixRowConfig.attach(child));
                }
            }
            return values;
        }

        public void setRows(List<MatrixRowConfig> values) {
            // Delete existing 'matrix-row-config' tag(s)
            int index = getSdl().getChildren().size();
            // The new rows go, in list order, where the first old row was, and index++ keeps them
            // together. Example: [a, row, b, row] with two new rows gives [a, new1, new2, b]. An
            // empty list only removes. With no old rows, the new ones are appended at the end.
            for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                if (MatrixRowConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
            for (MatrixRowConfig value : values) {
                getSdl().getChildren().add(index++, value.getSdl());
            }
        }

        /**
         * index counts only matrix-row-config children, so index 1 removes the second such tag
         * wherever it sits. A negative index, or one not below the count, never reaches 0 and
         * throws SpectreInternalError.
         */
        public void rowsRemove(int index) {
            // Remove the index-th 'matrix-row-config' tag
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (MatrixRowConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * Same counting and bounds rule as rowsRemove. The new tag keeps the replaced tag's
         * position.
         */
        public void rowsSet(int index, MatrixRowConfig value) {
            // Replace the index-th 'matrix-row-config' tag
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (MatrixRowConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * index may equal the number of row tags, which means "after the last one". Example: [a,
         * row, b, row, c] with index 2 gives last = 3, so the tag is inserted at 4, before c. With
         * no row tags only index 0 is accepted, and the tag goes at the end. Any other index
         * throws.
         */
        public void rowsInsert(int index, MatrixRowConfig value) {
            // Insert before the index-th 'matrix-row-config' tag, or after the last one
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (MatrixRowConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    last = i;
                    index--;
                }
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(last + 1, value.getSdl());
        }

        public void rowsAppend(MatrixRowConfig value) {
            // Insert after the last 'matrix-row-config' tag, or at the end
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                // Scans backward from the end and stops at the last row tag. If none is found,
                // last stays at size - 1 and the tag is appended at the end.
                int j = getSdl().getChildren().size() - 1 - i;
                if (MatrixRowConfig.matchTagName(getSdl().getChildren().get(j).getName())) {
                    last = j;
                    break;
                }
            }
            getSdl().getChildren().add(last + 1, value.getSdl());
        }

        public void rowsAppend(String id) {
            rowsAppend(new MatrixRowConfig(id));
        }

        public List<MatrixRowGroupConfig> getGroups() {
            List<MatrixRowGroupConfig> values = new ArrayList<MatrixRowGroupConfig>();
            // Get child 'matrix-row-group-config' tag(s)
            for (SDLTag child : getSdl().getChildren()) {
                if (MatrixRowGroupConfig.matchTagName(child.getName())) {
                    values.add(MatrixRowGroupConfig.attach(child));
                }
            }
            return values;
        }

        public void setGroups(List<MatrixRowGroupConfig> values) {
            // Delete existing 'matrix-row-group-config' tag(s)
            int index = getSdl().getChildren().size();
            // Same placement rule as setRows, applied to group tags.
            for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                if (MatrixRowGroupConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
            for (MatrixRowGroupConfig value : values) {
                getSdl().getChildren().add(index++, value.getSdl());
            }
        }

        /**
         * Same counting and bounds rule as rowsRemove, over group tags only.
         */
        public void groupsRemove(int index) {
            // Remove the index-th 'matrix-row-group-config' tag
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (MatrixRowGroupConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * Same rule as rowsSet, over group tags only.
         */
        public void groupsSet(int index, MatrixRowGroupConfig value) {
            // Replace the index-th 'matrix-row-group-config' tag
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (MatrixRowGroupConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * Same rule as rowsInsert: index may equal the group count, and anything else out of range
         * throws.
         */
        public void groupsInsert(int index, MatrixRowGroupConfig value) {
            // Insert before the index-th 'matrix-row-group-config' tag, or after the last one
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (MatrixRowGroupConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    last = i;
                    index--;
                }
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(last + 1, value.getSdl());
        }

        /**
         * Same rule as rowsAppend: the tag goes after the last group tag, or at the end if there
         * is none.
         */
        public void groupsAppend(MatrixRowGroupConfig value) {
            // Insert after the last 'matrix-row-group-config' tag, or at the end
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int j = getSdl().getChildren().size() - 1 - i;
                if (MatrixRowGroupConfig.matchTagName(getSdl().getChildren().get(j).getName())) {
                    last = j;
                    break;
                }
            }
            getSdl().getChildren().add(last + 1, value.getSdl());
        }

        public void groupsAppend(String groupName) {
            groupsAppend(new MatrixRowGroupConfig(groupName));
        }

        /**
         * Presence alone means true. The tag's values and children are not read.
         */
        public boolean getIncludeOtherRows() {
            // Get child 'include-other-rows' tag(s)
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("include-other-rows")) {
                    return true;
                }
            }
            return false;
        }

        public void setIncludeOtherRows(boolean value) {
            // Delete existing 'include-other-rows' tag(s)
            int index = getSdl().getChildren().size();
            // false removes every copy. true leaves exactly one bare tag, at the first old
            // position or at the end.
            for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                if (getSdl().getChildren().get(i).getName().equals("include-other-rows")) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
            if (value) {
                getSdl().getChildren().add(index, new SDLTag("include-other-rows"));
            }
        }
        public List<DropRow> getDropRows() {
            List<DropRow> values = new ArrayList<DropRow>();
            // Get child 'drop-row' tag(s)
            for (SDLTag child : getSdl().getChildren()) {
                if (DropRow.matchTagName(child.getName())) {
                    values.add(DropRow.attach(child));
                }
            }
            return values;
        }

        public void setDropRows(List<DropRow> values) {
            // Delete existing 'drop-row' tag(s)
            int index = getSdl().getChildren().size();
            // Same placement rule as setRows, applied to drop-row tags.
            for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                if (DropRow.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
            for (DropRow value : values) {
                getSdl().getChildren().add(index++, value.getSdl());
            }
        }

        /**
         * Same counting and bounds rule as rowsRemove, over drop-row tags only.
         */
        public void dropRowsRemove(int index) {
            // Remove the index-th 'drop-row' tag
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DropRow.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void dropRowsSet(int index, DropRow value) {
            // Replace the index-th 'drop-row' tag
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DropRow.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * Same rule as rowsInsert, over drop-row tags only.
         */
        public void dropRowsInsert(int index, DropRow value) {
            // Insert before the index-th 'drop-row' tag, or after the last one
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DropRow.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    last = i;
                    index--;
                }
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(last + 1, value.getSdl());
        }

        /**
         * Same rule as rowsAppend, over drop-row tags only.
         */
        public void dropRowsAppend(DropRow value) {
            // Insert after the last 'drop-row' tag, or at the end
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int j = getSdl().getChildren().size() - 1 - i;
                if (DropRow.matchTagName(getSdl().getChildren().get(j).getName())) {
                    last = j;
                    break;
                }
            }
            getSdl().getChildren().add(last + 1, value.getSdl());
        }

        public void dropRowsAppend(String id) {
            dropRowsAppend(new DropRow(id));
        }

        protected MatrixRowConfigs(SDLTag baseSdl) {
            super(baseSdl);
        }
    }
}
