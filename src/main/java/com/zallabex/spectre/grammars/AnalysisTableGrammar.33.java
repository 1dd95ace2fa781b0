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

	public static class MatrixWindowCrossColumnAtValues extends MatrixWindowExpandable {

		public static final String TAG_NAME = "at-values";

		public MatrixWindowCrossColumnAtValues(List<String> dimensionValues) {
			this(Origin.empty(), dimensionValues);
		}

		public MatrixWindowCrossColumnAtValues(Origin origin, List<String> dimensionValues) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName("at-values");
			for (String value : dimensionValues) {
				gen.addValue(SDLValue.of(value));
			}
		}

		/**
		 * Wraps the given tag only when its name is exactly "at-values". Any other name raises
		 * SDLError, so callers should check matchTagName first.
		 */
		public static MatrixWindowCrossColumnAtValues attach(SDLTag sdl) {
			if (sdl.getName().equals("at-values")) {
				return new MatrixWindowCrossColumnAtValues(sdl);
			}

			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'at-values'");
		}

		@Override
		public MatrixWindowCrossColumnAtValues clone() {
			// Builds a new SDLTag from this one and wraps it again through attach, which checks
			// the name.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// The base validation checks the 'column-expand' children. This method adds the value,
			// attribute and unexpected-tag checks.
			boolean success = super.tryValidate(logger);

			{
				int index = 0;

				// Every value must be a string. The loop logs each bad value instead of stopping
				// at the first one.
				for (; getSdl().getValues().size() > index;) {
					final SDLValue value = getSdl().getValues().get(index++);

					if (value.getType() != SDLValueType.SDL_STRING) {
						success = false;
						logger.error(value.getOrigin(), "Invalid type for 'dimension-values' value, expected string but got " + value.getType());
					}
				}

				// When the loop ends, index equals the number of values. Zero means the tag has no
				// dimension values, which is an error.
				if (index == 0) {
					success = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("at-values")) {
				for (SDLAttribute attribute: getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("at-values")) {
				for (SDLTag child : getSdl().getChildren()) {
					// 'column-expand' children are checked by the base class, so only other tag
					// names are warned about here.
					if (child.getName().equals("column-expand")) {
						continue;
					}

					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}


			return success;
		}

		public List<String> getDimensionValues() {
			final List<String> result = new ArrayList<>();

			int index = 0;
			// The value list holds only dimension values, so value i is dimension value i.
			while (index < getSdl().getValues().size()) {
				result.add(getSdl().getValues().get(0 + index++).getStringValue());
			}

			// A tag that passed validation has at least one value, so an empty result means the
			// tag was changed after validation.
			if (result.size() == 0) {
				throw new SpectreInternalError("Invalid tag state");
			}

			return result;
		}

		public void setDimensionValues(List<String> dimensionValues) {
			// Clears all values before adding the new ones. An empty list leaves a tag that
			// getDimensionValues and tryValidate reject.
			while (getSdl().getValues().size() > 0) {
				getSdl().getValues().remove(0);
			}

			for (String value : dimensionValues) {
				getSdl().getValues().add(SDLValue.of(value));
			}
		}

		/**
		 * The index is a position in the value list, with no offset.
		 */
		public void dimensionValuesRemove(int index) {
			getSdl().getValues().remove(0 + index);
		}

		public void dimensionValuesSet(int index, final String value) {
			getSdl().getValues().set(0 + index, SDLValue.of(value));
		}

		public void dimensionValuesInsert(int index, final String value) {
			getSdl().getValues().add(0 + index, SDLValue.of(value));
		}

		public void dimensionValuesAppend(final String value) {
			getSdl().getValues().add(SDLValue.of(value));
		}

		protected MatrixWindowCrossColumnAtValues(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class MatrixWindowCrossColumnGroup extends MatrixWindowCrossColumnItem {

		public static final String TAG_NAME = "column-group";

		public MatrixWindowCrossColumnGroup(String groupName) {
			this(Origin.empty(), groupName);
		}

		public MatrixWindowCrossColumnGroup(Origin origin, String groupName) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName("column-group");
			gen.addValue(SDLValue.of(groupName));
		}

		public static MatrixWindowCrossColumnGroup attach(SDLTag sdl) {
			if (sdl.getName().equals("column-group")) {
				return new MatrixWindowCrossColumnGroup(sdl);
			}

			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'column-group'");
		}

		@Override
		public MatrixWindowCrossColumnGroup clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// The base tryValidate of MatrixWindowCrossColumnItem always returns true, so success
			// starts as true.
			boolean success = super.tryValidate(logger);

			// value: group-name
			{
				if (getSdl().getValues().size() > 0) {
					final SDLValue value = getSdl().getValues().get(0);

					if (value.getType() != SDLValueType.SDL_STRING) {
						success = false;
						logger.error(value.getOrigin(), "Invalid type for 'group-name' value, expected string but got " + value.getType());
					}
				}
				else {
					success = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}

			// Exactly one value is allowed: the group name.
			if (getSdl().getName().equals("column-group") && getSdl().getValues().size() > 1) {
				success = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("column-group")) {
				for (SDLAttribute attribute: getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			for (SDLTag child : getSdl().getChildren()) {
				if (MatrixWindowCrossColumn.matchTagName(child.getName())) {
					// The child is validated before the && check, so its errors are logged even
					// when success is already false.
					success = MatrixWindowCrossColumn.attach(child).tryValidate(logger) && success;
				}
			}

			if (getSdl().getName().equals("column-group")) {
				for (SDLTag child : getSdl().getChildren()) {
					if (child.getName().equals("column")) {
						continue;
					}

					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}


			return success;
		}

		public String getGroupName() {
			// Assumes the single group-name value that validation requires.
			return getSdl().getValues().get(0).getStringValue();
		}

		public void setGroupName(String groupName) {
			// Replaces value 0, so a value must already exist. Tags built by the constructors
			// always have one.
			getSdl().getValues().set(0, SDLValue.of(groupName));
		}

		public List<MatrixWindowCrossColumn> getSubcolumns() {
			final List<MatrixWindowCrossColumn> result = new ArrayList<>();

			for (SDLTag child : getSdl().getChildren()) {
				if (MatrixWindowCrossColumn.matchTagName(child.getName())) {
					result.add(MatrixWindowCrossColumn.attach(child));
				}
			}

			return result;
		}

		public void setSubcolumns(List<MatrixWindowCrossColumn> crossColumns) {
			// Removes matches from the back so earlier indices stay valid. index ends at the
			// lowest removed position, so the new columns take the place of the first old one.
			// With no match they go at the end. Example: [column-expand, column, x, column] ends
			// up as [column-expand, new..., x].
			int index = getSdl().getChildren().size();

			if (index > 0) {
				for (int idx = index - 1; idx >= 0; idx-- ) {
					if (MatrixWindowCrossColumn.matchTagName(getSdl().getChildren().get(idx).getName())) {
						getSdl().getChildren().remove(idx);
						index = idx;
					}
				}
			}

			for (MatrixWindowCrossColumn crossColumn : crossColumns) {
				getSdl().getChildren().add(index++, crossColumn.getSdl());
			}
		}

		/**
		 * crossColumnIndex counts only 'column' children and skips other tags. In [column, x,
		 * column], index 1 removes raw child 2.
		 */
		public void subcolumnsRemove(int crossColumnIndex) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (MatrixWindowCrossColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (crossColumnIndex == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					else {
						crossColumnIndex--;
					}
				}
			}

			// Reached when crossColumnIndex is negative or not less than the number of matching
			// children.
			throw new SpectreInternalError("index out of bounds");
		}

		public void subcolumnsSet(int crossColumnIndex, final MatrixWindowCrossColumn crossColumn) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (MatrixWindowCrossColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (crossColumnIndex == 0) {
						getSdl().getChildren().set(i, crossColumn.getSdl());
						return;
					}
					else {
						crossColumnIndex--;
					}
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		public void subcolumnsInsert(int crossColumnIndex, final MatrixWindowCrossColumn crossColumn) {
			// The default is size - 1, so with no matching child an insert at index 0 goes to the
			// very end.
			int lastCrossColumn = getSdl().getChildren().size() - 1;

			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (MatrixWindowCrossColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (crossColumnIndex == 0) {
						getSdl().getChildren().add(i, crossColumn.getSdl());
						return;
					}
					else {
						crossColumnIndex--;
						lastCrossColumn = i;
					}
				}
			}

			// An index equal to the number of matching children appends right after the last one.
			// Example: [column, x], index 1 inserts at position 1, before x.
			if (crossColumnIndex == 0) {
				getSdl().getChildren().add(lastCrossColumn + 1, crossColumn.getSdl());
				return;
			}

			throw new SpectreInternalError("index out of bounds");
		}

		public void subcolumnsAppend(final MatrixWindowCrossColumn crossColumn) {
			// If no 'column' child exists, the new one is added after all children.
			int lastCrossColumn = getSdl().getChildren().size() - 1;

			// search backwards for the last cross column child
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (MatrixWindowCrossColumn.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
					lastCrossColumn = getSdl().getChildren().size() - 1 - i;
					break;
				}
			}

			// Inserts right after the last matching child, so other tags that follow it keep their
			// place.
			getSdl().getChildren().add(lastCrossColumn + 1, crossColumn.getSdl());
		}

		public void subcolumnsAppend(final String descriptor) {
			subcolumnsAppend(new MatrixWindowCrossColumn(descriptor));
		}

		protected MatrixWindowCrossColumnGroup(SDLTag sdl) {
			super(sdl);
		}
	}

	public static abstract class MatrixWindowCrossColumnItem extends TagBase {

		protected MatrixWindowCrossColumnItem(Origin origin) {
			super(origin);
		}

		/**
		 * Picks the subclass by tag name. 'column' is checked first, then 'column-group'.
		 */
		public static MatrixWindowCrossColumnItem attach(SDLTag sdl) {
			if (MatrixWindowCrossColumn.matchTagName(sdl.getName())) {
				return MatrixWindowCrossColumn.attach(sdl);
			}
			if (MatrixWindowCrossColumnGroup.matchTagName(sdl.getName())) {
				return MatrixWindowCrossColumnGroup.attach(sdl);
			}

			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'column', 'column-group'");
		}

		@Override
		public MatrixWindowCrossColumnItem clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("column")) {
				return true;
			}
			if (name.equals(MatrixWindowCrossColumnGroup.TAG_NAME)) {
				return true;
			}

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Accepts by default. Subclasses add their own checks.
			return true;
		}

		protected MatrixWindowCrossColumnItem(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class MatrixWindowCrossColumns extends TagBase {

		public static final String TAG_NAME = "columns";

		public MatrixWindowCrossColumns(List<MatrixWindowCrossColumnItem> columns) {
			this(Origin.empty(), columns);
		}

		public MatrixWindowCrossColumns(Origin origin, List<MatrixWindowCrossColumnItem> columns) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName("columns");
			for (MatrixWindowCrossColumnItem column : columns) {
				gen.addChild(column.getSdl());
			}
		}

		public static MatrixWindowCrossColumns attach(SDLTag sdl) {
			if (sdl.getName().equals("columns")) {
				return new MatrixWindowCrossColumns(sdl);
			}

			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'columns'");
		}

		@Override
		public MatrixWindowCrossColumns clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// This class has no superclass validation to combine with, so success starts as true.
			boolean success = true;

			if (getSdl().getName().equals("columns") && getSdl().getValues().size() > 0){
				success = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("columns")) {
				for (SDLAttribute attribute: getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			boolean found_MatrixWindowCrossColumnItem = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (MatrixWindowCrossColumnItem.matchTagName(child.getName())) {
					found_MatrixWindowCrossColumnItem = true;
					// The child is validated before the && check, so every child's errors are
					// logged.
					success = MatrixWindowCrossColumnItem.attach(child).tryValidate(logger) && success;
				}
			}
			// At least one 'column' or 'column-group' child is required.
			if (!found_MatrixWindowCrossColumnItem) {
				success= false;
				logger.error(getOrigin(), "Missing 'columns' tag in '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("columns")) {
				for (SDLTag child : getSdl().getChildren()) {
					final String childName = child.getName();
					if (childName.equals("column") || childName.equals("column-group")) {
						continue;
					}

					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}


			return success;
		}

		public List<MatrixWindowCrossColumnItem> getColumns() {
			final List<MatrixWindowCrossColumnItem> result = new ArrayList<>();

			for (SDLTag child : getSdl().getChildren()) {
				if (MatrixWindowCrossColumnItem.matchTagName(child.getName())) {
					result.add(MatrixWindowCrossColumnItem.attach(child));
				}
			}

			// A tag that passed validation has at least one item, so an empty result means an
			// invalid state.
			if (result.size() == 0) {
				throw new SpectreInternalError("Invalid tag state");
			}

			return result;
		}

		public void setColumns(List<MatrixWindowCrossColumnItem> columns) {
			// Same order-keeping replacement as setSubcolumns: the new items take the place of the
			// first old item, or go at the end if there was none.
			int index = getSdl().getChildren().size();

			if (index > 0) {
				for (int idx = index - 1; idx >= 0; idx-- ) {
					if (MatrixWindowCrossColumnItem.matchTagName(getSdl().getChildren().get(idx).getName())) {
						getSdl().getChildren().remove(idx);
						index = idx;
					}
				}
			}

			for (MatrixWindowCrossColumnItem column : columns) {
				getSdl().getChildren().add(index++, column.getSdl());
			}
		}

		/**
		 * crossColumnIndex counts only 'column' and 'column-group' children, not raw child
		 * positions.
		 */
		public void columnsRemove(int crossColumnIndex) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (MatrixWindowCrossColumnItem.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (crossColumnIndex == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					else {
						crossColumnIndex--;
					}
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		public void columnsSet(int crossColumnIndex, final MatrixWindowCrossColumnItem crossColumnItem) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (MatrixWindowCrossColumnItem.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (crossColumnIndex == 0) {
						getSdl().getChildren().set(i, crossColumnItem.getSdl());
						return;
					}
					else {
						crossColumnIndex--;
					}
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		public void columnsInsert(int crossColumnIndex, final MatrixWindowCrossColumnItem crossColumnItem) {
			// The default of size - 1 places the item at the end when no item child exists yet.
			int lastCrossColumnItem = getSdl().getChildren().size() - 1;

			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (MatrixWindowCrossColumnItem.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (crossColumnIndex == 0) {
						getSdl().getChildren().add(i, crossColumnItem.getSdl());
						return;
					}
					else {
						crossColumnIndex--;
						lastCrossColumnItem = i;
					}
				}
			}

			// An index equal to the item count inserts right after the last item.
			if (crossColumnIndex == 0) {
				getSdl().getChildren().add(lastCrossColumnItem + 1, crossColumnItem.getSdl());
				return;
			}

			throw new SpectreInternalError("index out of bounds");
		}

		public void columnsAppend(final MatrixWindowCrossColumnItem crossColumnItem) {
			// Scans from the end for the last item child. Without one, the new item is appended
			// after all children.
			int lastCrossColumnItem = getSdl().getChildren().size() - 1;

			// search backwards for the last column item child
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (MatrixWindowCrossColumnItem.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
					lastCrossColumnItem = getSdl().getChildren().size() - 1 - i;
					break;
				}
			}

			getSdl().getChildren().add(lastCrossColumnItem + 1, crossColumnItem.getSdl());
		}

		protected MatrixWindowCrossColumns(SDLTag sdl) {
			super(sdl);
		}
	}

	public static abstract class MatrixWindowExpandable extends MatrixWindowColumnItem {

		protected MatrixWindowExpandable(Origin origin) {
			super(origin);
		}

		/**
		 * 'column' maps to MatrixWindowColumn and 'at-values' to MatrixWindowCrossColumnAtValues.
		 * Any other name raises SDLError.
		 */
		public static MatrixWindowExpandable attach(SDLTag sdl) {
			if (MatrixWindowColumn.matchTagName(sdl.getName())) {
				return MatrixWindowColumn.attach(sdl);
			}
			if (MatrixWindowCrossColumnAtValues.matchTagName(sdl.getName())) {
				return MatrixWindowCrossColumnAtValues.attach(sdl);
			}

			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'column', 'at-values'");
		}

		@Override
		public MatrixWindowExpandable clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("column")) {
				return true;
			}
			if (name.equals(MatrixWindowCrossColumnAtValues.TAG_NAME)) {
				return true;
			}

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = super.tryValidate(logger);

			{
				boolean found_MatrixWindowColumnExpand = false;
				for (SDLTag child : getSdl().getChildren()) {
					// Every 'column-expand' child is validated, not only the first. Extra ones
					// only draw a warning.
					if (MatrixWindowColumnExpand.matchTagName(child.getName())) {
						success = MatrixWindowColumnExpand.attach(child).tryValidate(logger) && success;
						if (found_MatrixWindowColumnExpand) {
							logger.warning(child.getOrigin(), "Duplicate 'column-expand' tag");
						}
						found_MatrixWindowColumnExpand = true;
					}
				}
			}

			return success;
		}

		public MatrixWindowColumnExpand getExpand() {
			// Returns the first 'column-expand' child, or null if there is none. Later duplicates
			// are ignored.
			for (SDLTag child : getSdl().getChildren()) {
				if (MatrixWindowColumnExpand.matchTagName(child.getName())) {
					return MatrixWindowColumnExpand.attach(child);
				}
			}

			return null;
		}

		public void setExpand(final MatrixWindowColumnExpand expand) {
			// Removes every existing 'column-expand' child. The new one goes where the first old
			// one was, or at the end if there was none.
			int index = getSdl().getChildren().size();

			if (index > 0) {
				for (int idx = index - 1; idx >= 0; idx-- ) {
					if (MatrixWindowColumnExpand.matchTagName(getSdl().getChildren().get(idx).getName())) {
						getSdl().getChildren().remove(idx);
						index = idx;
					}
				}
			}

			// Passing null only removes the existing expand tags.
			if (expand != null) {
				getSdl().getChildren().add(index, expand.getSdl());
			}
		}

		protected MatrixWindowExpandable(SDLTag sdl) {
			super(sdl);
		}
	}

}
