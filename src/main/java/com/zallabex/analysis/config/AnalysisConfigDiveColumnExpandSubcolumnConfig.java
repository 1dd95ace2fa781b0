/*
 * Edits one subcolumn inside a dive-column expand, treating the parent expand's subcolumn list as
 * the set of items this config lives in. Listing, inserting and removing items are delegated to
 * the parent AnalysisConfigDiveColumnExpandConfig, so the changes are held in its tag. Pruning
 * removes the table's expand-config list, or the dive-column list when there is no parent, once
 * that list equals its default. It then removes the whole TableConfig if that equals its default
 * too.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.AnalysisTableFile;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnExpandSubcolumn;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableConfig;
import com.zallabex.spectre.sdl.SDLTag;

import java.util.ArrayList;
import java.util.List;

public class AnalysisConfigDiveColumnExpandSubcolumnConfig extends AnalysisConfigDiveColumnConfigBase {

  protected final AnalysisTableFile _table;
  protected final AnalysisConfigDiveColumnExpandConfig _expandConfig;

  //---------------------------------------------------------------------------
  public AnalysisConfigDiveColumnExpandSubcolumnConfig(
      AnalysisTableFile table,
      String name,
      AnalysisConfigDiveColumnExpandConfig parent)
  {
    // A subcolumn known only by its name starts with no tag.
    this(table, name, null, parent);
  }

  //---------------------------------------------------------------------------
  public AnalysisConfigDiveColumnExpandSubcolumnConfig(
      AnalysisTableFile table,
      AnalysisTableGrammar.DiveColumnExpandSubcolumn subcolumn,
      AnalysisConfigDiveColumnExpandConfig parent)
  {
    // The name and SDL come from the existing subcolumn entry.
    this(table, subcolumn.getColumnName(), subcolumn.getSdl(), parent);
  }

  //---------------------------------------------------------------------------
  private AnalysisConfigDiveColumnExpandSubcolumnConfig(
      AnalysisTableFile table,
      String name,
      SDLTag tag,
      AnalysisConfigDiveColumnExpandConfig parent)
  {
    super(table, name, tag, true);
    this._table = table;
    this._expandConfig = parent;
    // Runs after _table and _expandConfig are assigned, since this class's hook overrides read
    // both fields.
    _setTag(tag, true);
  }

  // PROTECTED & PRIVATE INTERFACE ----------------------------------------

  // INTERFACE CONTRACT

  @Override
  protected SDLTag _makeDefaultTag() {
    // The default subcolumn carries only the column name.
    return new AnalysisTableGrammar.DiveColumnExpandSubcolumn(_name).getSdl();
  }

  //---------------------------------------------------------------------------
  @Override
  protected List<SDLTag> _getItems() {
    List<SDLTag> items = new ArrayList<>();
    // Empty when the parent expand has no subcolumns container, because its getSubcolumns then
    // returns an empty list.
    for (DiveColumnExpandSubcolumn sub: _expandConfig.getSubcolumns()) {
      items.add(sub.getSdl());
    }
    return items;
  }

  //---------------------------------------------------------------------------
  @Override
  protected String _getItemName(SDLTag item) {
    AnalysisTableGrammar.DiveColumnExpandSubcolumn subconfig = AnalysisTableGrammar.DiveColumnExpandSubcolumn.attach(item);
    return subconfig.getColumnName();
  }

  //---------------------------------------------------------------------------
  @Override
  protected void _removeItem(int index) {
    // The parent ignores this when it has no tag, and throws BugError when its tag has no
    // subcolumns container.
    _expandConfig.removeSubcolumn(index);
  }

  //---------------------------------------------------------------------------
  @Override
  protected void _insertItem(int index, SDLTag item) {   
    AnalysisTableGrammar.DiveColumnExpandSubcolumn tag = AnalysisTableGrammar.DiveColumnExpandSubcolumn.attach(item);
    // The parent creates its subcolumns container if it is missing, so insertion works on an
    // expand that has no subcolumns yet.
    _expandConfig.insertSubcolumnConfig(index, tag);
  }

  //---------------------------------------------------------------------------
  @Override
  protected void _pruneDefaultTags() {
    TableConfig config = _table.getConfig();

    if (config != null) {
      // Both public constructors pass the parent straight through, so the dive-column branch below
      // is taken only when a null parent was given.
      if (_expandConfig != null) {
        if (config.getDiveColumnExpandConfigs() != null && config.getDiveColumnExpandConfigs().equals(_makeDefaultDiveColumnExpandConfigsTag())) {
          config.setDiveColumnExpandConfigs(null);
        }
      } else {
        if (config.getDiveColumnConfigs() != null && config.getDiveColumnConfigs().equals(_makeDefaultDiveColumnConfigsTag())) {
          config.setDiveColumnConfigs(null);
        }
      }

      // Checked after the inner list is pruned, so a TableConfig left equal to its default is
      // removed from the table.
      if (config.equals(_makeDefaultTableConfigTag()))
        _table.setConfig(null);
    }
  }
}
