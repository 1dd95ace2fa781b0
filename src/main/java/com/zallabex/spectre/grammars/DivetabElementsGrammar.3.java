package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DivetabElementsGrammar {
	
	public static class AdHocPage extends Page {
		protected AdHocPage(SDLTag sdl) {
			super(sdl);
		}
		
		/**
		 * Append a new "quickview-dimension" child after the last tag of the same type, or at the end if there is none.
		 */
		public void quickviewDimensionsAppend(AdHocQuickviewDimension item) {
			// Starting at size - 1 makes the final add land at size, i.e. the end, when no
			// quickview-dimension exists; on an empty list this is add(0).
			int insertIndex = this.getSdl().getChildren().size() - 1;
			for (int tagCounter = 0; tagCounter < getSdl().getChildren().size(); tagCounter++) {
				// Scans from the back so the first hit is the last tag of this type.
				int tagIndex = this.getSdl().getChildren().size() - 1 - tagCounter;
				if (!AdHocQuickviewDimension.matchTagName(getSdl().getChildren().get(tagIndex).getName()))
					continue;
				insertIndex = tagIndex;
				break;
			}
			this.getSdl().getChildren().add(insertIndex + 1, item.getSdl());
		}
		
		public void quickviewDimensionsAppend(String item) {
			quickviewDimensionsAppend(new AdHocQuickviewDimension(item));
		}
		
		/**
		 * Returns a new list; adding to or removing from it does not change the children.
		 */
		public List<AdHocAvailableDimension> getAvailableDimensions() {
			List<AdHocAvailableDimension> result = new ArrayList<AdHocAvailableDimension>();
			for (SDLTag childTag : getSdl().getChildren()) {
				if (AdHocAvailableDimension.matchTagName(childTag.getName()))
					result.add(AdHocAvailableDimension.attach(childTag));
			}
			return result;
		}
		
		/**
		 * Replaces every available-dimension child with the list's tags, in list order, where the
		 * first old one stood. If none existed, they go at the end. An empty list only removes.
		 */
		public void setAvailableDimensions(List<AdHocAvailableDimension> list) {
			// Remove all of our available dimensions and find the insert position
			int insertIndex = this.getSdl().getChildren().size();
			if (insertIndex > 0) {
				// Walking backwards keeps lower indices valid while removing. insertIndex ends at
				// the lowest removed slot, e.g. children [a, d, b, d] remove 3 then 1, leaving [a,
				// b] with insertIndex 1.
				for (int indexIndex = insertIndex - 1; indexIndex >= 0; indexIndex--) {
					if (AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(indexIndex).getName())) {
						getSdl().getChildren().remove(indexIndex);
						insertIndex = indexIndex;
					}
				}
			}
			// Insert all the elements one after another
			for (AdHocAvailableDimension item : list) {
				// Post-increment keeps the inserted tags contiguous and in list order.
				getSdl().getChildren().add(insertIndex++, item.getSdl());
			}
		}
		
		/**
		 * index counts only available-dimension children, not all children. A negative index never
		 * reaches 0 and so also throws.
		 */
		public void availableDimensionsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (!AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(i).getName()))
					continue;
				if (index == 0) {
					getSdl().getChildren().remove(i);
					return;
				}
				index--;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Same counting as availableDimensionsRemove; the tag at that slot is replaced in place
		 * and other children keep their positions.
		 */
		public void availableDimensionsSet(int index, AdHocAvailableDimension newValue) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (!AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(i).getName()))
					continue;
				if (index == 0) {
					getSdl().getChildren().set(i, newValue.getSdl());
					return;
				}
				index--;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * index may equal the number of matching tags, which inserts right after the last one. For
		 * matches at 2 and 5, index 2 inserts at 6. With no matches, only index 0 is accepted and
		 * it appends at the end.
		 */
		public void availableDimensionsInsert(int index, AdHocAvailableDimension newValue) {
			int insertIndex = this.getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (!AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(i).getName()))
					continue;
				if (index == 0) {
					getSdl().getChildren().add(i, newValue.getSdl());
					return;
				}
				// Tracks the last match seen so an index one past the end goes directly after it.
				insertIndex = i;
				index--;
			}
			// Reached with index 0 only when index equalled the match count; anything larger or
			// negative is out of bounds.
			if (index != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(insertIndex + 1, newValue.getSdl());
		}
		
		/**
		 * Append a new available dimension child after the last tag of the same type, or at the end if there is none.
		 */
		public void availableDimensionsAppend(AdHocAvailableDimension item) {
			int insertIndex = this.getSdl().getChildren().size() - 1;
			for (int tagCounter = 0; tagCounter < getSdl().getChildren().size(); tagCounter++) {
				int tagIndex = this.getSdl().getChildren().size() - 1 - tagCounter;
				if (!AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(tagIndex).getName()))
					continue;
				insertIndex = tagIndex;
				break;
			}
			this.getSdl().getChildren().add(insertIndex + 1, item.getSdl());
		}
		
		public void availableDimensionsAppend(String item) {
			availableDimensionsAppend(new AdHocAvailableDimension(item));
		}
		
		/**
		 * Returns the first matching child, or null if there is none.
		 */
		public ExpandDimcounts getExpandDimcounts() {
			for (SDLTag childTag : getSdl().getChildren()) {
				if (ExpandDimcounts.matchTagName(childTag.getName()))
					return ExpandDimcounts.attach(childTag);
			}
			return null;
		}
		
		/**
		 * Removes every expand-dimcounts child, not just the first, and puts the new one where the
		 * first old one stood. A null value only removes.
		 */
		public void setExpandDimcounts(ExpandDimcounts value) {
			int insertIndex = this.getSdl().getChildren().size();
			if (insertIndex > 0) {
				for (int indexIndex = insertIndex - 1; indexIndex >= 0; indexIndex--) {
					if (ExpandDimcounts.matchTagName(getSdl().getChildren().get(indexIndex).getName())) {
						getSdl().getChildren().remove(indexIndex);
						insertIndex = indexIndex;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(insertIndex, value.getSdl());
		}
		
		public AvailableColumns getAvailableColumns() {
			for (SDLTag childTag : getSdl().getChildren()) {
				if (AvailableColumns.matchTagName(childTag.getName()))
					return AvailableColumns.attach(childTag);
			}
			return null;
		}
		
		public void setAvailableColumns(AvailableColumns value) {
			int insertIndex = this.getSdl().getChildren().size();
			if (insertIndex > 0) {
				for (int indexIndex = insertIndex - 1; indexIndex >= 0; indexIndex--) {
					if (AvailableColumns.matchTagName(getSdl().getChildren().get(indexIndex).getName())) {
						getSdl().getChildren().remove(indexIndex);
						insertIndex = indexIndex;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(insertIndex, value.getSdl());
		}
		
		public List<Column> getColumns() {
			List<Column> result = new ArrayList<Column>();
			for (SDLTag childTag : getSdl().getChildren()) {
				if (Column.matchTagName(childTag.getName()))
					result.add(Column.attach(childTag));
			}
			return result;
		}
		
		public void setColumns(List<Column> list) {
			// Remove all of our columns and find the insert position
			int insertIndex = this.getSdl().getChildren().size();
			if (insertIndex > 0) {
				for (int indexIndex = insertIndex - 1; indexIndex >= 0; indexIndex--) {
					if (Column.matchTagName(getSdl().getChildren().get(indexIndex).getName())) {
						getSdl().getChildren().remove(indexIndex);
						insertIndex = indexIndex;
					}
				}
			}
			// Insert all the elements one after another
			for (Column item : list) {
				getSdl().getChildren().add(insertIndex++, item.getSdl());
			}
		}
		
		public void columnsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (!Column.matchTagName(getSdl().getChildren().get(i).getName()))
					continue;
				if (index == 0) {
					getSdl().getChildren().remove(i);
					return;
				}
				index--;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void columnsSet(int index, Column newValue) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (!Column.matchTagName(getSdl().getChildren().get(i).getName()))
					continue;
				if (index == 0) {
					getSdl().getChildren().set(i, newValue.getSdl());
					return;
				}
				index--;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Same rules as availableDimensionsInsert, counting only column children.
		 */
		public void columnsInsert(int index, Column newValue) {
			int insertIndex = this.getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (!Column.matchTagName(getSdl().getChildren().get(i).getName()))
					continue;
				if (index == 0) {
					getSdl().getChildren().add(i, newValue.getSdl());
					return;
				}
				insertIndex = i;
				index--;
			}
			if (index != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(insertIndex + 1, newValue.getSdl());
		}
		
		/**
		 * Appends after the last column child, or at the end if there is none.
		 */
		public void columnsAppend(Column item) {
			int insertIndex = this.getSdl().getChildren().size() - 1;
			for (int tagCounter = 0; tagCounter < getSdl().getChildren().size(); tagCounter++) {
				int tagIndex = this.getSdl().getChildren().size() - 1 - tagCounter;
				if (!Column.matchTagName(getSdl().getChildren().get(tagIndex).getName()))
					continue;
				insertIndex = tagIndex;
				break;
			}
			this.getSdl().getChildren().add(insertIndex + 1, item.getSdl());
		}
		
		public NoGridLines getNoGridLines() {
			for (SDLTag childTag : getSdl().getChildren()) {
				if (NoGridLines.matchTagName(childTag.getName()))
					return NoGridLines.attach(childTag);
			}
			return null;
		}
		
		public void setNoGridLines(NoGridLines value) {
			int insertIndex = this.getSdl().getChildren().size();
			if (insertIndex > 0) {
				for (int indexIndex = insertIndex - 1; indexIndex >= 0; indexIndex--) {
					if (NoGridLines.matchTagName(getSdl().getChildren().get(indexIndex).getName())) {
						getSdl().getChildren().remove(indexIndex);
						insertIndex = indexIndex;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(insertIndex, value.getSdl());
		}
		
		public NoDive getNoDive() {
			for (SDLTag childTag : getSdl().getChildren()) {
				if (NoDive.matchTagName(childTag.getName()))
					return NoDive.attach(childTag);
			}
			return null;
		}
		
		public void setNoDive(NoDive value) {
			int insertIndex = this.getSdl().getChildren().size();
			if (insertIndex > 0) {
				for (int indexIndex = insertIndex - 1; indexIndex >= 0; indexIndex--) {
					if (NoDive.matchTagName(getSdl().getChildren().get(indexIndex).getName())) {
						getSdl().getChildren().remove(indexIndex);
						insertIndex = indexIndex;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(insertIndex, value.getSdl());
		}
		
		public Sort getSort() {
			for (SDLTag childTag : getSdl().getChildren()) {
				if (Sort.matchTagName(childTag.getName()))
					return Sort.attach(childTag);
			}
			return null;
		}
		
		public void setSort(Sort value) {
			int insertIndex = this.getSdl().getChildren().size();
			if (insertIndex > 0) {
				for (int indexIndex = insertIndex - 1; indexIndex >= 0; indexIndex--) {
					if (Sort.matchTagName(getSdl().getChildren().get(indexIndex).getName())) {
						getSdl().getChildren().remove(indexIndex);
						insertIndex = indexIndex;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(insertIndex, value.getSdl());
		}
		
		public RowHeight getRowHeight() {
			for (SDLTag childTag : getSdl().getChildren()) {
				if (RowHeight.matchTagName(childTag.getName()))
					return RowHeight.attach(childTag);
			}
			return null;
		}
		
		public void setRowHeight(RowHeight value) {
			int insertIndex = this.getSdl().getChildren().size();
			if (insertIndex > 0) {
				for (int indexIndex = insertIndex - 1; indexIndex >= 0; indexIndex--) {
					if (RowHeight.matchTagName(getSdl().getChildren().get(indexIndex).getName())) {
						getSdl().getChildren().remove(indexIndex);
						insertIndex = indexIndex;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(insertIndex, value.getSdl());
		}
		
		public Filter getFilter() {
			for (SDLTag childTag : getSdl().getChildren()) {
				if (Filter.matchTagName(childTag.getName()))
					return Filter.attach(childTag);
			}
			return null;
		}
		
		public void setFilter(Filter value) {
			int insertIndex = this.getSdl().getChildren().size();
			if (insertIndex > 0) {
				for (int indexIndex = insertIndex - 1; indexIndex >= 0; indexIndex--) {
					if (Filter.matchTagName(getSdl().getChildren().get(indexIndex).getName())) {
						getSdl().getChildren().remove(indexIndex);
						insertIndex = indexIndex;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(insertIndex, value.getSdl());
		}
	}
	
	public static class AdHocQuickviewDimension extends AdHocDimensionBase {
		public static final String TAG_NAME = "quickview-dimension";
		
		public AdHocQuickviewDimension(String value) {
			this(Origin.empty(), value);
		}
		/**
		 * The base constructor builds the tag first, so the name must be set afterwards to make
		 * matchTagName and attach accept it.
		 */
		public AdHocQuickviewDimension(Origin sourceOrigin, String value) {
			super(sourceOrigin, value);
			new SDLGen(this.getSdl()).setName(TAG_NAME);
		}
		protected AdHocQuickviewDimension(SDLTag sdl) {
			super(sdl);
		}

		@Override
		public AdHocQuickviewDimension clone() {
			// Copies the tag and wraps the copy, so edits to the clone do not change this
			// instance's tag.
			return attach(new SDLTag(this.getSdl()));
		}
		
		/**
		 * Exact, case-sensitive comparison with TAG_NAME.
		 */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME))
				return true;
			return false;
		}
		
		public static AdHocQuickviewDimension attach(SDLTag sdlTag) {
			// Wrapping a tag of another name fails with SDLError at the tag's origin instead of
			// yielding a mistyped wrapper.
			if (!sdlTag.getName().equals(TAG_NAME)) {
				throw new SDLError(
						sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
			}
			return new AdHocQuickviewDimension(sdlTag);
		}
		
		/**
		 * Only more than one value makes the result false. Attributes and unknown child tags are
		 * reported as warnings and leave the result unchanged.
		 */
		@Override
		public boolean tryValidate(TagLogger errors) {
			boolean result = super.tryValidate(errors);
			// Each check runs only while the tag still carries TAG_NAME.
			if (this.getSdl().getName().equals(TAG_NAME)) {
				if (this.getSdl().getValues().size() > 1) {
					result = false;
					errors.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : this.getSdl().getAttributes())
					errors.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag childTag : this.getSdl().getChildren()) {
					String childTagName = childTag.getName();
					// No further validation for known sub-tags
					if (childTagName.equals("alert") || childTagName.equals("bullet") || childTagName.equals("image")
							|| childTagName.equals("location-distance") || childTagName.equals("text"))
						continue;
					// Any child outside the five known names gets a warning, one per child.
					errors.warning(childTag.getOrigin(), "Unexpected tag '" + childTag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			return result;
		}
	}
}
