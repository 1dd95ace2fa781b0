package com.zallabex.diveline;

import com.zallabex.col.DateFormatException;
import com.zallabex.col.col;
import com.zallabex.col.ttypes;
import com.zallabex.display.graphDisplay;
import com.zallabex.et.ETSend;
import com.zallabex.i18n.Messages;
import com.zallabex.libclient.dbset;
import com.zallabex.libcolset.ParentKeyDisplay;
import com.zallabex.libcolset.action;
import com.zallabex.libcolset.action_dims;
import com.zallabex.libcolset.action_dims_flip;
import com.zallabex.libcolset.action_find;
import com.zallabex.libcolset.action_focus;
import com.zallabex.libcolset.action_group;
import com.zallabex.libcolset.action_select;
import com.zallabex.libcolset.action_setaux;
import com.zallabex.libcolset.action_sort;
import com.zallabex.libcolset.alist;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.colset_base;
import com.zallabex.libcolset.cs_param;
import com.zallabex.libcolset.findparam;
import com.zallabex.libcolset.knumval;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libcolset.wcdef;
import com.zallabex.libcolset.win_open_param;
import com.zallabex.libdcore.col_defn;
import com.zallabex.libdcore.view;
import com.zallabex.libdcore.vutils;
import com.zallabex.libutil.dates;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.errobj_exception;
import com.zallabex.report.Report_data;
import com.zallabex.report.Report_param;
import com.zallabex.report.reptemplate;
import com.zallabex.report.template_info;
import com.zallabex.widget.WidgetSet;
import com.zallabex.widget.WidgetSetSubsetReturn;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import com.zallabex.om.errdefns;

/**
 * Represents a window spun off from a Dive.  Windows of a dive form a
 * parent/child chain.
 * <p>
 * dlDive and dlDiveWindow provide access to Hierarchical Dimensions
 */
public class dlDiveWindow extends dlWindow
{
    /**
     * This constant, -1, represents the group row. When this constant is
     * returned for {@link #selectedRows()} it means that the only row
     * explicitly selected is the group row. When {@link #selectRow(int)},
     * {@link #unselectRow(int)} and {@link #isRowSelected(int)} are called with
     * this value as an argument, respectively. refer to the group row.
     */
    public static final int GROUP = -1;

    /**
     * This constant, -2, represents the others row. When this constant is
     * returned for {@link #selectedRows()} it means that the only row
     * explicitly selected is the others row. When {@link #selectRow(int)},
     * {@link #unselectRow(int)} and {@link #isRowSelected(int)} are called with
     * this value as an argument, respectively. refer to the others row.
     */
    public static final int OTHERS = -2;

    /**
     * Indicates that a given dive is a major dimension dive.
     */
    public static final int DIVE_NORMAL = 0;

    /**
     * Indicates that a given dive is a detail dump
     */
    public static final int DIVE_DETAIL_DUMP = 1;

    /**
     * Indicates that a given dive is a detail dive
     */
    public static final int DIVE_DETAIL_DIVE = 2;

    /**
     * Indicates that a given dive is a hierarchical jump
     */
    public static final int DIVE_JUMP = 3;

    /*----------------------------------------------------------------------------
    Members */

    private dlDive dive; // The Dive I represent

    // link list pointers

    protected dlDiveWindow _parent; // My parent
    protected dlDiveWindow _child;  // My child

    /**
     * Null whenever the colset is closed. openColset reopens it from _dp.cs_paramp.
     */
    private colset currentColset = null; // Null if not in memory
    /**
     * When cachedSubsets is set, this is its last element, not a separate set.
     */
    private dbset auxSet = null; // Subset definition for this window
    private dbset [] cachedSubsets = null; 
    /**
     * Set by cascade when the colset is saved and closed, and cleared by a successful openColset.
     */
    boolean stale = false;       // We are stale
    /**
     * True when the aux set and child subsets must be computed again from the current selection.
     */
    boolean cacheDirty = false;  // My cache is dirty

    private view view; // My view

    private dlReportParameters reportParameters = null;

    /**
     * Kept only here, not in the colset. It counts as the only selected row while set.
     */
    private boolean groupRowSelected = false;
    private String groupName = null;
    private boolean groupedForSearch = false;

    // Keys used in the major dive
    private String [] diveKeyNames;
    private String [] crossDiveKeyNames;
    private String [] crossColumnNames;

    /**
     * Above zero while subsetWithWidgets is running, so nested calls do nothing.
     */
    private int subsetDepth; // Depth of subset() processing

    /**
     * True only while this window registered the view it holds, so close can unregister it.
     */
    private boolean viewDerived; // true if view is not view in dlApplication

    // left upper corner of drawing window

    public int viewRow = 0;
    public int viewCol = 0;

    /**
     * The depth passed to get_selection_mvals when reading the selection to dive on or use as aux.
     */
    public int _diveDepth = 0;
    /**
     * Widget subset sets owned by this window. They are freed by freeOldSubsets and set to null on
     * close.
     */
    public List<dbset> _subsets = new Vector<dbset>();
    
    /*----------------------------------------------------------------------------
    Constructor */

    /**
     * Constructor used to open a window from window open parameters, optionally
     * applying initial page selections.
     */

    dlDiveWindow (dlApplication app, dlDive d, dlDiveWindow parent, win_open_param dp,
                     Map<String, List<String>> initialPageSelections,
                     boolean skipAlistTrim )
                     throws dlException, dlException_Process
    {
        // Builds a window from open parameters. Optionally it trims trailing actions and rewrites
        // the action list to select the values in initialPageSelections, before dependencies are
        // updated under the window's title.
        super ( app, dp.get_viewp(), null, dp );

        boolean trueFound = false;
        
        view = dp.get_viewp();
        dive = d;
        _parent = parent;
        _child = null;

        // Links this window into the chain. A window without a parent becomes the dive's top
        // window.
        if ( parent != null )
            parent._child = this;
        else
            d._top_window = this;

        // Loads the dive keys before the page-selection code below, because that code indexes
        // diveKeyNames.
        loadDiveKeys ();

        //
        // Unless told to skip it, drop the actions after the last setaux
        // when those are only selections and sorts.
        //

        if ( _dp.cs_paramp.alistp != null && skipAlistTrim == false )
        {
            // Finds the last action of type 4. Only the actions after it are looked at for
            // trimming.
            action a = _dp.cs_paramp.alistp.find_last_action_of_type ( 4 );
            if ( a != null )
            {
                action ptr = a;
                boolean onlySelectsAndSorts = true;

                while ( (ptr = ptr.next()) != null )
                {
                    // A single action after the setaux that is not type 0 or type 2 keeps the
                    // whole tail.
                    if ( ptr.get_type() != 0 && ptr.get_type() != 2 )
                        onlySelectsAndSorts = false;
                }

                if ( onlySelectsAndSorts )
                {
                    // Removes from the end until the setaux is the last action. Example: setaux,
                    // select, sort leaves only setaux.
                    while ( a.next() != null )
                        _dp.cs_paramp.alistp.remove_last_action ();
                }
            }
        }

        //
        // Remember whether the group row was selected
        //

        if ( _dp.tabpar != null )
            groupRowSelected = _dp.tabpar.row_total_selected;

        //
        // Apply the initial page selections on top of the window's actions
        //

        if ( initialPageSelections != null )
        {
            // Each entry is either the single page value for that dive key or null.
            String [] currentKeyValues = new String [ diveKeyNames.length ];
            boolean isSingleton = true;
            List list = null;

            // The loop stops at the first key with no value or several values, so later entries
            // stay null. Page substitution only happens when every dive key has exactly one value.
            for ( int i=0; isSingleton && i<diveKeyNames.length; ++i )
            {
                list = initialPageSelections.get ( diveKeyNames[i] );

                if ( list == null || list.size() == 0 ) 
                {
                    currentKeyValues[i] = null;
                    isSingleton = false;
                }
                else if ( list.size() > 1 )
                {
                    currentKeyValues[i] = null;
                    isSingleton = false;
                }
                else
                    currentKeyValues[i] = (String) list.get(0);
            }

            //
            // Apply the cross dimension selection if necessary.
            //

            boolean crosstabIsSingleton = false;
            String crosstabFilt = null;
            String [] currentCrosstabKeyValues = null;
            int crossDiveKeyNumbers[] = null;

            // The cross-dimension filter applies only when every dive key and every cross key has
            // exactly one page value.
            if ( crossDiveKeyNames != null && crossDiveKeyNames.length > 0 )
            {
                currentCrosstabKeyValues = new String[ crossDiveKeyNames.length ];

                crosstabIsSingleton = true;

                for ( int i=0; crosstabIsSingleton && i<crossDiveKeyNames.length; ++i )
                {
                    list = (List) initialPageSelections.get ( diveKeyNames[i] );

                    if ( list == null || list.size() == 0 )
                    {
                        currentCrosstabKeyValues[i] = null;
                        crosstabIsSingleton = false;
                    }
                    else if ( list.size() > 1 )
                    {
                        currentCrosstabKeyValues[i] = null;
                        crosstabIsSingleton = false;
                    }
                    else
                    {
                        list = (List) initialPageSelections.get ( crossDiveKeyNames[i] );

                        if ( list != null && list.size() == 1 )
                        {
                            currentCrosstabKeyValues[i] = (String) list.get(0);
                        }
                        else
                        {
                            currentCrosstabKeyValues[i] = null;
                            crosstabIsSingleton = false;
                        }
                    }
                }

                // Turns the single cross values into a column definition on the first cross
                // column, restricted to those key values. The unparsed string is used as a column
                // selection further down.
                if ( crosstabIsSingleton == true )
                {
                    try
                    {
                        crossDiveKeyNumbers = new int [ crossDiveKeyNames.length ];
                        int [] crossDiveValueIndexes = new int [ crossDiveKeyNames.length ];

                        for ( int i=0; i<crossDiveKeyNames.length; ++i )
                        {
                            crossDiveKeyNumbers[i] = view.db().parse_key ( crossDiveKeyNames[i] );
                            crossDiveValueIndexes[i] = view.db().parse_value (crossDiveKeyNumbers[i],
                                                                              currentCrosstabKeyValues[i] );
                        }

                        wcdef parsedDef = wcdef.parse ( view, crossColumnNames[0] );

                        wcdef cdef = new wcdef ( parsedDef.get_colid(), crossDiveKeyNumbers, crossDiveValueIndexes );

                        crosstabFilt = cdef.unparse ( view );
                    }
                    catch ( errobj_exception qe )
                    {
                        // A cross value that does not parse drops only the crosstab filter. The
                        // vertical substitution still goes ahead.
                        crosstabIsSingleton = false;
                    }
                }
            }

            //
            // There is a special case for compensating for group
            // and all value in a page field
            //

            if ( groupRowSelected == true && currentKeyValues.length == 1 && currentKeyValues[0] != null )
            {
                // With the group row selected and a single dive key, a page value equal to the
                // localized group row title or to "All Values" does not name a single row, so no
                // substitution is done.
                if ( currentKeyValues[0].equals ( Messages.getString (
                                                      "group_row_title" ) ) )
                {
                    isSingleton = false;
                }
                else if ( currentKeyValues[0].equals ( "All Values" ) )
                {
                    isSingleton = false;
                }
            }

            if ( isSingleton == true )
            {
                try
                {
                    // Actions are added to the window's existing list. A new list is created when
                    // there is none, and it is stored back into cs_param at the end.
                    alist ap = _dp.cs_paramp.alistp;

                    if ( ap == null )
                         ap = new alist ();

                    //
                    // We had to group the row before we could
                    // access its value
                    //

                    if ( groupRowSelected == true )
                    {
                        // The group has to be applied and focused before its value can be
                        // selected. The flag is then cleared, so the new window does not also
                        // treat the group row as selected.
                        ap.log_action ( new action_group ( 0 ) );
                        ap.log_action ( new action_focus ( 4 ) );
                        groupRowSelected = false;
                    }

                    // Logged before the new row selection, ahead of the select that follows.
                    ap.log_action ( new action_select ( 5, null, null, null ) );

                    //
                    // If the value names a group, select its members,
                    // focus on them and group them.
                    //

                    if ( diveKeyNames.length == 1 )
                    {
                        int keyNum = view.parse_key ( diveKeyNames[0] );

                        // When parse_kvalue gives 0 for the page value, the value is looked up as
                        // a group name instead.
                        if ( view.parse_kvalue ( keyNum, currentKeyValues[0] ) == 0 )
                        {
                            int groupIdx = view.find_group_idx ( currentKeyValues[0] );

                            if ( groupIdx != -1 )
                            {
                                trueFound = true;

                                String [] group_values = null;

                                // A value group lists its member display strings directly. Any
                                // other group is expanded through the database's group members,
                                // with each member converted to its display value.
                                if ( view.value_group (groupIdx) == true )
                                {
                                    group_values = view.group_values (groupIdx);
                                }
                                else
                                {
                                    int groupNum = view.group_grp_num (groupIdx);

                                    col members = view.db().grp_members ( keyNum, groupNum );

                                    // Null members give an empty list. Any select logged after
                                    // that has no values.
                                    group_values = new String [ members == null ? 0 : members.num_rows() ];

                                    for ( int i=0; i<group_values.length; ++i )
                                    {
                                        group_values[i] = view.kvalue_display (keyNum, members.ivalue (i));
                                    }
                                }

                                // Each member becomes a one-key row value, because this branch
                                // only runs for a single dive key.
                                String [][] kvals = new String [ group_values.length ][];

                                for ( int i=0; i<group_values.length; ++i )
                                {
                                    kvals[i] = new String[] {group_values[i]};
                                }

                                // Selects the members, focuses on them and groups them, so the
                                // window shows that group.
                                ap.log_action ( new action_select ( 0, diveKeyNames, kvals, null ) );
                                ap.log_action ( new action_focus ( 1 ) );
                                ap.log_action ( new action_group ( true, false ) );
                            }
                        }
                    }


                    // When no group matched, one row is selected: the single page value for each
                    // dive key.
                    if ( trueFound == false )
                    {
                        ap.log_action ( new action_select ( 0, diveKeyNames,
                                                          new String[][] { currentKeyValues },
                              null ) );
                    }

                    //
                    // Replace the selected columns with the cross dimension filter
                    //

                    if ( crosstabIsSingleton == true )
                    {
                        Vector list1 = new Vector ();

                        // Starting after the last type 3 action, column selections (select type 1)
                        // are gathered from the type 0 actions. Those columns are cleared before
                        // the crosstab filter column is selected.
                        action a = ap.find_last_action_of_type ( 3 );

                        if ( a != null )
                            a = alist.find_next_action_of_type ( a, 0 );

                        while ( a != null )
                        {
                            action_select sa = (action_select) a;

                            if ( sa.get_select_type() == 1 )
                            {
                                String[] target = sa.get_coldefs();

                                for ( int i=0; i<target.length; ++i )
                                {
                                    list1.add ( target[i] );
                                }
                            }

                            // Stepping from a.next() keeps find_next_action_of_type from returning
                            // the same action again.
                            action next = a.next();

                            if ( next == null )
                                break;

                            a = alist.find_next_action_of_type ( next, 0 );
                        }

                        String [] cols = new String [ list1.size() ];
                        list1.copyInto ( cols );

                        // The previously selected columns are cleared first, then the single
                        // crosstab filter column is selected.
                        ap.log_action ( new action_select ( 3, null, null, cols ) );
                        ap.log_action ( new action_select ( 1, null, null, new String [] { crosstabFilt } ) );
                    }

                    if ( crosstabIsSingleton == true )
                    {
                        if ( currentCrosstabKeyValues == null )
                        {
                            throw new IllegalStateException ();
                        }
                        else
                        {
                            // The setaux holds the vertical keys followed by the cross keys.
                            // Example: 1 dive key and 1 cross key give two-element key and value
                            // arrays.
                            String [] keys = new String [ currentKeyValues.length + currentCrosstabKeyValues.length ];
                            String [] values = new String [ currentKeyValues.length + currentCrosstabKeyValues.length ];

                            System.arraycopy ( diveKeyNames, 0, keys, 0, currentKeyValues.length );
                            System.arraycopy (crossDiveKeyNames, 0, keys, currentKeyValues.length, currentCrosstabKeyValues.length );

                            System.arraycopy ( currentKeyValues, 0, values, 0, currentKeyValues.length );
                            System.arraycopy ( currentCrosstabKeyValues, 0, values, currentKeyValues.length, currentCrosstabKeyValues.length );

                            // This setaux records both the vertical and the cross page values.
                            ap.log_action ( new action_setaux ( keys, values, false, false ) );
                        }
                    }
                    else if ( trueFound == false )
                    {
                        // Without a crosstab filter, the setaux holds just the vertical page
                        // values.
                        ap.log_action ( new action_setaux ( diveKeyNames, currentKeyValues, false, false ) );
                    }
                    else
                    {
                        //
                        // Set aux is the group, not values
                        //

                        ap.log_action ( new action_setaux ( diveKeyNames, (String []) null, true, false ) );
                    }

                    // Written back unconditionally, because ap may be a new list created above.
                    _dp.cs_paramp.alistp = ap;
                }
                catch ( errobj_exception qe )
                {
                    // Errors from the substitution are wrapped with their message. The window is
                    // then not created.
                    throw new dlException_Process ( "Failed to perform downlink substitution: "
                                                    + qe.getMessage (), qe );
                }
            }

        }

        try
        {
            // Runs last, after _dp is final, because dependencies are keyed by the window title.
            _app._ws.UpdateWindowDependencies ( getTitle() );
        }
        catch ( errobj_exception qe )
        {
            throw new dlException_Process ( qe.getMessage (), qe );
        }
    }

    /*----------------------------------------------------------------------------
    Constructor */

    /**
     * Constructor used by dive to instantiate a window from special pars.
     */

    dlDiveWindow ( dlApplication app, dlDive d, view v,
                   dlDiveWindow parent, special_pars dp )
                     throws dlException, dlException_Process
    {
        // Builds a child or top window from special_pars prepared by dive(). No action trimming or
        // page substitution is done.
        super ( app, v, null, dp );

        view = v;
        dive = d;
        _parent = parent;
        _child = null;

        if ( parent != null )
            parent._child = this;
        else
            d._top_window = this;

        loadDiveKeys ();

        try
        {
            _app._ws.UpdateWindowDependencies ( getTitle() );
        }
        catch ( errobj_exception qe )
        {
            throw new dlException_Process ( qe.getMessage(), qe );
        }
    }

    /*----------------------------------------------------------------------------
    isDetail */

    /**
     * Is this window a detail?
     *
     */

    public boolean isDetail ()
    {      
        // A null _dp or cs_paramp counts as not a detail. isJump and isDump follow the same rule.
        if ( _dp != null )
        {
            if ( _dp.cs_paramp != null )
            {
                if ( _dp.cs_paramp.dive_type == DIVE_DETAIL_DIVE )
                {
                    return true;
                }
            }
        }
        return false;
    }

    /*----------------------------------------------------------------------------
    isJump */

    /**
     * Is this window a jump
     *
     */

    public boolean isJump ()
    {
        if ( _dp != null )
        {
            if ( _dp.cs_paramp != null )
            {
                if ( _dp.cs_paramp.dive_type == DIVE_JUMP )
                {
                    return true;
                }
            }
        }
        return false;
    }

    /*----------------------------------------------------------------------------
    isDump */

    /**
     * Is this window a dump
     *
     */

    public boolean isDump ()
    {
        if ( _dp != null )
        {
            if ( _dp.cs_paramp != null )
            {
                if ( _dp.cs_paramp.dive_type == DIVE_DETAIL_DUMP )
                {
                    return true;
                }
            }
        }
        return false;
    }

    /*----------------------------------------------------------------------------
    getTitle */

    /**
     * Return the window's title
     *
     * @return window title, or null if it doesn't have one
     */

    @Override
    public String getTitle()
    {
        // Reads _dp directly, so this fails once close has cleared _dp.
        return ( _dp.title );
    }

    /*----------------------------------------------------------------------------
    getBaseWindowType */

    /**
     * Get this window's base window type.
     *
     * @return the base window type
     *
     * @see #getWindowType
     */

    @Override
    public dlWindowType getBaseWindowType ()
    {
        // Depends only on _dp.win_type and never opens the colset. getWindowType may differ
        // because it looks at the open colset.
        switch ( _dp.win_type )
        {
            case 0: 
              return new dlWindowType ( 65536 );
            case 1:
            case 2:
            case 3:
            case 7:
            case 10:
            {
                // Graph types add the graph's full graph type to 131328. A window with no graph
                // parameters gets 131328 alone.
                if (_dp.graph!=null)
                    return new dlWindowType (131328 + _dp.graph.get_full_graph_type());
                return new dlWindowType (131328);
            }

            case 4:
              return new dlWindowType (196608); 
            case 5:
            return new dlWindowType (327680); 
            case 6:
            return new dlWindowType (458752); 
            case 8:
              return new dlWindowType (524544);
            case 9:
              return new dlWindowType (393216);
            default:
              return new dlWindowType (0); 
        }
    }

    /*---------------------------------------------------------------------------
    getWindowType */

    /**
     * Get this window's full window type
     *
     * @return the window type
     */

    @Override
    public dlWindowType getWindowType()
    throws dlException, dlException_Failed, dlException_Process
    {
        // win_type is read before openColset, so the switch uses the stored type even if opening
        // changes _dp.
        int t = _dp.win_type;

        // to keep dp and alist in synch we have to open the base colset.

        openColset();

        // For most window types, a colset of type 0 overrides win_type and gives 524544 plus the
        // blank window type shifted left 8 bits. Example: blank type 2 gives 524544 + 512 =
        // 525056.
        switch ( t )
        {
            case 0: 
            {
                if ( currentColset != null )
                {
                    // A table with an open colset adds the colset type shifted left 8 bits to
                    // 65792. Example: colset type 2 gives 65792 + 512 = 66304.
                    if ( currentColset.get_type() == 0 )
                    {
                        return new dlWindowType (
                            524544 + ( currentColset.get_blank_window_type () <<  8  ) );
                    }

                    return new dlWindowType (
                       65792 + ( currentColset.get_type() << 8 ) );
                }
                // Reached only when the colset failed to stay open. The base table type is
                // returned then.
                return ( new dlWindowType ( 65536 ) );
            }
            case 1:
            case 2:
            case 3:                
            case 7:
            case 10:
            {
                if ( currentColset != null && currentColset.get_type() == 0 )
                {
                    return new dlWindowType ( 
                        524544 + ( currentColset.get_blank_window_type () <<  8  ) );
                }

                if (_dp.graph == null)
                    return new dlWindowType (131328);
                
                return new dlWindowType (131328 + _dp.graph.get_full_graph_type());
            }

            // For a report, the colset decides first. Without one, the result depends on whether
            // there is exactly one dependent window of type 133888.
            case 4: 
            {
                if ( currentColset != null )
                {
                    if ( currentColset.get_type() == 0 )
                    {
                        return new dlWindowType (
                            524544 + ( currentColset.get_blank_window_type () <<  8  ) );
                    }
                    else
                    {
                        return new dlWindowType ( 196608 );
                    }
                }

                // if opening the colset couldn't determine the subtype, do it by looking for a child

                dlWindow [] a = getDependentWindows();

                if ( ( a.length == 1 ) && ( a[0].getWindowType().getType() == 133888 ) )
                     return new dlWindowType ( 262656 );
                else
                     return new dlWindowType ( 262400 );
            }

            case 5: 
            {
                if ( currentColset != null && currentColset.get_type() == 0 )
                {
                    return new dlWindowType (
                        524544 + ( currentColset.get_blank_window_type () <<  8  ) );
                }

                return ( new dlWindowType ( 327680 ) );
            }

            case 8:
            {
                if ( currentColset != null )
                {
                    return new dlWindowType (
                        524544 + ( currentColset.get_blank_window_type () <<  8  ) );
                }
  
                return ( new dlWindowType ( 524544 ) );
            }

            // Type 6 ignores the colset.
            case 6: 
            {
                return new dlWindowType ( 458752 ); 
            }
            case 9:
            {
                if ( currentColset != null && currentColset.get_type() == 0 )
                {
                    return new dlWindowType (
                        524544 + ( currentColset.get_blank_window_type () <<  8  ) );
                }

                return new dlWindowType ( 393216 );
            }
        }

        return ( new dlWindowType ( 0 ) );
    }

    public String getWindowBaseTypeString ()
    {  
        String type;

        // Only win_type 0, 10, 4 and 8 have their own label. Every other type, including graph
        // types 1, 2, 3 and 7, is reported as unknown.
        switch ( _dp.win_type )
        {
            case 0:
            type = Messages.getString ( "tabular" );
            break;

            case 10:
            type = Messages.getString ( "graph" );
            break;

            case 4:
            type = Messages.getString ( "report" );
            break;

            case 8:
            type = Messages.getString ( "blank" );
            break;

            default:
            type = Messages.getString ( "unknown" );
        }
        return type;
    }

    /*----------------------------------------------------------------------------
    getDiveKeyNames */

    /**
     * Get a list of the names of keys this window represents.
     *
     * @return the array of dimensions represented by this window
     */

    public String [] getDiveKeyNames()
    {
        // Returns a copy, so callers cannot change the keys cached in this window. The cross-name
        // getters do the same.
        if ( diveKeyNames == null )
            return ( null );

        String [] retval = new String [ diveKeyNames.length ];
        System.arraycopy ( diveKeyNames, 0, retval, 0, retval.length );
        return ( retval );
    }

    /*----------------------------------------------------------------------------
    getCrossDiveKeyNames */

    /**
     * Get a list of the names of keys this window represents in column space.
     *
     * @return the array of horizontal dimensions represented by this window
     * or null if none
     */

    public String [] getCrossDiveKeyNames()
    {
        if ( crossDiveKeyNames == null )
            return ( null );

        String [] retval = new String [ crossDiveKeyNames.length ];
        System.arraycopy ( crossDiveKeyNames, 0, retval, 0, retval.length );
        return ( retval );
    }

    /*----------------------------------------------------------------------------
    numDiveKeys */

    /**
     * Get the number of vertical dimensions this window represents.
     *
     * @return the number of vertical dimensions for this window
     */

    public int numDiveKeys()
    {
        if ( diveKeyNames == null )
            return ( 0 );
        else
            return ( diveKeyNames.length );
    }

    /*----------------------------------------------------------------------------
    numCrossDiveKeys */

    /**
     * Get the number of horizontal dimensions this window represents.
     *
     * @return the number of horizontal dimensions for this window
     */

    public int numCrossDiveKeys()
    {
        if ( crossDiveKeyNames == null )
            return ( 0 );
        else
            return ( crossDiveKeyNames.length );
    }

    /*----------------------------------------------------------------------------
    getDiveKeys */

    /**
     * Get a list of the keys this window represents.
     *
     * @return the array of dimensions represented by this window
     *
     * @throws dlException
     */

    public int [] getDiveKeys()
      throws dlException   
    {
        // Names that fail to parse become 0 in the result instead of throwing. The array length
        // always matches the name list.
        String [] list = getDiveKeyNames ();

        if ( list == null )
            return ( null );

        int [] retval = new int [list.length];
        dlView view = getView ();

        for ( int i=0; i<retval.length; ++i )
        {
            try
            {
                retval[i] = view.parseKey ( list[i] );
            }
            catch ( dlException_NotFound qe )
            {
                retval[i] = 0;
            }
        }

        return ( retval );
    }

    /*----------------------------------------------------------------------------
    getCrossDiveKeys */

    /**
     * Get a list of the keys this window represents in column space.
     *
     * @return the array of dimensions represented by this window
     * or null if there aren't any
     *
     * @throws dlException
     */

    public int [] getCrossDiveKeys()
      throws dlException   
    {
        String [] list = getCrossDiveKeyNames ();

        if ( list == null )
            return ( null );

        int [] retval = new int [list.length];
        dlView view = getView ();

        for ( int i=0; i<retval.length; ++i )
        {
            try
            {
                retval[i] = view.parseKey ( list[i] );
            }
            catch ( dlException_NotFound qe )
            {
                retval[i] = 0;
            }
        }

        return ( retval );
    }

    /*----------------------------------------------------------------------------
    getCrossKeyNames */

    /**
     * Get a list of the names of keys in this window which are or were represented in column space.
     *
     * @return the array of horizontal dimensions represented by this window
     * or null if none
     */

    public String [] getCrossKeyNames()
    {
        if ( crossDiveKeyNames == null )
            return ( null );

        String [] retval = new String [ crossDiveKeyNames.length ];
        System.arraycopy ( crossDiveKeyNames, 0, retval, 0, retval.length );
        return ( retval );
    }

    /*----------------------------------------------------------------------------
    getCrossKeys */

    /**
     * Get a list of the keys in this window which are or were represented in column space.
     *
     * @return the array of dimensions represented by this window
     * or null if there aren't any
     *
     * @throws dlException
     */

    public int [] getCrossKeys()
      throws dlException   
    {
        String [] list = getCrossKeyNames ();

        if ( list == null )
            return ( null );

        int [] retval = new int [list.length];
        dlView view = getView ();

        for ( int i=0; i<retval.length; ++i )
        {
            try
            {
                retval[i] = view.parseKey ( list[i] );
            }
            catch ( dlException_NotFound qe )
            {
                retval[i] = 0;
            }
        }

        return ( retval );
    }


    /*----------------------------------------------------------------------------
    numCrossKeys */

    /**
     * Get the number of keys which are or were represented in column space.
     *
     * @return the number of horizontal dimensions for this window
     */

    public int numCrossKeys()
    {
        if ( crossDiveKeyNames == null )
            return ( 0 );
        else
            return ( crossDiveKeyNames.length );
    }

    /*---------------------------------------------------------------------------
    getCrossColumnNames */

    /**
     * Get a list of the columns which are/were in column space in this window.
     *
     * @return the array of columns represented by this window
     * or null if there aren't any
     */

    public String [] getCrossColumnNames()
    {
        if ( crossColumnNames == null )
            return ( null );

        String [] retval = new String [ crossColumnNames.length ];
        System.arraycopy ( crossColumnNames, 0, retval, 0, retval.length );
        return ( retval );
    }

    /*---------------------------------------------------------------------------
    getCrossColids */

    /**
     * Get a list of the colids of the columns which are/were in column space
     * in this window.
     *
     * @return the array of columns represented by this window
     * or null if there aren't any
     */

    public int [] getCrossColids()
    {
        if ( crossColumnNames == null )
            return ( null );

        int [] retval = new int[crossColumnNames.length];
        dlView view = getView ();

        for ( int i=0; i<retval.length; ++i )
        {
            // No NotFound handling here, unlike getCrossKeys.
            retval [i] = view.parseColumn ( crossColumnNames[i] );
        }

        return ( retval );
    }

    /*---------------------------------------------------------------------------
    numCrossColumns */

    /**
     * Get the number of columns which are/were in column space in this window.
     *
     * @return the number of columns, or 0 if there aren't any
     */

    public int numCrossColumns()
    {
        if ( crossColumnNames == null )
            return ( 0 );

        return ( crossColumnNames.length );
    }

    /*---------------------------------------------------------------------------
    getTabularColids */

    /**
     * Get a list of the columns associated with this window's
     * tabular presentation.
     *
     * @return the array of columns represented by this window or null if
     * there is no tabular presentation
     *
     * @throws dlException   
     */

    public int [] getTabularColids()
      throws dlException, dlException_Failed
    {
        dlView vw = getView ();

        try
        {
            // Error 100050 becomes dlException. Every other colset error becomes
            // dlException_Failed. Most methods below map errors the same way.
            return ( vw.get_view().selected_cols() );
        }
        catch ( com.zallabex.om.errobj_exception qe )
        {
            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                throw new dlException ( qe.getMessage(), qe );
            }
            else
            {
                throw new dlException_Failed ( qe.getMessage(), qe );
            }
        }
    }

    /*---------------------------------------------------------------------------
    getTabularColnames */

    /**
     * Get a list of the columns names from this window's tabular presentation.
     *
     * @return the array of columns represented by this window or null if
     * there is no tabular presentation
     *
     * @throws dlException   
     */

    public String [] getTabularColnames()
      throws dlException, dlException_Failed
    {
        int [] colids = getTabularColids ();

        if ( colids == null )
            return ( null );

        String [] colnames = new String[ colids.length ];

        for ( int i=0; i<colnames.length; ++i )
        {
            colnames[i] = view.colname ( colids[i] );
        }

        return ( colnames );
    }

    /*---------------------------------------------------------------------------
    getNumericTabularColnames */

    /**
     * Get a list of the numeric columns names from this window's tabular presentation.
     * Columns with data type 0 are also included.
     *
     * @return the names of the numeric columns, a zero length array if none, or null if
     * there is no tabular presentation
     *
     * @throws dlException   
     */

    public String [] getNumericTabularColnames()
      throws dlException, dlException_Failed
    {
        int [] colids = getTabularColids ();

        if ( colids == null )
            return ( null );

        Vector list = new Vector ( colids.length );

        for ( int i=0; i<colids.length; ++i )
        {
            int dt = view.colid_dtype ( colids[i] );

            // Columns of data type 0 are included along with the numeric types.
            if ( ttypes.is_numeric ( (byte) dt ) || ( dt == 0 ) )
                list.add ( view.colname ( colids[i] ) );
        }

        String [] colnames = new String[ list.size() ];

        for ( int i=0; i<colnames.length; ++i )
        {
            colnames[i] = (String) list.get (i);
        }

        return ( colnames );
    }

    /*---------------------------------------------------------------------------
    getTabularColtypes */

    /**
     * Get a list of the columns types from this window's tabular presentation.
     * Unknown data types are passed back as -1.
     *
     * @return the array of columns represented by this window or null if
     * there is no tabular presentation
     *
     * @throws dlException   
     */

    public int [] getTabularColtypes()
      throws dlException, dlException_Failed
    {
        int [] colids = getTabularColids ();

        if ( colids == null )
            return ( null );

        int [] colnames = new int[ colids.length ];

        for ( int i=0; i<colnames.length; ++i )
        {
            // Data types are grouped into fewer codes. For example, types 1 to 5 all come back as
            // 3, types 7, 9, 10 and 11 as 11, and any type not listed as -1.
            switch ( view.colid_dtype ( colids[i] ) )
            {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                colnames[i] = 3;
                break;

                case 6:
                case 12:
                colnames[i] = 12;
                break;

                case 7:
                case 9:
                case 10:
                case 11:
                colnames[i] = 11;
                break;

                case 8:
                colnames[i] = 8;
                break;

                default:
                colnames[i] = -1;
                break;
            }
        }

        return ( colnames );
    }

    /*----------------------------------------------------------------------------
    displayColumn */

    /**
     * Get the display value of a column in the window.
     *
     * @param col The column position in window.  Column positions are 0 indexed.
     *
     * @return the display values of the requested column
     *
     * @throws dlException
     */

    public String [] displayColumn ( int col )
      throws dlException, dlException_Failed
    {
        dlColumn dlCol = getColumn ( col );

        if ( dlCol == null )
            return ( null );

        return ( dlCol.display() );
    }

    /*----------------------------------------------------------------------------
    valueColumn */

    /**
     * Get the internal value of a column in the window. This is the internal 
     * data type of the column in memory and may not format as expected 
     * with <code>toString()</code>.
     *
     * @param col The column position in window.  Column positions are 0 indexed.
     *
     * @return the values of the requested column
     *
     * @throws dlException
     */

    public Object [] valueColumn ( int col )
      throws dlException, dlException_Failed
    {
        dlColumn dlCol = getColumn ( col );

        if ( dlCol == null )
            return ( null );

        return ( dlCol.getValues() );
    }

    /*----------------------------------------------------------------------------
    getUniqueDimVals */

    /**
     * Get the list of values of the first column, dropping consecutive repeats.
     *
     * @param col Column number of the dimension column
     *
     * @return The list of values in the current row order.
     *
     * @throws dlException
     */

    public String [] getUniqueDimVals ( int col )
      throws dlException, dlException_Failed, dlException_Invalid
    {
        // Always reads column 0 of the focused rows, in the colset's current row order. Only runs
        // of equal values are merged. Example: A, A, B, A gives A, B, A.
        List list = new ArrayList ();
        String last = null;

        openColset();

        try
        {
            for ( int i=0; i<currentColset.num_focussed_rows(); ++i )
            {
                String value = currentColset.column_string_indirected (
                    currentColset.get_envp(), 0, i, null );

                // Comparison is null-aware, so a run of nulls also becomes a single null entry.
                if ( ( i == 0 )
                   || ( ( value == null ) != ( last == null ) )
                   || ( value != null && !value.equals ( last ) ) )
                {
                    list.add ( value );
                    last = value;
                }
            }
        }
        catch ( com.zallabex.om.errobj_exception qe )
        {
            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                throw new dlException ( qe.getMessage(), qe );
            }
            else
            {
                throw new dlException_Failed ( qe.getMessage() );
            }
        }

        return ( (String []) list.toArray ( new String [] {} ) );
    }

    /*----------------------------------------------------------------------------
    getDiveKeyValues */

    /**
     * Get the dimension selections that were used to dive this window
     *
     * @return the values of the dimension
     */

    public String [] getDiveKeyValues()
    {
        alist alist = null;

        // With no colset open, the values come from the stored action list, without opening
        // anything.
        if ( currentColset == null )
        {
            alist = _dp.cs_paramp.alistp;
        }
        else
        {
            // A dirty cache is applied first so the colset's aux reflects the current selection. A
            // failure here is ignored, and the method goes on with the last applied state.
            if ( cacheDirty )
            {
                try
                {
                    applyAuxSelection();
                }
                catch ( dlException qe )
                {
                    // don't expect any exceptions
                }
            }

            // For spectre colsets the values come from the aux set. Each key is reported as
            // "Group" or "Others" when the dive was on that row.
            if ( currentColset.is_spectre_colset () )
            {
                String [] strKeyValues =
                    new String [ currentColset.num_aux_keys() ];

                if ( currentColset.aux_set().spectre_get_is_group_dive() )
                {
                    for ( int i=0; i<currentColset.num_aux_keys(); i++ )
                    {
                        strKeyValues[i] = "Group";
                    }
                }
                else if ( currentColset.aux_set().spectre_get_is_others_dive() )
                {
                    for( int i=0; i<currentColset.num_aux_keys(); i++ )
                    {
                        strKeyValues[i] = "Others";
                    }
                }
                else
                {
                    for ( int i=0; i<currentColset.num_aux_keys(); i++ )
                    {
                        String strValue =
                            currentColset.get_aux_key_value_string ( i, 0, false );

                        strKeyValues[i] = strValue;
                    }
                }
                return strKeyValues;
            }

            alist = currentColset.get_alist();
        }

        if ( alist == null )
            return ( null );

        // Only the last setaux counts.
        action_setaux a = (action_setaux) alist.find_last_action_of_type ( 4 );

        if ( a == null )
            return ( null );

        // A type 3 action after the setaux invalidates it, so null is returned.
        if ( a.precedes_type_in_list ( 3 ) )
            return ( null );

        return ( a.getKeyValues () );
    }

    /*----------------------------------------------------------------------------
    getDiveKeyAuxNames */

    /**
     * Get the names of the dimensions that were used to dive this window
     *
     * @return the names of the dimensions
     */

    public String [] getDiveKeyAuxNames()
    {
        alist alist = null;

        if ( currentColset == null )
        {
            alist = _dp.cs_paramp.alistp;
        }
        else
        {
            // Unlike getDiveKeyValues, this returns null while the cache is dirty instead of
            // applying the selection.
            if ( cacheDirty )
                return ( null );

            alist = currentColset.get_alist();
        }

        if ( alist == null )
            return ( null );

        action_setaux a = (action_setaux) alist.find_last_action_of_type ( 4 );

        if ( a == null )
            return ( null );

        if ( a.precedes_type_in_list ( 3 ) )
            return ( null );

        return ( a.getKeyNames() );
    }

    /*----------------------------------------------------------------------------
    findRowByDimensionValue */

    /**
     * Find out the row number of this window which represents 
     * the selected combination of dimensions.
     *
     * @param value The dimension value, "group" or "others"
     *
     * @return the row number
     *
     * @throws dlException
     * @throws dlException_NotFound if the combination of key values
     *         is not present in the window.
     * @throws dlException_Invalid if the number of values passed to
     *         the method doesn't match the number expected.
     */

    public int findRowByDimensionValue ( String value )
      throws dlException, dlException_Failed, dlException_NotFound, dlException_Invalid
    {
        // Wraps the value as a one-element array. It therefore succeeds only on windows with
        // exactly one dive key.
        String [] values = new String [1];
        values[0] = value;

        return ( findRowByDimensionValues ( values ) );
    }

    /*----------------------------------------------------------------------------
    findRowByDimensionValues */

    /**
     * Find out the row number of this window which represents 
     * the selected combination of dimensions.
     *
     * @param values Array of name values.
     * @return the row number
     *
     * @throws dlException
     * @throws dlException_NotFound if the combination of key values
     *         is not present in the window.
     * @throws dlException_Invalid if the number of values passed to
     *         the method doesn't match the number expected.
     */

    public int findRowByDimensionValues ( String [] values )
      throws dlException, dlException_Failed, dlException_NotFound, dlException_Invalid
    {
        // The value count must equal the number of dive keys. A null array or a wrong count throws
        // dlException_Invalid.
        if ( values != null && numDiveKeys () == values.length )
        {
            openColset();

            if ( values[0] != null )
            {
                // "group" and "others" are matched case-insensitively, and only when the window is
                // grouped or othered. The group row is -1, and the others row is the last focused
                // row.
                if ( values[0].equalsIgnoreCase ( "group" ) == true && isGrouped() == true )
                {
                    return ( -1 );
                }
                else if ( values[0].equalsIgnoreCase ( "others" ) == true && isOthered() == true )
                {
                    // When othered but empty, the "others" value falls through to the normal
                    // lookup below.
                    if ( numRows() > 0 )
                        return ( currentColset.num_focussed_rows() - 1 );
                }
            }

            // Spectre colsets are searched by comparing display strings row by row. Dive key i is
            // taken to be in column i.
            if ( currentColset.is_spectre_colset () == true )
            {
               for ( int row = 0; row < currentColset.num_focussed_rows(); row ++ )
               {
                  boolean matchStatus = true;

                  for ( int valueIndex = 0; valueIndex < values.length ; valueIndex ++ )
                  {
                     try
                     {
                        String tmpStr = currentColset.column_string_indirected (
                                          currentColset.get_envp(), valueIndex, row, null );


                        // A null value matches only a null cell.
                        if ( values[valueIndex] == null && tmpStr != null
                           || values[valueIndex] != null && !values[valueIndex].equals ( tmpStr ) )
                        {
                           matchStatus = false;
                           break;
                        }
                     }
                     catch ( errobj_exception qe )
                     {
                        throw new dlException ( qe );
                     }
                  }
                  if ( matchStatus == true )
                  {
                     return ( row );
                  }
               }
               throw new dlException_NotFound ( "No matching row found" );
            }

            int [] keyNums = getDiveKeys();

            int [] valIdxs = new int [ values.length ];

            for ( int i=0; i<values.length; ++i )
            {
                // Non-spectre windows parse each value to a value index for its key and search by
                // index.
                valIdxs[i] = _app.getView(view).parseValue ( keyNums[i], values[i] );
            }

            return ( findRowByDimensionIndexes ( valIdxs ) );
        }
        else
            throw new dlException_Invalid ( "Wrong number of dimension values" );
    }

    /*----------------------------------------------------------------------*/

    public int findColumnByDimensionValues ( String [] values )
      throws dlException, dlException_Failed, dlException_NotFound, dlException_Invalid
    {
        // Only a single cross key is supported. Any other count throws dlException_Invalid.
        if ( values == null )
        {
            throw new dlException_Invalid ( "Null dimension values array" );
        }
        else if ( numCrossDiveKeys () != values.length )
        {
            throw new dlException_Invalid ( "Wrong number of dimension values " + values.length );
        }
        else if ( values.length == 1 )
        {
            openColset();

            int [] keyNums = getCrossDiveKeys();

            int [] valIdxs = new int [ values.length ];

            for ( int i=0; i<values.length; ++i )
            {
                valIdxs[i] = _app.getView(view).parseValue ( keyNums[i], values[i] );
            }

            return ( findColumnByDimensionIndexes ( valIdxs ) );
        }
        else
        {
            throw new dlException_Invalid ( "Unexpected number of dimension values " + values.length );
        }
    }

    /*----------------------------------------------------------------------------
    findRowByDimensionIndexes */

    /**
     * Find out the row number of this window which represents 
     * the selected combination of dimension value indexes.
     *
     * @return the row number
     *
     * @throws dlException
     * @throws dlException_NotFound if the combination of key values
     *         is not present in the window.
     * @throws dlException_Invalid if the number of values passed to
     *         the method doesn't match the number expected.
     */

    public int findRowByDimensionIndexes ( int [] values )
      throws dlException, dlException_Failed, dlException_NotFound, dlException_Invalid
    {
        if ( values == null || numDiveKeys() != values.length )
            throw new dlException_Invalid ( "Wrong number of dimension values" );

        openColset();

        // Only values[0] is checked for the GROUP (-1) and OTHERS (-2) markers. The other entries
        // are ignored in those cases.
        if ( values[0] == -1 )
        {
            if ( isGrouped () && numRows() > 0 )
                return ( -1 );
            else
                throw new dlException_NotFound ( "No matching row found" );
        }
        else if ( values[0] == -2 )
        {
            // The others row is always the last focused row.
            if ( isOthered () && numRows() > 0 )
                return ( currentColset.num_focussed_rows() - 1 );
            else
                throw new dlException_NotFound ( "No matching row found" );
        }

        int rw;

        try
        {
            int [] keyNums = getDiveKeys();

            // A result of -1 from the colset becomes dlException_NotFound.
            rw = currentColset.find_row_by_kidxs_indirected ( keyNums, values );

            if ( rw == -1 )
                throw new dlException_NotFound ( "No matching row found" );
        }
        catch ( errobj_exception qe )
        {
            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                throw new dlException ( qe.getMessage(), qe );
            }
            else
            {
                throw new dlException_Failed ( qe.getMessage(), qe );
            }
        }

        return ( rw );
    }

    /*----------------------------------------------------------------------------*/

    public int findColumnByDimensionIndexes ( int [] values )
      throws dlException, dlException_Failed, dlException_NotFound, dlException_Invalid
    {
        if ( values == null || numCrossDiveKeys () != values.length )
            throw new dlException_Invalid ( "Wrong number of dimension values" );

        openColset();

        try
        {
            int col;

            int [] keyNums = getCrossDiveKeys();
            // A result of -1 becomes dlException_NotFound.
            col = currentColset.find_col_by_kidxs_indirected ( keyNums, values );
            if ( col == -1 )
                throw new dlException_NotFound ( "No matching row found" );

            return ( col );
        }
        catch ( errobj_exception qe )
        {
            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                throw new dlException ( qe.getMessage(), qe );
            }
            else
            {
                throw new dlException_Failed ( qe.getMessage(), qe );
            }
        }
    }

    /*----------------------------------------------------------------------------
    numRows */

    /**
     * Get the number of rows in the window.  
     *
     * @return The number of rows in the window.  
     *
     * @throws dlException   
     */

    public int numRows()
      throws dlException, dlException_Failed
    {
        openColset();
        return ( currentColset.num_focussed_rows() );
    }

    /*----------------------------------------------------------------------------
    getColumn */

    /**
     * Get the requested column in the window.  
     *
     * @param col The column position in window.  Column positions are
     *            0 indexed.
     *
     * @return The column
     *
     * @throws dlException   
     */

    public dlColumn getColumn ( int col )
      throws dlException, dlException_Failed
    {
        openColset();
        // Makes a new dlColumn on each call with no range check here. Bounds are left to dlColumn
        // and the colset.
        return ( new dlColumn ( _app.getView(view), currentColset, col ) );
    }

    /*----------------------------------------------------------------------------
    numColumns */

    /**
     * Get the number of columns in the window.  
     *
     * @return The number of columns in the window.  
     *
     * @throws dlException   
     */

    public int numColumns()
      throws dlException, dlException_Failed
    {
        openColset();
        return ( currentColset.num_focussed_columns() );
    }

    /*----------------------------------------------------------------------------
    getColumns */

    /**
     * Get the columns in the window in their current order.  
     *
     * @return The array of columns
     *
     * @throws dlException   
     */

    public dlColumn [] getColumns()
      throws dlException, dlException_Failed
    {
        // Opens a new dlColumn per position, in the current focused column order.
        dlColumn dlc[] = new dlColumn [ numColumns() ];

        for ( int i=0; i<dlc.length; ++i )
        {
            dlc[i] = getColumn ( i );
        }

        return ( dlc );
    }

    /*---------------------------------------------------------------------------
    findColumnByTitle */

    /**
     * Find a column based on its title.
     *
     * @return the column number.  Return -1 if no column meets the criteria.
     *
     * @param  title - column title to search for
     *
     * @see #numColumns
     * @see #getColumn
     *
     * @throws dlException
     */

    public int findColumnByTitle ( String title )
      throws dlException, dlException_Failed
    {
        int limit = numColumns();

        for ( int i=0; i<limit; ++i )
        {
            dlColumn dlc = getColumn ( i );

            // Titles are compared case-insensitively. A null title matches only a column with a
            // null title. findColumnByName works the same way.
            if ( title == null )
            {
                if ( dlc.getTitle() == null )
                    return ( i );
            }
            else
            {
                if ( title.equalsIgnoreCase ( dlc.getTitle() ) == true )
                    return ( i );
            }
        }

        return ( -1 );
    }

    /*----------------------------------------------------------------------------
    findColumnByName */

    /**
     * Find a column based on its name.
     *
     * @return the column number.  Return -1 if no column meets the criteria.
     *
     * @param  name - column name to search for
     *
     * @see #numColumns
     * @see #getColumn
     *
     * @throws dlException
     */

    public int findColumnByName ( String name )
      throws dlException, dlException_Failed
    {
        int limit = numColumns();

        for ( int i=0; i<limit; ++i )
        {
            dlColumn dlc = getColumn ( i );

            if ( name == null )
            {
                if ( dlc.getName() == null )
                    return ( i );
            }
            else
            {
                if ( name.equalsIgnoreCase ( dlc.getName() ) == true )
                    return ( i );
            }
        }

        return ( -1 );
    }

    /*----------------------------------------------------------------------------
    findColumnByDefinition */

    /**
     * Find a column based on its definition.  If the definition cannot be
     * matched as a parsed column definition, columns are compared by the
     * definition string.
     *
     * @return the column number.  Return -1 if no column meets the criteria.
     *
     * @param  def - column definition to search for
     *
     * @see #numColumns
     * @see #getColumn
     *
     * @throws dlException
     */

    public int findColumnByDefinition ( String def )
      throws dlException, dlException_Failed
    {
        col_defn user_cptr;

        try
        {
            // First tries to match parsed definitions. A parse error or no match falls through to
            // a case-insensitive string compare.
            if ( ( user_cptr = vutils.parse_col_defn_str ( view, def, 0, true ) ) != null )
            {
                int limit = numColumns();

                for ( int i=0; i<limit; ++i )
                {
                    dlColumn dlc = getColumn ( i );

                    col_defn cptr = view.colid_coldef ( dlc.getColid() );

                    if ( cptr != null && cptr.equals ( user_cptr ) )
                        return ( i );
                }
            }
        }
        catch ( errobj_exception qe )
        {
        }

        //
        // Parsing failed or the column wasn't found that way;
        // compare the definition strings.
        //

        int limit = numColumns();

        // The fallback compares each column's definition string. A null def matches only a null
        // definition.
        for ( int i=0; i<limit; ++i )
        {
            dlColumn dlc = getColumn ( i );
            String t = dlc.getDefinition();

            if ( def == null )
            {
                if ( t == null )
                    return ( i );
            }
            else
            {
                if ( def.equalsIgnoreCase ( t ) == true )
                    return ( i );
            }
        }

        return ( -1 );
    }

    /*----------------------------------------------------------------------------
    findColumnByColid */

    /**
     * Get the column number of a colid.  
     *
     * @return the column number or -1 if does not exist in the window
     *
     * @throws dlException
     */

    public int findColumnByColid ( int colid )
      throws dlException, dlException_Failed
    {
        openColset();

        // Compares colids in display order and returns the first position that matches.
        for ( int i=0; i<numColumns(); ++i )
        {
            if ( currentColset.get_col_colid_indirected ( i ) == colid )
                return ( i );
        }

        return ( -1 );
    }

    /*---------------------------------------------------------------------------
    lastFindStatus */

    /**
     * Get the status of the last find performed on this window
     *
     * @return the rows-found status of the last find
     *
     * @throws dlException
     */

    public boolean lastFindStatus()
      throws dlException, dlException_Failed 
    {  
        openColset();
        return ( currentColset.rows_found() );
    }

    /*----------------------------------------------------------------------------
    isFocused */

    /**
     * Get the focused state of the window.
     *
     * @return true if focused, false if not.
     *
     * @throws dlException
     */

    public boolean isFocused()
      throws dlException, dlException_Failed
    {
        openColset();
        return ( currentColset.is_focussed() );
    }

    /*----------------------------------------------------------------------------
    focus */

    /**
     * Focus on the currently selected rows and columns.
     *
     * @throws dlException
     */

    public void focus()
      throws dlException, dlException_Failed
    {
        openColset();

        // Undo is recorded before checking the selection, so a focus with nothing selected still
        // leaves an undo entry.
        dlUndo.window ( this , 2 );

        // Rows are focused before columns. Each part that runs clears the group row selection,
        // marks the cache dirty and scrolls back to the top left.
        if ( currentColset.num_rows_selected() != 0 )
        {
            try
            {
                currentColset.focus_rows();
            }
            catch ( errobj_exception qe )
            {
                if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
                {
                    throw new dlException ( qe.getMessage(), qe );
                }
                else
                {
                    throw new dlException_Failed ( qe.getMessage(), qe );
                }
            }

            groupRowSelected = false;
            cacheDirty = true;
            viewRow = 0;
            viewCol = 0;
        }

        if ( currentColset.num_cols_selected() != 0 )
        {
            try
            {
                currentColset.focus_cols();
            }
            catch ( errobj_exception qe )
            {
                if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
                {
                    throw new dlException ( qe.getMessage(), qe );
                }
                else
                {
                    throw new dlException_Failed ( qe.getMessage(), qe );
                }
            }

            groupRowSelected = false;
            cacheDirty = true;
            viewRow = 0;
            viewCol = 0;
        }
    }

    /*----------------------------------------------------------------------------
    flip */

    /**
     * Flip dimensions
     *
     * @throws dlException
     */

    public void flip()
      throws dlException, dlException_Failed
    {
        openColset();

        try
        {
            currentColset.process_action ( new action_dims_flip () );
        }
        catch ( errobj_exception qe )
        {
            throw new dlException ( qe.getMessage(), qe );
        }

        // A flip swaps vertical and cross keys, so the cs_param and dive keys are refreshed from
        // the colset.
        update_cache();
    }

    /*----------------------------------------------------------------------------
    focusRows */

    /**
     * Focus on the currently selected rows.
     *
     * @throws dlException   
     */

    public void focusRows()
      throws dlException, dlException_Failed 
    {
        openColset();

        // With no rows selected this does nothing and leaves the scroll position alone.
        if ( currentColset.num_rows_selected() == 0 )
            return;

        try
        {
            currentColset.focus_rows();
        }
        catch ( errobj_exception qe )
        {
            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                throw new dlException ( qe.getMessage(), qe );
            }
            else
            {
                throw new dlException_Failed ( qe.getMessage(), qe );
            }
        }

        groupRowSelected = false;
        cacheDirty = true;
        viewRow = 0;
        viewCol = 0;
    }

    /*----------------------------------------------------------------------------
    unfocus */

    /**
     * Unfocus.
     *
     * @throws dlException
     */

    public void unfocus()
      throws dlException, dlException_Failed
    {
        openColset();

        // An unfocused window returns early, before any undo entry is recorded.
        if ( !isFocused() )
            return;

        try
        {
            dlUndo.window ( this , 2 );
            currentColset.unfocus();
        }
        catch ( errobj_exception qe )
        {
            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                throw new dlException ( qe.getMessage(), qe );
            }
            else
            {
                throw new dlException_Failed ( qe.getMessage(), qe );
            }
        }

        if ( _dp != null && _dp.graph != null && _dp.graph.graph_type_pars != null )
        {
            // The graph's row range is reverted so it covers all rows again.
            _dp.graph.graph_type_pars.revert_row_range ();
        }

        groupRowSelected = false;
        cacheDirty = true;
        viewRow = 0;
        viewCol = 0;
    }

    /*----------------------------------------------------------------------------
    group */

    /**
     * Group on the currently selected rows.
     *
     * @param others if true, add the others row to group
     *
     * @throws dlException   
     */

    public void group ( boolean others )
      throws dlException, dlException_Failed 
    {
        openColset();
    
        // With no rows selected this does nothing and records no undo.
        if ( currentColset.num_rows_selected() == 0 )
            return;

        dlUndo.window ( this , 2 );

        // Focuses first so the group covers only the selected rows.
        focusRows();

        try
        {
            currentColset.set_group ( true, others );
        }
        catch ( errobj_exception qe )
        {
            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                throw new dlException ( qe.getMessage(), qe );
            }
            else
            {
                throw new dlException_Failed ( qe.getMessage(), qe );
            }
        }

        groupRowSelected = false;
        cacheDirty = true;
        viewRow = 0;
        viewCol = 0;
    }

    /**
     * Group on the currently selected rows.
     *
     * @param others if true, add the others row to group
     * @param name the name of the group
     *
     * @throws dlException
     */
public void group ( boolean others, String name )
    throws dlException, dlException_Failed
    {
       // The name is stored before grouping, so it stays set even when there is no selection and
       // no group is made. ungroup clears it.
       groupName = name;
       group ( others );
    }

/**
 * Group on the currently selected rows, remembering whether the group is
 * meant for lookup.
 *
 * @param others if true, add the others row to group
 * @param name Name of the group
 * @param forLookup Is this group intended for lookup
 * 
 * @throws dlException
 * @throws dlException_Failed
 */
public void group ( boolean others, String name, boolean forLookup )
    throws dlException, dlException_Failed
    {
       // Stored before grouping, like the group name, and cleared by ungroup.
       groupedForSearch = forLookup;
       group ( others, name );
    }



    /*----------------------------------------------------------------------------
    ungroup */

    /**
     * Ungroup.
     *
     * @throws dlException
     */

    public void ungroup()
      throws dlException, dlException_Failed
    {
        openColset();

        if ( !isGrouped() )
            return;

        try
        {
            currentColset.set_group ( false, false );
        }
        catch ( errobj_exception qe )
        {
            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                throw new dlException ( qe.getMessage(), qe );
            }
            else
            {
                throw new dlException_Failed ( qe.getMessage(), qe );
            }
        }

        groupRowSelected = false;
        // Ungrouping also drops the group name and the lookup flag that the group overloads set.
        groupName = null;
        groupedForSearch = false;
        cacheDirty = true;
        viewRow = 0;
        viewCol = 0;
    }

    /*----------------------------------------------------------------------------
    isGrouped */

    /**
     * Is the window grouped?
     *
     * @return true if grouped, false if not.
     *
     * @throws dlException
     */

    public boolean isGrouped()
    throws dlException, dlException_Failed
    {
        openColset();
        return ( currentColset.is_grouped() );
    }

    /*----------------------------------------------------------------------------
    isOthered */

    /**
     * Is the window othered?
     *
     * @return true if othered, false if not.
     *
     * @throws dlException
     */

    public boolean isOthered()
      throws dlException, dlException_Failed 
    {
        openColset();
        return ( currentColset.is_othered() );
    }

    /*----------------------------------------------------------------------------
    getGroupName */

   /**
    * Groups name
    *
    * @return name of group
    *
    */
   public String getGroupName()
   {
      return groupName;
   }

/**
 * Checks whether the group was made for lookup.
 * @return flag
 *
 */    
public boolean isGroupedForDiveOffSearch ()
{ return groupedForSearch; }

    /*----------------------------------------------------------------------------
    selectRow */

    /**
     * Select the specified row.
     *
     * @param row The row position to select.  Row positions are 0 indexed.
     *
     * @throws dlException
     */

    public void selectRow ( int row )
      throws dlException, dlException_Failed 
    {
        // The group row is tracked only by the groupRowSelected flag, not in the colset. Selecting
        // it has no effect unless the window is grouped.
        if ( row == GROUP )
        {
            if ( isGrouped () && !groupRowSelected )
            {
                 groupRowSelected = true;
                 cacheDirty = true;

                 if ( _child != null )
                      _child.cascade ();
            }
        }
        else if ( row == OTHERS )
        {
            // The others row is addressed as index -1 in the colset's indirected calls.
            if ( isOthered() )
            {
                try
                {
                    // The child is cascaded only when the selection actually changes.
                    if ( !currentColset.is_row_selected_indirected ( -1 ) )
                    {
                        currentColset.select_row_indirected(-1, true);
                        cacheDirty = true;
                        if ( _child != null )
                            _child.cascade();
                    }
                }
                catch ( errobj_exception qe )
                {
                    if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
                    {
                        throw new dlException ( qe.getMessage(), qe );
                    }
                    else
                    {
                        throw new dlException_Failed ( qe.getMessage(), qe );
                    }
                }
            }
        }
        else
        {
            openColset();

            int limit = numRows();

            // Out-of-range rows are ignored without error.
            if ( row < 0 || row >= limit )
                return;

        	try 
        	{
                if ( !currentColset.is_row_selected_indirected ( row ) )
                {
                    currentColset.select_row_indirected ( row, true );
                    cacheDirty = true;
                    if ( _child != null )
                        _child.cascade();
                }
            }
            catch ( errobj_exception qe )
            {
                if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
                {
                    throw new dlException ( qe.getMessage(), qe );
                }
                else
                {
                    throw new dlException_Failed ( qe.getMessage(), qe );
                }
            }
        }
    }

    /*----------------------------------------------------------------------------
    unselectRow */

    /**
     * Unselect the specified row.  
     *
     * @param row The row position to unselect.  Positions are 0 indexed.
     *
     * @throws dlException
     */

    public void unselectRow ( int row )
      throws dlException, dlException_Failed
    {
        if ( row == GROUP )
        {
            // Clearing the group row flag re-cascades the child, since its subset came from that
            // selection.
            if ( groupRowSelected )
            {
                groupRowSelected = false;
                cacheDirty = true;

                if ( _child != null )
                     _child.cascade ();
            }
        }
        else if ( row == OTHERS )
        {
            openColset();

            try
            {
                if ( currentColset.is_row_selected_indirected ( -1 ) )
                {
                    currentColset.select_row_indirected ( -1, false );
                    cacheDirty = true;

                    if ( _child != null )
                       _child.cascade ();
                }
            }
            catch ( errobj_exception qe )
            {
                if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
                {
                    throw new dlException ( qe.getMessage(), qe );
                }
                else
                {
                    throw new dlException_Failed ( qe.getMessage(), qe );
                }
            }
        }
        else
        {
            openColset();

            int limit = numRows();

            if ( row < 0 || row >= limit )
                return;

            try 
            {
                if ( currentColset.is_row_selected_indirected ( row ) )
                {
                    currentColset.select_row_indirected ( row, false );
                    cacheDirty = true;
                    // After a normal row is unselected, the child is cascaded only if some rows
                    // are still selected.
                    if ( _child != null && numSelectedRows() > 0 )
                        _child.cascade();
                }
            }
            catch ( errobj_exception qe )
            {
                if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
                {
                    throw new dlException ( qe.getMessage(), qe );
                }
                else
                {
                    throw new dlException_Failed ( qe.getMessage(), qe );
                }
            }
        }
    }

    /*----------------------------------------------------------------------------
    selectRows */

    /**
     * Select the specified rows
     *
     * @param row array of row positions.  
     *
     * @throws dlException
     */

    public void selectRows ( int [] row )
      throws dlException, dlException_Failed 
    {
        selectRows ( row, true );
    }

    /**
     * Select the specified rows
     *
     * @param row array of row positions.  
     * @param cascadeSelect true to cascade the child window on a change
     *
     * @throws dlException
     */

    public void selectRows ( int [] row, boolean cascadeSelect )
      throws dlException, dlException_Failed 
    {
        // Changes are gathered and the child is cascaded once at the end, not once per row. With
        // cascadeSelect false the child is never cascaded.
        boolean cascade = false;

        if ( row != null )
        {
            for ( int i=0; i<row.length; ++i )
            {
                int rw = row[i];

                // GROUP and OTHERS entries follow the same rules as in selectRow.
                if ( rw == GROUP )
                {
                    if ( isGrouped () && !groupRowSelected )
                    {
                        groupRowSelected = true;
                        cacheDirty = true;
                        cascade = cascadeSelect;
                    }
                }
                else if ( rw == OTHERS )
                {
                    if ( isOthered() )
                    {
                        try
                        {
                            // OTHERS maps to colset index -1 for these calls.
                            rw = -1;
                            if ( !currentColset.is_row_selected_indirected ( rw ) )
                            {
                                currentColset.select_row_indirected ( rw, true );
                                cacheDirty = true;
                                cascade = cascadeSelect;
                            }
                        }
                        catch ( errobj_exception qe )
                        {
                            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
                            {
                                throw new dlException ( qe.getMessage(), qe );
                            }
                            else
                            {
                                throw new dlException_Failed ( qe.getMessage(), qe );
                            }
                        }
                    }
                }
                else
                {
                    openColset();

                    int limit = numRows();

                    // Out-of-range rows are skipped and the remaining entries are still processed.
                    if ( rw < 0 || rw >= limit )
                        continue;

                    try 
                    {
                        if ( !currentColset.is_row_selected_indirected ( rw ) )
                        {
                            currentColset.select_row_indirected ( rw, true );
                            cacheDirty = true;
                            cascade = cascadeSelect;
                        }
                    }
                    catch ( errobj_exception qe )
                    {
                        if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
                        {
                            throw new dlException ( qe.getMessage(), qe );
                        }
                        else
                        {
                            throw new dlException_Failed ( qe.getMessage(), qe );
                        }
                    }
                }
            }
        }

        if ( ( _child != null ) && ( cascade == true ) )
             _child.cascade ();
    }

    /*---------------------------------------------------------------------------
    unselectRows */

    /**
     * Unselect all rows.
     *
     * @throws dlException   
     */

    public void unselectRows()
      throws dlException, dlException_Failed 
    {
        openColset();

        try
        {
            currentColset.unselect_rows();
        }
        catch ( errobj_exception qe )
        {
            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                throw new dlException ( qe.getMessage(), qe );
            }
            else
            {
                throw new dlException_Failed ( qe.getMessage(), qe );
            }
        }

        cacheDirty = true;
        // Clearing all rows also clears the group row flag but does not cascade the child.
        groupRowSelected = false;
    }

    /*----------------------------------------------------------------------------
    numSelectedRows */

    /**
     * Get the number of selected rows.  
     *
     * @return int containing the number of selected rows.
     *
     * @throws dlException   
     */

    public int numSelectedRows()
      throws dlException, dlException_Failed 
    {
        openColset();

        // Gives 0 for an empty window even when flags are set. A selected group row always counts
        // as exactly 1.
        if ( numRows() == 0 )
            return ( 0 );

        if ( groupRowSelected )
            return ( 1 );

        return ( currentColset.num_rows_selected() );
    }

    /*----------------------------------------------------------------------------
    selectedRows */

    /**
     * Get the list of selected rows. 
     *
     * @return set of integers representing currently selected rows.
     *
     * @throws dlException   
     */

    public int [] selectedRows()
      throws dlException, dlException_Failed 
    {
        openColset();

        // An empty window gives an empty array, never a GROUP or OTHERS marker.
        if ( numRows() == 0 )
            return ( new int [0] );

        if ( groupRowSelected )
        {
            //
            // Return -1 so code can differentiate between
            // the group row and the top row.
            //

            int [] retval = new int [1];
            retval[0] = -1;
            return ( retval );
        }
        else if ( currentColset.is_othered()
                  && currentColset.is_row_selected_indirected(-1) )
        {
            // When the others row is selected, only -2 is returned, even if ordinary rows are also
            // selected.
            int [] retval = new int [1];
            retval[0] = -2;
            return ( retval );
        }

        // Ordinary selected rows are returned in display order.
        int [] result = new int [ numSelectedRows() ];
        int idx = 0;
        for ( int i=0; i<currentColset.num_focussed_rows(); ++i )
        {
            if ( currentColset.is_row_selected_indirected ( i ) )
            {
                result [ idx ++ ] = i;
            }
        }

        return ( result );
    }

    /**
     * Is a row selected
     *
     * @return flag
     *
     */
    public boolean isRowSelected ( int row )
      throws dlException, dlException_Failed
    {
        // GROUP reads the local flag, OTHERS is mapped to colset index -1, and any other negative
        // row counts as not selected.
        if ( row < 0 )
        {
           if ( row == GROUP )
           {
               return ( groupRowSelected );
           }
           else if ( row == OTHERS )
           {
               row = -1;
           }
           else
           {
               return ( false );
           }
        }
        else if ( row >= numRows() )
        {
           // Rows past the end count as not selected, without error.
           return ( false );
        }
            
        openColset();
        return ( currentColset.is_row_selected_indirected ( row ) );        
    }

    /*----------------------------------------------------------------------------
    isColumnSelected */

    /**
     * Is a column selected
     *
     * @return true if selected false if not
     *
     * @throws dlException   
     */

    public boolean isColumnSelected ( int col )
      throws dlException, dlException_Failed 
    {
        openColset();

        if ( col < 0 || col >= numColumns() )
            return ( false );

        if ( currentColset.is_col_selected_indirected ( col ) )
            return ( true );
        else
            return ( false );
    }

    /*---------------------------------------------------------------------------
    selectColumn */

    /**
     * Select the specified column.
     *
     * @param col The column position to select.  Column positions are 0 indexed.
     *
     * @throws dlException
     */

    public void selectColumn ( int col )
      throws dlException, dlException_Failed 
    {
        openColset();

        if ( col < 0 || col >= numColumns() )
            return;

        try 
        {
            if ( !currentColset.is_col_selected_indirected ( col ) )
            {
                currentColset.select_col_indirected ( col, true );
                // A column selection marks the cache dirty and cascades the child only when the
                // window has cross dive keys.
                if ( numCrossDiveKeys() != 0 )
                {
                    cacheDirty = true;

                    if ( _child != null )
                        _child.cascade();
                }
            }
        }
        catch ( errobj_exception qe )
        {
            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                throw new dlException ( qe.getMessage(), qe );
            }
            else
            {
                throw new dlException_Failed ( qe.getMessage(), qe );
            }
        }
    }

    /*----------------------------------------------------------------------------
    unselectColumn */

    /**
     * Unselect specified column.  
     *
     * @param col The column position to unselect.  Column positions are
     *            0 indexed.
     *
     * @throws dlException
     */

    public void unselectColumn ( int col )
      throws dlException, dlException_Failed 
    {
        openColset();

        if ( col < 0 || col >= numColumns() )
            return;

        try
        {
            if ( currentColset.is_col_selected_indirected ( col ) )
                 currentColset.select_col_indirected ( col, false );
        }
        catch ( errobj_exception qe )
        {
            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                throw new dlException ( qe.getMessage(), qe );
            }
            else
            {
                throw new dlException_Failed ( qe.getMessage(), qe );
            }
        }
    }

    /*---------------------------------------------------------------------------
    selectColumns */

    /**
     * Select the specified set of columns
     *
     * @param cols Set of column numbers to select
     *
     * @throws dlException
     */

    public void selectColumns ( int [] cols )
      throws dlException, dlException_Failed
    {
        if ( cols == null )
            return;

        openColset();

        for ( int i=0; i<cols.length; ++i )
        {
            int col = cols[i];

            // Out-of-range columns are skipped. Unlike selectColumn, this never cascades the
            // child.
            if ( col < 0 || col >= numColumns() )
                continue;

            try
            {
                if ( !currentColset.is_col_selected_indirected ( col ) )
                    currentColset.select_col_indirected ( col, true );
            }
            catch ( errobj_exception qe )
            {
                if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
                {
                    throw new dlException ( qe.getMessage(), qe );
                }
                else
                {
                    throw new dlException_Failed ( qe.getMessage(), qe );
                }
            }
        }
    }

    /*---------------------------------------------------------------------------
    unselectColumns */

    /**
     * Unselect all columns
     *
     * @throws dlException
     */

    public void unselectColumns()
    throws dlException, dlException_Failed
    {
        openColset();

        try
        {
            currentColset.unselect_cols();
        }
        catch ( errobj_exception qe )
        {
            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                throw new dlException ( qe.getMessage(), qe );
            }
            else
            {
                throw new dlException_Failed ( qe.getMessage(), qe );
            }
        }
    }

    /*----------------------------------------------------------------------------
    numSelectedColumns */

    /**
     * Get the number of selected columns.  
     *
     * @return int containing the number of selected columns.
     *
     * @throws dlException   
     */

    public int numSelectedColumns()
      throws dlException, dlException_Failed 
    {
        openColset();
        return ( currentColset.num_cols_selected() );
    }

    /*----------------------------------------------------------------------------
    selectedColumns */

    /**
     * Get the list of selected columns.
     *
     * @return set of integers representing currently selected columns.
     *
     * @throws dlException   
     */

    public int [] selectedColumns()
      throws dlException, dlException_Failed 
    {
        // numSelectedColumns opens the colset before the loop below reads it.
        int [] result = new int [ numSelectedColumns() ];

        int idx = 0;
        for ( int i=0; i<currentColset.num_focussed_columns(); ++i )
        {
            if ( currentColset.is_col_selected_indirected ( i ) )
            {
                result [idx ++ ] = i;
            }
        }

        return ( result );
    }

    /*----------------------------------------------------------------------------
    selectedColids */

    /**
     * Get the list of selected colids.
     *
     * @return set of integers representing currently selected colids
     *
     * @throws dlException   
     */

    public int [] selectedColids()
      throws dlException, dlException_Failed
    {
        int [] result = new int [ numSelectedColumns() ];

        int idx = 0;
        for ( int i=0; i<currentColset.num_focussed_columns(); ++i )
        {
            if ( currentColset.is_col_selected_indirected ( i ) )
            {
                result [idx ++ ] = currentColset.get_col_colid_indirected ( i );
            }
        }

        return ( result );
    }

    /*----------------------------------------------------------------------------
    close */

    /**
     * Close this window. This operation will close all of its dependent windows 
     * and itself and free up any client-side resources associated with
     * the window.
     */

    @Override
    public void close ()
      throws dlException
    {
        this.close ( false );
    }


    /**
     * Close this window
     *
     * @param skip_updateWidget if true, widgets left without windows are not removed
     *
     * @throws dlException
     */

    @Override
    public void close ( boolean skip_updateWidget )
      throws dlException
    {
        // Captured before super.close runs and is used afterwards to unregister a derived view.
        dlApplication app = _app;

        //
        // First bring down all windows below me.
        //

        if ( _child != null )
            _child.close ( skip_updateWidget );

        // close the window

        super.close ( skip_updateWidget );

        // The order is: children first, then this window's subsets, its colset and its derived
        // view. The window is detached from its parent last.
        freeCachedSubsets();

        if ( currentColset != null )
            currentColset.close();
        currentColset = null;

        // Only a view this window registered as derived is unregistered. Shared views are left
        // alone.
        if ( viewDerived )
        {
            app.unregisterViewNoDep ( view );
        }
        viewDerived = false;

        // Detach from parent

        if ( _parent != null )
            _parent._child = null;
        else
            dive._top_window = null;

        // Release the subsets
        freeOldSubsets();
        // _subsets is null afterwards. Calling addSubsets or freeOldSubsets on a closed window
        // would throw.
        _subsets = null;
    }

    private void freeCachedSubsets ()
    {
        // auxSet is the last element of cachedSubsets when that array exists, so the array is
        // freed from the end, and auxSet is freed on its own only when there is no array.
        if ( cachedSubsets != null )
        {
            for ( int i=cachedSubsets.length - 1; i>=0; --i )
            {
                cachedSubsets[i].free();
            }
        }
        else if ( auxSet != null )
        {
            auxSet.free();
        }

        // Both references are cleared so a later call cannot free the same sets twice.
        cachedSubsets = null;
        auxSet = null;
    }

    /*---------------------------------------------------------------------------
    isBlank */

    /**
     * Return true if this is a blank window
     *
     * @return true if blank, false if not
     *
     * @throws dlException
     */

    public boolean isBlank() throws dlException, dlException_Failed,
                                 dlException_Process
    {
        openColset ();

        return ( currentColset.is_blank() );
    }

    /*----------------------------------------------------------------------------*/

    public dlDiveWindow getChild ()
    {
        return ( _child );
    }

    public dlDiveWindow getParent ()
    {
        return ( _parent );
    }

    /*----------------------------------------------------------------------------
    diveReady */

    /**  
     * Is this window ready to be used as a basis for drilling one more level?
     *
     * @return true if ready, false if not.
     *
     * @throws dlException   
     */

    public boolean diveReady()
      throws dlException, dlException_Failed 
    {
        openColset();

        // A window that already has a child cannot dive again.
        if ( _child != null )
            return ( false );

        // A selected group row is enough to dive, whatever the colset's own selection.
        if ( groupRowSelected )
            return ( true );

        try
        {
            // Otherwise exactly one row must be selected, and it must give selection values at
            // _diveDepth.
            if ( currentColset.num_rows_selected() != 1 )
            {
                return ( false );
            }
            else
            {
                knumval [] keys = currentColset.get_selection_mvals ( _diveDepth );

                if ( keys == null )
                    return ( false );
                else
                    return ( true );
            }
        }
        catch ( errobj_exception qe )
        {
            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                throw new dlException ( qe.getMessage(), qe );
            }
            else
            {
                throw new dlException_Failed ( qe.getMessage(), qe );
            }
        }
    }

    /*---------------------------------------------------------------------------
    dive */

    /**
     * Dive, creating a new window on the given view.
     *
     * @throws dlException
     *
     * @param key key number to create the new window on
     * @param diveType the dive type
     * @param dv the view to dive into
     *
     * @return dlDiveWindow which represents the dive.
     */

    public dlDiveWindow dive ( int key, int diveType, dlView dv )
      throws dlException, dlException_Failed, dlException_Invalid
    {
        return ( dive ( key, diveType, dv.get_view(), null ) );
    }

    /*---------------------------------------------------------------------------
    dive */

    /**
     * Dive, creating a new window.
     *
     * @throws dlException
     *
     * @param key key number to create the new window on
     * @param diveType the dive type
     *
     * @return dlDiveWindow which represents the dive.
     */

    public dlDiveWindow dive ( int key, int diveType )
           throws dlException, dlException_Failed, dlException_Invalid
    {
        return ( dive ( key, diveType, (alist)null ) );
    }

    /*---------------------------------------------------------------------------
    dive */

    /**
     * Dive, creating a new window.
     *
     * @throws dlException
     *
     * @param key key number to create the new window on
     * @param diveType the dive type
     * @param start actions to include in the new window
     *
     * @return dlDiveWindow which represents the dive.
     */

    public dlDiveWindow dive ( int key, int diveType, alist start )
           throws dlException, dlException_Failed, dlException_Invalid
    {
        // Jumps need a target view, so they must use the overload that takes one.
        if ( diveType == DIVE_JUMP )
        {
            throw new dlException_Invalid ( "Jump dives must specify jump view" );
        }

        return ( dive ( key, diveType, view, start ) );
    }

    /*---------------------------------------------------------------------------
    dive */

    /**
     * Dive, creating a new window.
     *
     * @throws dlException
     *
     * @see #getDive()
     *
     * @return dlDiveWindow which represents the dive.
     */

    public dlDiveWindow dive ( int key )
           throws dlException, dlException_Failed, dlException_Invalid
    {
        return ( dive ( key, (alist) null ) );
    }

    /*----------------------------------------------------------------------------
    dive */

    /**
     * Dive, creating a new window, optionally with additional actions.
     *
     * @param key the key number to dive on
     * @param myactions list of actions to include in the dived window
     *
     * @return dlDiveWindow containing the representation of the dive.
     *
     * @throws dlException
     */

    public dlDiveWindow dive ( int key, alist myactions )
           throws dlException, dlException_Failed, dlException_Invalid
    {
        return ( dive ( key, DIVE_NORMAL, myactions ) );
    }

    /*----------------------------------------------------------------------------
    dive dlDiveWindow
    */

    /**
     * Dive, creating a new window.
     *
     * @param key the dimension name of the dive
     *
     * @return dlDiveWindow which represents the dived window
     *
     * @throws dlException
     */

    public dlDiveWindow dive ( String key )
    throws dlException, dlException_Failed, dlException_Invalid
    {
        openColset();

        // Names are tried as major keys first, then as detail keys. A name matching neither throws
        // dlException_Invalid.
        int keyNumber = getView().parseKey ( key );

        if ( keyNumber <= 0 )
        {
            keyNumber = getView().parseDetailKey ( key );

            if ( keyNumber <= 0 )
            {
                throw new dlException_Invalid ( "Unable to parse dimension name" );
            }

            return ( dive ( keyNumber, DIVE_DETAIL_DIVE ) );
        }
        else
        {
            // Diving on the database's detail dimension becomes a detail dump instead of a normal
            // dive.
            if ( keyNumber == view.db().detail_dimension() )
                return ( dive ( keyNumber, DIVE_DETAIL_DUMP ) );
            else
                return ( dive ( keyNumber, DIVE_NORMAL ) );
        }
    }

    /**
     * Creates a child window on dive_view from this window's current selection. The new window
     * carries over the parent's dims and last sort, and any report or graph settings.
     */
    public dlDiveWindow dive (
        int key,
        int diveType,
        view dive_view,
        alist myactions )
        throws dlException, dlException_Failed, dlException_Invalid
    {
        special_pars dp;
        
        openColset();
        // The checks run in this order: children, then the selection. Each failure throws
        // dlException_Invalid before anything is changed.
        if ( _child != null )
        {
            throw new dlException_Invalid ( "Cannot dive from window with children" );
        }

        if ( groupRowSelected == false )
        {
            try
            {
                // Without a selected group row, exactly one row must be selected, and it must
                // yield values at _diveDepth.
                if ( numSelectedRows() > 1 )
                {
                    throw new dlException_Invalid ( "Cannot dive; multiple rows selected" );
                }
                else if ( currentColset.get_selection_mvals ( _diveDepth ) == null )
                {
                    throw new dlException_Invalid ( "Cannot dive; no rows selected" );
                }
            }
            catch ( errobj_exception qe )
            {
                if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
                {
                    throw new dlException ( qe.getMessage(), qe );
                }
                else
                {
                    throw new dlException_Failed ( qe.getMessage(), qe );
                }
            }
        }

        // Forces applyAuxSelection to apply the selection again, so the parent's aux set matches
        // the row being dived on.
        cacheDirty = true;

        applyAuxSelection();

        alist list = currentColset.get_alist ();
        alist my_alist;

        // A caller-supplied list gets the parent's actions added to it.
        if ( myactions == null )
            my_alist = new alist();
        else
            my_alist = myactions;

        if ( list != null )
        {
            // Parent dims go in first and the last sort after them. The focused-column select and
            // focus are then logged.
            cloneParentActions ( list, my_alist );
            logFocusedColumnsForDive ( my_alist, currentColset, dive_view );
        }

        dp = new special_pars ();

        dp.cs_paramp = new cs_param (
            dive_view,
            currentColset,
            key,
            diveType,
            dive.getNumber() ,
            my_alist );

        if ( diveType == DIVE_JUMP )
        {
            // Jumps take the quickviews auto-associated with the target view. Other dives keep the
            // default widgets.
            dp.cs_paramp.widgets = _app._ws.AutoAssociateQuickviews ( dive_view ).toArray ( new String[0] );
        }
        else
        {
            // Default widgets will apply by default

            dp.cs_paramp.widgets = null;
        }

        //
        // Carry the report or graph settings over to the new window
        //

        switch ( _dp.win_type )
        {
            case 4:
            {
                // Report windows fill the new window's parameters from a renderer built for this
                // window.
                Report_data rd = (Report_data) dlWindowOutput.buildRenderer ( this );

                rd.make_dive_param ( dp, currentColset );
            }
            break;

            case 10:
            {
                // Graph type 1536 is carried into the dive only when the dive key is a date
                // dimension. Otherwise the child keeps the defaults from dp.
                if ( _dp.graph.get_graph_type() == 1536 )
                {
                    if ( !currentColset.viewp().is_date_dimension ( key ) )
                        break;
                }

                // The graph type parameters are cloned, so set_defaults for the child does not
                // change this window's graph.
                try
                {
                    dp.win_type = _dp.win_type;
                    ( (graph_pars.type_pars) _dp.graph.graph_type_pars.clone () ).set_defaults ( dp.graph, dive_view, key );
                }
                catch ( CloneNotSupportedException qe )
                {
                    // won't happen
                }
            }
            break;
        }

        dlDiveWindow newWin = new dlDiveWindow ( _app, dive, dive_view, this, dp );
        special_pars newDp = newWin.getDp();

        // let the graph settings adapt to the data of the new window
        if ( newDp.win_type == 10 )
        {
            // A graph child is opened at once so its graph parameters can adapt to the new data.
            newWin.openColset();
            newDp.graph.graph_type_pars.update_for_dive ( newDp.graph, newWin.currentColset );
        }
        return newWin;
    }

    /*----------------------------------------------------------------------------*/

    public void setReport () throws dlException, dlException_Failed
    {

        openColset();

        // A window that is already a report and has no parameters is left unchanged.
        if ( reportParameters == null )
        {
            // If this is already a report view, and we haven't
            // set parameters, return without changing

            if ( _dp.win_type == 4 )
                 return;

            reportParameters = new dlReportParameters(this);
        }

        // apply parameters
        reportParameters.setDisplayPars (_dp);
        // Pages are reset after the display parameters are applied.
        unsetPages();
    }

    /**
     * Set the parameters for the report
     */     

    public void setReportParameters( dlReportParameters parameters ) throws
    dlException, dlException_Failed
    {
        reportParameters = parameters;
    }


    public dlReportParameters getReportParameters() throws dlException, dlException_Failed
    {
        if ( reportParameters == null )
           reportParameters = new dlReportParameters(this);

        return reportParameters;
    }

    /**
     * @return the report template
     */
    public dlReportTemplate getReportTemplate() throws dlException_Process, dlException_Failed, dlException, errobj_exception
    {
      // When the stored report parameters are missing or have no items, they are rebuilt from the
      // colset and stored before the template is read.
      Report_param tParam = getDisplayParameters().getReportParameters();

      if ( tParam == null || tParam.items == null )
      {
         // build parameters from the colset if there aren't any set
         tParam = new Report_param();
         tParam.rd_get_param ( getColset() );
         getDisplayParameters().setReportParameters ( tParam );
      }
      template_info rTemp =
              reptemplate.get_param_template_info ( tParam, getView().get_view() );
      return new dlReportTemplate ( rTemp );
    }

    public boolean isReport()
    {
        return (_dp.win_type == 4);
    }

    public void cancelReportParameters()
    {
        // Both the cached dlReportParameters and the items stored in _dp are cleared.
        reportParameters = null;
        _dp.reportpar.items = null;
    }

    /*----------------------------------------------------------------------------
    sync() */

    public void sync() throws dlException, dlException_Failed 
    {
        // Used only to open the colset, which brings _dp and views up to date.
        openColset();
    }

    /*---------------------------------------------------------------------------
    getDive() */

    /**
     * Get my dive
     *
     * @return Dive containing window
     */

    @Override
    public dlDive getDive()
    {
        return ( dive );
    }

    @Override
    public dlView getView()
    {
        try
        {
            // A detail window whose view is not yet a detail view is opened, so openColset can
            // switch it to the colset's view first.
            if ( isDetail () && !view.detail_bool () )
            {
                openColset ();
            }

            return ( _app.getView ( view ) );
        }
        catch ( dlException qe )
        {
            // Returns null when opening fails. Callers that chain on getView() must handle that.
            return ( null );
        }
    }

    /*----------------------------------------------------------------------------*/

    @Override
    protected void set_dp(special_pars dp)
    {
        // The open colset was built from the old parameters, so it is closed. The next access
        // reopens it from the new ones.
        if (currentColset != null)
        {
            currentColset.close();
            currentColset = null;
        }

        super.set_dp(dp);
    }

    /*---------------------------------------------------------------------------
    setTable */

    /**
     * Set to table
     *
     * @throws dlException
     */

    public void setTable()
      throws dlException, dlException_Failed, dlException_Process
    {
        // Subtotals are turned off on the old colset before the window becomes a table.
        if ( currentColset != null )
             currentColset.spectre_subtotals_not_needed();

        openColset();

        // Undo is recorded after the colset is open and before win_type changes.
        dlUndo.window ( this, 2 );
        _dp.win_type = 0;

        cancelReportParameters();
    }

    /*----------------------------------------------------------------------------
    setTabular */

    /**
     * Set to tabular
     *
     * @throws dlException   
     */

    public void setTabular()
      throws dlException, dlException_Failed, dlException_Process
    {
        setTable();

        // Tabular processing runs only when the colset type is not already 1.
        if ( currentColset.get_type() != 1 )
        {
            try
            {
                currentColset.process_tabular ( _app._dienvp );
            }
            catch ( errobj_exception qe )
            {
                // Error 1 is reported through ETSend and not thrown, so the cache refresh and the
                // resets below still run.
                if ( qe.number() == 1 )
                {
                    Map params = new HashMap();
                    params.put ( "hack", "This is PR 13795.  NetDiver has hacked around it, but we should still fix the underlying problem." );
                    ETSend.sendError ( qe, params );
                }
                else
                {
                    if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
                    {
                        throw new dlException ( qe.getMessage(), qe );
                    }
                    else
                    {
                        throw new dlException_Failed ( qe.getMessage(), qe );
                    }
                }
            }

            update_cache();
            unsetPages();
            viewRow = 0;
            viewCol = 0;
        }
    }

    /*---------------------------------------------------------------------------
    setCrosstab */

    /**
     * Set to crosstab
     *
     * @param keyname A dimension name
     * @param colname A column name
     *
     * @throws dlException
     */

    public void setCrosstab ( String keyname, String colname )
    throws dlException, dlException_Failed, dlException_Process
    {
        // Names are resolved against the current view before the numeric overload is called.
        setCrosstab ( getView().parseKey ( keyname), getView().parseColumn ( colname ) );
    }

    /*---------------------------------------------------------------------------
    setCrosstab */

    /**
     * Set to crosstab
     *
     * @param keynum A key number
     * @param colid A colid
     *
     * @throws dlException
     */

    public void setCrosstab ( int keynum, int colid )
    throws dlException, dlException_Failed, dlException_Process,
           dlException_Invalid
    {
        openColset();
        dlUndo.window ( this, 2 );

        // Undo and the switch to a table happen even when the early return below then finds
        // nothing to change.
        setTable();

        // Already a crosstab on the same first cross key and first cross column, so there is
        // nothing to redo.
        if ( ( currentColset.get_type() == 2 ) && 
             ( getCrossKeys() [0] == keynum ) &&
             ( getCrossColids() [0] == colid ) )
        {
            // we're all done here
            return;
        }

        try
        {
            // A non-zero return throws dlException_Process. update_cache and the resets are
            // skipped then.
            if ( currentColset.process_xtab ( keynum, colid ) != 0 )
               throw new com.zallabex.diveline.dlException_Process ( "Failed to apply sort when reverting to tabular" );
            update_cache();
            unsetPages();
            viewRow = 0;
            viewCol = 0;
        }
        catch(errobj_exception qexp)
        {
            if ( qexp.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                throw new dlException ( qexp.getMessage(), qexp );
            }
            else
            {
                throw new dlException_Failed ( qexp.getMessage(), qexp );
            }
        }

    }

    /*---------------------------------------------------------------------------
    setMultitab */

    /**
     * Set or change the vertical dimensions of the tabular presentation.
     *
     * @param colname dimension names array
     *
     * @throws dlException   
     */

    public void setMultitab ( String [] colname )
      throws dlException, dlException_Failed, dlException_Process
    {
        openColset();
        setTable();

        try
        {
            dlUndo.window ( this, 2 );

            // The group row is unselected before ungrouping so the local flag does not outlive the
            // group.
            if ( currentColset.is_grouped() == true )
            {
                if ( isRowSelected ( GROUP ) == true )
                     unselectRow ( GROUP );
                currentColset.process_action ( new action_group ( false, false ) );
            }

            // The new vertical dims are applied and the colset type is set to 3.
            currentColset.process_action ( new action_dims ( colname, null, null, false ) );
            currentColset.set_type ( 3 );

            update_cache();
            unsetPages();
            viewRow = 0;
            viewCol = 0;
        }
        catch ( errobj_exception qe )
        {
            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                throw new dlException ( qe.getMessage(), qe );
            }
            else
            {
                throw new dlException_Failed ( qe.getMessage(), qe );
            }
        }
    }

    /*---------------------------------------------------------------------------
    setMultitab */

    /**
     * Set or change the vertical dimensions of the tabular presentation.
     *
     * @param keys key number array
     *
     * @throws dlException   
     */

    public void setMultitab ( int [] keys )
      throws dlException, dlException_Failed, dlException_Process
    {
        openColset();
        setTable();

        try
        {
            int i;

            // Unlike the name-based overload, the group row flag is not cleared here.
            if ( currentColset.is_grouped() == true )
                 currentColset.process_action ( new action_group ( false, false ) );

            // Counts how many leading vertical dims already match keys. Example: current [5, 7]
            // with keys [5, 7, 9] stops at i = 2, so nothing is reverted. With keys [5], it stops
            // at i = 1 and the colset is made tabular first.
            for ( i=0 ; i < currentColset.get_num_v_dims() ; i++ )
            {
              if ( ( i >= keys.length ) ||
                   ( currentColset.get_v_dim_num ( i ) != keys[i] ) )
                   break;
            }

            if ( i != currentColset.get_num_v_dims() )
                 currentColset.process_tabular ( _app._dienvp );

            currentColset.process_action ( new action_dims ( view, keys, null, null, false ) );
            currentColset.set_type ( 3 );

            update_cache();

            unsetPages();
            viewRow = 0;
            viewCol = 0;
        }
        catch ( errobj_exception qe )
        {
            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                throw new dlException ( qe.getMessage(), qe );
            }
            else
            {
                throw new dlException_Failed ( qe.getMessage(), qe );
            }
        }
    }

    /**
     * Create multicrosstab out of window
     *
     * @param colnames names of the vertical dimensions
     * @param coldim the name of the horizontal dimension
     * @param colcolnames names of the columns in the horizontal dimension
     */

public void setMultiCrosstab ( String [] colnames, String coldim, String [] colcolnames ) 
  throws dlException, dlException_Failed, dlException_Process
{
    // Names are resolved with the current view. A name that does not parse fails in parseKey or
    // parseColumn.
    dlView vw = getView();

    int [] vdims = new int [ colnames.length ];

    for ( int i=0; i<colnames.length; ++i )
    {
        vdims[i] = vw.parseKey ( colnames[i] );
    }

    int hdim = vw.parseKey ( coldim );

    int [] cols = new int[ colcolnames.length ];

    for ( int i=0; i<cols.length; ++i )
    {
        cols[i] = vw.parseColumn ( colcolnames[i] );
    }

    setMultiCrosstab ( vdims, hdim, cols );
}

    /**
     * Create multicrosstab out of window
     *
     * @param vdims array of the vertical dimensions
     * @param hdim the horizontal dimension
     * @param cols set of columns in the horizontal dimension
     */

public void setMultiCrosstab ( int [] vdims, int hdim, int [] cols ) 
  throws dlException, dlException_Failed, dlException_Process
{
    openColset();
    dlUndo.window ( this, 2 );

    setTable();

    try
    {
        if ( currentColset.is_grouped() == true )
            currentColset.process_action ( new action_group ( false, false ) );

        // Vertical keys, one horizontal key and the columns under it are applied in a single dims
        // action after ungrouping.
        currentColset.process_action(new action_dims(view,vdims,new int[] {hdim},cols,false));

        update_cache();

        unsetPages();
        viewRow = 0;
        viewCol = 0;

    }
    catch(com.zallabex.om.errobj_exception qe)
    {
        if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
        {
            throw new dlException ( qe.getMessage(), qe );
        }
        else
        {
            throw new dlException_Failed ( qe.getMessage(), qe );
        }
    }
}

    /*----------------------------------------------------------------------------
    setPie */

    /**
     * Set to pie
     *
     * @throws dlException
     */

    public void setPie ( int col, boolean show_pct )
    throws dlException, dlException_Failed, dlException_Process
    {
        openColset ();

        // The undo kind depends on whether the colset is already type 1.
        if ( currentColset.get_type() != 1) 
             dlUndo.window ( this, 2 );
        else
             dlUndo.window ( this, 1 );

        // The window is made tabular before the pie parameters are computed from the colset.
        setTabular ();

        int [] cols = new int [] { col };
        graph_pars pars = new graph_pars();
        // The chart defaults are keyed on the first dive key. The legend is then computed from the
        // current colset rows.
        graph_pars.pie_pars local_options = graph_pars.pie_pars.make_default (
                                                col, show_pct );
        // this does chart-wide defaults

        local_options.set_defaults(pars,view,getDiveKeys()[0]);

        // Compute local options
        local_options.compute_legend(pars, currentColset);

        // Set interface changes

        _dp.win_type = 10;

        // The new parameters replace any existing graph settings, and pages are reset.
        _dp.graph = pars;
        unsetPages();
    }

    /*----------------------------------------------------------------------------
    setLinearPlot */

    /*
     * Set to linear graph
     *
     * @param cols columns containing values to display
     * @throws dlException_Invalid no columns passed
     */

    public void setLinearPlot ( int [] cols, int [] axes, boolean [] plot_flags,
                                boolean use_xrange, boolean use_yrange )
      throws dlException, dlException_Invalid, dlException_Failed, dlException_Process
    {
        // By default every column gets alist flag 1.
        int [] flags = new int [ cols.length];

        for ( int i=0; i<cols.length; ++i )
        {
            flags[i] = 1;
        }

        setLinearPlot ( cols, flags, axes, plot_flags, use_xrange, use_yrange );
    }

    /**
     * Set to linear graph
     *
     * @param cols columns containing values to display
     *
     * @throws dlException_Invalid no columns passed
     */

    public void setLinearPlot ( int [] cols, int [] alist_flags, int [] axes,
                                boolean [] plot_flags,
                                boolean use_xrange, boolean use_yrange )
      throws dlException, dlException_Invalid, dlException_Failed, dlException_Process
    {
        // An empty or null column list throws before anything changes.
        if ( cols == null || cols.length == 0 )
            throw new dlException_Invalid ( "Cannot create plot with no columns" );

        openColset ();

        if ( currentColset.get_type() != 1)
            dlUndo.window ( this, 2 );
        else
            dlUndo.window ( this, 1 );

        setTabular ();

        int [] flags = new int [ cols.length ];

        for ( int i=0; i<cols.length; ++i )
        {
            // axes must have at least cols.length entries. An entry of 1 gives flag 1, anything
            // else gives 0.
            flags[i] = ( axes[i] == 1 ) ? 1 : 0;
        }

        graph_pars pars = new graph_pars();
        pars.set_graph_flag ( 64, use_xrange );
        graph_pars.linear_pars local_options =
           graph_pars.linear_pars.make_default(cols, alist_flags, flags, plot_flags, use_yrange );

        // this does chart-wide defaults

        local_options.set_defaults(pars,view,getDiveKeys()[0]);

        // Compute local options

        local_options.compute_scales (pars, currentColset);

        // Set interface changes

        _dp.win_type = 10;
        _dp.graph = pars;
        unsetPages();

    }

    /*----------------------------------------------------------------------------
    setCrossPlot */

    /**
     * Set to cross graph.  A cross graph plots a series of dependent variables
     * on the same graph.
     *
     * @see graph_pars
     *
     * @param crossKeyNum A key number
     * @param crossColid A colid
     * @param indep rows to plot
     *
     * @throws dlException
     */

    public void setCrossPlot ( int crossKeyNum, int crossColid, int [] indep, 
                               boolean use_xrange, boolean use_yrange )
      throws dlException_Invalid, dlException, dlException_Failed, dlException_Process
    {
        // The default per-row flags are all 0.
        int [] dimFlags = new int [indep.length];

        for ( int i=0; i<dimFlags.length; ++i )
        {
            dimFlags[i] = 0;
        }

        setCrossPlot ( crossKeyNum, crossColid, indep, dimFlags, use_xrange, use_yrange );
    }

    /**
     * Set to cross graph.  A cross graph plots a series of dependent variables
     * on the same graph.
     *
     * @see graph_pars
     *
     * @param crossKeyNum A key number
     * @param crossColid A colid
     * @param indep rows to plot
     * @param dimFlags flags for the corresponding rows of indep
     *
     * @throws dlException
     */

    public void setCrossPlot ( int crossKeyNum, int crossColid, int [] indep, int [] dimFlags,
                            boolean use_xrange, boolean use_yrange )
      throws dlException_Invalid, dlException, dlException_Failed, dlException_Process
    {
        // At least one row is required.
        if ( indep == null || indep.length == 0 )
            throw new dlException_Invalid ( "Cannot create a crossplot with no rows" );

        openColset ();

        if ( currentColset.get_type() != 1)
            dlUndo.window ( this, 2 );
        else
            dlUndo.window ( this, 1 );

        // The crosstab is set up first, so the rows in indep refer to rows of the crosstab.
        setCrosstab ( crossKeyNum, crossColid );

        String [] valStr = new String [ indep.length ];

        try
        {
           // Row labels are read from column 0. A row that cannot be read throws
           // dlException_Invalid.
           for (int i = 0; i < indep.length; i++)
           {
               valStr[i] = currentColset.column_string_indirected (
                    currentColset.get_envp(), 0, indep[i], null );
           }
        }
        catch (errobj_exception qexp)
        {
            throw new dlException_Invalid ( "Invalid row number" );
        }

        graph_pars pars = new graph_pars();
        pars.set_graph_flag ( 64, use_xrange );

        graph_pars.cross_pars local_options =
                      graph_pars.cross_pars.make_default ( crossKeyNum, crossColid, valStr, dimFlags,
                                               use_yrange );

        // this does chart-wide defaults

        local_options.set_defaults(pars,view,getDiveKeys()[0]);

        // Compute local options

        local_options.compute_scales ( pars,currentColset);

        // Set interface changes

        _dp.win_type = 10;

        _dp.graph = pars;

        unsetPages();
    }

    /*----------------------------------------------------------------------------
    setStackPlot */

    /**
     * Set to stack graph.
     *
     * @see graph_pars
     *
     * @param stack_keynum A key number
     * @param stack_colid A colid
     *
     * @throws dlException
     */

    public void setStackPlot ( int stack_keynum, int stack_colid,
                                boolean use_xrange,
                                boolean use_yrange )
      throws dlException_Invalid, dlException, dlException_Failed,
      dlException_Process
    {
        openColset ();

        if ( currentColset.get_type() != 1)
            dlUndo.window ( this, 2 );
        else
            dlUndo.window ( this, 1 );

        // The crosstab on the stack key and column is built before the stack parameters are
        // computed.
        setCrosstab ( stack_keynum, stack_colid );

        graph_pars pars = new graph_pars();
        pars.set_graph_flag ( 64, use_xrange );

        // Does chart-wide defaults

        graph_pars.stack_pars local_options =
               graph_pars.stack_pars.make_default (
                                   stack_keynum, stack_colid, use_yrange );
        local_options.set_defaults(pars,view,getDiveKeys()[0]);

        // Compute local options

        local_options.compute_scales (pars, currentColset);
        local_options.compute_legend (pars, currentColset);

        // Set interface changes

        _dp.win_type = 10;
        _dp.graph = pars;
        unsetPages();
    }

    /*----------------------------------------------------------------------------
    setScatterPlot */

    /**
     * Set to Scatter Plot (aka bubble plot)
     *
     * @throws dlException
     */

    public void setScatterPlot ( int x_colid, int y_colid, int z_colid,
                                 int plot_type, boolean use_xrange,
                                 boolean use_yrange,
                                 double m, boolean use_x_intercept,
                                 double x_intercept, boolean use_y_intercept,
                                 double y_intercept )
      throws dlException_Invalid, dlException, dlException_Failed,
      dlException_Process
    {
        // Both X and Y colids must be positive.
        if ( x_colid <= 0 || y_colid <= 0 )
            throw new dlException_Invalid ( "ScatterPlot requires both an X and a Y column." );

        openColset ();

        if ( currentColset.get_type() != 1)
            dlUndo.window ( this, 2 );
        else
            dlUndo.window ( this, 1 );

        setTabular();

        int [] cols = new int [1];
        cols[0] = x_colid;

        // Rows are sorted on the X column with direction 1 before the scatter is built.
        sortSimpleColid ( cols, 1 );

        // Types 0 to 2 become 257 to 259 and drop the Z column. Type 3 becomes 260 and needs a
        // positive Z colid. Any other value is passed on unchanged.
        switch ( plot_type )
        {
            case 0:
                plot_type = 257;
                z_colid = -1;
                break;
            case 1:
                plot_type = 258;
                z_colid = -1;
                break;
            case 2:
                plot_type = 259;
                z_colid = -1;
                break;
            case 3:
                plot_type = 260;

                if ( z_colid <= 0 )
                {
                    throw new dlException_Invalid ( "ScatterPlot Bubble requires a Z column." );
                }
                break;
        }

        graph_pars pars = new graph_pars();
        pars.set_graph_flag ( 64, use_xrange );

        graph_pars.scatter_pars local_options =
               graph_pars.scatter_pars.make_default (
                                   x_colid, y_colid, z_colid,
                                   plot_type );

        local_options.line = new graph_pars.scatter_line_pars();

        // Line flags combine bit values: 1 for the Y range, 2 for the X intercept, 4 for the Y
        // intercept. For example, all three give 7.
        if (use_yrange)
            local_options.line.flags |= 1;

        if (use_x_intercept)
        {
            local_options.line.flags |= 2;
            local_options.line.x_intercept = x_intercept;
        }

        if (use_y_intercept)
        {
            local_options.line.flags |= 4;
            local_options.line.y_intercept = y_intercept;
        }

        // this does chart-wide defaults

        local_options.set_defaults(pars,view,getDiveKeys()[0]);

        // Compute local options

        local_options.compute_scales (pars, currentColset);

        // Set interface changes

        _dp.win_type = 10;
        _dp.graph = pars;
        unsetPages();
    }

    /**
     * Returns true of the window is a pie window.
     */

    public boolean isPie()
      throws dlException_Process, dlException_Failed, dlException
    {
        // Opens the colset through getWindowType.
        dlWindowType wt = getWindowType();
        return ( wt.getType() == 132608 );
    }
    
    /**
     * Returns the index of the column to be displayed in the pie window, or -1
     * if this is not a pie window.
     */

    public int getPieColumn()
      throws dlException
    {
        int colid;

        try
        {
            // Returns -1 unless the window is a pie and its graph holds pie parameters.
            if ( isPie() == false || _dp == null || _dp.graph == null
                 || _dp.graph.graph_type_pars == null
                 || _dp.graph.graph_type_pars instanceof graph_pars.pie_pars == false )
                return ( -1 );

            graph_pars.pie_pars pars = (graph_pars.pie_pars) _dp.graph.graph_type_pars;

            colid = pars.colid;

            // findColumnByColid returns -1 when the pie column is not shown in the window.
            return ( findColumnByColid ( colid ) );
        }
        catch ( dlException e )
        {
            return ( -1 );
        }
    }

    /*---------------------------------------------------------------------------
    sortSimpleColid */

    /**
     * Simple sort on columns
     *
     * @param colids Array of columnid to sort on
     * @param dir Sort direction
     *
     * @see #sortSimple
     *
     * @throws dlException
     */

    public void sortSimpleColid ( int [] colids, int dir )
      throws dlException, dlException_Failed, dlException_Invalid
    {
        if ( colids == null )
            return;

        int [] cols = new int[colids.length];

        // translate to column num

        openColset();

        for ( int i=0; i<colids.length; ++i )
        {
            // Each colid is translated to its current display position before sorting.
            cols[i] = currentColset.find_col_indirected ( colids[i] );
        }

        // call general sort function

        sortSimple ( cols, dir );
    }

    /*---------------------------------------------------------------------------
    sortMulti */

    /**
     * Multiple sort on a vector of columns
     *
     * @param cols set of column numbers to sort on
     * @param dir set of sort directions on corresponding columns
     *
     * @see #sortSimple
     *
     * @throws dlException
     */

    public void sortMulti ( int [] cols, int [] dir )
      throws dlException, dlException_Failed, dlException_Invalid
    {
        if ( cols == null || dir == null )
            return;

        // Both arrays must have the same length. Null arrays are ignored.
        if ( cols.length != dir.length )
        {
            throw new dlException_Invalid ( "array length mismatch" );
        }

        wcdef [] cops  = new wcdef [cols.length];

        openColset();

        for ( int i=0; i<cols.length; ++i )
        {
            // Every position is checked before anything is sorted, so a bad column leaves the
            // window unchanged.
            if ( cols[i] < 0 || cols[i] >= numColumns() )
            {
                throw new dlException_Invalid ( "Out of range column number" );
            }

            // The definitions are copied, so the sort does not hold onto the colset's own objects.
            cops[i] = currentColset.get_col_wcdef_indirected ( cols[i] ).copy();
        }

        try
        {
            // Undo is recorded just before the sort.
            dlUndo.window ( this, 2 );
            currentColset.sort ( cols.length, cops, dir );

            viewRow = 0;
            viewCol = 0;
        }
        catch ( errobj_exception qe )
        {
            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                throw new dlException ( qe.getMessage(), qe );
            }
            else
            {
                throw new dlException_Failed ( qe.getMessage(), qe );
            }
        }
    }

    /*---------------------------------------------------------------------------
    sortSimple */

    /**
     * Simple sort on a set of columns
     *
     * @param cols set of column numbers to sort on
     * @param dir sort direction
     *
     * @see #sortMulti
     *
     * @throws dlException
     */

    public void sortSimple ( int [] cols, int dir )
      throws dlException, dlException_Failed, dlException_Invalid
    {
        if ( cols == null )
            return;

        int [] dirs = new int[cols.length];

        for ( int i=0; i<cols.length; ++i )
            dirs[i] = dir;

        sortMulti ( cols, dirs );
    }

    /*---------------------------------------------------------------------------
    getMultiSortColumns */

    /**
     * Get a list of the columns sorted on in this window.
     *
     * @return the array of columns numbers sorted on in this window
     * or null for none
     *
     * @throws dlException   
     */

    public int [] getMultiSortColumns ()
      throws dlException         
    {
        openColset();

        if ( currentColset.get_num_sort_cols() < 1 )
            return ( null );

        int [] scolumns = new int[ currentColset.get_num_sort_cols() ];

        for ( int i=0; i<scolumns.length; ++i )
        {
            scolumns[i] = currentColset.find_col_indirected (
                              currentColset.get_sort_col(i).get_colid() );
        }

        return ( scolumns );
    }

    /*---------------------------------------------------------------------------
    getMultiSortDirections */

    /**
     * Get a list of the sort directions of the columns
     * this window is sorted on.
     *
     * @return the array of columns sort directions corresponding to
     *    the columns returned from #getMultiSortColumns
     *    or null for none.
     *
     * @throws dlException   
     */

    public int [] getMultiSortDirections()
      throws dlException         
    {
        openColset();

        if ( currentColset.get_num_sort_cols() < 1 ) return ( null );

        int [] directions = new int [ currentColset.get_num_sort_cols() ];

        for ( int i=0; i<directions.length; ++i )
        {
            directions[i] = currentColset.get_sort_dir ( i );
        }

        return ( directions );
    }

    /*---------------------------------------------------------------------------
    getSimpleSortColumns */

    /*
     * Same as getMultiSortColumns()
     */

    public int [] getSimpleSortColumns ()
      throws dlException       
    {
        return ( getMultiSortColumns() );
    }

    /*---------------------------------------------------------------------------
    getSimpleSortDirection */

    /*
     * Returns the direction of the first sort if it is on the given column
     */

    public int getSimpleSortDirection ( int col )
      throws dlException
    {
        openColset();

        // With no sort, column 0 reports direction 1 and every other column reports 0.
        if ( currentColset.get_num_sort_cols() < 1 )
             return ( ( col == 0 ) ? 1 : 0 ) ;

        // Only the first sort key is checked.
        if ( currentColset.find_col_indirected (
                   currentColset.get_sort_col(0).get_colid() ) == col )
        {
            return ( currentColset.get_sort_dir(0) );
        }

        return ( 0 );
    }

    /*---------------------------------------------------------------------------
    switchDimension */

    /**
     * Switch a dimension applied to this window and possibly in its actions, 
     * to a different dimension
     *
     * @param keynum Depth of major dimension in question
     * @param keyname Name of new dimension
     *
     * @return the name of the replaced dimension, or null
     *
     * @throws dlException
     */

    public String switchDimension ( int keynum, String keyname )
      throws dlException, dlException_Failed, dlException_Invalid
    {
        // keynum is a depth into the vertical dims. Only depth 0 changes the window's dive key in
        // cs_param.
        if ( _dp == null )
        {
            if ( _closedBy != null )
            {
                throw new IllegalStateException ( "Window closed", _closedBy );
            }
            else
            {
                throw new IllegalStateException ( "_dp is null" );
            }
        }

        if ( _dp.cs_paramp == null )
        {
            throw new IllegalStateException ( "cs_paramp is null" );
        }

        String redrillKeyName = null;

        try
        {
            cs_param cs_paramp = _dp.cs_paramp;
            int keynum1;
    
            // A key name that does not parse throws dlException_Invalid.
            if ( ( keynum1 = view.parse_key ( keyname ) ) == 0 )
            {
                throw new dlException_Invalid ( "Cannot find key " + keyname );
            }
    
            // Change the key information
    
            if ( ( keynum == 0 ) && 
                 ( ( cs_paramp.key_num != keynum1 ) || ( ! cs_paramp.key_name.equals ( keyname ) ) ) )
            {
                // The key is changed only when the number or the name differs. The old name is
                // returned and used to switch sorts below.
                redrillKeyName = cs_paramp.key_name;
    
                cs_paramp.key_num = keynum1;
                cs_paramp.key_name = keyname;
    
                // An open colset is closed, so the next access rebuilds it with the new key.
                if ( isColsetOpen() )
                     setDirty();
            }
    
            // Apply this to the alist
    
            if ( cs_paramp.alistp != null )
            {
                for ( action a = cs_paramp.alistp.start_action(); a != null; a = a.next() )
                {	  
                    switch ( a.get_type() )
                    {   
                        case 2:
                        {
                            action_sort sortacp = (action_sort) a;
                            int temp;
    
                            // A sort is switched only if one of its columns is the replaced key
                            // name.
                            for ( temp = 0; 
                                      ( temp < sortacp.num_cols() ) && 
                                      ( ! sortacp.col(temp).equals (redrillKeyName) ); 
                                  temp++ ) ;
    
                            if ( temp < sortacp.num_cols() )
                            {
                                sortacp.switch_dimension ( redrillKeyName,keyname );
                                if ( isColsetOpen() )
                                     setDirty();
                            }
                            break;
                        }
    
                        case 3:
                        {
                            action_dims dims = (action_dims) a;
                            String [] dimbase = dims.get_v_keys();
    
                            // Crosstab dims actions are left as they are.
                            if ( dims.is_xtab_action() )
                                 continue;
    
                            // Dims actions at least keynum + 1 keys deep have that key replaced.
                            // The replaced name becomes the return value.
                            if ( dimbase != null && dimbase.length > keynum )
                            {
                                if ( ! dimbase[keynum].equals ( keyname ) )
                                {
                                    redrillKeyName = dimbase[keynum];
                                    dims.switch_dimension ( redrillKeyName, keyname );
                                    if ( isColsetOpen() )
                                         setDirty();
                                }
                            }
                        }
                        break;
                    }
                }
    
                // Row selects and setaux refer to values of the old dimension, so they are removed
                // after switching.
                cs_paramp.alistp.remove_row_selects();
                cs_paramp.alistp.remove_setaux();
            }
    
            //
            // Our cache is invalid, kill it
            //
    
            diveKeyNames = null; // Will force reload
            // diveKeyNames is cleared first, so loadDiveKeys rebuilds it from the changed actions
            // instead of reusing it.
            loadDiveKeys ();
        }
        catch ( errobj_exception qe )
        {
            throw new dlException_Failed ( qe.getMessage(), qe );
        }

        return ( redrillKeyName );
    }

    /*---------------------------------------------------------------------------
    findSimple */

    /**
     * Find records matching the criteria of a simple find.
     *
     * @param col Column number of the column to be searched, or -1
     * @param findp Find criteria for search.
     * @param replaceFind true to remove the last find before searching
     *
     * @see findparam
     *
     * @return the rows-found status of the search
     *
     * @throws dlException
     */

    public boolean findSimple ( int col, dlFindParam findp, boolean replaceFind )
      throws dlException, dlException_Failed, dlException_Invalid
    {
        openColset();

        try
        {
            // Undo is recorded before the previous find is removed.
            dlUndo.window ( this, 2 );

            alist l = currentColset.get_alist ();

            if ( ( replaceFind ) && ( l != null ) )
            {
                action u;

                if ( ( u = l.find_last_action_of_type ( 6 ) ) != null )
                {
                    // The last find action is removed together with the type 1 and type 5 actions
                    // that follow it. The colset is then reopened without them.
                    l.remove_action ( alist.find_next_action_of_type ( u, 1 ) );
                    l.remove_action ( alist.find_next_action_of_type ( u, 5 ) );
                    l.remove_action ( u );
                    setDirty();
                    openColset();
                }
            }

            // col -1 does no search. It only removes the previous find when replaceFind is set.
            if ( col != -1 )
            {
                int colid = currentColset.get_col_colid_indirected ( col );
                // dlFindParam extends findparam. convertForFind writes the values the colset reads
                // into this same object.
                findparam fparam = (findparam) findp;

                findp.convertForFind ( view, colid );

                dlColumn dlCol = getColumn ( col );
                wcdef colp = currentColset.get_col_wcdef_indirected ( col );

                fparam.colp = colp;
                fparam.str_column = dlCol.getName();

                currentColset.find ( colp, fparam );
            }
        }
        catch ( errobj_exception qe )
        {
            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                throw new dlException ( qe.getMessage(), qe );
            }
            else
            {
                throw new dlException_Failed ( qe.getMessage(), qe );
            }
        }

        // The view moves to the top row only when the find matched rows. The column is reset
        // either way.
        if ( currentColset.rows_found() )
             viewRow = 0;

        viewCol = 0;

        return ( currentColset.rows_found() );
    }

    /**
     * Find records matching the criteria of a simple find.
     *
     * @param col Column number of the column to be searched, or -1
     * @param findp Find criteria for search.
     */

    public boolean findSimple ( int col, dlFindParam findp )
      throws dlException, dlException_Failed, dlException_Invalid
    {
        return findSimple ( col, findp, false );
    }

    /*---------------------------------------------------------------------------
    getWindowState */

    /**
     * Save window state.  A window state is the set of actions the owning window 
     * has used to generate its current state.
     *
     * @return an object representing the state of the window.
     */

    @Override
    public dlWindowState getWindowState()
      throws dlException, dlException_Failed
    {
        // Cascades first so _dp holds the current actions of this window and its children when the
        // state is captured.
        cascade ();
        return ( new dlWindowState ( this ) );
    }

    /*---------------------------------------------------------------------------
    isMultiCrossTab */

    /**
     * @return true if this window is a multi cross tab window
     */

    public boolean isMultiCrossTab ()
    {
        try
        {
            openColset();
        }
        catch ( dlException e )
        {
            // If opening fails but a colset is still held, its type is used. isMultitab and
            // isCrosstab behave the same way.
            if ( currentColset == null )
            {
                return ( false );
            }
        }

        return ( currentColset.get_type() == 4 );
    }

    /*---------------------------------------------------------------------------
    isMultitab */

    /**
     * @return true if this window is a multitab window
     */

    public boolean isMultitab ()
    {
        try
        {
            openColset();
        }
        catch ( dlException e )
        {
            if ( currentColset == null )
            {
                return ( false );
            }
        }

        return ( currentColset.get_type() == 3 );
    }

    /*---------------------------------------------------------------------------
    isCrosstab */

    /**
     * @return true if this window is a cross tab window
     */

    public boolean isCrosstab ()
    {
        try
        {
            openColset();
        }
        catch ( dlException e )
        {
            if ( currentColset == null )
            {
                return ( false );
            }
        }

        return ( currentColset.get_type() == 2 );
    }

    /*---------------------------------------------------------------------------
    getColset */

    @Override
    public colset getColset () throws dlException, dlException_Failed,
                                      dlException_Process
    {
        openColset();
        return ( currentColset );
    }

    /**
     * Returns the subset this window's selection produces. The cached auxSet is used while the
     * cache is clean. Otherwise the subset comes from the open colset, or from the colset when
     * group/others needs it. Failing both, it is built from the dive key values without opening a
     * colset.
     */
    public dbset getAuxSet () throws dlException_Process, dlException_Failed,
                                     dlException
    {
        // Errors from refreshing the cache are reported through ETSend and not thrown, so a failed
        // refresh still lets the subset be computed from the stored cs_param.
        try
        {
            update_cache();
        }  
        catch ( dlException_Process ep ) 
        {
            ETSend.sendError( ep );
        }
        catch ( dlException_Failed ef )
        {
            ETSend.sendError( ef );
        }
        catch ( dlException ed )
        {
            ETSend.sendError( ed );
        }

        // use the cached subset if it is still valid

        if ( auxSet != null && !cacheDirty )
            return ( auxSet );
            
        // use the open colset if there is one

        if ( currentColset != null )
        {
            // With a colset open, the selection is applied to it, and its aux set is used in place
            // of a separate subset.
            applyAuxSelection ();        
            return ( currentColset.aux_set() );
        }

       //
       // Groups and others need the colset
       //

       if ( hasGroupOrOthersAux () == true )
       {
           // Group and others selections cannot be expressed as key values, so the colset has to
           // be opened to get the set.
           openColset();

           return ( currentColset.aux_set() );
       }

       //
       // Apply the aux selection
       //

        int [] keynums = getDiveKeys();
        // Here the key names are turned into numbers. Names that do not parse come back as 0 from
        // getDiveKeys.
        int [] crossKeyNums = getCrossDiveKeys ();
        String [] vals = getDiveKeyValues();

        if ( vals == null )
            return ( null );

        int [] valuenums;

        // A crosstab window stores a setaux with values for both vertical and cross keys. Example:
        // vertical keys [3], cross keys [8], values ["A","B"] give valuenums [3, 8].
        if ( crossKeyNums != null && vals.length == keynums.length + crossKeyNums.length )
        {
            //
            // We're going to try to process a flattened crosstab
            //

            valuenums = new int [vals.length];

            System.arraycopy ( keynums, 0, valuenums, 0, keynums.length );
            System.arraycopy ( crossKeyNums, 0, valuenums, keynums.length, crossKeyNums.length );
        }
        else
        {
            // Otherwise only the vertical keys are paired with values.
            valuenums = new int [ keynums.length ];
            System.arraycopy ( keynums, 0, valuenums, 0, valuenums.length );
        }

        //
        //  need to parse values
        //

        int[] value_numbers = new int[Math.min( valuenums.length, vals.length ) ];        
        // Pairs only as many keys as there are values, or as many values as there are keys. For
        // example, 2 keys with 1 value gives one knumval.
        knumval[] keyvals = new knumval [ value_numbers.length ];

        for ( int i = 0; i < keyvals.length ; i ++)
        {
            value_numbers[i] = view.parse_kvalue ( valuenums[i], vals[i] );
            keyvals[i] = new knumval(valuenums[i], value_numbers[i]);
        }

        //
        // Call subset and recache the result
        //
        if ( _dp.cs_paramp.setp == null )
        {
            // With no base set recorded, the base is the parent's aux set (after the parent's
            // selection has been applied), or else the top set of the view.
            if( _parent != null )
            {
                _parent.applyAuxSelection();
                _dp.cs_paramp.setp = _parent.getAuxSet();
            }
            else if( view != null )
            {
                _dp.cs_paramp.setp = view.db().top_set ();
            }
        }

        // Widgets narrow the base set first. The subset below is then taken from cs_paramp.setp as
        // left by subsetWithWidgets.
        subsetWithWidgets ( _app._ws, _dp.cs_paramp.setp );

        try
        {
            // The old chain is freed first. subset() returns a chain of sets, and the last one is
            // the result that is kept as auxSet.
            freeCachedSubsets ();
            cachedSubsets = ( _dp.cs_paramp.setp == null ) ?
                null : _dp.cs_paramp.setp.subset(keyvals);
            // An empty or null chain leaves auxSet null, and the window then reports no subset.
            auxSet = ( cachedSubsets == null || cachedSubsets.length == 0 ) ? null : 
                cachedSubsets[cachedSubsets.length-1];
        }
        catch ( com.zallabex.om.errobj_exception qexp )
        {
            //
            // If the subset failed, use the colset's aux set
            //
            try
            {
                // If subsetting fails, the colset's aux set is returned instead. If opening the
                // colset fails too, the error is only reported, and auxSet stays null after the
                // earlier free.
                ETSend.sendError ( qexp );
                openColset();
                return ( currentColset.aux_set() );
            }
            catch ( dlException_Process dins )
            {
                ETSend.sendError( dins );
            }
            catch ( dlException_Failed diss )
            {
                ETSend.sendError( diss );
            }
            catch ( dlException diss )
            {
                ETSend.sendError( diss );
            }
       }
       // The cache is marked clean even when auxSet ended up null.
       cacheDirty = false;
       return ( auxSet );
    }

    /**
     * Returns the dive type of this window.
     *
     * @return int
     * @throws dlException
     * @throws dlException_Failed
     */

    public int getDiveType () throws dlException, dlException_Failed,  dlException_Process
    {
        // An open colset's dive type takes precedence over the stored parameters.
        if ( currentColset != null )
        {
            return ( currentColset.get_dive_type() );
        }

        //
        // We don't have a current colset, use the last set
        //

        return ( _dp.cs_paramp.dive_type );
    }

    public boolean isTopWindowOfView()
    {
        // A top window has no parent, or a parent whose view differs from this window's view.
        return ( ( getParent() == null ) ||
                 ( !getParent().getView().equals ( getView() ) ) );
    }

    /**
     * Rebuilds diveKeyNames, crossDiveKeyNames and crossColumnNames by replaying the type 3
     * actions in order. A later action overrides earlier ones.
     */
    private void loadDiveKeys ()
      throws dlException_Process
    {
        if (_dp.cs_paramp != null)
        {
            // Walk the dims actions, following flips

            if ( _dp.cs_paramp.alistp != null)
            {
                action a = alist.find_next_action_of_type(_dp.cs_paramp.alistp.start_action(), 3);
                action_dims sh;

                while (a != null)
                {
                    sh = (action_dims) a;

                    // A flip swaps the first vertical and first cross key. This leaves one key of
                    // each.
                    if ( sh.is_flip_action() )
                    {
                        // if this is a flip, remember we reversed sense
                        String temp = diveKeyNames[0];

                        diveKeyNames = new String [] { crossDiveKeyNames[0] };
                        crossDiveKeyNames = new String [] { temp };
                    }
                    else
                    {
                        // otherwise set the keys
                        if ( sh.get_v_keys() != null )
                             diveKeyNames = sh.get_v_keys ();

                        // A crosstab always has the window's own key as its single vertical key.
                        if ( sh.is_xtab_action () )
                        {
                            diveKeyNames = new String[1];
                            diveKeyNames[0] = _dp.cs_paramp.key_name;
                        }

                        // Each non-flip dims action replaces the cross keys and columns, possibly
                        // with null.
                        crossDiveKeyNames = sh.get_h_keys();
                        crossColumnNames = sh.get_h_cols ();
                    }
                    a = alist.find_next_action_of_type(a.next(), 3);
                }
            }

            // With no dims actions, the window's own key is the single dive key.
            if ( diveKeyNames == null )
            {
                diveKeyNames = new String[1];
                diveKeyNames[0] = _dp.cs_paramp.key_name;
            }
        }

        // Reached when cs_param is missing and nothing was loaded earlier.
        if ( diveKeyNames == null )
            throw new dlException_Process ( "Broken marker: Invalid/Unsupported dimension(s) listed for window\n" );
    }

    /**
     * Starting from the bottom of the chain and going up to this window, each open colset is saved
     * into its cs_param and closed, and the window is marked stale. Ancestors above this window
     * are not touched. Every window in that range, open or not, is marked cacheDirty.
     */
    public void cascade ()
      throws dlException, dlException_Failed
    {
        // Starting from the bottom of the chain, close the open colsets
        // up to and including this window, saving their state into
        // their cs_param.

        dlDiveWindow current = this;

        // Walks to the deepest descendant first, so children are closed before their parents.
        while ( current._child != null )
            current = current._child;

        for ( ; current != null; current = current._parent )
        {
            if ( current.currentColset != null )
            {
                try
                {
                    // The state is snapshotted before close(). Closing first would lose the
                    // actions applied since the colset was opened.
                    current._dp.cs_paramp = current.currentColset.make_param ();
                }
                catch ( com.zallabex.om.errobj_exception qe )
                {
                    if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
                    {
                        throw new dlException ( qe.getMessage(), qe );
                    }
                    else
                    {
                        throw new dlException_Failed ( qe.getMessage(), qe );
                    }
                }

                // Order matters: make_param, then close, then clearing the reference. An exception
                // from make_param leaves the colset open and the window not stale.
                current.currentColset.close ();

                current.currentColset = null;
                freeCachedSubsets();
                freeOldSubsets();
                current.stale = true;
            }

            current.cacheDirty = true;

            // Stops once this window is done, so the upward walk never goes past the window
            // cascade was called on.
            if ( current == this )
                break;
        }
    }

    // Saves the open colset's state into the cs_param and reloads the dive keys.

    protected void update_cache ()
       throws dlException, dlException_Failed, dlException_Process
    {
        // The colset stays open. Only the stored parameters and the dive keys are refreshed.
        if ( currentColset != null )
        {
           try
           {
                _dp.cs_paramp = currentColset.make_param ();
           }
           catch ( com.zallabex.om.errobj_exception qe )
           {
                if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
                {
                    throw new dlException ( qe.getMessage(), qe );
                }
                else
                {
                    throw new dlException_Failed ( qe.getMessage(), qe );
                }
           }
        }
        loadDiveKeys ();
    }

    protected dbset get_dbset()
      throws dlException, dlException_Failed 
    {
        // Falls back in order: cached aux set, then the open colset's aux set, then the parent's
        // set, then the top set.
        dbset _curs = getAuxSet();

        if (_curs != null)
            return _curs;

        applyAuxSelection ();
        _curs = currentColset.aux_set();

        if ( _curs != null )
            return ( _curs );

        if (_parent != null)
            return ( _parent.get_dbset() );

        // No parent, use the top set

        return ( view.db().top_set() );
    }

    /**
     * Applies the current row or group selection as the colset's aux, but only when the cache is
     * dirty.
     */
    private void applyAuxSelection ()
       throws dlException, dlException_Failed
    {
        if (cacheDirty)
        {
           // first, if I have a child make sure it is closed

           if (_child != null && _child.currentColset != null)
               _child.cascade();

           // Any open colset in the child is cascaded first, so it does not keep data built from
           // the old aux.
           openColset();

           // Apply my current selection

           try
           {
                 // A selected group row becomes an aux of the group number on the first vertical
                 // dim. Group number 0 sets no aux.
                 if (groupRowSelected == true)
                 {
                     int keys[] = new int [1];
                     int vals[] = new int [1];

                    // focus on selected group row

                    keys[0] = currentColset.get_v_dim_num (0);
                    vals[0] = currentColset.group_number ();

                    if (vals[0] != 0)
                       currentColset.set_maux(keys, vals);
                 }
                 else
                 {
                     // Otherwise the selection values at _diveDepth are used. No values means no
                     // aux is set.
                     knumval [] keyvals = currentColset.get_selection_mvals(_diveDepth);

                     if ( keyvals != null )
                          currentColset.set_maux ( keyvals );
                 }
            }
           catch ( com.zallabex.om.errobj_exception qe )
           {
                if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
                {
                    throw new dlException ( qe.getMessage(), qe );
                }
                else
                {
                    throw new dlException_Failed ( qe.getMessage(), qe );
                }
           }
        }
        // The flag is cleared only if nothing above threw. After an error the cache stays dirty
        // and is tried again next time.
        cacheDirty = false;
    }

    /**
     * clear auxiliary selection on topmost dimension
     */

    public void clearAux() throws dlException, dlException_Failed
    {
       // The cache is marked dirty before opening, so later reads apply the selection again.
       cacheDirty = true;

       // open the colset 

       openColset();

       try 
       {
           int keynums[] = new int[1];
           int valnums[] = new int[1];

           keynums[0] = currentColset.get_v_dim_num(0);
           // Value -1 is set as the aux for the first vertical dim, and the child is cascaded.
           valnums[0] = -1;

           // set the aux

           currentColset.set_maux(keynums, valnums);
           // if I have a child - make them stale

           if (_child != null)
               _child.cascade();
       }
       catch ( errobj_exception qe )
       {
            if ( qe.number() == errdefns.DIERR_RPC_BAD_REPLY )
            {
                 throw new dlException ( qe.getMessage(), qe );
            }
            else
            {
                 throw new dlException_Failed ( qe.getMessage(), qe );
            }
       }
    }

    /**
     * Reopen stale ancestors and find the colset to use as parent.
     *
     * @return resolved colset or null
     *
     */
    private colset resolveParentColset()
        throws dlException, dlException_Failed, dlException_Process
    {
        // Walks up from the parent to the nearest ancestor with an open colset. It records the
        // highest ancestor on the way that is stale, or that needs its colset for a group/others
        // selection but has none open. It then walks back down from that ancestor to this window.
        // Example chain: A (open), B (stale), C (clean), this. Here parent starts as A's colset. B
        // is reopened on A, C passes its aux set to this window, and B's colset is returned.
        colset parent = null;
        dlDiveWindow parentWindow = _parent;
        dlDiveWindow windowForCascade = this;

        // find the top stale/group window 

        while ( parentWindow != null )
        {
            // windowForCascade keeps being overwritten, so after the loop it holds the highest
            // qualifying ancestor below the first open colset. When no ancestor qualifies, it
            // stays this and the downward walk does nothing.
            if ( parentWindow.stale == true
                 || ( parentWindow.hasGroupOrOthersAux() == true &&
                      parentWindow.currentColset == null ) )
            {
                windowForCascade = parentWindow;
            }

            // The search stops at the first open colset. An ancestor above that one is never
            // checked, even if it is stale.
            if ( parentWindow.currentColset != null )
            {
                parent = parentWindow.currentColset;
                break;
            }

            parentWindow = parentWindow._parent;
        }

        // walk back down from there to this window

        parentWindow = windowForCascade;

        while ( parentWindow != this )
        {
            // A clean ancestor that needs no colset only passes its aux set to its child's
            // cs_param. It is not reopened.
            if ( parentWindow.stale == false &&
                 ( parentWindow.hasGroupOrOthersAux() == false ||
                   parentWindow.currentColset != null ) )
            {
                // hand my subset down to my child

                dbset subset = parentWindow.getAuxSet();

                if ( parentWindow._child != null )
                {
                    // Writing setp on the child is what makes each level below use the freshly
                    // computed subset.
                    parentWindow._child._dp.cs_paramp.setp = subset;
                }

                parentWindow.stale = false;
            }
            else
            {
                // reopen this ancestor on top of the current parent

                parentWindow._dp.cs_paramp.parent_dwp = parent;
                // Reopening an ancestor attaches it to the current parent colset and then makes it
                // the parent for the next level down.
                parentWindow.openColset();
                parent = parentWindow.currentColset;
            }

            parentWindow = parentWindow._child;
        }

        return ( parent );
    }


    // Does this window need its colset for a group/others selection?

    private boolean hasGroupOrOthersAux ( )
    {
        // Reports whether this window must keep a colset open because its aux or a dependent
        // window needs it.
        alist a = _dp.cs_paramp.alistp;
        boolean retval = false;

        // Every window on a spectre database counts as needing its colset.
        if ( view.db().is_spectre() == true )
            return ( true );

        try
        {
            // A window other windows depend on needs its colset. Errors from this check are
            // ignored.
            if ( _app._ws.IsDependeeWindow ( getTitle() ) )
                return ( true );
        }
        catch ( errobj_exception qe )
        {
        }
        
        if ( a != null )
        {
            //
            // Check for an active find on group or others
            //

            boolean searchedGroups = false;
            action anchor = null;

            anchor = a.start_action();

            // Looks for any find action on group or others. It then checks whether the last setaux
            // is group/others.
            for ( ; ( anchor=alist.find_next_action_of_type ( anchor, 6 ) ) != null;
                     anchor = anchor.next () )
            {
                action_find af = (action_find) anchor;
                findparam param = af.params ();

                if ( param.find_group || param.find_group_others )
                {
                    searchedGroups = true;
                    break;
                }
            }

            if ( searchedGroups )
            {
                anchor = a.find_last_action_of_type ( 4 );

                if ( anchor != null )
                {
                    action_setaux asAct = (action_setaux) anchor;

                    if ( asAct.isGroupOrOthers() )
                    {
                        return ( true );
                    }
                }
            }

            anchor = a.find_last_action_of_type ( 4 );

            if ( anchor != null )
            {
                action_setaux asAct = (action_setaux) anchor;

                if ( asAct.isGroupOrOthers() )
                {
                    // the setaux is on group or others

                    return ( true );
                }
            }
        }

        //
        // Check the graph flags of the descendants
        //

        dlDiveWindow dwp = _child;

        // Any descendant whose graph flags have bit 2 set needs this window's colset.
        while ( dwp!=null)
        {
                   special_pars s_par=dwp._dp;

                   if (s_par != null && s_par.graph!= null && 
                    ( s_par.graph.graph_flags & 2 ) != 0)
               return ( true );

            dwp = dwp._child;
        }

        //
        // A detail dive or dump child needs it too
        //

       if ( _child != null && ( ( _child._dp.cs_paramp.dive_type == DIVE_DETAIL_DIVE )
          || ( _child._dp.cs_paramp.dive_type == DIVE_DETAIL_DUMP ) ) )
       {
           // A detail dive or detail dump child also needs it.
           return ( true );
       }

       return ( retval );
    }

    /**
     * Opens the colset for this window if it is not already open; every later read of
     * currentColset relies on this call. The steps run in a fixed order: descendants give up their
     * colsets, stale ancestors are reopened, the subset is built, and only then is the colset
     * opened.
     */
    private void openColset()
        throws dlException, dlException_Failed, dlException_Process
    {
        if ( currentColset != null )
             return;

        // A window whose _dp has been cleared cannot be reopened. When _closedBy is known, it is
        // attached as the cause so the stack of the closing call is kept.
        if ( _dp == null )
        {
            if ( _closedBy != null )
            {
                throw new IllegalStateException ( "Window closed", _closedBy );
            }
            else
            {
                throw new IllegalStateException ( "_dp is null" );
            }
        }

        if ( _dp.cs_paramp == null )
        {
            throw new IllegalStateException ( "cs_paramp is null" );
        }

        // Has one of my descendents locked a colset? If he has, cascade him.

        dlDiveWindow locked_by = _child;

        // Only one window below this one is cascaded: the first one found with an open colset. Its
        // cascade walks up from the bottom of the chain, so it also closes every open colset
        // between it and this window.
        while ( locked_by != null )
        {
            if ( locked_by.currentColset != null )
            {
                locked_by.cascade();
                break;
            }

            locked_by = locked_by._child;
        }

        dbset old_set = null;
        // Gives the nearest open ancestor colset after reopening any stale or group/others
        // ancestors. This is null when no ancestor has a colset open.
        colset parent = resolveParentColset ();

        // If this is a jump and we couldn't get a colset to clone against, take the parent's

        if ( _dp.cs_paramp.dive_type == DIVE_JUMP && parent == null )
             parent = ( _parent == null ) ? null : _parent.getColset();

        // Earlier subsets are freed before a new one is derived. auxSet and cachedSubsets are null
        // from here until getAuxSet rebuilds them.
        freeCachedSubsets(); // Throw away any previous subsets
        old_set = null;

        // A jump always starts from the top set of its own view. It does not start from the
        // parent's subset, even when it has a parent.
        if (_dp.cs_paramp.dive_type == DIVE_JUMP)
        {
            // Jumps launch against top db set
            old_set = view.db().top_set();
        }
        else if ( _parent != null )
        {
            // Applying the parent's selection may open the parent's colset. For that reason,
            // parent is read again from _parent after this call, not taken from
            // resolveParentColset.
            _parent.applyAuxSelection ();
    
            // Set my parent window colset

            if ( _parent.currentColset != null )
                 parent = _parent.currentColset;
            // The parent's aux set becomes the base set for this window. Widgets then subset it
            // further in subsetWithWidgets.
            old_set = _parent.getAuxSet();
        }
        else if ( view != null )
        {
            // Working on top set
            old_set = view.db().top_set();
        }

        WidgetSet ws = _app._ws;

        // Sets cs_paramp.setp to old_set. When the window has quickview widgets, setp is narrowed
        // further, so setp has to be final before colset_base.open reads cs_paramp.
        subsetWithWidgets (ws, old_set);

        _dp.cs_paramp.setNeedSubtotals(_dp);

        // Must be set after the parent has been resolved and possibly reassigned above.
        // colset_base.open clones against this colset.
        _dp.cs_paramp.parent_dwp = parent;        
        List skippedWidgets = new ArrayList();
        List skippedParents = new ArrayList();

        // Go up to the topmost ancestor below the nearest open colset

        dlDiveWindow dwp = this;

        // Climbs to the highest ancestor whose own parent has no open colset. Those ancestors were
        // never opened, so their selections and widgets must be passed down explicitly.
        while (dwp._parent != null)
        {
            if (dwp._parent.currentColset != null)
                break;
            dwp = dwp._parent;
        }

        // Collect the selections and widgets of the skipped ancestors

        while (dwp != this && dwp != null)
        {
            String [] dNames = null;
            String[] selectedVals = null;
            int[] keynums = null;
            int[] value_numbers = null;
            knumval[] keyvals = null;
            // An ancestor with no dive values, or with no aux names (for example while its cache
            // is dirty), adds nothing. The walk simply moves on to its child.
            selectedVals = dwp.getDiveKeyValues();
            if(selectedVals == null)
            {
                dwp = dwp._child;
                continue;
            }

            // dNames and selectedVals come from the same last setaux action, so they have the same
            // length. The loop below indexes both by the same i.
            dNames = dwp.getDiveKeyAuxNames();

            if (dNames == null)
            {
                dwp = dwp._child;
                continue;
            }

            // Convert the strings to key/values

            keynums = new int[dNames.length];
            value_numbers = new int[dNames.length];
            keyvals = new knumval[dNames.length];

            for (int i = 0; i < keyvals.length ; i ++)
            {
                try
                {
                // Keys and values are parsed against the ancestor's own view, not this window's
                // view, because a jump can change the view part way down the chain.
                keynums[i] = dwp.view.parse_key ( dNames[i] );
                value_numbers[i] = dwp.view.parse_kvalue ( keynums[i], selectedVals[i] );
                }
                catch ( com.zallabex.om.errobj_exception qexp )
                {
                    throw new dlException_WindowFailed ( qexp.getMessage(), qexp );
                }
            }

            dbset aux = null;

            // Each skipped selection is resolved against the set its parent produced. The top set
            // is used when there is no parent subset.
            if ( dwp._parent != null )
                 aux = dwp._parent.getAuxSet();

            if ( ( dwp._dp != null ) && ( dwp._dp.cs_paramp != null ) )
            {
                skippedWidgets.addAll ( dwp._dp.cs_paramp.GetActualWidgets() );
            }

            // One ParentKeyDisplay is made per key. An ancestor that dove on two keys adds two
            // entries.
            for ( int i=0; i < keynums.length; ++i )
            {
                skippedParents.add ( new ParentKeyDisplay ( dwp.view, keynums[i], value_numbers[i], 
                    ( aux != null ) ? aux : dwp.view.db().top_set() ) );
            }
            dwp = dwp._child;
        }

        _dp.cs_paramp.SetSkippedParents ( skippedParents );
        _dp.cs_paramp.SetSkippedWidgets ( skippedWidgets );

        // Acquire the cursor for my colset

        try
        {
            // Any failure to open becomes dlException_WindowFailed. currentColset then stays null
            // and stale keeps its old value.
            currentColset = colset_base.open (_app._dienvp, _dp.cs_paramp);
        }
        catch ( errobj_exception qe )
        {
            throw new dlException_WindowFailed ( qe.getMessage(), qe );
        }

        // The colset can come back on a different view, for example a detail view for a detail
        // dive. The window switches to that view and registers it as derived, so close() can
        // unregister it.
        if ( currentColset.get_view().viewid() != view.viewid() )
        {
            // A view derived earlier is unregistered before it is replaced, so at most one derived
            // view is registered per window.
            if ( viewDerived )
                 _app.unregisterViewNoDep ( view );
            viewDerived = false;
            view = currentColset.get_view ();
            dlView derivedView = _app.newView ( view );

            if (derivedView != null)
            {
                viewDerived = true;
                derivedView._derived = true;
            }
        }

        try
        {
            // Dependencies are refreshed on every open, because the title-keyed dependency set can
            // change with the widgets applied above.
            ws.UpdateWindowDependencies ( getTitle() );
        }
        catch ( errobj_exception qe )
        {
            throw new dlException_Process ( qe.getMessage(), qe );
        }

        // Transfer attributes on graphs

        special_pars s_par = getDp();

        // Only graph windows (win_type 10) copy attributes from the freshly opened colset into
        // their graph parameters.
        switch (s_par.win_type)
        {
            case 10:
            {
                if(s_par.graph != null)
                    s_par.graph.transfer_attributes(currentColset);
                break;
            }
        }

        // stale is cleared only after a successful open. A failed open leaves the window marked
        // stale, so resolveParentColset will retry it.
        stale = false;
    }

    /**
     * Applies the window's quickview widgets on top of old_set and leaves the result in
     * _dp.cs_paramp.setp.
     */
    private void subsetWithWidgets ( WidgetSet ws, dbset old_set )
       throws dlException_WindowFailed
    {
        // Guard against re-entrant subsetting

        if ( subsetDepth > 0 )
             return;

        // getDiveType and isTopWindowOfView can reach getView and openColset, which would call
        // back into this method. The depth counter makes any nested call return at once.
        subsetDepth ++;

        try
        {
            // fix up the user supplied widget names
    
            if ( ws != null )
            {
                try
                {
                    // pass the old set into the cs param
                    _dp.cs_paramp.setp = old_set;
    
                    // setp is set to old_set before the widget list is fixed. It therefore holds
                    // old_set even when no widgets apply.
                    List verifiedWidgets = ws.FixViewWidgetList (
                        _dp.cs_paramp.widgets, _dp.cs_paramp.viewp,
                        getDiveType(), isTopWindowOfView() );
    
                    // The verified list is kept in cs_param so that openColset can pass skipped
                    // ancestors' widgets down.
                    _dp.cs_paramp.SetActualWidgets ( verifiedWidgets );
    
                    if ( verifiedWidgets != null && verifiedWidgets.size() > 0 )
                    {
                        WidgetSetSubsetReturn ret = ws.SubSet (
                            verifiedWidgets, _dp.cs_paramp.viewp,
                            _dp.cs_paramp.setp );
    
                        // The intermediate sets made by SubSet are owned by this window. They go
                        // on the _subsets free list and are freed by freeOldSubsets or close.
                        List sets = ret.GetFreeSets ();
                        // Freeing before adding means the free list only ever holds the sets from
                        // the latest widget subset.
                        freeOldSubsets();
                        addSubsets ( sets );
                        _dp.cs_paramp.setp = ret.GetSet ();
                    }
                }
                catch ( errobj_exception qe )
                {
                    // Error 1041 clears the base set instead of failing the window. Any other
                    // error becomes dlException_WindowFailed.
                    if ( qe.number () == 1041 )
                    {
                        _dp.cs_paramp.setp = null;
                    }
                    else
                    {
                        throw new dlException_WindowFailed (
                            "Failed to subset with Quickviews: " + qe.getMessage (), qe );
                     }
                }
                catch ( dlException e )
                {
                    throw new dlException_WindowFailed (
                        "Failed to subset with Quickviews: " + e.getMessage (), e );
                }
            }
        }

        finally
        {
            // Runs in finally, so an exception cannot leave subsetDepth above zero and block later
            // subsetting.
            subsetDepth --;
        }
    }

    /**
     * Copies the parent's last dims and last sort into the child's list. Any dims action clears a
     * sort seen before it.
     */
    private void cloneParentActions ( alist list, alist targetAlist  )
      throws dlException_Failed
    {
        // Keep the last sort and the dims of the parent

        action_sort sortAction = null;
        action_dims dims = null;

        for (action a = list.start_action(); a != null; a = a.next())
        {
            // Each sort copy replaces the previous one, so only the last sort is kept.
            if (a instanceof action_sort)
            {
                try
                {
                    sortAction = (action_sort) a.copy( false );
                }
                catch ( errobj_exception qe )
                {
                    throw new dlException_Failed ( "Exception attempting to clone parent sort for dive.", qe );
                }
            }
            else if ( a instanceof action_dims && currentColset.num_cols_selected() != 1 )
            {
                // Dims are not carried over when exactly one column is selected.

                action_dims newDims = (action_dims) a;

                // A flip after earlier dims swaps vertical and cross keys of the dims kept so far.
                if ( dims != null && newDims.is_flip_action() )
                {
                    // A flip swaps the vertical and horizontal keys

                    sortAction = null;

                    try
                    {
                        dims = new action_dims (
                            dims.get_h_keys(),
                            dims.get_v_keys(),
                            dims.get_h_cols(),
                            dims.is_xtab_action() );
                    }
                    catch ( errobj_exception qe )
                    {
                        throw new dlException_Failed ( "Exception attempting to clone parent hdims for dive.", qe );
                    }
                }
                else if ( dims != null && newDims.is_xtab_action() )
                {
                    // A crosstab keeps the previous vertical keys

                    sortAction = null;

                    try
                    {
                        // A crosstab after earlier dims keeps the earlier vertical keys and takes
                        // the new cross keys and columns.
                        dims = new action_dims (
                            dims.get_v_keys(),
                            newDims.get_h_keys(),
                            newDims.get_h_cols(),
                            newDims.is_xtab_action() );
                    }
                    catch ( errobj_exception qe )
                    {
                        throw new dlException_Failed ( "Exception attempting to clone parent hdims for dive.", qe );
                    }
                }
                else
                {
                    // Any other dims action replaces the kept dims completely.
                    sortAction = null;

                    try
                    {
                        dims = new action_dims (
                            newDims.get_v_keys(),
                            newDims.get_h_keys(),
                            newDims.get_h_cols(),
                            newDims.is_xtab_action() );
                    }
                    catch ( errobj_exception qe )
                    {
                        throw new dlException_Failed ( "Exception attempting to clone parent hdims for dive.", qe );
                    }
                }
            }
        }

        // Vertical keys are dropped, so the child keeps only the parent's cross layout.
        if ( dims != null )
        {
            try
            {
                dims = new action_dims (
                    null,
                    dims.get_h_keys(),
                    dims.get_h_cols(),
                    dims.is_xtab_action() );
            }
            catch ( errobj_exception qe )
            {
                throw new dlException_Failed ( "Exception attempting to clone parent hdims for dive.", qe );
            }

            // Dims are added before the sort, so the sort applies to the final layout.
            targetAlist.add_action ( dims );
        }

        if ( sortAction != null )
            targetAlist.add_action ( sortAction );
    }
    
    /**
     * If the source colset focuses columns, log its current non-dimension
     * columns as a column selection and focus.
     */

    private static void logFocusedColumnsForDive ( alist alist, colset source, view vw )
      throws dlException_Failed
    {
        // Logs a column selection and focus for the child only if the parent's actions include a
        // focus with bit 2 set.
        if ( source == null )
             return;

        // only log the cols if needed

        alist alistp = source.get_alist();
        boolean usesFocussedCols = false;
        
        for ( action a = alistp.start_action(); a != null; a = a.next() )
        {
            if ( a.get_type() != 5 )
                 continue;

            // check to see if it focuses columns

            action_focus fa = (action_focus) a;

            if ( ( fa.get_flags() & 2 ) != 0 )
            {
                // found one
                usesFocussedCols = true;
                break;
            }
        }

        // if we don't use it - don't record it

        if ( usesFocussedCols == false )
            return;

        // Vertical dim columns are skipped. Example: 5 focused columns with 2 vertical dims give 3
        // definitions, from positions 2 to 4.
        String [] results = new String [ source.num_focussed_columns() - source.get_num_v_dims() ];

        for ( int i=source.get_num_v_dims(), j=0; i<source.num_focussed_columns(); ++i, ++j )
        {
            try
            {
                results[j] = source.get_col_wcdef_indirected ( i ).unparse ( vw );
            }
            catch ( com.zallabex.om.errobj_exception qe ) 
            {
                throw new dlException_Failed ( qe );
            }
        }

        try
        {
            // The non-dimension columns are selected and then focused in the child's list.
            alist.log_action (  new action_select ( 1, null, null, results ) );
            alist.log_action (  new action_focus ( 2 ) );
        }
        catch ( com.zallabex.om.errobj_exception qe )
        {
            throw new dlException_Failed ( qe );
        }
    }

    /**
    * Get number of lines to display for header.  Default is 2; the view's
    * setting is used for row 0 and below, limited to 1..6.
    *
    */
    public int getHeaderRowLines( int row )
    {
        // Rows after the first always get 2 lines. Row 0 and below use the view's header height
        // clamped to 1..6. For example, 0 gives 1 and 9 gives 6.
        if (row > 0)
            return 2;
        if ( view != null )
        {
            int nheaderrows = view.get_col_header_height();
    
            if ( nheaderrows < 1 )
                 return 1;
            else if ( nheaderrows > 6 )
                 return 6;
            else
                 return nheaderrows;
        }
        else
            return 2;
    }

    /**
     * If this is a tabular view, flip the rows/columns
     * If this is a
     * - linear graph, flip the x and y axes
     * - crossplot, flip the x and y axes
     * - stacked plot, flip the x and y axes
     * - scatter plot, flip the scatter
     */

    public void flipAxes()
      throws dlException
    {
        // Display type 101 covers both tabular and crosstab. A crosstab swaps its data, while a
        // plain table only toggles a display flag.
        dlDisplayParameters dp = getDisplayParameters ();

        // first the tabular case

        if ( dp.getDisplayType() == 101 )
        {
            // special call for tabular/crosstab

            if ( isCrosstab() )
                 flip();
            else
                 dp.setTabularFlipped ( !dp.getTabularFlipped() );
        }
        else if ( getWindowType().getType() == 131840 )
        {
            dp.setLinearFlipped ( !dp.getLinearFlipped() );
        }
        else if ( getWindowType().getType() == 132096 )
        {
            dp.setCrossFlipped ( !dp.getCrossFlipped() );
        }
        else if ( getWindowType().getType() == 132352 )
        {
            dp.setStackFlipped ( !dp.getStackFlipped() );
        }
        else if ( getWindowType().getType() == 131584 )
        {
            dp.flipScatter();
        }
    }

    /**
     * Checks to see whether flipAxes() applies to this window.
     *
     * @see #flipAxes()
     *
     * @return true if the axes can be flipped, else false
     */
    public boolean flipAxesAvailable()
    throws dlException
    {
        // Dumps and window types 66816 and 66560 never offer a flip.
        return ( !isDump() &&
            getWindowType().getType() != 66816 &&
            getWindowType().getType() != 66560 &&
            ( getDisplayParameters().getDisplayType() == 101 ||
              getWindowType().getType() == 131840 ||
              getWindowType().getType() == 132096 ||
              getWindowType().getType() == 132352 ||
              getWindowType().getType() == 131584 ) );
    }

    public String[] getRemainingDimensions ()
    {
        // Returns the view's dimension names that are not dive keys, in the view's order.
        String [] dims = getView().getDimensionColumnNames ();
        String [] diveKeys = getDiveKeyNames ();
        Vector remaining = new Vector ( dims.length );

        for ( int i=0; i < dims.length; ++i )
        {
            boolean found = false;

            for ( int j=0; j < diveKeys.length; ++j )
            {
                if ( dims[i].equals ( diveKeys[j] ) == true )
                {
                    found = true;
                    break;
                }
            }

            if ( found == false )
                 remaining.add ( dims[i] );
        }

        String [] details = new String[ remaining.size() ];

        for ( int i=0; i < remaining.size(); ++i )
        {
            details[i] = (String) remaining.get (i);
        }

        return ( details );
    }

    /*---------------------------------------------------------------------------
    setDirty */

    public void setDirty()
    {
        // Requires an open colset. It is closed, and the next access reopens it from cs_param.
        currentColset.close();
        currentColset = null;
    }

    /*---------------------------------------------------------------------------
    isColsetOpen */

    @Override
    public boolean isColsetOpen()
    {
        if ( currentColset == null )
             return ( false );
        else
             return ( true );
    }

    /*---------------------------------------------------------------------------
    handleSpecial */

    public void handleSpecial( String cmd, int mode )
      throws dlException
    {
        openColset();

        graphDisplay gd = (graphDisplay) dlWindowOutput.buildRenderer ( this );
         gd.handle_special ( cmd, mode );
    }

    //
    // The depth used when reading the selection values for a dive
    //

    public void setDiveDepth ( int depth )
    {
        _diveDepth = depth;
    }

    public int getDiveDepth()
    {
        return ( _diveDepth );
    }

    // Returns the display parameters with the alist of the open colset.

    @Override
    special_pars getDp()
    {
       try 
       {
          // Opens the colset as a side effect and copies its action list into _dp. Errors are
          // ignored, and _dp is returned as stored.
          _dp.cs_paramp.alistp = getColset().get_alist();
       }
       catch ( dlException_Process de )
       {
       }
       catch ( dlException_Failed de )
       {
       }
       catch ( dlException dle )
       {
       }
       return _dp;
    }

    
/**
* Add subsets to free list
*
*/
public void addSubsets(List<dbset> subsets)
{
    _subsets.addAll(subsets);
}

/**
* release old subsets 
*
*/
public void freeOldSubsets()
{
      // Frees from the end of the list, then clears it, so no set is freed twice.
      for (int i = _subsets.size() - 1; i >= 0; i--)
      {
           dbset setp = _subsets.get(i);
           setp.free();
      }
      _subsets.clear();
}


	/**
	 * indicates if any summaries are selected
	 */
	public boolean summaryColSelected() throws dlException_Failed, dlException {
	    boolean summarySelected = false;
	    if (numSelectedColumns() > 0) {
		int columns[] = selectedColumns();
		for (int i = 0; i < columns.length; i++) {
		    dlColumn dlc = getColumn(columns[i]);
		    // Dimension and total columns do not count as summaries.
		    if (!dlc.isDimColumn() && !dlc.isTotalColumn()) {
			summarySelected = true;
			break;
		    }
		}
	    }
	    return summarySelected;
	}

/**
 * Checks if the given widget is used by this window, first by the window's
 * widget names and then by the colset.
 * @param widget
 * @return boolean
 *
 * @throws dlException
 * @throws dlException_Failed
 * @throws dlException_Process
 */
    public boolean usesWidget ( String widget )
      throws dlException, dlException_Failed, dlException_Process
    {
        if ( widget == null )
             return ( false );

        // Widget names are compared case-insensitively first. The colset is opened only when no
        // name matches.
        String[] ws = getWidgetNames();

        if ( ws != null )
        {
            for ( String w : ws )
            {
                if ( widget.equalsIgnoreCase ( w ) )
                    return ( true );
            }
        }

        openColset();

        return ( currentColset.usesWidget ( widget ) );
    }

/**
 * Finds the 'full' aux key value for this window.
 * @param key
 * @param row
 * @return int
 * @throws dlException
 * @throws dlException_Failed
 * @throws dlException_Process
 */
    public int fullKeyValue ( int key, int row )
      throws dlException_Failed, dlException_Process, dlException
    {
        openColset ();

        try
        {
            // row is a display position, converted to the colset's internal row before lookup.
            return ( currentColset.full_key_value ( key, currentColset.ind_row_to_row ( row ) ) );
        }
        catch ( errobj_exception qe )
        {
            throw new dlException ( qe.getMessage (), qe );
        }
    }

/**
 * Find parameters with string fields for the bounds. convertForFind turns them into the numeric
 * and string fields findparam uses.
 */
public static class dlFindParam extends findparam
{

public dlFindParam ()
{
    //
    // Defaults
    //

    find_type = 1;
    find_mtype = 256;
    find_stringp = null;

    num_items_first = -1;
    num_items_last = -1;
    num_per_first = -1;
    num_per_last = -1;

    // NaN means no numeric bound until convertForFind sets one.
    find_num_top = Double.NaN;
    find_num_bottom = Double.NaN;

    num_and_or = 0;
    num_compare_top = 0;
    num_compare_bottom = 4;

    find_from_today = false;
    find_to_today = false;

    find_from_offset = 0;
    find_to_offset = 0;

    find_others = false;
    find_focus = true;
    find_group = false;
    find_save = true;
}

public String string_expression;

//
// Date time
//

public String find_date_top = null;

public String find_date_bottom = null;
public String find_period_top = null;
public String find_period_bottom = null;
public String find_numeric_top = null;
public String find_numeric_bottom = null;
/**
 * These are the caller-facing compare and and/or settings. They are copied into the findparam
 * fields only for numeric finds.
 */
public int find_compare_top = 0;
public int find_compare_bottom = 4;
public int find_and_or = 4;
public String date_format = null;

public void convertForFind ( view vw, int colid )
    throws dlException_Invalid, dlException
{
    dlFindParam mine = this;
    // copy and mine are the same object. Every conversion below overwrites this parameter's own
    // inherited fields.
    findparam copy = (findparam) mine;
    // Match types 32, 64, 128, 1024 and 2048 skip the checks that both bounds are present.
    boolean checkBounds = ( mine.find_mtype != 32 && mine.find_mtype != 64 && mine.find_mtype != 128 && mine.find_mtype != 1024 && mine.find_mtype != 2048 );

    // find_type 2 searches with the string expression, and no other fields are converted.
    if ( mine.find_type == 2 )
    {
        copy.find_stringp = mine.string_expression;
    }
    else if ( mine.n_mode == 3 )
    {
        if ( checkBounds )
        {
            if ( mine.find_from_today )
            {
                try
                {
                    // The bound is today's date plus the offset, in days.
                    copy.find_num_top = dates.javaDateToDiDate ( new Date() ) + copy.find_from_offset;
                }
                catch ( errobj_exception qe )
                {
                    throw new dlException ( "Unable to parse today's date." );
                }
            }
            else if ( mine.find_date_top != null && mine.find_date_top.trim().length() > 0 )
            {
                try
                {
                    // date_format, when set, overrides the column's own format for parsing.
                    copy.find_num_top = ttypes.parse_date( ttypes.format_string_to_class( ( mine.date_format != null ) ?
                            mine.date_format : vw.col_format ( colid ) ), mine.find_date_top );
                }
                catch ( DateFormatException qe )
                {
                    throw new dlException_Invalid ( "Unable to parse \"" + mine.find_date_top + "\" into a date." );
                }
            }
            else
            {
                // A blank or missing start date throws unless the start is "today".
                throw new dlException_Invalid ( "Find within a date range requires both dates." );
            }

            if ( mine.find_to_today )
            {
                try
                {
                    copy.find_num_bottom = dates.javaDateToDiDate ( new Date() ) + copy.find_to_offset;
                }
                catch ( errobj_exception qe )
                {
                    throw new dlException ( "Unable to parse today's date." );
                }
            }
            else if ( mine.find_date_bottom != null && mine.find_date_bottom.trim().length() > 0 )
            {
                try
                {
                    copy.find_num_bottom = ttypes.parse_date( ttypes.format_string_to_class( ( mine.date_format != null ) ?
                           mine.date_format : vw.col_format ( colid ) ), mine.find_date_bottom );
                }
                catch ( DateFormatException qe )
                {
                    throw new dlException_Invalid ( "Unable to parse \"" + mine.find_date_bottom + "\" into a date." );
                }
            }
            else
            {
                throw new dlException_Invalid ( "Find within a date range requires both date fields." );
            }
        }

        // Date ranges always use compare codes 0 and 4, joined with and/or code 1.
        copy.num_compare_top = 0;
        copy.num_compare_bottom = 4;
        copy.num_and_or = 1;

        copy.find_stringp = null;
    }
    else if ( mine.n_mode == 4 )
    {
        if ( checkBounds )
        {
            if ( mine.find_period_top == null || mine.find_period_bottom == null )
            {
                throw new dlException_Invalid ( "Find within a period range requires both period fields." );
            }
        }

        copy.find_num_top = Double.NaN;
        copy.find_num_bottom = Double.NaN;
        // Period bounds are trimmed and joined with "::". For example, "P1 " and " P3" give
        // "P1::P3".
        copy.find_stringp = mine.find_period_top.trim() + "::"  + mine.find_period_bottom.trim ();
    }
    else if ( mine.n_mode == 1 )
    {
        // n_mode 1 searches with the string expression.
        copy.find_stringp = mine.string_expression;
    }
    else
    {
        // A missing or blank top becomes -9.999999999999994E45, and a missing or blank bottom
        // becomes 9.999999999999998E46.
        double defaultTop = 9.999999999999998E46;
        double defaultBottom = -9.999999999999994E45;

        try
        {
            if ( mine.find_numeric_top == null )
            {
               copy.find_num_top = defaultBottom;
            }
            else if ( mine.find_numeric_top.trim().length() > 0 )
            {
               // Parsed with the default locale's number format, which reads only a leading
               // number. For example, "1,234.5" in a US locale gives 1234.5, and "12abc" gives 12.
               copy.find_num_top = NumberFormat.getInstance (
                       Locale.getDefault() ).parse ( mine.find_numeric_top ).doubleValue ();
            }
            else
            {
               copy.find_num_top = defaultBottom;
            }
        }
        catch ( ParseException qe )
        {
            throw new dlException_Invalid ( "Unable to parse \"" + mine.find_numeric_top + "\" into a number." );
        }

        try
        {
            if ( mine.find_numeric_bottom == null )
            {
               copy.find_num_bottom = defaultTop;
            }
            else if ( mine.find_numeric_bottom.trim().length() > 0 )
            {
               copy.find_num_bottom = NumberFormat.getInstance (
                       Locale.getDefault() ).parse ( mine.find_numeric_bottom ).doubleValue ();
            }
            else
            {
               copy.find_num_bottom = defaultTop;
            }
        }
        catch ( ParseException qe )
        {
            throw new dlException_Invalid ( "Unable to parse \"" + mine.find_numeric_bottom + "\" into a number." );
        }

        // Numeric finds copy the caller's compare and and/or settings.
        copy.num_compare_top = mine.find_compare_top;
        copy.num_compare_bottom = mine.find_compare_bottom;
        copy.num_and_or = mine.find_and_or;
        copy.find_stringp = mine.string_expression;
    }
}
}
}
