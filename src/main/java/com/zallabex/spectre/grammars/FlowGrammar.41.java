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

/**
 * Generated-style grammar classes for the flow tags. Each class wraps an SDLTag. Its static attach
 * checks the tag name before wrapping, and its tryValidate reports problems to a TagLogger rather
 * than throwing.
 */
public class FlowGrammar {
	public static abstract class RotateRowSpec extends TagBase {
		protected RotateRowSpec(Origin origin) {
			super(origin);
		}

		/**
		 * Picks the concrete subclass from the tag name. Any name other than 'auto-rows' or
		 * 'row-out' raises an SDLError at the tag's origin.
		 */
		public static RotateRowSpec attach(SDLTag other) {
			if (RotateAutoRows.matchTagName(other.getName()))
				return RotateAutoRows.attach(other);
			if (RotateRowOut.matchTagName(other.getName()))
				return RotateRowOut.attach(other);
			else
				throw new SDLError(other.getOrigin(),
						"Invalid tag '" + other.getName()
								+ "', expected one of: 'auto-rows', 'row-out'");
		}

		@Override
		public RotateRowSpec clone() {
			return RotateRowSpec.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("auto-rows"))
				return true;
			if (tagName.equals("row-out"))
				return true;

			return false;
		}

		/**
		 * The base check adds nothing and always passes. Subclasses start from its result so that
		 * any checks added here later are kept.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean noError = true;

			return noError;
		}

		protected RotateRowSpec(SDLTag other) {
			super(other);
		}
	}

	/**
	 * The value layout is fixed: index 0 holds the dimension value and indexes 1..n hold the
	 * source column names. All index-based accessors below rely on this offset.
	 */
	public static class RotateRowOut extends RotateRowSpec {
		public static final String TAG_NAME = "row-out";

		public RotateRowOut(String dimensionValue, List<String> sourceColumnNames) {
			this(Origin.empty(), dimensionValue, sourceColumnNames);
		}

		public RotateRowOut(Origin origin, String dimensionValue,
				List<String> sourceColumnNames) {
			super(origin);
			SDLGen sdlgen = new SDLGen(getSdl());
			sdlgen.setName("row-out");
			sdlgen.addValue(SDLValue.of(dimensionValue));
			for (String v : sourceColumnNames) {
				sdlgen.addValue(SDLValue.of(v));
			}
		}

		public static RotateRowOut attach(SDLTag other) {
			if (other.getName().equals("row-out"))
				return new RotateRowOut(other);
			else
				throw new SDLError(other.getOrigin(),
						"Invalid tag '" + other.getName() + "', expected 'row-out'");
		}

		@Override
		public RotateRowOut clone() {
			return RotateRowOut.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("row-out"))
				return true;

			return false;
		}

		/**
		 * Errors clear the result, but warnings for unexpected attributes or child tags leave it
		 * unchanged. The method never throws, so every problem is logged in one pass.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean noError = super.tryValidate(logger);

			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					noError = false;
					logger.error(value.getOrigin(),
							"Invalid type for 'dimension-value' value, expected string but got "
									+ value.getType());
				}
			} else {
				noError = false;
				logger.error(getOrigin(),
						"Not enough values for '" + getSdl().getName() + "'");
			}
			// Every value after the first is a source column name and must be a string. For
			// example, with values ("Region", "Q1", 5), only the 5 at index 2 is reported.
			if (getSdl().getValues().size() > 1) {
				int index = 1;
				while (getSdl().getValues().size() > index) {
					SDLValue value = getSdl().getValues().get(index++);
					if (value.getType() != SDLValueType.SDL_STRING) {
						noError = false;
						logger.error(value.getOrigin(),
								"Invalid type for 'source-column-names' value, expected string but got "
										+ value.getType());
					}
				}
				if (index == 1) {
					noError = false;
					logger.error(getOrigin(),
							"Not enough values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("row-out")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '"
							+ attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("row-out")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName()
							+ "' for '" + getSdl().getName() + "'");
				}
			}

			return noError;
		}

		/**
		 * A null context returns the stored string unchanged. Otherwise the string goes through
		 * context.apply together with the value's origin. This assumes a value exists at index 0.
		 */
		public String getDimensionValue(ParameterContext context) {
			return (context != null) ? context.apply(
					getSdl().getValues().get(0).getOrigin(),
					getSdl().getValues().get(0).getStringValue())
					: getSdl().getValues().get(0).getStringValue();
		}

		public String getRawDimensionValue() {
			return getDimensionValue(null);
		}

		public void setDimensionValue(String dimensionValue) {
			getSdl().getValues().set(0, SDLValue.of(dimensionValue));
		}

		/**
		 * At least one source column name is required. A tag holding only the dimension value
		 * throws SpectreInternalError, so call this only after validation has passed.
		 */
		public List<String> getSourceColumnNames(ParameterContext context) {
			List<String> result = new ArrayList<>();
			for (int i = 1; i < getSdl().getValues().size(); ++i) {
				String value = (context != null)
						? context.apply(getSdl().getValues().get(i).getOrigin(),
								getSdl().getValues().get(i).getStringValue())
						: getSdl().getValues().get(i).getStringValue();
				result.add(value);
			}
			if (result.size() == 0)
				throw new SpectreInternalError("Invalid tag state");
			return result;
		}

		public List<String> getRawSourceColumnNames() {
			return getSourceColumnNames(null);
		}

		/**
		 * Trims the values back to the dimension value alone and then appends the new names in
		 * order. This assumes index 0 is already filled. Otherwise the first name would land in
		 * the dimension slot.
		 */
		public void setSourceColumnNames(List<String> sourceColumnNames) {
			while (getSdl().getValues().size() > 1)
				getSdl().getValues().remove(1);
			for (String s : sourceColumnNames)
				getSdl().getValues().add(SDLValue.of(s));
		}

		/**
		 * The index counts source column names only. Index 0 maps to value slot 1.
		 */
		public void sourceColumnNamesRemove(int index) {
			getSdl().getValues().remove(1 + index);
		}

		public void sourceColumnNamesSet(int index, String sourceColumnNames) {
			getSdl().getValues().set(1 + index, SDLValue.of(sourceColumnNames));
		}

		public void sourceColumnNamesInsert(int index, String sourceColumnNames) {
			getSdl().getValues().add(1 + index, SDLValue.of(sourceColumnNames));
		}

		public void sourceColumnNamesAppend(String sourceColumnNames) {
			getSdl().getValues().add(SDLValue.of(sourceColumnNames));
		}

		protected RotateRowOut(SDLTag other) {
			super(other);
		}
	}

	public static class RotateValueColumn extends ColumnDefinition {
		public static final String TAG_NAME = "value-column"; //$NON-NLS-1$

		public RotateValueColumn(String sourceColumnName) {
			this(Origin.empty(), sourceColumnName);
		}

		public RotateValueColumn(Origin origin, String sourceColumnName) {
			super(origin, sourceColumnName);
			SDLGen sdlgen = new SDLGen(getSdl());
			sdlgen.setName("value-column");
		}

		public static RotateValueColumn attach(SDLTag other) {
			if (other.getName().equals("value-column"))
				return new RotateValueColumn(other);
			else
				throw new SDLError(other.getOrigin(),
						"Invalid tag '" + other.getName() + "', expected 'value-column'");
		}

		@Override
		public RotateValueColumn clone() {
			return RotateValueColumn.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("value-column"))
				return true;

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean noError = super.tryValidate(logger);

			if (getSdl().getName().equals("value-column")) {
				if (getSdl().getValues().size() > 1) {
					noError = false;
					logger.error(getOrigin(),
							"Too many values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("value-column")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '"
							+ attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("value-column")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagName = tag.getName();
					if (!tagName.equals("comment") && !tagName.equals("label")
							&& !tagName.equals("format")
							&& !tagName.equals("required-dimension")
							&& !tagName.equals("suggested-dimension")
							&& !tagName.equals("duration")
							&& !tagName.equals("summary-type")
							&& !tagName.equals("time-zone")
							&& !tagName.equals("description")
							&& !tagName.equals("custom-property")
							&& !tagName.equals("sort-by")
							&& !tagName.equals("natural-sort")) {
						logger.warning(tag.getOrigin(), "Unexpected tag '"
								+ tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return noError;
		}

		protected RotateValueColumn(SDLTag other) {
			super(other);
		}
	}

	public static class Sort extends OneSourceNode {
		public static final String TAG_NAME = "sort";

		public Sort(String source, String paramSource) {
			this(Origin.empty(), source, paramSource);
		}

		public Sort(Origin origin, String source, String paramSource) {
			super(origin, source, paramSource);
			SDLGen sdlgen = new SDLGen(getSdl());
			sdlgen.setName("sort");
		}

		public static Sort attach(SDLTag other) {
			if (other.getName().equals("sort"))
				return new Sort(other);
			else
				throw new SDLError(other.getOrigin(),
						"Invalid tag '" + other.getName() + "', expected 'sort'");
		}

		@Override
		public Sort clone() {
			return Sort.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("sort"))
				return true;

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean noError = super.tryValidate(logger);

			if (getSdl().getName().equals("sort")) {
				if (getSdl().getValues().size() > 1) {
					noError = false;
					logger.error(getOrigin(),
							"Too many values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("sort")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '"
							+ attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Every 'column' child is validated in turn, and &= keeps any earlier failure. A
			// failing column still lets the remaining columns log their own problems.
			for (SDLTag child : getSdl().getChildren()) {
				if (SortColumn.matchTagName(child.getName())) {
					noError &= SortColumn.attach(child).tryValidate(logger);
				}
			}

			if (getSdl().getName().equals("sort")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagName = tag.getName();
					if (!tagName.equals("comment") && !tagName.equals("disabled")
							&& !tagName.equals("color")
							&& !tagName.equals("param-source")
							&& !tagName.equals("source")
							&& !tagName.equals("column")) {
						logger.warning(tag.getOrigin(), "Unexpected tag '"
								+ tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return noError;
		}

		/**
		 * Returns new wrappers around the current 'column' children, in document order. Other
		 * children, such as 'source' or 'comment', are skipped.
		 */
		public List<SortColumn> getColumns() {
			List<SortColumn> result = new ArrayList<>();
			for (SDLTag child : getSdl().getChildren()) {
				if (SortColumn.matchTagName(child.getName())) {
					result.add(SortColumn.attach(child));
				}
			}
			return result;
		}

		/**
		 * The scan runs backwards so removals don't shift the indexes still to be visited.
		 * Afterwards i is the position of the first removed column, so the new columns take the
		 * old block's place. With no columns present, i stays at the child count and the new
		 * columns are appended. For example, children [source, column a, comment, column b] become
		 * [source, new..., comment].
		 */
		public void setColumns(List<SortColumn> columns) {
			int i = getSdl().getChildren().size();
			if (i > 0) {
				for (int j = i - 1; j >= 0; --j) {
					if (SortColumn.matchTagName(getSdl().getChildren().get(j).getName())) {
						getSdl().getChildren().remove(j);
						i = j;
					}
				}
			}
			for (TagBase t : columns) {
				getSdl().getChildren().add(i++, t.getSdl());
			}
		}

		/**
		 * The index counts only 'column' children, ignoring others. An index at or past the column
		 * count throws SpectreInternalError.
		 */
		public void columnsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (SortColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void columnsSet(int index, SortColumn columns) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (SortColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, columns.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * An index equal to the column count inserts right after the last column, and a larger one
		 * throws. With no columns present, only index 0 works, and it appends at the end. For
		 * example, with [source, column a, comment, column b], index 2 inserts at position 4.
		 */
		public void columnsInsert(int index, SortColumn columns) {
			int it = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (SortColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, columns.getSdl());
						return;
					}
					it = i;
					--index;
				}
			}
			if (index != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(it + 1, columns.getSdl());
		}

		/**
		 * Searches from the end for the last 'column' child and inserts just after it, so trailing
		 * non-column children stay last. With no columns, it stays at size-1 and the column is
		 * appended.
		 */
		public void columnsAppend(SortColumn columns) {
			int it = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				int j = getSdl().getChildren().size() - 1 - i;
				if (SortColumn.matchTagName(getSdl().getChildren().get(j).getName())) {
					it = j;
					break;
				}
			}
			getSdl().getChildren().add(it + 1, columns.getSdl());
		}

		public void columnsAppend(String columnName) {
			columnsAppend(new SortColumn(columnName));
		}

		protected Sort(SDLTag other) {
			super(other);
		}
	}

	public static class SortColumn extends TagBase {
		public static final String TAG_NAME = "column"; //$NON-NLS-1$

		public SortColumn(String columnName) {
			this(Origin.empty(), columnName);
		}

		public SortColumn(Origin origin, String columnName) {
			super(origin);
			SDLGen sdlgen = new SDLGen(getSdl());
			sdlgen.setName("column");
			sdlgen.addValue(SDLValue.of(columnName));
		}

		public static SortColumn attach(SDLTag other) {
			if (other.getName().equals("column"))
				return new SortColumn(other);
			else
				throw new SDLError(other.getOrigin(),
						"Invalid tag '" + other.getName() + "', expected 'column'");
		}

		@Override
		public SortColumn clone() {
			return SortColumn.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("column"))
				return true;

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean noError = true;

			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					noError = false;
					logger.error(value.getOrigin(),
							"Invalid type for 'column-name' value, expected string but got "
									+ value.getType());
				}
			} else {
				noError = false;
				logger.error(getOrigin(),
						"Not enough values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("column")) {
				if (getSdl().getValues().size() > 1) {
					noError = false;
					logger.error(getOrigin(),
							"Too many values for '" + getSdl().getName() + "'");
				}
			}

			// If 'reverse' is present, it must be a boolean. An absent attribute is valid and
			// means unset.
			SDLValue attribute_reverse = getSdl().getAttributeValue("reverse");
			if (attribute_reverse != null && attribute_reverse
					.getType() != SDLValueType.SDL_BOOLEAN) {
				noError = false;
				logger.error(attribute_reverse.getOrigin(),
						"Invalid type for 'reverse' attribute, expected boolean but got "
								+ attribute_reverse.getType());
			}
			if (getSdl().getName().equals("column")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (attribute.getName().equals("reverse"))
						continue;
					logger.warning(attribute.getOrigin(), "Unexpected attribute '"
							+ attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("column")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName()
							+ "' for '" + getSdl().getName() + "'");
				}
			}

			return noError;
		}

		public String getColumnName(ParameterContext context) {
			return (context != null) ? context.apply(
					getSdl().getValues().get(0).getOrigin(),
					getSdl().getValues().get(0).getStringValue())
					: getSdl().getValues().get(0).getStringValue();
		}

		public String getRawColumnName() {
			return getColumnName(null);
		}

		public void setColumnName(String columnName) {
			getSdl().getValues().set(0, SDLValue.of(columnName));
		}

		/**
		 * This is a tri-state: null means the attribute is absent, which is different from an
		 * explicit false.
		 */
		public Boolean getReverse() {
			SDLValue v = getSdl().getAttributeValue("reverse");
			if (v == null)
				return null;
			return v.getBooleanValue();
		}

		/**
		 * Passing null removes the attribute instead of storing false. That keeps the absent state
		 * distinct for getReverse.
		 */
		public void setReverse(Boolean reverse) {
			if (reverse == null)
				getSdl().removeAttribute("reverse");
			else
				getSdl().setAttribute(new SDLAttribute("reverse", SDLValue.of(reverse.booleanValue())));
		}

		protected SortColumn(SDLTag other) {
			super(other);
		}
	}
}
