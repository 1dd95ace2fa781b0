/*
 * Declares what a general-purpose dialog offers: one content component, a focus target and a
 * default button, plus title, visibility and modality settings.
 */
package com.zallabex.webui.dialogs;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUIDialog;
import com.zallabex.webui.components.WebUIButton;

public interface WebUIGenericDialog extends WebUIDialog {
  public void setContent(WebUIComponent component);

  public void setFocus(WebUIComponent component);

  public void setDefaultButton(WebUIButton button);

  public void setTitle(String title);

  public void setVisible(boolean visible);

  public void setModal(boolean modal);
}
