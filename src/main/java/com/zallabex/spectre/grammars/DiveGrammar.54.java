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
	 	
	/* ********************************************************************************
	 * 
	 * time-series
	 * 
	 * ******************************************************************************** */
						
	public static class TimeSeriesRanges extends TagBase {
		public static final String TAG_NAME = "ranges";
		
		public TimeSeriesRanges() {
			this(Origin.empty());
		}
		
		public TimeSeriesRanges(Origin origin) {
			// The name is set here so matchTagName and attach accept the new tag.
			super(origin);
			(new SDLGen(getSdl())).setName(TAG_NAME);
		}
		
		/**
		 * The tag name must equal TAG_NAME exactly or an SDLError is thrown at the tag's origin.
		 */
		public static TimeSeriesRanges attach(SDLTag sdlTag) {
			if (sdlTag.getName().equals(TAG_NAME))
				return new TimeSeriesRanges(sdlTag);
			else
				throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		public TimeSeriesRanges clone() {
			// Goes through attach, so the copy passes the same name check.
			return TimeSeriesRanges.attach(new SDLTag(getSdl()));
		}
		
		/**
		 * Exact, case-sensitive comparison; a null name throws NullPointerException.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			else 
				return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			
			if (getSdl().getName().equals("ranges") && getSdl().getValues().size() > 0) { 
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
		
			if (getSdl().getName().equals("ranges")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			} 
		
			// Only children that TimeSeriesRange.matchTagName accepts are validated here.
			for (SDLTag tag : getSdl().getChildren()) {
				if (TimeSeriesRange.matchTagName(tag.getName())) {
					TimeSeriesRange field = TimeSeriesRange.attach(tag);
					// tryValidate is called before the && so every range child is validated and
					// logs its messages even after an earlier one has failed.
					result = field.tryValidate(logger) && result;
				}
			}
		
			if (getSdl().getName().equals("ranges")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					// Child names accepted without a warning; a name outside this list is kept and
					// only warned about.
					if (!(name.equals("all-halves") || name.equals("all-months") || name.equals("all-quarters") || name.equals("all-tertiles") || name.equals("current-day") || name.equals("current-half") || name.equals("current-month") || name.equals("current-quarter") || name.equals("current-tertile") || name.equals("current-week") || name.equals("current-year") || name.equals("custom") || name.equals("half-to-date") || name.equals("month-to-date") || name.equals("months") || name.equals("quarter-to-date") || name.equals("quarters") || name.equals("recent-days") || name.equals("recent-halves") || name.equals("recent-months") || name.equals("recent-quarters") || name.equals("recent-tertiles") || name.equals("recent-weeks") || name.equals("recent-years") || name.equals("rolling-days") || name.equals("rolling") || name.equals("rolling-halves") || name.equals("rolling-months") || name.equals("rolling-quarters") || name.equals("rolling-tertiles") || name.equals("rolling-weeks") || name.equals("rolling-years") || name.equals("tertile-to-date") || name.equals("week-to-date") || name.equals("year-to-date"))) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			} 
			return result;
		}
				
		/* ****************************************
		 * 
		 * range:[0,-1]
		 * 
		 * **************************************** */
						
		public List<TimeSeriesRange> getRanges() {
			// A new list in document order; adding to or removing from it does not change the
			// children, use setRanges or the ranges* methods for that.
			List<TimeSeriesRange> result = new ArrayList<TimeSeriesRange>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (TimeSeriesRange.matchTagName(tag.getName())) {
					result.add(TimeSeriesRange.attach(tag));
				}
			}
			return result;
		}
			
		/**
		 * Drops every range child and puts the new list where the first old range stood, so other
		 * children keep their places around the block. Example: children [a, R, b, R] lose
		 * positions 3 and 1, index ends at 1, and two new ranges give [a, N1, N2, b]. With no
		 * range children, index stays at the child count and the list is appended at the end.
		 */
		public void setRanges(List<TimeSeriesRange> value) {
			int index = getSdl().getChildren().size();
		
			if (index > 0) {
				// Walk backwards so removing a child does not shift positions still to be visited;
				// index ends at the lowest removed position.
				for(int i=index-1; i>=0; i--) {
					if (TimeSeriesRange.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
		
			for (TimeSeriesRange item : value){
				// The post-increment keeps the given list order.
				getSdl().getChildren().add(index++, item.getSdl());
			}
		}
			
		/**
		 * index counts range children only; other children are skipped. A negative index, or one
		 * at or past the number of ranges, throws SpectreInternalError and nothing is removed.
		 */
		public void rangesRemove(int index) {
			for (int i=0; i < getSdl().getChildren().size(); i++) {
				SDLTag sdl = getSdl().getChildren().get(i);
				if (TimeSeriesRange.matchTagName(sdl.getName())) {
					if (index  == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Same counting as rangesRemove; the chosen range is replaced in place, so its position
		 * among other children does not change.
		 */
		public void rangesSet(int index, TimeSeriesRange value) {
			for (int i=0; i < getSdl().getChildren().size(); i++) {
				SDLTag sdl = getSdl().getChildren().get(i);
				if (TimeSeriesRange.matchTagName(sdl.getName())) {
					if (index  == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					} else {
						index--;
					}
				}
			}
		
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * index counts range children only, not all children. An index equal to the number of
		 * ranges inserts right after the last range; a larger or negative index throws. Example:
		 * children [a, R, b] with index 1 put the new range at position 2, giving [a, R, N, b].
		 */
		public void rangesInsert(int index,TimeSeriesRange value) {
			// With no range children this stays at the last child, so index 0 appends after all
			// children.
			int lastIndex = getSdl().getChildren().size()-1;
			for (int i=0; i < getSdl().getChildren().size(); i++) {
				SDLTag sdl = getSdl().getChildren().get(i);
				if (TimeSeriesRange.matchTagName(sdl.getName())) {
					if (index  == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					} else {
						lastIndex = i;
						index--;
					}
				}
			}
		
			if (index == 0) {
				getSdl().getChildren().add(lastIndex+1, value.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}
		
		/**
		 * Places the new range just after the last existing range rather than at the end of all
		 * children, keeping ranges together. Scans from the end and stops at the first match.
		 */
		public void rangesAppend(TimeSeriesRange value) {
			// Fallback when no range child exists: append after the last child, or at position 0
			// when there are no children.
			int lastIndex = getSdl().getChildren().size()-1;
		
			for (int i=0; i < getSdl().getChildren().size(); i++) {
				int j = getSdl().getChildren().size()-1 - i;
				SDLTag sdl = getSdl().getChildren().get(j);
				if (TimeSeriesRange.matchTagName(sdl.getName())) {
					lastIndex = j;
					break;
				} 
			}
		
			getSdl().getChildren().add(lastIndex+1, value.getSdl());
		}
		
		// Make copy protected
		
		protected TimeSeriesRanges(SDLTag sdlTag) {
			// Wraps sdlTag without checking its name; attach performs that check.
			super(sdlTag);
		}
		
		
	}
		
	/* ********************************************************************************
	 * 
	 * recent-days
	 * 
	 * ******************************************************************************** */
	
	public static class TimeSeriesRecentDays extends TimeSeriesRange {
		public static final String TAG_NAME = "recent-days";
		
		public TimeSeriesRecentDays(long count) {
			this(Origin.empty(), count);
		}
		
		/**
		 * Stores count as the first value, which getCount and setCount rely on.
		 */
		public TimeSeriesRecentDays(Origin origin, long count) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(count));
		}
		
		public static TimeSeriesRecentDays attach(SDLTag sdlTag) {
			if (sdlTag.getName().equals(TAG_NAME))
				return new TimeSeriesRecentDays(sdlTag);
			else
				throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		public TimeSeriesRecentDays clone() {
			// Goes through attach, so the copy is checked to still be named recent-days.
			return TimeSeriesRecentDays.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			else 
				return false;
		}
		
		/**
		 * Parent checks run first and their result is kept. Errors: missing count, non-integer
		 * count, more than one value, non-boolean forward. Unknown attributes and children only
		 * warn and leave the result unchanged.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
		
			if (getSdl().getValues().size() > 0) {
				SDLValue sdlValue = getSdl().getValues().get(0);
				if (!(sdlValue.getType() == SDLValueType.SDL_INTEGER)) {
					result = false;
					logger.error(sdlValue.getOrigin(), "Invalid type for '" + "count" + "' value, expected integer but got " + sdlValue.getType());
				}
			} else { 
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
		
			if (getSdl().getName().equals("recent-days") && getSdl().getValues().size() > 1) { 
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
		
			// forward is optional; its type is checked only when present.
			SDLValue value = getSdl().getAttributeValue("forward");
			
			if (value != null && !(value.getType() == SDLValueType.SDL_BOOLEAN)) {
				result = false;
				logger.error(value.getOrigin(), "Invalid type for '" + "forward" + "' attribute, expected boolean but got " + value.getType());
			} 
		
		
			if (getSdl().getName().equals("recent-days")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (!(attribute.getName().equals("label") || attribute.getName().equals("label-format") || attribute.getName().equals("format") || attribute.getName().equals("forward"))) {
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			} 
		
			if (getSdl().getName().equals("recent-days")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (!(name.equals("property") || name.equals("custom-property"))) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			} 
			return result;
		}
				
		/* ****************************************
		 * 
		 * count:[0,0]
		 * 
		 * **************************************** */
		
		public long getCount() {
			// Assumes a count value is present; with no values get(0) throws, so validate first.
			return getSdl().getValues().get(0).getIntegerValue();
		}
		
		public void setCount(long value) {
			// Replaces the first value and never adds one, so a value must already exist.
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		/* ****************************************
		 * 
		 * forward
		 * 
		 * **************************************** */
				
		public Boolean getForward() {
			// null when forward is absent, so callers can tell unset from false.
			SDLValue value = getSdl().getAttributeValue("forward");
			if (value == null)
				return null;
					
			return value.getBooleanValue();
		}
				
		public void setForward(Boolean value) {
			// null removes the attribute instead of storing false.
			if (value == null)
				getSdl().removeAttribute("forward");
			else
				getSdl().setAttribute(new SDLAttribute("forward", SDLValue.of(value.booleanValue())));
		}
				
		// Copy protected
		
		protected TimeSeriesRecentDays(SDLTag sdlTag) {
			// Wraps sdlTag without a name check; attach performs that check.
			super(sdlTag);
		}
	}
	
	/* ********************************************************************************
	 * 
	 * recent-halves
	 * 
	 * ******************************************************************************** */
	
	public static class TimeSeriesRecentHalves extends TimeSeriesRange {
		public static final String TAG_NAME = "recent-halves";
		
		public TimeSeriesRecentHalves(long count) {
			this(Origin.empty(), count);
		}
		
		public TimeSeriesRecentHalves(Origin origin, long count) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(count));
		}
		
		public static TimeSeriesRecentHalves attach(SDLTag sdlTag) {
			if (sdlTag.getName().equals(TAG_NAME))
				return new TimeSeriesRecentHalves(sdlTag);
			else
				throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		public TimeSeriesRecentHalves clone() {
			return TimeSeriesRecentHalves.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			else 
				return false;
		}
		
		/**
		 * Same checks as recent-days: count must be a single integer, forward a boolean; unknown
		 * attributes and children only warn.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
		
			if (getSdl().getValues().size() > 0) {
				SDLValue sdlValue = getSdl().getValues().get(0);
				if (!(sdlValue.getType() == SDLValueType.SDL_INTEGER)) {
					result = false;
					logger.error(sdlValue.getOrigin(), "Invalid type for '" + "count" + "' value, expected integer but got " + sdlValue.getType());
				}
			} else { 
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
		
			if (getSdl().getName().equals("recent-halves") && getSdl().getValues().size() > 1) { 
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
		
			SDLValue value = getSdl().getAttributeValue("forward");
			
			if (value != null && !(value.getType() == SDLValueType.SDL_BOOLEAN)) {
				result = false;
				logger.error(value.getOrigin(), "Invalid type for '" + "forward" + "' attribute, expected boolean but got " + value.getType());
			} 
		
		
			if (getSdl().getName().equals("recent-halves")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (!(attribute.getName().equals("label") || attribute.getName().equals("label-format") || attribute.getName().equals("format") || attribute.getName().equals("forward"))) {
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			} 
		
			if (getSdl().getName().equals("recent-halves")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (!(name.equals("property") || name.equals("custom-property"))) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			} 
			return result;
		}
				
		/* ****************************************
		 * 
		 * count:[0,0]
		 * 
		 * **************************************** */
		
		public long getCount() {
			// Assumes a count value is present; validate first.
			return getSdl().getValues().get(0).getIntegerValue();
		}
		
		public void setCount(long value) {
			// Replaces the first value and never adds one.
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		/* ****************************************
		 * 
		 * forward
		 * 
		 * **************************************** */
				
		public Boolean getForward() {
			SDLValue value = getSdl().getAttributeValue("forward");
			if (value == null)
				return null;
					
			return value.getBooleanValue();
		}
				
		/**
		 * null removes the attribute instead of storing false.
		 */
		public void setForward(Boolean value) {
			if (value == null)
				getSdl().removeAttribute("forward");
			else
				getSdl().setAttribute(new SDLAttribute("forward", SDLValue.of(value.booleanValue())));
		}
				
		// Copy protected
		
		protected TimeSeriesRecentHalves(SDLTag sdlTag) {
			super(sdlTag);
		}
	}
	
	/* ********************************************************************************
	 * 
	 * recent-months
	 * 
	 * ******************************************************************************** */
	
	public static class TimeSeriesRecentMonths extends TimeSeriesRange {
		public static final String TAG_NAME = "recent-months";
		
		public TimeSeriesRecentMonths(long count) {
			this(Origin.empty(), count);
		}
		
		public TimeSeriesRecentMonths(Origin origin, long count) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(count));
		}
		
		public static TimeSeriesRecentMonths attach(SDLTag sdlTag) {
			if (sdlTag.getName().equals(TAG_NAME))
				return new TimeSeriesRecentMonths(sdlTag);
			else
				throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		public TimeSeriesRecentMonths clone() {
			return TimeSeriesRecentMonths.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			else 
				return false;
		}
		
		/**
		 * Same checks as recent-days: count must be a single integer, forward a boolean; unknown
		 * attributes and children only warn.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
		
			if (getSdl().getValues().size() > 0) {
				SDLValue sdlValue = getSdl().getValues().get(0);
				if (!(sdlValue.getType() == SDLValueType.SDL_INTEGER)) {
					result = false;
					logger.error(sdlValue.getOrigin(), "Invalid type for '" + "count" + "' value, expected integer but got " + sdlValue.getType());
				}
			} else { 
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
		
			if (getSdl().getName().equals("recent-months") && getSdl().getValues().size() > 1) { 
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
		
			SDLValue value = getSdl().getAttributeValue("forward");
			
			if (value != null && !(value.getType() == SDLValueType.SDL_BOOLEAN)) {
				result = false;
				logger.error(value.getOrigin(), "Invalid type for '" + "forward" + "' attribute, expected boolean but got " + value.getType());
			} 
		
		
			if (getSdl().getName().equals("recent-months")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (!(attribute.getName().equals("label") || attribute.getName().equals("label-format") || attribute.getName().equals("format") || attribute.getName().equals("forward"))) {
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			} 
		
			if (getSdl().getName().equals("recent-months")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (!(name.equals("property") || name.equals("custom-property"))) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			} 
			return result;
		}
				
		/* ****************************************
		 * 
		 * count:[0,0]
		 * 
		 * **************************************** */
		
		public long getCount() {
			// Assumes a count value is present; validate first.
			return getSdl().getValues().get(0).getIntegerValue();
		}
		
		public void setCount(long value) {
			// Replaces the first value and never adds one.
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		/* ****************************************
		 * 
		 * forward
		 * 
		 * **************************************** */
				
		public Boolean getForward() {
			SDLValue value = getSdl().getAttributeValue("forward");
			if (value == null)
				return null;
					
			return value.getBooleanValue();
		}
				
		/**
		 * null removes the attribute instead of storing false.
		 */
		public void setForward(Boolean value) {
			if (value == null)
				getSdl().removeAttribute("forward");
			else
				getSdl().setAttribute(new SDLAttribute("forward", SDLValue.of(value.booleanValue())));
		}
				
		// Copy protected
		
		protected TimeSeriesRecentMonths(SDLTag sdlTag) {
			super(sdlTag);
		}
	}
	
	/* ********************************************************************************
	 * 
	 * recent-quarters
	 * 
	 * ******************************************************************************** */
	
	public static class TimeSeriesRecentQuarters extends TimeSeriesRange {
		public static final String TAG_NAME = "recent-quarters";
		
		public TimeSeriesRecentQuarters(long count) {
			this(Origin.empty(), count);
		}
		
		public TimeSeriesRecentQuarters(Origin origin, long count) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(count));
		}
		
		public static TimeSeriesRecentQuarters attach(SDLTag sdlTag) {
			if (sdlTag.getName().equals(TAG_NAME))
				return new TimeSeriesRecentQuarters(sdlTag);
			else
				throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		public TimeSeriesRecentQuarters clone() {
			return TimeSeriesRecentQuarters.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			else 
				return false;
		}
		
		/**
		 * Same checks as recent-days: count must be a single integer, forward a boolean; unknown
		 * attributes and children only warn.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
		
			if (getSdl().getValues().size() > 0) {
				SDLValue sdlValue = getSdl().getValues().get(0);
				if (!(sdlValue.getType() == SDLValueType.SDL_INTEGER)) {
					result = false;
					logger.error(sdlValue.getOrigin(), "Invalid type for '" + "count" + "' value, expected integer but got " + sdlValue.getType());
				}
			} else { 
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
		
			if (getSdl().getName().equals("recent-quarters") && getSdl().getValues().size() > 1) { 
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
		
			SDLValue value = getSdl().getAttributeValue("forward");
			
			if (value != null && !(value.getType() == SDLValueType.SDL_BOOLEAN)) {
				result = false;
				logger.error(value.getOrigin(), "Invalid type for '" + "forward" + "' attribute, expected boolean but got " + value.getType());
			} 
		
		
			if (getSdl().getName().equals("recent-quarters")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (!(attribute.getName().equals("label") || attribute.getName().equals("label-format") || attribute.getName().equals("format") || attribute.getName().equals("forward"))) {
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			} 
		
			if (getSdl().getName().equals("recent-quarters")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (!(name.equals("property") || name.equals("custom-property"))) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			} 
			return result;
		}
				
		/* ****************************************
		 * 
		 * count:[0,0]
		 * 
		 * **************************************** */
		
		public long getCount() {
			// Assumes a count value is present; validate first.
			return getSdl().getValues().get(0).getIntegerValue();
		}
		
		public void setCount(long value) {
			// Replaces the first value and never adds one.
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		/* ****************************************
		 * 
		 * forward
		 * 
		 * **************************************** */
				
		public Boolean getForward() {
			SDLValue value = getSdl().getAttributeValue("forward");
			if (value == null)
				return null;
					
			return value.getBooleanValue();
		}
				
		/**
		 * null removes the attribute instead of storing false.
		 */
		public void setForward(Boolean value) {
			if (value == null)
				getSdl().removeAttribute("forward");
			else
				getSdl().setAttribute(new SDLAttribute("forward", SDLValue.of(value.booleanValue())));
		}
				
		// Copy protected
		
		protected TimeSeriesRecentQuarters(SDLTag sdlTag) {
			super(sdlTag);
		}
	}
}
