package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DivetabConfigGrammar {

	public static class AdHocPage extends Page {
		// Replaces all matching children; the new ones go where the first removed one was.
		public void setQuickviewDimensions(List<AdHocQuickviewDimension> value) {
			int insertAt = getSdl().getChildren().size();
			if (insertAt > 0) {
				// Walks backward so removing a child never shifts the indices still to be visited.
				// insertAt ends at the lowest removed index. When nothing matched it stays at the
				// child count, so the new list is appended at the end. An empty value just removes
				// every quickview dimension.
				for (int i = insertAt - 1; i >= 0; i--) {
					if (AdHocQuickviewDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertAt = i;
					}
				}
			}
			for (AdHocQuickviewDimension dimension : value) {
				getSdl().getChildren().add(insertAt++, dimension.getSdl());
			}
		}
		/**
		 * index counts only quickview-dimension children, not all children. With children [text,
		 * quickview-dimension, alert, quickview-dimension], index 1 removes child 3. A negative
		 * index, or one not below the match count, never reaches zero and throws.
		 */
		public void quickviewDimensionsRemove(int index) {
			for (int childIndex = 0; childIndex < getSdl().getChildren().size(); childIndex++) {
				if (AdHocQuickviewDimension.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(childIndex);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Uses the same counting as quickviewDimensionsRemove. The replacement takes the exact
		 * child slot, so other tags between matches keep their order.
		 */
		public void quickviewDimensionsSet(int index, AdHocQuickviewDimension value) {
			for (int childIndex = 0; childIndex < getSdl().getChildren().size(); childIndex++) {
				if (AdHocQuickviewDimension.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(childIndex, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * index may equal the match count, which inserts right after the last match. With no
		 * matches, lastMatch stays at the last child, so index 0 appends at the end; on an empty
		 * child list it inserts at 0.
		 */
		public void quickviewDimensionsInsert(int index,
				AdHocQuickviewDimension value) {
			int lastMatch = getSdl().getChildren().size() - 1;
			for (int childIndex = 0; childIndex < getSdl().getChildren().size(); childIndex++) {
				if (AdHocQuickviewDimension.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(childIndex, value.getSdl());
						return;
					}
					lastMatch = childIndex;
					index--;
				}
			}
			if (index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			// Reached only when index equalled the number of matches.
			getSdl().getChildren().add(lastMatch + 1, value.getSdl());
		}
		public void quickviewDimensionsAppend(AdHocQuickviewDimension value) {
			// Falls back to the last child so that with no matches the value goes at the end. On
			// an empty child list this is -1 and the add goes to position 0.
			int lastMatch = getSdl().getChildren().size() - 1;
			// Scans from the end because only the last match is needed.
			for (int offset = 0; offset < getSdl().getChildren().size(); offset++) {
				int childIndex = getSdl().getChildren().size() - 1 - offset;
				if (AdHocQuickviewDimension.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
					lastMatch = childIndex;
					break;
				}
			}
			getSdl().getChildren().add(lastMatch + 1, value.getSdl());
		}
		public void quickviewDimensionsAppend(String value1) {
			quickviewDimensionsAppend(new AdHocQuickviewDimension(value1));
		}
		/**
		 * Same replace-in-place rule as setQuickviewDimensions, applied to available-dimension
		 * children.
		 */
		public void setAvailableDimensions(List<AdHocAvailableDimension> value) {
			int insertAt = getSdl().getChildren().size();
			if (insertAt > 0) {
				for (int i = insertAt - 1; i >= 0; i--) {
					if (AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertAt = i;
					}
				}
			}
			for (AdHocAvailableDimension dimension : value) {
				getSdl().getChildren().add(insertAt++, dimension.getSdl());
			}
		}
		public void availableDimensionsRemove(int index) {
			for (int childIndex = 0; childIndex < getSdl().getChildren().size(); childIndex++) {
				if (AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(childIndex);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void availableDimensionsSet(int index,
				AdHocAvailableDimension value) {
			for (int childIndex = 0; childIndex < getSdl().getChildren().size(); childIndex++) {
				if (AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(childIndex, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void availableDimensionsInsert(int index,
				AdHocAvailableDimension value) {
			int lastMatch = getSdl().getChildren().size() - 1;
			for (int childIndex = 0; childIndex < getSdl().getChildren().size(); childIndex++) {
				if (AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(childIndex, value.getSdl());
						return;
					}
					lastMatch = childIndex;
					index--;
				}
			}
			if (index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			getSdl().getChildren().add(lastMatch + 1, value.getSdl());
		}
		public void availableDimensionsAppend(AdHocAvailableDimension value) {
			int lastMatch = getSdl().getChildren().size() - 1;
			for (int offset = 0; offset < getSdl().getChildren().size(); offset++) {
				int childIndex = getSdl().getChildren().size() - 1 - offset;
				if (AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
					lastMatch = childIndex;
					break;
				}
			}
			getSdl().getChildren().add(lastMatch + 1, value.getSdl());
		}
		public void availableDimensionsAppend(String value1) {
			availableDimensionsAppend(new AdHocAvailableDimension(value1));
		}
		/**
		 * Builds a fresh list on each call; adding to or removing from it does not change the
		 * children of this page.
		 */
		public List<AdHocAvailableDimension> getAvailableDimensions() {
			List<AdHocAvailableDimension> result = new ArrayList<AdHocAvailableDimension>();
			for (SDLTag child : getSdl().getChildren()) {
				if (AdHocAvailableDimension.matchTagName(child.getName())) {
					result.add(AdHocAvailableDimension.attach(child));
				}
			}
			return result;
		}
		/**
		 * At most one matching child remains. Null removes it; otherwise the new one takes the
		 * place of the earliest one removed.
		 */
		public void setExpandDimcounts(ExpandDimcounts value) {
			int insertAt = getSdl().getChildren().size();
			if (insertAt > 0) {
				for (int i = insertAt - 1; i >= 0; i--) {
					if (ExpandDimcounts.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertAt = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(insertAt, value.getSdl());
			}
		}
		/**
		 * Returns the first match only, or null when there is none.
		 */
		public ExpandDimcounts getExpandDimcounts() {
			for (SDLTag child : getSdl().getChildren()) {
				if (ExpandDimcounts.matchTagName(child.getName())) {
					return ExpandDimcounts.attach(child);
				}
			}
			return null;
		}
		public void setColumns(List<Column> value) {
			int insertAt = getSdl().getChildren().size();
			if (insertAt > 0) {
				for (int i = insertAt - 1; i >= 0; i--) {
					if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertAt = i;
					}
				}
			}
			for (Column column : value) {
				getSdl().getChildren().add(insertAt++, column.getSdl());
			}
		}
		public void columnsRemove(int index) {
			for (int childIndex = 0; childIndex < getSdl().getChildren().size(); childIndex++) {
				if (Column.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(childIndex);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void columnsSet(int index,
				Column value) {
			for (int childIndex = 0; childIndex < getSdl().getChildren().size(); childIndex++) {
				if (Column.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(childIndex, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void columnsInsert(int index,
				Column value) {
			int lastMatch = getSdl().getChildren().size() - 1;
			for (int childIndex = 0; childIndex < getSdl().getChildren().size(); childIndex++) {
				if (Column.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(childIndex, value.getSdl());
						return;
					}
					lastMatch = childIndex;
					index--;
				}
			}
			if (index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			getSdl().getChildren().add(lastMatch + 1, value.getSdl());
		}
		public void columnsAppend(Column value) {
			int lastMatch = getSdl().getChildren().size() - 1;
			for (int offset = 0; offset < getSdl().getChildren().size(); offset++) {
				int childIndex = getSdl().getChildren().size() - 1 - offset;
				if (Column.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
					lastMatch = childIndex;
					break;
				}
			}
			getSdl().getChildren().add(lastMatch + 1, value.getSdl());
		}
		public List<Column> getColumns() {
			List<Column> result = new ArrayList<Column>();
			for (SDLTag child : getSdl().getChildren()) {
				if (Column.matchTagName(child.getName())) {
					result.add(Column.attach(child));
				}
			}
			return result;
		}
		public void setAvailableColumns(AvailableColumns value) {
			int insertAt = getSdl().getChildren().size();
			if (insertAt > 0) {
				for (int i = insertAt - 1; i >= 0; i--) {
					if (AvailableColumns.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertAt = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(insertAt, value.getSdl());
			}
		}
		public AvailableColumns getAvailableColumns() {
			for (SDLTag child : getSdl().getChildren()) {
				if (AvailableColumns.matchTagName(child.getName())) {
					return AvailableColumns.attach(child);
				}
			}
			return null;
		}
		public void setNoGridLines(NoGridLines value) {
			int insertAt = getSdl().getChildren().size();
			if (insertAt > 0) {
				for (int i = insertAt - 1; i >= 0; i--) {
					if (NoGridLines.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertAt = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(insertAt, value.getSdl());
			}
		}
		public NoGridLines getNoGridLines() {
			for (SDLTag child : getSdl().getChildren()) {
				if (NoGridLines.matchTagName(child.getName())) {
					return NoGridLines.attach(child);
				}
			}
			return null;
		}
		public void setNoDive(NoDive value) {
			int insertAt = getSdl().getChildren().size();
			if (insertAt > 0) {
				for (int i = insertAt - 1; i >= 0; i--) {
					if (NoDive.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertAt = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(insertAt, value.getSdl());
			}
		}
		public NoDive getNoDive() {
			for (SDLTag child : getSdl().getChildren()) {
				if (NoDive.matchTagName(child.getName())) {
					return NoDive.attach(child);
				}
			}
			return null;
		}
		/**
		 * SortOption.matchTagName accepts both no-sort and sort-column, so setting either kind
		 * replaces whichever one was present.
		 */
		public void setSort(SortOption value) {
			int insertAt = getSdl().getChildren().size();
			if (insertAt > 0) {
				for (int i = insertAt - 1; i >= 0; i--) {
					if (SortOption.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertAt = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(insertAt, value.getSdl());
			}
		}
		public SortOption getSort() {
			for (SDLTag child : getSdl().getChildren()) {
				if (SortOption.matchTagName(child.getName())) {
					return SortOption.attach(child);
				}
			}
			return null;
		}
		public void setRowHeight(RowHeight value) {
			int insertAt = getSdl().getChildren().size();
			if (insertAt > 0) {
				for (int i = insertAt - 1; i >= 0; i--) {
					if (RowHeight.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertAt = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(insertAt, value.getSdl());
			}
		}
		public RowHeight getRowHeight() {
			for (SDLTag child : getSdl().getChildren()) {
				if (RowHeight.matchTagName(child.getName())) {
					return RowHeight.attach(child);
				}
			}
			return null;
		}
		public void setFilter(FilterOption value) {
			int insertAt = getSdl().getChildren().size();
			if (insertAt > 0) {
				for (int i = insertAt - 1; i >= 0; i--) {
					if (FilterOption.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertAt = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(insertAt, value.getSdl());
			}
		}
		public FilterOption getFilter() {
			for (SDLTag child : getSdl().getChildren()) {
				if (FilterOption.matchTagName(child.getName())) {
					return FilterOption.attach(child);
				}
			}
			return null;
		}
		protected AdHocPage(SDLTag sdl) {
			super(sdl);
		}
	}
	
	public static class AdHocQuickviewDimension extends AdHocDimensionBase {
		public static final String TAG_NAME = "quickview-dimension";
		public AdHocQuickviewDimension(String name) {
			this(Origin.empty(), name);
		}
		public AdHocQuickviewDimension(Origin origin, String name) {
			super(origin, name);
			// The base constructor's tag is renamed to quickview-dimension here, which is the name
			// attach and matchTagName test for.
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		/**
		 * Any other tag name throws SDLError instead of being wrapped under the wrong type.
		 */
		public static AdHocQuickviewDimension attach(SDLTag tag) {
			if (!tag.getName().equals(TAG_NAME)) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '"
						+ tag.getName() + "', expected '" + TAG_NAME + "'");
			}
			return new AdHocQuickviewDimension(tag);
		}
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public AdHocQuickviewDimension clone() {
			// Goes through attach so the copy passes the same tag-name check.
			return attach(new SDLTag(getSdl()));
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Keeps the base result; of the checks below, only too many values turns it false.
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				// Attributes and unexpected child tags only log warnings and leave the result
				// unchanged.
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					String childName = child.getName();
					// These are the children accepted here; any other child name is warned about
					// but left in place.
					if (childName.equals("alert") || childName.equals("bullet") || childName.equals("column-set")
							|| childName.equals("image") || childName.equals("location-distance")
							|| childName.equals("text")) {
						continue;
					}
					logger.warning(child.getOrigin(),
							"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}
		protected AdHocQuickviewDimension(SDLTag sdl) {
			super(sdl);
		}
	}
	
	public static abstract class SortOption extends TagBase {
		protected SortOption(Origin origin) {
			super(origin);
		}
		protected SortOption(SDLTag sdl) {
			super(sdl);
		}
		/**
		 * Chooses the concrete subclass by tag name. The names here must stay in step with
		 * matchTagName, because getSort calls attach on whatever matchTagName accepted and any
		 * mismatch throws.
		 */
		public static SortOption attach(SDLTag tag) {
			if (NoSort.matchTagName(tag.getName()))
				return NoSort.attach(tag);
			if (SortColumn.matchTagName(tag.getName()))
				return SortColumn.attach(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '"
							+ tag.getName()
							+ "', expected one of: " + "'no-sort', 'sort-column'");
		}
		public static boolean matchTagName(String name) {
			if (name.equals("no-sort"))
				return true;
			if (name.equals("sort-column"))
				return true;
			return false;
		}
		@Override
		public SortOption clone() {
			return attach(new SDLTag(getSdl()));
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Always valid at this level; nothing is checked.
			return true;
		}
	}
}
