/*
 * Wraps one divebook opened from a file and exposes its areas and topics by index and by name.
 * Read accessors return 0, an empty string or null when no book is open or an index is out of
 * range. Rename and delete operations instead snapshot the book's structure with
 * buildMetaBluebook, edit that snapshot, send it through client_divebook.set_metadata and set the
 * modified flag. They use book without a null check, so open must have succeeded first.
 */
package com.zallabex.reporter;

import com.zallabex.libclient.client_divebook;
import com.zallabex.libclient.meta_area;
import com.zallabex.libclient.meta_bluebook;
import com.zallabex.libclient.meta_topic;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.divebook;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.errdefns;

public class Repbook {
	private divebook book = null;
	private String name;
	private boolean modified = false;
	
	/**
	 * Replaces any open book with a new divebook for filename and records filename as the name. It
	 * returns 0 on success, and failures surface as errobj_exception.
	 */
	public int open(dienv envp, String filename) throws errobj_exception {
		if (book != null) {
			book = null;
		}
		book = new divebook(envp, filename, true);
		name = filename;
		return 0;
	}
	
	public int num_areas() {
		if (book != null) {
			return book.num_areas();
		}
		return 0;
	}
	
	public String area_name(int n) {
		if (book == null) {
			return "";
		}
		if (n>=0 && n<book.num_areas()) {
			return book.areas()[n];
		}
		return "";
	}
	
	public int num_topics(int anum) {
		if (book == null) {
			return 0;
		}
		if (anum>=0 && anum<book.num_areas()) {
			return book.num_topics(anum);
		}
		return 0;
	}

	public String topic_name(int anum, int tnum) {
		if (book == null) {
			return "";
		}
		if (anum<0 || anum>=book.num_areas()) {
			return "";
		}
		if (tnum<0 || tnum>=book.num_topics(anum)) {
			return "";
		}
		return book.topics(anum)[tnum];
	}
	
	public String get_name() {
		return name;
	}

	public void SetName(String name) {
		this.name = name;
	}

	/**
	 * Searches areas and then topics by exact name and returns the first match's object. No book,
	 * no match, or an error from get_object all give null.
	 */
	public obj GetTopicData(String areaName, String topicName) {
		if (book == null) {
			return null;
		}
		obj retobj;
		for(int a=0; a<book.num_areas(); a++) {
			if (areaName.equals(book.areas()[a])) {
				for(int t=0; t<book.num_topics(a); t++) {
					if (topicName.equals(book.topics(a)[t])) {
						try {
							retobj = book.get_object(a, t);
							return retobj;
						} catch (errobj_exception e) {
							return null;
						}
					}
				}
			}
		}		
		return null;
	}
	
	public void SetTopicData(dienv envp, String areaName, String topicName, obj obj) throws errobj_exception {
		if (book == null) {
			book = new divebook(envp);
		}
	}
	
	public boolean IsOpen() {
		if (book != null) {
			return true;
		}
		return false;
	}

	/**
	 * An out-of-range area index throws DIERR_BAD_ARG, whereas DeleteArea ignores it.
	 */
	public void SetAreaName(int anum, String name) throws errobj_exception {
		divebook b = book;
		meta_bluebook meta_b = buildMetaBluebook(b);
		if (anum<0 || anum>=meta_b.areas.length) {
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
		meta_b.areas[anum].name = name;
		client_divebook.set_metadata(b.get_envp(), b.get_id(), meta_b);
		SetModifiedFlag(true);
	}

	public void SetTopicName(int anum, int tnum, String name) throws errobj_exception {
		divebook b = book;
		meta_bluebook meta_b = buildMetaBluebook(b);
		if (anum<0 || anum>=meta_b.areas.length) {
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
		if (tnum<0 || tnum>=meta_b.areas[anum].topics.length) {
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
		meta_b.areas[anum].topics[tnum].name = name;
		client_divebook.set_metadata(b.get_envp(), b.get_id(), meta_b);
		SetModifiedFlag(true);
	}	
	
	public boolean GetModifiedFlag() {
		return this.modified;
	}

	public void SetModifiedFlag(boolean modified) {
		this.modified = modified;
	}	

	public void DeleteArea(int anum) throws errobj_exception {
		divebook b = book;
		meta_bluebook meta_b = buildMetaBluebook(b);
		if (anum<0 || anum>=meta_b.areas.length) {
			return;
		}
		// Builds an array one entry shorter, copying the entries before and after anum. Example:
		// four areas with anum 1 keep old entries 0, 2 and 3 at new positions 0, 1 and 2.
		meta_area orig[] = meta_b.areas;
		meta_area newareas[] = new meta_area[orig.length-1];
		System.arraycopy(orig, 0, newareas, 0, anum);
		System.arraycopy(orig, anum+1, newareas, anum, newareas.length-anum);
		meta_b.areas = newareas;
		client_divebook.set_metadata(b.get_envp(), b.get_id(), meta_b);
		SetModifiedFlag(true);		
	}

	/**
	 * Out-of-range indexes return silently, without touching the book or the modified flag.
	 */
	public void DeleteTopic(int anum, int tnum) throws errobj_exception {
		divebook b = book;
		meta_bluebook meta_b = buildMetaBluebook(b);
		if (anum<0 || anum>=meta_b.areas.length) {
			return;
		}
		if (tnum<0 || tnum>=meta_b.areas[anum].topics.length) {
			return;
		}		
		meta_topic orig[] = meta_b.areas[anum].topics;
		meta_topic newtopics[] = new meta_topic[orig.length-1];
		System.arraycopy(orig, 0, newtopics, 0, tnum);
		System.arraycopy(orig, tnum+1, newtopics, tnum, newtopics.length-tnum);
		meta_b.areas[anum].topics = newtopics;
		client_divebook.set_metadata(b.get_envp(), b.get_id(), meta_b);
		SetModifiedFlag(true);		
	}
	
	/**
	 * Mirrors the book's current areas and topics in order, recording each entry's original
	 * position in old_anum and old_tnum, with new_link null. Surviving entries keep these values
	 * after a deletion shifts them.
	 */
	private static meta_bluebook buildMetaBluebook(divebook orig) {
		meta_bluebook ret;
		ret = new meta_bluebook();
		ret.orig = orig;
		ret.areas = new meta_area[orig.num_areas()];
		for (int a=0; a<ret.areas.length; a++) {
			meta_area area = new meta_area();
			ret.areas[a] = area;
			area.old_anum = a;
			area.name = orig.areas()[a];
			area.topics = new meta_topic[orig.num_topics(a)];
			for (int t=0; t<ret.areas[a].topics.length; t++) {
				meta_topic topic = new meta_topic();
				area.topics[t] = topic;
				topic.old_anum = a;
				topic.old_tnum = t;
				topic.name = orig.topics(a)[t];
				topic.new_link = null;
			}
		}
		return ret;
	}
	
	/**
	 * Returns the stored object's Report_Type, or an empty string when no book is open or an index
	 * is out of range. Unlike GetTopicData, errors from get_object propagate.
	 */
	public String topic_type(int anum, int tnum) throws errobj_exception {
		if (book == null) {
			return "";
		}
		if (anum<0 || anum>=book.num_areas()) {
			return "";
		}
		if (tnum<0 || tnum>=book.num_topics(anum)) {
			return "";
		}
		obj book_obj = book.get_object(anum, tnum);
		return book_obj.get_attr_string_value("Report_Type");
	}
	
}
