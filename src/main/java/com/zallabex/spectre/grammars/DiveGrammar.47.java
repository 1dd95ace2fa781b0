package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DiveGrammar {
    /**
     * Time series calc source, holding label order, filter, summaries, ranges,
     * variations, calc sets and (deprecated) properties as child tags.
     */
    public static class TimeSeries extends CalcSource {

        public void setLabelOrder(String order) {
            int size = getSdl().getChildren().size();
            if (size > 0) {
                // Scans backwards so that removing a child does not shift the indexes still to be
                // visited. Each removal sets size to that index. After the loop, size is the
                // position of the earliest removed label-order tag, or the list length if there
                // was none.
                for (int i=size-1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("label-order")) {
                        getSdl().getChildren().remove(i);
                        size = i;
                    }
                }
            }
            if (order != null) {
                SDLValue value = SDLValue.of(order);
                SDLGen gen = new SDLGen(value.getOrigin(), "label-order");
                gen.addValue(value);
                // The new tag takes the place of the first old one, keeping sibling order stable.
                // With no old tag it goes at the end. A null order only removes.
                getSdl().getChildren().add(size, gen.get());
            }
        }

        /**
         * Returns a wrapper for the first filter-named child only, or null when there is none.
         */
        public TimeSeriesFilter getFilter() {
            for (SDLTag tag : getSdl().getChildren()) {         
                if (TimeSeriesFilter.matchTagName(tag.getName())) {
                    return TimeSeriesFilter.attach(tag);
                }
            }
            return null;
        }

        /**
         * Removes every filter-named child and puts the new one where the first of them stood, or
         * at the end. A null filter only removes.
         */
        public void setFilter(TimeSeriesFilter filter) {
            int size = getSdl().getChildren().size();
            if (size > 0) {
                for (int i=size-1; i >= 0; i--) {
                    if (TimeSeriesFilter.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        size = i;
                    }
                }
            }
            if (filter != null) {
                getSdl().getChildren().add(size, filter.getSdl());
            }
        }

        /**
         * Returns a new list on each call, so adding to or removing from it does not change the
         * children. Use setSummaries or the summaries* methods for that.
         */
        public List<TimeSeriesSummary> getSummaries() {
            List<TimeSeriesSummary> ret = new ArrayList<TimeSeriesSummary>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (TimeSeriesSummary.matchTagName(tag.getName())) {
                    ret.add(TimeSeriesSummary.attach(tag));
                }
            }
            return ret;
        }

        /**
         * Replaces every summary child. The new ones go in as one contiguous block, in list order,
         * where the first old summary stood, or at the end if there was none. An empty list only
         * removes. A null list throws NullPointerException after the old summaries are already
         * removed.
         */
        public void setSummaries(List<TimeSeriesSummary> summaries) {
            int size = getSdl().getChildren().size();
            if (size > 0) {
                for (int i=size-1; i >= 0; i--) {
                    if (TimeSeriesSummary.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        size = i;
                    }
                }
            }
            for (TimeSeriesSummary summary : summaries) {
                // size++ keeps the inserted block in the same order as the given list.
                getSdl().getChildren().add(size++, summary.getSdl());
            }
        }

        /**
         * The index is the position among summary children only. An out-of-range or negative index
         * throws SpectreInternalError and leaves the children unchanged.
         */
        public void summariesRemove(int index) {
            for (int j=0; j < getSdl().getChildren().size(); j++) {
                if (TimeSeriesSummary.matchTagName(getSdl().getChildren().get(j).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(j);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same indexing and error rule as summariesRemove. The replacement keeps the old summary's
         * position among all children.
         */
        public void summariesSet(int index, TimeSeriesSummary summary) {
            for (int j=0; j < getSdl().getChildren().size(); j++) {
                if (TimeSeriesSummary.matchTagName(getSdl().getChildren().get(j).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(j, summary.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * The index counts only summary children, not all children. Any index from 0 up to the
         * summary count is accepted. An index equal to the count places the new summary right
         * after the last existing one. With children [A, S, B, S, C], index 1 lands at position 3
         * (before the second S) and index 2 lands at position 4 (before C). With no summaries at
         * all, index 0 appends at the end of all children.
         */
        public void summariesInsert(int index, TimeSeriesSummary summary) {
            // Starts at the last child so that, when no summary exists, the final add lands at the
            // end of the list.
            int firstIndex = getSdl().getChildren().size()-1;
            for (int j=0; j < getSdl().getChildren().size(); j++) {
                if (TimeSeriesSummary.matchTagName(getSdl().getChildren().get(j).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(j, summary.getSdl());
                        return;
                    }
                    // Remembers the position of the latest summary passed, so an index one past
                    // the count inserts directly after it.
                    firstIndex = j;
                    index--;
                }
            }
            // A negative index never reaches zero in the loop, so it also ends here and throws.
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            // Either the last find or the end
            getSdl().getChildren().add(firstIndex+1, summary.getSdl());
        }

        /**
         * Inserts right after the last existing summary so summaries stay grouped, or at the end
         * of all children when there is none. With [S, A, S, B], the new summary goes to position
         * 3, before B.
         */
        public void summariesAppend(TimeSeriesSummary summary) {
            int firstIndex = getSdl().getChildren().size()-1;
            for (int j=0; j < getSdl().getChildren().size(); j++) {
                // k walks the children from the last one back to the first, so the break stops at
                // the last summary.
                int k = getSdl().getChildren().size() -1 - j;
                if (TimeSeriesSummary.matchTagName(getSdl().getChildren().get(k).getName())) {
                    firstIndex = k;
                    break;
                }
            }
            // Either the last find or the end
            getSdl().getChildren().add(firstIndex+1, summary.getSdl());
        }

        public void summariesAppend(String value) {
            summariesAppend(new TimeSeriesSummary(value));
        }

        /**
         * Returns the first ranges-named child only, or null when there is none.
         */
        public TimeSeriesRanges getRanges() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TimeSeriesRanges.matchTagName(tag.getName())) {
                    return TimeSeriesRanges.attach(tag);
                }
            }
            return null;
        }

        /**
         * Same placement rule as setFilter: every old ranges child is removed, the new one takes
         * the first one's place, and null only removes.
         */
        public void setRanges(TimeSeriesRanges range) {
            int size = getSdl().getChildren().size();
            if (size > 0) {
                for (int i=size-1; i >= 0; i--) {
                    if (TimeSeriesRanges.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        size = i;
                    }
                }
            }
            if (range != null) {
                getSdl().getChildren().add(size, range.getSdl());
            }
        }

        /**
         * Returns the first variations-named child only, or null when there is none.
         */
        public TimeSeriesVariations getVariations() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TimeSeriesVariations.matchTagName(tag.getName())) {
                    return TimeSeriesVariations.attach(tag);
                }
            }
            return null;
        }

        /**
         * Same placement rule as setFilter; null only removes.
         */
        public void setVariations(TimeSeriesVariations variations) {
            int size = getSdl().getChildren().size();
            if (size > 0) {
                for (int i=size-1; i >= 0; i--) {
                    if (TimeSeriesVariations.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        size = i;
                    }
                }
            }
            if (variations != null) {
                getSdl().getChildren().add(size, variations.getSdl());
            }
        }

        /**
         * Returns a new list; changing it does not change the children.
         */
        public List<AutoCalcSet> getCalcSets() {
            List<AutoCalcSet> ret = new ArrayList<AutoCalcSet>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (AutoCalcSet.matchTagName(tag.getName())) {
                    ret.add(AutoCalcSet.attach(tag));
                }
            }
            return ret;
        }

        /**
         * Same replacement and placement rules as setSummaries. A null list throws after the old
         * calc sets are removed.
         */
        public void setCalcSets(List<AutoCalcSet> calcsets) {
            int size = getSdl().getChildren().size();
            if (size > 0) {
                for (int i=size-1; i >= 0; i--) {
                    if (AutoCalcSet.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        size = i;
                    }
                }
            }
            for (AutoCalcSet calcset : calcsets) {
                getSdl().getChildren().add(size++, calcset.getSdl());
            }
        }

        /**
         * The index counts calc-set children only. An out-of-range or negative index throws and
         * nothing changes.
         */
        public void calcSetsRemove(int index) {
            for (int j=0; j < getSdl().getChildren().size(); j++) {
                if (AutoCalcSet.matchTagName(getSdl().getChildren().get(j).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(j);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * The replacement keeps the old calc set's position among all children. An out-of-range
         * index throws.
         */
        public void calcSetsSet(int index, AutoCalcSet calcset) {
            for (int j=0; j < getSdl().getChildren().size(); j++) {
                if (AutoCalcSet.matchTagName(getSdl().getChildren().get(j).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(j, calcset.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same rules as summariesInsert. An index equal to the calc-set count goes right after the
         * last calc set, or at the end when there is none.
         */
        public void calcSetsInsert(int index, AutoCalcSet calcset) {
            int firstIndex = getSdl().getChildren().size()-1;
            for (int j=0; j < getSdl().getChildren().size(); j++) {
                if (AutoCalcSet.matchTagName(getSdl().getChildren().get(j).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(j, calcset.getSdl());
                        return;
                    }
                    firstIndex = j;
                    index--;
                }
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            // Either the last find or the end
            getSdl().getChildren().add(firstIndex+1, calcset.getSdl());
        }

        /**
         * Goes right after the last calc set, keeping them grouped, or at the end of all children.
         */
        public void calcSetsAppend(AutoCalcSet calcset) {
            int firstIndex = getSdl().getChildren().size()-1;
            for (int j=0; j < getSdl().getChildren().size(); j++) {
                int k = getSdl().getChildren().size() -1 - j;
                if (AutoCalcSet.matchTagName(getSdl().getChildren().get(k).getName())) {
                    firstIndex = k;
                    break;
                }
            }
            // Either the last find or the end
            getSdl().getChildren().add(firstIndex+1, calcset.getSdl());
        }

        public void calcSetsAppend(String calcset) {
            calcSetsAppend(new AutoCalcSet(calcset));
        }

        /**
         * Returns a new list; changing it does not change the children.
         */
        public List<TimeSeriesPropertyDeprecated> getProperties() {
            List<TimeSeriesPropertyDeprecated> ret = new ArrayList<TimeSeriesPropertyDeprecated>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (TimeSeriesPropertyDeprecated.matchTagName(tag.getName())) {
                    ret.add(TimeSeriesPropertyDeprecated.attach(tag));
                }
            }
            return ret;
        }

        /**
         * Same replacement and placement rules as setSummaries.
         */
        public void setProperties(List<TimeSeriesPropertyDeprecated> properties) {
            int size = getSdl().getChildren().size();
            if (size > 0) {
                for (int i=size-1; i >= 0; i--) {
                    if (TimeSeriesPropertyDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        size = i;
                    }
                }
            }
            for (TimeSeriesPropertyDeprecated property : properties) {
                getSdl().getChildren().add(size++, property.getSdl());
            }
        }

        /**
         * The index counts property children only. An out-of-range index throws and nothing
         * changes.
         */
        public void propertiesRemove(int index) {
            for (int j=0; j < getSdl().getChildren().size(); j++) {
                if (TimeSeriesPropertyDeprecated.matchTagName(getSdl().getChildren().get(j).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(j);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Keeps the replaced property's position among all children.
         */
        public void propertiesSet(int index, TimeSeriesPropertyDeprecated property) {
            for (int j=0; j < getSdl().getChildren().size(); j++) {
                if (TimeSeriesPropertyDeprecated.matchTagName(getSdl().getChildren().get(j).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(j, property.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same rules as summariesInsert, applied to property children.
         */
        public void propertiesInsert(int index, TimeSeriesPropertyDeprecated property) {
            int firstIndex = getSdl().getChildren().size()-1;
            for (int j=0; j < getSdl().getChildren().size(); j++) {
                if (TimeSeriesPropertyDeprecated.matchTagName(getSdl().getChildren().get(j).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(j, property.getSdl());
                        return;
                    }
                    firstIndex = j;
                    index--;
                }
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            // Either the last find or the end
            getSdl().getChildren().add(firstIndex+1, property.getSdl());
        }

        /**
         * Goes right after the last property, or at the end of all children.
         */
        public void propertiesAppend(TimeSeriesPropertyDeprecated property) {
            int firstIndex = getSdl().getChildren().size()-1;
            for (int j=0; j < getSdl().getChildren().size(); j++) {
                int k = getSdl().getChildren().size() -1 - j;
                if (TimeSeriesPropertyDeprecated.matchTagName(getSdl().getChildren().get(k).getName())) {
                    firstIndex = k;
                    break;
                }
            }
            // Either the last find or the end
            getSdl().getChildren().add(firstIndex+1, property.getSdl());
        }

        public void propertiesAppend(String name, String value) {
            propertiesAppend(new TimeSeriesPropertyDeprecated(name, value));
        }

        /**
         * Returns a new list; changing it does not change the children.
         */
        public List<TimeSeriesCustomPropertyDeprecated> getCustomProperties() {
            List<TimeSeriesCustomPropertyDeprecated> ret = new ArrayList<TimeSeriesCustomPropertyDeprecated>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (TimeSeriesCustomPropertyDeprecated.matchTagName(tag.getName())) {
                    ret.add(TimeSeriesCustomPropertyDeprecated.attach(tag));
                }
            }
            return ret;
        }

        /**
         * Same replacement and placement rules as setSummaries.
         */
        public void setCustomProperties(List<TimeSeriesCustomPropertyDeprecated> custom_properties) {
            int size = getSdl().getChildren().size();
            if (size > 0) {
                for (int i=size-1; i >= 0; i--) {
                    if (TimeSeriesCustomPropertyDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        size = i;
                    }
                }
            }
            for (TimeSeriesCustomPropertyDeprecated custom_property : custom_properties) {
                getSdl().getChildren().add(size++, custom_property.getSdl());
            }
        }

        /**
         * The index counts custom-property children only. An out-of-range index throws and nothing
         * changes.
         */
        public void customPropertiesRemove(int index) {
            for (int j=0; j < getSdl().getChildren().size(); j++) {
                if (TimeSeriesCustomPropertyDeprecated.matchTagName(getSdl().getChildren().get(j).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(j);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Keeps the replaced custom property's position among all children.
         */
        public void customPropertiesSet(int index, TimeSeriesCustomPropertyDeprecated custom_property) {
            for (int j=0; j < getSdl().getChildren().size(); j++) {
                if (TimeSeriesCustomPropertyDeprecated.matchTagName(getSdl().getChildren().get(j).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(j, custom_property.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same rules as summariesInsert, applied to custom-property children.
         */
        public void customPropertiesInsert(int index, TimeSeriesCustomPropertyDeprecated custom_property) {
            int firstIndex = getSdl().getChildren().size()-1;
            for (int j=0; j < getSdl().getChildren().size(); j++) {
                if (TimeSeriesCustomPropertyDeprecated.matchTagName(getSdl().getChildren().get(j).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(j, custom_property.getSdl());
                        return;
                    }
                    firstIndex = j;
                    index--;
                }
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            // Either the last find or the end
            getSdl().getChildren().add(firstIndex+1, custom_property.getSdl());
        }

        /**
         * Goes right after the last custom property, or at the end of all children.
         */
        public void customPropertiesAppend(TimeSeriesCustomPropertyDeprecated custom_property) {
            int firstIndex = getSdl().getChildren().size()-1;
            for (int j=0; j < getSdl().getChildren().size(); j++) {
                int k = getSdl().getChildren().size() -1 - j;
                if (TimeSeriesCustomPropertyDeprecated.matchTagName(getSdl().getChildren().get(k).getName())) {
                    firstIndex = k;
                    break;
                }
            }
            // Either the last find or the end
            getSdl().getChildren().add(firstIndex+1, custom_property.getSdl());
        }

        public void customPropertiesAppend(String name, String value) {
            customPropertiesAppend(new TimeSeriesCustomPropertyDeprecated(name, value));
        }




        protected TimeSeries(SDLTag sdl) {
            super(sdl);
        }



    }

    /**
     * Define a range that produces a value for EACH half year
     * 
     * Valid children tags:
     *  property, custom-property
     */
    public static class TimeSeriesAllHalves extends TimeSeriesRange {

        public static final String TAG_NAME = "all-halves";


        public TimeSeriesAllHalves() {
            this(Origin.empty());
        }
        /**
         * Renames the tag built by the superclass constructor to all-halves so that attach,
         * matchTagName and tryValidate recognise it.
         */
        public TimeSeriesAllHalves(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("all-halves");
        }


        /**
         * Goes through attach, so the copy must still be named all-halves or SDLError is thrown.
         */
        @Override
        public TimeSeriesAllHalves clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Wraps only a tag named exactly all-halves, matched case-sensitively. Any other name
         * throws SDLError carrying the tag's origin.
         */
        public static TimeSeriesAllHalves attach(SDLTag sdl) {
            if (sdl.getName().equals("all-halves")) {
                return new TimeSeriesAllHalves(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'all-halves'");
        }

        /**
         * Exact, case-sensitive match. A null name throws NullPointerException.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("all-halves")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = true;



            {
                // The superclass result is combined rather than returned early, so its messages
                // and this class's checks are all logged in one pass.
                ret &= super.tryValidate(logger);
            }

            if (getSdl().getName().equals("all-halves")) {
                // Any value is an error and makes the result false; this range takes no values.
                if (getSdl().getValues().size() > 0) {
                    ret = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("all-halves")) {
                // Unknown attributes only warn and never change the return value. label,
                // label-format and format are accepted.
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("label")) continue; 
                    if (attribute.getName().equals("label-format")) continue; 
                    if (attribute.getName().equals("format")) continue; 
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("all-halves")) {
                // Children other than property and custom-property only warn and leave the result
                // unchanged.
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    if (name.equals("property")) continue;
                    if (name.equals("custom-property")) continue;
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return ret;
        }


        protected TimeSeriesAllHalves(SDLTag sdl) {
            super(sdl);
        }



    }

    /**
     * Define a range that produces a value for EACH month
     * 
     * Valid children tags:
     *  property, custom-property
     */
    public static class TimeSeriesAllMonths extends TimeSeriesRange {

        public static final String TAG_NAME = "all-months";


        public TimeSeriesAllMonths() {
            this(Origin.empty());
        }
        /**
         * Renames the superclass tag to all-months so attach and tryValidate recognise it.
         */
        public TimeSeriesAllMonths(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("all-months");
        }


        /**
         * Goes through attach, so the copy must still be named all-months.
         */
        @Override
        public TimeSeriesAllMonths clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Wraps only a tag named exactly all-months; any other name throws SDLError.
         */
        public static TimeSeriesAllMonths attach(SDLTag sdl) {
            if (sdl.getName().equals("all-months")) {
                return new TimeSeriesAllMonths(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'all-months'");
        }

        public static boolean matchTagName(String name) {
            if (name.equals("all-months")) {
                return true;
            }
            return false;
        }

        /**
         * Same checks as the all-halves validation: any value is an error, while unknown
         * attributes and children only warn.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = true;



            {
                ret &= super.tryValidate(logger);
            }

            if (getSdl().getName().equals("all-months")) {
                if (getSdl().getValues().size() > 0) {
                    ret = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("all-months")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("label")) continue; 
                    if (attribute.getName().equals("label-format")) continue; 
                    if (attribute.getName().equals("format")) continue; 
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("all-months")) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    if (name.equals("property")) continue;
                    if (name.equals("custom-property")) continue;
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return ret;
        }


        protected TimeSeriesAllMonths(SDLTag sdl) {
            super(sdl);
        }



    }

    /**
     * Define a range that produces a value for EACH quarter
     * 
     * Valid children tags:
     *  property, custom-property
     */
    public static class TimeSeriesAllQuarters extends TimeSeriesRange {

        public static final String TAG_NAME = "all-quarters";


        public TimeSeriesAllQuarters() {
            this(Origin.empty());
        }
        /**
         * Renames the superclass tag to all-quarters so attach and tryValidate recognise it.
         */
        public TimeSeriesAllQuarters(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("all-quarters");
        }


        /**
         * Goes through attach, so the copy must still be named all-quarters.
         */
        @Override
        public TimeSeriesAllQuarters clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Wraps only a tag named exactly all-quarters; any other name throws SDLError.
         */
        public static TimeSeriesAllQuarters attach(SDLTag sdl) {
            if (sdl.getName().equals("all-quarters")) {
                return new TimeSeriesAllQuarters(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'all-quarters'");
        }

        public static boolean matchTagName(String name) {
            if (name.equals("all-quarters")) {
                return true;
            }
            return false;
        }

        /**
         * Same checks as the all-halves validation: any value is an error, while unknown
         * attributes and children only warn.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = true;



            {
                ret &= super.tryValidate(logger);
            }

            if (getSdl().getName().equals("all-quarters")) {
                if (getSdl().getValues().size() > 0) {
                    ret = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("all-quarters")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("label")) continue; 
                    if (attribute.getName().equals("label-format")) continue; 
                    if (attribute.getName().equals("format")) continue; 
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("all-quarters")) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    if (name.equals("property")) continue;
                    if (name.equals("custom-property")) continue;
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return ret;
        }


        protected TimeSeriesAllQuarters(SDLTag sdl) {
            super(sdl);
        }



    }
}
