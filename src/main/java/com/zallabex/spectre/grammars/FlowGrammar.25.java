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
     * This wraps a "join" SDL tag with two sources. All state lives in the tag's children, so the
     * getters and setters read and rewrite that child list directly, and the order of children is
     * preserved where possible.
     */
    public static class Join extends TwoSourceNode {
        public static final String TAG_NAME = "join";

        public Join(String name, TwoSources sources, String joinType) {
            this(Origin.empty(), name, sources, joinType);
        }

        /**
         * This builds the parent's tag, renames it to "join" and adds a single join-type child
         * holding joinType.
         */
        public Join(Origin origin, String name, TwoSources sources, String joinType) {
            super(origin, name, sources);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            SDLGen child = sdl.addChild("join-type");
            child.addValue(SDLValue.of(joinType));
        }

        /**
         * This wraps sdl in place after checking its name, and throws SDLError for any other name.
         */
        static public Join attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new Join(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        /**
         * This attaches a wrapper to a new SDLTag built from this one's tag, so the name check in
         * attach applies again.
         */
        public Join clone() {
            return Join.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            boolean isValid = super.tryValidate(logger);
            // These name checks skip the value, attribute and unexpected-tag rules whenever the
            // tag is not named "join".
            if (getSdl().getName().equals("join") && getSdl().getValues().size() > 1) {
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                isValid = false;
            }
            if (getSdl().getName().equals("join")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Only the first join-type counts. Later ones still get their values checked, then
            // draw only a warning, not an error. A missing join-type is an error.
            boolean seenJoinType = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("join-type")) {
                    if (tag.getValues().size() == 0) {
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        isValid = false;
                    }
                    if (tag.getValues().size() > 1) {
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        isValid = false;
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                            isValid = false;
                        }
                    }
                    if (seenJoinType) {
                        logger.warning(tag.getOrigin(), "Duplicate 'join-type' tag");
                        continue;
                    }
                    seenJoinType = true;
                }
            }
            if (!seenJoinType) {
                logger.error(getOrigin(), "Missing 'join-type' tag in '" + getSdl().getName() + "'");
                isValid = false;
            }
            for (SDLTag tag : getSdl().getChildren()) {
                if (JoinColumn.matchTagName(tag.getName())) {
                    // tryValidate is called before the &&, so every join column logs its own
                    // problems even after isValid is already false.
                    isValid = JoinColumn.attach(tag).tryValidate(logger) && isValid;
                }
            }
            for (SDLTag tag : getSdl().getChildren()) {
                if (JoinSideColumn.matchTagName(tag.getName())) {
                    // This keeps the same call-before-&& order as the join-column loop, so every
                    // side column is still validated.
                    isValid = JoinSideColumn.attach(tag).tryValidate(logger) && isValid;
                }
            }
            boolean seenIncludeOtherLeftColumns = false;
            for (SDLTag tag : getSdl().getChildren()) {
                // include-other-left-columns is a bare flag. Any value or child is an error, and
                // its presence alone means true.
                if (tag.getName().equals("include-other-left-columns")) {
                    if (tag.getValues().size() > 0) {
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        isValid = false;
                    }
                    if (tag.getChildren().size() > 0) {
                        logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
                        isValid = false;
                    }
                    if (seenIncludeOtherLeftColumns) {
                        logger.warning(tag.getOrigin(), "Duplicate 'include-other-left-columns' tag");
                        continue;
                    }
                    seenIncludeOtherLeftColumns = true;
                }
            }
            boolean seenIncludeOtherRightColumns = false;
            for (SDLTag tag : getSdl().getChildren()) {
                // include-other-right-columns follows the same bare-flag rules as
                // include-other-left-columns.
                if (tag.getName().equals("include-other-right-columns")) {
                    if (tag.getValues().size() > 0) {
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        isValid = false;
                    }
                    if (tag.getChildren().size() > 0) {
                        logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
                        isValid = false;
                    }
                    if (seenIncludeOtherRightColumns) {
                        logger.warning(tag.getOrigin(), "Duplicate 'include-other-right-columns' tag");
                        continue;
                    }
                    seenIncludeOtherRightColumns = true;
                }
            }
            // These are the children allowed under join. Anything else only draws a warning, so
            // isValid is unaffected; a new child kind handled by this class must be added here to
            // avoid the warning.
            if (getSdl().getName().equals("join")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if (tagName.equals("comment") ||
                            tagName.equals("disabled") ||
                            tagName.equals("color") ||
                            tagName.equals("param-source") ||
                            tagName.equals("source") ||
                            tagName.equals("join-type") ||
                            tagName.equals("join-column") ||
                            tagName.equals("left-column") ||
                            tagName.equals("right-column") ||
                            tagName.equals("include-other-left-columns") ||
                            tagName.equals("include-other-right-columns"))
                        continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return isValid;
        }

        /**
         * This returns the first join-type value, passed through params when params is non-null.
         * It expects that tag to hold a value, as tryValidate requires. With no join-type tag at
         * all it throws SpectreInternalError.
         */
        public String getJoinType(ParameterContext params) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("join-type")) {
                    return params != null ? params.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public String getRawJoinType() {
            return getJoinType(null);
        }

        /**
         * There is always exactly one join-type afterwards, whatever number there was before.
         */
        public void setJoinType(String joinType) {
            int insertPoint = getSdl().getChildren().size();
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // Scanning backwards keeps the indexes of unvisited children valid after each
                // removal. insertPoint ends on the lowest removed index, so the new tag takes the
                // place of the first old join-type. For example, children [source, join-type,
                // join-column, join-type] lose indexes 3 and 1, and the new tag goes in at 1. With
                // no join-type it is appended at the end.
                for (--index; index >= 0; --index) {
                    SDLTag child = getSdl().getChildren().get(index);
                    if (child.getName().equals("join-type")) {
                        getSdl().getChildren().remove(index);
                        insertPoint = index;
                    }
                }
            }
            SDLValue value = SDLValue.of(joinType);
            SDLGen sdl = new SDLGen(value.getOrigin(), "join-type");
            sdl.addValue(value);
            getSdl().getChildren().add(insertPoint, sdl.get());
        }

        /**
         * This returns wrappers over the join-column children in document order. The list itself
         * is new, so adding to or removing from it does not change the tag.
         */
        public List<JoinColumn> getJoinColumns() {
            ArrayList<JoinColumn> result = new ArrayList<>();
            for (SDLTag child : getSdl().getChildren()) {
                if (JoinColumn.matchTagName(child.getName())) {
                    JoinColumn col = JoinColumn.attach(child);
                    result.add(col);
                }
            }
            return result;
        }

        public void setJoinColumns(List<JoinColumn> joinColumns) {
            int insertPoint = getSdl().getChildren().size();
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // This uses the same backward removal as setJoinType. The new columns go in as one
                // contiguous run, in list order, at the first old join-column position. For
                // example, [source, A, comment, B] given [C, D] becomes [source, C, D, comment].
                // An empty list only removes.
                for (--index; index >= 0; --index) {
                    SDLTag child = getSdl().getChildren().get(index);
                    if (JoinColumn.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(index);
                        insertPoint = index;
                    }
                }
            }
            // index is reused as the running insert position, so each column lands right after the
            // previous one.
            index = insertPoint;
            for (JoinColumn joinColumn : joinColumns) {
                getSdl().getChildren().add(index++, joinColumn.getSdl());
            }
        }

        /**
         * arg counts join-column children only, not all children. A negative arg, or one at or
         * past that count, throws SpectreInternalError.
         */
        public void joinColumnsRemove(int arg) {
            for (int index = 0; index < getSdl().getChildren().size(); ++index) {
                SDLTag child = getSdl().getChildren().get(index);
                if (JoinColumn.matchTagName(child.getName())) {
                    if (arg == 0) {
                        getSdl().getChildren().remove(index);
                        return;
                    }
                    --arg;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * arg counts join-column children only. The matching child is replaced in place, so the
         * other children keep their order. An out-of-range arg throws SpectreInternalError.
         */
        public void joinColumnsSet(int arg, JoinColumn joinColumn) {
            for (int index = 0; index < getSdl().getChildren().size(); ++index) {
                SDLTag child = getSdl().getChildren().get(index);
                if (JoinColumn.matchTagName(child.getName())) {
                    if (arg == 0) {
                        getSdl().getChildren().set(index, joinColumn.getSdl());
                        return;
                    }
                    --arg;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * arg is a position among join-column children only, from 0 up to their count; other
         * children are not counted. Any other arg, including a negative one, throws
         * SpectreInternalError.
         */
        public void joinColumnsInsert(int arg, JoinColumn joinColumn) {
            // This is the default for when no join-column exists. insertPoint + 1 then equals the
            // child count, so the column is appended at the end.
            int insertPoint = getSdl().getChildren().size() - 1;
            for (int index = 0; index < getSdl().getChildren().size(); ++index) {
                SDLTag child = getSdl().getChildren().get(index);
                if (JoinColumn.matchTagName(child.getName())) {
                    if (arg == 0) {
                        getSdl().getChildren().add(index, joinColumn.getSdl());
                        return;
                    }
                    // This remembers the last join-column passed, so an arg equal to the
                    // join-column count inserts right after it. For example, [source, A, B] with
                    // arg 2 passes A and B, ends with arg 0 and inserts at 3. With arg 1 it stops
                    // on B and inserts at 2, before B.
                    insertPoint = index;
                    --arg;
                }
            }
            if (arg == 0) {
                getSdl().getChildren().add(insertPoint + 1, joinColumn.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void joinColumnsAppend(JoinColumn joinColumn) {
            int insertPoint = getSdl().getChildren().size() - 1;
            // The scan runs from the end, so the first match is the last join-column and the new
            // one goes right after it. With no join-column, insertPoint stays at size - 1 and the
            // column goes at the end; with no children at all that is index 0.
            for (int index = 0; index < getSdl().getChildren().size(); ++index) {
                SDLTag child = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - index);
                if (JoinColumn.matchTagName(child.getName())) {
                    insertPoint = getSdl().getChildren().size() - 1 - index;
                    break;
                }
            }
            getSdl().getChildren().add(insertPoint + 1, joinColumn.getSdl());
        }

        public void joinColumnsAppend(String name) {
            joinColumnsAppend(new JoinColumn(name));
        }

        public List<JoinSideColumn> getSideColumns() {
            ArrayList<JoinSideColumn> result = new ArrayList<>();
            for (SDLTag child : getSdl().getChildren()) {
                if (JoinSideColumn.matchTagName(child.getName())) {
                    JoinSideColumn col = JoinSideColumn.attach(child);
                    result.add(col);
                }
            }
            return result;
        }

        public void setSideColumns(List<JoinSideColumn> sideColumns) {
            int insertPoint = getSdl().getChildren().size();
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // This uses the same backward removal as setJoinColumns. The new side columns go
                // in as one run at the first old position.
                for (--index; index >= 0; --index) {
                    SDLTag child = getSdl().getChildren().get(index);
                    if (JoinSideColumn.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(index);
                        insertPoint = index;
                    }
                }
            }
            index = insertPoint;
            for (JoinSideColumn sideColumn : sideColumns) {
                getSdl().getChildren().add(index++, sideColumn.getSdl());
            }
        }

        /**
         * arg counts side-column children only. An out-of-range or negative arg throws
         * SpectreInternalError.
         */
        public void sideColumnsRemove(int arg) {
            for (int index = 0; index < getSdl().getChildren().size(); ++index) {
                SDLTag child = getSdl().getChildren().get(index);
                if (JoinSideColumn.matchTagName(child.getName())) {
                    if (arg == 0) {
                        getSdl().getChildren().remove(index);
                        return;
                    }
                    --arg;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void sideColumnsSet(int arg, JoinSideColumn sideColumn) {
            for (int index = 0; index < getSdl().getChildren().size(); ++index) {
                SDLTag child = getSdl().getChildren().get(index);
                if (JoinSideColumn.matchTagName(child.getName())) {
                    if (arg == 0) {
                        getSdl().getChildren().set(index, sideColumn.getSdl());
                        return;
                    }
                    --arg;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * This follows the same rules as joinColumnsInsert, counting side-column children: arg may
         * equal their count to go after the last one, or after everything when there are none.
         */
        public void sideColumnsInsert(int arg, JoinSideColumn sideColumn) {
            int insertPoint = getSdl().getChildren().size() - 1;
            for (int index = 0; index < getSdl().getChildren().size(); ++index) {
                SDLTag child = getSdl().getChildren().get(index);
                if (JoinSideColumn.matchTagName(child.getName())) {
                    if (arg == 0) {
                        getSdl().getChildren().add(index, sideColumn.getSdl());
                        return;
                    }
                    insertPoint = index;
                    --arg;
                }
            }
            if (arg == 0) {
                getSdl().getChildren().add(insertPoint + 1, sideColumn.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * This follows the same rules as joinColumnsAppend: the new column goes after the last
         * side column, or at the end when there is none.
         */
        public void sideColumnsAppend(JoinSideColumn sideColumn) {
            int insertPoint = getSdl().getChildren().size() - 1;
            for (int index = 0; index < getSdl().getChildren().size(); ++index) {
                SDLTag child = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - index);
                if (JoinSideColumn.matchTagName(child.getName())) {
                    insertPoint = getSdl().getChildren().size() - 1 - index;
                    break;
                }
            }
            getSdl().getChildren().add(insertPoint + 1, sideColumn.getSdl());
        }

        public boolean getIncludeOtherLeftColumns() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("include-other-left-columns")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * This removes every include-other-left-columns tag. When true, it puts back one bare tag
         * at the first removed position, or at the end if there was none; false leaves none.
         */
        public void setIncludeOtherLeftColumns(boolean includeOtherLeftColumns) {
            int insertPoint = getSdl().getChildren().size();
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (--index; index >= 0; --index) {
                    SDLTag child = getSdl().getChildren().get(index);
                    if (child.getName().equals("include-other-left-columns")) {
                        getSdl().getChildren().remove(index);
                        insertPoint = index;
                    }
                }
            }
            if (includeOtherLeftColumns) {
                SDLTag child = new SDLTag("include-other-left-columns");
                getSdl().getChildren().add(insertPoint, child);
            }
        }

        public boolean getIncludeOtherRightColumns() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("include-other-right-columns")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * This follows the same rules as setIncludeOtherLeftColumns, for
         * include-other-right-columns.
         */
        public void setIncludeOtherRightColumns(boolean includeOtherRightColumns) {
            int insertPoint = getSdl().getChildren().size();
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (--index; index >= 0; --index) {
                    SDLTag child = getSdl().getChildren().get(index);
                    if (child.getName().equals("include-other-right-columns")) {
                        getSdl().getChildren().remove(index);
                        insertPoint = index;
                    }
                }
            }
            if (includeOtherRightColumns) {
                SDLTag child = new SDLTag("include-other-right-columns");
                getSdl().getChildren().add(insertPoint, child);
            }
        }

        /**
         * attach uses this constructor; it wraps sdl as it is, without renaming it or adding a
         * join-type.
         */
        protected Join(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * This is a column definition stored as a "join-column" tag, with optional from-left-column
     * and from-right-column children.
     */
    public static class JoinColumn extends ColumnDefinition {
        public static final String TAG_NAME = "join-column";

        public JoinColumn(String name) {
            this(Origin.empty(), name);
        }

        public JoinColumn(Origin origin, String name) {
            super(origin, name);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
        }

        static public JoinColumn attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new JoinColumn(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        public JoinColumn clone() {
            return JoinColumn.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            boolean isValid = super.tryValidate(logger);
            if (getSdl().getName().equals("join-column") && getSdl().getValues().size() > 1) {
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                isValid = false;
            }
            if (getSdl().getName().equals("join-column")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Neither from-left-column nor from-right-column is required. Only the first of each
            // is read, and a duplicate gives only a warning.
            boolean seenFromLeftColumn = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("from-left-column")) {
                    if (tag.getValues().size() == 0) {
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        isValid = false;
                    }
                    if (tag.getValues().size() > 1) {
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        isValid = false;
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                            isValid = false;
                        }
                    }
                    if (seenFromLeftColumn) {
                        logger.warning(tag.getOrigin(), "Duplicate 'from-left-column' tag");
                        continue;
                    }
                    seenFromLeftColumn = true;
                }
            }
            boolean seenFromRightColumn = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("from-right-column")) {
                    if (tag.getValues().size() == 0) {
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        isValid = false;
                    }
                    if (tag.getValues().size() > 1) {
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        isValid = false;
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                            isValid = false;
                        }
                    }
                    if (seenFromRightColumn) {
                        logger.warning(tag.getOrigin(), "Duplicate 'from-right-column' tag");
                        continue;
                    }
                    seenFromRightColumn = true;
                }
            }
            // Unknown children only warn and do not change isValid.
            if (getSdl().getName().equals("join-column")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if (tagName.equals("comment") ||
                            tagName.equals("label") ||
                            tagName.equals("format") ||
                            tagName.equals("required-dimension") ||
                            tagName.equals("suggested-dimension") ||
                            tagName.equals("duration") ||
                            tagName.equals("summary-type") ||
                            tagName.equals("time-zone") ||
                            tagName.equals("description") ||
                            tagName.equals("custom-property") ||
                            tagName.equals("sort-by") ||
                            tagName.equals("natural-sort") ||
                            tagName.equals("from-left-column") ||
                            tagName.equals("from-right-column"))
                        continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return isValid;
        }

        /**
         * This returns null when there is no from-left-column, unlike Join.getJoinType, which
         * throws. A tag that is present is expected to hold a value, as tryValidate requires.
         */
        public String getFromLeftColumn(ParameterContext params) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("from-left-column")) {
                    return params != null ? params.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getRawFromLeftColumn() {
            return getFromLeftColumn(null);
        }

        /**
         * null removes the tag. Otherwise the single replacement takes the position of the first
         * old one, or goes at the end.
         */
        public void setFromLeftColumn(String fromLeftColumn) {
            int insertPoint = getSdl().getChildren().size();
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (--index; index >= 0; --index) {
                    SDLTag child = getSdl().getChildren().get(index);
                    if (child.getName().equals("from-left-column")) {
                        getSdl().getChildren().remove(index);
                        insertPoint = index;
                    }
                }
            }
            if (fromLeftColumn != null) {
                SDLValue value = SDLValue.of(fromLeftColumn);
                SDLGen sdl = new SDLGen(value.getOrigin(), "from-left-column");
                sdl.addValue(value);
                getSdl().getChildren().add(insertPoint, sdl.get());
            }
        }

        /**
         * This returns null when there is no from-right-column. A tag that is present is expected
         * to hold a value.
         */
        public String getFromRightColumn(ParameterContext params) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("from-right-column")) {
                    return params != null ? params.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getRawFromRightColumn() {
            return getFromRightColumn(null);
        }

        /**
         * null removes the tag. Otherwise the single replacement takes the position of the first
         * old one, or goes at the end.
         */
        public void setFromRightColumn(String fromRightColumn) {
            int insertPoint = getSdl().getChildren().size();
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (--index; index >= 0; --index) {
                    SDLTag child = getSdl().getChildren().get(index);
                    if (child.getName().equals("from-right-column")) {
                        getSdl().getChildren().remove(index);
                        insertPoint = index;
                    }
                }
            }
            if (fromRightColumn != null) {
                SDLValue value = SDLValue.of(fromRightColumn);
                SDLGen sdl = new SDLGen(value.getOrigin(), "from-right-column");
                sdl.addValue(value);
                getSdl().getChildren().add(insertPoint, sdl.get());
            }
        }

        protected JoinColumn(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * This is a side column stored as a "left-column" tag. Its allowed children include
     * from-column rather than the from-left-column and from-right-column pair used by JoinColumn.
     */
    public static class JoinLeftColumn extends JoinSideColumn {
        public static final String TAG_NAME = "left-column";

        public JoinLeftColumn(String name) {
            this(Origin.empty(), name);
        }

        public JoinLeftColumn(Origin origin, String name) {
            super(origin, name);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
        }

        static public JoinLeftColumn attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new JoinLeftColumn(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        public JoinLeftColumn clone() {
            return JoinLeftColumn.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            boolean isValid = super.tryValidate(logger);
            if (getSdl().getName().equals("left-column") && getSdl().getValues().size() > 1) {
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                isValid = false;
            }
            if (getSdl().getName().equals("left-column")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Unknown children only warn. This list is the only child check made here.
            if (getSdl().getName().equals("left-column")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if (tagName.equals("comment") ||
                            tagName.equals("label") ||
                            tagName.equals("format") ||
                            tagName.equals("required-dimension") ||
                            tagName.equals("suggested-dimension") ||
                            tagName.equals("duration") ||
                            tagName.equals("summary-type") ||
                            tagName.equals("time-zone") ||
                            tagName.equals("description") ||
                            tagName.equals("custom-property") ||
                            tagName.equals("sort-by") ||
                            tagName.equals("natural-sort") ||
                            tagName.equals("from-column"))
                        continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return isValid;
        }

        protected JoinLeftColumn(SDLTag sdl) {
            super(sdl);
        }
    }
}
