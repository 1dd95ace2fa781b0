package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Typed wrappers over SDL tags. Each nested class reads and writes its settings as child tags of
 * the tag it wraps.
 */
public class AnalysisTableGrammar {

    /**
     * Wraps a "data" tag. Its measure and expression are each stored as a single-valued child tag.
     */
    public static class DiveDataSettings extends DataSettings {
        public static final String TAG_NAME = "data";

        public DiveDataSettings() {
            this(Origin.empty());
        }

        public DiveDataSettings(Origin origin) {
            super(origin);

            // The name is set here so that attach and matchTagName accept this tag later.
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        /**
         * Wraps an existing tag without copying or validating it. Only the name is checked, and a
         * mismatch throws SDLError at the tag's origin.
         */
        public static DiveDataSettings attach(SDLTag sdl) {
            if(sdl.getName().equals(TAG_NAME))
              return new DiveDataSettings(sdl);
            else
              throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        /**
         * The copy is built from a new SDLTag made from this one and goes through attach, so the
         * copy also passes the name check.
         */
        public DiveDataSettings clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Exact, case-sensitive match. Callers test with this before calling attach, so attach's
         * name check does not throw for them.
         */
        public static boolean matchTagName(String tag) {
            if(tag.equals(TAG_NAME)) return true;

            return false;
        }

        /**
         * Errors set the result to false. Warnings are logged but leave the result unchanged:
         * duplicate tags, any attribute and unknown children. The base class checks run first and
         * their result is kept.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean success = super.tryValidate(logger);

            if(getSdl().getName().equals("data")) {
                // A "data" tag takes no values of its own, so any value is an error.
                if(0 < getSdl().getValues().size()) {
                    success = false;

                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if(getSdl().getName().equals("data")) {
                // No attributes are accepted, so every attribute is reported, but only as a
                // warning.
                for(SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            {
                // alreadySeen only flags the second and later measure tags. Each of them still
                // gets its value checks. getMeasure reads only the first one.
                boolean alreadySeen = false;

                for(SDLTag tag : getSdl().getChildren()) {
                    if(tag.getName().equals("measure")) {
                        if(0 == tag.getValues().size()) {
                            success = false;

                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        } 
            
                        if(1 < tag.getValues().size()) {
                            success = false;

                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        } 
            
                        // The type is checked on the first value even when there are too many
                        // values, so one tag can log both errors.
                        if(0 < tag.getValues().size()) {
                            SDLValue value = tag.getValues().get(0);

                            if(value.getType() != SDLValueType.SDL_STRING) {
                                success = false;

                                logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                            }
                        }

                        if(alreadySeen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'measure' tag");
                        } else {
                            alreadySeen = true;
                        }
                    }
                }
            }

            {
                boolean alreadySeen = false;

                for(SDLTag tag : getSdl().getChildren()) {
                    if(tag.getName().equals("expression")) {
                        if(0 == tag.getValues().size()) {
                            success = false;

                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        } 
            
                        if(1 < tag.getValues().size()) {
                            success = false;

                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        } 
            
                        if(0 < tag.getValues().size()) {
                            SDLValue value = tag.getValues().get(0);

                            if(value.getType() != SDLValueType.SDL_EXPRESSION) {
                                success = false;

                                logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected expression but got " + value.getType());
                            }
                        }

                        if(alreadySeen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'expression' tag");
                        } else {
                            alreadySeen = true;
                        }
                    }
                }
            }

            // Allow-list of child tag names. A new child kind must be added here, or it is warned
            // about as unexpected.
            if(getSdl().getName().equals("data")) { 
                for(SDLTag tag : getSdl().getChildren()) {
                    String childTagName = tag.getName();

                    if(!(childTagName.equals("aux-measure") || childTagName.equals("time-range") || childTagName.equals("time-dimension") || childTagName.equals("time-offset") || childTagName.equals("time-comparison") || childTagName.equals("time-calendar") || childTagName.equals("filter") || childTagName.equals("measure") || childTagName.equals("expression"))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return success;
        }

        /**
         * Returns the string of the first measure tag, or null when there is none. That tag must
         * have a value; an empty measure tag is what tryValidate reports as "Not enough values".
         */
        public String getMeasure() {
            for(SDLTag tag : getSdl().getChildren()) {
                if(tag.getName().equals("measure")) {
                    return tag.getValues().get(0).getStringValue();
                }
            }

            return null;
        }

        /**
         * Removes every measure child. For a non-null measure, one new tag is then inserted where
         * the first old one stood, or at the end if there was none. Example: [a, measure, b,
         * measure] removes index 3, then index 1, leaving position 1 and giving [a, measure(new),
         * b]. A null measure only removes.
         */
        public void setMeasure(String measure) {
            int position = getSdl().getChildren().size();

            if(0 < position) {
                // The loop walks backward so each removal doesn't shift the indexes still to
                // visit. position ends at the lowest removed index.
                for(int index = position - 1; 0 <= index; --index) {
                    if(getSdl().getChildren().get(index).getName().equals("measure")) {
                        getSdl().getChildren().remove(index);

                        position = index;
                    }
                }
            }

            if(measure != null) {
                SDLValue value = SDLValue.of(measure);
                SDLGen gen = new SDLGen(value.getOrigin(), "measure");

                gen.addValue(value);

                getSdl().getChildren().add(position, gen.get());
            }
        }

        /**
         * With a null context the stored expression is returned unchanged. Otherwise it goes
         * through parameterContext.apply. Only the first expression tag is read.
         */
        public Expression getExpression(ParameterContext parameterContext) {
            for(SDLTag tag : getSdl().getChildren()) {
                if(tag.getName().equals("expression")) {
                    return parameterContext != null ? parameterContext.apply(tag.getValues().get(0).getExpressionValue()) : tag.getValues().get(0).getExpressionValue();
                }
            }

            return null;
        }

        public Expression getRawExpression() {
            return getExpression(null);
        }

        /**
         * Same replace-in-place rule as setMeasure: all expression children go, and the new one
         * takes the first one's place.
         */
        public void setExpression(Expression expression) {
            int position = getSdl().getChildren().size();

            if(0 < position) {
                for(int index = position - 1; 0 <= index; --index) {
                    if(getSdl().getChildren().get(index).getName().equals("expression")) {
                        getSdl().getChildren().remove(index);

                        position = index;
                    }
                }
            }

            if(expression != null) {
                SDLValue value = new SDLValue(expression);
                SDLGen gen = new SDLGen(value.getOrigin(), "expression");

                gen.addValue(value);

                getSdl().getChildren().add(position, gen.get());
            }
        }

        protected DiveDataSettings(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Wraps a "dive-window" tag. Its settings are single-valued boolean children, a flag tag, and
     * nested wrapper tags.
     */
    public static class DiveWindow extends Window {
        public static final String TAG_NAME = "dive-window";

        public DiveWindow() {
            this(Origin.empty());
        }

        public DiveWindow(Origin origin) {
            super(origin);

            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static DiveWindow attach(SDLTag sdl) {
            if(sdl.getName().equals(TAG_NAME))
              return new DiveWindow(sdl);
            else
              throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        public DiveWindow clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag) {
            if(tag.equals(TAG_NAME)) return true;

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean success = super.tryValidate(logger);

            // A "dive-window" tag takes no values of its own.
            if(getSdl().getName().equals("dive-window")) {
                if(0 < getSdl().getValues().size()) {
                    success = false;

                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if(getSdl().getName().equals("dive-window")) {
                for(SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            {
                boolean alreadySeen = false;

                for(SDLTag tag : getSdl().getChildren()) {
                    if(tag.getName().equals("totals")) {
                        if(0 == tag.getValues().size()) {
                            success = false;

                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        } 
            
                        if(1 < tag.getValues().size()) {
                            success = false;

                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        } 
            
                        if(0 < tag.getValues().size()) {
                            SDLValue value = tag.getValues().get(0);

                            if(value.getType() != SDLValueType.SDL_BOOLEAN) {
                                success = false;

                                logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
                            }
                        }

                        if(alreadySeen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'totals' tag");
                        } else {
                            alreadySeen = true;
                        }
                    }
                }
            }

            {
                boolean alreadySeen = false;

                for(SDLTag tag : getSdl().getChildren()) {
                    if(tag.getName().equals("subtotals")) {
                        if(0 == tag.getValues().size()) {
                            success = false;

                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        } 
            
                        if(1 < tag.getValues().size()) {
                            success = false;

                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        } 
            
                        if(0 < tag.getValues().size()) {
                            SDLValue value = tag.getValues().get(0);

                            if(value.getType() != SDLValueType.SDL_BOOLEAN) {
                                success = false;

                                logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
                            }
                        }

                        if(alreadySeen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'subtotals' tag");
                        } else {
                            alreadySeen = true;
                        }
                    }
                }
            }

            {
                boolean alreadySeen = false;

                for(SDLTag tag : getSdl().getChildren()) {
                    // Flag tag: its presence means true, so it must carry no values and no
                    // children.
                    if(tag.getName().equals("expand-dimension-count-columns")) {
                        if(0 < tag.getValues().size()) {
                            success = false;

                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }

                        if(0 < tag.getChildren().size()) {
                            success = false;

                            logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
                        }

                        if(alreadySeen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'expand-dimension-count-columns' tag");
                        } else {
                            alreadySeen = true;
                        }
                    }
                }
            }

            {
                boolean alreadySeen = false;

                for(SDLTag tag : getSdl().getChildren()) {
                    // matchTagName guards this attach, so it cannot throw for a name mismatch.
                    if(DiveWindowDimensions.matchTagName(tag.getName())) {
                        // The child validation is on the left of && so it always runs and logs,
                        // even after success is already false. Swapping the operands would skip
                        // it.
                        success = DiveWindowDimensions.attach(tag).tryValidate(logger) && success;

                        if(alreadySeen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'dimensions' tag");
                        } else {
                            alreadySeen = true;
                        }
                    }
                }
            }

            {
                boolean alreadySeen = false;

                for(SDLTag tag : getSdl().getChildren()) {
                    if(DiveWindowColumns.matchTagName(tag.getName())) {
                        success = DiveWindowColumns.attach(tag).tryValidate(logger) && success;

                        if(alreadySeen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'columns' tag");
                        } else {
                            alreadySeen = true;
                        }
                    }
                }
            }

            {
                boolean alreadySeen = false;

                for(SDLTag tag : getSdl().getChildren()) {
                    if(Actions.matchTagName(tag.getName())) {
                        success = Actions.attach(tag).tryValidate(logger) && success;

                        if(alreadySeen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'actions' tag");
                        } else {
                            alreadySeen = true;
                        }
                    }
                }
            }

            {
                boolean alreadySeen = false;

                for(SDLTag tag : getSdl().getChildren()) {
                    if(DiveWindowSelection.matchTagName(tag.getName())) {
                        success = DiveWindowSelection.attach(tag).tryValidate(logger) && success;

                        if(alreadySeen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'selection' tag");
                        } else {
                            alreadySeen = true;
                        }
                    }
                }
            }

            {
                boolean alreadySeen = false;

                for(SDLTag tag : getSdl().getChildren()) {
                    if(tag.getName().equals("hide-blank-lines")) {
                        if(0 == tag.getValues().size()) {
                            success = false;

                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        } 
            
                        if(1 < tag.getValues().size()) {
                            success = false;

                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        } 
            
                        if(0 < tag.getValues().size()) {
                            SDLValue value = tag.getValues().get(0);

                            if(value.getType() != SDLValueType.SDL_BOOLEAN) {
                                success = false;

                                logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
                            }
                        }

                        if(alreadySeen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'hide-blank-lines' tag");
                        } else {
                            alreadySeen = true;
                        }
                    }
                }
            }

            if(getSdl().getName().equals("dive-window")) { 
                for(SDLTag tag : getSdl().getChildren()) {
                    String childTagName = tag.getName();

                    // Allow-list of child tag names. It must list every kind checked above, or
                    // valid tags will draw a warning.
                    if(!(childTagName.equals("totals") || childTagName.equals("subtotals") || childTagName.equals("expand-dimension-count-columns") || childTagName.equals("dimensions") || childTagName.equals("columns") || childTagName.equals("actions") || childTagName.equals("selection") || childTagName.equals("hide-blank-lines"))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return success;
        }

        /**
         * Returns null when there is no totals tag, and otherwise the first tag's value. That tag
         * must have a value.
         */
        public Boolean getTotals() {
            for(SDLTag tag : getSdl().getChildren()) {
                if(tag.getName().equals("totals")) {
                    return tag.getValues().get(0).getBooleanValue();
                }
            }

            return null;
        }

        public void setTotals(Boolean totals) {
            int position = getSdl().getChildren().size();

            if(0 < position) {
                for(int index = position - 1; 0 <= index; --index) {
                    if(getSdl().getChildren().get(index).getName().equals("totals")) {
                        getSdl().getChildren().remove(index);

                        position = index;
                    }
                }
            }

            if(totals != null) {
                SDLValue value = SDLValue.of(totals.booleanValue());
                SDLGen gen = new SDLGen(value.getOrigin(), "totals");

                gen.addValue(value);

                getSdl().getChildren().add(position, gen.get());
            }
        }

        public Boolean getSubtotals() {
            for(SDLTag tag : getSdl().getChildren()) {
                if(tag.getName().equals("subtotals")) {
                    return tag.getValues().get(0).getBooleanValue();
                }
            }

            return null;
        }

        public void setSubtotals(Boolean subtotals) {
            int position = getSdl().getChildren().size();

            if(0 < position) {
                for(int index = position - 1; 0 <= index; --index) {
                    if(getSdl().getChildren().get(index).getName().equals("subtotals")) {
                        getSdl().getChildren().remove(index);

                        position = index;
                    }
                }
            }

            if(subtotals != null) {
                SDLValue value = SDLValue.of(subtotals.booleanValue());
                SDLGen gen = new SDLGen(value.getOrigin(), "subtotals");

                gen.addValue(value);

                getSdl().getChildren().add(position, gen.get());
            }
        }

        /**
         * Only presence counts. Anything the tag carries is ignored here.
         */
        public boolean getExpandDimensionCountColumns() {
            for(SDLTag tag : getSdl().getChildren()) {
                if(tag.getName().equals("expand-dimension-count-columns")) {
                    return true;
                }
            }

            return false;
        }

        /**
         * false removes every copy. true inserts one bare tag where the first copy stood, or at
         * the end.
         */
        public void setExpandDimensionCountColumns(boolean expand) {
            int position = getSdl().getChildren().size();

            if(0 < position) {
                for(int index = position - 1; 0 <= index; --index) {
                    if(getSdl().getChildren().get(index).getName().equals("expand-dimension-count-columns")) {
                        getSdl().getChildren().remove(index);

                        position = index;
                    }
                }
            }

            if(expand) {
                getSdl().getChildren().add(position, new SDLTag("expand-dimension-count-columns"));
            }
        }

        /**
         * Each call returns a new wrapper attached to the first matching child, or null if there
         * is none.
         */
        public DiveWindowDimensions getDimensions() {
            for(SDLTag tag : getSdl().getChildren()) {
                if(DiveWindowDimensions.matchTagName(tag.getName())) {
                    return DiveWindowDimensions.attach(tag);
                }
            }

            return null;
        }

        /**
         * Removes all dimension children, then inserts dimensions.getSdl() as returned. This
         * method makes no copy of it. null only removes.
         */
        public void setDimensions(DiveWindowDimensions dimensions) {
            int position = getSdl().getChildren().size();

            if(0 < position) {
                for(int index = position - 1; 0 <= index; --index) {
                    if(DiveWindowDimensions.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);

                        position = index;
                    }
                }
            }

            if(dimensions != null) {
                getSdl().getChildren().add(position, dimensions.getSdl());
            }
        }

        public DiveWindowColumns getColumns() {
            for(SDLTag tag : getSdl().getChildren()) {
                if(DiveWindowColumns.matchTagName(tag.getName())) {
                    return DiveWindowColumns.attach(tag);
                }
            }

            return null;
        }

        public void setColumns(DiveWindowColumns columns) {
            int position = getSdl().getChildren().size();

            if(0 < position) {
                for(int index = position - 1; 0 <= index; --index) {
                    if(DiveWindowColumns.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);

                        position = index;
                    }
                }
            }

            if(columns != null) {
                getSdl().getChildren().add(position, columns.getSdl());
            }
        }

        public Actions getActions() {
            for(SDLTag tag : getSdl().getChildren()) {
                if(Actions.matchTagName(tag.getName())) {
                    return Actions.attach(tag);
                }
            }

            return null;
        }

        public void setActions(Actions actions) {
            int position = getSdl().getChildren().size();

            if(0 < position) {
                for(int index = position - 1; 0 <= index; --index) {
                    if(Actions.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);

                        position = index;
                    }
                }
            }

            if(actions != null) {
                getSdl().getChildren().add(position, actions.getSdl());
            }
        }

        public DiveWindowSelection getSelection() {
            for(SDLTag tag : getSdl().getChildren()) {
                if(DiveWindowSelection.matchTagName(tag.getName())) {
                    return DiveWindowSelection.attach(tag);
                }
            }

            return null;
        }

        public void setSelection(DiveWindowSelection selection) {
            int position = getSdl().getChildren().size();

            if(0 < position) {
                for(int index = position - 1; 0 <= index; --index) {
                    if(DiveWindowSelection.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);

                        position = index;
                    }
                }
            }

            if(selection != null) {
                getSdl().getChildren().add(position, selection.getSdl());
            }
        }

        /**
         * Returns null when absent. The first tag wins and must have a value.
         */
        public Boolean getHideBlankLines() {
            for(SDLTag tag : getSdl().getChildren()) {
                if(tag.getName().equals("hide-blank-lines")) {
                    return tag.getValues().get(0).getBooleanValue();
                }
            }

            return null;
        }

        public void setHideBlankLines(Boolean hideBlankLines) {
            int position = getSdl().getChildren().size();

            if(0 < position) {
                for(int index = position - 1; 0 <= index; --index) {
                    if(getSdl().getChildren().get(index).getName().equals("hide-blank-lines")) {
                        getSdl().getChildren().remove(index);

                        position = index;
                    }
                }
            }

            if(hideBlankLines != null) {
                SDLValue value = SDLValue.of(hideBlankLines.booleanValue());
                SDLGen gen = new SDLGen(value.getOrigin(), "hide-blank-lines");

                gen.addValue(value);

                getSdl().getChildren().add(position, gen.get());
            }
        }

        protected DiveWindow(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Wraps a "column" tag. The column name is the tag's first value.
     */
    public static class DiveWindowColumn extends DiveWindowExpandable {
        public static final String TAG_NAME = "column";

        public DiveWindowColumn(String columnName) {
            this(Origin.empty(), columnName);
        }

        public DiveWindowColumn(Origin origin, String columnName) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());

            gen.setName(TAG_NAME);
            // The name is set before the value is added. getColumnName reads the value at index 0.
            gen.addValue(SDLValue.of(columnName));
        }

        public static DiveWindowColumn attach(SDLTag sdl) {
            if(sdl.getName().equals(TAG_NAME))
              return new DiveWindowColumn(sdl);
            else
              throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        public DiveWindowColumn clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag) {
            if(tag.equals(TAG_NAME)) return true;

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean success = super.tryValidate(logger);

            // The first value must be a string. A tag with no values is an error.
            if(0 < getSdl().getValues().size()) {
                SDLValue value = getSdl().getValues().get(0);

                if(value.getType() != SDLValueType.SDL_STRING) {
                    success = false;

                    // The message calls the value 'column-name' rather than using the tag name.
                    logger.error(value.getOrigin(), "Invalid type for 'column-name' value, expected string but got " + value.getType());
                }
            } else {
                success = false;

                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // Exactly one value is allowed, so together with the check above, zero values or more
            // than one value are both errors.
            if(getSdl().getName().equals("column")) {
                if(1 < getSdl().getValues().size()) {
                    success = false;

                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if(getSdl().getName().equals("column")) {
                for(SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if(getSdl().getName().equals("column")) { 
                for(SDLTag tag : getSdl().getChildren()) {
                    String childTagName = tag.getName();

                    // Only 'column-expand' children are accepted. Any other child is reported, but
                    // only as a warning.
                    if(!(childTagName.equals("column-expand"))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return success;
        }

        /**
         * Expects a first value. The public constructors always add one.
         */
        public String getColumnName() {
            return getSdl().getValues().get(0).getStringValue();
        }

        /**
         * Replaces the first value and never appends, so the tag must already have a value.
         */
        public void setColumnName(String columnName) {
            getSdl().getValues().set(0, SDLValue.of(columnName));
        }

        protected DiveWindowColumn(SDLTag sdl) {
            super(sdl);
        }
    }

}
