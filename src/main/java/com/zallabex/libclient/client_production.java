/*
 * Starts a production script on the server and sends an email through remote procedure calls on
 * the environment's connection. start_script turns the script reference into a project URL and
 * packs _USER and any multi-valued selections into one parameters object. It calls procedure 20496
 * at version 5 with a UTF-8 reference, and falls back to version 4 with a plain string if the
 * server reports a bad procedure. An anonymous callback turns streamed replies into the static
 * lastError and ArchiveName. ScriptFullPath and SelectionsText are static too, so every caller
 * shares the state of the most recent call.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_callback;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.arr;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;
import com.zallabex.spectre.project.ProjectUrl;

import java.util.Map;

public class client_production {

	/**
	 * Holds the first error recorded for the current remote call. It is reset before each attempt
	 * and thrown once the call returns, so errors that only the callback sees still surface from
	 * start_script.
	 */
	private static Exception lastError = null;
	/**
	 * Set to null at the start of each start_script and filled from the reply's "archivename"
	 * value, so it reflects only the latest call.
	 */
	public static String      ArchiveName;
	public static String      ScriptFullPath;
	/**
	 * Human-readable parameter summary used in the "ended in error" message. For user "bob" and
	 * selections {Region: [East, West]} it becomes ` Script Parameters: _USER = "bob" Region =
	 * "East" "West" `.
	 */
	public static String      SelectionsText;

	/**
	 * Start a production script on the server
	 *
	 * @param env      Pointer to the environment
	 * @param ref      Script Reference. ProjectUrl or full path to script file
	 * @param user     Value passed as the _USER script parameter
	 * @param selections Optional parameters Script uses. Can be null.
	 * @throws errobj_exception rpc error, or error defined by action of calling service
	 */
	public static void start_script (
			dienv               env,
			String              ref,
			String              user,
			Map<String,String[]>     selections) throws Exception {

		// URL or File path ..
		if(ProjectUrl.testString(ref) == false) {
			// A reference that is not already a project URL is taken as a path inside the sandbox
			// project, so the server always receives URL form.
			ProjectUrl url = new ProjectUrl(PRODUCTION_SANDBOX_PROJECT_NAME,ref);
			ref            = url.toString();
		}

		ArchiveName    = null;
		ScriptFullPath = ref;
		SelectionsText = " Script Parameters: _USER = \"" + user + "\" ";

		com.zallabex.librpc.rpc conn = env.client_envp.getConnection();
		ofile of = new ofile();

		obj                                    inner_dbobj;
		// _USER is always the single element of "Parameters", with or without selections.
		// Selections go in a separate "ParametersMulti" array.
		inner_dbobj = new obj(of,1297238866,"Main");
		arr    array = new arr (1);
		obj element = new obj(of,1297238866,null);
		element.set_attr_value("Key","_USER");
		element.set_attr_value("Value",user);
		array.set_element(0,element);
		inner_dbobj.set_attr_value("Parameters",array);

		// An empty or null map sends no "ParametersMulti" attribute at all.
		if (selections != null && selections.size() > 0) {
			int                      index;
			index = 0;
			arr multi = new arr(selections.size());

			for (Map.Entry<String,String[]> entry : selections.entrySet()) {
				String key   = entry.getKey();
				String value[] = entry.getValue();
				SelectionsText += key + " = ";
				if(value == null) {
					// A null value list becomes empty, so the key is still sent with an empty
					// ValueMulti and listed in SelectionsText with no values.
					value = new String[0];
				}
				element = new obj(of,1297238866,null);
				element.set_attr_value("KeyMulti",key);
				int running_index = 0;
				arr multi_array = new arr(value.length);
				for (String multi_value : value) {
					if(multi_value != null) {
						SelectionsText += "\"" + multi_value + "\" ";
					}
					// Null entries are still stored at their position, though left out of
					// SelectionsText, so ValueMulti always has the input's length.
					multi_array.set_element(running_index,multi_value);
					running_index += 1;
				}
				element.set_attr_value("ValueMulti",multi_array);
				multi.set_element(index,element);
				index += 1;
			}
			inner_dbobj.set_attr_value("ParametersMulti",multi);
		}

		// Fills lastError and ArchiveName from the reply. The error status is checked first, and
		// the payload is read only when isFinal is false and no error is recorded.
		rpc_callback callback = new rpc_callback() {

			@Override
			public void reply_received(long msg_sent_sequence, rpc_result msg, boolean isFinal) {
				// A nonzero status records the server's exception, except error 100448, which is
				// replaced by a readable message.
				if(msg.status != 0) {
					errobj_exception eoc = msg.error.getDetails();
					if(eoc.number() == 100448) {
						String errstr = "DI-Production Service is not running on this DiveLine: " + eoc.getMessage();
						lastError = new Exception(errstr);
					}
					else {
						lastError = msg.error.getDetails();
					}
				}
				// Final replies and replies after an error are not read. A reply with no return
				// values leaves state unchanged.
				if(isFinal == false && lastError == null) {
					if(msg.returns.size() == 0) {
						return;
					}

					try {
						// The archive name is tried as a UTF-8 string, then as a plain string,
						// then the reply is read as a StatusMessage object. The first unwrap that
						// succeeds wins.
						ArchiveName = msg.returns.unwrap_utf8string("archivename");
					} catch (errobj_exception ex) {
						try {
							ArchiveName = msg.returns.unwrap_string("archivename");
						} catch (errobj_exception ex1) {
							try {
								obj msgobj = msg.returns.unwrap_obj("StatusMessage");
								if(msgobj.attr_exists("error_number") && msgobj.attr_exists("string") && msgobj.attr_exists("debug_details")){
									int    errorNumber  = msgobj.get_attr_int_value("error_number");
									String string       = msgobj.get_attr_string_value("string");
									String debugDetails = msgobj.get_attr_string_value("debug_details");
									String newMessage   = "Error " + Integer.toString(errorNumber) + ": " 
											            + (string == null ? "" : string)
									                    + " " + (debugDetails == null ? "" : debugDetails);
									if(errorNumber == 100099) { // Failed to Open the Script ..
										newMessage = "Unable to open the script " + ScriptFullPath;
									}
									// Only the first error is kept, so a later StatusMessage or
									// ScriptEnd failure cannot replace it.
									if(lastError == null) {
										lastError = new Exception(newMessage);
									}
								}

								// State == Failed and Type == ScriptEnd
								if(msgobj.attr_exists("State") && msgobj.attr_exists("Type")) {
									String Type  = msgobj.get_attr_string_value("Type");
									String State = msgobj.get_attr_string_value("State");
									// A ScriptEnd message in state Failed turns into an error
									// naming the script and its parameters.
									if(Type.equalsIgnoreCase("ScriptEnd") && State.equalsIgnoreCase("Failed")){
										String failedMessage = "Script \"" + ScriptFullPath + "\" ended in error. ";
										failedMessage += SelectionsText;
										if(lastError == null) {
											lastError = new Exception(failedMessage);
										}
									}
								}

							} catch (errobj_exception ignored) {
								// A reply holding neither an archive name nor a StatusMessage
								// makes the unwrap exception itself the recorded error.
								if(lastError == null) {
									lastError = ignored;
								}
							}
						}
					}
					return;
				}
			}
		};
		boolean successful = false;
		// At most two attempts, at version 5 and then version 4. The loop stops as soon as one
		// attempt completes without error.
		for(int retryver = 5; (retryver >= 4) && (successful == false);retryver--) {
			rpc_arglist message = new rpc_arglist();
			message.addArgument(rpc_arg.wrap_ofile("Script",null));
			if(retryver >= 5) {
				message.addArgument(rpc_arg.wrap_utf8string("ScriptReference",ref));
			}
			else {
				message.addArgument(rpc_arg.wrap_string("ScriptReference",ref));
			}
			message.addArgument(rpc_arg.wrap_ofile("RetryArchive",null));
			message.addArgument(rpc_arg.wrap_obj("Parameters",inner_dbobj));

			// Cleared so that an error from the version 5 attempt does not carry over into the
			// version 4 retry.
			lastError = null;
			rpc_result rep = conn.remote_call_ex(20496,retryver,message,callback);
			if (rep.status != 0) {
				// Only a bad-procedure error at version 5 triggers the retry. Any other failure
				// falls through, with an error from the callback thrown before the call's own
				// error.
				if(rep.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC) && retryver > 4) {
					continue;
				}

			}
			if(lastError != null) {
				throw lastError;
			}
			if (rep.status != 0) {
				throw rep.error.getDetails();
			}
			successful = true;
		}
	}
	/**
	 * Sends address, from, subject and body as plain strings to procedure 20521, version 1, with
	 * no reply callback.
	 */
	public static void send_email (
			dienv               env,
			String              address,
			String              from,
			String              subject,
			String              body) throws Exception {

		com.zallabex.librpc.rpc conn = env.client_envp.getConnection();

		rpc_arglist message = new rpc_arglist ();

		message.addArgument(rpc_arg.wrap_string("address",address));
		message.addArgument(rpc_arg.wrap_string("from"   ,from   ));
		message.addArgument(rpc_arg.wrap_string("subject",subject));
		message.addArgument(rpc_arg.wrap_string("body"   ,body   ));

		rpc_result rep;

		rep = conn.remote_call_ex (
				20521,
				1,  /* version */
				message,
				null);
		// Success means only that the server accepted the call. Nothing is returned.
		if (rep.status != 0) {
			throw rep.error.getDetails();
		}

	}

	/**
	 * The project that plain script paths are resolved against when start_script builds a URL.
	 */
	public static final String PRODUCTION_SANDBOX_PROJECT_NAME = "6.4 Production Sandbox";
}
