/*
 * Dialog base that is modal by default; when it is modal, unsend also hides the client's modal
 * overlay.
 */
package com.zallabex.webui.impl.html;

import com.zallabex.webui.WebUIDialog;

public abstract class HtmlUIDialog extends HtmlUIBase implements WebUIDialog
{
    protected HtmlUIComponent _focus;
    protected boolean _modal;

    public HtmlUIDialog(HtmlUI ui)
    {
        super(ui);
        _modal = true;
    }

    @Override
    public void send(String parentId)
    {
        super.send(parentId);
    }

    @Override
    public void unsend(boolean removeElement)
    {
        // The overlay is hidden whether or not the element itself was removed.
        super.unsend(removeElement);
        if (_modal)
        {
            _client.htmlui_show_modal_div(false);
        }
    }
}
