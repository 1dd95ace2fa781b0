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
 * Typed view over an SDL tag. Each accessor reads or edits the children of getSdl() directly and
 * builds nothing cached, so changes made through one view show up in every other view of the same
 * tag.
 */
public class StampGrammar {
    public static class MatrixComponent extends SizedComponentWithClickActions {
        public static final String TAG_NAME = "matrix";
    
        public MatrixComponent(
                ComponentPosition position, Size size, 
                List<MatrixColumn> columns) {
            this(Origin.empty(), position, size, columns);
        }
    
        /**
         * Columns become children in the order given. No row children are added here.
         */
        public MatrixComponent(
                Origin origin,
                ComponentPosition position, Size size, 
                List<MatrixColumn> columns) {
            super(origin, position, size);
            SDLGen g = new SDLGen(getSdl());
            {
                g.setName(TAG_NAME);
            
                for(MatrixColumn i: columns) {
                    g.addChild(i.getSdl());
                }
            
            }
        }
    
        /**
         * Wraps an existing tag rather than copying it. Throws SDLError when the tag name is not
         * exactly "matrix".
         */
        public static MatrixComponent attach(SDLTag t) {
            if(!t.getName().equals(TAG_NAME))
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected '" + TAG_NAME + "'");
            return new MatrixComponent(t);
        }
    
        /**
         * Reattaches to a new SDLTag built from this one's tag, so the name check in attach
         * applies again.
         */
        public MatrixComponent clone() {
            return attach(new SDLTag(getSdl()));
        }
    
        public static boolean matchTagName(String tagName) {
            return      tagName.equals("matrix") 
                    ;
        }
    
        /**
         * Errors make the result false. Warnings only log and leave validity unchanged.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
        
            // Value and attribute checks run only when the tag carries exactly this class's name.
            if(getSdl().getName().equals(TAG_NAME)) {
                if(getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
        
            if(getSdl().getName().equals(TAG_NAME)) {
                // No attributes are expected on "matrix", so each one present is warned about.
                for(SDLAttribute i: getSdl().getAttributes()) {
                    logger.warning(i.getOrigin(), "Unexpected attribute '" + i.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
        
            
            for(SDLTag j: getSdl().getChildren()) {
                if(MatrixRowBase.matchTagName(j.getName())) {
                    // The child is validated before the && so that it always runs and logs its
                    // errors. Putting valid first would skip it once an earlier check had failed.
                    valid = MatrixRowBase.attach(j).tryValidate(logger) && valid;
                }
            }
            
            
            
            // At least one column child is required. The logged message names 'columns-list', not
            // 'column'.
            boolean list_seen = false;
            for(SDLTag j: getSdl().getChildren()) {
                if(MatrixColumn.matchTagName(j.getName())) {
                    valid = MatrixColumn.attach(j).tryValidate(logger) && valid;
                    list_seen = true;
                }
            }
            
            if(!list_seen) {
                valid = false;
                logger.error(getOrigin(), "Missing 'columns-list' tag in '" + getSdl().getName() + "'");
            }
            
            
            // Names in this list pass silently even if nothing above checked them. Any other child
            // name only warns and does not change validity.
            if(getSdl().getName().equals(TAG_NAME)) {
                for(SDLTag k: getSdl().getChildren()) {
                    String name = k.getName();
                    
                    if(name.equals("position")
                            || name.equals("style")
                            || name.equals("hide")
                            || name.equals("hide-for-variants")
                            || name.equals("show")
                            || name.equals("show-for-variants")
                            || name.equals("click-actions")
                            
                            || name.equals("size")
                            || name.equals("category-row")
                            || name.equals("delimited-measures-row")
                            || name.equals("detail-line-row")
                            || name.equals("label-row")
                            || name.equals("line-row")
                            || name.equals("pagebreak-row")
                            || name.equals("property-value-row")
                            || name.equals("end-group")
                            || name.equals("group")
                            || name.equals("column")
                            || name.equals("measure-column")
                    ) {
                    } else
                        logger.warning(k.getOrigin(), "Unexpected tag '" + k.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
        
            return valid;
        }
        
    
        /**
         * Returns an empty list when there are no row children. Compare getColumnsList, which
         * throws.
         */
        public List<MatrixRowBase> getRowsList() {
            List<MatrixRowBase> ret = new ArrayList<>();
            for(SDLTag i: getSdl().getChildren()) {
                if(MatrixRowBase.matchTagName(i.getName()))
                    ret.add(MatrixRowBase.attach(i));
            }
            return ret;
        }
        
        /**
         * Replaces all row children in place. The loop runs from the back so removals don't shift
         * indices it has yet to visit. It leaves container at the position of the first removed
         * row, or at the end if there were none. For example, [size, rowA, column, rowB] with two
         * new rows becomes [size, r1, r2, column].
         */
        public void setRowsList(List<MatrixRowBase> l) {
            int container = getSdl().getChildren().size();
            if(container > 0)
                for(int i=container-1; i >= 0; --i)
                    if(MatrixRowBase.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    container = i;
                }
            for(MatrixRowBase i: l)
                getSdl().getChildren().add(container++, i.getSdl());
        }
        
        /**
         * index counts only row children, from 0. An index past the last row, or a negative one,
         * never reaches 0 and ends in SpectreInternalError.
         */
        public void rowsListRemove(int index) {
            for(int i=0; i < getSdl().getChildren().size(); ++i) {
                if(MatrixRowBase.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Same row-only indexing as rowsListRemove. The replacement takes the old row's exact slot
         * among all children.
         */
        public void rowsListSet(int index, MatrixRowBase value) {
            for(int i=0; i < getSdl().getChildren().size(); ++i) {
                if(MatrixRowBase.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
            
        }
        
        /**
         * Valid indices run from 0 to the row count. With rows at positions 1 and 3 of four
         * children, index 1 inserts at position 3, just before the second row. Index 2 inserts at
         * position 4, just after it.
         */
        public void rowsListInsert(int index, MatrixRowBase value) {
            // Starts at the last slot, so with no rows present index 0 appends at the end.
            int container = getSdl().getChildren().size()-1;
            
            for(int i=0; i < getSdl().getChildren().size(); ++i) {
                if(MatrixRowBase.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    container = i;
                    --index;
                }
            }
            // Reached only when index is at least the row count, or negative. Exactly the row
            // count is allowed and means after the last row.
            if(index != 0)
                throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(container+1, value.getSdl());
        }
        
        /**
         * Places the new row right after the last existing row. With no rows it goes at the end of
         * all children.
         */
        public void rowsListAppend(MatrixRowBase value) {
            int container = getSdl().getChildren().size()-1;
            
            // Scans from the back so the first match found is the last row.
            for(int i=0; i < getSdl().getChildren().size(); ++i) {
                int j = getSdl().getChildren().size()-1-i;
                if(MatrixRowBase.matchTagName(getSdl().getChildren().get(j).getName())) {
                    container = j;
                    break;
                }
            }
            
            getSdl().getChildren().add(container+1, value.getSdl());
        }
        
    
        /**
         * At least one column is required, as tryValidate enforces. An empty result throws instead
         * of returning an empty list.
         */
        public List<MatrixColumn> getColumnsList() {
            List<MatrixColumn> ret = new ArrayList<>();
            for(SDLTag i: getSdl().getChildren()) {
                if(MatrixColumn.matchTagName(i.getName()))
                    ret.add(MatrixColumn.attach(i));
            }
            if(ret.size() == 0)
                throw new SpectreInternalError("Invalid tag state");
            return ret;
        }
        
        /**
         * Same in-place replacement as setRowsList. An empty list leaves no columns, which makes
         * getColumnsList throw and tryValidate fail.
         */
        public void setColumnsList(List<MatrixColumn> l) {
            int container = getSdl().getChildren().size();
            if(container > 0)
                for(int i=container-1; i >= 0; --i)
                    if(MatrixColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    container = i;
                }
            for(MatrixColumn i: l)
                getSdl().getChildren().add(container++, i.getSdl());
        }
        
        /**
         * index counts only column children. An out-of-range or negative index throws
         * SpectreInternalError.
         */
        public void columnsListRemove(int index) {
            for(int i=0; i < getSdl().getChildren().size(); ++i) {
                if(MatrixColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Replaces the nth column in its existing slot. Non-column children keep their positions.
         */
        public void columnsListSet(int index, MatrixColumn value) {
            for(int i=0; i < getSdl().getChildren().size(); ++i) {
                if(MatrixColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
            
        }
        
        /**
         * Same rules as rowsListInsert, applied to column children. index equal to the column
         * count inserts after the last column.
         */
        public void columnsListInsert(int index, MatrixColumn value) {
            int container = getSdl().getChildren().size()-1;
            
            for(int i=0; i < getSdl().getChildren().size(); ++i) {
                if(MatrixColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    container = i;
                    --index;
                }
            }
            if(index != 0)
                throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(container+1, value.getSdl());
        }
        
        /**
         * Inserts after the last column child, or at the end of all children when there is none.
         */
        public void columnsListAppend(MatrixColumn value) {
            int container = getSdl().getChildren().size()-1;
            
            for(int i=0; i < getSdl().getChildren().size(); ++i) {
                int j = getSdl().getChildren().size()-1-i;
                if(MatrixColumn.matchTagName(getSdl().getChildren().get(j).getName())) {
                    container = j;
                    break;
                }
            }
            
            getSdl().getChildren().add(container+1, value.getSdl());
        }
        
        /**
         * Used by attach. It performs no name check itself.
         */
        protected MatrixComponent(SDLTag t) {
            super(t);
        }
    }
    
    /**
     * A "column" tag with a required string attribute "type". Label, display type and similar
     * children are single-valued. Thresholds may repeat.
     */
    public static class MatrixDataColumn extends MatrixNongroupColumn {
        public static final String TAG_NAME = "column";
    
        public MatrixDataColumn(
                String type             ) {
            this(Origin.empty(), type);
        }
    
        /**
         * Sets only "type". Every child tag is optional and added through the setters.
         */
        public MatrixDataColumn(
                Origin origin,
                String type             ) {
            super(origin);
            SDLGen g = new SDLGen(getSdl());
            {
                g.setName(TAG_NAME);
            
                g.addAttribute("type", SDLValue.of(type));
            }
        }
    
        /**
         * Throws SDLError unless the tag name is exactly "column".
         */
        public static MatrixDataColumn attach(SDLTag t) {
            if(!t.getName().equals(TAG_NAME))
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected '" + TAG_NAME + "'");
            return new MatrixDataColumn(t);
        }
    
        public MatrixDataColumn clone() {
            return attach(new SDLTag(getSdl()));
        }
    
        public static boolean matchTagName(String tagName) {
            return      tagName.equals("column") 
                    ;
        }
    
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
        
            if(getSdl().getName().equals(TAG_NAME)) {
                if(getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
        
            {
                // "type" is checked regardless of tag name. If it is missing or not a string, the
                // column is invalid.
                SDLValue v = getSdl().getAttributeValue("type");
                if(v != null) {
                    if(!(v.getType() == SDLValueType.SDL_STRING)) {
                        valid = false;
                        logger.error(v.getOrigin(), "Invalid type for 'type' attribute, expected string but got " + v.getType());
                    }
                } else {
                    valid = false;
                    logger.error(getOrigin(), "Missing 'type' attribute for '" + getSdl().getName() + "'");
                }
            }
        
            if(getSdl().getName().equals(TAG_NAME)) {
                for(SDLAttribute i: getSdl().getAttributes()) {
                    // Only "id" and "type" are accepted. Any other attribute warns but does not
                    // fail.
                    if(!i.getName().equals("id")) {
                        if(!i.getName().equals("type")) {
                            logger.warning(i.getOrigin(), "Unexpected attribute '" + i.getName() + "' for '" + getSdl().getName() + "'");
                        }
                    }
                }
            }
        
            
            // A repeated single-valued child is only a warning, and each copy is still validated.
            // The getters below return the first copy.
            boolean label_seen = false;
            for(SDLTag j: getSdl().getChildren()) {
                if(Label.matchTagName(j.getName())) {
                    valid = Label.attach(j).tryValidate(logger) && valid;
                    if(label_seen) {
                        logger.warning(j.getOrigin(), "Duplicate 'label' tag");
                    }
                    label_seen = true;
                }
            }
            
            boolean displayType_seen = false;
            for(SDLTag j: getSdl().getChildren()) {
                if(DisplayType.matchTagName(j.getName())) {
                    valid = DisplayType.attach(j).tryValidate(logger) && valid;
                    if(displayType_seen) {
                        logger.warning(j.getOrigin(), "Duplicate 'display-type' tag");
                    }
                    displayType_seen = true;
                }
            }
            
            boolean auxMeasure_seen = false;
            for(SDLTag j: getSdl().getChildren()) {
                if(AuxMeasure.matchTagName(j.getName())) {
                    valid = AuxMeasure.attach(j).tryValidate(logger) && valid;
                    if(auxMeasure_seen) {
                        logger.warning(j.getOrigin(), "Duplicate 'aux-measure' tag");
                    }
                    auxMeasure_seen = true;
                }
            }
            
            
            // Thresholds may repeat, so there is no duplicate check here.
            for(SDLTag j: getSdl().getChildren()) {
                if(SimpleThreshold.matchTagName(j.getName())) {
                    valid = SimpleThreshold.attach(j).tryValidate(logger) && valid;
                }
            }
            
            boolean colors_seen = false;
            for(SDLTag j: getSdl().getChildren()) {
                if(ColorsStringList.matchTagName(j.getName())) {
                    valid = ColorsStringList.attach(j).tryValidate(logger) && valid;
                    if(colors_seen) {
                        logger.warning(j.getOrigin(), "Duplicate 'colors' tag");
                    }
                    colors_seen = true;
                }
            }
            
            
            
            boolean timeSeries_seen = false;
            for(SDLTag j: getSdl().getChildren()) {
                if(TimeSeries.matchTagName(j.getName())) {
                    valid = TimeSeries.attach(j).tryValidate(logger) && valid;
                    if(timeSeries_seen) {
                        logger.warning(j.getOrigin(), "Duplicate 'time-series' tag");
                    }
                    timeSeries_seen = true;
                }
            }
            
            
            
            
            
            boolean colorValue_seen = false;
            for(SDLTag j: getSdl().getChildren()) {
                if(BaseColorValue.matchTagName(j.getName())) {
                    valid = BaseColorValue.attach(j).tryValidate(logger) && valid;
                    if(colorValue_seen) {
                        logger.warning(j.getOrigin(), "Duplicate 'color-value' tag");
                    }
                    colorValue_seen = true;
                }
            }
            
            boolean colorBackground_seen = false;
            for(SDLTag j: getSdl().getChildren()) {
                if(ColorBackground.matchTagName(j.getName())) {
                    valid = ColorBackground.attach(j).tryValidate(logger) && valid;
                    if(colorBackground_seen) {
                        logger.warning(j.getOrigin(), "Duplicate 'color-background' tag");
                    }
                    colorBackground_seen = true;
                }
            }
            
            boolean displayFilter_seen = false;
            for(SDLTag j: getSdl().getChildren()) {
                if(DisplayFilter.matchTagName(j.getName())) {
                    valid = DisplayFilter.attach(j).tryValidate(logger) && valid;
                    if(displayFilter_seen) {
                        logger.warning(j.getOrigin(), "Duplicate 'display-filter' tag");
                    }
                    displayFilter_seen = true;
                }
            }
            
            boolean shape_seen = false;
            for(SDLTag j: getSdl().getChildren()) {
                if(IndicatorShape.matchTagName(j.getName())) {
                    valid = IndicatorShape.attach(j).tryValidate(logger) && valid;
                    if(shape_seen) {
                        logger.warning(j.getOrigin(), "Duplicate 'shape' tag");
                    }
                    shape_seen = true;
                }
            }
            
            boolean justification_seen = false;
            for(SDLTag j: getSdl().getChildren()) {
                if(IndicatorJustification.matchTagName(j.getName())) {
                    valid = IndicatorJustification.attach(j).tryValidate(logger) && valid;
                    if(justification_seen) {
                        logger.warning(j.getOrigin(), "Duplicate 'justification' tag");
                    }
                    justification_seen = true;
                }
            }
            
            boolean comparisonCurrent_seen = false;
            for(SDLTag j: getSdl().getChildren()) {
                if(ComparisonCurrent.matchTagName(j.getName())) {
                    valid = ComparisonCurrent.attach(j).tryValidate(logger) && valid;
                    if(comparisonCurrent_seen) {
                        logger.warning(j.getOrigin(), "Duplicate 'comparison-current' tag");
                    }
                    comparisonCurrent_seen = true;
                }
            }
            
            boolean comparisonPrevious_seen = false;
            for(SDLTag j: getSdl().getChildren()) {
                if(ComparisonPrevious.matchTagName(j.getName())) {
                    valid = ComparisonPrevious.attach(j).tryValidate(logger) && valid;
                    if(comparisonPrevious_seen) {
                        logger.warning(j.getOrigin(), "Duplicate 'comparison-previous' tag");
                    }
                    comparisonPrevious_seen = true;
                }
            }
            
            boolean percentComparisonFlag_seen = false;
            for(SDLTag j: getSdl().getChildren()) {
                if(PercentComparisonFlag.matchTagName(j.getName())) {
                    valid = PercentComparisonFlag.attach(j).tryValidate(logger) && valid;
                    if(percentComparisonFlag_seen) {
                        logger.warning(j.getOrigin(), "Duplicate 'use-percent-comparison' tag");
                    }
                    percentComparisonFlag_seen = true;
                }
            }
            
            boolean dimension_seen = false;
            for(SDLTag j: getSdl().getChildren()) {
                if(Dimension.matchTagName(j.getName())) {
                    valid = Dimension.attach(j).tryValidate(logger) && valid;
                    if(dimension_seen) {
                        logger.warning(j.getOrigin(), "Duplicate 'dimension' tag");
                    }
                    dimension_seen = true;
                }
            }
            
            
            // Several names accepted here ("width", "wrap-text", the specific time-series names)
            // are not validated above. They are only exempt from the unexpected-tag warning.
            if(getSdl().getName().equals(TAG_NAME)) {
                for(SDLTag k: getSdl().getChildren()) {
                    String name = k.getName();
                    
                    if(name.equals("hide")
                            || name.equals("hide-for-variants")
                            || name.equals("show")
                            || name.equals("show-for-variants")
                            
                            || name.equals("width")
                            
                            || name.equals("wrap-text")
                            
                            
                            
                            || name.equals("label")
                            || name.equals("display-type")
                            || name.equals("aux-measure")
                            || name.equals("threshold")
                            || name.equals("colors")
                            || name.equals("absolute-time-series")
                            
                            || name.equals("relative-time-series")
                            
                            || name.equals("to-date-time-series")
                            
                            || name.equals("time-series")
                            || name.equals("comparison-time-series")
                            || name.equals("color-value")
                            || name.equals("color-value")
                            
                            
                            
                            || name.equals("color-background")
                            
                            || name.equals("display-filter")
                            || name.equals("shape")
                            
                            || name.equals("justification")
                            
                            || name.equals("comparison-current")
                            || name.equals("comparison-previous")
                            
                            || name.equals("use-percent-comparison")
                            
                            || name.equals("dimension")
                    ) {
                    } else
                        logger.warning(k.getOrigin(), "Unexpected tag '" + k.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
        
            return valid;
        }
        
    
        /**
         * With a null ctx this returns the raw string. Otherwise ctx.apply receives the
         * attribute's origin along with the string. Expects "type" to be present, as tryValidate
         * requires.
         */
        public String getMatrixColumnType(ParameterContext ctx) {
            SDLValue v = getSdl().getAttributeValue("type");
            return ctx != null ? ctx.apply(v.getOrigin(), v.getStringValue()) :
                                 v.getStringValue();
        }
        
        public String getMatrixColumnType() { return getMatrixColumnType(null); }
        
        /**
         * Passes the new attribute to setAttribute on the tag.
         */
        public void setMatrixColumnType(String value) {
            getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(value)));
        }
        
        
    
        /**
         * Returns the first "label" child, or null when there is none.
         */
        public Label getLabel() {
            for(SDLTag i: getSdl().getChildren()) {
                if(Label.matchTagName(i.getName())) {
                    return Label.attach(i);
                }
            }
            return null;
        }
        
        /**
         * Removes every existing label first. The new one takes the slot of the first old label,
         * or goes at the end if there was none. Passing null only removes.
         */
        public void setLabel(Label l) {
            int container = getSdl().getChildren().size();
            if(container > 0)
                for(int i=container-1; i >= 0; --i)
                    if(Label.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        container = i;
                    }
            if(l != null)
                getSdl().getChildren().add(container, l.getSdl());
        }
        
        
    
        public DisplayType getSubtype() {
            for(SDLTag i: getSdl().getChildren()) {
                if(DisplayType.matchTagName(i.getName())) {
                    return DisplayType.attach(i);
                }
            }
            return null;
        }
        
        /**
         * Same replace-in-place rule as setLabel, for the display-type child. Null clears it.
         */
        public void setSubtype(DisplayType l) {
            int container = getSdl().getChildren().size();
            if(container > 0)
                for(int i=container-1; i >= 0; --i)
                    if(DisplayType.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        container = i;
                    }
            if(l != null)
                getSdl().getChildren().add(container, l.getSdl());
        }
        
        
    
        public AuxMeasure getAuxMeas() {
            for(SDLTag i: getSdl().getChildren()) {
                if(AuxMeasure.matchTagName(i.getName())) {
                    return AuxMeasure.attach(i);
                }
            }
            return null;
        }
        
        /**
         * Same replace-in-place rule as setLabel. Null clears the aux-measure child.
         */
        public void setAuxMeas(AuxMeasure l) {
            int container = getSdl().getChildren().size();
            if(container > 0)
                for(int i=container-1; i >= 0; --i)
                    if(AuxMeasure.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        container = i;
                    }
            if(l != null)
                getSdl().getChildren().add(container, l.getSdl());
        }
        
        
    
        /**
         * May be empty. Thresholds are optional and keep document order.
         */
        public List<SimpleThreshold> getThresholdsList() {
            List<SimpleThreshold> ret = new ArrayList<>();
            for(SDLTag i: getSdl().getChildren()) {
                if(SimpleThreshold.matchTagName(i.getName()))
                    ret.add(SimpleThreshold.attach(i));
            }
            return ret;
        }
        
        /**
         * Back-to-front removal, then the new thresholds go where the first old one was, or at the
         * end if there was none.
         */
        public void setThresholdsList(List<SimpleThreshold> l) {
            int container = getSdl().getChildren().size();
            if(container > 0)
                for(int i=container-1; i >= 0; --i)
                    if(SimpleThreshold.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    container = i;
                }
            for(SimpleThreshold i: l)
                getSdl().getChildren().add(container++, i.getSdl());
        }
        
        /**
         * Counts only threshold children. Out-of-range or negative indices throw
         * SpectreInternalError.
         */
        public void thresholdsListRemove(int index) {
            for(int i=0; i < getSdl().getChildren().size(); ++i) {
                if(SimpleThreshold.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Replaces the nth threshold in its own slot among all children.
         */
        public void thresholdsListSet(int index, SimpleThreshold value) {
            for(int i=0; i < getSdl().getChildren().size(); ++i) {
                if(SimpleThreshold.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
            
        }
    }
    
}
