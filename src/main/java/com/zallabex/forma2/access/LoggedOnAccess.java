/*
 * Access check that passes only when the session has a username; otherwise it throws the session's
 * exception built from the "req.not-logged-on" key.
 */
package com.zallabex.forma2.access;

import com.zallabex.forma2.AccessRequirement;
import com.zallabex.forma2.FormaSession;

public class LoggedOnAccess implements AccessRequirement
{
  private FormaSession session;

  public LoggedOnAccess(FormaSession session)
  {
    this.session = session;
  }

  @Override
  public void check()
  {
    if (session.getUsername() == null) {
      throw session.newException("req.not-logged-on");
    }
  }
}
