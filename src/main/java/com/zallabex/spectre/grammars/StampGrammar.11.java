package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {
	/**
	 * SDL Tag: <br/>
	 * <pre>
	 * A chart component.
	 * 
	 *   [Tags]
	 *   - chart-type-subtype (chart-type-subtype)
	 *   - data-mode (data-mode)
	 *   - first-control-chart-config (control-chart-config)
	 *   - first-value (value)
	 *   - ruleset (ruleset)
	 *   - scatter-plot-options (scatter-plot-options)
	 *   - second-control-chart-config (control-chart-config)
	 *   - second-value (value)
	 *   - trellis-chart-options (trellis-chart-options)
	 *   - unit-dimension (unit-dimension)
	 * </pre>
	 */
	public static class ChartComponent extends LimitableComponent {
		// Tags.

		/**
		 * Sets the tag: Scatter plot options
		 * @param tag The new tag or null
		 */
		public void setScatterPlotOptions(ScatterPlotOptions tag) {
			// Starts at the child count so that, when no matching child exists, the new tag is
			// appended at the end.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				// Walks backwards so removing a child never shifts the indices still to be
				// visited. Every matching child is removed, and idx ends at the lowest removed
				// position. For example, with children [a, X, b, X], index 3 is removed (idx=3),
				// then index 1 (idx=1), leaving [a, b].
				for (int i = idx - 1; i >= 0; i--) {
					if (ScatterPlotOptions.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove((int) i);
						idx = i;
					}
				}
			}
			// The new tag takes the place of the first old match, so [a, b] becomes [a, new, b]. A
			// null tag only removes the old ones and leaves none.
			if (tag != null) getSdl().getChildren().add(idx, tag.getSdl());
		}

		/**
		 * Gets the tag: Trellis chart options
		 * @return A 'trellis-chart-options' tag or null
		 */
		public TrellisChartOptions getTrellisChartOptions() {
			// Returns the first match in child order and ignores any later duplicates. A setter
			// call collapses those duplicates to one.
			for (SDLTag tag : getSdl().getChildren()) {
				if (TrellisChartOptions.matchTagName(tag.getName())) return TrellisChartOptions.attach(tag);
			}
			return null;
		}
		/**
		 * Sets the tag: Trellis chart options
		 * @param tag The new tag or null
		 */
		public void setTrellisChartOptions(TrellisChartOptions tag) {
			// Same replace-in-place rule as setScatterPlotOptions: all matches are removed, and
			// the new tag is inserted where the first one was, or at the end.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for (int i = idx - 1; i >= 0; i--) {
					if (TrellisChartOptions.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove((int) i);
						idx = i;
					}
				}
			}
			if (tag != null) getSdl().getChildren().add(idx, tag.getSdl());
		}

		/**
		 * Gets the tag: Chart type subtype
		 * @return A 'chart-type-subtype' tag or null
		 */
		public ChartTypeSubtype getChartTypeSubtype() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (ChartTypeSubtype.matchTagName(tag.getName())) return ChartTypeSubtype.attach(tag);
			}
			return null;
		}
		/**
		 * Sets the tag: Chart type subtype
		 * @param tag The new tag or null
		 */
		public void setChartTypeSubtype(ChartTypeSubtype tag) {
			// Same replace-in-place rule as setScatterPlotOptions.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for (int i = idx - 1; i >= 0; i--) {
					if (ChartTypeSubtype.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove((int) i);
						idx = i;
					}
				}
			}
			if (tag != null) getSdl().getChildren().add(idx, tag.getSdl());
		}

		/**
		 * Gets the tag: Data mode
		 * @return A 'data-mode' tag or null
		 */
		public DataMode getDataMode() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (DataMode.matchTagName(tag.getName())) return DataMode.attach(tag);
			}
			return null;
		}
		/**
		 * Sets the tag: Data mode
		 * @param tag The new tag or null
		 */
		public void setDataMode(DataMode tag) {
			// Same replace-in-place rule as setScatterPlotOptions.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for (int i = idx - 1; i >= 0; i--) {
					if (DataMode.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove((int) i);
						idx = i;
					}
				}
			}
			if (tag != null) getSdl().getChildren().add(idx, tag.getSdl());
		}

		/**
		 * Gets the tag: Unit dimension
		 * @return A 'unit-dimension' tag or null
		 */
		public UnitDimension getUnitDimension() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (UnitDimension.matchTagName(tag.getName())) return UnitDimension.attach(tag);
			}
			return null;
		}
		/**
		 * Sets the tag: Unit dimension
		 * @param tag The new tag or null
		 */
		public void setUnitDimension(UnitDimension tag) {
			// Same replace-in-place rule as setScatterPlotOptions.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for (int i = idx - 1; i >= 0; i--) {
					if (UnitDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove((int) i);
						idx = i;
					}
				}
			}
			if (tag != null) getSdl().getChildren().add(idx, tag.getSdl());
		}

		/**
		 * Gets the tag: First value
		 * @return A 'first-value' tag or null
		 */
		public FirstValue getFirstValue() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (FirstValue.matchTagName(tag.getName())) return FirstValue.attach(tag);
			}
			return null;
		}
		/**
		 * Sets the tag: First value
		 * @param tag The new tag or null
		 */
		public void setFirstValue(FirstValue tag) {
			// Same replace-in-place rule as setScatterPlotOptions.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for (int i = idx - 1; i >= 0; i--) {
					if (FirstValue.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove((int) i);
						idx = i;
					}
				}
			}
			if (tag != null) getSdl().getChildren().add(idx, tag.getSdl());
		}

		/**
		 * Gets the tag: Second value
		 * @return A 'second-value' tag or null
		 */
		public SecondValue getSecondValue() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (SecondValue.matchTagName(tag.getName())) return SecondValue.attach(tag);
			}
			return null;
		}
		/**
		 * Sets the tag: Second value
		 * @param tag The new tag or null
		 */
		public void setSecondValue(SecondValue tag) {
			// Same replace-in-place rule as setScatterPlotOptions.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for (int i = idx - 1; i >= 0; i--) {
					if (SecondValue.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove((int) i);
						idx = i;
					}
				}
			}
			if (tag != null) getSdl().getChildren().add(idx, tag.getSdl());
		}

		/**
		 * Gets the tag: Ruleset
		 * @return A 'ruleset' tag or null
		 */
		public Ruleset getRuleset() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (Ruleset.matchTagName(tag.getName())) return Ruleset.attach(tag);
			}
			return null;
		}
		/**
		 * Sets the tag: Ruleset
		 * @param tag The new tag or null
		 */
		public void setRuleset(Ruleset tag) {
			// Same replace-in-place rule as setScatterPlotOptions.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for (int i = idx - 1; i >= 0; i--) {
					if (Ruleset.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove((int) i);
						idx = i;
					}
				}
			}
			if (tag != null) getSdl().getChildren().add(idx, tag.getSdl());
		}

		/**
		 * Gets the tag: First control chart config
		 * @return A 'first-control-chart-config' tag or null
		 */
		public FirstControlChartConfig getFirstControlChartConfig() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (FirstControlChartConfig.matchTagName(tag.getName())) return FirstControlChartConfig.attach(tag);
			}
			return null;
		}
		/**
		 * Sets the tag: First control chart config
		 * @param tag The new tag or null
		 */
		public void setFirstControlChartConfig(FirstControlChartConfig tag) {
			// Same replace-in-place rule as setScatterPlotOptions.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for (int i = idx - 1; i >= 0; i--) {
					if (FirstControlChartConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove((int) i);
						idx = i;
					}
				}
			}
			if (tag != null) getSdl().getChildren().add(idx, tag.getSdl());
		}

		/**
		 * Gets the tag: Second control chart config
		 * @return A 'second-control-chart-config' tag or null
		 */
		public SecondControlChartConfig getSecondControlChartConfig() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (SecondControlChartConfig.matchTagName(tag.getName())) return SecondControlChartConfig.attach(tag);
			}
			return null;
		}
		/**
		 * Sets the tag: Second control chart config
		 * @param tag The new tag or null
		 */
		public void setSecondControlChartConfig(SecondControlChartConfig tag) {
			// Same replace-in-place rule as setScatterPlotOptions.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for (int i = idx - 1; i >= 0; i--) {
					if (SecondControlChartConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove((int) i);
						idx = i;
					}
				}
			}
			if (tag != null) getSdl().getChildren().add(idx, tag.getSdl());
		}

		/**
		 * Only reachable from subclasses and this grammar; it wraps the given tag without checking
		 * its name.
		 */
		protected ChartComponent(SDLTag sdl) { super(sdl); }
	}

	/**
	 * SDL Tag: <br/>
	 * <pre>
	 * legend:
	 *   A chart legend.
	 * 
	 *   [Values]
	 *   - (none)
	 *   
	 *   [Attributes]
	 *   - visible: Controls whether the legend is visible.
	 *   - location (string): The legend location
	 *   - width: The width of the legend
	 *   - show-percent: Show values as a percentage of the total
	 *   
	 *   [Tags]
	 *   - (none)
	 * </pre>
	 */
	public static class ChartLegend extends TagBase {
		/** SDL tag name */ public static final String TAG_NAME = "legend";
		
		// Attributes.

		/**
		 * Gets the attribute: visible
		 * @param context The context to apply or null to get the unmodified value
		 * @return An SDL value, null if not specified, or placeholder
		 */
		public SDLValue getLegendVisible(ParameterContext context) {
			// A missing attribute returns null before the context is consulted, so the context
			// never supplies a default.
			SDLValue value = getSdl().getAttributeValue("visible");
			if (value == null) return null;
			if (context != null) value = context.apply(value);
			return value;
		}
		/**
		 * Gets the attribute: visible with no context
		 * @see StampGrammar.ChartLegend#getLegendVisible(ParameterContext)
		 */
		public SDLValue getLegendVisible() { return getLegendVisible(null); }
		/**
		 * Sets the attribute: visible
		 * @param value An SDL value or null to remove the attribute
		 */
		public void setLegendVisible(SDLValue value) {
			if (value == null) getSdl().removeAttribute("visible");
			else getSdl().setAttribute(new SDLAttribute("visible", value));
		}

		/**
		 * Gets the attribute: location
		 * @param context The context to apply or null to get the unmodified value
		 * @return A string, null if not specified, or placeholder
		 */
		public String getLegendLocation(ParameterContext context) {
			SDLValue value = getSdl().getAttributeValue("location");
			if (value == null) return null;
			// Unlike the SDLValue getters, the context is applied to the string form, together
			// with the value's origin for reporting.
			if (context != null) return context.apply(value.getOrigin(), value.getStringValue());
			return value.getStringValue();
		}
		/**
		 * Gets the attribute: location with no context
		 * @see StampGrammar.ChartLegend#getLegendLocation(ParameterContext)
		 */
		public String getLegendLocation() { return getLegendLocation(null); }
		/**
		 * Sets the attribute: location
		 * @param value A string or null to remove the attribute
		 */
		public void setLegendLocation(String value) {
			// The string is wrapped with SDLValue.of, so the stored attribute is typed by that
			// call.
			if (value == null) getSdl().removeAttribute("location");
			else getSdl().setAttribute(new SDLAttribute("location", SDLValue.of(value)));
		}

		/**
		 * Gets the attribute: width
		 * @param context The context to apply or null to get the unmodified value
		 * @return An SDL value, null if not specified, or placeholder
		 */
		public SDLValue getLegendWidth(ParameterContext context) {
			SDLValue value = getSdl().getAttributeValue("width");
			if (value == null) return null;
			if (context != null) value = context.apply(value);
			return value;
		}
		/**
		 * Gets the attribute: width with no context
		 * @see StampGrammar.ChartLegend#getLegendWidth(ParameterContext)
		 */
		public SDLValue getLegendWidth() { return getLegendWidth(null); }
		/**
		 * Sets the attribute: width
		 * @param value An SDL value or null to remove the attribute
		 */
		public void setLegendWidth(SDLValue value) {
			if (value == null) getSdl().removeAttribute("width");
			else getSdl().setAttribute(new SDLAttribute("width", value));
		}

		/**
		 * Gets the attribute: show-percent
		 * @param context The context to apply or null to get the unmodified value
		 * @return An SDL value, null if not specified, or placeholder
		 */
		public SDLValue getLegendShowPercent(ParameterContext context) {
			SDLValue value = getSdl().getAttributeValue("show-percent");
			if (value == null) return null;
			if (context != null) value = context.apply(value);
			return value;
		}
		/**
		 * Gets the attribute: show-percent with no context
		 * @see StampGrammar.ChartLegend#getLegendShowPercent(ParameterContext)
		 */
		public SDLValue getLegendShowPercent() { return getLegendShowPercent(null); }
		/**
		 * Sets the attribute: show-percent
		 * @param value An SDL value or null to remove the attribute
		 */
		public void setLegendShowPercent(SDLValue value) {
			if (value == null) getSdl().removeAttribute("show-percent");
			else getSdl().setAttribute(new SDLAttribute("show-percent", value));
		}
		
		protected ChartLegend(SDLTag sdl) { super(sdl); }
		/**
		 * Builds a fresh 'legend' tag with no values, attributes or children, which is the shape
		 * tryValidate accepts.
		 */
		public ChartLegend() { this(Origin.empty()); }
		public ChartLegend(Origin origin) { super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		public static ChartLegend attach(SDLTag sdl) {
			// Rejects any other tag name with an error located at the tag's origin, so a wrapper
			// never sees a foreign tag.
			if (!sdl.getName().equals(TAG_NAME)) throw new SDLError(sdl.getOrigin(),
				"Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			return new ChartLegend(sdl);
		}
		/**
		 * Copies the underlying tag and re-attaches it, so the clone is checked by attach like any
		 * other tag.
		 */
		@Override public ChartLegend clone() { return attach(new SDLTag(getSdl())); }
		public static boolean matchTagName(String name) {
			// Exact, case-sensitive match. A null name throws, because equals is called on it.
			if (name.equals(TAG_NAME)) return true;
			return false;
		}
		@Override public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			// No values allowed.
			if ((getSdl().getName().equals(TAG_NAME)) && (getSdl().getValues().size() > 0)) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// Attribute "location" should be a string.
			{
				SDLValue value = getSdl().getAttributeValue("location");
				if (value != null) {
					// Only 'location' has a type check. The other three known attributes accept
					// any value type.
					if (value.getType() != SDLValueType.SDL_STRING) { valid = false;
						logger.error(value.getOrigin(), "Invalid type for 'location' attribute, expected "
							+ "string but got " + value.getType());
					}
				}
			}
			// Warn on any unrecognized attributes.
			if (getSdl().getName().equals(TAG_NAME)) {
				// Unknown attributes are warnings, not errors, and do not make the tag invalid.
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("visible")) continue;
					if (attr.getName().equals("location")) continue;
					if (attr.getName().equals("width")) continue;
					if (attr.getName().equals("show-percent")) continue;
					logger.warning(attr.getOrigin(), "Unexpected attribute '" +
						attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Warn on any unrecognized tags.
			if (getSdl().getName().equals(TAG_NAME)) {
				// Every child is unexpected for a legend, and each one draws a warning.
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" +
						tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}
	}

	/**
	 * SDL Tag: <br/>
	 * <pre>
	 * Base of the chart dimension tags 'box-level-dimension', 'category', 'group',
	 * 'source', 'target' and 'unit-dimension'.
	 * 
	 *   [Tags]
	 *   - visibility-setting (visibility-setting)
	 * </pre>
	 */
	public static abstract class ChartOtherDimension extends BaseDimension {
		// Tags.

		/**
		 * Gets the tag: Visibility setting
		 * @return A 'visibility-setting' tag or null
		 */
		public VisibilitySetting getVisibilitySetting() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (VisibilitySetting.matchTagName(tag.getName())) return VisibilitySetting.attach(tag);
			}
			return null;
		}
		/**
		 * Sets the tag: Visibility setting
		 * @param tag The new tag or null
		 */
		public void setVisibilitySetting(VisibilitySetting tag) {
			// Same replace-in-place rule as setScatterPlotOptions.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for (int i = idx - 1; i >= 0; i--) {
					if (VisibilitySetting.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove((int) i);
						idx = i;
					}
				}
			}
			if (tag != null) getSdl().getChildren().add(idx, tag.getSdl());
		}

		protected ChartOtherDimension(SDLTag sdl) { super(sdl); }
		protected ChartOtherDimension(Origin origin, String name) { super(origin, name); }
		/**
		 * Dispatches on the tag name to the concrete subclass. The first matching check wins, and
		 * a name with no subclass is an error.
		 */
		public static ChartOtherDimension attach(SDLTag sdl) {
			if (BoxLevelDimension.matchTagName(sdl.getName())) return BoxLevelDimension.attach(sdl);
			if (Category.matchTagName(sdl.getName())) return Category.attach(sdl);
			if (Group.matchTagName(sdl.getName())) return Group.attach(sdl);
			if (Source.matchTagName(sdl.getName())) return Source.attach(sdl);
			if (Target.matchTagName(sdl.getName())) return Target.attach(sdl);
			if (UnitDimension.matchTagName(sdl.getName())) return UnitDimension.attach(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() +
				"', expected one of: 'box-level-dimension', 'category', 'group', 'source', 'target', 'unit-dimension'");
		}
		/**
		 * Goes through the dispatching attach, so the copy keeps the concrete subclass of the
		 * original.
		 */
		@Override public ChartOtherDimension clone() { return attach(new SDLTag(getSdl())); }
		/**
		 * Must list the same names that attach dispatches on. Otherwise a name could match here
		 * but fail in attach.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("box-level-dimension")) return true;
			if (name.equals("category")) return true;
			if (name.equals("group")) return true;
			if (name.equals("source")) return true;
			if (name.equals("target")) return true;
			if (name.equals("unit-dimension")) return true;
			return false;
		}
		@Override public boolean tryValidate(TagLogger logger) {
			// Starts from the base dimension's result, so errors found there are kept.
			boolean valid = super.tryValidate(logger);
			int children;
			children = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (VisibilitySetting.matchTagName(tag.getName())) {
					// The child is validated first, so && does not skip it once valid is already
					// false. Every duplicate is still validated.
					valid = VisibilitySetting.attach(tag).tryValidate(logger) && valid;
					// The counter only ever reaches 1. The first occurrence is accepted, and each
					// later one adds a warning but does not make the tag invalid.
					if (children != 0) logger.warning(tag.getOrigin(), "Duplicate 'visibility-setting' tag");
					else children++;
				}
			}
			return valid;
		}
	}

	/**
	 * SDL Tag: <br/>
	 * <pre>
	 * chart-type-subtype:
	 *   The chart type subtype.
	 * 
	 *   [Values]
	 *   - subtype (string)
	 *   
	 *   [Attributes]
	 *   - (none)
	 *   
	 *   [Tags]
	 *   - (none)
	 * </pre>
	 */
	public static class ChartTypeSubtype extends TagBase {
		/** SDL tag name */ public static final String TAG_NAME = "chart-type-subtype";
		
		// SDL values.

		/**
		 * Gets the value: chart type subtype
		 * @param context The context to apply or null to get the unmodified value
		 * @return A string or placeholder
		 */
		public String getChartTypeSubtype(ParameterContext context) {
			// Requires at least one value. The list access fails on a tag with none, and
			// tryValidate reports that case as an error.
			SDLValue value = getSdl().getValues().get(0);
			if (context != null) return context.apply(value.getOrigin(), value.getStringValue());
			return value.getStringValue();
		}
		/**
		 * Gets the value: chart type subtype with no context
		 * @see StampGrammar.ChartTypeSubtype#getChartTypeSubtype(ParameterContext)
		 */
		public String getChartTypeSubtype() { return getChartTypeSubtype(null); }
		/**
		 * Sets the value: chart type subtype
		 * @param value A string
		 */
		public void setChartTypeSubtype(String value) {
			// Replaces the existing first value, so the tag must already hold one, as the public
			// constructors ensure.
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		protected ChartTypeSubtype(SDLTag sdl) { super(sdl); }
		public ChartTypeSubtype(String subtype) { this(Origin.empty(), subtype); }
		public ChartTypeSubtype(Origin origin, String subtype) { super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			// A null subtype is passed straight to SDLValue.of, so no null check is made here.
			gen.addValue(SDLValue.of(subtype));
		}
		public static ChartTypeSubtype attach(SDLTag sdl) {
			if (!sdl.getName().equals(TAG_NAME)) throw new SDLError(sdl.getOrigin(),
				"Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			return new ChartTypeSubtype(sdl);
		}
		@Override public ChartTypeSubtype clone() { return attach(new SDLTag(getSdl())); }
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) return true;
			return false;
		}
		@Override public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			// Exactly one string value.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) { valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'chart-type-subtype' value, expected "
						+ "string but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if ((getSdl().getName().equals(TAG_NAME)) && (getSdl().getValues().size() > 1)) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// Warn on any unrecognized attributes.
			if (getSdl().getName().equals(TAG_NAME)) {
				// Every attribute is unexpected here, since this tag carries only its value.
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" +
						attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Warn on any unrecognized tags.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" +
						tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}
	}

	/**
	 * SDL Tag: <br/>
	 * <pre>
	 * Base of the click action tags 'analysis', 'crosslink', 'excel', 'pdf' and 'portal-page'.
	 * 
	 *   [Tags]
	 *   - label (label)
	 *   - scope (scope)
	 *   - toggle (visibility-setting)
	 * </pre>
	 */
	public static abstract class ClickAction extends TagBase {
		// Tags.

		/**
		 * Gets the tag: Label
		 * @return A 'label' tag or null
		 */
		public Label getLabel() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (Label.matchTagName(tag.getName())) return Label.attach(tag);
			}
			return null;
		}
		/**
		 * Sets the tag: Label
		 * @param tag The new tag or null
		 */
		public void setLabel(Label tag) {
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for (int i = idx - 1; i >= 0; i--) {
					if (Label.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove((int) i);
						idx = i;
					}
				}
			}
			if (tag != null) getSdl().getChildren().add(idx, tag.getSdl());
		}

		/**
		 * Gets the tag: Scope
		 * @return A 'scope' tag or null
		 */
		public ClickActionScope getScope() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (ClickActionScope.matchTagName(tag.getName())) return ClickActionScope.attach(tag);
			}
			return null;
		}
		/**
		 * Sets the tag: Scope
		 * @param tag The new tag or null
		 */
		public void setScope(ClickActionScope tag) {
			// Same replace-in-place rule as setScatterPlotOptions.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for (int i = idx - 1; i >= 0; i--) {
					if (ClickActionScope.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove((int) i);
						idx = i;
					}
				}
			}
			if (tag != null) getSdl().getChildren().add(idx, tag.getSdl());
		}

		/**
		 * Gets the tag: Toggle
		 * @return A 'toggle' tag or null
		 */
		public VisibilitySetting getToggle() {
			// The toggle is found by the same name test as VisibilitySetting, so any child passing
			// that test counts as the toggle.
			for (SDLTag tag : getSdl().getChildren()) {
				if (VisibilitySetting.matchTagName(tag.getName())) return VisibilitySetting.attach(tag);
			}
			return null;
		}
		/**
		 * Sets the tag: Toggle
		 * @param tag The new tag or null
		 */
		public void setToggle(VisibilitySetting tag) {
			// Same replace-in-place rule as setScatterPlotOptions, using the VisibilitySetting
			// name test.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for (int i = idx - 1; i >= 0; i--) {
					if (VisibilitySetting.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove((int) i);
						idx = i;
					}
				}
			}
			if (tag != null) getSdl().getChildren().add(idx, tag.getSdl());
		}

		protected ClickAction(SDLTag sdl) { super(sdl); }
		protected ClickAction(Origin origin) { super(origin); }
		/**
		 * Dispatches to one of two concrete groups. Any name that neither group accepts is an
		 * error listing the five base names.
		 */
		public static ClickAction attach(SDLTag sdl) {
			if (DownloadClickAction.matchTagName(sdl.getName())) return DownloadClickAction.attach(sdl);
			if (NoDownloadClickAction.matchTagName(sdl.getName())) return NoDownloadClickAction.attach(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() +
				"', expected one of: 'analysis', 'crosslink', 'excel', 'pdf', 'portal-page'");
		}
		/**
		 * Re-dispatches through attach, so the copy keeps the concrete subclass of the original.
		 */
		@Override public ClickAction clone() { return attach(new SDLTag(getSdl())); }
		/**
		 * Must stay in step with the names that the two groups in attach accept.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("analysis")) return true;
			if (name.equals("crosslink")) return true;
			if (name.equals("excel")) return true;
			if (name.equals("pdf")) return true;
			if (name.equals("portal-page")) return true;
			return false;
		}
		@Override public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			int children;
			// "label" tag.
			children = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (Label.matchTagName(tag.getName())) {
					// The child is validated before the && so that it still runs after an earlier
					// failure.
					valid = Label.attach(tag).tryValidate(logger) && valid;
					if (children != 0) logger.warning(tag.getOrigin(), "Duplicate 'label' tag");
					else children++;
				}
			}
			// "scope" tag.
			children = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ClickActionScope.matchTagName(tag.getName())) {
					valid = ClickActionScope.attach(tag).tryValidate(logger) && valid;
					if (children != 0) logger.warning(tag.getOrigin(), "Duplicate 'scope' tag");
					else children++;
				}
			}
			// "toggle" tag.
			children = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (VisibilitySetting.matchTagName(tag.getName())) {
					// Duplicate warnings for this child use the name 'toggle', matching the getter
					// name rather than the tag name test.
					valid = VisibilitySetting.attach(tag).tryValidate(logger) && valid;
					if (children != 0) logger.warning(tag.getOrigin(), "Duplicate 'toggle' tag");
					else children++;
				}
			}
			return valid;
		}
	}
}
