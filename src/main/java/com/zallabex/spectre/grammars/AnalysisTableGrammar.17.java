package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class AnalysisTableGrammar {

    /**
     * Wrapper over a column tag: one string value for the name, plus at-values children that may
     * sit among other children.
     */
    public static class DiveWindowCrossColumn extends DiveWindowCrossColumnItem {
        public static final String TAG_NAME = "column";

        // constructors

        public DiveWindowCrossColumn(String columnName) {
            this(Origin.empty(), columnName);
        }

        /**
         * Value 0 holds the column name, which the getter, the setter and validation all depend
         * on.
         */
        public DiveWindowCrossColumn(Origin origin, String columnName) {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(columnName));
        }

        /**
         * Rejects any tag not named column with an SDLError at the tag's origin, so wrappers only
         * ever get built over matching tags.
         */
        public static DiveWindowCrossColumn attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new DiveWindowCrossColumn(tag);
            }

            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'column'");
        }

        /**
         * Wraps a new SDLTag built from this tag and reattaches it, so the result has the same
         * concrete type.
         */
        @Override
        public DiveWindowCrossColumn clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        // methods

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            valid &= super.tryValidate(logger);

            // values
            if (getSdl().getValues().size() > 0) {
                int i = 0;

                {
                    var value = getSdl().getValues().get(i++);
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        logger.error(value.getOrigin(), "Invalid type for 'column-name' value, expected string but got " + value.getType());
                    }
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("column")) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            // attributes
            if (getSdl().getName().equals("column")) {
                for (var attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // children

            // at-values
            for (var tag : getSdl().getChildren()) {
                if (DiveWindowCrossColumnAtValues.matchTagName(tag.getName())) {
                    valid &= DiveWindowCrossColumnAtValues.attach(tag).tryValidate(logger);
                }
            }

            if (getSdl().getName().equals("column")) {
                for (var tag : getSdl().getChildren()) {
                    if (tag.getName().equals("at-values")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        // column name
        public String getColumnName() {
            return (getSdl().getValues().get(0).getStringValue());
        }

        /**
         * Overwrites value 0, so the tag must already hold a value, as the public constructors
         * ensure.
         */
        public void setColumnName(String columnName) {
            getSdl().getValues().set(0, SDLValue.of(columnName));
        }

        // at-values
        public List<DiveWindowCrossColumnAtValues> getAtValues() {
            List<DiveWindowCrossColumnAtValues> list = new ArrayList<>();
            for (var tag : getSdl().getChildren()) {
                if (DiveWindowCrossColumnAtValues.matchTagName(tag.getName())) {
                    list.add(DiveWindowCrossColumnAtValues.attach(tag));
                }
            }
            return list;
        }

        /**
         * Replaces every at-values child while keeping the new ones where the old ones sat among
         * other children. Removal runs backwards so earlier indexes stay valid, and index ends at
         * the lowest removed position. Example: children [a, at, b, at] lose positions 3 and 1,
         * index becomes 1, and two new tags give [a, n1, n2, b]. With no at-values present, index
         * stays at the child count and the new tags are appended.
         */
        public void setAtValues(List<DiveWindowCrossColumnAtValues> atValues) {
            int index = getSdl().getChildren().size();

            // remove existing children with same name
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (DiveWindowCrossColumnAtValues.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            // insert new children
            for (var tag : atValues) {
                getSdl().getChildren().add(index++, tag.getSdl());
            }
        }

        /**
         * Index counts only at-values children. An index at or past their count throws
         * SpectreInternalError. A negative index never reaches zero, so it throws too.
         */
        public void atValuesRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DiveWindowCrossColumnAtValues.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    else {
                        index--;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Index counts only at-values children, as in atValuesRemove. Out-of-range or negative
         * indexes throw SpectreInternalError.
         */
        public void atValuesSet(int index, DiveWindowCrossColumnAtValues atValues) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DiveWindowCrossColumnAtValues.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, atValues.getSdl());
                        return;
                    }
                    else {
                        index--;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Here index counts only at-values children, not all children. An index equal to that
         * count inserts right after the last at-values child. Example: children [x, at0, y, at1,
         * z] with index 2 inserts at position 4, before z. With no at-values children, lastTag
         * stays at size-1, so the tag is appended.
         */
        public void atValuesInsert(int index, DiveWindowCrossColumnAtValues atValues) {
            int lastTag = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DiveWindowCrossColumnAtValues.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, atValues.getSdl());
                        return;
                    }
                    else {
                        lastTag = i;
                        index--;
                    }
                }
            }

            // Reached only when index was at or past the number of at-values children. Only an
            // index exactly equal to that count is accepted.
            if (index == 0) {
                getSdl().getChildren().add(lastTag+1, atValues.getSdl());
                return;
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Scans from the end to find the last at-values child, so the new tag lands right after it
         * and other children keep their order. Without any at-values child it goes at the very
         * end.
         */
        public void atValuesAppend(DiveWindowCrossColumnAtValues atValues) {
            int lastTag = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int j = getSdl().getChildren().size()-1 - i;
                if (DiveWindowCrossColumnAtValues.matchTagName(getSdl().getChildren().get(j).getName())) {
                    lastTag = j;
                    break;
                }
            }

            getSdl().getChildren().add(lastTag+1, atValues.getSdl());
        }

        public void atValuesAppend(List<String> values) {
            atValuesAppend(new DiveWindowCrossColumnAtValues(values));
        }

        // protected constructors

        protected DiveWindowCrossColumn(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Wrapper over an at-values tag, whose values are the dimension values.
     */
    public static class DiveWindowCrossColumnAtValues extends DiveWindowExpandable {
        public static final String TAG_NAME = "at-values";

        // constructors

        public DiveWindowCrossColumnAtValues(List<String> values) {
            this(Origin.empty(), values);
        }

        /**
         * Adds one value per string in order. An empty list yields a tag that getDimensionValues
         * rejects.
         */
        public DiveWindowCrossColumnAtValues(Origin origin, List<String> values) {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            for (var v : values) {
                gen.addValue(SDLValue.of(v));
            }
        }

        public static DiveWindowCrossColumnAtValues attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new DiveWindowCrossColumnAtValues(tag);
            }

            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'at-values'");
        }

        @Override
        public DiveWindowCrossColumnAtValues clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        // methods

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            valid &= super.tryValidate(logger);

            // values
            if (getSdl().getValues().size() > 0) {
                int i = 0;

                while (getSdl().getValues().size() > i) {
                    var value = getSdl().getValues().get(i++);
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        logger.error(value.getOrigin(), "Invalid type for 'dimension-values' value, expected string but got " + value.getType());
                    }
                }

                if (i == 0) {
                    valid = false;
                    logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                }
            }

            // attributes
            if (getSdl().getName().equals("at-values")) {
                for (var attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // children
            if (getSdl().getName().equals("at-values")) {
                for (var tag : getSdl().getChildren()) {
                    if (tag.getName().equals("column-expand")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        // dimensions values
        public List<String> getDimensionValues() {
            List<String> list = new ArrayList<>();

            // values
            for (int i = 0; i < getSdl().getValues().size(); i++) {
                list.add(getSdl().getValues().get(i).getStringValue());
            }

            if (list.size() == 0) {
                throw new SpectreInternalError("Invalid tag state");
            }

            return list;
        }

        /**
         * Clears all values from the front and then adds the new ones in order. An empty list
         * leaves the tag with no values, which getDimensionValues rejects.
         */
        public void setDimensionValues(List<String> dimensionValues) {
            // values
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }

            for (var s : dimensionValues) {
                getSdl().getValues().add(SDLValue.of(s));
            }
        }

        /**
         * Values hold only dimension values, so index maps straight onto the value position.
         */
        public void dimensionValuesRemove(int index) {
            // values
            getSdl().getValues().remove(0 + index);
        }

        public void dimensionValuesSet(int index, String dimensionValues) {
            // values
            getSdl().getValues().set(0 + index, SDLValue.of(dimensionValues));
        }

        public void dimensionValuesInsert(int index, String dimensionValues) {
            // values
            getSdl().getValues().add(0 + index, SDLValue.of(dimensionValues));
        }

        public void dimensionValuesAppend(String dimensionValues) {
            // values
            getSdl().getValues().add(SDLValue.of(dimensionValues));
        }

        // protected constructors

        protected DiveWindowCrossColumnAtValues(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Wrapper over a column-group tag: one string value for the name, plus column children.
     */
    public static class DiveWindowCrossColumnGroup extends DiveWindowCrossColumnItem {
        public static final String TAG_NAME = "column-group";

        // constructors

        public DiveWindowCrossColumnGroup(String groupName) {
            this(Origin.empty(), groupName);
        }

        /**
         * Value 0 holds the group name.
         */
        public DiveWindowCrossColumnGroup(Origin origin, String groupName) {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(groupName));
        }

        public static DiveWindowCrossColumnGroup attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new DiveWindowCrossColumnGroup(tag);
            }

            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'column-group'");
        }

        @Override
        public DiveWindowCrossColumnGroup clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        // methods

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            valid &= super.tryValidate(logger);

            // values
            if (getSdl().getValues().size() > 0) {
                int i = 0;

                {
                    var value = getSdl().getValues().get(i++);
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        logger.error(value.getOrigin(), "Invalid type for 'group-name' value, expected string but got " + value.getType());
                    }
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("column-group")) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            // attributes
            if (getSdl().getName().equals("column-group")) {
                for (var attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // children

            // column
            for (var tag : getSdl().getChildren()) {
                if (DiveWindowCrossColumn.matchTagName(tag.getName())) {
                    valid &= DiveWindowCrossColumn.attach(tag).tryValidate(logger);
                }
            }

            if (getSdl().getName().equals("column-group")) {
                for (var tag : getSdl().getChildren()) {
                    if (tag.getName().equals("column")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        // group name
        public String getGroupName() {
            return (getSdl().getValues().get(0).getStringValue());
        }

        public void setGroupName(String groupName) {
            getSdl().getValues().set(0, SDLValue.of(groupName));
        }

        // sub-columns
        public List<DiveWindowCrossColumn> getSubcolumns() {
            List<DiveWindowCrossColumn> list = new ArrayList<>();
            for (var tag : getSdl().getChildren()) {
                if (DiveWindowCrossColumn.matchTagName(tag.getName())) {
                    list.add(DiveWindowCrossColumn.attach(tag));
                }
            }
            return list;
        }

        /**
         * Same placement rule as setAtValues: new column tags take the slot of the first removed
         * column child, or go at the end if there was none.
         */
        public void setSubcolumns(List<DiveWindowCrossColumn> subColumns) {
            int index = getSdl().getChildren().size();

            // remove existing sub-column tags
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (DiveWindowCrossColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            // insert new sub-column tags
            for (var tag : subColumns) {
                getSdl().getChildren().add(index++, tag.getSdl());
            }
        }

        /**
         * Index counts only column children. Out-of-range or negative indexes throw
         * SpectreInternalError.
         */
        public void subcolumnsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DiveWindowCrossColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    else {
                        index--;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Index counts only column children, with the same bounds rule as subcolumnsRemove.
         */
        public void subcolumnsSet(int index, DiveWindowCrossColumn subcolumn) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DiveWindowCrossColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, subcolumn.getSdl());
                        return;
                    }
                    else {
                        index--;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Index counts only column children. An index equal to their count inserts directly after
         * the last one, or at the end if there are none.
         */
        public void subcolumnsInsert(int index, DiveWindowCrossColumn subcolumn) {
            // find the sub-column index
            int lastTag = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DiveWindowCrossColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, subcolumn.getSdl());
                        return;
                    }
                    else {
                        lastTag = i;
                        index--;
                    }
                }
            }

            if (index == 0) {
                getSdl().getChildren().add(lastTag+1, subcolumn.getSdl());
                return;
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Puts the new column right after the last existing column child, or at the end of the
         * children if there is none.
         */
        public void subcolumnsAppend(DiveWindowCrossColumn subcolumn) {
            int lastTag = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int j = getSdl().getChildren().size()-1 - i;
                if (DiveWindowCrossColumn.matchTagName(getSdl().getChildren().get(j).getName())) {
                    lastTag = j;
                    break;
                }
            }

            getSdl().getChildren().add(lastTag+1, subcolumn.getSdl());
        }

        public void subcolumnsAppend(String columnName) {
            subcolumnsAppend(new DiveWindowCrossColumn(columnName));
        }

        // protected constructors

        protected DiveWindowCrossColumnGroup(SDLTag tag) {
            super(tag);
        }
    }

    public abstract static class DiveWindowCrossColumnItem extends TagBase {

        protected DiveWindowCrossColumnItem(Origin origin) {
            super(origin);
        }

        /**
         * Picks the concrete wrapper from the tag name. Any name other than column or column-group
         * raises an SDLError.
         */
        public static DiveWindowCrossColumnItem attach(SDLTag tag) {
            if (DiveWindowCrossColumn.matchTagName(tag.getName())) {
                return DiveWindowCrossColumn.attach(tag);
            } else if (DiveWindowCrossColumnGroup.matchTagName(tag.getName())) {
                return DiveWindowCrossColumnGroup.attach(tag);
            }

            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'column', 'column-group'");
        }

        /**
         * Goes through attach, so a clone of a column stays a column and a clone of a group stays
         * a group.
         */
        @Override
        public DiveWindowCrossColumnItem clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Accepts exactly the names that attach can dispatch on.
         */
        public static boolean matchTagName(String name) {
            if (name.equals(DiveWindowCrossColumn.TAG_NAME)) return true;
            if (name.equals(DiveWindowCrossColumnGroup.TAG_NAME)) return true;
            return false;
        }

        // methods

        @Override
        public boolean tryValidate(TagLogger logger) {
            return true;
        }

        // protected constructors

        protected DiveWindowCrossColumnItem(SDLTag tag) {
            super(tag);
        }

    }

}
