/*
 * Static getters and setters for DetailInfo's three DetailFieldMap arrays. Setters store the given
 * array reference as it is and accept null; DetailInfo's num_ counters then report 0.
 */
package com.zallabex.libdcore;

public class DetailInfo_accessor_v1 {
	
	public static DetailFieldMap[] get_keys (DetailInfo d) { return d.keys; }
	public static void			set_keys (DetailInfo d, DetailFieldMap[] keys) { d.keys = keys; }
	
	public static DetailFieldMap[] get_summaries (DetailInfo d) { return d.summaries; }
	public static void set_summaries (DetailInfo d, DetailFieldMap[] summaries) { d.summaries = summaries; }

	public static DetailFieldMap[] get_infos (DetailInfo d) { return d.infos; }
	public static void set_infos (DetailInfo d, DetailFieldMap[] infos) { d.infos = infos; }

}
