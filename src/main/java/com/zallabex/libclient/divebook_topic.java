/*
 * Plain holder for a topic's name, integer type and attached obj data.
 */
package com.zallabex.libclient;

import com.zallabex.om.obj;

public class divebook_topic {
	public String name;
	public int type;
	public obj data;
}
