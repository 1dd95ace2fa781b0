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
 * Wraps a 'tunnel-input' SDL tag. Typed getters and setters read and edit the wrapped tag's
 * values, attributes and children in place.
 */
public class DiveGrammar {
	/**
	 * Grammar node for the 'tunnel-input' tag: a path value, an optional trim flag,
	 * parameter provisions, columns, an include-other-columns tag and a stale-after value.
	 */
	public static class TunnelInput extends NonPluginDataInput {
		public static final String TAG_NAME = "tunnel-input";
		
		@Override
		public TunnelInput clone() {
			// The clone wraps a new SDLTag built from this one, so the result still passes the
			// tag-name check in attach.
			return attach(new SDLTag(getSdl()));
		}
		
		/**
		 * Throws SDLError when the tag has any other name, so a TunnelInput always wraps a
		 * 'tunnel-input' tag.
		 */
		public static TunnelInput attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) {
				return new TunnelInput(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		public static boolean matchTagName(String name) {
			return (
				(name.equals(TAG_NAME))
			);
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Problems are logged and collected rather than stopping at the first one, so one pass
			// reports every error.
			boolean ok = super.tryValidate(logger);
			
			if (getSdl().getValues().size() > 0) {
				SDLValue v = getSdl().getValues().get(0);
				if (v.getType() != SDLValueType.SDL_STRING) {
					ok = false;
					logger.error(v.getOrigin(), "Invalid type for 'path' value, expected string but got " + v.getType());
				}
			} else {
				ok = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if ((getSdl().getName().equals(TAG_NAME)) && (getSdl().getValues().size() > 1)) {
				ok = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			
			{
				SDLValue attrValue = getSdl().getAttributeValue("trim");
				if (attrValue != null) {
					if (attrValue.getType() != SDLValueType.SDL_BOOLEAN) {
						ok = false;
						logger.error(attrValue.getOrigin(), "Invalid type for 'trim' attribute, expected boolean but got " + attrValue.getType());
					}
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (int i = 0; i < getSdl().getAttributes().size(); ++i) {
					if (getSdl().getAttributes().get(i).getName().equals("name")) continue;
					if (getSdl().getAttributes().get(i).getName().equals("limit-rows")) continue;
					if (getSdl().getAttributes().get(i).getName().equals("trim")) continue;
					logger.warning(
						getSdl().getAttributes().get(i).getOrigin(),
						"Unexpected attribute '" + getSdl().getAttributes().get(i).getName() + "' for '" + getSdl().getName() + "'"
					);
				}
			}
			
			
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
					// The child is validated before '&& ok' is checked. Putting ok first would let
					// the short circuit skip this child once an earlier check had failed.
					ok = (CommonGrammar.ParameterProvision.attach(getSdl().getChildren().get(i)).tryValidate(logger) && ok);
				}
			}
			
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (InputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					ok = (InputColumn.attach(getSdl().getChildren().get(i)).tryValidate(logger) && ok);
				}
			}
			
			{
				boolean hasIncludeOtherColumns = false;
				for (int i = 0; i < getSdl().getChildren().size(); ++i) {
					if (IncludeOtherColumns.matchTagName(getSdl().getChildren().get(i).getName())) {
						ok = (IncludeOtherColumns.attach(getSdl().getChildren().get(i)).tryValidate(logger) && ok);
						// A repeated tag only warns and does not fail validation. The getter
						// returns the first one.
						if (hasIncludeOtherColumns) {
							logger.warning(getSdl().getChildren().get(i).getOrigin(), "Duplicate 'include-other-columns' tag");
						} else {
							hasIncludeOtherColumns = true;
						}
					}
				}
			}
			
			{
				boolean hasStaleAfter = false;
				for (int i = 0; i < getSdl().getChildren().size(); ++i) {
					if (getSdl().getChildren().get(i).getName().equals("stale-after")) {
						if (getSdl().getChildren().get(i).getValues().size() == 0) {
							ok = false;
							logger.error(getSdl().getChildren().get(i).getOrigin(), "Not enough values for '" + getSdl().getChildren().get(i).getName() + "' tag");
						}
						if (getSdl().getChildren().get(i).getValues().size() > 1) {
							ok = false;
							logger.error(getSdl().getChildren().get(i).getOrigin(), "Too many values for '" + getSdl().getChildren().get(i).getName() + "' tag");
						}
						if (getSdl().getChildren().get(i).getValues().size() > 0) {
							SDLValue v = getSdl().getChildren().get(i).getValues().get(0);
							if (v.getType() != SDLValueType.SDL_INTEGER) {
								ok = false;
								logger.error(v.getOrigin(), "Invalid type for '" + getSdl().getChildren().get(i).getName() + "' tag, expected integer but got " + v.getType());
							}
						}
						// Repeats only warn, as with 'include-other-columns'. getStaleAfter reads
						// the first one.
						if (hasStaleAfter) {
							logger.warning(getSdl().getChildren().get(i).getOrigin(), "Duplicate 'stale-after' tag");
						} else {
							hasStaleAfter = true;
						}
					}
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (int i = 0; i < getSdl().getChildren().size(); ++i) {
					String name = getSdl().getChildren().get(i).getName();
					if (name.equals("property")) continue;
					if (name.equals("custom-property")) continue;
					if (name.equals("add")) continue;
					if (name.equals("breaks")) continue;
					if (name.equals("chop")) continue;
					if (name.equals("copy")) continue;
					if (name.equals("expand")) continue;
					if (name.equals("filter")) continue;
					if (name.equals("join")) continue;
					if (name.equals("keep")) continue;
					if (name.equals("lookup")) continue;
					if (name.equals("remove")) continue;
					if (name.equals("rename")) continue;
					if (name.equals("replace")) continue;
					if (name.equals("rotate")) continue;
					if (name.equals("sort")) continue;
					if (name.equals("squash")) continue;
					if (name.equals("prefix")) continue;
					if (name.equals("pass-parameter")) continue;
					if (name.equals("column")) continue;
					if (name.equals("include-other-columns")) continue;
					if (name.equals("stale-after")) continue;
					logger.warning(
						getSdl().getChildren().get(i).getOrigin(),
						"Unexpected tag '" + getSdl().getChildren().get(i).getName() + "' for '" + getSdl().getName() + "'"
					);
				}
			}
			
			return ok;
		}
		
		/**
		 * Writes the path as value 0. getPath and setPath depend on that value being there.
		 */
		public TunnelInput(Origin origin, String path) {
			super(origin);
			SDLGen sdg = new SDLGen(getSdl());
			sdg.setName(TAG_NAME);
			sdg.addValue(SDLValue.of(path));
		}
		
		public TunnelInput(String path) {
			this(Origin.empty(), path);
		}
		
		public String getPath(ParameterContext context) {
			// Needs at least one value; a tag with no values makes get(0) throw. A null context
			// returns the path without parameters applied.
			return (context != null) ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		
		public String getRawPath() {
			return getPath(null);
		}
		
		public void setPath(String path) {
			// Replaces value 0 in place, so it needs a value already there. Other values are left
			// as they are.
			getSdl().getValues().set(0, SDLValue.of(path));
		}
		
		/**
		 * Returns null when the attribute is missing, which is not the same as false.
		 */
		public Boolean getTrim() {
			SDLValue value = getSdl().getAttributeValue("trim");
			return (value != null) ? value.getBooleanValue() : null;
		}
		
		public void setTrim(Boolean trim) {
			if (trim == null) {
				getSdl().removeAttribute("trim");
			} else {
				getSdl().setAttribute(new SDLAttribute("trim", SDLValue.of(trim.booleanValue())));
			}
		}
		
		public List<CommonGrammar.ParameterProvision> getParameterProvisions() {
			List<CommonGrammar.ParameterProvision> lst = new ArrayList<CommonGrammar.ParameterProvision>();
			for (SDLTag t : getSdl().getChildren()) {
				if (CommonGrammar.ParameterProvision.matchTagName(t.getName())) {
					lst.add(CommonGrammar.ParameterProvision.attach(t));
				}
			}
			return lst;
		}
		
		/**
		 * Removes matches from the back, so index ends at the position of the first old match. The
		 * new list goes there, and goes at the end if there were none. For example, [column,
		 * property, column] becomes [new items..., property].
		 */
		public void setParameterProvisions(List<CommonGrammar.ParameterProvision> lst) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = (index - 1); i >= 0; --i) {
					if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			for (CommonGrammar.ParameterProvision item : lst) {
				getSdl().getChildren().add(index++, item.getSdl());
			}
		}
		
		/**
		 * The index counts only matching children, not all children. An index past the last match
		 * throws SpectreInternalError.
		 */
		public void parameterProvisionsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {getSdl().getChildren().remove(i); return;}
					else --index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void parameterProvisionsSet(int index, CommonGrammar.ParameterProvision item) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {getSdl().getChildren().set(i, item.getSdl()); return;}
					else --index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * If the index equals the match count, the item goes right after the last match, or at the
		 * end when there are none. For example, with matches at positions 1 and 3, index 2 inserts
		 * at position 4. Larger indexes throw.
		 */
		public void parameterProvisionsInsert(int index, CommonGrammar.ParameterProvision item) {
			int lastPos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {getSdl().getChildren().add(i, item.getSdl()); return;}
					else {--index; lastPos = i;}
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(lastPos+1, item.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Scans from the end for the last match and inserts right after it, so the group stays
		 * together. With no match, lastPos stays size-1 and the item is added at the end.
		 */
		public void parameterProvisionsAppend(CommonGrammar.ParameterProvision item) {
			int lastPos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
					lastPos = getSdl().getChildren().size() - 1 - i;
					break;
				}
			}
			getSdl().getChildren().add(lastPos+1, item.getSdl());
		}
		
		public void parameterProvisionsAppend(String name) {
			parameterProvisionsAppend(new CommonGrammar.ParameterProvision(name));
		}
		
		public List<InputColumn> getColumns() {
			List<InputColumn> lst = new ArrayList<InputColumn>();
			for (SDLTag t : getSdl().getChildren()) {
				if (InputColumn.matchTagName(t.getName())) {
					lst.add(InputColumn.attach(t));
				}
			}
			return lst;
		}
		
		/**
		 * Same rule as setParameterProvisions. The new columns take the position of the first old
		 * column, or go at the end.
		 */
		public void setColumns(List<InputColumn> lst) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = (index - 1); i >= 0; --i) {
					if (InputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			for (InputColumn item : lst) {
				getSdl().getChildren().add(index++, item.getSdl());
			}
		}
		
		public void columnsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (InputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {getSdl().getChildren().remove(i); return;}
					else --index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void columnsSet(int index, InputColumn item) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (InputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {getSdl().getChildren().set(i, item.getSdl()); return;}
					else --index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Same position rule as parameterProvisionsInsert, counting only column children.
		 */
		public void columnsInsert(int index, InputColumn item) {
			int lastPos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (InputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {getSdl().getChildren().add(i, item.getSdl()); return;}
					else {--index; lastPos = i;}
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(lastPos+1, item.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Inserts after the last column, or at the end when there is no column.
		 */
		public void columnsAppend(InputColumn item) {
			int lastPos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (InputColumn.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
					lastPos = getSdl().getChildren().size() - 1 - i;
					break;
				}
			}
			getSdl().getChildren().add(lastPos+1, item.getSdl());
		}
		
		public void columnsAppend(String name) {
			columnsAppend(new InputColumn(name));
		}
		
		/**
		 * Returns the first matching child, or null when there is none.
		 */
		public IncludeOtherColumns getIncludeOtherColumns() {
			for (SDLTag t : getSdl().getChildren()) {
				if (IncludeOtherColumns.matchTagName(t.getName())) {
					return IncludeOtherColumns.attach(t);
				}
			}
			return null;
		}
		
		/**
		 * Removes every existing copy, not only the first. Passing null only removes.
		 */
		public void setIncludeOtherColumns(IncludeOtherColumns item) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = (index - 1); i >= 0; --i) {
					if (IncludeOtherColumns.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (item != null) {
				getSdl().getChildren().add(index, item.getSdl());
			}
		}
		
		public Long getStaleAfter() {
			for (SDLTag t : getSdl().getChildren()) {
				if (t.getName().equals("stale-after")) {
					// A 'stale-after' tag with no values makes get(0) throw, because this getter
					// assumes the input has passed validation.
					return t.getValues().get(0).getIntegerValue();
				}
			}
			return null;
		}
		
		/**
		 * Passing null removes every 'stale-after' tag. Otherwise one new tag goes where the first
		 * old one was, or at the end.
		 */
		public void setStaleAfter(Long value) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = (index - 1); i >= 0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("stale-after")) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null) {
				SDLValue v = SDLValue.of(value.longValue());
				// The new tag takes its origin from the freshly built value.
				SDLGen sdg = new SDLGen(v.getOrigin(), "stale-after");
				sdg.addValue(v);
				getSdl().getChildren().add(index, sdg.get());
			}
		}
		
		protected TunnelInput(SDLTag sdl) {
			super(sdl);
		}
	}

}
