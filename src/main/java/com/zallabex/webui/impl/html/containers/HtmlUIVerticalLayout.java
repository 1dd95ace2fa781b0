/*
 * Keeps an ordered list of slots, each holding a child component or nothing (a spacer) plus an
 * optional height, and mirrors changes onto a client-side vertical layout through _client calls.
 * Before the layout is sent, the mutators only edit _contents. send() then sends every child and
 * updateContent rebuilds all client slots in list order. After sending, each mutator edits the
 * list and issues one matching client call (add, insert, update, remove or clear) with the same
 * index, so list positions and client slot positions must stay aligned.
 */
package com.zallabex.webui.impl.html.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.containers.WebUIVerticalLayout;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.components.HtmlUIButton;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;
import com.zallabex.webui.util.WebUIDimension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HtmlUIVerticalLayout extends HtmlUIComponent implements WebUIVerticalLayout
{
  /**
   * Sent to the client only when true, as the "fillheight" key.
   */
  protected boolean _fillHeight ;
  /**
   * Slot i in this list corresponds to client slot i; every index-based client call relies on that
   * alignment.
   */
  protected List<Content> _contents = new ArrayList<Content>() ;

  /**
   * A null component marks a spacer slot, and a null dimension is sent as "noheight".
   */
  protected static class Content
  {
    HtmlUIComponent component ;
    WebUIDimension dimension ;
  }

  public HtmlUIVerticalLayout(HtmlUI ui)
  {
    super(ui) ;
  }
  
  @Override
  public void send(String parentId)
  {
    super.send(parentId) ;
    // Children are sent with a null parent id; they are placed into slots afterwards by
    // updateContent, which refers to them by element id.
    for (Content c : _contents)
      if (c.component != null)
        c.component.send(null) ;
    // updateContent does nothing unless _sent is true.
    updateContent() ;
  }

  @Override
  public void unsend(boolean removeElement)
  {
    super.unsend(removeElement) ;
    for (Content c : _contents)
      if (c.component != null)
        c.component.unsend(false) ;
  }

  @Override
  public void setDefaultButton(HtmlUIButton button)
  {
    // The default button is forwarded to every child, skipping spacer slots; the layout keeps none
    // itself.
    for (Content content : _contents)
      if (content.component != null)
        content.component.setDefaultButton(button);
  }

  @Override
  protected HtmlUIClientBase.Javascript create()
  {
    Map<String,Object> params = new HashMap<String,Object>() ;
    // When false the key is left out entirely, so the client only sees whether it is present.
    if (_fillHeight)
      params.put("fillheight", _fillHeight) ;
    return HtmlUIClient.verticallayout_create(params) ;
  }

  @Override
  public void setFillHeight(boolean fillHeight)
  {
    // An unchanged value returns early and makes no client call.
    if (_fillHeight == fillHeight)
      return ;
    _fillHeight = fillHeight ;
    if (_sent)
    {
      Map<String,Object> params = new HashMap<String,Object>() ;
      // Turning fill off sends an empty params map.
      if (_fillHeight)
        params.put("fillheight", _fillHeight) ;
      _client.verticallayout_update(HtmlUIClientBase.htmlui_get_element(_id), params) ;
    }
  }

  /**
   * Puts exactly one height key into params: "percentheight" with getPercent(), "pixelheight" with
   * getPixels(), or "noheight" when no dimension is given.
   */
  protected void setHeightParam(Map<String,Object> params, WebUIDimension dimension)
  {
    if (dimension != null)
    {
      if (dimension.isPercent())
        params.put("percentheight",dimension.getPercent()) ;
      else
      {
        int pxHeight = dimension.getPixels() ;
        params.put("pixelheight", pxHeight) ;
      }
    }
    else
      params.put("noheight", true) ;
  }
  
  // Moves the existing slots aside on the client, then re-adds every slot in order
  protected void updateContent()
  {
    if (_sent)
    {
      _client.verticallayout_limboize(HtmlUIClientBase.htmlui_get_element(_id));
      // One add call per slot follows the limboize call, so a layout with three slots sends one
      // limboize and three adds. Spacer slots carry no "content" key.
      for (int i = 0; i < _contents.size(); i++)
      {
        Content content = _contents.get(i) ;
        Map<String,Object> params = new HashMap<String,Object>() ;
        setHeightParam(params,content.dimension) ;
        if (content.component != null)
          params.put("content", HtmlUIClientBase.htmlui_get_element(content.component.getId())) ;
        _client.verticallayout_add_content(HtmlUIClientBase.htmlui_get_element(_id), params) ;
      }
    }
  }

  @Override
  protected void fireEvent(String name, HtmlUIRequest request) { }

  @Override
  public void setContent(int index, WebUIComponent component, WebUIDimension dimension)
  {
    // Null is allowed here and leaves the slot holding only a dimension.
    if ((component) != null && ! (component instanceof HtmlUIComponent))
      throw new IllegalArgumentException("mismatched ui component type " + component.getClass().getName()) ;
    // The slot must already exist; List.get throws IndexOutOfBoundsException outside 0..size-1.
    Content content = _contents.get(index) ;
    HtmlUIComponent oldComponent = content.component ;
    HtmlUIComponent comp = (HtmlUIComponent)component ;
    // Passing the same component returns before the dimension is stored, so height changes for an
    // occupied slot go through setContentConstraints.
    if (comp == content.component)
      return ;
    // A component that is already sent is rejected before any slot state changes.
    if ((comp != null) && comp.getSent())
      throw new IllegalStateException("element already in DOM, cannot add again: "+component) ;
    content.component = comp ;
    content.dimension = dimension ;
    if (_sent)
    {
      Map<String,Object> params = new HashMap<String,Object>() ;
      // The old component is unsent with removal before the new one is sent, and then the client
      // replaces the slot at the same index.
      if (oldComponent != null)
        oldComponent.unsend(true) ;
      if (comp != null)
      {
        comp.send(null) ;
        params.put("content", HtmlUIClientBase.htmlui_get_element(comp.getId())) ;
      }
      setHeightParam(params,content.dimension) ;
      _client.verticallayout_update_content(HtmlUIClientBase.htmlui_get_element(_id), index, params) ;
    }
  }

  @Override
  public void setSpacer(int index, WebUIDimension dimension)
  {
    Content content = _contents.get(index) ;
    HtmlUIComponent oldComponent = content.component ;
    // Unlike setContent, there is no early return, so the client slot is always updated when sent.
    content.component = null ;
    content.dimension = dimension ;
    if (_sent)
    {
      Map<String,Object> params = new HashMap<String,Object>() ;
      if (oldComponent != null)
        oldComponent.unsend(true) ;
      setHeightParam(params,content.dimension) ;
      _client.verticallayout_update_content(HtmlUIClientBase.htmlui_get_element(_id), index, params) ;
    }
  }

  @Override
  public void setContentConstraints(int index, WebUIDimension dimension)
  {
    Content content = _contents.get(index) ;
    // A spacer slot is updated in place through setSpacer, while an occupied slot triggers a full
    // rebuild of all client slots.
    if (content.component == null)
      setSpacer(index, dimension) ;
    else
    {
      content.dimension = dimension ;
      updateContent() ;
    }
  }

  @Override
  public void addContent(WebUIComponent component, WebUIDimension dimension)
  {
    if (! (component instanceof HtmlUIComponent))
      throw new IllegalArgumentException("mismatched ui component type " + component.getClass().getName()) ;
    HtmlUIComponent comp = (HtmlUIComponent)component ;
    if ((comp != null) && comp.getSent())
      throw new IllegalStateException("element already in DOM, cannot add again: "+component) ;
    Content content = new Content() ;
    content.component = comp ;
    content.dimension = dimension ;
    _contents.add(content) ;
    if (_sent)
    {
      Map<String,Object> params = new HashMap<String,Object>() ;
      if (comp != null)
      {
        comp.send(null) ;
        params.put("content", HtmlUIClientBase.htmlui_get_element(comp.getId())) ;
      }
      setHeightParam(params,content.dimension) ;
      // Appends on the client, matching the append to the end of _contents.
      _client.verticallayout_add_content(HtmlUIClientBase.htmlui_get_element(_id), params) ;
    }
  }

  @Override
  public void addSpacer(WebUIDimension dimension)
  {
    Content content = new Content() ;
    content.component = null ;
    content.dimension = dimension ;
    _contents.add(content) ;
    if (_sent)
    {
      Map<String,Object> params = new HashMap<String,Object>() ;
      setHeightParam(params,content.dimension) ;
      _client.verticallayout_add_content(HtmlUIClientBase.htmlui_get_element(_id), params) ;
    }
  }

  @Override
  public void insertContent(int index, WebUIComponent component, WebUIDimension dimension)
  {
    if (! (component instanceof HtmlUIComponent))
      throw new IllegalArgumentException("mismatched ui component type " + component.getClass().getName()) ;
    HtmlUIComponent comp = (HtmlUIComponent)component ;
    if ((comp != null) && comp.getSent())
      throw new IllegalStateException("element already in DOM, cannot add again: "+component) ;
    Content content = new Content() ;
    content.component = comp ;
    content.dimension = dimension ;
    // List.add accepts 0..size, and an index equal to size appends. The client receives the same
    // index.
    _contents.add(index,content) ;
    if (_sent)
    {
      Map<String,Object> params = new HashMap<String,Object>() ;
      if (comp != null)
      {
        comp.send(null) ;
        params.put("content", HtmlUIClientBase.htmlui_get_element(comp.getId())) ;
      }
      setHeightParam(params,content.dimension) ;
      _client.verticallayout_insert_content(HtmlUIClientBase.htmlui_get_element(_id), index, params) ;
    }
  }

  @Override
  public void insertSpacer(int index, WebUIDimension dimension)
  {
    Content content = new Content() ;
    content.component = null ;
    content.dimension = dimension ;
    _contents.add(index,content) ;
    if (_sent)
    {
      Map<String,Object> params = new HashMap<String,Object>() ;
      setHeightParam(params,content.dimension) ;
      _client.verticallayout_insert_content(HtmlUIClientBase.htmlui_get_element(_id), index, params) ;
    }
  }

  @Override
  public void removeContent(int index)
  {
    Content content = _contents.remove(index) ;
    // The removed child is unsent whether or not the layout itself was sent.
    if (content.component != null)
      content.component.unsend(true) ;
    if (_sent)
      _client.verticallayout_remove_content(HtmlUIClientBase.htmlui_get_element(_id), index) ;
  }

  @Override
  public void removeAllContent()
  {
    for (Content content : _contents)
      if (content.component != null)
        content.component.unsend(true) ;
    // All children are unsent first, then one client clear call replaces per-slot removals.
    _contents.clear() ;
    if (_sent)
      _client.verticallayout_clear(HtmlUIClientBase.htmlui_get_element(_id)) ;
  }
}
