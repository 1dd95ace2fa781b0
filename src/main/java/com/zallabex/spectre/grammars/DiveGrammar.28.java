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

public class DiveGrammar {

	public static class InputKeep extends CplanInputOperation {
		public static final String TAG_NAME = "keep";
		
		public InputKeep() {
			this(Origin.empty());
		}
		public InputKeep(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		public static InputKeep attach(SDLTag tag) {
			if (tag.getName().equals("keep")) return new InputKeep(tag);
			throw new SDLError(tag.getOrigin(),"Invalid tag '"+tag.getName()+"', expected 'keep'");
		}
		@Override public InputKeep clone() { return attach(new SDLTag(getSdl())); }
		public static boolean matchTagName(String name) {
			if (name.equals("keep")) return true;
			return false;
		}
		/**
		 * Child results are combined as tryValidate(...) && r so every child is still validated
		 * and logged after an earlier failure.
		 */
		@Override public boolean tryValidate(TagLogger logger) {
			boolean r = super.tryValidate(logger);
			// Every positional value is a names-deprecated entry and must be a string. Each wrong
			// one gets its own error.
			if (getSdl().getValues().size() > 0) {
				for (int i0 = 0;getSdl().getValues().size() > i0;) {
					SDLValue value = getSdl().getValues().get(i0); i0++;
					if (value.getType() != SDLValueType.SDL_STRING) {
						r = false;
						logger.error(value.getOrigin(),"Invalid type for 'names-deprecated' value, expected string but got "+value.getType());
					}
				}
			}
			if (getSdl().getName().equals("keep")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					// Only 'name' is accepted. Other attributes give warnings but do not fail
					// validation.
					if (attr.getName().equals("name")) continue;
					logger.warning(attr.getOrigin(),"Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			for (SDLTag tag : getSdl().getChildren()) {
				if (KeepColumn.matchTagName(tag.getName()))
					r = KeepColumn.attach(tag).tryValidate(logger) && r;
			}
			// Any child other than 'column' only gets a warning, and r is left unchanged.
			if (getSdl().getName().equals("keep")) {
				for (SDLTag tag : getSdl().getChildren()) {
					if (!(tag.getName().equals("column")))
						logger.warning(tag.getOrigin(),"Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return r;
		}
		/**
		 * With a null ctx the stored strings come back unchanged. Otherwise each one goes through
		 * ctx with its own origin.
		 */
		public List<String> getNamesDeprecated(ParameterContext ctx) {
			List<String> r = new ArrayList<>();
			for (int i0 = 0; i0 < getSdl().getValues().size(); i0++)
				r.add(ctx != null ? ctx.apply(getSdl().getValues().get(i0).getOrigin(),getSdl().getValues().get(i0).getStringValue()) : getSdl().getValues().get(i0).getStringValue());
			return r;
		}
		public List<String> getRawNamesDeprecated() { return getNamesDeprecated(null); }
		/**
		 * Clears all positional values first, so an empty list leaves none.
		 */
		public void setNamesDeprecated(List<String> v) {
			while (getSdl().getValues().size() > 0)
				getSdl().getValues().remove(0);
			for (String v2 : v)
				getSdl().getValues().add(SDLValue.of(v2));
		}
		/**
		 * Indices are positions in the value list, since the names take up the whole list starting
		 * at 0.
		 */
		public void namesDeprecatedRemove(int index) {
			getSdl().getValues().remove(0 + index);
		}
		public void namesDeprecatedSet(int index,String v) {
			getSdl().getValues().set(0 + index,SDLValue.of(v));
		}
		public void namesDeprecatedInsert(int index,String v) {
			getSdl().getValues().add(0 + index,SDLValue.of(v));
		}
		public void namesDeprecatedAppend(String v) {
			getSdl().getValues().add(SDLValue.of(v));
		}
		public List<KeepColumn> getColumns() {
			List<KeepColumn> r = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren())
				if (KeepColumn.matchTagName(tag.getName()))
					r.add(KeepColumn.attach(tag));
			return r;
		}
		/**
		 * Replaces every column child but keeps the group where the first one stood. The backwards
		 * scan removes matches without shifting indices still to visit, and leaves begin at the
		 * lowest removed index. Example: [a, column, b, column] loses index 3, then index 1, so
		 * begin is 1 and two new columns give [a, new1, new2, b]. If nothing matches, begin stays
		 * at the child count and the new columns go at the end.
		 */
		public void setColumns(List<KeepColumn> v) {
			{
				int begin = getSdl().getChildren().size();
				if (begin > 0) {
					for (int i0 = begin - 1; i0 >= 0; i0--) {
						if (KeepColumn.matchTagName(getSdl().getChildren().get(i0).getName())) {
							getSdl().getChildren().remove(i0);
							begin = i0;
						}
					}
				}
				for (KeepColumn v2 : v)
					getSdl().getChildren().add(begin++,v2.getSdl());
			}
		}
		/**
		 * The index counts column children only, so other child tags between them are skipped. An
		 * index past the last column throws SpectreInternalError.
		 */
		public void columnsRemove(int index) {
			for (int i0 = 0; i0 < getSdl().getChildren().size(); i0++)
				if (KeepColumn.matchTagName(getSdl().getChildren().get(i0).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i0);
						return;
					}
					index--;
				}
			throw new SpectreInternalError("index out of bounds");
		}
		public void columnsSet(int index,KeepColumn v) {
			for (int i0 = 0; i0 < getSdl().getChildren().size(); i0++)
				if (KeepColumn.matchTagName(getSdl().getChildren().get(i0).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i0,v.getSdl());
						return;
					}
					index--;
				}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * The index counts only column children, not all children. An index equal to the number of
		 * columns puts the new one right after the last column. With no columns at all it goes at
		 * the end of the children. Any other index, negative ones included, throws
		 * SpectreInternalError.
		 */
		public void columnsInsert(int index,KeepColumn v) {
			// This start value is used only when no column child exists, so that size - 1 + 1
			// appends at the end.
			int insert_after = getSdl().getChildren().size() - 1;
			for (int i0 = 0; i0 < getSdl().getChildren().size(); i0++)
				if (KeepColumn.matchTagName(getSdl().getChildren().get(i0).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i0,v.getSdl());
						return;
					}
					insert_after = i0;
					index--;
				}
			if (index != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(insert_after + 1,v.getSdl());
		}
		/**
		 * Puts the new column right after the last existing column so columns stay grouped. With
		 * no columns it appends at the end of the children.
		 */
		public void columnsAppend(KeepColumn v) {
			int insert_after = getSdl().getChildren().size() - 1;
			// search from the end for the last existing column tag
			for (int i0 = 0; i0 < getSdl().getChildren().size(); i0++)
				if (KeepColumn.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i0).getName())) {
					insert_after = getSdl().getChildren().size() - 1 - i0;
					break;
				}
			getSdl().getChildren().add(insert_after + 1,v.getSdl());
		}
		public void columnsAppend(String name) {
			columnsAppend(new KeepColumn(name));
		}
		protected InputKeep(SDLTag tag) { super(tag); }
	}
	
	public static class InputJoin extends InputOperation {
		public static final String TAG_NAME = "join";
		
		public InputJoin(String direction,DataInput input) {
			this(Origin.empty(),direction,input);
		}
		public InputJoin(Origin origin,String direction,DataInput input) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(direction));
			gen.addChild(input.getSdl());
		}
		public static InputJoin attach(SDLTag tag) {
			if (tag.getName().equals("join")) return new InputJoin(tag);
			throw new SDLError(tag.getOrigin(),"Invalid tag '"+tag.getName()+"', expected 'join'");
		}
		@Override public InputJoin clone() { return attach(new SDLTag(getSdl())); }
		public static boolean matchTagName(String name) {
			if (name.equals("join")) return true;
			return false;
		}
		@Override public boolean tryValidate(TagLogger logger) {
			boolean r = super.tryValidate(logger);
			// Exactly one string value, the direction, is required. Zero values and more than one
			// are both errors.
			if (getSdl().getValues().size() > 0) {
				{
					SDLValue value = getSdl().getValues().get(0);
					if (value.getType() != SDLValueType.SDL_STRING) {
						r = false;
						logger.error(value.getOrigin(),"Invalid type for 'direction' value, expected string but got "+value.getType());
					}
				}
			} else {
				r = false;
				logger.error(getOrigin(),"Not enough values for '"+getSdl().getName()+"'");
			}
			if (getSdl().getName().equals("join")) {
				if (getSdl().getValues().size() > 1) {
					r = false;
					logger.error(getOrigin(),"Too many values for '"+getSdl().getName()+"'");
				}
			}
			if (getSdl().getName().equals("join")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("name")) continue;
					logger.warning(attr.getOrigin(),"Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			// A second input child is only a warning. The getters use the first one found.
			int i_input = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (DataInput.matchTagName(tag.getName())) {
					r = DataInput.attach(tag).tryValidate(logger) && r;
					if (i_input != 0)
						logger.warning(tag.getOrigin(),"Duplicate 'input' tag");
					i_input++;
				}
			}
			// A join with no input child fails, because getInput would otherwise throw later.
			if (i_input == 0) {
				r = false;
				logger.error(getOrigin(),"Missing 'input' tag in '"+getSdl().getName()+"'");
			}
			for (SDLTag tag : getSdl().getChildren()) {
				if (JoinKey.matchTagName(tag.getName()))
					r = JoinKey.attach(tag).tryValidate(logger) && r;
			}
			for (SDLTag tag : getSdl().getChildren()) {
				if (LookupColumn.matchTagName(tag.getName()))
					r = LookupColumn.attach(tag).tryValidate(logger) && r;
			}
			int i_include_other_left_columns = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (JoinAllColumnsLeft.matchTagName(tag.getName())) {
					r = JoinAllColumnsLeft.attach(tag).tryValidate(logger) && r;
					if (i_include_other_left_columns != 0)
						logger.warning(tag.getOrigin(),"Duplicate 'include-other-left-columns' tag");
					i_include_other_left_columns++;
				}
			}
			int i_include_other_right_columns = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (JoinAllColumnsRight.matchTagName(tag.getName())) {
					r = JoinAllColumnsRight.attach(tag).tryValidate(logger) && r;
					if (i_include_other_right_columns != 0)
						logger.warning(tag.getOrigin(),"Duplicate 'include-other-right-columns' tag");
					i_include_other_right_columns++;
				}
			}
			// every child tag a join may hold: the input kinds, keys, columns and the include flags
			if (getSdl().getName().equals("join")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (name.equals("cbase-input") || name.equals("input") || name.equals("consolidate") || name.equals("datagen-input") || name.equals("dive-input") || name.equals("excel-input") || name.equals("flow-input") || name.equals("json-input") || name.equals("metadata") || name.equals("odbc-input") || name.equals("pgsql-input") || name.equals("plugin-input") || name.equals("text-input") || name.equals("list-input") || name.equals("tunnel-input") || name.equals("key") || name.equals("column") || name.equals("include-other-left-columns") || name.equals("include-other-right-columns")) continue;
					logger.warning(tag.getOrigin(),"Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return r;
		}
		/**
		 * Reads value 0 without checking. This assumes the single value that the constructor adds
		 * and tryValidate requires.
		 */
		public String getDirection(ParameterContext ctx) {
			return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(),getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		public String getRawDirection() { return getDirection(null); }
		/**
		 * Uses set, not add, so a direction value must already exist.
		 */
		public void setDirection(String v) {
			getSdl().getValues().set(0,SDLValue.of(v));
		}
		/**
		 * Returns the first input child. Throws SpectreInternalError when there is none.
		 */
		public DataInput getInput() {
			for (SDLTag tag : getSdl().getChildren())
				if (DataInput.matchTagName(tag.getName()))
					return DataInput.attach(tag);
			throw new SpectreInternalError("Invalid tag state");
		}
		/**
		 * Removes every input child, duplicates included, and puts v where the first one stood, or
		 * at the end if there was none.
		 */
		public void setInput(DataInput v) {
			{
				int begin = getSdl().getChildren().size();
				if (begin > 0) {
					for (int i0 = begin - 1; i0 >= 0; i0--) {
						if (DataInput.matchTagName(getSdl().getChildren().get(i0).getName())) {
							getSdl().getChildren().remove(i0);
							begin = i0;
						}
					}
				}
				getSdl().getChildren().add(begin,v.getSdl());
			}
		}
		public List<JoinKey> getJoinKeys() {
			List<JoinKey> r = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren())
				if (JoinKey.matchTagName(tag.getName()))
					r.add(JoinKey.attach(tag));
			return r;
		}
		/**
		 * Same remove-then-insert scheme as the column setter. New keys take the place of the
		 * first removed key, in list order.
		 */
		public void setJoinKeys(List<JoinKey> v) {
			{
				int begin = getSdl().getChildren().size();
				if (begin > 0) {
					for (int i0 = begin - 1; i0 >= 0; i0--) {
						if (JoinKey.matchTagName(getSdl().getChildren().get(i0).getName())) {
							getSdl().getChildren().remove(i0);
							begin = i0;
						}
					}
				}
				for (JoinKey v2 : v)
					getSdl().getChildren().add(begin++,v2.getSdl());
			}
		}
		public void joinKeysRemove(int index) {
			for (int i0 = 0; i0 < getSdl().getChildren().size(); i0++)
				if (JoinKey.matchTagName(getSdl().getChildren().get(i0).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i0);
						return;
					}
					index--;
				}
			throw new SpectreInternalError("index out of bounds");
		}
		public void joinKeysSet(int index,JoinKey v) {
			for (int i0 = 0; i0 < getSdl().getChildren().size(); i0++)
				if (JoinKey.matchTagName(getSdl().getChildren().get(i0).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i0,v.getSdl());
						return;
					}
					index--;
				}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * The index counts key children only. An index equal to the key count appends after the
		 * last key, and any other out-of-range index throws.
		 */
		public void joinKeysInsert(int index,JoinKey v) {
			int insert_after = getSdl().getChildren().size() - 1;
			for (int i0 = 0; i0 < getSdl().getChildren().size(); i0++)
				if (JoinKey.matchTagName(getSdl().getChildren().get(i0).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i0,v.getSdl());
						return;
					}
					insert_after = i0;
					index--;
				}
			if (index != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(insert_after + 1,v.getSdl());
		}
		/**
		 * Searches from the end so the new key lands after the last existing key. With no keys it
		 * is appended at the end.
		 */
		public void joinKeysAppend(JoinKey v) {
			int insert_after = getSdl().getChildren().size() - 1;
			for (int i0 = 0; i0 < getSdl().getChildren().size(); i0++)
				if (JoinKey.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i0).getName())) {
					insert_after = getSdl().getChildren().size() - 1 - i0;
					break;
				}
			getSdl().getChildren().add(insert_after + 1,v.getSdl());
		}
		public void joinKeysAppend(List<String> names_deprecated) {
			joinKeysAppend(new JoinKey(names_deprecated));
		}
		public List<LookupColumn> getColumns() {
			List<LookupColumn> r = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren())
				if (LookupColumn.matchTagName(tag.getName()))
					r.add(LookupColumn.attach(tag));
			return r;
		}
		public void setColumns(List<LookupColumn> v) {
			{
				int begin = getSdl().getChildren().size();
				if (begin > 0) {
					for (int i0 = begin - 1; i0 >= 0; i0--) {
						if (LookupColumn.matchTagName(getSdl().getChildren().get(i0).getName())) {
							getSdl().getChildren().remove(i0);
							begin = i0;
						}
					}
				}
				for (LookupColumn v2 : v)
					getSdl().getChildren().add(begin++,v2.getSdl());
			}
		}
		public void columnsRemove(int index) {
			for (int i0 = 0; i0 < getSdl().getChildren().size(); i0++)
				if (LookupColumn.matchTagName(getSdl().getChildren().get(i0).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i0);
						return;
					}
					index--;
				}
			throw new SpectreInternalError("index out of bounds");
		}
		public void columnsSet(int index,LookupColumn v) {
			for (int i0 = 0; i0 < getSdl().getChildren().size(); i0++)
				if (LookupColumn.matchTagName(getSdl().getChildren().get(i0).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i0,v.getSdl());
						return;
					}
					index--;
				}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * The index counts lookup column children only, with the same bounds rule as join key
		 * insertion.
		 */
		public void columnsInsert(int index,LookupColumn v) {
			int insert_after = getSdl().getChildren().size() - 1;
			for (int i0 = 0; i0 < getSdl().getChildren().size(); i0++)
				if (LookupColumn.matchTagName(getSdl().getChildren().get(i0).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i0,v.getSdl());
						return;
					}
					insert_after = i0;
					index--;
				}
			if (index != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(insert_after + 1,v.getSdl());
		}
		/**
		 * Lands after the last existing column. With no columns it is appended at the end.
		 */
		public void columnsAppend(LookupColumn v) {
			int insert_after = getSdl().getChildren().size() - 1;
			for (int i0 = 0; i0 < getSdl().getChildren().size(); i0++)
				if (LookupColumn.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i0).getName())) {
					insert_after = getSdl().getChildren().size() - 1 - i0;
					break;
				}
			getSdl().getChildren().add(insert_after + 1,v.getSdl());
		}
		public void columnsAppend(String name) {
			columnsAppend(new LookupColumn(name));
		}
		/**
		 * This child is optional, so the getter returns null when it is absent.
		 */
		public JoinAllColumnsLeft getAllColumnsLeft() {
			for (SDLTag tag : getSdl().getChildren())
				if (JoinAllColumnsLeft.matchTagName(tag.getName()))
					return JoinAllColumnsLeft.attach(tag);
			return null;
		}
		/**
		 * Passing null removes every existing left-columns child and adds nothing.
		 */
		public void setAllColumnsLeft(JoinAllColumnsLeft v) {
			{
				int begin = getSdl().getChildren().size();
				if (begin > 0) {
					for (int i0 = begin - 1; i0 >= 0; i0--) {
						if (JoinAllColumnsLeft.matchTagName(getSdl().getChildren().get(i0).getName())) {
							getSdl().getChildren().remove(i0);
							begin = i0;
						}
					}
				}
				if (v != null)
					getSdl().getChildren().add(begin,v.getSdl());
			}
		}
		public JoinAllColumnsRight getAllColumnsRight() {
			for (SDLTag tag : getSdl().getChildren())
				if (JoinAllColumnsRight.matchTagName(tag.getName()))
					return JoinAllColumnsRight.attach(tag);
			return null;
		}
		/**
		 * Passing null removes every existing right-columns child and adds nothing.
		 */
		public void setAllColumnsRight(JoinAllColumnsRight v) {
			{
				int begin = getSdl().getChildren().size();
				if (begin > 0) {
					for (int i0 = begin - 1; i0 >= 0; i0--) {
						if (JoinAllColumnsRight.matchTagName(getSdl().getChildren().get(i0).getName())) {
							getSdl().getChildren().remove(i0);
							begin = i0;
						}
					}
				}
				if (v != null)
					getSdl().getChildren().add(begin,v.getSdl());
			}
		}
		protected InputJoin(SDLTag tag) { super(tag); }
	}
}
