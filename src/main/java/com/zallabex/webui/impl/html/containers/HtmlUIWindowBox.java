/*
 * Wraps one content component and a list of image buttons in a labelled client-side window box.
 * Before the box is sent, the setters only store values. send() then sends the content and each
 * button with a null parent id and attaches them by element id through windowbox_update and
 * windowbox_add_button. After sending, setLabel, setContent and addButton push each change to the
 * client at once.
 */
package com.zallabex.webui.impl.html.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUISkin;
import com.zallabex.webui.components.WebUIImageButton;
import com.zallabex.webui.containers.WebUIWindowBox;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.components.HtmlUIButton;
import com.zallabex.webui.impl.html.components.HtmlUIImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HtmlUIWindowBox extends HtmlUIComponent implements WebUIWindowBox
{
  protected HtmlUIComponent _content ;
  protected List<WebUIImageButton> _buttons = new ArrayList<WebUIImageButton>() ;
  protected String _label ;
  protected WebUISkin.SkinBorder _border ;

  public HtmlUIWindowBox(HtmlUI ui)
  {
    super(ui) ;
  }

  @Override
  public void send(String parentId)
  {
    super.send(parentId) ;
    if (_content != null)
    {
      _content.send(null) ;
      Map<String,Object> params = new HashMap<String,Object>() ;
      params.put("content", HtmlUIClientBase.htmlui_get_element(_content.getId())) ;
      _client.windowbox_update(HtmlUIClientBase.htmlui_get_element(_id), params) ;
    }
    // addButton stores only HtmlUIImageButton instances, and the cast through the raw List lets
    // the loop use that concrete type.
    for (HtmlUIImageButton button : (List<HtmlUIImageButton>)(List)_buttons)
    {
      button.send(null) ;
      Map<String,Object> params = new HashMap<String,Object>() ;
      params.put("content", HtmlUIClientBase.htmlui_get_element(button.getId())) ;
      _client.windowbox_add_button(HtmlUIClientBase.htmlui_get_element(_id), params) ;
    }
  }

  @Override
  public void unsend(boolean removeElement)
  {
    super.unsend(removeElement) ;
    if (_content != null)
      _content.unsend(false) ;
    // Children are unsent with false, whereas replacing the content in setContent passes true.
    for (HtmlUIImageButton button : (List<HtmlUIImageButton>)(List)_buttons)
      button.unsend(false) ;
  }

  @Override
  public void setDefaultButton(HtmlUIButton button)
  {
    // Only the content receives the default button; the title buttons do not.
    if (_content != null)
      _content.setDefaultButton(button) ;
  }

  @Override
  protected HtmlUIClientBase.Javascript create()
  {
    Map<String,Object> params = new HashMap<String,Object>() ;
    // The label key is sent when the label is null or non-empty: "" omits the key, while null
    // sends "label" with a null value.
    if ((_label == null) || (!_label.equals("")))
      params.put("label", _label) ;
    return HtmlUIClient.windowbox_create(params) ;
  }

  @Override
  public void setLabel(String label)
  {
    // The early exit applies only to an equal non-null label, so setting null over null still
    // reaches the client.
    if ((_label != null) && (_label.equals(label)))
      return ;
    _label = label ;
    if (_sent)
    {
      Map<String,Object> params = new HashMap<String,Object>() ;
      params.put("label", _label) ;
      _client.windowbox_update(HtmlUIClientBase.htmlui_get_element(_id), params) ;
    }
  }

  @Override
  public void setContent(WebUIComponent content)
  {
    if ((content != null) && (! (content instanceof HtmlUIComponent)))
      throw new IllegalArgumentException("mismatched ui component type " + content.getClass().getName()) ;
    // The previous content is unsent with removal before the new one is stored.
    if (_content != null)
      _content.unsend(true) ;
    _content = (HtmlUIComponent)content ;
    if (_sent && (_content != null))
    {
      // The already-sent check runs only while the box itself is sent.
      if (_content.getSent())
        throw new IllegalStateException("element already in DOM, cannot add again: "+content) ;
      _content.send(null) ;
      Map<String,Object> params = new HashMap<String,Object>() ;
      params.put("content", HtmlUIClientBase.htmlui_get_element(_content.getId())) ;
      _client.windowbox_update(HtmlUIClientBase.htmlui_get_element(_id), params) ;
    }
  }

  @Override
  public void addButton(WebUIImageButton button)
  {
    if (! (button instanceof HtmlUIImageButton))
      throw new IllegalArgumentException("mismatched ui component type " + button.getClass().getName()) ;
    HtmlUIImageButton btn = (HtmlUIImageButton)button ;
    // The button is stored before the sent check, so a later send() includes it.
    _buttons.add(btn) ;
    if (_sent)
    {
      if (btn.getSent())
        throw new IllegalStateException("element already in DOM, cannot add again: "+button) ;
      btn.send(null) ;
      Map<String,Object> params = new HashMap<String,Object>() ;
      params.put("content", HtmlUIClientBase.htmlui_get_element(btn.getId())) ;
      _client.windowbox_add_button(HtmlUIClientBase.htmlui_get_element(_id), params) ;
    }
  }

  @Override
  public void doClose()
  {
  }

}
