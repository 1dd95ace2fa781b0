/*
 * Server-side generic dialog that mirrors its title, visibility, modality and content to the
 * browser through client calls. Each setter stores its value and, once the dialog has been sent,
 * pushes only that change with dialog_update. Before sending, create and send carry the stored
 * state. Focus is applied only when the dialog becomes visible, and a default button reaches the
 * content only if content was set first.
 */
package com.zallabex.webui.impl.dialogs;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUISkin;
import com.zallabex.webui.components.WebUIButton;
import com.zallabex.webui.dialogs.WebUIGenericDialog;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.HtmlUIDialog;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.components.HtmlUIButton;

import java.util.HashMap;
import java.util.Map;

public class HtmlUIGenericDialog extends HtmlUIDialog implements WebUIGenericDialog {

  protected HtmlUIComponent _content;
  protected String _title;

  protected WebUISkin.SkinBorder _border;
  protected WebUISkin.SkinColor _bodyBackgroundColor;
  protected WebUISkin.SkinImage _bodyBackgroundImage;
  protected WebUISkin.SkinColor _titleBackgroundColor;
  protected WebUISkin.SkinColor _titleForegroundColor;
  protected WebUISkin.SkinFont _titleFont;

  /**
   * Starts false, so a dialog is created hidden until setVisible(true) is called.
   */
  protected boolean _visible;

  public HtmlUIGenericDialog(HtmlUI ui) {
    super(ui);
  }

  @Override
  public void send(String parentId) {
    // The content is sent without a parent id and then attached to the dialog element. The modal
    // overlay is shown only after both steps.
    super.send(parentId);
    if (_content != null) {
      _content.send(null);
      Map<String, Object> properties = new HashMap<String, Object>();
      properties.put("content", HtmlUIClientBase.htmlui_get_element(_content.getId()));
      _client.dialog_update(HtmlUIClientBase.htmlui_get_element(_id), properties);
    }
    if (_modal) {
      _client.htmlui_show_modal_div(true);
    }
  }

  @Override
  public void unsend(boolean removeElement) {
    super.unsend(removeElement);

    if (_content != null) {
      // Content is unsent with removeElement false here, while content replaced in setContent is
      // unsent with removeElement true.
      _content.unsend(false);
    }
  }

  @Override
  protected HtmlUIClientBase.Javascript create() {
    Map<String, Object> properties = new HashMap<String, Object>();
    // A null title is still sent and an empty title is left out. Visible is sent only when false,
    // so the client defaults cover the rest.
    if (_title == null || !_title.equals("")) {
      properties.put("title", _title);
    }
    if (!_visible) {
      properties.put("visible", _visible);
    }
    return HtmlUIClient.dialog_create(properties);
  }

  public void setTitle(String value) {
    // Repeating a non-null title does nothing. While the stored title is null, every call goes
    // through and, once the dialog is sent, sends an update.
    if (_title != null && _title.equals(value)) {
      return;
    }
    _title = value;
    if (_sent) {
      Map<String, Object> properties = new HashMap<String, Object>();
      properties.put("title", _title);
      _client.dialog_update(HtmlUIClientBase.htmlui_get_element(_id), properties);
    }
  }

  public void setVisible(boolean value) {
    if (_visible == value) {
      return;
    }
    _visible = value;
    if (_sent) {
      Map<String, Object> properties = new HashMap<String, Object>();
      properties.put("visible", _visible);
      _client.dialog_update(HtmlUIClientBase.htmlui_get_element(_id), properties);
    }
    // Focus is requested even when the dialog has not been sent yet, but only when it becomes
    // visible; setFocus alone does not move focus.
    if (value && _focus != null) {
      _ui.setFocus(_focus);
    }
  }

  public void setModal(boolean value) {
    if (_modal == value) {
      return;
    }
    _modal = value;
    if (_sent) {
      // Shows or hides the shared modal overlay directly. Before sending, send shows the overlay
      // if _modal is set.
      _client.htmlui_show_modal_div(_modal);
    }
  }

  protected boolean getModal() {
    return _modal;
  }

  public void setFocus(WebUIComponent component) {
    if (!(component instanceof HtmlUIComponent)) {
      throw new IllegalArgumentException("mismatched ui component type " + component.getClass().getName());
    }

    _focus = (HtmlUIComponent) component;
  }

  public void setDefaultButton(WebUIButton button) {
    if (!(button instanceof HtmlUIButton)) {
      throw new IllegalArgumentException("mismatched ui component type " + button.getClass().getName());
    }

    // Without content the button is silently dropped, so setContent must come first.
    if (_content != null) {
      _content.setDefaultButton((HtmlUIButton) button);
    }
  }

  public void setContent(WebUIComponent component) {
    if (!(component instanceof HtmlUIComponent)) {
      throw new IllegalArgumentException("mismatched ui component type " + component.getClass().getName());
    }

    // The previous content's element is removed before the new one replaces it.
    if (_content != null) {
      _content.unsend(true);
    }
    HtmlUIComponent content = (HtmlUIComponent) component;
    _content = content;
    // Before sending, only the field is set and send attaches the content later. After sending, a
    // component already in the DOM is refused with IllegalStateException.
    if (_sent) {
      if (_content.getSent()) {
        throw new IllegalStateException("element already in DOM, cannot add again: " + content);
      }
      _content.send(null);
      Map<String, Object> properties = new HashMap<String, Object>();
      properties.put("content", HtmlUIClientBase.htmlui_get_element(_content.getId()));
      _client.dialog_update(HtmlUIClientBase.htmlui_get_element(_id), properties);
    }
  }
}
