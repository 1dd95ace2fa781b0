package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class FlowGrammar  {
  
  /**
   * Wraps an out-column tag whose first value is the dimension value and whose other values are
   * column names, as in (out-column "Region" "East" "West").
   */
  static public class UnrotateOutColumn extends TagBase {

    public static final String TAG_NAME = "out-column";
    
    public UnrotateOutColumn( String dimension_value ) {
      this( Origin.empty(), dimension_value );
    }
    
    /**
     * Builds a tag holding only the dimension value. Column names are added later through the
     * column-name setters.
     */
    public UnrotateOutColumn( Origin origin, String dimension_value ) {
      super( origin );
      SDLGen gen = new SDLGen( getSdl() );
      gen.setName( "out-column" );
      gen.addValue( SDLValue.of( dimension_value ) );
    }
    
    
    //
    //    Static functions
    //
    public static UnrotateOutColumn attach( SDLTag rawTag ) {
      // Only a tag named out-column is wrapped. Any other name raises SDLError with the tag's
      // origin.
      if( rawTag.getName().equals( "out-column" ) ) {
        return new UnrotateOutColumn( rawTag );
      } 
      else {
        throw new SDLError( 
          rawTag.getOrigin(), 
          "Invalid tag '" + rawTag.getName() + "', expected 'out-column'" );
      }
    }  

    @Override
    public UnrotateOutColumn clone() {
      // The copy goes through attach, so it passes the same name check as a parsed tag.
      return attach( new SDLTag( getSdl() ) );
    }
    
    public static boolean matchTagName( String name ) {
      if( name.equals( "out-column" ) ) {
        return true;
      } 
      return false;
    }
    
    @Override
    public boolean tryValidate( TagLogger logger ) {
      // A missing or non-string value makes the tag invalid. Stray attributes and child tags only
      // log warnings and do not change the result.
      boolean valid = true;
      
      // Validate numbers of values
      if( getSdl().getValues().size() > 0 ) {
        SDLValue val = getSdl().getValues().get(0);
        if( val.getType() != SDLValueType.SDL_STRING ) {
          valid = false;
          logger.error( val.getOrigin(),
            "Invalid type for 'dimension-value' value, expected string but got " + 
            val.getType() );
        }
      } 
      else {
        valid = false;
        logger.error( getOrigin(), 
          "Not enough values for '" + getSdl().getName() + "'" );
      }
     
      // Column names are optional, so any number of extra values is allowed as long as each one is
      // a string.
      if( getSdl().getValues().size() > 1 ) {
        for( int i = 1; getSdl().getValues().size() > i;) {
          // The index advances inside this call, so the loop header has no update step.
          SDLValue val = getSdl().getValues().get( i++ );
          if( val.getType() != SDLValueType.SDL_STRING ) {
            valid = false;
            logger.error( val.getOrigin(),
              "Invalid type for 'column-name' value, expected string but got " + 
              val.getType() );
          }
        }
      }
      
      // Validate attributes 
      
      if( getSdl().getName().equals( "out-column" ) ) {
        for( SDLAttribute attr : getSdl().getAttributes() ) {
          logger.warning(
            attr.getOrigin(),
            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'" );
        }
      } 

      // Validate tags
      
      if( getSdl().getName().equals( "out-column" ) ) {
        for( SDLTag tag : getSdl().getChildren() ) {
          logger.warning(
            tag.getOrigin(),
            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'" );
        }
      } 
      return valid;
    }

    
    //  
    //    Value accessors
    //

    /*----
      @arg1 : <string, raw> (out-column "string")
      @tag : out-column
    */
    
    public String getDimensionValue( ParameterContext cntx ) { 
      // Needs at least one value, because get(0) throws on an empty list; tryValidate reports that
      // case as not enough values. With a null context the stored string is returned as it is.
      return cntx != null ? 
        cntx.apply( getSdl().getValues().get( 0 ).getOrigin(), 
          getSdl().getValues().get( 0 ).getStringValue() ) :
        getSdl().getValues().get( 0 ).getStringValue();
    }
    
    public String getRawDimensionValue() { return getDimensionValue( null ); }
    
    public void setDimensionValue( String value ) { 
      getSdl().getValues().set( 0, 
        SDLValue.of( value ) );
    }
    
    /*----
      @args : <string, raw> (out-column "string")
      @tag : out-column
    */
    
    public List<String> getColumnName( ParameterContext cntx ) { 
      // Column names start at value index 1, after the dimension value. With only the dimension
      // value present, the list is empty.
      List<String> result = new ArrayList<String>();
      for( int i = 1; i < getSdl().getValues().size(); ++i ) {
        result.add( cntx != null ? 
        cntx.apply( getSdl().getValues().get( i ).getOrigin(), 
          getSdl().getValues().get( i ).getStringValue() ) :
        getSdl().getValues().get( i ).getStringValue() );
      }
      return result;
    }
    
    public List<String> getRawColumnName() { return getColumnName( null ); }
    
    public void setColumnName( List<String> value ) {
      // Drops every value after index 0 so the dimension value stays. An empty list leaves only
      // the dimension value.
      while( getSdl().getValues().size()>1) {
        getSdl().getValues().remove(1);
      }
      for( String val : value ) {
        getSdl().getValues().add( 
          SDLValue.of( val) );
      }
    }
    
    /**
     * Column-name index i maps to value index 1 + i. With values "Region" "East" "West",
     * columnNameRemove(0) removes "East".
     */
    public void columnNameRemove( int i ) { getSdl().getValues().remove( 1 + i ); }
    
    public void columnNameSet( int i, String value ) { getSdl().getValues().set( 1 + i, 
      SDLValue.of( value) );
    }
    
    /**
     * Inserting at i equal to the current column-name count appends at the end.
     */
    public void columnNameInsert( int i, String value ) { getSdl().getValues().add( 1 + i, 
      SDLValue.of( value) );
    }
    
    public void columnNameAppend( String value ) { getSdl().getValues().add( 
      SDLValue.of( value) );
    }
    
    //
    //	Constructors
    //
    protected UnrotateOutColumn( SDLTag rawTag ) { super( rawTag ); }

  }
  
  /**
   * Wraps a value tag that must hold exactly one string, the column name.
   */
  static public class UnrotateValue extends TagBase {

    public static final String TAG_NAME = "value";
    
    public UnrotateValue( String column_name ) {
      this( Origin.empty(), column_name );
    }
    
    public UnrotateValue( Origin origin, String column_name ) {
      super( origin );
      SDLGen gen = new SDLGen( getSdl() );
      gen.setName( "value" );
      gen.addValue( SDLValue.of( column_name ) );
    }
    
    
    //
    //    Static functions
    //
    public static UnrotateValue attach( SDLTag rawTag ) {
      if( rawTag.getName().equals( "value" ) ) {
        return new UnrotateValue( rawTag );
      } 
      else {
        throw new SDLError( 
          rawTag.getOrigin(), 
          "Invalid tag '" + rawTag.getName() + "', expected 'value'" );
      }
    }  

    @Override
    public UnrotateValue clone() {
      return attach( new SDLTag( getSdl() ) );
    }
    
    public static boolean matchTagName( String name ) {
      if( name.equals( "value" ) ) {
        return true;
      } 
      return false;
    }
    
    @Override
    public boolean tryValidate( TagLogger logger ) {
      boolean valid = true;
      
      // Validate numbers of values
      if( getSdl().getValues().size() > 0 ) {
        SDLValue val = getSdl().getValues().get(0);
        if( val.getType() != SDLValueType.SDL_STRING ) {
          valid = false;
          logger.error( val.getOrigin(),
            "Invalid type for 'column-name' value, expected string but got " + 
            val.getType() );
        }
      } 
      else {
        valid = false;
        logger.error( getOrigin(), 
          "Not enough values for '" + getSdl().getName() + "'" );
      }
     
      // More than one value is an error here, unlike out-column, which takes extra values as
      // column names.
      if( getSdl().getName().equals( "value" ) ) {
        if( getSdl().getValues().size() > 1 ) {
          valid = false;
          logger.error( getOrigin(), 
            "Too many values for '" + getSdl().getName() + "'" );
        }
      } 
      
      // Validate attributes 
      
      if( getSdl().getName().equals( "value" ) ) {
        for( SDLAttribute attr : getSdl().getAttributes() ) {
          logger.warning(
            attr.getOrigin(),
            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'" );
        }
      } 

      // Validate tags
      
      if( getSdl().getName().equals( "value" ) ) {
        for( SDLTag tag : getSdl().getChildren() ) {
          logger.warning(
            tag.getOrigin(),
            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'" );
        }
      } 
      return valid;
    }

    
    //  
    //    Value accessors
    //

    /*----
      @arg1 : <string, raw> (value "string")
      @tag : value
    */
    
    public String getColumnName( ParameterContext cntx ) { 
      // Needs value 0 to exist. With a null context the stored string is returned unchanged.
      return cntx != null ? 
        cntx.apply( getSdl().getValues().get( 0 ).getOrigin(), 
          getSdl().getValues().get( 0 ).getStringValue() ) :
        getSdl().getValues().get( 0 ).getStringValue();
    }
    
    public String getRawColumnName() { return getColumnName( null ); }
    
    public void setColumnName( String value ) { 
      getSdl().getValues().set( 0, 
        SDLValue.of( value ) );
    }
    
    //
    //	Constructors
    //
    protected UnrotateValue( SDLTag rawTag ) { super( rawTag ); }

  }
  


  
  //------------------------------------------------------------------------
  //
  //  zero-source-node -> cbase-input cplan-input datagen-input directory-input dive-input excel-input flow-input json-input list-input odbc-input sqlite-input text-input tunnel-input 
  //  
  static public abstract class ZeroSourceNode extends Node {
    
    @Override
    public ZeroSourceNode clone() {
      return attach( new SDLTag( getSdl() ) );
    }

    public static ZeroSourceNode attach( SDLTag tag ) {
      // Zero-source tags are dispatched only through InputNode. The names in this error message
      // and in matchTagName must stay in line with what InputNode accepts.
      if( InputNode.matchTagName( tag.getName() ) ) 
        return InputNode.attach( tag );
      throw new SDLError( 
        tag.getOrigin(), 
        "Invalid tag '" + tag.getName() + 
        "', expected one of: '" +
        "cbase-input'" +
        ", 'cplan-input'" +
        ", 'datagen-input'" +
        ", 'directory-input'" +
        ", 'dive-input'" +
        ", 'excel-input'" +
        ", 'flow-input'" +
        ", 'json-input'" +
        ", 'list-input'" +
        ", 'odbc-input'" +
        ", 'sqlite-input'" +
        ", 'text-input'" +
        ", 'tunnel-input'" );
    }
    
    /**
     * This list mirrors the error message in attach, so adding an input tag means updating both.
     */
    public static boolean matchTagName( String name ) {
      if( name.equals( "cbase-input" ) ) return true;
      if( name.equals( "cplan-input" ) ) return true;
      if( name.equals( "datagen-input" ) ) return true;
      if( name.equals( "directory-input" ) ) return true;
      if( name.equals( "dive-input" ) ) return true;
      if( name.equals( "excel-input" ) ) return true;
      if( name.equals( "flow-input" ) ) return true;
      if( name.equals( "json-input" ) ) return true;
      if( name.equals( "list-input" ) ) return true;
      if( name.equals( "odbc-input" ) ) return true;
      if( name.equals( "sqlite-input" ) ) return true;
      if( name.equals( "text-input" ) ) return true;
      if( name.equals( "tunnel-input" ) ) return true;
      return false;
    }

    @Override
    public boolean tryValidate( TagLogger logger ) { return super.tryValidate( logger ); }

    protected ZeroSourceNode( Origin origin, String tagName ) { super( origin, tagName ); }
    protected ZeroSourceNode( SDLTag tag ) { super( tag ); }
  }
}
