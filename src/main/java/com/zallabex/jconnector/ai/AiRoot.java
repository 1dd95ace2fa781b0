/*
 * Holds the root directory for AI data and creates it, with any missing parents, on construction;
 * a null path is allowed, and getPath then returns null.
 */
package com.zallabex.jconnector.ai;

import com.zallabex.jconnector.JavaConnector;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class AiRoot
{
	private JavaConnector _conn;
	private Path _path;

	public AiRoot(JavaConnector conn, Path p) throws IOException
	{
		_conn = conn;
		if (p != null) {
			Files.createDirectories(p);
			_path = p;
		}
	}
	public Path getPath() { return _path; }
}
