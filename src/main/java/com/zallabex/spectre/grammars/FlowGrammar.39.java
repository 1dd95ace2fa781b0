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
	/**
	 * A 'pass-parameter' tag with exactly one string name value and optional 'values', 'value' and
	 * 'all-values' children. Unknown attributes and children are warnings, not errors.
	 */
	public static class ParameterProvision extends TagBase
	{
		public static final String TAG_NAME = "pass-parameter";

		@SuppressWarnings("deprecation")
		public ParameterProvision(String name) 
		{
			this(Origin.empty(), name);
		}

		@SuppressWarnings("deprecation")
		public ParameterProvision(Origin origin, String name) 
		{
			super(origin);
			
			SDLGen sdlGen = new SDLGen(this.getSdl());
			sdlGen.setName("pass-parameter");
			sdlGen.addValue(SDLValue.of(name));
		}

		/**
		 * Rejects any tag whose name is not 'pass-parameter' with an SDLError at the tag's origin.
		 */
		public static ParameterProvision attach(SDLTag sdl)
		{
			if (sdl.getName().equals("pass-parameter"))
				return new ParameterProvision(sdl);
			else
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'pass-parameter'");
		}

		@SuppressWarnings("deprecation")
		@Override
		public ParameterProvision clone()
		{
			return ParameterProvision.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if (name.equals("pass-parameter"))
				return true;

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger errorLogger)
		{
			boolean result = true;

			if (this.getSdl().getValues().size() > 0)
			{
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING)
				{
					result = false;
					errorLogger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
				}
			}
			else
			{
				result = false;
				errorLogger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}

			if (this.getSdl().getName().equals("pass-parameter") && this.getSdl().getValues().size() > 1)
			{
				result = false;
				errorLogger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}

			if (this.getSdl().getName().equals("pass-parameter"))
			{
				for (SDLAttribute v : this.getSdl().getAttributes())
				{
					errorLogger.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			boolean v0Used = false;
			
			for (SDLTag t : this.getSdl().getChildren())
			{
				if (ParameterValuesDeprecated.matchTagName(t.getName()))
				{
					// The child is validated before being combined with result, so an earlier
					// failure never short-circuits it and every child reports its own errors.
					result = ParameterValuesDeprecated.attach(t).tryValidate(errorLogger) && result;
					// A second 'values' tag is only warned about and does not fail validation;
					// getValuesDeprecated reads only the first.
					if (v0Used)
						errorLogger.warning(t.getOrigin(), "Duplicate 'values' tag");
					else
						v0Used = true;
				}
			}
			
			for (SDLTag t : this.getSdl().getChildren())
			{
				if (ParameterValue.matchTagName(t.getName()))
					result = ParameterValue.attach(t).tryValidate(errorLogger) && result;
			}

			boolean v1Used = false;
			
			for (SDLTag t : this.getSdl().getChildren())
			{
				if (ParameterAllValues.matchTagName(t.getName()))
				{
					result = ParameterAllValues.attach(t).tryValidate(errorLogger) && result;
					// As with 'values', a duplicate 'all-values' only warns; getParameterAllValues
					// returns the first.
					if (v1Used)
						errorLogger.warning(t.getOrigin(), "Duplicate 'all-values' tag");
					else
						v1Used = true;
				}
			}

			if (this.getSdl().getName().equals("pass-parameter"))
			{
				for (SDLTag t : this.getSdl().getChildren())
				{
					// Unknown child tags only warn and leave result unchanged.
					if (!(t.getName().equals("values") 
								|| t.getName().equals("value")
								|| t.getName().equals("all-values")
								))
						errorLogger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			
			return result;
		}
		
		/**
		 * Assumes at least one value exists and is a string; tryValidate checks both.
		 */
		public String getName() 
		{ 
			return this.getSdl().getValues().get(0).getStringValue(); 
		}

		/**
		 * Replaces the first value and never adds one, so the tag must already carry a name.
		 */
		public void setName(String value) 
		{ 
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}

		public ParameterValuesDeprecated getValuesDeprecated() 
		{
			for (SDLTag t : this.getSdl().getChildren())
			{
				if (ParameterValuesDeprecated.matchTagName(t.getName()))
					return ParameterValuesDeprecated.attach(t);
			}
			
			return null;
		}

		/**
		 * Every existing 'values' child is removed, scanning from the end, so dst ends at the
		 * lowest removed index and the new tag takes the place of the first old one. With none
		 * present it goes at the end of the children, and a null value only removes.
		 */
		public void setValuesDeprecated(ParameterValuesDeprecated value) 
		{ 
			int dst = this.getSdl().getChildren().size();
			if (dst > 0)
			{
				for (int i = dst - 1; i >= 0; i--)
				{
					if (ParameterValuesDeprecated.matchTagName(this.getSdl().getChildren().get(i).getName()))
					{
						this.getSdl().getChildren().remove(i);
						dst = i;
					}
				}
			}
			
			if (value != null)
				this.getSdl().getChildren().add(dst, value.getSdl());
		}

		public List<ParameterValue> getParameterValues() 
		{
			List<ParameterValue> result = new ArrayList<>();
			
			for (SDLTag t : this.getSdl().getChildren())
			{
				if (ParameterValue.matchTagName(t.getName()))
					result.add(ParameterValue.attach(t));
			}
			
			return result;
		}

		/**
		 * All 'value' children are replaced as one block placed where the first old one stood, or
		 * at the end if there were none. dst++ keeps the given list order: replacing children
		 * [values, value, value, all-values] with three values gives [values, v1, v2, v3,
		 * all-values].
		 */
		public void setParameterValues(List<ParameterValue> value) 
		{ 
			int dst = this.getSdl().getChildren().size();
			if (dst > 0)
			{
				for (int i = dst - 1; i >= 0; i--)
				{
					if (ParameterValue.matchTagName(this.getSdl().getChildren().get(i).getName()))
					{
						this.getSdl().getChildren().remove(i);
						dst = i;
					}
				}
			}
			
			for (ParameterValue v : value)
			{
				this.getSdl().getChildren().add(dst++, v.getSdl());
			}
		}
		
		/**
		 * index counts only 'value' children, so index 1 removes the second 'value' tag even if
		 * other tags sit between. Throws when there are not that many.
		 */
		public void parameterValuesRemove(int index) 
		{
			for (int i = 0; i < this.getSdl().getChildren().size(); i++)
			{
				if (ParameterValue.matchTagName(this.getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						this.getSdl().getChildren().remove(i);
						return;
					}
					
					index--;
				}
			}
			
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Same counting as parameterValuesRemove: replaces the index-th 'value' child in place and
		 * throws when there are not that many.
		 */
		public void parameterValuesSet(int index, ParameterValue value) 
		{
			for (int i = 0; i < this.getSdl().getChildren().size(); i++)
			{
				if (ParameterValue.matchTagName(this.getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						this.getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					
					index--;
				}
			}
			
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * index counts only 'value' children, not positions among all children. index equal to
		 * that count inserts right after the last 'value' child; with no 'value' children, last
		 * stays size - 1 and the tag goes at the end. A negative index or one past the count
		 * throws.
		 */
		public void parameterValuesInsert(int index, ParameterValue value) 
		{
			// Falls back to the last child so that index 0 with no 'value' children still appends.
			int last = this.getSdl().getChildren().size() - 1;
			
			for (int i = 0; i < this.getSdl().getChildren().size(); i++)
			{
				if (ParameterValue.matchTagName(this.getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						this.getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					
					last = i;
					index--;
				}
			}
			
			if (index == 0)
			{
				this.getSdl().getChildren().add(last + 1, value.getSdl());
				return;
			}
			
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Scans backwards for the last 'value' child so the new one stays next to its siblings:
		 * children [values, value, all-values] become [values, value, new, all-values]. With no
		 * 'value' child, last stays size - 1 and the tag is appended.
		 */
		public void parameterValuesAppend(ParameterValue value) 
		{
			int last = this.getSdl().getChildren().size() - 1;
			
			for (int i = 0; i < this.getSdl().getChildren().size(); i++)
			{
				int itm = this.getSdl().getChildren().size() - 1 - i;
				
				if (ParameterValue.matchTagName(this.getSdl().getChildren().get(itm).getName()))
				{
					last = itm;
					break;
				}
			}
			
			this.getSdl().getChildren().add(last + 1, value.getSdl());
		}
		
		public void parameterValuesAppend(String value) 
		{
			this.parameterValuesAppend(new ParameterValue(value));
		}

		/**
		 * Returns the first 'all-values' child, or null when there is none.
		 */
		public ParameterAllValues getParameterAllValues() 
		{
			for (SDLTag t : this.getSdl().getChildren())
			{
				if (ParameterAllValues.matchTagName(t.getName()))
					return ParameterAllValues.attach(t);
			}
			
			return null;
		}

		/**
		 * Same placement as setValuesDeprecated: the new tag takes the first old one's place, or
		 * goes at the end, and null only removes.
		 */
		public void setParameterAllValues(ParameterAllValues value) 
		{ 
			int dst = this.getSdl().getChildren().size();
			if (dst > 0)
			{
				for (int i = dst - 1; i >= 0; i--)
				{
					if (ParameterAllValues.matchTagName(this.getSdl().getChildren().get(i).getName()))
					{
						this.getSdl().getChildren().remove(i);
						dst = i;
					}
				}
			}
			
			if (value != null)
				this.getSdl().getChildren().add(dst, value.getSdl());
		}

		protected ParameterProvision(SDLTag sdl)
		{
			super(sdl);
		}
	}

	/**
	 * A 'value' tag holding one string value, with no attributes or children expected.
	 */
	public static class ParameterValue extends TagBase
	{
		public static final String TAG_NAME = "value";

		@SuppressWarnings("deprecation")
		public ParameterValue(String value) 
		{
			this(Origin.empty(), value);
		}

		@SuppressWarnings("deprecation")
		public ParameterValue(Origin origin, String value) 
		{
			super(origin);
			
			SDLGen sdlGen = new SDLGen(this.getSdl());
			sdlGen.setName("value");
			sdlGen.addValue(SDLValue.of(value));
		}

		public static ParameterValue attach(SDLTag sdl)
		{
			if (sdl.getName().equals("value"))
				return new ParameterValue(sdl);
			else
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'value'");
		}

		@SuppressWarnings("deprecation")
		@Override
		public ParameterValue clone()
		{
			return ParameterValue.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if (name.equals("value"))
				return true;

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger errorLogger)
		{
			boolean result = true;

			if (this.getSdl().getValues().size() > 0)
			{
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING)
				{
					result = false;
					errorLogger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
				}
			}
			else
			{
				result = false;
				errorLogger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}

			if (this.getSdl().getName().equals("value") && this.getSdl().getValues().size() > 1)
			{
				result = false;
				errorLogger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}

			if (this.getSdl().getName().equals("value"))
			{
				for (SDLAttribute v : this.getSdl().getAttributes())
				{
					errorLogger.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			if (this.getSdl().getName().equals("value"))
			{
				for (SDLTag t : this.getSdl().getChildren())
				{
					errorLogger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			
			return result;
		}
		
		/**
		 * Assumes the tag carries a first value; tryValidate reports when it does not.
		 */
		public String getValue() 
		{ 
			return this.getSdl().getValues().get(0).getStringValue(); 
		}

		public void setValue(String value) 
		{ 
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}

		protected ParameterValue(SDLTag sdl)
		{
			super(sdl);
		}
	}
	
	/**
	 * A 'user-property' tag holding one string name value, with no attributes or children
	 * expected.
	 */
	public static class ParameterFromUserProperty extends TagBase
	{
		public static final String TAG_NAME = "user-property";

		@SuppressWarnings("deprecation")
		public ParameterFromUserProperty(String value) 
		{
			this(Origin.empty(), value);
		}

		@SuppressWarnings("deprecation")
		public ParameterFromUserProperty(Origin origin, String value) 
		{
			super(origin);
			
			SDLGen sdlGen = new SDLGen(this.getSdl());
			sdlGen.setName("user-property");
			sdlGen.addValue(SDLValue.of(value));
		}

		public static ParameterFromUserProperty attach(SDLTag sdl)
		{
			if (sdl.getName().equals("user-property"))
				return new ParameterFromUserProperty(sdl);
			else
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'user-property'");
		}

		@SuppressWarnings("deprecation")
		@Override
		public ParameterFromUserProperty clone()
		{
			return ParameterFromUserProperty.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if (name.equals("user-property"))
				return true;

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger errorLogger)
		{
			boolean result = true;

			if (this.getSdl().getValues().size() > 0)
			{
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING)
				{
					result = false;
					errorLogger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
				}
			}
			else
			{
				result = false;
				errorLogger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}

			if (this.getSdl().getName().equals("user-property") && this.getSdl().getValues().size() > 1)
			{
				result = false;
				errorLogger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}

			if (this.getSdl().getName().equals("user-property"))
			{
				for (SDLAttribute v : this.getSdl().getAttributes())
				{
					errorLogger.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			if (this.getSdl().getName().equals("user-property"))
			{
				for (SDLTag t : this.getSdl().getChildren())
				{
					errorLogger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			
			return result;
		}
		
		public String getName() 
		{ 
			return this.getSdl().getValues().get(0).getStringValue(); 
		}

		public void setName(String value) 
		{ 
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}

		protected ParameterFromUserProperty(SDLTag sdl)
		{
			super(sdl);
		}
	}

	/**
	 * A 'values' tag holding any number of string values plus an optional boolean 'null'
	 * attribute. Validation always warns that it is deprecated.
	 */
	@SuppressWarnings("deprecation")
	public static class ParameterValuesDeprecated extends TagBase
	{
		public static final String TAG_NAME = "values";

		@SuppressWarnings("deprecation")
		public ParameterValuesDeprecated() 
		{
			this(Origin.empty());
		}

		@SuppressWarnings("deprecation")
		public ParameterValuesDeprecated(Origin origin) 
		{
			super(origin);
			
			SDLGen sdlGen = new SDLGen(this.getSdl());
			sdlGen.setName("values");
		}

		public static ParameterValuesDeprecated attach(SDLTag sdl)
		{
			if (sdl.getName().equals("values"))
				return new ParameterValuesDeprecated(sdl);
			else
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'values'");
		}

		@SuppressWarnings("deprecation")
		@Override
		public ParameterValuesDeprecated clone()
		{
			return ParameterValuesDeprecated.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if (name.equals("values"))
				return true;

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger errorLogger)
		{
			boolean result = true;

			// Warned on every validation, even when the tag is otherwise well formed.
			errorLogger.warning(this.getOrigin(), "Tag '" + this.getSdl().getName() + "' is deprecated");

			// Zero values is allowed here, unlike the single-value tags.
			if (this.getSdl().getValues().size() > 0)
			{
				int i = 0;
				while (this.getSdl().getValues().size() > i)
				{
					SDLValue value = this.getSdl().getValues().get(i++);
					if (value.getType() != SDLValueType.SDL_STRING)
					{
						result = false;
						errorLogger.error(value.getOrigin(), "Invalid type for 'values' value, expected string but got " + value.getType());
					}
				}
			}

			// The 'null' attribute is optional; it is checked only when present.
			SDLValue attrValue0 = this.getSdl().getAttributeValue("null");
			if (attrValue0 != null)
			{
				if (attrValue0.getType() != SDLValueType.SDL_BOOLEAN)
				{
					result = false;
					errorLogger.error(attrValue0.getOrigin(), "Invalid type for 'null' attribute, expected boolean but got " + attrValue0.getType());
				}
			}

			if (this.getSdl().getName().equals("values"))
			{
				for (SDLAttribute v : this.getSdl().getAttributes())
				{
					// 'null' is the one expected attribute, so it is skipped here after the type
					// check above.
					if (v.getName().equals("null"))
						continue;
					
					errorLogger.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			if (this.getSdl().getName().equals("values"))
			{
				for (SDLTag t : this.getSdl().getChildren())
				{
					errorLogger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			
			return result;
		}
		
		public List<String> getValues() 
		{
			List<String> result = new ArrayList<>();
			
			for (int i = 0; i < this.getSdl().getValues().size(); i++)
			{
				result.add(this.getSdl().getValues().get(i).getStringValue());
			}

			return result;
		}

		public void setValues(List<String> value) 
		{ 
			// Clears all existing values before adding, so the result holds exactly the given
			// list.
			while (this.getSdl().getValues().size() > 0)
				this.getSdl().getValues().remove(0);
			
			for (String v : value)
				this.getSdl().getValues().add(SDLValue.of(v));
		}
		
		/**
		 * index is a position among this tag's values, which are all of its values.
		 */
		public void valuesRemove(int index) 
		{
			this.getSdl().getValues().remove(0 + index);
		}

		public void valuesSet(int index, String value) 
		{
			this.getSdl().getValues().set(0 + index, SDLValue.of(value));
		}

		public void valuesInsert(int index, String value) 
		{
			this.getSdl().getValues().add(0 + index, SDLValue.of(value));
		}

		public void valuesAppend(String value) 
		{
			this.getSdl().getValues().add(SDLValue.of(value));
		}
		
		/**
		 * Three states: null when the attribute is absent, otherwise its boolean.
		 */
		public Boolean getNull() 
		{
			SDLValue result = this.getSdl().getAttributeValue("null");
			
			return result == null ? null : result.getBooleanValue();
		}

		/**
		 * Passing null removes the attribute rather than storing a null value.
		 */
		public void setNull(Boolean value) 
		{
			if (value == null)
				this.getSdl().removeAttribute("null");
			else
				this.getSdl().setAttribute(new SDLAttribute("null", SDLValue.of(value.booleanValue())));
		}

		protected ParameterValuesDeprecated(SDLTag sdl)
		{
			super(sdl);
		}
	}
}
