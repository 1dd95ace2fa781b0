package com.zallabex.spectre.filesystem;

/**
 * A file system adapter which can handle two files systems:
 * <OL>
 * <LI>The local file system underlying the host OS</LI>
 * <LI>A custom project typed filesystem</LI>
 * </OL>
 */
public interface GenericFilesystem {
	/**
	 * True filesystem filename.
	 */
	public String filename(GenericPath path);
	
	/**
	 * Transform string by file system type.
	 */
	public GenericPath path(String path);
	
	/**
	 * Resolve path against the parent of the base path within the specified file system.
	 */
	public GenericPath path(GenericPath base, String path);	
}
