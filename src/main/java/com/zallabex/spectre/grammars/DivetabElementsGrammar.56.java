package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DivetabElementsGrammar {

	/**
	 * Grammar for tag 'initial-dimensions'
	 */
	public static class SurveyInitialDimensions extends TagBase {
		public static final String TAG_NAME = "initial-dimensions";

		public SurveyInitialDimensions() {
			// Tags built in code get an empty origin, and their errors are reported against it.
			this(Origin.empty());
		}

		public SurveyInitialDimensions(Origin origin) {
			super(origin);
			// Setting the name makes a freshly built tag pass attach and matchTagName. Without it,
			// clone would throw.
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		/**
		 * Attaches SurveyInitialDimensions grammar to existing SDLTag, throws an SDLError if name does
		 * not match any known alternativs
		 * 
		 * @param tag
		 * @return
		 */
		public static SurveyInitialDimensions attach(SDLTag tag) {
			// A name mismatch throws SDLError rather than returning null, so callers should test
			// with matchTagName first when the name is uncertain.
			if (tag.getName().equals(TAG_NAME))
				return new SurveyInitialDimensions(tag);

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public SurveyInitialDimensions clone() {
			// Goes through attach, so the result is checked against TAG_NAME again and throws
			// SDLError if the name no longer matches.
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if any alternative matches the tag name
		 * 
		 * @param name
		 * @return
		 */
		public static boolean matchTagName(String name) {
			return 
				(name.equals("initial-dimensions"))
			;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Only a value on the tag sets result to false; unexpected attributes and child tags
			// are just warnings. Child validation sits before "&& result", so every child is
			// checked and logged even after an earlier failure. Swapping the operands would skip
			// the remaining children.
			boolean result = true;

			// Check if value should be present
			if (getSdl().getName().equals("initial-dimensions") && getSdl().getValues().size() > 0) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// Check unexpected attributes
			if (getSdl().getName().equals("initial-dimensions"))
				for (SDLAttribute attr : getSdl().getAttributes())
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");

			// Try validate all present alternativ children
			for (SDLTag child : getSdl().getChildren())
				if (SurveyGrammar.SurveyDimension.matchTagName(child.getName()))
					result = SurveyGrammar.SurveyDimension.attach(child).tryValidate(logger) && result;

			// Check for unknown child tags
			if (getSdl().getName().equals("initial-dimensions"))
				for (SDLTag child : getSdl().getChildren()) {
					// Must match SurveyDimension.matchTagName. Otherwise a child would be both
					// validated and warned about, or checked by neither loop.
					if(child.getName().equals("dimension")) {
						continue;
					}

					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}

			return result;
		}

		/**
		 * '0..*' List of values
		 * 
		 * @return
		 */
		public List<SurveyGrammar.SurveyDimension> getDimensions() {
			// A new list is built on each call. Adding or removing entries in it does not change
			// the tag's children; use setDimensions or the dimensions methods for that.
			List<SurveyGrammar.SurveyDimension> values = new ArrayList<>();
			for (SDLTag child : getSdl().getChildren())
				if (SurveyGrammar.SurveyDimension.matchTagName(child.getName()))
					values.add(SurveyGrammar.SurveyDimension.attach(child));
			return values;
		}

		/**
		 * '0..*' List of values
		 * 
		 * @param values
		 */
		public void setDimensions(List<SurveyGrammar.SurveyDimension> values) {
			// Find postion to put children
			final int tailInsertPosition = getSdl().getChildren().size();
			// With no matching child, the new values go after all existing children. An empty list
			// removes every dimension and adds nothing. Children of other kinds keep their order.
			int insertPosition = tailInsertPosition;

			// Find and remove all children with type
			if (tailInsertPosition > 0)
				for (int i = tailInsertPosition - 1; i >= 0; --i)
					if (SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						// Scanning from the end means each removal leaves lower indices untouched,
						// so the last value kept is where the first old dimension stood. Example:
						// children [a, dimension, b, dimension] lose index 3, then index 1, and
						// the new values go in at 1, giving [a, new..., b].
						insertPosition = i;
					}

			// Insert new children
			for (SurveyGrammar.SurveyDimension baseTag : values)
				getSdl().getChildren().add(insertPosition++, baseTag.getSdl());
		}

		/**
		 * '0..*' List of values
		 * 
		 * @param index
		 */
		public void dimensionsRemove(int index) {
			// index counts dimension children only, and other children are never removed. An index
			// below 0, or not below the dimension count, throws SpectreInternalError.
			for(int i = 0; i < getSdl().getChildren().size(); ++i)
				if(SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
					if(index == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else
						--index;
				}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * '0..*' List of values
		 * 
		 * @param index
		 * @param value
		 */
		public void dimensionsSet(int index, SurveyGrammar.SurveyDimension value) {
			// Replaces the chosen dimension in place, so neighbouring children keep their
			// positions. The index rules are the same as in dimensionsRemove.
			for(int i = 0; i < getSdl().getChildren().size(); ++i)
				if(SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
					if(index == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					} else
						--index;
				}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * '0..*' List of values
		 * 
		 * @param index
		 * @param value
		 */
		public void dimensionsInsert(int index, SurveyGrammar.SurveyDimension value) {
			// index counts dimension children only. A matching index inserts the value before that
			// dimension, not after it.
			int lastIndex = getSdl().getChildren().size() - 1;

			for(int i = 0; i < getSdl().getChildren().size(); ++i)
				if(SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
					if(index == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					} else {
						lastIndex = i;
						--index;
					}
				}

			// A negative index never reaches 0 while counting down, so it ends up here and throws,
			// just as an index above the dimension count does.
			if(index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}

			// Reached only when index equals the number of dimensions, which places the value
			// right after the last dimension. Example: [a, dimension, b, dimension] with index 2
			// inserts at 4. With no dimensions and index 0, lastIndex is still size - 1, so the
			// value goes at the end.
			getSdl().getChildren().add(lastIndex + 1, value.getSdl());
		}

		/**
		 * '0..*' List of values
		 * 
		 * @param value
		 */
		public void dimensionsAppend(SurveyGrammar.SurveyDimension value) {
			int insertPosition = getSdl().getChildren().size() - 1;

			// Insert after the last matching child, or at the end if there is none
			for(int i = 0; i < getSdl().getChildren().size(); ++i) {
				int candidate = getSdl().getChildren().size() - 1 - i;
				if(SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(candidate).getName())) {
					insertPosition = candidate;
					break;
				}
			}

			// If no child matches, insertPosition keeps size - 1 and the value goes at the end. On
			// an empty child list that is position 0.
			getSdl().getChildren().add(insertPosition + 1, value.getSdl());
		}

		/**
		 * '0..*' List of values
		 * 
		 * @param value
		 */
		public void dimensionsAppend(String value) {
			dimensionsAppend(new SurveyGrammar.SurveyDimension(value));
		}

		protected SurveyInitialDimensions(SDLTag tag) {
			super(tag);
		}
	}



	/**
	 * Grammar for tag 'end-date'
	 */
	public static class SurveyQuickviewColumnEndDate extends SurveyQuickviewColumnsBase {
		public static final String TAG_NAME = "end-date";

		public SurveyQuickviewColumnEndDate() {
			this(Origin.empty());
		}

		public SurveyQuickviewColumnEndDate(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		/**
		 * Attaches SurveyQuickviewColumnEndDate grammar to existing SDLTag, throws an SDLError if name does
		 * not match any known alternativs
		 * 
		 * @param tag
		 * @return
		 */
		public static SurveyQuickviewColumnEndDate attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new SurveyQuickviewColumnEndDate(tag);

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public SurveyQuickviewColumnEndDate clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if any alternative matches the tag name
		 * 
		 * @param name
		 * @return
		 */
		public static boolean matchTagName(String name) {
			return 
				(name.equals("end-date"))
			;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Starts from the base result, which is always true, so only a value on this tag turns
			// it false.
			boolean result = super.tryValidate(logger);

			// Check if value should be present
			if (getSdl().getName().equals("end-date") && getSdl().getValues().size() > 0) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// Check unexpected attributes
			if (getSdl().getName().equals("end-date"))
				for (SDLAttribute attr : getSdl().getAttributes())
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");

			// Check for unknown child tags
			if (getSdl().getName().equals("end-date"))
				for (SDLTag child : getSdl().getChildren())
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");

			return result;
		}

		protected SurveyQuickviewColumnEndDate(SDLTag tag) {
			super(tag);
		}
	}



	/**
	 * Grammar for tag 'priority'
	 */
	public static class SurveyQuickviewColumnPriority extends SurveyQuickviewColumnsBase {
		public static final String TAG_NAME = "priority";

		public SurveyQuickviewColumnPriority() {
			this(Origin.empty());
		}

		public SurveyQuickviewColumnPriority(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		/**
		 * Attaches SurveyQuickviewColumnPriority grammar to existing SDLTag, throws an SDLError if name does
		 * not match any known alternativs
		 * 
		 * @param tag
		 * @return
		 */
		public static SurveyQuickviewColumnPriority attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new SurveyQuickviewColumnPriority(tag);

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public SurveyQuickviewColumnPriority clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if any alternative matches the tag name
		 * 
		 * @param name
		 * @return
		 */
		public static boolean matchTagName(String name) {
			return 
				(name.equals("priority"))
			;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);

			// Check if value should be present
			if (getSdl().getName().equals("priority") && getSdl().getValues().size() > 0) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// Check unexpected attributes
			if (getSdl().getName().equals("priority"))
				for (SDLAttribute attr : getSdl().getAttributes())
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");

			// Check for unknown child tags
			if (getSdl().getName().equals("priority"))
				for (SDLTag child : getSdl().getChildren())
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");

			return result;
		}

		protected SurveyQuickviewColumnPriority(SDLTag tag) {
			super(tag);
		}
	}



	/**
	 * Grammar for tag 'type'
	 */
	public static class SurveyQuickviewColumnType extends SurveyQuickviewColumnsBase {
		public static final String TAG_NAME = "type";

		public SurveyQuickviewColumnType() {
			this(Origin.empty());
		}

		public SurveyQuickviewColumnType(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		/**
		 * Attaches SurveyQuickviewColumnType grammar to existing SDLTag, throws an SDLError if name does
		 * not match any known alternativs
		 * 
		 * @param tag
		 * @return
		 */
		public static SurveyQuickviewColumnType attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new SurveyQuickviewColumnType(tag);

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public SurveyQuickviewColumnType clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if any alternative matches the tag name
		 * 
		 * @param name
		 * @return
		 */
		public static boolean matchTagName(String name) {
			return 
				(name.equals("type"))
			;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);

			// Check if value should be present
			if (getSdl().getName().equals("type") && getSdl().getValues().size() > 0) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// Check unexpected attributes
			if (getSdl().getName().equals("type"))
				for (SDLAttribute attr : getSdl().getAttributes())
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");

			// Check for unknown child tags
			if (getSdl().getName().equals("type"))
				for (SDLTag child : getSdl().getChildren())
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");

			return result;
		}

		protected SurveyQuickviewColumnType(SDLTag tag) {
			super(tag);
		}
	}



	/**
	 * Grammar for tag 'quickview-columns'
	 */
	public static class SurveyQuickviewColumns extends TagBase {
		public static final String TAG_NAME = "quickview-columns";

		public SurveyQuickviewColumns() {
			this(Origin.empty());
		}

		public SurveyQuickviewColumns(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		/**
		 * Attaches SurveyQuickviewColumns grammar to existing SDLTag, throws an SDLError if name does
		 * not match any known alternativs
		 * 
		 * @param tag
		 * @return
		 */
		public static SurveyQuickviewColumns attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new SurveyQuickviewColumns(tag);

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public SurveyQuickviewColumns clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if any alternative matches the tag name
		 * 
		 * @param name
		 * @return
		 */
		public static boolean matchTagName(String name) {
			return 
				(name.equals("quickview-columns"))
			;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Same rules as the other validators: only a value fails the check, and all column
			// children are validated and logged even after a failure.
			boolean result = true;

			// Check if value should be present
			if (getSdl().getName().equals("quickview-columns") && getSdl().getValues().size() > 0) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// Check unexpected attributes
			if (getSdl().getName().equals("quickview-columns"))
				for (SDLAttribute attr : getSdl().getAttributes())
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");

			// Try validate all present alternativ children
			for (SDLTag child : getSdl().getChildren())
				if (SurveyQuickviewColumnsBase.matchTagName(child.getName()))
					result = SurveyQuickviewColumnsBase.attach(child).tryValidate(logger) && result;

			// Check for unknown child tags
			if (getSdl().getName().equals("quickview-columns"))
				for (SDLTag child : getSdl().getChildren()) {
					final String name = child.getName();
					// Must match SurveyQuickviewColumnsBase.matchTagName, so that each child is
					// either validated as a column or warned about, never both.
					if(name.equals("end-date") || name.equals("priority") || name.equals("type")) {
						continue;
					}

					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}

			return result;
		}

		/**
		 * '0..*' List of values
		 * 
		 * @return
		 */
		public List<SurveyQuickviewColumnsBase> getColumns() {
			List<SurveyQuickviewColumnsBase> values = new ArrayList<>();
			for (SDLTag child : getSdl().getChildren())
				if (SurveyQuickviewColumnsBase.matchTagName(child.getName()))
					values.add(SurveyQuickviewColumnsBase.attach(child));
			return values;
		}

		/**
		 * '0..*' List of values
		 * 
		 * @param values
		 */
		public void setColumns(List<SurveyQuickviewColumnsBase> values) {
			// Find postion to put children
			final int tailInsertPosition = getSdl().getChildren().size();
			// Removes columns of all three kinds and puts the new list where the first old column
			// stood. Example: [x, type, y, priority] becomes [x, new..., y].
			int insertPosition = tailInsertPosition;

			// Find and remove all children with type
			if (tailInsertPosition > 0)
				for (int i = tailInsertPosition - 1; i >= 0; --i)
					if (SurveyQuickviewColumnsBase.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertPosition = i;
					}

			// Insert new children
			for (SurveyQuickviewColumnsBase baseTag : values)
				getSdl().getChildren().add(insertPosition++, baseTag.getSdl());
		}

		/**
		 * '0..*' List of values
		 * 
		 * @param index
		 */
		public void columnsRemove(int index) {
			// index counts columns of all three kinds together, in child order. An out-of-range
			// index throws SpectreInternalError.
			for(int i = 0; i < getSdl().getChildren().size(); ++i)
				if(SurveyQuickviewColumnsBase.matchTagName(getSdl().getChildren().get(i).getName())) {
					if(index == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else
						--index;
				}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * '0..*' List of values
		 * 
		 * @param index
		 * @param value
		 */
		public void columnsSet(int index, SurveyQuickviewColumnsBase value) {
			for(int i = 0; i < getSdl().getChildren().size(); ++i)
				if(SurveyQuickviewColumnsBase.matchTagName(getSdl().getChildren().get(i).getName())) {
					if(index == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					} else
						--index;
				}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * '0..*' List of values
		 * 
		 * @param index
		 * @param value
		 */
		public void columnsInsert(int index, SurveyQuickviewColumnsBase value) {
			// Same rules as dimensionsInsert. index counts columns of any kind; an index equal to
			// the column count appends after the last column, and any other out-of-range index
			// throws.
			int lastIndex = getSdl().getChildren().size() - 1;

			for(int i = 0; i < getSdl().getChildren().size(); ++i)
				if(SurveyQuickviewColumnsBase.matchTagName(getSdl().getChildren().get(i).getName())) {
					if(index == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					} else {
						lastIndex = i;
						--index;
					}
				}

			if(index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}

			getSdl().getChildren().add(lastIndex + 1, value.getSdl());
		}

		/**
		 * '0..*' List of values
		 * 
		 * @param value
		 */
		public void columnsAppend(SurveyQuickviewColumnsBase value) {
			// The new column goes after the last column of any of the three kinds, or at the end
			// when there is none.
			int insertPosition = getSdl().getChildren().size() - 1;

			// Insert after the last matching child, or at the end if there is none
			for(int i = 0; i < getSdl().getChildren().size(); ++i) {
				int candidate = getSdl().getChildren().size() - 1 - i;
				if(SurveyQuickviewColumnsBase.matchTagName(getSdl().getChildren().get(candidate).getName())) {
					insertPosition = candidate;
					break;
				}
			}

			getSdl().getChildren().add(insertPosition + 1, value.getSdl());
		}

		protected SurveyQuickviewColumns(SDLTag tag) {
			super(tag);
		}
	}



	/**
	 * Common base for the quickview column tags 'end-date', 'priority' and 'type'
	 */
	public static abstract class SurveyQuickviewColumnsBase extends TagBase {

		/**
		 * Attaches SurveyQuickviewColumnsBase grammar to existing SDLTag, throws an SDLError if name does
		 * not match any known alternativs
		 * 
		 * @param tag
		 * @return
		 */
		public static SurveyQuickviewColumnsBase attach(SDLTag tag) {
			// Picks the concrete class by name. The three names are distinct, so the order of
			// these checks does not matter. A new column kind needs an entry here, in
			// matchTagName, in the error text and in the unknown-tag check of
			// SurveyQuickviewColumns.
			if (DivetabElementsGrammar.SurveyQuickviewColumnEndDate.matchTagName(tag.getName()))
				return DivetabElementsGrammar.SurveyQuickviewColumnEndDate.attach(tag);
			if (DivetabElementsGrammar.SurveyQuickviewColumnPriority.matchTagName(tag.getName()))
				return DivetabElementsGrammar.SurveyQuickviewColumnPriority.attach(tag);
			if (DivetabElementsGrammar.SurveyQuickviewColumnType.matchTagName(tag.getName()))
				return DivetabElementsGrammar.SurveyQuickviewColumnType.attach(tag);

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: " + "'end-date', 'priority', 'type'");
		}

		@Override
		public SurveyQuickviewColumnsBase clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if any alternative matches the tag name
		 * 
		 * @param name
		 * @return
		 */
		public static boolean matchTagName(String name) {
			return 
				(name.equals("end-date")) || 
				(name.equals("priority")) || 
				(name.equals("type"))
			;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// The base accepts everything. Each concrete column calls this first and then adds its
			// own checks.
			return true;
		}

		protected SurveyQuickviewColumnsBase(Origin origin) {
			super(origin);
		}

		protected SurveyQuickviewColumnsBase(SDLTag tag) {
			super(tag);
		}
	}


}
