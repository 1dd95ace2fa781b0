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

	public static class DiveWindowColumnExpand extends TagBase {
		public static final String TAG_NAME="column-expand";

		/**
		 * Create a DiveWindowColumnExpand object
		 * @param expandName Value for 'expand-name'
		 */
		public DiveWindowColumnExpand(String expandName) {
			this(Origin.empty(),expandName);
		}

		/**
		 * Create a DiveWindowColumnExpand object with a SDL source.
		 * @param origin The SDL source for the new object
		 * @param expandName Value for 'expand-name'
		 */
		public DiveWindowColumnExpand(Origin origin,String expandName) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("column-expand");
			sdl.addValue(SDLValue.of(expandName));
		}

		/**
		 * Attach the tag to a SDL tag
		 * @param tag SDL tag to attach to.
		 * @exception SDLError If the tag name does not match this object.
		 */
		public static DiveWindowColumnExpand attach(SDLTag tag) {
			// Only tags with this exact name are wrapped; any other name throws SDLError.
			if (tag.getName().equals("column-expand"))
				return new DiveWindowColumnExpand(tag);
			throw new SDLError(tag.getOrigin(),"Invalid tag '"+tag.getName()+"', expected 'column-expand'");
		}

		/**
		 * Goes through attach, so the copy is name-checked like any attached tag.
		 */
		public DiveWindowColumnExpand clone() { return attach(new SDLTag(getSdl())); }

		/**
		 * Query if the tag name is a match. Expected values: 'column-expand'
		 * @return True if matched, False if not.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("column-expand"))
				return true;
			return false;
		}

		/**
		 * Requires exactly one string value. Attributes and children are reported as warnings and
		 * do not make the tag invalid.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue v = getSdl().getValues().get(0);
				if (v.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(v.getOrigin(),"Invalid type for 'expand-name' value, expected string but got "+v.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(),"Not enough values for '"+getSdl().getName()+"'");
			}
			if (getSdl().getName().equals("column-expand") && getSdl().getValues().size()>1) {
				valid = false;
				logger.error(getOrigin(),"Too many values for '"+getSdl().getName()+"'");
			}
			if (getSdl().getName().equals("column-expand")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(),"Unexpected attribute '"+a.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			if (getSdl().getName().equals("column-expand")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(),"Unexpected tag '"+t.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return valid;
		}

		/**
		 * Get 'expand-name' value
		 */
		public String getExpandName () {
			// Reads the first value. Constructors always add one, but a tag attached from input
			// may not have it until tryValidate passes.
			return getSdl().getValues().get(0).getStringValue();
		}

		/**
		 *  Set 'expand-name' value
		 */
		public void setExpandName (String value) {
			// List.set replaces the first value and never adds one, so the tag must already hold a
			// value.
			getSdl().getValues().set(0,SDLValue.of(value));
		}

		/**
		 * Wraps an existing tag without checking its name; attach is the checked entry point.
		 */
		protected DiveWindowColumnExpand (SDLTag from) {
			super(from);
		}
	}


	public static class DiveWindowColumnGroup extends DiveWindowColumnItem {
		public static final String TAG_NAME="column-group";

		/**
		 * Create a DiveWindowColumnGroup object
		 * @param groupName Column group name
		 */
		public DiveWindowColumnGroup(String groupName) {
			this(Origin.empty(),groupName);
		}

		/**
		 * Create a DiveWindowColumnGroup object with a SDL source.
		 * @param origin The SDL source for the new object
		 * @param groupName Column group name
		 */
		public DiveWindowColumnGroup(Origin origin,String groupName) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("column-group");
			sdl.addValue(SDLValue.of(groupName));
		}

		/**
		 * Attach the tag to a SDL tag
		 * @param tag SDL tag to attach to.
		 * @exception SDLError If the tag name does not match this object.
		 */
		public static DiveWindowColumnGroup attach(SDLTag tag) {
			if (tag.getName().equals("column-group"))
				return new DiveWindowColumnGroup(tag);
			throw new SDLError(tag.getOrigin(),"Invalid tag '"+tag.getName()+"', expected 'column-group'");
		}

		public DiveWindowColumnGroup clone() { return attach(new SDLTag(getSdl())); }

		/**
		 * Query if the tag name is a match. Expected values: 'column-group'
		 * @return True if matched, False if not.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("column-group"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// The checks of DiveWindowColumnItem are combined first, so a failure there is kept.
			boolean valid = super.tryValidate(logger);
			if (getSdl().getValues().size() > 0) {
				SDLValue v = getSdl().getValues().get(0);
				if (v.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(v.getOrigin(),"Invalid type for 'group-name' value, expected string but got "+v.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(),"Not enough values for '"+getSdl().getName()+"'");
			}
			if (getSdl().getName().equals("column-group") && getSdl().getValues().size()>1) {
				valid = false;
				logger.error(getOrigin(),"Too many values for '"+getSdl().getName()+"'");
			}
			if (getSdl().getName().equals("column-group")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(),"Unexpected attribute '"+a.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			for (SDLTag t : getSdl().getChildren()) {
				if (DiveWindowColumn.matchTagName(t.getName())) {
					// The child is validated before the && so it still runs and logs its messages
					// when valid is already false.
					valid = DiveWindowColumn.attach(t).tryValidate(logger) && valid ;
				}
			}
			// Only 'column' children are expected; any other child, including another group, is
			// warned about.
			if (getSdl().getName().equals("column-group")) {
				for (SDLTag t : getSdl().getChildren()) {
					if (t.getName().equals("column")) continue;
					logger.warning(t.getOrigin(),"Unexpected tag '"+t.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return valid;
		}

		/**
		 * Get 'group-name' value
		 */
		public String getGroupName () {
			return getSdl().getValues().get(0).getStringValue();
		}

		/**
		 *  Set 'group-name' value
		 */
		public void setGroupName (String value) {
			// Replaces the existing first value. On a tag with no values this throws rather than
			// adding one.
			getSdl().getValues().set(0,SDLValue.of(value));
		}


		/** Subcolumns list getter
		 * @return List of 'DiveWindowColumn'
		 */
		public List<DiveWindowColumn> getSubcolumns () {
			// A fresh list is built on each call. Adding or removing entries in it leaves the tag
			// unchanged, so use setSubcolumns or the entry methods for that.
			List<DiveWindowColumn> list = new ArrayList<DiveWindowColumn>();
			for (SDLTag t : getSdl().getChildren()) {
				if (DiveWindowColumn.matchTagName(t.getName()))
					list.add(DiveWindowColumn.attach(t));
			}
			return list;
		}

		/** Subcolumns list setter
		 * @param list List of 'DiveWindowColumn'
		 */
		public void setSubcolumns (List<DiveWindowColumn> list) {
			// Walking backwards leaves idx at the position of the first column child removed, so
			// the new list takes the place of the old columns and other children keep their order.
			// For example, [column A, x, column B] becomes [x] with idx 0, and the new columns go
			// before x. With no column children, idx stays at the size and the list is appended.
			int idx = getSdl().getChildren().size();
			if (idx>0) {
				for (int i=idx-1;i>=0;i--) {
					if (DiveWindowColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						idx=i;
					}
				}
			}
			for (DiveWindowColumn item : list) {
				getSdl().getChildren().add(idx++,item.getSdl());
			}
		}
		/** Subcolumns list entry remove
		 * @param idx Entry index to remove
		 */
		public void subcolumnsRemove(int idx) {
			// idx counts column children only, skipping any other child. A negative or too large
			// idx falls through to the exception.
			for (int i=0;i<getSdl().getChildren().size();i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (DiveWindowColumn.matchTagName(tag.getName())) {
					if (idx == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					idx--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/** Subcolumns list entry set
		 * @param idx Entry index to set
		 * @param item Value to set
		 */
		public void subcolumnsSet(int idx, DiveWindowColumn item) {
			// Counts only column children, as subcolumnsRemove does, and replaces the match in
			// place so its position among other children is kept.
			for (int i=0;i<getSdl().getChildren().size();i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (DiveWindowColumn.matchTagName(tag.getName())) {
					if (idx == 0) {
						getSdl().getChildren().set(i,item.getSdl());
						return;
					}
					idx--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/** Subcolumns list entry insert at
		 * @param idx Entry index to insert at
		 * @param item Value to set
		 */
		public void subcolumnsInsert(int idx, DiveWindowColumn item) {
			// idx counts only column children. An idx equal to their count inserts right after the
			// last one. With none present, index stays at size-1, so idx 0 appends at the end. For
			// example, with [x, column A, y], idx 1 goes after A, giving [x, A, new, y].
			int index = getSdl().getChildren().size()-1;
			for (int i=0;i<getSdl().getChildren().size();i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (DiveWindowColumn.matchTagName(tag.getName())) {
					if (idx == 0) {
						getSdl().getChildren().add(i,item.getSdl());
						return;
					}
					index=i;
					idx--;
				}
			}
			// A negative idx never reaches zero and an idx above the count is still positive here,
			// so both are rejected.
			if (idx != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(index+1,item.getSdl());
		}

		/** Subcolumns list entry append to the end of list
		 * @param item Value to append
		 */
		public void subcolumnsAppend(DiveWindowColumn item) {
			// Searches from the end for the last column child so the new one follows it and
			// trailing non-column children stay last. If there is none, index stays at size-1 and
			// the column goes at the very end.
			int index = getSdl().getChildren().size()-1;
			for (int i=0;i<getSdl().getChildren().size();i++) {
				int idx = getSdl().getChildren().size()-1-i;
				SDLTag tag = getSdl().getChildren().get(idx);
				if (DiveWindowColumn.matchTagName(tag.getName())) {
					index=idx;
					break;
				}
			}
			getSdl().getChildren().add(index+1,item.getSdl());
		}

		/** Subcolumns list entry append to the end of list
		 * @param columnName Name of the new column to append
		 */
		public void subcolumnsAppend(String columnName) {
			subcolumnsAppend(new DiveWindowColumn(columnName));
		}

		protected DiveWindowColumnGroup (SDLTag from) {
			super(from);
		}
	}

	/** Wrapper class for all possible children of 'columns' tag */
	public static abstract class DiveWindowColumnItem extends TagBase {

		protected DiveWindowColumnItem(Origin origin) {
			super(origin);
		}

		/**
		 * Dispatch is tried in order: group, cross, then expandable. A name none of them accept
		 * throws SDLError.
		 */
		public static DiveWindowColumnItem attach(SDLTag tag) {
			if (DiveWindowColumnGroup.matchTagName(tag.getName()))
				return DiveWindowColumnGroup.attach(tag);
			if (DiveWindowCross.matchTagName(tag.getName()))
				return DiveWindowCross.attach(tag);
			if (DiveWindowExpandable.matchTagName(tag.getName()))
				return DiveWindowExpandable.attach(tag);
			throw new SDLError(tag.getOrigin(),"Invalid tag '"+tag.getName()+"', expected one of: 'column', 'column-group', 'cross', 'at-values'");
		}

		public DiveWindowColumnItem clone() { return attach(new SDLTag(getSdl())); }

		/**
		 * The set of names a 'columns' tag may hold as items. The list accessors of
		 * DiveWindowColumns treat only these children as entries.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("column")) return true;
			if (name.equals("column-group")) return true;
			if (name.equals("cross")) return true;
			if (name.equals("at-values")) return true;
			return false;
		}

		/**
		 * Base case for the subclasses, which start from this result and combine their own checks
		 * with it.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			return true;
		}

		protected DiveWindowColumnItem(SDLTag tag) {
			super(tag);
		}
	}
	public static class DiveWindowColumns extends TagBase {
		public static final String TAG_NAME="columns";

		/**
		 * Create a DiveWindowColumns object
		 */
		public DiveWindowColumns() {
			this(Origin.empty());
		}

		/**
		 * Create a DiveWindowColumns object with a SDL source.
		 * @param origin The SDL source for the new object
		 */
		public DiveWindowColumns(Origin origin) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("columns");
		}

		/**
		 * Attach the tag to a SDL tag
		 * @param tag SDL tag to attach to.
		 * @exception SDLError If the tag name does not match this object.
		 */
		public static DiveWindowColumns attach(SDLTag tag) {
			if (tag.getName().equals("columns"))
				return new DiveWindowColumns(tag);
			throw new SDLError(tag.getOrigin(),"Invalid tag '"+tag.getName()+"', expected 'columns'");
		}

		public DiveWindowColumns clone() { return attach(new SDLTag(getSdl())); }

		/**
		 * Query if the tag name is a match. Expected values: 'columns'
		 * @return True if matched, False if not.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("columns"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// A 'columns' tag must carry no values; only its children hold content.
			boolean valid = true;
			if (getSdl().getName().equals("columns") && getSdl().getValues().size()>0) {
				valid = false;
				logger.error(getOrigin(),"Too many values for '"+getSdl().getName()+"'");
			}
			if (getSdl().getName().equals("columns")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(),"Unexpected attribute '"+a.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			for (SDLTag t : getSdl().getChildren()) {
				if (DiveWindowColumnItem.matchTagName(t.getName())) {
					// Calling the child first means every item gets validated and logged, even
					// after an earlier failure.
					valid = DiveWindowColumnItem.attach(t).tryValidate(logger) && valid ;
				}
			}
			if (getSdl().getName().equals("columns")) {
				for (SDLTag t : getSdl().getChildren()) {
					String name = t.getName();
					if (name.equals("column")) continue;
					if (name.equals("column-group")) continue;
					if (name.equals("cross")) continue;
					if (name.equals("at-values")) continue;
					logger.warning(t.getOrigin(),"Unexpected tag '"+t.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return valid;
		}

		/** Columns list getter
		 * @return List of 'DiveWindowColumnItem'
		 */
		public List<DiveWindowColumnItem> getColumns () {
			// Built fresh each call; changing the returned list does not change the children.
			List<DiveWindowColumnItem> list = new ArrayList<DiveWindowColumnItem>();
			for (SDLTag t : getSdl().getChildren()) {
				if (DiveWindowColumnItem.matchTagName(t.getName()))
					list.add(DiveWindowColumnItem.attach(t));
			}
			return list;
		}

		/** Columns list setter
		 * @param list List of 'DiveWindowColumnItem'
		 */
		public void setColumns (List<DiveWindowColumnItem> list) {
			// Same backward sweep as in setSubcolumns: the new items take the place of the first
			// old item, or go at the end if there was none, and children that are not column items
			// keep their relative order.
			int idx = getSdl().getChildren().size();
			if (idx>0) {
				for (int i=idx-1;i>=0;i--) {
					if (DiveWindowColumnItem.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						idx=i;
					}
				}
			}
			for (DiveWindowColumnItem item : list) {
				getSdl().getChildren().add(idx++,item.getSdl());
			}
		}
		/** Columns list entry remove
		 * @param idx Entry index to remove
		 */
		public void columnsRemove(int idx) {
			for (int i=0;i<getSdl().getChildren().size();i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (DiveWindowColumnItem.matchTagName(tag.getName())) {
					if (idx == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					idx--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/** Columns list entry set
		 * @param idx Entry index to set
		 * @param item Value to set
		 */
		public void columnsSet(int idx, DiveWindowColumnItem item) {
			for (int i=0;i<getSdl().getChildren().size();i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (DiveWindowColumnItem.matchTagName(tag.getName())) {
					if (idx == 0) {
						getSdl().getChildren().set(i,item.getSdl());
						return;
					}
					idx--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/** Columns list entry insert at
		 * @param idx Entry index to insert at
		 * @param item Value to set
		 */
		public void columnsInsert(int idx, DiveWindowColumnItem item) {
			// Same rules as subcolumnsInsert, but counting any column item: an idx equal to the
			// item count goes after the last item, and idx 0 with no items appends at the end.
			int index = getSdl().getChildren().size()-1;
			for (int i=0;i<getSdl().getChildren().size();i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (DiveWindowColumnItem.matchTagName(tag.getName())) {
					if (idx == 0) {
						getSdl().getChildren().add(i,item.getSdl());
						return;
					}
					index=i;
					idx--;
				}
			}
			if (idx != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(index+1,item.getSdl());
		}

		/** Columns list entry append to the end of list
		 * @param item Value to append
		 */
		public void columnsAppend(DiveWindowColumnItem item) {
			// Finds the last column item from the end and inserts after it; with no items the new
			// one is appended after all children.
			int index = getSdl().getChildren().size()-1;
			for (int i=0;i<getSdl().getChildren().size();i++) {
				int idx = getSdl().getChildren().size()-1-i;
				SDLTag tag = getSdl().getChildren().get(idx);
				if (DiveWindowColumnItem.matchTagName(tag.getName())) {
					index=idx;
					break;
				}
			}
			getSdl().getChildren().add(index+1,item.getSdl());
		}

		protected DiveWindowColumns (SDLTag from) {
			super(from);
		}
	}

	public static class DiveWindowCross extends DiveWindowColumnItem {
		public static final String TAG_NAME="cross";

		/**
		 * Create a DiveWindowCross object
		 * @param dimensions Argument for 'dimensions' tag
		 * @param columns Argument for 'columns' tag
		 */
		public DiveWindowCross(DiveWindowCrossDimensions dimensions,DiveWindowCrossColumns columns) {
			this(Origin.empty(),dimensions,columns);
		}

		/**
		 * Create a DiveWindowCross object with a SDL source.
		 * @param origin The SDL source for the new object
		 * @param dimensions Argument for 'dimensions' tag
		 * @param columns Argument for 'columns' tag
		 */
		public DiveWindowCross(Origin origin,DiveWindowCrossDimensions dimensions,DiveWindowCrossColumns columns) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("cross");
			// 'dimensions' is added before 'columns', and both required children exist from
			// construction, so the getters succeed on a new object.
			sdl.addChild(dimensions.getSdl());
			sdl.addChild(columns.getSdl());
		}

		/**
		 * Attach the tag to a SDL tag
		 * @param tag SDL tag to attach to.
		 * @exception SDLError If the tag name does not match this object.
		 */
		public static DiveWindowCross attach(SDLTag tag) {
			if (tag.getName().equals("cross"))
				return new DiveWindowCross(tag);
			throw new SDLError(tag.getOrigin(),"Invalid tag '"+tag.getName()+"', expected 'cross'");
		}

		public DiveWindowCross clone() { return attach(new SDLTag(getSdl())); }

		/**
		 * Query if the tag name is a match. Expected values: 'cross'
		 * @return True if matched, False if not.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("cross"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("cross") && getSdl().getValues().size()>0) {
				valid = false;
				logger.error(getOrigin(),"Too many values for '"+getSdl().getName()+"'");
			}
			if (getSdl().getName().equals("cross")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(),"Unexpected attribute '"+a.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			boolean dimensions_found=false;
			for (SDLTag t : getSdl().getChildren()) {
				if (DiveWindowCrossDimensions.matchTagName(t.getName())) {
					// Every 'dimensions' child is validated. A second one is only a warning and
					// leaves valid unchanged; getDimensions reads the first.
					valid = DiveWindowCrossDimensions.attach(t).tryValidate(logger) && valid ;
					if (!dimensions_found) { dimensions_found = true; }
					else logger.warning(t.getOrigin(),"Duplicate 'dimensions' tag");
				}
			}
			// 'dimensions' is required: its absence is an error, while duplicates are warnings.
			if (!dimensions_found) {
				valid = false;
				logger.error(getOrigin(),"Missing 'dimensions' tag in '"+getSdl().getName()+"'");
			}
			boolean columns_found=false;
			for (SDLTag t : getSdl().getChildren()) {
				if (DiveWindowCrossColumns.matchTagName(t.getName())) {
					valid = DiveWindowCrossColumns.attach(t).tryValidate(logger) && valid ;
					if (!columns_found) { columns_found = true; }
					else logger.warning(t.getOrigin(),"Duplicate 'columns' tag");
				}
			}
			// 'columns' is required as well; getColumns throws if it is missing.
			if (!columns_found) {
				valid = false;
				logger.error(getOrigin(),"Missing 'columns' tag in '"+getSdl().getName()+"'");
			}
			boolean totals_found=false;
			for (SDLTag t : getSdl().getChildren()) {
				// A 'totals' child must carry exactly one boolean value. Zero or more than one is
				// an error, a wrong type is an error, and a repeat is a warning.
				if (t.getName().equals("totals")) {
					if (t.getValues().size() == 0) {
						valid = false;
						logger.error(t.getOrigin(),"Not enough values for '"+t.getName()+"' tag");
					}
					if (t.getValues().size() > 1) {
						valid = false;
						logger.error(t.getOrigin(),"Too many values for '"+t.getName()+"' tag");
					}
					if (t.getValues().size() > 0) {
						SDLValue v = t.getValues().get(0);
						if (v.getType() != SDLValueType.SDL_BOOLEAN) {
							valid = false;
							logger.error(v.getOrigin(),"Invalid type for '"+t.getName()+"' tag, expected boolean but got "+v.getType());
						}
					}
					if (!totals_found) { totals_found = true; }
					else logger.warning(t.getOrigin(),"Duplicate 'totals' tag");
				}
			}
			// Unknown children only warn; they never change the result.
			if (getSdl().getName().equals("cross")) {
				for (SDLTag t : getSdl().getChildren()) {
					String name = t.getName();
					if (name.equals("dimensions")) continue;
					if (name.equals("columns")) continue;
					if (name.equals("totals")) continue;
					logger.warning(t.getOrigin(),"Unexpected tag '"+t.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return valid;
		}

		/**
		 * Get 'dimensions' tag (required)
		 */
		public DiveWindowCrossDimensions getDimensions () {
			// Returns the first 'dimensions' child. It throws when none is present, so a tag that
			// fails tryValidate can make this getter fail.
			for (SDLTag t : getSdl().getChildren()) {
				if (DiveWindowCrossDimensions.matchTagName(t.getName())) {
					return DiveWindowCrossDimensions.attach(t);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 *  Set 'dimensions' tag (required)
		 */
		public void setDimensions (DiveWindowCrossDimensions value) {
			// Removes every 'dimensions' child and puts the new one where the first was, or at the
			// end if there was none.
			int idx = getSdl().getChildren().size();
			if (idx>0) {
				for (int i=idx-1;i>=0;i--) {
					if (DiveWindowCrossDimensions.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						idx=i;
					}
				}
			}
			getSdl().getChildren().add(idx,value.getSdl());
		}

		/**
		 * Get 'columns' tag (required)
		 */
		public DiveWindowCrossColumns getColumns () {
			for (SDLTag t : getSdl().getChildren()) {
				if (DiveWindowCrossColumns.matchTagName(t.getName())) {
					return DiveWindowCrossColumns.attach(t);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 *  Set 'columns' tag (required)
		 */
		public void setColumns (DiveWindowCrossColumns value) {
			// Same replace-in-place rule as setDimensions, applied to 'columns' children.
			int idx = getSdl().getChildren().size();
			if (idx>0) {
				for (int i=idx-1;i>=0;i--) {
					if (DiveWindowCrossColumns.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						idx=i;
					}
				}
			}
			getSdl().getChildren().add(idx,value.getSdl());
		}

		/**
		 * Get 'totals' tag (optional)
		 */
		public Boolean getTotals () {
			// Reads only the first 'totals' child and its first value, which tryValidate requires
			// to exist. Returns null when there is no 'totals' child.
			for (SDLTag t : getSdl().getChildren()) {
				if (t.getName().equals("totals")) {
					return t.getValues().get(0).getBooleanValue();
				}
			}
			return null;
		}

		/**
		 *  Set 'totals' tag (optional)
		 */
		public void setTotals (Boolean value) {
			// Any existing 'totals' children are dropped first, so passing null removes the
			// setting entirely.
			int idx = getSdl().getChildren().size();
			if (idx>0) {
				for (int i=idx-1;i>=0;i--) {
					if (getSdl().getChildren().get(i).getName().equals("totals")) {
						getSdl().getChildren().remove(i);
						idx=i;
					}
				}
			}
			if (value != null) {
				SDLValue v = SDLValue.of(value.booleanValue());
				// The new 'totals' child takes the origin of its value and goes where the first
				// old one was, or at the end.
				SDLGen sdl = new SDLGen(v.getOrigin(),"totals");
				sdl.addValue(v);
				getSdl().getChildren().add(idx,sdl.get());
			}
		}

		protected DiveWindowCross (SDLTag from) {
			super(from);
		}
	}
}
