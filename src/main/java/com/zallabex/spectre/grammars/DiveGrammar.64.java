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
 * Typed view over a "lookup" SDL tag. It keeps no state of its own: every getter and setter reads
 * or edits the children of getSdl(), so child order in the tag is the order callers see.
 */
public class DiveGrammar {
	public static class WindowLookup extends WindowOperation {
		public static final String TAG_NAME = "lookup";
		
		public WindowLookup(DataInput input) {
			this(Origin.empty(), input);
		}
		
		/**
		 * Builds a fresh "lookup" tag whose only child is the given input's tag.
		 */
		public WindowLookup(Origin origin, DataInput input) {
			super(origin);
			
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addChild(input.getSdl());
		}
		
		/**
		 * Accepts only the exact name "lookup"; any other name throws SDLError at the tag's
		 * origin.
		 */
		public static WindowLookup attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new WindowLookup(tag);
			}
			
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public WindowLookup clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String tagName) {
			if (tagName.equals("lookup")) {
				return true;
			}
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Starts from the base result so a failure there is not lost. Each later check ANDs
			// into valid or sets it false, and never sets it back to true.
			boolean valid = super.tryValidate(logger);
			// A "lookup" tag takes no values of its own; any value is an error.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			
			{
				if (getSdl().getName().equals(TAG_NAME)) {
					for (SDLAttribute attribute : getSdl().getAttributes()) {
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			
			boolean foundDataInput = false;
			for (SDLTag inputTag : getSdl().getChildren()) {
				if (DataInput.matchTagName(inputTag.getName())) {
					DataInput tag = DataInput.attach(inputTag);
					valid &= tag.tryValidate(logger);
					// A second input is only a warning, and it is still validated. getInput() uses
					// the first one.
					if (foundDataInput) logger.warning(inputTag.getOrigin(), "Duplicate 'input' tag");
					foundDataInput = true;
				}
			}
			
			// Missing input is an error because getInput() throws when there is none.
			if (!foundDataInput) {
				valid = false;
				logger.error(getOrigin(), "Missing 'input' tag in '" + getSdl().getName() + "'");
			}
			
			for (SDLTag inputTag : getSdl().getChildren()) {
				if (LookupKey.matchTagName(inputTag.getName())) {
					LookupKey tag = LookupKey.attach(inputTag);
					valid &= tag.tryValidate(logger);
				}
			}
			
			for (SDLTag inputTag : getSdl().getChildren()) {
				if (LookupRangeKey.matchTagName(inputTag.getName())) {
					LookupRangeKey tag = LookupRangeKey.attach(inputTag);
					valid &= tag.tryValidate(logger);
				}
			}
			
			for (SDLTag inputTag : getSdl().getChildren()) {
				if (WindowLookupColumn.matchTagName(inputTag.getName())) {
					WindowLookupColumn tag = WindowLookupColumn.attach(inputTag);
					valid &= tag.tryValidate(logger);
				}
			}
			
			// Like input, a repeated resolve-duplicates tag is a warning. getResolveDuplicates()
			// returns the first one.
			boolean foundResolveDuplicates = false;
			for (SDLTag inputTag : getSdl().getChildren()) {
				if (LookupResolveDuplicates.matchTagName(inputTag.getName())) {
					LookupResolveDuplicates tag = LookupResolveDuplicates.attach(inputTag);
					valid &= tag.tryValidate(logger);
					if (foundResolveDuplicates) logger.warning(inputTag.getOrigin(), "Duplicate 'resolve-duplicates' tag");
					foundResolveDuplicates = true;
				}
			}
			
			{
				// Children named here are handled by the loops above or are accepted as input
				// tags. Any other child name gets a warning, not an error.
				if (getSdl().getName().equals(TAG_NAME)) {
					for (SDLTag inputTag : getSdl().getChildren()) {
						String tagName = inputTag.getName();
						if (tagName.equals("cbase-input") ||
							tagName.equals("input") ||
							tagName.equals("consolidate") ||
							tagName.equals("datagen-input") ||
							tagName.equals("dive-input") ||
							tagName.equals("excel-input") ||
							tagName.equals("flow-input") ||
							tagName.equals("json-input") ||
							tagName.equals("metadata") ||
							tagName.equals("odbc-input") ||
							tagName.equals("pgsql-input") ||
							tagName.equals("plugin-input") ||
							tagName.equals("text-input") ||
							tagName.equals("list-input") ||
							tagName.equals("tunnel-input") ||
							tagName.equals("key") ||
							tagName.equals("range-key") ||
							tagName.equals("column") ||
							tagName.equals("column") ||
							tagName.equals("resolve-duplicates")
							) {
							// Ignore
						} else {
							logger.warning(inputTag.getOrigin(), "Unexpected tag '" + inputTag.getName() + "' for '" + getSdl().getName() + "'");
						}
					}
				}
			}
			
			return valid;
		}
		
		/**
		 * Returns the first child that matches DataInput. Throws SpectreInternalError when there
		 * is none, so call it only on a tag that passed validation.
		 */
		public DataInput getInput() {
			for (SDLTag inputTag : getSdl().getChildren()) {
				if (DataInput.matchTagName(inputTag.getName())) {
					return DataInput.attach(inputTag);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		/**
		 * Removes every input child, scanning backwards so earlier indexes stay valid. The new tag
		 * goes where the first removed one was, or at the end if there was none.
		 */
		public void setInput(DataInput tag) {
			int childIndex = getSdl().getChildren().size();
			if (childIndex > 0) {
				for (int index = childIndex - 1; index >= 0; --index) {
					SDLTag child = getSdl().getChildren().get(index);
					if (DataInput.matchTagName(child.getName())) {
						getSdl().getChildren().remove(index);
						childIndex = index;
					}
				}
			}
			getSdl().getChildren().add(childIndex, tag.getSdl());
		}
		
		public List<LookupKey> getLookupKeys() {
			List<LookupKey> result = new ArrayList<LookupKey>();
			for (SDLTag inputTag : getSdl().getChildren()) {
				if (LookupKey.matchTagName(inputTag.getName())) {
					result.add(LookupKey.attach(inputTag));
				}
			}
			return result;
		}
		
		/**
		 * Replaces all keys as a block at the spot of the first old key, keeping their order.
		 * Example: [input, key A, column, key B] with [X, Y] becomes [input, X, Y, column]. With
		 * no old keys, the new ones are appended at the end. An empty list just removes all keys.
		 */
		public void setLookupKeys(List<LookupKey> tags) {
			int childIndex = getSdl().getChildren().size();
			if (childIndex > 0) {
				for (int index = childIndex - 1; index >= 0; --index) {
					SDLTag child = getSdl().getChildren().get(index);
					if (LookupKey.matchTagName(child.getName())) {
						getSdl().getChildren().remove(index);
						childIndex = index;
					}
				}
			}
			
			for (LookupKey tag : tags) {
				getSdl().getChildren().add(childIndex++, tag.getSdl());
			}
		}
		
		/**
		 * Index counts only key children, not all children. A negative or too-large index throws
		 * SpectreInternalError.
		 */
		public void lookupKeysRemove(int index) {
			for (int childIndex = 0; childIndex < getSdl().getChildren().size(); ++childIndex) {
				SDLTag child = getSdl().getChildren().get(childIndex);
				if (LookupKey.matchTagName(child.getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(childIndex);
						return;
					} else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Replaces the index-th key in place, so its position among other children is kept. The
		 * index rules match lookupKeysRemove.
		 */
		public void lookupKeysSet(int index, LookupKey tag) {
			for (int childIndex = 0; childIndex < getSdl().getChildren().size(); ++childIndex) {
				SDLTag child = getSdl().getChildren().get(childIndex);
				if (LookupKey.matchTagName(child.getName())) {
					if (index == 0) {
						getSdl().getChildren().set(childIndex, tag.getSdl());
						return;
					} else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * An index equal to the key count puts the tag right after the last key. With no keys,
		 * only index 0 is allowed, and the tag is appended at the end. Any other index throws.
		 * Example: keys at children 1 and 3 with index 2 gives insertion at child 4.
		 */
		public void lookupKeysInsert(int index, LookupKey tag) {
			int childIndex = getSdl().getChildren().size() - 1;
			for (int index2 = 0; index2 < getSdl().getChildren().size(); ++index2) {
				SDLTag child = getSdl().getChildren().get(index2);
				if (LookupKey.matchTagName(child.getName())) {
					if (index == 0) {
						getSdl().getChildren().add(index2, tag.getSdl());
						return;
					} else {
						childIndex = index2;
						index--;
					}
				}
			}
			if (index != 0) throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(childIndex + 1, tag.getSdl());
		}
		
		/**
		 * Scans from the end for the last key and inserts just after it. With no keys, childIndex
		 * stays at size-1, so the tag is appended; an empty child list gives position 0.
		 */
		public void lookupKeysAppend(LookupKey tag) {
			int childIndex = getSdl().getChildren().size() - 1;
			for (int index = 0; index < getSdl().getChildren().size(); ++index) {
				int index2 = getSdl().getChildren().size() - 1 - index;
				SDLTag child = getSdl().getChildren().get(index2);
				if (LookupKey.matchTagName(child.getName())) {
					childIndex = index2;
					break;
				}
			}
			getSdl().getChildren().add(childIndex + 1, tag.getSdl());
		}
		
		public void lookupKeysAppend(String leftKey, String rightKey) {
			lookupKeysAppend(new LookupKey(leftKey, rightKey));
		}
		
		public List<LookupRangeKey> getLookupRangeKeys() {
			List<LookupRangeKey> result = new ArrayList<LookupRangeKey>();
			for (SDLTag inputTag : getSdl().getChildren()) {
				if (LookupRangeKey.matchTagName(inputTag.getName())) {
					result.add(LookupRangeKey.attach(inputTag));
				}
			}
			return result;
		}
		
		/**
		 * Same block-replace rule as setLookupKeys, applied to range keys.
		 */
		public void setLookupRangeKeys(List<LookupRangeKey> tags) {
			int childIndex = getSdl().getChildren().size();
			if (childIndex > 0) {
				for (int index = childIndex - 1; index >= 0; --index) {
					SDLTag child = getSdl().getChildren().get(index);
					if (LookupRangeKey.matchTagName(child.getName())) {
						getSdl().getChildren().remove(index);
						childIndex = index;
					}
				}
			}
			
			for (LookupRangeKey tag : tags) {
				getSdl().getChildren().add(childIndex++, tag.getSdl());
			}
		}
		
		/**
		 * Index counts only range-key children; out of range throws.
		 */
		public void lookupRangeKeysRemove(int index) {
			for (int childIndex = 0; childIndex < getSdl().getChildren().size(); ++childIndex) {
				SDLTag child = getSdl().getChildren().get(childIndex);
				if (LookupRangeKey.matchTagName(child.getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(childIndex);
						return;
					} else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void lookupRangeKeysSet(int index, LookupRangeKey tag) {
			for (int childIndex = 0; childIndex < getSdl().getChildren().size(); ++childIndex) {
				SDLTag child = getSdl().getChildren().get(childIndex);
				if (LookupRangeKey.matchTagName(child.getName())) {
					if (index == 0) {
						getSdl().getChildren().set(childIndex, tag.getSdl());
						return;
					} else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Same placement rules as lookupKeysInsert, applied to range keys.
		 */
		public void lookupRangeKeysInsert(int index, LookupRangeKey tag) {
			int childIndex = getSdl().getChildren().size() - 1;
			for (int index2 = 0; index2 < getSdl().getChildren().size(); ++index2) {
				SDLTag child = getSdl().getChildren().get(index2);
				if (LookupRangeKey.matchTagName(child.getName())) {
					if (index == 0) {
						getSdl().getChildren().add(index2, tag.getSdl());
						return;
					} else {
						childIndex = index2;
						index--;
					}
				}
			}
			if (index != 0) throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(childIndex + 1, tag.getSdl());
		}
		
		/**
		 * Same rule as lookupKeysAppend: the tag goes after the last range key, or at the end if
		 * there is none.
		 */
		public void lookupRangeKeysAppend(LookupRangeKey tag) {
			int childIndex = getSdl().getChildren().size() - 1;
			for (int index = 0; index < getSdl().getChildren().size(); ++index) {
				int index2 = getSdl().getChildren().size() - 1 - index;
				SDLTag child = getSdl().getChildren().get(index2);
				if (LookupRangeKey.matchTagName(child.getName())) {
					childIndex = index2;
					break;
				}
			}
			getSdl().getChildren().add(childIndex + 1, tag.getSdl());
		}
		
		public void lookupRangeKeysAppend(String min, String leftExpr, String center) {
			lookupRangeKeysAppend(new LookupRangeKey(min, leftExpr, center));
		}
		
		public List<WindowLookupColumn> getLookupColumns() {
			List<WindowLookupColumn> result = new ArrayList<WindowLookupColumn>();
			for (SDLTag inputTag : getSdl().getChildren()) {
				if (WindowLookupColumn.matchTagName(inputTag.getName())) {
					result.add(WindowLookupColumn.attach(inputTag));
				}
			}
			return result;
		}
		
		/**
		 * Same block-replace rule as setLookupKeys, applied to columns.
		 */
		public void setLookupColumns(List<WindowLookupColumn> tags) {
			int childIndex = getSdl().getChildren().size();
			if (childIndex > 0) {
				for (int index = childIndex - 1; index >= 0; --index) {
					SDLTag child = getSdl().getChildren().get(index);
					if (WindowLookupColumn.matchTagName(child.getName())) {
						getSdl().getChildren().remove(index);
						childIndex = index;
					}
				}
			}
			
			for (WindowLookupColumn tag : tags) {
				getSdl().getChildren().add(childIndex++, tag.getSdl());
			}
		}
		
		/**
		 * Index counts only column children; out of range throws.
		 */
		public void lookupColumnsRemove(int index) {
			for (int childIndex = 0; childIndex < getSdl().getChildren().size(); ++childIndex) {
				SDLTag child = getSdl().getChildren().get(childIndex);
				if (WindowLookupColumn.matchTagName(child.getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(childIndex);
						return;
					} else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void lookupColumnsSet(int index, WindowLookupColumn tag) {
			for (int childIndex = 0; childIndex < getSdl().getChildren().size(); ++childIndex) {
				SDLTag child = getSdl().getChildren().get(childIndex);
				if (WindowLookupColumn.matchTagName(child.getName())) {
					if (index == 0) {
						getSdl().getChildren().set(childIndex, tag.getSdl());
						return;
					} else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Same placement rules as lookupKeysInsert, applied to columns.
		 */
		public void lookupColumnsInsert(int index, WindowLookupColumn tag) {
			int childIndex = getSdl().getChildren().size() - 1;
			for (int index2 = 0; index2 < getSdl().getChildren().size(); ++index2) {
				SDLTag child = getSdl().getChildren().get(index2);
				if (WindowLookupColumn.matchTagName(child.getName())) {
					if (index == 0) {
						getSdl().getChildren().add(index2, tag.getSdl());
						return;
					} else {
						childIndex = index2;
						index--;
					}
				}
			}
			if (index != 0) throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(childIndex + 1, tag.getSdl());
		}
		
		/**
		 * Goes after the last column, or at the end if there is none.
		 */
		public void lookupColumnsAppend(WindowLookupColumn tag) {
			int childIndex = getSdl().getChildren().size() - 1;
			for (int index = 0; index < getSdl().getChildren().size(); ++index) {
				int index2 = getSdl().getChildren().size() - 1 - index;
				SDLTag child = getSdl().getChildren().get(index2);
				if (WindowLookupColumn.matchTagName(child.getName())) {
					childIndex = index2;
					break;
				}
			}
			getSdl().getChildren().add(childIndex + 1, tag.getSdl());
		}
		
		public void lookupColumnsAppend(String name) {
			lookupColumnsAppend(new WindowLookupColumn(name));
		}
		
		/**
		 * Unlike getInput(), this child is optional, and null means absent.
		 */
		public LookupResolveDuplicates getResolveDuplicates() {
			for (SDLTag inputTag : getSdl().getChildren()) {
				if (LookupResolveDuplicates.matchTagName(inputTag.getName())) {
					return LookupResolveDuplicates.attach(inputTag);
				}
			}
			return null;
		}
		
		/**
		 * Removes all resolve-duplicates children first. Passing null leaves none, and a non-null
		 * tag takes the first removed one's place.
		 */
		public void setResolveDuplicates(LookupResolveDuplicates tag) {
			int childIndex = getSdl().getChildren().size();
			if (childIndex > 0) {
				for (int index = childIndex - 1; index >= 0; --index) {
					SDLTag child = getSdl().getChildren().get(index);
					if (LookupResolveDuplicates.matchTagName(child.getName())) {
						getSdl().getChildren().remove(index);
						childIndex = index;
					}
				}
			}
			if (tag != null) {
				getSdl().getChildren().add(childIndex, tag.getSdl());
			}
		}
		
		protected WindowLookup(SDLTag sdl) {
			super(sdl);
		}
	}
	
	/**
	 * Typed view over a "column" tag that holds one string value, the name.
	 */
	public static class WindowLookupColumn extends TagBase {
		public static final String TAG_NAME = "column";
		
		public WindowLookupColumn(String name) {
			this(Origin.empty(), name);
		}
		
		public WindowLookupColumn(Origin origin, String name) {
			super(origin);
			
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(name));
		}
		
		/**
		 * Only a name that isn't "column" reaches the LookupColumn branch. Any name neither branch
		 * accepts throws SDLError.
		 */
		public static WindowLookupColumn attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new WindowLookupColumn(tag);
			}
			if (LookupColumn.matchTagName(tag.getName())) {
				return LookupColumn.attach(tag);
			}
			
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'column', 'column'");
		}
		
		@Override
		public WindowLookupColumn clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String tagName) {
			if (tagName.equals("column")) {
				return true;
			}
			if (tagName.equals("column")) {
				return true;
			}
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			// The first value must exist and be a string. getName() and setName() both rely on
			// index 0.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			// More than one value is an error only for the exact "column" name.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			
			{
				if (getSdl().getName().equals(TAG_NAME)) {
					for (SDLAttribute attribute : getSdl().getAttributes()) {
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			
			{
				if (getSdl().getName().equals(TAG_NAME)) {
					for (SDLTag tag : getSdl().getChildren()) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			
			return valid;
		}
		
		/**
		 * With a context, the name goes through context.apply along with the value's origin. With
		 * null, the raw string is returned. Throws IndexOutOfBoundsException if the tag has no
		 * values.
		 */
		public String getName(ParameterContext context) {
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		
		public String getRawName() {
			return getName(null);
		}
		
		/**
		 * Replaces value 0, so a value must already exist. It does not add one.
		 */
		public void setName(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		protected WindowLookupColumn(SDLTag sdl) {
			super(sdl);
		}
	}
	
	/**
	 * An operation that is performed when using the window execution mode
	 */
	public static abstract class WindowOperation extends TagBase {
		protected WindowOperation(Origin origin) {
			super(origin);
		}
		
		/**
		 * Dispatches on the tag name to the first subclass whose matchTagName accepts it. A name
		 * none accepts throws SDLError.
		 */
		public static WindowOperation attach(SDLTag tag) {
			if (SummaryWindowOperation.matchTagName(tag.getName())) {
				return SummaryWindowOperation.attach(tag);
			}
			if (WindowAdd.matchTagName(tag.getName())) {
				return WindowAdd.attach(tag);
			}
			if (WindowFilter.matchTagName(tag.getName())) {
				return WindowFilter.attach(tag);
			}
			if (WindowLookup.matchTagName(tag.getName())) {
				return WindowLookup.attach(tag);
			}
			if (WindowRemove.matchTagName(tag.getName())) {
				return WindowRemove.attach(tag);
			}
			if (WindowRename.matchTagName(tag.getName())) {
				return WindowRename.attach(tag);
			}
			if (WindowSort.matchTagName(tag.getName())) {
				return WindowSort.attach(tag);
			}
			
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'aux-table', 'cross-filter', 'cross-remove', 'group', 'within', 'add', 'filter', 'lookup', 'remove', 'rename', 'replace', 'sort'");
		}
		
		@Override
		public WindowOperation clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String tagName) {
			if (tagName.equals("aux-table")) {
				return true;
			}
			if (tagName.equals("cross-filter")) {
				return true;
			}
			if (tagName.equals("cross-remove")) {
				return true;
			}
			if (tagName.equals("group")) {
				return true;
			}
			if (tagName.equals("totals")) {
				return true;
			}
			if (tagName.equals("within")) {
				return true;
			}
			if (tagName.equals("add")) {
				return true;
			}
			if (tagName.equals("filter")) {
				return true;
			}
			if (tagName.equals("lookup")) {
				return true;
			}
			if (tagName.equals("remove")) {
				return true;
			}
			if (tagName.equals("rename")) {
				return true;
			}
			if (tagName.equals("replace")) {
				return true;
			}
			if (tagName.equals("sort")) {
				return true;
			}
			return false;
		}
		
		/**
		 * The base adds no checks. Subclasses call it first and AND their own results into it.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			return valid;
		}
		
		protected WindowOperation(SDLTag sdl) {
			super(sdl);
		}
	}
	
}
