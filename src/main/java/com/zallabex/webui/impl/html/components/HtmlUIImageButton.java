/*
 * Server-side model of a clickable image button that can also serve a download. Setters record
 * image, tooltip, disabled flag, filename and handlers; before the inherited _sent flag is set
 * they only store state for create(), afterwards each change is pushed as a partial
 * imagebutton_update. send() then attaches the client hooks: a click comes back through fireEvent
 * to the listener, while the open-callback URI, built from the id and filename, is answered by
 * fireDirect writing straight into the response.
 */
package com.zallabex.webui.impl.html.components;

import com.zallabex.webui.WebUISkin;
import com.zallabex.webui.components.WebUIImageButton;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;
import com.zallabex.webui.impl.html.server.HtmlUIResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HtmlUIImageButton extends HtmlUIComponent implements WebUIImageButton {
	protected WebUISkin.SkinImage _image;
	protected String _tooltip;
	protected boolean _disabled;
	protected String _filename;
	protected WebUIImageButton.Listener _listener;
	protected WebUIImageButton.OpenCallback _openCallback;

	public HtmlUIImageButton( HtmlUI h ) {
		super( h );
	}

	@Override
	public void send( String p ) {
		super.send( p );

		Map<String,Object> params = new HashMap<String, Object>();
		if( _listener != null ) {
			params.put( "onclick", HtmlUIClientBase.htmlui_event_function( "onclick", _id, null ) );
		}
		if( _openCallback != null ) {
			params.put( "opencallback", HtmlUIClientBase.htmlui_direct_uri( "opencallback", _id, _filename, null ) );
		}
		_client.imagebutton_update( HtmlUIClientBase.htmlui_get_element( _id ), params );
	}

	@Override
	protected HtmlUIClientBase.Javascript create() {
		Map<String, Object> p = new HashMap<String, Object>();
		// Disabled is put only when true, so a default button carries no disabled key.
		if( _disabled )
			p.put( "disabled", _disabled );
		p.put( "image", _image );
		// The tooltip key is left out only for the empty string; a null tooltip is still put into
		// the map.
		if( _tooltip == null || ! _tooltip.equals( "" ) )
			p.put("tooltip", _tooltip );
		return HtmlUIClient.imagebutton_create( p );
	}
	
	@Override
	public void setImage( WebUISkin.SkinImage image ) {
		if( _image != null && _image.equals( image ) )
			return;
		_image = image;
		if( _sent ) {
			Map<String,Object> p = new HashMap<String, Object>();
			p.put("image", _image );
			_client.imagebutton_update( HtmlUIClientBase.htmlui_get_element( _id ), p );
		}
	}

	@Override
	public void setTooltip(String tooltip) {
		if( _tooltip != null && _tooltip.equals(tooltip) )
			return;
		_tooltip = tooltip;
		if( _sent ) {
			Map<String,Object> p = new HashMap<String, Object>();
			p.put("tooltip", _tooltip );
			_client.imagebutton_update( HtmlUIClientBase.htmlui_get_element( _id ), p );
		}
	}
	
	@Override
	public void setDisabled( boolean f ) {
		if( _disabled == f )
			return;
		_disabled = f;
		if( _sent ) {
			Map<String,Object> p = new HashMap<String, Object>();
			p.put("disabled", _disabled );
			_client.imagebutton_update( HtmlUIClientBase.htmlui_get_element( _id ), p );
		}
	}

	@Override
	public void setFilename( String fn ) {
		if( _filename != null && _filename.equals( fn ) )
			return;
		_filename = fn;
		if( _sent ) {
			Map<String,Object> p = new HashMap<String, Object>();
			// The filename is part of the open-callback URI, so a new name means a new URI is sent
			// to the client.
			p.put( "opencallback", HtmlUIClientBase.htmlui_direct_uri( "opencallback", _id, _filename, null ) );
			_client.imagebutton_update( HtmlUIClientBase.htmlui_get_element( _id ), p );
		}
	}

	@Override
	public void setListener( WebUIImageButton.Listener listener ) {
		if( _listener == listener )
			return;
		_listener = listener;
		// Clearing the listener, or setting it before send, pushes nothing; send() picks up a
		// listener set earlier.
		if( _sent && _listener != null ) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put( "onclick", HtmlUIClientBase.htmlui_event_function( "onclick", _id, null ) );
			_client.imagebutton_update( HtmlUIClientBase.htmlui_get_element( _id ), params );
		}
	}

	@Override
	public void setOpenCallback( WebUIImageButton.OpenCallback cb ) {
		if( _openCallback == cb )
			return;
		_openCallback = cb;
		if( _sent && _openCallback != null ) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put( "opencallback", HtmlUIClientBase.htmlui_direct_uri( "opencallback", _id, _filename, null ) );
			_client.imagebutton_update( HtmlUIClientBase.htmlui_get_element( _id ), params );
		}
	}

	@Override
	protected void fireEvent( String cmd, HtmlUIRequest p ) {
		if( cmd.equals( "onclick" ) && _listener != null ) {
			_listener.onClicked();
		}
	}

	@Override
	protected void fireDirect( String cmd, HtmlUIRequest req, HtmlUIResponse resp ) throws IOException {
		// Without a callback nothing is written to the response; cmd is not checked, so any direct
		// command reaches openAs.
		if( _openCallback == null )
			return;
		
		_openCallback.openAs( resp );
	}

}
