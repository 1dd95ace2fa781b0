/*
 * Keeps the server-side state of a two-pane splitter and mirrors it to a browser element through
 * _client calls. create() builds the client element from the fixed side, the fixed width and the
 * visibility flag. send() then registers an onmove callback and sends each pane before attaching
 * it to its slot. The setters change a field and, only once sent, push just that key. fireEvent
 * reads the width reported by onmove, stores it and passes it to the listener.
 */
package com.zallabex.webui.impl.html.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.containers.WebUIHorizontalSplitter;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.components.HtmlUIButton;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Widget that splits the content into left and right contents, with a draggable splitter bar
 * between them. The splitter bar may lock either the left or the right contents to a fixed width.
 * <br><br>GEN-LINK:WebUIHorizontalSplitter
 */
public class HtmlUIHorizontalSplitter extends HtmlUIComponent
  implements WebUIHorizontalSplitter
{
  //////////////////////////////////////////////////////////////////////////////////////////

  protected static final String PARAM_FIXWIDTH = "w";

  //////////////////////////////////////////////////////////////////////////////////////////

  protected HtmlUIComponent _left;
  protected HtmlUIComponent _right;
  /**
   * -1 fixes the left pane and any other value fixes the right one, so the default of 1 means
   * "right".
   */
  protected int _fix = 1;
  /**
   * Width of the fixed pane, default 100; fireEvent overwrites it when the client reports a drag.
   */
  protected int _fixWidth = 100;
  protected boolean _fixVisible = true;
  protected Listener _listener;

  //////////////////////////////////////////////////////////////////////////////////////////

  public HtmlUIHorizontalSplitter(HtmlUI ui)
  {
    super(ui);
  }

  //////////////////////////////////////////////////////////////////////////////////////////

  public void send(String parentId)
  {
    // Runs before the calls below, which address the splitter element by _id.
    super.send(parentId);
    Map<String, Object> parameters = new HashMap<String, Object>();
    // The callback reports the PARAM_FIXWIDTH value under the event name "onmove", which is the
    // only name fireEvent handles.
    parameters.put("onmove", HtmlUIClientBase.htmlui_event_function("onmove", _id, new String[] { PARAM_FIXWIDTH }));
    _client.horizontalsplitter_update(HtmlUIClientBase.htmlui_get_element(_id), parameters);
    if (_left != null)
    {
      // The pane is sent before set_content, because set_content looks up the pane's element by
      // its id.
      _left.send(null);
      _client.horizontalsplitter_set_content(
        HtmlUIClientBase.htmlui_get_element(_id), "left", HtmlUIClientBase.htmlui_get_element(_left.getId()));
    }
    if (_right != null)
    {
      _right.send(null);
      _client.horizontalsplitter_set_content(
        HtmlUIClientBase.htmlui_get_element(_id), "right", HtmlUIClientBase.htmlui_get_element(_right.getId()));
    }
  }

  public void unsend(boolean removeElement)
  {
    // Panes are unsent without removing their own elements; removeElement applies only to the
    // splitter itself.
    super.unsend(removeElement);
    if (_left != null)
    {
      _left.unsend(false);
    }
    if (_right != null)
    {
      _right.unsend(false);
    }
  }

  /**
   * Forwards the default button to both panes. The splitter keeps no button of its own.
   */
  public void setDefaultButton(HtmlUIButton defaultbutton)
  {
    if (_left != null)
    {
      _left.setDefaultButton(defaultbutton);
    }
    if (_right != null)
    {
      _right.setDefaultButton(defaultbutton);
    }
  }

  protected HtmlUIClientBase.Javascript create()
  {
    Map<String, Object> parameters = new HashMap<String, Object>();
    // The same mapping as setFix: for example, _fix = 0 also gives "right".
    parameters.put("fix", _fix == -1 ? "left" : "right");
    parameters.put("fixwidth", _fixWidth);
    parameters.put("fixvisible", _fixVisible);
    return HtmlUIClient.horizontalsplitter_create(parameters);
  }

  //////////////////////////////////////////////////////////////////////////////////////////

  public void setFix(int fix)
  {
    // An unchanged value returns early, so no client update is sent.
    if (_fix == fix)
    {
      return;
    }
    else
    {
      _fix = fix;
      // Before sending, only the field changes, and create() picks it up later.
      if (_sent)
      {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("fix", _fix == -1 ? "left" : "right");
        _client.horizontalsplitter_update(HtmlUIClientBase.htmlui_get_element(_id), parameters);
      }
    }
  }

  public void setFixWidth(int fixwidth)
  {
    if (_fixWidth == fixwidth)
    {
      return;
    }
    else
    {
      _fixWidth = fixwidth;
      if (_sent)
      {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("fixwidth", _fixWidth);
        _client.horizontalsplitter_update(HtmlUIClientBase.htmlui_get_element(_id), parameters);
      }
    }
  }

  public void setFixVisible(boolean fixvisible)
  {
    if (_fixVisible == fixvisible)
    {
      return;
    }
    else
    {
      _fixVisible = fixvisible;
      if (_sent)
      {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("fixvisible", _fixVisible);
        _client.horizontalsplitter_update(HtmlUIClientBase.htmlui_get_element(_id), parameters);
      }
    }
  }

  public void setLeftContent(WebUIComponent left)
  {
    // Null is accepted and clears the pane. Any component of another implementation is rejected.
    if (left != null && !(left instanceof HtmlUIComponent))
    {
      throw new IllegalArgumentException("mismatched ui component type " + left.getClass().getName());
    }
    if (_left != null)
    {
      // The previous pane is unsent with element removal before the field is replaced.
      _left.unsend(true);
    }
    HtmlUIComponent newleft = (HtmlUIComponent)left;
    _left = newleft;
    // When not yet sent, only the field is recorded, and send() attaches the pane later.
    if (_sent)
    {
      if (_left == null)
      {
        // A null pane empties the client's "left" slot.
        _client.horizontalsplitter_set_content(HtmlUIClientBase.htmlui_get_element(_id), "left", null);
      }
      else if (_left.getSent())
      {
        // A component that is already sent elsewhere cannot be attached a second time.
        throw new IllegalStateException("element already in DOM, cannot add again: " + newleft);
      }
      else
      {
        _left.send(null);
        _client.horizontalsplitter_set_content(
          HtmlUIClientBase.htmlui_get_element(_id), "left", HtmlUIClientBase.htmlui_get_element(_left.getId()));
      }
    }
  }

  public void setRightContent(WebUIComponent right)
  {
    // Mirrors setLeftContent for the "right" slot.
    if (right != null && !(right instanceof HtmlUIComponent))
    {
      throw new IllegalArgumentException("mismatched ui component type " + right.getClass().getName());
    }
    if (_right != null)
    {
      _right.unsend(true);
    }
    HtmlUIComponent newright = (HtmlUIComponent)right;
    _right = newright;
    if (_sent)
    {
      if (_right == null)
      {
        _client.horizontalsplitter_set_content(HtmlUIClientBase.htmlui_get_element(_id), "right", null);
      }
      else if (_right.getSent())
      {
        throw new IllegalStateException("element already in DOM, cannot add again: " + newright);
      }
      else
      {
        _right.send(null);
        _client.horizontalsplitter_set_content(
          HtmlUIClientBase.htmlui_get_element(_id), "right", HtmlUIClientBase.htmlui_get_element(_right.getId()));
      }
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////

  public void setListener(Listener listener)
  {
    // Compares references, so re-setting the same listener does nothing.
    if (_listener == listener)
    {
      return;
    }
    else
    {
      _listener = listener;
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////

  protected void fireEvent(String event, HtmlUIRequest request)
  {
    // Any other event name is ignored.
    if (event.equals("onmove"))
    {
      // A null result drops the event, leaving both the width and the listener untouched.
      int[] parameters = getIntParameters(request, new String[] { PARAM_FIXWIDTH });
      if (parameters != null)
      {
        // The value came from the client, so nothing is pushed back. A later setFixWidth with this
        // same value is a no-op.
        _fixWidth = parameters[0];
        if (_listener != null)
        {
          _listener.onMove(_fixWidth);
        }
      }
    }
  }
  
  //////////////////////////////////////////////////////////////////////////////////////////

}
