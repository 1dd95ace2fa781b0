/*
 * One button of a radio group as an HTML UI component. The shared HtmlUIRadioGroup owns which
 * button is selected: create() and updateSelected() read it by comparing the group's selected
 * button with this one, and a click reported through fireEvent is handed to the group's
 * buttonClicked. Label and disabled changes are stored and, once the component has been sent,
 * pushed to the client.
 */
package com.zallabex.webui.impl.html.components;

import com.zallabex.webui.components.WebUIRadioButton;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.HtmlUIRadioGroup;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;

import java.util.HashMap;
import java.util.Map;

public class HtmlUIRadioButton extends HtmlUIComponent implements WebUIRadioButton {
	protected HtmlUIRadioGroup _group;
	protected boolean _disabled, _editable;
	protected String _label;

	public HtmlUIRadioButton( HtmlUI h, HtmlUIRadioGroup grp ) {
		super( h );
		_group = grp;
		// Starts empty so create() leaves the label key out until one is set.
		_label = "";
	}

	@Override
	public void send( String p ) {
		super.send( p );

		Map<String,Object> params = new HashMap<String, Object>();
		params.put( "onclick", HtmlUIClientBase.htmlui_event_function( "onclick", _id, null ) );
		_client.radiobutton_update( HtmlUIClientBase.htmlui_get_element( _id ), params );
	}

	@Override
	protected HtmlUIClientBase.Javascript create() {
		Map<String, Object> p = new HashMap<String, Object>();
		if( _disabled )
			p.put( "disabled", _disabled );
		if( _label == null || ! _label.equals( "" ) )
			p.put("label", _label );
		p.put( "groupid", _group.getGroupID() );
		// Reference comparison: true only when the group's selected button is this instance.
		p.put( "selected", _group.getSelectedButton() == this );
		return HtmlUIClient.radiobutton_create( p );
	}
	
	@Override
	public void setDisabled( boolean f ) {
		if( _disabled == f )
			return;
		_disabled = f;
		if( _sent ) {
			Map<String,Object> p = new HashMap<String, Object>();
			p.put("disabled", _disabled );
			_client.button_update( HtmlUIClientBase.htmlui_get_element( _id ), p );
		}
	}

	@Override
	public void setLabel( String label ) {
		if( _label != null && _label.equals(label) )
			return;
		_label = label;
		if( _sent ) {
			Map<String,Object> p = new HashMap<String, Object>();
			p.put("label", _label );
			_client.radiobutton_update( HtmlUIClientBase.htmlui_get_element( _id ), p );
		}
	}

	@Override
	public String getLabel() {
		return _label;
	}

	/**
	 * Pushes the group's current choice for this button; before send it does nothing, since
	 * create() reads the group at that point.
	 */
	public void updateSelected() {
		if( _sent ) {
			Map<String, Object> p = new HashMap<String, Object>();
			p.put( "selected", _group.getSelectedButton() == this );
			_client.radiobutton_update( HtmlUIClientBase.htmlui_get_element( _id ), p );
		}
	}

	@Override
	protected void fireEvent( String cmd, HtmlUIRequest p ) {
		if( cmd.equals( "onclick" ) ) {
			_group.buttonClicked( this );
		}
	}
}
