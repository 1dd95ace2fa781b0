package com.zallabex.libclient;

import com.zallabex.libutil.dienv;
import com.zallabex.om.obj;

/**
 * Contains a reference to the header object so it can be written
 * upon any bluebook cache write.
 *
 * This structure is returned by client_diveline.diveval_bluebook -->  examine_first,
 * examine_next.  It contains information for an entire bluebook.  The end of the
 * bluebook is indicated by areas == [] (zero length)
 *
 * This corresponds to one view as returned by a 'DCN_VIEW_DATA' message.
 * 
 * The total bluebook tree corresponds to a 'DCN_VIEW_DATA_HEADER' 
 *
 * Static constants indicate the type of this structure.
 */
public class bluebook {
	/****************** class fields **************/
	protected dienv envp;
	protected obj header_obj;
	public String name;
	int bmpFlag;
	/**
	 * A zero-length areas array marks the end of the bluebook.
	 */
	protected divebook_area[] areas;
	boolean changeBool;
	protected int uid;

	public static final int BBK_VIEW_TYPE = 1;
	public static final int BBK_STATE_TYPE = 2;
	public static final int BBK_PERM_TYPE = 3;
	public static final int BBK_LINK_TYPE = 4;

	/**
	 * This is a shallow copy: afterwards both bluebooks share the same header object, environment
	 * and areas array. envp and header_obj are copied too, although the accessor class does not
	 * expose them.
	 */
	static public void copy_into(bluebook fr, bluebook to) {
			to.envp = fr.envp;
			to.header_obj = fr.header_obj;
			to.name = fr.name;
			to.bmpFlag = fr.bmpFlag;
			to.areas = fr.areas;
			to.changeBool = fr.changeBool;
			to.uid = fr.uid;
	}
}
