package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DiveGrammar {

/**
 * The tag all-cbase-columns takes no values, attributes or children.
 */
public static class AllCbaseColumns extends TagBase {
    public static final String TAG_NAME = "all-cbase-columns";

    public AllCbaseColumns() {
        this(Origin.empty());
    }
    public AllCbaseColumns(Origin origin_) {
        super(origin_);

        SDLGen sdlGen = new SDLGen(getSdl());
        sdlGen.setName("all-cbase-columns");
    }

    /**
     * Wraps an existing parsed tag, whose name must equal TAG_NAME exactly (case-sensitive). Any
     * other name throws SDLError with the tag's origin.
     */
    public static AllCbaseColumns attach(SDLTag sdlTag) {
        if (sdlTag.getName().equals(TAG_NAME)) {
            return new AllCbaseColumns(sdlTag);
        } else {
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }
    }

    @Override
    public AllCbaseColumns clone() {
        // Builds a new SDLTag from this one and attaches it again, so the name check in attach
        // runs on the copy.
        return attach(new SDLTag(getSdl()));
    }

    /**
     * Exact, case-sensitive comparison. A null name throws NullPointerException.
     */
    public static boolean matchTagName(String name) {
        if (name.equals(TAG_NAME)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean tryValidate(TagLogger tagLogger) {
        boolean isValid = true;

        // validate values
        if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
            isValid = false;
            tagLogger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }

        // validate attributes
        if (getSdl().getName().equals(TAG_NAME)) {
            for (SDLAttribute attribute: getSdl().getAttributes()) {
                tagLogger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
            }
        }

        // validate child elements
        if (getSdl().getName().equals(TAG_NAME)) {
            for (SDLTag child: getSdl().getChildren()) {
                tagLogger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
        }

        return isValid;
    }



    protected AllCbaseColumns(SDLTag tag) {
        super(tag);
    }
}

/**
 * The tag all-other-columns takes no values. Its only recognized child is a bare
 * all-columns-are-dimensions tag.
 */
public static class AllOtherColumns extends TagBase {
    public static final String TAG_NAME = "all-other-columns";

    public AllOtherColumns() {
        this(Origin.empty());
    }
    public AllOtherColumns(Origin origin_) {
        super(origin_);

        SDLGen sdlGen = new SDLGen(getSdl());
        sdlGen.setName("all-other-columns");
    }

    public static AllOtherColumns attach(SDLTag sdlTag) {
        if (sdlTag.getName().equals(TAG_NAME)) {
            return new AllOtherColumns(sdlTag);
        } else {
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }
    }

    @Override
    public AllOtherColumns clone() {
        return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
        if (name.equals(TAG_NAME)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean tryValidate(TagLogger tagLogger) {
        boolean isValid = true;

        // validate values
        if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
            isValid = false;
            tagLogger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }

        // validate attributes
        if (getSdl().getName().equals(TAG_NAME)) {
            for (SDLAttribute attribute: getSdl().getAttributes()) {
                tagLogger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
            }
        }

        // validate child elements
        boolean once_all_columns_are_dimensions = false;
        // This pass runs whatever the tag's own name is. The unexpected-tag pass below runs only
        // when the name matches, and skips the tags already checked here.
        for (SDLTag child: getSdl().getChildren()) {
            if (child.getName().equals("all-columns-are-dimensions")) {
                // validate values
                if (child.getValues().size() > 0) {
                    isValid = false;
                    tagLogger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                }

                // validate children
                if (child.getChildren().size() > 0) {
                    isValid = false;
                    tagLogger.error(child.getOrigin(), "Too many children for '" + child.getName() + "' tag");
                }

                // validate once
                if (once_all_columns_are_dimensions) {
                    tagLogger.warning(child.getOrigin(), "Duplicate 'all-columns-are-dimensions' tag");
                } else {
                    once_all_columns_are_dimensions = true;
                }
            }
        }
        if (getSdl().getName().equals(TAG_NAME)) {
            for (SDLTag child: getSdl().getChildren()) {
                if (child.getName().equals("all-columns-are-dimensions")) {
                    continue;
                }
                tagLogger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
        }

        return isValid;
    }

    /**
     * Only the presence of a child with this name counts. Its values and children are never read,
     * so an invalid or duplicated tag still reads as true.
     */
    public boolean getAllColumnsAreDimensions() {
        for (SDLTag child: getSdl().getChildren()) {
            if (child.getName().equals("all-columns-are-dimensions")) {
                return true; 
            }
        }

        return false;    
    }

    /**
     * Removes every all-columns-are-dimensions child and, when the flag is true, puts back exactly
     * one at the position of the first one removed. Other children keep their relative order. With
     * children [a, X, b, X], setting true gives [a, X, b] and setting false gives [a, b].
     */
    public void setAllColumnsAreDimensions(boolean allColumnsAreDimensions) {
        // If no matching child exists, the new tag is appended at the end.
        int insertIndex = getSdl().getChildren().size();

        // remove existing tags, remembering the lowest position for re-insertion
        {
            // Walking from the end means a removal only shifts elements that have already been
            // visited. Because the scan runs downward, the last index recorded is the lowest one
            // removed.
            int index = getSdl().getChildren().size()-1;
            while (index >= 0) {
                if (getSdl().getChildren().get(index).getName().equals("all-columns-are-dimensions")) {
                    getSdl().getChildren().remove(index);
                    insertIndex = index;
                }
                index -= 1;
            }
        }

        if (allColumnsAreDimensions) {
            // insertIndex is still in range after the removals. Every element before it was left
            // in place, so inserting there puts the tag where the earliest one stood.
            getSdl().getChildren().add(insertIndex, new SDLTag("all-columns-are-dimensions"));
        }
    }


    protected AllOtherColumns(SDLTag tag) {
        super(tag);
    }
}

/**
 * The calc-set tag takes exactly one string value, its name, and nothing else.
 */
public static class AutoCalcSet extends TagBase {
    public static final String TAG_NAME = "calc-set";

    public AutoCalcSet(String name) {
        this(Origin.empty(), name);
    }
    public AutoCalcSet(Origin origin_, String name) {
        super(origin_);

        SDLGen sdlGen = new SDLGen(getSdl());
        sdlGen.setName("calc-set");
        sdlGen.addValue(SDLValue.of(name));
    }

    public static AutoCalcSet attach(SDLTag sdlTag) {
        if (sdlTag.getName().equals(TAG_NAME)) {
            return new AutoCalcSet(sdlTag);
        } else {
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }
    }

    @Override
    public AutoCalcSet clone() {
        return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
        if (name.equals(TAG_NAME)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean tryValidate(TagLogger tagLogger) {
        boolean isValid = true;

        // validate values
        if (getSdl().getValues().size() > 0) {
            SDLValue value = getSdl().getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING) {
                isValid = false;
                tagLogger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
            }
        } else {
            isValid = false;
            tagLogger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
        }
        // More than one value is an extra error, logged even when the first value also failed its
        // type check.
        if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
            isValid = false;
            tagLogger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }

        // validate attributes
        if (getSdl().getName().equals(TAG_NAME)) {
            for (SDLAttribute attribute: getSdl().getAttributes()) {
                tagLogger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
            }
        }

        // validate child elements
        if (getSdl().getName().equals(TAG_NAME)) {
            for (SDLTag child: getSdl().getChildren()) {
                tagLogger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
        }

        return isValid;
    }

    /**
     * Reads the first value with get(0), so it relies on the value the constructors add. A null
     * context returns the raw text.
     */
    public String getName(ParameterContext context) {
        return (context != null) ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }

    public String getRawName() {
        return getName(null);
    }

    /**
     * Overwrites the first value with set(0). The constructors always create one.
     */
    public void setName(String name) {
        getSdl().getValues().set(0, SDLValue.of(name));
    }


    protected AutoCalcSet(SDLTag tag) {
        super(tag);
    }
}

/**
 * Base class for the first, index, last and level column tags. Every one carries a single string
 * name value and the optional suggested-dimension, label and format attributes.
 */
public static abstract class BreaksColumn extends TagBase {
    /**
     * Adds only the name value. Each subclass sets the tag name afterwards, so the tag briefly has
     * a value but not its final name.
     */
    protected BreaksColumn(Origin origin, String name) {
        super(origin);
        SDLGen sdlGen = new SDLGen(getSdl());
        sdlGen.addValue(SDLValue.of(name));
    }

    /**
     * Picks the subclass from the tag name. The four names are distinct, so the order of the
     * checks does not change the result. Any other name throws SDLError.
     */
    public static BreaksColumn attach(SDLTag sdlTag) {
        if (BreaksColumnFirst.matchTagName(sdlTag.getName())) {
            return BreaksColumnFirst.attach(sdlTag);
        } else 
        if (BreaksColumnIndex.matchTagName(sdlTag.getName())) {
            return BreaksColumnIndex.attach(sdlTag);
        } else 
        if (BreaksColumnLast.matchTagName(sdlTag.getName())) {
            return BreaksColumnLast.attach(sdlTag);
        } else 
        if (BreaksColumnLevel.matchTagName(sdlTag.getName())) {
            return BreaksColumnLevel.attach(sdlTag);
        } else 
        {
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected one of: 'first', 'index', 'last', 'level'");
        }
    }

    @Override
    public BreaksColumn clone() {
        return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
        if (name.equals(BreaksColumnFirst.TAG_NAME)) {
            return true;
        } else 
        if (name.equals(BreaksColumnIndex.TAG_NAME)) {
            return true;
        } else 
        if (name.equals(BreaksColumnLast.TAG_NAME)) {
            return true;
        } else 
        if (name.equals(BreaksColumnLevel.TAG_NAME)) {
            return true;
        } else 
        {
            return false;
        }
    }


    /**
     * Checks only what all four kinds share. The single-value limit and the unknown-attribute
     * warnings are checked in the subclasses, which call this first and keep its result.
     */
    @Override
    public boolean tryValidate(TagLogger tagLogger) {
        boolean isValid = true;

        // validate values
        if (getSdl().getValues().size() > 0) {
            SDLValue value = getSdl().getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING) {
                isValid = false;
                tagLogger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
            }
        } else {
            isValid = false;
            tagLogger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
        }

        // validate attributes
        {
            // Each optional attribute may be absent. It is an error only when present with the
            // wrong type.
            SDLValue value = getSdl().getAttributeValue("suggested-dimension");
            if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
                isValid = false;
                tagLogger.error(value.getOrigin(), "Invalid type for 'suggested-dimension' attribute, expected boolean but got " + value.getType());
            }
        }
        {
            SDLValue value = getSdl().getAttributeValue("label");
            if (value != null && value.getType() != SDLValueType.SDL_STRING) {
                isValid = false;
                tagLogger.error(value.getOrigin(), "Invalid type for 'label' attribute, expected string but got " + value.getType());
            }
        }
        {
            SDLValue value = getSdl().getAttributeValue("format");
            if (value != null && value.getType() != SDLValueType.SDL_STRING) {
                isValid = false;
                tagLogger.error(value.getOrigin(), "Invalid type for 'format' attribute, expected string but got " + value.getType());
            }
        }

        return isValid;
    }

    /**
     * Reads the first value with get(0), so it relies on that value existing, as the constructors
     * and a passing tryValidate ensure. A null context returns the stored text unchanged.
     * Otherwise the text goes through context.apply along with the value's origin.
     */
    public String getName(ParameterContext context) {
        return (context != null) ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }

    public String getRawName() {
        return getName(null);
    }

    /**
     * Replaces the first value in place with set(0), so a value must already be there.
     */
    public void setName(String name) {
        getSdl().getValues().set(0, SDLValue.of(name));
    }

    /**
     * Returns null when the attribute is absent, which keeps "unset" apart from false.
     */
    public Boolean getSuggestedDimension() {
        SDLValue value = getSdl().getAttributeValue("suggested-dimension");
        if (value == null) {
            return null;
        }
        return value.getBooleanValue();
    }

    /**
     * Passing null removes the attribute rather than storing a value.
     */
    public void setSuggestedDimension(Boolean suggestedDimension) {
        if (suggestedDimension == null) {
            getSdl().removeAttribute("suggested-dimension");
        } else {
            getSdl().setAttribute(new SDLAttribute("suggested-dimension", SDLValue.of(suggestedDimension.booleanValue())));
        }
    }

    /**
     * Returns null when the label is absent. Only a present value is passed through the context.
     */
    public String getLabel(ParameterContext context) {
        SDLValue value = getSdl().getAttributeValue("label");
        if (value == null) {
            return null;
        }
        return (context != null) ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
    }

    public String getRawLabel() {
        return getLabel(null);
    }

    /**
     * Passing null removes the attribute.
     */
    public void setLabel(String label) {
        if (label == null) {
            getSdl().removeAttribute("label");
        } else {
            getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(label)));
        }
    }

    /**
     * Returns null when the format is absent. Only a present value is passed through the context.
     */
    public String getFormat(ParameterContext context) {
        SDLValue value = getSdl().getAttributeValue("format");
        if (value == null) {
            return null;
        }
        return (context != null) ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
    }

    public String getRawFormat() {
        return getFormat(null);
    }

    /**
     * Passing null removes the attribute.
     */
    public void setFormat(String format) {
        if (format == null) {
            getSdl().removeAttribute("format");
        } else {
            getSdl().setAttribute(new SDLAttribute("format", SDLValue.of(format)));
        }
    }


    protected BreaksColumn(SDLTag tag) {
        super(tag);
    }
}

/**
 * The first tag is a BreaksColumn with one name value and only the shared attributes.
 */
public static class BreaksColumnFirst extends BreaksColumn {
    public static final String TAG_NAME = "first";

    public BreaksColumnFirst(String name) {
        this(Origin.empty(), name);
    }
    public BreaksColumnFirst(Origin origin_, String name) {
        super(origin_, name);

        SDLGen sdlGen = new SDLGen(getSdl());
        sdlGen.setName("first");
    }

    public static BreaksColumnFirst attach(SDLTag sdlTag) {
        if (sdlTag.getName().equals(TAG_NAME)) {
            return new BreaksColumnFirst(sdlTag);
        } else {
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }
    }

    @Override
    public BreaksColumnFirst clone() {
        return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
        if (name.equals(TAG_NAME)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean tryValidate(TagLogger tagLogger) {
        // Errors from the shared checks carry over. The checks below can only turn isValid false,
        // never back to true.
        boolean isValid = super.tryValidate(tagLogger);

        // validate values
        if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
            isValid = false;
            tagLogger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }

        // validate attributes
        if (getSdl().getName().equals(TAG_NAME)) {
            // Attributes other than the three known ones produce a warning but do not make the tag
            // invalid.
            for (SDLAttribute attribute: getSdl().getAttributes()) {
                if (attribute.getName().equals("suggested-dimension")) {
                    continue;
                } else
                if (attribute.getName().equals("label")) {
                    continue;
                } else
                if (attribute.getName().equals("format")) {
                    continue;
                } else
                {
                    tagLogger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
        }

        // validate child elements
        if (getSdl().getName().equals(TAG_NAME)) {
            for (SDLTag child: getSdl().getChildren()) {
                tagLogger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
        }

        return isValid;
    }



    protected BreaksColumnFirst(SDLTag tag) {
        super(tag);
    }
}

/**
 * The index tag is a BreaksColumn with one name value and only the shared attributes.
 */
public static class BreaksColumnIndex extends BreaksColumn {
    public static final String TAG_NAME = "index";

    public BreaksColumnIndex(String name) {
        this(Origin.empty(), name);
    }
    public BreaksColumnIndex(Origin origin_, String name) {
        super(origin_, name);

        SDLGen sdlGen = new SDLGen(getSdl());
        sdlGen.setName("index");
    }

    public static BreaksColumnIndex attach(SDLTag sdlTag) {
        if (sdlTag.getName().equals(TAG_NAME)) {
            return new BreaksColumnIndex(sdlTag);
        } else {
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }
    }

    @Override
    public BreaksColumnIndex clone() {
        return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
        if (name.equals(TAG_NAME)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean tryValidate(TagLogger tagLogger) {
        // Errors from the shared checks carry over. The checks below can only turn isValid false,
        // never back to true.
        boolean isValid = super.tryValidate(tagLogger);

        // validate values
        if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
            isValid = false;
            tagLogger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }

        // validate attributes
        if (getSdl().getName().equals(TAG_NAME)) {
            for (SDLAttribute attribute: getSdl().getAttributes()) {
                if (attribute.getName().equals("suggested-dimension")) {
                    continue;
                } else
                if (attribute.getName().equals("label")) {
                    continue;
                } else
                if (attribute.getName().equals("format")) {
                    continue;
                } else
                {
                    tagLogger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
        }

        // validate child elements
        if (getSdl().getName().equals(TAG_NAME)) {
            for (SDLTag child: getSdl().getChildren()) {
                tagLogger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
        }

        return isValid;
    }



    protected BreaksColumnIndex(SDLTag tag) {
        super(tag);
    }
}

/**
 * The last tag is a BreaksColumn with one name value and only the shared attributes.
 */
public static class BreaksColumnLast extends BreaksColumn {
    public static final String TAG_NAME = "last";

    public BreaksColumnLast(String name) {
        this(Origin.empty(), name);
    }
    public BreaksColumnLast(Origin origin_, String name) {
        super(origin_, name);

        SDLGen sdlGen = new SDLGen(getSdl());
        sdlGen.setName("last");
    }

    public static BreaksColumnLast attach(SDLTag sdlTag) {
        if (sdlTag.getName().equals(TAG_NAME)) {
            return new BreaksColumnLast(sdlTag);
        } else {
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }
    }

    @Override
    public BreaksColumnLast clone() {
        return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
        if (name.equals(TAG_NAME)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean tryValidate(TagLogger tagLogger) {
        // Errors from the shared checks carry over. The checks below can only turn isValid false,
        // never back to true.
        boolean isValid = super.tryValidate(tagLogger);

        // validate values
        if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
            isValid = false;
            tagLogger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }

        // validate attributes
        if (getSdl().getName().equals(TAG_NAME)) {
            for (SDLAttribute attribute: getSdl().getAttributes()) {
                if (attribute.getName().equals("suggested-dimension")) {
                    continue;
                } else
                if (attribute.getName().equals("label")) {
                    continue;
                } else
                if (attribute.getName().equals("format")) {
                    continue;
                } else
                {
                    tagLogger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
        }

        // validate child elements
        if (getSdl().getName().equals(TAG_NAME)) {
            for (SDLTag child: getSdl().getChildren()) {
                tagLogger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
        }

        return isValid;
    }



    protected BreaksColumnLast(SDLTag tag) {
        super(tag);
    }
}

/**
 * The level tag is a BreaksColumn with one name value and only the shared attributes.
 */
public static class BreaksColumnLevel extends BreaksColumn {
    public static final String TAG_NAME = "level";

    public BreaksColumnLevel(String name) {
        this(Origin.empty(), name);
    }
    public BreaksColumnLevel(Origin origin_, String name) {
        super(origin_, name);

        SDLGen sdlGen = new SDLGen(getSdl());
        sdlGen.setName("level");
    }

    public static BreaksColumnLevel attach(SDLTag sdlTag) {
        if (sdlTag.getName().equals(TAG_NAME)) {
            return new BreaksColumnLevel(sdlTag);
        } else {
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }
    }

    @Override
    public BreaksColumnLevel clone() {
        return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
        if (name.equals(TAG_NAME)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean tryValidate(TagLogger tagLogger) {
        // Errors from the shared checks carry over. The checks below can only turn isValid false,
        // never back to true.
        boolean isValid = super.tryValidate(tagLogger);

        // validate values
        if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
            isValid = false;
            tagLogger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }

        // validate attributes
        if (getSdl().getName().equals(TAG_NAME)) {
            for (SDLAttribute attribute: getSdl().getAttributes()) {
                if (attribute.getName().equals("suggested-dimension")) {
                    continue;
                } else
                if (attribute.getName().equals("label")) {
                    continue;
                } else
                if (attribute.getName().equals("format")) {
                    continue;
                } else
                {
                    tagLogger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
        }

        // validate child elements
        if (getSdl().getName().equals(TAG_NAME)) {
            for (SDLTag child: getSdl().getChildren()) {
                tagLogger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
        }

        return isValid;
    }



    protected BreaksColumnLevel(SDLTag tag) {
        super(tag);
    }
}



}
