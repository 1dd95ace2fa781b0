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

	public static abstract class QuickviewSelectionBase extends TagBase {

		protected QuickviewSelectionBase(Origin origin) {
			super(origin);
		}

		/**
		 * Dispatches on the tag name to the matching concrete subclass. The four names are
		 * distinct, so the order of the checks does not matter. A new subclass must be added here
		 * and in matchTagName, or attach and matchTagName will disagree.
		 */
		public static QuickviewSelectionBase attach(SDLTag sdl) {
			if (QuickviewRangeSelection.matchTagName(sdl.getName()))
				return QuickviewRangeSelection.attach(sdl);
			if (QuickviewRangeSelectionTyped.matchTagName(sdl.getName()))
				return QuickviewRangeSelectionTyped.attach(sdl);
			if (QuickviewSelection.matchTagName(sdl.getName()))
				return QuickviewSelection.attach(sdl);
			if (QuickviewSelectionTyped.matchTagName(sdl.getName()))
				return QuickviewSelectionTyped.attach(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'range-selection', 'range-selection-typed', 'selection', 'selection-typed'");
		}

		/**
		 * Going through attach means the copy gets the concrete subclass that fits its tag name,
		 * not this base type.
		 */
		public QuickviewSelectionBase clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String qname) {
			if (qname.equals("range-selection")) 
				return true;
			if (qname.equals("range-selection-typed")) 
				return true;
			if (qname.equals("selection")) 
				return true;
			if (qname.equals("selection-typed")) 
				return true;
			return false;
		}

		protected QuickviewSelectionBase(SDLTag sdl) {
			super(sdl);
		}

		/**
		 * This is the common base result that subclasses start from. It adds no errors of its own.
		 */
		public boolean tryValidate(TagLogger logger) {
			return true;
		}

	} // class QuickviewSelectionBase

	public static class QuickviewSelection extends QuickviewSelectionBase {
		public static final String TAG_NAME = "selection";

		public QuickviewSelection() {
			this(Origin.empty());
		}

		public QuickviewSelection(Origin origin) {
			super(origin);
			new SDLGen(getSdl())
				.setName(TAG_NAME)
				;
		}

		public static QuickviewSelection attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new QuickviewSelection(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}

		public QuickviewSelection clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String qname) {
			if (qname.equals(TAG_NAME)) 
				return true;
			return false;
		}

		protected QuickviewSelection(SDLTag sdl) {
			super(sdl);
		}

		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute a: getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			for(SDLTag c: getSdl().getChildren()) {
				if (QuickviewSelectionValue.matchTagName(c.getName())) 
					result = QuickviewSelectionValue.attach(c).tryValidate(logger) && result;
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag c: getSdl().getChildren()) {
					if (c.getName().equals(QuickviewSelectionValue.TAG_NAME)) continue;
					logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}

		/**
		 * This builds a fresh list of wrappers over the matching children. Adding to or removing
		 * from the returned list does not change the tag.
		 */
		public List<QuickviewSelectionValue> getValues() {
			List<QuickviewSelectionValue> result = new ArrayList<QuickviewSelectionValue>();
			for(SDLTag e: getSdl().getChildren()) {
				if (QuickviewSelectionValue.matchTagName(e.getName()))
					result.add(QuickviewSelectionValue.attach(e));
			}
			return result;
		}

		/**
		 * Matching children are removed from the end down, so each removal leaves lower indexes
		 * valid. index ends at the lowest removed position, so the new list takes the place of the
		 * first old value. For example, [a, value, b, value] becomes [a, n1, n2, b]. With no old
		 * values, index stays at the child count and the list is appended at the end.
		 */
		public void setValues(List<QuickviewSelectionValue> list) {
			int index = getSdl().getChildren().size();
			for(int i=index-1; i>=0; --i) {
				if (QuickviewSelectionValue.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					index = i;
				}
			}
			for(QuickviewSelectionValue e: list)
				getSdl().getChildren().add(index++, e.getSdl());
		}

		/**
		 * index counts only the matching children, not raw child positions. For example, in [x,
		 * value, value], index 1 removes child 2. An index that is negative or not below the match
		 * count throws SpectreInternalError.
		 */
		public void valuesRemove(int index) {
			for(int i=0; i<getSdl().getChildren().size(); ++i) {
				if (QuickviewSelectionValue.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else {
						--index;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * This uses the same counting as valuesRemove. It replaces in place, so the position among
		 * other children is kept.
		 */
		public void valuesSet(int index, QuickviewSelectionValue e) {
			for(int i=0; i<getSdl().getChildren().size(); ++i) {
				if (QuickviewSelectionValue.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, e.getSdl());
						return;
					} else {
						--index;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * index may equal the match count. In that case the value goes right after the last match,
		 * not at the end of the children. pos starts at size-1, so with no matches and index 0 the
		 * value is added at the end. For example, in [value, x], index 1 inserts at position 1,
		 * giving [value, new, x].
		 */
		public void valuesInsert(int index, QuickviewSelectionValue e) {
			int pos = getSdl().getChildren().size()-1;
			for(int i=0; i<getSdl().getChildren().size(); ++i) {
				if (QuickviewSelectionValue.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, e.getSdl());
						return;
					} else {
						pos = i;
						--index;
					}
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(pos+1, e.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}

		/**
		 * This scans from the end for the last matching child and inserts after it, keeping the
		 * values grouped. If there is no match, pos+1 equals the size, so the value is appended.
		 */
		public void valuesAppend(QuickviewSelectionValue e) {
			int pos = getSdl().getChildren().size()-1;
			for(int i=0; i<getSdl().getChildren().size(); ++i) {
				int index = getSdl().getChildren().size() - 1 - i;
				if (QuickviewSelectionValue.matchTagName(getSdl().getChildren().get(index).getName())) {
					pos = index;
					break;
				}
			}
			getSdl().getChildren().add(pos+1, e.getSdl());
		}

		public void valuesAppend(String v) {
			valuesAppend(new QuickviewSelectionValue(v));
		}

	} // class QuickviewSelection

	public static class QuickviewSelectionTyped extends QuickviewSelectionBase {
		public static final String TAG_NAME = "selection-typed";

		public QuickviewSelectionTyped(String type) {
			this(Origin.empty(), type);
		}

		public QuickviewSelectionTyped(Origin origin, String type) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addAttribute("type", SDLValue.of(type));
		}

		public static QuickviewSelectionTyped attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new QuickviewSelectionTyped(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}

		public QuickviewSelectionTyped clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String qname) {
			if (qname.equals(TAG_NAME)) 
				return true;
			return false;
		}

		protected QuickviewSelectionTyped(SDLTag sdl) {
			super(sdl);
		}

		/**
		 * Errors set result to false. Unexpected attributes and tags only produce warnings and
		 * leave result unchanged.
		 */
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			{
				SDLValue attr = getSdl().getAttributeValue("type");
				if (attr != null) {
					if (attr.getType() != SDLValueType.SDL_STRING) {
						result = false;
						logger.error(attr.getOrigin(), "Invalid type for 'type' attribute, expected string but got " + attr.getType());
					}
				} else {
					result = false;
					logger.error(getOrigin(), "Missing 'type' attribute for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute a: getSdl().getAttributes()) {
					if (a.getName().equals("type")) continue;
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			for(SDLTag c: getSdl().getChildren()) {
				if (SelectionValueTyped.matchTagName(c.getName())) 
					result = SelectionValueTyped.attach(c).tryValidate(logger) && result;
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag c: getSdl().getChildren()) {
					// Only children named "typed" are exempt from the unexpected-tag warning.
					if (c.getName().equals("typed")) continue;
					logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}

		/**
		 * getAttributeValue returns null when "type" is absent, so this throws
		 * NullPointerException on a tag that fails tryValidate.
		 */
		public String getType() {
			return getSdl().getAttributeValue("type").getStringValue();
		}

		public void setType(String v) {
			getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(v)));
		}

		public List<SelectionValueTyped> getValues() {
			List<SelectionValueTyped> result = new ArrayList<SelectionValueTyped>();
			for(SDLTag e: getSdl().getChildren()) {
				if (SelectionValueTyped.matchTagName(e.getName()))
					result.add(SelectionValueTyped.attach(e));
			}
			return result;
		}

		/**
		 * This follows the same replace-in-place rules as QuickviewSelection.setValues.
		 */
		public void setValues(List<SelectionValueTyped> list) {
			int index = getSdl().getChildren().size();
			for(int i=index-1; i>=0; --i) {
				if (SelectionValueTyped.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					index = i;
				}
			}
			for(SelectionValueTyped e: list)
				getSdl().getChildren().add(index++, e.getSdl());
		}

		/**
		 * index counts only SelectionValueTyped children. The match count or more throws
		 * SpectreInternalError.
		 */
		public void valuesRemove(int index) {
			for(int i=0; i<getSdl().getChildren().size(); ++i) {
				if (SelectionValueTyped.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else {
						--index;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void valuesSet(int index, SelectionValueTyped e) {
			for(int i=0; i<getSdl().getChildren().size(); ++i) {
				if (SelectionValueTyped.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, e.getSdl());
						return;
					} else {
						--index;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * This works like QuickviewSelection.valuesInsert. An index equal to the match count
		 * inserts after the last match.
		 */
		public void valuesInsert(int index, SelectionValueTyped e) {
			int pos = getSdl().getChildren().size()-1;
			for(int i=0; i<getSdl().getChildren().size(); ++i) {
				if (SelectionValueTyped.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, e.getSdl());
						return;
					} else {
						pos = i;
						--index;
					}
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(pos+1, e.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}

		/**
		 * This inserts after the last SelectionValueTyped child, or at the end if there is none.
		 */
		public void valuesAppend(SelectionValueTyped e) {
			int pos = getSdl().getChildren().size()-1;
			for(int i=0; i<getSdl().getChildren().size(); ++i) {
				int index = getSdl().getChildren().size() - 1 - i;
				if (SelectionValueTyped.matchTagName(getSdl().getChildren().get(index).getName())) {
					pos = index;
					break;
				}
			}
			getSdl().getChildren().add(pos+1, e.getSdl());
		}

		public void valuesAppend() {
			valuesAppend(new SelectionValueTyped());
		}

	} // class QuickviewSelectionTyped

	public static class QuickviewSelectionValue extends TagBase {
		public static final String TAG_NAME = "value";

		public QuickviewSelectionValue(String v) {
			this(Origin.empty(), v);
		}

		public QuickviewSelectionValue(Origin origin, String v) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(v));
		}

		public static QuickviewSelectionValue attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new QuickviewSelectionValue(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}

		public QuickviewSelectionValue clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String qname) {
			if (qname.equals(TAG_NAME)) 
				return true;
			return false;
		}

		protected QuickviewSelectionValue(SDLTag sdl) {
			super(sdl);
		}

		/**
		 * Exactly one value is required, and it must be a string. Missing or extra values are
		 * errors, while attributes and children are only warnings.
		 */
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
				}
			} else {
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute a: getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag c: getSdl().getChildren()) {
					logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}

		/**
		 * This assumes at least one value. On an invalid tag with no values it throws instead of
		 * returning null.
		 */
		public String getValue() {
			return getSdl().getValues().get(0).getStringValue();
		}

		public void setValue(String v) {
			// This replaces the existing first value and never adds one. On a tag with no values,
			// List.set throws IndexOutOfBoundsException.
			getSdl().getValues().set(0, SDLValue.of(v));
		}

	} // class QuickviewSelectionValue

	public static class SelectionCrossCell extends TagBase {
		public static final String TAG_NAME = "cross-cell";

		public SelectionCrossCell() {
			this(Origin.empty());
		}

		/**
		 * A row and a column child are added at once, so getRow and getCrossColumn do not throw on
		 * a freshly built cell.
		 */
		public SelectionCrossCell(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addChild(new SelectionRow(Origin.empty()).getSdl());
			gen.addChild(new SelectionCrossColumn(Origin.empty()).getSdl());
		}

		public static SelectionCrossCell attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new SelectionCrossCell(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}

		public SelectionCrossCell clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String qname) {
			if (qname.equals(TAG_NAME)) 
				return true;
			return false;
		}

		protected SelectionCrossCell(SDLTag sdl) {
			super(sdl);
		}

		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute a: getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			{ // child tag 'row'
				// A missing row is an error. Extra rows are only warned about, and each one is
				// still validated.
				boolean once = false;
				for(SDLTag c: getSdl().getChildren()) {
					if (SelectionRow.matchTagName(c.getName())) {
						result = SelectionRow.attach(c).tryValidate(logger) && result;
						if (once) {
							logger.warning(c.getOrigin(), "Duplicate 'row' tag");
						} else {
							once = true;
						}
					}
				}
				if (!once) {
					result = false;
					logger.error(getOrigin(), "Missing 'row' tag in '" + getSdl().getName() + "'");
				}
			}
			{ // child tag 'column'
				boolean once = false;
				for(SDLTag c: getSdl().getChildren()) {
					if (SelectionCrossColumn.matchTagName(c.getName())) {
						result = SelectionCrossColumn.attach(c).tryValidate(logger) && result;
						if (once) {
							logger.warning(c.getOrigin(), "Duplicate 'column' tag");
						} else {
							once = true;
						}
					}
				}
				if (!once) {
					result = false;
					logger.error(getOrigin(), "Missing 'column' tag in '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag c: getSdl().getChildren()) {
					String qname = c.getName();
					if (qname.equals("row")) continue;
					if (qname.equals("column")) continue;
					logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}

		/**
		 * When there are duplicates, the first row wins. This throws SpectreInternalError when no
		 * row exists.
		 */
		public SelectionRow getRow() {
			for(SDLTag c: getSdl().getChildren()) {
				if (SelectionRow.matchTagName(c.getName()))
					return SelectionRow.attach(c);
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * This removes every row, including duplicates, and puts the new one where the first row
		 * was. With no row it appends at the end.
		 */
		public void setRow(SelectionRow nt) {
			int index = getSdl().getChildren().size();
			for(int i=index-1; i>=0; --i) {
				if (SelectionRow.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					index = i;
				}
			}
			getSdl().getChildren().add(index, nt.getSdl());
		}

		public SelectionCrossColumn getCrossColumn() {
			for(SDLTag c: getSdl().getChildren()) {
				if (SelectionCrossColumn.matchTagName(c.getName()))
					return SelectionCrossColumn.attach(c);
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * This has the same replace-all rule as setRow, applied to column children.
		 */
		public void setCrossColumn(SelectionCrossColumn nt) {
			int index = getSdl().getChildren().size();
			for(int i=index-1; i>=0; --i) {
				if (SelectionCrossColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					index = i;
				}
			}
			getSdl().getChildren().add(index, nt.getSdl());
		}

	} // class SelectionCrossCell

} // class AnalysisTableGrammar
