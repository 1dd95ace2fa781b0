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
 * Wrappers over SDL tags for the unrotate node. Each getter and setter reads or edits the wrapped
 * SDLTag's children and values directly, keeping no copy of its own.
 */
public class FlowGrammar
{


// ===========================================================================


	public static class Unrotate	extends OneSourceNode
	{
		public static final String TAG_NAME = "unrotate";

		public Unrotate(String source, String paramSource, String key, List<UnrotateValue> value)
		{
			this(Origin.empty(), source, paramSource, key, value);
		}

		public Unrotate(Origin origin, String source, String paramSource, String key, List<UnrotateValue> value)
		{
			super(origin, source, paramSource);
			// The key tag is added first, then the value tags in list order. An empty list builds
			// a tag that fails validation and whose getValue throws.
			SDLGen sdlgen = new SDLGen(getSdl());
			sdlgen.setName("unrotate");

			SDLGen keyTag = sdlgen.addChild("key");
			keyTag.addValue(SDLValue.of(key));
			for (UnrotateValue x : value)
				sdlgen.addChild(x.getSdl());
		}

		/**
		 * Only a tag named exactly "unrotate" is accepted. Any other name throws SDLError carrying
		 * the tag's origin.
		 */
		public static Unrotate attach(SDLTag tag)
		{
			if (tag.getName().equals("unrotate"))
				return new Unrotate(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'unrotate'");
		}

		public Unrotate clone()
		{
			// Builds a new SDLTag from this tag's SDL and re-attaches it, so the copy passes the
			// same name check as attach.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName)
		{
			if (tagName.equals("unrotate"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = super.tryValidate(logger);

			if (getSdl().getName().equals("unrotate"))
			{
				if (getSdl().getValues().size() > 1)
				{
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("unrotate"))
			{
				// Attributes are reported only as warnings. They never make the tag invalid.
				for (SDLAttribute x : getSdl().getAttributes())
					logger.warning(x.getOrigin(), "Unexpected attribute '" + x.getName() + "' for '" + getSdl().getName() + "'");
			}

			for (SDLTag x : getSdl().getChildren())
			{
				if (UnrotateDimension.matchTagName(x.getName()))
					valid = UnrotateDimension.attach(x).tryValidate(logger) && valid;
			}

			{
				boolean found = false;
				for (SDLTag x : getSdl().getChildren())
				{
					if (x.getName().equals("key"))
					{
						if (x.getValues().size() == 0)
						{
							valid = false;
							logger.error(x.getOrigin(), "Not enough values for '" + x.getName() + "' tag");
						}
						if (x.getValues().size() > 1)
						{
							valid = false;
							logger.error(x.getOrigin(), "Too many values for '" + x.getName() + "' tag");
						}

						if (x.getValues().size() > 0)
						{
							SDLValue y = x.getValues().get(0);
							if (y.getType() != SDLValueType.SDL_STRING)
							{
								valid = false;
								logger.error(y.getOrigin(), "Invalid type for '" + x.getName() + "' tag, expected string but got " + y.getType());
							}
						}

						// A repeated key tag only warns and leaves valid unchanged. getKey reads
						// the first one.
						if (found)
							logger.warning(x.getOrigin(), "Duplicate 'key' tag");
						else
							found = true;
					}
				}
				if (!found)
				{
					valid = false;
					logger.error(getOrigin(), "Missing 'key' tag in '" + getSdl().getName() + "'");
				}
			}

			{
				boolean found = false;
				for (SDLTag x : getSdl().getChildren())
				{
					if (UnrotateValue.matchTagName(x.getName()))
					{
						valid = UnrotateValue.attach(x).tryValidate(logger) && valid;
						found = true;
					}
				}
				if (!found)
				{
					valid = false;
					logger.error(getOrigin(), "Missing 'value' tag in '" + getSdl().getName() + "'");
				}
			}

			{
				boolean found = false;
				for (SDLTag x : getSdl().getChildren())
				{
					if (x.getName().equals("out-name"))
					{
						if (x.getValues().size() == 0)
						{
							valid = false;
							logger.error(x.getOrigin(), "Not enough values for '" + x.getName() + "' tag");
						}
						if (x.getValues().size() > 1)
						{
							valid = false;
							logger.error(x.getOrigin(), "Too many values for '" + x.getName() + "' tag");
						}

						if (x.getValues().size() > 0)
						{
							SDLValue y = x.getValues().get(0);
							if (y.getType() != SDLValueType.SDL_STRING)
							{
								valid = false;
								logger.error(y.getOrigin(), "Invalid type for '" + x.getName() + "' tag, expected string but got " + y.getType());
							}
						}

						if (found)
							logger.warning(x.getOrigin(), "Duplicate 'out-name' tag");
						else
							found = true;
					}
				}
			}

			{
				boolean found = false;
				for (SDLTag x : getSdl().getChildren())
				{
					if (UnrotateKeyValues.matchTagName(x.getName()))
					{
						valid = UnrotateKeyValues.attach(x).tryValidate(logger) && valid;
						if (found)
							logger.warning(x.getOrigin(), "Duplicate 'key-values' tag");
						else
							found = true;
					}
				}
			}

			if (getSdl().getName().equals("unrotate"))
			{
				for (SDLTag x : getSdl().getChildren())
				{
					String tagName = x.getName();
					// These child names pass without a warning. A new child type must be added
					// here, or every use of it is reported as unexpected.
					if (tagName.equals("comment") || tagName.equals("disabled") || tagName.equals("color") || tagName.equals("param-source") || tagName.equals("source") || tagName.equals("dimension") || tagName.equals("key") || tagName.equals("value") || tagName.equals("out-name") || tagName.equals("key-values"))
						continue;
					logger.warning(x.getOrigin(), "Unexpected tag '" + x.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return valid;
		}


// -
// Section dimension
// --------------------------


		public List<UnrotateDimension> getDimension()
		{
			List<UnrotateDimension> vec = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren())
			{
				if (UnrotateDimension.matchTagName(tag.getName()))
					vec.add(UnrotateDimension.attach(tag));
			}
			return vec;
		}
		public void setDimension(List<UnrotateDimension> newValue)
		{
			// Removal runs from the end so earlier indices stay valid. pos ends at the index of
			// the first removed dimension, so the replacements take its place. Example: [source,
			// dimension, key, dimension] removes index 3, then index 1, leaving [source, key], and
			// the new dimensions go in at 1. With no dimension present they are appended at the
			// end.
			int pos = getSdl().getChildren().size();
			if (pos > 0)
			{
				for (int i = pos - 1; i >= 0; i--)
				{
					if (UnrotateDimension.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			for (UnrotateDimension x : newValue)
				getSdl().getChildren().add(pos++, x.getSdl());
		}
		/**
		 * index counts dimension tags only. Past the last one, SpectreInternalError is thrown
		 * rather than the list's own exception.
		 */
		public void dimensionRemove(int index)
		{
			for (int i = 0; i < getSdl().getChildren().size(); i++)
			{
				if (UnrotateDimension.matchTagName(getSdl().getChildren().get(i).getName()))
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
		public void dimensionSet(int index, UnrotateDimension value)
		{
			for (int i = 0; i < getSdl().getChildren().size(); i++)
			{
				if (UnrotateDimension.matchTagName(getSdl().getChildren().get(i).getName()))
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
		public void dimensionInsert(int index, UnrotateDimension value)
		{
			// index counts only dimension tags, not all children. An index equal to that count
			// inserts right after the last dimension. With no dimensions, pos stays at size - 1,
			// so index 0 appends at the end. Example: with dimensions at 1 and 4, index 2 inserts
			// at 5 and index 3 throws.
			int pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++)
			{
				if (UnrotateDimension.matchTagName(getSdl().getChildren().get(i).getName()))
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
			if (index == 0)
				getSdl().getChildren().add(pos + 1, value.getSdl());
			else
				throw new SpectreInternalError("index out of bounds");
		}
		public void dimensionAppend(UnrotateDimension value)
		{
			// Scans from the end for the last dimension and inserts after it, keeping dimensions
			// together. With none, pos + 1 equals size and the tag goes last.
			int pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++)
			{
				int index = getSdl().getChildren().size() - 1 - i;
				if (UnrotateDimension.matchTagName(getSdl().getChildren().get(index).getName()))
				{
					pos = index;
					break;
				}
			}
			getSdl().getChildren().add(pos + 1, value.getSdl());
		}
		public void dimensionAppend(String value)
		{
			dimensionAppend(new UnrotateDimension(value));
		}


		/**
		 * Expects a validated tag. Throws SpectreInternalError when no key child exists, and a key
		 * tag with no value fails on get(0). With a null context the stored string is returned
		 * unchanged.
		 */
		public String getKey(ParameterContext context)
		{
			for (SDLTag tag : getSdl().getChildren())
			{
				if (tag.getName().equals("key"))
				{
					return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		public String getRawKey()
		{
			return getKey(null);
		}
		public void setKey(String newValue)
		{
			int pos = getSdl().getChildren().size();
			if (pos > 0)
			{
				for (int i = pos - 1; i >= 0; i--)
				{
					if (getSdl().getChildren().get(i).getName().equals("key"))
					{
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			SDLValue v = SDLValue.of(newValue);
			SDLGen ntag = new SDLGen(v.getOrigin(), "key");
			ntag.addValue(v);
			getSdl().getChildren().add(pos, ntag.get());

		}

		public List<UnrotateValue> getValue()
		{
			List<UnrotateValue> vec = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren())
			{
				if (UnrotateValue.matchTagName(tag.getName()))
					vec.add(UnrotateValue.attach(tag));
			}
			// At least one value tag is required, matching the error raised in tryValidate.
			if (vec.size() == 0)
				throw new SpectreInternalError("Invalid tag state");
			return vec;
		}
		public void setValue(List<UnrotateValue> newValue)
		{
			int pos = getSdl().getChildren().size();
			if (pos > 0)
			{
				for (int i = pos - 1; i >= 0; i--)
				{
					if (UnrotateValue.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			for (UnrotateValue x : newValue)
				getSdl().getChildren().add(pos++, x.getSdl());
		}
		public void valueRemove(int index)
		{
			for (int i = 0; i < getSdl().getChildren().size(); i++)
			{
				if (UnrotateValue.matchTagName(getSdl().getChildren().get(i).getName()))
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
		public void valueSet(int index, UnrotateValue value)
		{
			for (int i = 0; i < getSdl().getChildren().size(); i++)
			{
				if (UnrotateValue.matchTagName(getSdl().getChildren().get(i).getName()))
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
		public void valueInsert(int index, UnrotateValue value)
		{
			int pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++)
			{
				if (UnrotateValue.matchTagName(getSdl().getChildren().get(i).getName()))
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
			if (index == 0)
				getSdl().getChildren().add(pos + 1, value.getSdl());
			else
				throw new SpectreInternalError("index out of bounds");
		}
		public void valueAppend(UnrotateValue value)
		{
			int pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++)
			{
				int index = getSdl().getChildren().size() - 1 - i;
				if (UnrotateValue.matchTagName(getSdl().getChildren().get(index).getName()))
				{
					pos = index;
					break;
				}
			}
			getSdl().getChildren().add(pos + 1, value.getSdl());
		}
		public void valueAppend(String value)
		{
			valueAppend(new UnrotateValue(value));
		}


		/**
		 * out-name is optional, so null is a normal result when the tag is absent, unlike getKey.
		 */
		public String getOutName(ParameterContext context)
		{
			for (SDLTag tag : getSdl().getChildren())
			{
				if (tag.getName().equals("out-name"))
				{
					return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		public String getRawOutName()
		{
			return getOutName(null);
		}
		public void setOutName(String newValue)
		{
			int pos = getSdl().getChildren().size();
			if (pos > 0)
			{
				for (int i = pos - 1; i >= 0; i--)
				{
					if (getSdl().getChildren().get(i).getName().equals("out-name"))
					{
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			// Passing null only removes the existing out-name tags.
			if (newValue != null)
			{
				SDLValue v = SDLValue.of(newValue);
				SDLGen ntag = new SDLGen(v.getOrigin(), "out-name");
				ntag.addValue(v);
				getSdl().getChildren().add(pos, ntag.get());
			}
		}


		/**
		 * Returns the first key-values tag, or null when there is none.
		 */
		public UnrotateKeyValues getKeyValues()
		{
			for (SDLTag tag : getSdl().getChildren())
			{
				if (UnrotateKeyValues.matchTagName(tag.getName()))
					return UnrotateKeyValues.attach(tag);
			}
			return null;
		}
		public void setKeyValues(UnrotateKeyValues tag)
		{
			int pos = getSdl().getChildren().size();
			if (pos > 0)
			{
				for (int i = pos - 1; i >= 0; i--)
				{
					if (UnrotateKeyValues.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			// A null tag leaves key-values removed.
			if (tag != null)
				getSdl().getChildren().add(pos, tag.getSdl());
		}


		/**
		 * Wraps an existing tag without checking its name. attach is the checked entry point.
		 */
		protected Unrotate(SDLTag sdl)
		{
			super(sdl);
		}
	}


// ===========================================================================


	public static class UnrotateDimension	extends TagBase
	{
		public static final String TAG_NAME = "dimension";

		public UnrotateDimension(String value)
		{
			this(Origin.empty(), value);
		}

		public UnrotateDimension(Origin origin, String value)
		{
			super(origin);
			SDLGen sdlgen = new SDLGen(getSdl());
			sdlgen.setName("dimension");
			sdlgen.addValue(SDLValue.of(value));
		}

		public static UnrotateDimension attach(SDLTag tag)
		{
			if (tag.getName().equals("dimension"))
				return new UnrotateDimension(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dimension'");
		}

		public UnrotateDimension clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName)
		{
			if (tagName.equals("dimension"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = true;

			// The dimension name must be a string. A count above one is checked separately below.
			if (getSdl().getValues().size() > 0)
			{
				SDLValue x = getSdl().getValues().get(0);
				if (x.getType() != SDLValueType.SDL_STRING)
				{
					valid = false;
					logger.error(x.getOrigin(), "Invalid type for 'value' value, expected string but got " + x.getType());
				}
			}
			else
			{
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("dimension"))
			{
				if (getSdl().getValues().size() > 1)
				{
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("dimension"))
			{
				for (SDLAttribute x : getSdl().getAttributes())
					logger.warning(x.getOrigin(), "Unexpected attribute '" + x.getName() + "' for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("dimension"))
			{
				for (SDLTag x : getSdl().getChildren())
					logger.warning(x.getOrigin(), "Unexpected tag '" + x.getName() + "' for '" + getSdl().getName() + "'");
			}

			return valid;
		}


// -
// Section value
// --------------------------


		public String getValue(ParameterContext context)
		{
			 return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		public String getRawValue()
		{
			return getValue(null);
		}
		public void setValue(String value)
		{
			// Replaces the first value in place, so the tag must already hold one. It does not add
			// a value to an empty tag.
			getSdl().getValues().set(0, SDLValue.of(value));
		}


		/**
		 * Wraps an existing tag without checking its name or values. attach checks the name, and
		 * tryValidate checks the values.
		 */
		protected UnrotateDimension(SDLTag sdl)
		{
			super(sdl);
		}
	}


// ===========================================================================


	public static class UnrotateKeyValues	extends TagBase
	{
		public static final String TAG_NAME = "key-values";

		public UnrotateKeyValues(List<String> values)
		{
			this(Origin.empty(), values);
		}

		public UnrotateKeyValues(Origin origin, List<String> values)
		{
			super(origin);
			SDLGen sdlgen = new SDLGen(getSdl());
			sdlgen.setName("key-values");
			for (String value : values)
				sdlgen.addValue(SDLValue.of(value));
		}

		public static UnrotateKeyValues attach(SDLTag tag)
		{
			if (tag.getName().equals("key-values"))
				return new UnrotateKeyValues(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'key-values'");
		}

		public UnrotateKeyValues clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName)
		{
			if (tagName.equals("key-values"))
				return true;
			else
				return false;
		}

		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = true;

			if (getSdl().getValues().size() > 0)
			{
				int i = 0;
				while (getSdl().getValues().size() > i)
				{
					SDLValue x = getSdl().getValues().get(i++);
					if (x.getType() != SDLValueType.SDL_STRING)
					{
						valid = false;
						logger.error(x.getOrigin(), "Invalid type for 'value' value, expected string but got " + x.getType());
					}
				}
				if (i == 0)
				{
					valid = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("key-values"))
			{
				for (SDLAttribute x : getSdl().getAttributes())
					logger.warning(x.getOrigin(), "Unexpected attribute '" + x.getName() + "' for '" + getSdl().getName() + "'");
			}

			{
				boolean found = false;
				for (SDLTag x : getSdl().getChildren())
				{
					if (x.getName().equals("ignore-other-values"))
					{
						if (x.getValues().size() > 0)
						{
							valid = false;
							logger.error(x.getOrigin(), "Too many values for '" + x.getName() + "' tag");
						}
						if (x.getChildren().size() > 0)
						{
							valid = false;
							logger.error(x.getOrigin(), "Too many children for '" + x.getName() + "' tag");
						}

						if (found)
							logger.warning(x.getOrigin(), "Duplicate 'ignore-other-values' tag");
						else
							found = true;
					}
				}
			}

			if (getSdl().getName().equals("key-values"))
			{
				for (SDLTag x : getSdl().getChildren())
				{
					if (x.getName().equals("ignore-other-values"))
						continue;
					logger.warning(x.getOrigin(), "Unexpected tag '" + x.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return valid;
		}


// -
// Section value
// --------------------------


		public List<String> getValue(ParameterContext context)
		{
			List<String> vec = new ArrayList<>();
			for (int i = 0; i < getSdl().getValues().size(); i++)
			{
				vec.add(context != null ? context.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue());
			}
			if (vec.size() == 0)
				throw new SpectreInternalError("Invalid tag state");
			return vec;
		}
		public List<String> getRawValue()
		{
			return getValue(null);
		}
		public void setValue(List<String> values)
		{
			// Every existing value is removed before the new ones are added, so the result holds
			// exactly the given strings in order. An empty list leaves no values, and getValue
			// then throws.
			while (getSdl().getValues().size() > 0)
				getSdl().getValues().remove(0);

			for (String x : values)
				getSdl().getValues().add(SDLValue.of(x));
		}
		public void valueRemove(int index)
		{
			// Unlike the helpers in Unrotate, index here is a direct position in the value list.
			// Out-of-range indices throw from the list itself.
			getSdl().getValues().remove(0 + index);
		}
		public void valueSet(int index, String value)
		{
			getSdl().getValues().set(0 + index, SDLValue.of(value));
		}
		public void valueInsert(int index, String value)
		{
			getSdl().getValues().add(0 + index, SDLValue.of(value));
		}
		public void valueAppend(String value)
		{
			getSdl().getValues().add(SDLValue.of(value));
		}


		/**
		 * ignore-other-values is a presence flag. The tag carries no values or children, and any
		 * occurrence means true.
		 */
		public boolean getIgnoreOtherValues()
		{
			for (SDLTag tag : getSdl().getChildren())
			{
				if (tag.getName().equals("ignore-other-values"))
					return true;
			}
			return false;
		}
		public void setIgnoreOtherValues(boolean newValue)
		{
			int pos = getSdl().getChildren().size();
			if (pos > 0)
			{
				for (int i = pos - 1; i >= 0; i--)
				{
					if (getSdl().getChildren().get(i).getName().equals("ignore-other-values"))
					{
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			// Existing flags are cleared first, so at most one flag tag remains. true re-adds it
			// where the first old one was, or at the end.
			if (newValue)
				getSdl().getChildren().add(pos, new SDLTag("ignore-other-values"));
		}


		protected UnrotateKeyValues(SDLTag sdl)
		{
			super(sdl);
		}
	}


// ===========================================================================


}
