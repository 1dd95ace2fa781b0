package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Typed wrappers over SDL tags for table grammar. Each class checks its tag name in attach and
 * reports problems through tryValidate without throwing.
 */
public class SpringboardGrammar {
  public static class TableColumns extends Instructions {
    /**
     * Throws SDLError unless the tag is named "columns", so a TableColumns never wraps a tag of
     * another name.
     */
    public static TableColumns attach(SDLTag tag) {
      if ((tag.getName().equals("columns")))
        return new TableColumns(tag);
      else
        throw new SDLError(tag.getOrigin(),
            "Invalid tag '" + tag.getName() + "', expected 'columns'");
    }


    public static final String TAG_NAME = "columns";

    public TableColumns() {
      this(Origin.empty());
    }


    /**
     * Sets the tag name right away, so a built instance passes attach and the name checks in
     * tryValidate.
     */
    public TableColumns(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("columns");

    }

    /**
     * Goes back through attach, so the name check runs again on the new SDLTag.
     */
    public @Override TableColumns clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if ((name.equals("columns")))
        return true;

      return false;
    }

    /**
     * Failures from super and from values both make the result false. Stray attributes and
     * children only log warnings.
     */
    public @Override boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);
      // This tag takes no values, so even one value is an error.
      if (((getSdl().getName().equals("columns")) && (getSdl().getValues().size() > 0))) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }

      if ((getSdl().getName().equals("columns"))) {
        // No attributes are defined here, so each one present logs a warning.
        for (SDLAttribute attribute : getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(),
              "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName()
                  + "'");
        }
      }

      if ((getSdl().getName().equals("columns"))) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          // Allowed children are the instruction tags plus the leaf tags cell, column and row. Any
          // other child only logs a warning.
          if (!((name.equals("if")) || (name.equals("dive")) || (name.equals("group"))
              || (name.equals("category")) || (name.equals("variable")) || (name.equals("measures"))
              || (name.equals("segment")) || (name.equals("cell")) || (name.equals("column"))
              || (name.equals("row"))))
            logger.warning(tag.getOrigin(),
                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected TableColumns(SDLTag tag) {
      super(tag);

    }
  }

  public static class TableFooter extends Instructions {
    public static TableFooter attach(SDLTag tag) {
      if ((tag.getName().equals("footer")))
        return new TableFooter(tag);
      else
        throw new SDLError(tag.getOrigin(),
            "Invalid tag '" + tag.getName() + "', expected 'footer'");
    }


    public static final String TAG_NAME = "footer";

    public TableFooter() {
      this(Origin.empty());
    }


    public TableFooter(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("footer");

    }

    public @Override TableFooter clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if ((name.equals("footer")))
        return true;

      return false;
    }

    public @Override boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);
      if (((getSdl().getName().equals("footer")) && (getSdl().getValues().size() > 0))) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }

      if ((getSdl().getName().equals("footer"))) {
        for (SDLAttribute attribute : getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(),
              "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName()
                  + "'");
        }
      }

      if ((getSdl().getName().equals("footer"))) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (!((name.equals("if")) || (name.equals("dive")) || (name.equals("group"))
              || (name.equals("category")) || (name.equals("variable")) || (name.equals("measures"))
              || (name.equals("segment")) || (name.equals("cell")) || (name.equals("column"))
              || (name.equals("row"))))
            logger.warning(tag.getOrigin(),
                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected TableFooter(SDLTag tag) {
      super(tag);

    }
  }

  public static class TableHeader extends Instructions {
    public static TableHeader attach(SDLTag tag) {
      if ((tag.getName().equals("header")))
        return new TableHeader(tag);
      else
        throw new SDLError(tag.getOrigin(),
            "Invalid tag '" + tag.getName() + "', expected 'header'");
    }


    public static final String TAG_NAME = "header";

    public TableHeader() {
      this(Origin.empty());
    }


    public TableHeader(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("header");

    }

    public @Override TableHeader clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if ((name.equals("header")))
        return true;

      return false;
    }

    public @Override boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);
      if (((getSdl().getName().equals("header")) && (getSdl().getValues().size() > 0))) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }

      if ((getSdl().getName().equals("header"))) {
        for (SDLAttribute attribute : getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(),
              "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName()
                  + "'");
        }
      }

      if ((getSdl().getName().equals("header"))) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (!((name.equals("if")) || (name.equals("dive")) || (name.equals("group"))
              || (name.equals("category")) || (name.equals("variable")) || (name.equals("measures"))
              || (name.equals("segment")) || (name.equals("cell")) || (name.equals("column"))
              || (name.equals("row"))))
            logger.warning(tag.getOrigin(),
                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected TableHeader(SDLTag tag) {
      super(tag);

    }
  }

  public static class TableInstructionDisplay extends TagBase {
    public static TableInstructionDisplay attach(SDLTag tag) {
      if ((tag.getName().equals("display")))
        return new TableInstructionDisplay(tag);
      else
        throw new SDLError(tag.getOrigin(),
            "Invalid tag '" + tag.getName() + "', expected 'display'");
    }


    public static final String TAG_NAME = "display";

    /**
     * The cell-display child is required, so it is added at construction and getCellDisplay can
     * find it.
     */
    public TableInstructionDisplay(CellDisplay celldisplay) {
      this(Origin.empty(), celldisplay);
    }


    public TableInstructionDisplay(Origin origin, CellDisplay celldisplay) {
      super(origin);
      SDLGen gen = new SDLGen(getSdl());
      gen.setName("display");
      gen.addChild(celldisplay.getSdl());

    }

    public @Override TableInstructionDisplay clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if ((name.equals("display")))
        return true;

      return false;
    }

    /**
     * This class extends TagBase, not Instructions, so no base validation is called and the result
     * starts true.
     */
    public @Override boolean tryValidate(TagLogger logger) {
      boolean result = true;
      if (((getSdl().getName().equals("display")) && (getSdl().getValues().size() > 0))) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }

      if ((getSdl().getName().equals("display"))) {
        for (SDLAttribute attribute : getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(),
              "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName()
                  + "'");
        }
      }

      boolean celldisplay_present = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (CellDisplay.matchTagName(tag.getName())) {
          // The child is validated before the && so its messages are always logged. With "result
          // && ..." a failure earlier would skip it.
          result = CellDisplay.attach(tag).tryValidate(logger) && result;
          // Only the first cell-display counts. Later ones are still validated, but a duplicate is
          // only a warning and does not fail validation.
          if (celldisplay_present) {
            logger.warning(tag.getOrigin(), "Duplicate 'cell-display' tag");
          } else {
            celldisplay_present = true;
          }

        }
      }

      // A missing cell-display is an error, unlike the optional display, header and footer of the
      // other classes.
      if (!celldisplay_present) {
        result = false;
        logger.error(getOrigin(), "Missing 'cell-display' tag in '" + getSdl().getName() + "'");
      }

      if ((getSdl().getName().equals("display"))) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (!((name.equals("blank")) || (name.equals("chart")) || (name.equals("label"))
              || (name.equals("scale")) || (name.equals("text"))))
            logger.warning(tag.getOrigin(),
                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    /**
     * Returns the first matching child, the same one validation counts as present. With none it
     * throws SpectreInternalError, since construction always adds one.
     */
    public CellDisplay getCellDisplay() {
      for (SDLTag child : getSdl().getChildren()) {
        if (CellDisplay.matchTagName(child.getName()))
          return CellDisplay.attach(child);
      }
      throw new SpectreInternalError("Invalid tag state");
    }


    /**
     * Replaces every cell-display child with the given one and keeps the position of the first old
     * one. There is no null branch, because the tag is required.
     */
    public void setCellDisplay(CellDisplay celldisplay) {
      int origInsertionPoint = getSdl().getChildren().size();
      if (origInsertionPoint > 0) {
        // Walks backwards so a removal never shifts a child not yet visited. Each match lowers the
        // insertion point, so it ends at the lowest removed index. Example: [a, cd, b, cd] removes
        // index 3 and then 1, leaving [a, b], and the new tag goes in at 1, giving [a, cd, b].
        // With no match it is appended at the end.
        for (int i = origInsertionPoint - 1; i >= 0; --i) {
          if (CellDisplay.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            origInsertionPoint = i;
          }
        }
      }

      getSdl().getChildren().add(origInsertionPoint, celldisplay.getSdl());
    }


    protected TableInstructionDisplay(SDLTag tag) {
      super(tag);

    }
  }

  public abstract static class TableLeafInstruction extends LeafInstruction {
    /**
     * Picks the concrete class by tag name. The accepted names must stay in step with matchTagName
     * below.
     */
    public static TableLeafInstruction attach(SDLTag tag) {
      if ((TableCellInstruction.matchTagName(tag.getName()))) {
        return TableCellInstruction.attach(tag);
      } else if ((TableColumnInstruction.matchTagName(tag.getName()))) {
        return TableColumnInstruction.attach(tag);
      } else if ((TableRowInstruction.matchTagName(tag.getName()))) {
        return TableRowInstruction.attach(tag);
      }

      else {
        throw new SDLError(tag.getOrigin(),
            "Invalid tag '" + tag.getName() + "', expected one of: 'cell', 'column', 'row'");
      }
    }



    protected TableLeafInstruction(Origin origin, String name) {
      super(origin, name);
    }

    /**
     * attach picks the concrete subclass again, so a clone keeps the runtime type of its tag.
     */
    public @Override TableLeafInstruction clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if ((name.equals("cell")))
        return true;
      if ((name.equals("column")))
        return true;
      if ((name.equals("row")))
        return true;

      return false;
    }

    /**
     * The display child is optional. Only its validity and any duplicates are checked.
     */
    public @Override boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);
      boolean display_present = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (TableInstructionDisplay.matchTagName(tag.getName())) {
          result = TableInstructionDisplay.attach(tag).tryValidate(logger) && result;
          if (display_present) {
            logger.warning(tag.getOrigin(), "Duplicate 'display' tag");
          } else {
            display_present = true;
          }

        }
      }

      return result;
    }

    /**
     * Returns the first display child, or null when there is none.
     */
    public TableInstructionDisplay getInstructionDisplay() {
      for (SDLTag child : getSdl().getChildren()) {
        if (TableInstructionDisplay.matchTagName(child.getName()))
          return TableInstructionDisplay.attach(child);
      }
      return null;
    }


    /**
     * Same replace-in-place walk as setCellDisplay. Passing null just removes every display child.
     */
    public void setInstructionDisplay(TableInstructionDisplay display) {
      int origInsertionPoint = getSdl().getChildren().size();
      if (origInsertionPoint > 0) {
        for (int i = origInsertionPoint - 1; i >= 0; --i) {
          if (TableInstructionDisplay.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            origInsertionPoint = i;
          }
        }
      }

      // After the removals the children may be empty, so index 0 is still valid here.
      if (display != null)
        getSdl().getChildren().add(origInsertionPoint, display.getSdl());
    }


    protected TableLeafInstruction(SDLTag tag) {
      super(tag);
    }
  }

  public static class TableRowInstruction extends TableLeafInstruction {
    public static TableRowInstruction attach(SDLTag tag) {
      if ((tag.getName().equals("row")))
        return new TableRowInstruction(tag);
      else
        throw new SDLError(tag.getOrigin(),
            "Invalid tag '" + tag.getName() + "', expected 'row'");
    }


    public static final String TAG_NAME = "row";

    /**
     * The selector is passed to the leaf base constructor and counts as this tag's one allowed
     * value.
     */
    public TableRowInstruction(String rowselector) {
      this(Origin.empty(), rowselector);
    }


    public TableRowInstruction(Origin origin, String rowselector) {
      super(origin, rowselector);
      new SDLGen(getSdl()).setName("row");

    }

    public @Override TableRowInstruction clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if ((name.equals("row")))
        return true;

      return false;
    }

    public @Override boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);
      // A row may carry one value, its selector, so only more than one is an error.
      if (((getSdl().getName().equals("row")) && (getSdl().getValues().size() > 1))) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }

      if ((getSdl().getName().equals("row"))) {
        for (SDLAttribute attribute : getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(),
              "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName()
                  + "'");
        }
      }

      if ((getSdl().getName().equals("row"))) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          // A row allows data and presentation children, including display, but no nested
          // instructions.
          if (!((name.equals("parameters")) || (name.equals("data")) || (name.equals("style"))
              || (name.equals("role")) || (name.equals("label")) || (name.equals("except"))
              || (name.equals("display"))))
            logger.warning(tag.getOrigin(),
                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected TableRowInstruction(SDLTag tag) {
      super(tag);

    }
  }

  public static class TableRows extends Instructions {
    public static TableRows attach(SDLTag tag) {
      if ((tag.getName().equals("rows")))
        return new TableRows(tag);
      else
        throw new SDLError(tag.getOrigin(),
            "Invalid tag '" + tag.getName() + "', expected 'rows'");
    }


    public static final String TAG_NAME = "rows";

    public TableRows() {
      this(Origin.empty());
    }


    public TableRows(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("rows");

    }

    public @Override TableRows clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if ((name.equals("rows")))
        return true;

      return false;
    }

    /**
     * Header and footer are each validated separately. Both are optional, and a duplicate of
     * either only warns.
     */
    public @Override boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);
      if (((getSdl().getName().equals("rows")) && (getSdl().getValues().size() > 0))) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }

      if ((getSdl().getName().equals("rows"))) {
        for (SDLAttribute attribute : getSdl().getAttributes()) {
          logger.warning(attribute.getOrigin(),
              "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName()
                  + "'");
        }
      }

      boolean header_present = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (TableHeader.matchTagName(tag.getName())) {
          // Validation before the && keeps every header's messages logged, even after an earlier
          // failure.
          result = TableHeader.attach(tag).tryValidate(logger) && result;
          if (header_present) {
            logger.warning(tag.getOrigin(), "Duplicate 'header' tag");
          } else {
            header_present = true;
          }

        }
      }

      boolean footer_present = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (TableFooter.matchTagName(tag.getName())) {
          result = TableFooter.attach(tag).tryValidate(logger) && result;
          if (footer_present) {
            logger.warning(tag.getOrigin(), "Duplicate 'footer' tag");
          } else {
            footer_present = true;
          }

        }
      }

      if ((getSdl().getName().equals("rows"))) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          // The same list as columns, plus header and footer.
          if (!((name.equals("if")) || (name.equals("dive")) || (name.equals("group"))
              || (name.equals("category")) || (name.equals("variable")) || (name.equals("measures"))
              || (name.equals("segment")) || (name.equals("cell")) || (name.equals("column"))
              || (name.equals("row")) || (name.equals("header")) || (name.equals("footer"))))
            logger.warning(tag.getOrigin(),
                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    /**
     * The first header child, or null. getFooter works the same way.
     */
    public TableHeader getHeader() {
      for (SDLTag child : getSdl().getChildren()) {
        if (TableHeader.matchTagName(child.getName()))
          return TableHeader.attach(child);
      }
      return null;
    }


    /**
     * Removes every header and puts the new one where the first old header was, or at the end if
     * there was none. Null only removes. setFooter follows the same rules.
     */
    public void setHeader(TableHeader header) {
      int origInsertionPoint = getSdl().getChildren().size();
      if (origInsertionPoint > 0) {
        for (int i = origInsertionPoint - 1; i >= 0; --i) {
          if (TableHeader.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            origInsertionPoint = i;
          }
        }
      }

      if (header != null)
        getSdl().getChildren().add(origInsertionPoint, header.getSdl());
    }


    public TableFooter getFooter() {
      for (SDLTag child : getSdl().getChildren()) {
        if (TableFooter.matchTagName(child.getName()))
          return TableFooter.attach(child);
      }
      return null;
    }


    public void setFooter(TableFooter footer) {
      int origInsertionPoint = getSdl().getChildren().size();
      if (origInsertionPoint > 0) {
        for (int i = origInsertionPoint - 1; i >= 0; --i) {
          if (TableFooter.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            origInsertionPoint = i;
          }
        }
      }

      if (footer != null)
        getSdl().getChildren().add(origInsertionPoint, footer.getSdl());
    }


    protected TableRows(SDLTag tag) {
      super(tag);

    }
  }
}
