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

public class DivetabElementsGrammar {

    public static class TextColumn extends Column {
        public static final String TAG_NAME = "text";

        @Override
        public TextColumn clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Only a tag named "text" can be wrapped. Any other name throws SDLError carrying the
         * tag's origin.
         */
        public static TextColumn attach(SDLTag tag) {
            if (tag.getName().equals("text")) {
                return new TextColumn(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'text'");
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("text")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Starts from Column's result, so a failure there also fails this column.
            boolean isGood = super.tryValidate(logger);

            // Validate attributes and values
            if (getSdl().getName().equals("text")) {
                // <text> takes no values, which is an error, and no attributes, which is only a
                // warning.
                if (getSdl().getValues().size() > 0) {
                    isGood = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }

                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }

            }

            // Validate child tags
            boolean aValueChild = false;
            // Each known child kind gets its own pass over the children. A child that fails its
            // own validation fails the column, while a second occurrence only warns. The getters
            // return the first occurrence.
            for (SDLTag c : getSdl().getChildren()) {
                if (ColumnValue.matchTagName(c.getName())) {
                    if (ColumnValue.attach(c).tryValidate(logger)) {
                        isGood = isGood;
                    }
                    else {
                        isGood = false;
                    }
                    if (aValueChild) {
                        logger.warning(c.getOrigin(), "Duplicate 'value' tag");
                    }
                    else {
                        aValueChild = true;
                    }
                }
            }

            boolean aTextColorChild = false;
            for (SDLTag c : getSdl().getChildren()) {
                if (TextColor.matchTagName(c.getName())) {
                    if (TextColor.attach(c).tryValidate(logger)) {
                        isGood = isGood;
                    }
                    else {
                        isGood = false;
                    }
                    if (aTextColorChild) {
                        logger.warning(c.getOrigin(), "Duplicate 'text-color' tag");
                    }
                    else {
                        aTextColorChild = true;
                    }
                }
            }

            boolean aValueFormatChild = false;
            for (SDLTag c : getSdl().getChildren()) {
                if (ValueFormat.matchTagName(c.getName())) {
                    if (ValueFormat.attach(c).tryValidate(logger)) {
                        isGood = isGood;
                    }
                    else {
                        isGood = false;
                    }
                    if (aValueFormatChild) {
                        logger.warning(c.getOrigin(), "Duplicate 'value-format' tag");
                    }
                    else {
                        aValueFormatChild = true;
                    }
                }
            }

            boolean aFontStyleChild = false;
            for (SDLTag c : getSdl().getChildren()) {
                if (FontStyle.matchTagName(c.getName())) {
                    if (FontStyle.attach(c).tryValidate(logger)) {
                        isGood = isGood;
                    }
                    else {
                        isGood = false;
                    }
                    if (aFontStyleChild) {
                        logger.warning(c.getOrigin(), "Duplicate 'font-style' tag");
                    }
                    else {
                        aFontStyleChild = true;
                    }
                }
            }

            boolean aJustificationChild = false;
            for (SDLTag c : getSdl().getChildren()) {
                if (Justification.matchTagName(c.getName())) {
                    if (Justification.attach(c).tryValidate(logger)) {
                        isGood = isGood;
                    }
                    else {
                        isGood = false;
                    }
                    if (aJustificationChild) {
                        logger.warning(c.getOrigin(), "Duplicate 'justification' tag");
                    }
                    else {
                        aJustificationChild = true;
                    }
                }
            }

            boolean aThresholdValueChild = false;
            for (SDLTag c : getSdl().getChildren()) {
                if (ColumnThresholdValue.matchTagName(c.getName())) {
                    if (ColumnThresholdValue.attach(c).tryValidate(logger)) {
                        isGood = isGood;
                    }
                    else {
                        isGood = false;
                    }
                    if (aThresholdValueChild) {
                        logger.warning(c.getOrigin(), "Duplicate 'threshold-value' tag");
                    }
                    else {
                        aThresholdValueChild = true;
                    }
                }
            }

            boolean anAlptTextChild = false;
            for (SDLTag c : getSdl().getChildren()) {
                if (ColumnLowThreshold.matchTagName(c.getName())) {
                    if (ColumnLowThreshold.attach(c).tryValidate(logger)) {
                        isGood = isGood;
                    }
                    else {
                        isGood = false;
                    }
                    if (anAlptTextChild) {
                        logger.warning(c.getOrigin(), "Duplicate 'low-threshold' tag");
                    }
                    else {
                        anAlptTextChild = true;
                    }
                }
            }

            boolean aMlptTextChild = false;
            for (SDLTag c : getSdl().getChildren()) {
                if (ColumnHighThreshold.matchTagName(c.getName())) {
                    if (ColumnHighThreshold.attach(c).tryValidate(logger)) {
                        isGood = isGood;
                    }
                    else {
                        isGood = false;
                    }
                    if (aMlptTextChild) {
                        logger.warning(c.getOrigin(), "Duplicate 'high-threshold' tag");
                    }
                    else {
                        aMlptTextChild = true;
                    }
                }
            }

            boolean allowLargeTextDisplay = false;
            for (SDLTag c : getSdl().getChildren()) {
                if (ColumnLargeTextDisplay.matchTagName(c.getName())) {
                    if (ColumnLargeTextDisplay.attach(c).tryValidate(logger)) {
                        isGood = isGood;
                    }
                    else {
                        isGood = false;
                    }
                    if (allowLargeTextDisplay) {
                        logger.warning(c.getOrigin(), "Duplicate 'large-text-display' tag");
                    }
                    else {
                        allowLargeTextDisplay = true;
                    }
                }
            }

            // 'low-color' has no wrapper class and is checked here. It needs exactly one value,
            // and that value must be a string. A missing, extra or non-string value fails
            // validation, while a repeated tag only warns.
            boolean aLowColorValues = false;
            for (SDLTag c : getSdl().getChildren()) {
                if (c.getName().equals("low-color")) {
                    if (c.getValues().size() == 0) {
                        isGood = false;
                        logger.error(c.getOrigin(), "Not enough values for '" + c.getName() + "' tag");
                    }
                    if (c.getValues().size() > 1) {
                        isGood = false;
                        logger.error(c.getOrigin(), "Too many values for '" + c.getName() + "' tag");
                    }
                    if (c.getValues().size() > 0) {
                        SDLValue v = c.getValues().get(0);
                        if (v.getType() != SDLValueType.SDL_STRING) {
                            isGood = false;
                            logger.error(v.getOrigin(), "Invalid type for '" + c.getName() + "' tag, expected string but got " + v.getType());
                        }
                    }
                    if (aLowColorValues) {
                        logger.warning(c.getOrigin(), "Duplicate 'low-color' tag");
                    }
                    else {
                        aLowColorValues = true;
                    }
                }
            }

            // Same rules as 'low-color': exactly one string value is required, and a repeated tag
            // only warns.
            boolean aHighColorValues = false;
            for (SDLTag c : getSdl().getChildren()) {
                if (c.getName().equals("high-color")) {
                    if (c.getValues().size() == 0) {
                        isGood = false;
                        logger.error(c.getOrigin(), "Not enough values for '" + c.getName() + "' tag");
                    }
                    if (c.getValues().size() > 1) {
                        isGood = false;
                        logger.error(c.getOrigin(), "Too many values for '" + c.getName() + "' tag");
                    }
                    if (c.getValues().size() > 0) {
                        SDLValue v = c.getValues().get(0);
                        if (v.getType() != SDLValueType.SDL_STRING) {
                            isGood = false;
                            logger.error(v.getOrigin(), "Invalid type for '" + c.getName() + "' tag, expected string but got " + v.getType());
                        }
                    }
                    if (aHighColorValues) {
                        logger.warning(c.getOrigin(), "Duplicate 'high-color' tag");
                    }
                    else {
                        aHighColorValues = true;
                    }
                }
            }

            // Names in this list only silence the unexpected-tag warning. Unknown children warn
            // but never make the column invalid. A new child kind needs both a check above and an
            // entry here.
            if (getSdl().getName().equals("text")) {
                for (SDLTag c : getSdl().getChildren()) {
                    String n = c.getName();
                    if (n.equals("title")) { }
                    else if (n.equals("expand")) { }
                    else if (n.equals("width")) { }
                    else if (n.equals("background-color")) { }
                    else if (n.equals("border-color-right")) { }
                    else if (n.equals("border-color-left")) { }
                    else if (n.equals("link")) { }
                    else if (n.equals("dive-link")) { }
                    else if (n.equals("value")) { }
                    else if (n.equals("text-color")) { }
                    else if (n.equals("value-format")) { }
                    else if (n.equals("font-style")) { }
                    else if (n.equals("justification")) { }
                    else if (n.equals("threshold-value")) { }
                    else if (n.equals("low-threshold")) { }
                    else if (n.equals("high-threshold")) { }
                    else if (n.equals("large-text-display")) { }
                    else if (n.equals("low-color")) { }
                    else if (n.equals("high-color")) { }
                    else {
                        logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return isGood;
        }

        /**
         * @return 'value' of <text>, or null if absent
         */
        public ColumnValue getValue() {
            // When there are several 'value' children, the first is returned; tryValidate only
            // warns about the extras.
            for (SDLTag c : getSdl().getChildren()) {
                if (ColumnValue.matchTagName(c.getName())) {
                    return ColumnValue.attach(c);
                }
            }
            return null;
        }

        /**
         * @param v 'value' to have on <text> or null to remove it
         */
        public void setValue(ColumnValue v) {
            // Walks the children from the end so that removing one does not shift the indexes
            // still to be visited. Every 'value' child is removed, and last ends at the index of
            // the earliest one removed, so the new tag takes the place of the first old one. With
            // none present, last stays at size and the new tag is appended. For example, children
            // [title, value, width, value] give removals at 3 and 1, last = 1, and the result is
            // [title, new, width].
            int last = getSdl().getChildren().size();
            if (last > 0) {
                int i = last - 1;
                do {
                    if (ColumnValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                    i -= 1;
                } while (i >= 0);
            }

            if (v != null) {
                getSdl().getChildren().add(last, v.getSdl());
            }
        }

        /**
         * @return 'text-color' of <text>, or null if absent
         */
        public TextColor getTextColor() {
            for (SDLTag c : getSdl().getChildren()) {
                if (TextColor.matchTagName(c.getName())) {
                    return TextColor.attach(c);
                }
            }
            return null;
        }

        /**
         * @param v 'text-color' to have on <text> or null to remove it
         */
        public void setTextColor(TextColor v) {
            // Same rule as setValue: every 'text-color' child is removed, and the new one goes
            // where the first of them was, or at the end if there was none.
            int last = getSdl().getChildren().size();
            if (last > 0) {
                int i = last - 1;
                do {
                    if (TextColor.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                    i -= 1;
                } while (i >= 0);
            }

            if (v != null) {
                getSdl().getChildren().add(last, v.getSdl());
            }
        }

        /**
         * @return 'value-format' of <text>, or null if absent
         */
        public ValueFormat getValueFormat() {
            for (SDLTag c : getSdl().getChildren()) {
                if (ValueFormat.matchTagName(c.getName())) {
                    return ValueFormat.attach(c);
                }
            }
            return null;
        }

        /**
         * @param v 'value-format' to have on <text> or null to remove it
         */
        public void setValueFormat(ValueFormat v) {
            // Same rule as setValue, applied to 'value-format'.
            int last = getSdl().getChildren().size();
            if (last > 0) {
                int i = last - 1;
                do {
                    if (ValueFormat.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                    i -= 1;
                } while (i >= 0);
            }

            if (v != null) {
                getSdl().getChildren().add(last, v.getSdl());
            }
        }

        /**
         * @return 'font-style' of <text>, or null if absent
         */
        public FontStyle getFontStyle() {
            for (SDLTag c : getSdl().getChildren()) {
                if (FontStyle.matchTagName(c.getName())) {
                    return FontStyle.attach(c);
                }
            }
            return null;
        }

        /**
         * @param v 'font-style' to have on <text> or null to remove it
         */
        public void setFontStyle(FontStyle v) {
            // Same rule as setValue, applied to 'font-style'.
            int last = getSdl().getChildren().size();
            if (last > 0) {
                int i = last - 1;
                do {
                    if (FontStyle.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                    i -= 1;
                } while (i >= 0);
            }

            if (v != null) {
                getSdl().getChildren().add(last, v.getSdl());
            }
        }

        /**
         * @return 'justification' of <text>, or null if absent
         */
        public Justification getJustification() {
            for (SDLTag c : getSdl().getChildren()) {
                if (Justification.matchTagName(c.getName())) {
                    return Justification.attach(c);
                }
            }
            return null;
        }

        /**
         * @param v 'justification' to have on <text> or null to remove it
         */
        public void setJustification(Justification v) {
            // Same rule as setValue, applied to 'justification'.
            int last = getSdl().getChildren().size();
            if (last > 0) {
                int i = last - 1;
                do {
                    if (Justification.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                    i -= 1;
                } while (i >= 0);
            }

            if (v != null) {
                getSdl().getChildren().add(last, v.getSdl());
            }
        }

        /**
         * @return 'threshold-value' of <text>, or null if absent
         */
        public ColumnThresholdValue getThresholdValue() {
            for (SDLTag c : getSdl().getChildren()) {
                if (ColumnThresholdValue.matchTagName(c.getName())) {
                    return ColumnThresholdValue.attach(c);
                }
            }
            return null;
        }

        /**
         * @param v 'threshold-value' to have on <text> or null to remove it
         */
        public void setThresholdValue(ColumnThresholdValue v) {
            // Same rule as setValue, applied to 'threshold-value'.
            int last = getSdl().getChildren().size();
            if (last > 0) {
                int i = last - 1;
                do {
                    if (ColumnThresholdValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                    i -= 1;
                } while (i >= 0);
            }

            if (v != null) {
                getSdl().getChildren().add(last, v.getSdl());
            }
        }

        /**
         * @return 'low-threshold' of <text>, or null if absent
         */
        public ColumnLowThreshold getLowThreshold() {
            for (SDLTag c : getSdl().getChildren()) {
                if (ColumnLowThreshold.matchTagName(c.getName())) {
                    return ColumnLowThreshold.attach(c);
                }
            }
            return null;
        }

        /**
         * @param v 'low-threshold' to have on <text> or null to remove it
         */
        public void setLowThreshold(ColumnLowThreshold v) {
            // Same rule as setValue, applied to 'low-threshold'.
            int last = getSdl().getChildren().size();
            if (last > 0) {
                int i = last - 1;
                do {
                    if (ColumnLowThreshold.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                    i -= 1;
                } while (i >= 0);
            }

            if (v != null) {
                getSdl().getChildren().add(last, v.getSdl());
            }
        }

        /**
         * @return 'high-threshold' of <text>, or null if absent
         */
        public ColumnHighThreshold getHighThreshold() {
            for (SDLTag c : getSdl().getChildren()) {
                if (ColumnHighThreshold.matchTagName(c.getName())) {
                    return ColumnHighThreshold.attach(c);
                }
            }
            return null;
        }

        /**
         * @param v 'high-threshold' to have on <text> or null to remove it
         */
        public void setHighThreshold(ColumnHighThreshold v) {
            // Same rule as setValue, applied to 'high-threshold'.
            int last = getSdl().getChildren().size();
            if (last > 0) {
                int i = last - 1;
                do {
                    if (ColumnHighThreshold.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                    i -= 1;
                } while (i >= 0);
            }

            if (v != null) {
                getSdl().getChildren().add(last, v.getSdl());
            }
        }

        /**
         * @return 'large-text-display' of <text>, or null if absent
         */
        public ColumnLargeTextDisplay getLargeTextDisplay() {
            for (SDLTag c : getSdl().getChildren()) {
                if (ColumnLargeTextDisplay.matchTagName(c.getName())) {
                    return ColumnLargeTextDisplay.attach(c);
                }
            }
            return null;
        }

        /**
         * @param v 'large-text-display' to have on <text> or null to remove it
         */
        public void setLargeTextDisplay(ColumnLargeTextDisplay v) {
            // Same rule as setValue, applied to 'large-text-display'.
            int last = getSdl().getChildren().size();
            if (last > 0) {
                int i = last - 1;
                do {
                    if (ColumnLargeTextDisplay.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                    i -= 1;
                } while (i >= 0);
            }

            if (v != null) {
                getSdl().getChildren().add(last, v.getSdl());
            }
        }

        /**
         * @return 'low-color' from values of <text> or null if unset
         */
        public String getLowColor(ParameterContext parameterContext) {
            // Reads only the first 'low-color' child and its first value. A child without values
            // is not guarded here, so this relies on tryValidate having passed. With a
            // ParameterContext, the string goes through apply together with the value's origin;
            // with null, the raw string is returned.
            for (SDLTag c : getSdl().getChildren()) {
                if (c.getName().equals("low-color")) {
                    return parameterContext != null ? parameterContext.apply(c.getValues().get(0).getOrigin(), c.getValues().get(0).getStringValue()) : c.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        /**
         * @return 'low-color' from values of <text> or null if unset
         */
        public String getLowColor() {
            // Returns the raw string with no parameter substitution.
            return getLowColor(null);
        }

        /**
         * @param v 'low-color' value for values of <text>, or null to remove it
         */
        public void setLowColor(String v) {
            // Same replacement rule as setValue: every 'low-color' child is removed, and the new
            // one takes the first one's place or is appended at the end.
            int last = getSdl().getChildren().size();
            if (last > 0) {
                int i = last - 1;
                do {
                    if (getSdl().getChildren().get(i).getName().equals("low-color")) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                    i -= 1;
                } while (i >= 0);
            }

            // The new child is built from scratch and takes its origin from the SDLValue made from
            // the string.
            if (v != null) {
                SDLValue vValue = SDLValue.of(v);
                SDLGen gen = new SDLGen(vValue.getOrigin(), "low-color");
                gen.addValue(vValue);
                getSdl().getChildren().add(last, gen.get());
            }
        }

        /**
         * @return 'high-color' from values of <text> or null if unset
         */
        public String getHighColor(ParameterContext parameterContext) {
            // Reads only the first 'high-color' child and its first value, so this relies on
            // tryValidate having passed. With a ParameterContext, the string goes through apply;
            // with null, the raw string is returned.
            for (SDLTag c : getSdl().getChildren()) {
                if (c.getName().equals("high-color")) {
                    return parameterContext != null ? parameterContext.apply(c.getValues().get(0).getOrigin(), c.getValues().get(0).getStringValue()) : c.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        /**
         * @return 'high-color' from values of <text> or null if unset
         */
        public String getHighColor() {
            // Returns the raw string with no parameter substitution.
            return getHighColor(null);
        }

        /**
         * @param v 'high-color' value for values of <text>, or null to remove it
         */
        public void setHighColor(String v) {
            // Same replacement rule as setLowColor, applied to 'high-color'.
            int last = getSdl().getChildren().size();
            if (last > 0) {
                int i = last - 1;
                do {
                    if (getSdl().getChildren().get(i).getName().equals("high-color")) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                    i -= 1;
                } while (i >= 0);
            }

            if (v != null) {
                SDLValue vValue = SDLValue.of(v);
                SDLGen gen = new SDLGen(vValue.getOrigin(), "high-color");
                gen.addValue(vValue);
                getSdl().getChildren().add(last, gen.get());
            }
        }

        /**
         * Wraps an existing tag without checking its name; attach is the checked entry point.
         */
        protected TextColumn(SDLTag sdl) {
            super(sdl);
        }

        /**
         * Uses Origin.empty() when no source position is available.
         */
        public TextColumn() {
            this(Origin.empty());
        }

        /**
         * Builds a new tag through Column's origin constructor and then names it "text".
         */
        public TextColumn(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName("text");
        }
    }

    public abstract static class TextComparison extends TagBase {
        /**
         * Picks the concrete subclass by tag name. 'previous-day' and 'total' are accepted and go
         * to the deprecated classes. Any other name throws SDLError with the tag's origin.
         */
        public static TextComparison attach(SDLTag tag) {
            if (PreviousComparison.matchTagName(tag.getName())) {
                return PreviousComparison.attach(tag);
            }
            else if (PreviousDayComparisonDeprecated.matchTagName(tag.getName())) {
                return PreviousDayComparisonDeprecated.attach(tag);
            }
            else if (PreviousYearComparison.matchTagName(tag.getName())) {
                return PreviousYearComparison.attach(tag);
            }
            else if (TotalComparisonDeprecated.matchTagName(tag.getName())) {
                return TotalComparisonDeprecated.attach(tag);
            }
            else if (VersusComparison.matchTagName(tag.getName())) {
                return VersusComparison.attach(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'previous', 'previous-year', 'versus'");
        }

        @Override
        public TextComparison clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Accepts five names, including 'previous-day' and 'total'. Keep this list in step with
         * the checks in attach.
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("previous")) {
                return true;
            }
            else if (tagName.equals("previous-day")) {
                return true;
            }
            else if (tagName.equals("previous-year")) {
                return true;
            }
            else if (tagName.equals("total")) {
                return true;
            }
            else if (tagName.equals("versus")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Only children are validated here; values and attributes of the comparison itself are
            // not checked.
            boolean isGood = true;

            // Validate child tags
            for (SDLTag c : getSdl().getChildren()) {
                if (OptionalComparisonValue.matchTagName(c.getName())) {
                    if (OptionalComparisonValue.attach(c).tryValidate(logger)) {
                        isGood = isGood;
                    }
                    else {
                        isGood = false;
                    }
                }
            }

            boolean aLabelChild = false;
            for (SDLTag c : getSdl().getChildren()) {
                if (StampDataItemLabel.matchTagName(c.getName())) {
                    if (StampDataItemLabel.attach(c).tryValidate(logger)) {
                        isGood = isGood;
                    }
                    else {
                        isGood = false;
                    }
                    if (aLabelChild) {
                        logger.warning(c.getOrigin(), "Duplicate 'label' tag");
                    }
                    else {
                        aLabelChild = true;
                    }
                }
            }

            return isGood;
        }

        /**
         * @return 'optional-comparison-value' children of this comparison
         */
        public List<OptionalComparisonValue> getOptionalComparisonValues() {
            // Returns a new list on each call. Adding to or removing from it does not change the
            // tag; use the setter or the index methods instead.
            List<OptionalComparisonValue> values = new ArrayList<>();
            for (SDLTag c : getSdl().getChildren()) {
                if (OptionalComparisonValue.matchTagName(c.getName())) {
                    values.add(OptionalComparisonValue.attach(c));
                }
            }
            return values;
        }

        /**
         * @param v 'optional-comparison-value' children to have on this comparison
         */
        public void setOptionalComparisonValues(List<OptionalComparisonValue> v) {
            // Every existing 'optional-comparison-value' child is removed, and the list is
            // inserted in order from where the first of them stood. Incrementing last keeps the
            // list's order. For example, [label, A, B] with [X, Y] removes at 2 and 1, so last = 1
            // and the result is [label, X, Y]. An empty list only removes the children, and a null
            // list throws NullPointerException in the for-each.
            int last = getSdl().getChildren().size();
            if (last > 0) {
                int i = last - 1;
                do {
                    if (OptionalComparisonValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                    i -= 1;
                } while (i >= 0);
            }

            for (OptionalComparisonValue cc : v) {
                getSdl().getChildren().add(last, cc.getSdl());
                last += 1;
            }
        }

        /**
         * index counts only 'optional-comparison-value' children. A negative or too large index
         * throws SpectreInternalError.
         */
        public void optionalComparisonValuesRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i += 1) {
                if (OptionalComparisonValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same counting as the remove method. The child is replaced in place, so its position
         * among the other children is kept.
         */
        public void optionalComparisonValuesSet(int index, OptionalComparisonValue value) {
            for (int i = 0; i < getSdl().getChildren().size(); i += 1) {
                if (OptionalComparisonValue.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * index counts only 'optional-comparison-value' children, not all children. An index equal
         * to their count inserts right after the last of them. With none present, endIndex stays
         * at size - 1 and the value is appended. For example, [label, A, B] with index 2 moves
         * past A and B to index 0 with endIndex = 2, so the value goes in at 3. An index that is
         * larger than the count, or negative, throws.
         */
        public void optionalComparisonValuesInsert(int index, OptionalComparisonValue value) {
            int endIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i += 1) {
                if (OptionalComparisonValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    endIndex = i;
                    index -= 1;
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(endIndex + 1, value.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Scans from the end for the last 'optional-comparison-value' and inserts right after it,
         * so these children stay together. With none present, endIndex stays at size - 1 and the
         * value goes to the end.
         */
        public void optionalComparisonValuesAppend(OptionalComparisonValue value) {
            int endIndex = getSdl().getChildren().size() - 1;

            for (int i = 0; i < getSdl().getChildren().size(); i += 1) {
                int index = (getSdl().getChildren().size()-1)-i;
                if (OptionalComparisonValue.matchTagName(getSdl().getChildren().get(index).getName())) {
                    endIndex = index;
                    break;
                }
            }

            getSdl().getChildren().add(endIndex + 1, value.getSdl());
        }

        /**
         * @return 'label' of this comparison, or null if absent
         */
        public StampDataItemLabel getLabel() {
            for (SDLTag c : getSdl().getChildren()) {
                if (StampDataItemLabel.matchTagName(c.getName())) {
                    return StampDataItemLabel.attach(c);
                }
            }
            return null;
        }

        /**
         * @param v 'label' to have on this comparison or null to remove it
         */
        public void setLabel(StampDataItemLabel v) {
            // Same rule as setValue: every 'label' child is removed, and the new one takes the
            // first one's place or is appended at the end.
            int last = getSdl().getChildren().size();
            if (last > 0) {
                int i = last - 1;
                do {
                    if (StampDataItemLabel.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                    i -= 1;
                } while (i >= 0);
            }

            if (v != null) {
                getSdl().getChildren().add(last, v.getSdl());
            }
        }

        protected TextComparison(SDLTag sdl) {
            super(sdl);
        }

        protected TextComparison(Origin origin) {
            super(origin);
        }
    }
}
