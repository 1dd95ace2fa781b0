package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {
    public static class ValueFormat extends TagBase {
        public ValueFormat(String valueFormat_p_0) {
            this(Origin.empty(), valueFormat_p_0);
        }
        
        /**
         * A new tag is named 'format' and holds exactly one string value, which is what
         * tryValidate accepts for that name.
         */
        public ValueFormat(Origin origin, String valueFormat_p_0) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(valueFormat_p_0));
        }
        
        public static ValueFormat attach(SDLTag tag_p) {
            if (tag_p.getName().equals("format")) {
                return new ValueFormat(tag_p);
            }
            // 'number-format' goes to ControlChartNumberFormat, so the returned object has that
            // runtime class and not plain ValueFormat. This list of names must stay in step with
            // matchTagName.
            if (ControlChartNumberFormat.matchTagName(tag_p.getName())) {
                return ControlChartNumberFormat.attach(tag_p);
            }
            throw new SDLError(tag_p.getOrigin(),
                    "Invalid tag '" + tag_p.getName() + "', expected one of: 'format', 'number-format'");
        }
        
        public ValueFormat clone() {
            // Going through attach picks the class again by tag name, so a 'number-format' clone
            // comes back as ControlChartNumberFormat.
            return attach(new SDLTag(getSdl()));
        }
        
        /**
         * Must accept exactly the names that attach accepts. Otherwise validation and the getters
         * would pick up tags that attach then rejects.
         */
        public static boolean matchTagName(String tagName_p) {
            if (tagName_p.equals("format")) {
                return true;
            }
            if (tagName_p.equals("number-format")) {
                return true;
            }
            return false;
        }
        
        protected ValueFormat(SDLTag tag_p) {
            super(tag_p);
        }
        
        /**
         * Errors make the result false. Warnings about unexpected attributes or children are
         * logged but leave the result true.
         */
        public boolean tryValidate(TagLogger logger_p) {
            boolean result_r = true;
            // This check runs for both 'format' and 'number-format': the first value must exist
            // and be a string. getValueFormat relies on that.
            if (getSdl().getValues().size() > 0) {
                SDLValue value_l = getSdl().getValues().get(0);
                if (value_l.getType() != SDLValueType.SDL_STRING) {
                    result_r = false;
                    logger_p.error(value_l.getOrigin(),
                            "Invalid type for 'value-format' value, expected string but got " + value_l.getType());
                }
            } else {
                result_r = false;
                logger_p.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // The value-count, attribute and child checks below apply only to 'format'. For
            // 'number-format' they are not made here.
            if (getSdl().getName().equals("format")) {
                if (getSdl().getValues().size() > 1) {
                    result_r = false;
                    logger_p.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("format")) {
                for (SDLAttribute attribute_l : getSdl().getAttributes()) {
                    logger_p.warning(attribute_l.getOrigin(),
                            "Unexpected attribute '" + attribute_l.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("format")) {
                for (SDLTag child_l : getSdl().getChildren()) {
                    logger_p.warning(child_l.getOrigin(),
                            "Unexpected tag '" + child_l.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result_r;
        }
        
        public String getValueFormat(ParameterContext paramContext_p) {
            // Reads index 0 with no size check, so a tag with no values fails here. tryValidate
            // reports that case as an error. A null context returns the raw string with no
            // parameters applied.
            return paramContext_p != null
                    ? paramContext_p.apply(getSdl().getValues().get(0).getOrigin(),
                    getSdl().getValues().get(0).getStringValue())
                    : getSdl().getValues().get(0).getStringValue();
        }
        
        public String getValueFormat() {
            return getValueFormat(null);
        }
        
        public void setValueFormat(String value_p) {
            // Uses set, not add: it overwrites the first value and needs one to be there already.
            // The public constructor always adds one.
            getSdl().getValues().set(0, SDLValue.of(value_p));
        }
        
        public static final String TAG_NAME = "format";
    }
    
    public static class ValueFont extends TagBase {
        public ValueFont() {
            this(Origin.empty());
        }
        
        /**
         * A new tag has a name only, with no values or children. That passes validation, since
         * 'value-font' accepts no values.
         */
        public ValueFont(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }
        
        public static ValueFont attach(SDLTag tag_p) {
            if (tag_p.getName().equals("value-font")) {
                return new ValueFont(tag_p);
            }
            throw new SDLError(tag_p.getOrigin(), "Invalid tag '" + tag_p.getName() + "', expected 'value-font'");
        }
        
        public ValueFont clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String tagName_p) {
            if (tagName_p.equals("value-font")) {
                return true;
            }
            return false;
        }
        
        protected ValueFont(SDLTag tag_p) {
            super(tag_p);
        }
        
        public boolean tryValidate(TagLogger logger_p) {
            boolean result_r = true;
            if (getSdl().getName().equals("value-font")) {
                // 'value-font' accepts no values, so even a single one is an error.
                if (getSdl().getValues().size() > 0) {
                    result_r = false;
                    logger_p.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            // Attributes give only a warning, so the result stays true.
            if (getSdl().getName().equals("value-font")) {
                for (SDLAttribute attribute_l : getSdl().getAttributes()) {
                    logger_p.warning(attribute_l.getOrigin(),
                            "Unexpected attribute '" + attribute_l.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            int childCount_l;
            childCount_l = 0;
            for (SDLTag child_l : getSdl().getChildren()) {
                if (Font.matchTagName(child_l.getName())) {
                    // The child is validated before the && so its errors are still logged when
                    // result_r is already false. Reversing the operands would short-circuit and
                    // skip that child's checks.
                    result_r = Font.attach(child_l).tryValidate(logger_p) && result_r;
                    // Only the first match counts. Later ones are still validated, but a duplicate
                    // gives a warning and does not change result_r.
                    if (childCount_l > 0) {
                        logger_p.warning(child_l.getOrigin(), "Duplicate 'font' tag");
                    } else {
                        childCount_l++;
                    }
                }
            }
            childCount_l = 0;
            for (SDLTag child_l : getSdl().getChildren()) {
                if (PlainColor.matchTagName(child_l.getName())) {
                    result_r = PlainColor.attach(child_l).tryValidate(logger_p) && result_r;
                    if (childCount_l > 0) {
                        logger_p.warning(child_l.getOrigin(), "Duplicate 'color' tag");
                    } else {
                        childCount_l++;
                    }
                }
            }

            // These child names are accepted without a warning. Any other child gives a warning
            // but does not fail validation.
            if (getSdl().getName().equals("value-font")) {
                for (SDLTag child_l : getSdl().getChildren()) {
                    String childName_l = child_l.getName();
                    if (childName_l.equals("font")) {
                        continue;
                    }
                    if (childName_l.equals("scale-font")) {
                        continue;
                    }
                    if (childName_l.equals("color")) {
                        continue;
                    }
                    if (childName_l.equals("bullet-bar-color")) {
                        continue;
                    }
                    logger_p.warning(child_l.getOrigin(),
                            "Unexpected tag '" + child_l.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result_r;
        }
        
        /**
         * Returns the first matching child, or null when there is none. Later duplicates are
         * ignored here, which is why tryValidate warns about them.
         */
        public Font getFont() {
            for (SDLTag child_l : getSdl().getChildren()) {
                if (Font.matchTagName(child_l.getName())) {
                    return Font.attach(child_l);
                }
            }
            return null;
        }
        
        public void setFont(Font value_p) {
            int childCount_l = getSdl().getChildren().size();
            if (childCount_l > 0) {
                // Walking backwards keeps the lower indices valid while matches are removed.
                // Afterwards childCount_l is the index of the earliest removed match, or the old
                // size when nothing matched. With children [a, font, b, font], index 3 is removed,
                // then index 1, leaving childCount_l at 1.
                for (int i_l = childCount_l - 1; i_l >= 0; i_l--) {
                    if (Font.matchTagName(getSdl().getChildren().get(i_l).getName())) {
                        getSdl().getChildren().remove(i_l);
                        childCount_l = i_l;
                    }
                }
            }
            if (value_p != null) {
                // The replacement takes the slot of the first removed font, so [a, font, b, font]
                // becomes [a, new, b]. With no earlier font it is appended. A null argument only
                // removes, so afterwards no font child is left.
                getSdl().getChildren().add(childCount_l, value_p.getSdl());
            }
        }
        
        /**
         * First matching child wins. The result is null when there is no match.
         */
        public PlainColor getColor() {
            for (SDLTag child_l : getSdl().getChildren()) {
                if (PlainColor.matchTagName(child_l.getName())) {
                    return PlainColor.attach(child_l);
                }
            }
            return null;
        }
        
        public void setColor(PlainColor value_p) {
            int childCount_l = getSdl().getChildren().size();
            if (childCount_l > 0) {
                for (int i_l = childCount_l - 1; i_l >= 0; i_l--) {
                    if (PlainColor.matchTagName(getSdl().getChildren().get(i_l).getName())) {
                        getSdl().getChildren().remove(i_l);
                        childCount_l = i_l;
                    }
                }
            }
            if (value_p != null) {
                getSdl().getChildren().add(childCount_l, value_p.getSdl());
            }
        }
        
        public static final String TAG_NAME = "value-font";
    }
    
    public static class Value extends ExtendedBaseValue {
        public Value(String value_p) {
            this(Origin.empty(), value_p);
        }
        
        /**
         * The base class gets the value; this constructor only sets the tag name to 'value'.
         */
        public Value(Origin origin, String value_p) {
            super(origin, value_p);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }
        
        public static Value attach(SDLTag tag_p) {
            if (tag_p.getName().equals("value")) {
                return new Value(tag_p);
            }
            // 'first-value' and 'second-value' go to their own classes, so the runtime type
            // follows the tag name. Keep these names the same as in matchTagName.
            if (FirstValue.matchTagName(tag_p.getName())) {
                return FirstValue.attach(tag_p);
            }
            if (SecondValue.matchTagName(tag_p.getName())) {
                return SecondValue.attach(tag_p);
            }
            throw new SDLError(tag_p.getOrigin(),
                    "Invalid tag '" + tag_p.getName() + "', expected one of: 'value', 'first-value', 'second-value'");
        }
        
        public Value clone() {
            // Uses attach so the clone gets the class matching its tag name, for example
            // FirstValue for 'first-value'.
            return attach(new SDLTag(getSdl()));
        }
        
        /**
         * Must match the names handled in attach, or attach would throw on a tag that passed this
         * check.
         */
        public static boolean matchTagName(String tagName_p) {
            if (tagName_p.equals("value")) {
                return true;
            }
            if (tagName_p.equals("first-value")) {
                return true;
            }
            if (tagName_p.equals("second-value")) {
                return true;
            }
            return false;
        }
        
        protected Value(SDLTag tag_p) {
            super(tag_p);
        }
        
        public boolean tryValidate(TagLogger logger_p) {
            // The base-class checks run first and their result is the starting point. The checks
            // below can only lower it to false.
            boolean result_r = super.tryValidate(logger_p);
            // The limit of one value applies only to 'value'. For 'first-value' and 'second-value'
            // it is not checked here.
            if (getSdl().getName().equals("value")) {
                if (getSdl().getValues().size() > 1) {
                    result_r = false;
                    logger_p.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            // The type of 'id' is checked for every name this class covers, not only 'value'.
            // getMeasureColumnId reads it as a string.
            SDLValue id_l = getSdl().getAttributeValue("id");
            if (id_l != null) {
                if (id_l.getType() != SDLValueType.SDL_STRING) {
                    result_r = false;
                    logger_p.error(id_l.getOrigin(),
                            "Invalid type for 'id' attribute, expected string but got " + id_l.getType());
                }
            }
            // Only 'id' is expected, and only on 'value'. Any other attribute gives a warning, not
            // an error.
            if (getSdl().getName().equals("value")) {
                for (SDLAttribute attribute_l : getSdl().getAttributes()) {
                    if (attribute_l.getName().equals("id")) {
                        continue;
                    }
                    logger_p.warning(attribute_l.getOrigin(),
                            "Unexpected attribute '" + attribute_l.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            int childCount_l;
            childCount_l = 0;
            for (SDLTag child_l : getSdl().getChildren()) {
                if (VisibilitySetting.matchTagName(child_l.getName())) {
                    // Every matching child is validated, and the call stays left of && so it runs
                    // even after an earlier failure. A duplicate only gives a warning, so the
                    // result does not turn false just for having two.
                    result_r = VisibilitySetting.attach(child_l).tryValidate(logger_p) && result_r;
                    if (childCount_l > 0) {
                        logger_p.warning(child_l.getOrigin(), "Duplicate 'toggle' tag");
                    } else {
                        childCount_l++;
                    }
                }
            }
            childCount_l = 0;
            for (SDLTag child_l : getSdl().getChildren()) {
                if (DateRollupVariation.matchTagName(child_l.getName())) {
                    result_r = DateRollupVariation.attach(child_l).tryValidate(logger_p) && result_r;
                    if (childCount_l > 0) {
                        logger_p.warning(child_l.getOrigin(), "Duplicate 'date-rollup-variation' tag");
                    } else {
                        childCount_l++;
                    }
                }
            }
            childCount_l = 0;
            for (SDLTag child_l : getSdl().getChildren()) {
                if (LineStyle.matchTagName(child_l.getName())) {
                    result_r = LineStyle.attach(child_l).tryValidate(logger_p) && result_r;
                    if (childCount_l > 0) {
                        logger_p.warning(child_l.getOrigin(), "Duplicate 'line-style' tag");
                    } else {
                        childCount_l++;
                    }
                }
            }
            childCount_l = 0;
            for (SDLTag child_l : getSdl().getChildren()) {
                if (ShowMeanFlag.matchTagName(child_l.getName())) {
                    result_r = ShowMeanFlag.attach(child_l).tryValidate(logger_p) && result_r;
                    if (childCount_l > 0) {
                        logger_p.warning(child_l.getOrigin(), "Duplicate 'show-mean' tag");
                    } else {
                        childCount_l++;
                    }
                }
            }
            childCount_l = 0;
            for (SDLTag child_l : getSdl().getChildren()) {
                if (ShowMedianFlag.matchTagName(child_l.getName())) {
                    result_r = ShowMedianFlag.attach(child_l).tryValidate(logger_p) && result_r;
                    if (childCount_l > 0) {
                        logger_p.warning(child_l.getOrigin(), "Duplicate 'show-median' tag");
                    } else {
                        childCount_l++;
                    }
                }
            }
            childCount_l = 0;
            for (SDLTag child_l : getSdl().getChildren()) {
                if (ValueFormat.matchTagName(child_l.getName())) {
                    result_r = ValueFormat.attach(child_l).tryValidate(logger_p) && result_r;
                    if (childCount_l > 0) {
                        logger_p.warning(child_l.getOrigin(), "Duplicate 'format' tag");
                    } else {
                        childCount_l++;
                    }
                }
            }
            childCount_l = 0;
            for (SDLTag child_l : getSdl().getChildren()) {
                if (RenderType.matchTagName(child_l.getName())) {
                    result_r = RenderType.attach(child_l).tryValidate(logger_p) && result_r;
                    if (childCount_l > 0) {
                        logger_p.warning(child_l.getOrigin(), "Duplicate 'render-type' tag");
                    } else {
                        childCount_l++;
                    }
                }
            }
            childCount_l = 0;
            for (SDLTag child_l : getSdl().getChildren()) {
                if (SecondaryAxis.matchTagName(child_l.getName())) {
                    result_r = SecondaryAxis.attach(child_l).tryValidate(logger_p) && result_r;
                    if (childCount_l > 0) {
                        logger_p.warning(child_l.getOrigin(), "Duplicate 'secondary-axis' tag");
                    } else {
                        childCount_l++;
                    }
                }
            }
            childCount_l = 0;
            for (SDLTag child_l : getSdl().getChildren()) {
                if (Axis.matchTagName(child_l.getName())) {
                    result_r = Axis.attach(child_l).tryValidate(logger_p) && result_r;
                    if (childCount_l > 0) {
                        logger_p.warning(child_l.getOrigin(), "Duplicate 'axis' tag");
                    } else {
                        childCount_l++;
                    }
                }
            }

            // Unlisted child tags give only a warning. Names listed twice make no difference,
            // since each check just continues.
            if (getSdl().getName().equals("value")) {
                for (SDLTag child_l : getSdl().getChildren()) {
                    String childName_l = child_l.getName();
                    if (childName_l.equals("aux-measure")) {
                        continue;
                    }
                    if (childName_l.equals("hide")) {
                        continue;
                    }
                    if (childName_l.equals("hide-for-variants")) {
                        continue;
                    }
                    if (childName_l.equals("show")) {
                        continue;
                    }
                    if (childName_l.equals("show-for-variants")) {
                        continue;
                    }
                    if (childName_l.equals("absolute-time-series")) {
                        continue;
                    }
                    if (childName_l.equals("relative-time-series")) {
                        continue;
                    }
                    if (childName_l.equals("to-date-time-series")) {
                        continue;
                    }
                    if (childName_l.equals("time-series")) {
                        continue;
                    }
                    if (childName_l.equals("comparison-time-series")) {
                        continue;
                    }
                    if (childName_l.equals("label")) {
                        continue;
                    }
                    if (childName_l.equals("point-style")) {
                        continue;
                    }
                    if (childName_l.equals("hide")) {
                        continue;
                    }
                    if (childName_l.equals("hide-for-variants")) {
                        continue;
                    }
                    if (childName_l.equals("show")) {
                        continue;
                    }
                    if (childName_l.equals("show-for-variants")) {
                        continue;
                    }
                    if (childName_l.equals("date-rollup-variation")) {
                        continue;
                    }
                    if (childName_l.equals("line-style")) {
                        continue;
                    }
                    if (childName_l.equals("show-mean")) {
                        continue;
                    }
                    if (childName_l.equals("show-median")) {
                        continue;
                    }
                    if (childName_l.equals("format")) {
                        continue;
                    }
                    if (childName_l.equals("number-format")) {
                        continue;
                    }
                    if (childName_l.equals("render-type")) {
                        continue;
                    }
                    if (childName_l.equals("secondary-axis")) {
                        continue;
                    }
                    if (childName_l.equals("axis")) {
                        continue;
                    }
                    logger_p.warning(child_l.getOrigin(),
                            "Unexpected tag '" + child_l.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result_r;
        }
        
        /**
         * Returns null when there is no 'id' attribute. A null context returns the raw string with
         * no parameters applied.
         */
        public String getMeasureColumnId(ParameterContext paramContext_p) {
            SDLValue id_l = getSdl().getAttributeValue("id");
            if (id_l == null) {
                return null;
            }
            return paramContext_p != null
                    ? paramContext_p.apply(id_l.getOrigin(), id_l.getStringValue())
                    : id_l.getStringValue();
        }
        
        public String getMeasureColumnId() {
            return getMeasureColumnId(null);
        }
        
        /**
         * Null removes the attribute and does not store an empty value, so getMeasureColumnId
         * returns null again afterwards.
         */
        public void setMeasureColumnId(String value_p) {
            if (value_p == null) {
                getSdl().removeAttribute("id");
            } else {
                getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(value_p)));
            }
        }
        
        /**
         * First matching child wins, and the result is null when there is none. The other getters
         * in this class follow the same rule.
         */
        public VisibilitySetting getToggle() {
            for (SDLTag child_l : getSdl().getChildren()) {
                if (VisibilitySetting.matchTagName(child_l.getName())) {
                    return VisibilitySetting.attach(child_l);
                }
            }
            return null;
        }

        /**
         * Replace '<toggle>'.
         * 
         * @param value_p
         *            The replacement for '<toggle>'.
         */
        public void setToggle(VisibilitySetting value_p) {
            // Same replace-in-place rule as the other setters. Every matching child is removed
            // from the end backwards, and childCount_l ends at the earliest removed index, or the
            // size if none matched.
            int childCount_l = getSdl().getChildren().size();
            if (childCount_l > 0) {
                for (int i_l = childCount_l - 1; i_l >= 0; i_l--) {
                    if (VisibilitySetting.matchTagName(getSdl().getChildren().get(i_l).getName())) {
                        getSdl().getChildren().remove(i_l);
                        childCount_l = i_l;
                    }
                }
            }
            if (value_p != null) {
                // The new toggle goes where the first old one was, or at the end. Passing null
                // leaves the tag with no matching child.
                getSdl().getChildren().add(childCount_l, value_p.getSdl());
            }
        }
        
        public DateRollupVariation getDateRollupVariation() {
            for (SDLTag child_l : getSdl().getChildren()) {
                if (DateRollupVariation.matchTagName(child_l.getName())) {
                    return DateRollupVariation.attach(child_l);
                }
            }
            return null;
        }
        
        public void setDateRollupVariation(DateRollupVariation value_p) {
            int childCount_l = getSdl().getChildren().size();
            if (childCount_l > 0) {
                for (int i_l = childCount_l - 1; i_l >= 0; i_l--) {
                    if (DateRollupVariation.matchTagName(getSdl().getChildren().get(i_l).getName())) {
                        getSdl().getChildren().remove(i_l);
                        childCount_l = i_l;
                    }
                }
            }
            if (value_p != null) {
                getSdl().getChildren().add(childCount_l, value_p.getSdl());
            }
        }
        
        public LineStyle getLineStyle() {
            for (SDLTag child_l : getSdl().getChildren()) {
                if (LineStyle.matchTagName(child_l.getName())) {
                    return LineStyle.attach(child_l);
                }
            }
            return null;
        }
        
        public void setLineStyle(LineStyle value_p) {
            int childCount_l = getSdl().getChildren().size();
            if (childCount_l > 0) {
                for (int i_l = childCount_l - 1; i_l >= 0; i_l--) {
                    if (LineStyle.matchTagName(getSdl().getChildren().get(i_l).getName())) {
                        getSdl().getChildren().remove(i_l);
                        childCount_l = i_l;
                    }
                }
            }
            if (value_p != null) {
                getSdl().getChildren().add(childCount_l, value_p.getSdl());
            }
        }
        
        public ShowMeanFlag getShowMean() {
            for (SDLTag child_l : getSdl().getChildren()) {
                if (ShowMeanFlag.matchTagName(child_l.getName())) {
                    return ShowMeanFlag.attach(child_l);
                }
            }
            return null;
        }
        
        public void setShowMean(ShowMeanFlag value_p) {
            int childCount_l = getSdl().getChildren().size();
            if (childCount_l > 0) {
                for (int i_l = childCount_l - 1; i_l >= 0; i_l--) {
                    if (ShowMeanFlag.matchTagName(getSdl().getChildren().get(i_l).getName())) {
                        getSdl().getChildren().remove(i_l);
                        childCount_l = i_l;
                    }
                }
            }
            if (value_p != null) {
                getSdl().getChildren().add(childCount_l, value_p.getSdl());
            }
        }
        
        public ShowMedianFlag getShowMedian() {
            for (SDLTag child_l : getSdl().getChildren()) {
                if (ShowMedianFlag.matchTagName(child_l.getName())) {
                    return ShowMedianFlag.attach(child_l);
                }
            }
            return null;
        }
        
        public void setShowMedian(ShowMedianFlag value_p) {
            int childCount_l = getSdl().getChildren().size();
            if (childCount_l > 0) {
                for (int i_l = childCount_l - 1; i_l >= 0; i_l--) {
                    if (ShowMedianFlag.matchTagName(getSdl().getChildren().get(i_l).getName())) {
                        getSdl().getChildren().remove(i_l);
                        childCount_l = i_l;
                    }
                }
            }
            if (value_p != null) {
                getSdl().getChildren().add(childCount_l, value_p.getSdl());
            }
        }
        
        /**
         * Matches both 'format' and 'number-format', so the result may be a
         * ControlChartNumberFormat.
         */
        public ValueFormat getFormat() {
            for (SDLTag child_l : getSdl().getChildren()) {
                if (ValueFormat.matchTagName(child_l.getName())) {
                    return ValueFormat.attach(child_l);
                }
            }
            return null;
        }
        
        /**
         * Removes both 'format' and 'number-format' children, so after this only one format child
         * is left, or none for null.
         */
        public void setFormat(ValueFormat value_p) {
            int childCount_l = getSdl().getChildren().size();
            if (childCount_l > 0) {
                for (int i_l = childCount_l - 1; i_l >= 0; i_l--) {
                    if (ValueFormat.matchTagName(getSdl().getChildren().get(i_l).getName())) {
                        getSdl().getChildren().remove(i_l);
                        childCount_l = i_l;
                    }
                }
            }
            if (value_p != null) {
                getSdl().getChildren().add(childCount_l, value_p.getSdl());
            }
        }
        
        public RenderType getRenderType() {
            for (SDLTag child_l : getSdl().getChildren()) {
                if (RenderType.matchTagName(child_l.getName())) {
                    return RenderType.attach(child_l);
                }
            }
            return null;
        }
        
        public void setRenderType(RenderType value_p) {
            int childCount_l = getSdl().getChildren().size();
            if (childCount_l > 0) {
                for (int i_l = childCount_l - 1; i_l >= 0; i_l--) {
                    if (RenderType.matchTagName(getSdl().getChildren().get(i_l).getName())) {
                        getSdl().getChildren().remove(i_l);
                        childCount_l = i_l;
                    }
                }
            }
            if (value_p != null) {
                getSdl().getChildren().add(childCount_l, value_p.getSdl());
            }
        }
        
        public SecondaryAxis getSecondaryAxis() {
            for (SDLTag child_l : getSdl().getChildren()) {
                if (SecondaryAxis.matchTagName(child_l.getName())) {
                    return SecondaryAxis.attach(child_l);
                }
            }
            return null;
        }
        
        public void setSecondaryAxis(SecondaryAxis value_p) {
            int childCount_l = getSdl().getChildren().size();
            if (childCount_l > 0) {
                for (int i_l = childCount_l - 1; i_l >= 0; i_l--) {
                    if (SecondaryAxis.matchTagName(getSdl().getChildren().get(i_l).getName())) {
                        getSdl().getChildren().remove(i_l);
                        childCount_l = i_l;
                    }
                }
            }
            if (value_p != null) {
                getSdl().getChildren().add(childCount_l, value_p.getSdl());
            }
        }
        
        public Axis getAxis() {
            for (SDLTag child_l : getSdl().getChildren()) {
                if (Axis.matchTagName(child_l.getName())) {
                    return Axis.attach(child_l);
                }
            }
            return null;
        }
        
        public void setAxis(Axis value_p) {
            int childCount_l = getSdl().getChildren().size();
            if (childCount_l > 0) {
                for (int i_l = childCount_l - 1; i_l >= 0; i_l--) {
                    if (Axis.matchTagName(getSdl().getChildren().get(i_l).getName())) {
                        getSdl().getChildren().remove(i_l);
                        childCount_l = i_l;
                    }
                }
            }
            if (value_p != null) {
                getSdl().getChildren().add(childCount_l, value_p.getSdl());
            }
        }
        
        public static final String TAG_NAME = "value";
    }
}
