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
	/**
	 * The 'column' tag of an Excel input
	 */
	public static class ExcelInputColumn extends InputColumnBase {
		public static final String TAG_NAME = "column";

		public ExcelInputColumn(String name) {
			this(Origin.empty(), name);
		}

		/**
		 * Renaming happens after the superclass constructor has built the tag, so the final tag
		 * name is TAG_NAME.
		 */
		public ExcelInputColumn(Origin origin_, String name) {
			super(origin_, name);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
		}

		/**
		 * Wraps an existing tag only when its name matches exactly. Any other name throws SDLError
		 * carrying the tag's origin.
		 */
		public static ExcelInputColumn attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new ExcelInputColumn(sdl);
			else
				throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
		}

		@Override
		public ExcelInputColumn clone() {
			// Goes through attach, so the copy is re-checked against TAG_NAME.
			return attach(new SDLTag(this.getSdl()));
		}

		/**
		 * Exact, case-sensitive match. A null name throws NullPointerException, since equals is
		 * called on it.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			else
				return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			// This and the warnings below run only when the tag is named exactly TAG_NAME. Unknown
			// attributes and children only warn; they never make the tag invalid.
			if (this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
			}
			SDLValue av;
			av = this.getSdl().getAttributeValue("repeat-if-blank");
			if (av != null) {
				// Only a wrong type invalidates the tag. An absent 'repeat-if-blank' is accepted.
				if (av.getType() != SDLValueType.SDL_BOOLEAN) {
					valid = false;
					logger.error(av.getOrigin(), "Invalid type for 'repeat-if-blank' attribute, expected boolean but got "+av.getType());
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : this.getSdl().getAttributes()) {
					if (!(
							attr.getName().equals("type") ||
							attr.getName().equals("label") ||
							attr.getName().equals("calendar") ||
							attr.getName().equals("period-type") ||
							attr.getName().equals("format") ||
							attr.getName().equals("input-format") ||
							attr.getName().equals("required-dimension") ||
							attr.getName().equals("summary-type") ||
							attr.getName().equals("suggested-dimension") ||
							attr.getName().equals("sort-by") ||
							attr.getName().equals("disable-similar-values-warnings") ||
							attr.getName().equals("disable-date-range-warnings") ||
							attr.getName().equals("sort-natural") ||
							attr.getName().equals("duration") ||
							attr.getName().equals("time-zone") ||
							attr.getName().equals("input-time-zone") ||
							attr.getName().equals("start-year") ||
							attr.getName().equals("unique") ||
							attr.getName().equals("repeat-if-blank")
							)) {
							logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+this.getSdl().getName()+"'");
						}
				}
			}
			if (this.getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					String tagName = tag.getName();
					if (!(
							tagName.equals("property") ||
							tagName.equals("custom-property") ||
							tagName.equals("nulls")
							)) {
							logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
						}
				}
			}
			return valid;
		}

		/**
		 * @return the 'repeat-if-blank' attribute, or null if it is not set
		 */
		public Boolean getRepeatIfBlank() {
			// Returns null when the attribute is absent, so callers can tell an unset attribute
			// from an explicit false.
			SDLValue av = this.getSdl().getAttributeValue("repeat-if-blank");
			return av == null ? null : av.getBooleanValue();
		}

		/**
		 * @param value the 'repeat-if-blank' attribute; null removes it
		 */
		public void setRepeatIfBlank(Boolean value) {
			// Null removes the attribute instead of storing a value, which keeps the tag free of
			// an empty entry.
			if (value == null)
				this.getSdl().removeAttribute("repeat-if-blank");
			else
				this.getSdl().setAttribute(new SDLAttribute("repeat-if-blank", SDLValue.of(value.booleanValue())) );
		}

		/**
		 * Wraps the tag without checking its name; attach is the checked route.
		 */
		protected ExcelInputColumn(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * The 'filename-column' tag
	 */
	public static class FilenameColumn extends TagBase {
		public static final String TAG_NAME = "filename-column";

		public FilenameColumn(String name) {
			this(Origin.empty(), name);
		}

		public FilenameColumn(Origin origin_, String name) {
			super(origin_);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(name));
		}

		public static FilenameColumn attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new FilenameColumn(sdl);
			else
				throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
		}

		@Override
		public FilenameColumn clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			else
				return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Starts from true rather than a superclass result, so only the checks below decide
			// validity. Any attribute or child draws a warning.
			boolean valid = true;
			if (this.getSdl().getValues().size() > 0) {
				SDLValue v = (SDLValue)this.getSdl().getValues().get(0);
				if (v.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(v.getOrigin(), "Invalid type for 'name' value, expected string but got "+v.getType());
				}
			}
			else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'");
			}
			if (this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : this.getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+this.getSdl().getName()+"'");
				}
			}
			if (this.getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
				}
			}
			return valid;
		}

		/**
		 * Requires a first value; call tryValidate before this. A null pc returns the stored
		 * string unchanged. Otherwise pc.apply receives the value's origin along with the string.
		 */
		public String getName(ParameterContext pc) {
			return pc == null ? ((SDLValue)this.getSdl().getValues().get(0)).getStringValue() : pc.apply(((SDLValue)this.getSdl().getValues().get(0)).getOrigin(), ((SDLValue)this.getSdl().getValues().get(0)).getStringValue());
		}

		public String getRawName() {
			return this.getName(null);
		}

		/**
		 * Replaces the existing first value and never adds one, so the tag must already hold a
		 * value.
		 */
		public void setName(String value) {
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}

		protected FilenameColumn(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * The 'flow-input' tag
	 */
	public static class FlowInput extends NonPluginDataInput {
		public static final String TAG_NAME = "flow-input";

		public FlowInput(String path) {
			this(Origin.empty(), path);
		}

		/**
		 * The path becomes value 0, which getPath and setPath rely on.
		 */
		public FlowInput(Origin origin_, String path) {
			super(origin_);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(path));
		}

		public static FlowInput attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new FlowInput(sdl);
			else
				throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
		}

		@Override
		public FlowInput clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			else
				return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (this.getSdl().getValues().size() > 0) {
				SDLValue v = (SDLValue)this.getSdl().getValues().get(0);
				if (v.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(v.getOrigin(), "Invalid type for 'path' value, expected string but got "+v.getType());
				}
			}
			else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'");
			}
			if (this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : this.getSdl().getAttributes()) {
					if (!(
							attr.getName().equals("name") ||
							attr.getName().equals("limit-rows")
							)) {
							logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+this.getSdl().getName()+"'");
						}
				}
			}
			// Provisions are validated whatever this tag's name is, unlike the name-guarded
			// warnings around it.
			for (SDLTag tag : this.getSdl().getChildren()) {
				if (CommonGrammar.ParameterProvision.matchTagName(tag.getName())) {
					// valid goes last so the short-circuit never skips a provision's own
					// validation and its logged errors.
					valid = CommonGrammar.ParameterProvision.attach(tag).tryValidate(logger) && valid;
				}
			}
			if (this.getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					String tagName = tag.getName();
					if (!(
							tagName.equals("property") ||
							tagName.equals("custom-property") ||
							tagName.equals("add") ||
							tagName.equals("breaks") ||
							tagName.equals("chop") ||
							tagName.equals("copy") ||
							tagName.equals("expand") ||
							tagName.equals("filter") ||
							tagName.equals("join") ||
							tagName.equals("keep") ||
							tagName.equals("lookup") ||
							tagName.equals("remove") ||
							tagName.equals("rename") ||
							tagName.equals("replace") ||
							tagName.equals("rotate") ||
							tagName.equals("sort") ||
							tagName.equals("squash") ||
							tagName.equals("prefix") ||
							tagName.equals("pass-parameter")
							)) {
							logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
						}
				}
			}
			return valid;
		}

		/**
		 * Same precondition and null-pc rule as FilenameColumn.getName: value 0 must exist.
		 */
		public String getPath(ParameterContext pc) {
			return pc == null ? ((SDLValue)this.getSdl().getValues().get(0)).getStringValue() : pc.apply(((SDLValue)this.getSdl().getValues().get(0)).getOrigin(), ((SDLValue)this.getSdl().getValues().get(0)).getStringValue());
		}

		public String getRawPath() {
			return this.getPath(null);
		}

		/**
		 * Overwrites value 0 only; it does not create one.
		 */
		public void setPath(String value) {
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}

		public List<CommonGrammar.ParameterProvision> getParameterProvisions() {
			List<CommonGrammar.ParameterProvision> tags = new ArrayList<CommonGrammar.ParameterProvision>();
			for (SDLTag tag : this.getSdl().getChildren()) {
				if (CommonGrammar.ParameterProvision.matchTagName(tag.getName()))
					tags.add(CommonGrammar.ParameterProvision.attach(tag));
			}
			return tags;
		}

		/**
		 * Replaces every parameter-provision child while keeping the others in place. The backward
		 * scan leaves firstIndex at the lowest removed position, so new provisions go where the
		 * first old one sat. Example: [a, P, b, P] becomes [a, b] with firstIndex 1, and two new
		 * tags give [a, N1, N2, b]. With no existing provisions, firstIndex stays at the child
		 * count and the new tags are appended.
		 */
		public void setParameterProvisions(List<CommonGrammar.ParameterProvision> tags) {
			int firstIndex = this.getSdl().getChildren().size();
			if (firstIndex > 0) {
				for (int i = firstIndex - 1; i >= 0; --i) {
					if (CommonGrammar.ParameterProvision.matchTagName(((SDLTag)this.getSdl().getChildren().get(i)).getName())) {
						this.getSdl().getChildren().remove(i);
						firstIndex = i;
					}
				}
			}
			for (CommonGrammar.ParameterProvision tag : tags) {
				this.getSdl().getChildren().add(firstIndex++, tag.getSdl());
			}
		}

		/**
		 * The index counts only parameter-provision children. Example: [P0, a, P1] with index 1
		 * removes the child at list position 2. An index at or past the provision count throws
		 * SpectreInternalError.
		 */
		public void parameterProvisionsRemove(int index) {
			for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.ParameterProvision.matchTagName(((SDLTag)this.getSdl().getChildren().get(i)).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Same counting as parameterProvisionsRemove. Only the matched provision slot is replaced;
		 * other children keep their positions.
		 */
		public void parameterProvisionsSet(int index, CommonGrammar.ParameterProvision tag) {
			for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.ParameterProvision.matchTagName(((SDLTag)this.getSdl().getChildren().get(i)).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().set(i, tag.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * The index counts only parameter-provision children, not all children. An index equal to
		 * the provision count inserts right after the last provision. Example: [a, P, b] with
		 * index 1 gives [a, P, N, b]. With no provisions, firstIndex stays at size - 1, so index 0
		 * appends at the end. Any larger index throws.
		 */
		public void parameterProvisionsInsert(int index, CommonGrammar.ParameterProvision tag) {
			int firstIndex = this.getSdl().getChildren().size() - 1;
			for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.ParameterProvision.matchTagName(((SDLTag)this.getSdl().getChildren().get(i)).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().add(i, tag.getSdl());
						return;
					}
					firstIndex = i;
					--index;
				}
			}
			if (index == 0)
				this.getSdl().getChildren().add(firstIndex + 1, tag.getSdl());
			else
				throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Inserts right after the last existing provision, found by scanning from the end, so
		 * provisions stay grouped. With none present, the tag goes at the end of the children.
		 */
		public void parameterProvisionsAppend(CommonGrammar.ParameterProvision tag) {
			int firstIndex = this.getSdl().getChildren().size() - 1;
			for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.ParameterProvision.matchTagName(((SDLTag)this.getSdl().getChildren().get(this.getSdl().getChildren().size() - 1 - i)).getName())) {
					firstIndex = this.getSdl().getChildren().size() - 1 - i;
					break;
				}
			}
			this.getSdl().getChildren().add(firstIndex + 1, tag.getSdl());
		}

		public void parameterProvisionsAppend(String value) {
			this.parameterProvisionsAppend(new CommonGrammar.ParameterProvision(value));
		}

		protected FlowInput(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * The 'for-calcs' tag
	 */
	public static class ForCalcs extends ForLoop {
		public static final String TAG_NAME = "for-calcs";

		public ForCalcs(String param, String calcSet) {
			this(Origin.empty(), param, calcSet);
		}

		/**
		 * Value order matters: param goes at position 0 and calcSet at position 1, matching the
		 * getters.
		 */
		public ForCalcs(Origin origin_, String param, String calcSet) {
			super(origin_);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(param));
			gen.addValue(SDLValue.of(calcSet));
		}

		public static ForCalcs attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new ForCalcs(sdl);
			else
				throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
		}

		@Override
		public ForCalcs clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			else
				return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (this.getSdl().getValues().size() > 0) {
				SDLValue v = (SDLValue)this.getSdl().getValues().get(0);
				if (v.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(v.getOrigin(), "Invalid type for 'param' value, expected string but got "+v.getType());
				}
			}
			else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'");
			}
			// Value 1 is the calc-set. If both values are missing, "Not enough values" is logged
			// twice, once for each position.
			if (this.getSdl().getValues().size() > 1) {
				SDLValue v = (SDLValue)this.getSdl().getValues().get(1);
				if (v.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(v.getOrigin(), "Invalid type for 'calc-set' value, expected string but got "+v.getType());
				}
			}
			else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'");
			}
			// Exactly two values are expected: param at position 0, calc-set at position 1.
			if (this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 2) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : this.getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+this.getSdl().getName()+"'");
				}
			}
			if (this.getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					String tagName = tag.getName();
					if (!(
							tagName.equals("calc") ||
							tagName.equals("for-calcs") ||
							tagName.equals("for-file") ||
							tagName.equals("for-parameters-from-file") ||
							tagName.equals("for-pair") ||
							tagName.equals("for") ||
							tagName.equals("import-calcs") ||
							tagName.equals("time-series") ||
							tagName.equals("calc-set")
							)) {
							logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
						}
				}
			}
			return valid;
		}

		public String getParam(ParameterContext pc) {
			return pc == null ? ((SDLValue)this.getSdl().getValues().get(0)).getStringValue() : pc.apply(((SDLValue)this.getSdl().getValues().get(0)).getOrigin(), ((SDLValue)this.getSdl().getValues().get(0)).getStringValue());
		}

		public String getRawParam() {
			return this.getParam(null);
		}

		public void setParam(String value) {
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}

		/**
		 * Reads value 1, so a tag holding fewer than two values cannot supply a calc-set here.
		 */
		public String getCalcSet(ParameterContext pc) {
			return pc == null ? ((SDLValue)this.getSdl().getValues().get(1)).getStringValue() : pc.apply(((SDLValue)this.getSdl().getValues().get(1)).getOrigin(), ((SDLValue)this.getSdl().getValues().get(1)).getStringValue());
		}

		public String getRawCalcSet() {
			return this.getCalcSet(null);
		}

		/**
		 * Position 1 must already exist; the set never grows the value list.
		 */
		public void setCalcSet(String value) {
			this.getSdl().getValues().set(1, SDLValue.of(value));
		}

		protected ForCalcs(SDLTag sdl) {
			super(sdl);
		}
	}
}
