package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {

	public static class FindInColumnFlag extends Flag {
		/**
		 * The same literal appears in the constructor, attach, matchTagName, tryValidate and
		 * Flag.matchTagName. A change here has to be made in all of them.
		 */
		public static final String TAG_NAME = "find-in-column";
		
		/**
		 * Starts from Origin.empty() for a tag built in code rather than read from a source.
		 */
		public FindInColumnFlag() {
			this(Origin.empty());
		}
		
		/**
		 * Names the new tag "find-in-column" after the base constructor has run. attach,
		 * matchTagName and tryValidate all key on that name.
		 */
		public FindInColumnFlag(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName("find-in-column");
		}
		
		/**
		 * Accepts only a tag already named "find-in-column". Any other name throws SDLError at the
		 * tag's origin. The protected constructor is reached from here only for a matching tag.
		 */
		public static FindInColumnFlag attach(SDLTag tag) {
			if (tag.getName().equals("find-in-column")) {
				return new FindInColumnFlag(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + "find-in-column" + "'");
			}
		}
		
		@Override
		public FindInColumnFlag clone() {
			// Rebuilds through attach, so the copy goes through the same name check as any
			// attached tag.
			return FindInColumnFlag.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("find-in-column")) return true;
			return false;
		}
	
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			// Each check is guarded by the tag's current name. If the tag has been renamed away
			// from "find-in-column", it is skipped.
			if (getSdl().getName().equals("find-in-column")) {
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
		
			if (getSdl().getName().equals("find-in-column")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("if")) continue;
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
		
			if (getSdl().getName().equals("find-in-column")) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
		
			return valid;
		}
		
		/**
		 * Wraps an existing tag without renaming it. attach has already checked the name before
		 * reaching this.
		 */
		protected FindInColumnFlag(SDLTag root) {
			super(root);
		}
	}

	public static class FirstControlChartConfig extends ControlChartConfig {
		public static final String TAG_NAME = "first-control-chart-config";
		
		public FirstControlChartConfig() {
			this(Origin.empty());
		}
		
		public FirstControlChartConfig(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName("first-control-chart-config");
		}
		
		/**
		 * Accepts only "first-control-chart-config". Any other name throws SDLError at the tag's
		 * origin.
		 */
		public static FirstControlChartConfig attach(SDLTag tag) {
			if (tag.getName().equals("first-control-chart-config")) {
				return new FirstControlChartConfig(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + "first-control-chart-config" + "'");
			}
		}
		
		@Override
		public FirstControlChartConfig clone() {
			// Goes through attach, so the copy is checked against the expected name.
			return FirstControlChartConfig.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("first-control-chart-config")) return true;
			return false;
		}
	
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("first-control-chart-config")) {
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
		
			if (getSdl().getName().equals("first-control-chart-config")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
		
			if (getSdl().getName().equals("first-control-chart-config")) {
				for (SDLTag child : getSdl().getChildren()) {
					String tagName = child.getName();
					if (tagName.equals("subchart-title")) continue;
					if (tagName.equals("broken-rule-point-color")) continue;
					if (tagName.equals("broken-rule-point-style")) continue;
					if (tagName.equals("value")) continue;
					if (tagName.equals("average")) continue;
					if (tagName.equals("lclucl")) continue;
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
		
			return valid;
		}
		
		protected FirstControlChartConfig(SDLTag root) {
			super(root);
		}
	}

	public static class FirstValue extends Value {
		public static final String TAG_NAME = "first-value";
		
		public FirstValue(String value) {
			this(Origin.empty(), value);
		}
		
		/**
		 * The value is handed to the Value constructor before the tag is renamed to "first-value".
		 */
		public FirstValue(Origin origin, String value) {
			super(origin, value);
			new SDLGen(getSdl()).setName("first-value");
		}
		
		/**
		 * Accepts only "first-value". Any other name throws SDLError at the tag's origin.
		 */
		public static FirstValue attach(SDLTag tag) {
			if (tag.getName().equals("first-value")) {
				return new FirstValue(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + "first-value" + "'");
			}
		}
		
		@Override
		public FirstValue clone() {
			// Goes through attach, so the copy is checked against the expected name.
			return FirstValue.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("first-value")) return true;
			return false;
		}
	
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("first-value")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
		
			if (getSdl().getName().equals("first-value")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("id")) continue;
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
		
			if (getSdl().getName().equals("first-value")) {
				for (SDLTag child : getSdl().getChildren()) {
					String tagName = child.getName();
					if (tagName.equals("aux-measure")) continue;
					if (tagName.equals("hide")) continue;
					if (tagName.equals("hide-for-variants")) continue;
					if (tagName.equals("show")) continue;
					if (tagName.equals("show-for-variants")) continue;
					if (tagName.equals("absolute-time-series")) continue;
					if (tagName.equals("relative-time-series")) continue;
					if (tagName.equals("to-date-time-series")) continue;
					if (tagName.equals("time-series")) continue;
					if (tagName.equals("comparison-time-series")) continue;
					if (tagName.equals("label")) continue;
					if (tagName.equals("point-style")) continue;
					if (tagName.equals("hide")) continue;
					if (tagName.equals("hide-for-variants")) continue;
					if (tagName.equals("show")) continue;
					if (tagName.equals("show-for-variants")) continue;
					if (tagName.equals("date-rollup-variation")) continue;
					if (tagName.equals("line-style")) continue;
					if (tagName.equals("show-mean")) continue;
					if (tagName.equals("show-median")) continue;
					if (tagName.equals("format")) continue;
					if (tagName.equals("number-format")) continue;
					if (tagName.equals("render-type")) continue;
					if (tagName.equals("secondary-axis")) continue;
					if (tagName.equals("axis")) continue;
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
		
			return valid;
		}
		
		protected FirstValue(SDLTag root) {
			super(root);
		}
	}

	/**
	 * Abstract base for the flag tags named in matchTagName. The only member it adds is the
	 * optional 'if' string attribute.
	 */
	public static abstract class Flag extends TagBase {
		protected Flag(Origin origin) {
			super(origin);
		}
		
		/**
		 * Tries each flag type in this fixed order and returns the first whose matchTagName
		 * accepts the name. A name matched by none of them throws SDLError at the tag's origin,
		 * listing every accepted name. A name added to Flag.matchTagName also needs a branch here.
		 * Without one, attach throws for a tag that matchTagName reported as a flag.
		 */
		public static Flag attach(SDLTag tag) {
			if (AlternateColorSort.matchTagName(tag.getName())) {
				return AlternateColorSort.attach(tag);
			}
			if (ColorBackground.matchTagName(tag.getName())) {
				return ColorBackground.attach(tag);
			}
			if (ColorNeedle.matchTagName(tag.getName())) {
				return ColorNeedle.attach(tag);
			}
			if (ColumnWidthInteger.matchTagName(tag.getName())) {
				return ColumnWidthInteger.attach(tag);
			}
			if (ComparisonTimeSeriesPercent.matchTagName(tag.getName())) {
				return ComparisonTimeSeriesPercent.attach(tag);
			}
			if (DimensionOptionsFlag.matchTagName(tag.getName())) {
				return DimensionOptionsFlag.attach(tag);
			}
			if (EditableInDiveportFlag.matchTagName(tag.getName())) {
				return EditableInDiveportFlag.attach(tag);
			}
			if (FindInColumnFlag.matchTagName(tag.getName())) {
				return FindInColumnFlag.attach(tag);
			}
			if (FocusFlag.matchTagName(tag.getName())) {
				return FocusFlag.attach(tag);
			}
			if (HideAxes.matchTagName(tag.getName())) {
				return HideAxes.attach(tag);
			}
			if (HideDetailTotal.matchTagName(tag.getName())) {
				return HideDetailTotal.attach(tag);
			}
			if (HideIfNull.matchTagName(tag.getName())) {
				return HideIfNull.attach(tag);
			}
			if (HideInLegend.matchTagName(tag.getName())) {
				return HideInLegend.attach(tag);
			}
			if (HideInfoButtonFlag.matchTagName(tag.getName())) {
				return HideInfoButtonFlag.attach(tag);
			}
			if (HideNullsFlag.matchTagName(tag.getName())) {
				return HideNullsFlag.attach(tag);
			}
			if (HideOddRowColoringFlag.matchTagName(tag.getName())) {
				return HideOddRowColoringFlag.attach(tag);
			}
			if (HideTitlesFlag.matchTagName(tag.getName())) {
				return HideTitlesFlag.attach(tag);
			}
			if (IncludeTotalsFlag.matchTagName(tag.getName())) {
				return IncludeTotalsFlag.attach(tag);
			}
			if (Inclusive.matchTagName(tag.getName())) {
				return Inclusive.attach(tag);
			}
			if (ItemSort.matchTagName(tag.getName())) {
				return ItemSort.attach(tag);
			}
			if (LogScale.matchTagName(tag.getName())) {
				return LogScale.attach(tag);
			}
			if (MeascatFlag.matchTagName(tag.getName())) {
				return MeascatFlag.attach(tag);
			}
			if (NavigableFlag.matchTagName(tag.getName())) {
				return NavigableFlag.attach(tag);
			}
			if (NumItemsInteger.matchTagName(tag.getName())) {
				return NumItemsInteger.attach(tag);
			}
			if (NumMeasuresInteger.matchTagName(tag.getName())) {
				return NumMeasuresInteger.attach(tag);
			}
			if (PercentComparisonFlag.matchTagName(tag.getName())) {
				return PercentComparisonFlag.attach(tag);
			}
			if (PortalPagePopup.matchTagName(tag.getName())) {
				return PortalPagePopup.attach(tag);
			}
			if (QuickSearchFlag.matchTagName(tag.getName())) {
				return QuickSearchFlag.attach(tag);
			}
			if (QvDefaultSelectionAllValuesFlag.matchTagName(tag.getName())) {
				return QvDefaultSelectionAllValuesFlag.attach(tag);
			}
			if (QvDefaultSelectionFirstValueFlag.matchTagName(tag.getName())) {
				return QvDefaultSelectionFirstValueFlag.attach(tag);
			}
			if (QvDefaultSelectionLastValueFlag.matchTagName(tag.getName())) {
				return QvDefaultSelectionLastValueFlag.attach(tag);
			}
			if (QvHideAllQuickviews.matchTagName(tag.getName())) {
				return QvHideAllQuickviews.attach(tag);
			}
			if (QvPulldownWidthInteger.matchTagName(tag.getName())) {
				return QvPulldownWidthInteger.attach(tag);
			}
			if (ScaleZero.matchTagName(tag.getName())) {
				return ScaleZero.attach(tag);
			}
			if (SecondaryAxis.matchTagName(tag.getName())) {
				return SecondaryAxis.attach(tag);
			}
			if (SelfServiceFlag.matchTagName(tag.getName())) {
				return SelfServiceFlag.attach(tag);
			}
			if (SendToNullActionGroupFlag.matchTagName(tag.getName())) {
				return SendToNullActionGroupFlag.attach(tag);
			}
			if (ShowCellValues.matchTagName(tag.getName())) {
				return ShowCellValues.attach(tag);
			}
			if (ShowDataLabels.matchTagName(tag.getName())) {
				return ShowDataLabels.attach(tag);
			}
			if (ShowLabel.matchTagName(tag.getName())) {
				return ShowLabel.attach(tag);
			}
			if (ShowMeanFlag.matchTagName(tag.getName())) {
				return ShowMeanFlag.attach(tag);
			}
			if (ShowMedianFlag.matchTagName(tag.getName())) {
				return ShowMedianFlag.attach(tag);
			}
			if (ShowOthersFlag.matchTagName(tag.getName())) {
				return ShowOthersFlag.attach(tag);
			}
			if (ShowTotalsFlag.matchTagName(tag.getName())) {
				return ShowTotalsFlag.attach(tag);
			}
			if (ShowValueName.matchTagName(tag.getName())) {
				return ShowValueName.attach(tag);
			}
			if (ShowValueOnBar.matchTagName(tag.getName())) {
				return ShowValueOnBar.attach(tag);
			}
			if (ShowWhenNull.matchTagName(tag.getName())) {
				return ShowWhenNull.attach(tag);
			}
			if (SlantLabels.matchTagName(tag.getName())) {
				return SlantLabels.attach(tag);
			}
			if (SlantTitlesFlag.matchTagName(tag.getName())) {
				return SlantTitlesFlag.attach(tag);
			}
			if (SortByColumn.matchTagName(tag.getName())) {
				return SortByColumn.attach(tag);
			}
			if (TotalsBasedScaleFlag.matchTagName(tag.getName())) {
				return TotalsBasedScaleFlag.attach(tag);
			}
			if (UseMid.matchTagName(tag.getName())) {
				return UseMid.attach(tag);
			}
			if (ValueOptionsFlag.matchTagName(tag.getName())) {
				return ValueOptionsFlag.attach(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'alternate-color-sort', 'color-background', 'color-needle', 'width', 'percent', 'dimension', 'editable-in-diveport', 'find-in-column', 'focus', 'hide-axes', 'hide-detail-total', 'hide-if-null', 'hide-in-legend', 'hide-info-button', 'hide-nulls', 'hide-odd-row-coloring', 'hide-titles', 'include-totals', 'inclusive', 'sort', 'log-scale', 'measure-categories', 'multidimension', 'multivalue', 'navigable', 'no-value', 'num-items', 'num-measures', 'use-percent-comparison', 'popup', 'search', 'all-values', 'first', 'last', 'hide-all-quickviews', 'pulldown-width', 'always-include-zero', 'secondary-axis', 'for-self-service', 'send-to-null-action-group', 'show-cell-values', 'show-data-labels', 'show-label', 'show-mean', 'show-median', 'show-others', 'show-totals', 'show-value-name', 'show-value-on-bar', 'show-when-null', 'slant-labels', 'slant-titles', 'sort-by-column', 'sort-by', 'totals-based-scale', 'use-mid'");
		}
		
		@Override
		public Flag clone() {
			// Dispatches again on the tag's name. For a subclass that does not override clone, the
			// copy's type is whatever Flag.attach picks for that name.
			return Flag.attach(new SDLTag(getSdl()));
		}
		
		/**
		 * Must accept the same names that attach dispatches on and that its error message lists.
		 * Callers can test a name here first, because attach throws on an unknown name instead of
		 * returning null.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("alternate-color-sort")) return true;
			if (name.equals("color-background")) return true;
			if (name.equals("color-needle")) return true;
			if (name.equals("width")) return true;
			if (name.equals("percent")) return true;
			if (name.equals("dimension")) return true;
			if (name.equals("editable-in-diveport")) return true;
			if (name.equals("find-in-column")) return true;
			if (name.equals("focus")) return true;
			if (name.equals("hide-axes")) return true;
			if (name.equals("hide-detail-total")) return true;
			if (name.equals("hide-if-null")) return true;
			if (name.equals("hide-in-legend")) return true;
			if (name.equals("hide-info-button")) return true;
			if (name.equals("hide-nulls")) return true;
			if (name.equals("hide-odd-row-coloring")) return true;
			if (name.equals("hide-titles")) return true;
			if (name.equals("include-totals")) return true;
			if (name.equals("inclusive")) return true;
			if (name.equals("sort")) return true;
			if (name.equals("log-scale")) return true;
			if (name.equals("measure-categories")) return true;
			if (name.equals("multidimension")) return true;
			if (name.equals("multivalue")) return true;
			if (name.equals("navigable")) return true;
			if (name.equals("no-value")) return true;
			if (name.equals("num-items")) return true;
			if (name.equals("num-measures")) return true;
			if (name.equals("use-percent-comparison")) return true;
			if (name.equals("popup")) return true;
			if (name.equals("search")) return true;
			if (name.equals("all-values")) return true;
			if (name.equals("first")) return true;
			if (name.equals("last")) return true;
			if (name.equals("hide-all-quickviews")) return true;
			if (name.equals("pulldown-width")) return true;
			if (name.equals("always-include-zero")) return true;
			if (name.equals("secondary-axis")) return true;
			if (name.equals("for-self-service")) return true;
			if (name.equals("send-to-null-action-group")) return true;
			if (name.equals("show-cell-values")) return true;
			if (name.equals("show-data-labels")) return true;
			if (name.equals("show-label")) return true;
			if (name.equals("show-mean")) return true;
			if (name.equals("show-median")) return true;
			if (name.equals("show-others")) return true;
			if (name.equals("show-totals")) return true;
			if (name.equals("show-value-name")) return true;
			if (name.equals("show-value-on-bar")) return true;
			if (name.equals("show-when-null")) return true;
			if (name.equals("slant-labels")) return true;
			if (name.equals("slant-titles")) return true;
			if (name.equals("sort-by-column")) return true;
			if (name.equals("sort-by")) return true;
			if (name.equals("totals-based-scale")) return true;
			if (name.equals("use-mid")) return true;
			return false;
		}
	
		/**
		 * Check shared by every flag. When the 'if' attribute is present it must be a string; if
		 * it is absent the tag is valid. Subclasses call this first and can only turn the result
		 * from true to false.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			final SDLValue booleanAsString = getSdl().getAttributeValue("if");
			if (booleanAsString != null) {
				boolean strResult = booleanAsString.getType() == SDLValueType.SDL_STRING;
				if (!strResult) valid = false;
				if (!strResult) logger.error(booleanAsString.getOrigin(), "Invalid type for 'if' attribute, expected string but got " + booleanAsString.getType());
			}
			return valid;
		}
	
		/**
		 * Returns null when no 'if' attribute is set. With a context, the text is passed through
		 * ctx.apply together with the attribute's origin. A null context returns the stored text
		 * unchanged.
		 */
		public String getBooleanAsString(ParameterContext ctx) {
			final SDLValue booleanAsString = getSdl().getAttributeValue("if");
			if (booleanAsString == null) return null;
			return ctx != null ? ctx.apply(booleanAsString.getOrigin(), booleanAsString.getStringValue()) : booleanAsString.getStringValue();
		}
		public String getBooleanAsString() {
			return getBooleanAsString(null);
		}
	
		/**
		 * Null removes the attribute, so a later getBooleanAsString returns null again.
		 */
		public void setBooleanAsString(String booleanAsString) {
			if (booleanAsString == null) {
				getSdl().removeAttribute("if");
			} else {
				getSdl().setAttribute(new SDLAttribute("if", SDLValue.of(booleanAsString)));
			}
		}
	
		protected Flag(SDLTag root) {
			super(root);
		}
	}

	public static class FocusFlag extends Flag {
		public static final String TAG_NAME = "focus";
		
		public FocusFlag() {
			this(Origin.empty());
		}
		
		public FocusFlag(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName("focus");
		}
		
		/**
		 * Accepts only "focus". Any other name throws SDLError at the tag's origin.
		 */
		public static FocusFlag attach(SDLTag tag) {
			if (tag.getName().equals("focus")) {
				return new FocusFlag(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + "focus" + "'");
			}
		}
		
		@Override
		public FocusFlag clone() {
			// Goes through attach, so the copy is checked against the expected name.
			return FocusFlag.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("focus")) return true;
			return false;
		}
	
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Same rules as FindInColumnFlag: no values, 'if' as the only expected attribute, and
			// no child tags.
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("focus")) {
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
		
			if (getSdl().getName().equals("focus")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("if")) continue;
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
		
			if (getSdl().getName().equals("focus")) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
		
			return valid;
		}
		
		protected FocusFlag(SDLTag root) {
			super(root);
		}
	}

}
