/*
 * Server-side tab strip holding the tab captions and the index of the selected tab, -1 for none.
 * Setters store state for create() and, once sent, push tabs_update; send() hooks the select event
 * so fireEvent can record the tab the browser reports and notify the listener.
 */
package com.zallabex.webui.impl.html.components;

import com.zallabex.webui.components.WebUITabStrip;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;

import java.util.HashMap;
import java.util.Map;

public class HtmlUITabStrip extends HtmlUIComponent implements WebUITabStrip {
	/**
	 * Request parameter carrying the selected tab index.
	 */
	protected static final String PARAM_TAB = "t";
	protected WebUITabStrip.Listener _listener;
	protected int _selectedTab = -1;
	protected String[] _tabText = new String[0];

	public HtmlUITabStrip( HtmlUI h ) {
		super( h );
	}

	@Override
	public void send( String p ) {
		super.send( p );

		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "onselect", HtmlUIClientBase.htmlui_event_function( "onselect", _id, new String[] { PARAM_TAB } ) );
		_client.tabs_update( HtmlUIClientBase.htmlui_get_element( _id ), params );
	}

	@Override
	protected HtmlUIClientBase.Javascript create() {
		Map<String, Object> p = new HashMap<String, Object>();

		p.put( "selectedtab", _selectedTab );
		p.put( "tabs", _tabText );

		return HtmlUIClient.tabs_create( p );
	}
	
	@Override
	public void setListener( WebUITabStrip.Listener listener ) {
		_listener = listener;
	}
	
	@Override
	public int getSelectedIndex() {
		return _selectedTab;
	}
	
	@Override
	public void setSelectedIndex( int nIndex ) {
		// There is no equality check here, so an update is pushed even when the index is
		// unchanged.
		_selectedTab = nIndex;
		if( _sent ) {				
			Map<String,Object> p = new HashMap<String, Object>();
			p.put("selectedtab", _selectedTab );
			_client.tabs_update( HtmlUIClientBase.htmlui_get_element( _id ), p );
		}
	}

	@Override
	public void setTabs( String[] tabs ) {
		// New captions reset the selection to -1, and both are pushed in one update so the client
		// gets the reset along with the new tabs.
		_selectedTab = -1;
		_tabText = tabs;
		if( _sent ) {				
			Map<String,Object> p = new HashMap<String, Object>();
			p.put("tabs", _tabText );
			p.put("selectedtab", _selectedTab );
			_client.tabs_update( HtmlUIClientBase.htmlui_get_element( _id ), p );
		}
	}

	@Override
	protected void fireEvent( String cmd, HtmlUIRequest p ) {
		if( cmd.equals( "onselect" ) ) {
			int[] intVals = getIntParameters( p, new String[] { PARAM_TAB } );
			if( intVals == null )
				return;
			// Stored directly, so the reported index is not sent back to the client.
			_selectedTab = intVals[0];
			if( _listener != null )
				_listener.onSelectionChanged();
		}
	}
}
