package com.zallabex.spectre.grammars;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for ChartComponent, which edits the children of its own SDL tag in place. Each kind of
 * child is picked out by its class's matchTagName, so children of other kinds keep their relative
 * order.
 */
public class StampGrammar {

    /**
	 * "Chart" component class
	 */
    public static class ChartComponent extends LimitableComponent {
        // ================================= methods =================================

        // other dimension elements
        public void otherDimensionsInsert(int i, final ChartOtherDimension v) {
            // Inserts v so it becomes the i-th (0-based) ChartOtherDimension child, counting only
            // matching children. i may equal the current count, which adds v after the last match.
            // With no matches and i 0, last+1 equals size, so v goes at the end.
            int last = getSdl().getChildren().size() - 1; // if append
            for (int j = 0; j < getSdl().getChildren().size(); j++) {
                if (ChartOtherDimension.matchTagName(getSdl().getChildren().get(j).getName())) {
                    // Example: children [A, D, B, D]. i 1 inserts before the second D at index 3,
                    // i 2 adds at index 4, and i 3 throws.
                    if (i == 0) {
                        // Insert
                        getSdl().getChildren().add(j, v.getSdl());
                        return;
                    }
                    last = j;
                    i--;
                }
            }
            // Reached when i was larger than the number of matches or negative. The decrements
            // never bring a negative i back to 0.
            if (i != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            // Append
            getSdl().getChildren().add(last + 1, v.getSdl());
        }
        /**
         * Adds v right after the last ChartOtherDimension child, so later children of other kinds
         * stay after it. With none present, v goes at the end.
         */
        public void otherDimensionsAppend(final ChartOtherDimension v) {
            int last = getSdl().getChildren().size() - 1; // if none found, append at end
            for (int j = 0; j < getSdl().getChildren().size(); j++) {
                // k walks from the last child back to the first, so the break stops at the last
                // match.
                int k = getSdl().getChildren().size() - 1 - j;
                if (ChartOtherDimension.matchTagName(getSdl().getChildren().get(k).getName())) {
                    last = k; break;
                }
            }
            getSdl().getChildren().add(last + 1, v.getSdl());
        }

        // query for top-level value elements
        public List<Value> getValuesList() {
            // Value children in document order. The returned list is a new ArrayList, so adding to
            // or removing from it leaves the children unchanged; the valuesList methods below edit
            // them.
            List<Value> l = new ArrayList<>();
            for (final SDLTag tag : getSdl().getChildren()) {
                if (Value.matchTagName(tag.getName())) {
                    l.add(Value.attach(tag));
                }
            }
            return l;
        }
        /**
         * Replaces all Value children with l, in l's order, placed where the first old Value was.
         * With no old Value they go at the end, and an empty l only removes. A null l throws
         * NullPointerException at the loop, but only after the removals have run.
         */
        public void setValuesList(final List<Value> l) {
            // remove existing Value
            int last = getSdl().getChildren().size();
            if (last > 0) {
                // Walking backwards keeps the indices still to visit valid after each remove. It
                // also leaves last at the lowest removed index.
                for (int i=last-1; i>=0; i--) {
                    if (Value.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Append list
            for (Value z: l)
            {
                // Example: [A, V, B, V] with two new values becomes [A, x, y, B], so values that
                // were spread apart end up as one run.
                getSdl().getChildren().add(last++, z.getSdl());
            }
        }
        /**
         * Removes the i-th Value child, counting only Value children. Throws SpectreInternalError
         * when i is negative or not below their count.
         */
        public void valuesListRemove(int i) {
            int j = 0;
            for (j = 0; j < getSdl().getChildren().size(); j++) {
                if (Value.matchTagName(getSdl().getChildren().get(j).getName())) {
                    if (i == 0) {
                        getSdl().getChildren().remove(j);
                        return;
                    }
                    i--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Replaces the i-th Value child at its own position. Unlike valuesListInsert, i equal to
         * the count throws instead of appending.
         */
        public void valuesListSet(int i, final Value v) {
            for (int j = 0; j < getSdl().getChildren().size(); j++) {
                if (Value.matchTagName(getSdl().getChildren().get(j).getName())) {
                    if (i == 0) {
                        getSdl().getChildren().set(j, v.getSdl());
                        return;
                    }
                    i--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Same placement rule as otherDimensionsInsert, applied to Value children.
         */
        public void valuesListInsert(int i, final Value v) {
            int last = getSdl().getChildren().size() - 1; // if append
            for (int j = 0; j < getSdl().getChildren().size(); j++) {
                if (Value.matchTagName(getSdl().getChildren().get(j).getName())) {
                    if (i == 0) {
                        // Insert
                        getSdl().getChildren().add(j, v.getSdl());
                        return;
                    }
                    last = j;
                    i--;
                }
            }
            // i equal to the number of Value children is accepted and appends after the last one.
            if (i != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            // Append
            getSdl().getChildren().add(last + 1, v.getSdl());
        }
        /**
         * Same as otherDimensionsAppend, for Value children.
         */
        public void valuesListAppend(final Value v) {
            int last = getSdl().getChildren().size() - 1; // if none found, append at end
            for (int j = 0; j < getSdl().getChildren().size(); j++) {
                int k = getSdl().getChildren().size() - 1 - j;
                if (Value.matchTagName(getSdl().getChildren().get(k).getName())) {
                    last = k; break;
                }
            }
            getSdl().getChildren().add(last + 1, v.getSdl());
        }
        /**
         * Wraps the string in a new Value before appending.
         */
        public void valuesListAppend(final String v) {
            valuesListAppend(new Value(v));
        }

        // non-repeating child getters/setters
        public StartValue getStartValue() {
            // Wrapper for the first StartValue child, or null when there is none. Later duplicates
            // are ignored.
            for (final SDLTag tag : getSdl().getChildren()) {
                if (StartValue.matchTagName(tag.getName())) {
                    return StartValue.attach(tag);
                }
            }
            return null;
        }
        /**
         * Replaces every StartValue child with e at the position of the first one removed, so
         * child order stays stable. With none present, e goes at the end. A null e only removes,
         * which clears the element. Example: [A, S, B] with S' gives [A, S', B], and [A, B] gives
         * [A, B, S'].
         */
        public void setStartValue(final StartValue e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (StartValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        // Removal runs backwards, so last ends at the lowest matching index and
                        // duplicates collapse into the one new element.
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first EndValue child, or null when there is none.
         */
        public EndValue getEndValue() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (EndValue.matchTagName(tag.getName())) {
                    return EndValue.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for EndValue children; null clears them.
         */
        public void setEndValue(final EndValue e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (EndValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first XValue child, or null.
         */
        public XValue getXValue() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (XValue.matchTagName(tag.getName())) {
                    return XValue.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for XValue children; null clears them.
         */
        public void setXValue(final XValue e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (XValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first YValue child, or null.
         */
        public YValue getYValue() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (YValue.matchTagName(tag.getName())) {
                    return YValue.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for YValue children; null clears them.
         */
        public void setYValue(final YValue e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (YValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first ChartLegend child, or null.
         */
        public ChartLegend getLegend() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (ChartLegend.matchTagName(tag.getName())) {
                    return ChartLegend.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for ChartLegend children; null clears them.
         */
        public void setLegend(final ChartLegend e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (ChartLegend.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first ColorsStringList child, or null.
         */
        public ColorsStringList getColors() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (ColorsStringList.matchTagName(tag.getName())) {
                    return ColorsStringList.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for ColorsStringList children; null clears
         * them.
         */
        public void setColors(final ColorsStringList e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (ColorsStringList.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first ScaleMin child, or null.
         */
        public ScaleMin getScaleMin() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (ScaleMin.matchTagName(tag.getName())) {
                    return ScaleMin.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for ScaleMin children; null clears them.
         */
        public void setScaleMin(final ScaleMin e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (ScaleMin.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first ScaleMax child, or null.
         */
        public ScaleMax getScaleMax() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (ScaleMax.matchTagName(tag.getName())) {
                    return ScaleMax.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for ScaleMax children; null clears them.
         */
        public void setScaleMax(final ScaleMax e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (ScaleMax.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first ScaleFormat child, or null.
         */
        public ScaleFormat getScaleFormat() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (ScaleFormat.matchTagName(tag.getName())) {
                    return ScaleFormat.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for ScaleFormat children; null clears them.
         */
        public void setScaleFormat(final ScaleFormat e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (ScaleFormat.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first ScaleZero child, or null.
         */
        public ScaleZero getAlwaysIncludeZero() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (ScaleZero.matchTagName(tag.getName())) {
                    return ScaleZero.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for ScaleZero children; null clears them.
         */
        public void setAlwaysIncludeZero(final ScaleZero e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (ScaleZero.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first MoreScaleOptions child, or null.
         */
        public MoreScaleOptions getMoreScaleOptions() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (MoreScaleOptions.matchTagName(tag.getName())) {
                    return MoreScaleOptions.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for MoreScaleOptions children; null clears
         * them.
         */
        public void setMoreScaleOptions(final MoreScaleOptions e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (MoreScaleOptions.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first TotalsBasedScaleFlag child, or null.
         */
        public TotalsBasedScaleFlag getTotalsBasedScale() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (TotalsBasedScaleFlag.matchTagName(tag.getName())) {
                    return TotalsBasedScaleFlag.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for TotalsBasedScaleFlag children; null
         * clears them.
         */
        public void setTotalsBasedScale(final TotalsBasedScaleFlag e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (TotalsBasedScaleFlag.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first ItemSort child, or null.
         */
        public ItemSort getItemSort() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (ItemSort.matchTagName(tag.getName())) {
                    return ItemSort.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for ItemSort children; null clears them.
         */
        public void setItemSort(final ItemSort e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (ItemSort.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first CalendarState child, or null.
         */
        public CalendarState getCalendarState() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (CalendarState.matchTagName(tag.getName())) {
                    return CalendarState.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for CalendarState children; null clears
         * them.
         */
        public void setCalendarState(final CalendarState e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (CalendarState.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first Title child, or null.
         */
        public Title getTitle() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (Title.matchTagName(tag.getName())) {
                    return Title.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for Title children; null clears them.
         */
        public void setTitle(final Title e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (Title.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first BoxLevelDimension child, or null.
         */
        public BoxLevelDimension getBoxLevelDimension() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (BoxLevelDimension.matchTagName(tag.getName())) {
                    return BoxLevelDimension.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for BoxLevelDimension children; null clears
         * them.
         */
        public void setBoxLevelDimension(final BoxLevelDimension e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (BoxLevelDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first BoxValues child, or null.
         */
        public BoxValues getBoxValues() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (BoxValues.matchTagName(tag.getName())) {
                    return BoxValues.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for BoxValues children; null clears them.
         */
        public void setBoxValues(final BoxValues e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (BoxValues.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first AdditionalValuesList child, or null.
         */
        public AdditionalValuesList getAdditionalValues() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (AdditionalValuesList.matchTagName(tag.getName())) {
                    return AdditionalValuesList.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for AdditionalValuesList children; null
         * clears them.
         */
        public void setAdditionalValues(final AdditionalValuesList e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (AdditionalValuesList.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first CustomHover child, or null.
         */
        public CustomHover getCustomHover() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (CustomHover.matchTagName(tag.getName())) {
                    return CustomHover.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for CustomHover children; null clears them.
         */
        public void setCustomHover(final CustomHover e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (CustomHover.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first LabelWidth child, or null.
         */
        public LabelWidth getLabelWidth() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (LabelWidth.matchTagName(tag.getName())) {
                    return LabelWidth.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for LabelWidth children; null clears them.
         */
        public void setLabelWidth(final LabelWidth e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (LabelWidth.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first SlantLabels child, or null.
         */
        public SlantLabels getSlantLabels() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (SlantLabels.matchTagName(tag.getName())) {
                    return SlantLabels.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for SlantLabels children; null clears them.
         */
        public void setSlantLabels(final SlantLabels e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (SlantLabels.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first ShowDataLabels child, or null.
         */
        public ShowDataLabels getShowDataLabels() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (ShowDataLabels.matchTagName(tag.getName())) {
                    return ShowDataLabels.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for ShowDataLabels children; null clears
         * them.
         */
        public void setShowDataLabels(final ShowDataLabels e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (ShowDataLabels.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first LogScale child, or null.
         */
        public LogScale getLogScale() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (LogScale.matchTagName(tag.getName())) {
                    return LogScale.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for LogScale children; null clears them.
         */
        public void setLogScale(final LogScale e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (LogScale.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first AlternateColorSort child, or null.
         */
        public AlternateColorSort getAlternateColorSort() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (AlternateColorSort.matchTagName(tag.getName())) {
                    return AlternateColorSort.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for AlternateColorSort children; null
         * clears them.
         */
        public void setAlternateColorSort(final AlternateColorSort e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (AlternateColorSort.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first ArcChartOptions child, or null.
         */
        public ArcChartOptions getArcChartOptions() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (ArcChartOptions.matchTagName(tag.getName())) {
                    return ArcChartOptions.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for ArcChartOptions children; null clears
         * them.
         */
        public void setArcChartOptions(final ArcChartOptions e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (ArcChartOptions.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first HeatmapOptions child, or null.
         */
        public HeatmapOptions getHeatmapOptions() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (HeatmapOptions.matchTagName(tag.getName())) {
                    return HeatmapOptions.attach(tag);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setStartValue, for HeatmapOptions children; null clears
         * them.
         */
        public void setHeatmapOptions(final HeatmapOptions e) {
            // remove old element (if any) and keep insertion position
            int last = getSdl().getChildren().size(); // Append
            if (last > 0) {
                for (int i=last-1; i>=0; i--) {
                    if (HeatmapOptions.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        last = i;
                    }
                }
            }
            // Insert new element
            if (e != null) {
                getSdl().getChildren().add(last, e.getSdl());
            }
        }

        /**
         * Wrapper for the first ScatterPlotOptions child, or null.
         */
        public ScatterPlotOptions getScatterPlotOptions() {
            for (final SDLTag tag : getSdl().getChildren()) {
                if (ScatterPlotOptions.matchTagName(tag.getName())) {
                    return ScatterPlotOptions.attach(tag);
                }
            }
            return null;
        }

    }

}
