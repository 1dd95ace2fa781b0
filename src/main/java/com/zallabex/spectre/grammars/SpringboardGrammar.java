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
import com.zallabex.spectre.expression.Expression;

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
            return true;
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
    /**
     * Typed wrappers over SDL tags. Each wrapper reads and writes its underlying SDLTag rather than
     * holding its own copy of the data, so changes made through a getter's result show up in the
     * parent tag.
     */


    /**
     * A string attribute stored under the tag name "bottom-border-width". It takes at most one
     * value and no attributes or child tags.
     */
    public static class BottomBorderWidthAttribute extends StringAttribute {
        public static final String TAG_NAME = "bottom-border-width";

        public BottomBorderWidthAttribute(String value) {
            this(Origin.empty(), value);
        }

        public BottomBorderWidthAttribute(Origin origin, String value) {
            super(origin, value);
            // Renames the tag after the superclass constructor has built it, so the new instance
            // passes its own attach and matchTagName checks.
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        /**
         * Wraps an existing tag only if its name matches exactly; otherwise it throws SDLError at
         * the tag's origin. Every typed view of a child goes through here.
         */
        public static BottomBorderWidthAttribute attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new BottomBorderWidthAttribute(tag);
            }
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public BottomBorderWidthAttribute clone() {
            // Wraps a new SDLTag built from this one, so the name check in attach runs again on
            // the copy.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Case-sensitive exact match. tagName must not be null, since equals is called on it.
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("bottom-border-width")) {
                return true;
            }
            return false;
        }

        /**
         * Errors make the result false. Unexpected attributes or children only log warnings and
         * leave the result unchanged.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (!super.tryValidate(logger)) {
                valid = false;
            }
            if (getSdl().getName().equals("bottom-border-width")) {
                // The limit is more than one value because the superclass handles the value
                // itself. An empty tag is left to super.tryValidate.
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(),
                            "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("bottom-border-width")) {
                // This tag takes no attributes at all, so each one present gets its own warning.
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("bottom-border-width")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '"
                            + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected BottomBorderWidthAttribute(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Same rules as BottomBorderWidthAttribute, stored under the tag name "bottom-padding".
     */
    public static class BottomPaddingAttribute extends StringAttribute {
        public static final String TAG_NAME = "bottom-padding";

        public BottomPaddingAttribute(String value) {
            this(Origin.empty(), value);
        }

        public BottomPaddingAttribute(Origin origin, String value) {
            super(origin, value);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static BottomPaddingAttribute attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new BottomPaddingAttribute(tag);
            }
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public BottomPaddingAttribute clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("bottom-padding")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (!super.tryValidate(logger)) {
                valid = false;
            }
            if (getSdl().getName().equals("bottom-padding")) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(),
                            "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("bottom-padding")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("bottom-padding")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '"
                            + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected BottomPaddingAttribute(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A "bar" entry of a bullet chart. It takes no values and no attributes, and at most one
     * "data" child and one "color" child.
     */
    public static class BulletBar extends TagBase {
        public static final String TAG_NAME = "bar";

        public BulletBar() {
            this(Origin.empty());
        }

        public BulletBar(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static BulletBar attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new BulletBar(tag);
            }
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public BulletBar clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("bar")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getName().equals("bar")) {
                // A bar carries no values at all, so even one value is an error.
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(getOrigin(),
                            "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("bar")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            // Every "data" child is validated, not just the first. A second one only logs a
            // warning, while getData reads the first.
            boolean found_data = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (DataAttributes.matchTagName(child.getName())) {
                    if (!DataAttributes.attach(child).tryValidate(logger)) {
                        valid = false;
                    }
                    if (found_data) {
                        logger.warning(child.getOrigin(), "Duplicate 'data' tag");
                    } else {
                        found_data = true;
                    }
                }
            }
            boolean found_color = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (ChartColor.matchTagName(child.getName())) {
                    if (!ChartColor.attach(child).tryValidate(logger)) {
                        valid = false;
                    }
                    if (found_color) {
                        logger.warning(child.getOrigin(), "Duplicate 'color' tag");
                    } else {
                        found_color = true;
                    }
                }
            }
            if (getSdl().getName().equals("bar")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    // Only "data" and "color" are allowed here. This list must stay in step with
                    // the loops above.
                    if (!(name.equals("data") || name.equals("color"))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName()
                                + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return valid;
        }

        /**
         * Returns the first "data" child, or null when there is none.
         */
        public DataAttributes getData() {
            DataAttributes data = null;
            for (SDLTag tag : getSdl().getChildren()) {
                if (DataAttributes.matchTagName(tag.getName())) {
                    return DataAttributes.attach(tag);
                }
            }
            return data;
        }

        /**
         * Removes every "data" child and puts the new one where the earliest of them was. If none
         * existed, the new one is appended at the end. Passing null just clears the data.
         */
        public void setData(DataAttributes data) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                // Walking backwards keeps the indices of children not yet visited valid after each
                // removal.
                for (int i = idx - 1; i >= 0; --i) {
                    if (DataAttributes.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        // After the loop, idx holds the lowest removed position. For example, with
                        // children [color, data, data], idx ends at 1.
                        idx = i;
                    }
                }
            }
            if (data != null) {
                getSdl().getChildren().add(idx, data.getSdl());
            }
        }

        public ChartColor getColor() {
            ChartColor color = null;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ChartColor.matchTagName(tag.getName())) {
                    return ChartColor.attach(tag);
                }
            }
            return color;
        }

        /**
         * Same replace-in-place rule as setData, applied to "color" children.
         */
        public void setColor(ChartColor color) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; --i) {
                    if (ChartColor.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (color != null) {
                getSdl().getChildren().add(idx, color.getSdl());
            }
        }

        protected BulletBar(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A "bullet" cell chart. It takes no values or attributes, any number of "bar" children, and
     * at most one "scale" child.
     */
    public static class BulletChart extends CellChartType {
        public static final String TAG_NAME = "bullet";

        public BulletChart() {
            this(Origin.empty());
        }

        public BulletChart(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static BulletChart attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new BulletChart(tag);
            }
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public BulletChart clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("bullet")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (!super.tryValidate(logger)) {
                valid = false;
            }
            if (getSdl().getName().equals("bullet")) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(getOrigin(),
                            "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("bullet")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            // Bars may repeat, so there is no duplicate check here, unlike the single scale below.
            for (SDLTag child : getSdl().getChildren()) {
                if (BulletBar.matchTagName(child.getName())) {
                    if (!BulletBar.attach(child).tryValidate(logger)) {
                        valid = false;
                    }
                }
            }
            // A second "scale" is only a warning and does not make the chart invalid. getScale
            // returns the first one.
            boolean found_scale = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (ChartScale.matchTagName(child.getName())) {
                    if (!ChartScale.attach(child).tryValidate(logger)) {
                        valid = false;
                    }
                    if (found_scale) {
                        logger.warning(child.getOrigin(), "Duplicate 'scale' tag");
                    } else {
                        found_scale = true;
                    }
                }
            }
            if (getSdl().getName().equals("bullet")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (!(name.equals("bar") || name.equals("scale"))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName()
                                + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return valid;
        }

        /**
         * Returns a new list of wrappers in document order. Adding to or removing from this list
         * does not change the tag, but editing a wrapper does.
         */
        public List<BulletBar> getBars() {
            List<BulletBar> bars = new ArrayList<BulletBar>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (BulletBar.matchTagName(tag.getName())) {
                    bars.add(BulletBar.attach(tag));
                }
            }
            return bars;
        }

        /**
         * Replaces all bars as one block at the position of the first old bar, keeping the order
         * of the given list. If there were no bars, the block goes at the end.
         */
        public void setBars(List<BulletBar> bars) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; --i) {
                    if (BulletBar.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            for (BulletBar bars_entry : bars) {
                // idx++ makes each bar follow the previous one instead of being inserted ahead of
                // it.
                getSdl().getChildren().add(idx++, bars_entry.getSdl());
            }
        }

        /**
         * index counts bar children only, not all children. For example, with [scale, bar, bar],
         * index 1 removes the child at position 2.
         */
        public void barsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (BulletBar.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index -= 1;
                }
            }
            // Reached when index is negative or not less than the number of bars.
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts bar children only, as in barsRemove, and the same out-of-range indices
         * throw.
         */
        public void barsSet(int index, BulletBar value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (BulletBar.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index may equal the number of bars, which places the new bar just after the last one.
         * Any larger or negative index throws.
         */
        public void barsInsert(int index, BulletBar value) {
            // This start value only matters when there are no bars. Then index 0 appends at the
            // end of all children, or at 0 if there are none.
            int idx = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (BulletBar.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    // idx tracks the last bar seen, so the end-of-list insert at idx + 1 follows
                    // it.
                    idx = i;
                    index -= 1;
                }
            }
            // A nonzero index here means it went past the bar count, or it started negative and
            // never reached 0.
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            } else {
                getSdl().getChildren().add(idx + 1, value.getSdl());
            }
        }

        public void barsAppend(BulletBar value) {
            // With no bar present, idx stays at the last child and the new bar goes at the end.
            // With no children it is -1, and the add lands at position 0.
            int idx = getSdl().getChildren().size() - 1;
            // Search backwards for the last bar so the new one goes right after it
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int j = getSdl().getChildren().size() - 1 - i;
                if (BulletBar.matchTagName(getSdl().getChildren().get(j).getName())) {
                    idx = j;
                    break;
                }
            }
            getSdl().getChildren().add(idx + 1, value.getSdl());
        }

        /**
         * Appends a new empty bar named "bar".
         */
        public void barsAppend() {
            barsAppend(new BulletBar());
        }

        /**
         * Returns the first "scale" child, or null when there is none.
         */
        public ChartScale getScale() {
            ChartScale scale = null;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ChartScale.matchTagName(tag.getName())) {
                    return ChartScale.attach(tag);
                }
            }
            return scale;
        }

        /**
         * Same replace-in-place rule as BulletBar.setData: the new scale takes the position of the
         * earliest removed one, and null clears it.
         */
        public void setScale(ChartScale scale) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; --i) {
                    if (ChartScale.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (scale != null) {
                getSdl().getChildren().add(idx, scale.getSdl());
            }
        }

        protected BulletChart(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * An axis tag with no values or attributes and an optional single "label" child that holds one
     * string.
     */
    public static class CategoryAxis extends TagBase {
        public static final String TAG_NAME = "category-axis";

        public CategoryAxis() {
            this(Origin.empty());
        }

        public CategoryAxis(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static CategoryAxis attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new CategoryAxis(tag);
            }
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public CategoryAxis clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("category-axis")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getName().equals("category-axis")) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(getOrigin(),
                            "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("category-axis")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean found_label = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("label")) {
                    // An empty label and a label with extra values are separate errors. The type
                    // check below runs only when at least one value is present, so an empty label
                    // reports just one error.
                    if (tag.getValues().size() == 0) {
                        valid = false;
                        logger.error(tag.getOrigin(),
                                "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        valid = false;
                        logger.error(tag.getOrigin(),
                                "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue val = tag.getValues().get(0);
                        if (val.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(val.getOrigin(),
                                    "Invalid type for '" + tag.getName() + "' tag, expected string" + " but got "
                                            + val.getType());
                        }
                    }
                    // A second label is only a warning. getLabel reads the first one.
                    if (found_label) {
                        logger.warning(tag.getOrigin(), "Duplicate 'label' tag");
                    } else {
                        found_label = true;
                    }
                }
            }
            if (getSdl().getName().equals("category-axis")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (!name.equals("label")) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '"
                                + getSdl().getName() + "'");
                    }
                }
            }
            return valid;
        }

        /**
         * Returns the first label's first value as a string, or null when there is no label. It
         * relies on that label having a value, which tryValidate reports as an error when it does
         * not.
         */
        public String getLabel() {
            String label = null;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("label")) {
                    return tag.getValues().get(0).getStringValue();
                }
            }
            return label;
        }

        /**
         * Removes every label and inserts a new one at the earliest removed position, or at the
         * end if there was none. Null just removes the labels.
         */
        public void setLabel(String label) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("label")) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (label != null) {
                SDLValue value = SDLValue.of(label);
                // The new label tag takes its origin from the value built from the string.
                SDLGen gen = new SDLGen(value.getOrigin(), "label");
                gen.addValue(value);
                getSdl().getChildren().add(idx, gen.get());
            }
        }

        protected CategoryAxis(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A dynamic color stored under "background-color". It allows only "from-data" and
     * "from-thresholds" children, the same rules as CellColor under a different name.
     */
    public static class CellBackgroundColor extends DynamicColor {
        public static final String TAG_NAME = "background-color";

        public CellBackgroundColor() {
            this(Origin.empty());
        }

        public CellBackgroundColor(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static CellBackgroundColor attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new CellBackgroundColor(tag);
            }
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public CellBackgroundColor clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("background-color")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (!super.tryValidate(logger)) {
                valid = false;
            }
            if (getSdl().getName().equals("background-color")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("background-color")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (!(name.equals("from-data") || name.equals("from-thresholds"))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName()
                                + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return valid;
        }

        protected CellBackgroundColor(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Base for the chart kinds a cell can hold: "alert", "bullet", "fill" and "image". The tag
     * name decides which subclass wraps a tag.
     */
    public static abstract class CellChartType extends TagBase {
        protected CellChartType(Origin origin) {
            super(origin);
        }

        /**
         * Checks the names in a fixed order and returns the matching subclass wrapper. Any other
         * name throws SDLError listing the four accepted names.
         */
        public static CellChartType attach(SDLTag tag) {
            if (AlertChart.matchTagName(tag.getName())) {
                return AlertChart.attach(tag);
            }
            if (BulletChart.matchTagName(tag.getName())) {
                return BulletChart.attach(tag);
            }
            if (FillChart.matchTagName(tag.getName())) {
                return FillChart.attach(tag);
            }
            if (ImageChart.matchTagName(tag.getName())) {
                return ImageChart.attach(tag);
            }
            // This message and matchTagName below must list the same names as the checks above.
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "'"
                    + ", expected one of: 'alert', 'bullet', 'fill', 'image'");
        }

        @Override
        public CellChartType clone() {
            // Goes through the dispatching attach, so a copy keeps its concrete subclass.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("alert")) {
                return true;
            }
            if (tagName.equals("bullet")) {
                return true;
            }
            if (tagName.equals("fill")) {
                return true;
            }
            if (tagName.equals("image")) {
                return true;
            }
            return false;
        }

        /**
         * The base adds no checks. Subclasses combine this result with their own checks.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            return true;
        }

        protected CellChartType(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A dynamic color stored under "color". It has the same child rules as CellBackgroundColor,
     * and the name is the only difference between the two.
     */
    public static class CellColor extends DynamicColor {
        public static final String TAG_NAME = "color";

        public CellColor() {
            this(Origin.empty());
        }

        public CellColor(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static CellColor attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new CellColor(tag);
            }
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public CellColor clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("color")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (!super.tryValidate(logger)) {
                valid = false;
            }
            if (getSdl().getName().equals("color")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("color")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (!(name.equals("from-data") || name.equals("from-thresholds"))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName()
                                + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return valid;
        }

        protected CellColor(SDLTag tag) {
            super(tag);
        }
    }
    /**
     * Grammar for SDL documents.
     */


    public static class ChartShape extends TagBase {
        public static final String TAG_NAME = "shape";

        public ChartShape(String value) {
            this(Origin.empty(), value);
        }

        /**
         * The shape string becomes the tag's single value.
         */
        public ChartShape(Origin origin, String value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(value));
        }

        public static ChartShape attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ChartShape(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        /**
         * The copy is rebuilt through attach, so it passes the same tag-name check as a parsed
         * tag.
         */
        public ChartShape clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * An exact, case-sensitive match. A null name throws NullPointerException.
         */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            // A missing value is an error, because getValue and setValue both index position 0.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
                }
            } else {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                // More than one value is an error, while unexpected attributes and children below
                // only warn.
                if (getSdl().getValues().size() > 1) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }


        /**
         * Assumes at least one value. An empty value list throws IndexOutOfBoundsException rather
         * than returning null.
         */
        public String getValue() {
            return getSdl().getValues().get(0).getStringValue();
        }

        /**
         * Replaces the existing first value. set(0) does not add one, so the tag must already hold
         * a value.
         */
        public void setValue(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }


        protected ChartShape(SDLTag tag) {
            super(tag);
        }
    }


    public static class ChartSpecification extends TagBase {
        public static final String TAG_NAME = "specification";

        public ChartSpecification(ChartType type) {
            this(Origin.empty(), type);
        }

        public ChartSpecification(Origin origin, ChartType type) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild(type.getSdl());
        }

        public static ChartSpecification attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ChartSpecification(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public ChartSpecification clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            {
                // Duplicates only warn, yet each one is still validated. getChartValueDefaults
                // returns only the first.
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ChartValueDefaults.matchTagName(tag.getName())) {
                        // The child is validated before being combined with result, so every child
                        // still logs its own problems after an earlier failure. Writing result &&
                        // ... would short-circuit and skip them.
                        result = ChartValueDefaults.attach(tag).tryValidate(logger) && result;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'value-defaults' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ChartType.matchTagName(tag.getName())) {
                        result = ChartType.attach(tag).tryValidate(logger) && result;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'chart-type' tag");
                        } else {
                            found = true;
                        }
                    }
                }
                // A missing chart type is an error, matching getChartType, which throws when none
                // is present.
                if (!found) {
                    result = false;
                    logger.error(getOrigin(), "Missing 'chart-type' tag in '" + getSdl().getName() + "'");
                }
            }

            // This allow-list has to match ChartValueDefaults.TAG_NAME and the names accepted by
            // ChartType.matchTagName. Any other child only warns and does not change the result.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("value-defaults")
                     || tag.getName().equals("linear")
                     || tag.getName().equals("pie")) {
                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }


        /**
         * Returns the first 'value-defaults' child, or null when there is none, since this child
         * is optional.
         */
        public ChartValueDefaults getChartValueDefaults() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ChartValueDefaults.matchTagName(tag.getName())) {
                    return ChartValueDefaults.attach(tag);
                }
            }
            return null;
        }

        /**
         * Removes every 'value-defaults' child, scanning from the end so that each removal leaves
         * the indices still to be visited unchanged. index finishes at the position of the
         * earliest match, so the new tag takes the place of the first old one. With no match it is
         * appended at the end. For example, children [a, value-defaults, b, value-defaults] lose
         * position 3 and then 1, index ends at 1, and the result is [a, new, b]. Passing null only
         * removes.
         */
        public void setChartValueDefaults(ChartValueDefaults tag) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (ChartValueDefaults.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(index, tag.getSdl());
            }
        }


        /**
         * Returns the first 'linear' or 'pie' child. Throws SpectreInternalError when there is
         * none, a state that tryValidate reports as a missing 'chart-type' tag.
         */
        public ChartType getChartType() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ChartType.matchTagName(tag.getName())) {
                    return ChartType.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Uses the same replace-in-place scheme as setChartValueDefaults, but with no null check.
         * A null tag fails on tag.getSdl() after the old chart types have already been removed.
         * Both 'linear' and 'pie' children are removed, because ChartType.matchTagName accepts
         * either.
         */
        public void setChartType(ChartType tag) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (ChartType.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, tag.getSdl());
        }


        protected ChartSpecification(SDLTag tag) {
            super(tag);
        }
    }


    public abstract static class ChartType extends TagBase {
        protected ChartType(Origin origin) {
            super(origin);
        }

        /**
         * Dispatches on the tag name, so the returned object is the concrete LinearChart or
         * PieChart. clone also goes through here and keeps the concrete type.
         */
        public static ChartType attach(SDLTag tag) {
            if (LinearChart.matchTagName(tag.getName())) {
                return LinearChart.attach(tag);
            } else if (PieChart.matchTagName(tag.getName())) {
                return PieChart.attach(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'linear', 'pie'");
            }
        }

            /**
             * Goes through the dispatching attach, so a clone has the concrete class matching its
             * tag name, and an unknown name throws here.
             */
            @Override public ChartType clone() { return ChartType.attach(new SDLTag(getSdl())); }

        public static boolean matchTagName(String name) {
            if (name.equals("linear")) {
                return true;
            } else if (name.equals("pie")) {
                return true;
            } else {
                return false;
            }
        }
            @Override
            public boolean tryValidate(TagLogger logger) {
                // Base check that accepts everything. Subclasses start from this result and add
                // their own rules.
                return true;
            }


        protected ChartType(SDLTag tag) {
            super(tag);
        }
    }


    public static class ChartValueDefaults extends DefaultsBase {
        public static final String TAG_NAME = "value-defaults";

        public ChartValueDefaults() {
            this(Origin.empty());
        }

        public ChartValueDefaults(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static ChartValueDefaults attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ChartValueDefaults(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public ChartValueDefaults clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            // The base-class checks run first, and their failure is kept even when the checks at
            // this level pass.
            result = super.tryValidate(logger) && result;

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Children outside this list only warn and do not affect the result.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("parameters")
                     || tag.getName().equals("data")
                     || tag.getName().equals("style")
                     || tag.getName().equals("role")
                     || tag.getName().equals("label")) {
                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }


        protected ChartValueDefaults(SDLTag tag) {
            super(tag);
        }
    }


    public static class ChartVariables extends Instructions {
        public static final String TAG_NAME = "variables";

        public ChartVariables() {
            this(Origin.empty());
        }

        public ChartVariables(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static ChartVariables attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ChartVariables(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public ChartVariables clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            result = super.tryValidate(logger) && result;

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Children outside these instruction names only warn and do not change the result.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("if")
                     || tag.getName().equals("dive")
                     || tag.getName().equals("group")
                     || tag.getName().equals("category")
                     || tag.getName().equals("variable")
                     || tag.getName().equals("measures")
                     || tag.getName().equals("segment")
                     || tag.getName().equals("cell")
                     || tag.getName().equals("column")
                     || tag.getName().equals("row")) {
                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }


        protected ChartVariables(SDLTag tag) {
            super(tag);
        }
    }


    public static class ColorAttribute extends StringAttribute {
        public static final String TAG_NAME = "color";

        public ColorAttribute(String value) {
            this(Origin.empty(), value);
        }

        /**
         * setName runs after the StringAttribute constructor, so the tag name ends up as 'color'
         * whatever that constructor assigned.
         */
        public ColorAttribute(Origin origin, String value) {
            super(origin, value);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static ColorAttribute attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ColorAttribute(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public ColorAttribute clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            result = super.tryValidate(logger) && result;

            if (getSdl().getName().equals(TAG_NAME)) {
                // Only the upper bound on values is checked at this level.
                if (getSdl().getValues().size() > 1) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }


        protected ColorAttribute(SDLTag tag) {
            super(tag);
        }
    }


	/**
	 * Base of all conditions. attach picks the concrete subclass from the tag name; 'one-row' is
	 * currently the only name accepted.
	 */
	public static abstract class Condition extends TagBase {
		protected Condition(Origin origin) {
			super(origin);
		}

        /**
         * 'one-row' is the only condition form recognised. Any other name throws SDLError rather
         * than returning null.
         */
        public static Condition attach(SDLTag tag) {
            if (OneRowCondition.matchTagName(tag.getName())) {
                return OneRowCondition.attach(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'one-row'");
            }
        }

		@Override
		public Condition clone() {
			// The copy is dispatched by its tag name through attach, so its class follows the name
			// and not this object's declared type.
			return attach(new SDLTag(getSdl()));
		}

        public static boolean matchTagName(String name) {
            if (name.equals("one-row")) {
                return true;
            } else {
                return false;
            }
        }

		@Override
		public boolean tryValidate(TagLogger logger) {
			return true;
		}

		/**
		 * Wraps an existing tag as-is, without renaming it or adding children. Only attach uses
		 * it, after checking the name.
		 */
		protected Condition(SDLTag tag) {
			super(tag);
		}
	}

    // An 'if' tag holding a 'one-row' condition and 'then-children' and
    // 'else-children' instruction blocks.
    public static class ConditionalInstruction extends Instruction {
        public static final String TAG_NAME = "if";

        public ConditionalInstruction(String value) {
            this(Origin.empty(), value);
        }

        /**
         * The three required children are created up front. This keeps getCondition,
         * getThenInstructions and getElseInstructions from throwing on a freshly built tag, and
         * lets a new tag pass the missing-child checks in tryValidate.
         */
        public ConditionalInstruction(Origin origin, String value) {
            super(origin, value);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild(new OneRowCondition(Origin.empty()).getSdl());
            gen.addChild(new ThenInstructions(Origin.empty()).getSdl());
            gen.addChild(new ElseInstructions(Origin.empty()).getSdl());
        }

        public static ConditionalInstruction attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ConditionalInstruction(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public ConditionalInstruction clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            result = super.tryValidate(logger) && result;

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            {
                // Each required block follows the same rule. Duplicates warn but are all
                // validated, and absence is an error, which matches the getters below that throw
                // when the child is missing.
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (OneRowCondition.matchTagName(tag.getName())) {
                        result = OneRowCondition.attach(tag).tryValidate(logger) && result;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'one-row' tag");
                        } else {
                            found = true;
                        }
                    }
                }
                if (!found) {
                    result = false;
                    logger.error(getOrigin(), "Missing 'one-row' tag in '" + getSdl().getName() + "'");
                }
            }

            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ThenInstructions.matchTagName(tag.getName())) {
                        result = ThenInstructions.attach(tag).tryValidate(logger) && result;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'then-children' tag");
                        } else {
                            found = true;
                        }
                    }
                }
                if (!found) {
                    result = false;
                    logger.error(getOrigin(), "Missing 'then-children' tag in '" + getSdl().getName() + "'");
                }
            }

            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ElseInstructions.matchTagName(tag.getName())) {
                        result = ElseInstructions.attach(tag).tryValidate(logger) && result;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'else-children' tag");
                        } else {
                            found = true;
                        }
                    }
                }
                if (!found) {
                    result = false;
                    logger.error(getOrigin(), "Missing 'else-children' tag in '" + getSdl().getName() + "'");
                }
            }

            // Besides the three required blocks, this accepts the same five names as
            // 'value-defaults'. Any other child only warns.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("parameters")
                     || tag.getName().equals("data")
                     || tag.getName().equals("style")
                     || tag.getName().equals("role")
                     || tag.getName().equals("label")
                     || tag.getName().equals("one-row")
                     || tag.getName().equals("then-children")
                     || tag.getName().equals("else-children")) {
                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }


        /**
         * Returns the first 'one-row' child. Throws SpectreInternalError if there is none, which
         * tryValidate reports as a missing 'one-row' tag.
         */
        public OneRowCondition getCondition() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (OneRowCondition.matchTagName(tag.getName())) {
                    return OneRowCondition.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Replaces every 'one-row' child at the position of the first one, or appends when there
         * is none; the scan runs backward for the same reason as in setChartValueDefaults. A null
         * tag fails only after the old conditions are gone.
         */
        public void setCondition(OneRowCondition tag) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (OneRowCondition.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, tag.getSdl());
        }


        public ThenInstructions getThenInstructions() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ThenInstructions.matchTagName(tag.getName())) {
                    return ThenInstructions.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Replaces every 'then-children' child at the position of the first one, or appends when
         * there is none. A null tag fails only after the old blocks are removed.
         */
        public void setThenInstructions(ThenInstructions tag) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (ThenInstructions.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, tag.getSdl());
        }


        public ElseInstructions getElseInstructions() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ElseInstructions.matchTagName(tag.getName())) {
                    return ElseInstructions.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Replaces every 'else-children' child at the position of the first one, or appends when
         * there is none. A null tag fails only after the old blocks are removed.
         */
        public void setElseInstructions(ElseInstructions tag) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (ElseInstructions.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, tag.getSdl());
        }


        protected ConditionalInstruction(SDLTag tag) {
            super(tag);
        }
    }
    /**
     * DataAttributes wraps a 'data' tag and reads and edits its children directly through getSdl().
     */

    public static class DataAttributes
        extends TagBase
    {
        public static final String TAG_NAME = "data";

        public DataAttributes() {
            this(Origin.empty());
        }

        /**
         * Names the new tag 'data' so that it matches TAG_NAME, since attach would reject any
         * other name.
         */
        public DataAttributes(Origin origin) {
            super(origin);
            (new SDLGen(getSdl())).setName("data");
        }

        /**
         * Rejects any tag not named exactly 'data' with an SDLError at the tag's origin, so a
         * DataAttributes built here always wraps a 'data' tag.
         */
        public static DataAttributes attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME)) {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
            return new DataAttributes(tag);
        }

        /**
         * Does no name check; attach is the route that checks.
         */
        protected DataAttributes(SDLTag sdl) {
            super(sdl);
        }

        @Override
        public DataAttributes clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
             * Returns true if the passed tag name equals the tag name associated with this class
             */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        /**
             * Validate the tags in this tag, returns true if all tags are valid
             */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            // Validate the name, and ensure it does not have values
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            // No attributes are expected here, so warn on each one
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundSource = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (SourceAttribute.matchTagName(child.getName())) {
                    // The &= still calls tryValidate on every later child after a failure, so all
                    // errors are logged in one pass.
                    result &= SourceAttribute.attach(child).tryValidate(logger);
                    // The first source child gets no warning. Each later one does, and each one is
                    // still validated.
                    if (!foundSource) {
                        foundSource = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'source' tag");
                    }
                }
            }

            // Now validate the children for the type; duplicates are allowed
            for (SDLTag child : getSdl().getChildren()) {
                if (SourceParamAttribute.matchTagName(child.getName())) {
                    result &= SourceParamAttribute.attach(child).tryValidate(logger);
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundSourceScopes = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (SourceScopesAttribute.matchTagName(child.getName())) {
                    result &= SourceScopesAttribute.attach(child).tryValidate(logger);
                    if (!foundSourceScopes) {
                        foundSourceScopes = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'source-scopes' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundMeasure = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (MeasureAttribute.matchTagName(child.getName())) {
                    result &= MeasureAttribute.attach(child).tryValidate(logger);
                    if (!foundMeasure) {
                        foundMeasure = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'measure' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundMeasureExpression = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (MeasureExpressionAttribute.matchTagName(child.getName())) {
                    result &= MeasureExpressionAttribute.attach(child).tryValidate(logger);
                    if (!foundMeasureExpression) {
                        foundMeasureExpression = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'measure-expression' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundAuxMeasure = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (AuxMeasureAttribute.matchTagName(child.getName())) {
                    result &= AuxMeasureAttribute.attach(child).tryValidate(logger);
                    if (!foundAuxMeasure) {
                        foundAuxMeasure = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'aux-measure' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundFilter = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (FilterAttribute.matchTagName(child.getName())) {
                    result &= FilterAttribute.attach(child).tryValidate(logger);
                    if (!foundFilter) {
                        foundFilter = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'filter' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundFormat = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (FormatAttribute.matchTagName(child.getName())) {
                    result &= FormatAttribute.attach(child).tryValidate(logger);
                    if (!foundFormat) {
                        foundFormat = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'format' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundTimeRange = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeRangeAttribute.matchTagName(child.getName())) {
                    result &= TimeRangeAttribute.attach(child).tryValidate(logger);
                    if (!foundTimeRange) {
                        foundTimeRange = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'time-range' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundTimeAnchor = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeAnchorAttribute.matchTagName(child.getName())) {
                    result &= TimeAnchorAttribute.attach(child).tryValidate(logger);
                    if (!foundTimeAnchor) {
                        foundTimeAnchor = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'time-anchor' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundTimeDimension = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeDimensionAttribute.matchTagName(child.getName())) {
                    result &= TimeDimensionAttribute.attach(child).tryValidate(logger);
                    if (!foundTimeDimension) {
                        foundTimeDimension = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'time-dimension' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundTimeCalendar = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeCalendarAttribute.matchTagName(child.getName())) {
                    result &= TimeCalendarAttribute.attach(child).tryValidate(logger);
                    if (!foundTimeCalendar) {
                        foundTimeCalendar = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'time-calendar' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundTimeOffset = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeOffsetAttribute.matchTagName(child.getName())) {
                    result &= TimeOffsetAttribute.attach(child).tryValidate(logger);
                    if (!foundTimeOffset) {
                        foundTimeOffset = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'time-offset' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundTimeComparison = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeComparisonAttribute.matchTagName(child.getName())) {
                    result &= TimeComparisonAttribute.attach(child).tryValidate(logger);
                    if (!foundTimeComparison) {
                        foundTimeComparison = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'time-comparison' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundGoodDirection = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (GoodDirectionAttribute.matchTagName(child.getName())) {
                    result &= GoodDirectionAttribute.attach(child).tryValidate(logger);
                    if (!foundGoodDirection) {
                        foundGoodDirection = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'good-direction' tag");
                    }
                }
            }

            // Now warn of any unexpected tags
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    String childName = child.getName();
                    // This list has to name every child kind handled above. A kind added above but
                    // not here would be validated and also warned about as unexpected.
                    if (!childName.equals("source")
                         && !childName.equals("source-param")
                         && !childName.equals("source-scopes")
                         && !childName.equals("measure")
                         && !childName.equals("measure-expression")
                         && !childName.equals("aux-measure")
                         && !childName.equals("filter")
                         && !childName.equals("format")
                         && !childName.equals("time-range")
                         && !childName.equals("time-anchor")
                         && !childName.equals("time-dimension")
                         && !childName.equals("time-calendar")
                         && !childName.equals("time-offset")
                         && !childName.equals("time-comparison")
                         && !childName.equals("good-direction")
                    ) {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            // Return the result
            return result;
        }

        /**
         * Returns the first source child only. Later duplicates are ignored here, though
         * tryValidate warns about them. Returns null when there is none.
         */
        public SourceAttribute getSourceAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (SourceAttribute.matchTagName(child.getName())) {
                    return SourceAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Replaces every source child with the given tag, or removes them all when tag is null.
         * With no existing source child, the tag is appended at the end.
         */
        public void setSourceAttribute(SourceAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            // Walks backwards so that removing a child never shifts the indices still to be
            // visited. insertIndex ends on the lowest match, so the replacement takes the place of
            // the first old source tag. Example: with matches at 1 and 4, both are removed and the
            // new tag goes in at 1.
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (SourceAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        /**
         * Builds a fresh list on each call, so adding or removing elements of the list does not
         * change the children. The list is empty when there are none.
         */
        public List<SourceParamAttribute> getSourceParamAttributes() {
            List<SourceParamAttribute> result = new ArrayList<SourceParamAttribute>();
            for (SDLTag child : getSdl().getChildren()) {
                if (SourceParamAttribute.matchTagName(child.getName())) {
                    result.add(SourceParamAttribute.attach(child));
                }
            }
            return result;
        }

        /**
         * Removes every source-param child and puts the list in, in list order, as one run where
         * the first old one stood, or at the end if there was none. An empty list only removes.
         * Matches that were scattered among other kinds come back as a single run.
         */
        public void setSourceParamAttributes(List<SourceParamAttribute> tagList) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (SourceParamAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            for (SourceParamAttribute tag : tagList) {
                // The post-increment keeps the new tags in the same order as the list.
                getSdl().getChildren().add(insertIndex++, tag.getSdl());
            }
        }

        /**
         * The index counts source-param children only, not positions among all children. Any index
         * out of range, negative included, ends in the throw.
         */
        public void sourceParamAttributesRemove(int index) {
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                if (SourceParamAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * Replaces the index-th source-param child in place, so its position among the other
         * children is kept. The index counts source-param children only, and an index out of range
         * throws.
         */
        public void sourceParamAttributesSet(int index, SourceParamAttribute tag) {
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                if (SourceParamAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, tag.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Inserts the tag so it becomes the index-th source-param child, counting only
         * source-param children, so children of other kinds keep their places. An index equal to
         * the current count appends the tag after the last source-param child. A negative index or
         * one above the count throws.
         */
        public void sourceParamAttributesInsert(int index, SourceParamAttribute tag) {
            // Default to append at the end of the list in case it is not found
            int insertIndex = getSdl().getChildren().size()-1;
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                if (SourceParamAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, tag.getSdl());
                        return;
                    }
                    // Keeps the position of the last source-param seen so that, when index equals
                    // the count, the new tag lands right after it. Example: with children [source,
                    // source-param, format, source-param] and index 2, insertIndex ends at 3 and
                    // the tag goes in at 4. With index 1 it goes in at 3, ahead of the second
                    // source-param.
                    insertIndex = i;
                    index--;
                }
            }
            // A negative index only moves further from zero, and an index above the count is still
            // positive here, so both reach this throw.
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            // With no source-param children, insertIndex is still size-1, so this adds at the end
            // of the children. For an empty child list that is position 0.
            getSdl().getChildren().add(insertIndex + 1, tag.getSdl());
        }

        /**
         * Adds the tag after the last source-param child so the source-param run stays together.
         * With none present, it goes at the end.
         */
        public void sourceParamAttributesAppend(SourceParamAttribute tag) {
            // Default to append at the end of the list in case it is not found
            int insertIndex = getSdl().getChildren().size()-1;
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                // j runs from the last child downwards, so the first match found is the last
                // source-param.
                int j = getSdl().getChildren().size()-1-i;
                if (SourceParamAttribute.matchTagName(getSdl().getChildren().get(j).getName())) {
                    insertIndex = j;
                    break;
                }
            }
            getSdl().getChildren().add(insertIndex + 1, tag.getSdl());
        }

        /**
         * Wraps the value in a new SourceParamAttribute and appends it by the same rule.
         */
        public void sourceParamAttributesAppend(String value) {
            sourceParamAttributesAppend(new SourceParamAttribute(value));
        }

        public SourceScopesAttribute getSourceScopesAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (SourceScopesAttribute.matchTagName(child.getName())) {
                    return SourceScopesAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute: every source-scopes child is replaced in the first
         * one's place, or all are removed when tag is null.
         */
        public void setSourceScopesAttribute(SourceScopesAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (SourceScopesAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public MeasureAttribute getMeasureAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (MeasureAttribute.matchTagName(child.getName())) {
                    return MeasureAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute: every measure child is replaced in the first one's
         * place, or all are removed when tag is null.
         */
        public void setMeasureAttribute(MeasureAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (MeasureAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public MeasureExpressionAttribute getMeasureExpressionAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (MeasureExpressionAttribute.matchTagName(child.getName())) {
                    return MeasureExpressionAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to measure-expression children.
         */
        public void setMeasureExpressionAttribute(MeasureExpressionAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (MeasureExpressionAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public AuxMeasureAttribute getAuxMeasureAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (AuxMeasureAttribute.matchTagName(child.getName())) {
                    return AuxMeasureAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to aux-measure children.
         */
        public void setAuxMeasureAttribute(AuxMeasureAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (AuxMeasureAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public FilterAttribute getFilterAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (FilterAttribute.matchTagName(child.getName())) {
                    return FilterAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to filter children.
         */
        public void setFilterAttribute(FilterAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (FilterAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public FormatAttribute getFormatAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (FormatAttribute.matchTagName(child.getName())) {
                    return FormatAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to format children.
         */
        public void setFormatAttribute(FormatAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (FormatAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public TimeRangeAttribute getTimeRangeAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeRangeAttribute.matchTagName(child.getName())) {
                    return TimeRangeAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to time-range children.
         */
        public void setTimeRangeAttribute(TimeRangeAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (TimeRangeAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public TimeAnchorAttribute getTimeAnchorAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeAnchorAttribute.matchTagName(child.getName())) {
                    return TimeAnchorAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to time-anchor children.
         */
        public void setTimeAnchorAttribute(TimeAnchorAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (TimeAnchorAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public TimeDimensionAttribute getTimeDimensionAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeDimensionAttribute.matchTagName(child.getName())) {
                    return TimeDimensionAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to time-dimension children.
         */
        public void setTimeDimensionAttribute(TimeDimensionAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (TimeDimensionAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public TimeCalendarAttribute getTimeCalendarAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeCalendarAttribute.matchTagName(child.getName())) {
                    return TimeCalendarAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to time-calendar children.
         */
        public void setTimeCalendarAttribute(TimeCalendarAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (TimeCalendarAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public TimeOffsetAttribute getTimeOffsetAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeOffsetAttribute.matchTagName(child.getName())) {
                    return TimeOffsetAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to time-offset children.
         */
        public void setTimeOffsetAttribute(TimeOffsetAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (TimeOffsetAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public TimeComparisonAttribute getTimeComparisonAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeComparisonAttribute.matchTagName(child.getName())) {
                    return TimeComparisonAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to time-comparison children.
         */
        public void setTimeComparisonAttribute(TimeComparisonAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (TimeComparisonAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public GoodDirectionAttribute getGoodDirectionAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (GoodDirectionAttribute.matchTagName(child.getName())) {
                    return GoodDirectionAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to good-direction children.
         */
        public void setGoodDirectionAttribute(GoodDirectionAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (GoodDirectionAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

    }
	
	public abstract static class DefaultsBase extends InstructionBase {

		protected DefaultsBase(SDLTag sdl) {
			super(sdl);
		}
		
		protected DefaultsBase(Origin origin) {
			super(origin);
		}
		
		/**
		 * Picks the concrete subclass by tag name; any other name throws SDLError.
		 */
		public static DefaultsBase attach(SDLTag tag) {
			if (ChartValueDefaults.matchTagName(tag.getName())) {
				return ChartValueDefaults.attach(tag);
			} else if (TableCellDefaults.matchTagName(tag.getName())) {
				return TableCellDefaults.attach(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'value-defaults', 'cell-defaults'");
			}
		}
		
		/**
		 * Copies the tag and dispatches again through attach, so the clone has the same concrete
		 * subclass as the original.
		 */
		@Override
		public DefaultsBase clone() {
			return DefaultsBase.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("value-defaults")) {
				return true;
			} else if (name.equals("cell-defaults")) {
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			return super.tryValidate(logger);
		}
		
	}
	
	public static class Definitions extends TagBase {
		public Definitions() {
			this(Origin.empty());
		}
		
		public Definitions(Origin origin) {
			super(origin);
			// Sets the tag name so the result is accepted by attach and by the name checks in
			// tryValidate.
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		
		/**
		* Wraps an existing SDLTag; throws SDLError if the tag name does not match.
		*/
		public static Definitions attach(SDLTag tag) {
			if (tag.getName().equals(Definitions.TAG_NAME)) {
				return new Definitions(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + Definitions.TAG_NAME + "'");
			}
		}
		
		/**
		* Copies the underlying tag and wraps the copy.
		*/
		@Override
		public Definitions clone() {
			return Definitions.attach(new SDLTag(getSdl()));
		}
		
		public static final String TAG_NAME = "definitions";
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			
			// Definitions takes no values, so any value at all is an error.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				ok = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute att : getSdl().getAttributes()) {
					logger.warning(att.getOrigin(), "Unexpected attribute '" + att.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			{
				boolean isDef = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (SourceDefinitions.matchTagName(tag.getName())) {
						// The child is validated before the && so its errors are still logged when
						// ok is already false; swapping the operands would skip the child.
						ok = SourceDefinitions.attach(tag).tryValidate(logger) && ok;
						if (isDef) {
							logger.warning(tag.getOrigin(), "Duplicate 'sources' tag");
						}
						isDef = true;
					}
				}
			}
			
			{
				boolean isDef = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (RoleDefinitions.matchTagName(tag.getName())) {
						ok = RoleDefinitions.attach(tag).tryValidate(logger) && ok;
						if (isDef) {
							logger.warning(tag.getOrigin(), "Duplicate 'roles' tag");
						}
						isDef = true;
					}
				}
			}
			
			// Children named 'sources' or 'roles' were checked above. Any other child draws a
			// warning but leaves ok unchanged; attributes likewise only warn.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (name.equals("sources") || name.equals("roles")) {
						continue;
					}
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ok;
		}
		
		public SourceDefinitions getSourceDefinitions() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (SourceDefinitions.matchTagName(tag.getName())) {
					return SourceDefinitions.attach(tag);
				}
			}
			return null;
		}
		
		/**
		 * Replaces every 'sources' child with this one; null only removes them.
		 */
		public void setSourceDefinitions(SourceDefinitions definitions) {
			int place = getSdl().getChildren().size();
			/* Remove any old instances */
			if (place > 0) {
				// Scanning from the end keeps lower indices valid after each remove. It also
				// leaves place at the earliest removed slot, so the new tag takes the position of
				// the first old one, or goes at the end if there was none. Example: [a, sources,
				// b, sources] removes 3 then 1, place becomes 1, and the result is [a, new, b].
				for (int i = place - 1; i >= 0; i--) {
					if (SourceDefinitions.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						place = i;
					}
				}
			}
			/* Insert if not empty */
			if (definitions != null) {
				getSdl().getChildren().add(place, definitions.getSdl());
			}
		}
		
		public RoleDefinitions getRoleDefinitions() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (RoleDefinitions.matchTagName(tag.getName())) {
					return RoleDefinitions.attach(tag);
				}
			}
			return null;
		}
		
		/**
		 * Replaces every 'roles' child with this one; null only removes them.
		 */
		public void setRoleDefinitions(RoleDefinitions definitions) {
			int place = getSdl().getChildren().size();
			/* Remove any old instances */
			if (place > 0) {
				for (int i = place - 1; i >= 0; i--) {
					if (RoleDefinitions.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						place = i;
					}
				}
			}
			/* Insert if not empty */
			if (definitions != null) {
				getSdl().getChildren().add(place, definitions.getSdl());
			}
		}
		
		protected Definitions(SDLTag tag) {
			super(tag);
		}
		
	}
	
	public abstract static class DiPageLinkBase extends LinkType {

		protected DiPageLinkBase(SDLTag sdl) {
			super(sdl);
		}
		
		/**
		 * Adds the required 'page' child up front so a freshly built link passes the missing-page
		 * check.
		 */
		protected DiPageLinkBase(Origin origin, String page) {
			super(origin);
			new SDLGen(getSdl()).addChild("page").addValue(SDLValue.of(page));
		}
		
		/**
		 * Picks the concrete link type by tag name; any other name throws SDLError.
		 */
		public static DiPageLinkBase attach(SDLTag tag) {
			if (DiveportPageLink.matchTagName(tag.getName())) {
				return DiveportPageLink.attach(tag);
			}   else if (DivetabPageLink.matchTagName(tag.getName())) {
				return DivetabPageLink.attach(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'diveport-page', 'divetab-page'");
			}
		}
		
		@Override
		public DiPageLinkBase clone() {
			return DiPageLinkBase.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("diveport-page")) {
				return true;
			} else if (name.equals("divetab-page")) {
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);
			{
				boolean isDef = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("url")) {
						if (tag.getValues().size() == 0) {
							ok = false;
							logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						}
						if (tag.getValues().size() > 1) {
							ok = false;
							logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						}
						if (tag.getValues().size() > 0) { 
							SDLValue value = tag.getValues().get(0);
							if (value.getType() != SDLValueType.SDL_STRING) {
									ok = false;
									logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
							}
						}
						if (isDef) {
							logger.warning(tag.getOrigin(), "Duplicate 'url' tag");
						}
						isDef = true;
					}
				}
			}
			
			{
				boolean isDef = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("page")) {
						if (tag.getValues().size() == 0) {
							ok = false;
							logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						}
						if (tag.getValues().size() > 1) {
							ok = false;
							logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						}
						if (tag.getValues().size() > 0) { 
							SDLValue value = tag.getValues().get(0);
							if (value.getType() != SDLValueType.SDL_STRING) {
									ok = false;
									logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
							}
						}
						if (isDef) {
							logger.warning(tag.getOrigin(), "Duplicate 'page' tag");
						}
						isDef = true;
					}
				}
				// 'page' is the only required child. A missing 'url' is accepted, and duplicates
				// of either tag only warn.
				if (false == isDef) {
					ok = false;
					logger.error(getOrigin(), "Missing 'page' tag in '" + getSdl().getName() + "'");
				}
			}
			
			{
				for (SDLTag tag : getSdl().getChildren()) {
					if (PassParameter.matchTagName(tag.getName())) {
						ok = PassParameter.attach(tag).tryValidate(logger) && ok;
					}
				}
			}
			return ok;
		}
		
		/**
		 * The first 'url' child wins; later ones only draw a duplicate warning in tryValidate.
		 * Unlike getPage, this returns null when no url is present.
		 */
		public String getUrl() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("url")) {
					return tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		
		/**
		 * Same replace-in-place rule as setSourceDefinitions; null removes every 'url' child.
		 */
		public void setUrl(String url) {
			int place = getSdl().getChildren().size();
			/* Remove any old instances */
			if (place > 0) {
				for (int i = place - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("url")) { 
						getSdl().getChildren().remove(i);
						place = i;
					}
				}
			}
			/* Insert if not empty */
			if (url != null) {
				SDLValue sv = SDLValue.of(url);
				SDLGen newTag = new SDLGen(sv.getOrigin(), "url");
				newTag.addValue(sv);
				getSdl().getChildren().add(place, newTag.get());
			}
		}
		
		/**
		 * Returns the first 'page' child. A missing 'page' is a validation error, so the
		 * SpectreInternalError below is only reached on a tag that was not validated or failed.
		 * With a null context the stored string comes back unsubstituted.
		 */
		public String getPage(ParameterContext context) {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("page")) {
					SDLValue value = tag.getValues().get(0);
					String unparsed = value.getStringValue();
					if (context != null) {
						return context.apply(value.getOrigin(), unparsed);
					} else {
						return unparsed;
					}
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		public String getRawPage() {
			return getPage(null);
		}
		
		/**
		 * There is no null branch here as in setUrl. A 'page' tag is always re-added, since
		 * tryValidate requires one.
		 */
		public void setPage(String page) {
			int place = getSdl().getChildren().size();
			/* Remove any old instances */
			if (place > 0) {
				for (int i = place - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("page")) { 
						getSdl().getChildren().remove(i);
						place = i;
					}
				}
			}
			SDLValue sv = SDLValue.of(page);
			SDLGen newTag = new SDLGen(sv.getOrigin(), "page");
			newTag.addValue(sv);
			getSdl().getChildren().add(place, newTag.get());
		}
		
		public List<PassParameter> getPassParameters() {
			List<PassParameter> ret = new ArrayList<PassParameter>();
			for (SDLTag tag : this.getSdl().getChildren()) {
				if (PassParameter.matchTagName(tag.getName())) {
					ret.add(PassParameter.attach(tag));
				}
			}
			return ret;
		}
		
		/**
		 * The new parameters go in list order where the first old one stood, and place++ keeps
		 * that order. An empty list just removes every pass parameter.
		 */
		public void setPassParameters(List<PassParameter> parameters) {
			int place = getSdl().getChildren().size();
			/* Remove any old instances */
			if (place > 0) {
				for (int i = place - 1; i >= 0; i--) {
					if (PassParameter.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						place = i;
					}
				}
			}
			/* Insert after deletion */
			for (PassParameter tag : parameters) {
				this.getSdl().getChildren().add(place++, tag.getSdl());
			}
		}
		
		/**
		 * index counts only pass-parameter children, not all children. Example: with children
		 * [page, pass, url, pass], index 1 removes the child at position 3. An index at or past
		 * that count, or a negative one, ends in SpectreInternalError.
		 */
		public void passParametersRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (PassParameter.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Counts the same way as passParametersRemove; the replacement keeps the replaced child's
		 * position among the other tags.
		 */
		public void passParametersSet(int index, PassParameter replacement) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (PassParameter.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, replacement.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * index may equal the number of pass parameters, which inserts right after the last one,
		 * or at the end of the children when there are none. Larger or negative indices throw.
		 * Example: [page, pass, url] with index 1 puts the new tag at position 2, giving [page,
		 * pass, new, url].
		 */
		public void passParametersInsert(int index, PassParameter insertion) {
			/* Position of the last pass parameter seen, used when inserting after all of them */
			int lastIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (PassParameter.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, insertion.getSdl());
						return;
					}
					lastIndex = i;
					--index;
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(lastIndex + 1, insertion.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}
		
		/**
		 * Walks backwards to find the last pass parameter and inserts just after it, so pass
		 * parameters stay together even when other tags follow them. With none present the new one
		 * goes at the end.
		 */
		public void passParametersAppend(PassParameter insertion) {
			int lastIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag tag = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i);
				if (PassParameter.matchTagName(tag.getName())) {
					lastIndex = getSdl().getChildren().size() - 1 - i;
					break;
				}
			}
			getSdl().getChildren().add(lastIndex + 1, insertion.getSdl());
		}
		
		public void passParametersAppend(String raw) {
			passParametersAppend(new PassParameter(raw));
		}
		
	}
	
	public static class DimensionFormat extends TagBase {
		public DimensionFormat(String format) {
			this(Origin.empty(), format);
		}
		
		public DimensionFormat(Origin origin, String format) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(format));
		}
		/**
		* Wraps an existing SDLTag; throws SDLError if the tag name does not match.
		*/
		public static DimensionFormat attach(SDLTag tag) {
			if (tag.getName().equals(DimensionFormat.TAG_NAME)) {
				return new DimensionFormat(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + DimensionFormat.TAG_NAME + "'");
			}
		}
		
		/**
		* Copies the underlying tag and wraps the copy.
		*/
		@Override
		public DimensionFormat clone() {
			return DimensionFormat.attach(new SDLTag(getSdl()));
		}
		
		public static final String TAG_NAME = "format";
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			
			{
				// Runs once, checking that the first value exists and is a string. The loop below
				// reports surplus values only once, however many there are, because of the break.
				for (int i = 0; i < 1; i++) {
					if (i >= getSdl().getValues().size()) {
						ok = false;
						logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
						break;
					}
					{ 
						SDLValue value = getSdl().getValues().get(i);
						if (value.getType() != SDLValueType.SDL_STRING) {
								ok = false;
								logger.error(value.getOrigin(), "Invalid type for 'format' value, expected string but got " + value.getType());
						}
					}
				}
				if (getSdl().getName().equals(TAG_NAME)) {
					for (int i = 1; i < getSdl().getValues().size(); i++) {
						ok = false;
						logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
						break;
					}
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute att : getSdl().getAttributes()) {
					logger.warning(att.getOrigin(), "Unexpected attribute '" + att.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ok;
		}
		
		/**
		 * Assumes a validated tag holding one value. The value's origin is passed so that
		 * substitution problems are reported at that value.
		 */
		public String getFormat(ParameterContext context) {
			if (context != null) {
				return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
			} else {
				return getSdl().getValues().get(0).getStringValue();
			}
		}
		
		public String getRawFormat() {
			return getFormat(null);
		}
		
		/**
		 * Replaces the first value in place, so the tag must already hold one, as the public
		 * constructors ensure.
		 */
		public void setFormat(String format) {
			this.getSdl().getValues().set(0, SDLValue.of(format));
		}
		
		protected DimensionFormat(SDLTag tag) {
			super(tag);
		}
		
	}
	
	public static class DimensionExpression extends TagBase {
		public DimensionExpression(Expression expression) {
			this(Origin.empty(), expression);
		}
		
		public DimensionExpression(Origin origin, Expression expression) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(new SDLValue(expression));
		}
		/**
		* Wraps an existing SDLTag; throws SDLError if the tag name does not match.
		*/
		public static DimensionExpression attach(SDLTag tag) {
			if (tag.getName().equals(DimensionExpression.TAG_NAME)) {
				return new DimensionExpression(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + DimensionExpression.TAG_NAME + "'");
			}
		}
		
		/**
		* Copies the underlying tag and wraps the copy.
		*/
		@Override
		public DimensionExpression clone() {
			return DimensionExpression.attach(new SDLTag(getSdl()));
		}
		
		public static final String TAG_NAME = "expression";
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			
			{
				for (int i = 0; i < 1; i++) {
					if (i >= getSdl().getValues().size()) {
						ok = false;
						logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
						break;
					}
					{ 
						SDLValue value = getSdl().getValues().get(i);
						if (value.getType() != SDLValueType.SDL_EXPRESSION) {
								ok = false;
								logger.error(value.getOrigin(), "Invalid type for 'expression' value, expected expression but got " + value.getType());
						}
					}
				}
				if (getSdl().getName().equals(TAG_NAME)) {
					for (int i = 1; i < getSdl().getValues().size(); i++) {
						ok = false;
						logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
						break;
					}
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute att : getSdl().getAttributes()) {
					logger.warning(att.getOrigin(), "Unexpected attribute '" + att.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ok;
		}
		
		/**
		 * Same rule as getFormat: only the first value is read, and a null context returns it
		 * unsubstituted.
		 */
		public Expression getExpression(ParameterContext context) {
			if (context != null) {
				return context.apply(getSdl().getValues().get(0).getExpressionValue());
			} else {
				return getSdl().getValues().get(0).getExpressionValue();
			}
		}
		
		public Expression getRawExpression() {
			return getExpression(null);
		}
		
		public void setExpression(Expression expression) {
			this.getSdl().getValues().set(0, new SDLValue(expression));
		}
		
		protected DimensionExpression(SDLTag tag) {
			super(tag);
		}
		
	}
	
	public static class DimensionLabelKey extends TagBase {
		public DimensionLabelKey(String key) {
			this(Origin.empty(), key);
		}
		
		public DimensionLabelKey(Origin origin, String key) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(key));
		}
		/**
		* Wraps an existing SDLTag; throws SDLError if the tag name does not match.
		*/
		public static DimensionLabelKey attach(SDLTag tag) {
			if (tag.getName().equals(DimensionLabelKey.TAG_NAME)) {
				return new DimensionLabelKey(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + DimensionLabelKey.TAG_NAME + "'");
			}
		}
		
		/**
		* Copies the underlying tag and wraps the copy.
		*/
		@Override
		public DimensionLabelKey clone() {
			return DimensionLabelKey.attach(new SDLTag(getSdl()));
		}
		
		public static final String TAG_NAME = "label-key";
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			
			{
				for (int i = 0; i < 1; i++) {
					if (i >= getSdl().getValues().size()) {
						ok = false;
						logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
						break;
					}
					{ 
						SDLValue value = getSdl().getValues().get(i);
						if (value.getType() != SDLValueType.SDL_STRING) {
								ok = false;
								logger.error(value.getOrigin(), "Invalid type for 'key' value, expected string but got " + value.getType());
						}
					}
				}
				if (getSdl().getName().equals(TAG_NAME)) {
					for (int i = 1; i < getSdl().getValues().size(); i++) {
						ok = false;
						logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
						break;
					}
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute att : getSdl().getAttributes()) {
					logger.warning(att.getOrigin(), "Unexpected attribute '" + att.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ok;
		}
		
		/**
		 * Assumes a validated tag; reads only the first value.
		 */
		public String getKey() {
			return getSdl().getValues().get(0).getStringValue();
		}
		
		public void setKey(String key) {
			this.getSdl().getValues().set(0, SDLValue.of(key));
		}
		
		protected DimensionLabelKey(SDLTag tag) {
			super(tag);
		}
		
	}
    
    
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
    /**
     * Tag classes for the 'dive' instruction. Each one wraps an SDL tag and reads or edits that tag's
     * children in place.
     */


    /**
     * The 'dive' tag, with a required dimensions child and optional summaries and operations
     * children.
     */
    public static class DiveInstruction extends IteratorInstruction {

        public static final String TAG_NAME = "dive";

        public DiveInstruction(String path) {
            this(Origin.empty(), path);
        }

        public DiveInstruction(Origin origin, String path) {
            super(origin, path);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);

            // Starts with an empty dimensions child so getDimensions works on a freshly built
            // instruction.
            gen.addChild(new DiveDimensions(Origin.empty()).getSdl());
        }

        public static DiveInstruction attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DiveInstruction(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
        }

        public DiveInstruction clone() {
            // Going through attach checks the tag name again on the copy.
            return DiveInstruction.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            // Exact, case-sensitive comparison.
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean status = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                // A dive tag may carry at most one value.
                if (getSdl().getValues().size() > 1) {
                    status = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                // Unexpected attributes only warn and never change status.
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            boolean once = false;
            for (SDLTag t : getSdl().getChildren()) {
                // Duplicates only warn, and each copy is still validated. getDimensions returns
                // only the first.
                if (DiveDimensions.matchTagName(t.getName())) {
                    // The child is validated before the &&, so an earlier failure never skips it
                    // and every problem gets logged.
                    status = DiveDimensions.attach(t).tryValidate(logger) && status;

                    if (once) {
                        logger.warning(t.getOrigin(), "Duplicate 'dimensions' tag");
                    } else {
                        once = true;
                    }
                }
            }
            // dimensions is the only required child. A missing summaries or operations tag is
            // allowed, and their getters return null.
            if (!once) {
                status = false;
                logger.error(getOrigin(), "Missing 'dimensions' tag in '" + getSdl().getName() + "'");
            }

            once = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (DiveSummaries.matchTagName(t.getName())) {
                    status = DiveSummaries.attach(t).tryValidate(logger) && status;

                    if (once) {
                        logger.warning(t.getOrigin(), "Duplicate 'summaries' tag");
                    } else {
                        once = true;
                    }
                }
            }

            once = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (DiveOperations.matchTagName(t.getName())) {
                    status = DiveOperations.attach(t).tryValidate(logger) && status;

                    if (once) {
                        logger.warning(t.getOrigin(), "Duplicate 'operations' tag");
                    } else {
                        once = true;
                    }
                }
            }

            // Every child name the instruction understands must appear in this list, or it is
            // reported as unexpected. That is only a warning and leaves status unchanged.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    String tname = t.getName();

                    if (tname.equals("parameters")) {
                        continue;
                    }
                    if (tname.equals("data")) {
                        continue;
                    }
                    if (tname.equals("style")) {
                        continue;
                    }
                    if (tname.equals("role")) {
                        continue;
                    }
                    if (tname.equals("label")) {
                        continue;
                    }
                    if (tname.equals("children")) {
                        continue;
                    }
                    if (tname.equals("before")) {
                        continue;
                    }
                    if (tname.equals("after")) {
                        continue;
                    }
                    if (tname.equals("dimensions")) {
                        continue;
                    }
                    if (tname.equals("summaries")) {
                        continue;
                    }
                    if (tname.equals("operations")) {
                        continue;
                    }

                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return status;
        }

        public DiveDimensions getDimensions() {
            for (SDLTag t : getSdl().getChildren()) {
                if (DiveDimensions.matchTagName(t.getName())) {
                    return DiveDimensions.attach(t);
                }
            }

            // The constructors always add a dimensions child. An attached tag without one reaches
            // this line, and tryValidate reports that case as an error.
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setDimensions(DiveDimensions dimensions) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // The loop walks backwards so that removing a child does not shift the indices
                // still to be visited. index ends at the lowest removed position, so the new tag
                // takes the place of the first old one; if none was found it is appended. Example:
                // [a, dims, b, dims] removes 3, then 1; index becomes 1 and the result is [a, new,
                // b].
                for (int i=index-1; i>=0; --i) {
                    if (DiveDimensions.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // dimensions must not be null. getSdl on null throws NullPointerException, and by then
            // the old dimensions children have already been removed.
            getSdl().getChildren().add(index, dimensions.getSdl());
        }

        public DiveSummaries getSummaries() {
            for (SDLTag t : getSdl().getChildren()) {
                if (DiveSummaries.matchTagName(t.getName())) {
                    return DiveSummaries.attach(t);
                }
            }

            return null;
        }

        public void setSummaries(DiveSummaries summaries) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i=index-1; i>=0; --i) {
                    if (DiveSummaries.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // Passing null only removes the existing summaries tag.
            if (summaries != null) {
                getSdl().getChildren().add(index, summaries.getSdl());
            }        }

        public DiveOperations getOperations() {
            for (SDLTag t : getSdl().getChildren()) {
                if (DiveOperations.matchTagName(t.getName())) {
                    return DiveOperations.attach(t);
                }
            }

            return null;
        }

        public void setOperations(DiveOperations operations) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i=index-1; i>=0; --i) {
                    if (DiveOperations.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // Passing null only removes the existing operations tag.
            if (operations != null) {
                getSdl().getChildren().add(index, operations.getSdl());
            }
        }

        protected DiveInstruction(SDLTag sdl) {
            super(sdl);
        }


    }


    /**
     * The 'summaries' tag, a list of summary children with no values or attributes.
     */
    public static class DiveSummaries extends TagBase {

        public static final String TAG_NAME = "summaries";

        public DiveSummaries() {
            this(Origin.empty());
        }

        public DiveSummaries(Origin origin) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static DiveSummaries attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DiveSummaries(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
        }

        public DiveSummaries clone() {
            return DiveSummaries.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean status = true;

            if (getSdl().getName().equals(TAG_NAME)) {
                // summaries takes no values at all, so any value is an error.
                if (getSdl().getValues().size() > 0) {
                    status = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            for (SDLTag t : getSdl().getChildren()) {
                if (DiveSummary.matchTagName(t.getName())) {
                    status = DiveSummary.attach(t).tryValidate(logger) && status;
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    String tname = t.getName();

                    if (tname.equals("summary")) {
                        continue;
                    }

                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return status;
        }

        /**
         * The list is newly built, so adding to or removing from it does not change the tag. Use
         * setSummaries or the summaries methods for that.
         */
        public List<DiveSummary> getSummaries() {
            List<DiveSummary> rv = new ArrayList<>();
            for (SDLTag t : getSdl().getChildren()) {
                if (DiveSummary.matchTagName(t.getName())) {
                    DiveSummary v = DiveSummary.attach(t);
                    rv.add(v);
                }
            }

            return rv;
        }

        public void setSummaries(List<DiveSummary> summaries) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i=index-1; i>=0; --i) {
                    if (DiveSummary.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            // The new summaries go in as one run, in list order, where the first old summary was.
            // An empty list only removes.
            for (DiveSummary summary : summaries) {
                getSdl().getChildren().add(index++, summary.getSdl());
            }        }

        /**
         * index counts summary children only. A negative or too large index never reaches zero and
         * ends in the error.
         */
        public void summariesRemove(int index) {
            for (int i=0; i<getSdl().getChildren().size(); ++i) {
                SDLTag t = getSdl().getChildren().get(i);
                if (DiveSummary.matchTagName(t.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        --index;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Replaces the index-th summary at its current position among the other children.
         */
        public void summariesSet(int index, DiveSummary value) {
            for (int i=0; i<getSdl().getChildren().size(); ++i) {
                SDLTag t = getSdl().getChildren().get(i);
                if (DiveSummary.matchTagName(t.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    } else {
                        --index;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts only summary children, not all children. An index equal to the number of
         * summaries inserts right after the last one. pos starts at the end, so with no summaries
         * index 0 appends. Example: [data, s0, x, s1] puts index 1 before s1 at 3 and index 2 at
         * 4; index 3 throws.
         */
        public void summariesInsert(int index, DiveSummary value) {
            int pos = getSdl().getChildren().size()-1;
            for (int i=0; i<getSdl().getChildren().size(); ++i) {
                SDLTag t = getSdl().getChildren().get(i);
                if (DiveSummary.matchTagName(t.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    } else {
                        pos = i;
                        --index;
                    }
                }
            }

            if (index == 0) {
                getSdl().getChildren().add(pos+1, value.getSdl());
                return;
            }

            throw new SpectreInternalError("index out of bounds");
        }

        public void summariesAppend(DiveSummary value) {
            // Scans from the last child back to the last summary, so the new one lands right after
            // it and later non-summary children stay behind it. With no summary it goes at the
            // end.
            int pos = getSdl().getChildren().size()-1;
            for (int i=0; i<getSdl().getChildren().size(); ++i) {
                int index = getSdl().getChildren().size()-1-i;
                SDLTag t = getSdl().getChildren().get(index);
                if (DiveSummary.matchTagName(t.getName())) {
                    pos = index;
                    break;
                }
            }
            getSdl().getChildren().add(pos+1, value.getSdl());
        }

        public void summariesAppend(String summaryName) {
            summariesAppend(new DiveSummary(summaryName));
        }

        protected DiveSummaries(SDLTag sdl) {
            super(sdl);
        }
    }

	/**
	 * Base for the operations a dive may hold. The concrete class is chosen by tag name in attach,
	 * so it needs no state of its own.
	 */
	public static abstract class DiveOperation extends TagBase {

		/** Constructor called when attaching to a parsed tag */
		protected DiveOperation(SDLTag sdl) {
			super(sdl);
		}

		/** Constructor called when creating a new tag from scratch */
		protected DiveOperation(Origin origin) {
			super(origin);
		}

		/**
		 * Creates DiveOperation from a parsed tag
		 */
		public static DiveOperation attach(SDLTag sdl) {
			// The tag name alone picks the subclass. Any name added here must also be accepted by
			// matchTagName, or callers that test first will never reach this branch.
			if(FilterOperation.matchTagName(sdl.getName())) {
				return FilterOperation.attach(sdl);
			}
			if(SortOperation.matchTagName(sdl.getName())) {
				return SortOperation.attach(sdl);
			}
			// Names other than 'filter' and 'sort' fail at attach time rather than during
			// validation.
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'filter', 'sort'");
		}
		@Override
		public DiveOperation clone() {
			return DiveOperation.attach(new SDLTag(this.getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create DiveOperation
		 */
		public static boolean matchTagName(String name) {
			// This list must stay in step with the dispatch in attach.
			if(name.equals("filter")) {
				return true;
			}
			if(name.equals("sort")) {
				return true;
			}
			return false;
		}

        /**
         * Performs no checks and always returns true.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean status = true;

            return status;
        }
	}


    /**
     * The 'operations' tag, an ordered list of filter and sort children.
     */
    public static class DiveOperations extends TagBase {

        public static final String TAG_NAME = "operations";

        public DiveOperations() {
            this(Origin.empty());
        }

        public DiveOperations(Origin origin) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static DiveOperations attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DiveOperations(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
        }

        public DiveOperations clone() {
            return DiveOperations.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean status = true;

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    status = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            for (SDLTag t : getSdl().getChildren()) {
                if (DiveOperation.matchTagName(t.getName())) {
                    status = DiveOperation.attach(t).tryValidate(logger) && status;
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    String tname = t.getName();

                    if (tname.equals("filter")) {
                        continue;
                    }
                    if (tname.equals("sort")) {
                        continue;
                    }

                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return status;
        }

        /**
         * Operations come back in child order. The list is newly built, so editing it leaves the
         * tag unchanged.
         */
        public List<DiveOperation> getOperations() {
            List<DiveOperation> rv = new ArrayList<>();
            for (SDLTag t : getSdl().getChildren()) {
                if (DiveOperation.matchTagName(t.getName())) {
                    DiveOperation v = DiveOperation.attach(t);
                    rv.add(v);
                }
            }

            return rv;
        }

        public void setOperations(List<DiveOperation> operations) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i=index-1; i>=0; --i) {
                    if (DiveOperation.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            // The new operations keep their list order and take the place of the first old
            // operation. An empty list only removes.
            for (DiveOperation operation : operations) {
                getSdl().getChildren().add(index++, operation.getSdl());
            }        }

        /**
         * index counts operation children only. Other children are skipped and do not shift it.
         */
        public void operationsRemove(int index) {
            for (int i=0; i<getSdl().getChildren().size(); ++i) {
                SDLTag t = getSdl().getChildren().get(i);
                if (DiveOperation.matchTagName(t.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        --index;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        public void operationsSet(int index, DiveOperation value) {
            for (int i=0; i<getSdl().getChildren().size(); ++i) {
                SDLTag t = getSdl().getChildren().get(i);
                if (DiveOperation.matchTagName(t.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    } else {
                        --index;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same placement rule as summariesInsert: an index equal to the operation count appends
         * after the last operation.
         */
        public void operationsInsert(int index, DiveOperation value) {
            int pos = getSdl().getChildren().size()-1;
            for (int i=0; i<getSdl().getChildren().size(); ++i) {
                SDLTag t = getSdl().getChildren().get(i);
                if (DiveOperation.matchTagName(t.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    } else {
                        pos = i;
                        --index;
                    }
                }
            }

            if (index == 0) {
                getSdl().getChildren().add(pos+1, value.getSdl());
                return;
            }

            throw new SpectreInternalError("index out of bounds");
        }

        public void operationsAppend(DiveOperation value) {
            // With no operation child, pos stays at the last index and the new one is appended at
            // the end.
            int pos = getSdl().getChildren().size()-1;
            for (int i=0; i<getSdl().getChildren().size(); ++i) {
                int index = getSdl().getChildren().size()-1-i;
                SDLTag t = getSdl().getChildren().get(index);
                if (DiveOperation.matchTagName(t.getName())) {
                    pos = index;
                    break;
                }
            }
            getSdl().getChildren().add(pos+1, value.getSdl());
        }


        protected DiveOperations(SDLTag sdl) {
            super(sdl);
        }
    }


    /**
     * A single 'summary' tag, named by its first value, with an optional data child.
     */
    public static class DiveSummary extends TagBase {

        public static final String TAG_NAME = "summary";

        public DiveSummary(String summary_name) {
            this(Origin.empty(), summary_name);
        }

        public DiveSummary(Origin origin, String summary_name) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);

            gen.addValue(SDLValue.of(summary_name));
        }

        public static DiveSummary attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DiveSummary(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
        }

        public DiveSummary clone() {
            return DiveSummary.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean status = true;

            // The first value is the summary name and must be a string. This check runs whatever
            // the tag name.
            if (getSdl().getValues().size() > 0) {
                SDLValue v = getSdl().getValues().get(0);
                if (v.getType() != SDLValueType.SDL_STRING) {
                    status = false;
                    logger.error(v.getOrigin(), "Invalid type for 'summary-name' value, expected string but got " + v.getType());
                }
            } else {
                status = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() +"'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    status = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // A repeated data tag only warns. getDataAttributes returns the first.
            boolean once = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (DataAttributes.matchTagName(t.getName())) {
                    status = DataAttributes.attach(t).tryValidate(logger) && status;
                    if (once) {
                        logger.warning(t.getOrigin(), "Duplicate 'data' tag");
                    } else {
                        once = true;
                    }
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    String tname = t.getName();

                    if (tname.equals("data")) {
                        continue;
                    }

                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return status;
        }

        public String getSummaryName() {
            // Assumes a first value exists. tryValidate reports a tag without one as an error.
            return getSdl().getValues().get(0).getStringValue();
        }

        public void setSummaryName(String name) {
            // Replaces the first value rather than adding one, so the tag must already have a
            // value, as the constructors ensure.
            getSdl().getValues().set(0, SDLValue.of(name));
        }

        public DataAttributes getDataAttributes() {
            for (SDLTag t : getSdl().getChildren()) {
                if (DataAttributes.matchTagName(t.getName())) {
                    return DataAttributes.attach(t);
                }
            }

            return null;
        }

        public void setDataAttributes(DataAttributes data) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i=index-1; i>=0; --i) {
                    if (DataAttributes.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // Passing null only removes the existing data children.
            if (data != null) {
                getSdl().getChildren().add(index, data.getSdl());
            }
        }

        protected DiveSummary(SDLTag sdl) {
            super(sdl);
        }
    }
	public static class DiveportDocumentLink extends LinkType {
		public static final String TAG_NAME = "diveport-document";

		/**
		 * Wraps the given tag without validating it; any other name throws SDLError.
		 */
		public static DiveportDocumentLink attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new DiveportDocumentLink(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public DiveportDocumentLink clone() { return attach(new SDLTag(getSdl())); }

		public DiveportDocumentLink(String repository, String path) {
			this(Origin.empty(), repository, path);
		}

		public DiveportDocumentLink(Origin origin, String repository, String path) {
			super(origin);
			// The new tag gets exactly one repository and one path child, which is what
			// tryValidate requires.
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addChild("repository").addValue(SDLValue.of(repository));
			gen.addChild("path").addValue(SDLValue.of(path));
		}

		public static boolean matchTagName(String s) { return s.equals("diveport-document"); }

		protected DiveportDocumentLink(SDLTag sdl) { super(sdl); }

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;

			// The super call comes first so its errors are always logged. With success on the
			// left, a false result would short-circuit and skip it.
			success = super.tryValidate(logger) && success;

			// These checks apply only when the tag carries this TAG_NAME. The link itself takes no
			// value, only children.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				success = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),
							"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			boolean foundRepository = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("repository")) {
					if (child.getValues().size() == 0) {
						success = false;
						logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
					}
					if (child.getValues().size() > 1) {
						success = false;
						logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
					}
					if (child.getValues().size() > 0) {
						SDLValue val0 = child.getValues().get(0);
						if (!(val0.getType() == SDLValueType.SDL_STRING)) {
							success = false;
							logger.error(val0.getOrigin(),
									"Invalid type for '" + child.getName() + "' tag, expected string but got "
									+ val0.getType());
						}
					}
					// Every repository child has its values checked, but a second one only draws a
					// warning; getRepository reads the first.
					if (foundRepository) {
						logger.warning(child.getOrigin(), "Duplicate 'repository' tag");
						continue;
					}
					foundRepository = true;
				}
			}
			// A missing repository is an error, whereas an extra one is only a warning.
			if (!foundRepository) {
				success = false;
				logger.error(getOrigin(), "Missing 'repository' tag in '" + getSdl().getName() + "'");
			}

			boolean foundPath = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("path")) {
					if (child.getValues().size() == 0) {
						success = false;
						logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
					}
					if (child.getValues().size() > 1) {
						success = false;
						logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
					}
					if (child.getValues().size() > 0) {
						SDLValue val0 = child.getValues().get(0);
						if (!(val0.getType() == SDLValueType.SDL_STRING)) {
							success = false;
							logger.error(val0.getOrigin(),
									"Invalid type for '" + child.getName() + "' tag, expected string but got "
									+ val0.getType());
						}
					}
					// Extra path children are still checked but only warned about; getPath reads
					// the first.
					if (foundPath) {
						logger.warning(child.getOrigin(), "Duplicate 'path' tag");
						continue;
					}
					foundPath = true;
				}
			}
			if (!foundPath) {
				success = false;
				logger.error(getOrigin(), "Missing 'path' tag in '" + getSdl().getName() + "'");
			}

			// Unknown children only warn and never change the result.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					if (!(name.equals("repository") || name.equals("path"))) {
						logger.warning(child.getOrigin(),
								"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return success;
		}

		public String getRepository(ParameterContext context) {
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("repository")) {
					// Assumes tryValidate has passed: the first value of the first repository
					// child is read as a string. With no repository child at all this throws
					// SpectreInternalError.
					SDLValue val = child.getValues().get(0);
					// A null context returns the text as written; otherwise the context rewrites
					// it against the value's origin.
					return (context != null ? context.apply(val.getOrigin(), val.getStringValue()) : val.getStringValue());
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public String getRawRepository() { return getRepository(null); }

		public void setRepository(String value) {
			// Replace any existing repository tags, keeping the position of the first one
			int index = getSdl().getChildren().size();
			if (index > 0) {
				// Walk backwards so each removal only shifts entries already visited. index ends
				// at the lowest removed position, or stays at the list size (append) when none
				// matched. For [path, repository, x, repository], positions 3 then 1 are removed
				// and the new tag goes in at 1.
				for (int i = index - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("repository")) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			SDLValue val = SDLValue.of(value);
			SDLGen gen = new SDLGen(val.getOrigin(), "repository");
			gen.addValue(val);
			getSdl().getChildren().add(index, gen.get());
		}

		public String getPath(ParameterContext context) {
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("path")) {
					SDLValue val = child.getValues().get(0);
					return (context != null ? context.apply(val.getOrigin(), val.getStringValue()) : val.getStringValue());
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public String getRawPath() { return getPath(null); }

		public void setPath(String value) {
			// Replace any existing path tags, keeping the position of the first one
			int index = getSdl().getChildren().size();
			if (index > 0) {
				// Same backward walk as setRepository. For [repository, path, path], positions 2
				// then 1 are removed and the new path is inserted at 1.
				for (int i = index - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("path")) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			SDLValue val = SDLValue.of(value);
			SDLGen gen = new SDLGen(val.getOrigin(), "path");
			gen.addValue(val);
			getSdl().getChildren().add(index, gen.get());
		}
	}

	public static class DiveportPageLink extends DiPageLinkBase {
		public static final String TAG_NAME = "diveport-page";

		public static DiveportPageLink attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new DiveportPageLink(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public DiveportPageLink clone() { return attach(new SDLTag(getSdl())); }

		public DiveportPageLink(String path) {
			this(Origin.empty(), path);
		}

		public DiveportPageLink(Origin origin, String path) {
			super(origin, path);
			// The base constructor builds the page content; only the tag name is set here.
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		public static boolean matchTagName(String s) { return s.equals("diveport-page"); }

		protected DiveportPageLink(SDLTag sdl) { super(sdl); }

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;

			success = super.tryValidate(logger) && success;

			// A diveport-page carries no value of its own.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				success = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),
							"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					// Only url, page and pass-parameter children are expected; others warn without
					// failing validation.
					if (!(name.equals("url") || name.equals("page") || name.equals("pass-parameter"))) {
						logger.warning(child.getOrigin(),
								"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return success;
		}
	}

	public static class DivetabPageLink extends DiPageLinkBase {
		public static final String TAG_NAME = "divetab-page";

		public static DivetabPageLink attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new DivetabPageLink(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public DivetabPageLink clone() { return attach(new SDLTag(getSdl())); }

		public DivetabPageLink(String path) {
			this(Origin.empty(), path);
		}

		public DivetabPageLink(Origin origin, String path) {
			super(origin, path);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		public static boolean matchTagName(String s) { return s.equals("divetab-page"); }

		protected DivetabPageLink(SDLTag sdl) { super(sdl); }

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;

			success = super.tryValidate(logger) && success;

			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				success = false;
				logger.error(getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),
							"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					// Same allowed children as diveport-page; unexpected ones only warn.
					if (!(name.equals("url") || name.equals("page") || name.equals("pass-parameter"))) {
						logger.warning(child.getOrigin(),
								"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return success;
		}
	}

	// Note: Implementation is a base class
	public abstract static class DynamicColor extends TagBase {

		/**
		 * The first matching subclass wins, so this check order decides which type handles a name
		 * accepted by more than one.
		 */
		public static DynamicColor attach(SDLTag tag) {
			if (CellBackgroundColor.matchTagName(tag.getName())) {
				return CellBackgroundColor.attach(tag);
			}
			if (CellColor.matchTagName(tag.getName())) {
				return CellColor.attach(tag);
			}
			if (ChartColor.matchTagName(tag.getName())) {
				return ChartColor.attach(tag);
			}
			throw new SDLError(
					tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected one of: 'background-color', 'color', 'color'"
			);
		}

		@Override
		public DynamicColor clone() { return attach(new SDLTag(getSdl())); }

		protected DynamicColor(Origin origin) {
			super(origin);
		}

		public static boolean matchTagName(String s) { return s.equals("background-color") || s.equals("color") || s.equals("color"); }

		protected DynamicColor(SDLTag sdl) { super(sdl); }

		/**
		 * Does not call the parent's tryValidate. The string value is optional, and each from-data
		 * or from-thresholds child is validated, duplicates included.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;

			if (getSdl().getValues().size() > 0) {
				SDLValue val0 = getSdl().getValues().get(0);
				if (!(val0.getType() == SDLValueType.SDL_STRING)) {
					success = false;
					logger.error(val0.getOrigin(),
							"Invalid type for 'value' value, expected string but got " + val0.getType());
				}
			}

			boolean foundFromData = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (ValueFromData.matchTagName(child.getName())) {
					success = ValueFromData.attach(child).tryValidate(logger) && success;
					// A duplicate is validated and warned about, but getFromData returns only the
					// first.
					if (foundFromData) {
						logger.warning(child.getOrigin(), "Duplicate 'from-data' tag");
						continue;
					}
					foundFromData = true;
				}
			}

			boolean foundFromThresholds = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (ValueFromThresholds.matchTagName(child.getName())) {
					success = ValueFromThresholds.attach(child).tryValidate(logger) && success;
					if (foundFromThresholds) {
						logger.warning(child.getOrigin(), "Duplicate 'from-thresholds' tag");
						continue;
					}
					foundFromThresholds = true;
				}
			}

			return success;
		}

		public String getValue() {
			// Returns null when the tag has no value.
			if (getSdl().getValues().size() <= 0) {
				return null;
			}
			return getSdl().getValues().get(0).getStringValue();
		}

		public void setValue(String value) {
			// Clears every value, not just the first; passing null leaves the tag with none.
			while (getSdl().getValues().size() > 0) {
				getSdl().getValues().remove(0);
			}
			if (value != null) {
				getSdl().getValues().add(SDLValue.of(value));
			}
		}

		public ValueFromData getFromData() {
			for (SDLTag child : getSdl().getChildren()) {
				if (ValueFromData.matchTagName(child.getName())) {
					return ValueFromData.attach(child);
				}
			}
			return null;
		}

		public void setFromData(ValueFromData value) {
			// Replace any existing from-data tags, keeping the position of the first one
			int index = getSdl().getChildren().size();
			if (index > 0) {
				// Backward removal leaves index at the first from-data position; with none it
				// appends at the end.
				for (int i = index - 1; i >= 0; i--) {
					if (ValueFromData.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			// A null value only removes the existing from-data tags, leaving none.
			if (value != null) {
				getSdl().getChildren().add(index, value.getSdl());
			}
		}

		public ValueFromThresholds getFromThresholds() {
			for (SDLTag child : getSdl().getChildren()) {
				if (ValueFromThresholds.matchTagName(child.getName())) {
					return ValueFromThresholds.attach(child);
				}
			}
			return null;
		}

		public void setFromThresholds(ValueFromThresholds value) {
			// Replace any existing from-thresholds tags, keeping the position of the first one
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					if (ValueFromThresholds.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			// A null value removes all from-thresholds tags without adding one.
			if (value != null) {
				getSdl().getChildren().add(index, value.getSdl());
			}
		}
	}

	public static class ElseInstructions extends Instructions {
		public static final String TAG_NAME = "else-children";

		public static ElseInstructions attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new ElseInstructions(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public ElseInstructions clone() { return attach(new SDLTag(getSdl())); }

		public ElseInstructions() {
			this(Origin.empty());
		}

		public ElseInstructions(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		public static boolean matchTagName(String s) { return s.equals("else-children"); }

		protected ElseInstructions(SDLTag sdl) {
			super(sdl);
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;

			success = super.tryValidate(logger) && success;

			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				success = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),
							"Unexpected attribute '" + attrib.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					// Unexpected children only warn; they never fail validation.
					if (!(name.equals("if") || name.equals("dive") || name.equals("group") || name.equals("category") || name.equals("variable") || name.equals("measures") || name.equals("segment") || name.equals("cell") || name.equals("column") || name.equals("row"))) {
						logger.warning(child.getOrigin(),
								"Unexpected tag '" + child.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}

			return success;
		}
	}

	// Note: Implementation is a base class
	public abstract static class ExpressionAttribute extends Attribute {

		public static ExpressionAttribute attach(SDLTag tag) {
			// First match wins; filter is tried before measure-expression.
			if (FilterAttribute.matchTagName(tag.getName())) {
				return FilterAttribute.attach(tag);
			}
			if (MeasureExpressionAttribute.matchTagName(tag.getName())) {
				return MeasureExpressionAttribute.attach(tag);
			}
			throw new SDLError(
					tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected one of: 'filter', 'measure-expression'"
			);
		}

		@Override
		public ExpressionAttribute clone() { return attach(new SDLTag(getSdl())); }

		protected ExpressionAttribute(Origin origin, Expression value) {
			super(origin);
			// The constructor stores exactly one expression value, which getValue and setValue
			// rely on.
			new SDLGen(getSdl()).addValue(new SDLValue(value));
		}

		public static boolean matchTagName(String s) { return s.equals("filter") || s.equals("measure-expression"); }

		protected ExpressionAttribute(SDLTag sdl) { super(sdl); }

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;

			success = super.tryValidate(logger) && success;

			// A value is required and must be an expression; extra values are not checked here.
			if (getSdl().getValues().size() > 0) {
				SDLValue val0 = getSdl().getValues().get(0);
				if (!(val0.getType() == SDLValueType.SDL_EXPRESSION)) {
					success = false;
					logger.error(val0.getOrigin(),
						"Invalid type for 'value' value, expected expression but got " + val0.getType());
				}
			} else {
				success = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			return success;
		}

		public Expression getValue(ParameterContext context) {
			// Requires at least one value; only the first is read.
			Expression value = getSdl().getValues().get(0).getExpressionValue();
			return (context != null ? context.apply(value) : value);
		}

		public Expression getRawValue() {
			return getValue(null);
		}

		public void setValue(Expression value) {
			// Replaces position 0, so the tag must already hold a value; this never appends.
			getSdl().getValues().set(0, new SDLValue(value));
		}
	}

	public static class FilePath extends TagBase {
		public static final String TAG_NAME = "path";

		public static FilePath attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new FilePath(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public FilePath clone() { return attach(new SDLTag(getSdl())); }

		public FilePath(String path) {
			this(Origin.empty(), path);
		}

		public FilePath(Origin origin, String path) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(path));
		}

		public static boolean matchTagName(String s) { return s.equals("path"); }

		protected FilePath(SDLTag sdl) {
			super(sdl);
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;

			// The single value must be a string. Zero values is an error, and so is more than one.
			if (getSdl().getValues().size() > 0) {
				SDLValue val0 = getSdl().getValues().get(0);
				if (!(val0.getType() == SDLValueType.SDL_STRING)) {
					success = false;
					logger.error(val0.getOrigin(),
							"Invalid type for 'path' value, expected string but got " + val0.getType());
				}
			} else {
				success = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				success = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),
							"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				// A path tag takes no children, so every child draws a warning.
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(),
							"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return success;
		}

		public String getPath(ParameterContext context) {
			// Assumes a validated tag with at least one value.
			SDLValue val = getSdl().getValues().get(0);
			return (context != null ? context.apply(val.getOrigin(), val.getStringValue()) : val.getStringValue());
		}

		public String getRawPath() { return getPath(null); }

		public void setPath(String value) {
			// Overwrites the first value, so the tag must already hold one.
			getSdl().getValues().set(0, SDLValue.of(value));
		}
	}
    /**
     * Typed wrappers over parsed SDL tags. Each class reads and writes its tag in place, and
     * tryValidate reports problems to a TagLogger instead of throwing.
     */
	/**
	 * A source read from a file. It needs exactly one 'path' child; the constructor adds it and
	 * validation reports an error when it is missing.
	 */
	public static class FileSource extends SourceDefinition {
		public static final String TAG_NAME = "file";

		public FileSource(String sourceName, FilePath path) {
			this(Origin.empty(), sourceName, path);
		}

		public FileSource(Origin origin, String sourceName, FilePath path) {
			super(origin, sourceName);
			// The SDLGen wraps this object's own tag, so the name and child written here land on
			// the tag that getSdl returns.
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			sdl.addChild(path.getSdl());
		}

		/**
		 * Creates FileSource from a parsed tag
		 */
		public static FileSource attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new FileSource(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'file'");
		}

		/**
		 * Creates a copy of the current FileSource
		 */
		@Override
		public FileSource clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FileSource
		 */
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// The super result replaces the initial true, so a failure reported by the parent
			// class carries through to the return value.
			boolean valid = true;
			valid = super.tryValidate(logger);

			// values
			if (getSdl().getName().equals("file") && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// attributes
			if (getSdl().getName().equals("file")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// children
			boolean foundPath = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (FilePath.matchTagName(tag.getName())) {
					// The child is validated before the running flag is read, so its messages are
					// still logged after an earlier failure. With the operands the other way
					// round, && would short-circuit and skip it.
					valid = FilePath.attach(tag).tryValidate(logger) && valid;
					// A second 'path' is only a warning and does not fail validation. getFilePath
					// returns the first one.
					if (foundPath) {
						logger.warning(tag.getOrigin(), "Duplicate 'path' tag");
					}
					foundPath = true;
				}
			}
			// The 'path' child is required, so its absence makes the tag invalid. This matches
			// getFilePath, which throws when there is none.
			if (!foundPath) {
				valid = false;
				logger.error(getOrigin(), "Missing 'path' tag in '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("file")) {
				for (SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("path")) {
						continue;
					}
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Assumes the tag has been validated. The first 'path' child wins, and a tag with no
		 * 'path' child throws an internal error rather than returning null.
		 */
		public FilePath getFilePath() {
			for (SDLTag child : getSdl().getChildren()) {
				if (FilePath.matchTagName(child.getName())) {
					return FilePath.attach(child);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Replaces every 'path' child with the given one, keeping the position of the earliest old
		 * 'path'. If there was none, the new one is appended. For example, [a, path, b, path]
		 * becomes [a, b] after the removals, lastIndex is 1, and the result is [a, new, b].
		 */
		public void setFilePath(FilePath value) {
			int lastIndex = getSdl().getChildren().size();
			if (lastIndex > 0) {
				// Walking backwards keeps the remaining indices valid while items are removed.
				// lastIndex ends at the lowest index removed.
				for (int i = lastIndex - 1; i >= 0; i--) {
					if (FilePath.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						lastIndex = i;
					}
				}
			}
			getSdl().getChildren().add(lastIndex, value.getSdl());
		}

		/** Constructor called when attaching to a parsed tag */
		protected FileSource(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * A fill chart with an optional 'color' child. Unlike FileSource, a missing color is not an
	 * error.
	 */
	public static class FillChart extends CellChartType {
		public static final String TAG_NAME = "fill";

		public FillChart() {
			this(Origin.empty());
		}

		public FillChart(Origin origin) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}

		/**
		 * Creates FillChart from a parsed tag
		 */
		public static FillChart attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new FillChart(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'fill'");
		}

		/**
		 * Creates a copy of the current FillChart
		 */
		@Override
		public FillChart clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FillChart
		 */
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			valid = super.tryValidate(logger);

			// values
			if (getSdl().getName().equals("fill") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// attributes
			if (getSdl().getName().equals("fill")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// children
			boolean foundColor = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ChartColor.matchTagName(tag.getName())) {
					valid = ChartColor.attach(tag).tryValidate(logger) && valid;
					// A repeated 'color' is only a warning. getColor returns the first one.
					if (foundColor) {
						logger.warning(tag.getOrigin(), "Duplicate 'color' tag");
					}
					foundColor = true;
				}
			}
			if (getSdl().getName().equals("fill")) {
				for (SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("color")) {
						continue;
					}
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Returns null when no 'color' child is present.
		 */
		public ChartColor getColor() {
			for (SDLTag child : getSdl().getChildren()) {
				if (ChartColor.matchTagName(child.getName())) {
					return ChartColor.attach(child);
				}
			}
			return null;
		}

		/**
		 * Same replace-in-place logic as FileSource.setFilePath. A null value removes every
		 * 'color' child and adds nothing.
		 */
		public void setColor(ChartColor value) {
			int lastIndex = getSdl().getChildren().size();
			if (lastIndex > 0) {
				for (int i = lastIndex - 1; i >= 0; i--) {
					if (ChartColor.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						lastIndex = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(lastIndex, value.getSdl());
			}
		}

		/** Constructor called when attaching to a parsed tag */
		protected FillChart(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * Uses the same tag name 'filter' as FilterOperation. Which class wraps a given tag depends on
	 * where it sits, and DiveOperation.attach always picks FilterOperation.
	 */
	public static class FilterAttribute extends ExpressionAttribute {
		public static final String TAG_NAME = "filter";

		public FilterAttribute(Expression expression) {
			this(Origin.empty(), expression);
		}

		public FilterAttribute(Origin origin, Expression expression) {
			super(origin, expression);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}

		/**
		 * Creates FilterAttribute from a parsed tag
		 */
		public static FilterAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new FilterAttribute(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'filter'");
		}

		/**
		 * Creates a copy of the current FilterAttribute
		 */
		@Override
		public FilterAttribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FilterAttribute
		 */
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			valid = super.tryValidate(logger);

			// values
			if (getSdl().getName().equals("filter") && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// attributes
			SDLValue replace = getSdl().getAttributeValue("replace");
			if (replace != null &&
					replace.getType() != SDLValueType.SDL_BOOLEAN) {
				valid = false;
				logger.error(replace.getOrigin(), "Invalid type for 'replace' attribute, expected boolean but got " + replace.getType());
			}
			if (getSdl().getName().equals("filter")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (attribute.getName().equals("replace")) {
						continue;
					}
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// children
			if (getSdl().getName().equals("filter")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Returns null when 'replace' is absent, so callers can tell "not set" apart from false.
		 */
		public Boolean getReplace() {
			SDLValue replace = getSdl().getAttributeValue("replace");
			if (replace == null) {
				return null;
			}
			return replace.getBooleanValue();
		}

		/**
		 * Passing null removes the attribute instead of storing a value.
		 */
		public void setReplace(Boolean value) {
			if (value == null) {
				getSdl().removeAttribute("replace");
			} else {
				getSdl().setAttribute(new SDLAttribute("replace", SDLValue.of(value.booleanValue())));
			}
		}

		/** Constructor called when attaching to a parsed tag */
		protected FilterAttribute(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * A dive step holding one expression as its first value.
	 */
	public static class FilterOperation extends DiveOperation {
		public static final String TAG_NAME = "filter";

		public FilterOperation(Expression expression) {
			this(Origin.empty(), expression);
		}

		public FilterOperation(Origin origin, Expression expression) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			// The expression is stored as the first value, the slot that getExpression and
			// setExpression read and write.
			sdl.addValue(new SDLValue(expression));
		}

		/**
		 * Creates FilterOperation from a parsed tag
		 */
		public static FilterOperation attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new FilterOperation(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'filter'");
		}

		/**
		 * Creates a copy of the current FilterOperation
		 */
		@Override
		public FilterOperation clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FilterOperation
		 */
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			valid = super.tryValidate(logger);

			// values
			if (getSdl().getValues().size() > 0) {
				SDLValue expression = getSdl().getValues().get(0);
				if (expression.getType() != SDLValueType.SDL_EXPRESSION) {
					valid = false;
					logger.error(expression.getOrigin(),
							"Invalid type for 'expression' value, expected expression but got " + expression.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("filter") && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// attributes
			if (getSdl().getName().equals("filter")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// children
			if (getSdl().getName().equals("filter")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * With a context, the stored expression is passed through context.apply before it is
		 * returned. With null, the stored expression comes back as is. Assumes at least one value;
		 * an empty value list makes get(0) throw.
		 */
		public Expression getExpression(ParameterContext context) {
			if(context != null) {
				return context.apply(getSdl().getValues().get(0).getExpressionValue());
			} else {
				return getSdl().getValues().get(0).getExpressionValue();
			}
		}

		/**
		 * Same as getExpression with no context.
		 */
		public Expression getRawExpression() {
			return getExpression(null);
		}
		/**
		 * Overwrites the first value. List.set throws when the value list is empty, so this cannot
		 * add a value to a tag that has none.
		 */
		public void setExpression(Expression value) {
			getSdl().getValues().set(0, new SDLValue(value));
		}

		/** Constructor called when attaching to a parsed tag */
		protected FilterOperation(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * Single string value named 'font-family'. The value handling comes from StringAttribute.
	 */
	public static class FontFamilyAttribute extends StringAttribute {
		public static final String TAG_NAME = "font-family";

		public FontFamilyAttribute(String value) {
			this(Origin.empty(), value);
		}

		public FontFamilyAttribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}

		/**
		 * Creates FontFamilyAttribute from a parsed tag
		 */
		public static FontFamilyAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new FontFamilyAttribute(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'font-family'");
		}

		/**
		 * Creates a copy of the current FontFamilyAttribute
		 */
		@Override
		public FontFamilyAttribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FontFamilyAttribute
		 */
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			valid = super.tryValidate(logger);

			// values
			if (getSdl().getName().equals("font-family") && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// attributes
			if (getSdl().getName().equals("font-family")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// children
			if (getSdl().getName().equals("font-family")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/** Constructor called when attaching to a parsed tag */
		protected FontFamilyAttribute(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * Single string value named 'font-size'. It is kept as a string, and this class does no
	 * numeric check.
	 */
	public static class FontSizeAttribute extends StringAttribute {
		public static final String TAG_NAME = "font-size";

		public FontSizeAttribute(String value) {
			this(Origin.empty(), value);
		}

		public FontSizeAttribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}

		/**
		 * Creates FontSizeAttribute from a parsed tag
		 */
		public static FontSizeAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new FontSizeAttribute(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'font-size'");
		}

		/**
		 * Creates a copy of the current FontSizeAttribute
		 */
		@Override
		public FontSizeAttribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FontSizeAttribute
		 */
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			valid = super.tryValidate(logger);

			// values
			if (getSdl().getName().equals("font-size") && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// attributes
			if (getSdl().getName().equals("font-size")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// children
			if (getSdl().getName().equals("font-size")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/** Constructor called when attaching to a parsed tag */
		protected FontSizeAttribute(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * Single string value named 'font-style'.
	 */
	public static class FontStyleAttribute extends StringAttribute {
		public static final String TAG_NAME = "font-style";

		public FontStyleAttribute(String value) {
			this(Origin.empty(), value);
		}

		public FontStyleAttribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}

		/**
		 * Creates FontStyleAttribute from a parsed tag
		 */
		public static FontStyleAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new FontStyleAttribute(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'font-style'");
		}

		/**
		 * Creates a copy of the current FontStyleAttribute
		 */
		@Override
		public FontStyleAttribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FontStyleAttribute
		 */
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			valid = super.tryValidate(logger);

			// values
			if (getSdl().getName().equals("font-style") && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// attributes
			if (getSdl().getName().equals("font-style")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// children
			if (getSdl().getName().equals("font-style")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/** Constructor called when attaching to a parsed tag */
		protected FontStyleAttribute(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * Single string value named 'font-weight'. It is kept as a string, and this class does no
	 * numeric check.
	 */
	public static class FontWeightAttribute extends StringAttribute {
		public static final String TAG_NAME = "font-weight";

		public FontWeightAttribute(String value) {
			this(Origin.empty(), value);
		}

		public FontWeightAttribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}

		/**
		 * Creates FontWeightAttribute from a parsed tag
		 */
		public static FontWeightAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new FontWeightAttribute(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'font-weight'");
		}

		/**
		 * Creates a copy of the current FontWeightAttribute
		 */
		@Override
		public FontWeightAttribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FontWeightAttribute
		 */
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			valid = super.tryValidate(logger);

			// values
			if (getSdl().getName().equals("font-weight") && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// attributes
			if (getSdl().getName().equals("font-weight")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// children
			if (getSdl().getName().equals("font-weight")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/** Constructor called when attaching to a parsed tag */
		protected FontWeightAttribute(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * Single string value named 'format'.
	 */
	public static class FormatAttribute extends StringAttribute {
		public static final String TAG_NAME = "format";

		public FormatAttribute(String value) {
			this(Origin.empty(), value);
		}

		public FormatAttribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}

		/**
		 * Creates FormatAttribute from a parsed tag
		 */
		public static FormatAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new FormatAttribute(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'format'");
		}

		/**
		 * Creates a copy of the current FormatAttribute
		 */
		@Override
		public FormatAttribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FormatAttribute
		 */
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			valid = super.tryValidate(logger);

			// values
			if (getSdl().getName().equals("format") && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// attributes
			if (getSdl().getName().equals("format")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// children
			if (getSdl().getName().equals("format")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/** Constructor called when attaching to a parsed tag */
		protected FormatAttribute(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * An entry inside a from-threshold list, either a 'threshold' or a 'value' tag.
	 */
	public static abstract class FromThresholdItem extends TagBase {

		/** Constructor called when attaching to a parsed tag */
		protected FromThresholdItem(SDLTag sdl) {
			super(sdl);
		}

		/** Constructor called when creating a new tag from scratch */
		protected FromThresholdItem(Origin origin) {
			super(origin);
		}

		/**
		 * Creates FromThresholdItem from a parsed tag
		 */
		public static FromThresholdItem attach(SDLTag sdl) {
			// 'threshold' is tested before 'value'. The names differ, so the order does not change
			// which subclass is chosen.
			if(FromThresholdThreshold.matchTagName(sdl.getName())) {
				return FromThresholdThreshold.attach(sdl);
			}
			if(FromThresholdValue.matchTagName(sdl.getName())) {
				return FromThresholdValue.attach(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'threshold', 'value'");
		}

		/**
		 * Creates a copy of the current FromThresholdItem
		 */
		@Override
		public FromThresholdItem clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FromThresholdItem
		 */
		public static boolean matchTagName(String name) {
			if(name.equals("threshold")) {
				return true;
			}
			if(name.equals("value")) {
				return true;
			}
			return false;
		}

		/**
		 * No checks at this level. The subclass chosen by attach does its own validation.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			return true;
		}
	}
    // 
    // ---------------------------------------------------------------
    //    TAG threshold
    // ---------------------------------------------------------------
    //
    public static class FromThresholdThreshold extends FromThresholdItem
    {
        
        /**
         * Wraps a tag named "threshold". It has an optional numeric first value, an optional
         * string attribute 'equal' and at most one 'data' child. Accessors read and write the
         * wrapped SDLTag directly.
         */
        public static final String TAG_NAME = "threshold";
    
        public FromThresholdThreshold()
        {
            this(Origin.empty());
        }
        
        /**
         * The base constructor builds the tag. It is then renamed to "threshold" so that attach
         * and matchTagName accept it.
         */
        public FromThresholdThreshold(Origin origin)
        {
            super(origin);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("threshold");

        }
        
        protected FromThresholdThreshold(SDLTag sdl)
        {
            super(sdl);
        }
        
        /**
         * Accepts only a tag named exactly "threshold". Any other name raises SDLError at the
         * tag's origin.
         */
        public static FromThresholdThreshold attach(SDLTag sdl)
        {
            if (sdl.getName().equals("threshold")) return new FromThresholdThreshold(sdl);
            
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'threshold'");
        }
        
        
        /**
         * Copies through the SDLTag copy constructor and re-attaches, so the copy must still be
         * named "threshold".
         */
        public FromThresholdThreshold clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals("threshold")) return true;
            
            return false;
        }

        /**
         * Base checks run first. Type errors make the result false. Unexpected attributes,
         * unexpected children and duplicate 'data' tags are only warnings and leave the result
         * unchanged.
         */
        public boolean tryValidate(TagLogger logger)
        {
           
            boolean isvalid = super.tryValidate(logger);

            // The number is optional and only the first value is type-checked. Extra values are
            // not reported here.
            if (getSdl().getValues().size() > 0)
            {
                // Check 'number' number value
            
                {
                    SDLValue v = getSdl().getValues().get((int)0);
                    SDLValueType t = v.getType();
                    // Integer, fixed100 and double values all count as numbers.
                    if (!((t == SDLValueType.SDL_INTEGER) || (t == SDLValueType.SDL_FIXED100) || (t == SDLValueType.SDL_DOUBLE)))
                    {
                        isvalid = false;
                        logger.error(v.getOrigin(), "Invalid type for 'number' value, expected a number but got " + t);
                    }
                }
                
                
                
            }
            // check equal attribute
            {
                SDLValue  v = getSdl().getAttributeValue("equal");
                if (v != null)
                {
                   
                    if (!(v.getType() == SDLValueType.SDL_STRING))
                    {
                        isvalid = false;
                        logger.error(v.getOrigin(), "Invalid type for 'equal' attribute, expected string but got " + v.getType());
                    }
                }
            }
            
            if (getSdl().getName().equals("threshold"))
            {
                // 'equal' is the only attribute allowed here. Any other attribute draws a warning.
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    if (attribute.getName().equals("equal")) continue;
                    
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");

                }
            }                        
            // check data tag
            {
                boolean once = false;
    
                for (SDLTag tag : getSdl().getChildren())
                {
                    if (DataAttributes.matchTagName(tag.getName()))
                    {
                        DataAttributes item = DataAttributes.attach(tag);
                        // The child is validated before the && so its messages are always logged,
                        // even when isvalid is already false. Swapping the operands would skip it.
                        isvalid = item.tryValidate(logger) && isvalid;
    
                        // The first 'data' tag passes silently. Each later one warns but is still
                        // validated above.
                        if (once)
                        {
                            logger.warning(tag.getOrigin(), "Duplicate 'data' tag");
                        }
                        else
                        {
                            once = true;
                        }
    
                    }
                }
            }
            if (getSdl().getName().equals("threshold"))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    // Only 'data' children are expected here. Every other child warns.
                    if (tag.getName().equals("data")) continue;
                    
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");

                }
            }                        
    

            return isvalid;

        }

        // 
        // --------------------------------------------
        // Accessors
        // --------------------------------------------
        //   
        
        public Double getNumber()
        {
            // Returns null when there is no value. Otherwise the first value is returned as a
            // Double, whatever numeric type it holds.
            if (getSdl().getValues().size() <= 0) return null;
            
            SDLValue v = getSdl().getValues().get((int)0);
            
            return v.toDouble();
        }

        public void setNumber(Double number)
        {
            // Clears every value, not just the first, so at most the one new number remains. A
            // null number leaves the tag with no value.
            while (getSdl().getValues().size() > 0)
            {
                getSdl().getValues().remove((int)0);
            }
            
            if (number != null)
            {
                getSdl().getValues().add(SDLValue.of(number.doubleValue()));
            }
        }
    
        public String getEqual()
        {
            SDLValue v = getSdl().getAttributeValue("equal");
            
            if (v == null) return null;
            
            return v.getStringValue();
        }
    
        public void setEqual(String equal)
        {
           // A null value removes 'equal'. Anything else replaces the attribute.
           if (equal == null)
           {
               getSdl().removeAttribute("equal");
           }
           else
           {
               getSdl().setAttribute(new SDLAttribute("equal", SDLValue.of(equal)));
           }
                  
        }

            
        /**
         * Returns the first 'data' child, or null when there is none.
         */
        public DataAttributes getData()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (DataAttributes.matchTagName(tag.getName()))
                {
                    return DataAttributes.attach(tag);
                }
            }
    
            return null;
        }
        
        /**
         * Walks backwards so that each removal does not shift the indices still to be visited.
         * inspos ends at the lowest removed index, so the new tag takes the first old one's place.
         * For example, [a, data, b, data] becomes [a, b] with inspos 1, then [a, data', b]. With
         * no old 'data' tag, inspos stays at size and the tag is appended. Null just removes them
         * all.
         */
        public void setData(DataAttributes tag)
        {
            int inspos = getSdl().getChildren().size();
            if (inspos > 0)
            {
                for (int i = inspos-1; i >= 0; i--)
                {
                    SDLTag child = getSdl().getChildren().get(i);
                    
                    if (DataAttributes.matchTagName(child.getName()))
                    {
                        getSdl().getChildren().remove(i);
                        inspos = i;
                    }
                }
            }
            
            if (tag != null)
            {
               getSdl().getChildren().add(inspos, tag.getSdl());
            }

        }
        
    }

    // 
    // ---------------------------------------------------------------
    //    TAG value
    // ---------------------------------------------------------------
    //
    public static class FromThresholdValue extends FromThresholdItem
    {
        
        /**
         * Wraps a tag named "value" that must hold exactly one string value and nothing else.
         */
        public static final String TAG_NAME = "value";
    
        /**
         * The single argument becomes the tag's one string value.
         */
        public FromThresholdValue(String value)
        {
            this(Origin.empty(), value);
        }
        
        public FromThresholdValue(Origin origin, String value)
        {
            super(origin);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("value");
            // The constructor always adds a value, so getValue and setValue find index 0 on tags
            // built here.
            gen.addValue(SDLValue.of(value));

        }
        
        protected FromThresholdValue(SDLTag sdl)
        {
            super(sdl);
        }
        
        public static FromThresholdValue attach(SDLTag sdl)
        {
            if (sdl.getName().equals("value")) return new FromThresholdValue(sdl);
            
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'value'");
        }
        
        
        public FromThresholdValue clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals("value")) return true;
            
            return false;
        }

        public boolean tryValidate(TagLogger logger)
        {
           
            boolean isvalid = super.tryValidate(logger);

            // A missing value and a non-string first value are both errors.
            if (getSdl().getValues().size() > 0)
            {
                // Check 'value' string value
                {
                    SDLValue v = getSdl().getValues().get((int)0);
                    if (!(v.getType() == SDLValueType.SDL_STRING))
                    {
                        isvalid = false;
                        logger.error(v.getOrigin(), "Invalid type for 'value' value, expected string but got " + v.getType());
                    }
                }
                
                
            }
            else
            {
                isvalid = false;
                logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
                    
            // More than one value is also an error, so exactly one string value is required.
            if (getSdl().getName().equals("value") && getSdl().getValues().size() > 1)
            {
                isvalid = false;
                logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            // No attributes or children are allowed. These only warn and do not change the result.
            if (getSdl().getName().equals("value"))
            {
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
            if (getSdl().getName().equals("value"))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
    

            return isvalid;

        }

        // 
        // --------------------------------------------
        // Accessors
        // --------------------------------------------
        //   
        
        public String getValue()
        {
            // Assumes a first value exists. An attached tag may have none; tryValidate reports
            // that case as an error.
            SDLValue v = getSdl().getValues().get((int)0);
            
            return v.getStringValue();
        }

        public void setValue(String value)
        {
            // Replaces the first value only, and set(0, ...) needs that value to exist already.
            getSdl().getValues().set((int)0, SDLValue.of(value));
        }

                
    }

    // 
    // ---------------------------------------------------------------
    //    TAG good-direction
    // ---------------------------------------------------------------
    //
    public static class GoodDirectionAttribute extends StringAttribute
    {
        
        /**
         * Wraps a tag named "good-direction" holding one string value.
         */
        public static final String TAG_NAME = "good-direction";
    
        public GoodDirectionAttribute(String direction)
        {
            this(Origin.empty(), direction);
        }
        
        public GoodDirectionAttribute(Origin origin, String direction)
        {
            super(origin, direction);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("good-direction");

        }
        
        protected GoodDirectionAttribute(SDLTag sdl)
        {
            super(sdl);
        }
        
        public static GoodDirectionAttribute attach(SDLTag sdl)
        {
            if (sdl.getName().equals("good-direction")) return new GoodDirectionAttribute(sdl);
            
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'good-direction'");
        }
        
        
        public GoodDirectionAttribute clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals("good-direction")) return true;
            
            return false;
        }

        public boolean tryValidate(TagLogger logger)
        {
           
            // The StringAttribute checks run first. Only the value count, attributes and children
            // are checked here.
            boolean isvalid = super.tryValidate(logger);

            // More than one value is an error. Attributes and children only warn.
            if (getSdl().getName().equals("good-direction") && getSdl().getValues().size() > 1)
            {
                isvalid = false;
                logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("good-direction"))
            {
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
            if (getSdl().getName().equals("good-direction"))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
    

            return isvalid;

        }

            
    }

    // 
    // ---------------------------------------------------------------
    //    TAG group
    // ---------------------------------------------------------------
    //
    public static class GroupInstruction extends ParentInstruction
    {
        
        /**
         * Wraps a tag named "group". The name argument goes to ParentInstruction.
         */
        public static final String TAG_NAME = "group";
    
        public GroupInstruction(String name)
        {
            this(Origin.empty(), name);
        }
        
        public GroupInstruction(Origin origin, String name)
        {
            super(origin, name);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("group");

        }
        
        protected GroupInstruction(SDLTag sdl)
        {
            super(sdl);
        }
        
        public static GroupInstruction attach(SDLTag sdl)
        {
            if (sdl.getName().equals("group")) return new GroupInstruction(sdl);
            
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'group'");
        }
        
        
        public GroupInstruction clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals("group")) return true;
            
            return false;
        }

        public boolean tryValidate(TagLogger logger)
        {
           
            boolean isvalid = super.tryValidate(logger);

            // At most one value is allowed, and no attributes are expected.
            if (getSdl().getName().equals("group") && getSdl().getValues().size() > 1)
            {
                isvalid = false;
                logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("group"))
            {
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
            if (getSdl().getName().equals("group"))
            {
                // Children are limited to the names below. Any other child warns and leaves the
                // result unchanged.
                for (SDLTag tag : getSdl().getChildren())
                {
                    // Skip the child tag names allowed here.
                    if (tag.getName().equals("parameters")) continue;
                    if (tag.getName().equals("data")) continue;
                    if (tag.getName().equals("style")) continue;
                    if (tag.getName().equals("role")) continue;
                    if (tag.getName().equals("label")) continue;
                    if (tag.getName().equals("children")) continue;
                    if (tag.getName().equals("before")) continue;
                    if (tag.getName().equals("after")) continue;
                    
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
    

            return isvalid;

        }

            
    }

    // 
    // ---------------------------------------------------------------
    //    TAG type-hasattributes
    // ---------------------------------------------------------------
    //
    
    public static abstract class HasAttributes extends TagBase
    {
    
        protected HasAttributes(Origin origin)
        {
            super(origin);
        }
        
        protected HasAttributes(SDLTag sdl)
        {
            super(sdl);
        }
            
        /**
         * Delegates whenever InstructionBase.matchTagName accepts the name. The names in the error
         * message mirror matchTagName below and must be kept in step with it.
         */
        public static HasAttributes attach(SDLTag sdl)
        {
            if (InstructionBase.matchTagName(sdl.getName())) return InstructionBase.attach(sdl);
                    
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of:"
                    + " 'value-defaults'"
                    + ", 'if'"
                    + ", 'dive'"
                    + ", 'group'"
                    + ", 'category'"
                    + ", 'variable'"
                    + ", 'measures'"
                    + ", 'segment'"
                    + ", 'cell-defaults'"
                    + ", 'cell'"
                    + ", 'column'"
                    + ", 'row'"
                    + "");
                    
        }
                  
        /**
         * Re-attaches a copy through the same dispatch, so the copy comes back as whichever
         * subclass InstructionBase picks.
         */
        public HasAttributes clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * This list must match the names given in attach's error message.
         */
        public static boolean matchTagName(String name)
        {
            if (name.equals("value-defaults")) return true;
            if (name.equals("if")) return true;
            if (name.equals("dive")) return true;
            if (name.equals("group")) return true;
            if (name.equals("category")) return true;
            if (name.equals("variable")) return true;
            if (name.equals("measures")) return true;
            if (name.equals("segment")) return true;
            if (name.equals("cell-defaults")) return true;
            if (name.equals("cell")) return true;
            if (name.equals("column")) return true;
            if (name.equals("row")) return true;

            return false;
        }
                    
        /**
         * Starts from true and does not call a base validation. 'parameters', 'data' and 'style'
         * are each expected at most once, and extra ones warn but are still validated. 'role' may
         * repeat.
         */
        public boolean tryValidate(TagLogger logger)
        {
    
            boolean isvalid = true;
            
    
            {
                boolean once = false;
    
                for (SDLTag tag : getSdl().getChildren())
                {
                    if (Parameters.matchTagName(tag.getName()))
                    {
                        Parameters item = Parameters.attach(tag);
                        // Validating before the && keeps every child's messages even after an
                        // earlier failure.
                        isvalid = item.tryValidate(logger) && isvalid;
    
                        if (once)
                        {
                            logger.warning(tag.getOrigin(), "Duplicate 'parameters' tag");
                        }
                        else
                        {
                            once = true;
                        }
    
                    }
                }
            }
    
    
            // check data tag
            {
                boolean once = false;
    
                for (SDLTag tag : getSdl().getChildren())
                {
                    if (DataAttributes.matchTagName(tag.getName()))
                    {
                        DataAttributes item = DataAttributes.attach(tag);
                        isvalid = item.tryValidate(logger) && isvalid;
    
                        if (once)
                        {
                            logger.warning(tag.getOrigin(), "Duplicate 'data' tag");
                        }
                        else
                        {
                            once = true;
                        }
    
                    }
                }
            }
    
            // check style tag
            {
                boolean once = false;
    
                for (SDLTag tag : getSdl().getChildren())
                {
                    if (StyleAttributes.matchTagName(tag.getName()))
                    {
                        StyleAttributes item = StyleAttributes.attach(tag);
                        isvalid = item.tryValidate(logger) && isvalid;
    
                        if (once)
                        {
                            logger.warning(tag.getOrigin(), "Duplicate 'style' tag");
                        }
                        else
                        {
                            once = true;
                        }
    
                    }
                }
            }

    
            {
                // Roles have no duplicate check. Every role child is validated.
                for (SDLTag tag : getSdl().getChildren())
                {
    
                    if (Role.matchTagName(tag.getName()))
                    {
                        Role item = Role.attach(tag);
                        isvalid = item.tryValidate(logger) && isvalid;
                    }
                }
            }
    
    
            return isvalid;
    
        }
    
        /**
         * Returns the first 'parameters' child, or null when there is none.
         */
        public Parameters getParameters()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (Parameters.matchTagName(tag.getName()))
                {
                    return Parameters.attach(tag);
                }
            }
    
            return null;
        }
        
        /**
         * Same replace-in-place rule as setData. Old matches are removed from the back, and the
         * new tag goes where the first one stood, or at the end when there was none. Null only
         * removes.
         */
        public void setParameters(Parameters tag)
        {
            int inspos = getSdl().getChildren().size();
            if (inspos > 0)
            {
                for (int i = inspos-1; i >= 0; i--)
                {
                    SDLTag child = getSdl().getChildren().get(i);
                    
                    if (Parameters.matchTagName(child.getName()))
                    {
                        getSdl().getChildren().remove(i);
                        inspos = i;
                    }
                }
            }
            
            if (tag != null)
            {
               getSdl().getChildren().add(inspos, tag.getSdl());
            }

        }
        
        /**
         * Returns the first matching child, or null when there is none.
         */
        public DataAttributes getDataAttributes()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (DataAttributes.matchTagName(tag.getName()))
                {
                    return DataAttributes.attach(tag);
                }
            }
    
            return null;
        }
        
        /**
         * Replaces in place like setParameters. Null removes every match.
         */
        public void setDataAttributes(DataAttributes tag)
        {
            int inspos = getSdl().getChildren().size();
            if (inspos > 0)
            {
                for (int i = inspos-1; i >= 0; i--)
                {
                    SDLTag child = getSdl().getChildren().get(i);
                    
                    if (DataAttributes.matchTagName(child.getName()))
                    {
                        getSdl().getChildren().remove(i);
                        inspos = i;
                    }
                }
            }
            
            if (tag != null)
            {
               getSdl().getChildren().add(inspos, tag.getSdl());
            }

        }
        
        /**
         * Returns the first matching child, or null when there is none.
         */
        public StyleAttributes getStyleAttributes()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (StyleAttributes.matchTagName(tag.getName()))
                {
                    return StyleAttributes.attach(tag);
                }
            }
    
            return null;
        }
        
        /**
         * Replaces in place like setParameters. Null removes every match.
         */
        public void setStyleAttributes(StyleAttributes tag)
        {
            int inspos = getSdl().getChildren().size();
            if (inspos > 0)
            {
                for (int i = inspos-1; i >= 0; i--)
                {
                    SDLTag child = getSdl().getChildren().get(i);
                    
                    if (StyleAttributes.matchTagName(child.getName()))
                    {
                        getSdl().getChildren().remove(i);
                        inspos = i;
                    }
                }
            }
            
            if (tag != null)
            {
               getSdl().getChildren().add(inspos, tag.getSdl());
            }

        }


        // ===== Accessors for role ==========================================================
        
        public List<Role> getRole()
        {
            // Returns a new list each call. Changing the list does not add or remove children, but
            // each Role is attached to a live child tag.
            List<Role> list = new ArrayList<Role>();
            for (SDLTag tag : getSdl().getChildren())
            {
                
                if (Role.matchTagName(tag.getName()))
                {
                    list.add(Role.attach(tag));
                }
            }
            
            return list;
        }

        /**
         * Removes every role child, then inserts the new list in order starting where the first
         * old role stood, or at the end when there was none. An empty list just removes the roles.
         * A null list fails at the loop after the old roles are gone.
         */
        public void setRole(List<Role> list)
        {
           // Remove all existing role tags
        
           int inspos = getSdl().getChildren().size();
           if (inspos > 0)
           {
               for (int i = inspos-1; i >= 0; i--)
               {
                   SDLTag child = getSdl().getChildren().get(i);
    
                   if (Role.matchTagName(child.getName()))
                   {
                       getSdl().getChildren().remove(i);
                       inspos = i;
                   }
               }
           }
           
           // Append all of the items
           
           for (Role item : list)
           {
               // inspos++ keeps the new roles in the list's order.
               getSdl().getChildren().add(inspos++, item.getSdl());
           }

        }
        
        /**
         * index counts role children only, starting at 0. A negative index or one at or past the
         * role count throws SpectreInternalError and leaves the children unchanged.
         */
        public void roleRemove(int index)
        {
            for (int i = 0; i < getSdl().getChildren().size(); i++)
            {
                SDLTag child = getSdl().getChildren().get(i);
                
                if (Role.matchTagName(child.getName()))
                {
                    if (index == 0)
                    {
                        getSdl().getChildren().remove(i);
                        return;
                    }

                    index--;
                }
            }
            
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Uses the same role-only indexing as roleRemove. The role is replaced in place and other
         * children keep their positions.
         */
        public void roleSet(int index, Role value)
        {
            for (int i = 0; i < getSdl().getChildren().size(); i++)
            {
                SDLTag child = getSdl().getChildren().get(i);
                
                if (Role.matchTagName(child.getName()))
                {
                    if (index == 0)
                    {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;  
                    }

                    index--;
                }
            }
            
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Inserts before the index-th role. An index equal to the role count places the new role
         * right after the last one. For example, [a, role, b, role, c] with index 2 gives [a,
         * role, b, role, new, c].
         */
        public void roleInsert(int index, Role value)
        {

            // Starting at size-1 makes inspos+1 the end of the list when there are no roles. So
            // index 0 with no roles appends.
            int inspos = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); i++)
            {
                SDLTag child = getSdl().getChildren().get(i);
               
                if (Role.matchTagName(child.getName()))
                {
                    if (index == 0)
                    {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;  
                    }

                    inspos = i;
                    index--;
                }
            }

            // Reached with a nonzero index only when the index is negative or greater than the
            // role count.
            if (index != 0)
            {
                throw new SpectreInternalError("index out of bounds");
            }
            
            getSdl().getChildren().add(inspos+1, value.getSdl());

        }

        /**
         * Puts the new role right after the last existing role, or at the end when there is none.
         * For example, [role, x, y] becomes [role, new, x, y].
         */
        public void roleAppend(Role value)
        {

            int inspos = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); i++)
            {
                // Counts down from the last child so that the first match found is the last role.
                int ipos = getSdl().getChildren().size() - 1 - i;
                
                SDLTag child = getSdl().getChildren().get(ipos);
               
                if (Role.matchTagName(child.getName()))
                {
                    inspos = ipos;
                    break;
                }
            }
            
            getSdl().getChildren().add(inspos+1, value.getSdl());

        }


        public void roleAppend(String roleName)
        {
            // Shortcut that wraps the name in a new Role and appends it after the last role.
            roleAppend(new Role(roleName));
        }
    }
    // 
    // ---------------------------------------------------------------
    //    TAG height
    // ---------------------------------------------------------------
    //
    public static class HeightAttribute extends StringAttribute
    {
        
        /**
         * Wraps a tag named "height" holding one string value.
         */
        public static final String TAG_NAME = "height";
    
        public HeightAttribute(String value)
        {
            this(Origin.empty(), value);
        }
        
        public HeightAttribute(Origin origin, String value)
        {
            super(origin, value);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("height");

        }
        
        protected HeightAttribute(SDLTag sdl)
        {
            super(sdl);
        }
        
        public static HeightAttribute attach(SDLTag sdl)
        {
            if (sdl.getName().equals("height")) return new HeightAttribute(sdl);
            
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'height'");
        }
        
        
        public HeightAttribute clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals("height")) return true;
            
            return false;
        }

        public boolean tryValidate(TagLogger logger)
        {
           
            // The StringAttribute checks run first. More than one value is an error, and
            // attributes and children only warn.
            boolean isvalid = super.tryValidate(logger);

            if (getSdl().getName().equals("height") && getSdl().getValues().size() > 1)
            {
                isvalid = false;
                logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("height"))
            {
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
            if (getSdl().getName().equals("height"))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
    

            return isvalid;

        }

            
    }

    // 
    // ---------------------------------------------------------------
    //    TAG highlight-background-color
    // ---------------------------------------------------------------
    //
    public static class HighlightBackgroundColorAttribute extends StringAttribute
    {
        
        /**
         * Wraps a tag named "highlight-background-color" holding one string value.
         */
        public static final String TAG_NAME = "highlight-background-color";
    
        public HighlightBackgroundColorAttribute(String color)
        {
            this(Origin.empty(), color);
        }
        
        public HighlightBackgroundColorAttribute(Origin origin, String color)
        {
            super(origin, color);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("highlight-background-color");

        }
        
        protected HighlightBackgroundColorAttribute(SDLTag sdl)
        {
            super(sdl);
        }
        
        public static HighlightBackgroundColorAttribute attach(SDLTag sdl)
        {
            if (sdl.getName().equals("highlight-background-color")) return new HighlightBackgroundColorAttribute(sdl);
            
           throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'highlight-background-color'");
        }
        
        
        public HighlightBackgroundColorAttribute clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals("highlight-background-color")) return true;
            
            return false;
        }

        public boolean tryValidate(TagLogger logger)
        {
           
            // The StringAttribute checks run first. More than one value is an error, and
            // attributes and children only warn.
            boolean isvalid = super.tryValidate(logger);

            if (getSdl().getName().equals("highlight-background-color") && getSdl().getValues().size() > 1)
            {
                isvalid = false;
                logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("highlight-background-color"))
            {
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
            if (getSdl().getName().equals("highlight-background-color"))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
    

            return isvalid;

        }

            
    }
	public static class HorizontalAlignmentAttribute extends StringAttribute {
		public HorizontalAlignmentAttribute(String value) {
			this(Origin.empty(), value);
		}
		
		public HorizontalAlignmentAttribute(Origin origin, String value) {
			super(origin, value);
			// The name is set after the superclass has built the tag, so a subclass's own TAG_NAME
			// is the one that sticks.
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		
		public static HorizontalAlignmentAttribute attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new HorizontalAlignmentAttribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@SuppressWarnings("unchecked")
		public HorizontalAlignmentAttribute clone() {
			// The copy goes back through attach, so the tag name is checked again and a renamed
			// tag would throw.
			return attach(new SDLTag(getSdl()));
		}
		public static final String TAG_NAME = "horizontal-alignment";
		
		public static boolean matchTagName(String name) {
			// The match is exact and case-sensitive.
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
// Tag Validation routine
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME)) {
				// One value at most. Zero values passes this check, so any requirement for a value
				// rests with the superclass.
				if (getSdl().getValues().size() > 1) {
					result = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}
		
		protected HorizontalAlignmentAttribute(SDLTag tag) {
			super(tag);
		}
	}
	
	public static class HighlightColorAttribute extends StringAttribute {
		public HighlightColorAttribute(String value) {
			this(Origin.empty(), value);
		}
		
		public HighlightColorAttribute(Origin origin, String value) {
			super(origin, value);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		
		public static HighlightColorAttribute attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new HighlightColorAttribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@SuppressWarnings("unchecked")
		public HighlightColorAttribute clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static final String TAG_NAME = "highlight-color";
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
// Tag Validation routine
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME)) {
				// One value at most. Zero values passes this check.
				if (getSdl().getValues().size() > 1) {
					result = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}
		
		protected HighlightColorAttribute(SDLTag tag) {
			super(tag);
		}
	}
	
	public static class ImageChart extends CellChartType {
		public ImageChart() {
			this(Origin.empty());
		}
		
		public ImageChart(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			{
				// A new chart starts with an empty url child so that getUrl does not throw on a
				// freshly built instance.
				gen.addChild(new ImageUrl(Origin.empty()).getSdl());
			}
		}
		
		public static ImageChart attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new ImageChart(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@SuppressWarnings("unchecked")
		public ImageChart clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static final String TAG_NAME = "image";
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
// Tag Validation routine
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME)) {
				// An image chart takes no values at all. Its content comes from the url child.
				if (getSdl().getValues().size() > 0) {
					result = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			{
				boolean searching = true;
				for (SDLTag child : getSdl().getChildren()) {
					if (ImageUrl.matchTagName(child.getName())) {
						// The child is validated before the && so it always runs and logs its own
						// messages, even when result is already false.
						result = (ImageUrl.attach(child).tryValidate(logger) && result);
						// A second url tag is only a warning. getUrl returns the first one found.
						if (!searching)
							logger.warning(child.getOrigin(), "Duplicate 'url' tag");
						searching = false;
					}
				}
				// A missing url tag is an error, because getUrl throws rather than returning null.
				if (searching) {
					result = false;
					logger.error(getOrigin(), "Missing 'url' tag in '" + getSdl().getName() + "'");
				}
			}
			// Unknown children, like unknown attributes, are only warnings and do not change the
			// result.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					if (!(child.getName().equals("url"))) {
						logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return result;
		}
		
		public ImageUrl getUrl() {
			for (SDLTag child : getSdl().getChildren()) {
				if (ImageUrl.matchTagName(child.getName()))
					return ImageUrl.attach(child);
			}
			// This is reached only when no url child exists, which validation reports as an error.
			throw new SpectreInternalError("Invalid tag state");
		}
		
		public void setUrl(ImageUrl value) {
			// insert where the first existing url tag was, or at the end
			int size = getSdl().getChildren().size();
			if (size > 0) {
				// Scanning backwards means each removal leaves the lower indices still valid. The
				// last assignment to size is the position of the earliest url tag. For example,
				// with children [a, url, b, url], index 3 is removed and then index 1, so size
				// ends at 1 and the new tag lands between a and b.
				for (int i = size - 1; i >= 0; i--) {
					if (ImageUrl.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			getSdl().getChildren().add(size, value.getSdl());
		}
		
		protected ImageChart(SDLTag tag) {
			super(tag);
		}
	}
	
	public static class InstructionAfter extends Instructions {
		public InstructionAfter() {
			this(Origin.empty());
		}
		
		public InstructionAfter(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		
		public static InstructionAfter attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new InstructionAfter(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@SuppressWarnings("unchecked")
		public InstructionAfter clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static final String TAG_NAME = "after";
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
// Tag Validation routine
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME)) {
				// This tag takes no values. Its content is the instruction children listed below.
				if (getSdl().getValues().size() > 0) {
					result = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					// Children with other names only draw a warning and do not fail validation.
					if (!(
							child.getName().equals("if")
							|| child.getName().equals("dive")
							|| child.getName().equals("group")
							|| child.getName().equals("category")
							|| child.getName().equals("variable")
							|| child.getName().equals("measures")
							|| child.getName().equals("segment")
							|| child.getName().equals("cell")
							|| child.getName().equals("column")
							|| child.getName().equals("row")
							)) {
						logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return result;
		}
		
		protected InstructionAfter(SDLTag tag) {
			super(tag);
		}
	}
	
	public abstract static class Instruction extends InstructionBase {
		protected Instruction(Origin origin, String instructionId) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			{
				// The id becomes value 0. getInstructionId and setInstructionId rely on that
				// position.
				gen.addValue(SDLValue.of(instructionId));
			}
		}
		
		public static Instruction attach(SDLTag tag) {
			// The candidates are tried in order and the first whose matchTagName accepts the name
			// wins.
			if (ConditionalInstruction.matchTagName(tag.getName()))
				return ConditionalInstruction.attach(tag);
			if (LeafInstruction.matchTagName(tag.getName()))
				return LeafInstruction.attach(tag);
			if (ParentInstruction.matchTagName(tag.getName()))
				return ParentInstruction.attach(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'if', 'dive', 'group', 'category', 'variable', 'measures', 'segment', 'cell', 'column', 'row'");
		}
		@SuppressWarnings("unchecked")
		public Instruction clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("if"))
				return true;
			if (name.equals("dive"))
				return true;
			if (name.equals("group"))
				return true;
			if (name.equals("category"))
				return true;
			if (name.equals("variable"))
				return true;
			if (name.equals("measures"))
				return true;
			if (name.equals("segment"))
				return true;
			if (name.equals("cell"))
				return true;
			if (name.equals("column"))
				return true;
			if (name.equals("row"))
				return true;
			return false;
		}
		
// Tag Validation routine
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			{
				// The instruction id is always the first value. Any further values are not checked
				// here.
				if (getSdl().getValues().size() > 0) {
					SDLValue value = getSdl().getValues().get(0);
					if (value.getType() != SDLValueType.SDL_STRING) {
						result = false;
						logger.error(value.getOrigin(), "Invalid type for 'instruction-id' value, expected string but got " + value.getType());
					}}
				else {
					result = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}
		
		public String getInstructionId() {
			// This needs at least one value; otherwise the list lookup throws. tryValidate reports
			// that case as an error.
			return getSdl().getValues().get(0).getStringValue();
		}
		
		public void setInstructionId(String value) {
			// This replaces value 0 rather than adding one, so the tag must already hold a value,
			// as the constructor ensures.
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		protected Instruction(SDLTag tag) {
			super(tag);
		}
	}
	
	public abstract static class InstructionBase extends HasAttributes {
		protected InstructionBase(Origin origin) {
			super(origin);
		}
		
		public static InstructionBase attach(SDLTag tag) {
			// DefaultsBase is tried before Instruction. The error below lists every name the two
			// accept.
			if (DefaultsBase.matchTagName(tag.getName()))
				return DefaultsBase.attach(tag);
			if (Instruction.matchTagName(tag.getName()))
				return Instruction.attach(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'value-defaults', 'if', 'dive', 'group', 'category', 'variable', 'measures', 'segment', 'cell-defaults', 'cell', 'column', 'row'");
		}
		@SuppressWarnings("unchecked")
		public InstructionBase clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("value-defaults"))
				return true;
			if (name.equals("if"))
				return true;
			if (name.equals("dive"))
				return true;
			if (name.equals("group"))
				return true;
			if (name.equals("category"))
				return true;
			if (name.equals("variable"))
				return true;
			if (name.equals("measures"))
				return true;
			if (name.equals("segment"))
				return true;
			if (name.equals("cell-defaults"))
				return true;
			if (name.equals("cell"))
				return true;
			if (name.equals("column"))
				return true;
			if (name.equals("row"))
				return true;
			return false;
		}
		
// Tag Validation routine
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			for (SDLTag child : getSdl().getChildren()) {
				// Labels are checked here for every instruction subtype. Children that are not
				// labels are left to the subclass.
				if (InstructionLabel.matchTagName(child.getName()))
					result = (InstructionLabel.attach(child).tryValidate(logger) && result);
			}
			return result;
		}
		
		public List<InstructionLabel> getInstructionLabels() {
			// The returned list is new on each call. Adding to it does not change the tag; use the
			// append and insert methods for that.
			List<InstructionLabel> results = new ArrayList<>();
			for (SDLTag child : getSdl().getChildren()) {
				if (InstructionLabel.matchTagName(child.getName()))
					results.add(InstructionLabel.attach(child));
			}
			return results;
		}
		
		public void setInstructionLabels(List<InstructionLabel> value) {
			// new labels go where the first existing label was, or at the end
			int size = getSdl().getChildren().size();
			if (size > 0) {
				// Going from the end keeps lower indices valid as labels are removed, and leaves
				// size at the earliest label's position. With [x, label, y, label] and two new
				// labels, the result is [x, new1, new2, y]. The post-increment in the loop below
				// keeps them in list order.
				for (int i = size - 1; i >= 0; i--) {
					if (InstructionLabel.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			for (InstructionLabel item : value) {
				getSdl().getChildren().add(size++, item.getSdl());
			}
		}
		
		public void instructionLabelsRemove(int index) {
			// The index counts label children only, not all children. With [x, label, y, label],
			// index 1 removes the child at position 3. A negative index, or one not below the
			// label count, never reaches zero and ends in the exception.
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (InstructionLabel.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void instructionLabelsSet(int index, InstructionLabel value) {
			// Like instructionLabelsRemove, the index counts only label children. The replacement
			// takes the slot of the matched label, so its position among other children is
			// unchanged.
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (InstructionLabel.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void instructionLabelsInsert(int index, InstructionLabel value) {
			// inserting one past the last label places it right after that label, or at the end if there are none
			int last = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (InstructionLabel.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					last = i;
					index--;
				}
			}
			if (index != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(last + 1, value.getSdl());
		}
		
		public void instructionLabelsAppend(InstructionLabel value) {
			// place after the last existing label, or at the end if there are none
			int last = getSdl().getChildren().size() - 1;
			// The search runs from the end so that the break stops at the last label, not the
			// first.
			for (int offset = 0; offset < getSdl().getChildren().size(); offset++) {
				int i = getSdl().getChildren().size() - 1 - offset;
				if (InstructionLabel.matchTagName(getSdl().getChildren().get(i).getName())) {
					last = i;
					break;
				}
			}
			getSdl().getChildren().add(last + 1, value.getSdl());
		}
		
		public void instructionLabelsAppend(String value) {
			instructionLabelsAppend(new InstructionLabel(value));
		}
		
		protected InstructionBase(SDLTag tag) {
			super(tag);
		}
	}
	
	public static class ImageUrl extends TagBase {
		public ImageUrl() {
			this(Origin.empty());
		}
		
		public ImageUrl(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		
		public static ImageUrl attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new ImageUrl(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@SuppressWarnings("unchecked")
		public ImageUrl clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static final String TAG_NAME = "url";
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
// Tag Validation routine
		public boolean tryValidate(TagLogger logger) {
			// The result starts at true, and only the checks in this method can make it false.
			boolean result = true;
			// Zero values is accepted here, which matches getValue returning null.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			{
				boolean searching = true;
				for (SDLTag child : getSdl().getChildren()) {
					if (ValueFromData.matchTagName(child.getName())) {
						// As with url, the child's own validation runs first. A duplicate
						// from-data tag only draws a warning.
						result = (ValueFromData.attach(child).tryValidate(logger) && result);
						if (!searching)
							logger.warning(child.getOrigin(), "Duplicate 'from-data' tag");
						searching = false;
					}
				}
			}
			{
				boolean searching = true;
				for (SDLTag child : getSdl().getChildren()) {
					if (ValueFromThresholds.matchTagName(child.getName())) {
						result = (ValueFromThresholds.attach(child).tryValidate(logger) && result);
						if (!searching)
							logger.warning(child.getOrigin(), "Duplicate 'from-thresholds' tag");
						searching = false;
					}
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					if (!(
							child.getName().equals("from-data")
							|| child.getName().equals("from-thresholds")
							)) {
						logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return result;
		}
		
		public String getValue() {
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				return value.getStringValue();
			}
			// A url with no value gives null.
			return null;
		}
		
		public void setValue(String value) {
			{
				// All values are cleared first, so at most one remains. A null argument leaves the
				// tag with no value.
				while (getSdl().getValues().size() > 0)
					getSdl().getValues().remove(0);
				if (value != null) {
					getSdl().getValues().add(SDLValue.of(value));
				}
			}
		}
		
		public ValueFromData getFromData() {
			for (SDLTag child : getSdl().getChildren()) {
				if (ValueFromData.matchTagName(child.getName()))
					return ValueFromData.attach(child);
			}
			return null;
		}
		
		public void setFromData(ValueFromData value) {
			{
				int size = getSdl().getChildren().size();
				if (size > 0) {
					for (int i = size - 1; i >= 0; i--) {
						if (ValueFromData.matchTagName(getSdl().getChildren().get(i).getName())) {
							getSdl().getChildren().remove(i);
							size = i;
						}
					}
				}
				// A null argument only removes existing from-data tags. A non-null one goes where
				// the first of them was, or at the end.
				if (value != null)
					getSdl().getChildren().add(size, value.getSdl());
			}
		}
		
		public ValueFromThresholds getFromThresholds() {
			for (SDLTag child : getSdl().getChildren()) {
				if (ValueFromThresholds.matchTagName(child.getName()))
					return ValueFromThresholds.attach(child);
			}
			return null;
		}
		
		public void setFromThresholds(ValueFromThresholds value) {
			{
				int size = getSdl().getChildren().size();
				if (size > 0) {
					for (int i = size - 1; i >= 0; i--) {
						if (ValueFromThresholds.matchTagName(getSdl().getChildren().get(i).getName())) {
							getSdl().getChildren().remove(i);
							size = i;
						}
					}
				}
				// A null argument only removes existing from-thresholds tags, the same as for
				// from-data.
				if (value != null)
					getSdl().getChildren().add(size, value.getSdl());
			}
		}
		
		protected ImageUrl(SDLTag tag) {
			super(tag);
		}
	}
    /**
     * Typed wrappers over SDL tags. Each nested class reads and edits the SDLTag it wraps, and attach
     * only wraps a tag whose name equals that class's TAG_NAME.
     */

    
    public static class InstructionBefore extends Instructions {
        public InstructionBefore() {
            this(Origin.empty());
        }
        
        /**
         * The name set here is what attach and matchTagName later test, so it must stay equal to
         * TAG_NAME.
         */
        public InstructionBefore(Origin origin) {
            super(origin);
            
            SDLGen sdlGen = new SDLGen(getSdl());
            
            sdlGen.setName("before");
        }
        public static final String TAG_NAME = "before";
        
        /**
         * Only the tag name is checked here; values, attributes and children are left to
         * tryValidate. A wrong name throws SDLError at the tag's own origin.
         */
        public static InstructionBefore attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new InstructionBefore(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
        }
        
        /**
         * The copy goes through attach, so it is checked by name again and comes back as the same
         * class.
         */
        @Override
        public InstructionBefore clone() {
            return InstructionBefore.attach(new SDLTag(getSdl()));
        }
        
        /**
         * The match is exact and case-sensitive. A null name throws NullPointerException, as any
         * switch on a null String does.
         */
        public static boolean matchTagName(String name) {
            switch(name) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }
        
        /**
         * Only values make the tag invalid. Unknown attributes and unknown child tags just log
         * warnings, so the result is otherwise whatever the base check returned. The allowed
         * children include the "measures" list through InstructionMeasuresList.TAG_NAME.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            
            if (getSdl().getName().equals("before")) {
                if (getSdl().getValues().size() > 0) {
                        valid = false;
                        logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
                }
            }
            
            if (getSdl().getName().equals("before")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            
            if (getSdl().getName().equals("before")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        case "if":
                            break;
                            
                        case "dive":
                            break;
                            
                        case "group":
                            break;
                            
                        case "category":
                            break;
                            
                        case "variable":
                            break;
                            
                        case InstructionMeasuresList.TAG_NAME:
                            break;
                            
                        case "segment":
                            break;
                            
                        case "cell":
                            break;
                            
                        case "column":
                            break;
                            
                        case "row":
                            break;
                            
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                            break;
                    }
                }
            }
            
            return valid;
        }
        
        /**
         * attach calls this after checking the name; the given tag is wrapped as it is.
         */
        protected InstructionBefore(SDLTag sdl) {
            super(sdl);
        }
    }
    
    public static class InstructionChildren extends Instructions {
        public InstructionChildren() {
            this(Origin.empty());
        }
        
        public InstructionChildren(Origin origin) {
            super(origin);
            
            SDLGen sdlGen = new SDLGen(getSdl());
            
            sdlGen.setName("children");
        }
        public static final String TAG_NAME = "children";
        
        public static InstructionChildren attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new InstructionChildren(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
        }
        
        @Override
        public InstructionChildren clone() {
            return InstructionChildren.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            switch(name) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }
        
        /**
         * Only values make the tag invalid. Unknown attributes and unknown child tags just log
         * warnings on top of the base check's result.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            
            if (getSdl().getName().equals("children")) {
                if (getSdl().getValues().size() > 0) {
                        valid = false;
                        logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
                }
            }
            
            if (getSdl().getName().equals("children")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            
            if (getSdl().getName().equals("children")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        case "if":
                            break;
                            
                        case "dive":
                            break;
                            
                        case "group":
                            break;
                            
                        case "category":
                            break;
                            
                        case "variable":
                            break;
                            
                        case InstructionMeasuresList.TAG_NAME:
                            break;
                            
                        case "segment":
                            break;
                            
                        case "cell":
                            break;
                            
                        case "column":
                            break;
                            
                        case "row":
                            break;
                            
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                            break;
                    }
                }
            }
            
            return valid;
        }
        
        protected InstructionChildren(SDLTag sdl) {
            super(sdl);
        }
    }
    
    public static class InstructionException extends Instructions {
        /**
         * Each string becomes one string value, in list order. An empty list gives a tag with no
         * values, which getAtValues rejects.
         */
        public InstructionException(List<String> atValues) {
            this(Origin.empty(), atValues);
        }
        
        public InstructionException(Origin origin, List<String> atValues) {
            super(origin);
            
            SDLGen sdlGen = new SDLGen(getSdl());
            
            sdlGen.setName("at");
            
            for (String value : atValues) {
                sdlGen.addValue(SDLValue.of(value));
            }
        }
        public static final String TAG_NAME = "at";
        
        public static InstructionException attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new InstructionException(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
        }
        
        @Override
        public InstructionException clone() {
            return InstructionException.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            switch(name) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }
        
        /**
         * Every value must be a string or the tag is invalid. Unexpected attributes and child tags
         * only log warnings and do not change the result.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            
            if (getSdl().getValues().size() > 0) {
                int valueIndex = 0;
                while (getSdl().getValues().size() > valueIndex) {
                    SDLValue value = getSdl().getValues().get(valueIndex++);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(), "Invalid type for 'at-values' value, expected string but got "+value.getType());
                        }
                }
                if (valueIndex == 0) {
                    valid = false;
                    logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
                }
            }
            
            if (getSdl().getName().equals("at")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            
            if (getSdl().getName().equals("at")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        case "if":
                            break;
                            
                        case "dive":
                            break;
                            
                        case "group":
                            break;
                            
                        case "category":
                            break;
                            
                        case "variable":
                            break;
                            
                        case InstructionMeasuresList.TAG_NAME:
                            break;
                            
                        case "segment":
                            break;
                            
                        case "cell":
                            break;
                            
                        case "column":
                            break;
                            
                        case "row":
                            break;
                            
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                            break;
                    }
                }
            }
            
            return valid;
        }
        
        /**
         * With a non-null paramCtx, each value goes through paramCtx.apply together with its own
         * origin. With null, the stored strings come back unchanged. A tag holding no values
         * throws SpectreInternalError, so a returned list always has at least one entry.
         */
        public List<String> getAtValues(ParameterContext paramCtx) {
            List<String> values = new ArrayList<>();
            
            for (int i=0; i<getSdl().getValues().size(); i++)
            {
                values.add((paramCtx!=null ? paramCtx.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue()));
            }
            
            if (values.size() == 0) {
                throw new SpectreInternalError("Invalid tag state");
            }
            
            return values;
        }
        
        /**
         * Same list as getAtValues, but without parameter substitution.
         */
        public List<String> getRawAtValues() {
            return getAtValues(null);
        }
        
        /**
         * Clears every existing value before adding the new ones, so the tag ends up holding
         * exactly atValues, in order. An empty list leaves no values, which getAtValues then
         * rejects.
         */
        public void setAtValues(List<String> atValues) {
            while(getSdl().getValues().size() > 0)
            {
                getSdl().getValues().remove(0);
            }
            
            for (String value : atValues)
            {
                getSdl().getValues().add(SDLValue.of(value));
            }
        }
        
        /**
         * Indexes are plain value positions, and the values list itself enforces the bounds.
         */
        public void atValuesRemove(int idx) {
            getSdl().getValues().remove(idx);
        }
        
        public void atValuesSet(int idx, String atValue) {
            getSdl().getValues().set(idx, SDLValue.of(atValue));
        }
        
        public void atValuesInsert(int idx, String atValue) {
            getSdl().getValues().add(idx, SDLValue.of(atValue));
        }
        
        public void atValuesAppend(String atValue) {
            getSdl().getValues().add(SDLValue.of(atValue));
        }
        
        protected InstructionException(SDLTag sdl) {
            super(sdl);
        }
    }
    
    /**
     * Wraps an "except" tag whose expected children are "at" tags. Its list methods touch only
     * those children and leave any others in place.
     */
    public static class InstructionExceptions extends TagBase {
        public InstructionExceptions() {
            this(Origin.empty());
        }
        
        public InstructionExceptions(Origin origin) {
            super(origin);
            
            SDLGen sdlGen = new SDLGen(getSdl());
            
            sdlGen.setName("except");
        }
        public static final String TAG_NAME = "except";
        
        public static InstructionExceptions attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new InstructionExceptions(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
        }
        
        @Override
        public InstructionExceptions clone() {
            return InstructionExceptions.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            switch(name) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }
        
        /**
         * The superclass result is not consulted here, so validity depends only on the checks
         * below.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            
            if (getSdl().getName().equals("except")) {
                if (getSdl().getValues().size() > 0) {
                        valid = false;
                        logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
                }
            }
            
            if (getSdl().getName().equals("except")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            
            for (SDLTag tag : getSdl().getChildren())
            {
                if (InstructionException.matchTagName(tag.getName())) {
                    // tryValidate runs before "&& valid", so every "at" child is checked and
                    // logged even after an earlier failure. Swapping the operands would
                    // short-circuit and hide the later errors.
                    valid = InstructionException.attach(tag).tryValidate(logger) && valid;
                }
            }
            
            if (getSdl().getName().equals("except")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        case "at":
                            break;
                            
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                            break;
                    }
                }
            }
            
            return valid;
        }
        
        public List<InstructionException> getExceptions() {
            List<InstructionException> exceptions = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren())
            {
                if (InstructionException.matchTagName(tag.getName())) {
                    exceptions.add(InstructionException.attach(tag));
                }
            }
            return exceptions;
        }
        
        /**
         * Replaces only the "at" children and leaves every other child where it is. The new tags
         * go where the first old "at" child stood, or at the end when there was none. For children
         * [x, at, y, at] and two new tags, the result is [x, new1, new2, y].
         */
        public void setExceptions(List<InstructionException> exceptions) {
            int lastIndex = getSdl().getChildren().size();
            if (lastIndex > 0) {
                for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                    
                    if (InstructionException.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        // The loop walks backwards, so lastIndex ends at the lowest matching
                        // position. Removals above that position never shift it.
                        lastIndex = i;
                    }
                }
            }
            for (InstructionException tag : exceptions) {
                getSdl().getChildren().add(lastIndex++, tag.getSdl());
            }
        }
        
        /**
         * idx counts only "at" children. A miss, including a negative idx, throws
         * SpectreInternalError rather than a list index error.
         */
        public void exceptionsRemove(int idx) {
            int remainingIdx = 0;
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                
                if (InstructionException.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (remainingIdx == idx) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    remainingIdx++;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * idx counts only "at" children, and the replacement keeps that child's position among the
         * other tags. A miss throws SpectreInternalError.
         */
        public void exceptionsSet(int idx, InstructionException tag) {
            int remainingIdx = 0;
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                
                if (InstructionException.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (remainingIdx == idx) {
                        getSdl().getChildren().set(i, tag.getSdl());
                        return;
                    }
                    remainingIdx++;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * idx counts only "at" children and skips other tags. An idx equal to their count inserts
         * right after the last one, or at the very end when there are none. A larger or negative
         * idx throws SpectreInternalError. With children [x, at, y], idx 1 gives [x, at, new, y].
         */
        public void exceptionsInsert(int idx, InstructionException tag) {
            int remainingIdx = 0;
            int lastIndex = getSdl().getChildren().size()-1;
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                
                if (InstructionException.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (remainingIdx == idx) {
                        getSdl().getChildren().add(i, tag.getSdl());
                        return;
                    }
                    lastIndex = i;
                    remainingIdx++;
                }
            }
            if (remainingIdx == idx) {
                getSdl().getChildren().add(lastIndex+1, tag.getSdl());
            }
            else
            {
                throw new SpectreInternalError("index out of bounds");
            }
        }
        
        /**
         * Child tags that follow the last "at" child stay after the new one, so [at, y] becomes
         * [at, new, y]. With no children at all, lastIndex stays -1 and the tag goes to index 0.
         */
        public void exceptionsAppend(InstructionException tag) {
            int lastIndex = getSdl().getChildren().size()-1;
            
            // insert right after the last existing "at" child, or at the end if there is none
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                
                for (int rev_i=getSdl().getChildren().size()-1; rev_i>=0; rev_i--) {
                    
                    if (InstructionException.matchTagName(getSdl().getChildren().get(rev_i).getName())) {
                        lastIndex = rev_i;
                        break;
                    }
                }
            }
            getSdl().getChildren().add(lastIndex+1, tag.getSdl());
        }
        
        /**
         * Builds a new "at" tag with an empty origin from the given values and appends it like any
         * other.
         */
        public void exceptionsAppend(List<String> atValues) {
            exceptionsAppend(new InstructionException(atValues));
        }
        
        protected InstructionExceptions(SDLTag sdl) {
            super(sdl);
        }
    }
    
    public static class InstructionLabel extends TagBase {
        /**
         * The text becomes the single string value that tryValidate requires.
         */
        public InstructionLabel(String labelText) {
            this(Origin.empty(), labelText);
        }
        
        public InstructionLabel(Origin origin, String labelText) {
            super(origin);
            
            SDLGen sdlGen = new SDLGen(getSdl());
            
            sdlGen.setName("label");
            
            sdlGen.addValue(SDLValue.of(labelText));
        }
        public static final String TAG_NAME = "label";
        
        public static InstructionLabel attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new InstructionLabel(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
        }
        
        @Override
        public InstructionLabel clone() {
            return InstructionLabel.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            switch(name) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }
        
        /**
         * Exactly one value is required, and it must be a string; zero or more than one is an
         * error. A "key" attribute, when present, must be a string. Any other attribute or any
         * child tag only logs a warning and leaves the result valid.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            
            if (getSdl().getValues().size() > 0)
            {
                SDLValue value = getSdl().getValues().get(0);
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        logger.error(value.getOrigin(), "Invalid type for 'label-text' value, expected string but got "+value.getType());
                    }
            }
            else
            {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
            }
            if (getSdl().getName().equals("label")) {
                if (getSdl().getValues().size() > 1) {
                        valid = false;
                        logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
                }
            }
            
            SDLValue keyAttr = getSdl().getAttributeValue("key");
            if (keyAttr != null && keyAttr.getType() != SDLValueType.SDL_STRING) {
                valid = false;
                logger.error(keyAttr.getOrigin(), "Invalid type for 'key' attribute, expected string but got "+keyAttr.getType());
            }
            
            if (getSdl().getName().equals("label")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    switch(attr.getName()) {
                        case "key":
                            break;
                            
                        default:
                            logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                            break;
                    }
                }
            }
            
            if (getSdl().getName().equals("label")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            
            return valid;
        }
        
        /**
         * Reads the first value only. A label with no value fails here with the list's index
         * error; tryValidate reports that case as "Not enough values".
         */
        public String getLabelText(ParameterContext paramCtx) {
            return (paramCtx!=null ? paramCtx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue());
        }
        
        public String getRawLabelText() {
            return getLabelText(null);
        }
        
        /**
         * set(0) replaces an existing value, so one must already be present. The public
         * constructors always add one.
         */
        public void setLabelText(String labelText) {
            getSdl().getValues().set(0, SDLValue.of(labelText));
        }
        
        /**
         * Returns null when no "key" attribute is set.
         */
        public String getLabelKey() {
            SDLValue value = getSdl().getAttributeValue("key");
            if (value == null) {
                return null;
            }
            return value.getStringValue();
        }
        
        /**
         * Passing null removes the attribute instead of storing a null value, so getLabelKey
         * returns null afterwards.
         */
        public void setLabelKey(String key) {
            if (key == null) {
                getSdl().removeAttribute("key");
            }
            else
            {
                getSdl().setAttribute(new SDLAttribute("key", SDLValue.of(key)));
            }
        }
        
        protected InstructionLabel(SDLTag sdl) {
            super(sdl);
        }
    }
    
    /**
     * Wraps a "measures" tag. Its list methods act only on "measure" children and leave any others
     * in place.
     */
    public static class InstructionMeasuresList extends TagBase {
        public InstructionMeasuresList() {
            this(Origin.empty());
        }
        
        public InstructionMeasuresList(Origin origin) {
            super(origin);
            
            SDLGen sdlGen = new SDLGen(getSdl());
            
            sdlGen.setName("measures");
        }
        public static final String TAG_NAME = "measures";
        
        public static InstructionMeasuresList attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new InstructionMeasuresList(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
        }
        
        @Override
        public InstructionMeasuresList clone() {
            return InstructionMeasuresList.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            switch(name) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }
        
        /**
         * The superclass result is not consulted here. Only values and the nested measures can
         * make the tag invalid.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            
            if (getSdl().getName().equals("measures")) {
                if (getSdl().getValues().size() > 0) {
                        valid = false;
                        logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
                }
            }
            
            if (getSdl().getName().equals("measures")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            
            for (SDLTag tag : getSdl().getChildren())
            {
                if (Measure.matchTagName(tag.getName())) {
                    // tryValidate runs before "&& valid", so every measure is checked and logged
                    // even after an earlier failure.
                    valid = Measure.attach(tag).tryValidate(logger) && valid;
                }
            }
            
            if (getSdl().getName().equals("measures")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        case "measure":
                            break;
                            
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                            break;
                    }
                }
            }
            
            return valid;
        }
        
        public List<Measure> getMeasures() {
            List<Measure> measures = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren())
            {
                if (Measure.matchTagName(tag.getName())) {
                    measures.add(Measure.attach(tag));
                }
            }
            return measures;
        }
        
        /**
         * Works like setExceptions: only "measure" children are replaced. The new ones go where
         * the first old one stood, or at the end when none existed. For [m, z, m] and one new tag,
         * the result is [new, z].
         */
        public void setMeasures(List<Measure> measures) {
            int lastIndex = getSdl().getChildren().size();
            if (lastIndex > 0) {
                for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                    
                    if (Measure.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        lastIndex = i;
                    }
                }
            }
            for (Measure tag : measures) {
                getSdl().getChildren().add(lastIndex++, tag.getSdl());
            }
        }
        
        /**
         * idx counts only "measure" children. A miss, including a negative idx, throws
         * SpectreInternalError.
         */
        public void measuresRemove(int idx) {
            int remainingIdx = 0;
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                
                if (Measure.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (remainingIdx == idx) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    remainingIdx++;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * idx counts only "measure" children, and the replacement keeps the same position. A miss
         * throws SpectreInternalError.
         */
        public void measuresSet(int idx, Measure tag) {
            int remainingIdx = 0;
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                
                if (Measure.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (remainingIdx == idx) {
                        getSdl().getChildren().set(i, tag.getSdl());
                        return;
                    }
                    remainingIdx++;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * idx counts only "measure" children. An idx equal to their count inserts right after the
         * last one, or at the end when there are none. Any other miss, including a negative idx,
         * throws SpectreInternalError.
         */
        public void measuresInsert(int idx, Measure tag) {
            int remainingIdx = 0;
            int lastIndex = getSdl().getChildren().size()-1;
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                
                if (Measure.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (remainingIdx == idx) {
                        getSdl().getChildren().add(i, tag.getSdl());
                        return;
                    }
                    lastIndex = i;
                    remainingIdx++;
                }
            }
            if (remainingIdx == idx) {
                getSdl().getChildren().add(lastIndex+1, tag.getSdl());
            }
            else
            {
                throw new SpectreInternalError("index out of bounds");
            }
        }
        
        /**
         * Child tags that follow the last "measure" child stay after the new one. With no children
         * at all, the tag goes to index 0.
         */
        public void measuresAppend(Measure tag) {
            int lastIndex = getSdl().getChildren().size()-1;
            
            // insert right after the last existing "measure" child, or at the end if there is none
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                
                for (int rev_i=getSdl().getChildren().size()-1; rev_i>=0; rev_i--) {
                    
                    if (Measure.matchTagName(getSdl().getChildren().get(rev_i).getName())) {
                        lastIndex = rev_i;
                        break;
                    }
                }
            }
            getSdl().getChildren().add(lastIndex+1, tag.getSdl());
        }
        
        /**
         * Builds a Measure from the name and appends it after the last existing measure.
         */
        public void measuresAppend(String measureName) {
            measuresAppend(new Measure(measureName));
        }
        
        protected InstructionMeasuresList(SDLTag sdl) {
            super(sdl);
        }
    }
    public static abstract class LinearChartLeafInstruction extends LeafInstruction {
        protected LinearChartLeafInstruction(Origin origin, String name) {
            super(origin, name);
        }

        protected LinearChartLeafInstruction(SDLTag sdl) {
            super(sdl);
        }

        /**
         * Dispatches on the tag name to the concrete instruction class. An unknown name throws
         * rather than returning null. Keep this in step with matchTagName and the error text.
         */
        public static LinearChartLeafInstruction attach(SDLTag t) {
            if (LinearChartCategoryInstruction.matchTagName(t.getName())) {
                return LinearChartCategoryInstruction.attach(t);
            }
            if (LinearChartVariableInstruction.matchTagName(t.getName())) {
                return LinearChartVariableInstruction.attach(t);
            }
            throw new SDLError(t.getOrigin(),
                    "Invalid tag '" + t.getName() + "', expected one of: 'category', 'variable'");
        }

        /**
         * Copies the tag and re-attaches it, so the clone is again the concrete subclass chosen by
         * the tag's name rather than this abstract type.
         */
        @Override
        public LinearChartLeafInstruction clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("category")) {return true;}
            if (name.equals("variable")) {return true;}
            return false;
        }

        /**
         * Warnings here never change the result; only a failing child validation does.
         */
        @Override
        public boolean tryValidate(TagLogger logs) {
            boolean success = super.tryValidate(logs);
            boolean alreadyFoundDisplay = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (LinearChartInstructionDisplay.matchTagName(t.getName())) {
                    // The child is validated before the && so that it still runs after an earlier
                    // failure and reports its own errors. Every 'display' child is checked; from
                    // the second on, a warning is also logged. The getter returns only the first.
                    success = LinearChartInstructionDisplay.attach(t).tryValidate(logs) && success;
                    if (alreadyFoundDisplay) {
                        logs.warning(t.getOrigin(), "Duplicate 'display' tag");
                    }
                    alreadyFoundDisplay = true;
                }
            }
            return success;
        }

        public LinearChartInstructionDisplay getInstructionDisplay() {
            for (SDLTag t: getSdl().getChildren()) {
                if (LinearChartInstructionDisplay.matchTagName(t.getName())) {
                    return LinearChartInstructionDisplay.attach(t);
                }
            }
            return null;
        }

        /**
         * Replaces every 'display' child with at most one. The loop runs backwards so that
         * removing a child does not shift the indices still to be visited. Afterwards idx holds
         * the slot of the earliest removed child, so the new child takes that place. With children
         * [a, display, b, display], both are removed and the new one goes in at index 1. If there
         * was none, it is appended at the end. Passing null only removes.
         */
        public void setInstructionDisplay(LinearChartInstructionDisplay value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i=idx-1; i >= 0; --i) {
                    if (LinearChartInstructionDisplay.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(idx, value.getSdl());
            }
        }
    }

    public static abstract class LinkType extends TagBase {
        protected LinkType(Origin origin) {
            super(origin);
        }

        protected LinkType(SDLTag sdl) {
            super(sdl);
        }

        /**
         * Dispatches on the tag name to a link-type class. The names listed in the error message,
         * and in matchTagName, must stay in step with the matchers checked here, or a listed name
         * would throw.
         */
        public static LinkType attach(SDLTag t) {
            if (DiPageLinkBase.matchTagName(t.getName())) {
                return DiPageLinkBase.attach(t);
            }
            if (DiveportDocumentLink.matchTagName(t.getName())) {
                return DiveportDocumentLink.attach(t);
            }
            if (WebPageLink.matchTagName(t.getName())) {
                return WebPageLink.attach(t);
            }
            throw new SDLError(t.getOrigin(),
                    "Invalid tag '" + t.getName()
                    + "', expected one of: 'diveport-document', 'diveport-page', 'divetab-page', 'web-page'");
        }

        @Override
        public LinkType clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("diveport-document")) {return true;}
            if (name.equals("diveport-page")) {return true;}
            if (name.equals("divetab-page")) {return true;}
            if (name.equals("web-page")) {return true;}
            return false;
        }

        /**
         * Always passes; the real checks live in the concrete link types that attach returns.
         */
        @Override
        public boolean tryValidate(TagLogger logs) {
            return true;
        }
    }

    public static class MaxHeightAttribute extends StringAttribute {
        public static final String TAG_NAME = "max-height";

        public MaxHeightAttribute(String value) {
            this(Origin.empty(), value);
        }

        public MaxHeightAttribute(Origin origin, String value) {
            super(origin, value);
            // The name is set after super so the tag carries 'max-height' whatever name the base
            // gave it.
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        public static MaxHeightAttribute attach(SDLTag t) {
            if (t.getName().equals(TAG_NAME)) {
                return new MaxHeightAttribute(t);
            } else {
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'max-height'");
            }
        }

        @Override
        public MaxHeightAttribute clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {return true;}
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logs) {
            boolean success = super.tryValidate(logs);
            // At most one value is allowed here. How many are needed, and of what type, is left to
            // the super call.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    success = false;
                    logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logs.warning(a.getOrigin(),
                            "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    logs.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }

        protected MaxHeightAttribute(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class Link extends LinkBase {
        public static final String TAG_NAME = "link";

        public Link(String name) {
            this(Origin.empty(), name);
        }

        public Link(Origin origin, String name) {
            super(origin, name);
            // Names the tag 'link' after LinkBase has added the name value.
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        protected Link(SDLTag sdl) {
            super(sdl);
        }

        public static Link attach(SDLTag t) {
            if (t.getName().equals(TAG_NAME)) {
                return new Link(t);
            } else {
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'link'");
            }
        }

        @Override
        public Link clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {return true;}
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logs) {
            boolean success = super.tryValidate(logs);
            // Name-specific checks run only when the tag bears this class's name. Together with
            // LinkBase's check, this means a link has exactly one value.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    success = false;
                    logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logs.warning(a.getOrigin(),
                            "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean alreadyFoundConditional = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (LinkConditional.matchTagName(t.getName())) {
                    // Each 'conditional' child is validated, even after a failure, because the
                    // call comes before the &&. Duplicates only warn, and getConditional returns
                    // the first.
                    success = LinkConditional.attach(t).tryValidate(logs) && success;
                    if (alreadyFoundConditional) {
                        logs.warning(t.getOrigin(), "Duplicate 'conditional' tag");
                    }
                    alreadyFoundConditional = true;
                }
            }
            // Whitelist of children a link may hold: the four link-type names and 'conditional'.
            // It must match LinkType.matchTagName, or a valid link kind will be warned about.
            // Unknown tags only warn and leave success unchanged.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    String name = t.getName();
                    if (name.equals("diveport-document") || name.equals("diveport-page") ||
                            name.equals("divetab-page") ||
                            name.equals("web-page") ||
                            name.equals("conditional")) {
                        continue;
                    }
                    logs.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }

        public LinkConditional getConditional() {
            for (SDLTag t: getSdl().getChildren()) {
                if (LinkConditional.matchTagName(t.getName())) {
                    return LinkConditional.attach(t);
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule as the other setters: every 'conditional' child is removed,
         * walking backwards to keep indices valid. The new value is inserted at the slot of the
         * first one removed, or appended if there was none. Null leaves no conditional.
         */
        public void setConditional(LinkConditional value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i=idx-1; i >= 0; --i) {
                    if (LinkConditional.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(idx, value.getSdl());
            }
        }
    }

    public static abstract class LinkBase extends TagBase {
        protected LinkBase(Origin origin, String name) {
            // Puts the name in as the first value; getName and setName rely on it being at index
            // 0.
            super(origin);
            new SDLGen(this.getSdl()).addValue(SDLValue.of(name));
        }

        protected LinkBase(SDLTag sdl) {
            super(sdl);
        }

        public static LinkBase attach(SDLTag t) {
            if (Link.matchTagName(t.getName())) {
                return Link.attach(t);
            } else {
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'link'");
            }
        }

        @Override
        public LinkBase clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(Link.TAG_NAME)) {return true;}
            return false;
        }

        /**
         * A link name must be the first value and must be a string; no value at all is an error.
         * Only the first value is checked here, and Link itself rejects a second one. Every
         * link-type child is validated, so errors in a later duplicate are still reported.
         */
        @Override
        public boolean tryValidate(TagLogger logs) {
            boolean success = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    success = false;
                    logs.error(
                            value.getOrigin(),
                            "Invalid type for 'name' value, expected string but got " + value.getType());
                }
            } else {
                success = false;
                logs.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            boolean alreadyFoundLinkType = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (LinkType.matchTagName(t.getName())) {
                    // The child is validated before the && so that it still runs, and logs its
                    // errors, after an earlier failure. Putting success first would short-circuit
                    // and hide them.
                    success = LinkType.attach(t).tryValidate(logs) && success;
                    if (alreadyFoundLinkType) {
                        logs.warning(t.getOrigin(), "Duplicate 'link-type' tag");
                    }
                    alreadyFoundLinkType = true;
                }
            }
            return success;
        }

        /**
         * Requires a first value. An empty value list makes get(0) fail rather than return null.
         * With a context, the text is passed through it together with the value's origin, so
         * messages point at the source. Without one, the raw string comes back.
         */
        public String getName(ParameterContext context) {
            if (context != null) {
                return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            } else {
                return getSdl().getValues().get(0).getStringValue();
            }
        }

        public String getRawName() {
            return getName(null);
        }

        /**
         * Overwrites the first value and so needs one to exist already. The Origin constructor
         * always adds it; an attached tag with no values does not have one.
         */
        public void setName(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        public LinkType getLinkType() {
            for (SDLTag t: getSdl().getChildren()) {
                if (LinkType.matchTagName(t.getName())) {
                    return LinkType.attach(t);
                }
            }
            return null;
        }

        /**
         * Removes every child that matches any link-type name, walking backwards. The new value
         * takes the slot of the earliest removed child, or is appended if none matched. Null
         * clears them all. This can swap one link kind for another, for example a 'web-page' for a
         * 'diveport-page', in the same position.
         */
        public void setLinkType(LinkType value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i=idx-1; i >= 0; --i) {
                    if (LinkType.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(idx, value.getSdl());
            }
        }
    }

    public static class LinkConditional extends TagBase {
        public static final String TAG_NAME = "conditional";

        public LinkConditional() {
            this(Origin.empty());
        }

        public LinkConditional(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        protected LinkConditional(SDLTag sdl) {
            super(sdl);
        }

        public static LinkConditional attach(SDLTag t) {
            if (t.getName().equals(TAG_NAME)) {
                return new LinkConditional(t);
            } else {
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'conditional'");
            }
        }

        @Override
        public LinkConditional clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {return true;}
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logs) {
            boolean success = true;
            // A 'conditional' takes no values at all; any value is an error. Attributes and
            // non-'data' children only warn.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    success = false;
                    logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logs.warning(a.getOrigin(),
                            "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean alreadyFoundData = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (DataAttributes.matchTagName(t.getName())) {
                    // Every 'data' child is validated, even after a failure, because the call
                    // comes before the &&. Duplicates warn; getData returns the first.
                    success = DataAttributes.attach(t).tryValidate(logs) && success;
                    if (alreadyFoundData) {
                        logs.warning(t.getOrigin(), "Duplicate 'data' tag");
                    }
                    alreadyFoundData = true;
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    if (t.getName().equals("data")) {
                        continue;
                    }
                    logs.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }

        public DataAttributes getData() {
            for (SDLTag t: getSdl().getChildren()) {
                if (DataAttributes.matchTagName(t.getName())) {
                    return DataAttributes.attach(t);
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule: every 'data' child is removed backwards, and the new one is
         * inserted where the first stood, or appended. Null just removes.
         */
        public void setData(DataAttributes value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i=idx-1; i >= 0; --i) {
                    if (DataAttributes.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(idx, value.getSdl());
            }
        }
    }

    public static abstract class LinearChartValueDisplay extends TagBase {
        protected LinearChartValueDisplay(Origin origin) {
            super(origin);
        }

        protected LinearChartValueDisplay(SDLTag sdl) {
            super(sdl);
        }

        /**
         * Dispatches to 'bar', 'line' or 'point'. Any other name throws an SDLError carrying the
         * tag's origin.
         */
        public static LinearChartValueDisplay attach(SDLTag t) {
            if (LinearChartBarDisplay.matchTagName(t.getName())) {
                return LinearChartBarDisplay.attach(t);
            }
            if (LinearChartLineDisplay.matchTagName(t.getName())) {
                return LinearChartLineDisplay.attach(t);
            }
            if (LinearChartPointDisplay.matchTagName(t.getName())) {
                return LinearChartPointDisplay.attach(t);
            }
            throw new SDLError(t.getOrigin(),
                    "Invalid tag '" + t.getName() + "', expected one of: 'bar', 'line', 'point'");
        }

        @Override
        public LinearChartValueDisplay clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("bar")) {return true;}
            if (name.equals("line")) {return true;}
            if (name.equals("point")) {return true;}
            return false;
        }

        /**
         * Always passes. Concrete displays call it through super and add their own checks.
         */
        @Override
        public boolean tryValidate(TagLogger logs) {
            return true;
        }
    }

    public static class LinearChartVariableInstruction extends LinearChartLeafInstruction {
        public static final String TAG_NAME = "variable";

        public LinearChartVariableInstruction(String name) {
            this(Origin.empty(), name);
        }

        public LinearChartVariableInstruction(Origin origin, String name) {
            super(origin, name);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        protected LinearChartVariableInstruction(SDLTag sdl) {
            super(sdl);
        }

        public static LinearChartVariableInstruction attach(SDLTag t) {
            if (t.getName().equals(TAG_NAME)) {
                return new LinearChartVariableInstruction(t);
            } else {
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'variable'");
            }
        }

        @Override
        public LinearChartVariableInstruction clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {return true;}
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logs) {
            boolean success = super.tryValidate(logs);
            // At most one value; the super call covers the rest, including the 'display' children.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    success = false;
                    logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logs.warning(a.getOrigin(),
                            "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Whitelist of children a 'variable' may hold. Anything else draws a warning but does
            // not fail validation.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    String name = t.getName();
                    if (name.equals("parameters") || name.equals("data") || name.equals("style") ||
                            name.equals("role") ||
                            name.equals("label") || name.equals("except") || name.equals("display")) {
                        continue;
                    }
                    logs.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }
    }

    public static class LinearChartLineDisplay extends LinearChartValueDisplay {
        public static final String TAG_NAME = "line";

        public LinearChartLineDisplay() {
            this(Origin.empty());
        }

        public LinearChartLineDisplay(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        protected LinearChartLineDisplay(SDLTag sdl) {
            super(sdl);
        }

        public static LinearChartLineDisplay attach(SDLTag t) {
            if (t.getName().equals(TAG_NAME)) {
                return new LinearChartLineDisplay(t);
            } else {
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'line'");
            }
        }

        @Override
        public LinearChartLineDisplay clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {return true;}
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logs) {
            boolean success = super.tryValidate(logs);
            // A 'line' display takes no values, and any attributes or children only produce
            // warnings.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    success = false;
                    logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logs.warning(a.getOrigin(),
                            "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    logs.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }
    }

    public static class LinearChartPointDisplay extends LinearChartValueDisplay {
        public static final String TAG_NAME = "point";

        public LinearChartPointDisplay() {
            this(Origin.empty());
        }

        public LinearChartPointDisplay(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        protected LinearChartPointDisplay(SDLTag sdl) {
            super(sdl);
        }

        public static LinearChartPointDisplay attach(SDLTag t) {
            if (t.getName().equals(TAG_NAME)) {
                return new LinearChartPointDisplay(t);
            } else {
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'point'");
            }
        }

        @Override
        public LinearChartPointDisplay clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {return true;}
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logs) {
            boolean success = super.tryValidate(logs);
            // A 'point' display takes no values, and any attributes or children only produce
            // warnings.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    success = false;
                    logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logs.warning(a.getOrigin(),
                            "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    logs.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }
    }
	public static class MaxWidthAttribute extends StringAttribute {
		public static final String TAG_NAME = "max-width";
		public MaxWidthAttribute(String value) {
			this(Origin.empty(), value);
		}
		public MaxWidthAttribute(Origin origin, String value) {
			super(origin, value);
			// The superclass builds the tag with its value, and the name is set afterwards. The
			// name would otherwise be whatever StringAttribute gives.
			new SDLGen(this.getSdl()).setName(TAG_NAME);
		}
		/**
		 * Rejects any tag whose name is not exactly TAG_NAME, with an SDLError at the tag's
		 * origin. The comparison is case-sensitive.
		 */
		public static MaxWidthAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				//match
				return new MaxWidthAttribute(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		@Override
		public MaxWidthAttribute clone() {
			// The copy goes through attach, so the name check also applies to the cloned tag.
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			// Exact, case-sensitive comparison. A null tagName throws because equals is called on
			// it.
			if(tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// The StringAttribute checks run first. This class then adds a limit of one value, and
			// warns about any attribute or child tag without failing.
			boolean isOk = super.tryValidate(logger);
			if(getSdl().getName().equals(MaxWidthAttribute.TAG_NAME)) {
				if(getSdl().getValues().size() > 1) {
					isOk = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MaxWidthAttribute.TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					//Default, this warns for everything not expected
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MaxWidthAttribute.TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isOk;
		}
		protected MaxWidthAttribute(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class Measure extends TagBase {
		public static final String TAG_NAME = "measure";
		public Measure(String measureName) {
			this(Origin.empty(), measureName);
		}
		public Measure(Origin origin, String measureName) {
			super(origin);
			// The measure name is stored as the tag's single value. A null or empty name is not
			// rejected here, only later by tryValidate if its type is wrong.
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(measureName));
		}
		public static Measure attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				//match
				return new Measure(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		@Override
		public Measure clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Checks start from true rather than a superclass result. Errors set isOk to false,
			// while warnings for stray attributes or children are only logged.
			boolean isOk = true;
			// Exactly one string value is required. Zero values and a non-string first value are
			// both errors.
			if(getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if(value.getType() != SDLValueType.SDL_STRING) {
					logger.error(value.getOrigin(), "Invalid type for 'measure-name' value, expected string but got " + value.getType());
					isOk = false;
				}
			}
			else {
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				isOk = false;
			}
			if(getSdl().getName().equals(Measure.TAG_NAME)) {
				if(getSdl().getValues().size() > 1) {
					isOk = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(Measure.TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					//Default, this warns for everything not expected
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean _hasLabelKey = false;
			// A label key is optional here, so a missing one logs nothing. A repeated one is only
			// a warning and leaves isOk unchanged.
			for(SDLTag tag : getSdl().getChildren()) {
				if(MeasureLabelKey.matchTagName(tag.getName())) {
					// The child's validation sits on the left of && so that it still runs and logs
					// after isOk is already false.
					isOk = MeasureLabelKey.attach(tag).tryValidate(logger) && isOk; //always try this first
					if(_hasLabelKey) {
						logger.warning(tag.getOrigin(), "Duplicate 'label-key' tag");
					} else {
						_hasLabelKey = true;
					}
					continue;
				}
			}
			// Only 'label-key' children are allowed. Every other child is warned about but does
			// not fail validation.
			if(getSdl().getName().equals(Measure.TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("label-key")) {
						continue;
					}
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isOk;
		}
		/**
		 * Assumes at least one value, which the constructor adds and tryValidate requires. With a
		 * context, the name is passed through it with the value's origin, so any report can point
		 * at the source.
		 */
		public String getMeasureName(ParameterContext context) {
			if(context != null) return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
			return getSdl().getValues().get(0).getStringValue();
		}
		public String getRawMeasureName() {
			return getMeasureName(null);
		}
		/**
		 * Replaces the first value in place and needs one to exist already. It never adds a value.
		 */
		public void setMeasureName(String measureName) {
			getSdl().getValues().set(0, SDLValue.of(measureName));
		}
		/**
		 * Returns the first 'label-key' child, or null when there is none.
		 */
		public MeasureLabelKey getLabelKey() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(MeasureLabelKey.matchTagName(tag.getName())) {
					return MeasureLabelKey.attach(tag);
				}
			}
			//null is acceptable
			return null;
		}
		/**
		 * Passing null only removes every 'label-key' child, because that is an optional tag.
		 */
		public void setLabelKey(MeasureLabelKey key) { 
			int size = getSdl().getChildren().size(); 
			if(size > 0) { 
				// The loop runs backwards so that removing a child never shifts the indices still
				// to be visited. Each removal sets size to the removed index, so the new key takes
				// the place of the earliest old one. For example, children [a, label-key, b,
				// label-key] become [a, new, b]. With no old key, it is appended at the end.
				for(int i = size - 1; i >= 0; i--) { 
					if(MeasureLabelKey.matchTagName(getSdl().getChildren().get(i).getName())) { 
						getSdl().getChildren().remove(i); 
						size = i;
					}
				}
			} 
			if(key != null) getSdl().getChildren().add(size, key.getSdl()); 
		}
		protected Measure(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class MeasureAttribute extends StringAttribute {
		/**
		 * This is the same tag name as Measure.TAG_NAME, so matchTagName cannot tell the two
		 * classes apart. The surrounding grammar must choose which one to attach.
		 */
		public static final String TAG_NAME = "measure";
		public MeasureAttribute(String value) {
			this(Origin.empty(), value);
		}
		public MeasureAttribute(Origin origin, String value) {
			super(origin, value);
			new SDLGen(this.getSdl()).setName(TAG_NAME);
		}
		public static MeasureAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				//match
				return new MeasureAttribute(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		@Override
		public MeasureAttribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Same pattern as MaxWidthAttribute: errors clear isOk, and warnings never do.
			boolean isOk = super.tryValidate(logger);
			if(getSdl().getName().equals(MeasureAttribute.TAG_NAME)) {
				if(getSdl().getValues().size() > 1) {
					isOk = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MeasureAttribute.TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					//Default, this warns for everything not expected
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MeasureAttribute.TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isOk;
		}
		protected MeasureAttribute(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class MeasureExpressionAttribute extends ExpressionAttribute {
		public static final String TAG_NAME = "measure-expression";
		public MeasureExpressionAttribute(Expression value) {
			this(Origin.empty(), value);
		}
		public MeasureExpressionAttribute(Origin origin, Expression value) {
			super(origin, value);
			new SDLGen(this.getSdl()).setName(TAG_NAME);
		}
		public static MeasureExpressionAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				//match
				return new MeasureExpressionAttribute(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		@Override
		public MeasureExpressionAttribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// ExpressionAttribute validates the value first. Only a second value makes this fail
			// here.
			boolean isOk = super.tryValidate(logger);
			if(getSdl().getName().equals(MeasureExpressionAttribute.TAG_NAME)) {
				if(getSdl().getValues().size() > 1) {
					isOk = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MeasureExpressionAttribute.TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					//Default, this warns for everything not expected
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MeasureExpressionAttribute.TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isOk;
		}
		protected MeasureExpressionAttribute(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class MeasureLabelKey extends TagBase {
		public static final String TAG_NAME = "label-key";
		public MeasureLabelKey(String key) {
			this(Origin.empty(), key);
		}
		public MeasureLabelKey(Origin origin, String key) {
			super(origin);
			// The key is stored as value 0, where getKey and setKey expect it.
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(key));
		}
		public static MeasureLabelKey attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				//match
				return new MeasureLabelKey(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		@Override
		public MeasureLabelKey clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// This follows the same rules as Measure: exactly one string value and no attributes.
			// Here any child at all draws a warning.
			boolean isOk = true;
			if(getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if(value.getType() != SDLValueType.SDL_STRING) {
					logger.error(value.getOrigin(), "Invalid type for 'key' value, expected string but got " + value.getType());
					isOk = false;
				}
			}
			else {
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				isOk = false;
			}
			if(getSdl().getName().equals(MeasureLabelKey.TAG_NAME)) {
				if(getSdl().getValues().size() > 1) {
					isOk = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MeasureLabelKey.TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					//Default, this warns for everything not expected
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MeasureLabelKey.TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isOk;
		}
		/**
		 * Reads the first value as a string. It assumes tryValidate found exactly one string
		 * value.
		 */
		public String getKey() {
			return getSdl().getValues().get(0).getStringValue();
		}
		/**
		 * Overwrites index 0 and never adds a value, so the tag must already hold one.
		 */
		public void setKey(String key) {
			getSdl().getValues().set(0, SDLValue.of(key));
		}
		protected MeasureLabelKey(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class MeasuresInstruction extends IteratorInstruction {
		public static final String TAG_NAME = "measures";
		public MeasuresInstruction(String name) {
			this(Origin.empty(), name);
		}
		public MeasuresInstruction(Origin origin, String name) {
			super(origin, name);
			// The iterator name goes to the superclass, and this constructor only renames the tag
			// and adds the measures child.
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			// A fresh instruction starts with an empty measures list, so getMeasures() does not
			// throw on a newly built object.
			gen.addChild(new InstructionMeasuresList(Origin.empty()).getSdl());
		}
		public static MeasuresInstruction attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				//match
				return new MeasuresInstruction(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		@Override
		public MeasuresInstruction clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// The IteratorInstruction checks run first, and their result is combined with the
			// checks below.
			boolean isOk = super.tryValidate(logger);
			if(getSdl().getName().equals(MeasuresInstruction.TAG_NAME)) {
				if(getSdl().getValues().size() > 1) {
					isOk = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MeasuresInstruction.TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					//Default, this warns for everything not expected
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean _hasMeasures = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(InstructionMeasuresList.matchTagName(tag.getName())) {
					isOk = InstructionMeasuresList.attach(tag).tryValidate(logger) && isOk; //always try this first
					if(_hasMeasures) {
						logger.warning(tag.getOrigin(), "Duplicate 'measures' tag");
					} else {
						_hasMeasures = true;
					}
					continue;
				}
			}
			// Unlike 'label-key' in Measure, a 'measures' child is required, and lacking one is an
			// error.
			if(!_hasMeasures) { 
				isOk = false;
				logger.error(getOrigin(), "Missing 'measures' tag in '" + getSdl().getName() + "'"); 
			}
			// These children are accepted without a warning. Only 'measures' is validated in this
			// method.
			if(getSdl().getName().equals(MeasuresInstruction.TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("parameters")) {
						continue;
					}
					if(tag.getName().equals("data")) {
						continue;
					}
					if(tag.getName().equals("style")) {
						continue;
					}
					if(tag.getName().equals("role")) {
						continue;
					}
					if(tag.getName().equals("label")) {
						continue;
					}
					if(tag.getName().equals("children")) {
						continue;
					}
					if(tag.getName().equals("before")) {
						continue;
					}
					if(tag.getName().equals("after")) {
						continue;
					}
					if(tag.getName().equals("measures")) {
						continue;
					}
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isOk;
		}
		/**
		 * Returns the first matching child when duplicates exist. A missing child is treated as an
		 * internal error rather than a user error, since validation reports it first.
		 */
		public InstructionMeasuresList getMeasures() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(InstructionMeasuresList.matchTagName(tag.getName())) {
					return InstructionMeasuresList.attach(tag);
				}
			}
			//Throw if missing
			throw new SpectreInternalError("Invalid tag state");
		}
		public void setMeasures(InstructionMeasuresList measures) { 
			int size = getSdl().getChildren().size(); 
			if(size > 0) { 
				// The loop runs in reverse for the same reason as in setLabelKey. The new list
				// lands where the first old 'measures' child was, or at the end if there was none.
				for(int i = size - 1; i >= 0; i--) { 
					if(InstructionMeasuresList.matchTagName(getSdl().getChildren().get(i).getName())) { 
						getSdl().getChildren().remove(i); 
						size = i;
					}
				}
			} 
			// A null argument fails here on getSdl(). Unlike the label key, the measures list
			// cannot be cleared.
			getSdl().getChildren().add(size, measures.getSdl()); 
		}
		protected MeasuresInstruction(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class MinHeightAttribute extends StringAttribute {
		public static final String TAG_NAME = "min-height";
		public MinHeightAttribute(String value) {
			this(Origin.empty(), value);
		}
		public MinHeightAttribute(Origin origin, String value) {
			super(origin, value);
			new SDLGen(this.getSdl()).setName(TAG_NAME);
		}
		public static MinHeightAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				//match
				return new MinHeightAttribute(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		@Override
		public MinHeightAttribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isOk = super.tryValidate(logger);
			if(getSdl().getName().equals(MinHeightAttribute.TAG_NAME)) {
				if(getSdl().getValues().size() > 1) {
					isOk = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MinHeightAttribute.TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					//Default, this warns for everything not expected
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MinHeightAttribute.TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isOk;
		}
		protected MinHeightAttribute(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class MinWidthAttribute extends StringAttribute {
		public static final String TAG_NAME = "min-width";
		public MinWidthAttribute(String value) {
			this(Origin.empty(), value);
		}
		public MinWidthAttribute(Origin origin, String value) {
			super(origin, value);
			new SDLGen(this.getSdl()).setName(TAG_NAME);
		}
		public static MinWidthAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				//match
				return new MinWidthAttribute(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		@Override
		public MinWidthAttribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isOk = super.tryValidate(logger);
			if(getSdl().getName().equals(MinWidthAttribute.TAG_NAME)) {
				if(getSdl().getValues().size() > 1) {
					isOk = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MinWidthAttribute.TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					//Default, this warns for everything not expected
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MinWidthAttribute.TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isOk;
		}
		protected MinWidthAttribute(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class NamedSource extends SourceDefinition {
		public static final String TAG_NAME = "name";
		public NamedSource(String resourceName,SourceName sourceName) {
			this(Origin.empty(), resourceName,sourceName);
		}
		public NamedSource(Origin origin, String resourceName,SourceName sourceName) {
			super(origin, resourceName);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			// sourceName must be non-null, since its SDL tag becomes this tag's child.
			gen.addChild(sourceName.getSdl());
		}
		public static NamedSource attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				//match
				return new NamedSource(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		@Override
		public NamedSource clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// SourceDefinition's checks run first. A missing SourceName child is an error, and a
			// repeated one is only a warning.
			boolean isOk = super.tryValidate(logger);
			if(getSdl().getName().equals(NamedSource.TAG_NAME)) {
				if(getSdl().getValues().size() > 1) {
					isOk = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(NamedSource.TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					//Default, this warns for everything not expected
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean _hasName = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(SourceName.matchTagName(tag.getName())) {
					isOk = SourceName.attach(tag).tryValidate(logger) && isOk; //always try this first
					if(_hasName) {
						logger.warning(tag.getOrigin(), "Duplicate 'name' tag");
					} else {
						_hasName = true;
					}
					continue;
				}
			}
			if(!_hasName) { 
				isOk = false;
				logger.error(getOrigin(), "Missing 'name' tag in '" + getSdl().getName() + "'"); 
			}
			if(getSdl().getName().equals(NamedSource.TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("name")) {
						continue;
					}
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isOk;
		}
		/**
		 * Returns the first SourceName child. The constructor always adds one, so throwing means
		 * the tree was changed or never validated.
		 */
		public SourceName getName() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(SourceName.matchTagName(tag.getName())) {
					return SourceName.attach(tag);
				}
			}
			//Throw if missing
			throw new SpectreInternalError("Invalid tag state");
		}
		public void setName(SourceName sourceName) { 
			int size = getSdl().getChildren().size(); 
			if(size > 0) { 
				// All existing SourceName children are removed back to front. The replacement then
				// goes in at the index of the first one removed, so the position of the name among
				// its siblings is kept.
				for(int i = size - 1; i >= 0; i--) { 
					if(SourceName.matchTagName(getSdl().getChildren().get(i).getName())) { 
						getSdl().getChildren().remove(i); 
						size = i;
					}
				}
			} 
			getSdl().getChildren().add(size, sourceName.getSdl()); 
		}
		protected NamedSource(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * The 'one-row' condition: no values, no attributes, and exactly one dimensions child.
	 */
	public static class OneRowCondition extends Condition {
		public final static String TAG_NAME = "one-row";

		public OneRowCondition() {
			this(Origin.empty());
		}

		public OneRowCondition(Origin origin) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("one-row");
			// Every new 'one-row' starts with an empty dimensions child, so getDimensions works on
			// it and the missing-tag error cannot fire.
			sdl.addChild(new DiveDimensions(Origin.empty()).getSdl());
		}

		/**
		 * Rejects any name other than 'one-row' with an SDLError rather than wrapping a tag of
		 * another kind.
		 */
		public static OneRowCondition attach(SDLTag tag) {
			if (tag.getName().equals("one-row")) return new OneRowCondition(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'one-row'");
		}

		@Override
		public OneRowCondition clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("one-row")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("one-row")) {
				// 'one-row' takes no values at all, so any value makes it invalid. Attributes, by
				// contrast, only warn.
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("one-row")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean foundDiveDimensions = false;
			for (SDLTag t : getSdl().getChildren()) {
				if (DiveDimensions.matchTagName(t.getName())) {
					// Each dimensions child is validated before it is combined with valid, so its
					// messages are logged even when an earlier check has already failed.
					valid = DiveDimensions.attach(t).tryValidate(logger) && valid;
					// A duplicate only warns and does not change valid. It is still validated, and
					// getDimensions returns the first one.
					if (foundDiveDimensions) logger.warning(t.getOrigin(), "Duplicate 'dimensions' tag");
					foundDiveDimensions = true;
				}
			}
			// A missing dimensions child is the one structural error here, matching getDimensions,
			// which cannot work without one.
			if (!foundDiveDimensions) {
				valid = false;
				logger.error(getOrigin(), "Missing 'dimensions' tag in '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("one-row")) {
				for (SDLTag t : getSdl().getChildren()) {
					// Only children named exactly 'dimensions' are exempt from the warning below.
					if (t.getName().equals("dimensions")) continue;
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Returns the first dimensions child. It throws rather than returning null when there is
		 * none, which only happens for a tag that failed validation, since the public constructors
		 * always add one.
		 */
		public DiveDimensions getDimensions() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (DiveDimensions.matchTagName(tag.getName())) return DiveDimensions.attach(tag);
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		// Removes every existing dimensions child and inserts the new one where the first of them was (or at the end).
		public void setDimensions(DiveDimensions item) {
			// Start at the end of the list so that, with no dimensions child or no children at
			// all, the new item is appended.
			int index = getSdl().getChildren().size();
			if (index > 0) {
				// Walk backwards so each removal leaves the lower indices unchanged. Every hit
				// lowers index, so the last value is the first dimensions position. For example,
				// with [a, dims, b, dims] both are removed, index ends at 1, and the list becomes
				// [a, dims, b].
				for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
					if (DiveDimensions.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			// index is never past the end here: removals only shrink the list above the final
			// index.
			getSdl().getChildren().add(index, item.getSdl());
		}

		protected OneRowCondition(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Single-string tag 'ordinal-color-1'. At most one value is allowed; attributes and child tags
	 * only produce warnings.
	 */
	public static class OrdinalColor1Attribute extends StringAttribute {
		public final static String TAG_NAME = "ordinal-color-1";

		public OrdinalColor1Attribute(String value) {
			this(Origin.empty(), value);
		}

		public OrdinalColor1Attribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("ordinal-color-1");
		}

		/**
		 * Throws SDLError for any other name, so a caller must check matchTagName first to skip
		 * tags instead of failing.
		 */
		public static OrdinalColor1Attribute attach(SDLTag tag) {
			if (tag.getName().equals("ordinal-color-1")) return new OrdinalColor1Attribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'ordinal-color-1'");
		}

		@Override
		public OrdinalColor1Attribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("ordinal-color-1")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Starts from the string checks inherited from StringAttribute, and only adds the rule
			// of no more than one value.
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("ordinal-color-1")) {
				// Only more than one value is an error here; zero values are left to the inherited
				// check.
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-1")) {
				// Attributes and children are reported as warnings and never make the tag invalid.
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-1")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected OrdinalColor1Attribute(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Same rules as OrdinalColor1Attribute, for the tag 'ordinal-color-10'.
	 */
	public static class OrdinalColor10Attribute extends StringAttribute {
		public final static String TAG_NAME = "ordinal-color-10";

		public OrdinalColor10Attribute(String value) {
			this(Origin.empty(), value);
		}

		public OrdinalColor10Attribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("ordinal-color-10");
		}

		public static OrdinalColor10Attribute attach(SDLTag tag) {
			if (tag.getName().equals("ordinal-color-10")) return new OrdinalColor10Attribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'ordinal-color-10'");
		}

		@Override
		public OrdinalColor10Attribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("ordinal-color-10")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("ordinal-color-10")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-10")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-10")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected OrdinalColor10Attribute(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Same rules as OrdinalColor1Attribute, for the tag 'ordinal-color-11'.
	 */
	public static class OrdinalColor11Attribute extends StringAttribute {
		public final static String TAG_NAME = "ordinal-color-11";

		public OrdinalColor11Attribute(String value) {
			this(Origin.empty(), value);
		}

		public OrdinalColor11Attribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("ordinal-color-11");
		}

		public static OrdinalColor11Attribute attach(SDLTag tag) {
			if (tag.getName().equals("ordinal-color-11")) return new OrdinalColor11Attribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'ordinal-color-11'");
		}

		@Override
		public OrdinalColor11Attribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("ordinal-color-11")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("ordinal-color-11")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-11")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-11")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected OrdinalColor11Attribute(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Same rules as OrdinalColor1Attribute, for the tag 'ordinal-color-12'.
	 */
	public static class OrdinalColor12Attribute extends StringAttribute {
		public final static String TAG_NAME = "ordinal-color-12";

		public OrdinalColor12Attribute(String value) {
			this(Origin.empty(), value);
		}

		public OrdinalColor12Attribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("ordinal-color-12");
		}

		public static OrdinalColor12Attribute attach(SDLTag tag) {
			if (tag.getName().equals("ordinal-color-12")) return new OrdinalColor12Attribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'ordinal-color-12'");
		}

		@Override
		public OrdinalColor12Attribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("ordinal-color-12")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("ordinal-color-12")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-12")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-12")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected OrdinalColor12Attribute(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Same rules as OrdinalColor1Attribute, for the tag 'ordinal-color-13'.
	 */
	public static class OrdinalColor13Attribute extends StringAttribute {
		public final static String TAG_NAME = "ordinal-color-13";

		public OrdinalColor13Attribute(String value) {
			this(Origin.empty(), value);
		}

		public OrdinalColor13Attribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("ordinal-color-13");
		}

		public static OrdinalColor13Attribute attach(SDLTag tag) {
			if (tag.getName().equals("ordinal-color-13")) return new OrdinalColor13Attribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'ordinal-color-13'");
		}

		@Override
		public OrdinalColor13Attribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("ordinal-color-13")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("ordinal-color-13")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-13")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-13")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected OrdinalColor13Attribute(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Same rules as OrdinalColor1Attribute, for the tag 'ordinal-color-14'.
	 */
	public static class OrdinalColor14Attribute extends StringAttribute {
		public final static String TAG_NAME = "ordinal-color-14";

		public OrdinalColor14Attribute(String value) {
			this(Origin.empty(), value);
		}

		public OrdinalColor14Attribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("ordinal-color-14");
		}

		public static OrdinalColor14Attribute attach(SDLTag tag) {
			if (tag.getName().equals("ordinal-color-14")) return new OrdinalColor14Attribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'ordinal-color-14'");
		}

		@Override
		public OrdinalColor14Attribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("ordinal-color-14")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("ordinal-color-14")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-14")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-14")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected OrdinalColor14Attribute(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Same rules as OrdinalColor1Attribute, for the tag 'ordinal-color-15'.
	 */
	public static class OrdinalColor15Attribute extends StringAttribute {
		public final static String TAG_NAME = "ordinal-color-15";

		public OrdinalColor15Attribute(String value) {
			this(Origin.empty(), value);
		}

		public OrdinalColor15Attribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("ordinal-color-15");
		}

		public static OrdinalColor15Attribute attach(SDLTag tag) {
			if (tag.getName().equals("ordinal-color-15")) return new OrdinalColor15Attribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'ordinal-color-15'");
		}

		@Override
		public OrdinalColor15Attribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("ordinal-color-15")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("ordinal-color-15")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-15")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-15")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected OrdinalColor15Attribute(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Same rules as OrdinalColor1Attribute, for the tag 'ordinal-color-16'.
	 */
	public static class OrdinalColor16Attribute extends StringAttribute {
		public final static String TAG_NAME = "ordinal-color-16";

		public OrdinalColor16Attribute(String value) {
			this(Origin.empty(), value);
		}

		public OrdinalColor16Attribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("ordinal-color-16");
		}

		public static OrdinalColor16Attribute attach(SDLTag tag) {
			if (tag.getName().equals("ordinal-color-16")) return new OrdinalColor16Attribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'ordinal-color-16'");
		}

		@Override
		public OrdinalColor16Attribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("ordinal-color-16")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("ordinal-color-16")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-16")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-16")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected OrdinalColor16Attribute(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Same rules as OrdinalColor1Attribute, for the tag 'ordinal-color-2'.
	 */
	public static class OrdinalColor2Attribute extends StringAttribute {
		public final static String TAG_NAME = "ordinal-color-2";

		public OrdinalColor2Attribute(String value) {
			this(Origin.empty(), value);
		}

		public OrdinalColor2Attribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("ordinal-color-2");
		}

		public static OrdinalColor2Attribute attach(SDLTag tag) {
			if (tag.getName().equals("ordinal-color-2")) return new OrdinalColor2Attribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'ordinal-color-2'");
		}

		@Override
		public OrdinalColor2Attribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("ordinal-color-2")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("ordinal-color-2")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-2")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-2")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected OrdinalColor2Attribute(SDLTag tag) {
			super(tag);
		}
	}
    /**
     * Wrappers that each bind one SDL tag name to typed accessors and a tryValidate check. attach
     * refuses any tag whose name differs.
     */

  /**
   * Wraps an "ordinal-color-3" tag holding a string value. The value checks come from
   * StringAttribute; this class adds the tag-shape checks.
   */
  public static class OrdinalColor3Attribute
    extends StringAttribute  
  {
    public static final String TAG_NAME = "ordinal-color-3";

    public OrdinalColor3Attribute(String v) { this(Origin.empty(), v); }
    /**
     * The name is set after super returns, so the base tag is built first and then renamed to
     * TAG_NAME.
     */
    public OrdinalColor3Attribute(Origin origin, String v) { super(origin, v); new SDLGen(getSdl()).setName(TAG_NAME); }

    /**
     * The name comparison is exact and case-sensitive. A mismatch throws SDLError at the tag's
     * origin instead of returning null.
     */
    public static OrdinalColor3Attribute attach(SDLTag tag){ if (tag.getName().equals(TAG_NAME)) return new OrdinalColor3Attribute(tag); throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'"); }

    /**
     * Goes through attach, so the copy is name-checked the same way as parsed input.
     */
    @Override public OrdinalColor3Attribute clone() { return attach(new SDLTag(getSdl())); }

    /**
     * Throws NullPointerException on a null name, since equals is called on it.
     */
    public static boolean matchTagName(String n) { if (n.equals(TAG_NAME)) { return true; } return false; }

    /**
     * Runs the base checks first, then its own. Only a second value fails validation. Each
     * attribute or child tag just logs a warning and leaves the result unchanged.
     */
    @Override public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      if (getSdl().getName().equals("ordinal-color-3") && getSdl().getValues().size() > 1) { result = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }

      if (getSdl().getName().equals("ordinal-color-3")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals("ordinal-color-3")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected OrdinalColor3Attribute(SDLTag t) { super(t); }

  }

  /**
   * Same shape and rules as OrdinalColor3Attribute, bound to "ordinal-color-4".
   */
  public static class OrdinalColor4Attribute
    extends StringAttribute  
  {
    public static final String TAG_NAME = "ordinal-color-4";

    public OrdinalColor4Attribute(String v) { this(Origin.empty(), v); }
    public OrdinalColor4Attribute(Origin origin, String v) { super(origin, v); new SDLGen(getSdl()).setName(TAG_NAME); }

    public static OrdinalColor4Attribute attach(SDLTag tag){ if (tag.getName().equals(TAG_NAME)) return new OrdinalColor4Attribute(tag); throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'"); }

    @Override public OrdinalColor4Attribute clone() { return attach(new SDLTag(getSdl())); }

    public static boolean matchTagName(String n) { if (n.equals(TAG_NAME)) { return true; } return false; }

    @Override public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      if (getSdl().getName().equals("ordinal-color-4") && getSdl().getValues().size() > 1) { result = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }

      if (getSdl().getName().equals("ordinal-color-4")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals("ordinal-color-4")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected OrdinalColor4Attribute(SDLTag t) { super(t); }

  }

  /**
   * Same shape and rules as OrdinalColor3Attribute, bound to "ordinal-color-5".
   */
  public static class OrdinalColor5Attribute
    extends StringAttribute  
  {
    public static final String TAG_NAME = "ordinal-color-5";

    public OrdinalColor5Attribute(String v) { this(Origin.empty(), v); }
    public OrdinalColor5Attribute(Origin origin, String v) { super(origin, v); new SDLGen(getSdl()).setName(TAG_NAME); }

    public static OrdinalColor5Attribute attach(SDLTag tag){ if (tag.getName().equals(TAG_NAME)) return new OrdinalColor5Attribute(tag); throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'"); }

    @Override public OrdinalColor5Attribute clone() { return attach(new SDLTag(getSdl())); }

    public static boolean matchTagName(String n) { if (n.equals(TAG_NAME)) { return true; } return false; }

    @Override public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      if (getSdl().getName().equals("ordinal-color-5") && getSdl().getValues().size() > 1) { result = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }

      if (getSdl().getName().equals("ordinal-color-5")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals("ordinal-color-5")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected OrdinalColor5Attribute(SDLTag t) { super(t); }

  }

  /**
   * Same shape and rules as OrdinalColor3Attribute, bound to "ordinal-color-6".
   */
  public static class OrdinalColor6Attribute
    extends StringAttribute  
  {
    public static final String TAG_NAME = "ordinal-color-6";

    public OrdinalColor6Attribute(String v) { this(Origin.empty(), v); }
    public OrdinalColor6Attribute(Origin origin, String v) { super(origin, v); new SDLGen(getSdl()).setName(TAG_NAME); }

    public static OrdinalColor6Attribute attach(SDLTag tag){ if (tag.getName().equals(TAG_NAME)) return new OrdinalColor6Attribute(tag); throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'"); }

    @Override public OrdinalColor6Attribute clone() { return attach(new SDLTag(getSdl())); }

    public static boolean matchTagName(String n) { if (n.equals(TAG_NAME)) { return true; } return false; }

    @Override public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      if (getSdl().getName().equals("ordinal-color-6") && getSdl().getValues().size() > 1) { result = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }

      if (getSdl().getName().equals("ordinal-color-6")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals("ordinal-color-6")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected OrdinalColor6Attribute(SDLTag t) { super(t); }

  }

  /**
   * Same shape and rules as OrdinalColor3Attribute, bound to "ordinal-color-7".
   */
  public static class OrdinalColor7Attribute
    extends StringAttribute  
  {
    public static final String TAG_NAME = "ordinal-color-7";

    public OrdinalColor7Attribute(String v) { this(Origin.empty(), v); }
    public OrdinalColor7Attribute(Origin origin, String v) { super(origin, v); new SDLGen(getSdl()).setName(TAG_NAME); }

    public static OrdinalColor7Attribute attach(SDLTag tag){ if (tag.getName().equals(TAG_NAME)) return new OrdinalColor7Attribute(tag); throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'"); }

    @Override public OrdinalColor7Attribute clone() { return attach(new SDLTag(getSdl())); }

    public static boolean matchTagName(String n) { if (n.equals(TAG_NAME)) { return true; } return false; }

    @Override public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      if (getSdl().getName().equals("ordinal-color-7") && getSdl().getValues().size() > 1) { result = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }

      if (getSdl().getName().equals("ordinal-color-7")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals("ordinal-color-7")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected OrdinalColor7Attribute(SDLTag t) { super(t); }

  }

  /**
   * Same shape and rules as OrdinalColor3Attribute, bound to "ordinal-color-8".
   */
  public static class OrdinalColor8Attribute
    extends StringAttribute  
  {
    public static final String TAG_NAME = "ordinal-color-8";

    public OrdinalColor8Attribute(String v) { this(Origin.empty(), v); }
    public OrdinalColor8Attribute(Origin origin, String v) { super(origin, v); new SDLGen(getSdl()).setName(TAG_NAME); }

    public static OrdinalColor8Attribute attach(SDLTag tag){ if (tag.getName().equals(TAG_NAME)) return new OrdinalColor8Attribute(tag); throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'"); }

    @Override public OrdinalColor8Attribute clone() { return attach(new SDLTag(getSdl())); }

    public static boolean matchTagName(String n) { if (n.equals(TAG_NAME)) { return true; } return false; }

    @Override public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      if (getSdl().getName().equals("ordinal-color-8") && getSdl().getValues().size() > 1) { result = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }

      if (getSdl().getName().equals("ordinal-color-8")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals("ordinal-color-8")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected OrdinalColor8Attribute(SDLTag t) { super(t); }

  }

  /**
   * Same shape and rules as OrdinalColor3Attribute, bound to "ordinal-color-9".
   */
  public static class OrdinalColor9Attribute
    extends StringAttribute  
  {
    public static final String TAG_NAME = "ordinal-color-9";

    public OrdinalColor9Attribute(String v) { this(Origin.empty(), v); }
    public OrdinalColor9Attribute(Origin origin, String v) { super(origin, v); new SDLGen(getSdl()).setName(TAG_NAME); }

    public static OrdinalColor9Attribute attach(SDLTag tag){ if (tag.getName().equals(TAG_NAME)) return new OrdinalColor9Attribute(tag); throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'"); }

    @Override public OrdinalColor9Attribute clone() { return attach(new SDLTag(getSdl())); }

    public static boolean matchTagName(String n) { if (n.equals(TAG_NAME)) { return true; } return false; }

    @Override public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      if (getSdl().getName().equals("ordinal-color-9") && getSdl().getValues().size() > 1) { result = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }

      if (getSdl().getName().equals("ordinal-color-9")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      if (getSdl().getName().equals("ordinal-color-9")) {
        for (SDLTag tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected OrdinalColor9Attribute(SDLTag t) { super(t); }

  }

  /**
   * Wraps a "take-parameter" tag with one string name value, an optional boolean "selection"
   * attribute, and optional description and default child tags.
   */
  public static class ParameterDeclaration
    extends TagBase  
  {
    public static final String TAG_NAME = "take-parameter";

    public ParameterDeclaration(String v) { this(Origin.empty(), v); }
    /**
     * The name is stored as the first value, which getName and setName rely on.
     */
    public ParameterDeclaration(Origin origin, String v) { super(origin);
      { SDLGen sdl = new SDLGen(getSdl()); sdl.setName(TAG_NAME); sdl.addValue(SDLValue.of(v)); }
    }

    public static ParameterDeclaration attach(SDLTag tag){ if (tag.getName().equals(TAG_NAME)) return new ParameterDeclaration(tag); throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'"); }

    @Override public ParameterDeclaration clone() { return attach(new SDLTag(getSdl())); }

    public static boolean matchTagName(String n) { if (n.equals(TAG_NAME)) { return true; } return false; }

    /**
     * Collects every problem before returning, so one call logs all errors and warnings. Only
     * errors make it return false. Duplicates and unknown attributes or tags are warnings only.
     */
    @Override public boolean tryValidate(TagLogger logger) {
      boolean result = true;


      // Only the first value is type-checked here. A second value is reported separately just
      // below.
      if (getSdl().getValues().size() > 0) {
        SDLValue value = getSdl().getValues().get(0);
        if (!(value.getType() == SDLValueType.SDL_STRING)) { result = false; logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType()); }
      }
      else { result = false; logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'"); }

      if (getSdl().getName().equals("take-parameter") && getSdl().getValues().size() > 1) { result = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }

      { SDLValue value = getSdl().getAttributeValue("selection"); if (value != null) if (!(value.getType() == SDLValueType.SDL_BOOLEAN)) { result = false; logger.error(value.getOrigin(), "Invalid type for 'selection' attribute, expected boolean but got " + value.getType()); } }

      if (getSdl().getName().equals("take-parameter")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          if (attr.getName().equals("selection")) continue;

          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      {
        // Each description is checked on its own, so an empty one and a duplicate can both be
        // reported. Duplicates only warn, and getDescription reads the first one.
        boolean haveSeen = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (!tag.getName().equals("description")) continue;

          if (tag.getValues().size() == 0) { result = false; logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag"); }

          if (tag.getValues().size() > 1) { result = false; logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag"); }

          if (tag.getValues().size() > 0) { SDLValue value = tag.getValues().get(0); if (!(value.getType() == SDLValueType.SDL_STRING)) { result = false; logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType()); } }

          if (haveSeen) logger.warning(tag.getOrigin(), "Duplicate 'description' tag"); else haveSeen = true;
        }
      }

      {
        boolean haveSeen = false;
        for (SDLTag tag : getSdl().getChildren()) {
          if (!CommonGrammar.ParameterDefault.matchTagName(tag.getName())) continue;
          // result sits on the right of &&, so the child's tryValidate still runs and logs after
          // an earlier failure.
          result = CommonGrammar.ParameterDefault.attach(tag).tryValidate(logger) && result;

          // One flag covers every name matchTagName accepts, so two different default kinds also
          // count as a duplicate.
          if (haveSeen) logger.warning(tag.getOrigin(), "Duplicate 'parameter-default' tag"); else haveSeen = true;
        }
      }

      if (getSdl().getName().equals("take-parameter")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String tagName = tag.getName();

          // A tag accepted by ParameterDefault.matchTagName but missing from this list would be
          // validated above and still warned as unexpected here. The two must change together.
          if (tagName.equals("description") ||
            tagName.equals("default-all-values") ||
            tagName.equals("default-from-user-property") ||
            tagName.equals("default")) continue;

          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    /**
     * Needs at least one value. Validation reports a missing one, but this getter does not check.
     */
    public String getName() { return getSdl().getValues().get(0).getStringValue(); }
    /**
     * Replaces the first value in place and never adds one, so it also needs an existing value.
     */
    public void setName(String n) { getSdl().getValues().set(0, SDLValue.of(n)); }

    /**
     * Returns null when the attribute is absent, which validation accepts.
     */
    public Boolean getSelection() {
      { SDLValue value = getSdl().getAttributeValue("selection"); return value == null ? null : value.getBooleanValue(); }
    }

    /**
     * null removes the attribute instead of storing a value.
     */
    public void setSelection(Boolean n) { if (n == null) getSdl().removeAttribute("selection"); else getSdl().setAttribute(new SDLAttribute("selection", SDLValue.of(n.booleanValue()))); }

    /**
     * Returns the first description's first value, or null when there is no description tag. With
     * a context, the value goes through context.apply together with that value's origin. A
     * description tag with no values is not guarded here.
     */
    public String getDescription(ParameterContext context) {
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("description")) return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
      }
      return null;
    }

    /**
     * Same lookup with no context, so the stored string comes back unchanged.
     */
    public String getRawDescription() { return getDescription(null); }

    /**
     * Removes every description child and inserts the new one where the earliest stood, keeping
     * the child order. Example: for children [a, description, b, description], positions 3 then 1
     * are removed and the new tag goes in at 1. With no description present it is appended. null
     * only removes.
     */
    public void setDescription(String n) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        // Walking backwards keeps the lower indexes valid after each removal and leaves index at
        // the smallest match.
        for (int i = index - 1; i >= 0; i--) {
          if (getSdl().getChildren().get(i).getName().equals("description")) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if (n == null) return;
      SDLValue value = SDLValue.of(n);
      SDLGen gen = new SDLGen(value.getOrigin(), "description");
      gen.addValue(value);
      getSdl().getChildren().add(index, gen.get());
    }

    /**
     * Returns the first child that any default kind matches, or null. Later duplicates are
     * ignored.
     */
    public CommonGrammar.ParameterDefault getParameterDefault() {
      for (SDLTag tag : getSdl().getChildren()) {
        if (CommonGrammar.ParameterDefault.matchTagName(tag.getName())) return CommonGrammar.ParameterDefault.attach(tag);
      }
      return null;
    }

    /**
     * Same replace-in-place rule as setDescription, applied to every tag
     * ParameterDefault.matchTagName accepts. null only removes.
     */
    public void setParameterDefault(CommonGrammar.ParameterDefault n) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i = index - 1; i >= 0; i--) {
          if (CommonGrammar.ParameterDefault.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }

      if (n == null) return;
      getSdl().getChildren().add(index, n.getSdl());
    }

    /**
     * attach calls this only after the tag name has been checked.
     */
    protected ParameterDeclaration(SDLTag t) { super(t); }

  }
    public static class ParameterDefinition extends TagBase {
        public final static String TAG_NAME = "parameter";

        public ParameterDefinition(final String _name, final CommonGrammar.ParameterValues _values) {
            this(Origin.empty(), _name, _values);
        }

        public ParameterDefinition(final Origin _origin, final String _name, final CommonGrammar.ParameterValues _values) {
            super(_origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(_name));
            gen.addChild(_values.getSdl());
        }

        /**
         * Checks only the tag name. Values, attributes and children are left for tryValidate.
         */
        public static ParameterDefinition attach(final SDLTag _sdl) {
            if (_sdl.getName().equals(TAG_NAME)) return new ParameterDefinition(_sdl);
            throw new SDLError(_sdl.getOrigin(), "Invalid tag '" + _sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        /**
         * The copy is attached through attach, so it goes through the same tag-name check as
         * parsed input.
         */
        @Override
        public ParameterDefinition clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String _name) {
            if (_name.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * Errors, which make the result false, cover a missing, non-string or extra name value and
         * a missing values tag. Unknown attributes and tags, and duplicate values tags, are only
         * warnings.
         */
        @Override
        public boolean tryValidate(final TagLogger _logger) {
            boolean result = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    _logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
                }
            } else {
                result = false;
                _logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                result = false;
                _logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }


            if (getSdl().getName().equals(TAG_NAME))
                for (final SDLAttribute item : getSdl().getAttributes()) {
                    _logger.warning(item.getOrigin(), "Unexpected attribute '" + item.getName() + "' for '" + getSdl().getName() + "'");
                }


            boolean taglet_values = false;
            for (final SDLTag item : getSdl().getChildren()) {
                if (CommonGrammar.ParameterValues.matchTagName(item.getName())) {
                    // The child is validated before '&& result' so it still runs and logs its
                    // errors once result is already false; swapping the operands would skip it.
                    result = CommonGrammar.ParameterValues.attach(item).tryValidate(_logger) && result;
                    if (taglet_values) {
                        _logger.warning(item.getOrigin(), "Duplicate 'values' tag");
                    } else {
                        taglet_values = true;
                    }

                }
            }

            if (!taglet_values) {
                result = false;
                _logger.error(getOrigin(), "Missing 'values' tag in '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME))
                for (final SDLTag item : getSdl().getChildren()) {
                    String tag_name = item.getName();

                    // These three names are not reported as unexpected. Only children accepted by
                    // ParameterValues.matchTagName are validated above.
                    if (
                            tag_name.equals("all-values")
                                    || tag_name.equals("values-extended")
                                    || tag_name.equals("values")
                    ) continue;

                    _logger.warning(item.getOrigin(), "Unexpected tag '" + item.getName() + "' for '" + getSdl().getName() + "'");
                }

            return result;
        }

        /**
         * Assumes at least one value is present. A tag attached from input that failed the 'Not
         * enough values' check makes get(0) throw.
         */
        public String getName() {
            return getSdl().getValues().get(0).getStringValue();
        }

        /**
         * Replaces the existing first value and cannot add one. The public constructors always add
         * it.
         */
        public void setName(String _val) {
            getSdl().getValues().set(0, SDLValue.of(_val));
        }

        /**
         * Returns the first matching child. Duplicates are only warned about in validation, so
         * later ones are never seen here. Throws when none exists; tryValidate reports that case
         * as an error.
         */
        public CommonGrammar.ParameterValues getValues() {
            for (final SDLTag tag : getSdl().getChildren()) if (CommonGrammar.ParameterValues.matchTagName(tag.getName())) return CommonGrammar.ParameterValues.attach(tag);
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Removes every existing values child, scanning from the end so removals don't shift
         * indexes still to be visited. The new tag takes the slot of the earliest one removed, or
         * goes at the end if there was none. For example, [a, values, b, values] becomes [a, new,
         * b].
         */
        public void setValues(CommonGrammar.ParameterValues _val) {
            int position = getSdl().getChildren().size();
            if (0 < getSdl().getChildren().size()) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
                    if (CommonGrammar.ParameterValues.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            getSdl().getChildren().add(position, _val.getSdl());
        }


        protected ParameterDefinition(final SDLTag _sdl) {
            super(_sdl);
        }
    }

    public static class ParameterValue extends TagBase {
        public final static String TAG_NAME = "value";

        public ParameterValue(final String _value) {
            this(Origin.empty(), _value);
        }

        public ParameterValue(final Origin _origin, final String _value) {
            super(_origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(_value));
        }

        public static ParameterValue attach(final SDLTag _sdl) {
            if (_sdl.getName().equals(TAG_NAME)) return new ParameterValue(_sdl);
            throw new SDLError(_sdl.getOrigin(), "Invalid tag '" + _sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public ParameterValue clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String _name) {
            if (_name.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * Requires exactly one string value and no children or attributes. Extra children and
         * attributes only warn.
         */
        @Override
        public boolean tryValidate(final TagLogger _logger) {
            boolean result = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    _logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
                }
            } else {
                result = false;
                _logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                result = false;
                _logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }


            if (getSdl().getName().equals(TAG_NAME))
                for (final SDLAttribute item : getSdl().getAttributes()) {
                    _logger.warning(item.getOrigin(), "Unexpected attribute '" + item.getName() + "' for '" + getSdl().getName() + "'");
                }


            if (getSdl().getName().equals(TAG_NAME))
                for (final SDLTag item : getSdl().getChildren()) {
                    _logger.warning(item.getOrigin(), "Unexpected tag '" + item.getName() + "' for '" + getSdl().getName() + "'");
                }

            return result;
        }

        public String getValue() {
            return getSdl().getValues().get(0).getStringValue();
        }

        public void setValue(String _val) {
            getSdl().getValues().set(0, SDLValue.of(_val));
        }


        protected ParameterValue(final SDLTag _sdl) {
            super(_sdl);
        }
    }

    public static class Parameters extends TagBase {
        public final static String TAG_NAME = "parameters";

        public Parameters() {
            this(Origin.empty());
        }

        public Parameters(final Origin _origin) {
            super(_origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static Parameters attach(final SDLTag _sdl) {
            if (_sdl.getName().equals(TAG_NAME)) return new Parameters(_sdl);
            throw new SDLError(_sdl.getOrigin(), "Invalid tag '" + _sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public Parameters clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String _name) {
            if (_name.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * Accepts no values. Each parameter child is validated, and any other child is only warned
         * about.
         */
        @Override
        public boolean tryValidate(final TagLogger _logger) {
            boolean result = true;
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                result = false;
                _logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }


            if (getSdl().getName().equals(TAG_NAME))
                for (final SDLAttribute item : getSdl().getAttributes()) {
                    _logger.warning(item.getOrigin(), "Unexpected attribute '" + item.getName() + "' for '" + getSdl().getName() + "'");
                }


            for (final SDLTag item : getSdl().getChildren()) {
                if (ParameterDefinition.matchTagName(item.getName())) {
                    // Each child is validated before '&& result', so every parameter logs its own
                    // errors even after an earlier one failed.
                    result = ParameterDefinition.attach(item).tryValidate(_logger) && result;
                }
            }

            if (getSdl().getName().equals(TAG_NAME))
                for (final SDLTag item : getSdl().getChildren()) {
                    if (item.getName().equals("parameter")) continue;
                    _logger.warning(item.getOrigin(), "Unexpected tag '" + item.getName() + "' for '" + getSdl().getName() + "'");
                }

            return result;
        }

        /**
         * Returns fresh wrappers over the live child tags, so edits through them change this tag,
         * but adding to or removing from the list does not.
         */
        public List<ParameterDefinition> getParameterDefinitions() {
            List<ParameterDefinition> to_return = new ArrayList<>();
            for (final SDLTag tag : getSdl().getChildren()) if (ParameterDefinition.matchTagName(tag.getName())) to_return.add(ParameterDefinition.attach(tag));
            return to_return;
        }

        /**
         * All existing parameter children are removed and the list goes in as one contiguous run
         * where the first old parameter stood. An empty list only removes.
         */
        public void setParameterDefinitions(List<ParameterDefinition> _list) {
            int position = getSdl().getChildren().size();
            if (0 < getSdl().getChildren().size()) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
                    if (ParameterDefinition.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            for (final ParameterDefinition item : _list)
                getSdl().getChildren().add(position++, item.getSdl());
        }

        /**
         * _index is a position among parameter children only. Other children are skipped and not
         * counted. An out-of-range or negative index throws SpectreInternalError.
         */
        public void parameterDefinitionsRemove(int _index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (ParameterDefinition.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (_index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --_index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same indexing as parameterDefinitionsRemove: the nth parameter child is replaced in
         * place, keeping its position among the other children.
         */
        public void parameterDefinitionsSet(int _index, ParameterDefinition _val) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (ParameterDefinition.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (_index == 0) {
                        getSdl().getChildren().set(i, _val.getSdl());
                        return;
                    }
                    --_index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * _index counts only parameter children, not all children. An index equal to that count
         * inserts just after the last parameter. With no parameters at all, only 0 is accepted and
         * the tag goes at the end. For example, in [x, parameter, y] index 1 gives [x, parameter,
         * new, y].
         */
        public void parameterDefinitionsInsert(int _index, ParameterDefinition _val) {
            int last_position = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (ParameterDefinition.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (_index == 0) {
                        getSdl().getChildren().add(i, _val.getSdl());
                        return;
                    }
                    last_position = i;
                    --_index;
                }
            }
            // The loop ends with _index reduced by the number of parameter children, so 0 here
            // means the caller asked for one past the last. Anything larger, or a negative index,
            // falls through to the error.
            if (_index == 0) {
                getSdl().getChildren().add(last_position + 1, _val.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Scans backwards for the last parameter child and inserts right after it, keeping
         * parameters grouped ahead of any later non-parameter children. With none, the new tag
         * goes at the end.
         */
        public void parameterDefinitionsAppend(ParameterDefinition _val) {
            int last_position = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (ParameterDefinition.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
                    last_position = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(last_position + 1, _val.getSdl());
        }

        public void parameterDefinitionsAppend(String _name, CommonGrammar.ParameterValues _values) {
            parameterDefinitionsAppend(new ParameterDefinition(_name, _values));
        }


        protected Parameters(final SDLTag _sdl) {
            super(_sdl);
        }
    }

    public static abstract class ParentInstruction extends Instruction {

        /**
         * Every built instruction starts with an empty children tag, so getChildren works on it
         * and validation does not report it missing.
         */
        protected ParentInstruction(final Origin _origin, final String _name) {
            super(_origin, _name);
            SDLGen gen = new SDLGen(getSdl());
            gen.addChild(new InstructionChildren(Origin.empty()).getSdl());
        }

        /**
         * Dispatches to the first subclass whose matcher accepts the name, so the concrete type
         * comes from the tag name alone.
         */
        public static ParentInstruction attach(final SDLTag _sdl) {
            if (GroupInstruction.matchTagName(_sdl.getName())) return GroupInstruction.attach(_sdl);
            if (IteratorInstruction.matchTagName(_sdl.getName())) return IteratorInstruction.attach(_sdl);
            throw new SDLError(_sdl.getOrigin(), "Invalid tag '" + _sdl.getName() + "', expected " + "one of: 'dive', 'group', 'measures'");
        }

        @Override
        public ParentInstruction clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String _name) {
            if (_name.equals("dive")) return true;
            if (_name.equals("group")) return true;
            if (_name.equals("measures")) return true;
            return false;
        }

        /**
         * Runs the base Instruction checks first, then requires one children tag. Before and after
         * are optional, and duplicates of any of the three only warn.
         */
        @Override
        public boolean tryValidate(final TagLogger _logger) {
            boolean result = true;
            result = super.tryValidate(_logger) && result;

            boolean taglet_children = false;
            for (final SDLTag item : getSdl().getChildren()) {
                if (InstructionChildren.matchTagName(item.getName())) {
                    result = InstructionChildren.attach(item).tryValidate(_logger) && result;
                    if (taglet_children) {
                        _logger.warning(item.getOrigin(), "Duplicate 'children' tag");
                    } else {
                        taglet_children = true;
                    }

                }
            }

            if (!taglet_children) {
                result = false;
                _logger.error(getOrigin(), "Missing 'children' tag in '" + getSdl().getName() + "'");
            }

            boolean taglet_before = false;
            for (final SDLTag item : getSdl().getChildren()) {
                if (InstructionBefore.matchTagName(item.getName())) {
                    result = InstructionBefore.attach(item).tryValidate(_logger) && result;
                    if (taglet_before) {
                        _logger.warning(item.getOrigin(), "Duplicate 'before' tag");
                    } else {
                        taglet_before = true;
                    }

                }
            }

            boolean taglet_after = false;
            for (final SDLTag item : getSdl().getChildren()) {
                if (InstructionAfter.matchTagName(item.getName())) {
                    result = InstructionAfter.attach(item).tryValidate(_logger) && result;
                    if (taglet_after) {
                        _logger.warning(item.getOrigin(), "Duplicate 'after' tag");
                    } else {
                        taglet_after = true;
                    }

                }
            }

            return result;
        }

        /**
         * Returns the first children tag. Validation only warns about extras, so later duplicates
         * are ignored here.
         */
        public InstructionChildren getChildren() {
            for (final SDLTag tag : getSdl().getChildren()) if (InstructionChildren.matchTagName(tag.getName())) return InstructionChildren.attach(tag);
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Replaces all existing children tags at the slot of the earliest one, or appends if there
         * was none, as in setValues.
         */
        public void setChildren(InstructionChildren _val) {
            int position = getSdl().getChildren().size();
            if (0 < getSdl().getChildren().size()) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
                    if (InstructionChildren.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            getSdl().getChildren().add(position, _val.getSdl());
        }

        /**
         * Returns null when absent, since before is optional. Children, by contrast, is required
         * and its getter throws.
         */
        public InstructionBefore getBefore() {
            for (final SDLTag tag : getSdl().getChildren()) if (InstructionBefore.matchTagName(tag.getName())) return InstructionBefore.attach(tag);
            return null;
        }

        /**
         * A null argument removes every existing before tag and adds nothing, which is how the
         * optional tag is cleared.
         */
        public void setBefore(InstructionBefore _val) {
            int position = getSdl().getChildren().size();
            if (0 < getSdl().getChildren().size()) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
                    if (InstructionBefore.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (_val != null)
                getSdl().getChildren().add(position, _val.getSdl());
        }

        public InstructionAfter getAfter() {
            for (final SDLTag tag : getSdl().getChildren()) if (InstructionAfter.matchTagName(tag.getName())) return InstructionAfter.attach(tag);
            return null;
        }

        /**
         * A null argument clears every existing after tag, as in setBefore.
         */
        public void setAfter(InstructionAfter _val) {
            int position = getSdl().getChildren().size();
            if (0 < getSdl().getChildren().size()) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
                    if (InstructionAfter.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (_val != null)
                getSdl().getChildren().add(position, _val.getSdl());
        }


        protected ParentInstruction(final SDLTag _sdl) {
            super(_sdl);
        }
    }
    /**
     * Spectre Springboard grammar
     */


        ///////////////////////////////////////////////////////////////////////////
        // ChartTypes
        ///////////////////////////////////////////////////////////////////////////

        /**
         * Pie
         */
        public static class PieChart extends ChartType {
            public static final String TAG_NAME = "pie";

                /** Constructs a new SDL tag from its grammar components. */
                public PieChart() {
                    this(Origin.empty());
                }

                /** Constructs a new SDL tag from its grammar components. */
                public PieChart(Origin origin) {
                    super(origin);
                    SDLGen c = new SDLGen(this.getSdl());
                    c.setName(TAG_NAME);
                    // add mandatory child tag 'segments'
                    c.addChild(new PieSegments(Origin.empty()).getSdl());
                }

            /** Attaches to an existing SDL tag which must match the grammar (else an exception is thrown). */
            public static PieChart attach(SDLTag sdl) {
                if (sdl.getName().equals(TAG_NAME))
                    return new PieChart(sdl);
                else
                    throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }

            @Override public PieChart clone() { return PieChart.attach(new SDLTag(getSdl())); }

            public static boolean matchTagName(String name) {
                if (name.equals("pie"))
                    return true;
                return false;
            }

            @Override
            public boolean tryValidate(TagLogger logger) {
                boolean result = super.tryValidate(logger);
                if (getSdl().getName().equals("pie"))
                {
                    // A 'pie' takes no values of its own, and any value is an error.
                    if (getSdl().getValues().size() > 0)
                    {
                        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                        result = false;
                    }
                }
                // tag pie: attribute(s) ignored
                if (getSdl().getName().equals("pie"))
                {
                    // Each attribute on 'pie' only warns, so attributes never make validation
                    // fail.
                    for (SDLAttribute attr : getSdl().getAttributes())
                    {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                // tag pie: mandatory child 'segments' tag
                {
                    int count = 0;
                    for (SDLTag child : getSdl().getChildren()) {
                        if (PieSegments.matchTagName(child.getName()))
                        {
                            // The child is validated before being and-ed with result, so every
                            // 'segments' child logs its own messages even after an earlier
                            // failure. Putting result first would short-circuit and skip them.
                            result = PieSegments.attach(child).tryValidate(logger) && result;
                            // The first match passes silently. Every later one warns but is still
                            // validated above, and a duplicate never sets result to false.
                            if (count++ != 0)
                                logger.warning(child.getOrigin(), "Duplicate 'segments' tag");
                        }
                    }
                    if (count == 0)
                    {
                        logger.error(getOrigin(), "Missing 'segments' tag in '" + getSdl().getName() + "'");
                        result = false;
                    }
                }
                // tag pie: optional child 'legend' tag
                {
                    int count = 0;
                    for (SDLTag child : getSdl().getChildren()) {
                        if (ChartLegend.matchTagName(child.getName()))
                        {
                            result = ChartLegend.attach(child).tryValidate(logger) && result;
                            if (count++ != 0)
                                logger.warning(child.getOrigin(), "Duplicate 'legend' tag");
                        }
                    }
                }
                // tag pie: optional child 'show-values' tag
                {
                    int count = 0;
                    for (SDLTag child : getSdl().getChildren()) {
                        if (child.getName().equals("show-values"))
                        {
                            // 'show-values' must hold exactly one value, and it must be a boolean.
                            // Zero or several values fail validation.
                            if (child.getValues().size() == 0)
                            {
                                logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                                result = false;
                            }
                            if (child.getValues().size() > 1)
                            {
                                logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                                result = false;
                            }
                            if (child.getValues().size() > 0) {
                                SDLValue firstValue = child.getValues().get(0);
                                if (firstValue.getType() != SDLValueType.SDL_BOOLEAN) {
                                    logger.error(firstValue.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected boolean but got " + firstValue.getType());
                                    result = false;
                                }
                            }
                            // tag show-values: attribute(s) ignored
                            // tag show-values: child(ren) ignored
                            if (count++ != 0)
                                logger.warning(child.getOrigin(), "Duplicate 'show-values' tag");
                        }
                    }
                }
                // tag pie: child(ren) ignored
                if (getSdl().getName().equals("pie"))
                {
                    // Only names not handled above are reported here. Known children were already
                    // checked, and unknown ones warn without failing validation.
                    for (SDLTag child : getSdl().getChildren()) {
                        String tagName = child.getName();
                        if (tagName.equals("segments"))
                            continue;
                        if (tagName.equals("legend"))
                            continue;
                        if (tagName.equals("show-values"))
                            continue;
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                return result;
            }

                /**
                 * A 'pie' built by its constructor always has a 'segments' child. An attached tag
                 * has one only if it passed validation; otherwise this throws rather than
                 * returning null.
                 */
                public PieSegments getPieSegments() {
                    for (SDLTag child : getSdl().getChildren()) {
                        if (PieSegments.matchTagName(child.getName()))
                            return PieSegments.attach(child);
                    }
                    throw new SpectreInternalError("Invalid tag state");
                }

                public void setPieSegments(PieSegments pieSegments) {
                    // first, remove any existing 'pieSegments' tags
                    int pos = getSdl().getChildren().size();
                    // Walking backwards keeps the remaining indices valid after each removal. pos
                    // ends at the earliest removed match, so the replacement takes the place of
                    // the first old tag. With no match, pos stays at size and the tag is appended.
                    // For [legend, segments, show-values], segments is removed at 1 and the new
                    // one is inserted at 1.
                    for (int i = pos - 1; i >= 0; --i) {
                        if (PieSegments.matchTagName(getSdl().getChildren().get(i).getName())) {
                            getSdl().getChildren().remove(i);
                            pos = i;
                        }
                    }
                    // finally, insert this tag at the original position
                    getSdl().getChildren().add(pos, pieSegments.getSdl());
                }

                public ChartLegend getChartLegend() {
                    for (SDLTag child : getSdl().getChildren()) {
                        if (ChartLegend.matchTagName(child.getName()))
                            return ChartLegend.attach(child);
                    }
                    return null;
                }

                public void setChartLegend(ChartLegend chartLegend) {
                    // first, remove any existing 'chartLegend' tags
                    int pos = getSdl().getChildren().size();
                    // Same backwards removal as for 'segments'. Passing null only removes, leaving
                    // the chart without a legend.
                    for (int i = pos - 1; i >= 0; --i) {
                        if (ChartLegend.matchTagName(getSdl().getChildren().get(i).getName())) {
                            getSdl().getChildren().remove(i);
                            pos = i;
                        }
                    }
                    // finally, insert this tag at the original position
                    if (chartLegend != null)
                        getSdl().getChildren().add(pos, chartLegend.getSdl());
                }

                /**
                 * Reads the first 'show-values' child and its first value, relying on validation
                 * requiring exactly one boolean there. null means the tag is absent.
                 */
                public Boolean getShowValues() {
                    for (SDLTag child : getSdl().getChildren()) {
                        if (child.getName().equals("show-values"))
                            return child.getValues().get(0).getBooleanValue();
                    }
                    return null;
                }

                public void setShowValues(Boolean showValues) {
                    // first, remove any existing 'showValues' tags
                    int pos = getSdl().getChildren().size();
                    // null removes every 'show-values' child. Any other value is written as a new
                    // tag holding one boolean, placed where the first old tag stood.
                    for (int i = pos - 1; i >= 0; --i) {
                        if (getSdl().getChildren().get(i).getName().equals("show-values")) {
                            getSdl().getChildren().remove(i);
                            pos = i;
                        }
                    }
                    // finally, insert this tag at the original position
                    if (showValues != null) {
                        SDLValue v = SDLValue.of(showValues.booleanValue());
                        // The new tag takes the origin of the value it holds.
                        SDLGen c = new SDLGen(v.getOrigin(), "show-values");
                        c.addValue(v);
                        getSdl().getChildren().add(pos, c.get());
                    }
                }

            protected PieChart(SDLTag sdl) { super(sdl); }
        }

        /**
         * Pass parameter
         */
        public static class PassParameter extends TagBase {
            public static final String TAG_NAME = "pass-parameter";

                /** Constructs a new SDL tag from its grammar components. */
                public PassParameter(String name) {
                    this(Origin.empty(), name);
                }

                /** Constructs a new SDL tag from its grammar components. */
                public PassParameter(Origin origin, String name) {
                    super(origin);
                    SDLGen c = new SDLGen(this.getSdl());
                    c.setName(TAG_NAME);
                    c.addValue(SDLValue.of(name));
                }

            /** Attaches to an existing SDL tag which must match the grammar (else an exception is thrown). */
            public static PassParameter attach(SDLTag sdl) {
                if (sdl.getName().equals(TAG_NAME))
                    return new PassParameter(sdl);
                else
                    throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }

            @Override public PassParameter clone() { return PassParameter.attach(new SDLTag(getSdl())); }

            public static boolean matchTagName(String name) {
                if (name.equals("pass-parameter"))
                    return true;
                return false;
            }

            @Override
            public boolean tryValidate(TagLogger logger) {
                boolean result = true;
                // A missing name value is an error, as is a first value that is not a string.
                // Extra values are reported separately below.
                if (getSdl().getValues().size() > 0)
                {
                    SDLValue firstValue = getSdl().getValues().get(0);
                    if (firstValue.getType() != SDLValueType.SDL_STRING) {
                        logger.error(firstValue.getOrigin(), "Invalid type for 'name' value, expected string but got " + firstValue.getType());
                        result = false;
                    }
                }
                else
                {
                    logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                    result = false;
                }
                if (getSdl().getName().equals("pass-parameter"))
                {
                    if (getSdl().getValues().size() > 1)
                    {
                        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                        result = false;
                    }
                }
                // tag pass-parameter: attribute(s) ignored
                if (getSdl().getName().equals("pass-parameter"))
                {
                    for (SDLAttribute attr : getSdl().getAttributes())
                    {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                // tag pass-parameter: child 'value' tags
                for (SDLTag child : getSdl().getChildren()) {
                    // Only 'value' children are validated here. Their number is not limited, and
                    // zero is allowed.
                    if (ParameterValue.matchTagName(child.getName()))
                        result = ParameterValue.attach(child).tryValidate(logger) && result;
                }
                // tag pass-parameter: optional child 'all-values' tag
                {
                    int count = 0;
                    for (SDLTag child : getSdl().getChildren()) {
                        if (child.getName().equals("all-values"))
                        {
                            // 'all-values' is a bare flag: any value or child on it is an error,
                            // and only its presence matters.
                            if (child.getValues().size() > 0)
                            {
                                logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                                result = false;
                            }
                            if (child.getChildren().size() > 0)
                            {
                                logger.error(child.getOrigin(), "Too many children for '" + child.getName() + "' tag");
                                result = false;
                            }
                            if (count++ != 0)
                                logger.warning(child.getOrigin(), "Duplicate 'all-values' tag");
                        }
                    }
                }
                // tag pass-parameter: child(ren) ignored
                if (getSdl().getName().equals("pass-parameter"))
                {
                    for (SDLTag child : getSdl().getChildren()) {
                        String tagName = child.getName();
                        if (tagName.equals("value"))
                            continue;
                        if (tagName.equals("all-values"))
                            continue;
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                return result;
            }

                /**
                 * Returns the name property.
                 */
                public String getName() {
                    // Relies on the name value at index 0, which the constructors always add and
                    // validation requires to be a string.
                    return getSdl().getValues().get(0).getStringValue();
                }

                /**
                 * Sets the name property.
                 */
                public void setName(String name) {
                    // Replaces rather than adds, so at least one value must already be present.
                    getSdl().getValues().set(0, SDLValue.of(name));
                }

                public List<ParameterValue> getParameterValues() {
                    List<ParameterValue> result = new ArrayList<ParameterValue>();
                    for (SDLTag child : getSdl().getChildren()) {
                        if (ParameterValue.matchTagName(child.getName()))
                            result.add(ParameterValue.attach(child));
                    }
                    return result;
                }

                public void setParameterValues(List<ParameterValue> parameterValues) {
                    // Same backwards removal as the single-tag setters. The new tags then go in
                    // list order from the position of the first old 'value' tag, with pos++
                    // keeping them consecutive. An empty list only removes. With no existing
                    // 'value' tags, the new ones are appended at the end.
                    int pos = getSdl().getChildren().size();
                    // first, remove existing tags
                    for (int i = pos - 1; i >= 0; --i) {
                        if (ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                            getSdl().getChildren().remove(i);
                            pos = i;
                        }
                    }
                    // then, insert new tags
                    for (ParameterValue ti : parameterValues)
                        getSdl().getChildren().add(pos++, ti.getSdl());
                }

                public void parameterValuesRemove(int index) {
                    // index counts 'value' children only, skipping 'all-values' and any other tag.
                    // An index at or past their count, or a negative one, reaches the throw below.
                    for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                        if (ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                            if (index == 0) {
                                getSdl().getChildren().remove(i);
                                return;
                            }
                            --index;
                        }
                    }
                    throw new SpectreInternalError("index out of bounds");
                }

                public void parameterValuesSet(int index, ParameterValue parameterValue) {
                    // Same index rule as parameterValuesRemove. The tag replaces the indexed
                    // 'value' child in place, keeping its position among the other children.
                    for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                        if (ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                            if (index == 0) {
                                getSdl().getChildren().set(i, parameterValue.getSdl());
                                return;
                            }
                            --index;
                        }
                    }
                    throw new SpectreInternalError("index out of bounds");
                }

                public void parameterValuesInsert(int index, ParameterValue parameterValue) {
                    // Insertion counts only 'value' children. pos tracks the last 'value' child
                    // seen, so an index equal to their count appends right after the last one.
                    // With none present, the tag goes at the very end. For children [all-values,
                    // value A, value B], index 1 inserts at 2 (before B) and index 2 inserts at 3
                    // (after B). Index 3, or any negative index, throws.
                    int pos = getSdl().getChildren().size() - 1;
                    for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                        if (ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                            if (index == 0) {
                                getSdl().getChildren().add(i, parameterValue.getSdl());
                                return;
                            }
                            pos = i;
                            --index;
                        }
                    }
                    // Getting here with index 0 means the index equalled the number of 'value'
                    // children, so the tag is added after the last one.
                    if (index != 0)
                        throw new SpectreInternalError("index out of bounds");
                    getSdl().getChildren().add(pos + 1, parameterValue.getSdl());
                }

                public void parameterValuesAppend(ParameterValue parameterValue) {
                    // The tag goes right after the last existing 'value' child so the 'value' tags
                    // stay together. If there are none, pos stays at size - 1 and the tag is
                    // appended at the end. For [value A, all-values], the new tag lands at 1,
                    // between A and all-values.
                    int pos = getSdl().getChildren().size() - 1;
                    for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                        // Walks the children from the end, so the first match is the last 'value'
                        // child.
                        if (ParameterValue.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
                            pos = getSdl().getChildren().size() - 1 - i;
                            break;
                        }
                    }
                    getSdl().getChildren().add(pos + 1, parameterValue.getSdl());
                }

                public void parameterValuesAppend(String parameterValue) { parameterValuesAppend(new ParameterValue(parameterValue)); }

                /**
                 * True as soon as any 'all-values' child exists, whatever it contains.
                 */
                public boolean getAllValues() {
                    for (SDLTag child : getSdl().getChildren()) {
                        if (child.getName().equals("all-values"))
                            return true;
                    }
                    return false;
                }

                /**
                 * false removes every 'all-values' child. true leaves exactly one empty one where
                 * the first old tag stood, or at the end if there was none.
                 */
                public void setAllValues(boolean allValues) {
                    // first, remove any existing 'allValues' tags
                    int pos = getSdl().getChildren().size();
                    for (int i = pos - 1; i >= 0; --i) {
                        if (getSdl().getChildren().get(i).getName().equals("all-values")) {
                            getSdl().getChildren().remove(i);
                            pos = i;
                        }
                    }
                    // finally, insert this tag at the original position
                    if (allValues)
                        getSdl().getChildren().add(pos, new SDLTag("all-values"));
                }

            protected PassParameter(SDLTag sdl) { super(sdl); }
        }

        ///////////////////////////////////////////////////////////////////////////
        // Instructions
        ///////////////////////////////////////////////////////////////////////////

        public static abstract class PieChartLeafInstruction extends LeafInstruction {
            protected PieChartLeafInstruction(Origin origin, String label) {
                super(origin, label);
            }

            /** Attach a new instance of the tag object to an SDL tag. */
            public static PieChartLeafInstruction attach(SDLTag sdl) {
                // Only 'segment' is accepted as a pie leaf, so this and matchTagName must change
                // together when a kind is added.
                if (SpringboardGrammar.PieSegmentInstruction.matchTagName(sdl.getName()))
                    return SpringboardGrammar.PieSegmentInstruction.attach(sdl);
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'segment'");
            }

            @Override public PieChartLeafInstruction clone() { return PieChartLeafInstruction.attach(new SDLTag(getSdl())); }

            public static boolean matchTagName(String name) {
                if (name.equals("segment"))
                    return true;
                return false;
            }

            @Override
            public boolean tryValidate(TagLogger logger) {
                return super.tryValidate(logger);
            }

            protected PieChartLeafInstruction(SDLTag sdl) { super(sdl); }
        }

        /**
         * Segment
         */
        public static class PieSegmentInstruction extends PieChartLeafInstruction {
            public static final String TAG_NAME = "segment";

                /** Constructs a new SDL tag from its grammar components. */
                public PieSegmentInstruction(String label) {
                    this(Origin.empty(), label);
                }

                /** Constructs a new SDL tag from its grammar components. */
                public PieSegmentInstruction(Origin origin, String label) {
                    super(origin, label);
                    new SDLGen(this.getSdl()).setName(TAG_NAME);
                }

            /** Attaches to an existing SDL tag which must match the grammar (else an exception is thrown). */
            public static PieSegmentInstruction attach(SDLTag sdl) {
                if (sdl.getName().equals(TAG_NAME))
                    return new PieSegmentInstruction(sdl);
                else
                    throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }

            @Override public PieSegmentInstruction clone() { return PieSegmentInstruction.attach(new SDLTag(getSdl())); }

            public static boolean matchTagName(String name) {
                if (name.equals("segment"))
                    return true;
                return false;
            }

            @Override
            public boolean tryValidate(TagLogger logger) {
                boolean result = super.tryValidate(logger);
                if (getSdl().getName().equals("segment"))
                {
                    // A segment may carry zero or one value, and more is an error.
                    if (getSdl().getValues().size() > 1)
                    {
                        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                        result = false;
                    }
                }
                // tag segment: attribute(s) ignored
                if (getSdl().getName().equals("segment"))
                {
                    for (SDLAttribute attr : getSdl().getAttributes())
                    {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                // tag segment: child(ren) ignored
                if (getSdl().getName().equals("segment"))
                {
                    // Only child names are checked here. The listed ones are accepted without this
                    // method looking at their content.
                    for (SDLTag child : getSdl().getChildren()) {
                        String tagName = child.getName();
                        if (tagName.equals("parameters"))
                            continue;
                        if (tagName.equals("data"))
                            continue;
                        if (tagName.equals("style"))
                            continue;
                        if (tagName.equals("role"))
                            continue;
                        if (tagName.equals("label"))
                            continue;
                        if (tagName.equals("except"))
                            continue;
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                return result;
            }

            protected PieSegmentInstruction(SDLTag sdl) { super(sdl); }
        }

        ///////////////////////////////////////////////////////////////////////////
        // Collections
        ///////////////////////////////////////////////////////////////////////////

        /**
         * Segments
         */
        public static class PieSegments extends Instructions {
            public static final String TAG_NAME = "segments";

                /** Constructs a new SDL tag from its grammar components. */
                public PieSegments() {
                    this(Origin.empty());
                }

                /** Constructs a new SDL tag from its grammar components. */
                public PieSegments(Origin origin) {
                    super(origin);
                    new SDLGen(this.getSdl()).setName(TAG_NAME);
                }

            /** Attaches to an existing SDL tag which must match the grammar (else an exception is thrown). */
            public static PieSegments attach(SDLTag sdl) {
                if (sdl.getName().equals(TAG_NAME))
                    return new PieSegments(sdl);
                else
                    throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }

            @Override public PieSegments clone() { return PieSegments.attach(new SDLTag(getSdl())); }

            public static boolean matchTagName(String name) {
                if (name.equals("segments"))
                    return true;
                return false;
            }

            @Override
            public boolean tryValidate(TagLogger logger) {
                boolean result = super.tryValidate(logger);
                if (getSdl().getName().equals("segments"))
                {
                    if (getSdl().getValues().size() > 0)
                    {
                        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                        result = false;
                    }
                }
                // tag segments: attribute(s) ignored
                if (getSdl().getName().equals("segments"))
                {
                    for (SDLAttribute attr : getSdl().getAttributes())
                    {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                // tag segments: child(ren) ignored
                if (getSdl().getName().equals("segments"))
                {
                    // Same name-only check as for 'segment': anything outside the listed names
                    // warns but does not fail.
                    for (SDLTag child : getSdl().getChildren()) {
                        String tagName = child.getName();
                        if (tagName.equals("if"))
                            continue;
                        if (tagName.equals("dive"))
                            continue;
                        if (tagName.equals("group"))
                            continue;
                        if (tagName.equals("category"))
                            continue;
                        if (tagName.equals("variable"))
                            continue;
                        if (tagName.equals("measures"))
                            continue;
                        if (tagName.equals("segment"))
                            continue;
                        if (tagName.equals("cell"))
                            continue;
                        if (tagName.equals("column"))
                            continue;
                        if (tagName.equals("row"))
                            continue;
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                return result;
            }

            protected PieSegments(SDLTag sdl) { super(sdl); }
        }

        /**
         * Qualitative color 1
         */
        public static class QualitativeColor1Attribute extends StringAttribute {
            public static final String TAG_NAME = "qualitative-color-1";

                /** Constructs a new SDL tag from its grammar components. */
                public QualitativeColor1Attribute(String value) {
                    this(Origin.empty(), value);
                }

                /** Constructs a new SDL tag from its grammar components. */
                public QualitativeColor1Attribute(Origin origin, String value) {
                    super(origin, value);
                    new SDLGen(this.getSdl()).setName(TAG_NAME);
                }

            /** Attaches to an existing SDL tag which must match the grammar (else an exception is thrown). */
            public static QualitativeColor1Attribute attach(SDLTag sdl) {
                if (sdl.getName().equals(TAG_NAME))
                    return new QualitativeColor1Attribute(sdl);
                else
                    throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }

            @Override public QualitativeColor1Attribute clone() { return QualitativeColor1Attribute.attach(new SDLTag(getSdl())); }

            public static boolean matchTagName(String name) {
                if (name.equals("qualitative-color-1"))
                    return true;
                return false;
            }

            @Override
            public boolean tryValidate(TagLogger logger) {
                boolean result = super.tryValidate(logger);
                if (getSdl().getName().equals("qualitative-color-1"))
                {
                    // The colour takes at most one value, and more fail validation.
                    if (getSdl().getValues().size() > 1)
                    {
                        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                        result = false;
                    }
                }
                // tag qualitative-color-1: attribute(s) ignored
                if (getSdl().getName().equals("qualitative-color-1"))
                {
                    for (SDLAttribute attr : getSdl().getAttributes())
                    {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                // tag qualitative-color-1: child(ren) ignored
                if (getSdl().getName().equals("qualitative-color-1"))
                {
                    // This tag takes no children, so every child warns.
                    for (SDLTag child : getSdl().getChildren()) {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                return result;
            }

            protected QualitativeColor1Attribute(SDLTag sdl) { super(sdl); }
        }
	/**
	 * String attribute tagged "qualitative-color-2"; allows at most one value and warns on, but
	 * does not fail for, attributes or child tags. The attribute classes below follow the same
	 * rules with their own tag names.
	 */
	public static class QualitativeColor2Attribute extends StringAttribute {
		public static final String TAG_NAME = "qualitative-color-2";

		public QualitativeColor2Attribute(String defaultValue) {
			this(Origin.empty(), defaultValue);
		}

		public QualitativeColor2Attribute(Origin origin, String defaultValue) {
			super(origin, defaultValue);

			// The name is set after the base constructor has built the SDL, so the new tag matches
			// attach and the name checks in tryValidate.
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		/**
		 * Wraps an existing tag; throws SDLError at the tag's origin when the name differs, so
		 * test matchTagName first when the tag may be of another kind.
		 */
		public static QualitativeColor2Attribute attach(SDLTag src) {
			if(src.getName().equals("qualitative-color-2"))
				return new QualitativeColor2Attribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'qualitative-color-2'");
		}

		protected QualitativeColor2Attribute(SDLTag src) {
			super(src);
		}

		/**
		 * Goes through attach, so the copy is name-checked like any parsed tag.
		 */
		public QualitativeColor2Attribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		/**
		 * Exact, case-sensitive comparison; a null name throws NullPointerException.
		 */
		public static boolean matchTagName(String tagName) {
			if(tagName.equals("qualitative-color-2"))
				return true;
			else
				return false;
		}

		/**
		 * Base checks run first and their result is kept; only a second value turns it false here.
		 */
		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("qualitative-color-2") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// Unexpected attributes and child tags are warnings only and leave the result
			// unchanged.
			if(getSdl().getName().equals("qualitative-color-2")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("qualitative-color-2")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}

	/**
	 * Same rules as QualitativeColor2Attribute, for the tag "qualitative-color-3".
	 */
	public static class QualitativeColor3Attribute extends StringAttribute {
		public static final String TAG_NAME = "qualitative-color-3";

		public QualitativeColor3Attribute(String defaultValue) {
			this(Origin.empty(), defaultValue);
		}

		public QualitativeColor3Attribute(Origin origin, String defaultValue) {
			super(origin, defaultValue);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static QualitativeColor3Attribute attach(SDLTag src) {
			if(src.getName().equals("qualitative-color-3"))
				return new QualitativeColor3Attribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'qualitative-color-3'");
		}

		protected QualitativeColor3Attribute(SDLTag src) {
			super(src);
		}

		public QualitativeColor3Attribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals("qualitative-color-3"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("qualitative-color-3") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("qualitative-color-3")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("qualitative-color-3")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}

	/**
	 * Same rules as QualitativeColor2Attribute, for the tag "qualitative-color-4".
	 */
	public static class QualitativeColor4Attribute extends StringAttribute {
		public static final String TAG_NAME = "qualitative-color-4";

		public QualitativeColor4Attribute(String defaultValue) {
			this(Origin.empty(), defaultValue);
		}

		public QualitativeColor4Attribute(Origin origin, String defaultValue) {
			super(origin, defaultValue);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static QualitativeColor4Attribute attach(SDLTag src) {
			if(src.getName().equals("qualitative-color-4"))
				return new QualitativeColor4Attribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'qualitative-color-4'");
		}

		protected QualitativeColor4Attribute(SDLTag src) {
			super(src);
		}

		public QualitativeColor4Attribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals("qualitative-color-4"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("qualitative-color-4") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("qualitative-color-4")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("qualitative-color-4")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}

	/**
	 * Same rules as QualitativeColor2Attribute, for the tag "qualitative-color-5".
	 */
	public static class QualitativeColor5Attribute extends StringAttribute {
		public static final String TAG_NAME = "qualitative-color-5";

		public QualitativeColor5Attribute(String defaultValue) {
			this(Origin.empty(), defaultValue);
		}

		public QualitativeColor5Attribute(Origin origin, String defaultValue) {
			super(origin, defaultValue);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static QualitativeColor5Attribute attach(SDLTag src) {
			if(src.getName().equals("qualitative-color-5"))
				return new QualitativeColor5Attribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'qualitative-color-5'");
		}

		protected QualitativeColor5Attribute(SDLTag src) {
			super(src);
		}

		public QualitativeColor5Attribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals("qualitative-color-5"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("qualitative-color-5") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("qualitative-color-5")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("qualitative-color-5")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}

	/**
	 * Same rules as QualitativeColor2Attribute, for the tag "repeat-labels".
	 */
	public static class RepeatLabelsAttribute extends StringAttribute {
		public static final String TAG_NAME = "repeat-labels";

		public RepeatLabelsAttribute(String defaultValue) {
			this(Origin.empty(), defaultValue);
		}

		public RepeatLabelsAttribute(Origin origin, String defaultValue) {
			super(origin, defaultValue);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static RepeatLabelsAttribute attach(SDLTag src) {
			if(src.getName().equals("repeat-labels"))
				return new RepeatLabelsAttribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'repeat-labels'");
		}

		protected RepeatLabelsAttribute(SDLTag src) {
			super(src);
		}

		public RepeatLabelsAttribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals("repeat-labels"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("repeat-labels") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("repeat-labels")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("repeat-labels")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}

	/**
	 * Same rules as QualitativeColor2Attribute, for the tag "right-border-color".
	 */
	public static class RightBorderColorAttribute extends StringAttribute {
		public static final String TAG_NAME = "right-border-color";

		public RightBorderColorAttribute(String defaultValue) {
			this(Origin.empty(), defaultValue);
		}

		public RightBorderColorAttribute(Origin origin, String defaultValue) {
			super(origin, defaultValue);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static RightBorderColorAttribute attach(SDLTag src) {
			if(src.getName().equals("right-border-color"))
				return new RightBorderColorAttribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'right-border-color'");
		}

		protected RightBorderColorAttribute(SDLTag src) {
			super(src);
		}

		public RightBorderColorAttribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals("right-border-color"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("right-border-color") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("right-border-color")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("right-border-color")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}

	/**
	 * Same rules as QualitativeColor2Attribute, for the tag "right-border-width".
	 */
	public static class RightBorderWidthAttribute extends StringAttribute {
		public static final String TAG_NAME = "right-border-width";

		public RightBorderWidthAttribute(String defaultValue) {
			this(Origin.empty(), defaultValue);
		}

		public RightBorderWidthAttribute(Origin origin, String defaultValue) {
			super(origin, defaultValue);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static RightBorderWidthAttribute attach(SDLTag src) {
			if(src.getName().equals("right-border-width"))
				return new RightBorderWidthAttribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'right-border-width'");
		}

		protected RightBorderWidthAttribute(SDLTag src) {
			super(src);
		}

		public RightBorderWidthAttribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals("right-border-width"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("right-border-width") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("right-border-width")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("right-border-width")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}

	/**
	 * Same rules as QualitativeColor2Attribute, for the tag "right-padding".
	 */
	public static class RightPaddingAttribute extends StringAttribute {
		public static final String TAG_NAME = "right-padding";

		public RightPaddingAttribute(String defaultValue) {
			this(Origin.empty(), defaultValue);
		}

		public RightPaddingAttribute(Origin origin, String defaultValue) {
			super(origin, defaultValue);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static RightPaddingAttribute attach(SDLTag src) {
			if(src.getName().equals("right-padding"))
				return new RightPaddingAttribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'right-padding'");
		}

		protected RightPaddingAttribute(SDLTag src) {
			super(src);
		}

		public RightPaddingAttribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals("right-padding"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("right-padding") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("right-padding")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("right-padding")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}

	/**
	 * Reference to one role by name: exactly one string value, with attributes and child tags only
	 * warned about.
	 */
	public static class Role extends TagBase {
		/**
		 * Same tag name as RoleDefinition.TAG_NAME, so this name alone cannot tell the two apart.
		 */
		public static final String TAG_NAME = "role";

		public Role(String roleName) {
			this(Origin.empty(), roleName);
		}

		public Role(Origin origin, String roleName) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(roleName));
		}

		public static Role attach(SDLTag tag) {
			if(tag.getName().equals(TAG_NAME))
				return new Role(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		public Role clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = true;

			// Only the first value is type-checked; extra values get the too-many error below
			// instead. An empty tag logs "Not enough values", and the size check below cannot also
			// fire.
			if(getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if(value.getType() != SDLValueType.SDL_STRING) {
					result = false;
					log.error(value.getOrigin(), "Invalid type for 'role-name' value, expected string but got " + value.getType());
				}
			}
			else {
				result = false;
				log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals(TAG_NAME)) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(TAG_NAME)) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}

		/**
		 * Expects at least one value; List.get(0) throws on an empty tag, so run tryValidate
		 * first. With a context the text goes through context.apply along with the value's origin;
		 * without one the stored string is returned as is.
		 */
		public String getRoleName(ParameterContext context) {
			return (context != null)
				? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
				: getSdl().getValues().get(0).getStringValue();
		}

		public String getRawRoleName() {
			return getRoleName(null);
		}

		/**
		 * Replaces the first value in place and never adds one, so the tag must already hold a
		 * value.
		 */
		public void setRoleName(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}

		protected Role(SDLTag src) {
			super(src);
		}
	}

	/**
	 * Definition with one or more string role names and exactly one style child.
	 */
	public static class RoleDefinition extends TagBase {
		/**
		 * Shares the tag name "role" with Role, so matchTagName and attach accept the same tags
		 * for both classes; which wrapper applies depends on where the tag sits, not on the tag
		 * itself.
		 */
		public static final String TAG_NAME = "role";

		public RoleDefinition(List<String> roleName) {
			this(Origin.empty(), roleName);
		}

		public RoleDefinition(Origin origin, List<String> roleName) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			for(String value : roleName)
				gen.addValue(SDLValue.of(value));

			// Every new definition starts with an empty style child, so it passes the
			// missing-style check in tryValidate and getStyleAttributes does not throw.
			gen.addChild(new StyleAttributes(Origin.empty()).getSdl());
		}

		public static RoleDefinition attach(SDLTag tag) {
			if(tag.getName().equals(TAG_NAME))
				return new RoleDefinition(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		public RoleDefinition clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = true;

			int idx = 0;
			while(getSdl().getValues().size() > idx) {
				SDLValue value = getSdl().getValues().get(idx);
				++idx;
				if(value.getType() != SDLValueType.SDL_STRING) {
					result = false;
					log.error(value.getOrigin(), "Invalid type for 'role-name' value, expected string but got " + value.getType());
				}
			}
			// After the loop idx equals the number of values, so zero means the tag holds no role
			// names at all.
			if(idx == 0) {
				result = false;
				log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals(TAG_NAME)) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean styleFound = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(StyleAttributes.matchTagName(tag.getName())) {
					// tryValidate is called before the &&, so every style child is validated and
					// logged even after an earlier failure.
					result = StyleAttributes.attach(tag).tryValidate(log) && result;
					// A second style tag is only a warning; it is still validated, but
					// getStyleAttributes reads just the first one.
					if(styleFound)
						log.warning(tag.getOrigin(), "Duplicate 'style' tag");
					styleFound = true;
				}
			}
			if(!styleFound) {
				result = false;
				log.error(getOrigin(), "Missing 'style' tag in '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals(TAG_NAME)) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					// Style children were handled above, so only other names are reported as
					// unexpected.
					if(!tag.getName().equals("style"))
						log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}

		/**
		 * Throws SpectreInternalError rather than returning an empty list when the tag has no
		 * values, a state tryValidate reports as an error.
		 */
		public List<String> getRoleName() {
			List<String> result = new ArrayList<String>();
			for(int i = 0; i < getSdl().getValues().size(); ++i)
				result.add(getSdl().getValues().get(i).getStringValue());
			if(result.size() == 0)
				throw new SpectreInternalError("Invalid tag state");

			return result;
		}

		public void setRoleName(List<String> value) {
			// Removing index 0 until empty clears all values, then the new names are appended in
			// order. An empty list leaves no values, which fails validation and makes getRoleName
			// throw.
			while(getSdl().getValues().size() > 0)
				getSdl().getValues().remove(0);
			for(String val : value)
				getSdl().getValues().add(SDLValue.of(val));
		}

		/**
		 * Role names start at the first value, so idx maps directly onto the value list; an
		 * out-of-range idx throws per the List contract.
		 */
		public void roleNameRemove(int idx) {
			getSdl().getValues().remove(0 + idx);
		}

		public void roleNameSet(int idx, String value) {
			getSdl().getValues().set(0 + idx, SDLValue.of(value));
		}

		/**
		 * idx may equal the current count, which appends at the end.
		 */
		public void roleNameInsert(int idx, String value) {
			getSdl().getValues().add(0 + idx, SDLValue.of(value));
		}

		public void roleNameAppend(String value) {
			getSdl().getValues().add(SDLValue.of(value));
		}

		/**
		 * Returns the first style child found; throws if the definition has none.
		 */
		public StyleAttributes getStyleAttributes() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(StyleAttributes.matchTagName(tag.getName()))
					return StyleAttributes.attach(tag);
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public void setStyleAttributes(StyleAttributes value) {
			// Drop existing style children; the new one goes where the first of them was, or at the end
			int idx = getSdl().getChildren().size();
			if(idx > 0) {
				// Walking from the end keeps removals from shifting indices not yet visited, and
				// leaves idx at the lowest removed position. With children [a, style, b, style],
				// indices 3 and 1 are removed, idx ends at 1 and the result is [a, new, b].
				for(int i = idx - 1; i >= 0; --i) {
					if(StyleAttributes.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						idx = i;
					}
				}
			}
			// If no style child existed, idx is still the child count and the new style is
			// appended.
			getSdl().getChildren().add(idx, value.getSdl());
		}

		protected RoleDefinition(SDLTag src) {
			super(src);
		}
	}
    
    
    public static class RoleDefinitions extends TagBase {
        
        public static final String TAG_NAME = "roles";
        
        /**
         * Checks only the tag name. Values, attributes and children are not checked until
         * tryValidate.
         */
        public static RoleDefinitions attach(SDLTag sdl) {
            if (sdl.getName().equals("roles")) {
                return new RoleDefinitions(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'roles'");
            }
        }
        
        public RoleDefinitions() {
            this(Origin.empty());
        }
        
        public RoleDefinitions(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName("roles");
        }
        
        /**
         * Throws on a null name, because equals is called on the argument.
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("roles")) {
                return true;
            }
            
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger sink) {            
            boolean pass = true;
            
            // Verify Values
            if (this.getSdl().getName().equals("roles")) {
                // "roles" takes no values; any value is an error.
                if (this.getSdl().getValues().size() > 0) {
                    pass = false;
                    sink.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Attributes
            if (this.getSdl().getName().equals("roles")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    sink.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Children
            for (SDLTag tag : this.getSdl().getChildren()) {
                // Children that match are checked in full here. Anything else only gets the
                // warning below.
                if (RoleDefinition.matchTagName(tag.getName())) {
                    // The child check runs before "&& pass" so that every child is validated and
                    // logged even after an earlier failure. Swapping the operands would skip
                    // children once pass is false.
                    pass = RoleDefinition.attach(tag).tryValidate(sink) && pass;
                }
            }
            
            // Unexpected children and attributes are warnings and never clear pass. Only value and
            // child errors fail validation.
            if (this.getSdl().getName().equals("roles")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    if (tag.getName().equals("role")) {
                        continue;
                    }
                    sink.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            return pass;
        }
        
        @Override
        public RoleDefinitions clone() {
            // Goes back through attach, so the copy must still carry the "roles" name.
            return RoleDefinitions.attach(new SDLTag(this.getSdl()));
        }
        
        public List<RoleDefinition> getRoles() {
            List<RoleDefinition> result;
            result = new ArrayList<RoleDefinition>();
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (RoleDefinition.matchTagName(tag.getName())) {
                    result.add(RoleDefinition.attach(tag));
                }
            }
            return result;
        }
        
        /**
         * Replaces every role child with the given list while keeping the roles where they were.
         * Removal runs back to front so deleting one child never shifts a child not yet visited.
         * When it ends, index is the slot of the first role removed. Example: [a, role, b, role]
         * becomes [a, b] with index 1, and the new roles go in at 1.
         */
        public void setRoles(List<RoleDefinition> source) {
            // With no role children, index stays at the child count, so the new roles are appended
            // after all other children.
            int index = this.getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; --i) {
                    if (RoleDefinition.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            
            for (RoleDefinition s : source) {
                // The post-increment keeps the source order: each role lands right after the one
                // added before it.
                this.getSdl().getChildren().add(index++, s.getSdl());
            }
        }
        
        /**
         * The position counts role children only, not all children. Example: with [x, role, y,
         * role], rolesRemove(1) removes child 3. A negative or too-large position falls through to
         * the error.
         */
        public void rolesRemove(int position) {
            for (int i=0; i<this.getSdl().getChildren().size(); ++i) {
                if (RoleDefinition.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (position == 0) {
                        this.getSdl().getChildren().remove(i);
                        return;
                    }
                    --position;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Counts the same way as rolesRemove. It replaces the role at that position in place, so
         * the neighbouring children keep their order.
         */
        public void rolesSet(int position, RoleDefinition value) {
            for (int i=0; i<this.getSdl().getChildren().size(); ++i) {
                if (RoleDefinition.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (position == 0) {
                        this.getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --position;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Inserts before the role at the given position. A position equal to the role count
         * inserts right after the last role. Example: with [x, role, y], position 1 puts the new
         * role at child 2, before y.
         */
        public void rolesInsert(int position, RoleDefinition value) {
            // Starts at the last child, so with no roles at all, position 0 appends at the end of
            // the children.
            int last = this.getSdl().getChildren().size()-1;
            for (int i=0; i<this.getSdl().getChildren().size(); ++i) {
                if (RoleDefinition.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (position == 0) {
                        this.getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    last = i;
                    --position;
                }
            }
            // A non-zero remainder means the position was past the role count, or negative (then
            // it only moves further from zero).
            if (position != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            
            this.getSdl().getChildren().add(last+1, value.getSdl());
        }
        
        /**
         * Puts the new role right after the last existing role, not at the end of the children, so
         * roles stay together. With no roles it appends at the end.
         */
        public void rolesAppend(RoleDefinition value) {
            int last = this.getSdl().getChildren().size()-1;
            for (int i=0; i<this.getSdl().getChildren().size(); ++i) {
                // Scans from the end, so the first match is the last role child.
                if (RoleDefinition.matchTagName(this.getSdl().getChildren().get(this.getSdl().getChildren().size() - 1 - i).getName())) {
                    last = this.getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            
            this.getSdl().getChildren().add(last+1, value.getSdl());
        }
        
        public void rolesAppend(List<String> values) {
            // Wraps the strings in a new RoleDefinition and places it after the last existing
            // role, like rolesAppend above.
            rolesAppend(new RoleDefinition(values));
        }
        
        protected RoleDefinitions(SDLTag sdl) {
            super(sdl);
        }
    }
    
    
    public abstract static class ScaleBound extends TagBase {
        
        /**
         * Picks the concrete bound from the tag name, so callers can read either "max" or "min"
         * without knowing which one it is.
         */
        public static ScaleBound attach(SDLTag sdl) {
            if (ScaleMax.matchTagName(sdl.getName())) {
                return ScaleMax.attach(sdl);
            } else if (ScaleMin.matchTagName(sdl.getName())) {
                return ScaleMin.attach(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected one of: 'max', 'min'");
            }
        }
        
        /**
         * Only the value is added here. The concrete subclass constructor sets the tag name after
         * this returns.
         */
        protected ScaleBound(Origin origin, double value) {
            super(origin);
            new SDLGen(this.getSdl()).addValue(SDLValue.of(value));
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("max")) {
                return true;
            } else if (tagName.equals("min")) {
                return true;
            }
            
            return false;
        }
        
        /**
         * Requires at least one value, and the first must be an integer, fixed100 or double.
         * Subclasses add the upper limit of one value, so a valid bound holds exactly one number.
         */
        @Override
        public boolean tryValidate(TagLogger sink) {            
            boolean pass = true;
            
            // Verify Values
            if (this.getSdl().getValues().size() > 0) {
                SDLValue value = this.getSdl().getValues().get(0);
                SDLValueType type = value.getType();
                
                if (!(
                    type == SDLValueType.SDL_INTEGER
                        || type == SDLValueType.SDL_FIXED100
                        || type == SDLValueType.SDL_DOUBLE)
                ) {
                    pass = false;
                    sink.error(value.getOrigin(), "Invalid type for 'value' value, expected a number but got "+type);
                }
            } else {
                pass = false;
                sink.error(this.getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'");
            }
            
            return pass;
        }
        
        @Override
        public ScaleBound clone() {
            // Goes through ScaleBound.attach, so the copy gets the subclass that matches its tag
            // name.
            return ScaleBound.attach(new SDLTag(this.getSdl()));
        }
        
        /**
         * Reads the first value with no check of its own. On a tag that has not passed
         * tryValidate, this can fail when there are no values or the type is wrong.
         */
        public double getValue() {
            return this.getSdl().getValues().get(0).toDouble();
        }
        
        /**
         * Replaces the first value rather than adding one, so a value must already be there.
         */
        public void setValue(double value) {
            this.getSdl().getValues().set(0, SDLValue.of(value));
        }
        
        protected ScaleBound(SDLTag sdl) {
            super(sdl);
        }
    }
    
    
    public static class ScaleCellDisplay extends CellDisplay {
        
        public static final String TAG_NAME = "scale";
        
        public static ScaleCellDisplay attach(SDLTag sdl) {
            if (sdl.getName().equals("scale")) {
                return new ScaleCellDisplay(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'scale'");
            }
        }
        
        public ScaleCellDisplay() {
            this(Origin.empty());
        }
        
        public ScaleCellDisplay(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName("scale");
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("scale")) {
                return true;
            }
            
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger sink) {
            // CellDisplay's checks run first. The rules below only add to their result.
            boolean pass = super.tryValidate(sink);
            
            // Verify Values
            if (this.getSdl().getName().equals("scale")) {
                // "scale" takes no values, and any attribute or child is reported as unexpected.
                if (this.getSdl().getValues().size() > 0) {
                    pass = false;
                    sink.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Attributes
            if (this.getSdl().getName().equals("scale")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    sink.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            if (this.getSdl().getName().equals("scale")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    sink.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            return pass;
        }
        
        @Override
        public ScaleCellDisplay clone() {
            return ScaleCellDisplay.attach(new SDLTag(this.getSdl()));
        }
        
        protected ScaleCellDisplay(SDLTag sdl) {
            super(sdl);
        }
    }
    
    
    public static class ScaleMax extends ScaleBound {
        
        public static final String TAG_NAME = "max";
        
        public static ScaleMax attach(SDLTag sdl) {
            if (sdl.getName().equals("max")) {
                return new ScaleMax(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'max'");
            }
        }
        
        public ScaleMax(double value) {
            this(Origin.empty(), value);
        }
        
        public ScaleMax(Origin origin, double value) {
            super(origin, value);
            new SDLGen(this.getSdl()).setName("max");
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("max")) {
                return true;
            }
            
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger sink) {
            // The base check has already required at least one numeric value. This adds the limit
            // of one.
            boolean pass = super.tryValidate(sink);
            
            // Verify Values
            if (this.getSdl().getName().equals("max")) {
                if (this.getSdl().getValues().size() > 1) {
                    pass = false;
                    sink.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Attributes
            if (this.getSdl().getName().equals("max")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    sink.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            if (this.getSdl().getName().equals("max")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    sink.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            return pass;
        }
        
        @Override
        public ScaleMax clone() {
            return ScaleMax.attach(new SDLTag(this.getSdl()));
        }
        
        protected ScaleMax(SDLTag sdl) {
            super(sdl);
        }
    }
    
    
    public static class ScaleMin extends ScaleBound {
        
        public static final String TAG_NAME = "min";
        
        public static ScaleMin attach(SDLTag sdl) {
            if (sdl.getName().equals("min")) {
                return new ScaleMin(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'min'");
            }
        }
        
        public ScaleMin(double value) {
            this(Origin.empty(), value);
        }
        
        public ScaleMin(Origin origin, double value) {
            super(origin, value);
            new SDLGen(this.getSdl()).setName("min");
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("min")) {
                return true;
            }
            
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger sink) {
            // Same as ScaleMax: together with the base check, exactly one numeric value is
            // allowed.
            boolean pass = super.tryValidate(sink);
            
            // Verify Values
            if (this.getSdl().getName().equals("min")) {
                if (this.getSdl().getValues().size() > 1) {
                    pass = false;
                    sink.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Attributes
            if (this.getSdl().getName().equals("min")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    sink.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            if (this.getSdl().getName().equals("min")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    sink.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            return pass;
        }
        
        @Override
        public ScaleMin clone() {
            return ScaleMin.attach(new SDLTag(this.getSdl()));
        }
        
        protected ScaleMin(SDLTag sdl) {
            super(sdl);
        }
    }
    
    
    public static class SelectBackgroundColorAttribute extends StringAttribute {
        
        public static final String TAG_NAME = "select-background-color";
        
        public static SelectBackgroundColorAttribute attach(SDLTag sdl) {
            if (sdl.getName().equals("select-background-color")) {
                return new SelectBackgroundColorAttribute(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'select-background-color'");
            }
        }
        
        public SelectBackgroundColorAttribute(String value) {
            this(Origin.empty(), value);
        }
        
        public SelectBackgroundColorAttribute(Origin origin, String value) {
            super(origin, value);
            new SDLGen(this.getSdl()).setName("select-background-color");
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("select-background-color")) {
                return true;
            }
            
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger sink) {
            // The StringAttribute checks run first. This only adds the limit of one value.
            boolean pass = super.tryValidate(sink);
            
            // Verify Values
            if (this.getSdl().getName().equals("select-background-color")) {
                if (this.getSdl().getValues().size() > 1) {
                    pass = false;
                    sink.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Attributes
            if (this.getSdl().getName().equals("select-background-color")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    sink.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            if (this.getSdl().getName().equals("select-background-color")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    sink.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            return pass;
        }
        
        @Override
        public SelectBackgroundColorAttribute clone() {
            return SelectBackgroundColorAttribute.attach(new SDLTag(this.getSdl()));
        }
        
        protected SelectBackgroundColorAttribute(SDLTag sdl) {
            super(sdl);
        }
    }
    
    
    public static class SelectColorAttribute extends StringAttribute {
        
        public static final String TAG_NAME = "select-color";
        
        public static SelectColorAttribute attach(SDLTag sdl) {
            if (sdl.getName().equals("select-color")) {
                return new SelectColorAttribute(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'select-color'");
            }
        }
        
        public SelectColorAttribute(String value) {
            this(Origin.empty(), value);
        }
        
        public SelectColorAttribute(Origin origin, String value) {
            super(origin, value);
            new SDLGen(this.getSdl()).setName("select-color");
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("select-color")) {
                return true;
            }
            
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger sink) {
            // Same rule as SelectBackgroundColorAttribute: the base checks, then at most one
            // value.
            boolean pass = super.tryValidate(sink);
            
            // Verify Values
            if (this.getSdl().getName().equals("select-color")) {
                if (this.getSdl().getValues().size() > 1) {
                    pass = false;
                    sink.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Attributes
            if (this.getSdl().getName().equals("select-color")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    sink.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            if (this.getSdl().getName().equals("select-color")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    sink.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            return pass;
        }
        
        @Override
        public SelectColorAttribute clone() {
            return SelectColorAttribute.attach(new SDLTag(this.getSdl()));
        }
        
        protected SelectColorAttribute(SDLTag sdl) {
            super(sdl);
        }
    }
    
    
    public static class SkinCellDefaults extends TagBase {
        
        public static final String TAG_NAME = "cell-defaults";
        
        public static SkinCellDefaults attach(SDLTag sdl) {
            if (sdl.getName().equals("cell-defaults")) {
                return new SkinCellDefaults(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'cell-defaults'");
            }
        }
        
        public SkinCellDefaults() {
            this(Origin.empty());
        }
        
        public SkinCellDefaults(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName("cell-defaults");
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("cell-defaults")) {
                return true;
            }
            
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger sink) {            
            boolean pass = true;
            
            // Verify Values
            if (this.getSdl().getName().equals("cell-defaults")) {
                if (this.getSdl().getValues().size() > 0) {
                    pass = false;
                    sink.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Attributes
            if (this.getSdl().getName().equals("cell-defaults")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    sink.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Children
            boolean foundStyle = false;
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (StyleAttributes.matchTagName(tag.getName())) {
                    // A duplicate "style" child is still validated and can fail pass, but the
                    // duplicate itself is only a warning.
                    pass = StyleAttributes.attach(tag).tryValidate(sink) && pass;
                    if (foundStyle) {
                        sink.warning(tag.getOrigin(), "Duplicate 'style' tag");
                    } else {
                        foundStyle = true;
                    }
                }
            }
            
            // Same as the style loop: at most one "role" child is expected, and extras only warn.
            boolean foundRole = false;
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (Role.matchTagName(tag.getName())) {
                    pass = Role.attach(tag).tryValidate(sink) && pass;
                    if (foundRole) {
                        sink.warning(tag.getOrigin(), "Duplicate 'role' tag");
                    } else {
                        foundRole = true;
                    }
                }
            }
            
            if (this.getSdl().getName().equals("cell-defaults")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if (tagName.equals("style")) {
                        continue;
                    }
                    if (tagName.equals("role")) {
                        continue;
                    }
                    sink.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            return pass;
        }
        
        @Override
        public SkinCellDefaults clone() {
            return SkinCellDefaults.attach(new SDLTag(this.getSdl()));
        }
        
        /**
         * Returns the first matching child, or null if there is none. Later duplicates are
         * ignored.
         */
        public StyleAttributes getStyleAttributes() {
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (StyleAttributes.matchTagName(tag.getName())) {
                    return StyleAttributes.attach(tag);
                }
            }
            return null;
        }
        
        /**
         * Removes every style child, not just the first. The new one goes where the first removed
         * one sat, or at the end if there was none. A null source just clears them.
         */
        public void setStyleAttributes(StyleAttributes source) {
            int index = this.getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; --i) {
                    if (StyleAttributes.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            
            if (source != null) {
                this.getSdl().getChildren().add(index, source.getSdl());
            }
        }
        
        /**
         * Returns the first matching child, or null if there is none.
         */
        public Role getRole() {
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (Role.matchTagName(tag.getName())) {
                    return Role.attach(tag);
                }
            }
            return null;
        }
        
        /**
         * Works like setStyleAttributes: all role children are removed, and a non-null source goes
         * in at the slot of the first one removed.
         */
        public void setRole(Role source) {
            int index = this.getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; --i) {
                    if (Role.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            
            if (source != null) {
                this.getSdl().getChildren().add(index, source.getSdl());
            }
        }
        
        protected SkinCellDefaults(SDLTag sdl) {
            super(sdl);
        }
    }
    
    
    public static class SkinReference extends TagBase {
        
        public static final String TAG_NAME = "skin";
        
        public static SkinReference attach(SDLTag sdl) {
            if (sdl.getName().equals("skin")) {
                return new SkinReference(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'skin'");
            }
        }
        
        public SkinReference(String path) {
            this(Origin.empty(), path);
        }
        
        /**
         * Sets the name and the single path value, so a new tag passes its own value check
         * whenever path is a string.
         */
        public SkinReference(Origin origin, String path) {
            super(origin);
            SDLGen g;
            g = new SDLGen(this.getSdl());
            g.setName("skin");
            g.addValue(SDLValue.of(path));
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("skin")) {
                return true;
            }
            
            return false;
        }
        
        /**
         * A skin needs exactly one string value. Having none, having more than one, and having the
         * wrong type are each separate errors.
         */
        @Override
        public boolean tryValidate(TagLogger sink) {            
            boolean pass = true;
            
            // Verify Values
            if (this.getSdl().getValues().size() > 0) {
                SDLValue value = this.getSdl().getValues().get(0);
                
                if (value.getType() != SDLValueType.SDL_STRING) {
                    pass = false;
                    sink.error(value.getOrigin(), "Invalid type for 'path' value, expected string but got "+value.getType());
                }
            } else {
                pass = false;
                sink.error(this.getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'");
            }
            // This runs even after the "not enough values" branch, but it cannot fire then,
            // because the size is zero.
            if (this.getSdl().getName().equals("skin")) {
                if (this.getSdl().getValues().size() > 1) {
                    pass = false;
                    sink.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Attributes
            if (this.getSdl().getName().equals("skin")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    sink.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            if (this.getSdl().getName().equals("skin")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    sink.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            return pass;
        }
        
        @Override
        public SkinReference clone() {
            return SkinReference.attach(new SDLTag(this.getSdl()));
        }
        
        /**
         * Reads the first value with no check of its own, so it relies on a tag that has passed
         * tryValidate.
         */
        public String getPath() {
            return this.getSdl().getValues().get(0).getStringValue();
        }
        
        /**
         * Replaces the existing first value, so the tag must already hold one.
         */
        public void setPath(String source) {
            this.getSdl().getValues().set(0, SDLValue.of(source));
        }
        
        protected SkinReference(SDLTag sdl) {
            super(sdl);
        }
    }
	/**
	 * Source name.
	 *
	 * {@code name "source-name"}
	 */
	public static class SourceName extends TagBase {
		public static final String TAG_NAME = "name";

		// value:
		// {@code "source-name"}
		public SourceName(String source_name) {
			this(Origin.empty(), source_name);
		}
		public SourceName(Origin origin, String source_name) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(source_name));
		}
		public static SourceName attach(SDLTag tag) {
			// Rejects any tag whose name is not exactly "name" rather than attaching it.
			if (tag.getName().equals(SourceName.TAG_NAME)) {
				return new SourceName(tag);
			}

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public SourceName clone() {
			return SourceName.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String test) {
			if (test.equals(SourceName.TAG_NAME)) {
				return true;
			}

			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = true;
			// Only the first value's type is checked here. Extra values are reported below as an
			// error.
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					isValid = false;
					logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
				}
			} else {
				isValid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals(SourceName.TAG_NAME)) {
				if (this.getSdl().getValues().size() > 1) {
					isValid = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals(SourceName.TAG_NAME)) {
				// Attributes and child tags only produce warnings and leave isValid unchanged.
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals(SourceName.TAG_NAME)) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			return isValid;
		}

		/**
		 * Name of the source, with parameters applied when a context is given
		 */
		public String getName(ParameterContext parameters) {
			// Reads value 0 without a size check, so a tag with no values throws from List.get.
			// Run tryValidate first. A null context returns the text unchanged.
			return (parameters != null) ? parameters.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
		}
		public String getRawName() {
			return this.getName(null);
		}
		public void setName(String value) {
			// set(0, …) replaces the existing first value and needs one to be present.
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}


		protected SourceName(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Source attribute.
	 *
	 * {@code source "source-name"}
	 */
	public static class SourceAttribute extends StringAttribute {
		public static final String TAG_NAME = "source";

		public SourceAttribute(String source_name) {
			this(Origin.empty(), source_name);
		}
		public SourceAttribute(Origin origin, String source_name) {
			super(origin, source_name);
			new SDLGen(this.getSdl()).setName(TAG_NAME);
		}
		public static SourceAttribute attach(SDLTag tag) {
			if (tag.getName().equals(SourceAttribute.TAG_NAME)) {
				return new SourceAttribute(tag);
			}

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public SourceAttribute clone() {
			return SourceAttribute.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String test) {
			if (test.equals(SourceAttribute.TAG_NAME)) {
				return true;
			}

			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// The string value checks come from StringAttribute. This adds only the single-value
			// limit and the warnings.
			boolean isValid = super.tryValidate(logger);
			if (this.getSdl().getName().equals(SourceAttribute.TAG_NAME)) {
				if (this.getSdl().getValues().size() > 1) {
					isValid = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals(SourceAttribute.TAG_NAME)) {
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals(SourceAttribute.TAG_NAME)) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			return isValid;
		}

		protected SourceAttribute(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Parameter passed to a source.
	 *
	 * {@code source-param "param-name"}
	 * {@code source-param "param-name" "param-value"}
	 * {@code source-param "param-name" from-parameter="parent-param-name"}
	 */
	public static class SourceParamAttribute extends Attribute {
		public static final String TAG_NAME = "source-param";

		public SourceParamAttribute(String param_name) {
			this(Origin.empty(), param_name);
		}
		public SourceParamAttribute(Origin origin, String param_name) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(param_name));
		}
		public static SourceParamAttribute attach(SDLTag tag) {
			if (tag.getName().equals(SourceParamAttribute.TAG_NAME)) {
				return new SourceParamAttribute(tag);
			}

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public SourceParamAttribute clone() {
			return SourceParamAttribute.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String test) {
			if (test.equals(SourceParamAttribute.TAG_NAME)) {
				return true;
			}

			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = super.tryValidate(logger);
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					isValid = false;
					logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
				}
			} else {
				isValid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			// The second value is optional, so a missing one is not an error.
			if (this.getSdl().getValues().size() > 1) {
				SDLValue value = this.getSdl().getValues().get(1);
				if (value.getType() != SDLValueType.SDL_STRING) {
					isValid = false;
					logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
				}
			}
			SDLValue attribute = this.getSdl().getAttributeValue("from-parameter");
			if (attribute != null) {
				if (attribute.getType() != SDLValueType.SDL_STRING) {
					isValid = false;
					logger.error(attribute.getOrigin(), "Invalid type for 'from-parameter' attribute, expected string but got " + attribute.getType());
				}
			}
			if (this.getSdl().getName().equals(SourceParamAttribute.TAG_NAME)) {
				for (SDLAttribute attribute2 : this.getSdl().getAttributes()) {
					// 'from-parameter' is the only attribute accepted without a warning.
					if (attribute2.getName().equals("from-parameter")) {
						// expected
					} else {
						logger.warning(attribute2.getOrigin(), "Unexpected attribute '" + attribute2.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			if (this.getSdl().getName().equals(SourceParamAttribute.TAG_NAME)) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			return isValid;
		}

		public String getName() {
			return this.getSdl().getValues().get(0).getStringValue();
		}
		public void setName(String value) {
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}
		public String getValue(ParameterContext parameters) {
			// The value is optional. With only the name present, the result is null rather than an
			// empty string.
			if (this.getSdl().getValues().size() <= 1) {
				return null;
			}
			return (parameters != null) ? parameters.apply(this.getSdl().getValues().get(1).getOrigin(), this.getSdl().getValues().get(1).getStringValue()) : this.getSdl().getValues().get(1).getStringValue();
		}
		public String getRawValue() {
			return this.getValue(null);
		}
		public void setValue(String value) {
			// Drops every value after the name, then appends the new one, so the tag holds at most
			// name and value. Null leaves only the name.
			while (this.getSdl().getValues().size() > 1) {
				this.getSdl().getValues().remove(1);
			}
			if (value != null) {
				this.getSdl().getValues().add(SDLValue.of(value));
			}
		}
		public String getFromParameter() {
			SDLValue value = this.getSdl().getAttributeValue("from-parameter");
			return (value != null) ? value.getStringValue() : null;
		}
		public void setFromParameter(String value) {
			// Null removes the attribute entirely, so getFromParameter then returns null.
			if (value == null) {
				this.getSdl().removeAttribute("from-parameter");
			} else {
				this.getSdl().setAttribute(new SDLAttribute("from-parameter", SDLValue.of(value)));
			}
		}

		protected SourceParamAttribute(SDLTag tag) {
			super(tag);
		}
	}


	/**
	 * Source definition (file/name)
	 */
	public abstract static class SourceDefinition extends TagBase {
		protected SourceDefinition(Origin origin, String source_name) {
			super(origin);
			// Only the source name value is added here. This constructor sets no tag name.
			new SDLGen(this.getSdl()).addValue(SDLValue.of(source_name));
		}
		public static SourceDefinition attach(SDLTag tag) {
			// Dispatch follows the tag name. Anything other than 'file' or 'name' is an error, not
			// a fallback.
			if (FileSource.matchTagName(tag.getName())) {
				return FileSource.attach(tag);
			}
			if (NamedSource.matchTagName(tag.getName())) {
				return NamedSource.attach(tag);
			}

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'file', 'name'");
		}
		@Override
		public SourceDefinition clone() {
			return SourceDefinition.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String test) {
			if (test.equals("file")) return true;
			if (test.equals("name")) return true;

			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = true;
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					isValid = false;
					logger.error(value.getOrigin(), "Invalid type for 'source-name' value, expected string but got " + value.getType());
				}
			} else {
				isValid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}

			return isValid;
		}

		/**
		 * Name of this source.
		 */
		public String getSourceName() {
			return this.getSdl().getValues().get(0).getStringValue();
		}
		public void setSourceName(String value) {
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}

		protected SourceDefinition(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Source definitions list.
	 *
	 * <code>sources {
	 *   name "source-name-1"
	 *   file "source-name-2"
	 * }</code>
	 */
	public static class SourceDefinitions extends TagBase {
		public static final String TAG_NAME = "sources";

		public SourceDefinitions() {
			this(Origin.empty());
		}
		public SourceDefinitions(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
		}
		public static SourceDefinitions attach(SDLTag tag) {
			if (tag.getName().equals(SourceDefinitions.TAG_NAME)) {
				return new SourceDefinitions(tag);
			}

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public SourceDefinitions clone() {
			return SourceDefinitions.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String test) {
			if (test.equals(SourceDefinitions.TAG_NAME)) {
				return true;
			}

			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = true;
			if (this.getSdl().getName().equals(SourceDefinitions.TAG_NAME)) {
				// 'sources' takes no values of its own. Its sources are child tags.
				if (this.getSdl().getValues().size() > 0) {
					isValid = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals(SourceDefinitions.TAG_NAME)) {
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			// Only 'file'/'name' children are validated. Others just get a warning below.
			for (SDLTag tag : this.getSdl().getChildren()) {
				if (SourceDefinition.matchTagName(tag.getName())) {
					// The child is validated before the && so its errors are still logged after an
					// earlier failure. Swapping the operands would short-circuit and skip it.
					isValid = SourceDefinition.attach(tag).tryValidate(logger) && isValid;
				}
			}
			if (this.getSdl().getName().equals(SourceDefinitions.TAG_NAME)) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					if ((tag.getName().equals("file"))
							||  (tag.getName().equals("name"))) {
						// okay
					} else {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}

			return isValid;
		}

		public List<SourceDefinition> getSources() {
			// Builds a new list on each call, so adding to or removing from it does not change the
			// tag. Use setSources or the sources* methods for that.
			List<SourceDefinition> result = new ArrayList<SourceDefinition>();

			for (SDLTag tag : this.getSdl().getChildren()) {
				if (SourceDefinition.matchTagName(tag.getName())) {
					result.add(SourceDefinition.attach(tag));
				}
			}

			return result;
		}
		public void setSources(List<SourceDefinition> values) {
			// Replaces every 'file'/'name' child with the given list and leaves other children in
			// their relative order. The scan runs backward so removals do not shift indexes still
			// to be visited, and xml_insert_index ends at the slot of the first old source. For
			// example, children [a, name, b, file] become [a, new1, new2, b]. With no source
			// children, the list goes at the end.
			int xml_insert_index = this.getSdl().getChildren().size();
			if (xml_insert_index > 0) {
				for (int j = xml_insert_index-1; j >= 0; j--) {
					if (SourceDefinition.matchTagName(this.getSdl().getChildren().get(j).getName())) {
						this.getSdl().getChildren().remove(j);
						xml_insert_index = j;
					}
				}
			}
			for (SourceDefinition value : values) {
				this.getSdl().getChildren().add(xml_insert_index++, value.getSdl());
			}
		}
		public void sourcesRemove(int index) {
			// The index counts only source children, so index 1 is the second 'file'/'name' child
			// wherever it sits. A negative index never reaches 0 and ends in the exception.
			for (int j = 0; j < this.getSdl().getChildren().size(); j++) {
				if (SourceDefinition.matchTagName(this.getSdl().getChildren().get(j).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().remove(j);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void sourcesSet(int index, SourceDefinition value) {
			// Replaces the n-th source child in place, so its position among non-source children
			// is kept.
			for (int j = 0; j < this.getSdl().getChildren().size(); j++) {
				if (SourceDefinition.matchTagName(this.getSdl().getChildren().get(j).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().set(j, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void sourcesInsert(int index, SourceDefinition value) {
			// The index counts only source children. An index equal to that count inserts right
			// after the last source child, not at the end of all children. With no source
			// children, append_index stays size-1, so index 0 appends at the very end. Any larger
			// or negative index throws.
			int append_index = this.getSdl().getChildren().size()-1;
			for (int j = 0; j < this.getSdl().getChildren().size(); j++) {
				if (SourceDefinition.matchTagName(this.getSdl().getChildren().get(j).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().add(j, value.getSdl());
						return;
					}
					append_index = j;
					index--;
				}
			}
			if (index == 0) {
				this.getSdl().getChildren().add(append_index+1, value.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}
		public void sourcesAppend(SourceDefinition value) {
			// Scans from the end to find the last source child and inserts right after it, so new
			// sources stay grouped with existing ones. Non-source children after them stay after
			// them. With no source children, the tag is added at the end.
			int append_index = this.getSdl().getChildren().size()-1;
			for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
				int j = this.getSdl().getChildren().size()-1 - i;
				if (SourceDefinition.matchTagName(this.getSdl().getChildren().get(j).getName())) {
					append_index = j;
					break;
				}
			}
			this.getSdl().getChildren().add(append_index+1, value.getSdl());
		}


		protected SourceDefinitions(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * List of sort properties.
	 *
	 * <code>sort</code>
	 * <code>  dimension "param-name" reverse=true</code>
	 * <code>  summary "total-count" reverse=false</code>
	 */
	public static class SortOperation extends DiveOperation {
		public static final String TAG_NAME = "sort";

		public SortOperation() {
			this(Origin.empty());
		}
		public SortOperation(Origin origin) {
			super(origin);
			new SDLGen(this.getSdl()).setName(TAG_NAME);
		}
		public static SortOperation attach(SDLTag tag) {
			if (tag.getName().equals(SortOperation.TAG_NAME)) {
				return new SortOperation(tag);
			}

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public SortOperation clone() {
			return SortOperation.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String test) {
			if (test.equals(SortOperation.TAG_NAME)) {
				return true;
			}

			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = super.tryValidate(logger);

			if (this.getSdl().getName().equals(SortOperation.TAG_NAME)) {
				// 'sort' takes no values. Its sort items are child tags.
				if (this.getSdl().getValues().size() > 0) {
					isValid = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals(SortOperation.TAG_NAME)) {
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			for (SDLTag tag : this.getSdl().getChildren()) {
				if (SortItem.matchTagName(tag.getName())) {
					// The child is validated first so every item's errors are logged. Putting
					// isValid first would stop at the first failure.
					isValid = SortItem.attach(tag).tryValidate(logger) && isValid;
				}
			}
			if (this.getSdl().getName().equals(SortOperation.TAG_NAME)) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					if (tag.getName().equals("dimension")) {
						// okay
					} else if (tag.getName().equals("summary")) {
						// okay
					} else {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}

			return isValid;
		}

		/**
		 * A list of sort parameters.
		 */
		public List<SortItem> getItems() {
			// Builds a new list on each call, so list edits do not reach the tag. Use setItems or
			// the items* methods.
			List<SortItem> result = new ArrayList<SortItem>();

			for (SDLTag tag : this.getSdl().getChildren()) {
				if (SortItem.matchTagName(tag.getName())) {
					result.add(SortItem.attach(tag));
				}
			}

			return result;
		}
		public void setItems(List<SortItem> values) {
			// Same replacement rule as setSources: removed SortItem children are replaced in place
			// at the first one's position, and other children keep their order.
			int xml_insert_index = this.getSdl().getChildren().size();
			if (xml_insert_index > 0) {
				for (int j = xml_insert_index-1; j >= 0; j--) {
					if (SortItem.matchTagName(this.getSdl().getChildren().get(j).getName())) {
						this.getSdl().getChildren().remove(j);
						xml_insert_index = j;
					}
				}
			}
			for (SortItem value : values) {
				this.getSdl().getChildren().add(xml_insert_index++, value.getSdl());
			}
		}
		public void itemsRemove(int index) {
			// Only dimension/summary children are counted when locating the index.
			for (int j = 0; j < this.getSdl().getChildren().size(); j++) {
				if (SortItem.matchTagName(this.getSdl().getChildren().get(j).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().remove(j);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void itemsSet(int index, SortItem value) {
			// Replaces the n-th sort item in place and keeps its position among other children.
			for (int j = 0; j < this.getSdl().getChildren().size(); j++) {
				if (SortItem.matchTagName(this.getSdl().getChildren().get(j).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().set(j, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void itemsInsert(int index, SortItem value) {
			// The index counts only dimension/summary children. An index equal to their count
			// inserts after the last one, and a larger or negative index throws.
			int append_index = this.getSdl().getChildren().size()-1;
			for (int j = 0; j < this.getSdl().getChildren().size(); j++) {
				if (SortItem.matchTagName(this.getSdl().getChildren().get(j).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().add(j, value.getSdl());
						return;
					}
					append_index = j;
					index--;
				}
			}
			if (index == 0) {
				this.getSdl().getChildren().add(append_index+1, value.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}
		public void itemsAppend(SortItem value) {
			// Inserts after the last sort item rather than after all children. With none present,
			// it appends at the end.
			int append_index = this.getSdl().getChildren().size()-1;
			for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
				int j = this.getSdl().getChildren().size()-1 - i;
				if (SortItem.matchTagName(this.getSdl().getChildren().get(j).getName())) {
					append_index = j;
					break;
				}
			}
			this.getSdl().getChildren().add(append_index+1, value.getSdl());
		}

		protected SortOperation(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Single sort tag (dimension/summary)
	 */
	public abstract static class SortItem extends TagBase {
		protected SortItem(Origin origin) {
			super(origin);
		}
		/**
		 * Dispatches on the tag name. Any name other than 'dimension' or 'summary' throws.
		 */
		public static SortItem attach(SDLTag tag) {
			if (DimensionSortItem.matchTagName(tag.getName())) {
				return DimensionSortItem.attach(tag);
			}
			if (SummarySortItem.matchTagName(tag.getName())) {
				return SummarySortItem.attach(tag);
			}

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'dimension', 'summary'");
		}
		@Override
		public SortItem clone() {
			return SortItem.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String test) {
			if (test.equals("dimension")) {
				return true;
			}
			if (test.equals("summary")) {
				return true;
			}

			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = true;
			// 'reverse' is optional. Only its type is checked when present.
			SDLValue reverse = this.getSdl().getAttributeValue("reverse");
			if (reverse != null) {
				if (reverse.getType() != SDLValueType.SDL_BOOLEAN) {
					isValid = false;
					logger.error(reverse.getOrigin(), "Invalid type for 'reverse' attribute, expected boolean but got " + reverse.getType());
				}
			}

			return isValid;
		}

		/**
		 * If true, reverse the sort ordering
		 */
		public Boolean getReverse() {
			// Null means no 'reverse' attribute was given, which is distinct from an explicit
			// false.
			SDLValue value = this.getSdl().getAttributeValue("reverse");
			return (value != null) ? value.getBooleanValue() : null;
		}
		public void setReverse(Boolean value) {
			// Null removes the attribute rather than storing false.
			if (value == null) {
				this.getSdl().removeAttribute("reverse");
			} else {
				this.getSdl().setAttribute(new SDLAttribute("reverse", SDLValue.of(value.booleanValue())));
			}
		}


		protected SortItem(SDLTag tag) {
			super(tag);
		}
	}
    /**
     * Typed views over SDL tags. Setters and list helpers edit the children or values of getSdl()
     * directly. Validation reports through TagLogger and returns false on any error, while warnings
     * leave the result unchanged.
     */


    public static class SpringboardSkinFile extends TagBase {
        public static final String TAG_NAME = "springboard-skin";

        // This gets everything: missing values/attributes, tags, invalid tag pluralities
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            // This tag takes no values; any value is an error.
            if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if(getSdl().getName().equals(TAG_NAME)) {
                // No attributes are defined for this tag, so each one draws a warning but does not
                // affect validity.
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // TODO: Warn or err on unexpected attribute?
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Iterate for tags of each type; catches duplicates
            {
                boolean firstFound = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (SkinCellDefaults.matchTagName(tag.getName())) {
                        // Child validation sits on the left of && so it runs even after valid has
                        // turned false. Swapping the operands would short-circuit and hide later
                        // errors.
                        valid = SkinCellDefaults.attach(tag).tryValidate(logger) && valid;
                        // Duplicates only warn and leave valid unchanged; the getter reads just
                        // the first one.
                        if (firstFound)
                            logger.warning(tag.getOrigin(), "Duplicate 'cell-defaults' tag");
                        else
                            firstFound = true;
                    }
                }
            }

            {
                boolean firstFound = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (RoleDefinitions.matchTagName(tag.getName())) {
                        valid = RoleDefinitions.attach(tag).tryValidate(logger) && valid;
                        if (firstFound)
                            logger.warning(tag.getOrigin(), "Duplicate 'roles' tag");
                        else
                            firstFound = true;
                    }
                }
            }


            // Attempt to scan for unhandled tags by matching names: catches unknown and out of place
            if(getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("cell-defaults")) continue;
                    if (tag.getName().equals("roles")) continue;
                    // TODO: Warn or error on unexpected tag?
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        public SpringboardSkinFile() {
            this(Origin.empty());
        }

        /**
         * No children are added because cell-defaults and roles are optional.
         */
        public SpringboardSkinFile(Origin origin) {
            super(origin);

            // TODO: Fill in default values
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        /**
         * Only a tag named springboard-skin is accepted; any other name throws SDLError rather
         * than returning null.
         */
        public static SpringboardSkinFile attach(SDLTag sdl) {
            if(sdl.getName().equals(TAG_NAME))
                return new SpringboardSkinFile(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public SpringboardSkinFile clone() {
            // Wraps a new SDLTag built from this one, passing the name check in attach again.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name){
            if(name.equals(TAG_NAME)) 
                return true;
            return false;
        }

        /**
         * Returns the first 'cell-defaults' child, or null when there is none. Later duplicates
         * are ignored.
         */
        public  SkinCellDefaults getCellDefaults() {
            {
                SkinCellDefaults result = null;
                for (SDLTag tag : getSdl().getChildren()) {
                    if(SkinCellDefaults.matchTagName(tag.getName())) {
                        result = SkinCellDefaults.attach(tag);
                        break;
                    }
                }
                return result;
            }
        }

        /**
         * Replaces every 'cell-defaults' child with at most one. The backward scan removes all
         * matches, and insertIndex ends at the lowest removed position, so the new tag takes the
         * place of the first old one. With no match it goes at the end, and passing null only
         * removes.
         */
        public  void setCellDefaults(SkinCellDefaults value) {
            int insertIndex = getSdl().getChildren().size();
            {
                if (insertIndex > 0) {
                    for (int index = insertIndex - 1; index >= 0; index--)
                        if (SkinCellDefaults.matchTagName(getSdl().getChildren().get(index).getName())) {
                            getSdl().getChildren().remove(index);
                            insertIndex = index;
                        }
                }
            }
            if (value != null)
                getSdl().getChildren().add(insertIndex, value.getSdl());
        }

        public  RoleDefinitions getRoleDefinitions() {
            {
                RoleDefinitions result = null;
                for (SDLTag tag : getSdl().getChildren()) {
                    if(RoleDefinitions.matchTagName(tag.getName())) {
                        result = RoleDefinitions.attach(tag);
                        break;
                    }
                }
                return result;
            }
        }

        /**
         * Same replacement as setCellDefaults: all 'roles' children are removed and at most one
         * takes the first one's place. A null value only removes.
         */
        public  void setRoleDefinitions(RoleDefinitions value) {
            int insertIndex = getSdl().getChildren().size();
            {
                if (insertIndex > 0) {
                    for (int index = insertIndex - 1; index >= 0; index--)
                        if (RoleDefinitions.matchTagName(getSdl().getChildren().get(index).getName())) {
                            getSdl().getChildren().remove(index);
                            insertIndex = index;
                        }
                }
            }
            if (value != null)
                getSdl().getChildren().add(insertIndex, value.getSdl());
        }

        protected SpringboardSkinFile(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class SpringboardChartFile extends SpringboardFileBase {
        public static final String TAG_NAME = "springboard-chart";

        // This gets everything: missing values/attributes, tags, invalid tag pluralities
        @Override
        public boolean tryValidate(TagLogger logger) {
            // Base validation covers parameter declarations, skin and definitions. Its result
            // seeds valid, so both sets of errors count.
            boolean valid = super.tryValidate(logger);

            if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if(getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // TODO: Warn or err on unexpected attribute?
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Iterate for tags of each type; catches duplicates
            {
                boolean firstFound = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ChartSpecification.matchTagName(tag.getName())) {
                        valid = ChartSpecification.attach(tag).tryValidate(logger) && valid;
                        if (firstFound)
                            logger.warning(tag.getOrigin(), "Duplicate 'specification' tag");
                        else
                            firstFound = true;
                    }
                }
                // The specification is required. Unlike the skin file's children, its absence
                // makes the file invalid, and getSpecification throws on it.
                if (!firstFound) {
                    valid = false;
                    logger.error(getOrigin(), "Missing 'specification' tag in '" + getSdl().getName() + "'");
                }
            }


            // Attempt to scan for unhandled tags by matching names: catches unknown and out of place
            if(getSdl().getName().equals(TAG_NAME)) {
                // Every child not named here is warned about, even ones validated above, so a new
                // child type needs its name added to this list as well.
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("take-parameter")) continue;
                    if (tag.getName().equals("skin")) continue;
                    if (tag.getName().equals("definitions")) continue;
                    if (tag.getName().equals("specification")) continue;
                    // TODO: Warn or error on unexpected tag?
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        public SpringboardChartFile(ChartSpecification specification) {
            this(Origin.empty(), specification);
        }

        /**
         * Adds the given specification as a child, so a newly built file already passes the
         * required-specification check. specification must be non-null.
         */
        public SpringboardChartFile(Origin origin, ChartSpecification specification) {
            super(origin);

            // TODO: Fill in default values
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild(specification.getSdl());
        }

        public static SpringboardChartFile attach(SDLTag sdl) {
            if(sdl.getName().equals(TAG_NAME))
                return new SpringboardChartFile(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public SpringboardChartFile clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name){
            if(name.equals(TAG_NAME)) 
                return true;
            return false;
        }

        /**
         * Returns the first specification child. It throws rather than returning null, so call it
         * only on a file that passed validation or was built by a constructor.
         */
        public  ChartSpecification getSpecification() {
            {
                ChartSpecification result = null;
                for (SDLTag tag : getSdl().getChildren()) {
                    if(ChartSpecification.matchTagName(tag.getName())) {
                        result = ChartSpecification.attach(tag);
                        break;
                    }
                }
                if (result != null) return result;
                throw new SpectreInternalError("Invalid tag state");
            }
        }

        /**
         * Uses the same replacement scheme as the other setters. For example, with children [skin,
         * spec, defs, spec], removals at 3 then 1 leave insertIndex at 1, giving [skin, new,
         * defs]. There is no null path here, so value must be non-null and the file keeps its
         * required specification.
         */
        public  void setSpecification(ChartSpecification value) {
            int insertIndex = getSdl().getChildren().size();
            {
                if (insertIndex > 0) {
                    for (int index = insertIndex - 1; index >= 0; index--)
                        if (ChartSpecification.matchTagName(getSdl().getChildren().get(index).getName())) {
                            getSdl().getChildren().remove(index);
                            insertIndex = index;
                        }
                }
            }
            getSdl().getChildren().add(insertIndex, value.getSdl());
        }

        protected SpringboardChartFile(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class SourceScopesAttribute extends Attribute {
        public static final String TAG_NAME = "source-scopes";

        // This gets everything: missing values/attributes, tags, invalid tag pluralities
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);

            if(getSdl().getValues().size() > 0) {
                int valueIndex = 0;
                while (getSdl().getValues().size() > valueIndex)
                {
                    final SDLValue value = getSdl().getValues().get(valueIndex++);
                    // Each scope name must be a string value; any other type makes the tag
                    // invalid.
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        logger.error(value.getOrigin(), "Invalid type for '" + "scope-names" + "' value, expected string but got " + value.getType());
                    }
                }
                if(valueIndex == 0) {
                    valid = false;
                    logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                }
            }

            if(getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // TODO: Warn or err on unexpected attribute?
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Attempt to scan for unhandled tags by matching names: catches unknown and out of place
            if(getSdl().getName().equals(TAG_NAME)) {
                // This tag takes no children; each one draws a warning.
                for (SDLTag tag : getSdl().getChildren()) {
                    // TODO: Warn or error on unexpected tag?
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        public SourceScopesAttribute(List<String> scopeNames) {
            this(Origin.empty(), scopeNames);
        }

        public SourceScopesAttribute(Origin origin, List<String> scopeNames) {
            super(origin);

            // TODO: Fill in default values
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            {
                for (String value : scopeNames) {
                    gen.addValue(SDLValue.of(value));
                }
            }
        }

        public static SourceScopesAttribute attach(SDLTag sdl) {
            if(sdl.getName().equals(TAG_NAME))
                return new SourceScopesAttribute(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public SourceScopesAttribute clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name){
            if(name.equals(TAG_NAME)) 
                return true;
            return false;
        }

        /**
         * With a null context, the stored strings are returned as they are. Otherwise each one
         * goes through context.apply with that value's origin. An empty value list throws, so
         * callers rely on at least one scope name.
         */
        public  List<String> getScopeNames(ParameterContext context) {
            {
                List<String> values = new ArrayList<>();
                for (int index = 0; index < getSdl().getValues().size(); index++) {
                    values.add(context != null ? context.apply(getSdl().getValues().get(index).getOrigin(), getSdl().getValues().get(index).getStringValue()) : getSdl().getValues().get(index).getStringValue());
                }

                if(values.size() == 0) throw new SpectreInternalError("Invalid tag state");
                return values;
            }
        }

        /**
         * Passes a null context, so the stored strings come back without context.apply.
         */
        public  List<String> getRawScopeNames() {
            return getScopeNames(null);
        }

        /**
         * Clears then rewrites all values. An empty list leaves the tag with no values, which
         * getScopeNames then rejects.
         */
        public  void setScopeNames(List<String> value) {
            {
                while(getSdl().getValues().size() > 0)
                    getSdl().getValues().remove(0);

                for (String entry : value)
                    getSdl().getValues().add(SDLValue.of(entry));
            }
        }

        /**
         * index addresses the tag's value list directly, with no bounds check here.
         */
        public  void scopeNamesRemove(int index) {
            getSdl().getValues().remove(0 + index);
        }

        public  void scopeNamesSet(int index, String value) {
            getSdl().getValues().set(0 + index, SDLValue.of(value));
        }

        public  void scopeNamesInsert(int index, String value) {
            getSdl().getValues().add(0 + index, SDLValue.of(value));
        }

        public  void scopeNamesAppend(String value) {
            getSdl().getValues().add(SDLValue.of(value));
        }

        protected SourceScopesAttribute(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class SpringboardTableFile extends SpringboardFileBase {
        public static final String TAG_NAME = "springboard-table";

        // This gets everything: missing values/attributes, tags, invalid tag pluralities
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);

            if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if(getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // TODO: Warn or err on unexpected attribute?
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Iterate for tags of each type; catches duplicates
            {
                boolean firstFound = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (TableSpecification.matchTagName(tag.getName())) {
                        valid = TableSpecification.attach(tag).tryValidate(logger) && valid;
                        if (firstFound)
                            logger.warning(tag.getOrigin(), "Duplicate 'specification' tag");
                        else
                            firstFound = true;
                    }
                }
                if (!firstFound) {
                    valid = false;
                    logger.error(getOrigin(), "Missing 'specification' tag in '" + getSdl().getName() + "'");
                }
            }


            // Attempt to scan for unhandled tags by matching names: catches unknown and out of place
            if(getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("take-parameter")) continue;
                    if (tag.getName().equals("skin")) continue;
                    if (tag.getName().equals("definitions")) continue;
                    if (tag.getName().equals("specification")) continue;
                    // TODO: Warn or error on unexpected tag?
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        public SpringboardTableFile() {
            this(Origin.empty());
        }

        /**
         * Adds an empty TableSpecification so the required child exists from the start and
         * getSpecification does not throw.
         */
        public SpringboardTableFile(Origin origin) {
            super(origin);

            // TODO: Fill in default values
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild(new TableSpecification(Origin.empty()).getSdl());
        }

        public static SpringboardTableFile attach(SDLTag sdl) {
            if(sdl.getName().equals(TAG_NAME))
                return new SpringboardTableFile(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public SpringboardTableFile clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name){
            if(name.equals(TAG_NAME)) 
                return true;
            return false;
        }

        public  TableSpecification getSpecification() {
            {
                TableSpecification result = null;
                for (SDLTag tag : getSdl().getChildren()) {
                    if(TableSpecification.matchTagName(tag.getName())) {
                        result = TableSpecification.attach(tag);
                        break;
                    }
                }
                if (result != null) return result;
                throw new SpectreInternalError("Invalid tag state");
            }
        }

        public  void setSpecification(TableSpecification value) {
            int insertIndex = getSdl().getChildren().size();
            {
                if (insertIndex > 0) {
                    for (int index = insertIndex - 1; index >= 0; index--)
                        if (TableSpecification.matchTagName(getSdl().getChildren().get(index).getName())) {
                            getSdl().getChildren().remove(index);
                            insertIndex = index;
                        }
                }
            }
            getSdl().getChildren().add(insertIndex, value.getSdl());
        }

        protected SpringboardTableFile(SDLTag sdl) {
            super(sdl);
        }
    }

    public abstract static class SpringboardFileBase extends TagBase {

        // Validates the child tags shared by all springboard files
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            // Iterate for tags of each type; catches duplicates
            {
                // Parameter declarations may repeat, so there is no duplicate warning here, unlike
                // skin and definitions.
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ParameterDeclaration.matchTagName(tag.getName())) {
                        valid = ParameterDeclaration.attach(tag).tryValidate(logger) && valid;
                    }
                }
            }
            {
                boolean firstFound = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (SkinReference.matchTagName(tag.getName())) {
                        valid = SkinReference.attach(tag).tryValidate(logger) && valid;
                        if (firstFound)
                            logger.warning(tag.getOrigin(), "Duplicate 'skin' tag");
                        else
                            firstFound = true;
                    }
                }
            }

            {
                boolean firstFound = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (Definitions.matchTagName(tag.getName())) {
                        valid = Definitions.attach(tag).tryValidate(logger) && valid;
                        if (firstFound)
                            logger.warning(tag.getOrigin(), "Duplicate 'definitions' tag");
                        else
                            firstFound = true;
                    }
                }
            }

            return valid;
        }

        /**
         * Picks the concrete file type from the tag name, so callers get a chart or table view
         * without checking the name first. Any other name throws SDLError.
         */
        public static SpringboardFileBase attach(SDLTag sdl) {
            if(SpringboardChartFile.matchTagName(sdl.getName()))
                return SpringboardChartFile.attach(sdl);
            if(SpringboardTableFile.matchTagName(sdl.getName()))
                return SpringboardTableFile.attach(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: '" + SpringboardChartFile.TAG_NAME + "', '" + SpringboardTableFile.TAG_NAME + "'");
        }

        public static boolean matchTagName(String name){
            if(name.equals(SpringboardChartFile.TAG_NAME)) 
                return true;
            if(name.equals(SpringboardTableFile.TAG_NAME)) 
                return true;
            return false;
        }

        public  List<ParameterDeclaration> getParameterDeclarations() {
            {
                List<ParameterDeclaration> result = new ArrayList<>();
                for (SDLTag tag : getSdl().getChildren()) {
                    if(ParameterDeclaration.matchTagName(tag.getName())) {
                        result.add(ParameterDeclaration.attach(tag));
                    }
                }
                return result;
            }
        }

        /**
         * Removes all parameter declarations, then inserts the new list in order as one run
         * starting where the first old one was. The post-increment keeps entries in order, and an
         * empty list just removes them all.
         */
        public  void setParameterDeclarations(List<ParameterDeclaration> value) {
            int insertIndex = getSdl().getChildren().size();
            {
                if (insertIndex > 0) {
                    for (int index = insertIndex - 1; index >= 0; index--)
                        if (ParameterDeclaration.matchTagName(getSdl().getChildren().get(index).getName())) {
                            getSdl().getChildren().remove(index);
                            insertIndex = index;
                        }
                }
            }
            for(ParameterDeclaration entry : value)
                getSdl().getChildren().add(insertIndex++, entry.getSdl());
        }

        /**
         * index counts only parameter declarations, not raw child positions: with children [skin,
         * p0, spec, p1], index 1 removes position 3. An index at or past the count, or a negative
         * one, never reaches zero and ends in the exception.
         */
        public  void parameterDeclarationsRemove(int index) {
            for(int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++)
            {
                if(ParameterDeclaration.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().remove(tagIndex);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Counts the same way as parameterDeclarationsRemove. The tag is replaced in place, so it
         * keeps its position among the other children.
         */
        public  void parameterDeclarationsSet(int index, ParameterDeclaration value) {
            for(int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++)
            {
                if(ParameterDeclaration.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().set(tagIndex, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * An index equal to the declaration count inserts just after the last declaration. With no
         * declarations, lastTagIndex stays at size - 1, so the tag goes at the end of the
         * children. Any larger or negative index throws.
         */
        public  void parameterDeclarationsInsert(int index, ParameterDeclaration value) {
            int lastTagIndex = getSdl().getChildren().size() - 1;
            for(int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++)
            {
                if(ParameterDeclaration.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    lastTagIndex = tagIndex;
                    if(index == 0) {
                        getSdl().getChildren().add(tagIndex, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            // Reached only when index was at or past the count; a remaining zero means it was
            // exactly the count.
            if(index != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(1 +lastTagIndex, value.getSdl());
        }

        /**
         * Keeps declarations contiguous by inserting right after the last existing one, found by
         * scanning from the end. With none, 1 + (size - 1) puts it at the end. For example, [p0,
         * p1, skin] becomes [p0, p1, new, skin].
         */
        public  void parameterDeclarationsAppend(ParameterDeclaration value) {
            int lastTagIndex = getSdl().getChildren().size() - 1;
            for(int index = 0; index < getSdl().getChildren().size(); index++)
            {
                final int tagIndex = getSdl().getChildren().size() - 1 - index;
                if(ParameterDeclaration.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    lastTagIndex = tagIndex;
                    break;
                }
            }
            getSdl().getChildren().add(1 + lastTagIndex, value.getSdl());
        }

        public  void parameterDeclarationsAppend(String value) {
            parameterDeclarationsAppend(new ParameterDeclaration(value));
        }

        /**
         * Returns null when no skin child exists, since the skin is optional.
         */
        public  SkinReference getSkin() {
            {
                SkinReference result = null;
                for (SDLTag tag : getSdl().getChildren()) {
                    if(SkinReference.matchTagName(tag.getName())) {
                        result = SkinReference.attach(tag);
                        break;
                    }
                }
                if (result != null) return result;
                return null;
            }
        }

        public  void setSkin(SkinReference value) {
            int insertIndex = getSdl().getChildren().size();
            {
                if (insertIndex > 0) {
                    for (int index = insertIndex - 1; index >= 0; index--)
                        if (SkinReference.matchTagName(getSdl().getChildren().get(index).getName())) {
                            getSdl().getChildren().remove(index);
                            insertIndex = index;
                        }
                }
            }
            if (value != null)
                getSdl().getChildren().add(insertIndex, value.getSdl());
        }

        public  Definitions getDefinitions() {
            {
                Definitions result = null;
                for (SDLTag tag : getSdl().getChildren()) {
                    if(Definitions.matchTagName(tag.getName())) {
                        result = Definitions.attach(tag);
                        break;
                    }
                }
                if (result != null) return result;
                return null;
            }
        }

        public  void setDefinitions(Definitions value) {
            int insertIndex = getSdl().getChildren().size();
            {
                if (insertIndex > 0) {
                    for (int index = insertIndex - 1; index >= 0; index--)
                        if (Definitions.matchTagName(getSdl().getChildren().get(index).getName())) {
                            getSdl().getChildren().remove(index);
                            insertIndex = index;
                        }
                }
            }
            if (value != null)
                getSdl().getChildren().add(insertIndex, value.getSdl());
        }

        protected SpringboardFileBase(Origin origin) {
            super(origin);
        }

        /**
         * Goes through attach, so the clone has the concrete subclass matching the tag name.
         */
        @Override
        public SpringboardFileBase clone() {
            return attach(new SDLTag(getSdl()));
        }

        protected SpringboardFileBase(SDLTag sdl) {
            super(sdl);
        }
    }
	/**
	 * Base for attributes whose value is a single string. attach maps each accepted tag name to
	 * its own subclass.
	 */
	public abstract static class StringAttribute extends Attribute {

		/**
		 * Appends the given string as the first value of the new tag. The tag name is not set
		 * here.
		 */
		protected StringAttribute(Origin origin, String value) {
			super(origin);
			new SDLGen(getSdl()).addValue(SDLValue.of(value));
		}

		/**
		 * Picks the concrete attribute class from the tag name. Names are tested in lexicographic
		 * string order, so "ordinal-color-10" is tried before "ordinal-color-2". Matching is exact
		 * and case-sensitive, and a null name throws a NullPointerException. This chain, the error
		 * text below and matchTagName must list the same names, or a tag could pass matchTagName
		 * and still be rejected here.
		 */
		public static StringAttribute attach(SDLTag tag) {
			if (AuxMeasureAttribute.matchTagName(tag.getName())) {
				return AuxMeasureAttribute.attach(tag);
			}
			if (BackgroundColorAttribute.matchTagName(tag.getName())) {
				return BackgroundColorAttribute.attach(tag);
			}
			if (BottomBorderColorAttribute.matchTagName(tag.getName())) {
				return BottomBorderColorAttribute.attach(tag);
			}
			if (BottomBorderWidthAttribute.matchTagName(tag.getName())) {
				return BottomBorderWidthAttribute.attach(tag);
			}
			if (BottomPaddingAttribute.matchTagName(tag.getName())) {
				return BottomPaddingAttribute.attach(tag);
			}
			if (ColorAttribute.matchTagName(tag.getName())) {
				return ColorAttribute.attach(tag);
			}
			if (FontFamilyAttribute.matchTagName(tag.getName())) {
				return FontFamilyAttribute.attach(tag);
			}
			if (FontSizeAttribute.matchTagName(tag.getName())) {
				return FontSizeAttribute.attach(tag);
			}
			if (FontStyleAttribute.matchTagName(tag.getName())) {
				return FontStyleAttribute.attach(tag);
			}
			if (FontWeightAttribute.matchTagName(tag.getName())) {
				return FontWeightAttribute.attach(tag);
			}
			if (FormatAttribute.matchTagName(tag.getName())) {
				return FormatAttribute.attach(tag);
			}
			if (GoodDirectionAttribute.matchTagName(tag.getName())) {
				return GoodDirectionAttribute.attach(tag);
			}
			if (HeightAttribute.matchTagName(tag.getName())) {
				return HeightAttribute.attach(tag);
			}
			if (HighlightBackgroundColorAttribute.matchTagName(tag.getName())) {
				return HighlightBackgroundColorAttribute.attach(tag);
			}
			if (HighlightColorAttribute.matchTagName(tag.getName())) {
				return HighlightColorAttribute.attach(tag);
			}
			if (HorizontalAlignmentAttribute.matchTagName(tag.getName())) {
				return HorizontalAlignmentAttribute.attach(tag);
			}
			if (LeftBorderColorAttribute.matchTagName(tag.getName())) {
				return LeftBorderColorAttribute.attach(tag);
			}
			if (LeftBorderWidthAttribute.matchTagName(tag.getName())) {
				return LeftBorderWidthAttribute.attach(tag);
			}
			if (LeftPaddingAttribute.matchTagName(tag.getName())) {
				return LeftPaddingAttribute.attach(tag);
			}
			if (MaxHeightAttribute.matchTagName(tag.getName())) {
				return MaxHeightAttribute.attach(tag);
			}
			if (MaxWidthAttribute.matchTagName(tag.getName())) {
				return MaxWidthAttribute.attach(tag);
			}
			if (MeasureAttribute.matchTagName(tag.getName())) {
				return MeasureAttribute.attach(tag);
			}
			if (MinHeightAttribute.matchTagName(tag.getName())) {
				return MinHeightAttribute.attach(tag);
			}
			if (MinWidthAttribute.matchTagName(tag.getName())) {
				return MinWidthAttribute.attach(tag);
			}
			if (OrdinalColor1Attribute.matchTagName(tag.getName())) {
				return OrdinalColor1Attribute.attach(tag);
			}
			if (OrdinalColor10Attribute.matchTagName(tag.getName())) {
				return OrdinalColor10Attribute.attach(tag);
			}
			if (OrdinalColor11Attribute.matchTagName(tag.getName())) {
				return OrdinalColor11Attribute.attach(tag);
			}
			if (OrdinalColor12Attribute.matchTagName(tag.getName())) {
				return OrdinalColor12Attribute.attach(tag);
			}
			if (OrdinalColor13Attribute.matchTagName(tag.getName())) {
				return OrdinalColor13Attribute.attach(tag);
			}
			if (OrdinalColor14Attribute.matchTagName(tag.getName())) {
				return OrdinalColor14Attribute.attach(tag);
			}
			if (OrdinalColor15Attribute.matchTagName(tag.getName())) {
				return OrdinalColor15Attribute.attach(tag);
			}
			if (OrdinalColor16Attribute.matchTagName(tag.getName())) {
				return OrdinalColor16Attribute.attach(tag);
			}
			if (OrdinalColor2Attribute.matchTagName(tag.getName())) {
				return OrdinalColor2Attribute.attach(tag);
			}
			if (OrdinalColor3Attribute.matchTagName(tag.getName())) {
				return OrdinalColor3Attribute.attach(tag);
			}
			if (OrdinalColor4Attribute.matchTagName(tag.getName())) {
				return OrdinalColor4Attribute.attach(tag);
			}
			if (OrdinalColor5Attribute.matchTagName(tag.getName())) {
				return OrdinalColor5Attribute.attach(tag);
			}
			if (OrdinalColor6Attribute.matchTagName(tag.getName())) {
				return OrdinalColor6Attribute.attach(tag);
			}
			if (OrdinalColor7Attribute.matchTagName(tag.getName())) {
				return OrdinalColor7Attribute.attach(tag);
			}
			if (OrdinalColor8Attribute.matchTagName(tag.getName())) {
				return OrdinalColor8Attribute.attach(tag);
			}
			if (OrdinalColor9Attribute.matchTagName(tag.getName())) {
				return OrdinalColor9Attribute.attach(tag);
			}
			if (QualitativeColor1Attribute.matchTagName(tag.getName())) {
				return QualitativeColor1Attribute.attach(tag);
			}
			if (QualitativeColor2Attribute.matchTagName(tag.getName())) {
				return QualitativeColor2Attribute.attach(tag);
			}
			if (QualitativeColor3Attribute.matchTagName(tag.getName())) {
				return QualitativeColor3Attribute.attach(tag);
			}
			if (QualitativeColor4Attribute.matchTagName(tag.getName())) {
				return QualitativeColor4Attribute.attach(tag);
			}
			if (QualitativeColor5Attribute.matchTagName(tag.getName())) {
				return QualitativeColor5Attribute.attach(tag);
			}
			if (RepeatLabelsAttribute.matchTagName(tag.getName())) {
				return RepeatLabelsAttribute.attach(tag);
			}
			if (RightBorderColorAttribute.matchTagName(tag.getName())) {
				return RightBorderColorAttribute.attach(tag);
			}
			if (RightBorderWidthAttribute.matchTagName(tag.getName())) {
				return RightBorderWidthAttribute.attach(tag);
			}
			if (RightPaddingAttribute.matchTagName(tag.getName())) {
				return RightPaddingAttribute.attach(tag);
			}
			if (SelectBackgroundColorAttribute.matchTagName(tag.getName())) {
				return SelectBackgroundColorAttribute.attach(tag);
			}
			if (SelectColorAttribute.matchTagName(tag.getName())) {
				return SelectColorAttribute.attach(tag);
			}
			if (SourceAttribute.matchTagName(tag.getName())) {
				return SourceAttribute.attach(tag);
			}
			if (TextBottomBorderColorAttribute.matchTagName(tag.getName())) {
				return TextBottomBorderColorAttribute.attach(tag);
			}
			if (TextBottomBorderWidthAttribute.matchTagName(tag.getName())) {
				return TextBottomBorderWidthAttribute.attach(tag);
			}
			if (TextFullWidthAttribute.matchTagName(tag.getName())) {
				return TextFullWidthAttribute.attach(tag);
			}
			if (TextIndentAttribute.matchTagName(tag.getName())) {
				return TextIndentAttribute.attach(tag);
			}
			if (TextOverflowAttribute.matchTagName(tag.getName())) {
				return TextOverflowAttribute.attach(tag);
			}
			if (TextWrapAttribute.matchTagName(tag.getName())) {
				return TextWrapAttribute.attach(tag);
			}
			if (TimeAnchorAttribute.matchTagName(tag.getName())) {
				return TimeAnchorAttribute.attach(tag);
			}
			if (TimeCalendarAttribute.matchTagName(tag.getName())) {
				return TimeCalendarAttribute.attach(tag);
			}
			if (TimeComparisonAttribute.matchTagName(tag.getName())) {
				return TimeComparisonAttribute.attach(tag);
			}
			if (TimeDimensionAttribute.matchTagName(tag.getName())) {
				return TimeDimensionAttribute.attach(tag);
			}
			if (TimeOffsetAttribute.matchTagName(tag.getName())) {
				return TimeOffsetAttribute.attach(tag);
			}
			if (TimeRangeAttribute.matchTagName(tag.getName())) {
				return TimeRangeAttribute.attach(tag);
			}
			if (TopBorderColorAttribute.matchTagName(tag.getName())) {
				return TopBorderColorAttribute.attach(tag);
			}
			if (TopBorderWidthAttribute.matchTagName(tag.getName())) {
				return TopBorderWidthAttribute.attach(tag);
			}
			if (TopPaddingAttribute.matchTagName(tag.getName())) {
				return TopPaddingAttribute.attach(tag);
			}
			if (VerticalAlignmentAttribute.matchTagName(tag.getName())) {
				return VerticalAlignmentAttribute.attach(tag);
			}
			if (WidthAttribute.matchTagName(tag.getName())) {
				return WidthAttribute.attach(tag);
			}
			// Reached only when no name above matched. The message lists every accepted name in
			// the same order as the checks.
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected one of: " + "'aux-measure', "
							+ "'background-color', " + "'bottom-border-color', " + "'bottom-border-width', "
							+ "'bottom-padding', " + "'color', " + "'font-family', " + "'font-size', " + "'font-style', "
							+ "'font-weight', " + "'format', " + "'good-direction', " + "'height', "
							+ "'highlight-background-color', " + "'highlight-color', " + "'horizontal-alignment', "
							+ "'left-border-color', " + "'left-border-width', " + "'left-padding', "
							+ "'max-height', " + "'max-width', " + "'measure', " + "'min-height', " + "'min-width', "
							+ "'ordinal-color-1', " + "'ordinal-color-10', " + "'ordinal-color-11', "
							+ "'ordinal-color-12', " + "'ordinal-color-13', " + "'ordinal-color-14', "
							+ "'ordinal-color-15', " + "'ordinal-color-16', " + "'ordinal-color-2', "
							+ "'ordinal-color-3', " + "'ordinal-color-4', " + "'ordinal-color-5', "
							+ "'ordinal-color-6', " + "'ordinal-color-7', " + "'ordinal-color-8', "
							+ "'ordinal-color-9', " + "'qualitative-color-1', " + "'qualitative-color-2', "
							+ "'qualitative-color-3', " + "'qualitative-color-4', " + "'qualitative-color-5', "
							+ "'repeat-labels', " + "'right-border-color', " + "'right-border-width', "
							+ "'right-padding', " + "'select-background-color', " + "'select-color', "
							+ "'source', " + "'text-bottom-border-color', " + "'text-bottom-border-width', "
							+ "'text-full-width', " + "'text-indent', " + "'text-overflow', " + "'text-wrap', "
							+ "'time-anchor', " + "'time-calendar', " + "'time-comparison', " + "'time-dimension', "
							+ "'time-offset', " + "'time-range', " + "'top-border-color', " + "'top-border-width', "
							+ "'top-padding', " + "'vertical-alignment', " + "'width'");
		}

		@Override
		public StringAttribute clone() {
			// Rebuilds the tag and sends it through attach again, so the clone gets the concrete
			// class for its tag name rather than a bare StringAttribute.
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Reports whether attach would accept the name, without building anything. When adding an
		 * attribute, keep this list in step with attach and its error text.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("aux-measure")) {
				return true;
			}
			if (name.equals("background-color")) {
				return true;
			}
			if (name.equals("bottom-border-color")) {
				return true;
			}
			if (name.equals("bottom-border-width")) {
				return true;
			}
			if (name.equals("bottom-padding")) {
				return true;
			}
			if (name.equals("color")) {
				return true;
			}
			if (name.equals("font-family")) {
				return true;
			}
			if (name.equals("font-size")) {
				return true;
			}
			if (name.equals("font-style")) {
				return true;
			}
			if (name.equals("font-weight")) {
				return true;
			}
			if (name.equals("format")) {
				return true;
			}
			if (name.equals("good-direction")) {
				return true;
			}
			if (name.equals("height")) {
				return true;
			}
			if (name.equals("highlight-background-color")) {
				return true;
			}
			if (name.equals("highlight-color")) {
				return true;
			}
			if (name.equals("horizontal-alignment")) {
				return true;
			}
			if (name.equals("left-border-color")) {
				return true;
			}
			if (name.equals("left-border-width")) {
				return true;
			}
			if (name.equals("left-padding")) {
				return true;
			}
			if (name.equals("max-height")) {
				return true;
			}
			if (name.equals("max-width")) {
				return true;
			}
			if (name.equals("measure")) {
				return true;
			}
			if (name.equals("min-height")) {
				return true;
			}
			if (name.equals("min-width")) {
				return true;
			}
			if (name.equals("ordinal-color-1")) {
				return true;
			}
			if (name.equals("ordinal-color-10")) {
				return true;
			}
			if (name.equals("ordinal-color-11")) {
				return true;
			}
			if (name.equals("ordinal-color-12")) {
				return true;
			}
			if (name.equals("ordinal-color-13")) {
				return true;
			}
			if (name.equals("ordinal-color-14")) {
				return true;
			}
			if (name.equals("ordinal-color-15")) {
				return true;
			}
			if (name.equals("ordinal-color-16")) {
				return true;
			}
			if (name.equals("ordinal-color-2")) {
				return true;
			}
			if (name.equals("ordinal-color-3")) {
				return true;
			}
			if (name.equals("ordinal-color-4")) {
				return true;
			}
			if (name.equals("ordinal-color-5")) {
				return true;
			}
			if (name.equals("ordinal-color-6")) {
				return true;
			}
			if (name.equals("ordinal-color-7")) {
				return true;
			}
			if (name.equals("ordinal-color-8")) {
				return true;
			}
			if (name.equals("ordinal-color-9")) {
				return true;
			}
			if (name.equals("qualitative-color-1")) {
				return true;
			}
			if (name.equals("qualitative-color-2")) {
				return true;
			}
			if (name.equals("qualitative-color-3")) {
				return true;
			}
			if (name.equals("qualitative-color-4")) {
				return true;
			}
			if (name.equals("qualitative-color-5")) {
				return true;
			}
			if (name.equals("repeat-labels")) {
				return true;
			}
			if (name.equals("right-border-color")) {
				return true;
			}
			if (name.equals("right-border-width")) {
				return true;
			}
			if (name.equals("right-padding")) {
				return true;
			}
			if (name.equals("select-background-color")) {
				return true;
			}
			if (name.equals("select-color")) {
				return true;
			}
			if (name.equals("source")) {
				return true;
			}
			if (name.equals("text-bottom-border-color")) {
				return true;
			}
			if (name.equals("text-bottom-border-width")) {
				return true;
			}
			if (name.equals("text-full-width")) {
				return true;
			}
			if (name.equals("text-indent")) {
				return true;
			}
			if (name.equals("text-overflow")) {
				return true;
			}
			if (name.equals("text-wrap")) {
				return true;
			}
			if (name.equals("time-anchor")) {
				return true;
			}
			if (name.equals("time-calendar")) {
				return true;
			}
			if (name.equals("time-comparison")) {
				return true;
			}
			if (name.equals("time-dimension")) {
				return true;
			}
			if (name.equals("time-offset")) {
				return true;
			}
			if (name.equals("time-range")) {
				return true;
			}
			if (name.equals("top-border-color")) {
				return true;
			}
			if (name.equals("top-border-width")) {
				return true;
			}
			if (name.equals("top-padding")) {
				return true;
			}
			if (name.equals("vertical-alignment")) {
				return true;
			}
			if (name.equals("width")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			// Starts from the base result, so a failure there is kept even when the value checks
			// pass.
			boolean ok = super.tryValidate(log);
			// Only the first value is checked here; any further values are not examined.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					ok = false;
					log.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got "
							+ value.getType());
				}
			} else {
				ok = false;
				// With no values at all, the error is reported at the tag's own origin, since
				// there is no value origin to point at.
				log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			return ok;
		}

		/**
		 * Returns the first value, with parameters applied when a context is given.
		 */
		public String getValue(ParameterContext ctx) {
			// Expects at least one value, as tryValidate checks, so get(0) fails on an empty value
			// list. The value's origin is passed to the context along with the text.
			return ctx != null
					? ctx.apply(getSdl().getValues().get(0).getOrigin(),
							getSdl().getValues().get(0).getStringValue())
					: getSdl().getValues().get(0).getStringValue();
		}

		public String getRawValue() {
			// A null context skips parameter application and returns the stored text unchanged.
			return getValue(null);
		}

		/**
		 * Sets the value of 'value'.
		 * 
		 * @param value The value to set.
		 */
		public void setValue(String value) {
			// Replaces only the first value and leaves any others in place. A value must already
			// exist at index 0, which the origin constructor supplies.
			getSdl().getValues().set(0, SDLValue.of(value));
		}

		/**
		 * Creates a StringAttribute node over an existing tag.
		 */
		protected StringAttribute(SDLTag sdl) {
			// Adds no value, unlike the origin constructor, so the tag keeps exactly the values it
			// already has.
			super(sdl);
		}

	}


    /**
     * Typed view over one SDL tag whose child tags each hold a single style setting. For each
     * property, the getter reads the first child whose name that attribute class accepts. The
     * setter replaces every such child with one tag at the first one's position, so the other
     * children keep their order.
     */
    public static class StyleAttributes extends TagBase {

        /**
         * Returns only the first matching child, and any later duplicates are ignored. Returns
         * null when no child matches, including when there are no children.
         */
        public ColorAttribute getColorAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColorAttribute.matchTagName(tag.getName()))
                    return ColorAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Removes every child accepted by ColorAttribute.matchTagName, then inserts attr's tag
         * where the earliest of them stood, or at the end if none matched. Passing null only
         * removes, which clears the setting. This relies on getChildren() returning the same
         * mutable list on each call; otherwise the removals and the insert would not land in this
         * tag.
         */
        public void setColorAttribute(ColorAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            // Only an empty list skips the scan. desiredPosition then stays 0, which is a valid
            // index for the insert.
            if (desiredPosition > 0) {
                // Walks from the end so that removing at i never shifts an index still to be
                // visited. Because the loop moves downward, the last match it sees has the lowest
                // index, and that is the value desiredPosition keeps.
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (ColorAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        // Example: children [A, color, B, color] are removed at index 3 and then
                        // index 1. That leaves desiredPosition 1 and the list [A, B], and the
                        // insert then gives [A, new, B].
                        desiredPosition = i;
                        // So far only indices at or above i have been removed, so desiredPosition
                        // still marks the slot the earliest match left.
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            // When nothing matched, desiredPosition equals the current size, and List.add at that
            // index appends.
            if (attr != null) {
                // The tag from attr.getSdl() is added as given, with no copy made by this method.
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public BackgroundColorAttribute getBackgroundColorAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (BackgroundColorAttribute.matchTagName(tag.getName()))
                    return BackgroundColorAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * BackgroundColorAttribute tags.
         */
        public void setBackgroundColorAttribute(
                BackgroundColorAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (BackgroundColorAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public LeftPaddingAttribute getLeftPaddingAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (LeftPaddingAttribute.matchTagName(tag.getName()))
                    return LeftPaddingAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * LeftPaddingAttribute tags.
         */
        public void setLeftPaddingAttribute(LeftPaddingAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (LeftPaddingAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public RightPaddingAttribute getRightPaddingAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (RightPaddingAttribute.matchTagName(tag.getName()))
                    return RightPaddingAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * RightPaddingAttribute tags.
         */
        public void setRightPaddingAttribute(RightPaddingAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (RightPaddingAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public TopPaddingAttribute getTopPaddingAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TopPaddingAttribute.matchTagName(tag.getName()))
                    return TopPaddingAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * TopPaddingAttribute tags.
         */
        public void setTopPaddingAttribute(TopPaddingAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (TopPaddingAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public BottomPaddingAttribute getBottomPaddingAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (BottomPaddingAttribute.matchTagName(tag.getName()))
                    return BottomPaddingAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * BottomPaddingAttribute tags.
         */
        public void setBottomPaddingAttribute(
                BottomPaddingAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (BottomPaddingAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public LeftBorderWidthAttribute getLeftBorderWidthAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (LeftBorderWidthAttribute.matchTagName(tag.getName()))
                    return LeftBorderWidthAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * LeftBorderWidthAttribute tags.
         */
        public void setLeftBorderWidthAttribute(
                LeftBorderWidthAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (LeftBorderWidthAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public RightBorderWidthAttribute getRightBorderWidthAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (RightBorderWidthAttribute.matchTagName(tag.getName()))
                    return RightBorderWidthAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * RightBorderWidthAttribute tags.
         */
        public void setRightBorderWidthAttribute(
                RightBorderWidthAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (RightBorderWidthAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public TopBorderWidthAttribute getTopBorderWidthAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TopBorderWidthAttribute.matchTagName(tag.getName()))
                    return TopBorderWidthAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * TopBorderWidthAttribute tags.
         */
        public void setTopBorderWidthAttribute(
                TopBorderWidthAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (TopBorderWidthAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public BottomBorderWidthAttribute getBottomBorderWidthAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (BottomBorderWidthAttribute.matchTagName(tag.getName()))
                    return BottomBorderWidthAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * BottomBorderWidthAttribute tags.
         */
        public void setBottomBorderWidthAttribute(
                BottomBorderWidthAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (BottomBorderWidthAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public LeftBorderColorAttribute getLeftBorderColorAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (LeftBorderColorAttribute.matchTagName(tag.getName()))
                    return LeftBorderColorAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * LeftBorderColorAttribute tags.
         */
        public void setLeftBorderColorAttribute(
                LeftBorderColorAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (LeftBorderColorAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public RightBorderColorAttribute getRightBorderColorAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (RightBorderColorAttribute.matchTagName(tag.getName()))
                    return RightBorderColorAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * RightBorderColorAttribute tags.
         */
        public void setRightBorderColorAttribute(
                RightBorderColorAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (RightBorderColorAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public TopBorderColorAttribute getTopBorderColorAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TopBorderColorAttribute.matchTagName(tag.getName()))
                    return TopBorderColorAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * TopBorderColorAttribute tags.
         */
        public void setTopBorderColorAttribute(
                TopBorderColorAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (TopBorderColorAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public BottomBorderColorAttribute getBottomBorderColorAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (BottomBorderColorAttribute.matchTagName(tag.getName()))
                    return BottomBorderColorAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * BottomBorderColorAttribute tags.
         */
        public void setBottomBorderColorAttribute(
                BottomBorderColorAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (BottomBorderColorAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public FontFamilyAttribute getFontFamilyAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (FontFamilyAttribute.matchTagName(tag.getName()))
                    return FontFamilyAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * FontFamilyAttribute tags.
         */
        public void setFontFamilyAttribute(FontFamilyAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (FontFamilyAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public FontSizeAttribute getFontSizeAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (FontSizeAttribute.matchTagName(tag.getName()))
                    return FontSizeAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * FontSizeAttribute tags.
         */
        public void setFontSizeAttribute(FontSizeAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (FontSizeAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public FontStyleAttribute getFontStyleAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (FontStyleAttribute.matchTagName(tag.getName()))
                    return FontStyleAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * FontStyleAttribute tags.
         */
        public void setFontStyleAttribute(FontStyleAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (FontStyleAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public FontWeightAttribute getFontWeightAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (FontWeightAttribute.matchTagName(tag.getName()))
                    return FontWeightAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * FontWeightAttribute tags.
         */
        public void setFontWeightAttribute(FontWeightAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (FontWeightAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public HorizontalAlignmentAttribute getHorizontalAlignmentAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (HorizontalAlignmentAttribute.matchTagName(tag.getName()))
                    return HorizontalAlignmentAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * HorizontalAlignmentAttribute tags.
         */
        public void setHorizontalAlignmentAttribute(
                HorizontalAlignmentAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (HorizontalAlignmentAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public VerticalAlignmentAttribute getVerticalAlignmentAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (VerticalAlignmentAttribute.matchTagName(tag.getName()))
                    return VerticalAlignmentAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * VerticalAlignmentAttribute tags.
         */
        public void setVerticalAlignmentAttribute(
                VerticalAlignmentAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (VerticalAlignmentAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public HeightAttribute getHeightAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (HeightAttribute.matchTagName(tag.getName()))
                    return HeightAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * HeightAttribute tags.
         */
        public void setHeightAttribute(HeightAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (HeightAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public MinHeightAttribute getMinHeightAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (MinHeightAttribute.matchTagName(tag.getName()))
                    return MinHeightAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * MinHeightAttribute tags.
         */
        public void setMinHeightAttribute(MinHeightAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (MinHeightAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public MaxHeightAttribute getMaxHeightAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (MaxHeightAttribute.matchTagName(tag.getName()))
                    return MaxHeightAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * MaxHeightAttribute tags.
         */
        public void setMaxHeightAttribute(MaxHeightAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (MaxHeightAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public WidthAttribute getWidthAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (WidthAttribute.matchTagName(tag.getName()))
                    return WidthAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * WidthAttribute tags.
         */
        public void setWidthAttribute(WidthAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (WidthAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public MinWidthAttribute getMinWidthAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (MinWidthAttribute.matchTagName(tag.getName()))
                    return MinWidthAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * MinWidthAttribute tags.
         */
        public void setMinWidthAttribute(MinWidthAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (MinWidthAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public MaxWidthAttribute getMaxWidthAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (MaxWidthAttribute.matchTagName(tag.getName()))
                    return MaxWidthAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * MaxWidthAttribute tags.
         */
        public void setMaxWidthAttribute(MaxWidthAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (MaxWidthAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public TextOverflowAttribute getTextOverflowAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TextOverflowAttribute.matchTagName(tag.getName()))
                    return TextOverflowAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * TextOverflowAttribute tags.
         */
        public void setTextOverflowAttribute(
                TextOverflowAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (TextOverflowAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public TextWrapAttribute getTextWrapAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TextWrapAttribute.matchTagName(tag.getName()))
                    return TextWrapAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * TextWrapAttribute tags.
         */
        public void setTextWrapAttribute(TextWrapAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (TextWrapAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public TextIndentAttribute getTextIndentAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TextIndentAttribute.matchTagName(tag.getName()))
                    return TextIndentAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * TextIndentAttribute tags.
         */
        public void setTextIndentAttribute(TextIndentAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (TextIndentAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

      /**
       * Returns the first matching child wrapped by attach, or null when none matches. Any later
       * duplicates are ignored here; the setter removes all of them.
       */
      public TextFullWidthAttribute getTextFullWidth()
      {
         // Scans in list order, so the earliest match wins.
         for (SDLTag child : getSdl().getChildren())
         {
            if (TextFullWidthAttribute.matchTagName(child.getName()))
               return TextFullWidthAttribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces every child matching TextFullWidthAttribute with value. Duplicates collapse to a
       * single child at the position of the first old one.
       */
      public void setTextFullWidth(TextFullWidthAttribute value)
      {
         // Starting at size means the value is appended when nothing matches. Each match can only
         // lower pos to the index just freed, so it stays within 0..size for the add below.
         int pos = getSdl().getChildren().size();
         // This guard only skips the loop for an empty list, where the loop would not run anyway.
         // In that case pos is 0 and the value becomes the sole child.
         if (pos > 0)
         {
            // Walk from the end so that removing a child never shifts an index the loop still has
            // to visit. A forward loop calling remove(i) would skip the element right after each
            // removal.
            for (int i = pos - 1; i >= 0; i--)
            {
               if (TextFullWidthAttribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  // Because the walk runs downward, pos ends at the lowest index of any removed
                  // match, so the new tag takes the place of the first old occurrence. Example:
                  // children [A, X, B, X] with X matching: i=3 removes and sets pos=3; i=1 removes
                  // and sets pos=1; the list is then [A, B], and the value goes in at 1, giving
                  // [A, new, B].
                  pos = i;
               }
            }
         }
         // A null value removes every matching child and adds nothing, so passing null acts as a
         // delete. For a non-null value, the tag returned by value.getSdl() is itself inserted
         // into this node's children.
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      /**
       * Same lookup rule as getTextFullWidth: first match or null.
       */
      public TextBottomBorderWidthAttribute getTextBottomBorderWidthAttribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (TextBottomBorderWidthAttribute.matchTagName(child.getName()))
               return TextBottomBorderWidthAttribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all TextBottomBorderWidthAttribute children; position and null rules are as in
       * setTextFullWidth.
       */
      public void setTextBottomBorderWidthAttribute(TextBottomBorderWidthAttribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (TextBottomBorderWidthAttribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public TextBottomBorderColorAttribute getTextBottomBorderColorAttribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (TextBottomBorderColorAttribute.matchTagName(child.getName()))
               return TextBottomBorderColorAttribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all TextBottomBorderColorAttribute children, keeping the first one's slot, or
       * appending if none exist.
       */
      public void setTextBottomBorderColorAttribute(TextBottomBorderColorAttribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (TextBottomBorderColorAttribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public HighlightColorAttribute getHighlightColorAttribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (HighlightColorAttribute.matchTagName(child.getName()))
               return HighlightColorAttribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all HighlightColorAttribute children; null only removes them.
       */
      public void setHighlightColorAttribute(HighlightColorAttribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (HighlightColorAttribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public HighlightBackgroundColorAttribute getHighlightBackgroundColorAttribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (HighlightBackgroundColorAttribute.matchTagName(child.getName()))
               return HighlightBackgroundColorAttribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all HighlightBackgroundColorAttribute children, keeping the first one's slot, or
       * appending if none exist.
       */
      public void setHighlightBackgroundColorAttribute(HighlightBackgroundColorAttribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (HighlightBackgroundColorAttribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public SelectColorAttribute getSelectColorAttribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (SelectColorAttribute.matchTagName(child.getName()))
               return SelectColorAttribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all SelectColorAttribute children; null only removes them.
       */
      public void setSelectColorAttribute(SelectColorAttribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (SelectColorAttribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public SelectBackgroundColorAttribute getSelectBackgroundColorAttribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (SelectBackgroundColorAttribute.matchTagName(child.getName()))
               return SelectBackgroundColorAttribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all SelectBackgroundColorAttribute children, keeping the first one's slot, or
       * appending if none exist.
       */
      public void setSelectBackgroundColorAttribute(SelectBackgroundColorAttribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (SelectBackgroundColorAttribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      /**
       * The five qualitative colors are separate tag types, each matched on its own, so setting
       * one never moves or removes another.
       */
      public QualitativeColor1Attribute getQualitativeColor1Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (QualitativeColor1Attribute.matchTagName(child.getName()))
               return QualitativeColor1Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all QualitativeColor1Attribute children; position and null rules are as in
       * setTextFullWidth.
       */
      public void setQualitativeColor1Attribute(QualitativeColor1Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (QualitativeColor1Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public QualitativeColor2Attribute getQualitativeColor2Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (QualitativeColor2Attribute.matchTagName(child.getName()))
               return QualitativeColor2Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all QualitativeColor2Attribute children; null only removes them.
       */
      public void setQualitativeColor2Attribute(QualitativeColor2Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (QualitativeColor2Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public QualitativeColor3Attribute getQualitativeColor3Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (QualitativeColor3Attribute.matchTagName(child.getName()))
               return QualitativeColor3Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all QualitativeColor3Attribute children, keeping the first one's slot, or
       * appending if none exist.
       */
      public void setQualitativeColor3Attribute(QualitativeColor3Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (QualitativeColor3Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public QualitativeColor4Attribute getQualitativeColor4Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (QualitativeColor4Attribute.matchTagName(child.getName()))
               return QualitativeColor4Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all QualitativeColor4Attribute children; null only removes them.
       */
      public void setQualitativeColor4Attribute(QualitativeColor4Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (QualitativeColor4Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public QualitativeColor5Attribute getQualitativeColor5Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (QualitativeColor5Attribute.matchTagName(child.getName()))
               return QualitativeColor5Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all QualitativeColor5Attribute children, keeping the first one's slot, or
       * appending if none exist.
       */
      public void setQualitativeColor5Attribute(QualitativeColor5Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (QualitativeColor5Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      /**
       * Ordinal colors 1 to 16 are likewise independent tag types. Their order among the children
       * comes from the order in which they were first set, not from their number.
       */
      public OrdinalColor1Attribute getOrdinalColor1Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor1Attribute.matchTagName(child.getName()))
               return OrdinalColor1Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor1Attribute children; position and null rules are as in
       * setTextFullWidth.
       */
      public void setOrdinalColor1Attribute(OrdinalColor1Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor1Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor2Attribute getOrdinalColor2Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor2Attribute.matchTagName(child.getName()))
               return OrdinalColor2Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor2Attribute children; null only removes them.
       */
      public void setOrdinalColor2Attribute(OrdinalColor2Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor2Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor3Attribute getOrdinalColor3Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor3Attribute.matchTagName(child.getName()))
               return OrdinalColor3Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor3Attribute children, keeping the first one's slot, or appending
       * if none exist.
       */
      public void setOrdinalColor3Attribute(OrdinalColor3Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor3Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor4Attribute getOrdinalColor4Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor4Attribute.matchTagName(child.getName()))
               return OrdinalColor4Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor4Attribute children; null only removes them.
       */
      public void setOrdinalColor4Attribute(OrdinalColor4Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor4Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor5Attribute getOrdinalColor5Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor5Attribute.matchTagName(child.getName()))
               return OrdinalColor5Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor5Attribute children, keeping the first one's slot, or appending
       * if none exist.
       */
      public void setOrdinalColor5Attribute(OrdinalColor5Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor5Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor6Attribute getOrdinalColor6Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor6Attribute.matchTagName(child.getName()))
               return OrdinalColor6Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor6Attribute children; null only removes them.
       */
      public void setOrdinalColor6Attribute(OrdinalColor6Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor6Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor7Attribute getOrdinalColor7Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor7Attribute.matchTagName(child.getName()))
               return OrdinalColor7Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor7Attribute children, keeping the first one's slot, or appending
       * if none exist.
       */
      public void setOrdinalColor7Attribute(OrdinalColor7Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor7Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor8Attribute getOrdinalColor8Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor8Attribute.matchTagName(child.getName()))
               return OrdinalColor8Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor8Attribute children; null only removes them.
       */
      public void setOrdinalColor8Attribute(OrdinalColor8Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor8Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor9Attribute getOrdinalColor9Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor9Attribute.matchTagName(child.getName()))
               return OrdinalColor9Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor9Attribute children, keeping the first one's slot, or appending
       * if none exist.
       */
      public void setOrdinalColor9Attribute(OrdinalColor9Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor9Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor10Attribute getOrdinalColor10Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor10Attribute.matchTagName(child.getName()))
               return OrdinalColor10Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor10Attribute children; null only removes them.
       */
      public void setOrdinalColor10Attribute(OrdinalColor10Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor10Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor11Attribute getOrdinalColor11Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor11Attribute.matchTagName(child.getName()))
               return OrdinalColor11Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor11Attribute children, keeping the first one's slot, or appending
       * if none exist.
       */
      public void setOrdinalColor11Attribute(OrdinalColor11Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor11Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor12Attribute getOrdinalColor12Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor12Attribute.matchTagName(child.getName()))
               return OrdinalColor12Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor12Attribute children; null only removes them.
       */
      public void setOrdinalColor12Attribute(OrdinalColor12Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor12Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor13Attribute getOrdinalColor13Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor13Attribute.matchTagName(child.getName()))
               return OrdinalColor13Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor13Attribute children, keeping the first one's slot, or appending
       * if none exist.
       */
      public void setOrdinalColor13Attribute(OrdinalColor13Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor13Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor14Attribute getOrdinalColor14Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor14Attribute.matchTagName(child.getName()))
               return OrdinalColor14Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor14Attribute children; null only removes them.
       */
      public void setOrdinalColor14Attribute(OrdinalColor14Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor14Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor15Attribute getOrdinalColor15Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor15Attribute.matchTagName(child.getName()))
               return OrdinalColor15Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor15Attribute children, keeping the first one's slot, or appending
       * if none exist.
       */
      public void setOrdinalColor15Attribute(OrdinalColor15Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor15Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor16Attribute getOrdinalColor16Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor16Attribute.matchTagName(child.getName()))
               return OrdinalColor16Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor16Attribute children; position and null rules are as in
       * setTextFullWidth.
       */
      public void setOrdinalColor16Attribute(OrdinalColor16Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor16Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }


		/**
		 * The one name that attach and matchTagName accept, and that the origin constructor
		 * writes.
		 */
		public static final String TAG_NAME = "style";

		public StyleAttributes() {
			// No source position is available, so an empty origin is used.
			this(Origin.empty());
		}

		/**
		 * Creates a style tag
		 */
		public StyleAttributes(Origin origin) {
			super(origin);
			// Naming the fresh tag "style" lets attach accept it later, including when it is
			// cloned.
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		public static StyleAttributes attach(SDLTag tag) {
			// Exact, case-sensitive match. Any other name raises SDLError at the tag's origin.
			if (tag.getName().equals(TAG_NAME)) {
				return new StyleAttributes(tag);
			} else {
				throw new SDLError(tag.getOrigin(),
						"Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		@Override
		public StyleAttributes clone() {
			// Copies through a new SDLTag and re-checks the name through attach.
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Mirrors the check in attach without building a node.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		/**
		 * Get the 'repeat-labels' attribute in the style
		 * @return the 'repeat-labels' attribute in the style (or null if it does not exist)
		 */
		public RepeatLabelsAttribute getRepeatLabelsAttribute() {
			// Only the first matching child is returned, even if duplicates exist.
			for(SDLTag t : getSdl().getChildren()) {
				if (RepeatLabelsAttribute.matchTagName(t.getName())) {
					return RepeatLabelsAttribute.attach(t);
				}
			}
			return null;
		}
		/**
		 * Set the 'repeat-labels' attribute in this item (or null to remove existing)
		 * @param item new value for the 'repeat-labels' attribute (null to remove)
		 */
		public void setRepeatLabelsAttribute(RepeatLabelsAttribute item) {
			// Scanning from the end lets removals leave the lower indices valid, and idx finishes
			// at the slot of the first match. The new item therefore takes the place of the
			// earliest existing 'repeat-labels', or goes at the end if none existed. Example: [a,
			// r, b, r] gives idx 1, then [a, new, b].
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for(int i = idx - 1; i >= 0; i--) {
					if (RepeatLabelsAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						idx = i;
					}
				}
			}
			if (item != null) {
				getSdl().getChildren().add(idx, item.getSdl());
			}
		}

		protected StyleAttributes(SDLTag sdl) { super(sdl); }

        /**
         * Reports every problem it finds through the logger instead of stopping at the first one.
         * Returns false only on an error-level condition: one or more values on a "style" tag, or
         * a child property validator returning false. Warnings for attributes, duplicates and
         * unknown tags never change the result. A tag with no values and no children returns true.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            // Starts true and can only be turned false; nothing below sets it back to true.
            boolean retval = true;
            // Only the count of values is checked, not their content. One inline value gives
            // getValues().size() == 1 and already fails. The name test uses equals, so it is exact
            // and case-sensitive.
            if (getSdl().getName().equals("style") && getSdl().getValues().size() > 0) {
                retval = false;
                // The error is logged at the style tag's own origin, since the offending values
                // have no origin of their own here.
                logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
            }
            // Attributes only warn and leave retval unchanged. Two attributes give two warnings,
            // each at that attribute's origin.
            if (getSdl().getName().equals("style")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            // One pass over the children follows for each property, in a fixed order. Because
            // messages are grouped by property, they do not come out in document order. For
            // example, children font-size then color produce color's messages before font-size's.
            boolean color = false;
            // Each pass walks the whole child list. With n children, a "style" tag costs 59 walks
            // (58 property passes plus the unknown-tag check). A child that matches no property is
            // looked at by every pass and taken by none.
            for (SDLTag childTag : getSdl().getChildren()) {
                if (ColorAttribute.matchTagName(childTag.getName())) {
                    // The child's tryValidate is called before the && so that it always runs and
                    // logs its own messages, even after retval is already false. Writing retval &&
                    // ... instead would stop validating every later property as soon as one had
                    // failed.
                    retval = ColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    // A repeated property is validated first and only then warned about. So a
                    // malformed duplicate both fails validation and draws the warning. The
                    // duplicate warning by itself does not make the result false.
                    if (color) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'color' tag");
                        continue;
                    }
                    // Set only at the first match. With three color children, the first is
                    // accepted without a warning and the second and third get one "Duplicate"
                    // warning each.
                    color = true;
                }
            }
            // Every property from here on repeats the color pass exactly: validate each match,
            // then warn on repeats. Adding a property means adding a pass like this, with its own
            // flag, and adding its name to the known-name list in the unknown-tag check.
            boolean backgroundColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (BackgroundColorAttribute.matchTagName(childTag.getName())) {
                    retval = BackgroundColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (backgroundColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'background-color' tag");
                        continue;
                    }
                    backgroundColor = true;
                }
            }
            // Padding is a separate property per side. One left-padding and one top-padding are
            // not duplicates of each other; only a second tag for the same side is.
            boolean leftPadding = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (LeftPaddingAttribute.matchTagName(childTag.getName())) {
                    retval = LeftPaddingAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (leftPadding) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'left-padding' tag");
                        continue;
                    }
                    leftPadding = true;
                }
            }
            boolean rightPadding = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (RightPaddingAttribute.matchTagName(childTag.getName())) {
                    retval = RightPaddingAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (rightPadding) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'right-padding' tag");
                        continue;
                    }
                    rightPadding = true;
                }
            }
            boolean topPadding = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TopPaddingAttribute.matchTagName(childTag.getName())) {
                    retval = TopPaddingAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (topPadding) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'top-padding' tag");
                        continue;
                    }
                    topPadding = true;
                }
            }
            boolean bottomPadding = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (BottomPaddingAttribute.matchTagName(childTag.getName())) {
                    retval = BottomPaddingAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (bottomPadding) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'bottom-padding' tag");
                        continue;
                    }
                    bottomPadding = true;
                }
            }
            // Border widths, and the border colors after them, are also per side, with one tag
            // allowed for each of the four sides.
            boolean leftBorderWidth = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (LeftBorderWidthAttribute.matchTagName(childTag.getName())) {
                    retval = LeftBorderWidthAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (leftBorderWidth) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'left-border-width' tag");
                        continue;
                    }
                    leftBorderWidth = true;
                }
            }
            boolean rightBorderWidth = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (RightBorderWidthAttribute.matchTagName(childTag.getName())) {
                    retval = RightBorderWidthAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (rightBorderWidth) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'right-border-width' tag");
                        continue;
                    }
                    rightBorderWidth = true;
                }
            }
            boolean topBorderWidth = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TopBorderWidthAttribute.matchTagName(childTag.getName())) {
                    retval = TopBorderWidthAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (topBorderWidth) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'top-border-width' tag");
                        continue;
                    }
                    topBorderWidth = true;
                }
            }
            boolean bottomBorderWidth = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (BottomBorderWidthAttribute.matchTagName(childTag.getName())) {
                    retval = BottomBorderWidthAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (bottomBorderWidth) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'bottom-border-width' tag");
                        continue;
                    }
                    bottomBorderWidth = true;
                }
            }
            boolean leftBorderColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (LeftBorderColorAttribute.matchTagName(childTag.getName())) {
                    retval = LeftBorderColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (leftBorderColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'left-border-color' tag");
                        continue;
                    }
                    leftBorderColor = true;
                }
            }
            boolean rightBorderColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (RightBorderColorAttribute.matchTagName(childTag.getName())) {
                    retval = RightBorderColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (rightBorderColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'right-border-color' tag");
                        continue;
                    }
                    rightBorderColor = true;
                }
            }
            boolean topBorderColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TopBorderColorAttribute.matchTagName(childTag.getName())) {
                    retval = TopBorderColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (topBorderColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'top-border-color' tag");
                        continue;
                    }
                    topBorderColor = true;
                }
            }
            boolean bottomBorderColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (BottomBorderColorAttribute.matchTagName(childTag.getName())) {
                    retval = BottomBorderColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (bottomBorderColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'bottom-border-color' tag");
                        continue;
                    }
                    bottomBorderColor = true;
                }
            }
            boolean fontFamily = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (FontFamilyAttribute.matchTagName(childTag.getName())) {
                    retval = FontFamilyAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (fontFamily) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'font-family' tag");
                        continue;
                    }
                    fontFamily = true;
                }
            }
            boolean fontSize = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (FontSizeAttribute.matchTagName(childTag.getName())) {
                    retval = FontSizeAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (fontSize) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'font-size' tag");
                        continue;
                    }
                    fontSize = true;
                }
            }
            boolean fontStyle = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (FontStyleAttribute.matchTagName(childTag.getName())) {
                    retval = FontStyleAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (fontStyle) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'font-style' tag");
                        continue;
                    }
                    fontStyle = true;
                }
            }
            boolean fontWeight = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (FontWeightAttribute.matchTagName(childTag.getName())) {
                    retval = FontWeightAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (fontWeight) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'font-weight' tag");
                        continue;
                    }
                    fontWeight = true;
                }
            }
            boolean horizontalAlignment = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (HorizontalAlignmentAttribute.matchTagName(childTag.getName())) {
                    retval = HorizontalAlignmentAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (horizontalAlignment) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'horizontal-alignment' tag");
                        continue;
                    }
                    horizontalAlignment = true;
                }
            }
            boolean verticalAlignment = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (VerticalAlignmentAttribute.matchTagName(childTag.getName())) {
                    retval = VerticalAlignmentAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (verticalAlignment) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'vertical-alignment' tag");
                        continue;
                    }
                    verticalAlignment = true;
                }
            }
            // Height and width each have separate min and max properties, validated independently.
            // This method never compares them, so a min-height above the max-height draws no
            // message here.
            boolean height = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (HeightAttribute.matchTagName(childTag.getName())) {
                    retval = HeightAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (height) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'height' tag");
                        continue;
                    }
                    height = true;
                }
            }
            boolean minHeight = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (MinHeightAttribute.matchTagName(childTag.getName())) {
                    retval = MinHeightAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (minHeight) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'min-height' tag");
                        continue;
                    }
                    minHeight = true;
                }
            }
            boolean maxHeight = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (MaxHeightAttribute.matchTagName(childTag.getName())) {
                    retval = MaxHeightAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (maxHeight) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'max-height' tag");
                        continue;
                    }
                    maxHeight = true;
                }
            }
            boolean width = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (WidthAttribute.matchTagName(childTag.getName())) {
                    retval = WidthAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (width) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'width' tag");
                        continue;
                    }
                    width = true;
                }
            }
            boolean minWidth = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (MinWidthAttribute.matchTagName(childTag.getName())) {
                    retval = MinWidthAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (minWidth) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'min-width' tag");
                        continue;
                    }
                    minWidth = true;
                }
            }
            boolean maxWidth = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (MaxWidthAttribute.matchTagName(childTag.getName())) {
                    retval = MaxWidthAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (maxWidth) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'max-width' tag");
                        continue;
                    }
                    maxWidth = true;
                }
            }
            boolean textOverflow = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TextOverflowAttribute.matchTagName(childTag.getName())) {
                    retval = TextOverflowAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (textOverflow) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'text-overflow' tag");
                        continue;
                    }
                    textOverflow = true;
                }
            }
            boolean textWrap = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TextWrapAttribute.matchTagName(childTag.getName())) {
                    retval = TextWrapAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (textWrap) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'text-wrap' tag");
                        continue;
                    }
                    textWrap = true;
                }
            }
            boolean textIndent = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TextIndentAttribute.matchTagName(childTag.getName())) {
                    retval = TextIndentAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (textIndent) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'text-indent' tag");
                        continue;
                    }
                    textIndent = true;
                }
            }
            boolean textFullWidth = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TextFullWidthAttribute.matchTagName(childTag.getName())) {
                    retval = TextFullWidthAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (textFullWidth) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'text-full-width' tag");
                        continue;
                    }
                    textFullWidth = true;
                }
            }
            // The text-bottom-border properties keep their own flags. Their duplicates are counted
            // apart from the bottom-border-width and bottom-border-color passes above.
            boolean textBottomBorderWidth = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TextBottomBorderWidthAttribute.matchTagName(childTag.getName())) {
                    retval = TextBottomBorderWidthAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (textBottomBorderWidth) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'text-bottom-border-width' tag");
                        continue;
                    }
                    textBottomBorderWidth = true;
                }
            }
            boolean textBottomBorderColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TextBottomBorderColorAttribute.matchTagName(childTag.getName())) {
                    retval = TextBottomBorderColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (textBottomBorderColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'text-bottom-border-color' tag");
                        continue;
                    }
                    textBottomBorderColor = true;
                }
            }
            boolean highlightColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (HighlightColorAttribute.matchTagName(childTag.getName())) {
                    retval = HighlightColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (highlightColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'highlight-color' tag");
                        continue;
                    }
                    highlightColor = true;
                }
            }
            boolean highlightBackgroundColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (HighlightBackgroundColorAttribute.matchTagName(childTag.getName())) {
                    retval = HighlightBackgroundColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (highlightBackgroundColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'highlight-background-color' tag");
                        continue;
                    }
                    highlightBackgroundColor = true;
                }
            }
            boolean selectColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (SelectColorAttribute.matchTagName(childTag.getName())) {
                    retval = SelectColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (selectColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'select-color' tag");
                        continue;
                    }
                    selectColor = true;
                }
            }
            boolean selectBackgroundColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (SelectBackgroundColorAttribute.matchTagName(childTag.getName())) {
                    retval = SelectBackgroundColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (selectBackgroundColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'select-background-color' tag");
                        continue;
                    }
                    selectBackgroundColor = true;
                }
            }
            // Qualitative colors run from 1 to 5. A "qualitative-color-6" child has no pass here
            // and is not in the known-name list, so on a "style" tag it draws an "Unexpected tag"
            // warning.
            boolean qualitativeColor1 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (QualitativeColor1Attribute.matchTagName(childTag.getName())) {
                    retval = QualitativeColor1Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (qualitativeColor1) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'qualitative-color-1' tag");
                        continue;
                    }
                    qualitativeColor1 = true;
                }
            }
            boolean qualitativeColor2 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (QualitativeColor2Attribute.matchTagName(childTag.getName())) {
                    retval = QualitativeColor2Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (qualitativeColor2) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'qualitative-color-2' tag");
                        continue;
                    }
                    qualitativeColor2 = true;
                }
            }
            boolean qualitativeColor3 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (QualitativeColor3Attribute.matchTagName(childTag.getName())) {
                    retval = QualitativeColor3Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (qualitativeColor3) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'qualitative-color-3' tag");
                        continue;
                    }
                    qualitativeColor3 = true;
                }
            }
            boolean qualitativeColor4 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (QualitativeColor4Attribute.matchTagName(childTag.getName())) {
                    retval = QualitativeColor4Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (qualitativeColor4) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'qualitative-color-4' tag");
                        continue;
                    }
                    qualitativeColor4 = true;
                }
            }
            boolean qualitativeColor5 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (QualitativeColor5Attribute.matchTagName(childTag.getName())) {
                    retval = QualitativeColor5Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (qualitativeColor5) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'qualitative-color-5' tag");
                        continue;
                    }
                    qualitativeColor5 = true;
                }
            }
            // Ordinal colors run from 1 to 16. Each number is its own property with its own
            // duplicate flag, so ordinal-color-1 and ordinal-color-2 never count as duplicates of
            // each other.
            boolean ordinalColor1 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor1Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor1Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor1) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-1' tag");
                        continue;
                    }
                    ordinalColor1 = true;
                }
            }
            boolean ordinalColor2 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor2Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor2Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor2) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-2' tag");
                        continue;
                    }
                    ordinalColor2 = true;
                }
            }
            boolean ordinalColor3 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor3Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor3Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor3) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-3' tag");
                        continue;
                    }
                    ordinalColor3 = true;
                }
            }
            boolean ordinalColor4 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor4Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor4Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor4) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-4' tag");
                        continue;
                    }
                    ordinalColor4 = true;
                }
            }
            boolean ordinalColor5 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor5Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor5Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor5) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-5' tag");
                        continue;
                    }
                    ordinalColor5 = true;
                }
            }
            boolean ordinalColor6 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor6Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor6Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor6) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-6' tag");
                        continue;
                    }
                    ordinalColor6 = true;
                }
            }
            boolean ordinalColor7 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor7Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor7Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor7) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-7' tag");
                        continue;
                    }
                    ordinalColor7 = true;
                }
            }
            boolean ordinalColor8 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor8Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor8Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor8) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-8' tag");
                        continue;
                    }
                    ordinalColor8 = true;
                }
            }
            boolean ordinalColor9 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor9Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor9Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor9) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-9' tag");
                        continue;
                    }
                    ordinalColor9 = true;
                }
            }
            boolean ordinalColor10 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor10Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor10Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor10) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-10' tag");
                        continue;
                    }
                    ordinalColor10 = true;
                }
            }
            boolean ordinalColor11 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor11Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor11Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor11) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-11' tag");
                        continue;
                    }
                    ordinalColor11 = true;
                }
            }
            boolean ordinalColor12 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor12Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor12Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor12) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-12' tag");
                        continue;
                    }
                    ordinalColor12 = true;
                }
            }
            boolean ordinalColor13 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor13Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor13Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor13) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-13' tag");
                        continue;
                    }
                    ordinalColor13 = true;
                }
            }
            boolean ordinalColor14 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor14Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor14Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor14) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-14' tag");
                        continue;
                    }
                    ordinalColor14 = true;
                }
            }
            boolean ordinalColor15 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor15Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor15Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor15) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-15' tag");
                        continue;
                    }
                    ordinalColor15 = true;
                }
            }
            boolean ordinalColor16 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor16Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor16Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor16) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-16' tag");
                        continue;
                    }
                    ordinalColor16 = true;
                }
            }
            // Last property pass. Its name is also the last entry in the known-name list below.
            boolean repeatLabels = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (RepeatLabelsAttribute.matchTagName(childTag.getName())) {
                    retval = RepeatLabelsAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (repeatLabels) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'repeat-labels' tag");
                        continue;
                    }
                    repeatLabels = true;
                }
            }
            // Unknown children are reported only on tags named exactly "style". The names below
            // are a separate literal copy of the 58 properties validated above, and the two must
            // stay in step. A name validated above but missing here would also be warned as
            // unexpected. A name listed here with no pass above would be accepted silently without
            // any validation.
            if (getSdl().getName().equals("style")) {
                for (SDLTag childTag : getSdl().getChildren()) {
                    // Matching is exact and case-sensitive, so a child named "Color" counts as
                    // unknown even though "color" is validated above.
                    String name = childTag.getName();
                    if (name.equals("color")
                    || name.equals("background-color")
                    || name.equals("left-padding")
                    || name.equals("right-padding")
                    || name.equals("top-padding")
                    || name.equals("bottom-padding")
                    || name.equals("left-border-width")
                    || name.equals("right-border-width")
                    || name.equals("top-border-width")
                    || name.equals("bottom-border-width")
                    || name.equals("left-border-color")
                    || name.equals("right-border-color")
                    || name.equals("top-border-color")
                    || name.equals("bottom-border-color")
                    || name.equals("font-family")
                    || name.equals("font-size")
                    || name.equals("font-style")
                    || name.equals("font-weight")
                    || name.equals("horizontal-alignment")
                    || name.equals("vertical-alignment")
                    || name.equals("height")
                    || name.equals("min-height")
                    || name.equals("max-height")
                    || name.equals("width")
                    || name.equals("min-width")
                    || name.equals("max-width")
                    || name.equals("text-overflow")
                    || name.equals("text-wrap")
                    || name.equals("text-indent")
                    || name.equals("text-full-width")
                    || name.equals("text-bottom-border-width")
                    || name.equals("text-bottom-border-color")
                    || name.equals("highlight-color")
                    || name.equals("highlight-background-color")
                    || name.equals("select-color")
                    || name.equals("select-background-color")
                    || name.equals("qualitative-color-1")
                    || name.equals("qualitative-color-2")
                    || name.equals("qualitative-color-3")
                    || name.equals("qualitative-color-4")
                    || name.equals("qualitative-color-5")
                    || name.equals("ordinal-color-1")
                    || name.equals("ordinal-color-2")
                    || name.equals("ordinal-color-3")
                    || name.equals("ordinal-color-4")
                    || name.equals("ordinal-color-5")
                    || name.equals("ordinal-color-6")
                    || name.equals("ordinal-color-7")
                    || name.equals("ordinal-color-8")
                    || name.equals("ordinal-color-9")
                    || name.equals("ordinal-color-10")
                    || name.equals("ordinal-color-11")
                    || name.equals("ordinal-color-12")
                    || name.equals("ordinal-color-13")
                    || name.equals("ordinal-color-14")
                    || name.equals("ordinal-color-15")
                    || name.equals("ordinal-color-16")
                    || name.equals("repeat-labels")
                    ) {
                        // Known style tag, already validated above
                    } else {
                        // Unknown children are only warned about. They are not validated and do
                        // not change the result, so a "style" tag whose children are all unknown
                        // still returns true.
                        logger.warning(childTag.getOrigin(), "Unexpected tag '"+childTag.getName()+"' for '"+getSdl().getName()+"'");
                    }
                }
            }
            // Reflects only the error-level checks. A tag that produced many warnings and no
            // errors still returns true.
            return retval;
        }

    }



	/**
	 * Represents a summary sort definition
	 */
	public static class SummarySortItem extends SortItem {
		public static final String TAG_NAME = "summary";
		public SummarySortItem(String name) {
			this(Origin.empty(), name);
		}
		public SummarySortItem(Origin origin, String name) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(name));
		}
		public static SummarySortItem attach(SDLTag tag) {
			// Exact, case-sensitive match. A different name throws SDLError with the tag's origin
			// rather than returning null.
			if (tag.getName().equals(TAG_NAME)) {
				return new SummarySortItem(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public SummarySortItem clone() {
			// The copy is made from a new SDLTag built from this one and re-wrapped through
			// attach, so it passes the same name check.
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// The base-class result is kept and combined with these checks, so a failure from
			// either side makes the result false.
			boolean retVal = super.tryValidate(logger);
			// Requires exactly one value, and it must be a string. A missing value and extra
			// values are both errors.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					retVal = false;
					logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
				}
			}
			else {
				retVal = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				retVal = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// Unknown attributes and children produce only warnings and never change the result.
			// 'reverse' is the only attribute accepted without one.
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("reverse")) {
						continue;
					}
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return retVal;
		}
		/**
		 * Version of the name value that evaluates any
		 * embedded parameters
		 * @param ctx context for evaluation (or null for no formatter)
		 * @return the name value for this instruction
		 */
		public String getName(ParameterContext ctx) {
			// Reads value 0, which the constructor always adds and tryValidate requires. The
			// value's origin is passed to ctx.apply so any error in an embedded parameter points
			// at the name.
			return ctx!=null ? ctx.apply(getSdl().getValues().get(0).getOrigin(),getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		/**
		 * Version of the name value that directly returns
		 * the stored value (ignoring any parameters)
		 * @return the raw name value for this instruction
		 */
		public String getRawName() {
			return getName(null);
		}
		public void setName(String value) {
			// set replaces value 0 and does not add one, so the tag must already have a name
			// value.
			getSdl().getValues().set(0, SDLValue.of(value));
		}

		protected SummarySortItem(SDLTag sdl) { super(sdl); }
	}

	/**
	 * Represents table cell instruction defaults
	 */
	public static class TableCellDefaults extends DefaultsBase {
		public static final String TAG_NAME = "cell-defaults";
		public TableCellDefaults() {
			this(Origin.empty());
		}
		public TableCellDefaults(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		public static TableCellDefaults attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TableCellDefaults(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public TableCellDefaults clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean retVal = super.tryValidate(logger);
			// Defaults take no values at all, unlike the cell and column instructions, which allow
			// one.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				retVal = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// The accepted children are the ones shared with the cell and column instructions,
			// without 'except' and 'display'. Any other child draws a warning, not an error.
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag t : getSdl().getChildren()) {
					String tagName = t.getName();
					if (tagName.equals("parameters")) {
						continue;
					}
					if (tagName.equals("data")) {
						continue;
					}
					if (tagName.equals("style")) {
						continue;
					}
					if (tagName.equals("role")) {
						continue;
					}
					if (tagName.equals("label")) {
						continue;
					}
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return retVal;
		}

		protected TableCellDefaults(SDLTag sdl) { super(sdl); }
	}

	/**
	 * Represents a table cell instruction
	 */
	public static class TableCellInstruction extends TableLeafInstruction {
		public static final String TAG_NAME = "cell";
		public TableCellInstruction(String data) {
			this(Origin.empty(), data);
		}
		public TableCellInstruction(Origin origin, String data) {
			super(origin, data);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		public static TableCellInstruction attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TableCellInstruction(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public TableCellInstruction clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean retVal = super.tryValidate(logger);
			// At most one value is allowed here. Any further value check belongs to the base-class
			// validation combined above.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				retVal = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Same accepted-child list as the column instruction: the defaults set plus 'except'
			// and 'display'.
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag t : getSdl().getChildren()) {
					String tagName = t.getName();
					if (tagName.equals("parameters")) {
						continue;
					}
					if (tagName.equals("data")) {
						continue;
					}
					if (tagName.equals("style")) {
						continue;
					}
					if (tagName.equals("role")) {
						continue;
					}
					if (tagName.equals("label")) {
						continue;
					}
					if (tagName.equals("except")) {
						continue;
					}
					if (tagName.equals("display")) {
						continue;
					}
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return retVal;
		}

		protected TableCellInstruction(SDLTag sdl) { super(sdl); }
	}

	/**
	 * Represents overrides for a table cell
	 */
	public static class TableCellOverride extends TagBase {
		public static final String TAG_NAME = "at";
		public TableCellOverride(String rowId, String columnId, TableCellInstruction cell) {
			this(Origin.empty(), rowId, columnId, cell);
		}
		/**
		 * Values are stored in the order row id, then column id, and getRowId/getColumnId read
		 * them by those positions. cell must not be null because its SDL tag is added as the
		 * required child.
		 */
		public TableCellOverride(Origin origin, String rowId, String columnId, TableCellInstruction cell) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(rowId));
			gen.addValue(SDLValue.of(columnId));
			gen.addChild(cell.getSdl());
		}
		public static TableCellOverride attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TableCellOverride(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public TableCellOverride clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean retVal = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					retVal = false;
					logger.error(value.getOrigin(), "Invalid type for 'row-id' value, expected string but got " + value.getType());
				}
			}
			else {
				retVal = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getValues().size() > 1) {
				SDLValue value = getSdl().getValues().get(1);
				if (value.getType() != SDLValueType.SDL_STRING) {
					retVal = false;
					logger.error(value.getOrigin(), "Invalid type for 'column-id' value, expected string but got " + value.getType());
				}
			}
			else {
				retVal = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 2) {
				retVal = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean spanTagSeen = false;
			for(SDLTag t : getSdl().getChildren()) {
				if (TableCellSpan.matchTagName(t.getName())) {
					// Validation is evaluated before && retVal so every span is still checked
					// after an earlier failure. Evaluating retVal first would short-circuit and
					// skip the call. Duplicates are validated too, but only warned about.
					retVal = TableCellSpan.attach(t).tryValidate(logger) && retVal;
					if (spanTagSeen) {
						logger.warning(t.getOrigin(), "Duplicate 'span' tag");
						continue;
					}
					spanTagSeen = true;
				}
			}
			boolean cellTagSeen = false;
			for(SDLTag t : getSdl().getChildren()) {
				if (TableCellInstruction.matchTagName(t.getName())) {
					// Same ordering as for 'span', so each 'cell' logs its own errors. Only the
					// first one counts as the override's cell, matching getCell.
					retVal = TableCellInstruction.attach(t).tryValidate(logger) && retVal;
					if (cellTagSeen) {
						logger.warning(t.getOrigin(), "Duplicate 'cell' tag");
						continue;
					}
					cellTagSeen = true;
				}
			}
			// A missing 'cell' is an error while a missing 'span' is not. getCell throws when no
			// 'cell' child exists, so this must pass before getCell is used.
			if (!cellTagSeen) {
				retVal = false;
				logger.error(getOrigin(), "Missing 'cell' tag in '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag t : getSdl().getChildren()) {
					String tagName = t.getName();
					if (tagName.equals("span")) {
						continue;
					}
					if (tagName.equals("cell")) {
						continue;
					}
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return retVal;
		}
		public String getRowId() {
			// Assumes at least one value (the row id), which tryValidate requires, and returns it
			// as a string.
			return getSdl().getValues().get(0).getStringValue();
		}
		public void setRowId(String value) {
			// set replaces an existing slot, so the tag must already hold a row id.
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		public String getColumnId() {
			// Assumes a second value (the column id). A tag with only a row id fails tryValidate.
			return getSdl().getValues().get(1).getStringValue();
		}
		public void setColumnId(String value) {
			getSdl().getValues().set(1, SDLValue.of(value));
		}
		/**
		 * Get the 'span' tag in this item (or null if it does not exist)
		 * @return the 'span' tag in this item (or null if it does not exist)
		 */
		public TableCellSpan getSpan() {
			// The first matching 'span' is returned, which is the same one tryValidate treats as
			// authoritative.
			for(SDLTag t : getSdl().getChildren()) {
				if (TableCellSpan.matchTagName(t.getName())) {
					return TableCellSpan.attach(t);
				}
			}
			return null;
		}
		/**
		 * Set the 'span' tag in this item (or null to remove existing)
		 * @param item new value for the 'span' tag (null to remove)
		 */
		public void setSpan(TableCellSpan item) {
			// Same replace-in-place rule as the other setters. Every existing 'span' is removed,
			// and the new one lands where the first one stood. Example: [x, span, cell, span]
			// gives [x, new, cell]. With no 'span' present it is appended, and null only removes.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for(int i = idx - 1; i >= 0; i--) {
					if (TableCellSpan.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						idx = i;
					}
				}
			}
			if (item != null) {
				getSdl().getChildren().add(idx, item.getSdl());
			}
		}
		/**
		 * Get the 'cell' tag in this item
		 * @return the 'cell' tag in this item
		 */
		public TableCellInstruction getCell() {
			// Returns the first 'cell' child. It reaches the internal error only on a tag that
			// would have failed tryValidate.
			for(SDLTag t : getSdl().getChildren()) {
				if (TableCellInstruction.matchTagName(t.getName())) {
					return TableCellInstruction.attach(t);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		/**
		 * Set the 'cell' tag in this item
		 * @param item new value for the 'cell' tag
		 */
		public void setCell(TableCellInstruction item) {
			// Removes every existing 'cell' and inserts at the position of the first one, or at
			// the end if there was none. There is no null branch, so item must not be null.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for(int i = idx - 1; i >= 0; i--) {
					if (TableCellInstruction.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						idx = i;
					}
				}
			}
			getSdl().getChildren().add(idx, item.getSdl());
		}
		protected TableCellOverride(SDLTag sdl) { super(sdl); }
	}

	/**
	 * Represents a cell overrides block for a table
	 */
	public static class TableCellOverrides extends TagBase {
		public static final String TAG_NAME = "cells";
		public TableCellOverrides() {
			this(Origin.empty());
		}
		public TableCellOverrides(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		public static TableCellOverrides attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TableCellOverrides(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public TableCellOverrides clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean retVal = true;
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				retVal = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Only 'at' children are validated in depth. Anything else is reported by the warning
			// loop below and does not affect the result.
			for(SDLTag t : getSdl().getChildren()) {
				if (TableCellOverride.matchTagName(t.getName())) {
					retVal = TableCellOverride.attach(t).tryValidate(logger) && retVal;
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag t : getSdl().getChildren()) {
					String tagName = t.getName();
					if (tagName.equals("at")) {
						continue;
					}
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return retVal;
		}
		/**
		 * Get the list of 'at' tags in this item
		 * @return the list of 'at' tags in this item
		 */
		public List<TableCellOverride> getCellOverrides() {
			// Builds a new list on each call, so adding to or removing from it does not change the
			// tag. Use setCellOverrides or the cellOverrides* methods for that.
			List<TableCellOverride> result = new ArrayList<>();
			for(SDLTag t : getSdl().getChildren()) {
				if (TableCellOverride.matchTagName(t.getName())) {
					result.add(TableCellOverride.attach(t));
				}
			}
			return result;
		}
		/**
		 * Set the list of 'at' tags in this item
		 * @param list the list of 'at' tags in this item
		 */
		public void setCellOverrides(List<TableCellOverride> list) {
			// After the backward scan idx is the position of the first removed 'at'. The new list
			// is then inserted there in order, with idx++ keeping it contiguous. An empty list
			// just removes all 'at' children.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for(int i = idx - 1; i >= 0; i--) {
					if (TableCellOverride.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						idx = i;
					}
				}
			}
			for(TableCellOverride v : list) {
				getSdl().getChildren().add(idx++, v.getSdl());
			}
		}
		/**
		 * Remove a specific 'at' tags in this item
		 * @param index index of item to remove from list
		 * @throws SpectreInternalError if the index is out of bounds
		 */
		public void cellOverridesRemove(int index) {
			// index counts only 'at' children, not all children. Example: [x, at, y, at] with
			// index 1 removes child 3. A negative index never reaches 0, so it falls through to
			// the exception.
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				if (TableCellOverride.matchTagName(getSdl().getChildren().get(i).getName())) {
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
		 * Replace a specific 'at' tags in this item
		 * @param index index of item to replace from list
		 * @param value the replacement value for the item
		 * @throws SpectreInternalError if the index is out of bounds
		 */
		public void cellOverridesSet(int index, TableCellOverride value) {
			// Uses the same 'at'-only counting as cellOverridesRemove. The replacement keeps the
			// original child's position, and an index past the last 'at' throws.
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				if (TableCellOverride.matchTagName(getSdl().getChildren().get(i).getName())) {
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
		 * Insert a specific 'at' tags in this item
		 * @param index index of item to insert to list
		 * @param value the insert value for the item
		 * @throws SpectreInternalError if the index is out of bounds
		 */
		public void cellOverridesInsert(int index, TableCellOverride value) {
			// If there are no 'at' children, lastIndex stays size - 1, so index 0 appends at the
			// end. Otherwise lastIndex tracks the last 'at' seen.
			int lastIndex = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				if (TableCellOverride.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					lastIndex = i;
					index--;
				}
			}
			// An index equal to the 'at' count is accepted and places the new tag directly after
			// the last 'at', not at the end of all children. Example: [x, at, y] with index 1
			// gives [x, at, new, y].
			if (index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			getSdl().getChildren().add(lastIndex + 1, value.getSdl());
		}
		/**
		 * Append a specific 'at' tags in this item
		 * @param value the append value for the item
		 */
		public void cellOverridesAppend(TableCellOverride value) {
			// Walks from the end to find the last 'at', so the appended tag stays grouped with the
			// others. With no 'at' it goes after the last child. With no children at all lastIndex
			// is -1 and it is added at 0.
			int lastIndex = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				int idx = getSdl().getChildren().size() - 1 - i;
				if (TableCellOverride.matchTagName(getSdl().getChildren().get(idx).getName())) {
					lastIndex = idx;
					break;
				}
			}
			getSdl().getChildren().add(lastIndex + 1, value.getSdl());
		}
		/**
		 * Append an 'at' tags in this item
		 * @param rowId the 'row-id' .
		 * @param columnId the 'column-id' .
		 * @param cell The table cell instruction that describes how to render the cell.
		 */
		public void cellOverridesAppend(String rowId, String columnId, TableCellInstruction cell) {
			cellOverridesAppend(new TableCellOverride(rowId, columnId, cell));
		}

		protected TableCellOverrides(SDLTag sdl) { super(sdl); }
	}

	/**
	 * Represents a cell span definition
	 */
	public static class TableCellSpan extends TagBase {
		public static final String TAG_NAME = "span";
		public TableCellSpan() {
			this(Origin.empty());
		}
		public TableCellSpan(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		public static TableCellSpan attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TableCellSpan(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public TableCellSpan clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean retVal = true;
			// A span takes no values, attributes or children. Only the values check makes
			// validation fail, while the rest only warn.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				retVal = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return retVal;
		}

		protected TableCellSpan(SDLTag sdl) { super(sdl); }
	}

	/**
	 * Specifies column layout within a table
	 */
	public static class TableColumnInstruction extends TableLeafInstruction {
		public static final String TAG_NAME = "column";
		public TableColumnInstruction(String data) {
			this(Origin.empty(), data);
		}
		public TableColumnInstruction(Origin origin, String data) {
			super(origin, data);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		public static TableColumnInstruction attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TableColumnInstruction(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public TableColumnInstruction clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean retVal = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				retVal = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag t : getSdl().getChildren()) {
					String tagName = t.getName();
					if (tagName.equals("parameters")) {
						continue;
					}
					if (tagName.equals("data")) {
						continue;
					}
					if (tagName.equals("style")) {
						continue;
					}
					if (tagName.equals("role")) {
						continue;
					}
					if (tagName.equals("label")) {
						continue;
					}
					if (tagName.equals("except")) {
						continue;
					}
					if (tagName.equals("display")) {
						continue;
					}
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return retVal;
		}

		protected TableColumnInstruction(SDLTag sdl) { super(sdl); }
	}
    /**
     * Typed wrappers over SDL tags for table grammar. Each class checks its tag name in attach and
     * reports problems through tryValidate without throwing.
     */

  public static class TableColumns extends Instructions {
    /**
     * Throws SDLError unless the tag is named "columns", so a TableColumns never wraps a tag of
     * another name.
     */
    public static TableColumns attach(SDLTag tag) {
      if ((tag.getName().equals("columns")))
        return new TableColumns(tag);
      else
        throw new SDLError(tag.getOrigin(),
            "Invalid tag '" + tag.getName() + "', expected 'columns'");
    }


    public static final String TAG_NAME = "columns";

    public TableColumns() {
      this(Origin.empty());
    }


    /**
     * Sets the tag name right away, so a built instance passes attach and the name checks in
     * tryValidate.
     */
    public TableColumns(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("columns");

    }

    /**
     * Goes back through attach, so the name check runs again on the new SDLTag.
     */
    public @Override TableColumns clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if ((name.equals("columns")))
        return true;

      return false;
    }

    /**
     * Failures from super and from values both make the result false. Stray attributes and
     * children only log warnings.
     */
    public @Override boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);
      // This tag takes no values, so even one value is an error.
      if (((getSdl().getName().equals("columns")) && (getSdl().getValues().size() > 0))) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }

      if ((getSdl().getName().equals("columns"))) {
        // No attributes are defined here, so each one present logs a warning.
        for (SDLAttribute attribute : getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(),
              "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName()
                  + "'");
        }
      }

      if ((getSdl().getName().equals("columns"))) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          // Allowed children are the instruction tags plus the leaf tags cell, column and row. Any
          // other child only logs a warning.
          if (!((name.equals("if")) || (name.equals("dive")) || (name.equals("group"))
              || (name.equals("category")) || (name.equals("variable")) || (name.equals("measures"))
              || (name.equals("segment")) || (name.equals("cell")) || (name.equals("column"))
              || (name.equals("row"))))
            logger.warning(tag.getOrigin(),
                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected TableColumns(SDLTag tag) {
      super(tag);

    }
  }

  public static class TableFooter extends Instructions {
    public static TableFooter attach(SDLTag tag) {
      if ((tag.getName().equals("footer")))
        return new TableFooter(tag);
      else
        throw new SDLError(tag.getOrigin(),
            "Invalid tag '" + tag.getName() + "', expected 'footer'");
    }


    public static final String TAG_NAME = "footer";

    public TableFooter() {
      this(Origin.empty());
    }


    public TableFooter(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("footer");

    }

    public @Override TableFooter clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if ((name.equals("footer")))
        return true;

      return false;
    }

    public @Override boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);
      if (((getSdl().getName().equals("footer")) && (getSdl().getValues().size() > 0))) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }

      if ((getSdl().getName().equals("footer"))) {
        for (SDLAttribute attribute : getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(),
              "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName()
                  + "'");
        }
      }

      if ((getSdl().getName().equals("footer"))) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (!((name.equals("if")) || (name.equals("dive")) || (name.equals("group"))
              || (name.equals("category")) || (name.equals("variable")) || (name.equals("measures"))
              || (name.equals("segment")) || (name.equals("cell")) || (name.equals("column"))
              || (name.equals("row"))))
            logger.warning(tag.getOrigin(),
                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected TableFooter(SDLTag tag) {
      super(tag);

    }
  }

  public static class TableHeader extends Instructions {
    public static TableHeader attach(SDLTag tag) {
      if ((tag.getName().equals("header")))
        return new TableHeader(tag);
      else
        throw new SDLError(tag.getOrigin(),
            "Invalid tag '" + tag.getName() + "', expected 'header'");
    }


    public static final String TAG_NAME = "header";

    public TableHeader() {
      this(Origin.empty());
    }


    public TableHeader(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("header");

    }

    public @Override TableHeader clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if ((name.equals("header")))
        return true;

      return false;
    }

    public @Override boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);
      if (((getSdl().getName().equals("header")) && (getSdl().getValues().size() > 0))) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }

      if ((getSdl().getName().equals("header"))) {
        for (SDLAttribute attribute : getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(),
              "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName()
                  + "'");
        }
      }

      if ((getSdl().getName().equals("header"))) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (!((name.equals("if")) || (name.equals("dive")) || (name.equals("group"))
              || (name.equals("category")) || (name.equals("variable")) || (name.equals("measures"))
              || (name.equals("segment")) || (name.equals("cell")) || (name.equals("column"))
              || (name.equals("row"))))
            logger.warning(tag.getOrigin(),
                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected TableHeader(SDLTag tag) {
      super(tag);

    }
  }

  public static class TableInstructionDisplay extends TagBase {
    public static TableInstructionDisplay attach(SDLTag tag) {
      if ((tag.getName().equals("display")))
        return new TableInstructionDisplay(tag);
      else
        throw new SDLError(tag.getOrigin(),
            "Invalid tag '" + tag.getName() + "', expected 'display'");
    }


    public static final String TAG_NAME = "display";

    /**
     * The cell-display child is required, so it is added at construction and getCellDisplay can
     * find it.
     */
    public TableInstructionDisplay(CellDisplay celldisplay) {
      this(Origin.empty(), celldisplay);
    }


    public TableInstructionDisplay(Origin origin, CellDisplay celldisplay) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("display");
      gen.addChild(celldisplay.getSdl());

    }

    public @Override TableInstructionDisplay clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if ((name.equals("display")))
        return true;

      return false;
    }

    /**
     * This class extends TagBase, not Instructions, so no base validation is called and the result
     * starts true.
     */
    public @Override boolean tryValidate(TagLogger logger) {
      boolean result = true;
      if (((getSdl().getName().equals("display")) && (getSdl().getValues().size() > 0))) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }

      if ((getSdl().getName().equals("display"))) {
        for (SDLAttribute attribute : getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(),
              "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName()
                  + "'");
        }
      }

      boolean celldisplay_present = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (CellDisplay.matchTagName(tag.getName())) {
          // The child is validated before the && so its messages are always logged. With "result
          // && ..." a failure earlier would skip it.
          result = CellDisplay.attach(tag).tryValidate(logger) && result;
          // Only the first cell-display counts. Later ones are still validated, but a duplicate is
          // only a warning and does not fail validation.
          if (celldisplay_present) {
            logger.warning(tag.getOrigin(), "Duplicate 'cell-display' tag");
          } else {
            celldisplay_present = true;
          }

        }
      }

      // A missing cell-display is an error, unlike the optional display, header and footer of the
      // other classes.
      if (!celldisplay_present) {
        result = false;
        logger.error(getOrigin(), "Missing 'cell-display' tag in '" + getSdl().getName() + "'");
      }

      if ((getSdl().getName().equals("display"))) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (!((name.equals("blank")) || (name.equals("chart")) || (name.equals("label"))
              || (name.equals("scale")) || (name.equals("text"))))
            logger.warning(tag.getOrigin(),
                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    /**
     * Returns the first matching child, the same one validation counts as present. With none it
     * throws SpectreInternalError, since construction always adds one.
     */
    public CellDisplay getCellDisplay() {
      for (SDLTag child : getSdl().getChildren()) {
        if (CellDisplay.matchTagName(child.getName()))
          return CellDisplay.attach(child);
      }
      throw new SpectreInternalError("Invalid tag state");
    }


    /**
     * Replaces every cell-display child with the given one and keeps the position of the first old
     * one. There is no null branch, because the tag is required.
     */
    public void setCellDisplay(CellDisplay celldisplay) {
      int origInsertionPoint = getSdl().getChildren().size();
      if (origInsertionPoint > 0) {
        // Walks backwards so a removal never shifts a child not yet visited. Each match lowers the
        // insertion point, so it ends at the lowest removed index. Example: [a, cd, b, cd] removes
        // index 3 and then 1, leaving [a, b], and the new tag goes in at 1, giving [a, cd, b].
        // With no match it is appended at the end.
        for (int i = origInsertionPoint - 1; i >= 0; --i) {
          if (CellDisplay.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            origInsertionPoint = i;
          }
        }
      }

      getSdl().getChildren().add(origInsertionPoint, celldisplay.getSdl());
    }


    protected TableInstructionDisplay(SDLTag tag) {
      super(tag);

    }
  }

  public abstract static class TableLeafInstruction extends LeafInstruction {
    /**
     * Picks the concrete class by tag name. The accepted names must stay in step with matchTagName
     * below.
     */
    public static TableLeafInstruction attach(SDLTag tag) {
      if ((TableCellInstruction.matchTagName(tag.getName()))) {
        return TableCellInstruction.attach(tag);
      } else if ((TableColumnInstruction.matchTagName(tag.getName()))) {
        return TableColumnInstruction.attach(tag);
      } else if ((TableRowInstruction.matchTagName(tag.getName()))) {
        return TableRowInstruction.attach(tag);
      }

      else {
        throw new SDLError(tag.getOrigin(),
            "Invalid tag '" + tag.getName() + "', expected one of: 'cell', 'column', 'row'");
      }
    }



    protected TableLeafInstruction(Origin origin, String name) {
      super(origin, name);
    }

    /**
     * attach picks the concrete subclass again, so a clone keeps the runtime type of its tag.
     */
    public @Override TableLeafInstruction clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if ((name.equals("cell")))
        return true;
      if ((name.equals("column")))
        return true;
      if ((name.equals("row")))
        return true;

      return false;
    }

    /**
     * The display child is optional. Only its validity and any duplicates are checked.
     */
    public @Override boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);
      boolean display_present = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (TableInstructionDisplay.matchTagName(tag.getName())) {
          result = TableInstructionDisplay.attach(tag).tryValidate(logger) && result;
          if (display_present) {
            logger.warning(tag.getOrigin(), "Duplicate 'display' tag");
          } else {
            display_present = true;
          }

        }
      }

      return result;
    }

    /**
     * Returns the first display child, or null when there is none.
     */
    public TableInstructionDisplay getInstructionDisplay() {
      for (SDLTag child : getSdl().getChildren()) {
        if (TableInstructionDisplay.matchTagName(child.getName()))
          return TableInstructionDisplay.attach(child);
      }
      return null;
    }


    /**
     * Same replace-in-place walk as setCellDisplay. Passing null just removes every display child.
     */
    public void setInstructionDisplay(TableInstructionDisplay display) {
      int origInsertionPoint = getSdl().getChildren().size();
      if (origInsertionPoint > 0) {
        for (int i = origInsertionPoint - 1; i >= 0; --i) {
          if (TableInstructionDisplay.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            origInsertionPoint = i;
          }
        }
      }

      // After the removals the children may be empty, so index 0 is still valid here.
      if (display != null)
        getSdl().getChildren().add(origInsertionPoint, display.getSdl());
    }


    protected TableLeafInstruction(SDLTag tag) {
      super(tag);
    }
  }

  public static class TableRowInstruction extends TableLeafInstruction {
    public static TableRowInstruction attach(SDLTag tag) {
      if ((tag.getName().equals("row")))
        return new TableRowInstruction(tag);
      else
        throw new SDLError(tag.getOrigin(),
            "Invalid tag '" + tag.getName() + "', expected 'row'");
    }


    public static final String TAG_NAME = "row";

    /**
     * The selector is passed to the leaf base constructor and counts as this tag's one allowed
     * value.
     */
    public TableRowInstruction(String rowselector) {
      this(Origin.empty(), rowselector);
    }


    public TableRowInstruction(Origin origin, String rowselector) {
      super(origin, rowselector);
      new SDLGen(getSdl()).setName("row");

    }

    public @Override TableRowInstruction clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if ((name.equals("row")))
        return true;

      return false;
    }

    public @Override boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);
      // A row may carry one value, its selector, so only more than one is an error.
      if (((getSdl().getName().equals("row")) && (getSdl().getValues().size() > 1))) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }

      if ((getSdl().getName().equals("row"))) {
        for (SDLAttribute attribute : getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(),
              "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName()
                  + "'");
        }
      }

      if ((getSdl().getName().equals("row"))) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          // A row allows data and presentation children, including display, but no nested
          // instructions.
          if (!((name.equals("parameters")) || (name.equals("data")) || (name.equals("style"))
              || (name.equals("role")) || (name.equals("label")) || (name.equals("except"))
              || (name.equals("display"))))
            logger.warning(tag.getOrigin(),
                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected TableRowInstruction(SDLTag tag) {
      super(tag);

    }
  }

  public static class TableRows extends Instructions {
    public static TableRows attach(SDLTag tag) {
      if ((tag.getName().equals("rows")))
        return new TableRows(tag);
      else
        throw new SDLError(tag.getOrigin(),
            "Invalid tag '" + tag.getName() + "', expected 'rows'");
    }


    public static final String TAG_NAME = "rows";

    public TableRows() {
      this(Origin.empty());
    }


    public TableRows(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("rows");

    }

    public @Override TableRows clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if ((name.equals("rows")))
        return true;

      return false;
    }

    /**
     * Header and footer are each validated separately. Both are optional, and a duplicate of
     * either only warns.
     */
    public @Override boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);
      if (((getSdl().getName().equals("rows")) && (getSdl().getValues().size() > 0))) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }

      if ((getSdl().getName().equals("rows"))) {
        for (SDLAttribute attribute : getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(),
              "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName()
                  + "'");
        }
      }

      boolean header_present = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (TableHeader.matchTagName(tag.getName())) {
          // Validation before the && keeps every header's messages logged, even after an earlier
          // failure.
          result = TableHeader.attach(tag).tryValidate(logger) && result;
          if (header_present) {
            logger.warning(tag.getOrigin(), "Duplicate 'header' tag");
          } else {
            header_present = true;
          }

        }
      }

      boolean footer_present = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (TableFooter.matchTagName(tag.getName())) {
          result = TableFooter.attach(tag).tryValidate(logger) && result;
          if (footer_present) {
            logger.warning(tag.getOrigin(), "Duplicate 'footer' tag");
          } else {
            footer_present = true;
          }

        }
      }

      if ((getSdl().getName().equals("rows"))) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          // The same list as columns, plus header and footer.
          if (!((name.equals("if")) || (name.equals("dive")) || (name.equals("group"))
              || (name.equals("category")) || (name.equals("variable")) || (name.equals("measures"))
              || (name.equals("segment")) || (name.equals("cell")) || (name.equals("column"))
              || (name.equals("row")) || (name.equals("header")) || (name.equals("footer"))))
            logger.warning(tag.getOrigin(),
                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    /**
     * The first header child, or null. getFooter works the same way.
     */
    public TableHeader getHeader() {
      for (SDLTag child : getSdl().getChildren()) {
        if (TableHeader.matchTagName(child.getName()))
          return TableHeader.attach(child);
      }
      return null;
    }


    /**
     * Removes every header and puts the new one where the first old header was, or at the end if
     * there was none. Null only removes. setFooter follows the same rules.
     */
    public void setHeader(TableHeader header) {
      int origInsertionPoint = getSdl().getChildren().size();
      if (origInsertionPoint > 0) {
        for (int i = origInsertionPoint - 1; i >= 0; --i) {
          if (TableHeader.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            origInsertionPoint = i;
          }
        }
      }

      if (header != null)
        getSdl().getChildren().add(origInsertionPoint, header.getSdl());
    }


    public TableFooter getFooter() {
      for (SDLTag child : getSdl().getChildren()) {
        if (TableFooter.matchTagName(child.getName()))
          return TableFooter.attach(child);
      }
      return null;
    }


    public void setFooter(TableFooter footer) {
      int origInsertionPoint = getSdl().getChildren().size();
      if (origInsertionPoint > 0) {
        for (int i = origInsertionPoint - 1; i >= 0; --i) {
          if (TableFooter.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            origInsertionPoint = i;
          }
        }
      }

      if (footer != null)
        getSdl().getChildren().add(origInsertionPoint, footer.getSdl());
    }


    protected TableRows(SDLTag tag) {
      super(tag);

    }
  }
  @SuppressWarnings("all")
  public static class TableSpecification extends TagBase {

    public final static String TAG_NAME = "specification";

    /**
     * Construct a 'specification' tag object
     */
    public TableSpecification() {
      this(Origin.empty());
    }

    /**
     * Construct a 'specification' tag object
     */
    public TableSpecification(final Origin origin) {
      super(origin);
      // Empty 'rows' and 'columns' children are added so that a freshly built specification passes
      // the missing-tag checks in tryValidate, and getTableRows and getTableColumns do not throw.
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addChild(new TableRows(Origin.empty()).getSdl());
      gen.addChild(new TableColumns(Origin.empty()).getSdl());
    }

    /**
     * Convert an SDL tag object into a 'specification' tag object
     * @param sdl SDL tag to attach to
     * @return The new tag object
     */
    public static TableSpecification attach(final SDLTag sdl) {
      // The match is an exact, case-sensitive string comparison. Any other name throws SDLError
      // instead of returning a wrapper.
      if (sdl.getName().equals(TAG_NAME)) {
        return new TableSpecification(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '"+ sdl.getName() +"', expected '"+ TAG_NAME +"'");
    }

    @Override
    public TableSpecification clone() {
      // The result goes back through attach, so the copy must still carry this class's tag name.
      return TableSpecification.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) return true;
      return false;
    }

    /**
     * Validate this tag as a 'specification' tag
     * @param logger Sink for validation failures
     * @return True if validation succeeded, false otherwise
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean valid = true;
      // The values, attribute and unexpected-child checks apply only when the tag is named exactly
      // 'specification'. Child checks run whatever the name is.
      if (getSdl().getName().equals(TAG_NAME)) {
        if (getSdl().getValues().size() > 0) {
          valid = false;
          logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() +"'");
        }
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attribute: getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(), "Unexpected attribute '"+ attribute.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      boolean cellDefaultsEncountered = false;
      for (SDLTag child: getSdl().getChildren()) {
        if (TableCellDefaults.matchTagName(child.getName())) {
          // Child validation comes first in the && so that it always runs and logs its messages,
          // even after an earlier failure. Swapping the operands would skip it once valid is
          // false.
          valid = TableCellDefaults.attach(child).tryValidate(logger) && valid;
          // A duplicate is only a warning and does not change valid. Every copy is still validated
          // above.
          if (cellDefaultsEncountered) {
            logger.warning(child.getOrigin(), "Duplicate 'cell-defaults' tag");
          } else {
            cellDefaultsEncountered = true;
          }
        }
      }
      boolean rowsEncountered = false;
      for (SDLTag child: getSdl().getChildren()) {
        if (TableRows.matchTagName(child.getName())) {
          valid = TableRows.attach(child).tryValidate(logger) && valid;
          if (rowsEncountered) {
            logger.warning(child.getOrigin(), "Duplicate 'rows' tag");
          } else {
            rowsEncountered = true;
          }
        }
      }
      // 'rows' and 'columns' are required and their absence makes validation fail. 'cell-defaults'
      // and 'cells' are optional.
      if (!rowsEncountered) {
        valid = false;
        logger.error(getOrigin(), "Missing 'rows' tag in '"+ getSdl().getName() +"'");
      }
      boolean columnsEncountered = false;
      for (SDLTag child: getSdl().getChildren()) {
        if (TableColumns.matchTagName(child.getName())) {
          valid = TableColumns.attach(child).tryValidate(logger) && valid;
          if (columnsEncountered) {
            logger.warning(child.getOrigin(), "Duplicate 'columns' tag");
          } else {
            columnsEncountered = true;
          }
        }
      }
      if (!columnsEncountered) {
        valid = false;
        logger.error(getOrigin(), "Missing 'columns' tag in '"+ getSdl().getName() +"'");
      }
      boolean cellOverridesEncountered = false;
      for (SDLTag child: getSdl().getChildren()) {
        if (TableCellOverrides.matchTagName(child.getName())) {
          valid = TableCellOverrides.attach(child).tryValidate(logger) && valid;
          if (cellOverridesEncountered) {
            logger.warning(child.getOrigin(), "Duplicate 'cells' tag");
          } else {
            cellOverridesEncountered = true;
          }
        }
      }
      // These literals must match the TAG_NAME of each child class checked above, or valid
      // children would be reported as unexpected.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child: getSdl().getChildren()) {
          boolean expectedTag = false;
          expectedTag = expectedTag || child.getName().equals("cell-defaults");
          expectedTag = expectedTag || child.getName().equals("rows");
          expectedTag = expectedTag || child.getName().equals("columns");
          expectedTag = expectedTag || child.getName().equals("cells");
          if (!expectedTag) {
            logger.warning(child.getOrigin(),
              "Unexpected tag '"+ child.getName() +"' for '"+ getSdl().getName() +"'");
          }
        }
      }
      return valid;
    }

    /**
     * Get the 'cell-defaults' tag attached to this tag.
     * @return The 'cell-defaults' tag object or null
     * if the tag is absent.
     */
    public TableCellDefaults getTableCellDefaults() {
      // Only the first matching child is returned, even if duplicates exist.
      for (SDLTag child : getSdl().getChildren()) {
        if (TableCellDefaults.matchTagName(child.getName())) {
          return TableCellDefaults.attach(child);
        }
      }
      return null;
    }

    /**
     * Remove any existing 'cell-defaults' tags from
     * this tag and insert the 'cell-defaults' tag given.
     * @param tag The new 'cell-defaults' tag
     * or null to remove any existing 'cell-defaults' tag
     * without replacing it.
     */
    public void setTableCellDefaults(TableCellDefaults tag) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        // Walks backwards so that removing a child does not shift the positions still to be
        // visited. Each match moves index down, so it ends at the earliest removed 'cell-defaults'
        // position, or stays at the end if none was found.
        for (int i=index-1; i>=0; --i) {
          if (TableCellDefaults.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      // The new tag takes the place of the first old one. For example, with children [rows,
      // cell-defaults, columns, cell-defaults], both are removed and the new tag goes in at
      // position 1.
      if (tag != null) getSdl().getChildren().add(index, tag.getSdl());
    }

    /**
     * Get the 'rows' tag attached to this tag.
     * @return The 'rows' tag object
     * @throws SpectreInternalError if the tag is absent
     */
    public TableRows getTableRows() {
      for (SDLTag child : getSdl().getChildren()) {
        if (TableRows.matchTagName(child.getName())) {
          return TableRows.attach(child);
        }
      }
      // Only a tag missing 'rows' reaches this point. A newly constructed specification always has
      // one.
      throw new SpectreInternalError("Invalid tag state");
    }

    /**
     * Remove any existing 'rows' tags from
     * this tag and insert the 'rows' tag given.
     * @param tag The new 'rows' tag
     */
    public void setTableRows(TableRows tag) {
      // Same backward removal as the other setters. Unlike the optional tags, there is no null
      // branch here, so a tag must always be given.
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i=index-1; i>=0; --i) {
          if (TableRows.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      // This runs only after every existing 'rows' tag has been removed, so a null tag fails here
      // with those tags already gone.
      getSdl().getChildren().add(index, tag.getSdl());
    }

    /**
     * Get the 'columns' tag attached to this tag.
     * @return The 'columns' tag object
     * @throws SpectreInternalError if the tag is absent
     */
    public TableColumns getTableColumns() {
      for (SDLTag child : getSdl().getChildren()) {
        if (TableColumns.matchTagName(child.getName())) {
          return TableColumns.attach(child);
        }
      }
      // Only a tag missing 'columns' reaches this point. A newly constructed specification always
      // has one.
      throw new SpectreInternalError("Invalid tag state");
    }

    /**
     * Remove any existing 'columns' tags from
     * this tag and insert the 'columns' tag given.
     * @param tag The new 'columns' tag
     */
    public void setTableColumns(TableColumns tag) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i=index-1; i>=0; --i) {
          if (TableColumns.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      // This runs only after every existing 'columns' tag has been removed, so a null tag fails
      // here with those tags already gone.
      getSdl().getChildren().add(index, tag.getSdl());
    }

    /**
     * Get the 'cells' tag attached to this tag.
     * @return The 'cells' tag object or null
     * if the tag is absent.
     */
    public TableCellOverrides getTableCellOverrides() {
      for (SDLTag child : getSdl().getChildren()) {
        if (TableCellOverrides.matchTagName(child.getName())) {
          return TableCellOverrides.attach(child);
        }
      }
      return null;
    }

    /**
     * Remove any existing 'cells' tags from
     * this tag and insert the 'cells' tag given.
     * @param tag The new 'cells' tag
     * or null to remove any existing 'cells' tag
     * without replacing it.
     */
    public void setTableCellOverrides(TableCellOverrides tag) {
      // Backward removal leaves index at the first removed 'cells' position. A null tag only
      // removes.
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i=index-1; i>=0; --i) {
          if (TableCellOverrides.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      if (tag != null) getSdl().getChildren().add(index, tag.getSdl());
    }

    protected TableSpecification(SDLTag sdl) {
      super(sdl);
    }
  }

  @SuppressWarnings("all")
  public static class TextBottomBorderColorAttribute extends StringAttribute {

    public final static String TAG_NAME = "text-bottom-border-color";

    /**
     * Construct a 'text-bottom-border-color' tag object
     */
    public TextBottomBorderColorAttribute(String value) {
      this(Origin.empty(), value);
    }

    /**
     * Construct a 'text-bottom-border-color' tag object
     */
    public TextBottomBorderColorAttribute(final Origin origin, String value) {
      super(origin, value);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }

    /**
     * Convert an SDL tag object into a 'text-bottom-border-color' tag object
     * @param sdl SDL tag to attach to
     * @return The new tag object
     */
    public static TextBottomBorderColorAttribute attach(final SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new TextBottomBorderColorAttribute(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '"+ sdl.getName() +"', expected '"+ TAG_NAME +"'");
    }

    @Override
    public TextBottomBorderColorAttribute clone() {
      return TextBottomBorderColorAttribute.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // Superclass validation runs first and its result is kept, so a failure there is not lost.
      boolean valid = super.tryValidate(logger);
      // Zero or one value passes this check. Two or more is an error.
      if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
        valid = false;
        logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() +"'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attribute: getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(), "Unexpected attribute '"+ attribute.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      // This attribute tag accepts no children, so every child gets a warning.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child: getSdl().getChildren()) {
          logger.warning(child.getOrigin(),
            "Unexpected tag '"+ child.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      return valid;
    }

    protected TextBottomBorderColorAttribute(SDLTag sdl) {
      super(sdl);
    }
  }

  @SuppressWarnings("all")
  public static class TextBottomBorderWidthAttribute extends StringAttribute {

    public final static String TAG_NAME = "text-bottom-border-width";

    /**
     * Construct a 'text-bottom-border-width' tag object
     */
    public TextBottomBorderWidthAttribute(String value) {
      this(Origin.empty(), value);
    }

    /**
     * Construct a 'text-bottom-border-width' tag object
     */
    public TextBottomBorderWidthAttribute(final Origin origin, String value) {
      super(origin, value);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }

    /**
     * Convert an SDL tag object into a 'text-bottom-border-width' tag object
     * @param sdl SDL tag to attach to
     * @return The new tag object
     */
    public static TextBottomBorderWidthAttribute attach(final SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new TextBottomBorderWidthAttribute(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '"+ sdl.getName() +"', expected '"+ TAG_NAME +"'");
    }

    @Override
    public TextBottomBorderWidthAttribute clone() {
      return TextBottomBorderWidthAttribute.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // Superclass validation runs first and its result is kept, so a failure there is not lost.
      boolean valid = super.tryValidate(logger);
      // Zero or one value passes this check. Two or more is an error.
      if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
        valid = false;
        logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() +"'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attribute: getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(), "Unexpected attribute '"+ attribute.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      // This attribute tag accepts no children, so every child gets a warning.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child: getSdl().getChildren()) {
          logger.warning(child.getOrigin(),
            "Unexpected tag '"+ child.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      return valid;
    }

    protected TextBottomBorderWidthAttribute(SDLTag sdl) {
      super(sdl);
    }
  }

  @SuppressWarnings("all")
  public static class TextCellDisplay extends CellDisplay {

    public final static String TAG_NAME = "text";

    /**
     * Construct a 'text' tag object
     */
    public TextCellDisplay() {
      this(Origin.empty());
    }

    /**
     * Construct a 'text' tag object
     */
    public TextCellDisplay(final Origin origin) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }

    /**
     * Convert an SDL tag object into a 'text' tag object
     * @param sdl SDL tag to attach to
     * @return The new tag object
     */
    public static TextCellDisplay attach(final SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new TextCellDisplay(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '"+ sdl.getName() +"', expected '"+ TAG_NAME +"'");
    }

    @Override
    public TextCellDisplay clone() {
      return TextCellDisplay.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean valid = super.tryValidate(logger);
      // A 'text' tag takes no values at all, so even one value is an error.
      if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
        valid = false;
        logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() +"'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attribute: getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(), "Unexpected attribute '"+ attribute.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      // Any number of 'link' children is allowed, so unlike 'color' and 'background-color' there
      // is no duplicate warning.
      for (SDLTag child: getSdl().getChildren()) {
        if (Link.matchTagName(child.getName())) {
          // Child validation is placed before valid so that every link is checked and logged even
          // after an earlier failure.
          valid = Link.attach(child).tryValidate(logger) && valid;
        }
      }
      boolean colorEncountered = false;
      for (SDLTag child: getSdl().getChildren()) {
        if (CellColor.matchTagName(child.getName())) {
          valid = CellColor.attach(child).tryValidate(logger) && valid;
          if (colorEncountered) {
            logger.warning(child.getOrigin(), "Duplicate 'color' tag");
          } else {
            colorEncountered = true;
          }
        }
      }
      boolean backgroundColorEncountered = false;
      for (SDLTag child: getSdl().getChildren()) {
        if (CellBackgroundColor.matchTagName(child.getName())) {
          valid = CellBackgroundColor.attach(child).tryValidate(logger) && valid;
          if (backgroundColorEncountered) {
            logger.warning(child.getOrigin(), "Duplicate 'background-color' tag");
          } else {
            backgroundColorEncountered = true;
          }
        }
      }
      // These literals must stay in step with the child classes validated above.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child: getSdl().getChildren()) {
          boolean expectedTag = false;
          expectedTag = expectedTag || child.getName().equals("link");
          expectedTag = expectedTag || child.getName().equals("color");
          expectedTag = expectedTag || child.getName().equals("background-color");
          if (!expectedTag) {
            logger.warning(child.getOrigin(),
              "Unexpected tag '"+ child.getName() +"' for '"+ getSdl().getName() +"'");
          }
        }
      }
      return valid;
    }

    /**
     * Get the 'link' tag(s) attached to this tag.
     * @return List of 'link' tag object(s), empty
     * if no tags were found.
     */
    public List<Link> getLinks() {
      List<Link> tags = new ArrayList<>();
      for (SDLTag child : getSdl().getChildren()) {
        if (Link.matchTagName(child.getName())) {
          tags.add(Link.attach(child));
        }
      }
      return tags;
    }

    /**
     * Remove any existing 'link' tags from
     * this tag and insert the 'link' tags given.
     * @param list The new 'link' tags
     */
    public void setLinks(List<Link> list) {
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i=index-1; i>=0; --i) {
          if (Link.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      // The given links go in as a block where the first old link was, in list order. index++
      // keeps them in sequence. An empty list just removes all links.
      for (Link tag: list) {
        getSdl().getChildren().add(index++, tag.getSdl());
      }
    }

    /**
     * Remove the 'link' tag at
     * the index given.
     * @param index Index of the existing 'link' tag to remove.
     * @throws SpectreInternalError if the index does not exist
     */
    public void linksRemove(int index) {
      // index counts only 'link' children, not all children. For example, with [color, link,
      // link], index 1 removes child 2. A negative index never reaches zero and ends in the
      // exception.
      for (int i=0; i<getSdl().getChildren().size(); ++i) {
        if (Link.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Remove the 'link' tag at
     * the index given and replace
     * it with the 'link' tag given.
     * @param index Index of the existing 'link' tag to replace.
     * @param tag The new 'link' tag
     * @throws SpectreInternalError if the index does not exist
     */
    public void linksSet(int index, Link tag) {
      // index counts only 'link' children. The replacement keeps the old link's position among the
      // other children.
      for (int i=0; i<getSdl().getChildren().size(); ++i) {
        if (Link.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(i, tag.getSdl());
            return;
          }
          --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Insert the 'link' tag given into the list
     * of 'link' tags at the position given.
     * @param index The position to insert the 'link' tag.
     * If the index equals the number of existing 'link'
     * tags, the tag is inserted after the last 'link' tag,
     * or appended to the end of the tag if no 'link'
     * tags exist.
     * @param tag The new 'link' tag
     * @throws SpectreInternalError if the index is less than zero
     * or greater than the number of existing 'link' tags
     */
    public void linksInsert(int index, Link tag) {
      // Starting at size-1 makes found+1 equal the child count, so with no 'link' children the tag
      // is appended at the end.
      int found = getSdl().getChildren().size()-1;
      for (int i=0; i<getSdl().getChildren().size(); ++i) {
        if (Link.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(i, tag.getSdl());
            return;
          }
          // found tracks the last link seen, so an index equal to the link count inserts just
          // after the last link. For example, with [rows, link, color, link] and index 2, found
          // ends at 3 and the tag goes in at position 4.
          found = i;
          --index;
        }
      }
      // A nonzero index here means it was negative or greater than the number of links.
      if (index != 0) {
        throw new SpectreInternalError("index out of bounds");
      }
      getSdl().getChildren().add(found+1, tag.getSdl());
    }

    /**
     * Add the 'link' tag given to
     * the end of the list of 'link' tags.
     * If no 'link' tags exist, the tag is
     * appended to the end of this tag.
     * @param tag The new 'link' tag to append.
     */
    public void linksAppend(Link tag) {
      int found = getSdl().getChildren().size()-1;
      for (int i=0; i<getSdl().getChildren().size(); ++i) {
        // The scan runs from the end, so the first match is the last 'link' child.
        int current = getSdl().getChildren().size()-1-i;
        if (Link.matchTagName(getSdl().getChildren().get(current).getName())) {
          found = current;
          break;
        }
      }
      // If no link was found, found is still size-1, so the tag is appended after all children.
      getSdl().getChildren().add(found+1, tag.getSdl());
    }

    /**
     * Append a new 'link' tag built from the value given.
     * @param value The new 'link' tag value.
     */
    public void linksAppend(String value) {
      linksAppend(new Link(value));
    }

    /**
     * Get the 'color' colortag attached to this tag.
     * @return The 'color' colortag object or null
     * if the tag is absent.
     */
    public CellColor getColor() {
      for (SDLTag child : getSdl().getChildren()) {
        if (CellColor.matchTagName(child.getName())) {
          return CellColor.attach(child);
        }
      }
      return null;
    }

    /**
     * Remove any existing 'color' tags from
     * this tag and insert the 'color' tag given.
     * @param tag The new 'color' tag
     * or null to remove any existing 'color' tag
     * without replacing it.
     */
    public void setColor(CellColor tag) {
      // Backward removal leaves index at the first removed 'color' position, so the replacement
      // keeps that position. If none existed, it goes at the end.
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i=index-1; i>=0; --i) {
          if (CellColor.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      if (tag != null) getSdl().getChildren().add(index, tag.getSdl());
    }

    /**
     * Get the 'background-color' colortag attached to this tag.
     * @return The 'background-color' colortag object or null
     * if the tag is absent.
     */
    public CellBackgroundColor getBackgroundColor() {
      for (SDLTag child : getSdl().getChildren()) {
        if (CellBackgroundColor.matchTagName(child.getName())) {
          return CellBackgroundColor.attach(child);
        }
      }
      return null;
    }

    /**
     * Remove any existing 'background-color' tags from
     * this tag and insert the 'background-color' tag given.
     * @param tag The new 'background-color' tag
     * or null to remove any existing 'background-color' tag
     * without replacing it.
     */
    public void setBackgroundColor(CellBackgroundColor tag) {
      // Backward removal leaves index at the first removed 'background-color' position, so the
      // replacement keeps that position. If none existed, it goes at the end.
      int index = getSdl().getChildren().size();
      if (index > 0) {
        for (int i=index-1; i>=0; --i) {
          if (CellBackgroundColor.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            index = i;
          }
        }
      }
      if (tag != null) getSdl().getChildren().add(index, tag.getSdl());
    }

    protected TextCellDisplay(SDLTag sdl) {
      super(sdl);
    }
  }

  @SuppressWarnings("all")
  public static class TextFullWidthAttribute extends StringAttribute {

    public final static String TAG_NAME = "text-full-width";

    /**
     * Construct a 'text-full-width' tag object
     */
    public TextFullWidthAttribute(String value) {
      this(Origin.empty(), value);
    }

    /**
     * Construct a 'text-full-width' tag object
     */
    public TextFullWidthAttribute(final Origin origin, String value) {
      super(origin, value);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }

    /**
     * Convert an SDL tag object into a 'text-full-width' tag object
     * @param sdl SDL tag to attach to
     * @return The new tag object
     */
    public static TextFullWidthAttribute attach(final SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new TextFullWidthAttribute(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '"+ sdl.getName() +"', expected '"+ TAG_NAME +"'");
    }

    @Override
    public TextFullWidthAttribute clone() {
      return TextFullWidthAttribute.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // Superclass validation runs first and its result is kept, so a failure there is not lost.
      boolean valid = super.tryValidate(logger);
      // Zero or one value passes this check. Two or more is an error.
      if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
        valid = false;
        logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() +"'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attribute: getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(), "Unexpected attribute '"+ attribute.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      // This attribute tag accepts no children, so every child gets a warning.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child: getSdl().getChildren()) {
          logger.warning(child.getOrigin(),
            "Unexpected tag '"+ child.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      return valid;
    }

    protected TextFullWidthAttribute(SDLTag sdl) {
      super(sdl);
    }
  }

  @SuppressWarnings("all")
  public static class TextIndentAttribute extends StringAttribute {

    public final static String TAG_NAME = "text-indent";

    /**
     * Construct a 'text-indent' tag object
     */
    public TextIndentAttribute(String value) {
      this(Origin.empty(), value);
    }

    /**
     * Construct a 'text-indent' tag object
     */
    public TextIndentAttribute(final Origin origin, String value) {
      super(origin, value);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }

    /**
     * Convert an SDL tag object into a 'text-indent' tag object
     * @param sdl SDL tag to attach to
     * @return The new tag object
     */
    public static TextIndentAttribute attach(final SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new TextIndentAttribute(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '"+ sdl.getName() +"', expected '"+ TAG_NAME +"'");
    }

    @Override
    public TextIndentAttribute clone() {
      return TextIndentAttribute.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String tagName) {
      if (tagName.equals(TAG_NAME)) return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // Superclass validation runs first and its result is kept, so a failure there is not lost.
      boolean valid = super.tryValidate(logger);
      // Zero or one value passes this check. Two or more is an error.
      if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
        valid = false;
        logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() +"'");
      }
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attribute: getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(), "Unexpected attribute '"+ attribute.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      // This attribute tag accepts no children, so every child gets a warning.
      if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child: getSdl().getChildren()) {
          logger.warning(child.getOrigin(),
            "Unexpected tag '"+ child.getName() +"' for '"+ getSdl().getName() +"'");
        }
      }
      return valid;
    }

    protected TextIndentAttribute(SDLTag sdl) {
      super(sdl);
    }
  }
	/**
	 * Wraps an SDL tag named "text-overflow" that holds one string value. The other ...Attribute
	 * classes in this file follow the same pattern, each with its own TAG_NAME.
	 */
	public static class TextOverflowAttribute extends StringAttribute {

		public static final String TAG_NAME = "text-overflow";
		
	/**
	 * Delegates with Origin.empty() for values created without a source location.
	 */
	public TextOverflowAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TextOverflowAttribute(Origin origin, String value) {
		// The rename to TAG_NAME has to follow super. Without it, attach, clone and tryValidate
		// would not recognise the tag as this type.
		super(origin, value);
		new SDLGen(getSdl()).setName(TextOverflowAttribute.TAG_NAME);
	}

	/**
	 * Wraps an existing tag without checking its name. attach is the entry point that does the
	 * check.
	 */
	protected TextOverflowAttribute(SDLTag tag) {
		super(tag);
	}
	
	/**
	 * A name mismatch throws SDLError at the tag's own origin; this never returns null.
	 */
	public static TextOverflowAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TextOverflowAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	/**
	 * The copy is built as a new SDLTag and re-wrapped through attach, so the copy also gets the
	 * name check.
	 */
	@Override
	public TextOverflowAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	/**
	 * The comparison is exact and case-sensitive. A null tagName throws NullPointerException.
	 */
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	/**
	 * Keeps the result of the base validation. Only a second value turns it false; stray
	 * attributes and child tags only log warnings.
	 */
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		// All three checks run only while the tag is still named TAG_NAME. A tag with any other
		// name skips them and returns the base result.
		if (this.getSdl().getName().equals(TAG_NAME)) {
			// The limit is one value. A tag with zero values passes this check.
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "text-wrap" tag: at most one value, with
	 * attributes and children warned about.
	 */
	public static class TextWrapAttribute extends StringAttribute {

		public static final String TAG_NAME = "text-wrap";
		
	public TextWrapAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TextWrapAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TextWrapAttribute.TAG_NAME);
	}

	protected TextWrapAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TextWrapAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TextWrapAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TextWrapAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Wraps the "then-children" tag, which holds child instructions rather than a value. Unlike
	 * the string attributes in this file, it may not carry any value at all.
	 */
	public static class ThenInstructions extends Instructions {

		public static final String TAG_NAME = "then-children";
		
	public ThenInstructions() {
		this(Origin.empty());
	}

	public ThenInstructions(Origin origin) {
		super(origin);
		new SDLGen(getSdl()).setName(ThenInstructions.TAG_NAME);
	}

	protected ThenInstructions(SDLTag tag) {
		super(tag);
	}
	
	/**
	 * Throws SDLError on a name mismatch, like the attribute classes.
	 */
	public static ThenInstructions attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new ThenInstructions(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	/**
	 * Re-wraps a new SDLTag through attach, so the copy gets the same name check.
	 */
	@Override
	public ThenInstructions clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	/**
	 * The base result is kept. Values are the only thing that turns it false here; attributes and
	 * unlisted children only log warnings.
	 */
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			// Zero values are allowed, not one. A single value is reported as "Too many values"
			// too.
			if (this.getSdl().getValues().size() > 0) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				// The leading false makes every allowed name an equal "||" term, so names can be
				// added or removed without touching the first one. Listed child tags are skipped;
				// any other child gets a warning but success stays unchanged.
				if (false
						|| t.getName().equals("if") || t.getName().equals("dive") || t.getName().equals("group") || t.getName().equals("category") || t.getName().equals("variable") || t.getName().equals("measures") || t.getName().equals("segment") || t.getName().equals("cell") || t.getName().equals("column") || t.getName().equals("row") ) {
					// allowed child tag
					continue;
				}
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "time-anchor" tag: at most one value, with
	 * attributes and children warned about.
	 */
	public static class TimeAnchorAttribute extends StringAttribute {

		public static final String TAG_NAME = "time-anchor";
		
	public TimeAnchorAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TimeAnchorAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TimeAnchorAttribute.TAG_NAME);
	}

	protected TimeAnchorAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TimeAnchorAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TimeAnchorAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TimeAnchorAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "time-calendar" tag: at most one value, with
	 * attributes and children warned about.
	 */
	public static class TimeCalendarAttribute extends StringAttribute {

		public static final String TAG_NAME = "time-calendar";
		
	public TimeCalendarAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TimeCalendarAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TimeCalendarAttribute.TAG_NAME);
	}

	protected TimeCalendarAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TimeCalendarAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TimeCalendarAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TimeCalendarAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "time-comparison" tag: at most one value,
	 * with attributes and children warned about.
	 */
	public static class TimeComparisonAttribute extends StringAttribute {

		public static final String TAG_NAME = "time-comparison";
		
	public TimeComparisonAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TimeComparisonAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TimeComparisonAttribute.TAG_NAME);
	}

	protected TimeComparisonAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TimeComparisonAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TimeComparisonAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TimeComparisonAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "time-dimension" tag: at most one value,
	 * with attributes and children warned about.
	 */
	public static class TimeDimensionAttribute extends StringAttribute {

		public static final String TAG_NAME = "time-dimension";
		
	public TimeDimensionAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TimeDimensionAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TimeDimensionAttribute.TAG_NAME);
	}

	protected TimeDimensionAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TimeDimensionAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TimeDimensionAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TimeDimensionAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "time-offset" tag: at most one value, with
	 * attributes and children warned about.
	 */
	public static class TimeOffsetAttribute extends StringAttribute {

		public static final String TAG_NAME = "time-offset";
		
	public TimeOffsetAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TimeOffsetAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TimeOffsetAttribute.TAG_NAME);
	}

	protected TimeOffsetAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TimeOffsetAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TimeOffsetAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TimeOffsetAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "time-range" tag: at most one value, with
	 * attributes and children warned about.
	 */
	public static class TimeRangeAttribute extends StringAttribute {

		public static final String TAG_NAME = "time-range";
		
	public TimeRangeAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TimeRangeAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TimeRangeAttribute.TAG_NAME);
	}

	protected TimeRangeAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TimeRangeAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TimeRangeAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TimeRangeAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "top-border-color" tag: at most one value,
	 * with attributes and children warned about.
	 */
	public static class TopBorderColorAttribute extends StringAttribute {

		public static final String TAG_NAME = "top-border-color";
		
	public TopBorderColorAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TopBorderColorAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TopBorderColorAttribute.TAG_NAME);
	}

	protected TopBorderColorAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TopBorderColorAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TopBorderColorAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TopBorderColorAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "top-border-width" tag: at most one value,
	 * with attributes and children warned about.
	 */
	public static class TopBorderWidthAttribute extends StringAttribute {

		public static final String TAG_NAME = "top-border-width";
		
	public TopBorderWidthAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TopBorderWidthAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TopBorderWidthAttribute.TAG_NAME);
	}

	protected TopBorderWidthAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TopBorderWidthAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TopBorderWidthAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TopBorderWidthAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "top-padding" tag: at most one value, with
	 * attributes and children warned about.
	 */
	public static class TopPaddingAttribute extends StringAttribute {

		public static final String TAG_NAME = "top-padding";
		
	public TopPaddingAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TopPaddingAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TopPaddingAttribute.TAG_NAME);
	}

	protected TopPaddingAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TopPaddingAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TopPaddingAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TopPaddingAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
    // Attr: vertical-alignment
    public static class VerticalAlignmentAttribute extends StringAttribute {
        public static final String TAG_NAME = "vertical-alignment";

        // constructors
        public VerticalAlignmentAttribute(String value) {
            // Tags built in code get an empty origin, so messages about them point to no source
            // position.
            this(Origin.empty(), value);
        }
        public VerticalAlignmentAttribute(Origin origin, String value) {
            super(origin, value);
            // The name is set after super() so the tag always carries TAG_NAME, whatever the
            // parent constructor set.
            new SDLGen(getSdl()).setName(TAG_NAME);
        }
        public static VerticalAlignmentAttribute attach(SDLTag tag) {
            // attach accepts only a tag with this exact, case-sensitive name. Any other name
            // raises SDLError at the tag's origin.
            if (tag.getName().equals(TAG_NAME))
                return new VerticalAlignmentAttribute(tag);
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }
        public VerticalAlignmentAttribute clone() {
            // Builds a new SDLTag from this one and attaches it again, so the name check in attach
            // runs once more.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String name) {
            // Uses a plain equals, so the match is exact and case-sensitive. A null name throws
            // NullPointerException.
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        // validator
        public boolean tryValidate(TagLogger logger) {
            // The base string checks run first, and their result is kept when this method adds its
            // own errors.
            boolean isValid = super.tryValidate(logger);
            // These rules apply only when the tag carries this exact name. At most one value is
            // allowed, and extra attributes or children only warn.
            if (getSdl().getName().equals(VerticalAlignmentAttribute.TAG_NAME) && getSdl().getValues().size() > 1) {
                isValid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(VerticalAlignmentAttribute.TAG_NAME))
                for (SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            if (getSdl().getName().equals(VerticalAlignmentAttribute.TAG_NAME))
                for (SDLTag tag : getSdl().getChildren())
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
            return isValid;
        }

        /**
         * Wraps an existing tag without checking its name. attach performs that check before
         * calling this.
         */
        protected VerticalAlignmentAttribute(SDLTag tag) {
            super(tag);
        }
    }

    // Attr: width
    public static class WidthAttribute extends StringAttribute {
        public static final String TAG_NAME = "width";

        // constructors
        public WidthAttribute(String value) {
            this(Origin.empty(), value);
        }
        public WidthAttribute(Origin origin, String value) {
            super(origin, value);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }
        public static WidthAttribute attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new WidthAttribute(tag);
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }
        public WidthAttribute clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        // validator
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = super.tryValidate(logger);
            // At most one value is allowed. Extra attributes or children only warn and keep the
            // result valid.
            if (getSdl().getName().equals(WidthAttribute.TAG_NAME) && getSdl().getValues().size() > 1) {
                isValid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(WidthAttribute.TAG_NAME))
                for (SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            if (getSdl().getName().equals(WidthAttribute.TAG_NAME))
                for (SDLTag tag : getSdl().getChildren())
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
            return isValid;
        }

        /**
         * Wraps an existing tag without checking its name. attach performs that check before
         * calling this.
         */
        protected WidthAttribute(SDLTag tag) {
            super(tag);
        }
    }

    // Tag: from-data
    public static class ValueFromData extends TagBase {
        public static final String TAG_NAME = "from-data";

        // constructors
        public ValueFromData() {
            this(Origin.empty());
        }
        public ValueFromData(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }
        public static ValueFromData attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new ValueFromData(tag);
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }
        public ValueFromData clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        // validator
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = true;
            // This tag takes no values, so any value makes it invalid. It does not call a parent
            // validator and starts from true.
            if (getSdl().getName().equals(ValueFromData.TAG_NAME) && getSdl().getValues().size() > 0) {
                isValid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(ValueFromData.TAG_NAME))
                for (SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            boolean csetData = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (DataAttributes.matchTagName(tag.getName())) {
                    // The child validation is placed before && so it always runs and logs its
                    // messages, even after isValid has turned false. Swapping the operands would
                    // skip it.
                    isValid = DataAttributes.attach(tag).tryValidate(logger) && isValid;
                    if (csetData) {
                        // A repeated 'data' tag only warns and does not make the tag invalid.
                        // getData returns the first one.
                        logger.warning(tag.getOrigin(), "Duplicate 'data' tag");
                    } else csetData = true;
                }
            }
            // Only 'data' children are expected. Any other child name produces a warning, not an
            // error.
            if (getSdl().getName().equals(ValueFromData.TAG_NAME))
                for (SDLTag tag : getSdl().getChildren())
                    if (!tag.getName().equals("data")) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
            return isValid;
        }

        // accessors
        public DataAttributes getData() {
            // Returns the first matching child, so later duplicates are ignored. Returns null when
            // there is none.
            for (SDLTag tag : getSdl().getChildren()) {
                if (DataAttributes.matchTagName(tag.getName()))
                    return DataAttributes.attach(tag);
            }
            return null;
        }
        public void setData(DataAttributes val) {
            int position = getSdl().getChildren().size();
            // Walking backwards lets remove(i) run without shifting the indices still to be
            // visited. position ends at the lowest removed index, so the new tag takes the slot of
            // the first old one. For example, [a, data, b, data] becomes [a, new, b]. With no
            // match it stays at size() and the tag is appended.
            for (int i = getSdl().getChildren().size()-1; i >= 0; i--) {
                if (DataAttributes.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    position = i;
                }
            }
            if (val != null) getSdl().getChildren().add(position, val.getSdl());
        }

        /**
         * Wraps an existing tag without checking its name. attach performs that check before
         * calling this.
         */
        protected ValueFromData(SDLTag tag) {
            super(tag);
        }
    }

    // Tag: from-thresholds
    public static class ValueFromThresholds extends TagBase {
        public static final String TAG_NAME = "from-thresholds";

        // constructors
        public ValueFromThresholds(List<FromThresholdItem> items) {
            this(Origin.empty(), items);
        }
        public ValueFromThresholds(Origin origin, List<FromThresholdItem> items) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // Items become children in list order. An empty list yields a tag that fails
            // tryValidate.
            for (FromThresholdItem item : items)
                gen.addChild(item.getSdl());
        }
        public static ValueFromThresholds attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new ValueFromThresholds(tag);
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }
        public ValueFromThresholds clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        // validator
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = true;
            if (getSdl().getName().equals(ValueFromThresholds.TAG_NAME) && getSdl().getValues().size() > 0) {
                isValid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(ValueFromThresholds.TAG_NAME))
                for (SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            boolean csetData = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (DataAttributes.matchTagName(tag.getName())) {
                    isValid = DataAttributes.attach(tag).tryValidate(logger) && isValid;
                    if (csetData) {
                        logger.warning(tag.getOrigin(), "Duplicate 'data' tag");
                    } else csetData = true;
                }
            }
            boolean csetItems = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (FromThresholdItem.matchTagName(tag.getName())) {
                    // Every item is validated and no duplicate warning is given. Several items are
                    // expected here, unlike 'data'.
                    isValid = FromThresholdItem.attach(tag).tryValidate(logger) && isValid;
                    csetItems = true;
                }
            }
            // Having no items is an error, not a warning. getItems relies on this and throws on an
            // empty result.
            if (!csetItems) {
                isValid = false;
                logger.error(getOrigin(), "Missing 'items' tag in '" + getSdl().getName() + "'");
            }
            // Child names outside this list only warn and never affect isValid.
            if (getSdl().getName().equals(ValueFromThresholds.TAG_NAME))
                for (SDLTag tag : getSdl().getChildren())
                    if (!tag.getName().equals("data") &&
                            !tag.getName().equals("threshold") &&
                            !tag.getName().equals("value")) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
            return isValid;
        }

        // accessors
        public DataAttributes getData() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (DataAttributes.matchTagName(tag.getName()))
                    return DataAttributes.attach(tag);
            }
            return null;
        }
        public void setData(DataAttributes val) {
            int position = getSdl().getChildren().size();
            for (int i = getSdl().getChildren().size()-1; i >= 0; i--) {
                if (DataAttributes.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    position = i;
                }
            }
            if (val != null) getSdl().getChildren().add(position, val.getSdl());
        }
        public List<FromThresholdItem> getItems() {
            List<FromThresholdItem> list = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (FromThresholdItem.matchTagName(tag.getName()))
                    list.add(FromThresholdItem.attach(tag));
            }
            // Assumes the tag passed validation. A parsed tag without items, or one built from an
            // empty list, reaches this throw.
            if (list.size() == 0)
                throw new SpectreInternalError("Invalid tag state");
            return list;
        }
        public void setItems(List<FromThresholdItem> val) {
            int position = getSdl().getChildren().size();
            // Every item child is removed, and the new list is inserted as one contiguous run
            // starting where the first old item stood. Items that were separated by other children
            // end up together. An empty list removes all items, and getItems then throws until
            // items are added again.
            for (int i = getSdl().getChildren().size()-1; i >= 0; i--) {
                if (FromThresholdItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    position = i;
                }
            }
            for (FromThresholdItem item : val)
                getSdl().getChildren().add(position++, item.getSdl());
        }
        /**
         * index counts only item children, not all children. With children [data, item, item],
         * index 1 removes the child at list position 2. An index that is negative or not below the
         * item count never reaches 0, so the loop ends and the method throws.
         */
        public void itemsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (FromThresholdItem.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * Uses the same item-only indexing as itemsRemove. The replaced child keeps its position
         * among the non-item children.
         */
        public void itemsSet(int index, FromThresholdItem val) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (FromThresholdItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, val.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        public void itemsInsert(int index, FromThresholdItem val) {
            // inserting at the item count places the new item after the last existing one
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (FromThresholdItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, val.getSdl());
                        return;
                    }
                    // last tracks the final item seen, so index == item count lands directly after
                    // it. With children [item, data], index 1 inserts at position 1, not after
                    // data.
                    last = i;
                    index--;
                }
            }
            // This is reached only when index >= item count. Only an index exactly equal to the
            // count is accepted.
            if (index != 0)
                throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(last + 1, val.getSdl());
        }
        /**
         * Places the item right after the last existing item, or at the end of the children when
         * there is none. This matches itemsInsert(count, val).
         */
        public void itemsAppend(FromThresholdItem val) {
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                // Scans from the end, so the first match is the last item child.
                int reverse = getSdl().getChildren().size() - 1 - i;
                if (FromThresholdItem.matchTagName(getSdl().getChildren().get(reverse).getName())) {
                    last = reverse;
                    break;
                }
            }
            getSdl().getChildren().add(last + 1, val.getSdl());
        }

        /**
         * Wraps an existing tag without checking its name. attach performs that check before
         * calling this.
         */
        protected ValueFromThresholds(SDLTag tag) {
            super(tag);
        }
    }

    // Tag: value-axis
    public static class ValueAxis extends TagBase {
        public static final String TAG_NAME = "value-axis";

        // constructors
        public ValueAxis() {
            this(Origin.empty());
        }
        public ValueAxis(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }
        public static ValueAxis attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new ValueAxis(tag);
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }
        public ValueAxis clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        // validator
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = true;
            if (getSdl().getName().equals(ValueAxis.TAG_NAME) && getSdl().getValues().size() > 0) {
                isValid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(ValueAxis.TAG_NAME))
                for (SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            boolean csetLabel = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("label")) {
                    if (tag.getValues().size() == 0) {
                        isValid = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        isValid = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value1;
                        value1 = tag.getValues().get(0);
                        if (value1.getType() != SDLValueType.SDL_STRING) {
                            isValid = false;
                            logger.error(value1.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value1.getType());
                        }
                    }
                    // A duplicate label only warns. getLabel reads the first one.
                    if (csetLabel) {
                        logger.warning(tag.getOrigin(), "Duplicate 'label' tag");
                    } else csetLabel = true;
                }
            }
            boolean csetScale = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ChartScale.matchTagName(tag.getName())) {
                    isValid = ChartScale.attach(tag).tryValidate(logger) && isValid;
                    if (csetScale) {
                        logger.warning(tag.getOrigin(), "Duplicate 'scale' tag");
                    } else csetScale = true;
                }
            }
            if (getSdl().getName().equals(ValueAxis.TAG_NAME))
                for (SDLTag tag : getSdl().getChildren())
                    if (!tag.getName().equals("label") &&
                            !tag.getName().equals("scale")) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
            return isValid;
        }

        // accessors
        public String getLabel() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("label")) {
                    // Assumes the first label has at least one value, which tryValidate reports as
                    // an error otherwise.
                    return tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        public void setLabel(String val) {
            int position = getSdl().getChildren().size();
            for (int i = getSdl().getChildren().size()-1; i >= 0; i--) {
                if (getSdl().getChildren().get(i).getName().equals("label")) {
                    getSdl().getChildren().remove(i);
                    position = i;
                }
            }
            // Passing null only removes the label. Unlike setUrl, no tag is re-added, since label
            // is optional.
            if (val != null) {
                SDLValue value = SDLValue.of(val);
                SDLGen gen = new SDLGen(value.getOrigin(), "label");
                gen.addValue(value);
                getSdl().getChildren().add(position, gen.get());
            }
        }
        public ChartScale getScale() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ChartScale.matchTagName(tag.getName()))
                    return ChartScale.attach(tag);
            }
            return null;
        }
        public void setScale(ChartScale val) {
            int position = getSdl().getChildren().size();
            for (int i = getSdl().getChildren().size()-1; i >= 0; i--) {
                if (ChartScale.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    position = i;
                }
            }
            if (val != null) getSdl().getChildren().add(position, val.getSdl());
        }

        /**
         * Wraps an existing tag without checking its name. attach performs that check before
         * calling this.
         */
        protected ValueAxis(SDLTag tag) {
            super(tag);
        }
    }

    // Tag: web-page
    public static class WebPageLink extends LinkType {
        public static final String TAG_NAME = "web-page";

        // constructors
        public WebPageLink(String url) {
            this(Origin.empty(), url);
        }
        public WebPageLink(Origin origin, String url) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // The required 'url' child is created here, so a tag built this way passes the
            // missing-url check.
            gen.addChild("url").addValue(SDLValue.of(url));
        }
        public static WebPageLink attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new WebPageLink(tag);
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }
        public WebPageLink clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        // validator
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = super.tryValidate(logger);
            if (getSdl().getName().equals(WebPageLink.TAG_NAME) && getSdl().getValues().size() > 0) {
                isValid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(WebPageLink.TAG_NAME))
                for (SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            boolean csetUrl = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("url")) {
                    if (tag.getValues().size() == 0) {
                        isValid = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        isValid = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value1;
                        value1 = tag.getValues().get(0);
                        if (value1.getType() != SDLValueType.SDL_STRING) {
                            isValid = false;
                            logger.error(value1.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value1.getType());
                        }
                    }
                    if (csetUrl) {
                        logger.warning(tag.getOrigin(), "Duplicate 'url' tag");
                    } else csetUrl = true;
                }
            }
            // url is required, so a missing one makes the tag invalid. getUrl throws in that
            // state.
            if (!csetUrl) {
                isValid = false;
                logger.error(getOrigin(), "Missing 'url' tag in '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(WebPageLink.TAG_NAME))
                for (SDLTag tag : getSdl().getChildren())
                    if (!tag.getName().equals("url")) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
            return isValid;
        }

        // accessors
        public String getUrl(ParameterContext ctx) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("url"))
                    return ctx != null ?
                            ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) :
                            tag.getValues().get(0).getStringValue();
            }
            // Reached only when no url child exists. The public constructors always add one, so
            // this comes from a parsed tag that skipped validation.
            throw new SpectreInternalError("Invalid tag state");
        }
        public String getRawUrl() {
            return getUrl(null);
        }
        public void setUrl(String val) {
            int position = getSdl().getChildren().size();
            for (int i = getSdl().getChildren().size()-1; i >= 0; i--) {
                if (getSdl().getChildren().get(i).getName().equals("url")) {
                    getSdl().getChildren().remove(i);
                    position = i;
                }
            }
            // The url tag is always re-added, so the required child is present after every call.
            SDLValue value = SDLValue.of(val);
            SDLGen gen = new SDLGen(value.getOrigin(), "url");
            gen.addValue(value);
            getSdl().getChildren().add(position, gen.get());
        }

        /**
         * Wraps an existing tag without checking its name. attach performs that check before
         * calling this.
         */
        protected WebPageLink(SDLTag tag) {
            super(tag);
        }
    }

    // Helpers shared by the tags below for children that hold a single value

    private static SDLTag _findChild(SDLTag sdl, String name) {
        for (SDLTag tag : sdl.getChildren()) {
            if (tag.getName().equals(name)) return tag;
        }
        return null;
    }

    /**
     * Replaces every child of that name at the slot of the first one, or appends; null only
     * removes.
     */
    private static void _setChild(SDLTag sdl, String name, SDLTag child) {
        int pos = sdl.getChildren().size();
        for (int i = pos - 1; i >= 0; --i) {
            if (sdl.getChildren().get(i).getName().equals(name)) {
                sdl.getChildren().remove(i);
                pos = i;
            }
        }
        if (child != null)
            sdl.getChildren().add(pos, child);
    }

    private static void _setValueChild(SDLTag sdl, String name, SDLValue value) {
        SDLTag child = null;
        if (value != null) {
            SDLGen gen = new SDLGen(value.getOrigin(), name);
            gen.addValue(value);
            child = gen.get();
        }
        _setChild(sdl, name, child);
    }

    /**
     * Checks the children of that name: each must hold exactly one value of the given type, and
     * a duplicate only warns. A required child that is missing is an error.
     */
    private static boolean _validateValueChild(SDLTag sdl, TagLogger logger, String name, SDLValueType type, boolean required) {
        boolean result = true;
        boolean found = false;
        for (SDLTag child : sdl.getChildren()) {
            if (!child.getName().equals(name)) continue;
            if (child.getValues().size() == 0) {
                result = false;
                logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 1) {
                result = false;
                logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 0 && child.getValues().get(0).getType() != type) {
                result = false;
                logger.error(child.getValues().get(0).getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected "
                        + (type == SDLValueType.SDL_BOOLEAN ? "boolean" : "string") + " but got " + child.getValues().get(0).getType());
            }
            if (found) {
                logger.warning(child.getOrigin(), "Duplicate '" + name + "' tag");
            }
            found = true;
        }
        if (required && !found) {
            result = false;
            logger.error(sdl.getOrigin(), "Missing '" + name + "' tag in '" + sdl.getName() + "'");
        }
        return result;
    }

    // cell-display: one of 'blank', 'chart', 'label', 'scale', 'text'
    public static abstract class CellDisplay extends TagBase {
        protected CellDisplay(Origin origin) {
            super(origin);
        }

        /**
         * Dispatches on the tag name to the concrete display; any other name throws SDLError.
         */
        public static CellDisplay attach(SDLTag tag) {
            if (BlankCellDisplay.matchTagName(tag.getName())) return BlankCellDisplay.attach(tag);
            if (ChartCellDisplay.matchTagName(tag.getName())) return ChartCellDisplay.attach(tag);
            if (LabelCellDisplay.matchTagName(tag.getName())) return LabelCellDisplay.attach(tag);
            if (ScaleCellDisplay.matchTagName(tag.getName())) return ScaleCellDisplay.attach(tag);
            if (TextCellDisplay.matchTagName(tag.getName())) return TextCellDisplay.attach(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'blank', 'chart', 'label', 'scale', 'text'");
        }

        @Override
        public CellDisplay clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("blank")) return true;
            if (name.equals("chart")) return true;
            if (name.equals("label")) return true;
            if (name.equals("scale")) return true;
            if (name.equals("text")) return true;
            return false;
        }

        /**
         * The base adds no checks. Subclasses combine this result with their own checks.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            return true;
        }

        protected CellDisplay(SDLTag sdl) {
            super(sdl);
        }
    }

    // chart cell-display-chart-type
    public static class ChartCellDisplay extends CellDisplay {
        public static final String TAG_NAME = "chart";

        /**
         * The chart type child is required, so it is added at construction and getChartType can
         * find it.
         */
        public ChartCellDisplay(CellChartType chartType) {
            this(Origin.empty(), chartType);
        }

        public ChartCellDisplay(Origin origin, CellChartType chartType) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild(chartType.getSdl());
        }

        public static ChartCellDisplay attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ChartCellDisplay(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean found = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (CellChartType.matchTagName(tag.getName())) {
                    result = CellChartType.attach(tag).tryValidate(logger) && result;
                    if (found) {
                        logger.warning(tag.getOrigin(), "Duplicate 'chart-type' tag");
                    } else {
                        found = true;
                    }
                }
            }
            if (!found) {
                result = false;
                logger.error(getOrigin(), "Missing 'chart-type' tag in '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (!CellChartType.matchTagName(tag.getName())) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }

        public CellChartType getChartType() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (CellChartType.matchTagName(tag.getName())) return CellChartType.attach(tag);
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        protected ChartCellDisplay(SDLTag sdl) {
            super(sdl);
        }
    }

    // label key=string
    public static class LabelCellDisplay extends CellDisplay {
        public static final String TAG_NAME = "label";

        public LabelCellDisplay() {
            this(Origin.empty());
        }

        public LabelCellDisplay(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static LabelCellDisplay attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new LabelCellDisplay(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * A 'label' takes no values and no children. The optional "key" attribute must be a
         * string; other attributes and any child only warn.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            SDLValue key = getSdl().getAttributeValue("key");
            if (key != null && key.getType() != SDLValueType.SDL_STRING) {
                result = false;
                logger.error(key.getOrigin(), "Invalid type for 'key' attribute, expected string but got " + key.getType());
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (!attr.getName().equals("key")) {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Returns null when no "key" attribute is set.
         */
        public String getLabelKey() {
            SDLValue value = getSdl().getAttributeValue("key");
            if (value == null) {
                return null;
            }
            return value.getStringValue();
        }

        /**
         * Passing null removes the attribute.
         */
        public void setLabelKey(String key) {
            if (key == null) {
                getSdl().removeAttribute("key");
            } else {
                getSdl().setAttribute(new SDLAttribute("key", SDLValue.of(key)));
            }
        }

        protected LabelCellDisplay(SDLTag sdl) {
            super(sdl);
        }
    }

    // A tag whose children are a list of instructions
    public static abstract class Instructions extends TagBase {
        protected Instructions(Origin origin) {
            super(origin);
        }

        public static Instructions attach(SDLTag tag) {
            if (ChartCategories.matchTagName(tag.getName())) return ChartCategories.attach(tag);
            if (ChartVariables.matchTagName(tag.getName())) return ChartVariables.attach(tag);
            if (ElseInstructions.matchTagName(tag.getName())) return ElseInstructions.attach(tag);
            if (InstructionAfter.matchTagName(tag.getName())) return InstructionAfter.attach(tag);
            if (InstructionBefore.matchTagName(tag.getName())) return InstructionBefore.attach(tag);
            if (InstructionChildren.matchTagName(tag.getName())) return InstructionChildren.attach(tag);
            if (InstructionException.matchTagName(tag.getName())) return InstructionException.attach(tag);
            if (PieSegments.matchTagName(tag.getName())) return PieSegments.attach(tag);
            if (TableColumns.matchTagName(tag.getName())) return TableColumns.attach(tag);
            if (TableFooter.matchTagName(tag.getName())) return TableFooter.attach(tag);
            if (TableHeader.matchTagName(tag.getName())) return TableHeader.attach(tag);
            if (TableRows.matchTagName(tag.getName())) return TableRows.attach(tag);
            if (ThenInstructions.matchTagName(tag.getName())) return ThenInstructions.attach(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'categories', 'variables', 'else-children', 'after', 'before', 'children', 'at', 'segments', 'columns', 'footer', 'header', 'rows', 'then-children'");
        }

        @Override
        public Instructions clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Validates every instruction child. Other children are left to the subclass, which warns
         * about them.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            for (SDLTag tag : getSdl().getChildren()) {
                if (Instruction.matchTagName(tag.getName()))
                    result = Instruction.attach(tag).tryValidate(logger) && result;
            }
            return result;
        }

        /**
         * The returned list is new on each call. Adding to it does not change the tag; use the
         * append and insert methods for that.
         */
        public List<Instruction> getInstructions() {
            List<Instruction> results = new ArrayList<>();
            for (SDLTag child : getSdl().getChildren()) {
                if (Instruction.matchTagName(child.getName()))
                    results.add(Instruction.attach(child));
            }
            return results;
        }

        /**
         * The new instructions go where the first existing one was, or at the end.
         */
        public void setInstructions(List<? extends Instruction> value) {
            int size = getSdl().getChildren().size();
            for (int i = size - 1; i >= 0; i--) {
                if (Instruction.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    size = i;
                }
            }
            for (Instruction item : value) {
                getSdl().getChildren().add(size++, item.getSdl());
            }
        }

        /**
         * Inserting one past the last instruction places it right after that one, or at the end
         * if there are none.
         */
        public void instructionsInsert(int index, Instruction value) {
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (Instruction.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    last = i;
                    index--;
                }
            }
            if (index != 0)
                throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(last + 1, value.getSdl());
        }

        /**
         * Places the instruction after the last existing one, or at the end if there are none.
         */
        public void instructionsAppend(Instruction value) {
            int last = getSdl().getChildren().size() - 1;
            for (int offset = 0; offset < getSdl().getChildren().size(); offset++) {
                int i = getSdl().getChildren().size() - 1 - offset;
                if (Instruction.matchTagName(getSdl().getChildren().get(i).getName())) {
                    last = i;
                    break;
                }
            }
            getSdl().getChildren().add(last + 1, value.getSdl());
        }

        protected Instructions(SDLTag sdl) {
            super(sdl);
        }
    }

    // categories { instruction... }
    public static class ChartCategories extends Instructions {
        public static final String TAG_NAME = "categories";

        public ChartCategories(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static ChartCategories attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ChartCategories(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (!Instruction.matchTagName(tag.getName())) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }

        protected ChartCategories(SDLTag sdl) {
            super(sdl);
        }
    }

    // Instructions that iterate: 'dive' and 'measures'
    public static abstract class IteratorInstruction extends ParentInstruction {
        protected IteratorInstruction(Origin origin, String name) {
            super(origin, name);
        }

        public static IteratorInstruction attach(SDLTag tag) {
            if (DiveInstruction.matchTagName(tag.getName())) return DiveInstruction.attach(tag);
            if (MeasuresInstruction.matchTagName(tag.getName())) return MeasuresInstruction.attach(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'dive', 'measures'");
        }

        @Override
        public IteratorInstruction clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("dive")) return true;
            if (name.equals("measures")) return true;
            return false;
        }

        protected IteratorInstruction(SDLTag sdl) {
            super(sdl);
        }
    }

    // Instructions that make one line: 'category', 'variable', 'segment', 'cell', 'column', 'row'
    public static abstract class LeafInstruction extends Instruction {
        protected LeafInstruction(Origin origin, String name) {
            super(origin, name);
        }

        public static LeafInstruction attach(SDLTag tag) {
            if (LinearChartLeafInstruction.matchTagName(tag.getName())) return LinearChartLeafInstruction.attach(tag);
            if (PieChartLeafInstruction.matchTagName(tag.getName())) return PieChartLeafInstruction.attach(tag);
            if (TableLeafInstruction.matchTagName(tag.getName())) return TableLeafInstruction.attach(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'category', 'variable', 'segment', 'cell', 'column', 'row'");
        }

        @Override
        public LeafInstruction clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("category")) return true;
            if (name.equals("variable")) return true;
            if (name.equals("segment")) return true;
            if (name.equals("cell")) return true;
            if (name.equals("column")) return true;
            if (name.equals("row")) return true;
            return false;
        }

        /**
         * The 'except' child is optional. Only its validity and any duplicates are checked.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);
            boolean found = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (InstructionExceptions.matchTagName(tag.getName())) {
                    result = InstructionExceptions.attach(tag).tryValidate(logger) && result;
                    if (found) {
                        logger.warning(tag.getOrigin(), "Duplicate 'except' tag");
                    } else {
                        found = true;
                    }
                }
            }
            return result;
        }

        /**
         * Returns the first 'except' child, or null when there is none.
         */
        public InstructionExceptions getExceptions() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (InstructionExceptions.matchTagName(tag.getName())) return InstructionExceptions.attach(tag);
            }
            return null;
        }

        /**
         * Replaces every 'except' child at the slot of the first one; null only removes.
         */
        public void setExceptions(InstructionExceptions value) {
            int pos = getSdl().getChildren().size();
            for (int i = pos - 1; i >= 0; --i) {
                if (InstructionExceptions.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    pos = i;
                }
            }
            if (value != null)
                getSdl().getChildren().add(pos, value.getSdl());
        }

        protected LeafInstruction(SDLTag sdl) {
            super(sdl);
        }
    }

    // linear { categories; variables; [default-display]; [category-axis]; [value-axis]; [legend] }
    public static class LinearChart extends ChartType {
        public static final String TAG_NAME = "linear";

        public LinearChart() {
            this(Origin.empty());
        }

        /**
         * The mandatory 'categories' and 'variables' children are added up front.
         */
        public LinearChart(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild(new ChartCategories(Origin.empty()).getSdl());
            gen.addChild(new ChartVariables(Origin.empty()).getSdl());
        }

        public static LinearChart attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new LinearChart(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            int categories = 0, variables = 0, defaultDisplay = 0, categoryAxis = 0, valueAxis = 0, legend = 0;
            for (SDLTag tag : getSdl().getChildren()) {
                String name = tag.getName();
                if (ChartCategories.matchTagName(name)) {
                    result = ChartCategories.attach(tag).tryValidate(logger) && result;
                    if (categories++ != 0) logger.warning(tag.getOrigin(), "Duplicate 'categories' tag");
                } else if (ChartVariables.matchTagName(name)) {
                    result = ChartVariables.attach(tag).tryValidate(logger) && result;
                    if (variables++ != 0) logger.warning(tag.getOrigin(), "Duplicate 'variables' tag");
                } else if (LinearChartDefaultDisplay.matchTagName(name)) {
                    result = LinearChartDefaultDisplay.attach(tag).tryValidate(logger) && result;
                    if (defaultDisplay++ != 0) logger.warning(tag.getOrigin(), "Duplicate 'default-display' tag");
                } else if (CategoryAxis.matchTagName(name)) {
                    result = CategoryAxis.attach(tag).tryValidate(logger) && result;
                    if (categoryAxis++ != 0) logger.warning(tag.getOrigin(), "Duplicate 'category-axis' tag");
                } else if (ValueAxis.matchTagName(name)) {
                    result = ValueAxis.attach(tag).tryValidate(logger) && result;
                    if (valueAxis++ != 0) logger.warning(tag.getOrigin(), "Duplicate 'value-axis' tag");
                } else if (ChartLegend.matchTagName(name)) {
                    result = ChartLegend.attach(tag).tryValidate(logger) && result;
                    if (legend++ != 0) logger.warning(tag.getOrigin(), "Duplicate 'legend' tag");
                } else if (getSdl().getName().equals(TAG_NAME)) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (categories == 0) {
                result = false;
                logger.error(getOrigin(), "Missing 'categories' tag in '" + getSdl().getName() + "'");
            }
            if (variables == 0) {
                result = false;
                logger.error(getOrigin(), "Missing 'variables' tag in '" + getSdl().getName() + "'");
            }
            return result;
        }

        public ChartCategories getChartCategories() {
            SDLTag tag = _findChild(getSdl(), ChartCategories.TAG_NAME);
            if (tag == null) throw new SpectreInternalError("Invalid tag state");
            return ChartCategories.attach(tag);
        }

        public ChartVariables getChartVariables() {
            SDLTag tag = _findChild(getSdl(), ChartVariables.TAG_NAME);
            if (tag == null) throw new SpectreInternalError("Invalid tag state");
            return ChartVariables.attach(tag);
        }

        public LinearChartDefaultDisplay getDefaultDisplay() {
            SDLTag tag = _findChild(getSdl(), LinearChartDefaultDisplay.TAG_NAME);
            return tag == null ? null : LinearChartDefaultDisplay.attach(tag);
        }

        public CategoryAxis getCategoryAxis() {
            SDLTag tag = _findChild(getSdl(), CategoryAxis.TAG_NAME);
            return tag == null ? null : CategoryAxis.attach(tag);
        }

        public ValueAxis getValueAxis() {
            SDLTag tag = _findChild(getSdl(), ValueAxis.TAG_NAME);
            return tag == null ? null : ValueAxis.attach(tag);
        }

        public ChartLegend getChartLegend() {
            SDLTag tag = _findChild(getSdl(), ChartLegend.TAG_NAME);
            return tag == null ? null : ChartLegend.attach(tag);
        }

        protected LinearChart(SDLTag sdl) {
            super(sdl);
        }
    }

    // A display tag holding one value display: 'bar', 'line' or 'point'
    public static abstract class LinearChartDisplayBase extends TagBase {
        protected LinearChartDisplayBase(Origin origin, String name, LinearChartValueDisplay valueDisplay) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(name);
            gen.addChild(valueDisplay.getSdl());
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            if (getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            for (SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
            boolean found = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (LinearChartValueDisplay.matchTagName(tag.getName())) {
                    result = LinearChartValueDisplay.attach(tag).tryValidate(logger) && result;
                    if (found) {
                        logger.warning(tag.getOrigin(), "Duplicate 'value-display' tag");
                    } else {
                        found = true;
                    }
                } else {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (!found) {
                result = false;
                logger.error(getOrigin(), "Missing 'value-display' tag in '" + getSdl().getName() + "'");
            }
            return result;
        }

        public LinearChartValueDisplay getValueDisplay() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (LinearChartValueDisplay.matchTagName(tag.getName())) return LinearChartValueDisplay.attach(tag);
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        protected LinearChartDisplayBase(SDLTag sdl) {
            super(sdl);
        }
    }

    // default-display value-display
    public static class LinearChartDefaultDisplay extends LinearChartDisplayBase {
        public static final String TAG_NAME = "default-display";

        public LinearChartDefaultDisplay(LinearChartValueDisplay valueDisplay) {
            this(Origin.empty(), valueDisplay);
        }

        public LinearChartDefaultDisplay(Origin origin, LinearChartValueDisplay valueDisplay) {
            super(origin, TAG_NAME, valueDisplay);
        }

        public static LinearChartDefaultDisplay attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new LinearChartDefaultDisplay(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        protected LinearChartDefaultDisplay(SDLTag sdl) {
            super(sdl);
        }
    }

    // display value-display (on a 'category' or 'variable')
    public static class LinearChartInstructionDisplay extends LinearChartDisplayBase {
        public static final String TAG_NAME = "display";

        public static LinearChartInstructionDisplay attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new LinearChartInstructionDisplay(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        protected LinearChartInstructionDisplay(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class LinearChartBarDisplay extends LinearChartValueDisplay {
        public static final String TAG_NAME = "bar";

        public LinearChartBarDisplay() {
            this(Origin.empty());
        }

        public LinearChartBarDisplay(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        protected LinearChartBarDisplay(SDLTag sdl) {
            super(sdl);
        }

        public static LinearChartBarDisplay attach(SDLTag t) {
            if (t.getName().equals(TAG_NAME)) {
                return new LinearChartBarDisplay(t);
            } else {
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'bar'");
            }
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {return true;}
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logs) {
            boolean success = super.tryValidate(logs);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    success = false;
                    logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logs.warning(a.getOrigin(),
                            "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    logs.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }
    }

    public static class LinearChartCategoryInstruction extends LinearChartLeafInstruction {
        public static final String TAG_NAME = "category";

        public LinearChartCategoryInstruction(String name) {
            this(Origin.empty(), name);
        }

        public LinearChartCategoryInstruction(Origin origin, String name) {
            super(origin, name);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        protected LinearChartCategoryInstruction(SDLTag sdl) {
            super(sdl);
        }

        public static LinearChartCategoryInstruction attach(SDLTag t) {
            if (t.getName().equals(TAG_NAME)) {
                return new LinearChartCategoryInstruction(t);
            } else {
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'category'");
            }
        }

        @Override
        public LinearChartCategoryInstruction clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {return true;}
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logs) {
            boolean success = super.tryValidate(logs);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    success = false;
                    logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logs.warning(a.getOrigin(),
                            "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    String name = t.getName();
                    if (name.equals("parameters") || name.equals("data") || name.equals("style") ||
                            name.equals("role") ||
                            name.equals("label") || name.equals("except") || name.equals("display")) {
                        continue;
                    }
                    logs.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }
    }

    /**
     * A dynamic color stored under "color" on a chart. It has the same child rules as CellColor.
     */
    public static class ChartColor extends DynamicColor {
        public static final String TAG_NAME = "color";

        public ChartColor() {
            this(Origin.empty());
        }

        public ChartColor(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static ChartColor attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ChartColor(tag);
            }
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("color")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            if (getSdl().getName().equals("color")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("color")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (!(name.equals("from-data") || name.equals("from-thresholds"))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName()
                                + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return valid;
        }

        protected ChartColor(SDLTag tag) {
            super(tag);
        }
    }

    // legend { show-legend boolean; [position string] }
    public static class ChartLegend extends TagBase {
        public static final String TAG_NAME = "legend";

        public static ChartLegend attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ChartLegend(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            result = _validateValueChild(getSdl(), logger, "show-legend", SDLValueType.SDL_BOOLEAN, true) && result;
            result = _validateValueChild(getSdl(), logger, "position", SDLValueType.SDL_STRING, false) && result;
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (!(tag.getName().equals("show-legend") || tag.getName().equals("position"))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }

        /**
         * Reads the first 'show-legend' child, which tryValidate requires.
         */
        public Boolean getShowLegend() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("show-legend")) return tag.getValues().get(0).getBooleanValue();
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Returns null when there is no 'position' child.
         */
        public String getPosition(ParameterContext context) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("position")) {
                    SDLValue v = tag.getValues().get(0);
                    return context != null ? context.apply(v.getOrigin(), v.getStringValue()) : v.getStringValue();
                }
            }
            return null;
        }

        public String getPosition() {
            return getPosition(null);
        }

        protected ChartLegend(SDLTag sdl) {
            super(sdl);
        }
    }

    // scale { [min number]; [max number]; [format string]; [show-scale boolean] }
    public static class ChartScale extends TagBase {
        public static final String TAG_NAME = "scale";

        public ChartScale() {
            this(Origin.empty());
        }

        public ChartScale(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static ChartScale attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ChartScale(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean min = false, max = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ScaleMin.matchTagName(tag.getName())) {
                    result = ScaleMin.attach(tag).tryValidate(logger) && result;
                    if (min) logger.warning(tag.getOrigin(), "Duplicate 'min' tag");
                    min = true;
                } else if (ScaleMax.matchTagName(tag.getName())) {
                    result = ScaleMax.attach(tag).tryValidate(logger) && result;
                    if (max) logger.warning(tag.getOrigin(), "Duplicate 'max' tag");
                    max = true;
                } else if (!(tag.getName().equals("format") || tag.getName().equals("show-scale"))
                        && getSdl().getName().equals(TAG_NAME)) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            result = _validateValueChild(getSdl(), logger, "format", SDLValueType.SDL_STRING, false) && result;
            result = _validateValueChild(getSdl(), logger, "show-scale", SDLValueType.SDL_BOOLEAN, false) && result;
            return result;
        }

        public ScaleMin getMin() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ScaleMin.matchTagName(tag.getName())) return ScaleMin.attach(tag);
            }
            return null;
        }

        public ScaleMax getMax() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ScaleMax.matchTagName(tag.getName())) return ScaleMax.attach(tag);
            }
            return null;
        }

        /**
         * Returns null when there is no 'format' child.
         */
        public String getFormat(ParameterContext context) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("format")) {
                    SDLValue v = tag.getValues().get(0);
                    return context != null ? context.apply(v.getOrigin(), v.getStringValue()) : v.getStringValue();
                }
            }
            return null;
        }

        public String getRawFormat() {
            return getFormat(null);
        }

        /**
         * Returns null when there is no 'show-scale' child.
         */
        public Boolean getShowScale() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("show-scale")) return tag.getValues().get(0).getBooleanValue();
            }
            return null;
        }

        public void setShowScale(Boolean value) {
            _setValueChild(getSdl(), "show-scale", value == null ? null : SDLValue.of(value.booleanValue()));
        }

        protected ChartScale(SDLTag sdl) {
            super(sdl);
        }
    }

	/**
	 * Same rules as QualitativeColor2Attribute, for the tag "left-border-color".
	 */
	public static class LeftBorderColorAttribute extends StringAttribute {
		public static LeftBorderColorAttribute attach(SDLTag src) {
			if(src.getName().equals("left-border-color"))
				return new LeftBorderColorAttribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'left-border-color'");
		}

		protected LeftBorderColorAttribute(SDLTag src) {
			super(src);
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals("left-border-color"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("left-border-color") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("left-border-color")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("left-border-color")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}

	/**
	 * Same rules as QualitativeColor2Attribute, for the tag "left-border-width".
	 */
	public static class LeftBorderWidthAttribute extends StringAttribute {
		public static LeftBorderWidthAttribute attach(SDLTag src) {
			if(src.getName().equals("left-border-width"))
				return new LeftBorderWidthAttribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'left-border-width'");
		}

		protected LeftBorderWidthAttribute(SDLTag src) {
			super(src);
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals("left-border-width"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("left-border-width") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("left-border-width")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("left-border-width")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}

	/**
	 * Same rules as QualitativeColor2Attribute, for the tag "left-padding".
	 */
	public static class LeftPaddingAttribute extends StringAttribute {
		public static LeftPaddingAttribute attach(SDLTag src) {
			if(src.getName().equals("left-padding"))
				return new LeftPaddingAttribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'left-padding'");
		}

		protected LeftPaddingAttribute(SDLTag src) {
			super(src);
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals("left-padding"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("left-padding") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("left-padding")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("left-padding")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}
}
