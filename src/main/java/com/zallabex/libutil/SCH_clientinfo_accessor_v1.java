/*
 * Static getters and setters for four SCH_clientinfo fields: id, program, username and
 * client_address. session_id, program_version and client_desc are covered only by
 * SCH_clientinfo_accessor_v2. Each method takes a non-null target.
 */
package com.zallabex.libutil;

public class SCH_clientinfo_accessor_v1 
{ 		 	
	public static String get_id(SCH_clientinfo obj)
	{ return obj.id; }
	public static void set_id(SCH_clientinfo obj, String val)
	{ obj.id = val;	}
	
	public static String get_program(SCH_clientinfo obj)
	{ return obj.program; }
	public static void set_program(SCH_clientinfo obj, String val)
	{ obj.program = val; }
	
	public static String get_username(SCH_clientinfo obj)
	{ return obj.username; }
	public static void set_username(SCH_clientinfo obj, String val)
	{ obj.username = val; }
	
	public static String get_client_address(SCH_clientinfo obj)
	{ return obj.client_address; }
	public static void set_client_address(SCH_clientinfo obj, String val)
	{ obj.client_address = val; }

}
