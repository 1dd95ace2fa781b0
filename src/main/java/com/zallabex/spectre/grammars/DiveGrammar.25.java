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
 * Typed wrappers over SDL tags. Each wrapper reads and writes the wrapped SDLTag directly, so
 * setters change the tag tree itself.
 */
public class DiveGrammar {

	public static class InputChop extends CplanInputOperation {
		public static final String TAG_NAME = "chop";

		public InputChop(String value) {
			this(Origin.empty(), value);
		}

		/**
		 * Builds a fresh 'chop' tag. The input is stored as its first value, which the accessors
		 * read as values[0].
		 */
		public InputChop(Origin origin, String input) {
			super(origin);

			SDLGen g = new SDLGen(getSdl());

			g.setName(TAG_NAME);
			g.addValue(SDLValue.of(input));
		}

		/**
		 * Only the tag name is checked here. Structure is checked by tryValidate, so an attached
		 * tag may still be invalid.
		 */
		static public InputChop attach(SDLTag sdl) {
			if (!sdl.getName().equals(TAG_NAME)) throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");

			return new InputChop(sdl);
		}

		@Override
		public InputChop clone() {
			// Wraps a copy of the tag, so edits to the clone do not touch this tag.
			return attach(new SDLTag(getSdl()));
		}

		static public boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) return true;

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Every check runs and logs, even after one fails. This reports all problems in one
			// pass, and any error makes the result false.
			boolean result = super.tryValidate(logger);

			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);

				if (value.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(value.getOrigin(), "Invalid type for 'input' value, expected string but got " + value.getType());
				}
			} else {
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("chop")) {
				if (getSdl().getValues().size() > 1) {
					result = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			SDLValue delimiterAttr = getSdl().getAttributeValue("delimiter");

			if (delimiterAttr != null && delimiterAttr.getType() != SDLValueType.SDL_STRING) {
				result = false;
				logger.error(delimiterAttr.getOrigin(), "Invalid type for 'delimiter' attribute, expected string but got " + delimiterAttr.getType());
			}

			SDLValue trimAttr = getSdl().getAttributeValue("trim");

			if (trimAttr != null && trimAttr.getType() != SDLValueType.SDL_BOOLEAN) {
				result = false;
				logger.error(trimAttr.getOrigin(), "Invalid type for 'trim' attribute, expected boolean but got " + trimAttr.getType());
			}

			SDLValue quotesAttr = getSdl().getAttributeValue("quotes");

			if (quotesAttr != null && quotesAttr.getType() != SDLValueType.SDL_BOOLEAN) {
				result = false;
				logger.error(quotesAttr.getOrigin(), "Invalid type for 'quotes' attribute, expected boolean but got " + quotesAttr.getType());
			}

			if (getSdl().getName().equals("chop")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					if (a.getName().equals("name")) continue; // allowed attribute
					if (a.getName().equals("delimiter")) continue; // allowed attribute
					if (a.getName().equals("trim")) continue; // allowed attribute
					if (a.getName().equals("quotes")) continue; // allowed attribute

					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			boolean outputTagFound = false;

			for (SDLTag t : getSdl().getChildren()) {
				if (!t.getName().equals("output")) continue;

				// An empty or overfull 'output' is an error. A duplicate 'output' is only a
				// warning, and only the first one is read by getOutput.
				if (t.getValues().size() == 0) {
					result = false;
					logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
				}

				if (t.getValues().size() > 1) {
					result = false;
					logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
				}

				if (t.getValues().size() > 0) {
					SDLValue value = t.getValues().get(0);

					if (value.getType() != SDLValueType.SDL_STRING) {
						result = false;
						logger.error(value.getOrigin(), "Invalid type for '" + t.getName() + "' tag, expected string but got " + value.getType());
					}
				}

				if (outputTagFound) {
					logger.warning(t.getOrigin(), "Duplicate 'output' tag");
					continue;
				}

				outputTagFound = true;
			}

			if (getSdl().getName().equals("chop")) {
				for (SDLTag t : getSdl().getChildren()) {
					if (t.getName().equals("output")) continue;

					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}

		/**
		 * Assumes at least one value. tryValidate reports an error when it is missing, so call
		 * this only on a tag that passed validation.
		 */
		public String getInput(ParameterContext context) {
			if (context != null) return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());

			return getSdl().getValues().get(0).getStringValue();
		}

		public String getRawInput() {
			return getInput(null);
		}

		/**
		 * Replaces values[0] in place, so the tag must already hold an input value.
		 */
		public void setInput(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}

		public String getDelimiter(ParameterContext context) {
			SDLValue value = getSdl().getAttributeValue("delimiter");
			if (value == null) return null;

			if (context != null) return context.apply(value.getOrigin(), value.getStringValue());

			return value.getStringValue();
		}

		public String getRawDelimiter() {
			return getDelimiter(null);
		}

		public void setDelimiter(String value) {
			if (value == null) getSdl().removeAttribute("delimiter");
			else getSdl().setAttribute(new SDLAttribute("delimiter", SDLValue.of(value)));
		}

		/**
		 * Returns null when the attribute is absent, which is distinct from an explicit false.
		 */
		public Boolean getTrim() {
			SDLValue value = getSdl().getAttributeValue("trim");
			if (value == null) return null;

			return value.getBooleanValue();
		}

		public void setTrim(Boolean value) {
			if (value == null) getSdl().removeAttribute("trim");
			else getSdl().setAttribute(new SDLAttribute("trim", SDLValue.of(value.booleanValue())));
		}

		public Boolean getQuotes() {
			SDLValue value = getSdl().getAttributeValue("quotes");
			if (value == null) return null;

			return value.getBooleanValue();
		}

		public void setQuotes(Boolean value) {
			if (value == null) getSdl().removeAttribute("quotes");
			else getSdl().setAttribute(new SDLAttribute("quotes", SDLValue.of(value.booleanValue())));
		}

		/**
		 * Only the first 'output' child is read. Returns null when there is none.
		 */
		public String getOutput(ParameterContext context) {
			for (SDLTag child : getSdl().getChildren()) {
				if (!child.getName().equals("output")) continue;

				if (context != null) return context.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue());

				return child.getValues().get(0).getStringValue();
			}

			return null;
		}

		public String getRawOutput() {
			return getOutput(null);
		}

		/**
		 * Removes every 'output' child and puts the new one where the first old one was, or at the
		 * end if there was none. A null value only removes.
		 */
		public void setOutput(String value) {
			int outputTagIndex = getSdl().getChildren().size();

			if (outputTagIndex > 0) {
				// The loop runs backwards so removals do not shift indexes not yet visited. It
				// ends holding the lowest removed index. Example: children [a, output, b, output]
				// leave [a, b] with index 1.
				for (int i = outputTagIndex - 1; i >= 0; --i) {
					if (!getSdl().getChildren().get(i).getName().equals("output")) continue;

					getSdl().getChildren().remove(i);
					outputTagIndex = i;
				}
			}

			if (value != null) {
				SDLValue v = SDLValue.of(value);
				SDLGen g = new SDLGen(v.getOrigin(), "output");

				g.addValue(v);

				getSdl().getChildren().add(outputTagIndex, g.get());
			}
		}

		protected InputChop(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class InputColumn extends InputColumnBase {
		public static final String TAG_NAME = "column";

		public InputColumn(String column) {
			this(Origin.empty(), column);
		}

		/**
		 * The base constructor adds the column as the first value, and the tag is named
		 * afterwards.
		 */
		public InputColumn(Origin origin, String column) {
			super(origin, column);

			SDLGen g = new SDLGen(getSdl());

			g.setName(TAG_NAME);
		}

		static public InputColumn attach(SDLTag sdl) {
			if (!sdl.getName().equals(TAG_NAME)) throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");

			return new InputColumn(sdl);
		}

		@Override
		public InputColumn clone() {
			return attach(new SDLTag(getSdl()));
		}

		static public boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) return true;

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);

			if (getSdl().getName().equals("column")) {
				if (getSdl().getValues().size() > 1) {
					result = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("column")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					if (a.getName().equals("type")) continue; // allowed attribute
					if (a.getName().equals("label")) continue; // allowed attribute
					if (a.getName().equals("calendar")) continue; // allowed attribute
					if (a.getName().equals("period-type")) continue; // allowed attribute
					if (a.getName().equals("format")) continue; // allowed attribute
					if (a.getName().equals("input-format")) continue; // allowed attribute
					if (a.getName().equals("required-dimension")) continue; // allowed attribute
					if (a.getName().equals("summary-type")) continue; // allowed attribute
					if (a.getName().equals("suggested-dimension")) continue; // allowed attribute
					if (a.getName().equals("sort-by")) continue; // allowed attribute
					if (a.getName().equals("disable-similar-values-warnings")) continue; // allowed attribute
					if (a.getName().equals("disable-date-range-warnings")) continue; // allowed attribute
					if (a.getName().equals("sort-natural")) continue; // allowed attribute
					if (a.getName().equals("duration")) continue; // allowed attribute
					if (a.getName().equals("time-zone")) continue; // allowed attribute
					if (a.getName().equals("input-time-zone")) continue; // allowed attribute
					if (a.getName().equals("start-year")) continue; // allowed attribute
					if (a.getName().equals("unique")) continue; // allowed attribute

					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("column")) {
				for (SDLTag t : getSdl().getChildren()) {
					String n = t.getName();

					if (n.equals("property")) continue;
					if (n.equals("custom-property")) continue;
					if (n.equals("nulls")) continue;

					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}

		protected InputColumn(SDLTag sdl) {
			super(sdl);
		}
	}

	public abstract static class InputColumnBase extends TagBase {

		protected InputColumnBase(Origin origin, String column) {
			super(origin);

			SDLGen g = new SDLGen(getSdl());

			g.addValue(SDLValue.of(column));
		}

		/**
		 * The first subtype whose matchTagName accepts the name wins. Reordering these checks can
		 * change which wrapper is built for a given tag.
		 */
		static public InputColumnBase attach(SDLTag sdl) {
			if (ExcelInputColumn.matchTagName(sdl.getName())) return ExcelInputColumn.attach(sdl);
			if (InputColumn.matchTagName(sdl.getName())) return InputColumn.attach(sdl);
			if (JsonIdColumn.matchTagName(sdl.getName())) return JsonIdColumn.attach(sdl);
			if (JsonInputColumn.matchTagName(sdl.getName())) return JsonInputColumn.attach(sdl);
			if (OdbcColumnOverrideDeprecated.matchTagName(sdl.getName())) return OdbcColumnOverrideDeprecated.attach(sdl);

			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'column', 'column', 'id-column', 'column'");
		}

		@Override
		public InputColumnBase clone() {
			// Re-dispatches through attach, so the clone's type follows the tag name rather than
			// this object's class.
			return attach(new SDLTag(getSdl()));
		}

		static public boolean matchTagName(String name) {
			if (name.equals("column")) return true;
			if (name.equals("column")) return true;
			if (name.equals("id-column")) return true;
			if (name.equals("column")) return true;
			if (name.equals("column-override")) return true;

			return false;
		}
	}

	public static class InputBreaks extends CplanInputOperation {
		public static final String TAG_NAME = "breaks";

		public InputBreaks(List<KeepColumn> columns) {
			this(Origin.empty(), columns);
		}

		/**
		 * The column tags are added as children themselves, not copied, so each KeepColumn's tag
		 * ends up owned by this tree.
		 */
		public InputBreaks(Origin origin, List<KeepColumn> columns) {
			super(origin);

			SDLGen g = new SDLGen(getSdl());

			g.setName(TAG_NAME);

			for (KeepColumn c : columns) {
				g.addChild(c.getSdl());
			}
		}

		static public InputBreaks attach(SDLTag sdl) {
			if (!sdl.getName().equals(TAG_NAME)) throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");

			return new InputBreaks(sdl);
		}

		@Override
		public InputBreaks clone() {
			return attach(new SDLTag(getSdl()));
		}

		static public boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) return true;

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);

			if (getSdl().getName().equals("breaks")) {
				if (getSdl().getValues().size() > 0) {
					result = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("breaks")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					if (a.getName().equals("name")) continue; // allowed attribute

					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			boolean columnTagFound = false;

			for (SDLTag t : getSdl().getChildren()) {
				if (!KeepColumn.matchTagName(t.getName())) continue;

				// tryValidate is called before '&& result' so it always runs. Swapping the
				// operands would skip child validation after the first failure.
				result = KeepColumn.attach(t).tryValidate(logger) && result;

				columnTagFound = true;
			}

			// At least one column is required. getColumns relies on this and throws when it is
			// missing.
			if (!columnTagFound) {
				result = false;
				logger.error(getOrigin(), "Missing 'column' tag in '" + getSdl().getName() + "'");
			}

			boolean followingTagFound = false;

			for (SDLTag t : getSdl().getChildren()) {
				if (!BreaksColumnFirst.matchTagName(t.getName())) continue;

				result = BreaksColumnFirst.attach(t).tryValidate(logger) && result;

				if (followingTagFound) {
					logger.warning(t.getOrigin(), "Duplicate 'first' tag");
					continue;
				}

				followingTagFound = true;
			}

			// The flag is reset so each of first, last, index and level gets its own duplicate
			// check. Duplicates only warn, but each one is still validated.
			followingTagFound = false;

			for (SDLTag t : getSdl().getChildren()) {
				if (!BreaksColumnLast.matchTagName(t.getName())) continue;

				result = BreaksColumnLast.attach(t).tryValidate(logger) && result;

				if (followingTagFound) {
					logger.warning(t.getOrigin(), "Duplicate 'last' tag");
					continue;
				}

				followingTagFound = true;
			}

			followingTagFound = false;

			for (SDLTag t : getSdl().getChildren()) {
				if (!BreaksColumnIndex.matchTagName(t.getName())) continue;

				result = BreaksColumnIndex.attach(t).tryValidate(logger) && result;

				if (followingTagFound) {
					logger.warning(t.getOrigin(), "Duplicate 'index' tag");
					continue;
				}

				followingTagFound = true;
			}

			followingTagFound = false;

			for (SDLTag t : getSdl().getChildren()) {
				if (!BreaksColumnLevel.matchTagName(t.getName())) continue;

				result = BreaksColumnLevel.attach(t).tryValidate(logger) && result;

				if (followingTagFound) {
					logger.warning(t.getOrigin(), "Duplicate 'level' tag");
					continue;
				}

				followingTagFound = true;
			}

			if (getSdl().getName().equals("breaks")) {
				for (SDLTag t : getSdl().getChildren()) {
					String n = t.getName();

					if (n.equals("column")) continue;
					if (n.equals("first")) continue;
					if (n.equals("last")) continue;
					if (n.equals("index")) continue;
					if (n.equals("level")) continue;

					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}

		public List<KeepColumn> getColumns() {
			List<KeepColumn> result = new ArrayList<KeepColumn>();

			for (SDLTag child : getSdl().getChildren()) {
				if (!KeepColumn.matchTagName(child.getName())) continue;

				result.add(KeepColumn.attach(child));
			}

			// An empty column list means the tag never passed validation.
			if (result.size() == 0) throw new SpectreInternalError("Invalid tag state");

			return result;
		}

		public void setColumns(List<KeepColumn> value) {
			int index = getSdl().getChildren().size();

			// new columns go where the first old one was, or at the end if there was none
			if (index > 0) {
				// The loop runs backwards so removal does not skip entries, and it leaves index at
				// the lowest removed position.
				for (int i = index - 1; i >= 0; --i) {
					if (!KeepColumn.matchTagName(getSdl().getChildren().get(i).getName())) continue;

					getSdl().getChildren().remove(i);
					index = i;
				}
			}

			for (KeepColumn c : value) {
				getSdl().getChildren().add(index++, c.getSdl());
			}
		}

		/**
		 * The index counts only column children and ignores other tags. An index that is negative
		 * or at least the column count throws.
		 */
		public void columnsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (!KeepColumn.matchTagName(getSdl().getChildren().get(i).getName())) continue;

				if (index == 0) {
					getSdl().getChildren().remove(i);

					return;
				}

				--index;
			}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Same index rules as columnsRemove. The new tag replaces the old one at the same child
		 * position.
		 */
		public void columnsSet(int index, KeepColumn column) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (!KeepColumn.matchTagName(getSdl().getChildren().get(i).getName())) continue;

				if (index == 0) {
					getSdl().getChildren().set(i, column.getSdl());

					return;
				}

				--index;
			}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * An index equal to the column count inserts right after the last column. Example:
		 * children [column, first, column] with index 2 insert at child position 3. When there are
		 * no columns, index 0 puts the new one at the end of the children.
		 */
		public void columnsInsert(int index, KeepColumn column) {
			int insertIndex = getSdl().getChildren().size() - 1;

			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (!KeepColumn.matchTagName(getSdl().getChildren().get(i).getName())) continue;

				if (index == 0) {
					getSdl().getChildren().add(i, column.getSdl());

					return;
				}

				insertIndex = i;
				--index;
			}

			// A leftover index means it was negative or greater than the column count.
			if (index != 0) throw new SpectreInternalError("index out of bounds");

			getSdl().getChildren().add(insertIndex + 1, column.getSdl());
		}

		public void columnsAppend(KeepColumn column) {
			// The default of size - 1 makes the add below go to the end of the children when there
			// are no columns. With no children at all, it adds at position 0.
			int appendIndex = getSdl().getChildren().size() - 1;

			// The loop scans from the end, so j finds the last column. The new column is placed
			// right after it, ahead of any tags that follow.
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				int j = getSdl().getChildren().size() - 1 - i;

				if (!KeepColumn.matchTagName(getSdl().getChildren().get(j).getName())) continue;

				appendIndex = j;

				break;
			}

			getSdl().getChildren().add(appendIndex + 1, column.getSdl());
		}

		public void columnsAppend(String column) {
			columnsAppend(new KeepColumn(column));
		}

		public BreaksColumnFirst getFirst() {
			for (SDLTag child : getSdl().getChildren()) {
				if (!BreaksColumnFirst.matchTagName(child.getName())) continue;

				return BreaksColumnFirst.attach(child);
			}

			return null;
		}

		public void setFirst(BreaksColumnFirst value) {
			// Same pattern as setOutput: every 'first' tag is removed, and the new one goes where
			// the first old one was, or at the end. A null value only removes.
			int index = getSdl().getChildren().size();

			if (index > 0) {
				for (int i = index - 1; i >= 0; --i) {
					if (!BreaksColumnFirst.matchTagName(getSdl().getChildren().get(i).getName())) continue;

					getSdl().getChildren().remove(i);
					index = i;
				}
			}

			if (value != null) getSdl().getChildren().add(index, value.getSdl());
		}

		public BreaksColumnLast getLast() {
			for (SDLTag child : getSdl().getChildren()) {
				if (!BreaksColumnLast.matchTagName(child.getName())) continue;

				return BreaksColumnLast.attach(child);
			}

			return null;
		}

		public void setLast(BreaksColumnLast value) {
			int index = getSdl().getChildren().size();

			if (index > 0) {
				for (int i = index - 1; i >= 0; --i) {
					if (!BreaksColumnLast.matchTagName(getSdl().getChildren().get(i).getName())) continue;

					getSdl().getChildren().remove(i);
					index = i;
				}
			}

			if (value != null) getSdl().getChildren().add(index, value.getSdl());
		}

		public BreaksColumnIndex getIndex() {
			for (SDLTag child : getSdl().getChildren()) {
				if (!BreaksColumnIndex.matchTagName(child.getName())) continue;

				return BreaksColumnIndex.attach(child);
			}

			return null;
		}

		public void setIndex(BreaksColumnIndex value) {
			int index = getSdl().getChildren().size();

			if (index > 0) {
				for (int i = index - 1; i >= 0; --i) {
					if (!BreaksColumnIndex.matchTagName(getSdl().getChildren().get(i).getName())) continue;

					getSdl().getChildren().remove(i);
					index = i;
				}
			}

			if (value != null) getSdl().getChildren().add(index, value.getSdl());
		}

		public BreaksColumnLevel getLevel() {
			for (SDLTag child : getSdl().getChildren()) {
				if (!BreaksColumnLevel.matchTagName(child.getName())) continue;

				return BreaksColumnLevel.attach(child);
			}

			return null;
		}

		public void setLevel(BreaksColumnLevel value) {
			int index = getSdl().getChildren().size();

			if (index > 0) {
				for (int i = index - 1; i >= 0; --i) {
					if (!BreaksColumnLevel.matchTagName(getSdl().getChildren().get(i).getName())) continue;

					getSdl().getChildren().remove(i);
					index = i;
				}
			}

			if (value != null) getSdl().getChildren().add(index, value.getSdl());
		}

		protected InputBreaks(SDLTag sdl) {
			super(sdl);
		}
	}

}
