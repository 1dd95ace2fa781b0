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
 * This is a generated grammar interface, use SDLGen to automatically generate
 * a grammar parser/writer
 *
 */
public class DivetabElementsGrammar {
	/**
	 * Wraps a `survey-id` tag that holds exactly one string value and no attributes or children.
	 */
	public static class SurveyId extends TagBase {
		public static final String TAG_NAME = "survey-id";

		/**
		 * Create a default SurveyId Element
		 * @param id
		 */
		public SurveyId(String id) {
			this(Origin.empty(), id);
		}

		/**
		* Create a default SurveyId Element
		*/
		public SurveyId(Origin origin, String id) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("survey-id");
			gen.addValue(SDLValue.of(id));
		}
		/**
		 * Attach this wrapper to an existing tag instance
		 */
		public static SurveyId attach(SDLTag tag) {
			// The name must match exactly, since equals is case-sensitive. Any other name throws
			// SDLError carrying the tag's origin.
			if (tag.getName().equals("survey-id"))
				return new SurveyId(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'survey-id'");
		}

		@Override
		public SurveyId clone() {
			// Goes through attach, so the copy's name is checked again.
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Test if a tag name matches this class
		 * @param tagName
		 */
		public static boolean matchTagName(String tagName) {
			// tagName must not be null, since equals is called on it.
			if (tagName.equals("survey-id"))
				return true;
			return false;
		}

		/**
		 * Validate that this tag matches the Divetab Elements grammar spec
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Missing or non-string values and extra values are errors that make this return
			// false. Unexpected attributes and children are only logged as warnings and leave the
			// result true.
			boolean ok = true;
			// Test value 0 (id) type
			if (getSdl().getValues().size() > 0) {
				SDLValue val = getSdl().getValues().get(0);
				if (val.getType() != SDLValueType.SDL_STRING) {
					ok = false;
					logger.error(val.getOrigin(), "Invalid type for 'id' value, expected string but got " + val.getType());
				}
			} else {
				ok = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			// Test value maximum count
			if (getSdl().getName().equals("survey-id"))
				if (getSdl().getValues().size() > 1) {
					ok = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			// Test for invalid attributes
			if (getSdl().getName().equals("survey-id")) {
				for (SDLAttribute attr : getSdl().getAttributes())
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
			}
			// Test for invalid children
			if (getSdl().getName().equals("survey-id")) {
				for (SDLTag tag : getSdl().getChildren())
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
			}
			return ok;
		}

		/**
		 * Get `id`
		 * @param ctx
		 */
		public String getId(ParameterContext ctx) {
			// Reads value 0 directly, so a tag without values throws here; tryValidate reports
			// that case instead. With a ctx, the string goes through ctx.apply together with the
			// value's origin.
			return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		public String getId() {
			return getId(null);
		}
		/**
		 * Set `id`
		 * @param value
		 */
		public void setId(String value) {
			// Replaces value 0 only, so a value must already exist. The constructors always add
			// one.
			getSdl().getValues().set(0, SDLValue.of(value));
		}

		protected SurveyId(SDLTag tag) {
			super(tag);
		}

	}
	/**
	 * Wraps a `dimension` tag: one string name, optional boolean `required` and `assignee`
	 * attributes, and `info` children.
	 */
	public static class SurveyInfoDimension extends TagBase {
		public static final String TAG_NAME = "dimension";

		/**
		 * Create a default SurveyInfoDimension Element
		 * @param name
		 */
		public SurveyInfoDimension(String name) {
			this(Origin.empty(), name);
		}

		/**
		* Create a default SurveyInfoDimension Element
		*/
		public SurveyInfoDimension(Origin origin, String name) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("dimension");
			gen.addValue(SDLValue.of(name));
		}
		/**
		 * Attach this wrapper to an existing tag instance
		 */
		public static SurveyInfoDimension attach(SDLTag tag) {
			if (tag.getName().equals("dimension"))
				return new SurveyInfoDimension(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dimension'");
		}

		@Override
		public SurveyInfoDimension clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Test if a tag name matches this class
		 * @param tagName
		 */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals("dimension"))
				return true;
			return false;
		}

		/**
		 * Validate that this tag matches the Divetab Elements grammar spec
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Only value, count and attribute-type problems clear ok. Unknown attributes and
			// unknown children are warnings.
			boolean ok = true;
			// Test value 0 (name) type
			if (getSdl().getValues().size() > 0) {
				SDLValue val = getSdl().getValues().get(0);
				if (val.getType() != SDLValueType.SDL_STRING) {
					ok = false;
					logger.error(val.getOrigin(), "Invalid type for 'name' value, expected string but got " + val.getType());
				}
			} else {
				ok = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			// Test value maximum count
			if (getSdl().getName().equals("dimension"))
				if (getSdl().getValues().size() > 1) {
					ok = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			// Test attribute `required` type
			SDLValue attrRequired = getSdl().getAttributeValue("required");
			if (attrRequired != null) {
				if (attrRequired.getType() != SDLValueType.SDL_BOOLEAN) {
					ok = false;
					logger.error(attrRequired.getOrigin(), "Invalid type for 'required' attribute, expected boolean but got " + attrRequired.getType());
				}
			}
			// Test attribute `assignee` type
			SDLValue attrAssignee = getSdl().getAttributeValue("assignee");
			if (attrAssignee != null) {
				if (attrAssignee.getType() != SDLValueType.SDL_BOOLEAN) {
					ok = false;
					logger.error(attrAssignee.getOrigin(), "Invalid type for 'assignee' attribute, expected boolean but got " + attrAssignee.getType());
				}
			}
			// Test for invalid attributes
			if (getSdl().getName().equals("dimension")) {
				// Only `required` and `assignee` are accepted here. Any other attribute gives a
				// warning, not an error.
				for (SDLAttribute attr : getSdl().getAttributes()) {
					boolean skip = false;
					if (attr.getName().equals("required")) skip = true;
					if (attr.getName().equals("assignee")) skip = true;
					if (skip) continue;
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Test for tag `info`
			for (SDLTag tag : getSdl().getChildren()) {
				// The child's tryValidate is called before `&& ok` so it runs even after an
				// earlier failure, and every error gets logged.
				if (SurveyInfoDimensionInfo.matchTagName(tag.getName())) { ok = SurveyInfoDimensionInfo.attach(tag).tryValidate(logger) && ok; }
			}
			// Test for invalid children
			if (getSdl().getName().equals("dimension")) {
				for (SDLTag tag : getSdl().getChildren()) {
					boolean skip = false;
					if (tag.getName().equals("info")) skip = true;
					if (skip) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ok;
		}

		/**
		 * Get `name`
		 * @param ctx
		 */
		public String getName(ParameterContext ctx) {
			// Throws when the tag has no values. A null ctx returns the raw string.
			return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		public String getName() {
			return getName(null);
		}
		/**
		 * Set `name`
		 * @param value
		 */
		public void setName(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}

		/**
		 * Get attribute `required`, return null in case it is missing
		 */
		public Boolean getRequired() {
			// Returns null when the attribute is absent, so callers can tell unset apart from
			// false.
			SDLValue value = getSdl().getAttributeValue("required");
			if (value == null)
				return null;
			return value.getBooleanValue();
		}
		/**
		 * Set attribute `required`, remove in case value is null
		 * @param value
		 */
		public void setRequired(Boolean value) {
			// A null value removes the attribute rather than storing a null.
			if (value == null)
				getSdl().removeAttribute("required");
			else
				getSdl().setAttribute(new SDLAttribute("required", SDLValue.of(value.booleanValue())));
		}

		/**
		 * Get attribute `assignee`, return null in case it is missing
		 */
		public Boolean getAssignee() {
			SDLValue value = getSdl().getAttributeValue("assignee");
			if (value == null)
				return null;
			return value.getBooleanValue();
		}
		/**
		 * Set attribute `assignee`, remove in case value is null
		 * @param value
		 */
		public void setAssignee(Boolean value) {
			// A null value removes `assignee`.
			if (value == null)
				getSdl().removeAttribute("assignee");
			else
				getSdl().setAttribute(new SDLAttribute("assignee", SDLValue.of(value.booleanValue())));
		}

		/**
		 * Returns the list of `info` child elements
		 */
		public List<SurveyInfoDimensionInfo> getInfos() {
			// A fresh list on each call. Adding or removing entries here does not change the
			// children; use setInfos or the infos* methods for that.
			List<SurveyInfoDimensionInfo> result = new ArrayList<>();
			for (SDLTag child : getSdl().getChildren()) {
				if (SurveyInfoDimensionInfo.matchTagName(child.getName()))
					result.add(SurveyInfoDimensionInfo.attach(child));
			}
			return result;
		}
		/**
		 * Set the list of `info` child elements
		 * @param items
		 */
		public void setInfos(List<SurveyInfoDimensionInfo> items) {
			// Matching children are removed from the back so removals never shift an index still
			// to be visited. lastIndex ends at the position of the first removed `info`, so the
			// new list takes the old block's place. With no `info` it stays at the child count and
			// the items are appended. Example: [a, info, b, info] removes 3 then 1, lastIndex = 1,
			// and items x, y give [a, x, y, b].
			int lastIndex = getSdl().getChildren().size();
			if (lastIndex > 0) {
				for (int i = lastIndex - 1; i >= 0; --i) {
					if (SurveyInfoDimensionInfo.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						lastIndex = i;
					}
				}
			}
			for (SurveyInfoDimensionInfo item : items) {
				getSdl().getChildren().add(lastIndex++, item.getSdl());
			}
		}
		/**
		 * Remove the `index`th `info` element from list
		 * @param index
		 */
		public void infosRemove(int index) {
			// index counts `info` children only, not all children. A negative index or one at or
			// past their count throws SpectreInternalError, and the tree is left unchanged.
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (SurveyInfoDimensionInfo.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index -= 1;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Replace the `index`th `info` element with `value`
		 * @param index
		 * @param value
		 */
		public void infosSet(int index, SurveyInfoDimensionInfo value) {
			// Same counting as infosRemove. The replacement tag is stored in the child list
			// itself, and a bad index throws without changing anything.
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (SurveyInfoDimensionInfo.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					index -= 1;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Insert `value` as the `index`th `info` element
		 * @param index
		 * @param value
		 */
		public void infosInsert(int index, SurveyInfoDimensionInfo value) {
			// lastIndex starts at the last child, so with no `info` present an insert at index 0
			// lands at the end of the children. Otherwise it tracks the last `info` seen.
			int lastIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (SurveyInfoDimensionInfo.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					lastIndex = i;
					index -= 1;
				}
			}
			// Reached only when index equals the number of `info` children; the value then goes
			// right after the last one. Example: [info, b] with index 1 gives [info, value, b]. A
			// larger or negative index never reaches 0 and throws.
			if (index == 0) {
				getSdl().getChildren().add(lastIndex + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Append `value` as a the last `info`
		 * @param value
		 */
		public void infosAppend(SurveyInfoDimensionInfo value) {
			// Scans from the back for the last `info` and inserts right after it, keeping `info`
			// tags grouped. With none, lastIndex stays size - 1, so the value is appended. An
			// empty child list gives -1 + 1 = 0.
			int lastIndex = getSdl().getChildren().size() - 1;
			for (int ii = 0; ii < getSdl().getChildren().size(); ++ii) {
				int i = getSdl().getChildren().size() - 1 - ii;
				if (SurveyInfoDimensionInfo.matchTagName(getSdl().getChildren().get(i).getName())) {
					lastIndex = i;
					break;
				}
			}
			getSdl().getChildren().add(lastIndex + 1, value.getSdl());
		}
		/**
		 * Append a new `info` element with `value` values
		 * to the list with corresponding default values as children
		 * @param value
		 */
		public void infosAppend(String value) {
			// Creates an `info` whose only value is the given name, then places it after the last
			// existing `info`.
			infosAppend(new SurveyInfoDimensionInfo(value));
		}

		protected SurveyInfoDimension(SDLTag tag) {
			super(tag);
		}

	}
	/**
	 * Wraps an `info` tag under `dimension`: one string name, with no attributes or children.
	 */
	public static class SurveyInfoDimensionInfo extends TagBase {
		public static final String TAG_NAME = "info";

		/**
		 * Create a default SurveyInfoDimensionInfo Element
		 * @param name
		 */
		public SurveyInfoDimensionInfo(String name) {
			this(Origin.empty(), name);
		}

		/**
		* Create a default SurveyInfoDimensionInfo Element
		*/
		public SurveyInfoDimensionInfo(Origin origin, String name) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("info");
			gen.addValue(SDLValue.of(name));
		}
		/**
		 * Attach this wrapper to an existing tag instance
		 */
		public static SurveyInfoDimensionInfo attach(SDLTag tag) {
			if (tag.getName().equals("info"))
				return new SurveyInfoDimensionInfo(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'info'");
		}

		@Override
		public SurveyInfoDimensionInfo clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Test if a tag name matches this class
		 * @param tagName
		 */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals("info"))
				return true;
			return false;
		}

		/**
		 * Validate that this tag matches the Divetab Elements grammar spec
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			// Test value 0 (name) type
			if (getSdl().getValues().size() > 0) {
				SDLValue val = getSdl().getValues().get(0);
				if (val.getType() != SDLValueType.SDL_STRING) {
					ok = false;
					logger.error(val.getOrigin(), "Invalid type for 'name' value, expected string but got " + val.getType());
				}
			} else {
				ok = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			// Test value maximum count
			if (getSdl().getName().equals("info"))
				if (getSdl().getValues().size() > 1) {
					ok = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			// Test for invalid attributes
			if (getSdl().getName().equals("info")) {
				for (SDLAttribute attr : getSdl().getAttributes())
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
			}
			// Test for invalid children
			if (getSdl().getName().equals("info")) {
				for (SDLTag tag : getSdl().getChildren())
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
			}
			return ok;
		}

		/**
		 * Get `name`
		 * @param ctx
		 */
		public String getName(ParameterContext ctx) {
			// Throws when the tag has no values. A null ctx returns the raw string.
			return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		public String getName() {
			return getName(null);
		}
		/**
		 * Set `name`
		 * @param value
		 */
		public void setName(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}

		protected SurveyInfoDimensionInfo(SDLTag tag) {
			super(tag);
		}

	}
	/**
	 * Wraps the `dimensions` tag. It has no values and holds `dimension` children.
	 */
	public static class SurveyInfoDimensions extends TagBase {
		public static final String TAG_NAME = "dimensions";

		/**
		 * Create a default SurveyInfoDimensions Element
		 */
		public SurveyInfoDimensions() {
			this(Origin.empty());
		}

		/**
		* Create a default SurveyInfoDimensions Element
		*/
		public SurveyInfoDimensions(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("dimensions");
		}
		/**
		 * Attach this wrapper to an existing tag instance
		 */
		public static SurveyInfoDimensions attach(SDLTag tag) {
			if (tag.getName().equals("dimensions"))
				return new SurveyInfoDimensions(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dimensions'");
		}

		@Override
		public SurveyInfoDimensions clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Test if a tag name matches this class
		 * @param tagName
		 */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals("dimensions"))
				return true;
			return false;
		}

		/**
		 * Validate that this tag matches the Divetab Elements grammar spec
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			// `dimensions` takes no values at all, so any value is an error. Its only expected
			// children are `dimension` tags.
			boolean ok = true;
			// Test value maximum count
			if (getSdl().getName().equals("dimensions"))
				if (getSdl().getValues().size() > 0) {
					ok = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			// Test for invalid attributes
			if (getSdl().getName().equals("dimensions")) {
				for (SDLAttribute attr : getSdl().getAttributes())
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
			}
			// Test for tag `dimension`
			for (SDLTag tag : getSdl().getChildren()) {
				// Each `dimension` child is validated first, with `&& ok` second, so one bad
				// dimension does not hide errors in the rest.
				if (SurveyInfoDimension.matchTagName(tag.getName())) { ok = SurveyInfoDimension.attach(tag).tryValidate(logger) && ok; }
			}
			// Test for invalid children
			if (getSdl().getName().equals("dimensions")) {
				for (SDLTag tag : getSdl().getChildren()) {
					boolean skip = false;
					if (tag.getName().equals("dimension")) skip = true;
					if (skip) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ok;
		}

		/**
		 * Returns the list of `dimension` child elements
		 */
		public List<SurveyInfoDimension> getDimensions() {
			// A fresh list on each call. Changing the list itself leaves the children as they are;
			// use setDimensions or the dimensions* methods.
			List<SurveyInfoDimension> result = new ArrayList<>();
			for (SDLTag child : getSdl().getChildren()) {
				if (SurveyInfoDimension.matchTagName(child.getName()))
					result.add(SurveyInfoDimension.attach(child));
			}
			return result;
		}
		/**
		 * Set the list of `dimension` child elements
		 * @param items
		 */
		public void setDimensions(List<SurveyInfoDimension> items) {
			// Same placement as setInfos: the new `dimension` tags go where the first old one
			// stood, or at the end when there was none. Children with other names keep their
			// relative order.
			int lastIndex = getSdl().getChildren().size();
			if (lastIndex > 0) {
				for (int i = lastIndex - 1; i >= 0; --i) {
					if (SurveyInfoDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						lastIndex = i;
					}
				}
			}
			for (SurveyInfoDimension item : items) {
				getSdl().getChildren().add(lastIndex++, item.getSdl());
			}
		}
		/**
		 * Remove the `index`th `dimension` element from list
		 * @param index
		 */
		public void dimensionsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (SurveyInfoDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index -= 1;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Replace the `index`th `dimension` element with `value`
		 * @param index
		 * @param value
		 */
		public void dimensionsSet(int index, SurveyInfoDimension value) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (SurveyInfoDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					index -= 1;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Insert `value` as the `index`th `dimension` element
		 * @param index
		 * @param value
		 */
		public void dimensionsInsert(int index, SurveyInfoDimension value) {
			// As in infosInsert: index counts only `dimension` children, and index equal to their
			// count inserts just after the last one, or at the end when none exist.
			int lastIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (SurveyInfoDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					lastIndex = i;
					index -= 1;
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(lastIndex + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Append `value` as a the last `dimension`
		 * @param value
		 */
		public void dimensionsAppend(SurveyInfoDimension value) {
			// Inserts after the last `dimension`, or at the end when there is none. On an empty
			// child list this is index 0.
			int lastIndex = getSdl().getChildren().size() - 1;
			for (int ii = 0; ii < getSdl().getChildren().size(); ++ii) {
				int i = getSdl().getChildren().size() - 1 - ii;
				if (SurveyInfoDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
					lastIndex = i;
					break;
				}
			}
			getSdl().getChildren().add(lastIndex + 1, value.getSdl());
		}
		/**
		 * Append a new `dimension` element with `value` values
		 * to the list with corresponding default values as children
		 * @param value
		 */
		public void dimensionsAppend(String value) {
			// Builds a `dimension` with this name and no attributes, then appends it after the
			// last existing `dimension`.
			dimensionsAppend(new SurveyInfoDimension(value));
		}

		protected SurveyInfoDimensions(SDLTag tag) {
			super(tag);
		}

	}
}
