package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class AnalysisTableGrammar {
    
    //=========================================================================
    // ColumnConfig
    //=========================================================================
    public static abstract class ColumnConfig extends TagBase {
        protected ColumnConfig(Origin origin) {
            super(origin);
        }

        protected ColumnConfig(SDLTag sdl) {
            super(sdl);
        }

        /**
         * Dispatches on tag name, trying dive configs before matrix configs. Any other name raises
         * SDLError at the tag's origin rather than returning null.
         */
        public static ColumnConfig attach(SDLTag sdl) {
            if(DiveColumnConfigBase.matchTagName(sdl.getName()))
                return DiveColumnConfigBase.attach(sdl);

            if(MatrixColumnConfig.matchTagName(sdl.getName()))
                return MatrixColumnConfig.attach(sdl);

            String errorMessage = "Invalid tag '" + sdl.getName() + "', " + 
                "expected one of: 'dive-column-config', " + 
                "'dive-column-config', " + 
                "'matrix-column-config'";

            throw new SDLError(sdl.getOrigin(), errorMessage);
        }

        /**
         * Re-attaches a new SDLTag built from this tag's SDL, so the result is again dispatched by
         * tag name to the matching concrete subclass.
         */
        public ColumnConfig clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if(name.equals("dive-column-config"))
                return true;
            if(name.equals("dive-column-config"))
                return true;
            if(name.equals("matrix-column-config"))
                return true;
            return false;
        }

        /**
         * Validation collects every problem instead of stopping at the first one. A missing
         * 'label', 'display' or 'style' child is allowed, and a repeated one is only a warning.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;

            {
                boolean found = false;
                for(SDLTag sub : getSdl().getChildren()) {
                    if(sub.getName().equals("label")) {
                        if(sub.getValues().size() == 0) {
                            ok = false;
                            logger.error(sub.getOrigin(), "Not enough values for " + 
                                    "'" + sub.getName() + "' tag");
                        }
                        if(sub.getValues().size() > 1) {
                            ok = false;
                            logger.error(sub.getOrigin(), "Too many values for " + 
                                    "'" + sub.getName() + "' tag");
                        }

                        if(sub.getValues().size() > 0) {
                            SDLValue val = sub.getValues().get(0);
                            if(val.getType() != SDLValueType.SDL_STRING) {
                                ok = false;
                                logger.error(val.getOrigin(), "Invalid type for '" + sub.getName() + "' tag, " + 
                                        "expected string but got " + val.getType());
                            }
                        }

                        // A duplicate is a warning, not an error. The getters return the first
                        // matching child, so later copies are ignored.
                        if(found)
                            logger.warning(sub.getOrigin(), "Duplicate 'label' tag");
                        found = true;
                    }
                }
            }

            {
                boolean found = false;
                for(SDLTag sub : getSdl().getChildren()) {
                    if(ColumnDisplay.matchTagName(sub.getName())) {
                        // The child's tryValidate is written before "&& ok" so it still runs and
                        // logs its errors after ok has already turned false. Swapping the operands
                        // would short-circuit and hide those messages.
                        ok = ColumnDisplay.attach(sub).tryValidate(logger) && ok;
                        if(found)
                            logger.warning(sub.getOrigin(), "Duplicate 'display' tag");
                        found = true;
                    }
                }
            }

            {
                boolean found = false;
                for(SDLTag sub : getSdl().getChildren()) {
                    if(SpringboardGrammar.StyleAttributes.matchTagName(sub.getName())) {
                        ok = SpringboardGrammar.StyleAttributes.attach(sub).tryValidate(logger) && ok;
                        if(found)
                            logger.warning(sub.getOrigin(), "Duplicate 'style' tag");
                        found = true;
                    }
                }
            }

            return ok;
        }

        /**
         * Get label tag.
         * @param context Parameter context used to apply parameters to the value.
         *                If null, parameter values will not be applied.
         */
        public String getLabel(ParameterContext context) {
            for(SDLTag sub : getSdl().getChildren()) {
                if(sub.getName().equals("label")) {
                    return context != null ? context.apply(sub.getValues().get(0).getOrigin(), sub.getValues().get(0).getStringValue()) : sub.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        /**
         * Get label tag. The returned string does not have parameters applied.
         */
        public String getRawLabel() {
            return getLabel(null);
        }

        /**
         * Removes every 'label' child and inserts the new one where the first old one stood. A
         * null value just removes them all.
         */
        public void setLabel(String value) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                // The scan walks backwards so that removing index i does not shift children still
                // to be visited. When it ends, pos holds the lowest removed index. For example,
                // with [a, label, b, label] it removes index 3 and then index 1, leaving pos = 1.
                // The new label goes back to index 1, giving [a, label, b].
                for(int i=pos-1; i >= 0; --i) {
                    if(getSdl().getChildren().get(i).getName().equals("label")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }

            if(value != null) {
                SDLValue val = SDLValue.of(value);
                SDLGen gen = new SDLGen(val.getOrigin(), "label");
                gen.addValue(val);
                getSdl().getChildren().add(pos, gen.get());
            }
        }

        public ColumnDisplay getDisplay() {
            for(SDLTag sub : getSdl().getChildren()) {
                if(ColumnDisplay.matchTagName(sub.getName())) {
                    return ColumnDisplay.attach(sub);
                }
            }
            return null;
        }

        /**
         * Uses the same replace-in-place scheme as setLabel, matching any display tag name. A null
         * display clears them all.
         */
        public void setDisplay(ColumnDisplay display) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                for(int i=pos-1; i >= 0; --i) {
                    if(ColumnDisplay.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }

            if(display != null) {
                getSdl().getChildren().add(pos, display.getSdl());
            }
        }

        public SpringboardGrammar.StyleAttributes getStyle() {
            for(SDLTag sub : getSdl().getChildren()) {
                if(SpringboardGrammar.StyleAttributes.matchTagName(sub.getName())) {
                    return SpringboardGrammar.StyleAttributes.attach(sub);
                }
            }
            return null;
        }

        /**
         * Uses the same replace-in-place scheme as setLabel for the style child. A null style
         * clears it.
         */
        public void setStyle(SpringboardGrammar.StyleAttributes style) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                for(int i=pos-1; i >= 0; --i) {
                    if(SpringboardGrammar.StyleAttributes.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }

            if(style != null) {
                getSdl().getChildren().add(pos, style.getSdl());
            }
        }
    }

    //=========================================================================
    // ColumnDisplay
    //=========================================================================
    public static abstract class ColumnDisplay extends TagBase {
        protected ColumnDisplay(Origin origin) {
            super(origin);
        }

        protected ColumnDisplay(SDLTag sdl) {
            super(sdl);
        }

        /**
         * Resolves a display tag to ColumnDisplayChart or ColumnDisplayText by name, and throws
         * SDLError for any other name.
         */
        public static ColumnDisplay attach(SDLTag sdl) {
            if(ColumnDisplayChart.matchTagName(sdl.getName()))
                return ColumnDisplayChart.attach(sdl);

            if(ColumnDisplayText.matchTagName(sdl.getName()))
                return ColumnDisplayText.attach(sdl);

            String errorMessage = "Invalid tag '" + sdl.getName() + "', " + 
                "expected one of: 'alert', " + 
                "'bullet', " + 
                "'fill', " + 
                "'image', " + 
                "'text'";

            throw new SDLError(sdl.getOrigin(), errorMessage);
        }

        public ColumnDisplay clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if(name.equals("alert"))
                return true;
            if(name.equals("bullet"))
                return true;
            if(name.equals("fill"))
                return true;
            if(name.equals("image"))
                return true;
            if(name.equals("text"))
                return true;
            return false;
        }

        /**
         * The base class has nothing of its own to check. Subclasses chain to this through
         * super.tryValidate.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            return true;
        }

    }

    //=========================================================================
    // ColumnDisplayAlert
    //=========================================================================
    public static class ColumnDisplayAlert extends ColumnDisplayChart {
        public static final String TAG_NAME = "alert";

        public ColumnDisplayAlert(ChartShape shape) {
            this(Origin.empty(), shape);
        }

        /**
         * Builds a complete 'alert' containing the given shape and a default ChartColor. Both are
         * required children, so getShape and getColor work on a freshly built alert.
         */
        public ColumnDisplayAlert(Origin origin, ChartShape shape) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("alert");
            gen.addChild(shape.getSdl());
            gen.addChild((new ChartColor(Origin.empty())).getSdl());
        }

        protected ColumnDisplayAlert(SDLTag sdl) {
            super(sdl);
        }

        public static ColumnDisplayAlert attach(SDLTag sdl) {
            if(sdl.getName().equals("alert"))
                return new ColumnDisplayAlert(sdl);

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', " + 
                "expected 'alert'");
        }

        public ColumnDisplayAlert clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if(name.equals("alert"))
                return true;
            return false;
        }

        /**
         * 'shape' and 'color' are required, and their absence is an error. Every attribute and
         * every unknown child tag is only a warning. Values directly on the tag are an error.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            // The superclass checks run first and their result is kept. Each later check can only
            // clear ok, never set it back.
            ok = super.tryValidate(logger) && ok;

            if(getSdl().getName().equals("alert") && getSdl().getValues().size() > 0) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if(getSdl().getName().equals("alert")) {
                for(SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for " + 
                        "'" + getSdl().getName() + "'");
                }
            }

            {
                boolean found = false;
                for(SDLTag sub : getSdl().getChildren()) {
                    if(ChartShape.matchTagName(sub.getName())) {
                        ok = ChartShape.attach(sub).tryValidate(logger) && ok;
                        if(found)
                            logger.warning(sub.getOrigin(), "Duplicate 'shape' tag");
                        found = true;
                    }
                }
                if(!found) {
                    ok = false;
                    logger.error(getOrigin(), "Missing 'shape' tag in '" + getSdl().getName() + "'");
                }
            }

            {
                boolean found = false;
                for(SDLTag sub : getSdl().getChildren()) {
                    if(ChartColor.matchTagName(sub.getName())) {
                        ok = ChartColor.attach(sub).tryValidate(logger) && ok;
                        if(found)
                            logger.warning(sub.getOrigin(), "Duplicate 'color' tag");
                        found = true;
                    }
                }
                if(!found) {
                    ok = false;
                    logger.error(getOrigin(), "Missing 'color' tag in '" + getSdl().getName() + "'");
                }
            }

            {
                // 'show-value' is a bare flag, so any value or child on it is an error.
                boolean found = false;
                for(SDLTag sub : getSdl().getChildren()) {
                    if(sub.getName().equals("show-value")) {
                        if(sub.getValues().size() > 0) {
                            ok = false;
                            logger.error(sub.getOrigin(), "Too many values for '" + sub.getName() + "' tag");
                        }

                        if(sub.getChildren().size() > 0) {
                            ok = false;
                            logger.error(sub.getOrigin(), "Too many children for '" + sub.getName() + "' tag");
                        }

                        if(found)
                            logger.warning(sub.getOrigin(), "Duplicate 'show-value' tag");
                        found = true;
                    }
                }
            }

            {
                boolean found = false;
                for(SDLTag sub : getSdl().getChildren()) {
                    if(sub.getName().equals("size")) {
                        if(sub.getValues().size() == 0) {
                            ok = false;
                            logger.error(sub.getOrigin(), "Not enough values for " + 
                                    "'" + sub.getName() + "' tag");
                        }
                        if(sub.getValues().size() > 1) {
                            ok = false;
                            logger.error(sub.getOrigin(), "Too many values for " + 
                                    "'" + sub.getName() + "' tag");
                        }

                        if(sub.getValues().size() > 0) {
                            SDLValue val = sub.getValues().get(0);
                            if(val.getType() != SDLValueType.SDL_STRING) {
                                ok = false;
                                logger.error(val.getOrigin(), "Invalid type for '" + sub.getName() + "' tag, " + 
                                        "expected string but got " + val.getType());
                            }
                        }

                        if(found)
                            logger.warning(sub.getOrigin(), "Duplicate 'size' tag");
                        found = true;
                    }
                }
            }

            {
                boolean found = false;
                for(SDLTag sub : getSdl().getChildren()) {
                    if(sub.getName().equals("value-format")) {
                        if(sub.getValues().size() == 0) {
                            ok = false;
                            logger.error(sub.getOrigin(), "Not enough values for " + 
                                    "'" + sub.getName() + "' tag");
                        }
                        if(sub.getValues().size() > 1) {
                            ok = false;
                            logger.error(sub.getOrigin(), "Too many values for " + 
                                    "'" + sub.getName() + "' tag");
                        }

                        if(sub.getValues().size() > 0) {
                            SDLValue val = sub.getValues().get(0);
                            if(val.getType() != SDLValueType.SDL_STRING) {
                                ok = false;
                                logger.error(val.getOrigin(), "Invalid type for '" + sub.getName() + "' tag, " + 
                                        "expected string but got " + val.getType());
                            }
                        }

                        if(found)
                            logger.warning(sub.getOrigin(), "Duplicate 'value-format' tag");
                        found = true;
                    }
                }
            }

            // Any child other than the five known tags only triggers a warning, so unknown content
            // survives validation.
            if(getSdl().getName().equals("alert")) {
                for(SDLTag sub : getSdl().getChildren()) {
                    String name = sub.getName();
                    if(name.equals("shape") || name.equals("color") || name.equals("show-value") || name.equals("size") || name.equals("value-format"))
                        continue;
                    logger.warning(sub.getOrigin(), "Unexpected tag '" + sub.getName() + "' for " + 
                        "'" + getSdl().getName() + "'");
                }
            }

            return ok;
        }

        /**
         * 'shape' is required by validation, so a missing one is treated as an internal error
         * rather than returned as null. This relies on the tag having been built by the
         * constructor or having passed tryValidate.
         */
        public ChartShape getShape() {
            for(SDLTag sub : getSdl().getChildren()) {
                if(ChartShape.matchTagName(sub.getName())) {
                    return ChartShape.attach(sub);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Replaces all 'shape' children at the position of the first one. The shape cannot be null
         * because the tag is required, and shape.getSdl() would throw on null.
         */
        public void setShape(ChartShape shape) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                for(int i=pos-1; i >= 0; --i) {
                    if(ChartShape.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }

            getSdl().getChildren().add(pos, shape.getSdl());
        }

        /**
         * 'color' is required by validation, so a missing one throws instead of returning null.
         */
        public ChartColor getColor() {
            for(SDLTag sub : getSdl().getChildren()) {
                if(ChartColor.matchTagName(sub.getName())) {
                    return ChartColor.attach(sub);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Replaces all 'color' children at the position of the first one, or appends if there are
         * none. A null color throws.
         */
        public void setColor(ChartColor color) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                for(int i=pos-1; i >= 0; --i) {
                    if(ChartColor.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }

            getSdl().getChildren().add(pos, color.getSdl());
        }

        /**
         * Presence of a 'show-value' child means true, whatever it contains.
         */
        public boolean getShowValue() {
            for(SDLTag sub : getSdl().getChildren()) {
                if(sub.getName().equals("show-value")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Clears every 'show-value' child first. When show is true, a single empty one is put back
         * at the first old position.
         */
        public void setShowValue(boolean show) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                for(int i=pos-1; i >= 0; --i) {
                    if(getSdl().getChildren().get(i).getName().equals("show-value")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }

            if(show) {
                getSdl().getChildren().add(pos, new SDLTag("show-value"));
            }
        }

        /**
         * Returns null when there is no 'size' child. A 'size' without values makes get(0) throw,
         * which tryValidate reports as an error.
         */
        public String getSize() {
            for(SDLTag sub : getSdl().getChildren()) {
                if(sub.getName().equals("size")) {
                    return sub.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        /**
         * Replaces all 'size' children in place, following the same scheme as setLabel. A null
         * value removes them.
         */
        public void setSize(String value) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                for(int i=pos-1; i >= 0; --i) {
                    if(getSdl().getChildren().get(i).getName().equals("size")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }

            if(value != null) {
                SDLValue val = SDLValue.of(value);
                SDLGen gen = new SDLGen(val.getOrigin(), "size");
                gen.addValue(val);
                getSdl().getChildren().add(pos, gen.get());
            }
        }

        /**
         * Returns null when there is no 'value-format' child. One without values makes get(0)
         * throw.
         */
        public String getValueFormat() {
            for(SDLTag sub : getSdl().getChildren()) {
                if(sub.getName().equals("value-format")) {
                    return sub.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        /**
         * Replaces all 'value-format' children in place, following the same scheme as setLabel. A
         * null value removes them.
         */
        public void setValueFormat(String value) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                for(int i=pos-1; i >= 0; --i) {
                    if(getSdl().getChildren().get(i).getName().equals("value-format")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }

            if(value != null) {
                SDLValue val = SDLValue.of(value);
                SDLGen gen = new SDLGen(val.getOrigin(), "value-format");
                gen.addValue(val);
                getSdl().getChildren().add(pos, gen.get());
            }
        }

    }

}
