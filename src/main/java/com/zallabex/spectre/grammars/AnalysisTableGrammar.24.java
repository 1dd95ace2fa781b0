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

	public abstract static class FromThresholdItem extends TagBase {
		
		protected FromThresholdItem(Origin origin) {
			super(origin);
		}

		@Override
		public FromThresholdItem clone() {
			// Wraps a new SDLTag built from this one, so attach checks the name again and the
			// result wraps a different tag object.
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Tries to interpret the given SDL tag as a 'threshold' or 'value' item.
		 * 
		 * @param xitem
		 *            SDL tag to attach.
		 * @return a wrapper around the given SDL tag.
		 * 
		 * @throws SDLError
		 *             if the given tag is neither 'threshold' nor 'value'.
		 */
		public static FromThresholdItem attach(SDLTag xitem) {
			// Dispatches on the tag name. The two names are distinct, so the order of the checks
			// does not matter; any other name throws.
			if (FromThresholdThreshold.matchTagName(xitem.getName()))
				return FromThresholdThreshold.attach(xitem);
			if (FromThresholdValue.matchTagName(xitem.getName()))
				return FromThresholdValue.attach(xitem);
			throw new SDLError(xitem.getOrigin(), "Invalid tag '" + xitem.getName() + "', expected one of: 'threshold', 'value'");
		}

		/**
		 * Checks if given name is a threshold item.
		 * 
		 * @param name name to check
		 * @return true if given name is "threshold" or "value".
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("threshold"))
				return true;
			if (name.equals("value"))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger messages) {
			// The base has no rules of its own. Subclasses start from this true and clear it on
			// their own errors.
			return true;
		}		
		
		/**
		 * Attaches an existing SDL tag.
		 */
		protected FromThresholdItem(SDLTag sdl) {
			super(sdl);
		}
		
	}

	public static class FromThresholdThreshold extends FromThresholdItem {
		/**
		 * Attaches an existing SDL tag. Use attach to create instances from existing tags.
		 */
		protected FromThresholdThreshold(SDLTag sdl) {
			super(sdl);
		}

		@Override
		public FromThresholdThreshold clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static final String TAG_NAME = "threshold";
		
		public FromThresholdThreshold() {
			this(Origin.empty());
		}
		
		/**
		 * A fresh threshold has no number, attribute or child. That passes tryValidate, since each
		 * of them is optional.
		 */
		public FromThresholdThreshold(Origin origin) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("threshold");
		}

		/**
		 * Tries to interpret the given SDL tag as a 'threshold' tag.
		 * 
		 * @param sdl SDL tag to attach.
		 * @return a wrapper around the given SDL tag.
		 * 
		 * @throws SDLError if the given tag is not named 'threshold'.
		 */
		public static FromThresholdThreshold attach(SDLTag sdl) {			
			if (sdl.getName().equals(TAG_NAME))			
				return new FromThresholdThreshold(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'threshold'");			
		}

		/**
		 * Checks if given name is a 'threshold' tag.
		 * 
		 * @param name name to check
		 * @return true if given name is "threshold".
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("threshold"))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger messages) {
			boolean valid = super.tryValidate(messages);
			// A missing number is accepted, and only the first value is type-checked. Integer,
			// fixed100 and double all count as numbers.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				SDLValueType type = value.getType();
				
				if (type != SDLValueType.SDL_INTEGER && type != SDLValueType.SDL_FIXED100
						&& type != SDLValueType.SDL_DOUBLE) {
					valid = false;
					messages.error(value.getOrigin(), "Invalid type for 'number' value, expected a number but got " + type);
				}
			}
			
			SDLValue attributeValue = getSdl().getAttributeValue("equal");
			if (attributeValue != null && attributeValue.getType() != SDLValueType.SDL_STRING) {
				valid = false;
				messages.error(attributeValue.getOrigin(), "Invalid type for 'equal' attribute, expected string but got " + attributeValue.getType());
			}
			if (getSdl().getName().equals("threshold")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					if (a.getName().equals("equal"))
						continue;
					messages.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			boolean dataFound = false;
			for (SDLTag item : getSdl().getChildren()) {
				if (DiveDataSettings.matchTagName(item.getName())) {
					// The child is validated before "&& valid" so its messages are always logged.
					// Writing "valid && ..." would skip a child's validation once the tag is
					// already invalid.
					valid = DiveDataSettings.attach(item).tryValidate(messages) && valid;
					// A second 'data' tag only draws a warning, yet it is still validated. getData
					// returns the first one.
					if (dataFound)
						messages.warning(item.getOrigin(), "Duplicate 'data' tag");
					else
						dataFound = true;
				}
			}
			
			if (getSdl().getName().equals("threshold")) {
				for (SDLTag item : getSdl().getChildren()) {
					if (item.getName().equals("data"))
						continue;
					messages.warning(item.getOrigin(), "Unexpected tag '" + item.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return valid;
		}
		
		public Double getNumber() {
			if (getSdl().getValues().size() <= 0)
				return null;
			
			SDLValue value = getSdl().getValues().get(0);
			return value.toDouble();
		}

		
		/**
		 * Clears all values before adding, so the tag ends with at most one value, stored as a
		 * double, which tryValidate accepts. Null leaves no value.
		 */
		public void setNumber(Double value) {
			while (getSdl().getValues().size() > 0)
				getSdl().getValues().remove(0);
				
			if (value != null)				
				getSdl().getValues().add(SDLValue.of(value.doubleValue()));
		}

		public String getEqual() {
			
			SDLValue attribute = getSdl().getAttributeValue("equal");
			if (attribute == null)
				return null;
			
			return attribute.getStringValue();
		}
					
		/**
		 * Null removes the attribute rather than storing a null value.
		 */
		public void setEqual(String value) {					
			if (value == null)
				getSdl().removeAttribute("equal");
			else
				getSdl().setAttribute(new SDLAttribute("equal", SDLValue.of(value)));				
		}		
		
		public DiveDataSettings getData() {
			for (SDLTag item : getSdl().getChildren()) {
				if (DiveDataSettings.matchTagName(item.getName())) {
					return DiveDataSettings.attach(item);
				}
			}
			
			return null;
		}
		
		public void setData(DiveDataSettings value) {
		
			// Removes every 'data' child and puts the new one at the lowest index removed, or at
			// the end if there was none. A null value only removes.
			int pos = getSdl().getChildren().size();
			
			// remove existing data tags; the new one goes where the first of them was
			if (pos > 0) {
				for (int i = getSdl().getChildren().size() - 1; i>=0; --i) {
					if (DiveDataSettings.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
						}
					}
				}
			
			if (value != null)
				getSdl().getChildren().add(pos, value.getSdl());
		}
		
	}

	public static class FromThresholdValue extends FromThresholdItem {
		/**
		 * Attaches an existing SDL tag. Use attach to create instances from existing tags.
		 */
		protected FromThresholdValue(SDLTag sdl) {
			super(sdl);
		}

		@Override
		public FromThresholdValue clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static final String TAG_NAME = "value";
		
		public FromThresholdValue(String value) {
			this(Origin.empty(), value);
		}
		
		/**
		 * The value is stored as a string, the only type tryValidate accepts for 'value'.
		 */
		public FromThresholdValue(Origin origin, String value) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("value");
			sdl.addValue(SDLValue.of(value));
		}

		/**
		 * Tries to interpret the given SDL tag as a 'value' tag.
		 * 
		 * @param sdl SDL tag to attach.
		 * @return a wrapper around the given SDL tag.
		 * 
		 * @throws SDLError if the given tag is not named 'value'.
		 */
		public static FromThresholdValue attach(SDLTag sdl) {			
			if (sdl.getName().equals(TAG_NAME))			
				return new FromThresholdValue(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'value'");			
		}

		/**
		 * Checks if given name is a 'value' tag.
		 * 
		 * @param name name to check
		 * @return true if given name is "value".
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("value"))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger messages) {
			boolean valid = super.tryValidate(messages);
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				
				SDLValueType expectedType = SDLValueType.SDL_STRING;
				
				if (value.getType() != expectedType) {
					valid = false;
					messages.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
				}
			} else {
				// A 'value' tag must carry exactly one string: none or more than one is an error.
				// Attributes and children only draw warnings.
				valid = false;
				messages.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals("value") && getSdl().getValues().size() > 1) {
				valid = false;
				messages.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}			
			
			for (SDLAttribute attribute : getSdl().getAttributes()) {
				if (getSdl().getName().equals("value")) {
					messages.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}	
			}
			
			for (SDLTag item : getSdl().getChildren()) {
				if (getSdl().getName().equals("value")) {
					messages.warning(item.getOrigin(), "Unexpected tag '" + item.getName() + "' for '" + getSdl().getName() + "'");
				}				
			}
			
			return valid;
		}
		
		/**
		 * Reads index 0 without a size check, so the tag must hold a value. The constructors
		 * always add one, and tryValidate reports a tag that has none.
		 */
		public String getValue() {
			SDLValue value = getSdl().getValues().get(0);
			return value.getStringValue();
		}

		
		/**
		 * Replaces index 0 and never adds, so it has the same precondition as getValue.
		 */
		public void setValue(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
	}

	public static class ImageUrl extends TagBase {
		/**
		 * Attaches an existing SDL tag. Use attach to create instances from existing tags.
		 */
		protected ImageUrl(SDLTag sdl) {
			super(sdl);
		}

		@Override
		public ImageUrl clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static final String TAG_NAME = "url";
		
		public ImageUrl() {
			this(Origin.empty());
		}
		
		public ImageUrl(Origin origin) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("url");
		}

		/**
		 * Tries to interpret the given SDL tag as a 'url' tag.
		 * 
		 * @param sdl SDL tag to attach.
		 * @return a wrapper around the given SDL tag.
		 * 
		 * @throws SDLError if the given tag is not named 'url'.
		 */
		public static ImageUrl attach(SDLTag sdl) {			
			if (sdl.getName().equals(TAG_NAME))			
				return new ImageUrl(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'url'");			
		}

		/**
		 * Checks if given name is a 'url' tag.
		 * 
		 * @param name name to check
		 * @return true if given name is "url".
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("url"))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger messages) {
			boolean valid = true;
			// A url value is optional, and only its type is checked. getValue returns null when it
			// is absent.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				
				SDLValueType expectedType = SDLValueType.SDL_STRING;
				
				if (value.getType() != expectedType) {
					valid = false;
					messages.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
				}
			}
			
			for (SDLAttribute attribute : getSdl().getAttributes()) {
				if (getSdl().getName().equals("url")) {
					messages.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}	
			}
			
			boolean fromThresholdsFound = false;
			for (SDLTag item : getSdl().getChildren()) {
				if (ValueFromThresholds.matchTagName(item.getName())) {
					// Each 'from-thresholds' child is validated before "&& valid", so a duplicate
					// is still checked and reported. getFromThresholds returns the first.
					valid = ValueFromThresholds.attach(item).tryValidate(messages) && valid;
					if (fromThresholdsFound)
						messages.warning(item.getOrigin(), "Duplicate 'from-thresholds' tag");
					else
						fromThresholdsFound = true;
				}
			}
			
			if (getSdl().getName().equals("url")) {
				for (SDLTag item : getSdl().getChildren()) {
					if (item.getName().equals("from-thresholds"))
						continue;
					messages.warning(item.getOrigin(), "Unexpected tag '" + item.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return valid;
		}
		
		public String getValue() {
			if (getSdl().getValues().size() <= 0)
				return null;
			
			SDLValue value = getSdl().getValues().get(0);
			return value.getStringValue();
		}

		
		public void setValue(String value) {
			// Removes all values first so the tag keeps at most one. Null leaves none.
			while (getSdl().getValues().size() > 0)
				getSdl().getValues().remove(0);
				
			if (value != null)				
				getSdl().getValues().add(SDLValue.of(value));
		}
		
		public ValueFromThresholds getFromThresholds() {
			for (SDLTag item : getSdl().getChildren()) {
				if (ValueFromThresholds.matchTagName(item.getName())) {
					return ValueFromThresholds.attach(item);
				}
			}
			
			return null;
		}
		
		public void setFromThresholds(ValueFromThresholds value) {
		
			// Same rule as setData: all 'from-thresholds' children go, and the new one takes the
			// first one's place or goes at the end. Null only removes.
			int pos = getSdl().getChildren().size();
			
			// remove existing from-thresholds tags; the new one goes where the first of them was
			if (pos > 0) {
				for (int i = getSdl().getChildren().size() - 1; i>=0; --i) {
					if (ValueFromThresholds.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
						}
					}
				}
			
			if (value != null)
				getSdl().getChildren().add(pos, value.getSdl());
		}
		
	}

	public static class LinearChartColumns extends TagBase {
		/**
		 * Attaches an existing SDL tag. Use attach to create instances from existing tags.
		 */
		protected LinearChartColumns(SDLTag sdl) {
			super(sdl);
		}

		@Override
		public LinearChartColumns clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static final String TAG_NAME = "columns";
		
		public LinearChartColumns() {
			this(Origin.empty());
		}
		
		public LinearChartColumns(Origin origin) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("columns");
		}

		/**
		 * Tries to interpret the given SDL tag as a 'columns' tag.
		 * 
		 * @param sdl SDL tag to attach.
		 * @return a wrapper around the given SDL tag.
		 * 
		 * @throws SDLError if the given tag is not named 'columns'.
		 */
		public static LinearChartColumns attach(SDLTag sdl) {			
			if (sdl.getName().equals(TAG_NAME))			
				return new LinearChartColumns(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'columns'");			
		}

		/**
		 * Checks if given name is a 'columns' tag.
		 * 
		 * @param name name to check
		 * @return true if given name is "columns".
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("columns"))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger messages) {
			boolean valid = true;
			// A 'columns' tag takes no values at all, so a single value is already reported as too
			// many.
			if (getSdl().getName().equals("columns") && getSdl().getValues().size() > 0) {
				valid = false;
				messages.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}			
			
			for (SDLAttribute attribute : getSdl().getAttributes()) {
				if (getSdl().getName().equals("columns")) {
					messages.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}	
			}
			
			// Only children named as columns are validated, and each is checked before "&& valid"
			// so all their messages are logged. Other children are warned about below.
			for (SDLTag item : getSdl().getChildren()) {				
				if (ChartColumn.matchTagName(item.getName()))
					valid = ChartColumn.attach(item).tryValidate(messages) && valid;
			}
			
			for (SDLTag item : getSdl().getChildren()) {
				if (getSdl().getName().equals("columns")) {
					if (item.getName().equals("column"))
						continue;
					messages.warning(item.getOrigin(), "Unexpected tag '" + item.getName() + "' for '" + getSdl().getName() + "'");
				}				
			}
			
			return valid;
		}
		
		
		/**
		 * The list is new, so adding or removing entries in it does not change the children. Use
		 * setColumns or the columns* methods for that.
		 */
		public List<ChartColumn> getColumns() {
			List<ChartColumn> list = new ArrayList<ChartColumn>();
				for (SDLTag item : getSdl().getChildren()) {
					if (ChartColumn.matchTagName(item.getName()))
						list.add(ChartColumn.attach(item));
				}
					
			return list;
		}
		
		public void setColumns(List<ChartColumn> items) {

			// Starting pos at size makes the new columns go at the end when there were none.
			// Scanning backwards leaves the unvisited lower indices in place, so pos ends at the
			// first column's original index, which is still valid because nothing before it was
			// removed. The items keep their order through pos++, and an empty list only removes.
			int pos = getSdl().getChildren().size();
			
			// remove existing columns; the new ones go where the first of them was
			if (pos > 0) {
				for (int i = getSdl().getChildren().size() - 1; i>=0; --i) {
					if (ChartColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
						}
					}
				}
			
			for (ChartColumn item : items) {
				getSdl().getChildren().add(pos++, item.getSdl());
			}
		}
		
		
		/**
		 * Here row indexes the column children only; other children are skipped. A row at or past
		 * the column count, or a negative row, throws SpectreInternalError.
		 */
		public void columnsRemove(int row) {

			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (ChartColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (row == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else {
						row--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Replaces the column at the given row. The item does not have to be on this tag's children list.
		 * 
		 * @param row row to set (i.e. 0 refers the first column)
		 * @param item item to be placed in collection
		 */
		public void columnsSet(int row, ChartColumn item) {
			// Same indexing as columnsRemove. The item's SDL replaces the existing child in place,
			// so non-column siblings keep their positions.
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (ChartColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (row == 0) {
						getSdl().getChildren().set(i, item.getSdl());
						return;
					} else {
						row--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void columnsInsert(int row, ChartColumn item) {
			
			// Here row counts only column children, so other tags are skipped. A row equal to the
			// column count appends after the last column; with no columns, lastIndex stays size -
			// 1 and the item goes at the end. Example: [x, column, y] with row 1 sets lastIndex to
			// 1 and inserts at 2, before y. A row past the count, or a negative one, never reaches
			// 0 and throws.
			int lastIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (ChartColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (row == 0) {
						getSdl().getChildren().add(i, item.getSdl());
						return;
					} else {
						lastIndex = i;
						row--;
					}
				}
			}
			
			if (row == 0)
				getSdl().getChildren().add(lastIndex + 1, item.getSdl());
			else
				throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Appends the column after the last existing column.
		 * 
		 * @param item column to append
		 */
		public void columnsAppend(ChartColumn item) {

			// Insertion goes right after the last column, ahead of any trailing non-column
			// children. The start value size - 1 covers the case with no columns: the item goes at
			// the end, and for an empty list at index 0. Example: children [column, column, other]
			// give insertAt 1, so the new column lands at index 2, before "other".
			int insertAt = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				int ci = getSdl().getChildren().size() - 1 - i;
				if (ChartColumn.matchTagName(getSdl().getChildren().get(ci).getName())) {
					insertAt = ci;
					break;
				}
			}
			getSdl().getChildren().add(insertAt + 1, item.getSdl());
		}

		/**
		 * Appends a new column built from the given string.
		 * 
		 * @param name value for the new column
		 */
		public void columnsAppend(String name) {
			columnsAppend(new ChartColumn(name));
		}
		
	}

	public static class LinearChartItemType extends TagBase {
		/**
		 * Attaches an existing SDL tag. Use attach to create instances from existing tags.
		 */
		protected LinearChartItemType(SDLTag sdl) {
			super(sdl);
		}

		@Override
		public LinearChartItemType clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static final String TAG_NAME = "type";
		
		public LinearChartItemType(String value) {
			this(Origin.empty(), value);
		}
		
		/**
		 * Stores the value as a string, the only type tryValidate accepts for 'type'.
		 */
		public LinearChartItemType(Origin origin, String value) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("type");
			sdl.addValue(SDLValue.of(value));
		}

		/**
		 * Tries to interpret the given SDL tag as a 'type' tag.
		 * 
		 * @param sdl SDL tag to attach.
		 * @return a wrapper around the given SDL tag.
		 * 
		 * @throws SDLError if the given tag is not named 'type'.
		 */
		public static LinearChartItemType attach(SDLTag sdl) {			
			if (sdl.getName().equals(TAG_NAME))			
				return new LinearChartItemType(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'type'");			
		}

		/**
		 * Checks if given name is a 'type' tag.
		 * 
		 * @param name name to check
		 * @return true if given name is "type".
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("type"))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger messages) {
			boolean valid = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				
				SDLValueType expectedType = SDLValueType.SDL_STRING;
				
				if (value.getType() != expectedType) {
					valid = false;
					messages.error(value.getOrigin(), "Invalid type for 'type' value, expected string but got " + value.getType());
				}
			} else {
				// Exactly one string value is required. Missing or extra values make the tag
				// invalid, while attributes and children only warn.
				valid = false;
				messages.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals("type") && getSdl().getValues().size() > 1) {
				valid = false;
				messages.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}			
			
			for (SDLAttribute attribute : getSdl().getAttributes()) {
				if (getSdl().getName().equals("type")) {
					messages.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}	
			}
			
			for (SDLTag item : getSdl().getChildren()) {
				if (getSdl().getName().equals("type")) {
					messages.warning(item.getOrigin(), "Unexpected tag '" + item.getName() + "' for '" + getSdl().getName() + "'");
				}				
			}
			
			return valid;
		}
		
		/**
		 * Needs a first value, as the constructors create and tryValidate requires; an empty value
		 * list fails here.
		 */
		public String getType() {
			SDLValue value = getSdl().getValues().get(0);
			return value.getStringValue();
		}

		
		/**
		 * Replaces index 0 and never adds, so a value must already exist.
		 */
		public void setType(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
	}

}
