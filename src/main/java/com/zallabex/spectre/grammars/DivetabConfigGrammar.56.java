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

public class DivetabConfigGrammar {
	public abstract static class StampDisplay extends TagBase {

		/**
		 * The concrete display type is chosen only by tag name. Any name outside the three handled
		 * here is rejected with an SDLError.
		 */
		public static StampDisplay attach(SDLTag sdl) {
			if (BarChartDisplay.matchTagName(sdl.getName())) {
				return BarChartDisplay.attach(sdl);
			}
			if (LineChartDisplay.matchTagName(sdl.getName())) {
				return LineChartDisplay.attach(sdl);
			}
			if (TextStampDisplay.matchTagName(sdl.getName())) {
				return TextStampDisplay.attach(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'bar-chart', 'line-chart', 'text'");
		}

		protected StampDisplay(SDLTag sdl) {
			super(sdl);
		}

		/**
		 * Only the time-range child is added here, because it is the one child tryValidate
		 * requires.
		 */
		protected StampDisplay(Origin origin, TimeRange sub0) {
			super(origin);
			var _sdl = getSdl();
			var gen = new SDLGen(_sdl);
			gen.addChild(sub0.getSdl());
		}

		@Override
		public StampDisplay clone() {
			// The tag is copied and then re-attached by name, so the clone keeps the concrete
			// subclass of the original.
			return (StampDisplay) attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("bar-chart")) {
				return true;
			}
			if (name.equals("line-chart")) {
				return true;
			}
			if (name.equals("text")) {
				return true;
			}
			return false;
		}

		/**
		 * The calendar tag is optional and must hold exactly one string. A second calendar only
		 * draws a warning, and getCalendar reads the first.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			var once = false;
			for (var v : getSdl().getChildren()) {
				if (v.getName().equals("calendar")) {
					if (v.getValues().size() == 0) {
						ok = false;
						logger.error(v.getOrigin(), "Not enough values for '" + v.getName() + "' tag");
					}
					if (v.getValues().size() > 1) {
						ok = false;
						logger.error(v.getOrigin(), "Too many values for '" + v.getName() + "' tag");
					}
					if (v.getValues().size() > 0) {
						var val = v.getValues().get(0);
						if (val.getType() != SDLValueType.SDL_STRING) {
							ok = false;
							logger.error(val.getOrigin(), "Invalid type for '" + v.getName() + "' tag, expected string but got " + val.getType());
						}
					}
					if (once) {
						logger.warning(v.getOrigin(), "Duplicate 'calendar' tag");
					} else {
						once = true;
					}
				}
			}
			var once0 = false;
			for (var v : getSdl().getChildren()) {
				if (TimeRange.matchTagName(v.getName())) {
					// The child check comes before "&& ok" so that every time-range is validated
					// and logged even after an earlier failure.
					ok = TimeRange.attach(v).tryValidate(logger) && ok;
					if (once0) {
						logger.warning(v.getOrigin(), "Duplicate 'time-range' tag");
					} else {
						once0 = true;
					}
				}
			}
			// A time-range is required. getTimeRange throws when none is present.
			if (!once0) {
				ok = false;
				logger.error(getOrigin(), "Missing 'time-range' tag in '" + getSdl().getName() + "'");
			}
			return ok;
		}

		/**
		 * This returns null when there is no calendar tag. Otherwise it reads the first value of
		 * the first calendar tag, which assumes validation found at least one value. When ctx is
		 * given, the raw string is passed through ctx.apply together with its origin.
		 */
		public String getCalendar(ParameterContext ctx) {
			for (var v : getSdl().getChildren()) {
				if (v.getName().equals("calendar")) {
					return ctx != null ? ctx.apply(v.getValues().get(0).getOrigin(), v.getValues().get(0).getStringValue()) : v.getValues().get(0).getStringValue();
				}
			}
			return null;
		}

		public String getCalendar() {
			return getCalendar(null);
		}

		public void setCalendar(String value) {
			// Scanning backwards keeps the indices of earlier children valid while matches are
			// removed. _i ends at the lowest removed position, so the new calendar takes the place
			// of the first old one. With no match, _i stays at size and the new tag is appended.
			var _i = getSdl().getChildren().size();
			if (_i > 0) {
				for (int _j = _i - 1; _j >= 0; _j -= 1) {
					var _v = getSdl().getChildren().get(_j);
					if (_v.getName().equals("calendar")) {
						getSdl().getChildren().remove(_j);
						_i = _j;
					}
				}
			}
			// A null value only removes every calendar tag and adds nothing back.
			if (value != null) {
				var val = SDLValue.of(value);
				var gen = new SDLGen(val.getOrigin(), "calendar");
				gen.addValue(val);
				getSdl().getChildren().add(_i, gen.get());
			}
		}

		/**
		 * This relies on tryValidate having required a time-range. A missing one is treated as an
		 * internal error, not a user error.
		 */
		public TimeRange getTimeRange() {
			for (var v : getSdl().getChildren()) {
				if (TimeRange.matchTagName(v.getName())) {
					return TimeRange.attach(v);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * This works like setCalendar. The new time-range goes where the first old one was, or at
		 * the end if there was none. A null value is not allowed, because its SDL is read
		 * unconditionally.
		 */
		public void setTimeRange(TimeRange value) {
			var _i = getSdl().getChildren().size();
			if (_i > 0) {
				for (int _j = _i - 1; _j >= 0; _j -= 1) {
					var _v = getSdl().getChildren().get(_j);
					if (TimeRange.matchTagName(_v.getName())) {
						getSdl().getChildren().remove(_j);
						_i = _j;
					}
				}
			}
			getSdl().getChildren().add(_i, value.getSdl());
		}

	}

	public static class StampFilter extends TagBase {
		public static final String TAG_NAME = "filter";

		public static StampFilter attach(SDLTag sdl) {
			if (sdl.getName().equals("filter")) {
				return new StampFilter(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'filter'");
		}

		protected StampFilter(SDLTag sdl) {
			super(sdl);
		}

		public StampFilter(String sub0) {
			this(Origin.empty(), sub0);
		}

		public StampFilter(Origin origin, String sub0) {
			super(origin);
			var _sdl = getSdl();
			var gen = new SDLGen(_sdl);
			gen.setName("filter");
			gen.addValue(SDLValue.of(sub0));
		}

		@Override
		public StampFilter clone() {
			return (StampFilter) attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("filter")) {
				return true;
			}
			return false;
		}

		/**
		 * Exactly one string value is required. Attributes and child tags only draw warnings and
		 * do not fail validation.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			if (getSdl().getValues().size() > 0) {
				var val = getSdl().getValues().get(0);
				if (val.getType() != SDLValueType.SDL_STRING) {
					ok = false;
					logger.error(val.getOrigin(), "Invalid type for 'filter' value, expected string but got " + val.getType());
				}
			} else {
				ok = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("filter") && getSdl().getValues().size() > 1) {
				ok = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("filter")) {
				for (var a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("filter")) {
				for (var c : getSdl().getChildren()) {
					logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ok;
		}

		/**
		 * This assumes the single value that tryValidate requires is present.
		 */
		public String getFilter(ParameterContext ctx) {
			return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}

		public String getFilter() {
			return getFilter(null);
		}

		/**
		 * This replaces the first value in place, so a value must already exist.
		 */
		public void setFilter(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}

	}

	public static class StampFilters extends TagBase {
		public static final String TAG_NAME = "filters";

		public static StampFilters attach(SDLTag sdl) {
			if (sdl.getName().equals("filters")) {
				return new StampFilters(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'filters'");
		}

		protected StampFilters(SDLTag sdl) {
			super(sdl);
		}

		public StampFilters() {
			this(Origin.empty());
		}

		public StampFilters(Origin origin) {
			super(origin);
			var _sdl = getSdl();
			var gen = new SDLGen(_sdl);
			gen.setName("filters");
		}

		@Override
		public StampFilters clone() {
			return (StampFilters) attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("filters")) {
				return true;
			}
			return false;
		}

		/**
		 * A filters tag takes no values. Each filter child is validated in full, and any other
		 * child only draws a warning.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			if (getSdl().getName().equals("filters") && getSdl().getValues().size() > 0) {
				ok = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("filters")) {
				for (var a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			for (var v : getSdl().getChildren()) {
				if (StampFilter.matchTagName(v.getName())) {
					// The child check comes first so that every filter is validated even after ok
					// turns false.
					ok = StampFilter.attach(v).tryValidate(logger) && ok;
				}
			}
			if (getSdl().getName().equals("filters")) {
				for (var v : getSdl().getChildren()) {
					if (v.getName().equals("filter")) {
						continue;
					}
					logger.warning(v.getOrigin(), "Unexpected tag '" + v.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ok;
		}

		public List<StampFilter> getFilters() {
			var result = new ArrayList<StampFilter>();
			for (var v : getSdl().getChildren()) {
				if (StampFilter.matchTagName(v.getName())) {
					result.add(StampFilter.attach(v));
				}
			}
			return result;
		}

		public void setFilters(List<StampFilter> value) {
			// All filter children are removed from the back. The new list is then inserted as a
			// contiguous run at the first removed position, keeping the order of the list. For
			// example, children [a, filter, b, filter] with two new filters become [a, f1, f2, b].
			var _i = getSdl().getChildren().size();
			if (_i > 0) {
				for (int _j = _i - 1; _j >= 0; _j -= 1) {
					var _v = getSdl().getChildren().get(_j);
					if (StampFilter.matchTagName(_v.getName())) {
						getSdl().getChildren().remove(_j);
						_i = _j;
					}
				}
			}
			for (var v : value) {
				getSdl().getChildren().add(_i++, v.getSdl());
			}
		}

		/**
		 * The index counts only filter children, not raw child positions. For example, with [x,
		 * filter, y, filter], index 1 removes position 3. A negative or too-large index never
		 * reaches zero and throws.
		 */
		public void filtersRemove(int index) {
			for (int _i = 0; _i < getSdl().getChildren().size(); _i += 1) {
				var _v = getSdl().getChildren().get(_i);
				if (StampFilter.matchTagName(_v.getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(_i);
						return;
					}
					index -= 1;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void filtersSet(int index, StampFilter value) {
			for (int _i = 0; _i < getSdl().getChildren().size(); _i += 1) {
				var _v = getSdl().getChildren().get(_i);
				if (StampFilter.matchTagName(_v.getName())) {
					if (index == 0) {
						getSdl().getChildren().set(_i, value.getSdl());
						return;
					}
					index -= 1;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * _i starts at the last child, so with no filters present, index 0 appends at the end.
		 * Otherwise an index equal to the filter count inserts right after the last filter. Any
		 * other index, including a negative one, throws.
		 */
		public void filtersInsert(int index, StampFilter value) {
			int _i = getSdl().getChildren().size() - 1;
			for (int _j = 0; _j < getSdl().getChildren().size(); _j += 1) {
				var _v = getSdl().getChildren().get(_j);
				if (StampFilter.matchTagName(_v.getName())) {
					if (index == 0) {
						getSdl().getChildren().add(_j, value.getSdl());
						return;
					}
					_i = _j;
					index -= 1;
				}
			}
			if (index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			getSdl().getChildren().add(_i + 1, value.getSdl());
		}

		/**
		 * The new filter goes right after the last existing filter, so other children after it
		 * keep their place. With no filters, it goes at the end.
		 */
		public void filtersAppend(StampFilter value) {
			int _i = getSdl().getChildren().size() - 1;
			for (int _j = 0; _j < getSdl().getChildren().size(); _j += 1) {
				var _k = getSdl().getChildren().size() - 1 - _j;
				var _v = getSdl().getChildren().get(_k);
				if (StampFilter.matchTagName(_v.getName())) {
					_i = _k;
					break;
				}
			}
			getSdl().getChildren().add(_i + 1, value.getSdl());
		}

		public void filtersAppend(String value) {
			filtersAppend(new StampFilter(value));
		}

	}

	public static class SubsetsArea extends Area {
		public static final String TAG_NAME = "subsets-area";

		public static SubsetsArea attach(SDLTag sdl) {
			if (sdl.getName().equals("subsets-area")) {
				return new SubsetsArea(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'subsets-area'");
		}

		protected SubsetsArea(SDLTag sdl) {
			super(sdl);
		}

		public SubsetsArea() {
			this(Origin.empty());
		}

		public SubsetsArea(Origin origin) {
			super(origin);
			var _sdl = getSdl();
			var gen = new SDLGen(_sdl);
			gen.setName("subsets-area");
		}

		@Override
		public SubsetsArea clone() {
			return (SubsetsArea) attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("subsets-area")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// The Area checks run first, and their result is kept.
			boolean ok = super.tryValidate(logger);
			if (getSdl().getName().equals("subsets-area") && getSdl().getValues().size() > 0) {
				ok = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("subsets-area")) {
				// id and device-type are accepted here without a type check, and only other
				// attributes are warned about.
				for (var a : getSdl().getAttributes()) {
					if (a.getName().equals("id")) {
						continue;
					}
					if (a.getName().equals("device-type")) {
						continue;
					}
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("subsets-area")) {
				// title, icon and customization children are not warned about, and no other tag is
				// allowed without a warning.
				for (var c : getSdl().getChildren()) {
					var name = c.getName();
					if (name.equals("title")) {
						continue;
					}
					if (name.equals("icon")) {
						continue;
					}
					if (name.equals("customization")) {
						continue;
					}
					logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ok;
		}

	}

	public static class SurveyInfoDimension extends TagBase {
		public static final String TAG_NAME = "dimension";

		public static SurveyInfoDimension attach(SDLTag sdl) {
			if (sdl.getName().equals("dimension")) {
				return new SurveyInfoDimension(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'dimension'");
		}

		protected SurveyInfoDimension(SDLTag sdl) {
			super(sdl);
		}

		public SurveyInfoDimension(String sub0) {
			this(Origin.empty(), sub0);
		}

		public SurveyInfoDimension(Origin origin, String sub0) {
			super(origin);
			var _sdl = getSdl();
			var gen = new SDLGen(_sdl);
			gen.setName("dimension");
			gen.addValue(SDLValue.of(sub0));
		}

		@Override
		public SurveyInfoDimension clone() {
			return (SurveyInfoDimension) attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("dimension")) {
				return true;
			}
			return false;
		}

		/**
		 * The single string value is the dimension name. required and assignee are optional
		 * booleans, and info children are validated one by one.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			if (getSdl().getValues().size() > 0) {
				var val = getSdl().getValues().get(0);
				if (val.getType() != SDLValueType.SDL_STRING) {
					ok = false;
					logger.error(val.getOrigin(), "Invalid type for 'name' value, expected string but got " + val.getType());
				}
			} else {
				ok = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("dimension") && getSdl().getValues().size() > 1) {
				ok = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			var sdlattr = getSdl().getAttributeValue("required");
			if (sdlattr != null && sdlattr.getType() != SDLValueType.SDL_BOOLEAN) {
				ok = false;
				logger.error(sdlattr.getOrigin(), "Invalid type for 'required' attribute, expected boolean but got " + sdlattr.getType());
			}
			var sdlattr0 = getSdl().getAttributeValue("assignee");
			if (sdlattr0 != null && sdlattr0.getType() != SDLValueType.SDL_BOOLEAN) {
				ok = false;
				logger.error(sdlattr0.getOrigin(), "Invalid type for 'assignee' attribute, expected boolean but got " + sdlattr0.getType());
			}
			if (getSdl().getName().equals("dimension")) {
				for (var a : getSdl().getAttributes()) {
					if (a.getName().equals("required")) {
						continue;
					}
					if (a.getName().equals("assignee")) {
						continue;
					}
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			for (var v : getSdl().getChildren()) {
				if (SurveyInfoDimensionInfo.matchTagName(v.getName())) {
					// The child check comes first so that each info is validated even after an
					// earlier failure.
					ok = SurveyInfoDimensionInfo.attach(v).tryValidate(logger) && ok;
				}
			}
			if (getSdl().getName().equals("dimension")) {
				for (var v : getSdl().getChildren()) {
					if (v.getName().equals("info")) {
						continue;
					}
					logger.warning(v.getOrigin(), "Unexpected tag '" + v.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ok;
		}

		public String getName(ParameterContext ctx) {
			return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}

		public String getName() {
			return getName(null);
		}

		public void setName(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}

		/**
		 * This returns null when the attribute is absent, which is kept distinct from an explicit
		 * false.
		 */
		public Boolean getRequired() {
			var val = getSdl().getAttributeValue("required");
			if (val == null) {
				return null;
			}
			return val.getBooleanValue();
		}

		/**
		 * Passing null removes the attribute, so getRequired returns null again rather than false.
		 */
		public void setRequired(Boolean value) {
			if (value == null) {
				getSdl().removeAttribute("required");
			} else {
				getSdl().setAttribute(new SDLAttribute("required", SDLValue.of(value.booleanValue())));
			}
		}

		public Boolean getAssignee() {
			var val = getSdl().getAttributeValue("assignee");
			if (val == null) {
				return null;
			}
			return val.getBooleanValue();
		}

		/**
		 * Passing null removes the attribute, so getAssignee returns null again rather than false.
		 */
		public void setAssignee(Boolean value) {
			if (value == null) {
				getSdl().removeAttribute("assignee");
			} else {
				getSdl().setAttribute(new SDLAttribute("assignee", SDLValue.of(value.booleanValue())));
			}
		}

		public List<SurveyInfoDimensionInfo> getInfos() {
			var result = new ArrayList<SurveyInfoDimensionInfo>();
			for (var v : getSdl().getChildren()) {
				if (SurveyInfoDimensionInfo.matchTagName(v.getName())) {
					result.add(SurveyInfoDimensionInfo.attach(v));
				}
			}
			return result;
		}

		/**
		 * Info children are replaced as one contiguous run at the first old info position, or at
		 * the end if there was none.
		 */
		public void setInfos(List<SurveyInfoDimensionInfo> value) {
			var _i = getSdl().getChildren().size();
			if (_i > 0) {
				for (int _j = _i - 1; _j >= 0; _j -= 1) {
					var _v = getSdl().getChildren().get(_j);
					if (SurveyInfoDimensionInfo.matchTagName(_v.getName())) {
						getSdl().getChildren().remove(_j);
						_i = _j;
					}
				}
			}
			for (var v : value) {
				getSdl().getChildren().add(_i++, v.getSdl());
			}
		}

		/**
		 * The index counts only info children. A negative or too-large index throws.
		 */
		public void infosRemove(int index) {
			for (int _i = 0; _i < getSdl().getChildren().size(); _i += 1) {
				var _v = getSdl().getChildren().get(_i);
				if (SurveyInfoDimensionInfo.matchTagName(_v.getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(_i);
						return;
					}
					index -= 1;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void infosSet(int index, SurveyInfoDimensionInfo value) {
			for (int _i = 0; _i < getSdl().getChildren().size(); _i += 1) {
				var _v = getSdl().getChildren().get(_i);
				if (SurveyInfoDimensionInfo.matchTagName(_v.getName())) {
					if (index == 0) {
						getSdl().getChildren().set(_i, value.getSdl());
						return;
					}
					index -= 1;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * With no infos present, index 0 appends at the end. An index equal to the info count
		 * inserts after the last info, and any other out-of-range index throws.
		 */
		public void infosInsert(int index, SurveyInfoDimensionInfo value) {
			int _i = getSdl().getChildren().size() - 1;
			for (int _j = 0; _j < getSdl().getChildren().size(); _j += 1) {
				var _v = getSdl().getChildren().get(_j);
				if (SurveyInfoDimensionInfo.matchTagName(_v.getName())) {
					if (index == 0) {
						getSdl().getChildren().add(_j, value.getSdl());
						return;
					}
					_i = _j;
					index -= 1;
				}
			}
			if (index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			getSdl().getChildren().add(_i + 1, value.getSdl());
		}

		/**
		 * The new info goes right after the last existing info, or at the end if there is none.
		 */
		public void infosAppend(SurveyInfoDimensionInfo value) {
			int _i = getSdl().getChildren().size() - 1;
			for (int _j = 0; _j < getSdl().getChildren().size(); _j += 1) {
				var _k = getSdl().getChildren().size() - 1 - _j;
				var _v = getSdl().getChildren().get(_k);
				if (SurveyInfoDimensionInfo.matchTagName(_v.getName())) {
					_i = _k;
					break;
				}
			}
			getSdl().getChildren().add(_i + 1, value.getSdl());
		}

		public void infosAppend(String value) {
			infosAppend(new SurveyInfoDimensionInfo(value));
		}

	}

}
