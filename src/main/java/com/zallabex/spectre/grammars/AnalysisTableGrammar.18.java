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
 * Wraps a "columns" tag whose item children are DiveWindowCrossColumnItem tags; other children are
 * kept in place but only warned about during validation.
 */
public static class DiveWindowCrossColumns extends TagBase {
	public static final String TAG_NAME = "columns";
	/**
	 * Tags built in code get an empty origin because there is no source position to report.
	 */
	public DiveWindowCrossColumns(List<DiveWindowCrossColumnItem> columns) { this(Origin.empty(), columns); }
	public DiveWindowCrossColumns(Origin origin, List<DiveWindowCrossColumnItem> columns) { 
		super(origin);
		SDLGen gen = new SDLGen(getSdl());
		gen.setName(TAG_NAME);
		for (DiveWindowCrossColumnItem value  : columns) gen.addChild(value.getSdl());
	}
	public static DiveWindowCrossColumns attach(SDLTag sdl) {
		if (sdl.getName().equals(TAG_NAME)) return new DiveWindowCrossColumns(sdl);
		throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
	}
	/**
	 * Goes through attach, so the copy is checked against TAG_NAME just like a parsed tag.
	 */
	public DiveWindowCrossColumns clone() { return attach(new SDLTag(getSdl())); }
	public static boolean matchTagName(String name) { if (name.equals(TAG_NAME)) return true; return false; }
	public boolean tryValidate(TagLogger logger) {
		boolean valid = true;

		if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
			valid = false;
			logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
		}

		if (getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
			}
		}

		boolean matchedColumns = false;
			for (SDLTag child : getSdl().getChildren()) {
				// The child is validated before the && so every item is checked and logged even
				// after an earlier failure; swapping the operands would stop validating after the
				// first invalid item.
				if (DiveWindowCrossColumnItem.matchTagName(child.getName())) { valid = DiveWindowCrossColumnItem.attach(child).tryValidate(logger) && valid; matchedColumns = true; }
			}
			// At least one item is required; getColumns throws if there are none.
			if (!matchedColumns) {
				valid = false;
				logger.error(getOrigin(), "Missing 'columns' tag in '" + getSdl().getName() + "'");
			}

		if (getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("column") || child.getName().equals("column-group")) continue;
				logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
			}
		}
		return valid;
	}
	public List<DiveWindowCrossColumnItem> getColumns() {
		List<DiveWindowCrossColumnItem> result = new ArrayList<>();
		for (SDLTag child : getSdl().getChildren()) {
			if (DiveWindowCrossColumnItem.matchTagName(child.getName())) result.add(DiveWindowCrossColumnItem.attach(child));
		}
		// An empty result means the tag was never validated or was emptied by edits, so it is
		// reported as an internal error rather than returned as an empty list.
		if (result.size() == 0) throw new SpectreInternalError("Invalid tag state");
		return result;
	}
	/**
	 * Replaces the items in place: new items go where the first old item was, and other children
	 * keep their order. For [a, c1, b, c2] with two new items the result is [a, n1, n2, b]. If no
	 * item existed, they go at the end. An empty list leaves no items, which tryValidate rejects.
	 */
	public void setColumns(List<DiveWindowCrossColumnItem> columns) {
		int insertIndex = getSdl().getChildren().size();
		if (insertIndex > 0){
			// The scan runs backwards so removing a child does not shift the children still to be
			// visited, and insertIndex ends at the lowest removed position.
			for (int i = insertIndex - 1; i >= 0; i--) {
				SDLTag child = getSdl().getChildren().get(i);
				if (DiveWindowCrossColumnItem.matchTagName(child.getName())) {
					getSdl().getChildren().remove(i);
					insertIndex = i;
				}
			}
		} 
		for (DiveWindowCrossColumnItem value : columns) getSdl().getChildren().add(insertIndex++, value.getSdl());
	}
	/**
	 * columnsIndex counts matching items only, not raw child positions; a negative or too-large
	 * index throws SpectreInternalError.
	 */
	public void columnsRemove(int columnsIndex) {
		for (int i = 0; i < getSdl().getChildren().size(); i++) {
			SDLTag tag = getSdl().getChildren().get(i);
			if (DiveWindowCrossColumnItem.matchTagName(tag.getName())) {
				if (columnsIndex == 0) { getSdl().getChildren().remove(i); return; }
				columnsIndex--;
			}
		}
		throw new SpectreInternalError("index out of bounds");
	}
	public void columnsSet(int columnsIndex, DiveWindowCrossColumnItem value) {
		for (int i = 0; i < getSdl().getChildren().size(); i++) {
			SDLTag tag = getSdl().getChildren().get(i);
			if (DiveWindowCrossColumnItem.matchTagName(tag.getName())) {
				if (columnsIndex == 0) { getSdl().getChildren().set(i, value.getSdl()); return; }
				columnsIndex--;
			}
		}
		throw new SpectreInternalError("index out of bounds");
	}
	/**
	 * An index equal to the item count places the value right after the last item. For [x, c0, c1,
	 * y] and index 2 the result is [x, c0, c1, new, y]. With no items it goes at the end. A
	 * negative index never reaches zero and throws.
	 */
	public void columnsInsert(int columnsIndex, DiveWindowCrossColumnItem value) {
		int insertIndex = getSdl().getChildren().size() - 1;
		for (int i = 0; i < getSdl().getChildren().size(); i++) {
			SDLTag tag = getSdl().getChildren().get(i);
			if (DiveWindowCrossColumnItem.matchTagName(tag.getName())) {
				if (columnsIndex == 0) { getSdl().getChildren().add(i, value.getSdl()); return; }
				columnsIndex--;
				insertIndex = i;
			}
		}
		if (columnsIndex != 0) throw new SpectreInternalError("index out of bounds");
		getSdl().getChildren().add(insertIndex + 1, value.getSdl());
	}
	public void columnsAppend(DiveWindowCrossColumnItem value) {
		// With no matching item this stays at size - 1, so the value goes at the end; an empty
		// child list gives position 0.
		int insertIndex = getSdl().getChildren().size() - 1;
		for (int i = 0; i < getSdl().getChildren().size(); i++) {
			// Searches from the end so the value follows the last existing item rather than the
			// first.
			SDLTag tag = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i);
			if (DiveWindowCrossColumnItem.matchTagName(tag.getName())) {
				insertIndex = getSdl().getChildren().size() - 1 - i;
				break;
			}
		}
		getSdl().getChildren().add(insertIndex + 1, value.getSdl());
	}
	protected DiveWindowCrossColumns(SDLTag sdl) { super(sdl); }
}
/**
 * Same tag name as DiveWindowDimensions, so both attach calls accept a "dimensions" tag; the
 * caller must pick the type from context.
 */
public static class DiveWindowCrossDimensions extends TagBase {
	public static final String TAG_NAME = "dimensions";
	public DiveWindowCrossDimensions(List<DiveWindowDimension> dimensions) { this(Origin.empty(), dimensions); }
	public DiveWindowCrossDimensions(Origin origin, List<DiveWindowDimension> dimensions) { 
		super(origin);
		SDLGen gen = new SDLGen(getSdl());
		gen.setName(TAG_NAME);
		for (DiveWindowDimension value  : dimensions) gen.addChild(value.getSdl());
	}
	public static DiveWindowCrossDimensions attach(SDLTag sdl) {
		if (sdl.getName().equals(TAG_NAME)) return new DiveWindowCrossDimensions(sdl);
		throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
	}
	public DiveWindowCrossDimensions clone() { return attach(new SDLTag(getSdl())); }
	public static boolean matchTagName(String name) { if (name.equals(TAG_NAME)) return true; return false; }
	public boolean tryValidate(TagLogger logger) {
		boolean valid = true;

		if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
			valid = false;
			logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
		}

		if (getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
			}
		}

		boolean matchedDimensions = false;
			for (SDLTag child : getSdl().getChildren()) {
				// Validation runs before the && so that every dimension child is checked and
				// logged.
				if (DiveWindowDimension.matchTagName(child.getName())) { valid = DiveWindowDimension.attach(child).tryValidate(logger) && valid; matchedDimensions = true; }
			}
			// At least one dimension is required; getDimensions throws if there are none.
			if (!matchedDimensions) {
				valid = false;
				logger.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
			}

		if (getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("dimension")) continue;
				logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
			}
		}
		return valid;
	}
	public List<DiveWindowDimension> getDimensions() {
		List<DiveWindowDimension> result = new ArrayList<>();
		for (SDLTag child : getSdl().getChildren()) {
			if (DiveWindowDimension.matchTagName(child.getName())) result.add(DiveWindowDimension.attach(child));
		}
		if (result.size() == 0) throw new SpectreInternalError("Invalid tag state");
		return result;
	}
	/**
	 * Same placement rule as setColumns: new dimensions take the position of the first old one, or
	 * go at the end if there was none.
	 */
	public void setDimensions(List<DiveWindowDimension> dimensions) {
		int insertIndex = getSdl().getChildren().size();
		if (insertIndex > 0){
			for (int i = insertIndex - 1; i >= 0; i--) {
				SDLTag child = getSdl().getChildren().get(i);
				if (DiveWindowDimension.matchTagName(child.getName())) {
					getSdl().getChildren().remove(i);
					insertIndex = i;
				}
			}
		} 
		for (DiveWindowDimension value : dimensions) getSdl().getChildren().add(insertIndex++, value.getSdl());
	}
	public void dimensionsRemove(int dimensionsIndex) {
		for (int i = 0; i < getSdl().getChildren().size(); i++) {
			SDLTag tag = getSdl().getChildren().get(i);
			if (DiveWindowDimension.matchTagName(tag.getName())) {
				if (dimensionsIndex == 0) { getSdl().getChildren().remove(i); return; }
				dimensionsIndex--;
			}
		}
		throw new SpectreInternalError("index out of bounds");
	}
	public void dimensionsSet(int dimensionsIndex, DiveWindowDimension value) {
		for (int i = 0; i < getSdl().getChildren().size(); i++) {
			SDLTag tag = getSdl().getChildren().get(i);
			if (DiveWindowDimension.matchTagName(tag.getName())) {
				if (dimensionsIndex == 0) { getSdl().getChildren().set(i, value.getSdl()); return; }
				dimensionsIndex--;
			}
		}
		throw new SpectreInternalError("index out of bounds");
	}
	public void dimensionsInsert(int dimensionsIndex, DiveWindowDimension value) {
		int insertIndex = getSdl().getChildren().size() - 1;
		for (int i = 0; i < getSdl().getChildren().size(); i++) {
			SDLTag tag = getSdl().getChildren().get(i);
			if (DiveWindowDimension.matchTagName(tag.getName())) {
				if (dimensionsIndex == 0) { getSdl().getChildren().add(i, value.getSdl()); return; }
				dimensionsIndex--;
				insertIndex = i;
			}
		}
		if (dimensionsIndex != 0) throw new SpectreInternalError("index out of bounds");
		getSdl().getChildren().add(insertIndex + 1, value.getSdl());
	}
	public void dimensionsAppend(DiveWindowDimension value) {
		int insertIndex = getSdl().getChildren().size() - 1;
		for (int i = 0; i < getSdl().getChildren().size(); i++) {
			SDLTag tag = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i);
			if (DiveWindowDimension.matchTagName(tag.getName())) {
				insertIndex = getSdl().getChildren().size() - 1 - i;
				break;
			}
		}
		getSdl().getChildren().add(insertIndex + 1, value.getSdl());
	}
	/**
	 * Wraps the name in a new DiveWindowDimension with an empty origin.
	 */
	public void dimensionsAppend(String value) { dimensionsAppend(new DiveWindowDimension(value)); }
	protected DiveWindowCrossDimensions(SDLTag sdl) { super(sdl); }
}
/**
 * A single "dimension" tag holding the dimension name as its first and only value.
 */
public static class DiveWindowDimension extends TagBase {
	public static final String TAG_NAME = "dimension";
	public DiveWindowDimension(String dimensionName) { this(Origin.empty(), dimensionName); }
	public DiveWindowDimension(Origin origin, String dimensionName) { 
		super(origin);
		SDLGen gen = new SDLGen(getSdl());
		gen.setName(TAG_NAME);
		gen.addValue(SDLValue.of(dimensionName));
	}
	public static DiveWindowDimension attach(SDLTag sdl) {
		if (sdl.getName().equals(TAG_NAME)) return new DiveWindowDimension(sdl);
		throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
	}
	public DiveWindowDimension clone() { return attach(new SDLTag(getSdl())); }
	public static boolean matchTagName(String name) { if (name.equals(TAG_NAME)) return true; return false; }
	public boolean tryValidate(TagLogger logger) {
		boolean valid = true;
		// The first value must be a string, because getDimensionName reads index 0 as a string.
		if (getSdl().getValues().size() > 0) {
			SDLValue value = getSdl().getValues().get(0);
			if (value.getType() != SDLValueType.SDL_STRING) {
				valid = false;
				logger.error(value.getOrigin(), "Invalid type for 'dimension-name' value, expected string but got " + value.getType());
			}
		} else {
			valid = false;
			logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
		}

		if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
			valid = false;
			logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
		}

		if (getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
			}
		}

		if (getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag child : getSdl().getChildren()) {
				logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
			}
		}
		return valid;
	}
	/**
	 * Assumes at least one value exists, which tryValidate requires.
	 */
	public String getDimensionName() {
		return getSdl().getValues().get(0).getStringValue();
	}
	/**
	 * Replaces the first value rather than adding one, so a value must already exist.
	 */
	public void setDimensionName(String dimensionName) {
		getSdl().getValues().set(0, SDLValue.of(dimensionName));
	}
	protected DiveWindowDimension(SDLTag sdl) { super(sdl); }
}
/**
 * A "row-expand" tag whose values are the dimension values. It may nest further "dimension" and
 * "row-expand" children, which the base class handles.
 */
public static class DiveWindowDimensionExpand extends DiveWindowDimensionsBase {
	public static final String TAG_NAME = "row-expand";
	public DiveWindowDimensionExpand(List<String> dimensionValue) { this(Origin.empty(), dimensionValue); }
	public DiveWindowDimensionExpand(Origin origin, List<String> dimensionValue) { 
		super(origin);
		SDLGen gen = new SDLGen(getSdl());
		gen.setName(TAG_NAME);
		for (String value  : dimensionValue) gen.addValue(SDLValue.of(value));
	}
	public static DiveWindowDimensionExpand attach(SDLTag sdl) {
		if (sdl.getName().equals(TAG_NAME)) return new DiveWindowDimensionExpand(sdl);
		throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
	}
	public DiveWindowDimensionExpand clone() { return attach(new SDLTag(getSdl())); }
	public static boolean matchTagName(String name) { if (name.equals(TAG_NAME)) return true; return false; }
	public boolean tryValidate(TagLogger logger) {
		boolean valid = true;
		// Starts from the base class result; the checks below can only clear it.
		valid = super.tryValidate(logger);

		if (getSdl().getValues().size() > 0) {
			int index = 0;
			// Every value, not only the first, must be a string.
			while (getSdl().getValues().size() > index) {
				SDLValue value = getSdl().getValues().get(index++);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'dimension-values' value, expected string but got " + value.getType());
				}
			}
			if (index == 0) {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
		}

		if (getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
			}
		}

		if (getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("dimension") || child.getName().equals("row-expand")) continue;
				logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
			}
		}
		return valid;
	}
	/**
	 * Values start at index 0, so position i in the result matches value i of the tag.
	 */
	public List<String> getDimensionValues() {
		List<String> result = new ArrayList<>();
		for (int i = 0; i < getSdl().getValues().size(); i++) {
			result.add(getSdl().getValues().get(i + 0).getStringValue());
		}
		// An empty tag is reported as an internal error, not returned as an empty list.
		if (result.size() == 0) throw new SpectreInternalError("Invalid tag state");
		return result;
	}
	/**
	 * Clears all values before adding, so an empty list leaves the tag without values and
	 * getDimensionValues then throws.
	 */
	public void setDimensionValues(List<String> values) {
		while (getSdl().getValues().size() > 0) getSdl().getValues().remove(0);
		for (String value : values) getSdl().getValues().add(SDLValue.of(value));
	}
	/**
	 * Indexes map straight onto the tag's value list; out-of-range handling is left to that list.
	 */
	public void dimensionValuesRemove(int dimensionValuesIndex) {
		getSdl().getValues().remove(0 + dimensionValuesIndex);
	}
	public void dimensionValuesSet(int dimensionValuesIndex, String value) {
		getSdl().getValues().set(0 + dimensionValuesIndex, SDLValue.of(value));
	}
	public void dimensionValuesInsert(int dimensionValuesIndex, String value) {
		getSdl().getValues().add(0 + dimensionValuesIndex, SDLValue.of(value));
	}
	public void dimensionValuesAppend(String value) {
		getSdl().getValues().add(SDLValue.of(value));
	}
	protected DiveWindowDimensionExpand(SDLTag sdl) { super(sdl); }
}
/**
 * A "dimensions" tag with no values and only "dimension" or "row-expand" children; the checks on
 * those children come from DiveWindowDimensionsBase.
 */
public static class DiveWindowDimensions extends DiveWindowDimensionsBase {
	public static final String TAG_NAME = "dimensions";
	public DiveWindowDimensions() { this(Origin.empty()); }
	public DiveWindowDimensions(Origin origin) { 
		super(origin);
		SDLGen gen = new SDLGen(getSdl());
		gen.setName(TAG_NAME);
	}
	public static DiveWindowDimensions attach(SDLTag sdl) {
		if (sdl.getName().equals(TAG_NAME)) return new DiveWindowDimensions(sdl);
		throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
	}
	public DiveWindowDimensions clone() { return attach(new SDLTag(getSdl())); }
	public static boolean matchTagName(String name) { if (name.equals(TAG_NAME)) return true; return false; }
	public boolean tryValidate(TagLogger logger) {
		boolean valid = true;
		valid = super.tryValidate(logger);

		if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
			valid = false;
			logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
		}

		if (getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
			}
		}

		if (getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("dimension") || child.getName().equals("row-expand")) continue;
				logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
			}
		}
		return valid;
	}
	protected DiveWindowDimensions(SDLTag sdl) { super(sdl); }
}
}
