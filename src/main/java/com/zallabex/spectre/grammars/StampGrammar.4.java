package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {

/**
 * Wraps an 'arc-chart-options' tag with no values or attributes, and at most one each of
 * 'arc-direction', 'forward-label' and 'backward-label' as children.
 */
public static class ArcChartOptions extends TagBase {

    /**
     * Must stay equal to the literal name used in the constructor, attach and matchTagName below.
     */
    public static final String TAG_NAME = "arc-chart-options";

    protected ArcChartOptions(SDLTag sdl) {
        super(sdl);
    }
    
    public ArcChartOptions() {
        this(Origin.empty());
    }
    
    public ArcChartOptions(Origin origin) {
        super(origin);
        SDLGen s = new SDLGen(getSdl());
        s.setName("arc-chart-options");
    }
    
    /**
     * Wraps the given tag without copying it, so changes through the wrapper change the tag
     * itself. Any other name throws SDLError.
     */
    public static ArcChartOptions attach(SDLTag tag) {
        if(tag.getName().equals("arc-chart-options")) {
            return new ArcChartOptions(tag);
        } else {
            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'arc-chart-options'");
        }
    }

    @Override
    public ArcChartOptions clone() {
        // Copies the tag and wraps the copy, so edits to the clone leave this tag alone.
        return attach(new SDLTag(getSdl()));
    }

    /**
     * Exact, case-sensitive match on the name.
     */
    public static boolean matchTagName(String name) {
        if(name.equals("arc-chart-options")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
        boolean valid = true;
        
        if(getSdl().getName().equals("arc-chart-options")) {
            if(getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
            }
            
            for(SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
            }
        }
        
        boolean found = false;
        for(SDLTag lt : getSdl().getChildren()) {
            if(ArcDirection.matchTagName(lt.getName())) {
                // Writing the child call first keeps it from being skipped once valid is false, so
                // every child logs its own errors. Duplicates are validated too; they only draw a
                // warning, not an error.
                valid = ArcDirection.attach(lt).tryValidate(logger) && valid;
                if(found) {
                    logger.warning(lt.getOrigin(), "Duplicate 'arc-direction' tag");
                    continue;
                }
                found = true;
            }
        }
        
        found = false;
        for(SDLTag lt : getSdl().getChildren()) {
            if(ForwardLabel.matchTagName(lt.getName())) {
                valid = ForwardLabel.attach(lt).tryValidate(logger) && valid;
                if(found) {
                    logger.warning(lt.getOrigin(), "Duplicate 'forward-label' tag");
                    continue;
                }
                found = true;
            }
        }
        
        found = false;
        for(SDLTag lt : getSdl().getChildren()) {
            if(BackwardLabel.matchTagName(lt.getName())) {
                valid = BackwardLabel.attach(lt).tryValidate(logger) && valid;
                if(found) {
                    logger.warning(lt.getOrigin(), "Duplicate 'backward-label' tag");
                    continue;
                }
                found = true;
            }
        }
        // This list must name the same three child tags checked above, or a known child will also
        // be warned about as unexpected.
        if(getSdl().getName().equals("arc-chart-options")) {
            for(SDLTag lt : getSdl().getChildren()) {
                String tag = lt.getName();
                if(tag.equals("arc-direction") || tag.equals("forward-label") || tag.equals("backward-label")) {
                    continue;
                }
                logger.warning(lt.getOrigin(), "Unexpected tag '"+lt.getName()+"' for '"+getSdl().getName()+"'");
            }
        }
        return valid;
    }

    /**
     * Returns the first match even when duplicates exist, or null when there is none.
     */
    public ArcDirection getArcDirection() {
        for(SDLTag lt : getSdl().getChildren()) {
            if(ArcDirection.matchTagName(lt.getName())) {
                return ArcDirection.attach(lt);
            }
        }
        return null;
    }
    
    /**
     * Removes every 'arc-direction' child and puts the new one where the earliest of them stood,
     * so the order of children is kept. The loop runs from the end so a removal never shifts an
     * index still to be visited. Example: children [a, dir, b, dir] give idx 3, then 1, leaving
     * [a, b]; the new tag goes in at 1, giving [a, new, b]. With no match idx stays at size and
     * the tag is appended; a null tag only removes.
     */
    public void setArcDirection(ArcDirection tag) {
        int idx = getSdl().getChildren().size();
        if(idx > 0) {
            for(int i = idx-1; i >= 0; i--) {
                SDLTag lt = getSdl().getChildren().get(i);
                if(ArcDirection.matchTagName(lt.getName())) {
                    getSdl().getChildren().remove(i);
                    idx = i;
                }
            }    
        }
        if(tag != null) {
            getSdl().getChildren().add(idx, tag.getSdl());
        }
    }

    public ForwardLabel getForwardLabel() {
        for(SDLTag lt : getSdl().getChildren()) {
            if(ForwardLabel.matchTagName(lt.getName())) {
                return ForwardLabel.attach(lt);
            }
        }
        return null;
    }
    
    /**
     * Same replace-in-place rule as setArcDirection: all 'forward-label' children are removed, the
     * new one takes the earliest removed position or is appended, and null only removes.
     */
    public void setForwardLabel(ForwardLabel tag) {
        int idx = getSdl().getChildren().size();
        if(idx > 0) {
            for(int i = idx-1; i >= 0; i--) {
                SDLTag lt = getSdl().getChildren().get(i);
                if(ForwardLabel.matchTagName(lt.getName())) {
                    getSdl().getChildren().remove(i);
                    idx = i;
                }
            }    
        }
        if(tag != null) {
            getSdl().getChildren().add(idx, tag.getSdl());
        }
    }

    public BackwardLabel getBackwardLabel() {
        for(SDLTag lt : getSdl().getChildren()) {
            if(BackwardLabel.matchTagName(lt.getName())) {
                return BackwardLabel.attach(lt);
            }
        }
        return null;
    }
    
    /**
     * Same replace-in-place rule as setArcDirection for 'backward-label' children; null only
     * removes them.
     */
    public void setBackwardLabel(BackwardLabel tag) {
        int idx = getSdl().getChildren().size();
        if(idx > 0) {
            for(int i = idx-1; i >= 0; i--) {
                SDLTag lt = getSdl().getChildren().get(i);
                if(BackwardLabel.matchTagName(lt.getName())) {
                    getSdl().getChildren().remove(i);
                    idx = i;
                }
            }    
        }
        if(tag != null) {
            getSdl().getChildren().add(idx, tag.getSdl());
        }
    }
}

/**
 * Wraps an 'arc-direction' tag holding exactly one string value.
 */
public static class ArcDirection extends TagBase {

    public static final String TAG_NAME = "arc-direction";

    protected ArcDirection(SDLTag sdl) {
        super(sdl);
    }
    
    public ArcDirection(String upDownLeftRight) {
        this(Origin.empty(), upDownLeftRight);
    }
    
    /**
     * The value is stored as given; tryValidate checks only that it is a string, not which string.
     */
    public ArcDirection(Origin origin, String upDownLeftRight) {
        super(origin);
        SDLGen s = new SDLGen(getSdl());
        s.setName("arc-direction");
        s.addValue(SDLValue.of(upDownLeftRight));
    }
    
    public static ArcDirection attach(SDLTag tag) {
        if(tag.getName().equals("arc-direction")) {
            return new ArcDirection(tag);
        } else {
            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'arc-direction'");
        }
    }

    @Override
    public ArcDirection clone() {
        return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
        if(name.equals("arc-direction")) {
            return true;
        }
        return false;
    }

    /**
     * A missing or non-string first value and extra values are errors. Attributes and child tags
     * are only warned about.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
        boolean valid = true;
        
        if(getSdl().getValues().size() > 0) {
            SDLValue value = getSdl().getValues().get(0);
            if(value.getType() != SDLValueType.SDL_STRING) {
                valid = false;
                logger.error(value.getOrigin(),"Invalid type for 'up-down-left-right' value, expected string but got "+value.getType());
            }
        } else {
            valid = false;
            logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
        }
        if(getSdl().getName().equals("arc-direction")) {
            if(getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
            }
            
            for(SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
            }
            
            for(SDLTag lt : getSdl().getChildren()) {
                logger.warning(lt.getOrigin(), "Unexpected tag '"+lt.getName()+"' for '"+getSdl().getName()+"'");
            }
        }
        return valid;
    }

    public String getUpDownLeftRight(ParameterContext parameters) {
        // Always reads the first value, so it fails on a tag with no values; tryValidate reports
        // that case as an error. With a null context the raw string is returned, otherwise the
        // string and its origin go through parameters.apply.
        return parameters != null ? parameters.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }
    
    public String getUpDownLeftRight() {
        return getUpDownLeftRight(null);
    }

    public void setUpDownLeftRight(String arcDirection) {
        // Replaces the first value rather than adding one, so the tag must already hold a value;
        // the public constructors always add one.
        getSdl().getValues().set(0, SDLValue.of(arcDirection));
    }
}

/**
 * Wraps an 'assisted-analytics' tag with no values and an optional boolean 'start-assisted'
 * attribute.
 */
public static class AssistedAnalytics extends TagBase {

    public static final String TAG_NAME = "assisted-analytics";

    protected AssistedAnalytics(SDLTag sdl) {
        super(sdl);
    }
    
    public AssistedAnalytics() {
        this(Origin.empty());
    }
    
    public AssistedAnalytics(Origin origin) {
        super(origin);
        SDLGen s = new SDLGen(getSdl());
        s.setName("assisted-analytics");
    }
    
    public static AssistedAnalytics attach(SDLTag tag) {
        if(tag.getName().equals("assisted-analytics")) {
            return new AssistedAnalytics(tag);
        } else {
            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'assisted-analytics'");
        }
    }

    @Override
    public AssistedAnalytics clone() {
        return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
        if(name.equals("assisted-analytics")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
        boolean valid = true;
        
        if(getSdl().getName().equals("assisted-analytics")) {
            if(getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
            }
        }
        
        // A wrong type is an error, while unknown attributes and children below are only warnings
        // and leave valid unchanged.
        SDLValue startAssisted = getSdl().getAttributeValue("start-assisted");
        if(startAssisted != null) {
            if(startAssisted.getType() != SDLValueType.SDL_BOOLEAN) {
                valid = false;
                logger.error(startAssisted.getOrigin(),"Invalid type for 'start-assisted' attribute, expected boolean but got "+startAssisted.getType());
            }
        }
        if(getSdl().getName().equals("assisted-analytics")) {
            for(SDLAttribute attr : getSdl().getAttributes()) {
                if(!attr.getName().equals("start-assisted")) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
        }
        
        if(getSdl().getName().equals("assisted-analytics")) {
            for(SDLTag lt : getSdl().getChildren()) {
                logger.warning(lt.getOrigin(), "Unexpected tag '"+lt.getName()+"' for '"+getSdl().getName()+"'");
            }
        }
        return valid;
    }

    /**
     * Returns null when the attribute is absent, so callers can tell "unset" from false.
     */
    public Boolean getStartAssisted() {
        SDLValue value = getSdl().getAttributeValue("start-assisted");
        if(value == null) {
            return null;
        } else {
            return value.getBooleanValue();
        }
    }

    /**
     * Null removes the attribute instead of storing a value, which keeps getStartAssisted
     * returning null.
     */
    public void setStartAssisted(Boolean start) {
        if(start == null) {
            getSdl().removeAttribute("start-assisted");
        } else {
            getSdl().setAttribute(new SDLAttribute("start-assisted", SDLValue.of(start.booleanValue())));
        }
    }
}

/**
 * Wraps an 'aux-measure' tag holding exactly one string value.
 */
public static class AuxMeasure extends TagBase {

    public static final String TAG_NAME = "aux-measure";

    protected AuxMeasure(SDLTag sdl) {
        super(sdl);
    }
    
    public AuxMeasure(String auxMeasureName) {
        this(Origin.empty(), auxMeasureName);
    }
    
    public AuxMeasure(Origin origin, String auxMeasureName) {
        super(origin);
        SDLGen s = new SDLGen(getSdl());
        s.setName("aux-measure");
        s.addValue(SDLValue.of(auxMeasureName));
    }
    
    public static AuxMeasure attach(SDLTag tag) {
        if(tag.getName().equals("aux-measure")) {
            return new AuxMeasure(tag);
        } else {
            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'aux-measure'");
        }
    }

    @Override
    public AuxMeasure clone() {
        return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
        if(name.equals("aux-measure")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
        boolean valid = true;
        
        if(getSdl().getValues().size() > 0) {
            SDLValue value = getSdl().getValues().get(0);
            if(value.getType() != SDLValueType.SDL_STRING) {
                valid = false;
                logger.error(value.getOrigin(),"Invalid type for 'aux-measure-name' value, expected string but got "+value.getType());
            }
        } else {
            valid = false;
            logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
        }
        if(getSdl().getName().equals("aux-measure")) {
            if(getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
            }
            
            for(SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
            }
            
            for(SDLTag lt : getSdl().getChildren()) {
                logger.warning(lt.getOrigin(), "Unexpected tag '"+lt.getName()+"' for '"+getSdl().getName()+"'");
            }
        }
        return valid;
    }

    public String getAuxMeasureName(ParameterContext parameters) {
        // Same rule as ArcDirection.getUpDownLeftRight: only the first value is read, and a null
        // context returns the raw string.
        return parameters != null ? parameters.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }
    
    public String getAuxMeasureName() {
        return getAuxMeasureName(null);
    }

    public void setAuxMeasureName(String auxMeasureName) {
        // Replaces the first value in place, so a value must already exist.
        getSdl().getValues().set(0, SDLValue.of(auxMeasureName));
    }
}

/**
 * Wraps an 'axis' tag holding exactly one string value.
 */
public static class Axis extends TagBase {

    public static final String TAG_NAME = "axis";

    protected Axis(SDLTag sdl) {
        super(sdl);
    }
    
    public Axis(String topOrRightOrLeftOrBottom) {
        this(Origin.empty(), topOrRightOrLeftOrBottom);
    }
    
    public Axis(Origin origin, String topOrRightOrLeftOrBottom) {
        super(origin);
        SDLGen s = new SDLGen(getSdl());
        s.setName("axis");
        s.addValue(SDLValue.of(topOrRightOrLeftOrBottom));
    }
    
    public static Axis attach(SDLTag tag) {
        if(tag.getName().equals("axis")) {
            return new Axis(tag);
        } else {
            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'axis'");
        }
    }

    @Override
    public Axis clone() {
        return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
        if(name.equals("axis")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
        boolean valid = true;
        
        if(getSdl().getValues().size() > 0) {
            SDLValue value = getSdl().getValues().get(0);
            if(value.getType() != SDLValueType.SDL_STRING) {
                valid = false;
                logger.error(value.getOrigin(),"Invalid type for 'top-or-right-or-left-or-bottom' value, expected string but got "+value.getType());
            }
        } else {
            valid = false;
            logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
        }
        if(getSdl().getName().equals("axis")) {
            if(getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
            }
            
            for(SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
            }
            
            for(SDLTag lt : getSdl().getChildren()) {
                logger.warning(lt.getOrigin(), "Unexpected tag '"+lt.getName()+"' for '"+getSdl().getName()+"'");
            }
        }
        return valid;
    }

    public String getTopOrRightOrLeftOrBottom(ParameterContext parameters) {
        // Same rule as ArcDirection.getUpDownLeftRight: only the first value is read, and a null
        // context returns the raw string.
        return parameters != null ? parameters.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }
    
    public String getTopOrRightOrLeftOrBottom() {
        return getTopOrRightOrLeftOrBottom(null);
    }

    public void setTopOrRightOrLeftOrBottom(String topOrRightOrLeftOrBottom) {
        getSdl().getValues().set(0, SDLValue.of(topOrRightOrLeftOrBottom));
    }
}

/**
 * Wraps a 'backward-label' tag holding exactly one string value.
 */
public static class BackwardLabel extends TagBase {

    public static final String TAG_NAME = "backward-label";

    protected BackwardLabel(SDLTag sdl) {
        super(sdl);
    }
    
    public BackwardLabel(String backwardLabelText) {
        this(Origin.empty(), backwardLabelText);
    }
    
    public BackwardLabel(Origin origin, String backwardLabelText) {
        super(origin);
        SDLGen s = new SDLGen(getSdl());
        s.setName("backward-label");
        s.addValue(SDLValue.of(backwardLabelText));
    }
    
    public static BackwardLabel attach(SDLTag tag) {
        if(tag.getName().equals("backward-label")) {
            return new BackwardLabel(tag);
        } else {
            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'backward-label'");
        }
    }

    @Override
    public BackwardLabel clone() {
        return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
        if(name.equals("backward-label")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
        boolean valid = true;
        
        if(getSdl().getValues().size() > 0) {
            SDLValue value = getSdl().getValues().get(0);
            if(value.getType() != SDLValueType.SDL_STRING) {
                valid = false;
                logger.error(value.getOrigin(),"Invalid type for 'backward-label-text' value, expected string but got "+value.getType());
            }
        } else {
            valid = false;
            logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
        }
        if(getSdl().getName().equals("backward-label")) {
            if(getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
            }
            
            for(SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
            }
            
            for(SDLTag lt : getSdl().getChildren()) {
                logger.warning(lt.getOrigin(), "Unexpected tag '"+lt.getName()+"' for '"+getSdl().getName()+"'");
            }
        }
        return valid;
    }

    public String getBackwardLabelText(ParameterContext parameters) {
        // Same rule as ArcDirection.getUpDownLeftRight: only the first value is read, and a null
        // context returns the raw string.
        return parameters != null ? parameters.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }
    
    public String getBackwardLabelText() {
        return getBackwardLabelText(null);
    }

    public void setBackwardLabelText(String backwardLabelText) {
        // Replaces the first value in place, so a value must already exist.
        getSdl().getValues().set(0, SDLValue.of(backwardLabelText));
    }
}

}
