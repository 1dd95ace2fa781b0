package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DivetabConfigGrammar
{
	public static class OptionalPercentDifferenceValue extends OptionalComparisonValue
	{
		public static final String TAG_NAME = "percent-difference";
		public OptionalPercentDifferenceValue()
		{
			this(Origin.empty());
		}
		
		/**
		 * The name is set after the base constructor, so a new tag always carries TAG_NAME.
		 */
		public OptionalPercentDifferenceValue(Origin origin)
		{
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		
		/**
		 * Wraps an existing tag without changing it; a tag with another name throws SDLError
		 * instead of being wrapped.
		 */
		public static OptionalPercentDifferenceValue attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
			{
				return new OptionalPercentDifferenceValue(tag);
			}
			else
			{
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		@Override
		public OptionalPercentDifferenceValue clone()
		{
			// Goes through attach, so the copy passes the same tag-name check as any other wrapped
			// tag.
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			// Base validation runs first, so its messages come before the tag's own checks.
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0)
			{
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute attribute : getSdl().getAttributes())
				{
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					// Only label children are expected here; others only draw a warning.
					if (!tag.getName().equals("label"))
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}
		
		protected OptionalPercentDifferenceValue(SDLTag sdl)
		{
			super(sdl);
		}
	}
	
	public static class OptionalPercentOfTarget extends OptionalComparisonValue
	{
		public static final String TAG_NAME = "percent-of-target";
		public OptionalPercentOfTarget()
		{
			this(Origin.empty());
		}
		
		public OptionalPercentOfTarget(Origin origin)
		{
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		
		public static OptionalPercentOfTarget attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
			{
				return new OptionalPercentOfTarget(tag);
			}
			else
			{
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		@Override
		public OptionalPercentOfTarget clone()
		{
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0)
			{
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute attribute : getSdl().getAttributes())
				{
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					if (!tag.getName().equals("label"))
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}
		
		protected OptionalPercentOfTarget(SDLTag sdl)
		{
			super(sdl);
		}
	}
	
	public static class OptionalPercentOfTotalValueDeprecated extends OptionalComparisonValue
	{
		public static final String TAG_NAME = "percent-of-total";
		public OptionalPercentOfTotalValueDeprecated()
		{
			this(Origin.empty());
		}
		
		public OptionalPercentOfTotalValueDeprecated(Origin origin)
		{
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		
		public static OptionalPercentOfTotalValueDeprecated attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
			{
				return new OptionalPercentOfTotalValueDeprecated(tag);
			}
			else
			{
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		@Override
		public OptionalPercentOfTotalValueDeprecated clone()
		{
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = super.tryValidate(logger);
			// The deprecation warning is always logged but does not change the result.
			logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0)
			{
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute attribute : getSdl().getAttributes())
				{
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					if (!tag.getName().equals("label"))
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}
		
		protected OptionalPercentOfTotalValueDeprecated(SDLTag sdl)
		{
			super(sdl);
		}
	}
	
	/**
	 * Wraps an areas tag whose area children are read and edited in place; other children are kept
	 * by every edit below.
	 */
	public static class OtherAreas extends TagBase
	{
		public static final String TAG_NAME = "areas";
		public OtherAreas()
		{
			this(Origin.empty());
		}
		
		public OtherAreas(Origin origin)
		{
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		
		public static OtherAreas attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
			{
				return new OtherAreas(tag);
			}
			else
			{
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		@Override
		public OtherAreas clone()
		{
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = true;
			// Extra values are an error, while attributes below only draw warnings.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0)
			{
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute attribute : getSdl().getAttributes())
				{
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			for (SDLTag tag : getSdl().getChildren())
			{
				if (Area.matchTagName(tag.getName()))
				{
					// Validation is called before the && so every area is checked and logs its
					// messages even after an earlier failure.
					valid = Area.attach(tag).tryValidate(logger) && valid;
				}
			}
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					// Only the known area tags are accepted as children
					String name1 = tag.getName();
					// A child outside this list only draws a warning; it never makes the tag
					// invalid.
					if (!(name1.equals("data-area") || name1.equals("divebook-area") || name1.equals("diveport-area") || name1.equals("document-area") || name1.equals("export-area") || name1.equals("launch-area") || name1.equals("menu-area") || name1.equals("presentation-area") || name1.equals("repository-area") || name1.equals("stamp-area") || name1.equals("subsets-area") || name1.equals("surveys-area") || name1.equals("user-content-area") || name1.equals("web-page-area")))
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}
		
		/**
		 * Builds a new list on each call, but each Area wraps the live child tag.
		 */
		public List<Area> getAreas()
		{
			List<Area> list1 = new ArrayList<Area>();
			for (SDLTag tag : getSdl().getChildren())
			{
				if (Area.matchTagName(tag.getName()))
				{
					list1.add(Area.attach(tag));
				}
			}
			return list1;
		}
		
		public void setAreas(List<Area> values)
		{
			// Old areas are removed from the end so earlier indices stay valid; index ends at the
			// first removed slot, so new areas take the place of the old ones. With [label, areaA,
			// x, areaB], areas at 3 and 1 go and new ones start at 1. With no area children, index
			// stays at size and they are appended.
			int index = getSdl().getChildren().size();
			if (index > 0)
			{
				for (int i=index-1; i>=0; i--)
				{
					if (Area.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			for (Area value : values)
			{
				getSdl().getChildren().add(index++, value.getSdl());
			}
		}
		
		/**
		 * rindex counts only area children, not raw child positions; other children are skipped
		 * over and kept.
		 */
		public void areasRemove(int rindex)
		{
			for (int i=0; i<getSdl().getChildren().size(); i++)
			{
				if (Area.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (rindex == 0)
					{
						getSdl().getChildren().remove(i);
						return;
					}
					rindex--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Replaces in place, so the area keeps its position among non-area children.
		 */
		public void areasSet(int rindex, Area value)
		{
			for (int i=0; i<getSdl().getChildren().size(); i++)
			{
				if (Area.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (rindex == 0)
					{
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					rindex--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void areasInsert(int rindex, Area value)
		{
			// With no area children, last stays at the final child, so inserting at rindex 0
			// appends at the end.
			int last = getSdl().getChildren().size()-1;
			for (int i=0; i<getSdl().getChildren().size(); i++)
			{
				if (Area.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (rindex == 0)
					{
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					last = i;
					rindex--;
				}
			}
			// rindex equal to the area count means insert after the last area; anything larger or
			// negative throws.
			if (rindex != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(last+1, value.getSdl());
		}
		
		public void areasAppend(Area value)
		{
			int last = getSdl().getChildren().size()-1;
			// Scans from the end so the new area goes directly after the last existing area, or at
			// the end when there is none.
			for (int i,i2=0; i2<getSdl().getChildren().size(); i2++)
			{
				i = getSdl().getChildren().size()-1-i2;
				if (Area.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					last = i;
					break;
				}
			}
			getSdl().getChildren().add(last+1, value.getSdl());
		}
		
		protected OtherAreas(SDLTag sdl)
		{
			super(sdl);
		}
	}
}
