package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/*
 *** Grammar ***
 
 tag-name dimension-count {
     values 1 {
         value {
             type "string"
         }
     }
 }
 
 tag-name dimension-counts {
     child * {
         tag-name "dimension-count"
     }
     no-values
 }
 
 tag-name dimension-quickview-config {
     child ? {
         tag-name "all-values"
         values 1 {
             value {
                 type "boolean"
             }
         }
     }
     child ? {
         tag-name "default-selection"
     }
     child ? {
         tag-name "default-selection-typed"
     }
     child ? {
         tag-name "dimension"
         values 1 {
             value {
                 type "string"
             }
         }
     }
 }
 
 */
public class AnalysisTableGrammar {
    
    public static class DimensionCount extends TagBase {
        
        public static final String TAG_NAME = "dimension-count";
        
        /**
         * This uses an empty origin, for tags built in code rather than parsed.
         */
        public DimensionCount(String dimensionName) {
            this(Origin.empty(), dimensionName);
        }
        
        public DimensionCount(Origin origin, String dimensionName) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(DimensionCount.TAG_NAME);
            gen.addValue(SDLValue.of(dimensionName));
        }
        
        /**
         * This refuses any other tag name with an SDLError at the tag's origin, so every instance
         * starts attached to a 'dimension-count' tag.
         */
        public static DimensionCount attach(SDLTag tag) {
            if (tag.getName().equals(DimensionCount.TAG_NAME)) {
                return new DimensionCount(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + DimensionCount.TAG_NAME + "'");
            }
        }
        
        /**
         * Cloning goes back through attach, so the name check applies to the copy.
         */
        public DimensionCount clone() {
            return DimensionCount.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(java.lang.String tagName) {
            if (tagName.equals(DimensionCount.TAG_NAME)) {
                return true;
            }
            return false;
        }
        
        /**
         * Missing values and a wrong type count as errors and make the result false. Unexpected
         * attributes or child tags only log warnings. Only the first value's type is checked.
         */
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
            // This check is separate from the empty check above. A tag with no values gets only
            // the 'Not enough' error, and one with two or more values gets 'Too many' as well as
            // the type check on its first value.
            if ((getSdl().getName().equals(DimensionCount.TAG_NAME)) && (getSdl().getValues().size() > 1)) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(DimensionCount.TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(DimensionCount.TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        /**
         * This assumes at least one value, as tryValidate requires. Reading a tag with no values
         * fails on get(0).
         */
        public java.lang.String getDimensionName() {
            return getSdl().getValues().get(0).getStringValue();
        }
        
        /**
         * This replaces the existing first value and does not add one. The tag must already hold a
         * value, which both public constructors ensure.
         */
        public void setDimensionName(java.lang.String dimensionName) {
            getSdl().getValues().set(0, SDLValue.of(dimensionName));
        }
        
        protected DimensionCount(SDLTag tag) {
            super(tag);
        }
        
    }
    
    /**
     * This uses the same tag name as DimensionCount, so matchTagName cannot tell the two apart.
     * The caller's context decides which one to attach.
     */
    public static class DimensionCountColumnReference extends ColumnReference {
        
        public static final String TAG_NAME = "dimension-count";
        
        public DimensionCountColumnReference(String dimensionName) {
            this(Origin.empty(), dimensionName);
        }
        
        public DimensionCountColumnReference(Origin origin, String dimensionName) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(DimensionCountColumnReference.TAG_NAME);
            gen.addValue(SDLValue.of(dimensionName));
        }
        
        public static DimensionCountColumnReference attach(SDLTag tag) {
            if (tag.getName().equals(DimensionCountColumnReference.TAG_NAME)) {
                return new DimensionCountColumnReference(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + DimensionCountColumnReference.TAG_NAME + "'");
            }
        }
        
        public DimensionCountColumnReference clone() {
            return DimensionCountColumnReference.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(java.lang.String tagName) {
            if (tagName.equals(DimensionCountColumnReference.TAG_NAME)) {
                return true;
            }
            return false;
        }
        
        public boolean tryValidate(TagLogger logger) {
            // The base class checks run first. The value checks below are added to that result.
            boolean valid = super.tryValidate(logger);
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
            if ((getSdl().getName().equals(DimensionCountColumnReference.TAG_NAME)) && (getSdl().getValues().size() > 1)) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(DimensionCountColumnReference.TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(DimensionCountColumnReference.TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        public java.lang.String getDimensionName() {
            return getSdl().getValues().get(0).getStringValue();
        }
        
        public void setDimensionName(java.lang.String dimensionName) {
            getSdl().getValues().set(0, SDLValue.of(dimensionName));
        }
        
        protected DimensionCountColumnReference(SDLTag tag) {
            super(tag);
        }
        
    }
    
    /**
     * A container tag with no values of its own. Its dimension-count children are managed by
     * position among themselves and do not disturb other children.
     */
    public static class DimensionCounts extends TagBase {
        
        public static final String TAG_NAME = "dimension-counts";
        
        public DimensionCounts() {
            this(Origin.empty());
        }
        
        public DimensionCounts(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(DimensionCounts.TAG_NAME);
        }
        
        public static DimensionCounts attach(SDLTag tag) {
            if (tag.getName().equals(DimensionCounts.TAG_NAME)) {
                return new DimensionCounts(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + DimensionCounts.TAG_NAME + "'");
            }
        }
        
        public DimensionCounts clone() {
            return DimensionCounts.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(java.lang.String tagName) {
            if (tagName.equals(DimensionCounts.TAG_NAME)) {
                return true;
            }
            return false;
        }
        
        /**
         * Own values are an error, but attributes and tags other than dimension-count are only
         * warnings.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if ((getSdl().getName().equals(DimensionCounts.TAG_NAME)) && (getSdl().getValues().size() > 0)) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(DimensionCounts.TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // The validation result goes on the left of && so each child's tryValidate still runs
            // and logs once valid is already false. Swapping the operands would skip validating
            // later children after the first error.
            for (SDLTag tag : getSdl().getChildren()) {
                if (DimensionCount.matchTagName(tag.getName())) {
                    valid = DimensionCount.attach(tag).tryValidate(logger) && valid;
                }
            }
            if (getSdl().getName().equals(DimensionCounts.TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (!(tag.getName().equals(DimensionCount.TAG_NAME))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return valid;
        }
        
        /**
         * This returns a fresh list each call, so adding to or removing from it does not change
         * the tag. Use the methods below for that.
         */
        public java.util.List<DimensionCount> getDimensionCounts() {
            java.util.List<DimensionCount> result = new java.util.ArrayList<DimensionCount>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (DimensionCount.matchTagName(tag.getName())) {
                    result.add(DimensionCount.attach(tag));
                }
            }
            return result;
        }
        
        /**
         * Removes every dimension-count child, scanning from the end so removals do not shift
         * indexes still to be visited, and leaves the position at the lowest removed index. The
         * new list is inserted there in order, so it takes the place of the first old entry. For
         * example, children [a, dc, b, dc] become [a, n1, n2, b]. With no existing entries the
         * position stays at the child count, so the list is appended at the end. An empty list
         * just removes them all.
         */
        public void setDimensionCounts(java.util.List<DimensionCount> dimensionCounts) {
            int dimensionCountsPosition = getSdl().getChildren().size();
            if (dimensionCountsPosition > 0) {
                for (int i = dimensionCountsPosition - 1; i >= 0; --i) {
                    if (DimensionCount.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        dimensionCountsPosition = i;
                    }
                }
            }
            for (DimensionCount dimensionCountsChild : dimensionCounts) {
                getSdl().getChildren().add(dimensionCountsPosition++, dimensionCountsChild.getSdl());
            }
        }
        
        /**
         * The position counts only dimension-count children. A position at or past the entry
         * count, or a negative one, never reaches 0 and ends in SpectreInternalError.
         */
        public void dimensionCountsRemove(int position) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (DimensionCount.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (position == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        position -= 1;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * The position counts only dimension-count children, so it keeps the slot of the replaced
         * entry. An out-of-range position throws SpectreInternalError and changes nothing.
         */
        public void dimensionCountsSet(int position, DimensionCount dimensionCount) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (DimensionCount.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (position == 0) {
                        getSdl().getChildren().set(i, dimensionCount.getSdl());
                        return;
                    } else {
                        position -= 1;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * The position counts only dimension-count children, not raw child indexes, and other
         * children keep their places. Position 0 inserts before the first entry. A position equal
         * to the entry count inserts right after the last entry.
         */
        public void dimensionCountsInsert(int position, DimensionCount dimensionCount) {
            // This starts at the last child index so that, with no dimension-count children,
            // position 0 inserts at index size, which is the end. For example, with 3 unrelated
            // children the new tag goes in at index 3.
            int insertionPoint = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (DimensionCount.matchTagName(getSdl().getChildren().get(i).getName())) {
                    insertionPoint = i;
                    if (position == 0) {
                        getSdl().getChildren().add(i, dimensionCount.getSdl());
                        return;
                    } else {
                        position -= 1;
                    }
                }
            }
            // Inserting right after the last matching child is allowed (position == count)
            if (position == 0) {
                getSdl().getChildren().add(insertionPoint + 1, dimensionCount.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }
        
        /**
         * Puts the new entry right after the last existing dimension-count child, so entries stay
         * together even when other children follow them. With none present, appendPoint stays at
         * size - 1 and the tag is added at the end.
         */
        public void dimensionCountsAppend(DimensionCount dimensionCount) {
            int appendPoint = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                // This walks the children from the end, so the first match found is the last
                // entry.
                if (DimensionCount.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
                    appendPoint = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(appendPoint + 1, dimensionCount.getSdl());
        }
        
        public void dimensionCountsAppend(java.lang.String dimensionName) {
            dimensionCountsAppend(new DimensionCount(dimensionName));
        }
        
        protected DimensionCounts(SDLTag tag) {
            super(tag);
        }
        
    }
    
    /**
     * The grammar allows at most one each of 'all-values', 'default-selection',
     * 'default-selection-typed' and 'dimension'. Repeats are tolerated with a warning.
     */
    public static class DimensionQuickviewConfig extends QuickviewConfig {
        
        public static final String TAG_NAME = "dimension-quickview-config";
        
        public DimensionQuickviewConfig(String label) {
            this(Origin.empty(), label);
        }
        
        public DimensionQuickviewConfig(Origin origin, String label) {
            super(origin, label);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(DimensionQuickviewConfig.TAG_NAME);
        }
        
        /**
         * Besides its own name, this also accepts 'external-quickview-config' and hands it to
         * ExternalQuickviewConfig.attach, so the result may be that type. matchTagName must accept
         * the same two names.
         */
        public static DimensionQuickviewConfig attach(SDLTag tag) {
            if (tag.getName().equals(DimensionQuickviewConfig.TAG_NAME)) {
                return new DimensionQuickviewConfig(tag);
            } else if (ExternalQuickviewConfig.matchTagName(tag.getName())) {
                return ExternalQuickviewConfig.attach(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: '" + DimensionQuickviewConfig.TAG_NAME + "', 'external-quickview-config'");
            }
        }
        
        /**
         * Cloning goes back through attach, so a clone of an external-quickview-config tag comes
         * back as an ExternalQuickviewConfig.
         */
        public DimensionQuickviewConfig clone() {
            return DimensionQuickviewConfig.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(java.lang.String tagName) {
            if (tagName.equals(DimensionQuickviewConfig.TAG_NAME)) {
                return true;
            }
            if (tagName.equals("external-quickview-config")) {
                return true;
            }
            return false;
        }
        
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            // The checks guarded by an exact name match apply only to
            // 'dimension-quickview-config'. A tag attached under 'external-quickview-config' skips
            // the extra-value, attribute and unexpected-tag checks here. The child checks below
            // still run for it.
            if ((getSdl().getName().equals(DimensionQuickviewConfig.TAG_NAME)) && (getSdl().getValues().size() > 1)) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(DimensionQuickviewConfig.TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            {
                // Each optional child is checked in its own block with its own flag. A repeated
                // child only logs a warning and leaves valid unchanged. The getters below read
                // only the first occurrence.
                boolean hasSeenTag = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("all-values")) {
                        if (tag.getValues().size() == 0) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 0) {
                            SDLValue allValues = tag.getValues().get(0);
                            if (allValues.getType() != SDLValueType.SDL_BOOLEAN) {
                                valid = false;
                                logger.error(allValues.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + allValues.getType());
                            }
                        }
                        if (hasSeenTag) {
                            logger.warning(tag.getOrigin(), "Duplicate 'all-values' tag");
                        }
                        hasSeenTag = true;
                    }
                }
            }
            {
                boolean hasSeenTag = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (DimensionQuickviewDefaultSelection.matchTagName(tag.getName())) {
                        // The child is validated first, so its errors are logged even when valid
                        // is already false.
                        valid = DimensionQuickviewDefaultSelection.attach(tag).tryValidate(logger) && valid;
                        if (hasSeenTag) {
                            logger.warning(tag.getOrigin(), "Duplicate 'default-selection' tag");
                        }
                        hasSeenTag = true;
                    }
                }
            }
            {
                boolean hasSeenTag = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (DimensionQuickviewDefaultSelectionTyped.matchTagName(tag.getName())) {
                        valid = DimensionQuickviewDefaultSelectionTyped.attach(tag).tryValidate(logger) && valid;
                        if (hasSeenTag) {
                            logger.warning(tag.getOrigin(), "Duplicate 'default-selection-typed' tag");
                        }
                        hasSeenTag = true;
                    }
                }
            }
            {
                boolean hasSeenTag = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("dimension")) {
                        if (tag.getValues().size() == 0) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 0) {
                            SDLValue dimension = tag.getValues().get(0);
                            if (dimension.getType() != SDLValueType.SDL_STRING) {
                                valid = false;
                                logger.error(dimension.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + dimension.getType());
                            }
                        }
                        if (hasSeenTag) {
                            logger.warning(tag.getOrigin(), "Duplicate 'dimension' tag");
                        }
                        hasSeenTag = true;
                    }
                }
            }
            // Any child not in this list gets a warning, not an error. Adding a new child kind
            // means adding its name here too. 'label' and 'single-selection' are accepted though
            // this method does not check them.
            if (getSdl().getName().equals(DimensionQuickviewConfig.TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    java.lang.String tagName = tag.getName();
                    if (!(tagName.equals("label"))) {
                        if (!(tagName.equals("single-selection"))) {
                            if (!(tagName.equals("all-values"))) {
                                if (!(tagName.equals("default-selection"))) {
                                    if (!(tagName.equals("default-selection-typed"))) {
                                        if (!(tagName.equals("dimension"))) {
                                            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return valid;
        }
        
        /**
         * This returns null when the child is absent. It reads the first 'all-values' child only
         * and assumes that child has a value.
         */
        public java.lang.Boolean getAllValues() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("all-values")) {
                    return tag.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }
        
        /**
         * This removes every 'all-values' child, duplicates included. A non-null value is put back
         * at the earliest removed position, or at the end if there were none. Passing null only
         * removes.
         */
        public void setAllValues(java.lang.Boolean allValues) {
            int allValuesPosition = getSdl().getChildren().size();
            if (allValuesPosition > 0) {
                for (int i = allValuesPosition - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("all-values")) {
                        getSdl().getChildren().remove(i);
                        allValuesPosition = i;
                    }
                }
            }
            if (allValues != null) {
                SDLValue allValuesValue = SDLValue.of(allValues.booleanValue());
                SDLGen gen =  new SDLGen(allValuesValue.getOrigin(), "all-values");
                gen.addValue(allValuesValue);
                getSdl().getChildren().add(allValuesPosition, gen.get());
            }
        }
        
        /**
         * This returns the first matching child, or null when there is none.
         */
        public DimensionQuickviewDefaultSelection getDefaultSelection() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (DimensionQuickviewDefaultSelection.matchTagName(tag.getName())) {
                    return DimensionQuickviewDefaultSelection.attach(tag);
                }
            }
            return null;
        }
        
        /**
         * This removes all matching children and inserts the given one where the first of them
         * stood. Passing null clears the child.
         */
        public void setDefaultSelection(DimensionQuickviewDefaultSelection defaultSelection) {
            int defaultSelectionPosition = getSdl().getChildren().size();
            if (defaultSelectionPosition > 0) {
                for (int i = defaultSelectionPosition - 1; i >= 0; --i) {
                    if (DimensionQuickviewDefaultSelection.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        defaultSelectionPosition = i;
                    }
                }
            }
            if (defaultSelection != null) {
                getSdl().getChildren().add(defaultSelectionPosition, defaultSelection.getSdl());
            }
        }
        
        public DimensionQuickviewDefaultSelectionTyped getDefaultSelectionTyped() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (DimensionQuickviewDefaultSelectionTyped.matchTagName(tag.getName())) {
                    return DimensionQuickviewDefaultSelectionTyped.attach(tag);
                }
            }
            return null;
        }
        
        /**
         * This removes all matching children and inserts the given one where the first of them
         * stood. Passing null clears the child.
         */
        public void setDefaultSelectionTyped(DimensionQuickviewDefaultSelectionTyped defaultSelectionTyped) {
            int defaultSelectionTypedPosition = getSdl().getChildren().size();
            if (defaultSelectionTypedPosition > 0) {
                for (int i = defaultSelectionTypedPosition - 1; i >= 0; --i) {
                    if (DimensionQuickviewDefaultSelectionTyped.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        defaultSelectionTypedPosition = i;
                    }
                }
            }
            if (defaultSelectionTyped != null) {
                getSdl().getChildren().add(defaultSelectionTypedPosition, defaultSelectionTyped.getSdl());
            }
        }
        
        /**
         * This returns null when absent. It reads the first 'dimension' child and assumes that
         * child has a value.
         */
        public java.lang.String getDimension() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("dimension")) {
                    return tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        
        /**
         * This removes every 'dimension' child and places a new one where the earliest stood.
         * Passing null only removes.
         */
        public void setDimension(java.lang.String dimension) {
            int dimensionPosition = getSdl().getChildren().size();
            if (dimensionPosition > 0) {
                for (int i = dimensionPosition - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("dimension")) {
                        getSdl().getChildren().remove(i);
                        dimensionPosition = i;
                    }
                }
            }
            if (dimension != null) {
                SDLValue dimensionValue = SDLValue.of(dimension);
                SDLGen gen =  new SDLGen(dimensionValue.getOrigin(), "dimension");
                gen.addValue(dimensionValue);
                getSdl().getChildren().add(dimensionPosition, gen.get());
            }
        }
        
        protected DimensionQuickviewConfig(SDLTag tag) {
            super(tag);
        }
        
    }
    
}
