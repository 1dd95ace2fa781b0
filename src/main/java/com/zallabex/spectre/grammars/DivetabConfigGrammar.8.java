package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabConfigGrammar {

    /**
     * Column type for the 'bullet' tag. It wraps an SDLTag and reads and writes its children and
     * attributes in place. Attributes and children that are not listed in tryValidate only produce
     * warnings.
     */
    public static class BulletColumn extends InlineColumn {
        public static final String TAG_NAME = "bullet";

        /**
         * Constructor
         */
        public BulletColumn() {
            // Builds a column with no source location.
            this(Origin.empty());
        }
        public BulletColumn(Origin origin) {
            super(origin);
            // Renames the fresh tag to 'bullet' so that attach and matchTagName accept it, which
            // clone depends on.
            new SDLGen(this.getSdl()).setName("bullet");
        }

        /**
         * Attach constructor
         */
        public static BulletColumn attach(SDLTag sdl)
        {
            // Only a tag named exactly 'bullet' is accepted. Any other name throws SDLError
            // instead of returning null.
            if (sdl.getName().equals("bullet")) {
                return new BulletColumn(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'bullet'");
        }

        @Override
        public BulletColumn clone()
        {
            // Goes through attach, so the copy is checked by the same name rule as any other
            // attached tag.
            return BulletColumn.attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("bullet")) {
                return true;
            }
            return false;
        }

        /**
         * Validation
         */
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            // The result starts from the base class validation and can only be turned false below,
            // never back to true.
            boolean retit = super.tryValidate(logger);
            int count;
            // Attributes other than 'title' and 'column' are reported as warnings only, so they
            // never fail validation.
            if (getSdl().getName().equals("bullet")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {

                    // title
                    if (attr.getName().equals("title")) {
                        continue;
                    }

                    // column
                    if (attr.getName().equals("column")) {
                        continue;
                    }

                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // show-scale
            count = 0;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("show-scale")) {
                    // Each value-count problem is an error and clears retit. Both the 0 and >1
                    // cases are checked, so a tag can fail on count and on type together.
                    if (tag.getValues().size() == 0) {
                        retit = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        retit = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    // The type is checked only when a value exists, which avoids get(0) on an
                    // empty list. With several values, only the first one is type-checked.
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_BOOLEAN) {
                            retit = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
                        }
                    }

                    // count only works as a seen flag and never goes past 1. A repeat is a warning
                    // that leaves retit unchanged. The getters read only the first tag of each
                    // name.
                    if (count != 0) {
                        logger.warning(tag.getOrigin(), "Duplicate 'show-scale' tag");
                    } else {
                        count++;
                    }
                }
            }

            // scale-minimum
            count = 0;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("scale-minimum")) {
                    if (tag.getValues().size() == 0) {
                        retit = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        retit = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    if (count != 0) {
                        logger.warning(tag.getOrigin(), "Duplicate 'scale-minimum' tag");
                    } else {
                        count++;
                    }
                }
            }

            // scale-maximum
            count = 0;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("scale-maximum")) {
                    if (tag.getValues().size() == 0) {
                        retit = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        retit = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    if (count != 0) {
                        logger.warning(tag.getOrigin(), "Duplicate 'scale-maximum' tag");
                    } else {
                        count++;
                    }
                }
            }

            // scale-increment
            count = 0;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("scale-increment")) {
                    if (tag.getValues().size() == 0) {
                        retit = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        retit = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    if (count != 0) {
                        logger.warning(tag.getOrigin(), "Duplicate 'scale-increment' tag");
                    } else {
                        count++;
                    }
                }
            }

            // scale-format
            count = 0;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("scale-format")) {
                    if (tag.getValues().size() == 0) {
                        retit = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        retit = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            retit = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }

                    if (count != 0) {
                        logger.warning(tag.getOrigin(), "Duplicate 'scale-format' tag");
                    } else {
                        count++;
                    }
                }
            }

            // value
            count = 0;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColumnValue.matchTagName(tag.getName())) {
                    var tag_dt = ColumnValue.attach(tag);
                    // The child validation is called before the && so it always runs and logs,
                    // even once retit is already false. Writing retit && ... would skip it.
                    retit = tag_dt.tryValidate(logger) && retit;
                    if (count != 0) {
                        logger.warning(tag.getOrigin(), "Duplicate 'value' tag");
                    } else {
                        count++;
                    }
                }
            }

            // value2
            count = 0;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColumnValue2.matchTagName(tag.getName())) {
                    var tag_dt = ColumnValue2.attach(tag);
                    retit = tag_dt.tryValidate(logger) && retit;
                    if (count != 0) {
                        logger.warning(tag.getOrigin(), "Duplicate 'value2' tag");
                    } else {
                        count++;
                    }
                }
            }

            // threshold
            count = 0;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColumnThreshold.matchTagName(tag.getName())) {
                    var tag_dt = ColumnThreshold.attach(tag);
                    retit = tag_dt.tryValidate(logger) && retit;
                    if (count != 0) {
                        logger.warning(tag.getOrigin(), "Duplicate 'threshold' tag");
                    } else {
                        count++;
                    }
                }
            }

            // bar-color
            count = 0;
            for (SDLTag tag : getSdl().getChildren()) {
                if (BarColor.matchTagName(tag.getName())) {
                    var tag_dt = BarColor.attach(tag);
                    retit = tag_dt.tryValidate(logger) && retit;
                    if (count != 0) {
                        logger.warning(tag.getOrigin(), "Duplicate 'bar-color' tag");
                    } else {
                        count++;
                    }
                }
            }

            // bar2-color
            count = 0;
            for (SDLTag tag : getSdl().getChildren()) {
                if (Bar2Color.matchTagName(tag.getName())) {
                    var tag_dt = Bar2Color.attach(tag);
                    retit = tag_dt.tryValidate(logger) && retit;
                    if (count != 0) {
                        logger.warning(tag.getOrigin(), "Duplicate 'bar2-color' tag");
                    } else {
                        count++;
                    }
                }
            }

            // threshold-color
            count = 0;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ThresholdColor.matchTagName(tag.getName())) {
                    var tag_dt = ThresholdColor.attach(tag);
                    retit = tag_dt.tryValidate(logger) && retit;
                    if (count != 0) {
                        logger.warning(tag.getOrigin(), "Duplicate 'threshold-color' tag");
                    } else {
                        count++;
                    }
                }
            }

            if (getSdl().getName().equals("bullet")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    // Every child name accepted by this column must be listed here, including
                    // those not checked above, or it is reported as unexpected. Adding a new child
                    // tag means adding its name to this list. Unexpected names only warn and do
                    // not change the result.
                    if ((!name.equals("title")) && (!name.equals("expand")) && (!name.equals("expand-set")) && (!name.equals("width")) && (!name.equals("justification")) && (!name.equals("background-color")) && (!name.equals("border-color-right")) && (!name.equals("border-color-left")) && (!name.equals("link")) && (!name.equals("dive-link")) && (!name.equals("show-scale")) && (!name.equals("scale-minimum")) && (!name.equals("scale-maximum")) && (!name.equals("scale-increment")) && (!name.equals("scale-format")) && (!name.equals("value")) && (!name.equals("value2")) && (!name.equals("threshold")) && (!name.equals("bar-color")) && (!name.equals("bar2-color")) && (!name.equals("threshold-color"))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return retit;
        }

        /**
         * show-scale
         */
        public Boolean getShowScale() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("show-scale")) {
                    // This expects the first 'show-scale' tag to hold at least one value, as
                    // tryValidate requires. Only that first value is read, as a boolean.
                    return tag.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }
        public void setShowScale(Boolean value) {
            // cnt doubles as the insertion index for the new tag.
            var cnt = getSdl().getChildren().size();
            if (cnt > 0) {
                /* Delete existing nodes */
                for (var index = cnt-1; index >= 0; index--) {
                    if (getSdl().getChildren().get (index).getName().equals("show-scale")) {
                        getSdl().getChildren().remove(index);
                        cnt = index;
                    }
                }
            }
            // Passing null clears every 'show-scale' tag and adds nothing, so the getter then
            // returns null.
            if (value != null) {
                // value is known to be non-null here, so unboxing cannot throw.
                var v = SDLValue.of(value.booleanValue());
                var tag = new SDLGen(v.getOrigin(), "show-scale");
                tag.addValue(v);
                getSdl().getChildren().add(cnt,tag.get());
            }
        }

        /**
         * scale-minimum
         */
        public SDLValue getScaleMinimum(ParameterContext pcontext) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("scale-minimum")) {
                    // When pcontext is null the stored value is returned unchanged. Otherwise it
                    // is passed through pcontext.apply. Only the first value of the first matching
                    // tag is used.
                    return pcontext != null ? pcontext.apply(tag.getValues().get(0)) : tag.getValues().get(0);
                }
            }
            return null;
        }
        public SDLValue getScaleMinimum() {
            return getScaleMinimum(null);
        }
        public void setScaleMinimum(SDLValue value) {
            var cnt = getSdl().getChildren().size();
            if (cnt > 0) {
                /* Delete existing nodes */
                for (var index = cnt-1; index >= 0; index--) {
                    if (getSdl().getChildren().get (index).getName().equals("scale-minimum")) {
                        getSdl().getChildren().remove(index);
                        cnt = index;
                    }
                }
            }
            if (value != null) {
                // The new tag takes the origin of the given value, so messages about it point to
                // where that value came from.
                var tag = new SDLGen(value.getOrigin(), "scale-minimum");
                tag.addValue(value);
                getSdl().getChildren().add(cnt,tag.get());
            }
        }

        /**
         * scale-maximum
         */
        public SDLValue getScaleMaximum(ParameterContext pcontext) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("scale-maximum")) {
                    return pcontext != null ? pcontext.apply(tag.getValues().get(0)) : tag.getValues().get(0);
                }
            }
            return null;
        }
        public SDLValue getScaleMaximum() {
            return getScaleMaximum(null);
        }
        public void setScaleMaximum(SDLValue value) {
            var cnt = getSdl().getChildren().size();
            if (cnt > 0) {
                /* Delete existing nodes */
                for (var index = cnt-1; index >= 0; index--) {
                    if (getSdl().getChildren().get (index).getName().equals("scale-maximum")) {
                        getSdl().getChildren().remove(index);
                        cnt = index;
                    }
                }
            }
            if (value != null) {
                var tag = new SDLGen(value.getOrigin(), "scale-maximum");
                tag.addValue(value);
                getSdl().getChildren().add(cnt,tag.get());
            }
        }

        /**
         * scale-increment
         */
        public SDLValue getScaleIncrement(ParameterContext pcontext) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("scale-increment")) {
                    return pcontext != null ? pcontext.apply(tag.getValues().get(0)) : tag.getValues().get(0);
                }
            }
            return null;
        }
        public SDLValue getScaleIncrement() {
            return getScaleIncrement(null);
        }
        public void setScaleIncrement(SDLValue value) {
            var cnt = getSdl().getChildren().size();
            if (cnt > 0) {
                /* Delete existing nodes */
                for (var index = cnt-1; index >= 0; index--) {
                    if (getSdl().getChildren().get (index).getName().equals("scale-increment")) {
                        getSdl().getChildren().remove(index);
                        cnt = index;
                    }
                }
            }
            if (value != null) {
                var tag = new SDLGen(value.getOrigin(), "scale-increment");
                tag.addValue(value);
                getSdl().getChildren().add(cnt,tag.get());
            }
        }

        /**
         * scale-format
         */
        public String getScaleFormat(ParameterContext pcontext) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("scale-format")) {
                    // Strings go through the apply overload that takes the origin and the raw
                    // string, unlike the SDLValue getters above. This expects the first value to
                    // be a string, as tryValidate checks.
                    return pcontext != null ? pcontext.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        public String getScaleFormat() {
            return getScaleFormat(null);
        }
        public void setScaleFormat(String value) {
            var cnt = getSdl().getChildren().size();
            if (cnt > 0) {
                /* Delete existing nodes */
                for (var index = cnt-1; index >= 0; index--) {
                    if (getSdl().getChildren().get (index).getName().equals("scale-format")) {
                        getSdl().getChildren().remove(index);
                        cnt = index;
                    }
                }
            }
            if (value != null) {
                var v = SDLValue.of(value);
                var tag = new SDLGen(v.getOrigin(), "scale-format");
                tag.addValue(v);
                getSdl().getChildren().add(cnt,tag.get());
            }
        }

        /**
         * value
         */
        public ColumnValue getValue() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColumnValue.matchTagName(tag.getName())) {
                    // Returns a new wrapper around the first matching child, so each call gives a
                    // separate object over the same tag.
                    return ColumnValue.attach(tag);
                }
            }
            return null;
        }
        public void setValue(ColumnValue value) {
            var cnt = getSdl().getChildren().size();
            if (cnt > 0) {
                /* Delete existing nodes */
                for (var index = cnt-1; index >= 0; index--) {
                    if (ColumnValue.matchTagName(getSdl().getChildren().get (index).getName())) {
                        getSdl().getChildren().remove(index);
                        cnt = index;
                    }
                }
            }
            if (value != null) {
                // The value's own tag is inserted as the child at the position worked out above.
                // The same removal and insertion rules apply to the other child-object setters.
                getSdl().getChildren().add(cnt,value.getSdl());
            }
        }

        /**
         * value2
         */
        public ColumnValue2 getValue2() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColumnValue2.matchTagName(tag.getName())) {
                    return ColumnValue2.attach(tag);
                }
            }
            return null;
        }
        public void setValue2(ColumnValue2 value) {
            var cnt = getSdl().getChildren().size();
            if (cnt > 0) {
                /* Delete existing nodes */
                for (var index = cnt-1; index >= 0; index--) {
                    if (ColumnValue2.matchTagName(getSdl().getChildren().get (index).getName())) {
                        getSdl().getChildren().remove(index);
                        cnt = index;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(cnt,value.getSdl());
            }
        }

        /**
         * threshold
         */
        public ColumnThreshold getThreshold() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColumnThreshold.matchTagName(tag.getName())) {
                    return ColumnThreshold.attach(tag);
                }
            }
            return null;
        }
        public void setThreshold(ColumnThreshold value) {
            var cnt = getSdl().getChildren().size();
            if (cnt > 0) {
                /* Delete existing nodes */
                for (var index = cnt-1; index >= 0; index--) {
                    if (ColumnThreshold.matchTagName(getSdl().getChildren().get (index).getName())) {
                        getSdl().getChildren().remove(index);
                        cnt = index;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(cnt,value.getSdl());
            }
        }

        /**
         * bar-color
         */
        public BarColor getBarColor() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (BarColor.matchTagName(tag.getName())) {
                    return BarColor.attach(tag);
                }
            }
            return null;
        }
        public void setBarColor(BarColor value) {
            var cnt = getSdl().getChildren().size();
            if (cnt > 0) {
                /* Delete existing nodes */
                for (var index = cnt-1; index >= 0; index--) {
                    if (BarColor.matchTagName(getSdl().getChildren().get (index).getName())) {
                        getSdl().getChildren().remove(index);
                        cnt = index;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(cnt,value.getSdl());
            }
        }

        /**
         * bar2-color
         */
        public Bar2Color getBar2Color() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (Bar2Color.matchTagName(tag.getName())) {
                    return Bar2Color.attach(tag);
                }
            }
            return null;
        }
        public void setBar2Color(Bar2Color value) {
            var cnt = getSdl().getChildren().size();
            if (cnt > 0) {
                /* Delete existing nodes */
                for (var index = cnt-1; index >= 0; index--) {
                    if (Bar2Color.matchTagName(getSdl().getChildren().get (index).getName())) {
                        getSdl().getChildren().remove(index);
                        cnt = index;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(cnt,value.getSdl());
            }
        }

        /**
         * threshold-color
         */
        public ThresholdColor getThresholdColor() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ThresholdColor.matchTagName(tag.getName())) {
                    return ThresholdColor.attach(tag);
                }
            }
            return null;
        }
        public void setThresholdColor(ThresholdColor value) {
            var cnt = getSdl().getChildren().size();
            if (cnt > 0) {
                /* Delete existing nodes */
                for (var index = cnt-1; index >= 0; index--) {
                    if (ThresholdColor.matchTagName(getSdl().getChildren().get (index).getName())) {
                        getSdl().getChildren().remove(index);
                        cnt = index;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(cnt,value.getSdl());
            }
        }

        /**
         * Wraps an existing tag without renaming it. It is reached through attach, which has
         * already checked the name.
         */
        protected BulletColumn(SDLTag sdl) {
            super(sdl);
        }
    }
}
