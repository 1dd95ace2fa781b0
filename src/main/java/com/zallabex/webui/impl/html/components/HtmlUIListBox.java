/*
 * Server-side list box holding its entries as a String array and its selection as an array of
 * indexes into it. Setters store state and, once the inherited _sent flag is set, push partial
 * listbox_update calls; send() then hooks change and enter events. Edits such as addValue,
 * removeValue and the move methods rebuild the value array, pass it through setAvailableValues,
 * which clears the selection, and then restore a selection remapped to the new positions. Browser
 * changes come back through fireEvent, which stores the parsed indexes and notifies the listener.
 */
package com.zallabex.webui.impl.html.components;

import com.zallabex.webui.components.WebUIListBox;
import com.zallabex.webui.exception.WebUIWarning;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HtmlUIListBox extends HtmlUIComponent implements WebUIListBox {
	/**
	 * Request parameter name under which the client returns the selected indexes.
	 */
	protected static final String PARAM_VALUES = "v";

	protected boolean _quickSearch, _multiSelect;
	protected String[] _values = new String[0];
	/**
	 * Null means nothing selected; getSelectedIndexes returns this array itself, not a copy.
	 */
	protected int[] _selectedIndexes = null;
	protected WebUIListBox.Listener _listener;
	protected int _rows = 8;

	public HtmlUIListBox( HtmlUI h ) {
		super( h );
	}
	
	
	@Override
	public void send( String p ) {
		super.send( p );

		Map<String,Object> params = new HashMap<String, Object>();
		// The change hook asks the client to return the selection under PARAM_VALUES; the enter
		// hook returns no parameters.
		params.put( "onchange", HtmlUIClientBase.htmlui_event_function( "onchange", _id, new String[] { PARAM_VALUES } ) );
		params.put( "onenter", HtmlUIClientBase.htmlui_event_function( "onenter", _id, new String[] { } ) );
		_client.listbox_update( HtmlUIClientBase.htmlui_get_element( _id ), params );
	}

	@Override
	protected HtmlUIClientBase.Javascript create() {
		Map<String,Object> p = new HashMap<String, Object>();
		if( _quickSearch )
			p.put("quicksearch", _quickSearch );
		if( _multiSelect )
			p.put("multiselect", _multiSelect );
		p.put("size", _rows );
		p.put("values", _values );
		p.put("selectedvalues", _selectedIndexes );
		return HtmlUIClient.listbox_create(p);
	}

	@Override
	public void setMultiSelect( boolean f ) {
		if( _multiSelect == f )
			return;
		_multiSelect = f;
		if( _sent ) {
			Map<String,Object> p = new HashMap<String, Object>();
			p.put("multiselect", _multiSelect );
			_client.listbox_update( HtmlUIClientBase.htmlui_get_element( _id ), p );
		}
	}

	@Override
	public void setQuickSearch( boolean f ) {
		if( _quickSearch == f )
			return;
		_quickSearch = f;
		if( _sent ) {
			Map<String,Object> p = new HashMap<String, Object>();
			p.put("quicksearch", _quickSearch );
			_client.listbox_update( HtmlUIClientBase.htmlui_get_element( _id ), p );
		}
	}
	
	@Override
	public void setRows( int rows ) {
		if( _rows == rows )
			return;
		_rows = rows;
		if( _sent ) {
			Map<String, Object> p = new HashMap<String, Object>();
			p.put( "size", _rows );
			_client.listbox_update( HtmlUIClientBase.htmlui_get_element( _id ), p );
		}
	}

	@Override
	public void setAvailableValues( String[] values ) {
		if( Arrays.equals( _values, values ) )
			return;
		
		_values = values;
		// New values invalidate the old indexes, so the selection is dropped and null is pushed
		// along with the values.
		_selectedIndexes = null;
		if( _sent ) {
			Map<String, Object> p = new HashMap<String, Object>();
			p.put( "values", _values );
			p.put( "selectedvalues", _selectedIndexes );
			_client.listbox_update( HtmlUIClientBase.htmlui_get_element( _id ), p );
		}
	}
	
	@Override
	public String[] getAvailableValues() {
		if( _values == null )
			return null;
		// A copy keeps callers, including the move methods that swap entries in it, from altering
		// _values.
		String[] ret = new String[ _values.length ];
		System.arraycopy( _values, 0, ret, 0, _values.length );
		return ret;
	}

	@Override
	public void addValue( String value ) {
		if( value == null )
			return;
		String[] vals;
		if( _values == null ) {
			vals = new String[] { value };
		} else {
			// Duplicates are ignored: adding a value already present leaves the list unchanged.
			for( int i=0; i<_values.length; i++ ) {
				if( value.equals( _values[i] ) )
					return;
			}
			vals = new String[ _values.length + 1 ];
			System.arraycopy( _values, 0, vals, 0, _values.length );
			vals[_values.length] = value;
		}
		// Saved before setAvailableValues clears it; appending at the end shifts no index, so it
		// is restored unchanged.
		int[] sel = _selectedIndexes;
		setAvailableValues( vals );
		setSelectedIndexes( sel );
	}

	@Override
	public void removeValue( int nIndex ) {
		if( _values == null || nIndex < 0 || nIndex >= _values.length )
			return;
		String[] vals;
		// Removing the last remaining entry leaves _values null rather than an empty array.
		if( _values.length == 1 ) {
			vals = null;
		} else {
			vals = new String[ _values.length - 1 ];
			if( nIndex > 0 )
				System.arraycopy( _values, 0, vals, 0, nIndex );
			if( nIndex < _values.length-1 )
				System.arraycopy( _values, nIndex + 1, vals, nIndex, vals.length - nIndex );
		}
		int[] sel = _selectedIndexes;
		setAvailableValues( vals );

		// Adjust the selections.  This will be fast so long as there are no selected values.
		if( sel == null )
			return;
		// Cloned so the array a caller got from getSelectedIndexes is not changed by the
		// remapping.
		sel = sel.clone();
		int sel_index = -1;
		// Indexes past the removed one move down by one; the removed index is only noted. Example:
		// selection {1,3} with nIndex 1 gives sel_index 0 and {1,2}, and the removal step below
		// then leaves {2}.
		for( int i=0; i<sel.length; i++ ) {
			if( sel[i] == nIndex )
				sel_index = i;
			else if( sel[i] > nIndex )
				sel[i]--;
		}
		if( sel_index == -1 ) {
			setSelectedIndexes( sel );
			return;
		}
		//  Modify the current selection based on removed index
		if( sel.length == 1 ) {
			sel = null;
		} else {
			int[] add_sel = new int[ sel.length - 1 ];
			if( sel_index > 0 )
				System.arraycopy( sel, 0, add_sel, 0, sel_index );
			if( sel_index < sel.length - 1 )
				System.arraycopy( sel, sel_index + 1, add_sel, sel_index, add_sel.length - sel_index );
			sel = add_sel;
		}
		setSelectedIndexes( sel );
	}

	@Override
	public void moveValueUp( int nIndex ) {
		if( _values == null || nIndex <= 0 || nIndex >= _values.length )
			return;
		String[] sel = getAvailableValues();
		String oldval = sel[nIndex];
		sel[nIndex] = sel[nIndex-1];
		sel[nIndex-1] = oldval;
		int[] selids = _selectedIndexes;
		setAvailableValues( sel );
		// Adjust the selections.  This will be fast so long as there are no selected values.
		if( selids == null )
			return;
		// setAvailableValues cleared the selection, so it is set again with the two swapped
		// indexes exchanged.
		for( int i=0; i<selids.length; i++ ) {
			if( selids[i] == nIndex )
				selids[i]--;
			else if( selids[i] == nIndex-1 )
				selids[i]++;
		}
		setSelectedIndexes( selids );
	}

	@Override
	public void moveValueDown( int nIndex ) {
		// The last entry has no successor, so nIndex must stop one short of the end.
		if( _values == null || nIndex < 0 || nIndex >= _values.length-1 )
			return;
		String[] sel = getAvailableValues();
		String oldval = sel[nIndex];
		sel[nIndex] = sel[nIndex+1];
		sel[nIndex+1] = oldval;
		int[] selids = _selectedIndexes;
		setAvailableValues( sel );
		// Adjust the selections.  This will be fast so long as there are no selected values.
		if( selids == null )
			return;
		// Mirror of moveValueUp: the entry at nIndex goes to nIndex+1 and its neighbour moves back
		// one place, so a selection {2} with nIndex 2 becomes {3}.
		for( int i=0; i<selids.length; i++ ) {
			if( selids[i] == nIndex )
				selids[i]++;
			else if( selids[i] == nIndex+1 )
				selids[i]--;
		}
		setSelectedIndexes( selids );
	}

	@Override
	public void setSelectedIndexes( int[] selids ) {
		if( Arrays.equals( _selectedIndexes, selids )  )
			return;
		
		_selectedIndexes = selids;
		if( _sent ) {
			Map<String, Object> p = new HashMap<String, Object>();
			p.put( "selectedvalues", _selectedIndexes );
			_client.listbox_update( HtmlUIClientBase.htmlui_get_element( _id ), p );
		}
	}
	
	@Override
	public int[] getSelectedIndexes() {
		return _selectedIndexes;
	}

	@Override
	public void setListener( WebUIListBox.Listener listener ) {
		_listener = listener;
	}

	@Override
	protected void fireEvent( String cmd, HtmlUIRequest p ) {
		if( cmd.equals( "onenter" ) ) {
			if( _listener != null )
				_listener.onDoubleClick();
		} else if( cmd.equals( "onchange" ) ) {
			// Each value is parsed to an index; at the first one that is not a number a warning is
			// logged and parsing stops, keeping those before it, so 2, x, 5 yields {2}.
			String[] parms = p.getParameterValues( PARAM_VALUES );
			List<Integer> indexes = new ArrayList<Integer>();
			if( parms != null ) {
					for( int i=0; i<parms.length; i++ ) {
						try {
							indexes.add( Integer.valueOf( parms[i] ) );
						} catch( NumberFormatException x ) {
							_ui.log( WebUIWarning.javascriptParseWarning( this, parms[i], x ) );
							break;
						}
					}
			}
			// Stored directly rather than via setSelectedIndexes, so the selection the browser
			// reported is not pushed back to it; with no parameters it becomes an empty array, not
			// null.
			_selectedIndexes = new int[ indexes.size() ];
			for( int i=0; i<indexes.size(); i++ ) {
				_selectedIndexes[i] = indexes.get( i );
			}
			if( _listener != null )
				_listener.onSelectionChanged();
		}
	}
}
