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

public class DivetabElementsGrammar
{
	//--------------------------------------------------------------------------
	//@ dive-link
	//--------------------------------------------------------------------------
	public static class DiveLink extends TagBase
	{
		public static final String TAG_NAME = "dive-link";

		public DiveLink()
		{
			this(Origin.empty());
		}

		public DiveLink(Origin origin)
		{
			super(origin);
			// Renames the tag built by the superclass so that attach and tryValidate recognise it
			// as dive-link.
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("dive-link");
		}

		public static DiveLink attach(SDLTag sdl)
		{
			// attach wraps an existing tag without copying it and throws SDLError if the name
			// differs.
			if (sdl.getName().equals("dive-link"))
			{
				return new DiveLink(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'dive-link'");
		}

		@Override
		public DiveLink clone()
		{
			// Builds a new SDLTag from this one's tag and passes it back through attach, which
			// re-checks the name.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName)
		{
			if (tagName.equals("dive-link"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = true;
			//@ Ensure values count
			if (getSdl().getName().equals("dive-link") && (getSdl().getValues().size() > 0))
			{
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			//@ Validate attributes
			if (getSdl().getName().equals("dive-link"))
			{
				for (SDLAttribute attribute : getSdl().getAttributes())
				{
					// Unexpected attributes and child tags only warn and never make the tag
					// invalid. Only the value count can fail a dive-link.
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			//@ Validate tags
			if (getSdl().getName().equals("dive-link"))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() +
							"'");
				}
			}
			return valid;
		}

		protected DiveLink(SDLTag tag)
		{
			super(tag);
		}
	}

	//--------------------------------------------------------------------------
	//@ dive-page
	//--------------------------------------------------------------------------
	public static class DivePage extends AdHocPage
	{
		public static final String TAG_NAME = "dive-page";

		public DivePage(String id, CplanBase base)
		{
			this(Origin.empty(), id, base);
		}

		public DivePage(Origin origin, String id, CplanBase base)
		{
			super(origin, id, base);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("dive-page");
		}

		public static DivePage attach(SDLTag sdl)
		{
			if (sdl.getName().equals("dive-page"))
			{
				return new DivePage(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'dive-page'");
		}

		@Override
		public DivePage clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName)
		{
			if (tagName.equals("dive-page"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = super.tryValidate(logger);
			//@ Ensure values count
			if (getSdl().getName().equals("dive-page") && (getSdl().getValues().size() > 0))
			{
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			//@ Validate attributes
			if (getSdl().getName().equals("dive-page"))
			{
				for (SDLAttribute attribute : getSdl().getAttributes())
				{
					// id and link-id are the only attributes accepted without a warning.
					if (attribute.getName().equals("id")) continue;
					if (attribute.getName().equals("link-id")) continue;

					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			//@ Validate tags
			if (getSdl().getName().equals("dive-page"))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					String name = tag.getName();
					if (name.equals("title")) continue;
					if (name.equals("customization")) continue;
					if (name.equals("quickview-set-wrapper")) continue;
					if (name.equals("cplan")) continue;
					if (name.equals("cplan-wrapper")) continue;
					if (name.equals("diveplan")) continue;
					if (name.equals("view")) continue;
					if (name.equals("view-wrapper")) continue;
					if (name.equals("parameter")) continue;
					if (name.equals("dimension")) continue;
					if (name.equals("dimcount-dimension")) continue;
					if (name.equals("quickview-dimension")) continue;
					if (name.equals("available-dimension")) continue;
					if (name.equals("expand-dimcounts")) continue;
					if (name.equals("available-columns")) continue;
					if (name.equals("alert")) continue;
					if (name.equals("bullet")) continue;
					if (name.equals("image")) continue;
					if (name.equals("location-distance")) continue;
					if (name.equals("text")) continue;
					if (name.equals("no-grid-lines")) continue;
					if (name.equals("no-dive")) continue;
					if (name.equals("sort")) continue;
					if (name.equals("row-height")) continue;
					if (name.equals("filter")) continue;

					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() +
							"'");
				}
			}
			return valid;
		}

		protected DivePage(SDLTag tag)
		{
			super(tag);
		}
	}

	//--------------------------------------------------------------------------
	//@ divebook-area
	//--------------------------------------------------------------------------
	public static class DivebookArea extends Area
	{
		public static final String TAG_NAME = "divebook-area";

		public DivebookArea(String id, String path)
		{
			this(Origin.empty(), id, path);
		}

		public DivebookArea(Origin origin, String id, String path)
		{
			super(origin, id);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("divebook-area");
			// Adds the path child here so a freshly built area passes the required-path check in
			// tryValidate.
			gen.addChild("path").addValue(SDLValue.of(path));
		}

		public static DivebookArea attach(SDLTag sdl)
		{
			if (sdl.getName().equals("divebook-area"))
			{
				return new DivebookArea(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected " +
					"'divebook-area'");
		}

		@Override
		public DivebookArea clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName)
		{
			if (tagName.equals("divebook-area"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = super.tryValidate(logger);
			//@ Ensure values count
			if (getSdl().getName().equals("divebook-area") && (getSdl().getValues().size() > 0))
			{
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			//@ Validate attributes
			if (getSdl().getName().equals("divebook-area"))
			{
				for (SDLAttribute attribute : getSdl().getAttributes())
				{
					if (attribute.getName().equals("id")) continue;

					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			//@ Validate tags
			boolean found = false;
			// This section runs whatever the tag's name is. The sections guarded by a name check
			// are skipped for tags of another name.
			for (SDLTag tag : getSdl().getChildren())
			{
				if (tag.getName().equals("path"))
				{
					if (tag.getValues().size() == 0)
					{
						valid = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1)
					{
						valid = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0)
					{
						SDLValue value = tag.getValues().get(0);
						if (value.getType() != SDLValueType.SDL_STRING)
						{
							valid = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string " +
									"but got " + value.getType());
						}
					}
					// A duplicate path only warns, but its value count and type were already
					// checked above, so a bad duplicate still fails validation.
					if (found == true)
					{
						logger.warning(tag.getOrigin(), "Duplicate 'path' tag");
						continue;
					}
					found = true;
				}
			}
			// A missing path is an error, unlike unknown tags or attributes, which only warn.
			if (!found)
			{
				valid = false;
				logger.error(getOrigin(), "Missing 'path' tag in '" + getSdl().getName() + "'");
			}
			for (SDLTag tag : getSdl().getChildren())
			{
				if (DbookArea.matchTagName(tag.getName()))
				{
					// tryValidate is called before && so every nested area is validated and logged
					// even after an earlier failure.
					valid = DbookArea.attach(tag).tryValidate(logger) && valid;
				}
			}
			if (getSdl().getName().equals("divebook-area"))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					String name = tag.getName();
					if (name.equals("title")) continue;
					if (name.equals("customization")) continue;
					if (name.equals("path")) continue;
					if (name.equals("dbook-area")) continue;

					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() +
							"'");
				}
			}
			return valid;
		}

		/**
		 * Uses the first path child and its first value. It expects a tag that passed validation:
		 * no path child throws SpectreInternalError, and a path with no values cannot be read. A
		 * null context returns the raw string.
		 */
		public String getPath(ParameterContext parameterContext)
		{
			for (SDLTag tag : getSdl().getChildren())
			{
				if (tag.getName().equals("path"))
					return (parameterContext != null) ? (parameterContext.apply(tag.getValues().get(0).getOrigin(),
							tag.getValues().get(0).getStringValue())) :
							(tag.getValues().get(0).getStringValue());
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public String getPath()
		{
			return getPath(null);
		}

		public void setPath(String path)
		{
			// Finds where the replacement goes. Scanning backward leaves index at the lowest
			// matching position, so the new path takes the first old one's place; with no path
			// child it stays at size and the tag is appended. Example: [title, path, x, path]
			// becomes [title, path(new), x].
			int index = getSdl().getChildren().size();
			if (index > 0)
			{
				//@@ Remove existing tags with the same name, keeping the position of the first one
				for (int i = index - 1; i >= 0; --i)
				{
					if (getSdl().getChildren().get(i).getName().equals("path"))
					{
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			SDLValue value = SDLValue.of(path);
			SDLGen gen = new SDLGen(value.getOrigin(), "path");
			gen.addValue(value);
			getSdl().getChildren().add(index, gen.get());
		}

		public List<DbookArea> getAreas()
		{
			List<DbookArea> list = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren())
			{
				if (DbookArea.matchTagName(tag.getName()))
				{
					list.add(DbookArea.attach(tag));
				}
			}
			return list;
		}

		public void setAreas(List<DbookArea> list)
		{
			// Same backward removal as setPath. The new areas go in as a contiguous run where the
			// first old dbook-area stood, or at the end if there was none. An empty list just
			// removes them all.
			int index = getSdl().getChildren().size();
			if (index > 0)
			{
				//@@ Remove existing matching tags, keeping the position of the first one
				for (int i = index - 1; i >= 0; --i)
				{
					if (DbookArea.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			for (DbookArea item : list)
			{
				// Incrementing after each insert keeps the list's order in the children.
				getSdl().getChildren().add(index++, item.getSdl());
			}
		}

		public void areasRemove(int remove)
		{
			// remove counts only dbook-area children, not all children. Example: remove=1 drops
			// the second dbook-area wherever it sits. A value at or past the area count ends in
			// SpectreInternalError.
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (DbookArea.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (remove == 0)
					{
						getSdl().getChildren().remove(i);
						return;
					}
					remove--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void areasSet(int setIndex, DbookArea area)
		{
			// setIndex is an index among dbook-area children only, and it replaces in place so
			// sibling positions are kept.
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (DbookArea.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (setIndex == 0)
					{
						getSdl().getChildren().set(i, area.getSdl());
						return;
					}
					setIndex--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void areasInsert(int insertIndex, DbookArea area)
		{
			// Starting at size-1 means that with no dbook-area children, insertIndex 0 lands at
			// the very end.
			int index = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (DbookArea.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (insertIndex == 0)
					{
						getSdl().getChildren().add(i, area.getSdl());
						return;
					}
					// Tracks the last matching child, so insertIndex equal to the area count
					// inserts right after it. Example: two areas at children 1 and 3 with
					// insertIndex 2 inserts at 4.
					index = i;
					insertIndex--;
				}
			}
			// Any insertIndex above the number of existing areas is left nonzero here and is
			// rejected.
			if (insertIndex == 0)
			{
				getSdl().getChildren().add(index + 1, area.getSdl());
			}
			else
				throw new SpectreInternalError("index out of bounds");
		}

		public void areasAppend(DbookArea area)
		{
			// Scans from the end so the new area goes directly after the last existing one. With
			// none, it is appended after all children.
			int index = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				int pos = getSdl().getChildren().size() - 1 - i;
				if (DbookArea.matchTagName(getSdl().getChildren().get(pos).getName()))
				{
					index = pos;
					break;
				}
			}
			getSdl().getChildren().add(index + 1, area.getSdl());
		}

		public void areasAppend(String path)
		{
			areasAppend(new DbookArea(path));
		}

		protected DivebookArea(SDLTag tag)
		{
			super(tag);
		}
	}

	//--------------------------------------------------------------------------
	//@ diveplan
	//--------------------------------------------------------------------------
	public static class DiveplanDeprecated extends CplanDeprecated
	{
		public static final String TAG_NAME = "diveplan";

		public DiveplanDeprecated(String path)
		{
			this(Origin.empty(), path);
		}

		public DiveplanDeprecated(Origin origin, String path)
		{
			super(origin, path);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("diveplan");
		}

		public static DiveplanDeprecated attach(SDLTag sdl)
		{
			if (sdl.getName().equals("diveplan"))
			{
				return new DiveplanDeprecated(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'diveplan'");
		}

		@Override
		public DiveplanDeprecated clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName)
		{
			if (tagName.equals("diveplan"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			// The deprecation warning is logged on every validation and does not affect the
			// result.
			boolean valid = super.tryValidate(logger);
			//@ Tag is deprecated
			logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
			//@ Ensure values count
			if (getSdl().getName().equals("diveplan") && (getSdl().getValues().size() > 1))
			{
				// Unlike the other tags in this file, diveplan accepts up to one value.
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			//@ Validate attributes
			if (getSdl().getName().equals("diveplan"))
			{
				for (SDLAttribute attribute : getSdl().getAttributes())
				{
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			//@ Validate tags
			if (getSdl().getName().equals("diveplan"))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					String name = tag.getName();
					if (name.equals("calc")) continue;
					if (name.equals("filter")) continue;

					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() +
							"'");
				}
			}
			return valid;
		}

		protected DiveplanDeprecated(SDLTag tag)
		{
			super(tag);
		}
	}

}
