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
	
	
	
	public abstract static class LimitOption extends TagBase {
		protected LimitOption(SDLTag tag) {
			super(tag);
		}
		
		protected LimitOption(Origin origin) {
			super(origin);
		}
		
		/**
		 * 'first' is the only limit form recognised. Any other name is an SDL error rather than a
		 * null.
		 */
		public static LimitOption attach(SDLTag tag) {
			if(LimitFirst.matchTagName(tag.getName())) {
				return LimitFirst.attach(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'first'");
		}
		
		@Override
		public LimitOption clone() {
			// This re-runs attach over a new SDLTag made from this tag's SDL, so the result is the
			// concrete subclass matching the tag name.
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String s) {
			if(s.equals("first")) return true;
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			return true;
		}
	
	}
	
	
	
	public static class CentralHbarChart extends CentralElement {
		public static final String TAG_NAME = "hbar-chart";
		
		protected CentralHbarChart(SDLTag tag) {
			super(tag);
		}
		
		/**
		 * A new chart gets the given dimension plus one default bar, so it meets both
		 * required-child checks from the start.
		 */
		public CentralHbarChart(Origin origin, ChartDimension dimension) {
			super(origin);
			SDLGen tag = new SDLGen(this.getSdl());
			tag.setName(TAG_NAME);
			tag.addChild(dimension.getSdl());
			tag.addChild(new BarChartBar(Origin.empty()).getSdl());
		}
		
		public CentralHbarChart(ChartDimension dimension) {
			this(Origin.empty(), dimension);
		}
	
		public static CentralHbarChart attach(SDLTag tag) {
			if(tag.getName().equals(TAG_NAME))
				return new CentralHbarChart(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
		}
		
		@Override
		public CentralHbarChart clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String s) {
			if(s.equals(TAG_NAME)) return true;
			return false;
		}
	
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			// This overwrites the initial true. Every later check is written as "x && ok" so each
			// child is still validated and logged after an earlier failure.
			ok = super.tryValidate(logger);
		if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
			ok = false;
			logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
		}
		if(getSdl().getName().equals(TAG_NAME)) {
			for(SDLAttribute attr : getSdl().getAttributes()) {
				boolean hit = false;
				if(attr.getName().equals("id")) hit = true;
				if(attr.getName().equals("percent")) hit = true;
				if(!hit) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
		}
		{
			boolean hit = false;
			for(SDLTag t : getSdl().getChildren()) {
				if(!CplanBase.matchTagName(t.getName())) continue;
				// Duplicates are still validated before the warning, so their errors are reported
				// too.
				ok = CplanBase.attach(t).tryValidate(logger) && ok;
				if(hit) {
					logger.warning(t.getOrigin(),"Duplicate 'cplan' tag");
					continue;
				}
				hit = true;
			}
		}
		{
			boolean hit = false;
			for(SDLTag t : getSdl().getChildren()) {
				if(!ChartDimension.matchTagName(t.getName())) continue;
				ok = ChartDimension.attach(t).tryValidate(logger) && ok;
				if(hit) {
					logger.warning(t.getOrigin(),"Duplicate 'dimension' tag");
					continue;
				}
				hit = true;
			}
			if(!hit) {
				ok = false;
				logger.error(getOrigin(), "Missing 'dimension' tag in '"+getSdl().getName()+"'");
			}
		}
		{
			boolean hit = false;
			for(SDLTag t : getSdl().getChildren()) {
				if(!Sort.matchTagName(t.getName())) continue;
				ok = Sort.attach(t).tryValidate(logger) && ok;
				if(hit) {
					logger.warning(t.getOrigin(),"Duplicate 'sort' tag");
					continue;
				}
				hit = true;
			}
		}
		{
			boolean hit = false;
			for(SDLTag t : getSdl().getChildren()) {
				// The child tag is named 'first' even though the warning calls it 'limit'.
				if(!LimitOption.matchTagName(t.getName())) continue;
				ok = LimitOption.attach(t).tryValidate(logger) && ok;
				if(hit) {
					logger.warning(t.getOrigin(),"Duplicate 'limit' tag");
					continue;
				}
				hit = true;
			}
		}
		{
			boolean hit = false;
			for(SDLTag t : getSdl().getChildren()) {
				// 'bar' may repeat, so there is no duplicate warning here. At least one is
				// required.
				if(!BarChartBar.matchTagName(t.getName())) continue;
				ok = BarChartBar.attach(t).tryValidate(logger) && ok;
				hit = true;
			}
			if(!hit) {
				ok = false;
				logger.error(getOrigin(), "Missing 'bar' tag in '"+getSdl().getName()+"'");
			}
		}
		{
			boolean hit = false;
			for(SDLTag t : getSdl().getChildren()) {
				if(!HideLegend.matchTagName(t.getName())) continue;
				ok = HideLegend.attach(t).tryValidate(logger) && ok;
				if(hit) {
					logger.warning(t.getOrigin(),"Duplicate 'hide-legend' tag");
					continue;
				}
				hit = true;
			}
		}
		{
			boolean hit = false;
			for(SDLTag t : getSdl().getChildren()) {
				if(!t.getName().equals("legend-location")) continue;
		// 'legend-location' has no class of its own. It must carry exactly one value, and that
		// value must be a string. getLegendLocation relies on this.
		if(t.getValues().size() == 0) {
			ok = false;
			logger.error(t.getOrigin(), "Not enough values for '"+t.getName()+"' tag");
		}
		if(t.getValues().size() > 1) {
			ok = false;
			logger.error(t.getOrigin(), "Too many values for '"+t.getName()+"' tag");
		}
		if(t.getValues().size() > 0) {
			SDLValue v = t.getValues().get(0);
			if(v.getType() != SDLValueType.SDL_STRING) {
				ok = false;
				logger.error(v.getOrigin(), "Invalid type for '"+t.getName()+"' tag, expected string but got "+v.getType());
			}
		}
				if(hit) {
					logger.warning(t.getOrigin(),"Duplicate 'legend-location' tag");
					continue;
				}
				hit = true;
			}
		}
		{
			boolean hit = false;
			for(SDLTag t : getSdl().getChildren()) {
				if(!DataLabels.matchTagName(t.getName())) continue;
				ok = DataLabels.attach(t).tryValidate(logger) && ok;
				if(hit) {
					logger.warning(t.getOrigin(),"Duplicate 'data-labels' tag");
					continue;
				}
				hit = true;
			}
		}
		{
			boolean hit = false;
			for(SDLTag t : getSdl().getChildren()) {
				if(!Filter.matchTagName(t.getName())) continue;
				ok = Filter.attach(t).tryValidate(logger) && ok;
				if(hit) {
					logger.warning(t.getOrigin(),"Duplicate 'filter' tag");
					continue;
				}
				hit = true;
			}
		}
		// Children named here pass without a warning even if this method does not validate them.
		// Other names only warn and do not fail validation.
		if(getSdl().getName().equals(TAG_NAME)) {
			for(SDLTag t : getSdl().getChildren()) {
				boolean hit = false;
				String name = t.getName();
				if(name.equals("background-color")) hit = true;
				if(name.equals("cplan")) hit = true;
				if(name.equals("cplan-wrapper")) hit = true;
				if(name.equals("diveplan")) hit = true;
				if(name.equals("view")) hit = true;
				if(name.equals("view-wrapper")) hit = true;
				if(name.equals("dimension")) hit = true;
				if(name.equals("sort")) hit = true;
				if(name.equals("first")) hit = true;
				if(name.equals("bar")) hit = true;
				if(name.equals("hide-legend")) hit = true;
				if(name.equals("legend-location")) hit = true;
				if(name.equals("data-labels")) hit = true;
				if(name.equals("filter")) hit = true;
				if(!hit) {
					logger.warning(t.getOrigin(), "Unexpected tag '"+t.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
		}
			return ok;
		}
		
		/**
		 * This returns null when the attribute is absent. Otherwise the parameter context, if one
		 * is given, is applied to the raw value.
		 */
		public SDLValue getPercent(ParameterContext pcontext) {
		{
			SDLValue value = getSdl().getAttributeValue("percent");
			if(value == null) return null;
			return pcontext != null ? pcontext.apply(value) : value;
		}
		}
		
		public SDLValue getPercent() {
			return getPercent(null);
		}
		
		/**
		 * A null value removes the attribute instead of storing it.
		 */
		public void setPercent(SDLValue value) {
			if(value == null) getSdl().removeAttribute("percent");
			else getSdl().setAttribute(new SDLAttribute("percent", value));
		}
		
		/**
		 * When several 'cplan' children exist, only the first is returned. Validation just warns
		 * on the duplicates.
		 */
		public CplanBase getCplan() {
		{
			for(SDLTag t : getSdl().getChildren()) {
				if(CplanBase.matchTagName(t.getName())) {
					return CplanBase.attach(t);
				}
			}
		}
		return null;
		}
		
		public void setCplan(CplanBase value) {
		{
			// All the setters here scan backwards and remove every matching child, so index ends
			// at the earliest removed one and the replacement takes its place. For example, with
			// [dimension, bar, sort, sort], the sorts at 3 and 2 are removed and the new sort goes
			// in at 2. With no match, it is appended at the end. A null value removes the child
			// without adding one.
			int index = getSdl().getChildren().size();
			if(index > 0) for(int i=index-1;i>=0;--i) {
				if(CplanBase.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					index = i;
				}
			}
			if(value != null)
				getSdl().getChildren().add(index, value.getSdl());
		}
		}
		
		/**
		 * This throws rather than returning null, because validation reports a missing 'dimension'
		 * as an error.
		 */
		public ChartDimension getDimension() {
		{
			for(SDLTag t : getSdl().getChildren()) {
				if(ChartDimension.matchTagName(t.getName())) {
					return ChartDimension.attach(t);
				}
			}
		}
		throw new SpectreInternalError("Invalid tag state");
		}
		
		/**
		 * Unlike the other setters there is no null branch, because 'dimension' is a required
		 * child. A null value fails on getSdl().
		 */
		public void setDimension(ChartDimension value) {
		{
			int index = getSdl().getChildren().size();
			if(index > 0) for(int i=index-1;i>=0;--i) {
				if(ChartDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					index = i;
				}
			}
			getSdl().getChildren().add(index, value.getSdl());
		}
		}
		
		public Sort getSort() {
		{
			for(SDLTag t : getSdl().getChildren()) {
				if(Sort.matchTagName(t.getName())) {
					return Sort.attach(t);
				}
			}
		}
		return null;
		}
		
		public void setSort(Sort value) {
		{
			int index = getSdl().getChildren().size();
			if(index > 0) for(int i=index-1;i>=0;--i) {
				if(Sort.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					index = i;
				}
			}
			if(value != null)
				getSdl().getChildren().add(index, value.getSdl());
		}
		}
		
		public LimitOption getLimit() {
		{
			for(SDLTag t : getSdl().getChildren()) {
				if(LimitOption.matchTagName(t.getName())) {
					return LimitOption.attach(t);
				}
			}
		}
		return null;
		}
		
		public void setLimit(LimitOption value) {
		{
			int index = getSdl().getChildren().size();
			if(index > 0) for(int i=index-1;i>=0;--i) {
				if(LimitOption.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					index = i;
				}
			}
			if(value != null)
				getSdl().getChildren().add(index, value.getSdl());
		}
		}
		
		public List<BarChartBar> getItems() {
		{
			List<BarChartBar> items = new ArrayList<>();
			for(SDLTag t : getSdl().getChildren()) {
				if(BarChartBar.matchTagName(t.getName())) {
					items.add(BarChartBar.attach(t));
				}
			}
		// An empty bar list is treated as a broken tag, since validation requires at least one
		// 'bar'.
		if(items.size() == 0) throw new SpectreInternalError("Invalid tag state");
			return items;
		}
		}
		
		public void setItems(List<BarChartBar> value) {
		{
			int index = getSdl().getChildren().size();
			if(index > 0) for(int i=index-1;i>=0;--i) {
				if(BarChartBar.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					index = i;
				}
			}
			for(BarChartBar item : value) {
				getSdl().getChildren().add(index++, item.getSdl());
			}
		}
		}
		
		/**
		 * itemIndex counts bar children only, not all children. A negative value or one at or past
		 * the bar count throws.
		 */
		public void itemsRemove(int itemIndex) {
		{
			for(int i=0;i<getSdl().getChildren().size();++i) {
				if(BarChartBar.matchTagName(getSdl().getChildren().get(i).getName())) {
					if(itemIndex == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					--itemIndex;
				}
			}
		}
		throw new SpectreInternalError("index out of bounds");
		}
		
		public void itemsSet(int itemIndex, BarChartBar item) {
		{
			for(int i=0;i<getSdl().getChildren().size();++i) {
				if(BarChartBar.matchTagName(getSdl().getChildren().get(i).getName())) {
					if(itemIndex == 0) {
						getSdl().getChildren().set(i, item.getSdl());
						return;
						}
					--itemIndex;
				}
			}
		}
		throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * itemIndex counts only bar children. A value equal to the bar count inserts right after
		 * the last bar. For example, with bars at 1 and 3, itemIndex 2 leaves index 3 and adds at
		 * 4. With no bars, only 0 is accepted and the bar goes at the end of the children.
		 */
		public void itemsInsert(int itemIndex, BarChartBar item) {
		{
			int index = getSdl().getChildren().size() - 1;
			for(int i=0;i<getSdl().getChildren().size();++i) {
				if(BarChartBar.matchTagName(getSdl().getChildren().get(i).getName())) {
					if(itemIndex == 0) {
						getSdl().getChildren().add(i, item.getSdl());
						return;
					}
					index = i;
					--itemIndex;
				}
			}
			// Reaching here means every bar was passed. A non-zero remainder means itemIndex was
			// larger than the bar count or was negative.
			if(itemIndex != 0)	
				throw new SpectreInternalError("index out of bounds");
			else 
				getSdl().getChildren().add(index+1, item.getSdl());
		}
		}
		
		public void itemsAppend(BarChartBar item) {
		{
			// insert right after the last existing bar, or at the end if there is none
			int index = getSdl().getChildren().size() - 1;
			// This walks from the last child backwards, so n is the position of the last bar. With
			// no bar, index stays at size-1 and the item is appended at the end.
			for(int i=0;i<getSdl().getChildren().size();++i) {
				int n = getSdl().getChildren().size() - 1 - i;
				if(BarChartBar.matchTagName(getSdl().getChildren().get(n).getName())) {
					index = n;
					break;
				}
			}
			getSdl().getChildren().add(index+1, item.getSdl());
		}
		}
		
		public void itemsAppend() {
			itemsAppend(new BarChartBar());
		}
		
		public HideLegend getHideLegend() {
		{
			for(SDLTag t : getSdl().getChildren()) {
				if(HideLegend.matchTagName(t.getName())) {
					return HideLegend.attach(t);
				}
			}
		}
		return null;
		}
		
		public void setHideLegend(HideLegend value) {
		{
			int index = getSdl().getChildren().size();
			if(index > 0) for(int i=index-1;i>=0;--i) {
				if(HideLegend.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					index = i;
				}
			}
			if(value != null)
				getSdl().getChildren().add(index, value.getSdl());
		}
		}
		
		public String getLegendLocation(ParameterContext pcontext) {
		{
			for(SDLTag t : getSdl().getChildren()) {
				if(t.getName().equals("legend-location")) {
					// This reads only the first value. It relies on validation having ensured one
					// exists, and fails on a tag with no values.
					return 
		pcontext != null ? pcontext.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue()) : 
		t.getValues().get(0).getStringValue();
				}
			}
		}
		return null;
		}
		
		public String getLegendLocation() {
			return getLegendLocation(null);
		}
		
		public void setLegendLocation(String value) {
		{
			int index = getSdl().getChildren().size();
			if(index > 0) for(int i=index-1;i>=0;--i) {
				if(getSdl().getChildren().get(i).getName().equals("legend-location")) {
					getSdl().getChildren().remove(i);
					index = i;
				}
			}
			if(value != null) {
				SDLValue v = SDLValue.of(value); 
		SDLGen t = new SDLGen(v.getOrigin(), "legend-location");
		t.addValue(v);
		getSdl().getChildren().add(index, t.get());
			}
		}
		}
		
		public DataLabels getDataLabels() {
		{
			for(SDLTag t : getSdl().getChildren()) {
				if(DataLabels.matchTagName(t.getName())) {
					return DataLabels.attach(t);
				}
			}
		}
		return null;
		}
		
		public void setDataLabels(DataLabels value) {
		{
			int index = getSdl().getChildren().size();
			if(index > 0) for(int i=index-1;i>=0;--i) {
				if(DataLabels.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					index = i;
				}
			}
			if(value != null)
				getSdl().getChildren().add(index, value.getSdl());
		}
		}
		
		public Filter getFilter() {
		{
			for(SDLTag t : getSdl().getChildren()) {
				if(Filter.matchTagName(t.getName())) {
					return Filter.attach(t);
				}
			}
		}
		return null;
		}
		
		public void setFilter(Filter value) {
		{
			int index = getSdl().getChildren().size();
			if(index > 0) for(int i=index-1;i>=0;--i) {
				if(Filter.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					index = i;
				}
			}
			if(value != null)
				getSdl().getChildren().add(index, value.getSdl());
		}
		}
		
	}
	
	
	
}
