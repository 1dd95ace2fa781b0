package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/*
 * Grammar types for the analysis table: the abstract action type with its action list helpers,
 * the analysis table file and its skin file, and the calendar quickview. Each type can attach to
 * an SDL tag, validate it, and read or write its child tags.
 */
public class AnalysisTableGrammar {
	/**
	 * Base for the children allowed inside 'actions'. The concrete type is chosen from the tag
	 * name, 'focus' or 'sort'.
	 */
	public static abstract class Action extends TagBase {
		protected Action(Origin origin) {
			super(origin);
		}

		/**
		 * Dispatches on the tag name to the concrete action type. Any other name throws SDLError,
		 * so callers check matchTagName first when a child may be something else.
		 */
		public static Action attach(final SDLTag tag) {
			if (FocusAction.matchTagName(tag.getName())) {
				return FocusAction.attach(tag);
			}
			if (SortAction.matchTagName(tag.getName())) {
				return SortAction.attach(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'focus', 'sort'");
		}

		@Override
		public Action clone() {
			// Reattaching goes through the dispatch in attach, so the clone's concrete type
			// follows its tag name.
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("focus")) { return true; }
			if (tagName.equals("sort")) { return true; }
			return false;
		}

		@Override
		public boolean tryValidate(final TagLogger logger) {
			return true;
		}

		protected Action(final SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Wraps an 'actions' tag whose action children may be interleaved with other children. The
	 * index-based methods count action children only.
	 */
	public static class Actions extends TagBase {
		public static final String TAG_NAME = "actions";

		public Actions() {
			this(Origin.empty());
		}
		public Actions(Origin origin) {
			super(origin);
			new SDLGen(this.getSdl()).setName("actions");
		}

		public static Actions attach(final SDLTag tag) {
			if (tag.getName().equals("actions")) {
				return new Actions(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'actions'");
		}

		@Override
		public Actions clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("actions")) { return true; }
			return false;
		}

		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean validated = true;
			// Check values of tag 'actions'
			if (this.getSdl().getName().equals("actions")) {
				final List<?> values = this.getSdl().getValues();
				if (values.size() > 0) {
					validated = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			// Check attributes of tag 'actions'
			if (this.getSdl().getName().equals("actions")) {
				final List<SDLAttribute> attributes = this.getSdl().getAttributes();
				for (final SDLAttribute attribute : attributes) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			// Verify children of 'actions'
			for (final SDLTag child : this.getSdl().getChildren()) {
				if (Action.matchTagName(child.getName())) {
					if (!Action.attach(child).tryValidate(logger)) {
						validated = false;
					}
				}
			}
			// Check children of 'actions'
			if (this.getSdl().getName().equals("actions")) {
				for (final SDLTag tag : this.getSdl().getChildren()) {
					final String tagName = tag.getName();
					if (!(tagName.equals("focus") || tagName.equals("sort"))) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			return validated;
		}

		/**
		 * Returns a new list in child order. Adding or removing entries in it does not change the
		 * tag; use setActions or the index methods for that.
		 */
		public List<Action> getActions() {
			final List<Action> list = new ArrayList<Action>();
			for (final SDLTag tag : this.getSdl().getChildren()) {
				if (Action.matchTagName(tag.getName())) {
					list.add(Action.attach(tag));
				}
			}
			return list;
		}
		/**
		 * Replaces every action child with the given list and keeps all other children where they
		 * are. Scanning backward leaves insertPlace at the lowest removed index, so the new
		 * actions take the slot of the first old one. With no old actions they go at the end.
		 * Example: [a, focus, b, sort] becomes [a, b] with insertPlace 1, then [a, new1, new2, b].
		 */
		public void setActions(final List<Action> list) {
			int insertPlace = this.getSdl().getChildren().size();
			if (insertPlace > 0) {
				for (int i = insertPlace - 1; i >= 0; --i) {
					final SDLTag tag = this.getSdl().getChildren().get(i);
					if (Action.matchTagName(tag.getName())) {
						this.getSdl().getChildren().remove(i);
						insertPlace = i;
					}
				}
			}
			for (final Action sub : list) {
				this.getSdl().getChildren().add(insertPlace++, sub.getSdl());
			}
		}
		/**
		 * Index counts only action children. A negative index or one not below the action count
		 * throws SpectreInternalError and leaves the children unchanged.
		 */
		public void actionsRemove(int index) {
			for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
				final SDLTag tag = this.getSdl().getChildren().get(i);
				if (Action.matchTagName(tag.getName())) {
					if (index == 0) {
						this.getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			// We should have returned before this
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Uses the same indexing as actionsRemove. The action is replaced in place, so its
		 * position among the other children is kept.
		 */
		public void actionsSet(int index, final Action sub) {
			for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
				final SDLTag tag = this.getSdl().getChildren().get(i);
				if (Action.matchTagName(tag.getName())) {
					if (index == 0) {
						this.getSdl().getChildren().set(i, sub.getSdl());
						return;
					}
					--index;
				}
			}
			// We should have returned before this
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Index counts only action children, not all children. An index equal to the action count
		 * places the new action right after the last existing one. With no actions at all it goes
		 * at the end of the children. A negative index or one above the count throws
		 * SpectreInternalError. Example: in [x, focus, y], index 1 inserts at position 2, giving
		 * [x, focus, new, y].
		 */
		public void actionsInsert(int index, final Action sub) {
			// Stays at size - 1 when there are no actions, so the fallback add below appends at
			// the end.
			int lastMatch = this.getSdl().getChildren().size() - 1;
			for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
				final SDLTag tag = this.getSdl().getChildren().get(i);
				if (Action.matchTagName(tag.getName())) {
					if (index == 0) {
						this.getSdl().getChildren().add(i, sub.getSdl());
						return;
					}
					--index;
					lastMatch = i;
				}
			}
			if (index == 0) {
				this.getSdl().getChildren().add(lastMatch + 1, sub.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Adds after the last action child, or at the end when there is none. The scan runs from
		 * the end and stops at the first match. Example: in [focus, x, sort, y] the new action
		 * goes to position 3, just before y.
		 */
		public void actionsAppend(final Action sub) {
			int lastMatch = this.getSdl().getChildren().size() - 1;
			for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
				final SDLTag tag = this.getSdl().getChildren().get(this.getSdl().getChildren().size() - 1 - i);
				if (Action.matchTagName(tag.getName())) {
					lastMatch = this.getSdl().getChildren().size() - 1 - i;
					break;
				}
			}
			this.getSdl().getChildren().add(lastMatch + 1, sub.getSdl());
		}

		protected Actions(final SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Root tag of an analysis table file. It needs one 'source' child; config, quickviews,
	 * dimension-counts and windows are optional.
	 */
	public static class AnalysisTableFile extends TagBase {
		public static final String TAG_NAME = "analysis-table";

		public AnalysisTableFile() {
			this(Origin.empty());
		}
		/**
		 * A default source child is added because source is required. Without one, getSource
		 * throws and tryValidate reports an error.
		 */
		public AnalysisTableFile(Origin origin) {
			super(origin);
			{
				final SDLGen gen = new SDLGen(this.getSdl());
				gen.setName("analysis-table");
				gen.addChild(new TableSource(Origin.empty()).getSdl());
			}
		}

		public static AnalysisTableFile attach(final SDLTag tag) {
			if (tag.getName().equals("analysis-table")) {
				return new AnalysisTableFile(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'analysis-table'");
		}

		@Override
		public AnalysisTableFile clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("analysis-table")) { return true; }
			return false;
		}

		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean validated = true;
			// Check values of tag 'analysis-table'
			if (this.getSdl().getName().equals("analysis-table")) {
				final List<?> values = this.getSdl().getValues();
				if (values.size() > 0) {
					validated = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			// Check attributes of tag 'analysis-table'
			if (this.getSdl().getName().equals("analysis-table")) {
				final List<SDLAttribute> attributes = this.getSdl().getAttributes();
				for (final SDLAttribute attribute : attributes) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			// Verify children of 'analysis-table'
			boolean found_source = false;
			for (final SDLTag child : this.getSdl().getChildren()) {
				if (TableSource.matchTagName(child.getName())) {
					if (!TableSource.attach(child).tryValidate(logger)) {
						validated = false;
					}
					if (found_source) {
						logger.warning(child.getOrigin(), "Duplicate 'source' tag");
					}
					found_source = true;
				}
			}
			if (!found_source) {
				validated = false;
				logger.error(this.getOrigin(), "Missing 'source' tag in '" + this.getSdl().getName() + "'");
			}
			// Verify children of 'analysis-table'
			boolean found_config = false;
			for (final SDLTag child : this.getSdl().getChildren()) {
				if (TableConfig.matchTagName(child.getName())) {
					if (!TableConfig.attach(child).tryValidate(logger)) {
						validated = false;
					}
					if (found_config) {
						logger.warning(child.getOrigin(), "Duplicate 'config' tag");
					}
					found_config = true;
				}
			}
			// Verify children of 'analysis-table'
			boolean found_quickviews = false;
			for (final SDLTag child : this.getSdl().getChildren()) {
				if (TableQuickviews.matchTagName(child.getName())) {
					if (!TableQuickviews.attach(child).tryValidate(logger)) {
						validated = false;
					}
					if (found_quickviews) {
						logger.warning(child.getOrigin(), "Duplicate 'quickviews' tag");
					}
					found_quickviews = true;
				}
			}
			// Verify children of 'analysis-table'
			boolean found_dimension_counts = false;
			for (final SDLTag child : this.getSdl().getChildren()) {
				if (DimensionCounts.matchTagName(child.getName())) {
					if (!DimensionCounts.attach(child).tryValidate(logger)) {
						validated = false;
					}
					if (found_dimension_counts) {
						logger.warning(child.getOrigin(), "Duplicate 'dimension-counts' tag");
					}
					found_dimension_counts = true;
				}
			}
			// Verify children of 'analysis-table'
			boolean found_windows = false;
			for (final SDLTag child : this.getSdl().getChildren()) {
				if (TableWindows.matchTagName(child.getName())) {
					if (!TableWindows.attach(child).tryValidate(logger)) {
						validated = false;
					}
					if (found_windows) {
						logger.warning(child.getOrigin(), "Duplicate 'windows' tag");
					}
					found_windows = true;
				}
			}
			// Check children of 'analysis-table'
			if (this.getSdl().getName().equals("analysis-table")) {
				for (final SDLTag tag : this.getSdl().getChildren()) {
					final String tagName = tag.getName();
					if (!(tagName.equals("source") || tagName.equals("config") || tagName.equals("quickviews") || tagName.equals("dimension-counts") || tagName.equals("windows"))) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			return validated;
		}

		/**
		 * Returns the first source when duplicates exist. Throws SpectreInternalError instead of
		 * returning null, since a table that passes validation always has a source.
		 */
		public TableSource getSource() {
			for (final SDLTag tag : this.getSdl().getChildren()) {
				if (TableSource.matchTagName(tag.getName())) {
					return TableSource.attach(tag);
				}
			}
			// We should have returned before this
			throw new SpectreInternalError("Invalid tag state");
		}
		/**
		 * Removes every existing source, duplicates included, and puts the new one where the first
		 * of them stood, or at the end if there was none. Unlike the optional setters there is no
		 * null branch: sub.getSdl() is called unconditionally, because a source is mandatory.
		 */
		public void setSource(final TableSource sub) {
			int insertPlace = this.getSdl().getChildren().size();
			if (insertPlace > 0) {
				for (int i = insertPlace - 1; i >= 0; --i) {
					final SDLTag tag = this.getSdl().getChildren().get(i);
					if (TableSource.matchTagName(tag.getName())) {
						this.getSdl().getChildren().remove(i);
						insertPlace = i;
					}
				}
			}
			this.getSdl().getChildren().add(insertPlace, sub.getSdl());
		}

		/**
		 * Optional child. Returns null when absent and the first match when duplicated. The other
		 * optional getters below follow the same rule.
		 */
		public TableConfig getConfig() {
			for (final SDLTag tag : this.getSdl().getChildren()) {
				if (TableConfig.matchTagName(tag.getName())) {
					return TableConfig.attach(tag);
				}
			}
			return null;
		}
		/**
		 * Removes all config children and inserts sub at the position of the first one removed.
		 * Passing null only removes. The other optional setters follow the same rule.
		 */
		public void setConfig(final TableConfig sub) {
			int insertPlace = this.getSdl().getChildren().size();
			if (insertPlace > 0) {
				for (int i = insertPlace - 1; i >= 0; --i) {
					final SDLTag tag = this.getSdl().getChildren().get(i);
					if (TableConfig.matchTagName(tag.getName())) {
						this.getSdl().getChildren().remove(i);
						insertPlace = i;
					}
				}
			}
			if (sub != null) {
				this.getSdl().getChildren().add(insertPlace, sub.getSdl());
			}
		}

		public TableQuickviews getQuickviews() {
			for (final SDLTag tag : this.getSdl().getChildren()) {
				if (TableQuickviews.matchTagName(tag.getName())) {
					return TableQuickviews.attach(tag);
				}
			}
			return null;
		}
		public void setQuickviews(final TableQuickviews sub) {
			int insertPlace = this.getSdl().getChildren().size();
			if (insertPlace > 0) {
				for (int i = insertPlace - 1; i >= 0; --i) {
					final SDLTag tag = this.getSdl().getChildren().get(i);
					if (TableQuickviews.matchTagName(tag.getName())) {
						this.getSdl().getChildren().remove(i);
						insertPlace = i;
					}
				}
			}
			if (sub != null) {
				this.getSdl().getChildren().add(insertPlace, sub.getSdl());
			}
		}

		public DimensionCounts getDimensionCounts() {
			for (final SDLTag tag : this.getSdl().getChildren()) {
				if (DimensionCounts.matchTagName(tag.getName())) {
					return DimensionCounts.attach(tag);
				}
			}
			return null;
		}
		public void setDimensionCounts(final DimensionCounts sub) {
			int insertPlace = this.getSdl().getChildren().size();
			if (insertPlace > 0) {
				for (int i = insertPlace - 1; i >= 0; --i) {
					final SDLTag tag = this.getSdl().getChildren().get(i);
					if (DimensionCounts.matchTagName(tag.getName())) {
						this.getSdl().getChildren().remove(i);
						insertPlace = i;
					}
				}
			}
			if (sub != null) {
				this.getSdl().getChildren().add(insertPlace, sub.getSdl());
			}
		}

		public TableWindows getWindows() {
			for (final SDLTag tag : this.getSdl().getChildren()) {
				if (TableWindows.matchTagName(tag.getName())) {
					return TableWindows.attach(tag);
				}
			}
			return null;
		}
		public void setWindows(final TableWindows sub) {
			int insertPlace = this.getSdl().getChildren().size();
			if (insertPlace > 0) {
				for (int i = insertPlace - 1; i >= 0; --i) {
					final SDLTag tag = this.getSdl().getChildren().get(i);
					if (TableWindows.matchTagName(tag.getName())) {
						this.getSdl().getChildren().remove(i);
						insertPlace = i;
					}
				}
			}
			if (sub != null) {
				this.getSdl().getChildren().add(insertPlace, sub.getSdl());
			}
		}

		protected AnalysisTableFile(final SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Root tag of an analysis table skin file. All three children are optional, and each getter
	 * returns null when its child is absent.
	 */
	public static class AnalysisTableSkinFile extends TagBase {
		public static final String TAG_NAME = "analysis-table-skin";

		public AnalysisTableSkinFile() {
			this(Origin.empty());
		}
		public AnalysisTableSkinFile(Origin origin) {
			super(origin);
			new SDLGen(this.getSdl()).setName("analysis-table-skin");
		}

		public static AnalysisTableSkinFile attach(final SDLTag tag) {
			if (tag.getName().equals("analysis-table-skin")) {
				return new AnalysisTableSkinFile(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'analysis-table-skin'");
		}

		@Override
		public AnalysisTableSkinFile clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("analysis-table-skin")) { return true; }
			return false;
		}

		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean validated = true;
			// Check values of tag 'analysis-table-skin'
			if (this.getSdl().getName().equals("analysis-table-skin")) {
				final List<?> values = this.getSdl().getValues();
				if (values.size() > 0) {
					validated = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			// Check attributes of tag 'analysis-table-skin'
			if (this.getSdl().getName().equals("analysis-table-skin")) {
				final List<SDLAttribute> attributes = this.getSdl().getAttributes();
				for (final SDLAttribute attribute : attributes) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			// Verify children of 'analysis-table-skin'
			boolean found_table_settings = false;
			for (final SDLTag child : this.getSdl().getChildren()) {
				if (TableSettings.matchTagName(child.getName())) {
					if (!TableSettings.attach(child).tryValidate(logger)) {
						validated = false;
					}
					if (found_table_settings) {
						logger.warning(child.getOrigin(), "Duplicate 'table-settings' tag");
					}
					found_table_settings = true;
				}
			}
			// Verify children of 'analysis-table-skin'
			boolean found_cell_defaults = false;
			for (final SDLTag child : this.getSdl().getChildren()) {
				if (SpringboardGrammar.SkinCellDefaults.matchTagName(child.getName())) {
					if (!SpringboardGrammar.SkinCellDefaults.attach(child).tryValidate(logger)) {
						validated = false;
					}
					if (found_cell_defaults) {
						logger.warning(child.getOrigin(), "Duplicate 'cell-defaults' tag");
					}
					found_cell_defaults = true;
				}
			}
			// Verify children of 'analysis-table-skin'
			boolean found_roles = false;
			for (final SDLTag child : this.getSdl().getChildren()) {
				if (SpringboardGrammar.RoleDefinitions.matchTagName(child.getName())) {
					if (!SpringboardGrammar.RoleDefinitions.attach(child).tryValidate(logger)) {
						validated = false;
					}
					if (found_roles) {
						logger.warning(child.getOrigin(), "Duplicate 'roles' tag");
					}
					found_roles = true;
				}
			}
			// Check children of 'analysis-table-skin'
			if (this.getSdl().getName().equals("analysis-table-skin")) {
				for (final SDLTag tag : this.getSdl().getChildren()) {
					final String tagName = tag.getName();
					// Must name the same children as the checks above, or validated children get
					// an "unexpected" warning.
					if (!(tagName.equals("table-settings") || tagName.equals("cell-defaults") || tagName.equals("roles"))) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			return validated;
		}

		public TableSettings getTableSettings() {
			for (final SDLTag tag : this.getSdl().getChildren()) {
				if (TableSettings.matchTagName(tag.getName())) {
					return TableSettings.attach(tag);
				}
			}
			return null;
		}
		/**
		 * Removes every table-settings child and inserts sub where the first one stood. Null only
		 * removes.
		 */
		public void setTableSettings(final TableSettings sub) {
			int insertPlace = this.getSdl().getChildren().size();
			if (insertPlace > 0) {
				for (int i = insertPlace - 1; i >= 0; --i) {
					final SDLTag tag = this.getSdl().getChildren().get(i);
					if (TableSettings.matchTagName(tag.getName())) {
						this.getSdl().getChildren().remove(i);
						insertPlace = i;
					}
				}
			}
			if (sub != null) {
				this.getSdl().getChildren().add(insertPlace, sub.getSdl());
			}
		}

		public SpringboardGrammar.SkinCellDefaults getCellDefaults() {
			for (final SDLTag tag : this.getSdl().getChildren()) {
				if (SpringboardGrammar.SkinCellDefaults.matchTagName(tag.getName())) {
					return SpringboardGrammar.SkinCellDefaults.attach(tag);
				}
			}
			return null;
		}
		public void setCellDefaults(final SpringboardGrammar.SkinCellDefaults sub) {
			int insertPlace = this.getSdl().getChildren().size();
			if (insertPlace > 0) {
				for (int i = insertPlace - 1; i >= 0; --i) {
					final SDLTag tag = this.getSdl().getChildren().get(i);
					if (SpringboardGrammar.SkinCellDefaults.matchTagName(tag.getName())) {
						this.getSdl().getChildren().remove(i);
						insertPlace = i;
					}
				}
			}
			if (sub != null) {
				this.getSdl().getChildren().add(insertPlace, sub.getSdl());
			}
		}

		public SpringboardGrammar.RoleDefinitions getRoleDefinitions() {
			for (final SDLTag tag : this.getSdl().getChildren()) {
				if (SpringboardGrammar.RoleDefinitions.matchTagName(tag.getName())) {
					return SpringboardGrammar.RoleDefinitions.attach(tag);
				}
			}
			return null;
		}
		public void setRoleDefinitions(final SpringboardGrammar.RoleDefinitions sub) {
			int insertPlace = this.getSdl().getChildren().size();
			if (insertPlace > 0) {
				for (int i = insertPlace - 1; i >= 0; --i) {
					final SDLTag tag = this.getSdl().getChildren().get(i);
					if (SpringboardGrammar.RoleDefinitions.matchTagName(tag.getName())) {
						this.getSdl().getChildren().remove(i);
						insertPlace = i;
					}
				}
			}
			if (sub != null) {
				this.getSdl().getChildren().add(insertPlace, sub.getSdl());
			}
		}

		protected AnalysisTableSkinFile(final SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Calendar quickview tag with at most one optional 'selection' child. A duplicate selection
	 * only warns.
	 */
	public static class CalendarQuickview extends TagBase {
		public static final String TAG_NAME = "calendar-quickview";

		public CalendarQuickview() {
			this(Origin.empty());
		}
		public CalendarQuickview(Origin origin) {
			super(origin);
			new SDLGen(this.getSdl()).setName("calendar-quickview");
		}

		public static CalendarQuickview attach(final SDLTag tag) {
			if (tag.getName().equals("calendar-quickview")) {
				return new CalendarQuickview(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'calendar-quickview'");
		}

		@Override
		public CalendarQuickview clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("calendar-quickview")) { return true; }
			return false;
		}

		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean validated = true;
			// Check values of tag 'calendar-quickview'
			if (this.getSdl().getName().equals("calendar-quickview")) {
				final List<?> values = this.getSdl().getValues();
				if (values.size() > 0) {
					validated = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			// Check attributes of tag 'calendar-quickview'
			if (this.getSdl().getName().equals("calendar-quickview")) {
				final List<SDLAttribute> attributes = this.getSdl().getAttributes();
				for (final SDLAttribute attribute : attributes) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			// Verify children of 'calendar-quickview'
			boolean found_selection = false;
			for (final SDLTag child : this.getSdl().getChildren()) {
				if (QuickviewSelection.matchTagName(child.getName())) {
					if (!QuickviewSelection.attach(child).tryValidate(logger)) {
						validated = false;
					}
					if (found_selection) {
						logger.warning(child.getOrigin(), "Duplicate 'selection' tag");
					}
					found_selection = true;
				}
			}
			// Check children of 'calendar-quickview'
			if (this.getSdl().getName().equals("calendar-quickview")) {
				for (final SDLTag tag : this.getSdl().getChildren()) {
					final String tagName = tag.getName();
					if (!(tagName.equals("selection"))) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			return validated;
		}

		public QuickviewSelection getSelection() {
			for (final SDLTag tag : this.getSdl().getChildren()) {
				if (QuickviewSelection.matchTagName(tag.getName())) {
					return QuickviewSelection.attach(tag);
				}
			}
			return null;
		}
		/**
		 * Removes every selection child and inserts sub where the first one stood, or at the end.
		 * Null only removes.
		 */
		public void setSelection(final QuickviewSelection sub) {
			int insertPlace = this.getSdl().getChildren().size();
			if (insertPlace > 0) {
				for (int i = insertPlace - 1; i >= 0; --i) {
					final SDLTag tag = this.getSdl().getChildren().get(i);
					if (QuickviewSelection.matchTagName(tag.getName())) {
						this.getSdl().getChildren().remove(i);
						insertPlace = i;
					}
				}
			}
			if (sub != null) {
				this.getSdl().getChildren().add(insertPlace, sub.getSdl());
			}
		}

		protected CalendarQuickview(final SDLTag tag) {
			super(tag);
		}
	}

}
