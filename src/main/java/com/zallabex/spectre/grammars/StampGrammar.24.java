package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;
import java.util.List;

/**
 * Holds the tag wrappers of this grammar. Each wrapper has a tag-name constant and an attach
 * factory that checks the name. Its clone copies the tag, and its tryValidate logs problems and
 * returns false on errors; warnings never change the result.
 */
public class StampGrammar {

    /**
     * Wraps the end-group tag, which takes no values, no attributes and only hide/show visibility
     * children.
     */
    public static class GroupEnd extends MatrixColumn
    {
        
        public static final String TAG_NAME = "end-group";
        
        public GroupEnd() {
            // Defaults to an empty origin for tags built in code rather than parsed.
            this(Origin.empty());
        }
        
        public GroupEnd(Origin origin) {
            // The name is set after the superclass constructor has run, so it overrides whatever
            // name that constructor gave the tag.
            super(origin);
            SDLGen gen = new SDLGen(getSdl()); gen.setName(TAG_NAME);
        }
        
        public static GroupEnd attach(SDLTag tag) {
            // Refuses any tag not named end-group, so a wrapper always matches its tag. The
            // SDLError carries the offending tag's origin.
            if (!tag.getName().equals(TAG_NAME))
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            return new GroupEnd(tag);
        }
        
        @Override
        public GroupEnd clone() {
            // Copies the underlying tag first and then re-attaches, so the name check runs again
            // on the copy.
            return attach(new SDLTag(getSdl()));
        }
        
        /**
         * Exact, case-sensitive comparison; a null name throws NullPointerException.
         */
        public static boolean matchTagName(String name) {
            boolean ret = false;
            if (name.equals(TAG_NAME)) {
                ret = true;
            }
            return ret;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = super.tryValidate(logger);
            // These checks apply only when the tag carries this class's own name. Extra values are
            // errors that fail validation; stray attributes and children only warn.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0 ) {
                    ret = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    // Visibility children are let through here without being checked by this
                    // method.
                    if (    name.equals("hide") ||
                            name.equals("hide-for-variants") ||
                            name.equals("show") ||
                            name.equals("show-for-variants")
                    ) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ret;
        }
        
        protected GroupEnd(SDLTag tag) {
            super(tag);
        }
    }
    
    /**
     * Wraps the group tag, which takes no values, an optional string label attribute, and the same
     * visibility children as end-group.
     */
    public static class GroupStart extends MatrixColumn
    {
        
        public static final String TAG_NAME = "group";
        
        public GroupStart() {
            this(Origin.empty());
        }
        
        public GroupStart(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl()); gen.setName(TAG_NAME);
        }
        
        public static GroupStart attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME))
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            return new GroupStart(tag);
        }
        
        @Override
        public GroupStart clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            boolean ret = false;
            if (name.equals(TAG_NAME)) {
                ret = true;
            }
            return ret;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0 ) {
                    ret = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            {
                // This label type check is not guarded by the tag name, unlike the checks around
                // it, so it runs for any tag this wrapper is attached to.
                SDLValue value = getSdl().getAttributeValue("label");
                if (value != null) {
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        ret = false;
                        logger.error(value.getOrigin(), "Invalid type for '" + "label" + "' attribute" + ", expected " + "string" + " but got " + value.getType());
                    }
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // label is the only attribute accepted quietly; any other gives a warning,
                    // which does not change the result.
                    if (attr.getName().equals("label"))
                        continue;
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (    name.equals("hide") ||
                            name.equals("hide-for-variants") ||
                            name.equals("show") ||
                            name.equals("show-for-variants")
                    ) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ret;
        }
        
        public String getGroupLabel(ParameterContext ctx) {
            // Returns null when no label is set. With a context, the label is passed through
            // ctx.apply with its origin; without one, the raw string is returned.
            SDLValue value = getSdl().getAttributeValue("label");
            if (value == null)
                return null;
            if (ctx != null)
                return ctx.apply(value.getOrigin(), value.getStringValue());
            return value.getStringValue();
        }
        
        public String getGroupLabel() {
            return getGroupLabel(null);
        }
        
        public void setGroupLabel(String value) {
            // A null value removes the attribute instead of storing a null value.
            if (value == null) {
                getSdl().removeAttribute("label");
            } else {
                getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(value)));
            }
        }
        
        protected GroupStart(SDLTag tag) {
            super(tag);
        }
    }
    
    /**
     * Wraps heatmap-options, which takes no values or attributes and at most one of each of the
     * four option child kinds.
     */
    public static class HeatmapOptions extends TagBase
    {
        
        public static final String TAG_NAME = "heatmap-options";
        
        public HeatmapOptions() {
            this(Origin.empty());
        }
        
        public HeatmapOptions(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl()); gen.setName(TAG_NAME);
        }
        
        public static HeatmapOptions attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME))
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            return new HeatmapOptions(tag);
        }
        
        @Override
        public HeatmapOptions clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            boolean ret = false;
            if (name.equals(TAG_NAME)) {
                ret = true;
            }
            return ret;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            // Starts from true; this method runs no superclass validation, unlike the column and
            // flag wrappers in this file.
            boolean ret = true;
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0 ) {
                    ret = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            { boolean emit_duplicate_warning = false; for (SDLTag tag : getSdl().getChildren()) {
                // Each option child is validated through its own wrapper, so its errors count
                // toward this tag's result.
                if (ShowCellValues.matchTagName(tag.getName())) {
                    // The validation call is placed before "&& ret" so every matching child is
                    // checked and logged even after an earlier failure. Swapping the operands
                    // would let short-circuiting skip the remaining children.
                    ret = ShowCellValues.attach(tag).tryValidate(logger) && ret;
                    // The first match only sets the flag. Each later match is still validated and
                    // then warned about as a duplicate; the duplicate itself does not fail
                    // validation.
                    if (emit_duplicate_warning) {
                        logger.warning(tag.getOrigin(), "Duplicate 'show-cell-values' tag");
                        continue;
                    }
                    emit_duplicate_warning = true;
                }
            } }
            { boolean emit_duplicate_warning = false; for (SDLTag tag : getSdl().getChildren()) {
                if (CellTextColor.matchTagName(tag.getName())) {
                    ret = CellTextColor.attach(tag).tryValidate(logger) && ret;
                    if (emit_duplicate_warning) {
                        logger.warning(tag.getOrigin(), "Duplicate 'cell-text-color' tag");
                        continue;
                    }
                    emit_duplicate_warning = true;
                }
            } }
            { boolean emit_duplicate_warning = false; for (SDLTag tag : getSdl().getChildren()) {
                if (BlankCellColor.matchTagName(tag.getName())) {
                    ret = BlankCellColor.attach(tag).tryValidate(logger) && ret;
                    if (emit_duplicate_warning) {
                        logger.warning(tag.getOrigin(), "Duplicate 'blank-cell-color' tag");
                        continue;
                    }
                    emit_duplicate_warning = true;
                }
            } }
            { boolean emit_duplicate_warning = false; for (SDLTag tag : getSdl().getChildren()) {
                if (ColorScale.matchTagName(tag.getName())) {
                    ret = ColorScale.attach(tag).tryValidate(logger) && ret;
                    if (emit_duplicate_warning) {
                        logger.warning(tag.getOrigin(), "Duplicate 'color-scale' tag");
                        continue;
                    }
                    emit_duplicate_warning = true;
                }
            } }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    // These names must cover everything the four matchTagName checks above accept,
                    // or a child that was validated is also reported as unexpected.
                    if (    name.equals("show-cell-values") ||
                            name.equals("cell-text-color") ||
                            name.equals("blank-cell-color") ||
                            name.equals("binned-color-scale") ||
                            name.equals("gradient-color-scale") ||
                            name.equals("threshold-color-scale")
                    ) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ret;
        }
        
        public ShowCellValues getShowCellValues() {
            // Returns only the first matching child, so later duplicates are ignored. Returns null
            // when there is none.
            for (SDLTag tag : getSdl().getChildren()) {
                if (ShowCellValues.matchTagName(tag.getName())) {
                    return ShowCellValues.attach(tag);
                }
            }
            return null;
        }
        
        public void setShowCellValues(ShowCellValues value) {
            int index = getSdl().getChildren().size();
            // Walks backwards so that removing a child does not shift the indices still to be
            // visited. When the loop ends, index holds the lowest removed position, so the new tag
            // takes the place of the first old one; if nothing was removed, it is appended. For
            // children [a, show-cell-values, b, show-cell-values], it removes 3, then 1, and
            // inserts at 1, giving [a, new, b].
            for (int i = getSdl().getChildren().size()-1; i >= 0; i--) {
                if (ShowCellValues.matchTagName(getSdl().getChildren().get(i).getName())){
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
            // A null value only removes every existing match.
            if (value != null)
                getSdl().getChildren().add(index, value.getSdl());
        }
        
        public CellTextColor getCellTextColor() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (CellTextColor.matchTagName(tag.getName())) {
                    return CellTextColor.attach(tag);
                }
            }
            return null;
        }
        
        public void setCellTextColor(CellTextColor value) {
            int index = getSdl().getChildren().size();
            // Same backward removal and reinsertion as setShowCellValues; a null value only clears
            // the matches.
            for (int i = getSdl().getChildren().size()-1; i >= 0; i--) {
                if (CellTextColor.matchTagName(getSdl().getChildren().get(i).getName())){
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
            if (value != null)
                getSdl().getChildren().add(index, value.getSdl());
        }
        
        public BlankCellColor getBlankCellColor() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (BlankCellColor.matchTagName(tag.getName())) {
                    return BlankCellColor.attach(tag);
                }
            }
            return null;
        }
        
        public void setBlankCellColor(BlankCellColor value) {
            int index = getSdl().getChildren().size();
            // Same backward removal and reinsertion as setShowCellValues; a null value only clears
            // the matches.
            for (int i = getSdl().getChildren().size()-1; i >= 0; i--) {
                if (BlankCellColor.matchTagName(getSdl().getChildren().get(i).getName())){
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
            if (value != null)
                getSdl().getChildren().add(index, value.getSdl());
        }
        
        public ColorScale getColorScale() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColorScale.matchTagName(tag.getName())) {
                    return ColorScale.attach(tag);
                }
            }
            return null;
        }
        
        public void setColorScale(ColorScale value) {
            int index = getSdl().getChildren().size();
            // Same backward removal and reinsertion as setShowCellValues; a null value only clears
            // the matches.
            for (int i = getSdl().getChildren().size()-1; i >= 0; i--) {
                if (ColorScale.matchTagName(getSdl().getChildren().get(i).getName())){
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
            if (value != null)
                getSdl().getChildren().add(index, value.getSdl());
        }
        
        protected HeatmapOptions(SDLTag tag) {
            super(tag);
        }
    }
    
    /**
     * Wraps the hex tag, which takes exactly one string value, no attributes and no children.
     */
    public static class HexColor extends Color
    {
        
        public static final String TAG_NAME = "hex";
        
        public HexColor(String colorHexValue) {
            this(Origin.empty(), colorHexValue);
        }
        
        public HexColor(Origin origin, String colorHexValue) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // This constructor always writes exactly one value, so only tags attached from parsed
            // input can fail the value-count checks.
            gen.addValue(SDLValue.of(colorHexValue));
        }
        
        public static HexColor attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME))
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            return new HexColor(tag);
        }
        
        @Override
        public HexColor clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            boolean ret = false;
            if (name.equals(TAG_NAME)) {
                ret = true;
            }
            return ret;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = super.tryValidate(logger);
            // A missing value is an error, and only the first value's type is checked. Extra
            // values are reported separately below.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    ret = false;
                    logger.error(value.getOrigin(), "Invalid type for 'color-hex-value' value, expected string but got " + value.getType());
                }
            } else {
                ret = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                // Checked apart from the missing-value case above, so a tag with two values gets
                // both its type check and this error.
                if (getSdl().getValues().size() > 1 ) {
                    ret = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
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
            return ret;
        }
        
        public String getColorHexValue(ParameterContext ctx) {
            // Assumes at least one value; a tag attached with no values throws
            // IndexOutOfBoundsException here. With a context, the raw string is passed through
            // ctx.apply together with the value's origin.
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }
        
        public String getColorHexValue() {
            return getColorHexValue(null);
        }
        
        public void setColorHexValue(String value) {
            // Replaces the first value; set(0) throws on an empty value list rather than adding
            // one.
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        
        protected HexColor(SDLTag tag) {
            super(tag);
        }
    }
    
    /**
     * Flag tag hide-axes, which takes no values and no children; if is its only accepted
     * attribute.
     */
    public static class HideAxes extends Flag
    {
        
        public static final String TAG_NAME = "hide-axes";
        
        public HideAxes() {
            this(Origin.empty());
        }
        
        public HideAxes(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl()); gen.setName(TAG_NAME);
        }
        
        public static HideAxes attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME))
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            return new HideAxes(tag);
        }
        
        @Override
        public HideAxes clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            boolean ret = false;
            if (name.equals(TAG_NAME)) {
                ret = true;
            }
            return ret;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0 ) {
                    ret = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // if is the only attribute accepted without a warning.
                    if (attr.getName().equals("if"))
                        continue;
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ret;
        }
        
        protected HideAxes(SDLTag tag) {
            super(tag);
        }
    }
    
    /**
     * Wraps the hide tag, which takes no values or children, and if as its only attribute. The
     * variable is handed to the superclass constructor.
     */
    public static class HideBasedOnVariable extends VariableBasedVisibilitySetting
    {
        
        public static final String TAG_NAME = "hide";
        
        public HideBasedOnVariable(String variable) {
            this(Origin.empty(), variable);
        }
        
        public HideBasedOnVariable(Origin origin, String variable) {
            super(origin, variable);
            SDLGen gen = new SDLGen(getSdl()); gen.setName(TAG_NAME);
        }
        
        public static HideBasedOnVariable attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME))
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            return new HideBasedOnVariable(tag);
        }
        
        @Override
        public HideBasedOnVariable clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            boolean ret = false;
            if (name.equals(TAG_NAME)) {
                ret = true;
            }
            return ret;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0 ) {
                    ret = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("if"))
                        continue;
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ret;
        }
        
        protected HideBasedOnVariable(SDLTag tag) {
            super(tag);
        }
    }
    
    /**
     * Flag tag hide-detail-total, following the same rules as hide-axes.
     */
    public static class HideDetailTotal extends Flag
    {
        
        public static final String TAG_NAME = "hide-detail-total";
        
        public HideDetailTotal() {
            this(Origin.empty());
        }
        
        public HideDetailTotal(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl()); gen.setName(TAG_NAME);
        }
        
        public static HideDetailTotal attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME))
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            return new HideDetailTotal(tag);
        }
        
        @Override
        public HideDetailTotal clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            boolean ret = false;
            if (name.equals(TAG_NAME)) {
                ret = true;
            }
            return ret;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0 ) {
                    ret = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("if"))
                        continue;
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ret;
        }
        
        protected HideDetailTotal(SDLTag tag) {
            super(tag);
        }
    }
    
    /**
     * Wraps hide-for-variants; the range list is handed to the superclass constructor.
     */
    public static class HideForVariantsValueList extends VariantBasedVisibilitySetting
    {
        
        public static final String TAG_NAME = "hide-for-variants";
        
        public HideForVariantsValueList(List<String> range) {
            this(Origin.empty(), range);
        }
        
        public HideForVariantsValueList(Origin origin, List<String> range) {
            super(origin, range);
            SDLGen gen = new SDLGen(getSdl()); gen.setName(TAG_NAME);
        }
        
        public static HideForVariantsValueList attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME))
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            return new HideForVariantsValueList(tag);
        }
        
        @Override
        public HideForVariantsValueList clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            boolean ret = false;
            if (name.equals(TAG_NAME)) {
                ret = true;
            }
            return ret;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            // No value-count check is made in this method; only attributes and children are
            // checked here, and any of them only warns.
            boolean ret = super.tryValidate(logger);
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
            return ret;
        }
        
        protected HideForVariantsValueList(SDLTag tag) {
            super(tag);
        }
    }
}
