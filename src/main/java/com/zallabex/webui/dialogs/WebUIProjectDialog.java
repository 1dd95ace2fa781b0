/*
 * Builds and shows a modal dialog that lets the user pick one project name from a pulldown, or an
 * extra entry meaning no project. The grid holds a label and the pulldown in row 0 and the OK and
 * Cancel buttons in row 1. Both buttons report to the caller's listener and can remove the dialog
 * from the UI.
 */
package com.zallabex.webui.dialogs;

import com.zallabex.webui.WebUI;
import com.zallabex.webui.components.WebUIButton;
import com.zallabex.webui.components.WebUIPulldown;
import com.zallabex.webui.components.WebUIText;
import com.zallabex.webui.containers.WebUIGridLayout;
import com.zallabex.webui.util.WebUIMessages;

import java.util.Arrays;

public class WebUIProjectDialog {

  public static void show(final WebUI webUI, WebUIMessages messages, final String[] names,
      final Listener listener) {
    final WebUIGenericDialog dialog = webUI.newGenericDialog();
    dialog.setModal(true);
    dialog.setTitle(messages.getMessage("project_dialog_title"));

    WebUIGridLayout layout = webUI.newGridLayout();
    layout.setClassName("dialog_layout");
    dialog.setContent(layout);

    WebUIText text = webUI.newText();
    text.setLabel(messages.getMessage("project_dialog_project"));
    layout.setContent(0, 0, text, null);

    WebUIGridLayout.Constraints constraints;

    constraints = new WebUIGridLayout.Constraints();
    constraints.colSpan = 2;
    final WebUIPulldown pulldown = webUI.newPulldown();
    // Copies the names into an array one slot longer and puts the localized "none" label in the
    // last slot. With names {A, B} the options are {A, B, none}, and index 0 is preselected.
    final String[] options = Arrays.copyOf(names, names.length + 1);
    options[options.length - 1] = messages.getMessage("project_dialog_none");
    pulldown.setAvailableValues(options);
    pulldown.setSelectedIndex(0);
    layout.setContent(0, 1, pulldown, constraints);

    WebUIButton button;

    button = webUI.newButton();
    button.setLabel(messages.getMessage("ok"));
    button.setListener(new WebUIButton.Listener() {
      public void onClicked() {
        if (listener == null) {
          return;
        }
        String selected = null;
        int index = pulldown.getSelectedIndex();
        // Choosing the last entry yields a null project, so the choice is told apart by position
        // rather than by text.
        if (index != options.length - 1) {
          selected = options[index];
        }
        // The dialog stays open when onSelect returns false, so the listener can reject a choice.
        // With no listener, OK does nothing and the dialog also stays open.
        if (listener.onSelect(selected)) {
          webUI.removeDialog(dialog);
        }
      }
    });
    layout.setContent(1, 1, button, null);
    dialog.setDefaultButton(button);
    dialog.setFocus(button);

    button = webUI.newButton();
    button.setLabel(messages.getMessage("cancel"));
    button.setListener(new WebUIButton.Listener() {
      public void onClicked() {
        if (listener != null) {
          listener.onCancel();
        }
        webUI.removeDialog(dialog);
      }
    });
    layout.setContent(1, 2, button, null);

    webUI.addDialog(dialog);
    dialog.setVisible(true);
  }

  public static interface Listener {
    public boolean onSelect(String project);

    public void onCancel();
  }
}
