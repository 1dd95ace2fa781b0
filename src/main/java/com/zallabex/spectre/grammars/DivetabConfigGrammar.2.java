package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/**
 * The class <code>DivetabConfigGrammar</code> contains tags that
 * define the structure of a SDL document modeling a divetab configuration grammar.
 */
public class DivetabConfigGrammar {

	/**
	 * Abstract tag covering the sort options 'no-sort' and 'sort-column'
	 */
	public abstract static class SortOption extends TagBase {

		/**
		 * Creates a new instance
		 * 
		 * @param origin source file location
		 */
		protected SortOption(Origin origin) { super(origin); }

		/**
		 * Compiles a new instance of the abstract class using the existing SDLTag object
		 * 
		 * @param tag SDLTag object to use
		 * 
		 * @return created instance of the abstract class
		 */
		public static SortOption attach(SDLTag tag) {
			// Dispatches on the tag name to the concrete subclass. A name outside 'no-sort' and
			// 'sort-column' raises SDLError rather than returning null.
			if (NoSort.matchTagName(tag.getName()))
				return NoSort.attach(tag);
			if (SortColumn.matchTagName(tag.getName()))
				return SortColumn.attach(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'no-sort', 'sort-column'");
		}

		/**
		 * Creates a copy of this tag
		 * 
		 * @return copied instance
		 */
		@Override
		public SortOption clone() {
			// Rebuilding through attach makes the copy a NoSort or SortColumn matching the tag
			// name, not the abstract type.
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Checks if SDLTag structure matches master tag
		 * 
		 * @param name name of master tag to match
		 * 
		 * @return true if matches, false otherwise
		 */
		public static boolean matchTagName(String name) {
			// Must accept exactly the names attach handles, or attach would throw for a name this
			// reports as matching.
			if (name.equals("no-sort"))
				return true;
			if (name.equals("sort-column"))
				return true;
			return false;
		}

		/**
		 * Does SDL-specific tag validation
		 * 
		 * @param logger logger to use for reporting validation messages
		 * 
		 * @return true if validation passed, false otherwise
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			return true;
		}

		/**
		 * Creates a new instance using the existing SDLTag object
		 * 
		 * @param tag SDLTag object to use
		 */
		protected SortOption(SDLTag tag) { super(tag); }
	}

	/**
	 * Tag class for the 'ad-hoc-page' view
	 */
	public static class AdHocPage extends Page {

		/**
		 * Does SDL-specific tag validation
		 * 
		 * @param logger logger to use for reporting validation messages
		 * 
		 * @return true if validation passed, false otherwise
		 */
		public boolean tryValidate(TagLogger logger) {
			// Each check below clears valid but keeps going, so one pass logs every error.
			// Duplicates and unexpected attributes or tags only warn and leave the result
			// unchanged.
			boolean valid = true;
			if (!super.tryValidate(logger))
				valid = false;
			// An 'ad-hoc-page' takes no values at all; a single one is an error. The name test
			// leaves tags with other names to their own rules.
			if (getSdl().getName().equals("ad-hoc-page") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// Only 'id' is expected. Any other attribute warns without failing validation.
			if (getSdl().getName().equals("ad-hoc-page")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					if (a.getName().equals("id"))
						;
					else
						logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Make sure required tags exist
			boolean isTitle_present = false;
			// Every 'title' child gets its value count checked, including duplicates. Exactly one
			// value is required, and zero or more than one is an error.
			for (SDLTag t : getSdl().getChildren())
				if (t.getName().equals("title")) {
					if (t.getValues().size() == 0) {
						valid = false;
						logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
					}
					if (t.getValues().size() > 1) {
						valid = false;
						logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
					}
					// A second 'title' only warns; getTitle reads the first.
					if (isTitle_present)
						logger.warning(t.getOrigin(), "Duplicate '" + "title" + "' tag");
					else {
						isTitle_present = true;
					}
				}
			if (!isTitle_present) {
				valid = false;
				logger.error(getOrigin(), "Missing 'title' tag in '" + getSdl().getName() + "'");
			}
			// Validate child tags
			for (SDLTag t : getSdl().getChildren()) {
				// The child's tryValidate is called before '&& valid' so every child is validated
				// and logs its messages even after an earlier failure. Swapping the operands would
				// short-circuit and skip later children.
				if (QuickviewSet.matchTagName(t.getName()))
					valid = QuickviewSet.attach(t).tryValidate(logger) && valid;
			}
			// Make sure required tags exist
			boolean isCplan_present = false;
			for (SDLTag t : getSdl().getChildren())
				if (Cplan.matchTagName(t.getName())) {
					valid = Cplan.attach(t).tryValidate(logger) && valid;
					if (isCplan_present)
						logger.warning(t.getOrigin(), "Duplicate '" + "cplan" + "' tag");
					else {
						isCplan_present = true;
					}
				}
			if (!isCplan_present) {
				valid = false;
				logger.error(getOrigin(), "Missing 'cplan' tag in '" + getSdl().getName() + "'");
			}
			// Validate child tags
			for (SDLTag t : getSdl().getChildren()) {
				if (PageParameter.matchTagName(t.getName()))
					valid = PageParameter.attach(t).tryValidate(logger) && valid;
			}
			// Validate child tags
			for (SDLTag t : getSdl().getChildren()) {
				if (AdHocDimension.matchTagName(t.getName()))
					valid = AdHocDimension.attach(t).tryValidate(logger) && valid;
			}
			// Validate child tags
			for (SDLTag t : getSdl().getChildren()) {
				if (AdHocDimcountDimension.matchTagName(t.getName()))
					valid = AdHocDimcountDimension.attach(t).tryValidate(logger) && valid;
			}
			// Validate child tags
			for (SDLTag t : getSdl().getChildren()) {
				if (AdHocQuickviewDimension.matchTagName(t.getName()))
					valid = AdHocQuickviewDimension.attach(t).tryValidate(logger) && valid;
			}
			// Validate child tags
			for (SDLTag t : getSdl().getChildren()) {
				if (AdHocAvailableDimension.matchTagName(t.getName()))
					valid = AdHocAvailableDimension.attach(t).tryValidate(logger) && valid;
			}
			// Validate optional tags and warn about duplicates
			boolean isExpandDimcounts_present = false;
			// Optional tags may be absent. A repeat only warns, while each copy is still
			// validated.
			for (SDLTag t : getSdl().getChildren())
				if (ExpandDimcounts.matchTagName(t.getName())) {
					valid = ExpandDimcounts.attach(t).tryValidate(logger) && valid;
					if (isExpandDimcounts_present)
						logger.warning(t.getOrigin(), "Duplicate '" + "expand-dimcounts" + "' tag");
					else {
						isExpandDimcounts_present = true;
					}
				}
			// Validate child tags
			for (SDLTag t : getSdl().getChildren()) {
				if (Column.matchTagName(t.getName()))
					valid = Column.attach(t).tryValidate(logger) && valid;
			}
			// Validate optional tags and warn about duplicates
			boolean isAvailableColumns_present = false;
			for (SDLTag t : getSdl().getChildren())
				if (AvailableColumns.matchTagName(t.getName())) {
					valid = AvailableColumns.attach(t).tryValidate(logger) && valid;
					if (isAvailableColumns_present)
						logger.warning(t.getOrigin(), "Duplicate '" + "available-columns" + "' tag");
					else {
						isAvailableColumns_present = true;
					}
				}
			// Validate optional tags and warn about duplicates
			boolean isNoGridLines_present = false;
			for (SDLTag t : getSdl().getChildren())
				if (NoGridLines.matchTagName(t.getName())) {
					valid = NoGridLines.attach(t).tryValidate(logger) && valid;
					if (isNoGridLines_present)
						logger.warning(t.getOrigin(), "Duplicate '" + "no-grid-lines" + "' tag");
					else {
						isNoGridLines_present = true;
					}
				}
			// Validate optional tags and warn about duplicates
			boolean isNoDive_present = false;
			for (SDLTag t : getSdl().getChildren())
				if (NoDive.matchTagName(t.getName())) {
					valid = NoDive.attach(t).tryValidate(logger) && valid;
					if (isNoDive_present)
						logger.warning(t.getOrigin(), "Duplicate '" + "no-dive" + "' tag");
					else {
						isNoDive_present = true;
					}
				}
			// Validate optional tags and warn about duplicates
			boolean isSort_present = false;
			// 'no-sort' and 'sort-column' share one slot. Having one of each counts as a duplicate
			// 'sort' and warns.
			for (SDLTag t : getSdl().getChildren())
				if (SortOption.matchTagName(t.getName())) {
					valid = SortOption.attach(t).tryValidate(logger) && valid;
					if (isSort_present)
						logger.warning(t.getOrigin(), "Duplicate '" + "sort" + "' tag");
					else {
						isSort_present = true;
					}
				}
			// Validate optional tags and warn about duplicates
			boolean isRowHeight_present = false;
			for (SDLTag t : getSdl().getChildren())
				if (RowHeight.matchTagName(t.getName())) {
					valid = RowHeight.attach(t).tryValidate(logger) && valid;
					if (isRowHeight_present)
						logger.warning(t.getOrigin(), "Duplicate '" + "row-height" + "' tag");
					else {
						isRowHeight_present = true;
					}
				}
			// Validate optional tags and warn about duplicates
			boolean isFilter_present = false;
			for (SDLTag t : getSdl().getChildren())
				if (FilterOption.matchTagName(t.getName())) {
					valid = FilterOption.attach(t).tryValidate(logger) && valid;
					if (isFilter_present)
						logger.warning(t.getOrigin(), "Duplicate '" + "filter" + "' tag");
					else {
						isFilter_present = true;
					}
				}
			// Listed names are accepted silently here. A new child tag kind must be added to this
			// chain or it draws an 'Unexpected tag' warning, which does not affect the result.
			if (getSdl().getName().equals("ad-hoc-page")) {
				for (SDLTag t : getSdl().getChildren()) {
					String name = t.getName();
					if (name.equals("customization")) {

					} else if (name.equals("title")) {

					} else if (name.equals("quickview-set")) {

					} else if (name.equals("cplan")) {

					} else if (name.equals("diveplan")) {

					} else if (name.equals("view")) {

					} else if (name.equals("parameter")) {

					} else if (name.equals("dimension")) {

					} else if (name.equals("dimcount-dimension")) {

					} else if (name.equals("quickview-dimension")) {

					} else if (name.equals("available-dimension")) {

					} else if (name.equals("expand-dimcounts")) {

					} else if (name.equals("alert")) {

					} else if (name.equals("bullet")) {

					} else if (name.equals("column-set")) {

					} else if (name.equals("image")) {

					} else if (name.equals("location-distance")) {

					} else if (name.equals("text")) {

					} else if (name.equals("available-columns")) {

					} else if (name.equals("no-grid-lines")) {

					} else if (name.equals("no-dive")) {

					} else if (name.equals("no-sort")) {

					} else if (name.equals("sort-column")) {

					} else if (name.equals("row-height")) {

					} else if (name.equals("filter")) {

					} else
						logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// false if any error was logged; warnings alone leave it true.
			return valid;
		}

		/**
		 * Gets value of child tag 'title'
		 * 
		 * @param pc parameter context
		 * 
		 * @return value of child tag 'title'
		 */
		public SDLValue getTitle(ParameterContext pc) {
			for (SDLTag t : getSdl().getChildren()) {
				if (t.getName().equals("title")) {
					// Reads the first 'title' only, since duplicates are merely warned about.
					// get(0) relies on validation having rejected a title with no values. A null
					// pc returns the raw value.
					return pc != null ? pc.apply(t.getValues().get(0)) : t.getValues().get(0);
				}
			}
			// Reached only when no 'title' child exists, which validation reports as an error.
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Gets value of child tag 'title'
		 * 
		 * @return value of child tag 'title'
		 */
		public SDLValue getTitle() {
			return getTitle(null);
		}

		/**
		 * Sets value of child tag 'title'
		 * 
		 * @param value new value for tag 'title'
		 */
		public void setTitle(SDLValue value) {
			SDLValue v = value;
			// Remove previous entries
			int dest_pos = getSdl().getChildren().size();
			// Scanning backwards lets removal leave the unvisited lower indices in place. dest_pos
			// ends at the lowest removed index, so the new title takes the first old title's slot.
			// For children [a, title, b, title], both titles are removed, leaving [a, b], and the
			// new title goes in at 1, giving [a, title, b]. With no title present it is appended
			// at the end.
			if (dest_pos > 0)
				for (int i = dest_pos - 1; i >= 0; i--)
					if (getSdl().getChildren().get(i).getName().equals("title")) {
						getSdl().getChildren().remove(i);
						dest_pos = i;
					}

			// Create and insert new SDL entry
			SDLGen gen = new SDLGen(v.getOrigin(), "title");
			gen.addValue(v);
			getSdl().getChildren().add(dest_pos, gen.get());
		}

		/**
		 * Gets value of child tag 'quickview-set'
		 * 
		 * @return value of child tag 'quickview-set'
		 */
		public List<QuickviewSet> getQuickviewSets() {
			// The returned list is new, so adding to or removing from it leaves the children
			// untouched. Use setQuickviewSets or the indexed methods instead.
			List<QuickviewSet> list = new ArrayList<QuickviewSet>();
			for (SDLTag t : getSdl().getChildren()) {
				if (QuickviewSet.matchTagName(t.getName())) {
					list.add(QuickviewSet.attach(t));
				}
			}
			return list;
		}

		/**
		 * Sets value of child tag 'quickview-set'
		 * 
		 * @param list new list of values for tag 'quickview-set'
		 */
		public void setQuickviewSets(List<QuickviewSet> list) {
			// Same backward removal as setTitle. The new list is inserted as one contiguous run at
			// the first old position, in list order. An empty list only removes the old entries.
			int dest_pos = getSdl().getChildren().size();
			if (dest_pos > 0)
				for (int i = dest_pos - 1; i >= 0; i--)
					if (QuickviewSet.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						dest_pos = i;
					}

			// dest_pos++ keeps the elements in list order instead of reversing them.
			for (QuickviewSet elem : list)
				getSdl().getChildren().add(dest_pos++, elem.getSdl());
		}

		/**
		 * Removes value of child tag 'quickview-set'
		 * 
		 * @param i array index corresponding to value to remove
		 */
		 public void quickviewSetsRemove(int i) {
			// i counts only 'quickview-set' children. An index outside 0 to count-1 throws
			// SpectreInternalError.
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				if (QuickviewSet.matchTagName(getSdl().getChildren().get(j).getName())) {
					if (i == 0) {
						getSdl().getChildren().remove(j);
						return;
					}
					i--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Replaces value of child tag 'quickview-set'
		 * 
		 * @param i array index corresponding to value to modify
		 * 
		 * @param elem new value
		 */
		public void quickviewSetsSet(int i, QuickviewSet elem) {
			// Only the matching child at position i is replaced; other children keep their places.
			// An out-of-range i throws.
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				if (QuickviewSet.matchTagName(getSdl().getChildren().get(j).getName())) {
					if (i == 0) {
						getSdl().getChildren().set(j, elem.getSdl());
						return;
					}
					i--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Inserts new value of child tag 'quickview-set'
		 * 
		 * @param i array index corresponding to position to insert value at
		 * 
		 * @param elem data to insert
		 */
		public void quickviewSetsInsert(int i, QuickviewSet elem) {
			// Insert index i counts only 'quickview-set' children, not all children. When i equals
			// the number of matches, the element goes right after the last match. For [x, qs, y,
			// qs, z] and i = 2, dest_pos ends at 3 and the element is added at 4. With no matches,
			// dest_pos + 1 equals the size, so the element is appended at the end.
			int dest_pos = getSdl().getChildren().size() - 1;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				if (QuickviewSet.matchTagName(getSdl().getChildren().get(j).getName())) {
					if (i == 0) {
						getSdl().getChildren().add(j, elem.getSdl());
						return;
					}
					dest_pos = j;
					i--;
				}
			}
			// i is zero here only if it equalled the match count. A larger or negative i never
			// reaches zero and throws.
			if (i == 0) {
				getSdl().getChildren().add(dest_pos + 1, elem.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Adds new value to the end of child tag 'quickview-set'
		 * 
		 * @param elem data to insert
		 */
		public void quickviewSetsAppend(QuickviewSet elem) {
			int dest_pos = getSdl().getChildren().size() - 1;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				// k walks from the last child down, so the first hit is the last 'quickview-set'.
				// The new element lands right after it, keeping the group contiguous. With no
				// match it goes at the end, and on an empty child list at index 0.
				int k = getSdl().getChildren().size() - 1 - j;
				if (QuickviewSet.matchTagName(getSdl().getChildren().get(k).getName())) {
					dest_pos = k;
					break;
				}
			}
			getSdl().getChildren().add(dest_pos + 1, elem.getSdl());
		}

		/**
		 * Adds a blank value to the end of child tag 'quickview-set'
		 */
		public void quickviewSetsAppend() {
			quickviewSetsAppend(new QuickviewSet());
		}

		/**
		 * Gets child tag 'cplan'
		 * 
		 * @return child tag 'cplan'
		 */
		public Cplan getCplan() {
			// Returns the first 'cplan' only. It throws when none exists, which validation reports
			// as missing.
			for (SDLTag t : getSdl().getChildren()) {
				if (Cplan.matchTagName(t.getName())) {
					return Cplan.attach(t);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Sets child tag 'cplan'
		 * 
		 * @param tag new SDL for tag 'cplan'
		 */
		public void setCplan(Cplan tag) {
			// Remove previous entries
			int dest_pos = getSdl().getChildren().size();
			// Removes every 'cplan' child and puts the new one at the slot of the first removed
			// one, or at the end if there was none.
			if (dest_pos > 0)
				for (int i = dest_pos - 1; i >= 0; i--)
					if (Cplan.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						dest_pos = i;
					}

			// Insert new SDL entry
			getSdl().getChildren().add(dest_pos, tag.getSdl());
		}

		/**
		 * Gets value of child tag 'parameter'
		 * 
		 * @return value of child tag 'parameter'
		 */
		public List<PageParameter> getParameters() {
			// A new list on each call; changing its membership does not change the children.
			List<PageParameter> list = new ArrayList<PageParameter>();
			for (SDLTag t : getSdl().getChildren()) {
				if (PageParameter.matchTagName(t.getName())) {
					list.add(PageParameter.attach(t));
				}
			}
			return list;
		}

		/**
		 * Sets value of child tag 'parameter'
		 * 
		 * @param list new list of values for tag 'parameter'
		 */
		public void setParameters(List<PageParameter> list) {
			// Same replacement as setQuickviewSets: old 'parameter' children go and the new ones
			// fill the first old slot in order.
			int dest_pos = getSdl().getChildren().size();
			if (dest_pos > 0)
				for (int i = dest_pos - 1; i >= 0; i--)
					if (PageParameter.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						dest_pos = i;
					}

			for (PageParameter elem : list)
				getSdl().getChildren().add(dest_pos++, elem.getSdl());
		}

		/**
		 * Removes value of child tag 'parameter'
		 * 
		 * @param i array index corresponding to value to remove
		 */
		 public void parametersRemove(int i) {
			// i counts only 'parameter' children; out of range throws.
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				if (PageParameter.matchTagName(getSdl().getChildren().get(j).getName())) {
					if (i == 0) {
						getSdl().getChildren().remove(j);
						return;
					}
					i--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Replaces value of child tag 'parameter'
		 * 
		 * @param i array index corresponding to value to modify
		 * 
		 * @param elem new value
		 */
		public void parametersSet(int i, PageParameter elem) {
			// Replaces the i-th 'parameter' child in place; out of range throws.
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				if (PageParameter.matchTagName(getSdl().getChildren().get(j).getName())) {
					if (i == 0) {
						getSdl().getChildren().set(j, elem.getSdl());
						return;
					}
					i--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Inserts new value of child tag 'parameter'
		 * 
		 * @param i array index corresponding to position to insert value at
		 * 
		 * @param elem data to insert
		 */
		public void parametersInsert(int i, PageParameter elem) {
			// Same rule as quickviewSetsInsert: i may equal the match count to append after the
			// last 'parameter'. With none, the element goes at the end.
			int dest_pos = getSdl().getChildren().size() - 1;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				if (PageParameter.matchTagName(getSdl().getChildren().get(j).getName())) {
					if (i == 0) {
						getSdl().getChildren().add(j, elem.getSdl());
						return;
					}
					dest_pos = j;
					i--;
				}
			}
			if (i == 0) {
				getSdl().getChildren().add(dest_pos + 1, elem.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Adds new value to the end of child tag 'parameter'
		 * 
		 * @param elem data to insert
		 */
		public void parametersAppend(PageParameter elem) {
			// Inserts right after the last 'parameter' child, or at the end when there is none.
			int dest_pos = getSdl().getChildren().size() - 1;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				int k = getSdl().getChildren().size() - 1 - j;
				if (PageParameter.matchTagName(getSdl().getChildren().get(k).getName())) {
					dest_pos = k;
					break;
				}
			}
			getSdl().getChildren().add(dest_pos + 1, elem.getSdl());
		}

		/**
		 * Adds a new value with the given name to the end of child tag 'parameter'
		 * 
		 * @param name name of the new value
		 */
		public void parametersAppend(String name) {
			// Builds a PageParameter from the name alone and places it by the same rule as the
			// other overload.
			parametersAppend(new PageParameter(name));
		}

		/**
		 * Gets value of child tag 'dimension'
		 * 
		 * @return value of child tag 'dimension'
		 */
		public List<AdHocDimension> getDimensions() {
			// A new list each call; membership changes do not reach the children.
			List<AdHocDimension> list = new ArrayList<AdHocDimension>();
			for (SDLTag t : getSdl().getChildren()) {
				if (AdHocDimension.matchTagName(t.getName())) {
					list.add(AdHocDimension.attach(t));
				}
			}
			return list;
		}

		/**
		 * Sets value of child tag 'dimension'
		 * 
		 * @param list new list of values for tag 'dimension'
		 */
		public void setDimensions(List<AdHocDimension> list) {
			// Old 'dimension' children are removed and the new ones fill the first old slot in
			// list order.
			int dest_pos = getSdl().getChildren().size();
			if (dest_pos > 0)
				for (int i = dest_pos - 1; i >= 0; i--)
					if (AdHocDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						dest_pos = i;
					}

			for (AdHocDimension elem : list)
				getSdl().getChildren().add(dest_pos++, elem.getSdl());
		}

		/**
		 * Removes value of child tag 'dimension'
		 * 
		 * @param i array index corresponding to value to remove
		 */
		 public void dimensionsRemove(int i) {
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				if (AdHocDimension.matchTagName(getSdl().getChildren().get(j).getName())) {
					if (i == 0) {
						getSdl().getChildren().remove(j);
						return;
					}
					i--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Replaces value of child tag 'dimension'
		 * 
		 * @param i array index corresponding to value to modify
		 * 
		 * @param elem new value
		 */
		public void dimensionsSet(int i, AdHocDimension elem) {
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				if (AdHocDimension.matchTagName(getSdl().getChildren().get(j).getName())) {
					if (i == 0) {
						getSdl().getChildren().set(j, elem.getSdl());
						return;
					}
					i--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Inserts new value of child tag 'dimension'
		 * 
		 * @param i array index corresponding to position to insert value at
		 * 
		 * @param elem data to insert
		 */
		public void dimensionsInsert(int i, AdHocDimension elem) {
			// i may equal the match count to append after the last 'dimension'; a larger or
			// negative i throws.
			int dest_pos = getSdl().getChildren().size() - 1;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				if (AdHocDimension.matchTagName(getSdl().getChildren().get(j).getName())) {
					if (i == 0) {
						getSdl().getChildren().add(j, elem.getSdl());
						return;
					}
					dest_pos = j;
					i--;
				}
			}
			if (i == 0) {
				getSdl().getChildren().add(dest_pos + 1, elem.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Adds new value to the end of child tag 'dimension'
		 * 
		 * @param elem data to insert
		 */
		public void dimensionsAppend(AdHocDimension elem) {
			// Places the element after the last 'dimension', or at the end when there is none.
			int dest_pos = getSdl().getChildren().size() - 1;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				int k = getSdl().getChildren().size() - 1 - j;
				if (AdHocDimension.matchTagName(getSdl().getChildren().get(k).getName())) {
					dest_pos = k;
					break;
				}
			}
			getSdl().getChildren().add(dest_pos + 1, elem.getSdl());
		}

		/**
		 * Adds a new value with the given name to the end of child tag 'dimension'
		 * 
		 * @param name name of the new value
		 */
		public void dimensionsAppend(String name) {
			dimensionsAppend(new AdHocDimension(name));
		}

		/**
		 * Gets value of child tag 'dimcount-dimension'
		 * 
		 * @return value of child tag 'dimcount-dimension'
		 */
		public List<AdHocDimcountDimension> getDimcountDimensions() {
			List<AdHocDimcountDimension> list = new ArrayList<AdHocDimcountDimension>();
			for (SDLTag t : getSdl().getChildren()) {
				if (AdHocDimcountDimension.matchTagName(t.getName())) {
					list.add(AdHocDimcountDimension.attach(t));
				}
			}
			return list;
		}

		/**
		 * Sets value of child tag 'dimcount-dimension'
		 * 
		 * @param list new list of values for tag 'dimcount-dimension'
		 */
		public void setDimcountDimensions(List<AdHocDimcountDimension> list) {
			// Old 'dimcount-dimension' children are replaced as one contiguous run at the first
			// old slot.
			int dest_pos = getSdl().getChildren().size();
			if (dest_pos > 0)
				for (int i = dest_pos - 1; i >= 0; i--)
					if (AdHocDimcountDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						dest_pos = i;
					}

			for (AdHocDimcountDimension elem : list)
				getSdl().getChildren().add(dest_pos++, elem.getSdl());
		}

		/**
		 * Removes value of child tag 'dimcount-dimension'
		 * 
		 * @param i array index corresponding to value to remove
		 */
		 public void dimcountDimensionsRemove(int i) {
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				if (AdHocDimcountDimension.matchTagName(getSdl().getChildren().get(j).getName())) {
					if (i == 0) {
						getSdl().getChildren().remove(j);
						return;
					}
					i--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Replaces value of child tag 'dimcount-dimension'
		 * 
		 * @param i array index corresponding to value to modify
		 * 
		 * @param elem new value
		 */
		public void dimcountDimensionsSet(int i, AdHocDimcountDimension elem) {
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				if (AdHocDimcountDimension.matchTagName(getSdl().getChildren().get(j).getName())) {
					if (i == 0) {
						getSdl().getChildren().set(j, elem.getSdl());
						return;
					}
					i--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Inserts new value of child tag 'dimcount-dimension'
		 * 
		 * @param i array index corresponding to position to insert value at
		 * 
		 * @param elem data to insert
		 */
		public void dimcountDimensionsInsert(int i, AdHocDimcountDimension elem) {
			// i may equal the match count to append after the last 'dimcount-dimension'; a larger
			// or negative i throws.
			int dest_pos = getSdl().getChildren().size() - 1;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				if (AdHocDimcountDimension.matchTagName(getSdl().getChildren().get(j).getName())) {
					if (i == 0) {
						getSdl().getChildren().add(j, elem.getSdl());
						return;
					}
					dest_pos = j;
					i--;
				}
			}
			if (i == 0) {
				getSdl().getChildren().add(dest_pos + 1, elem.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Adds new value to the end of child tag 'dimcount-dimension'
		 * 
		 * @param elem data to insert
		 */
		public void dimcountDimensionsAppend(AdHocDimcountDimension elem) {
			// Places the element after the last 'dimcount-dimension', or at the end when there is
			// none.
			int dest_pos = getSdl().getChildren().size() - 1;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				int k = getSdl().getChildren().size() - 1 - j;
				if (AdHocDimcountDimension.matchTagName(getSdl().getChildren().get(k).getName())) {
					dest_pos = k;
					break;
				}
			}
			getSdl().getChildren().add(dest_pos + 1, elem.getSdl());
		}

		/**
		 * Adds a new value with the given name to the end of child tag 'dimcount-dimension'
		 * 
		 * @param name name of the new value
		 */
		public void dimcountDimensionsAppend(String name) {
			dimcountDimensionsAppend(new AdHocDimcountDimension(name));
		}

		/**
		 * Gets value of child tag 'quickview-dimension'
		 * 
		 * @return value of child tag 'quickview-dimension'
		 */
		public List<AdHocQuickviewDimension> getQuickviewDimensions() {
			// A new list each call; membership changes do not reach the children.
			List<AdHocQuickviewDimension> list = new ArrayList<AdHocQuickviewDimension>();
			for (SDLTag t : getSdl().getChildren()) {
				if (AdHocQuickviewDimension.matchTagName(t.getName())) {
					list.add(AdHocQuickviewDimension.attach(t));
				}
			}
			return list;
		}
	}
}
