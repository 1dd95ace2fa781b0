package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class SpringboardGrammar {

	/**
	 * Base for attributes whose value is a single string. attach maps each accepted tag name to
	 * its own subclass.
	 */
	public abstract static class StringAttribute extends Attribute {

		/**
		 * Appends the given string as the first value of the new tag. The tag name is not set
		 * here.
		 */
		protected StringAttribute(Origin origin, String value) {
			super(origin);
			new SDLGen(getSdl()).addValue(SDLValue.of(value));
		}

		/**
		 * Picks the concrete attribute class from the tag name. Names are tested in lexicographic
		 * string order, so "ordinal-color-10" is tried before "ordinal-color-2". Matching is exact
		 * and case-sensitive, and a null name throws a NullPointerException. This chain, the error
		 * text below and matchTagName must list the same names, or a tag could pass matchTagName
		 * and still be rejected here.
		 */
		public static StringAttribute attach(SDLTag tag) {
			if (AuxMeasureAttribute.matchTagName(tag.getName())) {
				return AuxMeasureAttribute.attach(tag);
			}
			if (BackgroundColorAttribute.matchTagName(tag.getName())) {
				return BackgroundColorAttribute.attach(tag);
			}
			if (BottomBorderColorAttribute.matchTagName(tag.getName())) {
				return BottomBorderColorAttribute.attach(tag);
			}
			if (BottomBorderWidthAttribute.matchTagName(tag.getName())) {
				return BottomBorderWidthAttribute.attach(tag);
			}
			if (BottomPaddingAttribute.matchTagName(tag.getName())) {
				return BottomPaddingAttribute.attach(tag);
			}
			if (ColorAttribute.matchTagName(tag.getName())) {
				return ColorAttribute.attach(tag);
			}
			if (FontFamilyAttribute.matchTagName(tag.getName())) {
				return FontFamilyAttribute.attach(tag);
			}
			if (FontSizeAttribute.matchTagName(tag.getName())) {
				return FontSizeAttribute.attach(tag);
			}
			if (FontStyleAttribute.matchTagName(tag.getName())) {
				return FontStyleAttribute.attach(tag);
			}
			if (FontWeightAttribute.matchTagName(tag.getName())) {
				return FontWeightAttribute.attach(tag);
			}
			if (FormatAttribute.matchTagName(tag.getName())) {
				return FormatAttribute.attach(tag);
			}
			if (GoodDirectionAttribute.matchTagName(tag.getName())) {
				return GoodDirectionAttribute.attach(tag);
			}
			if (HeightAttribute.matchTagName(tag.getName())) {
				return HeightAttribute.attach(tag);
			}
			if (HighlightBackgroundColorAttribute.matchTagName(tag.getName())) {
				return HighlightBackgroundColorAttribute.attach(tag);
			}
			if (HighlightColorAttribute.matchTagName(tag.getName())) {
				return HighlightColorAttribute.attach(tag);
			}
			if (HorizontalAlignmentAttribute.matchTagName(tag.getName())) {
				return HorizontalAlignmentAttribute.attach(tag);
			}
			if (LeftBorderColorAttribute.matchTagName(tag.getName())) {
				return LeftBorderColorAttribute.attach(tag);
			}
			if (LeftBorderWidthAttribute.matchTagName(tag.getName())) {
				return LeftBorderWidthAttribute.attach(tag);
			}
			if (LeftPaddingAttribute.matchTagName(tag.getName())) {
				return LeftPaddingAttribute.attach(tag);
			}
			if (MaxHeightAttribute.matchTagName(tag.getName())) {
				return MaxHeightAttribute.attach(tag);
			}
			if (MaxWidthAttribute.matchTagName(tag.getName())) {
				return MaxWidthAttribute.attach(tag);
			}
			if (MeasureAttribute.matchTagName(tag.getName())) {
				return MeasureAttribute.attach(tag);
			}
			if (MinHeightAttribute.matchTagName(tag.getName())) {
				return MinHeightAttribute.attach(tag);
			}
			if (MinWidthAttribute.matchTagName(tag.getName())) {
				return MinWidthAttribute.attach(tag);
			}
			if (OrdinalColor1Attribute.matchTagName(tag.getName())) {
				return OrdinalColor1Attribute.attach(tag);
			}
			if (OrdinalColor10Attribute.matchTagName(tag.getName())) {
				return OrdinalColor10Attribute.attach(tag);
			}
			if (OrdinalColor11Attribute.matchTagName(tag.getName())) {
				return OrdinalColor11Attribute.attach(tag);
			}
			if (OrdinalColor12Attribute.matchTagName(tag.getName())) {
				return OrdinalColor12Attribute.attach(tag);
			}
			if (OrdinalColor13Attribute.matchTagName(tag.getName())) {
				return OrdinalColor13Attribute.attach(tag);
			}
			if (OrdinalColor14Attribute.matchTagName(tag.getName())) {
				return OrdinalColor14Attribute.attach(tag);
			}
			if (OrdinalColor15Attribute.matchTagName(tag.getName())) {
				return OrdinalColor15Attribute.attach(tag);
			}
			if (OrdinalColor16Attribute.matchTagName(tag.getName())) {
				return OrdinalColor16Attribute.attach(tag);
			}
			if (OrdinalColor2Attribute.matchTagName(tag.getName())) {
				return OrdinalColor2Attribute.attach(tag);
			}
			if (OrdinalColor3Attribute.matchTagName(tag.getName())) {
				return OrdinalColor3Attribute.attach(tag);
			}
			if (OrdinalColor4Attribute.matchTagName(tag.getName())) {
				return OrdinalColor4Attribute.attach(tag);
			}
			if (OrdinalColor5Attribute.matchTagName(tag.getName())) {
				return OrdinalColor5Attribute.attach(tag);
			}
			if (OrdinalColor6Attribute.matchTagName(tag.getName())) {
				return OrdinalColor6Attribute.attach(tag);
			}
			if (OrdinalColor7Attribute.matchTagName(tag.getName())) {
				return OrdinalColor7Attribute.attach(tag);
			}
			if (OrdinalColor8Attribute.matchTagName(tag.getName())) {
				return OrdinalColor8Attribute.attach(tag);
			}
			if (OrdinalColor9Attribute.matchTagName(tag.getName())) {
				return OrdinalColor9Attribute.attach(tag);
			}
			if (QualitativeColor1Attribute.matchTagName(tag.getName())) {
				return QualitativeColor1Attribute.attach(tag);
			}
			if (QualitativeColor2Attribute.matchTagName(tag.getName())) {
				return QualitativeColor2Attribute.attach(tag);
			}
			if (QualitativeColor3Attribute.matchTagName(tag.getName())) {
				return QualitativeColor3Attribute.attach(tag);
			}
			if (QualitativeColor4Attribute.matchTagName(tag.getName())) {
				return QualitativeColor4Attribute.attach(tag);
			}
			if (QualitativeColor5Attribute.matchTagName(tag.getName())) {
				return QualitativeColor5Attribute.attach(tag);
			}
			if (RepeatLabelsAttribute.matchTagName(tag.getName())) {
				return RepeatLabelsAttribute.attach(tag);
			}
			if (RightBorderColorAttribute.matchTagName(tag.getName())) {
				return RightBorderColorAttribute.attach(tag);
			}
			if (RightBorderWidthAttribute.matchTagName(tag.getName())) {
				return RightBorderWidthAttribute.attach(tag);
			}
			if (RightPaddingAttribute.matchTagName(tag.getName())) {
				return RightPaddingAttribute.attach(tag);
			}
			if (SelectBackgroundColorAttribute.matchTagName(tag.getName())) {
				return SelectBackgroundColorAttribute.attach(tag);
			}
			if (SelectColorAttribute.matchTagName(tag.getName())) {
				return SelectColorAttribute.attach(tag);
			}
			if (SourceAttribute.matchTagName(tag.getName())) {
				return SourceAttribute.attach(tag);
			}
			if (TextBottomBorderColorAttribute.matchTagName(tag.getName())) {
				return TextBottomBorderColorAttribute.attach(tag);
			}
			if (TextBottomBorderWidthAttribute.matchTagName(tag.getName())) {
				return TextBottomBorderWidthAttribute.attach(tag);
			}
			if (TextFullWidthAttribute.matchTagName(tag.getName())) {
				return TextFullWidthAttribute.attach(tag);
			}
			if (TextIndentAttribute.matchTagName(tag.getName())) {
				return TextIndentAttribute.attach(tag);
			}
			if (TextOverflowAttribute.matchTagName(tag.getName())) {
				return TextOverflowAttribute.attach(tag);
			}
			if (TextWrapAttribute.matchTagName(tag.getName())) {
				return TextWrapAttribute.attach(tag);
			}
			if (TimeAnchorAttribute.matchTagName(tag.getName())) {
				return TimeAnchorAttribute.attach(tag);
			}
			if (TimeCalendarAttribute.matchTagName(tag.getName())) {
				return TimeCalendarAttribute.attach(tag);
			}
			if (TimeComparisonAttribute.matchTagName(tag.getName())) {
				return TimeComparisonAttribute.attach(tag);
			}
			if (TimeDimensionAttribute.matchTagName(tag.getName())) {
				return TimeDimensionAttribute.attach(tag);
			}
			if (TimeOffsetAttribute.matchTagName(tag.getName())) {
				return TimeOffsetAttribute.attach(tag);
			}
			if (TimeRangeAttribute.matchTagName(tag.getName())) {
				return TimeRangeAttribute.attach(tag);
			}
			if (TopBorderColorAttribute.matchTagName(tag.getName())) {
				return TopBorderColorAttribute.attach(tag);
			}
			if (TopBorderWidthAttribute.matchTagName(tag.getName())) {
				return TopBorderWidthAttribute.attach(tag);
			}
			if (TopPaddingAttribute.matchTagName(tag.getName())) {
				return TopPaddingAttribute.attach(tag);
			}
			if (VerticalAlignmentAttribute.matchTagName(tag.getName())) {
				return VerticalAlignmentAttribute.attach(tag);
			}
			if (WidthAttribute.matchTagName(tag.getName())) {
				return WidthAttribute.attach(tag);
			}
			// Reached only when no name above matched. The message lists every accepted name in
			// the same order as the checks.
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected one of: " + "'aux-measure', "
							+ "'background-color', " + "'bottom-border-color', " + "'bottom-border-width', "
							+ "'bottom-padding', " + "'color', " + "'font-family', " + "'font-size', " + "'font-style', "
							+ "'font-weight', " + "'format', " + "'good-direction', " + "'height', "
							+ "'highlight-background-color', " + "'highlight-color', " + "'horizontal-alignment', "
							+ "'left-border-color', " + "'left-border-width', " + "'left-padding', "
							+ "'max-height', " + "'max-width', " + "'measure', " + "'min-height', " + "'min-width', "
							+ "'ordinal-color-1', " + "'ordinal-color-10', " + "'ordinal-color-11', "
							+ "'ordinal-color-12', " + "'ordinal-color-13', " + "'ordinal-color-14', "
							+ "'ordinal-color-15', " + "'ordinal-color-16', " + "'ordinal-color-2', "
							+ "'ordinal-color-3', " + "'ordinal-color-4', " + "'ordinal-color-5', "
							+ "'ordinal-color-6', " + "'ordinal-color-7', " + "'ordinal-color-8', "
							+ "'ordinal-color-9', " + "'qualitative-color-1', " + "'qualitative-color-2', "
							+ "'qualitative-color-3', " + "'qualitative-color-4', " + "'qualitative-color-5', "
							+ "'repeat-labels', " + "'right-border-color', " + "'right-border-width', "
							+ "'right-padding', " + "'select-background-color', " + "'select-color', "
							+ "'source', " + "'text-bottom-border-color', " + "'text-bottom-border-width', "
							+ "'text-full-width', " + "'text-indent', " + "'text-overflow', " + "'text-wrap', "
							+ "'time-anchor', " + "'time-calendar', " + "'time-comparison', " + "'time-dimension', "
							+ "'time-offset', " + "'time-range', " + "'top-border-color', " + "'top-border-width', "
							+ "'top-padding', " + "'vertical-alignment', " + "'width'");
		}

		@Override
		public StringAttribute clone() {
			// Rebuilds the tag and sends it through attach again, so the clone gets the concrete
			// class for its tag name rather than a bare StringAttribute.
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Reports whether attach would accept the name, without building anything. When adding an
		 * attribute, keep this list in step with attach and its error text.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("aux-measure")) {
				return true;
			}
			if (name.equals("background-color")) {
				return true;
			}
			if (name.equals("bottom-border-color")) {
				return true;
			}
			if (name.equals("bottom-border-width")) {
				return true;
			}
			if (name.equals("bottom-padding")) {
				return true;
			}
			if (name.equals("color")) {
				return true;
			}
			if (name.equals("font-family")) {
				return true;
			}
			if (name.equals("font-size")) {
				return true;
			}
			if (name.equals("font-style")) {
				return true;
			}
			if (name.equals("font-weight")) {
				return true;
			}
			if (name.equals("format")) {
				return true;
			}
			if (name.equals("good-direction")) {
				return true;
			}
			if (name.equals("height")) {
				return true;
			}
			if (name.equals("highlight-background-color")) {
				return true;
			}
			if (name.equals("highlight-color")) {
				return true;
			}
			if (name.equals("horizontal-alignment")) {
				return true;
			}
			if (name.equals("left-border-color")) {
				return true;
			}
			if (name.equals("left-border-width")) {
				return true;
			}
			if (name.equals("left-padding")) {
				return true;
			}
			if (name.equals("max-height")) {
				return true;
			}
			if (name.equals("max-width")) {
				return true;
			}
			if (name.equals("measure")) {
				return true;
			}
			if (name.equals("min-height")) {
				return true;
			}
			if (name.equals("min-width")) {
				return true;
			}
			if (name.equals("ordinal-color-1")) {
				return true;
			}
			if (name.equals("ordinal-color-10")) {
				return true;
			}
			if (name.equals("ordinal-color-11")) {
				return true;
			}
			if (name.equals("ordinal-color-12")) {
				return true;
			}
			if (name.equals("ordinal-color-13")) {
				return true;
			}
			if (name.equals("ordinal-color-14")) {
				return true;
			}
			if (name.equals("ordinal-color-15")) {
				return true;
			}
			if (name.equals("ordinal-color-16")) {
				return true;
			}
			if (name.equals("ordinal-color-2")) {
				return true;
			}
			if (name.equals("ordinal-color-3")) {
				return true;
			}
			if (name.equals("ordinal-color-4")) {
				return true;
			}
			if (name.equals("ordinal-color-5")) {
				return true;
			}
			if (name.equals("ordinal-color-6")) {
				return true;
			}
			if (name.equals("ordinal-color-7")) {
				return true;
			}
			if (name.equals("ordinal-color-8")) {
				return true;
			}
			if (name.equals("ordinal-color-9")) {
				return true;
			}
			if (name.equals("qualitative-color-1")) {
				return true;
			}
			if (name.equals("qualitative-color-2")) {
				return true;
			}
			if (name.equals("qualitative-color-3")) {
				return true;
			}
			if (name.equals("qualitative-color-4")) {
				return true;
			}
			if (name.equals("qualitative-color-5")) {
				return true;
			}
			if (name.equals("repeat-labels")) {
				return true;
			}
			if (name.equals("right-border-color")) {
				return true;
			}
			if (name.equals("right-border-width")) {
				return true;
			}
			if (name.equals("right-padding")) {
				return true;
			}
			if (name.equals("select-background-color")) {
				return true;
			}
			if (name.equals("select-color")) {
				return true;
			}
			if (name.equals("source")) {
				return true;
			}
			if (name.equals("text-bottom-border-color")) {
				return true;
			}
			if (name.equals("text-bottom-border-width")) {
				return true;
			}
			if (name.equals("text-full-width")) {
				return true;
			}
			if (name.equals("text-indent")) {
				return true;
			}
			if (name.equals("text-overflow")) {
				return true;
			}
			if (name.equals("text-wrap")) {
				return true;
			}
			if (name.equals("time-anchor")) {
				return true;
			}
			if (name.equals("time-calendar")) {
				return true;
			}
			if (name.equals("time-comparison")) {
				return true;
			}
			if (name.equals("time-dimension")) {
				return true;
			}
			if (name.equals("time-offset")) {
				return true;
			}
			if (name.equals("time-range")) {
				return true;
			}
			if (name.equals("top-border-color")) {
				return true;
			}
			if (name.equals("top-border-width")) {
				return true;
			}
			if (name.equals("top-padding")) {
				return true;
			}
			if (name.equals("vertical-alignment")) {
				return true;
			}
			if (name.equals("width")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			// Starts from the base result, so a failure there is kept even when the value checks
			// pass.
			boolean ok = super.tryValidate(log);
			// Only the first value is checked here; any further values are not examined.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = (SDLValue) getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					ok = false;
					log.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got "
							+ value.getType());
				}
			} else {
				ok = false;
				// With no values at all, the error is reported at the tag's own origin, since
				// there is no value origin to point at.
				log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			return ok;
		}

		/**
		 * Returns the first value, with parameters applied when a context is given.
		 */
		public String getValue(ParameterContext ctx) {
			// Expects at least one value, as tryValidate checks, so get(0) fails on an empty value
			// list. The value's origin is passed to the context along with the text.
			return ctx != null
					? ctx.apply(((SDLValue) getSdl().getValues().get(0)).getOrigin(),
							((SDLValue) getSdl().getValues().get(0)).getStringValue())
					: ((SDLValue) getSdl().getValues().get(0)).getStringValue();
		}

		public String getRawValue() {
			// A null context skips parameter application and returns the stored text unchanged.
			return getValue(null);
		}

		/**
		 * Sets the value of 'value'.
		 * 
		 * @param value The value to set.
		 */
		public void setValue(String value) {
			// Replaces only the first value and leaves any others in place. A value must already
			// exist at index 0, which the origin constructor supplies.
			getSdl().getValues().set(0, SDLValue.of(value));
		}

		/**
		 * Creates a StringAttribute node over an existing tag.
		 */
		protected StringAttribute(SDLTag sdl) {
			// Adds no value, unlike the origin constructor, so the tag keeps exactly the values it
			// already has.
			super(sdl);
		}

	}

	/**
	 * The style tag.
	 */
	public static class StyleAttributes extends TagBase {

		/**
		 * The one name that attach and matchTagName accept, and that the origin constructor
		 * writes.
		 */
		public static final String TAG_NAME = "style";

		public StyleAttributes() {
			// No source position is available, so an empty origin is used.
			this(Origin.empty());
		}

		/**
		 * Creates a style tag
		 */
		public StyleAttributes(Origin origin) {
			super(origin);
			// Naming the fresh tag "style" lets attach accept it later, including when it is
			// cloned.
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		public static StyleAttributes attach(SDLTag tag) {
			// Exact, case-sensitive match. Any other name raises SDLError at the tag's origin.
			if (tag.getName().equals(TAG_NAME)) {
				return new StyleAttributes(tag);
			} else {
				throw new SDLError(tag.getOrigin(),
						"Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		@Override
		public StyleAttributes clone() {
			// Copies through a new SDLTag and re-checks the name through attach.
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Mirrors the check in attach without building a node.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

	}

}
