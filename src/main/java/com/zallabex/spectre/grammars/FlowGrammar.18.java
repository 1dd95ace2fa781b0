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

public class FlowGrammar {
  /**
   * Wrapper over an 'output-column' tag. It accepts at most one value and only a fixed set of
   * child tags, and attributes or other children produce warnings, not errors.
   */
  public static class ExpandOutputColumn extends ColumnDefinition {
    public static final String TAG_NAME = "output-column";

    protected ExpandOutputColumn(SDLTag sdl) {
      super(sdl);
    }

    /** Construct with default values
    */
    public ExpandOutputColumn(
      String src_column
    ) {
      this(Origin.empty(), src_column);
    }
    public ExpandOutputColumn(
      Origin origin,
      String src_column
    ) {
      super(origin, src_column);
    
      // Renames the tag built by the superclass to TAG_NAME, so attach, clone and tryValidate see
      // it as 'output-column'.
      SDLGen sdl = new SDLGen(this.getSdl());
      sdl.setName(TAG_NAME);
    }

    /** Return a ExpandOutputColumn wrapping the provided SDLTag
    */
    public static ExpandOutputColumn attach(SDLTag sdl) {
      if (!(sdl.getName().equals("output-column"))) {
        throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected " + "'output-column'");
      }
      return new ExpandOutputColumn(sdl);
    }

    @Override
    public ExpandOutputColumn clone() {
      return ExpandOutputColumn.attach(new SDLTag(getSdl()));
    }

    /** Return true if the given name matches a name that this class can attach to
    */
    public static boolean matchTagName(String name) {
      if (name.equals("output-column")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean isValid = super.tryValidate(logger);
      if (getSdl().getName().equals("output-column")) {
        // Extra values are an error, while unexpected attributes and child tags below are only
        // warnings and do not change isValid.
        if (getSdl().getValues().size() > 1) {
          isValid = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("output-column")) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("output-column")) {
        for (SDLTag tag : getSdl().getChildren()) {
          String name = tag.getName();
          if (name.equals("comment")) {
            continue;
          } else if (name.equals("label")) {
            continue;
          } else if (name.equals("format")) {
            continue;
          } else if (name.equals("required-dimension")) {
            continue;
          } else if (name.equals("suggested-dimension")) {
            continue;
          } else if (name.equals("duration")) {
            continue;
          } else if (name.equals("summary-type")) {
            continue;
          } else if (name.equals("time-zone")) {
            continue;
          } else if (name.equals("description")) {
            continue;
          } else if (name.equals("custom-property")) {
            continue;
          } else if (name.equals("sort-by")) {
            continue;
          } else if (name.equals("natural-sort")) {
            continue;
          } else  {
            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }
      return isValid;
    }
  }

  /**
   * Base for input columns. It adds the optional 'unique' flag tag and a list of 'null-string'
   * tags kept in the wrapped SDLTag's children.
   */
  public abstract static class ExternalInputColumn extends TypedInputColumn {
    protected ExternalInputColumn(SDLTag sdl) {
      super(sdl);
    }

    /** Construct with default values
    */
    protected ExternalInputColumn(
      Origin origin,
      String column_name
    ) {
      super(origin, column_name);
    
    }

    /** Return the strict subtype of this class that wraps the tag
    */
    public static ExternalInputColumn attach(SDLTag sdl) {
      // Order matters: ExternalInputColumnWithFromColumn.matchTagName accepts "column", so every
      // "column" tag is dispatched there. The later branches are reached only for names it
      // rejects, such as "id-column".
      if (ExternalInputColumnWithFromColumn.matchTagName(sdl.getName())) {
        return ExternalInputColumnWithFromColumn.attach(sdl);
      }
      if (JsonInputColumn.matchTagName(sdl.getName())) {
        return JsonInputColumn.attach(sdl);
      }
      if (JsonInputIdColumn.matchTagName(sdl.getName())) {
        return JsonInputIdColumn.attach(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: " + "'column', 'column', 'id-column', 'column', 'column', 'column'");
    }

    @Override
    public ExternalInputColumn clone() {
      // Clones through attach so the copy is wrapped by the subtype chosen from its tag name, not
      // by this abstract class.
      return ExternalInputColumn.attach(new SDLTag(getSdl()));
    }

    /** Return true if the given name matches a name that this class can attach to
    */
    public static boolean matchTagName(String name) {
      if (name.equals("column")) {
        return true;
      } else if (name.equals("column")) {
        return true;
      } else if (name.equals("id-column")) {
        return true;
      } else if (name.equals("column")) {
        return true;
      } else if (name.equals("column")) {
        return true;
      } else if (name.equals("column")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean isValid = super.tryValidate(logger);
      boolean unique_found = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("unique")) {
          if (tag.getValues().size() > 0) {
            isValid = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }
          if (tag.getChildren().size() > 0) {
            isValid = false;
            logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
          }
          // A repeated 'unique' is only a warning and leaves isValid unchanged.
          if (unique_found) {
            logger.warning(tag.getOrigin(), "Duplicate 'unique' tag");
          } else {
            unique_found = true;
          }
        }
      }
      for (SDLTag tag : getSdl().getChildren()) {
        if (NullString.matchTagName(tag.getName())) {
          // The child check is called before && so it always runs and logs, even once isValid is
          // already false.
          isValid = NullString.attach(tag).tryValidate(logger) && isValid;
        }
      }
      return isValid;
    }

    /** Return true if the 'unique' tag is present
    */
    public boolean getUnique() {
      // Presence alone sets the flag, and any values or children on the tag are ignored here.
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("unique")) {
          return true;
        }
      }
      return false;
    }

    /** Adds or removes the 'unique' tag
    */
    public void setUnique(boolean value) {
      int insert_idx = getSdl().getChildren().size();
      if (insert_idx > 0) {
        // Scans backward so removing a child never shifts the indexes still to be visited.
        // insert_idx ends at the lowest removed position, so a re-added tag takes the place of the
        // first old one. For example, [a, unique, b, unique] becomes [a, unique, b]. With no
        // match, the new tag goes at the end.
        for (int idx = insert_idx - 1; idx >= 0; idx--) {
          if (getSdl().getChildren().get(idx).getName().equals("unique")) {
            getSdl().getChildren().remove(idx);
            insert_idx = idx;
          }
        }
      }
      if (value) {
        getSdl().getChildren().add(insert_idx, new SDLTag("unique"));
      }
    }

    /** Return the 'null-string' tags as a list
    */
    public List<NullString> getNullStrings() {
      List<NullString> ret = new ArrayList<NullString>();
      for (SDLTag tag : getSdl().getChildren()) {
        if (NullString.matchTagName(tag.getName())) {
          ret.add(NullString.attach(tag));
        }
      }
      return ret;
    }

    /** Remove old 'null-string' tags and replace with given list of tags
    */
    public void setNullStrings(List<NullString> value) {
      int insert_idx = getSdl().getChildren().size();
      if (insert_idx > 0) {
        // Same backward scan as setUnique: the given tags replace the old block where its first
        // member stood, in list order. An empty list only removes, and a null list throws on
        // iteration.
        for (int idx = insert_idx - 1; idx >= 0; idx--) {
          if (NullString.matchTagName(getSdl().getChildren().get(idx).getName())) {
            getSdl().getChildren().remove(idx);
            insert_idx = idx;
          }
        }
      }
      for (NullString tag : value) {
        getSdl().getChildren().add(insert_idx++, tag.getSdl());
      }
    }

    /** Remove a specific 'null-string' tag by index
    */
    public void nullStringsRemove(int index) {
      // Counts only 'null-string' children, so index is a position among those tags rather than
      // among all children. A negative index or one past the last throws.
      for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
        if (NullString.matchTagName(getSdl().getChildren().get(idx).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(idx);
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /** Update a specific 'null-string' tag by index
    */
    public void nullStringsSet(int index, NullString sub_tag) {
      for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
        if (NullString.matchTagName(getSdl().getChildren().get(idx).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(idx, sub_tag.getSdl());
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /** Insert a 'null-string' tag by index
    */
    public void nullStringsInsert(int index, NullString sub_tag) {
      // Starting at size - 1 makes the fallback position size, so with no 'null-string' tags and
      // index 0 the new tag goes at the end.
      int insert_idx = getSdl().getChildren().size() - 1;
      for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
        if (NullString.matchTagName(getSdl().getChildren().get(idx).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(idx, sub_tag.getSdl());
            return;
          }
          // Tracks the last matching child so that index == count inserts right after it. For
          // example, [label, A, B, comment] with index 2 inserts at 3. A larger or negative index
          // never reaches zero here and throws below.
          insert_idx = idx;
          index--;
        }
      }
      if (index != 0) {
        throw new SpectreInternalError("index out of bounds");
      }
      getSdl().getChildren().add(insert_idx + 1, sub_tag.getSdl());
    }

    /** Append a 'null-string' tag
    */
    public void nullStringsAppend(NullString sub_tag) {
      int insert_idx = getSdl().getChildren().size() - 1;
      for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
        // Walks from the last child backward, so the new tag lands right after the final
        // 'null-string' tag, or at the end if there is none.
        int offs_idx = getSdl().getChildren().size() - 1 - idx;
        if (NullString.matchTagName(getSdl().getChildren().get(offs_idx).getName())) {
          insert_idx = offs_idx;
          break;
        }
      }
      getSdl().getChildren().add(insert_idx + 1, sub_tag.getSdl());
    }

    /** Convenience overload for appending new 'null-string' tags
    */
    public void nullStringsAppend(String tag_value) {
      nullStringsAppend(new NullString(tag_value));
    }
  }

  /**
   * Input column that may carry a single 'from-column' string tag.
   */
  public abstract static class ExternalInputColumnWithFromColumn extends ExternalInputColumn {
    protected ExternalInputColumnWithFromColumn(SDLTag sdl) {
      super(sdl);
    }

    /** Construct with default values
    */
    protected ExternalInputColumnWithFromColumn(
      Origin origin,
      String column_name
    ) {
      super(origin, column_name);
    
    }

    /** Return the strict subtype of this class that wraps the tag
    */
    public static ExternalInputColumnWithFromColumn attach(SDLTag sdl) {
      // The first subtype whose matchTagName accepts the name wins. Several branches here may
      // accept the same name, so reordering them can change the wrapping subtype.
      if (ExcelInputColumn.matchTagName(sdl.getName())) {
        return ExcelInputColumn.attach(sdl);
      }
      if (SqlInputColumn.matchTagName(sdl.getName())) {
        return SqlInputColumn.attach(sdl);
      }
      if (TextInputColumn.matchTagName(sdl.getName())) {
        return TextInputColumn.attach(sdl);
      }
      if (TunnelInputColumn.matchTagName(sdl.getName())) {
        return TunnelInputColumn.attach(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: " + "'column', 'column', 'column', 'column'");
    }

    @Override
    public ExternalInputColumnWithFromColumn clone() {
      return ExternalInputColumnWithFromColumn.attach(new SDLTag(getSdl()));
    }

    /** Return true if the given name matches a name that this class can attach to
    */
    public static boolean matchTagName(String name) {
      if (name.equals("column")) {
        return true;
      } else if (name.equals("column")) {
        return true;
      } else if (name.equals("column")) {
        return true;
      } else if (name.equals("column")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean isValid = super.tryValidate(logger);
      boolean from_column_found = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("from-column")) {
          // Each 'from-column' must hold exactly one string value. The type is checked only when a
          // value exists, because an empty tag is already reported above.
          if (tag.getValues().size() == 0) {
            isValid = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            isValid = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 0) {
            SDLValue val = tag.getValues().get(0);
            if (val.getType() != SDLValueType.SDL_STRING) {
              isValid = false;
              logger.error(val.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + val.getType());
            }
          }
          // Duplicates only warn, and getFromColumn reads just the first 'from-column' tag.
          if (from_column_found) {
            logger.warning(tag.getOrigin(), "Duplicate 'from-column' tag");
          } else {
            from_column_found = true;
          }
        }
      }
      return isValid;
    }

    /** Return the 'from-column' tag's value
    */
    public String getFromColumn(ParameterContext ctx) {
      // Reads value 0 of the first 'from-column' tag. A tag with no values fails tryValidate, and
      // reading one here throws. Returns null when the tag is absent, and applies ctx only when it
      // is non-null.
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("from-column")) {
          return ctx != null ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
        }
      }
      return null;
    }

    /** Return raw value of 'from-column' tag's value
    */
    public String getRawFromColumn() {
      return getFromColumn(null);
    }

    /** Change the 'from-column' tag's value
    */
    public void setFromColumn(String value) {
      int insert_idx = getSdl().getChildren().size();
      if (insert_idx > 0) {
        // Removes every 'from-column' tag. A non-null value is re-added at the first one's
        // position, and null leaves none.
        for (int idx = insert_idx - 1; idx >= 0; idx--) {
          if (getSdl().getChildren().get(idx).getName().equals("from-column")) {
            getSdl().getChildren().remove(idx);
            insert_idx = idx;
          }
        }
      }
      if (value != null) {
        SDLValue value_ = SDLValue.of(value);
        SDLGen tag = new SDLGen(value_.getOrigin(), "from-column");
        tag.addValue(value_);
        getSdl().getChildren().add(insert_idx, tag.get());
      }
    }
  }

  /**
   * Base for input nodes, dispatching to directory, file or SQL subtypes by tag name. It adds no
   * validation of its own.
   */
  public abstract static class ExternalInputNode extends InputNode {
    protected ExternalInputNode(SDLTag sdl) {
      super(sdl);
    }

    /** Construct with default values
    */
    protected ExternalInputNode(
      Origin origin,
      String name
    ) {
      super(origin, name);
    
    }

    /** Return the strict subtype of this class that wraps the tag
    */
    public static ExternalInputNode attach(SDLTag sdl) {
      // DirectoryInput is tried before FileInputNode. FileInputNode.attach then picks among its
      // own subtypes and throws for names none of them accept.
      if (DirectoryInput.matchTagName(sdl.getName())) {
        return DirectoryInput.attach(sdl);
      }
      if (FileInputNode.matchTagName(sdl.getName())) {
        return FileInputNode.attach(sdl);
      }
      if (SqlInput.matchTagName(sdl.getName())) {
        return SqlInput.attach(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: " + "'cbase-input', 'cplan-input', 'directory-input', 'dive-input', 'excel-input', 'json-input', 'odbc-input', 'sqlite-input', 'text-input', 'tunnel-input'");
    }

    @Override
    public ExternalInputNode clone() {
      return ExternalInputNode.attach(new SDLTag(getSdl()));
    }

    /** Return true if the given name matches a name that this class can attach to
    */
    public static boolean matchTagName(String name) {
      if (name.equals("cbase-input")) {
        return true;
      } else if (name.equals("cplan-input")) {
        return true;
      } else if (name.equals("directory-input")) {
        return true;
      } else if (name.equals("dive-input")) {
        return true;
      } else if (name.equals("excel-input")) {
        return true;
      } else if (name.equals("json-input")) {
        return true;
      } else if (name.equals("odbc-input")) {
        return true;
      } else if (name.equals("sqlite-input")) {
        return true;
      } else if (name.equals("text-input")) {
        return true;
      } else if (name.equals("tunnel-input")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean isValid = super.tryValidate(logger);
      return isValid;
    }
  }

  /**
   * Input node read from files: any number of 'file' tags plus an optional 'file-list' tag.
   */
  public abstract static class FileInputNode extends ExternalInputNode {
    protected FileInputNode(SDLTag sdl) {
      super(sdl);
    }

    /** Construct with default values
    */
    protected FileInputNode(
      Origin origin,
      String name
    ) {
      super(origin, name);
    
    }

    /** Return the strict subtype of this class that wraps the tag
    */
    public static FileInputNode attach(SDLTag sdl) {
      if (CbaseInput.matchTagName(sdl.getName())) {
        return CbaseInput.attach(sdl);
      }
      if (CplanInput.matchTagName(sdl.getName())) {
        return CplanInput.attach(sdl);
      }
      if (DiveInput.matchTagName(sdl.getName())) {
        return DiveInput.attach(sdl);
      }
      if (ExcelInput.matchTagName(sdl.getName())) {
        return ExcelInput.attach(sdl);
      }
      if (JsonInput.matchTagName(sdl.getName())) {
        return JsonInput.attach(sdl);
      }
      if (TextInput.matchTagName(sdl.getName())) {
        return TextInput.attach(sdl);
      }
      if (TunnelInput.matchTagName(sdl.getName())) {
        return TunnelInput.attach(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: " + "'cbase-input', 'cplan-input', 'dive-input', 'excel-input', 'json-input', 'text-input', 'tunnel-input'");
    }

    @Override
    public FileInputNode clone() {
      return FileInputNode.attach(new SDLTag(getSdl()));
    }

    /** Return true if the given name matches a name that this class can attach to
    */
    public static boolean matchTagName(String name) {
      if (name.equals("cbase-input")) {
        return true;
      } else if (name.equals("cplan-input")) {
        return true;
      } else if (name.equals("dive-input")) {
        return true;
      } else if (name.equals("excel-input")) {
        return true;
      } else if (name.equals("json-input")) {
        return true;
      } else if (name.equals("text-input")) {
        return true;
      } else if (name.equals("tunnel-input")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean isValid = super.tryValidate(logger);
      // Unlike 'from-column', 'file' may repeat with no warning. Each occurrence must still have
      // exactly one string value.
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("file")) {
          if (tag.getValues().size() == 0) {
            isValid = false;
            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 1) {
            isValid = false;
            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
          }
          if (tag.getValues().size() > 0) {
            SDLValue val = tag.getValues().get(0);
            if (val.getType() != SDLValueType.SDL_STRING) {
              isValid = false;
              logger.error(val.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + val.getType());
            }
          }
        }
      }
      boolean file_list_found = false;
      for (SDLTag tag : getSdl().getChildren()) {
        if (FileList.matchTagName(tag.getName())) {
          // Validates every 'file-list' child, not only the first, while warning on each extra
          // one.
          isValid = FileList.attach(tag).tryValidate(logger) && isValid;
          if (file_list_found) {
            logger.warning(tag.getOrigin(), "Duplicate 'file-list' tag");
          } else {
            file_list_found = true;
          }
        }
      }
      return isValid;
    }

    /** Return the 'file' tag as a list
    */
    public List<String> getFile(ParameterContext ctx) {
      // One entry per 'file' tag in document order, using only its first value. A 'file' tag
      // without values makes this throw.
      List<String> ret = new ArrayList<String>();
      for (SDLTag tag : getSdl().getChildren()) {
        if (tag.getName().equals("file")) {
          ret.add(ctx != null ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue());
        }
      }
      return ret;
    }

    /** Return raw value of the 'file' tag as a list
    */
    public List<String> getRawFile() {
      return getFile(null);
    }

    /** Remove the old 'file' tags and replace with given values
    */
    public void setFile(List<String> value) {
      int insert_idx = getSdl().getChildren().size();
      if (insert_idx > 0) {
        // Replaces all 'file' tags as one block at the first old tag's position, one tag per
        // string. An empty list only removes them.
        for (int idx = insert_idx - 1; idx >= 0; idx--) {
          if (getSdl().getChildren().get(idx).getName().equals("file")) {
            getSdl().getChildren().remove(idx);
            insert_idx = idx;
          }
        }
      }
      for (String tag : value) {
        SDLValue value_ = SDLValue.of(tag);
        SDLGen tag_ = new SDLGen(value_.getOrigin(), "file");
        tag_.addValue(value_);
        getSdl().getChildren().add(insert_idx++, tag_.get());
      }
    }

    /** Remove the 'file' tag specified by index
    */
    public void fileRemove(int index) {
      // index counts only 'file' children. Fewer matches than index + 1, or a negative index,
      // throws.
      for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
        if (getSdl().getChildren().get(idx).getName().equals("file")) {
          if (index == 0) {
            getSdl().getChildren().remove(idx);
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /** Update a specific 'file' tag by index
    */
    public void fileSet(int index, String sub_tag) {
      // Replaces the index-th 'file' tag in place with a fresh single-value tag, so its position
      // among all children is kept.
      for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
        if (getSdl().getChildren().get(idx).getName().equals("file")) {
          if (index == 0) {
            SDLValue value_ = SDLValue.of(sub_tag);
            SDLGen tag = new SDLGen(value_.getOrigin(), "file");
            tag.addValue(value_);
            getSdl().getChildren().set(idx, tag.get());
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /** Insert a 'file' tag by index
    */
    public void fileInsert(int index, String sub_tag) {
      // Same placement rule as nullStringsInsert. index may equal the number of 'file' tags to
      // insert after the last one. With no 'file' tags, index 0 inserts at the end of all
      // children.
      int insert_idx = getSdl().getChildren().size() - 1;
      for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
        if (getSdl().getChildren().get(idx).getName().equals("file")) {
          if (index == 0) {
            SDLValue value_ = SDLValue.of(sub_tag);
            SDLGen tag = new SDLGen(value_.getOrigin(), "file");
            tag.addValue(value_);
            getSdl().getChildren().add(idx, tag.get());
            return;
          }
          insert_idx = idx;
          index--;
        }
      }
      if (index != 0) {
        throw new SpectreInternalError("index out of bounds");
      }
      SDLValue value_ = SDLValue.of(sub_tag);
      SDLGen tag = new SDLGen(value_.getOrigin(), "file");
      tag.addValue(value_);
      getSdl().getChildren().add(insert_idx + 1, tag.get());
    }

    /** Append a 'file' tag
    */
    public void fileAppend(String sub_tag) {
      int insert_idx = getSdl().getChildren().size() - 1;
      for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
        // Searches backward for the last 'file' child and inserts after it. With none, the tag is
        // appended at the end.
        int offs_idx = getSdl().getChildren().size() - 1 - idx;
        if (getSdl().getChildren().get(offs_idx).getName().equals("file")) {
          insert_idx = offs_idx;
          break;
        }
      }
      SDLValue value_ = SDLValue.of(sub_tag);
      SDLGen tag = new SDLGen(value_.getOrigin(), "file");
      tag.addValue(value_);
      getSdl().getChildren().add(insert_idx + 1, tag.get());
    }

    /** Return attached 'file-list' tag or null
    */
    public FileList getFileList() {
      // Returns a wrapper around the first 'file-list' child, and later duplicates are ignored.
      for (SDLTag tag : getSdl().getChildren()) {
        if (FileList.matchTagName(tag.getName())) {
          return FileList.attach(tag);
        }
      }
      return null;
    }

    /** Change 'file-list' tag with given value
    */
    public void setFileList(FileList value) {
      int insert_idx = getSdl().getChildren().size();
      if (insert_idx > 0) {
        // null removes every 'file-list' tag. Otherwise value's tag takes the first removed
        // position, or the end if there was none.
        for (int idx = insert_idx - 1; idx >= 0; idx--) {
          if (FileList.matchTagName(getSdl().getChildren().get(idx).getName())) {
            getSdl().getChildren().remove(idx);
            insert_idx = idx;
          }
        }
      }
      if (value != null) {
        getSdl().getChildren().add(insert_idx, value.getSdl());
      }
    }
  }
}
