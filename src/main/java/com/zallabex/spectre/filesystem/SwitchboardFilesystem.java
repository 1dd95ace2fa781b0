/*
 * Treats GenericPath strings as ProjectUrl values and converts back through toString. Filename
 * lookup and sibling resolution are handed to ProjectUrl, and the private constructor makes
 * FILESYSTEM the sole instance.
 */
package com.zallabex.spectre.filesystem;

import com.zallabex.spectre.project.ProjectUrl;

public class SwitchboardFilesystem implements GenericFilesystem {

	public static final SwitchboardFilesystem FILESYSTEM = new SwitchboardFilesystem();

	private SwitchboardFilesystem() {
		super();
	}

	@Override
	public String filename(GenericPath path) {
		return projectUrl(path).getProjectPath().getFilename();
	}

	@Override
	public GenericPath path(String path) {
		return new GenericPath(path);
	}

	@Override
	public GenericPath path(GenericPath base, String file) {
		// Joins file onto the parent of base's ProjectUrl, then re-wraps the string form as a
		// GenericPath.
		String projectPath = projectUrl(base).getParent().join(file).toString();
		return path(projectPath);
	}

	// PROJECT URL

	public GenericPath path(ProjectUrl path) {
		return path(path.toString());
	}

	public ProjectUrl projectUrl(GenericPath path) {
		return new ProjectUrl(path.toString());
	}
}
