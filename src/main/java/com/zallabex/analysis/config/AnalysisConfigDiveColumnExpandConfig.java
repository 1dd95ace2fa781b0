/*
 * Edits one named entry of a table's dive-column expand configurations, and the subcolumns inside
 * it, as SDL tags kept in the table's TableConfig. Both constructors throw BugError unless the
 * name is already in the table's expand list, so construction succeeds only for an existing entry.
 * The overridden hooks list, name, insert and remove entries in that list. They create the
 * TableConfig and the list on insert, and drop them again once they equal their defaults.
 * Subcolumn edits go through getSubcolumns, insertSubcolumnConfig and removeSubcolumn, which the
 * expand subcolumn config class calls back into.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.AnalysisTableFile;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnExpandConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnExpandConfigs;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableConfig;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;

public class AnalysisConfigDiveColumnExpandConfig extends AnalysisConfigColumnExpandConfig {

  //---------------------------------------------------------------------------
  public AnalysisConfigDiveColumnExpandConfig(AnalysisTableFile table, String name) {
    super(table, name, null, true);

    // The lookup is case-sensitive and fails for a null name, a table with no TableConfig, or a
    // TableConfig with no expand list; each of these cases throws BugError.
    if (!_expandFound(table, name))
      throw new BugError("Expand not found in dive-column-expand-configs: " + name);

    _setTag(null, true);
  }

  public AnalysisConfigDiveColumnExpandConfig(AnalysisTableFile table, AnalysisTableGrammar.DiveColumnExpandConfig config) {
    // The name is read from the given config, but it must still be listed in the table, so a
    // config entry that is not in the table's expand list is rejected below.
    super(table, config.getExpandName(), config.getSdl(), true);

    String name = config.getExpandName();

    if (!_expandFound(table, name))
      throw new BugError("Expand not found in dive-column-expand-configs: " + name);
    _setTag(null, true);
  }

  // Static helpers
  //-----------------------------------------------------------------------
  private static boolean _expandFound(AnalysisTableFile table, String expandName) {
    // Scans the expand list in order and stops at the first entry whose name equals expandName
    // exactly; a null name, null table, missing TableConfig or missing expand list all give false.
    boolean found = false;
    if (expandName != null) {
      DiveColumnExpandConfigs expandConfigs = _getDiveColumnExpandConfigs(table);
      if (expandConfigs != null) {
        for (AnalysisTableGrammar.DiveColumnExpandConfig e: expandConfigs.getColumnExpands()) {
          if (expandName.equals(e.getExpandName())) {
            found = true;
            break;
          }
        }
      }
    }
    return found;
  }

  //---------------------------------------------------------------------------
  @Override
  public AnalysisConfigStyleableItemConfig getSubcolumnConfig(String name) {
    // Builds a fresh subcolumn view on every call with this expand as its parent, so the view's
    // inserts and removals come back to insertSubcolumnConfig and removeSubcolumn here.
    return new AnalysisConfigDiveColumnExpandSubcolumnConfig(_table, name, this);
  }

  //---------------------------------------------------------------------------
  public List<AnalysisTableGrammar.DiveColumnExpandSubcolumn> getSubcolumns() {
    // When the expand has no subcolumns container the result is an immutable empty list, so
    // callers must not add to it; otherwise the container's own list is returned.
    DiveColumnExpandConfig expand = DiveColumnExpandConfig.attach(_getTag());
    if (expand.getSubcolumns() != null)
      return expand.getSubcolumns().getSubcolumns();
    return List.of();
  }

  //---------------------------------------------------------------------------
  public void removeSubcolumn(int index) {
    // Does nothing when this expand has no tag of its own; with a tag but no subcolumns container
    // it throws BugError, and the index is checked only by subcolumnsRemove.
    if (_tag != null) {
      DiveColumnExpandConfig expand = DiveColumnExpandConfig.attach(_tag);
      if (expand.getSubcolumns() != null) {
        expand.getSubcolumns().subcolumnsRemove(index);
      } else
        throw new BugError("There is no subcolumn in " + _name);
    }
  }

  //---------------------------------------------------------------------------
  public void insertSubcolumnConfig(int index, AnalysisTableGrammar.DiveColumnExpandSubcolumn subconfig) {
    // An empty subcolumns container is created first when none exists, so inserting at index 0
    // into an expand without subcolumns works.
    DiveColumnExpandConfig expand = DiveColumnExpandConfig.attach(_getTag());
    if (expand.getSubcolumns() == null)
      expand.setSubcolumns(new AnalysisTableGrammar.DiveColumnExpandSubcolumns(List.of()));
    expand.getSubcolumns().subcolumnsInsert(index, subconfig);

    // The edited expand tag is handed back through _setTag so this config holds the tag with the
    // new subcolumn.
    _setTag(expand.getSdl());
  }

  @Override
  protected SDLTag _makeDefaultTag() {
    // The default tag is built from the expand name alone.
    return _makeDefaultDiveColumnExpandConfigTag(_name).getSdl();
  }

  //---------------------------------------------------------------------------
  @Override
  protected List<SDLTag> _getItems() {
    // Returns the SDL of every expand entry in list order, or an empty list when the table has no
    // TableConfig or no expand list.
    List<SDLTag> items = new ArrayList<>();
    DiveColumnExpandConfigs expandConfigs = _getDiveColumnExpandConfigs(_table);
    if (expandConfigs != null) {
      for (DiveColumnExpandConfig e: expandConfigs.getColumnExpands()) {
        items.add(e.getSdl());
      }
    }
    return items;
  }

  //---------------------------------------------------------------------------
  @Override
  protected String _getItemName(SDLTag item) {
    AnalysisTableGrammar.DiveColumnExpandConfig expand = AnalysisTableGrammar.DiveColumnExpandConfig.attach(item);
    return expand.getExpandName();
  }

  //---------------------------------------------------------------------------
  @Override
  protected void _removeItem(int index) {
    // When the table has no expand list the removal is silently skipped.
    DiveColumnExpandConfigs expandConfigs = _getDiveColumnExpandConfigs(_table);
    if (expandConfigs != null) {
      expandConfigs.columnExpandsRemove(index);
    }
  }

  //---------------------------------------------------------------------------
  @Override
  protected void _insertItem(int index, SDLTag item) {   
    // Containers are created on demand, first the TableConfig and then its expand list, each
    // stored before use, so an insert into a table with no config still lands in the table.
    TableConfig config = _table.getConfig();
    if (config == null) {
      config = _makeDefaultTableConfigTag();
      _table.setConfig(config);
    }
    DiveColumnExpandConfigs expandConfigs = config.getDiveColumnExpandConfigs();
    if (expandConfigs == null) {
      expandConfigs = _makeDefaultDiveColumnExpandConfigsTag();
      config.setDiveColumnExpandConfigs(expandConfigs);
    }

    AnalysisTableGrammar.DiveColumnExpandConfig tag = AnalysisTableGrammar.DiveColumnExpandConfig.attach(item);
    expandConfigs.columnExpandsInsert(index, tag);
  }

  //---------------------------------------------------------------------------
  @Override
  protected void _pruneDefaultTags() {
    // Prunes from inner to outer: clearing an expand list equal to its default first lets the
    // TableConfig itself compare equal to its default, so a config whose only non-default part was
    // that list ends with the table's config set to null.
    TableConfig config = _table.getConfig();

    if (config != null) {
      DiveColumnExpandConfigs expandConfigs = config.getDiveColumnExpandConfigs();
      if (expandConfigs != null) {
        if (expandConfigs.equals(_makeDefaultDiveColumnExpandConfigsTag())) {
          config.setDiveColumnExpandConfigs(null);
        }
      }

      if (config.equals(_makeDefaultTableConfigTag()))
        _table.setConfig(null);
    }
  }

  // Static helpers
  //-----------------------------------------------------------------------
  private static AnalysisTableGrammar.DiveColumnExpandConfigs _getDiveColumnExpandConfigs(AnalysisTableFile table) {
    // Null-safe lookup shared by the static name check and the instance hooks; it returns null at
    // the first missing level.
    AnalysisTableGrammar.DiveColumnExpandConfigs expandConfigs = null;
    if (table != null) {
      TableConfig config = table.getConfig();
      if (config != null) {
        expandConfigs = config.getDiveColumnExpandConfigs();
      }
    }
    return expandConfigs;
  }
}
