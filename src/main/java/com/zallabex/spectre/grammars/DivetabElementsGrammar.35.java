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

public class DivetabElementsGrammar {

	public static class LibrarySection extends TagBase
	{
		public static final String TAG_NAME = "section";

		public LibrarySection(String id)
		{
			// Tags built in code have no source position, so they get an empty Origin.
			this(Origin.empty(), id);
		}

		public LibrarySection(Origin origin, String id)
		{
			super(origin);

			SDLGen gen = new SDLGen(getSdl());

			gen.setName(TAG_NAME);
			gen.addAttribute("id", SDLValue.of(id));
		}

		public static LibrarySection attach(SDLTag sdl)
		{
			String name = sdl.getName();
			if (name.equals(TAG_NAME))
			{
				return new LibrarySection(sdl);
			}
			else
			{
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + name + "', expected '" + TAG_NAME + "'");
			}
		}

		@Override
		public LibrarySection clone() {
			// The copied tag is passed back through attach, so the copy is checked to still be
			// named 'section'.
			return LibrarySection.attach(new SDLTag(getSdl()));
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;

			String name = getSdl().getName();

			if (name.equals(TAG_NAME))
			{
				// No values
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + name + "'" );
				}
			}

			// Required 'id' attribute
			SDLValue aval = getSdl().getAttributeValue("id");
			if (aval != null) {
				// We know this attribute, check type
				if (aval.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(aval.getOrigin(), "Invalid type for 'id' attribute, expected string but got " + aval.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(), "Missing 'id' attribute for '" + name + "'" );
			}

			if (name.equals(TAG_NAME))
			{
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					if (!attrib.getName().equals("id"))
						logger.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + name + "'" );
				}
			}

			// Title tag: one string value each, later title tags are reported as duplicates
			boolean seenTitle = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("title")) {
					if (child.getValues().size() == 0) {
						valid = false;
						logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag" );
					}
					if (child.getValues().size() > 1) {
						valid = false;
						logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag" );
					}
					if (child.getValues().size() > 0) {
						SDLValue value = child.getValues().get(0);
						if (value.getType() != SDLValueType.SDL_STRING) {
							valid = false;
							logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					// A later title is still checked for its value count and type above. Being a
					// duplicate adds only a warning and does not make the tag invalid.
					if (seenTitle) {
						logger.warning(child.getOrigin(), "Duplicate 'title' tag");
						continue;
					}
					seenTitle = true;
				}
			}

			// Shelf tag
			for (SDLTag child : getSdl().getChildren()) {
				if (LibraryShelf.matchTagName(child.getName())) {
					// The child's tryValidate comes first in the && so it always runs and logs its
					// problems, even once valid is already false.
					valid = LibraryShelf.attach(child).tryValidate(logger) && valid;
				}
			}

			// LibraryIconButton tag
			for (SDLTag child : getSdl().getChildren()) {
				if (LibraryIconButton.matchTagName(child.getName())) {
					valid = LibraryIconButton.attach(child).tryValidate(logger) && valid;
				}
			}

			// LibrarySection tag
			for (SDLTag child : getSdl().getChildren()) {
				if (LibrarySection.matchTagName(child.getName())) {
					valid = LibrarySection.attach(child).tryValidate(logger) && valid;
				}
			}

			if (name.equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren()) {
					// Self-service buttons are accepted here without a warning, but none of the
					// loops above validates them.
					if (!child.getName().equals("title") &&
						!com.zallabex.spectre.grammars.DivetabElementsGrammar.LibraryShelf.matchTagName(child.getName()) &&
						!com.zallabex.spectre.grammars.DivetabElementsGrammar.LibraryIconButton.matchTagName(child.getName()) &&
						!com.zallabex.spectre.grammars.DivetabElementsGrammar.LibrarySelfServiceButton.matchTagName(child.getName()) &&
						!com.zallabex.spectre.grammars.DivetabElementsGrammar.LibrarySection.matchTagName(child.getName()) &&
						true)
						logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + name + "'" );
				}
			}

			return valid;
		}

		public String getId(ParameterContext context)
		{
			// Expects an 'id' attribute. Without one v is null and this throws, so call it only
			// after tryValidate has passed. A non-null context applies its parameters to the raw
			// string.
			SDLValue v = getSdl().getAttributeValue("id");
			if (context != null)
			{
				return context.apply(v.getOrigin(), v.getStringValue());
			}
			return v.getStringValue();
		}

		public String getId()
		{
			return getId(null);
		}

		public void setId(String value)
		{
			getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(value)));
		}

		public String getTitle(ParameterContext context)
		{
			// Only the first title is returned, matching validation, which treats later titles as
			// duplicates. Returns null when there is no title. Expects that title to have a value,
			// since get(0) throws on an empty one.
			for (SDLTag c : getSdl().getChildren()) {
				if (c.getName().equals("title")) {
					SDLValue v;
					v = c.getValues().get(0);
					if( context != null)
					{
						return context.apply(v.getOrigin(), v.getStringValue());
					}
					return v.getStringValue();
				}
			}
			return null;
		}

		public String getTitle()
		{
			return getTitle(null);
		}

		public void setTitle(String value)
		{
			// Remove all title tags; the new one goes where the first was, or at the end
			int insertPos = getSdl().getChildren().size();
			// Walk backwards so that removing a title never shifts the positions still to be
			// visited. insertPos ends at the lowest title position. For children [a, title, b,
			// title], index 3 and then index 1 are removed, and the new title goes in at 1. A null
			// value only removes titles.
			for (int pos = insertPos - 1; pos >= 0; pos--) {
				if (getSdl().getChildren().get(pos).getName().equals("title")) {
					getSdl().getChildren().remove(pos);
					insertPos = pos;
				}
			}
			if (value != null) {
				SDLValue val = SDLValue.of(value);
				SDLGen gen = new SDLGen(val.getOrigin(), "title");
				gen.addValue(val);
				getSdl().getChildren().add(insertPos, gen.get());
			}
		}

		public List<LibraryShelf> getShelves()
		{
			List<LibraryShelf> tags = new ArrayList<LibraryShelf>();
			for (SDLTag child : getSdl().getChildren()) {
				if (LibraryShelf.matchTagName(child.getName())) {
					tags.add(LibraryShelf.attach(child));
				}
			}
			return tags;
		}

		public void setShelves(List<LibraryShelf> sdl)
		{
			// Remove all shelves; the new ones go where the first was, or at the end
			int curIndex = getSdl().getChildren().size();
			for (int pos = curIndex - 1; pos >= 0; pos--)
			{
				if (LibraryShelf.matchTagName(getSdl().getChildren().get(pos).getName())) {
					getSdl().getChildren().remove(pos);
					curIndex = pos;
				}
			}
			for (LibraryShelf tag : sdl) {
				getSdl().getChildren().add(curIndex++, tag.getSdl());
			}
		}

		public void shelvesRemove(int index)
		{
			// index counts shelves only. A negative index or one past the last shelf never reaches
			// 0, so the loop ends and this throws SpectreInternalError.
			for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
				if (LibraryShelf.matchTagName(getSdl().getChildren().get(pos).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(pos);
						return;
					} else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void shelvesSet(int index, LibraryShelf sdl)
		{
			for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
				if (LibraryShelf.matchTagName(getSdl().getChildren().get(pos).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(pos, sdl.getSdl());
						return;
					} else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void shelvesInsert(int index, LibraryShelf sdl)
		{
			// index counts shelves only, not all children. If index equals the shelf count, the
			// new shelf goes right after the last shelf. For [title, shelf, icon, shelf] and index
			// 2, curPos is 3 and the new shelf goes in at 4. With no shelves and index 0, it goes
			// at the end.
			int curPos = getSdl().getChildren().size() - 1;
			for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
				if (LibraryShelf.matchTagName(getSdl().getChildren().get(pos).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(pos, sdl.getSdl());
						return;
					} else {
						curPos = pos;
						index--;
					}
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(curPos + 1, sdl.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}

		public void shelvesAppend(LibraryShelf sdl)
		{
			// Scan from the end and insert right after the last shelf, so shelves stay grouped.
			// With no shelves, curPos stays size-1 and the new shelf goes at the end.
			int curPos = getSdl().getChildren().size() - 1;
			for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
				if (LibraryShelf.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - pos).getName())) {
					curPos = getSdl().getChildren().size() - 1 - pos;
					break;
				}
			}
			getSdl().getChildren().add(curPos + 1, sdl.getSdl());
		}

		public void shelvesAppend(String sdl)
		{
			shelvesAppend(new LibraryShelf(sdl));
		}

		public List<LibraryIconButton> getIcons()
		{
			List<LibraryIconButton> tags = new ArrayList<LibraryIconButton>();
			for (SDLTag child : getSdl().getChildren()) {
				if (LibraryIconButton.matchTagName(child.getName())) {
					tags.add(LibraryIconButton.attach(child));
				}
			}
			return tags;
		}

		public void setIcons(List<LibraryIconButton> sdl)
		{
			// Remove all icon buttons; the new ones go where the first was, or at the end
			int curIndex = getSdl().getChildren().size();
			// Same removal and reinsertion as setShelves, applied to icon buttons.
			for (int pos = curIndex - 1; pos >= 0; pos--)
			{
				if (LibraryIconButton.matchTagName(getSdl().getChildren().get(pos).getName())) {
					getSdl().getChildren().remove(pos);
					curIndex = pos;
				}
			}
			for (LibraryIconButton tag : sdl) {
				getSdl().getChildren().add(curIndex++, tag.getSdl());
			}
		}

		public void iconsRemove(int index)
		{
			for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
				if (LibraryIconButton.matchTagName(getSdl().getChildren().get(pos).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(pos);
						return;
					} else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void iconsSet(int index, LibraryIconButton sdl)
		{
			for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
				if (LibraryIconButton.matchTagName(getSdl().getChildren().get(pos).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(pos, sdl.getSdl());
						return;
					} else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void iconsInsert(int index, LibraryIconButton sdl)
		{
			// Same counting as shelvesInsert: index counts icon buttons only, and an index equal
			// to their count appends after the last one.
			int curPos = getSdl().getChildren().size() - 1;
			for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
				if (LibraryIconButton.matchTagName(getSdl().getChildren().get(pos).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(pos, sdl.getSdl());
						return;
					} else {
						curPos = pos;
						index--;
					}
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(curPos + 1, sdl.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}

		public void iconsAppend(LibraryIconButton sdl)
		{
			// Inserts after the last icon button, or at the end if there are none.
			int curPos = getSdl().getChildren().size() - 1;
			for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
				if (LibraryIconButton.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - pos).getName())) {
					curPos = getSdl().getChildren().size() - 1 - pos;
					break;
				}
			}
			getSdl().getChildren().add(curPos + 1, sdl.getSdl());
		}

		public void iconsAppend(String sdlId, LibraryIcon sdlIcon, LibraryArea sdlArea)
		{
			iconsAppend(new LibraryIconButton(sdlId, sdlIcon, sdlArea));
		}

		public List<LibrarySection> getSubSections()
		{
			List<LibrarySection> tags = new ArrayList<LibrarySection>();
			for (SDLTag child : getSdl().getChildren()) {
				if (LibrarySection.matchTagName(child.getName())) {
					tags.add(LibrarySection.attach(child));
				}
			}
			return tags;
		}

		public void setSubSections(List<LibrarySection> sdl)
		{
			// Remove all sub sections; the new ones go where the first was, or at the end
			int curIndex = getSdl().getChildren().size();
			// Same removal and reinsertion as setShelves, applied to nested sections.
			for (int pos = curIndex - 1; pos >= 0; pos--)
			{
				if (LibrarySection.matchTagName(getSdl().getChildren().get(pos).getName())) {
					getSdl().getChildren().remove(pos);
					curIndex = pos;
				}
			}
			for (LibrarySection tag : sdl) {
				getSdl().getChildren().add(curIndex++, tag.getSdl());
			}
		}

		public void subSectionsRemove(int index)
		{
			for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
				if (LibrarySection.matchTagName(getSdl().getChildren().get(pos).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(pos);
						return;
					} else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void subSectionsSet(int index, LibrarySection sdl)
		{
			for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
				if (LibrarySection.matchTagName(getSdl().getChildren().get(pos).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(pos, sdl.getSdl());
						return;
					} else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void subSectionsInsert(int index, LibrarySection sdl)
		{
			// Same counting as shelvesInsert: index counts nested sections only.
			int curPos = getSdl().getChildren().size() - 1;
			for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
				if (LibrarySection.matchTagName(getSdl().getChildren().get(pos).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(pos, sdl.getSdl());
						return;
					} else {
						curPos = pos;
						index--;
					}
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(curPos + 1, sdl.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}

		public void subSectionsAppend(LibrarySection sdl)
		{
			// Inserts after the last nested section, or at the end if there are none.
			int curPos = getSdl().getChildren().size() - 1;
			for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
				if (LibrarySection.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - pos).getName())) {
					curPos = getSdl().getChildren().size() - 1 - pos;
					break;
				}
			}
			getSdl().getChildren().add(curPos + 1, sdl.getSdl());
		}

		public void subSectionsAppend(String sdl)
		{
			subSectionsAppend(new LibrarySection(sdl));
		}

		protected LibrarySection(SDLTag sdl)
		{
			super(sdl);
		}

		public static boolean matchTagName(String name)
		{
			// Exact, case-sensitive match.
			if (name.equals(TAG_NAME) ) {
				return true;
			}
			return false;
		}
	}

	public static class LibrarySelfServiceButton extends LibraryIconButton
	{
		public static final String TAG_NAME = "self-service-button";

		public LibrarySelfServiceButton(String id, LibraryIcon icon, LibraryArea area)
		{
			this(Origin.empty(), id, icon, area);
		}

		public LibrarySelfServiceButton(Origin origin, String id, LibraryIcon icon, LibraryArea area)
		{
			super(origin, id, icon, area);

			SDLGen gen = new SDLGen(getSdl());

			gen.setName(TAG_NAME);
		}

		public static LibrarySelfServiceButton attach(SDLTag sdl)
		{
			String name = sdl.getName();
			if (name.equals(TAG_NAME))
			{
				return new LibrarySelfServiceButton(sdl);
			}
			else
			{
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + name + "', expected '" + TAG_NAME + "'");
			}
		}

		@Override
		public LibrarySelfServiceButton clone() {
			return LibrarySelfServiceButton.attach(new SDLTag(getSdl()));
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Base-class checks run first and their result is kept. The checks below can only add
			// errors or warnings to it.
			boolean valid = super.tryValidate(logger);

			String name = getSdl().getName();

			if (name.equals(TAG_NAME))
			{
				// No values
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + name + "'" );
				}
			}

			if (name.equals(TAG_NAME))
			{
				// No attributes
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + name + "'" );
				}
			}

			if (name.equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren()) {
					if (!child.getName().equals("title") &&
						!child.getName().equals("icon") &&
						!child.getName().equals("area") &&
						true)
						logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + name + "'" );
				}
			}

			return valid;
		}

		protected LibrarySelfServiceButton(SDLTag sdl)
		{
			super(sdl);
		}

		public static boolean matchTagName(String name)
		{
			if (name.equals(TAG_NAME) ) {
				return true;
			}
			return false;
		}
	}
}
