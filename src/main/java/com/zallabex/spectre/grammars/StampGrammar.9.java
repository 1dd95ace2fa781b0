package com.zallabex.spectre.grammars;

import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;

import java.util.ArrayList;
import java.util.List;

public class StampGrammar {

	/**
	 * Checks a chart tag and its children and offers accessors for the chart type and the dimensions.
	 */
	public static class ChartComponent extends LimitableComponent {

		@Override
		public boolean tryValidate(TagLogger logger) {
			// The base class result is kept and combined with every check below, so an earlier
			// failure is never reset to true.
			boolean tryValidate = super.tryValidate(logger);
			// Only a tag named "chart" must carry no values. The same check is skipped for any
			// other tag name this component is attached to, as are the attribute and child-name
			// warnings below.
			if (getSdl().getName().equals("chart") && getSdl().getValues().size() > 0) {
				tryValidate = false;
				logger.error(getOrigin(),
						"Too many values for '" + getSdl().getName() + "'");
			}
			SDLValue attributeValue = getSdl().getAttributeValue("type");
			if (attributeValue != null) {
				// Any non-string type value fails validation, even though getStringValue is not
				// called here.
				if (attributeValue.getType() != SDLValueType.SDL_STRING) {
					tryValidate = false;
					logger.error(attributeValue.getOrigin(),
							"Invalid type for 'type' attribute, expected string but got "
									+ attributeValue.getType());
				}
			} else {
				// A missing type is an error rather than a warning, because getChartType depends
				// on the attribute being present.
				tryValidate = false;
				logger.error(getOrigin(),
						"Missing 'type' attribute for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("chart")) {
				// Extra attributes only warn and do not affect the result. "type" is skipped since
				// it is checked above.
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (attribute.getName().equals("type")) {
						continue;
					}
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '"
									+ getSdl().getName() + "'");
				}
			}
			// Each child is validated; every kind of single-occurrence tag past the first is reported as a duplicate
			int firstFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (Dimension.matchTagName(tag.getName())) {
					// The child's tryValidate is called before the && so it always runs and
					// reports its own errors, even once the result is already false; with the
					// operands swapped, the first failure would silence every later child.
					tryValidate = Dimension.attach(tag).tryValidate(logger) && tryValidate;
					// A repeated tag is still fully validated. The duplicate only adds a warning
					// and never turns the result false.
					if (firstFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'dimension' tag");
					} else {
						firstFound = 1;
					}
				}
			}
			// Other dimensions and values may repeat, so these two loops keep no found flag.
			for (SDLTag tag : getSdl().getChildren()) {
				if (ChartOtherDimension.matchTagName(tag.getName())) {
					tryValidate = ChartOtherDimension.attach(tag).tryValidate(logger) && tryValidate;
				}
			}
			for (SDLTag tag : getSdl().getChildren()) {
				if (Value.matchTagName(tag.getName())) {
					tryValidate = Value.attach(tag).tryValidate(logger) && tryValidate;
				}
			}
			// Each remaining kind rescans all children in its own loop. Messages come out grouped
			// by kind in this order rather than in document order. Every kind follows the same
			// rule: all copies are validated and each copy after the first gets a duplicate
			// warning.
			int startValueFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (StartValue.matchTagName(tag.getName())) {
					tryValidate = StartValue.attach(tag).tryValidate(logger) && tryValidate;
					if (startValueFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'start-value' tag");
					} else {
						startValueFound = 1;
					}
				}
			}
			int endValueFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (EndValue.matchTagName(tag.getName())) {
					tryValidate = EndValue.attach(tag).tryValidate(logger) && tryValidate;
					if (endValueFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'end-value' tag");
					} else {
						endValueFound = 1;
					}
				}
			}
			int xValueFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (XValue.matchTagName(tag.getName())) {
					tryValidate = XValue.attach(tag).tryValidate(logger) && tryValidate;
					if (xValueFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'x-value' tag");
					} else {
						xValueFound = 1;
					}
				}
			}
			int yValueFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (YValue.matchTagName(tag.getName())) {
					tryValidate = YValue.attach(tag).tryValidate(logger) && tryValidate;
					if (yValueFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'y-value' tag");
					} else {
						yValueFound = 1;
					}
				}
			}
			int legendFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ChartLegend.matchTagName(tag.getName())) {
					tryValidate = ChartLegend.attach(tag).tryValidate(logger) && tryValidate;
					if (legendFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'legend' tag");
					} else {
						legendFound = 1;
					}
				}
			}
			int colorsFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ColorsStringList.matchTagName(tag.getName())) {
					tryValidate = ColorsStringList.attach(tag).tryValidate(logger) && tryValidate;
					if (colorsFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'colors' tag");
					} else {
						colorsFound = 1;
					}
				}
			}
			int scaleMinFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ScaleMin.matchTagName(tag.getName())) {
					tryValidate = ScaleMin.attach(tag).tryValidate(logger) && tryValidate;
					if (scaleMinFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'scale-min' tag");
					} else {
						scaleMinFound = 1;
					}
				}
			}
			int scaleMaxFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ScaleMax.matchTagName(tag.getName())) {
					tryValidate = ScaleMax.attach(tag).tryValidate(logger) && tryValidate;
					if (scaleMaxFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'scale-max' tag");
					} else {
						scaleMaxFound = 1;
					}
				}
			}
			int scaleFormatFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ScaleFormat.matchTagName(tag.getName())) {
					tryValidate = ScaleFormat.attach(tag).tryValidate(logger) && tryValidate;
					if (scaleFormatFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'scale-format' tag");
					} else {
						scaleFormatFound = 1;
					}
				}
			}
			int scaleZeroFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ScaleZero.matchTagName(tag.getName())) {
					tryValidate = ScaleZero.attach(tag).tryValidate(logger) && tryValidate;
					if (scaleZeroFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'always-include-zero' tag");
					} else {
						scaleZeroFound = 1;
					}
				}
			}
			int moreScaleOptionsFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (MoreScaleOptions.matchTagName(tag.getName())) {
					tryValidate = MoreScaleOptions.attach(tag).tryValidate(logger) && tryValidate;
					if (moreScaleOptionsFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'more-scale-options' tag");
					} else {
						moreScaleOptionsFound = 1;
					}
				}
			}
			int totalsBasedScaleFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (TotalsBasedScaleFlag.matchTagName(tag.getName())) {
					tryValidate = TotalsBasedScaleFlag.attach(tag).tryValidate(logger) && tryValidate;
					if (totalsBasedScaleFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'totals-based-scale' tag");
					} else {
						totalsBasedScaleFound = 1;
					}
				}
			}
			int sortFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ItemSort.matchTagName(tag.getName())) {
					tryValidate = ItemSort.attach(tag).tryValidate(logger) && tryValidate;
					if (sortFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'sort' tag");
					} else {
						sortFound = 1;
					}
				}
			}
			int calendarStateFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (CalendarState.matchTagName(tag.getName())) {
					tryValidate = CalendarState.attach(tag).tryValidate(logger) && tryValidate;
					if (calendarStateFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'calendar-state' tag");
					} else {
						calendarStateFound = 1;
					}
				}
			}
			int titleFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (Title.matchTagName(tag.getName())) {
					tryValidate = Title.attach(tag).tryValidate(logger) && tryValidate;
					if (titleFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'title' tag");
					} else {
						titleFound = 1;
					}
				}
			}
			int boxLevelDimensionFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (BoxLevelDimension.matchTagName(tag.getName())) {
					tryValidate = BoxLevelDimension.attach(tag).tryValidate(logger) && tryValidate;
					if (boxLevelDimensionFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'box-level-dimension' tag");
					} else {
						boxLevelDimensionFound = 1;
					}
				}
			}
			int boxValuesFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (BoxValues.matchTagName(tag.getName())) {
					tryValidate = BoxValues.attach(tag).tryValidate(logger) && tryValidate;
					if (boxValuesFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'box-values' tag");
					} else {
						boxValuesFound = 1;
					}
				}
			}
			int additionalValuesFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (AdditionalValuesList.matchTagName(tag.getName())) {
					tryValidate = AdditionalValuesList.attach(tag).tryValidate(logger) && tryValidate;
					if (additionalValuesFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'additional-values' tag");
					} else {
						additionalValuesFound = 1;
					}
				}
			}
			int customHoverFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (CustomHover.matchTagName(tag.getName())) {
					tryValidate = CustomHover.attach(tag).tryValidate(logger) && tryValidate;
					if (customHoverFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'custom-hover' tag");
					} else {
						customHoverFound = 1;
					}
				}
			}
			int labelWidthFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (LabelWidth.matchTagName(tag.getName())) {
					tryValidate = LabelWidth.attach(tag).tryValidate(logger) && tryValidate;
					if (labelWidthFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'label-width' tag");
					} else {
						labelWidthFound = 1;
					}
				}
			}
			int slantLabelsFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (SlantLabels.matchTagName(tag.getName())) {
					tryValidate = SlantLabels.attach(tag).tryValidate(logger) && tryValidate;
					if (slantLabelsFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'slant-labels' tag");
					} else {
						slantLabelsFound = 1;
					}
				}
			}
			int showDataLabelsFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ShowDataLabels.matchTagName(tag.getName())) {
					tryValidate = ShowDataLabels.attach(tag).tryValidate(logger) && tryValidate;
					if (showDataLabelsFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'show-data-labels' tag");
					} else {
						showDataLabelsFound = 1;
					}
				}
			}
			int logScaleFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (LogScale.matchTagName(tag.getName())) {
					tryValidate = LogScale.attach(tag).tryValidate(logger) && tryValidate;
					if (logScaleFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'log-scale' tag");
					} else {
						logScaleFound = 1;
					}
				}
			}
			int alternateColorSortFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (AlternateColorSort.matchTagName(tag.getName())) {
					tryValidate = AlternateColorSort.attach(tag).tryValidate(logger) && tryValidate;
					if (alternateColorSortFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'alternate-color-sort' tag");
					} else {
						alternateColorSortFound = 1;
					}
				}
			}
			int arcChartOptionsFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ArcChartOptions.matchTagName(tag.getName())) {
					tryValidate = ArcChartOptions.attach(tag).tryValidate(logger) && tryValidate;
					if (arcChartOptionsFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'arc-chart-options' tag");
					} else {
						arcChartOptionsFound = 1;
					}
				}
			}
			int heatmapOptionsFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (HeatmapOptions.matchTagName(tag.getName())) {
					tryValidate = HeatmapOptions.attach(tag).tryValidate(logger) && tryValidate;
					if (heatmapOptionsFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'heatmap-options' tag");
					} else {
						heatmapOptionsFound = 1;
					}
				}
			}
			int scatterPlotOptionsFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ScatterPlotOptions.matchTagName(tag.getName())) {
					tryValidate = ScatterPlotOptions.attach(tag).tryValidate(logger) && tryValidate;
					if (scatterPlotOptionsFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'scatter-plot-options' tag");
					} else {
						scatterPlotOptionsFound = 1;
					}
				}
			}
			int trellisChartOptionsFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (TrellisChartOptions.matchTagName(tag.getName())) {
					tryValidate = TrellisChartOptions.attach(tag).tryValidate(logger) && tryValidate;
					if (trellisChartOptionsFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'trellis-chart-options' tag");
					} else {
						trellisChartOptionsFound = 1;
					}
				}
			}
			int chartTypeSubtypeFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ChartTypeSubtype.matchTagName(tag.getName())) {
					tryValidate = ChartTypeSubtype.attach(tag).tryValidate(logger) && tryValidate;
					if (chartTypeSubtypeFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'chart-type-subtype' tag");
					} else {
						chartTypeSubtypeFound = 1;
					}
				}
			}
			int dataModeFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (DataMode.matchTagName(tag.getName())) {
					tryValidate = DataMode.attach(tag).tryValidate(logger) && tryValidate;
					if (dataModeFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'data-mode' tag");
					} else {
						dataModeFound = 1;
					}
				}
			}
			int unitDimensionFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (UnitDimension.matchTagName(tag.getName())) {
					tryValidate = UnitDimension.attach(tag).tryValidate(logger) && tryValidate;
					if (unitDimensionFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'unit-dimension' tag");
					} else {
						unitDimensionFound = 1;
					}
				}
			}
			int firstValueFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (FirstValue.matchTagName(tag.getName())) {
					tryValidate = FirstValue.attach(tag).tryValidate(logger) && tryValidate;
					if (firstValueFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'first-value' tag");
					} else {
						firstValueFound = 1;
					}
				}
			}
			int secondValueFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (SecondValue.matchTagName(tag.getName())) {
					tryValidate = SecondValue.attach(tag).tryValidate(logger) && tryValidate;
					if (secondValueFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'second-value' tag");
					} else {
						secondValueFound = 1;
					}
				}
			}
			int rulesetFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (Ruleset.matchTagName(tag.getName())) {
					tryValidate = Ruleset.attach(tag).tryValidate(logger) && tryValidate;
					if (rulesetFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'ruleset' tag");
					} else {
						rulesetFound = 1;
					}
				}
			}
			int firstControlChartConfigFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (FirstControlChartConfig.matchTagName(tag.getName())) {
					tryValidate = FirstControlChartConfig.attach(tag).tryValidate(logger) && tryValidate;
					if (firstControlChartConfigFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'first-control-chart-config' tag");
					} else {
						firstControlChartConfigFound = 1;
					}
				}
			}
			int secondControlChartConfigFound = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (SecondControlChartConfig.matchTagName(tag.getName())) {
					tryValidate = SecondControlChartConfig.attach(tag).tryValidate(logger) && tryValidate;
					if (secondControlChartConfigFound != 0) {
						logger.warning(tag.getOrigin(),  "Duplicate 'second-control-chart-config' tag");
					} else {
						secondControlChartConfigFound = 1;
					}
				}
			}
			// Unknown child names are reported only for a tag named "chart".
			if (getSdl().getName().equals("chart")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					// Children named here pass without a warning. The list has to name every kind
					// matched by the loops above, or those tags are validated and also warned
					// about as unexpected. Unlisted names only warn and never change the result.
					if (name.equals("position") || name.equals("style") || name.equals("hide")
							|| name.equals("hide-for-variants") || name.equals("show")
							|| name.equals("show-for-variants") || name.equals("click-actions")
							|| name.equals("size") || name.equals("num-items") || name.equals("show-others")
							|| name.equals("hide-nulls") || name.equals("filter") || name.equals("dimension")
							|| name.equals("box-level-dimension") || name.equals("category")
							|| name.equals("group") || name.equals("source") || name.equals("target")
							|| name.equals("unit-dimension") || name.equals("value") || name.equals("first-value")
							|| name.equals("second-value") || name.equals("start-value") || name.equals("end-value")
							|| name.equals("x-value") || name.equals("y-value") || name.equals("legend")
							|| name.equals("colors") || name.equals("scale-min") || name.equals("scale-max")
							|| name.equals("scale-format") || name.equals("always-include-zero")
							|| name.equals("more-scale-options") || name.equals("totals-based-scale")
							|| name.equals("sort") || name.equals("calendar-state") || name.equals("title")
							|| name.equals("box-level-dimension") || name.equals("box-values")
							|| name.equals("additional-values") || name.equals("custom-hover")
							|| name.equals("label-width") || name.equals("slant-labels")
							|| name.equals("show-data-labels") || name.equals("log-scale")
							|| name.equals("alternate-color-sort") || name.equals("arc-chart-options")
							|| name.equals("heatmap-options") || name.equals("scatter-plot-options")
							|| name.equals("trellis-chart-options") || name.equals("chart-type-subtype")
							|| name.equals("data-mode") || name.equals("unit-dimension")
							|| name.equals("first-value") || name.equals("second-value") || name.equals("ruleset")
							|| name.equals("first-control-chart-config")
							|| name.equals("second-control-chart-config")) {
						continue;
					}
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// False if the base check, the type check or any child's validation failed. Warnings
			// alone never make it false.
			return tryValidate;
		}

		/**
		 * Assumes the type attribute exists, as a passing tryValidate ensures. Without it,
		 * attributeValue is null and a NullPointerException is thrown. With a null context the raw
		 * string is returned; otherwise the context is given the attribute's origin along with the
		 * string.
		 */
		public String getChartType(ParameterContext context) {
			SDLValue attributeValue = getSdl().getAttributeValue("type");
			return context != null ? context.apply(attributeValue.getOrigin(), attributeValue.getStringValue())
					: attributeValue.getStringValue();
		}

		/**
		 * Same as passing no context: the raw attribute string.
		 */
		public String getChartType() {
			return getChartType(null);
		}

		/**
		 * Stores the string as the type attribute. No check is made here that it is non-null.
		 */
		public void setChartType(String str) {
			getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(str)));
		}

		/**
		 * Returns the earliest dimension child in child order, or null when there is none. Later
		 * duplicates are ignored.
		 */
		public Dimension getFirstDimension() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (Dimension.matchTagName(tag.getName())) {
					return Dimension.attach(tag);
				}
			}
			return null;
		}

		/**
		 * Removes every dimension child, not just the first, then puts the given one where the
		 * earliest of them was.
		 */
		public void setFirstDimension(Dimension dimension) {
			int size = getSdl().getChildren().size();
			if (size > 0) {
				// Scans backwards so removing a child never shifts the positions still to be
				// visited. Each removal sets size to that index, so it ends at the earliest
				// removed position. Example: [a, dim, b, dim] removes index 3 (size 3), then index
				// 1 (size 1), then inserts at 1, giving [a, new, b].
				for (int i = size - 1; i >= 0; i--) {
					if (Dimension.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if (dimension != null) {
				// With no dimension child present, size is still the child count and the new tag
				// is appended. A null argument only removes.
				getSdl().getChildren().add(size, dimension.getSdl());
			}
		}

		/**
		 * A new list is built on each call. Adding to it or removing from it leaves the tag's
		 * children unchanged; setOtherDimensions writes changes back.
		 */
		public List<ChartOtherDimension> getOtherDimensions() {
			List list = new ArrayList();
			for (SDLTag tag : getSdl().getChildren()) {
				if (ChartOtherDimension.matchTagName(tag.getName())) {
					list.add(ChartOtherDimension.attach(tag));
				}
			}
			return list;
		}

		/**
		 * Replaces all other-dimension children with the given list, keeping their block at the
		 * position of the earliest old one.
		 */
		public void setOtherDimensions(List<ChartOtherDimension> list) {
			int size = getSdl().getChildren().size();
			if (size > 0) {
				for (int i = size - 1; i >= 0; i--) {
					if (ChartOtherDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			// The list goes in, in order, where the earliest removed other-dimension sat, or at
			// the end if there was none. Example: [x, od, y, od] with [p, q] gives [x, p, q, y]. A
			// null list throws a NullPointerException after the old tags are already removed.
			for (ChartOtherDimension chartOtherDimension : list) {
				int index = size;
				size++;
				getSdl().getChildren().add(index, chartOtherDimension.getSdl());
			}
		}

		/**
		 * n counts only other-dimension children, starting at zero, not all children. Example:
		 * [od, x, od] with n = 1 removes index 2. It returns right after the one removal, so the
		 * shifted list is never walked again. n at or beyond the count, or negative, ends in
		 * SpectreInternalError.
		 */
		public void otherDimensionsRemove(int n) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (ChartOtherDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (n == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					n--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Replaces the n-th other-dimension child in place, keeping its position among the other
		 * children. Uses the same zero-based counting and out-of-range error as
		 * otherDimensionsRemove.
		 */
		public void otherDimensionsSet(int n, ChartOtherDimension chartOtherDimension) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (ChartOtherDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (n == 0) {
						getSdl().getChildren().set(i, chartOtherDimension.getSdl());
						return;
					}
					n--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
	}


}
