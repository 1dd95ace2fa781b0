package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;
import java.util.List;

public class DiveGrammar {

	/**
	 * Custom properties and the nulls tag live among the other children of this tag. The helpers
	 * below find them by tag name, and an index counts only the matching children.
	 */
	public abstract static class InputColumnBase extends TagBase {
		public void setCustomProperties(List<CommonGrammar.CustomProperty> list) {
			// Scanning from the end lets removals leave lower indices valid. After the loop,
			// ins_pos is the lowest removed index, so the new list takes the place of the first
			// old one. With no old entries it goes at the end. An empty list just removes every
			// custom property.
			int ins_pos = getSdl().getChildren().size();
			if (ins_pos > 0) {
				for (int i = ins_pos - 1; i >= 0; --i) {
					if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						ins_pos = i;
					}
				}
			}
			for (CommonGrammar.CustomProperty item : list) {
				getSdl().getChildren().add(ins_pos++, item.getSdl());
			}
		}
		/**
		 * The index counts custom-property children only, e.g. in [a, cp, b, cp] index 1 removes
		 * the child at position 3. A negative or too-large index never reaches zero and ends in
		 * the throw.
		 */
		public void customPropertiesRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (!CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) continue;
				if (index == 0) {
					getSdl().getChildren().remove(i);
					return;
				} else {
					index -= 1;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void customPropertiesSet(int index, CommonGrammar.CustomProperty val) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (!CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) continue;
				if (index == 0) {
					getSdl().getChildren().set(i, val.getSdl());
					return;
				} else {
					index -= 1;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Index 0 inserts before the first existing property. An index equal to the property count
		 * inserts right after the last one, e.g. [a, cp, b, cp, c] with index 2 gives position 4,
		 * before c. With no properties, ins_pos + 1 equals the size, so the value is appended.
		 */
		public void customPropertiesInsert(int index, CommonGrammar.CustomProperty val) {
			int ins_pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (!CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) continue;
				if (index == 0) {
					getSdl().getChildren().add(i, val.getSdl());
					return;
				} else {
					ins_pos = i;
					index -= 1;
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(ins_pos + 1, val.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void customPropertiesAppend(CommonGrammar.CustomProperty val) {
			// This scans from the end to find the last custom property and inserts just after it,
			// keeping the properties grouped. With none, size - 1 + 1 is the list end, which is 0
			// for an empty list.
			int append_pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				int idx = getSdl().getChildren().size() - 1 - i;
				if (!CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(idx).getName())) continue;
				append_pos = idx;
				break;
			}
			getSdl().getChildren().add(append_pos + 1, val.getSdl());
		}
		public void customPropertiesAppend(String name, SDLValue config) {
			customPropertiesAppend(new CommonGrammar.CustomProperty(name, config));
		}

		/**
		 * Returns the first nulls child, or null when there is none.
		 */
		public Nulls getNulls() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (Nulls.matchTagName(tag.getName())) return Nulls.attach(tag);
			}
			return null;
		}
		/**
		 * Every existing nulls child is removed. A non-null value takes the lowest removed
		 * position, or the end if none existed. Passing null only clears.
		 */
		public void setNulls(Nulls newValue) {
			int ins_pos = getSdl().getChildren().size();
			if (ins_pos > 0) {
				for (int i = ins_pos - 1; i >= 0; --i) {
					if (Nulls.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						ins_pos = i;
					}
				}
			}
			if (newValue != null) {
				getSdl().getChildren().add(ins_pos, newValue.getSdl());
			}
		}

		protected InputColumnBase(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class InputCopy extends InputOperation {
		public static final String TAG_NAME = "copy";

		public InputCopy(String from, String to) {
			this(Origin.empty(), from, to);
		}

		/**
		 * Value order matters: index 0 is 'from' and index 1 is 'to'. The getters and setters read
		 * these fixed positions.
		 */
		public InputCopy(Origin origin, String from, String to) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(from));
			gen.addValue(SDLValue.of(to));
		}

		public static InputCopy attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) return new InputCopy(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override public InputCopy clone() { return attach(new SDLTag(getSdl())); }

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) return true;
			else return false;
		}
		/**
		 * Each check logs and clears ret but does not return, so a single pass reports every
		 * problem. Warnings leave ret unchanged. Exactly two string values are required, and only
		 * a 'name' attribute is accepted.
		 */
		@Override public boolean tryValidate(TagLogger logger) {
			boolean ret = super.tryValidate(logger);
			if (getSdl().getValues().size() > 0) {
				SDLValue val = getSdl().getValues().get(0);
				if (val.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					logger.error(val.getOrigin(), "Invalid type for 'from' value, expected string but got " + val.getType());
				}
			} else {
				ret = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getValues().size() > 1) {
				SDLValue val = getSdl().getValues().get(1);
				if (val.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					logger.error(val.getOrigin(), "Invalid type for 'to' value, expected string but got " + val.getType());
				}
			} else {
				ret = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 2) {
				ret = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("name")) continue;
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ret;
		}

		/**
		 * Without a context the raw string is returned. With one, the value's own origin is passed
		 * so that substitution messages point at it. Both branches assume validation passed,
		 * because a missing value fails at get(0).
		 */
		public String getFrom(ParameterContext context) {
			return context != null? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		public String getRawFrom() { return getFrom(null); }
		/**
		 * set(0) replaces an existing value and fails if the tag has none.
		 */
		public void setFrom(String newValue) {
			getSdl().getValues().set(0, SDLValue.of(newValue));
		}
		public String getTo(ParameterContext context) {
			return context != null? context.apply(getSdl().getValues().get(1).getOrigin(), getSdl().getValues().get(1).getStringValue()) : getSdl().getValues().get(1).getStringValue();
		}
		public String getRawTo() { return getTo(null); }
		public void setTo(String newValue) {
			getSdl().getValues().set(1, SDLValue.of(newValue));
		}

		protected InputCopy(SDLTag tag) {super(tag);}
	}

	/**
	 * Unlike copy, the operands are child tags named start, end and output, each holding one
	 * string. The expand tag itself must carry no values.
	 */
	public static class InputExpand extends CplanInputOperation {
		public static final String TAG_NAME = "expand";

		public InputExpand(String start, String end, String output) {
			this(Origin.empty(), start, end, output);
		}

		public InputExpand(Origin origin, String start, String end, String output) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			{
				SDLGen gen2 = gen.addChild("start");
				gen2.addValue(SDLValue.of(start));
			}
			{
				SDLGen gen2 = gen.addChild("end");
				gen2.addValue(SDLValue.of(end));
			}
			{
				SDLGen gen2 = gen.addChild("output");
				gen2.addValue(SDLValue.of(output));
			}
		}

		public static InputExpand attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) return new InputExpand(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override public InputExpand clone() { return attach(new SDLTag(getSdl())); }

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) return true;
			else return false;
		}
		@Override public boolean tryValidate(TagLogger logger) {
			boolean ret = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				ret = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("name")) continue;
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			{
				// A repeated child only draws a warning and does not clear ret. The getters below
				// read the first one found.
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (!tag.getName().equals("start")) continue;
					if (tag.getValues().size() == 0) {
						ret = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						ret = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0) {
						SDLValue val = tag.getValues().get(0);
						if (val.getType() != SDLValueType.SDL_STRING) {
							ret = false;
							logger.error(val.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + val.getType());
						}
					}
					if (found) {
						logger.warning(tag.getOrigin(), "Duplicate 'start' tag");
					}
					found = true;
				}
				if (!found) {
					ret = false;
					logger.error(getOrigin(), "Missing 'start' tag in '" + getSdl().getName() + "'");
				}
			}
			{
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (!tag.getName().equals("end")) continue;
					if (tag.getValues().size() == 0) {
						ret = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						ret = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0) {
						SDLValue val = tag.getValues().get(0);
						if (val.getType() != SDLValueType.SDL_STRING) {
							ret = false;
							logger.error(val.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + val.getType());
						}
					}
					if (found) {
						logger.warning(tag.getOrigin(), "Duplicate 'end' tag");
					}
					found = true;
				}
				if (!found) {
					ret = false;
					logger.error(getOrigin(), "Missing 'end' tag in '" + getSdl().getName() + "'");
				}
			}
			{
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (!tag.getName().equals("output")) continue;
					if (tag.getValues().size() == 0) {
						ret = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						ret = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0) {
						SDLValue val = tag.getValues().get(0);
						if (val.getType() != SDLValueType.SDL_STRING) {
							ret = false;
							logger.error(val.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + val.getType());
						}
					}
					if (found) {
						logger.warning(tag.getOrigin(), "Duplicate 'output' tag");
					}
					found = true;
				}
				if (!found) {
					ret = false;
					logger.error(getOrigin(), "Missing 'output' tag in '" + getSdl().getName() + "'");
				}
			}
			// Only the three known children are accepted. Anything else, including custom
			// properties, gets a warning.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("start")) continue;
					if (tag.getName().equals("end")) continue;
					if (tag.getName().equals("output")) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ret;
		}

		/**
		 * Throws SpectreInternalError when no 'start' child exists. A child with no value fails at
		 * get(0), so call this only on a validated tag.
		 */
		public String getStart(ParameterContext context) {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("start")) return context != null? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		public String getRawStart() { return getStart(null); }
		/**
		 * Every 'start' child is removed, scanning backwards so indices stay valid. The new one
		 * takes the earliest removed position, or goes at the end, so child order is kept and any
		 * duplicates collapse to one.
		 */
		public void setStart(String newValue) {
			int insertPos = -1;
			{
				insertPos = getSdl().getChildren().size();
				if (insertPos > 0) {
					for (int i = insertPos - 1; i >= 0; --i) {
						if (getSdl().getChildren().get(i).getName().equals("start")) {
							getSdl().getChildren().remove(i);
							insertPos = i;
						}
					}
				}
			}
			SDLValue _value = SDLValue.of(newValue);
			// The new child takes its origin from the value.
			SDLGen gen = new SDLGen(_value.getOrigin(), "start");
			gen.addValue(_value);
			getSdl().getChildren().add(insertPos, gen.get());
		}
		public String getEnd(ParameterContext context) {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("end")) return context != null? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		public String getRawEnd() { return getEnd(null); }
		/**
		 * Every 'end' child is replaced in the same way as in setStart.
		 */
		public void setEnd(String newValue) {
			int insertPos = -1;
			{
				insertPos = getSdl().getChildren().size();
				if (insertPos > 0) {
					for (int i = insertPos - 1; i >= 0; --i) {
						if (getSdl().getChildren().get(i).getName().equals("end")) {
							getSdl().getChildren().remove(i);
							insertPos = i;
						}
					}
				}
			}
			SDLValue _value = SDLValue.of(newValue);
			SDLGen gen = new SDLGen(_value.getOrigin(), "end");
			gen.addValue(_value);
			getSdl().getChildren().add(insertPos, gen.get());
		}
		public String getOutput(ParameterContext context) {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("output")) return context != null? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		public String getRawOutput() { return getOutput(null); }
		/**
		 * Every 'output' child is replaced in the same way as in setStart.
		 */
		public void setOutput(String newValue) {
			int insertPos = -1;
			{
				insertPos = getSdl().getChildren().size();
				if (insertPos > 0) {
					for (int i = insertPos - 1; i >= 0; --i) {
						if (getSdl().getChildren().get(i).getName().equals("output")) {
							getSdl().getChildren().remove(i);
							insertPos = i;
						}
					}
				}
			}
			SDLValue _value = SDLValue.of(newValue);
			SDLGen gen = new SDLGen(_value.getOrigin(), "output");
			gen.addValue(_value);
			getSdl().getChildren().add(insertPos, gen.get());
		}

		protected InputExpand(SDLTag tag) {super(tag);}
	}

	public static class InputFilter extends CplanInputOperation {
		public static final String TAG_NAME = "filter";

		public InputFilter(Expression expression) {
			this(Origin.empty(), expression);
		}

		/**
		 * A filter holds exactly one value, which must be an expression rather than a string. It
		 * has no children.
		 */
		public InputFilter(Origin origin, Expression expression) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(new SDLValue(expression));
		}

		public static InputFilter attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) return new InputFilter(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override public InputFilter clone() { return attach(new SDLTag(getSdl())); }

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) return true;
			else return false;
		}
		@Override public boolean tryValidate(TagLogger logger) {
			boolean ret = super.tryValidate(logger);
			if (getSdl().getValues().size() > 0) {
				SDLValue val = getSdl().getValues().get(0);
				if (val.getType() != SDLValueType.SDL_EXPRESSION) {
					ret = false;
					logger.error(val.getOrigin(), "Invalid type for 'expression' value, expected expression but got " + val.getType());
				}
			} else {
				ret = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				ret = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("name")) continue;
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ret;
		}

		/**
		 * The context is applied to the whole expression with no separate origin, unlike the
		 * string getters. Get(0) assumes the tag was validated.
		 */
		public Expression getExpression(ParameterContext context) {
			return context != null? context.apply(getSdl().getValues().get(0).getExpressionValue()) : getSdl().getValues().get(0).getExpressionValue();
		}
		public Expression getRawExpression() { return getExpression(null); }
		/**
		 * set(0) replaces an existing value and fails if the tag has none.
		 */
		public void setExpression(Expression newValue) {
			getSdl().getValues().set(0, new SDLValue(newValue));
		}

		protected InputFilter(SDLTag tag) {super(tag);}
	}

}
