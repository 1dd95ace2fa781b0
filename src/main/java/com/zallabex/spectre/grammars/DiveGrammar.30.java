package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DiveGrammar {

	public abstract static class InputOperation extends TagBase {

		protected InputOperation(Origin origin) {
			super(origin);
		}

		protected InputOperation(SDLTag tag) {
			super(tag);
		}

		/**
		 * CplanInputOperation is checked first, so a name it matches never reaches the specific
		 * classes below. If nothing matches, this throws instead of returning null.
		 */
		public static InputOperation attach(SDLTag tag) {
			if (CplanInputOperation.matchTagName(tag.getName())) {
				return CplanInputOperation.attach(tag);
			}
			if (InputAdd.matchTagName(tag.getName())) {
				return InputAdd.attach(tag);
			}
			if (InputCopy.matchTagName(tag.getName())) {
				return InputCopy.attach(tag);
			}
			if (InputJoin.matchTagName(tag.getName())) {
				return InputJoin.attach(tag);
			}
			if (InputRename.matchTagName(tag.getName())) {
				return InputRename.attach(tag);
			}
			if (InputSort.matchTagName(tag.getName())) {
				return InputSort.attach(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'add', 'breaks', 'chop', 'copy', 'expand', 'filter', 'join', 'keep', 'lookup', 'remove', 'rename', 'replace', 'rotate', 'sort', 'squash'");
		}

		/**
		 * The wrapper is rebuilt by dispatching on the tag name, so the result's class follows the
		 * tag name, not necessarily this object's class.
		 */
		public InputOperation clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		/**
		 * These are all the operation tag names accepted here. The list must stay in step with the
		 * error message in attach.
		 */
		public static boolean matchTagName(String str) {
			if (str.equals("add")) {
				return true;
			}
			if (str.equals("breaks")) {
				return true;
			}
			if (str.equals("chop")) {
				return true;
			}
			if (str.equals("copy")) {
				return true;
			}
			if (str.equals("expand")) {
				return true;
			}
			if (str.equals("filter")) {
				return true;
			}
			if (str.equals("join")) {
				return true;
			}
			if (str.equals("keep")) {
				return true;
			}
			if (str.equals("lookup")) {
				return true;
			}
			if (str.equals("remove")) {
				return true;
			}
			if (str.equals("rename")) {
				return true;
			}
			if (str.equals("replace")) {
				return true;
			}
			if (str.equals("rotate")) {
				return true;
			}
			if (str.equals("sort")) {
				return true;
			}
			if (str.equals("squash")) {
				return true;
			}
			return false;
		}

		/**
		 * An absent 'name' is allowed; only a non-string value is an error. Subclasses call this
		 * first and combine its result with their own checks.
		 */
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
					SDLValue attr;
					attr = this.getSdl().getAttributeValue("name");
					if (attr != null && attr.getType() != SDLValueType.SDL_STRING) {
						ok = false;
						logger.error(attr.getOrigin(), "Invalid type for 'name' attribute, expected string but got " + attr.getType());
					}
			return ok;
		}

		/**
		 * This returns null when 'name' is absent. With a context, parameters are applied and the
		 * attribute's origin is passed along for error reporting. A null context returns the
		 * stored string unchanged.
		 */
		public String getNodeName(ParameterContext ctx) {
			SDLValue attr = this.getSdl().getAttributeValue("name");
			if (attr == null) {
				return null;
			}
			return (ctx != null) ? ctx.apply(attr.getOrigin(), attr.getStringValue()) : attr.getStringValue();
		}

		public String getRawNodeName() {
			return this.getNodeName(null);
		}

		/**
		 * Passing null removes the attribute rather than storing an empty value.
		 */
		public void setNodeName(String value) {
			if (value == null) {
				this.getSdl().removeAttribute("name");
			} else {
				this.getSdl().setAttribute(new SDLAttribute("name", SDLValue.of(value)));
			}
		}
	}

	public static class InputRemove extends CplanInputOperation {

		public static final String TAG_NAME = "remove";
		protected InputRemove(SDLTag tag) {
			super(tag);
		}

		public InputRemove(String name) {
			this(Origin.empty(), name);
		}

		/**
		 * The single value is the removed name. validate reports it as 'name'.
		 */
		public InputRemove(Origin origin, String name) {
			super(origin);
			SDLGen tag = new SDLGen(this.getSdl());
			tag.setName("remove");
			tag.addValue(SDLValue.of(name));
		}

		public static InputRemove attach(SDLTag tag) {
			if (tag.getName().equals("remove")) {
				return new InputRemove(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'remove'");
		}

		public InputRemove clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String str) {
			if (str.equals("remove")) {
				return true;
			}
			return false;
		}

		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
					if (!super.tryValidate(logger)) {
						ok = false;
					}
					if (this.getSdl().getValues().size() > 0) {
						SDLValue value = this.getSdl().getValues().get(0);
						if (value.getType() != SDLValueType.SDL_STRING) {
							ok = false;
							logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
						}
					} else {
						ok = false;
						logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
					}
					// The name check keeps this limit from applying to a subclass that reuses this
					// validation under a different tag name.
					if (this.getSdl().getName().equals("remove") && this.getSdl().getValues().size() > 1) {
						ok = false;
						logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
					}
					if (this.getSdl().getName().equals("remove")) {
						for (SDLAttribute attr : this.getSdl().getAttributes()) {
							if (attr.getName().equals("name")) {
								continue;
							}
							logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
						}
					}
					if (this.getSdl().getName().equals("remove")) {
						for (SDLTag tag : this.getSdl().getChildren()) {
							logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
						}
					}
			return ok;
		}

		/**
		 * This assumes value 0 exists, which tryValidate checks. On a tag without values, get(0)
		 * throws.
		 */
		public String getName(ParameterContext ctx) {
			return (ctx != null) ? ctx.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
		}

		public String getRawName() {
			return this.getName(null);
		}

		/**
		 * List.set only replaces an existing value, so this throws on a tag with no values. It
		 * never appends.
		 */
		public void setName(String value) {
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}
	}

	public static class InputRename extends InputOperation {

		public static final String TAG_NAME = "rename";
		protected InputRename(SDLTag tag) {
			super(tag);
		}

		public InputRename(String oldName, String newName) {
			this(Origin.empty(), oldName, newName);
		}

		/**
		 * Value 0 is the old name and value 1 the new name. The getters and setters rely on this
		 * order.
		 */
		public InputRename(Origin origin, String oldName, String newName) {
			super(origin);
			SDLGen tag = new SDLGen(this.getSdl());
			tag.setName("rename");
			tag.addValue(SDLValue.of(oldName));
			tag.addValue(SDLValue.of(newName));
		}

		public static InputRename attach(SDLTag tag) {
			if (tag.getName().equals("rename")) {
				return new InputRename(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'rename'");
		}

		public InputRename clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String str) {
			if (str.equals("rename")) {
				return true;
			}
			return false;
		}

		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
					if (!super.tryValidate(logger)) {
						ok = false;
					}
					if (this.getSdl().getValues().size() > 0) {
						SDLValue value = this.getSdl().getValues().get(0);
						if (value.getType() != SDLValueType.SDL_STRING) {
							ok = false;
							logger.error(value.getOrigin(), "Invalid type for 'old-name' value, expected string but got " + value.getType());
						}
					} else {
						ok = false;
						logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
					}
					// Each missing value is reported on its own. A tag with no values logs "Not
					// enough values" twice.
					if (this.getSdl().getValues().size() > 1) {
						SDLValue value = this.getSdl().getValues().get(1);
						if (value.getType() != SDLValueType.SDL_STRING) {
							ok = false;
							logger.error(value.getOrigin(), "Invalid type for 'new-name' value, expected string but got " + value.getType());
						}
					} else {
						ok = false;
						logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
					}
					// The name check keeps this limit from applying to a subclass that reuses this
					// validation under a different tag name.
					if (this.getSdl().getName().equals("rename") && this.getSdl().getValues().size() > 2) {
						ok = false;
						logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
					}
					if (this.getSdl().getName().equals("rename")) {
						for (SDLAttribute attr : this.getSdl().getAttributes()) {
							if (attr.getName().equals("name")) {
								continue;
							}
							logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
						}
					}
					if (this.getSdl().getName().equals("rename")) {
						for (SDLTag tag : this.getSdl().getChildren()) {
							logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
						}
					}
			return ok;
		}

		/**
		 * This assumes value 0 exists, which tryValidate checks.
		 */
		public String getOldName(ParameterContext ctx) {
			return (ctx != null) ? ctx.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
		}

		public String getRawOldName() {
			return this.getOldName(null);
		}

		public void setOldName(String value) {
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}

		/**
		 * This assumes value 1 exists, which tryValidate checks. With fewer than two values,
		 * get(1) throws.
		 */
		public String getNewName(ParameterContext ctx) {
			return (ctx != null) ? ctx.apply(this.getSdl().getValues().get(1).getOrigin(), this.getSdl().getValues().get(1).getStringValue()) : this.getSdl().getValues().get(1).getStringValue();
		}

		public String getRawNewName() {
			return this.getNewName(null);
		}

		public void setNewName(String value) {
			this.getSdl().getValues().set(1, SDLValue.of(value));
		}
	}

	public static class InputReplace extends InputAdd {

		public static final String TAG_NAME = "replace";
		protected InputReplace(SDLTag tag) {
			super(tag);
		}

		public InputReplace(String name, Expression expression) {
			this(Origin.empty(), name, expression);
		}

		/**
		 * The superclass builds the add tag with its name and expression, then only the tag name
		 * is changed. Everything else it wrote stays.
		 */
		public InputReplace(Origin origin, String name, Expression expression) {
			super(origin, name, expression);
			SDLGen tag = new SDLGen(this.getSdl());
			tag.setName("replace");
		}

		public static InputReplace attach(SDLTag tag) {
			if (tag.getName().equals("replace")) {
				return new InputReplace(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'replace'");
		}

		public InputReplace clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String str) {
			if (str.equals("replace")) {
				return true;
			}
			return false;
		}

		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
					if (!super.tryValidate(logger)) {
						ok = false;
					}
					// InputAdd's own checks run first. This adds the value limit for the "replace"
					// tag name, whose attributes and child tags are otherwise handled like an add.
					if (this.getSdl().getName().equals("replace") && this.getSdl().getValues().size() > 2) {
						ok = false;
						logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
					}
					if (this.getSdl().getName().equals("replace")) {
						for (SDLAttribute attr : this.getSdl().getAttributes()) {
							if (attr.getName().equals("name")) {
								continue;
							}
							if (attr.getName().equals("label")) {
								continue;
							}
							if (attr.getName().equals("format")) {
								continue;
							}
							if (attr.getName().equals("required-dimension")) {
								continue;
							}
							if (attr.getName().equals("summary-type")) {
								continue;
							}
							if (attr.getName().equals("suggested-dimension")) {
								continue;
							}
							if (attr.getName().equals("sort-by")) {
								continue;
							}
							if (attr.getName().equals("sort-natural")) {
								continue;
							}
							if (attr.getName().equals("duration")) {
								continue;
							}
							logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
						}
					}
					if (this.getSdl().getName().equals("replace")) {
						for (SDLTag tag : this.getSdl().getChildren()) {
							String name = tag.getName();
							if (name.equals("custom-property") || name.equals("property")) {
								continue;
							}
							logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
						}
					}
			return ok;
		}
	}

	public static class InputRotate extends CplanInputOperation {

		public static final String TAG_NAME = "rotate";
		protected InputRotate(SDLTag tag) {
			super(tag);
		}

		public InputRotate(RotateOutputNames outputNames, List<RotateRowSpec> rotateRowSpecs) {
			this(Origin.empty(), outputNames, rotateRowSpecs);
		}

		/**
		 * The output names go in as the first child, followed by the row specs in list order.
		 */
		public InputRotate(Origin origin, RotateOutputNames outputNames, List<RotateRowSpec> rotateRowSpecs) {
			super(origin);
			SDLGen tag = new SDLGen(this.getSdl());
			tag.setName("rotate");
			tag.addChild(outputNames.getSdl());
			for (RotateRowSpec spec : rotateRowSpecs) {
				tag.addChild(spec.getSdl());
			}
		}

		public static InputRotate attach(SDLTag tag) {
			if (tag.getName().equals("rotate")) {
				return new InputRotate(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'rotate'");
		}

		public InputRotate clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String str) {
			if (str.equals("rotate")) {
				return true;
			}
			return false;
		}

		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
					if (!super.tryValidate(logger)) {
						ok = false;
					}
					// rotate carries everything in attributes and child tags, so any value at all
					// is an error.
					if (this.getSdl().getName().equals("rotate") && this.getSdl().getValues().size() > 0) {
						ok = false;
						logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
					}
					SDLValue attr;
					attr = this.getSdl().getAttributeValue("use-script-order");
					if (attr != null && attr.getType() != SDLValueType.SDL_BOOLEAN) {
						ok = false;
						logger.error(attr.getOrigin(), "Invalid type for 'use-script-order' attribute, expected boolean but got " + attr.getType());
					}
					if (this.getSdl().getName().equals("rotate")) {
						for (SDLAttribute a : this.getSdl().getAttributes()) {
							if (a.getName().equals("name")) {
								continue;
							}
							if (a.getName().equals("use-script-order")) {
								continue;
							}
							logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
						}
					}
					{
						// Writing the call before "&& ok" keeps it from being short-circuited, so
						// every matching child is validated and logged even after an earlier
						// failure.
						boolean firstTag = false;
						for (SDLTag tag : this.getSdl().getChildren()) {
							if (RotateOutputNames.matchTagName(tag.getName())) {
								ok = RotateOutputNames.attach(tag).tryValidate(logger) && ok;
								// A duplicate only draws a warning, but it is still validated.
								// getOutputNames uses the first one.
								if (firstTag) {
									logger.warning(tag.getOrigin(), "Duplicate 'rotate-output-names' tag");
								}
								firstTag = true;
							}
						}
						if (!firstTag) {
							ok = false;
							logger.error(this.getOrigin(), "Missing 'rotate-output-names' tag in '" + this.getSdl().getName() + "'");
						}
					}
					{
						// At least one row spec is required. Any number of them is accepted.
						boolean firstTag = false;
						for (SDLTag tag : this.getSdl().getChildren()) {
							if (RotateRowSpec.matchTagName(tag.getName())) {
								ok = RotateRowSpec.attach(tag).tryValidate(logger) && ok;
								firstTag = true;
							}
						}
						if (!firstTag) {
							ok = false;
							logger.error(this.getOrigin(), "Missing 'rotate-row-specs' tag in '" + this.getSdl().getName() + "'");
						}
					}
					// Only these child names are accepted silently. Any others draw a warning but
					// do not fail validation.
					if (this.getSdl().getName().equals("rotate")) {
						for (SDLTag tag : this.getSdl().getChildren()) {
							String name = tag.getName();
							if (name.equals("rotate-output-names") || name.equals("row-out") || name.equals("auto-rows")) {
								continue;
							}
							logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
						}
					}
			return ok;
		}

		/**
		 * This returns null when the attribute is absent, so "unset" stays distinct from false.
		 */
		public Boolean getScriptOrder() {
			SDLValue attr = this.getSdl().getAttributeValue("use-script-order");
			if (attr == null) {
				return null;
			}
			return attr.getBooleanValue();
		}

		/**
		 * Passing null removes the attribute, so getScriptOrder returns null again.
		 */
		public void setScriptOrder(Boolean value) {
			if (value == null) {
				this.getSdl().removeAttribute("use-script-order");
			} else {
				this.getSdl().setAttribute(new SDLAttribute("use-script-order", SDLValue.of(value.booleanValue())));
			}
		}

		/**
		 * This returns the first matching child and throws if there is none. Call it only on a tag
		 * that passed tryValidate.
		 */
		public RotateOutputNames getOutputNames() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (RotateOutputNames.matchTagName(tag.getName())) {
					return RotateOutputNames.attach(tag);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Removing from the end keeps the indexes of earlier children valid, and pos ends up at
		 * the first match. For example, children [a, out, b, out] give pos 3, then pos 1, and the
		 * result is [a, new, b]. With no match, the new tag goes at the end.
		 */
		public void setOutputNames(RotateOutputNames value) {
			// Remove existing tags and insert at the position of the first one (or at the end)
			int pos = this.getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (RotateOutputNames.matchTagName((this.getSdl().getChildren().get(i)).getName())) {
						this.getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			this.getSdl().getChildren().add(pos, value.getSdl());
		}

		/**
		 * This returns the specs in child order and throws when there are none, matching the
		 * validation rule that at least one is required.
		 */
		public List<RotateRowSpec> getRotateRowSpecs() {
			List<RotateRowSpec> ret = new ArrayList<RotateRowSpec>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (RotateRowSpec.matchTagName(tag.getName())) {
					ret.add(RotateRowSpec.attach(tag));
				}
			}
			if (ret.size() == 0) {
				throw new SpectreInternalError("Invalid tag state");
			}
			return ret;
		}

		/**
		 * This works the same way as setOutputNames, but the new specs go in list order starting
		 * at pos. An empty list just removes all existing specs.
		 */
		public void setRotateRowSpecs(List<RotateRowSpec> value) {
			// Remove existing tags and insert at the position of the first one (or at the end)
			int pos = this.getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (RotateRowSpec.matchTagName((this.getSdl().getChildren().get(i)).getName())) {
						this.getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			for (RotateRowSpec item : value) {
				this.getSdl().getChildren().add(pos++, item.getSdl());
			}
		}

		/**
		 * index counts only row-spec children. If it is negative or at least the spec count, this
		 * throws after the scan.
		 */
		public void rotateRowSpecsRemove(int index) {
			for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
				if (RotateRowSpec.matchTagName((this.getSdl().getChildren().get(i)).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * index counts only row-spec children. The new tag takes the exact child position of the
		 * spec it replaces.
		 */
		public void rotateRowSpecsSet(int index, RotateRowSpec value) {
			for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
				if (RotateRowSpec.matchTagName((this.getSdl().getChildren().get(i)).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * index counts only row-spec children, not all children. An index equal to the number of
		 * specs inserts right after the last spec, or at the end if there are none. A larger or
		 * negative index never reaches 0 here, so it throws.
		 */
		public void rotateRowSpecsInsert(int index, RotateRowSpec value) {
			int last = this.getSdl().getChildren().size() - 1;
			for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
				if (RotateRowSpec.matchTagName((this.getSdl().getChildren().get(i)).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					last = i;
					index--;
				}
			}
			if (index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			this.getSdl().getChildren().add(last + 1, value.getSdl());
		}

		/**
		 * This scans from the end and inserts right after the last row spec, so other children
		 * keep their relative order. With no specs, the new tag goes at the end.
		 */
		public void rotateRowSpecsAppend(RotateRowSpec value) {
			int last = this.getSdl().getChildren().size() - 1;
			for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
				int j = this.getSdl().getChildren().size() - 1 - i;
				if (RotateRowSpec.matchTagName((this.getSdl().getChildren().get(j)).getName())) {
					last = j;
					break;
				}
			}
			this.getSdl().getChildren().add(last + 1, value.getSdl());
		}
	}

}
