/*
 * Static getters and setters for all seven SCH_clientinfo fields; the first four match
 * SCH_clientinfo_accessor_v1 method for method. Each method reads or writes the public field
 * directly on the given object, which must be non-null.
 */
package com.zallabex.libutil;

public class SCH_clientinfo_accessor_v2 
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

	/**
	 * The methods from here down cover the three fields that the v1 accessor does not expose.
	 */
	public static String get_session_id(SCH_clientinfo obj)
	{ return obj.session_id; }
	public static void set_session_id(SCH_clientinfo obj, String val)
	{ obj.session_id = val;	}
	
	public static String get_program_version(SCH_clientinfo obj)
	{ return obj.program_version; }
	public static void set_program_version(SCH_clientinfo obj, String val)
	{ obj.program_version = val; }
	
	public static String get_client_desc(SCH_clientinfo obj)
	{ return obj.client_desc; }
	public static void set_client_desc(SCH_clientinfo obj, String val)
	{ obj.client_desc = val; }

}
