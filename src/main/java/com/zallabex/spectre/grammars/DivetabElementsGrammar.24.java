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
 * Each nested class wraps one SDLTag, and its accessors read and write that tag directly. attach
 * is the only entry point that checks the tag name.
 */
public class DivetabElementsGrammar
{
  /**
   * The element 'parameters'.
   * All values should be strings.
   */
  public static class CplanParameters extends TagBase
  {
    public static final String TAG_NAME = "parameters";

    public CplanParameters()
    {
      this(Origin.empty());
    }

    public CplanParameters(Origin origin)
    {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
    }

    /**
     * Constructor for attaching to an existing SDL tag.
     * NOTE: This skips the tag name check.
     */
    protected CplanParameters(SDLTag sdlTag)
    {
      super(sdlTag);
    }

    public static CplanParameters attach(SDLTag sdlTag)
    {
      String name = sdlTag.getName();
      if( name.equals(TAG_NAME))
      {
        // The name is checked here and not in the constructor, so only attach guarantees a
        // 'parameters' tag.
        return new CplanParameters(sdlTag);
      }
      else
      {
        throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + name + "', expected '" + TAG_NAME + "'");
      }
    }

    public CplanParameters clone()
    {
      // Attaches to a new SDLTag built from this one, so the clone passes the same name check.
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Matches the tag name with the tag names that can be attached with this class.
     */
    public static boolean matchTagName(String tagName)
    {
      if(tagName.equals(TAG_NAME))
        return true;
      return false;
    }

    public boolean tryValidate(TagLogger logger)
    {
      // Every value must be a string. Attributes and children only warn and never clear ok.
      boolean ok = true;

      // Check values
      if(getSdl().getValues().size() > 0)
      {
        // The size check above lets the do-while run safely; each non-string value is reported,
        // not just the first.
        int index = 0;
        do
        {
          SDLValue value = getSdl().getValues().get(index++);
          if ( value.getType() != SDLValueType.SDL_STRING )
          {
            ok = false;
            logger.error(value.getOrigin(), "Invalid type for 'parameters' value, expected string but got " + value.getType());
          }
        } while (getSdl().getValues().size() > index);
      }

      // Check attributes
      if( getSdl().getName().equals("parameters")  )
      {
        for( SDLAttribute attr : getSdl().getAttributes() )
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
      }

      // Check tags
      if( getSdl().getName().equals("parameters")  )
      {
        for( SDLTag tag : getSdl().getChildren() )
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
      }

      return ok;
    }

    /**
     * Index 0.
     */
    public List<String> getParameters(ParameterContext context)
    {
      // The result has one entry per value, in order. With a null context the raw strings are
      // returned.
      List<String> retval = new ArrayList<String>();
      for(int index = 0; index < getSdl().getValues().size(); ++index)
        retval.add( context != null ? context.apply( getSdl().getValues().get(index + 0).getOrigin(), getSdl().getValues().get(index + 0).getStringValue() ) : getSdl().getValues().get(index + 0).getStringValue() );
      return retval;
    }

    public List<String> getParameters()
    {
      return getParameters(null);
    }

    /**
     * Index 0.
     */
    public void setParameters(List<String> value)
    {
      // Erase the values
      while( getSdl().getValues().size() > 0 )
        getSdl().getValues().remove(0);

      // Assign all the new values
      for(String tmp : value)
        getSdl().getValues().add( SDLValue.of(tmp));
    }

    /**
     * Index 0.
     */
    public void parametersRemove(int index)
    {
      // index is the position of the value, so index 0 is the first parameter.
      getSdl().getValues().remove(0 + index);
    }

    /**
     * Index 0.
     */
    public void parametersSet(int index, String value)
    {
      getSdl().getValues().set(0 + index, SDLValue.of(value));
    }

    /**
     * Index 0.
     */
    public void parametersInsert(int index, String value)
    {
      getSdl().getValues().add(0 + index, SDLValue.of(value));
    }

    /**
     * Index 0.
     */
    public void parametersAppend(String value)
    {
      getSdl().getValues().add(SDLValue.of(value));
    }

  }

  /**
   * DEPRECATED - The element 'diveplan'.
   * DEPRECATED - The element 'cplan'.
   * DEPRECATED - The element 'view'.
   * Should always have a first value, the 'path'.
   * May contain zero or more operation child tags.
   *
   * This tag should always have one value.
   */
  public static class CplanDeprecated extends CplanBase
  {
    public static final String TAG_NAME = "cplan";

    public CplanDeprecated(String pathValue)
    {
      this(Origin.empty(), pathValue);
    }

    public CplanDeprecated(Origin origin, String pathValue)
    {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      gen.addValue( SDLValue.of(pathValue));
    }

    /**
     * Constructor for attaching to an existing SDL tag.
     * NOTE: This skips the tag name check.
     */
    protected CplanDeprecated(SDLTag sdlTag)
    {
      super(sdlTag);
    }

    /**
     * A 'cplan' tag attaches here. Names accepted by DiveplanDeprecated or ViewDeprecated go to
     * their attach, so the result may be one of those classes. Any other name throws SDLError.
     */
    public static CplanDeprecated attach(SDLTag sdlTag)
    {
      String name = sdlTag.getName();
      if( name.equals(TAG_NAME))
      {
        return new CplanDeprecated(sdlTag);
      }
      else if( DiveplanDeprecated.matchTagName(sdlTag.getName()) )
      {
        return DiveplanDeprecated.attach(sdlTag);
      }
      else if( ViewDeprecated.matchTagName(sdlTag.getName()) )
      {
        return ViewDeprecated.attach(sdlTag);
      }
      else
      {
        throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + name + "', expected '" + TAG_NAME + "'");
      }
    }

    /**
     * attach runs the name dispatch again, so the clone comes back as whatever class the tag name
     * selects.
     */
    public CplanDeprecated clone()
    {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Matches the tag name with the tag names that can be attached with this class.
     */
    public static boolean matchTagName(String tagName)
    {
      if(tagName.equals(TAG_NAME))
        return true;
      if(tagName.equals("diveplan"))
        return true;
      if(tagName.equals("view"))
        return true;
      return false;
    }

    public boolean tryValidate(TagLogger logger)
    {
      boolean ok = true;

      // ok is still true at this point, so the base validation always runs.
      ok = ok && super.tryValidate(logger);
      // Logged for every name this class accepts, including 'diveplan' and 'view'.
      logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");

      // Check values
      if( getSdl().getValues().size() > 0 )
      {
        SDLValue value = getSdl().getValues().get(0 + 0);
        if( value.getType() != SDLValueType.SDL_STRING )
        {
          ok = false;
          logger.error(value.getOrigin(), "Invalid type for 'path' value, expected string but got " + value.getType());
        }
      }
      else
      {
        ok = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      // Checks tied to the exact name 'cplan' are skipped for the other accepted names.
      if( getSdl().getName().equals("cplan")  )
      {
        if( getSdl().getValues().size() > 1 )
        {
          ok = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      // Check attributes
      if( getSdl().getName().equals("cplan")  )
      {
        for( SDLAttribute attr : getSdl().getAttributes() )
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
      }

      // Check tags
      for( SDLTag tag : getSdl().getChildren() )
      {
        if( CplanOperation.matchTagName(tag.getName()) )
        {
          CplanOperation tmp = CplanOperation.attach(tag);
          // Calling tryValidate before && means every child is still validated and logged after an
          // earlier failure.
          ok = tmp.tryValidate(logger) && ok;
        }
      }
      // Children other than 'calc' and 'filter' only warn and never clear ok.
      if( getSdl().getName().equals("cplan")  )
      {
        for( SDLTag tag : getSdl().getChildren() )
        {
          String name = tag.getName();
          if( name.equals("calc")  )
          {}
          else if( name.equals("filter")  )
          {}
          else
            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return ok;
    }

    /**
     * Index 0.
     * This tag should always have one value.
     */
    public String getPath(ParameterContext context)
    {
      // Reads value 0 without a size check, so a tag with no values fails here; tryValidate
      // reports that case as "Not enough values". With a context, the raw string and its origin go
      // through context.apply.
      return context != null ? context.apply( getSdl().getValues().get(0 + 0).getOrigin(), getSdl().getValues().get(0 + 0).getStringValue() ) : getSdl().getValues().get(0 + 0).getStringValue();
    }

    public String getPath()
    {
      return getPath(null);
    }

    /**
     * Index 0.
     * This tag should always have one value.
     */
    public void setPath(String value)
    {
      // set replaces an existing value 0 and does not add one, so the tag must already hold a
      // path, as the constructors ensure.
      getSdl().getValues().set(0 + 0, SDLValue.of(value));
    }

    /**
     * Complex Accessor.
     * This accessor is for iterating and manipulation.
     */
    public List<CplanOperation> getOperations()
    {
      // Non-operation children are skipped. Each entry wraps the child tag itself, and its list
      // index is the index used by operationsRemove, operationsSet and operationsInsert.
      List<CplanOperation> retval = new ArrayList<CplanOperation>();
      for(int index = 0; index < getSdl().getChildren().size(); ++index)
      {
        SDLTag sdlTag = getSdl().getChildren().get(index);
        if( CplanOperation.matchTagName(sdlTag.getName()) )
          retval.add( CplanOperation.attach(sdlTag) );
      }
      return retval;
    }

    /**
     * Complex Assignment.
     * This assignment replaces ALL instances of the tag(s).
     */
    public void setOperations(List<CplanOperation> newOperations)
    {
      // Scans from the end so each removal leaves the indexes still to be visited unchanged.
      // lastIndex ends at the position of the first matching child, or at the old size when none
      // matched. Example: children [a, calc, b, filter] become [a, b] with lastIndex 1, so two new
      // operations give [a, op1, op2, b].
      int lastIndex = getSdl().getChildren().size();

      // Erase all matching tags, remembering the position of the first one
      if(lastIndex > 0)
      {
        for( int index = lastIndex - 1; index >= 0; --index )
        {
          if( CplanOperation.matchTagName(getSdl().getChildren().get(index).getName()) )
          {
            getSdl().getChildren().remove(index);
            lastIndex = index;
          }
        }
      }

      // Insert List of new tags at last index
      for(CplanOperation tmp : newOperations)
        getSdl().getChildren().add(lastIndex++, tmp.getSdl());

    }

    /**
     * Complex Removal.
     * This operation removes a single instance of the tag.
     * The index should match the list index of 'operations'.
     */
    public void operationsRemove(int index)
    {
      // The index counts only operation children, not all children. Example: with children [a,
      // calc, b, filter], index 1 removes the 'filter' at child position 3. A negative index, or
      // one past the last operation, never reaches 0 and ends in the exception below.
      for(int nodeIndex = 0; nodeIndex < getSdl().getChildren().size(); ++nodeIndex)
      {
        if( CplanOperation.matchTagName( getSdl().getChildren().get(nodeIndex).getName()) )
        {
          // Remove
          if(index == 0)
          {
            getSdl().getChildren().remove(nodeIndex);
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Complex Set.
     * This operation modifies a single instance of the element.
     * The index should match the list index of 'operations'.
     */
    public void operationsSet(int index, CplanOperation value)
    {
      // Counts the same way as operationsRemove. The replacement keeps the position of the
      // operation child it replaces.
      for(int nodeIndex = 0; nodeIndex < getSdl().getChildren().size(); ++nodeIndex)
      {
        if( CplanOperation.matchTagName( getSdl().getChildren().get(nodeIndex).getName()) )
        {
          // Replace
          if(index == 0)
          {
            getSdl().getChildren().set(nodeIndex, value.getSdl());
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Complex Insert.
     * This operation inserts a single instance of the tag.
     * The index should match the list index of 'operations'.
     */
    public void operationsInsert(int index, CplanOperation value)
    {
      // lastIndex starts at size - 1 so that, with no operation children, index 0 inserts at the
      // end. The index counts only operation children, and an index equal to their count inserts
      // right after the last of them. Example: children [a, calc, b] with index 1 give [a, calc,
      // new, b]. A larger or negative index throws.
      int lastIndex = getSdl().getChildren().size() - 1;
      for(int nodeIndex = 0; nodeIndex < getSdl().getChildren().size(); ++nodeIndex)
      {
        if( CplanOperation.matchTagName( getSdl().getChildren().get(nodeIndex).getName()) )
        {
          // Insert
          if(index == 0)
          {
            getSdl().getChildren().add(nodeIndex, value.getSdl());
            return;
          }
          lastIndex = nodeIndex;
          index--;
        }
      }
      if(index == 0)
      {
        getSdl().getChildren().add(lastIndex + 1, value.getSdl());
        return;
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Complex Append.
     * This operation inserts a single instance of the tag after the last matching tag.
     */
    public void operationsAppend(CplanOperation value)
    {
      // Searches backwards from the last child for the last operation tag. With none found,
      // lastIndex stays at size - 1, so the new tag goes at the end, which is position 0 for an
      // empty child list.
      int lastIndex = getSdl().getChildren().size() - 1;
      for( int nodeIndex = 0; nodeIndex < getSdl().getChildren().size(); ++nodeIndex )
      {
        if(CplanOperation.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - nodeIndex).getName()))
        {
          lastIndex = getSdl().getChildren().size() - 1 - nodeIndex;
          break;
        }
      }
      getSdl().getChildren().add(lastIndex + 1, value.getSdl());
    }

  }

  /**
   * The element 'cplan-wrapper'.
   * 'cplan-wrapper' should always have one 'cplan' child tag and may have one 'parameters' child tag.
   * 'cplan-wrapper' should have no values.
   */
  public static class CplanWrapper extends CplanBase
  {
    public static final String TAG_NAME = "cplan-wrapper";

    public CplanWrapper(WrappedCplan wrappedCplan)
    {
      this(Origin.empty(), wrappedCplan);
    }

    public CplanWrapper(Origin origin, WrappedCplan wrappedCplan)
    {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      // The wrapped cplan becomes the only child, so a new wrapper has no values and no
      // parameters.
      gen.addChild(wrappedCplan.getSdl());
    }

    /**
     * Constructor for attaching to an existing SDL tag.
     * NOTE: This skips the tag name check.
     */
    protected CplanWrapper(SDLTag sdlTag)
    {
      super(sdlTag);
    }

    /**
     * 'view-wrapper' names go to ViewWrapperDeprecated.attach. Any other name throws SDLError.
     */
    public static CplanWrapper attach(SDLTag sdlTag)
    {
      String name = sdlTag.getName();
      if( name.equals(TAG_NAME))
      {
        return new CplanWrapper(sdlTag);
      }
      if( ViewWrapperDeprecated.matchTagName(sdlTag.getName()) )
      {
        return ViewWrapperDeprecated.attach(sdlTag);
      }
      else
      {
        throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + name + "', expected '" + TAG_NAME + "'");
      }
    }

    public CplanWrapper clone()
    {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Matches the tag name with the tag names that can be attached with this class.
     */
    public static boolean matchTagName(String tagName)
    {
      if(tagName.equals(TAG_NAME))
        return true;
      if(tagName.equals("view-wrapper"))
        return true;
      return false;
    }

    public boolean tryValidate(TagLogger logger)
    {
      boolean ok = true;

      // ok is still true at this point, so the base validation always runs.
      ok = ok && super.tryValidate(logger);

      // Check values
      if( getSdl().getName().equals("cplan-wrapper")  )
      {
        if( getSdl().getValues().size() > 0 )
        {
          ok = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      // Check attribute: reference-path
      SDLValue attrReferencePath = getSdl().getAttributeValue("reference-path");
      // The attribute is optional. When present, its type is checked whatever the tag name.
      if(attrReferencePath != null)
      {
        if(attrReferencePath.getType() != SDLValueType.SDL_STRING )
        {
          ok = false;
          logger.error(attrReferencePath.getOrigin(), "Invalid type for 'reference-path' attribute, expected string but got " + attrReferencePath.getType());
        }
      }

      // Check attribute: offline-name
      SDLValue attrOfflineName = getSdl().getAttributeValue("offline-name");
      if(attrOfflineName != null)
      {
        if(attrOfflineName.getType() != SDLValueType.SDL_STRING )
        {
          ok = false;
          logger.error(attrOfflineName.getOrigin(), "Invalid type for 'offline-name' attribute, expected string but got " + attrOfflineName.getType());
        }
      }

      // Check for other attributes
      if( getSdl().getName().equals("cplan-wrapper")  )
      {
        // Unknown attributes only warn, and only when the name is exactly 'cplan-wrapper'.
        for( SDLAttribute attr : getSdl().getAttributes() )
        {
          String attrName = attr.getName();
          if( attrName.equals("reference-path") )
          {}
          else if( attrName.equals("offline-name") )
          {}
          else
            logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      // Check tag: cplan
      boolean hasWrappedCplan = false;
      // Every matching child is validated, duplicates included. A second one only warns and leaves
      // ok unchanged, while having none is an error.
      for( SDLTag tag : getSdl().getChildren() )
      {
        if( WrappedCplan.matchTagName(tag.getName()) )
        {
          // Check tag structure
          WrappedCplan cplanTag = WrappedCplan.attach(tag);
          ok = cplanTag.tryValidate(logger) && ok;
          if(hasWrappedCplan)
          {
            logger.warning(tag.getOrigin(), "Duplicate 'cplan' tag");
            continue;
          }

          hasWrappedCplan = true;
        }
      }
      if( hasWrappedCplan == false )
      {
        ok = false;
        logger.error(getOrigin(), "Missing 'cplan' tag in '" + getSdl().getName() + "'");
      }

      // Check tag: parameters
      boolean hasParameters = false;
      // Parameters are optional. Duplicates warn and absence is not reported.
      for( SDLTag tag : getSdl().getChildren() )
      {
        if( CplanParameters.matchTagName(tag.getName()) )
        {
          // Check tag structure
          CplanParameters childTag = CplanParameters.attach(tag);
          ok = childTag.tryValidate(logger) && ok;

          if(hasParameters)
          {
            logger.warning(tag.getOrigin(), "Duplicate 'parameters' tag");
            continue;
          }

          hasParameters = true;
        }
      }

      // Warn about unexpected children
      if( getSdl().getName().equals("cplan-wrapper")  )
      {
        // 'view' is accepted as a child name without a warning, alongside 'cplan' and
        // 'parameters'.
        for( SDLTag tag : getSdl().getChildren() )
        {
          String tagName = tag.getName();

          if(tagName.equals("cplan"))
          {}
          else if(tagName.equals("view"))
          {}
          else if(tagName.equals("parameters"))
          {}
          else
          {
            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }

      return ok;
    }

    /**
     * Optional 'reference-path' attribute.
     */
    public String getReferencePath(ParameterContext context)
    {
      // Returns null when the attribute is absent. A context is applied only to a value that is
      // present.
      SDLValue value = getSdl().getAttributeValue("reference-path");
      if( value == null )
        return null;

      return context != null ? context.apply( value.getOrigin(), value.getStringValue() ) : value.getStringValue();
    }
    /**
     * Optional 'reference-path' attribute.
     */
    public String getReferencePath()
    {
      return getReferencePath(null);
    }

    /**
     * Optional 'reference-path' attribute; null removes it.
     */
    public void setReferencePath(String value)
    {
      // A null value removes the attribute rather than storing an empty one.
      if(value == null)
      {
        getSdl().removeAttribute("reference-path");
        return;
      }

      getSdl().setAttribute( new SDLAttribute("reference-path", SDLValue.of(value)));
    }
    /**
     * Optional 'offline-name' attribute.
     */
    public String getOfflineName(ParameterContext context)
    {
      SDLValue value = getSdl().getAttributeValue("offline-name");
      if( value == null )
        return null;

      return context != null ? context.apply( value.getOrigin(), value.getStringValue() ) : value.getStringValue();
    }
    /**
     * Optional 'offline-name' attribute.
     */
    public String getOfflineName()
    {
      return getOfflineName(null);
    }

    /**
     * Optional 'offline-name' attribute; null removes it.
     */
    public void setOfflineName(String value)
    {
      if(value == null)
      {
        getSdl().removeAttribute("offline-name");
        return;
      }

      getSdl().setAttribute( new SDLAttribute("offline-name", SDLValue.of(value)));
    }
    /**
     * Simple accessor
     * Returns the first cplan element.
     */
    public WrappedCplan getWrappedCplan()
    {
      // Returns the first match and throws when there is none. Call this only on a tag that
      // validated without the missing 'cplan' error.
      for( SDLTag tag : getSdl().getChildren() )
      {
        if( WrappedCplan.matchTagName(tag.getName()) )
          return WrappedCplan.attach(tag);
      }

      throw new SpectreInternalError("Invalid tag state");
    }

    /**
     * Simple assignment
     * Removes all instances of tag, inserts value, tag is now single instance.
     */
    public void setWrappedCplan(WrappedCplan value)
    {
      // Scanning backwards leaves lastIndex at the position of the first removed child, or at the
      // end if none matched, so the new tag takes the old tag's place. Example: [parameters,
      // cplan, cplan] becomes [parameters, new].
      int lastIndex = getSdl().getChildren().size();

      // Erase all matching tags, remembering the position of the first one
      if(lastIndex > 0)
      {
        for( int index = lastIndex - 1; index >= 0; --index )
        {
          if( WrappedCplan.matchTagName(getSdl().getChildren().get(index).getName()) )
          {
            getSdl().getChildren().remove(index);
            lastIndex = index;
          }
        }
      }

      // Insert the new tag
      getSdl().getChildren().add(lastIndex, value.getSdl());

    }

    /**
     * Simple accessor
     * Should occur at most 1 time.
     */
    public CplanParameters getParameters()
    {
      // Returns the first 'parameters' child, or null when there is none.
      for( SDLTag tag : getSdl().getChildren() )
      {
        if( CplanParameters.matchTagName(tag.getName()) )
          return CplanParameters.attach(tag);
      }
      return null;
    }

    /**
     * Simple assignment
     * If value is null, then the tag is unset.
     * Removes all instances of tag, inserts value, tag is now single instance.
     */
    public void setParameters(CplanParameters value)
    {
      // Uses the same positioning as setWrappedCplan. With a null value this only removes every
      // 'parameters' child.
      int lastIndex = getSdl().getChildren().size();

      // Erase all matching tags, remembering the position of the first one
      if(lastIndex > 0)
      {
        for( int index = lastIndex - 1; index >= 0; --index )
        {
          if( CplanParameters.matchTagName(getSdl().getChildren().get(index).getName()) )
          {
            getSdl().getChildren().remove(index);
            lastIndex = index;
          }
        }
      }

      // Insert if not null
      if(value != null)
        getSdl().getChildren().add(lastIndex, value.getSdl());

    }

  }

  /**
   * The element 'filter'.
   * This tag should always have one value.
   */
  public static class CplanFilter extends CplanOperation
  {
    public static final String TAG_NAME = "filter";

    public CplanFilter(Expression expressionValue)
    {
      this(Origin.empty(), expressionValue);
    }

    public CplanFilter(Origin origin, Expression expressionValue)
    {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName(TAG_NAME);
      // The expression is stored as the single value that tryValidate requires.
      gen.addValue( new SDLValue(expressionValue));
    }

    /**
     * Constructor for attaching to an existing SDL tag.
     * NOTE: This skips the tag name check.
     */
    protected CplanFilter(SDLTag sdlTag)
    {
      super(sdlTag);
    }

    public static CplanFilter attach(SDLTag sdlTag)
    {
      String name = sdlTag.getName();
      if( name.equals(TAG_NAME))
      {
        return new CplanFilter(sdlTag);
      }
      else
      {
        throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + name + "', expected '" + TAG_NAME + "'");
      }
    }

    public CplanFilter clone()
    {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Matches the tag name with the tag names that can be attached with this class.
     */
    public static boolean matchTagName(String tagName)
    {
      if(tagName.equals(TAG_NAME))
        return true;
      return false;
    }

    public boolean tryValidate(TagLogger logger)
    {
      boolean ok = true;

      ok = ok && super.tryValidate(logger);

      // Check values
      if( getSdl().getValues().size() > 0 )
      {
        SDLValue value = getSdl().getValues().get(0 + 0);
        // This value must be an expression, unlike the string values of the other tags here.
        if( value.getType() != SDLValueType.SDL_EXPRESSION )
        {
          ok = false;
          logger.error(value.getOrigin(), "Invalid type for 'expression' value, expected expression but got " + value.getType());
        }
      }
      else
      {
        ok = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if( getSdl().getName().equals("filter")  )
      {
        if( getSdl().getValues().size() > 1 )
        {
          ok = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }

      // Check attributes
      if( getSdl().getName().equals("filter")  )
      {
        for( SDLAttribute attr : getSdl().getAttributes() )
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
      }

      // Check tags
      if( getSdl().getName().equals("filter")  )
      {
        for( SDLTag tag : getSdl().getChildren() )
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
      }

      return ok;
    }

    /**
     * Index 0.
     * This tag should always have one value.
     */
    public Expression getExpression(ParameterContext context)
    {
      // Uses the apply overload that takes only the Expression; no origin is passed. Reads value 0
      // without a size check.
      return context != null ? context.apply( getSdl().getValues().get(0 + 0).getExpressionValue() ) : getSdl().getValues().get(0 + 0).getExpressionValue();
    }

    public Expression getExpression()
    {
      return getExpression(null);
    }

    /**
     * Index 0.
     * This tag should always have one value.
     */
    public void setExpression(Expression value)
    {
      // set needs an existing value 0 and does not append.
      getSdl().getValues().set(0 + 0, new SDLValue(value));
    }

  }

  /**
   * The base for all operation tags ('calc', 'filter').
   */
  public static abstract class CplanOperation extends TagBase
  {
    protected CplanOperation(Origin origin)
    {
      super(origin);
    }

    /**
     * Constructor for attaching to an existing SDL tag.
     * NOTE: This skips the tag name check.
     */
    protected CplanOperation(SDLTag sdlTag)
    {
      super(sdlTag);
    }

    public static CplanOperation attach(SDLTag sdlTag)
    {
      // Dispatches by name to the concrete class. A name matched by neither Calc nor CplanFilter
      // throws SDLError.
      if( Calc.matchTagName(sdlTag.getName()) )
      {
        return Calc.attach(sdlTag);
      }
      else if( CplanFilter.matchTagName(sdlTag.getName()) )
      {
        return CplanFilter.attach(sdlTag);
      }
      else
      {
        throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected one of: 'calc', 'filter'");
      }
    }

    /**
     * The copy is dispatched by name, so the clone has the same concrete class as the original.
     */
    public CplanOperation clone()
    {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Matches the tag name with the tag names that can be attached with this class.
     */
    public static boolean matchTagName(String tagName)
    {
      // These names must match the dispatch in attach. getOperations and the validation loops call
      // attach on every child accepted here, and attach throws SDLError for any name it cannot
      // dispatch.
      if(tagName.equals("calc"))
        return true;
      if(tagName.equals("filter"))
        return true;
      return false;
    }

    public boolean tryValidate(TagLogger logger)
    {
      // The abstract base has nothing of its own to validate.
      boolean ok = true;

      return ok;
    }

  }

}
