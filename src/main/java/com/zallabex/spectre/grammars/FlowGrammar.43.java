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
  /**
   * Typed accessors over the SDL children of a SQL input node. Single settings are each kept as
   * one named child tag. Columns and drop-columns are repeated child tags addressed by their
   * position among tags of the same kind.
   */
  public abstract static class SqlInput extends ExternalInputNode
  {
    public String getEncoding( ParameterContext context)
    {
      // The first "encoding" tag wins, and only its first value is read, so the tag must hold at
      // least one value. With a context, the value and its origin go through context.apply;
      // without one, the stored string is returned unchanged.
      for ( SDLTag tag : getSdl().getChildren()) {
        if ( tag.getName().equals( "encoding")) {
          return context != null
            ? context.apply( tag.getValues().get( 0).getOrigin(), tag.getValues().get( 0).getStringValue())
            : tag.getValues().get( 0).getStringValue();
        }
      }
      return null;
    }

    public String getRawEncoding()
    {
      return getEncoding( null);
    }

    public void setEncoding( String value)
    {
      // Scan backwards so removals do not shift the indices still to be visited. Every existing
      // "encoding" tag is removed, and position ends at the lowest one removed, so the new tag
      // takes the first old tag's place. With no old tag it goes at the end of the children.
      int position = getSdl().getChildren().size();
      for ( int i = position - 1; i >= 0; i --) {
        SDLTag tag = getSdl().getChildren().get( i);
        if ( tag.getName().equals( "encoding")) {
          position = i;
          getSdl().getChildren().remove( i);
        }
      }
      if ( value != null) {
        SDLValue vRet = SDLValue.of( value);
        SDLGen gen = new SDLGen( vRet.getOrigin(), "encoding");
        gen.addValue( vRet);
        getSdl().getChildren().add( position, gen.get());
      }
    }

    /**
     * A flag by presence alone: any "no-trim" tag means true, whatever values it holds.
     */
    public boolean getNoTrim()
    {
      for ( SDLTag tag : getSdl().getChildren()) {
        if ( tag.getName().equals( "no-trim")) {
          return true;
        }
      }
      return false;
    }

    public void setNoTrim( boolean noTrim)
    {
      // Every "no-trim" tag is removed first, so at most one remains. When set, a bare tag goes
      // where the first one was.
      int position = getSdl().getChildren().size();
      for ( int i = position - 1; i >= 0; i --) {
        SDLTag tag = getSdl().getChildren().get( i);
        if ( tag.getName().equals( "no-trim")) {
          position = i;
          getSdl().getChildren().remove( i);
        }
      }
      if ( noTrim) {
        getSdl().getChildren().add( position, new SDLTag( "no-trim"));
      }
    }

    /**
     * Each column is attached to the live child tag, so changes through it change this node.
     */
    public List<SqlInputColumn> getColumns()
    {
      List<SqlInputColumn> ret = new ArrayList<>();
      for ( SDLTag tag : getSdl().getChildren()) {
        if ( SqlInputColumn.matchTagName( tag.getName())) {
          ret.add( SqlInputColumn.attach( tag));
        }
      }
      return ret;
    }

    public void setColumns( List<SqlInputColumn> value)
    {
      // All existing column tags are removed. The new ones go in as one run starting where the
      // first old column was. For example, with children [a, column, b, column], setting two
      // columns gives [a, col1, col2, b]. An empty list only removes.
      int position = getSdl().getChildren().size();
      for ( int i = position - 1; i >= 0; i --) {
        SDLTag tag = getSdl().getChildren().get( i);
        if ( SqlInputColumn.matchTagName( tag.getName())) {
          position = i;
          getSdl().getChildren().remove( i);
        }
      }
      for ( SqlInputColumn item : value) {
        getSdl().getChildren().add( position ++, item.getSdl());
      }
    }

    public void columnsRemove(int removeIndex)
    {
      // removeIndex is the position among column tags only. A negative index never reaches zero,
      // so it falls through to the throw like an index past the end.
      for ( int i = 0; i < getSdl().getChildren().size(); i ++) {
        if ( SqlInputColumn.matchTagName( getSdl().getChildren().get( i).getName())) {
          if ( removeIndex == 0) {
            getSdl().getChildren().remove( i);
            return;
          }
          -- removeIndex;
        }
      }
      throw new SpectreInternalError( "index out of bounds");
    }

    public void columnsSet(int setIndex, SqlInputColumn value)
    {
      // setIndex counts column tags only. The replacement keeps the old tag's slot among all
      // children.
      for ( int i = 0; i < getSdl().getChildren().size(); i ++) {
        if ( SqlInputColumn.matchTagName( getSdl().getChildren().get( i).getName())) {
          if ( setIndex == 0) {
            getSdl().getChildren().set( i, value.getSdl());
            return;
          }
          -- setIndex;
        }
      }
      throw new SpectreInternalError( "index out of bounds");
    }

    public void columnsInsert(int insertIndex, SqlInputColumn value)
    {
      // insertIndex counts column tags only, not all children. An index equal to the number of
      // columns inserts just after the last column. With no columns at all, addPos stays at size -
      // 1, so the tag goes at the end of the children.
      int addPos = getSdl().getChildren().size() - 1;
      for ( int i = 0; i < getSdl().getChildren().size(); i ++) {
        if ( SqlInputColumn.matchTagName( getSdl().getChildren().get( i).getName())) {
          if ( insertIndex == 0) {
            getSdl().getChildren().add( i, value.getSdl());
            return;
          }
          -- insertIndex;
          addPos = i;
        }
      }
      // Reached when insertIndex is at least the column count. Only an index exactly equal to that
      // count (now decremented to zero) is accepted. Larger or negative indices throw.
      if ( insertIndex == 0) {
        getSdl().getChildren().add( addPos + 1, value.getSdl());
        return;
      }
      throw new SpectreInternalError( "index out of bounds");
    }

    public void columnsAppend(SqlInputColumn value)
    {
      // Walk from the end so the new column lands right after the last existing column rather than
      // after unrelated tags. With no column, it is appended after the last child.
      int addPos = getSdl().getChildren().size() - 1;
      for ( int i = 0; i < getSdl().getChildren().size(); i ++) {
        int i2 = getSdl().getChildren().size() - 1 - i;
        if ( SqlInputColumn.matchTagName( getSdl().getChildren().get( i2).getName())) {
          addPos = i2;
          break;
        }
      }
      getSdl().getChildren().add( addPos + 1, value.getSdl());
    }

    public void columnsAppend(String value)
    {
      columnsAppend( new SqlInputColumn( value));
    }

    /**
     * Only the first matching tag is returned, even if several exist.
     */
    public IncludeOtherColumnsWithType getIncludeOtherColumns()
    {
      for ( SDLTag tag : getSdl().getChildren()) {
        if ( IncludeOtherColumnsWithType.matchTagName( tag.getName())) {
          return IncludeOtherColumnsWithType.attach( tag);
        }
      }
      return null;
    }

    public void setIncludeOtherColumns( IncludeOtherColumnsWithType value)
    {
      // Passing null removes the setting entirely.
      int position = getSdl().getChildren().size();
      for ( int i = position - 1; i >= 0; i --) {
        SDLTag tag = getSdl().getChildren().get( i);
        if ( IncludeOtherColumnsWithType.matchTagName( tag.getName())) {
          position = i;
          getSdl().getChildren().remove( i);
        }
      }
      if ( value != null) {
        getSdl().getChildren().add( position, value.getSdl());
      }
    }

    public List<DropColumn> getDropColumns()
    {
      List<DropColumn> ret = new ArrayList<>();
      for ( SDLTag tag : getSdl().getChildren()) {
        if ( DropColumn.matchTagName( tag.getName())) {
          ret.add( DropColumn.attach( tag));
        }
      }
      return ret;
    }

    public void setDropColumns( List<DropColumn> value)
    {
      int position = getSdl().getChildren().size();
      for ( int i = position - 1; i >= 0; i --) {
        SDLTag tag = getSdl().getChildren().get( i);
        if ( DropColumn.matchTagName( tag.getName())) {
          position = i;
          getSdl().getChildren().remove( i);
        }
      }
      for ( DropColumn item : value) {
        getSdl().getChildren().add( position ++, item.getSdl());
      }
    }

    public void dropColumnsRemove(int removeIndex)
    {
      for ( int i = 0; i < getSdl().getChildren().size(); i ++) {
        if ( DropColumn.matchTagName( getSdl().getChildren().get( i).getName())) {
          if ( removeIndex == 0) {
            getSdl().getChildren().remove( i);
            return;
          }
          -- removeIndex;
        }
      }
      throw new SpectreInternalError( "index out of bounds");
    }

    public void dropColumnsSet(int setIndex, DropColumn value)
    {
      for ( int i = 0; i < getSdl().getChildren().size(); i ++) {
        if ( DropColumn.matchTagName( getSdl().getChildren().get( i).getName())) {
          if ( setIndex == 0) {
            getSdl().getChildren().set( i, value.getSdl());
            return;
          }
          -- setIndex;
        }
      }
      throw new SpectreInternalError( "index out of bounds");
    }

    public void dropColumnsInsert(int insertIndex, DropColumn value)
    {
      int addPos = getSdl().getChildren().size() - 1;
      for ( int i = 0; i < getSdl().getChildren().size(); i ++) {
        if ( DropColumn.matchTagName( getSdl().getChildren().get( i).getName())) {
          if ( insertIndex == 0) {
            getSdl().getChildren().add( i, value.getSdl());
            return;
          }
          -- insertIndex;
          addPos = i;
        }
      }
      if ( insertIndex == 0) {
        getSdl().getChildren().add( addPos + 1, value.getSdl());
        return;
      }
      throw new SpectreInternalError( "index out of bounds");
    }

    public void dropColumnsAppend(DropColumn value)
    {
      int addPos = getSdl().getChildren().size() - 1;
      for ( int i = 0; i < getSdl().getChildren().size(); i ++) {
        int i2 = getSdl().getChildren().size() - 1 - i;
        if ( DropColumn.matchTagName( getSdl().getChildren().get( i2).getName())) {
          addPos = i2;
          break;
        }
      }
      getSdl().getChildren().add( addPos + 1, value.getSdl());
    }

    public void dropColumnsAppend(String value)
    {
      dropColumnsAppend( new DropColumn( value));
    }

    public String getPrefix( ParameterContext context)
    {
      for ( SDLTag tag : getSdl().getChildren()) {
        if ( tag.getName().equals( "prefix")) {
          return context != null
            ? context.apply( tag.getValues().get( 0).getOrigin(), tag.getValues().get( 0).getStringValue())
            : tag.getValues().get( 0).getStringValue();
        }
      }
      return null;
    }

    public String getRawPrefix()
    {
      return getPrefix( null);
    }

    public void setPrefix( String value)
    {
      int position = getSdl().getChildren().size();
      for ( int i = position - 1; i >= 0; i --) {
        SDLTag tag = getSdl().getChildren().get( i);
        if ( tag.getName().equals( "prefix")) {
          position = i;
          getSdl().getChildren().remove( i);
        }
      }
      if ( value != null) {
        SDLValue vRet = SDLValue.of( value);
        SDLGen gen = new SDLGen( vRet.getOrigin(), "prefix");
        gen.addValue( vRet);
        getSdl().getChildren().add( position, gen.get());
      }
    }

    /**
     * The integer value of the first "limit-rows" tag. Null means the tag is absent, not zero.
     */
    public Long getLimitRows()
    {
      for ( SDLTag tag : getSdl().getChildren()) {
        if ( tag.getName().equals( "limit-rows")) {
          return tag.getValues().get( 0).getIntegerValue();
        }
      }
      return null;
    }

    public void setLimitRows( Long value)
    {
      int position = getSdl().getChildren().size();
      for ( int i = position - 1; i >= 0; i --) {
        SDLTag tag = getSdl().getChildren().get( i);
        if ( tag.getName().equals( "limit-rows")) {
          position = i;
          getSdl().getChildren().remove( i);
        }
      }
      if ( value != null) {
        // Unboxed here, so a stored tag always has a concrete long value.
        SDLValue vRet = SDLValue.of( value.longValue());
        SDLGen gen = new SDLGen( vRet.getOrigin(), "limit-rows");
        gen.addValue( vRet);
        getSdl().getChildren().add( position, gen.get());
      }
    }

    /**
     * Null means no "stale-after" tag is present.
     */
    public Long getStaleAfter()
    {
      for ( SDLTag tag : getSdl().getChildren()) {
        if ( tag.getName().equals( "stale-after")) {
          return tag.getValues().get( 0).getIntegerValue();
        }
      }
      return null;
    }

    public void setStaleAfter( Long value)
    {
      int position = getSdl().getChildren().size();
      for ( int i = position - 1; i >= 0; i --) {
        SDLTag tag = getSdl().getChildren().get( i);
        if ( tag.getName().equals( "stale-after")) {
          position = i;
          getSdl().getChildren().remove( i);
        }
      }
      if ( value != null) {
        SDLValue vRet = SDLValue.of( value.longValue());
        SDLGen gen = new SDLGen( vRet.getOrigin(), "stale-after");
        gen.addValue( vRet);
        getSdl().getChildren().add( position, gen.get());
      }
    }

    /**
     * Null means the setting is absent, which is distinct from false.
     */
    public Boolean getSimilarValuesWarning()
    {
      for ( SDLTag tag : getSdl().getChildren()) {
        if ( tag.getName().equals( "similar-values-warning")) {
          return tag.getValues().get( 0).getBooleanValue();
        }
      }
      return null;
    }

    public void setSimilarValuesWarning( Boolean value)
    {
      int position = getSdl().getChildren().size();
      for ( int i = position - 1; i >= 0; i --) {
        SDLTag tag = getSdl().getChildren().get( i);
        if ( tag.getName().equals( "similar-values-warning")) {
          position = i;
          getSdl().getChildren().remove( i);
        }
      }
      if ( value != null) {
        SDLValue vRet = SDLValue.of( value.booleanValue());
        SDLGen gen = new SDLGen( vRet.getOrigin(), "similar-values-warning");
        gen.addValue( vRet);
        getSdl().getChildren().add( position, gen.get());
      }
    }

    /**
     * Null means the setting is absent, which is distinct from false.
     */
    public Boolean getDateRangeWarning()
    {
      for ( SDLTag tag : getSdl().getChildren()) {
        if ( tag.getName().equals( "date-range-warning")) {
          return tag.getValues().get( 0).getBooleanValue();
        }
      }
      return null;
    }

    public void setDateRangeWarning( Boolean value)
    {
      int position = getSdl().getChildren().size();
      for ( int i = position - 1; i >= 0; i --) {
        SDLTag tag = getSdl().getChildren().get( i);
        if ( tag.getName().equals( "date-range-warning")) {
          position = i;
          getSdl().getChildren().remove( i);
        }
      }
      if ( value != null) {
        SDLValue vRet = SDLValue.of( value.booleanValue());
        SDLGen gen = new SDLGen( vRet.getOrigin(), "date-range-warning");
        gen.addValue( vRet);
        getSdl().getChildren().add( position, gen.get());
      }
    }

    /**
     * The first matching tag is attached and returned. Null when there is none.
     */
    public Clean getClean()
    {
      for ( SDLTag tag : getSdl().getChildren()) {
        if ( Clean.matchTagName( tag.getName())) {
          return Clean.attach( tag);
        }
      }
      return null;
    }

    public void setClean( Clean value)
    {
      int position = getSdl().getChildren().size();
      for ( int i = position - 1; i >= 0; i --) {
        SDLTag tag = getSdl().getChildren().get( i);
        if ( Clean.matchTagName( tag.getName())) {
          position = i;
          getSdl().getChildren().remove( i);
        }
      }
      if ( value != null) {
        getSdl().getChildren().add( position, value.getSdl());
      }
    }

    protected SqlInput( SDLTag sdl)
    {
      super( sdl);
    }
  }

  /**
   * Wraps a "query" tag whose single value is the query text, with "bind" children.
   */
  public static class SqlQuery extends TagBase
  {
    public final static String TAG_NAME = "query";

    public SDLValue getQuery( ParameterContext context)
    {
      // The value goes through the context when one is given; otherwise the stored value is
      // returned unchanged.
      return context != null
        ? context.apply( getSdl().getValues().get( 0))
        : getSdl().getValues().get( 0);
    }

    public SDLValue getRawQuery()
    {
      return getQuery( null);
    }

    public void setQuery( SDLValue value)
    {
      // Replaces the first value in place, so the tag must already have one.
      getSdl().getValues().set( 0, value);
    }

    public List<SqlBind> getBinds()
    {
      List<SqlBind> ret = new ArrayList<>();
      for ( SDLTag tag : getSdl().getChildren()) {
        if ( SqlBind.matchTagName( tag.getName())) {
          ret.add( SqlBind.attach( tag));
        }
      }
      return ret;
    }

    public void setBinds( List<SqlBind> value)
    {
      // All bind tags are removed and replaced as one run at the first old bind's position, which
      // keeps their order.
      int position = getSdl().getChildren().size();
      for ( int i = position - 1; i >= 0; i --) {
        SDLTag tag = getSdl().getChildren().get( i);
        if ( SqlBind.matchTagName( tag.getName())) {
          position = i;
          getSdl().getChildren().remove( i);
        }
      }
      for ( SqlBind item : value) {
        getSdl().getChildren().add( position ++, item.getSdl());
      }
    }

    public void bindsRemove(int removeIndex)
    {
      for ( int i = 0; i < getSdl().getChildren().size(); i ++) {
        if ( SqlBind.matchTagName( getSdl().getChildren().get( i).getName())) {
          if ( removeIndex == 0) {
            getSdl().getChildren().remove( i);
            return;
          }
          -- removeIndex;
        }
      }
      throw new SpectreInternalError( "index out of bounds");
    }

    public void bindsSet(int setIndex, SqlBind value)
    {
      for ( int i = 0; i < getSdl().getChildren().size(); i ++) {
        if ( SqlBind.matchTagName( getSdl().getChildren().get( i).getName())) {
          if ( setIndex == 0) {
            getSdl().getChildren().set( i, value.getSdl());
            return;
          }
          -- setIndex;
        }
      }
      throw new SpectreInternalError( "index out of bounds");
    }

    public void bindsInsert(int insertIndex, SqlBind value)
    {
      // insertIndex counts binds only. An index equal to the bind count appends after the last
      // bind, or at the end when there are none.
      int addPos = getSdl().getChildren().size() - 1;
      for ( int i = 0; i < getSdl().getChildren().size(); i ++) {
        if ( SqlBind.matchTagName( getSdl().getChildren().get( i).getName())) {
          if ( insertIndex == 0) {
            getSdl().getChildren().add( i, value.getSdl());
            return;
          }
          -- insertIndex;
          addPos = i;
        }
      }
      if ( insertIndex == 0) {
        getSdl().getChildren().add( addPos + 1, value.getSdl());
        return;
      }
      throw new SpectreInternalError( "index out of bounds");
    }

    public void bindsAppend(SqlBind value)
    {
      // Scans from the end so the new bind follows the last existing bind.
      int addPos = getSdl().getChildren().size() - 1;
      for ( int i = 0; i < getSdl().getChildren().size(); i ++) {
        int i2 = getSdl().getChildren().size() - 1 - i;
        if ( SqlBind.matchTagName( getSdl().getChildren().get( i2).getName())) {
          addPos = i2;
          break;
        }
      }
      getSdl().getChildren().add( addPos + 1, value.getSdl());
    }

    public void bindsAppend(SDLValue value)
    {
      bindsAppend( new SqlBind( value));
    }

    public static SqlQuery attach( SDLTag tag)
    {
      // The tag is wrapped only if its name matches; otherwise an SDLError is raised at the tag's
      // origin.
      if ( tag.getName().equals( "query"))
        return new SqlQuery( tag);
      throw new SDLError( tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'query'");
    }

    protected SqlQuery( SDLTag tag)
    {
      super( tag);
    }

    public SqlQuery( SDLValue query)
    {
      this( Origin.empty(), query);
    }

    public SqlQuery( Origin origin, SDLValue query)
    {
      super( origin);
      // The base tag is renamed to "query" and given the query as its only value.
      SDLGen gen = new SDLGen( getSdl());
      gen.setName( "query");
      gen.addValue( query);
    }

    @Override
    public SqlQuery clone()
    {
      // Builds a new SDLTag from this one and attaches it, so the result passes the same name
      // check as parsed input.
      return SqlQuery.attach( new SDLTag( getSdl()));
    }

    public static boolean matchTagName( String name)
    {
      if ( name.equals( "query"))
        return true;
      return false;
    }

    @Override
    public boolean tryValidate( TagLogger logger)
    {
      boolean ret = true;
      // A query needs exactly one value. None is an error here, and more than one is an error
      // below.
      if ( getSdl().getValues().size() > 0) {
      } else {
        ret = false;
        logger.error( getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if ( getSdl().getName().equals( "query")) {
        if ( getSdl().getValues().size() > 1) {
          ret = false;
          logger.error( getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      // Unexpected attributes only warn; they never make validation fail.
      if ( getSdl().getName().equals( "query")) {
        for ( SDLAttribute attribute : getSdl().getAttributes()) {
          logger.warning( attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // Validation is the left operand so every bind is validated and logs its errors even after
      // an earlier failure. Swapping the operands would short-circuit the rest once ret is false.
      for ( SDLTag tag : getSdl().getChildren()) {
        if ( SqlBind.matchTagName( tag.getName())) {
          ret = SqlBind.attach( tag).tryValidate( logger) && ret;
        }
      }
      // Any child other than "bind" is warned about but does not change the result.
      if ( getSdl().getName().equals( "query")) {
        for ( SDLTag tag : getSdl().getChildren()) {
          boolean found = tag.getName().equals( "bind");
          if ( ! found) {
            logger.warning( tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }
      return ret;
    }
  }

  public static class SqlInputColumn extends ExternalInputColumnWithFromColumn
  {
    public final static String TAG_NAME = "column";

    /**
     * Accepts only tags named "column" and raises an SDLError at the tag's origin otherwise.
     */
    public static SqlInputColumn attach( SDLTag tag)
    {
      if ( tag.getName().equals( "column"))
        return new SqlInputColumn( tag);
      throw new SDLError( tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'column'");
    }

    protected SqlInputColumn( SDLTag tag)
    {
      super( tag);
    }

    public SqlInputColumn( String name)
    {
      this( Origin.empty(), name);
    }

    public SqlInputColumn( Origin origin, String name)
    {
      super( origin, name);
      // The superclass builds the tag, and this renames it to "column" so attach and matchTagName
      // accept it.
      new SDLGen( getSdl()).setName( "column");
    }

    @Override
    public SqlInputColumn clone()
    {
      return SqlInputColumn.attach( new SDLTag( getSdl()));
    }

    public static boolean matchTagName( String name)
    {
      if ( name.equals( "column"))
        return true;
      return false;
    }

    @Override
    public boolean tryValidate( TagLogger logger)
    {
      // Superclass checks run first. Their result is kept and can only be turned false by the
      // checks below.
      boolean ret = super.tryValidate( logger);
      if ( getSdl().getName().equals( "column")) {
        // More than one value is an error. The lower bound is left to the superclass check.
        if ( getSdl().getValues().size() > 1) {
          ret = false;
          logger.error( getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if ( getSdl().getName().equals( "column")) {
        for ( SDLAttribute attribute : getSdl().getAttributes()) {
          logger.warning( attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // Children outside this list only produce a warning, not a failure.
      if ( getSdl().getName().equals( "column")) {
        for ( SDLTag tag : getSdl().getChildren()) {
          boolean found = tag.getName().equals( "comment")
              || tag.getName().equals( "label")
              || tag.getName().equals( "format")
              || tag.getName().equals( "required-dimension")
              || tag.getName().equals( "suggested-dimension")
              || tag.getName().equals( "duration")
              || tag.getName().equals( "summary-type")
              || tag.getName().equals( "time-zone")
              || tag.getName().equals( "description")
              || tag.getName().equals( "custom-property")
              || tag.getName().equals( "sort-by")
              || tag.getName().equals( "natural-sort")
              || tag.getName().equals( "type")
              || tag.getName().equals( "calendar")
              || tag.getName().equals( "period-type")
              || tag.getName().equals( "input-format")
              || tag.getName().equals( "similar-values-warning")
              || tag.getName().equals( "date-range-warning")
              || tag.getName().equals( "start-year")
              || tag.getName().equals( "unique")
              || tag.getName().equals( "null-string")
              || tag.getName().equals( "from-column");
          if ( ! found) {
            logger.warning( tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }
      return ret;
    }
  }
}
