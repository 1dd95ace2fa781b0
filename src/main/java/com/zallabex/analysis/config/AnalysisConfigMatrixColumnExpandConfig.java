/*
 * Gives access to one matrix-column-expand entry, found by name in the table config's
 * matrix-column-expand-configs, and to the subcolumns nested in it. The constructor rejects a name
 * that is not already present, so each instance refers to an existing entry. Subcolumn edits go
 * through the expand's tag and are handed back with _setTag. The column configs built here point
 * back to this object, which sends their item lists to these subcolumns. The overridden tag hooks
 * read and edit the list of expands itself, and pruning drops containers that equal their
 * defaults.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a matrix-column-expand configuration.
 */
public class AnalysisConfigMatrixColumnExpandConfig extends AnalysisConfigColumnExpandConfig {

	// Create Matrix Column Expand Config
	
	/**
	 * Creates a matrix column expand configuration from expand name.
	 * 
	 * @throws BugError if the expand does not exist in the file
	 */
	public AnalysisConfigMatrixColumnExpandConfig(AnalysisTableGrammar.AnalysisTableFile table, String expandName) {
		// The name check can only run after super, since a constructor must call super before any
		// other statement.
		super(table, expandName, null, true);
		// A null name, a missing table config or a missing expand list all count as not found and
		// throw.
		if (!_expandFound(table, expandName)) {
			throw new BugError("Expand not found in matrix-column-expand-configs: " + expandName);
		}
		_setTag(null, true);
	}
	
	private static boolean _expandFound(AnalysisTableGrammar.AnalysisTableFile table, String expandName) {
		
		boolean found = false;
		
		if (expandName != null) {
			
			final AnalysisTableGrammar.MatrixColumnExpandConfigs configs = _getMatrixColumnExpandConfigs(table);
			if (configs != null) {
				
				for (AnalysisTableGrammar.MatrixColumnExpandConfig mcec : configs.getColumnExpands()) {
					// The comparison is called on expandName, so entries whose expand name is null
					// never match.
					if (expandName.equals(mcec.getExpandName())) {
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
	 * Returns this expand's subcolumn configuration.
	 */
	@Override
	public AnalysisConfigMatrixColumnConfig getSubcolumnConfig(String columnName) {
		// Each call builds a new column config bound to this expand, so that config's reads and
		// edits go to this expand's subcolumns.
		return new AnalysisConfigMatrixColumnConfig(_table, columnName, this);
	}
	
	/**
	 * Returns this expand's list of subcolumn configurations.
	 */
    public List<AnalysisConfigMatrixColumnConfig> getSubcolumnConfigs() {
    	
    	List<AnalysisConfigMatrixColumnConfig> configs = new ArrayList<>();
        
    	List<AnalysisTableGrammar.MatrixColumnConfig> subcolumns = getSubcolumns();
        
        for (AnalysisTableGrammar.MatrixColumnConfig subcolumn : subcolumns) {
        	// Subcolumns are looked up again by name, so two subcolumns with the same name both
        	// produce configs for that one name.
        	configs.add(getSubcolumnConfig(subcolumn.getColumnName()));
        }
        return configs;
    }
 
    /**
     * Returns this expand's list of subcolumn config tags.
     */
    public List<AnalysisTableGrammar.MatrixColumnConfig> getSubcolumns() {
    	
        // This reads _getTag, while removeSubcolumn reads _tag; a missing subcolumns container
        // gives an immutable empty list.
        AnalysisTableGrammar.MatrixColumnExpandConfig ec = AnalysisTableGrammar.MatrixColumnExpandConfig.attach(_getTag());
        if (ec.getSubcolumns() != null) {
            return ec.getSubcolumns().getSubcolumns();
        } else {
            return List.of();
        }
    }

    /**
     * Removes the subcolumn at the specified index in this expand.
     * 
     * @throws BugError if the expand has no subcolumns
     */
    public void removeSubcolumn(int index) {
        // With no tag nothing is removed, but a tag with no subcolumns container throws.
        if (_tag != null) {
            final AnalysisTableGrammar.MatrixColumnExpandConfig ec = AnalysisTableGrammar.MatrixColumnExpandConfig.attach(_tag);
            if (ec.getSubcolumns() == null) {
                throw new BugError("There is no subcolumn in " + _name); 
            } else {
            	ec.getSubcolumns().subcolumnsRemove(index);
            }
        }
    }
    
    /**
     * Inserts a new subcolumn at the specified index in this expand.
     */
    public void insertSubcolumnConfig(int index, AnalysisTableGrammar.MatrixColumnConfig subcolumn) {
    	
        final AnalysisTableGrammar.MatrixColumnExpandConfig ec = AnalysisTableGrammar.MatrixColumnExpandConfig.attach(_getTag());
        if (ec.getSubcolumns() == null) {
        	// An empty container is created first, so an expand that had none can take its first
        	// subcolumn at index 0.
        	ec.setSubcolumns(new AnalysisTableGrammar.MatrixColumnExpandSubcolumns(List.of()));
        }
        ec.getSubcolumns().subcolumnsInsert(index, subcolumn);
        // The edited expand tag is handed back through _setTag once the subcolumn is in place.
        _setTag(ec.getSdl());
    }
    
    // Tag Methods
    
    @Override
    protected SDLTag _makeDefaultTag() {
    	return _makeDefaultMatrixColumnExpandConfigTag(_name).getSdl();
    }
    
    @Override
    protected List<SDLTag> _getItems() {
    	
    	final List<SDLTag> tags = new ArrayList<>();

    	// The items are all expand entries of the table, not this expand's subcolumns;
    	// _getItemName names them by expand name.
    	final AnalysisTableGrammar.MatrixColumnExpandConfigs configs = _getMatrixColumnExpandConfigs(_table);
		if (configs != null) {
			for (AnalysisTableGrammar.MatrixColumnExpandConfig cec : configs.getColumnExpands()) {
				tags.add(cec.getSdl());
			}
		}
    	return tags;
    }
	
    @Override
    protected String _getItemName(SDLTag tag) {
    	return AnalysisTableGrammar.MatrixColumnExpandConfig.attach(tag).getExpandName();
    }

    @Override
    protected void _removeItem(int index) {

		final AnalysisTableGrammar.MatrixColumnExpandConfigs ecConfigs = _getMatrixColumnExpandConfigs(_table);
		// With no expand list the removal does nothing.
		if (ecConfigs != null) {
			ecConfigs.columnExpandsRemove(index);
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
    	
    	AnalysisTableGrammar.MatrixColumnExpandConfigs ecConfigs = tc.getMatrixColumnExpandConfigs();
		if (ecConfigs == null) {
			ecConfigs = _makeDefaultMatrixColumnExpandConfigsTag();
			tc.setMatrixColumnExpandConfigs(ecConfigs);
		}
		ecConfigs.columnExpandsInsert(index, AnalysisTableGrammar.MatrixColumnExpandConfig.attach(tag));
	}
    
    @Override
    protected void _pruneDefaultTags() {
    	final AnalysisTableGrammar.TableConfig tc = _table.getConfig();
    	if (tc != null) {
    		final AnalysisTableGrammar.MatrixColumnExpandConfigs ecConfigs = tc.getMatrixColumnExpandConfigs();
    		// The expand list is pruned before the table config, so the table config can then
    		// equal its default and be dropped as well.
    		if (ecConfigs != null && ecConfigs.equals(_makeDefaultMatrixColumnExpandConfigsTag())) {
    			tc.setMatrixColumnExpandConfigs(null);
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
    private static AnalysisTableGrammar.MatrixColumnExpandConfigs _getMatrixColumnExpandConfigs(AnalysisTableGrammar.AnalysisTableFile table) {
    	
    	AnalysisTableGrammar.MatrixColumnExpandConfigs configs = null;
    	if (table != null) {
    		final AnalysisTableGrammar.TableConfig tc = table.getConfig();
    		if (tc != null) {
    			configs = tc.getMatrixColumnExpandConfigs();
    		}
    	}
    	return configs;
    }
}
