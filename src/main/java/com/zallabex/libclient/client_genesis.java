/*
 * Client-side wrappers that build an rpc_arglist, make a remote call over the connection from the
 * dienv, and either throw the reply's error details or unwrap named return values. Streamed calls
 * pass a private rpc_callback to remote_call_ex. That callback turns intermediate replies into
 * calls on a genesis_callback, fills a result object, or copies bytes to an OutputStream. It parks
 * any errobj_exception in a public field, which the caller checks once remote_call_ex has
 * returned. dive_request, dive_check_freshness and quickview_set_request try a newer protocol
 * version first, and step down to an older one only when the failure involves DIERR_RPC_BAD_PROC.
 */
package com.zallabex.libclient;

import com.zallabex.libdcore.TSFromToObject;
import com.zallabex.libdcore.TSObject;
import com.zallabex.libdcore.TSVarObject;
import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_callback;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.EOMException;
import com.zallabex.libutil.TimeUtils;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.spectre.project.ProjectUrl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.util.IOUtils;
import com.zallabex.om.errdefns;

public class client_genesis
{
  /**
   * Receiver for streamed replies: gotData gets the stream of each type 0 reply, and gotOther gets
   * the freshness token and timing info of a successful type 1 reply, either of which may be null
   * depending on the protocol version.
   */
  public interface genesis_callback
  {
    public void gotOther(String freshness_token, String timing_info) throws errobj_exception;
    public void gotData(InputStream s) throws errobj_exception;
  };

  /**
   * Routes the intermediate replies of one dive request to the genesis_callback; version selects
   * how the type 1 fields are unwrapped, so it must match the version the call was made with.
   */
  private static class DiveRequestCallback implements rpc_callback
  {
    private genesis_callback cb;
    private int version;
    /**
     * Holds the exception from the latest failing reply, including one thrown by the
     * genesis_callback itself; a later failure overwrites an earlier one.
     */
    public errobj_exception error;

    public DiveRequestCallback(genesis_callback cb, int version)
    {
      this.cb = cb;
      this.version = version;
    }

    @Override
    public void reply_received(long call_id, rpc_result r, boolean completed)
    {
      try
      {
        // The completing reply is ignored here; dive_request judges success from the rpc_result
        // that remote_call_ex returns.
        if (completed == true)
          return;

        // Reply types other than 0 and 1 are ignored.
        switch (r.intermediate_reply_type)
        {
        case 0:

          InputStream s = r.getStream();

          // With no genesis_callback the stream is left unread.
          if (cb != null)
            cb.gotData(s);

          break;

        case 1:

        {
          // A failed type 1 reply skips gotOther. The catch below keeps the exception, and
          // dive_request rethrows it once the call has succeeded.
          if (r.status != 0)
            throw r.error.getDetails();

          if (cb != null)
          {
            // dive_request only uses versions 5 and 1: at 5 the token is read as UTF-8 and timing
            // info is read too; at 1 the token is a plain string and timing info is passed as
            // null.
            String freshness = (version >= 4)
              ? r.returns.unwrap_utf8string("freshness token")
              : r.returns.unwrap_string("freshness token");
            
            String timing_info = (version >= 5)
              ? r.returns.unwrap_utf8string("timing info")
              : null;

            cb.gotOther(freshness, timing_info);
          }          
          break;
        }
        }
      }
      catch (errobj_exception e)
      {
        error = e;
      }
    }
  }

  public static final int CURRENT_WWT_VERSION = 2;

  /**
   * Streams a dive reply into cb and returns normally only if the call succeeded and no reply
   * failed; otherwise it throws the callback's stored error (after a successful call) or the
   * call's own error details.
   */
  public static void dive_request(dienv e, String request, String freshness_token, int wwt_version, genesis_callback cb) throws errobj_exception
  {
    int first_rpc_version = 5;

    rpc r = e.client_envp.getConnection();
    rpc_result res = null;

    // on an unsupported-version error, retry once with version 1
    for (int rpc_version = first_rpc_version; true; rpc_version = 1)
    {
      // A fresh arglist per attempt: at version 5 it carries request and freshness token as UTF-8
      // plus the wwt version; at version 1 it carries request, a null base path and the freshness
      // token as plain strings, and no wwt version, since 1 is below 3.
      rpc_arglist args = new rpc_arglist();

      if (rpc_version < 4)
      {
  	args.addArgument(rpc_arg.wrap_string("request", request));	
	args.addArgument(rpc_arg.wrap_string("base path", null));	
	args.addArgument(rpc_arg.wrap_string("freshness token", freshness_token));
      }
      else
      {
	args.addArgument(rpc_arg.wrap_utf8string("request", request));
	
	args.addArgument(rpc_arg.wrap_utf8string("freshness token", freshness_token));

	if (rpc_version < 5)
	{
	  args.addArgument(rpc_arg.wrap_utf8string("base path", null));
	}
      }

      if (rpc_version >= 3)
      {
        args.addArgument(rpc_arg.wrap_int32("wwt version", wwt_version));
      }

      // A new callback per attempt, so an error or version from a rejected attempt cannot carry
      // into the retry.
      DiveRequestCallback drcb = new DiveRequestCallback(cb, rpc_version);
      res = r.remote_call_ex(8479, rpc_version, args, drcb);

      if (res.status == 0)
      {
        // Checked only after success; a reply error from a failed attempt is dropped in favour of
        // the call's own error or the retry.
        if (drcb.error != null)
          throw drcb.error;
	return;
      }

      // The fallback happens only once: at version 1, or when the error does not involve
      // DIERR_RPC_BAD_PROC, the error is thrown; otherwise the loop sets rpc_version to 1 and
      // tries again.
      if (rpc_version == 1 || true == !res.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC))
        throw res.error.getDetails();
    }
  }

  /**
   * Asks the server whether freshness_token is still current, trying version 2 with a UTF-8 token
   * and then version 1 with a plain string token if version 2 is rejected with DIERR_RPC_BAD_PROC.
   */
  public static boolean dive_check_freshness(dienv e, String freshness_token) throws errobj_exception
  {
    rpc r = e.client_envp.getConnection();

    int first_rpc_version = 2;

    rpc_result res = null;

    for (int rpc_version = first_rpc_version; rpc_version >= 1; rpc_version--)
    {
      rpc_arglist args = new rpc_arglist();

      if (rpc_version == 1)
	args.addArgument(rpc_arg.wrap_string("freshness token", freshness_token));	
      else
        args.addArgument(rpc_arg.wrap_utf8string("freshness token", freshness_token));
      
      res = r.remote_call(8480, rpc_version, args);
    
      if (res.status == 0)
	break;

      if (rpc_version == 1 || true == !res.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC))
        throw res.error.getDetails();
    }

    // res here is always a successful reply, because the loop is left only by break or by a throw
    // (a failure at version 1 always throws); any nonzero freshness value counts as true.
    return (res.returns.unwrap_int32("freshness") != 0);
  }

  /**
   * Copies each per-request progress reply into the shared DiveTabSeedResults and, when a writer
   * is given, prints one progress line per finished request.
   */
  private static class DiveSeedCallback implements rpc_callback
  {
    /**
     * Up to two decimals with trailing zeros dropped, so 33.333 prints as 33.33 and 75.0 as 75.
     */
    private static final DecimalFormat percentFormat = new DecimalFormat("#.##");
    private DiveTabSeedResults r;
    private PrintWriter state_writer;
    private long startTime;

    public DiveSeedCallback(DiveTabSeedResults r, 
                            PrintWriter state_writer)
    {
      this.r = r;
      this.state_writer = state_writer;
      // Taken when the callback is built, just before remote_call_ex, so each progress line shows
      // the time since the seeding call started.
      this.startTime = System.currentTimeMillis();
    }

    @Override
    public void reply_received(long call_id, rpc_result res, boolean completed)
    {
      try
      {
        if (completed == true)
          return;

        switch (res.intermediate_reply_type)
        {
        case 0:

        {
          if (res.status != 0)
            throw res.error.getDetails();

          // Used as a zero-based index into the result arrays; the progress line shows it as i+1.
          int i = res.returns.unwrap_int32("request number");

          r.numUsers[i] = res.returns.unwrap_int32("num users");

          r.numCacheHits[i] = res.returns.unwrap_int32("num cache hits");

          r.numErrors[i] = res.returns.unwrap_int32("num errors");

          r.errorText[i] = res.returns.unwrap_utf8string("error text");

          if (null != state_writer)
          {
            state_writer.print(TimeUtils.formatInterval(System.currentTimeMillis() - startTime)); 
            state_writer.print(" Dive # " + (i+1) + " done. ");
            if (r.numErrors[i] > 0)
              state_writer.print( "ERROR: " + r.errorText[i] + ". ");
            // The percentage is hits times 100 divided by users: 3 cache hits out of 4 users gives
            // 75.0, printed as 75%.
            state_writer.println("(" + r.numCacheHits[i] + " cache hits [" + percentFormat.format(100.0 * r.numCacheHits[i] / r.numUsers[i]) + "%] and " +
                                 r.numErrors[i] + " errors out of " + r.numUsers[i] + ")");
          }
        }
        }
      }
      catch (errobj_exception e)
      {
      }
    }
  };

  /**
   * The returned object is filled in by the callback while remote_call_ex runs.
   */
  public static DiveTabSeedResults seed_dive_cache(dienv e, String[] requests, int wwt_version, boolean debug, PrintWriter state_writer) throws errobj_exception
  {
    rpc r = e.client_envp.getConnection();
    rpc_result res = null;
    rpc_arglist args = new rpc_arglist();

    // All requests go out in a single version 1 call; unlike the dive calls, there is no version
    // fallback.
    args.addArgument(rpc_arg.wrap_utf8string_array("requests", requests));
    args.addArgument(rpc_arg.wrap_int32("wwt version", wwt_version));
    args.addArgument(rpc_arg.wrap_boolean("debug", debug));

    // Built with requests.length, then filled slot by slot by the callback during the call.
    DiveTabSeedResults rv = new DiveTabSeedResults(requests.length);
    DiveSeedCallback cb = new DiveSeedCallback(rv, state_writer);

    res = r.remote_call_ex(8501, 1, args, cb);
    
    if (res.status != 0)
      throw res.error.getDetails();

    return rv;
  }

  /**
   * Result holder filled by get_cbase_info: warning and error counts plus a diagnostics map built
   * from the reply.
   */
  public static class CbaseInfo
  {
    public int warningCount;
    public int errorCount;
    public Map<String,String> diagnostics;
  };

  public static CbaseInfo get_cbase_info(dienv e, String url) throws errobj_exception
  {
    rpc r = e.client_envp.getConnection();
    rpc_result res = null;
    rpc_arglist args = new rpc_arglist();

    CbaseInfo rv = new CbaseInfo();

    args.addArgument(rpc_arg.wrap_utf8string("url", url));

    res = r.remote_call(8500, 1, args);
    
    if (res.status != 0)
      throw res.error.getDetails();
    
    rv.warningCount = res.returns.unwrap_int32("warning count");
    rv.errorCount = res.returns.unwrap_int32("error count");

    rv.diagnostics = new HashMap();
    // The map arrives flattened as alternating key and value, so {"a","x","b","y"} becomes a=x and
    // b=y; a repeated key keeps its last value.
    String[] y = res.returns.unwrap_utf8string_array("diagnostics map");
    
    for (int i = 0; i < y.length; i += 2)
    {
      String sym = y[i];
      String expr = y[i + 1];

      rv.diagnostics.put(sym, expr);
    }


    return rv;
  }
  
  public static class CplanInfo
  {
    public List<spectre_calc_info> calcs;
  };

  /**
   * Sends the plan URL in its string form and returns the server's calc info for it.
   */
  public static CplanInfo cplaninfo(dienv e, ProjectUrl plan_url) throws errobj_exception
  {
    rpc r = e.client_envp.getConnection();
    rpc_result res = null;
    rpc_arglist args = new rpc_arglist();

    args.addArgument(rpc_arg.wrap_utf8string("url", plan_url.toString()));

    res = r.remote_call(8506, 1, args);
    
    if (res.status != 0)
      throw res.error.getDetails();

    CplanInfo rv = new CplanInfo();

    // Arrays.asList gives a fixed-size list backed by the unwrapped array, so calcs cannot grow or
    // shrink.
    rv.calcs = Arrays.asList(res.returns.unwrap_spectre_calc_info_array("calc info"));

    return rv;
  }
  

  /**
   * Works like DiveRequestCallback, except that timing info is always read as UTF-8, while the
   * freshness token is read only at version 3 and above and is passed as null below that.
   */
  private static class QuickviewCallback implements rpc_callback
  {
    private genesis_callback cb;
    private int version;
    public errobj_exception error;

    public QuickviewCallback(genesis_callback cb, int version)
    {
      this.cb = cb;
      this.version = version;
    }

    @Override
    public void reply_received(long call_id, rpc_result r, boolean completed)
    {
      try
      {
        if (completed == true)
          return;

        switch (r.intermediate_reply_type)
        {
        case 0:

          InputStream s = r.getStream();

          if (cb != null)
            cb.gotData(s);

          break;

        case 1:

        {
          if (r.status != 0)
            throw r.error.getDetails();

          if (cb != null)
          {
            String freshness = (version >= 3)
              ? r.returns.unwrap_utf8string("freshness token")
              : null;

     	    String timing_info = r.returns.unwrap_utf8string("timing info");

            cb.gotOther(freshness, timing_info);
          }          
          break;
        }
        }
      }
      catch (errobj_exception e)
      {
        error = e;
      }
    }
  }

  /**
   * Tries version 3, then version 2 if version 3 is rejected with DIERR_RPC_BAD_PROC; at version
   * 2, gotOther receives a null freshness token.
   */
  public static void quickview_set_request(dienv e, String request, String freshness_token, int qvsr_version, genesis_callback cb) throws errobj_exception
  {
    int first_rpc_version = 3;

    rpc r = e.client_envp.getConnection();
    rpc_result res = null;

    // Unlike dive_request, this loop steps down by one, and the check below stops it at version 2,
    // so there are at most two attempts.
    for (int rpc_version = first_rpc_version; true; rpc_version--)
    {
      rpc_arglist args = new rpc_arglist();

      args.addArgument(rpc_arg.wrap_utf8string("request", request));

      args.addArgument(rpc_arg.wrap_int32("qvsr version", qvsr_version));

      QuickviewCallback qvcb = new QuickviewCallback(cb, rpc_version);
      res = r.remote_call_ex(8492, rpc_version, args, qvcb);

      if (res.status == 0)
      {
        if (qvcb.error != null)
          throw qvcb.error;
	return;
      }

      if (rpc_version <= 2 || true == !res.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC))
        throw res.error.getDetails();
    }
  }
  
  /**
   * Sends unit_number as "kn" and ki as "ki", and returns the datenum the server computes.
   */
  public static int period_kvalue_datenum(dienv env, int view_id, int unit_number, int ki) throws errobj_exception
  {
    rpc r = client.getConnection(env);
 
    int version = 1;
   
    rpc_arglist args = new rpc_arglist();
    
    args.addArgument(rpc_arg.wrap_int32("view id", view_id));

    args.addArgument(rpc_arg.wrap_int32("kn", unit_number));

    args.addArgument(rpc_arg.wrap_int32("ki", ki));

    // A single attempt at version 1; a nonzero status throws the server's error details instead of
    // returning.
    rpc_result res = r.remote_call(8509, version, args);

    if (res.status != 0)
      throw res.error.getDetails();
    
    return res.returns.unwrap_int32("datenum");

  }

  /**
   * Counterpart of period_kvalue_datenum: sends the view, the unit number as "kn" and a datenum,
   * and returns the period text, which is read as a plain string rather than UTF-8.
   */
  public static String datenum_to_period_value(dienv env, int view_id, int unit_number, int datenum) throws errobj_exception
  {
    rpc r = client.getConnection(env);
 
    int version = 1;
    rpc_arglist args = new rpc_arglist();
    
    args.addArgument(rpc_arg.wrap_int32("view id", view_id));

    args.addArgument(rpc_arg.wrap_int32("kn", unit_number));

    args.addArgument(rpc_arg.wrap_int32("datenum", datenum));
    
    rpc_result res = r.remote_call(8510, version, args);

    if (res.status != 0)
      throw res.error.getDetails();
    
    return res.returns.unwrap_string("period value");
  }

  /**
   * group_number is sent under the name "grp index"; the value comes back as a UTF-8 string.
   */
  public static String named_group_value_display(dienv env, int view_id, int group_number, int index) throws errobj_exception
  {
    rpc r = client.getConnection(env);
    int version = 1;
    rpc_arglist args = new rpc_arglist();
    args.addArgument(rpc_arg.wrap_int32("view id", view_id));
    args.addArgument(rpc_arg.wrap_int32("grp index", group_number));
    args.addArgument(rpc_arg.wrap_int32("index", index));

    rpc_result res = r.remote_call(8515, version, args);

    if (res.status != 0)
      throw res.error.getDetails();
 
    return res.returns.unwrap_utf8string("value");
  }

  /**
   * Returns the server's description and writes the resolved datenum into datenum[0], so the
   * caller must pass an array with at least one element; on failure it throws before anything is
   * written.
   */
  public static String ts_resolve_fromto(dienv env, int view_id, TSFromToObject fromto_obj, TSObject ts_obj, int[] datenum) throws errobj_exception
  {
    rpc r = client.getConnection(env);

    int version = 1;

    rpc_arglist args = new rpc_arglist();
    
    args.addArgument(rpc_arg.wrap_int32("view id", view_id));

    args.addArgument(rpc_arg.wrap_ts_fromto_obj("fromto obj", fromto_obj));

    args.addArgument(rpc_arg.wrap_ts_obj("ts obj", ts_obj));

    rpc_result res = r.remote_call(8511, version, args);

    if (res.status != 0)
      throw res.error.getDetails();
    
    datenum[0] = res.returns.unwrap_int32("datenum");

    return res.returns.unwrap_string("desc");
  }

  /**
   * Same out-parameter contract as ts_resolve_fromto, but for an anchor variable instead of a
   * from-to object.
   */
  public static String ts_resolve_anchor(dienv env, int view_id, TSVarObject var_obj, TSObject ts_obj, int[] datenum) throws errobj_exception
  {
    rpc r = client.getConnection(env);

    int version = 1;

    rpc_arglist args = new rpc_arglist();

    args.addArgument(rpc_arg.wrap_int32("view id", view_id));

    args.addArgument(rpc_arg.wrap_ts_var_obj("var obj", var_obj));

    args.addArgument(rpc_arg.wrap_ts_obj("ts obj", ts_obj));

    rpc_result res = r.remote_call(8512, version, args);

    if (res.status != 0)
      throw res.error.getDetails();
    
    datenum[0] = res.returns.unwrap_int32("datenum");

    return res.returns.unwrap_string("desc");
  }
  
  /**
   * Returns the UTF-8 values the server lists for one info index of one dimension of the column
   * set.
   */
  public static String[] get_colset_info_values(dienv env, int colset_uid, int info_dim, int info_index) throws errobj_exception
  {
    rpc r = client.getConnection(env);

    int version = 1;

    rpc_arglist args = new rpc_arglist();

    args.addArgument(rpc_arg.wrap_int32("colset uid", colset_uid));

    args.addArgument(rpc_arg.wrap_int32("dimension", info_dim));

    args.addArgument(rpc_arg.wrap_int32("info", info_index));

    rpc_result res = r.remote_call(8522, version, args);

    if (res.status != 0)
      throw res.error.getDetails();

    return res.returns.unwrap_utf8string_array("values");
  }

  /**
   * Copies the stream of each type 0 reply into o as it arrives; an IOException is wrapped as
   * DIERR_SYSTEM_ERROR in error, and its stack trace is printed to standard output.
   */
  private static class CopyStreamCallback implements rpc_callback
  {
    private java.io.OutputStream o;
    public errobj_exception error;

    public CopyStreamCallback(OutputStream o)
    {
      this.o = o;
    }

    @Override
    public void reply_received(long call_id, rpc_result r, boolean completed)
    {
      try
      {
        if (completed == true)
          return;

        switch (r.intermediate_reply_type)
        {
        case 0:
          InputStream is = r.getStream();
          try
          {
            IOUtils.copy(is, o);
          }
          catch (EOMException eomexcept)
          {
             /* end of message: nothing more to copy */
          }
          break;
        }
      }
      catch (IOException e)
      {                
        error = new errobj_exception(e, 1, errdefns.DIERR_SYSTEM_ERROR, new String[]{e.toString()});
        e.printStackTrace(System.out);
      }      
    }
  }; 

  /**
   * Streams the named file into o. name must be nonempty and pass ProjectUrl.testString, and o
   * must be non-null, or DIERR_BAD_ARG is thrown. Bytes already written to o stay there if a later
   * error is thrown.
   */
  public static void get_cbase(dienv env, String name, OutputStream o) throws errobj_exception
  {
    rpc r;

    r = env.client_envp.getConnection();
    
    if ((name == null) || (name.length() == 0) || (o == null))
      throw new errobj_exception(errdefns.DIERR_BAD_ARG);

    if (!ProjectUrl.testString(name))
      throw new errobj_exception(errdefns.DIERR_BAD_ARG);

    rpc_arglist args = new rpc_arglist();
    args.addArgument(rpc_arg.wrap_utf8string("file id", name));

    CopyStreamCallback cb = new CopyStreamCallback(o);

    rpc_result res = r.remote_call_ex(8520, 1, args, cb);
    
    // The copy error is checked before the call status, so a local write failure is reported in
    // preference to the server's error.
    if (cb.error != null)
      throw cb.error;

    if (res.status != 0)
      throw res.error.getDetails();
  }
}
