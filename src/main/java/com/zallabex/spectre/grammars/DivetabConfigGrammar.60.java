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
 * Holds typed wrappers over SDL tags for this configuration grammar. Each wrapper reads and edits
 * its children through getSdl().
 */
public class DivetabConfigGrammar {

    /**
     * A column whose tag is named "text". Each single-valued child is stored as a child tag, and
     * the setters keep at most one of each.
     */
    public static class TextColumn extends InlineColumn {
        public static final String TAG_NAME = "text";

        public TextColumn() {
            this(Origin.empty());
        }

        /**
         * Renames the underlying tag to "text" so that a later attach or clone of this tag passes
         * the name check.
         */
        public TextColumn(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        /**
         * Only a tag already named "text" is accepted. Any other name throws SDLError at the tag's
         * origin, not a null.
         */
        public static TextColumn attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new TextColumn(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public TextColumn clone() {
            // Goes back through attach, so the copy gets the same "text" name check as any other
            // attached tag.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns false if the base class or any child fails. Duplicate children and unknown
         * attributes or tags only log warnings and leave the result unchanged.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            // Attribute names are checked only while the tag is still named "text". Only "title"
            // and "column" are accepted silently.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    if (a.getName().equals("title")) {
                    } else if (a.getName().equals("column")) {
                    } else {
                        logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            {
                boolean founditem = false;
                for (SDLTag t : getSdl().getChildren()) {
                    if (ColumnValue.matchTagName(t.getName())) {
                        ColumnValue ii = ColumnValue.attach(t);
                        // The child is validated before "&& valid", so every child is checked and
                        // logged even after an earlier failure. Swapping the operands would skip
                        // the remaining validations.
                        valid = ii.tryValidate(logger) && valid;
                        // The first matching child counts as the real one. Each later one gets a
                        // warning but is still validated, and getValue still returns the first.
                        if (founditem) {
                            logger.warning(t.getOrigin(), "Duplicate 'value' tag");
                        } else {
                            founditem = true;
                        }
                    }
                }
            }
            {
                boolean founditem = false;
                for (SDLTag t : getSdl().getChildren()) {
                    if (TextColor.matchTagName(t.getName())) {
                        TextColor ii = TextColor.attach(t);
                        valid = ii.tryValidate(logger) && valid;
                        if (founditem) {
                            logger.warning(t.getOrigin(), "Duplicate 'text-color' tag");
                        } else {
                            founditem = true;
                        }
                    }
                }
            }
            {
                boolean founditem = false;
                for (SDLTag t : getSdl().getChildren()) {
                    if (ValueFormat.matchTagName(t.getName())) {
                        ValueFormat ii = ValueFormat.attach(t);
                        valid = ii.tryValidate(logger) && valid;
                        if (founditem) {
                            logger.warning(t.getOrigin(), "Duplicate 'value-format' tag");
                        } else {
                            founditem = true;
                        }
                    }
                }
            }
            {
                boolean founditem = false;
                for (SDLTag t : getSdl().getChildren()) {
                    if (FontStyle.matchTagName(t.getName())) {
                        FontStyle ii = FontStyle.attach(t);
                        valid = ii.tryValidate(logger) && valid;
                        if (founditem) {
                            logger.warning(t.getOrigin(), "Duplicate 'font-style' tag");
                        } else {
                            founditem = true;
                        }
                    }
                }
            }
            {
                boolean founditem = false;
                for (SDLTag t : getSdl().getChildren()) {
                    if (ColumnThresholdValue.matchTagName(t.getName())) {
                        ColumnThresholdValue ii = ColumnThresholdValue.attach(t);
                        valid = ii.tryValidate(logger) && valid;
                        if (founditem) {
                            logger.warning(t.getOrigin(), "Duplicate 'threshold-value' tag");
                        } else {
                            founditem = true;
                        }
                    }
                }
            }
            {
                boolean founditem = false;
                for (SDLTag t : getSdl().getChildren()) {
                    if (ColumnLowThreshold.matchTagName(t.getName())) {
                        ColumnLowThreshold ii = ColumnLowThreshold.attach(t);
                        valid = ii.tryValidate(logger) && valid;
                        if (founditem) {
                            logger.warning(t.getOrigin(), "Duplicate 'low-threshold' tag");
                        } else {
                            founditem = true;
                        }
                    }
                }
            }
            {
                boolean founditem = false;
                for (SDLTag t : getSdl().getChildren()) {
                    if (ColumnHighThreshold.matchTagName(t.getName())) {
                        ColumnHighThreshold ii = ColumnHighThreshold.attach(t);
                        valid = ii.tryValidate(logger) && valid;
                        if (founditem) {
                            logger.warning(t.getOrigin(), "Duplicate 'high-threshold' tag");
                        } else {
                            founditem = true;
                        }
                    }
                }
            }
            {
                boolean founditem = false;
                for (SDLTag t : getSdl().getChildren()) {
                    if (ColumnLargeTextDisplay.matchTagName(t.getName())) {
                        ColumnLargeTextDisplay ii = ColumnLargeTextDisplay.attach(t);
                        valid = ii.tryValidate(logger) && valid;
                        if (founditem) {
                            logger.warning(t.getOrigin(), "Duplicate 'large-text-display' tag");
                        } else {
                            founditem = true;
                        }
                    }
                }
            }
            {
                // "low-color" has no wrapper class, so its shape is checked inline. It must have
                // exactly one value, and that value must be a string.
                boolean founditem = false;
                for (SDLTag t : getSdl().getChildren()) {
                    if (t.getName().equals("low-color")) {
                        // The three checks are independent. An empty tag logs only "Not enough
                        // values", and a tag with two values logs "Too many" and still has its
                        // first value type-checked.
                        if (t.getValues().size() == 0) {
                            valid = false;
                            logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                        }
                        if (t.getValues().size() > 1) {
                            valid = false;
                            logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                        }
                        // Only the first value is type-checked, matching what getLowColor reads.
                        if (t.getValues().size() > 0) {
                            SDLValue val = t.getValues().get(0);
                            if (val.getType() != SDLValueType.SDL_STRING) {
                                valid = false;
                                logger.error(val.getOrigin(), "Invalid type for '" + t.getName() + "' tag, expected string but got " + val.getType());
                            }
                        }
                        if (founditem) {
                            logger.warning(t.getOrigin(), "Duplicate '"+"low-color"+"' tag");
                        } else {
                            founditem = true;
                        }
                    }
                }
            }
            {
                boolean founditem = false;
                for (SDLTag t : getSdl().getChildren()) {
                    if (t.getName().equals("high-color")) {
                        if (t.getValues().size() == 0) {
                            valid = false;
                            logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                        }
                        if (t.getValues().size() > 1) {
                            valid = false;
                            logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                        }
                        if (t.getValues().size() > 0) {
                            SDLValue val = t.getValues().get(0);
                            if (val.getType() != SDLValueType.SDL_STRING) {
                                valid = false;
                                logger.error(val.getOrigin(), "Invalid type for '" + t.getName() + "' tag, expected string but got " + val.getType());
                            }
                        }
                        if (founditem) {
                            logger.warning(t.getOrigin(), "Duplicate '"+"high-color"+"' tag");
                        } else {
                            founditem = true;
                        }
                    }
                }
            }
            // This list accepts every child name the column may carry, including the base-class
            // children. A new child type has to be added here or it will log "Unexpected tag".
            // Unknown tags warn but do not make the column invalid.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    String tNm = t.getName();
                    if (tNm.equals("title")) {
                    } else if (tNm.equals("expand")) {
                    } else if (tNm.equals("expand-set")) {
                    } else if (tNm.equals("width")) {
                    } else if (tNm.equals("justification")) {
                    } else if (tNm.equals("background-color")) {
                    } else if (tNm.equals("border-color-right")) {
                    } else if (tNm.equals("border-color-left")) {
                    } else if (tNm.equals("link")) {
                    } else if (tNm.equals("dive-link")) {
                    } else if (tNm.equals("value")) {
                    } else if (tNm.equals("text-color")) {
                    } else if (tNm.equals("value-format")) {
                    } else if (tNm.equals("font-style")) {
                    } else if (tNm.equals("threshold-value")) {
                    } else if (tNm.equals("low-threshold")) {
                    } else if (tNm.equals("high-threshold")) {
                    } else if (tNm.equals("large-text-display")) {
                    } else if (tNm.equals("enable-text-expand")) {
                    } else if (tNm.equals("low-color")) {
                    } else if (tNm.equals("high-color")) {
                    } else {
                        logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return valid;
        }

        /**
         * Returns the first matching child, or null if there is none. Any later duplicates are
         * ignored.
         */
        public ColumnValue getValue() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ColumnValue.matchTagName(t.getName())) {
                    return ColumnValue.attach(t);
                }
            }
            return null;
        }

        /**
         * Replaces every existing value child with one new child placed where the earliest old one
         * was. For example, children [a, V, b, V] have V removed at 3 and then at 1, leaving index
         * 1, which gives [a, new, b]. With no match the new child is appended. Passing null just
         * removes them all.
         */
        public void setValue(ColumnValue value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // Removing from the back keeps the earlier indices valid while the loop runs.
                // After the loop, index holds the smallest matching position.
                for (int i = index - 1; i >= 0; i--) {
                    if (ColumnValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        public TextColor getTextColor() {
            for (SDLTag t : getSdl().getChildren()) {
                if (TextColor.matchTagName(t.getName())) {
                    return TextColor.attach(t);
                }
            }
            return null;
        }

        public void setTextColor(TextColor value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (TextColor.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        public ValueFormat getValueFormat() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ValueFormat.matchTagName(t.getName())) {
                    return ValueFormat.attach(t);
                }
            }
            return null;
        }

        public void setValueFormat(ValueFormat value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (ValueFormat.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        public FontStyle getFontStyle() {
            for (SDLTag t : getSdl().getChildren()) {
                if (FontStyle.matchTagName(t.getName())) {
                    return FontStyle.attach(t);
                }
            }
            return null;
        }

        public void setFontStyle(FontStyle value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (FontStyle.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        public ColumnThresholdValue getThresholdValue() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ColumnThresholdValue.matchTagName(t.getName())) {
                    return ColumnThresholdValue.attach(t);
                }
            }
            return null;
        }

        public void setThresholdValue(ColumnThresholdValue value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (ColumnThresholdValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        public ColumnLowThreshold getLowThreshold() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ColumnLowThreshold.matchTagName(t.getName())) {
                    return ColumnLowThreshold.attach(t);
                }
            }
            return null;
        }

        public void setLowThreshold(ColumnLowThreshold value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (ColumnLowThreshold.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        public ColumnHighThreshold getHighThreshold() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ColumnHighThreshold.matchTagName(t.getName())) {
                    return ColumnHighThreshold.attach(t);
                }
            }
            return null;
        }

        public void setHighThreshold(ColumnHighThreshold value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (ColumnHighThreshold.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        public ColumnLargeTextDisplay getLargeTextDisplay() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ColumnLargeTextDisplay.matchTagName(t.getName())) {
                    return ColumnLargeTextDisplay.attach(t);
                }
            }
            return null;
        }

        public void setLargeTextDisplay(ColumnLargeTextDisplay value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (ColumnLargeTextDisplay.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        /**
         * Assumes the tag carries at least one value, which tryValidate checks. On a tag with no
         * values, get(0) throws IndexOutOfBoundsException. With a non-null ctx the stored string
         * is passed through ctx.apply together with that value's origin. With null it is returned
         * as stored.
         */
        public String getLowColor(ParameterContext ctx) {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("low-color")) {
                    return ctx != null ? ctx.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue()) : t.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getLowColor() {
            return getLowColor(null);
        }

        /**
         * Same replacement rule as setValue, except that the child tag is built here from the
         * string. It takes its origin from the new SDLValue, not from any removed tag.
         */
        public void setLowColor(String value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("low-color")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value);
                SDLGen t = new SDLGen(v.getOrigin(), "low-color");
                t.addValue(v);
                getSdl().getChildren().add(index, t.get());
            }
        }

        /**
         * Same precondition as getLowColor: a "high-color" tag with no values makes get(0) throw.
         */
        public String getHighColor(ParameterContext ctx) {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("high-color")) {
                    return ctx != null ? ctx.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue()) : t.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getHighColor() {
            return getHighColor(null);
        }

        /**
         * Same replacement rule as setLowColor, applied to "high-color".
         */
        public void setHighColor(String value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("high-color")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value);
                SDLGen t = new SDLGen(v.getOrigin(), "high-color");
                t.addValue(v);
                getSdl().getChildren().add(index, t.get());
            }
        }

        protected TextColumn(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Base for the comparison tags. attach dispatches on the tag name to the concrete subclass.
     */
    public abstract static class TextComparison extends TagBase {
        protected TextComparison(Origin origin) {
            super(origin);
        }

        /**
         * Tried in order, and the first subclass whose matchTagName accepts the name wins. A name
         * that no subclass accepts throws SDLError.
         */
        public static TextComparison attach(SDLTag sdl) {
            if (PreviousComparison.matchTagName(sdl.getName())) {
                return PreviousComparison.attach(sdl);
            } else if (PreviousDayComparisonDeprecated.matchTagName(sdl.getName())) {
                return PreviousDayComparisonDeprecated.attach(sdl);
            } else if (PreviousYearComparison.matchTagName(sdl.getName())) {
                return PreviousYearComparison.attach(sdl);
            } else if (TotalComparisonDeprecated.matchTagName(sdl.getName())) {
                return TotalComparisonDeprecated.attach(sdl);
            } else if (VersusComparison.matchTagName(sdl.getName())) {
                return VersusComparison.attach(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'previous', 'previous-year', 'versus'");
            }
        }

        public TextComparison clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Accepts the same five names that attach dispatches on. A name added to attach must also
         * be added here, or callers that filter children with this method will skip it.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("previous")) {
                return true;
            }
            if (name.equals("previous-day")) {
                return true;
            }
            if (name.equals("previous-year")) {
                return true;
            }
            if (name.equals("total")) {
                return true;
            }
            if (name.equals("versus")) {
                return true;
            }
            return false;
        }

        /**
         * Comparison values may repeat, so each is validated without a duplicate check. Only
         * "label" warns when repeated, and only the first label is returned by getLabel.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            for (SDLTag t : getSdl().getChildren()) {
                if (OptionalComparisonValue.matchTagName(t.getName())) {
                    // Validation runs before "&& valid" so that every value gets logged, not just
                    // those before the first failure.
                    valid = OptionalComparisonValue.attach(t).tryValidate(logger) && valid;
                }
            }
            {
                boolean founditem = false;
                for (SDLTag t : getSdl().getChildren()) {
                    if (StampDataItemLabel.matchTagName(t.getName())) {
                        valid = StampDataItemLabel.attach(t).tryValidate(logger) && valid;
                        if (founditem) {
                            logger.warning(t.getOrigin(), "Duplicate 'label' tag");
                        } else {
                            founditem = true;
                        }
                    }
                }
            }
            return valid;
        }

        /**
         * Returns a new list in child order. Adding to or removing from it does not change the
         * tag; use the set, insert, remove and append methods instead.
         */
        public List<OptionalComparisonValue> getOptionalComparisonValues() {
            List<OptionalComparisonValue> out = new ArrayList();
            for (SDLTag t : getSdl().getChildren()) {
                if (OptionalComparisonValue.matchTagName(t.getName())) {
                    out.add(OptionalComparisonValue.attach(t));
                }
            }
            return out;
        }

        /**
         * Removes all comparison values and inserts the given ones, in list order, at the position
         * of the earliest removed one (or at the end if there were none). An empty list only
         * removes. A null list throws NullPointerException in the for-each.
         */
        public void setOptionalComparisonValues(List<OptionalComparisonValue> values) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (OptionalComparisonValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            for (OptionalComparisonValue t : values) {
                getSdl().getChildren().add(index, t.getSdl());
                // Advancing index keeps the new values in list order rather than reversing them.
                index += 1;
            }
        }

        /**
         * The offset counts only comparison-value children, not all children. A negative offset,
         * or one not below the number of values, never reaches zero and ends in
         * SpectreInternalError.
         */
        public void optionalComparisonValuesRemove(int offset) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (OptionalComparisonValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (offset == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        offset -= 1;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Replaces the child in place, so its position among the other children is kept. Offsets
         * are counted as in optionalComparisonValuesRemove.
         */
        public void optionalComparisonValuesSet(int offset, OptionalComparisonValue value) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (OptionalComparisonValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (offset == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    } else {
                        offset -= 1;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * An offset equal to the number of existing values is allowed and means "after the last
         * value". For example, in [a, O, b, O, c], offset 1 inserts before the second O, and
         * offset 2 gives [a, O, b, O, new, c]. Larger or negative offsets throw.
         */
        public void optionalComparisonValuesInsert(int offset, OptionalComparisonValue value) {
            // With no matching children and offset 0, this start value makes the insertion go to
            // the end of the list.
            int lastmatch = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (OptionalComparisonValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (offset == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    } else {
                        lastmatch = i;
                        offset -= 1;
                    }
                }
            }
            // Once the loop ends without inserting, offset is zero only when it equalled the
            // number of matches.
            if (offset != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(lastmatch + 1, value.getSdl());
        }

        /**
         * Equivalent to optionalComparisonValuesInsert with an offset equal to the current number
         * of values, but it scans only once, from the back.
         */
        public void optionalComparisonValuesAppend(OptionalComparisonValue value) {
            // Insert after the last matching child, or at the end if there is none.
            int lastmatch = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                // j walks from the last index down to 0, so the first hit is the last matching
                // child.
                int j = getSdl().getChildren().size() - 1 - i;
                if (OptionalComparisonValue.matchTagName(getSdl().getChildren().get(j).getName())) {
                    lastmatch = j;
                    break;
                }
            }
            getSdl().getChildren().add(lastmatch + 1, value.getSdl());
        }

        public StampDataItemLabel getLabel() {
            for (SDLTag t : getSdl().getChildren()) {
                if (StampDataItemLabel.matchTagName(t.getName())) {
                    return StampDataItemLabel.attach(t);
                }
            }
            return null;
        }

        /**
         * Same replacement rule as TextColumn.setValue: every label is removed, and a non-null
         * value goes where the earliest one was. Null just removes.
         */
        public void setLabel(StampDataItemLabel value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (StampDataItemLabel.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        protected TextComparison(SDLTag sdl) {
            super(sdl);
        }
    }
}
