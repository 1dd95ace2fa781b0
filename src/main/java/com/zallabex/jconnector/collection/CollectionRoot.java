/*
 * Manages a directory of collection files and creates the directory on construction if needed. Ids
 * map to "<id>.json" inside it through resolveId, which applies the same containment check as
 * Collection but returns null instead of throwing, so lookups report absence for ids that leave
 * the directory. New collections are built in memory through Collection's factories and appear in
 * listings only once saved.
 */
package com.zallabex.jconnector.collection;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.springboard.util.DiError;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class CollectionRoot {
	private JavaConnector _conn;
	private Path _path;
	
	public CollectionRoot(JavaConnector conn, Path path) throws IOException {
		_conn = conn;
		Files.createDirectories(path);
		_path = path;
	}
	
	public Path getPath() {
		return _path;
	}
	
	public boolean hasCollectionById(String id) {
		Path path = resolveId(id);
		return path != null && Collection.exists(path);
	}

	private Path resolveId(String id) {
		Path base = _path.toAbsolutePath().normalize();
		Path path = base.resolve(id + ".json").normalize();
		if (!path.startsWith(base) || path.equals(base)) {
			return null;
		}
		return path;
	}
	
	public Collection getCollectionById(String id) throws DiError, IOException {
		if (id == null) {
			return null;
		}
		Path path = resolveId(id);
		if (path == null || !Collection.exists(path)) {
			return null;
		}
		return Collection.load(this, path);
	}
	
	public Collection createCollection(String name) throws DiError, IOException {
		return Collection.create(this, name);
	}
	
	public Collection createCollectionWithId(String id, String name) throws DiError, IOException {
		return Collection.create(this, id, name);
	}
	
	public List<Collection> getCollections() throws IOException {
		List<Collection> collections = new ArrayList<>();
		try (Stream<Path> paths = Files.list(_path)) {
			// Skips directories, names starting with "_", and anything not ending in ".json"; the
			// listing follows Files.list order and is not sorted.
			for (Path path : paths.filter(p -> !p.toFile().isDirectory() && !p.getFileName().toString().startsWith("_") && p.toString().endsWith(".json")).toList()) {
				try {
					collections.add(Collection.load(this, path));
				} catch (Throwable e) {
					_conn.logInternalError(new DiError("Error loading collection " + path.getFileName().toString(), e));
				}
			}
		}
		return collections;
	}
	
	public void removeCollection(String id) throws IOException {
		Collection.remove(this, id);
	}
}
