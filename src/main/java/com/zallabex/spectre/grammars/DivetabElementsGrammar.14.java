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
 * Groups the wrapper classes for the 'line' and 'line-chart' tags and the 'first' limit option.
 * Each wrapper reads and writes the SDLTag it is attached to.
 */
public class DivetabElementsGrammar {

	public abstract static class LimitOption extends TagBase {
		protected LimitOption(Origin origin) {
			super(origin);
		}

		/**
		 * Dispatches on the tag name to a concrete option. 'first' is the only name accepted, and
		 * any other name raises SDLError.
		 */
		public static LimitOption attach(SDLTag tag) {
			if (LimitFirst.matchTagName(tag.getName())) {
				return LimitFirst.attach(tag);
			}
			else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'first'");
			}
		}

		@Override
		public LimitOption clone() {
			// Goes through attach so the result is the concrete subclass that matches the tag
			// name, not the abstract base.
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * This must accept the same names attach accepts. The 'first' entry in the line-chart
		 * allowed-tag list depends on it.
		 */
		public static boolean matchTagName(String name) {
				if (name.equals("first")) {
					return true;
				}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			return true;
		}
protected LimitOption(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class CentralLine extends CentralElement {
		public static final String TAG_NAME = "line";

		public CentralLine() {
			this(Origin.empty());
		}

		public CentralLine(Origin origin) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}

		public static CentralLine attach(SDLTag tag) {
			if (tag.getName().equals("line")) {
				return new CentralLine(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'line'");
			}
		}

		@Override
		public CentralLine clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("line")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Problems are only collected here, not thrown. Unknown attributes and children
			// produce warnings and leave ok unchanged.
			boolean ok = super.tryValidate(logger);
			if (getSdl().getName().equals("line")) {
				if (getSdl().getValues().size() > 0) {
					ok = false;
					logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
				}
			}
			{
				// Only the type of 'color' is checked here. 'percent' is accepted without a type
				// check.
				SDLValue value = getSdl().getAttributeValue("color");
				if (value != null) {
					if(value.getType()== SDLValueType.SDL_STRING) {

					}
					else {
						ok = false;
						logger.error(value.getOrigin(), "Invalid type for 'color' attribute, expected string but got "+value.getType());
					}
				}
			}
			if (getSdl().getName().equals("line")) {
				for (SDLAttribute a: getSdl().getAttributes()) {
					if (a.getName().equals("id")) continue;
					if (a.getName().equals("percent")) continue;
					if (a.getName().equals("color")) continue;
					logger.warning(a.getOrigin(), "Unexpected attribute '"+a.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			if (getSdl().getName().equals("line")) {
				for (SDLTag t: getSdl().getChildren()) {
					if (t.getName().equals("background-color")) continue;
					logger.warning(t.getOrigin(), "Unexpected tag '"+t.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return ok;
		}
		public SDLValue getPercent(ParameterContext context) {
			SDLValue value = getSdl().getAttributeValue("percent");
			if (value == null) {
				return null;
			}
			// Without a context the stored value is returned as is. With a context, parameters are
			// resolved through it.
			return (context != null) ? context.apply(value) : ((value));
		}
		public SDLValue getPercent() {
			return getPercent(null);
		}
		public void setPercent(SDLValue v) {
			// Passing null removes the attribute instead of storing a null value.
			if (v == null) {
				getSdl().removeAttribute("percent");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("percent", v));
			}
		}
		public String getColor(ParameterContext context) {
			SDLValue value = getSdl().getAttributeValue("color");
			if (value == null) {
				return null;
			}
			// The context receives the value's origin along with the text, so messages about
			// resolved parameters point at the attribute.
			return (context != null) ? context.apply(value.getOrigin(), value.getStringValue()) : ((value.getStringValue()));
		}
		public String getColor() {
			return getColor(null);
		}
		public void setColor(String v) {
			if (v == null) {
				getSdl().removeAttribute("color");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("color", SDLValue.of(((v)))));
			}
		}
protected CentralLine(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class CentralLineChart extends CentralElement {
		public static final String TAG_NAME = "line-chart";

		public CentralLineChart(
			ChartDimension dimension
		) {
			this(Origin.empty(), dimension);
		}

		/**
		 * Starts with exactly one dimension and one default line. A freshly built chart therefore
		 * passes validation and getDimension and getItems do not throw.
		 */
		public CentralLineChart(
			Origin origin,
			ChartDimension dimension
		) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			sdl.addChild(dimension.getSdl());
			sdl.addChild(new LineChartLine(Origin.empty()).getSdl());
		}

		public static CentralLineChart attach(SDLTag tag) {
			if (tag.getName().equals("line-chart")) {
				return new CentralLineChart(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'line-chart'");
			}
		}

		@Override
		public CentralLineChart clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("line-chart")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);
			if (getSdl().getName().equals("line-chart")) {
				if (getSdl().getValues().size() > 0) {
					ok = false;
					logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
				}
			}
			if (getSdl().getName().equals("line-chart")) {
				for (SDLAttribute a: getSdl().getAttributes()) {
					if (a.getName().equals("id")) continue;
					if (a.getName().equals("percent")) continue;
					logger.warning(a.getOrigin(), "Unexpected attribute '"+a.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			{
				int count = 0;
				for (SDLTag t: getSdl().getChildren()) {
					if (CplanBase.matchTagName(t.getName())) {
						// The child is validated before ok is read. Written as 'ok && ...',
						// short-circuiting would skip validating this child, and its messages,
						// once an earlier check had failed.
						ok = (CplanBase.attach(t).tryValidate(logger)) && (ok);
						// count only records that the tag was seen. A duplicate gives a warning,
						// not a failure.
						if (count != 0) logger.warning(t.getOrigin(), "Duplicate 'cplan' tag");
						count = 1;
					}
				}
			}
			{
				int count = 0;
				for (SDLTag t: getSdl().getChildren()) {
					if (Border.matchTagName(t.getName())) {
						ok = (Border.attach(t).tryValidate(logger)) && (ok);
						if (count != 0) logger.warning(t.getOrigin(), "Duplicate 'border' tag");
						count = 1;
					}
				}
			}
			{
				int count = 0;
				for (SDLTag t: getSdl().getChildren()) {
					if (ChartDimension.matchTagName(t.getName())) {
						ok = (ChartDimension.attach(t).tryValidate(logger)) && (ok);
						if (count != 0) logger.warning(t.getOrigin(), "Duplicate 'dimension' tag");
						count = 1;
					}
				}
				// A dimension is required. getDimension throws if it is missing.
				if (count == 0) {
					ok = false;
					logger.error(getOrigin(), "Missing 'dimension' tag in '"+getSdl().getName()+"'");
				}
			}
			{
				int count = 0;
				for (SDLTag t: getSdl().getChildren()) {
					if (ColumnTitle.matchTagName(t.getName())) {
						ok = (ColumnTitle.attach(t).tryValidate(logger)) && (ok);
						if (count != 0) logger.warning(t.getOrigin(), "Duplicate 'title' tag");
						count = 1;
					}
				}
			}
			{
				int count = 0;
				for (SDLTag t: getSdl().getChildren()) {
					if (Sort.matchTagName(t.getName())) {
						ok = (Sort.attach(t).tryValidate(logger)) && (ok);
						if (count != 0) logger.warning(t.getOrigin(), "Duplicate 'sort' tag");
						count = 1;
					}
				}
			}
			{
				int count = 0;
				for (SDLTag t: getSdl().getChildren()) {
					if (LimitOption.matchTagName(t.getName())) {
						ok = (LimitOption.attach(t).tryValidate(logger)) && (ok);
						if (count != 0) logger.warning(t.getOrigin(), "Duplicate 'limit' tag");
						count = 1;
					}
				}
			}
			{
				int count = 0;
				for (SDLTag t: getSdl().getChildren()) {
					if (LineChartLine.matchTagName(t.getName())) {
						ok = (LineChartLine.attach(t).tryValidate(logger)) && (ok);
						// Several lines are allowed, so there is no duplicate warning. At least
						// one is required, matching getItems.
						count = 1;
					}
				}
				if (count == 0) {
					ok = false;
					logger.error(getOrigin(), "Missing 'line' tag in '"+getSdl().getName()+"'");
				}
			}
			{
				int count = 0;
				for (SDLTag t: getSdl().getChildren()) {
					if (HideLegend.matchTagName(t.getName())) {
						ok = (HideLegend.attach(t).tryValidate(logger)) && (ok);
						if (count != 0) logger.warning(t.getOrigin(), "Duplicate 'hide-legend' tag");
						count = 1;
					}
				}
			}
			{
				int count = 0;
				for (SDLTag t: getSdl().getChildren()) {
					if (t.getName().equals("legend-location")) {
						if (t.getValues().size() == 0) {
							ok = false;
							logger.error(t.getOrigin(), "Not enough values for '"+t.getName()+"' tag");
						}
						if (t.getValues().size() > 1) {
							ok = false;
							logger.error(t.getOrigin(), "Too many values for '"+t.getName()+"' tag");
						}
						// the type can only be checked when a value is present
						if (t.getValues().size() > 0) {
							SDLValue value = t.getValues().get(0);
							if(value.getType()== SDLValueType.SDL_STRING) {

							}
							else {
								ok = false;
								logger.error(value.getOrigin(), "Invalid type for '"+t.getName()+"' tag, expected string but got "+value.getType());
							}
						}
						if (count != 0) logger.warning(t.getOrigin(), "Duplicate 'legend-location' tag");
						count = 1;
					}
				}
			}
			{
				int count = 0;
				for (SDLTag t: getSdl().getChildren()) {
					if (TitleJustification.matchTagName(t.getName())) {
						ok = (TitleJustification.attach(t).tryValidate(logger)) && (ok);
						if (count != 0) logger.warning(t.getOrigin(), "Duplicate 'title-justification' tag");
						count = 1;
					}
				}
			}
			{
				int count = 0;
				for (SDLTag t: getSdl().getChildren()) {
					if (Filter.matchTagName(t.getName())) {
						ok = (Filter.attach(t).tryValidate(logger)) && (ok);
						if (count != 0) logger.warning(t.getOrigin(), "Duplicate 'filter' tag");
						count = 1;
					}
				}
			}
			// Every name listed here is accepted without a warning, including names that are not
			// validated above. Any new child type needs an entry here as well as its own check
			// block.
			if (getSdl().getName().equals("line-chart")) {
				for (SDLTag t: getSdl().getChildren()) {
					String name =  t.getName();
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
					if (name.equals("line")) continue;
					if (name.equals("hide-legend")) continue;
					if (name.equals("legend-location")) continue;
					if (name.equals("title-justification")) continue;
					if (name.equals("filter")) continue;
					logger.warning(t.getOrigin(), "Unexpected tag '"+t.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return ok;
		}
		public SDLValue getPercent(ParameterContext context) {
			SDLValue value = getSdl().getAttributeValue("percent");
			if (value == null) {
				return null;
			}
			return (context != null) ? context.apply(value) : ((value));
		}
		public SDLValue getPercent() {
			return getPercent(null);
		}
		public void setPercent(SDLValue v) {
			if (v == null) {
				getSdl().removeAttribute("percent");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("percent", v));
			}
		}
		public CplanBase getCplan() {
			for (SDLTag t: getSdl().getChildren()) {
				if (CplanBase.matchTagName(t.getName())) {
					return CplanBase.attach(t);
				}
			}
			return null;
		}
		/**
		 * Scans backwards so that removing an entry does not shift the entries still to be
		 * visited. position ends at the lowest removed index, so the replacement takes the place
		 * of the first old occurrence. With children [sort, cplan, line, cplan], both cplans are
		 * removed and the new one goes in at index 1. If none existed, it is appended at the end.
		 * The remaining setters follow the same pattern.
		 */
		public void setCplan(CplanBase v) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int i = position - 1; i >= 0; --i) {
					if (CplanBase.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						position = i;
					}
				}
			}
			if (v != null) getSdl().getChildren().add(position, v.getSdl());
		}
		public Border getBorderDeprecated() {
			for (SDLTag t: getSdl().getChildren()) {
				if (Border.matchTagName(t.getName())) {
					return Border.attach(t);
				}
			}
			return null;
		}
		public void setBorderDeprecated(Border v) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int i = position - 1; i >= 0; --i) {
					if (Border.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						position = i;
					}
				}
			}
			if (v != null) getSdl().getChildren().add(position, v.getSdl());
		}
		public ChartDimension getDimension() {
			for (SDLTag t: getSdl().getChildren()) {
				if (ChartDimension.matchTagName(t.getName())) {
					return ChartDimension.attach(t);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		/**
		 * There is no null branch, because a dimension is required. A null argument would fail on
		 * v.getSdl() after the old dimension had already been removed.
		 */
		public void setDimension(ChartDimension v) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int i = position - 1; i >= 0; --i) {
					if (ChartDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						position = i;
					}
				}
			}
			getSdl().getChildren().add(position, v.getSdl());
		}
		public ColumnTitle getTitleDeprecated() {
			for (SDLTag t: getSdl().getChildren()) {
				if (ColumnTitle.matchTagName(t.getName())) {
					return ColumnTitle.attach(t);
				}
			}
			return null;
		}
		public void setTitleDeprecated(ColumnTitle v) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int i = position - 1; i >= 0; --i) {
					if (ColumnTitle.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						position = i;
					}
				}
			}
			if (v != null) getSdl().getChildren().add(position, v.getSdl());
		}
		public Sort getSort() {
			for (SDLTag t: getSdl().getChildren()) {
				if (Sort.matchTagName(t.getName())) {
					return Sort.attach(t);
				}
			}
			return null;
		}
		public void setSort(Sort v) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int i = position - 1; i >= 0; --i) {
					if (Sort.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						position = i;
					}
				}
			}
			if (v != null) getSdl().getChildren().add(position, v.getSdl());
		}
		public LimitOption getLimit() {
			for (SDLTag t: getSdl().getChildren()) {
				if (LimitOption.matchTagName(t.getName())) {
					return LimitOption.attach(t);
				}
			}
			return null;
		}
		public void setLimit(LimitOption v) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int i = position - 1; i >= 0; --i) {
					if (LimitOption.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						position = i;
					}
				}
			}
			if (v != null) getSdl().getChildren().add(position, v.getSdl());
		}
		/**
		 * Throws instead of returning an empty list, because the validator treats a chart without
		 * lines as an error.
		 */
		public List<LineChartLine> getItems() {
			List<LineChartLine> list = new ArrayList<>();
			for (SDLTag t: getSdl().getChildren()) {
				if (LineChartLine.matchTagName(t.getName())) {
					list.add(LineChartLine.attach(t));
				}
			}
			if (list.size() == 0) {
				throw new SpectreInternalError("Invalid tag state");
			}
			return list;
		}
		/**
		 * All existing lines are replaced by the list, in order, starting where the first old line
		 * was. For [dimension, line, sort, line] and two new lines, the result is [dimension,
		 * new1, new2, sort]. An empty list leaves no lines at all.
		 */
		public void setItems(List<LineChartLine> list) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int i = position - 1; i >= 0; --i) {
					if (LineChartLine.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						position = i;
					}
				}
			}
			for (LineChartLine t: list) {
				getSdl().getChildren().add(position++, t.getSdl());
			}
		}
		/**
		 * target counts only line children, not all children. A target that is negative or not
		 * below the line count never reaches 0 and ends in the exception.
		 */
		public void itemsRemove(int target) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (LineChartLine.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (target == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					target--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Same indexing as itemsRemove. The line at the target position is replaced in place, and
		 * the other children keep their order.
		 */
		public void itemsSet(int target, LineChartLine v) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (LineChartLine.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (target == 0) {
						getSdl().getChildren().set(i, v.getSdl());
						return;
					}
					target--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * target may equal the current line count, which inserts directly after the last line.
		 * With children [dimension, line, line, sort], target 2 inserts at index 3, before sort.
		 * With no lines at all, lastFound starts at size - 1, so target 0 appends at the end.
		 */
		public void itemsInsert(int target, LineChartLine v) {
			int lastFound = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (LineChartLine.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (target == 0) {
						getSdl().getChildren().add(i, v.getSdl());
						return;
					}
					lastFound = i;
					target--;
				}
			}
			// A target above the line count is left nonzero after the loop and is rejected here,
			// before anything is added.
			if (target != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			getSdl().getChildren().add(lastFound + 1, v.getSdl());
		}
		/**
		 * Searches from the end for the last line and inserts right after it. If there is no line,
		 * lastFound stays at size - 1 and the new line is appended at the end.
		 */
		public void itemsAppend(LineChartLine v) {
			int lastFound = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				int target = getSdl().getChildren().size() - 1 - i;
				if (LineChartLine.matchTagName(getSdl().getChildren().get(target).getName())) {
					lastFound = target;
					break;
				}
			}
			getSdl().getChildren().add(lastFound + 1, v.getSdl());
		}
		public void itemsAppend() {
			itemsAppend(new LineChartLine());
		}
		public HideLegend getHideLegend() {
			for (SDLTag t: getSdl().getChildren()) {
				if (HideLegend.matchTagName(t.getName())) {
					return HideLegend.attach(t);
				}
			}
			return null;
		}
		public void setHideLegend(HideLegend v) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int i = position - 1; i >= 0; --i) {
					if (HideLegend.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						position = i;
					}
				}
			}
			if (v != null) getSdl().getChildren().add(position, v.getSdl());
		}
		/**
		 * Assumes the tag has at least one value. get(0) throws on an empty 'legend-location',
		 * which the validator reports as an error.
		 */
		public String getLegendLocation(ParameterContext context) {
			for (SDLTag t: getSdl().getChildren()) {
				if (t.getName().equals("legend-location")) {
					return (context != null) ? context.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue()) : ((t.getValues().get(0).getStringValue()));
				}
			}
			return null;
		}
		public String getLegendLocation() {
			return getLegendLocation(null);
		}
		public void setLegendLocation(String v) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int i = position - 1; i >= 0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("legend-location")) {
						getSdl().getChildren().remove(i);
						position = i;
					}
				}
			}
			// Stored as a child tag with a single string value, not as an attribute. The tag takes
			// the value's origin. null only removes the tag.
			if (v != null) {
				final SDLValue val = SDLValue.of(v);
				final SDLGen tag = new SDLGen(val.getOrigin(), "legend-location");
				tag.addValue(val);
				getSdl().getChildren().add(position, tag.get());
			}
		}
		public TitleJustification getTitleJustificationDeprecated() {
			for (SDLTag t: getSdl().getChildren()) {
				if (TitleJustification.matchTagName(t.getName())) {
					return TitleJustification.attach(t);
				}
			}
			return null;
		}
		public void setTitleJustificationDeprecated(TitleJustification v) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int i = position - 1; i >= 0; --i) {
					if (TitleJustification.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						position = i;
					}
				}
			}
			if (v != null) getSdl().getChildren().add(position, v.getSdl());
		}
		public Filter getFilter() {
			for (SDLTag t: getSdl().getChildren()) {
				if (Filter.matchTagName(t.getName())) {
					return Filter.attach(t);
				}
			}
			return null;
		}
		public void setFilter(Filter v) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int i = position - 1; i >= 0; --i) {
					if (Filter.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						position = i;
					}
				}
			}
			if (v != null) getSdl().getChildren().add(position, v.getSdl());
		}
protected CentralLineChart(SDLTag sdl) {
			super(sdl);
		}
	}

}
