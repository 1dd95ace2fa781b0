/*
 * Reads login and feature policies from the server info cached in env.client_envp, without any
 * remote call. Each lookup goes through getServerPolicyValue, which walks the server info, its
 * server_policies ofile and a section obj found by type and name, returning null if any step is
 * missing. Typed helpers turn that raw value into a non-empty string, an obj, or a boolean with a
 * default.
 */
package com.zallabex.libclient;

import com.zallabex.libutil.dienv;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

public class client_policies
{
  private static final String SECURITY_SECTION = "Security";
  private static final String HIDE_USERNAME_ATTR = "hide_username";
  private static final String ALLOW_PASSWORD_RESET_ATTR = "allow_password_reset";
  private static final String WELCOME_MESSAGE_ATTR = "welcome_message";
  private static final String AUTH_ATTR = "auth";
  private static final String STATE_ATTR = "state";
  private static final String DETAILS_ATTR = "details";
  /**
   * Each type is passed to get_obj together with its section name: SECURITY_OBJ_TYPE with
   * "Security", FEATURES_OBJ_TYPE with "Features".
   */
  private static final int SECURITY_OBJ_TYPE = 0x53454350;
  private static final int FEATURES_OBJ_TYPE = 0x46454154;
  private static final String FEATURES_SECTION = "Features";
  private static final String HOME_PROJECT_ATTR =  "home_project";
  private static Object getServerPolicyValue(
    dienv env,
    int objType,
    String objName,
    String attrName)
  {
    client_diveline_info ci = env.client_envp.get_server_info();
    if (ci != null)
    {
      ofile policies = ci.server_policies;
      if (policies != null)
      {
        obj section = policies.get_obj(objType, objName);
        if (section != null)
        {
          return section.get_attr_value(attrName);
        }
      }
    }
    return null;
  }
  private static String getServerPolicyString(
    dienv env,
    int objType,
    String objName,
    String attrName)
  {
    Object val = getServerPolicyValue(
      env, objType, objName, attrName);
    // An empty string counts as unset, so hasHomeProject is false for "" as well as for a missing
    // value.
    if ((val instanceof String) && !"".equals(val))
    {
      return (String) val;
    }
    return null;
  }
  private static obj getServerPolicyObj(
    dienv env,
    int objType,
    String objName,
    String attrName)
  {
    Object val = getServerPolicyValue(
      env, objType, objName, attrName);
    if (val instanceof obj)
    {
      return (obj) val;
    }
    return null;
  }
  /**
   * Reads from the Security section only; a missing or empty value returns defValue, otherwise
   * case-insensitive "TRUE" gives true and anything else, such as "yes", gives false.
   */
  private static boolean getServerPolicyBoolean(
    dienv env,
    String attrName,
    boolean defValue)
  {
    String val = getServerPolicyString(
      env, SECURITY_OBJ_TYPE, SECURITY_SECTION, attrName);
    boolean ret = defValue;
    if (val != null)
    {
      ret = val.equalsIgnoreCase("TRUE");
    }
    return ret;
  }
  public static boolean hideUsername(dienv env)
  {
    return getServerPolicyBoolean(env, HIDE_USERNAME_ATTR, false);
  }
  public static boolean canRequestPasswordReset(dienv env)
  {
    return getServerPolicyBoolean(env, ALLOW_PASSWORD_RESET_ATTR, false);
  }
  public static String getHomeProject(dienv env)
  {
    return getServerPolicyString(
      env, FEATURES_OBJ_TYPE, FEATURES_SECTION, HOME_PROJECT_ATTR);
  }
  public static boolean hasHomeProject(dienv env)
  {
    return getHomeProject(env) != null;
  }
  public static String getWelcomeMessage(dienv env)
  {
    return getServerPolicyString(
      env, SECURITY_OBJ_TYPE, SECURITY_SECTION, WELCOME_MESSAGE_ATTR);
  }
  public static auth_state getDefaultAuthState(dienv env)
  {
    obj authObj = getServerPolicyObj(
      env, SECURITY_OBJ_TYPE, SECURITY_SECTION, AUTH_ATTR);
    if (authObj != null)
    {
      int stateVal = authObj.get_attr_int_value(STATE_ATTR);
      // A state of 0 is treated like no auth policy and yields the default auth_state; any other
      // state is passed on with the details attribute.
      if (stateVal != 0)
      {
        return new auth_state(
          stateVal,
          authObj.get_attr_obj_value(DETAILS_ATTR));
      }
    }
    return new auth_state();
  }
}
