/*
 * Shared base for server-side objects that are pushed to a browser client. Each instance is
 * registered in the UI's component map under an id and then built on the client from the script
 * that create() returns. send assigns an id if none was set, registers the object, adds the
 * element under a parent and applies the class name; unsend reverses the registration and can also
 * remove the element. fireDirect and fireEvent are empty hooks for subclasses, and the parameter
 * helpers read single-valued request parameters for them.
 */
package com.zallabex.webui.impl.html;

import com.zallabex.webui.exception.WebUIWarning;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;
import com.zallabex.webui.impl.html.server.HtmlUIResponse;

import java.io.IOException;

public abstract class HtmlUIBase
{
    protected HtmlUI _ui;
    protected HtmlUIClient _client;
    /**
     * True from a completed send until the next unsend, and checked so the same object can't be
     * sent twice.
     */
    protected boolean _sent;
    protected String _id;
    protected String _className;

    public HtmlUIBase(HtmlUI ui)
    {
        _ui = ui;
        _client = _ui.getClient();
        _sent = false;
    }

    public boolean getSent()
    {
        return _sent;
    }

    /**
     * An id is drawn from the UI only when none was set, so an id given earlier survives. The
     * object is put in the map before the client call, and _sent is set last, so an exception from
     * create() leaves it registered but not marked as sent.
     */
    public void send(String parentId)
    {
        if (_sent)
        {
            throw new IllegalStateException("already sent: " + this);
        }
        if (_id == null)
        {
            _id = _ui.nextId();
        }
        _ui._componentMap.put(_id, this);
        _client.htmlui_add_element(_id, this.create(), parentId);
        if (_className != null)
        {
            _client.htmlui_set_class(HtmlUIClientBase.htmlui_get_element(_id), _className, true);
        }
        _sent = true;
    }

    /**
     * The map entry and _sent are cleared even when removeElement is false. Only the client
     * element is left in place then. The id is kept, so a later send reuses it.
     */
    public void unsend(boolean removeElement)
    {
        _ui._componentMap.remove(_id);
        if (_sent && removeElement)
        {
            _client.htmlui_remove_element(_id);
        }
        _sent = false;
    }

    public String getId()
    {
        return _id;
    }

    protected abstract HtmlUIClientBase.Javascript create();

    protected void fireDirect(String name, HtmlUIRequest request, HtmlUIResponse response)
            throws IOException
    {
    }

    protected void fireEvent(String name, HtmlUIRequest request)
    {
    }

    /**
     * Returns one int per name, in the order of names. It returns null after logging a warning as
     * soon as a name is missing, has more than one value, or isn't an integer. For example, names
     * {"p"} with p=2 gives {2}, and with p=x it gives null.
     */
    protected int[] getIntParameters(HtmlUIRequest request, String[] names)
    {
        int[] values = new int[names.length];
        for (int i = 0; i < names.length; ++i)
        {
            String[] parameter = request.getParameterValues(names[i]);
            if (parameter != null && parameter.length == 1)
            {
                try
                {
                    values[i] = Integer.parseInt(parameter[0]);
                    continue;
                }
                catch (NumberFormatException e)
                {
                    _ui.log(WebUIWarning.javascriptParseWarning(this, parameter[0], e));
                    return null;
                }
            }
            _ui.log(WebUIWarning.javascriptParseInvalid(this, names[i]));
            return null;
        }
        return values;
    }

    /**
     * Same contract as getIntParameters, without parsing: one value per name, or null and a logged
     * warning if any name lacks exactly one value.
     */
    protected String[] getStringParameters(HtmlUIRequest request, String[] names)
    {
        String[] values = new String[names.length];
        for (int i = 0; i < names.length; ++i)
        {
            String[] parameter = request.getParameterValues(names[i]);
            if (parameter != null && parameter.length == 1)
            {
                values[i] = parameter[0];
                continue;
            }
            _ui.log(WebUIWarning.javascriptParseInvalid(this, names[i]));
            return null;
        }
        return values;
    }
}
