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
 * Wrappers over SDLTag nodes. attach checks the tag name and wraps an existing tag; the public
 * constructors build a new tag. Accessors read and write the wrapped tag directly, so changes show
 * up in the SDL tree.
 */
public class AnalysisTableGrammar {

	/**
	 * A 'column' tag: exactly one string value, the column name, and one 'at-values' child. Extra
	 * attributes and other children only produce warnings.
	 */
	public static class CrossColumnReferenceColumn extends TagBase {
		public static final String TAG_NAME = "column";
		
		public CrossColumnReferenceColumn(String columnName, CrossColumnReferenceAtValues atValues) {
			this(Origin.empty(), columnName, atValues);
		}

		public CrossColumnReferenceColumn(Origin origin, String columnName, CrossColumnReferenceAtValues atValues) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("column");
			gen.addValue(SDLValue.of(columnName));
			gen.addChild(atValues.getSdl());	
		}
		
		public static CrossColumnReferenceColumn attach(SDLTag tag) {
			if (!tag.getName().equals(TAG_NAME)) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '" + TAG_NAME + "'");
			}
			return new CrossColumnReferenceColumn(tag);
		}
		
		@Override
		public CrossColumnReferenceColumn clone() {
			// Goes through attach, so the name check runs again on the result.
			return CrossColumnReferenceColumn.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME))
				return true;
			else 
				return false;			
		}
		
		/**
		 * Returns false on any error; warnings alone never fail validation.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;
			if(getSdl().getValues().size() > 0) {
				SDLValue sdlValue = getSdl().getValues().get(0);
				if(sdlValue.getType() != SDLValueType.SDL_STRING) {
					success = false;
					logger.error(sdlValue.getOrigin(), "Invalid type for 'column-name' value, expected string but got " + sdlValue.getType());
				}
			} else {
				success = false;
				logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
			}
			if(getSdl().getName().equals("column")) {
				if(getSdl().getValues().size() > 1) {
					success = false;
					logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
				}
			}
			if(getSdl().getName().equals("column")) {
				for(SDLAttribute sdlAttribute : getSdl().getAttributes()) {
					logger.warning(sdlAttribute.getOrigin(), "Unexpected attribute '"+sdlAttribute.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			boolean at_values_found = false;
			for(SDLTag child : getSdl().getChildren()) {
				if(CrossColumnReferenceAtValues.matchTagName(child.getName())) {
					// The child is validated before the && so that its errors are still logged
					// once success is already false; swapping the operands would skip it.
					success = CrossColumnReferenceAtValues.attach(child).tryValidate(logger) && success;
					// A second 'at-values' is still validated but only warns; getAtValues returns
					// the first one.
					if(at_values_found) {
						logger.warning(child.getOrigin(), "Duplicate 'at-values' tag");
					} else {
						at_values_found = true;
					}
				}
			}
			// Unlike a duplicate, a missing 'at-values' is an error.
			if(!at_values_found) {
				success = false;
				logger.error(getOrigin(), "Missing 'at-values' tag in '"+getSdl().getName()+"'");
			}
			if(getSdl().getName().equals("column")) {
				for(SDLTag child : getSdl().getChildren()) {
					if(!(child.getName().equals("at-values"))) {
						logger.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'");
					}
				}
			}
			return success;
		}
		
		/**
		 * Assumes a first value exists, as tryValidate requires; call it only on a tag that
		 * validated.
		 */
		public String getColumnName() {
			return getSdl().getValues().get(0).getStringValue();
		}
		
		/**
		 * set replaces index 0, so the tag must already hold a value; it never adds one.
		 */
		public void setColumnName(String columnName) {
			getSdl().getValues().set(0, SDLValue.of(columnName));
		}
		
		
		/**
		 * Throws instead of returning null: validation makes 'at-values' mandatory here, unlike
		 * the optional selection of CurrentDateQuickview.
		 */
		public CrossColumnReferenceAtValues getAtValues() {
			for(SDLTag child : getSdl().getChildren()) {
				if(CrossColumnReferenceAtValues.matchTagName(child.getName())) {
					return CrossColumnReferenceAtValues.attach(child);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		public void setAtValues(CrossColumnReferenceAtValues atValues) {
			// Replace existing 'at-values' children, inserting at the position of the first one removed
			int insertAt = getSdl().getChildren().size();
			if(insertAt > 0) {
				for(int i = insertAt - 1; i >= 0; --i) {
					if(CrossColumnReferenceAtValues.matchTagName(getSdl().getChildren().get(i).getName()) ) {
						getSdl().getChildren().remove(i);
						insertAt = i;
					}
				}
			}
			// With no existing 'at-values', insertAt is still the child count, so the new one is
			// appended.
			getSdl().getChildren().add(insertAt, atValues.getSdl());
		}
		
		protected CrossColumnReferenceColumn(SDLTag tag) {
			super(tag);
		}
	}

	public static class CrossColumnReferenceDeprecated extends CrossColumnReferenceBaseDeprecated {
		public static final String TAG_NAME = "cross-column";
		
		public CrossColumnReferenceDeprecated(String columnName, List<CrossColumnReferenceDimensionDeprecated> dimensionDeprecateds) {
			this(Origin.empty(), columnName, dimensionDeprecateds);
		}

		public CrossColumnReferenceDeprecated(Origin origin, String columnName, List<CrossColumnReferenceDimensionDeprecated> dimensionDeprecateds) {
			super(origin, columnName, dimensionDeprecateds);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("cross-column");
		}
		
		public static CrossColumnReferenceDeprecated attach(SDLTag tag) {
			if (!tag.getName().equals(TAG_NAME)) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '" + TAG_NAME + "'");
			}
			return new CrossColumnReferenceDeprecated(tag);
		}
		
		@Override
		public CrossColumnReferenceDeprecated clone() {
			return CrossColumnReferenceDeprecated.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME))
				return true;
			else 
				return false;			
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;
			// Base validation runs first, so its messages come before the deprecation warning, and
			// its result is kept even if later checks fail.
			success = super.tryValidate(logger) && success;
			logger.warning(getOrigin(), "Tag '"+getSdl().getName()+"' is deprecated");
			if(getSdl().getName().equals("cross-column")) {
				// This tag allows no values; the 'column' attribute is the only attribute checked
				// here without a warning, and 'dimension' the only child.
				if(getSdl().getValues().size() > 0) {
					success = false;
					logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
				}
			}
			if(getSdl().getName().equals("cross-column")) {
				for(SDLAttribute sdlAttribute : getSdl().getAttributes()) {
					if(!(sdlAttribute.getName().equals("column"))) {
						logger.warning(sdlAttribute.getOrigin(), "Unexpected attribute '"+sdlAttribute.getName()+"' for '"+getSdl().getName()+"'");
					}
				}
			}
			if(getSdl().getName().equals("cross-column")) {
				for(SDLTag child : getSdl().getChildren()) {
					if(!(child.getName().equals("dimension"))) {
						logger.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'");
					}
				}
			}
			return success;
		}
		
		protected CrossColumnReferenceDeprecated(SDLTag tag) {
			super(tag);
		}
	}
	
	/**
	 * A 'dimension' inside 'dimensions': a single string value, the dimension name, with no
	 * attributes or children.
	 */
	public static class CrossColumnReferenceDimension extends TagBase {
		public static final String TAG_NAME = "dimension";
		
		public CrossColumnReferenceDimension(String dimensionName) {
			this(Origin.empty(), dimensionName);
		}

		public CrossColumnReferenceDimension(Origin origin, String dimensionName) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("dimension");
			gen.addValue(SDLValue.of(dimensionName));
		}
		
		public static CrossColumnReferenceDimension attach(SDLTag tag) {
			if (!tag.getName().equals(TAG_NAME)) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '" + TAG_NAME + "'");
			}
			return new CrossColumnReferenceDimension(tag);
		}
		
		@Override
		public CrossColumnReferenceDimension clone() {
			return CrossColumnReferenceDimension.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME))
				return true;
			else 
				return false;			
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;
			if(getSdl().getValues().size() > 0) {
				SDLValue sdlValue = getSdl().getValues().get(0);
				if(sdlValue.getType() != SDLValueType.SDL_STRING) {
					success = false;
					logger.error(sdlValue.getOrigin(), "Invalid type for 'dimension-name' value, expected string but got " + sdlValue.getType());
				}
			} else {
				success = false;
				logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
			}
			if(getSdl().getName().equals("dimension")) {
				if(getSdl().getValues().size() > 1) {
					success = false;
					logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
				}
			}
			if(getSdl().getName().equals("dimension")) {
				for(SDLAttribute sdlAttribute : getSdl().getAttributes()) {
					logger.warning(sdlAttribute.getOrigin(), "Unexpected attribute '"+sdlAttribute.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			if(getSdl().getName().equals("dimension")) {
				for(SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return success;
		}
		
		/**
		 * Assumes one value exists, as tryValidate requires.
		 */
		public String getDimensionName() {
			return getSdl().getValues().get(0).getStringValue();
		}
		
		public void setDimensionName(String dimensionName) {
			getSdl().getValues().set(0, SDLValue.of(dimensionName));
		}
		
		protected CrossColumnReferenceDimension(SDLTag tag) {
			super(tag);
		}
	}
	
	public static class CrossColumnReferenceDimensionDeprecated extends TagBase {
		/**
		 * Same tag name as CrossColumnReferenceDimension, so matchTagName and attach accept a
		 * 'dimension' tag for either class. Which one applies is decided by the parent tag, not
		 * the tag itself.
		 */
		public static final String TAG_NAME = "dimension";
		
		public CrossColumnReferenceDimensionDeprecated(String dimensionName, String dimensionValue) {
			this(Origin.empty(), dimensionName, dimensionValue);
		}

		public CrossColumnReferenceDimensionDeprecated(Origin origin, String dimensionName, String dimensionValue) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("dimension");
			gen.addValue(SDLValue.of(dimensionName));
			gen.addValue(SDLValue.of(dimensionValue));
		}
		
		public static CrossColumnReferenceDimensionDeprecated attach(SDLTag tag) {
			if (!tag.getName().equals(TAG_NAME)) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '" + TAG_NAME + "'");
			}
			return new CrossColumnReferenceDimensionDeprecated(tag);
		}
		
		@Override
		public CrossColumnReferenceDimensionDeprecated clone() {
			return CrossColumnReferenceDimensionDeprecated.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME))
				return true;
			else 
				return false;			
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;
			// The deprecation warning does not change success; a well-formed deprecated tag still
			// validates.
			logger.warning(getOrigin(), "Tag '"+getSdl().getName()+"' is deprecated");
			if(getSdl().getValues().size() > 0) {
				SDLValue sdlValue = getSdl().getValues().get(0);
				if(sdlValue.getType() != SDLValueType.SDL_STRING) {
					success = false;
					logger.error(sdlValue.getOrigin(), "Invalid type for 'dimension-name' value, expected string but got " + sdlValue.getType());
				}
			} else {
				success = false;
				logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
			}
			// With no values at all, 'Not enough values' is logged twice, once for each missing
			// value.
			if(getSdl().getValues().size() > 1) {
				SDLValue sdlValue = getSdl().getValues().get(1);
				if(sdlValue.getType() != SDLValueType.SDL_STRING) {
					success = false;
					logger.error(sdlValue.getOrigin(), "Invalid type for 'dimension-value' value, expected string but got " + sdlValue.getType());
				}
			} else {
				success = false;
				logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
			}
			if(getSdl().getName().equals("dimension")) {
				if(getSdl().getValues().size() > 2) {
					success = false;
					logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
				}
			}
			if(getSdl().getName().equals("dimension")) {
				for(SDLAttribute sdlAttribute : getSdl().getAttributes()) {
					logger.warning(sdlAttribute.getOrigin(), "Unexpected attribute '"+sdlAttribute.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			if(getSdl().getName().equals("dimension")) {
				for(SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return success;
		}
		
		/**
		 * Index 0 is the name and index 1 the value; both must exist, as tryValidate requires.
		 */
		public String getDimensionName() {
			return getSdl().getValues().get(0).getStringValue();
		}
		
		public void setDimensionName(String dimensionName) {
			getSdl().getValues().set(0, SDLValue.of(dimensionName));
		}
		
		public String getDimensionValue() {
			return getSdl().getValues().get(1).getStringValue();
		}
		
		public void setDimensionValue(String value) {
			getSdl().getValues().set(1, SDLValue.of(value));
		}
		
		
		protected CrossColumnReferenceDimensionDeprecated(SDLTag tag) {
			super(tag);
		}
	}
	
	/**
	 * Holds one or more 'dimension' children; other children are kept and warned about, and the
	 * dimensions* methods leave them where they are.
	 */
	public static class CrossColumnReferenceDimensions extends TagBase {
		public static final String TAG_NAME = "dimensions";
		
		public CrossColumnReferenceDimensions(List<CrossColumnReferenceDimension> list) {
			this(Origin.empty(), list);
		}

		public CrossColumnReferenceDimensions(Origin origin, List<CrossColumnReferenceDimension> list) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("dimensions");
			for (CrossColumnReferenceDimension dimension : list) {
				gen.addChild(dimension.getSdl());	
			}
		}
		
		public static CrossColumnReferenceDimensions attach(SDLTag tag) {
			if (!tag.getName().equals(TAG_NAME)) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '" + TAG_NAME + "'");
			}
			return new CrossColumnReferenceDimensions(tag);
		}
		
		@Override
		public CrossColumnReferenceDimensions clone() {
			return CrossColumnReferenceDimensions.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME))
				return true;
			else 
				return false;			
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;
			if(getSdl().getName().equals("dimensions")) {
				if(getSdl().getValues().size() > 0) {
					success = false;
					logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
				}
			}
			if(getSdl().getName().equals("dimensions")) {
				for(SDLAttribute sdlAttribute : getSdl().getAttributes()) {
					logger.warning(sdlAttribute.getOrigin(), "Unexpected attribute '"+sdlAttribute.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			boolean at_least_one_dimension_found = false;
			for(SDLTag child : getSdl().getChildren()) {
				if(CrossColumnReferenceDimension.matchTagName(child.getName())) {
					success = CrossColumnReferenceDimension.attach(child).tryValidate(logger) && success;
					at_least_one_dimension_found = true;
				}
			}
			// An empty 'dimensions' tag is an error; getDimensions relies on this and throws when
			// none are found.
			if(!at_least_one_dimension_found) {
				success = false;
				logger.error(getOrigin(), "Missing 'dimension' tag in '"+getSdl().getName()+"'");
			}
			if(getSdl().getName().equals("dimensions")) {
				for(SDLTag child : getSdl().getChildren()) {
					if(!(child.getName().equals("dimension"))) {
						logger.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'");
					}
				}
			}
			return success;
		}
		
		/**
		 * Returns new wrappers in child order; changes to the returned list do not change the tag,
		 * but changes to each wrapper do.
		 */
		public List<CrossColumnReferenceDimension> getDimensions() {
			List<CrossColumnReferenceDimension> resultList = new ArrayList<>();
			for(SDLTag child : getSdl().getChildren()) {
				if(CrossColumnReferenceDimension.matchTagName(child.getName())) {
					resultList.add(CrossColumnReferenceDimension.attach(child));
				}
			}
			if(resultList.size() == 0)
				throw new SpectreInternalError("Invalid tag state");
			return resultList;
		}
		
		/**
		 * Removal runs from the back so earlier indices stay valid. insertAt ends at the lowest
		 * removed index, so the new list takes the place of the first old dimension, in list
		 * order. If none were removed it is appended. An empty list removes every dimension, after
		 * which getDimensions throws.
		 */
		public void setDimensions(List<CrossColumnReferenceDimension> list) {
			int insertAt = getSdl().getChildren().size();
			if(insertAt > 0) {
				for(int i = insertAt - 1; i >= 0; --i) {
					if(CrossColumnReferenceDimension.matchTagName(getSdl().getChildren().get(i).getName()) ) {
						getSdl().getChildren().remove(i);
						insertAt = i;
					}
				}
			}
			for (CrossColumnReferenceDimension dimension : list) {
				getSdl().getChildren().add(insertAt++, dimension.getSdl());	
			}
		}
		
		/**
		 * i is a position among 'dimension' children only; other children are skipped and keep
		 * their places. An i that matches no dimension, including a negative one, throws.
		 */
		public void dimensionsRemove(int i) {
			for(int j = 0; j < getSdl().getChildren().size(); ++j) {
				if(CrossColumnReferenceDimension.matchTagName(getSdl().getChildren().get(j).getName()) ) {
					if(i == 0) {
						getSdl().getChildren().remove(j);
						return;
					} else {
						--i;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Same indexing as dimensionsRemove: i counts dimension children only, and the replacement
		 * keeps the raw child position of the one it replaces.
		 */
		public void dimensionsSet(int i, CrossColumnReferenceDimension dimension) {
			for(int j = 0; j < getSdl().getChildren().size(); ++j) {
				if(CrossColumnReferenceDimension.matchTagName(getSdl().getChildren().get(j).getName()) ) {
					if(i == 0) {
						getSdl().getChildren().set(j, dimension.getSdl());
						return;
					} else {
						--i;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * i counts only 'dimension' children, not all children. insertAt tracks the last dimension
		 * passed; it starts at size - 1 so that, with no dimensions at all, i == 0 appends at the
		 * end. Example: children [A, d0, B, d1, C] with i = 2 ends the loop with insertAt = 3 and
		 * i = 0, so the new dimension goes to index 4, between d1 and C; i = 1 goes to index 3,
		 * before d1.
		 */
		public void dimensionsInsert(int i, CrossColumnReferenceDimension dimension) {
			int insertAt = getSdl().getChildren().size() - 1;
			for(int j = 0; j < getSdl().getChildren().size(); ++j) {
				if(CrossColumnReferenceDimension.matchTagName(getSdl().getChildren().get(j).getName()) ) {
					if(i == 0) {
						getSdl().getChildren().add(j, dimension.getSdl());
						return;
					} else {
						insertAt = j;
						--i;
					}
				}
			}
			// Index one past the last dimension: insert right after it
			if(i == 0) {
				getSdl().getChildren().add(insertAt + 1, dimension.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}
		
		/**
		 * If there is no dimension child, insertAt stays at size - 1 and the new one is added at
		 * the very end. Example: [d0, X, d1, Y] puts the new dimension at index 3, before Y.
		 */
		public void dimensionsAppend(CrossColumnReferenceDimension dimension) {
			// Search backwards for the last dimension child and insert after it
			int insertAt = getSdl().getChildren().size() - 1;
			for(int j = 0; j < getSdl().getChildren().size(); ++j) {
				int index = getSdl().getChildren().size() - 1 - j;
				if(CrossColumnReferenceDimension.matchTagName(getSdl().getChildren().get(index).getName()) ) {
					insertAt  = index;
					break;
				}
			}
			getSdl().getChildren().add(insertAt + 1, dimension.getSdl());
		}
		
		public void dimensionsAppend(String dimensionName) {
			dimensionsAppend(new CrossColumnReferenceDimension(dimensionName));
		}
		
		protected CrossColumnReferenceDimensions(SDLTag tag) {
			super(tag);
		}
	}
	
	/**
	 * The 'selection' child is optional here: its absence logs nothing, and only a duplicate
	 * warns.
	 */
	public static class CurrentDateQuickview extends TagBase {
		public static final String TAG_NAME = "current-date-quickview";
		
		public CurrentDateQuickview() {
			this(Origin.empty());
		}

		public CurrentDateQuickview(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("current-date-quickview");
		}
		
		public static CurrentDateQuickview attach(SDLTag tag) {
			if (!tag.getName().equals(TAG_NAME)) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '" + TAG_NAME + "'");
			}
			return new CurrentDateQuickview(tag);
		}
		
		@Override
		public CurrentDateQuickview clone() {
			return CurrentDateQuickview.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME))
				return true;
			else 
				return false;			
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;
			if(getSdl().getName().equals("current-date-quickview")) {
				if(getSdl().getValues().size() > 0) {
					success = false;
					logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
				}
			}
			if(getSdl().getName().equals("current-date-quickview")) {
				for(SDLAttribute sdlAttribute : getSdl().getAttributes()) {
					logger.warning(sdlAttribute.getOrigin(), "Unexpected attribute '"+sdlAttribute.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			boolean selection_found = false;
			for(SDLTag child : getSdl().getChildren()) {
				if(QuickviewSelection.matchTagName(child.getName())) {
					success = QuickviewSelection.attach(child).tryValidate(logger) && success;
					if(selection_found) {
						logger.warning(child.getOrigin(), "Duplicate 'selection' tag");
					} else {
						selection_found = true;
					}
				}
			}
			if(getSdl().getName().equals("current-date-quickview")) {
				for(SDLTag child : getSdl().getChildren()) {
					if(!(child.getName().equals("selection"))) {
						logger.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'");
					}
				}
			}
			return success;
		}
		
		/**
		 * Returns null when no selection is present; the first one wins if there are duplicates.
		 */
		public QuickviewSelection getSelection() {
			for(SDLTag child : getSdl().getChildren()) {
				if(QuickviewSelection.matchTagName(child.getName())) {
					return QuickviewSelection.attach(child);
				}
			}
			return null;
		}
		
		public void setSelection(QuickviewSelection selection) {
			// Same reverse removal as setAtValues; the new selection takes the place of the first
			// old one, or goes at the end.
			int insertAt = getSdl().getChildren().size();
			if(insertAt > 0) {
				for(int i = insertAt - 1; i >= 0; --i) {
					if(QuickviewSelection.matchTagName(getSdl().getChildren().get(i).getName()) ) {
						getSdl().getChildren().remove(i);
						insertAt = i;
					}
				}
			}
			// A null selection only clears the existing one
			if(selection != null) {
				getSdl().getChildren().add(insertAt, selection.getSdl());
			}
		}
		
		protected CurrentDateQuickview(SDLTag tag) {
			super(tag);
		}
	}
}
