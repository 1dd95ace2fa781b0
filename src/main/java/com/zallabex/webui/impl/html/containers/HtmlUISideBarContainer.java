/*
 * Keeps the state of a container with a main content pane and an optional side bar and mirrors it
 * to a client element. create() passes only the side bar width. send() sends each present child
 * and hands its element to the client under "content" or "sidebar". setContent replaces the main
 * pane, openSideBar replaces the side bar and its width, and closeSideBar clears the side bar.
 * Each of these unsends the old child with element removal and calls the client only once sent.
 */
package com.zallabex.webui.impl.html.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.containers.WebUISideBarContainer;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.components.HtmlUIButton;
import com.zallabex.webui.util.WebUIDimension;

import java.util.HashMap;
import java.util.Map;

/**
 *<br><br>GEN-LINK:WebUISideBarContainer
 */
public class HtmlUISideBarContainer extends HtmlUIComponent
  implements WebUISideBarContainer
{
  //////////////////////////////////////////////////////////////////////////////////////////

  protected HtmlUIComponent _content;
  protected HtmlUIComponent _sideBar;
  /**
   * Null sends no width key; otherwise the width is sent either as pixels or as a percent.
   */
  protected WebUIDimension _sideBarWidth;

  //////////////////////////////////////////////////////////////////////////////////////////

  public HtmlUISideBarContainer(HtmlUI ui)
  {
    super(ui);
  }

  public void send(String parentId)
  {
    super.send(parentId);
    if (_content != null)
    {
      // The child is sent before its element is referenced in the update.
      _content.send(null);
      Map<String, Object> parameters = new HashMap<String, Object>();
      parameters.put("content", HtmlUIClientBase.htmlui_get_element(_content.getId()));
      // Each child gets its own update call.
      _client.sidebarcontainer_update(HtmlUIClientBase.htmlui_get_element(_id), parameters);
    }
    if (_sideBar != null)
    {
      _sideBar.send(null);
      Map<String, Object> parameters = new HashMap<String, Object>();
      parameters.put("sidebar", HtmlUIClientBase.htmlui_get_element(_sideBar.getId()));
      _client.sidebarcontainer_update(HtmlUIClientBase.htmlui_get_element(_id), parameters);
    }
  }

  public void unsend(boolean removeElement)
  {
    super.unsend(removeElement);
    if (_content != null)
    {
      // Children keep their own elements; only the container's removal follows removeElement.
      _content.unsend(false);
    }
    if (_sideBar != null)
    {
      _sideBar.unsend(false);
    }
  }

  /**
   * Only the main content receives the default button; the side bar does not.
   */
  public void setDefaultButton(HtmlUIButton defaultbutton)
  {
    if (_content != null)
    {
      _content.setDefaultButton(defaultbutton);
    }
  }

  protected HtmlUIClientBase.Javascript create()
  {
    Map<String, Object> parameters = new HashMap<String, Object>();
    if (_sideBarWidth != null)
    {
      if (_sideBarWidth.isPixels())
      {
        parameters.put("sidebarwidthpixels", _sideBarWidth.getPixels());
      }
      else
      {
        parameters.put("sidebarwidthpercent", _sideBarWidth.getPercent());
      }
    }
    return HtmlUIClient.sidebarcontainer_create(parameters);
  }

  //////////////////////////////////////////////////////////////////////////////////////////

  public void setContent(WebUIComponent component)
  {
    if (component != null && !(component instanceof HtmlUIComponent))
    {
      throw new IllegalArgumentException("mismatched ui component type " + component.getClass().getName());
    }
    if (_content != null)
    {
      // The previous content is unsent with element removal, even when the same component is
      // passed again.
      _content.unsend(true);
    }
    HtmlUIComponent newcomponent = (HtmlUIComponent)component;
    _content = newcomponent;
    // A null component only clears the field; no client update is sent for it.
    if (_sent && _content != null)
    {
      if (_content.getSent())
      {
        throw new IllegalStateException("element already in DOM, cannot add again: " + newcomponent);
      }
      else
      {
        _content.send(null);
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("content", HtmlUIClientBase.htmlui_get_element(_content.getId()));
        _client.sidebarcontainer_update(HtmlUIClientBase.htmlui_get_element(_id), parameters);
      }
    }
  }

  public void openSideBar(WebUIComponent component, WebUIDimension sidebarwidth)
  {
    if (component != null && !(component instanceof HtmlUIComponent))
    {
      throw new IllegalArgumentException("mismatched ui component type " + component.getClass().getName());
    }
    if (_sideBar != null)
    {
      _sideBar.unsend(true);
    }
    HtmlUIComponent newcomponent = (HtmlUIComponent)component;
    _sideBar = newcomponent;
    // The width is stored even when not yet sent, so create() uses it later.
    _sideBarWidth = sidebarwidth;
    if (_sent)
    {
      // Once sent, the component must be non-null, because it is dereferenced here.
      if (_sideBar.getSent())
      {
        throw new IllegalStateException("element already in DOM, cannot add again: " + newcomponent);
      }
      else
      {
        _sideBar.send(null);
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("sidebar", HtmlUIClientBase.htmlui_get_element(_sideBar.getId()));
        // The width keys travel together with the side bar element in one update.
        if (_sideBarWidth != null)
        {
          if (_sideBarWidth.isPixels())
          {
            parameters.put("sidebarwidthpixels", _sideBarWidth.getPixels());
          }
          else
          {
            parameters.put("sidebarwidthpercent", _sideBarWidth.getPercent());
          }
        }
        _client.sidebarcontainer_update(HtmlUIClientBase.htmlui_get_element(_id), parameters);
      }
    }
  }

  public void closeSideBar()
  {
    if (_sideBar != null)
    {
      _sideBar.unsend(true);
    }
    // _sideBarWidth is kept, and the next openSideBar replaces it.
    _sideBar = null;
    if (_sent)
    {
      Map<String, Object> parameters = new HashMap<String, Object>();
      // An explicit null under "sidebar" tells the client the side bar is gone.
      parameters.put("sidebar", null);
      _client.sidebarcontainer_update(HtmlUIClientBase.htmlui_get_element(_id), parameters);
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////

}
