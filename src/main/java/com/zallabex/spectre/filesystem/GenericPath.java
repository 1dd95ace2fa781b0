/*
 * Wraps a path string so that equality and hashing are those of the string itself.
 */
package com.zallabex.spectre.filesystem;

/**
 * A path in one of the GenericFilesystem types, held as the string that filesystem made. Equal
 * strings are equal paths, so paths can be kept in sets and maps.
 */
public final class GenericPath {
	private final String _path;

	public GenericPath(String path) {
		_path = path;
	}

	@Override
	public String toString() {
		return _path;
	}

	@Override
	public boolean equals(Object other) {
		// The comparison is exact and case-sensitive, so "a/b" and "a/b/" are different paths.
		return other instanceof GenericPath && _path.equals(((GenericPath) other)._path);
	}

	@Override
	public int hashCode() {
		return _path.hashCode();
	}
}
