package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabElementsGrammar
{
	public static class AlertColumn extends Column
	{
		public static final String TAG_NAME = "alert";
		
		public AlertColumn()
		{
			this(Origin.empty());
		}
		
		public AlertColumn(Origin origin)
		{
			super(origin);
			// The tag must be named "alert" for attach, matchTagName and the name checks in
			// tryValidate to accept it.
			new SDLGen(getSdl()).setName("alert");
		}
		
		public static AlertColumn attach(SDLTag tag)
		{
			// Exact, case-sensitive name match. Any other name throws SDLError instead of
			// returning null.
			if (tag.getName().equals(AlertColumn.TAG_NAME)) return new AlertColumn(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + AlertColumn.TAG_NAME + "'");
		}
		
		@Override
		public AlertColumn clone() { return attach(new SDLTag(getSdl())); }
		
		public static boolean matchTagName(String name)
		{
			if (name.equals(AlertColumn.TAG_NAME)) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean result = super.tryValidate(logger);
			// An alert tag takes no values of its own. All of its data lives in child tags.
			if (getSdl().getName().equals("alert") && (getSdl().getValues().size() > 0))
			{
				result = false;
				logger.error(getOrigin(), "Too many values for '" + TAG_NAME + "'");
			}
			
			if (getSdl().getName().equals("alert"))
			{
				for (SDLAttribute attr : getSdl().getAttributes())
				{
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + TAG_NAME + "'");
				}
			}
			
			{
				boolean first = true;
				for (SDLTag tag : getSdl().getChildren())
				{
					if (!ColumnValue.matchTagName(tag.getName())) continue;
					// The child check runs before '&& result' so every matching child is validated
					// and logged even after an earlier failure. Swapping the operands would
					// short-circuit and hide later errors.
					result = ColumnValue.attach(tag).tryValidate(logger) && result;
					// Duplicates only warn and leave the result alone. The getters read the first
					// match, so later copies are ignored.
					if (!first) logger.warning(tag.getOrigin(), "Duplicate 'value' tag");
					first = false;
				}
			}
			
			{
				boolean first = true;
				for (SDLTag tag : getSdl().getChildren())
				{
					if (!ColumnLowThreshold.matchTagName(tag.getName())) continue;
					result = ColumnLowThreshold.attach(tag).tryValidate(logger) && result;
					if (!first) logger.warning(tag.getOrigin(), "Duplicate 'low-threshold' tag");
					first = false;
				}
			}
			
			{
				boolean first = true;
				for (SDLTag tag : getSdl().getChildren())
				{
					if (!ColumnHighThreshold.matchTagName(tag.getName())) continue;
					result = ColumnHighThreshold.attach(tag).tryValidate(logger) && result;
					if (!first) logger.warning(tag.getOrigin(), "Duplicate 'high-threshold' tag");
					first = false;
				}
			}
			
			{
				boolean first = true;
				for (SDLTag tag : getSdl().getChildren())
				{
					if (!tag.getName().equals("low-color")) continue;
					// A color tag needs exactly one value. Zero and too many are errors, and each
					// adds its own log line.
					if (tag.getValues().size() == 0)
					{
						result = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					
					if (tag.getValues().size() > 1)
					{
						result = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					// Only the first value is type-checked, so a tag with two values can log both
					// "too many" and a type error.
					if (tag.getValues().size() > 0)
					{
						SDLValue value = tag.getValues().get(0);
						if (value.getType() != SDLValueType.SDL_STRING)
						{
							result = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if (!first) logger.warning(tag.getOrigin(), "Duplicate 'low-color' tag");
					first = false;
				}
			}
			
			{
				boolean first = true;
				for (SDLTag tag : getSdl().getChildren())
				{
					if (!tag.getName().equals("middle-color")) continue;
					if (tag.getValues().size() == 0)
					{
						result = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					
					if (tag.getValues().size() > 1)
					{
						result = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0)
					{
						SDLValue value = tag.getValues().get(0);
						if (value.getType() != SDLValueType.SDL_STRING)
						{
							result = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if (!first) logger.warning(tag.getOrigin(), "Duplicate 'middle-color' tag");
					first = false;
				}
			}
			
			{
				boolean first = true;
				for (SDLTag tag : getSdl().getChildren())
				{
					if (!tag.getName().equals("high-color")) continue;
					if (tag.getValues().size() == 0)
					{
						result = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					
					if (tag.getValues().size() > 1)
					{
						result = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0)
					{
						SDLValue value = tag.getValues().get(0);
						if (value.getType() != SDLValueType.SDL_STRING)
						{
							result = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if (!first) logger.warning(tag.getOrigin(), "Duplicate 'high-color' tag");
					first = false;
				}
			}
			
			{
				boolean first = true;
				for (SDLTag tag : getSdl().getChildren())
				{
					if (!tag.getName().equals("alert-style")) continue;
					if (tag.getValues().size() == 0)
					{
						result = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					
					if (tag.getValues().size() > 1)
					{
						result = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0)
					{
						SDLValue value = tag.getValues().get(0);
						if (value.getType() != SDLValueType.SDL_STRING)
						{
							result = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if (!first) logger.warning(tag.getOrigin(), "Duplicate 'alert-style' tag");
					first = false;
				}
			}
			
			{
				boolean first = true;
				for (SDLTag tag : getSdl().getChildren())
				{
					if (!tag.getName().equals("alert-size")) continue;
					if (tag.getValues().size() == 0)
					{
						result = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					
					if (tag.getValues().size() > 1)
					{
						result = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0)
					{
						SDLValue value = tag.getValues().get(0);
						// Unlike the color and style tags, alert-size must hold an integer value.
						if (value.getType() != SDLValueType.SDL_INTEGER)
						{
							result = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + value.getType());
						}
					}
					if (!first) logger.warning(tag.getOrigin(), "Duplicate 'alert-size' tag");
					first = false;
				}
			}
			
			{
				boolean first = true;
				for (SDLTag tag : getSdl().getChildren())
				{
					if (!Justification.matchTagName(tag.getName())) continue;
					result = Justification.attach(tag).tryValidate(logger) && result;
					if (!first) logger.warning(tag.getOrigin(), "Duplicate 'justification' tag");
					first = false;
				}
			}
			
			// Names accepted on an alert column. Anything else gets a warning but never fails
			// validation. Any child tag type added to this class must also be listed here.
			if (getSdl().getName().equals("alert"))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					String name = tag.getName();
					if (name.equals("title")) continue;
					if (name.equals("expand")) continue;
					if (name.equals("width")) continue;
					if (name.equals("background-color")) continue;
					if (name.equals("border-color-right")) continue;
					if (name.equals("border-color-left")) continue;
					if (name.equals("link")) continue;
					if (name.equals("dive-link")) continue;
					if (name.equals("value")) continue;
					if (name.equals("low-threshold")) continue;
					if (name.equals("high-threshold")) continue;
					if (name.equals("low-color")) continue;
					if (name.equals("middle-color")) continue;
					if (name.equals("high-color")) continue;
					if (name.equals("alert-style")) continue;
					if (name.equals("alert-size")) continue;
					if (name.equals("justification")) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + TAG_NAME + "'");
				}
			}
			
			return result;
		}
		
		public ColumnValue getValue()
		{
			// Returns the first matching child, or null when there is none.
			for (SDLTag foundTag : getSdl().getChildren())
			{
				if (!ColumnValue.matchTagName(foundTag.getName())) continue;
				return ColumnValue.attach(foundTag);
			}
			return null;
		}
		
		public void setValue(ColumnValue value)
		{
			// Replaces every 'value' child with one tag at the position of the earliest old one.
			// Walking backwards keeps the lower indexes valid while removing, and each hit lowers
			// tagIndex. Example: children [a, value, b, value] lose indexes 3 and 1, tagIndex ends
			// at 1, giving [a, new, b]. With no match the new tag is appended at the end. A null
			// argument only removes.
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0)
			{
				for (int i = tagIndex-1; i >= 0; i--)
				{
					if (!ColumnValue.matchTagName(getSdl().getChildren().get(i).getName())) continue;
					getSdl().getChildren().remove(i);
					tagIndex = i;
				}
			}
			
			if (value != null)
			{
				getSdl().getChildren().add(tagIndex, value.getSdl());
			}
		}
		
		public ColumnLowThreshold getLowThreshold()
		{
			for (SDLTag foundTag : getSdl().getChildren())
			{
				if (!ColumnLowThreshold.matchTagName(foundTag.getName())) continue;
				return ColumnLowThreshold.attach(foundTag);
			}
			return null;
		}
		
		public void setLowThreshold(ColumnLowThreshold value)
		{
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0)
			{
				for (int i = tagIndex-1; i >= 0; i--)
				{
					if (!ColumnLowThreshold.matchTagName(getSdl().getChildren().get(i).getName())) continue;
					getSdl().getChildren().remove(i);
					tagIndex = i;
				}
			}
			
			if (value != null)
			{
				getSdl().getChildren().add(tagIndex, value.getSdl());
			}
		}
		
		public ColumnHighThreshold getHighThreshold()
		{
			for (SDLTag foundTag : getSdl().getChildren())
			{
				if (!ColumnHighThreshold.matchTagName(foundTag.getName())) continue;
				return ColumnHighThreshold.attach(foundTag);
			}
			return null;
		}
		
		public void setHighThreshold(ColumnHighThreshold value)
		{
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0)
			{
				for (int i = tagIndex-1; i >= 0; i--)
				{
					if (!ColumnHighThreshold.matchTagName(getSdl().getChildren().get(i).getName())) continue;
					getSdl().getChildren().remove(i);
					tagIndex = i;
				}
			}
			
			if (value != null)
			{
				getSdl().getChildren().add(tagIndex, value.getSdl());
			}
		}
		
		public String getLowColor(ParameterContext contextOverride)
		{
			for (SDLTag tag : getSdl().getChildren())
			{
				if (tag.getName().equals("low-color"))
				{
					// Reads value 0 without checking, so a low-color tag with no values throws
					// IndexOutOfBoundsException. tryValidate reports that case as an error. With a
					// context the raw string is passed through apply along with the value's
					// origin. With null the raw string is returned.
					return (contextOverride != null)
					? contextOverride.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
					: tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		
		public String getLowColor()
		{
			return getLowColor(null);
		}
		
		public void setLowColor(String color)
		{
			// Same remove-then-insert rule as setValue: the new low-color tag takes the place of
			// the earliest old one, or is appended. A null color only removes.
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0)
			{
				for (int i = tagIndex - 1; i >= 0; i--)
				{
					if (getSdl().getChildren().get(i).getName().equals("low-color"))
					{
						getSdl().getChildren().remove(i);
						tagIndex = i;
					}
				}
			}
			
			if (color != null)
			{
				SDLValue value = SDLValue.of(color);
				SDLGen tag = new SDLGen(value.getOrigin(), "low-color");
				tag.addValue(value);
				getSdl().getChildren().add(tagIndex, tag.get());
			}
		}
		
		public String getMiddleColor(ParameterContext contextOverride)
		{
			for (SDLTag tag : getSdl().getChildren())
			{
				if (tag.getName().equals("middle-color"))
				{
					return (contextOverride != null)
					? contextOverride.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
					: tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		
		public String getMiddleColor()
		{
			return getMiddleColor(null);
		}
		
		public void setMiddleColor(String color)
		{
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0)
			{
				for (int i = tagIndex - 1; i >= 0; i--)
				{
					if (getSdl().getChildren().get(i).getName().equals("middle-color"))
					{
						getSdl().getChildren().remove(i);
						tagIndex = i;
					}
				}
			}
			
			if (color != null)
			{
				SDLValue value = SDLValue.of(color);
				SDLGen tag = new SDLGen(value.getOrigin(), "middle-color");
				tag.addValue(value);
				getSdl().getChildren().add(tagIndex, tag.get());
			}
		}
		
		public String getHighColor(ParameterContext contextOverride)
		{
			for (SDLTag tag : getSdl().getChildren())
			{
				if (tag.getName().equals("high-color"))
				{
					return (contextOverride != null)
					? contextOverride.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
					: tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		
		public String getHighColor()
		{
			return getHighColor(null);
		}
		
		public void setHighColor(String color)
		{
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0)
			{
				for (int i = tagIndex - 1; i >= 0; i--)
				{
					if (getSdl().getChildren().get(i).getName().equals("high-color"))
					{
						getSdl().getChildren().remove(i);
						tagIndex = i;
					}
				}
			}
			
			if (color != null)
			{
				SDLValue value = SDLValue.of(color);
				SDLGen tag = new SDLGen(value.getOrigin(), "high-color");
				tag.addValue(value);
				getSdl().getChildren().add(tagIndex, tag.get());
			}
		}
		
		public String getAlertStyle(ParameterContext contextOverride)
		{
			for (SDLTag tag : getSdl().getChildren())
			{
				if (tag.getName().equals("alert-style"))
				{
					return (contextOverride != null)
					? contextOverride.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
					: tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		
		public String getAlertStyle()
		{
			return getAlertStyle(null);
		}
		
		public void setAlertStyle(String alertStyle)
		{
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0)
			{
				for (int i = tagIndex - 1; i >= 0; i--)
				{
					if (getSdl().getChildren().get(i).getName().equals("alert-style"))
					{
						getSdl().getChildren().remove(i);
						tagIndex = i;
					}
				}
			}
			
			if (alertStyle != null)
			{
				SDLValue value = SDLValue.of(alertStyle);
				SDLGen tag = new SDLGen(value.getOrigin(), "alert-style");
				tag.addValue(value);
				getSdl().getChildren().add(tagIndex, tag.get());
			}
		}
		
		public Long getAlertSize()
		{
			for (SDLTag tag : getSdl().getChildren())
			{
				if (tag.getName().equals("alert-size"))
				{
					// Only the first alert-size tag is read, and it must have at least one value.
					return tag.getValues().get(0).getIntegerValue();
				}
			}
			return null;
		}
		
		public void setAlertSize(Long alertSize)
		{
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0)
			{
				for (int i = tagIndex - 1; i >= 0; i--)
				{
					if (getSdl().getChildren().get(i).getName().equals("alert-size"))
					{
						getSdl().getChildren().remove(i);
						tagIndex = i;
					}
				}
			}
			
			// The null check comes before longValue(), so null clears the tag instead of unboxing
			// a null.
			if (alertSize != null)
			{
				SDLValue value = SDLValue.of(alertSize.longValue());
				SDLGen tag = new SDLGen(value.getOrigin(), "alert-size");
				tag.addValue(value);
				getSdl().getChildren().add(tagIndex, tag.get());
			}
		}
		
		public Justification getJustification()
		{
			for (SDLTag foundTag : getSdl().getChildren())
			{
				if (!Justification.matchTagName(foundTag.getName())) continue;
				return Justification.attach(foundTag);
			}
			return null;
		}
		
		public void setJustification(Justification value)
		{
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0)
			{
				for (int i = tagIndex-1; i >= 0; i--)
				{
					if (!Justification.matchTagName(getSdl().getChildren().get(i).getName())) continue;
					getSdl().getChildren().remove(i);
					tagIndex = i;
				}
			}
			
			if (value != null)
			{
				getSdl().getChildren().add(tagIndex, value.getSdl());
			}
		}
		
		protected AlertColumn(SDLTag tag) { super(tag); }
	}
	
	/**
	 * Column that refers to another column by name, held as its first and only value.
	 */
	public static class AnalysisColumn extends TagBase
	{
		public static final String TAG_NAME = "analysis-column";
		
		public AnalysisColumn(String name)
		{
			this(Origin.empty(), name);
		}
		
		/**
		 * Always creates exactly one value, so getName and setName work on a tag built here. Tags
		 * that come in through attach may not have one.
		 */
		public AnalysisColumn(Origin origin, String name)
		{
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("analysis-column");
			gen.addValue(SDLValue.of(name));
		}
		
		public static AnalysisColumn attach(SDLTag tag)
		{
			if (tag.getName().equals(AnalysisColumn.TAG_NAME)) return new AnalysisColumn(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + AnalysisColumn.TAG_NAME + "'");
		}
		
		@Override
		public AnalysisColumn clone() { return attach(new SDLTag(getSdl())); }
		
		public static boolean matchTagName(String name)
		{
			if (name.equals(AnalysisColumn.TAG_NAME)) return true;
			return false;
		}
		
		/**
		 * Needs exactly one value, and it must be a string. Zero values or a non-string value are
		 * errors. A second value is also an error. Attributes and child tags only warn.
		 */
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean result = true;
			if (getSdl().getValues().size() > 0)
			{
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING)
				{
					result = false;
					logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
				}
			}
			else
			{
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals("analysis-column") && (getSdl().getValues().size() > 1))
			{
				result = false;
				logger.error(getOrigin(), "Too many values for '" + TAG_NAME + "'");
			}
			
			if (getSdl().getName().equals("analysis-column"))
			{
				for (SDLAttribute attr : getSdl().getAttributes())
				{
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + TAG_NAME + "'");
				}
			}
			
			if (getSdl().getName().equals("analysis-column"))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + TAG_NAME + "'");
				}
			}
			
			return result;
		}
		
		public String getName(ParameterContext contextOverride)
		{
			// Assumes value 0 exists, which tryValidate checks. With a context the name is passed
			// through apply along with its origin.
			return (contextOverride != null)
				? contextOverride.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
				: getSdl().getValues().get(0).getStringValue();
		}
		
		public String getName()
		{
			return getName(null);
		}
		
		public void setName(String name)
		{
			// Overwrites value 0 in place with set, which throws IndexOutOfBoundsException on an
			// empty value list. It never adds a value.
			getSdl().getValues().set(0, SDLValue.of(name));
		}
		
		protected AnalysisColumn(SDLTag tag) { super(tag); }
	}
}
