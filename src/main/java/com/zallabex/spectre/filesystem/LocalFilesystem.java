/*
 * Maps GenericPath strings to host java.nio.file.Path values, normalizing them both on the way in
 * and on the way out. The private constructor makes FILESYSTEM the sole instance.
 */
package com.zallabex.spectre.filesystem;

import java.nio.file.Path;

/**
 * Native file system adapter.
 */
public class LocalFilesystem implements GenericFilesystem {
    public static final LocalFilesystem FILESYSTEM = new LocalFilesystem();

    private LocalFilesystem() {
	super();
    }

    @Override
    public String filename(GenericPath path) {
	return localPath(path).getFileName().toString();
    }

    @Override
    public GenericPath path(String path) {
	return new GenericPath(path);
    }

    @Override
    public GenericPath path(GenericPath base, String file) {
	// Resolves file beside base, so base a/b.txt with file c.txt gives a/c.txt.
	return path(localPath(base).getParent().resolve(file));
    }

    public GenericPath path(Path path) {
	return path(path.normalize().toString());
    }

    public Path localPath(GenericPath path) {
	return Path.of(path.toString()).normalize();
    }
}
