package com.zallabex.spectre.grammars;

import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Holder for the nested table-settings accessors. It declares no fields or methods of its own.
 */
public class AnalysisTableGrammar
{
    /*
     * Accessors for the table-setting tags of an SDL tree. Each setter removes
     * every existing tag of its name and, for a non-null value, inserts a new tag
     * where the first removed one stood (or at the end if there was none).
     */
    public static class TableSettings extends TagBase
    {
        /**
         * Returns the first value of the first tag with this name, or null when no such tag
         * exists. Later duplicates are ignored. A matching tag must carry at least one value,
         * because get(0) on an empty value list throws.
         */
        public Boolean getEnableDimensionCountColumns()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("enable-dimension-count-columns")) {
                    return t.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }
        /**
         * Passing null clears the setting. Every matching tag is removed and nothing is inserted.
         */
        public void setEnableDimensionCountColumns(Boolean value)
        {
            // Starting at size means that when no tag matches, the new tag is appended at the end.
            // On an empty list this is 0, which is still a valid insert position, so the guard
            // below only skips a loop that would not run anyway.
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // Walking backwards keeps the indices of unvisited children stable while matches
                // are removed. Because i only decreases, index ends at the earliest match.
                // Example: in [a, x, b, x] with x matching, removal at 3 and then at 1 leaves [a,
                // b] with index 1, and the new x lands between a and b.
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("enable-dimension-count-columns")) {
                        getSdl().getChildren().remove(i);
                        // Removing at i never shifts positions before i, so this index stays valid
                        // for the insert that follows.
                        index = i;
                    }
                }
            }
            if (value != null) {
                // The new tag takes its origin from the value it wraps.
                SDLValue v = SDLValue.of(value.booleanValue());
                SDLGen gen = new SDLGen(v.getOrigin(), "enable-dimension-count-columns");
                gen.addValue(v);
                // Insertion happens only after every match is gone, so exactly one tag of this
                // name remains.
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * Same first-match rule as the other boolean getters: an absent tag gives null.
         */
        public Boolean getEnableDiving()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("enable-diving")) {
                    return t.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as the other setters. Null removes the tag.
         */
        public void setEnableDiving(Boolean value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("enable-diving")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value.booleanValue());
                SDLGen gen = new SDLGen(v.getOrigin(), "enable-diving");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * First matching tag wins. An absent tag gives null.
         */
        public Boolean getEnableCrossDimensions()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("enable-cross-dimensions")) {
                    return t.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }
        /**
         * Null removes the tag. Otherwise the single new tag takes the first old tag's position.
         */
        public void setEnableCrossDimensions(Boolean value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("enable-cross-dimensions")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value.booleanValue());
                SDLGen gen = new SDLGen(v.getOrigin(), "enable-cross-dimensions");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * First matching tag wins. An absent tag gives null.
         */
        public Boolean getEnableSorting()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("enable-sorting")) {
                    return t.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }
        /**
         * Null removes the tag. Otherwise the single new tag takes the first old tag's position.
         */
        public void setEnableSorting(Boolean value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("enable-sorting")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value.booleanValue());
                SDLGen gen = new SDLGen(v.getOrigin(), "enable-sorting");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * First matching tag wins. An absent tag gives null.
         */
        public Boolean getEnableDimensionSwitching()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("enable-dimension-switching")) {
                    return t.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }
        /**
         * Null removes the tag. Otherwise the single new tag takes the first old tag's position.
         */
        public void setEnableDimensionSwitching(Boolean value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("enable-dimension-switching")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value.booleanValue());
                SDLGen gen = new SDLGen(v.getOrigin(), "enable-dimension-switching");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * First matching tag wins. An absent tag gives null.
         */
        public Boolean getEnableColumnSwitching()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("enable-column-switching")) {
                    return t.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }
        /**
         * Null removes the tag. Otherwise the single new tag takes the first old tag's position.
         */
        public void setEnableColumnSwitching(Boolean value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("enable-column-switching")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value.booleanValue());
                SDLGen gen = new SDLGen(v.getOrigin(), "enable-column-switching");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * First matching tag wins. An absent tag gives null.
         */
        public Boolean getEnableRowExpanding()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("enable-row-expanding")) {
                    return t.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }
        /**
         * Null removes the tag. Otherwise the single new tag takes the first old tag's position.
         */
        public void setEnableRowExpanding(Boolean value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("enable-row-expanding")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value.booleanValue());
                SDLGen gen = new SDLGen(v.getOrigin(), "enable-row-expanding");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * First matching tag wins. An absent tag gives null.
         */
        public Boolean getEnableRowSwitching()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("enable-row-switching")) {
                    return t.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }
        /**
         * Null removes the tag. Otherwise the single new tag takes the first old tag's position.
         */
        public void setEnableRowSwitching(Boolean value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("enable-row-switching")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value.booleanValue());
                SDLGen gen = new SDLGen(v.getOrigin(), "enable-row-switching");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * First matching tag wins. An absent tag gives null.
         */
        public Boolean getEnableQuickviewSwitching()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("enable-quickview-switching")) {
                    return t.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }
        /**
         * Null removes the tag. Otherwise the single new tag takes the first old tag's position.
         */
        public void setEnableQuickviewSwitching(Boolean value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("enable-quickview-switching")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value.booleanValue());
                SDLGen gen = new SDLGen(v.getOrigin(), "enable-quickview-switching");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * Boolean switch, separate from the width setting below. Either can be present without the
         * other.
         */
        public Boolean getMultitabIndent()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("multitab-indent")) {
                    return t.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }
        public void setMultitabIndent(Boolean value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("multitab-indent")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value.booleanValue());
                SDLGen gen = new SDLGen(v.getOrigin(), "multitab-indent");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * The width is kept as a string. Nothing here parses it or checks its range, so any text
         * is returned as stored.
         */
        public String getMultitabIndentWidth()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("multitab-indent-width")) {
                    return t.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        /**
         * Stores the text as given, with no numeric check.
         */
        public void setMultitabIndentWidth(String value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("multitab-indent-width")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value);
                SDLGen gen = new SDLGen(v.getOrigin(), "multitab-indent-width");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * Returned as the stored string. Nothing here checks it against a fixed set of positions.
         */
        public String getTotalsPosition()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("totals-position")) {
                    return t.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        /**
         * Any string is accepted. Null removes the tag.
         */
        public void setTotalsPosition(String value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("totals-position")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value);
                SDLGen gen = new SDLGen(v.getOrigin(), "totals-position");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * Returned as the stored string, unchecked.
         */
        public String getSubtotalsPosition()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("subtotals-position")) {
                    return t.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        /**
         * Any string is accepted. Null removes the tag.
         */
        public void setSubtotalsPosition(String value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("subtotals-position")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value);
                SDLGen gen = new SDLGen(v.getOrigin(), "subtotals-position");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * Returned as the stored string, unchecked.
         */
        public String getCrossTotalsPosition()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("cross-totals-position")) {
                    return t.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        /**
         * Any string is accepted. Null removes the tag.
         */
        public void setCrossTotalsPosition(String value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("cross-totals-position")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value);
                SDLGen gen = new SDLGen(v.getOrigin(), "cross-totals-position");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * With a context, the first value's origin and text are passed to applyContext.apply and
         * its result is returned. With null, the stored text comes back unchanged. An absent tag
         * gives null either way.
         */
        public String getTitle(ParameterContext applyContext)
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("title")) {
                    return (applyContext != null ? applyContext.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue()) : t.getValues().get(0).getStringValue());
                }
            }
            return null;
        }
        /**
         * Stored text with no context applied.
         */
        public String getRawTitle()
        {
            return getTitle(null);
        }
        /**
         * Stores the text exactly as given. Context application happens only on read, through
         * getTitle.
         */
        public void setTitle(String value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("title")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value);
                SDLGen gen = new SDLGen(v.getOrigin(), "title");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * Same context rule as getTitle: apply when a context is given, raw text otherwise.
         */
        public String getSubtitle(ParameterContext applyContext)
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("subtitle")) {
                    return (applyContext != null ? applyContext.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue()) : t.getValues().get(0).getStringValue());
                }
            }
            return null;
        }
        /**
         * Stored text with no context applied.
         */
        public String getRawSubtitle()
        {
            return getSubtitle(null);
        }
        /**
         * Stores the text as given. The context is applied only by getSubtitle.
         */
        public void setSubtitle(String value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("subtitle")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value);
                SDLGen gen = new SDLGen(v.getOrigin(), "subtitle");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * Same context rule as getTitle: apply when a context is given, raw text otherwise.
         */
        public String getEndnote(ParameterContext applyContext)
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("endnote")) {
                    return (applyContext != null ? applyContext.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue()) : t.getValues().get(0).getStringValue());
                }
            }
            return null;
        }
        /**
         * Stored text with no context applied.
         */
        public String getRawEndnote()
        {
            return getEndnote(null);
        }
        /**
         * Stores the text as given. The context is applied only by getEndnote.
         */
        public void setEndnote(String value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("endnote")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value);
                SDLGen gen = new SDLGen(v.getOrigin(), "endnote");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * First matching tag wins. An absent tag gives null.
         */
        public Boolean getRepeatDimensionValues()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("repeat-dimension-values")) {
                    return t.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }
        /**
         * Null removes the tag. Otherwise the single new tag takes the first old tag's position.
         */
        public void setRepeatDimensionValues(Boolean value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("repeat-dimension-values")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value.booleanValue());
                SDLGen gen = new SDLGen(v.getOrigin(), "repeat-dimension-values");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * First matching tag wins. An absent tag gives null.
         */
        public Boolean getRepeatCrossHeaders()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("repeat-cross-headers")) {
                    return t.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }
        /**
         * Null removes the tag. Otherwise the single new tag takes the first old tag's position.
         */
        public void setRepeatCrossHeaders(Boolean value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("repeat-cross-headers")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value.booleanValue());
                SDLGen gen = new SDLGen(v.getOrigin(), "repeat-cross-headers");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * Plain string read. Unlike the title, no context is applied here.
         */
        public String getTotalsLabel()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("totals-label")) {
                    return t.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        /**
         * Any string is accepted. Null removes the tag.
         */
        public void setTotalsLabel(String value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("totals-label")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value);
                SDLGen gen = new SDLGen(v.getOrigin(), "totals-label");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * Plain string read with no context applied.
         */
        public String getFocusedTotalsLabel()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("focused-totals-label")) {
                    return t.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        /**
         * Any string is accepted. Null removes the tag.
         */
        public void setFocusedTotalsLabel(String value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("focused-totals-label")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value);
                SDLGen gen = new SDLGen(v.getOrigin(), "focused-totals-label");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * Plain string read with no context applied.
         */
        public String getSubtotalsLabel()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("subtotals-label")) {
                    return t.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        /**
         * Any string is accepted. Null removes the tag.
         */
        public void setSubtotalsLabel(String value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("subtotals-label")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value);
                SDLGen gen = new SDLGen(v.getOrigin(), "subtotals-label");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * Returned as the stored string. Nothing here parses it as a date.
         */
        public String getCurrentDateFallback()
        {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("current-date-fallback")) {
                    return t.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        /**
         * Stores the text as given, with no date validation.
         */
        public void setCurrentDateFallback(String value)
        {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("current-date-fallback")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value);
                SDLGen gen = new SDLGen(v.getOrigin(), "current-date-fallback");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * Protected, so only subclasses and code in this package can create one.
         */
        protected TableSettings(SDLTag tag) { super(tag); }

    }
}
