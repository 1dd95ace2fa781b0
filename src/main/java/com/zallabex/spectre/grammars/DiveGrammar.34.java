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

public class DiveGrammar
{
	/** Lookup key. */
	public static class LookupKey extends TagBase
	{
		public static final String TAG_NAME = "key";

		public LookupKey(String p1, String p2)
		{
			this(Origin.empty(), p1, p2);
		}

		public LookupKey(Origin origin, String p1, String p2)
		{
			super(origin);

			// Value order is fixed: the getters read p1 as the base column at index 0 and p2 as
			// the lookup column at index 1.
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(p1));
			gen.addValue(SDLValue.of(p2));
		}

		public static LookupKey attach(SDLTag tag)
		{
			// attach only wraps a tag with the matching name, and any other name raises SDLError.
			// The tag is not validated here, so call tryValidate before using the getters.
			if ( tag.getName().equals(TAG_NAME) )
			{
				return new LookupKey(tag);
			}
			else
			{
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		public LookupKey clone()
		{
			// The copy keeps the same name, so attach cannot throw here.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if ( name.equals(TAG_NAME) )
			{
				return true;
			}

			return false;
		}

		public boolean tryValidate(TagLogger logger)
		{
			// Checks every position and keeps going after a failure, so one call reports all
			// problems. With no values at all, "Not enough values" is logged once for each missing
			// position.
			boolean valid = true;

			if ( getSdl().getValues().size() > 0 )
			{
				SDLValue value = getSdl().getValues().get(0);
				if ( value.getType() != SDLValueType.SDL_STRING )
				{
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'base-column' value, expected string but got " + value.getType());
				}
			}
			else
			{
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if ( getSdl().getValues().size() > 1 )
			{
				SDLValue value = getSdl().getValues().get(1);
				if ( value.getType() != SDLValueType.SDL_STRING )
				{
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'lookup-column' value, expected string but got " + value.getType());
				}
			}
			else
			{
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if ( getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 2 )
			{
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// Extra attributes and child tags only produce warnings and leave valid unchanged.
			if ( getSdl().getName().equals(TAG_NAME) )
			{
				for ( SDLAttribute attr : getSdl().getAttributes() )
				{
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			if ( getSdl().getName().equals(TAG_NAME) )
			{
				for ( SDLTag childTag : getSdl().getChildren() )
				{
					logger.warning(childTag.getOrigin(), "Unexpected tag '" + childTag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return valid;
		}

		/** 
		 * The key from the base table. For key it must match the value in KEY and for range-key it must contain a value
		 * between range-key.BEGIN and range-key.END.
		 */
		public String getBaseColumn(ParameterContext ctx)
		{
			// With a null ctx, the stored string is returned as is. Otherwise ctx.apply receives
			// the value's own origin for error reporting. This throws if the tag has no values,
			// which tryValidate reports beforehand.
			return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}

		public String getRawBaseColumn()
		{
			return getBaseColumn(null);
		}

		public void setBaseColumn(String value)
		{
			// Replaces an existing value, so position 0 must already exist. It does not append.
			getSdl().getValues().set(0, SDLValue.of(value));
		}

		/** Key column of the lookup table. */
		public String getLookupColumn(ParameterContext ctx)
		{
			// Reads position 1 and needs at least two values.
			return ctx != null ? ctx.apply(getSdl().getValues().get(1).getOrigin(), getSdl().getValues().get(1).getStringValue()) : getSdl().getValues().get(1).getStringValue();
		}

		public String getRawLookupColumn()
		{
			return getLookupColumn(null);
		}

		public void setLookupColumn(String value)
		{
			getSdl().getValues().set(1, SDLValue.of(value));
		}
		
		protected LookupKey(SDLTag sdl)
		{
			super(sdl);
		}
	}

	/** Lookup range. */
	public static class LookupRangeKey extends TagBase
	{
		public static final String TAG_NAME = "range-key";

		public LookupRangeKey(String p1, String p2, String p3)
		{
			this(Origin.empty(), p1, p2, p3);
		}

		public LookupRangeKey(Origin origin, String p1, String p2, String p3)
		{
			super(origin);

			// Value order is fixed: p1 is the base column, p2 the begin column and p3 the end
			// column, matching indices 0, 1 and 2 in the getters.
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(p1));
			gen.addValue(SDLValue.of(p2));
			gen.addValue(SDLValue.of(p3));
		}

		public static LookupRangeKey attach(SDLTag tag)
		{
			if ( tag.getName().equals(TAG_NAME) )
			{
				return new LookupRangeKey(tag);
			}
			else
			{
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		public LookupRangeKey clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if ( name.equals(TAG_NAME) )
			{
				return true;
			}

			return false;
		}

		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = true;

			// Each of the three positions is checked on its own, so a tag with one value logs two
			// "Not enough values" errors.
			if ( getSdl().getValues().size() > 0 )
			{
				SDLValue value = getSdl().getValues().get(0);
				if ( value.getType() != SDLValueType.SDL_STRING )
				{
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'base-column' value, expected string but got " + value.getType());
				}
			}
			else
			{
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if ( getSdl().getValues().size() > 1 )
			{
				SDLValue value = getSdl().getValues().get(1);
				if ( value.getType() != SDLValueType.SDL_STRING )
				{
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'lookup-begin-column' value, expected string but got " + value.getType());
				}
			}
			else
			{
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if ( getSdl().getValues().size() > 2 )
			{
				SDLValue value = getSdl().getValues().get(2);
				if ( value.getType() != SDLValueType.SDL_STRING )
				{
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'lookup-end-column' value, expected string but got " + value.getType());
				}
			}
			else
			{
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if ( getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 3 )
			{
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			if ( getSdl().getName().equals(TAG_NAME) )
			{
				for ( SDLAttribute attr : getSdl().getAttributes() )
				{
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			if ( getSdl().getName().equals(TAG_NAME) )
			{
				for ( SDLTag childTag : getSdl().getChildren() )
				{
					logger.warning(childTag.getOrigin(), "Unexpected tag '" + childTag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return valid;
		}

		/** Key column from the base table. */
		public String getBaseColumn(ParameterContext ctx)
		{
			return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}

		public String getRawBaseColumn()
		{
			return getBaseColumn(null);
		}

		public void setBaseColumn(String value)
		{
			getSdl().getValues().set(0, SDLValue.of(value));
		}

		/** Begin key column of lookup table. */
		public String getLookupBeginColumn(ParameterContext ctx)
		{
			return ctx != null ? ctx.apply(getSdl().getValues().get(1).getOrigin(), getSdl().getValues().get(1).getStringValue()) : getSdl().getValues().get(1).getStringValue();
		}

		public String getRawLookupBeginColumn()
		{
			return getLookupBeginColumn(null);
		}

		public void setLookupBeginColumn(String value)
		{
			getSdl().getValues().set(1, SDLValue.of(value));
		}

		/** End key column of lookup table */
		public String getLookupEndColumn(ParameterContext ctx)
		{
			// Reads position 2 and needs all three values present.
			return ctx != null ? ctx.apply(getSdl().getValues().get(2).getOrigin(), getSdl().getValues().get(2).getStringValue()) : getSdl().getValues().get(2).getStringValue();
		}

		public String getRawLookupEndColumn()
		{
			return getLookupEndColumn(null);
		}
		
		
		public void setLookupEndColumn(String value)
		{
			// Needs an existing third value because it replaces rather than appends.
			getSdl().getValues().set(2, SDLValue.of(value));
		}

		protected LookupRangeKey(SDLTag sdl)
		{
			super(sdl);
		}
	}

	/** How the output should be handled when multiple rows from the lookup file match each base row. */
	public static class LookupResolveDuplicates extends TagBase
	{
		public static final String TAG_NAME = "resolve-duplicates";

		public LookupResolveDuplicates(String p1)
		{
			this(Origin.empty(), p1);
		}

		public LookupResolveDuplicates(Origin origin, String p1)
		{
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(p1));
		}

		public static LookupResolveDuplicates attach(SDLTag tag)
		{
			if ( tag.getName().equals(TAG_NAME) )
			{
				return new LookupResolveDuplicates(tag);
			}
			else
			{
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		public LookupResolveDuplicates clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if ( name.equals(TAG_NAME) )
			{
				return true;
			}

			return false;
		}

		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = true;

			// A single string value is required, and more than one is an error.
			if ( getSdl().getValues().size() > 0 )
			{
				SDLValue value = getSdl().getValues().get(0);
				if ( value.getType() != SDLValueType.SDL_STRING )
				{
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'summarize' value, expected string but got " + value.getType());
				}
			}
			else
			{
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if ( getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1 )
			{
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			if ( getSdl().getName().equals(TAG_NAME) )
			{
				for ( SDLAttribute attr : getSdl().getAttributes() )
				{
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			if ( getSdl().getName().equals(TAG_NAME) )
			{
				for ( SDLTag childTag : getSdl().getChildren() )
				{
					logger.warning(childTag.getOrigin(), "Unexpected tag '" + childTag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return valid;
		}

		public String getSummarize(ParameterContext ctx)
		{
			// Throws if the tag has no value. With a null ctx, the raw string is returned.
			return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}

		public String getRawSummarize()
		{
			return getSummarize(null);
		}

		public void setSummarize(String value)
		{
			// Replaces the existing value at position 0, which must already be present.
			getSdl().getValues().set(0, SDLValue.of(value));
		}


		protected LookupResolveDuplicates(SDLTag sdl)
		{
			super(sdl);
		}

	}


	/**
	 * Just like INPUT but with a "metadata" DATATYPE instead of a "binary". Use when you only need the metadata,
	 * like row counts, column names, etc. Use the METADATA option instead of the <i>limit-rows</i> attribute for
	 * better performance.
	 */
	public static class MetadataInput extends NonPluginDataInput
	{
		public static final String TAG_NAME = "metadata";

		public MetadataInput()
		{
			this(Origin.empty());
		}

		public MetadataInput(Origin origin)
		{
			super(origin);

			// Only the name is set. This tag takes no values, and tryValidate rejects any.
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);

		}

		public static MetadataInput attach(SDLTag tag)
		{
			if ( tag.getName().equals(TAG_NAME) )
			{
				return new MetadataInput(tag);
			}
			else
			{
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		public MetadataInput clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if ( name.equals(TAG_NAME) )
			{
				return true;
			}

			return false;
		}

		public boolean tryValidate(TagLogger logger)
		{
			// Runs the inherited checks first, then adds the checks for this tag. Every problem is
			// logged rather than stopping at the first.
			boolean valid = super.tryValidate(logger);

			if ( getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0 )
			{
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			SDLValue typeAttr = getSdl().getAttributeValue("type");
			// The type attribute is optional. Only a present, non-string value is an error.
			if ( typeAttr != null && typeAttr.getType() != SDLValueType.SDL_STRING )
			{
				valid = false;
				logger.error(typeAttr.getOrigin(), "Invalid type for 'type' attribute, expected string but got " + typeAttr.getType());
			}	

			if ( getSdl().getName().equals(TAG_NAME) )
			{
				for ( SDLAttribute attr : getSdl().getAttributes() )
				{
					// name, limit-rows and type are the only attributes accepted without a
					// warning. Unknown attributes and child tags only warn and never make the tag
					// invalid.
					if ( attr.getName().equals("name") || attr.getName().equals("limit-rows") || attr.getName().equals("type") )
					{

					}
					else
					{
						logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			for ( SDLTag childTag: getSdl().getChildren() )
			{
				if ( Input.matchTagName(childTag.getName()) )
				{
					// The child's tryValidate is called before && valid, so short-circuiting never
					// skips it. Every child logs its problems even after an earlier one failed.
					valid = Input.attach(childTag).tryValidate(logger) && valid;
				}
			}

			for ( SDLTag childTag: getSdl().getChildren() )
			{
				if ( InlineCplan.matchTagName(childTag.getName()) )
				{
					valid = InlineCplan.attach(childTag).tryValidate(logger) && valid;
				}
			}

			if ( getSdl().getName().equals(TAG_NAME) )
			{
				for ( SDLTag childTag : getSdl().getChildren() )
				{
					String childName = childTag.getName();
					// Child tags with these names pass without a warning. Any other name is logged
					// as unexpected but does not affect the result.
					if ( childName.equals("property") || childName.equals("custom-property") || childName.equals("add") || childName.equals("breaks") || childName.equals("chop") || childName.equals("copy") || childName.equals("expand") || childName.equals("filter") || childName.equals("join") || childName.equals("keep") || childName.equals("lookup") || childName.equals("remove") || childName.equals("rename") || childName.equals("replace") || childName.equals("rotate") || childName.equals("sort") || childName.equals("squash") || childName.equals("prefix") || childName.equals("cbase-input") || childName.equals("input") || childName.equals("consolidate") || childName.equals("cplan-input") || childName.equals("datagen-input") || childName.equals("dive-input") || childName.equals("domain-input") || childName.equals("excel-input") || childName.equals("flow-input") || childName.equals("json-input") || childName.equals("metadata") || childName.equals("multilevel") || childName.equals("odbc-input") || childName.equals("pgsql-input") || childName.equals("plugin-input") || childName.equals("text-input") || childName.equals("list-input") || childName.equals("tunnel-input") || childName.equals("cplan") )
					{

					}
					else
					{
						logger.warning(childTag.getOrigin(), "Unexpected tag '" + childTag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return valid;
		}

		/** Type of tabular data. Can be "tabular" or "tab-delimited". */
		public String getType(ParameterContext ctx)
		{
			SDLValue value = getSdl().getAttributeValue("type");

			// Returns null when the attribute is absent, even when a ParameterContext is given.
			if ( value == null )
			{
				return null;
			}

			return ctx != null ? ctx.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
		}

		public String getRawType()
		{
			return getType(null);
		}

		public void setType(String value)
		{
			// Passing null removes the attribute instead of storing an empty value.
			if ( value == null )
			{
				getSdl().removeAttribute("type");
			}
			else
			{
				getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(value)));
			}
		}

		public List<Input> getInputs()
		{
			List<Input> result = new ArrayList<Input>();
			for ( SDLTag childTag : getSdl().getChildren() )
			{
				if ( Input.matchTagName(childTag.getName()) )
				{
					result.add(Input.attach(childTag));
				}
			}
			return result;
		}

		public void setInputs(List<Input> items)
		{
			// Walks the children backwards so that removing one does not shift the indices still
			// to be visited. insertPos ends at the position of the first Input removed, so the new
			// list takes the old block's place. If there were no Inputs, the new ones go at the
			// end. For example, with [A, in, B, in] the Inputs are dropped and the new items go at
			// index 1, before B.
			int insertPos = getSdl().getChildren().size();

			if ( insertPos > 0 )
			{
				for ( int i=insertPos-1; i>=0; i-- )
				{
					SDLTag childTag = getSdl().getChildren().get(i);
					if ( Input.matchTagName(childTag.getName()) )
					{
						getSdl().getChildren().remove(i);
						insertPos = i;
					}
				}
			}

			for ( Input child : items )
			{
				getSdl().getChildren().add(insertPos++, child.getSdl());
			}
		}


		public void inputsRemove(int index)
		{
			// index is the position among Input children only. If it is past their count, or
			// negative, it never reaches 0 and the call throws.
			for ( int i=0; i<getSdl().getChildren().size(); i++ )
			{
				if ( Input.matchTagName(getSdl().getChildren().get(i).getName()) )
				{
					if ( index == 0 )
					{
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		public void inputsSet(int index, Input newValue)
		{
			// Replaces the index-th Input in place, so the other children keep their order. It
			// throws like inputsRemove when there is no such Input.
			for ( int i=0; i<getSdl().getChildren().size(); i++ )
			{
				if ( Input.matchTagName(getSdl().getChildren().get(i).getName()) )
				{
					if ( index == 0 )
					{
						getSdl().getChildren().set(i, newValue.getSdl());
						return;
					}
					index--;
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		public void inputsInsert(int index, Input newValue)
		{
			// index counts only Input children, not all children. An index equal to the number of
			// Inputs inserts just after the last one, and an index past that throws. If there are
			// no Inputs, insertBefore stays at size-1, so index 0 adds at the end.
			int insertBefore = getSdl().getChildren().size()-1;

			for ( int i=0; i<getSdl().getChildren().size(); i++ )
			{
				if ( Input.matchTagName(getSdl().getChildren().get(i).getName()) )
				{
					if ( index == 0 )
					{
						getSdl().getChildren().add(i, newValue.getSdl());
						return;
					}
					index--;
					// Remembers the last Input seen. For example, with [A, in0, B, in1, C] and
					// index 2, the loop ends with insertBefore=3, and the new Input goes at 4,
					// right after in1.
					insertBefore = i;
				}
			}

			if ( index == 0 )
			{
				getSdl().getChildren().add(insertBefore+1, newValue.getSdl());
				return;
			}

			throw new SpectreInternalError("index out of bounds");
		}

		public void inputsAppend(Input newValue)
		{
			// Scans from the end for the last Input and inserts right after it, keeping Inputs
			// grouped. With no Input present, the default of size-1 makes this a plain append.
			int insertBefore = getSdl().getChildren().size()-1;

			for ( int i=0; i<getSdl().getChildren().size(); i++ )
			{
				int revI = (getSdl().getChildren().size()-1) - i;

				if ( Input.matchTagName(getSdl().getChildren().get(revI).getName()) )
				{
					insertBefore = revI;
					break;
				}
			}

			getSdl().getChildren().add(insertBefore+1, newValue.getSdl());
		}

		public List<InlineCplan> getCplans()
		{
			List<InlineCplan> result = new ArrayList<InlineCplan>();
			for ( SDLTag childTag : getSdl().getChildren() )
			{
				if ( InlineCplan.matchTagName(childTag.getName()) )
				{
					result.add(InlineCplan.attach(childTag));
				}
			}
			return result;
		}


		public void setCplans(List<InlineCplan> items)
		{
			// Same rule as setInputs: old InlineCplan children are removed from the back, and the
			// new ones take the place of the first removed one, or go at the end if there were
			// none.
			int insertPos = getSdl().getChildren().size();

			if ( insertPos > 0 )
			{
				for ( int i=insertPos-1; i>=0; i-- )
				{
					SDLTag childTag = getSdl().getChildren().get(i);
					if ( InlineCplan.matchTagName(childTag.getName()) )
					{
						getSdl().getChildren().remove(i);
						insertPos = i;
					}
				}
			}

			for ( InlineCplan child : items )
			{
				getSdl().getChildren().add(insertPos++, child.getSdl());
			}
		}


		public void cplansRemove(int index)
		{
			for ( int i=0; i<getSdl().getChildren().size(); i++ )
			{
				if ( InlineCplan.matchTagName(getSdl().getChildren().get(i).getName()) )
				{
					if ( index == 0 )
					{
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		public void cplansSet(int index, InlineCplan newValue)
		{
			for ( int i=0; i<getSdl().getChildren().size(); i++ )
			{
				if ( InlineCplan.matchTagName(getSdl().getChildren().get(i).getName()) )
				{
					if ( index == 0 )
					{
						getSdl().getChildren().set(i, newValue.getSdl());
						return;
					}
					index--;
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		public void cplansInsert(int index, InlineCplan newValue)
		{
			// Same counting as inputsInsert, but over InlineCplan children. An index equal to
			// their count inserts after the last one.
			int insertBefore = getSdl().getChildren().size()-1;

			for ( int i=0; i<getSdl().getChildren().size(); i++ )
			{
				if ( InlineCplan.matchTagName(getSdl().getChildren().get(i).getName()) )
				{
					if ( index == 0 )
					{
						getSdl().getChildren().add(i, newValue.getSdl());
						return;
					}
					index--;
					insertBefore = i;
				}
			}

			if ( index == 0 )
			{
				getSdl().getChildren().add(insertBefore+1, newValue.getSdl());
				return;
			}

			throw new SpectreInternalError("index out of bounds");
		}

		public void cplansAppend(InlineCplan newValue)
		{
			// Inserts after the last InlineCplan, or at the end when there is none.
			int insertBefore = getSdl().getChildren().size()-1;

			for ( int i=0; i<getSdl().getChildren().size(); i++ )
			{
				int revI = (getSdl().getChildren().size()-1) - i;

				if ( InlineCplan.matchTagName(getSdl().getChildren().get(revI).getName()) )
				{
					insertBefore = revI;
					break;
				}
			}

			getSdl().getChildren().add(insertBefore+1, newValue.getSdl());
		}
		public void cplansAppend()
		{
			// Appends a default InlineCplan built with the no-argument constructor.
			cplansAppend(new InlineCplan());
		}
		protected MetadataInput(SDLTag sdl)
		{
			super(sdl);
		}

	}
}
