/*
 * Wraps one divebook opened through client_divebook. The constructor opens the file, copies the
 * header text and bitmap bits out of header_obj, then drops it. The inherited areas array is read
 * by index. Topic data is fetched on first use and cached in each topic. Edits go through a
 * divebook_buffer: get_divebook_buffer snapshots names together with their original indices, and
 * set_divebook_buffer sends metadata to the client, then rebuilds areas from the buffer. The
 * current area must be set before the current topic, because topic selection indexes
 * areas[current_area_idx].
 */
package com.zallabex.mdl;

import com.zallabex.libclient.bluebook;
import com.zallabex.libclient.client_divebook;
import com.zallabex.libclient.client_marker;
import com.zallabex.libclient.divebook_area;
import com.zallabex.libclient.divebook_topic;
import com.zallabex.libclient.meta_area;
import com.zallabex.libclient.meta_bluebook;
import com.zallabex.libclient.meta_topic;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.Arrays;

public class divebook extends bluebook
{      
  	// Link flags
   public static final int DI_DIVEPLAN = 1;
   public static final int DI_MARKER   = 2;
   public static final int DI_LINK     = 4;

	protected String 	    filename = null; 
   public String        header_string = null;
  	public  byte []      image_bits;
	public int      		 current_area_idx;
	/**
	 * A value of -1 means no topic is selected; set_current_area(int) resets it to this value.
	 */
	public int      		 current_topic_idx = -1;     

  	public divebook(dienv envp)
   { this.envp = envp; this.uid = 0; }

  	public divebook(dienv envp, String s, boolean noSearch) throws errobj_exception
   {
   	this.envp   = envp;
   	this.uid    = 0;
   	filename    = s;
      // open is passed this object, and header_obj is read after it returns.
      client_divebook.open(envp, s, this, noSearch);

      if (this.header_obj != null)
      {
			Object x;
         x = header_obj.get_attr_value("Header");
         if (x != null)
            header_string = (String)x;
         // The bitmap sits two levels deep: Win_Graphic holds an obj whose Bits attribute yields
         // the bytes. If either level is missing, image_bits stays null.
         obj bitmap_obj = (obj)header_obj.get_attr_value("Win_Graphic");
         if (bitmap_obj != null)
            bitmap_obj = (obj)bitmap_obj.get_attr_value("Bits");
         if (bitmap_obj != null)
         	image_bits = bitmap_obj.get_bits();
         // header_obj is released once header_string and image_bits have been copied out of it.
         this.header_obj = null;
      }
   }
   
  	public dienv get_envp()
   { return envp; }

	public int get_id()
   { return uid; }

	public String[] areas()
	{
   	// Returns null rather than an empty array when there are no areas.
   	if (areas == null) return null;

      String[] rc = new String[areas.length];
      for(int i=0; i<areas.length; i++)
      	rc[i] = areas[i].name;
		return rc;
	}

	public int num_areas()
	{
   	if (areas == null) return 0;
		return areas.length;
	}

	public String[] topics(int anum_idx)
	{
		// Returns null for an out-of-range area index or for an area whose topics array is null.
		if (anum_idx < 0 || anum_idx >= areas.length)
      	return null;

      divebook_area area = areas[anum_idx];

      if (area.topics == null)
      	return null;
               
      String[] rc = new String[area.topics.length];
      for(int i=0; i<area.topics.length; i++)
      	rc[i] = area.topics[i].name;
      return rc;
	}

	public int num_topics(int anum_idx)
	{
   	// Returns 0 for missing areas, a bad index or a null area entry; otherwise the count comes
   	// from the area itself.
   	if (areas == null || anum_idx < 0 || anum_idx >= areas.length)
      	return 0;
                  
		divebook_area area = areas[anum_idx];
		if (area == null)
        	return 0;
		return area.num_topics();
	}

	public String topic_name(int anum_idx, int tnum_idx)
	{
		// Indices are not checked here, so callers must pass valid area and topic positions.
		divebook_area area = areas[anum_idx];
		divebook_topic topic = area.topics[tnum_idx];
		return topic.name;	
	}

	public void close(dienv env) throws errobj_exception
	{ client_divebook.free(env, uid); }

  	public void set_current_area(int anum_idx)
   {
		// Only the upper bound is checked. A change of area also clears the topic selection.
		if (anum_idx < areas.length) {
         current_area_idx  = anum_idx;
			current_topic_idx = -1; }
	}

	/**
	 * On a name match the area index is set, but, unlike the index overload, current_topic_idx is
	 * left as it was.
	 */
	public boolean set_current_area(String s)
	{
		for (int i=0; i<areas.length; i++)
 			if (s.equals(areas[i].name)) {
		    this.current_area_idx = i;
			    return true; }
		return false;
	}

  	public void set_current_topic(int tnum_idx)
   {
		// The bound is checked against the topics of the current area, so the area must be
		// selected first.
		if (tnum_idx < areas[current_area_idx].topics.length)
			current_topic_idx = tnum_idx;
	}

	public boolean set_current_topic(String s)
	{
		for (int i=0; i<areas[current_area_idx].topics.length; i++)
 			if (s.equals(areas[current_area_idx].topics[i].name)) {
		    this.current_topic_idx = i;
			return true; }			
		return false;
	}

   public void notify_opening_topic_start(int anum_idx, int tnum_idx)
   throws errobj_exception
   {
		// The area is set before the topic because set_current_topic checks its index against the
		// current area's topic count. The client is told afterwards; notify_opening_topic_finish
		// ends the sequence.
		set_current_area(anum_idx);
		set_current_topic(tnum_idx);
		client_divebook.open_topic(envp, uid, anum_idx, tnum_idx);  		
	}

	public void notify_opening_topic_finish() throws errobj_exception
   {
		client_divebook.done_opening_topic(envp, uid);
	}

	public int get_object_type(int anum_idx, int tnum_idx)
   {
      // Returns -1 when the area or topic index is negative or past the end.
      if (areas == null || anum_idx < 0 || tnum_idx < 0 || anum_idx >= areas.length ||
      	 tnum_idx >= areas[anum_idx].topics.length)
        	return -1;

		return areas[anum_idx].topics[tnum_idx].type;
	}
            
	public obj get_object(int anum_idx, int tnum_idx) throws errobj_exception
	{
		divebook_topic topic = areas[anum_idx].topics[tnum_idx];

		// Data is fetched from the client once per topic and kept in topic.data. add_object resets
		// it to null, which forces a fresh fetch on the next call.
		if (topic.data == null) {
   		try {
				topic.data = client_divebook.get_topic_data(envp,uid,anum_idx,tnum_idx);
	    } catch(errobj_exception e) {
  		   throw e; }}
   	return topic.data;
	}

	public String get_header_string()
   { return header_string; }

	public String get_filename()
   { return filename; }

	public String get_marker_info(int anum_idx, int tnum_idx) throws errobj_exception
	{
   	int type;
		obj data;
		Object x;

   	String rc = null;
      		
   	data = null;
   	// Negative indices give null without touching the client.
   	if (tnum_idx < 0 || anum_idx < 0)
			return rc;
                  
		data = get_object(anum_idx, tnum_idx);
      type = get_object_type(anum_idx, tnum_idx);
                  
      // For a link, the Link_Filename string is handed to client_marker.get_info, and any failure
      // there yields null.
      if (type == DI_LINK)  {

      	// We have a link to another divedesk topic
         x = data.get_attr_string_value("Link_Filename");
         try {
	         rc = client_marker.get_info(envp, (String)x); } catch(errobj_exception e)
            { return null; }}
            
      else  {

      	// We have the topic data, now fetch the marker info string
         if (data != null) {
				// If a Marker_Options sub-object exists, Marker_info is read from it; otherwise it
				// is read from the topic data itself. Only a String value is returned.
				x = data.get_attr_obj_value("Marker_Options");
         	if (x != null)
         		data = (obj)x;
         	x = data.get_attr_value("Marker_info");
         	if (x != null && x instanceof String)
         		rc = (String)x; }}
            
		return rc;
}

public String get_link_filename(int anum_idx, int tnum_idx) throws errobj_exception
{
	if (tnum_idx < 0 || anum_idx < 0)
		return null;

	// The data is fetched before the type check, so a non-link topic is still loaded and cached
	// before null is returned.
	obj data = get_object(anum_idx, tnum_idx);
	if (get_object_type(anum_idx, tnum_idx) == DI_LINK)
		return data.get_attr_string_value("Link_Filename");
	return null;
}

public void save(String fileName) throws errobj_exception
{
	client_divebook.save(envp, uid, fileName);		
}

/**
 * Adds a new topic to the given area of the divebook.  If the topic
 * already exists in the area, the existing topic is replaced with this new one
 * but it keeps it's same position in the list of topics.
 * 
 * @param anum_idx
 * @param name
 * @param data
 * @return 0 - success
 * 			  otherwise the error number
 */
public int add_object(int anum_idx, String name, obj data)
{
	int rc = 0;
	// The area is looked up first, so a bad index fails before the client is called.
	divebook_area area = areas[anum_idx];
	
	try {
		// The client is updated first. The local topic arrays change only if it returns 0 without
		// throwing.
		rc = client_divebook.add_topic(envp, uid, anum_idx, name, data);
	} catch (errobj_exception errx)
	{
		rc = errx.number();
		return rc;
	}
	
	if (rc != 0)
		return rc;
	
	divebook_topic topic = null;

	if (area.topics != null) {
		// Topics are matched by name. The loop does not stop, so the last match wins.
		for(int i=0; i<area.topics.length; i++)
 			if (area.topics[i].name.equals(name)) {
 				topic = area.topics[i]; }}

	if (topic == null) {
		
		if (area.topics == null)
			area.topics = new divebook_topic[0];
		
		// The array grows by copy. For example, with 3 topics a 4-slot array is built and the new
		// topic goes at index 3.
		divebook_topic[] new_topics = new divebook_topic[area.topics.length + 1];
		
		for(int i=0; i<area.topics.length; i++)
			new_topics[i] = area.topics[i];

		topic = new divebook_topic();
		new_topics[area.topics.length] = topic;
		topic.name = name;
		area.topics = new_topics; }

	// Clearing data makes the next get_object fetch the stored version. The type is taken from the
	// Data_Type of the passed data.
	topic.data = null;
	topic.type = data.get_attr_int_value("Data_Type");
	
	return 0;
}

public divebook_buffer get_divebook_buffer()
{
	divebook_buffer buffer = new divebook_buffer();
	buffer.owner = this;

	// Each area becomes a MenuSection whose count holds the original area index and whose flags
	// holds its topic count.
	buffer.areas = new MenuSection[this.areas.length];
	buffer.areaCount = this.areas.length;
	
	for (int i=0; i<this.areas.length; i++) {
		divebook_area area = this.areas[i];
		
		MenuSection menuSection = new MenuSection();
		buffer.areas[i] = menuSection;
		menuSection.count   = i;
		menuSection.label   = area.name;
		menuSection.items   = new MenuItemDef[area.topics == null ? 0 : area.topics.length];
		menuSection.flags   = area.topics == null ? 0 : area.topics.length;
		
		for (int j=0; j<menuSection.flags; j++) {
			divebook_topic topic = area.topics[j];
			MenuItemDef menuItemDef = new MenuItemDef();
			// id and order record the topic's original position; topic 2 of area 1 gets id 1 and
			// order 2. set_divebook_buffer uses these to find the existing topic object again.
			menuItemDef.id = i;
			menuItemDef.order = j;
			menuItemDef.title = topic.name;
			menuItemDef.hint = null;
			menuSection.items[j] = menuItemDef; }}
	
	return buffer;
}

/**
 * 
 * @param buffer
 * @return 0 - success
 * 			  otherwise the error number
 */
public int set_divebook_buffer(divebook_buffer buffer)
{
	// Original positions and new link names are sent to the client as meta_bluebook. Areas created
	// by add_area carry count -1 as old_anum.
	meta_bluebook meta = new meta_bluebook();
	meta.orig = buffer.owner;
	meta.change_bool = buffer.changed;
	meta.areas = new meta_area[buffer.areaCount];

	for (int i=0; i<buffer.areaCount; i++) {
		meta_area metaArea = meta.areas[i] = new meta_area();
		MenuSection menuSection = buffer.areas[i];
		metaArea.name     = menuSection.label;
		metaArea.old_anum = menuSection.count;
		metaArea.topics   = new meta_topic[menuSection.flags];
		
		for (int j=0; j<menuSection.flags; j++) {
			meta_topic metaTopic = metaArea.topics[j] = new meta_topic();
			MenuItemDef menuItemDef = menuSection.items[j];
			metaTopic.name     = menuItemDef.title;
			metaTopic.new_link = menuItemDef.hint;
			metaTopic.old_anum = menuItemDef.id;
			metaTopic.old_tnum = menuItemDef.order; }}
	
	try {
		client_divebook.set_metadata(envp, uid, meta);
	} catch (errobj_exception errx)
	{
		// If the client rejects the change, its error number is returned and the local areas are
		// left untouched.
		return errx.number();
	}
	
	divebook_area [] newAreas = new divebook_area[buffer.areaCount];

	for (int i=0; i<buffer.areaCount; i++) {
		divebook_area area = new divebook_area();
		newAreas[i] = area;
		MenuSection menuSection = buffer.areas[i];
		area.name = menuSection.label;
		area.topics = new divebook_topic[menuSection.flags];
		int kept = 0;
		
		for (int j=0; j<menuSection.flags; j++) {
			MenuItemDef menuItemDef = menuSection.items[j];
			
			divebook_topic topic = null;
			
			// A negative id marks an item from add_link, built fresh from its hint. An item with
			// no hint is skipped, and the topics after it move up.
			if (menuItemDef.id < 0) {
				if (menuItemDef.hint == null) {
					System.out.println("null link");
					continue; }

				topic = makeLinkTopic(menuItemDef.hint); }
			else {
				// The existing topic object is reused from the old layout; this.areas is replaced
				// only after every area has been rebuilt.
				topic = this.areas[menuItemDef.id].topics[menuItemDef.order];
				
				// A hint on an existing link topic rewrites Link_Filename in its cached data.
				if ((menuItemDef.hint != null) && topic.type == DI_LINK) {
					topic.data.set_attr_value("Link_Filename", menuItemDef.hint); }}
			
			topic.name = menuItemDef.title;
			area.topics[kept++] = topic; }
		// The array is trimmed to the items actually placed. For example, 3 items with the middle
		// one skipped leave 2 topics.
		area.topics = Arrays.copyOf(area.topics, kept); }
	
	this.areas = newAreas;
	
	return 0;
}

/**
 * Data is built locally, so get_object returns it without asking the client.
 */
private divebook_topic makeLinkTopic(String hint)
{
//	The name is set outside of here

	divebook_topic topic = new divebook_topic();
	obj data = new obj();
	
	data.set_attr_value("Data_Type", DI_LINK);
	data.set_attr_value("Link_Filename", hint);

	topic.data = data;
	topic.type = DI_LINK;
	
	return topic;
}

}
