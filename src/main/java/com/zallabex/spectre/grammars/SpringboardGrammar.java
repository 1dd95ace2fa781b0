package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Spectre Springboard Grammar.
 */
public class SpringboardGrammar {
    /**
     * Root tag is "alert" with no values or attributes, exactly one shape child, and optional
     * color, show-value and size children. Any other child only draws a warning.
     */
    public static class AlertChart extends CellChartType {
        public static final String TAG_NAME = "alert";
        
        public AlertChart(ChartShape shape) {
            this(Origin.empty(), shape);
        }
        
        /**
         * The shape is added at build time, so an instance built here always satisfies the
         * required-shape rule that tryValidate checks.
         */
        public AlertChart(Origin origin, ChartShape shape) {
            super(origin);
            SDLGen g = new SDLGen(getSdl());
            g.setName("alert");
            g.addChild(shape.getSdl());
        }
        
        /**
         * Wraps an existing tag only if its name is "alert"; any other name is an SDLError, so
         * callers should test matchTagName first if they need to branch.
         */
        public static AlertChart attach(SDLTag sdl) {
            if (sdl.getName().equals("alert"))
                return new AlertChart(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'alert'");
        
        }
        
        @Override
        public AlertChart clone() {
            // Goes back through attach, so the copy gets the same name check as parsed input.
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("alert"))
                return true;
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            // Problems are collected rather than stopping at the first one, so a single pass logs
            // every error and warning.
            boolean passed = super.tryValidate(logger);
            if (getSdl().getName().equals("alert")) {
                if (getSdl().getValues().size() > 0) {
                    passed = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            // Attributes only warn; they never turn the result false.
            if (getSdl().getName().equals("alert")) {
            for (SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
            }
            boolean shapeSet = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (ChartShape.matchTagName(child.getName())) {
                    // The child is validated before "&& passed", so its errors are still logged
                    // after an earlier failure. Swapping the operands would short-circuit and hide
                    // them.
                    passed = ChartShape.attach(child).tryValidate(logger) && passed;
                    // A repeated shape is only a warning. getShape returns the first one.
                    if (shapeSet) {
                        logger.warning(child.getOrigin(), "Duplicate 'shape' tag");
                    } else {
                        shapeSet = true;
                    }
                }
            }
            // Shape is the only required child. A missing color, show-value or size is not an
            // error.
            if (!shapeSet) {
                passed = false;
                logger.error(getOrigin(), "Missing 'shape' tag in '" + getSdl().getName() + "'");
            }
            boolean colorSet = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (ChartColor.matchTagName(child.getName())) {
                    passed = ChartColor.attach(child).tryValidate(logger) && passed;
                    if (colorSet) {
                        logger.warning(child.getOrigin(), "Duplicate 'color' tag");
                    } else {
                        colorSet = true;
                    }
                }
            }
            // show-value is a presence flag, so any value or child on it is an error.
            boolean showValueSet = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("show-value")) {
                    if (child.getValues().size() > 0) {
                        passed = false;
                        logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                    }
                    if (child.getChildren().size() > 0) {
                        passed = false;
                        logger.error(child.getOrigin(), "Too many children for '" + child.getName() + "' tag");
                    }
                    if (showValueSet) {
                        logger.warning(child.getOrigin(), "Duplicate 'show-value' tag");
                    } else {
                        showValueSet = true;
                    }
                }
            }
            // size needs exactly one value, and it must be a string. Zero and two values are both
            // errors; a second size tag only warns.
            boolean sizeSet = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("size")) {
                    if (child.getValues().size() == 0) {
                        passed = false;
                        logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 1) {
                        passed = false;
                        logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                    }
                    // The type can only be checked when a value is present
                    if (child.getValues().size() > 0) {
                        com.zallabex.spectre.sdl.SDLValue cvalue = child.getValues().get(0);
                        if (cvalue.getType() != SDLValueType.SDL_STRING) {
                            passed = false;
                            logger.error(cvalue.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + cvalue.getType());
                        }
                    }
                    if (sizeSet) {
                        logger.warning(child.getOrigin(), "Duplicate 'size' tag");
                    } else {
                        sizeSet = true;
                    }
                }
            }
            // This skip list must name every child the loops above handle. A child added to the
            // grammar but not listed here would be validated and also warned about as unexpected.
            if (getSdl().getName().equals("alert")) {
            for (SDLTag child : getSdl().getChildren()) {
                String name = child.getName();
                if (name.equals("shape") || name.equals("color") || name.equals("show-value") || name.equals("size")) continue;
                logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
            }
            return passed;
        }
        
        /**
         * Returns the first shape child. A tag that was attached without a shape, and so failed
         * validation, makes this throw instead of returning null.
         */
        public ChartShape getShape() {
        for (SDLTag child : getSdl().getChildren()) {
            if (ChartShape.matchTagName(child.getName())) return ChartShape.attach(child);
        }
        throw new SpectreInternalError("Invalid tag state");
        
        }
        
        /**
         * Removes every shape child, scanning backward so a removal never shifts an index not yet
         * visited. startIdx ends at the lowest removed index, so the new shape takes the place of
         * the first old one. For children [a, shape, b, shape], index 3 and then index 1 are
         * removed, startIdx is 1, and the result is [a, new, b]. With no shape present, the new
         * one is appended. value must not be null, because its tag is read unconditionally.
         */
        public void setShape(ChartShape value) {
            int startIdx = getSdl().getChildren().size();
            if (startIdx > 0) {
                for (int i=startIdx-1; i>=0; i--) {
                    if (ChartShape.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        startIdx = i;
                    }
                }
            }
            getSdl().getChildren().add(startIdx, value.getSdl());
        }
        
        /**
         * Color is optional, so a missing tag gives null rather than an error.
         */
        public ChartColor getColor() {
        for (SDLTag child : getSdl().getChildren()) {
            if (ChartColor.matchTagName(child.getName())) return ChartColor.attach(child);
        }
        return null;
        
        }
        
        /**
         * Uses the same replace-in-place scan as setShape. Passing null just removes every color
         * child.
         */
        public void setColor(ChartColor value) {
            int startIdx = getSdl().getChildren().size();
            if (startIdx > 0) {
                for (int i=startIdx-1; i>=0; i--) {
                    if (ChartColor.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        startIdx = i;
                    }
                }
            }
            if (value != null) getSdl().getChildren().add(startIdx, value.getSdl());
        }
        
        /**
         * Only the presence of the tag counts. Any values on it are ignored here.
         */
        public boolean getShowValue() {
        for (SDLTag child : getSdl().getChildren()) {
            if (child.getName().equals("show-value")) return true;
        }
        return false;
        
        }
        
        /**
         * false removes every show-value child. true leaves exactly one, at the position of the
         * first old one, or at the end if there was none.
         */
        public void setShowValue(boolean value) {
            int startIdx = getSdl().getChildren().size();
            if (startIdx > 0) {
                for (int i=startIdx-1; i>=0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("show-value")) {
                        getSdl().getChildren().remove(i);
                        startIdx = i;
                    }
                }
            }
            if (value) {
                SDLTag tag = new SDLTag("show-value");
                getSdl().getChildren().add(startIdx, tag);
            }
        }
        
        /**
         * Reads the first value of the first size tag. A size tag with no values makes get(0)
         * fail, so rely on this only after tryValidate has passed.
         */
        public String getSize() {
        for (SDLTag child : getSdl().getChildren()) {
            if (child.getName().equals("size")) return child.getValues().get(0).getStringValue();
        }
        return null;
        
        }
        
        /**
         * null removes every size child. Otherwise, one new size tag with a single string value
         * replaces them at the first old position. The new tag takes its origin from the value.
         */
        public void setSize(String value) {
            int startIdx = getSdl().getChildren().size();
            if (startIdx > 0) {
                for (int i=startIdx-1; i>=0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("size")) {
                        getSdl().getChildren().remove(i);
                        startIdx = i;
                    }
                }
            }
            if (value != null) {
                SDLValue val = SDLValue.of(value);
                com.zallabex.spectre.sdl.gen.SDLGen child = new com.zallabex.spectre.sdl.gen.SDLGen(val.getOrigin(), "size");
                child.addValue(val);
                SDLTag tag = child.get();
                getSdl().getChildren().add(startIdx, tag);
            }
        }
        
        /**
         * Used only by attach, after the name has been checked.
         */
        protected AlertChart(SDLTag sdl) {
            super(sdl);
        }
    }
    
    /**
     * Common base for attribute tags. Its tryValidate always passes, and subclasses add their own
     * checks.
     */
    public static abstract class Attribute extends TagBase {
        protected Attribute(Origin origin) {
            super(origin);
        }
        
        /**
         * Subclasses are tried in this order and the first match wins, so if two matchTagName sets
         * ever overlap, the earlier class takes the tag.
         */
        public static Attribute attach(SDLTag sdl) {
            if (ExpressionAttribute.matchTagName(sdl.getName()))
                return ExpressionAttribute.attach(sdl);
            if (SourceParamAttribute.matchTagName(sdl.getName()))
                return SourceParamAttribute.attach(sdl);
            if (SourceScopesAttribute.matchTagName(sdl.getName()))
                return SourceScopesAttribute.attach(sdl);
            if (StringAttribute.matchTagName(sdl.getName()))
                return StringAttribute.attach(sdl);
            // This list must be kept in step with matchTagName below.
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'aux-measure', 'background-color', 'bottom-border-color', 'bottom-border-width', 'bottom-padding', 'color', 'filter', 'font-family', 'font-size', 'font-style', 'font-weight', 'format', 'good-direction', 'height', 'highlight-background-color', 'highlight-color', 'horizontal-alignment', 'left-border-color', 'left-border-width', 'left-padding', 'max-height', 'max-width', 'measure', 'measure-expression', 'min-height', 'min-width', 'ordinal-color-1', 'ordinal-color-10', 'ordinal-color-11', 'ordinal-color-12', 'ordinal-color-13', 'ordinal-color-14', 'ordinal-color-15', 'ordinal-color-16', 'ordinal-color-2', 'ordinal-color-3', 'ordinal-color-4', 'ordinal-color-5', 'ordinal-color-6', 'ordinal-color-7', 'ordinal-color-8', 'ordinal-color-9', 'qualitative-color-1', 'qualitative-color-2', 'qualitative-color-3', 'qualitative-color-4', 'qualitative-color-5', 'repeat-labels', 'right-border-color', 'right-border-width', 'right-padding', 'select-background-color', 'select-color', 'source', 'source-param', 'source-scopes', 'text-bottom-border-color', 'text-bottom-border-width', 'text-full-width', 'text-indent', 'text-overflow', 'text-wrap', 'time-anchor', 'time-calendar', 'time-comparison', 'time-dimension', 'time-offset', 'time-range', 'top-border-color', 'top-border-width', 'top-padding', 'vertical-alignment', 'width'");
        
        }
        
        @Override
        public Attribute clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        /**
         * Names are in plain string order, which is why ordinal-color-10 to -16 come before
         * ordinal-color-2. Adding a name here without adding a subclass to attach makes attach
         * throw for a name that matchTagName accepts.
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("aux-measure"))
                return true;
            if (tagName.equals("background-color"))
                return true;
            if (tagName.equals("bottom-border-color"))
                return true;
            if (tagName.equals("bottom-border-width"))
                return true;
            if (tagName.equals("bottom-padding"))
                return true;
            if (tagName.equals("color"))
                return true;
            if (tagName.equals("filter"))
                return true;
            if (tagName.equals("font-family"))
                return true;
            if (tagName.equals("font-size"))
                return true;
            if (tagName.equals("font-style"))
                return true;
            if (tagName.equals("font-weight"))
                return true;
            if (tagName.equals("format"))
                return true;
            if (tagName.equals("good-direction"))
                return true;
            if (tagName.equals("height"))
                return true;
            if (tagName.equals("highlight-background-color"))
                return true;
            if (tagName.equals("highlight-color"))
                return true;
            if (tagName.equals("horizontal-alignment"))
                return true;
            if (tagName.equals("left-border-color"))
                return true;
            if (tagName.equals("left-border-width"))
                return true;
            if (tagName.equals("left-padding"))
                return true;
            if (tagName.equals("max-height"))
                return true;
            if (tagName.equals("max-width"))
                return true;
            if (tagName.equals("measure"))
                return true;
            if (tagName.equals("measure-expression"))
                return true;
            if (tagName.equals("min-height"))
                return true;
            if (tagName.equals("min-width"))
                return true;
            if (tagName.equals("ordinal-color-1"))
                return true;
            if (tagName.equals("ordinal-color-10"))
                return true;
            if (tagName.equals("ordinal-color-11"))
                return true;
            if (tagName.equals("ordinal-color-12"))
                return true;
            if (tagName.equals("ordinal-color-13"))
                return true;
            if (tagName.equals("ordinal-color-14"))
                return true;
            if (tagName.equals("ordinal-color-15"))
                return true;
            if (tagName.equals("ordinal-color-16"))
                return true;
            if (tagName.equals("ordinal-color-2"))
                return true;
            if (tagName.equals("ordinal-color-3"))
                return true;
            if (tagName.equals("ordinal-color-4"))
                return true;
            if (tagName.equals("ordinal-color-5"))
                return true;
            if (tagName.equals("ordinal-color-6"))
                return true;
            if (tagName.equals("ordinal-color-7"))
                return true;
            if (tagName.equals("ordinal-color-8"))
                return true;
            if (tagName.equals("ordinal-color-9"))
                return true;
            if (tagName.equals("qualitative-color-1"))
                return true;
            if (tagName.equals("qualitative-color-2"))
                return true;
            if (tagName.equals("qualitative-color-3"))
                return true;
            if (tagName.equals("qualitative-color-4"))
                return true;
            if (tagName.equals("qualitative-color-5"))
                return true;
            if (tagName.equals("repeat-labels"))
                return true;
            if (tagName.equals("right-border-color"))
                return true;
            if (tagName.equals("right-border-width"))
                return true;
            if (tagName.equals("right-padding"))
                return true;
            if (tagName.equals("select-background-color"))
                return true;
            if (tagName.equals("select-color"))
                return true;
            if (tagName.equals("source"))
                return true;
            if (tagName.equals("source-param"))
                return true;
            if (tagName.equals("source-scopes"))
                return true;
            if (tagName.equals("text-bottom-border-color"))
                return true;
            if (tagName.equals("text-bottom-border-width"))
                return true;
            if (tagName.equals("text-full-width"))
                return true;
            if (tagName.equals("text-indent"))
                return true;
            if (tagName.equals("text-overflow"))
                return true;
            if (tagName.equals("text-wrap"))
                return true;
            if (tagName.equals("time-anchor"))
                return true;
            if (tagName.equals("time-calendar"))
                return true;
            if (tagName.equals("time-comparison"))
                return true;
            if (tagName.equals("time-dimension"))
                return true;
            if (tagName.equals("time-offset"))
                return true;
            if (tagName.equals("time-range"))
                return true;
            if (tagName.equals("top-border-color"))
                return true;
            if (tagName.equals("top-border-width"))
                return true;
            if (tagName.equals("top-padding"))
                return true;
            if (tagName.equals("vertical-alignment"))
                return true;
            if (tagName.equals("width"))
                return true;
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean passed = true;
            return passed;
        }
        
        protected Attribute(SDLTag sdl) {
            super(sdl);
        }
    }
    
    /**
     * TAG_NAME and the literals in this class must stay equal, because attach, matchTagName and
     * tryValidate each compare against their own copy.
     */
    public static class AuxMeasureAttribute extends StringAttribute {
        public static final String TAG_NAME = "aux-measure";
        
        public AuxMeasureAttribute(String value) {
            this(Origin.empty(), value);
        }
        
        /**
         * The StringAttribute constructor builds the value tag, and the tag is renamed afterward,
         * so the name is set only by this step.
         */
        public AuxMeasureAttribute(Origin origin, String value) {
            super(origin, value);
            SDLGen g = new SDLGen(getSdl());
            g.setName("aux-measure");
        }
        
        public static AuxMeasureAttribute attach(SDLTag sdl) {
            if (sdl.getName().equals("aux-measure"))
                return new AuxMeasureAttribute(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'aux-measure'");
        
        }
        
        @Override
        public AuxMeasureAttribute clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("aux-measure"))
                return true;
            return false;
        }
        
        /**
         * Zero values are not rejected here, only more than one. Attributes and children only warn
         * and never fail validation.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean passed = super.tryValidate(logger);
            if (getSdl().getName().equals("aux-measure")) {
                if (getSdl().getValues().size() > 1) {
                    passed = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("aux-measure")) {
            for (SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
            }
            if (getSdl().getName().equals("aux-measure")) {
            for (SDLTag child : getSdl().getChildren()) {
                logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
            }
            return passed;
        }
        
        protected AuxMeasureAttribute(SDLTag sdl) {
            super(sdl);
        }
    }
    
    /**
     * Follows the same single-string-value rules as AuxMeasureAttribute.
     */
    public static class BackgroundColorAttribute extends StringAttribute {
        public static final String TAG_NAME = "background-color";
        
        public BackgroundColorAttribute(String value) {
            this(Origin.empty(), value);
        }
        
        public BackgroundColorAttribute(Origin origin, String value) {
            super(origin, value);
            SDLGen g = new SDLGen(getSdl());
            g.setName("background-color");
        }
        
        public static BackgroundColorAttribute attach(SDLTag sdl) {
            if (sdl.getName().equals("background-color"))
                return new BackgroundColorAttribute(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'background-color'");
        
        }
        
        @Override
        public BackgroundColorAttribute clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("background-color"))
                return true;
            return false;
        }
        
        /**
         * Only more than one value is an error. Unknown attributes and children are warnings.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean passed = super.tryValidate(logger);
            if (getSdl().getName().equals("background-color")) {
                if (getSdl().getValues().size() > 1) {
                    passed = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("background-color")) {
            for (SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
            }
            if (getSdl().getName().equals("background-color")) {
            for (SDLTag child : getSdl().getChildren()) {
                logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
            }
            return passed;
        }
        
        protected BackgroundColorAttribute(SDLTag sdl) {
            super(sdl);
        }
    }
    
    /**
     * A marker tag with no values, attributes or children. Values are an error; the rest only
     * warn.
     */
    public static class BlankCellDisplay extends CellDisplay {
        public static final String TAG_NAME = "blank";
        
        public BlankCellDisplay() {
            this(Origin.empty());
        }
        
        public BlankCellDisplay(Origin origin) {
            super(origin);
            SDLGen g = new SDLGen(getSdl());
            g.setName("blank");
        }
        
        public static BlankCellDisplay attach(SDLTag sdl) {
            if (sdl.getName().equals("blank"))
                return new BlankCellDisplay(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'blank'");
        
        }
        
        @Override
        public BlankCellDisplay clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("blank"))
                return true;
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean passed = super.tryValidate(logger);
            // The limit here is zero values, unlike the attribute tags, which allow one.
            if (getSdl().getName().equals("blank")) {
                if (getSdl().getValues().size() > 0) {
                    passed = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("blank")) {
            for (SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
            }
            if (getSdl().getName().equals("blank")) {
            for (SDLTag child : getSdl().getChildren()) {
                logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
            }
            return passed;
        }
        
        protected BlankCellDisplay(SDLTag sdl) {
            super(sdl);
        }
    }
    
    /**
     * Follows the same single-string-value rules as AuxMeasureAttribute.
     */
    public static class BottomBorderColorAttribute extends StringAttribute {
        public static final String TAG_NAME = "bottom-border-color";
        
        public BottomBorderColorAttribute(String value) {
            this(Origin.empty(), value);
        }
        
        public BottomBorderColorAttribute(Origin origin, String value) {
            super(origin, value);
            SDLGen g = new SDLGen(getSdl());
            g.setName("bottom-border-color");
        }
        
        public static BottomBorderColorAttribute attach(SDLTag sdl) {
            if (sdl.getName().equals("bottom-border-color"))
                return new BottomBorderColorAttribute(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'bottom-border-color'");
        
        }
        
        @Override
        public BottomBorderColorAttribute clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("bottom-border-color"))
                return true;
            return false;
        }
        
        /**
         * Only more than one value is an error. Unknown attributes and children are warnings.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean passed = super.tryValidate(logger);
            if (getSdl().getName().equals("bottom-border-color")) {
                if (getSdl().getValues().size() > 1) {
                    passed = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("bottom-border-color")) {
            for (SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
            }
            if (getSdl().getName().equals("bottom-border-color")) {
            for (SDLTag child : getSdl().getChildren()) {
                logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
            }
            return passed;
        }
        
        protected BottomBorderColorAttribute(SDLTag sdl) {
            super(sdl);
        }
    }
    
}
