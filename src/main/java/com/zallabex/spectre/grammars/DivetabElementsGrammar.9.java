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
    /**
     * Abstract base for the options that can fill the limit slot of a chart. 'first' is the only
     * tag name it accepts, so attach and matchTagName must be widened together when another option
     * is added.
     */
    public static abstract class LimitOption extends TagBase {
        protected LimitOption(Origin origin) {
            super(origin);
        }

        /**
         * Dispatches on the tag name to the matching subclass. Any name other than 'first' raises
         * SDLError, so callers should check matchTagName first.
         */
        public static LimitOption attach(final SDLTag sdl) {
            if (DivetabElementsGrammar.LimitFirst.matchTagName(sdl.getName())) {
                return DivetabElementsGrammar.LimitFirst.attach(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'first'");
        }

        @Override
        public LimitOption clone() {
            // Re-attaches a new SDLTag built from this one, which also re-checks the tag name
            // through attach.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("first")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = true;
            return ret;
        }

        protected LimitOption(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class CentralBarChart extends CentralElement {
        public static final String TAG_NAME = "bar-chart";

        public CentralBarChart(DivetabElementsGrammar.ChartDimension dimension) {
            this(Origin.empty(), dimension);
        }

        /**
         * Builds a complete tag: one dimension child plus one default bar. This satisfies the two
         * rules tryValidate enforces as errors (a 'dimension' is required and at least one 'bar'
         * is required), so getDimension and getItems do not throw on a freshly built chart.
         */
        public CentralBarChart(Origin nodeOrigin, DivetabElementsGrammar.ChartDimension dimension) {
            super(nodeOrigin);
            SDLGen generator = new SDLGen(getSdl());
            generator.setName(TAG_NAME);
            generator.addChild(dimension.getSdl());
            generator.addChild(new BarChartBar(Origin.empty()).getSdl());
        }

        public static CentralBarChart attach(final SDLTag sdl) {
            if (sdl.getName().equals("bar-chart")) {
                return new CentralBarChart(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'bar-chart'");
        }

        @Override
        public CentralBarChart clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("bar-chart")) {
                return true;
            }
            return false;
        }

        /**
         * Returns false on any error. Duplicate children, unknown attributes and unknown child
         * tags only produce warnings and leave the result true. Every child of a known kind is
         * validated, including duplicates, so all problems are reported in one pass.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = super.tryValidate(logger);
            if (getSdl().getName().equals("bar-chart")) {
                if (getSdl().getValues().size() > 0) {
                    ret = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("bar-chart")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("id")) continue;
                    if (attribute.getName().equals("percent")) continue;
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean cPlanPresent = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (CplanBase.matchTagName(child.getName())) {
                    // The child's tryValidate is called before '&& ret' so short-circuiting never
                    // skips it once ret is already false. The same order is used in each loop
                    // below.
                    ret = CplanBase.attach(child).tryValidate(logger) && ret;
                    if (cPlanPresent) {
                        logger.warning(child.getOrigin(), "Duplicate 'cplan' tag");
                    } else {
                        cPlanPresent = true;
                    }
                }
            }
            boolean borderPresent = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (Border.matchTagName(child.getName())) {
                    ret = Border.attach(child).tryValidate(logger) && ret;
                    if (borderPresent) {
                        logger.warning(child.getOrigin(), "Duplicate 'border' tag");
                    } else {
                        borderPresent = true;
                    }
                }
            }
            boolean dimensionPresent = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (ChartDimension.matchTagName(child.getName())) {
                    ret = ChartDimension.attach(child).tryValidate(logger) && ret;
                    if (dimensionPresent) {
                        logger.warning(child.getOrigin(), "Duplicate 'dimension' tag");
                    } else {
                        dimensionPresent = true;
                    }
                }
            }
            if (!dimensionPresent) {
                ret = false;
                logger.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
            }

            boolean titlePresent = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (ColumnTitle.matchTagName(child.getName())) {
                    ret = ColumnTitle.attach(child).tryValidate(logger) && ret;
                    if (titlePresent) {
                        logger.warning(child.getOrigin(), "Duplicate 'title' tag");
                    } else {
                        titlePresent = true;
                    }
                }
            }
            boolean sortPresent = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (Sort.matchTagName(child.getName())) {
                    ret = Sort.attach(child).tryValidate(logger) && ret;
                    if (sortPresent) {
                        logger.warning(child.getOrigin(), "Duplicate 'sort' tag");
                    } else {
                        sortPresent = true;
                    }
                }
            }
            // The limit slot is filled by a 'first' tag, so this loop matches 'first' children
            // even though the warning text says 'limit'.
            boolean limitPresent = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (LimitOption.matchTagName(child.getName())) {
                    ret = LimitOption.attach(child).tryValidate(logger) && ret;
                    if (limitPresent) {
                        logger.warning(child.getOrigin(), "Duplicate 'limit' tag");
                    } else {
                        limitPresent = true;
                    }
                }
            }
            // Any number of bars is allowed, but at least one is required
            boolean barPresent = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (BarChartBar.matchTagName(child.getName())) {
                    ret = BarChartBar.attach(child).tryValidate(logger) && ret;
                    barPresent = true;
                }
            }
            if (!barPresent) {
                ret = false;
                logger.error(getOrigin(), "Missing 'bar' tag in '" + getSdl().getName() + "'");
            }
            boolean hideLegendPresent = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (HideLegend.matchTagName(child.getName())) {
                    ret = HideLegend.attach(child).tryValidate(logger) && ret;
                    if (hideLegendPresent) {
                        logger.warning(child.getOrigin(), "Duplicate 'hide-legend' tag");
                    } else {
                        hideLegendPresent = true;
                    }
                }
            }
            // 'legend-location' has no tag class of its own and holds a single string value
            boolean legendLocationPresent = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("legend-location")) {
                    // The checks below only log problems and do not stop the loop. With zero
                    // values, the type check is skipped because it needs value 0.
                    if (child.getValues().size() == 0) {
                        ret = false;
                        logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 1) {
                        ret = false;
                        logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 0) {
                        final SDLValue value0 = child.getValues().get(0);
                        if (value0.getType() != SDLValueType.SDL_STRING) {
                            ret = false;
                            logger.error(value0.getOrigin(),
                                    "Invalid type for '" + child.getName() + "' tag, expected string but got " + value0.getType());
                        }
                    }
                    if (legendLocationPresent) {
                        logger.warning(child.getOrigin(), "Duplicate 'legend-location' tag");
                    } else {
                        legendLocationPresent = true;
                    }
                }
            }
            boolean titleJustificationPresent = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (TitleJustification.matchTagName(child.getName())) {
                    ret = TitleJustification.attach(child).tryValidate(logger) && ret;
                    if (titleJustificationPresent) {
                        logger.warning(child.getOrigin(), "Duplicate 'title-justification' tag");
                    } else {
                        titleJustificationPresent = true;
                    }
                }
            }
            boolean filterPresent = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (Filter.matchTagName(child.getName())) {
                    ret = Filter.attach(child).tryValidate(logger) && ret;
                    if (filterPresent) {
                        logger.warning(child.getOrigin(), "Duplicate 'filter' tag");
                    } else {
                        filterPresent = true;
                    }
                }
            }
            // Allow-list of child names. It must be kept in step with the loops above: a valid
            // child whose name is missing here still passes validation but draws an "Unexpected
            // tag" warning.
            if (getSdl().getName().equals("bar-chart")) {
                for (SDLTag child : getSdl().getChildren()) {
                    final String name = child.getName();
                    if (name.equals("background-color")) continue;
                    if (name.equals("cplan")) continue;
                    if (name.equals("cplan-wrapper")) continue;
                    if (name.equals("diveplan")) continue;
                    if (name.equals("view")) continue;
                    if (name.equals("view-wrapper")) continue;
                    if (name.equals("border")) continue;
                    if (name.equals("dimension")) continue;
                    if (name.equals("title")) continue;
                    if (name.equals("sort")) continue;
                    if (name.equals("first")) continue;
                    if (name.equals("bar")) continue;
                    if (name.equals("hide-legend")) continue;
                    if (name.equals("legend-location")) continue;
                    if (name.equals("title-justification")) continue;
                    if (name.equals("filter")) continue;
                    logger.warning(child.getOrigin(),
                            "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ret;
        }

        /**
         * Returns null when the 'percent' attribute is absent. When a context is given, the value
         * is passed through it before being returned.
         */
        public SDLValue getPercent(ParameterContext context) {
            final SDLValue ret = getSdl().getAttributeValue("percent");
            if (ret == null) return null;
            if (context != null) return context.apply(ret);
            return ret;
        }

        public SDLValue getPercent() {
            return getPercent(null);
        }

        /**
         * Passing null removes the attribute instead of storing a null value.
         */
        public void setPercent(SDLValue value) {
            if (value == null) {
                getSdl().removeAttribute("percent");
                return;
            }
            getSdl().setAttribute(new SDLAttribute("percent", value));
        }

        /**
         * Returns the first matching child, or null if none; any later duplicates are ignored. The
         * other optional getters follow the same rule.
         */
        public CplanBase getCplan() {
            CplanBase ret = null;
            for (SDLTag child : getSdl().getChildren()) {
                if (CplanBase.matchTagName(child.getName())) {
                    ret = CplanBase.attach(child);
                    break;
                }
            }
            return ret;
        }

        /**
         * Removes every matching child, walking backwards so the remaining indices stay valid. The
         * new value is inserted at the index of the earliest one removed, so a replacement keeps
         * its place among its siblings. If nothing matched, position stays at the child count and
         * the value is appended. Null only removes. All the single-child setters below share this
         * scheme.
         */
        public void setCplan(CplanBase value) {
            int position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; --i) {
                    if (CplanBase.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(position, value.getSdl());
            }
        }

        public DivetabElementsGrammar.Border getBorderDeprecated() {
            DivetabElementsGrammar.Border ret = null;
            for (SDLTag child : getSdl().getChildren()) {
                if (DivetabElementsGrammar.Border.matchTagName(child.getName())) {
                    ret = DivetabElementsGrammar.Border.attach(child);
                    break;
                }
            }
            return ret;
        }

        public void setBorderDeprecated(DivetabElementsGrammar.Border value) {
            int position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; --i) {
                    if (DivetabElementsGrammar.Border.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(position, value.getSdl());
            }
        }

        /**
         * Unlike the optional getters, this throws SpectreInternalError when no dimension exists,
         * because tryValidate treats a missing dimension as an error.
         */
        public DivetabElementsGrammar.ChartDimension getDimension() {
            DivetabElementsGrammar.ChartDimension ret = null;
            for (SDLTag child : getSdl().getChildren()) {
                if (DivetabElementsGrammar.ChartDimension.matchTagName(child.getName())) {
                    ret = DivetabElementsGrammar.ChartDimension.attach(child);
                    break;
                }
            }
            if (ret != null) return ret;
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * There is no null branch, so the dimension can be replaced but never removed this way.
         */
        public void setDimension(DivetabElementsGrammar.ChartDimension value) {
            int position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; --i) {
                    if (DivetabElementsGrammar.ChartDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            getSdl().getChildren().add(position, value.getSdl());
        }

        public DivetabElementsGrammar.ColumnTitle getTitleDeprecated() {
            DivetabElementsGrammar.ColumnTitle ret = null;
            for (SDLTag child : getSdl().getChildren()) {
                if (DivetabElementsGrammar.ColumnTitle.matchTagName(child.getName())) {
                    ret = DivetabElementsGrammar.ColumnTitle.attach(child);
                    break;
                }
            }
            return ret;
        }

        public void setTitleDeprecated(DivetabElementsGrammar.ColumnTitle value) {
            int position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; --i) {
                    if (DivetabElementsGrammar.ColumnTitle.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(position, value.getSdl());
            }
        }

        public Sort getSort() {
            DivetabElementsGrammar.Sort ret = null;
            for (SDLTag child : getSdl().getChildren()) {
                if (DivetabElementsGrammar.Sort.matchTagName(child.getName())) {
                    ret = DivetabElementsGrammar.Sort.attach(child);
                    break;
                }
            }
            return ret;
        }

        public void setSort(Sort value) {
            int position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; --i) {
                    if (Sort.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(position, value.getSdl());
            }
        }

        public LimitOption getLimit() {
            LimitOption ret = null;
            for (SDLTag child : getSdl().getChildren()) {
                if (LimitOption.matchTagName(child.getName())) {
                    ret = LimitOption.attach(child);
                    break;
                }
            }
            return ret;
        }

        public void setLimit(LimitOption value) {
            int position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; --i) {
                    if (LimitOption.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(position, value.getSdl());
            }
        }

        /**
         * Bars are returned in document order. An empty result throws SpectreInternalError, since
         * tryValidate requires at least one bar.
         */
        public List<DivetabElementsGrammar.BarChartBar> getItems() {
            List<DivetabElementsGrammar.BarChartBar> ret = new ArrayList<>();
            for (SDLTag child : getSdl().getChildren()) {
                if (DivetabElementsGrammar.BarChartBar.matchTagName(child.getName())) {
                    ret.add(DivetabElementsGrammar.BarChartBar.attach(child));
                }
            }
            if (ret.size() != 0) return ret;
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * All existing bars are removed, and the new ones are inserted as a block at the slot of
         * the earliest old bar, keeping their list order. An empty list removes every bar and
         * leaves the tag failing validation.
         */
        public void setItems(List<DivetabElementsGrammar.BarChartBar> value) {
            int position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; --i) {
                    if (DivetabElementsGrammar.BarChartBar.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            for (DivetabElementsGrammar.BarChartBar v : value) {
                getSdl().getChildren().add(position++, v.getSdl());
            }
        }

        /**
         * The index counts bar children only. For example, with children [dimension, bar, title,
         * bar], index 1 removes the child at position 3. An index past the last bar throws.
         */
        public void itemsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (DivetabElementsGrammar.BarChartBar.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Uses the same bar-only index as itemsRemove and replaces the bar in place, so sibling
         * order is unchanged.
         */
        public void itemsSet(int index, DivetabElementsGrammar.BarChartBar value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (DivetabElementsGrammar.BarChartBar.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * The index is in bar-only terms and may equal the bar count, which appends after the last
         * bar. For example, with [dimension, bar, bar, title] and index 2, position ends at 2 and
         * the new bar goes in at 3, before the title. With no bars and index 0, position stays at
         * size - 1, so the bar goes at the end.
         */
        public void itemsInsert(int index, DivetabElementsGrammar.BarChartBar value) {
            int position = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (DivetabElementsGrammar.BarChartBar.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    position = i;
                    index--;
                }
            }
            // Reaching here with index > 0 means it was larger than the number of bars.
            if (index != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(position + 1, value.getSdl());
        }

        /**
         * Scans from the end to find the last bar and inserts directly after it, so bars stay
         * contiguous with the children that follow. With no bars, it appends at the end; on an
         * empty child list, position + 1 is 0.
         */
        public void itemsAppend(DivetabElementsGrammar.BarChartBar value) {
            int position = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int p = getSdl().getChildren().size() - 1 - i;
                if (DivetabElementsGrammar.BarChartBar.matchTagName(getSdl().getChildren().get(p).getName())) {
                    position = p;
                    break;
                }
            }
            getSdl().getChildren().add(position + 1, value.getSdl());
        }

        public void itemsAppend() {
            itemsAppend(new DivetabElementsGrammar.BarChartBar());
        }

        public DivetabElementsGrammar.HideLegend getHideLegend() {
            DivetabElementsGrammar.HideLegend ret = null;
            for (SDLTag child : getSdl().getChildren()) {
                if (DivetabElementsGrammar.HideLegend.matchTagName(child.getName())) {
                    ret = DivetabElementsGrammar.HideLegend.attach(child);
                    break;
                }
            }
            return ret;
        }

        public void setHideLegend(DivetabElementsGrammar.HideLegend value) {
            int position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; --i) {
                    if (DivetabElementsGrammar.HideLegend.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(position, value.getSdl());
            }
        }

        /**
         * Reads value 0 of the first 'legend-location' child without checking its count, so it
         * relies on the single-value rule checked in tryValidate; a value-less tag makes get(0)
         * throw. Returns null when the tag is absent.
         */
        public String getLegendLocation(ParameterContext context) {
            String ret = null;
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("legend-location")) {
                    if (context != null) {
                        ret = context.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue());
                    } else {
                        ret = child.getValues().get(0).getStringValue();
                    }
                    break;
                }
            }
            return ret;
        }

        public String getLegendLocation() {
            return getLegendLocation(null);
        }

        /**
         * Follows the same remove-all-then-insert-at-earliest-slot scheme as the other setters.
         * The new child is built with a single string value, which matches what tryValidate
         * requires.
         */
        public void setLegendLocation(String value) {
            int position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("legend-location")) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (value != null) {
                SDLValue v0 = SDLValue.of(value);
                // The new tag takes its origin from the wrapped value.
                SDLGen newValue = new SDLGen(v0.getOrigin(), "legend-location");
                newValue.addValue(v0);
                getSdl().getChildren().add(position, newValue.get());
            }
        }

        public DivetabElementsGrammar.TitleJustification getTitleJustificationDeprecated() {
            DivetabElementsGrammar.TitleJustification ret = null;
            for (SDLTag child : getSdl().getChildren()) {
                if (DivetabElementsGrammar.TitleJustification.matchTagName(child.getName())) {
                    ret = DivetabElementsGrammar.TitleJustification.attach(child);
                    break;
                }
            }
            return ret;
        }

        public void setTitleJustificationDeprecated(DivetabElementsGrammar.TitleJustification value) {
            int position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; --i) {
                    if (DivetabElementsGrammar.TitleJustification.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(position, value.getSdl());
            }
        }

        public DivetabElementsGrammar.Filter getFilter() {
            DivetabElementsGrammar.Filter ret = null;
            for (SDLTag child : getSdl().getChildren()) {
                if (DivetabElementsGrammar.Filter.matchTagName(child.getName())) {
                    ret = Filter.attach(child);
                    break;
                }
            }
            return ret;
        }

        public void setFilter(DivetabElementsGrammar.Filter value) {
            int position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; --i) {
                    if (Filter.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(position, value.getSdl());
            }
        }

        protected CentralBarChart(SDLTag sdl) {
            super(sdl);
        }
    }

}
