package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Each nested class binds one SDL tag name. It builds a new tag through the public constructors,
 * wraps a parsed one through attach, and checks it with tryValidate.
 */
public class DiveGrammar {

	public static class TimeSeriesPreviousWeeks extends TimeSeriesPreviousVariationWithCount {
		/**
		 * The same literal is repeated in the constructor, attach, matchTagName and tryValidate.
		 * Changing TAG_NAME alone changes none of them.
		 */
		public final static String TAG_NAME = "previous-weeks";

		public TimeSeriesPreviousWeeks(long count) {
			this(Origin.empty(), count);
		}

		public TimeSeriesPreviousWeeks(Origin origin, long count) {
			super(origin, count);

			// The name is set after the parent constructor has built the SDL node, so it overrides
			// whatever name the parent gave it.
			new SDLGen(getSdl()).setName("previous-weeks");
		}

		/**
		 * Rejects any tag whose name is not exactly 'previous-weeks' by throwing SDLError at the
		 * tag's origin. The protected constructor skips this check.
		 */
		public static TimeSeriesPreviousWeeks attach(SDLTag tag) {
			if (!tag.getName().equals("previous-weeks")) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'previous-weeks'");
			}
			return new TimeSeriesPreviousWeeks(tag);
		}

		@Override
		public TimeSeriesPreviousWeeks clone() {
			// Wraps the current SDL node in a new SDLTag and passes it back through attach, so the
			// name check runs again. If the name was changed, clone throws SDLError.
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * The match is exact and case-sensitive. A null name throws NullPointerException, because
		 * equals is called on it.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("previous-weeks")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// valid starts true, so the parent's tryValidate below always runs and its own errors
			// are logged. A parent failure makes the result false, but the checks in this method
			// still run and log.
			boolean valid = true;

			// Attach and validate parent grammar
			valid = valid && super.tryValidate(logger);

			// Validate this node 
			
			// Validate 'previous-weeks' tag values
			if (getSdl().getName().equals("previous-weeks") && getSdl().getValues().size() > 1) {
				// previous-weeks allows at most one value; two or more is an error and fails
				// validation. Fewer values are not rejected here and are left to the parent check.
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
				
			// Validate 'previous-weeks' tag attributes
			if (getSdl().getName().equals("previous-weeks")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (!(
							attribute.getName().equals("label") ||
							attribute.getName().equals("format")
						)) {
						// Unknown attributes and children only warn and leave valid unchanged.
						// Only value-count and type problems fail validation.
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			// Validate 'previous-weeks' tag children
			if (getSdl().getName().equals("previous-weeks")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (!(
						name.equals("property") ||
						name.equals("custom-property") ||
						name.equals("difference") ||
						name.equals("percent-difference")
					)) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return valid;
		}

		protected TimeSeriesPreviousWeeks(SDLTag tag) {
			super(tag);
		}
	}

	public static class TimeSeriesPreviousYear extends TimeSeriesPreviousVariation {
		public final static String TAG_NAME = "previous-year";

		public TimeSeriesPreviousYear() {
			this(Origin.empty());
		}

		public TimeSeriesPreviousYear(Origin origin) {
			super(origin);

			new SDLGen(getSdl()).setName("previous-year");
		}

		public static TimeSeriesPreviousYear attach(SDLTag tag) {
			if (!tag.getName().equals("previous-year")) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'previous-year'");
			}
			return new TimeSeriesPreviousYear(tag);
		}

		@Override
		public TimeSeriesPreviousYear clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("previous-year")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;

			// Attach and validate parent grammar
			valid = valid && super.tryValidate(logger);

			// Validate this node 
			
			// Validate 'previous-year' tag values
			if (getSdl().getName().equals("previous-year") && getSdl().getValues().size() > 0) {
				// previous-year takes no values at all, so even one value is reported as "Too
				// many".
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
				
			// Validate 'previous-year' tag attributes
			if (getSdl().getName().equals("previous-year")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (!(
							attribute.getName().equals("label") ||
							attribute.getName().equals("format")
						)) {
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			// Validate 'previous-year' tag children
			if (getSdl().getName().equals("previous-year")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (!(
						name.equals("property") ||
						name.equals("custom-property") ||
						name.equals("difference") ||
						name.equals("percent-difference")
					)) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return valid;
		}

		protected TimeSeriesPreviousYear(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Same rules as previous-weeks: at most one value, plus property and difference children.
	 */
	public static class TimeSeriesPreviousYears extends TimeSeriesPreviousVariationWithCount {
		public final static String TAG_NAME = "previous-years";

		public TimeSeriesPreviousYears(long count) {
			this(Origin.empty(), count);
		}

		public TimeSeriesPreviousYears(Origin origin, long count) {
			super(origin, count);

			new SDLGen(getSdl()).setName("previous-years");
		}

		public static TimeSeriesPreviousYears attach(SDLTag tag) {
			if (!tag.getName().equals("previous-years")) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'previous-years'");
			}
			return new TimeSeriesPreviousYears(tag);
		}

		@Override
		public TimeSeriesPreviousYears clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("previous-years")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;

			// Attach and validate parent grammar
			valid = valid && super.tryValidate(logger);

			// Validate this node 
			
			// Validate 'previous-years' tag values
			if (getSdl().getName().equals("previous-years") && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
				
			// Validate 'previous-years' tag attributes
			if (getSdl().getName().equals("previous-years")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (!(
							attribute.getName().equals("label") ||
							attribute.getName().equals("format")
						)) {
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			// Validate 'previous-years' tag children
			if (getSdl().getName().equals("previous-years")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (!(
						name.equals("property") ||
						name.equals("custom-property") ||
						name.equals("difference") ||
						name.equals("percent-difference")
					)) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return valid;
		}

		protected TimeSeriesPreviousYears(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Accepted for older input, but every validation logs that the tag is deprecated.
	 */
	public static class TimeSeriesPriorYearDeprecated extends TimeSeriesVariation {
		public final static String TAG_NAME = "prior-year";

		public TimeSeriesPriorYearDeprecated() {
			this(Origin.empty());
		}

		public TimeSeriesPriorYearDeprecated(Origin origin) {
			super(origin);

			new SDLGen(getSdl()).setName("prior-year");
		}

		public static TimeSeriesPriorYearDeprecated attach(SDLTag tag) {
			if (!tag.getName().equals("prior-year")) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'prior-year'");
			}
			return new TimeSeriesPriorYearDeprecated(tag);
		}

		@Override
		public TimeSeriesPriorYearDeprecated clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("prior-year")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// The deprecation warning below is logged on every validation. It never clears valid,
			// so a deprecated tag can still validate as true.
			boolean valid = true;

			// Attach and validate parent grammar
			valid = valid && super.tryValidate(logger);

			// Validate this node 
			logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");

			// Validate 'prior-year' tag values
			if (getSdl().getName().equals("prior-year") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
				
			// Validate 'prior-year' tag attributes
			if (getSdl().getName().equals("prior-year")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (!(
							attribute.getName().equals("label") ||
							attribute.getName().equals("format")
						)) {
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			// Validate 'prior-year' tag children
			if (getSdl().getName().equals("prior-year")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					// Deprecated prior-year tags accept only property children. 'difference' and
					// 'percent-difference' are allowed under the previous-* tags but warn here.
					if (!(
						name.equals("property") ||
						name.equals("custom-property")
					)) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return valid;
		}

		protected TimeSeriesPriorYearDeprecated(SDLTag tag) {
			super(tag);
		}
	}

	public static class TimeSeriesPriorYearDifferenceDeprecated extends TimeSeriesVariation {
		public final static String TAG_NAME = "prior-year-difference";

		public TimeSeriesPriorYearDifferenceDeprecated() {
			this(Origin.empty());
		}

		public TimeSeriesPriorYearDifferenceDeprecated(Origin origin) {
			super(origin);

			new SDLGen(getSdl()).setName("prior-year-difference");
		}

		public static TimeSeriesPriorYearDifferenceDeprecated attach(SDLTag tag) {
			if (!tag.getName().equals("prior-year-difference")) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'prior-year-difference'");
			}
			return new TimeSeriesPriorYearDifferenceDeprecated(tag);
		}

		@Override
		public TimeSeriesPriorYearDifferenceDeprecated clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("prior-year-difference")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;

			// Attach and validate parent grammar
			valid = valid && super.tryValidate(logger);

			// Validate this node 
			logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");

			// Validate 'prior-year-difference' tag values
			if (getSdl().getName().equals("prior-year-difference") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
				
			// Validate 'prior-year-difference' tag attributes
			if (getSdl().getName().equals("prior-year-difference")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (!(
							attribute.getName().equals("label") ||
							attribute.getName().equals("format")
						)) {
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			// Validate 'prior-year-difference' tag children
			if (getSdl().getName().equals("prior-year-difference")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (!(
						name.equals("property") ||
						name.equals("custom-property")
					)) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return valid;
		}

		protected TimeSeriesPriorYearDifferenceDeprecated(SDLTag tag) {
			super(tag);
		}
	}

	public static class TimeSeriesPriorYearPercentDifferenceDeprecated extends TimeSeriesVariation {
		public final static String TAG_NAME = "prior-year-percent-difference";

		public TimeSeriesPriorYearPercentDifferenceDeprecated() {
			this(Origin.empty());
		}

		public TimeSeriesPriorYearPercentDifferenceDeprecated(Origin origin) {
			super(origin);

			new SDLGen(getSdl()).setName("prior-year-percent-difference");
		}

		public static TimeSeriesPriorYearPercentDifferenceDeprecated attach(SDLTag tag) {
			if (!tag.getName().equals("prior-year-percent-difference")) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'prior-year-percent-difference'");
			}
			return new TimeSeriesPriorYearPercentDifferenceDeprecated(tag);
		}

		@Override
		public TimeSeriesPriorYearPercentDifferenceDeprecated clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("prior-year-percent-difference")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;

			// Attach and validate parent grammar
			valid = valid && super.tryValidate(logger);

			// Validate this node 
			logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");

			// Validate 'prior-year-percent-difference' tag values
			if (getSdl().getName().equals("prior-year-percent-difference") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
				
			// Validate 'prior-year-percent-difference' tag attributes
			if (getSdl().getName().equals("prior-year-percent-difference")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (!(
							attribute.getName().equals("label") ||
							attribute.getName().equals("format")
						)) {
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			// Validate 'prior-year-percent-difference' tag children
			if (getSdl().getName().equals("prior-year-percent-difference")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (!(
						name.equals("property") ||
						name.equals("custom-property")
					)) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return valid;
		}

		protected TimeSeriesPriorYearPercentDifferenceDeprecated(SDLTag tag) {
			super(tag);
		}
	}

	public static class TimeSeriesPropertyDeprecated extends TagBase {
		public final static String TAG_NAME = "property";

		/**
		 * Stores name then value as two string values at positions 0 and 1. The getters and
		 * setters depend on that order.
		 */
		public TimeSeriesPropertyDeprecated(String name, String value) {
			this(Origin.empty(), name, value);
		}

		public TimeSeriesPropertyDeprecated(Origin origin, String name, String value) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName("property");

			// Elements
			gen.addValue(SDLValue.of(name));
			gen.addValue(SDLValue.of(value));
		}

		public static TimeSeriesPropertyDeprecated attach(SDLTag tag) {
			if (!tag.getName().equals("property")) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'property'");
			}
			return new TimeSeriesPropertyDeprecated(tag);
		}

		@Override
		public TimeSeriesPropertyDeprecated clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("property")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// No parent tryValidate is called here, unlike the time-series tags. Everything
			// TagBase would check is skipped.
			boolean valid = true;

			// Validate this node 
			logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");

			// Validate 'property' tag values
			if (getSdl().getValues().size() > 0) {
				// Only position 0 is type-checked here. A non-string value makes getName's
				// getStringValue unusable, so it fails validation.
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
				}
			} else {
				// With zero values both this branch and the one for position 1 fire, so an empty
				// 'property' logs "Not enough values" twice. With one value it is logged once.
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
				
			if (getSdl().getValues().size() > 1) {
				SDLValue value = getSdl().getValues().get(1);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
				
			// Only this check and the loops below depend on the tag name. The type checks above
			// run whatever the name is.
			if (getSdl().getName().equals("property") && getSdl().getValues().size() > 2) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
				
			// Validate 'property' tag attributes
			if (getSdl().getName().equals("property")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					// 'property' accepts no attributes; every one present is warned about.
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Validate 'property' tag children
			if (getSdl().getName().equals("property")) {
				for (SDLTag tag : getSdl().getChildren()) {
					// 'property' accepts no children; every one present is warned about.
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return valid;
		}

		/**
		<entry>contains the name of the property to add</entry>
		**/
		public String getName(ParameterContext ctx) {
			// Reads position 0 without a size check, so this relies on tryValidate having passed.
			// A null ctx returns the raw string; otherwise ctx.apply also gets that value's own
			// origin.
			return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}

		/**
		<entry>contains the name of the property to add</entry>
		**/
		public String getRawName() {
			// Returns the stored string without going through any ParameterContext.
			return getName(null);
		}

		/**
		<entry>contains the name of the property to add</entry>
		**/
		public void setName(String name) {
			// Replaces position 0 rather than appending, so the tag must already hold a name
			// value, as the public constructors ensure.
			getSdl().getValues().set(0, SDLValue.of(name));
		}

		/**
		<entry>value to add to the property</entry>
		**/
		public String getValue(ParameterContext ctx) {
			// Same contract as getName, for the second value (position 1).
			return ctx != null ? ctx.apply(getSdl().getValues().get(1).getOrigin(), getSdl().getValues().get(1).getStringValue()) : getSdl().getValues().get(1).getStringValue();
		}

		/**
		<entry>value to add to the property</entry>
		**/
		public String getRawValue() {
			return getValue(null);
		}

		/**
		<entry>value to add to the property</entry>
		**/
		public void setValue(String value) {
			// Replaces position 1, so the tag must already hold both values.
			getSdl().getValues().set(1, SDLValue.of(value));
		}

		protected TimeSeriesPropertyDeprecated(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Takes no values. Only 'label', 'label-format' and 'format' attributes and property children
	 * are expected.
	 */
	public static class TimeSeriesQuarterToDate extends TimeSeriesRange {
		public final static String TAG_NAME = "quarter-to-date";

		public TimeSeriesQuarterToDate() {
			this(Origin.empty());
		}

		public TimeSeriesQuarterToDate(Origin origin) {
			super(origin);

			new SDLGen(getSdl()).setName("quarter-to-date");
		}

		public static TimeSeriesQuarterToDate attach(SDLTag tag) {
			if (!tag.getName().equals("quarter-to-date")) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'quarter-to-date'");
			}
			return new TimeSeriesQuarterToDate(tag);
		}

		@Override
		public TimeSeriesQuarterToDate clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("quarter-to-date")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;

			// Attach and validate parent grammar
			valid = valid && super.tryValidate(logger);

			// Validate this node 
			
			// Validate 'quarter-to-date' tag values
			if (getSdl().getName().equals("quarter-to-date") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
				
			// Validate 'quarter-to-date' tag attributes
			if (getSdl().getName().equals("quarter-to-date")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					// quarter-to-date also accepts 'label-format', which the previous-* and
					// prior-year tags report as unexpected.
					if (!(
							attribute.getName().equals("label") ||
							attribute.getName().equals("label-format") ||
							attribute.getName().equals("format")
						)) {
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			// Validate 'quarter-to-date' tag children
			if (getSdl().getName().equals("quarter-to-date")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (!(
						name.equals("property") ||
						name.equals("custom-property")
					)) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return valid;
		}

		protected TimeSeriesQuarterToDate(SDLTag tag) {
			super(tag);
		}
	}

}
