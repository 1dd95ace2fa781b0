/*
 * Provides static get and set pairs for the three public fields of map_env_info. Integer values
 * are boxed and unboxed, so passing null to a setter throws NullPointerException.
 */
package com.zallabex.libmap;

public class map_env_info_accessor_v1 {
   
	public static graph_map_db[] get_map_dbs(map_env_info P)
	{
	    return(P.map_dbs);

	}
	
	public static  void set_map_dbs(map_env_info P,graph_map_db[] i)
	{
	    P.map_dbs = i;
	}

	public static Integer get_num_map_dbs(map_env_info P)
	{
	    return(P.num_map_dbs);
	}
	
	public static  void set_num_map_dbs(map_env_info P,Integer i)
	{
	    P.num_map_dbs = i;
	}
		
	public static Integer get_num_map_dbs_alloced(map_env_info P)
	{
	    return(P.num_map_dbs_alloced);
	}
	
	public static  void set_num_map_dbs_alloced(map_env_info P,Integer i)
	{
	    P.num_map_dbs_alloced = i;
	}



}
