/*
 * Base for components the client shows, adding id and class-name setters with rules tied to
 * whether the component has been sent.
 */
package com.zallabex.webui.impl.html;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.components.HtmlUIButton;

public abstract class HtmlUIComponent extends HtmlUIBase implements WebUIComponent
{
    public void setDefaultButton(HtmlUIButton button)
    {
    }

    @Override
    public void setId(String id)
    {
        // The id must be fixed before send, which registers the object and creates the client
        // element under that id.
        if (_sent)
        {
            throw new IllegalStateException("can't call setId after the component is sent");
        }
        _id = id;
    }

    @Override
    public void setClassName(String className)
    {
        // Once sent, the old class is removed on the client before the new one is added, so only
        // one is applied; a null name removes the old one and adds nothing.
        if (_sent && _className != null)
        {
            _client.htmlui_set_class(HtmlUIClientBase.htmlui_get_element(_id), _className, false);
        }
        _className = className;
        if (_sent && _className != null)
        {
            _client.htmlui_set_class(HtmlUIClientBase.htmlui_get_element(_id), _className, true);
        }
    }

    public HtmlUIComponent(HtmlUI ui)
    {
        super(ui);
    }

}
