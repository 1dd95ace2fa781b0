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
	public abstract static class Action extends TagBase {

		public static Action attach(SDLTag sdl) {
			// focus is checked before sort. Any other name is rejected with an SDLError naming
			// both accepted tags.
			if (FocusAction.matchTagName(sdl.getName())) {
				return FocusAction.attach(sdl);
			} else if (SortAction.matchTagName(sdl.getName())) {
				return SortAction.attach(sdl);
			} else {
				throw new SDLError(
						sdl.getOrigin(),
						"Invalid tag '" + sdl.getName() + "', expected one of: 'focus', 'sort'");
			}
		}

		@Override
		public Action clone() {
			// Goes back through attach so the copy gets the concrete subclass for its tag name
			// rather than a bare Action.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("focus")) {
				return true;
			}
			if (tagName.equals("sort")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// The base accepts everything. Subclasses start from this result and add their own
			// checks.
			return true;
		}

		protected Action(SDLTag sdl) {
			super(sdl);
		}

		protected Action(Origin origin) {
			super(origin);
		}
	}

	public static class SelectionCrossColumnDimension extends TagBase {
		public static final String TAG_NAME = "dimension";

		public SelectionCrossColumnDimension(String dimensionName, String dimensionValue) {
			this(Origin.empty(), dimensionName, dimensionValue);
		}

		public SelectionCrossColumnDimension(Origin origin, String dimensionName, String dimensionValue) {
			super(origin);
			// Writes name then value so they sit at value positions 0 and 1, where the getters
			// read them.
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("dimension");
			gen.addValue(SDLValue.of(dimensionName));
			gen.addValue(SDLValue.of(dimensionValue));
		}

		public static SelectionCrossColumnDimension attach(SDLTag tag) {
			if (tag.getName().equals("dimension")) {
				return new SelectionCrossColumnDimension(tag);
			} else {
				throw new SDLError(
						tag.getOrigin(),
						"Invalid tag '" + tag.getName() + "', expected 'dimension'");
			}
		}

		@Override
		public SelectionCrossColumnDimension clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("dimension")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			// Value 0 is the dimension name and value 1 is the dimension value, matching the
			// getters below. With no values, both checks log "Not enough values", so the error
			// appears twice.
			if (getSdl().getValues().size() > 0) {
				SDLValue val = getSdl().getValues().get(0);
				if (val.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(
							val.getOrigin(),
							"Invalid type for 'dimension-name' value, expected string but got " + val.getType());
				}
			} else {
				valid = false;
				logger.error(
						getOrigin(),
						"Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getValues().size() > 1) {
				SDLValue val = getSdl().getValues().get(1);
				if (val.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(
							val.getOrigin(),
							"Invalid type for 'dimension-value' value, expected string but got " + val.getType());
				}
			} else {
				valid = false;
				logger.error(
						getOrigin(),
						"Not enough values for '" + getSdl().getName() + "'");
			}
			// Extra values make the tag invalid. Unexpected attributes and children below only log
			// warnings and leave valid unchanged.
			if (getSdl().getName().equals("dimension") && (getSdl().getValues().size() > 2)) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("dimension")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(
							attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("dimension")) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(
							child.getOrigin(),
							"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		public String getDimensionName() {
			return getSdl().getValues().get(0).getStringValue();
		}

		public void setDimensionName(String name) {
			// Replaces value 0 and does not add one. The tag must already hold a name value.
			getSdl().getValues().set(0, SDLValue.of(name));
		}

		public String getDimensionValue() {
			return getSdl().getValues().get(1).getStringValue();
		}

		public void setDimensionValue(String value) {
			// Replaces value 1. The tag must already hold two values.
			getSdl().getValues().set(1, SDLValue.of(value));
		}

		protected SelectionCrossColumnDimension(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class SelectionCrossColumn extends TagBase {
		public static final String TAG_NAME = "column";

		public SelectionCrossColumn() {
			this(Origin.empty());
		}

		public SelectionCrossColumn(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("column");
		}

		public static SelectionCrossColumn attach(SDLTag tag) {
			if (tag.getName().equals("column")) {
				return new SelectionCrossColumn(tag);
			} else {
				throw new SDLError(
						tag.getOrigin(),
						"Invalid tag '" + tag.getName() + "', expected 'column'");
			}
		}

		@Override
		public SelectionCrossColumn clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("column")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			// A column carries no values of its own. Its content is only the dimension children.
			if (getSdl().getName().equals("column") && (getSdl().getValues().size() > 0)) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("column")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(
							attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			for (SDLTag child : getSdl().getChildren()) {
				if (SelectionCrossColumnDimension.matchTagName(child.getName())) {
					// The child is validated before the && so every dimension logs its own errors,
					// even after an earlier failure.
					valid = SelectionCrossColumnDimension.attach(child).tryValidate(logger) && valid;
				}
			}
			if (getSdl().getName().equals("column")) {
				for (SDLTag child : getSdl().getChildren()) {
					// Dimension children were validated above. Only other child names are warned
					// about here.
					if (child.getName().equals("dimension")) {
						continue;
					}
					logger.warning(
							child.getOrigin(),
							"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		public List<SelectionCrossColumnDimension> getDimensions() {
			// A fresh list is built on each call, so adding to or removing from it does not change
			// the children. Use the dimensions* methods for that.
			List<SelectionCrossColumnDimension> result = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (SelectionCrossColumnDimension.matchTagName(tag.getName())) {
					result.add(SelectionCrossColumnDimension.attach(tag));
				}
			}
			return result;
		}

		public void setDimensions(List<SelectionCrossColumnDimension> dimensions) {
			// new dimensions go where the first old one was, or at the end if there was none
			int insertI = getSdl().getChildren().size();
			if (insertI > 0) {
				// Walks backward so removing a child never shifts the indices still to be visited.
				// insertI ends at the lowest removed index, so the new dimensions take the first
				// old dimension's slot.
				for (int i = insertI - 1; i >= 0; i--) {
					if (SelectionCrossColumnDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertI = i;
					}
				}
			}
			for (SelectionCrossColumnDimension dimension : dimensions) {
				getSdl().getChildren().add(insertI++, dimension.getSdl());
			}
		}

		public void dimensionsRemove(int index) {
			// index counts only dimension children, not all children. For [x, dim, y, dim], index
			// 1 removes position 3. An index past the count throws instead of removing another
			// child.
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SelectionCrossColumnDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void dimensionsSet(int index, SelectionCrossColumnDimension dimension) {
			// index counts only dimension children, and other children keep their positions. An
			// index past the dimension count throws.
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SelectionCrossColumnDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, dimension.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void dimensionsInsert(int index, SelectionCrossColumnDimension dimension) {
			// Starting at size-1 means that with no dimension children the insert lands at the
			// very end. Once dimensions are seen, insertI tracks the last one.
			int insertI = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SelectionCrossColumnDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, dimension.getSdl());
						return;
					}
					insertI = i;
					index--;
				}
			}
			// index equal to the dimension count appends right after the last dimension. For
			// children [a, dim, dim, b], index 2 inserts at position 3, before b. Larger or
			// negative indexes never reach zero and throw.
			if (index == 0) {
				getSdl().getChildren().add(insertI + 1, dimension.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void dimensionsAppend(SelectionCrossColumnDimension dimension) {
			int insertI = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				// Scans from the end, so the first match is the last dimension. The new one goes
				// right after it, keeping dimensions contiguous. With no dimension, insertI stays
				// size-1 and the tag is added at the end.
				int i2 = getSdl().getChildren().size() - 1 - i;
				if (SelectionCrossColumnDimension.matchTagName(getSdl().getChildren().get(i2).getName())) {
					insertI = i2;
					break;
				}
			}
			getSdl().getChildren().add(insertI + 1, dimension.getSdl());
		}

		public void dimensionsAppend(String dimensionName, String dimensionValue) {
			dimensionsAppend(new SelectionCrossColumnDimension(dimensionName, dimensionValue));
		}

		protected SelectionCrossColumn(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class SelectionRow extends TagBase {
		public static final String TAG_NAME = "row";

		public SelectionRow() {
			this(Origin.empty());
		}

		public SelectionRow(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("row");
		}

		public static SelectionRow attach(SDLTag tag) {
			if (tag.getName().equals("row")) {
				return new SelectionRow(tag);
			} else {
				throw new SDLError(
						tag.getOrigin(),
						"Invalid tag '" + tag.getName() + "', expected 'row'");
			}
		}

		@Override
		public SelectionRow clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("row")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			{
				int i = 0;
				// Any number of values, including none, is accepted, but every one must be a
				// string.
				if (getSdl().getValues().size() > i) {
					while (getSdl().getValues().size() > i) {
						SDLValue val = getSdl().getValues().get(i++);
						if (val.getType() != SDLValueType.SDL_STRING) {
							valid = false;
							logger.error(
									val.getOrigin(),
									"Invalid type for 'dimension-values' value, expected string but got " + val.getType());
						}
					}
				}
			}
			if (getSdl().getName().equals("row")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(
							attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("row")) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(
							child.getOrigin(),
							"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		public List<String> getDimensionValues() {
			List<String> result = new ArrayList<>();
			for (int i = 0; i < getSdl().getValues().size(); i++) {
				result.add(getSdl().getValues().get(i + 0).getStringValue());
			}
			return result;
		}

		public void setDimensionValues(List<String> values) {
			// All old values are dropped before the new ones are appended in order. An empty list
			// leaves the row with no values.
			while (getSdl().getValues().size() > 0) {
				getSdl().getValues().remove(0);
			}
			for (String value : values) {
				getSdl().getValues().add(SDLValue.of(value));
			}
		}

		public void dimensionValuesRemove(int index) {
			// Row values start at position 0, so index maps directly onto the value list.
			getSdl().getValues().remove(0 + index);
		}

		public void dimensionValuesSet(int index, String dimensionValues) {
			getSdl().getValues().set(0 + index, SDLValue.of(dimensionValues));
		}

		public void dimensionValuesInsert(int index, String dimensionValues) {
			getSdl().getValues().add(0 + index, SDLValue.of(dimensionValues));
		}

		public void dimensionValuesAppend(String dimensionValues) {
			getSdl().getValues().add(SDLValue.of(dimensionValues));
		}

		protected SelectionRow(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class SelectionValueTyped extends ValueTyped {
		public static final String TAG_NAME = "typed";

		public SelectionValueTyped() {
			this(Origin.empty());
		}

		public SelectionValueTyped(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("typed");
		}

		public static SelectionValueTyped attach(SDLTag tag) {
			if (tag.getName().equals("typed")) {
				return new SelectionValueTyped(tag);
			} else {
				throw new SDLError(
						tag.getOrigin(),
						"Invalid tag '" + tag.getName() + "', expected 'typed'");
			}
		}

		@Override
		public SelectionValueTyped clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("typed")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Base checks run first. This level only adds warnings for attributes and children,
			// which never change valid.
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("typed")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(
							attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("typed")) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(
							child.getOrigin(),
							"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected SelectionValueTyped(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class SortAction extends Action {
		public static final String TAG_NAME = "sort";

		public SortAction(List<SortColumn> sortColumns) {
			this(Origin.empty(), sortColumns);
		}

		public SortAction(Origin origin, List<SortColumn> sortColumns) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("sort");
			// Sort columns are added in the given order. An empty list builds a tag that fails
			// validation and makes getSortColumns throw.
			for (SortColumn tag : sortColumns) {
				gen.addChild(tag.getSdl());
			}
		}

		public static SortAction attach(SDLTag tag) {
			if (tag.getName().equals("sort")) {
				return new SortAction(tag);
			} else {
				throw new SDLError(
						tag.getOrigin(),
						"Invalid tag '" + tag.getName() + "', expected 'sort'");
			}
		}

		@Override
		public SortAction clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("sort")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("sort") && (getSdl().getValues().size() > 0)) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("sort")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(
							attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean found = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (SortColumn.matchTagName(child.getName())) {
					// The child is validated first so every sort column reports its errors. found
					// only records that at least one exists.
					valid = SortColumn.attach(child).tryValidate(logger) && valid;
					found = true;
				}
			}
			// A sort needs at least one sort-column. Its absence is an error, not just a warning.
			if (!found) {
				valid = false;
				logger.error(getOrigin(), "Missing 'sort-column' tag in '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("sort")) {
				// Sort-column children were validated above. Only other children get the warning.
				for (SDLTag child : getSdl().getChildren()) {
					if (child.getName().equals("sort-column")) {
						continue;
					}
					logger.warning(
							child.getOrigin(),
							"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		public List<SortColumn> getSortColumns() {
			List<SortColumn> result = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (SortColumn.matchTagName(tag.getName())) {
					result.add(SortColumn.attach(tag));
				}
			}
			// Same rule as validation: a sort without a sort-column is invalid state. Callers must
			// not use this on an unvalidated tag that has none.
			if (result.size() == 0) {
				throw new SpectreInternalError("Invalid tag state");
			}
			return result;
		}

		public void setSortColumns(List<SortColumn> sortColumns) {
			// new sort columns go where the first old one was, or at the end if there was none
			int insertI = getSdl().getChildren().size();
			if (insertI > 0) {
				// Walks backward so removals do not shift unvisited indices. insertI ends at the
				// lowest removed index.
				for (int i = insertI - 1; i >= 0; i--) {
					if (SortColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertI = i;
					}
				}
			}
			for (SortColumn listedTag : sortColumns) {
				getSdl().getChildren().add(insertI++, listedTag.getSdl());
			}
		}

		public void sortColumnsRemove(int index) {
			// index counts only sort-column children. An index past their count throws.
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SortColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void sortColumnsSet(int index, SortColumn sort) {
			// index counts only sort-column children. An index past their count throws.
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SortColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, sort.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void sortColumnsInsert(int index, SortColumn sort) {
			int insertI = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SortColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, sort.getSdl());
						return;
					}
					insertI = i;
					index--;
				}
			}
			// index equal to the sort-column count lands right after the last sort column. With
			// none present it lands at the end of all children.
			if (index == 0) {
				getSdl().getChildren().add(insertI + 1, sort.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void sortColumnsAppend(SortColumn sort) {
			int insertI = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				// Scans from the end so the new sort column follows the last existing one. With
				// none present, it goes after every other child.
				int i2 = getSdl().getChildren().size() - 1 - i;
				if (SortColumn.matchTagName(getSdl().getChildren().get(i2).getName())) {
					insertI = i2;
					break;
				}
			}
			getSdl().getChildren().add(insertI + 1, sort.getSdl());
		}

		public void sortColumnsAppend(ColumnReference columnReference) {
			sortColumnsAppend(new SortColumn(columnReference));
		}

		protected SortAction(SDLTag sdl) {
			super(sdl);
		}
	}
}
