/*
 * Gives access to one matrix-column-group entry and to the subcolumns nested in it. Groups are
 * kept in the table config's matrix-column-configs, the same container that holds root column
 * entries. The constructor rejects a name that is not already present, so each instance refers to
 * an existing group. Subcolumn reads and edits go through the group's tag, and each column config
 * built here points back to this group so its items come from these subcolumns. The overridden tag
 * hooks work on the list of groups, create missing containers on insert and drop containers that
 * equal their defaults when pruning.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a matrix-column-group configuration.
 */
public class AnalysisConfigMatrixColumnGroupConfig extends AnalysisConfigColumnGroupConfig {

	// Create Matrix Column Group Config
	
	/**
	 * Creates a matrix column group configuration from group name.
	 * 
	 * @throws BugError if the group does not exist in the file
	 */
	public AnalysisConfigMatrixColumnGroupConfig(AnalysisTableGrammar.AnalysisTableFile table, String groupName) {
		// The superclass gets no tag; the name is checked only after super returns, since super
		// must come first.
		super(table, groupName, null, true);
		// A null name, a missing table config or no matrix-column-configs all count as not found
		// and throw.
		if (!_groupFound(table, groupName)) {
			throw new BugError("Group not found in matrix-column-group-configs: " + groupName);
		}
		_setTag(null, true);
	}
	
	private static boolean _groupFound(AnalysisTableGrammar.AnalysisTableFile table, String groupName) {
		
		boolean found = false;
		
		if (groupName != null) {
			
			final AnalysisTableGrammar.MatrixColumnConfigs configs = _getMatrixColumnConfigs(table);
			if (configs != null) {
				
				for (AnalysisTableGrammar.MatrixColumnGroupConfig mcgc : configs.getGroups()) {
					// The comparison is called on groupName, so groups whose name is null never
					// match.
					if (groupName.equals(mcgc.getGroupName())) {
						found = true;
						break;
					}
				}
			}
		}
		return found;
	}
	
	// Subcolumn Configs
	
	/**
	 * Returns this group's subcolumn configuration.
	 */
	@Override
	public AnalysisConfigMatrixColumnConfig getSubcolumnConfig(String columnName) {
	    
		// Each call returns a new config bound to this group, so the column's edits land in this
		// group's subcolumns.
		return new AnalysisConfigMatrixColumnConfig(_table, columnName, this);
	}

    /**
     * Returns this group's list of subcolumn configurations.
     */
    public List<AnalysisConfigMatrixColumnConfig> getSubcolumnConfigs() {
    	
    	List<AnalysisConfigMatrixColumnConfig> configs = new ArrayList<>();
        
    	List<AnalysisTableGrammar.MatrixColumnConfig> subcolumns = getSubcolumns();
        
        for (AnalysisTableGrammar.MatrixColumnConfig subcolumn : subcolumns) {
            // Subcolumns are looked up again by name, so duplicate names give configs for the same
            // name.
            configs.add(getSubcolumnConfig(subcolumn.getColumnName()));
        }
        return configs;
    }
 
    /**
     * Removes this group's list of subcolumns.
     */
    public void clearSubcolumns() {
        // The container is set to null rather than emptied, and with no tag nothing happens.
        if (_tag != null) {
            final AnalysisTableGrammar.MatrixColumnGroupConfig gc = AnalysisTableGrammar.MatrixColumnGroupConfig.attach(_tag);
            gc.setSubcolumns(null); 
        }
    }
    
    /**
     * Removes the subcolumn at the specified index from this group.
     * 
     * @throws BugError if the group has no subcolumns
     */
    public void removeSubcolumn(int index) {

        if (_tag != null) {
            final AnalysisTableGrammar.MatrixColumnGroupConfig gc = AnalysisTableGrammar.MatrixColumnGroupConfig.attach(_tag);
            // A group with no subcolumns container throws rather than ignoring the index.
            if (gc.getSubcolumns() == null) {
                throw new BugError("There is no subcolumn in " + _name); 
            } else {
            	gc.getSubcolumns().subcolumnsRemove(index);
            }
        }
    }
    
    /**
     * Inserts a new subcolumn at the specified index in this group.
     */
    public void insertSubcolumnConfig(int index, AnalysisTableGrammar.MatrixColumnConfig subcolumn) {
    	
        final AnalysisTableGrammar.MatrixColumnGroupConfig gc = AnalysisTableGrammar.MatrixColumnGroupConfig.attach(_getTag());
        if (gc.getSubcolumns() == null) {
        	// An empty container is created first, so a group that had none can take its first
        	// subcolumn.
        	gc.setSubcolumns(new AnalysisTableGrammar.MatrixColumnGroupSubcolumns(List.of()));
        }
        gc.getSubcolumns().subcolumnsInsert(index, subcolumn);
        // The edited group tag is handed back through _setTag after the insert.
        _setTag(gc.getSdl());
    }

    /**
     * Returns this group's list of subcolumn config tags.
     */
    public List<AnalysisTableGrammar.MatrixColumnConfig> getSubcolumns() {
        // This reads _tag directly and returns a new mutable empty list when there is no tag or no
        // container.
        if (_tag != null) {
            final AnalysisTableGrammar.MatrixColumnGroupConfig gc = AnalysisTableGrammar.MatrixColumnGroupConfig.attach(_tag);
            if (gc.getSubcolumns() != null) {
                return gc.getSubcolumns().getSubcolumns();
            }
        }
        return new ArrayList<>();
    }
    
    // Tag Methods

    @Override
    protected SDLTag _makeDefaultTag() {
    	return _makeDefaultMatrixColumnGroupConfigTag(_name).getSdl();
    }
    
    @Override
    protected List<SDLTag> _getItems() {
    	
    	final List<SDLTag> tags = new ArrayList<>();

    	// Only getGroups is read here; root column entries in the same container are left out of
    	// this item list.
    	final AnalysisTableGrammar.MatrixColumnConfigs configs = _getMatrixColumnConfigs(_table);
		if (configs != null) {
			for (AnalysisTableGrammar.MatrixColumnGroupConfig gc : configs.getGroups()) {
				tags.add(gc.getSdl());
			}
		}
    	return tags;
    }
	
    @Override
    protected String _getItemName(SDLTag tag) {
    	return AnalysisTableGrammar.MatrixColumnGroupConfig.attach(tag).getGroupName();
    }

    @Override
    protected void _removeItem(int index) {

		final AnalysisTableGrammar.MatrixColumnConfigs gcConfigs = _getMatrixColumnConfigs(_table);
		if (gcConfigs != null) {
			// With no matrix-column-configs the removal does nothing.
			gcConfigs.groupsRemove(index);
		}
	}
    
    @Override
    protected void _insertItem(int index, SDLTag tag) {
    	
    	// Containers are built on demand, outermost first, so the insert always has a list to go
    	// into.
    	AnalysisTableGrammar.TableConfig tc = _table.getConfig();
    	if (tc == null) {
    		tc = _makeDefaultTableConfigTag();
    		_table.setConfig(tc);
    	}
    	
    	AnalysisTableGrammar.MatrixColumnConfigs gcConfigs = tc.getMatrixColumnConfigs();
		if (gcConfigs == null) {
			gcConfigs = _makeDefaultMatrixColumnConfigsTag();
			tc.setMatrixColumnConfigs(gcConfigs);
		}
		gcConfigs.groupsInsert(index, AnalysisTableGrammar.MatrixColumnGroupConfig.attach(tag));
	}
    
    @Override
    protected void _pruneDefaultTags() {
    	final AnalysisTableGrammar.TableConfig tc = _table.getConfig();
    	if (tc != null) {
    		final AnalysisTableGrammar.MatrixColumnConfigs gcConfigs = tc.getMatrixColumnConfigs();
    		// Because this container also holds root column entries, it is only cleared when the
    		// whole container equals a new default.
    		if (gcConfigs != null && gcConfigs.equals(_makeDefaultMatrixColumnConfigsTag())) {
    			tc.setMatrixColumnConfigs(null);
    		}
    		if (tc.equals(_makeDefaultTableConfigTag())) {
    			_table.setConfig(null);
    		}
    	}
    }
    
    /**
     * This lookup accepts null and is shared by the name check and the hooks; it returns null when
     * the table or its config is missing.
     */
    private static AnalysisTableGrammar.MatrixColumnConfigs _getMatrixColumnConfigs(AnalysisTableGrammar.AnalysisTableFile table) {
    	
    	AnalysisTableGrammar.MatrixColumnConfigs configs = null;
    	if (table != null) {
    		final AnalysisTableGrammar.TableConfig tc = table.getConfig();
    		if (tc != null) {
    			configs = tc.getMatrixColumnConfigs();
    		}
    	}
    	return configs;
    }
}
