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
 * Wrappers over SDL tags, one nested class per tag name, each with attach, matchTagName and
 * tryValidate.
 */
public class DiveGrammar {
	/**
	 * Wraps an 'odbc-input' tag; its validation adds to that of SqlInput.
	 */
	public static class OdbcInput extends SqlInput {
		public static final String TAG_NAME = "odbc-input";
		
		public OdbcInput() {
			this( Origin.empty() );
		}
		
		public OdbcInput( Origin origin ) {
			super( origin );
			
			SDLGen gen = new SDLGen( getSdl() );
			gen.setName( "odbc-input" );
		}
		
		/**
		 * Throws SDLError for any tag not named 'odbc-input'.
		 */
		static public OdbcInput attach( SDLTag tag ) {
			if (tag.getName().equals( "odbc-input" )) {
				return new OdbcInput( tag );
			}
			
			throw new SDLError( tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'odbc-input'" );
		}
		
		@Override
		public OdbcInput clone() {
			// Builds a new SDLTag from this one and passes it through attach, so the name is
			// checked again.
			return attach( new SDLTag( getSdl() ) );
		}
		
		/**
		 * Exact, case-sensitive comparison.
		 */
		static public boolean matchTagName( final String name ) {
			if (name.equals( "odbc-input" )) {
				return true;
			}
			
			return false;
		}
		
		/**
		 * Runs SqlInput's checks first. Values are errors; unknown attributes and child tags only
		 * warn. Duplicate dsn, user or password tags warn but do not make the tag invalid, and
		 * each copy is still validated.
		 */
		@Override public boolean tryValidate( TagLogger logger ) {
			boolean valid = super.tryValidate( logger );
			
			if (getSdl().getName().equals( "odbc-input" )) {
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error( getOrigin(), "Too many values for '" + getSdl().getName() + "'" );
				}
			}
			
			if (getSdl().getName().equals( "odbc-input" )) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals( "name" ) || attr.getName().equals( "limit-rows" ) || attr.getName().equals( "encoding" ) || attr.getName().equals( "trim" ) || attr.getName().equals( "query-path" )) {
					} else {
						logger.warning( attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'" );
					}
				}
			}
			
			boolean foundDsn = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (OdbcDsn.matchTagName( tag.getName() )) {
					// Written as child && valid so every child is validated and logged even after
					// an earlier failure; with the operands swapped, && would skip it.
					valid = OdbcDsn.attach( tag ).tryValidate( logger ) && valid;
					
					if (!foundDsn) {
						foundDsn = true;
					} else {
						logger.warning( tag.getOrigin(), "Duplicate 'dsn' tag" );
					}
				}
			}
			
			boolean foundUser = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (OdbcUser.matchTagName( tag.getName() )) {
					valid = OdbcUser.attach( tag ).tryValidate( logger ) && valid;
					
					if (!foundUser) {
						foundUser = true;
					} else {
						logger.warning( tag.getOrigin(), "Duplicate 'user' tag" );
					}
				}
			}
			
			boolean foundPassword = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (OdbcPassword.matchTagName( tag.getName() )) {
					valid = OdbcPassword.attach( tag ).tryValidate( logger ) && valid;
					
					if (!foundPassword) {
						foundPassword = true;
					} else {
						logger.warning( tag.getOrigin(), "Duplicate 'password' tag" );
					}
				}
			}
			
			for (SDLTag tag : getSdl().getChildren()) {
				if (OdbcColumnOverrideDeprecated.matchTagName( tag.getName() )) {
					valid = OdbcColumnOverrideDeprecated.attach( tag ).tryValidate( logger ) && valid;
				}
			}
			
			if (getSdl().getName().equals( "odbc-input" )) {
				for (SDLTag tag : getSdl().getChildren()) {
					final String tagName = tag.getName();
					
					// Every child kind validated above must be listed here, or it is also warned
					// as unexpected.
					if (tagName.equals( "property" ) || tagName.equals( "custom-property" ) || tagName.equals( "add" ) || tagName.equals( "breaks" ) || tagName.equals( "chop" ) || tagName.equals( "copy" ) || tagName.equals( "expand" ) || tagName.equals( "filter" ) || tagName.equals( "join" ) || tagName.equals( "keep" ) || tagName.equals( "lookup" ) || tagName.equals( "remove" ) || tagName.equals( "rename" ) || tagName.equals( "replace" ) || tagName.equals( "rotate" ) || tagName.equals( "sort" ) || tagName.equals( "squash" ) || tagName.equals( "prefix" ) || tagName.equals( "query" ) || tagName.equals( "connect-string" ) || tagName.equals( "connect-file" ) || tagName.equals( "column" ) || tagName.equals( "stale-after" ) || tagName.equals( "query-timeout" ) || tagName.equals( "allow-datetime" ) || tagName.equals( "dsn" ) || tagName.equals( "user" ) || tagName.equals( "password" ) || tagName.equals( "column-override" )) {
					} else {
						logger.warning( tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'" );
					}
				}
			}
			
			return valid;
		}
		
		/**
		 * Returns the first dsn child, or null if none; later duplicates, which validation only
		 * warns about, are ignored here.
		 */
		public OdbcDsn getDsn() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (OdbcDsn.matchTagName( tag.getName() )) {
					return OdbcDsn.attach( tag );
				}
			}
			
			return null;
		}
		
		/**
		 * Removes every dsn child, scanning from the end so earlier indices stay valid. insertPos
		 * ends at the lowest removed index, so the new tag takes the first old one's place. With
		 * no match the tag goes at the end, and a null tag only removes.
		 */
		public void setDsn( OdbcDsn tag ) {
			int insertPos = getSdl().getChildren().size();
			
			if (insertPos > 0) {
				for (int i = insertPos-1; i >= 0; --i) {
					if (OdbcDsn.matchTagName( getSdl().getChildren().get( i ).getName() )) {
						getSdl().getChildren().remove( i );
						
						insertPos = i;
					}
				}
			}
			
			if (tag != null) {
				getSdl().getChildren().add( insertPos, tag.getSdl() );
			}
		}
		
		public OdbcUser getUser() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (OdbcUser.matchTagName( tag.getName() )) {
					return OdbcUser.attach( tag );
				}
			}
			
			return null;
		}
		
		/**
		 * Same replace-in-place rule as setDsn, applied to user children.
		 */
		public void setUser( OdbcUser tag ) {
			int insertPos = getSdl().getChildren().size();
			
			if (insertPos > 0) {
				for (int i = insertPos-1; i >= 0; --i) {
					if (OdbcUser.matchTagName( getSdl().getChildren().get( i ).getName() )) {
						getSdl().getChildren().remove( i );
						
						insertPos = i;
					}
				}
			}
			
			if (tag != null) {
				getSdl().getChildren().add( insertPos, tag.getSdl() );
			}
		}
		
		public OdbcPassword getPassword() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (OdbcPassword.matchTagName( tag.getName() )) {
					return OdbcPassword.attach( tag );
				}
			}
			
			return null;
		}
		
		/**
		 * Same replace-in-place rule as setDsn, applied to password children.
		 */
		public void setPassword( OdbcPassword tag ) {
			int insertPos = getSdl().getChildren().size();
			
			if (insertPos > 0) {
				for (int i = insertPos-1; i >= 0; --i) {
					if (OdbcPassword.matchTagName( getSdl().getChildren().get( i ).getName() )) {
						getSdl().getChildren().remove( i );
						
						insertPos = i;
					}
				}
			}
			
			if (tag != null) {
				getSdl().getChildren().add( insertPos, tag.getSdl() );
			}
		}
		
		/**
		 * Returns a new list in child order; adding to or removing from it does not change the
		 * children.
		 */
		public List<OdbcColumnOverrideDeprecated> getColumnOverridesDeprecated() {
			List<OdbcColumnOverrideDeprecated> out = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (OdbcColumnOverrideDeprecated.matchTagName( tag.getName() )) {
					out.add( OdbcColumnOverrideDeprecated.attach( tag ) );
				}
			}
			
			return out;
		}
		
		/**
		 * Removes all deprecated overrides and inserts the list, in order, at the first removed
		 * position. For example, children A, O1, B, O2 (O = override) become A, N1, N2, B. An
		 * empty list only removes; with no overrides present the list is appended at the end. The
		 * list itself must not be null.
		 */
		public void setColumnOverridesDeprecated( List<OdbcColumnOverrideDeprecated> list ) {
			int insertPos = getSdl().getChildren().size();
			
			if (insertPos > 0) {
				for (int i = insertPos-1; i >= 0; --i) {
					if (OdbcColumnOverrideDeprecated.matchTagName( getSdl().getChildren().get( i ).getName() )) {
						getSdl().getChildren().remove( i );
						
						insertPos = i;
					}
				}
			}
			
			for (OdbcColumnOverrideDeprecated tag : list) {
				getSdl().getChildren().add( insertPos++, tag.getSdl() );
			}
		}
		
		/**
		 * index counts only override children, not positions in the child list. With children A,
		 * O, B, O, index 1 removes the child at position 3. A negative index never reaches 0, so
		 * it throws, as does an index not below the override count.
		 */
		public void columnOverridesDeprecatedRemove( int index ) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (OdbcColumnOverrideDeprecated.matchTagName( getSdl().getChildren().get( i ).getName() )) {
					if (index == 0) {
						getSdl().getChildren().remove( i );
						return;
					} else {
						--index;
					}
				}
			}
			
			throw new SpectreInternalError( "index out of bounds" );
		}
		
		/**
		 * Same counting as columnOverridesDeprecatedRemove: index is among overrides only, and an
		 * index out of range throws.
		 */
		public void columnOverridesDeprecatedSet( int index, OdbcColumnOverrideDeprecated tag ) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (OdbcColumnOverrideDeprecated.matchTagName( getSdl().getChildren().get( i ).getName() )) {
					if (index == 0) {
						getSdl().getChildren().set( i, tag.getSdl() );
						return;
					} else {
						--index;
					}
				}
			}
			
			throw new SpectreInternalError( "index out of bounds" );
		}
		
		/**
		 * Index 0 goes before the first override. An index equal to the override count goes right
		 * after the last one: A, O, O, B with index 2 gives A, O, O, N, B. With no overrides,
		 * index 0 appends at the end, because insertPos starts at size-1. Any other index throws.
		 */
		public void columnOverridesDeprecatedInsert( int index, OdbcColumnOverrideDeprecated tag ) {
			int insertPos = getSdl().getChildren().size() - 1;
			
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (OdbcColumnOverrideDeprecated.matchTagName( getSdl().getChildren().get( i ).getName() )) {
					if (index == 0) {
						getSdl().getChildren().add( i, tag.getSdl() );
						return;
					} else {
						insertPos = i;
						--index;
					}
				}
			}
			
			if (index == 0) {
				getSdl().getChildren().add( insertPos + 1, tag.getSdl() );
				return;
			}
			
			throw new SpectreInternalError( "index out of bounds" );
		}
		
		/**
		 * Places the tag right after the last override, or at the end of the child list if there
		 * is none. insertPos starts at size-1, so an empty child list gets position 0 and a
		 * one-child list position 1 without searching.
		 */
		public void columnOverridesDeprecatedAppend( OdbcColumnOverrideDeprecated tag ) {
			int insertPos = getSdl().getChildren().size() - 1;
			
			if (insertPos > 0) {
				for (int i = 0; i < getSdl().getChildren().size(); ++i) {
					if (OdbcColumnOverrideDeprecated.matchTagName( getSdl().getChildren().get( getSdl().getChildren().size() - 1 - i ).getName() )) {
						insertPos = getSdl().getChildren().size() - 1 - i;
						break;
					}
				}
			}
			
			getSdl().getChildren().add( insertPos + 1, tag.getSdl() );
		}
		
		public void columnOverridesDeprecatedAppend( String name ) {
			columnOverridesDeprecatedAppend( new OdbcColumnOverrideDeprecated( name ) );
		}
		
		/**
		 * Used by attach only after the name has been checked.
		 */
		protected OdbcInput( SDLTag tag ) {
			super( tag );
		}
		
	}
	
	public static class OdbcUser extends TagBase {
		public static final String TAG_NAME = "user";
		
		public OdbcUser( String name ) {
			this( Origin.empty(), name );
		}
		
		public OdbcUser( Origin origin, String name ) {
			super( origin );
			
			SDLGen gen = new SDLGen( getSdl() );
			gen.setName( "user" );
			gen.addValue( SDLValue.of( name ) );
		}
		
		static public OdbcUser attach( SDLTag tag ) {
			if (tag.getName().equals( "user" )) {
				return new OdbcUser( tag );
			}
			
			throw new SDLError( tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'user'" );
		}
		
		@Override
		public OdbcUser clone() {
			return attach( new SDLTag( getSdl() ) );
		}
		
		static public boolean matchTagName( final String name ) {
			if (name.equals( "user" )) {
				return true;
			}
			
			return false;
		}
		
		/**
		 * Exactly one string value is required: a missing, non-string or extra value is an error.
		 * Any attribute or child tag only warns.
		 */
		@Override public boolean tryValidate( TagLogger logger ) {
			boolean valid = true;
			
			if (getSdl().getValues().size() > 0) {
				SDLValue v = getSdl().getValues().get( 0 );
				if (v.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error( v.getOrigin(), "Invalid type for 'user' value, expected string but got " + v.getType() );
				}
			} else {
				valid = false;
				logger.error( getOrigin(), "Not enough values for '" + getSdl().getName() + "'" );
			}
			if (getSdl().getName().equals( "user" )) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error( getOrigin(), "Too many values for '" + getSdl().getName() + "'" );
				}
			}
			
			if (getSdl().getName().equals( "user" )) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning( attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'" );
				}
			}
			
			if (getSdl().getName().equals( "user" )) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning( tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'" );
				}
			}
			
			return valid;
		}
		
		/**
		 * Assumes a first value exists, which validation requires. With ctx null the stored string
		 * is returned as is; otherwise it goes through ctx.apply along with its origin.
		 */
		public String getUser( ParameterContext ctx ) {
			return ctx != null ? ctx.apply( getSdl().getValues().get( 0 ).getOrigin(), getSdl().getValues().get( 0 ).getStringValue() ) : getSdl().getValues().get( 0 ).getStringValue();
		}
		
		public String getRawUser() {
			return getUser( null );
		}
		
		/**
		 * Replaces the first value, so one must already exist; the public constructors always add
		 * one.
		 */
		public void setUser( String name ) {
			getSdl().getValues().set( 0, SDLValue.of( name ) );
		}
		
		protected OdbcUser( SDLTag tag ) {
			super( tag );
		}
		
	}
	
	public static class OdbcPassword extends TagBase {
		public static final String TAG_NAME = "password";
		
		public OdbcPassword( String name ) {
			this( Origin.empty(), name );
		}
		
		public OdbcPassword( Origin origin, String name ) {
			super( origin );
			
			SDLGen gen = new SDLGen( getSdl() );
			gen.setName( "password" );
			gen.addValue( SDLValue.of( name ) );
		}
		
		static public OdbcPassword attach( SDLTag tag ) {
			if (tag.getName().equals( "password" )) {
				return new OdbcPassword( tag );
			}
			
			throw new SDLError( tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'password'" );
		}
		
		@Override
		public OdbcPassword clone() {
			return attach( new SDLTag( getSdl() ) );
		}
		
		static public boolean matchTagName( final String name ) {
			if (name.equals( "password" )) {
				return true;
			}
			
			return false;
		}
		
		/**
		 * Same rules as user: one string value, warnings for attributes and children.
		 */
		@Override public boolean tryValidate( TagLogger logger ) {
			boolean valid = true;
			
			if (getSdl().getValues().size() > 0) {
				SDLValue v = getSdl().getValues().get( 0 );
				if (v.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error( v.getOrigin(), "Invalid type for 'password' value, expected string but got " + v.getType() );
				}
			} else {
				valid = false;
				logger.error( getOrigin(), "Not enough values for '" + getSdl().getName() + "'" );
			}
			if (getSdl().getName().equals( "password" )) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error( getOrigin(), "Too many values for '" + getSdl().getName() + "'" );
				}
			}
			
			if (getSdl().getName().equals( "password" )) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning( attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'" );
				}
			}
			
			if (getSdl().getName().equals( "password" )) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning( tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'" );
				}
			}
			
			return valid;
		}
		
		/**
		 * Same as getUser: needs a first value, and with ctx null the stored string is returned as
		 * is.
		 */
		public String getPassword( ParameterContext ctx ) {
			return ctx != null ? ctx.apply( getSdl().getValues().get( 0 ).getOrigin(), getSdl().getValues().get( 0 ).getStringValue() ) : getSdl().getValues().get( 0 ).getStringValue();
		}
		
		public String getRawPassword() {
			return getPassword( null );
		}
		
		public void setPassword( String name ) {
			getSdl().getValues().set( 0, SDLValue.of( name ) );
		}
		
		protected OdbcPassword( SDLTag tag ) {
			super( tag );
		}
		
	}
	
	public static class OdbcQuery extends TagBase {
		public static final String TAG_NAME = "query";
		
		public OdbcQuery( SDLValue name ) {
			this( Origin.empty(), name );
		}
		
		public OdbcQuery( Origin origin, SDLValue name ) {
			super( origin );
			
			SDLGen gen = new SDLGen( getSdl() );
			gen.setName( "query" );
			gen.addValue( name );
		}
		
		static public OdbcQuery attach( SDLTag tag ) {
			if (tag.getName().equals( "query" )) {
				return new OdbcQuery( tag );
			}
			
			throw new SDLError( tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'query'" );
		}
		
		@Override
		public OdbcQuery clone() {
			return attach( new SDLTag( getSdl() ) );
		}
		
		static public boolean matchTagName( final String name ) {
			if (name.equals( "query" )) {
				return true;
			}
			
			return false;
		}
		
		/**
		 * Exactly one value is required, of any type, unlike user and password. Only bind children
		 * are expected, and each is validated.
		 */
		@Override public boolean tryValidate( TagLogger logger ) {
			boolean valid = true;
			
			if (getSdl().getValues().size() > 0) {
			} else {
				valid = false;
				logger.error( getOrigin(), "Not enough values for '" + getSdl().getName() + "'" );
			}
			if (getSdl().getName().equals( "query" )) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error( getOrigin(), "Too many values for '" + getSdl().getName() + "'" );
				}
			}
			
			if (getSdl().getName().equals( "query" )) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning( attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'" );
				}
			}
			
			for (SDLTag tag : getSdl().getChildren()) {
				if (OdbcBind.matchTagName( tag.getName() )) {
					valid = OdbcBind.attach( tag ).tryValidate( logger ) && valid;
				}
			}
			
			if (getSdl().getName().equals( "query" )) {
				for (SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals( "bind" )) {
					} else {
						logger.warning( tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'" );
					}
				}
			}
			
			return valid;
		}
		
		/**
		 * With ctx null the stored value itself is returned; otherwise ctx.apply receives the
		 * whole value.
		 */
		public SDLValue getQuery( ParameterContext ctx ) {
			return ctx != null ? ctx.apply( getSdl().getValues().get( 0 ) ) : getSdl().getValues().get( 0 );
		}
		
		public SDLValue getRawQuery() {
			return getQuery( null );
		}
		
		/**
		 * Replaces the first value, which the public constructors always create.
		 */
		public void setQuery( SDLValue name ) {
			getSdl().getValues().set( 0, name );
		}
		
		public List<OdbcBind> getBinds() {
			List<OdbcBind> out = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (OdbcBind.matchTagName( tag.getName() )) {
					out.add( OdbcBind.attach( tag ) );
				}
			}
			
			return out;
		}
		
		/**
		 * Same rule as setColumnOverridesDeprecated: all binds are replaced in order at the first
		 * removed position, and an empty list only removes.
		 */
		public void setBinds( List<OdbcBind> list ) {
			int insertPos = getSdl().getChildren().size();
			
			if (insertPos > 0) {
				for (int i = insertPos-1; i >= 0; --i) {
					if (OdbcBind.matchTagName( getSdl().getChildren().get( i ).getName() )) {
						getSdl().getChildren().remove( i );
						
						insertPos = i;
					}
				}
			}
			
			for (OdbcBind tag : list) {
				getSdl().getChildren().add( insertPos++, tag.getSdl() );
			}
		}
		
		/**
		 * index counts bind children only; a negative index or one past the last bind throws.
		 */
		public void bindsRemove( int index ) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (OdbcBind.matchTagName( getSdl().getChildren().get( i ).getName() )) {
					if (index == 0) {
						getSdl().getChildren().remove( i );
						return;
					} else {
						--index;
					}
				}
			}
			
			throw new SpectreInternalError( "index out of bounds" );
		}
		
		public void bindsSet( int index, OdbcBind tag ) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (OdbcBind.matchTagName( getSdl().getChildren().get( i ).getName() )) {
					if (index == 0) {
						getSdl().getChildren().set( i, tag.getSdl() );
						return;
					} else {
						--index;
					}
				}
			}
			
			throw new SpectreInternalError( "index out of bounds" );
		}
		
		/**
		 * Same placement as columnOverridesDeprecatedInsert: index equal to the bind count goes
		 * after the last bind, or at the end if there is none.
		 */
		public void bindsInsert( int index, OdbcBind tag ) {
			int insertPos = getSdl().getChildren().size() - 1;
			
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (OdbcBind.matchTagName( getSdl().getChildren().get( i ).getName() )) {
					if (index == 0) {
						getSdl().getChildren().add( i, tag.getSdl() );
						return;
					} else {
						insertPos = i;
						--index;
					}
				}
			}
			
			if (index == 0) {
				getSdl().getChildren().add( insertPos + 1, tag.getSdl() );
				return;
			}
			
			throw new SpectreInternalError( "index out of bounds" );
		}
		
		/**
		 * Inserts after the last bind, or at the end of the child list when there is none.
		 */
		public void bindsAppend( OdbcBind tag ) {
			int insertPos = getSdl().getChildren().size() - 1;
			
			if (insertPos > 0) {
				for (int i = 0; i < getSdl().getChildren().size(); ++i) {
					if (OdbcBind.matchTagName( getSdl().getChildren().get( getSdl().getChildren().size() - 1 - i ).getName() )) {
						insertPos = getSdl().getChildren().size() - 1 - i;
						break;
					}
				}
			}
			
			getSdl().getChildren().add( insertPos + 1, tag.getSdl() );
		}
		
		public void bindsAppend( SDLValue name ) {
			bindsAppend( new OdbcBind( name ) );
		}
		
		protected OdbcQuery( SDLTag tag ) {
			super( tag );
		}
		
	}
	
}
