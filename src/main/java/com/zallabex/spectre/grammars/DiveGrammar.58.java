package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Each nested class wraps one SDLTag and reads and writes its values, attributes and children in
 * place.
 */
public class DiveGrammar
{
	/**
	 * A 'summary' tag. Value 0 is the name string and value 1 an optional expression. It takes
	 * attributes filter, label and format. Property, custom-property and calc-set children share
	 * one child list, and the list methods below keep each kind's relative position.
	 */
	public static class TimeSeriesSummary extends TagBase
	{
		public static final String TAG_NAME = "summary";
		
		public TimeSeriesSummary( String name )
		{
			this( Origin.empty(), name );
		}
		/**
		 * Always writes the name as value 0, so getName and setName have a slot to use.
		 */
		public TimeSeriesSummary( Origin origin, String name )
		{
			super( origin );
			SDLGen gen = new SDLGen( getSdl() );
			gen.setName( TAG_NAME );
			gen.addValue( SDLValue.of( name ) );
		}
		/**
		 * Wraps the given tag itself rather than a copy. Throws SDLError for any name other than
		 * 'summary'.
		 */
		public static TimeSeriesSummary attach( SDLTag tag )
		{
			if( tag.getName().equals( TAG_NAME ) )
				return new TimeSeriesSummary( tag );
			throw new SDLError( tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'" );
		}
		@Override
		public TimeSeriesSummary clone()
		{
			// Goes through attach so the copy is checked by name like any other wrapped tag.
			return attach( new SDLTag( getSdl() ) );
		}
		public static boolean matchTagName( String name )
		{
			if( name.equals( TAG_NAME ) )
				return true;
			return false;
		}
		@Override
		public boolean tryValidate( TagLogger logger )
		{
			// Collects every failure instead of returning early, so one pass logs all errors.
			boolean valid = true;
			
			// Validate value list
			if( getSdl().getValues().size() > 0 )
			{
				SDLValue value = getSdl().getValues().get( 0 );
				if( value.getType() != SDLValueType.SDL_STRING )
				{
					valid = false;
					logger.error( value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType() );
				}
			}
			else
			{
				valid = false;
				logger.error( getOrigin(), "Not enough values for '" + getSdl().getName() + "'" );
			}
			// Optional expression-deprecated value
			if( getSdl().getValues().size() > 1 )
			{
				SDLValue value = getSdl().getValues().get( 1 );
				if( value.getType() != SDLValueType.SDL_EXPRESSION )
				{
					valid = false;
					logger.error( value.getOrigin(), "Invalid type for 'expression-deprecated' value, expected expression but got " + value.getType() );
				}
			}
			// Validate attributes
			SDLValue filter = getSdl().getAttributeValue( "filter" );
			if( filter != null )
			{
				if( filter.getType() != SDLValueType.SDL_EXPRESSION )
				{
					valid = false;
					logger.error( filter.getOrigin(), "Invalid type for 'filter' attribute, expected expression but got " + filter.getType() );
				}
			}
			SDLValue label = getSdl().getAttributeValue( "label" );
			if( label != null )
			{
				if( label.getType() != SDLValueType.SDL_STRING )
				{
					valid = false;
					logger.error( label.getOrigin(), "Invalid type for 'label' attribute, expected string but got " + label.getType() );
				}
			}
			SDLValue format = getSdl().getAttributeValue( "format" );
			if( format != null )
			{
				if( format.getType() != SDLValueType.SDL_STRING )
				{
					valid = false;
					logger.error( format.getOrigin(), "Invalid type for 'format' attribute, expected string but got " + format.getType() );
				}
			}
			// These warnings are given only when the tag is named 'summary'.
			if( TimeSeriesSummary.matchTagName( getSdl().getName() ) )
			{
				for( SDLAttribute a : getSdl().getAttributes() )
				{
					if( a.getName().equals( "filter" ) || a.getName().equals( "label" ) || a.getName().equals( "format" ) )
						continue;
					logger.warning( a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'" );
				}
			}
			// Validate tags
			for( SDLTag t : getSdl().getChildren() )
			{
				// The tryValidate call sits left of && so every child is checked and logged even
				// once valid is false. Swapping the operands would skip later children.
				if( TimeSeriesPropertyDeprecated.matchTagName( t.getName() ) )
					valid = TimeSeriesPropertyDeprecated.attach( t ).tryValidate( logger ) && valid;
			}
			for( SDLTag t : getSdl().getChildren() )
			{
				if( TimeSeriesCustomPropertyDeprecated.matchTagName( t.getName() ) )
					valid = TimeSeriesCustomPropertyDeprecated.attach( t ).tryValidate( logger ) && valid;
			}
			for( SDLTag t : getSdl().getChildren() )
			{
				if( AutoCalcSet.matchTagName( t.getName() ) )
					valid = AutoCalcSet.attach( t ).tryValidate( logger ) && valid;
			}
			if( TimeSeriesSummary.matchTagName( getSdl().getName() ) )
			{
				for( SDLTag t : getSdl().getChildren() )
				{
					String name = t.getName();
					// Any other child is warned about, though it does not make the tag invalid.
					if( name.equals( "property" ) || name.equals( "custom-property" ) || name.equals( "calc-set" ) )
						continue;
					logger.warning( t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'" );
				}
			}
			return valid;
		}
		public String getName( ParameterContext context )
		{
			// Expects value 0 to exist. An attached tag may lack it, which tryValidate reports.
			// With a context, the string and its origin go through context.apply. With null, the
			// raw string is returned.
			return context != null ? context.apply( getSdl().getValues().get( 0 ).getOrigin(), getSdl().getValues().get( 0 ).getStringValue() ) : getSdl().getValues().get( 0 ).getStringValue();
		}
		public String getRawName()
		{
			return getName( null );
		}
		public void setName( String name )
		{
			// Replaces value 0 in place, so the value list must already hold one.
			getSdl().getValues().set( 0, SDLValue.of( name ) );
		}
		public Expression getExpressionDeprecated( ParameterContext context )
		{
			if( getSdl().getValues().size() <= 1 )
				return null;
			return context != null ? context.apply( getSdl().getValues().get( 1 ).getExpressionValue() ) : getSdl().getValues().get( 1 ).getExpressionValue();
		}
		public Expression getRawExpressionDeprecated()
		{
			return getExpressionDeprecated( null );
		}
		public void setExpressionDeprecated( Expression value )
		{
			// Drops every value after the name before adding the new one. For example, [name, e1]
			// set to e2 becomes [name, e2]. Null leaves only the name.
			while( getSdl().getValues().size() > 1 )
				getSdl().getValues().remove( 1 );
			if( value != null )
				getSdl().getValues().add( new SDLValue( value ) );
		}
		public Expression getFilterDeprecated( ParameterContext context )
		{
			SDLValue value = getSdl().getAttributeValue( "filter" );
			if( value == null )
				return null;
			return context != null ? context.apply( value.getExpressionValue() ) : value.getExpressionValue();
		}
		public Expression getRawFilterDeprecated()
		{
			return getFilterDeprecated( null );
		}
		public void setFilterDeprecated( Expression value )
		{
			// Null removes the attribute rather than storing an empty value.
			if( value == null )
				getSdl().removeAttribute( "filter" );
			else
				getSdl().setAttribute( new SDLAttribute( "filter", new SDLValue( value ) ) );
		}
		public String getLabel( ParameterContext context )
		{
			SDLValue value = getSdl().getAttributeValue( "label" );
			if( value == null )
				return null;
			return context != null ? context.apply( value.getOrigin(), value.getStringValue() ) : value.getStringValue();
		}
		public String getRawLabel()
		{
			return getLabel( null );
		}
		public void setLabel( String value )
		{
			if( value == null )
				getSdl().removeAttribute( "label" );
			else
				getSdl().setAttribute( new SDLAttribute( "label", SDLValue.of( value ) ) );
		}
		public String getFormatDeprecated( ParameterContext context )
		{
			SDLValue value = getSdl().getAttributeValue( "format" );
			if( value == null )
				return null;
			return context != null ? context.apply( value.getOrigin(), value.getStringValue() ) : value.getStringValue();
		}
		public String getRawFormatDeprecated()
		{
			return getFormatDeprecated( null );
		}
		public void setFormatDeprecated( String value )
		{
			if( value == null )
				getSdl().removeAttribute( "format" );
			else
				getSdl().setAttribute( new SDLAttribute( "format", SDLValue.of( value ) ) );
		}
		/**
		 * The list is new on each call, so adding to or removing from it does not change the tag.
		 * The wrappers point at the live child tags.
		 */
		public List<TimeSeriesPropertyDeprecated> getProperties()
		{
			List<TimeSeriesPropertyDeprecated> list = new ArrayList<>();
			for( SDLTag t : getSdl().getChildren() )
			{
				if( TimeSeriesPropertyDeprecated.matchTagName( t.getName() ) )
					list.add( TimeSeriesPropertyDeprecated.attach( t ) );
			}
			return list;
		}
		public void setProperties( List<TimeSeriesPropertyDeprecated> value )
		{
			// Remove existing entries; new ones go where the first one was, or at the end
			int index = getSdl().getChildren().size();
			if( index > 0 )
			{
				// Walks backward so a removal never shifts an index not yet visited, and index
				// ends at the lowest removed position. For example, children [A, P, B, P] lose 3
				// then 1, leaving [A, B] with index 1, so new entries N1, N2 give [A, N1, N2, B].
				// If nothing matches, index stays at the size and the new entries go at the end.
				for( int i = index - 1; i >= 0; i-- )
				{
					if( TimeSeriesPropertyDeprecated.matchTagName( getSdl().getChildren().get( i ).getName() ) )
					{
						getSdl().getChildren().remove( i );
						index = i;
					}
				}
			}
			for( TimeSeriesPropertyDeprecated v : value )
				getSdl().getChildren().add( index++, v.getSdl() );
		}
		public void propertiesRemove( int index )
		{
			// index counts only property children, not all children. A negative or too large index
			// never reaches 0 and ends in SpectreInternalError with nothing removed.
			for( int i = 0; i < getSdl().getChildren().size(); i++ )
			{
				if( TimeSeriesPropertyDeprecated.matchTagName( getSdl().getChildren().get( i ).getName() ) )
				{
					if( index == 0 )
					{
						getSdl().getChildren().remove( i );
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError( "index out of bounds" );
		}
		public void propertiesSet( int index, TimeSeriesPropertyDeprecated value )
		{
			for( int i = 0; i < getSdl().getChildren().size(); i++ )
			{
				if( TimeSeriesPropertyDeprecated.matchTagName( getSdl().getChildren().get( i ).getName() ) )
				{
					if( index == 0 )
					{
						getSdl().getChildren().set( i, value.getSdl() );
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError( "index out of bounds" );
		}
		public void propertiesInsert( int index, TimeSeriesPropertyDeprecated value )
		{
			// last starts at the final child, so with no properties an insert at index 0 lands at
			// the end of the child list.
			int last = getSdl().getChildren().size() - 1;
			for( int i = 0; i < getSdl().getChildren().size(); i++ )
			{
				if( TimeSeriesPropertyDeprecated.matchTagName( getSdl().getChildren().get( i ).getName() ) )
				{
					if( index == 0 )
					{
						getSdl().getChildren().add( i, value.getSdl() );
						return;
					}
					last = i;
					index--;
				}
			}
			// An index equal to the number of properties is allowed and inserts right after the
			// last one. For example, with properties at 1 and 4, index 2 goes to 5. A larger or
			// negative index throws without changing anything.
			if( index != 0 )
				throw new SpectreInternalError( "index out of bounds" );
			getSdl().getChildren().add( last + 1, value.getSdl() );
		}
		public void propertiesAppend( TimeSeriesPropertyDeprecated value )
		{
			// Insert after the last existing entry, or at the end if there is none
			int last = getSdl().getChildren().size() - 1;
			for( int i = 0; i < getSdl().getChildren().size(); i++ )
			{
				// wi counts down from the end, so the first match is the last property. The new
				// entry goes right after it, or at the end if there is none.
				int wi = getSdl().getChildren().size() - 1 - i;
				if( TimeSeriesPropertyDeprecated.matchTagName( getSdl().getChildren().get( wi ).getName() ) )
				{
					last = wi;
					break;
				}
			}
			getSdl().getChildren().add( last + 1, value.getSdl() );
		}
		public void propertiesAppend( String name, String value )
		{
			propertiesAppend( new TimeSeriesPropertyDeprecated( name, value ) );
		}
		public List<TimeSeriesCustomPropertyDeprecated> getCustomProperties()
		{
			List<TimeSeriesCustomPropertyDeprecated> list = new ArrayList<>();
			for( SDLTag t : getSdl().getChildren() )
			{
				if( TimeSeriesCustomPropertyDeprecated.matchTagName( t.getName() ) )
					list.add( TimeSeriesCustomPropertyDeprecated.attach( t ) );
			}
			return list;
		}
		/**
		 * Same placement rules as setProperties, applied to custom-property children only.
		 */
		public void setCustomProperties( List<TimeSeriesCustomPropertyDeprecated> value )
		{
			int index = getSdl().getChildren().size();
			if( index > 0 )
			{
				for( int i = index - 1; i >= 0; i-- )
				{
					if( TimeSeriesCustomPropertyDeprecated.matchTagName( getSdl().getChildren().get( i ).getName() ) )
					{
						getSdl().getChildren().remove( i );
						index = i;
					}
				}
			}
			for( TimeSeriesCustomPropertyDeprecated v : value )
				getSdl().getChildren().add( index++, v.getSdl() );
		}
		public void customPropertiesRemove( int index )
		{
			for( int i = 0; i < getSdl().getChildren().size(); i++ )
			{
				if( TimeSeriesCustomPropertyDeprecated.matchTagName( getSdl().getChildren().get( i ).getName() ) )
				{
					if( index == 0 )
					{
						getSdl().getChildren().remove( i );
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError( "index out of bounds" );
		}
		public void customPropertiesSet( int index, TimeSeriesCustomPropertyDeprecated value )
		{
			for( int i = 0; i < getSdl().getChildren().size(); i++ )
			{
				if( TimeSeriesCustomPropertyDeprecated.matchTagName( getSdl().getChildren().get( i ).getName() ) )
				{
					if( index == 0 )
					{
						getSdl().getChildren().set( i, value.getSdl() );
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError( "index out of bounds" );
		}
		/**
		 * Same index rules as propertiesInsert, counting custom-property children only.
		 */
		public void customPropertiesInsert( int index, TimeSeriesCustomPropertyDeprecated value )
		{
			int last = getSdl().getChildren().size() - 1;
			for( int i = 0; i < getSdl().getChildren().size(); i++ )
			{
				if( TimeSeriesCustomPropertyDeprecated.matchTagName( getSdl().getChildren().get( i ).getName() ) )
				{
					if( index == 0 )
					{
						getSdl().getChildren().add( i, value.getSdl() );
						return;
					}
					last = i;
					index--;
				}
			}
			if( index != 0 )
				throw new SpectreInternalError( "index out of bounds" );
			getSdl().getChildren().add( last + 1, value.getSdl() );
		}
		public void customPropertiesAppend( TimeSeriesCustomPropertyDeprecated value )
		{
			int last = getSdl().getChildren().size() - 1;
			for( int i = 0; i < getSdl().getChildren().size(); i++ )
			{
				int wi = getSdl().getChildren().size() - 1 - i;
				if( TimeSeriesCustomPropertyDeprecated.matchTagName( getSdl().getChildren().get( wi ).getName() ) )
				{
					last = wi;
					break;
				}
			}
			getSdl().getChildren().add( last + 1, value.getSdl() );
		}
		public void customPropertiesAppend( String name, String value )
		{
			customPropertiesAppend( new TimeSeriesCustomPropertyDeprecated( name, value ) );
		}
		public List<AutoCalcSet> getCalcSets()
		{
			List<AutoCalcSet> list = new ArrayList<>();
			for( SDLTag t : getSdl().getChildren() )
			{
				if( AutoCalcSet.matchTagName( t.getName() ) )
					list.add( AutoCalcSet.attach( t ) );
			}
			return list;
		}
		/**
		 * Same placement rules as setProperties, applied to calc-set children only.
		 */
		public void setCalcSets( List<AutoCalcSet> value )
		{
			int index = getSdl().getChildren().size();
			if( index > 0 )
			{
				for( int i = index - 1; i >= 0; i-- )
				{
					if( AutoCalcSet.matchTagName( getSdl().getChildren().get( i ).getName() ) )
					{
						getSdl().getChildren().remove( i );
						index = i;
					}
				}
			}
			for( AutoCalcSet v : value )
				getSdl().getChildren().add( index++, v.getSdl() );
		}
		public void calcSetsRemove( int index )
		{
			for( int i = 0; i < getSdl().getChildren().size(); i++ )
			{
				if( AutoCalcSet.matchTagName( getSdl().getChildren().get( i ).getName() ) )
				{
					if( index == 0 )
					{
						getSdl().getChildren().remove( i );
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError( "index out of bounds" );
		}
		public void calcSetsSet( int index, AutoCalcSet value )
		{
			for( int i = 0; i < getSdl().getChildren().size(); i++ )
			{
				if( AutoCalcSet.matchTagName( getSdl().getChildren().get( i ).getName() ) )
				{
					if( index == 0 )
					{
						getSdl().getChildren().set( i, value.getSdl() );
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError( "index out of bounds" );
		}
		/**
		 * Same index rules as propertiesInsert, counting calc-set children only.
		 */
		public void calcSetsInsert( int index, AutoCalcSet value )
		{
			int last = getSdl().getChildren().size() - 1;
			for( int i = 0; i < getSdl().getChildren().size(); i++ )
			{
				if( AutoCalcSet.matchTagName( getSdl().getChildren().get( i ).getName() ) )
				{
					if( index == 0 )
					{
						getSdl().getChildren().add( i, value.getSdl() );
						return;
					}
					last = i;
					index--;
				}
			}
			if( index != 0 )
				throw new SpectreInternalError( "index out of bounds" );
			getSdl().getChildren().add( last + 1, value.getSdl() );
		}
		public void calcSetsAppend( AutoCalcSet value )
		{
			int last = getSdl().getChildren().size() - 1;
			for( int i = 0; i < getSdl().getChildren().size(); i++ )
			{
				int wi = getSdl().getChildren().size() - 1 - i;
				if( AutoCalcSet.matchTagName( getSdl().getChildren().get( wi ).getName() ) )
				{
					last = wi;
					break;
				}
			}
			getSdl().getChildren().add( last + 1, value.getSdl() );
		}
		public void calcSetsAppend( String name )
		{
			calcSetsAppend( new AutoCalcSet( name ) );
		}
		protected TimeSeriesSummary( SDLTag sdl )
		{
			super( sdl );
		}
	}
	
	/**
	 * A 'tertile-to-date' tag takes no values. Only label, label-format and format attributes and
	 * property and custom-property children pass without warning.
	 */
	public static class TimeSeriesTertileToDate extends TimeSeriesRange
	{
		public static final String TAG_NAME = "tertile-to-date";
		
		public TimeSeriesTertileToDate()
		{
			this( Origin.empty() );
		}
		public TimeSeriesTertileToDate( Origin origin )
		{
			super( origin );
			SDLGen gen = new SDLGen( getSdl() );
			gen.setName( TAG_NAME );
		}
		public static TimeSeriesTertileToDate attach( SDLTag tag )
		{
			if( tag.getName().equals( TAG_NAME ) )
				return new TimeSeriesTertileToDate( tag );
			throw new SDLError( tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'" );
		}
		@Override
		public TimeSeriesTertileToDate clone()
		{
			return attach( new SDLTag( getSdl() ) );
		}
		public static boolean matchTagName( String name )
		{
			if( name.equals( TAG_NAME ) )
				return true;
			return false;
		}
		@Override
		public boolean tryValidate( TagLogger logger )
		{
			boolean valid = true;
			// Validate base
			valid = super.tryValidate( logger ) && valid;
			// Base validation runs first, so its messages come before the ones logged here.
			if( TimeSeriesTertileToDate.matchTagName( getSdl().getName() ) )
			{
				// Any value at all is an error, since this tag takes none.
				if( getSdl().getValues().size() > 0 )
				{
					valid = false;
					logger.error( getOrigin(), "Too many values for '" + getSdl().getName() + "'" );
				}
			}
			// Validate attributes
			if( TimeSeriesTertileToDate.matchTagName( getSdl().getName() ) )
			{
				for( SDLAttribute a : getSdl().getAttributes() )
				{
					if( a.getName().equals( "label" ) || a.getName().equals( "label-format" ) || a.getName().equals( "format" ) )
						continue;
					logger.warning( a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'" );
				}
			}
			// Validate tags
			if( TimeSeriesTertileToDate.matchTagName( getSdl().getName() ) )
			{
				for( SDLTag t : getSdl().getChildren() )
				{
					String name = t.getName();
					if( name.equals( "property" ) || name.equals( "custom-property" ) )
						continue;
					logger.warning( t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'" );
				}
			}
			return valid;
		}
		protected TimeSeriesTertileToDate( SDLTag sdl )
		{
			super( sdl );
		}
	}
	
	/**
	 * A deprecated 'today' tag. Validation only ever warns and always returns true. Value 0 is
	 * never type-checked.
	 */
	public static class TimeSeriesTodayDeprecated extends TagBase
	{
		public static final String TAG_NAME = "today";
		
		public TimeSeriesTodayDeprecated()
		{
			this( Origin.empty() );
		}
		public TimeSeriesTodayDeprecated( Origin origin )
		{
			super( origin );
			SDLGen gen = new SDLGen( getSdl() );
			gen.setName( TAG_NAME );
		}
		public static TimeSeriesTodayDeprecated attach( SDLTag tag )
		{
			if( tag.getName().equals( TAG_NAME ) )
				return new TimeSeriesTodayDeprecated( tag );
			throw new SDLError( tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'" );
		}
		@Override
		public TimeSeriesTodayDeprecated clone()
		{
			return attach( new SDLTag( getSdl() ) );
		}
		public static boolean matchTagName( String name )
		{
			if( name.equals( TAG_NAME ) )
				return true;
			return false;
		}
		@Override
		public boolean tryValidate( TagLogger logger )
		{
			boolean valid = true;
			// Print deprecation warning
			logger.warning( getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated" );
			// Validate attributes
			if( TimeSeriesTodayDeprecated.matchTagName( getSdl().getName() ) )
			{
				// No attribute is accepted, so each one is warned about.
				for( SDLAttribute a : getSdl().getAttributes() )
					logger.warning( a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'" );
			}
			// Validate tags
			if( TimeSeriesTodayDeprecated.matchTagName( getSdl().getName() ) )
			{
				// No child is accepted either.
				for( SDLTag t : getSdl().getChildren() )
					logger.warning( t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'" );
			}
			return valid;
		}
		public SDLValue getToday( ParameterContext context )
		{
			if( getSdl().getValues().size() <= 0 )
				return null;
			// Without a context the stored SDLValue is returned as is.
			return context != null ? context.apply( getSdl().getValues().get( 0 ) ) :  getSdl().getValues().get( 0 );
		}
		public SDLValue getRawToday()
		{
			return getToday( null );
		}
		public void setToday( SDLValue value )
		{
			// Clears every value first, so the tag holds at most one value afterwards.
			while( getSdl().getValues().size() > 0 )
				getSdl().getValues().remove( 0 );
			if( value != null )
				getSdl().getValues().add( value );
		}
		protected TimeSeriesTodayDeprecated( SDLTag sdl )
		{
			super( sdl );
		}
	}
	
}
