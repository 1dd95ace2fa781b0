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

public class FlowGrammar
{
	
	public static class FlowFile extends TagBase
	{
		public static final String TAG_NAME = "flow";
		
		public FlowFile()
		{
			this(Origin.empty());
		}
		
		public FlowFile(Origin origin)
		{
			super(origin);
			
			// A freshly built flow tag has only its name. It has no values, attributes or
			// children.
			new SDLGen(getSdl()).setName(TAG_NAME);
			
		}
		
		/**
		 * Wraps an existing tag and throws SDLError unless its name is exactly "flow". The
		 * comparison is case-sensitive.
		 */
		public static FlowFile attach(SDLTag sdlTag)
		{
			if (sdlTag.getName().equals(TAG_NAME))
				return new FlowFile(sdlTag);
			else
				throw new SDLError(sdlTag.getOrigin(), "Invalid tag '"+sdlTag.getName()+"', expected '"+TAG_NAME+"'");
		}
		
		@Override
		public FlowFile clone()
		{
			// Goes back through attach, so the copy's name is rechecked.
			return (FlowFile)FlowFile.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String tagName)
		{
			// tagName must not be null, since equals is called on it.
			if (tagName.equals(TAG_NAME))
				return true;
			else
				return false;
		}
		
		
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = true;
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				// A flow tag takes no values. Anything given is an error rather than a warning.
				if (getSdl().getValues().size()>0)
				{
					valid = false;
					logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
				}
				
			}
			
			{
				SDLValue referencePathAttributeValue = getSdl().getAttributeValue("reference-path");
				if (referencePathAttributeValue!=null)
				{
					if (referencePathAttributeValue.getType() != SDLValueType.SDL_STRING)
					{
						valid = false;
						logger.error(referencePathAttributeValue.getOrigin(), "Invalid type for '"+"reference-path"+"' attribute, expected string but got "+referencePathAttributeValue.getType());
					}
				}
				
			}
			
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				// Attributes other than reference-path only warn. Only a wrong value type for
				// reference-path makes the tag invalid.
				for (SDLAttribute attribute : getSdl().getAttributes())
					if (!attribute.getName().equals("reference-path"))
						logger.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
			}
			
			{
				int count = 0;
				for (SDLTag sdlTag : getSdl().getChildren())
				{
					if (Comment.matchTagName(sdlTag.getName()))
					{
						// The child check runs before "&& valid", so every comment tag is
						// validated and logged even after an earlier failure. Writing "valid &&
						// ..." would short-circuit and hide later errors.
						valid = Comment.attach(sdlTag).tryValidate(logger) && valid;
						// A repeated comment tag only warns and does not make the flow invalid.
						// getComment returns the first one.
						if (count>0)
							logger.warning(sdlTag.getOrigin(), "Duplicate 'comment' tag");
						count++;
					}
				}
				
			}
			
			{
				for (SDLTag sdlTag : getSdl().getChildren())
				{
					if (ParameterDeclaration.matchTagName(sdlTag.getName()))
					{
						valid = ParameterDeclaration.attach(sdlTag).tryValidate(logger) && valid;
					}
				}
				
			}
			
			{
				for (SDLTag sdlTag : getSdl().getChildren())
				{
					if (FlowCalendar.matchTagName(sdlTag.getName()))
					{
						valid = FlowCalendar.attach(sdlTag).tryValidate(logger) && valid;
					}
				}
				
			}
			
			{
				int count = 0;
				for (SDLTag sdlTag : getSdl().getChildren())
				{
					if (FlowDefaultCalendar.matchTagName(sdlTag.getName()))
					{
						valid = FlowDefaultCalendar.attach(sdlTag).tryValidate(logger) && valid;
						// A repeated default-calendar only warns. getDefaultCalendar and
						// setDefaultCalendar act on the first occurrence, and the setter removes
						// all of them.
						if (count>0)
							logger.warning(sdlTag.getOrigin(), "Duplicate 'default-calendar' tag");
						count++;
					}
				}
				
			}
			
			{
				for (SDLTag sdlTag : getSdl().getChildren())
				{
					if (Node.matchTagName(sdlTag.getName()))
					{
						valid = Node.attach(sdlTag).tryValidate(logger) && valid;
					}
				}
				
			}
			
			{
				int count = 0;
				for (SDLTag sdlTag : getSdl().getChildren())
				{
					if (FlowChangeLog.matchTagName(sdlTag.getName()))
					{
						valid = FlowChangeLog.attach(sdlTag).tryValidate(logger) && valid;
						if (count>0)
							logger.warning(sdlTag.getOrigin(), "Duplicate 'change-log' tag");
						count++;
					}
				}
				
			}
			
			{
				int count = 0;
				for (SDLTag sdlTag : getSdl().getChildren())
				{
					if (FlowLayout.matchTagName(sdlTag.getName()))
					{
						valid = FlowLayout.attach(sdlTag).tryValidate(logger) && valid;
						if (count>0)
							logger.warning(sdlTag.getOrigin(), "Duplicate 'layout' tag");
						count++;
					}
				}
				
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag sdlTag : getSdl().getChildren())
				{
					String t = sdlTag.getName();
					// Any child whose name is missing from this list draws an "Unexpected tag"
					// warning. A new child kind needs its name added here as well as its own
					// validation block above.
					if (t.equals("comment")
					 || t.equals("take-parameter")
					 || t.equals("calendar")
					 || t.equals("default-calendar")
					 || t.equals("alias")
					 || t.equals("break")
					 || t.equals("calc")
					 || t.equals("cbase-input")
					 || t.equals("cbase-output")
					 || t.equals("chop")
					 || t.equals("concat")
					 || t.equals("cplan-input")
					 || t.equals("datagen-input")
					 || t.equals("directory-input")
					 || t.equals("dive-input")
					 || t.equals("excel-input")
					 || t.equals("expand")
					 || t.equals("filter")
					 || t.equals("filter-expr")
					 || t.equals("flow-input")
					 || t.equals("flow-output")
					 || t.equals("join")
					 || t.equals("json-input")
					 || t.equals("json-output")
					 || t.equals("list-input")
					 || t.equals("lookup")
					 || t.equals("merge")
					 || t.equals("metadata")
					 || t.equals("odbc-input")
					 || t.equals("odbc-output")
					 || t.equals("rotate")
					 || t.equals("sort")
					 || t.equals("sqlite-input")
					 || t.equals("squash")
					 || t.equals("text-input")
					 || t.equals("text-output")
					 || t.equals("tunnel-input")
					 || t.equals("unrotate")
					 || t.equals("change-log")
					 || t.equals("layout"))
					{
						// known child tag
					}
					else
						logger.warning(sdlTag.getOrigin(), "Unexpected tag '"+sdlTag.getName()+"' for '"+getSdl().getName()+"'");
					
				}
			}
			
			
			return valid;
		}
		
		public String getReferencePath(ParameterContext parameterContext)
		{
			// Returns null when the attribute is absent. With a null context, the stored string is
			// returned without parameter substitution.
			SDLValue attributeValue = getSdl().getAttributeValue("reference-path");
			if (attributeValue == null)
				return null;
			
			return parameterContext!=null ? parameterContext.apply(attributeValue.getOrigin(), attributeValue.getStringValue()) : attributeValue.getStringValue();
		}
		public String getRawReferencePath()
		{
			return this.getReferencePath(null);
		}
		
		public void setReferencePath(String value)
		{
			// Passing null removes the attribute, so getReferencePath returns null afterwards.
			if (value == null)
				getSdl().removeAttribute("reference-path");
			else
				getSdl().setAttribute(new SDLAttribute("reference-path", SDLValue.of(value)));
		}
		
		public Comment getComment()
		{
			for (SDLTag sdlTag : getSdl().getChildren())
			{
				if (Comment.matchTagName(sdlTag.getName()))
					return Comment.attach(sdlTag);
			}
			
			return null;
		}
		
		
		public void setComment(Comment value)
		{

			int pos = getSdl().getChildren().size();
			{
				if (getSdl().getChildren().size() > 0)
				{
					// The loop walks backwards so that removing a child never shifts the unvisited
					// ones. It leaves pos at the lowest removed index, so the replacement takes
					// the place of the first old comment. With no old comment, it goes at the end.
					for (int iPos = getSdl().getChildren().size()-1; iPos >= 0; iPos--)
					{
						SDLTag sdlTag = getSdl().getChildren().get(iPos);
						if (Comment.matchTagName(sdlTag.getName()))
						{
							getSdl().getChildren().remove(iPos);
							pos = iPos;
						}
					}
				}
			}
		
			if (value!=null)
				getSdl().getChildren().add(pos, value.getSdl());
		}
		
		public List<ParameterDeclaration> getParameterDeclarations()
		{
			List<ParameterDeclaration> list = new ArrayList<>();
			
			for (SDLTag sdlTag : getSdl().getChildren())
			{
				if (ParameterDeclaration.matchTagName(sdlTag.getName()))
					list.add(ParameterDeclaration.attach(sdlTag));
			}
				
			return list;
		}
		
		
		public void setParameterDeclarations(List<ParameterDeclaration> value)
		{

			int pos = getSdl().getChildren().size();
			{
				if (getSdl().getChildren().size() > 0)
				{
					// Removes every take-parameter child from the back and keeps the lowest index.
					// The new list is then placed there as one contiguous run in its given order.
					for (int iPos = getSdl().getChildren().size()-1; iPos >= 0; iPos--)
					{
						SDLTag sdlTag = getSdl().getChildren().get(iPos);
						if (ParameterDeclaration.matchTagName(sdlTag.getName()))
						{
							getSdl().getChildren().remove(iPos);
							pos = iPos;
						}
					}
				}
			}
		
			// The value must not be null, because a for-each over null throws
			// NullPointerException. An empty list just removes the existing declarations.
			for (ParameterDeclaration item : value)
				getSdl().getChildren().add(pos++, item.getSdl());
		}
		

		public void parameterDeclarationsRemove(int index)
		{

			// The index counts take-parameter children only, not all children. An index past that
			// count, or a negative one, ends in SpectreInternalError.
			for (int i = 0; i < getSdl().getChildren().size(); i++)
			{
				SDLTag sdlTag = getSdl().getChildren().get(i);
				
				if (ParameterDeclaration.matchTagName(sdlTag.getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().remove(i);
						return;
					}
					
					index--;
				}
			}
		
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void parameterDeclarationsSet(int index, ParameterDeclaration value)
		{

			for (int i = 0; i < getSdl().getChildren().size(); i++)
			{
				SDLTag sdlTag = getSdl().getChildren().get(i);
				
				if (ParameterDeclaration.matchTagName(sdlTag.getName()))
				{
					if (index == 0)
					{
						// This replaces the child in place, so it keeps its position relative to
						// the other tags.
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					
					index--;
				}
			}
		
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void parameterDeclarationsInsert(int index, ParameterDeclaration value)
		{

			// If no take-parameter child exists, pos stays at size-1, so pos+1 appends at the end
			// of all children.
			int pos = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++)
			{
				SDLTag sdlTag = getSdl().getChildren().get(i);
				
				if (ParameterDeclaration.matchTagName(sdlTag.getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					pos = i;
					index--;	
				}
			}
		
			// An index equal to the count of take-parameter children is allowed and inserts just
			// after the last one. For example, with children [comment, take-parameter A,
			// take-parameter B, calendar], index 2 lands at position 3, before the calendar. A
			// negative index never reaches zero, so it ends up here and throws.
			if (index != 0)
				throw new SpectreInternalError("index out of bounds");

			getSdl().getChildren().add(pos+1, value.getSdl());
		}
	
		public void parameterDeclarationsAppend(ParameterDeclaration value)
		{

			// The scan runs from the back to find the last take-parameter child, so the new one
			// stays grouped with the others. If there is none, pos+1 equals the size and the tag
			// is appended at the end.
			int pos = getSdl().getChildren().size()-1;
			for (int i0 = 0; i0 < getSdl().getChildren().size(); i0++)
			{
				int i = getSdl().getChildren().size()-1-i0;
				
				SDLTag sdlTag = getSdl().getChildren().get(i);
				
				if (ParameterDeclaration.matchTagName(sdlTag.getName()))
				{
					pos = i;
					break;
				}
			}
		
			getSdl().getChildren().add(pos+1, value.getSdl());
		}

	
		public void parameterDeclarationsAppend(String name)
		{
			this.parameterDeclarationsAppend(new ParameterDeclaration(name));
		}
		public List<FlowCalendar> getCalendars()
		{
			List<FlowCalendar> list = new ArrayList<>();
			
			for (SDLTag sdlTag : getSdl().getChildren())
			{
				if (FlowCalendar.matchTagName(sdlTag.getName()))
					list.add(FlowCalendar.attach(sdlTag));
			}
				
			return list;
		}
		
		
		public void setCalendars(List<FlowCalendar> value)
		{

			int pos = getSdl().getChildren().size();
			{
				if (getSdl().getChildren().size() > 0)
				{
					for (int iPos = getSdl().getChildren().size()-1; iPos >= 0; iPos--)
					{
						SDLTag sdlTag = getSdl().getChildren().get(iPos);
						if (FlowCalendar.matchTagName(sdlTag.getName()))
						{
							getSdl().getChildren().remove(iPos);
							pos = iPos;
						}
					}
				}
			}
		
			// Same contract as setParameterDeclarations: the list must be non-null and is inserted
			// as one run where the first old calendar stood.
			for (FlowCalendar item : value)
				getSdl().getChildren().add(pos++, item.getSdl());
		}
		

		public void calendarsRemove(int index)
		{

			for (int i = 0; i < getSdl().getChildren().size(); i++)
			{
				SDLTag sdlTag = getSdl().getChildren().get(i);
				
				if (FlowCalendar.matchTagName(sdlTag.getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().remove(i);
						return;
					}
					
					index--;
				}
			}
		
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void calendarsSet(int index, FlowCalendar value)
		{

			for (int i = 0; i < getSdl().getChildren().size(); i++)
			{
				SDLTag sdlTag = getSdl().getChildren().get(i);
				
				if (FlowCalendar.matchTagName(sdlTag.getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					
					index--;
				}
			}
		
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Same index rules as parameterDeclarationsInsert. An index equal to the calendar count
		 * inserts after the last calendar.
		 */
		public void calendarsInsert(int index, FlowCalendar value)
		{

			int pos = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++)
			{
				SDLTag sdlTag = getSdl().getChildren().get(i);
				
				if (FlowCalendar.matchTagName(sdlTag.getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					pos = i;
					index--;	
				}
			}
		
			if (index != 0)
				throw new SpectreInternalError("index out of bounds");

			getSdl().getChildren().add(pos+1, value.getSdl());
		}
	
		public void calendarsAppend(FlowCalendar value)
		{

			int pos = getSdl().getChildren().size()-1;
			for (int i0 = 0; i0 < getSdl().getChildren().size(); i0++)
			{
				int i = getSdl().getChildren().size()-1-i0;
				
				SDLTag sdlTag = getSdl().getChildren().get(i);
				
				if (FlowCalendar.matchTagName(sdlTag.getName()))
				{
					pos = i;
					break;
				}
			}
		
			getSdl().getChildren().add(pos+1, value.getSdl());
		}

	
		public void calendarsAppend(String name)
		{
			this.calendarsAppend(new FlowCalendar(name));
		}
		public FlowDefaultCalendar getDefaultCalendar()
		{
			for (SDLTag sdlTag : getSdl().getChildren())
			{
				if (FlowDefaultCalendar.matchTagName(sdlTag.getName()))
					return FlowDefaultCalendar.attach(sdlTag);
			}
			
			return null;
		}
		
		
		/**
		 * As with setComment, the new tag takes the position of the first removed
		 * default-calendar, or goes at the end. Null just removes them all.
		 */
		public void setDefaultCalendar(FlowDefaultCalendar value)
		{

			int pos = getSdl().getChildren().size();
			{
				if (getSdl().getChildren().size() > 0)
				{
					for (int iPos = getSdl().getChildren().size()-1; iPos >= 0; iPos--)
					{
						SDLTag sdlTag = getSdl().getChildren().get(iPos);
						if (FlowDefaultCalendar.matchTagName(sdlTag.getName()))
						{
							getSdl().getChildren().remove(iPos);
							pos = iPos;
						}
					}
				}
			}
		
			if (value!=null)
				getSdl().getChildren().add(pos, value.getSdl());
		}
		
		public List<Node> getNodes()
		{
			List<Node> list = new ArrayList<>();
			
			for (SDLTag sdlTag : getSdl().getChildren())
			{
				if (Node.matchTagName(sdlTag.getName()))
					list.add(Node.attach(sdlTag));
			}
				
			return list;
		}
		
		
		public void setNodes(List<Node> value)
		{

			int pos = getSdl().getChildren().size();
			{
				if (getSdl().getChildren().size() > 0)
				{
					for (int iPos = getSdl().getChildren().size()-1; iPos >= 0; iPos--)
					{
						SDLTag sdlTag = getSdl().getChildren().get(iPos);
						if (Node.matchTagName(sdlTag.getName()))
						{
							getSdl().getChildren().remove(iPos);
							pos = iPos;
						}
					}
				}
			}
		
			for (Node item : value)
				getSdl().getChildren().add(pos++, item.getSdl());
		}
		

		public void nodesRemove(int index)
		{

			for (int i = 0; i < getSdl().getChildren().size(); i++)
			{
				SDLTag sdlTag = getSdl().getChildren().get(i);
				
				if (Node.matchTagName(sdlTag.getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().remove(i);
						return;
					}
					
					index--;
				}
			}
		
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void nodesSet(int index, Node value)
		{

			for (int i = 0; i < getSdl().getChildren().size(); i++)
			{
				SDLTag sdlTag = getSdl().getChildren().get(i);
				
				if (Node.matchTagName(sdlTag.getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					
					index--;
				}
			}
		
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Same index rules as parameterDeclarationsInsert, counted over node children only.
		 */
		public void nodesInsert(int index, Node value)
		{

			int pos = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++)
			{
				SDLTag sdlTag = getSdl().getChildren().get(i);
				
				if (Node.matchTagName(sdlTag.getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					pos = i;
					index--;	
				}
			}
		
			if (index != 0)
				throw new SpectreInternalError("index out of bounds");

			getSdl().getChildren().add(pos+1, value.getSdl());
		}
	
		/**
		 * Appends after the last node child, or at the end when there are no nodes.
		 */
		public void nodesAppend(Node value)
		{

			int pos = getSdl().getChildren().size()-1;
			for (int i0 = 0; i0 < getSdl().getChildren().size(); i0++)
			{
				int i = getSdl().getChildren().size()-1-i0;
				
				SDLTag sdlTag = getSdl().getChildren().get(i);
				
				if (Node.matchTagName(sdlTag.getName()))
				{
					pos = i;
					break;
				}
			}
		
			getSdl().getChildren().add(pos+1, value.getSdl());
		}

	
		public FlowChangeLog getChangeLog()
		{
			for (SDLTag sdlTag : getSdl().getChildren())
			{
				if (FlowChangeLog.matchTagName(sdlTag.getName()))
					return FlowChangeLog.attach(sdlTag);
			}
			
			return null;
		}
		
		
		public void setChangeLog(FlowChangeLog value)
		{

			int pos = getSdl().getChildren().size();
			{
				if (getSdl().getChildren().size() > 0)
				{
					for (int iPos = getSdl().getChildren().size()-1; iPos >= 0; iPos--)
					{
						SDLTag sdlTag = getSdl().getChildren().get(iPos);
						if (FlowChangeLog.matchTagName(sdlTag.getName()))
						{
							getSdl().getChildren().remove(iPos);
							pos = iPos;
						}
					}
				}
			}
		
			if (value!=null)
				getSdl().getChildren().add(pos, value.getSdl());
		}
		
		public FlowLayout getLayout()
		{
			for (SDLTag sdlTag : getSdl().getChildren())
			{
				if (FlowLayout.matchTagName(sdlTag.getName()))
					return FlowLayout.attach(sdlTag);
			}
			
			return null;
		}
		
		
		public void setLayout(FlowLayout value)
		{

			int pos = getSdl().getChildren().size();
			{
				if (getSdl().getChildren().size() > 0)
				{
					for (int iPos = getSdl().getChildren().size()-1; iPos >= 0; iPos--)
					{
						SDLTag sdlTag = getSdl().getChildren().get(iPos);
						if (FlowLayout.matchTagName(sdlTag.getName()))
						{
							getSdl().getChildren().remove(iPos);
							pos = iPos;
						}
					}
				}
			}
		
			if (value!=null)
				getSdl().getChildren().add(pos, value.getSdl());
		}
		
		
		protected FlowFile(SDLTag sdlTag)
		{
			super(sdlTag);
		}
		 
	}

	public static class FlowDefaultCalendar extends TagBase
	{
		public static final String TAG_NAME = "default-calendar";
		
		public FlowDefaultCalendar(String calendarName)
		{
			this(Origin.empty(), calendarName);
		}
		
		public FlowDefaultCalendar(Origin origin, String calendarName)
		{
			super(origin);
			
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			// The calendar name becomes the tag's single value, which matches what tryValidate
			// requires.
			sdl.addValue(SDLValue.of(calendarName));
			
		}
		
		public static FlowDefaultCalendar attach(SDLTag sdlTag)
		{
			if (sdlTag.getName().equals(TAG_NAME))
				return new FlowDefaultCalendar(sdlTag);
			else
				throw new SDLError(sdlTag.getOrigin(), "Invalid tag '"+sdlTag.getName()+"', expected '"+TAG_NAME+"'");
		}
		
		@Override
		public FlowDefaultCalendar clone()
		{
			return (FlowDefaultCalendar)FlowDefaultCalendar.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String tagName)
		{
			if (tagName.equals(TAG_NAME))
				return true;
			else
				return false;
		}
		
		
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = true;
			
			{
				// Exactly one value is expected. A missing value and a non-string first value are
				// both errors, and the message calls that value 'calendar-name'.
				if (getSdl().getValues().size() > 0)
				{
					SDLValue sdlValue = getSdl().getValues().get(0);
					if (sdlValue.getType() != SDLValueType.SDL_STRING)
					{
						valid = false;
						logger.error(sdlValue.getOrigin(), "Invalid type for '"+"calendar-name"+"' value, expected string but got "+sdlValue.getType());
					}
				}
				else
				{
					valid = false;
					logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
				}
				
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				// A second value is an error even when the first one is valid.
				if (getSdl().getValues().size()>1)
				{
					valid = false;
					logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
				}
				
			}
			
			
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				// default-calendar accepts no attributes, so every attribute warns.
				for (SDLAttribute attribute : getSdl().getAttributes())
						logger.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
			}
			
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				// default-calendar accepts no children, so every child warns.
				for (SDLTag sdlTag : getSdl().getChildren())
						logger.warning(sdlTag.getOrigin(), "Unexpected tag '"+sdlTag.getName()+"' for '"+getSdl().getName()+"'");
			}
			
			
			return valid;
		}
		
		public String getCalendarName(ParameterContext parameterContext)
		{
				// Reads value 0 without a guard, so it relies on the presence that tryValidate
				// checks. A non-null context substitutes parameters using the value's origin.
				String sdlValue = parameterContext!=null ? parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
				return sdlValue;
		}
		public String getRawCalendarName()
		{
			return this.getCalendarName(null);
		}
		
		public void setCalendarName(String value)
		{
				// Replaces value 0 rather than adding one, so a value must already exist. The
				// constructors always add one.
				getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		
		protected FlowDefaultCalendar(SDLTag sdlTag)
		{
			super(sdlTag);
		}
		 
	}

}
