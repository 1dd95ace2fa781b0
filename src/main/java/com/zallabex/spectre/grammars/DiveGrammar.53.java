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

public class DiveGrammar {

	/********************************************************************************
	 * quarters
	 * Deprecated form of a quarters time series range; using it logs a deprecation warning.
	 */
	public static class TimeSeriesQuartersDeprecated extends TimeSeriesRange {

		public static final String TAG_NAME = "quarters";

		/** Creates a new empty tag instance with no origin. */
		public TimeSeriesQuartersDeprecated() {
			this(Origin.empty());
		}

		/** Creates a new empty tag instance with origin. */
		public TimeSeriesQuartersDeprecated(Origin origin) {
			super(origin);
			// Naming the new SDL tag here lets attach and clone accept this instance later.
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		/** Creates a new tag instance around SDL tag instance. */
		public static TimeSeriesQuartersDeprecated attach(SDLTag sdl) {
			// The name must match exactly, case included; any other name throws SDLError at the
			// tag's origin.
			if (sdl.getName().equals(TAG_NAME)) {
				return new TimeSeriesQuartersDeprecated(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		/** Clones an instance of this tag. The clone is detached both from the parent tag (if any), and from the original tag SDL object. */
		@Override
		public TimeSeriesQuartersDeprecated clone() {
			// The copy keeps the tag name, so the name check in attach passes.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			// Base checks run first, so attribute type and property errors are logged before the
			// deprecation warning. The warning is logged on every validation and does not change
			// the result.
			boolean ret = super.tryValidate(log);
			// Warn if used
			log.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
			// Check values
			if (getSdl().getName().equals(TAG_NAME)) {
				// This tag takes no positional values; any value fails validation.
				if (getSdl().getValues().size() > 0) {
					ret = false;
					log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			// In case of additional or unusual attributes, warn about them to facilitate debugging.
			// Check attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				// Unknown attributes only log a warning and leave the result unchanged. The
				// accepted names match the attributes the base class validates.
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (!((attr.getName().equals("label"))
							|| (attr.getName().equals("label-format"))
							|| (attr.getName().equals("format")))) {
						log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			// In case of additional or unusual children, warn about them to facilitate debugging.
			// Check tags
			if (getSdl().getName().equals(TAG_NAME)) {
				// Unknown child tags only log a warning; property and custom-property children are
				// validated by the base class.
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (!((name.equals("property"))
							|| (name.equals("custom-property")))) {
						log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return ret;
		}

		/** Create instance around SDL tag instance. */
		protected TimeSeriesQuartersDeprecated(SDLTag sdl) {
			super(sdl);
		}
	}

	/********************************************************************************
	 * Specification of a date range in terms of time series (all months, quarter to date, etc).
	 */
	public static abstract class TimeSeriesRange extends TagBase {

		/** Creates a new empty instance with origin. */
		protected TimeSeriesRange(Origin origin) {
			super(origin);
		}

		/** Find the implementation of a specific tag among subclasses. */
		public static TimeSeriesRange attach(SDLTag sdl) {
			// Dispatch is by exact tag name, and each branch uses a different name. Any name added
			// here must also be accepted by matchTagName.
			if (TimeSeriesAllHalves.matchTagName(sdl.getName())) {
				return TimeSeriesAllHalves.attach(sdl);
			}
			if (TimeSeriesAllMonths.matchTagName(sdl.getName())) {
				return TimeSeriesAllMonths.attach(sdl);
			}
			if (TimeSeriesAllQuarters.matchTagName(sdl.getName())) {
				return TimeSeriesAllQuarters.attach(sdl);
			}
			if (TimeSeriesAllTertiles.matchTagName(sdl.getName())) {
				return TimeSeriesAllTertiles.attach(sdl);
			}
			if (TimeSeriesCurrentDay.matchTagName(sdl.getName())) {
				return TimeSeriesCurrentDay.attach(sdl);
			}
			if (TimeSeriesCurrentHalf.matchTagName(sdl.getName())) {
				return TimeSeriesCurrentHalf.attach(sdl);
			}
			if (TimeSeriesCurrentMonth.matchTagName(sdl.getName())) {
				return TimeSeriesCurrentMonth.attach(sdl);
			}
			if (TimeSeriesCurrentQuarter.matchTagName(sdl.getName())) {
				return TimeSeriesCurrentQuarter.attach(sdl);
			}
			if (TimeSeriesCurrentTertile.matchTagName(sdl.getName())) {
				return TimeSeriesCurrentTertile.attach(sdl);
			}
			if (TimeSeriesCurrentWeek.matchTagName(sdl.getName())) {
				return TimeSeriesCurrentWeek.attach(sdl);
			}
			if (TimeSeriesCurrentYear.matchTagName(sdl.getName())) {
				return TimeSeriesCurrentYear.attach(sdl);
			}
			if (TimeSeriesCustom.matchTagName(sdl.getName())) {
				return TimeSeriesCustom.attach(sdl);
			}
			if (TimeSeriesHalfToDate.matchTagName(sdl.getName())) {
				return TimeSeriesHalfToDate.attach(sdl);
			}
			if (TimeSeriesMonthToDate.matchTagName(sdl.getName())) {
				return TimeSeriesMonthToDate.attach(sdl);
			}
			if (TimeSeriesMonthsDeprecated.matchTagName(sdl.getName())) {
				return TimeSeriesMonthsDeprecated.attach(sdl);
			}
			if (TimeSeriesQuarterToDate.matchTagName(sdl.getName())) {
				return TimeSeriesQuarterToDate.attach(sdl);
			}
			if (TimeSeriesQuartersDeprecated.matchTagName(sdl.getName())) {
				return TimeSeriesQuartersDeprecated.attach(sdl);
			}
			if (TimeSeriesRecentDays.matchTagName(sdl.getName())) {
				return TimeSeriesRecentDays.attach(sdl);
			}
			if (TimeSeriesRecentHalves.matchTagName(sdl.getName())) {
				return TimeSeriesRecentHalves.attach(sdl);
			}
			if (TimeSeriesRecentMonths.matchTagName(sdl.getName())) {
				return TimeSeriesRecentMonths.attach(sdl);
			}
			if (TimeSeriesRecentQuarters.matchTagName(sdl.getName())) {
				return TimeSeriesRecentQuarters.attach(sdl);
			}
			if (TimeSeriesRecentTertiles.matchTagName(sdl.getName())) {
				return TimeSeriesRecentTertiles.attach(sdl);
			}
			if (TimeSeriesRecentWeeks.matchTagName(sdl.getName())) {
				return TimeSeriesRecentWeeks.attach(sdl);
			}
			if (TimeSeriesRecentYears.matchTagName(sdl.getName())) {
				return TimeSeriesRecentYears.attach(sdl);
			}
			if (TimeSeriesRollingDays.matchTagName(sdl.getName())) {
				return TimeSeriesRollingDays.attach(sdl);
			}
			if (TimeSeriesRollingDeprecated.matchTagName(sdl.getName())) {
				return TimeSeriesRollingDeprecated.attach(sdl);
			}
			if (TimeSeriesRollingHalves.matchTagName(sdl.getName())) {
				return TimeSeriesRollingHalves.attach(sdl);
			}
			if (TimeSeriesRollingMonths.matchTagName(sdl.getName())) {
				return TimeSeriesRollingMonths.attach(sdl);
			}
			if (TimeSeriesRollingQuarters.matchTagName(sdl.getName())) {
				return TimeSeriesRollingQuarters.attach(sdl);
			}
			if (TimeSeriesRollingTertiles.matchTagName(sdl.getName())) {
				return TimeSeriesRollingTertiles.attach(sdl);
			}
			if (TimeSeriesRollingWeeks.matchTagName(sdl.getName())) {
				return TimeSeriesRollingWeeks.attach(sdl);
			}
			if (TimeSeriesRollingYears.matchTagName(sdl.getName())) {
				return TimeSeriesRollingYears.attach(sdl);
			}
			if (TimeSeriesTertileToDate.matchTagName(sdl.getName())) {
				return TimeSeriesTertileToDate.attach(sdl);
			}
			if (TimeSeriesWeekToDate.matchTagName(sdl.getName())) {
				return TimeSeriesWeekToDate.attach(sdl);
			}
			if (TimeSeriesYearToDate.matchTagName(sdl.getName())) {
				return TimeSeriesYearToDate.attach(sdl);
			}
			// Reached only when no subclass matches. The message lists only the non-deprecated
			// names, though matchTagName also accepts 'months', 'quarters' and 'rolling'.
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'all-halves', 'all-months', 'all-quarters', 'all-tertiles', 'current-day', 'current-half', 'current-month', 'current-quarter', 'current-tertile', 'current-week', 'current-year', 'custom', 'half-to-date', 'month-to-date', 'quarter-to-date', 'recent-days', 'recent-halves', 'recent-months', 'recent-quarters', 'recent-tertiles', 'recent-weeks', 'recent-years', 'rolling-days', 'rolling-halves', 'rolling-months', 'rolling-quarters', 'rolling-tertiles', 'rolling-weeks', 'rolling-years', 'tertile-to-date', 'week-to-date', 'year-to-date'");
		}

		/** Clones an instance of this tag. The clone is detached both from the parent tag (if any), and from the original tag SDL object. */
		@Override
		public TimeSeriesRange clone() {
			// attach chooses the subclass from the copied tag's name, so the clone has the same
			// concrete type as the original.
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Check if given tag name is recognized by this implementation.
		 */
		public static boolean matchTagName(String name) {
			// Accepts the names attach dispatches on, including the deprecated 'months',
			// 'quarters' and 'rolling'; keep both lists in step.
			if (name.equals("all-halves")) {
				return true;
			}
			if (name.equals("all-months")) {
				return true;
			}
			if (name.equals("all-quarters")) {
				return true;
			}
			if (name.equals("all-tertiles")) {
				return true;
			}
			if (name.equals("current-day")) {
				return true;
			}
			if (name.equals("current-half")) {
				return true;
			}
			if (name.equals("current-month")) {
				return true;
			}
			if (name.equals("current-quarter")) {
				return true;
			}
			if (name.equals("current-tertile")) {
				return true;
			}
			if (name.equals("current-week")) {
				return true;
			}
			if (name.equals("current-year")) {
				return true;
			}
			if (name.equals("custom")) {
				return true;
			}
			if (name.equals("half-to-date")) {
				return true;
			}
			if (name.equals("month-to-date")) {
				return true;
			}
			if (name.equals("months")) {
				return true;
			}
			if (name.equals("quarter-to-date")) {
				return true;
			}
			if (name.equals("quarters")) {
				return true;
			}
			if (name.equals("recent-days")) {
				return true;
			}
			if (name.equals("recent-halves")) {
				return true;
			}
			if (name.equals("recent-months")) {
				return true;
			}
			if (name.equals("recent-quarters")) {
				return true;
			}
			if (name.equals("recent-tertiles")) {
				return true;
			}
			if (name.equals("recent-weeks")) {
				return true;
			}
			if (name.equals("recent-years")) {
				return true;
			}
			if (name.equals("rolling-days")) {
				return true;
			}
			if (name.equals("rolling")) {
				return true;
			}
			if (name.equals("rolling-halves")) {
				return true;
			}
			if (name.equals("rolling-months")) {
				return true;
			}
			if (name.equals("rolling-quarters")) {
				return true;
			}
			if (name.equals("rolling-tertiles")) {
				return true;
			}
			if (name.equals("rolling-weeks")) {
				return true;
			}
			if (name.equals("rolling-years")) {
				return true;
			}
			if (name.equals("tertile-to-date")) {
				return true;
			}
			if (name.equals("week-to-date")) {
				return true;
			}
			if (name.equals("year-to-date")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			// Absent attributes are accepted; only a non-string value fails validation.
			boolean ret = true;
			// Validate label-field
			SDLValue labelValue = getSdl().getAttributeValue("label");
			if (labelValue != null) {
				if (labelValue.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					log.error(labelValue.getOrigin(), "Invalid type for 'label' attribute, expected string but got " + labelValue.getType());
				}
			}
			// Validate labelFormat-field
			SDLValue labelFormatValue = getSdl().getAttributeValue("label-format");
			if (labelFormatValue != null) {
				if (labelFormatValue.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					log.error(labelFormatValue.getOrigin(), "Invalid type for 'label-format' attribute, expected string but got " + labelFormatValue.getType());
				}
			}
			// Validate format-field
			SDLValue formatValue = getSdl().getAttributeValue("format");
			if (formatValue != null) {
				if (formatValue.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					log.error(formatValue.getOrigin(), "Invalid type for 'format' attribute, expected string but got " + formatValue.getType());
				}
			}
			// Check properties
			for (SDLTag tag : getSdl().getChildren()) {
				if (TimeSeriesPropertyDeprecated.matchTagName(tag.getName())) {
					// tryValidate is called before "&& ret" so every child is checked and logged
					// even after an earlier failure.
					ret = TimeSeriesPropertyDeprecated.attach(tag).tryValidate(log) && ret;
				}
			}
			// Custom properties are checked in a second pass, so their messages follow all
			// property messages.
			for (SDLTag tag : getSdl().getChildren()) {
				if (TimeSeriesCustomPropertyDeprecated.matchTagName(tag.getName())) {
					ret = TimeSeriesCustomPropertyDeprecated.attach(tag).tryValidate(log) && ret;
				}
			}
			return ret;
		}

		//---- label-field

		public String getLabel(ParameterContext parameters) {
			// Returns null when the attribute is absent. With null parameters the stored string is
			// returned without substitution.
			SDLValue value = getSdl().getAttributeValue("label");
			if (value == null) {
				return (null);
			}
			return (parameters != null ? parameters.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue());
		}

		/**
		 * Same as getLabel with no parameter substitution.
		 */
		public String getRawLabel() {
			return getLabel(null);
		}

		/**
		 * null removes the attribute rather than storing a value.
		 */
		public void setLabel(String value) {
			if (value == null) {
				getSdl().removeAttribute("label");
			} else {
				getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(value)));
			}
		}

		//----- labelFormat-field
		public String getLabelFormat(ParameterContext parameters) {
			// Returns null when absent; null parameters skip substitution, as in getLabel.
			SDLValue value = getSdl().getAttributeValue("label-format");
			if (value == null) {
				return (null);
			}
			return (parameters != null ? parameters.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue());
		}

		public String getRawLabelFormat() {
			return getLabelFormat(null);
		}

		/**
		 * null removes the attribute.
		 */
		public void setLabelFormat(String value) {
			if (value == null) {
				getSdl().removeAttribute("label-format");
			} else {
				getSdl().setAttribute(new SDLAttribute("label-format", SDLValue.of(value)));
			}
		}

		//----- format-field
		public String getFormat(ParameterContext parameters) {
			// Returns null when absent; null parameters skip substitution, as in getLabel.
			SDLValue value = getSdl().getAttributeValue("format");
			if (value == null) {
				return (null);
			}
			return (parameters != null ? parameters.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue());
		}

		public String getRawFormat() {
			return getFormat(null);
		}

		/**
		 * null removes the attribute.
		 */
		public void setFormat(String value) {
			if (value == null) {
				getSdl().removeAttribute("format");
			} else {
				getSdl().setAttribute(new SDLAttribute("format", SDLValue.of(value)));
			}
		}

		//----- properties
		public List<TimeSeriesPropertyDeprecated> getProperties() {
			List<TimeSeriesPropertyDeprecated> ret = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (TimeSeriesPropertyDeprecated.matchTagName(tag.getName())) {
					ret.add(TimeSeriesPropertyDeprecated.attach(tag));
				}
			}
			return ret;
		}

		public void setProperties(List<TimeSeriesPropertyDeprecated> v) {
			// Children are scanned from the end so each removal leaves the indices still to visit
			// unchanged. pos ends at the index of the first removed property, so the new list
			// takes the old block's place; with no properties it stays at the end of all children.
			// Example: [a, p, b, p] becomes [a, b] with pos 1, and the new tags go between a and
			// b. An empty list only removes the existing properties.
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos-1; i >= 0; i--) {
					if (TimeSeriesPropertyDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			for (TimeSeriesPropertyDeprecated t : v) {
				getSdl().getChildren().add(pos++, t.getSdl());
			}
		}

		/**
		 * ix counts only property children and skips other tags; a negative ix or one not below
		 * the property count throws SpectreInternalError. Example: in [a, p0, b, p1], ix 1 removes
		 * the child at position 3.
		 */
		public void propertiesRemove(int ix) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (TimeSeriesPropertyDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (ix == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else {
						--ix;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Uses the same indexing as propertiesRemove, so the replacement keeps its position among
		 * the other child tags.
		 */
		public void propertiesSet(int ix, TimeSeriesPropertyDeprecated v) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (TimeSeriesPropertyDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (ix == 0) {
						getSdl().getChildren().set(i, v.getSdl());
						return;
					} else {
						--ix;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * index may equal the property count, which places the new tag right after the last
		 * property; with no properties it goes after all children. A larger or negative index
		 * throws. Example: in [p0, p1, a], index 2 inserts at position 2, just before a.
		 */
		public void propertiesInsert(int index, TimeSeriesPropertyDeprecated v) {
			int last = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (TimeSeriesPropertyDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, v.getSdl());
						return;
					} else {
						last = i;
						--index;
					}
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(last+1, v.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}

		/**
		 * Scans backward for the last property and inserts right after it, so properties stay
		 * grouped; with none it appends after all children. Example: [p0, a, b] becomes [p0, new,
		 * a, b].
		 */
		public void propertiesAppend(TimeSeriesPropertyDeprecated v) {
			int last = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				int k = getSdl().getChildren().size() - 1 - i;
				if (TimeSeriesPropertyDeprecated.matchTagName(getSdl().getChildren().get(k).getName())) {
					last = k;
					break;
				}
			}
			getSdl().getChildren().add(last+1, v.getSdl());
		}

		public void propertiesAppend(String name, String value) {
			propertiesAppend(new TimeSeriesPropertyDeprecated(name, value));
		}

		//----- custom-properties
		public List<TimeSeriesCustomPropertyDeprecated> getCustomProperties() {
			List<TimeSeriesCustomPropertyDeprecated> ret = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (TimeSeriesCustomPropertyDeprecated.matchTagName(tag.getName())) {
					ret.add(TimeSeriesCustomPropertyDeprecated.attach(tag));
				}
			}
			return ret;
		}

		public void setCustomProperties(List<TimeSeriesCustomPropertyDeprecated> v) {
			// Same as setProperties, applied to custom-property children only.
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos-1; i >= 0; i--) {
					if (TimeSeriesCustomPropertyDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			for (TimeSeriesCustomPropertyDeprecated t : v) {
				getSdl().getChildren().add(pos++, t.getSdl());
			}
		}

		/**
		 * Same indexing as propertiesRemove, counting only custom-property children.
		 */
		public void customPropertiesRemove(int ix) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (TimeSeriesCustomPropertyDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (ix == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else {
						--ix;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void customPropertiesSet(int ix, TimeSeriesCustomPropertyDeprecated v) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (TimeSeriesCustomPropertyDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (ix == 0) {
						getSdl().getChildren().set(i, v.getSdl());
						return;
					} else {
						--ix;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Same placement rules as propertiesInsert, counting only custom-property children.
		 */
		public void customPropertiesInsert(int index, TimeSeriesCustomPropertyDeprecated v) {
			int last = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (TimeSeriesCustomPropertyDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, v.getSdl());
						return;
					} else {
						last = i;
						--index;
					}
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(last+1, v.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}

		/**
		 * Same as propertiesAppend: goes after the last custom-property, or after all children if
		 * there is none.
		 */
		public void customPropertiesAppend(TimeSeriesCustomPropertyDeprecated v) {
			int last = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				int k = getSdl().getChildren().size() - 1 - i;
				if (TimeSeriesCustomPropertyDeprecated.matchTagName(getSdl().getChildren().get(k).getName())) {
					last = k;
					break;
				}
			}
			getSdl().getChildren().add(last+1, v.getSdl());
		}

		public void customPropertiesAppend(String name, String value) {
			customPropertiesAppend(new TimeSeriesCustomPropertyDeprecated(name, value));
		}

		/** Create instance around SDL tag instance. */
		protected TimeSeriesRange(SDLTag sdl) {
			super(sdl);
		}
	}

}
