/*
 * Reads license details from the server and caches them in env.client_envp, fetching only when
 * none is cached or a refresh is forced. get_attribute lets load errors propagate, while the other
 * public getters ignore them and fall back to null, an empty set or 0 when no license is cached.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class client_neuter
{
  public static final String GUEST_LEVEL_ATTRIBUTE = "GuestUserLevel";
  public static String[] get_attribute(dienv env, String key)
                                       throws errobj_exception
  {
    loadLicense(env, false);
    if (env.client_envp.license() != null)
    {
      // The extended attributes become a map and the entry for key is cast to String[]; an absent
      // key yields null.
      return (String[])
        env.client_envp.license().extendedAttributes.toMap().get(key);
    }
    return null;
  }
  private static void loadLicense(dienv env, boolean force)
                                  throws errobj_exception
  {
    rpc proxy = env.client_envp.getConnection();
    // With force false a cached license is reused without a call; with force true it is replaced.
    if (force || env.client_envp.license() == null)
    {
      rpc_arglist arglist = new rpc_arglist();
      rpc_result results = proxy.remote_call(8505, 1, arglist);
      if (results.status != 0) throw results.error.getDetails();
      env.client_envp.set_license((LicenseInfo)
        results.returns.unwrap_license_info("license info"));
    }
  }
  public static void refreshLicense(dienv env)
      throws errobj_exception
  {
    loadLicense(env, true);
  }
  public static String get_licensee(dienv env) {
    try
    {
      loadLicense(env, false);
    }
    catch (errobj_exception err)
    {
    }
    if (env.client_envp.license() != null)
    {
      return env.client_envp.license().licensee;
    }
    return null;
  }
  public static Set<String> getFeatures(dienv env) {
    try
    {
      loadLicense(env, false);
    }
    catch (errobj_exception err)
    {
    }
    if (env.client_envp.license() != null)
    {
      // A new HashSet is built on each call, so changing the returned set leaves the cached
      // features array as it is.
      return new HashSet<String>(Arrays.asList(
        env.client_envp.license().features));
    }
    return new HashSet<String>();
  }
  public static int getGuestUserLevel(dienv env) {
    try
    {
      loadLicense(env, false);
    }
    catch (errobj_exception err)
    {
    }
    if (env.client_envp.license() != null)
    {
      return env.client_envp.license().guestFakeUserLevel;
    }
    return 0;
  }
}
