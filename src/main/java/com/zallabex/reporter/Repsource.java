/*
 * Records where a report document comes from: unset, a file name, or an area and topic in a
 * repbook. The type field is the tag that says which fields apply. Setters switch the tag but keep
 * the other kind's fields.
 */
package com.zallabex.reporter;

import com.zallabex.i18n.Messages;

public class Repsource {
	private int type;
	private String filename;
	private String areaName;
	private String topicName;

	public static final int REPSOURCE_UNSET = -1;
	public static final int REPSOURCE_FILE = 0;
	public static final int REPSOURCE_REPBOOK = 1;

	public Repsource() {
		type = REPSOURCE_UNSET;
	}

	public Repsource(String filename) {
		type = REPSOURCE_FILE;
		this.filename = filename;
	}
	
	public Repsource(String areaName, String topicName) {
		type = REPSOURCE_REPBOOK;
		this.areaName = areaName;
		this.topicName = topicName;
	}
	
	public Repsource(Repsource copy) {
		type = copy.type;
		filename = copy.filename;
		areaName = copy.areaName;
		topicName = copy.topicName;
	}
	
	public int get_type() {
		return type;
	}
	
	public String get_filename() {
		return filename;
	}
	
	public String get_area_name() {
		return areaName;
	}
	
	public String get_topic_name() {
		return topicName;
	}
	
	public void set_filename(String filename) {
		type = REPSOURCE_FILE;
		this.filename = filename;
	}
	
	public void set_dbkinfo(String areaName, String topicName) {
		type = REPSOURCE_REPBOOK;
		this.areaName = areaName;
		this.topicName = topicName;
	}

	/**
	 * Unset gives the localized dm_untitled message, a file gives the title derived from its name,
	 * and any other type gives topicName.
	 */
	public String GetDocTitle() {
		String str;
		if (type == REPSOURCE_UNSET) {
			str = Messages.getString("dm_untitled");
		} else if (type == REPSOURCE_FILE) {
			str = CMfcrepDoc.RepGetFileTitle(filename);
		} else {
			str = topicName;
		}
		return str;
	}

	/**
	 * Only filename is cleared; areaName and topicName keep their old values.
	 */
	public void Reset() {
		type = REPSOURCE_UNSET;
		filename = "";
	}
}
