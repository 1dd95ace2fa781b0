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

public class DivetabConfigGrammar
{
//----------------------------------------------------------------------

	public static class SelfServiceButton extends IconButton
	{

		public static final String TAG_NAME = "self-service";

		public SelfServiceButton(String title, String icon, ImportArea areas)
		{ this(Origin.empty(), title, icon, areas); }

		/**
		 * The superclass builds the button tag, and it is then renamed. So attach and the
		 * validators see "self-service" rather than the parent's tag name.
		 */
		public SelfServiceButton(Origin sourceOrigin, String title, String icon, ImportArea areas)
		{
			super(sourceOrigin, title, icon, areas);
			new SDLGen(getSdl()).setName("self-service");
		}

		public static SelfServiceButton attach(SDLTag tag)
		{
			if(tag.getName().equals("self-service"))
				return new SelfServiceButton(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'self-service'");
		}

		@Override
		public SelfServiceButton clone()
		{
			// Re-attaching runs the name check, so a clone is always a self-service tag.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if(name.equals("self-service"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean ok = true;

			// super.tryValidate is evaluated before "&& ok", so it always runs and logs even after
			// an earlier failure. Swapping the operands would skip it.
			ok = super.tryValidate(logger) && ok;


			// At most one value is allowed. Extra values are an error, while unknown attributes
			// and child tags below only warn.
			if(getSdl().getName().equals("self-service") && getSdl().getValues().size() > 1)
			{
				ok = false;
				logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
			}

			// Only the title attribute and import-area children are expected here.
			if(getSdl().getName().equals("self-service"))
				for(SDLAttribute attr : getSdl().getAttributes())
					if(!(
						attr.getName().equals("title")
					))
						logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");

			if(getSdl().getName().equals("self-service"))
				for(SDLTag child : getSdl().getChildren())
					if(!(
						child.getName().equals("import-area")
					))
						logger.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'");

			return ok;
		}

		protected SelfServiceButton(SDLTag sdl) {super(sdl);}

	}

//----------------------------------------------------------------------

	public static class Shelf extends TagBase
	{

		public static final String TAG_NAME = "shelf";

		public Shelf(String title)
		{ this(Origin.empty(), title); }

		/**
		 * The title becomes the tag's first value, which getTitle and setTitle address as index 0.
		 */
		public Shelf(Origin sourceOrigin, String title)
		{
			super(sourceOrigin);
			{
				SDLGen g = new SDLGen(getSdl());
				g.setName("shelf");
				g.addValue(SDLValue.of(title));
			}
		}

		public static Shelf attach(SDLTag tag)
		{
			if(tag.getName().equals("shelf"))
				return new Shelf(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'shelf'");
		}

		@Override
		public Shelf clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if(name.equals("shelf"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean ok = true;

			// The title value is required and must be a string. An empty value list fails
			// validation.
			if(getSdl().getValues().size() > 0)
			{
				SDLValue val1 = getSdl().getValues().get(0);
				if(val1.getType() != SDLValueType.SDL_STRING)
				{
					ok = false;
					logger.error(val1.getOrigin(), "Invalid type for 'title' value, expected string but got "+val1.getType());
				}
			}
			else
			{
				ok = false;
				logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
			}

			if(getSdl().getName().equals("shelf") && getSdl().getValues().size() > 1)
			{
				ok = false;
				logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
			}

			// Every attribute on a shelf only draws a warning. Warnings never clear ok; only
			// logged errors make validation fail.
			if(getSdl().getName().equals("shelf"))
				for(SDLAttribute attr : getSdl().getAttributes())
					logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");

			{
				boolean found = false;
				for(SDLTag tag : getSdl().getChildren())
				{
					if(tag.getName().equals("icon"))
					{
						// An icon child needs exactly one string value. Zero or several values are
						// errors.
						if(tag.getValues().size() == 0)
						{
							ok = false;
							logger.error(tag.getOrigin(), "Not enough values for '"+tag.getName()+"' tag");
						}
						if(tag.getValues().size() > 1)
						{
							ok = false;
							logger.error(tag.getOrigin(), "Too many values for '"+tag.getName()+"' tag");
						}
						if(tag.getValues().size() > 0)
						{
							SDLValue val = tag.getValues().get(0);
							if(val.getType() != SDLValueType.SDL_STRING)
							{
								ok = false;
								logger.error(val.getOrigin(), "Invalid type for '"+tag.getName()+"' tag, expected string but got "+val.getType());
							}
						}

						// A second icon tag is only warned about. getIcon reads the first one it
						// finds.
						if(found)
							logger.warning(tag.getOrigin(), "Duplicate 'icon' tag");
						found = true;
					}
				}
			}

			for(SDLTag tag : getSdl().getChildren())
				if(ImportArea.matchTagName(tag.getName()))
					ok = ImportArea.attach(tag).tryValidate(logger) && ok;

			if(getSdl().getName().equals("shelf"))
				for(SDLTag child : getSdl().getChildren())
					if(!(
						child.getName().equals("icon")
						|| child.getName().equals("import-area")
					))
						logger.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'");

			return ok;
		}

		/**
		 * Assumes the title value exists at index 0. tryValidate reports its absence as an error,
		 * so validate before reading. With a context the raw string goes through ctx.apply
		 * together with its origin.
		 */
		public String getTitle(ParameterContext ctx)
		{ return (ctx != null) ?
			ctx.apply(
				getSdl().getValues().get(0).getOrigin(),
				getSdl().getValues().get(0).getStringValue()
			) : getSdl().getValues().get(0).getStringValue(); }
		public String getTitle()
		{ return getTitle(null); }
		/**
		 * Replaces value 0 in place, so a title value must already exist.
		 */
		public void setTitle(String title)
		{ getSdl().getValues().set(0, SDLValue.of(title)); }

		/**
		 * Returns the first icon child's value, or null when there is none. Assumes that child
		 * holds at least one value.
		 */
		public String getIcon(ParameterContext ctx)
		{
			for(SDLTag tag : getSdl().getChildren())
			{
				if(tag.getName().equals("icon"))
				{
					return (ctx != null) ?
					ctx.apply(
						tag.getValues().get(0).getOrigin(),
						tag.getValues().get(0).getStringValue()
					) : tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		public String getIcon()
		{ return getIcon(null); }
		public void setIcon(String icons)
		{
			// idx defaults to the child count, so with no icon present the new one is appended.
			int idx = getSdl().getChildren().size();
			if(idx > 0)
				for(int i = idx-1; i >= 0; --i)
					if(getSdl().getChildren().get(i).getName().equals("icon"))
					{
						getSdl().getChildren().remove(i);
						idx = i;
					}
			if(icons != null)
			{
				SDLValue val = SDLValue.of(icons);
				SDLGen g = new SDLGen(val.getOrigin(), "icon");
				g.addValue(val);
				// Any old icon tags are removed scanning backwards, and idx ends at the earliest
				// removed slot, so the new icon takes the first one's place. With no old icon, idx
				// stays at the child count and the tag is appended. A null argument only removes.
				getSdl().getChildren().add(idx, g.get());
			}
		}

		/**
		 * The returned list follows the document order of the import-area children.
		 */
		public List<ImportArea> getAreas()
		{
			List<ImportArea> res = new ArrayList<>();
			for(SDLTag child : getSdl().getChildren())
				if(ImportArea.matchTagName(child.getName()))
					res.add(ImportArea.attach(child));
			return res;
		}
		public void setAreas(List<ImportArea> newChildren)
		{
			int idx = getSdl().getChildren().size();
			if(idx > 0)
				for(int i = idx-1; i >= 0; --i)
					if(ImportArea.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						// Scanning backwards leaves idx at the first removed import-area. The new
						// list is then inserted there as one contiguous run, keeping the other
						// children's relative order. An empty list just removes.
						idx = i;
					}
			for(ImportArea n : newChildren)
				getSdl().getChildren().add(idx++, n.getSdl());
		}
		/**
		 * The index is among import-area children only. An index past their count, or a negative
		 * one, never reaches 0 and ends in SpectreInternalError.
		 */
		public void areasRemove(int index)
		{
			for(int i = 0; i < getSdl().getChildren().size(); ++i)
				if(ImportArea.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if(index == 0)
					{
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			throw new com.zallabex.spectre.SpectreInternalError("index out of bounds");
		}
		public void areasSet(int index, ImportArea newChild)
		{
			for(int i = 0; i < getSdl().getChildren().size(); ++i)
				if(ImportArea.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if(index == 0)
					{
						getSdl().getChildren().set(i, newChild.getSdl());
						return;
					}
					--index;
				}
			throw new com.zallabex.spectre.SpectreInternalError("index out of bounds");
		}
		/**
		 * The index counts only import-area children; other tags are skipped. An index equal to
		 * that count inserts right after the last import-area. For children [icon, area, area],
		 * index 2 inserts at position 3, and index 3 throws. With no import-area at all, only
		 * index 0 is accepted, and it appends at the end.
		 */
		public void areasInsert(int index, ImportArea newChild)
		{
			int lastRelevant = getSdl().getChildren().size()-1;
			for(int i = 0; i < getSdl().getChildren().size(); ++i)
				if(ImportArea.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if(index == 0)
					{
						getSdl().getChildren().add(i, newChild.getSdl());
						return;
					}
					lastRelevant = i;
					--index;
				}
			if(index != 0)
				throw new com.zallabex.spectre.SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(lastRelevant+1, newChild.getSdl());
		}
		/**
		 * Searches from the end for the last import-area and inserts just after it. When there is
		 * none, lastRelevant stays at size-1, so the new tag goes at the very end.
		 */
		public void areasAppend(ImportArea newChild)
		{
			int lastRelevant = getSdl().getChildren().size()-1;
			for(int i = 0; i < getSdl().getChildren().size(); ++i)
				if(ImportArea.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-i).getName()))
				{
					lastRelevant = getSdl().getChildren().size()-1-i;
					break;
				}
			getSdl().getChildren().add(lastRelevant+1, newChild.getSdl());
		}
		/**
		 * Wraps the name in a new ImportArea and appends it after the last existing one.
		 */
		public void areasAppend(String name)
		{ areasAppend(new ImportArea(name)); }

		protected Shelf(SDLTag sdl) {super(sdl);}

	}

//----------------------------------------------------------------------

	public static abstract class SectionRoot extends TagBase
	{

		/**
		 * Dispatches on the tag name to the matching concrete subclass. Any other name throws
		 * SDLError, and no SectionRoot is returned for it.
		 */
		public static SectionRoot attach(SDLTag tag)
		{
			if(SectionGroup.matchTagName(tag.getName()))
				return SectionGroup.attach(tag);
			if(SectionImport.matchTagName(tag.getName()))
				return SectionImport.attach(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected one of: 'section-group', 'section'");
		}

		/**
		 * Cloning goes back through attach, so the copy gets the concrete subtype picked by its
		 * tag name.
		 */
		@Override
		public SectionRoot clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if(name.equals("section-group"))
				return true;
			if(name.equals("section"))
				return true;
			return false;
		}

		/**
		 * Accepts every tag; the subclasses' checks live in their own overrides.
		 */
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean ok = true;

			return ok;
		}

		protected SectionRoot(Origin sourceOrigin) {super(sourceOrigin);}
		protected SectionRoot(SDLTag sdl) {super(sdl);}

	}

//----------------------------------------------------------------------

	public static class SectionImport extends SectionRoot
	{

		public static final String TAG_NAME = "section";

		public SectionImport(String path)
		{ this(Origin.empty(), path); }

		/**
		 * The path becomes value 0, which getPath and setPath rely on.
		 */
		public SectionImport(Origin sourceOrigin, String path)
		{
			super(sourceOrigin);
			{
				SDLGen g = new SDLGen(getSdl());
				g.setName("section");
				g.addValue(SDLValue.of(path));
			}
		}

		public static SectionImport attach(SDLTag tag)
		{
			if(tag.getName().equals("section"))
				return new SectionImport(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'section'");
		}

		@Override
		public SectionImport clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if(name.equals("section"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean ok = true;

			ok = super.tryValidate(logger) && ok;

			// The path value is mandatory and must be a string. A missing value is an error rather
			// than a warning.
			if(getSdl().getValues().size() > 0)
			{
				SDLValue val1 = getSdl().getValues().get(0);
				if(val1.getType() != SDLValueType.SDL_STRING)
				{
					ok = false;
					logger.error(val1.getOrigin(), "Invalid type for 'path' value, expected string but got "+val1.getType());
				}
			}
			else
			{
				ok = false;
				logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
			}

			if(getSdl().getName().equals("section") && getSdl().getValues().size() > 1)
			{
				ok = false;
				logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
			}

			if(getSdl().getName().equals("section"))
				for(SDLAttribute attr : getSdl().getAttributes())
					logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");

			{
				// A duplicate title child only warns, and getTitle uses the first one.
				boolean found = false;
				for(SDLTag tag : getSdl().getChildren())
				{
					if(tag.getName().equals("title"))
					{
						if(tag.getValues().size() == 0)
						{
							ok = false;
							logger.error(tag.getOrigin(), "Not enough values for '"+tag.getName()+"' tag");
						}
						if(tag.getValues().size() > 1)
						{
							ok = false;
							logger.error(tag.getOrigin(), "Too many values for '"+tag.getName()+"' tag");
						}
						if(tag.getValues().size() > 0)
						{
							SDLValue val = tag.getValues().get(0);
							if(val.getType() != SDLValueType.SDL_STRING)
							{
								ok = false;
								logger.error(val.getOrigin(), "Invalid type for '"+tag.getName()+"' tag, expected string but got "+val.getType());
							}
						}

						if(found)
							logger.warning(tag.getOrigin(), "Duplicate 'title' tag");
						found = true;
					}
				}
			}

			// Only children that ParameterProvision recognises are validated here. Unexpected tags
			// are flagged in the loop below.
			for(SDLTag tag : getSdl().getChildren())
				if(CommonGrammar.ParameterProvision.matchTagName(tag.getName()))
					ok = CommonGrammar.ParameterProvision.attach(tag).tryValidate(logger) && ok;

			if(getSdl().getName().equals("section"))
				for(SDLTag child : getSdl().getChildren())
					if(!(
						child.getName().equals("title")
						|| child.getName().equals("pass-parameter")
					))
						logger.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'");

			return ok;
		}

		/**
		 * Needs value 0 to exist. With a non-null context the string is passed through ctx.apply
		 * along with its origin.
		 */
		public String getPath(ParameterContext ctx)
		{ return (ctx != null) ?
			ctx.apply(
				getSdl().getValues().get(0).getOrigin(),
				getSdl().getValues().get(0).getStringValue()
			) : getSdl().getValues().get(0).getStringValue(); }
		public String getPath()
		{ return getPath(null); }
		public void setPath(String path)
		{ getSdl().getValues().set(0, SDLValue.of(path)); }

		/**
		 * Returns the first title child's value, or null when absent. The title child is optional,
		 * unlike the path value.
		 */
		public String getTitle(ParameterContext ctx)
		{
			for(SDLTag tag : getSdl().getChildren())
			{
				if(tag.getName().equals("title"))
				{
					return (ctx != null) ?
					ctx.apply(
						tag.getValues().get(0).getOrigin(),
						tag.getValues().get(0).getStringValue()
					) : tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		public String getTitle()
		{ return getTitle(null); }
		public void setTitle(String title)
		{
			int idx = getSdl().getChildren().size();
			if(idx > 0)
				for(int i = idx-1; i >= 0; --i)
					if(getSdl().getChildren().get(i).getName().equals("title"))
					{
						getSdl().getChildren().remove(i);
						idx = i;
					}
			if(title != null)
			{
				SDLValue val = SDLValue.of(title);
				SDLGen g = new SDLGen(val.getOrigin(), "title");
				g.addValue(val);
				getSdl().getChildren().add(idx, g.get());
			}
		}

		public List<CommonGrammar.ParameterProvision> getParameters()
		{
			List<CommonGrammar.ParameterProvision> res = new ArrayList<>();
			for(SDLTag child : getSdl().getChildren())
				if(CommonGrammar.ParameterProvision.matchTagName(child.getName()))
					res.add(CommonGrammar.ParameterProvision.attach(child));
			return res;
		}
		public void setParameters(List<CommonGrammar.ParameterProvision> newChildren)
		{
			// Same placement rule as setTitle. The new parameters fill the slot of the first old
			// pass-parameter, or go at the end when there was none.
			int idx = getSdl().getChildren().size();
			if(idx > 0)
				for(int i = idx-1; i >= 0; --i)
					if(CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						idx = i;
					}
			for(CommonGrammar.ParameterProvision n : newChildren)
				getSdl().getChildren().add(idx++, n.getSdl());
		}
		public void parametersRemove(int index)
		{
			for(int i = 0; i < getSdl().getChildren().size(); ++i)
				if(CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if(index == 0)
					{
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			throw new com.zallabex.spectre.SpectreInternalError("index out of bounds");
		}
		public void parametersSet(int index, CommonGrammar.ParameterProvision newChild)
		{
			for(int i = 0; i < getSdl().getChildren().size(); ++i)
				if(CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if(index == 0)
					{
						getSdl().getChildren().set(i, newChild.getSdl());
						return;
					}
					--index;
				}
			throw new com.zallabex.spectre.SpectreInternalError("index out of bounds");
		}
		/**
		 * Positions count only pass-parameter children. An index equal to their count inserts
		 * after the last one, and anything larger throws.
		 */
		public void parametersInsert(int index, CommonGrammar.ParameterProvision newChild)
		{
			int lastRelevant = getSdl().getChildren().size()-1;
			for(int i = 0; i < getSdl().getChildren().size(); ++i)
				if(CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if(index == 0)
					{
						getSdl().getChildren().add(i, newChild.getSdl());
						return;
					}
					lastRelevant = i;
					--index;
				}
			if(index != 0)
				throw new com.zallabex.spectre.SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(lastRelevant+1, newChild.getSdl());
		}
		public void parametersAppend(CommonGrammar.ParameterProvision newChild)
		{
			int lastRelevant = getSdl().getChildren().size()-1;
			for(int i = 0; i < getSdl().getChildren().size(); ++i)
				if(CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-i).getName()))
				{
					lastRelevant = getSdl().getChildren().size()-1-i;
					break;
				}
			getSdl().getChildren().add(lastRelevant+1, newChild.getSdl());
		}
		public void parametersAppend(String name)
		{ parametersAppend(new CommonGrammar.ParameterProvision(name)); }

		protected SectionImport(SDLTag sdl) {super(sdl);}

	}

//----------------------------------------------------------------------

}
