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
	public static class MatrixWindowRow extends MatrixWindowRowItem {
		public static final String TAG_NAME = "row";

		public MatrixWindowRow(String row_name) {
			this(Origin.empty(), row_name);
		}

		/**
		 * Name and exactly one string value are set here so the tag passes attach's name check and
		 * the one-value rule in tryValidate.
		 */
		public MatrixWindowRow(Origin origin, String row_name) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(row_name));
		}

		/**
		 * Wraps the given tag rather than building a new one, so later setters change that tag.
		 * Any other name throws, so callers test matchTagName first.
		 */
		public static MatrixWindowRow attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new MatrixWindowRow(sdl);

			throw new SDLError(sdl.getOrigin(),
			    "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}

		public MatrixWindowRow clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;

			return false;
		}

		/**
		 * Value count and type problems are errors that make the result false. Unexpected
		 * attributes and child tags are only warnings and do not change it.
		 */
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);

			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);

				if (value.getType() == SDLValueType.SDL_STRING) {

				} else {
					valid = false;

					logger.error(value.getOrigin(),
					    "Invalid type for 'row-name' value, expected string but got " +
					        value.getType());
				}
			} else {
				valid = false;

				logger.error(getOrigin(),
				    "Not enough values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 1) {
					valid = false;

					logger.error(getOrigin(),
					    "Too many values for '" + getSdl().getName() + "'");
				}
			}

			/* Check for unexpected attributes. */

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(),
					    "Unexpected attribute '" + attr.getName() + "' for '" +
					        getSdl().getName() + "'");
				}
			}

			/* Validate tags. */
			boolean has_expand = false;

			for (SDLTag tag : getSdl().getChildren()) {
				if (MatrixWindowRowExpand.matchTagName(tag.getName())) {
					MatrixWindowRowExpand expand_tag =
					    MatrixWindowRowExpand.attach(tag);

					// The child call comes first so that it runs, and logs its own problems, even
					// after valid is already false. Swapping the operands would short-circuit and
					// hide later errors.
					valid = expand_tag.tryValidate(logger) && valid;

					// A second 'row-expand' only warns and leaves valid unchanged; getExpand
					// returns the first one.
					if (has_expand) {
						logger.warning(tag.getOrigin(), "Duplicate 'row-expand' tag");
					} else {
						has_expand = true;
					}
				}
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String child_tag_name = tag.getName();

					if (child_tag_name.equals("row-expand")) {

					} else {
						logger.warning(tag.getOrigin(),
						    "Unexpected tag '" + tag.getName() + "' for '" +
						        getSdl().getName() + "'");
					}
				}
			}

			return valid;
		}

		/**
		 * Requires at least one value, which the public constructors always add; an attached tag
		 * that failed validation may have none.
		 */
		public String getRowName() {
			return getSdl().getValues().get(0).getStringValue();
		}

		/**
		 * Overwrites the first value instead of adding one, so a value must already exist.
		 */
		public void setRowName(String row_name) {
			getSdl().getValues().set(0, SDLValue.of(row_name));
		}

		/**
		 * Returns null when there is no 'row-expand' child.
		 */
		public MatrixWindowRowExpand getExpand() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (MatrixWindowRowExpand.matchTagName(tag.getName())) {
					MatrixWindowRowExpand expand_tag =
					    MatrixWindowRowExpand.attach(tag);

					return expand_tag;
				}
			}

			return null;
		}

		/**
		 * Replaces every 'row-expand' child with the given one, or only removes them when expand
		 * is null. Scanning from the end keeps the indices still to visit valid after each
		 * removal. index ends at the slot of the first removed match, so the new tag takes the old
		 * one's place. With no match it stays at the child count and the tag is appended.
		 */
		public void setExpand(MatrixWindowRowExpand expand) {
			int index = getSdl().getChildren().size();

			if (index > 0) {
				for (int i = index - 1; i >= 0; --i) {
					if (MatrixWindowRowExpand.matchTagName(
					        getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}

			if (expand != null)
				getSdl().getChildren().add(index, expand.getSdl());
		}

		protected MatrixWindowRow(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class MatrixWindowRowExpand extends DiveWindowDimensionsBase {
		public static final String TAG_NAME = "row-expand";

		public MatrixWindowRowExpand() {
			this(Origin.empty());
		}

		public MatrixWindowRowExpand(Origin origin) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static MatrixWindowRowExpand attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new MatrixWindowRowExpand(sdl);

			throw new SDLError(sdl.getOrigin(),
			    "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}

		public MatrixWindowRowExpand clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;

			return false;
		}

		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);

			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 0) {
					valid = false;

					logger.error(getOrigin(),
					    "Too many values for '" + getSdl().getName() + "'");
				}
			}

			/* Check for unexpected attributes. */

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(),
					    "Unexpected attribute '" + attr.getName() + "' for '" +
					        getSdl().getName() + "'");
				}
			}

			/* Validate tags. */

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();

					// 'dimension' and nested 'row-expand' children are accepted without a warning;
					// anything else only warns.
					if (name.equals("dimension")) {

					} else if (name.equals(MatrixWindowRowExpand.TAG_NAME)) {

					} else {
						logger.warning(tag.getOrigin(),
						    "Unexpected tag '" + tag.getName() + "' for '" +
						        getSdl().getName() + "'");
					}
				}
			}

			return valid;
		}

		protected MatrixWindowRowExpand(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class MatrixWindowRowGroup extends MatrixWindowRowItem {
		public static final String TAG_NAME = "row-group";

		public MatrixWindowRowGroup(String group_name) {
			this(Origin.empty(), group_name);
		}

		public MatrixWindowRowGroup(Origin origin, String group_name) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(group_name));
		}

		public static MatrixWindowRowGroup attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new MatrixWindowRowGroup(sdl);

			throw new SDLError(sdl.getOrigin(),
			    "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}

		public MatrixWindowRowGroup clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;

			return false;
		}

		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);

			// Same value rules as MatrixWindowRow: exactly one string value, the group name.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);

				if (value.getType() == SDLValueType.SDL_STRING) {

				} else {
					valid = false;

					logger.error(value.getOrigin(),
					    "Invalid type for 'group-name' value, expected string but got " +
					        value.getType());
				}
			} else {
				valid = false;

				logger.error(getOrigin(),
				    "Not enough values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 1) {
					valid = false;

					logger.error(getOrigin(),
					    "Too many values for '" + getSdl().getName() + "'");
				}
			}

			/* Check for unexpected attributes. */

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(),
					    "Unexpected attribute '" + attr.getName() + "' for '" +
					        getSdl().getName() + "'");
				}
			}

			/* Validate tags. */

			for (SDLTag tag : getSdl().getChildren()) {
				if (MatrixWindowRow.matchTagName(tag.getName())) {
					MatrixWindowRow rows_tag = MatrixWindowRow.attach(tag);

					// Child checked first for the same reason as in MatrixWindowRow: every row is
					// validated even once one has failed. Nested 'row-group' children are not
					// validated here and only get the unexpected-tag warning below.
					valid = rows_tag.tryValidate(logger) && valid;
				}
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String child_tag_name = tag.getName();

					if (child_tag_name.equals(MatrixWindowRow.TAG_NAME)) {

					} else {
						logger.warning(tag.getOrigin(),
						    "Unexpected tag '" + tag.getName() + "' for '" +
						        getSdl().getName() + "'");
					}
				}
			}

			return valid;
		}

		public String getGroupName() {
			return getSdl().getValues().get(0).getStringValue();
		}

		public void setGroupName(String group_name) {
			getSdl().getValues().set(0, SDLValue.of(group_name));
		}

		public List<MatrixWindowRow> getSubrows() {
			List<MatrixWindowRow> result = new ArrayList<>();

			for (SDLTag tag : getSdl().getChildren()) {
				if (MatrixWindowRow.matchTagName(tag.getName())) {
					MatrixWindowRow rows_tag = MatrixWindowRow.attach(tag);

					result.add(rows_tag);
				}
			}

			return result;
		}

		/**
		 * Removes every row child and puts the given rows where the first one stood, keeping their
		 * order and leaving non-row children where they were. For example, children [x, row A, y,
		 * row B] with subrows [C, D] become [x, C, D, y].
		 */
		public void setSubrows(List<MatrixWindowRow> subrows) {
			int index = getSdl().getChildren().size();

			if (index > 0) {
				for (int i = index - 1; i >= 0; --i) {
					if (MatrixWindowRow.matchTagName(
					        getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}

			for (MatrixWindowRow item : subrows) {
				getSdl().getChildren().add(index++, item.getSdl());
			}
		}

		/**
		 * i is the position among row children only. An i that is negative or not less than the
		 * number of rows never reaches zero and ends in the throw.
		 */
		public void subrowsRemove(int i) {
			for (int r = 0; r < getSdl().getChildren().size(); ++r) {
				if (MatrixWindowRow.matchTagName(getSdl().getChildren().get(r).getName())) {
					if (i == 0) {
						getSdl().getChildren().remove(r);

						return;
					}

					--i;
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Indexed like subrowsRemove: i is the position among row children only, and out-of-range
		 * values throw.
		 */
		public void subrowsSet(int i, MatrixWindowRow row) {
			for (int r = 0; r < getSdl().getChildren().size(); ++r) {
				if (MatrixWindowRow.matchTagName(getSdl().getChildren().get(r).getName())) {
					if (i == 0) {
						getSdl().getChildren().set(r, row.getSdl());

						return;
					}

					--i;
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * i counts only row children; other children are skipped. p tracks the last row seen, so i
		 * equal to the row count inserts right after the last row. For example, [x, row A, row B,
		 * y] with i = 2 gives [x, row A, row B, new, y]. With no rows, p is the last index and the
		 * row is appended. Any larger or negative i throws.
		 */
		public void subrowsInsert(int i, MatrixWindowRow row) {
			int p = getSdl().getChildren().size() - 1;

			for (int r = 0; r < getSdl().getChildren().size(); ++r) {
				if (MatrixWindowRow.matchTagName(getSdl().getChildren().get(r).getName())) {
					if (i == 0) {
						getSdl().getChildren().add(r, row.getSdl());

						return;
					}

					--i;
					p = r;
				}
			}

			if (i == 0) {
				getSdl().getChildren().add(p + 1, row.getSdl());

				return;
			}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Scans from the end for the last row child and inserts just after it, so appended rows
		 * stay grouped ahead of any later non-row children. With no row child, p keeps the last
		 * index and the row goes at the very end.
		 */
		public void subrowsAppend(MatrixWindowRow row) {
			int p = getSdl().getChildren().size() - 1;

			for (int r = 0; r < getSdl().getChildren().size(); ++r) {
				final int o = getSdl().getChildren().size() - 1 - r;

				if (MatrixWindowRow.matchTagName(
				        getSdl().getChildren().get(o).getName())) {

					p = o;
					break;
				}
			}

			getSdl().getChildren().add(p + 1, row.getSdl());
		}

		public void subrowsAppend(String subrow_name) {
			subrowsAppend(new MatrixWindowRow(subrow_name));
		}

		protected MatrixWindowRowGroup(SDLTag sdl) {
			super(sdl);
		}
	}

	public static abstract class MatrixWindowRowItem extends TagBase {
		protected MatrixWindowRowItem(Origin origin) {
			super(origin);
		}

		/**
		 * Picks the concrete class from the tag name. Names other than 'row' and 'row-group'
		 * throw, which is why getRows and tryValidate filter with matchTagName first.
		 */
		public static MatrixWindowRowItem attach(SDLTag sdl) {
			if (MatrixWindowRow.matchTagName(sdl.getName()))
				return MatrixWindowRow.attach(sdl);
			if (MatrixWindowRowGroup.matchTagName(sdl.getName()))
				return MatrixWindowRowGroup.attach(sdl);

			throw new SDLError(sdl.getOrigin(),
			    "Invalid tag '" + sdl.getName() + "', expected one of: '" +
			        MatrixWindowRow.TAG_NAME + "', '" + MatrixWindowRowGroup.TAG_NAME +
			        "'");
		}

		public MatrixWindowRowItem clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(MatrixWindowRow.TAG_NAME))
				return true;
			if (name.equals(MatrixWindowRowGroup.TAG_NAME))
				return true;

			return false;
		}

		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;

			return valid;
		}

		protected MatrixWindowRowItem(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class MatrixWindowRows extends TagBase {
		public static final String TAG_NAME = "rows";

		public MatrixWindowRows() {
			this(Origin.empty());
		}

		public MatrixWindowRows(Origin origin) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static MatrixWindowRows attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new MatrixWindowRows(sdl);

			throw new SDLError(sdl.getOrigin(),
			    "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}

		public MatrixWindowRows clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;

			return false;
		}

		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;

			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 0) {
					valid = false;

					logger.error(getOrigin(),
					    "Too many values for '" + getSdl().getName() + "'");
				}
			}

			/* Check for unexpected attributes. */

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(),
					    "Unexpected attribute '" + attr.getName() + "' for '" +
					        getSdl().getName() + "'");
				}
			}

			/* Validate tags. */

			for (SDLTag tag : getSdl().getChildren()) {
				if (MatrixWindowRowItem.matchTagName(tag.getName())) {
					MatrixWindowRowItem rows_tag = MatrixWindowRowItem.attach(tag);

					// Both 'row' and 'row-group' children are dispatched to their own validation,
					// and each runs regardless of earlier failures.
					valid = rows_tag.tryValidate(logger) && valid;
				}
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String child_tag_name = tag.getName();

					if (child_tag_name.equals(MatrixWindowRow.TAG_NAME)) {

					} else if (child_tag_name.equals(MatrixWindowRowGroup.TAG_NAME)) {

					} else {
						logger.warning(tag.getOrigin(),
						    "Unexpected tag '" + tag.getName() + "' for '" +
						        getSdl().getName() + "'");
					}
				}
			}

			return valid;
		}

		public List<MatrixWindowRowItem> getRows() {
			List<MatrixWindowRowItem> result = new ArrayList<>();

			for (SDLTag tag : getSdl().getChildren()) {
				if (MatrixWindowRowItem.matchTagName(tag.getName())) {
					MatrixWindowRowItem rows_tag = MatrixWindowRowItem.attach(tag);

					result.add(rows_tag);
				}
			}

			return result;
		}

		/**
		 * Same replace-in-place rule as setSubrows, over both 'row' and 'row-group' children. If
		 * there were none, the new items go after all existing children.
		 */
		public void setRows(List<MatrixWindowRowItem> rows) {
			int index = getSdl().getChildren().size();

			if (index > 0) {
				for (int i = index - 1; i >= 0; --i) {
					if (MatrixWindowRowItem.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}

			for (MatrixWindowRowItem item : rows) {
				getSdl().getChildren().add(index++, item.getSdl());
			}
		}

		public void rowsRemove(int i) {
			for (int r = 0; r < getSdl().getChildren().size(); ++r) {
				if (MatrixWindowRowItem.matchTagName(getSdl().getChildren().get(r).getName())) {
					if (i == 0) {
						getSdl().getChildren().remove(r);

						return;
					}

					--i;
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		public void rowsSet(int i, MatrixWindowRowItem row) {
			for (int r = 0; r < getSdl().getChildren().size(); ++r) {
				if (MatrixWindowRowItem.matchTagName(getSdl().getChildren().get(r).getName())) {
					if (i == 0) {
						getSdl().getChildren().set(r, row.getSdl());

						return;
					}

					--i;
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Same counting as subrowsInsert, over 'row' and 'row-group' children together.
		 */
		public void rowsInsert(int i, MatrixWindowRowItem row) {
			int p = getSdl().getChildren().size() - 1;

			for (int r = 0; r < getSdl().getChildren().size(); ++r) {
				if (MatrixWindowRowItem.matchTagName(getSdl().getChildren().get(r).getName())) {
					if (i == 0) {
						getSdl().getChildren().add(r, row.getSdl());

						return;
					}

					--i;
					p = r;
				}
			}

			if (i == 0) {
				getSdl().getChildren().add(p + 1, row.getSdl());

				return;
			}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Same rule as subrowsAppend, placing after the last 'row' or 'row-group' child.
		 */
		public void rowsAppend(MatrixWindowRowItem row) {
			int p = getSdl().getChildren().size() - 1;

			for (int r = 0; r < getSdl().getChildren().size(); ++r) {
				final int o = getSdl().getChildren().size() - 1 - r;

				if (MatrixWindowRowItem.matchTagName(
				        getSdl().getChildren().get(o).getName())) {

					p = o;
					break;
				}
			}

			getSdl().getChildren().add(p + 1, row.getSdl());
		}

		protected MatrixWindowRows(SDLTag sdl) {
			super(sdl);
		}
	}

}
