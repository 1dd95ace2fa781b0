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

// Grammar types for the divetab configuration: the option types for limits and sorting,
// and the bar-chart element with its validation and child-tag accessors.
public class DivetabConfigGrammar {
    /**
     * Base for the limit variants. Instances come from attach, which picks the subclass by tag
     * name.
     */
    public abstract static class LimitOption extends TagBase {
        
        protected LimitOption(Origin origin) {
            super(origin);
        }
        
        
        protected LimitOption(SDLTag tag) {
            super(tag);
        }

        /**
         * Dispatches on tag name, and 'first' is the only limit variant. The names handled here
         * must match matchTagName and the allowed-name list in CentralBarChart.tryValidate.
         */
        public static LimitOption attach(SDLTag tag) {
            
            if (LimitFirst.matchTagName(tag.getName())) return LimitFirst.attach(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'first'");
        }

        @Override
        public LimitOption clone() {
            // Rebuilds through attach, so the result is the concrete variant for its tag name.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("first")) return true;
            
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // The base type adds no rule of its own.
            return true;
        }
    }
    /**
     * Base for the sort variants 'no-sort' and 'sort-column'. Instances come from attach, which
     * picks the subclass by tag name.
     */
    public abstract static class SortOption extends TagBase {
        
        protected SortOption(Origin origin) {
            super(origin);
        }
        
        
        protected SortOption(SDLTag tag) {
            super(tag);
        }

        /**
         * Dispatches on tag name to the concrete variant. Any name not accepted by matchTagName
         * raises SDLError, so callers test matchTagName first.
         */
        public static SortOption attach(SDLTag tag) {
            
            if (NoSort.matchTagName(tag.getName())) return NoSort.attach(tag);
            
            if (SortColumn.matchTagName(tag.getName())) return SortColumn.attach(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'no-sort', 'sort-column'");
        }

        @Override
        public SortOption clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("no-sort")) return true;
            
            if (name.equals("sort-column")) return true;
            
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            return true;
        }
    }
    public static class CentralBarChart extends CentralElement {

        public static final String TAG_NAME = "bar-chart";
        
        public CentralBarChart(ChartDimension dimension) {
            this(Origin.empty(), dimension);
        }

        /**
         * Builds a tag that already holds the required dimension and one default bar. A new chart
         * thus passes the 'dimension' and 'bar' checks, and getDimension and getItems do not
         * throw.
         */
        public CentralBarChart(Origin origin, ChartDimension dimension) {
            super(origin);
           
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(CentralBarChart.TAG_NAME);
            gen.addChild(dimension.getSdl());
            
            {
                gen.addChild(new BarChartBar(Origin.empty()).getSdl());
            }
        }

        protected CentralBarChart(SDLTag tag) {
            super(tag);
        }

        public static CentralBarChart attach(SDLTag tag) {
            // Unlike the option types, there is no dispatch here, since only the 'bar-chart' name
            // is accepted.
            if (!tag.getName().equals(TAG_NAME))throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            return new CentralBarChart(tag);
        }

        @Override
        public CentralBarChart clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("bar-chart")) return true;
            
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Each check below assigns result = check && result. The child's validation therefore
            // still runs and logs after an earlier failure; swapping the operands would
            // short-circuit it.
            boolean result = super.tryValidate(logger);
            if (getSdl().getName().equals("bar-chart"))
            if (getSdl().getValues().size() > 0) {
                result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                    
            }
            if (getSdl().getName().equals("bar-chart"))
            {
                // Only 'id' and 'percent' are known. Any other attribute warns but does not fail
                // validation.
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("id")) continue;
                    if (attr.getName().equals("percent")) continue;
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    
                }
            }
            
            boolean cplanFound = false;
            
            for (SDLTag t: getSdl().getChildren())
                if (Cplan.matchTagName(t.getName()))
                {
                    result = Cplan.attach(t).tryValidate(logger) && result;
                    
                    // A duplicate only warns. Every copy is still validated, but the getters read
                    // just the first one.
                    if (cplanFound) logger.warning(t.getOrigin(), "Duplicate 'cplan' tag");
                    else cplanFound = true;
                }
           
            
            boolean borderFound = false;
            
            for (SDLTag t: getSdl().getChildren())
                if (Border.matchTagName(t.getName()))
                {
                    result = Border.attach(t).tryValidate(logger) && result;
                    
                    if (borderFound) logger.warning(t.getOrigin(), "Duplicate 'border' tag");
                    else borderFound = true;
                }
           
            
            boolean dimensionFound = false;
            
            for (SDLTag t: getSdl().getChildren())
                if (ChartDimension.matchTagName(t.getName()))
                {
                    result = ChartDimension.attach(t).tryValidate(logger) && result;
                    
                    if (dimensionFound) logger.warning(t.getOrigin(), "Duplicate 'dimension' tag");
                    else dimensionFound = true;
                }
           
            
            // getDimension throws when this tag is absent, so this is an error, not a warning.
            if (!dimensionFound)
            {
                result = false;
                logger.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
            }
            
            boolean titleFound = false;
            
            for (SDLTag t: getSdl().getChildren())
                if (ColumnTitle.matchTagName(t.getName()))
                {
                    result = ColumnTitle.attach(t).tryValidate(logger) && result;
                    
                    if (titleFound) logger.warning(t.getOrigin(), "Duplicate 'title' tag");
                    else titleFound = true;
                }
           
            
            boolean sortFound = false;
            
            // 'no-sort' and 'sort-column' share one slot, so one of each counts as a duplicate
            // 'sort'.
            for (SDLTag t: getSdl().getChildren())
                if (SortOption.matchTagName(t.getName()))
                {
                    result = SortOption.attach(t).tryValidate(logger) && result;
                    
                    if (sortFound) logger.warning(t.getOrigin(), "Duplicate 'sort' tag");
                    else sortFound = true;
                }
           
            
            boolean limitFound = false;
            
            for (SDLTag t: getSdl().getChildren())
                if (LimitOption.matchTagName(t.getName()))
                {
                    result = LimitOption.attach(t).tryValidate(logger) && result;
                    
                    if (limitFound) logger.warning(t.getOrigin(), "Duplicate 'limit' tag");
                    else limitFound = true;
                }
           
            
            boolean barFound = false;
            
            // Bars form a list, so repeats get no duplicate warning, but at least one is required.
            for (SDLTag t: getSdl().getChildren())
                if (BarChartBar.matchTagName(t.getName()))
                {
                    result = BarChartBar.attach(t).tryValidate(logger) && result;
                    
                    barFound = true;
                }
           
            
            if (!barFound)
            {
                result = false;
                logger.error(getOrigin(), "Missing 'bar' tag in '" + getSdl().getName() + "'");
            }
            
            boolean hideLegendFound = false;
            
            for (SDLTag t: getSdl().getChildren())
                if (HideLegend.matchTagName(t.getName()))
                {
                    result = HideLegend.attach(t).tryValidate(logger) && result;
                    
                    if (hideLegendFound) logger.warning(t.getOrigin(), "Duplicate 'hide-legend' tag");
                    else hideLegendFound = true;
                }
           
            
            boolean legendLocationFound = false;
            
            // 'legend-location' has no grammar class of its own. It is checked here for exactly
            // one value of string type.
            for (SDLTag t: getSdl().getChildren())
                if (t.getName().equals("legend-location"))
                {
                    if (t.getValues().size() == 0)
                    {
                        result = false;
                        logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                    }
                    
                    if (t.getValues().size() > 1)
                    {
                        result = false;
                        logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                    }
                    
                    if (t.getValues().size() > 0)
                    {
                        SDLValue nm = t.getValues().get(0);
                        if (nm.getType() != SDLValueType.SDL_STRING) 
                        {
                            result = false;
                            logger.error(nm.getOrigin(), "Invalid type for '" + t.getName() + "' tag, expected string but got " + nm.getType());
                        }
                    }
                    
                    if (legendLocationFound) logger.warning(t.getOrigin(), "Duplicate 'legend-location' tag");
                    else legendLocationFound = true;
                }
           
            
            boolean justificationFound = false;
            
            for (SDLTag t: getSdl().getChildren())
                if (TitleJustification.matchTagName(t.getName()))
                {
                    result = TitleJustification.attach(t).tryValidate(logger) && result;
                    
                    if (justificationFound) logger.warning(t.getOrigin(), "Duplicate 'title-justification' tag");
                    else justificationFound = true;
                }
           
            
            boolean filterFound = false;
            
            for (SDLTag t: getSdl().getChildren())
                if (FilterOption.matchTagName(t.getName()))
                {
                    result = FilterOption.attach(t).tryValidate(logger) && result;
                    
                    if (filterFound) logger.warning(t.getOrigin(), "Duplicate 'filter' tag");
                    else filterFound = true;
                }
           
            // This list must cover every name accepted by the matchTagName calls above, or valid
            // children would be warned about as unexpected. 'background-color', 'diveplan' and
            // 'view' pass here with no per-tag check in this method. Unknown names only warn and
            // do not change the result.
            if (getSdl().getName().equals("bar-chart"))
            {
                for (SDLTag t: getSdl().getChildren())
                {
                    String name = t.getName();
                    
                    if (name.equals("background-color"))
                    {
                        continue;
                    }
                    
                    if (name.equals("cplan"))
                    {
                        continue;
                    }
                    
                    if (name.equals("diveplan"))
                    {
                        continue;
                    }
                    
                    if (name.equals("view"))
                    {
                        continue;
                    }
                    
                    if (name.equals("border"))
                    {
                        continue;
                    }
                    
                    if (name.equals("dimension"))
                    {
                        continue;
                    }
                    
                    if (name.equals("title"))
                    {
                        continue;
                    }
                    
                    if (name.equals("no-sort"))
                    {
                        continue;
                    }
                    
                    if (name.equals("sort-column"))
                    {
                        continue;
                    }
                    
                    if (name.equals("first"))
                    {
                        continue;
                    }
                    
                    if (name.equals("bar"))
                    {
                        continue;
                    }
                    
                    if (name.equals("hide-legend"))
                    {
                        continue;
                    }
                    
                    if (name.equals("legend-location"))
                    {
                        continue;
                    }
                    
                    if (name.equals("title-justification"))
                    {
                        continue;
                    }
                    
                    if (name.equals("filter"))
                    {
                        continue;
                    }
                    
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

       

        /**
         * Returns the first 'cplan' child, or null if there is none. Later duplicates are ignored.
         */
        public Cplan getCplan() {
            for (SDLTag t: getSdl().getChildren()) 
                if (Cplan.matchTagName(t.getName()))
                {
                    return Cplan.attach(t);
                }
           
            
            return null;
        }

        /**
         * Scans from the end so each removal does not shift the indices still to be visited. index
         * ends at the position of the earliest removed 'cplan', so a replacement takes the place
         * of the first old one and every duplicate is dropped. With no existing 'cplan' the new
         * tag is appended at the end, and null only removes.
         */
        public void setCplan(Cplan newValue) {
            int index = getSdl().getChildren().size();
            if (index > 0)
                for ( int i = index - 1; i >= 0; --i) {
                    if (Cplan.matchTagName(getSdl().getChildren().get(i).getName())){
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
                
            if (newValue != null)
                getSdl().getChildren().add(index, newValue.getSdl());
        }

        /**
         * The deprecated accessors follow the same first-match read and replace-in-place write as
         * the others.
         */
        public Border getBorderDeprecated() {
            for (SDLTag t: getSdl().getChildren()) 
                if (Border.matchTagName(t.getName()))
                {
                    return Border.attach(t);
                }
           
            
            return null;
        }

        public void setBorderDeprecated(Border newValue) {
            int index = getSdl().getChildren().size();
            if (index > 0)
                for ( int i = index - 1; i >= 0; --i) {
                    if (Border.matchTagName(getSdl().getChildren().get(i).getName())){
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
                
            if (newValue != null)
                getSdl().getChildren().add(index, newValue.getSdl());
        }

        /**
         * Returns the first 'dimension' child. It throws SpectreInternalError when none exists, a
         * state that tryValidate reports as an error.
         */
        public ChartDimension getDimension() {
            for (SDLTag t: getSdl().getChildren()) 
                if (ChartDimension.matchTagName(t.getName()))
                {
                    return ChartDimension.attach(t);
                }
           
            
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Same replace-in-place rule as setCplan, but with no null branch. The dimension is
         * required, so newValue must not be null.
         */
        public void setDimension(ChartDimension newValue) {
            int index = getSdl().getChildren().size();
            if (index > 0)
                for ( int i = index - 1; i >= 0; --i) {
                    if (ChartDimension.matchTagName(getSdl().getChildren().get(i).getName())){
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
                
            getSdl().getChildren().add(index, newValue.getSdl());
        }

        public ColumnTitle getTitleDeprecated() {
            for (SDLTag t: getSdl().getChildren()) 
                if (ColumnTitle.matchTagName(t.getName()))
                {
                    return ColumnTitle.attach(t);
                }
           
            
            return null;
        }

        public void setTitleDeprecated(ColumnTitle newValue) {
            int index = getSdl().getChildren().size();
            if (index > 0)
                for ( int i = index - 1; i >= 0; --i) {
                    if (ColumnTitle.matchTagName(getSdl().getChildren().get(i).getName())){
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
                
            if (newValue != null)
                getSdl().getChildren().add(index, newValue.getSdl());
        }

        public SortOption getSort() {
            for (SDLTag t: getSdl().getChildren()) 
                if (SortOption.matchTagName(t.getName()))
                {
                    return SortOption.attach(t);
                }
           
            
            return null;
        }

        public void setSort(SortOption newValue) {
            int index = getSdl().getChildren().size();
            if (index > 0)
                for ( int i = index - 1; i >= 0; --i) {
                    if (SortOption.matchTagName(getSdl().getChildren().get(i).getName())){
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
                
            if (newValue != null)
                getSdl().getChildren().add(index, newValue.getSdl());
        }

        public LimitOption getLimit() {
            for (SDLTag t: getSdl().getChildren()) 
                if (LimitOption.matchTagName(t.getName()))
                {
                    return LimitOption.attach(t);
                }
           
            
            return null;
        }

        public void setLimit(LimitOption newValue) {
            int index = getSdl().getChildren().size();
            if (index > 0)
                for ( int i = index - 1; i >= 0; --i) {
                    if (LimitOption.matchTagName(getSdl().getChildren().get(i).getName())){
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
                
            if (newValue != null)
                getSdl().getChildren().add(index, newValue.getSdl());
        }

        /**
         * Collects bars in child order. It throws when there are none, since a chart must hold at
         * least one bar.
         */
        public List<BarChartBar> getItems() {
            List<BarChartBar> result = new ArrayList<>();
            for (SDLTag t: getSdl().getChildren()) 
                if (BarChartBar.matchTagName(t.getName()))
                result.add(BarChartBar.attach(t));
            
            if (result.size() == 0) throw new SpectreInternalError("Invalid tag state");
                
            return result;
        }

        /**
         * Removes every 'bar' child and inserts the new list, in list order, as one run at the
         * position of the first removed bar. An empty list leaves no bars, which tryValidate
         * reports as an error and getItems rejects.
         */
        public void setItems(List<BarChartBar> newValue) {
            int index = getSdl().getChildren().size();
            if (index > 0)
                for ( int i = index - 1; i >= 0; --i) {
                    if (BarChartBar.matchTagName(getSdl().getChildren().get(i).getName())){
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
                
            for (BarChartBar e : newValue){
                getSdl().getChildren().add(index++, e.getSdl());
            }
        }

        /**
         * index counts only 'bar' children, not all children. A negative index, or one at or past
         * the bar count, ends in the exception.
         */
        public void itemsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) 
                if (BarChartBar.matchTagName(getSdl().getChildren().get(i).getName()))
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else --index;
           
            
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Uses the same bar-only indexing as itemsRemove. The new bar takes the old one's child
         * position.
         */
        public void itemsSet(int index, BarChartBar newValue) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) 
                if (BarChartBar.matchTagName(getSdl().getChildren().get(i).getName()))
                    if (index == 0) {
                        getSdl().getChildren().set(i, newValue.getSdl());
                        return;
                    } else --index;
           
            
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts only 'bar' children. An index equal to the bar count inserts right after
         * the last bar. For example, with children [dimension, bar, bar, title] and index 2, the
         * new bar goes in at position 3, before 'title'. With no bars, index 0 appends at the end,
         * and a negative or larger index throws.
         */
        public void itemsInsert(int index, BarChartBar newValue) {
            int lastIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) 
                if (BarChartBar.matchTagName(getSdl().getChildren().get(i).getName()))
                    if (index == 0) {
                        getSdl().getChildren().add(i, newValue.getSdl());
                        return;
                    } else {
                        lastIndex = i;
                        --index;
                    }
           
            if (index != 0)throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(lastIndex + 1, newValue.getSdl());
        }

        /**
         * Searches backwards for the last 'bar' and inserts right after it, so bars stay grouped.
         * With no bars, the new one goes at the end of the children.
         */
        public void itemsAppend(BarChartBar newValue) {
            int lastIndex = getSdl().getChildren().size() - 1;
            for (int iv = 0; iv < getSdl().getChildren().size(); ++iv) {
                int i = getSdl().getChildren().size() - 1 - iv;
                    if (BarChartBar.matchTagName(getSdl().getChildren().get(i).getName())){
                    lastIndex = i;
                    break;
                }
            }
           
            getSdl().getChildren().add(lastIndex + 1, newValue.getSdl());
        }

        public void itemsAppend() {
            itemsAppend(new BarChartBar());
        }

        public HideLegend getHideLegend() {
            for (SDLTag t: getSdl().getChildren()) 
                if (HideLegend.matchTagName(t.getName()))
                {
                    return HideLegend.attach(t);
                }
           
            
            return null;
        }

        public void setHideLegend(HideLegend newValue) {
            int index = getSdl().getChildren().size();
            if (index > 0)
                for ( int i = index - 1; i >= 0; --i) {
                    if (HideLegend.matchTagName(getSdl().getChildren().get(i).getName())){
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
                
            if (newValue != null)
                getSdl().getChildren().add(index, newValue.getSdl());
        }

        /**
         * Reads the first value of the first 'legend-location' child, which relies on the single
         * value that tryValidate requires. With a context, the string passes through context.apply
         * together with the value's origin; with null, it is returned as written. Returns null
         * when the tag is absent.
         */
        public String getLegendLocation(ParameterContext context) {
            for (SDLTag t: getSdl().getChildren()) 
                if (t.getName().equals("legend-location"))
                {
                    return context == null?t.getValues().get(0).getStringValue():context.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue());
                }
           
            
            return null;
        }
            
        public String getLegendLocation() {
            return getLegendLocation(null);
        }
            

        /**
         * Same replace-in-place rule as setCplan, and null only removes. The new tag takes its
         * origin from the generated value.
         */
        public void setLegendLocation(String legendLocation) {
            int index = getSdl().getChildren().size();
            if (index > 0)
                for ( int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("legend-location")){
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
                
            if (legendLocation != null) {
                SDLValue fvalue = SDLValue.of(legendLocation);
                SDLGen gen = new SDLGen(fvalue.getOrigin(), "legend-location");
                gen.addValue(fvalue);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        public TitleJustification getTitleJustificationDeprecated() {
            for (SDLTag t: getSdl().getChildren()) 
                if (TitleJustification.matchTagName(t.getName()))
                {
                    return TitleJustification.attach(t);
                }
           
            
            return null;
        }

        public void setTitleJustificationDeprecated(TitleJustification newValue) {
            int index = getSdl().getChildren().size();
            if (index > 0)
                for ( int i = index - 1; i >= 0; --i) {
                    if (TitleJustification.matchTagName(getSdl().getChildren().get(i).getName())){
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
                
            if (newValue != null)
                getSdl().getChildren().add(index, newValue.getSdl());
        }

        public FilterOption getFilter() {
            for (SDLTag t: getSdl().getChildren()) 
                if (FilterOption.matchTagName(t.getName()))
                {
                    return FilterOption.attach(t);
                }
           
            
            return null;
        }

        public void setFilter(FilterOption newValue) {
            int index = getSdl().getChildren().size();
            if (index > 0)
                for ( int i = index - 1; i >= 0; --i) {
                    if (FilterOption.matchTagName(getSdl().getChildren().get(i).getName())){
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
                
            if (newValue != null)
                getSdl().getChildren().add(index, newValue.getSdl());
        }

    }
}
