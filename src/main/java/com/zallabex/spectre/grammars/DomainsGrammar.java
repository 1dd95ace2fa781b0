/*
 * Typed wrappers over a tree of SDL tags describe a domains configuration: a domains-config root
 * holding a domains list, where each domain may carry a label, measures, dimensions, a primary
 * dimension, filters, quickviews and quickview options. Each nested class stands for one tag name.
 * Its public constructors build a fresh tag through SDLGen, and its static attach method wraps an
 * existing parsed tag, rejecting any other name with an SDLError. Validation runs from the root
 * down: each tryValidate checks its own values and attributes, then attaches and validates each
 * recognised child, reporting to a TagLogger and returning false only when an error was logged.
 * Getters and setters read and rewrite the wrapped tag's values, attributes and child list in
 * place, finding children by tag name, and the indexed list editors throw SpectreInternalError
 * when the index is out of range.
 */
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
 * Holds no state; it only groups the nested static wrapper classes, so callers refer to them as
 * DomainsGrammar.Domain, DomainsGrammar.Filter and so on.
 */
public class DomainsGrammar
{
  /**
   * Wraps a reset-button tag that must carry exactly one boolean value; QuickviewsOptions
   * validates it as a child and exposes it through getDomainResetButton and setDomainResetButton.
   */
  public static class DomainResetButton extends TagBase
  {
    /**
     * Compared with String.equals in attach, matchTagName and the name guards in tryValidate, so a
     * name differing only in case is not recognised.
     */
    public static final String TAG_NAME = "reset-button";
    
    /**
     * Uses an empty origin because the tag is built in code rather than read from a source file,
     * so any messages about it carry no source position.
     */
    public DomainResetButton (boolean resetButton)
    {
      this (Origin.empty (), resetButton);
    }
    
    /**
     * Builds the tag with name and value in one step, so a new instance already passes tryValidate
     * and its getter can read value 0 right away.
     */
    public DomainResetButton (Origin origin, boolean resetButton)
    {
      super (origin);
      // SDLGen is pointed at this wrapper's own tag, so setting the name and adding the value fill
      // that tag directly; the literal name equals TAG_NAME, which keeps attach and clone able to
      // wrap it again.
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("reset-button");
      gen.addValue (SDLValue.of (resetButton));
    }
    
    /**
     * Checks the name before wrapping, so a wrapper never sits on a tag of another kind; the
     * SDLError carries the tag's origin so the message points at where the tag was written.
     */
    public static DomainResetButton attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new DomainResetButton (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public DomainResetButton clone ()
    {
      // Builds a new SDLTag from the current one and wraps it again through attach, so the result
      // has the concrete subclass type and passes the same name check as any parsed tag.
      return attach (new SDLTag (getSdl ()));
    }

    /**
     * Lets a parent test a child's name without attaching it; a null name throws
     * NullPointerException because equals is called on the argument.
     */
    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Errors, which make the result false, are logged for a missing first value, a non-boolean
     * first value or more than one value; unexpected attributes and child tags are only warnings.
     * Example: reset-button true false passes the type check on its first value but logs one 'Too
     * many values' error and returns false.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      // An empty value list takes the else branch, so a bare reset-button reports 'Not enough
      // values' rather than a type error; the two messages never both appear for the same tag.
      if (getSdl ().getValues ().size () > 0)
      {
        SDLValue value = getSdl ().getValues ().get (0);
        // Only the first value's type is checked; any later values are caught by the count check
        // below instead of being type-checked.
        if (value.getType () != SDLValueType.SDL_BOOLEAN)
        {
          ok = false;
          logger.error (value.getOrigin (), "Invalid type for 'reset-button' value, expected boolean but got " + value.getType ());
        }
      }
      else
      {
        ok = false;
        logger.error (getOrigin (), "Not enough values for '" + getSdl ().getName () + "'");
      }
      
      // The name guard holds for every wrapper made by attach or by the constructors, since both
      // fix the name to TAG_NAME.
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 1)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }

      // Every attribute is reported, since this tag accepts none; warnings leave ok unchanged.
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      // This tag takes no children, so every child is reported by name as a warning.
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Reads value 0 without checking it, so it is meant for tags that passed tryValidate; a tag
     * with no values makes get(0) fail.
     */
    public boolean getResetButton ()
    {
      return getSdl ().getValues ().get (0).getBooleanValue ();
    }
    
    /**
     * Replaces value 0 in place instead of adding one, so it needs an existing value; instances
     * built by the constructors always have one.
     */
    public void setResetButton (boolean resetButton)
    {
      getSdl ().getValues ().set (0, SDLValue.of (resetButton));
    }
    
    protected DomainResetButton (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Shared base for the three default-selection flag tags all-values, first and last, which differ
   * only in name; the base adds the optional string attribute named if and its accessors.
   */
  public abstract static class Flag extends TagBase
  {
    protected Flag (Origin origin)
    {
      super (origin);
    }
    
    /**
     * Dispatches on the tag name to the matching subclass's attach, trying all-values, then first,
     * then last; any other name raises SDLError listing the three accepted names.
     */
    public static Flag attach (SDLTag tag)
    {
      if (QvDefaultSelectionAllValuesFlag.matchTagName (tag.getName ())) return QvDefaultSelectionAllValuesFlag.attach (tag);
      if (QvDefaultSelectionFirstValueFlag.matchTagName (tag.getName ())) return QvDefaultSelectionFirstValueFlag.attach (tag);
      if (QvDefaultSelectionLastValueFlag.matchTagName (tag.getName ())) return QvDefaultSelectionLastValueFlag.attach (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected one of: 'all-values', 'first', 'last'");
    }

    @Override
    public Flag clone ()
    {
      // Goes through Flag.attach, so the copy comes back as whichever concrete flag subclass its
      // name selects.
      return attach (new SDLTag (getSdl ()));
    }

    /**
     * True for any of the three subclass names, so a caller can tell whether a tag is some flag
     * without knowing which one.
     */
    public static boolean matchTagName (String name)
    {
      if (name.equals (QvDefaultSelectionAllValuesFlag.TAG_NAME)) return true;
      if (name.equals (QvDefaultSelectionFirstValueFlag.TAG_NAME)) return true;
      if (name.equals (QvDefaultSelectionLastValueFlag.TAG_NAME)) return true;
      return false;
    }

    /**
     * Only checks the type of the if attribute; each subclass calls this first and then adds its
     * own checks for values, other attributes and children.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      {
        // A missing if attribute is allowed, so a null result passes; only a present value that is
        // not a string counts as an error.
        SDLValue a = getSdl ().getAttributeValue ("if");
        if (a != null)
        {
          if (a.getType () != SDLValueType.SDL_STRING)
          {
            ok = false;
            logger.error (a.getOrigin (), "Invalid type for 'if' attribute, expected string but got " + a.getType ());
          }
        }
      }
      
      return ok;
    }
    
    /**
     * Returns null when the if attribute is absent; otherwise returns the raw string, or, when a
     * context is given, whatever ctx.apply gives for that string and its origin.
     */
    public String getBooleanAsString (ParameterContext ctx)
    {
      // optional attribute
      {
        SDLValue val = getSdl ().getAttributeValue ("if");
        if (val == null) return null;
        return ctx != null ? ctx.apply (val.getOrigin (), val.getStringValue ()) : val.getStringValue (); 
      }
    }
    
    /**
     * Same as passing a null context: the raw attribute string, or null when the attribute is
     * absent.
     */
    public String getBooleanAsString ()
    {
      return getBooleanAsString (null);
    }
    
    /**
     * A null argument deletes the if attribute, so getBooleanAsString returns null afterwards; any
     * other string is written as a string attribute through setAttribute.
     */
    public void setBooleanAsString (String b)   
    {
      {
        if (b == null)
        {
          getSdl ().removeAttribute ("if");
          return;
        }
        getSdl ().setAttribute (new SDLAttribute ("if", SDLValue.of (b)));
      }
    }
    
    protected Flag (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps a label tag with one string value; Domain and Quickview each accept label children and
   * warn when more than one appears.
   */
  public static class Label extends TagBase
  {
    public static final String TAG_NAME = "label";
    
    public Label (String label)
    {
      this (Origin.empty (), label);
    }
    
    /**
     * Sets the name and the single string value together, so the tag is valid from construction.
     */
    public Label (Origin origin, String label)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("label");
      gen.addValue (SDLValue.of (label));
    }
    
    /**
     * Only the name is compared, so any tag named label can be wrapped, whether it sits under a
     * domain or under a quickview.
     */
    public static Label attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new Label (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public Label clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Follows the same checks as the other single-value tags: the first value must exist and be a
     * string, and extra values are errors, while attributes and children only warn. Example: label
     * 3 logs an invalid-type error at the value's origin and returns false.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getValues ().size () > 0)
      {
        SDLValue value = getSdl ().getValues ().get (0);
        if (value.getType () != SDLValueType.SDL_STRING)
        {
          ok = false;
          logger.error (value.getOrigin (), "Invalid type for 'label' value, expected string but got " + value.getType ());
        }
      }
      else
      {
        ok = false;
        logger.error (getOrigin (), "Not enough values for '" + getSdl ().getName () + "'");
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 1)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * With a non-null context the raw string and the value's origin go to ctx.apply and its result
     * is returned; with null the raw string comes back unchanged. Like the other value getters, it
     * assumes value 0 exists.
     */
    public String getLabel (ParameterContext ctx)
    {
      return ctx != null ? ctx.apply (getSdl ().getValues ().get (0).getOrigin (), getSdl ().getValues ().get (0).getStringValue ()) : getSdl ().getValues ().get (0).getStringValue ();
    }
    
    public String getLabel ()
    {
      return getLabel (null);
    }
    
    /**
     * Overwrites value 0, so the tag must already have a value; it does not add one to an empty
     * tag.
     */
    public void setLabel (String label)
    {
      getSdl ().getValues ().set (0, SDLValue.of (label));
    }
    
    protected Label (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps one domain tag, identified by its required id attribute and holding up to seven kinds of
   * optional child tag, each with a getter and a setter.
   */
  public static class Domain extends TagBase
  {
    public static final String TAG_NAME = "domain";
    
    public Domain (String id)
    {
      this (Origin.empty (), id);
    }
    
    public Domain (Origin origin, String id)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("domain");
      // The id goes in as an attribute rather than a value, which is why tryValidate treats any
      // value on this tag as an error.
      gen.addAttribute ("id", SDLValue.of (id));
    }
    
    public static Domain attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new Domain (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public Domain clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Checks run in a fixed order: values, the id attribute, other attributes, then one pass over
     * the children for each known child kind, and finally a pass that reports unknown children.
     * Only missing or mistyped data and errors inside children make the result false.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      // Any value is an error here, so the test is size greater than zero rather than greater than
      // one; a domain carries its data in the id attribute and its children.
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 0)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }
      
      {
        // The id is required: when it is absent the error is reported at the tag's origin, and
        // when it is not a string the error is reported at the attribute's own origin.
        SDLValue a = getSdl ().getAttributeValue ("id");
        if (a != null)
        {
          if (a.getType () != SDLValueType.SDL_STRING)
          {
            ok = false;
            logger.error (a.getOrigin (), "Invalid type for 'id' attribute, expected string but got " + a.getType ());
          }
        }
        else
        {
          ok = false;
          logger.error (getOrigin (), "Missing 'id' attribute for '" + getSdl ().getName () + "'");
        }
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        // Skips id, which was checked just above; every other attribute only produces a warning.
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          if (a.getName ().equals ("id")) continue;
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      // Each child kind gets its own pass: every match is validated, and the flag turns the second
      // and later matches into duplicate warnings without failing validation. Example: with two
      // label children both are validated, and the second gets one warning.
      boolean tag_label_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (Label.matchTagName (t.getName ()))
        {
          // tryValidate is on the left of && so it runs for every child even after ok has turned
          // false; with the operands the other way round, later children would go unvalidated once
          // one error had been found.
          ok = Label.attach (t).tryValidate (logger) && ok;
          if (tag_label_exists) logger.warning (t.getOrigin (), "Duplicate 'label' tag");
          tag_label_exists = true;
        }
      }

      // Measures follow the same pattern as labels: a second measures tag is validated and warned
      // about, but does not fail the domain by itself.
      boolean tag_measures_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (MeasuresList.matchTagName (t.getName ()))
        {
          ok = MeasuresList.attach (t).tryValidate (logger) && ok;
          if (tag_measures_exists) logger.warning (t.getOrigin (), "Duplicate 'measures' tag");
          tag_measures_exists = true;
        }
      }

      // A second dimensions tag is validated like the first; getDimensions returns only the first
      // one.
      boolean tag_dimensions_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (DimensionsList.matchTagName (t.getName ()))
        {
          ok = DimensionsList.attach (t).tryValidate (logger) && ok;
          if (tag_dimensions_exists) logger.warning (t.getOrigin (), "Duplicate 'dimensions' tag");
          tag_dimensions_exists = true;
        }
      }

      // Only the first primary-dimension child is returned by getPrimaryDimension, so a duplicate
      // is validated here but otherwise ignored by the accessors.
      boolean tag_primary_dimension_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (PrimaryDimension.matchTagName (t.getName ()))
        {
          ok = PrimaryDimension.attach (t).tryValidate (logger) && ok;
          if (tag_primary_dimension_exists) logger.warning (t.getOrigin (), "Duplicate 'primary-dimension' tag");
          tag_primary_dimension_exists = true;
        }
      }

      // Filters are validated through FiltersList, which in turn validates each filter and its
      // values lists.
      boolean tag_filters_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (FiltersList.matchTagName (t.getName ()))
        {
          ok = FiltersList.attach (t).tryValidate (logger) && ok;
          if (tag_filters_exists) logger.warning (t.getOrigin (), "Duplicate 'filters' tag");
          tag_filters_exists = true;
        }
      }

      // Quickviews are validated through QuickviewsList, which validates each quickview and its
      // own children in turn.
      boolean tag_quickviews_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (QuickviewsList.matchTagName (t.getName ()))
        {
          ok = QuickviewsList.attach (t).tryValidate (logger) && ok;
          if (tag_quickviews_exists) logger.warning (t.getOrigin (), "Duplicate 'quickviews' tag");
          tag_quickviews_exists = true;
        }
      }

      // The options tag validates its labels-position and reset-button children in turn.
      boolean tag_quickviews_options_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (QuickviewsOptions.matchTagName (t.getName ()))
        {
          ok = QuickviewsOptions.attach (t).tryValidate (logger) && ok;
          if (tag_quickviews_options_exists) logger.warning (t.getOrigin (), "Duplicate 'quickviews-options' tag");
          tag_quickviews_options_exists = true;
        }
      }

      // Reports children whose names match none of the seven handled kinds; these are warnings, so
      // a domain with an unknown child can still validate as true.
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          if (t.getName ().equals ("label")) continue;
          if (t.getName ().equals ("measures")) continue;
          if (t.getName ().equals ("dimensions")) continue;
          if (t.getName ().equals ("primary-dimension")) continue;
          if (t.getName ().equals ("filters")) continue;
          if (t.getName ().equals ("quickviews")) continue;
          if (t.getName ().equals ("quickviews-options")) continue;
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Expects the id attribute to exist, as tryValidate requires; with a context the id string and
     * its origin go through ctx.apply.
     */
    public String getId (ParameterContext ctx)
    {
      {
        SDLValue val = getSdl ().getAttributeValue ("id");
        return ctx != null ? ctx.apply (val.getOrigin (), val.getStringValue ()) : val.getStringValue (); 
      }
    }
    
    public String getId ()
    {
      return getId (null);
    }
    
    /**
     * Writes the id as a string attribute through setAttribute, the same way the constructor sets
     * it.
     */
    public void setId (String id)   
    {
      {
        getSdl ().setAttribute (new SDLAttribute ("id", SDLValue.of (id)));
      }
    }
    
    /**
     * Returns the first label child wrapped by attach, or null when there is none; later
     * duplicates are not reachable through this getter.
     */
    public Label getLabel ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (Label.matchTagName (t.getName ())) return Label.attach (t);
      }
      return null;
    }

    /**
     * Removes every label child and, if label is not null, puts the new one where the first label
     * was, or at the end when there was none. Example: children [label, measures, label, filters]
     * become [measures, filters] after removal, with index 0, so the new label goes first.
     */
    public void setLabel (Label label)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        // Scanning backwards keeps the indices still to be visited valid while removing, and
        // leaves index at the position of the earliest label removed.
        for (int i = index - 1; i >= 0; i--)
        {
          if (Label.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      // If no label was removed, index is still the child count, so the new label is added at the
      // end; a null argument only removes.
      if (label != null) getSdl ().getChildren ().add (index, label.getSdl ());
    }
    
    /**
     * Returns the first measures child, or null; an empty measures tag is returned as a wrapper,
     * not as null.
     */
    public MeasuresList getMeasures ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (MeasuresList.matchTagName (t.getName ())) return MeasuresList.attach (t);
      }
      return null;
    }

    /**
     * Removes all measures children and puts the given one at the first removed position. Example:
     * children [label, measures] with a new list give [label, newMeasures], keeping position 1.
     */
    public void setMeasures (MeasuresList measures)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (MeasuresList.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (measures != null) getSdl ().getChildren ().add (index, measures.getSdl ());
    }
    
    /**
     * Returns the first dimensions child wrapped by attach, or null when none exists.
     */
    public DimensionsList getDimensions ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (DimensionsList.matchTagName (t.getName ())) return DimensionsList.attach (t);
      }
      return null;
    }

    /**
     * Replaces every dimensions child with the given one at the earliest removed position; null
     * leaves the domain without dimensions.
     */
    public void setDimensions (DimensionsList dimensions)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (DimensionsList.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (dimensions != null) getSdl ().getChildren ().add (index, dimensions.getSdl ());
    }
    
    /**
     * Returns the first primary-dimension child, or null; reading its name then needs the child to
     * carry a value.
     */
    public PrimaryDimension getPrimaryDimension ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (PrimaryDimension.matchTagName (t.getName ())) return PrimaryDimension.attach (t);
      }
      return null;
    }

    /**
     * Removes all primary-dimension children before adding the new one, so a domain that had
     * duplicates ends with exactly one, or none when null is passed.
     */
    public void setPrimaryDimension (PrimaryDimension primaryDimension)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (PrimaryDimension.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (primaryDimension != null) getSdl ().getChildren ().add (index, primaryDimension.getSdl ());
    }
    
    /**
     * Returns the first filters child, or null when the domain has none.
     */
    public FiltersList getFilters ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (FiltersList.matchTagName (t.getName ())) return FiltersList.attach (t);
      }
      return null;
    }

    /**
     * Example: children [filters, filters, label] become [label] after the backward scan, with
     * index 0, so the new filters tag goes back to position 0 ahead of the label.
     */
    public void setFilters (FiltersList filters)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (FiltersList.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (filters != null) getSdl ().getChildren ().add (index, filters.getSdl ());
    }
    
    /**
     * Returns the first quickviews child, or null when the domain has none.
     */
    public QuickviewsList getQuickviews ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (QuickviewsList.matchTagName (t.getName ())) return QuickviewsList.attach (t);
      }
      return null;
    }

    /**
     * Keeps the quickviews position stable: the replacement takes the place of the earliest
     * quickviews child, or is added at the end.
     */
    public void setQuickviews (QuickviewsList quickviews)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (QuickviewsList.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (quickviews != null) getSdl ().getChildren ().add (index, quickviews.getSdl ());
    }
    
    /**
     * Returns the first quickviews-options child, or null when the domain has none.
     */
    public QuickviewsOptions getQuickviewsOptions ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (QuickviewsOptions.matchTagName (t.getName ())) return QuickviewsOptions.attach (t);
      }
      return null;
    }

    /**
     * Passing null deletes every quickviews-options child and adds nothing.
     */
    public void setQuickviewsOptions (QuickviewsOptions quickviewsOptions)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (QuickviewsOptions.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (quickviewsOptions != null) getSdl ().getChildren ().add (index, quickviewsOptions.getSdl ());
    }
    
    /**
     * Used only by attach, which has already checked the tag name.
     */
    protected Domain (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps the measures container; its measure children form an ordered list that other child tags
   * may interleave with, and every list method counts only measure children.
   */
  public static class MeasuresList extends TagBase
  {
    public static final String TAG_NAME = "measures";
    
    public MeasuresList ()
    {
      this (Origin.empty ());
    }
    
    /**
     * Starts with no values, attributes or children, which passes tryValidate as it is.
     */
    public MeasuresList (Origin origin)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("measures");
    }
    
    public static MeasuresList attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new MeasuresList (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public MeasuresList clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * A list container: values are errors, attributes and unknown children are warnings, and each
     * measure child is validated in turn, with its result combined into ok.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 0)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      // Repeated measure children are expected here, so there is no duplicate flag as in Domain.
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (Measure.matchTagName (t.getName ()))
        {
          ok = Measure.attach (t).tryValidate (logger) && ok;
        }
      }

      // Only the name measure is accepted; anything else under measures is reported but not
      // validated.
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          if (t.getName ().equals ("measure")) continue;
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Wraps the measure children into a fresh ArrayList in document order on each call; adding or
     * removing entries of the returned list leaves the tag's children unchanged.
     */
    public List<Measure> getMeasures ()
    {
      List<Measure> l = new ArrayList<> ();
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (Measure.matchTagName (t.getName ())) l.add (Measure.attach (t));
      }
      return l;
    }

    /**
     * Removes every measure child and puts the given ones, in order, where the first removed
     * measure was, or at the end when there were none. Example: children [a:measure, x, b:measure]
     * with list [c, d] become [c, d, x].
     */
    public void setMeasures (List<Measure> l)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (Measure.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      // Moving index forward after each insert keeps the given order; inserting at a fixed index
      // would reverse it.
      for (Measure t: l)
      {
        getSdl ().getChildren ().add (index, t.getSdl ());
        index += 1;
      }
    }
    
    /**
     * Puts the new measure right after the last existing measure, so measures stay together.
     * Example: [measure, foo, measure, bar] checks bar, then the measure at 2, and inserts at 3,
     * giving [measure, foo, measure, new, bar].
     */
    public void measuresAppend (Measure m)
    {
      // find the last tag of type 'Measure'
      int index = getSdl ().getChildren ().size () - 1;
      for (int i = 0; i < getSdl ().getChildren ().size (); i++)
      {
        // index - i walks from the last child backwards; with no measure the loop ends with index
        // still size - 1, so the insert goes at the end, and on an empty list index is -1, so the
        // insert goes at 0.
        if (Measure.matchTagName (getSdl ().getChildren ().get (index - i).getName ()))
        {
          index = index - i;
          break;
        }
      }
      getSdl ().getChildren ().add (index + 1, m.getSdl ());
    }

    /**
     * Convenience form that builds a Measure from the name with an empty origin and appends it.
     */
    public void measuresAppend (String name)
    {
      measuresAppend (new Measure (name));
    }

    /**
     * Inserts before the i-th measure, counting measures only. Example: measures at positions 1
     * and 3 with i = 1 insert at 3, before the second measure; with i = 2 the loop ends with i at
     * 0 and index at 3, so the insert goes at 4.
     */
    public void measuresInsert (int i, Measure m)
    {
      int index = getSdl ().getChildren ().size () - 1;
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (Measure.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().add (k, m.getSdl ());
            return;
          }
          i--;
          index = k;
        }
      }
      // Reached when i equals the number of measures: the new one goes right after the last
      // measure, or at the end when there are none. A larger or negative i never reaches zero and
      // ends in SpectreInternalError.
      if (i == 0)
      {
        getSdl ().getChildren ().add (index + 1, m.getSdl ());
        return;
      }
      throw new SpectreInternalError ("index out of bounds");
    }

    /**
     * Replaces the i-th measure in place, keeping its position among the other children; an i
     * outside 0 to count - 1 throws SpectreInternalError.
     */
    public void measuresSet (int i, Measure m)
    {
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (Measure.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().set (k, m.getSdl ());
            return;
          }
          i--;
        }
      }
      throw new SpectreInternalError ("index out of bounds");
    }
    
    /**
     * Removes the i-th measure, counting only measure children; the positions of the other
     * children shift down by one. An i outside the range throws SpectreInternalError.
     */
    public void measuresRemove (int i)
    {
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (Measure.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().remove (k);
            return;
          }
          i--;
        }
      }
      throw new SpectreInternalError ("index out of bounds");
    }
    
    protected MeasuresList (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps a measure tag whose single string value is the measure's name.
   */
  public static class Measure extends TagBase
  {
    public static final String TAG_NAME = "measure";
    
    public Measure (String measureName)
    {
      this (Origin.empty (), measureName);
    }
    
    /**
     * Sets the name and value together, so getMeasureName works right after construction.
     */
    public Measure (Origin origin, String measureName)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("measure");
      gen.addValue (SDLValue.of (measureName));
    }
    
    public static Measure attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new Measure (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public Measure clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * The first value must be a string, and zero or several values are errors; attributes and
     * children only warn. Example: a measure tag with no value logs 'Not enough values' and
     * returns false.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getValues ().size () > 0)
      {
        SDLValue value = getSdl ().getValues ().get (0);
        if (value.getType () != SDLValueType.SDL_STRING)
        {
          ok = false;
          logger.error (value.getOrigin (), "Invalid type for 'measure-name' value, expected string but got " + value.getType ());
        }
      }
      else
      {
        ok = false;
        logger.error (getOrigin (), "Not enough values for '" + getSdl ().getName () + "'");
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 1)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * With a context the name and its origin go through ctx.apply; without one the raw string is
     * returned. Value 0 must exist.
     */
    public String getMeasureName (ParameterContext ctx)
    {
      return ctx != null ? ctx.apply (getSdl ().getValues ().get (0).getOrigin (), getSdl ().getValues ().get (0).getStringValue ()) : getSdl ().getValues ().get (0).getStringValue ();
    }
    
    public String getMeasureName ()
    {
      return getMeasureName (null);
    }
    
    /**
     * Overwrites the existing name value, so it needs a tag that already has one.
     */
    public void setMeasureName (String measureName)
    {
      getSdl ().getValues ().set (0, SDLValue.of (measureName));
    }
    
    protected Measure (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps the primary-dimension tag, whose single string value names one dimension; Domain allows
   * at most one without warning.
   */
  public static class PrimaryDimension extends TagBase
  {
    public static final String TAG_NAME = "primary-dimension";
    
    public PrimaryDimension (String primaryDimensionName)
    {
      this (Origin.empty (), primaryDimensionName);
    }
    
    public PrimaryDimension (Origin origin, String primaryDimensionName)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("primary-dimension");
      gen.addValue (SDLValue.of (primaryDimensionName));
    }
    
    /**
     * Only the name is compared; whether the named dimension exists elsewhere is not checked
     * anywhere in these wrappers.
     */
    public static PrimaryDimension attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new PrimaryDimension (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public PrimaryDimension clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Same checks as the other single-string tags; the value is reported under the name
     * primary-dimension-name in type errors.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getValues ().size () > 0)
      {
        SDLValue value = getSdl ().getValues ().get (0);
        if (value.getType () != SDLValueType.SDL_STRING)
        {
          ok = false;
          logger.error (value.getOrigin (), "Invalid type for 'primary-dimension-name' value, expected string but got " + value.getType ());
        }
      }
      else
      {
        ok = false;
        logger.error (getOrigin (), "Not enough values for '" + getSdl ().getName () + "'");
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 1)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * With a context the stored name and its origin go through ctx.apply; otherwise the raw name
     * is returned.
     */
    public String getPrimaryDimensionName (ParameterContext ctx)
    {
      return ctx != null ? ctx.apply (getSdl ().getValues ().get (0).getOrigin (), getSdl ().getValues ().get (0).getStringValue ()) : getSdl ().getValues ().get (0).getStringValue ();
    }
    
    public String getPrimaryDimensionName ()
    {
      return getPrimaryDimensionName (null);
    }
    
    public void setPrimaryDimensionName (String primaryDimensionName)
    {
      getSdl ().getValues ().set (0, SDLValue.of (primaryDimensionName));
    }
    
    protected PrimaryDimension (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps a values tag under a filter, listing value children; it shares the tag name values with
   * QvDefaultSelectionValuesStringList, so either attach accepts the other's tags, since only the
   * name is compared.
   */
  public static class FilterValueList extends TagBase
  {
    public static final String TAG_NAME = "values";
    
    public FilterValueList ()
    {
      this (Origin.empty ());
    }
    
    /**
     * Starts empty, which is valid; values are added later through the list methods.
     */
    public FilterValueList (Origin origin)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("values");
    }
    
    public static FilterValueList attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new FilterValueList (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public FilterValueList clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * No values and no attributes are expected; each value child is validated through FilterValue,
     * and other children are warnings.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 0)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      // Repeated value children are normal here, so none of them is flagged as a duplicate.
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (FilterValue.matchTagName (t.getName ()))
        {
          ok = FilterValue.attach (t).tryValidate (logger) && ok;
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          if (t.getName ().equals ("value")) continue;
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Returns a fresh list of wrappers for the value children in document order; changing that
     * list does not change the tag.
     */
    public List<FilterValue> getValues ()
    {
      List<FilterValue> l = new ArrayList<> ();
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (FilterValue.matchTagName (t.getName ())) l.add (FilterValue.attach (t));
      }
      return l;
    }

    /**
     * Replaces all value children at the position of the first removed one. Example: children
     * [value a] with list [b, c] give [b, c]; on an empty tag index is 0 and the list is added
     * from the start.
     */
    public void setValues (List<FilterValue> l)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (FilterValue.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      for (FilterValue t: l)
      {
        getSdl ().getChildren ().add (index, t.getSdl ());
        index += 1;
      }
    }
    
    /**
     * Adds after the last value child, or at the end when there is none; on an empty tag index
     * starts at -1, so the insert goes at 0.
     */
    public void valuesAppend (FilterValue m)
    {
      // find the last tag of type 'FilterValue'
      int index = getSdl ().getChildren ().size () - 1;
      for (int i = 0; i < getSdl ().getChildren ().size (); i++)
      {
        if (FilterValue.matchTagName (getSdl ().getChildren ().get (index - i).getName ()))
        {
          index = index - i;
          break;
        }
      }
      getSdl ().getChildren ().add (index + 1, m.getSdl ());
    }

    /**
     * Builds a FilterValue from the string with an empty origin before appending.
     */
    public void valuesAppend (String value)
    {
      valuesAppend (new FilterValue (value));
    }

    /**
     * Inserts before the i-th value child; i equal to the count adds after the last value.
     * Example: two values and i = 5 leave i at 3 after the loop and throw SpectreInternalError.
     */
    public void valuesInsert (int i, FilterValue m)
    {
      int index = getSdl ().getChildren ().size () - 1;
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (FilterValue.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().add (k, m.getSdl ());
            return;
          }
          i--;
          index = k;
        }
      }
      if (i == 0)
      {
        getSdl ().getChildren ().add (index + 1, m.getSdl ());
        return;
      }
      throw new SpectreInternalError ("index out of bounds");
    }

    /**
     * Replaces the i-th value child in place; i counts only value children, so other children do
     * not shift the numbering.
     */
    public void valuesSet (int i, FilterValue m)
    {
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (FilterValue.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().set (k, m.getSdl ());
            return;
          }
          i--;
        }
      }
      throw new SpectreInternalError ("index out of bounds");
    }
    
    /**
     * Removes the i-th value child; a negative i keeps decreasing, never matches and ends in
     * SpectreInternalError.
     */
    public void valuesRemove (int i)
    {
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (FilterValue.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().remove (k);
            return;
          }
          i--;
        }
      }
      throw new SpectreInternalError ("index out of bounds");
    }
    
    protected FilterValueList (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps a value tag holding one string, used inside a filter's values list; QvDefaultValue
   * shares the name value.
   */
  public static class FilterValue extends TagBase
  {
    public static final String TAG_NAME = "value";
    
    public FilterValue (String filterDimensionValue)
    {
      this (Origin.empty (), filterDimensionValue);
    }
    
    public FilterValue (Origin origin, String filterDimensionValue)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("value");
      gen.addValue (SDLValue.of (filterDimensionValue));
    }
    
    public static FilterValue attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new FilterValue (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public FilterValue clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * The single value must be a string; in type errors it is named filter-dimension-value.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getValues ().size () > 0)
      {
        SDLValue value = getSdl ().getValues ().get (0);
        if (value.getType () != SDLValueType.SDL_STRING)
        {
          ok = false;
          logger.error (value.getOrigin (), "Invalid type for 'filter-dimension-value' value, expected string but got " + value.getType ());
        }
      }
      else
      {
        ok = false;
        logger.error (getOrigin (), "Not enough values for '" + getSdl ().getName () + "'");
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 1)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Returns the stored value, passed through ctx.apply with its origin when a context is given.
     */
    public String getFilterDimensionValue (ParameterContext ctx)
    {
      return ctx != null ? ctx.apply (getSdl ().getValues ().get (0).getOrigin (), getSdl ().getValues ().get (0).getStringValue ()) : getSdl ().getValues ().get (0).getStringValue ();
    }
    
    public String getFilterDimensionValue ()
    {
      return getFilterDimensionValue (null);
    }
    
    /**
     * Overwrites value 0; the tag must already hold a value, as constructed ones do.
     */
    public void setFilterDimensionValue (String filterDimensionValue)
    {
      getSdl ().getValues ().set (0, SDLValue.of (filterDimensionValue));
    }
    
    protected FilterValue (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps the dimensions container, whose dimension children form an ordered list that other child
   * tags may interleave with.
   */
  public static class DimensionsList extends TagBase
  {
    public static final String TAG_NAME = "dimensions";
    
    public DimensionsList ()
    {
      this (Origin.empty ());
    }
    
    public DimensionsList (Origin origin)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("dimensions");
    }
    
    public static DimensionsList attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new DimensionsList (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public DimensionsList clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Values are errors and attributes are warnings; each dimension child is validated in turn and
     * unknown children only produce warnings.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 0)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      for (SDLTag t : getSdl ().getChildren ())
      {
        if (Dimension.matchTagName (t.getName ()))
        {
          ok = Dimension.attach (t).tryValidate (logger) && ok;
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          if (t.getName ().equals ("dimension")) continue;
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Wraps the dimension children into a new list each call; the list is a snapshot, not a live
     * view of the children.
     */
    public List<Dimension> getDimensions ()
    {
      List<Dimension> l = new ArrayList<> ();
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (Dimension.matchTagName (t.getName ())) l.add (Dimension.attach (t));
      }
      return l;
    }

    /**
     * Removes every dimension child, then adds the given ones in order from where the first
     * removed dimension was. Example: [x, dim a, dim b] with list [c] become [x, c].
     */
    public void setDimensions (List<Dimension> l)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (Dimension.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      for (Dimension t: l)
      {
        getSdl ().getChildren ().add (index, t.getSdl ());
        index += 1;
      }
    }
    
    /**
     * Appends after the last existing dimension. Example: [dim, other] checks other, then finds
     * dim at 0 and inserts at 1, giving [dim, new, other].
     */
    public void dimensionsAppend (Dimension m)
    {
      // find the last tag of type 'Dimension'
      int index = getSdl ().getChildren ().size () - 1;
      for (int i = 0; i < getSdl ().getChildren ().size (); i++)
      {
        if (Dimension.matchTagName (getSdl ().getChildren ().get (index - i).getName ()))
        {
          index = index - i;
          break;
        }
      }
      getSdl ().getChildren ().add (index + 1, m.getSdl ());
    }

    /**
     * Builds a Dimension from the name with an empty origin, then appends it after the last
     * dimension.
     */
    public void dimensionsAppend (String name)
    {
      dimensionsAppend (new Dimension (name));
    }

    /**
     * Counts only dimension children to find the insert point; when i equals the count, the new
     * dimension follows the last dimension, or goes at the end if there are none.
     */
    public void dimensionsInsert (int i, Dimension m)
    {
      int index = getSdl ().getChildren ().size () - 1;
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (Dimension.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().add (k, m.getSdl ());
            return;
          }
          i--;
          index = k;
        }
      }
      if (i == 0)
      {
        getSdl ().getChildren ().add (index + 1, m.getSdl ());
        return;
      }
      throw new SpectreInternalError ("index out of bounds");
    }

    /**
     * Replaces the i-th dimension child at its current position; i at or beyond the count throws
     * SpectreInternalError.
     */
    public void dimensionsSet (int i, Dimension m)
    {
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (Dimension.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().set (k, m.getSdl ());
            return;
          }
          i--;
        }
      }
      throw new SpectreInternalError ("index out of bounds");
    }
    
    /**
     * Removes the i-th dimension child and leaves all other children in order; an index out of
     * range throws SpectreInternalError.
     */
    public void dimensionsRemove (int i)
    {
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (Dimension.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().remove (k);
            return;
          }
          i--;
        }
      }
      throw new SpectreInternalError ("index out of bounds");
    }
    
    protected DimensionsList (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps a filter tag whose required id attribute holds the filtered dimension's name; its
   * children are values lists, and any number of them is accepted.
   */
  public static class Filter extends TagBase
  {
    public static final String TAG_NAME = "filter";
    
    public Filter (String filterDimensionName)
    {
      this (Origin.empty (), filterDimensionName);
    }
    
    public Filter (Origin origin, String filterDimensionName)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("filter");
      // The dimension name is stored under the attribute id, not as a value;
      // getFilterDimensionName reads the same attribute back.
      gen.addAttribute ("id", SDLValue.of (filterDimensionName));
    }
    
    public static Filter attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new Filter (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public Filter clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Values are errors and the id attribute is required and must be a string; other attributes
     * and children other than values only warn. Each values child is validated with no duplicate
     * check, unlike the single-child kinds in Domain.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 0)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }
      
      {
        // Missing id is an error at the tag's origin, and a non-string id is an error at the
        // attribute's origin; both make the result false.
        SDLValue a = getSdl ().getAttributeValue ("id");
        if (a != null)
        {
          if (a.getType () != SDLValueType.SDL_STRING)
          {
            ok = false;
            logger.error (a.getOrigin (), "Invalid type for 'id' attribute, expected string but got " + a.getType ());
          }
        }
        else
        {
          ok = false;
          logger.error (getOrigin (), "Missing 'id' attribute for '" + getSdl ().getName () + "'");
        }
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          if (a.getName ().equals ("id")) continue;
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      for (SDLTag t : getSdl ().getChildren ())
      {
        if (FilterValueList.matchTagName (t.getName ()))
        {
          ok = FilterValueList.attach (t).tryValidate (logger) && ok;
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          if (t.getName ().equals ("values")) continue;
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Expects the id attribute, as tryValidate requires; with a context its string and origin go
     * through ctx.apply.
     */
    public String getFilterDimensionName (ParameterContext ctx)
    {
      {
        SDLValue val = getSdl ().getAttributeValue ("id");
        return ctx != null ? ctx.apply (val.getOrigin (), val.getStringValue ()) : val.getStringValue (); 
      }
    }
    
    public String getFilterDimensionName ()
    {
      return getFilterDimensionName (null);
    }
    
    /**
     * Writes the dimension name into the id attribute through setAttribute.
     */
    public void setFilterDimensionName (String filterDimensionName)   
    {
      {
        getSdl ().setAttribute (new SDLAttribute ("id", SDLValue.of (filterDimensionName)));
      }
    }
    
    /**
     * Returns every values child as a wrapper, in document order, in a new list.
     */
    public List<FilterValueList> getValues ()
    {
      List<FilterValueList> l = new ArrayList<> ();
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (FilterValueList.matchTagName (t.getName ())) l.add (FilterValueList.attach (t));
      }
      return l;
    }

    /**
     * Removes every values child and puts the given lists at the first removed position, keeping
     * their order.
     */
    public void setValues (List<FilterValueList> l)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (FilterValueList.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      for (FilterValueList t: l)
      {
        getSdl ().getChildren ().add (index, t.getSdl ());
        index += 1;
      }
    }
    
    /**
     * Adds the given values list after the last existing one, or at the end when there are none.
     */
    public void valuesAppend (FilterValueList m)
    {
      // find the last tag of type 'FilterValueList'
      int index = getSdl ().getChildren ().size () - 1;
      for (int i = 0; i < getSdl ().getChildren ().size (); i++)
      {
        if (FilterValueList.matchTagName (getSdl ().getChildren ().get (index - i).getName ()))
        {
          index = index - i;
          break;
        }
      }
      getSdl ().getChildren ().add (index + 1, m.getSdl ());
    }

    /**
     * Appends an empty values list, built with an empty origin.
     */
    public void valuesAppend ()
    {
      valuesAppend (new FilterValueList ());
    }

    /**
     * Inserts before the i-th values child; i equal to their count adds after the last one, and
     * anything else out of range throws SpectreInternalError.
     */
    public void valuesInsert (int i, FilterValueList m)
    {
      int index = getSdl ().getChildren ().size () - 1;
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (FilterValueList.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().add (k, m.getSdl ());
            return;
          }
          i--;
          index = k;
        }
      }
      if (i == 0)
      {
        getSdl ().getChildren ().add (index + 1, m.getSdl ());
        return;
      }
      throw new SpectreInternalError ("index out of bounds");
    }

    /**
     * Replaces the i-th values child in place; i out of range throws SpectreInternalError.
     */
    public void valuesSet (int i, FilterValueList m)
    {
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (FilterValueList.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().set (k, m.getSdl ());
            return;
          }
          i--;
        }
      }
      throw new SpectreInternalError ("index out of bounds");
    }
    
    /**
     * Removes the i-th values child, counting only values tags; i out of range throws
     * SpectreInternalError.
     */
    public void valuesRemove (int i)
    {
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (FilterValueList.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().remove (k);
            return;
          }
          i--;
        }
      }
      throw new SpectreInternalError ("index out of bounds");
    }
    
    protected Filter (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps the filters container, whose filter children form an ordered list handled by the same
   * index-counting methods as the other containers.
   */
  public static class FiltersList extends TagBase
  {
    public static final String TAG_NAME = "filters";
    
    public FiltersList ()
    {
      this (Origin.empty ());
    }
    
    public FiltersList (Origin origin)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("filters");
    }
    
    public static FiltersList attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new FiltersList (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public FiltersList clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Each filter child is validated fully, including its id and values lists; other children only
     * warn.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 0)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      for (SDLTag t : getSdl ().getChildren ())
      {
        if (Filter.matchTagName (t.getName ()))
        {
          ok = Filter.attach (t).tryValidate (logger) && ok;
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          if (t.getName ().equals ("filter")) continue;
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Returns the filter children as wrappers in a new list; changing the list does not change the
     * tag.
     */
    public List<Filter> getFilters ()
    {
      List<Filter> l = new ArrayList<> ();
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (Filter.matchTagName (t.getName ())) l.add (Filter.attach (t));
      }
      return l;
    }

    /**
     * Replaces every filter child with the given ones at the first removed position. Example:
     * [filter a, filter b] with an empty list become [] and nothing is added.
     */
    public void setFilters (List<Filter> l)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (Filter.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      for (Filter t: l)
      {
        getSdl ().getChildren ().add (index, t.getSdl ());
        index += 1;
      }
    }
    
    /**
     * Appends after the last filter. Example: on an empty filters tag index starts at -1, the loop
     * does not run, and the filter goes at 0.
     */
    public void filtersAppend (Filter m)
    {
      // find the last tag of type 'Filter'
      int index = getSdl ().getChildren ().size () - 1;
      for (int i = 0; i < getSdl ().getChildren ().size (); i++)
      {
        if (Filter.matchTagName (getSdl ().getChildren ().get (index - i).getName ()))
        {
          index = index - i;
          break;
        }
      }
      getSdl ().getChildren ().add (index + 1, m.getSdl ());
    }

    /**
     * Builds a Filter whose id is the given dimension name, then appends it.
     */
    public void filtersAppend (String filterDimensionName)
    {
      filtersAppend (new Filter (filterDimensionName));
    }

    /**
     * Counts filter children to find the insert point. Example: one filter at 0 and i = 1 leave i
     * at 0 and index at 0 after the loop, so the new filter goes at 1.
     */
    public void filtersInsert (int i, Filter m)
    {
      int index = getSdl ().getChildren ().size () - 1;
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (Filter.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().add (k, m.getSdl ());
            return;
          }
          i--;
          index = k;
        }
      }
      if (i == 0)
      {
        getSdl ().getChildren ().add (index + 1, m.getSdl ());
        return;
      }
      throw new SpectreInternalError ("index out of bounds");
    }

    /**
     * Replaces the i-th filter in place; i out of range throws SpectreInternalError.
     */
    public void filtersSet (int i, Filter m)
    {
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (Filter.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().set (k, m.getSdl ());
            return;
          }
          i--;
        }
      }
      throw new SpectreInternalError ("index out of bounds");
    }
    
    /**
     * Removes the i-th filter child; an out-of-range index throws SpectreInternalError.
     */
    public void filtersRemove (int i)
    {
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (Filter.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().remove (k);
            return;
          }
          i--;
        }
      }
      throw new SpectreInternalError ("index out of bounds");
    }
    
    protected FiltersList (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps a dimension tag whose single string value is the dimension's name.
   */
  public static class Dimension extends TagBase
  {
    public static final String TAG_NAME = "dimension";
    
    public Dimension (String dimensionName)
    {
      this (Origin.empty (), dimensionName);
    }
    
    public Dimension (Origin origin, String dimensionName)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("dimension");
      gen.addValue (SDLValue.of (dimensionName));
    }
    
    public static Dimension attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new Dimension (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public Dimension clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * The name must be present and a string, and only one value is allowed; attributes and
     * children are warnings.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getValues ().size () > 0)
      {
        SDLValue value = getSdl ().getValues ().get (0);
        if (value.getType () != SDLValueType.SDL_STRING)
        {
          ok = false;
          logger.error (value.getOrigin (), "Invalid type for 'dimension-name' value, expected string but got " + value.getType ());
        }
      }
      else
      {
        ok = false;
        logger.error (getOrigin (), "Not enough values for '" + getSdl ().getName () + "'");
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 1)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Returns the name, passed through ctx.apply with its origin when a context is given.
     */
    public String getDimensionName (ParameterContext ctx)
    {
      return ctx != null ? ctx.apply (getSdl ().getValues ().get (0).getOrigin (), getSdl ().getValues ().get (0).getStringValue ()) : getSdl ().getValues ().get (0).getStringValue ();
    }
    
    public String getDimensionName ()
    {
      return getDimensionName (null);
    }
    
    /**
     * Overwrites value 0; it does not add a value to a tag that has none.
     */
    public void setDimensionName (String dimensionName)
    {
      getSdl ().getValues ().set (0, SDLValue.of (dimensionName));
    }
    
    protected Dimension (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * The all-values flag tag; it carries no value and accepts only the if attribute inherited from
   * Flag.
   */
  public static class QvDefaultSelectionAllValuesFlag extends Flag
  {
    public static final String TAG_NAME = "all-values";
    
    public QvDefaultSelectionAllValuesFlag ()
    {
      this (Origin.empty ());
    }
    
    /**
     * Only the name is set; the if attribute is added later through setBooleanAsString if needed.
     */
    public QvDefaultSelectionAllValuesFlag (Origin origin)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("all-values");
    }
    
    /**
     * Accepts only all-values; Flag.attach chooses among the three flags, while this method
     * rejects the other two.
     */
    public static QvDefaultSelectionAllValuesFlag attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new QvDefaultSelectionAllValuesFlag (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public QvDefaultSelectionAllValuesFlag clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Starts from Flag's result, so an if attribute of the wrong type already makes ok false; then
     * any value is an error, any attribute other than if is a warning, and every child is a
     * warning.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = super.tryValidate (logger);
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 0)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          // if was already checked by Flag.tryValidate, so it is skipped here rather than warned
          // about.
          if (a.getName ().equals ("if")) continue;
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    protected QvDefaultSelectionAllValuesFlag (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * The first flag tag, checked and built exactly like all-values apart from its name.
   */
  public static class QvDefaultSelectionFirstValueFlag extends Flag
  {
    public static final String TAG_NAME = "first";
    
    public QvDefaultSelectionFirstValueFlag ()
    {
      this (Origin.empty ());
    }
    
    public QvDefaultSelectionFirstValueFlag (Origin origin)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("first");
    }
    
    public static QvDefaultSelectionFirstValueFlag attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new QvDefaultSelectionFirstValueFlag (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public QvDefaultSelectionFirstValueFlag clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Same checks as the all-values flag: Flag's if check first, then no values, no attributes
     * other than if, and no children.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = super.tryValidate (logger);
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 0)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          if (a.getName ().equals ("if")) continue;
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    protected QvDefaultSelectionFirstValueFlag (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * The last flag tag, checked and built exactly like the other two flags apart from its name.
   */
  public static class QvDefaultSelectionLastValueFlag extends Flag
  {
    public static final String TAG_NAME = "last";
    
    public QvDefaultSelectionLastValueFlag ()
    {
      this (Origin.empty ());
    }
    
    public QvDefaultSelectionLastValueFlag (Origin origin)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("last");
    }
    
    public static QvDefaultSelectionLastValueFlag attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new QvDefaultSelectionLastValueFlag (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public QvDefaultSelectionLastValueFlag clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Inherits the if check from Flag, then rejects any value and warns about other attributes and
     * all children.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = super.tryValidate (logger);
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 0)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          if (a.getName ().equals ("if")) continue;
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    protected QvDefaultSelectionLastValueFlag (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps an offset tag holding one integer value, stored as a long.
   */
  public static class QvDefaultSelectionOffset extends TagBase
  {
    public static final String TAG_NAME = "offset";
    
    public QvDefaultSelectionOffset (long offset)
    {
      this (Origin.empty (), offset);
    }
    
    /**
     * SDLValue.of is given a long here, which is why tryValidate expects SDL_INTEGER rather than a
     * string.
     */
    public QvDefaultSelectionOffset (Origin origin, long offset)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("offset");
      gen.addValue (SDLValue.of (offset));
    }
    
    public static QvDefaultSelectionOffset attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new QvDefaultSelectionOffset (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public QvDefaultSelectionOffset clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * The single value must be an integer; a missing value or more than one value is an error.
     * Example: offset "2" logs an invalid-type error because the value is a string.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getValues ().size () > 0)
      {
        SDLValue value = getSdl ().getValues ().get (0);
        if (value.getType () != SDLValueType.SDL_INTEGER)
        {
          ok = false;
          logger.error (value.getOrigin (), "Invalid type for 'offset' value, expected integer but got " + value.getType ());
        }
      }
      else
      {
        ok = false;
        logger.error (getOrigin (), "Not enough values for '" + getSdl ().getName () + "'");
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 1)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Reads value 0 as an integer; it relies on tryValidate having confirmed that the value exists
     * and is an integer.
     */
    public long getOffset ()
    {
      return getSdl ().getValues ().get (0).getIntegerValue ();
    }
    
    /**
     * Replaces value 0 with a new integer value; the tag must already have a value.
     */
    public void setOffset (long offset)
    {
      getSdl ().getValues ().set (0, SDLValue.of (offset));
    }
    
    protected QvDefaultSelectionOffset (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps a values tag inside a default selection, listing value children that are checked as
   * QvDefaultValue; it shares its tag name with FilterValueList.
   */
  public static class QvDefaultSelectionValuesStringList extends TagBase
  {
    public static final String TAG_NAME = "values";
    
    public QvDefaultSelectionValuesStringList ()
    {
      this (Origin.empty ());
    }
    
    public QvDefaultSelectionValuesStringList (Origin origin)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("values");
    }
    
    public static QvDefaultSelectionValuesStringList attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new QvDefaultSelectionValuesStringList (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public QvDefaultSelectionValuesStringList clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * No values or attributes are expected; each value child is validated as a QvDefaultValue, and
     * other children only warn.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 0)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      for (SDLTag t : getSdl ().getChildren ())
      {
        if (QvDefaultValue.matchTagName (t.getName ()))
        {
          ok = QvDefaultValue.attach (t).tryValidate (logger) && ok;
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          if (t.getName ().equals ("value")) continue;
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Returns the value children as QvDefaultValue wrappers in a new list, in document order.
     */
    public List<QvDefaultValue> getValues ()
    {
      List<QvDefaultValue> l = new ArrayList<> ();
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (QvDefaultValue.matchTagName (t.getName ())) l.add (QvDefaultValue.attach (t));
      }
      return l;
    }

    /**
     * Removes every value child and inserts the given ones, in order, where the first removed
     * value was, or at the end when there were none.
     */
    public void setValues (List<QvDefaultValue> l)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (QvDefaultValue.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      for (QvDefaultValue t: l)
      {
        getSdl ().getChildren ().add (index, t.getSdl ());
        index += 1;
      }
    }
    
    /**
     * Appends after the last value child, so values stay together even if other children follow
     * them.
     */
    public void valuesAppend (QvDefaultValue m)
    {
      // find the last tag of type 'QvDefaultValue'
      int index = getSdl ().getChildren ().size () - 1;
      for (int i = 0; i < getSdl ().getChildren ().size (); i++)
      {
        if (QvDefaultValue.matchTagName (getSdl ().getChildren ().get (index - i).getName ()))
        {
          index = index - i;
          break;
        }
      }
      getSdl ().getChildren ().add (index + 1, m.getSdl ());
    }

    /**
     * Builds a QvDefaultValue from the string with an empty origin, then appends it.
     */
    public void valuesAppend (String value)
    {
      valuesAppend (new QvDefaultValue (value));
    }

    /**
     * Inserts before the i-th value; i equal to the count adds after the last value, and any other
     * out-of-range i throws SpectreInternalError.
     */
    public void valuesInsert (int i, QvDefaultValue m)
    {
      int index = getSdl ().getChildren ().size () - 1;
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (QvDefaultValue.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().add (k, m.getSdl ());
            return;
          }
          i--;
          index = k;
        }
      }
      if (i == 0)
      {
        getSdl ().getChildren ().add (index + 1, m.getSdl ());
        return;
      }
      throw new SpectreInternalError ("index out of bounds");
    }

    /**
     * Replaces the i-th value child in place; an out-of-range i throws SpectreInternalError.
     */
    public void valuesSet (int i, QvDefaultValue m)
    {
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (QvDefaultValue.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().set (k, m.getSdl ());
            return;
          }
          i--;
        }
      }
      throw new SpectreInternalError ("index out of bounds");
    }
    
    /**
     * Removes the i-th value child; an out-of-range i throws SpectreInternalError.
     */
    public void valuesRemove (int i)
    {
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (QvDefaultValue.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().remove (k);
            return;
          }
          i--;
        }
      }
      throw new SpectreInternalError ("index out of bounds");
    }
    
    protected QvDefaultSelectionValuesStringList (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps a quickview's default-selection tag, which may hold the three flags, an offset and a
   * values list, each expected at most once.
   */
  public static class QvDefaultSelection extends TagBase
  {
    public static final String TAG_NAME = "default-selection";
    
    public QvDefaultSelection ()
    {
      this (Origin.empty ());
    }
    
    public QvDefaultSelection (Origin origin)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("default-selection");
    }
    
    public static QvDefaultSelection attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new QvDefaultSelection (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public QvDefaultSelection clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Each child kind is checked on its own, so combining several flags, such as first and last
     * together, raises no message; only repeats of the same kind produce duplicate warnings.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 0)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      // Example: two all-values children are both validated, including their if attributes, and
      // the second is reported as a duplicate.
      boolean tag_all_values_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (QvDefaultSelectionAllValuesFlag.matchTagName (t.getName ()))
        {
          ok = QvDefaultSelectionAllValuesFlag.attach (t).tryValidate (logger) && ok;
          if (tag_all_values_exists) logger.warning (t.getOrigin (), "Duplicate 'all-values' tag");
          tag_all_values_exists = true;
        }
      }

      boolean tag_first_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (QvDefaultSelectionFirstValueFlag.matchTagName (t.getName ()))
        {
          ok = QvDefaultSelectionFirstValueFlag.attach (t).tryValidate (logger) && ok;
          if (tag_first_exists) logger.warning (t.getOrigin (), "Duplicate 'first' tag");
          tag_first_exists = true;
        }
      }

      boolean tag_last_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (QvDefaultSelectionLastValueFlag.matchTagName (t.getName ()))
        {
          ok = QvDefaultSelectionLastValueFlag.attach (t).tryValidate (logger) && ok;
          if (tag_last_exists) logger.warning (t.getOrigin (), "Duplicate 'last' tag");
          tag_last_exists = true;
        }
      }

      // Offset errors, such as a non-integer value, flow into ok through the child's own
      // tryValidate.
      boolean tag_offset_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (QvDefaultSelectionOffset.matchTagName (t.getName ()))
        {
          ok = QvDefaultSelectionOffset.attach (t).tryValidate (logger) && ok;
          if (tag_offset_exists) logger.warning (t.getOrigin (), "Duplicate 'offset' tag");
          tag_offset_exists = true;
        }
      }

      // Uses QvDefaultSelectionValuesStringList, so the values tag here is checked for value
      // children, not as a filter's values list.
      boolean tag_values_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (QvDefaultSelectionValuesStringList.matchTagName (t.getName ()))
        {
          ok = QvDefaultSelectionValuesStringList.attach (t).tryValidate (logger) && ok;
          if (tag_values_exists) logger.warning (t.getOrigin (), "Duplicate 'values' tag");
          tag_values_exists = true;
        }
      }

      // Any child outside the five known names is a warning; the result stays true if nothing else
      // failed.
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          if (t.getName ().equals ("all-values")) continue;
          if (t.getName ().equals ("first")) continue;
          if (t.getName ().equals ("last")) continue;
          if (t.getName ().equals ("offset")) continue;
          if (t.getName ().equals ("values")) continue;
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Returns the first all-values child, or null when there is none.
     */
    public QvDefaultSelectionAllValuesFlag getAllValuesFlag ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (QvDefaultSelectionAllValuesFlag.matchTagName (t.getName ())) return QvDefaultSelectionAllValuesFlag.attach (t);
      }
      return null;
    }

    /**
     * Removes every all-values child and, unless null is given, puts the new one at the earliest
     * removed position or at the end.
     */
    public void setAllValuesFlag (QvDefaultSelectionAllValuesFlag allValuesFlag)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (QvDefaultSelectionAllValuesFlag.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (allValuesFlag != null) getSdl ().getChildren ().add (index, allValuesFlag.getSdl ());
    }
    
    /**
     * Returns the first first child, or null when there is none.
     */
    public QvDefaultSelectionFirstValueFlag getFirstFlag ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (QvDefaultSelectionFirstValueFlag.matchTagName (t.getName ())) return QvDefaultSelectionFirstValueFlag.attach (t);
      }
      return null;
    }

    /**
     * Same replacement rule as setAllValuesFlag; null only removes the first flag.
     */
    public void setFirstFlag (QvDefaultSelectionFirstValueFlag firstFlag)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (QvDefaultSelectionFirstValueFlag.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (firstFlag != null) getSdl ().getChildren ().add (index, firstFlag.getSdl ());
    }
    
    /**
     * Returns the first last child, or null when there is none.
     */
    public QvDefaultSelectionLastValueFlag getLastFlag ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (QvDefaultSelectionLastValueFlag.matchTagName (t.getName ())) return QvDefaultSelectionLastValueFlag.attach (t);
      }
      return null;
    }

    /**
     * Example: children [last, offset] with a new last flag give [newLast, offset], since the old
     * last sat at index 0.
     */
    public void setLastFlag (QvDefaultSelectionLastValueFlag lastFlag)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (QvDefaultSelectionLastValueFlag.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (lastFlag != null) getSdl ().getChildren ().add (index, lastFlag.getSdl ());
    }
    
    /**
     * Returns the offset child wrapper, or null; the offset number itself is read through
     * getOffset on that wrapper.
     */
    public QvDefaultSelectionOffset getOffset ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (QvDefaultSelectionOffset.matchTagName (t.getName ())) return QvDefaultSelectionOffset.attach (t);
      }
      return null;
    }

    /**
     * Replaces any offset children with the given one at the first removed position; null leaves
     * no offset.
     */
    public void setOffset (QvDefaultSelectionOffset offset)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (QvDefaultSelectionOffset.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (offset != null) getSdl ().getChildren ().add (index, offset.getSdl ());
    }
    
    /**
     * Returns the single values-list wrapper, not a list of values; call getValues on it for the
     * individual entries.
     */
    public QvDefaultSelectionValuesStringList getValues ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (QvDefaultSelectionValuesStringList.matchTagName (t.getName ())) return QvDefaultSelectionValuesStringList.attach (t);
      }
      return null;
    }

    /**
     * Removes every values child and, unless null is given, inserts the new list at the first
     * removed position or at the end.
     */
    public void setValues (QvDefaultSelectionValuesStringList values)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (QvDefaultSelectionValuesStringList.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (values != null) getSdl ().getChildren ().add (index, values.getSdl ());
    }
    
    protected QvDefaultSelection (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps a quickview's type tag, whose single string value the constructor names
   * visualizationType.
   */
  public static class QvType extends TagBase
  {
    public static final String TAG_NAME = "type";
    
    public QvType (String visualizationType)
    {
      this (Origin.empty (), visualizationType);
    }
    
    public QvType (Origin origin, String visualizationType)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("type");
      gen.addValue (SDLValue.of (visualizationType));
    }
    
    public static QvType attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new QvType (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public QvType clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Only the type of value 0 is checked; any string is accepted, and a missing or extra value is
     * an error.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getValues ().size () > 0)
      {
        SDLValue value = getSdl ().getValues ().get (0);
        if (value.getType () != SDLValueType.SDL_STRING)
        {
          ok = false;
          logger.error (value.getOrigin (), "Invalid type for 'type' value, expected string but got " + value.getType ());
        }
      }
      else
      {
        ok = false;
        logger.error (getOrigin (), "Not enough values for '" + getSdl ().getName () + "'");
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 1)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Returns the type string, passed through ctx.apply with its origin when a context is given.
     */
    public String getType (ParameterContext ctx)
    {
      return ctx != null ? ctx.apply (getSdl ().getValues ().get (0).getOrigin (), getSdl ().getValues ().get (0).getStringValue ()) : getSdl ().getValues ().get (0).getStringValue ();
    }
    
    public String getType ()
    {
      return getType (null);
    }
    
    /**
     * Overwrites value 0 with the new string; the tag must already hold a value.
     */
    public void setType (String visualizationType)
    {
      getSdl ().getValues ().set (0, SDLValue.of (visualizationType));
    }
    
    protected QvType (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps a value tag inside a default selection's values list, holding one string.
   */
  public static class QvDefaultValue extends TagBase
  {
    public static final String TAG_NAME = "value";
    
    public QvDefaultValue (String qvDefaultValue)
    {
      this (Origin.empty (), qvDefaultValue);
    }
    
    public QvDefaultValue (Origin origin, String qvDefaultValue)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("value");
      gen.addValue (SDLValue.of (qvDefaultValue));
    }
    
    public static QvDefaultValue attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new QvDefaultValue (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public QvDefaultValue clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * The single value must be a string; type errors name it qv-default-value.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getValues ().size () > 0)
      {
        SDLValue value = getSdl ().getValues ().get (0);
        if (value.getType () != SDLValueType.SDL_STRING)
        {
          ok = false;
          logger.error (value.getOrigin (), "Invalid type for 'qv-default-value' value, expected string but got " + value.getType ());
        }
      }
      else
      {
        ok = false;
        logger.error (getOrigin (), "Not enough values for '" + getSdl ().getName () + "'");
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 1)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Returns the stored string, or the result of ctx.apply on it and its origin when a context is
     * given.
     */
    public String getQvDefaultValue (ParameterContext ctx)
    {
      return ctx != null ? ctx.apply (getSdl ().getValues ().get (0).getOrigin (), getSdl ().getValues ().get (0).getStringValue ()) : getSdl ().getValues ().get (0).getStringValue ();
    }
    
    public String getQvDefaultValue ()
    {
      return getQvDefaultValue (null);
    }
    
    /**
     * Replaces value 0; the tag must already hold a value.
     */
    public void setQvDefaultValue (String qvDefaultValue)
    {
      getSdl ().getValues ().set (0, SDLValue.of (qvDefaultValue));
    }
    
    protected QvDefaultValue (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps a single-selection tag holding one boolean.
   */
  public static class QvSingleSelection extends TagBase
  {
    public static final String TAG_NAME = "single-selection";
    
    public QvSingleSelection (boolean singleSelection)
    {
      this (Origin.empty (), singleSelection);
    }
    
    public QvSingleSelection (Origin origin, boolean singleSelection)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("single-selection");
      gen.addValue (SDLValue.of (singleSelection));
    }
    
    public static QvSingleSelection attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new QvSingleSelection (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public QvSingleSelection clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * The single value must be a boolean; a missing value or more than one value is an error, and
     * attributes and children only warn.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getValues ().size () > 0)
      {
        SDLValue value = getSdl ().getValues ().get (0);
        if (value.getType () != SDLValueType.SDL_BOOLEAN)
        {
          ok = false;
          logger.error (value.getOrigin (), "Invalid type for 'single-selection' value, expected boolean but got " + value.getType ());
        }
      }
      else
      {
        ok = false;
        logger.error (getOrigin (), "Not enough values for '" + getSdl ().getName () + "'");
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 1)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Reads value 0 as a boolean; it relies on tryValidate having confirmed the value exists and
     * is a boolean.
     */
    public boolean getSingleSelection ()
    {
      return getSdl ().getValues ().get (0).getBooleanValue ();
    }
    
    /**
     * Replaces value 0 with a new boolean value; the tag must already have one.
     */
    public void setSingleSelection (boolean singleSelection)
    {
      getSdl ().getValues ().set (0, SDLValue.of (singleSelection));
    }
    
    protected QvSingleSelection (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps a show-all-values tag holding one boolean.
   */
  public static class QvShowAllValues extends TagBase
  {
    public static final String TAG_NAME = "show-all-values";
    
    public QvShowAllValues (boolean showAllValues)
    {
      this (Origin.empty (), showAllValues);
    }
    
    public QvShowAllValues (Origin origin, boolean showAllValues)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("show-all-values");
      gen.addValue (SDLValue.of (showAllValues));
    }
    
    public static QvShowAllValues attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new QvShowAllValues (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public QvShowAllValues clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Same checks as single-selection: exactly one value, and it must be a boolean.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getValues ().size () > 0)
      {
        SDLValue value = getSdl ().getValues ().get (0);
        if (value.getType () != SDLValueType.SDL_BOOLEAN)
        {
          ok = false;
          logger.error (value.getOrigin (), "Invalid type for 'show-all-values' value, expected boolean but got " + value.getType ());
        }
      }
      else
      {
        ok = false;
        logger.error (getOrigin (), "Not enough values for '" + getSdl ().getName () + "'");
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 1)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Reads value 0 as a boolean, so the tag should have passed tryValidate first.
     */
    public boolean getShowAllValues ()
    {
      return getSdl ().getValues ().get (0).getBooleanValue ();
    }
    
    /**
     * Replaces value 0 with a new boolean value.
     */
    public void setShowAllValues (boolean showAllValues)
    {
      getSdl ().getValues ().set (0, SDLValue.of (showAllValues));
    }
    
    protected QvShowAllValues (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps a domain's quickviews-options tag, which may hold one labels-position and one
   * reset-button child.
   */
  public static class QuickviewsOptions extends TagBase
  {
    public static final String TAG_NAME = "quickviews-options";
    
    public QuickviewsOptions ()
    {
      this (Origin.empty ());
    }
    
    public QuickviewsOptions (Origin origin)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("quickviews-options");
    }
    
    public static QuickviewsOptions attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new QuickviewsOptions (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public QuickviewsOptions clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Values are errors and attributes are warnings; the two known children are validated, with
     * duplicates warned about, and anything else is a warning.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 0)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      // A second labels-position is validated and warned about, but getLabelsPosition only ever
      // returns the first.
      boolean tag_labels_position_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (LabelsPosition.matchTagName (t.getName ()))
        {
          ok = LabelsPosition.attach (t).tryValidate (logger) && ok;
          if (tag_labels_position_exists) logger.warning (t.getOrigin (), "Duplicate 'labels-position' tag");
          tag_labels_position_exists = true;
        }
      }

      // The reset-button child is validated by DomainResetButton, so a non-boolean value there
      // makes the options invalid.
      boolean tag_reset_button_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (DomainResetButton.matchTagName (t.getName ()))
        {
          ok = DomainResetButton.attach (t).tryValidate (logger) && ok;
          if (tag_reset_button_exists) logger.warning (t.getOrigin (), "Duplicate 'reset-button' tag");
          tag_reset_button_exists = true;
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          if (t.getName ().equals ("labels-position")) continue;
          if (t.getName ().equals ("reset-button")) continue;
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Returns the first labels-position child, or null when there is none.
     */
    public LabelsPosition getLabelsPosition ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (LabelsPosition.matchTagName (t.getName ())) return LabelsPosition.attach (t);
      }
      return null;
    }

    /**
     * Removes all labels-position children and, unless null is given, inserts the new one at the
     * earliest removed position or at the end.
     */
    public void setLabelsPosition (LabelsPosition labelsPosition)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (LabelsPosition.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (labelsPosition != null) getSdl ().getChildren ().add (index, labelsPosition.getSdl ());
    }
    
    /**
     * Returns the first reset-button child, or null when there is none.
     */
    public DomainResetButton getDomainResetButton ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (DomainResetButton.matchTagName (t.getName ())) return DomainResetButton.attach (t);
      }
      return null;
    }

    /**
     * Removes all reset-button children and, unless null is given, inserts the new one at the
     * earliest removed position or at the end.
     */
    public void setDomainResetButton (DomainResetButton domainResetButton)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (DomainResetButton.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (domainResetButton != null) getSdl ().getChildren ().add (index, domainResetButton.getSdl ());
    }
    
    protected QuickviewsOptions (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps an all-values-button tag holding one boolean; Quickview accepts it as a child.
   */
  public static class QvAllValuesButton extends TagBase
  {
    public static final String TAG_NAME = "all-values-button";
    
    public QvAllValuesButton (boolean allValuesButton)
    {
      this (Origin.empty (), allValuesButton);
    }
    
    public QvAllValuesButton (Origin origin, boolean allValuesButton)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("all-values-button");
      gen.addValue (SDLValue.of (allValuesButton));
    }
    
    public static QvAllValuesButton attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new QvAllValuesButton (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public QvAllValuesButton clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Exactly one boolean value is required; attributes and children only warn.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getValues ().size () > 0)
      {
        SDLValue value = getSdl ().getValues ().get (0);
        if (value.getType () != SDLValueType.SDL_BOOLEAN)
        {
          ok = false;
          logger.error (value.getOrigin (), "Invalid type for 'all-values-button' value, expected boolean but got " + value.getType ());
        }
      }
      else
      {
        ok = false;
        logger.error (getOrigin (), "Not enough values for '" + getSdl ().getName () + "'");
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 1)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Reads value 0 as a boolean; the tag must already hold a value of that type.
     */
    public boolean getAllValuesButton ()
    {
      return getSdl ().getValues ().get (0).getBooleanValue ();
    }
    
    /**
     * Replaces value 0 with a new boolean value.
     */
    public void setAllValuesButton (boolean allValuesButton)
    {
      getSdl ().getValues ().set (0, SDLValue.of (allValuesButton));
    }
    
    protected QvAllValuesButton (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps a labels-position tag holding one string value.
   */
  public static class LabelsPosition extends TagBase
  {
    public static final String TAG_NAME = "labels-position";
    
    public LabelsPosition (String leftOrAboveOrNone)
    {
      this (Origin.empty (), leftOrAboveOrNone);
    }
    
    public LabelsPosition (Origin origin, String leftOrAboveOrNone)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("labels-position");
      gen.addValue (SDLValue.of (leftOrAboveOrNone));
    }
    
    public static LabelsPosition attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new LabelsPosition (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public LabelsPosition clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Only the type is checked: any string passes, and the value is named left-or-above-or-none in
     * error messages.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getValues ().size () > 0)
      {
        SDLValue value = getSdl ().getValues ().get (0);
        if (value.getType () != SDLValueType.SDL_STRING)
        {
          ok = false;
          logger.error (value.getOrigin (), "Invalid type for 'left-or-above-or-none' value, expected string but got " + value.getType ());
        }
      }
      else
      {
        ok = false;
        logger.error (getOrigin (), "Not enough values for '" + getSdl ().getName () + "'");
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 1)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Returns the stored string, passed through ctx.apply with its origin when a context is given.
     */
    public String getLeftOrAboveOrNone (ParameterContext ctx)
    {
      return ctx != null ? ctx.apply (getSdl ().getValues ().get (0).getOrigin (), getSdl ().getValues ().get (0).getStringValue ()) : getSdl ().getValues ().get (0).getStringValue ();
    }
    
    public String getLeftOrAboveOrNone ()
    {
      return getLeftOrAboveOrNone (null);
    }
    
    /**
     * Replaces value 0; the tag must already hold a value.
     */
    public void setLeftOrAboveOrNone (String leftOrAboveOrNone)
    {
      getSdl ().getValues ().set (0, SDLValue.of (leftOrAboveOrNone));
    }
    
    protected LabelsPosition (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps one quickview tag, identified by a required id attribute and holding optional type,
   * label, selection and default-selection children.
   */
  public static class Quickview extends TagBase
  {
    public static final String TAG_NAME = "quickview";
    
    public Quickview (String id)
    {
      this (Origin.empty (), id);
    }
    
    public Quickview (Origin origin, String id)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("quickview");
      // The id is stored as an attribute, so the tag carries no values and tryValidate treats any
      // value as an error.
      gen.addAttribute ("id", SDLValue.of (id));
    }
    
    public static Quickview attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new Quickview (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public Quickview clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Same pattern as Domain: values are errors, id is required and must be a string, and each of
     * the six child kinds is validated with duplicate warnings; unknown children only warn.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 0)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }
      
      {
        // A missing id is reported at the quickview's origin, and an id that is not a string is
        // reported at the attribute's origin.
        SDLValue a = getSdl ().getAttributeValue ("id");
        if (a != null)
        {
          if (a.getType () != SDLValueType.SDL_STRING)
          {
            ok = false;
            logger.error (a.getOrigin (), "Invalid type for 'id' attribute, expected string but got " + a.getType ());
          }
        }
        else
        {
          ok = false;
          logger.error (getOrigin (), "Missing 'id' attribute for '" + getSdl ().getName () + "'");
        }
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          if (a.getName ().equals ("id")) continue;
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      boolean tag_type_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (QvType.matchTagName (t.getName ()))
        {
          // The type child is checked for one string value; a second type tag is validated too but
          // only warned about.
          ok = QvType.attach (t).tryValidate (logger) && ok;
          if (tag_type_exists) logger.warning (t.getOrigin (), "Duplicate 'type' tag");
          tag_type_exists = true;
        }
      }

      boolean tag_label_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (Label.matchTagName (t.getName ()))
        {
          // Uses the same Label class as Domain, so the rules for label are the same in both
          // places.
          ok = Label.attach (t).tryValidate (logger) && ok;
          if (tag_label_exists) logger.warning (t.getOrigin (), "Duplicate 'label' tag");
          tag_label_exists = true;
        }
      }

      boolean tag_single_selection_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (QvSingleSelection.matchTagName (t.getName ()))
        {
          ok = QvSingleSelection.attach (t).tryValidate (logger) && ok;
          if (tag_single_selection_exists) logger.warning (t.getOrigin (), "Duplicate 'single-selection' tag");
          tag_single_selection_exists = true;
        }
      }

      boolean tag_show_all_values_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (QvShowAllValues.matchTagName (t.getName ()))
        {
          ok = QvShowAllValues.attach (t).tryValidate (logger) && ok;
          if (tag_show_all_values_exists) logger.warning (t.getOrigin (), "Duplicate 'show-all-values' tag");
          tag_show_all_values_exists = true;
        }
      }

      boolean tag_all_values_button_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (QvAllValuesButton.matchTagName (t.getName ()))
        {
          ok = QvAllValuesButton.attach (t).tryValidate (logger) && ok;
          if (tag_all_values_button_exists) logger.warning (t.getOrigin (), "Duplicate 'all-values-button' tag");
          tag_all_values_button_exists = true;
        }
      }

      boolean tag_default_selection_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (QvDefaultSelection.matchTagName (t.getName ()))
        {
          // The default selection is validated recursively, down to its flags, offset and values.
          ok = QvDefaultSelection.attach (t).tryValidate (logger) && ok;
          if (tag_default_selection_exists) logger.warning (t.getOrigin (), "Duplicate 'default-selection' tag");
          tag_default_selection_exists = true;
        }
      }

      // Any child outside the six known names is a warning only.
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          if (t.getName ().equals ("type")) continue;
          if (t.getName ().equals ("label")) continue;
          if (t.getName ().equals ("single-selection")) continue;
          if (t.getName ().equals ("show-all-values")) continue;
          if (t.getName ().equals ("all-values-button")) continue;
          if (t.getName ().equals ("default-selection")) continue;
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Expects the id attribute, as tryValidate requires; with a context its string and origin go
     * through ctx.apply.
     */
    public String getId (ParameterContext ctx)
    {
      {
        SDLValue val = getSdl ().getAttributeValue ("id");
        return ctx != null ? ctx.apply (val.getOrigin (), val.getStringValue ()) : val.getStringValue (); 
      }
    }
    
    public String getId ()
    {
      return getId (null);
    }
    
    /**
     * Writes the id as a string attribute through setAttribute, as the constructor does.
     */
    public void setId (String id)   
    {
      {
        getSdl ().setAttribute (new SDLAttribute ("id", SDLValue.of (id)));
      }
    }
    
    /**
     * Returns the first type child, or null; its string is read through QvType.getType.
     */
    public QvType getType ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (QvType.matchTagName (t.getName ())) return QvType.attach (t);
      }
      return null;
    }

    /**
     * Removes every type child and, unless null is given, inserts the new one at the earliest
     * removed position or at the end.
     */
    public void setType (QvType type)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (QvType.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (type != null) getSdl ().getChildren ().add (index, type.getSdl ());
    }
    
    /**
     * Returns the first label child, or null when there is none.
     */
    public Label getLabel ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (Label.matchTagName (t.getName ())) return Label.attach (t);
      }
      return null;
    }

    /**
     * Same replacement rule as Domain.setLabel: all labels go, and the new one takes the first
     * removed position.
     */
    public void setLabel (Label label)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (Label.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (label != null) getSdl ().getChildren ().add (index, label.getSdl ());
    }
    
    /**
     * Returns the single-selection child wrapper, or null; the boolean itself is read through its
     * getSingleSelection.
     */
    public QvSingleSelection getSingleSelection ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (QvSingleSelection.matchTagName (t.getName ())) return QvSingleSelection.attach (t);
      }
      return null;
    }

    /**
     * Removes every single-selection child and, unless null is given, inserts the replacement at
     * the earliest removed position or at the end.
     */
    public void setSingleSelection (QvSingleSelection singleSelection)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (QvSingleSelection.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (singleSelection != null) getSdl ().getChildren ().add (index, singleSelection.getSdl ());
    }
    
    /**
     * Returns the show-all-values child wrapper, or null when there is none.
     */
    public QvShowAllValues getShowAllValues ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (QvShowAllValues.matchTagName (t.getName ())) return QvShowAllValues.attach (t);
      }
      return null;
    }

    /**
     * Removes every show-all-values child and, unless null is given, inserts the replacement at
     * the earliest removed position or at the end.
     */
    public void setShowAllValues (QvShowAllValues showAllValues)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (QvShowAllValues.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (showAllValues != null) getSdl ().getChildren ().add (index, showAllValues.getSdl ());
    }
    
    /**
     * Returns the all-values-button child wrapper, or null when there is none.
     */
    public QvAllValuesButton getAllValuesButton ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (QvAllValuesButton.matchTagName (t.getName ())) return QvAllValuesButton.attach (t);
      }
      return null;
    }

    /**
     * Removes every all-values-button child and, unless null is given, inserts the replacement at
     * the earliest removed position or at the end.
     */
    public void setAllValuesButton (QvAllValuesButton allValuesButton)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (QvAllValuesButton.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (allValuesButton != null) getSdl ().getChildren ().add (index, allValuesButton.getSdl ());
    }
    
    /**
     * Returns the first default-selection child, or null when there is none.
     */
    public QvDefaultSelection getDefaultSelection ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (QvDefaultSelection.matchTagName (t.getName ())) return QvDefaultSelection.attach (t);
      }
      return null;
    }

    /**
     * Example: children [type, default-selection, label] with a new selection give [type,
     * newSelection, label], since the old one sat at index 1.
     */
    public void setDefaultSelection (QvDefaultSelection defaultSelection)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (QvDefaultSelection.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      if (defaultSelection != null) getSdl ().getChildren ().add (index, defaultSelection.getSdl ());
    }
    
    protected Quickview (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps the quickviews container, whose quickview children form an ordered list handled by
   * index-counting methods.
   */
  public static class QuickviewsList extends TagBase
  {
    public static final String TAG_NAME = "quickviews";
    
    public QuickviewsList ()
    {
      this (Origin.empty ());
    }
    
    public QuickviewsList (Origin origin)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("quickviews");
    }
    
    public static QuickviewsList attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new QuickviewsList (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public QuickviewsList clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Each quickview child is fully validated, including its id and children; values are errors
     * and attributes and unknown children are warnings.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 0)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      for (SDLTag t : getSdl ().getChildren ())
      {
        if (Quickview.matchTagName (t.getName ()))
        {
          ok = Quickview.attach (t).tryValidate (logger) && ok;
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          if (t.getName ().equals ("quickview")) continue;
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Returns the quickview children as wrappers in a new list, in document order.
     */
    public List<Quickview> getQuickviews ()
    {
      List<Quickview> l = new ArrayList<> ();
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (Quickview.matchTagName (t.getName ())) l.add (Quickview.attach (t));
      }
      return l;
    }

    /**
     * Removes every quickview child and inserts the given ones, in order, at the first removed
     * position or at the end.
     */
    public void setQuickviews (List<Quickview> l)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (Quickview.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      for (Quickview t: l)
      {
        getSdl ().getChildren ().add (index, t.getSdl ());
        index += 1;
      }
    }
    
    /**
     * Appends after the last quickview, or at the end when there is none.
     */
    public void quickviewsAppend (Quickview m)
    {
      // find the last tag of type 'Quickview'
      int index = getSdl ().getChildren ().size () - 1;
      for (int i = 0; i < getSdl ().getChildren ().size (); i++)
      {
        if (Quickview.matchTagName (getSdl ().getChildren ().get (index - i).getName ()))
        {
          index = index - i;
          break;
        }
      }
      getSdl ().getChildren ().add (index + 1, m.getSdl ());
    }

    /**
     * Builds a Quickview with only an id and an empty origin, then appends it.
     */
    public void quickviewsAppend (String id)
    {
      quickviewsAppend (new Quickview (id));
    }

    /**
     * Counts quickview children to find the insert point; i equal to their count adds after the
     * last one, and any other out-of-range i throws SpectreInternalError.
     */
    public void quickviewsInsert (int i, Quickview m)
    {
      int index = getSdl ().getChildren ().size () - 1;
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (Quickview.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().add (k, m.getSdl ());
            return;
          }
          i--;
          index = k;
        }
      }
      if (i == 0)
      {
        getSdl ().getChildren ().add (index + 1, m.getSdl ());
        return;
      }
      throw new SpectreInternalError ("index out of bounds");
    }

    /**
     * Replaces the i-th quickview in place; an out-of-range i throws SpectreInternalError.
     */
    public void quickviewsSet (int i, Quickview m)
    {
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (Quickview.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().set (k, m.getSdl ());
            return;
          }
          i--;
        }
      }
      throw new SpectreInternalError ("index out of bounds");
    }
    
    /**
     * Removes the i-th quickview child; an out-of-range i throws SpectreInternalError.
     */
    public void quickviewsRemove (int i)
    {
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (Quickview.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().remove (k);
            return;
          }
          i--;
        }
      }
      throw new SpectreInternalError ("index out of bounds");
    }
    
    protected QuickviewsList (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps the domains container under the root; its domain children form the ordered list of
   * configured domains.
   */
  public static class DomainsList extends TagBase
  {
    public static final String TAG_NAME = "domains";
    
    public DomainsList ()
    {
      this (Origin.empty ());
    }
    
    public DomainsList (Origin origin)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("domains");
    }
    
    public static DomainsList attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new DomainsList (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public DomainsList clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Each domain child is validated recursively through Domain.tryValidate; values are errors,
     * and attributes and unknown children only warn.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 0)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      for (SDLTag t : getSdl ().getChildren ())
      {
        if (Domain.matchTagName (t.getName ()))
        {
          ok = Domain.attach (t).tryValidate (logger) && ok;
        }
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          if (t.getName ().equals ("domain")) continue;
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Returns the domain children as wrappers in a new list; changing that list does not change
     * the tag.
     */
    public List<Domain> getDomains ()
    {
      List<Domain> l = new ArrayList<> ();
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (Domain.matchTagName (t.getName ())) l.add (Domain.attach (t));
      }
      return l;
    }

    /**
     * Removes every domain child and inserts the given domains, in order, where the first removed
     * domain was. Example: [domain a, domain b] with list [c] become [c].
     */
    public void setDomains (List<Domain> l)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (Domain.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      for (Domain t: l)
      {
        getSdl ().getChildren ().add (index, t.getSdl ());
        index += 1;
      }
    }
    
    /**
     * Appends after the last domain child, or at the end when there is none.
     */
    public void domainsAppend (Domain m)
    {
      // find the last tag of type 'Domain'
      int index = getSdl ().getChildren ().size () - 1;
      for (int i = 0; i < getSdl ().getChildren ().size (); i++)
      {
        if (Domain.matchTagName (getSdl ().getChildren ().get (index - i).getName ()))
        {
          index = index - i;
          break;
        }
      }
      getSdl ().getChildren ().add (index + 1, m.getSdl ());
    }

    /**
     * Builds a Domain with only its id set and an empty origin, then appends it.
     */
    public void domainsAppend (String id)
    {
      domainsAppend (new Domain (id));
    }

    /**
     * Inserts before the i-th domain; i equal to the domain count adds after the last one, and any
     * other out-of-range i throws SpectreInternalError.
     */
    public void domainsInsert (int i, Domain m)
    {
      int index = getSdl ().getChildren ().size () - 1;
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (Domain.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().add (k, m.getSdl ());
            return;
          }
          i--;
          index = k;
        }
      }
      if (i == 0)
      {
        getSdl ().getChildren ().add (index + 1, m.getSdl ());
        return;
      }
      throw new SpectreInternalError ("index out of bounds");
    }

    /**
     * Replaces the i-th domain in place; i counts only domain children.
     */
    public void domainsSet (int i, Domain m)
    {
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (Domain.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().set (k, m.getSdl ());
            return;
          }
          i--;
        }
      }
      throw new SpectreInternalError ("index out of bounds");
    }
    
    /**
     * Removes the i-th domain child; an out-of-range i throws SpectreInternalError.
     */
    public void domainsRemove (int i)
    {
      for (int k = 0; k < getSdl ().getChildren ().size (); k++)
      {
        if (Domain.matchTagName (getSdl ().getChildren ().get (k).getName ()))
        {
          if (i == 0)
          {
            getSdl ().getChildren ().remove (k);
            return;
          }
          i--;
        }
      }
      throw new SpectreInternalError ("index out of bounds");
    }
    
    protected DomainsList (SDLTag tag)
    {
      super (tag);
    }
  }

  /**
   * Wraps the domains-config root tag, which must hold a domains list; unlike the other single
   * children, this one is required.
   */
  public static class DomainsConfig extends TagBase
  {
    public static final String TAG_NAME = "domains-config";
    
    public DomainsConfig ()
    {
      this (Origin.empty ());
    }
    
    public DomainsConfig (Origin origin)
    {
      super (origin);
      SDLGen gen = new SDLGen (getSdl ());
      gen.setName ("domains-config");
      // Adds an empty domains list right away, so a freshly built config passes the missing-tag
      // check and getDomains does not throw.
      gen.addChild (new DomainsList (Origin.empty ()).getSdl ());
    }
    
    public static DomainsConfig attach (SDLTag tag)
    {
      if (tag.getName ().equals (TAG_NAME)) return new DomainsConfig (tag);
      throw new SDLError (tag.getOrigin (), "Invalid tag '" + tag.getName () + "', expected '" + TAG_NAME + "'");
    }

    @Override
    public DomainsConfig clone ()
    {
      return attach (new SDLTag (getSdl ()));
    }

    public static boolean matchTagName (String name)
    {
      if (name.equals (TAG_NAME)) return true;
      return false;
    }

    /**
     * Values are errors and attributes are warnings; the domains child is validated, a repeat is
     * warned about, and having none at all is an error.
     */
    @Override
    public boolean tryValidate (TagLogger logger)
    {
      boolean ok = true;
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        if (getSdl ().getValues ().size () > 0)
        {
          ok = false;
          logger.error (getOrigin (), "Too many values for '" + getSdl ().getName () + "'");
        }
      }
      
      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLAttribute a : getSdl ().getAttributes ())
        {
          logger.warning (a.getOrigin (), "Unexpected attribute '" + a.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      boolean tag_domains_exists = false;
      for (SDLTag t : getSdl ().getChildren ())
      {
        if (DomainsList.matchTagName (t.getName ()))
        {
          ok = DomainsList.attach (t).tryValidate (logger) && ok;
          if (tag_domains_exists) logger.warning (t.getOrigin (), "Duplicate 'domains' tag");
          tag_domains_exists = true;
        }
      }
      // This is the only required child tag among these classes: without it ok becomes false and
      // the error is reported at the root's origin.
      if (!tag_domains_exists)
      {
        ok = false;
        logger.error (getOrigin (), "Missing 'domains' tag in '" + getSdl ().getName () + "'");
      }

      if (getSdl ().getName ().equals (TAG_NAME))
      {
        for (SDLTag t : getSdl ().getChildren ())
        {
          if (t.getName ().equals ("domains")) continue;
          logger.warning (t.getOrigin (), "Unexpected tag '" + t.getName () + "' for '" + getSdl ().getName () + "'");
        }
      }

      return ok;
    }
    
    /**
     * Returns the first domains child; since the tag is required, its absence throws
     * SpectreInternalError instead of returning null.
     */
    public DomainsList getDomains ()
    {
      for (SDLTag t: getSdl ().getChildren ())
      {
        if (DomainsList.matchTagName (t.getName ())) return DomainsList.attach (t);
      }
      throw new SpectreInternalError ("Invalid tag state");
    }

    /**
     * domains must not be null: there is no null check before domains.getSdl, because this child
     * is required; the new list takes the position of the first one removed.
     */
    public void setDomains (DomainsList domains)
    {
      int index = getSdl ().getChildren ().size ();
      if (index > 0)
      {
        for (int i = index - 1; i >= 0; i--)
        {
          if (DomainsList.matchTagName (getSdl ().getChildren ().get (i).getName ()))
          {
            getSdl ().getChildren ().remove (i);
            index = i;
          }
        }
      }
      getSdl ().getChildren ().add (index, domains.getSdl ());
    }
    
    protected DomainsConfig (SDLTag tag)
    {
      super (tag);
    }
  }
}
