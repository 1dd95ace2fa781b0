/*
 * Keeps the server-side state of a cell-indexed layout with a picklist width and mirrors it to a
 * client element. Cells sit in _elements by position and grow on demand through getCell. Each cell
 * holds either a component or spacer dimensions, plus its own copy of the Constraints. Before
 * sending, the mutators only change fields; send() sends every component, then updateContent
 * resets the client element and replays every cell. After sending, each mutator pushes a single
 * cell or setting. fireEvent ignores all events.
 */
package com.zallabex.webui.impl.html.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUISkin;
import com.zallabex.webui.containers.WebUIPicklistLayout;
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

/**
 *<br><br>GEN-LINK:WebUIPicklistLayout
 */
public class HtmlUIPicklistLayout extends HtmlUIComponent
  implements WebUIPicklistLayout
{
  //////////////////////////////////////////////////////////////////////////////////////////

  protected List<Content> _elements = new ArrayList<Content>();
  protected WebUISkin.SkinColor _bgColor;
  protected WebUISkin.SkinImage _bgImage;
  protected WebUISkin.SkinBorderInstance _border;
  protected boolean _fillWidth = false;
  /**
   * Set only by noTopBorderHack() and read only in create(), so it has an effect only if set
   * before the element is created.
   */
  protected boolean _noTopBorderHack = false;
  /**
   * Sent as "picklist_width" by create() and by setPicklistWidth.
   */
  protected int _picklistWidth = 200;

  //////////////////////////////////////////////////////////////////////////////////////////

  public HtmlUIPicklistLayout(HtmlUI ui)
  {
    super(ui);
  }

  //////////////////////////////////////////////////////////////////////////////////////////

  public void send(String parentId)
  {
    super.send(parentId);
    for (int count = 0; count < _elements.size(); count++)
    {
      Content content = _elements.get(count);
      if (content.component != null)
      {
        // Components are sent before updateContent, which references their elements by id.
        content.component.send(null);
      }
    }
    updateContent();
  }

  public void unsend(boolean removeElement)
  {
    super.unsend(removeElement);
    for (int count = 0; count < _elements.size(); count++)
    {
      Content content = _elements.get(count);
      if (content.component != null)
      {
        // Children keep their own elements; only the layout's removal follows removeElement.
        content.component.unsend(false);
      }
    }
  }

  public void setDefaultButton(HtmlUIButton defaultbutton)
  {
    for (int count = 0; count < _elements.size(); count++)
    {
      Content content = _elements.get(count);
      if (content.component != null)
      {
        content.component.setDefaultButton(defaultbutton);
      }
    }
  }

  protected HtmlUIClientBase.Javascript create()
  {
    Map<String, Object> parameters = new HashMap<String, Object>();
    // fillwidth and notopborderhack are omitted when false; picklist_width is always sent.
    if (_fillWidth)
    {
      parameters.put("fillwidth", _fillWidth);
    }
    if (_noTopBorderHack)
    {
      parameters.put("notopborderhack", _noTopBorderHack);
    }
    parameters.put("picklist_width", _picklistWidth);
    return HtmlUIClient.picklistlayout_create(parameters);
  }

  //////////////////////////////////////////////////////////////////////////////////////////

  public void noTopBorderHack()
  {
    // One-way: nothing here clears the flag, and no client update is sent, so calling it after
    // sending changes nothing on the client.
    _noTopBorderHack = true;
  }

  public void setFillWidth(boolean fillwidth)
  {
    // An unchanged value returns early without a client update.
    if (_fillWidth == fillwidth)
    {
      return;
    }
    else
    {
      _fillWidth = fillwidth;
      if (_sent)
      {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("fillwidth", _fillWidth);
        _client.picklistlayout_update(HtmlUIClientBase.htmlui_get_element(_id), parameters);
      }
    }
  }

  /**
   * Each non-null dimension adds either a pixels key or a percent key. For example, a pixel width
   * with a null height adds only "spacerwidthpixels".
   */
  protected void setSpacerDimensions(Map<String, Object> parameters, WebUIDimension width, WebUIDimension height)
  {
    if (width != null)
    {
      if (width.isPixels())
      {
        parameters.put("spacerwidthpixels", width.getPixels());
      }
      else
      {
        parameters.put("spacerwidthpercent", width.getPercent());
      }
    }
    if (height != null)
    {
      if (height.isPixels())
      {
        parameters.put("spacerheightpixels", height.getPixels());
      }
      else
      {
        parameters.put("spacerheightpercent", height.getPercent());
      }
    }
  }

  protected void updateContent()
  {
    if (_sent)
    {
      // Runs before every cell is replayed below by its index count.
      _client.picklistlayout_limboize(HtmlUIClientBase.htmlui_get_element(_id));
      for (int count = 0; count < _elements.size(); count++)
      {
        Content content = _elements.get(count);
        Map<String, Object> parameters = new HashMap<String, Object>();
        // Default values are left out, so only non-default keys travel. For example, rowSpan 2
        // with colSpan 1 sends only "rowspan". textAlign and verticalAlign must be non-null here.
        if (content.constraints.rowSpan != 1)
        {
          parameters.put("rowspan", content.constraints.rowSpan);
        }
        if (content.constraints.colSpan != 1)
        {
          parameters.put("colspan", content.constraints.colSpan);
        }
        if (!content.constraints.textAlign.equals(""))
        {
          parameters.put("textalign", content.constraints.textAlign);
        }
        if (!content.constraints.verticalAlign.equals(""))
        {
          parameters.put("verticalalign", content.constraints.verticalAlign);
        }
        // A cell without a component is sent as a spacer. This includes padding cells from
        // getCell, whose null dimensions add no keys.
        if (content.component != null)
        {
          parameters.put("content", HtmlUIClientBase.htmlui_get_element(content.component.getId()));
        }
        else
        {
          setSpacerDimensions(parameters, content.spacerWidth, content.spacerHeight);
        }
        _client.picklistlayout_update_content(HtmlUIClientBase.htmlui_get_element(_id), count, parameters);
      }
    }
  }

  /**
   * Pads with empty Content up to the index. For example, with size 2, getCell(4) adds the entries
   * 2, 3 and 4. A negative index throws from get.
   */
  protected Content getCell(int cell)
  {
    while (cell >= _elements.size())
    {
      _elements.add(new Content());
    }
    return _elements.get(cell);
  }

  public void setContent(int cell, WebUIComponent component, Constraints constraints)
  {
    // The constraints are copied, so later changes to the caller's object have no effect. A null
    // argument becomes a default Constraints.
    constraints = copyConstraints(constraints);
    if (component != null && !(component instanceof HtmlUIComponent))
    {
      throw new IllegalArgumentException("mismatched ui component type " + component.getClass().getName());
    }
    // The cell is created by padding even if the method then returns early.
    Content content = getCell(cell);
    HtmlUIComponent oldcomponent = content.component;
    HtmlUIComponent newcomponent = (HtmlUIComponent)component;
    // Passing the component the cell already holds returns at once, and the new constraints are
    // not applied in that case.
    if (newcomponent == content.component)
    {
      return;
    }
    else
    {
      // This check runs before any field changes, so a rejected call leaves the cell as it was.
      if (newcomponent != null && newcomponent.getSent())
      {
        throw new IllegalStateException("element already in DOM, cannot add again: " + newcomponent);
      }
      content.component = newcomponent;
      content.constraints = constraints;
    }
    if (_sent)
    {
      Map<String, Object> parameters = new HashMap<String, Object>();
      if (oldcomponent != null)
      {
        // The old component is unsent with element removal only when the layout is sent.
        oldcomponent.unsend(true);
      }
      if (newcomponent != null)
      {
        newcomponent.send(null);
        parameters.put("content", HtmlUIClientBase.htmlui_get_element(newcomponent.getId()));
      }
          // Unlike updateContent, all four constraint keys are sent even at their default values.
          parameters.put("rowspan", content.constraints.rowSpan);
          parameters.put("colspan", content.constraints.colSpan);
          parameters.put("textalign", content.constraints.textAlign);
          parameters.put("verticalalign", content.constraints.verticalAlign);
      _client.picklistlayout_update_content(HtmlUIClientBase.htmlui_get_element(_id), cell, parameters);
    }
  }

  /**
   * Replaces any component with a spacer. There is no shortcut for equal values, so every call
   * updates the cell.
   */
  public void setSpacer(int cell, WebUIDimension width, WebUIDimension height, Constraints constraints)
  {
    constraints = copyConstraints(constraints);
    Content content = getCell(cell);
    HtmlUIComponent oldcomponent = content.component;
    content.component = null;
    content.spacerWidth = width;
    content.spacerHeight = height;
    content.constraints = constraints;
    if (_sent)
    {
      Map<String, Object> parameters = new HashMap<String, Object>();
      if (oldcomponent != null)
      {
        oldcomponent.unsend(true);
      }
      // Spacer dimensions that remain null add no keys.
      setSpacerDimensions(parameters, content.spacerWidth, content.spacerHeight);
      parameters.put("rowspan", content.constraints.rowSpan);
      parameters.put("colspan", content.constraints.colSpan);
      parameters.put("textalign", content.constraints.textAlign);
      parameters.put("verticalalign", content.constraints.verticalAlign);
      _client.picklistlayout_update_content(HtmlUIClientBase.htmlui_get_element(_id), cell, parameters);
    }
  }

  /**
   * Keeps the cell's component or spacer and replaces only its constraints.
   */
  public void setContentConstraints(int cell, Constraints constraints)
  {
    constraints = copyConstraints(constraints);
    Content content = getCell(cell);
    content.constraints = constraints;
    if (_sent)
    {
      Map<String, Object> parameters = new HashMap<String, Object>();
      parameters.put("rowspan", content.constraints.rowSpan);
      parameters.put("colspan", content.constraints.colSpan);
      parameters.put("textalign", content.constraints.textAlign);
      parameters.put("verticalalign", content.constraints.verticalAlign);
      _client.picklistlayout_update_content(HtmlUIClientBase.htmlui_get_element(_id), cell, parameters);
    }
  }

  public void removeContent(int cell)
  {
    // An index beyond the end pads the list, and the entry itself stays: only its component is
    // cleared, while its spacer dimensions and constraints remain.
    Content content = getCell(cell);
    if (content.component != null)
    {
      content.component.unsend(true);
    }
    content.component = null;
    if (_sent)
    {
      _client.picklistlayout_remove_content(HtmlUIClientBase.htmlui_get_element(_id), cell);
    }
  }

  public void removeAllContent()
  {
    for (int count = 0; count < _elements.size(); count++)
    {
      Content content = _elements.get(count);
      if (content.component != null)
      {
        content.component.unsend(true);
      }
    }
    // Clearing the list restarts the cell indexes at 0.
    _elements.clear();
    if (_sent)
    {
      _client.picklistlayout_clear(HtmlUIClientBase.htmlui_get_element(_id));
    }
  }

  public void setPicklistWidth(int width)
  {
    // There is no equality check, so every call pushes the width once sent.
    _picklistWidth = width;
    if (_sent)
    {
      Map<String, Object> parameters = new HashMap<String, Object>();
      parameters.put("picklist_width", _picklistWidth);
      _client.picklistlayout_update(HtmlUIClientBase.htmlui_get_element(_id), parameters);
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////

  protected static Constraints copyConstraints(Constraints constraints)
  {
    // A null argument yields a fresh default Constraints.
    Constraints result = new Constraints();
    if (constraints != null)
    {
      result.rowSpan = constraints.rowSpan;
      result.colSpan = constraints.colSpan;
      result.textAlign = constraints.textAlign;
      result.verticalAlign = constraints.verticalAlign;
    }
    return result;
  }

  //////////////////////////////////////////////////////////////////////////////////////////
  // INTERNAL CLASS: Content

  protected static class Content
  {
    /**
     * Null means the cell is a spacer or empty.
     */
    HtmlUIComponent component;
    WebUIDimension spacerWidth;
    WebUIDimension spacerHeight;
    Constraints constraints = new Constraints();
  }

  //////////////////////////////////////////////////////////////////////////////////////////

  protected void fireEvent(String event, HtmlUIRequest request)
  {
  }

  //////////////////////////////////////////////////////////////////////////////////////////

}
