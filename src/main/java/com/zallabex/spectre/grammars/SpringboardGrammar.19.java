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

public class SpringboardGrammar {

	/**
	 * String attribute tagged "qualitative-color-2"; allows at most one value and warns on, but
	 * does not fail for, attributes or child tags. The attribute classes below follow the same
	 * rules with their own tag names.
	 */
	public static class QualitativeColor2Attribute extends StringAttribute {
		public static final String TAG_NAME = "qualitative-color-2";

		public QualitativeColor2Attribute(String defaultValue) {
			this(Origin.empty(), defaultValue);
		}

		public QualitativeColor2Attribute(Origin range, String defaultValue) {
			super(range, defaultValue);

			// The name is set after the base constructor has built the SDL, so the new tag matches
			// attach and the name checks in tryValidate.
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		/**
		 * Wraps an existing tag; throws SDLError at the tag's origin when the name differs, so
		 * test matchTagName first when the tag may be of another kind.
		 */
		public static QualitativeColor2Attribute attach(SDLTag src) {
			if(src.getName().equals("qualitative-color-2"))
				return new QualitativeColor2Attribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'qualitative-color-2'");
		}

		protected QualitativeColor2Attribute(SDLTag src) {
			super(src);
		}

		/**
		 * Goes through attach, so the copy is name-checked like any parsed tag.
		 */
		public QualitativeColor2Attribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		/**
		 * Exact, case-sensitive comparison; a null name throws NullPointerException.
		 */
		public static boolean matchTagName(String tagName) {
			if(tagName.equals("qualitative-color-2"))
				return true;
			else
				return false;
		}

		/**
		 * Base checks run first and their result is kept; only a second value turns it false here.
		 */
		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("qualitative-color-2") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// Unexpected attributes and child tags are warnings only and leave the result
			// unchanged.
			if(getSdl().getName().equals("qualitative-color-2")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("qualitative-color-2")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}

	/**
	 * Same rules as QualitativeColor2Attribute, for the tag "qualitative-color-3".
	 */
	public static class QualitativeColor3Attribute extends StringAttribute {
		public static final String TAG_NAME = "qualitative-color-3";

		public QualitativeColor3Attribute(String defaultValue) {
			this(Origin.empty(), defaultValue);
		}

		public QualitativeColor3Attribute(Origin range, String defaultValue) {
			super(range, defaultValue);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static QualitativeColor3Attribute attach(SDLTag src) {
			if(src.getName().equals("qualitative-color-3"))
				return new QualitativeColor3Attribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'qualitative-color-3'");
		}

		protected QualitativeColor3Attribute(SDLTag src) {
			super(src);
		}

		public QualitativeColor3Attribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals("qualitative-color-3"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("qualitative-color-3") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("qualitative-color-3")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("qualitative-color-3")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}

	/**
	 * Same rules as QualitativeColor2Attribute, for the tag "qualitative-color-4".
	 */
	public static class QualitativeColor4Attribute extends StringAttribute {
		public static final String TAG_NAME = "qualitative-color-4";

		public QualitativeColor4Attribute(String defaultValue) {
			this(Origin.empty(), defaultValue);
		}

		public QualitativeColor4Attribute(Origin range, String defaultValue) {
			super(range, defaultValue);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static QualitativeColor4Attribute attach(SDLTag src) {
			if(src.getName().equals("qualitative-color-4"))
				return new QualitativeColor4Attribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'qualitative-color-4'");
		}

		protected QualitativeColor4Attribute(SDLTag src) {
			super(src);
		}

		public QualitativeColor4Attribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals("qualitative-color-4"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("qualitative-color-4") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("qualitative-color-4")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("qualitative-color-4")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}

	/**
	 * Same rules as QualitativeColor2Attribute, for the tag "qualitative-color-5".
	 */
	public static class QualitativeColor5Attribute extends StringAttribute {
		public static final String TAG_NAME = "qualitative-color-5";

		public QualitativeColor5Attribute(String defaultValue) {
			this(Origin.empty(), defaultValue);
		}

		public QualitativeColor5Attribute(Origin range, String defaultValue) {
			super(range, defaultValue);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static QualitativeColor5Attribute attach(SDLTag src) {
			if(src.getName().equals("qualitative-color-5"))
				return new QualitativeColor5Attribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'qualitative-color-5'");
		}

		protected QualitativeColor5Attribute(SDLTag src) {
			super(src);
		}

		public QualitativeColor5Attribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals("qualitative-color-5"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("qualitative-color-5") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("qualitative-color-5")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("qualitative-color-5")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}

	/**
	 * Same rules as QualitativeColor2Attribute, for the tag "repeat-labels".
	 */
	public static class RepeatLabelsAttribute extends StringAttribute {
		public static final String TAG_NAME = "repeat-labels";

		public RepeatLabelsAttribute(String defaultValue) {
			this(Origin.empty(), defaultValue);
		}

		public RepeatLabelsAttribute(Origin range, String defaultValue) {
			super(range, defaultValue);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static RepeatLabelsAttribute attach(SDLTag src) {
			if(src.getName().equals("repeat-labels"))
				return new RepeatLabelsAttribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'repeat-labels'");
		}

		protected RepeatLabelsAttribute(SDLTag src) {
			super(src);
		}

		public RepeatLabelsAttribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals("repeat-labels"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("repeat-labels") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("repeat-labels")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("repeat-labels")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}

	/**
	 * Same rules as QualitativeColor2Attribute, for the tag "right-border-color".
	 */
	public static class RightBorderColorAttribute extends StringAttribute {
		public static final String TAG_NAME = "right-border-color";

		public RightBorderColorAttribute(String defaultValue) {
			this(Origin.empty(), defaultValue);
		}

		public RightBorderColorAttribute(Origin range, String defaultValue) {
			super(range, defaultValue);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static RightBorderColorAttribute attach(SDLTag src) {
			if(src.getName().equals("right-border-color"))
				return new RightBorderColorAttribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'right-border-color'");
		}

		protected RightBorderColorAttribute(SDLTag src) {
			super(src);
		}

		public RightBorderColorAttribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals("right-border-color"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("right-border-color") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("right-border-color")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("right-border-color")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}

	/**
	 * Same rules as QualitativeColor2Attribute, for the tag "right-border-width".
	 */
	public static class RightBorderWidthAttribute extends StringAttribute {
		public static final String TAG_NAME = "right-border-width";

		public RightBorderWidthAttribute(String defaultValue) {
			this(Origin.empty(), defaultValue);
		}

		public RightBorderWidthAttribute(Origin range, String defaultValue) {
			super(range, defaultValue);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static RightBorderWidthAttribute attach(SDLTag src) {
			if(src.getName().equals("right-border-width"))
				return new RightBorderWidthAttribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'right-border-width'");
		}

		protected RightBorderWidthAttribute(SDLTag src) {
			super(src);
		}

		public RightBorderWidthAttribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals("right-border-width"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("right-border-width") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("right-border-width")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("right-border-width")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}

	/**
	 * Same rules as QualitativeColor2Attribute, for the tag "right-padding".
	 */
	public static class RightPaddingAttribute extends StringAttribute {
		public static final String TAG_NAME = "right-padding";

		public RightPaddingAttribute(String defaultValue) {
			this(Origin.empty(), defaultValue);
		}

		public RightPaddingAttribute(Origin range, String defaultValue) {
			super(range, defaultValue);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static RightPaddingAttribute attach(SDLTag src) {
			if(src.getName().equals("right-padding"))
				return new RightPaddingAttribute(src);
			else
				throw new SDLError(src.getOrigin(), "Invalid tag '" + src.getName() + "', expected 'right-padding'");
		}

		protected RightPaddingAttribute(SDLTag src) {
			super(src);
		}

		public RightPaddingAttribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals("right-padding"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = super.tryValidate(log);
			if(getSdl().getName().equals("right-padding") && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("right-padding")) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("right-padding")) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}
	}

	/**
	 * Reference to one role by name: exactly one string value, with attributes and child tags only
	 * warned about.
	 */
	public static class Role extends TagBase {
		/**
		 * Same tag name as RoleDefinition.TAG_NAME, so this name alone cannot tell the two apart.
		 */
		public static final String TAG_NAME = "role";

		public Role(String roleName) {
			this(Origin.empty(), roleName);
		}

		public Role(Origin origin, String roleName) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(roleName));
		}

		public static Role attach(SDLTag tag) {
			if(tag.getName().equals(TAG_NAME))
				return new Role(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		public Role clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = true;

			// Only the first value is type-checked; extra values get the too-many error below
			// instead. An empty tag logs "Not enough values", and the size check below cannot also
			// fire.
			if(getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if(value.getType() != SDLValueType.SDL_STRING) {
					result = false;
					log.error(value.getOrigin(), "Invalid type for 'role-name' value, expected string but got " + value.getType());
				}
			}
			else {
				result = false;
				log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				result = false;
				log.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals(TAG_NAME)) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(TAG_NAME)) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}

		/**
		 * Expects at least one value; List.get(0) throws on an empty tag, so run tryValidate
		 * first. With a context the text goes through context.apply along with the value's origin;
		 * without one the stored string is returned as is.
		 */
		public String getRoleName(ParameterContext context) {
			return (context != null)
				? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
				: getSdl().getValues().get(0).getStringValue();
		}

		public String getRawRoleName() {
			return getRoleName(null);
		}

		/**
		 * Replaces the first value in place and never adds one, so the tag must already hold a
		 * value.
		 */
		public void setRoleName(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}

		protected Role(SDLTag src) {
			super(src);
		}
	}

	/**
	 * Definition with one or more string role names and exactly one style child.
	 */
	public static class RoleDefinition extends TagBase {
		/**
		 * Shares the tag name "role" with Role, so matchTagName and attach accept the same tags
		 * for both classes; which wrapper applies depends on where the tag sits, not on the tag
		 * itself.
		 */
		public static final String TAG_NAME = "role";

		public RoleDefinition(List<String> roleName) {
			this(Origin.empty(), roleName);
		}

		public RoleDefinition(Origin origin, List<String> roleName) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			for(String value : roleName)
				gen.addValue(SDLValue.of(value));

			// Every new definition starts with an empty style child, so it passes the
			// missing-style check in tryValidate and getStyleAttributes does not throw.
			gen.addChild(new StyleAttributes(Origin.empty()).getSdl());
		}

		public static RoleDefinition attach(SDLTag tag) {
			if(tag.getName().equals(TAG_NAME))
				return new RoleDefinition(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		public RoleDefinition clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger log) {
			boolean result = true;

			int idx = 0;
			while(getSdl().getValues().size() > idx) {
				SDLValue value = getSdl().getValues().get(idx);
				++idx;
				if(value.getType() != SDLValueType.SDL_STRING) {
					result = false;
					log.error(value.getOrigin(), "Invalid type for 'role-name' value, expected string but got " + value.getType());
				}
			}
			// After the loop idx equals the number of values, so zero means the tag holds no role
			// names at all.
			if(idx == 0) {
				result = false;
				log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals(TAG_NAME)) {
				List<SDLAttribute> unexpected = getSdl().getAttributes();
				for(SDLAttribute attr : unexpected) {
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean styleFound = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(StyleAttributes.matchTagName(tag.getName())) {
					// tryValidate is called before the &&, so every style child is validated and
					// logged even after an earlier failure.
					result = StyleAttributes.attach(tag).tryValidate(log) && result;
					// A second style tag is only a warning; it is still validated, but
					// getStyleAttributes reads just the first one.
					if(styleFound)
						log.warning(tag.getOrigin(), "Duplicate 'style' tag");
					styleFound = true;
				}
			}
			if(!styleFound) {
				result = false;
				log.error(getOrigin(), "Missing 'style' tag in '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals(TAG_NAME)) {
				List<SDLTag> unexpected = getSdl().getChildren();
				for(SDLTag tag : unexpected) {
					// Style children were handled above, so only other names are reported as
					// unexpected.
					if(!tag.getName().equals("style"))
						log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}

		/**
		 * Throws SpectreInternalError rather than returning an empty list when the tag has no
		 * values, a state tryValidate reports as an error.
		 */
		public List<String> getRoleName() {
			List<String> result = new ArrayList<String>();
			for(int i = 0; i < getSdl().getValues().size(); ++i)
				result.add(getSdl().getValues().get(i).getStringValue());
			if(result.size() == 0)
				throw new SpectreInternalError("Invalid tag state");

			return result;
		}

		public void setRoleName(List<String> value) {
			// Removing index 0 until empty clears all values, then the new names are appended in
			// order. An empty list leaves no values, which fails validation and makes getRoleName
			// throw.
			while(getSdl().getValues().size() > 0)
				getSdl().getValues().remove(0);
			for(String val : value)
				getSdl().getValues().add(SDLValue.of(val));
		}

		/**
		 * Role names start at the first value, so idx maps directly onto the value list; an
		 * out-of-range idx throws per the List contract.
		 */
		public void roleNameRemove(int idx) {
			getSdl().getValues().remove(0 + idx);
		}

		public void roleNameSet(int idx, String value) {
			getSdl().getValues().set(0 + idx, SDLValue.of(value));
		}

		/**
		 * idx may equal the current count, which appends at the end.
		 */
		public void roleNameInsert(int idx, String value) {
			getSdl().getValues().add(0 + idx, SDLValue.of(value));
		}

		public void roleNameAppend(String value) {
			getSdl().getValues().add(SDLValue.of(value));
		}

		/**
		 * Returns the first style child found; throws if the definition has none.
		 */
		public StyleAttributes getStyleAttributes() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(StyleAttributes.matchTagName(tag.getName()))
					return StyleAttributes.attach(tag);
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public void setStyleAttributes(StyleAttributes value) {
			// Drop existing style children; the new one goes where the first of them was, or at the end
			int idx = getSdl().getChildren().size();
			if(idx > 0) {
				// Walking from the end keeps removals from shifting indices not yet visited, and
				// leaves idx at the lowest removed position. With children [a, style, b, style],
				// indices 3 and 1 are removed, idx ends at 1 and the result is [a, new, b].
				for(int i = idx - 1; i >= 0; --i) {
					if(StyleAttributes.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						idx = i;
					}
				}
			}
			// If no style child existed, idx is still the child count and the new style is
			// appended.
			getSdl().getChildren().add(idx, value.getSdl());
		}

		protected RoleDefinition(SDLTag src) {
			super(src);
		}
	}

}
