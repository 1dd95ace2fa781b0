package com.zallabex.diveline;

import com.zallabex.i18n.Messages;
import com.zallabex.libcolset.MarkerObjData;
import com.zallabex.libcolset.fileutils;
import com.zallabex.libcolset.marker_open_result;
import com.zallabex.mdl.divebook;
import com.zallabex.mdl.divebook_buffer;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.Date;
import com.zallabex.om.errdefns;

/**
 * The dlDiveBook class reads and manages a diveline divebook (.DBK) file.
 */

public class dlDiveBook {

	/**
	 * The positive codes equal the raw object types that getTopicType and openTopic test against;
	 * any other raw type maps to TOPICTYPE_UNKNOWN (-1).
	 */
	public static final int TOPICTYPE_UNKNOWN = -1;
	public static final int TOPICTYPE_MARKER = 2;
	public static final int TOPICTYPE_DIVEPLAN = 1;
	public static final int TOPICTYPE_LINK = 4;

	/**
	 * close() sets this to null, which is what isClosed() tests; the other members dereference it,
	 * so they must not be called after close().
	 */
	protected divebook _book;
	private dlApplication application;
	/**
	 * True between notifyOpeningTopicStart and notifyOpeningTopicFinish; close() uses it to finish
	 * an open that was never ended.
	 */
	protected boolean _isOpeningTopic = false;
	protected Date _modifiedTime;

	protected dlDiveBook(dlApplication application, String pathname, boolean noSearch)
			throws dlException_Open, dlException, dlException_Process {
		try {
			_book = new divebook(application._dienvp, pathname, noSearch);
			this.application = application;
			_modifiedTime = null;
		} catch (errobj_exception e) {
			// Order matters: this combined test must run before the bare 1053 test, so error 1053
			// becomes dlException_Process only when filename_to_filetype returns 8192, and the
			// divebook_no_dbk dlException_Open otherwise.
			if ((e.number() == errdefns.DIERR_BAD_ARG) && (fileutils.filename_to_filetype(pathname) != 8192))
				throw new dlException_Open(Messages.getString("divebook_no_dbk"), e);
			// Error 100050 keeps the library message unchanged and becomes a plain dlException.
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
				throw new dlException(e.getMessage(), e);
			if (e.number() == errdefns.DIERR_BAD_ARG)
				throw new dlException_Process("Unable to process divebook file: "+e.getMessage(), e);
			// Every other library error becomes dlException_Open with the cause attached.
			throw new dlException_Open("Unable to open divebook file: "+e.getMessage(), e);
		}
	}

	/**
	 * Wraps an already opened divebook without reopening it; nothing here checks it for null.
	 */
	protected dlDiveBook(dlApplication application, divebook divebook) {
		_book = divebook;
		this.application = application;
		_modifiedTime = null;
	}

	/**
	 * getAreas() returns a list of the areas in the divebook.
	 * 
	 * @return A list of area names that can be passed to getTopics().
	 */

	public String[] getAreas() {
		return _book.areas();
	}

	/**
	 * getNumAreas() returns the number of areas in the divebook.
	 * 
	 * @return The number of areas in the divebook.
	 */

	public int getNumAreas() {
		return _book.num_areas();
	}

	/**
	 * getTopics(int) returns a list of the topics in the divebook area specified by
	 * the areaIndex parameter.
	 * 
	 * @param areaIndex The index of the area for which to return the topic list.
	 * 
	 * @return A list of topic names that can be passed to openTopic().
	 * 
	 * @throws dlException_AreaNotFound If the specified area index is out of range.
	 */

	public String[] getTopics(int areaIndex) throws dlException_AreaNotFound {
		if (areaIndex < 0 || areaIndex >= _book.num_areas()) {
			throw new dlException_AreaNotFound("Area " + areaIndex + " out of bounds.");
		}
		return _book.topics(areaIndex);
	}

	/**
	 * getTopics(String) returns a list of the topics in the divebook area specified
	 * by the areaName parameter.
	 * 
	 * @param areaName The name of the area for which to return the topic list.
	 * 
	 * @return A list of topic names that can be passed to openTopic().
	 * 
	 * @throws dlException_AreaNotFound If the specified area name does not exist.
	 */

	public String[] getTopics(String areaName) throws dlException_AreaNotFound {
		// An unknown or null name gives -1, which the index overload rejects with
		// dlException_AreaNotFound; with duplicate names the first match wins.
		int areaIndex = indexOfName(areaName, getAreas());
		return getTopics(areaIndex);
	}

	/**
	 * getNumTopics(int) returns the number of topics in an area of the divebook.
	 * 
	 * @return The number of topics in the area specified by areaIndex.
	 * 
	 * @throws dlException_AreaNotFound If the specified area index is out of range.
	 */

	public int getNumTopics(int areaIndex) throws dlException_AreaNotFound {
		if (areaIndex < 0 || areaIndex >= _book.num_areas()) {
			throw new dlException_AreaNotFound("Area " + areaIndex + " out of bounds.");
		}
		return _book.num_topics(areaIndex);
	}

	/**
	 * getNumTopics(String) returns the number of topics in an area of the divebook.
	 * 
	 * @return The number of topics in the area specified by areaName name.
	 * 
	 * @throws dlException_AreaNotFound If the specified area name does not exist.
	 */

	public int getNumTopics(String areaName) throws dlException_AreaNotFound {
		// An unknown or null name gives -1 and so dlException_AreaNotFound.
		int areaIndex = indexOfName(areaName, getAreas());
		return getNumTopics(areaIndex);
	}

	/**
	 * Returns the topic type for a topic in the divebook
	 * 
	 * @param areaIndex  The index of the area containing the topic
	 * @param topicIndex The index of the topic
	 * 
	 * @throws dlException_AreaNotFound  If the specified area index does not exist.
	 * @throws dlException_TopicNotFound If the specified topic index does not exist.
	 * 
	 * @return An integer specifying the topic type. Known types are TOPICTYPE_MARKER,
	 *         TOPICTYPE_DIVEPLAN, and TOPICTYPE_LINK. Returns TOPICTYPE_UNKNOWN if
	 *         no recognized topic type can be identified.
	 */

	public int getTopicType(int areaIndex, int topicIndex) throws dlException_AreaNotFound, dlException_TopicNotFound {
		// Indexes are validated first, so get_object_type only ever sees an existing area and
		// topic.
		validateTopic(areaIndex, topicIndex);
		int objectType = _book.get_object_type(areaIndex, topicIndex);
		switch (objectType) {
		case 1:
			{
				return TOPICTYPE_DIVEPLAN;
			}
		case 2:
			{
				return TOPICTYPE_MARKER;
			}
		case 4:
			{
				return TOPICTYPE_LINK;
			}
		// Unrecognised raw types are reported as TOPICTYPE_UNKNOWN rather than thrown.
		default:
			return TOPICTYPE_UNKNOWN;
		}
	}

	/**
	 * Returns the topic type for a topic in the divebook
	 * 
	 * @param areaName  The name of the area containing the topic
	 * @param topicName The name of the topic
	 * 
	 * @throws dlException_AreaNotFound  If the specified area name does not exist.
	 * @throws dlException_TopicNotFound If the specified topic name does not exist.
	 * 
	 * @return An integer specifying the topic type. Known types are TOPICTYPE_MARKER,
	 *         TOPICTYPE_DIVEPLAN, and TOPICTYPE_LINK. Returns TOPICTYPE_UNKNOWN if
	 *         no recognized topic type can be identified.
	 */

	public int getTopicType(String areaName, String topicName) throws dlException_AreaNotFound, dlException_TopicNotFound {
		// With duplicate area or topic names, the first match is used.
		int areaIndex = indexOfName(areaName, getAreas());
		if (areaIndex < 0) {
			throw new dlException_AreaNotFound("No such area \"" + areaName + "\".");
		}
		int topicIndex = indexOfName(topicName, getTopics(areaIndex));
		if (topicIndex < 0) {
			throw new dlException_TopicNotFound("No such topic \"" + topicName + "\".");
		}
		return getTopicType(areaIndex, topicIndex);
	}

	/**
	 * getTopicLink(int, int) returns the string contents of a topic link.
	 * 
	 * @param areaIndex  The index of the area containing the link topic.
	 * @param topicIndex The index of the topic containing the link.
	 * 
	 * @return The link string of the topic.
	 * 
	 * @throws dlException_AreaNotFound      If the specified area index is out of
	 *                                       range.
	 * @throws dlException_TopicNotFound     If the specified topic index is out of
	 *                                       range.
	 * @throws dlException_TopicTypeMismatch If the specified topic is not a link.
	 * @throws dlException_Failed            If the topic holds no link.
	 */

	public String getTopicLink(int areaIndex, int topicIndex)
			throws dlException_AreaNotFound, dlException_TopicNotFound, dlException_TopicTypeMismatch, dlException_Failed, dlException_Open {
		validateTopic(areaIndex, topicIndex);
		obj obj;

		// The type is checked before get_object, so only link topics are ever read.
		if (_book.get_object_type(areaIndex, topicIndex) != 4)
			throw new dlException_TopicTypeMismatch("Topic is not a link.");
		try {
			obj = _book.get_object(areaIndex, topicIndex);
		} catch (errobj_exception e) {
			throw new dlException_Open(e.getMessage(), e);
		}
		String attrName = "Link_filename";
		// attribute type 8 holds a string value
		if (obj.attr_exists(attrName) && obj.get_attr_type(attrName) == 8) {
			String link = obj.get_attr_string_value(attrName);
			if (link != null)
				return link;
		}
		// Reached when the attribute is missing, is not a string, or is null, so this method never
		// returns null.
		throw new dlException_Failed("Topic is a null link.");
	}

	public String getTopicLink(String areaName, String topicName)
			throws dlException_Failed, dlException_AreaNotFound, dlException_TopicNotFound, dlException_TopicTypeMismatch, dlException_Open {
		int areaIndex = indexOfName(areaName, getAreas());
		if (areaIndex < 0) {
			throw new dlException_AreaNotFound("No such area \"" + areaName + "\".");
		}
		int topicIndex = indexOfName(topicName, getTopics(areaIndex));
		if (topicIndex < 0) {
			throw new dlException_TopicNotFound("No such topic \"" + topicName + "\".");
		}
		return getTopicLink(areaIndex, topicIndex);
	}

	/**
	 * getTopicWindowType(String,String) returns the window type of a marker topic
	 * 
	 * @param areaName  The name of the area containing the marker topic.
	 * @param topicName The name of the marker topic from which to find the window
	 *                  type
	 * 
	 * @return The window type.
	 * 
	 * @throws dlException_AreaNotFound  If the specified area name does not exist.
	 * @throws dlException_TopicNotFound If the specified topic name does not
	 *                                   exist.
	 * @throws dlException_NotFound      If a window type cannot be determined.
	 */

	public dlWindowType getTopicWindowType(String areaName, String topicName)
			throws dlException_NotFound, dlException_AreaNotFound, dlException_TopicNotFound, dlException_TopicTypeMismatch, dlException_Open {
		int areaIndex = indexOfName(areaName, getAreas());
		if (areaIndex < 0) {
			throw new dlException_AreaNotFound("No such area \"" + areaName + "\".");
		}
		int topicIndex = indexOfName(topicName, getTopics(areaIndex));
		if (topicIndex < 0) {
			throw new dlException_TopicNotFound("No such topic \"" + topicName + "\".");
		}
		return getTopicWindowType(areaIndex, topicIndex);
	}

	/**
	 * getTopicWindowType(int,int) returns the window type of a marker topic
	 * 
	 * @param areaIndex  The index of the area containing the marker topic.
	 * @param topicIndex The index of the marker topic from which to find the window
	 *                  type
	 * 
	 * @return The window type.
	 * 
	 * @throws dlException_AreaNotFound  If the specified area index is out of range.
	 * @throws dlException_NotFound      If a window type cannot be determined.
	 * @throws dlException_TopicNotFound If the specified topic index is out of
	 *                                   range.
	 * @throws dlException_TopicTypeMismatch If the specified topic is not a marker
	 *                                       topic.
	 * @throws dlException_Open 		 if the topic object could not be read
	 */

	public dlWindowType getTopicWindowType(int areaIndex, int topicIndex)
			throws dlException_NotFound, dlException_AreaNotFound, dlException_TopicNotFound, dlException_TopicTypeMismatch, dlException_Open {
		validateTopic(areaIndex, topicIndex);
		obj topic;

		// Only marker topics (raw type 2) have a window type; dive plans and links are rejected.
		if (_book.get_object_type(areaIndex, topicIndex) != 2)
			throw new dlException_TopicTypeMismatch("Topic is not a marker.");
		try {
			topic = _book.get_object(areaIndex, topicIndex);
		} catch (errobj_exception e) {
			throw new dlException_Open(e.getMessage(), e);
		}
		if (topic == null)
			throw new dlException_NotFound("Topic contents empty.");
		Object dives;
		// Dives takes priority; Report_Palettes is consulted only when the topic has no Dives
		// attribute.
		if ((dives = topic.get_attr_value("Dives")) != null) {
			if (!(dives instanceof arr))
				throw new dlException_NotFound("Topic contains malformed dive array");
			arr arr = (arr) dives;
			// Leaves dives on the first non-null dive; if the array has elements and all are null,
			// it ends as null.
			for (int j = 0; j < arr.get_num_elements(); j++) {
				if ((dives = arr.get_element(j)) != null)
					break;
			}
			if (dives == null) {
				throw new dlException_NotFound("Topic contains dives with no windows.");
			}
			// A dive is either the windows array itself or an object holding it under "Windows".
			if (!(dives instanceof arr)) {
				// A dive may also be an object holding its "Windows" array
				if (!(dives instanceof obj)) {
					throw new dlException_NotFound("Topic contains malformed first dive.");
				}
				obj obj = (obj) dives;
				if ((dives = obj.get_attr_value("Windows")) == null) {
					throw new dlException_NotFound("Topic doesn't contain a dive.");
				}
				if (!(dives instanceof arr)) {
					throw new dlException_NotFound("Topic contains malformed first dive.");
				}
			}
			arr = (arr) dives;
			// The type comes from the last window of the first non-null dive.
			String type = determineWindowType(arr);
			if (type == null) {
				throw new dlException_NotFound("Could not determine window type.");
			}
			// Matched by prefix, so "table/crosstab" and "table/multitab" both give 65792, and
			// "graph/unknown" still gives 131328.
			if (type.startsWith("graph")) {
				return new dlWindowType(131328);
			}
			if (type.startsWith("report")) {
				return new dlWindowType(196608);
			}
			if (type.startsWith("map")) {
				return new dlWindowType(327680);
			}
			if (type.startsWith("table")) {
				return new dlWindowType(65792);
			}
			if (type.startsWith("split")) {
				return new dlWindowType(393216);
			}
			return new dlWindowType(0);
		}
		// Any non-null palette gives 262144; palettes that are all null give 0.
		if ((dives = topic.get_attr_value("Report_Palettes")) != null) {
			if (!(dives instanceof arr))
				throw new dlException_NotFound("Topic contains malformed palette array");
			arr arr = (arr) dives;
			for (int j = 0; j < arr.get_num_elements(); j++) {
				if ((dives = arr.get_element(j)) != null)
					break;
			}
			if (dives == null) {
				return new dlWindowType(0);
			}
			return new dlWindowType(262144);
		}
		// A marker with neither Dives nor Report_Palettes has window type 0.
		return new dlWindowType(0);
	}

	/**
	 * Opens a marker topic in the divebook
	 * 
	 * @param areaIndex  The index of the area containing the marker topic.
	 * @param topicIndex The index of the marker topic.
	 * @param markerParam Parameters to be used when opening the marker topic.
	 * 
	 * @throws dlException_AreaNotFound      If the specified area number is out of
	 *                                       range.
	 * @throws dlException_TopicNotFound     If the specified topic number is out of
	 *                                       range for the given area.
	 * @throws dlException_TopicTypeMismatch If the specified topic is not a marker
	 *                                       or link type topic.
	 * @throws dlException_Process           If the specified topic could not be
	 *                                       successfully processed.
	 * @throws dlException_Open 		 	 if the topic could not be opened
	 * 
	 * @return The opened window, or null when the topic links to a model.
	 */

	public dlWindow openTopic(int areaIndex, int topicIndex, dlMarkerOpenParam markerParam)
			throws dlException, dlException_TopicTypeMismatch, dlException_AreaNotFound, dlException_TopicNotFound, dlException_Open, dlException_Process {
		marker_open_result openResult = null;
		String link;
		int topicType;

		// A null markerParam is replaced by defaults, so the code below never needs to null-check
		// it.
		if (markerParam == null)
			markerParam = new dlMarkerOpenParam();
		validateTopic(areaIndex, topicIndex);
		topicType = _book.get_object_type(areaIndex, topicIndex);
		try {
			switch (topicType) {
			// Markers and dive plans share the same open path.
			case 2 :
			case 1 :
				// The topic data is read before any view is closed, because getCloseAll decides
				// from it whether to close them.
				MarkerObjData markerData = application._mFactory.getDivebookTopicObj(_book, areaIndex, topicIndex);
				application.topicOpening = true;
				// Views are closed only when the application allows it and the topic also asks for
				// it.
				if (application._okToCloseModelsOnOpen) {
					if (application._mFactory.getCloseAll(markerData)) {
						application.closeAllViews();
					}
				}

				// Runs before open_divebook_topic, which is passed application._ws.
				application.apply_ws_overrides(markerParam.getWidgetReplacements());
				openResult = application._mFactory.open_divebook_topic(_book,
						markerData,
						application._ws,
						markerParam.getTunnelParametersAsAttributeList(),
						application._coni);
				break;

			case 4 :
				link = getTopicLink(areaIndex, topicIndex);
				if (link == null) {
					throw new dlException_Open("DiveBook topic link is null.");
				}
				String lowerLink = link.toLowerCase();
				// Tested on the lowercased link, so schemes match in any case, such as "HTTP:".
				if (lowerLink.startsWith("ftp:") || lowerLink.startsWith("http:") || lowerLink.startsWith("https:")) {
					throw new dlException_Open("Cannot open web resource here: " + link);
				}
				// Only .mrk, .dvp and .mdl links are opened, compared case-insensitively.
				if (!lowerLink.endsWith(".mrk") && !lowerLink.endsWith(".dvp") && !lowerLink.endsWith(".mdl")) {
					throw new dlException_Open("Cannot open non-marker DiveBook topic link: " + link);
				}
				// notify dive book is about to open marker
				_book.notify_opening_topic_start(areaIndex, topicIndex);
				// The divebook is notified directly instead of through notifyOpeningTopicStart, so
				// _isOpeningTopic and the current area and topic are left as they were.
				application.topicOpening = true;
				// A .mrk link opens a marker and returns its window; .dvp and .mdl links open a
				// model and return null.
				if (lowerLink.endsWith(".mrk")) {
					return application.openMarker(link, markerParam);
				}
				else {
					application.openModel(link, markerParam.getTunnelParametersAsAttributeList(), false);
					return null;
				}
			default:
				throw new dlException_TopicTypeMismatch("Unknown topic type.");
			}
		} catch (errobj_exception e) {
			// Library errors from either branch surface as dlException_Open.
			throw new dlException_Open(e.getMessage(), e);
		}

		// Reached only for marker and dive plan topics, because the link branch always returns or
		// throws.
		return application.processMarker(openResult, markerParam.getDiveReplacements());
	}

	/**
	 * Opens a marker topic in the divebook
	 * 
	 * @param areaIndex  The index of the area containing the marker topic.
	 * @param topicIndex The index of the marker topic.
	 * 
	 * @throws dlException_AreaNotFound      If the specified area number is out of
	 *                                       range.
	 * @throws dlException_TopicNotFound     If the specified topic number is out of
	 *                                       range for the given area.
	 * @throws dlException_TopicTypeMismatch If the specified topic is not a marker
	 *                                       or link type topic.
	 * @throws dlException_Process           If the specified topic could not be
	 *                                       successfully processed.
	 * @throws dlException_Open 		 	 if the topic could not be opened
	 * 
	 * @return The opened window, or null when the topic links to a model.
	 */

	public dlWindow openTopic(int areaIndex, int topicIndex)
			throws dlException, dlException_TopicTypeMismatch, dlException_AreaNotFound, dlException_TopicNotFound, dlException_Open, dlException_Process {
		// Passes null, which the three-argument overload replaces with default parameters.
		return openTopic(areaIndex, topicIndex, null);
	}

	/**
	 * Opens a marker topic in the divebook
	 * 
	 * @param areaName   The name of the area containing the marker topic.
	 * @param topicName  The name of the marker topic.
	 * @param markerParam Parameters to be used when opening the marker topic.
	 * 
	 * @throws dlException_AreaNotFound      If the specified area name does not
	 *                                       exist.
	 * @throws dlException_TopicNotFound     If the specified topic name does not
	 *                                       exist in the given area.
	 * @throws dlException_TopicTypeMismatch If the specified topic is not a marker
	 *                                       or link type topic.
	 * 
	 * @return The opened window, or null when the topic links to a model.
 	 * @throws dlException_Process If the specified topic could not be
	 *                             successfully processed.
	 * @throws dlException_Open 	 if the topic could not be opened
	 */

	public dlWindow openTopic(String areaName, String topicName, dlMarkerOpenParam markerParam)
			throws dlException, dlException_TopicTypeMismatch, dlException_AreaNotFound, dlException_TopicNotFound, dlException_Open, dlException_Process {
		int areaIndex = indexOfName(areaName, getAreas());
		if (areaIndex < 0) {
			throw new dlException_AreaNotFound("No such area \"" + areaName + "\".");
		}
		int topicIndex = indexOfName(topicName, getTopics(areaIndex));
		if (topicIndex < 0) {
			throw new dlException_TopicNotFound("No such topic \"" + topicName + "\".");
		}
		return openTopic(areaIndex, topicIndex, markerParam);
	}

	/**
	 * Opens a marker topic in the divebook
	 * 
	 * @param areaName   The name of the area containing the marker topic.
	 * @param topicName  The name of the marker topic.
	 * 
	 * @throws dlException_AreaNotFound      If the specified area name does not
	 *                                       exist.
	 * @throws dlException_TopicNotFound     If the specified topic name does not
	 *                                       exist in the given area.
	 * @throws dlException_TopicTypeMismatch If the specified topic is not a marker
	 *                                       or link type topic.
	 * 
	 * @return The opened window, or null when the topic links to a model.
	 * @throws dlException_Process If the specified topic could not be
	 *                             successfully processed.
	 * @throws dlException_Open 	 if the topic could not be opened
	 */

	public dlWindow openTopic(String areaName, String topicName)
			throws dlException, dlException_TopicTypeMismatch, dlException_AreaNotFound, dlException_TopicNotFound, dlException_Open, dlException_Process {
		return openTopic(areaName, topicName, null);
	}

	/**
	 * Closes the diveline divebook file, and cleans up.
	 */

	public void close() {
		/*
		 * clean up in case caller didn't get a chance to notify open finish:
		 */
		if (isOpeningTopic()) {
			/*
			 * ignore error, we are already closing:
			 */
			try {
				notifyOpeningTopicFinish();
			} catch (dlException_Open e) {
			}
		}
		/*
		 * unregister a dive book:
		 */
		application.unregisterDiveBook();
		// Errors from closing are ignored and _book is cleared regardless, so isClosed() reports
		// true afterwards.
		try {
			_book.close(application._dienvp);
		} catch (errobj_exception e) {
		}
		_book = null;
	}

	/**
	 * Deletes the specified area from the divebook.
	 * 
	 * @param areaIndex The index of the area to be deleted.
	 * 
	 * @throws dlException_AreaNotFound If the specified area index was out of range.
	 */

	public void deleteArea(int areaIndex) throws dlException, dlException_AreaNotFound, dlException_Failed {
		if (areaIndex < 0 || areaIndex >= _book.num_areas()) {
			throw new dlException_AreaNotFound("Area " + areaIndex + " out of bounds.");
		}
		// The area is removed in the divebook buffer, and that buffer is then passed back through
		// set_divebook_buffer.
		divebook_buffer buf = _book.get_divebook_buffer();
		buf.delete_area(areaIndex);
		_book.set_divebook_buffer(buf);
	}

	/**
	 * Deletes the specified area from the divebook.
	 * 
	 * @param areaName The name of the area to be deleted.
	 * 
	 * @throws dlException_AreaNotFound If the specified area name does not exist.
	 */

	public void deleteArea(String areaName) throws dlException, dlException_AreaNotFound, dlException_Failed {
		// An unknown name gives -1 and therefore dlException_AreaNotFound.
		int areaIndex = indexOfName(areaName, getAreas());
		deleteArea(areaIndex);
	}

	/**
	 * Deletes the specified topic from the divebook.
	 * 
	 * @param areaIndex The index of the area containing the topic to be deleted.
	 * @param topicIndex The index of the topic to be deleted.
	 * 
	 * @throws dlException_TopicNotFound If a specified topic index is out of range.
	 * @throws dlException_AreaNotFound If a specified area index is out of range.
	 */

	public void deleteTopic(int areaIndex, int topicIndex)
			throws dlException, dlException_TopicNotFound, dlException_AreaNotFound, dlException_Failed {
		validateTopic(areaIndex, topicIndex);
		divebook_buffer buf = _book.get_divebook_buffer();
		// Moving the topic to index -1 is how it is removed here.
		buf.move_topic(areaIndex, topicIndex, -1);
		_book.set_divebook_buffer(buf);
	}

	/**
	 * Deletes the specified topic from the divebook.
	 * 
	 * @param areaName The name of the area containing the topic to be deleted.
	 * @param topicName The name of the topic to be deleted.
	 *
	 * @throws dlException_AreaNotFound If a specified area does not exist.
	 * @throws dlException_TopicNotFound If a specified topic name does not exist.
	 */

	public void deleteTopic(String areaName, String topicName)
			throws dlException, dlException_AreaNotFound, dlException_TopicNotFound, dlException_Failed {
		int areaIndex = indexOfName(areaName, getAreas());
		if (areaIndex < 0) {
			throw new dlException_AreaNotFound("No such area \"" + areaName + "\".");
		}
		int topicIndex = indexOfName(topicName, getTopics(areaIndex));
		if (topicIndex < 0) {
			throw new dlException_TopicNotFound("No such topic \"" + topicName + "\".");
		}
		deleteTopic(areaIndex, topicIndex);
	}

	/**
	 * Saves the divebook in its current state to the specified file.
	 *
	 * @param filename A string specifying the file to which the divebook is to be saved.
	 *
	 * @throws dlException_Failed If the file could not be written.
	 */

	public void save(String filename) throws dlException, dlException_Failed {
		try {
			// Library errors become dlException_Failed with the cause attached.
			_book.save(filename);
		} catch (errobj_exception e) {
			throw new dlException_Failed(e.getMessage(), e);
		}
	}

	/**
	 * Saves the active marker to the divebook.
	 *
	 * @param areaName The name of the area of the divebook where the marker is to be saved.
	 * @param markerName The name of the marker to be saved.
	 * 
 	 * @throws dlException_AreaNotFound If the specified area does not exist.
	 */

	public void saveMarker(String areaName, String markerName) throws dlException_AreaNotFound, dlException, dlException_Failed {
		int areaIndex = indexOfName(areaName, getAreas());
		if (areaIndex < 0 ) {
			throw new dlException_AreaNotFound("No such area while saving marker to divebook.");
		}
		saveMarker(areaIndex, markerName);
	}

	/**
	 * Saves the active marker to the divebook.
	 *
	 * @param areaIndex The index of the area of the divebook where the marker is to be saved.
	 * @param markerName The name of the marker to be saved.
	 */

	public void saveMarker(int areaIndex, String markerName) throws dlException, dlException_Failed {
		// Stores the application's current marker under markerName in the given area.
		obj marker = application.saveMarker();
		_book.add_object(areaIndex, markerName, marker);
	}

	/**
	 * Saves the dive plan of the only open model to the divebook.
	 *
	 * @param areaName The name of the area of the divebook where the plan is to be saved.
	 * @param planName The name of the plan to be saved.
	 *
	 * @throws dlException_AreaNotFound If the specified area does not exist.
	 * @throws dlException If not exactly one model is open.
	 */

	public void saveDivePlan(String areaName, String planName) throws dlException_AreaNotFound, dlException, dlException_Failed {
		int areaIndex = indexOfName(areaName, getAreas());
		if (areaIndex < 0) {
			throw new dlException_AreaNotFound("No such area while saving marker to divebook.");
		}
		saveDivePlan(areaIndex, planName);
	}

	/**
	 * Saves the dive plan of the only open model to the divebook.
	 *
	 * @param areaIndex The index of the area of the divebook where the plan is to be saved.
	 * @param planName The name of the plan to be saved.
	 *
	 * @throws dlException If not exactly one model is open.
	 */

	public void saveDivePlan(int areaIndex, String planName) throws dlException {
		// Both zero open views and two or more views fail here.
		if (application.getViewCount() != 1)
			throw new dlException("Too many open models to save a DivePlan.  "
				+ "A DivePlan can only be saved with one model.");
		// With exactly one view, index 0 is that view.
		obj divePlan = application.getView(0).saveDivePlan();
		_book.add_object(areaIndex, planName, divePlan);
	}

	private void validateTopic(int areaIndex, int topicIndex)
			throws dlException_AreaNotFound, dlException_TopicNotFound {
		// The area is checked first, so num_topics is only ever asked about an existing area.
		if (areaIndex < 0 || areaIndex >= _book.num_areas()) {
			throw new dlException_AreaNotFound("Area " + areaIndex + " out of bounds.");
		}
		if (topicIndex < 0 || topicIndex >= _book.num_topics(areaIndex)) {
			throw new dlException_TopicNotFound("Topic " + topicIndex + " out of bounds.");
		}
	}

	/**
	 * Returns the first exact, case-sensitive match; a null name or array gives -1, and null
	 * entries are skipped.
	 */
	private static int indexOfName(String name, String[] array) {
		/* Compare the given string with others in the list */
		if (name == null)
			return (-1);
		if (array == null)
			return (-1);
		for (int i = 0; i < array.length; i++)
			if (array[i] != null && array[i].equals(name))
				return (i);
		return (-1);
	}

	private static String determineWindowType(arr array) {
		// Only the last window in the array decides the type.
		Object obj = array.get_element(array.get_num_elements() - 1);
		if (obj == null) {
			return (null);
		}
		if (!(obj instanceof obj)) {
			return (null);
		}
		obj window = (obj) obj;
		String type;
		// A direct Window_type is lowercased before matching, so "Report" and "report" are treated
		// the same.
		if (window.attr_exists("Window_type")) {
			type = window.get_attr_string_value("Window_type");
			if (type == null) {
				return (null);
			}
			type = type.toLowerCase();
		} else {
			// Split_Window "Parent", in any case, gives "split" without looking further.
			type = window.get_attr_string_value("Split_Window");
			if (type != null && type.equalsIgnoreCase("Parent"))
				return ("split");
			/*
			 * Otherwise the window type is taken from the Format object, which is also
			 * used for the graph lookup below
			 */
			window = window.get_attr_obj_value("Format");
			if (window == null) {
				return (null);
			}
			type = window.get_attr_string_value("Window_type");
			if (type == null) {
				return (null);
			}
			type = type.toLowerCase();
		}
		if (type == null) {
			return (null);
		}
		// For graphs, the word before a space in Graph_Type decides the subtype: "Linear Time"
		// gives "graph/linear", while a bare "linear" with no space gives "graph/unknown".
		if (type.equals("graph")) {
			obj = window.get_attr_value("Graph");
			if (obj == null) {
				return (null);
			}
			if (!(obj instanceof obj)) {
				return (null);
			}
			obj graph = (obj) obj;
			type = graph.get_attr_string_value("Graph_Type");
			if (type == null) {
				return (null);
			}
			type = type.toLowerCase();
			if (type.startsWith("linear ")) {
				return ("graph/linear");
			}
			if (type.startsWith("scatter ")) {
				return ("graph/scatter");
			}
			if (type.startsWith("calendar ")) {
				return ("graph/calendar");
			}
			if (type.startsWith("cross ")) {
				return ("graph/cross");
			}
			if (type.startsWith("stack ")) {
				return ("graph/stack");
			}
			if (type.startsWith("pie ")) {
				return ("graph/pie");
			}
			return ("graph/unknown");
		} else if (type.equals("report"))
			return ("report");
		else if (type.equals("pie"))
			return ("graph/pie");
		else if (type.equals("scatter"))
			return ("graph/scatter");
		else if (type.equals("stack"))
			return ("graph/stack");
		else if (type.equals("plot"))
			return ("graph/linear");
		else if (type.equals("tabular"))
			return ("table/tabular");
		else if (type.equals("crosstab"))
			return ("table/crosstab");
		else if (type.equals("multitab"))
			return ("table/multitab");
		else if (type.equals("multicrosstab"))
			return ("table/multicrosstab");
		else if (type.equals("split"))
			return ("split");
		else if (type.equals("map"))
			return ("map");
		// Any other window type yields null, which getTopicWindowType turns into
		// dlException_NotFound.
		return (null);
	}

	public String getFilename() {
		return _book.get_filename();
	}

	/**
	 * Indexes are validated before the library call, and its errors are wrapped as dlException.
	 */
	public String getTopicInfo(int areaIndex, int topicIndex)
			throws dlException_AreaNotFound, dlException_TopicNotFound, dlException {
		validateTopic(areaIndex, topicIndex);
		try {
			return _book.get_marker_info(areaIndex, topicIndex);
		} catch (errobj_exception e) {
			throw new dlException(e);
		}
	}

	public void notifyOpeningTopicStart(int areaIndex, int topicIndex) throws dlException_Open {
		// The flag and the current indexes are set before the library call, so if it throws,
		// close() still sends the finish notification.
		_isOpeningTopic = true;
		_book.set_current_area(areaIndex);
		_book.set_current_topic(topicIndex);
		try {
			_book.notify_opening_topic_start(areaIndex, topicIndex);
		} catch (errobj_exception e) {
			throw new dlException_Open(e.getMessage(), e);
		}
	}

	public void notifyOpeningTopicFinish() throws dlException_Open {
		// Cleared before the library call, so close() does not repeat a finish that failed.
		_isOpeningTopic = false;
		try {
			_book.notify_opening_topic_finish();
		} catch (errobj_exception e) {
			throw new dlException_Open(e.getMessage(), e);
		}
	}

	public boolean isOpeningTopic() {
		return _isOpeningTopic;
	}

	public boolean isClosed() {
		return (_book == null);
	}

	/**
	 * @return The current topic area index.
	 * 
	 */
	public int getCurrentArea() {
		return (_book.current_area_idx);
	}

	/**
	 * @return The current topic index.
	 * 
	 */
	public int getCurrentTopic() {
		return (_book.current_topic_idx);
	}

	/**
	 * @return The date/time that the divebook file was last modified
	 * 
	 */
	public Date getModifiedTime() {
		// Null until setModifiedTime is called; this class never reads it from the file.
		return _modifiedTime;
	}

	/**
	 * sets the date/time the divebook file was last modified
	 * 
	 */
	public void setModifiedTime(Date time) {
		_modifiedTime = time;
	}

};
