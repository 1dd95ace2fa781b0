package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class FlowGrammar
{

	public static class DirectoryInputColumn extends ColumnDefinitionWithFromColumn
	{
		protected DirectoryInputColumn( SDLTag sdl )
		{
			super( sdl );
		}
		public static final String TAG_NAME = "column";

		public DirectoryInputColumn( String value )
		{
			this( Origin.empty(), value );
		}

		public DirectoryInputColumn( Origin origin, String value )
		{
			super( origin, value );
			// Renames the tag so that matchTagName and attach accept it.
			new SDLGen( getSdl() ).setName( "column" );

		}

		/**
		 * Wraps an existing tag. Only a tag named "column" is accepted; anything else throws
		 * SDLError.
		 */
		public static DirectoryInputColumn attach( SDLTag sdl )
		{
			if( sdl.getName().equals( "column" ) )
			{
				return new DirectoryInputColumn( sdl );
			}

			throw new SDLError( sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'column'" );
		}

		@Override
		public DirectoryInputColumn clone()
		{
			// attach checks the name again. A tag built through the public constructors is named
			// "column", so the check passes.
			return attach( new SDLTag( getSdl() ) );
		}

		public static boolean matchTagName( String name )
		{
			switch( name )
			{
			case "column":
				return true;
			}
			return false;

		}

		/**
		 * Only too many values fails validation. Unexpected attributes and child tags are reported
		 * as warnings and leave the result unchanged.
		 */
		@Override
		public boolean tryValidate( TagLogger logger )
		{
			boolean success = super.tryValidate( logger );


			if( getSdl().getName().equals( "column" ) )
			{
				if( getSdl().getValues().size() > 1 )
				{
					success = false;
					logger.error( getOrigin(), "Too many values for '" + getSdl().getName() + "'" );
				}
			}

			if( getSdl().getName().equals( "column" ) )
			{
				// No attributes are accepted for a column, so each one present draws a warning.
				for( SDLAttribute attribute : getSdl().getAttributes() )
				{
					logger.warning( attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'" );
				}
			}

			if( getSdl().getName().equals( "column" ) )
			{
				for( SDLTag tag : getSdl().getChildren() )
				{
					String name = tag.getName();
					// The listed child tags are accepted without further checks here; any other
					// name draws a warning.
					if( name.equals( "comment" ) )
					{
						;
					}
					else if( name.equals( "label" ) )
					{
						;
					}
					else if( name.equals( "format" ) )
					{
						;
					}
					else if( name.equals( "required-dimension" ) )
					{
						;
					}
					else if( name.equals( "suggested-dimension" ) )
					{
						;
					}
					else if( name.equals( "duration" ) )
					{
						;
					}
					else if( name.equals( "summary-type" ) )
					{
						;
					}
					else if( name.equals( "time-zone" ) )
					{
						;
					}
					else if( name.equals( "description" ) )
					{
						;
					}
					else if( name.equals( "custom-property" ) )
					{
						;
					}
					else if( name.equals( "sort-by" ) )
					{
						;
					}
					else if( name.equals( "natural-sort" ) )
					{
						;
					}
					else if( name.equals( "from-column" ) )
					{
						;
					}
					else
					{
						logger.warning( tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'" );
					}

				}
			}

			return success;
		}

	}

	public static class DirectoryInput extends ExternalInputNode
	{
		public void directoryAppend( String newValue )
		{
			// Falls back to the last child, so with no "directory" tag the new one goes at the
			// end. With no children at all this is -1 and the tag goes at position 0.
			int lastTagIndex = getSdl().getChildren().size() - 1;

			// Walks backwards and stops at the last "directory" tag so the new one lands right
			// after it, keeping those tags grouped. For example, children [directory, directory,
			// prefix] put the new tag at position 2, before prefix.
			for( int child = 0; child < getSdl().getChildren().size(); child++ )
			{
				int index = getSdl().getChildren().size() - 1 - child;
				if( getSdl().getChildren().get( index ).getName().equals( "directory" ) )
				{
					lastTagIndex = index;
					break;
				}

			}

			SDLValue value = SDLValue.of( newValue );
			SDLGen gen = new SDLGen( value.getOrigin(), "directory" );
			gen.addValue( value );

			getSdl().getChildren().add( lastTagIndex + 1, gen.get() );
		}

		/**
		 * The index counts only "directory" children, not all children. An index equal to that
		 * count appends after the last one; anything larger, or negative, throws.
		 */
		public void directoryInsert( int index, String newValue )
		{
			int lastTagIndex = getSdl().getChildren().size() - 1;

			for( int child = 0; child < getSdl().getChildren().size(); child++ )
			{
				if( getSdl().getChildren().get( child ).getName().equals("directory") )
				{
					if( index == 0 )
					{
						SDLValue value = SDLValue.of( newValue );
						SDLGen gen = new SDLGen( value.getOrigin(), "directory" );
						gen.addValue( value );

						getSdl().getChildren().add( child, gen.get() );
						return;
					}
					lastTagIndex = child;
					index--;
				}
			}

			// Reached when index equalled the number of "directory" tags. With none present, the
			// tag goes at the end of the children.
			if( index == 0 )
			{
				SDLValue value = SDLValue.of( newValue );
				SDLGen gen = new SDLGen( value.getOrigin(), "directory" );
				gen.addValue( value );

				getSdl().getChildren().add( lastTagIndex + 1, gen.get() );
				return;
			}

			throw new SpectreInternalError( "index out of bounds" );
		}

		/**
		 * The index counts only "directory" children. The old tag is replaced by a new one
		 * carrying just the given value. An out-of-range index throws.
		 */
		public void directorySet( int index, String newValue )
		{
			for( int child = 0; child < getSdl().getChildren().size(); child++ )
			{
				if( getSdl().getChildren().get( child ).getName().equals( "directory" ) )
				{
					if( index == 0 )
					{
						SDLValue value = SDLValue.of( newValue );
						SDLGen gen = new SDLGen( value.getOrigin(), "directory" );
						gen.addValue( value );

						getSdl().getChildren().set( child, gen.get() );
						return;
					}
					index--;
				}
			}

			throw new SpectreInternalError( "index out of bounds" );
		}

		/**
		 * The index counts only "directory" children. An out-of-range index throws and nothing is
		 * removed.
		 */
		public void directoryRemove( int index )
		{
			for( int child = 0; child < getSdl().getChildren().size(); child++ )
			{
				if( getSdl().getChildren().get( child ).getName().equals("directory") )
				{
					if( index == 0 )
					{
						getSdl().getChildren().remove( child );
						return;
					}
					index--;
				}
			}

			throw new SpectreInternalError( "index out of bounds" );
		}

		public void includeFilesAppend( String newValue )
		{
			int lastTagIndex = getSdl().getChildren().size() - 1;

			for( int child = 0; child < getSdl().getChildren().size(); child++ )
			{
				int index = getSdl().getChildren().size() - 1 - child;
				if( getSdl().getChildren().get( index ).getName().equals( "include-files" ) )
				{
					lastTagIndex = index;
					break;
				}

			}

			SDLValue value = SDLValue.of( newValue );
			SDLGen gen = new SDLGen( value.getOrigin(), "include-files" );
			gen.addValue( value );

			getSdl().getChildren().add( lastTagIndex + 1, gen.get() );
		}

		public void includeFilesInsert( int index, String newValue )
		{
			int lastTagIndex = getSdl().getChildren().size() - 1;
			for( int child = 0; child < getSdl().getChildren().size(); child++ )
			{
				if( getSdl().getChildren().get( child ).getName().equals( "include-files" ) )
				{
					if( index == 0 )
					{
						SDLValue value = SDLValue.of( newValue );
						SDLGen gen = new SDLGen( value.getOrigin(), "include-files" );
						gen.addValue( value );

						getSdl().getChildren().add( child, gen.get() );
						return;
					}
					lastTagIndex = child;
					index--;
				}
			}

			if( index == 0 )
			{
				SDLValue value = SDLValue.of( newValue );
				SDLGen gen = new SDLGen( value.getOrigin(), "include-files" );
				gen.addValue( value );

				getSdl().getChildren().add( lastTagIndex +1, gen.get() );
				return;
			}

			throw new SpectreInternalError( "index out of bounds" );
		}

		public void includeFilesSet( int index, String newValue )
		{
			for( int child = 0; child < getSdl().getChildren().size(); child++ )
			{
				if( getSdl().getChildren().get( child ).getName().equals("include-files") )
				{
					if( index == 0 )
					{
						SDLValue value = SDLValue.of( newValue );
						SDLGen gen = new SDLGen( value.getOrigin(), "include-files" );
						gen.addValue( value );

						getSdl().getChildren().set( child, gen.get() );
						return;
					}
					index--;
				}
			}

			throw new SpectreInternalError( "index out of bounds" );
		}

		public void includeFilesRemove( int index )
		{
			for( int child = 0; child < getSdl().getChildren().size(); child++ )
			{
				if( getSdl().getChildren().get( child ).getName().equals("include-files") )
				{
					if( index == 0 )
					{
						getSdl().getChildren().remove( child );
						return;
					}
					index--;
				}
			}

			throw new SpectreInternalError( "index out of bounds" );
		}


		/**
		 * Wraps the name in a new column tag before inserting it.
		 */
		public void columnsAppend( String newValue )
		{
			DirectoryInputColumn column = new DirectoryInputColumn( newValue );
			columnsAppend( column );
		}

		public void columnsAppend( DirectoryInputColumn newValue )
		{
			int lastTagIndex = getSdl().getChildren().size() - 1;

			for( int child = 0; child < getSdl().getChildren().size(); child++ )
			{
				int index = getSdl().getChildren().size() - 1 - child;
				if( DirectoryInputColumn.matchTagName( getSdl().getChildren().get( index ).getName() ) )
				{
					lastTagIndex = index;
					break;
				}

			}

			getSdl().getChildren().add( lastTagIndex + 1, newValue.getSdl() );
		}

		/**
		 * The index counts only column tags. An index equal to their count appends after the last
		 * one; anything larger throws.
		 */
		public void columnsInsert( int index, DirectoryInputColumn newValue )
		{
			int lastTagIndex = getSdl().getChildren().size() - 1;
			for( int child = 0; child < getSdl().getChildren().size(); child++ )
			{
				if( DirectoryInputColumn.matchTagName( getSdl().getChildren().get( child ).getName() ) )
				{
					if( index == 0 )
					{
						getSdl().getChildren().add( child, newValue.getSdl() );
						return;
					}
					lastTagIndex = child;
					index--;
				}
			}

			if( index == 0 )
			{
				getSdl().getChildren().add( lastTagIndex +1, newValue.getSdl() );
				return;
			}

			throw new SpectreInternalError( "index out of bounds" );
		}

		public void columnsSet( int index, DirectoryInputColumn newValue )
		{
			for( int child = 0; child < getSdl().getChildren().size(); child++ )
			{
				if( DirectoryInputColumn.matchTagName( getSdl().getChildren().get( child ).getName() ) )
				{
					if( index == 0 )
					{
						getSdl().getChildren().set( child, newValue.getSdl() );
						return;
					}
					index--;
				}
			}

			throw new SpectreInternalError( "index out of bounds" );
		}

		public void columnsRemove( int index )
		{
			for( int child = 0; child < getSdl().getChildren().size(); child++ )
			{
				if( DirectoryInputColumn.matchTagName( getSdl().getChildren().get( child ).getName() ) )
				{
					if( index == 0 )
					{
						getSdl().getChildren().remove( child );
						return;
					}
					index--;
				}
			}

			throw new SpectreInternalError( "index out of bounds" );
		}

		public void dropColumnsAppend( String newValue )
		{
			DropColumn dropColumn = new DropColumn( newValue );

			dropColumnsAppend( dropColumn );
		}

		public void dropColumnsAppend( DropColumn newValue )
		{
			int lastTagIndex = getSdl().getChildren().size() - 1;

			for( int child = 0; child < getSdl().getChildren().size(); child++ )
			{
				int index = getSdl().getChildren().size() - 1 - child;
				if( DropColumn.matchTagName( getSdl().getChildren().get( index ).getName() ) )
				{
					lastTagIndex = index;
					break;
				}

			}

			getSdl().getChildren().add( lastTagIndex + 1, newValue.getSdl() );
		}

		public void dropColumnsInsert( int index, DropColumn newValue )
		{
			int lastTagIndex = getSdl().getChildren().size() - 1;
			for( int child = 0; child < getSdl().getChildren().size(); child++ )
			{
				if( DropColumn.matchTagName( getSdl().getChildren().get( child ).getName() ) )
				{
					if( index == 0 )
					{
						getSdl().getChildren().add( child, newValue.getSdl() );
						return;
					}
					lastTagIndex = child;
					index--;
				}
			}

			if( index == 0 )
			{
				getSdl().getChildren().add( lastTagIndex +1, newValue.getSdl() );
				return;
			}

			throw new SpectreInternalError( "index out of bounds" );
		}

		public void dropColumnsSet( int index, DropColumn newValue )
		{
			for( int child = 0; child < getSdl().getChildren().size(); child++ )
			{
				if( DropColumn.matchTagName( getSdl().getChildren().get( child ).getName() ) )
				{
					if( index == 0 )
					{
						getSdl().getChildren().set( child, newValue.getSdl() );
						return;
					}
					index--;
				}
			}

			throw new SpectreInternalError( "index out of bounds" );
		}

		public void dropColumnsRemove( int index )
		{
			for( int child = 0; child < getSdl().getChildren().size(); child++ )
			{
				if( DropColumn.matchTagName( getSdl().getChildren().get( child ).getName() ) )
				{
					if( index == 0 )
					{
						getSdl().getChildren().remove( child );
						return;
					}
					index--;
				}
			}

			throw new SpectreInternalError( "index out of bounds" );
		}

		public void setColumns( List<DirectoryInputColumn> columns )
		{
			// Removing from the back keeps the indices of unvisited children valid. insertChild
			// ends at the position of the lowest column tag, so the new columns take the place of
			// the first old one, in list order. With no column tags they go at the end.
			int insertChild = getSdl().getChildren().size();

			if( insertChild > 0 )
			{
				for( int child = insertChild - 1; child >= 0; child-- )
				{
					if( DirectoryInputColumn.matchTagName(getSdl().getChildren().get( child ).getName() ) )
					{
						getSdl().getChildren().remove( child );
						insertChild = child;
					}
				}
			}

			for( DirectoryInputColumn column : columns )
			{
				getSdl().getChildren().add( insertChild++, column.getSdl() );
			}
		}

		/**
		 * Same replace-in-place scheme as setColumns, applied to drop-column tags.
		 */
		public void setDropColumns( List<DropColumn> columns )
		{
			int child = getSdl().getChildren().size();
			if( child > 0 )
			{
				for( int index = child - 1; index >= 0; index-- )
				{
					if( DropColumn.matchTagName(getSdl().getChildren().get( index ).getName() ) )
					{
						getSdl().getChildren().remove( index );
						child = index;
					}
				}
			}

			for( DropColumn column : columns )
			{
				getSdl().getChildren().add( child++, column.getSdl() );
			}
		}

		public void setIncludeOtherColumns( IncludeOtherColumns newValue )
		{
			int child = getSdl().getChildren().size();
			if( child > 0 )
			{
				for( int index = child - 1; index >= 0; index-- )
				{
					if( IncludeOtherColumns.matchTagName( getSdl().getChildren().get( index ).getName() ) )
					{
						getSdl().getChildren().remove( index );
						child = index;
					}
				}
			}

			// A null value only removes the existing tags.
			if( newValue != null )
			{
				getSdl().getChildren().add( child++, newValue.getSdl() );
			}
		}
		
		/**
		 * Each string becomes its own "include-files" tag, placed where the first old one stood,
		 * or at the end if there was none.
		 */
		public void setIncludeFiles( List<String> _IncludeFiles )
		{
			int child = getSdl().getChildren().size();
			if( child > 0 )
			{
				for( int index = child - 1; index >= 0; index-- )
				{
					if( getSdl().getChildren().get( index ).getName().equals("include-files" ))
					{
						getSdl().getChildren().remove( index );
						child = index;
					}
				}
			}

			for( String include : _IncludeFiles )
			{
				SDLValue value = SDLValue.of( include );
				SDLGen gen = new SDLGen( value.getOrigin(), "include-files" );
				gen.addValue( value );

				getSdl().getChildren().add( child++, gen.get() );
			}
		}
		
		/**
		 * Collects the first value of each "include-files" child in document order. With null
		 * parameters, the strings are returned unchanged.
		 */
		public List<String> getIncludeFiles( ParameterContext parameters)
		{
			List<String> result = new ArrayList<String>();

			for( SDLTag tag : getSdl().getChildren() )
			{
				if( tag.getName().equals("include-files" ))
				{
					result.add( parameters != null
							? parameters.apply( tag.getValues().get( 0 ).getOrigin(), tag.getValues().get( 0 ).getStringValue() )
							: tag.getValues().get( 0 ).getStringValue() );
				}
			}
			return result;
			
		}

		public List<String> getRawIncludeFiles()
		{
			return getIncludeFiles( null );
		}

		/**
		 * The flag is the bare presence of a "recursive" child. False removes every one of them;
		 * true leaves exactly one.
		 */
		public void setRecursive( boolean value )
		{
			int child = getSdl().getChildren().size();
			if( child > 0 )
			{
				for( int index = child - 1; index >= 0; index-- )
				{
					if( getSdl().getChildren().get( index ).getName().equals("recursive" ) )
					{
						getSdl().getChildren().remove( index );
						child = index;
					}
				}
			}

			if( value == true )
			{
				getSdl().getChildren().add( child++, new SDLTag( "recursive" ) );
			}
		}

		/**
		 * True if any "recursive" child exists, whatever its values.
		 */
		public boolean getRecursive()
		{
			for( SDLTag child : getSdl().getChildren() )
			{
				if( child.getName().equals("recursive" ))
				{
					return true;
				}
			}
			return false;
		}
		


		/**
		 * Replaces every "file-type" child with one new tag at the position of the first old one.
		 * Null only removes them.
		 */
		public void setFileType( String _FileType )
		{
			int child = getSdl().getChildren().size();
			if( child > 0 )
			{
				for( int index = child - 1; index >= 0; index-- )
				{
					if( getSdl().getChildren().get( index ).getName().equals("file-type" ) )
					{
						getSdl().getChildren().remove( index );
						child = index;
					}
				}
			}

			if( _FileType != null )
			{
				SDLValue value = SDLValue.of( _FileType );
				SDLGen gen = new SDLGen( value.getOrigin(), "file-type" );
				gen.addValue( value );

				getSdl().getChildren().add( child, gen.get() );
			}
		}

		/**
		 * The first "file-type" tag wins, and only its first value is read. With parameters, the
		 * value goes through parameters.apply together with its origin; with null, the raw string
		 * is returned. Returns null when no tag exists.
		 */
		public String getFileType( ParameterContext parameters)
		{
			for( SDLTag child : getSdl().getChildren() )
			{
				if( child.getName().equals("file-type" ) )
				{
					return parameters != null
							? parameters.apply( child.getValues().get( 0 ).getOrigin(), child.getValues().get( 0 ).getStringValue() )
							: child.getValues().get( 0 ).getStringValue();
				}
			}
			return null;
		}

		public String getRawFileType()
		{
			return getFileType( null );
		}

		public void setPrefix( String _Prefix )
		{
			int child = getSdl().getChildren().size();
			if( child > 0 )
			{
				for( int index = child - 1; index >= 0; index-- )
				{
					if( getSdl().getChildren().get( index ).getName().equals("prefix" ))
					{
						getSdl().getChildren().remove( index );
						child = index;
					}
				}
			}

			if( _Prefix != null )
			{
				SDLValue value = SDLValue.of( _Prefix );
				SDLGen gen = new SDLGen( value.getOrigin(), "prefix" );
				gen.addValue( value );

				getSdl().getChildren().add( child, gen.get() );
			}
		}

		/**
		 * Same lookup as getFileType, applied to the first "prefix" tag.
		 */
		public String getPrefix( ParameterContext parameters)
		{
			for( SDLTag child : getSdl().getChildren() )
			{
				if( child.getName().equals("prefix" ) )
				{
					return parameters != null
							? parameters.apply( child.getValues().get( 0 ).getOrigin(), child.getValues().get( 0 ).getStringValue() )
							: child.getValues().get( 0 ).getStringValue();
				}
			}
			return null;
		}

		public String getRawPrefix()
		{
			return getPrefix( null );
		}


		public List<DropColumn> getDropColumns()
		{
			List<DropColumn> result = new ArrayList<DropColumn>();

			for( SDLTag child : getSdl().getChildren() )
			{
				if( DropColumn.matchTagName( child.getName() ) )
				{
					result.add( DropColumn.attach( child ) );
				}
			}
			return result;
		}
		

		/**
		 * Only the first matching tag is returned; null when none exists.
		 */
		public IncludeOtherColumns getIncludeOtherColumns()
		{
			for( SDLTag child : getSdl().getChildren() )
			{
				if( IncludeOtherColumns.matchTagName( child.getName() ) )
				{
					return IncludeOtherColumns.attach( child );
				}
			}
			return null;
		}


		/**
		 * Each result wraps an existing child tag found by matchTagName, in document order.
		 */
		public List<DirectoryInputColumn> getColumns()
		{
			List<DirectoryInputColumn> result = new ArrayList<DirectoryInputColumn>();

			for( SDLTag child : getSdl().getChildren() )
			{
				if( DirectoryInputColumn.matchTagName( child.getName() ) )
				{
					result.add( DirectoryInputColumn.attach( child ) );
				}
			}
			return result;
		}

		protected DirectoryInput(SDLTag sdl)
		{
			super(sdl);
		}
	}


}
