/*
 * Server-side single-choice pulldown: the entries are a String array and the choice is one index,
 * with -1 meaning none. Before the component is sent, setters only store state read by create();
 * afterwards each change is pushed with pulldown_update. send() hooks the client's change event,
 * and fireEvent stores the index the browser reports and then notifies the listener.
 */
package com.zallabex.webui.impl.html.components;

import com.zallabex.webui.components.WebUIPulldown;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class HtmlUIPulldown extends HtmlUIComponent implements WebUIPulldown {
	/**
	 * Request parameter carrying the chosen index back from the client.
	 */
	protected static final String PARAM_VALUE = "v";
	protected String[] _values = new String[0];
	protected int _selectedIndex = -1;
	protected WebUIPulldown.Listener _listener;
	
	public HtmlUIPulldown( HtmlUI h ) {
		super( h );
	}

	@Override
	public void send( String p ) {
		super.send( p );

		Map<String,Object> params = new HashMap<String, Object>();
		params.put( "onchange", HtmlUIClientBase.htmlui_event_function( "onchange", _id, new String[] { PARAM_VALUE } ) );
		_client.pulldown_update( HtmlUIClientBase.htmlui_get_element( _id ), params );
	}

	@Override
	protected HtmlUIClientBase.Javascript create() {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put( "values", _values );
		if( _selectedIndex != -1 )
			p.put( "selectedvalue", _selectedIndex );
		return HtmlUIClient.pulldown_create(p);
	}

	@Override
	public void setAvailableValues( String[] values ) {
		if( Arrays.equals( _values, values ) )
			return;
		
		_values = values;
		// Replacing the entries clears the choice on the server; only the values are pushed to the
		// client.
		_selectedIndex = -1;
		if( _sent ) {
			Map<String, Object> p = new HashMap<String, Object>();
			p.put( "values", _values );
			_client.pulldown_update( HtmlUIClientBase.htmlui_get_element( _id ), p );
		}
	}
	
	@Override
	public String[] getAvailableValues() {
		if( _values == null )
			return null;
		String[] ret = new String[ _values.length ];
		System.arraycopy( _values, 0, ret, 0, _values.length );
		return ret;
	}

	@Override
	public void setSelectedIndex( int selid ) {
		if( _selectedIndex == selid )
			return;
		_selectedIndex = selid;
		if( _sent ) {
			Map<String, Object> p = new HashMap<String, Object>();
			p.put( "selectedvalue", _selectedIndex );
			_client.pulldown_update( HtmlUIClientBase.htmlui_get_element( _id ), p );
		}
	}
	
	@Override
	public void setSelectedValue( String value ) {
		if( _values == null )
			return;
		// Every entry is checked, so the last match wins; when nothing matches, index stays 0 and
		// the first entry is selected.
		int index = 0;
		for( int i=0; i<_values.length; i++ ) {
			if( _values[i].equals( value ) )
				index = i;
		}
		if( _selectedIndex == index )
			return;
		_selectedIndex = index;
		if( _sent ) {
			Map<String, Object> p = new HashMap<String, Object>();
			p.put( "selectedvalue", _selectedIndex );
			_client.pulldown_update( HtmlUIClientBase.htmlui_get_element( _id ), p );
		}
	}

	@Override
	public int getSelectedIndex() {
		return _selectedIndex;
	}
	
	@Override
	public String getSelectedValue() {
		// Returns null for no selection; otherwise it indexes _values directly.
		return _selectedIndex == -1 ? null : _values[ _selectedIndex ];
	}

	@Override
	public void setListener( WebUIPulldown.Listener listener ) {
		_listener = listener;
	}

	@Override
	protected void fireEvent( String cmd, HtmlUIRequest p ) {
		if( cmd.equals( "onchange" ) ) {
			// A null result drops the event, leaving the selection and listener untouched;
			// otherwise the first parsed value becomes the selection without being pushed back.
			int[] intVals = getIntParameters( p, new String[] { PARAM_VALUE } );
			if( intVals == null )
				return;
			_selectedIndex = intVals[0];
			if( _listener != null )
				_listener.onSelectionChanged();
		}
	}
}
