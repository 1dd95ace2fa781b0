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

public class AnalysisTableGrammar {

	public static class TableQuickviews extends TagBase {
		/**
		 * Used to identify this tag type. When parsing SDL, this tag name must exactly match this string.
		 */
		public static final String TAG_NAME = "quickviews";
		/**
		 * Create an empty instance for generation. Use the new keyword.
		 */
		public TableQuickviews() {
			this(Origin.empty());
		}
		/**
		 * Instance generator.
		 * @param origin Where in the source spdd the tag is located.
		 */
		public TableQuickviews(Origin origin){
			super(origin);
			// Naming the new tag here is what lets attach, clone and matchTagName accept it later.
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("quickviews");
		}
		/**
		 * Instances are not allocated directly, use this factory method instead. If the provided tag does not belong to this node then an error is generated.
		 * @param tag The tag to attach.
		 * @return The successfully attached tag.
		 */
		public static TableQuickviews attach(SDLTag tag) {
			if (tag.getName().equals("quickviews"))
				return new TableQuickviews(tag);
			// Any tag whose name is not exactly "quickviews" is rejected with an error at the
			// tag's origin.
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'quickviews'");
		}
		/**
		 * Copies the underlying tag and re-attaches it, so the name check in attach runs on the
		 * copy too.
		 */
		public TableQuickviews clone() { return attach(new SDLTag(getSdl())); }
		/** Returns true if the supplied node name can be attached by this node. */
		public static boolean matchTagName(String name) {
			if (name.equals("quickviews"))
				return true;
			return false;
		}
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;
			if (getSdl().getName().equals("quickviews") && getSdl().getValues().size() > 0) {
				success = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("quickviews")) {
				for (SDLAttribute attr : getSdl().getAttributes())
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
			}
			for (SDLTag tag : getSdl().getChildren()){
				if (Quickview.matchTagName(tag.getName())) {
					// The validate call is on the left of && so it runs for every child even after
					// an earlier failure, and all errors get logged.
					success = Quickview.attach(tag).tryValidate(logger) && success;
				}
			}
			boolean has_tag_current_date_quickview = false;
			for (SDLTag tag : getSdl().getChildren()){
				if (CurrentDateQuickview.matchTagName(tag.getName())) {
					success = CurrentDateQuickview.attach(tag).tryValidate(logger) && success;
					// A second current-date-quickview only warns and does not clear success; the
					// getter returns the first one.
					if (has_tag_current_date_quickview)
						logger.warning(tag.getOrigin(), "Duplicate 'current-date-quickview' tag");
					else has_tag_current_date_quickview = true;
				}
			}
			boolean has_tag_calendar_quickview = false;
			for (SDLTag tag : getSdl().getChildren()){
				if (CalendarQuickview.matchTagName(tag.getName())) {
					success = CalendarQuickview.attach(tag).tryValidate(logger) && success;
					if (has_tag_calendar_quickview)
						logger.warning(tag.getOrigin(), "Duplicate 'calendar-quickview' tag");
					else has_tag_calendar_quickview = true;
				}
			}
			// Children of any other name are reported as warnings only and do not make validation
			// fail.
			if (getSdl().getName().equals("quickviews")) {
				for (SDLTag tag : getSdl().getChildren()){
					if (tag.getName().equals("quickview"))
						continue;
					if (tag.getName().equals("current-date-quickview"))
						continue;
					if (tag.getName().equals("calendar-quickview"))
						continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return success;
		}
		/**
		 * Retrieve a list of quickview elements.
		 * @return The quickview elements.
		 */
		public List<Quickview> getQuickviews() {
			List<Quickview> children = new ArrayList<Quickview>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (Quickview.matchTagName(tag.getName()))
					children.add(Quickview.attach(tag));
			}
			return children;
		}
		/**
		 * Replace the current quicview elems with the new list, or append them if there aren't any.
		 * @param children The new set of quickview elems
		 */
		public void setQuickviews(List<Quickview> children) {
			// Existing quickview children are removed back to front so earlier indices stay valid.
			// Index ends at the earliest removed position, so the new list takes that slot in
			// order, or goes at the end if there were none. For example, [a, q1, b, q2] becomes
			// [a, b], and the new list is inserted from position 1.
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; --i) {
					if (Quickview.matchTagName(getSdl().getChildren().get(i).getName())) {
						index = i;
						getSdl().getChildren().remove(i);
					}
				}
			}
			for (Quickview t : children) {
				getSdl().getChildren().add(index++, t.getSdl());
			}
		}
		public void quickviewsRemove(int i) {
			// i counts only quickview children, not positions among all children, so other tag
			// kinds in between are skipped.
			for (int j = 0; j < getSdl().getChildren().size(); ++j) {
				if (Quickview.matchTagName(getSdl().getChildren().get(j).getName())) {
					if (i == 0) {
						getSdl().getChildren().remove(j);
						return;
					}
					--i;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void quickviewsSet(int i, Quickview child) {
			// i is an index among quickview children only; the child replaces the tag at that
			// position within the mixed child list.
			for (int j = 0; j < getSdl().getChildren().size(); ++j) {
				if (Quickview.matchTagName(getSdl().getChildren().get(j).getName())) {
					if (i == 0) {
						getSdl().getChildren().set(j, child.getSdl());
						return;
					}
					--i;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void quickviewsInsert(int i, Quickview child) {
			// Index tracks the last quickview seen. When i equals the quickview count, the child
			// goes right after that one. With no quickviews and i == 0, size - 1 + 1 puts it at
			// the end of all children.
			int index = getSdl().getChildren().size() - 1;
			for (int j = 0; j < getSdl().getChildren().size(); ++j) {
				if (Quickview.matchTagName(getSdl().getChildren().get(j).getName())) {
					if (i == 0) {
						getSdl().getChildren().add(j, child.getSdl());
						return;
					}
					index = j;
					--i;
				}
			}
			// Any i left over means it was larger than the number of quickview children. Exactly
			// the count is allowed and inserts after the last one.
			if (i != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(index + 1, child.getSdl());
		}
		/**
		 * Append a child tag at the end of the current list.
		 * @param child The child node to append.
		 */
		public void quickviewsAppend(Quickview child) {
			int index = getSdl().getChildren().size() - 1;
			// Scans from the end, so the new child lands directly after the last quickview and
			// stays grouped with it. If there is none, size - 1 + 1 appends at the end of all
			// children.
			for (int j = 0; j < getSdl().getChildren().size(); ++j) {
				int i = getSdl().getChildren().size() - 1 - j;
				if (Quickview.matchTagName(getSdl().getChildren().get(i).getName())) {
					index = i;
					break;
				}
			}
			getSdl().getChildren().add(index + 1, child.getSdl());
		}
		/**
		 * Append a default child tag at the end of the current list. Use the generators for more control.
		 * @param id The required 'id' property of the new quickview.
		 */
		public void quickviewsAppend(String id) {
			quickviewsAppend(new Quickview(id));
		}
		/**
		 * Retrieve the current-date-quickview element.
		 * @return The first current-date-quickview element, or null if there is none.
		 */
		public CurrentDateQuickview getCurrentDateQuickview() {
			for (SDLTag tag : getSdl().getChildren()) {
				// Returns the first match only, so any later duplicates are ignored here.
				if (CurrentDateQuickview.matchTagName(tag.getName()))
					 return CurrentDateQuickview.attach(tag);
			}
			return null;
		}
		/**
		 * Set the current-date-quickview element.
		 * @param child The new current-date-quickview or null to remove element.
		 */
		public void setCurrentDateQuickview(CurrentDateQuickview child) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				// Every existing current-date-quickview is removed. The new one takes the earliest
				// removed slot, or the end if none existed; null leaves it removed.
				for (int i = index - 1; i >= 0; --i) {
					if (CurrentDateQuickview.matchTagName(getSdl().getChildren().get(i).getName())) {
						index = i;
						getSdl().getChildren().remove(i);
					}
				}
			}
			if (child != null)
				getSdl().getChildren().add(index, child.getSdl());
		}
		/**
		 * Retrieve the calendar-quickview element.
		 * @return The first calendar-quickview element, or null if there is none.
		 */
		public CalendarQuickview getCalendarQuickview() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (CalendarQuickview.matchTagName(tag.getName()))
					 return CalendarQuickview.attach(tag);
			}
			return null;
		}
		/**
		 * Set the calendar-quickview element.
		 * @param child The new calendar-quickview or null to remove element.
		 */
		public void setCalendarQuickview(CalendarQuickview child) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				// Same rule as for current-date-quickview: all copies are removed, and a non-null
				// child goes into the earliest removed slot or at the end.
				for (int i = index - 1; i >= 0; --i) {
					if (CalendarQuickview.matchTagName(getSdl().getChildren().get(i).getName())) {
						index = i;
						getSdl().getChildren().remove(i);
					}
				}
			}
			if (child != null)
				getSdl().getChildren().add(index, child.getSdl());
		}
		protected TableQuickviews(SDLTag tag){ super(tag); }
    }

	public static class TableScopes extends TagBase {
		/**
		 * Used to identify this tag type. When parsing SDL, this tag name must exactly match this string.
		 */
		public static final String TAG_NAME = "scopes";
		/**
		 * Create an instance for generation. Use the new keyword.
		 * @param scope_names The scope names.
		 */
		public TableScopes(List<String> scope_names) {
			this(Origin.empty(),scope_names);
		}
		/**
		 * Instance generator.
		 * @param scope_names The scope names.
		 * @param origin Where in the source spdd the tag is located.
		 */
		public TableScopes(Origin origin,List<String> scope_names){
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("scopes");
			// Each name becomes one SDL value in list order; an empty list produces a tag with no
			// values.
			for (String v : scope_names) {
				gen.addValue(SDLValue.of(v));
			}
		}
		/**
		 * Instances are not allocated directly, use this factory method instead. If the provided tag does not belong to this node then an error is generated.
		 * @param tag The tag to attach.
		 * @return The successfully attached tag.
		 */
		public static TableScopes attach(SDLTag tag) {
			if (tag.getName().equals("scopes"))
				return new TableScopes(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'scopes'");
		}
		public TableScopes clone() { return attach(new SDLTag(getSdl())); }
		/** Returns true if the supplied node name can be attached by this node. */
		public static boolean matchTagName(String name) {
			if (name.equals("scopes"))
				return true;
			return false;
		}
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;
			if (getSdl().getValues().size() > 0) {
				int i = 0;
				{
					// Every value must be a string; each bad value is logged separately and makes
					// validation fail.
					while (getSdl().getValues().size() > i) {
						SDLValue value = getSdl().getValues().get(i++);
						if (value.getType() != SDLValueType.SDL_STRING) {
							success = false;
							logger.error(value.getOrigin(), "Invalid type for 'scope-names' value, expected string but got " + value.getType());
						}
					}
				}
				if (i == 0) {
					success = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("scopes")) {
				for (SDLAttribute attr : getSdl().getAttributes())
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("scopes")) {
				for (SDLTag tag : getSdl().getChildren())
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
			}
			return success;
		}
		public List<String> getScopeNames() {
			List<String> values = new ArrayList<String>();
			for (int i = 0; i < getSdl().getValues().size(); ++i) {
				values.add(getSdl().getValues().get(i).getStringValue());
			}
			// An empty value list is treated as an invalid tag state, so callers get an internal
			// error rather than an empty list.
			if (values.size() == 0)
				throw new SpectreInternalError("Invalid tag state");
			return values;
		}
		/**
		 * Replace the current values with the new list.
		 */
		public void setScopeNames(List<String> values) {
			// All existing values are dropped before the new ones are added, so the list is
			// replaced rather than merged. An empty list leaves the tag with no values, which
			// getScopeNames then rejects.
			while (getSdl().getValues().size() > 0)
				getSdl().getValues().remove(0);
			for (String v : values) {
				getSdl().getValues().add(SDLValue.of(v));
			}
		}
		public void scopeNamesRemove(int i) {
			// The offset is 0 because scope names start at the first value, so i maps directly
			// onto the value list.
			getSdl().getValues().remove(0 + i);
		}
		public void scopeNamesSet(int i, String value) {
			getSdl().getValues().set(0 + i, SDLValue.of(value));
		}
		public void scopeNamesInsert(int i, String value) {
			getSdl().getValues().add(0 + i, SDLValue.of(value));
		}
		/**
		 * Append a value at the end of the current values.
		 * @param value The value to append.
		 */
		public void scopeNamesAppend(String value) {
			getSdl().getValues().add(SDLValue.of(value));
		}
		protected TableScopes(SDLTag tag){ super(tag); }
    }

	public static class TableSettings extends TagBase {
		/**
		 * Used to identify this tag type. When parsing SDL, this tag name must exactly match this string.
		 */
		public static final String TAG_NAME = "table-settings";
		/**
		 * Create an empty instance for generation. Use the new keyword.
		 */
		public TableSettings() {
			this(Origin.empty());
		}
		/**
		 * Instance generator.
		 * @param origin Where in the source spdd the tag is located.
		 */
		public TableSettings(Origin origin){
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("table-settings");
		}
		/**
		 * Instances are not allocated directly, use this factory method instead. If the provided tag does not belong to this node then an error is generated.
		 * @param tag The tag to attach.
		 * @return The successfully attached tag.
		 */
		public static TableSettings attach(SDLTag tag) {
			if (tag.getName().equals("table-settings"))
				return new TableSettings(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'table-settings'");
		}
		public TableSettings clone() { return attach(new SDLTag(getSdl())); }
		/** Returns true if the supplied node name can be attached by this node. */
		public static boolean matchTagName(String name) {
			if (name.equals("table-settings"))
				return true;
			return false;
		}
    }

}
