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
 * Typed views over SDL tags: each class wraps one SDLTag and reads or edits its values and
 * children in place.
 */
public class AnalysisTableGrammar {
  
  public static abstract class DiveWindowDimensionsBase extends TagBase
  {
    protected DiveWindowDimensionsBase(Origin origin)
    {
      super(origin);
    }

    /**
     * Checks run in this order and the first matching tag name decides which subclass wraps the
     * tag.
     */
    public static DiveWindowDimensionsBase attach(SDLTag sdl)
    {
      if (DiveWindowDimensionExpand.matchTagName(sdl.getName()))
        return DiveWindowDimensionExpand.attach(sdl);
      if (DiveWindowDimensions.matchTagName(sdl.getName()))
        return DiveWindowDimensions.attach(sdl);
      if (MatrixWindowRowExpand.matchTagName(sdl.getName()))
        return MatrixWindowRowExpand.attach(sdl);
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'row-expand', 'dimensions', 'row-expand'");
    }
    
    @Override
    public DiveWindowDimensionsBase clone()
    {
      // Re-dispatches through attach, so the copy gets whatever subclass its tag name selects.
      return attach(new SDLTag(this.getSdl()));
    }

    public static boolean matchTagName(String tag)
    {
      if (tag.equals("row-expand"))
        return true;
      if (tag.equals("dimensions"))
        return true;
      if (tag.equals("row-expand"))
        return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger log)
    {
      // Only 'dimension' and 'expand' children are validated here; any other child is neither
      // checked nor reported. All dimensions are checked before all expands, so messages come
      // grouped by kind, not in document order.
      boolean valid = true;
      
      for (SDLTag child : this.getSdl().getChildren())
      {
        if (DiveWindowDimension.matchTagName(child.getName()))
        {
          DiveWindowDimension dstag = DiveWindowDimension.attach(child);
          if (!dstag.tryValidate(log))
            valid = false;
        }
      }
      
      for (SDLTag child : this.getSdl().getChildren())
      {
        if (DiveWindowDimensionExpand.matchTagName(child.getName()))
        {
          DiveWindowDimensionExpand dstag = DiveWindowDimensionExpand.attach(child);
          if (!dstag.tryValidate(log))
            valid = false;
        }
      }
      
      return valid;
    }

    public List<DiveWindowDimension> getDimensions()
    {
      List<DiveWindowDimension> retval = new ArrayList<DiveWindowDimension>();
      for (SDLTag child : this.getSdl().getChildren())
      {
        if (DiveWindowDimension.matchTagName(child.getName()))
        {
          retval.add(DiveWindowDimension.attach(child));
        }
      }
      return retval;
    }

    /**
     * Replaces every dimension child with the given list and leaves other children where they are.
     * An empty list just removes them.
     */
    public void setDimensions(List<DiveWindowDimension> dstags)
    {
      // If no child matches, ix stays at the child count and the new tags go at the end.
      int ix = this.getSdl().getChildren().size();
      // remove all children with my tag name, remembering the position of the first one
      if (ix > 0)
      {
        // Walks backwards so removing a child never shifts the indices still to be visited; ix
        // ends at the lowest removed position. Example: [a, dim, b, dim] removes 3 then 1, ix = 1,
        // and two new tags give [a, new1, new2, b].
        for (int i = ix-1; i >=0; --i)
        {
          if (DiveWindowDimension.matchTagName(this.getSdl().getChildren().get(i).getName()))
          {
            this.getSdl().getChildren().remove(i);
            ix = i;
          }
        }
      }
      // add at index
      for (DiveWindowDimension dstag : dstags)
      {
        this.getSdl().getChildren().add(ix++, dstag.getSdl());
      }
    }
    
    /**
     * tagIndex counts only dimension children, not all children. Example: for [x, dim, y, dim],
     * index 1 removes child 3. A negative index or one at or past the number of dimensions never
     * reaches zero and ends in the throw.
     */
    public void dimensionsRemove(int tagIndex)
    {
      int i=0;
      for (; i<this.getSdl().getChildren().size(); ++i)
      {
        if (DiveWindowDimension.matchTagName(this.getSdl().getChildren().get(i).getName()))
        {
          if (tagIndex == 0)
          {
            this.getSdl().getChildren().remove(i);
            return;
          }
          --tagIndex;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    
    /**
     * Same indexing as dimensionsRemove; replaces the matching child in place, keeping its
     * position among the other children.
     */
    public void dimensionsSet(int tagIndex, DiveWindowDimension dstag)
    {
      int i=0;
      for (; i<this.getSdl().getChildren().size(); ++i)
      {
        if (DiveWindowDimension.matchTagName(this.getSdl().getChildren().get(i).getName()))
        {
          if (tagIndex == 0)
          {
            this.getSdl().getChildren().set(i, dstag.getSdl());
            return;
          }
          --tagIndex;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    
    /**
     * tagIndex may equal the number of dimensions, which places the tag right after the last one.
     * A larger or negative index throws. With no dimensions, index 0 places the tag after the last
     * child.
     */
    public void dimensionsInsert(int tagIndex, DiveWindowDimension dstag)
    {
      // insert
      int i=0;
      // Starts at the last child, so that an insert with no existing dimensions goes at the end.
      int foundIndex = this.getSdl().getChildren().size()-1;
      for (; i<this.getSdl().getChildren().size(); ++i)
      {
        if (DiveWindowDimension.matchTagName(this.getSdl().getChildren().get(i).getName()))
        {
          if (tagIndex == 0)
          {
            this.getSdl().getChildren().add(i, dstag.getSdl());
            return;
          }
          foundIndex = i;
          --tagIndex;
        }
      }
      if (tagIndex != 0)
        throw new SpectreInternalError("index out of bounds");
      // add after the last matching child
      this.getSdl().getChildren().add(foundIndex+1, dstag.getSdl());
    }

    /**
     * Scans from the end for the last dimension and inserts right after it, keeping dimensions
     * contiguous. With none present, foundIndex stays at the last child and the tag is added at
     * the end.
     */
    public void dimensionsAppend(DiveWindowDimension dstag)
    {
      int i=0;
      int foundIndex = this.getSdl().getChildren().size()-1;
      for (; i<this.getSdl().getChildren().size(); ++i)
      {
        int it = this.getSdl().getChildren().size()-1-i;
        if (DiveWindowDimension.matchTagName(this.getSdl().getChildren().get(it).getName()))
        {
          foundIndex = it;
          break;
        }
      }
      this.getSdl().getChildren().add(foundIndex+1, dstag.getSdl());
    }
    public void dimensionsAppend(String name)
    {
      dimensionsAppend(new DiveWindowDimension(name));
    }

    public List<DiveWindowDimensionExpand> getExpands()
    {
      List<DiveWindowDimensionExpand> retval = new ArrayList<DiveWindowDimensionExpand>();
      for (SDLTag child : this.getSdl().getChildren())
      {
        if (DiveWindowDimensionExpand.matchTagName(child.getName()))
        {
          retval.add(DiveWindowDimensionExpand.attach(child));
        }
      }
      return retval;
    }

    /**
     * Same removal and placement rules as setDimensions, applied to expand children.
     */
    public void setExpands(List<DiveWindowDimensionExpand> dstags)
    {
      int ix = this.getSdl().getChildren().size();
      // remove all children with my tag name, remembering the position of the first one
      if (ix > 0)
      {
        for (int i = ix-1; i >=0; --i)
        {
          if (DiveWindowDimensionExpand.matchTagName(this.getSdl().getChildren().get(i).getName()))
          {
            this.getSdl().getChildren().remove(i);
            ix = i;
          }
        }
      }
      // add at index
      for (DiveWindowDimensionExpand dstag : dstags)
      {
        this.getSdl().getChildren().add(ix++, dstag.getSdl());
      }
    }
    
    /**
     * tagIndex counts only expand children; an index that never reaches zero throws.
     */
    public void expandsRemove(int tagIndex)
    {
      int i=0;
      for (; i<this.getSdl().getChildren().size(); ++i)
      {
        if (DiveWindowDimensionExpand.matchTagName(this.getSdl().getChildren().get(i).getName()))
        {
          if (tagIndex == 0)
          {
            this.getSdl().getChildren().remove(i);
            return;
          }
          --tagIndex;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    
    public void expandsSet(int tagIndex, DiveWindowDimensionExpand dstag)
    {
      int i=0;
      for (; i<this.getSdl().getChildren().size(); ++i)
      {
        if (DiveWindowDimensionExpand.matchTagName(this.getSdl().getChildren().get(i).getName()))
        {
          if (tagIndex == 0)
          {
            this.getSdl().getChildren().set(i, dstag.getSdl());
            return;
          }
          --tagIndex;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    
    /**
     * Same rules as dimensionsInsert: an index equal to the number of expands adds after the last
     * one, and a larger or negative one throws.
     */
    public void expandsInsert(int tagIndex, DiveWindowDimensionExpand dstag)
    {
      // insert
      int i=0;
      int foundIndex = this.getSdl().getChildren().size()-1;
      for (; i<this.getSdl().getChildren().size(); ++i)
      {
        if (DiveWindowDimensionExpand.matchTagName(this.getSdl().getChildren().get(i).getName()))
        {
          if (tagIndex == 0)
          {
            this.getSdl().getChildren().add(i, dstag.getSdl());
            return;
          }
          foundIndex = i;
          --tagIndex;
        }
      }
      if (tagIndex != 0)
        throw new SpectreInternalError("index out of bounds");
      // add after the last matching child
      this.getSdl().getChildren().add(foundIndex+1, dstag.getSdl());
    }

    /**
     * Inserts after the last expand child, or at the end if there is none.
     */
    public void expandsAppend(DiveWindowDimensionExpand dstag)
    {
      int i=0;
      int foundIndex = this.getSdl().getChildren().size()-1;
      for (; i<this.getSdl().getChildren().size(); ++i)
      {
        int it = this.getSdl().getChildren().size()-1-i;
        if (DiveWindowDimensionExpand.matchTagName(this.getSdl().getChildren().get(it).getName()))
        {
          foundIndex = it;
          break;
        }
      }
      this.getSdl().getChildren().add(foundIndex+1, dstag.getSdl());
    }
    public void expandsAppend(List<String> name)
    {
      expandsAppend(new DiveWindowDimensionExpand(name));
    }

    protected DiveWindowDimensionsBase(SDLTag sdl)
    {
      super(sdl);
    }
  
  }
  
  public static abstract class DiveWindowExpandable extends DiveWindowColumnItem
  {
    protected DiveWindowExpandable(Origin origin)
    {
      super(origin);
    }

    public static DiveWindowExpandable attach(SDLTag sdl)
    {
      if (DiveWindowColumn.matchTagName(sdl.getName()))
        return DiveWindowColumn.attach(sdl);
      if (DiveWindowCrossColumnAtValues.matchTagName(sdl.getName()))
        return DiveWindowCrossColumnAtValues.attach(sdl);
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'column', 'at-values'");
    }
    
    @Override
    public DiveWindowExpandable clone()
    {
      return attach(new SDLTag(this.getSdl()));
    }

    public static boolean matchTagName(String tag)
    {
      if (tag.equals("column"))
        return true;
      if (tag.equals("at-values"))
        return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger log)
    {
      boolean valid = true;
      
      // super is called first, so its checks and messages always happen.
      valid = super.tryValidate(log) && valid;
      
      // The first 'column-expand' is accepted; each later one only logs a warning and does not
      // make the tag invalid.
      boolean mute0 = false;
      for (SDLTag child : this.getSdl().getChildren())
      {
        if (DiveWindowColumnExpand.matchTagName(child.getName()))
        {
          DiveWindowColumnExpand dstag = DiveWindowColumnExpand.attach(child);
          if (!dstag.tryValidate(log))
            valid = false;
          if (mute0)
            log.warning(child.getOrigin(), "Duplicate 'column-expand' tag");
          else
            mute0 = true;
        }
      }
      
      return valid;
    }

    /**
     * Returns only the first 'column-expand'; extra ones are ignored here. Returns null when there
     * is none.
     */
    public DiveWindowColumnExpand getExpand()
    {
      for (SDLTag child : this.getSdl().getChildren())
      {
        if (DiveWindowColumnExpand.matchTagName(child.getName()))
        {
          return DiveWindowColumnExpand.attach(child);
        }
      }
      return null;
    }

    /**
     * Removes every 'column-expand' child. Passing null leaves none, otherwise the new tag takes
     * the position of the first one removed, or the end if there was none.
     */
    public void setExpand(DiveWindowColumnExpand dstag)
    {
      int ix = this.getSdl().getChildren().size();
      // remove all children with my tag name, remembering the position of the first one
      if (ix > 0)
      {
        for (int i = ix-1; i >=0; --i)
        {
          if (DiveWindowColumnExpand.matchTagName(this.getSdl().getChildren().get(i).getName()))
          {
            this.getSdl().getChildren().remove(i);
            ix = i;
          }
        }
      }
      // add at index
      if (dstag != null)
        this.getSdl().getChildren().add(ix, dstag.getSdl());
    }
      protected DiveWindowExpandable(SDLTag sdl)
    {
      super(sdl);
    }
  
  }
  
  public static class DiveWindowSelection extends TagBase
  {
    public DiveWindowSelection()
    {
      this(Origin.empty());
    }

    public DiveWindowSelection(Origin origin)
    {
      super(origin);
      // Sets the tag name so that attach and matchTagName accept this tag.
      new SDLGen(this.getSdl()).setName(TAG_NAME);
    }

    public static final String TAG_NAME = "selection";
    
    public static DiveWindowSelection attach(SDLTag sdl)
    {
            if (sdl.getName().equals(DiveWindowSelection.TAG_NAME))
        return new DiveWindowSelection(sdl);
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + DiveWindowSelection.TAG_NAME + "'");
    }
    
    @Override
    public DiveWindowSelection clone()
    {
      return attach(new SDLTag(this.getSdl()));
    }

    public static boolean matchTagName(String tag)
    {
      if (tag.equals(DiveWindowSelection.TAG_NAME))
        return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger log)
    {
      // A selection takes no values and no attributes. Values are errors, attributes only
      // warnings.
      boolean valid = true;
      
      // check numbers of values
      if (this.getSdl().getName().equals(DiveWindowSelection.TAG_NAME))
      {
        if (this.getSdl().getValues().size() > 0)
        {
          valid = false;
          log.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
        }
      }
      
      // check unknown attributes
      if (this.getSdl().getName().equals(DiveWindowSelection.TAG_NAME))
      {
        for (SDLAttribute attr : this.getSdl().getAttributes())
        {
          log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
        }
      }
      
      // Rows are validated before cross cells, so messages come grouped by kind.
      for (SDLTag child : this.getSdl().getChildren())
      {
        if (SelectionRow.matchTagName(child.getName()))
        {
          SelectionRow dstag = SelectionRow.attach(child);
          if (!dstag.tryValidate(log))
            valid = false;
        }
      }
      
      for (SDLTag child : this.getSdl().getChildren())
      {
        if (SelectionCrossCell.matchTagName(child.getName()))
        {
          SelectionCrossCell dstag = SelectionCrossCell.attach(child);
          if (!dstag.tryValidate(log))
            valid = false;
        }
      }
      
      // check unknown tags
      if (this.getSdl().getName().equals(DiveWindowSelection.TAG_NAME))
      {
        // Children other than 'row' and 'cross-cell' only produce warnings and do not make the tag
        // invalid.
        for (SDLTag child : this.getSdl().getChildren())
        {
          boolean allowed = false;
          switch (child.getName())
          {
            case "row":
            case "cross-cell":
              allowed = true;
              break;
          }
          if (!allowed)
            log.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + this.getSdl().getName() + "'");
        }
      }
      
      return valid;
    }

    public List<SelectionRow> getRow()
    {
      List<SelectionRow> retval = new ArrayList<SelectionRow>();
      for (SDLTag child : this.getSdl().getChildren())
      {
        if (SelectionRow.matchTagName(child.getName()))
        {
          retval.add(SelectionRow.attach(child));
        }
      }
      return retval;
    }

    /**
     * Same removal and placement rules as setDimensions, applied to row children.
     */
    public void setRow(List<SelectionRow> dstags)
    {
      int ix = this.getSdl().getChildren().size();
      // remove all children with my tag name, remembering the position of the first one
      if (ix > 0)
      {
        for (int i = ix-1; i >=0; --i)
        {
          if (SelectionRow.matchTagName(this.getSdl().getChildren().get(i).getName()))
          {
            this.getSdl().getChildren().remove(i);
            ix = i;
          }
        }
      }
      // add at index
      for (SelectionRow dstag : dstags)
      {
        this.getSdl().getChildren().add(ix++, dstag.getSdl());
      }
    }
    
    /**
     * tagIndex counts only row children; an index that never reaches zero throws.
     */
    public void rowRemove(int tagIndex)
    {
      int i=0;
      for (; i<this.getSdl().getChildren().size(); ++i)
      {
        if (SelectionRow.matchTagName(this.getSdl().getChildren().get(i).getName()))
        {
          if (tagIndex == 0)
          {
            this.getSdl().getChildren().remove(i);
            return;
          }
          --tagIndex;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    
    public void rowSet(int tagIndex, SelectionRow dstag)
    {
      int i=0;
      for (; i<this.getSdl().getChildren().size(); ++i)
      {
        if (SelectionRow.matchTagName(this.getSdl().getChildren().get(i).getName()))
        {
          if (tagIndex == 0)
          {
            this.getSdl().getChildren().set(i, dstag.getSdl());
            return;
          }
          --tagIndex;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    
    /**
     * An index equal to the number of rows adds after the last row; a larger or negative one
     * throws.
     */
    public void rowInsert(int tagIndex, SelectionRow dstag)
    {
      // insert
      int i=0;
      int foundIndex = this.getSdl().getChildren().size()-1;
      for (; i<this.getSdl().getChildren().size(); ++i)
      {
        if (SelectionRow.matchTagName(this.getSdl().getChildren().get(i).getName()))
        {
          if (tagIndex == 0)
          {
            this.getSdl().getChildren().add(i, dstag.getSdl());
            return;
          }
          foundIndex = i;
          --tagIndex;
        }
      }
      if (tagIndex != 0)
        throw new SpectreInternalError("index out of bounds");
      // add after the last matching child
      this.getSdl().getChildren().add(foundIndex+1, dstag.getSdl());
    }

    /**
     * Inserts after the last row child, or at the end if there is no row.
     */
    public void rowAppend(SelectionRow dstag)
    {
      int i=0;
      int foundIndex = this.getSdl().getChildren().size()-1;
      for (; i<this.getSdl().getChildren().size(); ++i)
      {
        int it = this.getSdl().getChildren().size()-1-i;
        if (SelectionRow.matchTagName(this.getSdl().getChildren().get(it).getName()))
        {
          foundIndex = it;
          break;
        }
      }
      this.getSdl().getChildren().add(foundIndex+1, dstag.getSdl());
    }
    public void rowAppend()
    {
      rowAppend(new SelectionRow());
    }

    public List<SelectionCrossCell> getCrossCell()
    {
      List<SelectionCrossCell> retval = new ArrayList<SelectionCrossCell>();
      for (SDLTag child : this.getSdl().getChildren())
      {
        if (SelectionCrossCell.matchTagName(child.getName()))
        {
          retval.add(SelectionCrossCell.attach(child));
        }
      }
      return retval;
    }

    /**
     * Same removal and placement rules as setDimensions, applied to cross-cell children.
     */
    public void setCrossCell(List<SelectionCrossCell> dstags)
    {
      int ix = this.getSdl().getChildren().size();
      // remove all children with my tag name, remembering the position of the first one
      if (ix > 0)
      {
        for (int i = ix-1; i >=0; --i)
        {
          if (SelectionCrossCell.matchTagName(this.getSdl().getChildren().get(i).getName()))
          {
            this.getSdl().getChildren().remove(i);
            ix = i;
          }
        }
      }
      // add at index
      for (SelectionCrossCell dstag : dstags)
      {
        this.getSdl().getChildren().add(ix++, dstag.getSdl());
      }
    }
    
    /**
     * tagIndex counts only cross-cell children; an index that never reaches zero throws.
     */
    public void crossCellRemove(int tagIndex)
    {
      int i=0;
      for (; i<this.getSdl().getChildren().size(); ++i)
      {
        if (SelectionCrossCell.matchTagName(this.getSdl().getChildren().get(i).getName()))
        {
          if (tagIndex == 0)
          {
            this.getSdl().getChildren().remove(i);
            return;
          }
          --tagIndex;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    
    public void crossCellSet(int tagIndex, SelectionCrossCell dstag)
    {
      int i=0;
      for (; i<this.getSdl().getChildren().size(); ++i)
      {
        if (SelectionCrossCell.matchTagName(this.getSdl().getChildren().get(i).getName()))
        {
          if (tagIndex == 0)
          {
            this.getSdl().getChildren().set(i, dstag.getSdl());
            return;
          }
          --tagIndex;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    
    /**
     * An index equal to the number of cross cells adds after the last one; a larger or negative
     * one throws.
     */
    public void crossCellInsert(int tagIndex, SelectionCrossCell dstag)
    {
      // insert
      int i=0;
      int foundIndex = this.getSdl().getChildren().size()-1;
      for (; i<this.getSdl().getChildren().size(); ++i)
      {
        if (SelectionCrossCell.matchTagName(this.getSdl().getChildren().get(i).getName()))
        {
          if (tagIndex == 0)
          {
            this.getSdl().getChildren().add(i, dstag.getSdl());
            return;
          }
          foundIndex = i;
          --tagIndex;
        }
      }
      if (tagIndex != 0)
        throw new SpectreInternalError("index out of bounds");
      // add after the last matching child
      this.getSdl().getChildren().add(foundIndex+1, dstag.getSdl());
    }

    /**
     * Inserts after the last cross-cell child, or at the end if there is none.
     */
    public void crossCellAppend(SelectionCrossCell dstag)
    {
      int i=0;
      int foundIndex = this.getSdl().getChildren().size()-1;
      for (; i<this.getSdl().getChildren().size(); ++i)
      {
        int it = this.getSdl().getChildren().size()-1-i;
        if (SelectionCrossCell.matchTagName(this.getSdl().getChildren().get(it).getName()))
        {
          foundIndex = it;
          break;
        }
      }
      this.getSdl().getChildren().add(foundIndex+1, dstag.getSdl());
    }
    public void crossCellAppend()
    {
      crossCellAppend(new SelectionCrossCell());
    }

      protected DiveWindowSelection(SDLTag sdl)
    {
      super(sdl);
    }
  
  }
  
  /**
   * A drop-column tag holds exactly one string value, the column name, and no attributes or
   * children.
   */
  public static class DropColumn extends TagBase
  {
    public DropColumn(String columnName)
    {
      this(Origin.empty(), columnName);
    }

    public DropColumn(Origin origin, String columnName)
    {
      super(origin);
      // The column name is stored as value 0; getColumnName and setColumnName rely on it being
      // there.
      SDLGen builder = new SDLGen(this.getSdl());
      builder.setName(TAG_NAME);
      builder.addValue(SDLValue.of(columnName));
    }

    public static final String TAG_NAME = "drop-column";
    
    public static DropColumn attach(SDLTag sdl)
    {
            if (sdl.getName().equals(DropColumn.TAG_NAME))
        return new DropColumn(sdl);
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + DropColumn.TAG_NAME + "'");
    }
    
    @Override
    public DropColumn clone()
    {
      return attach(new SDLTag(this.getSdl()));
    }

    public static boolean matchTagName(String tag)
    {
      if (tag.equals(DropColumn.TAG_NAME))
        return true;
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger log)
    {
      boolean valid = true;
      // check value list
      if (this.getSdl().getValues().size() > 0)
      {
        SDLValue value = this.getSdl().getValues().get(0);
        if (!(value.getType() == SDLValueType.SDL_STRING))
        {
          valid = false;
          log.error(value.getOrigin(), "Invalid type for 'column-name' value, expected string but got " + value.getType());
        }
      }
      else
      {
        valid = false;
        log.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
      }
      
      // check numbers of values
      if (this.getSdl().getName().equals(DropColumn.TAG_NAME))
      {
        if (this.getSdl().getValues().size() > 1)
        {
          valid = false;
          log.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
        }
      }
      
      // check unknown attributes
      if (this.getSdl().getName().equals(DropColumn.TAG_NAME))
      {
        for (SDLAttribute attr : this.getSdl().getAttributes())
        {
          log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
        }
      }
      
      // check unknown tags: no child tags are allowed
      if (this.getSdl().getName().equals(DropColumn.TAG_NAME))
      {
        // Any child is unexpected here, but it only logs a warning and does not make the tag
        // invalid.
        for (SDLTag child : this.getSdl().getChildren())
        {
          log.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + this.getSdl().getName() + "'");
        }
      }
      
      return valid;
    }

    /**
     * Assumes value 0 exists, as tryValidate requires. It is read as a string without a type
     * check.
     */
    public String getColumnName()
    {
      return this.getSdl().getValues().get(0).getStringValue();
    }
    
    /**
     * Replaces value 0 rather than adding one, so the tag must already have a value, as the public
     * constructors ensure.
     */
    public void setColumnName(String value)
    {
      this.getSdl().getValues().set(0, SDLValue.of(value));
    }
      protected DropColumn(SDLTag sdl)
    {
      super(sdl);
    }
  
  }
  
}
