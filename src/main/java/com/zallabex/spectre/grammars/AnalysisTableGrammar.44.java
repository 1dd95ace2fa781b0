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
 * Each nested type gives typed access to one SDL tag and its children. tryValidate logs errors,
 * which make it return false, and warnings, which leave the result unchanged.
 */
public class AnalysisTableGrammar
{

// region Type: TableSource

	public static class TableSource extends TagBase
	{
		public static final String TAG_NAME = "source";

		public TableSource()
		{
			this(Origin.empty());
		}

		public TableSource(Origin origin)
		{
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		/**
		 * Throws SDLError when the name differs. matchTagName is the non-throwing check to use
		 * before calling this.
		 */
		public static TableSource attach(SDLTag tag)
		{
			if(tag.getName().equals(TAG_NAME))
				return new TableSource(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'source'");
		}

		@Override
		public TableSource clone()
		{
			// Goes through attach, so the copy's name is checked again.
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Matches only the base tag without any validation
		 */
		public static boolean matchTagName(String name)
		{
			if(name.equals(TAG_NAME))
				return true;

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean isValid = true;

			//region Base tag values/attrs/children

			// Check for too many values
			if(getSdl().getName().equals("source") && (getSdl().getValues().size() > 0))
			{
				isValid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// Check for unexpected attributes
			if(getSdl().getName().equals("source"))
			{
				for(SDLAttribute attr: getSdl().getAttributes())
				{
					// Unexpected attributes are warnings only and never make the tag invalid.
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Validate path
			boolean foundPath = false;
			for(SDLTag child : getSdl().getChildren())
			{
				// Match tag
				if(!child.getName().equals("path"))
					continue;

				// Check values count
				if(child.getValues().size() == 0)
				{
					isValid = false;
					logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
				}
				if(child.getValues().size() > 1)
				{
					isValid = false;
					logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
				}

				// Check type
				if(child.getValues().size() > 0)
				{
					// Only the first value's type is checked. Extra values are already reported by
					// the count check above.
					SDLValue value = child.getValues().get(0);
					if(value.getType() != SDLValueType.SDL_STRING)
					{
						isValid = false;
						logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + value.getType());
					}
				}

				// Check for duplicate
				if(foundPath)
				{
					// Duplicates only warn and leave isValid unchanged. The getters read the first
					// one.
					logger.warning(child.getOrigin(), "Duplicate '" + "path" + "' tag");
				}
				foundPath = true;
			}

			// Validate name
			boolean foundName = false;
			for(SDLTag child : getSdl().getChildren())
			{
				// Match tag
				if(!child.getName().equals("name"))
					continue;

				// Check values count
				if(child.getValues().size() == 0)
				{
					isValid = false;
					logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
				}
				if(child.getValues().size() > 1)
				{
					isValid = false;
					logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
				}

				// Check type
				if(child.getValues().size() > 0)
				{
					SDLValue value = child.getValues().get(0);
					if(value.getType() != SDLValueType.SDL_STRING)
					{
						isValid = false;
						logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + value.getType());
					}
				}

				// Check for duplicate
				if(foundName)
				{
					logger.warning(child.getOrigin(), "Duplicate '" + "name" + "' tag");
				}
				foundName = true;
			}

			// Validate scopes
			boolean foundScopes = false;
			for(SDLTag child : getSdl().getChildren())
			{
				if(TableScopes.matchTagName(child.getName()))
				{
					// Validate child (wrapped) subtree
					isValid = TableScopes.attach(child).tryValidate(logger) && isValid;

					// Check for duplicate
					if(foundScopes)
					{
						logger.warning(child.getOrigin(), "Duplicate '" + "scopes" + "' tag");
					}
					foundScopes = true;
				}
			}

			// Validate pass-parameter
			for(SDLTag child : getSdl().getChildren())
			{
				if(ParameterProvision.matchTagName(child.getName()))
				{
					// Validate subtree
					isValid = ParameterProvision.attach(child).tryValidate(logger) && isValid;
				}
			}

			// Check for unexpected tags
			if(getSdl().getName().equals("source"))
			{
				for(SDLTag child : getSdl().getChildren())
				{
					String tagName = child.getName();

					// Keep these names in step with the matchers used above. A name missing here
					// draws an unexpected-tag warning even after it has been validated.
					if(!(tagName.equals("path")) &&
							!(tagName.equals("name")) &&
							!(tagName.equals("scopes")) &&
							!(tagName.equals("pass-parameter")))
					{
						logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			//endregion

			return isValid;
		}

//region Hint: single

		public String getPath()
		{
			for(SDLTag child : getSdl().getChildren())
			{
				if(child.getName().equals("path"))
				{
					// Returns the first path child only. A path child with no values makes get(0)
					// fail instead of returning null. Null means no path child exists.
					return child.getValues().get(0).getStringValue();
				}
			}

			return null;
		}

		/**
		 * Removes every path child and, unless value is null, puts a single new one where the
		 * first of them was, so the other children keep their order. A null value only removes.
		 */
		public void setPath(String value)
		{
			// Find beginning of child section
			int foundIdx = getSdl().getChildren().size();

			// Destroy found
			if(foundIdx > 0)
			{
				// Walks backward so that removing an entry does not shift the ones still to be
				// checked. foundIdx ends at the lowest removed position, or stays at the list size
				// when nothing matched. For example, children [name, path, scopes, path] leave
				// foundIdx at 1, giving [name, path(new), scopes].
				for(int i = foundIdx - 1; i >= 0; i--)
				{
					if(getSdl().getChildren().get(i).getName().equals("path"))
					{
						getSdl().getChildren().remove(i);
						foundIdx = i;
					}
				}
			}

			// Create new if required
			if(value != null)
			{
				SDLValue sdlValue = SDLValue.of(value);

				SDLGen sdlGen = new SDLGen(sdlValue.getOrigin(), "path");
				sdlGen.addValue(sdlValue);

				getSdl().getChildren().add(foundIdx, sdlGen.get());
			}
		}

		public String getName()
		{
			for(SDLTag child : getSdl().getChildren())
			{
				if(child.getName().equals("name"))
				{
					return child.getValues().get(0).getStringValue();
				}
			}

			return null;
		}

		/**
		 * Same replacement rule as setPath, applied to name children.
		 */
		public void setName(String value)
		{
			// Find beginning of child section
			int foundIdx = getSdl().getChildren().size();

			// Destroy found
			if(foundIdx > 0)
			{
				for(int i = foundIdx - 1; i >= 0; i--)
				{
					if(getSdl().getChildren().get(i).getName().equals("name"))
					{
						getSdl().getChildren().remove(i);
						foundIdx = i;
					}
				}
			}

			// Create new if required
			if(value != null)
			{
				SDLValue sdlValue = SDLValue.of(value);

				SDLGen sdlGen = new SDLGen(sdlValue.getOrigin(), "name");
				sdlGen.addValue(sdlValue);

				getSdl().getChildren().add(foundIdx, sdlGen.get());
			}
		}

		public TableScopes getScopes()
		{
			for(SDLTag child : getSdl().getChildren())
			{
				if(TableScopes.matchTagName(child.getName()))
				{
					// Returns the first matching child. Later duplicates are only warned about by
					// tryValidate.
					return TableScopes.attach(child);
				}
			}

			return null;
		}

		/**
		 * Same replacement rule as setPath, applied to children accepted by
		 * TableScopes.matchTagName.
		 */
		public void setScopes(TableScopes value)
		{
			// Find beginning of child section
			int foundIdx = getSdl().getChildren().size();

			// Destroy found
			if(foundIdx > 0)
			{
				for(int i = foundIdx - 1; i >= 0; i--)
				{
					if(TableScopes.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						foundIdx = i;
					}
				}
			}

			// Create new if required
			if(value != null)
			{
				getSdl().getChildren().add(foundIdx, value.getSdl());
			}
		}

//endregion

//region Hint: array

		public List<ParameterProvision> getParameterProvisions()
		{
			// Builds a new list on each call, so adding to or removing from it does not change the
			// children. Use the parameterProvisions methods for that.
			List<ParameterProvision> returnValue = new ArrayList<>();

			// List all found
			for(SDLTag child : getSdl().getChildren())
			{
				if(ParameterProvision.matchTagName(child.getName()))
				{
					returnValue.add(ParameterProvision.attach(child));
				}
			}

			return  returnValue;
		}

		/**
		 * Replaces all pass-parameter children with the given list, inserted at the slot of the
		 * first removed one, or at the end if none existed. An empty list only removes. A null
		 * list fails in the for-each with NullPointerException.
		 */
		public void setParameterProvisions(List<ParameterProvision> value)
		{
			// Find beginning of child section
			int foundIdx = getSdl().getChildren().size();

			// Destroy found
			if(foundIdx > 0)
			{
				for(int i = foundIdx - 1; i >= 0; i--)
				{
					if(ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						foundIdx = i;
					}
				}
			}

			// Insert all new if required
			for(ParameterProvision val : value)
			{
				// The post-increment keeps the given order: three items placed at slot 2 land at
				// 2, 3 and 4.
				getSdl().getChildren().add(foundIdx++, val.getSdl());
			}
		}

		/**
		 * idx counts only pass-parameter children, not all children. With [path, pass-parameter,
		 * name, pass-parameter], idx 1 removes the child at position 3. A negative idx, or one at
		 * or past the count, never reaches zero and ends in SpectreInternalError.
		 */
		public void parameterProvisionsRemove(int idx)
		{
			for(int i = 0; i < getSdl().getChildren().size(); i++)
			{
				// Match tag
				if(!ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName()))
					continue;

				if(idx == 0)
				{
					getSdl().getChildren().remove(i);
					return;
				}
				idx--;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Replaces in place, so the new child keeps the old one's position among the non-matching
		 * children.
		 */
		public void parameterProvisionsSet(int idx, ParameterProvision value)
		{
			for(int i = 0; i < getSdl().getChildren().size(); i++)
			{
				// Match tag
				if(!ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName()))
					continue;

				if(idx == 0)
				{
					getSdl().getChildren().set(i, value.getSdl());
					return;
				}
				idx--;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Accepts idx from 0 up to the number of pass-parameter children. idx equal to that count
		 * places the new child right after the last one. With no matches and idx 0,
		 * lastMatchingIdx stays at size - 1, so the child goes at the end.
		 */
		public void parameterProvisionsInsert(int idx, ParameterProvision value)
		{
			int lastMatchingIdx = getSdl().getChildren().size() - 1;

			for(int i = 0; i < getSdl().getChildren().size(); i++)
			{
				// Match tag
				if(!ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName()))
					continue;

				if(idx == 0)
				{
					getSdl().getChildren().add(i, value.getSdl());
					return;
				}

				lastMatchingIdx = i;
				idx--;
			}

			// If the index is on the last entry
			if(idx == 0)
			{
				// For example, with [path, pass-parameter, name] and idx 1, the loop records
				// lastMatchingIdx 1 and idx drops to 0. The insertion then goes at 2, before name.
				getSdl().getChildren().add(lastMatchingIdx + 1, value.getSdl());
				return;
			}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Scans from the end for the last pass-parameter and inserts right after it, keeping the
		 * group together. If none exists, the new child goes at the end of the list.
		 */
		public void parameterProvisionsAppend(ParameterProvision value)
		{
			int lastMatchingIdx = getSdl().getChildren().size() - 1;

			for(int i = 0; i < getSdl().getChildren().size(); i++)
			{
				int idx = getSdl().getChildren().size() - 1 - i;

				// Match tag
				if(!ParameterProvision.matchTagName(getSdl().getChildren().get(idx).getName()))
					continue;

				lastMatchingIdx = idx;
				break;
			}

			getSdl().getChildren().add(lastMatchingIdx + 1, value.getSdl());
		}

		public void parameterProvisionsAppend(String value)
		{
			parameterProvisionsAppend(new ParameterProvision(value));
		}

//endregion

		protected TableSource(SDLTag tag)
		{
			super(tag);
		}
	}

// endregion

// region Type: TableWindows

	public static class TableWindows extends TagBase
	{
		public static final String TAG_NAME = "windows";

		public TableWindows()
		{
			this(Origin.empty());
		}

		public TableWindows(Origin origin)
		{
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		public static TableWindows attach(SDLTag tag)
		{
			if(tag.getName().equals(TAG_NAME))
				return new TableWindows(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'windows'");
		}

		@Override
		public TableWindows clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Matches only the base tag without any validation
		 */
		public static boolean matchTagName(String name)
		{
			if(name.equals(TAG_NAME))
				return true;

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean isValid = true;

			//region Base tag values/attrs/children

			// Check for too many values
			if(getSdl().getName().equals("windows") && (getSdl().getValues().size() > 0))
			{
				isValid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// Check for unexpected attributes
			if(getSdl().getName().equals("windows"))
			{
				for(SDLAttribute attr: getSdl().getAttributes())
				{
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Validate windows
			for(SDLTag child : getSdl().getChildren())
			{
				if(Window.matchTagName(child.getName()))
				{
					// Validate child (wrapped) subtree
					isValid = Window.attach(child).tryValidate(logger) && isValid;
				}
			}

			// Check for unexpected tags
			if(getSdl().getName().equals("windows"))
			{
				for(SDLTag child : getSdl().getChildren())
				{
					String tagName = child.getName();

					// Keep these names in step with what Window.matchTagName accepts. Otherwise a
					// validated window is also warned about as unexpected.
					if(!(tagName.equals("dive-window")) &&
							!(tagName.equals("linear-chart-window")) &&
							!(tagName.equals("matrix-window")) &&
							!(tagName.equals("pie-chart-window")))
					{
						logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			//endregion

			return isValid;
		}

//region Hint: array

		public List<Window> getWindows()
		{
			List<Window> returnValue = new ArrayList<>();

			// List all found
			for(SDLTag child : getSdl().getChildren())
			{
				if(Window.matchTagName(child.getName()))
				{
					returnValue.add(Window.attach(child));
				}
			}

			return  returnValue;
		}

		public void setWindows(List<Window> value)
		{
			// Find beginning of child section
			int foundIdx = getSdl().getChildren().size();

			// Destroy found
			if(foundIdx > 0)
			{
				for(int i = foundIdx - 1; i >= 0; i--)
				{
					if(Window.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						foundIdx = i;
					}
				}
			}

			// Insert all new if required
			for(Window val : value)
			{
				getSdl().getChildren().add(foundIdx++, val.getSdl());
			}
		}

		public void windowsRemove(int idx)
		{
			for(int i = 0; i < getSdl().getChildren().size(); i++)
			{
				// Match tag
				if(!Window.matchTagName(getSdl().getChildren().get(i).getName()))
					continue;

				if(idx == 0)
				{
					getSdl().getChildren().remove(i);
					return;
				}
				idx--;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void windowsSet(int idx, Window value)
		{
			for(int i = 0; i < getSdl().getChildren().size(); i++)
			{
				// Match tag
				if(!Window.matchTagName(getSdl().getChildren().get(i).getName()))
					continue;

				if(idx == 0)
				{
					getSdl().getChildren().set(i, value.getSdl());
					return;
				}
				idx--;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void windowsInsert(int idx, Window value)
		{
			int lastMatchingIdx = getSdl().getChildren().size() - 1;

			for(int i = 0; i < getSdl().getChildren().size(); i++)
			{
				// Match tag
				if(!Window.matchTagName(getSdl().getChildren().get(i).getName()))
					continue;

				if(idx == 0)
				{
					getSdl().getChildren().add(i, value.getSdl());
					return;
				}

				lastMatchingIdx = i;
				idx--;
			}

			// If the index is on the last entry
			if(idx == 0)
			{
				getSdl().getChildren().add(lastMatchingIdx + 1, value.getSdl());
				return;
			}

			throw new SpectreInternalError("index out of bounds");
		}

		public void windowsAppend(Window value)
		{
			int lastMatchingIdx = getSdl().getChildren().size() - 1;

			for(int i = 0; i < getSdl().getChildren().size(); i++)
			{
				int idx = getSdl().getChildren().size() - 1 - i;

				// Match tag
				if(!Window.matchTagName(getSdl().getChildren().get(idx).getName()))
					continue;

				lastMatchingIdx = idx;
				break;
			}

			getSdl().getChildren().add(lastMatchingIdx + 1, value.getSdl());
		}

//endregion

		protected TableWindows(SDLTag tag)
		{
			super(tag);
		}
	}

// endregion

// region Type: TimeCalendar

	public static class TimeCalendar extends TagBase
	{
		public static final String TAG_NAME = "time-calendar";

		public TimeCalendar(String calendarSpec)
		{
			this(Origin.empty(), calendarSpec);
		}

		public TimeCalendar(Origin origin, String calendarSpec)
		{
			super(origin);
			SDLGen sdlGen = new SDLGen(getSdl());
			sdlGen.setName(TAG_NAME);
			// The single value is created here, so a tag built by this constructor always has the
			// value 0 that the getter and setter rely on.
			sdlGen.addValue(SDLValue.of(calendarSpec));
		}

		public static TimeCalendar attach(SDLTag tag)
		{
			if(tag.getName().equals(TAG_NAME))
				return new TimeCalendar(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'time-calendar'");
		}

		@Override
		public TimeCalendar clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Matches only the base tag without any validation
		 */
		public static boolean matchTagName(String name)
		{
			if(name.equals(TAG_NAME))
				return true;

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean isValid = true;

			//region Base tag values/attrs/children
			// Check value(0): calendarSpec has correct type
			if(getSdl().getValues().size() > 0)
			{
				SDLValue value = getSdl().getValues().get(0);
				if(value.getType() != SDLValueType.SDL_STRING)
				{
					isValid = false;
					logger.error(value.getOrigin(), "Invalid type for '" + "calendar-spec" + "' value, expected string but got " + value.getType());
				}
			}
			else
			{
				// Not enough values
				isValid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			// Check for too many values
			if(getSdl().getName().equals("time-calendar") && (getSdl().getValues().size() > 1))
			{
				isValid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// Check for unexpected attributes
			if(getSdl().getName().equals("time-calendar"))
			{
				for(SDLAttribute attr: getSdl().getAttributes())
				{
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Check for unexpected tags
			if(getSdl().getName().equals("time-calendar"))
			{
				for(SDLTag child : getSdl().getChildren())
				{
					// This tag takes no children. Each one draws a warning but does not make the
					// tag invalid.
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			//endregion

			return isValid;
		}

//region Hint: single

		/*
		 * Calendar specification string
		 */
		public String getCalendarSpec()
		{
			// Assumes value 0 exists. A tag attached without values fails here instead of
			// returning null.
			return getSdl().getValues().get(0).getStringValue();
		}

		/*
		 * Calendar specification string
		 */
		public void setCalendarSpec(String value)
		{
			// set replaces value 0 and never adds one, so on a tag with no values this fails
			// instead of creating the value.
			getSdl().getValues().set(0, SDLValue.of(value));
		}

//endregion

		protected TimeCalendar(SDLTag tag)
		{
			super(tag);
		}
	}

// endregion

// region Type: TimeComparison

	public static class TimeComparison extends TagBase
	{
		public static final String TAG_NAME = "time-comparison";

		public TimeComparison(String comparisonSpec)
		{
			this(Origin.empty(), comparisonSpec);
		}

		public TimeComparison(Origin origin, String comparisonSpec)
		{
			super(origin);
			SDLGen sdlGen = new SDLGen(getSdl());
			sdlGen.setName(TAG_NAME);
			sdlGen.addValue(SDLValue.of(comparisonSpec));
		}

		public static TimeComparison attach(SDLTag tag)
		{
			if(tag.getName().equals(TAG_NAME))
				return new TimeComparison(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'time-comparison'");
		}

		@Override
		public TimeComparison clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Matches only the base tag without any validation
		 */
		public static boolean matchTagName(String name)
		{
			if(name.equals(TAG_NAME))
				return true;

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean isValid = true;

			//region Base tag values/attrs/children
			// Check value(0): comparisonSpec has correct type
			if(getSdl().getValues().size() > 0)
			{
				SDLValue value = getSdl().getValues().get(0);
				if(value.getType() != SDLValueType.SDL_STRING)
				{
					isValid = false;
					logger.error(value.getOrigin(), "Invalid type for '" + "comparison-spec" + "' value, expected string but got " + value.getType());
				}
			}
			else
			{
				// Not enough values
				isValid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			// Check for too many values
			if(getSdl().getName().equals("time-comparison") && (getSdl().getValues().size() > 1))
			{
				isValid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// Check for unexpected attributes
			if(getSdl().getName().equals("time-comparison"))
			{
				for(SDLAttribute attr: getSdl().getAttributes())
				{
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Check for unexpected tags
			if(getSdl().getName().equals("time-comparison"))
			{
				for(SDLTag child : getSdl().getChildren())
				{
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			//endregion

			return isValid;
		}

//region Hint: single

		/*
		 * Comparison specification string
		 */
		public String getComparisonSpec()
		{
			// Same rule as getCalendarSpec: value 0 must exist.
			return getSdl().getValues().get(0).getStringValue();
		}

		/*
		 * Comparison specification string
		 */
		public void setComparisonSpec(String value)
		{
			// Same rule as setCalendarSpec: replaces value 0 and fails if there is none.
			getSdl().getValues().set(0, SDLValue.of(value));
		}

//endregion

		protected TimeComparison(SDLTag tag)
		{
			super(tag);
		}
	}

// endregion

// region Type: TimeDimension

	public static class TimeDimension extends TagBase
	{
		public static final String TAG_NAME = "time-dimension";

		public TimeDimension(String dimensionName)
		{
			this(Origin.empty(), dimensionName);
		}

		public TimeDimension(Origin origin, String dimensionName)
		{
			super(origin);
			SDLGen sdlGen = new SDLGen(getSdl());
			sdlGen.setName(TAG_NAME);
			sdlGen.addValue(SDLValue.of(dimensionName));
		}

		public static TimeDimension attach(SDLTag tag)
		{
			if(tag.getName().equals(TAG_NAME))
				return new TimeDimension(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'time-dimension'");
		}

		@Override
		public TimeDimension clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Matches only the base tag without any validation
		 */
		public static boolean matchTagName(String name)
		{
			if(name.equals(TAG_NAME))
				return true;

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean isValid = true;

			//region Base tag values/attrs/children
			// Check value(0): dimensionName has correct type
			if(getSdl().getValues().size() > 0)
			{
				SDLValue value = getSdl().getValues().get(0);
				if(value.getType() != SDLValueType.SDL_STRING)
				{
					isValid = false;
					logger.error(value.getOrigin(), "Invalid type for '" + "dimension-name" + "' value, expected string but got " + value.getType());
				}
			}
			else
			{
				// Not enough values
				isValid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			// Check for too many values
			if(getSdl().getName().equals("time-dimension") && (getSdl().getValues().size() > 1))
			{
				isValid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// Check for unexpected attributes
			if(getSdl().getName().equals("time-dimension"))
			{
				for(SDLAttribute attr: getSdl().getAttributes())
				{
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Check for unexpected tags
			if(getSdl().getName().equals("time-dimension"))
			{
				for(SDLTag child : getSdl().getChildren())
				{
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			//endregion

			return isValid;
		}

//region Hint: single

		/*
		 * Dimension name
		 */
		public String getDimensionName()
		{
			// Same rule as getCalendarSpec: value 0 must exist.
			return getSdl().getValues().get(0).getStringValue();
		}

		/*
		 * Dimension name
		 */
		public void setDimensionName(String value)
		{
			// Same rule as setCalendarSpec: replaces value 0 and fails if there is none.
			getSdl().getValues().set(0, SDLValue.of(value));
		}

//endregion

		protected TimeDimension(SDLTag tag)
		{
			super(tag);
		}
	}

// endregion

}
