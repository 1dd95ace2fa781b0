/*
 * Edits one named group in a table's dive-column configurations, and the dive columns listed
 * inside that group, as SDL tags in the table's TableConfig. The constructor throws BugError
 * unless the group name is already in the table's group list. Subcolumns are read, cleared,
 * inserted and appended on the group's tag. getSubcolumnConfigs wraps each subcolumn in an
 * AnalysisConfigDiveColumnConfig with this group as its parent. The overridden hooks list, name,
 * insert and remove groups in the table's list, creating the TableConfig and the group list on
 * insert and dropping them once they equal their defaults.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.AnalysisTableFile;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnConfigs;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnGroupConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableConfig;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;

public class AnalysisConfigDiveColumnGroupConfig extends AnalysisConfigColumnGroupConfig {

  //---------------------------------------------------------------------------
  public AnalysisConfigDiveColumnGroupConfig(AnalysisTableFile table, String name) {
    super(table, name, null, true);

    // The lookup is case-sensitive; a null name, a missing TableConfig or a missing group list
    // also make it fail.
    if (!_groupFound(table, name))
      throw new BugError("Group not found in dive-column-group-configs: " + name);

    _setTag(null, true);
  }

  // Static helpers
  //-----------------------------------------------------------------------
  private static boolean _groupFound(AnalysisTableFile table, String groupName) {
    // Linear scan that stops at the first group whose name equals groupName exactly.
    boolean found = false;
    if (groupName != null) {
      DiveColumnConfigs groupConfigs = _getDiveColumnConfigs(table);
      if (groupConfigs != null) {
        for (AnalysisTableGrammar.DiveColumnGroupConfig e: groupConfigs.getGroups()) {
          if (groupName.equals(e.getGroupName())) {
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
  public AnalysisConfigDiveColumnConfig getSubcolumnConfig(String name) {
    // Returns a new column config on each call, bound to this group as its parent.
    return new AnalysisConfigDiveColumnConfig(_table, name, this);
  }

  //---------------------------------------------------------------------------
  public List<AnalysisConfigDiveColumnConfig> getSubcolumnConfigs() {
    List<AnalysisConfigDiveColumnConfig> configs = new ArrayList<>();
    // Gives one config per stored subcolumn, in stored order; the result is empty when this group
    // has no tag or no subcolumns container.
    for (AnalysisTableGrammar.DiveColumnConfig c: getSubcolumns()) {
      configs.add(getSubcolumnConfig(c.getColumnName()));
    }
    return configs;
  }

  //---------------------------------------------------------------------------
  public void clearSubcolumns() {
    // Drops the whole subcolumns container rather than emptying it, and does nothing when the
    // group has no tag.
    if (_tag != null) {
      AnalysisTableGrammar.DiveColumnGroupConfig group = AnalysisTableGrammar.DiveColumnGroupConfig.attach(_tag);
      group.setSubcolumns(null);
    }
  }

  //---------------------------------------------------------------------------
  public void removeSubcolumn(int index) {
    // Does nothing without a tag; with a tag but no subcolumns container it throws BugError, and
    // the index is checked only by subcolumnsRemove.
    if (_tag != null) {
      AnalysisTableGrammar.DiveColumnGroupConfig group = AnalysisTableGrammar.DiveColumnGroupConfig.attach(_tag);
      if (group.getSubcolumns() != null) {
        group.getSubcolumns().subcolumnsRemove(index);
      } else
        throw new BugError("There is no subcolumn in " + _name);
    }
  }

  //---------------------------------------------------------------------------
  public void insertSubcolumnConfig(int index, AnalysisTableGrammar.DiveColumnConfig subconfig) {
    // An empty container is created when one is missing, so the first insert into a group without
    // subcolumns works; the edited tag then goes back through _setTag.
    DiveColumnGroupConfig group = DiveColumnGroupConfig.attach(_getTag());
    if (group.getSubcolumns() == null)
      group.setSubcolumns(new AnalysisTableGrammar.DiveColumnGroupSubcolumns(List.of()));
    group.getSubcolumns().subcolumnsInsert(index, subconfig);

    _setTag(group.getSdl());
  }

  //---------------------------------------------------------------------------
  public void appendSubcolumnConfig(AnalysisTableGrammar.DiveColumnConfig subconfig) {
    // Works like insertSubcolumnConfig but adds at the end, so no index is needed.
    DiveColumnGroupConfig group = DiveColumnGroupConfig.attach(_getTag());
    if (group.getSubcolumns() == null)
      group.setSubcolumns(new AnalysisTableGrammar.DiveColumnGroupSubcolumns(List.of()));
    group.getSubcolumns().subcolumnsAppend(subconfig);

    _setTag(group.getSdl());
  }

  //---------------------------------------------------------------------------
  public List<AnalysisTableGrammar.DiveColumnConfig> getSubcolumns() {
    // Reads _tag directly, so a group whose tag is null reports no subcolumns.
    if (_tag != null) {
      AnalysisTableGrammar.DiveColumnGroupConfig group = AnalysisTableGrammar.DiveColumnGroupConfig.attach(_tag);
      if (group.getSubcolumns() != null)
        return group.getSubcolumns().getSubcolumns();
    }
    // Returns a new mutable list each time, so callers may add to this empty result without
    // affecting the group.
    return new ArrayList<>();
  }

  @Override
  protected SDLTag _makeDefaultTag() {
    // The default group tag is built from the group name alone.
    return _makeDefaultDiveColumnGroupConfigTag(_name).getSdl();
  }

  //---------------------------------------------------------------------------
  @Override
  protected List<SDLTag> _getItems() {
    // Returns the SDL of every group in the table's list, in list order; the result is empty when
    // the table has no TableConfig or no group list.
    List<SDLTag> items = new ArrayList<>();
    DiveColumnConfigs groupConfigs = _getDiveColumnConfigs(_table);
    if (groupConfigs != null) {
      for (DiveColumnGroupConfig group: groupConfigs.getGroups()) {
        items.add(group.getSdl());
      }
    }
    return items;
  }

  //---------------------------------------------------------------------------
  @Override
  protected String _getItemName(SDLTag item) {
    AnalysisTableGrammar.DiveColumnGroupConfig group = AnalysisTableGrammar.DiveColumnGroupConfig.attach(item);
    return group.getGroupName();
  }

  //---------------------------------------------------------------------------
  @Override
  protected void _removeItem(int index) {
    // The removal is skipped silently when the table has no group list.
    DiveColumnConfigs groupConfigs = _getDiveColumnConfigs(_table);
    if (groupConfigs != null) {
      groupConfigs.groupsRemove(index);
    }
  }

  //---------------------------------------------------------------------------
  @Override
  protected void _insertItem(int index, SDLTag item) {   
    // Creates the TableConfig and then its group list when they are missing, storing each before
    // use, so the group is inserted into the table even when the table had no config.
    AnalysisTableFile table = _table;
    TableConfig config = table.getConfig();
    if (config == null) {
      config = _makeDefaultTableConfigTag();
      table.setConfig(config);
    }
    DiveColumnConfigs groupConfigs = config.getDiveColumnConfigs();
    if (groupConfigs == null) {
      groupConfigs = _makeDefaultDiveColumnConfigsTag();
      config.setDiveColumnConfigs(groupConfigs);
    }

    AnalysisTableGrammar.DiveColumnGroupConfig tag = AnalysisTableGrammar.DiveColumnGroupConfig.attach(item);
    groupConfigs.groupsInsert(index, tag);
  }

  //---------------------------------------------------------------------------
  @Override
  protected void _pruneDefaultTags() {
    // Prunes the inner list first: once a default-equal group list is cleared, the TableConfig may
    // itself equal its default and is then removed from the table.
    AnalysisTableFile table = _table;
    TableConfig config = table.getConfig();

    if (config != null) {
      DiveColumnConfigs groupConfigs = config.getDiveColumnConfigs();
      if (groupConfigs != null) {
        if (groupConfigs.equals(_makeDefaultDiveColumnConfigsTag())) {
          config.setDiveColumnConfigs(null);
        }
      }

      if (config.equals(_makeDefaultTableConfigTag()))
        table.setConfig(null);
    }
  }

  // Static helpers
  //-----------------------------------------------------------------------
  private static AnalysisTableGrammar.DiveColumnConfigs _getDiveColumnConfigs(AnalysisTableFile table) {
    // Returns null at the first missing level: a null table, no TableConfig, or no group list.
    AnalysisTableGrammar.DiveColumnConfigs groupConfigs = null;
    if (table != null) {
      TableConfig config = table.getConfig();
      if (config != null) {
        groupConfigs = config.getDiveColumnConfigs();
      }
    }
    return groupConfigs;
  }
}
