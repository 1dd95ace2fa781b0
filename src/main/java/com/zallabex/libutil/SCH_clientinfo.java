/*
 * Plain holder of seven public string fields describing a client.
 */
package com.zallabex.libutil;

public class SCH_clientinfo 
{ 		 	
		public String id;
		public String program;
		public String username;
		public String client_address;
		public String session_id;
		public String program_version;
		public String client_desc;
}
