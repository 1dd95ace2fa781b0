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
	/**
	 * This class is for accessing the deprecated <code>access-page</code> tag.
	 */
	public static class AccessPageDeprecated
		extends AdHocPage
	{
		
		/**
		 * Name of the <a href="#AccessPageDeprecated">access-page</a> tag
		 */
		public static final String TAG_NAME = "access-page";

		/**
		 * Creates the <code>access-page</code> tag in an empty origin<br>
		 * <br>
		 * (For public use)
		 */
		public AccessPageDeprecated(SDLValue title,Cplan cplan)
		{
			this(Origin.empty(),title,cplan);
		}

		/**
		 * Creates the <code>access-page</code> tag<br>
		 * <br>
		 * (For public use)
		 */
		public AccessPageDeprecated(Origin origin,SDLValue title,Cplan cplan)
		{
			super(origin,title,cplan);
			// The name is set after the AdHocPage constructor has named the tag ad-hoc-page. The
			// rename is what makes attach and matchTagName treat it as access-page.
			new SDLGen(getSdl()).setName("access-page");		
		}

		/**
		 * Attempts to cast an SDLTag object to the <code>access-page</code> tag<br>
		 * <br>
		 * (For internal use)
		 */
		public static AccessPageDeprecated attach(SDLTag sdl)
		{
			// Only the exact name is accepted. Anything else throws SDLError at the tag's origin.
			if (sdl.getName().equals("access-page")) return new AccessPageDeprecated(sdl);
			throw new SDLError(sdl.getOrigin(),"Invalid tag '"+sdl.getName()+"', expected 'access-page'");
		}

		/**
		 * Clones attached SDLTag object and casts it to the <code>access-page</code> tag<br>
		 * <br>
		 * (For internal use)
		 */
		@Override
		public AccessPageDeprecated clone()
		{
			// The SDL tag is copied and then re-attached, so the clone wraps the copy and not this
			// tag's SDL.
			return attach(new SDLTag(getSdl()));
		}
		
		/**
		 * Tests if a string matches the tag name <code>access-page</code><br>
		 * <br>
		 * (For internal use)
		 */
		public static boolean matchTagName(String name)
		{
			if (name.equals("access-page")) return true;
			return false;
		}

		/**
		 * Verifies that the tag grammar is valid.
		 * <p>
		 * (For internal use)<br>
		 * 
		 * @param logger Receives the error messages and warnings
		 * @return <code>true</code> if no errors were found (warnings do not count)
		 */
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = super.tryValidate(logger);

			// This warning is logged on every call and does not change the result.
			logger.warning(getOrigin(),"Tag '"+getSdl().getName()+"' is deprecated");

			// An access-page takes no values at all, so even one value is an error.
			if (getSdl().getName().equals("access-page") && getSdl().getValues().size() > 0)
			{
				valid = false;
				logger.error(getOrigin(),"Too many values for '"+getSdl().getName()+"'");
			}
	
			{
				final String name = "ad-hoc";
				SDLValue val = getSdl().getAttributeValue(name);
				// An absent ad-hoc attribute is allowed. Only a non-boolean one is an error.
				if (val != null && val.getType() != SDLValueType.SDL_BOOLEAN)
				{
					valid = false;
					logger.error(val.getOrigin(),"Invalid type for '"+name+"' attribute, expected boolean but got "+val.getType());
				}
			}
			
			// Unknown attributes only produce warnings and never make the tag invalid.
			if (getSdl().getName().equals("access-page"))
			{
				for (SDLAttribute attrib : getSdl().getAttributes())
				{
					String name = attrib.getName();
					if (name.equals("id") || name.equals("ad-hoc")) continue;
					logger.warning(attrib.getOrigin(),"Unexpected attribute '"+name+"' for '"+getSdl().getName()+"'");
				}
			}

			// Unknown children only produce warnings. Listed children are not checked here.
			if (getSdl().getName().equals("access-page"))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					String name = tag.getName();
					if (name.equals("customization") ||
							name.equals("title") ||
							name.equals("quickview-set") ||
							name.equals("cplan") ||
							name.equals("diveplan") ||
							name.equals("view") ||
							name.equals("parameter") ||
							name.equals("dimension") ||
							name.equals("dimcount-dimension") ||
							name.equals("quickview-dimension") ||
							name.equals("available-dimension") ||
							name.equals("expand-dimcounts") ||
							name.equals("alert") ||
							name.equals("bullet") ||
							name.equals("column-set") ||
							name.equals("image") ||
							name.equals("location-distance") ||
							name.equals("text") ||
							name.equals("available-columns") ||
							name.equals("no-grid-lines") ||
							name.equals("no-dive") ||
							name.equals("no-sort") ||
							name.equals("sort-column") ||
							name.equals("row-height") ||
							name.equals("filter")) continue;
					logger.warning(tag.getOrigin(),"Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
				}
			}

			return valid;
		}

		/**
		 * Gets the value of the <code>ad-hoc</code> attribute<br>
		 * (For public use)
		 */
		public Boolean getAdHoc()
		{
			SDLValue val = getSdl().getAttributeValue("ad-hoc");
			// Returns null when the attribute is absent, which is not the same as false.
			if (val == null) return null;
			return val.getBooleanValue();
		}

		/**
		 * Sets the value of the <code>ad-hoc</code> attribute, or removes it when <code>null</code><br>
		 * (For public use)
		 */
		public void setAdHoc(Boolean attrib)
		{
			// Passing null removes the attribute rather than storing a value.
			if (attrib == null) getSdl().removeAttribute("ad-hoc");
			else getSdl().setAttribute(new SDLAttribute("ad-hoc",SDLValue.of(attrib.booleanValue())));
		}
		protected AccessPageDeprecated(SDLTag sdl) { super(sdl); }
	}
	
	/**
	 * Abstract base class for all the dimension tags
	 */
	public abstract static class AdHocDimensionBase
		extends TagBase
	{
		
		protected AdHocDimensionBase(Origin origin,String dimension)
		{
			super(origin);
			// The dimension becomes the first value. The subclass constructor sets the tag name
			// afterwards.
			new SDLGen(getSdl()).addValue(SDLValue.of(dimension));
		}

		/**
		 * Attempts to cast an SDLTag object to either the <code>available-dimension</code> tag, the <code>dimcount-dimension</code> tag, the <code>dimension</code> tag or the <code>quickview-dimension</code> tag<br>
		 * (For internal use)
		 */
		public static AdHocDimensionBase attach(SDLTag sdl)
		{
			// Dispatch is by tag name, so the returned object is the concrete subclass for that
			// name.
			if (AdHocAvailableDimension.matchTagName(sdl.getName())) return AdHocAvailableDimension.attach(sdl);
			if (AdHocDimcountDimension.matchTagName(sdl.getName())) return AdHocDimcountDimension.attach(sdl);
			if (AdHocDimension.matchTagName(sdl.getName())) return AdHocDimension.attach(sdl);
			if (AdHocQuickviewDimension.matchTagName(sdl.getName())) return AdHocQuickviewDimension.attach(sdl);

			throw new SDLError(sdl.getOrigin(),"Invalid tag '"+sdl.getName()+"', expected one of: 'available-dimension', 'dimcount-dimension', 'dimension', 'quickview-dimension'");
		}

		/**
		 * Clones attached SDLTag object and casts it to the attached tag <br>
		 * <br> 
		 * (For internal use)<br> 
		 */
		@Override
		public AdHocDimensionBase clone()
		{
			// The result is re-dispatched by name on the copied tag, so it keeps the same concrete
			// subclass.
			return attach(new SDLTag(getSdl()));
		}
		
		/**
		 * Tests if a string matches one of the tag names<br>
		 * <br>
		 * (For internal use)
		 */
		public static boolean matchTagName(String name)
		{
			if (name.equals("available-dimension")) return true;
			if (name.equals("dimcount-dimension")) return true;
			if (name.equals("dimension")) return true;
			if (name.equals("quickview-dimension")) return true;
			return false;
		}

		/**
		 * Verifies that the tag grammar is valid.
		 * <p>
		 * (For internal use)<br>
		 * 
		 * @param logger Receives the error messages and warnings
		 * @return <code>true</code> if no errors were found (warnings do not count)
		 */
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = true;
			
			// The first value must exist and be a string. Extra values are rejected by each
			// subclass, which allows at most one.
			if (getSdl().getValues().size() > 0)
			{
				{
					SDLValue val = getSdl().getValues().get(0);
					if (val.getType() != SDLValueType.SDL_STRING)
					{
						valid = false;
						logger.error(val.getOrigin(),"Invalid type for 'dimension' value, expected string but got "+val.getType());
					}
				}
			}
			else
			{
				valid = false;
				logger.error(getOrigin(),"Not enough values for '"+getSdl().getName()+"'");
			}
			
			for (SDLTag tag : getSdl().getChildren())
			{
				if (Column.matchTagName(tag.getName()))
				{
					// The child check goes first so that it still runs after an earlier failure.
					// With `valid && ...` the short-circuit would skip it and its messages.
					valid = Column.attach(tag).tryValidate(logger) && valid;
				}
			}
			
			return valid;
		}

		/**
		 * Gets the value of this tag's value<br>
		 * (For public use)
		 */
		public String getDimension(ParameterContext parameterContext)
		{
			// This expects a first value, which the constructors add and tryValidate reports when
			// missing. With a context, the raw string and its origin go through apply. With null,
			// the raw string is returned.
			if (parameterContext != null)
			{
				return parameterContext.apply(getSdl().getValues().get(0).getOrigin(),getSdl().getValues().get(0).getStringValue());
			}
			return getSdl().getValues().get(0).getStringValue();
		}

		/**
		 * Equivalent to calling <code>getDimension(null)</code><br>
		 * (For public use)
		 */
		public String getDimension()
		{
			return getDimension(null);
		}
		
		/**
		 * Sets the value of this tag's value<br>
		 * (For public use)
		 */
		public void setDimension(String value)
		{
			// This replaces the first value in place, so a first value must already exist.
			getSdl().getValues().set(0,SDLValue.of(value));
		}

		
		/**
		 * Returns a snapshot copy of the child tags, casted properly
		 * <p>
		 * This method lets you loop over the tags normally...
		 * <pre>
		 * {
		 *     for (Column child : tag.getColumns())
		 *     {
		 *         ...
		 *     }
		 * }
		 * </pre>
		 * <p>
		 * ...but at the cost of taking a snapshot. Editing
		 * the returned list object will not affect the tag itself.<br>
		 * (For public use)
		 */
		public List<Column> getColumns()
		{
			List<Column> result = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren())
			{
				// This builds a new list each call, so adding to or removing from it does not
				// change the tag's children.
				if (Column.matchTagName(tag.getName())) result.add(Column.attach(tag));
			}
			return result;
		}
		
		/**
		 * Replaces all {@link Column} children with the given child collection,
		 * useful for complex changes without a destroy-recreate cycle as well as
		 * changing the order of children.<br>
		 * (For public use)
		 */
		public void setColumns(List<Column> children)
		{
			int insertPoint;
			{
				int count = getSdl().getChildren().size();
				// With no Column children, insertPoint stays at the child count and the new
				// columns are appended at the end.
				insertPoint = count;
				// Columns are removed from the back so the indexes still to be visited do not
				// shift. insertPoint ends at the slot of the first Column removed. For example,
				// [A, C1, B, C2] becomes [A, B] with insertPoint 1, and new columns go between A
				// and B. Non-column children that sat between columns end up after the new block.
				for (int i = count-1; i >= 0; i--)
				{
					if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertPoint = i;
					}
				}
			}
			for (Column tag : children)
			{
				// The post-increment keeps the given order: X then Y go in at 1 and 2.
				getSdl().getChildren().add(insertPoint++,tag.getSdl());
			}
		}
		
		/**
		 * Removes a child tag from the tag.<br>
		 * (For public use)
		 */
		public void columnsRemove(int index)
		{
			// The index counts only Column children. Any other child between them is skipped, and
			// an index that is negative or past the last column throws.
			int i = index;
			for (int j = 0; j < getSdl().getChildren().size(); j++)
			{
				if (Column.matchTagName(getSdl().getChildren().get(j).getName()))
				{
					if (i == 0) {
						getSdl().getChildren().remove(j);
						return;
					}
					i--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Overwrites the specified child tag.<br>
		 * (For public use)
		 */
		public void columnsSet(int index,Column child)
		{
			// Same counting as columnsRemove. Only the matching Column slot is replaced, and other
			// children keep their positions.
			int i = index;
			for (int j = 0; j < getSdl().getChildren().size(); j++)
			{
				if (Column.matchTagName(getSdl().getChildren().get(j).getName()))
				{
					if (i == 0) {
						getSdl().getChildren().set(j,child.getSdl());
						return;
					}
					i--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Inserts a new child tag at a given index.  This does not overwrite
		 * the preexisting tag at that spot, it inserts the new tag without
		 * disturbing any existing child tags.<br>
		 * (For public use)
		 */
		public void columnsInsert(int index,Column child)
		{
			// The index counts only Column children, not all children. With no Column children and
			// index 0, endOfList stays at size-1, so the new column goes at the very end.
			int endOfList = getSdl().getChildren().size()-1;
			int i = index;
			for (int j = 0; j < getSdl().getChildren().size(); j++)
			{
				if (Column.matchTagName(getSdl().getChildren().get(j).getName()))
				{
					if (i == 0) {
						getSdl().getChildren().add(j,child.getSdl());
						return;
					}
					// This tracks the last Column seen, so an index equal to the column count
					// appends right after it. For [A, C1, B, C2], index 1 inserts before C2 (slot
					// 3), and index 2 inserts after C2 (slot 4).
					endOfList = j;
					i--;
				}
			}
			// An index above the column count leaves i positive. A negative index keeps falling
			// and never reaches 0. Both throw.
			if (i != 0) throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(endOfList+1,child.getSdl());
		}
		
		/**
		 * Adds a new child tag after the last {@link Column} child, or at the
		 * end of the tag if there is none.<br>
		 * (For public use)
		 */
		public void columnsAppend(Column child)
		{
			// The search runs from the end for the last Column. With none, endOfList is size-1 and
			// the child is appended. On an empty list that is -1+1 = 0.
			int endOfList = getSdl().getChildren().size()-1;
			int i = 0;
			while (i < getSdl().getChildren().size())
			{
				int j = getSdl().getChildren().size()-1-i;
				if (Column.matchTagName(getSdl().getChildren().get(j).getName()))
				{
					endOfList = j;
					break;
				}
				i++;
			}
			getSdl().getChildren().add(endOfList+1,child.getSdl());
		}
		
		protected AdHocDimensionBase(SDLTag sdl) { super(sdl); }
	}

	/**
	 * This class is for accessing the <code>available-dimension</code> tag.
	 */
	public static class AdHocAvailableDimension
		extends AdHocDimensionBase
	{
		
		/**
		 * Name of the <a href="#AdHocAvailableDimension">available-dimension</a> tag
		 */
		public static final String TAG_NAME = "available-dimension";

		/**
		 * Creates the <code>available-dimension</code> tag in an empty origin<br>
		 * <br>
		 * (For public use)
		 */
		public AdHocAvailableDimension(String dimension)
		{
			this(Origin.empty(),dimension);
		}

		/**
		 * Creates the <code>available-dimension</code> tag<br>
		 * <br>
		 * (For public use)
		 */
		public AdHocAvailableDimension(Origin origin,String dimension)
		{
			super(origin,dimension);
			new SDLGen(getSdl()).setName("available-dimension");		
		}

		/**
		 * Attempts to cast an SDLTag object to the <code>available-dimension</code> tag<br>
		 * <br>
		 * (For internal use)
		 */
		public static AdHocAvailableDimension attach(SDLTag sdl)
		{
			if (sdl.getName().equals("available-dimension")) return new AdHocAvailableDimension(sdl);
			throw new SDLError(sdl.getOrigin(),"Invalid tag '"+sdl.getName()+"', expected 'available-dimension'");
		}

		/**
		 * Clones attached SDLTag object and casts it to the <code>available-dimension</code> tag<br>
		 * <br>
		 * (For internal use)
		 */
		@Override
		public AdHocAvailableDimension clone()
		{
			return attach(new SDLTag(getSdl()));
		}
		
		/**
		 * Tests if a string matches the tag name <code>available-dimension</code><br>
		 * <br>
		 * (For internal use)
		 */
		public static boolean matchTagName(String name)
		{
			if (name.equals("available-dimension")) return true;
			return false;
		}

		/**
		 * Verifies that the tag grammar is valid.
		 * <p>
		 * (For internal use)<br>
		 * 
		 * @param logger Receives the error messages and warnings
		 * @return <code>true</code> if no errors were found (warnings do not count)
		 */
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = super.tryValidate(logger);

			// Together with the base check, this leaves exactly one value allowed.
			if (getSdl().getName().equals("available-dimension") && getSdl().getValues().size() > 1)
			{
				valid = false;
				logger.error(getOrigin(),"Too many values for '"+getSdl().getName()+"'");
			}
	
			if (getSdl().getName().equals("available-dimension"))
			{
				// No attribute is accepted for this tag, so every attribute draws a warning.
				for (SDLAttribute attrib : getSdl().getAttributes())
				{
					String name = attrib.getName();
					logger.warning(attrib.getOrigin(),"Unexpected attribute '"+name+"' for '"+getSdl().getName()+"'");
				}
			}

			if (getSdl().getName().equals("available-dimension"))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					String name = tag.getName();
					if (name.equals("alert") ||
							name.equals("bullet") ||
							name.equals("column-set") ||
							name.equals("image") ||
							name.equals("location-distance") ||
							name.equals("text")) continue;
					logger.warning(tag.getOrigin(),"Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
				}
			}

			return valid;
		}

		protected AdHocAvailableDimension(SDLTag sdl) { super(sdl); }
	}

	/**
	 * This class is for accessing the <code>dimcount-dimension</code> tag.
	 */
	public static class AdHocDimcountDimension
		extends AdHocDimensionBase
	{
		
		/**
		 * Name of the <a href="#AdHocDimcountDimension">dimcount-dimension</a> tag
		 */
		public static final String TAG_NAME = "dimcount-dimension";

		/**
		 * Creates the <code>dimcount-dimension</code> tag in an empty origin<br>
		 * <br>
		 * (For public use)
		 */
		public AdHocDimcountDimension(String dimension)
		{
			this(Origin.empty(),dimension);
		}

		/**
		 * Creates the <code>dimcount-dimension</code> tag<br>
		 * <br>
		 * (For public use)
		 */
		public AdHocDimcountDimension(Origin origin,String dimension)
		{
			super(origin,dimension);
			new SDLGen(getSdl()).setName("dimcount-dimension");		
		}

		/**
		 * Attempts to cast an SDLTag object to the <code>dimcount-dimension</code> tag<br>
		 * <br>
		 * (For internal use)
		 */
		public static AdHocDimcountDimension attach(SDLTag sdl)
		{
			if (sdl.getName().equals("dimcount-dimension")) return new AdHocDimcountDimension(sdl);
			throw new SDLError(sdl.getOrigin(),"Invalid tag '"+sdl.getName()+"', expected 'dimcount-dimension'");
		}

		/**
		 * Clones attached SDLTag object and casts it to the <code>dimcount-dimension</code> tag<br>
		 * <br>
		 * (For internal use)
		 */
		@Override
		public AdHocDimcountDimension clone()
		{
			return attach(new SDLTag(getSdl()));
		}
		
		/**
		 * Tests if a string matches the tag name <code>dimcount-dimension</code><br>
		 * <br>
		 * (For internal use)
		 */
		public static boolean matchTagName(String name)
		{
			if (name.equals("dimcount-dimension")) return true;
			return false;
		}

		/**
		 * Verifies that the tag grammar is valid.
		 * <p>
		 * (For internal use)<br>
		 * 
		 * @param logger Receives the error messages and warnings
		 * @return <code>true</code> if no errors were found (warnings do not count)
		 */
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = super.tryValidate(logger);

			if (getSdl().getName().equals("dimcount-dimension") && getSdl().getValues().size() > 1)
			{
				valid = false;
				logger.error(getOrigin(),"Too many values for '"+getSdl().getName()+"'");
			}
	
			if (getSdl().getName().equals("dimcount-dimension"))
			{
				// No attribute is accepted for this tag, so every attribute draws a warning.
				for (SDLAttribute attrib : getSdl().getAttributes())
				{
					String name = attrib.getName();
					logger.warning(attrib.getOrigin(),"Unexpected attribute '"+name+"' for '"+getSdl().getName()+"'");
				}
			}

			if (getSdl().getName().equals("dimcount-dimension"))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					String name = tag.getName();
					if (name.equals("alert") ||
							name.equals("bullet") ||
							name.equals("column-set") ||
							name.equals("image") ||
							name.equals("location-distance") ||
							name.equals("text")) continue;
					logger.warning(tag.getOrigin(),"Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
				}
			}

			return valid;
		}

		protected AdHocDimcountDimension(SDLTag sdl) { super(sdl); }
	}

	/**
	 * This class is for accessing the <code>dimension</code> tag.
	 */
	public static class AdHocDimension
		extends AdHocDimensionBase
	{
		
		/**
		 * Name of the <a href="#AdHocDimension">dimension</a> tag
		 */
		public static final String TAG_NAME = "dimension";

		/**
		 * Creates the <code>dimension</code> tag in an empty origin<br>
		 * <br>
		 * (For public use)
		 */
		public AdHocDimension(String dimension)
		{
			this(Origin.empty(),dimension);
		}

		/**
		 * Creates the <code>dimension</code> tag<br>
		 * <br>
		 * (For public use)
		 */
		public AdHocDimension(Origin origin,String dimension)
		{
			super(origin,dimension);
			new SDLGen(getSdl()).setName("dimension");		
		}

		/**
		 * Attempts to cast an SDLTag object to the <code>dimension</code> tag<br>
		 * <br>
		 * (For internal use)
		 */
		public static AdHocDimension attach(SDLTag sdl)
		{
			if (sdl.getName().equals("dimension")) return new AdHocDimension(sdl);
			throw new SDLError(sdl.getOrigin(),"Invalid tag '"+sdl.getName()+"', expected 'dimension'");
		}

		/**
		 * Clones attached SDLTag object and casts it to the <code>dimension</code> tag<br>
		 * <br>
		 * (For internal use)
		 */
		@Override
		public AdHocDimension clone()
		{
			return attach(new SDLTag(getSdl()));
		}
		
		/**
		 * Tests if a string matches the tag name <code>dimension</code><br>
		 * <br>
		 * (For internal use)
		 */
		public static boolean matchTagName(String name)
		{
			if (name.equals("dimension")) return true;
			return false;
		}

		/**
		 * Verifies that the tag grammar is valid.
		 * <p>
		 * (For internal use)<br>
		 * 
		 * @param logger Receives the error messages and warnings
		 * @return <code>true</code> if no errors were found (warnings do not count)
		 */
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = super.tryValidate(logger);

			if (getSdl().getName().equals("dimension") && getSdl().getValues().size() > 1)
			{
				valid = false;
				logger.error(getOrigin(),"Too many values for '"+getSdl().getName()+"'");
			}
	
			{
				final String name = "preload";
				SDLValue val = getSdl().getAttributeValue(name);
				// An absent preload attribute is allowed. Only a non-boolean one is an error.
				if (val != null && val.getType() != SDLValueType.SDL_BOOLEAN)
				{
					valid = false;
					logger.error(val.getOrigin(),"Invalid type for '"+name+"' attribute, expected boolean but got "+val.getType());
				}
			}
			
			if (getSdl().getName().equals("dimension"))
			{
				for (SDLAttribute attrib : getSdl().getAttributes())
				{
					String name = attrib.getName();
					// preload is the only attribute accepted without a warning.
					if (name.equals("preload")) continue;
					logger.warning(attrib.getOrigin(),"Unexpected attribute '"+name+"' for '"+getSdl().getName()+"'");
				}
			}

			if (getSdl().getName().equals("dimension"))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					String name = tag.getName();
					if (name.equals("alert") ||
							name.equals("bullet") ||
							name.equals("column-set") ||
							name.equals("image") ||
							name.equals("location-distance") ||
							name.equals("text")) continue;
					logger.warning(tag.getOrigin(),"Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
				}
			}

			return valid;
		}

		/**
		 * Gets the value of the <code>preload</code> attribute<br>
		 * (For public use)
		 */
		public Boolean getPreloadDeprecated()
		{
			SDLValue val = getSdl().getAttributeValue("preload");
			// Returns null when the attribute is absent.
			if (val == null) return null;
			return val.getBooleanValue();
		}

		/**
		 * Sets the value of the <code>preload</code> attribute, or removes it when <code>null</code><br>
		 * (For public use)
		 */
		public void setPreloadDeprecated(Boolean attrib)
		{
			// Passing null removes the attribute.
			if (attrib == null) getSdl().removeAttribute("preload");
			else getSdl().setAttribute(new SDLAttribute("preload",SDLValue.of(attrib.booleanValue())));
		}
		protected AdHocDimension(SDLTag sdl) { super(sdl); }
	}

	/**
	 * This class is for accessing the <code>ad-hoc-page</code> tag.
	 */
	public static class AdHocPage
		extends Page
	{
		
		/**
		 * Name of the <a href="#AdHocPage">ad-hoc-page</a> tag
		 */
		public static final String TAG_NAME = "ad-hoc-page";

		/**
		 * Creates the <code>ad-hoc-page</code> tag in an empty origin<br>
		 * <br>
		 * (For public use)
		 */
		public AdHocPage(SDLValue title,Cplan cplan)
		{
			this(Origin.empty(),title,cplan);
		}

		/**
		 * Creates the <code>ad-hoc-page</code> tag<br>
		 * <br>
		 * (For public use)
		 */
		public AdHocPage(Origin origin,SDLValue title,Cplan cplan)
		{
			super(origin);
			SDLGen sdlGen = new SDLGen(getSdl());
			sdlGen.setName("ad-hoc-page");
			// The title child comes first, followed by the cplan's own SDL tag.
			sdlGen.addChild("title").addValue(title);
			sdlGen.addChild(cplan.getSdl());
		}

		/**
		 * Attempts to cast an SDLTag object to either the <code>ad-hoc-page</code> tag, the <code>access-page</code> tag or the <code>dive-page</code> tag<br>
		 * (For internal use)
		 */
		public static AdHocPage attach(SDLTag sdl)
		{
			// access-page and dive-page are handed to their own classes, so the result has the
			// subclass matching the name.
			if (sdl.getName().equals("ad-hoc-page")) return new AdHocPage(sdl);
			if (AccessPageDeprecated.matchTagName(sdl.getName())) return AccessPageDeprecated.attach(sdl);
			if (DivePage.matchTagName(sdl.getName())) return DivePage.attach(sdl);

			throw new SDLError(sdl.getOrigin(),"Invalid tag '"+sdl.getName()+"', expected one of: 'ad-hoc-page', 'dive-page'");
		}

		/**
		 * Clones attached SDLTag object and casts it to the attached tag <br>
		 * <br> 
		 * (For internal use)<br> 
		 */
		@Override
		public AdHocPage clone()
		{
			return attach(new SDLTag(getSdl()));
		}
		
		/**
		 * Tests if a string matches one of the tag names<br>
		 * <br>
		 * (For internal use)
		 */
		public static boolean matchTagName(String name)
		{
			if (name.equals("ad-hoc-page")) return true;
			// access-page is kept here so its tags still attach as AdHocPage.
			if (name.equals("access-page")) return true;
			if (name.equals("dive-page")) return true;
			return false;
		}

	}

}
