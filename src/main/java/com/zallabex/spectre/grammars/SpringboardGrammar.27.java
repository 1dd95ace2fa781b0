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

public class SpringboardGrammar {

	/**
	 * Attributes that apply to all style tags
	 */
	public static class StyleAttributes extends TagBase {
		/**
		 * Get the 'repeat-labels' attribute in the style
		 * @return the 'repeat-labels' attribute in the style (or null if it does not exist)
		 */
		public RepeatLabelsAttribute getRepeatLabelsAttribute() {
			// Only the first matching child is returned, even if duplicates exist.
			for(SDLTag t : getSdl().getChildren()) {
				if (RepeatLabelsAttribute.matchTagName(t.getName())) {
					return RepeatLabelsAttribute.attach(t);
				}
			}
			return null;
		}
		/**
		 * Set the 'repeat-labels' attribute in this item (or null to remove existing)
		 * @param item new value for the 'repeat-labels' attribute (null to remove)
		 */
		public void setRepeatLabelsAttribute(RepeatLabelsAttribute item) {
			// Scanning from the end lets removals leave the lower indices valid, and idx finishes
			// at the slot of the first match. The new item therefore takes the place of the
			// earliest existing 'repeat-labels', or goes at the end if none existed. Example: [a,
			// r, b, r] gives idx 1, then [a, new, b].
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for(int i = idx - 1; i >= 0; i--) {
					if (RepeatLabelsAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						idx = i;
					}
				}
			}
			if (item != null) {
				getSdl().getChildren().add(idx, item.getSdl());
			}
		}

		protected StyleAttributes(SDLTag sdl) { super(sdl); }
	}

	/**
	 * Represents a summary sort definition
	 */
	public static class SummarySortItem extends SortItem {
		public static final String TAG_NAME = "summary";
		public SummarySortItem(String name) {
			this(Origin.empty(), name);
		}
		public SummarySortItem(Origin origin, String name) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(name));
		}
		public static SummarySortItem attach(SDLTag tag) {
			// Exact, case-sensitive match. A different name throws SDLError with the tag's origin
			// rather than returning null.
			if (tag.getName().equals(TAG_NAME)) {
				return new SummarySortItem(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public SummarySortItem clone() {
			// The copy is made from a new SDLTag built from this one and re-wrapped through
			// attach, so it passes the same name check.
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// The base-class result is kept and combined with these checks, so a failure from
			// either side makes the result false.
			boolean retVal = super.tryValidate(logger);
			// Requires exactly one value, and it must be a string. A missing value and extra
			// values are both errors.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					retVal = false;
					logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
				}
			}
			else {
				retVal = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				retVal = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// Unknown attributes and children produce only warnings and never change the result.
			// 'reverse' is the only attribute accepted without one.
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("reverse")) {
						continue;
					}
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return retVal;
		}
		/**
		 * Version of the name value that evaluates any
		 * embedded parameters
		 * @param ctx context for evaluation (or null for no formatter)
		 * @return the name value for this instruction
		 */
		public String getName(ParameterContext ctx) {
			// Reads value 0, which the constructor always adds and tryValidate requires. The
			// value's origin is passed to ctx.apply so any error in an embedded parameter points
			// at the name.
			return ctx!=null ? ctx.apply(getSdl().getValues().get(0).getOrigin(),getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		/**
		 * Version of the name value that directly returns
		 * the stored value (ignoring any parameters)
		 * @return the raw name value for this instruction
		 */
		public String getRawName() {
			return getName(null);
		}
		public void setName(String value) {
			// set replaces value 0 and does not add one, so the tag must already have a name
			// value.
			getSdl().getValues().set(0, SDLValue.of(value));
		}

		protected SummarySortItem(SDLTag sdl) { super(sdl); }
	}

	/**
	 * Represents table cell instruction defaults
	 */
	public static class TableCellDefaults extends DefaultsBase {
		public static final String TAG_NAME = "cell-defaults";
		public TableCellDefaults() {
			this(Origin.empty());
		}
		public TableCellDefaults(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		public static TableCellDefaults attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TableCellDefaults(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public TableCellDefaults clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean retVal = super.tryValidate(logger);
			// Defaults take no values at all, unlike the cell and column instructions, which allow
			// one.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				retVal = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// The accepted children are the ones shared with the cell and column instructions,
			// without 'except' and 'display'. Any other child draws a warning, not an error.
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag t : getSdl().getChildren()) {
					String tagName = t.getName();
					if (tagName.equals("parameters")) {
						continue;
					}
					if (tagName.equals("data")) {
						continue;
					}
					if (tagName.equals("style")) {
						continue;
					}
					if (tagName.equals("role")) {
						continue;
					}
					if (tagName.equals("label")) {
						continue;
					}
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return retVal;
		}

		protected TableCellDefaults(SDLTag sdl) { super(sdl); }
	}

	/**
	 * Represents a table cell instruction
	 */
	public static class TableCellInstruction extends TableLeafInstruction {
		public static final String TAG_NAME = "cell";
		public TableCellInstruction(String data) {
			this(Origin.empty(), data);
		}
		public TableCellInstruction(Origin origin, String data) {
			super(origin, data);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		public static TableCellInstruction attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TableCellInstruction(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public TableCellInstruction clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean retVal = super.tryValidate(logger);
			// At most one value is allowed here. Any further value check belongs to the base-class
			// validation combined above.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				retVal = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Same accepted-child list as the column instruction: the defaults set plus 'except'
			// and 'display'.
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag t : getSdl().getChildren()) {
					String tagName = t.getName();
					if (tagName.equals("parameters")) {
						continue;
					}
					if (tagName.equals("data")) {
						continue;
					}
					if (tagName.equals("style")) {
						continue;
					}
					if (tagName.equals("role")) {
						continue;
					}
					if (tagName.equals("label")) {
						continue;
					}
					if (tagName.equals("except")) {
						continue;
					}
					if (tagName.equals("display")) {
						continue;
					}
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return retVal;
		}

		protected TableCellInstruction(SDLTag sdl) { super(sdl); }
	}

	/**
	 * Represents overrides for a table cell
	 */
	public static class TableCellOverride extends TagBase {
		public static final String TAG_NAME = "at";
		public TableCellOverride(String rowId, String columnId, TableCellInstruction cell) {
			this(Origin.empty(), rowId, columnId, cell);
		}
		/**
		 * Values are stored in the order row id, then column id, and getRowId/getColumnId read
		 * them by those positions. cell must not be null because its SDL tag is added as the
		 * required child.
		 */
		public TableCellOverride(Origin origin, String rowId, String columnId, TableCellInstruction cell) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(rowId));
			gen.addValue(SDLValue.of(columnId));
			gen.addChild(cell.getSdl());
		}
		public static TableCellOverride attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TableCellOverride(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public TableCellOverride clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean retVal = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					retVal = false;
					logger.error(value.getOrigin(), "Invalid type for 'row-id' value, expected string but got " + value.getType());
				}
			}
			else {
				retVal = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getValues().size() > 1) {
				SDLValue value = getSdl().getValues().get(1);
				if (value.getType() != SDLValueType.SDL_STRING) {
					retVal = false;
					logger.error(value.getOrigin(), "Invalid type for 'column-id' value, expected string but got " + value.getType());
				}
			}
			else {
				retVal = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 2) {
				retVal = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean spanTagSeen = false;
			for(SDLTag t : getSdl().getChildren()) {
				if (TableCellSpan.matchTagName(t.getName())) {
					// Validation is evaluated before && retVal so every span is still checked
					// after an earlier failure. Evaluating retVal first would short-circuit and
					// skip the call. Duplicates are validated too, but only warned about.
					retVal = TableCellSpan.attach(t).tryValidate(logger) && retVal;
					if (spanTagSeen) {
						logger.warning(t.getOrigin(), "Duplicate 'span' tag");
						continue;
					}
					spanTagSeen = true;
				}
			}
			boolean cellTagSeen = false;
			for(SDLTag t : getSdl().getChildren()) {
				if (TableCellInstruction.matchTagName(t.getName())) {
					// Same ordering as for 'span', so each 'cell' logs its own errors. Only the
					// first one counts as the override's cell, matching getCell.
					retVal = TableCellInstruction.attach(t).tryValidate(logger) && retVal;
					if (cellTagSeen) {
						logger.warning(t.getOrigin(), "Duplicate 'cell' tag");
						continue;
					}
					cellTagSeen = true;
				}
			}
			// A missing 'cell' is an error while a missing 'span' is not. getCell throws when no
			// 'cell' child exists, so this must pass before getCell is used.
			if (!cellTagSeen) {
				retVal = false;
				logger.error(getOrigin(), "Missing 'cell' tag in '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag t : getSdl().getChildren()) {
					String tagName = t.getName();
					if (tagName.equals("span")) {
						continue;
					}
					if (tagName.equals("cell")) {
						continue;
					}
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return retVal;
		}
		public String getRowId() {
			// Assumes at least one value (the row id), which tryValidate requires, and returns it
			// as a string.
			return getSdl().getValues().get(0).getStringValue();
		}
		public void setRowId(String value) {
			// set replaces an existing slot, so the tag must already hold a row id.
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		public String getColumnId() {
			// Assumes a second value (the column id). A tag with only a row id fails tryValidate.
			return getSdl().getValues().get(1).getStringValue();
		}
		public void setColumnId(String value) {
			getSdl().getValues().set(1, SDLValue.of(value));
		}
		/**
		 * Get the 'span' tag in this item (or null if it does not exist)
		 * @return the 'span' tag in this item (or null if it does not exist)
		 */
		public TableCellSpan getSpan() {
			// The first matching 'span' is returned, which is the same one tryValidate treats as
			// authoritative.
			for(SDLTag t : getSdl().getChildren()) {
				if (TableCellSpan.matchTagName(t.getName())) {
					return TableCellSpan.attach(t);
				}
			}
			return null;
		}
		/**
		 * Set the 'span' tag in this item (or null to remove existing)
		 * @param item new value for the 'span' tag (null to remove)
		 */
		public void setSpan(TableCellSpan item) {
			// Same replace-in-place rule as the other setters. Every existing 'span' is removed,
			// and the new one lands where the first one stood. Example: [x, span, cell, span]
			// gives [x, new, cell]. With no 'span' present it is appended, and null only removes.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for(int i = idx - 1; i >= 0; i--) {
					if (TableCellSpan.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						idx = i;
					}
				}
			}
			if (item != null) {
				getSdl().getChildren().add(idx, item.getSdl());
			}
		}
		/**
		 * Get the 'cell' tag in this item
		 * @return the 'cell' tag in this item
		 */
		public TableCellInstruction getCell() {
			// Returns the first 'cell' child. It reaches the internal error only on a tag that
			// would have failed tryValidate.
			for(SDLTag t : getSdl().getChildren()) {
				if (TableCellInstruction.matchTagName(t.getName())) {
					return TableCellInstruction.attach(t);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		/**
		 * Set the 'cell' tag in this item
		 * @param item new value for the 'cell' tag
		 */
		public void setCell(TableCellInstruction item) {
			// Removes every existing 'cell' and inserts at the position of the first one, or at
			// the end if there was none. There is no null branch, so item must not be null.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for(int i = idx - 1; i >= 0; i--) {
					if (TableCellInstruction.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						idx = i;
					}
				}
			}
			getSdl().getChildren().add(idx, item.getSdl());
		}
		protected TableCellOverride(SDLTag sdl) { super(sdl); }
	}

	/**
	 * Represents a cell overrides block for a table
	 */
	public static class TableCellOverrides extends TagBase {
		public static final String TAG_NAME = "cells";
		public TableCellOverrides() {
			this(Origin.empty());
		}
		public TableCellOverrides(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		public static TableCellOverrides attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TableCellOverrides(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public TableCellOverrides clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean retVal = true;
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				retVal = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Only 'at' children are validated in depth. Anything else is reported by the warning
			// loop below and does not affect the result.
			for(SDLTag t : getSdl().getChildren()) {
				if (TableCellOverride.matchTagName(t.getName())) {
					retVal = TableCellOverride.attach(t).tryValidate(logger) && retVal;
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag t : getSdl().getChildren()) {
					String tagName = t.getName();
					if (tagName.equals("at")) {
						continue;
					}
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return retVal;
		}
		/**
		 * Get the list of 'at' tags in this item
		 * @return the list of 'at' tags in this item
		 */
		public List<TableCellOverride> getCellOverrides() {
			// Builds a new list on each call, so adding to or removing from it does not change the
			// tag. Use setCellOverrides or the cellOverrides* methods for that.
			List<TableCellOverride> result = new ArrayList<>();
			for(SDLTag t : getSdl().getChildren()) {
				if (TableCellOverride.matchTagName(t.getName())) {
					result.add(TableCellOverride.attach(t));
				}
			}
			return result;
		}
		/**
		 * Set the list of 'at' tags in this item
		 * @param list the list of 'at' tags in this item
		 */
		public void setCellOverrides(List<TableCellOverride> list) {
			// After the backward scan idx is the position of the first removed 'at'. The new list
			// is then inserted there in order, with idx++ keeping it contiguous. An empty list
			// just removes all 'at' children.
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for(int i = idx - 1; i >= 0; i--) {
					if (TableCellOverride.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						idx = i;
					}
				}
			}
			for(TableCellOverride v : list) {
				getSdl().getChildren().add(idx++, v.getSdl());
			}
		}
		/**
		 * Remove a specific 'at' tags in this item
		 * @param index index of item to remove from list
		 * @throws SpectreInternalError if the index is out of bounds
		 */
		public void cellOverridesRemove(int index) {
			// index counts only 'at' children, not all children. Example: [x, at, y, at] with
			// index 1 removes child 3. A negative index never reaches 0, so it falls through to
			// the exception.
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				if (TableCellOverride.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Replace a specific 'at' tags in this item
		 * @param index index of item to replace from list
		 * @param value the replacement value for the item
		 * @throws SpectreInternalError if the index is out of bounds
		 */
		public void cellOverridesSet(int index, TableCellOverride value) {
			// Uses the same 'at'-only counting as cellOverridesRemove. The replacement keeps the
			// original child's position, and an index past the last 'at' throws.
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				if (TableCellOverride.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Insert a specific 'at' tags in this item
		 * @param index index of item to insert to list
		 * @param value the insert value for the item
		 * @throws SpectreInternalError if the index is out of bounds
		 */
		public void cellOverridesInsert(int index, TableCellOverride value) {
			// If there are no 'at' children, lastIndex stays size - 1, so index 0 appends at the
			// end. Otherwise lastIndex tracks the last 'at' seen.
			int lastIndex = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				if (TableCellOverride.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					lastIndex = i;
					index--;
				}
			}
			// An index equal to the 'at' count is accepted and places the new tag directly after
			// the last 'at', not at the end of all children. Example: [x, at, y] with index 1
			// gives [x, at, new, y].
			if (index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			getSdl().getChildren().add(lastIndex + 1, value.getSdl());
		}
		/**
		 * Append a specific 'at' tags in this item
		 * @param value the append value for the item
		 */
		public void cellOverridesAppend(TableCellOverride value) {
			// Walks from the end to find the last 'at', so the appended tag stays grouped with the
			// others. With no 'at' it goes after the last child. With no children at all lastIndex
			// is -1 and it is added at 0.
			int lastIndex = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				int idx = getSdl().getChildren().size() - 1 - i;
				if (TableCellOverride.matchTagName(getSdl().getChildren().get(idx).getName())) {
					lastIndex = idx;
					break;
				}
			}
			getSdl().getChildren().add(lastIndex + 1, value.getSdl());
		}
		/**
		 * Append an 'at' tags in this item
		 * @param rowId the 'row-id' .
		 * @param columnId the 'column-id' .
		 * @param cell The table cell instruction that describes how to render the cell.
		 */
		public void cellOverridesAppend(String rowId, String columnId, TableCellInstruction cell) {
			cellOverridesAppend(new TableCellOverride(rowId, columnId, cell));
		}

		protected TableCellOverrides(SDLTag sdl) { super(sdl); }
	}

	/**
	 * Represents a cell span definition
	 */
	public static class TableCellSpan extends TagBase {
		public static final String TAG_NAME = "span";
		public TableCellSpan() {
			this(Origin.empty());
		}
		public TableCellSpan(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		public static TableCellSpan attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TableCellSpan(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public TableCellSpan clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean retVal = true;
			// A span takes no values, attributes or children. Only the values check makes
			// validation fail, while the rest only warn.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				retVal = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return retVal;
		}

		protected TableCellSpan(SDLTag sdl) { super(sdl); }
	}

	/**
	 * Specifies column layout within a table
	 */
	public static class TableColumnInstruction extends TableLeafInstruction {
		public static final String TAG_NAME = "column";
		public TableColumnInstruction(String data) {
			this(Origin.empty(), data);
		}
		public TableColumnInstruction(Origin origin, String data) {
			super(origin, data);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		public static TableColumnInstruction attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TableColumnInstruction(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public TableColumnInstruction clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean retVal = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				retVal = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag t : getSdl().getChildren()) {
					String tagName = t.getName();
					if (tagName.equals("parameters")) {
						continue;
					}
					if (tagName.equals("data")) {
						continue;
					}
					if (tagName.equals("style")) {
						continue;
					}
					if (tagName.equals("role")) {
						continue;
					}
					if (tagName.equals("label")) {
						continue;
					}
					if (tagName.equals("except")) {
						continue;
					}
					if (tagName.equals("display")) {
						continue;
					}
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return retVal;
		}

		protected TableColumnInstruction(SDLTag sdl) { super(sdl); }
	}

}
