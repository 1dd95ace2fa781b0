package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FlowGrammar
{
	
	/** Takes the contents of a file as an input flow source. */
	public static class CbaseInput
		extends FileInputNode
	{
		/** <p>
		 *	The tag name matched by this class.<br>
		 *	</p>
		 * 
		 *	<p><em>
		 *	TAG: cbase-input
		 *	</em></p>
		 */
		public static final String TAG_NAME = "cbase-input";
		
		public CbaseInput(String value)
		{
			this(Origin.empty(),value);
		}
		
		public CbaseInput(Origin origin, String value)
		{
			super(origin,value);
			
			// Renames the tag from the superclass to TAG_NAME. clone goes through attach, which
			// throws for any other name.
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(CbaseInput.TAG_NAME);
		}
		
		public static CbaseInput attach(SDLTag sdl)
		{
			// Any other name throws SDLError with the tag's origin.
			if(sdl.getName().equals(CbaseInput.TAG_NAME)) return new CbaseInput(sdl);
			
			throw new SDLError(sdl.getOrigin(),"Invalid tag '%s', expected 'cbase-input'".formatted(sdl.getName()));
		}
		
		@Override
		public CbaseInput clone()
		{
			// Goes through attach, so the copy must still be named cbase-input.
			return FlowGrammar.CbaseInput.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			if(name.equals("cbase-input")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = super.tryValidate(logger);
			// Only one value is allowed. An empty value list is not reported here.
			if((getSdl().getName().equals(CbaseInput.TAG_NAME)&&(getSdl().getValues().size() > 1)))
			{
				valid = false;
				logger.error(getOrigin(),"Too many values for '%s'".formatted(getSdl().getName()));
			}
			
			if(getSdl().getName().equals(CbaseInput.TAG_NAME))
			{
				// Attributes are never used by this tag, so each one is reported, but only as a
				// warning.
				Iterator<SDLAttribute> iter = getSdl().getAttributes().iterator();
				while(iter.hasNext())
				{
					SDLAttribute sdlAttribute = iter.next();
					logger.warning(sdlAttribute.getOrigin(),"Unexpected attribute '%s' for '%s'".formatted(sdlAttribute.getName(),getSdl().getName()));
				}
			}
			
			{
				final String FILENAME_COLUMN = "filename-column";
				boolean duplicate = false;
				Iterator<SDLTag> iter = getSdl().getChildren().iterator();
				while(iter.hasNext())
				{
					SDLTag sdl = iter.next();
					if(sdl.getName().equals(FILENAME_COLUMN))
					{
						
						// required param(s)
						if(sdl.getValues().size() == 0)
						{
							valid = false;
							logger.error(sdl.getOrigin(),"Not enough values for '%s' tag".formatted(sdl.getName()));
						}
						if(sdl.getValues().size() > 1)
						{
							valid = false;
							logger.error(sdl.getOrigin(),"Too many values for '%s' tag".formatted(sdl.getName()));
						}
						if((sdl.getValues().size() > 0))
						{
							SDLValue sdlValue = sdl.getValues().get(0);
							// Only the first value's type is checked. Extra values were already
							// reported above.
							if(sdlValue.getType() != SDLValueType.SDL_STRING)
							{
								valid = false;
								logger.error(sdlValue.getOrigin(),"Invalid type for '%s' tag, expected string but got %s".formatted(sdl.getName(),sdlValue.getType()));
							}
						}
						
						// A repeat is only a warning and does not make the tag invalid. The getter
						// reads the first occurrence.
						if(duplicate) logger.warning(sdl.getOrigin(),"Duplicate '%s' tag".formatted(FILENAME_COLUMN));
						else duplicate = true;
					}
				}
			}
			{
				final String MODIFIED_COLUMN = "modified-column";
				boolean duplicate = false;
				Iterator<SDLTag> iter = getSdl().getChildren().iterator();
				while(iter.hasNext())
				{
					SDLTag sdl = iter.next();
					if(sdl.getName().equals(MODIFIED_COLUMN))
					{
						
						// required param(s)
						if(sdl.getValues().size() == 0)
						{
							valid = false;
							logger.error(sdl.getOrigin(),"Not enough values for '%s' tag".formatted(sdl.getName()));
						}
						if(sdl.getValues().size() > 1)
						{
							valid = false;
							logger.error(sdl.getOrigin(),"Too many values for '%s' tag".formatted(sdl.getName()));
						}
						if((sdl.getValues().size() > 0))
						{
							SDLValue sdlValue = sdl.getValues().get(0);
							if(sdlValue.getType() != SDLValueType.SDL_STRING)
							{
								valid = false;
								logger.error(sdlValue.getOrigin(),"Invalid type for '%s' tag, expected string but got %s".formatted(sdl.getName(),sdlValue.getType()));
							}
						}
						
						if(duplicate) logger.warning(sdl.getOrigin(),"Duplicate '%s' tag".formatted(MODIFIED_COLUMN));
						else duplicate = true;
					}
				}
			}
			{
				final String LIMIT_ROWS = "limit-rows";
				boolean duplicate = false;
				Iterator<SDLTag> iter = getSdl().getChildren().iterator();
				while(iter.hasNext())
				{
					SDLTag sdl = iter.next();
					if(sdl.getName().equals(LIMIT_ROWS))
					{
						
						// required param(s)
						if(sdl.getValues().size() == 0)
						{
							valid = false;
							logger.error(sdl.getOrigin(),"Not enough values for '%s' tag".formatted(sdl.getName()));
						}
						if(sdl.getValues().size() > 1)
						{
							valid = false;
							logger.error(sdl.getOrigin(),"Too many values for '%s' tag".formatted(sdl.getName()));
						}
						if((sdl.getValues().size() > 0))
						{
							SDLValue sdlValue = sdl.getValues().get(0);
							// getLimitRows reads this value as an integer, so a string here is an
							// error rather than a warning.
							if(sdlValue.getType() != SDLValueType.SDL_INTEGER)
							{
								valid = false;
								logger.error(sdlValue.getOrigin(),"Invalid type for '%s' tag, expected integer but got %s".formatted(sdl.getName(),sdlValue.getType()));
							}
						}
						
						if(duplicate) logger.warning(sdl.getOrigin(),"Duplicate '%s' tag".formatted(LIMIT_ROWS));
						else duplicate = true;
					}
				}
			}
			{
				Iterator<SDLTag> iter = getSdl().getChildren().iterator();
				while(iter.hasNext())
				{
					SDLTag sdl = iter.next();
					if(CbaseInputColumn.matchTagName(sdl.getName()))
					{
						CbaseInputColumn tag = CbaseInputColumn.attach(sdl);
						// The child is validated before the && so it still logs its errors when
						// valid is already false.
						valid = tag.tryValidate(logger) && valid;
						
					}
				}
			}
			{
				final String INCLUDE_OTHER_COLUMNS = "include-other-columns";
				boolean duplicate = false;
				Iterator<SDLTag> iter = getSdl().getChildren().iterator();
				while(iter.hasNext())
				{
					SDLTag sdl = iter.next();
					if(IncludeOtherColumns.matchTagName(sdl.getName()))
					{
						IncludeOtherColumns tag = IncludeOtherColumns.attach(sdl);
						valid = tag.tryValidate(logger) && valid;
						if(duplicate) logger.warning(sdl.getOrigin(),"Duplicate '%s' tag".formatted(INCLUDE_OTHER_COLUMNS));
						else duplicate = true;
					}
				}
			}
			{
				Iterator<SDLTag> iter = getSdl().getChildren().iterator();
				while(iter.hasNext())
				{
					SDLTag sdl = iter.next();
					if(DropColumn.matchTagName(sdl.getName()))
					{
						DropColumn tag = DropColumn.attach(sdl);
						valid = tag.tryValidate(logger) && valid;
						
					}
				}
			}
			{
				final String PREFIX = "prefix";
				boolean duplicate = false;
				Iterator<SDLTag> iter = getSdl().getChildren().iterator();
				while(iter.hasNext())
				{
					SDLTag sdl = iter.next();
					if(sdl.getName().equals(PREFIX))
					{
						
						// required param(s)
						if(sdl.getValues().size() == 0)
						{
							valid = false;
							logger.error(sdl.getOrigin(),"Not enough values for '%s' tag".formatted(sdl.getName()));
						}
						if(sdl.getValues().size() > 1)
						{
							valid = false;
							logger.error(sdl.getOrigin(),"Too many values for '%s' tag".formatted(sdl.getName()));
						}
						if((sdl.getValues().size() > 0))
						{
							SDLValue sdlValue = sdl.getValues().get(0);
							if(sdlValue.getType() != SDLValueType.SDL_STRING)
							{
								valid = false;
								logger.error(sdlValue.getOrigin(),"Invalid type for '%s' tag, expected string but got %s".formatted(sdl.getName(),sdlValue.getType()));
							}
						}
						
						if(duplicate) logger.warning(sdl.getOrigin(),"Duplicate '%s' tag".formatted(PREFIX));
						else duplicate = true;
					}
				}
			}
			if(getSdl().getName().equals(CbaseInput.TAG_NAME))
			{
				Iterator<SDLTag> iter = getSdl().getChildren().iterator();
				while(iter.hasNext())
				{
					SDLTag sdl = iter.next();
					// Names listed here pass silently. This method checks only some of them. Any
					// other child name is a warning, not an error.
					switch(sdl.getName())
					{
						case "comment":
						case "disabled":
						case "color":
						case "param-source":
						case "current-date":
						case "date-dimension":
						case "extract-timestamp":
						case "locale":
						case "time-ranges":
						case "custom-property":
						case "file":
						case "file-list":
						case "filename-column":
						case "modified-column":
						case "limit-rows":
						case "column":
						case "include-other-columns":
						case "drop-column":
						case "prefix":
						break;
						
						default:
						logger.warning(sdl.getOrigin(),"Unexpected tag '%s' for '%s'".formatted(sdl.getName(),getSdl().getName()));
						break;
					}
				}
			}
			return valid;
		}
		
		/** <p>
		 *	Indicates the column from which the file names should be taken.<br>
		 *	</p>
		 *
		 *	<p><em>
		 *	TAG: filename-column
		 *	</em></p>
		 */
		public String getFilenameColumn(ParameterContext context)
		{
			Iterator<SDLTag> iter = getSdl().getChildren().iterator();
			while(iter.hasNext())
			{
				SDLTag sdl = iter.next();
				// required parameter(s)
				if(sdl.getName().equals("filename-column")) return (context!=null)?context.apply(sdl.getValues().get(0).getOrigin(),sdl.getValues().get(0).getStringValue()):sdl.getValues().get(0).getStringValue();
			}
			// null means no filename-column child exists.
			return null;
		}
		
		public String getRawFilenameColumn()
		{
			return getFilenameColumn(null);
		}
		
		public void setFilenameColumn(String filenameColumn)
		{
			int pos = getSdl().getChildren().size();
			// Removes every filename-column child, not just the first. The new tag goes where the
			// earliest one was, or at the end if none existed. Passing null only removes.
			if(pos>0)for(int i=pos-1;i>=0;--i) if(getSdl().getChildren().get(i).getName().equals("filename-column"))
			{
				getSdl().getChildren().remove(i);
				pos = i;
			}
			
			if(filenameColumn!=null)
			{
				SDLValue v0 = SDLValue.of(filenameColumn);
				SDLGen sdl = new SDLGen(v0.getOrigin(),"filename-column");
				sdl.addValue(v0);
				getSdl().getChildren().add(pos,sdl.get());
			}
		}
		
		/** <p>
		 *	Indicates the column from which the modified date should be taken.<br>
		 *	</p>
		 *
		 *	<p><em>
		 *	TAG: modified-column
		 *	</em></p>
		 */
		public String getModifiedColumn(ParameterContext context)
		{
			Iterator<SDLTag> iter = getSdl().getChildren().iterator();
			while(iter.hasNext())
			{
				SDLTag sdl = iter.next();
				// required parameter(s)
				if(sdl.getName().equals("modified-column")) return (context!=null)?context.apply(sdl.getValues().get(0).getOrigin(),sdl.getValues().get(0).getStringValue()):sdl.getValues().get(0).getStringValue();
			}
			return null;
		}
		
		public String getRawModifiedColumn()
		{
			return getModifiedColumn(null);
		}
		
		public void setModifiedColumn(String modifiedColumn)
		{
			int pos = getSdl().getChildren().size();
			if(pos>0)for(int i=pos-1;i>=0;--i) if(getSdl().getChildren().get(i).getName().equals("modified-column"))
			{
				getSdl().getChildren().remove(i);
				pos = i;
			}
			
			if(modifiedColumn!=null)
			{
				SDLValue v0 = SDLValue.of(modifiedColumn);
				SDLGen sdl = new SDLGen(v0.getOrigin(),"modified-column");
				sdl.addValue(v0);
				getSdl().getChildren().add(pos,sdl.get());
			}
		}
		
		/** <p>
		 *	Limit the number of rows parsed from the source data set.<br>
		 *	</p>
		 *
		 *	<p><em>
		 *	TAG: limit-rows
		 *	</em></p>
		 */
		public Long getLimitRows()
		{
			Iterator<SDLTag> iter = getSdl().getChildren().iterator();
			while(iter.hasNext())
			{
				SDLTag sdl = iter.next();
				// required parameter(s)
				if(sdl.getName().equals("limit-rows")) return sdl.getValues().get(0).getIntegerValue();
			}
			return null;
		}
		
		public void setLimitRows(Long limitRows)
		{
			int pos = getSdl().getChildren().size();
			// The new value is stored as a long, matching what getLimitRows returns.
			if(pos>0)for(int i=pos-1;i>=0;--i) if(getSdl().getChildren().get(i).getName().equals("limit-rows"))
			{
				getSdl().getChildren().remove(i);
				pos = i;
			}
			
			if(limitRows!=null)
			{
				SDLValue v0 = SDLValue.of(limitRows.longValue());
				SDLGen sdl = new SDLGen(v0.getOrigin(),"limit-rows");
				sdl.addValue(v0);
				getSdl().getChildren().add(pos,sdl.get());
			}
		}
		
		/** <p>
		 *	Define which source columns should be kept.<br>
		 *	</p>
		 *
		 *	<p><em>
		 *	CHILD: column
		 *	<br>
		 *	</em></p>
		 *
		 *	@see CbaseInputColumn
		 */
		public List<CbaseInputColumn> getColumns()
		{
			// The list is newly built each call. Adding or removing entries does not change the
			// tag; use setColumns or the columns* methods.
			List<CbaseInputColumn> list = new ArrayList<CbaseInputColumn>();
			Iterator<SDLTag> iter = getSdl().getChildren().iterator();
			while(iter.hasNext())
			{
				SDLTag sdl = iter.next();
				if(CbaseInputColumn.matchTagName(sdl.getName())) list.add(CbaseInputColumn.attach(sdl));
			}
			return list;
		}
		
		public void setColumns(List<CbaseInputColumn> columns)
		{
			// Removes all column children. Going from the back keeps earlier indexes valid, and
			// pos ends at the first one removed.
			int pos = getSdl().getChildren().size();
			if(pos>0)for(int i=pos-1;i>=0;--i) if(CbaseInputColumn.matchTagName(getSdl().getChildren().get(i).getName()))
			{
				getSdl().getChildren().remove(i);
				pos = i;
			}
			// Puts the new columns in one block where the first old column was, or at the end if
			// there was none. An empty list only removes.
			for(CbaseInputColumn pojo : columns) getSdl().getChildren().add(pos++,pojo.getSdl());
		}
		
		public void columnsRemove(int pos)
		{
			// pos counts only column children, not all children. With children [file, column a,
			// prefix, column b], pos 1 removes column b. A negative or too large pos throws.
			for(int i=0;i<getSdl().getChildren().size();++i) if(CbaseInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) if(pos == 0)
			{
				getSdl().getChildren().remove(i);
				return;
			}
			else --pos;
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void columnsSet(int pos, CbaseInputColumn pojo)
		{
			for(int i=0;i<getSdl().getChildren().size();++i) if(CbaseInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) if(pos == 0)
			{
				getSdl().getChildren().set(i,pojo.getSdl());
				return;
			}
			else --pos;
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void columnsInsert(int pos, CbaseInputColumn pojo)
		{
			// With no column children, last stays at size-1, so the new column is added at the
			// end.
			int last = getSdl().getChildren().size()-1;
			for(int i=0;i<getSdl().getChildren().size();++i) if(CbaseInputColumn.matchTagName(getSdl().getChildren().get(i).getName()))
			{
				if(pos == 0)
				{
					getSdl().getChildren().add(i,pojo.getSdl());
					return;
				}
				last = i;
				--pos;
			}
			// pos may equal the column count, which appends right after the last column. Larger or
			// negative values throw. With [file, column a, column b, prefix], pos 2 inserts at
			// index 3, before prefix.
			if(pos != 0) throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(last+1,pojo.getSdl());
		}
		
		public void columnsAppend(CbaseInputColumn pojo)
		{
			int last = getSdl().getChildren().size()-1;
			// Walks from the end so the new column lands right after the last existing column.
			// Other children after it keep their order.
			for(int i=0;i<getSdl().getChildren().size();++i) if(CbaseInputColumn.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-i).getName()))
			{
				last = (getSdl().getChildren().size()-1)-i;
				break;
			}
			getSdl().getChildren().add(last+1,pojo.getSdl());
		}
		
		public void columnsAppend(String from_column)
		{
			FlowGrammar.CbaseInputColumn pojo = new FlowGrammar.CbaseInputColumn(from_column);
			columnsAppend(pojo);
		}
		
		/** <p><em>
		 *	TAG: include-other-columns
		 *	</em></p>
		 *
		 *	@see IncludeOtherColumns
		 */
		public IncludeOtherColumns getIncludeOtherColumns()
		{
			Iterator<SDLTag> iter = getSdl().getChildren().iterator();
			while(iter.hasNext())
			{
				SDLTag sdl = iter.next();
				// Returns the first include-other-columns child, or null if there is none.
				if(IncludeOtherColumns.matchTagName(sdl.getName())) return IncludeOtherColumns.attach(sdl);
			}
			return null;
		}
		
		public void setIncludeOtherColumns(IncludeOtherColumns includeOtherColumns)
		{
			int pos = getSdl().getChildren().size();
			if(pos>0)for(int i=pos-1;i>=0;--i) if(IncludeOtherColumns.matchTagName(getSdl().getChildren().get(i).getName()))
			{
				getSdl().getChildren().remove(i);
				pos = i;
			}
			
			// null removes the child without adding one.
			if(includeOtherColumns!=null) getSdl().getChildren().add(pos,includeOtherColumns.getSdl());
		}
		
		/** <p>
		 *	Columns named here will not be included in the result dataset.<br>
		 *	</p>
		 *
		 *	<p><em>
		 *	CHILD: drop-column
		 *	<br>
		 *	</em></p>
		 *
		 *	@see DropColumn
		 */
		public List<DropColumn> getDropColumns()
		{
			List<DropColumn> list = new ArrayList<DropColumn>();
			Iterator<SDLTag> iter = getSdl().getChildren().iterator();
			while(iter.hasNext())
			{
				SDLTag sdl = iter.next();
				if(DropColumn.matchTagName(sdl.getName())) list.add(DropColumn.attach(sdl));
			}
			return list;
		}
		
		public void setDropColumns(List<DropColumn> dropColumns)
		{
			int pos = getSdl().getChildren().size();
			if(pos>0)for(int i=pos-1;i>=0;--i) if(DropColumn.matchTagName(getSdl().getChildren().get(i).getName()))
			{
				getSdl().getChildren().remove(i);
				pos = i;
			}
			// Same block placement as setColumns: at the first removed drop-column, or at the end.
			for(DropColumn pojo : dropColumns) getSdl().getChildren().add(pos++,pojo.getSdl());
		}
		
		public void dropColumnsRemove(int pos)
		{
			// pos counts drop-column children only. Out of range, including negative, throws.
			for(int i=0;i<getSdl().getChildren().size();++i) if(DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) if(pos == 0)
			{
				getSdl().getChildren().remove(i);
				return;
			}
			else --pos;
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void dropColumnsSet(int pos, DropColumn pojo)
		{
			for(int i=0;i<getSdl().getChildren().size();++i) if(DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) if(pos == 0)
			{
				getSdl().getChildren().set(i,pojo.getSdl());
				return;
			}
			else --pos;
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void dropColumnsInsert(int pos, DropColumn pojo)
		{
			int last = getSdl().getChildren().size()-1;
			for(int i=0;i<getSdl().getChildren().size();++i) if(DropColumn.matchTagName(getSdl().getChildren().get(i).getName()))
			{
				if(pos == 0)
				{
					getSdl().getChildren().add(i,pojo.getSdl());
					return;
				}
				last = i;
				--pos;
			}
			// pos equal to the drop-column count appends after the last one. With none present,
			// last is size-1, so the new tag goes at the end.
			if(pos != 0) throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(last+1,pojo.getSdl());
		}
		
		public void dropColumnsAppend(DropColumn pojo)
		{
			int last = getSdl().getChildren().size()-1;
			// Scans backwards for the last drop-column so the new one follows it directly.
			for(int i=0;i<getSdl().getChildren().size();++i) if(DropColumn.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-i).getName()))
			{
				last = (getSdl().getChildren().size()-1)-i;
				break;
			}
			getSdl().getChildren().add(last+1,pojo.getSdl());
		}
		
		public void dropColumnsAppend(String from_column)
		{
			FlowGrammar.DropColumn pojo = new FlowGrammar.DropColumn(from_column);
			dropColumnsAppend(pojo);
		}
		
		/** <p>
		 *	Specify a prefix to apply to column names.<br>
		 *	</p>
		 *
		 *	<p><em>
		 *	TAG: prefix
		 *	</em></p>
		 */
		public String getPrefix(ParameterContext context)
		{
			Iterator<SDLTag> iter = getSdl().getChildren().iterator();
			while(iter.hasNext())
			{
				SDLTag sdl = iter.next();
				// required parameter(s)
				if(sdl.getName().equals("prefix")) return (context!=null)?context.apply(sdl.getValues().get(0).getOrigin(),sdl.getValues().get(0).getStringValue()):sdl.getValues().get(0).getStringValue();
			}
			return null;
		}
		
		public String getRawPrefix()
		{
			return getPrefix(null);
		}
		
		public void setPrefix(String prefix)
		{
			int pos = getSdl().getChildren().size();
			if(pos>0)for(int i=pos-1;i>=0;--i) if(getSdl().getChildren().get(i).getName().equals("prefix"))
			{
				getSdl().getChildren().remove(i);
				pos = i;
			}
			
			if(prefix!=null)
			{
				SDLValue v0 = SDLValue.of(prefix);
				SDLGen sdl = new SDLGen(v0.getOrigin(),"prefix");
				sdl.addValue(v0);
				getSdl().getChildren().add(pos,sdl.get());
			}
		}
		
		/**
		 * Used by attach, which has already checked the tag name.
		 */
		protected CbaseInput(SDLTag sdl)
		{
			super(sdl);
		}
		
	}
	
	/**
	 * Wraps a column child of cbase-input. Validation accepts at most one value, warns on any
	 * attribute, and warns on child tags outside the list below.
	 */
	public static class CbaseInputColumn
		extends ColumnDefinitionWithFromColumn
	{
		/** <p>
		 *	The tag name matched by this class.<br>
		 *	</p>
		 * 
		 *	<p><em>
		 *	TAG: column
		 *	</em></p>
		 */
		public static final String TAG_NAME = "column";
		
		public CbaseInputColumn(String value)
		{
			this(Origin.empty(),value);
		}
		
		public CbaseInputColumn(Origin origin, String value)
		{
			super(origin,value);
			
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(CbaseInputColumn.TAG_NAME);
		}
		
		public static CbaseInputColumn attach(SDLTag sdl)
		{
			// Any other name throws SDLError with the tag's origin.
			if(sdl.getName().equals(CbaseInputColumn.TAG_NAME)) return new CbaseInputColumn(sdl);
			
			throw new SDLError(sdl.getOrigin(),"Invalid tag '%s', expected 'column'".formatted(sdl.getName()));
		}
		
		@Override
		public CbaseInputColumn clone()
		{
			return FlowGrammar.CbaseInputColumn.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			if(name.equals("column")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = super.tryValidate(logger);
			// More than one value is an error. Zero values are left to the superclass check.
			if((getSdl().getName().equals(CbaseInputColumn.TAG_NAME)&&(getSdl().getValues().size() > 1)))
			{
				valid = false;
				logger.error(getOrigin(),"Too many values for '%s'".formatted(getSdl().getName()));
			}
			
			if(getSdl().getName().equals(CbaseInputColumn.TAG_NAME))
			{
				Iterator<SDLAttribute> iter = getSdl().getAttributes().iterator();
				while(iter.hasNext())
				{
					SDLAttribute sdlAttribute = iter.next();
					logger.warning(sdlAttribute.getOrigin(),"Unexpected attribute '%s' for '%s'".formatted(sdlAttribute.getName(),getSdl().getName()));
				}
			}
			if(getSdl().getName().equals(CbaseInputColumn.TAG_NAME))
			{
				Iterator<SDLTag> iter = getSdl().getChildren().iterator();
				while(iter.hasNext())
				{
					SDLTag sdl = iter.next();
					// Any child name outside this list is a warning only, and valid is not
					// changed.
					switch(sdl.getName())
					{
						case "comment":
						case "label":
						case "format":
						case "required-dimension":
						case "suggested-dimension":
						case "duration":
						case "summary-type":
						case "time-zone":
						case "description":
						case "custom-property":
						case "sort-by":
						case "natural-sort":
						case "from-column":
						break;
						
						default:
						logger.warning(sdl.getOrigin(),"Unexpected tag '%s' for '%s'".formatted(sdl.getName(),getSdl().getName()));
						break;
					}
				}
			}
			return valid;
		}
		
		protected CbaseInputColumn(SDLTag sdl)
		{
			super(sdl);
		}
		
	}
	
}
