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

public class  DivetabConfigGrammar {

	/**
	 * Abstract base for the 'limit' choice. The tag name selects the subclass, and the base adds
	 * no checks of its own.
	 */
	public abstract static class LimitOption extends TagBase {
		protected LimitOption(Origin origin) {
			super(origin);
		}
		/**
		 * matchTagName and this dispatch must accept the same names. A name matched there but
		 * missing here would throw SDLError from attach during validation.
		 */
		public static LimitOption attach(SDLTag sdl) {
			if (LimitFirst.matchTagName(sdl.getName())) {
				return LimitFirst.attach(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'first'");
		}
		/**
		 * Re-attaching through the name dispatch makes the clone the same concrete subclass as the
		 * original.
		 */
		@Override public LimitOption clone(){
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String str) {
			if (str.equals("first")) return true;;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			return ok;
		}

		protected LimitOption(SDLTag sdl) {
			super(sdl);
		}

	}

	/**
	 * Abstract base for the 'sort' choice, either 'no-sort' or 'sort-column'. Only one should
	 * appear in a chart.
	 */
	public abstract static class SortOption extends TagBase {
		protected SortOption(Origin origin) {
			super(origin);
		}
		/**
		 * Dispatches by tag name to the concrete option class, so callers get a NoSort or
		 * SortColumn view of the same tag.
		 */
		public static SortOption attach(SDLTag sdl) {
			if (NoSort.matchTagName(sdl.getName())) {
				return NoSort.attach(sdl);
			}
			if (SortColumn.matchTagName(sdl.getName())) {
				return SortColumn.attach(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'no-sort', 'sort-column'");
		}
		@Override public SortOption clone(){
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String str) {
			if (str.equals("no-sort")) return true;;
			if (str.equals("sort-column")) return true;;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			return ok;
		}

		protected SortOption(SDLTag sdl) {
			super(sdl);
		}

	}

	/**
	 * A 'line' tag takes no values. It allows the attributes id, percent and color, and only
	 * 'background-color' as a child. Others warn, but do not fail validation.
	 */
	public static class CentralLine extends CentralElement {
		public static final String TAG_NAME = "line";

		public CentralLine() {
			this(Origin.empty());
		}

		public CentralLine(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);

		}

		public static CentralLine attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) return new CentralLine(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'line'");
		}
		@Override public CentralLine clone(){
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String str) {
			if (str.equals("line")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			ok = super.tryValidate(logger);
			if (getSdl().getName().equals("line")) {
				if (getSdl().getValues().size() > 0) {
					ok = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			{
				// getColor reads the value as a string, so a non-string color is an error, not a
				// warning.
				SDLValue value = getSdl().getAttributeValue("color");
				if (value!=null) {
					if (value.getType() != SDLValueType.SDL_STRING) {
						ok = false;
						logger.error(value.getOrigin(), "Invalid type for 'color' attribute, expected string but got " + value.getType());						
					}
				}
			}
			if (getSdl().getName().equals("line")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("id")) continue;
					if (attr.getName().equals("percent")) continue;
					if (attr.getName().equals("color")) continue;
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("line")) {
				for (SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("background-color")) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ok;
		}

		/**
		 * Returns null when the attribute is absent, without consulting the context.
		 */
		public String getColor(ParameterContext context) {
			SDLValue value = getSdl().getAttributeValue("color");
			if (value == null) return null;
			return context!=null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
		}
		public String getColor() {
			return getColor(null);
		}
		/**
		 * Null removes the attribute instead of storing an empty value.
		 */
		public void setColor(String newValue) {
			if (newValue == null)
				getSdl().removeAttribute("color");
			else
				getSdl().setAttribute(new SDLAttribute("color", SDLValue.of(newValue)));
		}

		protected CentralLine(SDLTag sdl) {
			super(sdl);
		}

	}

	/**
	 * A 'line-chart' requires exactly one 'dimension' and at least one 'line'. Every other child
	 * is optional, and repeating it only warns.
	 */
	public static class CentralLineChart extends CentralElement {
		public static final String TAG_NAME = "line-chart";

		public CentralLineChart(ChartDimension dimension) {
			this(Origin.empty(), dimension);
		}

		/**
		 * Adds the dimension and one default line at once, so a freshly built chart already has
		 * both required children. getDimension and getItems won't throw on it.
		 */
		public CentralLineChart(Origin origin, ChartDimension dimension) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			sdl.addChild(dimension.getSdl());
			sdl.addChild(new LineChartLine(Origin.empty()).getSdl());
		}


		public static CentralLineChart attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) return new CentralLineChart(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'line-chart'");
		}
		@Override public CentralLineChart clone(){
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String str) {
			if (str.equals("line-chart")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			ok = super.tryValidate(logger);

			if (getSdl().getName().equals("line-chart")) {
				if (getSdl().getValues().size() > 0) {
					ok = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("line-chart")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("id")) continue;
					if (attr.getName().equals("percent")) continue;
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			{ // CPLAN
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (Cplan.matchTagName(tag.getName())) {
						// The child's tryValidate comes before '&& ok' so it always runs and logs
						// its own errors. Swapping the operands would skip it once ok is false.
						ok = Cplan.attach(tag).tryValidate(logger) && ok;
						// A repeated child only warns. Getters return the first match and setters
						// replace all of them.
						if (!found) found = true; else logger.warning(tag.getOrigin(), "Duplicate 'cplan' tag");
					}
				}
			}
			{ // BORDER
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (Border.matchTagName(tag.getName())) {
						ok = Border.attach(tag).tryValidate(logger) && ok;
						if (!found) found = true; else logger.warning(tag.getOrigin(), "Duplicate 'border' tag");
					}
				}
			}
			{ // DIMENSION
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (ChartDimension.matchTagName(tag.getName())) {
						ok = ChartDimension.attach(tag).tryValidate(logger) && ok;
						if (!found) found = true; else logger.warning(tag.getOrigin(), "Duplicate 'dimension' tag");
					}
				}
				if (!found) {
					ok = false;
					logger.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
				}
			}
			{ // TITLE
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (ColumnTitle.matchTagName(tag.getName())) {
						ok = ColumnTitle.attach(tag).tryValidate(logger) && ok;
						if (!found) found = true; else logger.warning(tag.getOrigin(), "Duplicate 'title' tag");
					}
				}
			}
			{ // SORT
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (SortOption.matchTagName(tag.getName())) {
						ok = SortOption.attach(tag).tryValidate(logger) && ok;
						if (!found) found = true; else logger.warning(tag.getOrigin(), "Duplicate 'sort' tag");
					}
				}
			}
			{ // LIMIT
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (LimitOption.matchTagName(tag.getName())) {
						ok = LimitOption.attach(tag).tryValidate(logger) && ok;
						if (!found) found = true; else logger.warning(tag.getOrigin(), "Duplicate 'limit' tag");
					}
				}
			}
			{ // LINE
				// 'line' may repeat, so there is no duplicate warning. Having none is an error.
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (LineChartLine.matchTagName(tag.getName())) {
						ok = LineChartLine.attach(tag).tryValidate(logger) && ok;
						found = true;
					}
				}
				if (!found) {
					ok = false;
					logger.error(getOrigin(), "Missing 'line' tag in '" + getSdl().getName() + "'");
				}
			}
			{ // HIDE_LEGEND
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (HideLegend.matchTagName(tag.getName())) {
						ok = HideLegend.attach(tag).tryValidate(logger) && ok;
						if (!found) found = true; else logger.warning(tag.getOrigin(), "Duplicate 'hide-legend' tag");
					}
				}
			}
			{ // LEGEND_LOCATION
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("legend-location")) {
						if (tag.getValues().size() == 0) {
							ok = false;
							logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						}
						if (tag.getValues().size() > 1) {
							ok = false;
							logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						}
						// Only the first value's type is checked. Extra values have already been
						// reported as too many.
						if (tag.getValues().size() > 0) { SDLValue value = tag.getValues().get(0); if (value.getType() != SDLValueType.SDL_STRING) {
							ok = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());						
						} }
						if (!found) found = true; else logger.warning(tag.getOrigin(), "Duplicate 'legend-location' tag");
					}
				}
			}
			{ // TITLE_JUSTIFICATION
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (TitleJustification.matchTagName(tag.getName())) {
						ok = TitleJustification.attach(tag).tryValidate(logger) && ok;
						if (!found) found = true; else logger.warning(tag.getOrigin(), "Duplicate 'title-justification' tag");
					}
				}
			}
			{ // FILTER
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (FilterOption.matchTagName(tag.getName())) {
						ok = FilterOption.attach(tag).tryValidate(logger) && ok;
						if (!found) found = true; else logger.warning(tag.getOrigin(), "Duplicate 'filter' tag");
					}
				}
			}
			// This name list must cover every name accepted by SortOption and LimitOption
			// ('no-sort', 'sort-column', 'first'). A name added there but not here would be
			// validated and also warned about as unexpected.
			if (getSdl().getName().equals("line-chart")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					
					if (name.equals("background-color")) continue;
					if (name.equals("cplan")) continue;
					if (name.equals("diveplan")) continue;
					if (name.equals("view")) continue;
					if (name.equals("border")) continue;
					if (name.equals("dimension")) continue;
					if (name.equals("title")) continue;
					if (name.equals("no-sort")) continue;
					if (name.equals("sort-column")) continue;
					if (name.equals("first")) continue;
					if (name.equals("line")) continue;
					if (name.equals("hide-legend")) continue;
					if (name.equals("legend-location")) continue;
					if (name.equals("title-justification")) continue;
					if (name.equals("filter")) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ok;
		}

		public Cplan getCplan() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (Cplan.matchTagName(tag.getName())) return Cplan.attach(tag);
			}
			return null;
		}
		/**
		 * Removes every existing 'cplan' child, scanning backwards so the indices still to be
		 * visited stay valid. idx ends at the lowest removed position, so a replacement takes the
		 * place of the first old tag; with none present, idx stays at size() and the new tag is
		 * appended. Null just removes. The other single-tag setters below follow the same pattern.
		 */
		public void setCplan(Cplan newValue) {
			int idx = getSdl().getChildren().size();
			if (idx > 0) for (int i=idx-1; i>=0; i--) {
				if (Cplan.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					idx = i;
				}
			}
			if (newValue != null) getSdl().getChildren().add(idx, newValue.getSdl());
		}

		public Border getBorderDeprecated() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (Border.matchTagName(tag.getName())) return Border.attach(tag);
			}
			return null;
		}
		public void setBorderDeprecated(Border newValue) {
			int idx = getSdl().getChildren().size();
			if (idx > 0) for (int i=idx-1; i>=0; i--) {
				if (Border.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					idx = i;
				}
			}
			if (newValue != null) getSdl().getChildren().add(idx, newValue.getSdl());
		}

		/**
		 * Throws instead of returning null because tryValidate reports a missing 'dimension' as an
		 * error. Callers should only reach this on a tag that passed validation or was built by
		 * the public constructor.
		 */
		public ChartDimension getDimension() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (ChartDimension.matchTagName(tag.getName())) return ChartDimension.attach(tag);
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		/**
		 * Unlike the other setters, null is not accepted: newValue.getSdl() throws. 'dimension' is
		 * a required child, so it can only be replaced, never removed.
		 */
		public void setDimension(ChartDimension newValue) {
			int idx = getSdl().getChildren().size();
			if (idx > 0) for (int i=idx-1; i>=0; i--) {
				if (ChartDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					idx = i;
				}
			}
			getSdl().getChildren().add(idx, newValue.getSdl());
		}

		public ColumnTitle getTitleDeprecated() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (ColumnTitle.matchTagName(tag.getName())) return ColumnTitle.attach(tag);
			}
			return null;
		}
		public void setTitleDeprecated(ColumnTitle newValue) {
			int idx = getSdl().getChildren().size();
			if (idx > 0) for (int i=idx-1; i>=0; i--) {
				if (ColumnTitle.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					idx = i;
				}
			}
			if (newValue != null) getSdl().getChildren().add(idx, newValue.getSdl());
		}

		public SortOption getSort() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (SortOption.matchTagName(tag.getName())) return SortOption.attach(tag);
			}
			return null;
		}
		public void setSort(SortOption newValue) {
			int idx = getSdl().getChildren().size();
			if (idx > 0) for (int i=idx-1; i>=0; i--) {
				if (SortOption.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					idx = i;
				}
			}
			if (newValue != null) getSdl().getChildren().add(idx, newValue.getSdl());
		}

		public LimitOption getLimit() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (LimitOption.matchTagName(tag.getName())) return LimitOption.attach(tag);
			}
			return null;
		}
		public void setLimit(LimitOption newValue) {
			int idx = getSdl().getChildren().size();
			if (idx > 0) for (int i=idx-1; i>=0; i--) {
				if (LimitOption.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					idx = i;
				}
			}
			if (newValue != null) getSdl().getChildren().add(idx, newValue.getSdl());
		}

		/**
		 * At least one 'line' is required, so an empty result means the tag is in a state
		 * validation rejects, and it throws. The list holds views attached to the tags in this
		 * tag's children.
		 */
		public List<LineChartLine> getItems() {
			List<LineChartLine> list = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (LineChartLine.matchTagName(tag.getName())) list.add(LineChartLine.attach(tag));
			}
			if (list.size()==0) throw new SpectreInternalError("Invalid tag state");
			return list;
		}
		/**
		 * Replacement lines keep their list order and start at the position of the first old line.
		 * An empty list leaves the chart with no lines, which tryValidate reports as an error.
		 */
		public void setItems(List<LineChartLine> newValue) {
			int idx = getSdl().getChildren().size();
			if (idx > 0) for (int i=idx-1; i>=0; i--) {
				if (LineChartLine.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					idx = i;
				}
			}
			for (LineChartLine value : newValue) {
				getSdl().getChildren().add(idx++, value.getSdl());
			}
		}

		/**
		 * index counts only 'line' children, not all children. With children [dimension, line,
		 * title, line], index 1 removes position 3. A negative index or one past the last line
		 * never reaches zero and throws.
		 */
		public void itemsRemove(int index) {
			for (int i=0; i<getSdl().getChildren().size(); i++) {
				if (LineChartLine.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void itemsSet(int index, LineChartLine value) {
			for (int i=0; i<getSdl().getChildren().size(); i++) {
				if (LineChartLine.matchTagName(getSdl().getChildren().get(i).getName())) {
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
		 * index may equal the current line count, which inserts right after the last line. With
		 * children [dimension, line, title] and index 1, the new line goes to position 2, before
		 * 'title'. With no lines at all, idx stays size()-1, so only index 0 is accepted and the
		 * line is appended at the end.
		 */
		public void itemsInsert(int index, LineChartLine value) {
			int idx = getSdl().getChildren().size() - 1;
			for (int i=0; i<getSdl().getChildren().size(); i++) {
				if (LineChartLine.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					idx = i;
					index--;
				}
			}
			if (index == 0) getSdl().getChildren().add(idx+1, value.getSdl());
			else throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Scans from the end to find the last 'line' and inserts right after it, keeping lines
		 * grouped. With no lines, the new one is appended at the end of all children.
		 */
		public void itemsAppend(LineChartLine value) {
			int idx = getSdl().getChildren().size() - 1;
			for (int i=0; i<getSdl().getChildren().size(); i++) {
				int index = getSdl().getChildren().size() - 1 - i;
				if (LineChartLine.matchTagName(getSdl().getChildren().get(index).getName())) {
					idx = index;
					break;
				}
			}
			getSdl().getChildren().add(idx+1, value.getSdl());
		}
		public void itemsAppend() {
			itemsAppend(new LineChartLine());
		}

		public HideLegend getHideLegend() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (HideLegend.matchTagName(tag.getName())) return HideLegend.attach(tag);
			}
			return null;
		}
		public void setHideLegend(HideLegend newValue) {
			int idx = getSdl().getChildren().size();
			if (idx > 0) for (int i=idx-1; i>=0; i--) {
				if (HideLegend.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					idx = i;
				}
			}
			if (newValue != null) getSdl().getChildren().add(idx, newValue.getSdl());
		}

		/**
		 * Reads the first value without checking that it exists. A 'legend-location' tag with no
		 * values throws here, which tryValidate reports as an error. With a context, the string
		 * goes through context.apply along with its origin.
		 */
		public String getLegendLocation(ParameterContext context) {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("legend-location")) return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
			}
			return null;
		}
		public String getLegendLocation() {
			return getLegendLocation(null);
		}
		public void setLegendLocation(String newValue) {
			int idx = getSdl().getChildren().size();
			if (idx > 0) for (int i=idx-1; i>=0; i--) {
				if (getSdl().getChildren().get(i).getName().equals("legend-location")) {
					getSdl().getChildren().remove(i);
					idx = i;
				}
			}
			if (newValue!=null) {
				SDLValue value = SDLValue.of(newValue);
				SDLGen gen = new SDLGen(value.getOrigin(), "legend-location");
				gen.addValue(value);
				getSdl().getChildren().add(idx, gen.get());
			}
		}

		public TitleJustification getTitleJustificationDeprecated() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (TitleJustification.matchTagName(tag.getName())) return TitleJustification.attach(tag);
			}
			return null;
		}
		public void setTitleJustificationDeprecated(TitleJustification newValue) {
			int idx = getSdl().getChildren().size();
			if (idx > 0) for (int i=idx-1; i>=0; i--) {
				if (TitleJustification.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					idx = i;
				}
			}
			if (newValue != null) getSdl().getChildren().add(idx, newValue.getSdl());
		}

		public FilterOption getFilter() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (FilterOption.matchTagName(tag.getName())) return FilterOption.attach(tag);
			}
			return null;
		}
		public void setFilter(FilterOption newValue) {
			int idx = getSdl().getChildren().size();
			if (idx > 0) for (int i=idx-1; i>=0; i--) {
				if (FilterOption.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					idx = i;
				}
			}
			if (newValue != null) getSdl().getChildren().add(idx, newValue.getSdl());
		}

		protected CentralLineChart(SDLTag sdl) {
			super(sdl);
		}

	}

}
