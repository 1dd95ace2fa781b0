/*
 * Gives access to the settings of one matrix column, and reads and edits its tag inside whichever
 * list holds it. That list is the subcolumns of a group or expand when a column set is supplied,
 * and otherwise the table config's matrix-column-configs. Every public constructor leads to one
 * private constructor, which passes the column's tag to the superclass and records the table and
 * the column set. The overridden tag hooks all make the same choice on _groupOrExpandConfig, so
 * listing, naming, removing and inserting act on one list. Pruning drops root containers once they
 * equal their defaults.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.sdl.SDLTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * This class represents a column of a matrix table 
 * and provides access to the column's configuration settings. 
 * The column config is located either at the root of the file or
 * within a matrix column group or expand.
 *
 */
public class AnalysisConfigMatrixColumnConfig extends AnalysisConfigStyleableItemConfig {

	/**
	 * Table file whose config holds root-level column tags; the root branches and pruning read it.
	 */
	protected final AnalysisTableGrammar.AnalysisTableFile _table;
	/**
	 * Group or expand whose subcolumns hold this column; null means the column sits at the root of
	 * the table config. It is final, so an instance never switches lists.
	 */
	protected final AnalysisConfigColumnSet _groupOrExpandConfig;
	
    // Create Matrix Column Config
    
    /**
     * Creates a matrix column configuration from column name, located at the root of the file. 
     */
    public AnalysisConfigMatrixColumnConfig(AnalysisTableGrammar.AnalysisTableFile table, String columnName) {
        // Goes to the name-plus-column-set constructor with no set, which then passes on a null
        // tag.
        this(table, columnName, (AnalysisConfigColumnSet)null);
    }
    
    /**
     * Creates a matrix column configuration from column tag, located at the root of the file.
     */
    public AnalysisConfigMatrixColumnConfig(AnalysisTableGrammar.AnalysisTableFile table, AnalysisTableGrammar.MatrixColumnConfig column) {
        // A null tag gives a null column name here rather than an exception.
        this(table, column != null ? column.getColumnName() : null, column, (AnalysisConfigColumnSet)null);
    }
    
    // Create Matrix Column Config, Changeable
    
    /**
     * Creates a matrix column configuration from column name in a matrix group or expand. 
     */    
    public AnalysisConfigMatrixColumnConfig(AnalysisTableGrammar.AnalysisTableFile table, String columnName, AnalysisConfigColumnSet configSet) {
        this(table, columnName, (AnalysisTableGrammar.MatrixColumnConfig)null, configSet);
    }

    /**
     * Creates a matrix column configuration from column config tag in a matrix group or expand config tag.
     */    
    public AnalysisConfigMatrixColumnConfig(AnalysisTableGrammar.AnalysisTableFile table, AnalysisTableGrammar.MatrixColumnConfig columnConfig, AnalysisConfigColumnSet configSet) {
        this(table, columnConfig != null ? columnConfig.getColumnName() : null, columnConfig, configSet);
    }
    
    private AnalysisConfigMatrixColumnConfig(AnalysisTableGrammar.AnalysisTableFile table, String columnName, AnalysisTableGrammar.MatrixColumnConfig columnConfig, AnalysisConfigColumnSet configSet) {
    	// The tag's SDL, or null when no tag was given, goes to the superclass along with the
    	// name.
    	super(table, columnName, columnConfig != null ? columnConfig.getSdl() : null, true);
        _table = table;
        _groupOrExpandConfig = configSet;
        // This repeats the call after _table and _groupOrExpandConfig are assigned; any overridden
        // hook run from inside super would still have seen both fields as null.
        _setTag(columnConfig != null ? columnConfig.getSdl() : null, true);
    }

// Tag Methods
    
    @Override
	protected SDLTag _makeDefaultTag() {
    	// The default tag carries only the column name.
    	return new AnalysisTableGrammar.MatrixColumnConfig(_name).getSdl();
	}
    
    @Override
	protected List<SDLTag> _getItems() {

    	List<SDLTag> tags = new ArrayList<>();

    	if (_groupOrExpandConfig != null) {
    		
    		// Only the two matrix set types are handled; any other column set leaves the item list
    		// empty.
    		if (_groupOrExpandConfig instanceof AnalysisConfigMatrixColumnGroupConfig) {

    			AnalysisConfigMatrixColumnGroupConfig group = (AnalysisConfigMatrixColumnGroupConfig)_groupOrExpandConfig;
            	
            	List<AnalysisTableGrammar.MatrixColumnConfig> columns = group.getSubcolumns();

    			for (AnalysisTableGrammar.MatrixColumnConfig column : columns) {
    				tags.add(column.getSdl());
    			}
    		} else if (_groupOrExpandConfig instanceof AnalysisConfigMatrixColumnExpandConfig) {

    			AnalysisConfigMatrixColumnExpandConfig expand = (AnalysisConfigMatrixColumnExpandConfig)_groupOrExpandConfig;
            	
            	List<AnalysisTableGrammar.MatrixColumnConfig> columns = expand.getSubcolumns();

    			for (AnalysisTableGrammar.MatrixColumnConfig column : columns) {
    				tags.add(column.getSdl());
    			}
    		}
    		
    	} else {

    		// Either root container may be absent, and then the root has no items and the list
    		// stays empty.
    		if (_table.getConfig() != null && _table.getConfig().getMatrixColumnConfigs() != null) {

    			for (AnalysisTableGrammar.MatrixColumnConfig mcc : _table.getConfig().getMatrixColumnConfigs().getColumns()) {
    				tags.add(mcc.getSdl());
    			}
    		}
    	}
    	
    	return tags;
	}
    
    @Override
	protected String _getItemName(SDLTag tag) {
    	
    	// Tags of any other kind give null instead of being attached as a column config.
    	if (AnalysisTableGrammar.MatrixColumnConfig.matchTagName(tag.getName())) {
        	AnalysisTableGrammar.MatrixColumnConfig mcc = AnalysisTableGrammar.MatrixColumnConfig.attach(tag);
            return mcc.getColumnName();
        }
    	
    	return null;
	}

    @Override
	protected void _removeItem(int index) {
    	
    	// Removal takes the same branch as _getItems, so an index points into the same list that
    	// _getItems built.
    	if (_groupOrExpandConfig != null) {

    		if (_groupOrExpandConfig instanceof AnalysisConfigMatrixColumnGroupConfig) {

    			((AnalysisConfigMatrixColumnGroupConfig)_groupOrExpandConfig).removeSubcolumn(index);
    		} else if (_groupOrExpandConfig instanceof AnalysisConfigMatrixColumnExpandConfig) {

    			((AnalysisConfigMatrixColumnExpandConfig)_groupOrExpandConfig).removeSubcolumn(index);
    		}
            
        } else {
    		
    		// With no root containers there is nothing to remove, and the call does nothing.
    		if (_table.getConfig() != null && _table.getConfig().getMatrixColumnConfigs() != null) {
    			
    			_table.getConfig().getMatrixColumnConfigs().columnsRemove(index);
    		}
        }
    }
    
    @Override
	protected void _insertItem(int index, SDLTag tag) {
    	
    	if (_groupOrExpandConfig != null) {

    		if (_groupOrExpandConfig instanceof AnalysisConfigMatrixColumnGroupConfig) {

    			((AnalysisConfigMatrixColumnGroupConfig)_groupOrExpandConfig).insertSubcolumnConfig(index, AnalysisTableGrammar.MatrixColumnConfig.attach(tag));

    		} else if (_groupOrExpandConfig instanceof AnalysisConfigMatrixColumnExpandConfig) {

    			((AnalysisConfigMatrixColumnExpandConfig)_groupOrExpandConfig).insertSubcolumnConfig(index, AnalysisTableGrammar.MatrixColumnConfig.attach(tag));
    		}
            
        } else {

    		// Root containers are created on demand, table config first, because the column list
    		// lives inside it.
    		if (_table.getConfig() == null) {
    			_table.setConfig(_makeDefaultTableConfigTag());
    		}
    		if (_table.getConfig().getMatrixColumnConfigs() == null) {
    			_table.getConfig().setMatrixColumnConfigs(_makeDefaultMatrixColumnConfigsTag());
    		}
    		
    		_table.getConfig().getMatrixColumnConfigs().columnsInsert(index, AnalysisTableGrammar.MatrixColumnConfig.attach(tag));
        }
    }
    
    @Override
    protected void _pruneDefaultTags() {
    	
    	final AnalysisTableGrammar.TableConfig tc = _table.getConfig();
    	if (tc != null) {
    		// The inner container is pruned first, so an emptied table config can then equal its
    		// default and be dropped as well.
    		if (tc.getMatrixColumnConfigs() != null && tc.getMatrixColumnConfigs().equals(_makeDefaultMatrixColumnConfigsTag())) {
    			tc.setMatrixColumnConfigs(null);
    		}
    		if (tc.equals(_makeDefaultTableConfigTag())) {
    			_table.setConfig(null);
    		}
    	}
    }
}
