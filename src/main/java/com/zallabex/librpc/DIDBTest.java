/*
 * Command-line dump of one user's stored data, fetched while logged in as an administrator. It
 * opens one connection, logs in with the admin password read from the console, and sends the
 * default locale. It then requests the seed user's data, passing 100 and an empty string as the
 * remaining arguments, and prints the version, the as-of timestamp and the sizes of the notes,
 * tasks and contacts arrays. For contacts it also prints the first ten entries and the distinct
 * associated values. The rpc handle is taken right after init so it can be destroyed after the try
 * block.
 */
package com.zallabex.librpc;

import com.zallabex.libclient.client;
import com.zallabex.libclient.client_auth;
import com.zallabex.libclient.client_didb;
import com.zallabex.libclient.client_diveline;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class DIDBTest
{
	public static void main(String[] args)
	{
		dienv connection = new dienv();
		client.init(connection, null);
		rpc rpc_connection = connection.client_envp.getConnection();

		if(args.length < 3)
		{
			System.out.println("arguments: <server:port> <admin-user> <seed-user>");
			System.exit(1);
		}

		String server = args[0], adminUser = args[1], seedUser = args[2], password;
		
		System.console().printf("admin user password: ");
		password = new String(System.console().readPassword());

		try
		{
			client.open_connection(connection, server, "RPCTest", "1.0");
			
			// log in as admin
			client_auth.password_login(connection, adminUser, password, false, false);
			client_diveline.set_locale_info(connection, Locale.getDefault());

			System.out.println("\n\n ----------- Read From DB ----------------");

			JSONObject result = client_didb.get_didb_data(connection, seedUser, 100, "");
			System.out.println("version:  " + result.optString("version"));
			System.out.println("as-of:    " + result.optString("as_of_timestamp"));
			
			// optJSONArray returns null when a key is absent or not an array, which is why each
			// count below falls back to printing none.
			JSONArray notes = result.optJSONArray("notes");
			JSONArray tasks = result.optJSONArray("tasks");
			JSONArray contacts = result.optJSONArray("contacts");
			
			System.out.println("notes:    " + (notes == null ? "none" : notes.length()));
			System.out.println("tasks:    " + (tasks == null ? "none" : tasks.length()));
			System.out.println("contacts: " + (contacts == null ? "none" : contacts.length()));
			
			if(contacts != null)
			{
				System.out.println();
				//  'associated' is a map entity, with 1 entry of the 'value' to associate with
				Set<String> associateVals = new HashSet<String>();
				for(int i=0; i<contacts.length(); i++)
				{
					JSONObject contact = contacts.getJSONObject(i);
					// getJSONObject and getString throw JSONException if a contact lacks an
					// associated object or a value string; that exception is not an
					// errobj_exception or an IOException.
					JSONObject associated = contact.getJSONObject("associated");
					associateVals.add(associated.getString("value"));
					if(i < 10)
						System.out.println(contact.toString());
				}
				
				System.out.println("contacts associated values: " + associateVals.size());
				// HashSet iteration order is unspecified, so which ten values appear here can vary
				// between runs.
				System.out.println("  " + associateVals.stream().limit(10).collect(Collectors.joining(", ")));
			}
			
		} catch(errobj_exception e) {
			System.out.println("Got error: " + e.format_error(13));
		} catch(IOException e) {
			e.printStackTrace();
		}
		
		// shutdown
		rpc_connection.destroy();
	}
}
