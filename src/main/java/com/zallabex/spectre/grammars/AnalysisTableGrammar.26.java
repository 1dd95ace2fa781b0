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
	
	/**
	 * 'list-quickview-config'
	 */
	public static class ListQuickviewConfig extends QuickviewConfig {
		public static final String TAG_NAME = "list-quickview-config";
		
		// Static methods
		
		public ListQuickviewConfig(String columnName) {
			this(Origin.empty(), columnName);
		}
		
		public ListQuickviewConfig(Origin origin, String columnName) {
			super(origin, columnName);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			// An empty 'values' child is added up front so a freshly built config passes the
			// required-tag check and getValues does not throw.
			gen.addChild(new ListQuickviewValues(Origin.empty()).getSdl());
		}
		
		public static ListQuickviewConfig attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) {
				return new ListQuickviewConfig(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		public ListQuickviewConfig clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		
		// Instance methods
		
		public boolean tryValidate(TagLogger logger) {
			boolean success = super.tryValidate(logger);
			
			// Custom: Check value count
			if (getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 1)) {
				success = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			
			// Custom: Validate 'list-quickview-config' attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Validate children
			
			// 'values'
			boolean foundValues = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (ListQuickviewValues.matchTagName(child.getName())) {
					// The child check is called before "&& success" so it runs, and logs, even
					// after an earlier failure. Putting success first would skip it.
					success = ListQuickviewValues.attach(child).tryValidate(logger) && success;
					// Duplicates are each validated but only warned about. The getters read the
					// first one.
					if (foundValues) {
						logger.warning(child.getOrigin(), "Duplicate 'values' tag");
					} else {
						foundValues = true;
					}
				}
			}
			// 'values' is required here, while 'default-selection' below is optional.
			if (!foundValues) {
				success = false;
				logger.error(getOrigin(), "Missing '" + "values" + "' tag in '" + getSdl().getName() + "'");
			}
			
			// 'default-selection'
			boolean foundDefaultSelection = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (ListQuickviewDefaultSelection.matchTagName(child.getName())) {
					success = ListQuickviewDefaultSelection.attach(child).tryValidate(logger) && success;
					if (foundDefaultSelection) {
						logger.warning(child.getOrigin(), "Duplicate 'default-selection' tag");
					} else {
						foundDefaultSelection = true;
					}
				}
			}
			
			// Custom: Validate 'list-quickview-config' children
			if (getSdl().getName().equals(TAG_NAME)) {
				// Every child tag this element accepts must be listed here as well as handled
				// above, or it will draw a warning. label and single-selection are accepted
				// without checks in this method.
				for (SDLTag child : getSdl().getChildren()) {
					switch (child.getName()) {
					case "label":
					case "single-selection":
					case "values":
					case "default-selection":
						// Known tag
						break;
					default:
						logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
						break;
					}
				}
			}
			
			return success;
		}
		
		// getValues
		
		public ListQuickviewValues getValues() {
			for (SDLTag child : getSdl().getChildren()) {
				if (ListQuickviewValues.matchTagName(child.getName())) {
					return ListQuickviewValues.attach(child);
				}
			}
			
			// Reached only when no 'values' child exists, which tryValidate reports as an error.
			// Callers should validate before reading.
			throw new SpectreInternalError("Invalid tag state");
		}
		
		/**
		 * Every existing 'values' child is replaced, and the new one takes the place of the first
		 * of them; when there is none it goes at the end. x must not be null, since unlike
		 * setDefaultSelection there is no path that just removes the tag, and validation requires
		 * one.
		 */
		public void setValues(ListQuickviewValues x) {
			int insertIdx = getSdl().getChildren().size();
			
			// Erase existing
			if (insertIdx > 0) {
				// Walking backwards keeps removals from shifting the children still to be checked,
				// and leaves insertIdx at the lowest removed position. Example: children [label,
				// values, values] end as [label, x].
				for (int idx = getSdl().getChildren().size()-1; idx >= 0; idx--) {
					if (ListQuickviewValues.matchTagName(getSdl().getChildren().get(idx).getName())) {
						getSdl().getChildren().remove(idx);
						insertIdx = idx;
					}
				}
			}
			
			// Insert new
			getSdl().getChildren().add(insertIdx, x.getSdl());
		}
		
		// getDefaultSelection
		
		public ListQuickviewDefaultSelection getDefaultSelection() {
			for (SDLTag child : getSdl().getChildren()) {
				if (ListQuickviewDefaultSelection.matchTagName(child.getName())) {
					return ListQuickviewDefaultSelection.attach(child);
				}
			}
			return null;
		}
		
		/**
		 * Passing null only removes any existing 'default-selection'. Otherwise it replaces the
		 * first one in place or is appended.
		 */
		public void setDefaultSelection(ListQuickviewDefaultSelection x) {
			int insertIdx = getSdl().getChildren().size();
			
			// Erase existing
			if (insertIdx > 0) {
				for (int idx = getSdl().getChildren().size()-1; idx >= 0; idx--) {
					if (ListQuickviewDefaultSelection.matchTagName(getSdl().getChildren().get(idx).getName())) {
						getSdl().getChildren().remove(idx);
						insertIdx = idx;
					}
				}
			}
			
			// Insert new
			if (x != null) {
				getSdl().getChildren().add(insertIdx, x.getSdl());
			}
		}
		
		// Protected constructors
		
		protected ListQuickviewConfig(SDLTag sdl) {
			super(sdl);
			// Nothing to do.
		}
	}

	/**
	 * 'default-selection'
	 */
	public static class ListQuickviewDefaultSelection extends TagBase {
		public static final String TAG_NAME = "default-selection";
		
		// Static methods
		
		public ListQuickviewDefaultSelection() {
			this(Origin.empty());
		}
		
		public ListQuickviewDefaultSelection(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			// Nothing else to do.
		}
		
		public static ListQuickviewDefaultSelection attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) {
				return new ListQuickviewDefaultSelection(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		public ListQuickviewDefaultSelection clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		
		// Instance methods
		
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;
			
			// Custom: Check value count
			if (getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 0)) {
				success = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			
			// Custom: Validate 'default-selection' attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Validate children
			
			// 'value'
			for (SDLTag child : getSdl().getChildren()) {
				if (ListQuickviewValue.matchTagName(child.getName())) {
					success = ListQuickviewValue.attach(child).tryValidate(logger) && success;
				}
			}
			
			// Custom: Validate 'default-selection' children
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					switch (child.getName()) {
					case "value":
						// Known tag
						break;
					default:
						logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
						break;
					}
				}
			}
			
			return success;
		}
		
		// values
		
		public List<ListQuickviewValue> getValues() {
			List<ListQuickviewValue> outList = new ArrayList<>();
			for (SDLTag child : getSdl().getChildren()) {
				if (ListQuickviewValue.matchTagName(child.getName())) {
					outList.add(ListQuickviewValue.attach(child));
				}
			}
			return outList;
		}
		
		public void setValues(List<ListQuickviewValue> x) {
			// The new values go where the first old 'value' child was, in list order, so other
			// children keep their places. With no old values they are appended; an empty list only
			// erases.
			int insertIdx = getSdl().getChildren().size();
			
			// Erase existing
			if (insertIdx > 0) {
				for (int idx = getSdl().getChildren().size()-1; idx >= 0; idx--) {
					if (ListQuickviewValue.matchTagName(getSdl().getChildren().get(idx).getName())) {
						getSdl().getChildren().remove(idx);
						insertIdx = idx;
					}
				}
			}
			
			// Insert new
			for (ListQuickviewValue y : x) {
				// The post-increment keeps the inserted tags in the same order as x. Example: [a,
				// b] at index 2 become children 2 and 3.
				getSdl().getChildren().add(insertIdx++, y.getSdl());
			}
		}
	
		/**
		 * index counts only 'value' children, not all children. Example: in [label, value, value],
		 * index 1 removes child 2. A negative index or one at or past the count never reaches zero
		 * and ends in the throw.
		 */
		public void valuesRemove(final int index) {
			int idxLeft = index;
			for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
				if (ListQuickviewValue.matchTagName(getSdl().getChildren().get(idx).getName())) {
					if (idxLeft == 0) {
						getSdl().getChildren().remove(idx);
						return;
					}
					idxLeft--;
				}
			}
			
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * The same counting of 'value' children only as in valuesRemove. The tag at that slot is
		 * replaced in place, so its position among other children is kept.
		 */
		public void valuesSet(final int index, ListQuickviewValue x) {
			int idxLeft = index;
			for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
				if (ListQuickviewValue.matchTagName(getSdl().getChildren().get(idx).getName())) {
					if (idxLeft == 0) {
						getSdl().getChildren().set(idx, x.getSdl());
						return;
					}
					idxLeft--;
				}
			}
			
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * An index equal to the count of 'value' children inserts right after the last one.
		 * Example: in [value, label], index 1 goes to position 1, ahead of label. With no values,
		 * index 0 appends at the end. A larger or negative index throws.
		 */
		public void valuesInsert(final int index, ListQuickviewValue x) {
			int idxLeft = index;
			// Starting at size-1 makes the final add land at the end when no 'value' child exists.
			// With no children at all this is -1, so the add goes at 0.
			int insertIdx = getSdl().getChildren().size()-1;
			for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
				if (ListQuickviewValue.matchTagName(getSdl().getChildren().get(idx).getName())) {
					if (idxLeft == 0) {
						getSdl().getChildren().add(idx, x.getSdl());
						return;
					}
					insertIdx = idx;
					idxLeft--;
				}
			}
			
			if (idxLeft != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			
			getSdl().getChildren().add(insertIdx+1, x.getSdl());
		}
	
		/**
		 * Places x just after the last 'value' child, or at the end when there is none, so values
		 * stay grouped ahead of any later children.
		 */
		public void valuesAppend(final ListQuickviewValue x) {
			int insertIdx = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				// Scans from the end so the first match is the last 'value' child.
				int idx = (getSdl().getChildren().size() - 1) - i;
				if (ListQuickviewValue.matchTagName(getSdl().getChildren().get(idx).getName())) {
					insertIdx = idx;
					break;
				}
			}
			
			getSdl().getChildren().add(insertIdx+1, x.getSdl());
		}
		
		public void valuesAppend(final String x) {
			valuesAppend(new ListQuickviewValue(x));
		}
		
		// Protected constructors
		
		protected ListQuickviewDefaultSelection(SDLTag sdl) {
			super(sdl);
			// Nothing to do.
		}
	}
	
	
	/**
	 * 'value'
	 */
	public static class ListQuickviewValue extends TagBase {
		public static final String TAG_NAME = "value";
		
		// Static methods
		
		public ListQuickviewValue(String value) {
			this(Origin.empty(), value);
		}
		
		public ListQuickviewValue(Origin origin, String value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(value));
		}
		
		public static ListQuickviewValue attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) {
				return new ListQuickviewValue(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		public ListQuickviewValue clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		
		// Instance methods
		
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;
			
			// Value 'value' : string
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				// Only the first value is type-checked. A count above one is reported separately
				// below.
				if (value.getType() != SDLValueType.SDL_STRING) {
					success = false;
					logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
				}
			} else {
				success = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			// Custom: Check value count
			if (getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 1)) {
				success = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			
			// Custom: Validate 'value' attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Custom: Validate 'value' children
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return success;
		}
		
		// value
		
		public String getValue() {
			// Assumes at least one value, which tryValidate requires.
			return getSdl().getValues().get(0).getStringValue();
		}
		
		public void setValue(String value) {
			// Replaces the first value. It does not add one when the tag has none.
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		// Protected constructors
		
		protected ListQuickviewValue(SDLTag sdl) {
			super(sdl);
			// Nothing to do.
		}
	}
	
	
	/**
	 * 'values'
	 */
	public static class ListQuickviewValues extends TagBase {
		public static final String TAG_NAME = "values";
		
		// Static methods
		
		public ListQuickviewValues() {
			this(Origin.empty());
		}
		
		public ListQuickviewValues(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			// Nothing else to do.
		}
		
		public static ListQuickviewValues attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) {
				return new ListQuickviewValues(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		public ListQuickviewValues clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		
		// Instance methods
		
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;
			
			// Custom: Check value count
			if (getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 0)) {
				success = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			
			// Custom: Validate 'values' attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Validate children
			
			// 'value'
			for (SDLTag child : getSdl().getChildren()) {
				if (ListQuickviewValue.matchTagName(child.getName())) {
					success = ListQuickviewValue.attach(child).tryValidate(logger) && success;
				}
			}
			
			// Custom: Validate 'values' children
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					switch (child.getName()) {
					case "value":
						// Known tag
						break;
					default:
						logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
						break;
					}
				}
			}
			
			return success;
		}
		
		// value
		
		public List<ListQuickviewValue> getValues() {
			List<ListQuickviewValue> outList = new ArrayList<>();
			for (SDLTag child : getSdl().getChildren()) {
				if (ListQuickviewValue.matchTagName(child.getName())) {
					outList.add(ListQuickviewValue.attach(child));
				}
			}
			return outList;
		}
		
		/**
		 * Same replace-in-place rules as ListQuickviewDefaultSelection.setValues.
		 */
		public void setValues(List<ListQuickviewValue> x) {
			int insertIdx = getSdl().getChildren().size();
			
			// Erase existing
			if (insertIdx > 0) {
				for (int idx = getSdl().getChildren().size()-1; idx >= 0; idx--) {
					if (ListQuickviewValue.matchTagName(getSdl().getChildren().get(idx).getName())) {
						getSdl().getChildren().remove(idx);
						insertIdx = idx;
					}
				}
			}
			
			// Insert new
			for (ListQuickviewValue y : x) {
				getSdl().getChildren().add(insertIdx++, y.getSdl());
			}
		}
	
		/**
		 * Indexing and bounds as in ListQuickviewDefaultSelection.valuesRemove.
		 */
		public void valuesRemove(final int index) {
			int idxLeft = index;
			for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
				if (ListQuickviewValue.matchTagName(getSdl().getChildren().get(idx).getName())) {
					if (idxLeft == 0) {
						getSdl().getChildren().remove(idx);
						return;
					}
					idxLeft--;
				}
			}
			
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void valuesSet(final int index, ListQuickviewValue x) {
			int idxLeft = index;
			for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
				if (ListQuickviewValue.matchTagName(getSdl().getChildren().get(idx).getName())) {
					if (idxLeft == 0) {
						getSdl().getChildren().set(idx, x.getSdl());
						return;
					}
					idxLeft--;
				}
			}
			
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Insertion rules as in ListQuickviewDefaultSelection.valuesInsert.
		 */
		public void valuesInsert(final int index, ListQuickviewValue x) {
			int idxLeft = index;
			int insertIdx = getSdl().getChildren().size()-1;
			for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
				if (ListQuickviewValue.matchTagName(getSdl().getChildren().get(idx).getName())) {
					if (idxLeft == 0) {
						getSdl().getChildren().add(idx, x.getSdl());
						return;
					}
					insertIdx = idx;
					idxLeft--;
				}
			}
			
			if (idxLeft != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			
			getSdl().getChildren().add(insertIdx+1, x.getSdl());
		}
	
		/**
		 * Placement rules as in ListQuickviewDefaultSelection.valuesAppend.
		 */
		public void valuesAppend(final ListQuickviewValue x) {
			int insertIdx = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				int idx = (getSdl().getChildren().size() - 1) - i;
				if (ListQuickviewValue.matchTagName(getSdl().getChildren().get(idx).getName())) {
					insertIdx = idx;
					break;
				}
			}
			
			getSdl().getChildren().add(insertIdx+1, x.getSdl());
		}
		
		public void valuesAppend(final String x) {
			valuesAppend(new ListQuickviewValue(x));
		}
		
		// Protected constructors
		
		protected ListQuickviewValues(SDLTag sdl) {
			super(sdl);
			// Nothing to do.
		}
	}
	
	
	/**
	 * 'matrix-column-config'
	 */
	public static class MatrixColumnConfig extends ColumnConfig {
		public static final String TAG_NAME = "matrix-column-config";
		
		// Static methods
		
		public MatrixColumnConfig(String columnName) {
			this(Origin.empty(), columnName);
		}
		
		public MatrixColumnConfig(Origin origin, String columnName) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(columnName));
		}
		
		public static MatrixColumnConfig attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) {
				return new MatrixColumnConfig(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		public MatrixColumnConfig clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		
		// Instance methods
		
		public boolean tryValidate(TagLogger logger) {
			boolean success = super.tryValidate(logger);
			
			// Value 'column-name' : string
			if (getSdl().getValues().size() > 0) {
				SDLValue column_name = getSdl().getValues().get(0);
				if (column_name.getType() != SDLValueType.SDL_STRING) {
					success = false;
					logger.error(column_name.getOrigin(), "Invalid type for 'column-name' value, expected string but got " + column_name.getType());
				}
			} else {
				success = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			// Custom: Check value count
			if (getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 1)) {
				success = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			
			// Custom: Validate 'matrix-column-config' attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Validate children
			
			// 'data'
			boolean foundData = false;
			// 'data' is optional, so no error is logged when it is absent. Duplicates only warn.
			for (SDLTag child : getSdl().getChildren()) {
				if (MatrixDataSettings.matchTagName(child.getName())) {
					success = MatrixDataSettings.attach(child).tryValidate(logger) && success;
					if (foundData) {
						logger.warning(child.getOrigin(), "Duplicate 'data' tag");
					} else {
						foundData = true;
					}
				}
			}
			
			// Custom: Validate 'matrix-column-config' children
			if (getSdl().getName().equals(TAG_NAME)) {
				// label, alert, bullet, fill, image, text and style are accepted here without
				// being validated in this method.
				for (SDLTag child : getSdl().getChildren()) {
					switch (child.getName()) {
					case "label":
					case "alert":
					case "bullet":
					case "fill":
					case "image":
					case "text":
					case "style":
					case "data":
						// Known tag
						break;
					default:
						logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
						break;
					}
				}
			}
			
			return success;
		}
		
		// columnName
		
		public String getColumnName() {
			// Assumes the column name value is present, as tryValidate requires.
			return getSdl().getValues().get(0).getStringValue();
		}
		
		public void setColumnName(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		// getData
		
		public MatrixDataSettings getData() {
			for (SDLTag child : getSdl().getChildren()) {
				if (MatrixDataSettings.matchTagName(child.getName())) {
					return MatrixDataSettings.attach(child);
				}
			}
			return null;
		}
		
		/**
		 * Null removes any 'data' child. Otherwise it replaces the first one in place, or is
		 * appended when none exists.
		 */
		public void setData(MatrixDataSettings x) {
			int insertIdx = getSdl().getChildren().size();
			
			// Erase existing
			if (insertIdx > 0) {
				// Backwards removal, as in ListQuickviewConfig.setValues, leaves insertIdx at the
				// first removed 'data' position.
				for (int idx = getSdl().getChildren().size()-1; idx >= 0; idx--) {
					if (MatrixDataSettings.matchTagName(getSdl().getChildren().get(idx).getName())) {
						getSdl().getChildren().remove(idx);
						insertIdx = idx;
					}
				}
			}
			
			// Insert new
			if (x != null) {
				getSdl().getChildren().add(insertIdx, x.getSdl());
			}
		}
		
		// Protected constructors
		
		protected MatrixColumnConfig(SDLTag sdl) {
			super(sdl);
			// Nothing to do.
		}
	}
}
