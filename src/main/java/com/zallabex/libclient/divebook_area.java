/*
 * Named group of topics; num_topics treats a null array as zero topics.
 */
package com.zallabex.libclient;

public class divebook_area {
	public String name;
	public divebook_topic[] topics;
	
	public int num_topics()
	{
		if (topics == null) {
			return 0;
		}
		return topics.length;
	}
}
