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

public class FlowGrammar {

	/**
	 * Typed view over a 'flow-input' SDL tag. Every getter and setter reads or edits the
	 * underlying tag's children directly, so changes made through one wrapper show up in any other
	 * wrapper of the same tag.
	 */
	public static class FlowInput extends InputNode {
		public static final String TAG_NAME = "flow-input";

		public FlowInput(String name, String file) {
			this(Origin.empty(), name, file);
		}

		/**
		 * Sets the tag name and adds the mandatory 'file' child, so a freshly built instance has
		 * the one child tryValidate requires.
		 */
		public FlowInput(Origin origin, String name, String file) {
			super(origin, name);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("flow-input");
			gen.addChild("file").addValue(SDLValue.of(file));
		}

		/**
		 * The only path from a raw tag to a wrapper. A tag named anything but 'flow-input' raises
		 * SDLError at the tag's origin.
		 */
		public static FlowInput attach(SDLTag sdl_tag) {
			if (sdl_tag.getName().equals("flow-input")) {
				return new FlowInput(sdl_tag);
			}
			throw new SDLError(sdl_tag.getOrigin(), "Invalid tag '" + sdl_tag.getName() + "', expected 'flow-input'");
		}

		@Override
		public FlowInput clone() {
			// Cloning goes through attach, so the name check applies to the copy as well.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("flow-input")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger inlog) {
			boolean success = super.tryValidate(inlog);
			if (getSdl().getName().equals("flow-input")) {
				if (getSdl().getValues().size() > 1) {
					success = false;
					inlog.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("flow-input")) {
				// Any attribute on the tag is reported, but only as a warning, so success is
				// unaffected.
				for (SDLAttribute attr : getSdl().getAttributes()) {
					inlog.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean file_has_been_encountered = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("file")) {
					if (tag.getValues().size() == 0) {
						success = false;
						inlog.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						success = false;
						inlog.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0) {
						SDLValue val = tag.getValues().get(0);
						if (val.getType() != SDLValueType.SDL_STRING) {
							success = false;
							inlog.error(val.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + val.getType());
						}
					}
					// Duplicates only warn and do not clear success; getFile reads the first
					// occurrence.
					if (file_has_been_encountered) {
						inlog.warning(tag.getOrigin(), "Duplicate 'file' tag");
					} else {
						file_has_been_encountered = true;
					}
				}
			}
			// 'file' is the only required child here. limit-rows, prefix and include-other-columns
			// may be absent, and their getters return null in that case.
			if (!file_has_been_encountered) {
				success = false;
				inlog.error(getOrigin(), "Missing 'file' tag in '" + getSdl().getName() + "'");
			}
			for (SDLTag tag : getSdl().getChildren()) {
				if (ParameterProvision.matchTagName(tag.getName())) {
					ParameterProvision child = ParameterProvision.attach(tag);
					// The child is evaluated before '&& success' so every child is validated and
					// logs its errors even after an earlier failure. Swapping the operands would
					// short-circuit and hide later messages.
					success = child.tryValidate(inlog) && success;
				}
			}
			boolean limit_rows_has_been_encountered = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("limit-rows")) {
					if (tag.getValues().size() == 0) {
						success = false;
						inlog.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						success = false;
						inlog.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0) {
						SDLValue val = tag.getValues().get(0);
						// The value must be an SDL integer because getLimitRows reads it with
						// getIntegerValue.
						if (val.getType() != SDLValueType.SDL_INTEGER) {
							success = false;
							inlog.error(val.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + val.getType());
						}
					}
					if (limit_rows_has_been_encountered) {
						inlog.warning(tag.getOrigin(), "Duplicate 'limit-rows' tag");
					} else {
						limit_rows_has_been_encountered = true;
					}
				}
			}
			for (SDLTag tag : getSdl().getChildren()) {
				if (FlowInputColumn.matchTagName(tag.getName())) {
					FlowInputColumn child = FlowInputColumn.attach(tag);
					success = child.tryValidate(inlog) && success;
				}
			}
			boolean include_other_columns_has_been_encountered = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (IncludeOtherColumns.matchTagName(tag.getName())) {
					IncludeOtherColumns child = IncludeOtherColumns.attach(tag);
					success = child.tryValidate(inlog) && success;
					if (include_other_columns_has_been_encountered) {
						inlog.warning(tag.getOrigin(), "Duplicate 'include-other-columns' tag");
					} else {
						include_other_columns_has_been_encountered = true;
					}
				}
			}
			for (SDLTag tag : getSdl().getChildren()) {
				if (DropColumn.matchTagName(tag.getName())) {
					DropColumn child = DropColumn.attach(tag);
					success = child.tryValidate(inlog) && success;
				}
			}
			boolean prefix_has_been_encountered = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("prefix")) {
					if (tag.getValues().size() == 0) {
						success = false;
						inlog.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						success = false;
						inlog.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0) {
						SDLValue val = tag.getValues().get(0);
						if (val.getType() != SDLValueType.SDL_STRING) {
							success = false;
							inlog.error(val.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + val.getType());
						}
					}
					if (prefix_has_been_encountered) {
						inlog.warning(tag.getOrigin(), "Duplicate 'prefix' tag");
					} else {
						prefix_has_been_encountered = true;
					}
				}
			}
			// Any child whose name is not listed only produces a warning, never a failure. A new
			// child tag accessor needs its name added here, or valid documents will warn.
			if (getSdl().getName().equals("flow-input")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (name.equals("comment")) continue;
					if (name.equals("disabled")) continue;
					if (name.equals("color")) continue;
					if (name.equals("param-source")) continue;
					if (name.equals("current-date")) continue;
					if (name.equals("date-dimension")) continue;
					if (name.equals("extract-timestamp")) continue;
					if (name.equals("locale")) continue;
					if (name.equals("time-ranges")) continue;
					if (name.equals("custom-property")) continue;
					if (name.equals("file")) continue;
					if (name.equals("pass-parameter")) continue;
					if (name.equals("limit-rows")) continue;
					if (name.equals("column")) continue;
					if (name.equals("include-other-columns")) continue;
					if (name.equals("drop-column")) continue;
					if (name.equals("prefix")) continue;
					inlog.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return success;
		}
		// Tag : file
		public String getFile(ParameterContext ctx) {
			// Only the first 'file' child is used; duplicates are only warned about in validation.
			// If there is no 'file' tag this throws, and a 'file' tag with no values fails at
			// get(0). Callers are expected to validate first.
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("file")) {
					// A null ctx returns the stored string unchanged. Otherwise the value and its
					// origin go through ctx.apply.
					return ctx != null ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		public String getRawFile() {
			return getFile(null);
		}
		public void setFile(String string) {
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				// Walking backwards keeps the indices of unvisited children valid while removing,
				// and leaves idx at the earliest removed 'file' tag. The new tag takes that slot,
				// so for [prefix, file, column] it lands back at index 1. With no 'file' tag, idx
				// stays at size and the tag is appended.
				for (int i = idx-1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("file")) {
						getSdl().getChildren().remove(i);
						idx = i;
					}
				}
			}
			SDLValue val = SDLValue.of(string);
			SDLGen gen = new SDLGen(val.getOrigin(), "file");
			gen.addValue(val);
			getSdl().getChildren().add(idx, gen.get());
		}
		// Tag : pass-parameter
		public List<ParameterProvision> getParameterProvisions() {
			List<ParameterProvision> lst = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (ParameterProvision.matchTagName(tag.getName())) {
					lst.add(ParameterProvision.attach(tag));
				}
			}
			return lst;
		}
		public void setParameterProvisions(List<ParameterProvision> list) {
			int max_idx = getSdl().getChildren().size();
			if (max_idx > 0) {
				// Removing from the end leaves max_idx at the position of the first removed
				// pass-parameter tag, and the new list is inserted there as one block. Example:
				// [file, pass-parameter a, limit-rows, pass-parameter b] with list [x, y] gives
				// [file, x, y, limit-rows]. Other children keep their relative order.
				for (int i = max_idx-1; i >= 0; i--) {
					if (ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						max_idx = i;
					}
				}
			}
			for (ParameterProvision element : list) {
				getSdl().getChildren().add(max_idx++, element.getSdl());
			}
		}
		public void parameterProvisionsRemove(int index) {
			// index counts only pass-parameter children, not all children: index 1 is the second
			// pass-parameter wherever it sits. Out-of-range or negative values throw
			// SpectreInternalError.
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void parameterProvisionsSet(int index, ParameterProvision element) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, element.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void parameterProvisionsInsert(int index, ParameterProvision element) {
			// idx starts at size-1 so that, with no pass-parameter children, index 0 ends up at
			// the end of the children. Otherwise idx tracks the last match, so index == count
			// inserts right after it. Example: [file, pp a, pp b, prefix] with index 2 inserts at
			// 3. Index 3 or any negative index throws.
			int idx = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, element.getSdl());
						return;
					}
					idx = i;
					index--;
				}
			}
			if (index != 0) throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(idx+1, element.getSdl());
		}
		public void parameterProvisionsAppend(ParameterProvision element) {
			int idx = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				// Scans from the end to find the last pass-parameter child, so the new one is
				// placed after it and the group stays contiguous. With none, idx+1 equals size and
				// the tag is appended.
				if (ParameterProvision.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-i).getName())) {
					idx = getSdl().getChildren().size()-1-i;
					break;
				}
			}
			getSdl().getChildren().add(idx+1, element.getSdl());
		}
		public void parameterProvisionsAppend(String _parameter) {
			parameterProvisionsAppend(new ParameterProvision(_parameter));
		}
		// Tag : limit-rows
		public Long getLimitRows() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("limit-rows")) {
					return tag.getValues().get(0).getIntegerValue();
				}
			}
			return null;
		}
		public void setLimitRows(Long num) {
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for (int i = idx-1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("limit-rows")) {
						getSdl().getChildren().remove(i);
						idx = i;
					}
				}
			}
			// Passing null removes every limit-rows tag without adding one, which leaves
			// getLimitRows returning null.
			if (num != null) {
				SDLValue val = SDLValue.of(num.longValue());
				SDLGen gen = new SDLGen(val.getOrigin(), "limit-rows");
				gen.addValue(val);
				getSdl().getChildren().add(idx, gen.get());
			}
		}
		// Tag : column
		public List<FlowInputColumn> getColumns() {
			List<FlowInputColumn> lst = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (FlowInputColumn.matchTagName(tag.getName())) {
					lst.add(FlowInputColumn.attach(tag));
				}
			}
			return lst;
		}
		public void setColumns(List<FlowInputColumn> list) {
			int max_idx = getSdl().getChildren().size();
			if (max_idx > 0) {
				// Replaces all column children with the list as one block at the earliest removed
				// column's position. Example: [file, column a, prefix, column b] with [x] gives
				// [file, x, prefix].
				for (int i = max_idx-1; i >= 0; i--) {
					if (FlowInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						max_idx = i;
					}
				}
			}
			for (FlowInputColumn element : list) {
				getSdl().getChildren().add(max_idx++, element.getSdl());
			}
		}
		public void columnsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (FlowInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void columnsSet(int index, FlowInputColumn element) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (FlowInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, element.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void columnsInsert(int index, FlowInputColumn element) {
			// Same insertion rule as parameterProvisionsInsert, counted over column children only.
			// Example: [file, column a, column b, prefix] with index 2 inserts after b at position
			// 3.
			int idx = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (FlowInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, element.getSdl());
						return;
					}
					idx = i;
					index--;
				}
			}
			if (index != 0) throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(idx+1, element.getSdl());
		}
		public void columnsAppend(FlowInputColumn element) {
			int idx = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (FlowInputColumn.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-i).getName())) {
					idx = getSdl().getChildren().size()-1-i;
					break;
				}
			}
			getSdl().getChildren().add(idx+1, element.getSdl());
		}
		public void columnsAppend(String _name) {
			columnsAppend(new FlowInputColumn(_name));
		}
		// Tag : include-other-columns
		public IncludeOtherColumns getIncludeOtherColumns() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (IncludeOtherColumns.matchTagName(tag.getName())) {
					return IncludeOtherColumns.attach(tag);
				}
			}
			return null;
		}
		public void setIncludeOtherColumns(IncludeOtherColumns tag) {
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for (int i = idx-1; i >= 0; i--) {
					if (IncludeOtherColumns.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						idx = i;
					}
				}
			}
			// Null removes all include-other-columns children; a non-null tag replaces them at the
			// first removed position.
			if (tag != null) {
				getSdl().getChildren().add(idx, tag.getSdl());
			}
		}
		// Tag : drop-column
		public List<DropColumn> getDropColumns() {
			List<DropColumn> lst = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (DropColumn.matchTagName(tag.getName())) {
					lst.add(DropColumn.attach(tag));
				}
			}
			return lst;
		}
		public void setDropColumns(List<DropColumn> list) {
			int max_idx = getSdl().getChildren().size();
			if (max_idx > 0) {
				// Same block replacement as setColumns, applied to drop-column children.
				for (int i = max_idx-1; i >= 0; i--) {
					if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						max_idx = i;
					}
				}
			}
			for (DropColumn element : list) {
				getSdl().getChildren().add(max_idx++, element.getSdl());
			}
		}
		public void dropColumnsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void dropColumnsSet(int index, DropColumn element) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, element.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void dropColumnsInsert(int index, DropColumn element) {
			// Same insertion rule as parameterProvisionsInsert, counted over drop-column children
			// only.
			int idx = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, element.getSdl());
						return;
					}
					idx = i;
					index--;
				}
			}
			if (index != 0) throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(idx+1, element.getSdl());
		}
		public void dropColumnsAppend(DropColumn element) {
			int idx = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (DropColumn.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-i).getName())) {
					idx = getSdl().getChildren().size()-1-i;
					break;
				}
			}
			getSdl().getChildren().add(idx+1, element.getSdl());
		}
		public void dropColumnsAppend(String _name) {
			dropColumnsAppend(new DropColumn(_name));
		}
		// Tag : prefix
		public String getPrefix(ParameterContext ctx) {
			// Unlike getFile, a missing 'prefix' tag yields null rather than an exception.
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("prefix")) {
					return ctx != null ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		public String getRawPrefix() {
			return getPrefix(null);
		}
		public void setPrefix(String string) {
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				for (int i = idx-1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("prefix")) {
						getSdl().getChildren().remove(i);
						idx = i;
					}
				}
			}
			// Null clears the prefix, after which getPrefix returns null.
			if (string != null) {
				SDLValue val = SDLValue.of(string);
				SDLGen gen = new SDLGen(val.getOrigin(), "prefix");
				gen.addValue(val);
				getSdl().getChildren().add(idx, gen.get());
			}
		}
		protected FlowInput(SDLTag tag) {
			super(tag);
		}
	}
	/**
	 * Typed view over a 'column' SDL tag inside a flow-input. Its own checks only add the value
	 * count, attribute and child-name rules on top of the superclass validation.
	 */
	public static class FlowInputColumn extends ColumnDefinitionWithFromColumn {
		public static final String TAG_NAME = "column";

		public FlowInputColumn(String name) {
			this(Origin.empty(), name);
		}

		public FlowInputColumn(Origin origin, String name) {
			super(origin, name);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("column");
		}

		/**
		 * Raises SDLError unless the tag is named 'column'; FlowInput.getColumns relies on
		 * matchTagName having filtered first.
		 */
		public static FlowInputColumn attach(SDLTag sdl_tag) {
			if (sdl_tag.getName().equals("column")) {
				return new FlowInputColumn(sdl_tag);
			}
			throw new SDLError(sdl_tag.getOrigin(), "Invalid tag '" + sdl_tag.getName() + "', expected 'column'");
		}

		@Override
		public FlowInputColumn clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("column")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger inlog) {
			boolean success = super.tryValidate(inlog);
			if (getSdl().getName().equals("column")) {
				if (getSdl().getValues().size() > 1) {
					success = false;
					inlog.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("column")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					inlog.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Unlisted child tags of a column only produce a warning; success depends solely on
			// the superclass result and the value count.
			if (getSdl().getName().equals("column")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (name.equals("comment")) continue;
					if (name.equals("label")) continue;
					if (name.equals("format")) continue;
					if (name.equals("required-dimension")) continue;
					if (name.equals("suggested-dimension")) continue;
					if (name.equals("duration")) continue;
					if (name.equals("summary-type")) continue;
					if (name.equals("time-zone")) continue;
					if (name.equals("description")) continue;
					if (name.equals("custom-property")) continue;
					if (name.equals("sort-by")) continue;
					if (name.equals("natural-sort")) continue;
					if (name.equals("from-column")) continue;
					inlog.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return success;
		}
		protected FlowInputColumn(SDLTag tag) {
			super(tag);
		}
	}
}
