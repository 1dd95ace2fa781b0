/*
 * Server-side logon dialog that keeps its display options and localized labels and forwards them
 * to the browser client. show stores everything and calls the client only if send has already run.
 * send marks the dialog sent and replays an earlier show, so either call order ends with the
 * dialog displayed. Browser events come back through fireEvent and go to the listener given to
 * show.
 */
package com.zallabex.webui.impl.dialogs;

import com.zallabex.i18n.Messages;
import com.zallabex.webui.dialogs.WebUILogonDialog;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;
import com.zallabex.webui.util.WebUIMessages;

import org.json.JSONObject;

public class HtmlUILogonDialog implements WebUILogonDialog {

  protected HtmlUI _ui;
  protected HtmlUIClient _client;

  protected boolean _showDiveLine;
  protected boolean _showCancel;
  protected String _mode;
  protected String _defaultDiveLine;
  protected String _version;
  protected String _image;
  protected String _title;
  protected String _usernameLabel;
  protected String _passwordLabel;
  protected String _passwordForLabel;
  protected String _divelineLabel;
  protected String _backLabel;
  protected String _logOnLabel;
  protected String _nextLabel;
  protected String _copyright;
  protected String _oidc_logon_error_label;

  protected Listener _listener;

  protected boolean _showing;
  protected boolean _sent;

  public HtmlUILogonDialog(HtmlUI ui) {
    _ui = ui;
    _client = _ui.getClient();
  }

  public void show(boolean showDiveLine, boolean showCancel, String defaultDiveLine,
      String version, String image, String mode, WebUIMessages messages, Listener listener) {
    _showDiveLine = showDiveLine;
    _showCancel = showCancel;
    _defaultDiveLine = defaultDiveLine;
    _mode = mode;
    _version = version;
    _image = image;
    _title = messages.getMessage("logon");
    _usernameLabel = messages.getMessage("username");
    _passwordLabel = messages.getMessage("password");
    _passwordForLabel = messages.getMessage("password_for");
    _divelineLabel = messages.getMessage("diveline_server");
    _backLabel = messages.getMessage("back");
    _logOnLabel = messages.getMessage("logon");
    _nextLabel = messages.getMessage("next");
    _copyright = messages.formatMessage("copyright", new String[] { Messages.COPYRIGHT_YEAR });
    _oidc_logon_error_label = messages.getMessage("oidc_logon_error");

    if (_sent) {
      _client.logondialog_show(_showDiveLine, _showCancel, _mode, _defaultDiveLine, _version,
          _image, _title, _usernameLabel, _passwordLabel, _passwordForLabel, _divelineLabel,
          _backLabel, _logOnLabel, _nextLabel, _copyright, _oidc_logon_error_label);
    }
    // The listener is replaced on every show, so events after a second show go only to the newest
    // listener.
    _listener = listener;

    _showing = true;
  }

  /**
   * Passes the result straight to the client without checking whether the dialog is sent or
   * showing.
   */
  public void handlePreauthResult(String prefUserName, JSONObject result) {
    _client.logondialog_handle_preauth_result(prefUserName, result);
  }

  public void hide() {
    _client.logondialog_hide();
    // Clearing _showing stops a later send from showing the dialog again; _sent stays true.
    _showing = false;
  }

  public boolean getShowing() {
    return _showing;
  }

  public void send() {
    _sent = true;
    if (_showing) {
      _client.logondialog_show(_showDiveLine, _showCancel, _mode, _defaultDiveLine, _version,
          _image, _title, _usernameLabel, _passwordLabel, _passwordForLabel, _divelineLabel,
          _backLabel, _logOnLabel, _nextLabel, _copyright, _oidc_logon_error_label);
    }
  }

  /**
   * Unknown event names are ignored, and each event is dropped when no listener is set. The
   * provider value is read from the id_token parameter, and preauth reads the email from the
   * username parameter.
   */
  public void fireEvent(String event, HtmlUIRequest request) {
    if (event.equals("onlogon")) {
      String diveline = request.getStringParameter("diveline");
      String user = request.getStringParameter("username");
      String password = request.getStringParameter("password");
      String provider = request.getStringParameter("id_token");
      if (_listener != null) {
        _listener.onLogon(diveline, user, password, provider, request.isSecure());
      }
    } else if (event.equals("oncancel")) {
      if (_listener != null) {
        _listener.onCancel();
      }
    } else if (event.equals("preauth")) {
      String email = request.getStringParameter("username");
      String diveline = request.getStringParameter("diveline");
      if (_listener != null) {
        _listener.preauth(email, diveline);
      }
    }
  }
}
