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

    public static class ColumnExpandReferenceSubcolumn extends TagBase {
        public static final String TAG_NAME = "column";

        public ColumnExpandReferenceSubcolumn(String column_name) {
            this(Origin.empty(), column_name);
        }

        public ColumnExpandReferenceSubcolumn(Origin origin, String column_name) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);

            gen.addValue(SDLValue.of(column_name));
        }

        /**
         * This wraps an existing tag without checking its contents. Use tryValidate before the
         * getters.
         */
        public static ColumnExpandReferenceSubcolumn attach(SDLTag sdl) {
            if (sdl.getName().equals("column")) {
                return new ColumnExpandReferenceSubcolumn(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        /**
         * The copy is rebuilt through attach, so it is checked by tag name the same way as a
         * parsed tag.
         */
        @Override
        public ColumnExpandReferenceSubcolumn clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("column")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            // Check single string value exists
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    logger.error(value.getOrigin(), "Invalid type for 'column-name' value, expected string but got " + value.getType());
                }
            } else {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // Check values are fully used.
            if (getSdl().getName().equals("column")) {
                if (getSdl().getValues().size() > 1) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            // Check all attributes are used.
            if (getSdl().getName().equals("column")) {
                // Stray attributes and children only warn, so they do not make validation fail.
                for (SDLAttribute attr: getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Check all children are used
            if (getSdl().getName().equals("column")) {
                for (SDLTag child: getSdl().getChildren()) {
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return result;
        }

        /**
         * This assumes validation passed. It reads value 0 with no check for an empty list or a
         * non-string type.
         */
        public String getColumnName() {
            return getSdl().getValues().get(0).getStringValue();
        }

        /**
         * This replaces value 0; it never adds one, so the tag must already hold a column name.
         */
        public void setColumnName(String name) {
            getSdl().getValues().set(0, SDLValue.of(name));
        }

        protected  ColumnExpandReferenceSubcolumn(SDLTag sdl) {
            super(sdl);
        }
    }
    public abstract static class ColumnReference extends TagBase {
        protected ColumnReference(Origin origin) {
            super(origin);
        }

        /**
         * The first subclass whose name matches wins, so the order of these checks matters if two
         * subclasses ever accept the same name. A name in none of them throws.
         */
        public static ColumnReference attach(SDLTag sdl) {
            if (CrossColumnReference.matchTagName(sdl.getName())) {
                return CrossColumnReference.attach(sdl);
            }
            if (CrossColumnReferenceBaseDeprecated.matchTagName(sdl.getName())) {
                return CrossColumnReferenceBaseDeprecated.attach(sdl);
            }
            if (DimensionColumnReference.matchTagName(sdl.getName())) {
                return DimensionColumnReference.attach(sdl);
            }
            if (DimensionCountColumnReference.matchTagName(sdl.getName())) {
                return DimensionCountColumnReference.attach(sdl);
            }
            if (DimensionsColumnReference.matchTagName(sdl.getName())) {
                return DimensionsColumnReference.attach(sdl);
            }
            if (ExpandableColumnReference.matchTagName(sdl.getName())) {
                return ExpandableColumnReference.attach(sdl);
            }
            if (ExpandedColumnReferenceDeprecated.matchTagName(sdl.getName())) {
                return ExpandedColumnReferenceDeprecated.attach(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'cross', 'dimension', 'dimension-count', 'dimensions', 'column'");
        }

        @Override
        public ColumnReference clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * This is the set of names attach dispatches on. A name added here needs a matching
         * subclass check in attach, or attach throws for a tag this accepted.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("cross")) {
                return true;
            }
            if (name.equals("cross-column")) {
                return true;
            }
            if (name.equals("dimension")) {
                return true;
            }
            if (name.equals("dimension-count")) {
                return true;
            }
            if (name.equals("dimensions")) {
                return true;
            }
            if (name.equals("column")) {
                return true;
            }
            if (name.equals("expanded-column")) {
                return true;
            }
            if (name.equals("expanded-cross-column")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;


            return result;
        }

        protected ColumnReference(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class CrossColumnReference extends ColumnReference {
        public static final String TAG_NAME = "cross";

        public CrossColumnReference(CrossColumnReferenceDimensions dimensions, CrossColumnReferenceColumn column) {
            this(Origin.empty(), dimensions, column);
        }

        public CrossColumnReference(Origin origin, CrossColumnReferenceDimensions dimensions, CrossColumnReferenceColumn column) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);

            gen.addChild(dimensions.getSdl());
            gen.addChild(column.getSdl());
        }

        public static CrossColumnReference attach(SDLTag sdl) {
            if (sdl.getName().equals("cross")) {
                return new CrossColumnReference(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public CrossColumnReference clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("cross")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            // The child call comes first, so it always runs and logs even after an earlier
            // failure. Swapping the operands would skip validation through short-circuiting.
            result = super.tryValidate(logger) && result;

            // Check no values expected
            if (getSdl().getName().equals("cross")) {
                // 'cross' takes its data only from child tags, so any positional value is an
                // error.
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            // Check all attributes are used.
            if (getSdl().getName().equals("cross")) {
                for (SDLAttribute attr: getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Check all children are used.
            boolean found = false;
            for (SDLTag child: getSdl().getChildren()) {
                if (CrossColumnReferenceDimensions.matchTagName(child.getName())) {
                    // Every 'dimensions' child is validated, duplicates included, so all their
                    // errors are reported. A duplicate is only a warning; getDimensions uses the
                    // first one.
                    result = CrossColumnReferenceDimensions.attach(child).tryValidate(logger) && result;
                    if (found) {
                        logger.warning(child.getOrigin(), "Duplicate 'dimensions' tag");
                    }
                    found = true;
                }
            }
            // A missing 'dimensions' child is an error because getDimensions throws without one.
            if (!found) {
                result = false;
                logger.error(getOrigin(), "Missing 'dimensions' tag in '" + getSdl().getName() + "'");
            }
            boolean foundColumn = false;
            for (SDLTag child: getSdl().getChildren()) {
                if (CrossColumnReferenceColumn.matchTagName(child.getName())) {
                    result = CrossColumnReferenceColumn.attach(child).tryValidate(logger) && result;
                    if (foundColumn) {
                        logger.warning(child.getOrigin(), "Duplicate 'column' tag");
                    }
                    foundColumn = true;
                }
            }
            // A missing 'column' child is an error because getColumn throws without one.
            if (!foundColumn) {
                result = false;
                logger.error(getOrigin(), "Missing 'column' tag in '" + getSdl().getName() + "'");
            }
            // 'dimensions' and 'column' were handled above. Everything else is unexpected but only
            // warned about.
            if (getSdl().getName().equals("cross")) {
                for (SDLTag child: getSdl().getChildren()) {
                    if (child.getName().equals("dimensions")) {
                        continue;
                    }
                    if (child.getName().equals("column")) {
                        continue;
                    }
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return result;
        }

        /**
         * This throws instead of returning null. Callers are expected to run tryValidate first.
         */
        public CrossColumnReferenceDimensions getDimensions() {
            for (SDLTag tag: getSdl().getChildren()) {
                if (CrossColumnReferenceDimensions.matchTagName(tag.getName())) {
                    return CrossColumnReferenceDimensions.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Scanning from the end removes every existing 'dimensions' child while indices stay
         * valid, and leaves loc at the lowest removed index. The new tag takes the place of the
         * first old one. Example: [dimensions, column, dimensions] becomes [new, column]. With
         * none present it is appended.
         */
        public void setDimensions(CrossColumnReferenceDimensions value) {
            int loc = getSdl().getChildren().size();
            if (loc > 0) {
                for (int i = loc - 1; i >= 0; --i) {
                    if (CrossColumnReferenceDimensions.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        loc = i;
                    }
                }
            }
            getSdl().getChildren().add(loc, value.getSdl());
        }

        public CrossColumnReferenceColumn getColumn() {
            for (SDLTag tag: getSdl().getChildren()) {
                if (CrossColumnReferenceColumn.matchTagName(tag.getName())) {
                    return CrossColumnReferenceColumn.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setColumn(CrossColumnReferenceColumn value) {
            int loc = getSdl().getChildren().size();
            if (loc > 0) {
                for (int i = loc - 1; i >= 0; --i) {
                    if (CrossColumnReferenceColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        loc = i;
                    }
                }
            }
            getSdl().getChildren().add(loc, value.getSdl());
        }

        protected CrossColumnReference(SDLTag sdl) {
            super(sdl);
        }
    }
    public static class CrossColumnReferenceAtValues extends TagBase {
        public static final String TAG_NAME = "at-values";

        public CrossColumnReferenceAtValues(List<String> dimension_values) {
            this(Origin.empty(), dimension_values);
        }

        public CrossColumnReferenceAtValues(Origin origin, List<String> dimension_values) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);

            for (String value: dimension_values) {
                gen.addValue(SDLValue.of(value));
            }
        }

        public static CrossColumnReferenceAtValues attach(SDLTag sdl) {
            if (sdl.getName().equals("at-values")) {
                return new CrossColumnReferenceAtValues(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public CrossColumnReferenceAtValues clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("at-values")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            // Check that all values exist
            if (getSdl().getValues().size() > 0) {
                int i = 0;
                while (getSdl().getValues().size() > i) {
                    SDLValue value = getSdl().getValues().get(i);
                    i++;

                    if (value.getType() != SDLValueType.SDL_STRING) {
                        result = false;
                        logger.error(value.getOrigin(), "Invalid type for 'dimension-values' value, expected string but got " + value.getType());
                    }
                }

                if (i == 0) {
                    result = false;
                    logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                }
            }

            // Check all attributes are used.
            if (getSdl().getName().equals("at-values")) {
                for (SDLAttribute attr: getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Check all children are used
            boolean found = false;
            // At most one 'column-expand' child is expected; extras get a warning but are still
            // validated.
            for (SDLTag child: getSdl().getChildren()) {
                if (ColumnExpandReference.matchTagName(child.getName())) {
                    result = ColumnExpandReference.attach(child).tryValidate(logger) && result;
                    if (found) {
                        logger.warning(child.getOrigin(), "Duplicate 'column-expand' tag");
                    }
                    found = true;
                }
            }
            if (getSdl().getName().equals("at-values")) {
                for (SDLTag child: getSdl().getChildren()) {
                    if (child.getName().equals("column-expand")) {
                        continue;
                    }
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return result;
        }

        /**
         * An empty value list throws, so callers must not rely on this for a tag left empty by
         * setDimensionValues with an empty list.
         */
        public List<String> getDimensionValues() {
            List<String> values = new ArrayList<String>();

            for (int i = 0; i < getSdl().getValues().size(); ++i) {
                values.add(getSdl().getValues().get(i).getStringValue());
            }

            if (values.size() == 0) {
                throw new SpectreInternalError("Invalid tag state");
            }
            return values;
        }

        /**
         * All existing values are replaced. Dimension values are the tag's only values, so nothing
         * else is lost.
         */
        public void setDimensionValues(List<String> value) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            for (String v: value) {
                getSdl().getValues().add(SDLValue.of(v));
            }
        }

        /**
         * Dimension values fill the value list from position 0, so idx maps directly onto it.
         * Bounds follow the value list's own rules.
         */
        public void dimensionValuesRemove(int idx) {
            getSdl().getValues().remove(0 + idx);
        }

        public void dimensionValuesSet(int idx, String value) {
            getSdl().getValues().set(0 + idx, SDLValue.of(value));
        }

        public void dimensionValuesInsert(int idx, String value) {
            getSdl().getValues().add(0 + idx, SDLValue.of(value));
        }

        public void dimensionValuesAppend(String value) {
            getSdl().getValues().add(SDLValue.of(value));
        }

        public ColumnExpandReference getColumnExpand() {
            for (SDLTag tag: getSdl().getChildren()) {
                if (ColumnExpandReference.matchTagName(tag.getName())) {
                    return ColumnExpandReference.attach(tag);
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setDimensions. A null value only removes the child,
         * because 'column-expand' is optional (getColumnExpand returns null).
         */
        public void setColumnExpand(ColumnExpandReference value) {
            int loc = getSdl().getChildren().size();
            if (loc > 0) {
                for (int i = loc - 1; i >= 0; --i) {
                    if (ColumnExpandReference.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        loc = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(loc, value.getSdl());
            }
        }

        protected CrossColumnReferenceAtValues(SDLTag sdl) {
            super(sdl);
        }
    }

    public abstract static class CrossColumnReferenceBaseDeprecated extends ColumnReference {
        protected CrossColumnReferenceBaseDeprecated(Origin origin, String column_name, List<CrossColumnReferenceDimensionDeprecated> dimensions) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());

            gen.addAttribute("column", SDLValue.of(column_name));

            for (CrossColumnReferenceDimensionDeprecated dimension: dimensions) {
                gen.addChild(dimension.getSdl());
            }
        }

        /**
         * Only 'cross-column' and 'expanded-cross-column' reach a concrete class. Any other name
         * throws.
         */
        public static CrossColumnReferenceBaseDeprecated attach(SDLTag sdl) {
            if (CrossColumnReferenceDeprecated.matchTagName(sdl.getName())) {
                return CrossColumnReferenceDeprecated.attach(sdl);
            }
            if (ExpandedCrossColumnReferenceDeprecated.matchTagName(sdl.getName())) {
                return ExpandedCrossColumnReferenceDeprecated.attach(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected ");
        }

        @Override
        public CrossColumnReferenceBaseDeprecated clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("cross-column")) {
                return true;
            }
            if (name.equals("expanded-cross-column")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            result = super.tryValidate(logger) && result;

            // This is always logged as a warning, so a deprecated tag can still validate as true.
            logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");

            // Check that the column attribute exists
            SDLValue column = getSdl().getAttributeValue("column");
            // 'column' is a required string attribute here; getColumnName reads it unchecked.
            if (column != null) {
                if (column.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    logger.error(column.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + column.getType());
                }
            } else {
                result = false;
                logger.error(getOrigin(), "Missing 'column' attribute for '" + getSdl().getName() + "'");
            }

            // Check at least one dimension tag exists
            boolean found = false;
            // Any number of 'dimension' children is accepted without a duplicate warning, but at
            // least one is required because getDimensions throws on none.
            for (SDLTag child: getSdl().getChildren()) {
                if (CrossColumnReferenceDimensionDeprecated.matchTagName(child.getName())) {
                    result = CrossColumnReferenceDimensionDeprecated.attach(child).tryValidate(logger) && result;
                    found = true;
                }
            }
            if (!found) {
                result = false;
                logger.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
            }

            return result;
        }

        public String getColumnName() {
            return getSdl().getAttributeValue("column").getStringValue();
        }

        /**
         * setAttribute is used so that an existing 'column' attribute is replaced, not added a
         * second time.
         */
        public void setColumnName(String column_name) {
            getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(column_name)));
        }

        /**
         * Children are returned in document order. An empty result throws, matching the 'at least
         * one dimension' rule in tryValidate.
         */
        public List<CrossColumnReferenceDimensionDeprecated> getDimensions() {
            List<CrossColumnReferenceDimensionDeprecated> values = new ArrayList<CrossColumnReferenceDimensionDeprecated>();

            for (SDLTag tag: getSdl().getChildren()) {
                if (CrossColumnReferenceDimensionDeprecated.matchTagName(tag.getName())) {
                    values.add(CrossColumnReferenceDimensionDeprecated.attach(tag));
                }
            }

            if (values.size() == 0) {
                throw new SpectreInternalError("Invalid tag state");
            }
            return values;
        }

        /**
         * Old dimension children are removed as in the single-child setters. The new ones are then
         * inserted in list order from the first removed position; loc++ keeps them in that order.
         * An empty list just removes them, which leaves a tag that getDimensions rejects.
         */
        public void setDimensions(List<CrossColumnReferenceDimensionDeprecated> value) {
            int loc = getSdl().getChildren().size();
            if (loc > 0) {
                for (int i = loc - 1; i >= 0; --i) {
                    if (CrossColumnReferenceDimensionDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        loc = i;
                    }
                }
            }
            for (CrossColumnReferenceDimensionDeprecated v: value) {
                getSdl().getChildren().add(loc, v.getSdl());
                loc++;
            }
        }

        /**
         * idx counts only 'dimension' children. Out-of-range or negative values throw
         * SpectreInternalError rather than a list index error.
         */
        public void dimensionsRemove(int idx) {
            int c = 0;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CrossColumnReferenceDimensionDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (c == idx) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    c++;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void dimensionsSet(int idx, CrossColumnReferenceDimensionDeprecated value) {
            int c = 0;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CrossColumnReferenceDimensionDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (c == idx) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    c++;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * idx counts only 'dimension' children, not all children. A match at idx inserts before
         * that child. idx equal to the dimension count inserts right after the last one. Example:
         * children [dimension, other, dimension] with idx 2 gives c = 2 and loc = 2, so the new
         * tag goes to position 3. idx 3, or any negative idx, throws.
         */
        public void dimensionsInsert(int idx, CrossColumnReferenceDimensionDeprecated value) {
            // Starting at size - 1 makes the final add append at the end when no dimension child
            // exists, which is allowed only for idx 0.
            int loc = getSdl().getChildren().size() - 1;
            int c = 0;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CrossColumnReferenceDimensionDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (c == idx) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    loc = i;
                    c++;
                }
            }
            if (c != idx) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(loc + 1, value.getSdl());
        }

        /**
         * The new tag goes right after the last existing dimension child, so other children keep
         * their places. With no dimension child it is appended at the end. With no children, loc
         * is -1 and it goes to position 0.
         */
        public void dimensionsAppend(CrossColumnReferenceDimensionDeprecated value) {
            int loc = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int t = getSdl().getChildren().size() - 1 - i;
                if (CrossColumnReferenceDimensionDeprecated.matchTagName(getSdl().getChildren().get(t).getName())) {
                    loc = t;
                    break;
                }
            }
            getSdl().getChildren().add(loc + 1, value.getSdl());
        }

        /**
         * This is a convenience wrapper that builds the dimension tag and appends it after the
         * last existing one.
         */
        public void dimensionsAppend(String dimension_name, String dimension_values) {
            dimensionsAppend(new CrossColumnReferenceDimensionDeprecated(dimension_name, dimension_values));
        }

        protected CrossColumnReferenceBaseDeprecated(SDLTag sdl) {
            super(sdl);
        }
    }
}
