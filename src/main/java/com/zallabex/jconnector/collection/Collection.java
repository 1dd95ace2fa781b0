/*
 * Wraps the JSON record of one collection and keeps it in a file named after its id inside a
 * CollectionRoot directory. Instances come only from the factories: create builds fresh JSON in
 * memory, load parses an existing file, and fromJson wraps JSON it is given. Getters and setters
 * work on the held JSONObject directly. Nothing reaches disk until save, which derives the file
 * path from the id the first time a path is needed. Every step from id to path goes through
 * resolveInRoot, which keeps the file inside the root directory.
 */
package com.zallabex.jconnector.collection;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.util.IdUtil;
import com.zallabex.jconnector.util.TimeUtil;
import com.zallabex.springboard.util.DiError;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONException;
import org.json.JSONObject;

public class Collection {
	private CollectionRoot _root;
	/**
	 * Null until the collection is loaded from a file or saved once; after that, save keeps
	 * writing to this path even if the id in the JSON changes.
	 */
	private Path _path;
	
	private JSONObject _json;
	
	public static final int VERSION_MAJOR = 1;
	public static final int VERSION_MINOR = 0;

	private Collection(CollectionRoot root, Path path) throws IOException, DiError, JSONException {
		// Reads the whole file as UTF-8 text, so malformed content fails here with a
		// JSONException.
		this(root, path, new JSONObject(Files.readString(path)));
	}
	
	private Collection(CollectionRoot root, JSONObject json) throws DiError {
		this(root, null, json);
	}
	
	private Collection(CollectionRoot root, Path path, JSONObject json) throws DiError {
		_root = root;
		_path = path;
		_json = json;
	}

	public void setJSON(JSONObject json) {
		_json = json;
	}

	public String getId() {
		return _json.getString("id");
	}

	public String getName() {
		return _json.getString("name");
	}
	
	/**
	 * Setters do not update modifiedTime; callers call noteModified for that.
	 */
	public void setName(String name) {
		_json.put("name",  name);
	}

	public String getDescription() {
		// Returns "" both when the key is absent and when it holds "", so the removal that
		// setDescription does on empty input reads back the same.
		return _json.optString("description", "");
	}

	public void setDescription(String description) {
		if (description == null || description.isEmpty()) {
			_json.remove("description");
		} else {
			_json.put("description",  description);
		}
	}

	public boolean isShared() {
		return _json.optBoolean("shared", false);
	}

	public void setShared(boolean value) {
		_json.put("shared", value);
	}
	
	public JSONObject getSharingOptions() {
		return _json.optJSONObject("sharingOptions");
	}
	
	public void setSharingOptions(JSONObject options) {
		if (options == null) {
			_json.remove("sharingOptions");
		} else {
			_json.put("sharingOptions", options);
		}
	}

	public void noteModified() {
		_json.put("modifiedTime", TimeUtil.nowStringISO());
	}

	public String getCreatedTime() {
		return _json.getString("createdTime");
	}

	public String getModifiedTime() {
		return _json.getString("modifiedTime");
	}
	
	public synchronized void save() throws IOException, DiError {
		String id = getId();
		// For example, id "abc_Sales" under root /data/col resolves to /data/col/abc_Sales.json,
		// and that path is kept for later saves.
		if (_path == null) {
			_path = resolveInRoot(_root, id);
		}
		Files.writeString(_path, _json.toString(4, 0,  true));
	}
	
	public JSONObject toJson() {
		return _json.copy();
	}

	// package-visibility factories and statics used by CollectionRoot
	
	static Collection create(CollectionRoot root, String name) throws IOException, DiError {
		// The id joins a random id and the sanitized name with an underscore, while the raw name
		// is stored unchanged under "name".
		return create(root, IdUtil.getRandomId() + "_" + IdUtil.sanitize(name), name);
	}
	
	static Collection create(CollectionRoot root, String id, String name) throws IOException, DiError {
		JavaConnector.LOGGER.debug("Creating new collection " + id + " with name " + name);
		String now = TimeUtil.nowStringISO();
		JSONObject json = new JSONObject()
			.put("version", VERSION_MAJOR)
			.put("minorVersion",  VERSION_MINOR)
			.put("id", id)
			.put("name", name)
			.put("description", "")
			.put("createdTime", now)
			.put("modifiedTime", now)
			.put("shared", false);
		return new Collection(root, json);
	}

	public static Collection fromJson(CollectionRoot root, JSONObject json) throws DiError {
		return new Collection(root, null, json);
	}
	
	static boolean exists(Path path) {
		return Files.exists(path);
	}
	
	static Collection load(CollectionRoot root, Path path) throws DiError, IOException {
		return new Collection(root, path);
	}

	static void remove(CollectionRoot root, String id) throws IOException {
		// A missing file is not an error, but an id that escapes the root throws IOException from
		// resolveInRoot.
		Files.deleteIfExists(resolveInRoot(root, id));
	}

	private static Path resolveInRoot(CollectionRoot root, String id) throws IOException {
		Path base = root.getPath().toAbsolutePath().normalize();
		Path path = base.resolve(id + ".json").normalize();
		// Rejects ids whose normalized path leaves the root: "../x" under /data/col becomes
		// /data/x.json, which does not start with the base.
		if (!path.startsWith(base) || path.equals(base)) {
			throw new IOException("Invalid collection id " + id);
		}
		return path;
	}
}
