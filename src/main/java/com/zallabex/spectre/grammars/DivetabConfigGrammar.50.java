package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabConfigGrammar {

	public static abstract class SectionRoot extends TagBase {

		protected SectionRoot(Origin origin) {
			super(origin);
		}

		/**
		 * Dispatches on tag name to the concrete subclass. Any other name raises SDLError at the
		 * tag's origin.
		 */
		public static SectionRoot attach(SDLTag tag) {
			if (SectionGroup.matchTagName(tag.getName())) {
				return SectionGroup.attach(tag);
			}
			if (SectionImport.matchTagName(tag.getName())) {
				return SectionImport.attach(tag);
			}
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected one of: " +
							"'" + SectionGroup.TAG_NAME + "', '" + "section" + "'"
			);
		}

		@Override
		public SectionRoot clone() {
			// The copy goes back through attach, so it gets the same name check and concrete type
			// as the original.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(SectionGroup.TAG_NAME)) {
				return true;
			}
			if (name.equals("section")) {
				return true;
			}
			return false;
		}

		/**
		 * Checks nothing itself. Subclasses AND their own result onto this value.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			return valid;
		}

		protected SectionRoot(SDLTag sdl) {
			super(sdl);
		}
	}


	public static class SectionGroup extends SectionRoot {

		public SectionGroup() {
			this(Origin.empty());
		}

		/**
		 * A new group gets only its tag name, with no values, attributes or children.
		 */
		public SectionGroup(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static SectionGroup attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new SectionGroup(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public SectionGroup clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;

			valid &= super.tryValidate(logger);

			if (getSdl().getName().equals(TAG_NAME)) {
				// A group takes no values. Any value makes it invalid.
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			// Unknown attributes only log warnings. They never make the tag invalid.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			for (SDLTag tag : getSdl().getChildren()) {
				if (SectionImport.matchTagName(tag.getName())) {
					SectionImport grammarTag = SectionImport.attach(tag);
					valid &= grammarTag.tryValidate(logger);
				}
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					// Any child other than "section" is warned about but does not fail validation.
					if (!tag.getName().equals("section")) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return valid;
		}

		/**
		 * Name of the 'section-group' tag.
		 */
		public static final String TAG_NAME = "section-group";

		/**
		 * The list is freshly built. Adding to or removing from it does not change the children;
		 * use setSections or the sections* methods.
		 */
		public java.util.List<SectionImport> getSections() {
			java.util.List<SectionImport> list = new java.util.ArrayList<>();
			for (SDLTag child : getSdl().getChildren()) {
				if (SectionImport.matchTagName(child.getName())) {
					SectionImport grammarTag = SectionImport.attach(child);
					list.add(grammarTag);
				}
			}
			return list;
		}

		/**
		 * Replaces every section child while keeping the new ones where the first old one stood.
		 * For example, [a, S1, b, S2] with [N1, N2] becomes [a, N1, N2, b]. With no old sections,
		 * the new ones go at the end.
		 */
		public void setSections(java.util.List<SectionImport> list) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				// This walks backwards so each removal leaves the indices still to be visited
				// unchanged. It ends with index at the position of the earliest match.
				for (int i = index - 1; i >= 0; i--) {
					SDLTag tag = getSdl().getChildren().get(i);
					if (SectionImport.matchTagName(tag.getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			for (SectionImport value : list) {
				getSdl().getChildren().add(index++, value.getSdl());
			}
		}

		/**
		 * The index counts only section children. A negative index, or one at or past the section
		 * count, throws SpectreInternalError.
		 */
		public void sectionsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (SectionImport.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * The index counts only section children, and the replaced tag keeps its position. An
		 * out-of-range index throws SpectreInternalError.
		 */
		public void sectionsSet(int index, SectionImport value) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (SectionImport.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * The index counts only section children, and other tags are skipped. An index equal to
		 * the section count inserts right after the last section. For example, [x, S0, y, S1] with
		 * index 2 adds at position 4, and with index 1 adds at position 3, before S1.
		 */
		public void sectionsInsert(int index, SectionImport value) {
			int i = getSdl().getChildren().size() - 1;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				SDLTag tag = getSdl().getChildren().get(j);
				if (SectionImport.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().add(j, value.getSdl());
						return;
					}
					i = j;
					index--;
				}
			}
			// This is reached when the index equals the section count. i is then the last
			// section's position, or size-1 if there are none, so the tag lands at the end. A
			// negative or larger index throws.
			if (index == 0) {
				getSdl().getChildren().add(i + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * This scans from the end for the last section and inserts just after it. Other trailing
		 * tags stay behind the new one. With no sections, the tag is added at the end.
		 */
		public void sectionsAppend(SectionImport value) {
			int i = getSdl().getChildren().size() - 1;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				int k = (getSdl().getChildren().size() - 1) - j;
				SDLTag tag = getSdl().getChildren().get(k);
				if (SectionImport.matchTagName(tag.getName())) {
					i = k;
					break;
				}
			}
			getSdl().getChildren().add(i + 1, value.getSdl());
		}

		public void sectionsAppend(String name) {
			sectionsAppend(new SectionImport(name));
		}

		/**
		 * Wraps an existing tag without checking its name. Use attach for checked wrapping.
		 */
		protected SectionGroup(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class Section extends Root {

		public Section(String title) {
			this(Origin.empty(), title);
		}

		/**
		 * The title is always value 0. getTitle and setTitle rely on this.
		 */
		public Section(Origin origin, String title) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(title));
		}

		public static Section attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new Section(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public Section clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;

			valid &= super.tryValidate(logger);

			// Value 0 is the title and must be a string. A missing title is an error.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'title' value, expected string but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				// Exactly one value is allowed.
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			// id is optional. When present it must be a string.
			SDLValue idAttr = getSdl().getAttributeValue("id");
			if (idAttr != null) {
				if (idAttr.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(idAttr.getOrigin(), "Invalid type for 'id' attribute, expected string but got " + idAttr.getType());
				}
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				// id is the only expected attribute. Others produce warnings only.
				for (SDLAttribute attr : getSdl().getAttributes()) {
					String name = attr.getName();
					if (name.equals("id")) {
						continue;
					}
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			for (SDLTag tag : getSdl().getChildren()) {
				if (Shelf.matchTagName(tag.getName())) {
					Shelf grammarTag = Shelf.attach(tag);
					valid &= grammarTag.tryValidate(logger);
				}
			}

			for (SDLTag tag : getSdl().getChildren()) {
				if (IconButton.matchTagName(tag.getName())) {
					IconButton grammarTag = IconButton.attach(tag);
					valid &= grammarTag.tryValidate(logger);
				}
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (name.equals("shelf")) {
						continue;
					}
					if (name.equals("icon-button")) {
						continue;
					}
					// "self-service" children are accepted here but not validated by this method.
					if (name.equals("self-service")) {
						continue;
					}
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return valid;
		}

		/**
		 * Name of the 'section' tag.
		 */
		public static final String TAG_NAME = "section";

		/**
		 * When params is non-null, the title goes through params.apply with its source origin.
		 * Otherwise the raw string is returned. This assumes a title value exists.
		 */
		public String getTitle(ParameterContext params) {
			return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}

		public String getTitle() {
			return getTitle(null);
		}

		/**
		 * Replaces value 0 in place, so a title value must already exist.
		 */
		public void setTitle(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}

		public String getId(ParameterContext params) {
			SDLValue attr = getSdl().getAttributeValue("id");
			if (attr == null) {
				return null;
			}
			return params != null ? params.apply(attr.getOrigin(), attr.getStringValue()) : attr.getStringValue();
		}

		public String getId() {
			return getId(null);
		}

		/**
		 * Passing null removes the attribute rather than storing an empty value.
		 */
		public void setId(String value) {
			if (value == null) {
				getSdl().removeAttribute("id");
			} else {
				getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(value)));
			}
		}

		public java.util.List<Shelf> getShelves() {
			java.util.List<Shelf> list = new java.util.ArrayList<>();
			for (SDLTag child : getSdl().getChildren()) {
				if (Shelf.matchTagName(child.getName())) {
					Shelf grammarTag = Shelf.attach(child);
					list.add(grammarTag);
				}
			}
			return list;
		}

		/**
		 * Same placement rule as setSections: new shelves go where the first old shelf stood, or
		 * at the end.
		 */
		public void setShelves(java.util.List<Shelf> list) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					SDLTag tag = getSdl().getChildren().get(i);
					if (Shelf.matchTagName(tag.getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			for (Shelf value : list) {
				getSdl().getChildren().add(index++, value.getSdl());
			}
		}

		public void shelvesRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (Shelf.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void shelvesSet(int index, Shelf value) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (Shelf.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Same counting as sectionsInsert, over shelf children only.
		 */
		public void shelvesInsert(int index, Shelf value) {
			int i = getSdl().getChildren().size() - 1;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				SDLTag tag = getSdl().getChildren().get(j);
				if (Shelf.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().add(j, value.getSdl());
						return;
					}
					i = j;
					index--;
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(i + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Inserts after the last shelf, or at the end when there is none.
		 */
		public void shelvesAppend(Shelf value) {
			int i = getSdl().getChildren().size() - 1;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				int k = (getSdl().getChildren().size() - 1) - j;
				SDLTag tag = getSdl().getChildren().get(k);
				if (Shelf.matchTagName(tag.getName())) {
					i = k;
					break;
				}
			}
			getSdl().getChildren().add(i + 1, value.getSdl());
		}

		public void shelvesAppend(String name) {
			shelvesAppend(new Shelf(name));
		}

		/**
		 * The list is freshly built. Changing it does not change the children.
		 */
		public java.util.List<IconButton> getIconButtons() {
			java.util.List<IconButton> list = new java.util.ArrayList<>();
			for (SDLTag child : getSdl().getChildren()) {
				if (IconButton.matchTagName(child.getName())) {
					IconButton grammarTag = IconButton.attach(child);
					list.add(grammarTag);
				}
			}
			return list;
		}

		/**
		 * New icon buttons go where the first old one stood, or at the end.
		 */
		public void setIconButtons(java.util.List<IconButton> list) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					SDLTag tag = getSdl().getChildren().get(i);
					if (IconButton.matchTagName(tag.getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			for (IconButton value : list) {
				getSdl().getChildren().add(index++, value.getSdl());
			}
		}

		public void iconButtonsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (IconButton.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void iconButtonsSet(int index, IconButton value) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (IconButton.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * The index counts only icon-button children. An index equal to their count inserts after
		 * the last one.
		 */
		public void iconButtonsInsert(int index, IconButton value) {
			int i = getSdl().getChildren().size() - 1;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				SDLTag tag = getSdl().getChildren().get(j);
				if (IconButton.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().add(j, value.getSdl());
						return;
					}
					i = j;
					index--;
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(i + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Inserts after the last icon button, or at the end when there is none.
		 */
		public void iconButtonsAppend(IconButton value) {
			int i = getSdl().getChildren().size() - 1;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				int k = (getSdl().getChildren().size() - 1) - j;
				SDLTag tag = getSdl().getChildren().get(k);
				if (IconButton.matchTagName(tag.getName())) {
					i = k;
					break;
				}
			}
			getSdl().getChildren().add(i + 1, value.getSdl());
		}

		public void iconButtonsAppend(String name, String icon, ImportArea area) {
			iconButtonsAppend(new IconButton(name, icon, area));
		}

		protected Section(SDLTag sdl) {
			super(sdl);
		}
	}

}
