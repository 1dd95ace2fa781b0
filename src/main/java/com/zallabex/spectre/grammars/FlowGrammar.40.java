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
 * Typed views over flow-grammar SDL tags. Each view reads and writes the tag returned by getSdl(),
 * so changes made through a view go straight into that tag's children and attributes.
 */
public class FlowGrammar {

	/**
	 * A 'rotate' node with one 'dimension-column', one or more rows tags, any number of
	 * 'value-column' tags and an optional 'no-alternate-sort' flag.
	 */
	public static class Rotate extends OneSourceNode {
		public static final String TAG_NAME = "rotate";

		public Rotate(String name, String mergeKey, RotateDimensionColumn dimensionColumn,
				List<RotateRowSpec> rows) {
			this(Origin.empty(), name, mergeKey, dimensionColumn, rows);
		}

		/**
		 * Value columns are not set here; add them afterwards with setValueColumns or
		 * valueColumnsAppend.
		 */
		public Rotate(Origin origin, String name, String mergeKey, RotateDimensionColumn dimensionColumn,
				List<RotateRowSpec> rows) {
			super(origin, name, mergeKey);
			SDLGen g = new SDLGen(getSdl());
			g.setName("rotate");
			g.addChild(dimensionColumn.getSdl());
			for (RotateRowSpec rr : rows) {
				g.addChild(rr.getSdl());
			}
		}

		protected Rotate(SDLTag sdl) {
			super(sdl);
		}

		public static Rotate attach(SDLTag tag) {
			if (tag.getName().equals("rotate")) {
				return new Rotate(tag);
			}
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected 'rotate'");
		}

		@Override
		public Rotate clone() {
			SDLTag tag = new SDLTag(getSdl());
			return attach(tag);
		}

		public static boolean matchTagName(String name) {
			if (name.equals("rotate")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			// Errors are combined as "!child.tryValidate(log) || error" so that every child is
			// still validated and logged after the first failure. Swapping the operands would skip
			// the remaining children.
			boolean error = !super.tryValidate(log);

			if (getSdl().getName().equals("rotate")) {
				if (getSdl().getValues().size() > 1) {
					error = true;
					log.error(getOrigin(),
							"Too many values for '" + getSdl().getName() + "'");
				}
			}
			// --------------------------------
			// Unknown tags / attributes
			// --------------------------------
			if (getSdl().getName().equals("rotate")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '"
							+ getSdl().getName() + "'");
				}
			}
			{
				boolean overwrite_error = false;
				// overwrite_error means "one has already been seen". A duplicate is validated
				// before it draws its warning, and only a missing tag counts as an error.
				for (SDLTag t : getSdl().getChildren()) {
					if (RotateDimensionColumn.matchTagName(t.getName())) {
						error = !RotateDimensionColumn.attach(t).tryValidate(log) || error;
						if (overwrite_error) {
							log.warning(t.getOrigin(), "Duplicate 'dimension-column' tag");
							continue;
						}
						overwrite_error = true;
					}
				}
				if (!overwrite_error) {
					error = true;
					log.error(getOrigin(),
							"Missing 'dimension-column' tag in '" + getSdl().getName() + "'");
				}
			}
			for (SDLTag t : getSdl().getChildren()) {
				if (RotateValueColumn.matchTagName(t.getName())) {
					error = !RotateValueColumn.attach(t).tryValidate(log) || error;
				}
			}
			{
				boolean at_least_one = false;
				for (SDLTag t : getSdl().getChildren()) {
					if (RotateRowSpec.matchTagName(t.getName())) {
						error = !RotateRowSpec.attach(t).tryValidate(log) || error;
						at_least_one = true;
					}
				}
				if (!at_least_one) {
					error = true;
					log.error(getOrigin(), "Missing 'rows' tag in '" + getSdl().getName() + "'");
				}
			}
			{
				// The flag tag takes no values or children. Those checks run before the duplicate
				// check, so every copy gets them.
				boolean overwrite_error = false;
				for (SDLTag t : getSdl().getChildren()) {
					if (t.getName().equals("no-alternate-sort")) {
						if (t.getValues().size() > 0) {
							error = true;
							log.error(t.getOrigin(),
									"Too many values for '" + t.getName() + "' tag");
						}
						if (t.getChildren().size() > 0) {
							error = true;
							log.error(t.getOrigin(),
									"Too many children for '" + t.getName() + "' tag");
						}
						if (overwrite_error) {
							log.warning(t.getOrigin(), "Duplicate 'no-alternate-sort' tag");
							continue;
						}
						overwrite_error = true;
					}
				}
			}
			// Any child name that this method checks must also be in this list, or it draws an
			// "Unexpected tag" warning as well.
			if (getSdl().getName().equals("rotate")) {
				for (SDLTag t : getSdl().getChildren()) {
					if (!(t.getName().equals("comment") || t.getName().equals("disabled")
							|| t.getName().equals("color") || t.getName().equals("param-source")
							|| t.getName().equals("source") || t.getName().equals("dimension-column")
							|| t.getName().equals("value-column") || t.getName().equals("auto-rows")
							|| t.getName().equals("row-out") || t.getName().equals("no-alternate-sort"))) {
						log.warning(t.getOrigin(),
								"Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			// --------------------------------

			return !error;
		}

		/**
		 * Returns the first match. Throws if there is none, which tryValidate reports as an error,
		 * so validate before calling this.
		 */
		public RotateDimensionColumn getDimensionColumn() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (RotateDimensionColumn.matchTagName(tag.getName())) {
					return RotateDimensionColumn.attach(tag);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * The scan runs backward and removes every match, so pos ends at the earliest removed
		 * index. The new tag takes the first old one's place, or goes at the end if there was
		 * none. For example, with [source, dimension-column, value-column] the new tag goes in at
		 * index 1.
		 */
		public void setDimensionColumn(RotateDimensionColumn dimensionColumn) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; --i) {
					if (RotateDimensionColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			getSdl().getChildren().add(pos, dimensionColumn.getSdl());
		}

		public List<RotateValueColumn> getValueColumns() {
			List<RotateValueColumn> list = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (RotateValueColumn.matchTagName(tag.getName())) {
					list.add(RotateValueColumn.attach(tag));
				}
			}
			return list;
		}

		/**
		 * Same placement rule as setDimensionColumn: the new list starts where the first old value
		 * column was. An empty list removes them all.
		 */
		public void setValueColumns(List<RotateValueColumn> valueColumns) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; --i) {
					if (RotateValueColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			for (RotateValueColumn t : valueColumns) {
				getSdl().getChildren().add(pos++, t.getSdl());
			}
		}

		/**
		 * index counts value-column children only, not all children. The index must lie between 0
		 * and count - 1; any other value, including a negative one, throws.
		 */
		public void valueColumnsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (RotateValueColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void valueColumnsSet(int index, RotateValueColumn valueColumn) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (RotateValueColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, valueColumn.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * index may equal the current count, which inserts right after the last value column. For
		 * example, with [source, value-column A, value-column B, auto-rows], index 2 gives pos 2
		 * and inserts at 3, before auto-rows. If there are no value columns, pos stays size - 1,
		 * so index 0 appends at the end.
		 */
		public void valueColumnsInsert(int index, RotateValueColumn valueColumn) {
			int pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (RotateValueColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, valueColumn.getSdl());
						return;
					}
					pos = i;
					--index;
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(pos + 1, valueColumn.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Scans from the end and inserts right after the last value column, keeping value columns
		 * together. If there is none, the new one goes at the end of the children.
		 */
		public void valueColumnsAppend(RotateValueColumn valueColumn) {
			int pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (RotateValueColumn.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
					pos = getSdl().getChildren().size() - 1 - i;
					break;
				}
			}
			getSdl().getChildren().add(pos + 1, valueColumn.getSdl());
		}

		public void valueColumnsAppend(String name) {
			valueColumnsAppend(new RotateValueColumn(name));
		}

		/**
		 * Throws when there are no rows tags, matching the "Missing 'rows' tag" error in
		 * tryValidate.
		 */
		public List<RotateRowSpec> getRows() {
			final List<RotateRowSpec> entrys = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (RotateRowSpec.matchTagName(tag.getName())) {
					entrys.add(RotateRowSpec.attach(tag));
				}
			}
			if (entrys.size() == 0) {
				throw new SpectreInternalError("Invalid tag state");
			}
			return entrys;
		}

		/**
		 * Same placement rule as setValueColumns, using tags matched by RotateRowSpec.
		 */
		public void setRows(List<RotateRowSpec> rows) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; --i) {
					if (RotateRowSpec.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			for (RotateRowSpec row : rows) {
				getSdl().getChildren().add(pos++, row.getSdl());
			}
		}

		/**
		 * index counts RotateRowSpec-matched children only, and anything outside 0 to count - 1
		 * throws.
		 */
		public void rowsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (RotateRowSpec.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void rowsSet(int index, RotateRowSpec row) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (RotateRowSpec.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, row.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Same counting as valueColumnsInsert: index equal to the row count inserts after the last
		 * row, and any larger index throws.
		 */
		public void rowsInsert(int index, RotateRowSpec row) {
			int pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (RotateRowSpec.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, row.getSdl());
						return;
					}
					pos = i;
					--index;
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(pos + 1, row.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Inserts after the last row tag, or at the end of the children if there is none.
		 */
		public void rowsAppend(RotateRowSpec row) {
			int pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (RotateRowSpec.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
					pos = getSdl().getChildren().size() - 1 - i;
					break;
				}
			}
			getSdl().getChildren().add(pos + 1, row.getSdl());
		}

		/**
		 * Only the tag's presence matters; its values and children are not read.
		 */
		public boolean getNoAlternateSort() {
			for (SDLTag t : getSdl().getChildren()) {
				if (t.getName().equals("no-alternate-sort")) {
					return true;
				}
			}
			return false;
		}

		/**
		 * All copies are removed first. When b is true, a single new tag goes where the first old
		 * one was, or at the end.
		 */
		public void setNoAlternateSort(boolean b) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("no-alternate-sort")) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			if (b) {
				getSdl().getChildren().add(pos, new SDLTag("no-alternate-sort"));
			}
		}
	}

	public static class RotateDimensionColumn extends ColumnDefinition {
		public static final String TAG_NAME = "dimension-column";

		public RotateDimensionColumn(String name) {
			this(Origin.empty(), name);
		}

		public RotateDimensionColumn(Origin origin, String name) {
			super(origin, name);
			SDLGen g = new SDLGen(getSdl());
			g.setName("dimension-column");
		}

		protected RotateDimensionColumn(SDLTag sdl) {
			super(sdl);
		}

		public static RotateDimensionColumn attach(SDLTag tag) {
			if (tag.getName().equals("dimension-column")) {
				return new RotateDimensionColumn(tag);
			}
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected 'dimension-column'");
		}

		@Override
		public RotateDimensionColumn clone() {
			SDLTag tag = new SDLTag(getSdl());
			return attach(tag);
		}

		public static boolean matchTagName(String name) {
			if (name.equals("dimension-column")) {
				return true;
			}
			return false;
		}

		/**
		 * More than one value is an error. Every attribute and any child outside the listed names
		 * gets only a warning.
		 */
		@Override
		public boolean tryValidate(TagLogger log) {
			boolean error = !super.tryValidate(log);

			if (getSdl().getName().equals("dimension-column")) {
				if (getSdl().getValues().size() > 1) {
					error = true;
					log.error(getOrigin(),
							"Too many values for '" + getSdl().getName() + "'");
				}
			}
			// --------------------------------
			// Unknown tags / attributes
			// --------------------------------
			if (getSdl().getName().equals("dimension-column")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '"
							+ getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("dimension-column")) {
				for (SDLTag t : getSdl().getChildren()) {
					if (!(t.getName().equals("comment") || t.getName().equals("label")
							|| t.getName().equals("format") || t.getName().equals("required-dimension")
							|| t.getName().equals("suggested-dimension") || t.getName().equals("duration")
							|| t.getName().equals("summary-type") || t.getName().equals("time-zone")
							|| t.getName().equals("description") || t.getName().equals("custom-property")
							|| t.getName().equals("sort-by") || t.getName().equals("natural-sort"))) {
						log.warning(t.getOrigin(),
								"Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			// --------------------------------

			return !error;
		}
	}

	/**
	 * A rows tag that takes no values. Its only expected attributes are the four string bounds.
	 */
	public static class RotateAutoRows extends RotateRowSpec {
		public static final String TAG_NAME = "auto-rows";

		public RotateAutoRows() {
			this(Origin.empty());
		}

		public RotateAutoRows(Origin origin) {
			super(origin);
			SDLGen g = new SDLGen(getSdl());
			g.setName("auto-rows");
		}

		protected RotateAutoRows(SDLTag sdl) {
			super(sdl);
		}

		public static RotateAutoRows attach(SDLTag tag) {
			if (tag.getName().equals("auto-rows")) {
				return new RotateAutoRows(tag);
			}
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected 'auto-rows'");
		}

		@Override
		public RotateAutoRows clone() {
			SDLTag tag = new SDLTag(getSdl());
			return attach(tag);
		}

		public static boolean matchTagName(String name) {
			if (name.equals("auto-rows")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			boolean error = !super.tryValidate(log);

			if (getSdl().getName().equals("auto-rows")) {
				if (getSdl().getValues().size() > 0) {
					error = true;
					log.error(getOrigin(),
							"Too many values for '" + getSdl().getName() + "'");
				}
			}
			{
				// Each bound is optional, but when it is present it must be a string, because the
				// getters below read it with getStringValue.
				SDLValue val = getSdl().getAttributeValue("from-exclusive");
				if (val != null && val.getType() != SDLValueType.SDL_STRING) {
					error = true;
					log.error(val.getOrigin(), "Invalid type for 'from-exclusive' attribute, expected string"
							+ " but got " + val.getType());
				}
			}
			{
				SDLValue val = getSdl().getAttributeValue("from-inclusive");
				if (val != null && val.getType() != SDLValueType.SDL_STRING) {
					error = true;
					log.error(val.getOrigin(), "Invalid type for 'from-inclusive' attribute, expected string"
							+ " but got " + val.getType());
				}
			}
			{
				SDLValue val = getSdl().getAttributeValue("to-exclusive");
				if (val != null && val.getType() != SDLValueType.SDL_STRING) {
					error = true;
					log.error(val.getOrigin(), "Invalid type for 'to-exclusive' attribute, expected string"
							+ " but got " + val.getType());
				}
			}
			{
				SDLValue val = getSdl().getAttributeValue("to-inclusive");
				if (val != null && val.getType() != SDLValueType.SDL_STRING) {
					error = true;
					log.error(val.getOrigin(), "Invalid type for 'to-inclusive' attribute, expected string"
							+ " but got " + val.getType());
				}
			}
			// --------------------------------
			// Unknown tags / attributes
			// --------------------------------
			if (getSdl().getName().equals("auto-rows")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (!(attr.getName().equals("from-exclusive") || attr.getName().equals("from-inclusive")
							|| attr.getName().equals("to-exclusive") || attr.getName().equals("to-inclusive"))) {
						log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '"
								+ getSdl().getName() + "'");
					}
				}
			}
			if (getSdl().getName().equals("auto-rows")) {
				for (SDLTag t : getSdl().getChildren()) {
					log.warning(t.getOrigin(),
							"Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// --------------------------------

			return !error;
		}

		/**
		 * Returns null when the attribute is absent. With a non-null param, the raw string is
		 * passed through param.apply together with its origin; with null, the raw string is
		 * returned.
		 */
		public String getFromExclusive(ParameterContext param) {
			SDLValue val = getSdl().getAttributeValue("from-exclusive");
			if (val == null) {
				return null;
			}
			return param != null ? param.apply(val.getOrigin(), val.getStringValue()) : val.getStringValue();
		}

		public String getRawFromExclusive() {
			return getFromExclusive(null);
		}

		/**
		 * Passing null removes the attribute, so a later get returns null and not an empty string.
		 */
		public void setFromExclusive(String v) {
			if (v == null) {
				getSdl().removeAttribute("from-exclusive");
			} else {
				getSdl().setAttribute(new SDLAttribute("from-exclusive", SDLValue.of(v)));
			}
		}

		public String getFromInclusive(ParameterContext param) {
			SDLValue val = getSdl().getAttributeValue("from-inclusive");
			if (val == null) {
				return null;
			}
			return param != null ? param.apply(val.getOrigin(), val.getStringValue()) : val.getStringValue();
		}

		public String getRawFromInclusive() {
			return getFromInclusive(null);
		}

		public void setFromInclusive(String v) {
			if (v == null) {
				getSdl().removeAttribute("from-inclusive");
			} else {
				getSdl().setAttribute(new SDLAttribute("from-inclusive", SDLValue.of(v)));
			}
		}

		public String getToExclusive(ParameterContext param) {
			SDLValue val = getSdl().getAttributeValue("to-exclusive");
			if (val == null) {
				return null;
			}
			return param != null ? param.apply(val.getOrigin(), val.getStringValue()) : val.getStringValue();
		}

		public String getRawToExclusive() {
			return getToExclusive(null);
		}

		public void setToExclusive(String v) {
			if (v == null) {
				getSdl().removeAttribute("to-exclusive");
			} else {
				getSdl().setAttribute(new SDLAttribute("to-exclusive", SDLValue.of(v)));
			}
		}

		public String getToInclusive(ParameterContext param) {
			SDLValue val = getSdl().getAttributeValue("to-inclusive");
			if (val == null) {
				return null;
			}
			return param != null ? param.apply(val.getOrigin(), val.getStringValue()) : val.getStringValue();
		}

		public String getRawToInclusive() {
			return getToInclusive(null);
		}

		public void setToInclusive(String v) {
			if (v == null) {
				getSdl().removeAttribute("to-inclusive");
			} else {
				getSdl().setAttribute(new SDLAttribute("to-inclusive", SDLValue.of(v)));
			}
		}
	}

}
