package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed view over an SDL tag named "grid"; every getter and setter reads or edits the wrapped
 * tag's children and attributes in place.
 */
public class DivetabElementsGrammar {

  public static class CentralGrid extends CentralElement {
    public static final String TAG_NAME = "grid";

    public CentralGrid() {
      this(Origin.empty());
    }

    public CentralGrid(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName(TAG_NAME);
    }

    /**
     * Wraps the given tag without renaming it; any other tag name throws SDLError.
     */
    public static CentralGrid attach(SDLTag sdl) {
      if (sdl.getName().equals(TAG_NAME)) {
        return new CentralGrid(sdl);
      } else {
        throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'grid'");
      }
    }

    public CentralGrid clone() {
      return CentralGrid.attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("grid")) {
        return true;
      } else {
        return false;
      }
    }

    @Override
    public boolean tryValidate(TagLogger tagLogger) {
      boolean valid = super.tryValidate(tagLogger);
      if (getSdl().getName().equals("grid")) {
        if (getSdl().getValues().size()>0) {
          valid = false;
          tagLogger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("grid")) {
        // Unknown attributes only warn and leave valid unchanged.
        for (SDLAttribute attribute : getSdl().getAttributes()) {
          if (! attribute.getName().equals("id")&&
              ! attribute.getName().equals("percent")) {
            tagLogger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }
      {
        boolean duplicate = false;
        for(SDLTag child : getSdl().getChildren()) {
          if (CplanBase.matchTagName(child.getName())) {
            // The child's tryValidate comes first so it runs even after valid is already false;
            // putting valid first would skip it.
            valid = CplanBase.attach(child).tryValidate(tagLogger) && valid;
            // The first match only sets the flag; each later one gets a warning but does not
            // change valid.
            if (duplicate) {
              tagLogger.warning(child.getOrigin(), "Duplicate 'cplan' tag");
            } else {
              duplicate = true;
            }
          }
        }
      }
      {
        boolean duplicate = false;
        for(SDLTag child : getSdl().getChildren()) {
          if (Border.matchTagName(child.getName())) {
            valid = Border.attach(child).tryValidate(tagLogger) && valid;
            if (duplicate) {
              tagLogger.warning(child.getOrigin(), "Duplicate 'border' tag");
            } else {
              duplicate = true;
            }
          }
        }
      }
      {
        boolean duplicate = false;
        for(SDLTag child : getSdl().getChildren()) {
          if (HeaderRows.matchTagName(child.getName())) {
            valid = HeaderRows.attach(child).tryValidate(tagLogger) && valid;
            if (duplicate) {
              tagLogger.warning(child.getOrigin(), "Duplicate 'header-rows' tag");
            } else {
              duplicate = true;
            }
          }
        }
      }
      {
        boolean duplicate = false;
        for(SDLTag child : getSdl().getChildren()) {
          if (HeaderColumns.matchTagName(child.getName())) {
            valid = HeaderColumns.attach(child).tryValidate(tagLogger) && valid;
            if (duplicate) {
              tagLogger.warning(child.getOrigin(), "Duplicate 'header-columns' tag");
            } else {
              duplicate = true;
            }
          }
        }
      }
      {
        // Rows may repeat, so there is no duplicate check here.
        for(SDLTag child : getSdl().getChildren()) {
          if (GridRow.matchTagName(child.getName())) {
            valid = GridRow.attach(child).tryValidate(tagLogger) && valid;
          }
        }
      }
      // Unknown child tags also only warn.
      if (getSdl().getName().equals("grid")) {
        for (SDLTag entity : getSdl().getChildren()) {
          String entity_name = entity.getName();
          if (! entity_name.equals("background-color")&&
              ! entity_name.equals("cplan")&&
              ! entity_name.equals("cplan-wrapper")&&
              ! entity_name.equals("diveplan")&&
              ! entity_name.equals("view")&&
              ! entity_name.equals("view-wrapper")&&
              ! entity_name.equals("border")&&
              ! entity_name.equals("header-rows")&&
              ! entity_name.equals("header-columns")&&
              ! entity_name.equals("row")) {
            tagLogger.warning(entity.getOrigin(), "Unexpected tag '" + entity.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }
      return valid;
    }

    public SDLValue getPercent(ParameterContext params) {
      SDLValue rawValue = getSdl().getAttributeValue("percent");
      // Null when the attribute is absent; params are applied only when given.
      if (rawValue==null) return null;;
      if (params!=null) {
        return params.apply(rawValue);
      }
      return rawValue;
    }

    public SDLValue getPercent() {
      return getPercent(null);
    }

    public void setPercent(SDLValue value) {
      // Null removes the attribute instead of storing a null value.
      if (value==null) {
        getSdl().removeAttribute("percent");
        return;
      }
      getSdl().setAttribute(new SDLAttribute("percent", value));
    }

    /**
     * Returns only the first match; null if there is none.
     */
    public CplanBase getCplan() {
      for (SDLTag entity : getSdl().getChildren()) {
        if (CplanBase.matchTagName(entity.getName())) {
          return CplanBase.attach(entity);
        }
      }
      return null;
    }

    public void setCplan(CplanBase value) {
      int i = getSdl().getChildren().size();
      // insertion point: where the first removed tag was, or the end
      int pos = i;
      // Scanning from the end means a removal never shifts an index still to be visited, and pos
      // ends on the lowest removed index, which stays valid because only later children were
      // removed.
      if (i>0) {
        i--;
        while (i>=0) {
          if (CplanBase.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
            i = i - 1;
          } else {
            i = i - 1;
          }
        }
      }
      if (value!=null) {
        getSdl().getChildren().add(pos, value.getSdl());
      }
    }

    public Border getBorderDeprecated() {
      for (SDLTag entity : getSdl().getChildren()) {
        if (Border.matchTagName(entity.getName())) {
          return Border.attach(entity);
        }
      }
      return null;
    }

    public void setBorderDeprecated(Border value) {
      int i = getSdl().getChildren().size();
      // Same removal and insertion rule as setCplan.
      int pos = i;
      if (i>0) {
        i--;
        while (i>=0) {
          if (Border.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
            i = i - 1;
          } else {
            i = i - 1;
          }
        }
      }
      if (value!=null) {
        getSdl().getChildren().add(pos, value.getSdl());
      }
    }

    public HeaderRows getHeaderRows() {
      for (SDLTag entity : getSdl().getChildren()) {
        if (HeaderRows.matchTagName(entity.getName())) {
          return HeaderRows.attach(entity);
        }
      }
      return null;
    }

    public void setHeaderRows(HeaderRows value) {
      int i = getSdl().getChildren().size();
      int pos = i;
      if (i>0) {
        i--;
        while (i>=0) {
          if (HeaderRows.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
            i = i - 1;
          } else {
            i = i - 1;
          }
        }
      }
      if (value!=null) {
        getSdl().getChildren().add(pos, value.getSdl());
      }
    }

    public HeaderColumns getHeaderColumns() {
      for (SDLTag entity : getSdl().getChildren()) {
        if (HeaderColumns.matchTagName(entity.getName())) {
          return HeaderColumns.attach(entity);
        }
      }
      return null;
    }

    public void setHeaderColumns(HeaderColumns value) {
      int i = getSdl().getChildren().size();
      int pos = i;
      if (i>0) {
        i--;
        while (i>=0) {
          if (HeaderColumns.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
            i = i - 1;
          } else {
            i = i - 1;
          }
        }
      }
      if (value!=null) {
        getSdl().getChildren().add(pos, value.getSdl());
      }
    }

    public List<GridRow> getRows() {
      List<GridRow> res = new ArrayList<GridRow>();
      for (SDLTag item : getSdl().getChildren()) {
        if (GridRow.matchTagName(item.getName())) {
          res.add(GridRow.attach(item));
        }
      }
      return res;
    }

    /**
     * Old rows are removed and the new ones are inserted together, in list order, where the first
     * old row was, or at the end if there were none. Example: [a,row,b,row] becomes [a,b] with pos
     * 1, and two new rows give [a,r1,r2,b].
     */
    public void setRows(List<GridRow> value) {
      int i = getSdl().getChildren().size();
      int pos = i;
      if (i>0) {
        i--;
        while (i>=0) {
          if (GridRow.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
            i = i - 1;
          } else {
            i = i - 1;
          }
        }
      }
      // Pre-decrement so the first pass of the loop inserts at pos itself and each later row lands
      // right after the one before.
      pos--;
      for(GridRow item : value) {
        pos++;
        getSdl().getChildren().add(pos, item.getSdl());
      }
    }

    /**
     * index counts only row children; a negative or too large index removes nothing and throws.
     */
    public void rowsRemove(int index) {
      int i = 0;
      while (i < getSdl().getChildren().size()) {
        if (GridRow.matchTagName(getSdl().getChildren().get(i).getName())) {
          if(index==0) {
            getSdl().getChildren().remove(i);
            return;
          }
          index--;
        }
        i++;
      }
      if (i >= getSdl().getChildren().size()) throw new SpectreInternalError("index out of bounds");
    }

    public void rowsSet(int index, GridRow item) {
      int i = 0;
      while (i < getSdl().getChildren().size()) {
        if (GridRow.matchTagName(getSdl().getChildren().get(i).getName())) {
          if(index==0) {
            getSdl().getChildren().set(i, item.getSdl());
            break;
          }
          index--;
        }
        i++;
      }
      // The break leaves i below size, so this throws only when no row matched index.
      if (i >= getSdl().getChildren().size()) throw new SpectreInternalError("index out of bounds");
    }

    /**
     * index counts only row children. index equal to the row count inserts right after the last
     * row, and with no rows at all the item goes at the end. Example: [a,row,b] with index 1 gives
     * [a,row,new,b].
     */
    public void rowsInsert(int index, GridRow item) {
      int i = 0;
      // Starts at the last child so that, with no rows present, im+1 appends at the end.
      int im = getSdl().getChildren().size()-1;
      while (i < getSdl().getChildren().size()) {
        if (GridRow.matchTagName(getSdl().getChildren().get(i).getName())) {
          if(index==0) {
            getSdl().getChildren().add(i, item.getSdl());
            break;
          }
          index--;
          im = i;
        }
        i++;
      }
      // After a break i is still below the grown size, so this branch only runs when no row
      // matched index.
      if (i >= getSdl().getChildren().size()) {
        if (index==0){
          getSdl().getChildren().add(im+1, item.getSdl());
        } else throw new SpectreInternalError("index out of bounds");
      }
    }

    public void rowsAppend(GridRow item) {
      int i = 0;
      // Defaults to the last child, so with no rows the item is appended at the end; otherwise it
      // goes right after the last row.
      int im = getSdl().getChildren().size()-1;
      while (i < getSdl().getChildren().size()) {
        int ir = getSdl().getChildren().size()-1-i;
        if (GridRow.matchTagName(getSdl().getChildren().get(ir).getName())) {
          im = ir;
          break;
        }
        i++;
      }
      getSdl().getChildren().add(im+1, item.getSdl());
    }

    public void rowsAppend() {
      this.rowsAppend(new GridRow());
    }

    /**
     * Does not set the name, so callers must check it first, as attach does.
     */
    protected CentralGrid (SDLTag sdl) {
      super(sdl);
    }
  }

}
