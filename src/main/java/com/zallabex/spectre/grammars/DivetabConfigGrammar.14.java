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

public class DivetabConfigGrammar {

	public static class CentralHsplit extends CentralElement {
		public static final String TAG_NAME = "hsplit";

		public CentralHsplit() {
			this(Origin.empty());
		}

		public CentralHsplit(Origin origin) {
			super(origin);
			new SDLGen(getSdl())
				.setName("hsplit")
			;
		}

		/**
		 * Only the exact, case-sensitive name hsplit is accepted. Any other name throws SDLError
		 * with the tag's origin.
		 */
		public static CentralHsplit attach(SDLTag tag) {
			if (tag.getName().equals("hsplit")) {
				return new CentralHsplit(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'hsplit'");
		}

		@Override
		public CentralHsplit clone() {
			// Re-attaching runs the tag-name check again on the copied tag.
			return CentralHsplit.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tag) {

			if (tag.equals("hsplit")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			// An hsplit takes no values. Any value at all is an error.
			if (getSdl().getName().equals("hsplit") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// Only id and percent are expected. Other attributes warn but stay valid.
			if (getSdl().getName().equals("hsplit"))
			for (var attr: getSdl().getAttributes()) {
				if (attr.getName().equals("id")) continue;
				if (attr.getName().equals("percent")) continue;
				logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() +"'");
			}
			{
				boolean found = false;
				// Duplicates only warn and do not clear valid. The getter returns the first match.
				for (var t: getSdl().getChildren()) {
					if (Border.matchTagName(t.getName())) {
						// The child is validated before the && so its errors are logged even when
						// valid is already false. Swapping the operands would short-circuit and
						// skip it.
						valid = Border.attach(t).tryValidate(logger) && valid;
						if (found) {
							logger.warning(t.getOrigin(), "Duplicate 'border' tag");
						} else {
							found = true;
						}
					}
				}
			}
			for (var t: getSdl().getChildren()) {
				if (CentralElement.matchTagName(t.getName())) {
					valid = CentralElement.attach(t).tryValidate(logger) && valid;
				}
			}
			// Unlisted child tags only produce a warning and do not affect the result. The list
			// names the element tags accepted as children plus border and background-color.
			if (getSdl().getName().equals("hsplit"))
			for (var tag: getSdl().getChildren()) {
				String t = tag.getName();
				if (t.equals("background-color")) continue;
				if (t.equals("border")) continue;
				if (t.equals("bar-chart")) continue;
				if (t.equals("box")) continue;
				if (t.equals("element")) continue;
				if (t.equals("grid")) continue;
				if (t.equals("hbar-chart")) continue;
				if (t.equals("hsplit")) continue;
				if (t.equals("image")) continue;
				if (t.equals("line")) continue;
				if (t.equals("line-chart")) continue;
				if (t.equals("pie-chart")) continue;
				if (t.equals("spacer")) continue;
				if (t.equals("table")) continue;
				if (t.equals("vsplit")) continue;
				logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
			}
			return valid;
		}

		/**
		 * Returns the first border child, or null when there is none.
		 */
		public Border getBorderDeprecated() {
			for (var t: getSdl().getChildren()) {
				if (Border.matchTagName(t.getName())) return Border.attach(t);
			}
			return null;
		}

		/**
		 * All matching children are removed, scanning backward, so index ends at the lowest
		 * removed position. The new tag takes the place of the first old one, or goes to the end
		 * if there was none. Null only removes.
		 */
		public void setBorderDeprecated(Border value) {
			int index = getSdl().getChildren().size();
			var children = getSdl().getChildren();
			if (children.size() > 0) {
				for (int i = children.size() - 1; i >= 0; i--) {
					if (Border.matchTagName(children.get(i).getName())) {
						children.remove(i);
						index = i;
					}
				}
			}
			if (value != null) {
				children.add(index, value.getSdl());
			}
		}

		/**
		 * Returns wrappers in child order. Non-element children are skipped.
		 */
		public List<CentralElement> getElements() {
			var list = new ArrayList<CentralElement>();
			for (var tag: getSdl().getChildren()) {
				if (CentralElement.matchTagName(tag.getName())) {
					list.add(CentralElement.attach(tag));
				}
			}
			return list;
		}

		/**
		 * Existing elements are removed and the new list is inserted as one contiguous run where
		 * the first old element stood. Other children keep their relative order. An empty list
		 * leaves no elements.
		 */
		public void setElements(List<CentralElement> value) {
			int index = getSdl().getChildren().size();
			var children = getSdl().getChildren();
			if (children.size() > 0) {
				for (int i = children.size() - 1; i >= 0; i--) {
					if (CentralElement.matchTagName(children.get(i).getName())) {
						children.remove(i);
						index = i;
					}
				}
			}
			for (var el: value) {
				children.add(index++, el.getSdl());
			}
		}

		/**
		 * The index counts matching elements only. An index at or beyond that count throws
		 * SpectreInternalError.
		 */
		public void elementsRemove(int index) {
			var children = getSdl().getChildren();
			for (int i = 0; i < children.size(); i++) {
				if (CentralElement.matchTagName(children.get(i).getName())) {
					if (index == 0) {
						children.remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Replaces the index-th element in place. The position among non-element children is
		 * unchanged.
		 */
		public void elementsSet(int index, CentralElement value) {
			var children = getSdl().getChildren();
			for (int i = 0; i < children.size(); i++) {
				if (CentralElement.matchTagName(children.get(i).getName())) {
					if (index == 0) {
						children.set(i, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * The index counts only children that match CentralElement, not all children. An index
		 * equal to the element count appends after the last element. For example, with children
		 * [border, A, B] and index 2, the loop ends with index 0 and next 2, so the new element
		 * goes to position 3.
		 */
		public void elementsInsert(int index, CentralElement value) {
			var children = getSdl().getChildren();
			// With no matching element, next stays at the last child, so the insert lands at the
			// end of the child list.
			int next = children.size() - 1;
			for (int i = 0; i < children.size(); i++) {
				if (CentralElement.matchTagName(children.get(i).getName())) {
					if (index == 0) {
						children.add(i, value.getSdl());
						return;
					}
					next = i;
					index--;
				}
			}
			if (index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			children.add(next + 1, value.getSdl());
		}

		/**
		 * Places the new element right after the last existing element, so non-element children
		 * after it keep their place. With no element at all, it is added at the very end.
		 */
		public void elementsAppend(CentralElement value) {
			var children = getSdl().getChildren();
			int next = children.size() - 1;
			for (int i = 0; i < children.size(); i++) {
				int index = children.size() - 1 - i;
				if (CentralElement.matchTagName(children.get(index).getName())) {
					next = index;
					break;
				}
			}
			children.add(next + 1, value.getSdl());
		}
		protected CentralHsplit(SDLTag tag) {
			super(tag);
		}
	}

	public static class CentralImage extends CentralElement {
		public static final String TAG_NAME = "image";

		public CentralImage() {
			this(Origin.empty());
		}

		public CentralImage(Origin origin) {
			super(origin);
			var gen = new SDLGen(getSdl());
			// A new image gets an empty path child at once. tryValidate rejects an image without a
			// path, and getPath throws without one.
			gen.setName("image");
			gen.addChild(new ColumnPath(Origin.empty()).getSdl());
		}

		public static CentralImage attach(SDLTag tag) {
			if (tag.getName().equals("image")) {
				return new CentralImage(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'image'");
		}

		@Override
		public CentralImage clone() {
			return CentralImage.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tag) {

			if (tag.equals("image")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("image") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("image"))
			for (var attr: getSdl().getAttributes()) {
				if (attr.getName().equals("id")) continue;
				if (attr.getName().equals("percent")) continue;
				logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() +"'");
			}
			{
				boolean found = false;
				for (var t: getSdl().getChildren()) {
					if (Cplan.matchTagName(t.getName())) {
						valid = Cplan.attach(t).tryValidate(logger) && valid;
						if (found) {
							logger.warning(t.getOrigin(), "Duplicate 'cplan' tag");
						} else {
							found = true;
						}
					}
				}
			}
			{
				boolean found = false;
				for (var t: getSdl().getChildren()) {
					if (Border.matchTagName(t.getName())) {
						valid = Border.attach(t).tryValidate(logger) && valid;
						if (found) {
							logger.warning(t.getOrigin(), "Duplicate 'border' tag");
						} else {
							found = true;
						}
					}
				}
			}
			{
				boolean found = false;
				for (var t: getSdl().getChildren()) {
					if (t.getName().equals("repository")) {
						// The repository tag must hold exactly one string value. Zero and more
						// than one are both errors, and the type is checked whenever a first value
						// exists.
						if (t.getValues().size() == 0) {
							valid = false;
							logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
						}
						if (t.getValues().size() > 1) {
							valid = false;
							logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
						}
						if (t.getValues().size() > 0) {
							var value = t.getValues().get(0);
							if (value.getType() != SDLValueType.SDL_STRING) {
								valid = false;
								logger.error(value.getOrigin(), "Invalid type for '" + t.getName() + "' tag, expected string but got " + value.getType());
							}
						}
						if (found) {
							logger.warning(t.getOrigin(), "Duplicate 'repository' tag");
						} else {
							found = true;
						}
					}
				}
			}
			{
				boolean found = false;
				for (var t: getSdl().getChildren()) {
					if (ColumnPath.matchTagName(t.getName())) {
						valid = ColumnPath.attach(t).tryValidate(logger) && valid;
						if (found) {
							logger.warning(t.getOrigin(), "Duplicate 'path' tag");
						} else {
							found = true;
						}
					}
				}
				// A missing path is an error, unlike the optional children above, which are only
				// checked when present.
				if (!found) {
					valid = false;
					logger.error(getOrigin(), "Missing 'path' tag in '" + getSdl().getName() +"'");
				}
			}
			{
				boolean found = false;
				for (var t: getSdl().getChildren()) {
					if (t.getName().equals("fallback-path")) {
						if (t.getValues().size() == 0) {
							valid = false;
							logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
						}
						if (t.getValues().size() > 1) {
							valid = false;
							logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
						}
						if (t.getValues().size() > 0) {
							var value = t.getValues().get(0);
							if (value.getType() != SDLValueType.SDL_STRING) {
								valid = false;
								logger.error(value.getOrigin(), "Invalid type for '" + t.getName() + "' tag, expected string but got " + value.getType());
							}
						}
						if (found) {
							logger.warning(t.getOrigin(), "Duplicate 'fallback-path' tag");
						} else {
							found = true;
						}
					}
				}
			}
			// Tags named here but not checked above, such as diveplan and view, are accepted
			// without further checks.
			if (getSdl().getName().equals("image"))
			for (var tag: getSdl().getChildren()) {
				String t = tag.getName();
				if (t.equals("background-color")) continue;
				if (t.equals("cplan")) continue;
				if (t.equals("diveplan")) continue;
				if (t.equals("view")) continue;
				if (t.equals("border")) continue;
				if (t.equals("repository")) continue;
				if (t.equals("path")) continue;
				if (t.equals("fallback-path")) continue;
				logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
			}
			return valid;
		}

		public Cplan getCplan() {
			for (var t: getSdl().getChildren()) {
				if (Cplan.matchTagName(t.getName())) return Cplan.attach(t);
			}
			return null;
		}

		public void setCplan(Cplan value) {
			int index = getSdl().getChildren().size();
			var children = getSdl().getChildren();
			if (children.size() > 0) {
				for (int i = children.size() - 1; i >= 0; i--) {
					if (Cplan.matchTagName(children.get(i).getName())) {
						children.remove(i);
						index = i;
					}
				}
			}
			if (value != null) {
				children.add(index, value.getSdl());
			}
		}

		public Border getBorderDeprecated() {
			for (var t: getSdl().getChildren()) {
				if (Border.matchTagName(t.getName())) return Border.attach(t);
			}
			return null;
		}

		public void setBorderDeprecated(Border value) {
			int index = getSdl().getChildren().size();
			var children = getSdl().getChildren();
			if (children.size() > 0) {
				for (int i = children.size() - 1; i >= 0; i--) {
					if (Border.matchTagName(children.get(i).getName())) {
						children.remove(i);
						index = i;
					}
				}
			}
			if (value != null) {
				children.add(index, value.getSdl());
			}
		}

		/**
		 * Returns the first repository tag's first value, or null if there is no such tag. The tag
		 * is expected to hold a value, as tryValidate requires. With ctx, the raw string is passed
		 * through ctx.apply along with its origin.
		 */
		public String getRepository(ParameterContext ctx) {
			for (var tag: getSdl().getChildren()) {
				if (tag.getName().equals("repository")) {
					return ctx != null
						? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
						: tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}

		public String getRepository() {
			return getRepository(null);
		}

		/**
		 * Null only removes the tag. Otherwise a new repository tag with one string value replaces
		 * the old one at the old position.
		 */
		public void setRepository(String value) {
			int index = getSdl().getChildren().size();
			var children = getSdl().getChildren();
			if (children.size() > 0) {
				for (int i = children.size() - 1; i >= 0; i--) {
					if (children.get(i).getName().equals("repository")) {
						children.remove(i);
						index = i;
					}
				}
			}
			if (value != null) {
				var sdlValue = SDLValue.of(value);
				var tag = new SDLGen(sdlValue.getOrigin(), "repository");
				tag.addValue(sdlValue);
				children.add(index, tag.get());
			}
		}

		/**
		 * Throws rather than returning null, because a valid image always has a path child.
		 */
		public ColumnPath getPath() {
			for (var t: getSdl().getChildren()) {
				if (ColumnPath.matchTagName(t.getName())) return ColumnPath.attach(t);
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * The value must not be null. Unlike the optional setters, there is no remove-only path,
		 * since a path is required.
		 */
		public void setPath(ColumnPath value) {
			int index = getSdl().getChildren().size();
			var children = getSdl().getChildren();
			if (children.size() > 0) {
				for (int i = children.size() - 1; i >= 0; i--) {
					if (ColumnPath.matchTagName(children.get(i).getName())) {
						children.remove(i);
						index = i;
					}
				}
			}
			children.add(index, value.getSdl());
		}

		/**
		 * Same rules as getRepository, applied to the first fallback-path tag.
		 */
		public String getFallbackPath(ParameterContext ctx) {
			for (var tag: getSdl().getChildren()) {
				if (tag.getName().equals("fallback-path")) {
					return ctx != null
						? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
						: tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}

		public String getFallbackPath() {
			return getFallbackPath(null);
		}

		/**
		 * Null only removes the tag. Otherwise the new tag replaces the old one at the first old
		 * position.
		 */
		public void setFallbackPath(String value) {
			int index = getSdl().getChildren().size();
			var children = getSdl().getChildren();
			if (children.size() > 0) {
				for (int i = children.size() - 1; i >= 0; i--) {
					if (children.get(i).getName().equals("fallback-path")) {
						children.remove(i);
						index = i;
					}
				}
			}
			if (value != null) {
				var sdlValue = SDLValue.of(value);
				var tag = new SDLGen(sdlValue.getOrigin(), "fallback-path");
				tag.addValue(sdlValue);
				children.add(index, tag.get());
			}
		}
		protected CentralImage(SDLTag tag) {
			super(tag);
		}
	}

	public static class CentralLayout extends TagBase {
		public static final String TAG_NAME = "layout";

		public CentralLayout(CentralElement el) {
			this(Origin.empty(), el);
		}

		public CentralLayout(Origin origin, CentralElement el) {
			super(origin);
			var gen = new SDLGen(getSdl());
			gen.setName("layout");
			// The element is added at construction, since tryValidate requires one and getElement
			// throws without one.
			gen.addChild(el.getSdl());
		}

		public static CentralLayout attach(SDLTag tag) {
			if (tag.getName().equals("layout")) {
				return new CentralLayout(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'layout'");
		}

		@Override
		public CentralLayout clone() {
			return CentralLayout.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tag) {

			if (tag.equals("layout")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Starts from true and does no base-class validation, unlike the element subclasses.
			boolean valid = true;
			if (getSdl().getName().equals("layout") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			{
				// Orientation is optional but must be a string when present.
				var attr = getSdl().getAttributeValue("orientation");
				if (attr != null) {
					if (attr.getType() != SDLValueType.SDL_STRING) {
						valid = false;
						logger.error(attr.getOrigin(), "Invalid type for 'orientation' attribute, expected string but got " + attr.getType());
					}
				}
			}
			if (getSdl().getName().equals("layout"))
			for (var attr: getSdl().getAttributes()) {
				if (attr.getName().equals("orientation")) continue;
				logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() +"'");
			}
			{
				boolean found = false;
				for (var t: getSdl().getChildren()) {
					if (CentralElement.matchTagName(t.getName())) {
						valid = CentralElement.attach(t).tryValidate(logger) && valid;
						// Extra elements only warn. getElement and setElement deal with the first
						// and with all of them respectively.
						if (found) {
							logger.warning(t.getOrigin(), "Duplicate 'element' tag");
						} else {
							found = true;
						}
					}
				}
				if (!found) {
					valid = false;
					logger.error(getOrigin(), "Missing 'element' tag in '" + getSdl().getName() +"'");
				}
			}
			// A layout child must be one of these element tags. Anything else warns.
			if (getSdl().getName().equals("layout"))
			for (var tag: getSdl().getChildren()) {
				String t = tag.getName();
				if (t.equals("bar-chart")) continue;
				if (t.equals("box")) continue;
				if (t.equals("element")) continue;
				if (t.equals("grid")) continue;
				if (t.equals("hbar-chart")) continue;
				if (t.equals("hsplit")) continue;
				if (t.equals("image")) continue;
				if (t.equals("line")) continue;
				if (t.equals("line-chart")) continue;
				if (t.equals("pie-chart")) continue;
				if (t.equals("spacer")) continue;
				if (t.equals("table")) continue;
				if (t.equals("vsplit")) continue;
				logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
			}
			return valid;
		}

		/**
		 * Returns null when the attribute is absent. Otherwise the string goes through ctx.apply
		 * when ctx is given.
		 */
		public String getOrientation(ParameterContext ctx) {
			var value = getSdl().getAttributeValue("orientation");
			if (value == null) return null;
			return ctx != null
				? ctx.apply(value.getOrigin(), value.getStringValue())
				: value.getStringValue();
		}

		public String getOrientation() {
			return getOrientation(null);
		}

		/**
		 * Null removes the attribute rather than storing an empty value.
		 */
		public void setOrientation(String value) {
			if (value == null) {
				getSdl().removeAttribute("orientation");
			} else {
				getSdl().setAttribute(new SDLAttribute("orientation", SDLValue.of(value)));
			}
		}

		/**
		 * Throws rather than returning null, since a valid layout always holds an element.
		 */
		public CentralElement getElement() {
			for (var t: getSdl().getChildren()) {
				if (CentralElement.matchTagName(t.getName())) return CentralElement.attach(t);
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * All element children are replaced by the single value at the first old position. The
		 * value must not be null.
		 */
		public void setElement(CentralElement value) {
			int index = getSdl().getChildren().size();
			var children = getSdl().getChildren();
			if (children.size() > 0) {
				for (int i = children.size() - 1; i >= 0; i--) {
					if (CentralElement.matchTagName(children.get(i).getName())) {
						children.remove(i);
						index = i;
					}
				}
			}
			children.add(index, value.getSdl());
		}
		protected CentralLayout(SDLTag tag) {
			super(tag);
		}
	}
}
