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

public class DivetabElementsGrammar
{
  /**
   * Wrapper for a "cross-dimension" tag that holds one string value, the dimension name.
   */
  public static class CrossDimension extends TagBase
  {
    public static final String TAG_NAME = "cross-dimension";

    public CrossDimension(String dimension)
    {
      this(Origin.empty(), dimension);
    }

    public CrossDimension(Origin origin, String dimension)
    {
      super(origin);
      SDLGen sdl = new SDLGen(getSdl());
      sdl.setName("cross-dimension");
      sdl.addValue(SDLValue.of(dimension));
    }

    /**
     * Wraps the given tag after checking its name. A mismatched name throws SDLError instead of
     * returning null.
     */
    public static CrossDimension attach(SDLTag sdl)
    {
      if (sdl.getName().equals("cross-dimension"))
      {
        return new CrossDimension(sdl);
      }
      else
      {
        throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'cross-dimension'");
      }
    }

    @Override
    public CrossDimension clone()
    {
      // Goes through attach, so the name check also applies to the new node.
      SDLTag node = new SDLTag(getSdl());
      return CrossDimension.attach(node);
    }

    /**
     * Exact, case-sensitive match on the tag name.
     */
    public static boolean matchTagName(String name)
    {
      if (name.equals("cross-dimension"))
        return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger)
    {
      boolean isValid = true;

      // Exactly one string value is required. A missing or non-string value makes the tag invalid.
      if (getSdl().getValues().size() > 0)
      {
        SDLValue value = getSdl().getValues().get(0);
        isValid = isValid && (value.getType() == SDLValueType.SDL_STRING);
        if (!isValid)
          logger.error(value.getOrigin(), "Invalid type for 'dimension' value, expected string but got " + value.getType());
      }
      else
      {
        isValid = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }

      if (getSdl().getName().equals("cross-dimension") && getSdl().getValues().size() > 1)
      {
        isValid = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("cross-dimension"))
      {
        // Attributes and child tags only draw warnings here and never affect validity.
        for (SDLAttribute attribute : getSdl().getAttributes())
        {
          logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("cross-dimension"))
      {
        for (SDLTag tag : getSdl().getChildren())
        {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return isValid;
    }

    public String getDimension(ParameterContext ctx)
    {
      // When ctx is given, it receives the value's origin together with the raw string; without
      // it, the raw string is returned. Value 0 must exist: the constructors always add it and
      // tryValidate checks it.
      return (ctx != null) ? ctx.apply(getSdl().getValues().get(0).getOrigin(),  getSdl().getValues().get(0).getStringValue())
          : getSdl().getValues().get(0).getStringValue();
    }

    public String getDimension()
    {
      return getDimension(null);
    }

    public void setDimension(String value)
    {
      // set(0) replaces the existing value; it throws if the tag has no values, so it never adds
      // one.
      getSdl().getValues().set(0,  SDLValue.of(value));
    }

    protected CrossDimension(SDLTag sdl)
    {
      super(sdl);
    }
  }

  /**
   * A page whose children must include a cplan and a cross-dimension; the other child kinds
   * handled below are optional.
   */
  public static class CrossPage extends Page
  {
    public static final String TAG_NAME = "cross-page";

    public CrossPage(String id, CplanBase cplan,
                     DivetabElementsGrammar.CrossDimension crossDimension)
    {
      this(Origin.empty(), id, cplan, crossDimension);
    }

    public CrossPage(Origin origin, String id, CplanBase cplan,
                     DivetabElementsGrammar.CrossDimension crossDimension)
    {
      super(origin, id);
      SDLGen sdl = new SDLGen(getSdl());
      sdl.setName("cross-page");
      // The cplan and cross-dimension become children of this tag; setCplan and setCrossDimension
      // later replace them in place.
      sdl.addChild(cplan.getSdl());
      sdl.addChild(crossDimension.getSdl());
    }

    public static CrossPage attach(SDLTag sdl)
    {
      if (sdl.getName().equals("cross-page"))
      {
        return new CrossPage(sdl);
      }
      else
      {
        throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'cross-page'");
      }
    }

    @Override
    public CrossPage clone()
    {
      SDLTag node = new SDLTag(getSdl());
      return CrossPage.attach(node);
    }

    public static boolean matchTagName(String name)
    {
      if (name.equals("cross-page"))
        return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger)
    {
      boolean isValid = true;

      // The super call sits left of && so it always runs. Every check below likewise evaluates
      // before combining with isValid, so all problems are logged rather than stopping at the
      // first.
      isValid = super.tryValidate(logger) && isValid;

      if (getSdl().getName().equals("cross-page") && getSdl().getValues().size() > 0)
      {
        isValid = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("cross-page"))
      {
        for (SDLAttribute attribute : getSdl().getAttributes())
        {
          // id and link-id are the only attributes accepted without a warning.
          if (attribute.getName().equals("id") || attribute.getName().equals("link-id"))
            continue;

          logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      for (SDLTag sdl : getSdl().getChildren())
      {
        if (QuickviewSetWrapper.matchTagName(sdl.getName()))
          isValid = QuickviewSetWrapper.attach(sdl).tryValidate(logger) && isValid;
      }
      // A description needs exactly one string value. Both zero values and more than one value are
      // errors, and the type is checked only when a first value exists.
      boolean setDescription = false;
      for (SDLTag sdl : getSdl().getChildren())
      {
        if (sdl.getName().equals("description"))
        {
          if (sdl.getValues().size() == 0)
          {
            isValid = false;
            logger.error(sdl.getOrigin(), "Not enough values for '" + sdl.getName() + "' tag");
          }
          if (sdl.getValues().size() > 1)
          {
            isValid = false;
            logger.error(sdl.getOrigin(), "Too many values for '" + sdl.getName() + "' tag");
          }
          if (sdl.getValues().size() > 0)
          {
            SDLValue value = sdl.getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING)
            {
              isValid = false;
              logger.error(value.getOrigin(), "Invalid type for '" + sdl.getName() + "' tag, expected string but got " + value.getType());
            }
          }
          // Duplicates only warn and do not make the page invalid; the getters use the first
          // matching child.
          if (setDescription)
            logger.warning(sdl.getOrigin(), "Duplicate 'description' tag");
          setDescription = true;
        }
      }

      boolean setCplan = false;
      for (SDLTag sdl : getSdl().getChildren())
      {
        if (CplanBase.matchTagName(sdl.getName()))
        {
          isValid = CplanBase.attach(sdl).tryValidate(logger) && isValid;
          if (setCplan)
            logger.warning(sdl.getOrigin(), "Duplicate 'cplan' tag");
          setCplan = true;
        }
      }
      // cplan and cross-dimension are required, and getCplan and getCrossDimension throw when they
      // are absent.
      if (!setCplan)
      {
        isValid = false;
        logger.error(getOrigin(), "Missing 'cplan' tag in '" + getSdl().getName() + "'");
      }

      for (SDLTag sdl : getSdl().getChildren())
      {
        if (PageParameter.matchTagName(sdl.getName()))
          isValid = PageParameter.attach(sdl).tryValidate(logger) && isValid;
      }
      boolean setDimension = false;
      for (SDLTag sdl : getSdl().getChildren())
      {
        if (ReportDimension.matchTagName(sdl.getName()))
        {
          isValid = ReportDimension.attach(sdl).tryValidate(logger) && isValid;
          if (setDimension)
            logger.warning(sdl.getOrigin(), "Duplicate 'dimension' tag");
          setDimension = true;
        }
      }
      for (SDLTag sdl : getSdl().getChildren())
      {
        if (AdHocAvailableDimension.matchTagName(sdl.getName()))
          isValid = AdHocAvailableDimension.attach(sdl).tryValidate(logger) && isValid;
      }
      boolean setCrossDimension = false;
      for (SDLTag sdl : getSdl().getChildren())
      {
        if (CrossDimension.matchTagName(sdl.getName()))
        {
          isValid = CrossDimension.attach(sdl).tryValidate(logger) && isValid;
          if (setCrossDimension)
            logger.warning(sdl.getOrigin(), "Duplicate 'cross-dimension' tag");
          setCrossDimension = true;
        }
      }
      if (!setCrossDimension)
      {
        isValid = false;
        logger.error(getOrigin(), "Missing 'cross-dimension' tag in '" + getSdl().getName() + "'");
      }

      for (SDLTag sdl : getSdl().getChildren())
      {
        if (Column.matchTagName(sdl.getName()))
          isValid = Column.attach(sdl).tryValidate(logger) && isValid;
      }
      boolean setNoGridLines = false;
      for (SDLTag sdl : getSdl().getChildren())
      {
        if (NoGridLines.matchTagName(sdl.getName()))
        {
          isValid = NoGridLines.attach(sdl).tryValidate(logger) && isValid;
          if (setNoGridLines)
            logger.warning(sdl.getOrigin(), "Duplicate 'no-grid-lines' tag");
          setNoGridLines = true;
        }
      }
      boolean setNoSummaryColumn = false;
      for (SDLTag sdl : getSdl().getChildren())
      {
        if (NoSummaryColumn.matchTagName(sdl.getName()))
        {
          isValid = NoSummaryColumn.attach(sdl).tryValidate(logger) && isValid;
          if (setNoSummaryColumn)
            logger.warning(sdl.getOrigin(), "Duplicate 'no-summary-column' tag");
          setNoSummaryColumn = true;
        }
      }
      boolean setFilter = false;
      for (SDLTag sdl : getSdl().getChildren())
      {
        if (Filter.matchTagName(sdl.getName()))
        {
          isValid = Filter.attach(sdl).tryValidate(logger) && isValid;
          if (setFilter)
            logger.warning(sdl.getOrigin(), "Duplicate 'filter' tag");
          setFilter = true;
        }
      }
      // Unknown child tags only warn. A new child kind needs its name added here too, or it draws
      // a warning.
      if (getSdl().getName().equals("cross-page"))
      {
        for (SDLTag sdl : getSdl().getChildren())
        {
          String name = sdl.getName();
          if (!(name.equals("title") || name.equals("customization")
              || name.equals("quickview-set-wrapper") || name.equals("description")
              || name.equals("cplan") || name.equals("cplan-wrapper")
              || name.equals("diveplan") || name.equals("view")
              || name.equals("view-wrapper") || name.equals("parameter")
              || name.equals("dimension") || name.equals("available-dimension")
              || name.equals("cross-dimension") || name.equals("alert")
              || name.equals("bullet") || name.equals("image")
              || name.equals("location-distance") || name.equals("text")
              || name.equals("no-grid-lines") || name.equals("no-summary-column")
              || name.equals("filter")))
            logger.warning(sdl.getOrigin(), "Unexpected tag '" + sdl.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return isValid;
    }

    public List<QuickviewSetWrapper> getQuickviewSets()
    {
      // Returns a new list, so adding to it does not change the tag; use the append and insert
      // methods instead.
      List<QuickviewSetWrapper> result = new ArrayList<QuickviewSetWrapper>();
      for (SDLTag tag : getSdl().getChildren())
      {
        if (QuickviewSetWrapper.matchTagName(tag.getName()))
          result.add(QuickviewSetWrapper.attach(tag));
      }

      return result;
    }

    public void setQuickviewSets(List<QuickviewSetWrapper> quickviewSets)
    {
      // Removes every quickview set, scanning backwards so removals do not shift the indices still
      // to visit. idx ends at the position of the first removed set, so the new list takes its
      // place; with none present, idx stays at size and the list is appended. Example: [title, qv,
      // qv, cplan] removes index 2, then index 1, leaving idx at 1, so the new sets go in at 1, 2,
      // and so on.
      int idx = getSdl().getChildren().size();
      if (idx > 0)
      {
        for (int i = idx-1; i >= 0; --i)
        {
          if (QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(i).getName()))
          {
            getSdl().getChildren().remove(i);
            idx = i;
          }
        }
      }
      for (QuickviewSetWrapper t : quickviewSets)
      {
        getSdl().getChildren().add(idx++, t.getSdl());
      }
    }

    public void quickviewSetsRemove(int index)
    {
      // index counts only quickview-set children, not all children; the first match is index 0. An
      // index past the last match throws.
      for (int i = 0; i < getSdl().getChildren().size(); ++i)
      {
        if (QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(i).getName()))
        {
          if (index == 0)
          {
            getSdl().getChildren().remove(i);
            return;
          }
          --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void quickviewSetsSet(int index, QuickviewSetWrapper t)
    {
      for (int i = 0; i < getSdl().getChildren().size(); ++i)
      {
        if (QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(i).getName()))
        {
          if (index == 0)
          {
            getSdl().getChildren().set(i, t.getSdl());
            return;
          }
          --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void quickviewSetsInsert(int index, QuickviewSetWrapper t)
    {
      // Inserts before the index-th quickview set, counting only quickview-set children. idx
      // tracks the last set passed, so an index equal to the number of sets puts the new one right
      // after the last set. With no sets at all, idx stays at size-1 and the set goes to the end.
      // Example: with children [title, qv, cplan, qv], index 2 leaves idx at 3 and inserts at 4;
      // index 3 throws.
      int idx = getSdl().getChildren().size()-1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i)
      {
        if (QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(i).getName()))
        {
          if (index == 0)
          {
            getSdl().getChildren().add(i, t.getSdl());
            return;
          }
          idx = i;
          --index;
        }
      }
      // Reached with index still nonzero when it exceeded the number of sets, or when it was
      // negative, since a negative index never counts down to zero.
      if (index != 0)
        throw new SpectreInternalError("index out of bounds");
      getSdl().getChildren().add(idx+1, t.getSdl());
    }

    public void quickviewSetsAppend(QuickviewSetWrapper t)
    {
      // Scans from the end so the new set lands right after the last existing one, keeping sets
      // together. With no sets, idx+1 equals size, which appends at the end.
      int idx = getSdl().getChildren().size()-1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i)
      {
        int tmpIdx = getSdl().getChildren().size()-1-i;
        if (QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(tmpIdx).getName()))
        {
          idx = tmpIdx;
          break;
        }
      }
      getSdl().getChildren().add(idx+1, t.getSdl());
    }

    public void quickviewSetsAppend(String quickviewsetName)
    {
      quickviewSetsAppend(new QuickviewSetWrapper(quickviewsetName));
    }

    public String getDescription(ParameterContext ctx)
    {
      for (SDLTag tag : getSdl().getChildren())
      {
        if (tag.getName().equals("description"))
        {
          // Reads only the first description tag and its first value. A description tag with no
          // values makes get(0) throw, a case tryValidate reports as an error. Returns null when
          // there is no description tag.
          return (ctx != null) ? ctx.apply(tag.getValues().get(0).getOrigin(),  tag.getValues().get(0).getStringValue())
              : tag.getValues().get(0).getStringValue();
        }
      }

      return null;
    }

    public String getDescription()
    {
      return getDescription(null);
    }

    public void setDescription(String newValue)
    {
      // Uses the same remove-then-reinsert as setQuickviewSets, so a new description takes the
      // place of the first old one. A null value only removes.
      int idx = getSdl().getChildren().size();
      if (idx > 0)
      {
        for (int i = idx-1; i >= 0; --i)
        {
          if (getSdl().getChildren().get(i).getName().equals("description"))
          {
            getSdl().getChildren().remove(i);
            idx = i;
          }
        }
      }
      if (newValue != null)
      {
        SDLValue v = SDLValue.of(newValue);
        SDLGen tagGen = new SDLGen(v.getOrigin(), "description");
        tagGen.addValue(v);
        getSdl().getChildren().add(idx, tagGen.get());
      }
    }

    public CplanBase getCplan()
    {
      for (SDLTag sdl : getSdl().getChildren())
      {
        if (CplanBase.matchTagName(sdl.getName()))
          return CplanBase.attach(sdl);
      }
      // Reached only when no child matches. tryValidate reports this case as an error, so a
      // validated page always has one.
      throw new SpectreInternalError("Invalid tag state");
    }

    public void setCplan(CplanBase value)
    {
      int idx = getSdl().getChildren().size();
      if (idx > 0)
      {
        for (int i = idx-1; i >= 0; --i)
        {
          if (CplanBase.matchTagName(getSdl().getChildren().get(i).getName()))
          {
            getSdl().getChildren().remove(i);
            idx = i;
          }
        }
      }
      // value must be non-null, since a null throws on getSdl. This differs from setDimension,
      // which treats null as removal.
      getSdl().getChildren().add(idx, value.getSdl());
    }

    public List<PageParameter> getParameters()
    {
      List<PageParameter> result = new ArrayList<PageParameter>();
      for (SDLTag tag : getSdl().getChildren())
      {
        if (PageParameter.matchTagName(tag.getName()))
          result.add(PageParameter.attach(tag));
      }

      return result;
    }

    public void setParameters(List<PageParameter> parameters)
    {
      int idx = getSdl().getChildren().size();
      if (idx > 0)
      {
        for (int i = idx-1; i >= 0; --i)
        {
          if (PageParameter.matchTagName(getSdl().getChildren().get(i).getName()))
          {
            getSdl().getChildren().remove(i);
            idx = i;
          }
        }
      }
      for (PageParameter t : parameters)
      {
        getSdl().getChildren().add(idx++, t.getSdl());
      }
    }

    /**
     * index counts only parameter children, as in quickviewSetsRemove.
     */
    public void parametersRemove(int index)
    {
      for (int i = 0; i < getSdl().getChildren().size(); ++i)
      {
        if (PageParameter.matchTagName(getSdl().getChildren().get(i).getName()))
        {
          if (index == 0)
          {
            getSdl().getChildren().remove(i);
            return;
          }
          --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void parametersSet(int index, PageParameter t)
    {
      for (int i = 0; i < getSdl().getChildren().size(); ++i)
      {
        if (PageParameter.matchTagName(getSdl().getChildren().get(i).getName()))
        {
          if (index == 0)
          {
            getSdl().getChildren().set(i, t.getSdl());
            return;
          }
          --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Uses the same placement rules as quickviewSetsInsert, applied to parameter children.
     */
    public void parametersInsert(int index, PageParameter t)
    {
      int idx = getSdl().getChildren().size()-1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i)
      {
        if (PageParameter.matchTagName(getSdl().getChildren().get(i).getName()))
        {
          if (index == 0)
          {
            getSdl().getChildren().add(i, t.getSdl());
            return;
          }
          idx = i;
          --index;
        }
      }
      if (index != 0)
        throw new SpectreInternalError("index out of bounds");
      getSdl().getChildren().add(idx+1, t.getSdl());
    }

    /**
     * Places the new parameter right after the last existing one, or at the end when there are
     * none.
     */
    public void parametersAppend(PageParameter t)
    {
      int idx = getSdl().getChildren().size()-1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i)
      {
        int tmpIdx = getSdl().getChildren().size()-1-i;
        if (PageParameter.matchTagName(getSdl().getChildren().get(tmpIdx).getName()))
        {
          idx = tmpIdx;
          break;
        }
      }
      getSdl().getChildren().add(idx+1, t.getSdl());
    }

    public void parametersAppend(String parameterName)
    {
      parametersAppend(new PageParameter(parameterName));
    }

    public ReportDimension getDimension()
    {
      for (SDLTag sdl : getSdl().getChildren())
      {
        if (ReportDimension.matchTagName(sdl.getName()))
          return ReportDimension.attach(sdl);
      }
      // The report dimension is optional, so its absence yields null rather than an exception.
      return null;
    }

    public void setDimension(ReportDimension value)
    {
      int idx = getSdl().getChildren().size();
      if (idx > 0)
      {
        for (int i = idx-1; i >= 0; --i)
        {
          if (ReportDimension.matchTagName(getSdl().getChildren().get(i).getName()))
          {
            getSdl().getChildren().remove(i);
            idx = i;
          }
        }
      }
      // Null clears the dimension without adding a replacement.
      if (value != null)
        getSdl().getChildren().add(idx, value.getSdl());
    }

    public List<AdHocAvailableDimension> getAvailableDimensions()
    {
      List<AdHocAvailableDimension> result = new ArrayList<AdHocAvailableDimension>();
      for (SDLTag tag : getSdl().getChildren())
      {
        if (AdHocAvailableDimension.matchTagName(tag.getName()))
          result.add(AdHocAvailableDimension.attach(tag));
      }

      return result;
    }

    /**
     * Uses the same replace-in-place rule as setQuickviewSets, applied to available dimensions.
     */
    public void setAvailableDimensions(List<AdHocAvailableDimension> availableDimensions)
    {
      int idx = getSdl().getChildren().size();
      if (idx > 0)
      {
        for (int i = idx-1; i >= 0; --i)
        {
          if (AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(i).getName()))
          {
            getSdl().getChildren().remove(i);
            idx = i;
          }
        }
      }
      for (AdHocAvailableDimension t : availableDimensions)
      {
        getSdl().getChildren().add(idx++, t.getSdl());
      }
    }

    public void availableDimensionsRemove(int index)
    {
      for (int i = 0; i < getSdl().getChildren().size(); ++i)
      {
        if (AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(i).getName()))
        {
          if (index == 0)
          {
            getSdl().getChildren().remove(i);
            return;
          }
          --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void availableDimensionsSet(int index, AdHocAvailableDimension t)
    {
      for (int i = 0; i < getSdl().getChildren().size(); ++i)
      {
        if (AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(i).getName()))
        {
          if (index == 0)
          {
            getSdl().getChildren().set(i, t.getSdl());
            return;
          }
          --index;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public void availableDimensionsInsert(int index, AdHocAvailableDimension t)
    {
      int idx = getSdl().getChildren().size()-1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i)
      {
        if (AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(i).getName()))
        {
          if (index == 0)
          {
            getSdl().getChildren().add(i, t.getSdl());
            return;
          }
          idx = i;
          --index;
        }
      }
      if (index != 0)
        throw new SpectreInternalError("index out of bounds");
      getSdl().getChildren().add(idx+1, t.getSdl());
    }

    public void availableDimensionsAppend(AdHocAvailableDimension t)
    {
      int idx = getSdl().getChildren().size()-1;
      for (int i = 0; i < getSdl().getChildren().size(); ++i)
      {
        int tmpIdx = getSdl().getChildren().size()-1-i;
        if (AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(tmpIdx).getName()))
        {
          idx = tmpIdx;
          break;
        }
      }
      getSdl().getChildren().add(idx+1, t.getSdl());
    }

    public void availableDimensionsAppend(String dimensionName)
    {
      availableDimensionsAppend(new AdHocAvailableDimension(dimensionName));
    }

    public CrossDimension getCrossDimension()
    {
      for (SDLTag sdl : getSdl().getChildren())
      {
        if (CrossDimension.matchTagName(sdl.getName()))
          return CrossDimension.attach(sdl);
      }
      throw new SpectreInternalError("Invalid tag state");
    }

    public void setCrossDimension(CrossDimension value)
    {
      int idx = getSdl().getChildren().size();
      if (idx > 0)
      {
        for (int i = idx-1; i >= 0; --i)
        {
          if (CrossDimension.matchTagName(getSdl().getChildren().get(i).getName()))
          {
            getSdl().getChildren().remove(i);
            idx = i;
          }
        }
      }
      // value must be non-null; this tag is required, so there is no remove-only path.
      getSdl().getChildren().add(idx, value.getSdl());
    }
  }
}
