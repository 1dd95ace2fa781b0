/*
 * Wraps a skin image as an HTML UI component: create() builds the initial client-side element from
 * the stored image, and setImage either just stores a new image before the component is sent or
 * pushes it to the browser afterwards.
 */
package com.zallabex.webui.impl.html.components;

import com.zallabex.webui.WebUISkin;
import com.zallabex.webui.components.WebUIImage;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;

import java.util.HashMap;
import java.util.Map;

public class HtmlUIImage extends HtmlUIComponent implements WebUIImage {
	protected WebUISkin.SkinImage _image;
	
	public HtmlUIImage( HtmlUI h ) {
		super( h );
	}

	@Override
	protected HtmlUIClientBase.Javascript create() {
		Map<String,Object> p = new HashMap<String, Object>();
		p.put("image", _image );
		return HtmlUIClient.image_create(p);
	}
	
	@Override
	public void setImage( WebUISkin.SkinImage image ) {
		// Compares by reference, so an equal but distinct image object still triggers an update.
		if( _image != null && _image == image )
			return;
		_image = image;
		if( _sent ) {
			Map<String,Object> p = new HashMap<String, Object>();
			p.put("image", _image );
			_client.image_update( HtmlUIClientBase.htmlui_get_element( _id ), p );
		}
	}
}
