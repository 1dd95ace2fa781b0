/*
 * Defines a logon dialog that is shown with display options and localized messages and can receive
 * a preauthentication result. It reports logon, cancel and preauthentication requests through its
 * nested listener.
 */
package com.zallabex.webui.dialogs;

import com.zallabex.webui.WebUIDialog;
import com.zallabex.webui.util.WebUIMessages;

import org.json.JSONObject;

public interface WebUILogonDialog extends WebUIDialog {

  public void show(boolean showDiveLine, boolean showCancel, String defaultDiveLine,
      String version, String image, String mode, WebUIMessages messages, Listener listener);

  public void handlePreauthResult(String preferredUserName, JSONObject result);
  
  public void hide();

  public static interface Listener {
    public void onLogon(String diveline, String userName, String password, String provider,
        boolean secure);

    public void onCancel();

    public void preauth(String email, String diveline);
  }
}
