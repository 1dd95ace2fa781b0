package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;

public class StampGrammar {

	public static class RgbColor extends Color {
		public static final String TAG_NAME = "rgb";

		/**
		 * Uses an empty origin for tags built in code rather than parsed from a source.
		 */
		public RgbColor( long red, long green, long blue ) {
			this( Origin.empty(), red, green, blue );
		}

		public RgbColor( Origin origin, long red, long green, long blue ) {
			super( origin );

			// Values are stored in a fixed order (red, green, blue), and the getters and setters
			// below read them by position 0 to 2.
			com.zallabex.spectre.sdl.gen.SDLGen gen =
				new com.zallabex.spectre.sdl.gen.SDLGen( this.getSdl() );
			gen.setName( "rgb" );
			gen.addValue( SDLValue.of( red ) );
			gen.addValue( SDLValue.of( green ) );
			gen.addValue( SDLValue.of( blue ) );
		}

		/**
		 * Wraps an existing tag only when its name is "rgb". Any other name throws an SDLError
		 * carrying the tag's origin.
		 */
		public static RgbColor attach( SDLTag tag ) {
			if ( tag.getName().equals( "rgb" ) ) {
				return new RgbColor( tag );
			} else {
				throw new SDLError(
					tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected 'rgb'"
				);
			}
		}
		
		@Override
		public RgbColor clone() {
			// Goes through attach, so the copy comes back as an RgbColor and its name is checked
			// again.
			return attach( new SDLTag( this.getSdl() ) );
		}

		public static boolean matchTagName( String name ) {
			if ( name.equals( "rgb" ) ) {
				return true;

			} else {
				return false;
			}
		}

		@Override
		public boolean tryValidate( TagLogger logger ) {
			boolean valid = super.tryValidate( logger );

			// Each of the three positions is checked on its own, so one missing or wrongly typed
			// value doesn't stop the checks on the others. With only one value present, "Not
			// enough values" is logged twice.
			if ( this.getSdl().getValues().size() > 0 ) {
				SDLValue value = this.getSdl().getValues().get( 0 );
				if ( value.getType() != SDLValueType.SDL_INTEGER ) {
					valid = false;
					logger.error( value.getOrigin(), "Invalid type for 'color-red-value' value, expected integer but got " + value.getType() );
				}
			} else {
				valid = false;
				logger.error( this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'" );
			}

			if ( this.getSdl().getValues().size() > 1 ) {
				SDLValue value = this.getSdl().getValues().get( 1 );
				if ( value.getType() != SDLValueType.SDL_INTEGER ) {
					valid = false;
					logger.error( value.getOrigin(), "Invalid type for 'color-green-value' value, expected integer but got " + value.getType() );
				}
			} else {
				valid = false;
				logger.error( this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'" );
			}

			if ( this.getSdl().getValues().size() > 2 ) {
				SDLValue value = this.getSdl().getValues().get( 2 );
				if ( value.getType() != SDLValueType.SDL_INTEGER ) {
					valid = false;
					logger.error( value.getOrigin(), "Invalid type for 'color-blue-value' value, expected integer but got " + value.getType() );
				}
			} else {
				valid = false;
				logger.error( this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'" );
			}

			// More than three values is an error. Attributes and child tags below only draw
			// warnings and leave valid unchanged.
			if ( this.getSdl().getName().equals( "rgb" ) && this.getSdl().getValues().size() > 3 ) {
				valid = false;
				logger.error( this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'" );
			}

			if ( this.getSdl().getName().equals( "rgb" ) ) {
				for ( SDLAttribute attribute : this.getSdl().getAttributes() ) {
					logger.warning( attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}

			if ( this.getSdl().getName().equals( "rgb" ) ) {
				for ( SDLTag tag : this.getSdl().getChildren() ) {
					logger.warning( tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}

			return valid;
		}

		/**
		 * Assumes the tag has passed validation: with fewer than one value, get throws. A
		 * non-integer value here is what tryValidate reports as an error.
		 */
		public long getColorRedValue() {
			return this.getSdl().getValues().get( 0 ).getIntegerValue();
		}
		/**
		 * set only replaces an entry, so a value must already exist at this position. It can't be
		 * used to fill in a missing one.
		 */
		public void setColorRedValue( long red ) {
			this.getSdl().getValues().set( 0, SDLValue.of( red ) );
		}
		public long getColorGreenValue() {
			return this.getSdl().getValues().get( 1 ).getIntegerValue();
		}
		public void setColorGreenValue( long green ) {
			this.getSdl().getValues().set( 1, SDLValue.of( green ) );
		}
		public long getColorBlueValue() {
			return this.getSdl().getValues().get( 2 ).getIntegerValue();
		}
		public void setColorBlueValue( long blue ) {
			this.getSdl().getValues().set( 2, SDLValue.of( blue ) );
		}

		protected RgbColor( SDLTag tag ) {
			super( tag );
		}
	}
	public static class RgbaColor extends Color {
		public static final String TAG_NAME = "rgba";

		public RgbaColor( long red, long green, long blue, SDLValue value ) {
			this( Origin.empty(), red, green, blue, value );
		}

		public RgbaColor( Origin origin, long red, long green, long blue, SDLValue value ) {
			super( origin );

			// Values are stored in a fixed order (red, green, blue, alpha), and the accessors read
			// them by position 0 to 3.
			com.zallabex.spectre.sdl.gen.SDLGen gen =
				new com.zallabex.spectre.sdl.gen.SDLGen( this.getSdl() );
			gen.setName( "rgba" );
			gen.addValue( SDLValue.of( red ) );
			gen.addValue( SDLValue.of( green ) );
			gen.addValue( SDLValue.of( blue ) );
			// Alpha is stored as given, with no integer wrapping, because any value type is
			// accepted for it.
			gen.addValue( value );
		}

		public static RgbaColor attach( SDLTag tag ) {
			if ( tag.getName().equals( "rgba" ) ) {
				return new RgbaColor( tag );
			} else {
				throw new SDLError(
					tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected 'rgba'"
				);
			}
		}
		
		@Override
		public RgbaColor clone() {
			return attach( new SDLTag( this.getSdl() ) );
		}

		public static boolean matchTagName( String name ) {
			if ( name.equals( "rgba" ) ) {
				return true;

			} else {
				return false;
			}
		}

		@Override
		public boolean tryValidate( TagLogger logger ) {
			boolean valid = super.tryValidate( logger );

			if ( this.getSdl().getValues().size() > 0 ) {
				SDLValue value = this.getSdl().getValues().get( 0 );
				if ( value.getType() != SDLValueType.SDL_INTEGER ) {
					valid = false;
					logger.error( value.getOrigin(), "Invalid type for 'color-red-value' value, expected integer but got " + value.getType() );
				}
			} else {
				valid = false;
				logger.error( this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'" );
			}

			if ( this.getSdl().getValues().size() > 1 ) {
				SDLValue value = this.getSdl().getValues().get( 1 );
				if ( value.getType() != SDLValueType.SDL_INTEGER ) {
					valid = false;
					logger.error( value.getOrigin(), "Invalid type for 'color-green-value' value, expected integer but got " + value.getType() );
				}
			} else {
				valid = false;
				logger.error( this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'" );
			}

			if ( this.getSdl().getValues().size() > 2 ) {
				SDLValue value = this.getSdl().getValues().get( 2 );
				if ( value.getType() != SDLValueType.SDL_INTEGER ) {
					valid = false;
					logger.error( value.getOrigin(), "Invalid type for 'color-blue-value' value, expected integer but got " + value.getType() );
				}
			} else {
				valid = false;
				logger.error( this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'" );
			}

			// Alpha, the fourth value, must be present but is never type-checked. Four values is
			// the only count that passes.
			if ( this.getSdl().getValues().size() <= 3 ) {
				valid = false;
				logger.error( this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'" );
			}

			if ( this.getSdl().getName().equals( "rgba" ) && this.getSdl().getValues().size() > 4 ) {
				valid = false;
				logger.error( this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'" );
			}

			if ( this.getSdl().getName().equals( "rgba" ) ) {
				for ( SDLAttribute attribute : this.getSdl().getAttributes() ) {
					logger.warning( attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}

			if ( this.getSdl().getName().equals( "rgba" ) ) {
				for ( SDLTag tag : this.getSdl().getChildren() ) {
					logger.warning( tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}

			return valid;
		}

		public long getColorRedValue() {
			return this.getSdl().getValues().get( 0 ).getIntegerValue();
		}
		public void setColorRedValue( long red ) {
			this.getSdl().getValues().set( 0, SDLValue.of( red ) );
		}
		public long getColorGreenValue() {
			return this.getSdl().getValues().get( 1 ).getIntegerValue();
		}
		public void setColorGreenValue( long green ) {
			this.getSdl().getValues().set( 1, SDLValue.of( green ) );
		}
		public long getColorBlueValue() {
			return this.getSdl().getValues().get( 2 ).getIntegerValue();
		}
		public void setColorBlueValue( long blue ) {
			this.getSdl().getValues().set( 2, SDLValue.of( blue ) );
		}
		/**
		 * With a null context, the stored alpha value is returned unchanged. Otherwise the result
		 * of context.apply is returned.
		 */
		public SDLValue getColorAlphaValue( ParameterContext context ) {
			return context != null ? context.apply( this.getSdl().getValues().get( 3 ) ) : this.getSdl().getValues().get( 3 );
		}
		public SDLValue getColorAlphaValue() {
			return getColorAlphaValue( null );
		}
		public void setColorAlphaValue( SDLValue value ) {
			this.getSdl().getValues().set( 3, value );
		}

		protected RgbaColor( SDLTag tag ) {
			super( tag );
		}
	}
	public static class RightScaleFormat extends TagBase {
		public static final String TAG_NAME = "right-scale-format";

		public RightScaleFormat( String value ) {
			this( Origin.empty(), value );
		}

		public RightScaleFormat( Origin origin, String value ) {
			super( origin );

			com.zallabex.spectre.sdl.gen.SDLGen gen =
				new com.zallabex.spectre.sdl.gen.SDLGen( this.getSdl() );
			gen.setName( "right-scale-format" );
			gen.addValue( SDLValue.of( value ) );
		}

		public static RightScaleFormat attach( SDLTag tag ) {
			if ( tag.getName().equals( "right-scale-format" ) ) {
				return new RightScaleFormat( tag );
			} else {
				throw new SDLError(
					tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected 'right-scale-format'"
				);
			}
		}
		
		@Override
		public RightScaleFormat clone() {
			return attach( new SDLTag( this.getSdl() ) );
		}

		public static boolean matchTagName( String name ) {
			if ( name.equals( "right-scale-format" ) ) {
				return true;

			} else {
				return false;
			}
		}

		@Override
		public boolean tryValidate( TagLogger logger ) {
			// Starts from true rather than a superclass result, so only the checks written here
			// decide validity.
			boolean valid = true;

			if ( this.getSdl().getValues().size() > 0 ) {
				SDLValue value = this.getSdl().getValues().get( 0 );
				// Only a string is accepted. Any other type is an error that points at the value's
				// own origin.
				if ( value.getType() != SDLValueType.SDL_STRING ) {
					valid = false;
					logger.error( value.getOrigin(), "Invalid type for 'right-scale-format-value' value, expected string but got " + value.getType() );
				}
			} else {
				valid = false;
				logger.error( this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'" );
			}

			if ( this.getSdl().getName().equals( "right-scale-format" ) && this.getSdl().getValues().size() > 1 ) {
				valid = false;
				logger.error( this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'" );
			}

			if ( this.getSdl().getName().equals( "right-scale-format" ) ) {
				for ( SDLAttribute attribute : this.getSdl().getAttributes() ) {
					logger.warning( attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}

			if ( this.getSdl().getName().equals( "right-scale-format" ) ) {
				for ( SDLTag tag : this.getSdl().getChildren() ) {
					logger.warning( tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}

			return valid;
		}

		/**
		 * With a context, the first value's origin is passed along with its string. Without one,
		 * the raw string is returned.
		 */
		public String getRightScaleFormatValue( ParameterContext context ) {
			return context != null ? context.apply( this.getSdl().getValues().get( 0 ).getOrigin(), this.getSdl().getValues().get( 0 ).getStringValue() ) : this.getSdl().getValues().get( 0 ).getStringValue();
		}
		public String getRightScaleFormatValue() {
			return getRightScaleFormatValue( null );
		}
		/**
		 * Replaces position 0, so the tag must already hold a value.
		 */
		public void setRightScaleFormatValue( String value ) {
			this.getSdl().getValues().set( 0, SDLValue.of( value ) );
		}

		protected RightScaleFormat( SDLTag tag ) {
			super( tag );
		}
	}
	public static class RightScaleMax extends TagBase {
		public static final String TAG_NAME = "right-scale-max";

		public RightScaleMax( SDLValue value ) {
			this( Origin.empty(), value );
		}

		public RightScaleMax( Origin origin, SDLValue value ) {
			super( origin );

			com.zallabex.spectre.sdl.gen.SDLGen gen =
				new com.zallabex.spectre.sdl.gen.SDLGen( this.getSdl() );
			gen.setName( "right-scale-max" );
			gen.addValue( value );
		}

		public static RightScaleMax attach( SDLTag tag ) {
			if ( tag.getName().equals( "right-scale-max" ) ) {
				return new RightScaleMax( tag );
			} else {
				throw new SDLError(
					tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected 'right-scale-max'"
				);
			}
		}
		
		@Override
		public RightScaleMax clone() {
			return attach( new SDLTag( this.getSdl() ) );
		}

		public static boolean matchTagName( String name ) {
			if ( name.equals( "right-scale-max" ) ) {
				return true;

			} else {
				return false;
			}
		}

		@Override
		public boolean tryValidate( TagLogger logger ) {
			boolean valid = true;

			// Any value type is accepted. Only the count is checked, and exactly one value is
			// valid.
			if ( this.getSdl().getValues().size() <= 0 ) {
				valid = false;
				logger.error( this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'" );
			}

			if ( this.getSdl().getName().equals( "right-scale-max" ) && this.getSdl().getValues().size() > 1 ) {
				valid = false;
				logger.error( this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'" );
			}

			if ( this.getSdl().getName().equals( "right-scale-max" ) ) {
				for ( SDLAttribute attribute : this.getSdl().getAttributes() ) {
					logger.warning( attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}

			if ( this.getSdl().getName().equals( "right-scale-max" ) ) {
				for ( SDLTag tag : this.getSdl().getChildren() ) {
					logger.warning( tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}

			return valid;
		}

		/**
		 * With a null context, the stored value is returned as is. Otherwise the result of
		 * context.apply is returned.
		 */
		public SDLValue getRightScaleMaxValue( ParameterContext context ) {
			return context != null ? context.apply( this.getSdl().getValues().get( 0 ) ) : this.getSdl().getValues().get( 0 );
		}
		public SDLValue getRightScaleMaxValue() {
			return getRightScaleMaxValue( null );
		}
		public void setRightScaleMaxValue( SDLValue value ) {
			this.getSdl().getValues().set( 0, value );
		}

		protected RightScaleMax( SDLTag tag ) {
			super( tag );
		}
	}
	public static class RightScaleMin extends TagBase {
		public static final String TAG_NAME = "right-scale-min";

		public RightScaleMin( SDLValue value ) {
			this( Origin.empty(), value );
		}

		public RightScaleMin( Origin origin, SDLValue value ) {
			super( origin );

			com.zallabex.spectre.sdl.gen.SDLGen gen =
				new com.zallabex.spectre.sdl.gen.SDLGen( this.getSdl() );
			gen.setName( "right-scale-min" );
			gen.addValue( value );
		}

		public static RightScaleMin attach( SDLTag tag ) {
			if ( tag.getName().equals( "right-scale-min" ) ) {
				return new RightScaleMin( tag );
			} else {
				throw new SDLError(
					tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected 'right-scale-min'"
				);
			}
		}
		
		@Override
		public RightScaleMin clone() {
			return attach( new SDLTag( this.getSdl() ) );
		}

		public static boolean matchTagName( String name ) {
			if ( name.equals( "right-scale-min" ) ) {
				return true;

			} else {
				return false;
			}
		}

		@Override
		public boolean tryValidate( TagLogger logger ) {
			boolean valid = true;

			// Any value type is accepted. Only the count is checked, and exactly one value is
			// valid.
			if ( this.getSdl().getValues().size() <= 0 ) {
				valid = false;
				logger.error( this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'" );
			}

			if ( this.getSdl().getName().equals( "right-scale-min" ) && this.getSdl().getValues().size() > 1 ) {
				valid = false;
				logger.error( this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'" );
			}

			if ( this.getSdl().getName().equals( "right-scale-min" ) ) {
				for ( SDLAttribute attribute : this.getSdl().getAttributes() ) {
					logger.warning( attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}

			if ( this.getSdl().getName().equals( "right-scale-min" ) ) {
				for ( SDLTag tag : this.getSdl().getChildren() ) {
					logger.warning( tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}

			return valid;
		}

		/**
		 * With a null context, the stored value is returned as is. Otherwise the result of
		 * context.apply is returned.
		 */
		public SDLValue getRightScaleMinValue( ParameterContext context ) {
			return context != null ? context.apply( this.getSdl().getValues().get( 0 ) ) : this.getSdl().getValues().get( 0 );
		}
		public SDLValue getRightScaleMinValue() {
			return getRightScaleMinValue( null );
		}
		public void setRightScaleMinValue( SDLValue value ) {
			this.getSdl().getValues().set( 0, value );
		}

		protected RightScaleMin( SDLTag tag ) {
			super( tag );
		}
	}
	public abstract static class RollableDimension extends BaseDimension {

		protected RollableDimension( Origin origin, String name ) {
			super( origin, name );
		}

		public static RollableDimension attach( SDLTag tag ) {
			// Dimension is tried before HideableDimension, so a name that both accept always
			// attaches as Dimension.
			if ( Dimension.matchTagName( tag.getName() ) ) {
				return Dimension.attach( tag );
			} else if ( HideableDimension.matchTagName( tag.getName() ) ) {
				return HideableDimension.attach( tag );
			} else {
				throw new SDLError(
					tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected one of: 'dimension', 'dimension'"
				);
			}
		}
		
		@Override
		public RollableDimension clone() {
			// Re-attaching picks the concrete subclass again by tag name, so the copy has the same
			// concrete type as its source.
			return attach( new SDLTag( this.getSdl() ) );
		}

		public static boolean matchTagName( String name ) {
			if ( name.equals( "dimension" ) ) {
				return true;
			} else if ( name.equals( "dimension" ) ) {
				return true;

			} else {
				return false;
			}
		}

		/**
		 * Runs the base checks first, then validates each optional child kind found here.
		 * Unrelated children are left to the base class.
		 */
		@Override
		public boolean tryValidate( TagLogger logger ) {
			boolean valid = super.tryValidate( logger );

			boolean d = false;
			for ( SDLTag tag : this.getSdl().getChildren() ) {
				if ( DateRollupPeriod.matchTagName( tag.getName() ) ) {
					// The child's check is placed before && valid so that it always runs and logs
					// its messages. Once valid is false, putting it second would short-circuit and
					// skip that child.
					valid = DateRollupPeriod.attach( tag ).tryValidate( logger ) && valid;
					// Each copy is still validated, but a second or later copy only draws a
					// warning and does not make the tag invalid.
					if ( d ) {
						logger.warning( tag.getOrigin(), "Duplicate 'date-rollup-period' tag" );
					} else {
						d = true;
					}
				}
			}

			// The flag is reset so that a date-rollup-period seen earlier doesn't make the first
			// date-rollup-span look like a duplicate.
			d = false;
			for ( SDLTag tag : this.getSdl().getChildren() ) {
				if ( DateRollupSpan.matchTagName( tag.getName() ) ) {
					valid = DateRollupSpan.attach( tag ).tryValidate( logger ) && valid;
					if ( d ) {
						logger.warning( tag.getOrigin(), "Duplicate 'date-rollup-span' tag" );
					} else {
						d = true;
					}
				}
			}

			d = false;
			for ( SDLTag tag : this.getSdl().getChildren() ) {
				if ( LabelFormat.matchTagName( tag.getName() ) ) {
					valid = LabelFormat.attach( tag ).tryValidate( logger ) && valid;
					if ( d ) {
						logger.warning( tag.getOrigin(), "Duplicate 'label-format' tag" );
					} else {
						d = true;
					}
				}
			}

			return valid;
		}

		/**
		 * Returns the first matching child, even when duplicates exist, and null when there is
		 * none.
		 */
		public DateRollupPeriod getDateRollupPeriod(  ) {
			for ( SDLTag tag : this.getSdl().getChildren() ) {
				if ( DateRollupPeriod.matchTagName( tag.getName() ) ) {
					return DateRollupPeriod.attach( tag );
				}
			}
			return null;
		}
		public void setDateRollupPeriod( DateRollupPeriod value ) {
			// The new tag takes the place of the first removed one, or goes last.
			int size = this.getSdl().getChildren().size() ;
			if ( size > 0 ) {
				// Walking from the end means a removal never shifts the indices of children still
				// to be visited. When the loop finishes, size holds the index of the earliest
				// match removed.
				for ( int i = size - 1; i >= 0; --i ) {
					if ( DateRollupPeriod.matchTagName( this.getSdl().getChildren().get( i ).getName() ) ) {
						this.getSdl().getChildren().remove( i );
						// Example: for children [A, P, B, P], index 3 is removed and then index 1,
						// leaving size 1. The new tag lands between A and B. If nothing matches,
						// size stays at the child count and the tag is appended.
						size = i;
					}
				}
			}
			// A null value clears every date-rollup-period child and adds nothing.
			if ( value != null ) {
				this.getSdl().getChildren().add( size, value.getSdl() );
			}
		}
		public DateRollupSpan getDateRollupSpan(  ) {
			for ( SDLTag tag : this.getSdl().getChildren() ) {
				if ( DateRollupSpan.matchTagName( tag.getName() ) ) {
					return DateRollupSpan.attach( tag );
				}
			}
			return null;
		}
		/**
		 * Same rule as setDateRollupPeriod: every matching child is removed, and the new one takes
		 * the earliest removed position or goes last.
		 */
		public void setDateRollupSpan( DateRollupSpan value ) {
			int size = this.getSdl().getChildren().size() ;
			if ( size > 0 ) {
				for ( int i = size - 1; i >= 0; --i ) {
					if ( DateRollupSpan.matchTagName( this.getSdl().getChildren().get( i ).getName() ) ) {
						this.getSdl().getChildren().remove( i );
						size = i;
					}
				}
			}
			if ( value != null ) {
				this.getSdl().getChildren().add( size, value.getSdl() );
			}
		}
		public LabelFormat getLabelFormat(  ) {
			for ( SDLTag tag : this.getSdl().getChildren() ) {
				if ( LabelFormat.matchTagName( tag.getName() ) ) {
					return LabelFormat.attach( tag );
				}
			}
			return null;
		}
		/**
		 * Same rule as setDateRollupPeriod: every matching child is removed, and the new one takes
		 * the earliest removed position or goes last.
		 */
		public void setLabelFormat( LabelFormat value ) {
			int size = this.getSdl().getChildren().size() ;
			if ( size > 0 ) {
				for ( int i = size - 1; i >= 0; --i ) {
					if ( LabelFormat.matchTagName( this.getSdl().getChildren().get( i ).getName() ) ) {
						this.getSdl().getChildren().remove( i );
						size = i;
					}
				}
			}
			if ( value != null ) {
				this.getSdl().getChildren().add( size, value.getSdl() );
			}
		}

		protected RollableDimension( SDLTag tag ) {
			super( tag );
		}
	}
}
