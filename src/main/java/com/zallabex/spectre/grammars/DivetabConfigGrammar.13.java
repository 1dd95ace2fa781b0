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

public class DivetabConfigGrammar
{
    public abstract static class LimitOption extends TagBase
    {
        protected LimitOption(SDLTag sdl)
        {
            super(sdl);
        }

        protected LimitOption(Origin origin)
        {
            super(origin);
        }

        /**
         * Dispatch is by tag name; 'first' is the only accepted limit, and any other name is an
         * SDLError.
         */
        public static LimitOption attach(SDLTag tag)
        {

            if(LimitFirst.matchTagName(tag.getName())) return LimitFirst.attach(tag);

            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'first'");
        }



        /**
         * Going back through attach recovers the concrete subtype from the tag name rather than
         * from this object's class.
         */
        @Override
        public LimitOption clone()
        {
            return LimitOption.attach(new SDLTag(getSdl()));
        }

        /**
         * Must accept exactly the names attach handles, since the chart's loops call attach on
         * whatever this matches.
         */
        static public boolean matchTagName(String name)
        {
            if(name.equals("first")) return true;
            return false;
        }


        /**
         * No checks of its own at this level.
         */
        @Override
        public boolean tryValidate(TagLogger log)
        {
            boolean r=true;

            return r;
        }

    }

    public abstract static class SortOption extends TagBase
    {
        protected SortOption(SDLTag sdl)
        {
            super(sdl);
        }

        protected SortOption(Origin origin)
        {
            super(origin);
        }

        /**
         * 'no-sort' and 'sort-column' are the two accepted forms; any other name is an SDLError.
         */
        public static SortOption attach(SDLTag tag)
        {

            if(NoSort.matchTagName(tag.getName())) return NoSort.attach(tag);
            if(SortColumn.matchTagName(tag.getName())) return SortColumn.attach(tag);

            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected one of: 'no-sort', 'sort-column'");
        }



        @Override
        public SortOption clone()
        {
            return SortOption.attach(new SDLTag(getSdl()));
        }

        /**
         * Must accept exactly the names attach handles, since the chart's loops call attach on
         * whatever this matches.
         */
        static public boolean matchTagName(String name)
        {
            if(name.equals("no-sort")) return true;
            if(name.equals("sort-column")) return true;
            return false;
        }


        @Override
        public boolean tryValidate(TagLogger log)
        {
            boolean r=true;

            return r;
        }

    }

    public static class CentralHbarChart extends CentralElement
    {
        public CentralHbarChart(ChartDimension dimension) // Convenience Ctor
        {
            this(Origin.empty(), dimension);
        }

        /**
         * Adds the required dimension plus one default bar, so a freshly built chart already
         * satisfies getDimension, getItems and the missing-tag checks in tryValidate.
         */
        public CentralHbarChart(Origin origin, ChartDimension dimension) // All Required Values Ctor
        {
            super(origin);
            SDLGen g = new SDLGen(getSdl());
            g.setName(TAG_NAME);

            g.addChild(dimension.getSdl());

            g.addChild((new BarChartBar(Origin.empty())).getSdl());
        }

        /**
         * Only the exact TAG_NAME is accepted.
         */
        public static CentralHbarChart attach(SDLTag tag)
        {

            if(tag.getName().equals(TAG_NAME)) return new CentralHbarChart(tag);

            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
        }

        @Override
        public CentralHbarChart clone()
        {
            return CentralHbarChart.attach(new SDLTag(getSdl()));
        }

        static public boolean matchTagName(String name)
        {
            if(name.equals(TAG_NAME)) return true;
            return false;
        }


        /**
         * Only missing dimension or bar, and malformed legend-location values, make this fail.
         * Duplicate single-valued tags and unknown attributes or tags are only warned about. Each
         * loop accumulates into r.
         */
        @Override
        public boolean tryValidate(TagLogger log)
        {
            boolean r=true;
            // Starts from the base class result; the checks below only ever lower it.
            r = super.tryValidate(log);

            if(getSdl().getName().equals("hbar-chart") && (getSdl().getValues().size() > 0))
            {
                r = false;
                log.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
            }

            if(getSdl().getName().equals("hbar-chart"))
            {
                for(SDLAttribute a : getSdl().getAttributes())
                {
                    if(a.getName().equals("id")) continue;

                    if(a.getName().equals("percent")) continue;



                    log.warning(a.getOrigin(),"Unexpected attribute '"+a.getName()+"' for '"+getSdl().getName()+"'");
                }
            }

            boolean isCplanPresent=false;
            for(SDLTag t : getSdl().getChildren())
            {
                if(Cplan.matchTagName(t.getName()))
                {
                    // The child is validated before `&& r` so its own messages are always logged,
                    // even after an earlier failure.
                    r = Cplan.attach(t).tryValidate(log) && r;

                    if(isCplanPresent)
                    {
                        log.warning(t.getOrigin(), "Duplicate 'cplan' tag");
                    }
                    else
                    {
                        isCplanPresent = true;
                    }
                }
            }

            boolean isDimensionPresent=false;
            for(SDLTag t : getSdl().getChildren())
            {
                if(ChartDimension.matchTagName(t.getName()))
                {
                    r = ChartDimension.attach(t).tryValidate(log) && r;

                    if(isDimensionPresent)
                    {
                        log.warning(t.getOrigin(), "Duplicate 'dimension' tag");
                    }
                    else
                    {
                        isDimensionPresent = true;
                    }
                }
            }

            if(!isDimensionPresent)
            {
                r=false;
                log.error(getOrigin(),"Missing 'dimension' tag in '"+getSdl().getName()+"'");
            }

            boolean isSortPresent=false;
            for(SDLTag t : getSdl().getChildren())
            {
                if(SortOption.matchTagName(t.getName()))
                {
                    r = SortOption.attach(t).tryValidate(log) && r;

                    if(isSortPresent)
                    {
                        log.warning(t.getOrigin(), "Duplicate 'sort' tag");
                    }
                    else
                    {
                        isSortPresent = true;
                    }
                }
            }

            boolean isLimitPresent=false;
            for(SDLTag t : getSdl().getChildren())
            {
                if(LimitOption.matchTagName(t.getName()))
                {
                    r = LimitOption.attach(t).tryValidate(log) && r;

                    if(isLimitPresent)
                    {
                        log.warning(t.getOrigin(), "Duplicate 'limit' tag");
                    }
                    else
                    {
                        isLimitPresent = true;
                    }
                }
            }

            // Bars may repeat, so unlike the other child kinds there is no duplicate warning.
            boolean isItemsPresent=false;
            for(SDLTag t : getSdl().getChildren())
            {
                if(BarChartBar.matchTagName(t.getName()))
                {
                    r = BarChartBar.attach(t).tryValidate(log) && r;

                    isItemsPresent = true;
                }
            }

            if(!isItemsPresent)
            {
                r=false;
                log.error(getOrigin(),"Missing 'bar' tag in '"+getSdl().getName()+"'");
            }

            boolean isHideLegendPresent=false;
            for(SDLTag t : getSdl().getChildren())
            {
                if(HideLegend.matchTagName(t.getName()))
                {
                    r = HideLegend.attach(t).tryValidate(log) && r;

                    if(isHideLegendPresent)
                    {
                        log.warning(t.getOrigin(), "Duplicate 'hide-legend' tag");
                    }
                    else
                    {
                        isHideLegendPresent = true;
                    }
                }
            }

            // legend-location has no wrapper class, so its single string value is checked inline.
            // A duplicate is a warning, and the getter reads only the first one.
            boolean isLegendLocationPresent=false;
            for(SDLTag t : getSdl().getChildren())
            {

                if(t.getName().equals("legend-location"))
                {
                    if(t.getValues().size() == 0)
                    {
                        r=false;
                        log.error(t.getOrigin(),"Not enough values for '"+t.getName()+"' tag");
                    }

                    if(t.getValues().size() > 1)
                    {
                        r=false;
                        log.error(t.getOrigin(),"Too many values for '"+t.getName()+"' tag");
                    }

                    if(t.getValues().size() > 0)
                    {
                        SDLValue v = t.getValues().get(0);
                        if(v.getType() != SDLValueType.SDL_STRING)
                        {
                            r=false;
                            log.error(v.getOrigin(), "Invalid type for '"+t.getName()+"' tag"+", expected "+"string"+" but got "+v.getType());
                        }
                    }

                    if(isLegendLocationPresent)
                    {
                        log.warning(t.getOrigin(), "Duplicate 'legend-location' tag");
                    }
                    else
                    {
                        isLegendLocationPresent = true;
                    }
                }
            }

            boolean isDataLabelsPresent=false;
            for(SDLTag t : getSdl().getChildren())
            {
                if(DataLabels.matchTagName(t.getName()))
                {
                    r = DataLabels.attach(t).tryValidate(log) && r;

                    if(isDataLabelsPresent)
                    {
                        log.warning(t.getOrigin(), "Duplicate 'data-labels' tag");
                    }
                    else
                    {
                        isDataLabelsPresent = true;
                    }
                }
            }

            boolean isFilterPresent=false;
            for(SDLTag t : getSdl().getChildren())
            {
                if(FilterOption.matchTagName(t.getName()))
                {
                    r = FilterOption.attach(t).tryValidate(log) && r;

                    if(isFilterPresent)
                    {
                        log.warning(t.getOrigin(), "Duplicate 'filter' tag");
                    }
                    else
                    {
                        isFilterPresent = true;
                    }
                }
            }

            // This list of names must stay in step with the matchTagName checks above, or a valid
            // child will draw an "Unexpected tag" warning.
            if(getSdl().getName().equals("hbar-chart"))
            {
                for(SDLTag t : getSdl().getChildren())
                {

                    String name = t.getName();

                    if(name.equals("background-color")) continue;
                    if(name.equals("cplan")) continue;
                    if(name.equals("diveplan")) continue;
                    if(name.equals("view")) continue;
                    if(name.equals("dimension")) continue;
                    if(name.equals("no-sort")) continue;
                    if(name.equals("sort-column")) continue;
                    if(name.equals("first")) continue;
                    if(name.equals("bar")) continue;
                    if(name.equals("hide-legend")) continue;
                    if(name.equals("legend-location")) continue;
                    if(name.equals("data-labels")) continue;
                    if(name.equals("filter")) continue;

                    log.warning(t.getOrigin(), "Unexpected tag '"+t.getName()+"' for '"+getSdl().getName()+"'");
                }
            }

            return r;
        }

        /**
         * Returns the first cplan child when duplicates exist, or null when there is none.
         */
        public Cplan getCplan()
        {
            for(SDLTag t : getSdl().getChildren())
            {
                if(Cplan.matchTagName(t.getName()))
                {
                    return Cplan.attach(t);
                }
            }

            return null;
        }

        /**
         * Removes every existing cplan, walking backwards so removals do not shift the indices
         * still to be visited. `to` ends at the lowest removed position, so the new tag takes the
         * place of the first old one. Example: [dimension, cplan, bar, cplan] removes 3, then 1,
         * and inserts at 1. With no match it is appended.
         */
        public void setCplan(Cplan item)
        {
            int to = getSdl().getChildren().size();

            if(to > 0)
            {
                for(int i = to - 1; i >= 0; i--)
                {
                    SDLTag t = getSdl().getChildren().get(i);
                    if(Cplan.matchTagName(t.getName()))
                    {
                        getSdl().getChildren().remove(i);
                        to = i;
                    }
                }
            }

            if(item != null)
            {
                getSdl().getChildren().add(to, item.getSdl());
            }
        }

        /**
         * The dimension is required; its absence here means the tag tree was left in a state
         * tryValidate would reject.
         */
        public ChartDimension getDimension()
        {
            for(SDLTag t : getSdl().getChildren())
            {
                if(ChartDimension.matchTagName(t.getName()))
                {
                    return ChartDimension.attach(t);
                }
            }

            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Unlike the optional setters, there is no null branch here: the dimension is required,
         * and getDimension throws when it is absent.
         */
        public void setDimension(ChartDimension item)
        {
            int to = getSdl().getChildren().size();

            if(to > 0)
            {
                for(int i = to - 1; i >= 0; i--)
                {
                    SDLTag t = getSdl().getChildren().get(i);
                    if(ChartDimension.matchTagName(t.getName()))
                    {
                        getSdl().getChildren().remove(i);
                        to = i;
                    }
                }
            }

            getSdl().getChildren().add(to, item.getSdl());
        }

        /**
         * Returns the first 'no-sort' or 'sort-column' child, or null when neither is present.
         */
        public SortOption getSort()
        {
            for(SDLTag t : getSdl().getChildren())
            {
                if(SortOption.matchTagName(t.getName()))
                {
                    return SortOption.attach(t);
                }
            }

            return null;
        }

        public void setSort(SortOption item)
        {
            int to = getSdl().getChildren().size();

            if(to > 0)
            {
                for(int i = to - 1; i >= 0; i--)
                {
                    SDLTag t = getSdl().getChildren().get(i);
                    if(SortOption.matchTagName(t.getName()))
                    {
                        getSdl().getChildren().remove(i);
                        to = i;
                    }
                }
            }

            if(item != null)
            {
                getSdl().getChildren().add(to, item.getSdl());
            }
        }

        public LimitOption getLimit()
        {
            for(SDLTag t : getSdl().getChildren())
            {
                if(LimitOption.matchTagName(t.getName()))
                {
                    return LimitOption.attach(t);
                }
            }

            return null;
        }

        public void setLimit(LimitOption item)
        {
            int to = getSdl().getChildren().size();

            if(to > 0)
            {
                for(int i = to - 1; i >= 0; i--)
                {
                    SDLTag t = getSdl().getChildren().get(i);
                    if(LimitOption.matchTagName(t.getName()))
                    {
                        getSdl().getChildren().remove(i);
                        to = i;
                    }
                }
            }

            if(item != null)
            {
                getSdl().getChildren().add(to, item.getSdl());
            }
        }

        /**
         * Returns bars in document order. An empty result is treated as an invalid state rather
         * than returned.
         */
        public List<BarChartBar> getItems()
        {
            List<BarChartBar> r = new ArrayList<>();

            for(SDLTag t : getSdl().getChildren())
            {
                if(BarChartBar.matchTagName(t.getName()))
                {
                    r.add(BarChartBar.attach(t));
                }
            }

            if(r.size() == 0)
            {
                throw new SpectreInternalError("Invalid tag state");
            }

            return r;
        }

        /**
         * Replaces all bars with the list, in list order, starting where the first old bar stood.
         * An empty list leaves the chart with no bars, after which getItems throws and tryValidate
         * reports an error.
         */
        public void setItems(List<BarChartBar> items)
        {
            int to = getSdl().getChildren().size();

            if(to > 0)
            {
                for(int i = to - 1; i >= 0; i--)
                {
                    SDLTag t = getSdl().getChildren().get(i);
                    if(BarChartBar.matchTagName(t.getName()))
                    {
                        getSdl().getChildren().remove(i);
                        to = i;
                    }
                }
            }

            for(BarChartBar item : items)
            {
                getSdl().getChildren().add(to++, item.getSdl());
            }
        }

        /**
         * Index counts bar children only, not all children. Example: in [dimension, bar, cplan,
         * bar], index 1 removes position 3. An index past the last bar throws.
         */
        public void itemsRemove(int index)
        {
            for(int i=0;i<getSdl().getChildren().size();i++)
            {
                SDLTag cur=getSdl().getChildren().get(i);
                if(BarChartBar.matchTagName(cur.getName()))
                {
                    if(index == 0)
                    {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    else
                    {
                        index--;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same bar-only indexing as itemsRemove. The replacement keeps the old bar's position
         * among the other children.
         */
        public void itemsSet(int index, BarChartBar item)
        {
            for(int i=0;i<getSdl().getChildren().size();i++)
            {
                SDLTag cur=getSdl().getChildren().get(i);
                if(BarChartBar.matchTagName(cur.getName()))
                {
                    if(index == 0)
                    {
                        getSdl().getChildren().set(i, item.getSdl());
                        return;
                    }
                    else
                    {
                        index--;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Index counts bar children only, and may equal the bar count to append. With two bars,
         * index 2 lands right after the second bar; with no bars, index 0 appends at the end of
         * all children.
         */
        public void itemsInsert(int index, BarChartBar item)
        {
            // Position of the last bar seen; inserting at the end goes right after it
            int lastPos = getSdl().getChildren().size() - 1;

            for(int i=0;i<getSdl().getChildren().size();i++)
            {
                SDLTag cur=getSdl().getChildren().get(i);
                if(BarChartBar.matchTagName(cur.getName()))
                {
                    if(index == 0)
                    {
                        getSdl().getChildren().add(i, item.getSdl());
                        return;
                    }
                    else
                    {
                        lastPos = i;
                        index--;
                    }
                }
            }

            // Running off the end with index still above zero means it exceeded the bar count by
            // more than the one append slot.
            if(index != 0) throw new SpectreInternalError("index out of bounds");

            getSdl().getChildren().add(lastPos+1, item.getSdl());
        }

        /**
         * Scans from the end for the last bar and inserts after it, so bars stay grouped. With no
         * bars, lastPos stays at size-1 and the tag goes at the end.
         */
        public void itemsAppend(BarChartBar item)
        {
            int lastPos = getSdl().getChildren().size() - 1;
            for(int i=0;i<getSdl().getChildren().size();i++)
            {
                int idx=getSdl().getChildren().size()-1-i;
                SDLTag cur=getSdl().getChildren().get(idx);
                if(BarChartBar.matchTagName(cur.getName()))
                {
                    lastPos = idx;
                    break;
                }
            }

            getSdl().getChildren().add(lastPos+1, item.getSdl());
        }

        public void itemsAppend()
        {
            itemsAppend(new BarChartBar());
        }

        public HideLegend getHideLegend()
        {
            for(SDLTag t : getSdl().getChildren())
            {
                if(HideLegend.matchTagName(t.getName()))
                {
                    return HideLegend.attach(t);
                }
            }

            return null;
        }

        public void setHideLegend(HideLegend item)
        {
            int to = getSdl().getChildren().size();

            if(to > 0)
            {
                for(int i = to - 1; i >= 0; i--)
                {
                    SDLTag t = getSdl().getChildren().get(i);
                    if(HideLegend.matchTagName(t.getName()))
                    {
                        getSdl().getChildren().remove(i);
                        to = i;
                    }
                }
            }

            if(item != null)
            {
                getSdl().getChildren().add(to, item.getSdl());
            }
        }

        /**
         * Uses only the first value, which tryValidate requires to exist and be a string. With
         * vars given, the raw string is passed through vars.apply along with its origin; with
         * null, it is returned unchanged.
         */
        public String getLegendLocation(ParameterContext vars)
        {

            for(SDLTag t : getSdl().getChildren())
            {
                if(t.getName().equals("legend-location"))
                {
                    return vars == null? t.getValues().get(0).getStringValue() : vars.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue());
                }
            }

            return null;
        }

        public String getLegendLocation()
        {
            return getLegendLocation(null);
        }

        /**
         * Same remove-then-insert-at-first-position scheme as the other setters. Null just removes
         * the tag, and a non-null value is wrapped in a new one-value tag.
         */
        public void setLegendLocation(String value)
        {
            int to = getSdl().getChildren().size();

            if(to > 0)
            {
                for(int i = to - 1; i >= 0; i--)
                {
                    SDLTag t = getSdl().getChildren().get(i);
                    if(t.getName().equals("legend-location"))
                    {
                        getSdl().getChildren().remove(i);
                        to = i;
                    }
                }
            }

            if(value != null)
            {
                SDLValue v = SDLValue.of(value);
                SDLGen g = new SDLGen(v.getOrigin(), "legend-location");
                g.addValue(v);

                getSdl().getChildren().add(to, g.get());
            }
        }

        public DataLabels getDataLabels()
        {
            for(SDLTag t : getSdl().getChildren())
            {
                if(DataLabels.matchTagName(t.getName()))
                {
                    return DataLabels.attach(t);
                }
            }

            return null;
        }

        public void setDataLabels(DataLabels item)
        {
            int to = getSdl().getChildren().size();

            if(to > 0)
            {
                for(int i = to - 1; i >= 0; i--)
                {
                    SDLTag t = getSdl().getChildren().get(i);
                    if(DataLabels.matchTagName(t.getName()))
                    {
                        getSdl().getChildren().remove(i);
                        to = i;
                    }
                }
            }

            if(item != null)
            {
                getSdl().getChildren().add(to, item.getSdl());
            }
        }

        public FilterOption getFilter()
        {
            for(SDLTag t : getSdl().getChildren())
            {
                if(FilterOption.matchTagName(t.getName()))
                {
                    return FilterOption.attach(t);
                }
            }

            return null;
        }

        public void setFilter(FilterOption item)
        {
            int to = getSdl().getChildren().size();

            if(to > 0)
            {
                for(int i = to - 1; i >= 0; i--)
                {
                    SDLTag t = getSdl().getChildren().get(i);
                    if(FilterOption.matchTagName(t.getName()))
                    {
                        getSdl().getChildren().remove(i);
                        to = i;
                    }
                }
            }

            if(item != null)
            {
                getSdl().getChildren().add(to, item.getSdl());
            }
        }

        /**
         * Every name check in this class compares against this value or the same literal.
         */
        public final static String TAG_NAME="hbar-chart";

        /**
         * Wraps an existing tag without adding children; reached through attach, which has already
         * checked the name.
         */
        protected CentralHbarChart(SDLTag sdl)
        {
            super(sdl);
        }
    }

}
