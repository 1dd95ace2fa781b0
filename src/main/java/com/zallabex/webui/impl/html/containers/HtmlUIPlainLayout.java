/*
 * Keeps an ordered, append-only list of components with alignment constraints and mirrors it to a
 * client element. addContent appends an entry and, once sent, sends the component and adds it on
 * the client. send() sends all children, then updateContent resets the client element and re-adds
 * every entry in list order. removeContent and removeAllContent unsend the components they drop
 * and update the client by index.
 */
package com.zallabex.webui.impl.html.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.containers.WebUIPlainLayout;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *<br><br>GEN-LINK:WebUIPlainLayout
 */
public class HtmlUIPlainLayout extends HtmlUIComponent
  implements WebUIPlainLayout
{
  //////////////////////////////////////////////////////////////////////////////////////////

  List<Content> contents = new ArrayList<Content>();

  //////////////////////////////////////////////////////////////////////////////////////////

  public HtmlUIPlainLayout(HtmlUI ui)
  {
    super(ui);
  }

  //////////////////////////////////////////////////////////////////////////////////////////

  public void send(String parentId)
  {
    super.send(parentId);
    for (int count = 0; count < contents.size(); count++)
    {
      Content content = contents.get(count);
      if (content.component != null)
      {
        // Children are sent before updateContent references their elements.
        content.component.send(null);
      }
    }
    updateContent();
  }

  public void unsend(boolean removeElement)
  {
    super.unsend(removeElement);
    for (int count = 0; count < contents.size(); count++)
    {
      Content content = contents.get(count);
      if (content.component != null)
      {
        // Children keep their own elements; only the layout's removal follows removeElement.
        content.component.unsend(false);
      }
    }
  }

  protected HtmlUIClientBase.Javascript create()
  {
    Map<String, Object> parameters = new HashMap<String, Object>();
    return HtmlUIClient.plainlayout_create(parameters);
  }

  //////////////////////////////////////////////////////////////////////////////////////////

  protected void updateContent()
  {
    if (_sent)
    {
      _client.plainlayout_limboize(HtmlUIClientBase.htmlui_get_element(_id));
      for (int count = 0; count < contents.size(); count++)
      {
        Content content = contents.get(count);
        Map<String, Object> parameters = new HashMap<String, Object>();
        if (content.component != null)
        {
          // Empty alignments are omitted here, while addContent sends them as they are.
          if (!content.constraints.textAlign.equals(""))
          {
            parameters.put("textalign", content.constraints.textAlign);
          }
          if (!content.constraints.verticalAlign.equals(""))
          {
            parameters.put("verticalalign", content.constraints.verticalAlign);
          }
          parameters.put("content", HtmlUIClientBase.htmlui_get_element(content.component.getId()));
          // Entries are appended in list order, so client positions match the list indexes.
          _client.plainlayout_add_content(HtmlUIClientBase.htmlui_get_element(_id), parameters);
        }
      }
    }
  }

  public void removeContent(int cell)
  {
    // An invalid index throws here, before anything changes.
    Content content = contents.get(cell);
    if (content.component != null)
    {
      content.component.unsend(true);
    }
    // Positional removal shifts later entries down. For example, removing 1 from three entries
    // moves the old entry 2 to index 1.
    contents.remove(cell);
    if (_sent)
    {
      _client.plainlayout_remove_content(HtmlUIClientBase.htmlui_get_element(_id), cell);
    }
  }

  public void removeAllContent()
  {
    for (int count = 0; count < contents.size(); count++)
    {
      Content content = contents.get(count);
      if (content.component != null)
      {
        content.component.unsend(true);
      }
    }
    contents.clear();
    if (_sent)
    {
      _client.plainlayout_clear(HtmlUIClientBase.htmlui_get_element(_id));
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////
  
  public void addContent(WebUIComponent component, Constraints constraints)
  {
    // Null is refused as well as components of another implementation.
    if (component == null || !(component instanceof HtmlUIComponent))
    {
      throw new IllegalArgumentException("mismatched ui component type " + component.getClass().getName());
    }
    Content content = new Content();
    content.component = (HtmlUIComponent)component;
    // The caller's Constraints object is stored as is, so later changes to it show up at the next
    // updateContent.
    content.constraints = (constraints == null ? new Constraints() : constraints);
    contents.add(content);
    if (_sent)
    {
      Map<String, Object> parameters = new HashMap<String, Object>();
      // There is no getSent check here, unlike the other containers.
      content.component.send(null);
      parameters.put("content", HtmlUIClientBase.htmlui_get_element(content.component.getId()));
      // Both alignment keys are sent even when empty.
      parameters.put("textalign", content.constraints.textAlign);
      parameters.put("verticalalign", content.constraints.verticalAlign);
      _client.plainlayout_add_content(HtmlUIClientBase.htmlui_get_element(_id), parameters);
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////
  
  protected static class Content
  {
    /**
     * addContent always fills this with a non-null component.
     */
    HtmlUIComponent component;
    Constraints constraints = new Constraints();
  }
}
