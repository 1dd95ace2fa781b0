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
	public static class TimeSeriesPreviousRange extends TimeSeriesPreviousVariation {
		public static final String TAG_NAME = "previous-range";

		public TimeSeriesPreviousRange() {
			this(Origin.empty());
		}

		/**
		 * The base constructor runs first, then the name is set on the same SDL tag.
		 */
		public TimeSeriesPreviousRange(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		/**
		 * Throws SDLError with the tag's origin when the name does not match. The protected
		 * constructor below does no such check.
		 */
		public static TimeSeriesPreviousRange attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TimeSeriesPreviousRange(tag);
			} else {
				throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		/**
		 * Goes through attach, so the copied tag's name is checked again before it is wrapped.
		 */
		@Override
		public TimeSeriesPreviousRange clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			boolean match = false;
			if (tagName.equals(TAG_NAME)) {
				match = true;
			}
			return match;
		}

		/**
		 * Only errors set the result to false. Unknown attributes and child tags just log
		 * warnings, so a tag that has them still validates.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);
			// Each check runs only while the tag still carries this class's name.
			if (getSdl().getName().equals(TAG_NAME)) {
				// Single-period tags take no values. Any value is an error.
				if (getSdl().getValues().size() > 0) {
					ok = false;
					logger.error(getOrigin(),
							"Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (false
						|| attr.getName().equals("label")
						|| attr.getName().equals("format")
					) {
						// ignore. always valid
					} else {
						logger.warning(attr.getOrigin(),
								"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'"
						);
					}
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				// These four child names are accepted here without a warning. Subvariation
				// children are validated in the base class.
				for (SDLTag tag : getSdl().getChildren()) {
					String tagName = tag.getName();
					boolean expected = false
						|| tagName.equals("property")
						|| tagName.equals("custom-property")
						|| tagName.equals("difference")
						|| tagName.equals("percent-difference")
					;
					if (expected) {
						// ignore. already tried
					} else {
						logger.warning(tag.getOrigin(), 
								"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'"
						);
					}
				}
			}
			return ok;
		}

		/**
		 * Wraps an existing tag without checking its name. Use attach for tags from input.
		 */
		protected TimeSeriesPreviousRange(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class TimeSeriesPreviousRanges extends TimeSeriesPreviousVariationWithCount {
		public static final String TAG_NAME = "previous-ranges";

		/**
		 * Stores the count as the tag's first value. No range is checked here, so zero or negative
		 * counts are accepted.
		 */
		public TimeSeriesPreviousRanges(long count) {
			this(Origin.empty(), count);
		}

		public TimeSeriesPreviousRanges(Origin origin, long count) {
			super(origin, count);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static TimeSeriesPreviousRanges attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TimeSeriesPreviousRanges(tag);
			} else {
				throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		@Override
		public TimeSeriesPreviousRanges clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			boolean match = false;
			if (tagName.equals(TAG_NAME)) {
				match = true;
			}
			return match;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME)) {
				// The one allowed value is the count. The base class checks that it is present and
				// is an integer.
				if (getSdl().getValues().size() > 1) {
					ok = false;
					logger.error(getOrigin(),
							"Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (false
						|| attr.getName().equals("label")
						|| attr.getName().equals("format")
					) {
						// ignore. always valid
					} else {
						logger.warning(attr.getOrigin(),
								"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'"
						);
					}
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagName = tag.getName();
					boolean expected = false
						|| tagName.equals("property")
						|| tagName.equals("custom-property")
						|| tagName.equals("difference")
						|| tagName.equals("percent-difference")
					;
					if (expected) {
						// ignore. already tried
					} else {
						logger.warning(tag.getOrigin(), 
								"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'"
						);
					}
				}
			}
			return ok;
		}

		protected TimeSeriesPreviousRanges(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class TimeSeriesPreviousTertile extends TimeSeriesPreviousVariation {
		public static final String TAG_NAME = "previous-tertile";

		public TimeSeriesPreviousTertile() {
			this(Origin.empty());
		}

		public TimeSeriesPreviousTertile(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static TimeSeriesPreviousTertile attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TimeSeriesPreviousTertile(tag);
			} else {
				throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		@Override
		public TimeSeriesPreviousTertile clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			boolean match = false;
			if (tagName.equals(TAG_NAME)) {
				match = true;
			}
			return match;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 0) {
					ok = false;
					logger.error(getOrigin(),
							"Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (false
						|| attr.getName().equals("label")
						|| attr.getName().equals("format")
					) {
						// ignore. always valid
					} else {
						logger.warning(attr.getOrigin(),
								"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'"
						);
					}
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagName = tag.getName();
					boolean expected = false
						|| tagName.equals("property")
						|| tagName.equals("custom-property")
						|| tagName.equals("difference")
						|| tagName.equals("percent-difference")
					;
					if (expected) {
						// ignore. already tried
					} else {
						logger.warning(tag.getOrigin(), 
								"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'"
						);
					}
				}
			}
			return ok;
		}

		protected TimeSeriesPreviousTertile(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class TimeSeriesPreviousTertiles extends TimeSeriesPreviousVariationWithCount {
		public static final String TAG_NAME = "previous-tertiles";

		public TimeSeriesPreviousTertiles(long count) {
			this(Origin.empty(), count);
		}

		public TimeSeriesPreviousTertiles(Origin origin, long count) {
			super(origin, count);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static TimeSeriesPreviousTertiles attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TimeSeriesPreviousTertiles(tag);
			} else {
				throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		@Override
		public TimeSeriesPreviousTertiles clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			boolean match = false;
			if (tagName.equals(TAG_NAME)) {
				match = true;
			}
			return match;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 1) {
					ok = false;
					logger.error(getOrigin(),
							"Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (false
						|| attr.getName().equals("label")
						|| attr.getName().equals("format")
					) {
						// ignore. always valid
					} else {
						logger.warning(attr.getOrigin(),
								"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'"
						);
					}
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagName = tag.getName();
					boolean expected = false
						|| tagName.equals("property")
						|| tagName.equals("custom-property")
						|| tagName.equals("difference")
						|| tagName.equals("percent-difference")
					;
					if (expected) {
						// ignore. already tried
					} else {
						logger.warning(tag.getOrigin(), 
								"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'"
						);
					}
				}
			}
			return ok;
		}

		protected TimeSeriesPreviousTertiles(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * Base for all previous-period tags. It holds the subvariation child list and sends each tag
	 * name to its concrete class.
	 */
	public static abstract class TimeSeriesPreviousVariation extends TimeSeriesVariation {
		protected TimeSeriesPreviousVariation(Origin origin) {
			super(origin);
		}

		/**
		 * Single-period names are tested one by one. All plural names go through
		 * TimeSeriesPreviousVariationWithCount.attach. The names do not overlap, so the order of
		 * the tests does not change the result. Keep the error text in step with matchTagName when
		 * adding a tag.
		 */
		public static TimeSeriesPreviousVariation attach(SDLTag tag) {
			if (TimeSeriesPreviousDay.matchTagName(tag.getName())) {
				return TimeSeriesPreviousDay.attach(tag);
			} else if (TimeSeriesPreviousHalf.matchTagName(tag.getName())) {
				return TimeSeriesPreviousHalf.attach(tag);
			} else if (TimeSeriesPreviousMonth.matchTagName(tag.getName())) {
				return TimeSeriesPreviousMonth.attach(tag);
			} else if (TimeSeriesPreviousQuarter.matchTagName(tag.getName())) {
				return TimeSeriesPreviousQuarter.attach(tag);
			} else if (TimeSeriesPreviousRange.matchTagName(tag.getName())) {
				return TimeSeriesPreviousRange.attach(tag);
			} else if (TimeSeriesPreviousTertile.matchTagName(tag.getName())) {
				return TimeSeriesPreviousTertile.attach(tag);
			} else if (TimeSeriesPreviousVariationWithCount.matchTagName(tag.getName())) {
				return TimeSeriesPreviousVariationWithCount.attach(tag);
			} else if (TimeSeriesPreviousWeek.matchTagName(tag.getName())) {
				return TimeSeriesPreviousWeek.attach(tag);
			} else if (TimeSeriesPreviousYear.matchTagName(tag.getName())) {
				return TimeSeriesPreviousYear.attach(tag);
			} else {
				throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "'" +
					", expected one of: 'previous-day', 'previous-days', 'previous-half', 'previous-halves', 'previous-month', 'previous-months', 'previous-quarter', 'previous-quarters', 'previous-range', 'previous-ranges', 'previous-tertile', 'previous-tertiles', 'previous-week', 'previous-weeks', 'previous-year', 'previous-years'");
			}
		}

		/**
		 * Goes through attach, so the copy is wrapped in the concrete class chosen by the tag
		 * name, not in this abstract type.
		 */
		@Override
		public TimeSeriesPreviousVariation clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Every listed name sets the flag, so the result is true for any single or plural
		 * previous-period tag.
		 */
		public static boolean matchTagName(String tagName) {
			boolean match = false;
			if (tagName.equals("previous-day")) {
				match = true;
			}
			if (tagName.equals("previous-days")) {
				match = true;
			}
			if (tagName.equals("previous-half")) {
				match = true;
			}
			if (tagName.equals("previous-halves")) {
				match = true;
			}
			if (tagName.equals("previous-month")) {
				match = true;
			}
			if (tagName.equals("previous-months")) {
				match = true;
			}
			if (tagName.equals("previous-quarter")) {
				match = true;
			}
			if (tagName.equals("previous-quarters")) {
				match = true;
			}
			if (tagName.equals("previous-range")) {
				match = true;
			}
			if (tagName.equals("previous-ranges")) {
				match = true;
			}
			if (tagName.equals("previous-tertile")) {
				match = true;
			}
			if (tagName.equals("previous-tertiles")) {
				match = true;
			}
			if (tagName.equals("previous-week")) {
				match = true;
			}
			if (tagName.equals("previous-weeks")) {
				match = true;
			}
			if (tagName.equals("previous-year")) {
				match = true;
			}
			if (tagName.equals("previous-years")) {
				match = true;
			}
			return match;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);
			for (SDLTag tag : getSdl().getChildren()) {
				if (TimeSeriesSubvariation.matchTagName(tag.getName())) {
					// The call comes before "&& ok" so that every subvariation is still validated,
					// and its messages logged, after an earlier failure.
					ok = TimeSeriesSubvariation.attach(tag).tryValidate(logger) && ok;
				}
			}
			return ok;
		}

		/**
		 * Builds a new list on each call. Adding to or removing from it does not change the
		 * children; use setSubvariations or the subvariations methods for that.
		 */
		public List<TimeSeriesSubvariation> getSubvariations() {
			List<TimeSeriesSubvariation> list = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (TimeSeriesSubvariation.matchTagName(tag.getName())) {
					list.add(TimeSeriesSubvariation.attach(tag));
				}
			}
			return list;
		}

		/**
		 * Replaces every subvariation child with the list's tags while leaving other children in
		 * place. The new tags go where the first old subvariation stood, or at the end if there
		 * was none. Example: children [property, sub, sub, difference] lose indices 2 and 1, and
		 * the new tags are inserted from index 1 on, before difference.
		 */
		public void setSubvariations(List<TimeSeriesSubvariation> list) {
			int afterLastSubvariation = getSdl().getChildren().size();
			if (afterLastSubvariation > 0) {
				// Walks backwards so removing a child does not shift the indices still to be
				// visited. The last assignment comes from the lowest matching index.
				for (int i = afterLastSubvariation - 1; i >= 0; i -= 1) {
					if (TimeSeriesSubvariation.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						afterLastSubvariation = i;
					}
				}
			}
			for (TimeSeriesSubvariation obj : list) {
				getSdl().getChildren().add(afterLastSubvariation++, obj.getSdl());
			}
		}

		/**
		 * The index counts only subvariation children, so index 0 is the first subvariation even
		 * if other tags come before it. An index at or past the count, or a negative one, throws
		 * SpectreInternalError.
		 */
		public void subvariationsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i += 1) {
				if (TimeSeriesSubvariation.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else {
						index -= 1;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Replaces the tag at the same child position, so the order of the other children is kept.
		 * The index rules are the same as in subvariationsRemove.
		 */
		public void subvariationsSet(int index, TimeSeriesSubvariation obj) {
			for (int i = 0; i < getSdl().getChildren().size(); i += 1) {
				if (TimeSeriesSubvariation.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, obj.getSdl());
						return;
					} else {
						index -= 1;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * The index counts only subvariation children; other children are skipped. An index equal
		 * to the number of subvariations adds the tag right after the last one. A larger or
		 * negative index throws SpectreInternalError.
		 */
		public void subvariationsInsert(int index, TimeSeriesSubvariation obj) {
			// With no subvariations, this start value makes the add below land at the end of the
			// children. With no children at all it lands at 0.
			int afterLast = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i += 1) {
				if (TimeSeriesSubvariation.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, obj.getSdl());
						return;
					} else {
						afterLast = i;
						index -= 1;
					}
				}
			}
			// Reached only when the index was not below the count. Zero here means inserting one
			// past the last subvariation. Example: with subs at children 1 and 3 and index 2,
			// afterLast is 3 and the tag goes in at 4.
			if (index == 0) {
				getSdl().getChildren().add(afterLast + 1, obj.getSdl());
				return;
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}

		/**
		 * Places the tag right after the last subvariation child, so children that follow it keep
		 * their place. With no subvariations it is added at the end.
		 */
		public void subvariationsAppend(TimeSeriesSubvariation obj) {
			int afterLastSubvariation = getSdl().getChildren().size() - 1;
			// scan from the end for the last subvariation
			for (int i = 0; i < getSdl().getChildren().size(); i += 1) {
				int j = getSdl().getChildren().size() - 1 - i;
				if (TimeSeriesSubvariation.matchTagName(getSdl().getChildren().get(j).getName())) {
					afterLastSubvariation = j;
					break;
				}
			}
			getSdl().getChildren().add(afterLastSubvariation + 1, obj.getSdl());
		}

		protected TimeSeriesPreviousVariation(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * Base for the plural previous-period tags, whose first value is a count.
	 */
	public static abstract class TimeSeriesPreviousVariationWithCount extends TimeSeriesPreviousVariation {
		/**
		 * The count becomes the first value before the subclass sets the tag name. getCount and
		 * setCount rely on that position.
		 */
		protected TimeSeriesPreviousVariationWithCount(Origin origin, long count) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.addValue(SDLValue.of(count));
		}

		public static TimeSeriesPreviousVariationWithCount attach(SDLTag tag) {
			if (TimeSeriesPreviousDays.matchTagName(tag.getName())) {
				return TimeSeriesPreviousDays.attach(tag);
			} else if (TimeSeriesPreviousHalves.matchTagName(tag.getName())) {
				return TimeSeriesPreviousHalves.attach(tag);
			} else if (TimeSeriesPreviousMonths.matchTagName(tag.getName())) {
				return TimeSeriesPreviousMonths.attach(tag);
			} else if (TimeSeriesPreviousQuarters.matchTagName(tag.getName())) {
				return TimeSeriesPreviousQuarters.attach(tag);
			} else if (TimeSeriesPreviousRanges.matchTagName(tag.getName())) {
				return TimeSeriesPreviousRanges.attach(tag);
			} else if (TimeSeriesPreviousTertiles.matchTagName(tag.getName())) {
				return TimeSeriesPreviousTertiles.attach(tag);
			} else if (TimeSeriesPreviousWeeks.matchTagName(tag.getName())) {
				return TimeSeriesPreviousWeeks.attach(tag);
			} else if (TimeSeriesPreviousYears.matchTagName(tag.getName())) {
				return TimeSeriesPreviousYears.attach(tag);
			} else {
				throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "'" +
					", expected one of: 'previous-days', 'previous-halves', 'previous-months', 'previous-quarters', 'previous-ranges', 'previous-tertiles', 'previous-weeks', 'previous-years'");
			}
		}

		@Override
		public TimeSeriesPreviousVariationWithCount clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Matches only the plural names, which carry a count value.
		 */
		public static boolean matchTagName(String tagName) {
			boolean match = false;
			if (tagName.equals("previous-days")) {
				match = true;
			}
			if (tagName.equals("previous-halves")) {
				match = true;
			}
			if (tagName.equals("previous-months")) {
				match = true;
			}
			if (tagName.equals("previous-quarters")) {
				match = true;
			}
			if (tagName.equals("previous-ranges")) {
				match = true;
			}
			if (tagName.equals("previous-tertiles")) {
				match = true;
			}
			if (tagName.equals("previous-weeks")) {
				match = true;
			}
			if (tagName.equals("previous-years")) {
				match = true;
			}
			return match;
		}

		/**
		 * Together with the subclass checks for at most one value, this requires exactly one
		 * value, and it must be an integer.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() == SDLValueType.SDL_INTEGER) {
				} else {
					ok = false;
					logger.error(value.getOrigin(),
						"Invalid type for 'count' value, expected integer"
						+ " but got " + value.getType());
				}
			} else {
				ok = false;
				logger.error(getOrigin(),
					"Not enough values for '" + getSdl().getName() + "'");
			}
			return ok;
		}

		/**
		 * Assumes the count value exists at index 0. Run tryValidate first on tags read from
		 * input, because a tag without values fails here.
		 */
		public long getCount() {
			return getSdl().getValues().get(0).getIntegerValue();
		}

		/**
		 * Overwrites the existing first value. A tag with no values has no index 0 to replace.
		 */
		public void setCount(long count) {
			getSdl().getValues().set(0, SDLValue.of(count));
		}

		protected TimeSeriesPreviousVariationWithCount(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class TimeSeriesPreviousWeek extends TimeSeriesPreviousVariation {
		public static final String TAG_NAME = "previous-week";

		public TimeSeriesPreviousWeek() {
			this(Origin.empty());
		}

		public TimeSeriesPreviousWeek(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static TimeSeriesPreviousWeek attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TimeSeriesPreviousWeek(tag);
			} else {
				throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		@Override
		public TimeSeriesPreviousWeek clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			boolean match = false;
			if (tagName.equals(TAG_NAME)) {
				match = true;
			}
			return match;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 0) {
					ok = false;
					logger.error(getOrigin(),
							"Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (false
						|| attr.getName().equals("label")
						|| attr.getName().equals("format")
					) {
						// ignore. always valid
					} else {
						logger.warning(attr.getOrigin(),
								"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'"
						);
					}
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagName = tag.getName();
					boolean expected = false
						|| tagName.equals("property")
						|| tagName.equals("custom-property")
						|| tagName.equals("difference")
						|| tagName.equals("percent-difference")
					;
					if (expected) {
						// ignore. already tried
					} else {
						logger.warning(tag.getOrigin(), 
								"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'"
						);
					}
				}
			}
			return ok;
		}

		protected TimeSeriesPreviousWeek(SDLTag sdl) {
			super(sdl);
		}
	}

}
