/*
 * Access requirement that never fails: the session is ignored and check returns without doing
 * anything.
 */
package com.zallabex.forma2.access;

import com.zallabex.forma2.AccessRequirement;
import com.zallabex.forma2.FormaSession;

public final class PublicAccess implements AccessRequirement
{
  public PublicAccess(FormaSession s)
  {
  }

  @Override
  public void check()
  {
  }
}
