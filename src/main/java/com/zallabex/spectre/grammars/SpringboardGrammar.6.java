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

public class SpringboardGrammar {
    
    
    /**
     * Wraps a 'sort-by' tag that should hold exactly one expression value and no attributes or
     * children.
     */
    public static class DimensionSortBy extends TagBase {
        public static final String TAG_NAME = "sort-by";

        public DimensionSortBy(Expression sortBy) {
            this(Origin.empty(), sortBy);
        }
        
        /**
         * Builds a new 'sort-by' tag holding the expression as its only value.
         */
        public DimensionSortBy(Origin origin, Expression sortBy) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(new SDLValue(sortBy));
        }
        
        /**
         * Only accepts a tag already named 'sort-by'. Any other name throws SDLError carrying that
         * tag's origin.
         */
        public static DimensionSortBy attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DimensionSortBy(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public DimensionSortBy clone() {
            // Goes through attach, so the copy passes the same name check as any attached tag.
            return DimensionSortBy.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * A missing, extra or non-expression value makes the result false. Attributes and children
         * only log warnings.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_EXPRESSION) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'sort-by' value, expected expression but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }
        
        
         /**
          * With params, the stored expression is passed through params.apply. Null params returns
          * it as stored. Expects value 0 to exist, which tryValidate checks.
          */
         public Expression getSortBy(ParameterContext params) {
             return params != null ? params.apply(getSdl().getValues().get(0).getExpressionValue()) : getSdl().getValues().get(0).getExpressionValue();
         }

         public Expression getRawSortBy() {
             return getSortBy(null);
         }

         /**
          * Replaces value 0 in place, so a value must already exist.
          */
         public void setSortBy(Expression sortBy) {
             getSdl().getValues().set(0, new SDLValue(sortBy));
         }

         protected DimensionSortBy(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Shares the 'dimension' tag name with DiveDimension, so matchTagName alone cannot tell them
     * apart. Which class applies depends on where the tag sits.
     */
    public static class DimensionSortItem extends SortItem {
        public static final String TAG_NAME = "dimension";
        
        public DimensionSortItem(String name) {
            this(Origin.empty(), name);
        }
        
        public DimensionSortItem(Origin origin, String name) {
            super(origin);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(name));
        }
        
        public static DimensionSortItem attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DimensionSortItem(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public DimensionSortItem clone() {
            return DimensionSortItem.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            // Starts from the SortItem result, so errors found there also make this tag invalid.
            boolean valid = super.tryValidate(logger);
        
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // 'reverse' is the one attribute accepted without a warning.
                    if (attr.getName().equals("reverse")) {
                    } else {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }
        
         /**
          * With params, the string is resolved through params.apply together with the value's
          * origin. Null params gives the stored string. Expects value 0 to exist, which
          * tryValidate checks.
          */
         public String getName(ParameterContext params) {
             return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
         }
         
         public String getRawName() {
             return getName(null);
         }
         
         /**
          * Replaces value 0 in place, so a value must already exist.
          */
         public void setName(String name) {
             getSdl().getValues().set(0, SDLValue.of(name));
         }
         
         
         protected DimensionSortItem(SDLTag sdl) {
            super(sdl);
        }
    };

    /**
     * A 'dimension' tag with one string value, expected to have at most one each of label-key,
     * expression, format and sort-by children.
     */
    public static class DiveDimension extends TagBase {
        public static final String TAG_NAME = "dimension";
        
        public DiveDimension(String dimensionName) {
            this(Origin.empty(), dimensionName);
        }
        
        public DiveDimension(Origin origin, String dimensionName) {
            super(origin);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(dimensionName));
        }
        
        public static DiveDimension attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DiveDimension(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public DiveDimension clone() {
            return DiveDimension.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'dimension-name' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            boolean labelKeyExists;
            labelKeyExists = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (DimensionLabelKey.matchTagName(tag.getName())) {
                    // The child is validated before && so its messages are logged even once valid
                    // is already false. Reversing the operands would short-circuit and skip the
                    // child.
                    valid = DimensionLabelKey.attach(tag).tryValidate(logger) && valid;
                    if (!labelKeyExists) {
                        labelKeyExists = true;
                    } else {
                        // A duplicate only warns and leaves valid unchanged. The getters return
                        // the first match, so later duplicates are ignored there.
                        logger.warning(tag.getOrigin(), "Duplicate 'label-key' tag");
                    }
                }
            }

            boolean expressionExists;
            expressionExists = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (DimensionExpression.matchTagName(tag.getName())) {
                    valid = DimensionExpression.attach(tag).tryValidate(logger) && valid;
                    if (!expressionExists) {
                        expressionExists = true;
                    } else {
                        logger.warning(tag.getOrigin(), "Duplicate 'expression' tag");
                    }
                }
            }

            boolean formatExists;
            formatExists = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (DimensionFormat.matchTagName(tag.getName())) {
                    valid = DimensionFormat.attach(tag).tryValidate(logger) && valid;
                    if (!formatExists) {
                        formatExists = true;
                    } else {
                        logger.warning(tag.getOrigin(), "Duplicate 'format' tag");
                    }
                }
            }

            boolean sortByExists;
            sortByExists = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (DimensionSortBy.matchTagName(tag.getName())) {
                    valid = DimensionSortBy.attach(tag).tryValidate(logger) && valid;
                    if (!sortByExists) {
                        sortByExists = true;
                    } else {
                        logger.warning(tag.getOrigin(), "Duplicate 'sort-by' tag");
                    }
                }
            }

            // The known child names were validated above, so they pass silently here. Any other
            // child only warns and does not affect validity.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String t = tag.getName();
                    if (t.equals("label-key")) {
                    } else if (t.equals("expression")) {
                    } else if (t.equals("format")) {
                    } else if (t.equals("sort-by")) {
                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }
        
         /**
          * With params, the name is resolved through params.apply with the value's origin. Null
          * params gives the stored string. Expects value 0 to exist.
          */
         public String getDimensionName(ParameterContext params) {
             return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
         }
         
         public String getRawDimensionName() {
             return getDimensionName(null);
         }
         
         /**
          * Replaces value 0 in place, so a value must already exist.
          */
         public void setDimensionName(String dimensionName) {
             getSdl().getValues().set(0, SDLValue.of(dimensionName));
         }
         
         
         /**
          * Returns the first label-key child, or null if there is none.
          */
         public DimensionLabelKey getLabelKey() {
             for (SDLTag tag : getSdl().getChildren()) {
                 if (DimensionLabelKey.matchTagName(tag.getName())) {
                     return DimensionLabelKey.attach(tag);
                 }
             }
             
             return null;
         }
         
         /**
          * Replaces every label-key child with the given one, placed where the first removed child
          * was, or at the end if there was none. Null removes them all and adds nothing.
          */
         public void setLabelKey(DimensionLabelKey labelKey) {
             int pos = getSdl().getChildren().size();
             
             if (pos > 0) {
                 for (int ptr = pos - 1; ptr >= 0; --ptr) {
                     if (DimensionLabelKey.matchTagName(getSdl().getChildren().get(ptr).getName())) {
                         getSdl().getChildren().remove(ptr);
                         pos = ptr;
                     }
                 }
             }

             if (labelKey != null) {
                 getSdl().getChildren().add(pos, labelKey.getSdl());
             }
         }
         
         
        public DimensionExpression getExpression() {
             for (SDLTag tag : getSdl().getChildren()) {
                 if (DimensionExpression.matchTagName(tag.getName())) {
                     return DimensionExpression.attach(tag);
                 }
             }
             
             return null;
         }
         
         /**
          * Same replace-in-place rule as setLabelKey, for expression children.
          */
         public void setExpression(DimensionExpression expression) {
             int pos = getSdl().getChildren().size();
             
             if (pos > 0) {
                 for (int ptr = pos - 1; ptr >= 0; --ptr) {
                     if (DimensionExpression.matchTagName(getSdl().getChildren().get(ptr).getName())) {
                         getSdl().getChildren().remove(ptr);
                         pos = ptr;
                     }
                 }
             }

             if (expression != null) {
                 getSdl().getChildren().add(pos, expression.getSdl());
             }
         }
         
         
        public DimensionFormat getFormat() {
             for (SDLTag tag : getSdl().getChildren()) {
                 if (DimensionFormat.matchTagName(tag.getName())) {
                     return DimensionFormat.attach(tag);
                 }
             }
             
             return null;
         }
         
         /**
          * Same replace-in-place rule as setLabelKey, for format children.
          */
         public void setFormat(DimensionFormat format) {
             int pos = getSdl().getChildren().size();
             
             if (pos > 0) {
                 for (int ptr = pos - 1; ptr >= 0; --ptr) {
                     if (DimensionFormat.matchTagName(getSdl().getChildren().get(ptr).getName())) {
                         getSdl().getChildren().remove(ptr);
                         pos = ptr;
                     }
                 }
             }

             if (format != null) {
                 getSdl().getChildren().add(pos, format.getSdl());
             }
         }
         
         
        public DimensionSortBy getSortBy() {
             for (SDLTag tag : getSdl().getChildren()) {
                 if (DimensionSortBy.matchTagName(tag.getName())) {
                     return DimensionSortBy.attach(tag);
                 }
             }
             
             return null;
         }
         
         /**
          * Same replace-in-place rule as setLabelKey, for sort-by children.
          */
         public void setSortBy(DimensionSortBy sortBy) {
             int pos = getSdl().getChildren().size();
             
             if (pos > 0) {
                 for (int ptr = pos - 1; ptr >= 0; --ptr) {
                     if (DimensionSortBy.matchTagName(getSdl().getChildren().get(ptr).getName())) {
                         getSdl().getChildren().remove(ptr);
                         pos = ptr;
                     }
                 }
             }

             if (sortBy != null) {
                 getSdl().getChildren().add(pos, sortBy.getSdl());
             }
         }
         
         
         protected DiveDimension(SDLTag sdl) {
            super(sdl);
        }
    };

    /**
     * Container 'dimensions' tag. It takes no values and expects only 'dimension' children.
     */
    public static class DiveDimensions extends TagBase {
        public static final String TAG_NAME = "dimensions";
        
        public DiveDimensions() {
            this(Origin.empty());
        }
        
        public DiveDimensions(Origin origin) {
            super(origin);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            
        }
        
        public static DiveDimensions attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DiveDimensions(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public DiveDimensions clone() {
            return DiveDimensions.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // Any value at all is an error, since this tag takes none.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Children here are validated as DiveDimension, not DimensionSortItem, even though
            // both match 'dimension'.
            for (SDLTag tag : getSdl().getChildren()) {
                if (DiveDimension.matchTagName(tag.getName())) {
                    valid = DiveDimension.attach(tag).tryValidate(logger) && valid;
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("dimension")) {
                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }
        
        
        /**
         * Builds a new list of wrappers in child order. Adding to or removing from the list does
         * not change the tag; use the setters or dimensions* methods instead.
         */
        public List<DiveDimension> getDimensions() {
            List<DiveDimension> list = new ArrayList<>();
            
            for (SDLTag tag : getSdl().getChildren()) {
                if (DiveDimension.matchTagName(tag.getName())) {
                    list.add(DiveDimension.attach(tag));
                }
            }
            
            return list;
        }
        
        /**
         * Removes every dimension child, then inserts the list at the earliest removed position,
         * in list order. With no dimension children the items are appended at the end. An empty
         * list just removes them.
         */
        public void setDimensions(List<DiveDimension> list) {
            int pos = getSdl().getChildren().size();
            
            if (pos > 0) {
                // Walking backward keeps remove(ptr) from shifting positions not yet visited. pos
                // ends at the lowest removed index.
                for (int ptr = pos - 1; ptr >= 0; --ptr) {
                    if (DiveDimension.matchTagName(getSdl().getChildren().get(ptr).getName())) {
                        getSdl().getChildren().remove(ptr);
                        pos = ptr;
                    }
                }
            }
            
            for (DiveDimension item : list) {
                getSdl().getChildren().add(pos++, item.getSdl());
            }
        }

        /**
         * The index counts dimension children only and skips other tags. With children [x, A, y,
         * B], index 1 removes B at position 3. A negative or too-large index throws
         * SpectreInternalError.
         */
        public void dimensionsRemove(int index) {
            int pos = 0;

            for (pos = 0; pos < getSdl().getChildren().size(); ++pos) {
                 if (DiveDimension.matchTagName(getSdl().getChildren().get(pos).getName())) {
                     if (index == 0) {
                         getSdl().getChildren().remove(pos);
                         return;
                     } else {
                         --index;
                     }
                 }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Counts the same way as dimensionsRemove. The replacement takes the old child's exact
         * position.
         */
        public void dimensionsSet(int index, DiveDimension item) {
            int pos = 0;

            for (pos = 0; pos < getSdl().getChildren().size(); ++pos) {
                 if (DiveDimension.matchTagName(getSdl().getChildren().get(pos).getName())) {
                     if (index == 0) {
                         getSdl().getChildren().set(pos, item.getSdl());
                         return;
                     } else {
                         --index;
                     }
                 }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * The index counts dimension children only. An index equal to that count appends after the
         * last dimension. A larger or negative index never reaches 0, so it throws
         * SpectreInternalError and nothing is changed.
         */
        public void dimensionsInsert(int index, DiveDimension item) {
            int pos = 0;
            // If the loop ends with index 0, last + 1 is just after the final dimension. For
            // example, with children [x, A, y, B, z], index 2 inserts at position 4 (before z) and
            // index 1 at position 3 (before B). With no dimensions, last stays at size - 1 and the
            // item is appended.
            int last = getSdl().getChildren().size() - 1;

            for (pos = 0; pos < getSdl().getChildren().size(); ++pos) {
                 if (DiveDimension.matchTagName(getSdl().getChildren().get(pos).getName())) {
                     if (index == 0) {
                         getSdl().getChildren().add(pos, item.getSdl());
                         return;
                     } else {
                         last = pos;
                         --index;
                     }
                 }
            }

            if (index == 0) {
                getSdl().getChildren().add(last + 1, item.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }

        public void dimensionsAppend(DiveDimension item) {
            int pos = 0;
            // With no dimension child, last stays at size - 1, so the item goes at the very end.
            // With no children at all, last is -1 and the item goes at position 0.
            int last = getSdl().getChildren().size() - 1;

            // Scan backwards for the last dimension child and insert right after it
            for (pos = 0; pos < getSdl().getChildren().size(); ++pos) {
                 int ptr = getSdl().getChildren().size() - 1 - pos;
                 if (DiveDimension.matchTagName(getSdl().getChildren().get(ptr).getName())) {
                     last = ptr;
                     break;
                 }
            }

            getSdl().getChildren().add(last + 1, item.getSdl());
        }

        /**
         * Wraps the name in a new DiveDimension with an empty origin before appending.
         */
        public void dimensionsAppend(String name) {
            dimensionsAppend(new DiveDimension(name));
        }
        
        protected DiveDimensions(SDLTag sdl) {
            super(sdl);
        }
    }

}
