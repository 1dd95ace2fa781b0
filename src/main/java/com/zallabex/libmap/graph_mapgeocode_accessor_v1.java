/*
 * Static getters and setters exposing graph_mapgeocode's scalar fields and its geoindex array by
 * name. The Integer parameters are auto-unboxed into int fields, so passing null to any Integer
 * setter throws NullPointerException. The array setter stores the given reference as is, and
 * nothing here keeps num_geoindexes in step with it.
 */
package com.zallabex.libmap;

public class graph_mapgeocode_accessor_v1
{
	public static Integer get_flags (graph_mapgeocode item)
	{
		return item . flags ;
	}
	public static void set_flags (graph_mapgeocode item , Integer arg )
	{
		item . flags  = arg ;
	}
	public static String get_db_name (graph_mapgeocode item)
	{
		return item . db_name ;
	}
	public static void set_db_name (graph_mapgeocode item , String arg )
	{
		item . db_name  = arg ;
	}
	public static String get_designation (graph_mapgeocode item)
	{
		return item . designation ;
	}
	public static void set_designation (graph_mapgeocode item , String arg )
	{
		item . designation  = arg ;
	}
	public static Integer get_display_type (graph_mapgeocode item)
	{
		return item . display_type ;
	}
	public static void set_display_type (graph_mapgeocode item , Integer arg )
	{
		item . display_type  = arg ;
	}
	public static geoindex[] get_geoindexes (graph_mapgeocode item)
	{
		return item . geoindexes ;
	}
	public static void set_geoindexes (graph_mapgeocode item , geoindex[] arg )
	{
		item . geoindexes  = arg ;
	}
	public static Integer get_num_geoindexes (graph_mapgeocode item)
	{
		return item . num_geoindexes ;
	}
	public static void set_num_geoindexes (graph_mapgeocode item , Integer arg )
	{
		item . num_geoindexes  = arg ;
	}
	public static Integer get_num_matches (graph_mapgeocode item)
	{
		return item . num_matches ;
	}
	public static void set_num_matches (graph_mapgeocode item , Integer arg )
	{
		item . num_matches  = arg ;
	}
};
